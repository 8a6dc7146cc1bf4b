package Commander.ServerClient;

import ForSending.CSMessageB;

import Interfaces.ClientBasic;
import Interfaces.ClientProtocolAbstrakt;
import Interfaces.MyCSMessage;

public class RdpComServerClientProtocol extends ClientProtocolAbstrakt {



    public RdpComServerClientProtocol(ClientBasic client) {
        super(client);

    }

    @Override
    public void handleRequest(MyCSMessage msg) {

        String commando = msg.getCommando();
        System.out.println("RDP_COM SERVER: " + commando);
        if (commando.equals("rdp_redirection_cmd"))
            processRdpCommanderRequest(msg);
        else if(commando.equals("rdp_redirection_close"))
        {
        } else if(commando.equals("rdp_check_active_state")){
        } else if(commando.equals("rdp_get_host_list")){
        }





    }



    private void processRdpCommanderRequest(MyCSMessage msg)
    {

    }

    private void sendCommanderFeedback(MyCSMessage mycsm, String msg)
    {
        CSMessageB csmb = (CSMessageB) mycsm;
        CSMessageB csmb2 = new CSMessageB("commander_feedback", msg);
        csmb2.setClientsClientId(csmb.getClientsClientId());
        csmb2.setClientsRdpClientId(csmb.getClientsRdpClientId());
        client.queMessageSend(csmb2);
    }
}
