package ZALLETIX;

import static org.junit.Assert.*;

import XYG.Basic.MyPointBasic;
import XYG.Basic.MySerieBasic;

import java.awt.Frame;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

import supplementary.WindowRobot;

public class MyCommonXYGTest {

    @Test
    public void demoCurvesGrowPointByPointInTheGraphWindow() throws Exception {
        MyCommonXYG.main(new String[0]);
        // the points are placed, then laid out, on the Swing thread
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });

        MyGraphXY_X graph = null;
        for (Frame f : Frame.getFrames()) {
            if ("Graph".equals(f.getTitle())) graph = WindowRobot.search(f, MyGraphXY_X.class, g -> true);
        }
        assertNotNull(graph);
        // the serie is named "Speed" and drawn into as "speed"
        List<MyPointBasic> speed = ((MySerieBasic) graph.getSerieNamedX("speed")).getPoints();
        List<MyPointBasic> torq = ((MySerieBasic) graph.getSerieNamedX("torq")).getPoints();
        assertEquals(7, speed.size());
        assertEquals(5, torq.size());
        assertEquals(12, graph.getComponentCount());
        for (int i = 1; i < speed.size(); i++) {
            assertTrue(speed.get(i).getX() > speed.get(i - 1).getX());
        }
        // 1588 is the top of the speed curve, 125 the bottom of the torque curve
        assertTrue(speed.get(3).getY() < speed.get(2).getY());
        assertTrue(torq.get(4).getY() > speed.get(0).getY());
    }
}
