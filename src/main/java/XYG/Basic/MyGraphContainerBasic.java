/*
 * Builds a Swing panel that holds an optional title head, a body with the graph and an optional
 * foot, placed in a centered FlowLayout. A constructor fixes which parts show and the shared size
 * fractions. addGraph then builds the panel from them, and every later resize of the outer panel
 * runs recalc, which sizes each part as a fraction of the panel's current width and height. Head
 * and foot colors and fonts are read only inside addGraph, so their setters must be called before
 * it; setTitleColor changes the label at once.
 */
package XYG.Basic;

import Client.Consumer;

import PR.Interfaces.StatsParamRequest;

import Visualisation.ComponentsA.DisplayM;
import Visualisation.ComponentsC.JPanelP;

import XYG.Interfaces.MyGraphCont_IF;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

import org.jfree.layout.CenterLayout;

public class MyGraphContainerBasic implements MyGraphCont_IF,
                                              ComponentListener,
                                              MouseListener,
                                              ActionListener
{

    public Object PARENT;
    private Object CHILD;

    private JComponent GRAPH;

    public JPanelP head = new JPanelP(new CenterLayout());
    private JPanel foot = new JPanel(new CenterLayout());
    private JPanel body = new JPanel(new CenterLayout());
    private JLabel head_label = new JLabel("");
    private JLabel foot_label = new JLabel("");
    public JPanel CONTAINER = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 0));

    /**
     * Static, so every instance shares these four fractions: each constructor and setHeadHeight
     * overwrite them for all containers, and a mode that sets none keeps whatever was set last
     * (0.0 before any).
     */
    private static double HEAD_COEFF_H;
    private static double HEAD_COEFF_W;

    private static double GRAPH_COEFF_H;
    private static double GRAPH_COEFF_W;

    private Color CHART_PLOT_COLOR = new Color(240,240,240);
    private Font TITLE_FONT = Font.getFont("SansSerif");
    private Font FOOT_FONT = Font.getFont("SansSerif");

    private Border GRAPH_CONTAINER_BORDER;

    private Color HEAD_COLOR = new Color(240,240,240);
    private Color FOOT_COLOR = new Color(240,240,240);

    private boolean DISPLAY_HEAD = true;
    private boolean DISPLAY_FOOT = true;


    public JPopupMenu popup = new JPopupMenu("Popup");
    public DisplayM displayM;
    public Consumer consumer;
    public boolean one_time = true;
    public StatsParamRequest statsParamRequest;


    /**
     * Gives the same layout as display mode 2: head shown, foot hidden, and a graph height of 0.99
     * - 0.1 = 0.89 of the panel.
     */
    public MyGraphContainerBasic(String head_label, Object parent) {

        PARENT = parent;
        this.head_label = new JLabel(head_label);
        DISPLAY_FOOT=false;
        HEAD_COEFF_H = 0.1;
        HEAD_COEFF_W = 0.99;
        GRAPH_COEFF_H = 0.99 - HEAD_COEFF_H;
        GRAPH_COEFF_W = 0.99;
    }

    // displayMode 1: graph only, 2: head and graph, 3: head, graph and foot
    public MyGraphContainerBasic(Object parent, String head_label,int displayMode) {
        PARENT = parent;
        // Any mode other than 1, 2 or 3 leaves both head and foot shown and the shared fractions
        // as they were.
        if (displayMode == 1) {
            DISPLAY_HEAD = false;
            DISPLAY_FOOT = false;
            // Head fractions are not set here; recalc still sizes the head from them, but the head
            // is never added to the panel.
            GRAPH_COEFF_H = 0.99;
            GRAPH_COEFF_W = 0.99;
        } else if (displayMode == 2) {
            DISPLAY_FOOT=false;
            HEAD_COEFF_H = 0.1;
            HEAD_COEFF_W = 0.99;
            GRAPH_COEFF_H = 0.99 - HEAD_COEFF_H;
            GRAPH_COEFF_W = 0.99;
        } else if (displayMode == 3) {
            // Head and foot both take the head fraction, so the graph gets 0.99 - 0.2 = 0.79 of
            // the height.
            HEAD_COEFF_H = 0.1;
            HEAD_COEFF_W = 0.99;
            GRAPH_COEFF_W = 0.99;
            GRAPH_COEFF_H = 0.99 - (HEAD_COEFF_H * 2);
        }
        this.head_label = new JLabel(head_label); 
    }

    

    public void addGraph(JPanel graph) {

        GRAPH = graph;
        body.add(GRAPH);
        // From here on, each resize of the outer panel reruns recalc; a second addGraph call would
        // register the listener again and add another graph to the body.
        CONTAINER.addComponentListener(this);
        
        if (DISPLAY_HEAD) {

            // Color and font are copied at this point, so later setHeadColor or setTitleSize calls
            // do not reach a head that is already built.
            head.setBackground(HEAD_COLOR);

            head_label.setFont(TITLE_FONT);
            head.add(head_label);
            head.addMouseListener(this);
            head.add(popup);


            
        }

        if (DISPLAY_FOOT) {
            foot.setBackground(FOOT_COLOR);
            foot_label.setFont(FOOT_FONT);
            foot.add(foot_label);
        }

        CONTAINER.setBackground(CHART_PLOT_COLOR);

        // Once recalc has given each part a preferred width of 0.99 of the panel, the FlowLayout
        // puts each on its own row, so head, body and foot stack from top to bottom in this order.
        if (DISPLAY_HEAD) {
            CONTAINER.add(head);
        }

        CONTAINER.add(body);

        if (DISPLAY_FOOT) {
            CONTAINER.add(foot);
        }


        CONTAINER.revalidate();



        

    }

    protected Object getChild() {
        return CHILD;
    }

    public void setChild(Object child) {
        CHILD = child;
    }

    public void setBorder(Border border) {
        GRAPH_CONTAINER_BORDER = border;
        // A null border clears the field but leaves the panel's current border in place.
        if (GRAPH_CONTAINER_BORDER != null) {
            CONTAINER.setBorder(GRAPH_CONTAINER_BORDER);
        }
    }

    public void setDefaultBorder() {
        GRAPH_CONTAINER_BORDER = BorderFactory.createLineBorder(Color.ORANGE,3);
        if (GRAPH_CONTAINER_BORDER != null) {
            CONTAINER.setBorder(GRAPH_CONTAINER_BORDER);
            body.setBorder(GRAPH_CONTAINER_BORDER);
            head.setBorder(BorderFactory.createRaisedBevelBorder());
        }
    }

    

    

    /**
     * Changes only the height fractions and resizes nothing; for example, 0.15 without a foot
     * gives the graph 0.84, which takes effect on the next recalc.
     */
    public void setHeadHeight(double percent) {

        HEAD_COEFF_H = percent;
        
        // With a foot shown, the head fraction is reserved twice, once for the head and once for
        // the foot.
        if (DISPLAY_FOOT) {
            GRAPH_COEFF_H = 0.99 - (HEAD_COEFF_H * 2);
        } else {
            GRAPH_COEFF_H = 0.99 - HEAD_COEFF_H;
        }
    }


    public void setTitleFont(Font font) {
        TITLE_FONT = font;
    }

    public void setTitleSize(int size, boolean bold) {
        if (bold) {
            TITLE_FONT = new Font("Serif", Font.BOLD, size);
        } else {
            TITLE_FONT = new Font("Serif", Font.PLAIN, size); 
        }
    }

    public void setTitleColor(Color c) {
        head_label.setForeground(c);
    }

    public void setHeadColor(Color color) {
        HEAD_COLOR = color;
    }

    public void setFootColor(Color color) {
        FOOT_COLOR = color;
    }

    public Object getPARENT() {
        return PARENT;
    }

    public JComponent getGraph() {
        return CONTAINER;
    }

    private void refresh() {
        CONTAINER.revalidate();
        head.revalidate();
        body.revalidate();
    }

    public void recalc() {
        
        // GRAPH stays null until addGraph runs, so resizes before then do nothing.
        if ((CONTAINER!= null) && (head!= null) && (GRAPH != null)) {
            head.setPreferredSize(new Dimension((int) (CONTAINER.getWidth() * HEAD_COEFF_W), (int) (CONTAINER.getHeight() * HEAD_COEFF_H)));
            // The foot reuses the head fractions and is sized even when it is not shown.
            foot.setPreferredSize(new Dimension((int) (CONTAINER.getWidth() * HEAD_COEFF_W), (int) (CONTAINER.getHeight() * HEAD_COEFF_H)));
            // Example: a 500 x 400 panel in mode 2 gives a 495 x 40 head and a 495 x 356 graph;
            // the int casts drop any fraction.
            GRAPH.setPreferredSize(new Dimension((int) (CONTAINER.getWidth() * GRAPH_COEFF_W), (int) (CONTAINER.getHeight() * GRAPH_COEFF_H)));

            refresh();
        }

    }

    /**
     * Of the listener callbacks, only a resize triggers any work.
     */
    public void componentResized(ComponentEvent e) {
        recalc();
    }

    public void componentMoved(ComponentEvent e) {
        
    }

    public void componentShown(ComponentEvent e) {
        
    }

    public void componentHidden(ComponentEvent e) {
        
    } 
    
    public void mouseClicked(MouseEvent e) { }

    public void mousePressed(MouseEvent e) { }

    public void mouseReleased(MouseEvent e) { }

    public void mouseEntered(MouseEvent e) { }

    public void mouseExited(MouseEvent e) { }

    public void actionPerformed(ActionEvent event) { }
    
}
