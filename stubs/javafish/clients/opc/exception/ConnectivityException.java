/*
 * Stand-in for the OPC client library's ConnectivityException (see javafish.clients.opc.JOpc).
 */
package javafish.clients.opc.exception;

public class ConnectivityException extends Exception {

    public ConnectivityException(String message) {
        super(message);
    }
}
