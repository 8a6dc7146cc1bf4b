/*
 * Long-running receiver client that polls a server for a fixed set of files. start reads
 * properties/main.properties, opens the status window, builds the files-to-copy list and the
 * protocol, and blocks until a socket connects. It then calls startClientThread, announces itself
 * and starts GetFilesThr, which runs getFiles every DOWNLOAD_INTERVAL_MIN minutes while CONNECTED,
 * sending one get_executor_files request per queued folder and waiting between them. recieve reads
 * one message per call and hands it to ClientProtocolRecieverClientB; when the stream fails it
 * closes the socket, reconnects and announces itself again. CONNECTED is the flag shared between
 * threads, and the protocol reads the file list through getFILES_TO_COPY_LIST.
 */
package ZalleLio;

import RallaTo.MBC;

import Executor.ClientEx;
import Executor.FolderRequest;

import ForSending.CSMessage;
import ForSending.MessageFilter;

import Interfaces.ClientProtocolIF;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.WindowConstants;

import supplementary.GP;
import supplementary.HelpM;

public class ReceiverClientB extends ClientEx {

    /**
     * Volatile because connect and recieve set it while GetFilesThr reads it on its own thread.
     */
    public static volatile boolean CONNECTED = false;
    /**
     * Lower-cased, trimmed names are compared against it in ClientProtocolRecieverClientB, and its
     * size is the expected file count for each round.
     */
    private ArrayList<String> FILES_TO_COPY_LIST;
    private static final String PROPERTIES_PATH = "properties/main.properties";
    private GUI gui;
    private String COMPANY;
    private int DOWNLOAD_INTERVAL_MIN; 
    private int RECONNECTION_INTERVAL_MIN; 
    /**
     * Read by GuiBasic.showMessage to choose between the window and display.log.
     */
    public static boolean RUN_BY_SERVICE; 

    public ReceiverClientB(boolean connect_to_server, String ip, int port, String company, String argument) {
        super(connect_to_server, ip, port, company, argument);
        
    }

    @Override
    public boolean connect(String ip) {
        // The IOException catch covers both an unknown host and a refused connection; either way
        // false tells connect_until_connected to retry.
        try {
            InetAddress adress = InetAddress.getByName(ip);
            socket = new Socket(adress, port);
            gui.showMessage("Connection: ok");
            CONNECTED = true;
            return true;
        } catch (IOException ex) {
            gui.showMessage("Connection: failed");
            CONNECTED = false;
            return false;
        }
    }

    public void connect_until_connected() {
        while (!connect(ip)) {
            // connection  failed, wait for a while
            wait__(1000 * 60 * RECONNECTION_INTERVAL_MIN);
        }
    }

    @Override
    public void start() {
        // Order matters: properties come first because the window's showMessage reads
        // RUN_BY_SERVICE and COMPANY names the window, the window comes before the list and
        // connect, which both show messages, and the list comes before the protocol, which takes
        // its size.
        define_some_properties();
        gui = new GuiBasic(COMPANY);       
        initializeBufferedMsgSender();
        define_files_to_copy_list();
        client_protocol = create_client_protocol();      
        connect_until_connected(); // blocks until a connection is made
        startClientThread();     
        authorization();
        start_get_files_thread();
    }

    @Override
    public ClientProtocolIF create_client_protocol() {
        return new ClientProtocolRecieverClientB(this, gui, FILES_TO_COPY_LIST.size());
    }

    private void define_some_properties() {
        Properties p = HelpM.properties_load_properties(PROPERTIES_PATH,false);
        DOWNLOAD_INTERVAL_MIN = Integer.parseInt(p.getProperty("download_interval_min", "60"));
        RECONNECTION_INTERVAL_MIN = Integer.parseInt(p.getProperty("reconnection_interval_min", "60"));
        COMPANY = p.getProperty("company_name", "n/a");
        RUN_BY_SERVICE = Boolean.parseBoolean(p.getProperty("run_by_service", "false"));
        
    }
    

    private void define_files_to_copy_list() {
        // The list is created before the try, so it is never null even if loading or splitting
        // fails.
        FILES_TO_COPY_LIST = new ArrayList<>();
        try {
            Properties p = HelpM.properties_load_properties(PROPERTIES_PATH,false);

            String files_to_copy = p.getProperty("files_to_copy", "");
            gui.showMessage("Host: " + p.getProperty("host"));
            gui.showMessage("Folder on server to take from: " + p.getProperty("folder_on_server_to_take_from"));
            gui.showMessage("Files to copy: " + files_to_copy);
            // Example: a.jar;b.jar gives two entries.
            String[] arr = files_to_copy.split(";");
            FILES_TO_COPY_LIST.addAll(Arrays.asList(arr));
        } catch (Exception ex) {
            HelpM.writeToFile("debug.txt", "Define files_to_copy_list failed");
            Logger.getLogger(ReceiverClientB.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    @Override
    public void getFiles() {
        // Example: server folder mixcont gives reciever_client_file_request;mixcont/;false;_
        // queued with an empty folder, so the first round compares plain file names.
        String requestString = buildRequestString_initial("", false);
        folderRequestList.add(new FolderRequest(requestString, ""));

        ClientProtocolRecieverClientB clientB = (ClientProtocolRecieverClientB) client_protocol;
        // The loop runs until the deque is empty, so entries added during a wait are handled in
        // the same round.
        while (folderRequestList.size() > 0) {            
            // peekFirst supplies the folder to the protocol before pollFirst removes the entry and
            // takes its request string.
            clientB.setFilePath(folderRequestList.peekFirst().getFolder());
            clientB.setDownloadNotComplete();
            queMessageSend(new CSMessage("get_executor_files", folderRequestList.pollFirst().getFolderRequestString()));           
            // Blocks until this object is notified or five minutes pass, then moves on to the next
            // folder.
            wait___(); 
            gui.setTitle__("...");            
        }       
    }

    private void start_get_files_thread() {
        Thread x = new Thread(new GetFilesThr());
        x.setName("GetFiles-Thr");
        x.start();
    }

    @Override
    public void wait___() {
        synchronized (this) {
            try {
                // Example: 1000 * 60 * 5 is 300,000 ms; an interrupt is logged and the wait simply
                // ends.
                wait(1000 * 60 * 5);
            } catch (InterruptedException ex) {
                Logger.getLogger(ClientEx.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    class GetFilesThr implements Runnable {

        @Override
        public void run() {

            while (true) {
                // While disconnected the round is skipped, but the interval wait still runs.
                if (CONNECTED) {
                    getFiles();
                }
                wait__(1000 * 60 * DOWNLOAD_INTERVAL_MIN);
            }
        }
    }

    @Override
    public void authorization() {
        send(new CSMessage("set_client_info", "file_reciever"));
    }

    @Override
    public String buildRequestString_initial(String folderName, boolean placeInSeparateDir) {
        // Same layout as ReceiverClient, but the company slot is always _.
        return "reciever_client_file_request" + ";" + MBC.EXECUTOR_PATH_TO_TAKE_FILES_FROM + "/" + folderName + ";" + placeInSeparateDir + ";" + "_";
    }

    @Override
    public String buildRequestString(String folderPath, boolean placeInSeparateDir) {
        return "reciever_client_file_request" + ";" + folderPath + ";" + placeInSeparateDir + ";" + "_";
    }

    /**
     * Unlike in ReceiverClient, these hooks do nothing, so the process keeps running.
     */
    @Override
    public void chooseAndRunApplication(String title) {
    }

    @Override
    public void restartAfterUpdate() {

    }

    @Override
    public void stopRecieve() {

    }

    public ArrayList<String> getFILES_TO_COPY_LIST() {
        return FILES_TO_COPY_LIST;
    }

    @Override
    public void recieve() throws ClassNotFoundException {

        try {
            if (socket != null) {
                // Because a new ObjectInputStream is built on each call, every message must arrive
                // with its own stream header; the filter is set before readObject so it applies to
                // this message.
                ObjectInputStream input = new ObjectInputStream(socket.getInputStream());
                input.setObjectInputFilter(MessageFilter.FILTER);
                recieved++;
                CSMessage sMsg = (CSMessage) input.readObject();
                client_protocol.queMessageRecieve(sMsg);

            }
        } catch (IOException e) {
            gui.showMessage("Client disconnected");
            CONNECTED = false;
            // the dropped socket is closed before a new one takes its place
            try {
                socket.close();
            } catch (IOException ex) {
                Logger.getLogger(ReceiverClientB.class.getName()).log(Level.SEVERE, null, ex);
            }
            connect_until_connected();
            // the new connection is named to the server as the first one was
            authorization();
        }

    }

    public static void main(String[] args) {

        // file for debug info
        HelpM.err_output_to_file();
        HelpM.deleteFile("debug.txt");

        String folder, company, argument_;
        String ip;
        folder = ip = company = argument_ = "";
        int port = 0;
        boolean connect_to_server = true;

        // Same start-up as ReceiverClient.main, but it reads main.properties directly; a null
        // result or a bad port exits through the catch below.
        Properties p = HelpM.properties_load_properties(PROPERTIES_PATH,false);
        if (p != null && !p.isEmpty()) {
            HelpM.writeToFile("debug.txt", "properties found");
        } else {
            HelpM.writeToFile("debug.txt", "properties NOT found");
        }

        try {
            connect_to_server = Boolean.parseBoolean(p.getProperty("connect_to_server", "true"));
            ip = p.getProperty("host");
            port = Integer.parseInt(p.getProperty("port", "0"));
            folder = p.getProperty("folder_on_server_to_take_from", "mixcont");
            company = p.getProperty("company", "_");
        } catch (Exception ex) {
            HelpM.writeToFile("debug.txt", "Properties not correct, closing: " + ex.toString());
            System.exit(0);
        }
        /**
         * Defines from which folder on server the update files are taken
         */
        GP.EXECUTOR_COMPANY_NAME = company;
        MBC.EXECUTOR_PATH_TO_TAKE_FILES_FROM = folder;
        /**
         * init variables - ADDITIONAL PROGRESS BAR DEFINITION
         */
        GP.PROGRESS_BAR_B_IMAGE_PATH = "executor/progress_bar_icon.png";
        GP.PROGRESS_BAR_CLOSE_OPERATION = WindowConstants.DO_NOTHING_ON_CLOSE;

        HelpM.writeToFile("debug.txt", "connect_to_server = " + connect_to_server);
        HelpM.writeToFile("debug.txt", "ip = " + ip);
        HelpM.writeToFile("debug.txt", "port = " + port);
        HelpM.writeToFile("debug.txt", "folder = " + folder);
        HelpM.writeToFile("debug.txt", "executor_path_setting = " + MBC.EXECUTOR_PATH_TO_TAKE_FILES_FROM);

        try {

            argument_ = args[0];

        } catch (Exception ex) {
            argument_ = "_";
        }

        new ReceiverClientB(connect_to_server, ip, port, company, argument_);

    }

}
