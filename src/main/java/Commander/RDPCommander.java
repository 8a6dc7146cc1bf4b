package Commander;

import Commander.CoordServer.AuthorizationCS;
import Commander.CoordServer.RDPCom;

import ForSending.CSMessageB;

import Interfaces.ClientAbstrakt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Properties;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import supplementary.GP;
import supplementary.HelpM;

/**
 * Window with one button per entry of properties/commands.properties (alias = "localhost srcPort
 * host destPort"). A click asks the server to forward its srcPort to the entry's host and
 * destPort; the remote-desktop, VNC or SQL tool is then pointed at the server's srcPort. It talks to
 * the main server or, through the coordination relay, to the RDP-com server.
 */
public class RDPCommander extends ClientAbstrakt implements ActionListener
{
    public static final String COMMANDS_PROPERTIES = "properties/commands.properties";
    private final JFrame frame = new JFrame("RDP Commander " + GP.VERSION_RDP_COMMANDER);
    private final JPanel buttonPanel = new JPanel();
    private final HashMap<String, JButtonCmd> buttons = new HashMap<>();
    private final HashMap<String, JLabel> stateLabels = new HashMap<>();
    private final String host;
    private Properties commands;
    private JButtonCmd redirectedButton;
    private final ClientProtocolCommander clientProtocolCommander = new ClientProtocolCommander(this);

    public RDPCommander(String host, int port)
    {
        this.host = host;
        start(host, port, clientProtocolCommander);
        initFrame();
        rebuildButtons();
    }

    @Override
    public void authorization()
    {
        // The messages are CSMessageB, so that the coordination relay can forward them to the
        // RDP-com server registered under GP.CLIENT_ID; the main server shows AUTHORIZATION as an
        // unknown command. "rdp_commander": the main server sends redirection feedback to clients
        // of this type only.
        send(new CSMessageB(RDPCom.AUTHORIZATION_COMMAND, new AuthorizationCS(GP.CLIENT_ID, HelpM.getLocalHostIp(), false)));
        send(new CSMessageB("set_client_info", GP.CLIENT_TYPE_RDP_COMMANDER));
    }

    public static void main(String[] args)
    {
        HelpM.err_output_to_file();
        Properties p = HelpM.choose_properties(".");
        new RDPCommander(p.getProperty("host", "localhost"), Integer.parseInt(p.getProperty("port", "1111")));
    }

    private void initFrame()
    {
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setIconImage(new ImageIcon(GP.RDP_COMMANDER_IMAGE_ICON_URL).getImage());
        JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu("Commands");
        addMenuItem(menu, "Close redirection");
        addMenuItem(menu, "Check active state");
        addMenuItem(menu, "Get host list from server");
        addMenuItem(menu, "Build host list locally");
        addMenuItem(menu, "Add host");
        addMenuItem(menu, "Connect manually");
        menuBar.add(menu);
        frame.setJMenuBar(menuBar);
        frame.add(buttonPanel);
        frame.setVisible(true);
    }

    private void addMenuItem(JMenu menu, String text)
    {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(this);
        menu.add(item);
    }

    /**
     * Reads commands.properties anew and shows one row per entry, sorted by alias: the state icon
     * (offline until the active-state check marks it) and the button. Then asks for the state.
     */
    public void rebuildButtons()
    {
        commands = HelpM.properties_load_properties(COMMANDS_PROPERTIES, false);
        buttonPanel.removeAll();
        buttons.clear();
        stateLabels.clear();
        redirectedButton = null;
        buttonPanel.setLayout(new GridLayout(Math.max(commands.size(), 1), 1));
        for(String alias : new TreeSet<String>(commands.stringPropertyNames()))
        {
            JButtonCmd button = new JButtonCmd(alias, null, HelpM.extract_ports_and_host_ip_rdp_commander(commands.getProperty(alias)));
            button.setIcon(GP.getRdpCommanderBtnImage(button.getTYPE()));
            button.setToolTipText(button.getTypeName() + " " + button.getHost() + ":" + button.getDestPort());
            button.addActionListener(this);
            JLabel state = new JLabel(GP.getRdpCommanderIconmage(false));
            JPanel row = new JPanel(new BorderLayout());
            row.add(state, BorderLayout.WEST);
            row.add(button, BorderLayout.CENTER);
            buttonPanel.add(row);
            buttons.put(alias, button);
            stateLabels.put(alias, state);
        }
        frame.setSize(350, 60 + 40 * Math.max(commands.size(), 1));
        frame.validate();
        frame.repaint();
        queMessageSend(new CSMessageB("rdp_check_active_state", commands));
    }

    /**
     * Called for each entry whose host answers the server's ping: its state icon turns online and
     * its label green.
     */
    public void highLightActiveClient(String cmdName)
    {
        JButtonCmd button = buttons.get(cmdName);
        if(button != null)
        {
            button.setOnline();
            button.setForeground(new Color(0, 128, 0));
            stateLabels.get(cmdName).setIcon(GP.getRdpCommanderIconmage(true));
        }
    }

    public void buildAndSendManualCommand(String srcPort, String hostOrHostName, String destPort)
    {
        sendAndShowFeedback(new CSMessageB("rdp_redirection_cmd", "localhost " + srcPort + " " + hostOrHostName + " " + destPort), null);
    }

    /**
     * Sends the message on its own thread, which waits on this commander until the protocol
     * passes on the server's feedback (sent directly: the queue's sender needs this monitor); then the redirected button (none after a close) shows
     * where to connect.
     */
    private void sendAndShowFeedback(CSMessageB msg, JButtonCmd button)
    {
        Thread x = new Thread(() -> {
            synchronized(this)
            {
                send(msg);
                try
                {
                    wait();
                }
                catch (InterruptedException ex)
                {
                    Logger.getLogger(RDPCommander.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            if(redirectedButton != null)
            {
                redirectedButton.setText(redirectedButton.getTitle().toUpperCase());
            }
            redirectedButton = button;
            if(button != null)
            {
                button.setText(button.getTitle().toUpperCase() + " -> " + host + ":" + button.getSrcPort());
            }
        });
        x.setName("RDPCommander-Feedback-Thr");
        x.start();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() instanceof JButtonCmd)
        {
            JButtonCmd button = (JButtonCmd)e.getSource();
            sendAndShowFeedback(new CSMessageB("rdp_redirection_cmd", "localhost " + button.getSrcPort() + " " + button.getHost() + " " + button.getDestPort()), button);
            return;
        }
        String item = ((JMenuItem)e.getSource()).getText();
        if(item.equals("Close redirection"))
        {
            sendAndShowFeedback(new CSMessageB("rdp_redirection_close", null), null);
        }
        else if(item.equals("Check active state"))
        {
            queMessageSend(new CSMessageB("rdp_check_active_state", commands));
        }
        else if(item.equals("Get host list from server"))
        {
            queMessageSend(new CSMessageB("rdp_get_host_list", null));
        }
        else if(item.equals("Build host list locally"))
        {
            new RdpListBuilder(this).build(RdpListBuilder.BUILD_MODE_LOCAL, null);
        }
        else if(item.equals("Add host"))
        {
            RdpListBuilder.addManuallyTutorial();
            rebuildButtons();
        }
        else if(item.equals("Connect manually"))
        {
            RdpListBuilder.connectManuallyTutorial(this);
        }
    }
}
