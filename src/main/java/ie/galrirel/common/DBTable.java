package ie.galrirel.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.DBHelper;
import ie.galrirel.JData.Helper;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One row of a database table, found by a key of column names and values. Subclasses name their
 * table in setTableName. The columns are read and written by name; insert, update and delete
 * write the row back.
 */
public class DBTable
{
	/** Column types and serial column of each table, read once from the database. */
	private static final Map<String, TableInfo> TABLES = new HashMap<String, TableInfo>();

	/** The table this row belongs to; set by setTableName. */
	protected String tableName;

	/** The error a subclass is reporting to its caller; fillException records the driver's cause. */
	protected DCException dce = null;

	/** The connection the row was made on. */
	protected Connection myConnection;

	private HashMap key = null;
	private final LinkedHashMap<String, Object> columns = new LinkedHashMap<String, Object>();
	private final Set<String> changed = new LinkedHashSet<String>();
	private int serial = 0;

	/** A new row, to be filled and inserted. */
	public DBTable()
	{
		setTableName();
		myConnection = ConnectDB.getConnection();
	}

	/**
	 * The row whose columns hold the key's values.
	 * @throws DCException NO_ROWS_RETURNED_ERROR when there is no such row
	 */
	public DBTable(HashMap keyMap) throws DCException
	{
		this();
		reLoad(keyMap);
	}

	/**
	 * Sets tableName to the name of the table. Subclasses that stand for a table override it;
	 * those that only hold values keep it.
	 */
	protected void setTableName()
	{
	}

	/** The key the row is updated and deleted by. */
	public void setKey(HashMap keyMap)
	{
		key = keyMap == null ? null : new HashMap(keyMap);
	}

	/**
	 * Reads the row with the key's values again.
	 * @throws DCException NO_ROWS_RETURNED_ERROR or MORE_THAN_ONE_RETURNED
	 */
	public void reLoad(HashMap keyMap) throws DCException
	{
		List<String> names = new ArrayList<String>();
		StringBuffer sql = new StringBuffer("SELECT * FROM ").append(tableName).append(whereClause(keyMap, names));
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = myConnection.prepareStatement(sql.toString());
			bind(ps, 1, names, keyMap);
			rs = ps.executeQuery();
			if (!rs.next())
				throw new DCException(DCSError.NO_ROWS_RETURNED_ERROR.errorNumber(), DCSError.NO_ROWS_RETURNED_ERROR.errorText(), tableName + " " + keyMap);
			columns.clear();
			changed.clear();
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++)
				columns.put(md.getColumnName(i).toLowerCase(), rs.getObject(i));
			if (rs.next())
				throw new DCException(DCSError.MORE_THAN_ONE_RETURNED.errorNumber(), DCSError.MORE_THAN_ONE_RETURNED.errorText(), tableName + " " + keyMap);
			setKey(keyMap);
		}
		catch (SQLException ex)
		{
			throw error(DCSError.LOAD_ERROR, ex, sql);
		}
		finally
		{
			Helper.killResultSet(rs);
			Helper.killPreparedStatement(ps);
		}
	}

	// ------------------------------------------------------------------ reading

	public Object getColumn(String name)
	{
		return columns.get(name.toLowerCase());
	}

	/** The column as text; a null column reads as "". */
	public String getString(String name)
	{
		Object o = getColumn(name);
		return o == null ? "" : o.toString();
	}

	public int getInt(String name)
	{
		Object o = getColumn(name);
		if (o == null)
			return 0;
		if (o instanceof Number)
			return ((Number) o).intValue();
		return Integer.parseInt(o.toString().trim());
	}

	public short getShort(String name)
	{
		return (short) getInt(name);
	}

	public double getDouble(String name)
	{
		Object o = getColumn(name);
		if (o == null)
			return 0;
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		return Double.parseDouble(o.toString().trim());
	}

	public BigDecimal getBigDecimal(String name)
	{
		Object o = getColumn(name);
		if (o == null)
			return null;
		if (o instanceof BigDecimal)
			return (BigDecimal) o;
		return new BigDecimal(o.toString().trim());
	}

	public Date getDate(String name)
	{
		Object o = getColumn(name);
		if (o == null || o instanceof Date)
			return (Date) o;
		return DCSUtils.sqlDateFormat(o.toString());
	}

	/** The serial the last insert was given. */
	public int getSerial()
	{
		return serial;
	}

	// ------------------------------------------------------------------ writing

	public void setColumn(String name, Object value)
	{
		String n = name.toLowerCase();
		columns.put(n, value);
		changed.add(n);
	}

	public void setString(String name, String value)
	{
		setColumn(name, value);
	}

	public void setInteger(String name, int value)
	{
		setColumn(name, Integer.valueOf(value));
	}

	public void setInteger(String name, Integer value)
	{
		setColumn(name, value);
	}

	public void setShort(String name, short value)
	{
		setColumn(name, Short.valueOf(value));
	}

	public void setDouble(String name, double value)
	{
		setColumn(name, Double.valueOf(value));
	}

	public void setDouble(String name, Double value)
	{
		setColumn(name, value);
	}

	public void setBigDecimal(String name, BigDecimal value)
	{
		setColumn(name, value);
	}

	/** Sets the value rounded half up to the scale. */
	public void setBigDecimal(String name, BigDecimal value, int scale)
	{
		setColumn(name, value == null ? null : value.setScale(scale, BigDecimal.ROUND_HALF_UP));
	}

	public void setDate(String name, Date value)
	{
		setColumn(name, value);
	}

	/** The date as dd/MM/yyyy or yyyy-MM-dd. */
	public void setDate(String name, String value)
	{
		setColumn(name, value);
	}

	/**
	 * Inserts the row. A serial column left at 0 or null is filled by the database, and its value
	 * is kept for getSerial and as the key of the row.
	 * @throws DCException INSERT_ERROR
	 */
	public void insert() throws DCException
	{
		TableInfo info;
		try
		{
			info = tableInfo();
		}
		catch (SQLException ex)
		{
			throw error(DCSError.INSERT_ERROR, ex, tableName);
		}
		DBHelper helper = DBConnection.getDBHelper();
		String serialCol = info.serialColumn;
		boolean newSerial = serialCol != null && isZero(columns.get(serialCol));

		List<String> names = new ArrayList<String>();
		StringBuffer cols = new StringBuffer();
		StringBuffer values = new StringBuffer();
		for (String n : columns.keySet())
		{
			if (newSerial && n.equals(serialCol) && !helper.needsIncColInserted())
				continue;
			if (names.size() > 0)
			{
				cols.append(',');
				values.append(',');
			}
			names.add(n);
			cols.append(n);
			values.append('?');
		}
		String sql = helper.buildSQLInsertStatement(tableName, cols, values, newSerial ? serialCol : null);
		PreparedStatement ps = null;
		try
		{
			ps = myConnection.prepareStatement(sql);
			bind(ps, 1, names, columns);
			int result = helper.performInsert(ps, newSerial);
			if (newSerial)
			{
				serial = result;
				columns.put(serialCol, Integer.valueOf(serial));
			}
			changed.clear();
			HashMap newKey = new HashMap();
			if (serialCol != null)
				newKey.put(serialCol, columns.get(serialCol));
			else
				for (Map.Entry<String, Object> e : columns.entrySet())
					if (e.getValue() != null)
						newKey.put(e.getKey(), e.getValue());
			key = newKey;
		}
		catch (SQLException ex)
		{
			throw error(DCSError.INSERT_ERROR, ex, sql);
		}
		catch (RuntimeException ex)
		{
			throw error(DCSError.INSERT_ERROR, ex, sql);
		}
		finally
		{
			Helper.killPreparedStatement(ps);
		}
	}

	/**
	 * Writes the changed columns to the row of the key.
	 * @throws DCException UPDATE_ERROR
	 */
	public void update() throws DCException
	{
		if (changed.isEmpty())
			return;
		List<String> names = new ArrayList<String>(changed);
		StringBuffer sql = new StringBuffer("UPDATE ").append(tableName).append(" SET ");
		for (int i = 0; i < names.size(); i++)
			sql.append(i > 0 ? ", " : "").append(names.get(i)).append(" = ?");
		List<String> keyNames = new ArrayList<String>();
		sql.append(whereClause(requireKey(DCSError.UPDATE_ERROR), keyNames));
		PreparedStatement ps = null;
		try
		{
			ps = myConnection.prepareStatement(sql.toString());
			int next = bind(ps, 1, names, columns);
			bind(ps, next, keyNames, key);
			ps.executeUpdate();
			for (Iterator it = key.entrySet().iterator(); it.hasNext();)
			{
				Map.Entry e = (Map.Entry) it.next();
				String n = e.getKey().toString().toLowerCase();
				if (changed.contains(n) && columns.get(n) != null)
					e.setValue(columns.get(n));
			}
			changed.clear();
		}
		catch (SQLException ex)
		{
			throw error(DCSError.UPDATE_ERROR, ex, sql);
		}
		finally
		{
			Helper.killPreparedStatement(ps);
		}
	}

	/**
	 * Deletes the row of the key.
	 * @return the number of rows deleted
	 */
	public int delete()
	{
		if (key == null || key.isEmpty())
			throw new IllegalStateException("No key for a row of " + tableName);
		List<String> keyNames = new ArrayList<String>();
		StringBuffer sql = new StringBuffer("DELETE FROM ").append(tableName).append(whereClause(key, keyNames));
		PreparedStatement ps = null;
		try
		{
			ps = myConnection.prepareStatement(sql.toString());
			bind(ps, 1, keyNames, key);
			return ps.executeUpdate();
		}
		catch (SQLException ex)
		{
			throw new RuntimeException(DCSError.DELETE_ERROR.errorText() + " [" + sql + "]", ex);
		}
		finally
		{
			Helper.killPreparedStatement(ps);
		}
	}

	// ------------------------------------------------------------------ helpers

	private HashMap requireKey(DCSError err) throws DCException
	{
		if (key == null)
			throw new DCException(err.errorNumber(), err.errorText(), "No key for a row of " + tableName);
		return key;
	}

	private static String whereClause(Map keyMap, List<String> names)
	{
		StringBuffer where = new StringBuffer();
		Iterator it = keyMap.keySet().iterator();
		while (it.hasNext())
		{
			String n = it.next().toString().toLowerCase();
			where.append(names.isEmpty() ? " WHERE " : " AND ").append(n).append(" = ?");
			names.add(n);
		}
		return where.toString();
	}

	/** Binds the values of the named columns from the map, starting at index; gives the next index. */
	private int bind(PreparedStatement ps, int index, List<String> names, Map values) throws SQLException
	{
		TableInfo info = tableInfo();
		Map lower = new HashMap();
		for (Iterator it = values.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			lower.put(e.getKey().toString().toLowerCase(), e.getValue());
		}
		for (String n : names)
		{
			Integer type = info.types.get(n);
			Object v = lower.get(n);
			if (type == null)
				ps.setObject(index++, v);
			else if (v == null)
				ps.setNull(index++, type.intValue());
			else
				ps.setObject(index++, sqlValue(v, type.intValue()), type.intValue());
		}
		return index;
	}

	/** The value in the Java type the column's SQL type takes. */
	private static Object sqlValue(Object v, int type)
	{
		if (v instanceof Period)
			v = ((Period) v).getSQLDate();
		switch (type)
		{
		case Types.DATE:
			if (v instanceof String && ((String) v).trim().length() == 7) // a period, yyyy-MM
				return new Period((String) v).getSQLDate();
			if (v instanceof String)
				return new java.sql.Date(DCSUtils.sqlDateFormat((String) v).getTime());
			if (v instanceof Date)
				return new java.sql.Date(((Date) v).getTime());
			return v;
		case Types.TIMESTAMP:
			if (v instanceof String)
			{
				String s = ((String) v).trim();
				if (s.length() == 8 && s.charAt(2) == ':')
					return Timestamp.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " " + s);
				if (s.length() > 10 && s.charAt(4) == '-')
					return Timestamp.valueOf(s);
				return new Timestamp(DCSUtils.sqlDateFormat(s).getTime());
			}
			if (v instanceof Date)
				return new Timestamp(((Date) v).getTime());
			return v;
		case Types.TIME:
			if (v instanceof String)
				return java.sql.Time.valueOf(((String) v).trim());
			if (v instanceof Date)
				return new java.sql.Time(((Date) v).getTime());
			return v;
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.BIGINT:
			if (v instanceof String)
				return Long.valueOf(((String) v).trim());
			return v;
		case Types.NUMERIC:
		case Types.DECIMAL:
		case Types.DOUBLE:
		case Types.FLOAT:
		case Types.REAL:
			if (v instanceof String)
				return new BigDecimal(((String) v).trim());
			if (v instanceof Double || v instanceof Float)
				return BigDecimal.valueOf(((Number) v).doubleValue());
			return v;
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
			return v.toString();
		default:
			return v;
		}
	}

	private static boolean isZero(Object v)
	{
		if (v == null)
			return true;
		if (v instanceof Number)
			return ((Number) v).longValue() == 0;
		return v.toString().trim().equals("0") || v.toString().trim().length() == 0;
	}

	private TableInfo tableInfo() throws SQLException
	{
		synchronized (TABLES)
		{
			TableInfo info = TABLES.get(tableName);
			if (info == null)
			{
				info = new TableInfo();
				Statement st = myConnection.createStatement();
				ResultSet rs = null;
				try
				{
					rs = st.executeQuery("SELECT * FROM " + tableName + " WHERE 1 = 0");
					ResultSetMetaData md = rs.getMetaData();
					for (int i = 1; i <= md.getColumnCount(); i++)
					{
						String n = md.getColumnName(i).toLowerCase();
						info.types.put(n, Integer.valueOf(md.getColumnType(i)));
						if (md.isAutoIncrement(i) && info.serialColumn == null)
							info.serialColumn = n;
					}
				}
				finally
				{
					Helper.killResultSet(rs);
					Helper.killStatement(st);
				}
				TABLES.put(tableName, info);
			}
			return info;
		}
	}

	private DCException error(DCSError err, Exception ex, Object sql)
	{
		DCException dce = new DCException(err.errorNumber(), err.errorText(), ex.getMessage() + " [" + sql + "]");
		dce.initCause(ex);
		return dce;
	}

	private static final class TableInfo
	{
		final Map<String, Integer> types = new HashMap<String, Integer>();
		String serialColumn;
	}

	/**
	 * Records an SQL failure on dce (made as a load error when none is under way): the driver's
	 * message, error code and the exception itself.
	 */
	protected void fillException(SQLException e)
	{
		if (dce == null)
			dce = new DCException(DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText());
		dce.setClassName(tableName);
		dce.setOriginalDescription(e.getMessage());
		dce.setOriginalErrorNumber(e.getErrorCode());
		dce.setOriginalException(e);
	}
}
