package supplementary;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ConnectException;
import java.net.Socket;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import static org.junit.Assert.fail;

/**
 * Plays the user of the programs' windows in the tests: finds windows and their components (menus
 * included), waits for conditions, answers file choosers, presses buttons.
 */
public class WindowRobot {

    /** Waits up to 30 s for the condition. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for a component of a showing window (the windows included) that passes the test. */
    public static <T extends Component> T find(Class<T> type, Predicate<T> which) throws InterruptedException {
        Object[] found = new Object[1];
        await(type.getSimpleName(), () -> (found[0] = shown(type, which)) != null);
        return type.cast(found[0]);
    }

    /** A component of a showing window that passes the test now, looked for on the event thread, or null. */
    public static <T extends Component> T shown(Class<T> type, Predicate<T> which) {
        Object[] found = new Object[1];
        try {
            EventQueue.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (found[0] == null && w.isShowing()) {
                        found[0] = search(w, type, which);
                    }
                }
            });
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return type.cast(found[0]);
    }

    /** The first component of c (c included, depth first) that passes the test, or null. */
    public static <T extends Component> T search(Component c, Class<T> type, Predicate<T> which) {
        if (type.isInstance(c) && which.test(type.cast(c))) {
            return type.cast(c);
        }
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
                : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (Component child : children) {
            T t = search(child, type, which);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Waits for a showing frame of that title. */
    public static Frame frame(String title) throws InterruptedException {
        return find(Frame.class, f -> title.equals(f.getTitle()));
    }

    /** Waits for a file chooser to show and chooses the file in it. */
    public static void choose(File file) throws Exception {
        JFileChooser chooser = find(JFileChooser.class, c -> true);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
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
        JButton button = search(c, JButton.class, b -> text.equals(b.getText()));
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

    /** Whether something listens on the port now. */
    public static boolean listens(int port) {
        try (Socket s = new Socket("localhost", port)) {
            return true;
        } catch (ConnectException refused) {
            return false;
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
