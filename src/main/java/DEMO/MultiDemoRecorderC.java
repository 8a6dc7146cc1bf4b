/*
 * Extends OPCRecorderC to record one of three kinds of data into its own XML file, chosen by a
 * mode: 1 for stats, 2 for failures and 5 for step names. The constructor picks PATH from the
 * mode, builds an empty document there and starts a thread running run. Producers call add to
 * queue items, and run takes them one at a time into write. write appends a paramSet element to
 * the root and hands it to the matching record method. The document reaches disk only when run's
 * loop ends.
 */
package DEMO;

import ForSending.CSMessage;
import ForSending.FailureParam;
import ForSending.ParamList;
import ForSending.StatsParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom2.Element;
import org.jdom2.JDOMException;

public class MultiDemoRecorderC extends OPCRecorderC implements Runnable {

    /**
     * Only modes 1, 2 and 5 are handled. Any other value leaves PATH at the superclass default and
     * the thread unnamed, and write then adds nothing.
     */
    private int RECORD_MODE = 0;

    /**
     * These per-instance set ids start at 1 and rise by one after each recorded set, so successive
     * sets carry ids 1, 2, 3 and so on.
     */
    private int ID_STATS = 1;
    private int ID_FAILURES = 1;

    /**
     * The mode must be stored before defineEnheritedValues and init run, because both branch on it
     * and init creates the file at the PATH chosen from it.
     */
    public MultiDemoRecorderC(int record_mode) {
        RECORD_MODE = record_mode;
        defineEnheritedValues();
        init();
    }

    private void init() {
        try {
            // createXmlDoc overwrites the file at PATH with an empty root, so any earlier
            // recording there is replaced. A failure is only logged.
            XML_DOC = createXmlDoc();
        } catch (IOException ex) {
            Logger.getLogger(MultiDemoRecorderC.class.getName()).log(Level.SEVERE, null, ex);
        } catch (JDOMException ex) {
            Logger.getLogger(MultiDemoRecorderC.class.getName()).log(Level.SEVERE, null, ex);
        }
        Thread thisThread = new Thread(this);
        if (RECORD_MODE == 1) {
            thisThread.setName("StatsRecorder-Thread");
        } else if (RECORD_MODE == 2) {
            thisThread.setName("FailuresRecorder-Thread");
        } else if (RECORD_MODE == 5) {
            thisThread.setName("StepNamesRecorder-Thread");
        }
        thisThread.start();
    }

    private void defineEnheritedValues() {
        if (RECORD_MODE == 1) {
            PATH = "xml/stats.xml";
        } else if (RECORD_MODE == 2) {
            PATH = "xml/failures.xml";
        } else if (RECORD_MODE == 5) {
            PATH = "xml/step_names.xml";
        }
    }

    /**
     * For modes 1 and 2 obj must be a ParamList, and for mode 5 a CSMessage; any other type fails
     * the cast. Each call adds exactly one new paramSet to the root, followed by a newline text
     * node. In mode 5, list stays null because recordStepNames reads the message itself.
     */
    @Override
    protected void write(Object obj) throws IOException, JDOMException {

        String param_name = "";
        Element PARAM_SET_ELEM = null;
        ArrayList<Object> list = null;

        if (RECORD_MODE == 1 || RECORD_MODE == 2) {
            ParamList param_list = (ParamList) obj;
            param_name = param_list.getParamName();
            root = XML_DOC.getRootElement();
            PARAM_SET_ELEM = new Element("paramSet");
            root.addContent(PARAM_SET_ELEM);
            root.addContent("\n");
            list = param_list.getParameterSet();
        }

        if (RECORD_MODE == 5) {
            root = XML_DOC.getRootElement();
            PARAM_SET_ELEM = new Element("paramSet");
            root.addContent(PARAM_SET_ELEM);
            root.addContent("\n");
        }

        if (RECORD_MODE == 1) {
            recordStats(PARAM_SET_ELEM, list, param_name);

        } else if (RECORD_MODE == 2) {
            recordFailures(PARAM_SET_ELEM, list);

        } else if (RECORD_MODE == 5) {
            recordStepNames(PARAM_SET_ELEM, obj);

        }
    }

    /**
     * The message's payload must be a list of strings. Each string becomes a step element numbered
     * from 1, so ["A", "B"] gives step nr="1" A and step nr="2" B. Unlike the other record
     * methods, this set gets no id attribute.
     */
    private void recordStepNames(Element PARAM_SET_ELEM, Object obj) {

        CSMessage msg = (CSMessage) obj;
        ArrayList<String> step_names = (ArrayList) msg.getObject();
        Element step_set_elem = new Element("stepsSet");
        int s = 1;
        for (String str : step_names) {
            Element cur_step_elem = new Element("step");
            cur_step_elem.setText(str);
            cur_step_elem.setAttribute("nr", "" + s);
            step_set_elem.addContent(cur_step_elem);
            s++;
        }
        PARAM_SET_ELEM.addContent(step_set_elem);
        root.addContent("\n");
    }

    /**
     * Tags the set with the parameter name and the current ID_STATS. Each StatsParam then becomes
     * a statsParam element with five attributes, and its value becomes the element's text.
     */
    private synchronized void recordStats(Element PARAM_SET_ELEM, ArrayList<Object> list, String param_name) {
        PARAM_SET_ELEM.setAttribute("name", param_name);
        PARAM_SET_ELEM.setAttribute("id", "" + ID_STATS);
        for (Object stats_param : list) {
            StatsParam sp = (StatsParam) stats_param;
            PARAM_SET_ELEM.addContent("\n");
            Element stats_param_elem = new Element("statsParam");
            stats_param_elem.setAttribute("batch", sp.getBatchNr());
            stats_param_elem.setAttribute("date", sp.getDatum());
            stats_param_elem.setAttribute("mode", "" + sp.getMode());
            stats_param_elem.setAttribute("order", sp.getOrder());
            stats_param_elem.setAttribute("recipe", sp.getRecipe());
            stats_param_elem.setText(sp.getValue());
            PARAM_SET_ELEM.addContent(stats_param_elem);
        }
        root.addContent("\n");
        ID_STATS++;
    }

    /**
     * Each FailureParam becomes a failureParam element with six attributes. Inside it, each
     * Failure becomes a nested failure element carrying its name and value. ID_FAILURES then
     * advances for the next set.
     */
    private void recordFailures(Element PARAM_SET_ELEM, ArrayList<Object> list) {
        PARAM_SET_ELEM.setAttribute("id", "" + ID_FAILURES);
        for (Object failures_param : list) {
            FailureParam fp = (FailureParam) failures_param;
            PARAM_SET_ELEM.addContent("\n");
            Element failure_param_elem = new Element("failureParam");
            failure_param_elem.setAttribute("batch", fp.getBatch());
            failure_param_elem.setAttribute("date", fp.getDate());
            failure_param_elem.setAttribute("id", fp.getID());
            failure_param_elem.setAttribute("mode", "" + fp.getMode());
            failure_param_elem.setAttribute("order", "" + fp.getOrder());
            failure_param_elem.setAttribute("recipe", "" + fp.getRecipe());
            ArrayList<FailureParam.Failure> f_list = fp.getFailures();
            for (FailureParam.Failure f : f_list) {
                Element failure = new Element("failure");
                failure_param_elem.addContent("\n");
                failure.setAttribute("name", f.getFailureName());
                failure.setText(f.getValue());
                failure_param_elem.addContent(failure);
            }
            PARAM_SET_ELEM.addContent(failure_param_elem);
        }
        root.addContent("\n");
        ID_FAILURES++;
    }

    /**
     * notify cuts short run's 3-second timed wait, so a new item is written without waiting for
     * the timeout.
     */
    @Override
    public synchronized void add(Object paramList) {
        buffer.add(paramList);
        notify();
    }

    /**
     * The timed wait makes the loop poll the buffer every 3 s even without add. The loop ends only
     * when the static RECORD flag shared with all recorders turns false and the buffer is empty,
     * and then the whole document is written to PATH.
     */
    @Override
    public void run() {
        Object paramList = null;
        while (RECORD || paramList != null) {
            synchronized (this) {
                try {
                    if (buffer.isEmpty() && RECORD) {
                        wait(3000);//po 3 sek. sie obudzi
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(MultiDemoRecorderC.class.getName()).log(Level.SEVERE, null, ex);
                }
                paramList = buffer.pollFirst();
            }
            // It waits only while the buffer is empty and takes the next item, both under the lock
            // add queues under, so each pass writes one item and a backlog drains at once.
            if (paramList != null) {
                try {
                    write(paramList);
                } catch (IOException ex) {
                    Logger.getLogger(MultiDemoRecorderC.class.getName()).log(Level.SEVERE, null, ex);
                } catch (JDOMException ex) {
                    Logger.getLogger(MultiDemoRecorderC.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

        }
        write_xml_doc_to_file(XML_DOC, PATH);
    }
}
