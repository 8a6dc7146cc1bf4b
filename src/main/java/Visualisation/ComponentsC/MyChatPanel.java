/*
 * A chat window with one other client. The SEND button takes the lower text area and appends it to
 * the upper history area under the user's own name. It then hands the text to the client as a
 * "user_msg" message carrying both parties' names and ids, and clears the input. Callers add
 * received text through addMessageRecieve, prefixed with the partner's name.
 */
package Visualisation.ComponentsC;

import Client.Client_2;

import ForSending.CSMessage;
import ForSending.UserMessage;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class MyChatPanel extends JFrame
{
    private String talk_to_client_name;
    private String talk_to_client_id;
    private String me_name;
    private String me_id;
    private Client_2 client;
    
    private javax.swing.JButton jButton1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JTextArea jTextArea2;
    
    public MyChatPanel(Client_2 client, String talk_to_client_id, String talk_to_client_name, String my_name, String my_id)
    {
        me_name = my_name;
        me_id = my_id;
        this.client = client;
        // The trimmed name is used in the history and returned by getTalkToClient; the title below
        // uses the argument untrimmed.
        this.talk_to_client_name = talk_to_client_name.trim();
        this.talk_to_client_id = talk_to_client_id;
        setTitle("Chat with: "+talk_to_client_name);
        
        // Must precede the next line: initComponents sets EXIT_ON_CLOSE, and the next line
        // replaces it so that closing a chat only disposes its window instead of ending the
        // program.
        initComponents();
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setIconImage( new ImageIcon("images/client.png").getImage());
    }

    /**
     * Only queues the message for sending; it does not add it to the history, which addMessageSent
     * does.
     */
    public void sendMessage(String message)
    {
        client.queMessageSend(new CSMessage("user_msg",
                new UserMessage(talk_to_client_name,
                talk_to_client_id,
                me_name,
                me_id,
                message)));
    }
    
    public void addMessageRecieve(String message)
    {
        jTextArea1.append(talk_to_client_name+": "+message+"\n");
    }
    
    public void addMessageSent(String message)
    {
        jTextArea1.append(me_name+": "+message+"\n");
    }
    
    public void setVisible()
    {
        setVisible(true);
    }
    /**
     * Hides without disposing, so the history is kept when the window is shown again.
     */
    public void setUnvisible()
    {
        setVisible(false);
    }
    
    public String getTalkToClient()
    {
        return talk_to_client_name;
    }
    
    private void initComponents()
    {

        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTextArea2 = new javax.swing.JTextArea();
        jButton1 = new javax.swing.JButton();

        // The constructor overrides this right after the method returns.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        jTextArea2.setColumns(20);
        jTextArea2.setRows(5);
        jScrollPane2.setViewportView(jTextArea2);

        jButton1.setText("SEND");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(32, 32, 32)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jButton1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane2)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE))
                .addContainerGap(42, Short.MAX_VALUE))
        );
        // Sets the history area to 200 pixels high and the input to 75; pack then sizes the window
        // from these preferred sizes.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButton1)
                .addContainerGap(16, Short.MAX_VALUE))
        );

        pack();
    }
    /**
     * Echoes the text before sending it and clears the input afterwards; an empty input is still
     * echoed and sent.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)
    {
        String text_to_add = jTextArea2.getText();
        addMessageSent(text_to_add);
        sendMessage(text_to_add);
        jTextArea2.setText("");
    }
}
