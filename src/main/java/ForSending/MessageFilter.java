package ForSending;

import java.io.ObjectInputFilter;

/*
 * The classes a message read from a socket may hold: the suite's messages and what they carry
 * (strings, numbers, lists, maps, arrays of these, and the rows of a remote select, a CachedRowSet
 * with its values). Every socket's ObjectInputStream reads through FILTER, which refuses any other
 * class.
 */
public class MessageFilter {

    public static final ObjectInputFilter FILTER = ObjectInputFilter.Config.createFilter(
            "ForSending.*;"
            + "Update.UpdateFileExecutor;Update.UpdateFileMB;Update.UpdateFileNPM;Update.UpdateVerification;"
            + "Update.UpdateVerificationFile;"
            + "PrireTo.SelectReturn;PrireTo.SerializableResultSet;PrireTo.SqlRemoteConfig;"
            + "FILESender.FileSenderFile;Commander.CoordServer.AuthorizationCS;"
            + "java.lang.*;java.util.*;java.math.BigDecimal;java.math.BigInteger;"
            + "java.sql.Date;java.sql.Time;java.sql.Timestamp;java.sql.SQLException;java.sql.SQLWarning;"
            + "javax.sql.rowset.BaseRowSet;javax.sql.rowset.RowSetMetaDataImpl;javax.sql.rowset.RowSetMetaDataImpl$ColInfo;"
            + "javax.sql.rowset.RowSetWarning;com.sun.rowset.CachedRowSetImpl;com.sun.rowset.JdbcRowSetResourceBundle;"
            + "com.sun.rowset.internal.BaseRow;com.sun.rowset.internal.Row;com.sun.rowset.internal.CachedRowSetReader;"
            + "com.sun.rowset.internal.CachedRowSetWriter;com.sun.rowset.providers.RIOptimisticProvider;"
            + "!*");
}
