/*
 * Configures a MySpeedGraph dial for the grease_extern value, with its settings taken from
 * VCFG.MY_GREASE_EXTERN_PROPERTIES. The constructor runs its own setup in a fixed order:
 * properties, then head variables, then building the graph, and only then the worker thread. The
 * thread therefore starts only after buildGraph has returned. The overrides supply the config
 * source, the scaling coefficient, the names returned to callers and the dial styling.
 */
package Visualisation.ComponentsB;

import Visualisation.Config.VCFG;

import java.awt.Color;
import java.awt.Font;

import org.jfree.data.Range;

import supplementary.HelpM;

public class MyGreaseExternGraph extends MySpeedGraph {
    
    public MyGreaseExternGraph(String title, Color modul_color, Font title_font)
    {
        super(title, modul_color, title_font);
        init();
    }
    
    /**
     * Private, so it does not override any init in the superclass and runs only from this
     * constructor.
     */
    private void init()
    {
        defineProperties();
        defineHeadVariables();
        buildGraph();
        startThread("MyGreaseExternGraph-Thr");
    }
    
    @Override
    protected void defineProperties()
    {
        speed_graph_props = VCFG.MY_GREASE_EXTERN_PROPERTIES;
    }
    
    @Override
    protected void defineScalingCoeff()
    {
        // Every branch that assigns sets 1.0, so the line number and COMPANY_NAME do not change
        // the result. For compounds with a line other than 10 or 20, SCALING_COEFF is not assigned
        // and keeps its earlier value.
        int line_nr_id = HelpM.Get_Line_Nr_By_LineID();
        if(COMPANY_NAME.equals("compounds"))
        {
            if(line_nr_id == 10)
            {
                SCALING_COEFF = 1.0;
            }
            else if(line_nr_id == 20)
            {
                SCALING_COEFF = 1.0;
            }

        }
        else if(COMPANY_NAME.equals("federalmogul"))
        {
            SCALING_COEFF = 1.0;
        }
        else
        {
            SCALING_COEFF = 1.0;
        }
    }

    @Override
    public String getPropertyNameOfValue() {
        return "grease_extern";
    }

    @Override
    public String getCreateMethodName() {
        return "createGreaseExternGraph";
    }

    @Override
    protected void adjustApereance()
    {
        // Sets the dial span from MIN_LIM to MAX_LIM, a pale yellow face, a red needle and black
        // value text and ticks. METER_ANGLE sets how many degrees the dial sweeps.
        plot.setRange(new Range(MIN_LIM,MAX_LIM));
        plot.setDialBackgroundPaint(new Color(255, 241, 139));
        plot.setNeedlePaint(Color.RED);
        plot.setValuePaint(Color.BLACK);
        plot.setUnits("Units");
        plot.setValueFont(VALUE_FONT);
        plot.setTickPaint(Color.BLACK);


        plot.setMeterAngle(METER_ANGLE);
        
        chart.setBackgroundPaint(CHART_PLOT_COLOR);
    }
}
