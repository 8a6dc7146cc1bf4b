package Server;

import TellaZa.NewBatchDetectorIF;

import ForSending.CSMessage;

import Interfaces.SqlLab;
import Interfaces.SqlMixContIF;

import SQL.SqlLabCompounds;
import SQL.SqlMixCont;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Timer;

import supplementary.GP;
import supplementary.HelpM;

/**
 * Watches the batches of one line in the MixCont database. A Swing timer calls actionPerformed
 * every 10 s; each call compares the line's latest batch and recipe with the ones last announced
 * and notifies the clients of the line.
 */
public class NewBatchDetector implements ActionListener, NewBatchDetectorIF {

    private Server_2 server;
    private int line_id;
    private int line_nr;
    private int PREV_BATCH_ID = 0;
    private String PREV_RECIPE_NAME = "";
    private boolean first_time = true;
    private HashMap<Integer, Integer> initial_send_list = new HashMap();
    private SqlMixContIF sql_mixcont;
    private Timer timer;

    public NewBatchDetector(Server_2 serv, int line_id) {
        this.server = serv;
        this.line_id = line_id;
        this.line_nr = HelpM.Get_Line_Nr_By_LineID(line_id);
        this.timer = new Timer(10000, this);
        timer.start();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        sql_mixcont = new SqlMixCont(line_nr);
        // The first tick only records the starting recipe; clients get it one by one below.
        if (first_time) {
            getIfRecipeChanged();
            first_time = false;
        }
        // Each client of this line gets the current recipe once, on the first tick it is seen there.
        for (int id : server.getAllClientIds()) {
            ClientConnection cc = server.getClientWithGivenID(id);
            if (cc != null && cc.getLineID() == line_id && !initial_send_list.containsKey(id)) {
                initial_send_list.put(id, id);
                if (!PREV_RECIPE_NAME.isEmpty()) {
                    server.sendToClientWithGivenId(new CSMessage("take_recipe_test_codes", getTestCodes()), id);
                    server.sendToClientWithGivenId(new CSMessage("recipe_changed", PREV_RECIPE_NAME), id);
                }
            }
        }
        // A recipe change also stores the batch id, so its batch is not announced separately.
        if (getIfRecipeChanged()) {
            server.sendToAllClientsOfNpmTypeWithGivenLineID(new CSMessage("take_recipe_test_codes", getTestCodes()), line_id);
            server.sendToAllClientsOfNpmTypeWithGivenLineID(new CSMessage("recipe_changed", PREV_RECIPE_NAME), line_id);
        } else if (getIfNewBatchArrived()) {
            server.sendToAllClientsOfNpmTypeWithGivenLineID(new CSMessage("new_batch_arrived", PREV_RECIPE_NAME), line_id);
        }
        try {
            sql_mixcont.close();
        } catch (SQLException ex) {
            Logger.getLogger(NewBatchDetector.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private boolean getIfRecipeChanged() {
        if (sql_mixcont.getIfRecipeChanged(PREV_RECIPE_NAME)) {
            PREV_RECIPE_NAME = sql_mixcont.getCurrRecipeName();
            PREV_BATCH_ID = sql_mixcont.getCurrBatchID();
            return true;
        }
        return false;
    }

    private boolean getIfNewBatchArrived() {
        int batch_id = sql_mixcont.getCurrBatchID();
        if (sql_mixcont.getIfNewBatchArrived(batch_id, PREV_BATCH_ID)) {
            PREV_BATCH_ID = batch_id;
            return true;
        }
        return false;
    }

    /**
     * The lab test codes of the current recipe, which the clients build their lab graphs from;
     * only compounds has the lab database.
     */
    private Object getTestCodes() {
        if (!GP.COMPANY_NAME.equals(GP.COMPANY_NAME_COMPOUNDS)) {
            return null;
        }
        SqlLab sql_lab = new SqlLabCompounds(line_nr);
        Object test_codes = sql_lab.getLabTestCodesRecipe(PREV_RECIPE_NAME);
        try {
            sql_lab.close();
        } catch (SQLException ex) {
            Logger.getLogger(NewBatchDetector.class.getName()).log(Level.SEVERE, null, ex);
        }
        return test_codes;
    }
}
