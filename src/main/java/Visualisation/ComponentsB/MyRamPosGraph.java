/*
 * Shows the ramposition_mixer value as a number and a vertical slider inside a ChartPanelM that
 * holds no chart. The worker thread started in the constructor first polls, under the instance
 * lock, until the panel is wider than 50 pixels. It then builds the contents once. After that, on
 * each wake-up it takes the newest queued map and sets the label and slider from the value divided
 * by SCALING_COEFF. The slider limits and the divisor come from VCFG.MY_RAM_POS_GRAPH_PROPERTIES.
 * A resize listener rescales the parts as fixed fractions of the panel size.
 */
package Visualisation.ComponentsB;

import Interfaces.PanelOneComponent;
import Interfaces.Switchable;

import Visualisation.ComponentsA.ChartPanelM;
import Visualisation.Config.VCFG;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.LinkedList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

import org.jfree.layout.CenterLayout;

import supplementary.HelpM;

public class MyRamPosGraph implements ComponentListener, PanelOneComponent, Switchable {
    
    private JSlider ram_slider;
    
    /**
     * Static, so every instance shares them. A later constructor, or a maximum raised in one
     * graph, changes them for all.
     */
    private static int SLIDER_MIN = 0, SLIDER_MAX = 0;
    private static final int SLIDER_SPACING = 5;
    
    /**
     * Built with a null chart. It serves only as the container for the label and slider.
     */
    private ChartPanelM mypan = new ChartPanelM(null, this);
    
    private JLabel label_container = new JLabel();
    private JPanel panel_container = new JPanel(new FlowLayout(FlowLayout.CENTER,0,2));
    private JPanel head = new JPanel(new CenterLayout());
    private JPanel head_sec = new JPanel(new CenterLayout());
    
    private String TITLE = "";
    
    private JLabel head_label;
    private JLabel head_sec_label = new JLabel("Value");
    
    private static final double HEAD_COEFF_H = 0.07;
    private static final double HEAD_COEFF_W = 0.80;
    
    private static final double SLIDER_COEFF_H = 0.82;
    private static final double SLIDER_COEFF_W = 0.30;
    
    private Color CHART_PLOT_COLOR = new Color(240,240,240);
    
    private int MAIN_VALUE_FONT_SIZE = 22;
    
    private Font TITLE_FONT;
    
    /**
     * Static and shared. go divides by it, so a configured zero yields infinite values.
     */
    private static double SCALING_COEFF = 0.0;
    
    protected boolean run = true;
    private LinkedList<Properties> BUFFER = new LinkedList<Properties>();
    /**
     * Set to false once build has run, so later passes skip the layout wait.
     */
    private boolean one_time = true;
    
    public MyRamPosGraph(String title, Color modul_color, Font title_font)
    {           
        TITLE = title;
        CHART_PLOT_COLOR = modul_color;
        TITLE_FONT = title_font;
        startThread();
        defineHeadVariables();
    }
    
    private void startThread()
    {
        Thread thisThr = new Thread(this);
        thisThr.setName("MyRamPosGraph-Thr");
        thisThr.start();
    }
    
    /**
     * Defaults are 0, 100 and 10 when a key is missing. A value that is not an integer makes
     * Integer.parseInt throw out of the constructor, and the divisor is parsed the same way.
     */
    private void defineHeadVariables()
    {
        Properties p = VCFG.MY_RAM_POS_GRAPH_PROPERTIES;
        SLIDER_MIN = Integer.parseInt(p.getProperty("slider_min", "0"));
        SLIDER_MAX = Integer.parseInt(p.getProperty("slider_max", "100"));
        SCALING_COEFF = Integer.parseInt(p.getProperty("scaling_coeff", "10"));
        // Clears only the local reference. The shared config object is untouched.
        p = null;
    }
    
    // Waits until the panel has been laid out before building the contents once
    private synchronized void checkIfBuild()
    {
        if(one_time)
        {
            // wait(5) releases the lock for up to 5 ms each round, so go(Properties) can still
            // queue maps, and getGraph's notify can cut the wait short.
            while(mypan.getWidth() <= 50)
            {
                try 
                {
                    wait(5);
                } 
                catch (InterruptedException ex) 
                {
                    Logger.getLogger(MyRamPosGraph.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            build();
            one_time = false;
        }
    }
    
    private void build()
    {
        head_label = new JLabel(TITLE);
        
        panel_container.setBackground(CHART_PLOT_COLOR);
        label_container.setLayout(new GridLayout(1,0));
        // The JLabel is used as a container with a one-row grid. It is sized by absolute bounds to
        // cover the whole panel.
        label_container.setBounds(0,0,mypan.getWidth(),mypan.getHeight());
        mypan.add(label_container);
        mypan.addComponentListener(this);
        
        head.setBackground(CHART_PLOT_COLOR);
        head_label.setFont(TITLE_FONT);
        head.add(head_label);
        // Each head row gets 80% of the panel width and 7% of its height. For example, a 400×600
        // panel gives 320×42.
        head.setPreferredSize(new Dimension((int) (mypan.getWidth()*HEAD_COEFF_W), (int) (mypan.getHeight()*HEAD_COEFF_H)));
        
        
        head_sec.setBackground(CHART_PLOT_COLOR);
        head_sec_label.setFont(new Font("SansSerif", Font.BOLD, MAIN_VALUE_FONT_SIZE));
        head_sec_label.setForeground(Color.BLUE);
        head_sec.add(head_sec_label);
        head_sec.setPreferredSize(new Dimension((int) (mypan.getWidth()*HEAD_COEFF_W), (int) (mypan.getHeight()*HEAD_COEFF_H)));
        
        // A new MyRamPosPlot frame is made only to take its styled slider. Adding the slider to
        // panel_container below moves it out of that frame. It is sized at 30% by 82% of the
        // panel, so 120×492 for 400×600.
        ram_slider = new MyRamPosPlot().getSlider();
        ram_slider.setMinimum(SLIDER_MIN);
        ram_slider.setMaximum(SLIDER_MAX);
        ram_slider.setMajorTickSpacing(SLIDER_SPACING);
        ram_slider.setPreferredSize(new Dimension((int) (mypan.getWidth()*SLIDER_COEFF_W), (int) (mypan.getHeight()*SLIDER_COEFF_H)));
        
        label_container.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        label_container.setBackground(CHART_PLOT_COLOR);
        label_container.add(panel_container);
        panel_container.add(head);
        panel_container.add(head_sec);
        panel_container.add(ram_slider);
        
        // updateUI also reapplies the look-and-feel delegate of the panel.
        refresh();
    }
    
    /**
     * Called on the worker thread. For example, with coeff 10 a raw 473 gives 47.3, so the label
     * shows 47 and the slider is set to 47. A raw 1250 gives 125, which is above a maximum of 100,
     * so the maximum becomes 125 first.
     */
    private void go(double value)
    {
       
        double val = (value/SCALING_COEFF);
        
        head_sec_label.setText("" + (int)val);
        
        // The maximum only ever grows and never shrinks back. It is raised before the value is
        // set, so the slider does not clamp the value to the old maximum.
        if(val > SLIDER_MAX)
        {
            SLIDER_MAX = (int) val;
            ram_slider.setMaximum(SLIDER_MAX);
        }
        ram_slider.setValue((int) val);
    }
    
    public synchronized void go(Properties signal_map)
    {
        BUFFER.add(signal_map);        
        notify();
    }
    
    public String getOwnerClassName()
    {
        return this.getClass().getName();
    }

    /**
     * The notify can wake the worker early. If the queue is empty, pollLast returns null and the
     * worker simply waits again.
     */
    public synchronized Component getGraph() 
    {
        notify();
        return mypan; 
    }
    
    private void refresh()
    {
        mypan.repaint();
        mypan.updateUI();
    }
    
    /**
     * Uses the same fractions as build. The null checks keep it from acting before the slider
     * exists.
     */
    private void recalc()
    {  
        if(mypan != null && head != null && ram_slider != null)
        {
            label_container.setBounds(0,0,mypan.getWidth(),mypan.getHeight());
            head.setPreferredSize(new Dimension((int) (mypan.getWidth()*HEAD_COEFF_W), (int) (mypan.getHeight()*HEAD_COEFF_H)));
            head_sec.setPreferredSize(new Dimension((int) (mypan.getWidth()*HEAD_COEFF_W), (int) (mypan.getHeight()*HEAD_COEFF_H)));
            ram_slider.setPreferredSize(new Dimension((int) (mypan.getWidth()*SLIDER_COEFF_W), (int) (mypan.getHeight()*SLIDER_COEFF_H)));
        }
    }
    
    public void componentResized(ComponentEvent e) 
    {
        recalc();
    }
    
    public void componentMoved(ComponentEvent e) 
    {
        
    }
    
    public void componentShown(ComponentEvent e) 
    {
        
    }
    
    public void componentHidden(ComponentEvent e) 
    {
        
    }
    
    public synchronized void stop()
    {
        // notify wakes the worker so it leaves the loop once run is false.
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
                // Already holding the lock, so the synchronized checkIfBuild re-enters without
                // blocking. It builds only on the first pass.
                checkIfBuild();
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
                    Logger.getLogger(MyRamPosGraph.class.getName()).log(Level.SEVERE, null, ex);
                }
                // Taken under the lock go(Properties) adds under: the newest map, and older ones
                // are dropped.
                signal_map = BUFFER.pollLast();
                BUFFER.clear();
            }
            if(signal_map != null)
            {
                // A missing key reads as 0. The division by SCALING_COEFF happens inside go.
                double ramposition_mixer = HelpM.parseDouble(signal_map.getProperty("ramposition_mixer", "0"));
                go(ramposition_mixer);
            }
        }
    }

    public String getPropertyNameOfValue() {
        return "ramposition_mixer";
    }

    public String getTitle() {
        return TITLE;
    }

    /**
     * Returns the divisor read from config, not a multiplier.
     */
    public double getCoeff() {
        return SCALING_COEFF;
    }

    public String getCreateMethodName() {
        return "createRamPosGraph";
    }
}
