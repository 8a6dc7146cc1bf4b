/*
 * Subclasses JMenuItem without added behaviour; both constructors pass their label, or text and
 * icon, straight to the superclass.
 */
package supplementary;

import java.awt.HeadlessException;

import javax.swing.Icon;
import javax.swing.JMenuItem;

public class JMenuItemB extends JMenuItem{

    public JMenuItemB(String label) throws HeadlessException {
        super(label);   
    }

    public JMenuItemB(String text, Icon icon) {
        super(text, icon);
    }
    
}
