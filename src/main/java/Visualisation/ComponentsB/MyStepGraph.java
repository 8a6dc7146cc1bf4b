/*
 * Draws a pie chart with one equal slice per recipe step and colours the slices to show progress:
 * finished steps green, the current one orange and flashing, later ones white. Signal maps reach
 * go(Properties), and a worker thread passes step, recipe, release and the charge_start flag to
 * the private go. When the recipe or release changes, buildGraph(2) asks the consumer for step
 * names and waits until setStepNames delivers them. refreshGraphInPlace then puts the new panel
 * where the old one was. go, setStepNames, buildGraph and stop synchronize on this object, so the
 * timed wait inside buildGraph lets setStepNames and stop in.
 */
package Visualisation.ComponentsB;

import Client.Consumer;

import Interfaces.PanelOneComponent;

import Visualisation.ComponentsA.ChartPanelM;
import Visualisation.ComponentsA.DisplayM;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;

import supplementary.HelpM;

public class MyStepGraph implements PanelOneComponent{
    
    
    private DisplayM displayM;
    
    private DefaultPieDataset pieDataset;
    private JFreeChart chart;
    private PiePlot plot;
    

    private ChartPanelM mypan;
    
    
    private Color CHART_PLOT_COLOR = new Color(240, 240, 240);
    private String TITLE = "";
    private Font TITLE_FONT = JFreeChart.DEFAULT_TITLE_FONT;

    
    /**
     * Starts as a single "No data" entry. After setStepNames, each entry ends with its 1-based
     * position, and these strings are the slice keys used for painting.
     */
    private ArrayList<String> STEP_NAMES = new ArrayList<>();
    
    private Consumer consumer;
    
    private String RECIPE = "";
    private String RELEASE = "";
    private boolean MC_MODE = false;
    
    /**
     * Key of the slice that blink toggles. It is empty when the current step has no slice of its
     * own.
     */
    private String CURRENT_STEP = "";
    
    /**
     * Set by setStepNames and cleared at the end of every buildGraph, so each mode-2 build waits
     * for a fresh list.
     */
    private boolean step_names_recieved = false;
    
    /**
     * Its parity decides the blink colour, and it wraps back to 0 after passing 1000.
     */
    private int switcher=0;
    
    
    protected boolean run = true;
    
    /**
     * go(Properties) clears it before adding, so it holds at most one map.
     */
    private LinkedList <Properties> BUFFER = new LinkedList();
    
    
    public MyStepGraph(String title, DisplayM display, Consumer consumer, Color modul_color, Font title_font) {
        
        this.TITLE = title;
        
        if (modul_color != null) this.CHART_PLOT_COLOR = modul_color;
        if (title_font != null) this.TITLE_FONT = title_font;
        
        // The thread starts before consumer, step names and the first chart exist. run only uses
        // them once a map arrives through go(Properties).
        startThread();
        
        
        this.consumer = consumer;
        STEP_NAMES.add("No data");
        this.displayM = display;
        // Mode 1 builds the placeholder chart without asking the consumer for names.
        buildGraph(1);
    }

    
    
    private void startThread(){
        Thread thisThr = new Thread(this);
        thisThr.setName("MyStepGraph-Thr");
        thisThr.start();
    }
    
    
    
    
    
    
    
    /**
     * Each call advances switcher and paints the current slice orange on even counts and white on
     * odd ones, so repeated calls make it flash.
     */
    public void blink(){
        switcher++;
        if (switcher > 1000) switcher = 0;
        
        if (CURRENT_STEP.isEmpty() || CURRENT_STEP == null) return;
        
        if (switcher % 2 == 0){
            plot.setSectionPaint(CURRENT_STEP, Color.ORANGE);
        }else{
            plot.setSectionPaint(CURRENT_STEP, Color.WHITE);
        }
    }
    
    
    
    public String getOwnerClassName(){
        return this.getClass().getName();
    }
    
    
    
    @Override
    public Component getGraph(){
        return mypan;
    }
    
    
    
    
    
    
    /**
     * Older unprocessed maps are dropped, so the worker sees only the newest.
     */
    public synchronized void go(Properties signal_map){
        BUFFER.clear();
        BUFFER.add(signal_map);
        notify();
    }
    
    
    
    private synchronized void go(String step, String recipe, String release, boolean mc_mode){
        // The chart is rebuilt only when the recipe or release differs and the new recipe is
        // non-empty after trimming. run passes "N/A" when the key is absent, and that counts as a
        // change from the initial empty recipe.
        if (!RECIPE.equals( recipe.trim() ) || !RELEASE.equals( release.trim() ) ){
            if (recipe.trim().isEmpty() == false){
                this.RECIPE = recipe.trim();
                this.RELEASE = release.trim();
                this.MC_MODE = mc_mode;
                
                refreshGraphInPlace();
            }
        }

        
        
            // Steps are 1-based. Step 3 paints slices 1 and 2 green, slice 3 orange and the rest
            // white. A step that does not parse becomes 0, which paints every slice white. A step
            // with no slice of its own leaves no current step to blink.
            int act_step;
            
            try{ act_step = Integer.parseInt(step); }
            catch(Exception ex){ act_step = 0; }
            
            this.CURRENT_STEP = "";
            
            for (int i=0; i<STEP_NAMES.size(); i++){
                
                if (i+1 < act_step){
                    // All previous steps must be green:
                    plot.setSectionPaint(STEP_NAMES.get(i), Color.GREEN);
                }
                
                if (i+1 == act_step){
                    // This step must be orange:
                    plot.setSectionPaint(STEP_NAMES.get(i), Color.ORANGE);
                    this.CURRENT_STEP = STEP_NAMES.get(i);
                }
                
                if (i+1 > act_step){
                    // All next steps must be white:
                    plot.setSectionPaint(STEP_NAMES.get(i), Color.WHITE);
                }
            }
        
        // Runs after painting, so the current slice ends orange or white depending on how many
        // blinks came before.
        blink();
        
    }
    
    
    
    /**
     * The position is taken before buildGraph replaces mypan, so the new panel goes into the same
     * slot. A graph stopped meanwhile has been replaced, so its new panel is not put back.
     */
    private void refreshGraphInPlace(){
        int pos = displayM.getPositionInContainer(mypan);
        buildGraph(2);
        if (run) displayM.refreshComponentInBody1(mypan, pos);
    }
    
    
    
    
    private void setChartBorderVisible(boolean visible){
        this.plot.setOutlineVisible(visible);
    }
    
    
    
    
    
    /**
     * The given list is edited in place and kept, so the caller's list changes too. For example,
     * ["CCS A", "Heat"] becomes ["MIX A 1", "Heat 2"].
     */
    public synchronized void setStepNames(ArrayList<String> step_names){
        this.STEP_NAMES = step_names;
        
        for (int i=0; i<STEP_NAMES.size(); i++){
            String act_step = STEP_NAMES.get(i);
            if (act_step.contains("CCS")) act_step = act_step.replace("CCS", "MIX" );
            STEP_NAMES.set(i, act_step + " " + (i+1) );
        }
        // The wait loop in buildGraph(2) polls this flag while releasing the monitor through
        // wait(100).
        this.step_names_recieved = true;
    }
    
    
    
    
    /**
     * Mode 2 requests step names and polls every 100 ms until setStepNames sets the flag or stop()
     * is called. It has no timeout. wait releases the monitor, which lets the synchronized
     * setStepNames and stop run.
     */
    private synchronized void buildGraph(int mode){
        pieDataset = new DefaultPieDataset();
        
        if (mode==2){
            // The request goes out before the wait loop, and the loop ends only when setStepNames
            // is called or stop clears run.
            consumer.send_GetStepNames(RECIPE, RELEASE, MC_MODE);
            while ( step_names_recieved == false && run ){
                try {
                    wait(100);
                } catch (InterruptedException ex) {
                    Logger.getLogger(MyStepGraph.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        
        // Without names, a "No data" entry is appended and a single full slice is keyed by the
        // first entry. Repeated fallbacks keep appending, but only STEP_NAMES.get(0) is charted.
        if ( (step_names_recieved == false)||(STEP_NAMES.isEmpty()) ){
            STEP_NAMES.add("No data");
            
            for (int i=0; i<1; i++){
                pieDataset.setValue(STEP_NAMES.get(i), 100);
            }
        }else{
            for (int i=0; i<STEP_NAMES.size(); i++){
                String act_step = STEP_NAMES.get(i);
                // Integer division: 3 steps give 33 each and 7 give 14, so the slices stay equal
                // although they do not sum to 100.
                pieDataset.setValue(act_step, (100/STEP_NAMES.size()) );
            }
        }
        // Cleared so the next mode-2 build waits for names sent after its own request.
        step_names_recieved = false;
            
        
        chart = ChartFactory.createPieChart(
               "",                    // chart title
                pieDataset,             // data
                false,                // include legend
                false,                // tooltips
                false                 // urls
            );
        // The title is set here so TITLE_FONT applies, since createPieChart was given an empty
        // title.
        chart.setTitle(new TextTitle(TITLE, this.TITLE_FONT));
        
        chart.setBorderVisible(true);
        chart.setBorderPaint(Color.BLACK);

        plot = (PiePlot)chart.getPlot();
        
        adjustAppereance();
        setChartColor(this.CHART_PLOT_COLOR);
        
        
        
        mypan = new ChartPanelM(chart, this);
        mypan.setMouseZoomable(true);
        
    }
    
    
    
    
    private void setChartColor(Color c){
        chart.setBackgroundPaint(c);
    }
    
    
    
    
    
    /**
     * Every slice starts white with a dashed black outline, and go later repaints them by step.
     */
    private void adjustAppereance(){
        
        plot.setLabelFont( JFreeChart.DEFAULT_TITLE_FONT );
        
        for (int i=0; i<STEP_NAMES.size(); i++){
            setChartBorderVisible(false);
            plot.setSectionPaint(STEP_NAMES.get(i), Color.WHITE);
            plot.setSectionOutlinePaint(STEP_NAMES.get(i), Color.BLACK);
            // The dash array {1, 1} draws the 2-wide outline as alternating 1-unit dashes and gaps
            // with round caps.
            plot.setSectionOutlineStroke(   STEP_NAMES.get(i),
                                            new BasicStroke( 2.0f,
                                                             BasicStroke.CAP_ROUND,
                                                             BasicStroke.JOIN_ROUND,
                                                             1.0f, //indents sharp(largeness of indents of the border by turn)
                                                             new float[]{1.0f, 1.0f},
                                                             0.0f) );
        }
        
        plot.setBackgroundPaint(CHART_PLOT_COLOR);
        
        plot.setNoDataMessage("No data available");
        plot.setCircular(true);
        plot.setLabelGap(0.02);
    }
    
    
    
    
    
    
    
    public synchronized void stop(){
        // notify wakes run. The cleared flag also ends the polling loop in buildGraph and keeps
        // refreshGraphInPlace from inserting a new panel.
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
                // Taken under the lock go(Properties) adds under.
                signal_map = BUFFER.pollLast();
            }
            
            if ( signal_map != null ){
                
                // With these defaults, step "-1" paints every slice white because it is below 1,
                // and a missing recipe arrives as "N/A".
                String step = signal_map.getProperty("step", "-1").trim();
                String recipe = signal_map.getProperty("recipe", "N/A").trim();
                String release = signal_map.getProperty("release", "-1").trim();
                // charge_start becomes mc_mode, which is only sent along with the step-name
                // request.
                boolean batch_start = HelpM.parseBoolean( signal_map.getProperty("charge_start", "false").trim() );
                
                go(step, recipe, release, batch_start);
            }
        }
    }
}
