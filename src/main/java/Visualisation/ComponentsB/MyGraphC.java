package Visualisation.ComponentsB;

import Visualisation.ComponentsA.DisplayM;

import java.awt.Color;
import java.awt.Font;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import supplementary.HelpM;

/**
 * Plots one series from temperature_mixer, scaled by parameter_1_coeff, e.g. 80 × 0.1 = 8.0.
 */
public class MyGraphC extends MyGraphB{ 
    
    public MyGraphC( String title, DisplayM dispM, Color modul_color, Font title_font) 
    { 
        super(title, dispM, modul_color, title_font);
        overalInit();
    }

    /**
     * charge_active is ignored, so every sample is plotted and the chart is never cleared.
     */
    private void go( double parameter, boolean charge_active)
    {

        draw_param_1(parameter,parameter_1_coeff);
        
    }
    
    @Override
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
                    Logger.getLogger(MyGraphC.class.getName()).log(Level.SEVERE, null, ex);
                }
                // Taken under the lock go(Properties) adds under; only the newest map is drawn.
                signal_map = BUFFER.pollLast();
                BUFFER.clear();
            }
            if(signal_map != null)
            {
                Double.parseDouble(signal_map.getProperty("rampressure_mixer", "0"));
                boolean charge_active = HelpM.parseBoolean(signal_map.getProperty("charge_active", "false"));
                double temperature_mixer = HelpM.parseDouble(signal_map.getProperty("temperature_mixer", "0"));
                // The chart is changed on the event dispatch thread.
                SwingUtilities.invokeLater(() -> go(temperature_mixer, charge_active));
            }
        }
    }
}
