/*
 * Receives each object a connection reads, on that connection's reading thread.
 */
package Com.Server.Interfaces;

public interface ServerProtocolIF {

    public void handleRequest(Object msg);
}
