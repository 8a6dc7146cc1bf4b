package XYG.Interfaces;

import java.util.ArrayList;

/**
 * A statistical or lab graph, fed by the replies to get_stats_param_x.
 */
public interface MyLabStatsXYG
{
    public String getParameter();

    public void setDataSet(ArrayList<Object> in_rs);

    public void go(String recipe, int batches_to_get);

    public boolean getAddDataFinished();

    public String getTitle();

    public MyGraphXY_IF getMyGraphXY();

    public void stop();
}
