package Executor;

import supplementary.HelpM;

/**
 * Watchdog of an update: when, while connected and before the chooser opens, no message comes
 * from the server for UPDATE_TIMEOUT_MS, the update round hangs, and the executor is restarted
 * through ClientEx.restart(). Ends once the chooser is there.
 */
public class AutomaticRestarter implements Runnable
{
    private static final long UPDATE_TIMEOUT_MS = 2 * 60 * 1000;
    private final ClientEx client;

    public AutomaticRestarter(ClientEx client)
    {
        this.client = client;
        Thread thr = new Thread(this);
        thr.setName("AutomaticRestarter-Thr");
        thr.setDaemon(true);
        thr.start();
    }

    @Override
    public void run()
    {
        int recieved = client.recieved;
        long last_change = System.currentTimeMillis();
        while (client.chooser == null)
        {
            HelpM.wait_(1000);
            if (!client.CONNECTED || client.recieved != recieved)
            {
                recieved = client.recieved;
                last_change = System.currentTimeMillis();
            }
            else if (System.currentTimeMillis() - last_change > UPDATE_TIMEOUT_MS)
            {
                client.restart();
                return;
            }
        }
    }
}
