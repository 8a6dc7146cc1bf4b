package Commander;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JMenu;

import static org.junit.Assert.fail;

/**
 * Finds components in the shown windows of the test (menus included) and waits for conditions.
 */
public class SwingLookup
{
    public static void await(String what, BooleanSupplier condition) throws InterruptedException
    {
        for(int i = 0; i < 300; i++)
        {
            if(condition.getAsBoolean())
            {
                return;
            }
            Thread.sleep(100);
        }
        fail("timed out waiting for " + what);
    }

    public static <T extends Component> T find(Class<T> type, Predicate<T> which) throws InterruptedException
    {
        Object[] found = new Object[1];
        await(type.getSimpleName(), () -> (found[0] = search(type, which)) != null);
        return type.cast(found[0]);
    }

    /** The dialog with that title that is showing now, or null. */
    public static JDialog dialog(String title)
    {
        for(Window w : Window.getWindows())
        {
            if(w instanceof JDialog && w.isShowing() && title.equals(((JDialog)w).getTitle()))
            {
                return (JDialog)w;
            }
        }
        return null;
    }

    private static <T extends Component> T search(Class<T> type, Predicate<T> which)
    {
        for(Window w : Window.getWindows())
        {
            T t = w.isShowing() ? search(w, type, which) : null;
            if(t != null)
            {
                return t;
            }
        }
        return null;
    }

    static <T extends Component> T search(Component c, Class<T> type, Predicate<T> which)
    {
        if(type.isInstance(c) && which.test(type.cast(c)))
        {
            return type.cast(c);
        }
        Component[] children = c instanceof JMenu ? ((JMenu)c).getMenuComponents()
                : c instanceof Container ? ((Container)c).getComponents() : new Component[0];
        for(Component child : children)
        {
            T t = search(child, type, which);
            if(t != null)
            {
                return t;
            }
        }
        return null;
    }
}
