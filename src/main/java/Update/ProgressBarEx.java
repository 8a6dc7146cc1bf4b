/*
 * Shows update progress through the inherited ProgressBarB window and turns two Ctrl key
 * combinations into control messages queued on a ClientProtocolEx. Both go overloads funnel into
 * updateBar, which lets the superclass draw and then hides the window when the instance was built
 * disabled. Closing the window ends the whole JVM.
 */
package Update;

import Client.MessageSenderThrC;

import Executor.ClientProtocolEx;

import ForSending.CSMessage;

import java.awt.Event;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class ProgressBarEx extends ProgressBarB implements KeyListener {
    private ClientProtocolEx protocolEx;
    /**
     * When false, every bar update ends by hiding the window, so progress is still passed on but
     * never shown.
     */
    private boolean ENABLED=true;

    public ProgressBarEx(String title, ClientProtocolEx protocolEx,boolean enabled) {
        super(title);
        this.ENABLED=enabled;
        this.protocolEx=protocolEx;
        this.addKeyListener(this);

        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
    }
    
    @Override
    synchronized public void go(int value) {
        // Takes the range from the max field held by the superclass.
        go(value,max);
    }
    
    @Override
    synchronized public void go(int value, int max) {
        updateBar(value,max);
       
    }


    @Override
    public void updateBar(int value, int max) {
        super.updateBar(value,max);
        
        // Runs after the superclass update on every call, so a disabled bar is hidden again each
        // time it is updated.
        if(!ENABLED)
            setVisible(false);
    }
    
    
     protected void wait_(int millis){
        synchronized (this) {
            try {
                wait(millis);
            } catch (InterruptedException ex) {
                Logger.getLogger(MessageSenderThrC.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
     }
    
    @Override
    public void keyPressed(KeyEvent e) {
        int modifier = e.getModifiers();
        int key = e.getKeyCode();
        
        // Modifiers are compared for equality, so only Ctrl on its own counts: Ctrl+Shift+1
        // matches neither branch.
        if (modifier == Event.CTRL_MASK && key == KeyEvent.VK_1) {
            this.protocolEx.queMessageSend(new CSMessage("do_reset_ip_map_executor", null));
            JOptionPane.showMessageDialog(null,"Sending \"reset ip\" to server. \nWait for server response and click ok");
            // Exit waits until the user closes the modal dialog, which gives the queued reset
            // message that time before the JVM stops.
            System.exit(0);
        }
        
        else if (modifier == Event.CTRL_MASK && key == KeyEvent.VK_2) {
             // Unlike Ctrl+1, this branch leaves the program running after the dialog.
             this.protocolEx.queMessageSend(new CSMessage("do_server_restart", null));
             JOptionPane.showMessageDialog(null,"Sending \"do server restart\" to server. \nWait for server response and click ok");
        }
    }            

    @Override
    public void keyReleased(KeyEvent ke) {
        
    }

    @Override
    public void keyTyped(KeyEvent ke) {
        
    } 
    
    
}
