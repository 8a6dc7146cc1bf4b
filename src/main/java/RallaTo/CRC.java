/*
 * Fixed command labels that the client sends to the server, held as string constants. Receivers
 * compare them by value, so every value must stay distinct, and the value is what counts rather
 * than the field name. USER_MSG is also matched on incoming messages in
 * ClientProtocol.handleRequest, which passes the sender and text on to the client.
 */
package RallaTo;

public class CRC {
    
    
    /*
     * Client/Server Communication using special labels
     */
    
    public static final String GET_SIGNAL_MAP = "get_signal_map";
    
    public static final String GET_SIGNAL_MAP_RECORDER = "get_signal_map_recorder"; 
    
    public static final String GET_SIGNAL_MAP_OPCREC_EXTRUDER = "get_signal_map_opcrec_extruder"; 
    
    public static final String STOP_GET_SIGNAL_MAP = "stop_get_signal_map";
    
    public static final String SET_CLIENT_INFO = "set_client_info";
    
    public static final String SET_LINE_ID = "set_line_id";
    
    /**
     * Used in both directions: ClientProtocol dispatches incoming messages with this label to
     * processUserMessage, whose payload is a UserMessage.
     */
    public static final String USER_MSG = "user_msg";
    
    public static final String GET_STEP_NAMES = "get_step_names";
    
    public static final String GET_STATISTICAL_PARAM_X = "get_stats_param_x";
    
    public static final String GET_FAILURES_FOR_BATCH_X = "get_failures_batch_x";
    
    /**
     * Its value uses the get prefix and mc_prog_updates, the same wording as the value of
     * SRC.TAKE_UPDATES.
     */
    public static final String GET_PROG_UPDATES = "get_mc_prog_updates";
    
    public static final String GET_RECIPE_TEST_CODES = "get_recipe_test_codes";
    
    public static final String GET_MATERIALS = "get_materials";
    
    public static final String DO_SERVER_RESTART = "do_server_restart";
    
    public static final String DO_RESET_IP_MAP_EXECUTOR = "do_reset_ip_map_executor";
    
    public static final String DO_EXIT = "do_exit";
    
    public static final String DO_MC_SOFT_RUN_CHECK = "do_mc_soft_run_check";
    
    public static final String DO_GET_NPMS_VERSION = "do_get_npms_version";
    
    public static final String DO_START_VNC = "do_start_vnc";
    
    public static final String RDP_REDIRECTION_CMD = "rdp_redirection_cmd";
    
    public static final String RDP_REDIRECTION_CLOSE = "rdp_redirection_close";
    
    public static final String RDP_CHECK_ACTIVE_STATE = "rdp_check_active_state";
    
    public static final String RDP_GET_HOST_LIST = "rdp_get_host_list";
    
    public static final String NOTIFIER_END_PROCESS = "notifier_end_process";
    
    public static final String SQL_REMOTE_SELECT = "sql_remote_select";
    
    public static final String SQL_REMOTE_UPDATE = "sql_remote_update";
    
    public static final String QEW_COMPOUND_SEND_CSV = "qew_compound_send_csv";
    
    public static final String QEW_COMPOUND_COPY_DBF = "qew_compound_copy_dbf";
    
    /**
     * The value ends in copy_ok and omits dbf, unlike the field name, so a peer matching on the
     * value must use "qew_compound_copy_ok".
     */
    public static final String QEW_COMPOUND_COPY_DBF_OK = "qew_compound_copy_ok";
    
    
}
