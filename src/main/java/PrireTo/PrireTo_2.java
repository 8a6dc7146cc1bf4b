package PrireTo;

import ForSending.CSMessage;

import Interfaces.ClientAbstrakt;
import Interfaces.ClientProtocolIF;
import Interfaces.ShowMessage;
import Interfaces.SqlBasic;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PrireTo_2 extends ClientAbstrakt implements SqlBasic
{

	private ShowMessage showMessage;

	private int NR = 0;
	
	
	private String host;
	private int port;
	private String dbName;
	private String user;
	private String pass;
	private boolean useJtds;
	private String jtdsInstance;
	
	
	public PrireTo_2(ShowMessage showMessage, String host, int port, String dbName, String user, String pass, boolean useJtds, String jtdsInstance) 
	{
		this.showMessage 	= showMessage;
		this.host 			= host;
		this.port 			= port;
		this.dbName 		= dbName;
		this.user 			= user;
		this.pass 			= pass;
		this.useJtds 		= useJtds;
		this.jtdsInstance 	= jtdsInstance;
	}

    @Override
	public void authorization() 
	{
		send(new CSMessage("set_client_info", "sql_remote"));
	}

    @Override
	public void start(String ip, int port, ClientProtocolIF client_protocol) 
	{
		super.start(ip, port, client_protocol);
	}

    
    
    
	// NPMS connection
    @Override
	public void connect(String ip, int port) 
	{		
		try {
			InetAddress adress = InetAddress.getByName(ip); // get InetAdress and then connect
			socket = new Socket(adress, port);
		} 
		catch (IOException ex) {
			showMessage.showMessage("NPMS Server not available!");
			Logger.getLogger(ClientAbstrakt.class.getName()).log(Level.SEVERE, null, ex);
		}
		
	}

	
	public ResultSet execute(String query) throws Exception 
	{

		NR++;
		
		SqlRemoteConfig config = new SqlRemoteConfig(NR, query, host, port, dbName, user, pass, useJtds, jtdsInstance);
		queMessageSend(new CSMessage("sql_remote_select", config));


		// stay for responce, checked under the lock the answer notifies under, so an answer that
		// came before the wait, or a wakeup without one, neither blocks nor ends it wrongly
		synchronized (this) 
		{
			try {
				while (((ClientProtocolSR) client_protocol).answer_count < NR) {
					this.wait();
				}
			}
			catch (InterruptedException ex) {
				Logger.getLogger(PrireTo_2.class.getName()).log(Level.SEVERE, null, ex);
			}
		}

		// get resultSet response
		ClientProtocolSR protocolSR = (ClientProtocolSR) client_protocol;
		return protocolSR.getResultSet(config.getNR());
		
	}


	public int update(String query) throws Exception 
	{
		
		NR++;
		
		SqlRemoteConfig config = new SqlRemoteConfig(NR, query, host, port, dbName, user, pass, useJtds, jtdsInstance);
		queMessageSend(new CSMessage("sql_remote_update", config));

		// stay for responce, checked under the lock the answer notifies under, so an answer that
		// came before the wait, or a wakeup without one, neither blocks nor ends it wrongly
		synchronized (this) 
		{
			try {
				while (((ClientProtocolSR) client_protocol).answer_count < NR) {
					this.wait();
				}
			}
			catch (InterruptedException ex) {
				Logger.getLogger(PrireTo_2.class.getName()).log(Level.SEVERE, null, ex);
			}
		}

		// get update response
		ClientProtocolSR protocolSR = (ClientProtocolSR) client_protocol;
		return protocolSR.getUpdateReturn(config.getNR());
	}

	
}
