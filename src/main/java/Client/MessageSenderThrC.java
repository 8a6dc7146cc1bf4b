package Client;

import ForSending.CSMessage;

import Interfaces.ClientBasic;

import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sends queued messages in order from the shared buffer and sleeps while the buffer is empty.
 */
public class MessageSenderThrC
        implements
        Runnable {
    private ClientBasic client;
    private final LinkedList<CSMessage> message_buffer;


    public MessageSenderThrC(ClientBasic client, LinkedList<CSMessage> m_buffer) {
        this.client = client;
        this.message_buffer = m_buffer;
    }

    /**
     * Notifies on the same monitor that wait_() waits on.
     */
    public synchronized void wakeUp() {
        notify();
    }


    @Override
    public void run() {
        while (true) {

            if (message_buffer.size() > 0) {

                try {
                    
                    synchronized (message_buffer) {

                        // A message is removed before sending, so a failed send is logged and not
                        // retried.
                        this.client.send(message_buffer.pollFirst());
                        
                    }

                } catch (Exception ex) {
                    Logger.getLogger(MessageSenderThrC.class.getName()).log(Level.SEVERE, null, ex);
                }

            } else {
                wait_();
            }

        }

    }


    /**
     * Waits with no timeout, so producers must call wakeUp() after queueing. The buffer is checked
     * again under the monitor that wakeUp takes, so a message queued after the caller's check is not
     * left waiting.
     */
    protected void wait_() {
        synchronized (this) {
            try {
                if (message_buffer.isEmpty()) {
                    wait();
                }
            } catch (InterruptedException ex) {
                Logger.getLogger(MessageSenderThrC.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
