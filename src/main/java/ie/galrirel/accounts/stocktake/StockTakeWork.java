/*
 * Persistence wrapper for one row of the stk_take_wrk table, keyed by nsuk, exposing its
 * timestamp, count, location and plu columns through typed getters, setters and null checks. Each
 * instance delegates to a JDataRow, while one static EntityTable shared by all instances loads
 * rows by key or by a mapped statement. A new object starts in creation; virtualSave clears that
 * flag and takes a snapshot, save writes the row, and cancel either deletes or reverts depending
 * on that flag.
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
	private JDataRow myRow = null;
	/**
	 * Built once in the static block with nsuk as the only key column; findbyPK, findbyHashMap and
	 * getET all use it.
	 */
	private static EntityTable thisTable = null;
	
	static
	{
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("stk_take_wrk", StockTakeWork.class, pks);
	}
	
/**
 * Creates a new row marked as in creation.
 */
public StockTakeWork()
{
	myRow = new JDataRow(thisTable);
	// Marking the row in creation makes cancel delete it rather than revert it.
	myRow.setInCreation(true);
	initialise();
}
/**
 * Wraps an existing row.
 * @param dr
 */
public StockTakeWork(JDataRow dr) {
	// Unlike the no-argument constructor, this keeps the wrapped row's own creation flag and skips
	// initialise.
	myRow = dr;
}

private void initialise()
{
}

public final static StockTakeWork findbyPK(Integer key)
{
	return (StockTakeWork)thisTable.loadbyPK(key);
}

public static StockTakeWork findbyHashMap(HashMap key, String mappedstatement)
{
	return (StockTakeWork)thisTable.loadbyHashMap(key, mappedstatement);
}

/**
 * Mark for deletion.
 */
public final void setDeleted()
{
	myRow.setDeleted();
}

/**
 * Resurrection of deleted object.
 */
public final void unDelete()
{
	myRow.unDelete();
}

/**
 * Tell is marked for deletion.
 * @return boolean
 */
public final boolean isDeleted()
{
	return myRow.isDeleted();
}

public void setRow(ie.galrirel.JData.JDataRow dr)
{
	myRow = dr;
}

/**
 * @return ie.galrirel.JData.JDataRow
 */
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
 * Deletes a row still in creation, otherwise reverts it.
 */
public final void cancel() 
{
	// For example, a new object cancelled before virtualSave is marked deleted, while one loaded
	// by findbyPK has its values reverted.
	if (isInCreation())
	{
		setDeleted();
	}
	else
	{
		revert();
	}
}

/**
 * 
 * @exception ie.galrirel.JData.JDataUserException
 */
public final void virtualSave() throws JDataUserException
{
	// If readyToSave throws, the row keeps its creation flag and no snapshot is taken.
	readyToSave();
	myRow.setInCreation(false);
	myRow.snapShot();
}

/**
 * @return java.util.Date
 */
public final Date getTimestamp()
{
	return myRow.getDate("timestamp");
}

public final void setTimestamp(Date i)
{
	myRow.setDate("timestamp", i);
}

public final boolean isnullTimestamp()
{
	if (myRow.getColumnValue("timestamp") == null)
	{
		return true;
	}
	else
	{
		return false;
	}
}

/**
 * @return java.math.BigDecimal
 */
public final BigDecimal getCount()
{
	return myRow.getBigDecimal("count");
	
}

public final void setCount(BigDecimal i)
{
	myRow.setBigDecimal("count", i);
}

public final boolean isnullCount()
{
	if (myRow.getColumnValue("count") == null)
	{
		return true;
	}
	else
	{
		return false;
	}
}

/**
 * @return int
 */
public final int getLocation()
{
	return myRow.getInt("location");
	
}

public final void setLocation(int i)
{
	myRow.setInt("location", i);
}

public final void setLocation(Integer i)
{
	myRow.setInteger("location", i);
}

public final boolean isnullLocation()
{
	// Needed because getLocation returns a primitive int, which cannot show that the column is
	// null.
	if (myRow.getColumnValue("location") == null)
	{
		return true;
	}
	else
	{
		return false;
	}
}

/**
 * @return int
 */
public final int getNsuk()
{
	return myRow.getInt("nsuk");
	
	
}

/**
 * @return java.lang.String
 */
public final String getPlu()
{
	return myRow.getString("plu");
}

public final void setPlu(String i)
{
	myRow.setString("plu", i);
}

public final boolean isnullPlu()
{
	if (myRow.getColumnValue("plu") == null)
	{
		return true;
	}
	else
	{
		return false;
	}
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
	// A JDataUserException from readyToSave stops the save before the row is written.
	readyToSave();
	
	myRow.save();
}

public String toString()
{
	return myRow.toString();	
}

}
