/*
 * Stand-alone entry point for the first receiver variant. main reads the executor properties, logs
 * each value to debug.txt, copies the server folder and company into the MBC and GP globals, and
 * builds the client with the first argument. The request strings it builds are semicolon-separated
 * as command;path;separate-dir flag;company, and both the application-run and restart hooks end
 * the JVM.
 */
package ZalleLio;

import RallaTo.MBC;

import Executor.ClientEx;

import ForSending.CSMessage;

import java.util.Properties;

import javax.swing.WindowConstants;

import supplementary.GP;
import supplementary.HelpM;

public class ReceiverClient extends ClientEx {

    public ReceiverClient(boolean connect_to_server, String ip, int port, String company, String argument) {
        super(connect_to_server, ip, port, company, argument);
       
    }

    
    @Override
    public void authorization() {
        // Announces this connection to the server as a file receiver.
        send(new CSMessage("set_client_info", "file_reciever"));
    }

    @Override
    public String buildRequestString_initial(String folderName, boolean placeInSeparateDir) {
        // Example: folder setting mixcont, folderName lib and a false flag give
        // reciever_client_file_request;mixcont/lib;false followed by the company name.
        return "reciever_client_file_request" + ";" + MBC.EXECUTOR_PATH_TO_TAKE_FILES_FROM+ "/"
                + folderName + ";" + placeInSeparateDir + ";" + COMPANY_NAME;
    }

    @Override
    public String buildRequestString(String folderPath, boolean placeInSeparateDir) {
        return "reciever_client_file_request" + ";" + folderPath + ";" + placeInSeparateDir + ";" + COMPANY_NAME;
    }

    @Override
    public void chooseAndRunApplication(String title) {  
        System.exit(0);
    }

    @Override
    public void restartAfterUpdate() {
        System.exit(0);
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

        Properties p = HelpM.choose_properties("executor");
        // The result is only logged here; a missing file does not stop the run at this point.
        if (p != null && !p.isEmpty()) {
            HelpM.writeToFile("debug.txt", "properties found");
        } else {
            HelpM.writeToFile("debug.txt", "properties NOT found");
        }
        // A null properties object or a non-numeric port lands in this catch, which logs the error
        // and exits.
        try {
            connect_to_server = Boolean.parseBoolean(p.getProperty("connect_to_server", "true"));
            // host has no default, so ip is null when the key is absent.
            ip = p.getProperty("host");
            port = Integer.parseInt(p.getProperty("port", "0"));
            folder = p.getProperty("folder_on_server_to_take_from", "mixcont");
            company = p.getProperty("company","_");
        } catch (Exception ex) {
            HelpM.writeToFile("debug.txt", "Properties not correct, closing: " + ex.toString());
            System.exit(0);
        }
        /**
         * Defines from which folder on server the update files are taken
         */
        GP.EXECUTOR_COMPANY_NAME = company;
        // This must be set before the client is built, because buildRequestString_initial reads
        // it.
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
        HelpM.writeToFile("debug.txt", "company = " + company);
        
        
        try {

            // Without a first argument the index error falls to the catch, and _ is used.
            argument_ = args[0];

        } catch (Exception ex) {
            argument_ = "_";
        }

        new ReceiverClient(connect_to_server,ip, port,company,argument_);

    }
}
