package XYG;

import XYG.Basic.MyPointBasic;
import XYG.Basic.MySerieBasic;
import XYG.Interfaces.MySerie_IF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Registry of the series of all graphs. When a point is highlighted, the points of the same order
 * and batch in the registered series are highlighted with it, so one batch can be followed across
 * the graphs. A serie leaves the registry with its graph.
 */
public class PointHighLighter
{
    private static final Set<MySerie_IF> SERIES = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    private static final ArrayList<MyPointBasic> HIGHLIGHTED = new ArrayList<>();

    public static void addSerie(MySerie_IF serie)
    {
        SERIES.add(serie);
    }

    /**
     * Switches off the points highlighted for the previous point, then highlights every other
     * point with the same "order" and "batch" info.
     */
    public static synchronized void highLightSameBatch(MyPointBasic point)
    {
        for (MyPointBasic p : HIGHLIGHTED)
            p.setHighlightOff();
        HIGHLIGHTED.clear();

        String order = point.getPointInfo("order");
        String batch = point.getPointInfo("batch");
        if (order == null || batch == null)
            return;

        synchronized (SERIES)
        {
            for (MySerie_IF serie : SERIES)
            {
                for (MyPointBasic p : ((MySerieBasic) serie).getPoints())
                {
                    if (p != point && order.equals(p.getPointInfo("order")) && batch.equals(p.getPointInfo("batch")))
                    {
                        p.setHighlight();
                        HIGHLIGHTED.add(p);
                    }
                }
            }
        }
    }
}
