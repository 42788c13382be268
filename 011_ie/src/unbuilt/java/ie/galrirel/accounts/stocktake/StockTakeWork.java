/*
 * Wraps one row of the stk_take_wrk table, keyed by nsuk, and reads and writes its timestamp,
 * count, location and PLU columns by column name. A single static EntityTable, built once in the
 * static block, is shared by every instance and backs both finders. A new object starts with a
 * fresh row flagged as in creation, so cancel discards it by marking it deleted. A row that is no
 * longer in creation is reverted instead. virtualSave clears that flag and snapshots the row
 * without writing it, while save runs the same readyToSave hook and then writes through the row.
 */
package ie.galrirel.accounts.stocktake;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public class StockTakeWork implements BusinessObject
{
	/**
	 * Shared by all instances; it names the table and its single primary-key column, nsuk.
	 */
	private static EntityTable thisTable;
	static {
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("stk_take_wrk", StockTakeWork.class, pks);
	}
	private JDataRow myRow = null;


	/**
	 * The row is flagged as in creation, so cancel deletes it rather than reverting it until
	 * virtualSave clears the flag.
	 */
	public StockTakeWork()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps a row that already exists and leaves its creation flag as the row has it.
	 */
	public StockTakeWork(JDataRow dr)
	{
		myRow = dr;
	}
	
	private void initialise()
	{
	}
	
	/**
	 * The loaded object is cast to StockTakeWork, the class this table was registered with in the
	 * static block.
	 */
	public final static StockTakeWork findbyPK(Integer key)
	{
		return (StockTakeWork) thisTable.loadbyPK(key);
	}
	
	public static StockTakeWork findbyHashMap(HashMap key, String mappedstatement)
	{
		return (StockTakeWork) thisTable.loadbyHashMap(key, mappedstatement);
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

	public void setRow(JDataRow row){myRow = row;}

	public JDataRow getRow()
	{
		return myRow;
	}
	
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * A row still in creation has nothing to go back to, so it is marked deleted; any other row
	 * has its edits reverted.
	 */
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else  
			revert();
	}

	/**
	 * Runs the same readyToSave check as save but never calls the row's save. After this, cancel
	 * reverts instead of deleting.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final Date getTimestamp()
	{
		return myRow.getDate("timestamp");
	}

	public final void setTimestamp(Date timestamp) 
	{
		myRow.setDate("timestamp", timestamp);
	}
	
	/**
	 * Tests the raw column value, so it reports null even where a typed getter would return
	 * something else.
	 */
	public final boolean isnullTimestamp()
	{
		if (myRow.getColumnValue("timestamp") == null)
			return true;
		return false;
	}

	public final BigDecimal getCount()
	{
		return myRow.getBigDecimal("count");
	}

	public final void setCount(BigDecimal count) 
	{
		myRow.setBigDecimal("count", count);
	}
	
	public final boolean isnullCount()
	{
		if (myRow.getColumnValue("count") == null)
			return true;
		return false;
	}

	public final int getLocation()
	{
		return myRow.getInt("location");
	}

	public final void setLocation(int location) 
	{
		myRow.setInt("location", location);
	}

	/**
	 * This overload goes through setInteger, unlike the int overload, which uses setInt.
	 */
	public final void setLocation(Integer location) 
	{
		myRow.setInteger("location", location);
	}	
	
	public final boolean isnullLocation()
	{
		if (myRow.getColumnValue("location") == null)
			return true;
		return false;
	}

	/**
	 * The primary key has a getter only, so no method here can change it.
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final String getPlu()
	{
		return myRow.getString("plu");
	}

	public final void setPlu(String plu) 
	{
		myRow.setString("plu", plu);
	}
	
	public final boolean isnullPlu()
	{
		if (myRow.getColumnValue("plu") == null)
			return true;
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

	/**
	 * Empty hook called first by both save and virtualSave; a check that throws here stops either
	 * one before the row is touched.
	 */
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
}
