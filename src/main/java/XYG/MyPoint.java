package XYG;

import XYG.Basic.MyPointBasic;

/**
 * Graph point that passes y, or x and y, to its base.
 */
public class MyPoint extends MyPointBasic
{
    public MyPoint(int y)
    {
        super(y);
    }
    
    public MyPoint(int x, int y)
    {
        super(x, y);
    }
}
