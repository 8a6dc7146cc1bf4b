/*
 * Takes each command a client connection sends and runs the handler whose command name matches it
 * exactly, and most handlers either delegate to ClientConnection or reply by queuing CSMessages on
 * it. Program updates use a handshake in which the update loops send one verification per file and
 * then wait on this object's monitor. They wait until processFileUpdateVerification, which must
 * run on a thread other than the waiting one, stores the client's answer in OK_TO_UPDATE, sets OK
 * and notifies. Port redirections for the RDP commander live in static lists, so every instance
 * and connection shares them.
 */
package Server;

import RallaTo.MBC;
import RallaTo.UIS;

import PrireTo.SelectReturn;
import PrireTo.SerializableResultSet;
import PrireTo.SqlRemoteConfig;

import Commander.RdpListBuilder;

import FILESender.FileSenderFile;

import ForSending.CSMessage;
import ForSending.MBFile;
import ForSending.UserMessage;

import Interfaces.MyCSMessage;

import Loggers.SimpleLoggerLight;

import SQL.Sql_B;

import Update.UpdateFileExecutor;
import Update.UpdateFileMB;
import Update.UpdateFileNPM;
import Update.UpdateVerification;
import Update.UpdateVerificationFile;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import supplementary.GP;
import supplementary.HelpM;
import supplementary.RestarterAgentTrigger;

/**
 * There is one instance per ClientConnection. The handshake flags belong to the instance, while
 * the redirection lists and PORT_REDIRECT are static and shared by all instances.
 */
public class ServerProtocol 
{
    /**
     * This connection is the only channel for replies: every answer produced here is queued or
     * sent through it.
     */
    private ClientConnection client_connection;
    /**
     * Holds the client's answer to the most recent update verification, and is read only after OK
     * has been seen true.
     */
    private boolean OK_TO_UPDATE = false;
    /**
     * Set true when an answer has arrived. The update loops reset it to false after each answer,
     * so the next file waits for a fresh one.
     */
    private boolean OK  = false;
    /**
     * Holds at most one redirection, shared across all connections, and only useSimpleRedirect
     * sets it.
     */
    private static MyPortRedirection PORT_REDIRECT;
    public ServerProtocol( ClientConnection client_connection) 
    {               
        this.client_connection = client_connection;
       
    }    
    
    /**
     * The first matching name wins, and both get_executor_files and get_mc_prog_updates reach the
     * same update handler. An unknown name is only shown on the server GUI, and the client gets no
     * reply. A null command name throws NullPointerException at the first comparison. Many
     * handlers cast the payload to a fixed type, so a payload of another type throws
     * ClassCastException there.
     */
    protected void handleRequest(MyCSMessage msg)
    {  
        String commando = msg.getCommando();
        System.out.println("PROCESSING MSG = "+commando+" CCOn_id = "+client_connection.getClientID() );
        if( commando.equals("get_todays_records") )   
            processExternalRequestGetTodaysRecords( msg );
        else if( commando.equals("send_files_to_server") ) 
            processSendFilesToServer( msg );
        else if( commando.equals("get_executor_files") )   
            processGetExecutorFiles( msg );      
        else if( commando.equals("executor_full_update_done") )   
            processExecutorFullUpdateDone();
        else if( commando.equals("executor_logg_launched_app") )
            processLoggExecutorLaunchedApp( msg );
        else if( commando.equals("get_signal_map_recorder") )
            processGetSignalMapRecorder();
        else if( commando.equals("get_signal_map_opcrec_extruder") )
            processGetSignalMapOPCRecExtruder( msg );            
        else if( commando.equals("notifier_end_process") )
            processEndProcessFromControlNotifier( msg );
        else if( commando.equals("sql_remote_select") )
            processSqlRemoteSelectRequest( msg );
        else if( commando.equals("sql_remote_update") )
            processSqlRemoteUpdateRequest( msg );
        else if( commando.equals("qew_compound_send_csv") )    
            processRecieveCSVQewCompound( msg );        
        else if( commando.equals("qew_compound_copy_dbf") ) 
            processQewCompoundCopyDbf();
        else if( commando.equals("get_signal_map") ) 
            processGetSignalMap();                
        else if( commando.equals("stop_get_signal_map") ) 
            processStopGetSignalMap();                            
        else if( commando.equals("set_line_id") ) 
            processSetLineID( msg );       
        else if( commando.equals("set_client_info") ) 
            processSetClientInfo( msg );               
        else if( commando.equals("user_msg") )   
            processUserMessage( msg );        
        else if( commando.equals("get_step_names") )   
            processGetStepNames( msg );          
        else if( commando.equals("get_stats_param_x") )     
            processGetParamX( msg );   
        else if( commando.equals("get_failures_batch_x") )     
            processFailuresBatchX( msg );        
         else if( commando.equals("get_recipe_test_codes") )   
             processGetRecipeTestCodes( msg );          
         else if( commando.equals("get_materials") )   
             processGetMaterials( msg );         
        else if( commando.equals("get_mc_prog_updates") ) 
            processGetProgUdates( msg );                      
        else if( commando.equals("do_server_restart") ) 
            processDoServerRestart( commando );      
        else if( commando.equals("do_exit") ) 
            processDoExit( commando );                        
        else if( commando.equals("do_reset_ip_map_executor") ) 
            resetIpMapExecutor( commando );   
        else if( commando.equals("do_mc_soft_run_check") ) 
            processDoMCSoftRunCheck( commando );   
        else if( commando.equals("do_get_npms_version") ) 
            processDoGetNpmsVersion( commando );   
         else if( commando.equals("do_start_vnc") ) 
            processStartVNCServer( commando );              
        else if( commando.equals("rdp_redirection_cmd") ) 
            processRdpCommanderRequest( msg );   
         else if( commando.equals("rdp_redirection_close") ) 
             processRdpCommanderRequestClose( commando );  
         else if( commando.equals("rdp_check_active_state") ) 
             processRdpCommanderCheckClientsActiveState( msg );                 
         else if( commando.equals("rdp_get_host_list") ) 
             processRdpCommanderGetHosts( msg );                 
        else GP.SERVER_GUI.displayMessage("Unknown client command: " + commando);
    }

    private void processGetMaterials( MyCSMessage msg )
    {
        // The payload is passed unchanged; this handler queues no reply of its own.
        client_connection.processGetMaterials(msg.getObject());
    }
    
    private void processGetRecipeTestCodes( MyCSMessage msg )
    {
        client_connection.processGetRecipeTestCodes(msg.getObject());      
    }

    /**
     * The process exits with status 0 after the feedback. Unlike processDoExit, this handler
     * leaves the restarter agent untouched.
     */
    private void processDoServerRestart( String commando)
    {
       this.sendCommanderFeedBack(commando);
       HelpM.wait_(1000); // the sender thread sends the feedback before the JVM ends
       System.exit(0);
    }   
    
    private void processDoExit( String commando)
    {
       this.sendCommanderFeedBack(commando);
       // The agent is terminated before exiting, which is the only difference from the restart
       // command.
       RestarterAgentTrigger.terminateRestarterAgent();
       HelpM.wait_(1000); // the sender thread sends the feedback before the JVM ends
       System.exit(0);
    }    
    
    /**
     * After the feedback is sent, the map of executors that finished a full update is cleared. As
     * a result, the next executor_file_request from any address takes the full-update path in
     * updateMechanismV2 again. The executor folder and the .properties extension are then passed
     * to HelpM.setFilesToActDateAfterIpMapReset.
     */
    private void resetIpMapExecutor( String commando)
    {
       this.sendCommanderFeedBack(commando);
       this.client_connection.resetExecutorIpMap();  
       HelpM.setFilesToActDateAfterIpMapReset("mixcont/executor", ".properties");
    }    
    
    private void processDoMCSoftRunCheck( String commando )
    {
       // Two messages are queued in order: the feedback first, then the check's result as a
       // commander_request_responce.
       this.sendCommanderFeedBack(commando); 
       String rst = HelpM.mc_soft_run_check();
       sendCommanderRequestResponce(rst);
    }  
    
    private void processDoGetNpmsVersion( String commando )
    {
       this.sendCommanderFeedBack(commando); 
       // The reply is a fixed string that does not depend on anything at run time.
       sendCommanderRequestResponce("NPMS:V.150610-1");
    }     

    private void processStartVNCServer( String commando) 
    {
       // The client receives two feedbacks: one acknowledging the command, then one reporting
       // whether the jar started. An IOException is logged and reported as a failure.
       this.sendCommanderFeedBack(commando);        
        try 
        {
            HelpM.run_application_jar_with_argument("myvnc.jar", "start", "myvnc");    
            this.sendCommanderFeedBack("myvnc.jar, started succefully");
         } catch (IOException ex) 
            {
                Logger.getLogger(ServerProtocol.class.getName()).log(Level.SEVERE, null, ex);
                this.sendCommanderFeedBack("myvnc.jar, failed to start");
            }
        
    }         
    
private void sendCommanderFeedBack( String commando)
    {
        // Every commander feedback carries the command text behind the prefix "recieved: ".
        client_connection.queMessageSend(
                new CSMessage("commander_feedback","recieved: " + commando));
    }
    
    private void sendCommanderRequestResponce(String responce ) 
    {
        client_connection.queMessageSend(
                new CSMessage("commander_request_responce",responce));    }  
    
    private void processFailuresBatchX( MyCSMessage msg )
    {
        client_connection.sendFailuresToClient(msg.getObject());
    }
    
    private void processSendFilesToServer( MyCSMessage msg )
    {
        // The payload must be a FileSenderFile, and it writes itself to this machine. No reply is
        // queued.
        FileSenderFile file = (FileSenderFile)msg.getObject();      
        file.createFileOnLocalMachine();
    }  

    private void processExternalRequestGetTodaysRecords( MyCSMessage msg )
    {
        // A numeric payload is used as a key into TODAYS_RECORDS_PATH_MAP; for example "1" selects
        // the folder mapped to "1". Any other payload is taken as a path. A path that does not
        // exist, or one outside both line folders, ends the request silently with no reply.
        String client_msg = (String) msg.getObject();
        File f;
        if( HelpM.isNumber(client_msg) )
            f = new File( MBC.TODAYS_RECORDS_PATH_MAP.get(client_msg) );
        else
            f = new File( client_msg );
        if( !f.exists() )
            return;        
        // a folder named by its path is served only when it lies inside a line's records folder
        if( !is_inside_folder( f, MBC.TODAYS_RECORDS_PATH_MAP.get("1") )
            && !is_inside_folder( f, MBC.TODAYS_RECORDS_PATH_MAP.get("2") ) )
            return;
            // Each entry whose path contains ".txt" anywhere is sent. Because this is a substring
            // match on the whole path, a name such as data.txt.old matches too.
            File[] flist = f.listFiles();  
            for(File file: flist)
            {
                if( file.getPath().contains(".txt")  )
                {
                    try 
                    {
                        // HelpM.zip_file is asked to write the entry's path with ".gz" appended.
                        // If it throws IOException, the error is logged and the send below is
                        // still attempted.
                        HelpM.zip_file(file.getPath(), file.getPath()+".gz");
                    } catch (IOException ex) 
                    {
                        Logger.getLogger(ServerProtocol.class.getName()).log(Level.SEVERE, null, ex);
                    } 
                    // The .gz copy is wrapped in an MBFile, queued as take_todays_records, and
                    // then deleted, leaving only the .txt entries in the records folder.
                    File f_to_send = new File( file.getPath() + ".gz" );
                    CSMessage csm = new CSMessage( "take_todays_records",
                            new MBFile( f_to_send )  ); 
                    client_connection.queMessageSend(csm); 
                    f_to_send.delete();
                } 
            }    
    }    


    /**
     * The payload must be a Boolean. The answer is stored before OK is set, so a waiting loop that
     * sees OK also sees the answer. notify wakes one waiter, and the loops also recheck every 500
     * ms on their own.
     */
    protected synchronized void processFileUpdateVerification( MyCSMessage msg )
    {       
        OK_TO_UPDATE = (Boolean) msg.getObject();
        OK = true;
        notify();
    }
    
    private void processGetExecutorFiles( MyCSMessage msg )
    { 
        processGetProgUdates( msg );
    }
    
    private void processExecutorFullUpdateDone()
    {
        // The client's IP is recorded in the executor map. Later executor requests from that
        // address that carry a company name then get only the .exe files.
        client_connection.getServer().addToExecutorIpMap( get_client_ip() );
    }
    
    private void processLoggExecutorLaunchedApp( MyCSMessage msg )
    {
       String msg_to_log = (String) msg.getObject();
       // The payload string is appended to mclauncher.log.
       SimpleLoggerLight.logg("mclauncher.log", msg_to_log);
    }    
    
    /**
     * The instruction string chooses the folder and the send mode. For example,
     * "executor_file_request;updates/exec;false;compounds" gives folder updates/exec,
     * place_in_own_dir false, company compounds and mode 3. The executor branch uses contains
     * rather than equals, so text around the request name still matches. Any Throwable, including
     * a missing field or an interrupted wait, is only logged, and the client then gets no further
     * reply.
     */
    private synchronized void processGetProgUdates( MyCSMessage msg )
    {
        // The modes are: 0 for no matching instruction, 1 for UpdateFileNPM sends, 2 for
        // UpdateFileMB sends and 3 for executor files through updateMechanismV2.
        int mode = 0;
        String update_instruction = (String) msg.getObject();
        File file = null;
        String company_name = "";
        boolean place_in_own_dir = false;
        try
        {
            if( update_instruction.equals("update_client") ) 
            {  
                file = new File( UIS.UPDATE_CLIENT_PATH );   
                mode = 1;
            }
            else if( update_instruction.equals("update_mc_software") ) 
            {  
                file = new File( UIS.UPDATE_MC_SOFTWARE_PATH ); 
                mode = 1;
            }
            else if( update_instruction.equals("update_mills_browser") )
            {  
                // This relative folder is resolved against the server's working directory.
                file = new File( "client_update_mb" ); 
                mode = 2;
            }
            else if( update_instruction.contains("executor_file_request") ||
                     update_instruction.contains("reciever_client_file_request") )
            {
                // format: <request>;<dir>;<place_in_own_dir>;<company_name>
                String[] arr = update_instruction.split(";");
                file = new File( arr[1] );
                // the folder named by the client is served only inside the server's working folder
                if( !is_inside_folder( file, "." ) )
                    file = null;
                place_in_own_dir = Boolean.parseBoolean( arr[2] );
                company_name = arr[3];
                mode = 3;
            }
            // An unknown instruction or a folder rejected by the containment check ends up here,
            // and then file_missing is the only reply.
            if( !HelpM.file_exists(file) )
            {
                send_file_missing_command_to_client();
                return; 
            } 
            // Modes 1 and 2 use the Boolean verification flow of updateMechanismV1, while mode 3
            // uses updateMechanismV2 with the company-based filtering.
            if( mode == 1 || mode == 2 )
                updateMechanismV1( file, mode, update_instruction );
            else if( mode == 3 )
                 updateMechanismV2( file, mode, update_instruction, 
                          company_name, place_in_own_dir );
        } catch (Throwable ex) 
        {
            Logger.getLogger(ServerProtocol.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    private void send_abort_update_command_to_client()
    {
        // updateMechanismV2 sends this when it has sent no verification at all.
        client_connection.queMessageSend(new CSMessage("abort_update",null) );
    } 
    
    private void send_file_missing_command_to_client()
    {
        client_connection.queMessageSend(new CSMessage("file_missing",null) );
    }  
    
    /**
     * For each entry of the folder, the client gets a verification with the modification time,
     * path, name, a 1-based index and the entry count, for example 1/3, 2/3 and 3/3 for three
     * entries. The loop then waits for the answer and sends the file only if it was true. wait
     * releases this object's monitor, so processFileUpdateVerification can enter it. An empty
     * folder sends nothing and no abort. If the path is a plain file, listFiles returns null and
     * the loop throws into the caller's handler.
     */
    private synchronized void updateMechanismV1(File f, int mode, String update_instruction) throws InterruptedException
    {
        File[] flist = f.listFiles();  
        int file_count = 1;
        for(File file: flist)
        {
            client_connection.sendVerificationToClient( new UpdateVerificationFile(
                                                        file.lastModified(),
                                                        file.getPath(),
                                                        file.getName(),
                                                        update_instruction,
                                                        file_count,
                                                        flist.length) 
                                                                             );
            // wait for the client's answer via processFileUpdateVerification
            while(!OK)
                wait(500);
            // The flag is cleared before acting on the answer, so the next file cannot pass its
            // wait on this one's answer.
            OK = false;    
            if( OK_TO_UPDATE )
            {
                if( mode == 1 )
                    client_connection.sendUpdatesToClient( new UpdateFileNPM(file, update_instruction, file_count, flist.length ) );

                else if( mode == 2 )
                    client_connection.sendUpdatesToClient(new UpdateFileMB(file, update_instruction, file_count, flist.length ));

                System.out.println("SENT Updates to client ");
            }
            else {System.out.println("NOT SENT Updates to client ");}
            // The index counts every entry, including those the client declined.
            file_count++;
        }
    }
    
    private String get_client_ip()
    {
       // This is the textual address of the remote end of the socket, and it is the key used in
       // the executor map.
       return client_connection.getSocket().getInetAddress().getHostAddress();
    }  
    
    /**
     * True when f is the folder itself or lies inside it, with ".." and links resolved.
     */
    private boolean is_inside_folder( File f, String folder )
    {
        try
        {
            // Path.startsWith compares whole name elements, so /srv/data2 is not inside /srv/data,
            // while ./a/../b is inside "." once resolved. An IOException counts as outside.
            return f.getCanonicalFile().toPath().startsWith( new File( folder ).getCanonicalFile().toPath() );
        } catch (IOException ex)
        {
            return false;
        }
    }
    
    /**
     * The update is full unless three things hold: place_in_own_dir is false, the company name is
     * not "company_not_in_use" or "_", and the client's IP is already in the executor map. A
     * partial update offers only names containing ".exe", and its total counts only those. For
     * example, with a.exe, b.dll and c.exe, a partial update sends verifications 1/2 and 2/2 and
     * skips b.dll. When no verification is sent at all, because the folder is empty or a partial
     * update finds no .exe, the client is told abort_update.
     */
    private synchronized void updateMechanismV2(File f, int mode, String update_instruction, String company_name, boolean place_in_own_dir ) 
            throws InterruptedException
    {
       File[] flist = f.listFiles();      
       int file_count = 1;
       String host_ip = get_client_ip();
       boolean full_update = true;
       // Only the two sentinel names are compared in lower case. The filtering methods compare
       // company_name as given, case-sensitively.
       String c_name = company_name.toLowerCase();
       if( !place_in_own_dir 
           && 
           !c_name.equals("company_not_in_use")
           &&
           !c_name.equals("_")           
         )
       {
        if(client_connection.getServer().executorMapContains(host_ip))  
            full_update = false;
        else 
            full_update = true;
       }
       int sent_verifications = 0;
       for(File file: flist)
        {      
            
            // The total is recomputed on every pass but gives the same value each time.
            int total_nr_files =  flist.length;
            if( !full_update )
            {
                total_nr_files = calcTotalNrFiles(company_name, flist);
            }            
             String file_name = file.getName();
             if( check_if_verifications_shall_be_sent(company_name, file_name, full_update) )
            {
                sent_verifications++;
                client_connection.sendVerificationToClient( new UpdateVerification(                                                        
                                                        file,
                                                        update_instruction,
                                                        file_count,                                      
                                                        total_nr_files) 
                                                                             );

                while(!OK)
                    wait(500);
                // This is the same reset as in updateMechanismV1, so each verification waits for
                // its own answer.
                OK = false; 
         
                if( OK_TO_UPDATE )
                {
                    // The only caller passes mode 3, so an accepted file is always sent as an
                    // UpdateFileExecutor.
                    if( mode == 3 )//file is an executor
                    {
                        client_connection.sendUpdatesToClient(
                                new UpdateFileExecutor(file, update_instruction ));
                    }
                }
                // Unlike updateMechanismV1, the index advances only for files actually offered, so
                // it stays in step with the filtered total.
                file_count++;
            }
        }  
       if( sent_verifications == 0 )
        send_abort_update_command_to_client();
    }
    
    /**
     * Every company branch applies the same rule: a full update offers every file, and a partial
     * one offers only names containing ".exe".
     */
    private boolean check_if_verifications_shall_be_sent( String company_name, String file_name, 
                                boolean full_update )
    {
        if( company_name.equals("compounds") )
        {
            if( !full_update )
                if( !file_name.contains(".exe") )
                    return false;
        }
        else if( company_name.equals("federalmogul") )
        {
            if( !full_update )
                if( !file_name.contains(".exe") )
                    return false;
        }
        else
            if( !full_update )
                if( !file_name.contains(".exe") )
                    return false;  
        return true;
    }
    
    /**
     * All three branches count names containing ".exe". This matches the filter above, so the
     * total sent equals the number of verifications.
     */
    private int calcTotalNrFiles( String company_name, File[] flist )
    {
        if( company_name.equals("compounds") )
            return countFilesContaining(flist, ".exe");
        else if( company_name.equals("federalmogul") )
            return countFilesContaining(flist, ".exe");        
        else
            return countFilesContaining(flist, ".exe"); 
    }
    
    private int countFilesContaining( File[] flist, String criteria )
    {
        int files_which_meets_criteria = 0;
        for(File file: flist)
        {
            // This is a substring match on the name, so tool.exe.bak counts as well as tool.exe.
            if( file.getName().contains(criteria) )
                files_which_meets_criteria++;
        }
        return files_which_meets_criteria;
    }

    private void processGetParamX( MyCSMessage msg  )
    {
        // The payload string is passed as is; ClientConnection produces the reply.
        client_connection.sendParamToClient((String)msg.getObject());    
    }

    private void processGetStepNames( MyCSMessage msg  )
    {
        // The payload format is "recipe;release;flag", for example " R1 ; 2 ; true" gives R1, 2
        // and true after trimming. parseBoolean yields false for anything other than "true" in any
        // case. Fewer than three fields throw ArrayIndexOutOfBoundsException here.
        String recipe_release = (String)msg.getObject();
        String arr[] = recipe_release.split(";");
        String recipe = arr[0].trim();
        String release = arr[1].trim();
        boolean mc_mode = Boolean.parseBoolean(arr[2].trim());
        client_connection.sendStepNamesToClient(recipe, release, mc_mode);  
        
    }    

    private void processUserMessage( MyCSMessage msg  )
    {
        // The whole message, not just its payload, is forwarded to the client whose id is the
        // receiver id. A non-numeric id throws NumberFormatException at parseInt.
        CSMessage message = (CSMessage) msg;
        UserMessage u_msg = (UserMessage)msg.getObject();
        String reciever_id = u_msg.getRecieverID();
        client_connection.sendToGivenClient(message, Integer.parseInt(reciever_id));
        
    }     

    private void processGetSignalMap(  )
    {
       // This starts the continuous signal stream on the connection, and stop_get_signal_map ends
       // it.
       client_connection.startContiniousSignalSending();
    }  
    
    private void processGetSignalMapRecorder(  )
    {
       // The recorder's OPC readers are created and started first, and the continuous sending
       // begins only afterwards.
       client_connection.createAndStartOpcReadersRecorder();
       client_connection.startContiniousSignalSending();
    } 
    
    private void processQewCompoundCopyDbf(  )
    {
        // The properties file is loaded again on each call, so edits take effect without a
        // restart. A missing key yields an empty path.
        String dbf_path_src = getQewProps().getProperty("dbf_path_src", "");
        String dbf_path_dest = getQewProps().getProperty("dbf_path_dest", "");
        // Only files with these three extensions are copied, and the connection is handed to the
        // copier.
        MyCopyDir mcd = new  MyCopyDir(client_connection,new String[]{".dbt", ".dbf", ".ndx"});
        mcd.COPY( new File( dbf_path_src ), new File( dbf_path_dest ) );
    }      
    
    private Properties getQewProps()
    {
        return HelpM.properties_load_properties("properties/qew.properties", false);
    }
    
    private void processRecieveCSVQewCompound( MyCSMessage msg )
    {
        // The file at csv_file_path is replaced by the payload. The client is answered under the
        // same command name with a Boolean telling whether the write succeeded.
        String csv_content = (String)msg.getObject();
        String csv_file_path = getQewProps().getProperty("csv_file_path", "");
        if( HelpM.writeToFileNoAppend(csv_file_path, csv_content) )
            client_connection.queMessageSend(
                    new CSMessage("qew_compound_send_csv",true) );
        else
            client_connection.queMessageSend(
                    new CSMessage("qew_compound_send_csv",false) );
            
    }    
    
    private void sendFeedBackAnyClient(String message)
    {
        client_connection.queMessageSend(
                    new CSMessage("feedback",message) );
    }
    
    private void processSqlRemoteUpdateRequest(MyCSMessage msg)
    {
        // A new connection is opened for each request and closed at the end. The reply pairs the
        // request's NR with the affected-row count, so the client can match replies to requests.
        // Every failure yields a null sql_remote_update payload plus a text message on
        // sql_remote_feedback.
        SqlRemoteConfig rc = (SqlRemoteConfig) msg.getObject();
        // Connection errors are only logged inside this call and an unconnected Sql_B comes back,
        // so isConnected is the failure test.
        Sql_B sql_b = sqlRemoteConnectSql(rc);
        if(sql_b.isConnected() == false)
        {
            // the caller waits for an answer: it gets none, as for a failed update
            client_connection.queMessageSend(
                                    new CSMessage("sql_remote_update", null )  );
            this.sendSqlRemoteFeedBack("Connection failed for: "+rc.getQuery());
            return;
        }
        try 
        {
            int ret = sql_b.update(rc.getQuery());
            client_connection.queMessageSend(
                                    new CSMessage("sql_remote_update",
                                    new SelectReturn(rc.getNR(), ret)        )   ); 
            this.sendSqlRemoteFeedBack("Update opertaion "+rc.getNR() + " complete!");
        }                                          
        catch (SQLException ex) 
        { 
            client_connection.queMessageSend(
                                    new CSMessage("sql_remote_update", null )  );  
            this.sendSqlRemoteFeedBack("Failed to execute update: "+ex);
            Logger.getLogger(ServerProtocol.class.getName()).log(Level.SEVERE, null, ex); 
        }              

        // The connection is closed after either a successful update or a SQLException.
        this.sqlRemoteCloseSql(sql_b);
    }    
    
    private void processSqlRemoteSelectRequest(MyCSMessage msg)
    {
        // This follows the same flow as the update handler. The ResultSet is copied into a
        // SerializableResultSet and sent paired with the request's NR.
        SqlRemoteConfig rc = (SqlRemoteConfig) msg.getObject();
        SerializableResultSet srs;
        Sql_B sql_b = sqlRemoteConnectSql(rc);
        if(sql_b.isConnected() == false)
        {
            // the caller waits for an answer: it gets none, as for a failed select
            client_connection.queMessageSend(
                                    new CSMessage("sql_remote_select", null )  );
            this.sendSqlRemoteFeedBack("Connection failed for: "+rc.getQuery());
            return;
        }
        try 
        {
            ResultSet rs = sql_b.execute(rc.getQuery());
            srs = new  SerializableResultSet(rs); 
            client_connection.queMessageSend(
                                    new CSMessage("sql_remote_select",
                                    new SelectReturn(rc.getNR(), srs)        )   ); 
            this.sendSqlRemoteFeedBack("Select opertaion "+rc.getNR() + " complete!");
        }                                          
        catch (SQLException ex) 
        { 
            client_connection.queMessageSend(
                                    new CSMessage("sql_remote_select", null )  );  
            this.sendSqlRemoteFeedBack("Failed to execute select: "+ex);
            Logger.getLogger(ServerProtocol.class.getName()).log(Level.SEVERE, null, ex); 
        }              

        // The connection is closed after either a successful select or a SQLException.
        this.sqlRemoteCloseSql(sql_b);
    }

    private void sqlRemoteCloseSql( Sql_B sql_b )
    {
        try 
        { 
            // A failure to close is only logged; the reply has already been queued by then.
            sql_b.close();
        } 
        catch (SQLException ex) 
        {
            Logger.getLogger(ServerProtocol.class.getName()).log(Level.SEVERE, null, ex);
        }
    }        
    
    /**
     * When useJtds is set, the jTDS connect is used with the port as a string and the configured
     * instance. Otherwise connect_jdbc gets host, port, database and credentials. An Sql_B is
     * returned in every case, connected or not.
     */
    private Sql_B sqlRemoteConnectSql( SqlRemoteConfig rc )
    {
        Sql_B sql_b = new Sql_B(false);
        if( rc.useJtds() == true)
        {
            try 
            { 
                sql_b.connect_tds(rc.getHost(), 
                            ""+rc.getPort(), 
                            rc.getDbName(), 
                            rc.getUser(),
                            rc.getPass(),
                            false,
                            null,
                            rc.getJtdsInstance()                        
                );             
            }                       
            catch (SQLException ex) 
            {
                Logger.getLogger(ServerProtocol.class.getName()).log(Level.SEVERE, null, ex); 
            }
        }
        else
        {
            try 
            { 
                sql_b.connect_jdbc(rc.getHost(), 
                            ""+rc.getPort(), 
                            rc.getDbName(), 
                            rc.getUser(),
                            rc.getPass()
                );             
            }                       
            catch (SQLException ex) 
            {
                Logger.getLogger(ServerProtocol.class.getName()).log(Level.SEVERE, null, ex); 
            }
        }        
        
       return sql_b;
    }
    
    private void sendSqlRemoteFeedBack( String message )
    {
        client_connection.queMessageSend(
                    new CSMessage("sql_remote_feedback",message) );
    }

    private void processGetSignalMapOPCRecExtruder(MyCSMessage msg  )
    {
       int line = Integer.parseInt( (String) msg.getObject() );
       client_connection.createAndStartOpcReadersOPCRecExtruder(line);
       client_connection.startContiniousSignalSending();
    }

    private void processEndProcessFromControlNotifier( MyCSMessage msg  )
    {
       // An Integer payload is a PID and a String payload is a process name. Each path checks that
       // the process is running before ending it and replies with which case applied. A payload of
       // any other type gets no reply.
       if(msg.getObject() instanceof Integer)
       {
           int pid = (Integer) msg.getObject();
           if(HelpM.processRunning(pid) == false )
           {
               this.sendFeedBackToNotifier("PID: "+pid+" not running");
           }
           else
           {
               HelpM.terminate_process_no_external_apps_in_use(pid);
               this.sendFeedBackToNotifier("Process with PID: "+pid+" ended");
           }
       }
       else if (msg.getObject() instanceof String)
       {
           String processName = (String) msg.getObject();
           if(HelpM.processRunning(processName) == false )
           {
               this.sendFeedBackToNotifier("Process: "+processName+" not running");
           }
           else
           {
               HelpM.terminate_process_no_external_apps_in_use(processName);
               this.sendFeedBackToNotifier("Process: "+processName+" was ended");
           }       
       }
    }

    private void sendFeedBackToNotifier( String message )
    {
        client_connection.queMessageSend(
                    new CSMessage("notifier_feedback",message) );
    }

    private void processRdpCommanderGetHosts( MyCSMessage msg )
    {
        // The host list is built in remote mode with this connection. No reply is queued in this
        // method itself.
        RdpListBuilder builder = new RdpListBuilder();
        builder.build(RdpListBuilder.BUILD_MODE_REMOTE, client_connection);
    }  
    
    private void processRdpCommanderCheckClientsActiveState( MyCSMessage msg )
    {
        // The pings run on a separate thread, so handleRequest returns at once while the hosts are
        // checked.
        Properties redirection_commands = (Properties)msg.getObject();
        RDPCommanderActiveStateChecker rdpcasc = new RDPCommanderActiveStateChecker(redirection_commands);
        Thread checkerThr = new Thread(rdpcasc);
        checkerThr.start();
        
     
    } 
    
    /**
     * Only reachable hosts are reported, one commander_request_active_state message per command
     * name. Unreachable hosts and failed pings produce nothing, so the client learns of them only
     * by absence. Iteration follows Properties key order, which is unspecified.
     */
    class RDPCommanderActiveStateChecker implements Runnable
    {
        private Properties redirection_commands;
        public RDPCommanderActiveStateChecker( Properties redirection_commands)
        {
            this.redirection_commands  = redirection_commands;
        }
         public void run() 
        {
            go();
        }  
         
         private void go()
         {
            Set set =redirection_commands.keySet();
            Iterator it = set.iterator();
            while(it.hasNext())
            {
                String cmdName = (String)it.next();
                String redirectionEntry = redirection_commands.getProperty(cmdName);
                String hostToCheck = HelpM.extract_host_ip_rdp_commander(redirectionEntry);
                boolean active = false;
                try
                {
                    // An exception during the ping is logged and the host is treated as inactive.
                    active = HelpM.ping2(hostToCheck);
                }
                catch (Exception ex) 
                {
                  Logger.getLogger(ServerProtocol.class.getName()).log(Level.SEVERE, null, ex); 
                }

                if(active == true)
                {
                    client_connection.queMessageSend(new CSMessage("commander_request_active_state",cmdName));
                }
            }
         }
    }  
    
    private void processRdpCommanderRequest_old( MyCSMessage msg )
    {
      String command = msg.getCommando();
      String redirection_str = (String) msg.getObject();
      try {
          HelpM.writeToFile_no_append("redirection_tool/rinetd.conf", redirection_str);
      } catch (IOException ex) {
          Logger.getLogger(ServerProtocol.class.getName()).log(Level.SEVERE, null, ex);
      }
      HelpM.terminate_process_no_external_apps_in_use("rinetd.exe");
      try {
          HelpM.run_application_exe_or_jar("rinetd.exe", "redirection_tool");
      } catch (IOException ex) {
          Logger.getLogger(ServerProtocol.class.getName()).log(Level.SEVERE, null, ex);
      }
      this.sendCommanderFeedBack( command  + " : " + redirection_str ); 
      
    }  

    private void processRdpCommanderRequestClose_old( String command)
    {
        HelpM.terminate_process_no_external_apps_in_use("rinetd.exe");
        this.sendCommanderFeedBack( command ); 
    } 
    
    /**
     * This lists the source ports that already have a running redirection, shared by every
     * connection. It is kept parallel to PORT_REDIRECTION_LIST.
     */
    private static ArrayList<Integer> SRC_PORTS_LIST = new ArrayList<Integer>( );
    private static ArrayList<MyPortRedirection> PORT_REDIRECTION_LIST = new ArrayList<MyPortRedirection>( );
    //rdp_commander entry
    private void processRdpCommanderRequest( MyCSMessage msg )
    {        
      // The payload is split on single spaces, and fields 1, 2 and 3 are the source port,
      // destination host and destination port; field 0 is not read. For example, "rdp 3390 host1
      // 3389" redirects port 3390 to host1:3389. Every rdp_commander client is told of the request
      // before it is tried, and told again if it fails.
      String command = msg.getCommando();
      String redirection_str = (String) msg.getObject();
      String[] arr = redirection_str.split(" ");
      this.sendToAllRdpCommanderClients( command  + " : " + redirection_str );
      try
      {
          int srcPort = Integer.parseInt(arr[1]);
          String destHost = arr[2];
          int destPort = Integer.parseInt(arr[3]);
          useAdvancedRedirect(srcPort, destHost, destPort);
      }
      catch(Exception ex)
      {
          Logger.getLogger(ServerProtocol.class.getName()).log(Level.SEVERE, null, ex);           
          this.sendToAllRdpCommanderClients( 
                  command  + " : redirection failed: " + redirection_str + " : "+ ex);
      }
    }   
    
    private void sendToAllRdpCommanderClients( String msg )
    {
        // Every connected client of type rdp_commander receives the message, prefixed with this
        // connection's client id.
        client_connection.getServer().sendToAllClientsWithGivenType(
                                        new CSMessage("commander_feedback","client_id: "
                                        + client_connection.getClientID() + " / " + msg), 
                                        "rdp_commander");  
    }

    /**
     * The first request for a source port starts a new MyPortRedirection on its own thread. Later
     * requests for the same port only change the destination of the existing one, so no second
     * listener opens on that port.
     */
    private void useAdvancedRedirect( int srcPort, String destHost, int destPort )
    {
        if(SRC_PORTS_LIST.contains(srcPort) == false)
        {    
            SRC_PORTS_LIST.add(srcPort);        
            MyPortRedirection mpr = new MyPortRedirection(srcPort, destHost, destPort); 
            PORT_REDIRECTION_LIST.add(mpr);
            Thread portRedirThr = new Thread(mpr);
            portRedirThr.start();
            SimpleLoggerLight.logg("port.log", "Started new intance of MyPortRedirection with srcPort: "
                        +srcPort);    
        }
        else
        {
            // port already redirected: only retarget the existing redirection
            for(MyPortRedirection mpr: PORT_REDIRECTION_LIST)
            {
                if(mpr.getSrcPort() == srcPort)
                {
                    mpr.setDestHost(destHost);
                    mpr.setDestPort(destPort);
                }
            }
            
        }
    }
    
    /**
     * A fresh source-port list is installed before the redirections are closed, then every
     * redirection's server socket is closed and the list cleared. Afterwards the same ports can be
     * started anew.
     */
    private void stopRedirect()
    {
        SRC_PORTS_LIST = new ArrayList<Integer>( );
        for(MyPortRedirection mpr: PORT_REDIRECTION_LIST)
        {
            if(mpr != null)
            {
                mpr.closeServerSocket();
            }
        }
        PORT_REDIRECTION_LIST.clear();
    }
    
    private void useSimpleRedirect( int srcPort, String destHost, int destPort )
    {
            if(PORT_REDIRECT != null)
                PORT_REDIRECT.closeServerSocket();
           PORT_REDIRECT = new MyPortRedirection(srcPort, destHost, destPort); 
           Thread portRedirThr = new Thread(PORT_REDIRECT);
           portRedirThr.start();
    }

    private void processRdpCommanderRequestClose( String command ) 
    {
        // Because the lists are static, this ends the redirections opened by every connection, not
        // only this one's.
        this.stopRedirect();
        this.sendCommanderFeedBack( command );    
    }
    
    private void processStopGetSignalMap(  )
    {
       // This stops the stream started by get_signal_map or one of its variants.
       client_connection.stopContiniousSignalSending();
    } 
    
    private void processSetLineID(MyCSMessage msg)
    {
       // The payload is passed unchanged, whatever its type.
       client_connection.setLineID( msg.getObject() ); 
    }  
    
    private void processSetClientInfo(MyCSMessage msg)
    {
       // The payload is passed unchanged, whatever its type.
       client_connection.setClientInfo( msg.getObject() ); 
    }      

    /**
     * This is the only public sender; it queues the text under the command name "error".
     */
    public void sendErrorMsg(String errormsg) 
    {
        this.client_connection.queMessageSend(new CSMessage("error",errormsg));
    }
}
