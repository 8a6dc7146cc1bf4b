/*
 * Plots material lots as rows of points: each distinct lot gets its own series and a fixed y
 * level, and each record moves one step along x. A background loop in run waits until a new data
 * set is flagged, then calls addData. addData rebuilds the series, places each record and tags it
 * with the order and batch whose statistics date lies nearest the material's scan date. Those
 * statistics come from the consumer and are polled for up to about five seconds per record.
 * Colors, lot rows and the x position live in fields that addData only partly resets.
 */
package XYG;

import Client.Consumer;

import ForSending.MaterialParam;
import ForSending.StatsParam;

import XYG.Basic.MyBasicXYG;
import XYG.Interfaces.MySpecialXYG;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

import supplementary.GP;
import supplementary.HelpM;

public class MyMaterialsXYG extends MyBasicXYG implements MySpecialXYG
{
    private Consumer consumer;
    /**
     * nr_series is the lot count of the current set. flag_1 is the color cursor, which keeps
     * advancing across rebuilds.
     */
    private int nr_series = 0, flag_1 = 0;
    /**
     * Order and batch last found by findNearestDateTo, written onto every point that follows.
     */
    private String order = "", batch = "";
    /**
     * Becomes false after the first addData, so only the first call skips the reset of rows and x
     * position.
     */
    private boolean one_time = true;
    /**
     * Maps lot name to y level. It is kept for single-record calls, so an appended point lands on
     * its lot's existing row.
     */
    private HashMap < String, Integer> yAxisMap = new HashMap<>();
    /**
     * x_index is the next x position, next_y is the level the next new lot gets, and y_step is the
     * gap between levels.
     */
    private int x_index = 1, next_y, y_step;
    
    // CONSTRUCTOR \\
    public MyMaterialsXYG(Consumer consumer, String title)
    {
        super(title);
        this.consumer = consumer;
    }

    // OVERRIDEN METHODS \\
    @Override
    public void initialize()
    {
         // INITIALIZE MY_GRAPH_CONTAINER
        my_graph_container = new MyGraphContainer(getTitle(), this);
        my_graph_container.setTitleSize(GP.SET_TITLE_SIZE, GP.SET_TITLE_BOLD);
        my_graph_container.setTitleColor(GP.SET_TITLE_COLOR);
        my_graph_container.setDefaultBorder();
        my_graph_container.setFootColor(GP.SET_FOOT_COLOR);
        my_graph_container.setHeadColor(GP.SET_HEAD_COLOR);

        // INITIALIZE MY_XY_GRAPH
        my_xy_graph = new MyGraphXY(this, my_graph_container);
        my_graph_container.addGraph((JPanel)my_xy_graph);

        // SET COLORS OF WHOLE GRAPH
        my_xy_graph.setBackgroundColor(Color.DARK_GRAY);
        my_xy_graph.setGridColor(Color.YELLOW);
        my_xy_graph.setScaleXorYAxis(true, false);
        my_xy_graph.setMarkerColor(Color.white);
    }
    
    /**
     * Removes every point and series, then creates one series per distinct lot, named after it, so
     * addData can add points by lot name.
     */
    private void initialize2(ArrayList<Object>dataSet)
    {
        my_xy_graph.deleteAllPointsFromAllSeries();
        my_xy_graph.deleteAllSeries();
        
        ArrayList<MySerie> series_list = new ArrayList <>();
        ArrayList <String> filtered_list = filterSet(dataSet);
        nr_series = filtered_list.size();
        
        // ADDING SERIES TO MY_XY_GRAPH
        for(String lot : filtered_list)
        {
            MySerie serie = new MySerie(lot);
            my_xy_graph.addSerie(serie);
            series_list.add(serie);
        }
        
        // SOME SPECIAL SETUP
        for(MySerie serie : series_list)
        {
            serie.setPointColor(switchColor());
            serie.setDrawLines(false);
            serie.setPointThickness(1.4);
            serie.setPointHighLightColor(Color.RED);
        }
    }

    // SWITCH COLOR \\
    private Color switchColor()
    {
        // Cycles 1 to 4, giving blue, yellow, white and magenta in turn; the fifth series starts
        // again at blue.
        flag_1++;
        if(flag_1 == 5)
            flag_1 = 1;
        if(flag_1 == 1)
            return Color.BLUE;
        else if(flag_1 == 2)
            return Color.YELLOW;
        else if (flag_1 == 3)
            return Color.WHITE;
        else if (flag_1 == 4)
            return Color.MAGENTA;
        else    
            return Color.RED;
    }
    
    private ArrayList<String> filterSet(ArrayList<Object> dataSet)
    {
        // Lot names are collected as map keys to drop duplicates, so the list follows the map's
        // iteration order, not the data's.
        HashMap <String, String> tempMap = new HashMap<>();
        ArrayList <String> listToReturn = new ArrayList<>();
        
        for(Object object : dataSet)
        {
            MaterialParam mp = (MaterialParam) object;
            tempMap.put(mp.getLot(), mp.getLot());
        }
        
        Set set = tempMap.keySet();
        Iterator it = set.iterator();
        
        while(it.hasNext())
        {
            listToReturn.add((String)it.next());
        }
        
        return listToReturn;
    }
    
    @Override
    public void addData(ArrayList<Object>dataSet)
    {
        if(dataSet == null)
            return;
        
        boolean oneTime = true;
        // Runs on every call, so the series always match the lots of this set even when it holds
        // one record.
        initialize2(dataSet);
        MyPoint point;
        
        // IF MORE THAN ONE GRAPH TO DRAW, DELETE PREVIOS
        if(dataSet.size() > 1 && !one_time)
        {
            // Several records redraw from scratch: lot rows are reassigned and x starts again at
            // 1. A single record, or the first call, keeps the counters.
            yAxisMap.clear();
            my_xy_graph.deleteAllPointsFromAllSeries();
            x_index = 1;
        }
        one_time = false;
        
        // DISPLAYING POINTS
        for(int i = dataSet.size() - 1; i > -1; i--)
        {
            MaterialParam mp = (MaterialParam) dataSet.get(i);
            
            // DEFINING ORDER AND BATCH
            ArrayList <Object> ds = consumer.getDatasetForMyMaterialsXYG();
            // Returning here keeps the points already added and drops the rest of the set when no
            // statistics arrive.
            if(! defineOrderBatch(ds, mp))
                return;
            ds = null;
                
            // Y STEP FROM AMMOUNT_OF_SERIES
            if (oneTime)
            {
                // Levels come from 50 divided by the lot count, using integer division; three lots
                // give 16, so rows sit at 16, 32 and 48. nr_series is at least 1 here because the
                // set holds a record.
                next_y = (50 / nr_series);
                y_step = next_y;
                oneTime = false;
            }
            
            int y = 0;
            
            y = define_y(mp.getLot());
            
            // Each record moves one step right, whatever its lot.
            point = new MyPoint(x_index, y);
            // ADD INFO
            point.addPointInfo("order", order);
            point.addPointInfo("batch", batch);
            point.addPointInfo("lot", mp.getLot());
            point.addPointInfo("part", mp.getPart());
            point.addPointInfo("date scan", HelpM.millisToDateConverter(mp.getScanDate()));
            point.addPointInfo("date recieve",HelpM.millisToDateConverter(mp.getDateRecieve()));
            
            my_xy_graph.addPointToSerie(point, mp.getLot());
            x_index++;
        }   
    }
    
    private int define_y(String failure_name)
    {
        // A lot seen for the first time takes the current level and moves the level up one step;
        // later records of that lot reuse its level.
        if (!yAxisMap.containsKey(failure_name))
        {
            yAxisMap.put(failure_name, next_y);
            next_y += y_step;
        }
            
        return yAxisMap.get(failure_name);
    }
    
    private boolean defineOrderBatch(ArrayList<Object> dataSet, MaterialParam act_material_param)
    {
        // Polls the consumer while the list is null, waiting 500 ms each time. After ten waits,
        // about five seconds, it gives up and returns false.
        int times = 0;
        
        // SPAN UNTIL dataSet != NULL
        while(dataSet == null)
        {
            if(times == 10)
                return false;
            
            // wait needs this object's monitor; without it Java throws
            // IllegalMonitorStateException.
            synchronized(this)
            {
                try
                {
                    wait(500);
                }
                catch (InterruptedException ex)
                {
                    Logger.getLogger(MyMaterialsXYG.class.getName()).log(Level.SEVERE, null, ex);
                }
                times++;
            }
            dataSet = consumer.getDatasetForMyMaterialsXYG();
        }

        // Its returned date is not used; the call matters for the order and batch it stores.
        findNearestDateTo(dataSet, act_material_param);
        
        return true;
    }
    
    private long findNearestDateTo(ArrayList<Object> dataSet, MaterialParam act_material_param)
    {
        long nearest_date = 0, diff_temp = 0, diff_min = Long.MAX_VALUE;

        for(Object object : dataSet)
        {
            StatsParam sp = (StatsParam) object;
            long date = Long.parseLong(act_material_param.getScanDate());
            long date_temp = HelpM.dateToMillisConverter(sp.getDatum(), "yyyy-MM-dd HH:mm:ss");

            // The scan date is read as milliseconds, and each statistics date is parsed with the
            // 'yyyy-MM-dd HH:mm:ss' pattern. Only a strictly smaller gap replaces the best, so on
            // a tie the earlier record is kept. An empty list leaves order and batch unchanged.
            diff_temp = Math.abs(date - date_temp);
            if(diff_temp < diff_min)
            {
                diff_min = diff_temp;
                nearest_date = date_temp;
                this.order = sp.getOrder();
                this.batch = sp.getBatchNr();
            }
        }
        return nearest_date;
    }
            
            
    
    // OTHER METHOD \\
    public void showAnotherAmountOfRecords(int nr_records)
    {
        // Passes the requested record count to the consumer.
        consumer.send_updateSpecialGraphs(new Integer(nr_records));
    }
    
    @Override
    public String getParameter()
    {
        // The title serves as the parameter name.
        return getTitle();
    }
    
    @Override
    public void run()
    {
        while(true)
        {
            // wait releases this object's monitor until notified, and the flag is cleared before
            // the synchronized block is left.
            synchronized(this)
            {
                try
                {
                    // a data set handed over before this wait is plotted without one
                    if(!NEW_DATA_SET)
                        wait();
                }
                catch (InterruptedException ex)
                {
                    Logger.getLogger(MyMaterialsXYG.class.getName()).log(Level.SEVERE, null, ex);
                }
                NEW_DATA_SET = false;
            }

            // Only a non-empty set whose first element is a MaterialParam is plotted; anything
            // else is discarded by clearing dataSet.
            if (!dataSet.isEmpty() && dataSet.get(0) instanceof MaterialParam)
                addData(dataSet);
            else
                dataSet = null;
        }
    }
}
