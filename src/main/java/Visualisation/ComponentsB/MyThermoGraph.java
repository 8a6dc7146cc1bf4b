/*
 * Shows the mixer temperature on a JFreeChart thermometer fed by a worker thread. go(Properties)
 * queues signal maps, and run takes the newest, reads temperature_mixer and calls go(double,
 * double) with a fixed maximum of 200. The first such call finds the stored maximum different,
 * rebuilds the chart with coloured subranges scaled to that maximum and swaps the new panel into
 * the display at the old panel's position. Later calls with the same maximum only set the value.
 * The thread starts before buildGraph but does nothing until a map is queued.
 */
package Visualisation.ComponentsB;

import Interfaces.PanelOneComponent;
import Interfaces.Switchable;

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

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.ThermometerPlot;
import org.jfree.data.general.DefaultValueDataset;

import supplementary.HelpM;

public class MyThermoGraph implements PanelOneComponent, Switchable{
    
    
    private DefaultValueDataset dataset = null;
    private ThermometerPlot plot = null;
    private JFreeChart chart = null;
    
    
    private ChartPanelM mypan = null;
    
    /**
     * Starts at -1 so the first reading differs and triggers a rebuild. A stored value of 0
     * suppresses rebuilds.
     */
    private double temperature_max = -1;
    
    private DisplayM displayM;
    
    
    private Color CHART_PLOT_COLOR = new Color(248, 248, 248);
    private Font TITLE_FONT = JFreeChart.DEFAULT_TITLE_FONT;
    
    private String TITLE = "Temperature";
    
    private int MAIN_VALUE_FONT_SIZE = 28;
    private Font VALUE_FONT = new Font("SansSerif",Font.BOLD,MAIN_VALUE_FONT_SIZE);
    
    /**
     * Passed to the plot as its unit label by both buildGraph and rebuild.
     */
    protected String UNITS = "C";
    
    
    
    protected boolean run = true;
    
    /**
     * Written by go(Properties) and drained by run, both under this object's monitor.
     */
    private LinkedList <Properties> BUFFER = new LinkedList();
    
    
    

     
    public MyThermoGraph(String title, DisplayM display, Color modul_color, Font title_font) {
        
        this.TITLE = title;
        
        if (modul_color != null) this.CHART_PLOT_COLOR = modul_color;
        if (title_font != null) this.TITLE_FONT = title_font;
        
        displayM = display;
        
        initialize();
    }
    
    
    
    
    private void initialize(){
        startThread();
        buildGraph();
    }
    
    
    
    
    private void startThread(){
        Thread thisThr = new Thread(this);
        thisThr.setName("MyThermoGraph-Thr");
        thisThr.start();
    }
    
    
    
    
    public synchronized void go(Properties signal_map){
        // Runs on the caller's thread and wakes run if it is waiting.
        BUFFER.add(signal_map);
        notify();
    }

    
    
    
    
    private void go(double temp_act, double temp_max){
        // Traced with run's fixed maximum: the first call sees 200 differ from -1, which is not 0,
        // so rebuildGraph(250, 200) runs. After that both values are 200 and only the reading
        // changes.
        if (temp_max != temperature_max){
            if (temperature_max != 0){
                double upper_lim = temp_max + 50.0;
                rebuildGraph(upper_lim, temp_max);
            }
        }
        temperature_max = temp_max;
        
        // Set after any rebuild, so the reading goes into the new dataset and not the discarded
        // one.
        dataset.setValue( temp_act );
        
    }
    
    
    
    
    
    
    
    private void rebuildGraph(double upper_lim, double temp_max){
        // The position is read before rebuild replaces mypan, so the new panel takes the old
        // panel's slot.
        int pos_in_cont = displayM.getPositionInContainer(mypan);
        rebuild(upper_lim, temp_max);
        displayM.refreshComponentInBody1(mypan, pos_in_cont);
    }
    
    

    
    
    private void rebuild(double upper_lim, double temp_max){
        // The 45 shows only until go sets the actual reading right after the rebuild.
        dataset = new DefaultValueDataset(45.0d);
        plot = new ThermometerPlot(dataset);
        chart = new JFreeChart(TITLE, TITLE_FONT, plot, false);
        
        
        chart.setBorderVisible(true);
        chart.setBorderPaint(Color.BLACK);
        
        setChartColor(this.CHART_PLOT_COLOR);
        
        
        plot.setUnits(UNITS);
        plot.setThermometerPaint(Color.LIGHT_GRAY);
        plot.setBulbRadius(45);
        plot.setValueFont( new Font("SansSerif",Font.BOLD,MAIN_VALUE_FONT_SIZE) );
        
        // When called from go, upper_lim is temp_max plus 50, so the scale leaves headroom above
        // the maximum.
        plot.setRange(0, upper_lim);
        
        
        // With temp_max 200 and upper_lim 250, subranges 0, 1 and 2 (normal, warning, critical)
        // cover 0–180, 180–200 and 200–250. Each one's display range spans the whole 0–250.
        double fr = 0.9;
        plot.setSubrangeInfo(0, //ID
                                0, // min lim
                                temp_max*fr, // max lim
                                0, // min lim
                                upper_lim ); // max lim
        plot.setSubrangeInfo(1, //ID
                                temp_max*fr, // min lim
                                temp_max*1, // max lim
                                0, // min lim
                                upper_lim); // max lim
        plot.setSubrangeInfo(2, //ID
                                temp_max*1, // min lim
                                upper_lim, // max lim
                                0, // min lim
                                upper_lim ); // max lim                          
        
        plot.setValuePaint(Color.BLUE);
        plot.setBackgroundPaint( CHART_PLOT_COLOR );
        
        setChartBorderVisible(false);
        
        mypan = new ChartPanelM(chart, this);
    }

    
    
    
    private void setChartColor(Color c){
        chart.setBackgroundPaint(c);
    }
    
    
    
    
    
    
    public String getOwnerClassName(){
        return this.getClass().getName();
    }

    
    
    
    
    @Override
    public Component getGraph() {
        return this.mypan;
    }
    
    
    
    
    
    private void buildGraph(){
        dataset = new DefaultValueDataset( 0.0 );
        plot = new ThermometerPlot(dataset);
        chart = new JFreeChart(TITLE, TITLE_FONT, plot, false);
        
        
        chart.setBorderVisible(true);
        chart.setBorderPaint(Color.BLACK);
        
        setChartColor(this.CHART_PLOT_COLOR);
        
        adjustApereance();
        
        mypan = new ChartPanelM(chart, this);
    }
    
    
    
    
    
    private void setChartBorderVisible(boolean visible){
        this.plot.setOutlineVisible(visible);
    }
    
    
    
    
    
    
    private void adjustApereance(){
        // The first chart shows 0 to 200 with no subranges until the first rebuild replaces it.
        plot.setRange(0, 200);
        plot.setBulbRadius(45);
        plot.setValuePaint(Color.BLUE);
        plot.setUnits(UNITS);
        plot.setValueFont(VALUE_FONT);
        plot.setThermometerStroke( new BasicStroke(2f) );
        plot.setThermometerPaint(Color.LIGHT_GRAY);
        plot.setBackgroundPaint( CHART_PLOT_COLOR );
        setChartBorderVisible(false);
    }
    
    
    
    
    
    
    public synchronized void stop(){
        // notify lets a waiting run see the cleared flag and leave its loop.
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
                    Logger.getLogger(MyRamPosGraph.class.getName()).log(Level.SEVERE, null, ex);
                }
                // Taken under the lock go(Properties) adds under: the newest map, and older ones
                // are dropped.
                signal_map = BUFFER.pollLast();
                BUFFER.clear();
            }
            
            if ( signal_map != null ){
                // A missing key gives 0, so the thermometer drops to zero.
                double temperature_mixer = HelpM.parseDouble( signal_map.getProperty( "temperature_mixer", "0" ) );
                go(temperature_mixer, 200.0);
            }
        }
    }




    @Override
    public String getPropertyNameOfValue() {
        return "temperature_mixer";
    }

    
    
    
    
    
    @Override
    public String getTitle() {
        return TITLE;
    }

    
    
    
    @Override
    public double getCoeff() {
        // No scaling is applied, so readings are shown as received.
        return 1;
    }


    
    
    
    @Override
    public String getCreateMethodName() {
        return "createTempGraph";
    }
}
