/*
 * Receives each message that ClientAbstrakt decodes from its socket, through queMessageRecieve.
 */
package Interfaces;

public interface ClientProtocolIF {
	public void queMessageRecieve(MyCSMessage msg);
}
