package supplementary;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.net.Socket;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Plays the user of the programs' windows in the tests: finds windows and their components,
 * answers file choosers, presses buttons.
 */
public class WindowRobot {

    /** The first component of that type in the container (depth first), or null. */
    public static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((JButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, type, text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Waits for a showing frame of that title. */
    public static Frame frame(String title) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && title.equals(f.getTitle())) {
                    return f;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no window " + title);
    }

    /** Waits for a file chooser to show and chooses the file in it. */
    public static void choose(File file) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                JFileChooser chooser = w.isShowing() ? find(w, JFileChooser.class, null) : null;
                if (chooser != null) {
                    SwingUtilities.invokeAndWait(() -> {
                        chooser.setSelectedFile(file);
                        chooser.approveSelection();
                    });
                    return;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no file chooser");
    }

    /** Chooses the file in the file chooser that shows next, from another thread. */
    public static void chooseLater(File file) {
        new Thread(() -> {
            try {
                choose(file);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }).start();
    }

    /** Presses the button of that text, without waiting for what it opens. */
    public static void press(Container c, String text) {
        JButton button = find(c, JButton.class, text);
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Waits until something listens on the port and connects to it. */
    public static Socket connect(int port) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            try {
                return new Socket("localhost", port);
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("nothing listens on " + port);
    }
}
