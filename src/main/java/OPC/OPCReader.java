/*
 * Reads a configured set of OPC items for one line about once a second and hands each snapshot to
 * the server for clients of one client type. The constructor picks signal and connection
 * properties by client type and line, builds a lookup from item names back to signal names, and
 * prepares the reader thread without starting it. startReading connects, retrying until it
 * succeeds, then starts the thread, and run loops while the shared volatile flag stays set. A
 * failed read ends the pass and triggers reconnect rules chosen by company name, while stopReading
 * only clears the flag.
 */
package OPC;

import TellaZa.OPCReaderIF;

import Loggers.SimpleLoggerLight;

import Server.Server_2;

import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafish.clients.opc.JOpc;
import javafish.clients.opc.component.OpcGroup;
import javafish.clients.opc.component.OpcItem;
import javafish.clients.opc.exception.ComponentNotFoundException;
import javafish.clients.opc.exception.ConnectivityException;
import javafish.clients.opc.exception.UnableAddGroupException;
import javafish.clients.opc.exception.UnableAddItemException;
import javafish.clients.opc.variant.Variant;

import supplementary.Clock;
import supplementary.GP;
import supplementary.HelpM;

public class OPCReader implements Runnable, OPCReaderIF {

    /**
     * main_props supplies the company name for one reconnect rule, signal_props the items to read,
     * and opc_props the host, server name and password.
     */
    private Properties main_props, signal_props, opc_props;
    private JOpc jopc;
    private OpcItem[] opcItemArr;
    private OpcGroup group;
    private String testData;
    /**
     * Looked up with an OPC item name to get the signal name used as the key in each snapshot, so
     * it needs an entry for every item built from signal_props values.
     */
    private HashMap signal_dict_map;
    /**
     * datum_act holds the timestamp of the current pass and datum_prev the one before it; both
     * shift at the start of every read pass.
     */
    private String datum_act = "";
    private String datum_prev = "";
    private int lost_seconds = 0;
    /**
     * Written by startReading, stopReading and the reconnect rules, and read by the reader thread
     * on every loop, so it is volatile.
     */
    private volatile boolean opc_read_ok = false;

    private Server_2 server;
    private Thread opc_reader_thread;

    /**
     * Counts consecutive failed passes; only the first failure shows a message, and any successful
     * item read resets it to zero.
     */
    private int opc_connection_offline;
    private int wait_before_reconnect_millis = 2500;
    /**
     * Also reset by every successful item read, so the reconnect tiers start again from the
     * shortest pause once the connection recovers.
     */
    private int OPC_RECONNECTION_TIMES;
    private int line_id;
    private String client_type;

    /**
     * Order matters: the properties must be chosen before the reverse map is built from them and
     * before startThread checks them.
     */
    public OPCReader(Server_2 server, int line_id, String client_type) {
        this.server = server;        
        this.line_id = line_id;
        this.client_type = client_type;
        main_props = GP.MAIN_PROPERTIES;
        defineProperties();        
        signal_dict_map = HelpM.swapKeysAndValues(signal_props);
        startThread();
    }        
    
    /**
     * An unknown client type, or a line id other than 1 or 2 for the first two types, leaves both
     * property sets null, which keeps the thread from being made. For opc_rec_extruder, any line
     * id with an entry in both maps works.
     */
    private void defineProperties(){        
        
        if(client_type.equals("netprocmonitor")){
            if (line_id == 1) {
                signal_props = GP.SIGNAL_PROPERTIES_LINE_1;
                opc_props = GP.OPC_PROPERTIES_LINE_1;
            } else if (line_id == 2) {
                signal_props = GP.SIGNAL_PROPERTIES_LINE_2;
                opc_props = GP.OPC_PROPERTIES_LINE_2;
            }
        }
        else if(client_type.equals("recorder")){
            if (line_id == 1) {
                signal_props = GP.SIGNAL_PROPERTIES_RECORDER_LINE_1;
                opc_props = GP.OPC_PROPERTIES_LINE_1;
            } else if (line_id == 2) {
                signal_props = GP.SIGNAL_PROPERTIES_RECORDER_LINE_2;
                opc_props = GP.OPC_PROPERTIES_LINE_2;
            }
        }
        else if (client_type.equals("opc_rec_extruder")){
            signal_props = GP.SIGNAL_PROPERTIES_MAP_OPCREC_EXTRUDER.get(line_id);
            opc_props = GP.OPC_PROPERTIES_MAP.get(line_id);
            SimpleLoggerLight.logg("opc_reader_props.log", "Properties chosen for line: "+line_id);
        }
    }
    
    
    /**
     * Creates the thread only when both property sets exist and are non-empty; otherwise the field
     * keeps its old value, which is null on the first call.
     */
    private void startThread() {
        if (signal_props == null || opc_props == null) {
            return;
        } else if (signal_props.size() != 0 && opc_props.size() != 0) {
            opc_reader_thread = new Thread(this);
            opc_reader_thread.setName("OPCReader-Thread");
        } else {
            return;
        }

    }
    
    @Override
    public void startReading() {
        // A missing thread means no usable configuration, and a set flag means reading is already
        // running, so repeated calls do nothing.
        if (opc_reader_thread == null || opc_read_ok) {
            return;
        } else {
            // The flag is set before connecting, so a second call made while this one is still
            // connecting returns at once.
            opc_read_ok = true;
            try {
                // Blocks the caller until a connection succeeds, however long that takes.
                connect_untill_connected();
                // A reader stopped before goes on in a new thread; one still finishing its last
                // pass just goes on.
                if (opc_reader_thread.getState() == Thread.State.TERMINATED) {
                    startThread();
                }
                if (opc_reader_thread.getState() == Thread.State.NEW) {
                    opc_reader_thread.start();
                }
                GP.SERVER_GUI.displayMessage("OPCReader started");
            } catch (InterruptedException ex) {
                Logger.getLogger(OPCReader.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }    
    
    
    @Override
    public void stopReading() {
        opc_read_ok = false;
    }
    
    
    /**
     * Loops with no limit, 5 s apart. Each attempt releases the JOpc of the attempt before and
     * builds a new JOpc, new items and a new group.
     */
    private synchronized void connect_untill_connected() throws InterruptedException {
        while(true ){
            if(connectOPC()){
                break;
            }
            else {
                wait_(5000);
            }
        }
    }
    
    /**
     * Each call rebuilds the whole client from the current properties and returns false only when
     * connect or group registration fails; a failed COM initialization is logged and the attempt
     * goes on.
     */
    private boolean connectOPC() throws InterruptedException {

        // The values of signal_props are the OPC item names. A value of one character or less gets
        // no item and leaves its array slot null, which both the group build and every read skip.
        String[] arr = HelpM.properties_values_to_array_convertor(signal_props);
        
        // The client of the attempt before is released with its COM init before a new one is made.
        if (jopc != null) {
            JOpc.coUninitialize();
        }
        try{
            JOpc.coInitialize();
        }
        catch(Exception ex){
            Logger.getLogger(OPCReader.class.getName()).log(Level.SEVERE, null, ex);
            GP.SERVER_GUI.displayMessage("OPC initialization failed");
            JOpc.coUninitialize();
        }
        

        jopc = new JOpc(opc_props.getProperty("opc_ip_host"),
                opc_props.getProperty("opc_server_name"),
                opc_props.getProperty("opc_server_pass")
        );

        opcItemArr = new OpcItem[arr.length];
        for (int i = 0; i < arr.length; i++) {

            if (arr[i].length() > 1) {
                OpcItem item = new OpcItem(arr[i], true, "");
                opcItemArr[i] = item;
            }
        }

        group = new OpcGroup("group1", true, 100, 0.0f);

        for (int i = 0; i < opcItemArr.length; i++) {
            if (opcItemArr[i] != null) {
                group.addItem(opcItemArr[i]);
            }
        }

        // The group is attached before connect; registerGroups after connect is where an item the
        // server rejects shows up as UnableAddItemException.
        jopc.addGroup(group);
        
        GP.SERVER_GUI.displayMessage("Connection checkpoint_1");
        
        try {
            jopc.connect();
            GP.SERVER_GUI.displayMessage("Reading OPC signals started -> " + client_type);
        } catch (ConnectivityException e) {
            Logger.getLogger(OPCReader.class.getName()).log(Level.SEVERE, null, e);
            GP.SERVER_GUI.displayMessage("Connection to OPC failed");
            return false;
        }
        try {
            jopc.registerGroups();
            GP.SERVER_GUI.displayMessage("JOPC groups registered");
        } catch (UnableAddGroupException e) {
            Logger.getLogger(OPCReader.class.getName()).log(Level.SEVERE, null, e);
            GP.SERVER_GUI.displayMessage("Failed to register opc groups");
            return false;
        } catch (UnableAddItemException e) {
            Logger.getLogger(OPCReader.class.getName()).log(Level.SEVERE, null, e);
            GP.SERVER_GUI.displayMessage("Couldnt register some signal/signals");
            return false;
        }
        // A short pause on this object's monitor before the caller starts reading.
        synchronized(this){
            this.wait(50);
        }
        return true;
    }
    
    /**
     * Reads every item one at a time. Any failure ends the pass at once, discards the values read
     * so far and returns null after the reconnect rules have run on this same thread.
     */
    private Properties aquire_signals_within_one_sec(String call) throws ComponentNotFoundException {

        String[] signalIDandValue = new String[opcItemArr.length];

        testData = "";
        datum_prev = datum_act;
        datum_act = Clock.get_proper_date_and_time_default_format();

        Properties one_sec_signal_map = new Properties();


        for (int i = 0; i < opcItemArr.length; i++) {
            if (opcItemArr[i] != null) {
                

                // The snapshot key comes from the configuration lookup, not from the server's
                // reply.
                String actualOpcItemName = (String) signal_dict_map.get(opcItemArr[i].getItemName());
                OpcItem responseItem;
                
                try { 
                    responseItem = jopc.synchReadItem(group, opcItemArr[i]);                    
                    opc_connection_offline = 0;
                    OPC_RECONNECTION_TIMES = 0;
                } catch (Throwable ex){
                    Logger.getLogger(OPCReader.class.getName()).log(Level.SEVERE, null, ex);
                    opc_connection_offline++;
                    msg_connection_lost();
                    fedMogReconnectActions();
                    CompoundsReconnectActions();
                    return null;
                }


                // testData gets one text line per item: name, type name, value, time and signal
                // name, separated as shown.
                signalIDandValue[i] = responseItem.getItemName() + " ; "
                        + Variant.getVariantName(responseItem.getDataType()) + " ; "
                        + responseItem.getValue() + " ; "
                        + datum_act + " ->>>>>  " + actualOpcItemName;
                one_sec_signal_map.put(
                        actualOpcItemName,
                        responseItem.getValue().toString());
                testData += signalIDandValue[i]+"\n";
            }
        }                
        // Every snapshot carries the pass timestamp under the key date, which is added after the
        // signals.
        one_sec_signal_map.put("date", datum_act);
        return one_sec_signal_map;
    }
    
    private void msg_connection_lost(){
        if(opc_connection_offline == 1) GP.SERVER_GUI.displayMessage("OPC connection lost, will try to reconnect");
    }
    
    /**
     * For the matching company, failures 1 to 5 reconnect and then pause 30 s, failures 6 to 20
     * pause 60 s, and failures up to 100000 pause 600 s. For example, the 7th consecutive failure
     * waits 60 s. Beyond that the flag is cleared and run ends. No reads happen during these
     * pauses.
     */
    private void fedMogReconnectActions() {
        OPC_RECONNECTION_TIMES++;
        if(GP.COMPANY_NAME.equals("customer_alpha")){
                try {
                if(OPC_RECONNECTION_TIMES <=5 ){
                    connectOPC();
                    wait_(30000);
                }
                else if(OPC_RECONNECTION_TIMES <= 20){
                    connectOPC();
                    wait_(60000);
                }
                else if(OPC_RECONNECTION_TIMES <= 100000){
                    connectOPC();
                    wait_(600000);
                }
                else {
                    opc_read_ok = false;
                }
            } catch (InterruptedException ex) {
                Logger.getLogger(OPCReader.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    /**
     * Uses the company name from main_props, not GP.COMPANY_NAME. On a match it reconnects after
     * every failure and pauses 10 s, with no limit.
     */
    private void CompoundsReconnectActions(){
        if(main_props.getProperty("company_name").equals("customer_beta")){
            try {
                    connectOPC();
                    wait_(10000);
                }
             catch (InterruptedException ex) {
                Logger.getLogger(OPCReader.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    
    /**
     * Reports the flag, so it turns false as soon as stopReading is called, even while a pass is
     * still running.
     */
    public boolean isActive(){
        if(opc_read_ok){
            return true;
        }
        return false;
    }
    
    /**
     * An interruption is logged and swallowed, so callers carry on after a shortened pause.
     */
    private void wait_(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            Logger.getLogger(OPCReader.class.getName()).log(Level.SEVERE, null, ex);
        }
    }    
           

    /**
     * Each pass reads, hands on its result and then waits 999 ms on this object's monitor, so
     * passes start about one second plus read time apart. A failed pass yields null, which is
     * handed on as it is.
     */
    @Override
    public void run() {
        while(opc_read_ok){
            Properties signal_map = aquire_signals_within_one_sec("");
            addToEachClient(signal_map);
            synchronized(this){
                try {
                    this.wait(999L);
                } catch (InterruptedException ex) {
                    Logger.getLogger(OPCReader.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        // Runs on the reader thread after stopReading clears the flag and the current pass and
        // pause finish; the client is then released, so a new start does not release it again.
        JOpc.coUninitialize();
        jopc = null;
    }
    
    
    /**
     * Only the three known client types are forwarded, each under its own type name; any other
     * type sends nothing.
     */
    private void addToEachClient(Properties signal_map){
        if(client_type.equals("netprocmonitor")){
            server.cueAddToClientsBuffer(signal_map, line_id, "netprocmonitor");
        }
        else if(client_type.equals("recorder")){
            server.cueAddToClientsBuffer(signal_map, line_id, "recorder");
        }
        else if(client_type.equals("opc_rec_extruder")){
            server.cueAddToClientsBuffer(signal_map, line_id, "opc_rec_extruder");
        }
    }
    
    
    
}
