/*
 * Drives the client through its RESTART and EXIT buttons against a ServerPeer and checks what the
 * server receives and which exit status is asked for. NoExit is installed as security manager
 * first, so the exit is recorded and refused instead of ending the test JVM, and it is removed in
 * finally.
 */
package Client;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.security.Permission;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

import supplementary.WindowRobot;

/**
 * RESTART 2 asks the server to restart, EXIT asks and ends the program.
 */
public class ClientButtonsTest {

    /** Keeps the JVM of the test alive and records the exit status asked for. */
    static class NoExit extends SecurityManager {
        volatile Integer status;

        /**
         * Leaving this empty allows every other permission, including the later
         * setSecurityManager(null).
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            // The status is stored before throwing, so the volatile field already holds it when
            // the exit is refused.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void restartTwoReachesTheServerAndExitEnds() throws Exception {
        ServerPeer peer = ServerPeer.startClient();
        NoExit noExit = new NoExit();
        System.setSecurityManager(noExit);
        try {
            restartTwoAndExit(peer, noExit);
        } finally {
            System.setSecurityManager(null);
        }
    }

    private static void restartTwoAndExit(ServerPeer peer, NoExit noExit) throws Exception {
        ServerPeer.click("RESTART");
        JDialog input = WindowRobot.find(JDialog.class, d -> "Input".equals(d.getTitle()));
        JTextField field = WindowRobot.find(JTextField.class, input::isAncestorOf);
        EventQueue.invokeAndWait(() -> field.setText("2"));
        ServerPeer.answer("Input", "OK");
        ServerPeer.answer("Select an Option", "Yes");
        assertNull(peer.expect("do_server_restart").getObject());

        ServerPeer.click("EXIT");
        ServerPeer.answer("Select an Option", "Yes");
        // Exit is requested asynchronously, so this waits for a recorded status.
        WindowRobot.await("exit", () -> noExit.status != null);
        assertEquals(Integer.valueOf(0), noExit.status);
    }
}
