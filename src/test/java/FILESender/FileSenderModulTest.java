/*
 * Drives the file-sending window through WindowRobot, which answers its settings file chooser and
 * presses its buttons. Server_2 is started once on port 5555 for the class and serves only the
 * first test, which sends two files and compares what arrives in recieved_files. The other two
 * tests point the sender at a free port or at a bare ServerSocket. They check what the window
 * shows when no server answers and when the connection is reset before the file goes through.
 */
package FILESender;

import static org.junit.Assert.*;

import Server.Server_2;

import Executor.LauncherRun;

import java.io.File;
import java.io.ObjectInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Random;

import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

import supplementary.WindowRobot;

/**
 * FileSenderModul with its shipped settings, against a running Server_2.
 */
public class FileSenderModulTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Server_2.main(new String[]{"manual_start"});
        // A connection to 5555 is made and closed here, so the tests start only once the server
        // takes connections.
        WindowRobot.connect(5555).close();
    }

    @Test(timeout = 60000)
    public void twoChosenFilesArriveUnderThePathOnTheServer() throws Exception {
        byte[] bytes = new byte[100000];
        // A fixed seed gives the same 100000 bytes on every run.
        new Random(1).nextBytes(bytes);
        File a = File.createTempFile("sent_a", ".bin");
        File b = File.createTempFile("sent_b", ".txt");
        Files.write(a.toPath(), bytes);
        Files.write(b.toPath(), "second file".getBytes());
        File on_server_a = new File("recieved_files", a.getName());
        File on_server_b = new File("recieved_files", b.getName());
        try {
            // Queued before the constructor, because the window asks for its settings file in a
            // chooser while it is being built.
            WindowRobot.chooseLater(new File("properties/file_sender.properties"));
            FileSenderModul modul = new FileSenderModul();
            for (File f : new File[]{a, b}) {
                WindowRobot.press(modul, "Choose File");
                WindowRobot.choose(f);
            }
            WindowRobot.press(modul, "Send");
            // the files come one after the other: the second one whole means both are there
            WindowRobot.await("the second file written", () -> on_server_b.length() == "second file".length());
            assertArrayEquals(bytes, Files.readAllBytes(on_server_a.toPath()));
            assertEquals("second file", new String(Files.readAllBytes(on_server_b.toPath())));
        } finally {
            on_server_a.delete();
            on_server_b.delete();
            new File("recieved_files").delete();
        }
    }

    /** Settings of a sender for the server on that port of this machine. */
    private static File settings(int port) throws Exception {
        File props = File.createTempFile("file_sender", ".properties");
        // Only the port varies; the target path is the folder the first test reads from.
        LauncherRun.write(props, "host_ip=localhost\nhost_port=" + port + "\npath_on_server_to_send_to=recieved_files\n");
        return props;
    }

    private static JTextArea text(FileSenderModul modul) {
        // The predicate accepts any JTextArea in the window; that area carries the status text the
        // tests read.
        return WindowRobot.search(modul, JTextArea.class, t -> true);
    }

    @Test(timeout = 60000)
    public void withNoServerTheWindowSaysSoAndStays() throws Exception {
        WindowRobot.chooseLater(settings(LauncherRun.freePort()));
        FileSenderModul modul = new FileSenderModul();
        // The port from freePort is closed again, so the connection attempt is refused.
        assertTrue(text(modul).getText().contains("Connection failed"));
    }

    @Test(timeout = 60000)
    public void aFileWhoseConnectionDropsIsNotReportedSent() throws Exception {
        File big = File.createTempFile("sent_cut", ".bin");
        Files.write(big.toPath(), new byte[2000000]);
        try (ServerSocket server = new ServerSocket(0)) {
            WindowRobot.chooseLater(settings(server.getLocalPort()));
            FileSenderModul modul = new FileSenderModul();
            try (Socket s = server.accept()) {
                // Reads the first object the sender writes after connecting, then the try block
                // closes the socket.
                new ObjectInputStream(s.getInputStream()).readObject();
                // Linger on with a zero timeout makes the close send a reset instead of a normal
                // end, so the later send on this connection fails.
                s.setSoLinger(true, 0);
            }
            WindowRobot.press(modul, "Choose File");
            WindowRobot.choose(big);
            WindowRobot.press(modul, "Send");
            WindowRobot.await("the send over", () -> text(modul).getText().contains("DONE"));
            // DONE marks the end of the send attempt; SENT must not appear because the file never
            // got through.
            assertFalse(text(modul).getText().contains("SENT"));
        } finally {
            big.delete();
        }
    }
}
