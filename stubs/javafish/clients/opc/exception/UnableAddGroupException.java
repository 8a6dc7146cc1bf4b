/*
 * Stand-in for the OPC client library's UnableAddGroupException (see javafish.clients.opc.JOpc).
 */
package javafish.clients.opc.exception;

public class UnableAddGroupException extends Exception {

    public UnableAddGroupException(String message) {
        super(message);
    }
}
