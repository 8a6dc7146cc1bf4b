/*
 * Checks how the client handles a missing server. With a free port nothing listens, so the client
 * must show a warning and exit with status 0, but only after OK is pressed. In the second case, a
 * server that stops leaves the client showing a reconnecting label while the last values stay
 * visible. When the same port listens again, the client reconnects, sends its line id, asks for
 * signal maps, and drops the label once new values arrive.
 */
package Client;

import static org.junit.Assert.*;

import Executor.LauncherRun;

import javax.swing.JLabel;

import org.junit.Test;

import supplementary.GP;
import supplementary.WindowRobot;

/**
 * No server at start ends the client after telling the user; a server lost is shown until it
 * comes back and is connected to again.
 */
public class ClientConnectionTest {

    @Test
    public void noServerAtStartIsToldAndEnds() throws Exception {
        // A port found free has no listener, so the client's first connection fails.
        GP.MAIN_PROPERTIES.setProperty("port", "" + LauncherRun.freePort());
        ClientButtonsTest.NoExit noExit = new ClientButtonsTest.NoExit();
        // NoExit is installed so the client's exit can be observed through its status field; the
        // finally block removes it for later tests.
        System.setSecurityManager(noExit);
        try {
            new Thread(() -> Client_2.main(new String[0])).start();
            WindowRobot.find(JLabel.class, l -> "Server not available!".equals(l.getText()));
            // No exit may happen before the user has answered the warning.
            assertNull(noExit.status);
            ServerPeer.answer("Warning", "OK");
            WindowRobot.await("exit", () -> noExit.status != null);
            assertEquals(Integer.valueOf(0), noExit.status);
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void serverBackGivesLiveValuesAgain() throws Exception {
        ServerPeer peer = ServerPeer.startClient();
        // maps still buffered when the server goes do not put the time back
        for (int batch = 1; batch <= 3; batch++) {
            peer.sendSignalMap("recipe", "7067", "order", "65432" + batch, "batchnr", "" + batch);
        }
        peer.stop();
        WindowRobot.find(JLabel.class, l -> "Reconnecting with server..".equals(l.getText()));
        // 654323 is the last order sent before the stop, and it must stay shown while
        // reconnecting.
        WindowRobot.find(JLabel.class, l -> l.getText() != null && l.getText().contains("654323"));
        assertNotNull(WindowRobot.shown(JLabel.class, l -> "Reconnecting with server..".equals(l.getText())));
        // Rebinds the port the client was given, then waits for the client to connect again.
        peer.listenAgain();
        peer.accept();
        assertEquals("1", peer.expect("set_line_id").getObject());
        peer.expect("get_signal_map");
        peer.sendSignalMap("recipe", "7067", "order", "654321", "batchnr", "9");
        WindowRobot.find(JLabel.class, l -> l.getText() != null && l.getText().contains("654321"));
        assertNull(WindowRobot.shown(JLabel.class, l -> "Reconnecting with server..".equals(l.getText())));
    }
}
