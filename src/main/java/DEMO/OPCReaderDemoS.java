/*
 * Replays recorded signal sets from xml/opc_signals.xml as if they were live reads, which is the
 * same path OPCRecorderC writes by default. startReading starts a thread whose run loop takes the
 * first remaining SignalSet element on each pass. It turns that element into a Properties map and
 * updates the static CURRENT_RECIPE and CURRENT_BATCH_ID from it. It then passes the map to
 * server.addToEachBuffer and waits about a second. The loop ends when stopReading clears the flag
 * or no sets remain.
 */
package DEMO;

import TellaZa.OPCReaderIF;

import Server.Server_2;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafish.clients.opc.exception.ComponentNotFoundException;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

import supplementary.Clock;
import supplementary.GP;

public class OPCReaderDemoS implements Runnable, OPCReaderIF {

    private Properties one_sec_signal_map;
    private String datum_act = "";
    private boolean opc_read_ok = false;
    private Server_2 server;
    private Thread opc_reader_thread;
    /**
     * These are static, so other classes read the latest recipe and batch id without holding a
     * reader instance.
     */
    public static String CURRENT_RECIPE = "";
    public static String CURRENT_BATCH_ID = "";
    private SAXBuilder builder;
    private Document DOCUMENT;
    private Element ROOT;
    private List SIGNAL_SET_LIST;

    public OPCReaderDemoS(Server_2 server) {
        this.server = server;
        initDOM();
        opc_reader_thread = new Thread(this);
        opc_reader_thread.setName("OPCReaderDemo-Thread");
    }

    private void initDOM() {
        builder = new SAXBuilder();
        try {
            DOCUMENT = builder.build("xml/opc_signals.xml");
        } catch (JDOMException ex) {
            Logger.getLogger(OPCReaderDemoS.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(OPCReaderDemoS.class.getName()).log(Level.SEVERE, null, ex);
        }
        ROOT = DOCUMENT.getRootElement();
        // JDOM's getChildren returns a live list, so removing from it later also detaches the set
        // from DOCUMENT.
        SIGNAL_SET_LIST = ROOT.getChildren();
    }

    @Override
    public void startReading() {
        opc_read_ok = true;
        opc_reader_thread.start();
        GP.SERVER_GUI.displayMessage("Demo OPCReader started");
    }

    @Override
    public void stopReading() {
        opc_read_ok = false;
    }

    /**
     * metoda funkcjonuje wraz z recorderem (demo), czyta sygnały na podstawie
     * xml file
     */
    public Properties aquire_signals_within_one_sec_demo(String call) throws ComponentNotFoundException {//czytanie sygnałóe
        // The loop body returns on its first pass, so each call consumes only the first remaining
        // set and returns null once none are left. For example, a set holding recipe R and batchnr
        // 7 yields {recipe=R, batchnr=7, date=now}. A child element named date would be
        // overwritten by the put below.
        datum_act = Clock.get_proper_date_and_time_default_format();
        one_sec_signal_map = new Properties();
        /**
         * czytanie sygnałow recorder demo
         */
        for (Iterator iterator = SIGNAL_SET_LIST.iterator(); iterator.hasNext();) {
            Object e = iterator.next();
            Element signal_set_elem = (Element) e;

            List temp_list = signal_set_elem.getChildren();
            for (Object obj : temp_list) {
                Element curr_element = (Element) obj;
                one_sec_signal_map.setProperty(curr_element.getName(), curr_element.getText());
            }
            SIGNAL_SET_LIST.remove(e);
            one_sec_signal_map.put("date", datum_act);
            return one_sec_signal_map;
        }//for
        return null;
    }

    /**
     * metoda ustawia current recipe, jeśli podany nie jest pusty
     *
     * @param curr_recipe
     */
    private static void setCurrentRecipe(String curr_recipe) {
        // A blank or whitespace-only recipe leaves CURRENT_RECIPE unchanged rather than clearing
        // it.
        curr_recipe = curr_recipe.trim();
        if (!curr_recipe.isEmpty()) {
            CURRENT_RECIPE = curr_recipe;
        }
    }

    private static void setCurrentBatchId(String batch, String order) {

        // A batch of "0", or an empty batch or order, keeps the previous id. Otherwise the two
        // trimmed values are joined as " 12 " and "A1" giving "12$A1".
        if (!batch.trim().equals("0") && !order.isEmpty() && !batch.isEmpty()) {
            CURRENT_BATCH_ID = batch.trim() + "$" + order.trim();
        }
    }

    @Override
    public boolean isActive() {
        if (this.opc_read_ok) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void run() {
        while (opc_read_ok) {
            //dane OPC wkładane są do mapy one_sec_signal_map
            Properties signal_map = aquire_signals_within_one_sec_demo("");
            if (signal_map == null) {// every set of the xml file is replayed: reading ends
                opc_read_ok = false;
                break;
            }
            setCurrentRecipe(signal_map.getProperty("recipe",""));
            // The "-1" defaults mean a set lacking both keys still sets CURRENT_BATCH_ID to
            // "-1$-1", because "-1" is neither "0" nor empty.
            setCurrentBatchId(signal_map.getProperty("batchnr", "-1"), signal_map.getProperty("order", "-1"));
            server.addToEachBuffer(signal_map);
            synchronized (this) {
                try {
                    // The timed wait paces replay at about one set per second.
                    wait(999);
                } catch (InterruptedException ex) {
                    Logger.getLogger(OPCReaderDemoS.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }
}
