/*
 * Adds nothing to JPanel; the given layout manager passes straight through.
 */
package Visualisation.ComponentsC;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class JPanelP extends JPanel
{
    public JPanelP(LayoutManager lm)
    {
        super(lm);
    }
}
