/*
 * Reuses the sender's queue, wake-up and wait logic, but hands each message to ClientConnection
 * for ServerProtocol handling instead of writing it out.
 */
package Server;

import ForSending.CSMessage;

import java.util.LinkedList;

public class MsgRecieverThr extends MessageSenderThrS{

    public MsgRecieverThr(ClientConnection cc, LinkedList<CSMessage> m_buffer) {
        super(cc, m_buffer);
    }

    @Override
    public void run() {
        while(run){
            if (this.message_buffer.size()>0){
                this.client_connection.serverProtocolProcessClientMessage(next());
            }else{
                this.wait_();
            }
        }
    }
}
