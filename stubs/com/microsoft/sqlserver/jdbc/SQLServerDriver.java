/*
 * Stand-in for the Microsoft SQL Server JDBC driver (and for the jTDS URL form), since no SQL Server
 * runs here. It hands each connection on to an H2 database in MSSQLServer mode, one file per
 * database name, in the folder named by the system property db.dir (default db/ under the working
 * folder). Host, port, user and password of the URL are ignored. A database that does not exist yet
 * is created with the tables of stubs/sqlserver_schema.sql. AUTO_SERVER lets other programs (H2's
 * Shell, RunScript) open the same database while a program has it open.
 * URLs: jdbc:sqlserver://host:port;databaseName=db;user=..;password=..
 *       jdbc:jtds:sqlserver://host:port/db;instance=..
 */
package com.microsoft.sqlserver.jdbc;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import org.h2.tools.RunScript;

public class SQLServerDriver implements Driver {

    static {
        try {
            DriverManager.registerDriver(new SQLServerDriver());
        } catch (SQLException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    /**
     * Opens the H2 database of that name in the db.dir folder, user sa without password (the
     * ODBC stand-in uses it too).
     */
    public static Connection openH2(String name) throws SQLException {
        String path = new File(System.getProperty("db.dir", "db"), name).getAbsolutePath();
        return DriverManager.getConnection("jdbc:h2:" + path
                + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;AUTO_SERVER=TRUE", "sa", "");
    }

    public static boolean exists(String name) {
        return new File(System.getProperty("db.dir", "db"), name + ".mv.db").exists();
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && (url.startsWith("jdbc:sqlserver://") || url.startsWith("jdbc:jtds:sqlserver://"));
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String[] parts = url.split(";");
        String database = "master";
        if (url.startsWith("jdbc:jtds:")) {
            int slash = parts[0].indexOf('/', "jdbc:jtds:sqlserver://".length());
            if (slash > 0) {
                database = parts[0].substring(slash + 1);
            }
        }
        for (String part : parts) {
            if (part.regionMatches(true, 0, "databaseName=", 0, 13)) {
                database = part.substring(13);
            } else if (part.regionMatches(true, 0, "database=", 0, 9)) {
                database = part.substring(9);
            }
        }
        boolean create = !exists(database);
        try {
            Connection connection = openH2(database);
            if (create) {
                try (Reader schema = new FileReader("stubs/sqlserver_schema.sql")) {
                    RunScript.execute(connection, schema);
                }
            }
            return connection;
        } catch (SQLException | IOException ex) {
            throw new SQLServerException("Cannot open database " + database + ": " + ex.getMessage(), ex);
        }
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
