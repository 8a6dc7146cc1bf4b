package XYG.Basic;

import XYG.Interfaces.MyPoint_IF;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;

import supplementary.MyPointShapeProvider;

/**
 * A point is a component of its graph, so the mouse events over it come from the point itself.
 * It is drawn as a circle in standard mode and as a square otherwise, and its info is shown as its
 * tool tip.
 */
public class MyPointBasic extends JComponent implements MyPoint_IF
{
    /**
     * -1 until the serie places the point after its last one.
     */
    int X_VALUE = -1;
    int Y_VALUE;
    MySerieBasic SERIE;
    private int MODE = 1;
    private int DIMENSION = 0;
    private boolean NEW_ORDER = false;
    private boolean SPECIAL_COLOR = false;
    private Color POINT_COLOR;
    private boolean HIGHLIGHT = false;
    private final Map<String, String> POINT_INFO = new LinkedHashMap<>();

    public MyPointBasic(int y)
    {
        Y_VALUE = y;
    }

    public MyPointBasic(int x, int y)
    {
        X_VALUE = x;
        Y_VALUE = y;
    }

    public void setMode(int mode)
    {
        MODE = mode;
    }

    /**
     * Size in pixels; without it the size follows the serie's point thickness.
     */
    public void setPointDimenssion(int dimension)
    {
        DIMENSION = dimension;
    }

    public int getPointDimenssion()
    {
        return DIMENSION > 0 ? DIMENSION : (int) Math.round(6 * SERIE.getPointThickness());
    }

    /**
     * The first point of a new order; the graph draws a separator through it.
     */
    public void setNewOrder(boolean new_order)
    {
        NEW_ORDER = new_order;
    }

    public boolean getNewOrder()
    {
        return NEW_ORDER;
    }

    /**
     * With the special colour on, the point's own colour replaces the serie's.
     */
    public void setPointSpecialColor(boolean special_color)
    {
        SPECIAL_COLOR = special_color;
    }

    public void setPointColor(Color color)
    {
        POINT_COLOR = color;
    }

    public void addPointInfo(String key, String value)
    {
        POINT_INFO.put(key, value);
        StringBuilder sb = new StringBuilder("<html>");
        for (Map.Entry<String, String> entry : POINT_INFO.entrySet())
        {
            sb.append(entry.getKey()).append(": ").append(entry.getValue()).append("<br>");
        }
        setToolTipText(sb.append("</html>").toString());
    }

    public String getPointInfo(String key)
    {
        return POINT_INFO.get(key);
    }

    public void setHighlight()
    {
        HIGHLIGHT = true;
        repaint();
    }

    public void setHighlightOff()
    {
        HIGHLIGHT = false;
        repaint();
    }

    public boolean getHighlight()
    {
        return HIGHLIGHT;
    }

    public Color getPointColor()
    {
        if (HIGHLIGHT)
            return SERIE.getPointHighLightColor();
        return SPECIAL_COLOR ? POINT_COLOR : SERIE.getPointColor();
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        // The shapes are 6 x 6 around (0,0), scaled here to the point's size.
        Shape shape = MODE == 1 ? MyPointShapeProvider.getCircularShape() : MyPointShapeProvider.getKvadratShape();
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.translate(getWidth() / 2.0, getHeight() / 2.0);
        g2.scale(getWidth() / 6.0, getHeight() / 6.0);
        g2.setColor(getPointColor());
        g2.fill(shape);
        g2.dispose();
    }
}
