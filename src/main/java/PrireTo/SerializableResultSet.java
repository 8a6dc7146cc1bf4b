/*
 * Keeps the result of a query as an in-memory copy that can be written to an ObjectOutputStream,
 * read back on the other side of a socket, and used there as an ordinary ResultSet. The
 * constructor copies the rows and column metadata into a CachedRowSet from the JDK's
 * RowSetFactory. Every other method is a one-line pass-through to that set, so the cursor, the
 * current row, pending updates and warnings all live in it and this class keeps no state of its
 * own. Callers follow the usual ResultSet order: move the cursor onto a row before reading from
 * it. Reading the copy back through MessageFilter.FILTER depends on that filter naming this class
 * together with the javax.sql.rowset and com.sun.rowset classes the copy is made of.
 */
package PrireTo;

import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * A disconnected, scrollable copy of all rows of a ResultSet that can be sent over the socket.
 * The rows are held in the JDK's CachedRowSet, which does the work of every ResultSet method.
 */
@SuppressWarnings("deprecation")
public class SerializableResultSet implements ResultSet, Serializable
{

    /**
     * The only field and the whole state of the object; it is serialized along with the wrapper,
     * so whatever it holds is what the receiver gets. It is final and set once in the constructor,
     * so every method works on the same set.
     */
    private final CachedRowSet rowSet;

    /**
     * All reading from rs happens here, while rs and its connection are still open. This class
     * keeps no reference to rs, so once the constructor returns the caller may close rs, its
     * Statement and its Connection.
     */
    public SerializableResultSet(ResultSet rs) throws SQLException
    {
        // newFactory() looks for a RowSetFactory implementation and falls back to the JDK's own,
        // which yields com.sun.rowset.CachedRowSetImpl, one of the classes MessageFilter.FILTER
        // accepts. A different implementation picked up from the classpath would be refused when
        // the message is read, since the filter ends in "!*".
        rowSet = RowSetProvider.newFactory().createCachedRowSet();
        // populate loads the rows and the metadata into memory in one go, so memory grows with the
        // size of the select: 10,000 rows of 5 columns are 50,000 values held at once, and again
        // on the receiving side. A null rs makes populate throw SQLException, which the
        // constructor passes on to the caller unchanged.
        rowSet.populate(rs);
    }

    /**
     * Row numbers start at 1, and negative ones count from the end. With 3 rows, absolute(1) is
     * the first row and absolute(-1) the third. absolute(4) leaves the cursor after the last row
     * and returns false, and absolute(0) puts it before the first row and also returns false.
     */
    public boolean absolute(int row) throws SQLException { return rowSet.absolute(row); }
    public void afterLast() throws SQLException { rowSet.afterLast(); }
    public void beforeFirst() throws SQLException { rowSet.beforeFirst(); }
    public void cancelRowUpdates() throws SQLException { rowSet.cancelRowUpdates(); }
    public void clearWarnings() throws SQLException { rowSet.clearWarnings(); }
    /**
     * Acts on the copy only; the source ResultSet and the connection it came from are not reached
     * through this object.
     */
    public void close() throws SQLException { rowSet.close(); }
    /**
     * Delete, insert and update calls change only the rows held in memory. This class exposes no
     * acceptChanges, so nothing done through it is written back to a database.
     */
    public void deleteRow() throws SQLException { rowSet.deleteRow(); }
    /**
     * Maps a column label to the 1-based index the int overloads take. Under ResultSet rules the
     * match ignores case, and an unknown label throws SQLException.
     */
    public int findColumn(String columnLabel) throws SQLException { return rowSet.findColumn(columnLabel); }
    /**
     * With zero rows, first() and last() return false, and any getter then throws SQLException
     * because there is no current row.
     */
    public boolean first() throws SQLException { return rowSet.first(); }
    public Array getArray(String columnLabel) throws SQLException { return rowSet.getArray(columnLabel); }
    public Array getArray(int columnIndex) throws SQLException { return rowSet.getArray(columnIndex); }
    public InputStream getAsciiStream(String columnLabel) throws SQLException { return rowSet.getAsciiStream(columnLabel); }
    public InputStream getAsciiStream(int columnIndex) throws SQLException { return rowSet.getAsciiStream(columnIndex); }
    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException { return rowSet.getBigDecimal(columnLabel, scale); }
    public BigDecimal getBigDecimal(String columnLabel) throws SQLException { return rowSet.getBigDecimal(columnLabel); }
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException { return rowSet.getBigDecimal(columnIndex, scale); }
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException { return rowSet.getBigDecimal(columnIndex); }
    public InputStream getBinaryStream(String columnLabel) throws SQLException { return rowSet.getBinaryStream(columnLabel); }
    public InputStream getBinaryStream(int columnIndex) throws SQLException { return rowSet.getBinaryStream(columnIndex); }
    public Blob getBlob(String columnLabel) throws SQLException { return rowSet.getBlob(columnLabel); }
    public Blob getBlob(int columnIndex) throws SQLException { return rowSet.getBlob(columnIndex); }
    public boolean getBoolean(String columnLabel) throws SQLException { return rowSet.getBoolean(columnLabel); }
    public boolean getBoolean(int columnIndex) throws SQLException { return rowSet.getBoolean(columnIndex); }
    public byte getByte(String columnLabel) throws SQLException { return rowSet.getByte(columnLabel); }
    public byte getByte(int columnIndex) throws SQLException { return rowSet.getByte(columnIndex); }
    public byte[] getBytes(String columnLabel) throws SQLException { return rowSet.getBytes(columnLabel); }
    public byte[] getBytes(int columnIndex) throws SQLException { return rowSet.getBytes(columnIndex); }
    public Reader getCharacterStream(String columnLabel) throws SQLException { return rowSet.getCharacterStream(columnLabel); }
    public Reader getCharacterStream(int columnIndex) throws SQLException { return rowSet.getCharacterStream(columnIndex); }
    public Clob getClob(String columnLabel) throws SQLException { return rowSet.getClob(columnLabel); }
    public Clob getClob(int columnIndex) throws SQLException { return rowSet.getClob(columnIndex); }
    /**
     * Concurrency, type, holdability and the fetch settings are those of the CachedRowSet, not of
     * the source rs, so a forward-only rs still yields a copy that can be scrolled.
     */
    public int getConcurrency() throws SQLException { return rowSet.getConcurrency(); }
    public String getCursorName() throws SQLException { return rowSet.getCursorName(); }
    public Date getDate(String columnLabel, Calendar cal) throws SQLException { return rowSet.getDate(columnLabel, cal); }
    public Date getDate(String columnLabel) throws SQLException { return rowSet.getDate(columnLabel); }
    public Date getDate(int columnIndex, Calendar cal) throws SQLException { return rowSet.getDate(columnIndex, cal); }
    public Date getDate(int columnIndex) throws SQLException { return rowSet.getDate(columnIndex); }
    public double getDouble(String columnLabel) throws SQLException { return rowSet.getDouble(columnLabel); }
    public double getDouble(int columnIndex) throws SQLException { return rowSet.getDouble(columnIndex); }
    public int getFetchDirection() throws SQLException { return rowSet.getFetchDirection(); }
    public int getFetchSize() throws SQLException { return rowSet.getFetchSize(); }
    public float getFloat(String columnLabel) throws SQLException { return rowSet.getFloat(columnLabel); }
    public float getFloat(int columnIndex) throws SQLException { return rowSet.getFloat(columnIndex); }
    public int getHoldability() throws SQLException { return rowSet.getHoldability(); }
    public int getInt(String columnLabel) throws SQLException { return rowSet.getInt(columnLabel); }
    public int getInt(int columnIndex) throws SQLException { return rowSet.getInt(columnIndex); }
    public long getLong(String columnLabel) throws SQLException { return rowSet.getLong(columnLabel); }
    public long getLong(int columnIndex) throws SQLException { return rowSet.getLong(columnIndex); }
    /**
     * Column names, types and the column count come from the metadata that populate copied, so
     * they can be read on the receiving side without any connection. The object returned belongs
     * to the set, a RowSetMetaDataImpl, which MessageFilter lists together with its ColInfo.
     */
    public ResultSetMetaData getMetaData() throws SQLException { return rowSet.getMetaData(); }
    public Reader getNCharacterStream(String columnLabel) throws SQLException { return rowSet.getNCharacterStream(columnLabel); }
    public Reader getNCharacterStream(int columnIndex) throws SQLException { return rowSet.getNCharacterStream(columnIndex); }
    public NClob getNClob(String columnLabel) throws SQLException { return rowSet.getNClob(columnLabel); }
    public NClob getNClob(int columnIndex) throws SQLException { return rowSet.getNClob(columnIndex); }
    public String getNString(String columnLabel) throws SQLException { return rowSet.getNString(columnLabel); }
    public String getNString(int columnIndex) throws SQLException { return rowSet.getNString(columnIndex); }
    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { return rowSet.getObject(columnLabel, type); }
    public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException { return rowSet.getObject(columnLabel, map); }
    public Object getObject(String columnLabel) throws SQLException { return rowSet.getObject(columnLabel); }
    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException { return rowSet.getObject(columnIndex, type); }
    public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException { return rowSet.getObject(columnIndex, map); }
    /**
     * Returns the Java value stored for the column under the usual JDBC mapping, for example a
     * BigDecimal for a DECIMAL column or a java.sql.Timestamp for a TIMESTAMP. Apart from
     * java.lang and java.util, these are the value types MessageFilter admits.
     */
    public Object getObject(int columnIndex) throws SQLException { return rowSet.getObject(columnIndex); }
    public Ref getRef(String columnLabel) throws SQLException { return rowSet.getRef(columnLabel); }
    public Ref getRef(int columnIndex) throws SQLException { return rowSet.getRef(columnIndex); }
    /**
     * The 1-based number of the current row, or 0 when the cursor is before the first row or after
     * the last.
     */
    public int getRow() throws SQLException { return rowSet.getRow(); }
    public RowId getRowId(String columnLabel) throws SQLException { return rowSet.getRowId(columnLabel); }
    public RowId getRowId(int columnIndex) throws SQLException { return rowSet.getRowId(columnIndex); }
    public SQLXML getSQLXML(String columnLabel) throws SQLException { return rowSet.getSQLXML(columnLabel); }
    public SQLXML getSQLXML(int columnIndex) throws SQLException { return rowSet.getSQLXML(columnIndex); }
    public short getShort(String columnLabel) throws SQLException { return rowSet.getShort(columnLabel); }
    public short getShort(int columnIndex) throws SQLException { return rowSet.getShort(columnIndex); }
    public Statement getStatement() throws SQLException { return rowSet.getStatement(); }
    public String getString(String columnLabel) throws SQLException { return rowSet.getString(columnLabel); }
    /**
     * Column indexes start at 1. An index of 0, or one above the column count, throws SQLException
     * instead of returning a value.
     */
    public String getString(int columnIndex) throws SQLException { return rowSet.getString(columnIndex); }
    public Time getTime(String columnLabel, Calendar cal) throws SQLException { return rowSet.getTime(columnLabel, cal); }
    public Time getTime(String columnLabel) throws SQLException { return rowSet.getTime(columnLabel); }
    public Time getTime(int columnIndex, Calendar cal) throws SQLException { return rowSet.getTime(columnIndex, cal); }
    public Time getTime(int columnIndex) throws SQLException { return rowSet.getTime(columnIndex); }
    public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException { return rowSet.getTimestamp(columnLabel, cal); }
    public Timestamp getTimestamp(String columnLabel) throws SQLException { return rowSet.getTimestamp(columnLabel); }
    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException { return rowSet.getTimestamp(columnIndex, cal); }
    public Timestamp getTimestamp(int columnIndex) throws SQLException { return rowSet.getTimestamp(columnIndex); }
    public int getType() throws SQLException { return rowSet.getType(); }
    public URL getURL(String columnLabel) throws SQLException { return rowSet.getURL(columnLabel); }
    public URL getURL(int columnIndex) throws SQLException { return rowSet.getURL(columnIndex); }
    public InputStream getUnicodeStream(String columnLabel) throws SQLException { return rowSet.getUnicodeStream(columnLabel); }
    public InputStream getUnicodeStream(int columnIndex) throws SQLException { return rowSet.getUnicodeStream(columnIndex); }
    public SQLWarning getWarnings() throws SQLException { return rowSet.getWarnings(); }
    public void insertRow() throws SQLException { rowSet.insertRow(); }
    public boolean isAfterLast() throws SQLException { return rowSet.isAfterLast(); }
    public boolean isBeforeFirst() throws SQLException { return rowSet.isBeforeFirst(); }
    public boolean isClosed() throws SQLException { return rowSet.isClosed(); }
    public boolean isFirst() throws SQLException { return rowSet.isFirst(); }
    public boolean isLast() throws SQLException { return rowSet.isLast(); }
    /**
     * Both wrapper methods are answered by the inner set, so they describe the CachedRowSet rather
     * than this wrapper class.
     */
    public boolean isWrapperFor(Class<?> type) throws SQLException { return rowSet.isWrapperFor(type); }
    public boolean last() throws SQLException { return rowSet.last(); }
    public void moveToCurrentRow() throws SQLException { rowSet.moveToCurrentRow(); }
    /**
     * Adding a row takes this order: moveToInsertRow, then updateXxx for each column, then
     * insertRow, then moveToCurrentRow to go back to the row the cursor was on before.
     */
    public void moveToInsertRow() throws SQLException { rowSet.moveToInsertRow(); }
    /**
     * The usual loop step. From a position before the first row of a 3-row copy, it returns true
     * three times, landing on rows 1, 2 and 3. The fourth call returns false and leaves the cursor
     * after the last row.
     */
    public boolean next() throws SQLException { return rowSet.next(); }
    public boolean previous() throws SQLException { return rowSet.previous(); }
    public void refreshRow() throws SQLException { rowSet.refreshRow(); }
    /**
     * Moves from the current row. From row 2, relative(1) goes to row 3 and relative(-1) to row 1,
     * while relative(-2) passes the start, leaves the cursor before the first row and returns
     * false.
     */
    public boolean relative(int rows) throws SQLException { return rowSet.relative(rows); }
    public boolean rowDeleted() throws SQLException { return rowSet.rowDeleted(); }
    public boolean rowInserted() throws SQLException { return rowSet.rowInserted(); }
    public boolean rowUpdated() throws SQLException { return rowSet.rowUpdated(); }
    /**
     * Direction and size can be set, but the constructor has already copied every row, so these
     * settings bring no further rows from the source.
     */
    public void setFetchDirection(int direction) throws SQLException { rowSet.setFetchDirection(direction); }
    public void setFetchSize(int rows) throws SQLException { rowSet.setFetchSize(rows); }
    public <T> T unwrap(Class<T> type) throws SQLException { return rowSet.unwrap(type); }
    /**
     * Under ResultSet rules, the updateXxx calls change the current row and take effect with
     * updateRow, or with insertRow while on the insert row. Moving the cursor before either call
     * drops the pending values.
     */
    public void updateArray(String columnLabel, Array x) throws SQLException { rowSet.updateArray(columnLabel, x); }
    public void updateArray(int columnIndex, Array x) throws SQLException { rowSet.updateArray(columnIndex, x); }
    public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException { rowSet.updateAsciiStream(columnLabel, x, length); }
    public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException { rowSet.updateAsciiStream(columnLabel, x, length); }
    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException { rowSet.updateAsciiStream(columnLabel, x); }
    public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException { rowSet.updateAsciiStream(columnIndex, x, length); }
    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException { rowSet.updateAsciiStream(columnIndex, x, length); }
    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException { rowSet.updateAsciiStream(columnIndex, x); }
    public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException { rowSet.updateBigDecimal(columnLabel, x); }
    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException { rowSet.updateBigDecimal(columnIndex, x); }
    public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException { rowSet.updateBinaryStream(columnLabel, x, length); }
    public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException { rowSet.updateBinaryStream(columnLabel, x, length); }
    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException { rowSet.updateBinaryStream(columnLabel, x); }
    public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException { rowSet.updateBinaryStream(columnIndex, x, length); }
    public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException { rowSet.updateBinaryStream(columnIndex, x, length); }
    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException { rowSet.updateBinaryStream(columnIndex, x); }
    public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException { rowSet.updateBlob(columnLabel, x, length); }
    public void updateBlob(String columnLabel, InputStream x) throws SQLException { rowSet.updateBlob(columnLabel, x); }
    public void updateBlob(String columnLabel, Blob x) throws SQLException { rowSet.updateBlob(columnLabel, x); }
    public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException { rowSet.updateBlob(columnIndex, x, length); }
    public void updateBlob(int columnIndex, InputStream x) throws SQLException { rowSet.updateBlob(columnIndex, x); }
    public void updateBlob(int columnIndex, Blob x) throws SQLException { rowSet.updateBlob(columnIndex, x); }
    public void updateBoolean(String columnLabel, boolean x) throws SQLException { rowSet.updateBoolean(columnLabel, x); }
    public void updateBoolean(int columnIndex, boolean x) throws SQLException { rowSet.updateBoolean(columnIndex, x); }
    public void updateByte(String columnLabel, byte x) throws SQLException { rowSet.updateByte(columnLabel, x); }
    public void updateByte(int columnIndex, byte x) throws SQLException { rowSet.updateByte(columnIndex, x); }
    public void updateBytes(String columnLabel, byte[] x) throws SQLException { rowSet.updateBytes(columnLabel, x); }
    public void updateBytes(int columnIndex, byte[] x) throws SQLException { rowSet.updateBytes(columnIndex, x); }
    public void updateCharacterStream(String columnLabel, Reader x, int length) throws SQLException { rowSet.updateCharacterStream(columnLabel, x, length); }
    public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException { rowSet.updateCharacterStream(columnLabel, x, length); }
    public void updateCharacterStream(String columnLabel, Reader x) throws SQLException { rowSet.updateCharacterStream(columnLabel, x); }
    public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException { rowSet.updateCharacterStream(columnIndex, x, length); }
    public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException { rowSet.updateCharacterStream(columnIndex, x, length); }
    public void updateCharacterStream(int columnIndex, Reader x) throws SQLException { rowSet.updateCharacterStream(columnIndex, x); }
    public void updateClob(String columnLabel, Reader x, long length) throws SQLException { rowSet.updateClob(columnLabel, x, length); }
    public void updateClob(String columnLabel, Reader x) throws SQLException { rowSet.updateClob(columnLabel, x); }
    public void updateClob(String columnLabel, Clob x) throws SQLException { rowSet.updateClob(columnLabel, x); }
    public void updateClob(int columnIndex, Reader x, long length) throws SQLException { rowSet.updateClob(columnIndex, x, length); }
    public void updateClob(int columnIndex, Reader x) throws SQLException { rowSet.updateClob(columnIndex, x); }
    public void updateClob(int columnIndex, Clob x) throws SQLException { rowSet.updateClob(columnIndex, x); }
    public void updateDate(String columnLabel, Date x) throws SQLException { rowSet.updateDate(columnLabel, x); }
    public void updateDate(int columnIndex, Date x) throws SQLException { rowSet.updateDate(columnIndex, x); }
    public void updateDouble(String columnLabel, double x) throws SQLException { rowSet.updateDouble(columnLabel, x); }
    public void updateDouble(int columnIndex, double x) throws SQLException { rowSet.updateDouble(columnIndex, x); }
    public void updateFloat(String columnLabel, float x) throws SQLException { rowSet.updateFloat(columnLabel, x); }
    public void updateFloat(int columnIndex, float x) throws SQLException { rowSet.updateFloat(columnIndex, x); }
    public void updateInt(String columnLabel, int x) throws SQLException { rowSet.updateInt(columnLabel, x); }
    public void updateInt(int columnIndex, int x) throws SQLException { rowSet.updateInt(columnIndex, x); }
    public void updateLong(String columnLabel, long x) throws SQLException { rowSet.updateLong(columnLabel, x); }
    public void updateLong(int columnIndex, long x) throws SQLException { rowSet.updateLong(columnIndex, x); }
    public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException { rowSet.updateNCharacterStream(columnLabel, x, length); }
    public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException { rowSet.updateNCharacterStream(columnLabel, x); }
    public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException { rowSet.updateNCharacterStream(columnIndex, x, length); }
    public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException { rowSet.updateNCharacterStream(columnIndex, x); }
    public void updateNClob(String columnLabel, Reader x, long length) throws SQLException { rowSet.updateNClob(columnLabel, x, length); }
    public void updateNClob(String columnLabel, Reader x) throws SQLException { rowSet.updateNClob(columnLabel, x); }
    public void updateNClob(String columnLabel, NClob x) throws SQLException { rowSet.updateNClob(columnLabel, x); }
    public void updateNClob(int columnIndex, Reader x, long length) throws SQLException { rowSet.updateNClob(columnIndex, x, length); }
    public void updateNClob(int columnIndex, Reader x) throws SQLException { rowSet.updateNClob(columnIndex, x); }
    public void updateNClob(int columnIndex, NClob x) throws SQLException { rowSet.updateNClob(columnIndex, x); }
    public void updateNString(String columnLabel, String x) throws SQLException { rowSet.updateNString(columnLabel, x); }
    public void updateNString(int columnIndex, String x) throws SQLException { rowSet.updateNString(columnIndex, x); }
    /**
     * Stores SQL NULL in the column. A later getter on that column returns the type's null value,
     * such as 0 from getInt, and wasNull then reports true.
     */
    public void updateNull(String columnLabel) throws SQLException { rowSet.updateNull(columnLabel); }
    public void updateNull(int columnIndex) throws SQLException { rowSet.updateNull(columnIndex); }
    /**
     * scaleOrLength is the number of digits after the decimal point for a BigDecimal, or the
     * length for a stream or Reader. Other value types ignore it.
     */
    public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException { rowSet.updateObject(columnLabel, x, scaleOrLength); }
    public void updateObject(String columnLabel, Object x) throws SQLException { rowSet.updateObject(columnLabel, x); }
    public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException { rowSet.updateObject(columnIndex, x, scaleOrLength); }
    public void updateObject(int columnIndex, Object x) throws SQLException { rowSet.updateObject(columnIndex, x); }
    public void updateRef(String columnLabel, Ref x) throws SQLException { rowSet.updateRef(columnLabel, x); }
    public void updateRef(int columnIndex, Ref x) throws SQLException { rowSet.updateRef(columnIndex, x); }
    /**
     * Applies the pending updateXxx values to the current row of the copy. Calling
     * cancelRowUpdates before this discards them instead.
     */
    public void updateRow() throws SQLException { rowSet.updateRow(); }
    public void updateRowId(String columnLabel, RowId x) throws SQLException { rowSet.updateRowId(columnLabel, x); }
    public void updateRowId(int columnIndex, RowId x) throws SQLException { rowSet.updateRowId(columnIndex, x); }
    public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException { rowSet.updateSQLXML(columnLabel, x); }
    public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException { rowSet.updateSQLXML(columnIndex, x); }
    public void updateShort(String columnLabel, short x) throws SQLException { rowSet.updateShort(columnLabel, x); }
    public void updateShort(int columnIndex, short x) throws SQLException { rowSet.updateShort(columnIndex, x); }
    public void updateString(String columnLabel, String x) throws SQLException { rowSet.updateString(columnLabel, x); }
    public void updateString(int columnIndex, String x) throws SQLException { rowSet.updateString(columnIndex, x); }
    public void updateTime(String columnLabel, Time x) throws SQLException { rowSet.updateTime(columnLabel, x); }
    public void updateTime(int columnIndex, Time x) throws SQLException { rowSet.updateTime(columnIndex, x); }
    public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException { rowSet.updateTimestamp(columnLabel, x); }
    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException { rowSet.updateTimestamp(columnIndex, x); }
    /**
     * Answers for the column read last. getInt returns 0 for SQL NULL, so after a 0 from getInt,
     * wasNull() tells a stored 0 apart from a NULL.
     */
    public boolean wasNull() throws SQLException { return rowSet.wasNull(); }
}
