/*
 * Subclasses pick the connection type. clientMap holds the live connections by id: the accept loop
 * fills it and each connection's reading thread empties it through removeClient. Both of those
 * hold this server's lock. All status text goes to the OutPut passed in.
 */
package Com.Server.Basic;

import Com.Interfaces.OutPut;
import Com.Server.Interfaces.ClientConnectionIF;
import Com.Server.Interfaces.ServerIF;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Accepts clients on the port on its own thread, started by the constructor. Each client gets the
 * next id (from 1) and a connection from createClientConnection, which reads on its own thread.
 */
public abstract class ServerBasic implements ServerIF, Runnable {

    private final int port;
    private final OutPut gui;
    /**
     * Changes to the map here hold this server's monitor, so subclasses that touch it should hold
     * the same lock.
     */
    protected HashMap<Integer, ClientConnectionIF> clientMap = new HashMap<Integer, ClientConnectionIF>();
    /**
     * This is the last id handed out, and ids are never reused: the third client gets 3 even if
     * the first two have already left.
     */
    private int client_id = 0;

    public ServerBasic(int port, OutPut gui) {
        this.port = port;
        this.gui = gui;
        // Because the thread starts inside the constructor, run can call the subclass's
        // createClientConnection before the subclass constructor has finished.
        Thread server_thread = new Thread(this);
        server_thread.setName("ServerBasic-Thr");
        server_thread.start();
    }

    public abstract ClientConnectionIF createClientConnection(Socket socket, ServerIF server, int client_id);

    @Override
    public void run() {
        // The listening socket is closed when an exception ends the loop, and after that no client
        // is accepted.
        try (ServerSocket serverSocket = new ServerSocket(port)) {
            show_message("Listening on port " + port);
            while (true) {
                Socket socket = serverSocket.accept();
                ClientConnectionIF client_connection;
                // The increment and the insert happen under the lock that removeClient also takes,
                // so the map never sees them half done.
                synchronized (this) {
                    client_id++;
                    client_connection = createClientConnection(socket, this, client_id);
                    clientMap.put(client_id, client_connection);
                }
                Thread clientThread = new Thread(client_connection);
                clientThread.setName("ClientThread-ClientID " + client_id);
                clientThread.start();
                show_message("connected: " + socket.getInetAddress().getHostAddress() + "; id: " + client_id);
            }
        } catch (IOException ex) {
            Logger.getLogger(ServerBasic.class.getName()).log(Level.SEVERE, null, ex);
            // Any IOException, whether from binding or from a later accept, ends listening and
            // shows this text.
            show_message("Failure, port " + port + " in use");
        }
    }

    public void show_message(String msg) {
        gui.showMessage(msg);
    }

    @Override
    public synchronized void removeClient(int id, Socket socket, ClientConnectionIF client_connection) {
        // The client is removed by id alone; the socket only supplies the address for the message.
        clientMap.remove(id);
        show_message("disconnected: " + socket.getInetAddress().getHostAddress() + ";  id: " + id);
    }
}
