package SQL;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

import supplementary.HelpM;
import supplementary.WindowRobot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A missing DSN is made by its script (stubs/odbc, on the PATH as the README has it), then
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

    @Test
    public void aMissingDriverIsNotReportedOk() throws Exception
    {
        // ODBCMaker loaded where the ODBC driver cannot be found, as on a Java without the JDBC-ODBC bridge
        ClassLoader parent = getClass().getClassLoader();
        ClassLoader noBridge = new ClassLoader(parent)
        {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
            {
                if(name.startsWith("sun.jdbc.odbc."))
                {
                    throw new ClassNotFoundException(name);
                }
                if(!name.equals(ODBCMaker.class.getName()))
                {
                    return super.loadClass(name, resolve);
                }
                try
                {
                    byte[] b = parent.getResourceAsStream("SQL/ODBCMaker.class").readAllBytes();
                    return defineClass(name, b, 0, b.length);
                }
                catch(java.io.IOException ex)
                {
                    throw new ClassNotFoundException(name, ex);
                }
            }
        };
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try
        {
            System.setOut(new PrintStream(printed, true));
            noBridge.loadClass(ODBCMaker.class.getName()).getConstructor().newInstance();
        }
        finally
        {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("ClassNotFoundException"));
        assertFalse(printed.toString(), printed.toString().contains("is OK!"));
    }
}
