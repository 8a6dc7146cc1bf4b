/*
 * Plots failure records as a scatter graph. Each record takes one x position. Each of its failures
 * whose value reaches that failure's threshold in the request's definitions map becomes a point in
 * that failure's row, and a record with none becomes a point in the "OK" row. initialize() must
 * run first, because it creates the graph that every later step uses. The first data set also
 * builds the series from its first record; a later set with more than one record clears all points
 * and rows and replots from x = 1, while a one-record set is appended. run() loops, waiting on
 * this object and then plotting the inherited dataSet field.
 */
package XYG;

import Client.Consumer;

import ForSending.FailureParam;

import PR.Interfaces.FailuresParamRequest;

import XYG.Basic.MyBasicXYG;
import XYG.Interfaces.BasicMenuXYG;
import XYG.Interfaces.MyPoint_IF;
import XYG.Interfaces.MySerie_IF;
import XYG.Interfaces.MySpecialXYG;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

import supplementary.GP;

public class MyFailuresXYG extends MyBasicXYG implements BasicMenuXYG, MySpecialXYG
{
    private Consumer consumer;
    private FailuresParamRequest failuresParamRequest;
    /**
     * Holds one row per series name, "OK" included, filled in order of first use by define_y.
     */
    private HashMap<String,Integer> yAxisMap = new HashMap<String, Integer>();
    /**
     * Stays true until the series are built, so a failed build is retried on the next call.
     */
    private boolean one_time = true;
    /**
     * Turns false once any data set has arrived, so the very first set is never cleared.
     */
    private boolean one_time_2 = true;
    /**
     * The next x position; it advances once per kept record, also across one-record appends.
     */
    private int x_index = 1;
    private int next_y;
    private int y_unit;
    
    public MyFailuresXYG(Consumer consumer, FailuresParamRequest fpr, String title)
    {
        super(title);
        this.consumer = consumer;
        failuresParamRequest = fpr;
    }
        
    @Override
    public void initialize()
    {
        my_graph_container = new MyGraphContainer(getTitle(), this);
        my_graph_container.setTitleSize(GP.SET_TITLE_SIZE, GP.SET_TITLE_BOLD);
        my_graph_container.setTitleColor(GP.SET_TITLE_COLOR);
        my_graph_container.setDefaultBorder();
        my_graph_container.setFootColor(GP.SET_FOOT_COLOR);
        my_graph_container.setHeadColor(GP.SET_HEAD_COLOR);
        my_xy_graph = new MyGraphXY(this, my_graph_container);
        my_graph_container.addGraph((JPanel)(my_xy_graph));
        my_xy_graph.setBackgroundColor(Color.DARK_GRAY);
        my_xy_graph.setGridColor(Color.YELLOW);
        my_xy_graph.setScaleXorYAxis(true, false);
        my_xy_graph.setMarkerColor(Color.white);

    }
    
    /**
     * Builds one series for "OK" and one per failure in the given record, named by the titles map
     * or "N/A" when untitled; points are later routed to a series by this name.
     */
    private void initialize2(FailureParam fp)
    {
        ArrayList<MySerie_IF> series_list = new ArrayList<MySerie_IF>();
        // for "OK" case
        serie_1 = new MySerie("OK");
        my_xy_graph.addSerie(serie_1);
        series_list.add(serie_1);
        PointHighLighter.addSerie(serie_1);
        
        for(FailureParam.Failure failure : fp.getFailures())
        {
            MySerie serie= new MySerie(failuresParamRequest.getTitlesMap().getProperty(failure.getFailureName(),"N/A"));
            my_xy_graph.addSerie(serie);
            series_list.add(serie);
            PointHighLighter.addSerie(serie);
        }
        for(MySerie_IF serie : series_list)
        {
            // The colour is looked up by the series title, not by the failure key.
            serie.setPointColor(failuresParamRequest.getColorMap().get(serie.getName()));
            serie.setDrawLines(false);
            serie.setPointThickness(1.4);
            serie.setPointHighLightColor(Color.RED);
        }
    }
    
    @Override
    public void addData(ArrayList<Object> dataSet)
    {
        if(dataSet==null)
            return;
        int failures = 0;
        int nR_failures = 0;
        boolean oneTime = true;
        // Series are built from record 0 only, before any point is added.
        if(one_time)
        {
            System.out.println("ONE TIME");
            try
            {
                FailureParam fp = (FailureParam) dataSet.get(0);
                initialize2(fp);
                one_time = false;
            }
            catch(Exception ex)
            {
                Logger.getLogger(MyFailuresXYG.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        
        // A one-record set skips the clear and is appended at the current x.
        if(dataSet.size()>1 && !one_time_2)
        {
            yAxisMap.clear();
            my_xy_graph.deleteAllPointsFromAllSeries();
            x_index = 1;
        }
        one_time_2 = false;
        // This map is local to the call, so duplicates are only skipped within one data set.
        HashMap<String, String> duplicity_check_map = new HashMap<String, String>(); 
        
        // Runs from the last record to the first, so after a clear the last record gets x = 1.
        for(int i=dataSet.size()-1; i>-1; i--)
        {
            failures = 0;
            FailureParam fp = (FailureParam) dataSet.get(i);
            // One row per failure kind, plus one for OK.
            nR_failures = fp.getFailures().size()+1;
            String order_batch_str = fp.getOrder()+";"+fp.getBatch();
            // A record whose "order;batch" string (for example "A;7" for order A and batch 7) was
            // already kept is skipped and uses no x position.
            if(duplicity_check_map.containsValue(order_batch_str))
                continue;
            
            duplicity_check_map.put(""+i, order_batch_str);
            // Row spacing is fixed from the first record kept while no row is handed out: 50
            // divided by the number of failure kinds plus one. For example, 4 kinds give a unit of
            // 10 and rows at 10, 20, 30 in order of first use; a record appended later goes on
            // from the next free row.
            if(oneTime && yAxisMap.isEmpty())
            {
                next_y = 50/nR_failures;
                y_unit = next_y;
                oneTime = false;
            }
            int y = 0;
            for(FailureParam.Failure f : fp.getFailures())
            {
                y = 0;
                // A value equal to the threshold counts as a failure.
                if(f.getValue_() >= failuresParamRequest.getFailuresDefinitionMap().get(f.getFailureName()))
                {
                    y = define_y(f.getFailureName());
                    MyPoint_IF point = new MyPoint(x_index, y);
                    //set params
                    point.setMode(fp.getMode());
                    point.addPointInfo("recipe", fp.getRecipe());
                    point.addPointInfo("order", fp.getOrder());
                    point.addPointInfo("batch", fp.getBatch());
                    point.addPointInfo("date", fp.getDate());
                    point.addPointInfo("mode", fp.getModeInText());
                    point.addPointInfo("failure_value", ""+f.getValue_());
                    my_xy_graph.addPointToSerie(point, failuresParamRequest.getTitlesMap().getProperty(f.getFailureName(),"N/A"));
                    failures++;
                }
            }
            // The OK point is added only when no failure reached its threshold.
            if(failures == 0)
            {
                // OK state
                y = define_y("OK");
                MyPoint point = new MyPoint(x_index, y);
                //set params
                point.setMode(fp.getMode());
                point.addPointInfo("recipe", fp.getRecipe());
                point.addPointInfo("order", fp.getOrder());
                point.addPointInfo("batch", fp.getBatch());
                point.addPointInfo("date", fp.getDate());
                point.addPointInfo("mode", fp.getModeInText());
                point.addPointInfo("failure_value", "N/A");
                my_xy_graph.addPointToSerie(point, "OK");
            }
            x_index++;
        }
    }
    
    /**
     * A new name takes next_y and moves it up one unit, while a known name keeps its row; rows
     * therefore survive one-record appends but are reset by a clear.
     */
    private int define_y(String failure_name)
    {
        if(!yAxisMap.containsKey(failure_name))
        {
            yAxisMap.put(failure_name, next_y);
            next_y+=y_unit;
        }
        return yAxisMap.get(failure_name);
    }
    
    @Override
    public void run()
    {
        // Each data set handed over redraws from the current dataSet field, also one handed over
        // while this thread is not waiting.
        while(true)
        {
            synchronized(this)
            {
                try
                {
                    // a data set handed over before this wait is plotted without one
                    if(!NEW_DATA_SET)
                        wait();
                }
                catch(InterruptedException ex)
                {
                    Logger.getLogger(MyFailuresXYG.class.getName()).log(Level.SEVERE, null, ex);
                }
                // Cleared before plotting, also after an interrupt, which is logged and then the
                // current dataSet is plotted anyway.
                NEW_DATA_SET = false;
            }
            addData(dataSet);
        }
    }
    
    @Override
    public String getParameter()
    {
        return "failures";
    }
    
    /**
     * This and the next two methods forward straight to the consumer.
     */
    @Override
    public void processGetStatsAndFailuresManualRequest(String recipe, int ammountOfRecord)
    {
        consumer.send_getStatsFailuresLabManualRequest(recipe, ammountOfRecord);
    }

    @Override
    public void setDefaultAmmountOfBatchesToBeShownForCurrRecipe(int ammountOfRecord)
    {
        consumer.setDefaultAmmountOfBatches(ammountOfRecord);
    }

    @Override
    public String getActualRecipe()
    {
        return consumer.getActualRecipe();
    }
}
