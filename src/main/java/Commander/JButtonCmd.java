/*
 * A Swing button for one connection entry that parses a space-separated "srcPort host destPort"
 * string and classifies the entry by its destination port. It keeps an online flag and can be
 * dragged as itself through a DataFlavor built on its own class.
 */
package Commander;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JButton;

public class JButtonCmd extends JButton implements Transferable
{
    private final String srcPort_host_destPort_string;
    private String srcPort,host,destPort,title;
    private boolean ONLINE = false;
    public static final int TYPE_UNDEF = 0;
    public static final int TYPE_RDP = 1;
    public static final int TYPE_VNC = 2;
    public static final int TYPE_DB = 3;
    public JButtonCmd(String title,Icon icon,String srcPort_host_destPort_string)
    {
        // The label is upper-cased, but getTitle returns the title as given.
        super(title.toUpperCase(),icon);
        this.title = title;
        this.srcPort_host_destPort_string = srcPort_host_destPort_string;
        extract();
    }
    private void extract()
    {
        // Splits on single spaces and keeps the first three tokens, e.g. "3389 pc1 5900" gives
        // srcPort 3389, host pc1, destPort 5900; fewer than three tokens throws
        // ArrayIndexOutOfBoundsException.
        String arr[] = srcPort_host_destPort_string.split(" ");
        srcPort = arr[0];
        host = arr[1];
        destPort = arr[2];
    }
    public int getTYPE() 
    {
        // Matches destPort exactly as a string, so "3389" is TYPE_RDP but " 3389" or "03389" fall
        // to TYPE_UNDEF.
        if(destPort.equals("3389"))
        {
            return TYPE_RDP;
        }
        else if(destPort.equals("5900"))
        {
            return TYPE_VNC;
        }
        else if(destPort.equals("1433"))
        {
            return TYPE_DB;
        }
        else
        {
            return TYPE_UNDEF;
        }
    }
    
    public String getTypeName() 
    {
        // Has no database case: destPort 1433 gives "Undefined" here while getTYPE returns
        // TYPE_DB.
        if(destPort.equals("3389"))
        {
            return "RDP";
        }
        else if(destPort.equals("5900"))
        {
            return "VNC";
        }
        else
        {
            return "Undefined";
        }
    }
    public String getTitle() 
    {
        return title;
    }
    
    /**
     * The flag only goes from false to true; no method clears it.
     */
    public void setOnline()
    {
        ONLINE = true;
    }
    public boolean isOnline()
    {
        return ONLINE;
    }
    public String getSrcPort()
    {
        return srcPort;
    }
    public String getDestPort()
    {
        return destPort;
    }
    public String getHost()
    {
        return host;
    }
    ////////////////////////////////TRANSFARABLE/////////////////////////////////
    //the Transferable interface tells the transfer handler what data can be
    //transferred.
    public static DataFlavor dataFlavor = new DataFlavor(JButtonCmd.class, JButtonCmd.class.getSimpleName());

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { dataFlavor };
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.equals( dataFlavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor)throws UnsupportedFlavorException, IOException 
    {
        if (flavor.equals( dataFlavor))
        {
            // The button itself is the payload, so a drop receives this same instance.
            return this;
        } 
        else
        {
            throw new UnsupportedFlavorException(flavor);
        }
    }
    
}
