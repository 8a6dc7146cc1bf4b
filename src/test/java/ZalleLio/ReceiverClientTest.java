/*
 * Each test builds its own folders and runs a receiver program as a separate process, then checks
 * what that program did. The first test runs ReceiverClient against the server started once for
 * the class and expects it to end after copying every served file. The second runs ReceiverClientB
 * against the same server and expects a second copy after the interval. The third uses a bare
 * socket in place of that server to see how ReceiverClientB names itself after reconnecting. The
 * static port is set before any test runs, and settings() reads it.
 */
package ZalleLio;

import Executor.LauncherRun;

import ForSending.CSMessage;

import java.io.File;
import java.io.ObjectInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static Executor.LauncherRun.await;
import static Executor.LauncherRun.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The two receivers, each in a folder of its own, against the server started here.
 */
public class ReceiverClientTest
{
    /**
     * Shared by all tests; it holds a value only after startServer has run.
     */
    private static int port;

    // in the server's working folder, the one whose folders the server hands out
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder(new File("target").getAbsoluteFile());

    @BeforeClass
    public static void startServer() throws Exception
    {
        port = LauncherRun.freePort();
        LauncherRun.startServer(port);
    }

    /**
     * Each call makes a fresh served folder holding a.txt ("one"), b.txt ("b") and docs/c.txt
     * ("c"), so a nested folder is served too.
     */
    private File server() throws Exception
    {
        File srv = tmp.newFolder();
        write(new File(srv, "a.txt"), "one");
        write(new File(srv, "b.txt"), "b");
        write(new File(srv, "docs/c.txt"), "c");
        return srv;
    }

    private String settings(File srv)
    {
        // Backslashes become slashes because Properties.load reads a backslash as an escape, which
        // would break a Windows path.
        return "host=localhost\nport=" + port + "\nfolder_on_server_to_take_from=" + srv.getPath().replace('\\', '/') + "\nhttp_logging=false\n";
    }

    @Test
    public void receiverClientDownloadsTheFolderOnceAndEnds() throws Exception
    {
        File srv = server();
        File dir = tmp.newFolder();
        File props = new File(dir, "executor/executor.properties");
        write(props, settings(srv));

        // waitFor returns false if the process is still running after 60 s, so the receiver must
        // end by itself; then each served file, the nested one included, must match byte for byte.
        assertTrue(LauncherRun.run(dir, props.getPath(), "ZalleLio.ReceiverClient").waitFor(60, TimeUnit.SECONDS));
        assertEquals("one", new String(Files.readAllBytes(new File(dir, "a.txt").toPath())));
        assertEquals("b", new String(Files.readAllBytes(new File(dir, "b.txt").toPath())));
        assertEquals("c", new String(Files.readAllBytes(new File(dir, "docs/c.txt").toPath())));
    }

    @Test
    public void receiverClientBCopiesTheListedFilesAgainAfterTheInterval() throws Exception
    {
        File srv = server();
        File dir = tmp.newFolder();
        write(new File(dir, "properties/main.properties"), settings(srv) + "files_to_copy=a.txt\ndownload_interval_min=1\n");

        // Here the settings go to properties/main.properties, and run gets "-" in place of a
        // properties path.
        Process p = LauncherRun.run(dir, "-", "ZalleLio.ReceiverClientB");
        try
        {
            // Only a.txt is listed, so it must arrive and be logged in out.txt while b.txt never
            // appears.
            await(new File(dir, "a.txt"), "one", 30);
            await(new File(dir, "out.txt"), "Downloaded: a.txt", 5);
            assertFalse(new File(dir, "b.txt").exists());
            write(new File(srv, "a.txt"), "two");
            // The widest wait, because "two" can only come after the interval set in the settings
            // has passed.
            await(new File(dir, "a.txt"), "two", 90);
            assertFalse(new File(dir, "b.txt").exists());
        }
        finally
        {
            // ReceiverClientB does not end by itself, so it is killed here even when an assertion
            // fails.
            p.destroy();
        }
    }

    @Test
    public void receiverClientBIdentifiesItselfAgainAfterReconnecting() throws Exception
    {
        File dir = tmp.newFolder();
        // Port 0 takes any free port; this socket replaces the real server.
        try (ServerSocket server = new ServerSocket(0))
        {
            write(new File(dir, "properties/main.properties"), "host=localhost\nport=" + server.getLocalPort() + "\nfiles_to_copy=a.txt\n");
            Process p = LauncherRun.run(dir, "-", "ZalleLio.ReceiverClientB");
            try
            {
                // An accept that waits longer than 30 s throws, and the test fails.
                server.setSoTimeout(30000);
                // the first connection is dropped after its first message; the second must name the client again
                for (int i = 0; i < 2; i++)
                {
                    try (Socket s = server.accept())
                    {
                        // Each read blocks at most 10 s, so a client that never sends
                        // set_client_info fails the test.
                        s.setSoTimeout(10000);
                        String command;
                        do
                        {
                            // A new ObjectInputStream reads a stream header before each object;
                            // messages are skipped until set_client_info arrives, and closing the
                            // socket then drops the connection.
                            command = ((CSMessage) new ObjectInputStream(s.getInputStream()).readObject()).getCommando();
                        }
                        while (!command.equals("set_client_info"));
                    }
                }
            }
            finally
            {
                p.destroy();
            }
        }
    }
}
