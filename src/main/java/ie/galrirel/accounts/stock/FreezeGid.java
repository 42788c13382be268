/*
 * Wraps one row of the freeze_gid table, keyed by nsuk, as a BusinessObject whose accessors all
 * read and write through a single JDataRow. The static block registers the table and a mapped
 * statement that selects by period and gi_detail, which findbyGidPeriod uses. New instances start
 * flagged as in creation. virtualSave clears that flag and snapshots the row, while cancel either
 * marks a new row deleted or reverts an existing one. save runs readyToSave before writing the
 * row.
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
	/**
	 * Shared by every instance and set once in the static block; the finders and getET all go
	 * through it.
	 */
	private static EntityTable thisTable;
	private JDataRow myRow = null;

	static
	{
		// Single primary-key column, matched by the one Integer that findbyPK passes.
		String pks[] = { "nsuk" };
		thisTable = new EntityTable("freeze_gid", FreezeGid.class, pks);
		Object argums[] = { "period", "gi_detail" };
		// The argument names match the keys findbyGidPeriod puts in its map, so renaming one means
		// renaming the other.
		thisTable.generateMSfromArray("freeze_gid.SELECT_PERIOD_GID", argums, null, null);
	}

	public FreezeGid()
	{
		myRow = new JDataRow(thisTable);
		// Flags the row as new, so cancel deletes it instead of reverting it until virtualSave
		// clears the flag.
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Adopts an already loaded row as is and leaves its creation flag untouched.
	 */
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

	public boolean equals(Object o)
	{
		// Delegates to the row's equals, so the result depends on how JDataRow compares itself
		// with o.
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	public final void cancel()
	{
		// A row that was never saved is discarded by marking it deleted, while an existing row
		// goes back to its last snapshot.
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	public final void virtualSave()
			throws JDataUserException
	{
		readyToSave();
		// The flag is cleared before the snapshot, so the snapshot is the state that a later
		// revert restores.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final Date getPeriod()
	{
		return myRow.getDate("period");
	}

	public final void setPeriod(Date period)
	{
		myRow.setDate("period", period);
	}

	public final boolean isnullPeriod()
	{
		// Tests the raw column value rather than the Date from getPeriod.
		if (myRow.getColumnValue("period") == null)
		{
			return true;
		}

		return false;
	}

	public final BigDecimal getQtyAbsorbed()
	{
		return myRow.getBigDecimal("qty_absorbed");
	}

	public final void setQtyAbsorbed(BigDecimal qtyAbsorbed)
	{
		myRow.setBigDecimal("qty_absorbed", qtyAbsorbed);
	}

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final int getLockCount()
	{
		return myRow.getInt("lock_count");
	}

	public final void setLockCount(int lockCount)
	{
		myRow.setInt("lock_count", lockCount);
	}

	public final int getGiDetail()
	{
		return myRow.getInt("gi_detail");
	}

	public final void setGiDetail(int giDetail)
	{
		myRow.setInt("gi_detail", giDetail);
	}

	public final BigDecimal getQtyInvoiced()
	{
		return myRow.getBigDecimal("qty_invoiced");
	}

	public final void setQtyInvoiced(BigDecimal qtyInvoiced)
	{
		myRow.setBigDecimal("qty_invoiced", qtyInvoiced);
	}

	public final BigDecimal getQtyReceived()
	{
		return myRow.getBigDecimal("qty_received");
	}

	public final void setQtyReceived(BigDecimal qtyReceived)
	{
		myRow.setBigDecimal("qty_received", qtyReceived);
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

	public static final FreezeGid findbyGidPeriod(int gid, Period period)
	{
		HashMap key = new HashMap();
		// Stores the Period object itself, not a Date, under the name the mapped statement
		// expects.
		key.put("period", period);
		// For a gid of 42, the map holds gi_detail mapped to Integer 42.
		key.put("gi_detail", new Integer(gid));
		return findbyHashMap(key, "freeze_gid.SELECT_PERIOD_GID");
	}
}
