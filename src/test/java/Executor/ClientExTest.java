/*
 * Runs the launcher main as a separate process through LauncherRun, each time in its own temporary
 * folder, against one server and one web service started once for the class. It then checks the
 * files the launcher fetched, the lines printed to out.txt and the log files. Each client folder
 * gets an executor.properties that points at the server's port and at a server-side folder made
 * under the rule's temporary folder. The tests cover fetching updates, launching a chosen
 * application directly, through a mapped jar and after the launcher's own jar is replaced. They
 * also cover finding a server when the configured one does not answer.
 */
package Executor;

import Server.Server_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import webservice.WebService;

import static Executor.LauncherRun.await;
import static Executor.LauncherRun.run;
import static Executor.LauncherRun.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The launcher (Executor.ClientEx.main) in a folder of its own against the server and the
 * web-service stand-in, both started here.
 */
public class ClientExTest
{
    /**
     * Chosen free at class start and written into every client's settings.
     */
    private static int port;
    private static Server_2 server;

    // in the server's working folder, the one whose folders the server hands out
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder(new File("target").getAbsoluteFile());

    @BeforeClass
    public static void startServers() throws Exception
    {
        port = LauncherRun.freePort();
        server = LauncherRun.startServer(port);
        WebService.main(new String[0]); // port 8090 of stubs/webservice.properties
    }

    private File client(File srv, String... settings) throws IOException
    {
        File dir = tmp.newFolder();
        // Backslashes become slashes because Properties.load treats a backslash as an escape.
        // Extra settings follow the defaults line by line, and for a key given twice the last one
        // wins, which is how port= or host= override the defaults.
        write(new File(dir, "executor/executor.properties"), "host=localhost\nport=" + port + "\nfolder_on_server_to_take_from="
                + srv.getPath().replace('\\', '/') + "\ncompany=_\nhttp_logging=false\nweb_service_address=http://localhost:8090\n"
                + String.join("\n", settings));
        return dir;
    }

    private static String start(File dir, String app) throws Exception
    {
        // Fails unless the launcher exits within 60 seconds. It then returns everything the
        // launcher printed, with stdout and stderr merged into out.txt.
        assertTrue(run(dir, app, "Executor.ClientEx").waitFor(60, TimeUnit.SECONDS));
        return new String(Files.readAllBytes(new File(dir, "out.txt").toPath()));
    }

    private static String read(File f) throws IOException
    {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    public void fetchesNewerAndMissingFilesThenShowsTheChooser() throws Exception
    {
        File srv = tmp.newFolder();
        write(new File(srv, "a.bat"), "echo a");
        write(new File(srv, "docs/readme.txt"), "read me");
        File dir = client(srv);
        write(new File(dir, "a.bat"), "old");
        // Time 0 makes the local a.bat older than the server's copy, so it must be replaced;
        // docs/readme.txt is absent and must be fetched.
        new File(dir, "a.bat").setLastModified(0);

        assertTrue(start(dir, "-").contains("chooser: MixCont Application Launcher - _ | a"));
        assertEquals("echo a", read(new File(dir, "a.bat")));
        assertEquals("read me", read(new File(dir, "docs/readme.txt")));
        assertTrue(server.executorMapContains("127.0.0.1")); // executor_full_update_done

        // The second start must leave this timestamp unchanged and log no update_needed = true,
        // which shows that up-to-date files are not fetched again.
        long fetched = new File(dir, "docs/readme.txt").lastModified();
        assertTrue(start(dir, "-").contains("chooser: MixCont Application Launcher - _ | a"));
        assertFalse(read(new File(dir, "executor.log")).contains("update_needed = true"));
        assertEquals(fetched, new File(dir, "docs/readme.txt").lastModified());
    }

    @Test
    public void launchesTheChoiceThroughTheUpdaterAndRestartsWithANewerExecutor() throws Exception
    {
        // A time-stamped name, so the lines awaited in the shared log files can only come from
        // this run.
        String app = "app" + System.currentTimeMillis();
        File srv = tmp.newFolder();
        write(new File(srv, app + ".bat"), "echo " + app + " started > started.txt\n");
        write(new File(srv, "tool.exe"), "placeholder of tool.jar");
        // tool.exe holds only text; the java_list_map entry below maps it to tool.jar, whose main
        // appends "started" and its arguments to started.txt.
        LauncherRun.startedJar(new File(srv, "tool.jar"));
        File dir = client(srv, "http_logging=true");
        write(new File(dir, "executor/java_list_map.properties"), "tool.exe=tool.jar\n");
        Files.copy(new File("updater.jar").toPath(), new File(dir, "updater.jar").toPath());

        start(dir, app);
        await(new File(dir, "started.txt"), app + " started", 10);
        await(new File("mclauncher.log"), app + ".bat", 10);
        await(new File("webservice.log"), "event=app_launched&company=_", 10);
        await(new File("webservice.log"), "app=" + app + ".bat", 10);

        new File(dir, "started.txt").delete();
        start(dir, "tool");
        // With no arguments the line is "started " followed by an empty join and a newline.
        assertEquals("started \n", await(new File(dir, "started.txt"), "started", 10));

        new File(dir, "started.txt").delete();
        write(new File(dir, "executor.jar"), "old");
        // Time 0 makes this executor.jar older than the server's, so the launcher replaces it. The
        // new jar is then run with skip_update, and no executor_new.jar may remain.
        new File(dir, "executor.jar").setLastModified(0);
        LauncherRun.startedJar(new File(srv, "executor.jar"));
        start(dir, "-");
        assertEquals("started skip_update\n", await(new File(dir, "started.txt"), "started", 10));
        assertArrayEquals(Files.readAllBytes(new File(srv, "executor.jar").toPath()), Files.readAllBytes(new File(dir, "executor.jar").toPath()));
        assertFalse(new File(dir, "executor_new.jar").exists());
    }

    @Test
    public void goesOffLineFindsTheServerHereOrAsksTheWebService() throws Exception
    {
        File srv = tmp.newFolder();
        // Nothing listens on a fresh free port, so the server is unreachable and the launcher goes
        // off-line.
        String out = start(client(srv, "port=" + LauncherRun.freePort()), "-");
        assertTrue(out.contains("dialog: Server not available, will continue in off-line mode"));
        assertTrue(out.contains("chooser: MixCont Application Launcher (off-line)  - _ | Exit"));

        // With host and company empty, only server_ip_compounds is left to find the server. The
        // address found and the company name end up in io.properties.
        File dir = client(srv, "host=", "company=", "server_ip_compounds=127.0.0.1");
        assertTrue(start(dir, "-").contains("chooser: MixCont Application Launcher - compounds | Exit"));
        Properties io = new Properties();
        try (FileInputStream in = new FileInputStream(new File(dir, "executor/io.properties")))
        {
            io.load(in);
        }
        assertEquals("127.0.0.1", io.getProperty("server_ip_auto"));
        assertEquals("compounds", io.getProperty("company_auto"));

        // With http_request=true the launcher asks the web service for the address, and the dialog
        // reports localhost.
        out = start(client(srv, "http_request=true"), "-");
        assertTrue(out.contains("dialog: HTTP Request success, ip: localhost"));
        assertTrue(out.contains("chooser: MixCont Application Launcher - mixcont | Exit"));
    }
}
