/*
 * Builds the main window as a vertical stack: a head strip, one of four interchangeable body
 * containers, and a foot strip, with every height derived from one shared width. Other code adds
 * charts and widgets through the addTo and replace methods, and most of them end with refresh, a
 * one-pixel shrink and grow of the frame that makes Swing lay it out again. Resize events
 * recompute all sizes when the width changes by more than two pixels and otherwise pin the frame
 * height. The space bar cycles the shown body, and a system tray icon can reopen the window or end
 * the process.
 */
package Visualisation.ComponentsA;

import Client.Consumer;

import Visualisation.ComponentsC.DebuggPanel;

import com.jezhumble.javasysmon.JavaSysMon;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.jfree.chart.JFreeChart;

import supplementary.GP;
import supplementary.HelpM;
import supplementary.RestarterAgentTrigger;

public class DisplayM extends JFrame implements ComponentListener, KeyListener {

    private Consumer consumer;
    /**
     * Static, so every DisplayM shares it; resize sets it to 90% of the frame width, and all strip
     * widths follow it.
     */
    private static int  ALL_COMP_WIDTH = 1350;
    private int         ALL_COMP_HEIGHT;
    private int         HEAD_HEIGHT;
    private int         BODY_HEIGHT;
    private int         FOOT_HEIGHT;
    /**
     * Body height is width times body_coeff, head and foot heights are fractions of the body
     * height, and the frame is set frame_coeff times the summed height, 7% taller than the stack.
     */
    private final double  head_coeff    = 0.08;
    private final double  body_coeff    = 0.60;
    private final double  foot_coeff    = 0.13;
    private final double  frame_coeff   = 1.07;
    //============================================================
    public static final Color COMPONENT_COLOR = new Color(248, 248, 248);
    public static final Font COMPONENT_TITLE_FONT = JFreeChart.DEFAULT_TITLE_FONT;
    //============================================================
    private JLabel HEAD = new JLabel();
    private JLabel BODY_1 = new JLabel();
    private JLabel BODY_2 = new JLabel();
    private JLabel BODY_3 = new JLabel();
    private JLabel BODY_4 = new JLabel();
    /**
     * Keys 1 to 4 name the body containers; keyPressed and changeToBodyN step through these
     * numbers.
     */
    private HashMap<Integer,JLabel>  BODY_MAP;
    private JLabel FOOT = new JLabel();
    //============================================================
    private int width_prev;
    private Graphics graphics;
    private int view = 1;
    private JavaSysMon monitor = new JavaSysMon();
    private Image img = null;
    //============================================================
    private PopupMenu popup;
    private MenuItem exit;
    private MenuItem open;
    private SystemTray tray;
    private TrayIcon trayIcon;

    //============================================================
    public DisplayM(Consumer consumer) {
        this.consumer = consumer;
        DebuggPanel.main(null);
        initialize();
        initializeBodyMap();
        toTray();
    }

    private void makeVisible() {
        this.setVisible(true);
    }

    private void toTray() {
        if (SystemTray.isSupported()) {
            tray = SystemTray.getSystemTray();
            img = Toolkit.getDefaultToolkit().getImage("images/client.png");
            String company_name = GP.MAIN_PROPERTIES.getProperty("company_name", "na");
            int linerNr = HelpM.Get_Line_Nr_By_LineID(HelpM.LINE_ID_CLIENT_SIDE);
            if(linerNr == 20 || (linerNr == 10 && company_name.equals("compounds"))){
                     if(linerNr == 20)img = Toolkit.getDefaultToolkit().getImage("images/20_green.png");
                else if(linerNr == 10)img = Toolkit.getDefaultToolkit().getImage("images/10_green.png");
            }
            else if(company_name.equals("federalmogul")){
                
            }
            
            // Both menu items and the icon share this listener. EXIT stops the restarter agent
            // when one is in use and ends the process; OPEN or an action on the icon shows the
            // window again.
            ActionListener actionListener = new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (e.getSource() == exit) {
                        if (RestarterAgentTrigger.RESTARTER_IN_USE) {
                            RestarterAgentTrigger.terminateRestarterAgent();
                        }
                        System.exit(0);
                    } else if (e.getSource() == open) {
                        DisplayM.this.makeVisible();
                    }
                    DisplayM.this.makeVisible();
                    
                }
            };

            popup = new PopupMenu();
            exit = new MenuItem("EXIT");
            open = new MenuItem("OPEN");
            exit.addActionListener(actionListener);
            open.addActionListener(actionListener);
            popup.add(exit);
            popup.add(open);
            trayIcon = new TrayIcon(img, "NPM Line " + HelpM.Get_Line_Nr_By_LineID(HelpM.LINE_ID_CLIENT_SIDE), popup);
            trayIcon.setImageAutoSize(true);
            trayIcon.addActionListener(actionListener);
            try {
                tray.add(trayIcon);
            } catch (AWTException e) {
                System.err.println("TrayIcon could not be added.");
            }
        }
    }

    private void initializeBodyMap() {
        this.BODY_MAP = new HashMap<>();
        this.BODY_MAP.put(1, BODY_1);
        this.BODY_MAP.put(2, BODY_2);
        this.BODY_MAP.put(3, BODY_3);
        this.BODY_MAP.put(4, BODY_4);
    }

    public HashMap getBodyMap() {
        return this.BODY_MAP;
    }

    public Consumer getConsumer() {
        return consumer;
    }

    //============================================================
    private void initialize() {
        String line_nr = "" + HelpM.Get_Line_Nr_By_LineID(HelpM.LINE_ID_CLIENT_SIDE);

        setTitle("MCPM "+" Line" + line_nr + "" + "  (pid:" + this.monitor.currentPid() + ")");
        setIconImage(Toolkit.getDefaultToolkit().getImage("images/client.png"));
        addKeyListener(this);
        // Closing the window only disposes the frame; the process ends through EXIT in the tray
        // menu.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // With the starting width of 1350, this gives a body of 810 pixels, a head of 64 and a
        // foot of 105, 979 pixels in all.
        this.recalcHeadBodyFootHeights(DisplayM.ALL_COMP_WIDTH);

        this.ALL_COMP_HEIGHT = HEAD_HEIGHT + FOOT_HEIGHT + BODY_HEIGHT;
        this.addComponentListener(this);

        this.HEAD.setLayout(new GridLayout(1, 0));

        // JLabels serve here as plain containers. BODY_1 is a 2x3 grid and the other bodies have
        // two rows; with a non-zero row count, GridLayout takes the column count from the number
        // of children.
        BODY_1.setLayout(new GridLayout(2, 3));
        BODY_1.setBorder(BorderFactory.createLineBorder(Color.BLACK));

        BODY_2.setLayout(new GridLayout(2, 10));
        BODY_2.setBorder(BorderFactory.createLineBorder(Color.BLACK));

        BODY_3.setLayout(new GridLayout(2, 10));
        BODY_3.setBorder(BorderFactory.createLineBorder(Color.BLACK));

        BODY_4.setLayout(new GridLayout(2, 10));
        BODY_4.setBorder(BorderFactory.createLineBorder(Color.BLACK));

        GridLayout gr2 = new GridLayout(2, 0);
        gr2.setVgap(2);
        this.FOOT.setLayout(gr2);
        
        FlowLayout fl = new FlowLayout(FlowLayout.CENTER);
        fl.setVgap(2);
        // Each strip's preferred width is the full component width, too wide for two strips to
        // share a row, so the centered FlowLayout stacks head, body and foot.
        this.setLayout(fl);

        this.setSize(ALL_COMP_WIDTH, ALL_COMP_HEIGHT);
        this.setVisible(true);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the frame on the screen: on a 1920x1080 screen a 1350 by 979 frame lands at 285,
        // 50.
        setLocation((d.width - getSize().width) / 2, (d.height - getSize().height) / 2);

        HEAD.setPreferredSize(new Dimension(ALL_COMP_WIDTH, HEAD_HEIGHT));
        BODY_1.setPreferredSize(new Dimension(ALL_COMP_WIDTH, (int)(ALL_COMP_WIDTH*body_coeff)));
        BODY_2.setPreferredSize(new Dimension(ALL_COMP_WIDTH, (int)(ALL_COMP_WIDTH*body_coeff)));
        BODY_3.setPreferredSize(new Dimension(ALL_COMP_WIDTH, (int)(ALL_COMP_WIDTH*body_coeff)));
        BODY_4.setPreferredSize(new Dimension(ALL_COMP_WIDTH, (int)(ALL_COMP_WIDTH*body_coeff)));
        FOOT.setPreferredSize(new Dimension(ALL_COMP_WIDTH, FOOT_HEIGHT));

        // Only BODY_1 is added, so content-pane index 1 is the body slot that changeToBodyN swaps.
        this.add(HEAD);
        this.add(BODY_1);
        this.add(FOOT);
    }

    public void changeToBodyN(int bodynr){
         JLabel act_body = this.BODY_MAP.get(bodynr);
         // An empty body is never shown; the current body simply stays on screen.
         if(act_body.getComponentCount()>0){
            getContentPane().remove(1);
            getContentPane().add(BODY_MAP.get(bodynr), 1);
            // Painting at once shows the new body before the next layout pass; resize then
            // recomputes the sizes for the current width.
            graphics = this.getContentPane().getGraphics();
            getContentPane().paint(graphics);
            graphics.dispose();
            resize();
         }
    }

    private void refresh_old() {
        this.getContentPane().validate();
        HEAD.revalidate();
        BODY_1.revalidate();
        BODY_2.revalidate();
        BODY_3.revalidate();
        BODY_4.revalidate();
        FOOT.revalidate();

    }

    public void refresh() {

        // Each setSize moves the width by only one pixel, which componentResized treats as below
        // its threshold, so this never recurses into resize; the net size is unchanged but the
        // layout is redone.
        this.setSize(this.getWidth() - 1, this.getHeight() - 1);
        this.setSize(this.getWidth() + 1, this.getHeight() + 1);
    }

    private void resize() {

        // Example: dragging the frame to 1500 pixels wide sets the width to 1350, which gives a
        // 979-pixel stack and a frame height of (int)(979*1.07) = 1047.
        DisplayM.ALL_COMP_WIDTH = (int)(this.getWidth()*0.9);

        this.recalcHeadBodyFootHeights(DisplayM.ALL_COMP_WIDTH);

        this.setSize(this.getWidth(),(int)(this.ALL_COMP_HEIGHT*frame_coeff));

        HEAD.setPreferredSize(new Dimension(ALL_COMP_WIDTH, HEAD_HEIGHT));
        BODY_1.setPreferredSize(new Dimension(ALL_COMP_WIDTH, BODY_HEIGHT));
        BODY_2.setPreferredSize(new Dimension(ALL_COMP_WIDTH, BODY_HEIGHT));
        BODY_3.setPreferredSize(new Dimension(ALL_COMP_WIDTH, BODY_HEIGHT));
        BODY_4.setPreferredSize(new Dimension(ALL_COMP_WIDTH, BODY_HEIGHT));
        FOOT.setPreferredSize(new Dimension(ALL_COMP_WIDTH, FOOT_HEIGHT));

        this.refresh();
    }

    private void recalcHeadBodyFootHeights(int all_components_width){
        this.BODY_HEIGHT = (int) (all_components_width * body_coeff);
        this.HEAD_HEIGHT = (int) (this.BODY_HEIGHT * head_coeff);
        this.FOOT_HEIGHT = (int) (this.BODY_HEIGHT * foot_coeff);
        this.ALL_COMP_HEIGHT = BODY_HEIGHT + HEAD_HEIGHT + FOOT_HEIGHT;
    }

    /**
     * Searches BODY_1 only, and returns -1 when comp is not among its children.
     */
    public int getPositionInContainer(Component comp) {
        int pos = -1;
        Component[] components = this.BODY_1.getComponents();
        for (int i = 0; i < this.BODY_1.getComponentCount(); i++) {
            if (comp.equals(components[i])) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    public void refreshComponentInBody1(Component comp, int pos) {
        this.BODY_1.remove(pos);
        this.BODY_1.add(comp, pos);
        this.refresh();
    }

    public void addToHead(Component comp) {
        this.HEAD.add(comp);
        this.refresh();
    }

    public void addToBody(Component comp) {
        this.BODY_1.add(comp);
        this.refresh();
    }

    public void addToBodyN(Component comp, int bodyNr) {
        if (this.BODY_MAP.get(bodyNr) != null) {
            this.BODY_MAP.get(bodyNr).add(comp);
            this.refresh();
        }
    }         

    /**
     * With no break, the last matching index wins. If comp_to_replace is not in BODY_1, nothing is
     * removed and the new component goes in at index 0.
     */
    public void replacePanelOneComponent(Component comp_to_replace, Component com_replace_with) {
        int pos = 0;
        Component[] components = this.BODY_1.getComponents();
        for (int i = 0; i < this.BODY_1.getComponentCount(); i++) {

            if (comp_to_replace.equals(components[i])) {
                pos = i;
            }
        }
        this.BODY_1.remove(comp_to_replace);
        this.BODY_1.add(com_replace_with, pos);
        this.refresh();
    }
    
    public void replaceComponentBodyN(Component comp_to_replace, Component com_replace_with, int bodyNr){
        
        // bodyNr must be 1 to 4; any other number gives a null body here.
        JLabel body = this.BODY_MAP.get(bodyNr);
        
        int pos = 0;
        Component[] components = body.getComponents();
        for (int i = 0; i < body.getComponentCount(); i++) {

            if (comp_to_replace.equals(components[i])) {
                pos = i;
            }
        }
        body.remove(comp_to_replace);
        body.add(com_replace_with, pos);
        this.refresh();
                
    }
    
    /**
     * Unknown body numbers are ignored, and unlike the add methods no refresh follows.
     */
    public void removeFromBodyN(Component comp, int bodyNr) {
        JLabel body = this.BODY_MAP.get(bodyNr);
        
        if (body != null) {
            body.remove(comp);
        }
    }

    public void addToFoot(Component comp) {
        this.FOOT.add(comp);
        this.refresh();
    }

    public void componentResized(ComponentEvent e) {
        // Only a width change of more than two pixels counts as a real resize. Smaller changes
        // only pin the height, so dragging the height alone snaps back to the computed value.
        if(this.width_prev != this.getWidth() && Math.abs(this.getWidth() - this.width_prev) > 2){
            resize();
            System.out.println("DisplayM resized");
        }
        else {
          this.setSize(this.getWidth(),(int)(this.ALL_COMP_HEIGHT*frame_coeff));
        }
        this.width_prev = this.getWidth();
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
        
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if(e.getKeyCode() == KeyEvent.VK_SPACE){
            // Cycles 1, 2, 3, 4, 1: at 4 the counter is reset to 0 before the increment. The
            // counter advances even when changeToBodyN skips an empty body.
            if(this.view >= this.BODY_MAP.size()){
                this.view = 0;
            }
            this.view++;
            this.changeToBodyN(this.view);
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        
    }
}
//============================================================
