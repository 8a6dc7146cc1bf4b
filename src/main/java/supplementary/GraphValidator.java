package supplementary;

import Client.Consumer;

import XYG.Interfaces.MyGraphXY_IF;
import XYG.Interfaces.MyLabStatsXYG;
import XYG.Interfaces.MySerie_IF;
import XYG.Interfaces.MyXYG;
import XYG.MyLabXYG;

import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Background worker for lab graphs. Graphs with data are kept in BUFFER_REMOVE; the rest are taken
 * off the consumer and stopped. After the first failure it accepts no more graphs for the rest of
 * its life.
 */
public class GraphValidator implements Runnable { //lab_graphs validator

    private LinkedList<MyLabXYG> BUFFER = new LinkedList<>(); //buffer
    private LinkedList<MyLabXYG> BUFFER_REMOVE = new LinkedList<>(); //buffer to remove graphs
    private Consumer consumer;
    private boolean ERROR_OCCURED = false;
    private boolean CLEARED = false; //set by removeAllLabGraphs, so the graph being checked meanwhile is removed too

    //constructor
    public GraphValidator(Consumer cons) {
        consumer = cons;
    }

    /**
     * Synchronized because notify() requires holding this monitor. Graphs that are not MyLabXYG,
     * and all graphs after an error, are dropped silently.
     */
    public synchronized void addForValidating(MyLabStatsXYG mg) {
        if (!ERROR_OCCURED && mg instanceof MyLabXYG) { //check if graph is an instance of MyLabXYG
            MyLabXYG labxyg = (MyLabXYG) mg;
            BUFFER.add(labxyg);
            // Wakes run(). Graphs added while run() is already draining are picked up by the same
            // loop.
            notify();
        }
    }

    public int getBufferSize() {
        return BUFFER.size();
    }

    /**
     * Removes graphs still waiting in BUFFER without checking them, as well as those kept in
     * BUFFER_REMOVE and the one being checked. Synchronized like addForValidating and check, so the
     * lists are not changed by two threads at once.
     */
    public synchronized void removeAllLabGraphs() {
        CLEARED = true;
        while (BUFFER.size() > 0) {
            MyLabXYG statsGraph = BUFFER.pollFirst();
            //remove graph from body
            consumer.removeFromBodyN(statsGraph.getGraph(), 3);
            statsGraph.stop(); //stop shift thread !
            consumer.removeGraphFromStatsGraphsArray(statsGraph); //remove graph from array of graphs        
            statsGraph = null;
        }
        while (BUFFER_REMOVE.size() > 0) {
            MyLabXYG statsGraph = BUFFER_REMOVE.pollFirst();
            //remove graph from body
            consumer.removeFromBodyN(statsGraph.getGraph(), 3);
            statsGraph.stop(); //stop shift thread !
            consumer.removeGraphFromStatsGraphsArray(statsGraph); //remove graph from array of graphs     
            statsGraph = null;
        }
    }

    /**
     * Polls every 30 ms until the graph reports its data complete. wait() releases the monitor, so
     * addForValidating can still add graphs meanwhile. An interrupt is only logged.
     */
    private synchronized void check(MyLabStatsXYG statsGraph) {
        //wait until filling data is finished
        while (!statsGraph.getAddDataFinished()) {
            try {
                wait(30);
            } catch (InterruptedException ex) {
                Logger.getLogger(GraphValidator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        //should be checked only on lab_graphs
        String title = statsGraph.getTitle();
        statsGraph.getParameter();
        MyGraphXY_IF myg = statsGraph.getMyGraphXY();

        // If no serie carries the title, the next line throws. run() catches that and disables the
        // validator.
        MySerie_IF ms = myg.getSerieNamedX(title);
        int nr_points_in_serie = ms.getAmmountOfPointsInSerie(); //check number of points in serie
        boolean b = ms.getIfAllPointsAreBelowOrEqualsZero();

        // Kept only if the serie has points and at least one is above zero, and the graphs were not
        // all removed while it was checked. Zero points, or points such as -1 and 0 only, lead to
        // removal.
        if (nr_points_in_serie > 0 && !b && !CLEARED) {
            //only those graphs will be kept in buffer !
            MyLabXYG labxyg = (MyLabXYG) statsGraph;
            BUFFER_REMOVE.add(labxyg);
        } else {
            MyXYG graph = (MyXYG) statsGraph;
            //remove graph from body
            consumer.removeFromBodyN(graph.getGraph(), 3);
            statsGraph.stop(); //stop shift thread !
            consumer.removeGraphFromStatsGraphsArray(statsGraph); //remove graph from array of graphs        
            statsGraph = null;
        }
    }

    @Override
    public void run() {
        //check buffer
        while (true) {
            synchronized (this) {
                try {
                    // No timeout: only notify() from addForValidating, or a spurious wakeup,
                    // resumes the loop. The buffer is checked again under this lock, so a graph
                    // added since the drain loop below found it empty is not left waiting.
                    if (BUFFER.isEmpty()) {
                        wait();
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(GraphValidator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            if (!BUFFER.isEmpty()) {
                while (BUFFER.size() > 0) {
                    try {
                        MyLabXYG labxyg;
                        // taken under the lock addForValidating adds under, so no half-added entry is seen
                        synchronized (this) {
                            labxyg = BUFFER.pollFirst();
                            CLEARED = false;
                        }
                        if (labxyg == null) { //emptied by removeAllLabGraphs meanwhile
                            break;
                        }
                        check(labxyg);
                    } catch (Exception ex) { //if an error occured, GraphValidator stops accepting graphs
                        Logger.getLogger(GraphValidator.class.getName()).log(Level.SEVERE, null, ex);
                        // Graphs still in BUFFER are left unchecked. The outer loop keeps waiting,
                        // but nothing new can be added.
                        ERROR_OCCURED = true; //turn-off validator
                        break;
                    }
                }
            }
        }
    }
}
