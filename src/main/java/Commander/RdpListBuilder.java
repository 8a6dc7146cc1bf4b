/*
 * Builds the list of reachable hosts for the RDP commander and stores one connection command per
 * host in properties/commands.properties. The scan runs either locally or on a server that sends
 * the result to the requesting connection. A scan starts 255 MyBroadCast probes per network
 * interface address prefix and waits on this builder's monitor while they count into the shared
 * static PROGRESS, HOST_NAMES and TOTAL of MyBroadCast. Static dialog helpers let a user add or
 * connect to a single host by IP or hostname, passing choices between methods through static
 * fields.
 */
package Commander;

import ForSending.CSMessage;

import Server.ClientConnection;

import Update.ProgressBarB;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import supplementary.GP;
import supplementary.HelpM;

public class RdpListBuilder implements Runnable
{
    /**
     * Set only by the one-argument constructor; the local build calls rebuildButtons on it.
     */
    private RDPCommander commander;
    public RdpListBuilder(RDPCommander commander)
    {
        this.commander = commander;
    }
    public RdpListBuilder()
    {
        
    }
    public static final String RDP ="RDP";
    public static final String VNC = "VNC";
    public static final String RDP_PORT = "3389";
    public static final String VNC_PORT = "5900";
    public static final String CHOOSE_MANUALLY = "Choose manually";
    public static final String ADD_BY_HOSTNAME= "Add by hostname";
    public static final String ADD_BY_IP= "Add by IP";
    /**
     * Set in build and read by run on the new thread; a value other than the two modes makes run
     * do nothing.
     */
    private int BUILD_MODE;
    public static final int BUILD_MODE_LOCAL = 1;
    public static final int BUILD_MODE_REMOTE = 2;
    private ClientConnection clientConnection;
    /**
     * Returns at once; the scan runs on a new thread named RdpListBuilder-Thr, so the caller is
     * not blocked by the probes.
     */
    public void build(int BUILD_MODE,ClientConnection cc)
    {
        this.BUILD_MODE = BUILD_MODE;
        clientConnection = cc;
        startThread();
    }

    private void startThread() 
    {
        Thread x = new Thread(this);
        x.setName("RdpListBuilder-Thr");
        x.start();
    }

    public void run() 
    {
        if(BUILD_MODE == BUILD_MODE_LOCAL)
        {
            buildCommands();
        }
        else if(BUILD_MODE == BUILD_MODE_REMOTE)
        {
            buildCommandsRemote(clientConnection);
        }
    }

    
    
    /**
     * Counts interfaces waited for so far, making the target for the n-th interface n*255 counted
     * probes, e.g. 510 after the second.
     */
    private int interfacesWaitedFor = 0;
    /**
     * Blocks on this builder's monitor until the probes of every interface so far have counted;
     * the builder is handed to every MyBroadCast of the interface, and the last of its 255
     * notifies it. An interrupt is logged and the scan continues.
     */
    private void waitToComple(String interface_) 
    {
        synchronized(this)
        {
            interfacesWaitedFor++;
            try 
            {
                // checked under the monitor the last probe notifies under, so a notify that came
                // before the wait, or a wakeup without one, does not end or block the wait wrongly
                while(MyBroadCast.PROGRESS < interfacesWaitedFor*255)
                {
                    wait();
                }
            } 
            catch (InterruptedException ex) 
            {
                Logger.getLogger(RdpListBuilder.class.getName()).log(Level.SEVERE, null, ex);
            }
            
        }
        System.out.println("NOTIFIED: "+interface_);
    }
    private void buildCommands()
    {
        // The static counter and host list are shared with remote scans and are reset before a
        // local one.
        MyBroadCast.PROGRESS = 0;
        MyBroadCast.HOST_NAMES.clear();
        ArrayList<String> networkInterfaceList = HelpM.getNetworkInterfaceList();
        ProgressBarB progressBarB = new ProgressBarB("Building list", networkInterfaceList.size()*255, GP.RDP_COMMANDER_IMAGE_ICON_URL);
        for(String interface_ : networkInterfaceList)
        {
            String threefirstPatsOfIp = HelpM.extract_first_3_parts_of_ip(interface_);
            for(int i = 1; i <=255;i++)
            {
                // Each probe address is the interface's first three parts followed by i from 1 to
                // 255; the probe receives this builder to notify and the bar to advance.
                new MyBroadCast(threefirstPatsOfIp+""+i, i,this,progressBarB);
            }
            waitToComple(interface_);
        }
        // Polls every 100 ms through wait_ until the bar reports its updates are done, so it is
        // hidden only after the last one.
        while(!progressBarB.updateReady())
        {
            wait_(100);
        }
        progressBarB.hideProgressBar();
        Properties props = HelpM.properties_load_properties("properties/commands.properties", false);
        // Entries loaded from the file are discarded, so after saving it holds only the hosts
        // found in this scan, each under its lower-cased name.
        props.clear();
        ArrayList<String> hostNames = MyBroadCast.HOST_NAMES;
        for(String hostname : hostNames)
        {
            props.put(hostname.toLowerCase(), buildCommandRdp(hostname.toLowerCase()));
        }
        HelpM.properties_save_properties(props, "properties/commands.properties");
        // Lets the commander redraw its buttons from the file just written.
        commander.rebuildButtons();
    }

    private void buildCommandsRemote(ClientConnection cc) 
    {
        // Probes report progress to cc, and the finished list is sent to cc as an
        // rdp_get_host_list message, which ClientProtocolCommander turns into stored commands.
        ArrayList<String> networkInterfaceList = HelpM.getNetworkInterfaceList();
        // A non-zero TOTAL means another scan is running. It is checked and set under the lock the
        // probes count under, so of two requests at once only one scans; the other gets the
        // current state instead, e.g. "120/510".
        synchronized(MyBroadCast.class)
        {
            if(MyBroadCast.TOTAL!=0)//in case already building command list by other client
            {
                cc.queMessageSend(new CSMessage("commander_feedback", "Server busy, please try aggain later, state: "+MyBroadCast.PROGRESS+"/"+MyBroadCast.TOTAL));
                return ;
            }
            
            MyBroadCast.PROGRESS = 0;
            MyBroadCast.HOST_NAMES.clear();
            MyBroadCast.TOTAL = networkInterfaceList.size()*255;
        }
        for(String interface_ : networkInterfaceList)
        {
            String threefirstPatsOfIp = HelpM.extract_first_3_parts_of_ip(interface_);
            for(int i = 1; i <=255;i++)
            {
                new MyBroadCast(threefirstPatsOfIp+""+i, i, this,cc);
            }
            waitToComple(interface_);
        }
        while(true)
        {
            // Exact equality with TOTAL is required, so the loop ends only once every probe of
            // every interface has counted.
            if(MyBroadCast.PROGRESS==MyBroadCast.TOTAL)
            {
                break;
            }
            wait_(100);
        }
        ArrayList<String> hostNames = MyBroadCast.HOST_NAMES;
        cc.queMessageSend(new CSMessage("rdp_get_host_list", hostNames));
        // Resetting TOTAL to zero under the same lock releases the busy guard for the next
        // request; HOST_NAMES is left as sent and is cleared when the next scan starts.
        synchronized(MyBroadCast.class)
        {
            MyBroadCast.PROGRESS = 0;
            MyBroadCast.TOTAL = 0;
        }
    }
    /**
     * Receiving end of the remote scan: replaces the whole file with one RDP command per received
     * host, e.g. "PC1" becomes key "pc1" with value "localhost 3389 pc1 3389".
     */
    public static void buildCommandsRemoteContinue(ArrayList<String> hosts,RDPCommander commander)
    {
        Properties props = HelpM.properties_load_properties("properties/commands.properties", false);
        props.clear();
        for(String hostname : hosts)
        {
            props.put(hostname.toLowerCase(), buildCommandRdp(hostname.toLowerCase()));
        }
        HelpM.properties_save_properties(props, "properties/commands.properties");
        commander.rebuildButtons();
    }

    /**
     * Used as a timed sleep on this builder's monitor; a probe's notify can end it early, and
     * callers re-check their condition after each call. An interrupt is logged and the wait ends.
     */
    private synchronized void wait_(int millis) 
    {
        try 
        {
            wait(millis);
        } 
        catch (InterruptedException ex) 
        {
            Logger.getLogger(ProgressBarB.class.getName()).log(Level.SEVERE, null, ex); 
        }
    }
    private static String buildCommandRdp(String hostname)
    {
        return "localhost 3389 "+hostname+" 3389";
    }
    private static String buildCommandManual(String port,String host)
    {
        return "localhost 3389 "+host+" "+port;
    }
    /**
     * Asks for a port (RDP and VNC map to their fixed ports, the third choice asks for a number),
     * then a host, and adds one entry to the file without clearing the others.
     */
    public static void addManuallyTutorial()
    {
        JComboBox box = new JComboBox(new Object[]{RDP,VNC,CHOOSE_MANUALLY});
        JOptionPane.showMessageDialog(null, box,"Choose connection method",JOptionPane.QUESTION_MESSAGE);
        String selected = (String)box.getSelectedItem();
        String port = "";
        if(selected.equals(CHOOSE_MANUALLY))
        {
            port = choosePort("Specify port");
        }
        else if(selected.equals(RDP))
        {
            port = RDP_PORT;
        }
        else if(selected.equals(VNC))
        {
            port = VNC_PORT;
        }
        System.out.println("port: "+port);
        chooseAddByMethod(true);
        // An empty host ends the tutorial without writing; host comes from the static field set by
        // chooseAddByMethod.
        if(host.isEmpty() || port.isEmpty())
        {
            return;
        }
        //alias
        String alias;
        // Spaces in the alias become underscores, e.g. "my pc" is stored under key "my_pc";
        // without an alias the host itself is the key.
        if(!host_alias.isEmpty())
        {
            alias=host_alias.replaceAll(" ", "_");
        }
        else
        {
            alias=host;
        }
        
        Properties props = HelpM.properties_load_properties("properties/commands.properties", false);
        props.put(
                alias.toLowerCase(),
                buildCommandManual(port,host)
                );
        if(HelpM.properties_save_properties(props, "properties/commands.properties"))
        {
            JOptionPane.showMessageDialog(null, "Done!");
        }
        else
        {
            JOptionPane.showMessageDialog(null, "Failed!");
        }
    }

    /**
     * Set by chooseAddByMethod and read by its callers after it returns; both are reset to empty
     * at each call, and host_alias stays empty on the hostname path.
     */
    private static String host,host_alias;
    private static void chooseAddByMethod(boolean specifyAlias) 
    {
        host = "";
        host_alias = "";
        JComboBox box2 = new JComboBox(new Object[]{ADD_BY_IP,ADD_BY_HOSTNAME});
        JOptionPane.showMessageDialog(null, box2,"Choose add by method",JOptionPane.QUESTION_MESSAGE);
        String selected2 = (String)box2.getSelectedItem();
        if(selected2.equals(ADD_BY_IP))
        {
            host = chooseHostByIp();
            if(specifyAlias)
            {
                // A cancelled dialog returns null and is asked again; an empty answer is accepted
                // and means no alias.
                while((host_alias = JOptionPane.showInputDialog("Specify nickname for the host"))==null)
                {
                    JOptionPane.showMessageDialog(null, "Host alias invalid, please try again");
                }
            }
        }
        else if(selected2.equals(ADD_BY_HOSTNAME))
        {
            while((host = JOptionPane.showInputDialog("Specify hostname"))==null)
            {
                JOptionPane.showMessageDialog(null, "Host name invalid, please try again");
            }
        }
    }
    private static boolean ip_ok = false;
    /**
     * ip_ok is updated on every key release from HelpM.isIpAdress, and the dialog is shown again
     * recursively until the last check passed; the text returned is the field's content when the
     * dialog closed.
     */
    private static String chooseHostByIp()
    {
        JTextField jtf = new JTextField();
        jtf.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                if(!HelpM.isIpAdress(jtf.getText()))
                {
                    jtf.setBorder(BorderFactory.createLineBorder(Color.RED, 1));
                    ip_ok = false;
                }
                else
                {
                    jtf.setBorder(BorderFactory.createLineBorder(Color.GREEN, 2));
                    ip_ok = true;
                }
            }
        });
        JOptionPane.showMessageDialog(null, jtf,"Type IP of the host PC",JOptionPane.QUESTION_MESSAGE);
        if(ip_ok==false)
        {
            JOptionPane.showMessageDialog(null, "IP address invalid please try again!");
            return chooseHostByIp();
        }
        return jtf.getText();
    }
    public static int chosen_port;
    /**
     * The result is also kept in chosen_port, which connectManuallyTutorial reads directly; after
     * a parse failure the retry sets it, so the returned string reflects the last valid entry.
     */
    private static String choosePort(String dialogMsg)
    {
        try
        {
            chosen_port = Integer.parseInt(JOptionPane.showInputDialog(dialogMsg));
        }
        catch(Exception ex)
        {
            JOptionPane.showMessageDialog(null, "Port nr invalid, please try again!");
            choosePort(dialogMsg);
        }
        return chosen_port+"";
    }
    public static void connectManuallyTutorial(RDPCommander rdpc)
    {
        // With specifyAlias false, host_alias stays empty, so the command uses host.
        chooseAddByMethod(false);
        String hostOrHostName;
        if(host_alias.isEmpty())
        {
            hostOrHostName=host;
        }
        else
        {
            hostOrHostName=host_alias;
        }
        choosePort("Specify destination port");
        int destPort = chosen_port;
        rdpc.buildAndSendManualCommand("3389", hostOrHostName, destPort+"");
        
    }

    public static void main(String[] args)
    {
        addManuallyTutorial();
    }
}
