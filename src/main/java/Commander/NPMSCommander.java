/*
 * A small Swing client that connects to the server at the host and port from a properties file,
 * then shows one button per server command. Clicking a button sends its text as the command name
 * with no payload. The constructor's order matters: the connection is started first so the title
 * can reflect it, then the buttons are added to the already visible frame.
 */
package Commander;

import ForSending.CSMessage;

import Interfaces.ClientAbstrakt;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;

import supplementary.GP;
import supplementary.HelpM;

public class NPMSCommander extends ClientAbstrakt implements ActionListener
{
    private final JFrame frame = new JFrame("NPMS Commander");
    private final ArrayList<String> commands_list = new ArrayList<>();
    private final Properties properties = HelpM.choose_properties(".");
    /**
     * Field initializers run before the constructor body, so the protocol exists when start
     * receives it; as this is not an RDPCommander, its commander reference stays null.
     */
    private final ClientProtocolCommander clientProtocolCommander = new ClientProtocolCommander(this);
    public NPMSCommander()
    {
        // Missing keys fall back to localhost and port 1111; a non-numeric port throws
        // NumberFormatException before any window is made.
        start(properties.getProperty("host", "localhost"), Integer.parseInt(properties.getProperty("port", "1111")), clientProtocolCommander);        
        initFrame();
        showConnectionSucceded();
        fillCommandsList();
        buildGui();
    }

    @Override
    public void authorization() 
    {
        // Sends the client kind "commander" as set_client_info.
        send(new CSMessage("set_client_info","commander"));
    }
    public static void main(String[] args) 
    {
        HelpM.err_output_to_file();
        new NPMSCommander();
    }
    
    private void initFrame()
    {
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Two rows of three cells fit the six commands filled in below.
        frame.setLayout(new GridLayout(2, 3));
        frame.setSize(new Dimension(400, 200));
        frame.setIconImage(new ImageIcon(GP.DEFAULT_IMAGE_ICON_URL).getImage());
        frame.setVisible(true);
    }

    private void showConnectionSucceded() 
    {
        if(connected())
        {
            frame.setTitle("NPMS Commander (Connected)");
        }
    }
    
    private void fillCommandsList()
    {
        commands_list.add("do_reset_ip_map_executor");
        commands_list.add("do_mc_soft_run_check");
        commands_list.add("do_server_restart");
        commands_list.add("do_exit");
        commands_list.add("do_get_npms_version");
        commands_list.add("do_start_vnc");
    }

    private void buildGui() 
    {
        for(String command : commands_list)
        {
            JButton button = new JButton(command);
            button.addActionListener(this);
            frame.add(button);
        }
        // the frame is already showing, so its layout is redone for the added buttons
        frame.revalidate();
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getSource() instanceof JButton)
        {
            JButton button = (JButton)e.getSource();
            String command = button.getText();
            queMessageSend(new CSMessage(command, null));
        }
    }
}
