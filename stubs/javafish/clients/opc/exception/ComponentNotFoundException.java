/*
 * Stand-in for the OPC client library's ComponentNotFoundException (see javafish.clients.opc.JOpc):
 * an item that the OPC server does not hold (unchecked, as the callers let it through).
 */
package javafish.clients.opc.exception;

public class ComponentNotFoundException extends RuntimeException {

    public ComponentNotFoundException(String message) {
        super(message);
    }
}
