package Com.Server.Interfaces;

/**
 * One client's connection; run() reads its messages until the socket closes.
 */
public interface ClientConnectionIF extends Runnable {

    public void queMessageSend(Object msg);

    public int getClientID();

    public void recieve_authorization(Object obj);
}
