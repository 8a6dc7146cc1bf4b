package Visualisation.ComponentsC;

import Client.Consumer;

import XYG.Interfaces.MySpecialXYG;
import XYG.Interfaces.MyXYG;
import XYG.MyGraphContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import supplementary.GP;
import supplementary.MyInfoPanelEntry;

/**
 * The "Events" special graph: a list of event messages, each with its icon. It sits in a
 * MyGraphContainer like the other special graphs, so the header's menu can replace it again.
 */
public class MyInfoPanelXYG implements MySpecialXYG, MyXYG
{
    private MyGraphContainer my_graph_container;
    private DefaultListModel<MyInfoPanelEntry> list_model = new DefaultListModel<>();

    public MyInfoPanelXYG(Consumer consumer)
    {
        my_graph_container = new MyGraphContainer("Events", this);
        my_graph_container.setTitleSize(GP.SET_TITLE_SIZE, GP.SET_TITLE_BOLD);
        my_graph_container.setTitleColor(GP.SET_TITLE_COLOR);
        my_graph_container.setDefaultBorder();
        my_graph_container.setFootColor(GP.SET_FOOT_COLOR);
        my_graph_container.setHeadColor(GP.SET_HEAD_COLOR);

        JList<MyInfoPanelEntry> list = new JList<>(list_model);
        list.setCellRenderer(new DefaultListCellRenderer()
        {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                MyInfoPanelEntry entry = (MyInfoPanelEntry) value;
                super.getListCellRendererComponent(list, entry.getMessage(), index, isSelected, cellHasFocus);
                setIcon(new ImageIcon(entry.getIconPath()));
                return this;
            }
        });
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(list));
        my_graph_container.addGraph(panel);
    }

    /**
     * A message already listed is not listed again.
     */
    public void addMessage(MyInfoPanelEntry entry)
    {
        for (int i = 0; i < list_model.size(); i++)
        {
            if (list_model.get(i).getMessage().equals(entry.getMessage()))
                return;
        }
        list_model.addElement(entry);
    }

    /**
     * The events come through addMessage; a failures or materials reply handed here adds nothing.
     */
    public void setDataSet(ArrayList<Object> in_rs)
    {
    }

    public JComponent getGraph()
    {
        return my_graph_container.getGraph();
    }
}
