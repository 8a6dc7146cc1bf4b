/*
 * Holds the program's shared configuration and state as static fields of one class. All properties
 * files are loaded once, when GP is first used, and the two static maps link line numbers 1 to 7
 * to each line's OPC and OPC-recorder properties. Static fields and blocks run in textual order,
 * so COMPANY_NAME and the executor flags only work because the Properties they read are declared
 * above them. The methods turn names under the package-relative images folder into URLs or
 * ImageIcons scaled through HelpM. FILL_EXECUTOR_ICON_MAP fills EXECUTOR_ICON_MAP from
 * executor/icon_map.properties, which starts out empty.
 */
package supplementary;

import Interfaces.ServerGuiIF;

import java.awt.Color;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class GP {

    //plc client id
    public static final int CLIENT_ID = 901; //Client ID recognized on the server !!!
    
    public static final String VERSION_NPMS = "NPMS:V.150610-1";
    public static final String VERSION_EXECUTOR = "EX:V.150610-1";
    public static final String VERSION_RDP_COMMANDER = "V.150617-2";

    /**
     * Starts as null, and nothing in this class assigns it, so it stays null until some caller
     * sets it.
     */
    public static ServerGuiIF SERVER_GUI;

    //main properties
    public static final Properties MAIN_PROPERTIES = HelpM.properties_load_properties("properties/main.properties", false); //main properties
    /**
     * Like every Properties field here, it is loaded once during class initialization with the
     * same false flag, so a changed file is not read again while the program runs.
     */
    public static final Properties UPDATE_PROPERTIES = HelpM.properties_load_properties("properties/update.properties", false);

    //opc
    public static final Properties OPC_PROPERTIES_LINE_1 = HelpM.properties_load_properties("properties/opc_line_1.properties", false);
    /**
     * Each production line has its own file, and the number in the field name is the key it gets
     * in OPC_PROPERTIES_MAP.
     */
    public static final Properties OPC_PROPERTIES_LINE_2 = HelpM.properties_load_properties("properties/opc_line_2.properties", false);
    public static final Properties OPC_PROPERTIES_LINE_3 = HelpM.properties_load_properties("properties/opc_line_3.properties", false);
    public static final Properties OPC_PROPERTIES_LINE_4 = HelpM.properties_load_properties("properties/opc_line_4.properties", false);
    public static final Properties OPC_PROPERTIES_LINE_5 = HelpM.properties_load_properties("properties/opc_line_5.properties", false);
    public static final Properties OPC_PROPERTIES_LINE_6 = HelpM.properties_load_properties("properties/opc_line_6.properties", false);
    public static final Properties OPC_PROPERTIES_LINE_7 = HelpM.properties_load_properties("properties/opc_line_7.properties", false);

    /**
     * It is not final, so any class can replace or change the map. A get with a key outside 1 to 7
     * returns null, because HashMap returns null for absent keys.
     */
    public static HashMap<Integer, Properties> OPC_PROPERTIES_MAP = new HashMap<>();
    static {
        // This block runs after the seven fields above because static code runs in textual order.
        // If it were moved above them, it would store null values.
        OPC_PROPERTIES_MAP.put(1, OPC_PROPERTIES_LINE_1);
        OPC_PROPERTIES_MAP.put(2, OPC_PROPERTIES_LINE_2);
        OPC_PROPERTIES_MAP.put(3, OPC_PROPERTIES_LINE_3);
        OPC_PROPERTIES_MAP.put(4, OPC_PROPERTIES_LINE_4);
        OPC_PROPERTIES_MAP.put(5, OPC_PROPERTIES_LINE_5);
        OPC_PROPERTIES_MAP.put(6, OPC_PROPERTIES_LINE_6);
        OPC_PROPERTIES_MAP.put(7, OPC_PROPERTIES_LINE_7);
    }

    //npms
    public static final Properties SIGNAL_PROPERTIES_LINE_1 = HelpM.properties_load_properties("properties/signal_props_line_1.properties", false); //extruders properties

    public static final Properties SIGNAL_PROPERTIES_LINE_2 = HelpM.properties_load_properties("properties/signal_props_line_2.properties", false); //extruders properties

    public static final Properties EXTERNAL_CLIENT_COM_PROPS = HelpM.properties_load_properties("properties/external_client_com.properties", false);

    public static final Properties SQL_PROPERTIES = HelpM.properties_load_properties("properties/sql.properties", false);

    /**
     * IO_PROPERTIES is loaded from this same string, so changing the path changes both the exposed
     * path and the loaded data.
     */
    public static final String IO_PROPERTIES_PATH = "properties/io.properties";
    public static final Properties IO_PROPERTIES = HelpM.properties_load_properties(IO_PROPERTIES_PATH, false);

    /**
     * This one sits under the executor folder, not under properties, so the executor's io settings
     * are kept apart from the ones above.
     */
    public static final String IO_PROPERTIES_PATH_EXECUTOR = "executor/io.properties"; //executor io path
    public static final Properties IO_PROPERTIES_EXECUTOR = HelpM.properties_load_properties(IO_PROPERTIES_PATH_EXECUTOR, false);

    //recorder
    public static final Properties SIGNAL_PROPERTIES_RECORDER_LINE_1 = HelpM.properties_load_properties("properties/signal_props_recorder_line_1.properties", false); //extruders properties

    public static final Properties SIGNAL_PROPERTIES_RECORDER_LINE_2 = HelpM.properties_load_properties("properties/signal_props_recorder_line_2.properties", false); //extruders properties

    //opc recorder
    public static final Properties SIGNAL_PROPERTIES_OPCREC_EXTRUDER_LINE_1 = HelpM.properties_load_properties("properties/signal_props_opcrec_ext_line_1.properties", false); //extruders properties

    public static final Properties SIGNAL_PROPERTIES_OPCREC_EXTRUDER_LINE_2 = HelpM.properties_load_properties("properties/signal_props_opcrec_ext_line_2.properties", false); //extruders properties

    public static final Properties SIGNAL_PROPERTIES_OPCREC_EXTRUDER_LINE_3 = HelpM.properties_load_properties("properties/signal_props_opcrec_ext_line_3.properties", false); //extruders properties

    public static final Properties SIGNAL_PROPERTIES_OPCREC_EXTRUDER_LINE_4 = HelpM.properties_load_properties("properties/signal_props_opcrec_ext_line_4.properties", false); //extruders properties

    public static final Properties SIGNAL_PROPERTIES_OPCREC_EXTRUDER_LINE_5 = HelpM.properties_load_properties("properties/signal_props_opcrec_ext_line_5.properties", false); //extruders properties

    public static final Properties SIGNAL_PROPERTIES_OPCREC_EXTRUDER_LINE_6 = HelpM.properties_load_properties("properties/signal_props_opcrec_ext_line_6.properties", false); //extruders properties

    public static final Properties SIGNAL_PROPERTIES_OPCREC_EXTRUDER_LINE_7 = HelpM.properties_load_properties("properties/signal_props_opcrec_ext_line_7.properties", false); //extruders properties

    /**
     * Uses the same 1 to 7 keys as OPC_PROPERTIES_MAP, but the values come from the opcrec
     * extruder files.
     */
    public static HashMap<Integer, Properties> SIGNAL_PROPERTIES_MAP_OPCREC_EXTRUDER = new HashMap<>(); //map of extruders

    static {
        // It depends on textual order like the OPC block, since the seven recorder fields must
        // already be set when this runs.
        SIGNAL_PROPERTIES_MAP_OPCREC_EXTRUDER.put(1, SIGNAL_PROPERTIES_OPCREC_EXTRUDER_LINE_1);
        SIGNAL_PROPERTIES_MAP_OPCREC_EXTRUDER.put(2, SIGNAL_PROPERTIES_OPCREC_EXTRUDER_LINE_2);
        SIGNAL_PROPERTIES_MAP_OPCREC_EXTRUDER.put(3, SIGNAL_PROPERTIES_OPCREC_EXTRUDER_LINE_3);
        SIGNAL_PROPERTIES_MAP_OPCREC_EXTRUDER.put(4, SIGNAL_PROPERTIES_OPCREC_EXTRUDER_LINE_4);
        SIGNAL_PROPERTIES_MAP_OPCREC_EXTRUDER.put(5, SIGNAL_PROPERTIES_OPCREC_EXTRUDER_LINE_5);
        SIGNAL_PROPERTIES_MAP_OPCREC_EXTRUDER.put(6, SIGNAL_PROPERTIES_OPCREC_EXTRUDER_LINE_6);
        SIGNAL_PROPERTIES_MAP_OPCREC_EXTRUDER.put(7, SIGNAL_PROPERTIES_OPCREC_EXTRUDER_LINE_7);
    }
    
    /**
     * This reads lib/update.properties, which is a different file from
     * properties/update.properties behind UPDATE_PROPERTIES.
     */
    public static final Properties MB_PROPERTIES = HelpM.properties_load_properties("lib/update.properties",false);
    
    /**
     * These are final primitives set from literals, so Java inlines them into the classes that use
     * them, and changing one means recompiling those classes too.
     */
    public static final boolean DEMO_MODE = false; //demo mode switch
    public static final int TIME_TO_RECORD_DEMO = 750; //time to record demo data
    public static final boolean RECORD_DEMO = false; //demo recording switch

    //path to properties
    public static final String PROPERTIES_PATH = "properties";

    //path do resources in jar
    public static final String CLIENT_MAIN_IMAGE_PATH = "images/client.png";
    /**
     * Class.getResource resolves a relative name against this class's package, so this looks for
     * supplementary/images/user.png on the classpath and gives null if it is absent.
     */
    public static final URL DEFAULT_IMAGE_ICON_URL = GP.class.getResource("images/user.png");

    /**
     * It resolves against the package in the same way as DEFAULT_IMAGE_ICON_URL, and
     * getRdpCommanderBtnImage(1) loads the same file again.
     */
    public static final URL RDP_COMMANDER_IMAGE_ICON_URL = GP.class.getResource("images/rdp.png");
    public static final String PROPERTIES_READER_NAME = "propertiesreader.jar"; //properties reader name

    //archive names
    public static final String OPC_READER_DEMO_PATH = "xml/opc_signals.xml"; //opc reader demo tree path
    public static final String STATISTICAL_DATA_PATH = "xml/stats.xml"; //stats file
    public static final String FAILURES_DATA_PATH = "xml/failures.xml"; //failures file

    //commander's const

    public static final String[] COMMANDER_MC_SOFT_RUN_CHECK_LIST = {
        "mccontrol", "control", "param_gen", "paramgen", "recalc", "planupdate", "edit_param", "mcbrowser"
    };

    //client side info
    public static final String CLIENT_TYPE_UNDEFINED = "undifined";
    /**
     * Any comparison sees the string values, with their exact spelling, not the field names.
     */
    public static final String CLIENT_TYPE_NPM = "netprocmonitor";
    public static final String CLIENT_TYPE_FILE_SENDER = "file_sender";
    public static final String CLIENT_TYPE_FILE_RECIEVER = "file_reciever";
    public static final String CLIENT_TYPE_MILL_BROWSER = "mills_browser";
    public static final String CLIENT_TYPE_EXECUTOR = "executor";
    public static final String CLIENT_TYPE_COMMANDER = "commander";
    public static final String CLIENT_TYPE_RECORDER = "recorder";
    public static final String CLIENT_TYPE_OPCREC_EXTRUDER = "opc_rec_extruder";
    public static final String CLIENT_TYPE_NOTIFIER = "mc_control_notifier";
    public static final String CLIENT_TYPE_SQL_REMOTE = "sql_remote";
    public static final String CLIENT_TYPE_RDP_COMMANDER = "rdp_commander";

    //company name read from main properties

    public static final String COMPANY_NAME = GP.MAIN_PROPERTIES.getProperty("company_name", "");

    /**
     * These are candidate values for COMPANY_NAME. COMPANY_NAME falls back to an empty string when
     * main.properties has no company_name key, and then it matches none of them.
     */
    public static final String COMPANY_NAME_FEDERALS = "federalmogul";
    public static final String COMPANY_NAME_COMPOUNDS = "compounds";
    public static final String COMPANY_NAME_WALTERHAUSEN = "walterhausen";
    public static final String COMPANY_NAME_QEW = "qew";
    public static final String COMPANY_NAME_PHOENIX = "phoenix";
    public static final String COMPANY_NAME_CONTI_HUNGARY = "conti_hung";
    
    // ---- used for SQL viewing
    
    public static final String LAB_TEST_PREFIX = "LabTest";
    public static final String SPECIAL_PARAMETER_FAILURES = "Failures";
    public static final String SPECIAL_PARAMETER_MATERIALS = "Materials";
    public static final String SPECIAL_PARAMETER_EVENTS = "Events";
    
    //executor

    public static final Properties EXECUTOR_PROPERTIES = HelpM.properties_load_properties("executor/executor.properties", false);
    /**
     * Boolean.parseBoolean gives true only for "true", in any letter case, so a value such as
     * "yes" or "1" turns the feature off.
     */
    public static final boolean EXECUTOR_TRAY_ENABLED = Boolean.parseBoolean(EXECUTOR_PROPERTIES.getProperty("tray_enabled", "false"));
    /**
     * A value that is not a number makes Integer.parseInt throw during class initialization, which
     * surfaces as ExceptionInInitializerError, and later uses of GP then fail.
     */
    public static final int EXECUTOR_ANOTHER_INSTANCE_RUNNING_PORT = Integer.parseInt(EXECUTOR_PROPERTIES.getProperty("another_instance_running_port", "4444"));
    /**
     * It is not final and starts as false, so it is run-time state that other classes are expected
     * to set.
     */
    public static boolean EXECUTOR_ANOTHER_INSTANCE_RUNNING = false;
    public static final boolean EXECUTOR_HTTP_REQUEST = Boolean.parseBoolean(EXECUTOR_PROPERTIES.getProperty("http_request", "false"));
    /**
     * The default here is "true", so a missing key connects, but any present value other than
     * "true" disables it.
     */
    public static final boolean EXECUTOR_CONNECT_TO_SERVER = Boolean.parseBoolean(EXECUTOR_PROPERTIES.getProperty("connect_to_server", "true"));
    public static final boolean EXECUTOR_HTTP_LOGGING = Boolean.parseBoolean(EXECUTOR_PROPERTIES.getProperty("http_logging", "true")); //http logging property

    /**
     * All of these resolve under supplementary/images, and each is null when its file is not on
     * the classpath.
     */
    public static final URL INFO_ICON_URL = GP.class.getResource("images/info.png");
    public static final URL DEFAULT_APP_ICON = GP.class.getResource("images/default.png");
    public static final URL NEW_APP_ICON = GP.class.getResource("images/new.png");
    public static final URL EXIT_ICON = GP.class.getResource("images/exit.png");
    public static final URL OPEN_ICON = GP.class.getResource("images/open.png");

    /**
     * It stays null until assigned, because it has no initializer.
     */
    public static Properties EXECUTOR_NEW_MAP; //new map of filters
    /**
     * It starts empty and is only filled by FILL_EXECUTOR_ICON_MAP, so lookups made before that
     * call find nothing.
     */
    public static final HashMap EXECUTOR_ICON_MAP = new HashMap<>(); //executor icons hash -> adds icons to buttons

    /**
     * This is separate from COMPANY_NAME: it starts empty and is not read from main.properties.
     */
    public static String EXECUTOR_COMPANY_NAME = ""; //executor company name

    //executor's update procedure
    public static final String EXECUTOR_PROGRAM_NAME = "executor.jar";
    public static boolean EXECUTOR_PROGRAM_UPDATED = false;
    public static final String EXECUTOR_SKIP_UPDATE_ARG = "skip_update";
    public static final String EXECUTOR_CLEAR_UPDATE_ARG = "clear_update";
    public static final String EXECUTOR_CLEAR_UPDATE_DELETE_ARG = "delete_clear_update";
    public static final String EXECUTOR_CLEAR_UPDATE_FILE_NAME = "clear_update.adm";
    /**
     * The names to keep are the keys, and the values "1" to "4" just differ from each other.
     */
    public static final HashMap EXECUTOR_CLEAR_UPDATE_NOT_TO_DELETE_MAP = new HashMap();
    static {
        EXECUTOR_CLEAR_UPDATE_NOT_TO_DELETE_MAP.put("executor.jar", "1"); //dont delete - the same
        EXECUTOR_CLEAR_UPDATE_NOT_TO_DELETE_MAP.put("updater.jar", "2"); //dont delete - the same
        EXECUTOR_CLEAR_UPDATE_NOT_TO_DELETE_MAP.put("executor", "3"); //dont delete - executor folder !
        EXECUTOR_CLEAR_UPDATE_NOT_TO_DELETE_MAP.put("uninstal.exe", "4"); //dont delete - uninstaller
    }

    public static final Properties EXECUTOR_INFO_ENG_PROPERTIES = HelpM.properties_load_properties("executor/info_eng.properties", false); //executor info eng

    public static final Properties EXECUTOR_INFO_DE_PROPERTIES = HelpM.properties_load_properties("executor/info_de.properties", false); //executor info de

    /**
     * The value is read once as it stands, with "eng" when lang is missing, so a value other than
     * the two constants below stays unchanged.
     */
    public static final String EXECUTOR_ACTUAL_LANGUAGE = EXECUTOR_PROPERTIES.getProperty("lang", "eng"); //actuall language

    public static final String EXECUTOR_LANGUAGE_ENG = "eng";
    public static final String EXECUTOR_LANGUAGE_DE = "de";

    public static final String EXECUTOR_IMAGE_ICON_PATH = "executor/progress_bar_icon.png";
    public static final String EXECUTOR_APP_CHOOSER_TITLE = "MixCont Application Launcher";

    public static final String EXECUTOR_CRITERIA_DEFAULT = ".exe";
    public static final String EXECUTOR_CRITERIA_DEFAULT_2 = ".bat";

    //map for storing deprecated app names
    public static Properties EXECUTOR_ADDITIONAL_CRITERIAS_DEPRECATED = HelpM.properties_load_properties("executor/deprecated_app_names.properties", false);
    /**
     * The final keyword fixes only the array reference, so any class can still overwrite its
     * elements.
     */
    public static final String[] EXECUTOR_CRITERIAS_DEPRECATED = {
        "#", "temp_run", "executor", "mclauncher", "uninstal", "tuning", "old", "bdeadmin", "mix_param", "mergedatabase",
        "labreport", "exe.", "npmc", "materials_scan", "mills_browser", "online_monitor"
    }; //deprecated criteria

    /**
     * Like the deprecated list, this array can have its elements changed even though the field is
     * final.
     */
    public static final String[] IMPORTANT_APPS_LIST = { //list of important apps
        "mcbrowser", "online monitor", "edit_param", "labclient"
    };

    //map indicating, which subwindow is based on JAVA !
    public static Properties EXECUTOR_EXE_JAVA_LIST_MAP = HelpM.properties_load_properties("executor/java_list_map.properties", false);

    //progress bar properties:
    public static String PROGRESS_BAR_B_IMAGE_PATH = GP.CLIENT_MAIN_IMAGE_PATH;
    /**
     * JFrame.HIDE_ON_CLOSE hides the frame when it is closed instead of disposing of it, so the
     * same window can be shown again.
     */
    public static int PROGRESS_BAR_CLOSE_OPERATION = JFrame.HIDE_ON_CLOSE;
    /**
     * These styling fields are plain mutable defaults, and any class can change them before a
     * progress bar reads them.
     */
    public static int SET_TITLE_SIZE = 21;
    public static boolean SET_TITLE_BOLD = true;
    public static Color SET_TITLE_COLOR = Color.WHITE;
    public static Color SET_FOOT_COLOR = Color.YELLOW;
    public static Color SET_HEAD_COLOR = Color.LIGHT_GRAY;

    //method gives image icon from image folder
    public static ImageIcon getImageIcon(String imageName, int width, int height) {
        // The name is resolved under supplementary/images, and the result is scaled to exactly
        // width by height through HelpM.
        ImageIcon icon = new ImageIcon(GP.class.getResource("images/" + imageName));
        icon = HelpM.scaleImageIconSmooth(icon, width, height);
        return icon;
    }

    public static ImageIcon getRdpCommanderBtnImage(int type) { //type 1 - RDP, 2 - VNC, 3 - DB, default - ASK
        ImageIcon icon;
        // Only 1, 2 and 3 choose a specific icon, so 0, negative numbers or any other value get
        // ask.png.
        if (type == 1) {
            icon = new ImageIcon(GP.class.getResource("images/rdp.png"));
        } else if (type == 2) {
            icon = new ImageIcon(GP.class.getResource("images/vnc.png"));
        } else if (type == 3) {
            icon = new ImageIcon(GP.class.getResource("images/db.png"));
        } else {
            icon = new ImageIcon(GP.class.getResource("images/ask.png"));
        }
        // Every branch is scaled to 26 wide and 28 high, whatever size the source image has.
        icon = HelpM.scaleImageIconSmooth(icon, 26, 28);
        return icon;
    }

    public static ImageIcon getRdpCommanderIconmage(boolean online) {
        ImageIcon icon;
        if (online) {
            icon = new ImageIcon(GP.class.getResource("images/online.png"));
        } else {
            icon = new ImageIcon(GP.class.getResource("images/offline.png"));
        }
        // Both the online and the offline image end up at 22 by 22.
        icon = HelpM.scaleImageIconSmooth(icon, 22, 22);
        return icon;
    }
    
    //get image url from image folder
    public static URL getImageIconURL(String picName){
        // This returns the raw URL without loading or scaling it, and gives null when the file is
        // absent.
        return GP.class.getResource("images/"+picName);
    }

    /**
     * Each call reloads executor/icon_map.properties and puts every entry into EXECUTOR_ICON_MAP.
     * A repeated call overwrites the same keys and never removes old ones.
     */
    public static void FILL_EXECUTOR_ICON_MAP() {
        Properties map = HelpM.properties_load_properties("executor/icon_map.properties", false);
        Set set = map.keySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            // Keys loaded from a properties file are Strings, so this cast holds for keys that
            // come from the file.
            String key = (String) it.next();
            String value = map.getProperty(key);
            // The value is a resource name resolved against this package, so a missing image
            // stores a null URL under its key.
            EXECUTOR_ICON_MAP.put(key, GP.class.getResource(value));
        }
    }
}
