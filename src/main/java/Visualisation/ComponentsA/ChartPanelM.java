/*
 * Wraps a JFreeChart panel with two small clickable squares in its top-left corner that let the
 * user swap the graph owning this panel for another one. The pink square opens a popup of "Replace
 * with ..." items built from the consumer's graph set. The yellow square exists only when the
 * owner is Switchable and toggles it between a MyGraphD and a component the consumer creates by
 * name. The window and consumer are found by walking up the Swing parent chain on the first mouse
 * release. Each swap updates the window's first body, updates the consumer and then stops the old
 * component.
 */
package Visualisation.ComponentsA;

import Client.Consumer;

import Interfaces.PanelOneComponent;
import Interfaces.Switchable;

import PR.Interfaces.PanelOneGraphSet;

import Visualisation.ComponentsB.MyGraphD;
import Visualisation.ComponentsC.JMenuItemP;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

import supplementary.HelpM;

public class ChartPanelM extends ChartPanel {

    //============================================================
    private PanelOneComponent    PARENT;
    private JPanel               panel_1    = new JPanel();
    private JPanel               panel_2    = new JPanel();
    private JPopupMenu           popup      = new JPopupMenu("Popup");
    private JLabel               body;
    private DisplayM             displayM;
    private Consumer             consumer;
    /**
     * Stays true until the first mouse release runs defineRelations; at construction the panel has
     * no parents yet, so the lookup must wait.
     */
    private boolean              one_time   = true;
    //============================================================
    private Color   CHART_PLOT_COLOR    = new Color(248, 248, 248);
    private Font    TITLE_FONT          = JFreeChart.DEFAULT_TITLE_FONT;
    //============================================================

    //===================constructor==============================
    public ChartPanelM(JFreeChart chart, PanelOneComponent poc) {
        super(chart);
        this.PARENT = poc;
        init();
    }
    //============================================================

    public void validate_() {
        panel_1.validate();
    }

    public PanelOneComponent getPARENT() {
        return PARENT;
    }

    private void init() {
        // A null layout lets the 15x15 squares sit at fixed pixels over the chart: pink at x=2 and
        // yellow at x=19, both at y=2.
        this.setLayout(null);
        if (this.PARENT instanceof Switchable) {
            panel_2.setBounds(19, 2, 15, 15);
            panel_2.setBackground(Color.YELLOW);
            panel_2.setBorder(BorderFactory.createRaisedBevelBorder());
            // The panel is the mouse listener for both squares, so the press and release handlers
            // tell them apart by event source.
            panel_2.addMouseListener(this);
            this.add(panel_2);
            this.add(popup);
        }

        panel_1.setBounds(2, 2, 15, 15);
        panel_1.setBackground(Color.PINK);
        panel_1.setBorder(BorderFactory.createRaisedBevelBorder());
        panel_1.addMouseListener(this);

        this.add(panel_1);
        this.add(popup);
    }

    private void defineRelations() {
        // Assumes the chart sits directly in a body JLabel, and that four parents further up is
        // the DisplayM frame; any other nesting makes these casts fail.
        this.body = (JLabel) this.getParent();
        this.displayM = (DisplayM) body.getParent().getParent().getParent().getParent();
        this.consumer = this.displayM.getConsumer();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.getSource() == panel_1) {
            panel_1.setBorder(BorderFactory.createLoweredBevelBorder());
            // Clearing the popup on press stops the items from the last opening piling up when
            // mouseReleased rebuilds the list.
            popup.removeAll();
        } else if (e.getSource() == panel_2) {
            panel_2.setBorder(BorderFactory.createLoweredBevelBorder());
        } else {
            // Presses outside the two buttons are passed on to ChartPanel, for its zoom and menu.
            super.mousePressed(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (this.one_time) {
            defineRelations();
            this.one_time = false;
        }

        if (e.getSource() == panel_1) {
            panel_1.setBorder(BorderFactory.createRaisedBevelBorder());
            generateReplaceWithList();
            popup.show(this, e.getX(), e.getY());
        } else if (e.getSource() == panel_2) {
            panel_2.setBorder(BorderFactory.createRaisedBevelBorder());
            switch_();
        } else {
            super.mouseReleased(e);
        }
    }

    /**
     * Item backgrounds alternate starting with white, so with three entries the first and third
     * are white and the second is light grey. Each label is "Replace with " plus the title stored
     * under the key in the titles map, and replace reverses that lookup.
     */
    private void generateReplaceWithList() {
        int switcher = 1;
        PanelOneGraphSet pogs = consumer.getPanelOneGraphSet();
        
        ArrayList<String> replaceWithSet = pogs.getReplaceWithSet();
        for (String str : replaceWithSet) {
            JMenuItemP mitem = new JMenuItemP("Replace with " + pogs.getTitlesMap().getProperty(str));
            if (switcher % 2 == 0) {
                mitem.setBackground(new Color(248, 248, 248));
            } else {
                mitem.setBackground(Color.white);
            }
            switcher++;
            mitem.addActionListener(this);
            popup.add(mitem);
        }

    }

    /**
     * A MyGraphD owner is replaced by the component the consumer builds from its create-method
     * name. Any other Switchable is replaced by a new MyGraphD built from its coefficient, value
     * property and title.
     */
    private void switch_() {
        PanelOneComponent comp_to_replace = this.getPARENT();
        if (comp_to_replace instanceof MyGraphD) {
            Switchable sw = (Switchable) comp_to_replace;
            PanelOneComponent comp_to_replace_with = null;
            try {
                comp_to_replace_with = consumer.getPanelOneComponentByName(sw.getCreateMethodName());
            } catch (NoSuchMethodException ex) {
                Logger.getLogger(ChartPanelM.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(ChartPanelM.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalArgumentException ex) {
                Logger.getLogger(ChartPanelM.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InvocationTargetException ex) {
                Logger.getLogger(ChartPanelM.class.getName()).log(Level.SEVERE, null, ex);
            }
            // The Swing component is swapped in the window first, then the consumer's record, and
            // only then is the old component stopped.
            displayM.replacePanelOneComponent(comp_to_replace.getGraph(), comp_to_replace_with.getGraph());
            consumer.replacePanelOneGraphs(comp_to_replace, comp_to_replace_with);
            destroyCompToReplace(comp_to_replace);
        } else {
            Switchable sw = (Switchable) comp_to_replace;
            double coeff = sw.getCoeff();
            String property = sw.getPropertyNameOfValue();
            String title = sw.getTitle();
            MyGraphD comp_to_replace_with = new MyGraphD(this.displayM,CHART_PLOT_COLOR, TITLE_FONT, title, property, coeff);
            // Carrying the create-method name over lets the next toggle rebuild the original
            // component from this MyGraphD.
            comp_to_replace_with.setCreateMethodName(sw.getCreateMethodName());
            displayM.replacePanelOneComponent(comp_to_replace.getGraph(), comp_to_replace_with.getGraph());
            consumer.replacePanelOneGraphs(comp_to_replace, comp_to_replace_with);
            destroyCompToReplace(comp_to_replace);
        }

    }

    private void destroyCompToReplace(PanelOneComponent comp_to_replace) {
        comp_to_replace.stop();
        comp_to_replace = null;
    }

    /**
     * Recovers the create key from the item text: "Replace with Speed" becomes "Speed", and the
     * swapped titles map turns that back into the key whose title is "Speed".
     */
    private void replace(ActionEvent event) {
        JMenuItemP mitem = (JMenuItemP) event.getSource();
        PanelOneGraphSet pogs = consumer.getPanelOneGraphSet();
        HashMap<String, String> swaped_titles_map = HelpM.swapKeysAndValues(pogs.getTitlesMap());
        String create_str = mitem.getText().replace("Replace with", "").trim();
        create_str = swaped_titles_map.get(create_str);
        PanelOneComponent comp_to_replace_with = null;
        try {
            comp_to_replace_with = consumer.getPanelOneComponentByName(create_str);
        } catch (NoSuchMethodException ex) {
            Logger.getLogger(ChartPanelM.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(ChartPanelM.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            Logger.getLogger(ChartPanelM.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(ChartPanelM.class.getName()).log(Level.SEVERE, null, ex);
        }
        PanelOneComponent comp_to_replace = this.getPARENT();

        // Picking a component with the same owner class as the current one leaves everything
        // unchanged.
        if (comp_to_replace.getOwnerClassName().equals(comp_to_replace_with.getOwnerClassName())) {
            return;
        }

        displayM.replacePanelOneComponent(comp_to_replace.getGraph(), comp_to_replace_with.getGraph());
        consumer.replacePanelOneGraphs(comp_to_replace, comp_to_replace_with);
        destroyCompToReplace(comp_to_replace);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Only popup items trigger a replacement, but every action event, these included, is still
        // passed on to ChartPanel afterwards.
        if (event.getSource() instanceof JMenuItemP) {
            replace(event);
        }
        super.actionPerformed(event);
    }
    //============================================================
}
