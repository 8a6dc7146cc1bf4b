package Executor;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import supplementary.GP;

/**
 * Small window shown around a blocking step (connect, server search). show_() returns at once,
 * so the caller goes on with its work; hide_() may be called more than once.
 */
public class LoadingNotification extends JFrame
{
    public LoadingNotification(String title, String message)
    {
        super(title);
        setIconImage(new ImageIcon(GP.EXECUTOR_IMAGE_ICON_PATH).getImage());
        add(new JLabel(message, SwingConstants.CENTER));
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setSize(300, 90);
        setLocationRelativeTo(null);
    }

    public void show_()
    {
        setVisible(true);
    }

    public void hide_()
    {
        dispose();
    }
}
