/*
 * Serves one connected client socket for the lifetime of the connection. run() reads serialized
 * CSMessage objects in a loop and queues each one for MsgRecieverThr, which hands it to
 * ServerProtocol. Replies are built from database helpers (SqlComint, SqlMixCont, SqlLab), each
 * opened per request and closed again. The replies go into a send queue that MessageSenderThrS
 * drains through send(). Signal maps are pushed into one of three bounded buffers, picked by
 * client type, and ContiniousPacketSender polls that buffer on a timer. Both queue methods lock
 * this object, the same lock the worker threads take when polling a queue.
 */
package Server;

import GarleRia.RecorderProperties;

import ForSending.CSMessage;
import ForSending.MessageFilter;

import Interfaces.ServerGuiIF;
import Interfaces.SqlComintIF;
import Interfaces.SqlLab;
import Interfaces.SqlMixContIF;

import Loggers.FileLogger;

import SQL.SqlComint;
import SQL.SqlLabCompounds;
import SQL.SqlMixCont;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.Socket;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import supplementary.GP;
import supplementary.HelpM;

public class ClientConnection extends FileLogger implements Runnable{

    /**
     * Client connection is established between client and server. Also it
     * provides comunication with database and keeps socet alive during working
     * with client.
     */

    private Socket socket;
    private ServerProtocol server_protocol;
    private Server_2 server;
    private ServerGuiIF serverGui;
    private int client_id;
    private String client_type;
    private int line_id;
    /**
     * Stays -1 until setLineID maps the line id through HelpM; the SQL helpers below are built
     * with this value, so requests answered before the client sends its line id query with -1.
     */
    private int line_nr = -1;// if npmc ir recorder or opcrecextr
    private String client_name = "NA";
    /**
     * The add methods fill these three signal buffers, and ContiniousPacketSender drains one map
     * per tick from whichever buffer matches client_type.
     */
    private LinkedList<Properties> buffer_npmc = new LinkedList(); //netprocmonitor client buffer
    private LinkedList<Properties> buffer_recorder = new LinkedList();//recorder client buffer
    private LinkedList<Properties> buffer_opcrec_extruder = new LinkedList();//opcrecextruder client buffer
    private ContiniousPacketSender continious_packet_sender;// continious sending packets to the clients 
    private SqlComintIF sql_comint;// getting information from the database
    private SqlMixContIF sql_mixcont; // getting information from the dadabase
    private SqlLab sql_lab;
    // messages from the server to the client
    private LinkedList<CSMessage> message_buffer_send = new LinkedList<>();
    /**
     * Runs on its own thread, calling send() for each message it polls from message_buffer_send,
     * the list queMessageSend adds to.
     */
    private MessageSenderThrS msg_sender;
    // messages from the client to the to server
    private LinkedList<CSMessage> message_buffer_recieve = new LinkedList<>();
    /**
     * Runs on its own thread and passes each polled message to serverProtocolProcessClientMessage.
     */
    private MsgRecieverThr msg_reciever;
    private Properties p = supplementary.GP.MAIN_PROPERTIES;
    /**
     * Chooses the query family in getStepNames, checkIfLabResults and processGetRecipeTestCodes;
     * only "compounds" and "federalmogul" are handled, with "compounds" as the default.
     */
    private String company = p.getProperty("company_name", "compounds");
    // debugg counters
    private int debugg_counter_1 = 0;

    public ClientConnection(Socket socket, Server_2 server, int clientID) {
        super("ClientConnection");
        // The worker threads start before the socket and GUI fields are set; they wait on their
        // empty queues, and queMessageSend needs serverGui, so nothing may be queued until the
        // constructor returns.
        initializeBufferSendReciveModuls();
        // saving socket and server objects used for later data exchange
        this.socket = socket;
        this.server = server;
        this.serverGui = server.getServerGui();
        // setting ID of the client in the server
        this.client_id = clientID;
        // initialising server job protocol
        this.server_protocol = new ServerProtocol(this);
    }

    private void initializeBufferSendReciveModuls() {
        this.msg_reciever = new MsgRecieverThr(this, this.message_buffer_recieve);
        Thread tMReciever = new Thread(this.msg_reciever);
        tMReciever.setName("MessageReciever-Thr-Server");
        tMReciever.start();
        this.msg_sender = new MessageSenderThrS(this, this.message_buffer_send);
        Thread tMSender = new Thread(this.msg_sender);
        tMSender.setName("MessageSender-Thr-Server");
        tMSender.start();
    }

    protected void setLineID(Object lineID) {
        // The id arrives as a String inside an Object; a non-numeric value throws
        // NumberFormatException to the caller.
        this.line_id = Integer.parseInt((String) lineID);
        this.line_nr = HelpM.Get_Line_Nr_By_LineID(this.line_id);
    }

    protected void setClientInfo(Object clientInfo) {
        String client_info = (String) clientInfo;
        // Expects "type;name": for example "netprocmonitor;Line2" gives client_type
        // "netprocmonitor" and client_name "Line2"; a missing name part throws
        // ArrayIndexOutOfBoundsException, which is caught below and sets the name to "N/A".
        String[] arr = client_info.split(";");
        if (arr == null) {
            return;
        }
        try {
            if (arr[0] != null) {
                this.client_type = arr[0];
            }
        } catch (Exception ex) {
            System.out.println(ex);
            this.client_type = "N/A";
        }
        try {
            if (arr[1] != null) {
                this.client_name = arr[1];
            }
        } catch (Exception ex) {
            System.out.println(ex);
            this.client_name = "N/A";
        }
        // Only netprocmonitor clients get their id sent back and cause the client list to be
        // renewed on all clients; the other listed types need no extra step.
        if (this.client_type.equals("netprocmonitor")) {
            String id = "" + this.client_id;
            giveConnectedClientItsID(id);
            informOtherClients();
        } else if (this.client_type.equals("mills_browser")) {
        } else if (this.client_type.equals("file_sender")) {
        } else if (this.client_type.equals("executor")) {
        }
        // sending update of the connected client to the server for displaying purpouses
        this.server.displayClientsNameAfterConnection(this.client_id, this.client_name, this.client_type, this.line_nr);
    }

    private void giveConnectedClientItsID(String client_id) {
        this.queMessageSend(new CSMessage("take_id", client_id)); 
    }

    protected void sendToGivenClient(CSMessage msg, int reciever_id) {
        this.server.sendToClientWithGivenId(msg, reciever_id);
    }

    private void informOtherClients() {
        this.server.renewClientListForAllClients();
    }

    protected void sendStepNamesToClient(String recipe, String release, boolean mc_mode) {
        // The query runs on the calling thread; only the finished reply goes through the send
        // queue.
        this.queMessageSend(new CSMessage("take_step_names", this.getStepNames(recipe, release, mc_mode)));
    }

    private Object getStepNames(String recipe, String release, boolean mc_mode) {
        // A fresh SqlComint is opened per request and closed below, so no connection is held
        // between requests; an unknown company leaves o null and a null payload is sent.
        sql_comint = new SqlComint();
        Object o = null;
        if (this.company.equals("compounds")) {
            o = sql_comint.getStepsActualRecipeCompounds(recipe, release, mc_mode);
        } else if (this.company.equals("federalmogul")) {
            o = sql_comint.getStepsActualRecipeFederalMogul(recipe, release, mc_mode);
        }
        try {
            sql_comint.close();
            sql_comint = null;
        } catch (SQLException ex) {
            Logger.getLogger(ClientConnection.class.getName()).log(Level.SEVERE, null, ex);
        }
        return o;
    }

    /**
     *
     * @param queryInfo String as: param_x;parameter_name;recipe;step_name = arguments
     */
    protected void sendParamToClient(String queryInfo) {
        this.queMessageSend(new CSMessage("take_statistical_param_x", this.getParam(queryInfo)));
    }

    private Object getParam(String queryInfo) {
        // checkIfLabResults also creates sql_lab as a side effect, and this branch relies on it,
        // so the check must come before sql_lab is used.
        if (this.checkIfLabResults(queryInfo)) {// does server export lab results?
            Object o = this.sql_lab.getLabParameter(queryInfo);
            try {
                this.sql_lab.close();
            } catch (SQLException ex) {
                this.loggException(ex);
                Logger.getLogger(ClientConnection.class.getName()).log(Level.SEVERE, null, ex);
            }
            this.sql_lab = null;
            return o;
        } else {
            // Non-lab parameters go through SqlMixCont; each reflection failure is logged and null
            // is returned, so the client still receives take_statistical_param_x, with a null
            // payload.
            this.sql_mixcont = new SqlMixCont(this.line_nr);
            try {
                Object o = this.sql_mixcont.getParam(queryInfo, this.client_id);
                try {
                    if (this.sql_mixcont instanceof SqlMixCont) {
                        this.sql_mixcont.close();
                        this.sql_mixcont = null;
                    }
                } catch (SQLException ex) {
                    this.loggException(ex);
                    Logger.getLogger(ClientConnection.class.getName()).log(Level.SEVERE, null, ex);
                }
                return o;
            } catch (NoSuchMethodException ex) {
                this.loggException(ex);
                Logger.getLogger(ClientConnection.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                this.loggException(ex);
                Logger.getLogger(ClientConnection.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalArgumentException ex) {
                this.loggException(ex);
                Logger.getLogger(ClientConnection.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InvocationTargetException ex) {
                this.loggException(ex);
                Logger.getLogger(ClientConnection.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return null;
    }

    private boolean checkIfLabResults(String queryInfo) {
        // Index 1 of the query string is the parameter name, so "param_x;temp;recipeA;step1"
        // checks "temp"; a string with no semicolon throws, is caught, and counts as not a lab
        // result.
        String[] params = queryInfo.split(";");
        try {
            String parmeter = params[1];
            if (!HelpM.getIfLabStatsResult(parmeter)) {//is it Lab Result?
                return false;
            }
            if (this.company.equals("compounds")) {//select server side lab reds
                this.sql_lab = new SqlLabCompounds(line_nr);
            } else if (this.company.equals("federalmogul")) {
                // The thrown exception is caught below and yields false, so a federalmogul lab
                // parameter falls back to the SqlMixCont path in getParam.
                throw new Exception("Lab results for Federal Mogul are not implemented yet!");
            }
            return true;
        } catch (Exception ex) {
            this.loggException(ex);
            Logger.getLogger(ClientConnection.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    protected void processGetMaterials(Object obj) {
        // Opened and closed around one query like the other handlers; the reply is queued even
        // when closing fails.
        this.sql_mixcont = new SqlMixCont(line_nr);
        Object rst = sql_mixcont.getMaterials(obj);
        try {
            this.sql_mixcont.close();
            this.sql_mixcont = null;
        } catch (SQLException ex) {
            this.loggException(ex);
            Logger.getLogger(ClientConnection.class.getName()).log(Level.SEVERE, null, ex);
        }
        this.queMessageSend(new CSMessage("take_materials", rst));
    }

    protected void processGetRecipeTestCodes(Object obj) {

        String recipe = (String) obj;
        // For federalmogul no lab query is run, so the reply is sent with a null list and the
        // request is still answered.
        if (this.company.equals("compounds")) {
            this.sql_lab = new SqlLabCompounds(line_nr);
            Object testCodesList = this.sql_lab.getLabTestCodesRecipe(recipe);
            try {
                this.sql_lab.close();
            } catch (SQLException ex) {
                loggException(ex);
                Logger.getLogger(ClientConnection.class.getName()).log(Level.SEVERE, null, ex);
            }
            this.sql_lab = null;
            this.queMessageSend(new CSMessage("take_recipe_test_codes_manual_request", testCodesList));
        } else if (this.company.equals("federalmogul")) {
            this.queMessageSend(new CSMessage("take_recipe_test_codes_manual_request", null));
        }
    }

    protected void sendFailuresToClient(Object obj) {
        Object failures = this.getFailures(obj);
        this.queMessageSend(new CSMessage("take_failures_batch_x", failures));
    }

    private Object getFailures(Object obj) {
        // Same pattern as the non-lab path of getParam: on a reflection failure null is returned
        // and queued as take_failures_batch_x.
        this.sql_mixcont = new SqlMixCont(line_nr);
        try {
            Object o = this.sql_mixcont.getFailures(obj, this.client_id);
            try {
                if (this.sql_mixcont instanceof SqlMixCont) {
                    this.sql_mixcont.close();
                    this.sql_mixcont = null;
                }
            } catch (SQLException ex) {
                this.loggException(ex);
                Logger.getLogger(ClientConnection.class.getName()).log(Level.SEVERE, null, ex);
            }
            return o;
        } catch (NoSuchMethodException ex) {
            this.loggException(ex);
            Logger.getLogger(ClientConnection.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            this.loggException(ex);
            Logger.getLogger(ClientConnection.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            this.loggException(ex);
            Logger.getLogger(ClientConnection.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            this.loggException(ex);
            Logger.getLogger(ClientConnection.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     *
     * @param file_list ArrayList<String> = ['file_path'+get_extension('file_size';'file_modified_time_stamp)]
     */
    protected void sendUpdatesToClient(Object file_list) {
        this.queMessageSend(new CSMessage("take_mc_prog_updates", file_list));
    }

    protected void sendVerificationToClient(Object file) {
        this.queMessageSend(new CSMessage("file_update_verification", file));
    }

    public String getClientName() {
        return this.client_name;
    }

    public int getLineID() {
        return this.line_id;
    }

    public String getClientType() {
        return this.client_type;
    }

    public void addToBufferNpmc(Properties oneSecSignalMap) {
        // Each call bumps the debug counter shown through serverGui.setOther slot 1.
        this.serverGui.setOther(1, "" + this.debugg_counter_1++);
        // Trims before adding, so the buffer never holds more than 10 maps; a null map is logged
        // but still added, and is later polled out as a null payload.
        this.constraintBufferSize(this.buffer_npmc, 10);
        if (oneSecSignalMap == null) {
            this.loggEventUserMessage("addToBuffer()", "", "oneSecSignalMap = null");
        }
        this.buffer_npmc.add(oneSecSignalMap);
    }

    public void addToBufferRecorder(Properties oneSecSignalMap) {
        this.constraintBufferSize(this.buffer_recorder, RecorderProperties.BUFFER_LIMIT_SERVER_SIDE);
        this.buffer_recorder.add(oneSecSignalMap);
    }

    public void addToBufferOPCRecExtruder(Properties oneSecSignalMap) {
        // Extruder clients keep at most 100 maps and recorder clients
        // RecorderProperties.BUFFER_LIMIT_SERVER_SIDE; in both cases the oldest maps are dropped
        // first.
        this.constraintBufferSize(this.buffer_opcrec_extruder, 100);
        this.buffer_opcrec_extruder.add(oneSecSignalMap);
    }

    public void startContiniousSignalSending() {
        // Each call creates a new sender whose timer polls the buffer matching client_type about
        // once a second.
        continious_packet_sender = new ContiniousPacketSender(this);
        continious_packet_sender.start();
    }

    public void createAndStartOpcReadersRecorder() {
        this.server.createAndStartOpcReadersRecorder();
    }

    public void createAndStartOpcReadersOPCRecExtruder(int ammount_of_lines) {
        this.server.createAndStartOpcReaderOPCRecExtruder(ammount_of_lines, this.client_id);
    }

    public void resetExecutorIpMap() {
        this.server.resetExecutorIpMap();
    }

    public void stopContiniousSignalSending() {
        // Requires startContiniousSignalSending to have run; otherwise continious_packet_sender is
        // null.
        continious_packet_sender.stop();
    }

    /**
     * Removes from the head until size is below maxSize, so the following add leaves at most
     * maxSize items: with maxSize 10 and 12 queued, the three oldest are dropped, leaving 9, and
     * the add brings it to 10.
     */
    private void constraintBufferSize(LinkedList<Properties> buffer, int maxSize) {
        if (buffer != null) {
            if (buffer.size() >= maxSize) {
                while (buffer.size() >= maxSize) {
                    buffer.pollFirst();
                }
            }
        }
    }

    public Properties getOneSecSignalsMapNpmc() {
        return this.buffer_npmc.pollFirst();
    }

    public Properties getOneSecSignalsMapRecorder() {
        Properties prop = this.buffer_recorder.pollFirst();
        if (prop != null) {
            // Adds to the map, for the recorder client, the number of messages still waiting in
            // the send queue.
            prop.put(RecorderProperties.__CLIENT_CON_BUFF_SIZE_PROPERTY, "" + this.message_buffer_send.size());
        }
        return prop;
    }

    public Properties getOneSecSignalMapOPCRecExtruder() {
        return this.buffer_opcrec_extruder.pollFirst();
    }

    /**
     * Counts only the netprocmonitor buffer.
     */
    public int getBufferSize() {
        return this.buffer_npmc.size();
    }

    public ServerProtocol getProtokoll() {
        return this.server_protocol;
    }

    public int getClientID() {
        return this.client_id;
    }

    public Socket getSocket() {
        return this.socket;
    }

    public Server_2 getServer() {
        return this.server;
    }

    public void removeClient() {
        this.server.removeClient(this.client_id);
    }

    /**
     * Closes the open SQL helpers, stops the packet timer if it was started, and stops both worker
     * threads; the fields are nulled, so the object cannot be used again afterwards.
     */
    public void destroy() throws SQLException {
        if (this.sql_comint != null) {
            this.sql_comint.close();
            this.sql_comint = null;
        }
        if (this.sql_mixcont != null) {
            this.sql_mixcont.close();
            this.sql_mixcont = null;
        }
        this.server_protocol = null;
        this.socket = null;
        this.buffer_npmc = null;
        if (continious_packet_sender != null) {
            this.continious_packet_sender.stop();
        }
        this.continious_packet_sender = null;
        this.msg_reciever.stop();
        this.msg_reciever = null;
        this.msg_sender.stop();
        this.msg_sender = null;
        System.gc();
    }

    public void closeSocket() {
        try {
            this.socket.close();
        } catch (IOException ex) {
            loggException(ex);
            Logger.getLogger(ClientConnection.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Synchronized on this connection, the same lock MessageSenderThrS.next takes, so adding to
     * and polling the shared list do not interleave; wakeUp then releases a sender waiting on an
     * empty queue.
     */
    public synchronized void queMessageSend(CSMessage msg) {
        message_buffer_send.add(msg);
        msg_sender.wakeUp();
        Server_2.b_sent++;
        this.serverGui.setNrBufferSent("" + Server_2.b_sent);
    }

    /**
     * Same locking as queMessageSend, but it feeds MsgRecieverThr instead.
     */
    private synchronized void queMessageRecieve(CSMessage msg) {
        message_buffer_recieve.add(msg);
        msg_reciever.wakeUp();
        Server_2.b_recieved++;
        this.serverGui.setNrBufferRecieved("" + Server_2.b_recieved);
    }

    protected void serverProtocolProcessClientMessage(CSMessage msg) {
        server_protocol.handleRequest(msg);
    }

    /**
     * Each message is written with a new ObjectOutputStream, which writes a fresh stream header,
     * so the reading side must open a new ObjectInputStream per message, as recive() does.
     */
    public synchronized void send(CSMessage msg) throws IOException {
        ObjectOutputStream output = null;
        output = new ObjectOutputStream(this.socket.getOutputStream());
        output.writeObject(msg);
        output.flush();
        Server_2.sent++;
        output.flush();
        serverGui.setNrSent("" + Server_2.sent);
    }

    private void recive() {
        try {
            System.out.println("recieved message");
            ObjectInputStream input = null;
            input = new ObjectInputStream(this.socket.getInputStream());
            // The filter is set before readObject so that it limits which classes the stream may
            // deserialize.
            input.setObjectInputFilter(MessageFilter.FILTER);
            Server_2.recieved++;
            this.serverGui.setNrRecieved("" + Server_2.recieved);
            try {
                CSMessage clMsg = (CSMessage) input.readObject();
                // A file_update_verification message goes to the protocol at once on this reading
                // thread, before the message is also queued for MsgRecieverThr.
                this.serverProtocolNotifier(clMsg);
                this.queMessageRecieve(clMsg);
                this.serverGui.displayMessage("Got " + clMsg.getCommando() + " request from: " + socket.getInetAddress() + " port: " + socket.getPort());

            } catch (ClassNotFoundException ex) {
                loggException(ex);
                Logger.getLogger(ClientConnection.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (IOException ex) {

            // A read failure, including the client closing its end, closes the socket and removes
            // the client, which also ends the loop in run().
            try {
                this.socket.close();
                this.server.removeClient(this.client_id, this.socket, this);
                Logger.getLogger(ClientConnection.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex1) {
                loggException(ex);
                System.out.println("" + ex1);
            }

        }
    }

    private void serverProtocolNotifier(CSMessage clMsg) {
        if (clMsg.getCommando().equals("file_update_verification")) {
            this.server_protocol.processFileUpdateVerification(clMsg);
        }
    }

    public void run() {
        // With a null socket there is nothing to read, so the connection tears itself down at
        // once.
        if (this.socket == null) {
            try {
                this.destroy();
            } catch (SQLException ex) {
                loggException(ex);
                Logger.getLogger(ClientConnection.class.getName()).log(Level.SEVERE, null, ex);
            }

        } else {
            // Each pass blocks in recive() for one message, until an IOException there closes the
            // socket.
            while (!this.socket.isClosed()) {
                this.recive();
            }
        }
    }
}
