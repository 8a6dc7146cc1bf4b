/*
 * Dispatches each incoming CSMessageB on a coordination-server connection: an authorization
 * command is handed to the connection, and any other message is forwarded to the client side or
 * the server side depending on what the connection authorized as.
 */
package Commander.CoordServer;

import Com.Server.Basic.ServerProtocolBasic;
import Com.Server.Interfaces.ClientConnectionIF;

import ForSending.CSMessageB;

public class ServerProtocolCS extends ServerProtocolBasic {

    private ClientConnectionCS clientConnectionCS;
    public ServerProtocolCS(ClientConnectionIF client_connection) {
        super(client_connection);
        this.clientConnectionCS = (ClientConnectionCS) client_connection;
    }


    @Override
    public void handleRequest(Object msg) {

        CSMessageB csm = (CSMessageB) msg;
        String message = csm.getCommando();

        // This check comes first because the other two branches read the stored authorization.
        if(message.equals(RDPCom.AUTHORIZATION_COMMAND)) {
            process_authorization_command(csm.getObject());
        }
        else if(clientConnectionCS.isRdpComServer())
            forwardMessageFromRdpComServerToClient(csm);
        else
            forwardMessageToRdpComServer(csm);

    }


    private void process_authorization_command(Object authorization) {
        client_connection.recieve_authorization(authorization);

    }

    private void forwardMessageToRdpComServer(CSMessageB csm){
        // Stamping the sender's connection id and RDP id lets the server's reply carry them back
        // so it can be routed to this client.
        csm.setClientsClientId(client_connection.getClientID());
        csm.setClientsRdpClientId(clientConnectionCS.getRdpClientId());
        clientConnectionCS.forwardMessageToRdpComServer(csm);
    }

    private void forwardMessageFromRdpComServerToClient(CSMessageB csm){
        clientConnectionCS.forwardMessageFromRdpComServerToClient(csm, csm.getClientsClientId());
    }



}
