/*
 * Builds a row of buttons that switch the visible body of a DisplayM, restart the client or the
 * server, or exit the program. The constructor stores the display and the consumer and calls
 * build. build reads the display's body map and adds a PANEL n button for each body label that
 * already holds components, then EXIT and RESTART. All buttons share this panel as their listener.
 * actionPerformed tells them apart by their type or by identity with the current button fields.
 * Restarting the client or exiting ends the JVM; restarting the server sends a request through the
 * consumer.
 */
package Visualisation.ComponentsA;

import Client.Consumer;

import Visualisation.ComponentsC.JButtonP;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import supplementary.RestarterAgentTrigger;

public final class MyButtonPanel extends JPanel implements ActionListener {
    
    
    
    
    
    /**
     * Replaced on every build call, so actionPerformed compares event sources against the buttons
     * from the latest build only.
     */
    private JButton exit_btn;
    private JButton restart_btn;
    
    private Consumer consumer;  
    
    /**
     * Source of the body map that build reads, and the target of panel switches and focus
     * requests.
     */
    private DisplayM display;
    
    
    
    
    
    public MyButtonPanel(Consumer consumer, DisplayM display) {
        
        this.display = display;
        this.consumer = consumer;
        
        // Needs display set first, because the panel buttons are derived from
        // display.getBodyMap().
        build();
        
    }

    
    
    
    //return the button panel
    public JPanel getButtonPanel() {
        // this = JPanel
        return this;
    }
    
    
    
    //build, automaticly calculateing nr of panels = nr of buttons
    public void build() {
        
        //clear buttons if there is anny
        this.removeAll(); 
        
        // Both buttons are made before the panel buttons are counted, but they are added after
        // them, so EXIT and RESTART always sit at the end of the row.
        exit_btn = new JButton("EXIT");
        restart_btn = new JButton("RESTART");
      
        exit_btn.addActionListener(this);
        restart_btn.addActionListener(this);
        
        automaticlyBuildPanelBtns();
        
        //add buttons exit&restart
        this.add(exit_btn);
        this.add(restart_btn);
        
        
        
    }

    
    
    //add one button for every body panel that has content
    private void automaticlyBuildPanelBtns() {
        
        // Counts the bodies that get a button, so the grid has exactly one column per button.
        int used_bodys = 0;
        
        // Keys 1 to size are visited. Each of those keys must be present, or getComponentCount is
        // called on null.
        int nrBodys = display.getBodyMap().size();
        HashMap <Integer, JLabel> bodyMap = display.getBodyMap();
        
        for(int i = 1; i <= nrBodys; i++) {
            
            JLabel curr_body = bodyMap.get(i);
         
            // A body label counts as having content only if components were added to it as
            // children; label text alone does not count.
            if( curr_body.getComponentCount() > 0 ) {
                
                JButtonP panelbtn = new JButtonP("PANEL "+i);
                panelbtn.setPanelNr(i); 
                
                panelbtn.addActionListener(this);
                
                this.add(panelbtn);
                used_bodys += 1;
            }
            
        }// end for loop
     
        
        // With zero rows and 2 + used_bodys columns, all buttons fall into one row. Example: three
        // bodies, of which 1 and 3 have content, give 4 columns: PANEL 1, PANEL 3, EXIT, RESTART.
        this.setLayout(new GridLayout(0, 2+used_bodys));
        
    }
    
    
    
    
    @Override
    public void actionPerformed(ActionEvent e) {
        
        
        
        //show selected panel
        if(e.getSource() instanceof JButtonP) { // if one of the panelbuttons is selected
            
            // The panel number was set from the body map key in automaticlyBuildPanelBtns, so it
            // is a valid key for changeToBodyN.
            JButtonP panel_btn = (JButtonP)e.getSource();
            display.changeToBodyN(panel_btn.getPanelNr());
        
        }
        
        
        
        //restart client or server
        else if(e.getSource() == restart_btn) {
            
            String menu = 
                    "Please choose:"
                    + "\n"
                    + "\nType (1) to restart Client" 
                    + "\nType (2) to restart Server";
            
            // Keeps 0 only if parsing never assigns it. A parsed number other than 1 or 2 still
            // reaches the confirmation dialog, and then nothing further happens.
            int val = 0;
            
            try {
                 
                //select only module of relevanse 1 or 2 or quit by cancel btn
                String str_val =  
                        JOptionPane.showInputDialog(menu);
                
                // Cancelling returns before display.requestFocus, so focus is not moved back to
                // the display.
                if(str_val == null) // if cancelled
                    return;
                
                val = Integer.parseInt(str_val);
                
                
            } catch(NumberFormatException ex) {
                
                // Non-numeric input, for example "one" or an empty string, ends the action here
                // with no confirmation dialog.
                JOptionPane.showMessageDialog(
                        
                        null, 
                        
                        "You should type 1 or 2, please try aggain", 
                        
                            "Error!", 
                            
                            JOptionPane.ERROR_MESSAGE 
                    );
                
                return; // finish HERE
                
            }
            
            
            //make sure
            int x = JOptionPane.showConfirmDialog(null, "Are you sure?");
           
            
            
            // Only YES_OPTION acts; NO, CANCEL or closing the confirmation dialog fall through to
            // requestFocus.
            if( val == 1 ) { // restart client
                
                if( x == JOptionPane.YES_OPTION ) { //YES
                    
                    if(!RestarterAgentTrigger.RESTARTER_IN_USE) { //if NOT handled by the restarter already
                    
                        // Starts "java -jar updater.jar netprocmonitor.jar restart" as a separate
                        // process, then pauses 100 ms and exits this JVM.
                        run_java_app("netprocmonitor.jar", "restart");
                        wait_(100);
                        System.exit(0);
                    
                    } else { // just terminate the client freely now
                        
                        System.exit(0);
                        
                    }
                    
                }
                
                
            } 
            
            else if ( val == 2 ) { // restart server
                
                if( x == JOptionPane.YES_OPTION ) { //YES
                    
                    
                    // The client keeps running after the request is sent, and focus returns to the
                    // display below.
                    consumer.send_sendRestartToServer();
                    
                    
                    
                }
                
            }
            
            
        }
        
        
        
        //exit button
        else if(e.getSource() == exit_btn) {
            
            
            //make sure
            int x = JOptionPane.showConfirmDialog(null, "Are you sure?");
            
            
            if( x == JOptionPane.YES_OPTION ) { //YES
                
                // The restarter agent is stopped before System.exit whenever RESTARTER_IN_USE is
                // set.
                if(RestarterAgentTrigger.RESTARTER_IN_USE) {
                    
                    RestarterAgentTrigger.terminateRestarterAgent();
                    
                }
                
                
                System.exit(0);
                
            }
            
            
        }
        
        
        
        // Reached after a panel switch, after a declined or unmatched restart, and after a server
        // restart request. It is not reached after a cancelled or invalid menu input, or after an
        // exit.
        display.requestFocus();
        
        
    }
    
    
    
    
    
    private static void run_java_app(String name, String arg) {
        
            // Passed to exec as an argument array, so no shell parses it. The jar path is relative
            // to the process's working directory.
            String[] commands2 = { "java", "-jar", "updater.jar", name, arg };
            
            try {
                
                // On IOException the failure is only logged, and the caller still goes on to exit.
                Runtime.getRuntime().exec( commands2 );
                
            } catch (IOException ex) {
                
                Logger.getLogger(MyButtonPanel.class.getName()).log(
                        Level.SEVERE, 
                        null, 
                        ex);
                
            }
            
    }
    
    
    
    
    /**
     * An interruption is logged and only cuts the pause short.
     */
    private static void wait_(int i) {
        
        try {
            
            Thread.sleep(i);
            
        } catch (InterruptedException ex) {
            
            Logger.getLogger(MyButtonPanel.class.getName()).log(
                    Level.SEVERE, 
                    null, 
                    ex);
            
        }
        
    }
    
    
    
    
}
