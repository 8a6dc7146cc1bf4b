/*
 * Draws up to three scaled time series in a JFreeChart panel, one point per series per wall-clock
 * second. Callers queue signal maps through go(Properties). A worker thread started in overalInit
 * waits on the instance monitor, takes only the newest map, parses four keys and posts the drawing
 * to the event dispatch thread. Points are drawn only while charge_active is true. After more than
 * three inactive samples, the next active one rebuilds the chart through clearGraph, which asks
 * DISPLAY to put the new panel where the old one stood.
 */
package Visualisation.ComponentsB;

import Interfaces.PanelOneComponent;

import Visualisation.ComponentsA.ChartPanelM;
import Visualisation.ComponentsA.DisplayM;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.LinkedList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

import supplementary.HelpM;

/**
 * Line chart of three time series, fed with signal maps through go(Properties), which its own
 * worker thread reads and hands to the event dispatch thread to draw. new Thread(this) means every
 * instance is also its Runnable.
 */
public class MyGraphB implements PanelOneComponent {    
    private TimeSeriesCollection dataset_analog;
    private JFreeChart chart_analog;
    private ChartPanelM mypan_analog;
    /**
     * Protected so subclasses can plot into it directly. All three series are replaced each time
     * init runs, so a reference kept from before a clearGraph points at a series no longer in the
     * chart.
     */
    protected TimeSeries parameter_1;
    private TimeSeries parameter_2;
    private TimeSeries parameter_3;
    
    /**
     * Static, so setNoDrawing turns drawing off or on for every instance of this class and its
     * subclasses at once. Samples that arrive while it is set are dropped, not kept for later.
     */
    protected static boolean noDrawing = false; 
    
    /**
     * Used only when the constructor gets a null colour.
     */
    protected Color CHART_PLOT_COLOR = new Color(248,248,248);
    private Font TITLE_FONT = JFreeChart.DEFAULT_TITLE_FONT;
    
    protected DisplayM DISPLAY;
    
    /**
     * Counts samples that arrive without charge_active in a row. Each active sample resets it.
     */
    protected int timer_1;
    /**
     * Each raw sample is multiplied by its coefficient before plotting. For example, a torque of
     * 250 with 0.1 is drawn as 25.0.
     */
    protected double parameter_1_coeff = 0.1;
    protected double parameter_2_coeff = 0.1;
    protected double parameter_3_coeff = 1.0;
    
    /**
     * Passed to the TimeSeries constructors as the series keys.
     */
    protected String parameter_1_name = "Torque";
    protected String parameter_2_name = "Speed";
    protected String parameter_3_name = "Temp";
    protected String TITLE = "";
    
    /**
     * Cleared by stop(). The worker loop ends once it finishes the pass it is in.
     */
    protected boolean run = true;
    
    /**
     * Filled by go(Properties). Each wake-up of run() takes only the newest entry and drops the
     * older ones.
     */
    protected LinkedList<Properties> BUFFER = new LinkedList<Properties>();
    
    /**
     * A null colour or font keeps the default. Only an exact MyGraphB starts its thread and builds
     * its chart here. A subclass calls overalInit itself, after it has set fields such as the
     * coefficient or the property key that run() reads.
     */
    public MyGraphB( String title, DisplayM display, Color modul_color, Font title_font)
    {
        this.TITLE = title;
        this.DISPLAY = display;
        
        if(modul_color != null)
        {
            CHART_PLOT_COLOR = modul_color;
        }
        
        if(title_font != null)
        {
            TITLE_FONT = title_font;
        }
        
        if(getClass() == MyGraphB.class)
        {
            overalInit();
        }
    }
    
    /**
     * Starts the worker first and then builds the chart. Final, so subclasses cannot change this
     * order.
     */
    protected final void overalInit()
    {
        startThread();
        init();        
    }
    
    /**
     * The name is taken from the runtime class, so a subclass thread carries the subclass name
     * plus -Thr.
     */
    protected void startThread()
    {
        Thread thisThr = new Thread(this);
        thisThr.setName(getClass().getName()+"-Thr");
        thisThr.start();
    }
    
    public static void setNoDrawing(boolean x)
    {
        noDrawing = x;
    }
    
    public String getOwnerClassName()
    {
        return this.getClass().getName();
    }
    
    /**
     * Null until init has run. After clearGraph it returns the new panel, not the one handed out
     * earlier.
     */
    public Component getGraph()
    {
        return mypan_analog;
    } 
    
    public JPanel getGraphMixer()
    {
        return null;
    }
    
    /**
     * May be called from any thread. The map is stored by reference and read later on the worker
     * thread.
     */
    public synchronized void go(Properties signal_map)
    {
        BUFFER.add(signal_map);        
        notify();
    }
    
    /**
     * Runs on the event dispatch thread. For example, inactive samples raise timer_1 to 4. The
     * next active sample then clears the chart (4 > 3), resets the counter and plots its three
     * values.
     */
    private void go(double parameter, double speed, double temperature, boolean charge_active)
    {
        if(charge_active)
        {
            // Start a fresh chart after more than three inactive samples
            if(timer_1>3)
            {
                clearGraph();
            }
            timer_1 = 0;
            
            
            draw_param_1(parameter, parameter_1_coeff);
            draw_param_2(speed, parameter_2_coeff);
            draw_param_3(temperature, parameter_3_coeff);
            
        }
        else
        {
            timer_1++;
        }
        
    }
    
    /**
     * Makes a new dataset, chart and panel on every call, and clearGraph relies on this to replace
     * all three. The title and axis labels are left empty because the styling step sets the title.
     * The three true flags ask for a legend, tooltips and URLs.
     */
    protected void init() 
    { 
        dataset_analog = new TimeSeriesCollection();        
        chart_analog = ChartFactory.createTimeSeriesChart("", "", "", dataset_analog, true,true,true);

        mypan_analog = new ChartPanelM(chart_analog, this);
        // Must come after the panel is created, because the styling step sets the border on
        // mypan_analog.
        adjust_appereance_chart_analog();
        initialize_parameters();        
    }
    

    
    @SuppressWarnings("deprecation")
    private void adjust_appereance_chart_analog()
    {

        
        chart_analog.setBackgroundPaint(CHART_PLOT_COLOR);
        // Removes every subtitle, including the legend that createTimeSeriesChart added, so only
        // the title set next remains.
        chart_analog.clearSubtitles();
        chart_analog.setTitle(new TextTitle(TITLE,TITLE_FONT));
        
        

        
        
        mypan_analog.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        
        
        XYPlot plot = chart_analog.getXYPlot();
        
        plot.setBackgroundPaint(Color.BLACK);
        plot.setDomainGridlinePaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);
        
        
        // Series indexes 0, 1 and 2 follow the order in which initialize_parameters adds
        // parameter_1 to parameter_3. They are drawn as white, yellow and green lines without
        // point shapes.
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();

        renderer.setSeriesLinesVisible(0, true);
        renderer.setSeriesShapesVisible(0, false);
        renderer.setSeriesLinesVisible(1, true);
        renderer.setSeriesShapesVisible(1, false);
        renderer.setSeriesLinesVisible(2, true);
        renderer.setSeriesShapesVisible(2, false);
        
        renderer.setSeriesPaint(0, Color.WHITE);
        renderer.setSeriesPaint(1, Color.YELLOW);
        renderer.setSeriesPaint(2, Color.GREEN);
        
        // Each line is 3 pixels wide with a 1-on, 1-off dash pattern and round caps.
        renderer.setSeriesStroke(0, new BasicStroke(3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {1.0f, 1.0f}, 0.0F));
        renderer.setSeriesStroke(1, new BasicStroke(3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {1.0f, 1.0f}, 0.0F));
        renderer.setSeriesStroke(2, new BasicStroke(3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {1.0f, 1.0f}, 0.0F));
        
        chart_analog.getXYPlot().setRenderer(renderer);        
        
    } 
    
    
    /**
     * Needs dataset_analog to exist already. The order of addSeries fixes which renderer index
     * styles which series.
     */
    private void initialize_parameters()
    {
        parameter_1 = new TimeSeries(parameter_1_name);
        parameter_2 = new TimeSeries(parameter_2_name);
        parameter_3 = new TimeSeries(parameter_3_name);
                
        dataset_analog.addSeries(parameter_1);
        dataset_analog.addSeries(parameter_2);
        dataset_analog.addSeries(parameter_3);
    }
    
    /**
     * new Second() is the current second, and addOrUpdate replaces any point already in that
     * second, so several samples within one second leave only the last. For example, 1200 with
     * coeff 0.1 becomes 120.0.
     */
    public void draw_param_1(double rst, double coeff)
    {
        if(noDrawing)
        {
            return;
        }
        parameter_1.addOrUpdate(new Second(), rst*coeff);
    }
    public void draw_param_2(double rst, double coeff)
    {
        if(noDrawing)
        {
            return;
        }
        parameter_2.addOrUpdate(new Second(), rst*coeff);
    }
    public void draw_param_3(double rst, double coeff)
    {
        if(noDrawing)
        {
            return;
        }
        parameter_3.addOrUpdate(new Second(), rst*coeff);
    }

    /**
     * Reads the old panel's position before init replaces mypan_analog, then hands the new panel
     * to DISPLAY at that same position. Before the first init it does nothing. All earlier points
     * are discarded.
     */
    protected void clearGraph()
    {
        if (mypan_analog != null)
        {
            int pos = DISPLAY.getPositionInContainer(mypan_analog);
            mypan_analog.removeAll();
            
            init();
            
            DISPLAY.refreshComponentInBody1(mypan_analog, pos);
        }

    }
    
    public synchronized void stop()
    {
        // The notify wakes a waiting worker so that it sees run as false and leaves the loop.
        run = false;
        notify();
    }
    
    public void run()
    {
        while(run)
        {
            Properties signal_map;
            synchronized(this)
            {
                try
                {
                    // Waits only while nothing is queued, so a map queued or a stop() made during
                    // the last pass is not missed.
                    if(BUFFER.isEmpty() && run)
                    {
                        wait();
                    }
                }
                catch(InterruptedException ex)
                {
                    // An interrupt is only logged. The loop goes on and ends only when run is
                    // false.
                    Logger.getLogger(MyGraphB.class.getName()).log(Level.SEVERE, null, ex);
                }
                // Taken under the lock go(Properties) adds under.
                signal_map = BUFFER.pollLast();
                BUFFER.clear();
            }
            if(signal_map != null)
            {
                // Missing keys fall back to zero and false, so a map without charge_active only
                // counts as an inactive sample.
                double torque_mixer = HelpM.parseDouble(signal_map.getProperty("torque_mixer", "0"));
                double speed_mixer = HelpM.parseDouble(signal_map.getProperty("speed_mixer", "0"));
                double temperature_mixer = HelpM.parseDouble(signal_map.getProperty("temperature_mixer", "0"));
                boolean charge_active = HelpM.parseBoolean(signal_map.getProperty("charge_active", "false"));
                // The chart and its panel are changed on the event dispatch thread.
                SwingUtilities.invokeLater(() -> go(torque_mixer, speed_mixer, temperature_mixer, charge_active));
            }
        }
    }
}
