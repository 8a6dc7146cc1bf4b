/*
 * Shows user entries from a list model as a horizontally wrapping list inside a scroll pane. The
 * owner refills it through clearList and addUser. A double click on the selected entry sends that
 * entry's ID and name to the Consumer's send_processSendUserMessage.
 */
package Visualisation.ComponentsA;

import Client.Consumer;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import supplementary.MyMsgPanelEntry;

/**
 * List of the connected clients in the foot of the display. A double click on a client opens a
 * chat with it.
 */
public class MyMessagePanel extends JPanel
{
    private Consumer consumer;
    private DefaultListModel<MyMsgPanelEntry> list_model = new DefaultListModel<>();
    private JList<MyMsgPanelEntry> list = new JList<>(list_model);

    public MyMessagePanel(Consumer consumer)
    {
        super(new BorderLayout());
        this.consumer = consumer;
        list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        // With HORIZONTAL_WRAP, a row count of -1 lets Swing fit as many cells per row as the
        // width allows.
        list.setVisibleRowCount(-1);
        list.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                MyMsgPanelEntry user = list.getSelectedValue();
                // The first click of a double click selects the entry. The null check covers a
                // double click while nothing is selected.
                if (e.getClickCount() == 2 && user != null)
                    MyMessagePanel.this.consumer.send_processSendUserMessage(user.getID(), user.getName());
            }
        });
        add(new JScrollPane(list));
    }

    //return the message panel
    public JPanel getMessagePanel()
    {
        // this = JPanel
        return this;
    }

    public void clearList()
    {
        list_model.clear();
    }

    public void addUser(MyMsgPanelEntry user)
    {
        list_model.addElement(user);
    }
}
