/*
 * Copies the restart agent jar, the settings and the schema into a temporary folder, and turns
 * use_restart_agent on in the copied main.properties. It then starts Server_2 there as a child
 * process on this JVM's class path. A commander client asks for a restart, waits for the first
 * process to end and for ports 5555 and 3333 to answer again, then checks the reply to a version
 * request. Finally it sends do_exit, after which both ports must close. The @After step tries to
 * stop the agent and the server in case the test failed halfway.
 */
package Server;

import Server.Server_2Test.TestClient;

import java.io.File;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Test;

import supplementary.WindowRobot;

/**
 * do_server_restart and do_exit on a Server_2 started as its own program, in a working folder
 * whose main.properties has use_restart_agent=true (the agent is ProgRestarter.jar).
 */
public class ServerRestartTest {

    @Test(timeout = 90000)
    public void restartBringsTheServerBackAndExitEndsItForGood() throws Exception {
        File dir = Files.createTempDirectory("restart").toFile();
        for (String f : new String[]{"ProgRestarter.jar", "stubs/opc_server.properties", "stubs/sqlserver_schema.sql"}) {
            new File(dir, f).getParentFile().mkdirs();
            Files.copy(new File(f).toPath(), new File(dir, f).toPath());
        }
        new File(dir, "properties").mkdir();
        for (File f : new File("properties").listFiles()) {
            Files.copy(f.toPath(), new File(dir, "properties/" + f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Only the exact text use_restart_agent=false is replaced; any other spelling leaves the
        // copy unchanged.
        Files.write(new File(dir, "properties/main.properties").toPath(),
                (new String(Files.readAllBytes(new File("properties/main.properties").toPath()))
                        .replace("use_restart_agent=false", "use_restart_agent=true")).getBytes());
        String cp = "";
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            // Entries are made absolute because the child runs in the temporary folder, where
            // relative ones would not resolve.
            cp += new File(entry).getAbsolutePath() + File.pathSeparator;
        }
        // The current JVM's own executable, so the child runs on the same Java.
        Process first = new ProcessBuilder(ProcessHandle.current().info().command().get(), "-cp", cp, "Server.Server_2", "manual_start").directory(dir).redirectErrorStream(true)
                .redirectOutput(new File(dir, "server.out")).start();
        WindowRobot.connect(5555).close();

        TestClient commander = new TestClient("commander;c", null);
        commander.send("do_server_restart", null);
        commander.await("commander_feedback", "recieved: do_server_restart"::equals, 5);
        // The restart ends the first process; the lines below then wait until both ports answer
        // again.
        first.waitFor();
        WindowRobot.connect(5555).close();
        // the restarted server's own agent, which do_exit stops too
        WindowRobot.connect(3333).close();
        // A new client, because the earlier one's connection was to the process that ended.
        commander = new TestClient("commander;c", null);
        commander.send("do_get_npms_version", null);
        commander.await("commander_request_responce", "NPMS:V.150610-1"::equals, 5);

        commander.send("do_exit", null);
        commander.await("commander_feedback", "recieved: do_exit"::equals, 5);
        for (int port : new int[]{5555, 3333}) {
            WindowRobot.await("port " + port + " closed", () -> !WindowRobot.listens(port));
        }
    }

    /** Ends what a failed run may leave: the agent, then the server. */
    @After
    public void stop() {
        // Each step swallows its failure, since after a passing run nothing is left listening.
        try (Socket agent = new Socket("localhost", 3333); PrintWriter out = new PrintWriter(agent.getOutputStream(), true)) {
            out.println("stop");
        } catch (Exception none) {
        }
        try {
            new TestClient("commander;c", null).send("do_exit", null);
        } catch (Exception none) {
        }
    }
}
