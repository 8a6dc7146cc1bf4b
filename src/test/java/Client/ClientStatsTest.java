/*
 * Plays the server for a freshly connected client that is still in its update check. The test
 * sends a test code and a recipe, then checks that the client asks for four statistics series and
 * the batch failures for that recipe. It then feeds three cycle-time rows and waits for the graph
 * behind PANEL 2 to hold them. Finally it checks that a new batch triggers the statistics requests
 * again.
 */
package Client;

import static org.junit.Assert.*;

import ForSending.ParamList;
import ForSending.StatsParam;

import XYG.Interfaces.MyGraphXY_IF;
import XYG.Interfaces.MySerie_IF;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import supplementary.WindowRobot;

/**
 * A recipe change fetches body 2's statistics and failures and body 3's lab graphs; a new
 * batch fetches them again.
 */
public class ClientStatsTest {

    @Test
    public void recipeAndBatchFetchTheStatisticsShownInBodyTwo() throws Exception {
        ServerPeer peer = ServerPeer.connectClient();
        // the server tells a new client the recipe at once, before its window is built
        peer.send("take_recipe_test_codes", new ArrayList<>(Arrays.asList("T7")));
        peer.send("recipe_changed", "7067");
        peer.passUpdateCheck();
        // Each request is recipe;parameter;count, and the test code T7 appears as T7&LabTest. A
        // set is compared because the order of the four requests is not checked.
        assertEquals(new HashSet<>(Arrays.asList("7067;cycleTime;50", "7067;feedingStepsDuration;50",
                "7067;mixingStepsDuration;50", "7067;T7&LabTest;50")), requests(peer, 4));
        assertEquals("7067", ((ForSending.FailureRequest) peer.expect("get_failures_batch_x").getObject()).getRecipe());

        ArrayList<Object> rows = new ArrayList<>();
        for (int batch = 1; batch <= 3; batch++) {
            // One row per batch, 1 to 3, so the Cycle Time series should end with exactly three
            // points.
            rows.add(new StatsParam("" + (60 + batch), "7067", "123456", "" + batch, "2024-01-0" + batch, 0));
        }
        peer.send("take_statistical_param_x", new ParamList(rows, "cycleTime"));
        ServerPeer.click("PANEL 2");
        // points gives -1 for any component that is not a graph or lacks the series, so only a
        // graph holding all three rows matches.
        WindowRobot.find(Component.class, c -> points(c, "Cycle Time") == 3);

        peer.send("new_batch_arrived", "7067");
        // All four requests are read, although only cycleTime is checked.
        assertTrue(requests(peer, 4).contains("7067;cycleTime;50"));
    }

    /**
     * Takes n get_stats_param_x messages in arrival order and returns their payloads as a set.
     * Each take fails after 15 s if no message comes.
     */
    private static Set<String> requests(ServerPeer peer, int n) throws Exception {
        Set<String> asked = new HashSet<>();
        for (int i = 0; i < n; i++) {
            asked.add((String) peer.expect("get_stats_param_x").getObject());
        }
        return asked;
    }

    private static int points(Component c, String serie) {
        if (!(c instanceof MyGraphXY_IF)) {
            return -1;
        }
        MySerie_IF s = ((MyGraphXY_IF) c).getSerieNamedX(serie);
        return s == null ? -1 : s.getAmmountOfPointsInSerie();
    }
}
