/*
 * Opens a JDBC connection to SQL Server from a URL built either in jTDS form or in the Microsoft
 * driver form, keeps one Statement on it and runs raw SQL text through that statement. Callers
 * must call connect_tds or connect_jdbc first, because execute, update and close all use the
 * statement that connect creates. isConnected reports whether connect got as far as creating it,
 * and close ends the statement before the connection.
 */
package SQL;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Connection to an SQL Server database given by the caller (remote SQL requests).
 */
public class Sql_B {

    private Connection connection;
    private Statement statement;
    private boolean connected = false;
    /**
     * Read only when connect creates the statement, so changing it after connecting has no effect.
     */
    private boolean scrollable_cursor;

    /**
     * @param scrollable_cursor true - statements with a scrollable, updatable cursor
     */
    public Sql_B(boolean scrollable_cursor) {
        this.scrollable_cursor = scrollable_cursor;
    }

    /**
     * Establish connection with the jTDS form of the url.
     *
     * @param useNTLMv2 NTLMv2 authentication when a domain is given
     * @param domain windows domain or null
     * @param instance named instance or null
     */
    public void connect_tds(String hostOrIp, String port, String dbName, String userName, String password,
            boolean useNTLMv2, String domain, String instance) throws SQLException {
        String connectionUrl = "jdbc:jtds:sqlserver://" + hostOrIp + ":" + port + "/" + dbName
                + (instance != null ? ";instance=" + instance : "")
                + (domain != null ? ";domain=" + domain + ";useNTLMv2=" + useNTLMv2 : "");
        connect(connectionUrl, userName, password);
    }

    public void connect_jdbc(String hostOrIp, String port, String dbName, String userName, String password) throws SQLException {
        String connectionUrl = "jdbc:sqlserver://" + hostOrIp + ":" + port + ";"
                + "databaseName=" + dbName;
        connect(connectionUrl, userName, password);
    }

    private void connect(String connectionUrl, String userName, String password) throws SQLException {
        try {
            Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
        } catch (ClassNotFoundException e1) {
            Logger.getLogger(Sql_B.class.getName()).log(Level.SEVERE, null, e1);
            // A missing driver class is only logged and the method returns without throwing, so
            // connected stays false and the caller has to check isConnected.
            return;
        }
        connection = DriverManager.getConnection(connectionUrl, userName, password);
        if (scrollable_cursor) {
            statement = connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
        } else {
            statement = connection.createStatement();
        }
        // Reached only after the connection and the statement both exist, because a failing
        // getConnection throws before this line.
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public ResultSet execute(String sql) throws SQLException {
        // execute returns true when the first result is a result set; updates and other statements
        // give null here and their update count is not passed on.
        if (statement.execute(sql)) {
            return statement.getResultSet();
        } else {
            return null;
        }
    }

    public int update(String sql) throws SQLException {
        return statement.executeUpdate(sql);
    }

    public void close() throws SQLException {
        statement.close();
        connection.close();
        connected = false;
    }
}
