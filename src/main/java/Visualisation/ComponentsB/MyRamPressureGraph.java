/*
 * Shows ram pressure with the same dial and worker-thread setup as MySpeedGraph. Only the property
 * set, scaling, colours, units and the key read from each signal map change. The constructor runs
 * init itself because the parent constructor does so only for an exact MySpeedGraph.
 * additionalAdjusting comes before buildGraph so the value font is set when buildGraph calls
 * adjustApereance.
 */
package Visualisation.ComponentsB;

import Visualisation.Config.VCFG;

import java.awt.Color;
import java.awt.Font;

import org.jfree.data.Range;

import supplementary.HelpM;

public class MyRamPressureGraph extends MySpeedGraph {


    /**
     * @param title - graph title to know.
     * @param modul_color - to know color of the modul.
     * @param title_font - to know title font.
     */
    public MyRamPressureGraph(String title, Color modul_color, Font title_font) {
        super(title, modul_color, title_font);
        init();
    }
    
    
    
    private void init(){
        defineProperties();
        defineHeadVariables();
        additionalAdjusting();
        buildGraph();
        startThread("MyRamPressureGraph-Thr");
    }
    
    
    
    @Override
    protected void go(double value) {
        // For example, raw 250 with a coefficient of 100 shows 2.5 Bar. Once a value passes
        // MAX_LIM, the range grows to the next whole bar, so 12.3 against a limit of 12 gives
        // (int)12.3 + 1 = 13.
        double val = value/SCALING_COEFF;
        dataset.setValue( val );
        
        if( val > MAX_LIM){
            MAX_LIM = (int)val +1;
            adjustApereance();
        }
    }

    
    
    
    @Override
    protected void defineProperties(){
        super.speed_graph_props = VCFG.MY_RAM_PRESSURE_GRAPH_PROPERTIES;
    }
    
    @Override
    protected void defineScalingCoeff() {
        // The coefficient is 100 for both listed line numbers of the first company value and for
        // the second company value, and 1 for any other company. It divides every incoming value
        // in go.
        int line_nr_id = HelpM.Get_Line_Nr_By_LineID();
        if (COMPANY_NAME.equals("compounds")){
            if (line_nr_id == 10) SCALING_COEFF = 100.0;
            else if (line_nr_id == 20) SCALING_COEFF = 100.0;
        }else if (COMPANY_NAME.equals("federalmogul")){
            SCALING_COEFF = 100.0;
        }else{
            SCALING_COEFF = 1.0;
        }
    }
    
    private void additionalAdjusting(){
        VALUE_FONT = new Font("SansSerif",Font.BOLD,MAIN_VALUE_FONT_SIZE);
    }

    
    
    @Override
    protected void adjustApereance(){
        plot.setRange( new Range(MIN_LIM,MAX_LIM) );
        plot.setDialBackgroundPaint(new Color(104, 0, 0));
        plot.setNeedlePaint(Color.white);
        plot.setValuePaint(Color.YELLOW);
        plot.setUnits("Bar");
        plot.setValueFont(VALUE_FONT);
        plot.setTickPaint(Color.YELLOW);
        plot.setMeterAngle(METER_ANGLE);
        // A tick size of 1 puts a tick on each bar, which matches the one-bar growth in go.
        plot.setTickSize(1);
        
        chart.setBackgroundPaint( CHART_PLOT_COLOR );
    }
    
    
    @Override
    public String getPropertyNameOfValue() {
        return "rampressure_mixer";
    }
    
    
    @Override
    public String getCreateMethodName() {
        return "createPressureGraph";
    }
}
