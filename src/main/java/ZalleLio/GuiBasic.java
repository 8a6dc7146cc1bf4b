/*
 * Swing window for the receiver's status. The constructor builds a scrolling text area, shows the
 * frame, reads the process id through JavaSysMon and writes it into the title and the log.
 * showMessage either appends a timestamped line or, when ReceiverClientB.RUN_BY_SERVICE is set,
 * writes to display.log instead, so that flag must be set before the frame is built.
 */
package ZalleLio;

import Loggers.SimpleLoggerLight;

import com.jezhumble.javasysmon.JavaSysMon;

import java.awt.Insets;

import javax.swing.ImageIcon;

import supplementary.GP;
import supplementary.HelpM;

/**
 * Window showing the reciever client's messages; when run by a service
 * the messages are logged to a file instead.
 */
public class GuiBasic extends javax.swing.JFrame implements GUI{

    private final JavaSysMon monitor = new JavaSysMon();
    /**
     * Name placed in every title; ReceiverClientB passes its company_name property.
     */
    private String TITLE;
    /**
     * Process id captured once in the constructor and reused by setTitle__.
     */
    private int CURR_PID;
  
    /** 
     * Creates new form GUI
     */
    public GuiBasic( String title) {  
        
        TITLE = title;
        initComponents();  
        setIconImage(new ImageIcon(GP.INFO_ICON_URL).getImage()); 
        jTextArea1.setMargin(new Insets(5, 5, 5, 5)); // set top, left, bottom, right margin
        setVisible(true);      
        
        CURR_PID = monitor.currentPid();
        setPID(CURR_PID);    
        
        showMessage("pid: " + CURR_PID);
    }

    @Override
    public void showMessage(String msg) {
        if(ReceiverClientB.RUN_BY_SERVICE){
            SimpleLoggerLight.logg("display.log", msg);
        }else{
            jTextArea1.append( HelpM.get_proper_date_and_time_default_format() +"  " + msg + "\n");
        }
        
    }    
    
    @Override
    public void setPID(int pid) {  
        // Example: title site1 and pid 4321 give RecieverClientB site1(4321).
        setTitle("RecieverClientB " + TITLE +  "(" + pid+ ")");
    }

    @Override
    public void setTitle__(String act_file_name) {
        // Uses the same prefix as setPID with the stored CURR_PID, followed by three spaces and
        // the file name.
        setTitle("RecieverClientB " + TITLE + "(" + CURR_PID + ")" +"   " + act_file_name);
    }

  

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();

        // Closing the window ends the whole JVM, including the connection and download threads.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 457, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The text area is held at a fixed 225 pixels high below a 31-pixel gap, while it
        // stretches horizontally from a preferred width of 457.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(31, 31, 31)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 225, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(44, Short.MAX_VALUE))
        );

        pack();
    }

    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTextArea1;
}
