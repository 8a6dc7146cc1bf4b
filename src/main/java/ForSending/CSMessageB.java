/*
 * Extends CSMessage with two int ids that are set after construction. Both read 0 until their
 * setters are called, because the constructor only passes the command and payload up.
 */
package ForSending;

public class CSMessageB extends CSMessage{
    
	private int CLIENT_ID;
	private int RDP_CLIENT_ID;
	
    public CSMessageB(String commando, Object o) {
    	super(commando, o);
    }
    
    public void setClientsClientId(int CLIENT_ID){
    	this.CLIENT_ID = CLIENT_ID;
    }
    
    public void setClientsRdpClientId(int RDP_CLIENT_ID){
    	this.RDP_CLIENT_ID = RDP_CLIENT_ID;
    }
    
    public int getClientsClientId(){
    	return CLIENT_ID;
    }
    
    public int getClientsRdpClientId(){
    	return RDP_CLIENT_ID;
    }
    
}
