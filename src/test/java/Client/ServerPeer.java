package Client;

import static org.junit.Assert.*;

import ForSending.CSMessage;

import Update.UpdateVerificationFile;

import java.awt.EventQueue;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

import supplementary.GP;
import supplementary.WindowRobot;

/**
 * The server's end of the client's socket, played by a test: it records what the client sends and
 * sends what the test gives it. The client finds it through the port of properties/main.properties.
 */
class ServerPeer {

    final int port;
    private ServerSocket server;
    private Socket socket;
    private final LinkedList<CSMessage> received = new LinkedList<>();

    ServerPeer() throws IOException {
        server = new ServerSocket(0);
        port = server.getLocalPort();
        GP.MAIN_PROPERTIES.setProperty("port", "" + port);
    }

    /**
     * Starts the client as its jar does, answers its update check with a file that is not newer
     * and waits until it asks for the signal maps: the window is built by then.
     */
    static ServerPeer startClient() throws Exception {
        ServerPeer peer = connectClient();
        peer.passUpdateCheck();
        return peer;
    }

    /** Starts the client; it is in its update check when this returns. */
    static ServerPeer connectClient() throws Exception {
        ServerPeer peer = new ServerPeer();
        new Thread(() -> Client_2.main(new String[0])).start();
        peer.accept();
        assertEquals("netprocmonitor;" + System.getProperty("user.name"), peer.expect("set_client_info").getObject());
        assertEquals("1", peer.expect("set_line_id").getObject());
        assertEquals("update_client", peer.expect("get_mc_prog_updates").getObject());
        return peer;
    }

    void passUpdateCheck() throws Exception {
        send("file_update_verification", new UpdateVerificationFile(0, "client_update/netprocmonitor.jar", "netprocmonitor.jar", "update_client", 1, 1));
        assertEquals(false, expect("file_update_verification").getObject());
        expect("get_signal_map");
    }

    void accept() throws IOException {
        socket = server.accept();
        Socket s = socket;
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    CSMessage msg = (CSMessage) new ObjectInputStream(s.getInputStream()).readObject();
                    synchronized (received) {
                        received.add(msg);
                        received.notifyAll();
                    }
                }
            } catch (Exception ex) {
                // the connection is closed
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** Closes the connection and stops listening, as a stopped server does. */
    void stop() throws IOException {
        socket.close();
        server.close();
    }

    void listenAgain() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(port));
    }

    void send(String command, Object payload) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
        out.writeObject(new CSMessage(command, payload));
        out.flush();
    }

    void sendSignalMap(String... keysAndValues) throws IOException {
        Properties map = new Properties();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        send("take_signal_map", map);
    }

    /** The first message with that command that no expect took yet; waits up to 15 s. */
    CSMessage expect(String command) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        synchronized (received) {
            while (true) {
                for (Iterator<CSMessage> it = received.iterator(); it.hasNext();) {
                    CSMessage msg = it.next();
                    if (msg.getCommando().equals(command)) {
                        it.remove();
                        return msg;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new AssertionError("the client sent no " + command);
                }
                received.wait(left);
            }
        }
    }

    static JFrame window(String titleStart) throws Exception {
        return WindowRobot.find(JFrame.class, f -> f.getTitle().startsWith(titleStart));
    }

    /** Clicks a button of the dialog that is shown with that title. */
    static void answer(String dialogTitle, String button) throws Exception {
        JDialog d = WindowRobot.find(JDialog.class, x -> dialogTitle.equals(x.getTitle()));
        AbstractButton b = WindowRobot.find(AbstractButton.class, x -> button.equals(x.getText()) && d.isAncestorOf(x));
        EventQueue.invokeLater(b::doClick);
    }

    static void click(String button) throws Exception {
        AbstractButton b = WindowRobot.find(AbstractButton.class, x -> button.equals(x.getText()));
        EventQueue.invokeLater(b::doClick);
    }
}
