/*
 * Feeds ten statistical and ten lab batches straight into MyStatisticalXYG and MyLabXYG, then
 * checks the points drawn, the painted image of the lab graph and the highlight a mouse move
 * spreads to both graphs. Points are read through SpecialGraphsTest.points, which polls until a
 * serie holds the expected count, and y reads a point's private Y_VALUE by reflection. The last
 * part appends single batches to check that the value scale chosen first is kept, and builds a new
 * lab graph to check the scale limit.
 */
package XYG;

import static org.junit.Assert.*;

import ForSending.ParamList;
import ForSending.StatsParam;

import XYG.Basic.MyPointBasic;
import XYG.Interfaces.MyLabStatsXYG;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MyLabStatsXYGTest {

    @Test
    public void oneColouredPointPerBatchAndTheBatchHighlightedInBothGraphs() throws Exception {
        ArrayList<Object> stats = new ArrayList<>(), lab = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Batch 4 gets 900 against 100 to 109 for the others, so it is the one unusually big
            // value.
            String value = i == 4 ? "900" : "" + (100 + i);
            // The last argument is 1 for even batches and 2 for odd ones, matching the expected
            // WHITE for even and CYAN for odd batches.
            stats.add(new StatsParam(value, "R1", "O1", "" + i, "2024-01-01 10:00:00", i % 2 + 1));
            // Lab values are value, lower and upper limit joined by &, e.g. 1.24&1.1&1.4 for batch
            // 4.
            lab.add(new StatsParam("1.2" + i + "&1.1&1.4", "R1", "O1", "" + i, "2024-01-01 10:00:00", 1));
        }
        // An eleventh entry repeats batch 1, yet only ten points are expected.
        stats.add(new StatsParam("101", "R1", "O1", "1", "2024-01-01 10:00:00", 2));
        MyStatisticalXYG s = new MyStatisticalXYG(null, "cycleTime", "Cycle Time");
        MyLabXYG l = new MyLabXYG(null, "T7&LabTest", "T7");
        // as Consumer.recieved_processSetParamForGraph hands the reply over, before the workers wait
        s.setDataSet(new ParamList(stats, "cycleTime").getParameterSet());
        l.setDataSet(new ParamList(lab, "T7&LabTest").getParameterSet());
        List<MyPointBasic> sp = points(s, "Cycle Time", 10), lp = points(l, "T7", 10);

        assertEquals(10, sp.size());
        for (MyPointBasic p : sp) {
            int batch = Integer.parseInt(p.getPointInfo("batch"));
            assertEquals(batch % 2 == 0 ? Color.WHITE : Color.CYAN, p.getPointColor());
            // The big value's point is drawn larger, 16 against 9.
            assertEquals(batch == 4 ? 16 : 9, p.getPointDimenssion());
            assertEquals(batch == 4 ? "900" : null, p.getPointInfo("unordinary_big_value"));
        }

        // the lab limits 1.1 and 1.4 are drawn as red lines across the graph
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        JComponent lab_graph = (JComponent) l.getMyGraphXY();
        SwingUtilities.invokeAndWait(() -> {
            lab_graph.setSize(400, 300);
            lab_graph.paint(img.getGraphics());
        });
        int red_rows = 0;
        for (int y = 0; y < 300; y++) {
            int red = 0;
            // Only exact RED pixels count, so antialiased or other colours do not.
            for (int x = 0; x < 400; x++) if (img.getRGB(x, y) == Color.RED.getRGB()) red++;
            // A row counts as a line when over 300 of its 400 pixels are red; the expected 4 rows
            // cover both limit lines.
            if (red > 300) red_rows++;
        }
        assertEquals(4, red_rows);

        MyPointBasic moved_on = sp.get(2);
        // A mouse move at 2,2 inside the point turns it red and highlights the same batch in the
        // lab graph, and no other batch there.
        moved_on.dispatchEvent(new MouseEvent(moved_on, MouseEvent.MOUSE_MOVED, 0, 0, 2, 2, 0, false));
        assertTrue(moved_on.getHighlight());
        assertEquals(Color.RED, moved_on.getPointColor());
        for (MyPointBasic p : lp) {
            assertEquals(p.getPointInfo("batch").equals(moved_on.getPointInfo("batch")), p.getHighlight());
        }

        // a single batch appended keeps the scale of the points drawn, 100 and 1 here
        l.setDataSet(new ArrayList<>(List.of(new StatsParam("2&1&3", "R1", "O2", "10", "2024-01-01 11:00:00", 1))));
        // With scale 100, the value 2 becomes y 200.
        assertEquals(200, y(points(l, "T7", 11).get(10)));
        s.setDataSet(new ArrayList<>(List.of(new StatsParam("2.5", "R1", "O2", "10", "2024-01-01 11:00:00", 1))));
        // With scale 1, the value 2.5 becomes y 3, not 2.
        assertEquals(3, y(points(s, "Cycle Time", 11).get(10)));
        // more than nine decimals: the scale stops at ten to the ninth
        lab = new ArrayList<>(List.of(new StatsParam("1.12345678901&1.1&1.2", "R1", "O2", "11", "2024-01-01 12:00:00", 1),
                new StatsParam("1.1&1.1&1.2", "R1", "O2", "12", "2024-01-01 12:00:00", 1)));
        l = new MyLabXYG(null, "T8&LabTest", "T8");
        l.setDataSet(lab);
        // 1.12345678901 times ten to the ninth is 1123456789.01, kept as 1123456789.
        assertEquals(1123456789, y(points(l, "T8", 2).get(1)));
    }

    static List<MyPointBasic> points(MyLabStatsXYG graph, String serie, int n) throws InterruptedException {
        // Delegates to the polling lookup of SpecialGraphsTest on the graph inside this wrapper.
        return SpecialGraphsTest.points(graph.getMyGraphXY(), serie, n);
    }

    static int y(MyPointBasic p) throws Exception {
        Field y = MyPointBasic.class.getDeclaredField("Y_VALUE");
        y.setAccessible(true);
        return y.getInt(p);
    }
}
