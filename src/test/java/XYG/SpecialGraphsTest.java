/*
 * Drives a Consumer whose Client_2 records the commands it would send, and checks the special
 * graph container in body 2 of the open DisplayM window while its failures, materials and events
 * views are swapped through the header popup. The second test builds a MyFailuresXYG whose titles
 * map lacks ramPositionFailure and appends batches one at a time. points polls a serie until it
 * holds the expected number of points, for up to about five seconds, since points appear off the
 * test thread.
 */
package XYG;

import static org.junit.Assert.*;

import Client.Client_2;
import Client.Consumer;

import ForSending.CSMessage;
import ForSending.FailureParam;
import ForSending.MaterialParam;
import ForSending.ParamList;
import ForSending.StatsParam;

import PR.Compounds.FAILURES_PARAM_REQUEST_COMPOUNDS;

import Visualisation.ComponentsA.DisplayM;
import Visualisation.ComponentsC.JMenuItemP;

import XYG.Basic.MyPointBasic;
import XYG.Basic.MySerieBasic;
import XYG.Interfaces.MyGraphXY_IF;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

import supplementary.HelpM;
import supplementary.WindowRobot;

public class SpecialGraphsTest {

    /**
     * Commands of every message the Consumer tried to send, in order; the tests check the last one
     * after a view swap.
     */
    private final ArrayList<String> sent = new ArrayList<>();
    /**
     * Body 2's label in the DisplayM window; special finds the graph container from it.
     */
    private JLabel body2;

    @Test
    public void failureAndLotRowsTheHeaderSwapAndTheEventsOfAFailuresReply() throws Exception {
        Consumer c = new Consumer(new Client_2("localhost", 0, 1) {
            @Override
            public void queMessageSend(CSMessage msg) {
                sent.add(msg.getCommando());
            }
        });
        ArrayList<Object> failures = new ArrayList<>(), stats = new ArrayList<>(), materials = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Batch dates one minute apart, 10:00 to 10:05.
            String date = "2024-01-01 10:0" + i + ":00";
            FailureParam fp = new FailureParam("" + i, 1, "R1", "O1", "" + i, date);
            fp.addFailure("ramPositionFailure", "0");
            // Batch 2 has a motor stop and batch 4 a signal distortion of 15; the other four
            // batches are OK.
            fp.addFailure("motorStopFailure", i == 2 ? "1" : "0");
            fp.addFailure("signalDistortionFailure", i == 4 ? "15" : "0");
            fp.addFailure("slidingFailure", "0");
            failures.add(fp);
            stats.add(new StatsParam("100", "R1", "O1", "" + i, date, 1));
            // Lots alternate LOT0 and LOT1 by batch, each with its batch date in milliseconds.
            materials.add(new MaterialParam("LOT" + i % 2, "P", "0", "" + HelpM.dateToMillisConverter(date, "yyyy-MM-dd HH:mm:ss")));
        }
        // Keeps body 2 of the DisplayM frame and shows it on the event thread before any reply is
        // handed over.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof DisplayM) {
                body2 = (JLabel) ((DisplayM) f).getBodyMap().get(2);
                SwingUtilities.invokeAndWait(() -> ((DisplayM) f).changeToBodyN(2));
            }
        }

        c.recieved_Failures_Materials_Data(new ParamList(failures));
        MyGraphXY_IF graph = ((MyFailuresXYG) special().getPARENT()).getMyGraphXY();
        // Four OK batches, one motor stop and one signal distortion give the three series checked.
        assertEquals(4, points(graph, "OK", 4).size());
        assertEquals("2", points(graph, "MOTOR STOP", 1).get(0).getPointInfo("batch"));
        assertEquals("4", points(graph, "SIGNAL DISTORTION", 1).get(0).getPointInfo("batch"));

        replaceWith("Materials");
        // Swapping in the materials view sends a materials request.
        assertEquals("get_materials", sent.get(sent.size() - 1));
        // a recipe without scans, then lots that come before the batches they are matched with
        c.recieved_Failures_Materials_Data(new ParamList(new ArrayList<>()));
        // The pauses let each reply be handled before the next; the batch statistics come last, so
        // the lots must wait for the batches they are matched with.
        Thread.sleep(500);
        c.recieved_Failures_Materials_Data(new ParamList(materials));
        Thread.sleep(1000);
        c.recieved_processSetParamForGraph(new ParamList(stats, "cycleTime"));
        graph = ((MyMaterialsXYG) special().getPARENT()).getMyGraphXY();
        // LOT1 belongs to the odd batches 1, 3 and 5, LOT0 to 0, 2 and 4.
        assertEquals("5", points(graph, "LOT1", 3).get(0).getPointInfo("batch"));
        assertEquals(3, points(graph, "LOT0", 3).size());

        replaceWith("Events");
        c.recieved_Failures_Materials_Data(new ParamList(failures));
        JList<?> events = WindowRobot.search(special().CONTAINER, JList.class, l -> true);
        // Two events for the two failing batches, the first being batch 2's motor stop.
        assertEquals(2, events.getModel().getSize());
        assertEquals("O: O1 | B: 2 | motorStopFailure | ", ((supplementary.MyInfoPanelEntry) events.getModel().getElementAt(0)).getMessage());

        replaceWith("Failures");
        // Swapping back to failures sends a new failures request.
        assertEquals("get_failures_batch_x", sent.get(sent.size() - 1));
    }

    private MyGraphContainer special() {
        // The last child of body 2, then its first child, is the header, whose first mouse
        // listener is the MyGraphContainer.
        Container head = (Container) ((Container) body2.getComponent(body2.getComponentCount() - 1)).getComponent(0);
        return (MyGraphContainer) head.getMouseListeners()[0];
    }

    // the header's popup, as the user picks its item
    private void replaceWith(String title) throws Exception {
        MyGraphContainer container = special();
        SwingUtilities.invokeAndWait(() -> {
            // Press and release at 5,5 on the header open the popup, whose items are then matched
            // by text.
            container.mousePressed(new MouseEvent(container.head, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
            container.mouseReleased(new MouseEvent(container.head, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
            for (Component item : container.popup.getComponents()) {
                if (((JMenuItemP) item).getText().equals("Replace with " + title))
                    container.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, ""));
            }
            // The popup is hidden so it does not stay open for the next swap.
            container.popup.setVisible(false);
        });
    }

    @Test
    public void anAppendedBatchTakesTheNextFreeRowAndAFailureWithoutTitleTheNARow() throws Exception {
        MyFailuresXYG f = new MyFailuresXYG(null, new FAILURES_PARAM_REQUEST_COMPOUNDS() {
            @Override
            public Properties getTitlesMap() {
                // The titles map is cloned before ramPositionFailure is removed, so the map super
                // returns keeps that entry.
                Properties titles = (Properties) super.getTitlesMap().clone();
                titles.remove("ramPositionFailure");
                return titles;
            }
        }, "Failures");
        // Batches 0 and 2 are OK; batch 1's motor stop is the remaining point.
        f.setDataSet(new ArrayList<>(List.of(batch(0, "", ""), batch(1, "motorStopFailure", "1"), batch(2, "", ""))));
        MyGraphXY_IF graph = f.getMyGraphXY();
        assertEquals(2, points(graph, "OK", 2).size());
        f.setDataSet(new ArrayList<>(List.of(batch(3, "slidingFailure", "30"))));
        // The sliding value 30 becomes the point's y of 30.
        assertEquals(30, MyLabStatsXYGTest.y(points(graph, "SLIDING", 1).get(0)));
        f.setDataSet(new ArrayList<>(List.of(batch(4, "ramPositionFailure", "5"))));
        // ramPositionFailure has no title, so batch 4 goes to the N/A serie, expected at y 40.
        assertEquals(40, MyLabStatsXYGTest.y(points(graph, "N/A", 1).get(0)));
    }

    private static FailureParam batch(int nr, String failing, String value) {
        FailureParam fp = new FailureParam("" + nr, 1, "R1", "O1", "" + nr, "2024-01-01 10:00:00");
        // Every requested failure name gets 0 except the failing one, which gets the value given.
        for (String name : FAILURES_PARAM_REQUEST_COMPOUNDS.FAILURES_TO_REQUEST) fp.addFailure(name, name.equals(failing) ? value : "0");
        return fp;
    }

    static List<MyPointBasic> points(MyGraphXY_IF graph, String serie, int expected) throws InterruptedException {
        // Up to 100 waits of 50 ms; after that it returns whatever the serie holds, or throws
        // NullPointerException if the serie never appeared.
        for (int i = 0; i < 100 && (graph.getSerieNamedX(serie) == null || graph.getSerieNamedX(serie).getAmmountOfPointsInSerie() < expected); i++)
            Thread.sleep(50);
        return ((MySerieBasic) graph.getSerieNamedX(serie)).getPoints();
    }
}
