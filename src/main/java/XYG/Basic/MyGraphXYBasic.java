/*
 * Plots each point as its own child component. doLayout places the point components at pixel
 * positions worked out by calcRanges. paintComponent draws the grid, limit lines, order
 * separators, curves, row names and marker crosshair underneath them. Series live in copy-on-write
 * lists, so other threads can add to them while Swing paints. New points join the components
 * through a queued add, and every delete queues a full rebuild in refresh. Mouse motion over a
 * point drives highlighting through PointHighLighter, and popup choices call back into the owning
 * XYG.
 */
package XYG.Basic;

import XYG.Interfaces.BasicMenuXYG;
import XYG.Interfaces.MyGraphXY_IF;
import XYG.Interfaces.MyPoint_IF;
import XYG.Interfaces.MySerie_IF;
import XYG.Interfaces.MyXYG;
import XYG.MyMaterialsXYG;
import XYG.PointHighLighter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import supplementary.JMenuItemB;

/**
 * Draws named series of points on a grid. Both axes follow the data, or y keeps the fixed range
 * 0..60 of the category rows (which lie at most at 50). Points are added from any thread; the
 * components are placed on the Swing thread. The popup menu on the graph serves the XYG's basic
 * menu and the materials graph's amount of records.
 */
public class MyGraphXYBasic extends JPanel implements MyGraphXY_IF,
                                                      MouseMotionListener,
                                                      ActionListener
{
    /**
     * Margins in pixels around the plot area. GRID_LINES gives five bands, so six horizontal lines
     * are drawn; it also sets the empty default y range and the x label step.
     */
    private static final int LEFT = 40, RIGHT = 8, TOP = 8, BOTTOM = 16, GRID_LINES = 5;
    /**
     * Top of the y axis when y is not scaled; the bottom is then 0.
     */
    private static final double FIXED_Y_MAX = 60;

    private MyXYG MY_XYG;
    private final List<MySerieBasic> SERIES = new CopyOnWriteArrayList<>();
    private Color GRID_COLOR = Color.GRAY;
    private Color MARKER_COLOR = Color.WHITE;
    private boolean SCALE_X = true;
    private boolean SCALE_Y = true;
    /**
     * NaN means no limits; both calcRanges and paintComponent decide on LIMIT_LOW alone.
     */
    private double LIMIT_LOW = Double.NaN, LIMIT_HIGH = Double.NaN;
    /**
     * Used only by yLabel. A value of 1 or less prints whole numbers.
     */
    private int COEFF = 1;
    /**
     * Recomputed by calcRanges on every layout and every paint.
     */
    private double X_MIN, X_MAX, Y_MIN, Y_MAX;

    /**
     * When false, mouse movement leaves the current marker point in place.
     */
    public boolean SEARCH_POINT_POS = true;
    /**
     * The crosshair is drawn only while this point is still a child component of this panel.
     */
    public MyPoint_IF MARKER_POINT;

    private JPopupMenu popup = new JPopupMenu();
    private JMenuItemB manual_request_item = new JMenuItemB("Get batches for recipe..");
    private JMenuItemB default_amount_item = new JMenuItemB("Batches shown by default..");
    private JMenuItemB materials_amount_item = new JMenuItemB("Show another amount of records..");

    /**
     * Built inside the XYG's constructor: nothing here may call back into the XYG.
     */
    public MyGraphXYBasic(MyXYG myxyg, Object parent)
    {
        // A null layout manager; the point components are placed by the overridden doLayout
        // instead.
        super(null);
        MY_XYG = myxyg;
        // The items depend on which interfaces the XYG implements. An XYG that implements both
        // gets all three items.
        if (myxyg instanceof BasicMenuXYG)
        {
            popup.add(manual_request_item);
            popup.add(default_amount_item);
        }
        if (myxyg instanceof MyMaterialsXYG)
        {
            popup.add(materials_amount_item);
        }
        manual_request_item.addActionListener(this);
        default_amount_item.addActionListener(this);
        materials_amount_item.addActionListener(this);
        // A graph whose XYG implements neither interface gets no popup menu at all.
        if (popup.getComponentCount() > 0)
            setComponentPopupMenu(popup);
    }

    // SERIES AND POINTS \\
    public void addSerie(MySerie_IF serie)
    {
        // Any MySerie_IF that is not a MySerieBasic throws ClassCastException here.
        SERIES.add((MySerieBasic) serie);
    }

    /**
     * Series are found by name regardless of case; null when none has it.
     */
    public MySerie_IF getSerieNamedX(String serieName)
    {
        for (MySerieBasic serie : SERIES)
        {
            // If names differ only in case, the first serie added wins. A null serieName matches
            // nothing, so the result is null.
            if (serie.getName().equalsIgnoreCase(serieName))
                return serie;
        }
        return null;
    }

    /**
     * A point for a serie that the graph does not hold is dropped.
     */
    public void addPointToSerie(MyPoint_IF point, String serieName)
    {
        MySerieBasic serie = (MySerieBasic) getSerieNamedX(serieName);
        if (serie == null)
            return;
        MyPointBasic p = (MyPointBasic) point;
        // addPoint gives the point its x position and its serie before the point is laid out;
        // getPointDimenssion needs that serie.
        serie.addPoint(p);
        // Mouse events over a point go to the point, not to the panel, so each point forwards its
        // motion to this graph.
        p.addMouseMotionListener(this);
        // Lets a right click on a point open the graph's popup menu.
        p.setInheritsPopupMenu(true);
        // Only the new point joins the components; a delete queued later still rebuilds them.
        SwingUtilities.invokeLater(() -> {
            add(p);
            revalidate();
            repaint();
        });
    }

    public void addPointToSerie(double y_value, String serieName)
    {
        // The y value is rounded to an int, so 12.5 becomes 13 and -2.5 becomes -2.
        addPointToSerie(new MyPointBasic((int) Math.round(y_value)), serieName);
    }

    public void deleteAllPointsFromSerie(String serieName)
    {
        MySerieBasic serie = (MySerieBasic) getSerieNamedX(serieName);
        if (serie != null)
            serie.deleteAllPoints();
        // Runs even when no serie has that name, rebuilding the components from the current
        // series.
        refresh();
    }

    public void deleteAllPointsFromAllSeries()
    {
        for (MySerieBasic serie : SERIES)
            serie.deleteAllPoints();
        refresh();
    }

    public void deleteAllSeries()
    {
        // The cleared series' points leave the panel through the rebuild in refresh.
        SERIES.clear();
        refresh();
    }

    /**
     * The point components follow the series on the Swing thread.
     */
    private void refresh()
    {
        SwingUtilities.invokeLater(() -> {
            // The components are rebuilt from whatever the series hold when the task runs, not
            // when it was queued.
            removeAll();
            for (MySerieBasic serie : SERIES)
                for (MyPointBasic p : serie.getPoints())
                    add(p);
            revalidate();
            repaint();
        });
    }

    // APPEARANCE \\
    public void setBackgroundColor(Color color)
    {
        setBackground(color);
    }

    public void setGridColor(Color color)
    {
        GRID_COLOR = color;
    }

    public void setMarkerColor(Color color)
    {
        MARKER_COLOR = color;
    }

    public void setScaleXYaxis(boolean scale)
    {
        setScaleXorYAxis(scale, scale);
    }

    public void setScaleXorYAxis(boolean scale_x, boolean scale_y)
    {
        SCALE_X = scale_x;
        SCALE_Y = scale_y;
    }

    /**
     * Lower and upper limit, already multiplied by coeff; the last pair set is drawn.
     */
    public void setLimits(double low, double high, int coeff)
    {
        // Overwrites COEFF just as setMyStatisticalXygCoeff does; whichever call came last decides
        // the labels.
        LIMIT_LOW = low;
        LIMIT_HIGH = high;
        COEFF = coeff;
    }

    /**
     * The y values were multiplied by this power of ten; the axis shows them divided back.
     */
    public void setMyStatisticalXygCoeff(int coeff)
    {
        COEFF = coeff;
    }

    // MOUSE \\
    /**
     * While point search is on, the point under the mouse becomes the marker point, and the
     * points of its batch in the other graphs are highlighted with it.
     */
    public void highLightPointOnMouseMovement(MouseEvent e)
    {
        // Events that come from the panel itself, not from a point, are ignored.
        if (SEARCH_POINT_POS && e.getSource() instanceof MyPointBasic)
        {
            if (MARKER_POINT != null) MARKER_POINT.setHighlightOff();
            MARKER_POINT = (MyPoint_IF) e.getSource();
            // highLightSameBatch switches off the points it lit before, which may include this
            // point. That is why this point's own highlight must be set after it.
            PointHighLighter.highLightSameBatch((MyPointBasic) MARKER_POINT);
            MARKER_POINT.setHighlight();
            // Repaints so the crosshair moves to the new marker.
            repaint();
        }
    }

    public void mouseMoved(MouseEvent e)
    {
        highLightPointOnMouseMovement(e);
    }

    public void mouseDragged(MouseEvent e) { }

    // POPUP MENU \\
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == manual_request_item)
        {
            // manual_request_item is only in the popup when MY_XYG is a BasicMenuXYG.
            BasicMenuXYG menu = (BasicMenuXYG) MY_XYG;
            JTextField recipe = new JTextField(menu.getActualRecipe());
            JTextField amount = new JTextField("50");
            Object[] fields = {"Recipe:", recipe, "Batches:", amount};
            // Only Cancel or an amount that is not all digits, such as "-5" or "", stops the
            // request.
            if (JOptionPane.showConfirmDialog(this, fields, "Get batches", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION
                    && amount.getText().trim().matches("\\d+"))
                menu.processGetStatsAndFailuresManualRequest(recipe.getText().trim(), Integer.parseInt(amount.getText().trim()));
        }
        else
        {
            // showInputDialog returns null when the dialog is cancelled.
            String amount = JOptionPane.showInputDialog(this, "Amount:", "50");
            if (amount == null || !amount.trim().matches("\\d+"))
                return;
            // The remaining source is materials_amount_item, which is only in the popup for a
            // MyMaterialsXYG.
            if (e.getSource() == default_amount_item)
                ((BasicMenuXYG) MY_XYG).setDefaultAmmountOfBatchesToBeShownForCurrRecipe(Integer.parseInt(amount.trim()));
            else
                ((MyMaterialsXYG) MY_XYG).showAnotherAmountOfRecords(Integer.parseInt(amount.trim()));
        }
    }

    // DRAWING \\
    private void calcRanges()
    {
        // The start values are reversed extremes, so with no points min stays above max. The
        // checks below use that to detect an empty graph.
        double x_min = Double.MAX_VALUE, x_max = -Double.MAX_VALUE;
        double y_min = Double.MAX_VALUE, y_max = -Double.MAX_VALUE;
        for (MySerieBasic serie : SERIES)
        {
            for (MyPointBasic p : serie.getPoints())
            {
                x_min = Math.min(x_min, p.X_VALUE);
                x_max = Math.max(x_max, p.X_VALUE);
                y_min = Math.min(y_min, p.Y_VALUE);
                y_max = Math.max(y_max, p.Y_VALUE);
            }
        }
        // The limits widen the y range so the limit lines always fall inside the plot.
        if (!Double.isNaN(LIMIT_LOW))
        {
            y_min = Math.min(y_min, Math.min(LIMIT_LOW, LIMIT_HIGH));
            y_max = Math.max(y_max, Math.max(LIMIT_LOW, LIMIT_HIGH));
        }
        // With no points, x runs from 1 to 1 and becomes 0.5 to 1.5 after the half-step margins.
        if (x_min > x_max)
        {
            x_min = 1;
            x_max = 1;
        }
        // With no points and no limits, y defaults to 1 to 4. With the padding below, that becomes
        // 0 to 5.
        if (y_min > y_max)
        {
            y_min = 1;
            y_max = GRID_LINES - 1;
        }
        // The half-step margins keep the first and last points off the edges. Without x scaling,
        // the axis starts at -0.5.
        X_MIN = (SCALE_X ? x_min : 0) - 0.5;
        X_MAX = x_max + 0.5;
        // The padding is 5% of the span, but at least 1. For example, y from 10 to 50 gives a pad
        // of 2 and a range of 8 to 52.
        double pad = Math.max((y_max - y_min) * 0.05, 1);
        Y_MIN = SCALE_Y ? y_min - pad : 0;
        Y_MAX = SCALE_Y ? y_max + pad : FIXED_Y_MAX;
    }

    private int px(double x)
    {
        // Linear map from value to pixel. With a width of 448 the plot is 400 pixels wide; for X
        // 0.5 to 10.5, x = 5.5 maps to 40 + 200 = 240.
        return LEFT + (int) Math.round((x - X_MIN) / (X_MAX - X_MIN) * (getWidth() - LEFT - RIGHT));
    }

    private int py(double y)
    {
        // Inverted because screen y grows downward. With a height of 124 and Y from 0 to 60, y =
        // 30 maps to 8 + 50 = 58.
        return TOP + (int) Math.round((Y_MAX - y) / (Y_MAX - Y_MIN) * (getHeight() - TOP - BOTTOM));
    }

    private String yLabel(double y)
    {
        if (COEFF <= 1)
            return "" + Math.round(y);
        // The number of decimals is log10 of COEFF. For COEFF 100 and y 1234 this gives "12.34",
        // in the default locale's format.
        return String.format("%." + (int) Math.round(Math.log10(COEFF)) + "f", y / COEFF);
    }

    @Override
    public void doLayout()
    {
        calcRanges();
        for (MySerieBasic serie : SERIES)
        {
            for (MyPointBasic p : serie.getPoints())
            {
                int d = p.getPointDimenssion();
                // Centres the point's square of size d on its data position.
                p.setBounds(px(p.X_VALUE) - d / 2, py(p.Y_VALUE) - d / 2, d, d);
            }
        }
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        Stroke stroke = g2.getStroke();
        // Recomputed because a paint can happen without a new layout pass.
        calcRanges();
        int right = getWidth() - RIGHT, bottom = getHeight() - BOTTOM;
        g2.setFont(getFont().deriveFont(10f));

        // GRID WITH THE Y VALUES WHEN SCALED, AND THE X POSITIONS
        g2.setColor(GRID_COLOR);
        for (int i = 0; i <= GRID_LINES; i++)
        {
            // i = 0 is the top line and i = GRID_LINES is the bottom line.
            int y = TOP + (bottom - TOP) * i / GRID_LINES;
            g2.drawLine(LEFT, y, right, y);
            // The labels count down from Y_MAX. Without y scaling, row names replace the labels.
            if (SCALE_Y)
                g2.drawString(yLabel(Y_MAX - (Y_MAX - Y_MIN) * i / GRID_LINES), 2, y + 4);
        }
        // For X from -0.5 to 20.5, the span 21 divided by 5 gives 4.2, rounded up to a step of 5.
        // That labels 0, 5, 10, 15 and 20.
        long step = (long) Math.max(1, Math.ceil((X_MAX - X_MIN) / GRID_LINES));
        for (long x = (long) Math.ceil(X_MIN); x <= X_MAX; x += step)
        {
            g2.drawLine(px(x), TOP, px(x), bottom);
            g2.drawString("" + x, px(x) - 3, getHeight() - 3);
        }

        // LAB LIMITS
        if (!Double.isNaN(LIMIT_LOW))
        {
            g2.setColor(Color.RED);
            g2.setStroke(new BasicStroke(2));
            g2.drawLine(LEFT, py(LIMIT_LOW), right, py(LIMIT_LOW));
            g2.drawLine(LEFT, py(LIMIT_HIGH), right, py(LIMIT_HIGH));
        }

        for (MySerieBasic serie : SERIES)
        {
            List<MyPointBasic> points = serie.getPoints();
            // NEW ORDER SEPARATORS
            g2.setColor(Color.LIGHT_GRAY);
            g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[]{3, 3}, 0));
            for (MyPointBasic p : points)
            {
                // A dashed vertical line marks each point flagged as the first of a new order.
                if (p.getNewOrder())
                    g2.drawLine(px(p.X_VALUE), TOP, px(p.X_VALUE), bottom);
            }
            // CURVE
            g2.setStroke(new BasicStroke((float) serie.getPointThickness()));
            g2.setColor(serie.getCurveColor());
            // Joins consecutive points in list order, and only when the serie draws lines.
            for (int i = 1; serie.getDrawLines() && i < points.size(); i++)
            {
                MyPointBasic a = points.get(i - 1), b = points.get(i);
                g2.drawLine(px(a.X_VALUE), py(a.Y_VALUE), px(b.X_VALUE), py(b.Y_VALUE));
            }
            // NAME OF THE ROW WHEN Y IS FIXED
            if (!SCALE_Y && !points.isEmpty())
            {
                g2.setColor(serie.getPointColor());
                // The name sits just above the row of the serie's first point.
                g2.drawString(serie.getName(), LEFT + 2, py(points.get(0).Y_VALUE) - 6);
            }
        }
        g2.setStroke(stroke);

        // MARKER
        if (MARKER_POINT instanceof Component && ((Component) MARKER_POINT).getParent() == this)
        {
            Component m = (Component) MARKER_POINT;
            int cx = m.getX() + m.getWidth() / 2, cy = m.getY() + m.getHeight() / 2;
            g2.setColor(MARKER_COLOR);
            g2.drawLine(cx, TOP, cx, bottom);
            g2.drawLine(LEFT, cy, right, cy);
        }
    }
}
