/*
 * Answers each ResultSet call by making the same call with the same arguments on one wrapped
 * result set and returning its result unchanged. The wrapper keeps nothing but that one reference.
 * Cursor position, the current row, pending row changes, warnings and the open or closed state all
 * live in the wrapped set, and any other code still holding it shares them. No method catches
 * anything, so each SQLException reaches the caller exactly as the wrapped set threw it. The class
 * is not final and its methods are public, so a subclass can override single calls while the rest
 * keep delegating.
 */
package ie.galrirel.common;

import java.io.InputStream;
import java.io.Reader;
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

/**
 * A result set that hands every call on to the result set it wraps.
 */
public class DCSWrappedResultSet implements ResultSet
{
	/**
	 * The result set every call is handed to. It is final, so it cannot be swapped after
	 * construction. It is never checked for null, so a null wrapped set fails with a
	 * NullPointerException on the first call made through the wrapper, not when the wrapper is
	 * built.
	 */
	private final ResultSet rs;

	/**
	 * Keeps the reference exactly as given and calls nothing on it. Wrapping therefore neither
	 * moves the cursor nor reads a row.
	 */
	public DCSWrappedResultSet(ResultSet rs)
	{
		this.rs = rs;
	}

	/**
	 * Moves the wrapped set's cursor. Because the position lives there, mixing calls on the
	 * wrapper and on the raw set moves one and the same cursor. For example, calling next twice on
	 * the raw set and once here leaves both on the third row.
	 */
	public boolean next() throws SQLException
	{
		return rs.next();
	}

	/**
	 * Closes the wrapped set itself, so every other holder of it loses it too. Afterwards
	 * isClosed, below, reports true through the wrapper as well, since it asks the same object.
	 */
	public void close() throws SQLException
	{
		rs.close();
	}

	/**
	 * Reports on the last column read from the wrapped set, whichever object made that read. So
	 * call it straight after the getter it refers to. For example, getInt(2) returning 0 followed
	 * by wasNull returning true means the column held SQL NULL, not zero.
	 */
	public boolean wasNull() throws SQLException
	{
		return rs.wasNull();
	}

	/**
	 * Index getters number columns from 1, as JDBC does. All conversion, such as a text column
	 * read as an int, is done by the wrapped driver.
	 */
	public String getString(int columnIndex) throws SQLException
	{
		return rs.getString(columnIndex);
	}

	public boolean getBoolean(int columnIndex) throws SQLException
	{
		return rs.getBoolean(columnIndex);
	}

	public byte getByte(int columnIndex) throws SQLException
	{
		return rs.getByte(columnIndex);
	}

	public short getShort(int columnIndex) throws SQLException
	{
		return rs.getShort(columnIndex);
	}

	public int getInt(int columnIndex) throws SQLException
	{
		return rs.getInt(columnIndex);
	}

	public long getLong(int columnIndex) throws SQLException
	{
		return rs.getLong(columnIndex);
	}

	public float getFloat(int columnIndex) throws SQLException
	{
		return rs.getFloat(columnIndex);
	}

	public double getDouble(int columnIndex) throws SQLException
	{
		return rs.getDouble(columnIndex);
	}

	/**
	 * The scale is passed on unchanged, so rounding to it follows the wrapped driver's rule.
	 */
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException
	{
		return rs.getBigDecimal(columnIndex, scale);
	}

	public byte[] getBytes(int columnIndex) throws SQLException
	{
		return rs.getBytes(columnIndex);
	}

	/**
	 * The return type is java.sql.Date, because of this file's imports. A caller working with
	 * java.util.Date still receives this subclass.
	 */
	public Date getDate(int columnIndex) throws SQLException
	{
		return rs.getDate(columnIndex);
	}

	public Time getTime(int columnIndex) throws SQLException
	{
		return rs.getTime(columnIndex);
	}

	public Timestamp getTimestamp(int columnIndex) throws SQLException
	{
		return rs.getTimestamp(columnIndex);
	}

	/**
	 * The stream belongs to the wrapped set's current row and column. Read it fully before reading
	 * another column or moving the cursor, since the driver may close it then.
	 */
	public InputStream getAsciiStream(int columnIndex) throws SQLException
	{
		return rs.getAsciiStream(columnIndex);
	}

	public InputStream getUnicodeStream(int columnIndex) throws SQLException
	{
		return rs.getUnicodeStream(columnIndex);
	}

	public InputStream getBinaryStream(int columnIndex) throws SQLException
	{
		return rs.getBinaryStream(columnIndex);
	}

	/**
	 * Label getters leave the label lookup to the wrapped set. Case rules and the choice between
	 * duplicate labels are therefore the driver's, as with findColumn below.
	 */
	public String getString(String columnLabel) throws SQLException
	{
		return rs.getString(columnLabel);
	}

	public boolean getBoolean(String columnLabel) throws SQLException
	{
		return rs.getBoolean(columnLabel);
	}

	public byte getByte(String columnLabel) throws SQLException
	{
		return rs.getByte(columnLabel);
	}

	public short getShort(String columnLabel) throws SQLException
	{
		return rs.getShort(columnLabel);
	}

	public int getInt(String columnLabel) throws SQLException
	{
		return rs.getInt(columnLabel);
	}

	public long getLong(String columnLabel) throws SQLException
	{
		return rs.getLong(columnLabel);
	}

	public float getFloat(String columnLabel) throws SQLException
	{
		return rs.getFloat(columnLabel);
	}

	public double getDouble(String columnLabel) throws SQLException
	{
		return rs.getDouble(columnLabel);
	}

	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException
	{
		return rs.getBigDecimal(columnLabel, scale);
	}

	public byte[] getBytes(String columnLabel) throws SQLException
	{
		return rs.getBytes(columnLabel);
	}

	public Date getDate(String columnLabel) throws SQLException
	{
		return rs.getDate(columnLabel);
	}

	public Time getTime(String columnLabel) throws SQLException
	{
		return rs.getTime(columnLabel);
	}

	public Timestamp getTimestamp(String columnLabel) throws SQLException
	{
		return rs.getTimestamp(columnLabel);
	}

	public InputStream getAsciiStream(String columnLabel) throws SQLException
	{
		return rs.getAsciiStream(columnLabel);
	}

	public InputStream getUnicodeStream(String columnLabel) throws SQLException
	{
		return rs.getUnicodeStream(columnLabel);
	}

	public InputStream getBinaryStream(String columnLabel) throws SQLException
	{
		return rs.getBinaryStream(columnLabel);
	}

	/**
	 * Returns the wrapped set's warning chain. clearWarnings, just below, clears that chain for
	 * every holder of the set, not only for this wrapper.
	 */
	public SQLWarning getWarnings() throws SQLException
	{
		return rs.getWarnings();
	}

	public void clearWarnings() throws SQLException
	{
		rs.clearWarnings();
	}

	public String getCursorName() throws SQLException
	{
		return rs.getCursorName();
	}

	/**
	 * The metadata describes the wrapped set's columns exactly, because the wrapper adds, hides
	 * and reorders none.
	 */
	public ResultSetMetaData getMetaData() throws SQLException
	{
		return rs.getMetaData();
	}

	public Object getObject(int columnIndex) throws SQLException
	{
		return rs.getObject(columnIndex);
	}

	public Object getObject(String columnLabel) throws SQLException
	{
		return rs.getObject(columnLabel);
	}

	public int findColumn(String columnLabel) throws SQLException
	{
		return rs.findColumn(columnLabel);
	}

	public Reader getCharacterStream(int columnIndex) throws SQLException
	{
		return rs.getCharacterStream(columnIndex);
	}

	public Reader getCharacterStream(String columnLabel) throws SQLException
	{
		return rs.getCharacterStream(columnLabel);
	}

	public BigDecimal getBigDecimal(int columnIndex) throws SQLException
	{
		return rs.getBigDecimal(columnIndex);
	}

	public BigDecimal getBigDecimal(String columnLabel) throws SQLException
	{
		return rs.getBigDecimal(columnLabel);
	}

	/**
	 * Position tests answer for the shared cursor, so they stay correct even when the cursor was
	 * moved through the raw set.
	 */
	public boolean isBeforeFirst() throws SQLException
	{
		return rs.isBeforeFirst();
	}

	public boolean isAfterLast() throws SQLException
	{
		return rs.isAfterLast();
	}

	public boolean isFirst() throws SQLException
	{
		return rs.isFirst();
	}

	public boolean isLast() throws SQLException
	{
		return rs.isLast();
	}

	/**
	 * Scrolling calls from here to previous work only when the wrapped set's type allows
	 * scrolling. On a forward-only set the driver throws SQLException, and the wrapper passes it
	 * on.
	 */
	public void beforeFirst() throws SQLException
	{
		rs.beforeFirst();
	}

	public void afterLast() throws SQLException
	{
		rs.afterLast();
	}

	public boolean first() throws SQLException
	{
		return rs.first();
	}

	public boolean last() throws SQLException
	{
		return rs.last();
	}

	public int getRow() throws SQLException
	{
		return rs.getRow();
	}

	/**
	 * A negative row counts from the end, as JDBC defines it. For example, absolute(-1) lands on
	 * the same row as last(), and absolute(0) leaves the cursor before the first row.
	 */
	public boolean absolute(int row) throws SQLException
	{
		return rs.absolute(row);
	}

	/**
	 * Moves by the given count from the current row. For example, relative(-2) from row 5 lands on
	 * row 3.
	 */
	public boolean relative(int rows) throws SQLException
	{
		return rs.relative(rows);
	}

	public boolean previous() throws SQLException
	{
		return rs.previous();
	}

	/**
	 * Fetch direction and size are hints to the wrapped driver only. The wrapper does no buffering
	 * of its own.
	 */
	public void setFetchDirection(int direction) throws SQLException
	{
		rs.setFetchDirection(direction);
	}

	public int getFetchDirection() throws SQLException
	{
		return rs.getFetchDirection();
	}

	public void setFetchSize(int rows) throws SQLException
	{
		rs.setFetchSize(rows);
	}

	public int getFetchSize() throws SQLException
	{
		return rs.getFetchSize();
	}

	/**
	 * Type and concurrency are the wrapped set's. The update calls below need a concurrency that
	 * allows updates, or the driver throws.
	 */
	public int getType() throws SQLException
	{
		return rs.getType();
	}

	public int getConcurrency() throws SQLException
	{
		return rs.getConcurrency();
	}

	/**
	 * These three report on the current row of the wrapped set, as its driver tracks it.
	 */
	public boolean rowUpdated() throws SQLException
	{
		return rs.rowUpdated();
	}

	public boolean rowInserted() throws SQLException
	{
		return rs.rowInserted();
	}

	public boolean rowDeleted() throws SQLException
	{
		return rs.rowDeleted();
	}

	/**
	 * Each update call changes only the wrapped set's copy of the current row, or of the insert
	 * row. Nothing reaches the database until updateRow or insertRow is called.
	 */
	public void updateNull(int columnIndex) throws SQLException
	{
		rs.updateNull(columnIndex);
	}

	public void updateBoolean(int columnIndex, boolean x) throws SQLException
	{
		rs.updateBoolean(columnIndex, x);
	}

	public void updateByte(int columnIndex, byte x) throws SQLException
	{
		rs.updateByte(columnIndex, x);
	}

	public void updateShort(int columnIndex, short x) throws SQLException
	{
		rs.updateShort(columnIndex, x);
	}

	public void updateInt(int columnIndex, int x) throws SQLException
	{
		rs.updateInt(columnIndex, x);
	}

	public void updateLong(int columnIndex, long x) throws SQLException
	{
		rs.updateLong(columnIndex, x);
	}

	public void updateFloat(int columnIndex, float x) throws SQLException
	{
		rs.updateFloat(columnIndex, x);
	}

	public void updateDouble(int columnIndex, double x) throws SQLException
	{
		rs.updateDouble(columnIndex, x);
	}

	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException
	{
		rs.updateBigDecimal(columnIndex, x);
	}

	public void updateString(int columnIndex, String x) throws SQLException
	{
		rs.updateString(columnIndex, x);
	}

	public void updateBytes(int columnIndex, byte[] x) throws SQLException
	{
		rs.updateBytes(columnIndex, x);
	}

	public void updateDate(int columnIndex, Date x) throws SQLException
	{
		rs.updateDate(columnIndex, x);
	}

	public void updateTime(int columnIndex, Time x) throws SQLException
	{
		rs.updateTime(columnIndex, x);
	}

	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException
	{
		rs.updateTimestamp(columnIndex, x);
	}

	/**
	 * The int-length stream variants go to the int-length overloads on the wrapped set, while the
	 * long-length and no-length variants further down go to their own matching overloads. The
	 * argument types the caller uses decide which driver method runs. For example, a length given
	 * as the literal 10 picks this one.
	 */
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException
	{
		rs.updateAsciiStream(columnIndex, x, length);
	}

	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException
	{
		rs.updateBinaryStream(columnIndex, x, length);
	}

	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException
	{
		rs.updateCharacterStream(columnIndex, x, length);
	}

	/**
	 * scaleOrLength is passed on unchanged. The wrapped driver decides whether it means a decimal
	 * scale or a stream length, based on the value's type.
	 */
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException
	{
		rs.updateObject(columnIndex, x, scaleOrLength);
	}

	public void updateObject(int columnIndex, Object x) throws SQLException
	{
		rs.updateObject(columnIndex, x);
	}

	public void updateNull(String columnLabel) throws SQLException
	{
		rs.updateNull(columnLabel);
	}

	public void updateBoolean(String columnLabel, boolean x) throws SQLException
	{
		rs.updateBoolean(columnLabel, x);
	}

	public void updateByte(String columnLabel, byte x) throws SQLException
	{
		rs.updateByte(columnLabel, x);
	}

	public void updateShort(String columnLabel, short x) throws SQLException
	{
		rs.updateShort(columnLabel, x);
	}

	public void updateInt(String columnLabel, int x) throws SQLException
	{
		rs.updateInt(columnLabel, x);
	}

	public void updateLong(String columnLabel, long x) throws SQLException
	{
		rs.updateLong(columnLabel, x);
	}

	public void updateFloat(String columnLabel, float x) throws SQLException
	{
		rs.updateFloat(columnLabel, x);
	}

	public void updateDouble(String columnLabel, double x) throws SQLException
	{
		rs.updateDouble(columnLabel, x);
	}

	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException
	{
		rs.updateBigDecimal(columnLabel, x);
	}

	public void updateString(String columnLabel, String x) throws SQLException
	{
		rs.updateString(columnLabel, x);
	}

	public void updateBytes(String columnLabel, byte[] x) throws SQLException
	{
		rs.updateBytes(columnLabel, x);
	}

	public void updateDate(String columnLabel, Date x) throws SQLException
	{
		rs.updateDate(columnLabel, x);
	}

	public void updateTime(String columnLabel, Time x) throws SQLException
	{
		rs.updateTime(columnLabel, x);
	}

	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException
	{
		rs.updateTimestamp(columnLabel, x);
	}

	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException
	{
		rs.updateAsciiStream(columnLabel, x, length);
	}

	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException
	{
		rs.updateBinaryStream(columnLabel, x, length);
	}

	public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException
	{
		rs.updateCharacterStream(columnLabel, reader, length);
	}

	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException
	{
		rs.updateObject(columnLabel, x, scaleOrLength);
	}

	public void updateObject(String columnLabel, Object x) throws SQLException
	{
		rs.updateObject(columnLabel, x);
	}

	/**
	 * Needs moveToInsertRow first, then update calls for the columns. Calling it while the cursor
	 * is on an ordinary row makes the driver throw.
	 */
	public void insertRow() throws SQLException
	{
		rs.insertRow();
	}

	/**
	 * Writes the current row's pending updates to the database through the wrapped set. It must
	 * come before the cursor moves on, or the pending changes are dropped.
	 */
	public void updateRow() throws SQLException
	{
		rs.updateRow();
	}

	public void deleteRow() throws SQLException
	{
		rs.deleteRow();
	}

	public void refreshRow() throws SQLException
	{
		rs.refreshRow();
	}

	/**
	 * Drops pending updates to the current row. It has an effect only before updateRow is called.
	 */
	public void cancelRowUpdates() throws SQLException
	{
		rs.cancelRowUpdates();
	}

	/**
	 * Moves the wrapped set's cursor to its insert row. moveToCurrentRow, below, returns it to the
	 * row it was on before.
	 */
	public void moveToInsertRow() throws SQLException
	{
		rs.moveToInsertRow();
	}

	public void moveToCurrentRow() throws SQLException
	{
		rs.moveToCurrentRow();
	}

	/**
	 * Returns the wrapped set's statement, not anything tied to the wrapper. Closing that
	 * statement closes the wrapped set, and this wrapper then reports closed as well.
	 */
	public Statement getStatement() throws SQLException
	{
		return rs.getStatement();
	}

	/**
	 * The type map is handed to the driver, which uses it to map user-defined SQL types to
	 * classes. An empty map means the driver's own mappings apply.
	 */
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException
	{
		return rs.getObject(columnIndex, map);
	}

	public Ref getRef(int columnIndex) throws SQLException
	{
		return rs.getRef(columnIndex);
	}

	public Blob getBlob(int columnIndex) throws SQLException
	{
		return rs.getBlob(columnIndex);
	}

	public Clob getClob(int columnIndex) throws SQLException
	{
		return rs.getClob(columnIndex);
	}

	public Array getArray(int columnIndex) throws SQLException
	{
		return rs.getArray(columnIndex);
	}

	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException
	{
		return rs.getObject(columnLabel, map);
	}

	public Ref getRef(String columnLabel) throws SQLException
	{
		return rs.getRef(columnLabel);
	}

	public Blob getBlob(String columnLabel) throws SQLException
	{
		return rs.getBlob(columnLabel);
	}

	public Clob getClob(String columnLabel) throws SQLException
	{
		return rs.getClob(columnLabel);
	}

	public Array getArray(String columnLabel) throws SQLException
	{
		return rs.getArray(columnLabel);
	}

	/**
	 * The calendar is passed on for the driver to use when it builds the value. That matters when
	 * the database stores times without a zone.
	 */
	public Date getDate(int columnIndex, Calendar cal) throws SQLException
	{
		return rs.getDate(columnIndex, cal);
	}

	public Date getDate(String columnLabel, Calendar cal) throws SQLException
	{
		return rs.getDate(columnLabel, cal);
	}

	public Time getTime(int columnIndex, Calendar cal) throws SQLException
	{
		return rs.getTime(columnIndex, cal);
	}

	public Time getTime(String columnLabel, Calendar cal) throws SQLException
	{
		return rs.getTime(columnLabel, cal);
	}

	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException
	{
		return rs.getTimestamp(columnIndex, cal);
	}

	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException
	{
		return rs.getTimestamp(columnLabel, cal);
	}

	/**
	 * Building the URL from the column value is left to the wrapped driver, including the failure
	 * when the value is not a valid URL.
	 */
	public URL getURL(int columnIndex) throws SQLException
	{
		return rs.getURL(columnIndex);
	}

	public URL getURL(String columnLabel) throws SQLException
	{
		return rs.getURL(columnLabel);
	}

	public void updateRef(int columnIndex, Ref x) throws SQLException
	{
		rs.updateRef(columnIndex, x);
	}

	public void updateRef(String columnLabel, Ref x) throws SQLException
	{
		rs.updateRef(columnLabel, x);
	}

	public void updateBlob(int columnIndex, Blob x) throws SQLException
	{
		rs.updateBlob(columnIndex, x);
	}

	public void updateBlob(String columnLabel, Blob x) throws SQLException
	{
		rs.updateBlob(columnLabel, x);
	}

	public void updateClob(int columnIndex, Clob x) throws SQLException
	{
		rs.updateClob(columnIndex, x);
	}

	public void updateClob(String columnLabel, Clob x) throws SQLException
	{
		rs.updateClob(columnLabel, x);
	}

	public void updateArray(int columnIndex, Array x) throws SQLException
	{
		rs.updateArray(columnIndex, x);
	}

	public void updateArray(String columnLabel, Array x) throws SQLException
	{
		rs.updateArray(columnLabel, x);
	}

	/**
	 * Row ids come from the wrapped driver and, like every value here, are returned as the wrapper
	 * received them.
	 */
	public RowId getRowId(int columnIndex) throws SQLException
	{
		return rs.getRowId(columnIndex);
	}

	public RowId getRowId(String columnLabel) throws SQLException
	{
		return rs.getRowId(columnLabel);
	}

	public void updateRowId(int columnIndex, RowId x) throws SQLException
	{
		rs.updateRowId(columnIndex, x);
	}

	public void updateRowId(String columnLabel, RowId x) throws SQLException
	{
		rs.updateRowId(columnLabel, x);
	}

	/**
	 * Holdability is the wrapped set's, fixed by the statement that created it.
	 */
	public int getHoldability() throws SQLException
	{
		return rs.getHoldability();
	}

	/**
	 * Reflects the wrapped set's state, so it also turns true when that set is closed directly or
	 * through its statement.
	 */
	public boolean isClosed() throws SQLException
	{
		return rs.isClosed();
	}

	public void updateNString(int columnIndex, String nString) throws SQLException
	{
		rs.updateNString(columnIndex, nString);
	}

	public void updateNString(String columnLabel, String nString) throws SQLException
	{
		rs.updateNString(columnLabel, nString);
	}

	public void updateNClob(int columnIndex, NClob nClob) throws SQLException
	{
		rs.updateNClob(columnIndex, nClob);
	}

	public void updateNClob(String columnLabel, NClob nClob) throws SQLException
	{
		rs.updateNClob(columnLabel, nClob);
	}

	public NClob getNClob(int columnIndex) throws SQLException
	{
		return rs.getNClob(columnIndex);
	}

	public NClob getNClob(String columnLabel) throws SQLException
	{
		return rs.getNClob(columnLabel);
	}

	public SQLXML getSQLXML(int columnIndex) throws SQLException
	{
		return rs.getSQLXML(columnIndex);
	}

	public SQLXML getSQLXML(String columnLabel) throws SQLException
	{
		return rs.getSQLXML(columnLabel);
	}

	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException
	{
		rs.updateSQLXML(columnIndex, xmlObject);
	}

	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException
	{
		rs.updateSQLXML(columnLabel, xmlObject);
	}

	public String getNString(int columnIndex) throws SQLException
	{
		return rs.getNString(columnIndex);
	}

	public String getNString(String columnLabel) throws SQLException
	{
		return rs.getNString(columnLabel);
	}

	public Reader getNCharacterStream(int columnIndex) throws SQLException
	{
		return rs.getNCharacterStream(columnIndex);
	}

	public Reader getNCharacterStream(String columnLabel) throws SQLException
	{
		return rs.getNCharacterStream(columnLabel);
	}

	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException
	{
		rs.updateNCharacterStream(columnIndex, x, length);
	}

	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
	{
		rs.updateNCharacterStream(columnLabel, reader, length);
	}

	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException
	{
		rs.updateAsciiStream(columnIndex, x, length);
	}

	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException
	{
		rs.updateBinaryStream(columnIndex, x, length);
	}

	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException
	{
		rs.updateCharacterStream(columnIndex, x, length);
	}

	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException
	{
		rs.updateAsciiStream(columnLabel, x, length);
	}

	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException
	{
		rs.updateBinaryStream(columnLabel, x, length);
	}

	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
	{
		rs.updateCharacterStream(columnLabel, reader, length);
	}

	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException
	{
		rs.updateBlob(columnIndex, inputStream, length);
	}

	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException
	{
		rs.updateBlob(columnLabel, inputStream, length);
	}

	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException
	{
		rs.updateClob(columnIndex, reader, length);
	}

	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException
	{
		rs.updateClob(columnLabel, reader, length);
	}

	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException
	{
		rs.updateNClob(columnIndex, reader, length);
	}

	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException
	{
		rs.updateNClob(columnLabel, reader, length);
	}

	/**
	 * The no-length variants leave the amount to read to the driver, which reads until the end of
	 * the stream.
	 */
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException
	{
		rs.updateNCharacterStream(columnIndex, x);
	}

	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException
	{
		rs.updateNCharacterStream(columnLabel, reader);
	}

	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException
	{
		rs.updateAsciiStream(columnIndex, x);
	}

	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException
	{
		rs.updateBinaryStream(columnIndex, x);
	}

	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException
	{
		rs.updateCharacterStream(columnIndex, x);
	}

	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException
	{
		rs.updateAsciiStream(columnLabel, x);
	}

	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException
	{
		rs.updateBinaryStream(columnLabel, x);
	}

	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException
	{
		rs.updateCharacterStream(columnLabel, reader);
	}

	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException
	{
		rs.updateBlob(columnIndex, inputStream);
	}

	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException
	{
		rs.updateBlob(columnLabel, inputStream);
	}

	public void updateClob(int columnIndex, Reader reader) throws SQLException
	{
		rs.updateClob(columnIndex, reader);
	}

	public void updateClob(String columnLabel, Reader reader) throws SQLException
	{
		rs.updateClob(columnLabel, reader);
	}

	public void updateNClob(int columnIndex, Reader reader) throws SQLException
	{
		rs.updateNClob(columnIndex, reader);
	}

	public void updateNClob(String columnLabel, Reader reader) throws SQLException
	{
		rs.updateNClob(columnLabel, reader);
	}

	/**
	 * The requested class is passed through. Whether the column can be converted to it is decided,
	 * and any failure thrown, by the wrapped driver.
	 */
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
	{
		return rs.getObject(columnIndex, type);
	}

	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException
	{
		return rs.getObject(columnLabel, type);
	}

	/**
	 * unwrap and isWrapperFor are both answered by the wrapped set, so the wrapper never names
	 * itself. For example, unwrap(DCSWrappedResultSet.class) gets whatever the wrapped set returns
	 * for that class, not this object.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		return rs.unwrap(iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		return rs.isWrapperFor(iface);
	}
}
