package supplementary;

import com.jezhumble.javasysmon.JavaSysMon;
import com.jezhumble.javasysmon.ProcessInfo;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HelpM2 {

    /**
     * Looks for the marker file relative to the process working directory.
     */
    public static boolean clear_update_file_present() {
        File f = new File("clear_update.adm");
        if (f.exists()) {
            return true;
        } else {
            return false;
        }
    }

    
    /**
     * Returns one line per watched name that matched a running process, or a fixed message when
     * none matched.
     */
    public static String mc_soft_run_check() {
        String rst = "";
        String[] arr = GP.COMMANDER_MC_SOFT_RUN_CHECK_LIST;
        for (String app_name : arr) {
            String str = processRunningContains_(app_name);
            if (!str.isEmpty()) {
                rst += "\n" + str;
            }
        }
        if (rst.isEmpty()) {
            rst = "No MixCont soft detected";
        }
        return rst;

    }

    /**
     * Only the process name is lower-cased, so entries in the check list must be lower case to
     * match. Each match is appended with three leading spaces, and a fresh process table is read
     * on every call.
     */
    private static String processRunningContains_(String processName) {
        JavaSysMon monitor = new JavaSysMon();
        ProcessInfo[] pinfo = monitor.processTable();
        String str = "";
        for (int i = 0; i < pinfo.length; i++) {
            String pname = pinfo[i].getName();
            if (pname.toLowerCase().contains(processName)) {
                str += "   " + pname;
            }
        }
        return str;
    }

    /**
     * Reloads the properties file on every call and overwrites the shared GP.EXECUTOR_NEW_MAP. A
     * program stays new only while its yyyy-MM-dd date is still in the future. When loading yields
     * null, nothing is marked new.
     */
    private static boolean executor_check_if_program_should_be_marked_new(String program_name) {
        GP.EXECUTOR_NEW_MAP = HelpM.properties_load_properties("executor/new.properties", false);
        if (GP.EXECUTOR_NEW_MAP == null) {
            return false;
        }
        if (GP.EXECUTOR_NEW_MAP.containsKey(program_name)) {
            String date = GP.EXECUTOR_NEW_MAP.getProperty(program_name);
            long date_to_ms = HelpM.dateToMillisConverter(date, "yyyy-MM-dd");

            long now = System.currentTimeMillis();
            if (date_to_ms > now) {
                return true;
            }
        }
        return false;
    }
    /**
     * Set as a side effect of executor_define_initial_icon, so it reflects only the last program
     * checked.
     */
    public static boolean NEW = false;

    public static URL executor_define_initial_icon(String program_name) {
        if (executor_check_if_program_should_be_marked_new(program_name)) {
            NEW = true;
            return GP.NEW_APP_ICON;
        } else {
            NEW = false;
            return GP.DEFAULT_APP_ICON;
        }
    }

    /**
     * Defaults to 1 when the key is absent. A non-numeric value throws NumberFormatException.
     */
    public static int getAmmountOfLines() {
        return Integer.parseInt(GP.MAIN_PROPERTIES.getProperty("ammount_of_lines", "1"));
    }

    /**
     * Only line ids 1 and 2 are mapped. Any other id, or a missing key, gives -1.
     */
    public static int Get_Line_Nr_By_LineID(int line_id) {

        Properties sql_props = GP.MAIN_PROPERTIES;

        if (line_id == 1) {
            return Integer.parseInt(sql_props.getProperty("line_nr_id_1", "-1"));
        } else if (line_id == 2) {
            return Integer.parseInt(sql_props.getProperty("line_nr_id_2", "-1"));
        } else {
            return -1;
        }
    }
    /**
     * Stays -1 until setClientSideLineID is called, so the no-argument lookup returns -1 until
     * then.
     */
    public static int LINE_ID_CLIENT_SIDE=-1;

    public static int Get_Line_Nr_By_LineID() {

        Properties sql_props = GP.MAIN_PROPERTIES;

        if (LINE_ID_CLIENT_SIDE == 1) {
            return Integer.parseInt(sql_props.getProperty("line_nr_id_1", "-1"));
        } else if (LINE_ID_CLIENT_SIDE == 2) {
            return Integer.parseInt(sql_props.getProperty("line_nr_id_2", "-1"));
        } else {
            return -1;
        }
    }
    
    public static void setClientSideLineID(int line_id){
        LINE_ID_CLIENT_SIDE=line_id;
    }

    /**
     * Takes the part before the first '&', then the text after its first '-'. For example,
     * "ABC-DEF&x" gives "DEF". Input without '-' or a null input is logged and yields null.
     */
    public static String extractSubParamName(String parameter) {
        try {
            String[] strArr = parameter.split("&");
            String subname = strArr[0];
            subname = subname.split("-")[1];
            return subname;
        } catch (Exception ex) {
            Logger.getLogger(HelpM.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }

    }

    /**
     * For example, "ABC-DEF&x" gives "ABC". A null input is logged and yields null.
     */
    public static String extractPrimaryParamName(String parameter) {
        try {
            String[] strArr = parameter.split("&");
            String testCode = strArr[0];
            testCode = testCode.split("-")[0];
            return testCode;
        } catch (Exception ex) {
            Logger.getLogger(HelpM.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    public static String extract_host_ip_rdp_commander(String redirection_entry) {
        String[] arr = redirection_entry.split(" ");
        if (arr.length == 0) {
            return "undef";
        }
        return arr[2]; //[LISTEN] HOST_IP_LISTEN HOST_IP_DEST HOST_PORT_DEST
    }

    public static String extract_dest_port_rdp_commander(String redirection_entry) {
        String[] arr = redirection_entry.split(" ");
        if (arr.length == 0) {
            return "undef";
        }
        return arr[3]; //[LISTEN] HOST_IP_LISTEN HOST_IP_DEST HOST_PORT_DEST
    }

    /**
     * Joins fields 1 to 3, so "LISTEN a b c" gives "a b c".
     */
    public static String extract_ports_and_host_ip_rdp_commander(String redirection_entry) {
        String[] arr = redirection_entry.split(" ");
        if (arr.length == 0) {
            return "undef";
        }
        return arr[1] + " " + arr[2] + " " + arr[3];
    }

    /**
     * Pads one- or two-character batches to three digits. For example, order "123" with batch "7"
     * gives "123007". Longer batches are appended unchanged.
     */
    public static String getLabStatLongBatchName(String order, String batch) {
        String sufix = "";
        String batch_nr_to_return = "";
        if (batch.length() == 1) {
            sufix = "00";
        } else if (batch.length() == 2) {
            sufix = "0";
        }
        batch_nr_to_return = order + sufix + batch;

        return batch_nr_to_return;
    }

    public static boolean getIfLabStatsResult(String parameter) {
        if (parameter.contains("LabTest")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Touches every file in the directory whose name contains the given text. A missing path is
     * ignored.
     */
    public static void setFilesToActDateAfterIpMapReset(String path, String contains) {
        if (!new File(path).exists()) {
            return;
        }
        File[] f = new File(path).listFiles();
        for (File file : f) {
            if (file.getName().contains(contains)) {
                file.setLastModified(System.currentTimeMillis());
            }
        }
    }

    /**
     * Drops the sign and truncates, so -3.7 gives 3.
     */
    public static int takeValueBeforeComma(double value_to_convert) {
        return (int) Math.abs(value_to_convert);

    }

    /**
     * Reads the digits after the point in Double.toString. For example, 3.25 gives "3;25" and then
     * 25. Exponent forms such as 1.0E7 return -1.
     */
    public static int takeValueAfterComma(double value_to_convert) {
        int val = 0;
        String x = "" + value_to_convert;
        if (x.contains("E")) {
            System.out.println("takeValueAfterComma(): failure detected, namely 'E' leteral");
            return -1;
        }
        x = x.replace(".", ";");
        String[] c = x.split(";");

        try {
            val = Integer.parseInt(c[1]);
        } catch (Exception ex) {
            return -1;
        }
        return val;
    }

    /**
     * exec does not wait for pskill to finish. The pauses give the kills time to take effect
     * before runDriversFedMog checks whether scommdrv.exe is still running.
     */
    public static void restartDriversFedMog() {
        terminate_process("SaSBus.exe");
        HelpM.wait_(1000);
        terminate_process("SCommDrv.exe");
        HelpM.wait_(1000);
        runDriversFedMog();
        HelpM.wait_(5000);
    }

    private static void runDriversFedMog() {
        if (!HelpM.processRunning("scommdrv.exe")) {
            run_application_exe(GP.MAIN_PROPERTIES.getProperty("path_to_opc_driver", ""));
        }
    }

    /**
     * Returns false only when exec reports an IOException.
     */
    private static boolean run_application_exe(String path) {
        try {
            Thread.sleep(200);
        } catch (InterruptedException ex) {
            Logger.getLogger(StartInRightSession.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            Runtime.getRuntime().exec(path);
            return true;
        } catch (IOException ex) {
            System.out.println("" + ex);
            return false;
        }
    }

    /**
     * Passes the program name plus a fixed "empty" argument to updater.jar. Without tray mode this
     * JVM exits right after the launch.
     */
    public static void run_program_with_updater(String program_to_run) {
        HelpM.wait_(100);
        String[] commands2 = {"java", "-jar", "updater.jar", program_to_run, "empty"};
        try {
            Runtime.getRuntime().exec(commands2);
            if (!GP.EXECUTOR_TRAY_ENABLED) {
                System.exit(0);
            }
        } catch (IOException ex) {
            Logger.getLogger(HelpM.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void run_java_app(String app_name, String arg) {
        HelpM.wait_(200);
        String[] commands2 = {"java", "-jar", app_name, arg};
        try {
            Runtime.getRuntime().exec(commands2);

        } catch (IOException ex) {
            Logger.getLogger(HelpM.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * The pskill path is relative to the working directory, and the call returns without waiting
     * for the kill.
     */
    public static void terminate_process(String processName) {
        String[] commands2 = {"lib/pskill.exe", processName};
        try {
            Runtime.getRuntime().exec(commands2);
        } catch (IOException ex) {
            System.out.println("terminate_process(): " + ex);
        }
    }

}
