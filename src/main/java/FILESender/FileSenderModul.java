/*
 * A Swing window that opens one TCP connection to a host when it is built, announces itself over
 * it, and then uploads files the user picks with a chooser or drops on the text area. Picked files
 * wait in a list until Send, which wraps each in a CSMessage carrying a FileSenderFile and the
 * destination folder, writes it to the shared socket stream and shows the upload percentage in the
 * window title. Construction must run in order: show the window, connect, announce, then enable
 * dropping, because announcing writes to the socket opened by connect. Status lines go to the text
 * area.
 */
package FILESender;

import ForSending.CSMessage;

import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import org.apache.commons.io.output.CountingOutputStream;

import supplementary.GP;
import supplementary.HelpM;

/*
 * Modul sends files to the host.
 */
public class FileSenderModul extends JFrame {

    /**
     * One chooser is reused for every pick, so each dialog opens in the directory the previous one
     * ended in.
     */
    private JFileChooser fileChooser = new JFileChooser();
    /**
     * Files queued by the chooser and by drops; the list keeps duplicates, so a file added twice
     * is sent twice, and Send empties it.
     */
    private ArrayList<File> file_list = new ArrayList<>();
    /**
     * Loaded when the field is initialised, before the constructor body runs; the keys read are
     * host_ip, host_port and path_on_server_to_send_to.
     */
    private Properties p = HelpM.choose_properties(".");
    /**
     * Stays null when connect fails, and both send methods check for that; one connection serves
     * the whole session.
     */
    private Socket socket;
    /**
     * Destination folder placed in each FileSenderFile; it is "recieved_files" when the property
     * is absent.
     */
    private String path_on_server_to_send_to = "";
    /**
     * Static, so it is shared by all instances; it holds the byte count written so far in the
     * current send, and beforeWrite updates it.
     */
    private static double UPLOADED = 0.0;

    /**
     * Creates new form FileSenderModul
     *
     */
    public FileSenderModul() {
        initComponents();
        textArea1.setMargin(new Insets(5, 5, 5, 5));
        setIconImage(new ImageIcon(GP.DEFAULT_IMAGE_ICON_URL).getImage());
        // The window is shown before connecting, so the connection status lines are visible while
        // connect blocks.
        setVisible(true);
        setTitle("MCFileSender");
        path_on_server_to_send_to = p.getProperty("path_on_server_to_send_to", "recieved_files");
        // connect must come before authorization, whose send throws "Not connected" (logged there)
        // when the socket is still null.
        connect();
        authorization();
        activate_drag_and_drop();
    }

    private void connect() {
        try {
            // An empty properties set is only reported; the connection is still tried with the
            // defaults, an empty host and port 5555.
            if (p.isEmpty()) {
                show_message("Properties not found\n");
            } else {
                show_message("Properties found\n");
            }
            String ip = p.getProperty("host_ip", "");
            String port = p.getProperty("host_port", "5555");
            show_message("Connecting to: " + ip + " / port: " + port);
            // A host_port value that is not a number throws NumberFormatException, which neither
            // catch below handles, so it escapes the constructor.
            socket = new Socket(ip, Integer.parseInt(port));
            show_message("Connection to host: " + ip + " / port: " + port + " ok!\n");
        } catch (UnknownHostException ex) {
            Logger.getLogger(FileSenderModul.class.getName()).log(Level.SEVERE, null, ex);
            show_message("Connection failed: " + ex);
        } catch (IOException ex) {
            Logger.getLogger(FileSenderModul.class.getName()).log(Level.SEVERE, null, ex);
            show_message("Connection failed: " + ex);
        }
    }

    private void authorization() {
        try {
            // First message on the connection, telling the host that this client is a
            // "file_sender".
            send(new CSMessage("set_client_info", "file_sender"));
        } catch (IOException ex) {
            Logger.getLogger(FileSenderModul.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jButton1_Choose_File = new javax.swing.JButton();
        jButton2_Send = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        textArea1 = new javax.swing.JTextArea();

        // Closing the window ends the JVM, as the EXIT button does.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setResizable(false);

        jButton1_Choose_File.setText("Choose File");
        jButton1_Choose_File.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1_Choose_FileActionPerformed(evt);
            }
        });

        jButton2_Send.setText("Send");
        jButton2_Send.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2_SendActionPerformed(evt);
            }
        });

        jButton1.setText("EXIT");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        textArea1.setColumns(20);
        textArea1.setRows(5);
        jScrollPane1.setViewportView(textArea1);

        // A single column: the buttons stretch to the full width, and the scroll pane starts at
        // 316 by 216 and takes the extra height.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButton1_Choose_File, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton2_Send, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButton1_Choose_File)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton2_Send)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 216, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton1_Choose_FileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1_Choose_FileActionPerformed
        // Only an approved pick is queued; cancelling leaves the list as it was.
        int ret = fileChooser.showDialog(null, "Open file");
        if (ret == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            file_list.add(file);
            show_message(file.getName());
        }
    }//GEN-LAST:event_jButton1_Choose_FileActionPerformed

    private void activate_drag_and_drop() {
        // Replaces the text area's drop target, so dropping files there queues them exactly as the
        // chooser does.
        textArea1.setDropTarget(new DropTarget() {

            @Override
            public synchronized void drop(DropTargetDropEvent evt) {
                try {
                    // The drop is accepted as a copy before the data is read; if reading the
                    // file-list flavour throws, the error is logged and none of the dropped files
                    // are queued.
                    evt.acceptDrop(DnDConstants.ACTION_COPY);
                    List<File> droppedFiles = (List<File>) evt.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                    for (File file : droppedFiles) {
                        file_list.add(file);
                        show_message(file.getName());
                    }
                } catch (Exception ex) {
                    Logger.getLogger(FileSenderModul.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
    }

    private void show_message(String msg) {
        // The leading newline starts each message on its own line, so a message that itself begins
        // with "\n" leaves a blank line before it.
        textArea1.append("\n" + msg);
    }

    private static byte[] filetoByteArray(String path) throws FileNotFoundException, IOException {
        FileInputStream p = new FileInputStream(path);
        byte[] content = new byte[p.available()];
        p.read(content);
        p.close();
        return content;
    }

    private void jButton2_SendActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2_SendActionPerformed
        // Files are sent in queue order; an IOException on one file is logged and the loop goes on
        // to the next, with a 100 ms pause after each successful send.
        for (File file : file_list) {
            try {
                send(file);
                wait_(100);
            } catch (IOException ex) {
                Logger.getLogger(FileSenderModul.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        show_message("\nDONE");
        // The queue is cleared even when some sends failed, so those files must be queued again.
        file_list.clear();
    }//GEN-LAST:event_jButton2_SendActionPerformed

    /*
     * Sends file or CSMessage to server
     */
    public synchronized void send_(Object obj) throws IOException {
        // Without a connection (connect failed) it fails as a write on a lost one does.
        if (socket == null) {
            throw new IOException("Not connected");
        }
        // A fresh ObjectOutputStream is made for each call on the same socket stream, so every
        // call writes its own stream header.
        ObjectOutputStream output = new ObjectOutputStream(socket.getOutputStream());
        // Only a File or a CSMessage is written; any other object produces just a flush.
        if (obj instanceof File) {
            File file = (File) obj;
            output.writeObject(new CSMessage("send_files_to_server", new FileSenderFile(file, path_on_server_to_send_to)));
            show_message("\nSENT: " + file.getName() + " " + HelpM.get_proper_date_and_time_default_format());
        } else if (obj instanceof CSMessage) {
            CSMessage csm = (CSMessage) obj;
            output.writeObject(csm);
        }
        output.flush();
    }

    /**
     * Sends a file or CSMessage to server, showing upload progress in the title
     */
    public synchronized void send(Object obj) throws IOException {
        // Without a connection (connect failed) it fails as a write on a lost one does, so the
        // window stays up and says "Connection failed".
        if (socket == null) {
            throw new IOException("Not connected");
        }
        CSMessage csm = null;
        OutputStream os = socket.getOutputStream();
        if (obj instanceof File) {
            File file = (File) obj;
            csm = new CSMessage("send_files_to_server", new FileSenderFile(file, path_on_server_to_send_to));
        } else if (obj instanceof CSMessage) {
            // A plain CSMessage is written directly and returns early, with no progress shown in
            // the title.
            ObjectOutputStream output = new ObjectOutputStream(socket.getOutputStream());
            csm = (CSMessage) obj;
            output.writeObject(csm);
            output.flush();
            return;
        }

        // The whole message is first serialised to bytes and read back as a stream, so its total
        // size is known up front for the percentage.
        InputStream fis = HelpM.get_input_stream_from_object(HelpM.object_to_byte_array(csm));
        final double size = fis.available();
        byte[] buf = new byte[4096];
        // Wraps the socket stream to count bytes; super.beforeWrite adds n to the count first, so
        // getCount already includes the chunk about to be written. Example: a 10000-byte message
        // goes out in chunks of 4096, 4096 and 1808, giving progress 0.4096, 0.8192 and 1.0.
        CountingOutputStream cos = new CountingOutputStream(os) {
            @Override
            protected void beforeWrite(int n) {
                super.beforeWrite(n);
                UPLOADED = getCount();
                double progress = UPLOADED / size;
                show_progress(progress);
            }
        };

        int bytesRead;
        // A failed chunk write is logged and ends the send with its IOException, so the rest is
        // not written and the file is not reported as sent.
        while ((bytesRead = fis.read(buf)) != -1) {
            try {
                cos.write(buf, 0, bytesRead);
            } catch (IOException ioe) {
                Logger.getLogger(FileSenderModul.class.getName()).log(Level.SEVERE, null, ioe);
                throw ioe;
            } catch (NullPointerException npe) {
                Logger.getLogger(FileSenderModul.class.getName()).log(Level.SEVERE, null, npe);
            }
        }
        // "SENT" appears only after every chunk has been written.
        if (obj instanceof File) {
            File file = (File) obj;
            show_message("\nSENT: " + file.getName() + " " + HelpM.get_proper_date_and_time_default_format());
        }
        // Only the source stream is closed; the socket stream is flushed and left open for the
        // next file.
        fis.close();
        os.flush();
    }

    private void show_progress(double progress) {
        // The fraction is turned into a percentage by HelpM.decimal_to_percent and placed before
        // the title, for example 0.4096 from the worked example.
        setTitle(HelpM.decimal_to_percent(progress) + "  MCFileSender");
    }

    private void wait_(final int i) {
        // Holds the frame's monitor, which the synchronized send methods also use, and releases it
        // while waiting; an interrupt is logged and ends the pause early.
        synchronized (this) {
            try {
                wait(i);
            } catch (InterruptedException ex) {
                Logger.getLogger(FileSenderModul.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // Ends the JVM at once, without closing the socket.
        System.exit(0);
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Runs before the frame is built, so it is in place before any connection error is logged.
        HelpM.err_output_to_file();
        // The constructor has already made the window visible, so this second setVisible changes
        // nothing.
        new FileSenderModul().setVisible(true);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton1_Choose_File;
    private javax.swing.JButton jButton2_Send;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea textArea1;
    // End of variables declaration//GEN-END:variables
}
