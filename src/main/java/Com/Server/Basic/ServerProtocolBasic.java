/*
 * Keeps the connection that created the protocol, so a subclass's handleRequest can answer through
 * queMessageSend.
 */
package Com.Server.Basic;

import Com.Server.Interfaces.ClientConnectionIF;
import Com.Server.Interfaces.ServerProtocolIF;

public abstract class ServerProtocolBasic implements ServerProtocolIF {

    protected ClientConnectionIF client_connection;

    public ServerProtocolBasic(ClientConnectionIF client_connection) {
        this.client_connection = client_connection;
    }
}
