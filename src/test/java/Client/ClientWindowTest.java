/*
 * Exercises the main client window against the fake server, plus two widgets on their own. The
 * first test sends signal maps and watches the speed dial and torque curve. It also switches
 * bodies with the space key and the PANEL 1 button, then uses the charts' coloured buttons to swap
 * charts and counts the titles that remain. The second test feeds a step graph step numbers and
 * checks which pie slices get coloured. The third checks that a right-button press opens a chart
 * panel's popup. The helpers find charts by title and poll values that other threads update.
 */
package Client;

import static org.junit.Assert.*;

import Visualisation.ComponentsA.ChartPanelM;
import Visualisation.ComponentsB.MyStepGraph;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.junit.Test;

import supplementary.WindowRobot;

/**
 * The window with the head and body 1's live graphs, the body switches and the graph
 * buttons.
 */
public class ClientWindowTest {

    @Test
    public void windowShowsTheLiveValuesAndSwitchesBodiesAndGraphs() throws Exception {
        ServerPeer peer = ServerPeer.startClient();
        // The title continues with a process id after this prefix, so only its start is matched.
        JFrame window = ServerPeer.window("MCPM  Line10  (pid:");
        peer.sendSignalMap("recipe", "7067", "order", "123456", "batchnr", "7", "speed_mixer", "40");
        WindowRobot.find(JLabel.class, l -> l.getText() != null && l.getText().contains("123456"));
        // 40 is the speed_mixer value of the map just sent.
        assertDial(40.0);
        peer.sendSignalMap("recipe", "7067", "order", "123456", "batchnr", "8", "speed_mixer", "55");
        assertDial(55.0);

        // active samples between the inactive ones keep the curves: they are never cleared
        ChartPanel curves = chart("Torque, Temperature, Speed");
        for (int i = 1; i <= 9; i++) {
            // Odd i gives charge_active true, so the samples alternate between true and false. The
            // dial must still follow each speed value from 1 to 9.
            peer.sendSignalMap("charge_active", "" + (i % 2 == 1), "torque_mixer", "" + (100 + i), "speed_mixer", "" + i);
            assertDial(i);
        }
        XYDataset torque = ((XYPlot) curves.getChart().getPlot()).getDataset();
        // The last sample had torque_mixer 109, and the curve's last point must be 10.9, a tenth
        // of the raw value. The comparison allows for floating-point error.
        WindowRobot.await("the last torque drawn", () -> Math.abs(torque.getYValue(0, torque.getItemCount(0) - 1) - 10.9) < 1e-9);
        // The same panel instance must still be there, so the chart was not rebuilt during the
        // samples.
        assertSame(curves, chart("Torque, Temperature, Speed"));

        // Remembers the body shown now, so the space key and the PANEL 1 button can be checked
        // against it.
        Component body1 = shownBody(window);
        EventQueue.invokeAndWait(() -> window.dispatchEvent(new KeyEvent(window, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' ')));
        assertNotSame(body1, shownBody(window));
        ServerPeer.click("PANEL 1");
        // The PANEL 1 click runs later on the event thread, so this polls up to 50 times at 100
        // ms, about 5 s, before asserting.
        for (int i = 0; i < 50 && shownBody(window) != body1; i++) {
            Thread.sleep(100);
        }
        assertSame(body1, shownBody(window));

        // The Temperature chart's pink button opens its menu. After Replace with Speed, no chart
        // is titled Temperature and two are titled Speed.
        press(chart("Temperature"), Color.PINK);
        JMenuItem item = WindowRobot.find(JMenuItem.class, m -> m.getText().equals("Replace with Speed"));
        EventQueue.invokeAndWait(item::doClick);
        assertEquals(0, count(window, "Temperature"));
        assertEquals(2, count(window, "Speed"));

        // Pressing the yellow button on the Speed dial must lead to a Speed chart drawn as an XY
        // plot.
        press(speedChart(), Color.YELLOW);
        WindowRobot.find(ChartPanel.class, c -> title(c).equals("Speed") && c.getChart().getPlot() instanceof XYPlot);

        // the step graph, replaced while it waits for the step names that never come, ends and stays away
        peer.expect("get_step_names");
        press(chart("Mix sequence"), Color.PINK);
        JMenuItem test = WindowRobot.find(JMenuItem.class, m -> m.getText().equals("Replace with Test"));
        EventQueue.invokeAndWait(test::doClick);
        // Polls all live threads until none is named MyStepGraph-Thr.
        WindowRobot.await("the step graph's end", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("MyStepGraph-Thr")));
        assertEquals(0, count(window, "Mix sequence"));
    }

    @Test
    public void stepGraphBlinksNoSliceAtAStepItHasNot() throws Exception {
        MyStepGraph graph = new MyStepGraph("Mix sequence", null, null, null, null);
        graph.setStepNames(new ArrayList<>(Arrays.asList("FEED", "CCS")));
        PiePlot plot = (PiePlot) ((ChartPanel) graph.getGraph()).getChart().getPlot();
        // Step 2 must paint the FEED 1 slice green, and step 0 must turn it back to white. Each
        // change is awaited rather than checked at once.
        for (String step : new String[] {"2", "0"}) {
            Properties map = new Properties();
            map.setProperty("step", step);
            map.setProperty("recipe", "");
            graph.go(map);
            Color feed = step.equals("2") ? Color.GREEN : Color.WHITE;
            // The slice paint is read while holding the graph's lock, the same lock the checks
            // below take.
            WindowRobot.await("step " + step, () -> { synchronized (graph) { return feed.equals(plot.getSectionPaint("FEED 1")); } });
        }
        // Both reads and blink happen under the graph's lock. blink must leave the MIX 2 slice
        // white.
        synchronized (graph) {
            assertEquals(Color.WHITE, plot.getSectionPaint("MIX 2"));
            graph.blink();
            assertEquals(Color.WHITE, plot.getSectionPaint("MIX 2"));
        }
        graph.stop();
    }

    @Test
    public void pressOnTheChartOpensItsMenu() throws Exception {
        ChartPanelM panel = new ChartPanelM(ChartFactory.createTimeSeriesChart("", "", "", null, false, false, false), null);
        JFrame frame = new JFrame();
        EventQueue.invokeAndWait(() -> {
            frame.add(panel);
            frame.setSize(400, 300);
            frame.setVisible(true);
        });
        WindowRobot.await("the chart shown", panel::isShowing);
        // where the press is the popup trigger, as on Linux
        EventQueue.invokeAndWait(() -> panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 200, 150, 1, true, MouseEvent.BUTTON3)));
        // Checked right away, because the dispatch ran to its end inside invokeAndWait.
        assertTrue(panel.getPopupMenu().isVisible());
        frame.dispose();
    }

    private static Component shownBody(JFrame window) throws Exception {
        Component[] body = new Component[1];
        // The content pane's component at index 1 is taken as the shown body; the one-element
        // array carries it out of the lambda.
        EventQueue.invokeAndWait(() -> body[0] = window.getContentPane().getComponent(1));
        return body[0];
    }

    private static String title(ChartPanel c) {
        // Gives an empty string for a panel without a chart or title, so title lookups never meet
        // null.
        return c.getChart() == null || c.getChart().getTitle() == null ? "" : c.getChart().getTitle().getText();
    }

    private static ChartPanel chart(String title) throws Exception {
        return WindowRobot.find(ChartPanel.class, c -> title.equals(title(c)));
    }

    private static ChartPanel speedChart() throws Exception {
        // Two charts can be titled Speed; the one with a MeterPlot is the dial.
        return WindowRobot.find(ChartPanel.class, c -> "Speed".equals(title(c)) && c.getChart().getPlot() instanceof MeterPlot);
    }

    private static MeterPlot speedDial() throws Exception {
        return (MeterPlot) speedChart().getChart().getPlot();
    }

    // the dial updates on its own thread
    private static void assertDial(double value) throws Exception {
        MeterPlot dial = speedDial();
        // Compares exactly, so the dial must hold the sent number unchanged.
        WindowRobot.await("the speed dial at " + value, () -> dial.getDataset().getValue().doubleValue() == value);
    }

    private static int count(Container c, String title) {
        // Counts this container if it is a chart with that title, then adds the matches found by
        // recursing into every child container.
        int n = c instanceof ChartPanel && title.equals(title((ChartPanel) c)) ? 1 : 0;
        for (Component child : c.getComponents()) {
            if (child instanceof Container) {
                n += count((Container) child, title);
            }
        }
        return n;
    }

    // the chart's small coloured button
    private static void press(ChartPanel chart, Color colour) throws Exception {
        // Presses and releases every direct child JPanel whose background is that colour. If none
        // matches nothing happens, and the caller's next find fails after its wait.
        for (Component c : chart.getComponents()) {
            if (c instanceof JPanel && colour.equals(c.getBackground())) {
                EventQueue.invokeAndWait(() -> {
                    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
                    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
                });
            }
        }
    }
}
