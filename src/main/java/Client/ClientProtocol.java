/*
 * Receives server messages on one dedicated thread and hands each to the matching handler on the
 * client, mostly by passing the message payload on. Other threads call queMessageRecieve to append
 * to a FIFO buffer and wake the thread; run takes messages off in arrival order and dispatches
 * them by command string in handleRequest. The update handlers share the counters update_file_nr
 * and total_nr_update_files and a lazily created progress bar. The client answers each file-update
 * verification with a yes/no reply. Demo recorders, when created by initDemoRecorders, also keep a
 * copy of signal maps, statistics, failures and step-name messages.
 */
package Client;

import RallaTo.CRC;
import RallaTo.SRC;
import RallaTo.UIS;

import DEMO.MultiDemoRecorderC;
import DEMO.OPCRecorderC;

import ForSending.CSMessage;
import ForSending.UserMessage;

import Interfaces.MyCSMessage;

import Loggers.FileLogger;

import Update.ProgressBarB;
import Update.UpdateFileNPM;
import Update.UpdateNotifier;
import Update.UpdateVerificationFile;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ClientProtocol extends FileLogger implements Runnable {
    
    private Client_2 client;
    /**
     * FIFO of messages waiting to be handled; it is added to and polled only while holding this
     * object's monitor, which run also waits on.
     */
    private LinkedList<MyCSMessage> buffer_recieved;
    /**
     * Counts verification replies sent; nothing here resets it, so it keeps growing across update
     * rounds and is compared with total_nr_update_files.
     */
    private int update_file_nr;
    /**
     * Taken from each incoming verification file, so it always holds the total of the most recent
     * one.
     */
    private int total_nr_update_files;
    /**
     * The recorders stay null unless initDemoRecorders has run; every handler checks for null
     * before recording.
     */
    private OPCRecorderC OPC_DEMO_RECORDER;
    private MultiDemoRecorderC STATS_DEMO_RECORDER;
    private MultiDemoRecorderC FAILURES_DEMO_RECORDER;
    private MultiDemoRecorderC STEPS_RECORDER;
    private ProgressBarB progressBarB;
    
    
    public ClientProtocol(Client_2 cl){
        super("ClientProtocol");
        buffer_recieved = new LinkedList<>();
        update_file_nr = 0;
        total_nr_update_files = 0;
        client = cl;
        // Started last, after the buffer and client are set, so the new thread never sees them
        // unset.
        launchThread();
    }
    
    private void initDemoRecorders(){
        OPC_DEMO_RECORDER = new OPCRecorderC();
        STATS_DEMO_RECORDER = new MultiDemoRecorderC(1);
        FAILURES_DEMO_RECORDER = new MultiDemoRecorderC(2);
        STEPS_RECORDER = new MultiDemoRecorderC(5);
    }
    
    private void launchThread(){
        Thread thisThr = new Thread(this);
        thisThr.setName("Client-Protocol-Thr");
        thisThr.start();
    }
    
    /**
     * notify wakes the protocol thread if it is waiting in run; the add happens under the same
     * lock, so the wake-up cannot be lost.
     */
    protected synchronized void queMessageRecieve(MyCSMessage msg){
        buffer_recieved.add(msg);
        notify();
    }
    
    /**
     * Commands are compared by string value; a command that matches none of the branches is
     * dropped without any reply or log entry.
     */
    private void handleRequest(MyCSMessage msg){
        if(msg.getCommando().equals(SRC.TAKE_SIGNAL_MAP)){
            processTakeSignalMap(msg);
        }else if(msg.getCommando().equals(SRC.RENEW_CLIENT_LIST)){
            processRenewClientList(msg);
        }else if (msg.getCommando().equals(SRC.TAKE_ID)){
            processTakeYourId(msg);
        }else if (msg.getCommando().equals(CRC.USER_MSG)){
            processUserMessage(msg);
        }else if (msg.getCommando().equals(SRC.TAKE_STEP_NAMES)){
            processTakeStepNames(msg);
        }else if (msg.getCommando().equals(SRC.TAKE_STATISTICAL_PARAM_X)){
            processTakeParamX(msg);
        }else if (msg.getCommando().equals(SRC.TAKE_FAILURES_FOR_BATCH_X)){
            processTakeFailuresForBatchX(msg);
        }else if (msg.getCommando().equals(SRC.TAKE_MATERIALS)){
            processTakeMaterials(msg);
        }else if (msg.getCommando().equals(SRC.TAKE_UPDATES)){
            processTakeMcProgUpdates(msg);
        }else if (msg.getCommando().equals(SRC.FILE_UPDATE_VERIFICATION)){
            processFileExistsUpdate(msg);
        }else if (msg.getCommando().equals(SRC.RECIPE_CHANGED)){
            processRecipeChanged(msg);
        }else if (msg.getCommando().equals(SRC.NEW_BATCH_ARRIVED)){
            processNewBatchArrived(msg);
        }else if (msg.getCommando().equals(SRC.TAKE_RECIPE_TEST_CODES)){
            processTakeRecipeTestCodes(msg);
        }
        else if (msg.getCommando().equals(SRC.TAKE_RECIPE_TEST_CODES_MANUAL_REQUEST)){
            processTakeRecipeTestCodesManualRequest(msg);
        }
    }

    private void processTakeMaterials(MyCSMessage msg) {
        client.processMaterials(msg.getObject());
    }

    private void processTakeRecipeTestCodesManualRequest(MyCSMessage msg) {
        client.processTakeRecipeTestCodesManualRequest(msg.getObject());
    }

    private void processTakeRecipeTestCodes(MyCSMessage msg) {
        client.processTakeRecipeTestCodes(msg.getObject());
    }

    private void processRecipeChanged(MyCSMessage msg) {
        client.processRecipeChanged(msg);
    }

    private void processNewBatchArrived(MyCSMessage msg) {
        client.processNewBatchArrived(msg);
    }

    private void processFileExistsUpdate(MyCSMessage msg) {
        // Must run before the counter increment, because it reads the file number and total from
        // the message and sets total_nr_update_files.
        boolean update_needed = checkIfUpdateNeeded(msg);
        // The reply reuses the same command label and carries only the boolean, so the server gets
        // one answer per verified file.
        client.send(new CSMessage(SRC.FILE_UPDATE_VERIFICATION, update_needed));
        update_file_nr++;
        if(!update_needed){
            // The notifier is consulted here only for files that need no update; files that do are
            // checked again after they arrive in processTakeMcProgUpdates.
            UpdateNotifier.checkIfUserShouldBeNotified(update_file_nr, total_nr_update_files, 0);
        }
    }

    private void processTakeFailuresForBatchX(MyCSMessage msg) {
        Object obj = msg.getObject();
        client.processFailures(obj);
        if(FAILURES_DEMO_RECORDER != null){
            FAILURES_DEMO_RECORDER.add(obj);
        }
    }

    private void processTakeMcProgUpdates(MyCSMessage msg) {
        UpdateFileNPM file = (UpdateFileNPM)msg.getObject();
        if(file.getFileNameWithExt().toLowerCase().equals("netprocmonitor.jar")){
            // the running program is not overwritten, the update is saved under a new name
            file.setFileNameWithExtension("netprocmonitor_new.jar");
        }
        // Return values 1 and 2 both mark the essential update as done; any other value leaves
        // that flag alone.
        int mode = file.createFileOnLocalMachine("netprocmonitor_new.jar");
        if(mode == 1){
            UpdateNotifier.setEssentialUpdateDone();
        }else if(mode == 2){
            UpdateNotifier.setEssentialUpdateDone();
        }
        UpdateNotifier.checkIfUserShouldBeNotified(update_file_nr, total_nr_update_files, 0);
    }
    
    public void hideProgressBar(){
        progressBarB.hideProgressBar();
    }
    
    /**
     * A file needs an update when it is missing locally or older than the sent copy: a local time
     * of 1000 against a sent 2000 gives true, while equal times give false.
     */
    private boolean checkIfUpdateNeeded(MyCSMessage msg){
        boolean update_needed = false;
        File file_local = null;
        UpdateVerificationFile updt_ver_f = (UpdateVerificationFile) msg.getObject();
        total_nr_update_files = updt_ver_f.total_nr_files;
        // The progress bar is created on the first verification message and reused for all later
        // ones.
        if(progressBarB == null){
            progressBarB = new ProgressBarB("Checking for updates please wait!");
        }
        progressBarB.go(updt_ver_f.file_nr, updt_ver_f.total_nr_files);
        // Wakes every thread waiting on the client's monitor; the notifyAll call must hold that
        // monitor, hence the synchronized block.
        if(progressBarB.updateReady()){
            synchronized(client){
                client.notifyAll();
            }
        }
        // The incoming name is lowercased before the comparison, so PROGRAM_NAME must be lower
        // case to match; the main program is looked up in the working directory and library files
        // under PROGRAM_LIB_PATH.
        if(updt_ver_f.name_with_extension.toLowerCase().equals(UIS.PROGRAM_NAME)){
            file_local = new File(updt_ver_f.name_with_extension);
        }else if(updt_ver_f.UPDATE_INSTRUCTION.equals(UIS.UPDATE_CLIENT)){
            file_local = new File(UIS.PROGRAM_LIB_PATH+"/"+updt_ver_f.name_with_extension);
        }
        System.out.println("in_sent_file = "+updt_ver_f.last_modified);
        System.out.println("existing_file = "+file_local.lastModified());
        if(file_local.exists()){
            if(file_local.lastModified() < updt_ver_f.last_modified){
                update_needed = true;
            }
        }else{
            update_needed = true;
        }
        return update_needed;
    }
    
    private void processTakeParamX(MyCSMessage msg) {
        Object obj = msg.getObject();
        client.processParamToGraph(obj);
        if(STATS_DEMO_RECORDER != null){
            STATS_DEMO_RECORDER.add(obj);
        }
    }
    
    private void processTakeStepNames(MyCSMessage msg) {
        // The cast is unchecked; a payload that is not a list of strings fails only when an
        // element is read as a String.
        ArrayList<String> step_names = (ArrayList<String>) msg.getObject();
        client.processStepNamesToStepGraph(step_names);
        if(STEPS_RECORDER != null){
            // This recorder stores the whole message, while the other recorders store only its
            // payload.
            STEPS_RECORDER.add(msg);
        }
    }

    private void processTakeYourId(MyCSMessage msg) {
        client.setID((String)msg.getObject());
    }

    private void processUserMessage(MyCSMessage msg) {
        UserMessage u_msg = (UserMessage)msg.getObject();
        String talk_to_client_name = u_msg.getSenderName();
        String talk_to_client_id = u_msg.getSenderID();
        String text_message = u_msg.getMessage();
        client.processRecievedUserMessage(talk_to_client_id, talk_to_client_name, text_message);
    }

    private void processRenewClientList(MyCSMessage msg) {
        client.updateClientList((String[])msg.getObject());
    }
    
    private void processTakeSignalMap(MyCSMessage msg){
        // A null payload is logged but still passed on to the client.
        if(msg.getObject() == null){
            loggEventUserMessage("processTakeSignalMap", "", "recieving nulls");
        }
        client.takeSignalMap(msg);
        if(OPC_DEMO_RECORDER != null){
            OPC_DEMO_RECORDER.add(msg.getObject());
        }
    }

    /**
     * Loops forever on this thread, handling one message at a time, so a slow handler delays every
     * message queued after it.
     */
    @Override
    public void run() {
        
        while(true){
            if(buffer_recieved.size() > 0){
                MyCSMessage msg;
                // taken under the lock queMessageRecieve adds under, so no half-added entry is seen
                synchronized(this){
                    msg = buffer_recieved.pollFirst();
                }
                handleRequest(msg);
            }else{
                synchronized(this){
                    try {
                        // checked again under that lock, so a message queued since the check above is not left waiting
                        if(buffer_recieved.isEmpty()){
                            wait();
                        }
                    } catch (InterruptedException ex) {
                        // An interrupt is only logged; the loop continues and checks the buffer
                        // again.
                        Logger.getLogger(ClientProtocol.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
    }
    
}
