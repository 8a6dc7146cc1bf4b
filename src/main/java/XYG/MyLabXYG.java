/*
 * Plots lab results for one parameter as a single scatter series, where each record's value string
 * holds the measured value, the lower limit and the upper limit separated by '&'. initialize must
 * run before addData, since addData fills the graph and series it builds. addData finds one
 * power-of-ten scale for the set, averages the scaled values, then adds one point per order and
 * batch, capping outliers and marking order changes. The remaining methods pass requests to the
 * consumer.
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

public class MyLabXYG extends MyBasicXYG implements BasicMenuXYG
{
    // CLASS FIELDS \\
    private Consumer consumer;
    /**
     * Power of ten applied to values and limits; it is kept between calls so a single appended
     * record reuses the scale of the points already drawn.
     */
    private int max_coeff;
    /**
     * Order of the last plotted point; it is kept across calls, so a point is marked as a new
     * order only where the order changes.
     */
    private String order = "";

    // CONSTRUCTOR \\
    public MyLabXYG(Consumer consumer, String parameter, String title)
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
        double lab_low_lim = -1, lab_upp_lim = -1;

        // A set of several records replaces the drawn points; a single record is appended to them.
        if(dataset.size() > 1)
            my_xy_graph.deleteAllPointsFromSerie(getTitle());

        // FIND AVERAGE
        double sum_all_values = 0;
        double average = 0;
        int devide_with = 0;
        // Computed once over the whole set so values and limits share one scale. A single record
        // appended to the points drawn keeps their scale.
        if(dataset.size() > 1 || serie_1.getAmmountOfPointsInSerie() == 0)
            max_coeff = findMaxCoeff(dataset);
        for(Object o : dataset)
        {
            StatsParam ps = (StatsParam) o;

            String[] strArr = ps.getValue().split("&");

            // Only the first field, the measured value, enters the average.
            act_value = HelpM.parseDouble(strArr[0]) * max_coeff;

            // Only scaled values strictly between 0 and 10000 count. If none do, 0/0 makes the
            // average NaN, the cap test below is never true and every point is drawn at its own
            // value.
            if(act_value > 0 && act_value < 10000)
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
        for (int i = dataset.size() - 1; i > -1; i--)
        {
            // The loop walks from last record to first. Where records share an order and batch,
            // the one nearest the end is plotted and the earlier ones are skipped.
            StatsParam ps = (StatsParam) dataset.get(i);

            String[] strArr = ps.getValue().split("&");

            lab_low_lim = HelpM.parseDouble(strArr[1]);
            lab_upp_lim = HelpM.parseDouble(strArr[2]);

            act_value = HelpM.parseDouble(strArr[0]) * max_coeff;
            lab_low_lim = lab_low_lim * max_coeff;
            lab_upp_lim = lab_upp_lim * max_coeff;
            
            // This runs for every record, so the limits left on the graph are those of index 0,
            // the record processed last.
            my_xy_graph.setLimits(lab_low_lim, lab_upp_lim, max_coeff);

            // DUPLICITY CHECK
            String order_batch_str = ps.getOrder() + ";" + ps.getBatchNr();
            // The order and batch are joined with ';'. The map values are what is searched; the
            // index keys are never looked up.
            if (!duplicity_check_map.containsValue(order_batch_str))
            {
                duplicity_check_map.put("" + i, order_batch_str);
                MyPoint point = null;

                // Values above three times the average are drawn at the cap with a larger marker,
                // and the real scaled value goes into the point info. For example, an average of
                // 40 caps at 120, so 500 is drawn at 120.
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
                    // The first point of a call also gets this mark when its order differs from
                    // the last order plotted in the previous call.
                    point.setNewOrder(true);
                    order = ps.getOrder();
                    point.addPointInfo("new_order", "true");
                }   

                point.setPointSpecialColor(true);
                if(ps.getMode() == 1)
                    point.setPointColor(Color.WHITE);
                else
                    point.setPointColor(Color.CYAN);

                // Limits are divided back by the scale so the info shows them in the record's own
                // units; for example, 75 with scale 100 gives 0.75.
                point.addPointInfo("limit_max", "" + lab_upp_lim/max_coeff);
                point.addPointInfo("limit_min", "" + lab_low_lim/max_coeff);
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
        // Takes the largest scale needed by any value or limit in the set, so all three become
        // whole numbers together. Each findCoeff result is at least 1, so only an empty set
        // returns 0.
        int max = 0, temp = 0;
        for(Object o : dataset)
        {
            StatsParam ps = (StatsParam) o;

            String[] strArr = ps.getValue().split("&");

            temp = findCoeff(strArr[0]);
            if(temp > max)
                max = temp;
            temp = findCoeff(strArr[1]);
            if(temp > max)
                max = temp;
            temp = findCoeff(strArr[2]);
            if(temp > max)
                max = temp;
        }
        return max;
    }

    // FIND COEF (POWER OF TEN THAT MAKES THE VALUE WHOLE, AT MOST 9 STEPS)
    private int findCoeff(String result)
    {
        double x = 0;
        
        try
        {
             x = Double.parseDouble(result);
        }
        catch (Exception ex)
        {
            x = 0;
        }
        
        // Unparsable text and zero or negative values need no scale and give 1.
        if(x <= 0)
            return 1;
        int temp = 1;
        // at most ten to the ninth, the largest power of ten an int holds
        for (int i = 0; i < 9; i++)
        {
            // (1000000 - x) % 1 is 0 exactly when x has no fractional part. For example, 0.25
            // becomes 2.5 and then 25, returning 100.
            if(((1 * 1000 * 1000) - x) % 1 == 0)
                break;
            x *= 10;
            temp *= 10;
        }
        return temp;
    }
    // -|-|-|-|-|-|-
    
    // PUBLIC METHODS \\
    // GO GET STATS AND FAILURES MANUAL REQUEST
    public void processGetStatsAndFailuresManualRequest(String recipe, int ammountOfRecord)
    {
        // Hands the recipe and record count unchanged to the consumer.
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
    
    
    @Override
    public void go(String recipe, int batches_to_get)
    {
        // Asks the consumer for the given number of batches of this graph's parameter under the
        // recipe.
        consumer.send_GetParam(recipe, PARAMETER, batches_to_get);
    }

}
