/*
 * Starts Server_2 once for the class and opens NPMSCommander with the shipped settings file. It
 * presses four buttons in turn, each time waiting for the expected server answer to appear in the
 * messages window.
 */
package Commander;

import static org.junit.Assert.*;

import Server.Server_2;

import java.awt.Frame;
import java.io.File;

import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

import supplementary.WindowRobot;

/**
 * NPMSCommander with its shipped settings, against a running Server_2. The buttons that end the
 * server are in Server.ServerRestartTest.
 */
public class NPMSCommanderTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Server_2.main(new String[]{"manual_start"});
        // Opening and closing one connection to 5555 confirms the server accepts before any test
        // runs.
        WindowRobot.connect(5555).close();
    }

    @Test(timeout = 60000)
    public void eachButtonGetsItsAnswerInTheMessageWindow() throws Exception {
        WindowRobot.chooseLater(new File("properties/npms_commander.properties"));
        new NPMSCommander();
        Frame frame = WindowRobot.frame("NPMS Commander (Connected)");
        // Pairs of a button text and the answer expected after pressing it.
        String[] answers = {"do_get_npms_version", "NPMS:V.150610-1", "do_mc_soft_run_check", "No MixCont soft detected",
            "do_reset_ip_map_executor", "recieved: do_reset_ip_map_executor", "do_start_vnc", "recieved: myvnc.jar, failed to start"};
        for (int i = 0; i < answers.length; i += 2) {
            WindowRobot.press(frame, answers[i]);
            JTextArea messages = WindowRobot.search(WindowRobot.frame("NPMS Server Messages"), JTextArea.class, t -> true);
            // The loop has no limit of its own; the 60 s test timeout ends a wait that never sees
            // the answer.
            while (!messages.getText().contains("SERVER RESPONCE = " + answers[i + 1])) {
                Thread.sleep(100);
            }
        }
    }
}
