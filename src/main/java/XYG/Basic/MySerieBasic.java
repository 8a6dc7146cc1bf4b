package XYG.Basic;

import XYG.Interfaces.MySerie_IF;

import java.awt.Color;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A named serie: its colours, its line and the points that the graph draws. Points are added from
 * the XYG's worker thread while the Swing thread paints them, so the list is copied on write.
 */
public class MySerieBasic implements MySerie_IF
{
    private String NAME;
    private Color POINT_COLOR = Color.WHITE;
    private Color CURVE_COLOR;
    private Color HIGHLIGHT_COLOR = Color.RED;
    private boolean DRAW_LINES = false;
    private double POINT_THICKNESS = 1;
    private final List<MyPointBasic> POINTS = new CopyOnWriteArrayList<>();

    public MySerieBasic(String name)
    {
        NAME = name;
    }

    public String getName()
    {
        return NAME;
    }

    public void setPointColor(Color color)
    {
        POINT_COLOR = color;
    }

    public Color getPointColor()
    {
        return POINT_COLOR;
    }

    /**
     * Colour of the line joining the points; the point colour until it is set.
     */
    public void setCurveColor(Color color)
    {
        CURVE_COLOR = color;
    }

    public Color getCurveColor()
    {
        return CURVE_COLOR != null ? CURVE_COLOR : POINT_COLOR;
    }

    public void setPointHighLightColor(Color color)
    {
        HIGHLIGHT_COLOR = color;
    }

    public Color getPointHighLightColor()
    {
        return HIGHLIGHT_COLOR;
    }

    public void setDrawLines(boolean draw_lines)
    {
        DRAW_LINES = draw_lines;
    }

    public boolean getDrawLines()
    {
        return DRAW_LINES;
    }

    /**
     * Scales the point size and the width of the line.
     */
    public void setPointThickness(double thickness)
    {
        POINT_THICKNESS = thickness;
    }

    public double getPointThickness()
    {
        return POINT_THICKNESS;
    }

    /**
     * A point given without x goes to the position after the last point of the serie.
     */
    public void addPoint(MyPointBasic point)
    {
        if (point.X_VALUE < 0)
            point.X_VALUE = POINTS.isEmpty() ? 1 : POINTS.get(POINTS.size() - 1).X_VALUE + 1;
        point.SERIE = this;
        POINTS.add(point);
    }

    public List<MyPointBasic> getPoints()
    {
        return POINTS;
    }

    public void deleteAllPoints()
    {
        POINTS.clear();
    }

    public int getAmmountOfPointsInSerie()
    {
        return POINTS.size();
    }

    /**
     * True also for a serie without points.
     */
    public boolean getIfAllPointsAreBelowOrEqualsZero()
    {
        for (MyPointBasic point : POINTS)
        {
            if (point.Y_VALUE > 0)
                return false;
        }
        return true;
    }
}
