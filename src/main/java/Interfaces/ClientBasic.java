/*
 * Sending side of a client: a direct send, or queueing for later sending.
 */
package Interfaces;

import ForSending.CSMessage;

public interface ClientBasic {
    public void send(CSMessage clMsg);

    public void queMessageSend(CSMessage msg);
}
