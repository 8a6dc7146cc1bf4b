/*
 * Asks which production line to use and returns its id. go() records the calling thread and reads
 * every main-properties key containing "line_nr_id", mapping its value (the line label) to the
 * key's last character (the id). If "ammount_of_lines" is above one, a frame with one button per
 * label is shown, and the caller blocks on its own Thread object until a button handler sets
 * LINE_ID and notifies it. A count of one returns 1 with no frame, and a lower count warns and
 * exits the program. When a frame is shown, go() must run off the Swing event thread, because the
 * handler that wakes it runs there.
 */
package Visualisation.ComponentsC;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import supplementary.GP;

/**
 * Simple class to choose production line, if configured
 */
public class LineChoser extends JFrame implements ActionListener
{
    private ArrayList<JButton> btn_list;
    private File[] flist;
    private ArrayList line_name_list;
    /**
     * Maps label to id; a label shared by two keys keeps only the id read last, though both labels
     * get a button.
     */
    private HashMap<String, String> line_id_and_nr_list;
    private Thread executingThread;
    private int LINE_ID;
    private Font btnFont = new Font("SansSerif", Font.BOLD, 24);
    
    public LineChoser()
    {
        btn_list = new ArrayList<JButton>();
        line_name_list = new ArrayList();
        line_id_and_nr_list = new HashMap<String,String>();
    }
    
    public int go()
    {
        // Saved before defineLine, so the wait and the button handler both lock on this same
        // object.
        executingThread = Thread.currentThread();
        defineLine();
        return(LINE_ID);
    }
    
    private void defineLine()
    {
        int ammount_of_lines = Integer.parseInt(GP.MAIN_PROPERTIES.getProperty("ammount_of_lines", "1"));
        String next;
        String line_id;
        String line_nr;
        
        Properties p = GP.MAIN_PROPERTIES;
        // Properties key order is unspecified, so the button order is too.
        Set set = p.keySet();
        Iterator it = set.iterator();
        while(it.hasNext())
        {
            next = (String)it.next();
            if(next.contains("line_nr_id"))
            {
                // Only one character is kept, so a key ending in "3" gives id "3".
                line_id = ""+next.charAt(next.length()-1);
                line_nr = p.getProperty(next);
                line_id_and_nr_list.put(line_nr, line_id);
                line_name_list.add(line_nr);
            }
        }
        // The configured count picks the path, while the buttons themselves come from the keys
        // found above.
        if(ammount_of_lines>1)
        {
            initializeFrame();
        }
        else if(ammount_of_lines==1)
        {
            LINE_ID = 1;
        }
        else
        {
            JOptionPane.showMessageDialog(null, "Options missing, cannot start MillsBrowser", "Warning", JOptionPane.WARNING_MESSAGE);
            System.exit(0);
        }
    }
    
    private void initializeFrame()
    {
        setTitle("Choose Line");
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setIconImage( new ImageIcon("images/client.png").getImage());
        // With the row count set to one, GridLayout ignores the 4 and places all buttons side by
        // side.
        setLayout(new GridLayout(1,4));
        setSize(600,100);
        setLocation(position_window_in_center_of_the_screen(this));
        JButton btn;
        for(int i=0; i<line_name_list.size(); i++)
        {
            btn = new JButton((String)line_name_list.get(i));
            
            btn.setFont(btnFont);
            btn.addActionListener(this);
            add(btn);
            btn_list.add(btn);
        }
        
        setVisible(true);
        synchronized(executingThread)
        {
            try
            {
                executingThread.wait();
                // Reached only after a button's notify; if the wait is interrupted, the frame
                // stays open and LINE_ID keeps 0.
                dispose();
            }
            catch(InterruptedException ex)
            {
                System.out.println(""+ex);
            }
        }
    }
    
    private Point position_window_in_center_of_the_screen(JFrame window)
    {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // For example, a 1920x1080 screen and a 600x100 window give (660, 490).
        return new Point((d.width - window.getSize().width)/2, (d.height - window.getSize().height)/2);
    }
    public void actionPerformed(ActionEvent e)
    {
        for(int i=0; i<btn_list.size(); i++)
        {
            if(e.getSource().equals(btn_list.get(i)))
            {
                // The button text is the label, so this looks up the id stored for that label.
                LINE_ID = Integer.parseInt(line_id_and_nr_list.get((btn_list.get(i)).getText()));
                synchronized(executingThread)
                {
                    executingThread.notify();
                }
            }
        }
    }
}
