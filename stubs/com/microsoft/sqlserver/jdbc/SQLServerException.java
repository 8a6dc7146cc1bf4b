/*
 * Stand-in for the SQL Server JDBC driver's exception (see SQLServerDriver): the stand-in driver
 * throws it when it cannot open a database.
 */
package com.microsoft.sqlserver.jdbc;

import java.sql.SQLException;

public class SQLServerException extends SQLException {

    public SQLServerException(String reason, Throwable cause) {
        super(reason, cause);
    }
}
