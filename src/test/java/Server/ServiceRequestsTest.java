/*
 * Starts Server_2 through its main and checks the file and process requests using the TestClient
 * of Server_2Test: today's records sent gzipped, a QEW CSV written and DBF files copied, executor
 * files looked up and a process ended by its pid. The files are made relative to the working
 * folder and removed in finally blocks. The clients join Server_2Test's shared list, which no
 * method here closes.
 */
package Server;

import static org.junit.Assert.*;

import ForSending.MBFile;

import Server.Server_2Test.TestClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import supplementary.HelpM;
import supplementary.WindowRobot;

/**
 * The file and process requests of ServerProtocol, on a running Server_2 with the
 * shipped settings (properties/external_client_com.properties, properties/qew.properties).
 */
public class ServiceRequestsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Server_2.main(new String[]{"manual_start"});
        // Connecting once and closing the connection checks the server accepts clients before any
        // test runs.
        WindowRobot.connect(5555).close();
    }

    @Test(timeout = 60000)
    public void todaysRecordsComeGzippedAndQewFilesAreWrittenAndCopied() throws Exception {
        File records = new File("records/line_1");
        File dbf = new File("qew/dbf");
        records.mkdirs();
        dbf.mkdirs();
        try {
            Files.write(new File(records, "a.txt").toPath(), "batch 1".getBytes());
            Files.write(new File(records, "b.txt").toPath(), "batch 2".getBytes());
            // c.log is not a .txt file; only two replies are awaited, for a.txt and b.txt.
            Files.write(new File(records, "c.log").toPath(), "not sent".getBytes());
            TestClient mb = new TestClient("mills_browser;mb", null);
            mb.send("get_todays_records", "1");
            HashMap<String, String> got = new HashMap<>();
            // The two files may come in either order, so they are kept by name.
            for (int i = 0; i < 2; i++) {
                MBFile f = (MBFile) mb.await("take_todays_records", o -> true, 5);
                InputStream in = new GZIPInputStream(new ByteArrayInputStream(f.getFileByteArr()));
                got.put(f.getFileNameWithExt(), new String(in.readAllBytes()));
            }
            assertEquals("batch 1", got.get("a.txt.gz"));
            assertEquals("batch 2", got.get("b.txt.gz"));
            // No gzip copy is left next to the source file.
            assertFalse(new File(records, "a.txt.gz").exists());

            mb.send("qew_compound_send_csv", "recipe;amount\nR4;12\n");
            // The reply comes under the request's own command, with true for success.
            assertEquals(true, mb.await("qew_compound_send_csv", o -> true, 5));
            // The CSV text is written unchanged to qew_compound.csv in the working folder.
            assertEquals("recipe;amount\nR4;12\n", new String(Files.readAllBytes(new File("qew_compound.csv").toPath())));
            // MIX.DBF in capitals and mix.ndx are expected in the copy folder, mix.txt is not.
            Files.write(new File(dbf, "MIX.DBF").toPath(), "dbf".getBytes());
            Files.write(new File(dbf, "mix.ndx").toPath(), "ndx".getBytes());
            Files.write(new File(dbf, "mix.txt").toPath(), "other".getBytes());
            mb.send("qew_compound_copy_dbf", null);
            assertEquals(true, mb.await("qew_compound_copy_ok", o -> true, 5));
            assertEquals("dbf", new String(Files.readAllBytes(new File("qew/dbf_copy/MIX.DBF").toPath())));
            assertTrue(new File("qew/dbf_copy/mix.ndx").exists());
            assertFalse(new File("qew/dbf_copy/mix.txt").exists());
            // a folder named by its path is served only inside a line's records folder
            mb.send("get_todays_records", "qew/dbf");
            // qew/dbf holds mix.txt, so a reply to the first request would come first as
            // mix.txt.gz and fail the name match.
            mb.send("get_todays_records", "records/line_1");
            assertTrue(((MBFile) mb.await("take_todays_records", o -> true, 5)).getFileNameWithExt().matches("[ab]\\.txt\\.gz"));
        } finally {
            HelpM.delete_files_and_folders("records");
            HelpM.delete_files_and_folders("qew");
            // File.delete removes the top folders only when they are empty, after
            // delete_files_and_folders has run.
            new File("records").delete();
            new File("qew").delete();
            new File("qew_compound.csv").delete();
        }
    }

    @Test(timeout = 60000)
    public void executorFilesComeOnlyFromInsideTheWorkingFolder() throws Exception {
        // A folder outside the working folder, holding a file named like an executable.
        File outside = Files.createTempDirectory("served").toFile();
        try {
            Files.write(new File(outside, "tool.exe").toPath(), "exe".getBytes());
            TestClient launcher = new TestClient("executor;ex", null);
            // Semicolon-separated request string carrying the outside path; the server is expected
            // to answer file_missing rather than send tool.exe.
            launcher.send("get_executor_files", "executor_file_request;" + outside.getPath() + ";false;_");
            launcher.await("file_missing", o -> true, 5);
        } finally {
            HelpM.delete_files_and_folders(outside.getPath());
            outside.delete();
        }
    }

    @Test(timeout = 60000)
    public void notifierEndsTheProcessOfThePid() throws Exception {
        // A child process sleeping 60 s gives a live pid; this needs a sleep command on the path.
        Process p = new ProcessBuilder("sleep", "60").start();
        TestClient notifier = new TestClient("mc_control_notifier;n", null);
        // The pid is narrowed to int for the request payload.
        notifier.send("notifier_end_process", (int) p.pid());
        assertEquals("Process with PID: " + p.pid() + " ended", notifier.await("notifier_feedback", o -> true, 5));
        // Waiting for the exit makes sure the process has ended before the second request.
        p.waitFor();
        notifier.send("notifier_end_process", (int) p.pid());
        assertEquals("PID: " + p.pid() + " not running", notifier.await("notifier_feedback", o -> true, 5));
    }
}
