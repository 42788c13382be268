/*
 * Wraps a row of the "dparams" table in a JDataRow, with typed accessors for each column. The
 * EntityTable has no key column list, and getNextAllocation fetches the row with findbyPK(null). A
 * static Period cache is filled lazily from the first row of a raw select. readyToSave empties
 * that cache on every save and virtualSave, so the next getCurrentPeriod reloads it.
 * getNextAllocation bumps the allocation counter in the row and hands back the value before the
 * increment.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.Period;

import java.sql.ResultSet;

public class Dparams implements BusinessObject
{
	private JDataRow myRow = null; 
	
	/**
	 * Shared by every instance; null means the period is not loaded yet, was cleared by
	 * readyToSave, or the table had no row at the last load.
	 */
	private static Period current_period = null;
	
	/**
	 * No key column names are given, unlike other entity tables; findbyPK is later called with a
	 * null key.
	 */
	private static EntityTable thisTable = new EntityTable("dparams", Dparams.class, null);

	
	public Dparams()
	{
		// Marked in creation so cancel deletes rather than reverts; initialise sets no defaults
		// here.
		myRow = new JDataRow (thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	public Dparams(JDataRow row)
	{
		myRow = row;
	}
	
	private void initialise()
	{
	}
	
	public final static Dparams findbyPK( Integer key )
	{
        return (Dparams)thisTable.loadbyPK(key);
	}
	
	public static Dparams findbyHashMap (java.util.HashMap inputHashMap, String queryName)
	{
	    return (Dparams)thisTable.loadbyHashMap(inputHashMap, queryName);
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
	
	public boolean equals (Object o)
	{
	    return myRow.equals(o);
	}
	
	public void revert()
	{
	    myRow.revert();
	}
	
	/*
	 * Discard a new record, or undo the changes to an existing one
	 */
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else 
			revert();
	}
	
	/**
	 * Clears the period cache through readyToSave, then ends creation and snapshots the row
	 * without calling myRow.save.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	public final short getArchiveLife()
	{
		return (myRow.getshort("archive_life"));
	}
	
	public final void setArchiveLife(short value)
	{
		myRow.setshort("archive_life", value);
	}
	
	public final void setArchiveLife(Short value)
	{
		myRow.setShort("archive_life", value);
	}
	
	/**
	 * Checks the raw value because getArchiveLife returns a primitive short and cannot show null.
	 */
	public final boolean isnullArchiveLife()
	{
		if (myRow.getColumnValue("archive_life") == null)
			return true;
		else
			return false;
	}
	public final java.util.Date getPeriod()
	{
		return (myRow.getDate("period"));
	}
	
	public final void setPeriod(java.util.Date value)
	{
		myRow.setDate("period", value);
	}
	
	public final boolean isnullPeriod()
	{
		if (myRow.getColumnValue("period") == null)
			return true;
		else
			return false;
	}
	public final short getVatExemptCode()
	{
		return (myRow.getshort("vat_exempt_code"));
	}
	
	public final void setVatExemptCode(short value)
	{
		myRow.setshort("vat_exempt_code", value);
	}
	
	public final void setVatExemptCode(Short value)
	{
		myRow.setShort("vat_exempt_code", value);
	}
	
	public final boolean isnullVatExemptCode()
	{
		if (myRow.getColumnValue("vat_exempt_code") == null)
			return true;
		else
			return false;
	}
	public final short getLife()
	{
		return (myRow.getshort("life"));
	}
	
	public final void setLife(short value)
	{
		myRow.setshort("life", value);
	}
	
	public final void setLife(Short value)
	{
		myRow.setShort("life", value);
	}
	
	public final boolean isnullLife()
	{
		if (myRow.getColumnValue("life") == null)
			return true;
		else
			return false;
	}
	public final String getP5Desc()
	{
		return (myRow.getString("p5_desc"));
	}
	
	public final void setP5Desc(String value)
	{
		myRow.setString("p5_desc", value);
	}
	
	public final boolean isnullP5Desc()
	{
		if (myRow.getColumnValue("p5_desc") == null)
			return true;
		else
			return false;
	}
	public final short getCreditDays()
	{
		return (myRow.getshort("credit_days"));
	}
	
	public final void setCreditDays(short value)
	{
		myRow.setshort("credit_days", value);
	}
	
	public final void setCreditDays(Short value)
	{
		myRow.setShort("credit_days", value);
	}
	
	public final boolean isnullCreditDays()
	{
		if (myRow.getColumnValue("credit_days") == null)
			return true;
		else
			return false;
	}
	public final String getStatMsg()
	{
		return (myRow.getString("stat_msg"));
	}
	
	public final void setStatMsg(String value)
	{
		myRow.setString("stat_msg", value);
	}
	
	public final boolean isnullStatMsg()
	{
		if (myRow.getColumnValue("stat_msg") == null)
			return true;
		else
			return false;
	}
	public final int getAllocation()
	{
		return (myRow.getInt("allocation"));
	}
	
	public final void setAllocation(int value)
	{
		myRow.setInt("allocation", value);
	}
	
	public final void setAllocation(Integer value)
	{
		myRow.setInteger("allocation", value);
	}
	
	public final boolean isnullAllocation()
	{
		if (myRow.getColumnValue("allocation") == null)
			return true;
		else
			return false;
	}
	public final String getP4Desc()
	{
		return (myRow.getString("p4_desc"));
	}
	
	public final void setP4Desc(String value)
	{
		myRow.setString("p4_desc", value);
	}
	
	public final boolean isnullP4Desc()
	{
		if (myRow.getColumnValue("p4_desc") == null)
			return true;
		else
			return false;
	}
	public final String getCurDesc()
	{
		return (myRow.getString("cur_desc"));
	}
	
	public final void setCurDesc(String value)
	{
		myRow.setString("cur_desc", value);
	}
	
	public final boolean isnullCurDesc()
	{
		if (myRow.getColumnValue("cur_desc") == null)
			return true;
		else
			return false;
	}
	public final String getP2Desc()
	{
		return (myRow.getString("p2_desc"));
	}
	
	public final void setP2Desc(String value)
	{
		myRow.setString("p2_desc", value);
	}
	
	public final boolean isnullP2Desc()
	{
		if (myRow.getColumnValue("p2_desc") == null)
			return true;
		else
			return false;
	}
	public final String getP3Desc()
	{
		return (myRow.getString("p3_desc"));
	}
	
	public final void setP3Desc(String value)
	{
		myRow.setString("p3_desc", value);
	}
	
	public final boolean isnullP3Desc()
	{
		if (myRow.getColumnValue("p3_desc") == null)
			return true;
		else
			return false;
	}
	public final java.util.Date getBoyPeriod()
	{
		return (myRow.getDate("boy_period"));
	}
	
	public final void setBoyPeriod(java.util.Date value)
	{
		myRow.setDate("boy_period", value);
	}
	
	public final boolean isnullBoyPeriod()
	{
		if (myRow.getColumnValue("boy_period") == null)
			return true;
		else
			return false;
	}
	public final int getLodgement()
	{
		return (myRow.getInt("lodgement"));
	}
	
	public final void setLodgement(int value)
	{
		myRow.setInt("lodgement", value);
	}
	
	public final void setLodgement(Integer value)
	{
		myRow.setInteger("lodgement", value);
	}
	
	public final boolean isnullLodgement()
	{
		if (myRow.getColumnValue("lodgement") == null)
			return true;
		else
			return false;
	}
	public final String getP1Desc()
	{
		return (myRow.getString("p1_desc"));
	}
	
	public final void setP1Desc(String value)
	{
		myRow.setString("p1_desc", value);
	}
	
	public final boolean isnullP1Desc()
	{
		if (myRow.getColumnValue("p1_desc") == null)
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
	
	private final void readyToSave()
		throws JDataUserException
	{
		// Emptying the cache on every save means the next getCurrentPeriod queries the table again
		// and picks up an edited period.
		current_period = null;
	}
	
	public final void save()
		throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}
	
	public String toString()
	{
		return myRow.toString(); 
	}
	
	public static int getNextAllocation()
	{
		// The null key loads the row through the keyless table; the result is used without a null
		// check.
		Dparams dp = findbyPK(null);
		// The counter is raised in the row first and then read back. If a stored 41 reads back as
		// 42, the caller receives 41.
		dp.getRow().atomicIncrement("allocation", 1);
		
		int i = dp.getAllocation();
		return i-1;
	}
	
	public final Period getPeriod_()
	{
		// Builds a new Period from the period column on every call, independent of the static
		// cache.
		return new Period(getPeriod());
	}
	
	/**
	 * Loads on first use; when the table has no row the cache stays null, so each call queries
	 * again and returns null.
	 */
	public static Period getCurrentPeriod()
	{
		if (current_period == null)
			loadCurrentPeriod();
		
		return current_period;
	}
	/**
	 * Always returns null; its only effect is assigning current_period, and getCurrentPeriod
	 * ignores the return value.
	 */
	private static Period loadCurrentPeriod()
	{
		ResultSet rs = Helper.executeQuery("select * from dparams");
		try
		{
			if (rs.next())
			{
				// Turns the current result-set row into a Dparams through the shared table, only
				// to read its period column.
				Dparams dp = (Dparams)getET().generateBOfromRS(rs);
				current_period = new Period(dp.getPeriod());
			}
			
			return null;
		}
		catch (Throwable t)
		{
			// Any failure while reading, including a bad date or mapping error, becomes this
			// runtime exception with a fixed message and no attached cause.
			throw new JDataRuntimeException("Failed to load Dparams");
		}
	}
}
