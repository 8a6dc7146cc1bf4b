/*
 * Per-socket connection on the coordination server that stores the client's AuthorizationCS and
 * routes its traffic through the CoordinationServer it was built with. The authorization must
 * arrive before any other message, because routing and the server check both read it. A connection
 * marked as server registers itself under its RDP client id, and every forward from a plain client
 * goes to the server under that same id.
 */
package Commander.CoordServer;

import Com.Server.Basic.ClientConnectionBasic;
import Com.Server.Interfaces.ClientConnectionIF;
import Com.Server.Interfaces.ServerIF;
import Com.Server.Interfaces.ServerProtocolIF;

import java.net.Socket;

public class ClientConnectionCS extends ClientConnectionBasic {

    private AuthorizationCS authorization;
    private CoordinationServer server_;
    private int RDP_CLIENT_ID;



    public ClientConnectionCS(Socket socket, ServerIF server, int id) {
        super(socket, server, id);
        // The cast requires the ServerIF passed in to be a CoordinationServer.
        this.server_ = (CoordinationServer) server;


    }


    @Override
    public ServerProtocolIF createServerProtocol(ClientConnectionIF ccb) {

        return new ServerProtocolCS(ccb);
    }

    @Override
    public void start_client_monitoring_thread() {		/*startet nichts*/    }

    //Getter

    public int getRdpClientId() {
        return RDP_CLIENT_ID;
    }

    public boolean isRdpComServer() {
        return authorization.getIS_SERVER();
    }

    //Authorization---------------------------------------------------


    public void recieve_authorization(Object obj) {
        authorization = (AuthorizationCS) obj;
        this.RDP_CLIENT_ID = authorization.getRDP_CLIENT_ID();

        processAuthorization();
    }
    /*Registriert die Verbindung beim Koordinationsserver, falls sie ein RDP-Com-Server ist*/
    private void processAuthorization()								
    {
        if(authorization.getIS_SERVER())
            server_.addRdpComServer(authorization.getRDP_CLIENT_ID(), this);
    }
    //-----------------------------------------------------------------

    //Kommunikation Client<->Hauptserver----------------------------

    public void forwardMessageToRdpComServer(Object msg) {
        // Only the server registered under this client's own RDP id is addressed.
        server_.forwardMessageToRdpComServer(authorization.getRDP_CLIENT_ID(), msg);
    }

    public void forwardMessageFromRdpComServerToClient(Object obj, int idTo) {

        server_.forwardMessageFromRdpComServerToClient(idTo, obj);
    }





}
