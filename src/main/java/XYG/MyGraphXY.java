/*
 * A graph with no behaviour beyond its base; both arguments pass straight through.
 */
package XYG;

import XYG.Basic.MyGraphXYBasic;
import XYG.Interfaces.MyXYG;

public class MyGraphXY extends MyGraphXYBasic
{
    
    
    public MyGraphXY(MyXYG myxyg, Object parent)
    {
        super(myxyg, parent);
    }
}
