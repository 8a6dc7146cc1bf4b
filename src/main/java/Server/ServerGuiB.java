/*
 * Builds the window once in the constructor and afterwards only changes label and log text. Each
 * ServerGuiIF setter posts its text through setText or displayMessage with
 * SwingUtilities.invokeLater. The labels therefore change on the event thread, in the order the
 * posts were made. Closing the window and the Shut down button both go through server.shutDown,
 * and Start OPC reading runs startOPCReader on its own thread.
 */
package Server;

import Interfaces.ServerGuiIF;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import supplementary.GP;
import supplementary.HelpM;

/**
 * The server window: message log, clients online, status line, the sent/received and buffer
 * counters and the three "other" slots (1 = maps added to npmc buffers, 2 = pending OPC readings,
 * 3 = last reading delivered). Every setter hands its change to the event thread, so any thread
 * may call it. The buttons stop and start OPC reading and shut the server down.
 */
public class ServerGuiB extends JFrame implements ServerGuiIF {

    private Server_2 server;
    /**
     * Only ever appended to through displayMessage; setEditable(false) below keeps the user from
     * typing into it.
     */
    private JTextArea log = new JTextArea();
    private JLabel status = new JLabel("Not started");
    private JLabel clients_online = new JLabel("0");
    private JLabel sent = new JLabel("0");
    private JLabel recieved = new JLabel("0");
    private JLabel buffer_sent = new JLabel("0");
    private JLabel buffer_recieved = new JLabel("0");
    /**
     * Array positions 0 to 2 hold slots 1 to 3 of setOther, in the order the constructor adds them
     * to the counter grid.
     */
    private JLabel[] other = {new JLabel("-"), new JLabel("-"), new JLabel("-")};

    public ServerGuiB(Server_2 server) {
        this.server = server;
        setTitle("NPMS Server " + GP.VERSION_NPMS);
        setSize(700, 450);
        // The close box does nothing by itself; windowClosing below sends it to server.shutDown,
        // the same path the Shut down button takes.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                ServerGuiB.this.server.shutDown();
            }
        });

        // GridLayout(0, 4) allows any number of rows of four cells, so each title/value pair takes
        // half a row. The nine pairs below fill four full rows and half of a fifth.
        JPanel counters = new JPanel(new GridLayout(0, 4, 5, 2));
        addCounter(counters, "Clients online:", clients_online);
        addCounter(counters, "Status:", status);
        addCounter(counters, "Sent:", sent);
        addCounter(counters, "Recieved:", recieved);
        addCounter(counters, "Buffer sent:", buffer_sent);
        addCounter(counters, "Buffer recieved:", buffer_recieved);
        addCounter(counters, "Npmc buffer adds:", other[0]);
        addCounter(counters, "OPC readings pending:", other[1]);
        addCounter(counters, "Last reading delivered:", other[2]);

        JPanel buttons = new JPanel();
        JButton stop_opc = new JButton("Stop OPC reading");
        JButton start_opc = new JButton("Start OPC reading");
        JButton shut_down = new JButton("Shut down");
        buttons.add(stop_opc);
        buttons.add(start_opc);
        buttons.add(shut_down);
        stop_opc.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ServerGuiB.this.server.stopOPCReader();
                // This runs on the event thread after stopOPCReader returns. displayMessage still
                // goes through invokeLater, so the line appears after the current event finishes.
                displayMessage("OPC reading stopped");
            }
        });
        start_opc.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // startReading waits until the OPC server answers, so not on the event thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ServerGuiB.this.server.startOPCReader();
                    }
                }, "StartOPCReader-Thr").start();
            }
        });
        shut_down.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ServerGuiB.this.server.shutDown();
            }
        });

        log.setEditable(false);
        add(counters, BorderLayout.NORTH);
        add(new JScrollPane(log), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    private void addCounter(JPanel panel, String title, JLabel value) {
        panel.add(new JLabel(title));
        panel.add(value);
    }

    private void setText(final JLabel label, final String text) {
        // invokeLater queues the change and returns at once. Calls from one thread are applied in
        // that order, and the label keeps its old text until the event thread runs them.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                label.setText(text);
            }
        });
    }

    @Override
    public void displayMessage(final String msg) {
        // The timestamp is taken on the calling thread when the message is posted, not when the
        // event thread appends it.
        final String line = HelpM.get_proper_date_and_time_default_format() + "  " + msg + "\n";
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                log.append(line);
            }
        });
    }

    @Override
    public void setNumberClientsOnline(String number) {
        setText(clients_online, number);
    }

    @Override
    public void setStatus(String status) {
        setText(this.status, status);
    }

    @Override
    public void setNrSent(String nr) {
        setText(sent, nr);
    }

    @Override
    public void setNrRecieved(String nr) {
        setText(recieved, nr);
    }

    @Override
    public void setNrBufferSent(String nr) {
        setText(buffer_sent, nr);
    }

    @Override
    public void setNrBufferRecieved(String nr) {
        setText(buffer_recieved, nr);
    }

    @Override
    public void setOther(int index, String value) {
        // index is 1-based: setOther(1, ...) writes other[0], the Npmc buffer adds label, while 0
        // or anything above 3 throws ArrayIndexOutOfBoundsException on the calling thread.
        setText(other[index - 1], value);
    }
}
