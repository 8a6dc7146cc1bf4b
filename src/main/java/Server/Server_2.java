/*
 * Runs a TCP server that accepts client connections, registers each as a ClientConnection in both
 * a list and an id-keyed map, and runs each on its own thread. OPC readers are created per line,
 * with line ids 1..N taken from HelpM.getAmmountOfLines(). They hand one-second signal maps to
 * cueAddToClientsBuffer, which queues them. The BufferAdd thread drains that queue and routes each
 * entry to the clients whose type and line match. The accept loop, removeClient, the queueing and
 * the draining all hold the server's monitor, so changes to clientList and deliveries happen one
 * at a time. main reads the properties, builds the GUI and starts the accept thread, then
 * optionally the per-line readers, batch detectors and distributing thread.
 */
package Server;

import TellaZa.NewBatchDetectorIF;
import TellaZa.OPCReaderIF;

import ForSending.CSMessage;

import Interfaces.ServerGuiIF;

import Loggers.FileLogger;
import Loggers.SimpleLoggerLight;

import OPC.OPCReader;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import supplementary.BufferEntry;
import supplementary.GP;
import supplementary.HelpM;
import supplementary.RestarterAgentTrigger;
import supplementary.StartInRightSession;

/**
 *
 * Main Waiting Class
 */
public class Server_2 extends FileLogger implements Runnable {

    private ServerGuiIF serverGui;
    private int port;
    /**
     * Connected-client count shown in the GUI; incremented on accept and decremented by
     * removeClient(int, Socket, ClientConnection) and by a send failure in sendToAllClients(msg,
     * socket, cc).
     */
    private int number_of_clients;
    private ArrayList<ClientConnection> clientList = new ArrayList<ClientConnection>();
    private HashMap<Integer, ClientConnection> clientMap = new HashMap<Integer, ClientConnection>();
    /**
     * Last id handed out; it is incremented before each connection is built, so the first client
     * gets id 1 and ids are not reused within a run.
     */
    private int client_id = 0;
    private ArrayList<OPCReaderIF> opc_reader_nmpc_list = new ArrayList<OPCReaderIF>();
    private ArrayList<OPCReaderIF> opc_reader_recorder_list = new ArrayList<OPCReaderIF>();
    /**
     * Extruder readers keyed by the client id they were started for, so removeClient can stop the
     * one that belongs to a departing client.
     */
    private HashMap<Integer, OPCReaderIF> opc_reader_opcrec_extruder_map = new HashMap<Integer, OPCReaderIF>();
    private Thread server_thread;
    private ArrayList<NewBatchDetectorIF> batch_detector_list = new ArrayList<NewBatchDetectorIF>();
    /**
     * FIFO queue of pending signal maps: producers append at the tail under the server lock, and
     * BufferAdd polls the head under the same lock.
     */
    private final LinkedList<BufferEntry> buffer_opc_readings = new LinkedList<BufferEntry>();
    private Thread buffer_add;
    private boolean first_time = true;
    public static int sent = 0;
    public static int recieved = 0;
    public static int b_recieved = 0;
    public static int b_sent = 0;
    private static int debugg_flag_1 = 0;
    /**
     * Used as a set of executor IPs: each key maps to itself and only key presence is queried.
     */
    private HashMap<String, String> executor_ip_map = new HashMap<String, String>();

    public Server_2(int port) {
        super("Server");
        this.port = port;
    }

    public void setServerGui(ServerGuiIF gui) {
        serverGui = gui;
    }

    public ServerGuiIF getServerGui() {
        return serverGui;
    }

    /**
     * Creates the npmc readers but does not start them; main calls startOPCReader afterwards to
     * start the readers built here.
     */
    private void start_npms_services_for_netprocmonclient() {
        createOpcReadersNpmc();
        startBatchDetectorThread();
        startOpcSignalsDistributingThread();
    }

    private void createOpcReadersNpmc() {
        int ammount_of_lines = HelpM.getAmmountOfLines();
        for (int i = 0; i < ammount_of_lines; i++) {
            // Line ids start at 1, so reader i serves line i+1.
            opc_reader_nmpc_list.add(new OPCReader(this, i + 1, "netprocmonitor")); //line_id = i+1
        }
    }

    public void createAndStartOpcReadersRecorder() {
        // Makes repeated calls harmless: once the recorder readers exist, later calls return
        // without creating a second set.
        if (opc_reader_recorder_list.size() > 0) {
            return;
        }

        int ammount_of_lines = HelpM.getAmmountOfLines();
        for (int i = 0; i < ammount_of_lines; i++) {
            opc_reader_recorder_list.add(new OPCReader(this, i + 1, "recorder")); //line_id = i+1
        }
        for (OPCReaderIF opcr : opc_reader_recorder_list) {
            opcr.startReading();
        }
    }

    public void createAndStartOpcReaderOPCRecExtruder(int line_nr, int client_id) {
        OPCReaderIF opcrif;

        // One reader per requesting client; put replaces any reader stored earlier under the same
        // client id.
        opcrif = new OPCReader(this, line_nr, "opc_rec_extruder");

        opc_reader_opcrec_extruder_map.put(client_id, opcrif);
        opcrif.startReading();
    }

    private void startOpcSignalsDistributingThread() {
        // Each call builds a new thread and overwrites buffer_add; cueAddToClientsBuffer calls
        // this again only when the previous thread is gone.
        buffer_add = new Thread(new BufferAdd());
        buffer_add.setName("BufferAdd-Thr");
        buffer_add.start();
    }

    private void startBatchDetectorThread() {
        int ammount_of_lines = HelpM.getAmmountOfLines();
        for (int i = 0; i < ammount_of_lines; i++) {
            // One NewBatchDetector per line id 1..N, each given this server.
            batch_detector_list.add(new NewBatchDetector(this, i + 1));
        }
    }

    @Override
    public void run() {
        Socket socket;
        ServerSocket serverSocket = null;
        ClientConnection client_connection;
        try {
            // Binding fails with IOException when the port is taken, which jumps to the catch
            // block below and ends the accept loop before it starts.
            serverSocket = new ServerSocket(port);
            serverGui.displayMessage("Server started");
            serverGui.setStatus("Listening on port " + this.port);

            while (true) {
                //establish connection
                socket = serverSocket.accept();
                // Count and id are advanced before the ClientConnection is built, so the
                // connection receives its final id.
                number_of_clients++;
                client_id++;
                client_connection = new ClientConnection(socket, this, client_id);
                // added under the lock the other users of the list hold, BufferAdd among them
                synchronized (this) {
                    clientList.add(client_connection);
                    clientMap.put(client_id, client_connection);
                }
                // Each client is served on its own named thread; this loop only accepts new
                // connections.
                Thread clientThread = new Thread(client_connection);
                clientThread.setName("ClientThread-ClientID " + client_id);
                clientThread.start();

                startOPCReaderOnClientConnectionDemo();

                serverGui.setNumberClientsOnline("" + number_of_clients);

                String ip;
                String hostName;
                String port;

                // Address details feed both the GUI line and the padded log entry built by
                // logClientA.
                ip = socket.getInetAddress().getHostAddress();
                hostName = socket.getInetAddress().getHostName();
                port = "" + socket.getPort();
                String info = logClientA(ip, hostName, "" + client_id);
                serverGui.displayMessage("connected: " + ip + "; hostname: " + hostName + "; id: " + client_id + "; port: " + port);
                loggClients("", "", info);
            }
        } catch (IOException ex) {
            Logger.getLogger(Server_2.class.getName()).log(Level.SEVERE, null, ex);
            // The GUI type decides the reaction: with ServerGui the failure is logged to a file
            // and the process exits; with ServerGuiB only the status text changes, and run
            // returns, so no clients are accepted.
            if (serverGui instanceof ServerGui) {
                SimpleLoggerLight.logg("PORT_IN_USE.log", "Port " + port + " is in use!");
                exit_();
            } else if (serverGui instanceof ServerGuiB) {
                serverGui.setStatus("Failure, port " + this.port + " in use");
            }
            return;
        }


    }

    private String logClientA(String ip, String hostName, String id) {
        // Left-aligned, padded columns: ip 15 wide, host 20, id 15, so successive log lines stay
        // aligned.
        String format = "connect: %1$-15s host:%2$-20s id:%3$-15s";
        String[] arr = {ip, hostName, id};
        return String.format(format, (Object[]) arr);
    }

    private String logClientB(String id, String clientName, String clientType, String lineNr) {
        // Same padded layout for the identity a client reports after connecting; lineNr is padded
        // to 4.
        String format = "info: id:%1$-15s name:%2$-20s type:%3$-15s lineNr:%4$-4s";
        String[] arr = {id, clientName, clientType, lineNr};
        return String.format(format, (Object[]) arr);
    }

    private void startOPCReaderOnClientConnectionDemo() {
    }

    /**
     * Broadcasts the current netprocmonitor name list; sendToAllClients is also synchronized, and
     * the reentrant monitor lets this call it while holding the lock.
     */
    public synchronized void renewClientListForAllClients() {
        sendToAllClients(new CSMessage("renew_client_list", this.getAllClientNames()));
    }

    public ArrayList<ClientConnection> getClientList() {
        return clientList;
    }

    /**
     * Builds entries only for clients of type netprocmonitor, each formatted as id;name; followed
     * by the InetAddress string form, for example "3;mixer;" plus that address.
     */
    public String[] getAllClientNames() {
        ArrayList<String> npm_list = new ArrayList<String>();
        ClientConnection cc;
        String client_entry;
        for (int i = 0; i < clientList.size(); i++) {
            cc = clientList.get(i);
            if ("netprocmonitor".equals(cc.getClientType())) {
                client_entry = cc.getClientID() + ";" + cc.getClientName() + ";" + cc.getSocket().getInetAddress();
                npm_list.add(client_entry);
            }
        }

        // Copies the filtered list into an array of exactly its size; with no netprocmonitor
        // clients the result is an empty array.
        String[] namesArr = new String[npm_list.size()];
        int index = 0;
        for (String string : npm_list) {
            namesArr[index] = string;
            index++;
        }
        return namesArr;
    }

    /**
     * Returns the ids of all connected clients.
     *
     */
    public synchronized int[] getAllClientIds() {
        // Ids come out in list order, which is connection order minus any removed clients.
        int[] ids = new int[clientList.size()];
        for (int i = 0; i < clientList.size(); i++) {
            ids[i] = clientList.get(i).getClientID();
        }
        return ids;
    }

    public ClientConnection getClientWithGivenID(int client_id) {
        // Returns null for an id that was never connected or has already been removed.
        return clientMap.get(client_id);
    }

    public void displayClientsNameAfterConnection(int id, String client_name, String client_type, int lineNr) {
        String add_info = logClientB("" + id, client_name, client_type, "" + lineNr);
        serverGui.displayMessage("id: " + id + " clientName: " + client_name + " type: " + client_type + " lineNr: " + lineNr);
        loggClients("", "", add_info);
    }

    public final void startServer() {
        server_thread = new Thread(this);
        server_thread.setName("Server-Thread");
        server_thread.start();
    }

    public void stopServer() {
        server_thread.stop();
    }

    /**
     * Each client is told about the shutdown before its socket is closed, then the JVM exits.
     */
    public void shutDown() {
        for (int i = 0; i < clientList.size(); i++) {
            clientList.get(i).getProtokoll().sendErrorMsg("Server is shutting down");
            clientList.get(i).closeSocket();
        }
        System.exit(0);
    }

    public void startOPCReader() {
        for (OPCReaderIF opcr : opc_reader_nmpc_list) {
            opcr.startReading();
        }
    }

    public void stopOPCReader() {
        for (OPCReaderIF opcr : opc_reader_nmpc_list) {
            opcr.stopReading();
        }
    }

    public void addToEachBuffer(Properties oneSecSignalMap) {
        // Unlike BufferAdd's version, this pushes to every client's npmc buffer regardless of
        // client type or line.
        for (ClientConnection clientConnection : clientList) {
            clientConnection.addToBufferNpmc(oneSecSignalMap);
        }
    }

    public synchronized void cueAddToClientsBuffer(Properties oneSecSignalMap, int lineID, String clientType) {
        // A null map is logged and dropped, so it never reaches the queue.
        if (oneSecSignalMap == null) {
            loggEventUserMessage("cueAddToEachBufferWithGivenClientID", "", "oneSecSignalMap = null");
            return;
        }
        buffer_opc_readings.add(new BufferEntry(oneSecSignalMap, lineID, clientType));
        // GUI slot 2 shows the queue length after the add.
        serverGui.setOther(2, "" + buffer_opc_readings.size());

        // More than 15 pending entries starts a new BufferAdd thread only when none is running.
        if (buffer_opc_readings.size() > 15 && (buffer_add == null || !buffer_add.isAlive())) {
            startOpcSignalsDistributingThread();
            loggEventUserMessage("cueAddToEachBufferWithGivenClientID()", "", "RESTARTING BUFF_ADD_THREAD");
        }
    }

    class BufferAdd implements Runnable {

        @Override
        public void run() {
            // Loops forever: it handles one entry per pass while the queue has entries, and pauses
            // up to one second when the queue is empty or an exception occurs.
            while (true) {
                if (buffer_opc_readings.size() > 0) {
                    try {
                        // the server's lock, which cueAddToClientsBuffer adds under and the
                        // accept loop and removeClient change clientList under
                        synchronized (Server_2.this) {
                            // Only one BufferAdd runs at a time, so the entry seen by the size
                            // check is still there; the null test only guards that.
                            BufferEntry be = buffer_opc_readings.pollFirst();
                            if (be != null) {
                                addToEachBuffer(be.getOneSecSignalMap(), be.getLine_id(), be.getClient_type());
                            }
                        }
                    } catch (Exception ex) {
                        Logger.getLogger(MessageSenderThrS.class.getName()).log(Level.SEVERE, null, ex);
                        wait_();
                    }
                } else {
                    wait_();
                }

            }
        }

        /**
         * Routes an entry by its client type to the matching buffer of every client of that type
         * on the same line. An unknown type delivers to nobody, and the GUI then shows "false" in
         * slot 3.
         */
        private synchronized void addToEachBuffer(Properties oneSecSignalMap, int lineID, String oneSecSignalMap_clienttype) {
            // Records whether any client took the entry; it is reported only after all clients
            // have been checked.
            boolean sent = false;
            for (ClientConnection clientConnection : clientList) {
                if (!oneSecSignalMap_clienttype.equals(clientConnection.getClientType())) {
                    continue;
                }
                if (oneSecSignalMap_clienttype.equals("netprocmonitor")) {
                    if (clientConnection.getLineID() == lineID) {
                        clientConnection.addToBufferNpmc(oneSecSignalMap);
                        sent = true;
                    }
                } else if (oneSecSignalMap_clienttype.equals("recorder")) {
                    if (clientConnection.getLineID() == lineID) {
                        clientConnection.addToBufferRecorder(oneSecSignalMap);
                        sent = true;
                    }
                } else if (oneSecSignalMap_clienttype.equals("opc_rec_extruder")) {
                    if (clientConnection.getLineID() == lineID) {
                        clientConnection.addToBufferOPCRecExtruder(oneSecSignalMap);
                        sent = true;
                    }
                }
            }
            serverGui.setOther(3, "" + sent);
        }

        /**
         * Waits on this BufferAdd's own monitor, so it works as a pause of up to one second that
         * ends early only on a notify or interrupt on this object; an interrupt is logged and the
         * loop continues.
         */
        protected void wait_() {
            synchronized (this) {
                try {
                    this.wait(1000);
                } catch (InterruptedException ex) {
                    Logger.getLogger(MessageSenderThrS.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Parses reciever_id on each iteration and queues to every client whose id matches; a
     * non-numeric id throws NumberFormatException.
     */
    public synchronized void sendToGivenClient_old(CSMessage msg, String reciever_id) {
        int clients_id;
        for (ClientConnection clientConnection : clientList) {
            clients_id = clientConnection.getClientID();
            if (clients_id == Integer.parseInt(reciever_id)) {
                clientConnection.queMessageSend(msg);
            }
        }
    }

    public synchronized void sendToClientWithGivenId(CSMessage msg, int reciever_id) {
        // An id that is not in clientMap yields null, and the following call then throws
        // NullPointerException.
        ClientConnection cc = clientMap.get(reciever_id);
        cc.queMessageSend(msg);
    }

    /**
     * Sends directly with send instead of queueing. On IOException the failing client is removed
     * from the list and the count drops; the socket and connection arguments only supply the text
     * of the disconnect message.
     */
    public synchronized void sendToAllClients(CSMessage msg, Socket socket, ClientConnection client_connection) {
        for (int i = 0; i < clientList.size(); i++) {
            try {
                clientList.get(i).send(msg);
            } catch (IOException ex) {
                clientList.remove(i);
                number_of_clients--;
                serverGui.displayMessage("disconnected: " + socket.getInetAddress().getHostAddress() + ";  id: " + client_connection.getClientID());
                serverGui.setNumberClientsOnline("" + number_of_clients);
                Logger.getLogger(Server_2.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public synchronized void sendToAllClientsWithGivenType(CSMessage msg, String clientType) {
        for (int i = 0; i < clientList.size(); i++) {
            // Exact string match on client type; matching clients get the message through their
            // send queue.
            if (clientList.get(i).getClientType().equals(clientType)) {
                clientList.get(i).queMessageSend(msg);
            }
        }
    }

    public synchronized void sendToAllClients(CSMessage msg) {
        for (int i = 0; i < clientList.size(); i++) {
            clientList.get(i).queMessageSend(msg);
        }
    }

    /**
     * Matches on line id alone; client type is not checked, so every client on that line gets the
     * message.
     */
    public synchronized void sendToAllClientsOfNpmTypeWithGivenLineID(CSMessage msg, int line_id) {
        ClientConnection act_cc;
        for (int i = 0; i < clientList.size(); i++) {
            act_cc = clientList.get(i);
            if (act_cc.getLineID() == line_id) {
                act_cc.queMessageSend(msg);
            }
        }
    }

    /**
     * Updates the count and GUI first, then destroys the matching connection, removes it from map
     * and list, stops its extruder reader, and finally broadcasts the renewed name list. If
     * destroy throws SQLException, the removal steps after it are skipped, so the entry stays in
     * map and list.
     */
    public synchronized void removeClient(int id, Socket socket, ClientConnection client_connection) {
        number_of_clients--;
        serverGui.displayMessage("disconnected: " + socket.getInetAddress().getHostAddress()
                + ";  id: " + client_connection.getClientID());
        serverGui.setNumberClientsOnline("" + number_of_clients);
        ClientConnection client_c = null;
        for (int i = 0; i < clientList.size(); i++) {
            client_c = clientList.get(i);
            if (client_c.getClientID() == id) {
                try {
                    client_c.destroy();
                    client_c = null;
                    clientMap.remove(id);
                    clientList.remove(i);
                    destroy_opcreader_opc_rec_extruder(id);
                } catch (SQLException ex) {
                    loggException(ex);
                    Logger.getLogger(Server_2.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        renewClientListForAllClients();
    }

    private void destroy_opcreader_opc_rec_extruder(int client_id) {
        // Stops the client's reader if one exists; the map entry itself stays in place.
        if (opc_reader_opcrec_extruder_map.isEmpty() == false) {
            OPCReaderIF opcrif = opc_reader_opcrec_extruder_map.get(client_id);
            if (opcrif != null) {
                opcrif.stopReading();
            }
        }
    }

    /**
     * Same removal as the four-argument overload, but the count, GUI, extruder reader and
     * name-list broadcast are left unchanged.
     */
    public synchronized void removeClient(int client_id) {
        ClientConnection client_c = null;
        for (int i = 0; i < clientList.size(); i++) {
            client_c = clientList.get(i);
            if (client_c.getClientID() == client_id) {
                try {
                    client_c.destroy();
                    clientMap.remove(client_id);
                    client_c = null;
                    clientList.remove(i);
                } catch (SQLException ex) {
                    loggException(ex);
                    Logger.getLogger(Server_2.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    public void resetExecutorIpMap() {
        // Replaces the map with a new empty one, so earlier lookups see no executor IPs
        // afterwards.
        executor_ip_map = new HashMap<String, String>();
    }

    public void addToExecutorIpMap(String ip) {
        executor_ip_map.put(ip, ip);
    }

    public boolean executorMapContains(String ip) {
        return executor_ip_map.containsKey(ip);
    }

    public int getNrClients() {
        return number_of_clients;
    }

    private void exit_() {
        // Ends the restarter agent first when one is running, then exits the JVM.
        if (RestarterAgentTrigger.RESTARTER_IN_USE) {
            RestarterAgentTrigger.terminateRestarterAgent();
        }
        System.exit(0);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // Sets up error output, look and feel, and a fresh debug.txt before any argument handling
        // writes to it.
        HelpM.err_output_to_file();  //umleiten der error ausgabe in ein file
        HelpM.nimbusLookAndFeel();
        HelpM.deleteFile("debug.txt");
        Properties p = GP.MAIN_PROPERTIES;

        String argument = "";
        try {
            // With no arguments args[0] throws, and the catch sets argument to "no_arg" and runs
            // the session check; manual_start, 1 and fast_manual_start skip that check.
            argument = args[0];  //on args[0] = 1  start is from restarter agent
            HelpM.writeToFile("debug.txt", "psvm - args[0] = " + argument);
            if (argument.equals("manual_start") || argument.equals("1") || argument.equals("fast_manual_start")) {
                //Do nothing!
            } else {
                StartInRightSession.sessionChecker();
            }

        } catch (Exception ex) {
            HelpM.writeToFile("debug.txt", "empty argument:  = " + ex);
            argument = "no_arg";
            StartInRightSession.sessionChecker();
        }

        // company_name must be present: a missing property returns null and equals then throws
        // NullPointerException.
        if (p.getProperty("company_name").equals("examplecorp") && !argument.equals("fast_manual_start")) {
            HelpM.writeToFile("debug.txt", "psvm - company_name = " + p.getProperty("company_name"));
        }
        if (p.getProperty("company_name").equals("compounds")) {
            HelpM.writeToFile("debug.txt", "psvm - company_name = " + p.getProperty("company_name"));
            if (argument.equals("1")) {
                HelpM.press_away_errormessages(5);
                HelpM.writeToFile("debug.txt", "psvm codeA01 - started by restarter");
            }
        }
        RestarterAgentTrigger.PATH_TO_TRAY_ICON = "x";  //disable tray icon for server
        RestarterAgentTrigger.PROGRAM_TRAY_NAME = "x";
        RestarterAgentTrigger.TRAY_ENABLED = "false";
        // The restarter agent starts on port 3333 only when use_restart_agent is true, defaulting
        // to false.
        if (Boolean.parseBoolean(p.getProperty("use_restart_agent", "false"))) {
            HelpM.writeToFile("debug.txt", "psvm use_restart_agent = " + p.getProperty("use_restart_agent", "false"));
            RestarterAgentTrigger rat = new RestarterAgentTrigger(3333);
            rat.go();

        }


        // Listening port from the properties, 5555 when unset; a non-numeric value throws
        // NumberFormatException.
        int port = Integer.parseInt(p.getProperty("port", "5555"));
        Server_2 server = new Server_2(port);
        // The GUI is a ServerGuiB, so a port that is already taken only changes the status text in
        // run, without exiting.
        ServerGuiB sg = new ServerGuiB(server);
        GP.SERVER_GUI = sg;
        server.setServerGui(sg);
        sg.setVisible(true);
        HelpM.writeToFile("debug.txt", "psvm port = " + port);

        // With enable_opc_sql_moduls false, only the accept thread runs; by default the readers,
        // batch detectors and BufferAdd are created, and the npmc readers are then started in that
        // order.
        if (!Boolean.parseBoolean(GP.MAIN_PROPERTIES.getProperty("enable_opc_sql_moduls", "true"))) {
            sg.displayMessage("NPMS SERVICES DISABLED!");
            server.startServer();
        } else {
            sg.displayMessage("STARTING IN NORMAL MODE");
            server.startServer();
            server.start_npms_services_for_netprocmonclient();
            server.startOPCReader();
        }

    }
}
