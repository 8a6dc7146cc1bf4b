package SQL;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

import supplementary.HelpM;
import supplementary.WindowRobot;

import static org.junit.Assert.assertTrue;

/**
 * Job 5: a missing DSN is made by its script (stubs/odbc, on the PATH as the README has it), then
 * reported OK. A database that is there already is put aside for the test and back after it.
 */
public class ODBCMakerTest
{
    @Test
    public void aMissingDsnIsMadeByItsScriptAndThenReportedOk() throws Exception
    {
        String dsn = HelpM.properties_load_properties("properties/sql_mixcont.properties", false).getProperty("odbc_name");
        File db = new File("db", dsn + ".mv.db");
        File aside = new File("db", dsn + ".mv.db.aside");
        assertTrue(!db.exists() || db.renameTo(aside));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try
        {
            new ODBCMaker();
            // the script is done once the DSN's database is made and closed again (no lock file)
            File lock = new File("db", dsn + ".lock.db");
            WindowRobot.await("DSN " + dsn + " made", () -> db.exists() && !lock.exists());
            System.setOut(new PrintStream(printed, true));
            new ODBCMaker();
        }
        finally
        {
            System.setOut(out);
            if(aside.exists())
            {
                db.delete();
                aside.renameTo(db);
            }
        }
        assertTrue(printed.toString(), printed.toString().contains("ODBC settings for DNS " + dsn + " is OK!"));
    }
}
