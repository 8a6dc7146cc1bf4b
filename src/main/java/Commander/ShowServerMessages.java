/*
 * A hideable window that collects server messages as timestamped lines and reopens whenever a new
 * message is added.
 */
package Commander;

import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTextArea;

import supplementary.GP;
import supplementary.HelpM;

public class ShowServerMessages extends JFrame
{
    private JTextArea jTextArea = new JTextArea();
    public ShowServerMessages()
    {
        // Closing only hides the window, so its text is kept and the next displayMessage shows it
        // again.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        setSize(700, 200);
        setLayout(new GridLayout(1, 2));
        setTitle("NPMS Server Messages");
        try
        {
            // Any failure loading the icon is caught so the window is still built.
            setIconImage(new ImageIcon(GP.DEFAULT_IMAGE_ICON_URL).getImage());
        }
        catch(Exception ex)
        {
            //icon is optional
        }
        jTextArea.setLineWrap(true);
        add(jTextArea);
    }
    public void displayMessage(String msg)
    {
        jTextArea.append(HelpM.get_proper_date_and_time_default_format()+"  "+msg+"\n");
        setVisible(true);
    }
}
