/*
 * Forwards one accepted socket to a fixed destination. run opens the destination socket and starts
 * a second thread that copies destination to client, while its own thread copies client to
 * destination. Each pipe closes both sockets when its copy ends, which makes the blocked copy in
 * the other direction fail and finish as well.
 */
package Server;

import java.io.IOException;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One redirected connection: connects to the destination and pipes the bytes both ways until
 * either side closes, then closes both.
 */
public class ClientThread extends Thread {

    private Socket clientSocket;
    private String destHost;
    private int destPort;

    public ClientThread(Socket clientSocket, String destHost, int destPort) {
        this.clientSocket = clientSocket;
        this.destHost = destHost;
        this.destPort = destPort;
    }

    @Override
    public void run() {
        try {
            final Socket destSocket = new Socket(destHost, destPort);
            Thread back = new Thread(() -> pipe(destSocket, clientSocket));
            back.start();
            pipe(clientSocket, destSocket);
        } catch (IOException ex) {
            Logger.getLogger(ClientThread.class.getName()).log(Level.SEVERE, null, ex);
            // IOException here can only come from opening the destination socket, before any pipe
            // runs, so the client socket is the only one to close.
            close(clientSocket);
        }
    }

    private void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ex) {
            // the other direction closed the sockets
        }
        // Both threads reach this point and close the same two sockets; closing an already closed
        // socket has no effect.
        close(from);
        close(to);
    }

    private void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ex) {
            Logger.getLogger(ClientThread.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
