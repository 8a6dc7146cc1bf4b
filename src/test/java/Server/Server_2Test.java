/*
 * Starts one Server_2 through its main, with the database folder and the OPC values file pointed
 * at a temporary folder by system properties, after seeding three SQL Server databases with rows.
 * The tests then drive the running server over real sockets. Each TestClient opens its own socket,
 * sends set_client_info and, if given, set_line_id, and queues every incoming CSMessage; await
 * takes from that queue by command and predicate within a timeout. The server window is checked
 * through its labels and log text area. Some tests reach private fields by reflection, and
 * closeClients closes every client socket after each test.
 */
package Server;

import static org.junit.Assert.*;

import ForSending.CSMessage;
import ForSending.FailureParam;
import ForSending.FailureRequest;
import ForSending.MaterialParam;
import ForSending.MaterialsRequest;
import ForSending.ParamList;
import ForSending.StatsParam;
import ForSending.UserMessage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import supplementary.GP;
import supplementary.WindowRobot;

/**
 * Server_2 started as its main starts it (settings of properties/, databases and OPC values in a
 * temporary folder); the test clients speak the wire protocol.
 */
public class Server_2Test {

    /**
     * Temporary copy of the OPC values file the server reads; tests rewrite it to change the
     * served values and restore it afterwards, and served reads expected values from it.
     */
    private static File opc_values;
    /**
     * Each TestClient adds itself here when constructed; closeClients closes their sockets and
     * empties the list after each test, so a test sees only its own clients.
     */
    private static List<TestClient> clients = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // The temporary folder holds both the database folder setting and the OPC file copy, so
        // tests that rewrite OPC values leave stubs/opc_server.properties as it is.
        File dir = Files.createTempDirectory("server2").toFile();
        // Both properties are set before Server_2.main runs, so they are in place when the server
        // starts.
        System.setProperty("db.dir", dir.getPath());
        opc_values = new File(dir, "opc_server.properties");
        Files.copy(new File("stubs/opc_server.properties").toPath(), opc_values.toPath());
        System.setProperty("opc.server.file", opc_values.getPath());
        sql("MixCont", "insert into MC_BATCHINFO (ID, ARBEITSREF, RECIPEID, BATCHNO, PROD_DATE, PROD_MODE, LINE) values"
                + " (1, '1001', 'R4', 1, '2026-01-01 08:00:00', 1, 10), (2, '1001', 'R4', 2, '2026-01-01 08:10:00', 2, 10),"
                + " (3, '1002', 'R3', 1, '2026-01-01 09:00:00', 1, 10)",
                "insert into MC_MIXPARAMS_HIST (ID, IDBATCHINFO, STEPNR, PARAM1, PARAM6) values (1, 1, 1, 100, 2), (2, 2, 1, 110, 0)",
                "insert into MC_BARCODES values (1, 'L1', 'P1', '2025-12-30 00:00:00', '2026-01-01 08:05:00')");
        // Three step rows of recipe R4; the request R4;1;true is expected to return only FEED and
        // MIX, the two rows whose third column is '1'.
        sql("Comint", "insert into Comint values ('R4', '1', '1', 2, 'MIX'), ('R4', '1', '1', 1, 'FEED'), ('R4', '1', '0', 1, 'X')");
        // One lab result of test code VUG01 for recipe R4, with T90 of 95.5 and the limits 80 and
        // 110, which the lab statistics request returns joined as 95.5&80.0&110.0.
        sql("MCLab", "insert into [Result Query] values (1, 11, 1, 'VUG01', 'R4', '1001', 1001002, 'ok', 10)",
                "insert into [ResultTest Query] values (1, 11, 'T90', 95.5, 80, 110, 1)");
        // Connecting once to port 5555 and closing that connection at once makes the setup check
        // that the server accepts clients before any test runs.
        Server_2.main(new String[]{"manual_start"});
        WindowRobot.connect(5555).close();
    }

    @After
    public void closeClients() throws IOException {
        for (TestClient c : clients) {
            c.socket.close();
        }
        clients.clear();
    }

    /** Creates the database (with the stand-in's schema) and puts the rows in. */
    private static void sql(String db, String... statements) throws Exception {
        // Loads the SQL Server JDBC driver class before DriverManager is asked for a sqlserver
        // URL.
        Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
        try (Connection c = DriverManager.getConnection("jdbc:sqlserver://localhost:1433;databaseName=" + db)) {
            for (String s : statements) {
                // Statements run in the order given, each on its own Statement; a failing one
                // throws, which stops the remaining statements and the whole setup.
                c.createStatement().execute(s);
            }
        }
    }

    @Test
    public void windowCountsAndNamesClientsAndShowsAPortInUse() throws Exception {
        // label reads the JLabel that follows the title label in component order.
        WindowRobot.await("listening", () -> label(GP.SERVER_GUI, "Status:").equals("Listening on port 5555"));
        assertTrue(log().contains("Server started"));
        WindowRobot.await("no client", () -> label(GP.SERVER_GUI, "Clients online:").equals("0"));
        // No line id is sent, so this client only registers its type and name.
        TestClient alice = new TestClient("netprocmonitor;alice", null);
        // The first take_id payload is the id the server gave this client; it is then looked for
        // in the client list entries as id;alice;.
        String id = (String) alice.await("take_id", o -> true, 5);
        // The renew_client_list payload is a String array, turned into a list string so a plain
        // contains check can find the entry.
        alice.await("renew_client_list", o -> Arrays.asList((String[]) o).toString().contains(id + ";alice;"), 5);
        WindowRobot.await("alice", () -> label(GP.SERVER_GUI, "Clients online:").equals("1") && log().contains("clientName: alice"));
        // Closing the socket without any leave message must still bring the count back to 0.
        alice.socket.close();
        WindowRobot.await("alice gone", () -> label(GP.SERVER_GUI, "Clients online:").equals("0"));

        // A second server with its own window on the port the first still listens on must fail to
        // bind and report this in its own Status label, not in the shared main window.
        Server_2 second = new Server_2(5555);
        ServerGuiB gui = new ServerGuiB(second);
        second.setServerGui(gui);
        second.startServer();
        WindowRobot.await("port in use", () -> label(gui, "Status:").equals("Failure, port 5555 in use"));
    }

    @Test
    public void signalMapsFollowTheOpcValues() throws Exception {
        // The original text is kept so the finally block can restore it for later tests.
        String values = new String(Files.readAllBytes(opc_values.toPath()));
        TestClient npm = new TestClient("netprocmonitor;npm", "1");
        npm.send("get_signal_map", null);
        // Map keys lack the Line1 prefix that the items in the OPC file carry, so served looks up
        // the prefixed name.
        Properties map = (Properties) npm.await("take_signal_map", o -> o != null, 5);
        assertEquals(served("Line1.temperature_mixer"), map.getProperty("temperature_mixer"));
        assertEquals(served("Line1.recipe"), map.getProperty("recipe"));
        // The date entry is expected in the form yyyy-MM-dd HH:mm:ss.
        assertTrue(map.getProperty("date").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        try {
            // Appending a second Line1.temperature_mixer entry changes the served value; with
            // Properties.load the last of duplicate keys wins, so a later map must carry 130.25.
            Files.write(opc_values.toPath(), (values + "\nLine1.temperature_mixer=130.25\n").getBytes());
            // Maps that came before the change still carry the old value, so await skips them
            // until one shows 130.25.
            npm.await("take_signal_map", o -> o != null && "130.25".equals(((Properties) o).getProperty("temperature_mixer")), 5);
            // Renaming the Line1.step key removes that item from the file, which the server is
            // expected to log as a lost OPC connection.
            Files.write(opc_values.toPath(), values.replace("Line1.step=", "Line1.gone=").getBytes());
            WindowRobot.await("OPC connection lost", () -> log().contains("OPC connection lost"));
        } finally {
            // Restoring in finally also runs when an assertion fails, so other tests see the
            // seeded values.
            Files.write(opc_values.toPath(), values.getBytes());
        }
    }

    @Test
    public void mapsGoToTheClientsOfTheirLineAndType() throws Exception {
        TestClient npm = new TestClient("netprocmonitor;npm", "1");
        TestClient other_line = new TestClient("netprocmonitor;npm2", "2");
        TestClient recorder = new TestClient("recorder;rec", "1");
        TestClient extruder = new TestClient("opc_rec_extruder;ext", "1");
        npm.send("get_signal_map", null);
        other_line.send("get_signal_map", null);
        recorder.send("get_signal_map_recorder", null);
        // The extruder request carries the line id as its payload, while the other map requests
        // carry none.
        extruder.send("get_signal_map_opcrec_extruder", "1");
        // The recorder map carries batch_active and the client buffer size entry, and the
        // netprocmonitor map is expected to lack batch_active.
        Properties map = (Properties) recorder.await("take_signal_map", o -> o != null, 8);
        assertEquals("true", map.getProperty("batch_active"));
        assertNotNull(map.getProperty("$client_connection_buffer_size"));
        map = (Properties) extruder.await("take_signal_map", o -> o != null, 8);
        // In the extruder map the mixer temperature item appears under the plain key temperature.
        assertEquals(served("Line1.temperature_mixer"), map.getProperty("temperature"));
        map = (Properties) npm.await("take_signal_map", o -> o != null, 5);
        assertNull(map.getProperty("batch_active"));
        assertNull(other_line.await("take_signal_map", o -> true, 5));

        // The started server is taken from the private server field of the main window,
        // GP.SERVER_GUI, to reach its client list.
        Field f = ServerGuiB.class.getDeclaredField("server");
        f.setAccessible(true);
        for (ClientConnection cc : ((Server_2) f.get(GP.SERVER_GUI)).getClientList()) {
            // Every recorder client's buffer is expected to be empty once its map has been
            // answered.
            if (cc.getClientType().equals("recorder")) {
                assertEquals(0, cc.getBufferSize());
            }
        }
    }

    @Test
    public void newBatchesAndRecipesOfTheLineAreAnnounced() throws Exception {
        TestClient npm = new TestClient("netprocmonitor;npm", "1");
        assertEquals("R3", npm.await("recipe_changed", o -> true, 25));
        // Batch 4 keeps recipe R3, so a new batch is announced; batch 5 then switches to R5 and a
        // recipe change is expected.
        sql("MixCont", "insert into MC_BATCHINFO (ID, RECIPEID, PROD_DATE, LINE) values (4, 'R3', '2026-01-01 09:10:00', 10)");
        assertEquals("R3", npm.await("new_batch_arrived", o -> true, 25));
        sql("MixCont", "insert into MC_BATCHINFO (ID, RECIPEID, PROD_DATE, LINE) values (5, 'R5', '2026-01-01 09:20:00', 10)");
        assertEquals("R5", npm.await("recipe_changed", o -> true, 25));
    }

    @Test
    public void dataRequestsAnswerWithTheRowsOfTheDatabases() throws Exception {
        TestClient npm = new TestClient("netprocmonitor;npm", "1");
        // Semicolon-separated recipe, parameter name and 5; the first StatsParam carries 110.0,
        // the value seeded for batch 2.
        npm.send("get_stats_param_x", "R4;cycleTime;5");
        List<Object> set = ((ParamList) npm.await("take_statistical_param_x", o -> true, 5)).getParameterSet();
        assertEquals("110.0", ((StatsParam) set.get(0)).getValue());
        // The failure names go in a mutable ArrayList, built from a fixed-size Arrays.asList list.
        npm.send("get_failures_batch_x", new FailureRequest(new ArrayList<>(Arrays.asList("ramPositionFailure")), "5", "R4"));
        set = ((ParamList) npm.await("take_failures_batch_x", o -> true, 5)).getParameterSet();
        assertEquals("2.0", ((FailureParam) set.get(1)).getFailures().get(0).getValue());
        npm.send("get_materials", new MaterialsRequest("R4", 5));
        set = ((ParamList) npm.await("take_materials", o -> true, 5)).getParameterSet();
        assertEquals("L1", ((MaterialParam) set.get(0)).getLot());
        // The three fields are recipe, 1 and true; the reply is the step names FEED and MIX, in
        // that order.
        npm.send("get_step_names", "R4;1;true");
        assertEquals(Arrays.asList("FEED", "MIX"), npm.await("take_step_names", o -> true, 5));
        npm.send("get_recipe_test_codes", "R4");
        // Each test code comes as VUG01 joined by a dash to Minimum, Maximum, T10 or T90, under
        // the command with the manual_request suffix.
        assertEquals(Arrays.asList("VUG01-Minimum", "VUG01-Maximum", "VUG01-T10", "VUG01-T90"),
                npm.await("take_recipe_test_codes_manual_request", o -> true, 5));
        // A parameter name ending in &LabTest asks for lab values, answered as value, lower and
        // upper limit joined by &.
        npm.send("get_stats_param_x", "R4;VUG01-T90&LabTest;5");
        set = ((ParamList) npm.await("take_statistical_param_x", o -> true, 5)).getParameterSet();
        assertEquals("95.5&80.0&110.0", ((StatsParam) set.get(0)).getValue());
        assertEquals("-2&-2&-2", ((StatsParam) set.get(1)).getValue());
    }

    @Test
    public void dataRequestsCloseTheirConnections() throws Exception {
        TestClient npm = new TestClient("netprocmonitor;npm", "1");
        // Three rounds of both request types; a connection left open per request would raise the
        // session counts checked below.
        for (int i = 0; i < 3; i++) {
            npm.send("get_materials", new MaterialsRequest("R4", 5));
            npm.await("take_materials", o -> true, 5);
            npm.send("get_stats_param_x", "R4;VUG01-T90&LabTest;5");
            npm.await("take_statistical_param_x", o -> true, 5);
        }
        // an answer goes after its request's connections are closed: open are this one and at most the batch detector's
        assertTrue(sessions("MixCont") <= 2);
        assertTrue(sessions("MCLab") <= 2);
    }

    private static int sessions(String db) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:sqlserver://localhost:1433;databaseName=" + db)) {
            // The fresh connection opened here is one of the sessions it counts.
            ResultSet rs = c.createStatement().executeQuery("select count(*) from INFORMATION_SCHEMA.SESSIONS");
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    public void userMessageReachesTheNamedClient() throws Exception {
        TestClient alice = new TestClient("netprocmonitor;alice", null);
        TestClient bob = new TestClient("netprocmonitor;bob", null);
        // Bob's id goes into the UserMessage with his name so the server can route the text to
        // him.
        String bob_id = (String) bob.await("take_id", o -> true, 5);
        alice.send("user_msg", new UserMessage("bob", bob_id, "alice", "?", "hello bob"));
        assertEquals("hello bob", ((UserMessage) bob.await("user_msg", o -> true, 5)).getMessage());
    }

    @Test
    public void aMessageCarryingAClassOffTheListIsRefused() throws Exception {
        // The CSMessage carries a java.awt.Point; the test passes when the server ends the stream,
        // which readAllBytes sees as end of input, and errors out on the 5 s timeout.
        try (Socket s = new Socket("localhost", 5555)) {
            ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
            out.writeObject(new CSMessage("user_msg", new Point(1, 2)));
            out.flush();
            // The timeout is set after the write and before the read it limits.
            s.setSoTimeout(5000);
            // the server may first send this connection its id; it then closes it, or else the read times out
            s.getInputStream().readAllBytes();
        }
    }

    @Test
    public void aClientsMessageThreadsEndWhenItLeaves() throws Exception {
        // Counts are taken before the client joins, so threads of clients from earlier tests are
        // already included.
        long senders = threads("MessageSender-Thr-Server");
        long recievers = threads("MessageReciever-Thr-Server");
        TestClient c = new TestClient("netprocmonitor;c", null);
        c.await("take_id", o -> true, 5);
        c.socket.close();
        // At most the earlier counts, since threads of earlier clients may also end meanwhile.
        WindowRobot.await("threads ended", () -> threads("MessageSender-Thr-Server") <= senders
                && threads("MessageReciever-Thr-Server") <= recievers);
    }

    @Test
    public void aLongReadingQueueStartsOneBufferAddOnly() throws Exception {
        // A second server object on port 5556 that is never started, only used to queue readings
        // directly.
        Server_2 server = new Server_2(5556);
        server.setServerGui(new ServerGuiB(server));
        Field f = Server_2.class.getDeclaredField("buffer_opc_readings");
        f.setAccessible(true);
        long before = threads("BufferAdd-Thr");
        // while no BufferAdd can take a reading, the queue grows past 15
        synchronized (server) {
            // Locking both the server and its private buffer_opc_readings object is meant to keep
            // any BufferAdd thread from taking readings while twenty are queued.
            synchronized (f.get(server)) {
                for (int i = 0; i < 20; i++) {
                    server.cueAddToClientsBuffer(new Properties(), 1, "netprocmonitor");
                }
            }
        }
        // Exactly one new BufferAdd-Thr is expected for the twenty calls, not one for each call
        // past the threshold.
        assertEquals(before + 1, threads("BufferAdd-Thr"));
    }

    private static long threads(String name) {
        // Counts live threads with exactly this name, taken from Thread.getAllStackTraces.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals(name)).count();
    }

    private static String served(String item) throws IOException {
        Properties p = new Properties();
        // The file is read anew on each call, so the values match what was last written to it.
        try (FileInputStream in = new FileInputStream(opc_values)) {
            p.load(in);
        }
        return p.getProperty(item);
    }

    private static List<Component> components(Container c, List<Component> list) {
        // Depth first, each parent before its children, so a title label and the component after
        // it in the list are neighbours in container order.
        for (Component child : c.getComponents()) {
            list.add(child);
            if (child instanceof Container) {
                components((Container) child, list);
            }
        }
        return list;
    }

    /** The text shown right of a title in the window. */
    private static String label(Object window, String title) {
        List<Component> list = components((Container) window, new ArrayList<>());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof JLabel && ((JLabel) list.get(i)).getText().equals(title)) {
                // The component after the title must be a JLabel, or the cast throws
                // ClassCastException; a title that is last in the list throws
                // IndexOutOfBoundsException, and an absent title gives null.
                return ((JLabel) list.get(i + 1)).getText();
            }
        }
        return null;
    }

    private static String log() {
        // The log is the JTextArea that WindowRobot.search finds in the main window with an
        // accept-all check.
        return WindowRobot.search((Container) GP.SERVER_GUI, JTextArea.class, t -> true).getText();
    }

    /** A client speaking the wire protocol: one CSMessage a new object stream. */
    static class TestClient {

        /**
         * The socket connects during field initialisation, before the constructor body starts the
         * reader.
         */
        Socket socket = new Socket("localhost", 5555);
        /**
         * Every received message in arrival order; await removes and drops the messages it skips.
         */
        LinkedBlockingQueue<CSMessage> inbox = new LinkedBlockingQueue<>();

        TestClient(String client_info, String line_id) throws IOException {
            Thread reader = new Thread(() -> {
                try {
                    // The loop ends only through an exception, such as the socket closing, and the
                    // empty catch then ends the thread quietly.
                    while (true) {
                        // Each message is read through a new ObjectInputStream, matching send,
                        // which opens a new stream with its own header for every message.
                        inbox.add((CSMessage) new ObjectInputStream(socket.getInputStream()).readObject());
                    }
                } catch (Exception closed) {
                }
            });
            // A daemon thread, so a reader blocked on an open socket does not keep the JVM alive.
            reader.setDaemon(true);
            reader.start();
            // Registered before anything is sent, so closeClients still closes the socket if a
            // send throws.
            clients.add(this);
            send("set_client_info", client_info);
            if (line_id != null) {
                send("set_line_id", line_id);
            }
        }

        void send(String commando, Object o) throws IOException {
            // A new ObjectOutputStream per message writes a fresh stream header before each
            // object, as the reader expects.
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            out.writeObject(new CSMessage(commando, o));
            out.flush();
        }

        /** The payload of the first message of that command that passes the check. */
        Object await(String commando, Predicate<Object> check, int seconds) throws InterruptedException {
            // A fixed deadline, so messages skipped on the way do not lengthen the wait; e.g. with
            // 5 s and 2 s gone, the next poll waits at most 3 s.
            long end = System.currentTimeMillis() + seconds * 1000L;
            CSMessage m;
            // Once the time is up, poll with a zero or negative wait still returns a message
            // already queued and returns null only when the queue is empty.
            while ((m = inbox.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
                if (m.getCommando().equals(commando) && check.test(m.getObject())) {
                    return m.getObject();
                }
            }
            // fail throws AssertionError, so the return null after it is never reached.
            fail("no " + commando + " in " + seconds + " s");
            return null;
        }
    }
}
