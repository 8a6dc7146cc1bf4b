/*
 * Relays messages between plain clients and RDP-Com servers that share an RDP client id. A
 * client's message is looked up by its RDP id in rdpServerMap and queued to that server; a
 * server's reply is queued to the client whose connection id the message carries, found in the
 * base class clientMap. Each relayed message is logged as a one-line FWD entry, and a closing
 * connection leaves rdpServerMap before the base class drops it.
 */
package Commander.CoordServer;

import Com.Interfaces.OutPut;
import Com.Server.Basic.ServerBasic;
import Com.Server.Interfaces.ClientConnectionIF;
import Com.Server.Interfaces.ServerIF;

import ForSending.CSMessageB;

import java.net.Socket;
import java.util.concurrent.ConcurrentHashMap;

public class CoordinationServer extends ServerBasic
{

    // written at a server's authorization and read by every connection's thread
    public ConcurrentHashMap<Integer, ClientConnectionIF> rdpServerMap = new ConcurrentHashMap<Integer, ClientConnectionIF>();


    public CoordinationServer(int port, OutPut basicGui) {
        super(port, basicGui);

    }


    @Override
    public ClientConnectionIF createClientConnection(Socket socket, ServerIF serverIF, int client_id) {

        return new ClientConnectionCS(socket, serverIF, client_id);
    }


    //MainServer Verwaltung---------------

    public void addRdpComServer(int RDP_CLIENT_ID, ClientConnectionIF ccif)
    {
        // A second server authorizing with the same RDP id replaces the first one's entry.
        rdpServerMap.put(RDP_CLIENT_ID, ccif);

    }

    private ClientConnectionIF getRdpComServer(int RDP_CLIENT_ID)
    {
        return rdpServerMap.get(RDP_CLIENT_ID);
    }

    //----------------------------------------------

    public void forwardMessageToRdpComServer(int RDP_CLIENT_ID, Object msg) {

        ClientConnectionIF ccifServer = getRdpComServer(RDP_CLIENT_ID);

        // With no server under this id, the sender gets a commander_feedback message reading
        // SERVER OFFLINE instead of a forward.
        if (ccifServer != null) {
            ccifServer.queMessageSend(msg);

            showForwardingInfoB(msg, RDP_CLIENT_ID, true);
        }
        else{
            CSMessageB csmb = (CSMessageB) msg;

            ClientConnectionIF ccifSender = clientMap.get(csmb.getClientsClientId());
            ccifSender.queMessageSend(new CSMessageB("commander_feedback", "SERVER OFFLINE"));
        }

    }

    public void forwardMessageFromRdpComServerToClient(int clientId, Object msg)
    {
        // A reply for a client that has already left is dropped without notice.
        ClientConnectionCS cccs = (ClientConnectionCS) clientMap.get(clientId);
        if(cccs != null) {
            cccs.queMessageSend(msg);

            showForwardingInfoB(msg, cccs.getRdpClientId(), false);

        }

    }

    private void showForwardingInfoB(Object csmMsgB, int RDP_CLIENT_ID, boolean senderIsClient){

        CSMessageB csmb = (CSMessageB) csmMsgB;

        int senderId;
        int recieverId;

        String sender;
        String reciever;

        if (senderIsClient) {
            senderId = csmb.getClientsClientId();
            recieverId = rdpServerMap.get(RDP_CLIENT_ID).getClientID(); sender = "Client"; reciever = "Server";
    }
        else{
            senderId = rdpServerMap.get(RDP_CLIENT_ID).getClientID();
            recieverId = csmb.getClientsClientId();
            sender = "Server";
            reciever = "Client";
        }

        // Example: client connection 3 with RDP id 7 reaching server connection 1 logs
        // FWD:(7)Client(3)-> Server(1) cmd: and the command.
        String str = "FWD:(" + RDP_CLIENT_ID + ")" + sender + "(" + senderId + ")" + "-> " + reciever + "(" + recieverId + ")" + " cmd: " + csmb.getCommando();
        show_message(str);
    }

//--------------------------------------------


    @Override
    public synchronized void removeClient(int id, Socket socket, ClientConnectionIF client_connection) {
        // A connection that never authorized reports RDP id 0, and the two-argument remove leaves
        // any server registered under 0 untouched.
        ClientConnectionCS cccs = (ClientConnectionCS) client_connection;
        // nur entfernen, wenn diese Verbindung der registrierte Server ist
        rdpServerMap.remove(cccs.getRdpClientId(), cccs);
        super.removeClient(id, socket, client_connection);
    }

    public static void main(String[] args) {
        new CoordinationServer(1111, System.out::println);
    }



}
