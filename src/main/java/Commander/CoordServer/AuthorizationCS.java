/*
 * Immutable record a connecting client sends to identify itself: its RDP client id, an address
 * string, and whether it acts as the RDP-Com server for that id.
 */
package Commander.CoordServer;

import java.io.Serializable;

public class AuthorizationCS implements Serializable
{
    private final int RDP_CLIENT_ID;
    private final String CLIENT_IP;
    private final Boolean IS_SERVER;

    public AuthorizationCS(int CLIENT_ID, String CLIENT_IP, Boolean IS_SERVER) {
        this.RDP_CLIENT_ID = CLIENT_ID;
        this.CLIENT_IP = CLIENT_IP;
        this.IS_SERVER = IS_SERVER;
    }

    public int getRDP_CLIENT_ID() {
        return RDP_CLIENT_ID;
    }

    public String getCLIENT_IP() {
        return CLIENT_IP;
    }

    public Boolean getIS_SERVER() {
        return IS_SERVER;
    }
}
