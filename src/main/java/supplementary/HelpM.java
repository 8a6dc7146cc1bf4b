package supplementary;

import com.jezhumble.javasysmon.JavaSysMon;
import com.jezhumble.javasysmon.ProcessInfo;

import java.awt.Image;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPOutputStream;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Static helpers shared by all programs. GP's static initialisation calls
 * properties_load_properties first thing, so nothing here reads GP while HelpM is initialised.
 */
public class HelpM {

    //--------------------------------------properties--------------------------------------------

    /**
     * Loads a properties file relative to the working folder. A missing or unreadable file gives
     * an empty Properties, never null.
     */
    public static Properties properties_load_properties(String path, boolean b) {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            p.load(in);
        } catch (IOException ex) {
            // missing file: empty properties
        }
        return p;
    }

    /**
     * Loads a properties resource; a null URL (resource not found) gives an empty Properties.
     */
    public static Properties properties_load_properties(URL url, boolean b) {
        Properties p = new Properties();
        if (url == null) {
            return p;
        }
        try (InputStream in = url.openStream()) {
            p.load(in);
        } catch (IOException ex) {
            Logger.getLogger(HelpM.class.getName()).log(Level.SEVERE, null, ex);
        }
        return p;
    }

    public static boolean properties_save_properties(Properties p, String path) {
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(f)) {
            p.store(out, null);
            return true;
        } catch (IOException ex) {
            Logger.getLogger(HelpM.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    /**
     * Lets the user pick a properties file in the given folder. Nothing picked gives an empty
     * Properties.
     */
    public static Properties choose_properties(String dir) {
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser(dir);
        chooser.setDialogTitle("Choose properties");
        chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("Properties", "properties"));
        if (chooser.showOpenDialog(null) != javax.swing.JFileChooser.APPROVE_OPTION) {
            return new Properties();
        }
        return properties_load_properties(chooser.getSelectedFile().getPath(), false);
    }

    public static String[] properties_values_to_array_convertor(Properties p) {
        return p.values().toArray(new String[0]);
    }

    /**
     * Gives a value to key map. A null Properties gives an empty map.
     */
    public static HashMap<String, String> swapKeysAndValues(Properties p) {
        HashMap<String, String> map = new HashMap<>();
        if (p == null) {
            return map;
        }
        for (String key : p.stringPropertyNames()) {
            map.put(p.getProperty(key), key);
        }
        return map;
    }

    //--------------------------------------files and logging-------------------------------------

    /**
     * Appends one line to the file; done when the call returns.
     */
    public static synchronized void writeToFile(String file, String text) {
        try (FileWriter fw = new FileWriter(file, true)) {
            fw.write(text + System.lineSeparator());
        } catch (IOException ex) {
            Logger.getLogger(HelpM.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static boolean writeToFileNoAppend(String file, String content) {
        try {
            writeToFile_no_append(file, content);
            return true;
        } catch (IOException ex) {
            Logger.getLogger(HelpM.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    public static void writeToFile_no_append(String file, String content) throws IOException {
        try (FileWriter fw = new FileWriter(file, false)) {
            fw.write(content);
        }
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    public static void deleteFile2(String path) {
        deleteFile(path);
    }

    /**
     * Empties the folder recursively, except for the names in
     * GP.EXECUTOR_CLEAR_UPDATE_NOT_TO_DELETE_MAP.
     */
    public static void delete_files_and_folders(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (GP.EXECUTOR_CLEAR_UPDATE_NOT_TO_DELETE_MAP.containsKey(f.getName())) {
                continue;
            }
            if (f.isDirectory()) {
                delete_files_and_folders(f.getPath());
            }
            f.delete();
        }
    }

    public static void copyFile(String src, String dst) throws IOException {
        Files.copy(new File(src).toPath(), new File(dst).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static boolean create_dir_if_missing(String dir) {
        return new File(dir).mkdirs();
    }

    public static boolean file_exists(File f) {
        return f != null && f.exists();
    }

    /**
     * Writes src gzipped to dst.
     */
    public static void zip_file(String src, String dst) throws IOException {
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(dst))) {
            Files.copy(new File(src).toPath(), out);
        }
    }

    /**
     * Sends System.err to err_output.log in the working folder.
     */
    public static void err_output_to_file() {
        try {
            System.setErr(new PrintStream(new FileOutputStream("err_output.log", true), true));
        } catch (IOException ex) {
            Logger.getLogger(HelpM.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void wait_(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
            Logger.getLogger(HelpM.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    //--------------------------------------processes---------------------------------------------

    public static boolean processRunning(String name) {
        return ProcessHandle.allProcesses().anyMatch(ph -> processName(ph).equalsIgnoreCase(name));
    }

    public static boolean processRunning(int pid) {
        return ProcessHandle.of(pid).map(ProcessHandle::isAlive).orElse(false);
    }

    public static void terminate_process_no_external_apps_in_use(String name) {
        ProcessHandle.allProcesses().filter(ph -> processName(ph).equalsIgnoreCase(name)).forEach(ProcessHandle::destroy);
    }

    public static void terminate_process_no_external_apps_in_use(int pid) {
        ProcessHandle.of(pid).ifPresent(ProcessHandle::destroy);
    }

    private static String processName(ProcessHandle ph) {
        return ph.info().command().map(c -> new File(c).getName()).orElse("");
    }

    /**
     * Starts "java -jar jar arg" in the folder dir, where the jar lies.
     */
    public static void run_application_jar_with_argument(String jar, String arg, String dir) throws IOException {
        new ProcessBuilder("java", "-jar", jar, arg).directory(new File(dir)).start();
    }

    /**
     * Starts the jar or executable file of the folder dir, in that folder.
     */
    public static void run_application_exe_or_jar(String file, String dir) throws IOException {
        if (file.endsWith(".jar")) {
            new ProcessBuilder("java", "-jar", file).directory(new File(dir)).start();
        } else {
            new ProcessBuilder(new File(dir, file).getAbsolutePath()).directory(new File(dir)).start();
        }
    }

    /**
     * Presses Enter n times, to close the error dialogs a crashed instance left behind.
     */
    public static void press_away_errormessages(int n) {
        try {
            Robot robot = new Robot();
            for (int i = 0; i < n; i++) {
                robot.keyPress(KeyEvent.VK_ENTER);
                robot.keyRelease(KeyEvent.VK_ENTER);
                robot.delay(200);
            }
        } catch (Exception ex) {
            Logger.getLogger(HelpM.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    //--------------------------------------network and http--------------------------------------

    public static boolean ping(String host, int timeoutMs) throws IOException {
        return InetAddress.getByName(host).isReachable(timeoutMs);
    }

    public static boolean ping2(String host) throws IOException {
        return ping(host, 3000);
    }

    /**
     * GET request; returns the body.
     */
    public static String http_request(String url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(5000);
        con.setReadTimeout(5000);
        try (InputStream in = con.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        } finally {
            con.disconnect();
        }
    }

    /**
     * The web service's base address: web_service_address in executor/executor.properties.
     */
    private static String web_service_address() {
        return properties_load_properties("executor/executor.properties", false).getProperty("web_service_address", "http://localhost:8090");
    }

    public static String getIp(int clientId) {
        return web_service_address() + "/get_ip?client_id=" + clientId;
    }

    public static String logExecutorClient(String company, String ip, String user, String os, String version) {
        return logUrl("executor_started", company, ip, user, os, version);
    }

    public static String logExecutorServerOffline(String company, String ip, String user, String os, String version) {
        return logUrl("server_offline", company, ip, user, os, version);
    }

    public static String logExecutorClientAppLaunched(String company, String ip, String user, String os, String version, String app) {
        return logUrl("app_launched", company, ip, user, os, version) + "&app=" + encode(app);
    }

    private static String logUrl(String event, String company, String ip, String user, String os, String version) {
        return web_service_address() + "/log?event=" + event + "&company=" + encode(company) + "&ip=" + encode(ip)
                + "&user=" + encode(user) + "&os=" + encode(os) + "&version=" + encode(version);
    }

    private static String encode(String s) {
        return URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8);
    }

    public static String getUserName() {
        return System.getProperty("user.name");
    }

    public static String getOperatingSystem() {
        return System.getProperty("os.name") + " " + System.getProperty("os.version");
    }

    public static String getLocalHostIp() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException ex) {
            return "127.0.0.1";
        }
    }

    /**
     * The site-local IPv4 addresses of this machine, one per interface.
     */
    public static ArrayList<String> getNetworkInterfaceList() {
        ArrayList<String> list = new ArrayList<>();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr.isSiteLocalAddress() && !addr.getHostAddress().contains(":")) {
                        list.add(addr.getHostAddress());
                    }
                }
            }
        } catch (SocketException ex) {
            Logger.getLogger(HelpM.class.getName()).log(Level.SEVERE, null, ex);
        }
        return list;
    }

    /**
     * "a.b.c.d" gives "a.b.c.", with the dot, so that the last number can be appended.
     */
    public static String extract_first_3_parts_of_ip(String ip) {
        return ip.substring(0, ip.lastIndexOf('.') + 1);
    }

    public static boolean isIpAdress(String s) {
        return s != null && s.matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    }

    //--------------------------------------parsing and formatting--------------------------------

    /**
     * Accepts a decimal comma; text that is no number gives 0.
     */
    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim().replace(',', '.'));
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    /**
     * "true" in any case, or a number other than 0 (OPC gives -1 or 1 for true).
     */
    public static boolean parseBoolean(String s) {
        if (s == null) {
            return false;
        }
        return s.trim().equalsIgnoreCase("true") || parseDouble(s) != 0;
    }

    public static double roundDouble(double d) {
        return Math.round(d * 100) / 100.0;
    }

    public static boolean isNumber(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss.SSS" gives "yyyy-MM-dd HH:mm:ss".
     */
    public static String removeMillisecondsFromDate(String s) {
        if (s == null || !s.contains(".")) {
            return s;
        }
        return s.substring(0, s.lastIndexOf('.'));
    }

    /**
     * Epoch milliseconds as text give "yyyy-MM-dd HH:mm:ss"; other text is given back as it is.
     */
    public static String millisToDateConverter(String millis) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(millis.trim())));
        } catch (RuntimeException ex) {
            return millis;
        }
    }

    /**
     * A date that does not fit the pattern gives 0.
     */
    public static long dateToMillisConverter(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(date).getTime();
        } catch (ParseException | RuntimeException ex) {
            return 0;
        }
    }

    public static String get_proper_date_and_time_default_format() {
        return DateFormat.getDateTimeInstance().format(new Date());
    }

    public static String decimal_to_percent(double fraction) {
        return Math.round(fraction * 100) + "%";
    }

    /**
     * The whole serialised stream of the object, stream header included.
     */
    public static byte[] object_to_byte_array(Object o) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(o);
        }
        return bos.toByteArray();
    }

    public static InputStream get_input_stream_from_object(byte[] b) {
        return new ByteArrayInputStream(b);
    }

    public static ImageIcon scaleImageIconSmooth(ImageIcon icon, int w, int h) {
        return new ImageIcon(icon.getImage().getScaledInstance(w, h, Image.SCALE_SMOOTH));
    }

    //--------------------------------------swing-------------------------------------------------

    public static void nimbusLookAndFeel() {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(HelpM.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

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
