package XYG.Interfaces;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The container of an XY graph: head with the title, the graph, and the foot.
 */
public interface MyGraphCont_IF
{
    public void setTitleSize(int size, boolean bold);

    public void setTitleColor(Color c);

    public void setDefaultBorder();

    public void setFootColor(Color color);

    public void setHeadColor(Color color);

    public void addGraph(JPanel graph);

    public JComponent getGraph();
}
