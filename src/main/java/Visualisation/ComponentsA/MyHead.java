/*
 * Builds a four-column header with recipe, order and batch labels, a label that rotates between
 * recipe, mode and mixing state, a label for the time or a warning, and a logo that rescales with
 * the container. go(Properties) queues signal data and wakes the worker thread started in the
 * constructor. That thread keeps only the newest queued signal and posts its values to the event
 * dispatch thread. An inner ShowTime thread rewrites the time once a second while the message type
 * is 1. Both threads loop on the shared run flag, which stop clears.
 */
package Visualisation.ComponentsA;

import Interfaces.PanelOneComponent;

import Visualisation.ComponentsB.MyRamPosGraph;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Properties;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

    // header component
    // IN THIS CLASS USER WILL BE INFORMED ABOUT :
        //Recipe, Order, BatchNo, mode (STANDARD/MIXCONT), mixing(active/inactive), time, disconnect

public class MyHead
        
        implements 
        
            ComponentListener, 
            MouseListener, 
            PanelOneComponent
            
{
    
    
    
    
    
    //BASICs
    private JPanel CONTAINER = new JPanel(new GridLayout(0,4));
   
    //LOGO related
    private final String logo_path = "images/logo.png";
    /**
     * Replaced by a rescaled copy on each resize of CONTAINER.
     */
    private ImageIcon logo_img = new ImageIcon(logo_path);
    private JLabel logo_lbl = new JLabel();
    private JPanel logo_container = new JPanel(new GridLayout(0,1,0,0));
    
    //RECIPE and ORDER and BATCH related
    private JPanel recipe_info_panel = new JPanel(new GridLayout(3, 0));
    private JLabel recipe_lbl = new JLabel();
    private JLabel order_lbl = new JLabel();
    private JLabel batch_lbl = new JLabel();
    
    //MODE (STANDARD/MIXCONT) and MIXING (ACTIVE/INACTIVE) related
    private JPanel mode_recipe_order_panel = new JPanel(new GridLayout(1, 0));
    /**
     * Shows one of INFO_ARR's entries at a time, as chosen by displayInfo.
     */
    private JLabel mode_recipe_order_lbl = new JLabel();
    
    //OTHER INFO info related
    private JPanel other_info_panel = new JPanel(new GridLayout(1, 0));
    private JLabel other_info_lbl = new JLabel();
    
    //Fonts
    private Font FONT_1 = new Font("SansSerif", Font.BOLD, 14);
    private Font FONT_2 = new Font("SansSerif", Font.BOLD, 28);
    private Font FONT_3 = new Font("SansSerif", Font.BOLD, 20);
    
    //Borders and colors
    private Border COMPONENT_BORDER = BorderFactory.createLoweredBevelBorder();
    private Color COMPONENT_COLOR = new Color(238,238,238);
    private Color TEXT_COLOR = new Color(104, 0, 0);
    
    //Strings
    private String RECIPE = "";
    private String ORDER = "";
    private String BATCH = "";
    private String MODE = "";
    private String MIXING_ACTIVE = "";
    /**
     * Refilled from RECIPE, MODE and MIXING_ACTIVE on every displayInfo call, since reassigning
     * those strings does not change the array.
     */
    private String[] INFO_ARR = {RECIPE, MODE, MIXING_ACTIVE};
    
    //Primitives
    private int switcher = 1;
    /**
     * Index into INFO_ARR of the next text to show; switcher counts displayInfo calls between
     * switches.
     */
    private int switcher_2 = 0;
    /**
     * Cleared on the first displayInfo call after the one-time resize nudge.
     */
    private boolean first_time = true;
    
    /**
     * Type 1 shows the time, 2 a server warning, 3 a mixer warning. The ShowTime thread updates
     * the label only while the type is 1.
     */
    private int INFO_LABEL_MSG_TYPE = 1;
    
    //Threading
    protected boolean run = true;
    /**
     * Filled by go(Properties) and drained by run, both while holding this object's lock.
     */
    private LinkedList<Properties> BUFFER = new LinkedList<>();
    
    
    
    //Constructor
    public MyHead() {
        
        // The worker is started before initialize lays out the labels; its data reaches them only
        // through invokeLater.
        startThread();
        
        initialize();
        
        // The ShowTime thread updates the time label once a second for as long as the head runs.
        new ShowTime();
        
    }
    
    
    
    
    private void startThread() {
        
       //worker thread that processes the buffered signal data
        Thread thisThr = new Thread(this);
        thisThr.setName("MyHead-Thr");
        thisThr.start();
        
    }
    
  
    
    
    
    //set type of message to show in the info label
    public void setOtherInfoLabelMessageType( int messageType ) {
        
        // Repeating the current type changes nothing. A value other than 1, 2 or 3 is stored but
        // leaves the label as it is, which also stops ShowTime's updates.
        if(messageType == INFO_LABEL_MSG_TYPE) return; //no changes, save CPU
        
        INFO_LABEL_MSG_TYPE = messageType; //set type
        
        // Type 1 writes the time at once instead of waiting for ShowTime's next tick.
        if( INFO_LABEL_MSG_TYPE == 1 ) { //show TIME as default
           
            other_info_lbl.setFont(FONT_2);
            other_info_lbl.setForeground(Color.BLACK);
            other_info_lbl.setText(get_proper_time_default_format(DateFormat.SHORT));
           
        }
        
        else if( INFO_LABEL_MSG_TYPE == 2 ) { //OUT OF SYNCH wtih server
            
            other_info_lbl.setFont(FONT_3);
            other_info_lbl.setForeground(Color.RED);
            other_info_lbl.setText("Reconnecting with server..");
            
        } 
        
        else if( INFO_LABEL_MSG_TYPE == 3 ) { //OUT OF SYNCH with mixer
            
            other_info_lbl.setFont(FONT_3);
            other_info_lbl.setForeground(Color.RED);
            other_info_lbl.setText("Not recieving data from mixer..");
            
        }
        
        refresh();
    }
    
    
    
    public String getOwnerClassName() {
        return this.getClass().getName();
    }
    
    
    public Component getGraph() {
        return CONTAINER;
    }
    
    
    
    
    /**
     * Called on the event dispatch thread, one signal at a time.
     */
    private void go(
            
            String recipe, 
            String order, 
            String batchnr, 
            boolean mode, 
            boolean mixing_active
            
    ) {
        
        // The recipe labels change at once, but the rotating label picks up the new mode and
        // mixing text only when displayInfo reaches it.
        addRecipeInfo(recipe, order, batchnr);
        setMode(mode);
        setMixingActive(mixing_active);
        displayInfo();
        
    }
    
    
    //queue new signal data and wake up the worker thread
    public synchronized void go(Properties signal_map) {
        
        // notify wakes the worker if it is waiting in run because BUFFER was empty.
        BUFFER.add(signal_map);
        notify();
        
    }
    
    
    ///////////////////////////////////////////

    
    
    
    
    
    //ADD recipe related info
    private void addRecipeInfo(String recipe, String order, String batchnr) {
        
        // Blank values become "NA". A key missing from the signal shows up differently: run's
        // defaults give "N/A" for recipe and order, and "-1" for batch.
        if(recipe.trim().isEmpty()) recipe = "NA";
        if(order.trim().isEmpty()) order = "NA";
        if(batchnr.trim().isEmpty()) batchnr = "NA";
        
        RECIPE = recipe.trim();
        ORDER = order.trim();
        BATCH = batchnr.trim();
        
        recipe_lbl.setText("  Recipe:    " + RECIPE);
        order_lbl.setText("  Order:      " + ORDER);
        batch_lbl.setText("  BatchNo:  " + BATCH);
        
        
    }
    
    
    
    private void setMixingActive(boolean active) {
        
        if(active)
            MIXING_ACTIVE = "Mixing active";
        else
            MIXING_ACTIVE = "Mixing inactive";
        
    }

    
    
    /**
     * false gives STANDARD and true gives MIXCONT. run passes the charge_start property here.
     */
    private void setMode(boolean mode) {
        
        if(!mode) MODE = "STANDARD";
        else if (mode) MODE = "MIXCONT";
        
    }

  
    
    
    
    
    
    private void initialize() {
        
        other_info_lbl.addMouseListener(this);
        // Resizes of CONTAINER drive componentResized, which rescales the logo and the mode label.
        CONTAINER.addComponentListener(this);
        
        CONTAINER.setBorder(COMPONENT_BORDER);
        
        recipe_lbl.setFont(FONT_1);
        order_lbl.setFont(FONT_1);
        batch_lbl.setFont(FONT_1);
        
        mode_recipe_order_lbl.setFont(FONT_2);
        other_info_lbl.setFont(FONT_2);
        
        mode_recipe_order_lbl.setHorizontalAlignment(JLabel.CENTER);
        
        other_info_lbl.setHorizontalAlignment(JLabel.CENTER);
        
        recipe_lbl.setForeground(TEXT_COLOR);
        order_lbl.setForeground(TEXT_COLOR);
        batch_lbl.setForeground(TEXT_COLOR);
        mode_recipe_order_lbl.setForeground(TEXT_COLOR);
        other_info_lbl.setForeground(TEXT_COLOR);
       
        recipe_info_panel.setBackground(COMPONENT_COLOR);
        recipe_info_panel.setBorder(BorderFactory.createRaisedBevelBorder());
        
        mode_recipe_order_panel.setBackground(COMPONENT_COLOR);
        mode_recipe_order_panel.setBorder(BorderFactory.createRaisedBevelBorder());
        
        other_info_panel.setBackground(COMPONENT_COLOR);
        other_info_panel.setBorder(BorderFactory.createRaisedBevelBorder());
        
        logo_lbl.setBorder(BorderFactory.createRaisedBevelBorder());
        
        
        recipe_info_panel.add(recipe_lbl);
        recipe_info_panel.add(order_lbl);
        recipe_info_panel.add(batch_lbl);
        
        CONTAINER.add(recipe_info_panel);
        
        mode_recipe_order_panel.add(mode_recipe_order_lbl);
        
        CONTAINER.add(mode_recipe_order_panel);
        
        other_info_panel.add(other_info_lbl);
        
        CONTAINER.add(other_info_panel);
        
        logo_container.add(logo_lbl);
        
        CONTAINER.add(logo_container);
        
    }

    
    
    
    
    
    
    
    
    private void refresh() {
        
    }
    
    
    //auto resize logoimg
    private void rescaleLogo() {
        
        // Uses the size of logo_container, plus 5 pixels in width and 1 in height, and reloads the
        // image from logo_path each time.
        logo_img = scaleImageIconSmooth(

                logo_path, 
                logo_lbl.getParent().getWidth() + 5, 
                logo_lbl.getParent().getHeight() + 1
                
        ); 
        
            logo_lbl.setIcon(null);
            logo_lbl.setIcon(logo_img);
        

        
    }
    
    
    //scale to good quality
    private ImageIcon scaleImageIconSmooth(String path, int width, int height) {
        
            // getScaledInstance builds a new image, so the file's original image is not changed.
            ImageIcon ic = new ImageIcon(path);
            Image img = ic.getImage();  
            img = img.getScaledInstance(width, height, Image.SCALE_SMOOTH);
            ic.setImage(img);
        
        return ic;
        
    }
    
    
    
    
    //get current time in the specified DateFormat style
    public static String get_proper_time_default_format(int style){
        
        // DateFormat.SHORT gives hours and minutes in the default locale, from the current time.
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = Calendar.getInstance(tz);
        DateFormat f1 = DateFormat.getTimeInstance(style);
        Date d = cal.getTime();
        
        
        return f1.format(d);
        
    }
    
    
    
    
    

    
    ////////////////////////////////////////
    
    
    
    
    
    

    
    
    @Override
    public void componentResized(ComponentEvent e) {
        
        rescaleLogo();
        
        // Limits the mode label to half of its panel's height at the panel's full width.
        mode_recipe_order_lbl.setPreferredSize(
                new Dimension(
                        mode_recipe_order_panel.getWidth(), 
                        mode_recipe_order_panel.getHeight()/2
                )
        );
        
        refresh();
        
    }

    @Override
    public void componentMoved(ComponentEvent e) {}

    @Override
    public void componentShown(ComponentEvent e) {}

    @Override
    public void componentHidden(ComponentEvent e) {}
    
    
    
    
 

    
    
    /**
     * swich and show RECIPE and MODE and MIXING_ACTIVE
     * Assuming that the recipe has already been assigned correctly
     */
    public void displayInfo() {
        
        // Shrinking and regrowing by one pixel changes the size, which fires componentResized and
        // lays out the logo and the mode label before any real resize.
        if( first_time ) {
            
            CONTAINER.setSize(CONTAINER.getWidth()-1, CONTAINER.getHeight()-1);
            CONTAINER.setSize(CONTAINER.getWidth() +1, CONTAINER.getHeight()+1); //fix for resize label on first appearance
            
            first_time = false;
            
        }
        
        
        
        INFO_ARR[0] = RECIPE;
        INFO_ARR[1] = MODE;
        INFO_ARR[2] = MIXING_ACTIVE;
        
        
        
        // Wraps after the third text. switcher restarts at 1, so the next switch again comes four
        // calls later.
        if(switcher_2 >= INFO_ARR.length) {
            
            switcher_2 = 0;
            switcher = 1;
            
        }
        
        
        
        // Trace from switcher 1 and switcher_2 0: calls 1 to 3 only count, call 4 shows the
        // recipe, call 8 the mode, call 12 the mixing state, call 13 wraps, and call 16 shows the
        // recipe again.
        if(INFO_ARR[switcher_2] != null) {
        
            if(switcher % 4 == 0) { //switch text on every 4th update
                
                mode_recipe_order_lbl.setText(INFO_ARR[switcher_2] + "");
                switcher_2++;
                
            }
            
        }
        
        
        switcher++;
        
    }
    

    
    
    
    
    
    
    
    
    

    /**
     * Clicking the time label dismisses a warning and returns it to showing the time.
     */
    public void mouseClicked(MouseEvent e) {
      
        
        if(e.getSource() == other_info_lbl) { //set plain time
        
            setOtherInfoLabelMessageType(1);
            
        }
        
    }

    @Override
    public void mousePressed(MouseEvent e) {
        
        System.out.print(""); //silent
        
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        
        System.out.print(""); //silent
        
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        
        System.out.print(""); //silent
        
    }

    @Override
    public void mouseExited(MouseEvent e) {
        
        System.out.print(""); //silent
        
    }
    

    
    
    
    
    

    
    
    
    
    ///////////////////////////////////////////
    
    
    
    
    public synchronized void stop() {
        
        // Also ends ShowTime's loop, which checks the same flag after each one-second wait.
        run = false;
        notify(); //to make sure it terminates
        
    }

    
    
    

    @Override
    public void run() {
        
        // Each pass handles at most one signal: the newest one queued when the lock was taken.
        while(run) {
            
            Properties signal_map;
            
            synchronized(this) {
                
                try {
                    
                    // Waits only while nothing is queued, so a signal queued during the last pass
                    // does not wait for the next one.
                    if( BUFFER.isEmpty() && run ) wait();
                     
                } catch (InterruptedException ex) {
                    
                    Logger.getLogger(MyRamPosGraph.class.getName()).log(
                            Level.SEVERE, 
                            null, 
                            ex);
                    
                }
                
                // Taken under the lock go(Properties) adds under. Only the newest signal is shown:
                // the older ones are dropped, so none of them is shown after it.
                signal_map = BUFFER.pollLast(); //start from newest signal
                BUFFER.clear();
                
            }
            
            
            
            
            // Null after a wake-up with nothing queued, for example from stop, so the loop just
            // checks run again.
            if( signal_map != null ) {
                
                
                // The lambda below captures these locals, so each posted update carries its own
                // values.
                String recipe = signal_map.getProperty("recipe", "N/A").trim();
                String order = signal_map.getProperty("order", "N/A").trim(); //could be manufactory OrderNr
                String batchnr = signal_map.getProperty("batchnr", "-1").trim();
                
                // Becomes the mode flag in go: true shows MIXCONT. charge_active becomes the
                // mixing flag.
                boolean batch_start = Boolean.parseBoolean( signal_map.getProperty("charge_start", "false").trim() );
                boolean charge_active = Boolean.parseBoolean( signal_map.getProperty("charge_active", "false") ); //if charge is active
                
                
                // The labels and the container are changed on the event dispatch thread.
                SwingUtilities.invokeLater(() -> go(recipe, order, batchnr, batch_start, charge_active));
                
            }
            
            
        }
        
    }
    
    
    
    
    
    
    
    
    
/**
 * An inner class, so run, INFO_LABEL_MSG_TYPE and other_info_lbl below are the enclosing header's
 * fields.
 */
class ShowTime implements Runnable {
    
    public ShowTime() {
        
        startThread();
        
    }
    
    
    private void startThread() {
        
        Thread x = new Thread(this);
        x.setName("MyHead->ShowTime.class");
        x.start();
        
    }

    @Override
    public void run() {
        
        // Checks the header's run flag after each timed wait, so it stops on its next tick after
        // stop.
        while(run) {
            
            synchronized(this) {
                
                try {
                    
                    wait(1000); // wait one second
                    
                } catch (InterruptedException ex) {
                    
                    Logger.getLogger(MyRamPosGraph.class.getName()).log(
                            Level.SEVERE, 
                            null, 
                            ex);
                    
                }
                
            }
            
            
            // While a warning type is set, the clock does not overwrite the warning text.
            if( INFO_LABEL_MSG_TYPE == 1 ) {
                
                other_info_lbl.setText(get_proper_time_default_format(DateFormat.SHORT));
                
            }
            
        }
        
    }

    
}

    
    
   
}
