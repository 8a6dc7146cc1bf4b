package Server;

import ForSending.CSMessage;

import java.io.IOException;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MessageSenderThrS implements Runnable {

    protected ClientConnection client_connection;
    protected LinkedList<CSMessage> message_buffer;
    protected boolean run = true;
    private int failures = 0;

    protected MessageSenderThrS(ClientConnection cc, LinkedList<CSMessage> m_buffer) {
        this.client_connection = cc;
        this.message_buffer = m_buffer;
    }

    protected void wakeUp() {
        synchronized (this) {
            this.notify();
        }
    }

    public void stop() {
        this.run = false;
        // a thread waiting for a message is woken so it sees run is false and ends
        this.wakeUp();
    }

    @Override
    public void run() {
        while (run) {
            if (this.failures > 3) {
                this.client_connection.removeClient();
            }
            if (this.message_buffer.size() > 0) {
                try {
                    this.client_connection.send(next());
                } catch (IOException ex) {
                    this.failures++;
                    Logger.getLogger(MessageSenderThrS.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                this.wait_();
            }
        }
    }

    /**
     * Takes the next message under the connection's lock, the one ClientConnection queues under, so
     * a message queued meanwhile is not lost.
     */
    protected CSMessage next() {
        synchronized (this.client_connection) {
            return this.message_buffer.pollFirst();
        }
    }

    protected void wait_() {
        synchronized (this) {
            try {
                // Checked again under the monitor that wakeUp takes, so a message queued, or a
                // stop, after the caller's check is not left waiting.
                if (this.message_buffer.isEmpty() && this.run) {
                    this.wait();
                }
            } catch (InterruptedException ex) {
                Logger.getLogger(MessageSenderThrS.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

}
