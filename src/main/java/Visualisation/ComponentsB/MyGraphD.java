/*
 * Single-series variant of MyGraphB whose signal-map key and coefficient are given at
 * construction. Its own worker loop reads that key from the newest queued map and posts the
 * drawing to the event dispatch thread. There, draw_param_1 plots the value divided by the
 * coefficient, not multiplied. Unlike the base class, it draws whatever charge_active says and
 * never clears the chart. Its loop never feeds series 2 and 3.
 */
package Visualisation.ComponentsB;

import Interfaces.Switchable;

import Visualisation.ComponentsA.DisplayM;

import java.awt.Color;
import java.awt.Font;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.jfree.data.time.Second;

import supplementary.HelpM;

public class MyGraphD extends MyGraphB implements Switchable{ 
    
    private String propertyName = "", createMethodName = "";
    
    /**
     * Note the argument order differs from the base constructor. The key and coefficient are
     * stored before overalInit, so the worker thread starts with them already set.
     */
    public MyGraphD(DisplayM dispM, Color modul_color, Font title_font, String title, String propertyName, double coeff) 
    { 
        super(title, dispM, modul_color, title_font);
        this.propertyName = propertyName;
        parameter_1_coeff = coeff;
        overalInit();
    }

    /**
     * Stored only to be returned by getCreateMethodName.
     */
    public void setCreateMethodName(String methodName)
    {
        createMethodName = methodName;
    }
    
    private void go( double parameter, boolean charge_active)
    {
        draw_param_1(parameter,parameter_1_coeff);         
    }
  
    /**
     * For example, a raw 500 with coeff 10 is drawn as 50.0. A coeff of zero gives an infinite
     * value, or NaN for a raw zero.
     */
    @Override
    public void draw_param_1(double rst, double coeff)
    {
        if(noDrawing)
        {
            return;
        }
        parameter_1.addOrUpdate(new Second(), rst/coeff);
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
                    Logger.getLogger(MyGraphD.class.getName()).log(Level.SEVERE, null, ex);
                }
                // Taken under the lock go(Properties) adds under; only the newest map is drawn.
                signal_map = BUFFER.pollLast();
                BUFFER.clear();
            }
            if(signal_map != null)
            {
                // A missing key reads as 0. The charge_active flag is parsed but has no effect on
                // drawing here.
                double parameter = HelpM.parseDouble(signal_map.getProperty(propertyName, "0"));
                boolean charge_active = HelpM.parseBoolean(signal_map.getProperty("charge_active", "false"));
                // The chart is changed on the event dispatch thread.
                SwingUtilities.invokeLater(() -> go(parameter, charge_active));
            }
        }
    }
    
    public String getPropertyNameOfValue() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getTitle() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public double getCoeff() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getCreateMethodName() {
        return createMethodName;
    }
    
    
}
