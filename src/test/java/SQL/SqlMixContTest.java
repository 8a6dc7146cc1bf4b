package SQL;

import static org.junit.Assert.*;

import ForSending.FailureParam;
import ForSending.FailureRequest;
import ForSending.MaterialParam;
import ForSending.MaterialsRequest;
import ForSending.ParamList;
import ForSending.StatsParam;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class SqlMixContTest {

    private SqlMixCont sql = new SqlMixCont(10);

    @BeforeClass
    public static void putRows() throws Exception {
        System.setProperty("db.dir", Files.createTempDirectory("mixcont").toString());
        Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
        try (Connection c = DriverManager.getConnection("jdbc:sqlserver://localhost:1433;databaseName=MixCont")) {
            c.createStatement().execute("insert into MC_BATCHINFO (ID, ARBEITSREF, RECIPEID, BATCHNO, PROD_DATE, PROD_MODE, LINE) values"
                    + " (1, 'A', 'R', 1, '2026-01-01 08:00:00', 1, 10), (2, 'A', 'R', 2, '2026-01-01 08:10:00', 2, 10),"
                    + " (3, 'A', 'R', 3, '2026-01-01 08:20:00.5', 1, 10), (4, 'B', 'R', 1, '2026-01-01 08:30:00', 1, 20),"
                    + " (5, 'C', 'S', 1, '2026-01-01 08:25:00', 1, 10)");
            c.createStatement().execute("insert into MC_MIXPARAMS_HIST (ID, IDBATCHINFO, STEPNR, PARAM1, PARAM6, PARAM12) values"
                    + " (1, 1, 1, 10, null, null), (2, 2, 1, 20, 1, null), (3, 3, 1, 30, null, 2), (4, 3, 2, 5, 2, null),"
                    + " (5, 4, 1, 99, 9, 9), (6, 5, 1, 77, 7, 7)");
            c.createStatement().execute("insert into MC_BARCODES values (1, 'L1', 'P1', '2025-12-30 00:00:00', '2026-01-01 08:05:00'),"
                    + " (2, 'L2', 'P2', '2025-12-30 00:00:00', '2026-01-01 08:15:00'), (3, 'L3', 'P3', '2025-12-31 00:00:00', '2026-01-01 08:26:00')");
        }
    }

    @After
    public void close() throws Exception {
        sql.close();
    }

    @Test
    public void statsAreTheStepSumsOfTheRecipesLastBatchesOnTheLineNewestFirst() throws Exception {
        // Recipe R, parameter cycleTime, last two batches. The newest is batch 3, whose PARAM1
        // values of 30 and 5 over two steps sum to 35.0. Next comes batch 2 with 20.0, and batches
        // 4 and 5 are left out.
        ParamList pl = (ParamList) sql.getParam("R;cycleTime;2", 1);
        assertEquals("cycleTime", pl.getParamName());
        assertEquals(2, pl.getParameterSet().size());
        StatsParam newest = (StatsParam) pl.getParameterSet().get(0);
        // The half second in batch 3's stored time does not appear in the datum.
        assertEquals(Arrays.asList("35.0", "A", "3", "2026-01-01 08:20:00", 1),
                Arrays.asList(newest.getValue(), newest.getOrder(), newest.getBatchNr(), newest.getDatum(), newest.getMode()));
        assertEquals("20.0", ((StatsParam) pl.getParameterSet().get(1)).getValue());
        try {
            // An unknown parameter name must throw NoSuchMethodException.
            sql.getParam("R;noSuchParameter;2", 1);
            fail();
        } catch (NoSuchMethodException expected) {
        }
    }

    @Test
    public void failuresHaveOneValuePerNameAndBatch() throws Exception {
        FailureRequest fr = new FailureRequest(new ArrayList<>(Arrays.asList("ramPositionFailure", "slidingFailure")), "5", "R");
        ArrayList<Object> set = ((ParamList) sql.getFailures(fr, 1)).getParameterSet();
        assertEquals(3, set.size());
        FailureParam newest = (FailureParam) set.get(0);
        assertEquals("3", newest.getID());
        assertEquals("ramPositionFailure", newest.getFailures().get(0).getFailureName());
        // Batch 3 has a 2 in PARAM6 on one step and in PARAM12 on the other, so both names give
        // 2.0. Batch 1, last in the list, has only nulls, which read as 0.0.
        assertEquals("2.0", newest.getFailures().get(0).getValue());
        assertEquals("2.0", newest.getFailures().get(1).getValue());
        assertEquals("0.0", ((FailureParam) set.get(2)).getFailures().get(0).getValue());
    }

    @Test
    public void materialsAreTheScansSinceTheOldestOfTheRecipesLastBatches() throws Exception {
        // The oldest of R's last two batches is batch 2. The scans after its time are L3 and then
        // L2, newest first, and L1 is earlier, so it is excluded.
        ArrayList<Object> set = ((ParamList) sql.getMaterials(new MaterialsRequest("R", 2))).getParameterSet();
        assertEquals(2, set.size());
        MaterialParam newest = (MaterialParam) set.get(0);
        assertEquals("L3", newest.getLot());
        // scanDate is the scan time as epoch milliseconds in text form.
        assertEquals("" + java.sql.Timestamp.valueOf("2026-01-01 08:26:00").getTime(), newest.getScanDate());
        assertEquals("L2", ((MaterialParam) set.get(1)).getLot());
    }

    @Test
    public void currentBatchAndRecipeAreTheLinesLatest() throws Exception {
        // Batch 5 is later than batch 3, so it is current and its recipe S is the current recipe.
        assertEquals(5, sql.getCurrBatchID());
        assertEquals("S", sql.getCurrRecipeName());
        assertTrue(sql.getIfRecipeChanged("R"));
        assertFalse(sql.getIfRecipeChanged("S"));
        // True only when the two ids differ.
        assertTrue(sql.getIfNewBatchArrived(5, 3));
        assertFalse(sql.getIfNewBatchArrived(5, 5));
        SqlMixCont empty_line = new SqlMixCont(99);
        assertEquals(0, empty_line.getCurrBatchID());
        assertFalse(empty_line.getIfRecipeChanged(""));
        assertFalse(empty_line.getIfNewBatchArrived(0, 5));
        empty_line.close();
    }
}
