package ie.galrirel.JData;

import ie.galrirel.common.Period;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * One row of an EntityTable. It holds the current and the original (last loaded or saved) value
 * of every column, the row's state (in creation, deleted, persistent) and any lookup values read
 * with it, and writes itself through the INSERT, UPDATE_PK and DELETE_PK statements that its
 * EntityTable registered.
 */
public class JDataRow implements Serializable, DirtyObservable
{
	private static final Logger logger = Logger.getLogger("JData");

	/**
	 * The data of one column: its definition, its current value and the value it had when the row
	 * was loaded, saved or snapshotted.
	 */
	public static class ColumnData implements Serializable
	{
		public ColumnInfo colInfo;
		public Object currentValue;
		public Object originalValue;

		public ColumnData(ColumnInfo colInfo)
		{
			this.colInfo = colInfo;
		}
	}

	private final EntityTable et;
	/** Keyed by database column name, in the entity's column order. */
	private final Map columns = new LinkedHashMap();
	private final HashMap lookups = new HashMap();

	private boolean inCreation = false;
	private boolean deleted = false;
	private boolean persistent = false;
	private boolean debug = false;
	private Object rowid = null;

	private String overrideIdentity = null;
	private String overrideSequence = null;
	private String[] autoIncIncluded = null;

	private transient List dirtyObservers = null;
	private boolean notifiedDirty = false;
	/** A snapshot (virtualSave) took in changes the database does not have yet: save still writes them. */
	private boolean snapshotUnsaved = false;

	public JDataRow(EntityTable et)
	{
		if (et == null)
			throw new JDataRuntimeException("JDataRow needs an EntityTable");
		this.et = et;
		for (Iterator it = et.columnIterator(); it.hasNext();)
		{
			ColumnInfo ci = (ColumnInfo) it.next();
			columns.put(ci.getName(), new ColumnData(ci));
		}
	}

	public final EntityTable getEntityTable()
	{
		return et;
	}

	/**
	 * The live map of column name to ColumnData.
	 */
	public final Map getColumns()
	{
		return columns;
	}

	//--------------------------------------------------------------------------------------------
	// column access
	//--------------------------------------------------------------------------------------------

	private ColumnData getData(String col)
	{
		String name = DBConnection.getOverriddenName(et.getTableName(), col);
		ColumnData cd = (ColumnData) columns.get(name);
		if (cd == null && name != null)
			cd = (ColumnData) columns.get(name.toLowerCase());
		if (cd == null)
			throw new JDataRuntimeException("Entity [" + et.getTableName() + "] does not have a column called '" + col + "'");
		return cd;
	}

	public final Object getColumnValue(String col)
	{
		return getData(col).currentValue;
	}

	public final Object getColumnOriginalValue(String col)
	{
		return getData(col).originalValue;
	}

	/**
	 * Sets a column by name. A column this entity does not have is passed over, so that the
	 * columns of one entity's row can be copied into another's where their names match.
	 */
	public final void setColumnValue(String col, Object value)
	{
		String name = DBConnection.getOverriddenName(et.getTableName(), col);
		if (!columns.containsKey(name) && (name == null || !columns.containsKey(name.toLowerCase())))
		{
			logger.debug("setColumnValue: [" + et.getTableName() + "] has no column '" + col + "' - not set");
			return;
		}
		set(col, value);
	}

	private void set(String col, Object value)
	{
		ColumnData cd = getData(col);
		cd.currentValue = coerce(cd.colInfo, value);
		fireDirty();
	}

	public final String getString(String col)
	{
		return asString(getColumnValue(col));
	}

	public final void setString(String col, String value)
	{
		set(col, value);
	}

	public final int getInt(String col)
	{
		return asInt(getColumnValue(col));
	}

	public final void setInt(String col, int value)
	{
		set(col, Integer.valueOf(value));
	}

	public final Integer getInteger(String col)
	{
		Object o = getColumnValue(col);
		return (o == null) ? null : Integer.valueOf(asInt(o));
	}

	public final void setInteger(String col, Integer value)
	{
		set(col, value);
	}

	public final short getshort(String col)
	{
		return (short) asInt(getColumnValue(col));
	}

	public final void setshort(String col, short value)
	{
		set(col, Short.valueOf(value));
	}

	public final void setShort(String col, Short value)
	{
		set(col, value);
	}

	public final BigDecimal getBigDecimal(String col)
	{
		return asBigDecimal(getColumnValue(col));
	}

	public final void setBigDecimal(String col, BigDecimal value)
	{
		set(col, value);
	}

	public final Date getDate(String col)
	{
		return asDate(getColumnValue(col));
	}

	public final void setDate(String col, Date value)
	{
		set(col, value);
	}

	public final boolean getBoolean(String col)
	{
		return asBoolean(getColumnValue(col));
	}

	public final void setBoolean(String col, boolean value)
	{
		set(col, Boolean.valueOf(value));
	}

	public final String getOrigString(String col)
	{
		return asString(getColumnOriginalValue(col));
	}

	public final int getOrigInt(String col)
	{
		return asInt(getColumnOriginalValue(col));
	}

	/**
	 * A column with no original value (a new row) reads as zero, so "current minus original" gives
	 * the whole current amount.
	 */
	public final BigDecimal getOrigBigDecimal(String col)
	{
		BigDecimal bd = asBigDecimal(getColumnOriginalValue(col));
		return (bd == null) ? Helper.ZERO : bd;
	}

	public final boolean isColChanged(String col)
	{
		ColumnData cd = getData(col);
		return !same(cd.currentValue, cd.originalValue);
	}

	public final Object getLookupCol(String col)
	{
		return lookups.get(col);
	}

	public final void setLookupCol(String col, Object value)
	{
		lookups.put(col, value);
	}

	/**
	 * Throws a JDataUserException naming the first mandatory (not nullable) column that holds
	 * null. Columns in exclude, and generated (serial) columns, are not checked.
	 */
	public final void nullColumnsFilled(List exclude) throws JDataUserException
	{
		for (Iterator it = columns.values().iterator(); it.hasNext();)
		{
			ColumnData cd = (ColumnData) it.next();
			String name = cd.colInfo.getName();
			if (cd.colInfo.getNullable() || cd.colInfo.getAutoInc() || cd.colInfo.isLockCol())
				continue;
			if (exclude != null && exclude.contains(name))
				continue;
			if (cd.currentValue == null)
			{
				JDataUserException ex = new JDataUserException("The field [" + name + "] must be filled in");
				ex.setColumnName(name);
				throw ex;
			}
		}
	}

	//--------------------------------------------------------------------------------------------
	// state
	//--------------------------------------------------------------------------------------------

	public final boolean isInCreation()
	{
		return inCreation;
	}

	public final void setInCreation(boolean inCreation)
	{
		// A new row starts with the defaults the database declares for its columns, as a row
		// inserted without them would get.
		if (inCreation && !this.inCreation && !persistent)
		{
			Map defaults = columnDefaults(et.getTableName());
			for (Iterator it = defaults.entrySet().iterator(); it.hasNext();)
			{
				Map.Entry me = (Map.Entry) it.next();
				ColumnData cd = (ColumnData) columns.get(me.getKey());
				if (cd != null && cd.currentValue == null)
					cd.currentValue = coerce(cd.colInfo, me.getValue());
			}
		}
		this.inCreation = inCreation;
	}

	private static final Map defaultsByTable = new HashMap();
	private static final Map defaultExprsByTable = new HashMap();

	/**
	 * The declared column defaults of a table (serial columns left out), evaluated by the
	 * database on each call.
	 */
	private static synchronized Map columnDefaults(String table)
	{
		Map defaults = new HashMap();
		List names = (List) defaultsByTable.get(table);
		String exprs = (String) defaultExprsByTable.get(table);
		ResultSet rs = null;
		try
		{
			if (names == null)
			{
				List readNames = new ArrayList();
				StringBuffer readExprs = new StringBuffer();
				rs = DBConnection.getConnection().getMetaData().getColumns(null, null, table, "%");
				while (rs.next())
				{
					String def = rs.getString("COLUMN_DEF");
					if (def == null || def.toLowerCase().indexOf("nextval(") >= 0)
						continue;
					readNames.add(rs.getString("COLUMN_NAME"));
					Helper.sepAppend(readExprs, ",", def);
				}
				rs.close();
				rs = null;
				names = readNames;
				exprs = readExprs.toString();
				defaultsByTable.put(table, names);
				defaultExprsByTable.put(table, exprs);
			}
			if (!names.isEmpty())
			{
				rs = DBConnection.getConnection().createStatement().executeQuery("select " + exprs);
				if (rs.next())
					for (int i = 0; i < names.size(); i++)
						defaults.put(names.get(i), rs.getObject(i + 1));
			}
		}
		catch (SQLException e)
		{
			logger.warn("Column defaults of [" + table + "] not read", e);
		}
		finally
		{
			if (rs != null)
				Helper.killResultSetandStatement(rs);
		}
		return defaults;
	}

	public final boolean isDeleted()
	{
		return deleted;
	}

	public final void setDeleted()
	{
		deleted = true;
	}

	public final void unDelete()
	{
		deleted = false;
	}

	public final boolean isPersistent()
	{
		return persistent;
	}

	/**
	 * Marks the row as standing on the database (save then updates it) or not (save inserts it).
	 */
	public final void setPersistant(boolean persistent)
	{
		this.persistent = persistent;
	}

	public final void setDebug(boolean debug)
	{
		this.debug = debug;
	}

	public final boolean isDirty()
	{
		for (Iterator it = columns.values().iterator(); it.hasNext();)
		{
			ColumnData cd = (ColumnData) it.next();
			if (!same(cd.currentValue, cd.originalValue))
				return true;
		}
		return false;
	}

	/**
	 * The current values become the original values.
	 */
	public final void snapShot()
	{
		snapshotUnsaved = snapshotUnsaved || isDirty();
		for (Iterator it = columns.values().iterator(); it.hasNext();)
		{
			ColumnData cd = (ColumnData) it.next();
			cd.originalValue = cd.currentValue;
		}
		fireDirty();
	}

	/**
	 * The original values become the current values again.
	 */
	public final void revert()
	{
		for (Iterator it = columns.values().iterator(); it.hasNext();)
		{
			ColumnData cd = (ColumnData) it.next();
			cd.currentValue = cd.originalValue;
		}
		fireDirty();
	}

	/**
	 * Copies the current column and lookup values of another row of the same entity into this one.
	 */
	public final void cloneRowFrom(JDataRow from)
	{
		for (Iterator it = from.columns.values().iterator(); it.hasNext();)
		{
			ColumnData src = (ColumnData) it.next();
			ColumnData cd = (ColumnData) columns.get(src.colInfo.getName());
			if (cd != null)
				cd.currentValue = src.currentValue;
		}
		lookups.putAll(from.lookups);
		fireDirty();
	}

	/**
	 * The primary key value, or a HashMap of key column to value for a composite key, or null
	 * when the entity has no key.
	 */
	public final Object getPK()
	{
		String[] pks = et.getPrimaryKeys();
		if (pks == null)
			return null;
		if (pks.length == 1)
			return keyData(pks[0]).currentValue;
		HashMap key = new HashMap();
		for (int i = 0; i < pks.length; i++)
			key.put(pks[i], keyData(pks[i]).currentValue);
		return key;
	}

	//--------------------------------------------------------------------------------------------
	// dirty observers
	//--------------------------------------------------------------------------------------------

	public final void addDirtyObserver(DirtyObserver observer)
	{
		if (dirtyObservers == null)
			dirtyObservers = new ArrayList();
		if (observer != null && !dirtyObservers.contains(observer))
			dirtyObservers.add(observer);
		notifiedDirty = isDirty();
	}

	public final void removeDirtyObserver(DirtyObserver observer)
	{
		if (dirtyObservers != null)
			dirtyObservers.remove(observer);
	}

	/**
	 * Tells the observers when the row changes between clean and dirty.
	 */
	private void fireDirty()
	{
		if (dirtyObservers == null || dirtyObservers.isEmpty())
			return;
		boolean dirty = isDirty();
		if (dirty == notifiedDirty)
			return;
		notifiedDirty = dirty;
		Object[] obs = dirtyObservers.toArray();
		for (int i = 0; i < obs.length; i++)
			((DirtyObserver) obs[i]).nowDirty(this, dirty);
	}

	//--------------------------------------------------------------------------------------------
	// loading
	//--------------------------------------------------------------------------------------------

	/**
	 * Loads the row from the current position of rs; the row is then persistent and clean.
	 */
	public final void loadFromRS(ResultSet rs)
	{
		loadFromRS(rs, null);
	}

	/**
	 * As loadFromRS(rs), reading each column under the label prefix + column name (see
	 * EntityTable.getColumnListWithAlias). Columns the result set lacks stay null.
	 */
	public final void loadFromRS(ResultSet rs, String prefix)
	{
		String pre = (prefix == null) ? "" : prefix;
		try
		{
			ResultSetMetaData md = rs.getMetaData();
			Set labels = new HashSet();
			for (int i = 1; i <= md.getColumnCount(); i++)
				labels.add(md.getColumnLabel(i).toLowerCase());

			for (Iterator it = columns.values().iterator(); it.hasNext();)
			{
				ColumnData cd = (ColumnData) it.next();
				String label = pre + cd.colInfo.getName();
				if (labels.contains(label.toLowerCase()))
					cd.currentValue = rs.getObject(label);
				else
					cd.currentValue = null;
				// pgjdbc gives smallint as Integer; the code keys and casts smallint values as Short
				if (cd.currentValue instanceof Integer && cd.colInfo.getType() == Types.SMALLINT)
					cd.currentValue = Short.valueOf(((Integer) cd.currentValue).shortValue());
				cd.originalValue = cd.currentValue;
			}
			for (Iterator it = et.getLookupCols().iterator(); it.hasNext();)
			{
				String col = (String) it.next();
				if (labels.contains((pre + col).toLowerCase()))
					lookups.put(col, rs.getObject(pre + col));
			}
			if (et.isRowIDUsed() && labels.contains(pre + "rowid"))
				rowid = rs.getObject(pre + "rowid");
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error loading a row of " + et.getTableName(), e);
		}
		persistent = true;
		inCreation = false;
		deleted = false;
		snapshotUnsaved = false;
		fireDirty();
	}

	//--------------------------------------------------------------------------------------------
	// saving
	//--------------------------------------------------------------------------------------------

	/**
	 * Writes the row: a deleted persistent row is deleted, a row not yet persistent is inserted
	 * (its generated key read back), a changed persistent row is updated. The row is then out of
	 * creation and its current values are its original ones.
	 */
	public final void save()
	{
		if (deleted)
		{
			if (persistent)
			{
				performDelete();
				persistent = false;
			}
			inCreation = false;
			return;
		}
		if (!persistent)
			performInsert();
		else if (isDirty() || snapshotUnsaved)
			performUpdate();
		inCreation = false;
		persistent = true;
		snapShot();
		snapshotUnsaved = false;
	}

	/**
	 * Saves this row and then each business object of the detail list, in one transaction. New
	 * details take their foreign key values from this row, as the entity's relationship for their
	 * class maps them.
	 */
	public final void saveWithDetails(List details) throws JDataUserException
	{
		saveWithDetails(new List[] { details });
	}

	public final void saveWithDetails(List[] details) throws JDataUserException
	{
		String trans = "saveWithDetails " + et.getTableName();
		boolean ok = false;
		DBConnection.startTransaction(trans);
		try
		{
			save();
			if (details != null)
			{
				for (int l = 0; l < details.length; l++)
				{
					if (details[l] == null)
						continue;
					for (Iterator it = details[l].iterator(); it.hasNext();)
					{
						BusinessObject bo = (BusinessObject) it.next();
						if (!bo.isDeleted())
						{
							// a detail that keys itself on its parent (Parentable) takes the saved row
							if (bo instanceof Parentable)
								((Parentable) bo).setParent(this);
							fillForeignKeys(bo);
						}
						bo.save();
					}
				}
			}
			ok = true;
		}
		finally
		{
			DBConnection.commitOrRollback(trans, ok);
		}
	}

	private void fillForeignKeys(BusinessObject bo)
	{
		HashMap fk = et.getRelationshipHashMap(bo.getClass());
		if (fk == null)
			return;
		for (Iterator it = fk.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry me = (Map.Entry) it.next();
			Object value = getColumnValue((String) me.getKey());
			JDataRow child = bo.getRow();
			if (!same(child.getColumnValue((String) me.getValue()), value))
				child.set((String) me.getValue(), value);
		}
	}

	/**
	 * Takes the identity (generated key) from col instead of the entity's own one.
	 */
	public final void setOverrideIndentity(String col)
	{
		overrideIdentity = col;
	}

	/**
	 * The sequence whose current value is read back as the identity after an insert.
	 */
	public final void setOverrideTableSequence(String sequence)
	{
		overrideSequence = sequence;
	}

	/**
	 * Generated columns whose values are inserted as they stand in the row.
	 */
	public final void setAutoIncFieldToIncludeInInsert(String[] cols)
	{
		autoIncIncluded = cols;
	}

	private void performInsert()
	{
		DBHelper helper = DBConnection.getDBHelper();
		MappedStatement ms;
		String identity;
		if (overrideIdentity == null && overrideSequence == null && autoIncIncluded == null)
		{
			ms = MappedStatement.getRegisteredMS(et.getTableName() + ".INSERT");
			identity = et.getIndentity();
		}
		else
		{
			identity = (overrideIdentity != null) ? overrideIdentity : et.getIndentity();
			List included = (autoIncIncluded == null) ? new ArrayList() : Arrays.asList(autoIncIncluded);
			String name = et.getTableName() + ".INSERT." + identity + "." + overrideSequence + "." + included;
			if (!MappedStatement.isRegisteredMS(name))
			{
				StringBuffer cols = new StringBuffer();
				StringBuffer values = new StringBuffer();
				HashMap params = new HashMap();
				int pos = 1;
				for (Iterator it = columns.values().iterator(); it.hasNext();)
				{
					ColumnInfo ci = ((ColumnData) it.next()).colInfo;
					if (ci.getName().equals(identity) && !helper.needsIncColInserted())
						continue;
					if (ci.getAutoInc() && !included.contains(ci.getName()) && !helper.needsIncColInserted())
						continue;
					Helper.sepAppend(cols, ",", ci.getName());
					Helper.sepAppend(values, ",", "?");
					params.put(ci.getName(), Integer.valueOf(pos++));
				}
				String sql = helper.buildSQLInsertStatement(et.getTableName(), cols, values, identity,
						(overrideSequence == null) ? "" : overrideSequence);
				MappedStatement.registerMS(name, sql, params);
			}
			ms = MappedStatement.getRegisteredMS(name);
		}

		// The optimistic lock count of a new row starts at 0.
		if (et.hasLockCount())
		{
			ColumnData lc = (ColumnData) columns.get("lock_count");
			if (lc != null && lc.currentValue == null)
				lc.currentValue = Integer.valueOf(0);
		}

		bindColumns(ms, false);
		if (helper.needsIncColInserted())
		{
			// Generated columns are inserted with the value that makes the database generate one.
			for (Iterator it = columns.values().iterator(); it.hasNext();)
			{
				ColumnData cd = (ColumnData) it.next();
				if (cd.colInfo.getAutoInc() && cd.currentValue == null && ms.getParams().containsKey(cd.colInfo.getName()))
					ms.setObject(cd.colInfo.getName(), helper.getValueForIncrementColumn(), cd.colInfo.getType());
			}
		}
		if (debug)
			logger.info("INSERT " + ms + " " + ms.showParams());
		int key = helper.performInsert(ms.getPS(), identity != null);
		if (identity != null)
		{
			ColumnData cd = (ColumnData) columns.get(identity);
			if (cd != null)
				cd.currentValue = Integer.valueOf(key);
			// the other generated columns the database gave the row, so its next update keeps them
			for (Iterator it = columns.values().iterator(); it.hasNext();)
			{
				ColumnData other = (ColumnData) it.next();
				if (other != cd && other.colInfo.getAutoInc() && other.currentValue == null)
					other.currentValue = readGenerated(other.colInfo.getName(), identity, key);
			}
		}
	}

	private Object readGenerated(String column, String identity, int key)
	{
		try
		{
			PreparedStatement ps = DBConnection.getConnection().prepareStatement(
					"select " + column + " from " + et.getTableName() + " where " + identity + " = ?");
			ps.setInt(1, key);
			ResultSet rs = ps.executeQuery();
			Object value = rs.next() ? rs.getObject(1) : null;
			Helper.killResultSetandStatement(rs);
			return value;
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error reading " + column + " of the new " + et.getTableName() + " row", e);
		}
	}

	private void performUpdate()
	{
		MappedStatement ms = MappedStatement.getRegisteredMS(et.getTableName() + ".UPDATE_PK");
		bindColumns(ms, true);
		if (debug)
			logger.info("UPDATE " + ms + " " + ms.showParams());
		int count = executeUpdate(ms);
		if (count != 1)
			throw new JDataRuntimeException("UPDATE of " + et.getTableName() + " " + keyText() + " changed " + count
					+ " rows: the row has been changed or removed by another user");
		if (et.hasLockCount())
		{
			ColumnData lc = (ColumnData) columns.get("lock_count");
			if (lc != null)
				lc.currentValue = Integer.valueOf(asInt(lockValue(lc)) + 1);
		}
	}

	private void performDelete()
	{
		MappedStatement ms = MappedStatement.getRegisteredMS(et.getTableName() + ".DELETE_PK");
		bindColumns(ms, true);
		if (debug)
			logger.info("DELETE " + ms + " " + ms.showParams());
		executeUpdate(ms);
	}

	private int executeUpdate(MappedStatement ms)
	{
		try
		{
			return ms.getPS().executeUpdate();
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("SQL error on " + ms + " " + ms.showParams(), e);
		}
	}

	/**
	 * Binds every parameter of ms from this row. With keysFromOriginal, key columns and the lock
	 * count are bound to the values the row was read with.
	 */
	private void bindColumns(MappedStatement ms, boolean keysFromOriginal)
	{
		Map params = ms.getParams();
		if (params == null)
			return;
		ms.clearParameters();
		for (Iterator it = params.keySet().iterator(); it.hasNext();)
		{
			String param = (String) it.next();
			if (param.equals("rowid"))
			{
				ms.setObject(param, rowid, Types.INTEGER);
				continue;
			}
			ColumnData cd = (ColumnData) columns.get(param);
			if (cd == null)
				throw new JDataRuntimeException("[" + ms.getName() + "] parameter '" + param + "' is no column of " + et.getTableName());
			Object value = cd.currentValue;
			if (keysFromOriginal && cd.colInfo.getPk() && cd.originalValue != null)
				value = cd.originalValue;
			if (keysFromOriginal && cd.colInfo.isLockCol())
				value = lockValue(cd);
			ms.setObject(param, value, cd.colInfo.getType());
		}
	}

	private Object lockValue(ColumnData lc)
	{
		return (lc.originalValue != null) ? lc.originalValue : lc.currentValue;
	}

	/**
	 * Adds increment to col on the database in one statement, then reads the new value back into
	 * the row (current and original).
	 */
	public final void atomicIncrement(String col, int increment)
	{
		atomicIncrement(col, increment, 0);
	}

	/**
	 * As atomicIncrement(col, increment); when max is above 0 and the new value passes it, the
	 * column starts again at 1 + increment.
	 */
	public final void atomicIncrement(String col, int increment, int max)
	{
		ColumnData cd = getData(col);
		String name = cd.colInfo.getName();
		et.buildAtomicIncStatements(name);
		String base = et.getTableName() + ".ATOMIC_I." + name;

		MappedStatement up = MappedStatement.getRegisteredMS(base + ".UP");
		up.clearParameters();
		up.setObject("increment", Integer.valueOf(increment), Types.INTEGER);
		bindKeys(up);
		int count = executeUpdate(up);
		if (count != 1)
			throw new JDataRuntimeException("Atomic increment of " + et.getTableName() + "." + name + " " + keyText() + " changed " + count + " rows");

		Object value = readAtomic(MappedStatement.getRegisteredMS(base + ".SEL"));
		if (max > 0 && asInt(value) > max)
		{
			MappedStatement fix = MappedStatement.getRegisteredMS(base + ".FIX");
			fix.clearParameters();
			fix.setObject("initial", Integer.valueOf(1 + increment), Types.INTEGER);
			bindKeys(fix);
			executeUpdate(fix);
			value = readAtomic(MappedStatement.getRegisteredMS(base + ".SEL"));
		}
		cd.currentValue = value;
		cd.originalValue = value;
		fireDirty();
	}

	private Object readAtomic(MappedStatement sel)
	{
		if (sel.getParams() != null)
		{
			sel.clearParameters();
			bindKeys(sel);
		}
		ResultSet rs = null;
		try
		{
			rs = sel.getPS().executeQuery();
			if (!rs.next())
				throw new JDataNotFoundException("Atomic increment: no row of " + et.getTableName() + " " + keyText());
			return rs.getObject(1);
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("SQL error on " + sel, e);
		}
		finally
		{
			Helper.killResultSet(rs);
		}
	}

	private void bindKeys(MappedStatement ms)
	{
		String[] pks = et.getPrimaryKeys();
		if (pks == null)
			return;
		for (int i = 0; i < pks.length; i++)
		{
			ColumnData cd = keyData(pks[i]);
			Object v = (cd.originalValue != null) ? cd.originalValue : cd.currentValue;
			ms.setObject(pks[i], v, cd.colInfo.getType());
		}
	}

	/**
	 * The data of a key column, named as the entity names it.
	 */
	private ColumnData keyData(String pk)
	{
		ColumnData cd = (ColumnData) columns.get(pk);
		return (cd != null) ? cd : getData(pk);
	}

	private String keyText()
	{
		Object pk = getPK();
		return "[key=" + pk + "]";
	}

	//--------------------------------------------------------------------------------------------
	// relations
	//--------------------------------------------------------------------------------------------

	/**
	 * The business objects of the child class related to this row, through the relationship the
	 * entity registered for that class (EntityTable.addRelationship).
	 */
	public final Vector getRelations(Class cls)
	{
		HashMap fk = et.getRelationshipHashMap(cls);
		if (fk == null)
			throw new JDataRuntimeException("No relationship from [" + et.getTableName() + "] to " + cls);
		EntityTable child;
		try
		{
			Method m = cls.getDeclaredMethod("getET");
			child = (EntityTable) m.invoke(null);
		}
		catch (Exception e)
		{
			throw new JDataRuntimeException("Exception Looking up static method getET() of " + cls, e);
		}
		HashMap params = new HashMap();
		for (Iterator it = fk.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry me = (Map.Entry) it.next();
			Object v = getColumnValue((String) me.getKey());
			// A null key (a row not yet saved) matches no child row.
			if (v == null)
				return new Vector();
			params.put(me.getValue(), v);
		}
		return child.buildList(params, child.getTableName() + "." + et.getTableName() + ".SELECT");
	}

	//--------------------------------------------------------------------------------------------
	// Object
	//--------------------------------------------------------------------------------------------

	/**
	 * Two rows (or a row and a business object's row) are equal when they are the same row, or
	 * persistent rows of the same entity with the same key.
	 */
	public boolean equals(Object o)
	{
		if (o instanceof BusinessObject)
			o = ((BusinessObject) o).getRow();
		if (o == this)
			return true;
		if (!(o instanceof JDataRow))
			return false;
		JDataRow other = (JDataRow) o;
		if (other.et != et || !persistent || !other.persistent || et.getPrimaryKeys() == null)
			return false;
		String[] pks = et.getPrimaryKeys();
		for (int i = 0; i < pks.length; i++)
		{
			if (!same(keyData(pks[i]).currentValue, other.keyData(pks[i]).currentValue))
				return false;
		}
		return true;
	}

	public int hashCode()
	{
		int hash = et.getTableName().hashCode();
		String[] pks = et.getPrimaryKeys();
		if (pks != null)
		{
			for (int i = 0; i < pks.length; i++)
			{
				Object v = keyData(pks[i]).currentValue;
				if (v instanceof Number)
					hash = hash * 31 + Long.valueOf(((Number) v).longValue()).hashCode();
				else if (v instanceof String)
					hash = hash * 31 + ((String) v).trim().hashCode();
				else if (v != null)
					hash = hash * 31 + v.hashCode();
			}
		}
		return hash;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer(et.getTableName());
		sb.append('[');
		boolean first = true;
		for (Iterator it = columns.values().iterator(); it.hasNext();)
		{
			ColumnData cd = (ColumnData) it.next();
			if (!first)
				sb.append(", ");
			first = false;
			sb.append(cd.colInfo.getName()).append('=').append(cd.currentValue);
		}
		sb.append(']');
		return sb.toString();
	}

	//--------------------------------------------------------------------------------------------
	// conversions
	//--------------------------------------------------------------------------------------------

	/**
	 * Equal values, numbers by value, dates by time and strings without trailing blanks (CHAR
	 * columns come back padded).
	 */
	private static boolean same(Object a, Object b)
	{
		if (a == b)
			return true;
		if (a == null || b == null)
			return false;
		if (a instanceof Number && b instanceof Number)
			return asBigDecimal(a).compareTo(asBigDecimal(b)) == 0;
		if (a instanceof Date && b instanceof Date)
			return ((Date) a).getTime() == ((Date) b).getTime();
		if (a instanceof String && b instanceof String)
			return stripRight((String) a).equals(stripRight((String) b));
		return a.equals(b);
	}

	private static String stripRight(String s)
	{
		int end = s.length();
		while (end > 0 && s.charAt(end - 1) == ' ')
			end--;
		return s.substring(0, end);
	}

	/**
	 * Brings a value to a form the column's SQL type accepts when it is bound.
	 */
	private static Object coerce(ColumnInfo ci, Object v)
	{
		if (v == null)
			return null;
		switch (ci.getType())
		{
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
				if (v instanceof Boolean)
					return ((Boolean) v).booleanValue() ? "Y" : "N";
				return (v instanceof String) ? v : v.toString();
			case Types.SMALLINT:
			case Types.TINYINT:
			case Types.INTEGER:
			case Types.BIGINT:
				if (v instanceof Boolean)
					return Integer.valueOf(((Boolean) v).booleanValue() ? 1 : 0);
				if (v instanceof String)
					return (((String) v).trim().length() == 0) ? null : Integer.valueOf(((String) v).trim());
				if (v instanceof BigDecimal || v instanceof Double || v instanceof Float)
				{
					long l = ((Number) v).longValue();
					return (ci.getType() == Types.BIGINT) ? (Object) Long.valueOf(l) : (Object) Integer.valueOf((int) l);
				}
				return v;
			case Types.DECIMAL:
			case Types.NUMERIC:
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.REAL:
				if (v instanceof Number || v instanceof String)
					return asBigDecimal(v);
				return v;
			case Types.BOOLEAN:
			case Types.BIT:
				return Boolean.valueOf(asBoolean(v));
			case Types.TIME:
				if (v instanceof Date && !(v instanceof java.sql.Time))
					return new java.sql.Time(((Date) v).getTime());
				return v;
			case Types.DATE:
			case Types.TIMESTAMP:
				if (v instanceof Calendar)
					return ((Calendar) v).getTime();
				return v;
			default:
				return v;
		}
	}

	private static String asString(Object o)
	{
		if (o == null)
			return null;
		if (o instanceof String)
			return (String) o;
		return o.toString();
	}

	private static int asInt(Object o)
	{
		if (o == null)
			return 0;
		if (o instanceof Number)
			return ((Number) o).intValue();
		if (o instanceof Boolean)
			return ((Boolean) o).booleanValue() ? 1 : 0;
		String s = o.toString().trim();
		if (s.length() == 0)
			return 0;
		return Integer.parseInt(s);
	}

	private static BigDecimal asBigDecimal(Object o)
	{
		if (o == null)
			return null;
		if (o instanceof BigDecimal)
			return (BigDecimal) o;
		if (o instanceof Number)
			return new BigDecimal(o.toString());
		String s = o.toString().trim();
		if (s.length() == 0)
			return null;
		return new BigDecimal(s);
	}

	private static Date asDate(Object o)
	{
		if (o == null)
			return null;
		if (o instanceof Date)
			return (Date) o;
		if (o instanceof Calendar)
			return ((Calendar) o).getTime();
		if (o instanceof Period)
			return ((Period) o).getDate();
		throw new JDataRuntimeException("Value [" + o + "] is not a date");
	}

	private static boolean asBoolean(Object o)
	{
		if (o == null)
			return false;
		if (o instanceof Boolean)
			return ((Boolean) o).booleanValue();
		if (o instanceof Number)
			return ((Number) o).intValue() == 1;
		String s = o.toString().trim();
		return s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("T") || s.equals("1") || s.equalsIgnoreCase("true")
				|| s.equalsIgnoreCase("yes");
	}
}
