package Interfaces;

import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ClientProtocolAbstrakt implements ClientProtocolIF, Runnable{
	
	public final ClientBasic client;
	public LinkedList<MyCSMessage> buffer_recieved = new LinkedList();
	
	public ClientProtocolAbstrakt(ClientBasic client){
		this.client = client;
		go();
	}
	
	private void go(){
        Thread thisThr = new Thread(this);
        thisThr.setName(getClass().getName()+"-Thr");
        thisThr.start();
	}
	
	public synchronized void queMessageRecieve(MyCSMessage msg){
        if(msg==null){
            return;
        }
        buffer_recieved.add(msg);
        notify();
	}
        
	public abstract void handleRequest(MyCSMessage msg);
	
	@Override
	public void run() {
        while(true){
            if(buffer_recieved.size()>0){
                MyCSMessage msg;
                // taken under the lock queMessageRecieve adds under, so no half-added entry is seen
                synchronized(this){
                    msg = buffer_recieved.pollFirst();
                }
                handleRequest(msg);
            }else{
                synchronized(this){
                    try {
                        // checked again under that lock, so a message queued since the check above does not wait out the 5 s
                        if(buffer_recieved.isEmpty()){
                            wait(5*1000);
                        }
                    } catch (InterruptedException ex) {
                        Logger.getLogger(ClientProtocolAbstrakt.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
	    }
	}
		
}
