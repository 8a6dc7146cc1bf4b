/*
 * Holds the command string that marks an authorization message.
 */
package Commander.CoordServer;

public class RDPCom {

    public static final String AUTHORIZATION_COMMAND = "AUTHORIZATION";

}
