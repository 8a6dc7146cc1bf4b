/*
 * Command labels on messages the server sends to the client. ClientProtocol.handleRequest
 * dispatches on thirteen of them, and FILE_UPDATE_VERIFICATION also serves as the command of the
 * client's reply. Matching uses string equality, so the values, not the field names, define the
 * protocol.
 */
package RallaTo;

/**
 * Server/Receiver communication codes (commands)
 */

public class SRC {
    
    public static final String TAKE_SIGNAL_MAP = "take_signal_map"; // used in client receiver  
    
    public static final String RENEW_CLIENT_LIST = "renew_client_list";
    
    public static final String TAKE_ID = "take_id"; 
   
    public static final String TAKE_STEP_NAMES = "take_step_names";
    
    public static final String TAKE_STATISTICAL_PARAM_X = "take_statistical_param_x";
    
    /**
     * The value says failures_batch_x, without the "for" in the field name.
     */
    public static final String TAKE_FAILURES_FOR_BATCH_X = "take_failures_batch_x";
    
    public static final String TAKE_MATERIALS = "take_materials";
    
    /**
     * ClientProtocol handles this command by writing the update file it carries to the local
     * machine.
     */
    public static final String TAKE_UPDATES = "take_mc_prog_updates";
    
    public static final String TAKE_RECIPE_TEST_CODES = "take_recipe_test_codes";
    
    /**
     * Its value begins with the value of TAKE_RECIPE_TEST_CODES, but the two never clash because
     * handleRequest compares whole strings.
     */
    public static final String TAKE_RECIPE_TEST_CODES_MANUAL_REQUEST = "take_recipe_test_codes_manual_request";
    
    public static final String FILE_UPDATE_VERIFICATION = "file_update_verification";  
    
    public static final String NEW_BATCH_ARRIVED = "new_batch_arrived";  
    
    public static final String RECIPE_CHANGED = "recipe_changed"; 
    
    public static final String ABORT_UPDATE = "abort_update"; 
    
    public static final String FILE_MISSING = "file_missing";
    
    public static final String COMMANDER_FEEDBACK = "commander_feedback";
    
    public static final String COMMANDER_REQUEST_RESPONCE = "commander_request_responce";
    
    /**
     * The value omits the "client" found in the field name.
     */
    public static final String COMMANDER_REQUEST_CLIENT_ACTIVE_STATE = "commander_request_active_state";
    
    public static final String NOTIFIER_FEEDBACK = "notifier_feedback";  
    
    public static final String SQL_REMOTE_FEEDBACK = "sql_remote_feedback";
    
    public static final String FEEDBACK_ANY_CLIENT = "feedback";
    
}
