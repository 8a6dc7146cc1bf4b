/*
 * A JButton subclass whose constructors only pass the text and the optional icon on to JButton.
 */
package Executor;

import javax.swing.Icon;
import javax.swing.JButton;

public class JButton_M extends JButton
{
    
    public JButton_M(String btn_text)
    {
        super(btn_text);
    }
        
    public JButton_M(String text, Icon icon)
    {
       super(text, icon);
    }   
}
