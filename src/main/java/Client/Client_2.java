package Client;

import RallaTo.CRC;
import RallaTo.UIS;

import ForSending.CSMessage;
import ForSending.MessageFilter;

import Interfaces.ClientBasic;
import Interfaces.MyCSMessage;

import Visualisation.ComponentsC.LineChoser;
import Visualisation.ComponentsC.MyChatPanel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import supplementary.GP;
import supplementary.HelpM;

/**
 * The monitoring client (netprocmonitor.jar): its connection to the server, the buffer of the
 * signal maps and the program entry point. The window and the graphs are built by Consumer, the
 * server's messages are handled by ClientProtocol, which hands them back through the process*
 * methods.
 */
public class Client_2 extends OpcSignalProvider implements ClientBasic, Runnable {

    // the server answers a missing or empty update folder with nothing ClientProtocol waits for
    private static final int UPDATE_WAIT = 5000;
    private static final int RECONNECT_WAIT = 3000;

    private final String ip;
    private final int port;
    private final int line_id;
    private final String name = HelpM.getUserName();
    private Socket socket;
    private ClientProtocol clientProtocol;
    private Consumer consumer;
    private final LinkedList<CSMessage> message_buffer_send = new LinkedList<>();
    private MessageSenderThrC msg_sender;
    private String ID = "";
    // what comes for the window before it is built, handed on once it is
    private final LinkedList<Runnable> early = new LinkedList<>();
    private final HashMap<String, MyChatPanel> chat_panels = new HashMap<>();

    public Client_2(String ip, int port, int line_id) {
        this.ip = ip;
        this.port = port;
        this.line_id = line_id;
    }

    /**
     * Connects, checks for updates, then builds the window and asks for the signal maps. Ends the
     * program when the server is not available.
     */
    public void start() {
        initializeBufferedMsgSender();
        clientProtocol = new ClientProtocol(this);
        if (!connect()) {
            JOptionPane.showMessageDialog(null, "Server not available!", "Warning", JOptionPane.INFORMATION_MESSAGE);
            System.exit(0);
        }
        Thread thr = new Thread(this);
        thr.setName("Client-Reciever-Thr");
        thr.start();
        checkForUpdates();
        Consumer c = new Consumer(this);
        c.start();
        synchronized (early) {
            consumer = c;
            for (Runnable r : early) {
                r.run();
            }
        }
        queMessageSend(new CSMessage(CRC.GET_SIGNAL_MAP, null));
    }

    /**
     * Opens the socket and introduces this client to the server at once: the server lists every
     * connection by its type, and shows the line it has by then with the client's name.
     */
    private boolean connect() {
        try {
            socket = new Socket(InetAddress.getByName(ip), port);
        } catch (IOException ex) {
            loggEventUserMessage("connect", ip + ":" + port, "" + ex);
            return false;
        }
        send(new CSMessage(CRC.SET_LINE_ID, "" + line_id));
        send(new CSMessage(CRC.SET_CLIENT_INFO, GP.CLIENT_TYPE_NPM + ";" + name));
        return true;
    }

    /**
     * ClientProtocol shows the progress and notifies this object when the last file is verified.
     */
    private void checkForUpdates() {
        queMessageSend(new CSMessage(CRC.GET_PROG_UPDATES, UIS.UPDATE_CLIENT));
        long start = System.currentTimeMillis();
        synchronized (this) {
            try {
                wait(UPDATE_WAIT);
            } catch (InterruptedException ex) {
                Logger.getLogger(Client_2.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        if (System.currentTimeMillis() - start < UPDATE_WAIT) {
            clientProtocol.hideProgressBar();
        }
    }

    private void initializeBufferedMsgSender() {
        msg_sender = new MessageSenderThrC(this, message_buffer_send);
        Thread sender = new Thread(msg_sender);
        sender.setName("MessageSender-Thr-Client");
        sender.start();
    }

    /**
     * Connects again until the server answers, showing "Reconnecting with server.." meanwhile.
     */
    private void reconnect() {
        consumer.setMessageTypeForMyHeadInfoLabel(2);
        while (!connect()) {
            HelpM.wait_(RECONNECT_WAIT);
        }
        queMessageSend(new CSMessage(CRC.GET_SIGNAL_MAP, null));
        consumer.setMessageTypeForMyHeadInfoLabel(1);
    }

    @Override
    public void run() {
        while (true) {
            try {
                ObjectInputStream input = new ObjectInputStream(socket.getInputStream());
                input.setObjectInputFilter(MessageFilter.FILTER);
                clientProtocol.queMessageRecieve((MyCSMessage) input.readObject());
            } catch (IOException | ClassNotFoundException ex) {
                loggEventUserMessage("run", "", "" + ex);
                if (consumer == null) {
                    System.exit(0);
                }
                reconnect();
            }
        }
    }

    @Override
    public void queMessageSend(CSMessage msg) {
        synchronized (message_buffer_send) {
            message_buffer_send.add(msg);
        }
        msg_sender.wakeUp();
    }

    @Override
    public synchronized void send(CSMessage msg) {
        try {
            ObjectOutputStream output = new ObjectOutputStream(socket.getOutputStream());
            output.writeObject(msg);
            output.flush();
        } catch (IOException ex) {
            loggEventUserMessage("send", msg.getCommando(), "" + ex);
        }
    }

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        ID = id;
    }

    /**
     * The client list, the recipe, its test codes and a new batch may come while the update check
     * runs, before the window exists; the other messages answer the window's requests.
     */
    private void toConsumer(Runnable r) {
        synchronized (early) {
            if (consumer == null) {
                early.add(r);
                return;
            }
        }
        r.run();
    }

    public void updateClientList(String[] list) {
        toConsumer(() -> consumer.recieved_updateClientsList(list, name));
    }

    public void processSendUserMessage(String talk_to_client_id, String talk_to_client_name) {
        getChatPanel(talk_to_client_id, talk_to_client_name).setVisible();
    }

    public void processRecievedUserMessage(String sender_id, String sender_name, String text) {
        MyChatPanel chat = getChatPanel(sender_id, sender_name);
        chat.addMessageRecieve(text);
        chat.setVisible();
    }

    // one chat window per partner, kept when closed
    private MyChatPanel getChatPanel(String id, String talk_to_name) {
        synchronized (chat_panels) {
            MyChatPanel chat = chat_panels.get(id);
            if (chat == null) {
                chat = new MyChatPanel(this, id, talk_to_name, name, ID);
                chat_panels.put(id, chat);
            }
            return chat;
        }
    }

    public void processStepNamesToStepGraph(ArrayList<String> step_names) {
        consumer.recieved_setStepNamesForStepGraph(step_names);
    }

    public void processParamToGraph(Object obj) {
        consumer.recieved_processSetParamForGraph(obj);
    }

    public void processFailures(Object obj) {
        consumer.recieved_Failures_Materials_Data(obj);
    }

    public void processMaterials(Object obj) {
        consumer.recieved_Failures_Materials_Data(obj);
    }

    public void processRecipeChanged(MyCSMessage msg) {
        toConsumer(() -> consumer.recieved_processRecipeChanged(msg));
    }

    public void processNewBatchArrived(MyCSMessage msg) {
        toConsumer(() -> consumer.recieved_newBatchArrived(msg));
    }

    public void processTakeRecipeTestCodes(Object obj) {
        toConsumer(() -> consumer.recieved_processTakeRecipeTestCodes(obj));
    }

    public void processTakeRecipeTestCodesManualRequest(Object obj) {
        consumer.recieved_takeRecipeTestCodesManualRequest(obj);
    }

    /**
     * @param args[0] "restart" or "2" when started again by updater.jar; no other meaning here
     */
    public static void main(String[] args) {
        int line_id = new LineChoser().go();
        HelpM.setClientSideLineID(line_id);
        Properties p = GP.MAIN_PROPERTIES;
        String ip = p.getProperty("netprocmonitor_server_ip", "localhost");
        int port = Integer.parseInt(p.getProperty("port", "5555"));
        new Client_2(ip, port, line_id).start();
    }
}
