package XYG;

import XYG.Basic.MySerieBasic;

/**
 * Named graph series that hands its name to the base series.
 */
public class MySerie extends MySerieBasic
{
    public MySerie(String name)
    {
        super(name);
    }
}
