/*
 * Subclasses choose the protocol and the extra monitoring thread, and the server runs each
 * connection on a thread of its own. run starts that monitoring thread before it reads anything.
 * The reading thread and any thread calling queMessageSend share the one socket: reads happen on
 * the reading thread, and writes are serialised by this object's lock. The connection lives until
 * a read fails, which closes the socket, ends the loop and calls removeClient exactly once.
 */
package Com.Server.Basic;

import Com.Server.Interfaces.ClientConnectionIF;
import Com.Server.Interfaces.ServerIF;
import Com.Server.Interfaces.ServerProtocolIF;

import ForSending.MessageFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads the client's messages, one ObjectInputStream each, and hands them to the protocol; sends
 * one ObjectOutputStream per message. A read failure closes the socket and removes the client.
 */
public abstract class ClientConnectionBasic implements ClientConnectionIF {

    private final Socket socket;
    private final ServerIF server;
    private final int client_id;
    private final ServerProtocolIF server_protocol;

    public ClientConnectionBasic(Socket socket, ServerIF server, int id) {
        this.socket = socket;
        this.server = server;
        this.client_id = id;
        // This calls the subclass override from this constructor, so it runs before the subclass's
        // own fields are initialised; the protocol gets this connection to answer through.
        this.server_protocol = createServerProtocol(this);
    }

    public abstract ServerProtocolIF createServerProtocol(ClientConnectionIF ccb);

    public abstract void start_client_monitoring_thread();

    @Override
    public int getClientID() {
        return client_id;
    }

    /**
     * Synchronized so that two threads cannot interleave their headers and objects on the socket.
     * A failed write is only logged: that message is lost, and the socket stays open.
     */
    @Override
    public synchronized void queMessageSend(Object msg) {
        try {
            ObjectOutputStream output = new ObjectOutputStream(socket.getOutputStream());
            output.writeObject(msg);
            output.flush();
        } catch (IOException ex) {
            Logger.getLogger(ClientConnectionBasic.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void run() {
        start_client_monitoring_thread();
        // The loop ends only after the catch below has closed the socket.
        while (!socket.isClosed()) {
            try {
                // A new stream for each message matches the peer's one ObjectOutputStream per
                // message, each of which starts with its own header. The filter is set before
                // readObject so that it checks this object.
                ObjectInputStream input = new ObjectInputStream(socket.getInputStream());
                input.setObjectInputFilter(MessageFilter.FILTER);
                // The request is handled on this reading thread, so the next message is not read
                // until handleRequest returns.
                server_protocol.handleRequest(input.readObject());
            } catch (IOException | ClassNotFoundException ex) {
                try {
                    socket.close();
                } catch (IOException ex1) {
                    Logger.getLogger(ClientConnectionBasic.class.getName()).log(Level.SEVERE, null, ex1);
                }
                server.removeClient(client_id, socket, this);
            }
        }
    }
}
