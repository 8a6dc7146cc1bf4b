/*
 * Stand-in for the JDBC-ODBC bridge (gone since Java 8) and the MS Access data sources behind it:
 * jdbc:odbc:<DSN> opens the H2 database of that name through the SQL Server stand-in
 * (com.microsoft.sqlserver.jdbc.SQLServerDriver, same db.dir folder). A DSN exists when its
 * database exists; for any other name it fails as the Windows driver manager does.
 */
package sun.jdbc.odbc;

import com.microsoft.sqlserver.jdbc.SQLServerDriver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class JdbcOdbcDriver extends SQLServerDriver {

    static {
        try {
            DriverManager.registerDriver(new JdbcOdbcDriver());
        } catch (SQLException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith("jdbc:odbc:");
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String dsn = url.substring("jdbc:odbc:".length());
        if (!SQLServerDriver.exists(dsn)) {
            throw new SQLException("[Microsoft][ODBC Driver Manager] Data source name not found and no default driver specified", "IM002");
        }
        return SQLServerDriver.openH2(dsn);
    }
}
