/*
 * Receives server messages for the commander clients and dispatches them by command name. Text
 * replies go to its message window, and feedback also wakes a thread waiting on the client.
 * Active-state replies highlight a client, and host-list replies either advance a progress bar or
 * rebuild the stored RDP commands. The RDPCommander reference is set only when the client is one,
 * so host-list and active-state handling depend on that client type.
 */
package Commander;

import Interfaces.ClientBasic;
import Interfaces.ClientProtocolAbstrakt;
import Interfaces.MyCSMessage;

import Update.ProgressBarB;

import java.util.ArrayList;

import supplementary.GP;

public class ClientProtocolCommander extends ClientProtocolAbstrakt
{
    private ShowServerMessages showServerMessages = new ShowServerMessages();
    private ProgressBarB progressBarB;
    /**
     * Null unless the client passed in is an RDPCommander; it is handed to RdpListBuilder when the
     * final host list arrives.
     */
    private RDPCommander commander;
    public ClientProtocolCommander(ClientBasic client) 
    {
        super(client);
        if(client instanceof RDPCommander)
        {
            commander = (RDPCommander)client;
        }
    }

    @Override
    public void handleRequest(MyCSMessage msg) 
    {
        // Each branch compares the command name exactly, and any other command is ignored.
        if(msg.getCommando().equals("commander_feedback"))
        {
            showServerMessages.displayMessage("SERVER RESPONCE = "+(String) msg.getObject());
            notifyRdpCommander();
        }
        else if(msg.getCommando().equals("commander_request_responce"))
        {
            showServerMessages.displayMessage("SERVER RESPONCE = "+(String) msg.getObject());
        }
        else if(msg.getCommando().equals("commander_request_active_state"))
        {
            procesClientActiveStateFeedback(msg);
        }
        else if(msg.getCommando().equals("rdp_get_host_list"))
        {
            processRdpGetHostList(msg);
        }
    }

    private void processRdpGetHostList(MyCSMessage msg) 
    {
        // A String payload is "max;progress", e.g. "510;120" gives max 510 and progress 120. The
        // bar is created on the first update with that max, and later max values are not applied.
        if(msg.getObject() instanceof String)//==>progress update
        {
            String str = (String)msg.getObject();
            String [] arr = str.split(";");
            int max = Integer.parseInt(arr[0]);
            int progress = Integer.parseInt(arr[1]);
            if(progressBarB == null)
            {
                progressBarB = new ProgressBarB("Progress",max, GP.RDP_COMMANDER_IMAGE_ICON_URL);
            }
            progressBarB.go(progress);
        }
        else if(msg.getObject() instanceof ArrayList)
        {
            ArrayList<String>hosts = (ArrayList<String>)msg.getObject();
            RdpListBuilder.buildCommandsRemoteContinue(hosts, commander);
        }
    }
    private void notifyRdpCommander()
    {
        if(client instanceof RDPCommander)
        {
            synchronized(client)
            {
                client.notify();
            }
        }
    }

    private void procesClientActiveStateFeedback(MyCSMessage msg) 
    {
        String cmdName = (String)msg.getObject();
        RDPCommander rdpc = (RDPCommander)client;
        rdpc.highLightActiveClient(cmdName);
    }
    
}
