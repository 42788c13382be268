/*
 * Wraps the sysparams table's row as a business object whose only instance state is the JDataRow
 * in myRow, described by one shared static EntityTable. A new instance starts its row in creation
 * mode, and cancel, virtualSave and save then move it out of that state or discard it. The column
 * accessors read and write named columns on that row, with isnull checks for missing values.
 * Static helpers load the table's first row and use atomic increments on it to hand out note and
 * screen numbers.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;

import java.sql.ResultSet;
import java.util.HashMap;

public class Sysparams implements BusinessObject
{
	/**
	 * sysparamsClass is still null while this initializer runs, so classForName resolves the class
	 * and caches it in that field before the table is built.
	 */
	private static EntityTable thisTable = new EntityTable("sysparams", (Sysparams.sysparamsClass == null ? (Sysparams.sysparamsClass = classForName("ie.galrirel.accounts.common.Sysparams")) : Sysparams.sysparamsClass), null);
	private JDataRow myRow = null;
	static Class sysparamsClass;
	/*
	 * Constructors
	 */
	public Sysparams()
	{
		myRow = new JDataRow(thisTable);
		// Flags the row as not yet saved; cancel and isInCreation read this flag to tell a new row
		// from a loaded one.
		myRow.setInCreation(true);
		initialise();
	}
	/**
	 * The supplied row is adopted as it is, with no creation flag set and no initialise call.
	 */
	public Sysparams(JDataRow row)
	{
		myRow = row;
	}
	private void initialise()
	{
	}
	public final static Sysparams findbyPK(Short id)
	{
		return (Sysparams)thisTable.loadbyPK(id);
	}
	public static Sysparams findbyHashMap(HashMap pkvs, String orderbyClause)
	{
		return (Sysparams)thisTable.loadbyHashMap(pkvs,orderbyClause);
	}
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	public final void unDelete()
	{
		myRow.unDelete();
	}
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	public void setRow(JDataRow row)
	{
		myRow = row;
	}
	public JDataRow getRow()
	{
		return myRow;
	}
	public static EntityTable getET()
	{
		return thisTable;
	}
	/**
	 * Equality is delegated to the wrapped row, which receives the argument unchanged.
	 */
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}
	public void revert()
	{
		myRow.revert();
	}
	public final void cancel()
	{
		// A row that was never saved is marked deleted, while a loaded row is reverted to its last
		// snapshot.
		if (isInCreation())
		setDeleted();
		else
		revert();
	}
	public final void virtualSave() throws JDataUserException
	{
		// Runs the same pre-save checks as save, but only clears the creation flag and snapshots
		// the row, without calling myRow.save.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	/*
	 * Column Accessors
	 * remote_depot
	 */
	public final int getRemoteDepot()
	{
		return myRow.getInt("remote_depot");
	}
	public final void setRemoteDepot(int value)
	{
		myRow.setInt ("remote_depot", value);
	}
	public final void setRemoteDepot(Integer value)
	{
		myRow.setInteger ("remote_depot", value);
	}
	public final boolean isnullRemoteDepot()
	{
		// Checks the raw column value, because getInt returns a primitive and cannot signal a
		// missing value.
		if (myRow.getColumnValue("remote_depot") == null)
		return true;
		else
		return false;
	}
	/*
	 * cash_batch
	 */
	public final int getCashBatch()
	{
		return myRow.getInt("cash_batch");
	}
	public final void setCashBatch(int value)
	{
		myRow.setInt ("cash_batch", value);
	}
	public final void setCashBatch(Integer value)
	{
		myRow.setInteger ("cash_batch", value);
	}
	public final boolean isnullCashBatch()
	{
		if (myRow.getColumnValue("cash_batch") == null)
		return true;
		else
		return false;
	}
	/*
	 * plant_no
	 */
	public final int getPlantNo()
	{
		return myRow.getInt("plant_no");
	}
	public final void setPlantNo(int value)
	{
		myRow.setInt ("plant_no", value);
	}
	public final void setPlantNo(Integer value)
	{
		myRow.setInteger ("plant_no", value);
	}
	public final boolean isnullPlantNo()
	{
		if (myRow.getColumnValue("plant_no") == null)
		return true;
		else
		return false;
	}
	/*
	 * cash_inv_batch
	 */
	public final int getCashInvBatch()
	{
		return myRow.getInt("cash_inv_batch");
	}
	public final void setCashInvBatch(int value)
	{
		myRow.setInt ("cash_inv_batch", value);
	}
	public final void setCashInvBatch(Integer value)
	{
		myRow.setInteger ("cash_inv_batch", value);
	}
	public final boolean isnullCashInvBatch()
	{
		if (myRow.getColumnValue("cash_inv_batch") == null)
		return true;
		else
		return false;
	}
	/*
	 * next_note
	 */
	public final int getNextNote()
	{
		return myRow.getInt("next_note");
	}
	public final void setNextNote(int value)
	{
		myRow.setInt ("next_note", value);
	}
	public final void setNextNote(Integer value)
	{
		myRow.setInteger ("next_note", value);
	}
	public final boolean isnullNextNote()
	{
		if (myRow.getColumnValue("next_note") == null)
		return true;
		else
		return false;
	}
	/*
	 * screen_no
	 */
	public final short getScreenNo()
	{
		return myRow.getshort("screen_no");
	}
	public final void setScreenNo(short value)
	{
		myRow.setshort ("screen_no", value);
	}
	public final void setScreenNo(Short value)
	{
		myRow.setShort ("screen_no", value);
	}
	public final boolean isnullScreenNo()
	{
		if (myRow.getColumnValue("screen_no") == null)
		return true;
		else
		return false;
	}
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	private final void readyToSave() throws JDataUserException
	{
	}
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}
	public String toString()
	{
		return myRow.toString();
	}
	/**
	 * Get the Sysparams as an object from the database.
	 */
	public static Sysparams getParameters()
	{
		ResultSet rs = Helper.executeQuery("select * from sysparams");
		
		try
		{
			if(rs.next())
			{
				// Only the first row returned is turned into an object; an empty table falls
				// through to the null return below.
				return (Sysparams)Sysparams.getET().generateBOfromRS(rs);
			}
		}
		catch (Throwable t)
		{
			throw new JDataRuntimeException("Failed to load Sysparams");
		}
		finally
		{
			// Releases both the result set and its statement on every path, including the early
			// return above.
			Helper.killResultSetandStatement(rs);
		}
		
		return null;
	}
	
	/**
	 * Get the next note and increment
	 */
	public static int getNextNoteNumber()
	{
		Sysparams s = getParameters();
		// The row's next_note is raised by one, so the current value is one past the number being
		// handed out. For example, a stored 41 becomes 42 and 41 is returned.
		s.getRow().atomicIncrement("next_note", 1);
		return s.getNextNote() - 1; // Need to subtract one because the number has incremented
	}
	
	/**
	 * Return the next screen number.
	 */
	public static int getNextScreenNumber()
	{
		Sysparams s = getParameters();
		// Same pattern as getNextNoteNumber for screen_no, with 500 passed as an extra argument to
		// atomicIncrement.
		s.getRow().atomicIncrement("screen_no", 1, 500);
		return s.getScreenNo() - 1;
	}
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException x)
		{
			// Turns a missing class into NoClassDefFoundError, keeping the original exception as
			// its cause, so a failure during static setup surfaces as an Error.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
		}
	}
}
