package XYG.Basic;

import XYG.Interfaces.MyGraphCont_IF;
import XYG.Interfaces.MyGraphXY_IF;
import XYG.Interfaces.MyLabStatsXYG;
import XYG.Interfaces.MySerie_IF;
import XYG.Interfaces.MyXYG;
import XYG.MyGraphContainer;
import XYG.MyGraphXY;
import XYG.MySerie;
import XYG.MyStatisticalXYG;
import XYG.PointHighLighter;

import java.awt.Color;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPanel;

import supplementary.GP;

public class MyBasicXYG implements MyXYG,
                                   MyLabStatsXYG,
                                   Runnable {


    private String TITLE = "";
    public ArrayList<Object> dataSet;
    public String PARAMETER = "";
    private Thread thisThread;

    public MyGraphCont_IF my_graph_container;
    public MyGraphXY_IF my_xy_graph;
    public MySerie_IF serie_1;

    private boolean ADD_DATA_FINISHED = false;
    private boolean RUN = true;
    // set by setDataSet until the worker takes the data set, so one handed over while the worker
    // is not waiting is still plotted
    protected boolean NEW_DATA_SET = false;
    public int DISPLAY_MODE;

    /**
     * The worker thread is started inside every constructor, so the graph and series exist before
     * any data can be handed over.
     */
    public MyBasicXYG(String parameter, String title) {
        PARAMETER = parameter;
        TITLE = title;
        start();
    }



    public MyBasicXYG(String title) {
        TITLE = title;
        start();
    }
    
    public MyBasicXYG(String title, int display_mode) {
        TITLE = title;
        DISPLAY_MODE = display_mode;
        start();
    }

    private void start() {
        initialize();
        startThread();
    }

    public String getParameter() {
        return PARAMETER;
    }

    public JComponent getGraph() {
        return my_graph_container.getGraph();
    }
    
    public void initialize() {
        
        my_graph_container = new MyGraphContainer(TITLE, this);
        my_graph_container.setTitleSize(GP.SET_TITLE_SIZE, GP.SET_TITLE_BOLD); 
        my_graph_container.setTitleColor(GP.SET_TITLE_COLOR);
        my_graph_container.setDefaultBorder();
        my_graph_container.setFootColor(GP.SET_FOOT_COLOR);
        my_graph_container.setHeadColor(GP.SET_HEAD_COLOR);

        my_xy_graph = new MyGraphXY(this, my_graph_container);
        my_graph_container.addGraph((JPanel) my_xy_graph);
        
        serie_1 = new MySerie(TITLE);
        serie_1.setPointColor(Color.CYAN);
        my_xy_graph.addSerie(serie_1);
        
        PointHighLighter.addSerie(serie_1);
        
        my_xy_graph.setBackgroundColor(Color.DARK_GRAY);
        my_xy_graph.setGridColor(Color.YELLOW);
        my_xy_graph.setScaleXYaxis(true);
        my_xy_graph.setMarkerColor(Color.white);

        serie_1.setDrawLines(false);
        serie_1.setPointThickness(1.5);
        serie_1.setPointHighLightColor(Color.red);
    }

    /**
     * Plotting runs on this thread: each data set from setDataSet plots whatever dataSet holds at
     * that moment, and stop ends the loop.
     */
    public void run() {

        while (RUN) {

            synchronized (this) {
                try {
                    // setDataSet and stop change these under this lock, so neither is missed
                    // when it comes before this wait
                    if (RUN && !NEW_DATA_SET) {
                        wait();
                    }
                } catch (InterruptedException ex) {
                    // An interrupt is only logged; the loop then goes on as if a notify had
                    // arrived.
                    Logger.getLogger(MyStatisticalXYG.class.getName()).log(Level.SEVERE, null, ex);
                }
                NEW_DATA_SET = false;
            }

            // Exits straight after a wake-up from stop, without plotting.
            if (!RUN) break;

            if (dataSet != null) {
                // Stays false until the first data set has been fully plotted.
                ADD_DATA_FINISHED = false;
                addData(dataSet);
                ADD_DATA_FINISHED = true;
            }

        }

    }

    public void startThread() {
        thisThread = new Thread(this);
        // PARAMETER is empty unless the two-argument constructor is used, giving "XYGraph--Thr".
        thisThread.setName("XYGraph-" + PARAMETER + "-Thr");
        thisThread.start();
    }

    /**
     * Every element must be a Double, or the cast throws. An empty list adds nothing.
     */
    public void addData(ArrayList<Object> dataset) {

        // points are added from the last entry to the first
        for (int i = dataset.size() - 1; i > -1; i--) {
            Double curr_value = (Double) dataset.get(i);
            my_xy_graph.addPointToSerie(curr_value.doubleValue(), TITLE);
        }

    }

    /**
     * A list set while the worker is not waiting, e.g. while addData is still running, is plotted
     * when the worker comes back to wait.
     */
    public synchronized void setDataSet(ArrayList<Object> in_rs) {
        dataSet = in_rs;
        NEW_DATA_SET = true;
        notify();
    }

    public boolean getAddDataFinished() {
        return ADD_DATA_FINISHED;
    }

    public String getTitle() {
        return TITLE;
    }

    public MyGraphXY_IF getMyGraphXY() {
        return my_xy_graph;
    }

    public void go(String recipe, int  batches_to_get) {

    }

    public synchronized void stop() {
        RUN = false;
        notify();
    }

}
