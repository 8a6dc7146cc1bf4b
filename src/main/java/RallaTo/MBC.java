/*
 * Command labels and settings, most of them paths and file names. The settings are read once, when
 * the class loads, from the GP property sets, and a built-in default is used when a key is absent.
 * A static block fills TODAYS_RECORDS_PATH_MAP so that a production line number can be looked up
 * to find the folder holding that line's records for today.
 */
package RallaTo;

import java.util.HashMap;
import java.util.Properties;

import supplementary.GP;

public class MBC {
    
    public static final String GET_TODAYS_RECORDS = "get_todays_records";
    
    public static final String TAKE_TODAYS_RECORDS = "take_todays_records";
    
    /**
     * Path to today's records for each production line.
     * key - production line nr ("1" or "2")
     * value - path to records on this production line
     */
    public static final HashMap<String,String> TODAYS_RECORDS_PATH_MAP = new HashMap<>();
    /**
     * Declared above the static block, so Java's textual initialisation order sets both paths
     * before they are put into the map.
     */
    private static final String TODAYS_RECORDS_PATH_LINE_1 = GP.EXTERNAL_CLIENT_COM_PROPS.getProperty("todays_records_path_line_1", "c:/tmp/OPCRecorderPN_l10/drTmp");
    private static final String TODAYS_RECORDS_PATH_LINE_2 = GP.EXTERNAL_CLIENT_COM_PROPS.getProperty("todays_records_path_line_2", "c:/tmp/OPCRecorderPN/drTmp");
    
    static {
        // Only the keys "1" and "2" are filled; looking up any other line number returns null.
        TODAYS_RECORDS_PATH_MAP.put("1", TODAYS_RECORDS_PATH_LINE_1);
        TODAYS_RECORDS_PATH_MAP.put("2", TODAYS_RECORDS_PATH_LINE_2);
    }
    
    
    public static final Properties p = GP.MB_PROPERTIES;
    
    public static final String UPDATE_MILLS_BROWSER_PATH = "client_update_mb";
    public static final String PROGRAM_LIB_PATH = p.getProperty("program_lib_path", "lib");
    public static final String UPDATE_MILLS_BROWSER = "update_mills_browser";
    public static final String PROGRAM_NAME = p.getProperty("program_name", "millsbrowser.jar");
    public static final String SEND_FILES_TO_SERVER = "send_files_to_server";
    /**
     * Unlike the other fields this one is not final, so any code can reassign it at run time.
     */
    public static String EXECUTOR_PATH_TO_TAKE_FILES_FROM = "mixcont";
    
    public static final String EXECUTOR_FULL_UPDATE_DONE = "executor_full_update_done";

    public static final String EXECUTOR_FILE_REQUEST = "executor_file_request";
    
    public static final String GET_EXECUTOR_FILES = "get_executor_files";
    
    public static final String EXECUTOR_LOGG_LAUNCHED_APP = "executor_logg_launched_app";
    
    public static final String RECIEVER_CLIENT_FILE_REQUEST = "reciever_client_file_request";
    
    
}
