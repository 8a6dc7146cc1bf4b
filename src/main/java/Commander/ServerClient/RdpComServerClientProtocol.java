/*
 * Runs the commands the coordination server forwards to this RDP-Com server: opening or
 * retargeting port redirections, closing all of them, pinging the hosts of a set of entries, and
 * scanning the local networks for live hosts. The two probing commands run on their own threads so
 * handleRequest returns at once. Every reply goes through answer, which copies the requester's ids
 * so the coordination server can route it back.
 */
package Commander.ServerClient;

import Commander.MyBroadCast;
import Commander.RdpListBuilder;

import ForSending.CSMessageB;

import Interfaces.ClientBasic;
import Interfaces.ClientProtocolAbstrakt;
import Interfaces.MyCSMessage;

import Server.MyPortRedirection;

import Update.ProgressBarB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import supplementary.GP;
import supplementary.HelpM;

public class RdpComServerClientProtocol extends ClientProtocolAbstrakt {



    public RdpComServerClientProtocol(ClientBasic client) {
        super(client);

    }

    @Override
    public void handleRequest(MyCSMessage msg) {

        String commando = msg.getCommando();
        System.out.println("RDP_COM SERVER: " + commando);
        // Commands matching none of the four names are ignored.
        if (commando.equals("rdp_redirection_cmd"))
            processRdpCommanderRequest(msg);
        else if(commando.equals("rdp_redirection_close"))
        {
            processRdpCommanderRequestClose(msg);
        } else if(commando.equals("rdp_check_active_state")){
            new Thread(() -> processRdpCommanderCheckClientsActiveState(msg)).start();
        } else if(commando.equals("rdp_get_host_list")){
            new Thread(() -> processRdpCommanderGetHosts(msg)).start();
        }





    }



    /**
     * The redirections by source port: a second request for a source port retargets its
     * redirection for new connections.
     */
    private static final HashMap<Integer, MyPortRedirection> PORT_REDIRECTIONS = new HashMap<>();

    private void processRdpCommanderRequest(MyCSMessage msg)
    {
        String redirection_str = (String) msg.getObject();
        String[] arr = redirection_str.split(" ");
        try
        {
            // The text splits on single spaces into an ignored first word, the source port, the
            // destination host and the destination port; for example x 5000 hostA 3389 listens on
            // 5000 towards hostA port 3389, and a later x 5000 hostB 3390 only retargets that
            // redirection.
            int srcPort = Integer.parseInt(arr[1]);
            MyPortRedirection mpr = PORT_REDIRECTIONS.get(srcPort);
            if(mpr == null)
            {
                mpr = new MyPortRedirection(srcPort, arr[2], Integer.parseInt(arr[3]));
                PORT_REDIRECTIONS.put(srcPort, mpr);
                // Each new redirection runs on its own thread; the map keeps it so the close
                // command can stop it.
                new Thread(mpr).start();
            }
            else
            {
                mpr.setDestHost(arr[2]);
                mpr.setDestPort(Integer.parseInt(arr[3]));
            }
            sendCommanderFeedback(msg, msg.getCommando() + " : " + redirection_str);
        }
        catch(Exception ex)
        {
            // A bad port number or fewer than four words lands here, and the commander gets the
            // failure text instead of the confirmation.
            Logger.getLogger(RdpComServerClientProtocol.class.getName()).log(Level.SEVERE, null, ex);
            sendCommanderFeedback(msg, msg.getCommando() + " : redirection failed: " + redirection_str + " : " + ex);
        }
    }

    private void processRdpCommanderRequestClose(MyCSMessage msg)
    {
        for(MyPortRedirection mpr : PORT_REDIRECTIONS.values())
        {
            mpr.closeServerSocket();
        }
        // Clearing after closing lets the next request for any port build a fresh redirection.
        PORT_REDIRECTIONS.clear();
        sendCommanderFeedback(msg, "recieved: " + msg.getCommando());
    }

    /**
     * Pings each entry's host and names the live entries to the commander.
     */
    private void processRdpCommanderCheckClientsActiveState(MyCSMessage msg)
    {
        Properties redirection_commands = (Properties) msg.getObject();
        for(String cmdName : redirection_commands.stringPropertyNames())
        {
            try
            {
                // Each property value is reduced to its host by the helper, and only hosts that
                // answer the ping are reported, one message per entry name; a failure for one
                // entry is logged and the loop goes on.
                if(HelpM.ping2(HelpM.extract_host_ip_rdp_commander(redirection_commands.getProperty(cmdName))))
                {
                    answer(msg, new CSMessageB("commander_request_active_state", cmdName));
                }
            }
            catch(Exception ex)
            {
                Logger.getLogger(RdpComServerClientProtocol.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Probes every address of this machine's networks at once, with the progress in a bar here,
     * and sends the names of the live hosts to the commander.
     */
    private void processRdpCommanderGetHosts(MyCSMessage msg)
    {
        ArrayList<String> networkInterfaceList = HelpM.getNetworkInterfaceList();
        // Each interface yields 255 probes for last parts 1 to 255, so two interfaces give a bar
        // of 510 steps.
        ProgressBarB progressBarB = new ProgressBarB("Building list", networkInterfaceList.size()*255, GP.RDP_COMMANDER_IMAGE_ICON_URL);
        RdpListBuilder builder = new RdpListBuilder();
        // The shared counter and name set are reset here because each scan reuses them.
        MyBroadCast.PROGRESS = 0;
        MyBroadCast.HOST_NAMES.clear();
        for(String interface_ : networkInterfaceList)
        {
            for(int i = 1; i <= 255; i++)
            {
                new MyBroadCast(HelpM.extract_first_3_parts_of_ip(interface_) + i, i, builder, progressBarB);
            }
        }
        // Polls every 100 ms until the bar reports it is done, then sends a copy of the collected
        // names.
        while(!progressBarB.updateReady())
        {
            HelpM.wait_(100);
        }
        progressBarB.hideProgressBar();
        answer(msg, new CSMessageB("rdp_get_host_list", new ArrayList<String>(MyBroadCast.HOST_NAMES)));
    }

    private void sendCommanderFeedback(MyCSMessage mycsm, String msg)
    {
        answer(mycsm, new CSMessageB("commander_feedback", msg));
    }

    /**
     * Addresses the answer to the commander that sent the request.
     */
    private void answer(MyCSMessage mycsm, CSMessageB csmb2)
    {
        CSMessageB csmb = (CSMessageB) mycsm;
        csmb2.setClientsClientId(csmb.getClientsClientId());
        csmb2.setClientsRdpClientId(csmb.getClientsRdpClientId());
        client.queMessageSend(csmb2);
    }
}
