package Commander;

import ForSending.CSMessage;

import Server.ClientConnection;

import Update.ProgressBarB;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import supplementary.HelpM;

/**
 * Probes one address of a scan on its own thread. A live host's name goes into HOST_NAMES; every
 * address, live or not, counts once in PROGRESS, which is reported to the progress bar (local
 * scan) or to the requesting client as "total;progress" (remote scan). The last address of an
 * interface (every 255th count) wakes the builder.
 */
public class MyBroadCast implements Runnable
{
    public static int PROGRESS = 0;
    public static int TOTAL = 0;
    public static ArrayList<String> HOST_NAMES = new ArrayList<String>();
    private final String ip;
    private final int lastPartOfIp;
    private final RdpListBuilder builder;
    private ProgressBarB progressBarB;
    private ClientConnection clientConnection;

    public MyBroadCast(String ip, int lastPartOfIp, RdpListBuilder builder, ProgressBarB progressBarB)
    {
        this.ip = ip;
        this.lastPartOfIp = lastPartOfIp;
        this.builder = builder;
        this.progressBarB = progressBarB;
        startThread();
    }

    public MyBroadCast(String ip, int lastPartOfIp, RdpListBuilder builder, ClientConnection cc)
    {
        this.ip = ip;
        this.lastPartOfIp = lastPartOfIp;
        this.builder = builder;
        this.clientConnection = cc;
        startThread();
    }

    private void startThread()
    {
        Thread x = new Thread(this);
        x.setName("MyBroadCast-Thr-" + lastPartOfIp);
        x.start();
    }

    @Override
    public void run()
    {
        try
        {
            if(HelpM.ping2(ip))
            {
                String hostName = InetAddress.getByName(ip).getHostName();
                synchronized(HOST_NAMES)
                {
                    HOST_NAMES.add(hostName);
                }
            }
        }
        catch (IOException ex)
        {
            Logger.getLogger(MyBroadCast.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Counted and reported under one lock, so the reports come in order and the last is the
        // full count.
        synchronized(MyBroadCast.class)
        {
            PROGRESS++;
            if(progressBarB != null)
            {
                progressBarB.go(PROGRESS);
            }
            else
            {
                clientConnection.queMessageSend(new CSMessage("rdp_get_host_list", TOTAL + ";" + PROGRESS));
            }
            if(PROGRESS % 255 == 0)
            {
                synchronized(builder)
                {
                    builder.notify();
                }
            }
        }
    }
}
