/*
 * Checks two ODBC data sources and runs a setup script for any whose name cannot be found. The
 * constructor loads two property files into odbc_connections and then calls verifyODBC. For each
 * index, verifyODBC tries a connection through the JDBC-ODBC bridge using that file's odbc_name,
 * odbc_user and odbc_pass. When the failure text reports a missing data source name, it launches
 * the .cmd script at the same index in odbc_paths. Each successful test overwrites the connection
 * and statement fields, and the connection left in the field is closed when the loop ends.
 */
package SQL;

import com.microsoft.sqlserver.jdbc.SQLServerException;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import supplementary.HelpM;

/**
 * This is a class that is responsible for checking the ODBC data sources.
 *
 * If an ODBC data source is not there, it needs to be added. A script is run
 * here to make this change.
 *
 */
public final class ODBCMaker {

    private Connection connection;

    /**
     * Statement can be called by outer instances.
     */
    public Statement statement;
    /**
     * Properties of first ODBC
     */
    private Properties odbc_1_props;
    private Properties odbc_2_props;
    /**
     * Script-path for first ODBC
     */
    private String odbc_1_script_path = "odbc_mixcont.cmd";
    /**
     * Script-path for second ODBC
     */
    private String odbc_2_script_path = "odbc_comint.cmd";
    /**
     * Index-aligned with odbc_paths. Entry 0 (mixcont properties) pairs with odbc_mixcont.cmd, and
     * entry 1 (comint properties) pairs with odbc_comint.cmd.
     */
    private Properties[] odbc_connections = new Properties[2];
    private String[] odbc_paths = new String[]{odbc_1_script_path, odbc_2_script_path};

    public ODBCMaker() {
        odbc_1_props = HelpM.properties_load_properties("properties/sql_mixcont.properties", false);
        odbc_2_props = HelpM.properties_load_properties("properties/sql_comint.properties", false);
        odbc_connections[0] = odbc_1_props;
        odbc_connections[1] = odbc_2_props;
        // The check runs during construction, so creating an instance is enough, as main does.
        verifyODBC();
    }

    /**
     * Check if ODBC-properties are OK. If not, runs script.
     */
    public void verifyODBC() {
        for (int i = 0; i < odbc_connections.length; i++) {

            try {
                String curr_odbc_name = odbc_connections[i].getProperty("odbc_name");
                testOdbcConnection(curr_odbc_name, odbc_connections[i]);
                System.out.println("ODBC settings for DNS " + curr_odbc_name + " is OK!");

            } catch (SQLException ex) {

                // Only this message triggers the script. Other SQL failures are passed over,
                // including a missing bridge driver that testOdbcConnection wraps, because that
                // text is different.
                if (check_string_contains(ex.toString(), "Data source name not found")) {

                    run_application_same_folder(odbc_paths[i]);

                }

            }
        }

        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(ODBCMaker.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void run_application_same_folder(String path) {

        // wait needs the object's monitor, hence the synchronized block. It gives a pause of about
        // 300 ms before the launch and again after it.
        synchronized (this) {
            try {
                wait(300);
            } catch (InterruptedException ex) {
                Logger.getLogger(ODBCMaker.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // Starta execute-process
        try {
            System.out.println("" + path);
            // exec starts the script without waiting for it to finish, and a launch failure is
            // only printed.
            Runtime.getRuntime().exec(path);
        } catch (IOException ex) {
            System.out.println("" + ex);
        }

        synchronized (this) {
            try {
                wait(300);
            } catch (InterruptedException ex) {
                Logger.getLogger(ODBCMaker.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    private void testOdbcConnection(String odbc, Properties odbc_props) throws SQLException {
        try {
            // The bridge driver class is loaded first. If it is absent, the ClassNotFoundException
            // is turned into an SQLException so that verifyODBC sees it.
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
            String connectionUrl = "jdbc:odbc:" + odbc;

            try {
                // An SQLServerException here is only logged. Other SQLExceptions, such as the
                // missing data source error, propagate to verifyODBC.
                connection = DriverManager.getConnection(connectionUrl, odbc_props.getProperty("odbc_user"),
                        odbc_props.getProperty("odbc_pass"));
                statement = connection.createStatement(
                        ResultSet.TYPE_SCROLL_SENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);

            } catch (SQLServerException e) {
                Logger.getLogger(ODBCMaker.class.getName()).log(Level.SEVERE, null, e);
            }

        } catch (ClassNotFoundException e1) {
            System.out.println("Databas-driver hittades ej: " + e1);
            throw new SQLException(e1);
        }
    }

    /**
     * Contains check.
     *
     * @param str_to_analyze
     * @param searchedString
     * @return true if string is contained in other.
     */
    private boolean check_string_contains(String str_to_analyze, String searchedString) {
        int index1 = 0;
        // For example, a message containing "Data source name not found" gives an index of 0 or
        // more, so the method returns true.
        index1 = str_to_analyze.indexOf(searchedString);
        if (index1 != -1) {
            return true;
        } else {
            return false;
        }
    }

    public static void main(String[] args) {

        new ODBCMaker();

    }

}
