/*
 * Starts a launcher client that, unless told to run off-line, connects a socket to a server,
 * downloads folders of files, and then either restarts itself through updater.jar or lets the user
 * pick an application to launch. The constructor first starts an other-instance check, then either
 * opens the chooser directly or calls start(). start() prepares the sender thread and protocol,
 * connects, starts the receive loop on clientThread, sends client info and runs getFiles. Outgoing
 * messages go through message_buffer_send to a sender thread, and incoming ones are read in run()
 * and handed to the protocol. getFiles and chooseAndRunApplication block in wait on this instance
 * until another thread notifies it.
 */
package Executor;

import RallaTo.MBC;

import Client.MessageSenderThrC;

import ForSending.CSMessage;
import ForSending.MessageFilter;

import Interfaces.ClientBasic;
import Interfaces.ClientProtocolIF;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import supplementary.GP;
import supplementary.HelpM;
import supplementary.OtherInstanceRunning;

/**
 * Class used on the client computer. Used to connect to the server, download
 * files and launch applications. ClientThread continuously listens for
 * messages coming from the server.
 *
 * Logging: * Operating system Ip address User name Version (starttime) App
 * launched
 */
public class ClientEx implements Runnable, ClientBasic {

    public String ip;
    public int port;

    /**
     * Created with this instance as its Runnable, so it runs run(); startClientThread starts it
     * only after a successful connect.
     */
    private Thread clientThread = new Thread(this);
    protected Socket socket = null;
    protected ClientProtocolIF client_protocol;
    /**
     * Counts calls to send, including those made while there is no socket.
     */
    private int sent;
    protected int recieved;
    /**
     * Outgoing queue that is handed to the sender thread as the same list object; additions here
     * lock on the list itself.
     */
    private final LinkedList<CSMessage> message_buffer_send = new LinkedList<>();
    private MessageSenderThrC msg_sender;
    /**
     * Keeps run() looping; cleared by stopRecieve, or by recieve when it finds no socket.
     */
    private boolean thread_run = true;

    AppChooser chooser;

    /**
     * Handling of requests for folder files to download
     */
    public LinkedList<FolderRequest> folderRequestList = new LinkedList<>();

    /**
     * Name of the application chosen to run.
     */
    protected String APP_TO_RUN = "";
    /**
     * Determines wheter or not the client should attempt to connect to the
     * server.
     */
    private boolean CONNECT_TO_SERVER = true;
    public String COMPANY_NAME = "";
    
    /**
     * Start option argument, for example clear_update or skip_update
     */
    private String ARGUMENT = "_";

    /**
     * Set only after connect succeeds; while false, launched apps are not reported to the server,
     * so queMessageSend is not reached on the off-line path where no sender thread exists.
     */
    boolean CONNECTED = false;
    private static final String LOG_FILE = "executor.log";

    public ClientEx(boolean connect_to_server, String ip, int port, String company, String argument)
    {
        this.ip = ip;
        this.port = port;
        this.CONNECT_TO_SERVER = connect_to_server;
        this.COMPANY_NAME = company;
        this.ARGUMENT = argument;
       
        // Starts the check for another running instance of Executor.jar
        another_instance_running();

        // With no server, start() is never called, so there is no socket, sender thread or
        // protocol; the constructor then blocks in the chooser until it is notified.
        if (!CONNECT_TO_SERVER)
        {            
            chooseAndRunApplication("MixCont Application Launcher");
            return;
        }

        start();
    }

    public void setAppChooser(AppChooser ac) {
        chooser = ac;
    }

    public ClientProtocolIF create_client_protocol() {
        // getFiles casts client_protocol to ClientProtocolEx, so an override returning another
        // type would make it throw ClassCastException.
        return new ClientProtocolEx(this);
    }

    /**
     * Starts by connecting to server, then passes auth. Then sends a request to
     * get files
     */
    public void start() {
                
        // Runs before the protocol is created and files are requested, since it may reset
        // COMPANY_NAME to "_" and delete the program files.
        checkIfClearUpdate();
        new AutomaticRestarter(this);        
        // The sender thread has to exist before any queMessageSend call, which calls wakeUp on
        // msg_sender and would throw while it is null.
        initializeBufferedMsgSender();

        client_protocol = create_client_protocol();

        // Mode 1 reports the connection attempt on its own thread, so startup does not wait for
        // the HTTP call.
        httpLogInfo(1);
        // On failure, connect itself runs the off-line chooser and returns only after that
        // finishes, so the download steps below are skipped.
        if (connect(ip)) {
            CONNECTED = true;
            startClientThread();
            // Sent directly under the send lock rather than through the queue, so it has gone out
            // before getFiles queues any file request.
            authorization();
            getFiles();

        }
    }
    
    private void another_instance_running()
    {
        // Runs the check on a separate thread so construction continues without waiting for it.
        new Thread(new OtherInstanceRunning(GP.EXECUTOR_ANOTHER_INSTANCE_RUNNING_PORT)).start();
    }
    
    private void checkIfClearUpdate()
    {
        // Exact, case-sensitive match, unlike the skip_update test in getFiles, which lowercases
        // ARGUMENT first.
        if(this.ARGUMENT.equals("clear_update"))
        {             
            this.COMPANY_NAME = "_"; // Set to default in order to get necessary files
            // Deletes under the working directory, so the following download starts from an empty
            // program folder.
            HelpM.delete_files_and_folders(".");  // Clear program files
            this.wait__(500);
        }
    }

    public void setAppToRunAfterUpdate(String app_name)
    {
        HelpM.writeToFile(LOG_FILE,"setAppToRunAfterUpdate(..) - app_to_run_after_update is set = " + app_name);
        this.APP_TO_RUN = app_name;
    }

    /**
     * Makes a connection to server, if no exception is thrown, then success.
     *
     * @param ip of server
     * @return true if success, otherwise false
     */
    public boolean connect(String ip)
    {
        // The notification is hidden on both paths before the method returns.
        LoadingNotification notification = new LoadingNotification("MCLauncher", "Connecting to server....");
        notification.show_();

        try
        {
            InetAddress adress = InetAddress.getByName(ip);           
            socket = new Socket(adress, port);
            notification.hide_();
            return true;
        }
        catch (IOException ex)
        {
            httpLogInfo(2);
            notification.hide_();
            // The dialog and the following chooser block the calling thread; the chooser path may
            // end the JVM before false is ever returned.
            JOptionPane.showMessageDialog(null, "Server not available, will continue in off-line mode", "Warning", JOptionPane.INFORMATION_MESSAGE);
            chooseAndRunApplication("MixCont Application Launcher (off-line) ");
            
            Logger.getLogger(ClientEx.class.getName()).log(Level.SEVERE, null, ex);
            notification.hide_();
            return false;
        }
    }

    public void initializeBufferedMsgSender()
    {
        // The sender gets the same list that queMessageSend fills before waking it.
        msg_sender = new MessageSenderThrC(this, message_buffer_send);
        Thread sender = new Thread(msg_sender);
        sender.setName("MessageSender-Thr-Client");
        sender.start();
    }

    private void httpLogInfo(final int mode) {
        // When HTTP logging is off, no thread is started.
        if (!GP.EXECUTOR_HTTP_LOGGING) {
            return;
        }

        Runnable x = new Runnable() {

            public void run() {

                // These values are read when the background thread runs, not when httpLogInfo is
                // called, so a later change to COMPANY_NAME can appear in the report.
                String company = COMPANY_NAME;
                String user = HelpM.getUserName();
                String os = HelpM.getOperatingSystem();
                String version = "EX:V.150610-1";
                String ip_local = HelpM.getLocalHostIp();  // Get the IP of the client

                try {
                    // Request to server: HTTP Request
                    if (mode == 1) {
                        HelpM.http_request(HelpM.logExecutorClient(company, ip_local, user, os, version));
                    } else if (mode == 2) {
                        HelpM.http_request(HelpM.logExecutorServerOffline(company, ip_local, user, os, version));
                    }

                } catch (Exception ex) {
                }
            }

        };

        Thread x2 = new Thread(x);
        x2.start();

    }

    public void authorization() {
        send(new CSMessage("set_client_info", "executor"));

    }

    public String buildRequestString_initial(String folderName, boolean placeInSeparateDir)
    {
        // Example: with server path "files", folderName "" and company "_", this returns
        // "executor_file_request;files/;false;_".
        return "executor_file_request;" + MBC.EXECUTOR_PATH_TO_TAKE_FILES_FROM + "/" + folderName + ";" + placeInSeparateDir + ";" + this.COMPANY_NAME;
    }
    
    public String buildRequestString(String folderPath, boolean placeInSeparateDir)
    {
        // Same layout as buildRequestString_initial, but uses folderPath as given, without the
        // server base path in front.
        return "executor_file_request;" + folderPath + ";" + placeInSeparateDir + ";" + this.COMPANY_NAME;
    }
    
    /**
     * Appends to the end, so folders added during a download are requested after the current one,
     * in order of arrival, by the loop in getFiles.
     */
    public synchronized void addToFolderRequestList(String folderPath, boolean placeInSeparateDir)
    {
        String requestString = buildRequestString(folderPath, placeInSeparateDir);
        this.folderRequestList.add(new FolderRequest(requestString, folderPath));  
    }

    /**
     * Sends a request 'get_executor_files' to the server for each queued
     * folder, unless skip_update is used.
     */
    public void getFiles() {

                
        // Lowercased first, so SKIP_UPDATE also skips; in that case the loop is bypassed and the
        // run goes straight to finishing.
        if (!this.ARGUMENT.toLowerCase().equals("skip_update")) {
            // Add to list
            String requestString = buildRequestString_initial("", false); // Empty folder, just the master path

            // Seeds the queue with the base folder; more folders may be added through
            // addToFolderRequestList while downloads run, and the loop continues until none are
            // left.
            folderRequestList.add(new FolderRequest(requestString, ""));

            // reference to Client Protocol
            ClientProtocolEx protocolEx = (ClientProtocolEx) client_protocol;

            // Main loop:
            while (folderRequestList.size() > 0) {

                // set folder for protocol
                protocolEx.setFilePath(folderRequestList.peekFirst().getFolder());
                // Send request
                queMessageSend(new CSMessage("get_executor_files", folderRequestList.pollFirst().getFolderRequestString()));

                // Blocks on this instance's monitor with no timeout; the loop advances only when
                // another thread notifies this object.
                wait___(); // Wait here for download to complete..
                protocolEx.hideProgressBar();
            }
        }
        
        // Finish the update, then restart or launch an application
        get_files_help_method_1();
    }
    
    /**
     * Each restart method ends the JVM once the updater process is started, so the later checks
     * run only if the earlier condition was false or exec failed.
     */
    public void get_files_help_method_1()
    {
        // stop receiving thread from server 
        queMessageSend(new CSMessage("executor_full_update_done", null));
        // Only clears the run flag; the receive thread notices it after its current blocking read
        // returns.
        this.stopRecieve();

        if (this.ARGUMENT.equals("clear_update"))
        {
            deleteClearUpdateFileAndRestart();
        }

        // Skipped when this run was itself started with clear_update, so a leftover clear-update
        // file does not trigger the same restart again.
        if (HelpM.clear_update_file_present() && !this.ARGUMENT.equals("clear_update"))
        {
            restartAfterClearUpdateFileDetected();
        }

        // After an update, the restart passes skip_update, which is the argument getFiles checks
        // to bypass the download loop.
        if (GP.EXECUTOR_PROGRAM_UPDATED) {
            HelpM.writeToFile(LOG_FILE, "main program updated = true");
            restartAfterUpdate(); // Restart application by Updater.jar
        } else {
            HelpM.writeToFile(LOG_FILE, "main program updated = false");
            chooseAndRunApplication("MixCont Application Launcher");
        }
    }

    /**
     * Untimed wait on this instance; returns after a notify or notifyAll on this object, or logs
     * and returns on interrupt.
     */
    public void wait___() {
        synchronized (this) {
            try {
                this.wait();
            } catch (InterruptedException ex) {
                Logger.getLogger(ClientEx.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
   
    /**
     * Starts a new process of Updater.jar and then closes the JVM.
     */
    public void restart() {

        wait__(100);
        // exec starts the updater without waiting for it, and this JVM then exits. The last
        // element is 0, skip_update, clear_update or delete_clear_update, depending on the method.
        // If exec throws, the error is logged and the method returns normally with this JVM still
        // running.
        String[] commands2 = {"java", "-jar", "updater.jar", "executor.jar", "0"};
        try {
            Runtime.getRuntime().exec(commands2);
            System.exit(0);
        } catch (IOException ex) {
            Logger.getLogger(ClientEx.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    public void restartAfterUpdate() {

        wait__(100);
        String[] commands2 = {"java", "-jar", "updater.jar", "executor.jar", "skip_update"};
        try {
            Runtime.getRuntime().exec(commands2);
            System.exit(0);
        } catch (IOException ex) {
            Logger.getLogger(ClientEx.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    public void restartAfterClearUpdateFileDetected() {

        wait__(100);
        String[] commands2 = {"java", "-jar", "updater.jar", "executor.jar", "clear_update"};
        try {
            Runtime.getRuntime().exec(commands2);
            System.exit(0);
        } catch (IOException ex) {
            Logger.getLogger(ClientEx.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    public void deleteClearUpdateFileAndRestart() {

        wait__(100);
        String[] commands2 = {"java", "-jar", "updater.jar", "executor.jar", "delete_clear_update"};
        try {
            Runtime.getRuntime().exec(commands2);
            System.exit(0);
        } catch (IOException ex) {
            Logger.getLogger(ClientEx.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Start the GUI, then wait for a selection from user.
     */
    public void chooseAndRunApplication(String title) {
        // A new chooser replaces any set through setAppChooser; the thread then blocks until this
        // instance is notified, and runApplication uses whatever APP_TO_RUN holds at that point.
        chooser = new AppChooser(COMPANY_NAME, this, title);
        chooser.chooseAppToRun();
        wait_();

        try {
            runApplication();
        } catch (IOException ex) {
            Logger.getLogger(ClientEx.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void httpProgramLaunchedLogging() {
        if (!GP.EXECUTOR_HTTP_LOGGING) {
            return;
        }

        Runnable x = new Runnable() {

            public void run() {

                String company = COMPANY_NAME;
                String user = HelpM.getUserName();
                String os = HelpM.getOperatingSystem();
                String version = "EX:V.150610-1";
                // Captured when the thread runs, so it reports the APP_TO_RUN current at that
                // moment.
                String launched_app = APP_TO_RUN;
                String ip_local = HelpM.getLocalHostIp();  // Get the IP of the client

                try {
                    // Request to server: HTTP Request

                    HelpM.http_request(HelpM.logExecutorClientAppLaunched(company, ip_local, user, os, version, launched_app));

                } catch (Exception ex) {

                }
            }

        };

        Thread x2 = new Thread(x);
        x2.start();

    }

    private void loggLaunchedAppsByCallingServer() {
        // Only reported over the socket connection; off-line runs have no sender thread to queue
        // to.
        if (CONNECTED == false) {
            return;
        }

        String log = format(COMPANY_NAME, HelpM.getLocalHostIp(), HelpM.getUserName(),
                HelpM.getOperatingSystem(), "EX:V.150610-1", APP_TO_RUN);

        queMessageSend(new CSMessage("executor_logg_launched_app", log));

    }

    private String format(String company, String ipLocal, String userName, String os, String ver, String launchedApp) {
        // Left-justified columns with minimum widths 15, 15, 20, 20, 15 and 20; shorter values are
        // padded with spaces and longer ones are kept whole, so company "_" becomes "_" followed
        // by 14 spaces.
        String format = "%1$-15s %2$-15s %3$-20s %4$-20s %5$-15s %6$-20s";
        String[] arr = {company, ipLocal, userName, os, ver, launchedApp};
        return String.format(format, (Object[]) arr);
    }

    /**
     * Same untimed wait as wait___, used by chooseAndRunApplication after opening the chooser.
     */
    private void wait_() {
        synchronized (this) {
            try {
                this.wait();
            } catch (InterruptedException ex) {
                Logger.getLogger(ClientEx.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Timed wait used as a pause; other threads can enter this monitor meanwhile, and a notify on
     * this instance ends it early. A value of 0 waits with no time limit.
     */
    public void wait__(int millis) {
        synchronized (this) {
            try {
                this.wait(millis);
            } catch (InterruptedException ex) {
                Logger.getLogger(ClientEx.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Checks if the application to be launched should be run as a plain Java
     * file.
     *
     * @throws IOException
     */
    protected void runApplication() throws IOException {
        // Both reports come before launching: the server one only when connected, the HTTP one
        // only when that logging is enabled.
        loggLaunchedAppsByCallingServer(); // Loggs which application is launched        
        httpProgramLaunchedLogging();

        // Check if app_to_run is a Java application?
        if (check_if_java_app()) {
            runApplicationJava();
            after_run_action();
            return;
        }

        HelpM.run_program_with_updater(APP_TO_RUN);
        after_run_action();
    }

    private void after_run_action() {
        // Without tray support the launcher exits once the app is started; with it, the chooser
        // window is hidden and the process stays alive.
        if (!GP.EXECUTOR_TRAY_ENABLED) {
            System.exit(0);
        } else {
            chooser.show_gui(false);
        }
    }

    
    private boolean check_if_java_app()
    {
       // Load map
        GP.EXECUTOR_EXE_JAVA_LIST_MAP = HelpM.properties_load_properties("executor/java_list_map.properties", false);
        
        if (GP.EXECUTOR_EXE_JAVA_LIST_MAP.isEmpty())
        {
            fillJavaListMapWithDefaultEntries();
        }
        
        Properties java_list_map = GP.EXECUTOR_EXE_JAVA_LIST_MAP; 
        Set set = java_list_map.keySet();
        Iterator it = set.iterator();
        
        while(it.hasNext())
        {
            String key = (String)it.next();
            // Keys use underscores for spaces. Example: APP_TO_RUN "Materials Scan.exe" lowercases
            // to "materials scan.exe", which contains the cleaned key "materials scan.exe", so the
            // result is true.
            key = key.replaceAll("_", " "); // clean the key
            
            // A substring match, so any name containing a key counts, not only an exact one.
            if(this.APP_TO_RUN.toLowerCase().contains(key))
            {
                return true;
            }
        }
        
        return false;
    }
    
    private void fillJavaListMapWithDefaultEntries()
    {
         GP.EXECUTOR_EXE_JAVA_LIST_MAP.put("online monitor.exe", "netprocmonitor.jar");  //NetProcMonitor.jar
         GP.EXECUTOR_EXE_JAVA_LIST_MAP.put("mills browser.exe", "millsbrowser.jar");  // MillsBrowser.jar
         GP.EXECUTOR_EXE_JAVA_LIST_MAP.put("mcreplicator.exe", "mcreplicator.jar");      
         GP.EXECUTOR_EXE_JAVA_LIST_MAP.put("mcsap_browser.exe", "mcsap.jar");
         GP.EXECUTOR_EXE_JAVA_LIST_MAP.put("sapcpmd_browser.exe", "sapcpmd.jar");
         GP.EXECUTOR_EXE_JAVA_LIST_MAP.put("materials_scan.exe", "materials_scan.jar");
    }
    
    private void runApplicationJava() throws IOException {
        
        // Continuing the example, "Materials Scan.exe" becomes "materials_scan.exe", which is a
        // key, so b_2 is true and "materials_scan.jar" is looked up.
        String app_to_run_temp = this.APP_TO_RUN.replaceAll(" ", "_").toLowerCase();
        
        // b_1 covers names already in key form; when both are false, the method returns without
        // launching anything.
        boolean b_1 = GP.EXECUTOR_EXE_JAVA_LIST_MAP.containsKey(this.APP_TO_RUN.toLowerCase());
        boolean b_2 = GP.EXECUTOR_EXE_JAVA_LIST_MAP.containsKey(app_to_run_temp);
        
        if(b_1 || b_2)
        {
          HelpM.writeToFile(LOG_FILE, "Runing application as Java");  
        }
        else
        {
           return;
        }
        
        String app_name;
        // The exact lowercased name takes priority over the underscore form.
        if(b_1)
        {
            app_name = GP.EXECUTOR_EXE_JAVA_LIST_MAP.getProperty(this.APP_TO_RUN.toLowerCase());
        }
        else
        {
           app_name = GP.EXECUTOR_EXE_JAVA_LIST_MAP.getProperty(app_to_run_temp);
        }

        HelpM.run_program_with_updater(app_name);  // Use updater to restart if necessary
    }

    public void startClientThread() {
        // The name serves as a started marker, since Thread.start may be called only once; later
        // calls do nothing.
        if (!clientThread.getName().equals("ClientThread")) {
            clientThread.setName("ClientThread");
            clientThread.start();
        }
    }

    public String getCompanyName() {
        return COMPANY_NAME;
    }

    public Socket getSocket() {
        return socket;
    }

    public void recieve() throws ClassNotFoundException {
        try {
            if (socket != null) {

                // A fresh stream per object, matching send, which writes each message with a new
                // ObjectOutputStream and so a new stream header.
                ObjectInputStream input = new ObjectInputStream(socket.getInputStream());
                // Limits deserialization to the classes MessageFilter.FILTER allows, before
                // readObject runs.
                input.setObjectInputFilter(MessageFilter.FILTER);
                // Counted before the read, so failed reads are counted too.
                recieved++;
                CSMessage sMsg = (CSMessage) input.readObject();
                client_protocol.queMessageRecieve(sMsg);

            } else {
                thread_run = false;
            }
        } catch (IOException e) {
            Logger.getLogger(ClientEx.class.getName()).log(Level.SEVERE, null, e);
            // Any I/O error on the socket, including the server closing it, ends the whole JVM.
            System.exit(0);
        }
    }

    public void stopRecieve() {
        thread_run = false;
    }

    @Override
    public void run() {
        // Each pass blocks in recieve until one message arrives; a class that cannot be found is
        // logged and reading continues.
        while (thread_run) {
            try {
                recieve();
            } catch (ClassNotFoundException ex) {
                Logger.getLogger(ClientEx.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public void queMessageSend(CSMessage msg) {
        // Locks the list because the sender thread holds the same list; the wake-up happens
        // outside the lock.
        synchronized (message_buffer_send) {
            message_buffer_send.add(msg);
        }

        msg_sender.wakeUp();
    }

    /**
     * Synchronized on this instance so two writers cannot interleave bytes on the socket; I/O
     * errors are printed and the message is dropped.
     */
    public synchronized void send(CSMessage clMsg) {
        sent++;
        if (socket == null) {
            return; // when there are no connection  
        }
        try {
            ObjectOutputStream output = new ObjectOutputStream(socket.getOutputStream());
            output.writeObject(clMsg);
            output.flush();
        } catch (IOException i) {
            System.out.println("1 --- " +i);
        }
    }

    /**
     * Creates a new client.
     *
     * @param args[0] clear_update, clears program and restarts
     * @param args[0] skip_update, skips update at start
     */
    public static void main(String[] args)
    {
        
        
        /*------------------- Properties on how to connect to server - start------------------*/
        HelpM.err_output_to_file();
        // Both files are removed at startup so they hold output from this run only.
        HelpM.deleteFile2("debug.txt");
        HelpM.deleteFile2(LOG_FILE);        
                
        boolean connect_to_server = true; // default
        String ip = "";
        String folder_on_server_to_take_from = "";
        String company = "";
        int port = 0;
        
        // If p is null, the first getProperty below throws; the catch logs it and ends the
        // program.
        Properties p = GP.EXECUTOR_PROPERTIES; 
         
        if(p != null && !p.isEmpty())
        {           
            HelpM.writeToFile(LOG_FILE, "\n\nproperties found");            
        }
        else
        {            
            HelpM.writeToFile(LOG_FILE, "\n\nproperties NOT found");
        }

        try {
                connect_to_server = GP.EXECUTOR_CONNECT_TO_SERVER;
                ip = p.getProperty("host");
                // A missing port falls back to "1111", giving 1111; a non-numeric value throws
                // NumberFormatException and exits through the catch.
                port = Integer.parseInt(p.getProperty("port", "1111"));
                folder_on_server_to_take_from = p.getProperty("folder_on_server_to_take_from", "mixcont");
                company = p.getProperty("company", "_"); // Default to get all files if not found
        }
        catch (Exception ex) {
            HelpM.writeToFile(LOG_FILE, "Properties not correct, closing: " + ex.toString());
            System.exit(0);
        }
        
        // Stored statically so buildRequestString_initial can prefix it to the initial folder
        // request.
        MBC.EXECUTOR_PATH_TO_TAKE_FILES_FROM = folder_on_server_to_take_from;
        
        GP.PROGRESS_BAR_B_IMAGE_PATH = "executor/progress_bar_icon.png";
        GP.PROGRESS_BAR_CLOSE_OPERATION =  WindowConstants.DO_NOTHING_ON_CLOSE;  
      
        
        HelpM.writeToFile(LOG_FILE, "connect_to_server = " + connect_to_server);
        HelpM.writeToFile(LOG_FILE, "ip = " + ip);
        HelpM.writeToFile(LOG_FILE, "port = " + port);
        HelpM.writeToFile(LOG_FILE, "folder = " + folder_on_server_to_take_from);
        HelpM.writeToFile(LOG_FILE, "executor_path_setting = " + MBC.EXECUTOR_PATH_TO_TAKE_FILES_FROM);
        HelpM.writeToFile(LOG_FILE, "company = " + company);        
        
        /*------------------------------------- Properties - end----------------------------*/
        
        // Optional arguments, for example "clear_update
        String argument;
        try {
            // With no arguments the index throws and the argument becomes "_", which matches none
            // of the special modes.
            argument = args[0];
        }catch(Exception ex)
        {
            argument = "_";
        }
        
        String IP = ip;
        String COMPANY = company;
        
        // In this mode the company is fixed and the server address comes from an HTTP lookup,
        // ignoring the company and host read above; a failed lookup exits.
        if(GP.EXECUTOR_HTTP_REQUEST)
        {
            COMPANY = "mixcont";
            GP.EXECUTOR_COMPANY_NAME = COMPANY; // Update back to main for later use
            
            try {
                IP = HelpM.http_request(HelpM.getIp(901));
                JOptionPane.showMessageDialog(null, new JTextArea("HTTP Request success, ip: " + IP));
                
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(null, "HTTP Request failed, exiting");
                Logger.getLogger(ClientEx.class.getName()).log(Level.SEVERE, null, ex);
                System.exit(0);
            }
            new ClientEx(connect_to_server, IP, port, COMPANY, argument);
            return;
        }

       // True when no server address is defined in the properties; the GUI is asked only when this
       // holds and the company is still empty.
       boolean cond_1 = DefineCompany.getServerIpAutoFromPropertiesIfDefined().isEmpty();
       
        if (cond_1 && COMPANY.isEmpty()) // When not found, open GUI for user
        {
            try {
                COMPANY = DefineCompany.define_company();
                IP = DefineCompany.getServerIpAuto();  
            } catch (IOException ex) {
                Logger.getLogger(ClientEx.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        // Use company and server ip from properties when defined
        if (!cond_1) {
            COMPANY = DefineCompany.getCompanyNameFromPropertiesIfDefined();
            IP = DefineCompany.getServerIpAutoFromPropertiesIfDefined();
        }


        // Ends the program when either value is still empty after the steps above, for example
        // when the GUI path threw and left COMPANY empty.
        if (COMPANY.isEmpty() || IP.isEmpty())
        {
            JOptionPane.showMessageDialog(null, "Sorry, Settings for your company not found");
            System.exit(0);
        }
        
        
       GP.EXECUTOR_COMPANY_NAME = COMPANY; // Update back to main for later use
       // The constructor does all further work, so main returns only after start() or the off-line
       // chooser has finished, unless the JVM has already exited.
       new ClientEx(connect_to_server, IP, port, COMPANY, argument);
        
    }
}
