/*
 * Inserts three rows into the calc table of a SQL Server database, starts Server_2 on port 5555,
 * then runs the remote-SQL demo and checks the table in its window. A second client then queries a
 * missing table and waits for the failure message, which arrives through a ShowMessage that
 * collects each text in a Vector.
 */
package PrireTo;

import static org.junit.Assert.*;

import Interfaces.ShowMessage;

import Server.Server_2;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Vector;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import supplementary.WindowRobot;

/**
 * testRunSqlRemote against a running Server_2, which queries the stand-in database MILLS.
 */
public class testRunSqlRemoteTest {

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("db.dir", Files.createTempDirectory("sql_remote").toString());
        Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
        try (Connection c = DriverManager.getConnection("jdbc:sqlserver://localhost:1433;databaseName=MILLS")) {
            c.createStatement().execute("insert into calc values (170), (171), (172)");
        }
        Server_2.main(new String[]{"manual_start"});
        WindowRobot.connect(5555).close();
    }

    @Test(timeout = 60000)
    public void tableWindowShowsTheRowsOfCalcAndAMissingTableAnswersTheFailure() throws Exception {
        testRunSqlRemote.main(new String[0]);
        JTable table = WindowRobot.search(WindowRobot.frame("test2"), JTable.class, t -> true);
        assertEquals("batch_id", table.getColumnName(0).toLowerCase());
        assertEquals(3, table.getRowCount());
        // The rows read back as 170, 171 and 172, so row 1 is 171.
        assertEquals(171, table.getValueAt(1, 0));

        Vector<String> shown = new Vector<>();
        // A Vector is synchronized, so the loop below can poll it while messages are added from
        // elsewhere.
        ShowMessage sm = shown::add;
        PrireTo_2 sqlRemote = new PrireTo_2(sm, "localhost", 1433, "MILLS", "db_user", "", true, null);
        sqlRemote.start("localhost", 5555, new ClientProtocolSR(sqlRemote, sm));
        // execute answers null for the failed query. The message arrives separately, so the loop
        // waits for it, bounded only by the 60-second test timeout.
        assertNull(sqlRemote.execute("select * from no_such_table"));
        while (shown.isEmpty()) {
            Thread.sleep(100);
        }
        assertTrue(shown.get(0), shown.get(0).startsWith("Failed to execute select"));
    }
}
