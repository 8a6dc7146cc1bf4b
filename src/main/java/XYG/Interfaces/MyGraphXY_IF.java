/*
 * The calls an XYG makes on its drawing surface: building series, adding points as objects or as
 * bare y values, clearing points or series, looking up a serie by name, and setting colours, axis
 * scaling, limits and the y coefficient.
 */
package XYG.Interfaces;

import java.awt.Color;

/**
 * The drawing surface of an XY graph: named series of points, axes, grid and limits.
 */
public interface MyGraphXY_IF
{
    public void addSerie(MySerie_IF serie);

    public void addPointToSerie(MyPoint_IF point, String serieName);

    /**
     * Here the surface creates the point itself from the y value.
     */
    public void addPointToSerie(double y_value, String serieName);

    public void deleteAllPointsFromSerie(String serieName);

    public void deleteAllPointsFromAllSeries();

    public void deleteAllSeries();

    public MySerie_IF getSerieNamedX(String serieName);

    public void setBackgroundColor(Color color);

    public void setGridColor(Color color);

    public void setMarkerColor(Color color);

    public void setScaleXYaxis(boolean scale);

    public void setScaleXorYAxis(boolean scale_x, boolean scale_y);

    public void setLimits(double low, double high, int coeff);

    public void setMyStatisticalXygCoeff(int coeff);
}
