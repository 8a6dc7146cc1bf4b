/*
 * Draws one live value on a JFreeChart dial and feeds it from a worker thread. Callers hand signal
 * maps to go(Properties), which queues them and wakes run. run takes only the newest map, reads
 * the value under getPropertyNameOfValue and passes it to go(double), which scales it into the
 * dataset and widens the range when it is exceeded. Setup must call defineProperties,
 * defineHeadVariables, buildGraph and startThread in that order, since each step reads what the
 * one before it set. Subclasses override the property, scaling, appearance and key hooks and
 * repeat that order in their own init.
 */
package Visualisation.ComponentsB;

import Interfaces.PanelOneComponent;
import Interfaces.Switchable;

import Visualisation.ComponentsA.ChartPanelM;
import Visualisation.Config.VCFG;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.LinkedList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.data.Range;
import org.jfree.data.general.DefaultValueDataset;

import supplementary.GP;
import supplementary.HelpM;

public class MySpeedGraph implements PanelOneComponent, Switchable{
    
    
    /**
     * Read once from the main properties and used by defineScalingCoeff to pick the coefficient.
     */
    protected final String COMPANY_NAME;
    
    
    
    
    
    protected final static String CREATE_METHOD_NAME = "createSpeedGraph";

    
    
    
    protected DefaultValueDataset dataset=null;
    
    protected MeterPlot plot=null;
    protected JFreeChart chart=null;
    
    
    private ChartPanelM mypan = null;
    
    protected int MIN_LIM = 0;
    protected int MAX_LIM = 0;
    protected int METER_ANGLE = 0;
    
    
    /**
     * Static, so a modul colour passed to any instance's constructor changes the background for
     * every instance of this class and its subclasses drawn afterwards.
     */
    protected static Color CHART_PLOT_COLOR = new Color(240, 240, 240);
    
    protected String TITLE = "";
    protected int MAIN_VALUE_FONT_SIZE = 28;
    protected Font TITLE_FONT = JFreeChart.DEFAULT_TITLE_FONT;
    protected Font VALUE_FONT = new Font("SansSerif",Font.BOLD,MAIN_VALUE_FONT_SIZE);
    /**
     * Stays 0.0 until defineScalingCoeff runs, and getCoeff returns that until then.
     */
    protected double SCALING_COEFF = 0.0;
    
    
    /**
     * Held only from defineProperties to the end of defineHeadVariables, which clears it.
     */
    protected Properties speed_graph_props;
    
    
    protected boolean run = true;
    
    /**
     * Filled by go(Properties) on the caller's thread and emptied by run. Both touch it only while
     * holding this object's monitor.
     */
    protected LinkedList <Properties> BUFFER = new LinkedList();
    

    
    /**
     * Inits the graph only if this object is exactly a MySpeedGraph;
     * subclasses do their own init.
     * @param title - chart title to know.
     * @param modul_color - modul color to know.
     * @param title_font - title font to know.
     */
    public MySpeedGraph(String title, Color modul_color, Font title_font) {
        
        this.COMPANY_NAME = GP.MAIN_PROPERTIES.getProperty("company_name");
        
        if (modul_color != null) this.CHART_PLOT_COLOR = modul_color;
        if (title_font != null) this.TITLE_FONT = title_font;
        this.TITLE = title;
        
        // Init, if objects owner:
        if ( this.getClass().getName().equals("Visualisation.ComponentsB.MySpeedGraph") == true ){
            init();
        }
    }
    
    
    
    private void init(){
        defineProperties();
        defineHeadVariables();
        buildGraph();
        startThread("MySpeedGraph-Thr");
    }
    
    
    
    
    
    protected void defineProperties(){
        speed_graph_props = VCFG.MY_SPEED_GRAPH_PROPERTIES;
    }
    
    
    
    protected void defineHeadVariables(){
        
        defineScalingCoeff();

        // When the keys are absent, the defaults give a 180-degree dial from 0 to 60. A
        // non-numeric value throws NumberFormatException here.
        METER_ANGLE = Integer.parseInt( speed_graph_props.getProperty("meter_angle", "180") );
        MIN_LIM = Integer.parseInt( speed_graph_props.getProperty("min_lim", "0") );
        MAX_LIM = Integer.parseInt( speed_graph_props.getProperty("max_lim", "60") );

        // Cleared after reading, so defineProperties must be called again before any further call
        // of this method.
        this.speed_graph_props = null;
    }
    
    
    protected void defineScalingCoeff(){
        int line_nr_id = HelpM.Get_Line_Nr_By_LineID();
        if (COMPANY_NAME.equals("compounds")){
            // The coefficient is 1 or 10 for the two listed line numbers of the first company
            // value, 10 for the second company value and 1 otherwise.
            if (line_nr_id == 10) SCALING_COEFF = 1.0;
            else if (line_nr_id == 20) SCALING_COEFF = 10.0;
        }else if (COMPANY_NAME.equals("federalmogul")){
            SCALING_COEFF = 10.0;
        }else{
            SCALING_COEFF = 1.0;
        }
    }
    
    
    
    
    
    protected final void startThread(String threadName){
        Thread thisThr = new Thread(this);
        thisThr.setName(threadName);
        thisThr.start();
    }
    
    

    
    
    protected void go(double value){
        // For example, raw 1250 with a coefficient of 10 shows 125. That passes a limit of 60, so
        // MAX_LIM becomes 135 and the dial is redrawn with the new range.
        double val = value/SCALING_COEFF;
        dataset.setValue( val );
        
        if( val > MAX_LIM){
            MAX_LIM = (int)val +10;
            adjustApereance();
        }
    }
    
    
    
    public synchronized void go(Properties signal_map) {
        // Runs on the caller's thread, and notify wakes run if it is waiting.
        BUFFER.add(signal_map);
        notify();
    }
    
    
    public String getOwnerClassName(){
        return this.getClass().getName();
    }
    
    
    
    
    @Override
    public Component getGraph() {
        return mypan;
    }
    
    
    
    
    
    protected final void buildGraph(){
        dataset = new DefaultValueDataset(0.0);
        plot = new MeterPlot(dataset);
        chart = new JFreeChart(TITLE, TITLE_FONT, plot, true);
        
        // Called only after both plot and chart exist, because it sets properties on both.
        adjustApereance();
        
        chart.setBorderVisible(true);
        chart.setBorderPaint(Color.BLACK);
        
        mypan = new ChartPanelM(chart, this);
        
        System.out.println("pref_size = " + mypan.getPreferredSize().toString() );
    }
    
    
    
    
    
    
    protected void adjustApereance(){
        plot.setRange( new Range(MIN_LIM,MAX_LIM) );
        plot.setDialBackgroundPaint(Color.black);
        plot.setNeedlePaint(Color.yellow);
        plot.setValuePaint(Color.WHITE);
        plot.setUnits("Rpm");
        plot.setValueFont(VALUE_FONT);
        plot.setTickPaint(Color.GREEN);
        plot.setMeterAngle(METER_ANGLE);
        plot.setTickSize(10);
        
        chart.setBackgroundPaint( CHART_PLOT_COLOR );
    }
    
    
    
    
    public synchronized void stop(){
        // Cleared under the monitor and followed by notify, so a run blocked in wait() wakes, sees
        // the flag and leaves its loop.
        run = false;
        notify();
    }
    
    
    
    @Override
    public void run() {
        while ( run ){
            Properties signal_map;
            synchronized(this){
                try {
                    // Waits only while nothing is queued, so a map queued or a stop() made during
                    // the last pass is not missed.
                    if ( BUFFER.isEmpty() && run ) wait();
                } catch (InterruptedException ex) {
                    Logger.getLogger(MySpeedGraph.class.getName()).log(Level.SEVERE, null, ex);
                }
                // Taken under the lock go(Properties) adds under: the newest map, and older ones
                // are dropped.
                signal_map = BUFFER.pollLast();
                BUFFER.clear();
            }
            
            if ( signal_map != null ){
                // A missing key yields "0", so the dial drops to zero. go(value) runs outside the
                // lock so go(Properties) callers are not held up while the chart updates. A
                // subclass override of go(double) is the one that runs.
                double value = HelpM.parseDouble( signal_map.getProperty( getPropertyNameOfValue(), "0" ) );
                go(value);
            }
        }
    }
    
    
    
    
    @Override
    public String getTitle() {
        return TITLE;
    }
    
    
    
    @Override
    public String getPropertyNameOfValue() {
        return "speed_mixer";
    }

    
    
    
    @Override
    public double getCoeff() {
        return SCALING_COEFF;
    }




    @Override
    public String getCreateMethodName() {
        return this.CREATE_METHOD_NAME;
    }
}
