/*
 * Decides when an update batch is complete and then restarts the program through updater.jar.
 * checkIfUserShouldBeNotified fires only after setEssentialUpdateDone has raised the static flag;
 * notifyClientUpdated then starts a background thread that, after seven seconds, refreshes the
 * updater jars, launches "java -jar updater.jar netprocmonitor.jar 2" and exits this JVM.
 */
package Update;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import supplementary.HelpM;
import supplementary.RestarterAgentTrigger;

public class UpdateNotifier {
    private static boolean NOTIFY_USER; // set to true once an essential update took place and the user shall be notified
    private final static String APP_NAME="netprocmonitor.jar";
    
    
    public static void setEssentialUpdateDone(){
        NOTIFY_USER=true;
    }

    public static void notifyClientUpdated(){        
        // The thread starts before the modal dialog, so the restart comes seven seconds later
        // whether or not the user has clicked OK.
        triggerRestartThread();
        JOptionPane.showMessageDialog(null,"The program has been updated & will be restarted!","Update notification",JOptionPane.INFORMATION_MESSAGE);
    }
    
    
    public static void checkIfUserShouldBeNotified(int file_nr, int total_file_nr,int cor_nr){
        // cor_nr is subtracted before comparing: file_nr 12, cor_nr 2 and total 10 give 10 == 10
        // and notify; a total of 0 never does.
        if(file_nr-cor_nr==total_file_nr && total_file_nr>0 && NOTIFY_USER)
            notifyClientUpdated();
    }
    
    
    public static void triggerRestartThread(){
        Thread t= new Thread(new WaitToExit());
        t.start();
    }
    
    // name - program name, arg - mode passed to updater.jar ("2" for update)
    private static void run_java_app(String name, String arg){
        // Refreshing first means the process started below runs the copy just taken from lib; copy
        // failures are only logged and the launch still goes ahead.
        renewRestarters();        
        wait_(100);
        
        String commands2[]={"java","-jar","updater.jar",name,arg};
        
        try {           

            java.lang.Runtime.getRuntime().exec(commands2);
            
        } catch (IOException ex) {
            Logger.getLogger(UpdateNotifier.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    private static void renewRestarters() {
        try {            
            File f= new File("updater.jar");
            f.delete();
            wait_(100);
            HelpM.copyFile("lib/updater.jar", "updater.jar");
            
        } catch (FileNotFoundException ex) {
            Logger.getLogger(UpdateNotifier.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(UpdateNotifier.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        // ProgRestarter.jar is refreshed only while the restarter is marked in use.
        if(RestarterAgentTrigger.RESTARTER_IN_USE)
            try {
                HelpM.copyFile("lib/ProgRestarter.jar", "ProgRestarter.jar");
            }  catch (FileNotFoundException ex) {
            Logger.getLogger(UpdateNotifier.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(UpdateNotifier.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
     
    private static void wait_(int millis){
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            Logger.getLogger(UpdateNotifier.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
        
    private static void restartAfterUpdate() {
        // The restarter agent is stopped first, then the updater is launched, and the short wait
        // gives exec that time before System.exit ends this JVM.
        RestarterAgentTrigger.terminateRestarterAgent();
        run_java_app(APP_NAME,"2");
        wait_(200);
        System.exit(0);
    }
    
    static class WaitToExit implements Runnable{
        @Override
        public void run(){
            wait_(7000);
            UpdateNotifier.restartAfterUpdate();
        }
    }
 
}
