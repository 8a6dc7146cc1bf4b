/*
 * Drives the client from end to end through ServerPeer. The server gives the client id 1 and a
 * two-entry client list, and the test double-clicks the other entry to open a chat window. It then
 * types and sends a message, checks the UserMessage the server receives, and finally sends a reply
 * and waits for it to show in the chat.
 */
package Client;

import static org.junit.Assert.*;

import ForSending.UserMessage;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JTextArea;

import org.junit.Test;

import supplementary.WindowRobot;

/**
 * The clients of the server's list, and a chat with one of them.
 */
public class ClientChatTest {

    @Test
    public void chosenClientGetsTheMessageAndItsAnswerIsShown() throws Exception {
        ServerPeer peer = ServerPeer.startClient();
        peer.send("take_id", "1");
        // Each entry is id;name;address. Id 1 matches the id just given, so the first row is
        // expected to be marked as the user's own, which the "you" check below relies on.
        peer.send("renew_client_list", new String[] {"1;me;/127.0.0.1", "2;other;/127.0.0.2"});
        JList<?> list = WindowRobot.find(JList.class, l -> l.getModel().getSize() == 2 && l.getModel().getElementAt(1).toString().contains("other"));
        assertTrue(list.getModel().getElementAt(0).toString().contains("you"));
        EventQueue.invokeAndWait(() -> {
            list.setSelectedIndex(1);
            // A click count of 2 makes this a double click, and the row is selected first so the
            // click acts on "other".
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
        });
        ServerPeer.window("Chat with: other");
        // Picks the five-row input area that is still empty. The grandparent's y position above
        // 100 tells it apart from other text areas in the chat window.
        JTextArea input = WindowRobot.find(JTextArea.class, t -> t.getRows() == 5 && t.getText().isEmpty() && t.getParent().getParent().getY() > 100);
        EventQueue.invokeAndWait(() -> input.setText("hello"));
        ServerPeer.click("SEND");
        UserMessage sent = (UserMessage) peer.expect("user_msg").getObject();
        assertEquals("2", sent.getRecieverID());
        assertEquals("1", sent.getSenderID());
        assertEquals("hello", sent.getMessage());

        // The window is expected to show this reply prefixed by the name other.
        peer.send("user_msg", new UserMessage("me", "1", "other", "2", "hi there"));
        WindowRobot.find(JTextArea.class, t -> t.getText().contains("other: hi there"));
    }
}
