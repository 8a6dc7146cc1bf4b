package DEMO;

import TellaZa.NewBatchDetectorIF;

import ForSending.CSMessage;

import Server.Server_2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.Timer;

/**
 * A Swing timer calls actionPerformed every 10 s on the event thread. Each call compares the
 * recipe and batch last read by OPCReaderDemoS and notifies clients.
 */
public class NewBatchDetectorDemoS implements ActionListener, NewBatchDetectorIF {

    private Server_2 server;
    private String PREV_BATCH_ID = "";
    private String PREV_RECIPE_NAME = "";
    private boolean first_time = true;
    private HashMap<Integer, Integer> initial_send_list = new HashMap();
    private Timer timer;

    public NewBatchDetectorDemoS( Server_2 serv) {
        this.server = serv;
        this.timer = new Timer(10000, this);
        timer.start();
    }

    public void actionPerformed(ActionEvent e) {

        // The first tick only records the starting recipe, so it is not broadcast; clients get it
        // one by one in the loop below.
        if (first_time) {
            getIfRecipeChanged();
            first_time = false;
        }
        /*
         * działa na zasadzie synchronizacji (set1 - set2 - set1)
         */
        int[] ids = server.getAllClientIds();//set1
        // Each client id gets the current recipe once, on the first tick it is seen. Ids are never
        // removed, so a returning id gets nothing.
        for (int id : ids) {
            if (!initial_send_list.containsKey(id)) {//set2 zawiera wszystkie ids z set1
                initial_send_list.put(id, id);
                if (!PREV_RECIPE_NAME.isEmpty()) {
                    server.sendToClientWithGivenId(new CSMessage("recipe_changed", PREV_RECIPE_NAME), id);//set1 - set2 - jesli dodano jeden id do set1 to w pierwsyzm kroku wysyłane do niego są aktualne recipe
                }
            }
        }
        // A recipe change also stores the batch id, so a batch change in the same tick is not
        // announced separately.
        if (getIfRecipeChanged()) {
            server.sendToAllClients(new CSMessage("recipe_changed", PREV_RECIPE_NAME));
        } else if (getIfNewBatchArrived()) {//jesli pierwsze w if przejdzie to drugie już nie sprawdza
            server.sendToAllClients(new CSMessage("new_batch_arrived", PREV_RECIPE_NAME));
        }
    }

    /**
     * zwraca info o nowym recipe
     */
    private boolean getIfRecipeChanged() {
        if (!PREV_RECIPE_NAME.equals(OPCReaderDemoS.CURRENT_RECIPE)) {
            PREV_RECIPE_NAME = OPCReaderDemoS.CURRENT_RECIPE;
            PREV_BATCH_ID = OPCReaderDemoS.CURRENT_BATCH_ID;
            System.out.println("NewBatchDetectorDemo - RECIPE CHANGED = TRUE");
            KordinatorS.recipeOrBatchChanged();
            return true;
        } else {
            return false;
        }
    }

    /**
     * zwraca info o nowej ramce
     */
    private boolean getIfNewBatchArrived() {
        // A batch id of "0" never counts as a new batch.
        if (!PREV_BATCH_ID.equals(OPCReaderDemoS.CURRENT_BATCH_ID) && !OPCReaderDemoS.CURRENT_BATCH_ID.equals("0")) {
            PREV_BATCH_ID = OPCReaderDemoS.CURRENT_BATCH_ID;
            System.out.println("NewBatchDetectorDemo - BATCH CHANGED = TRUE");
            KordinatorS.recipeOrBatchChanged();
            return true;
        } else {
            return false;
        }
    }
}
