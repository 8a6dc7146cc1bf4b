package Update;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import supplementary.GP;

/**
 * A small window with a progress bar. It is updated from any thread; updateReady tells when the
 * value has reached the maximum.
 */
public class ProgressBarB extends JFrame {

    private final JProgressBar bar = new JProgressBar();
    protected int max;
    private volatile boolean ready;

    public ProgressBarB(String title) {
        this(title, 0, null);
        setIconImage(new ImageIcon(GP.PROGRESS_BAR_B_IMAGE_PATH).getImage());
    }

    /**
     * @param icon the window icon; null for none
     */
    public ProgressBarB(String title, int max, URL icon) {
        super(title);
        this.max = max;
        if (icon != null) {
            setIconImage(new ImageIcon(icon).getImage());
        }
        setDefaultCloseOperation(GP.PROGRESS_BAR_CLOSE_OPERATION);
        bar.setStringPainted(true);
        add(bar, BorderLayout.CENTER);
        setSize(350, 70);
        setLocationRelativeTo(null);
    }

    synchronized public void go(int value) {
        go(value, max);
    }

    synchronized public void go(int value, int max) {
        updateBar(value, max);
    }

    /**
     * Shows the window with the new value. The window itself is changed on the event thread: the
     * callers hold this frame's lock, which the event thread takes too.
     */
    public void updateBar(int value, int max) {
        this.max = max;
        this.ready = value >= max;
        SwingUtilities.invokeLater(() -> {
            bar.setMaximum(max);
            bar.setValue(value);
            setVisible(true);
        });
    }

    public boolean updateReady() {
        return ready;
    }

    public void hideProgressBar() {
        SwingUtilities.invokeLater(this::dispose);
    }
}
