package XYG.Interfaces;

import javax.swing.JComponent;

/**
 * An XY graph as the display sees it: the component that is placed in a body.
 */
public interface MyXYG
{
    public JComponent getGraph();
}
