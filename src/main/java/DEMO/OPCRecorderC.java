/*
 * Records incoming Properties maps as SignalSet elements of an XML document and writes the
 * document to PATH when recording ends. The constructor creates an empty root file at PATH and
 * starts a thread running run. Producers call add, which queues a map and wakes the thread. Each
 * pass of run writes at most one map and bumps the static TIMER. Once TIMER exceeds
 * GP.TIME_TO_RECORD_DEMO, run clears the static RECORD flag, which the loop in MultiDemoRecorderC
 * also checks, and saves the document. Subclasses override write and run and change PATH.
 */
package DEMO;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

import supplementary.GP;

public class OPCRecorderC implements Runnable {

    /**
     * The buffer is touched only inside methods holding this object's monitor: add, and the
     * synchronized block in run.
     */
    protected LinkedList<Object> buffer = new LinkedList();
    protected Document XML_DOC;
    protected Element root;
    protected String PATH = "xml/opc_signals.xml";
    /**
     * RECORD is static, so clearing it stops the loops of every recorder instance and subclass
     * that tests it.
     */
    protected static Boolean RECORD = true;
    private static final int TIME_TO_RECORD_SEC = GP.TIME_TO_RECORD_DEMO;
    /**
     * TIMER and nr are static, so all OPCRecorderC instances share one pass count and one
     * SignalSet numbering.
     */
    private static int TIMER = 0;
    private static int nr = 0;

    /**
     * Wakes run, which waits without a timeout while the buffer is empty.
     */
    public synchronized void add(Object one_sec_signal_map) {
        buffer.add(one_sec_signal_map);
        notify();
    }

    public OPCRecorderC() {
        init();
    }

    private void init() {
        try {
            XML_DOC = createXmlDoc();
        } catch (IOException ex) {
            Logger.getLogger(OPCRecorderC.class.getName()).log(Level.SEVERE, null, ex);
        } catch (JDOMException ex) {
            Logger.getLogger(OPCRecorderC.class.getName()).log(Level.SEVERE, null, ex);
        }

        Thread thisThread = new Thread(this);
        thisThread.setName("OPCRecorder-Thread");
        thisThread.start();
    }

    /**
     * Each call appends one SignalSet numbered from 0 by the shared nr. Each map key becomes a
     * child element holding the trimmed value. Keys follow Properties' hash order, and a key that
     * is not a legal XML name makes JDOM throw.
     */
    protected void write(Object one_sec_signal_map) throws IOException, JDOMException {


        root = XML_DOC.getRootElement();

        Element signal_set = new Element("SignalSet");
        signal_set.setAttribute("nr", "" + nr);
        root.addContent(signal_set);
        root.setAttribute("nrRecords", "751");
        root.addContent("\n");

        Properties signal_map = (Properties) one_sec_signal_map;
        Set set = signal_map.keySet();
        for (Iterator it = set.iterator(); it.hasNext();) {
            signal_set.addContent("\n");
            String next = (String) it.next();
            Element curr_signal = new Element(next);
            curr_signal.setText(signal_map.getProperty(next).trim());
            signal_set.addContent(curr_signal);
        }
        nr++;
        root.addContent("\n");
    }

    /**
     * The file is rewritten with an empty root and then parsed back, so the returned document
     * starts empty whatever PATH held before.
     */
    protected Document createXmlDoc() throws IOException, JDOMException {

        SAXBuilder builder = new SAXBuilder();
        File file = new File(PATH);
        file.getParentFile().mkdirs();
        file.createNewFile();
        FileWriter fstream = new FileWriter(file, false);
        BufferedWriter out = new BufferedWriter(fstream);

        out.write("<root>");
        out.newLine();
        out.write("</root>");
        out.flush();
        out.close();
        Document document = builder.build(file);
        return document;
    }

    private Document createXmlDoc2() {
        Document doc = new Document(new Element("root"));
        return doc;
    }

    /**
     * The document is printed to standard output before being written to path. Exceptions are
     * printed and not rethrown.
     */
    protected void write_xml_doc_to_file(Document doc, String path) {

        try {
            XMLOutputter xmlOutputter = new XMLOutputter();
            xmlOutputter.output(doc, System.out);
            FileWriter fstream = new FileWriter(path, false);
            BufferedWriter out = new BufferedWriter(fstream);
            xmlOutputter.output(doc, out);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void run() {

        // It waits only while the buffer is empty and takes the next set, both under the lock add
        // queues and notifies under, so no add is missed and each pass writes one set.
        while (RECORD) {
            Object one_sec_signal_map;
            synchronized (this) {
                try {
                    if (buffer.isEmpty()) {
                        // This wait has no timeout. If RECORD is cleared elsewhere while the
                        // buffer is empty, this loop rechecks it only after the next add.
                        wait();
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(OPCRecorderC.class.getName()).log(Level.SEVERE, null, ex);
                }
                one_sec_signal_map = buffer.pollFirst();
            }
            if (one_sec_signal_map != null) {
                try {
                    write(one_sec_signal_map);
                } catch (IOException ex) {
                    Logger.getLogger(OPCRecorderC.class.getName()).log(Level.SEVERE, null, ex);
                } catch (JDOMException ex) {
                    Logger.getLogger(OPCRecorderC.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            // TIMER counts loop passes, not writes or seconds. With a limit of 10, recording stops
            // after the 11th pass.
            TIMER++;
            if (TIMER > TIME_TO_RECORD_SEC) {
                RECORD = false;
                break;
            }
        }
        write_xml_doc_to_file(XML_DOC, PATH);
    }
}
