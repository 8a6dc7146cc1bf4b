/*
 * Handles a client's replies from the remote SQL server. handleRequest sorts each message by its
 * command text: it shows feedback strings, and files select result sets and update counts by
 * request number. After each select or update reply it raises answer_count and notifies under the
 * client's lock, waking a caller waiting on that client. getResultSet and getUpdateReturn then
 * take the answer out by that number.
 */
package PrireTo;

import Interfaces.ClientBasic;
import Interfaces.ClientProtocolAbstrakt;
import Interfaces.MyCSMessage;
import Interfaces.ShowMessage;

import java.util.HashMap;

public class ClientProtocolSR extends ClientProtocolAbstrakt
{

	
	private ShowMessage showMessage;

	private HashMap<Integer, SerializableResultSet> select_map = new HashMap<Integer, SerializableResultSet>();

    private HashMap<Integer, Integer> update_map = new HashMap<Integer, Integer>();

	// select and update answers so far, null ones too, counted under the client's lock they notify under
	int answer_count = 0;

	
	public ClientProtocolSR(ClientBasic cl,ShowMessage showMessage) 
	{
		super(cl);
		this.showMessage = showMessage;
	}
	
	@Override
	public void handleRequest(MyCSMessage msg) 
	{
		
		// feedback
		if (msg.getCommando().equals("sql_remote_feedback"))
		{
			String str = (String)msg.getObject();
			showMessage.showMessage(str);
		}
		
		// select return
		else if (msg.getCommando().equals("sql_remote_select"))
		{
			SelectReturn sr = (SelectReturn) msg.getObject();

			// A null reply stores nothing but is still counted below, so the waiter wakes, and
			// getResultSet then finds no entry and returns null.
			if (sr != null)
			{
				select_map.put(sr.getNR(), sr.getResultSet());
			}
			
			synchronized (client) 
			{
				answer_count++;
				client.notify();	
			}
		}
		// update return
		else if (msg.getCommando().equals("sql_remote_update"))
		{
			SelectReturn sr = (SelectReturn) msg.getObject();

			if (sr != null)
			{
				update_map.put(sr.getNR(), sr.getUpdateReturnInteger());
			}
			
			synchronized (client) 
			{
				answer_count++;
				client.notify();	
			}
		}
	}

    
    public SerializableResultSet getResultSet(int nr)
    {
        // remove hands each answer out once; a second call with the same number gets null.
        return select_map.remove(nr);
    }
    
    public int getUpdateReturn(int nr)
    {
        return update_map.remove(nr);
    }
	
}
