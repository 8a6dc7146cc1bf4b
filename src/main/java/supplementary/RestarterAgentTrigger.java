package supplementary;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Starts the restarter agent (ProgRestarter.jar, a separate program in the working folder). The
 * agent watches this program and starts it again with the argument "1" when it ends, until
 * terminateRestarterAgent tells it to stop watching.
 *
 * The agent is started as: java -jar ProgRestarter.jar port pid command..., where command is
 * what starts this program again (the agent appends "1").
 */
public class RestarterAgentTrigger {

    public static boolean RESTARTER_IN_USE = false;
    public static String PATH_TO_TRAY_ICON;
    public static String PROGRAM_TRAY_NAME;
    public static String TRAY_ENABLED;

    private static int PORT;

    public RestarterAgentTrigger(int port) {
        PORT = port;
    }

    public void go() {
        String java = ProcessHandle.current().info().command().orElse("java");
        String first = System.getProperty("sun.java.command", "").split(" ")[0];
        ArrayList<String> cmd = new ArrayList<>(Arrays.asList(java, "-jar", "ProgRestarter.jar",
                "" + PORT, "" + ProcessHandle.current().pid(), java));
        if (first.endsWith(".jar")) {
            cmd.addAll(Arrays.asList("-jar", first));
        } else {
            cmd.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), first));
        }
        try {
            new ProcessBuilder(cmd).directory(new File(".")).inheritIO().start();
            RESTARTER_IN_USE = true;
        } catch (IOException ex) {
            Logger.getLogger(RestarterAgentTrigger.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Tells the agent to stop watching; nothing happens when no agent was started.
     */
    public static void terminateRestarterAgent() {
        if (!RESTARTER_IN_USE) {
            return;
        }
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), PORT);
                PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
            out.println("stop");
            RESTARTER_IN_USE = false;
        } catch (IOException ex) {
            Logger.getLogger(RestarterAgentTrigger.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
