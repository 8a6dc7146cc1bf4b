/*
 * Runs a background worker thread that takes server messages queued through queMessageRecieve and
 * handles each one by its command string. File-verification messages compare a remote file's
 * modification time with a local copy, tell the server whether the file is needed and count the
 * files still to come. File messages write the received file and count it as downloaded. After
 * each handled message (except commander_feedback) the two counters and the progress bar decide
 * whether the download round is finished; if so the counters are reset and every thread waiting on
 * the client object is woken.
 */
package Executor;

import RallaTo.MBC;

import Commander.ShowServerMessages;

import ZalleLio.ReceiverClient;

import ForSending.CSMessage;

import Interfaces.ClientBasic;
import Interfaces.ClientProtocolIF;
import Interfaces.MyCSMessage;

import Update.ProgressBarEx;
import Update.UpdateFileExecutor;
import Update.UpdateVerification;

import java.io.File;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import supplementary.HelpM;

/*holds logic of how to handle massages coming from server,
 *also holds information of file download progress, 
 *allows to track if the file is fully downloaded,
 *provides logic of updating program files , holds progress bar for showing to the user*/
public class ClientProtocolEx implements Runnable, ClientProtocolIF
{
    /**
     * Serves both as the channel for replies to the server and as the monitor that notifyClient
     * signals on.
     */
    public final ClientBasic client;
    /**
     * FIFO of received messages: queMessageRecieve appends under this object's lock and run takes
     * from the front.
     */
    public LinkedList<MyCSMessage>buffer_recieved   = new LinkedList<MyCSMessage>();
    /**
     * Position and total count from the latest verification message, passed to the progress bar as
     * (current, total).
     */
    public int actual_file_nr                       = 0;
    public int total_nr_update_files                = 0;
    /**
     * Raised once per verification answered with true; completion needs files_downloaded to reach
     * this value and the bar to report ready.
     */
    public int files_to_be_downloaded               = 0;
    public int files_downloaded                     = 0;
    /**
     * Set when the last file of a round (file_nr equals total) still needs downloading, so the
     * final bar step waits until that file arrives in processTakeMcProgUpdates.
     */
    public boolean last_file_to_download_remains    = false;
    public boolean download_complete                = false;
    public ProgressBarEx progressBarC;
    /**
     * Optional directory joined with "/" in front of each verified file name; when empty the name
     * is used as given.
     */
    public String FILE_PATH                         = "";
    private boolean PROGRAM_UPDATED                 = false;    
    private static final String LOG_FILE            = "executor.log";
    private ShowServerMessages showServerMessages;

//--------------------------------------------init stuff----------------------------------------------------------------   
    public ClientProtocolEx(ClientBasic cl){
        this.client = cl;
        // run never returns, so each instance keeps its own worker thread looping for the life of
        // the process.
        launchThreads();
        initShowServerMessages ();
    }

    private void initShowServerMessages() {
        // Server messages can be shown only for ClientEx clients; for any other client type the
        // field stays null.
        if(client instanceof ClientEx){
            showServerMessages = new ShowServerMessages();
        }
    }

    public boolean get_if_program_updated() {
        return PROGRAM_UPDATED;
    }
   
    private void launchThreads(){
        Thread thisThr = new Thread(this);
        thisThr.setName(this.getClass().getName()+"-Thr");
        thisThr.start();
    }
//----------------------------------------------------------------------------------------------------------------------
    
    public synchronized void queMessageRecieve(MyCSMessage msg){
        // Null messages are dropped. notify wakes the worker if it is waiting in run, so it need
        // not sit out the 5 second timeout.
        if(msg == null){return;}
        buffer_recieved.add(msg);
        notify();
    }

    public void reset(){
        actual_file_nr                      = 0;
        total_nr_update_files               = 0;
        files_to_be_downloaded              = 0;
        files_downloaded                    = 0;
        last_file_to_download_remains       = false;
        // download_complete is true only until the next message arrives, because handleRequest
        // clears it first.
        download_complete                   = true;
    }

    public void setFilePath(String name) {
        FILE_PATH = name;
    }
    
    public void handleRequest(MyCSMessage msg) {
        // Commands that match no branch still reach the completion check at the end;
        // commander_feedback returns before it.
        download_complete = false;
        if(msg == null){return;}
        
        if(msg.getCommando() == null){return;}
        else if(msg.getCommando().equals("take_mc_prog_updates")) {
            // Speedometer.start is stamped after a verification reply is sent and stop when the
            // file arrives, so the interval covers one request and its file.
            Speedometer.stop = System.currentTimeMillis();
            take_update_file(msg);
        }
        else if(msg.getCommando().equals("file_update_verification")){
            processFileExistsUpdate(msg);
            Speedometer.start = System.currentTimeMillis();
        }
        else if(msg.getCommando().equals("file_missing")){
            notifyClient();
        }
        else if(msg.getCommando().equals("abort_update")){
            abortUpdate();
        }     
        else if (msg.getCommando().equals("commander_feedback")){
          showServerMessages.displayMessage("SERVER RESPONCE = " +(String)msg.getObject());  
          return;
        }
        checkIfDownloadComplete();
    }

    public void take_update_file(MyCSMessage msg) {
        processTakeMcProgUpdates(msg);
        // The log line takes the speed string from the last calculateSpeed call, which this method
        // does not make.
        UpdateFileExecutor file = (UpdateFileExecutor) msg.getObject();
        String file_name_with_ext = file.getFileNameWithExt();
        HelpM.writeToFile(LOG_FILE,"file_created = "+file_name_with_ext + " size = " + " latency = "+Speedometer.getSpeedStr());
    }

    public void checkIfDownloadComplete() {
        if(progressBarC == null){return;}
        // Example: two verifications answered true give files_to_be_downloaded 2; once the second
        // file arrives files_downloaded is 2, and if the bar is ready the round ends. Without any
        // verification the bar is null and nothing happens.
        if(progressBarC.updateReady()  && files_to_be_downloaded == files_downloaded){        
            reset();
            notifyClient();
        }//if true download is complete
        else{
            System.out.println("checkIfDownloadComplete(): ready = "+progressBarC.updateReady()+"  to_be_down = "+files_to_be_downloaded+"  downloaded = "+ files_downloaded+
                    "\n"+"actual_file_nr = "+actual_file_nr + "  total = "+total_nr_update_files);
        }
    }

    private void abortUpdate() {
        notifyClient();
    }

    public void processFileExistsUpdate(MyCSMessage msg) {
        boolean update_needed = checkIfUpdateNeeded(msg);
        // The answer goes to the server before the counter is raised, and the counter is raised
        // only for a true answer.
        client.send(new CSMessage("file_update_verification", update_needed));
        if(update_needed){files_to_be_downloaded++;}
    }

    public void processTakeMcProgUpdates(MyCSMessage msg) {
        UpdateFileExecutor file = (UpdateFileExecutor)msg.getObject();
        // Directories are not written locally but still count toward files_downloaded.
        if(!file.isDirectory()){
            file.createFileOnLocalMachine(MBC.EXECUTOR_PATH_TO_TAKE_FILES_FROM);
        }
        files_downloaded++;
        // Only the deferred last file moves the bar here; for every other file it was moved during
        // verification.
        if(last_file_to_download_remains){
            progressBarC.go(actual_file_nr, total_nr_update_files);
        }            
    }   

    public void notifyClient(){
        // notifyAll needs the client's monitor, so it is called inside a block synchronized on
        // client.
        synchronized(client){
            client.notifyAll();
        }           
    }
    public void hideProgressBar(){
        if (progressBarC != null){progressBarC.hideProgressBar();}
    }  
    public void queMessageSend(CSMessage csm){
        client.queMessageSend(csm);
    }  
    public void setDownloadNotComplete(){
    }
    public String get_progress_bar_title(){
        if(client instanceof ReceiverClient){return "Downloading..";}
        else{return "Checking for updates..";} 
    }
    
    /**
     * Records position and total, prepares the bar, and returns true when the local copy is
     * missing or older than the remote timestamp.
     */
    public boolean checkIfUpdateNeeded(MyCSMessage msg){
        boolean update_needed                                               = false;       
        UpdateVerification updt_ver_f                                       = (UpdateVerification)msg.getObject();
        total_nr_update_files                                               = updt_ver_f.total_nr_files; 
        actual_file_nr                                                      = updt_ver_f.file_nr;
        System.out.println("isDir = "+updt_ver_f.isDir);
        System.out.println("modified"+ updt_ver_f.last_modified); 
        String title = get_progress_bar_title();     
        // A new bar is made for the first verification, or when the previous bar reports ready,
        // which marks the start of a new round.
        if(progressBarC == null)  {progressBarC = new ProgressBarEx(title, this, true);}
        
        else if (progressBarC.updateReady()){
            progressBarC = new ProgressBarEx(title, this, true);
        }
        if (updt_ver_f.isDir){
            // Directories are handed to the client's folder request list and answered false; the
            // client must be a ClientEx here or the cast throws ClassCastException.
            ClientEx clientEx = (ClientEx)client;
            clientEx.addToFolderRequestList(updt_ver_f.path,true);
            progressBarC.go(actual_file_nr, total_nr_update_files);
            return false;
        }        
        File file_or_dir_local;
        if(!FILE_PATH.isEmpty()) {
            file_or_dir_local = new File(FILE_PATH+"/"+updt_ver_f.fileName);
        }
        else{
            file_or_dir_local = new File(updt_ver_f.fileName);
        }   
        String file_path = file_or_dir_local.getPath();
        // Removes the take-files directory and the separator after it, so the check uses the
        // relative path; for example "X/a.jar" with that directory "X" becomes "/a.jar" and then
        // "a.jar".
        if(file_path.contains(MBC.EXECUTOR_PATH_TO_TAKE_FILES_FROM)){
            file_path = file_path.replace(MBC.EXECUTOR_PATH_TO_TAKE_FILES_FROM, "");
            file_path = file_path.substring(1);
        }
        File file_ = new File(file_path);      
        // An equal or newer local timestamp means no update; a missing file always needs one.
        if(file_.exists()){
            if(file_.lastModified() < updt_ver_f.last_modified){
                update_needed = true; 
            }
        }
        else{update_needed = true;}
            
        // When the last file is needed the bar step waits for its arrival; otherwise the bar moves
        // now.
        if(update_needed && actual_file_nr == total_nr_update_files) {last_file_to_download_remains = true;}
        else{progressBarC.go(actual_file_nr, total_nr_update_files);}
        HelpM.writeToFile(LOG_FILE, "act_file = "+ updt_ver_f.fileName +" | update_needed = "+update_needed);
        return update_needed;        
    }    


//-------------------------------------------main logic-------------------------------------------------------------       
    public void run(){
        // Loops forever: it handles one message per pass while the buffer is non-empty, otherwise
        // it waits.
        while(true){
            if(buffer_recieved.size()>0){
                MyCSMessage msg;
                // taken under the lock queMessageRecieve adds under, so no half-added entry is seen
                synchronized(this){
                    msg = buffer_recieved.pollFirst();
                }
                handleRequest(msg);
            }
            else{
                synchronized(this){
                    try {
                        // The timed wait makes the loop recheck the buffer at least every 5
                        // seconds even if no notify arrives.
                        wait(5000);
                    }
                    catch (InterruptedException ex) {
                        Logger.getLogger(ClientProtocolEx.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }        
        }   
    } 
 
}//class
