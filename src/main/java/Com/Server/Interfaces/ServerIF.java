/*
 * Lets a connection ask its server to forget it after closing.
 */
package Com.Server.Interfaces;

import java.net.Socket;

public interface ServerIF {

    public void removeClient(int id, Socket socket, ClientConnectionIF client_connection);
}
