/*
 * Adds nothing to JMenuItem; listeners tell these items apart by their type.
 */
package Visualisation.ComponentsC;

import javax.swing.JMenuItem;

public class JMenuItemP extends JMenuItem
{
    public JMenuItemP(String title)
    {
        super(title);
    }
}
