/*
 * Drives a Consumer whose client drops every outgoing message, so no server is needed, then feeds
 * it replies for three lab test graphs. Of the three, only T7 holds a value above zero: 0.5, 1.5
 * and 2.5. T8 holds only -2 and T9 holds nothing. Of the three graphs in body3, only T7's should
 * remain.
 */
package supplementary;

import static org.junit.Assert.*;

import Client.Client_2;
import Client.Consumer;

import ForSending.CSMessage;
import ForSending.ParamList;
import ForSending.StatsParam;

import Visualisation.ComponentsA.DisplayM;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JLabel;

import org.junit.Test;

public class GraphValidatorTest {

    @Test
    public void labGraphsWithoutAPointAboveZeroLeaveBody3() throws Exception {
        Consumer c = new Consumer(new Client_2("localhost", 0, 1) {
            @Override
            public void queMessageSend(CSMessage msg) {
            }
        });
        // If no DisplayM frame exists, body3 stays null and the first assertion throws; with
        // several such frames, the last one wins.
        JLabel body3 = null;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof DisplayM) body3 = (JLabel) ((DisplayM) f).getBodyMap().get(3);
        }
        c.recieved_processTakeRecipeTestCodes(new ArrayList<>(Arrays.asList("T7", "T8", "T9")));
        c.recieved_processRecipeChanged(new CSMessage("recipe_changed", "R1"));
        // One component for each of T7, T8 and T9.
        assertEquals(3, body3.getComponentCount());

        ArrayList<Object> above = new ArrayList<>(), sentinels = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            above.add(new StatsParam(i + ".5&1&2", "R1", "O1", "" + i, "2024-01-01 10:00:00", 1));
            sentinels.add(new StatsParam("-2&-2&-2", "R1", "O1", "" + i, "2024-01-01 10:00:00", 1));
        }
        // as the replies to get_stats_param_x come in
        c.recieved_processSetParamForGraph(new ParamList(above, "T7&LabTest"));
        c.recieved_processSetParamForGraph(new ParamList(sentinels, "T8&LabTest"));
        c.recieved_processSetParamForGraph(new ParamList(new ArrayList<>(), "T9&LabTest"));
        // Polls up to 100 times, 50 ms apart (5 s in all), and stops as soon as only one component
        // is left.
        for (int i = 0; i < 100 && body3.getComponentCount() > 1; i++) Thread.sleep(50);
        assertEquals(1, body3.getComponentCount());
        assertNotNull(WindowRobot.search(body3, JLabel.class, l -> "T7".equals(l.getText())));
    }
}
