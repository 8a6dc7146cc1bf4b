/*
 * Background loop that hides a popup menu based on enter and exit times that callers record. Every
 * 500 ms it checks them and stops after hiding the menu or once stop is called.
 */
package Executor;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPopupMenu;

 public class PopUpCloser implements Runnable{
        private final JPopupMenu jpm;
        private long diff;
        private long enter;
        private long exit;
        private boolean run = true;
        
        public PopUpCloser(JPopupMenu jpm){
            this.jpm = jpm;
        }
        
        public void enter(long time){
            enter = time;
        }
    
        public void exit(long time){
            exit = time;
        }
        
        public void stop(){
            run = false;
        }
        
        public void check(){
            // Hides the menu only when the gap is above 10 and below 100000; for example enter
            // 1000 and exit 1300 give 300 and hide it, while both at zero give 0 and leave it
            // open.
            diff = Math.abs(exit - enter);
            if(diff > 10 && diff < 100000){
                jpm.setVisible(false);
                enter = 0;exit = 0;run = false;
            }
        }
        
        public void run(){
            while(run){
                check();
                wait_(500);
            }
        }
        
        private void wait_(int millis){
            synchronized(this){
                try {
                    wait(millis);
                }
                catch (InterruptedException ex) {
                    Logger.getLogger(PopUpCloser.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        
    }
