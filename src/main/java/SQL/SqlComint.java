/*
 * Reads recipe step tags from the Comint table of a product database. The constructor picks the
 * connection route from company_name in GP.MAIN_PROPERTIES. The value "compounds" uses an ODBC
 * data source, the other recognised value uses a direct SQL Server JDBC connection on port 1433,
 * and any other value makes no connection. Both routes fill the shared connection field and a
 * scrollable, updatable statement, and set connected. The two step methods then build SQL text
 * with escapeSql and run it through execute, and close releases the statement and then the
 * connection.
 */
package SQL;

import Interfaces.SqlComintIF;

import com.microsoft.sqlserver.jdbc.SQLServerException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import supplementary.GP;

/**
 * SqlComint is a class to retrieving information from Comint-database. This
 * database contains product info.
 *
 *
 */
public final class SqlComint implements SqlComintIF {

    private Connection connection;
    /**
     * Statement - main one.
     */
    private Statement statement;
    /**
     * Holds info about established connection
     */
    private boolean connected = false;
    /**
     * The data source name, ip, database names and credentials used below are all read from these
     * properties.
     */
    private Properties properties = GP.SQL_PROPERTIES;

    public SqlComint() {
        Properties p = GP.MAIN_PROPERTIES;
        String company = p.getProperty("company_name");
        if (company.equals("compounds")) {
            // Falls back to the data source name Comint when odbc_comint_name is not set.
            String odbc_name = properties.getProperty("odbc_comint_name", "Comint");
            try {
                kopplaUpp_scrollable_cursor_odbc_acess(odbc_name);
            } catch (SQLException ex) {
                GP.SERVER_GUI.displayMessage("connection failed: " + odbc_name + "  / " + company);
                Logger.getLogger(SqlComint.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (company.equals("federalmogul")) {
            String ip = properties.getProperty("sql_ip");
            String db_name = properties.getProperty("db_name_non_odbc");
            String user = properties.getProperty("user_comint_db");
            String pass = properties.getProperty("pass_comint_db");
            try {
                // The port is fixed at 1433; only the host, database name and credentials come
                // from properties.
                kopplaUpp(ip, "1433", db_name, user, pass);
            } catch (SQLException ex) {
                GP.SERVER_GUI.displayMessage("connection failed: " + db_name + "  / " + ip + " / " + company);
                Logger.getLogger(SqlComint.class.getName()).log(Level.SEVERE, null, ex);
            }

        }

    }

    /**
     * Establish connection with database using ODBC.
     *
     * @param access_db_name ODBC data source name
     */
    private void kopplaUpp_scrollable_cursor_odbc_acess(String access_db_name) throws SQLException {
        try {
            // If the bridge driver is absent, the ClassNotFoundException is logged, connected
            // stays false and the statement stays unset.
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
            String connectionUrl = "jdbc:odbc:" + access_db_name;
            try {
                connection = DriverManager.getConnection(connectionUrl, properties.getProperty("user_comint_odbc"),
                        properties.getProperty("pass_comint_odbc"));
                statement = connection.createStatement(
                        ResultSet.TYPE_SCROLL_SENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);
                // Set only after both the connection and the statement exist, so it marks a usable
                // statement.
                connected = true;
            } catch (SQLServerException e) {
                Logger.getLogger(SqlMixCont.class.getName()).log(Level.SEVERE, null, e);

            }// end catch 

        } catch (ClassNotFoundException e1) {
            Logger.getLogger(SqlMixCont.class.getName()).log(Level.SEVERE, null, e1);

        }
    }

    /**
     * Establish connection with database without ODBC.
     *
     * @param hostOrIp eg. 203.0.113.10
     * @param port eg. 1433
     * @param sqlServerName eg. Comint
     * @param userName eg. mixcont
     * @param password database password
     * @throws SQLException if connection problem
     */
    private void kopplaUpp(String hostOrIp, String port, String sqlServerName, String userName, String password) throws SQLException {
        try {
            Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
            String connectionUrl = "jdbc:sqlserver://" + hostOrIp + ":" + port + ";"
                    + "databaseName=" + sqlServerName + ";user=" + userName + ";password="
                    + password;
            try {
                // An SQLServerException is logged and leaves connected false. Other SQLExceptions
                // reach the constructor, which shows a message and logs them.
                connection = DriverManager.getConnection(connectionUrl);
                statement = connection.createStatement(
                        ResultSet.TYPE_SCROLL_SENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);
                connected = true;
            } catch (SQLServerException e) {
                Logger.getLogger(SqlComint.class.getName()).log(Level.SEVERE, null, e);
            }
        } catch (ClassNotFoundException e1) {
            Logger.getLogger(SqlComint.class.getName()).log(Level.SEVERE, null, e1);
        }

    }

    /**
     * Doubles single quotes so a value can be placed inside an SQL string
     * literal.
     */
    private static String escapeSql(String value) {
        // For example, O'Brien becomes O''Brien. Null stays null, and once concatenated it appears
        // as the text null inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public Object getStepsActualRecipeCompounds(String recipe, String release, boolean mc_mode) {
        String table = "Comint";
        String recipe_col = "RECIPEID";
        String orderby_col = "STEPCCS";
        String parameter_col = "TAG";
        String releasecol = "RELEASE";
        String classcol = "CLASS";
        ArrayList<String> steps_list = new ArrayList<>();

        try {
            ResultSet rs;
            // mc_mode chooses the CLASS value: '1' when true and '0' when false. Both branches
            // also filter by recipe and release and order by STEPCCS.
            if (mc_mode) {
                // For example, recipe 7067, release 2 and mc_mode true give: select * from Comint
                // where RECIPEID='7067' and RELEASE='2' and CLASS='1' order by STEPCCS.
                rs = execute("select * from " + table + " where " + recipe_col + "=" + "'" + escapeSql(recipe) + "'"
                        + " and " + releasecol + "=" + "'" + escapeSql(release) + "'" + " and "
                        + classcol + "=" + "'" + "1" + "'" + " order by " + orderby_col);
            } else {
                rs = execute("select * from " + table + " where " + recipe_col + "=" + "'" + escapeSql(recipe) + "'"
                        + " and " + releasecol + "=" + "'" + escapeSql(release) + "'" + " and "
                        + classcol + "=" + "'" + "0" + "'" + " order by " + orderby_col);
            }
            // Rewinding relies on the scrollable statement type chosen when connecting; a fresh
            // result set already starts before its first row.
            rs.beforeFirst();
            while (rs.next()) {
                // Each row adds its TAG, so the list holds tags in STEPCCS order. No matching rows
                // give an empty list, and an SQL error gives null.
                steps_list.add(rs.getString(parameter_col));
            }

        } catch (SQLException ex) {
            Logger.getLogger(SqlComint.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }

        return steps_list;

    }

    @Override
    public Object getStepsActualRecipeFederalMogul(String recipe, String release, boolean mc_mode) {

        String table = "Comint";
        String recipe_col = "RECIPEID";
        String orderby_col = "STEPCCS";
        String parameter_col = "TAG";
        ArrayList<String> steps_list = new ArrayList<>();

        try {
            // Only the recipe filters this query; release and mc_mode are not part of it. Steps
            // come back ordered by STEPCCS.
            ResultSet rs = execute("select * from " + table + " where " + recipe_col + "=" + "'" + escapeSql(recipe)
                    + "'" + " order by " + orderby_col);
            while (rs.next()) {

                steps_list.add(rs.getString(parameter_col));

            }
        } catch (SQLException ex) {
            Logger.getLogger(SqlComint.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }

        return steps_list;

    }

    /**
     * Ececute-method for statement.
     *
     * @param sql query eg. select
     * @return Record set
     * @throws SQLException
     */
    public ResultSet execute(String sql) throws SQLException {
        // Statement.execute returns true when the first result is a result set, as for a select;
        // otherwise this method returns null. Running new SQL on the same Statement closes its
        // previous result set, so callers must finish reading one result before the next call.
        if (statement.execute(sql)) {
            return statement.getResultSet();
        } else {
            return null;
        }
    }

    /**
     * Returns a query of statement
     *
     * @param sql which could be a statement.
     * @return The query
     * @throws SQLException if method fails
     */
    public ResultSet query(String sql) throws SQLException {
        // Unlike execute, executeQuery throws if the SQL produces no result set.
        return statement.executeQuery(sql);
    }

    /**
     * Returns number of update
     *
     * @param sql which could be a statement.
     * @return number of updated records.
     * @throws SQLException if method fails
     */
    public int update(String sql) throws SQLException {
        // Returns the number of rows affected by an insert, update or delete.
        return statement.executeUpdate(sql);
    }

    /**
     * Closes connection
     *
     * @throws SQLException if method fails
     */
    public void close() throws SQLException {
        // The statement is closed before the connection it belongs to.
        statement.close();
        connection.close();
    }
}
