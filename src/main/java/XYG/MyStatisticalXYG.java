/*
 * Plots one statistical parameter as a single scatter series, one point per order and batch.
 * initialize builds the graph and series that addData fills, so it must run first. addData picks a
 * power-of-ten scale, averages the scaled values and gives the scale to the graph. It then adds
 * points from last record to first, capping values above three times the average and marking order
 * changes. go and the public methods pass requests to the consumer.
 */
package XYG;

import Client.Consumer;

import ForSending.StatsParam;

import XYG.Basic.MyBasicXYG;
import XYG.Interfaces.BasicMenuXYG;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;

import supplementary.GP;
import supplementary.HelpM;

public class MyStatisticalXYG extends MyBasicXYG implements BasicMenuXYG
{
    // CLASS FIELDS \\
    private Consumer consumer;
    /**
     * Order of the last plotted point, kept across calls.
     */
    private String order = "";
    /**
     * Scale applied to every value. It starts at 1 and is kept so a single appended record uses
     * the scale of the points already drawn.
     */
    private int max_coeff = 1;

    // CONSTRUCTOR \\
    public MyStatisticalXYG(Consumer consumer, String parameter, String title)
    {
        super(parameter, title);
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
        my_graph_container.addGraph((JPanel) my_xy_graph);

        // INITIALIZE SERIE_1
        serie_1 = new MySerie(getTitle());
        serie_1.setPointColor(Color.CYAN);
        my_xy_graph.addSerie(serie_1);
        PointHighLighter.addSerie(serie_1);

        // SET COLORS OF WHOLE GRAPH
        my_xy_graph.setBackgroundColor(Color.DARK_GRAY);
        my_xy_graph.setGridColor(Color.YELLOW);
        my_xy_graph.setScaleXYaxis(true);
        my_xy_graph.setMarkerColor(Color.white);
        
        // SPECIAL SERIE 1 SETTINGS
        serie_1.setDrawLines(false);
        serie_1.setPointThickness(1.5);
        serie_1.setPointHighLightColor(Color.red);
    }

    @Override
    public void addData(ArrayList<Object> dataset)
    {
        double act_value = -1;
        
        // Several records replace the drawn points; a single record is added to them.
        if(dataset.size() > 1)
            my_xy_graph.deleteAllPointsFromSerie(getTitle());
        
 
        // FIND AVERAGE
        double sum_all_values = 0;
        double average = 0;
        int devide_with = 0;
        // The scale is found first so the average and the points use the same one. A single
        // record appended to the points drawn keeps their scale.
        if(dataset.size() > 1 || serie_1.getAmmountOfPointsInSerie() == 0)
            max_coeff = findMaxCoeff(dataset);
        for(Object o : dataset)
        {
            StatsParam ps = (StatsParam) o;

            act_value = HelpM.parseDouble(ps.getValue()) * max_coeff;
            // Only scaled values strictly between 0 and 3000 enter the average. With none, the
            // average is NaN and no point is capped.
            if(act_value > 0 && act_value < 3000)
            {
                sum_all_values += act_value;
                devide_with++;
            }
        }

        average = sum_all_values / devide_with;
        // -|-|-|-|-|-|-

        
        // FOR PREVENTION AGAINST DUPLICITY
        HashMap <String, String> duplicity_check_map = new HashMap <>();
        
        // PARSE DATASET AND CREATE POINT
        my_xy_graph.setMyStatisticalXygCoeff(max_coeff);
        // The loop walks from last record to first, so where records share an order and batch,
        // only the one nearest the end is plotted.
        for (int i = dataset.size() - 1; i > -1; i--)
        {
            StatsParam ps = (StatsParam) dataset.get(i);
            
            act_value = HelpM.parseDouble(ps.getValue()) * max_coeff;
            // Rounded after scaling, so the value is whole before the int cast; for example, 0.5
            // with scale 10 becomes 5.
            act_value = Math.round(act_value);
            if(act_value > 100 && PARAMETER.equals("finalRamPosition"))
                System.out.println("");
            
            if(act_value == 16000)
                act_value = -2;

            // DUPLICITY CHECK
            String order_batch_str = ps.getOrder() + ";" + ps.getBatchNr();
            if (!duplicity_check_map.containsValue(order_batch_str))
            {
                duplicity_check_map.put("" + i, order_batch_str);
                MyPoint point = null;

                // A value over three times the average is drawn at that cap with a larger marker,
                // and its real value is kept in the point info; an average of 200 caps at 600.
                double ex_value = average * 3;
                if(act_value > ex_value)
                {
                    point = new MyPoint((int) ex_value);
                    point.setMode(ps.getMode());
                    point.setPointDimenssion(16);
                    point.addPointInfo("unordinary_big_value", "" + (int)act_value);
                }
                else
                {
                    point = new MyPoint((int) act_value);
                    point.setMode(ps.getMode());
                }
                
                // MARK NEW ORDER
                if(!order.equals(ps.getOrder()))
                {
                    // The first point of a call is compared with the last order of the previous
                    // call.
                    point.setNewOrder(true);
                    order = ps.getOrder();
                    point.addPointInfo("new_order", "true");
                }   

                point.setPointSpecialColor(true);
                if(ps.getMode() == 1)
                    point.setPointColor(Color.WHITE);
                else
                    point.setPointColor(Color.CYAN);

                point.addPointInfo("recipe", ps.getRecipe());
                point.addPointInfo("order", ps.getOrder());
                point.addPointInfo("batch", ps.getBatchNr());
                point.addPointInfo("date", ps.getDatum());
                point.addPointInfo("mode", ps.getModeInText());

                my_xy_graph.addPointToSerie(point, getTitle());
            }
        }
    }

    
    //  PRIVATE METHODS \\
    // FIND MAX COEF
    private int findMaxCoeff(ArrayList<Object> dataset)
    {
        // Returns 1 at once if any rounded value exceeds 10, or once more than ten values exceed
        // 5. Otherwise it returns the largest scale any value needs. Values are checked in order,
        // so a scale found earlier is dropped: 0.5 then 12 gives 1, not 10. An empty set returns
        // 0.
        int max = 0, temp = 0, flag = 0;
        double act_value = -1;
        for (Object o : dataset)
        {
            StatsParam ps = (StatsParam) o;
            
            act_value = HelpM.parseDouble(ps.getValue());
            act_value = HelpM.roundDouble(act_value);
            
            if(act_value > 10)
                return 1;
            
            if(act_value > 5)
                flag++;
            
            if(flag > 10)
                return 1;
            
            temp = findCoeff(act_value);
            if (temp > max)
                max = temp;
        }
        return max;
    }
    
    // FIND COEF (POWER OF TEN THAT MAKES THE VALUE WHOLE, AT MOST 10 STEPS)
    private int findCoeff(double value)
    {
        // Zero and negative values need no scale.
        if (value <= 0)
            return 1;
        int temp = 1;
        for (int i = 0; i < 10; i++) 
        {
            // The remainder is 0 once value has no fractional part; 0.25 passes 2.5 and stops at
            // 25, giving 100.
            if (((1 * 1000 * 1000) - value) % 1 == 0)
                break;
            value *= 10;
            temp *= 10;
        }
        return temp;
    }
    // -|-|-|-|-|-|-

    // GO
    @Override
    public void go(String recipe, int batches_to_get)
    {
        // Requests this graph's parameter for the recipe and batch count.
        consumer.send_GetParam(recipe, getParameter(), batches_to_get);
    }
    
    // PUBLIC METHODS \\
    // GO GET STATS AND FAILURES MANUAL REQUEST
    public void processGetStatsAndFailuresManualRequest(String recipe, int ammountOfRecord)
    {
        // Hands the recipe and record count to the consumer.
        consumer.send_getStatsFailuresLabManualRequest(recipe, ammountOfRecord);
    }
    // AMMOUNT_OF_RECORR
    public void setDefaultAmmountOfBatchesToBeShownForCurrRecipe(int ammountOfRecord)
    {
        consumer.setDefaultAmmountOfBatches(ammountOfRecord);
    }
    // ACTUAL RECIPE
    public String getActualRecipe()
    {
        return consumer.getActualRecipe();
    }
}
