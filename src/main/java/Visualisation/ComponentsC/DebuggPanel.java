package Visualisation.ComponentsC;

/**
 * The debug window that the display opens first thing; an empty window form.
 */
public class DebuggPanel extends javax.swing.JFrame
{
    public DebuggPanel()
    {
        initComponents();
    }

    private void initComponents()
    {
        // Closing it must not end the client.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("DebuggPanel");
        setSize(400, 300);
    }

    public static void main(String args[])
    {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new DebuggPanel().setVisible(true);
            }
        });
    }
}
