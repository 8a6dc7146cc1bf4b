/*
 * Holds the recorder's static settings: the names of the digital signals, plus line, company and
 * host values read once from recorder.properties, with fallbacks such as "1" or "undefined" when a
 * key is absent.
 */
package GarleRia;

import java.util.Properties;

import supplementary.HelpM;

public class RecorderProperties 
{
    
    public static String[] digital_signals_list = {
        "batch_active",
        "batch_start",
        "discharge",
        "ram_up",
        "ram_down",
        "material_door",
        "oil",
        "conveyer",
        "cb",
        "fillers",
        "quittierung",
        "ccs_control",
        "motor_active",
        "ram_cleaning",
        "chemicals"
    };
    
    /**
     * Declared before the fields that read it, because static fields initialize in text order; if
     * it were placed below them, those fields would read null.
     */
    public static final Properties properties = HelpM.properties_load_properties("recorder.properties",false);

    public static String LINE_NAME = properties.getProperty("line_name", "1");

    public static String LINE_NR = properties.getProperty("line_nr", "1");

    public static String COMPANY = properties.getProperty("company", "undefined");

    public static String SERVER = properties.getProperty("npms_host", "undefined");

    public static String SQL_HOST = properties.getProperty("sql_host", "undefined");

    public static int BUFFER_LIMIT_SERVER_SIDE = 100000;

    public static String __CLIENT_CON_BUFF_SIZE_PROPERTY = "$client_connection_buffer_size";
    
    
}
