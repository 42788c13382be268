/*
 * Wraps one row of the freeze_gid table as a business object, reading and writing its period,
 * gi_detail, quantity and lock_count columns through a JDataRow. A static block registers the
 * table with nsuk as its key and builds a lookup by period and gi_detail, which findbyGidPeriod
 * uses. Saving, deleting and reverting are passed on to the row.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public class FreezeGid implements BusinessObject
{
private static EntityTable thisTable;
private JDataRow myRow = null;

static
{
	// Primary key column; findbyPK loads a row by its value.
	String[] pks = {"nsuk",};
	thisTable = new EntityTable("freeze_gid", FreezeGid.class, pks);
	
		// findbyGidPeriod fills its HashMap with these same two column names, so renaming either
		// one here means changing it there too.
		Object[] cols = {"period", "gi_detail"};
	thisTable.generateMSfromArray("freeze_gid.SELECT_PERIOD_GID",cols, null, null);
				
	
}

public FreezeGid()
{
	// A new object gets an empty row marked as in creation, which is what makes cancel delete it
	// instead of reverting it.
	myRow = new JDataRow(thisTable);
	myRow.setInCreation(true);
	initialise();
}
public FreezeGid(JDataRow dr)
{
	myRow = dr;
}


private void initialise()
{
	
	
}

public static final FreezeGid findbyPK(Integer key)
{
	return (FreezeGid) thisTable.loadbyPK(key);
}

public static FreezeGid findbyHashMap(HashMap key, String mappedstatement)
{
	return (FreezeGid) thisTable.loadbyHashMap(key, mappedstatement);
}

public final void setDeleted()
{	myRow.setDeleted();	}

public final void unDelete()
{	myRow.unDelete();	}

public final boolean isDeleted()
{
	return myRow.isDeleted();
}

public void setRow(JDataRow row)
{	myRow = row;	}

public JDataRow getRow()
{	return myRow;	}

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
 * New rows that have not been saved are marked deleted, while rows that already exist are
 * reverted.
 */
public final void cancel()
{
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
 * Runs the save checks and ends the in-creation state without calling save on the row, then
 * snapshots the row, so a later cancel reverts instead of deleting.
 */
public final void virtualSave() throws JDataUserException
{
	readyToSave();
	myRow.setInCreation(false);
	myRow.snapShot();
}



public final Date getPeriod()
{
	return (Date)myRow.getDate("period");
}

public final void setPeriod(Date i) 
{
	myRow.setDate("period", i);
}
public final boolean isnullPeriod()
{
	if (myRow.getColumnValue("period") == null) return true;
	else return false;
}

public final BigDecimal getQtyAbsorbed()
{
	return (BigDecimal)myRow.getBigDecimal("qty_absorbed");
}

public final void setQtyAbsorbed(BigDecimal i) 
{
	myRow.setBigDecimal("qty_absorbed", i);
}

public final int getNsuk()
{
	return (int)myRow.getInt("nsuk");
}

public final int getLockCount()
{
	return (int)myRow.getInt("lock_count");
}

public final void setLockCount(int i) 
{
	myRow.setInt("lock_count", i);
}

public final int getGiDetail()
{
	return (int)myRow.getInt("gi_detail");
}

public final void setGiDetail(int i) 
{
	myRow.setInt("gi_detail", i);
}

public final BigDecimal getQtyInvoiced()
{
	return (BigDecimal)myRow.getBigDecimal("qty_invoiced");
}

public final void setQtyInvoiced(BigDecimal i) 
{
	myRow.setBigDecimal("qty_invoiced", i);
}

public final BigDecimal getQtyReceived()
{
	return (BigDecimal)myRow.getBigDecimal("qty_received");
}

public final void setQtyReceived(BigDecimal i) 
{
	myRow.setBigDecimal("qty_received", i);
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

public static final FreezeGid findbyGidPeriod(int gid, Period period)
{
	HashMap key = new HashMap();
	// The period goes in as a Period object, while the gid is boxed to an Integer.
	key.put("period", period);
	key.put("gi_detail", new Integer(gid));
	
	return FreezeGid.findbyHashMap(key, "freeze_gid.SELECT_PERIOD_GID");
}

}
