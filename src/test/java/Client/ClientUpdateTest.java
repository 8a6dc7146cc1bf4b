package Client;

import static org.junit.Assert.*;

import Update.UpdateFileNPM;
import Update.UpdateVerificationFile;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import supplementary.WindowRobot;

/**
 * A newer netprocmonitor.jar on the server is fetched and saved beside the running one. The
 * restart through updater.jar follows 7 s later, when this test's JVM has ended.
 */
public class ClientUpdateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void newerJarIsSavedAndTheUserToldOfTheRestart() throws Exception {
        File newer = tmp.newFile("netprocmonitor.jar");
        Files.write(newer.toPath(), "newer jar".getBytes());
        File saved = new File("netprocmonitor_new.jar");
        saved.delete();
        ServerPeer peer = ServerPeer.connectClient();
        peer.send("file_update_verification", new UpdateVerificationFile(System.currentTimeMillis() + 3600000, newer.getPath(), "netprocmonitor.jar", "update_client", 1, 1));
        assertEquals(true, peer.expect("file_update_verification").getObject());
        peer.send("take_mc_prog_updates", new UpdateFileNPM(newer, "update_client", 1, 1));
        WindowRobot.find(javax.swing.JDialog.class, d -> "Update notification".equals(d.getTitle()));
        assertEquals("newer jar", new String(Files.readAllBytes(saved.toPath())));
        saved.delete();
    }
}
