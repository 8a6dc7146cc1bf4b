/*
 * Runs RdpListBuilder.main on its own thread and answers its dialogs in order. It picks VNC, then
 * adding by IP, then types a three-part IP, which must turn the field's border red and bring a
 * message. A full IP must turn the border green, and then a name is given. The test checks that
 * commands.properties gained the new entry and kept an existing one, and it writes the file's
 * original bytes back whatever the outcome.
 */
package Commander;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.junit.Test;

import supplementary.HelpM;

import static supplementary.WindowRobot.await;
import static supplementary.WindowRobot.find;
import static supplementary.WindowRobot.search;
import static org.junit.Assert.assertEquals;

/**
 * RdpListBuilder.main's dialogs, answered as a user would: a wrong IP shows red and is asked
 * again, the entry is added to commands.properties.
 */
public class RdpListBuilderManualTest
{
    @Test
    public void theDialogsAddAnEntryAndAWrongIpIsRed() throws Exception
    {
        Path commands = Paths.get(RDPCommander.COMMANDS_PROPERTIES);
        // The file's bytes are read first so the finally block can restore them even when an
        // assertion fails.
        byte[] shipped = Files.readAllBytes(commands);
        try
        {
            // main waits on its dialogs, so it runs on another thread while this one answers them.
            new Thread(() -> RdpListBuilder.main(new String[0])).start();
            answer("Choose connection method", d -> search(d, JComboBox.class, c -> true).setSelectedItem(RdpListBuilder.VNC));
            answer("Choose add by method", d -> search(d, JComboBox.class, c -> true).setSelectedItem(RdpListBuilder.ADD_BY_IP));
            Color[] border = new Color[1];
            answer("Type IP of the host PC", d -> border[0] = type(search(d, JTextField.class, c -> true), "10.1.2"));
            assertEquals(Color.RED, border[0]);
            // The rejected IP brings a message dialog, whose OK must be pressed before the IP is
            // asked for again.
            answer("Message", d -> { });
            answer("Type IP of the host PC", d -> border[0] = type(search(d, JTextField.class, c -> true), "10.1.2.3"));
            assertEquals(Color.GREEN, border[0]);
            answer("Input", d -> search(d, JTextField.class, c -> true).setText("my pc"));
            answer("Message", d -> { });
            // The name "my pc" becomes the key my_pc. Its value forwards local port 3389 to the
            // given IP at port 5900.
            assertEquals("localhost 3389 10.1.2.3 5900", HelpM.properties_load_properties(RDPCommander.COMMANDS_PROPERTIES, false).getProperty("my_pc"));
            // An entry that was there before must be left as it was.
            assertEquals("localhost 3389 localhost 5900", HelpM.properties_load_properties(RDPCommander.COMMANDS_PROPERTIES, false).getProperty("vnc_server_pc"));
        }
        finally
        {
            Files.write(commands, shipped);
        }
    }

    /** Types the text into the field and gives the colour of its border afterwards. */
    private static Color type(JTextField field, String text)
    {
        field.setText(text);
        // A key release is sent after setText because the border is read right after and must
        // reflect the new text.
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_0, '0'));
        // The border must be a LineBorder; any other kind makes this cast fail.
        return ((LineBorder)field.getBorder()).getLineColor();
    }

    /** Waits for the dialog, fills it in on the event thread and presses its OK. */
    private static void answer(String title, Consumer<JDialog> fill) throws Exception
    {
        JDialog d = find(JDialog.class, x -> title.equals(x.getTitle()));
        // Filling the dialog and pressing OK run as one task on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            fill.accept(d);
            search(d, JButton.class, b -> "OK".equals(b.getText())).doClick();
        });
        // Two dialogs are titled "Type IP of the host PC" and two are titled "Message". Waiting
        // until this one hides keeps the next find from matching it again.
        await(title + " closed", () -> !d.isShowing());
    }
}
