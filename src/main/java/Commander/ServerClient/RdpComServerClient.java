/*
 * Starts an RDP-Com server client that connects to port 1111 on the local host, where
 * CoordinationServer.main listens, and authorizes as the server for GP.CLIENT_ID with an empty
 * address.
 */
package Commander.ServerClient;

import Commander.CoordServer.AuthorizationCS;

import ForSending.CSMessageB;

import Interfaces.ClientAbstrakt;

import supplementary.GP;

public class RdpComServerClient extends ClientAbstrakt {


    public RdpComServerClient() {
        super();
        start("localhost", 1111, new RdpComServerClientProtocol(this));

    }


    @Override
    public void authorization() {
        AuthorizationCS acs = new AuthorizationCS(GP.CLIENT_ID, "", true);
        send(new CSMessageB("AUTHORIZATION", acs));
    }

    public static void main(String[] args) {
        new RdpComServerClient();
    }

}
