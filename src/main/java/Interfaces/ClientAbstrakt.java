/*
 * Client side of an object-stream socket link. start connects, sends a "set_client_info" message,
 * then runs a thread that reads CSMessage objects and passes each one to the protocol's
 * queMessageRecieve. Outgoing messages either go straight through send or are queued by
 * queMessageSend into a buffer shared with a MessageSenderThrC thread started in the constructor.
 */
package Interfaces;

import Client.MessageSenderThrC;

import ForSending.CSMessage;
import ForSending.MessageFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public abstract class ClientAbstrakt implements ClientBasic, Runnable {

    public Socket socket = null;
    protected ClientProtocolIF client_protocol;
    private final LinkedList<CSMessage> message_buffer_send = new LinkedList();
    private MessageSenderThrC msg_sender;
    public boolean RUN = true;

    public ClientAbstrakt() {
        initializeBufferedMsgSender();
    }
    
    /**
     * Order matters: authorization writes to the socket, so connect must succeed first, and the
     * reader thread needs client_protocol set before it starts.
     */
    public void start(String ip, int port, ClientProtocolIF client_protocol){
        this.client_protocol = client_protocol;
        connect(ip, port);
        authorization();
        Thread thisThr = new Thread(this);
        thisThr.setName("ClientAbstrakt-Thr");
        thisThr.start();
    }
    
    private void initializeBufferedMsgSender(){
        this.msg_sender = new MessageSenderThrC(this, message_buffer_send);
        Thread sender = new Thread(msg_sender);
        sender.setName("ClientAbstrakt-MessageSender-Thr");
        sender.start();
    }
    
    /**
     * On failure it shows a dialog and ends the process, so later steps can assume socket is set.
     */
    public void connect(String ip, int port) {
        try {
            InetAddress adress = InetAddress.getByName(ip);
            socket = new Socket(adress, port);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(null, "Server not available!", "Warning", JOptionPane.INFORMATION_MESSAGE);
            Logger.getLogger(ClientAbstrakt.class.getName()).log(Level.SEVERE, null, ex);
            System.exit(0);
        }
    }

    /**
     * Needs connect to have run first, since socket is null before that.
     */
    public boolean connected() {
        return socket.isConnected();
    }

    public void authorization() {
        send(new CSMessage("set_client_info", "undifined"));
    }

    /**
     * Opens a new ObjectInputStream for each message, the same one-stream-per-message pattern send
     * uses for writing, and sets the filter before readObject so it applies to that read.
     */
    public void recieve() throws ClassNotFoundException {
        try {
            if (socket != null) {
                ObjectInputStream input = new ObjectInputStream(socket.getInputStream());
                input.setObjectInputFilter(MessageFilter.FILTER);
                CSMessage sMsg = (CSMessage)input.readObject();
                
                client_protocol.queMessageRecieve(sMsg);
            }
        } catch (IOException e) {
            Logger.getLogger(ClientAbstrakt.class.getName()).log(Level.SEVERE, null, e);
            System.exit(0);
        }
    }
    
    /**
     * Adds under the list's own lock, then calls wakeUp so the sender thread is prompted to handle
     * the new entry.
     */
    public void queMessageSend(CSMessage msg) {
        synchronized (message_buffer_send) {
            message_buffer_send.add(msg);
        }
        msg_sender.wakeUp();
    }
	
	/**
	 * Synchronized so that two threads calling send cannot interleave the bytes of their messages
	 * on the socket.
	 */
	public synchronized void send(CSMessage clMsg) {
		try {
            ObjectOutputStream output = new ObjectOutputStream(socket.getOutputStream());
            output.writeObject(clMsg);
            output.flush();
        } catch (IOException e) {
            System.out.println(e);
        }
	}
	
	/**
	 * An IOException already ends the process inside recieve, so only unknown-class errors reach
	 * this catch, and the loop keeps reading after logging them.
	 */
	public void run(){
		while(RUN){
			try {
				recieve();
			} catch (ClassNotFoundException ex) {
				Logger.getLogger(ClientAbstrakt.class.getName()).log(Level.SEVERE, null, ex);
			} 
		}
	}
    
}
