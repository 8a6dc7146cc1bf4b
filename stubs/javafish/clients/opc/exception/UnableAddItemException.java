/*
 * Stand-in for the OPC client library's UnableAddItemException (see javafish.clients.opc.JOpc).
 */
package javafish.clients.opc.exception;

public class UnableAddItemException extends Exception {

    public UnableAddItemException(String message) {
        super(message);
    }
}
