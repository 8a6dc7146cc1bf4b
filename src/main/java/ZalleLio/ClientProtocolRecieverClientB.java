/*
 * Handles the receiver's side of an update round. handleRequest sends a verification request to
 * processFileExistsUpdate, which answers whether the listed file should be sent, and sends a file
 * delivery to take_update_file, which writes and counts it; it then checks for completion after
 * every message. checkIfUpdateNeeded stores the file's position in the server list and decides by
 * the local timestamp and the receiver's files-to-copy list. A round ends once the delivered count
 * equals the list size, the last verified number equals the total and no completion is recorded
 * yet, and setDownloadNotComplete reopens checking for the next round.
 */
package ZalleLio;

import RallaTo.MBC;

import Executor.ClientProtocolEx;

import ForSending.CSMessage;

import Interfaces.ClientBasic;
import Interfaces.MyCSMessage;

import Update.UpdateFileExecutor;
import Update.UpdateVerification;

import java.io.File;

public class ClientProtocolRecieverClientB extends ClientProtocolEx {

    private GUI gui;
    /**
     * Expected deliveries per round, equal to the size of the files-to-copy list and compared with
     * files_downloaded.
     */
    private int to_download;

    public ClientProtocolRecieverClientB(ClientBasic cl, GUI gui, int files_to_download) {
        super(cl);
        this.gui = gui;
        this.to_download = files_to_download;
    }

    @Override
    public void setDownloadNotComplete() {
        download_complete = false;
    }
    

    @Override
    public void handleRequest(MyCSMessage msg) {

        if (msg == null) {
            return;
        }
        if (msg.getCommando() == null) {
            return;
        }

        // Unknown commands are ignored but still reach the completion check below.
        if (msg.getCommando().equals("take_mc_prog_updates")) {
            take_update_file(msg);
        } else if (msg.getCommando().equals("file_update_verification")) {
            processFileExistsUpdate(msg);
        } 
        checkIfDownloadComplete();
    }

    @Override
    public void processTakeMcProgUpdates(MyCSMessage msg) {

        UpdateFileExecutor file = (UpdateFileExecutor) msg.getObject();
        // Directories are not written, but they still count toward files_downloaded.
        if (!file.isDirectory()) {
            file.createFileOnLocalMachine(MBC.EXECUTOR_PATH_TO_TAKE_FILES_FROM);
        }
        files_downloaded++;
    }

    @Override
    public void processFileExistsUpdate(MyCSMessage msg) {

        boolean update_needed;       
        // After completion every verification is answered false without looking at local files.
        if (download_complete) {
            update_needed = false;
        } else {            
            update_needed = checkIfUpdateNeeded(msg);          
        }

        // send back info if file should be updated or not 
        client.send(new CSMessage("file_update_verification", update_needed));
        UpdateVerification updt_ver_file = (UpdateVerification) msg.getObject();
        gui.setTitle__(updt_ver_file.fileName);

    }

    @Override
    public void checkIfDownloadComplete() {
        boolean cond_1 = to_download == files_downloaded; 
        boolean cond_2 = download_complete == false;
        boolean cond_3 = actual_file_nr == total_nr_update_files;// last file from update folder list
        // Example: with two names listed, two files received and file 7 of 7 verified, the round
        // is reset and the client notified.
        if (cond_1 && cond_2 && cond_3) {
            reset();
            notifyClient(); 
            
        }
    }

    @Override
    public void hideProgressBar() {
    }



    @Override
    public void take_update_file(MyCSMessage msg) {
        processTakeMcProgUpdates(msg);

        UpdateFileExecutor file = (UpdateFileExecutor) msg.getObject();

        String file_name_with_ext = file.getFileNameWithExt();
        gui.showMessage("Downloaded: " + file_name_with_ext);

    }


    @Override
    public boolean checkIfUpdateNeeded(MyCSMessage msg) {
        boolean update_needed = false;          
        UpdateVerification updt_ver_file = (UpdateVerification) msg.getObject();
        // These are stored before the directory check, so directories also advance the completion
        // test.
        total_nr_update_files = updt_ver_file.total_nr_files;
        actual_file_nr = updt_ver_file.file_nr;
        if (updt_ver_file.isDir) {                   
            return false;           
        }
        File file_or_dir_local;     
        if (!FILE_PATH.isEmpty()) {
            file_or_dir_local = new File(FILE_PATH + "/" + updt_ver_file.fileName);
        } else {
            file_or_dir_local = new File(updt_ver_file.fileName);
        }
        String file_path = file_or_dir_local.getPath();
        // Example: FILE_PATH mixcont and name a.jar give mixcont/a.jar, which becomes a.jar when
        // the server folder is mixcont, so the lookup is relative to the working directory.
        if (file_path.contains(MBC.EXECUTOR_PATH_TO_TAKE_FILES_FROM)) {
            file_path = file_path.replace(MBC.EXECUTOR_PATH_TO_TAKE_FILES_FROM, "");
            file_path = file_path.substring(1);
        }
        File file_ = new File(file_path);
        if (file_.exists()) {
            if (file_.lastModified() < updt_ver_file.last_modified) {               
                update_needed = true;
            }
        } else {
            update_needed = true;
        }
        // only files named in the files_to_copy list are downloaded
        ReceiverClientB rcb = (ReceiverClientB) client;
        String vericfication_file_name = updt_ver_file.fileName.toLowerCase().trim();
        // Each unmatched name resets the flag, so a listed name (compared lower-case and trimmed)
        // gives true and any other name gives false, whatever the timestamp said; only an empty
        // list keeps the timestamp result.
        for (String file_name : rcb.getFILES_TO_COPY_LIST()) {
            file_name = file_name.toLowerCase().trim();
            if (file_name.equals(vericfication_file_name)) {
                update_needed = true;
                break;
            } else {
                update_needed = false;
            }
        }
        if (update_needed) {
            if (actual_file_nr == total_nr_update_files) {
                last_file_to_download_remains = true;
            }
        }
        return update_needed;
    }
}
