/*
 * The serie operations visible to code outside the drawing package: its name, its looks, its point
 * count and the all-at-or-below-zero test.
 */
package XYG.Interfaces;

import java.awt.Color;

/**
 * A named serie of points.
 */
public interface MySerie_IF
{
    public String getName();

    public void setPointColor(Color color);

    public void setDrawLines(boolean draw_lines);

    public void setPointThickness(double thickness);

    public void setPointHighLightColor(Color color);

    public int getAmmountOfPointsInSerie();

    public boolean getIfAllPointsAreBelowOrEqualsZero();
}
