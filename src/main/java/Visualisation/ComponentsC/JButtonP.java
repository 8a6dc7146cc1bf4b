/*
 * A Swing button that also stores an integer panel number, which is zero until set.
 */
package Visualisation.ComponentsC;

import javax.swing.JButton;

public class JButtonP extends JButton
{
    private int PANEL_NR;
    
    public JButtonP(String title)
    {
        super(title);
    }
    
    public void setPanelNr(int nr)
    {
        PANEL_NR = nr;
    }
    
    public int getPanelNr()
    {
        return PANEL_NR;
    }
}
