/*
 * Holds a command string and an arbitrary payload object: the message type ClientAbstrakt writes
 * to its socket and reads back from it.
 */
package ForSending;

import Interfaces.MyCSMessage;

public class CSMessage implements MyCSMessage {

    private String commando;
    private Object obj;

    public CSMessage(String commando, Object o) {
        this.commando = commando;
        this.obj = o;
    }

    @Override
    public String getCommando() {
        return commando;
    }

    @Override
    public Object getObject() {
        return obj;
    }

}
