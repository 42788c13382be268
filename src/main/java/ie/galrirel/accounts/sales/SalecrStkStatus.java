/*
 * Wraps one salecr_stk_status row keyed by ihead_id, loaded by findbyPK or findbyHashMap through a
 * static EntityTable and read or written through its JDataRow. The stock_adjusted column is kept
 * as the text Y or N. setStockAdjusted writes one of these, and isStockAdjusted returns true only
 * for exactly "Y". New rows start in creation, virtualSave clears that and snapshots without a
 * write, and save writes the row.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import java.util.HashMap;

/**
 * Row wrapper for the salecr_stk_status table, keyed by the credit note's ihead id: whether the credit note's stock has been adjusted.
 */
public class SalecrStkStatus implements BusinessObject
{
	private static EntityTable thisTable;

	static
	{
		// ihead_id is the only key, and setIheadId is how a new row gets it.
		String[] pks = { "ihead_id" };
		thisTable = new EntityTable("salecr_stk_status", SalecrStkStatus.class, pks);
	}

	private JDataRow myRow = null;

	public SalecrStkStatus()
	{
		myRow = new JDataRow(thisTable);
		// The in-creation mark makes cancel delete this row instead of reverting it.
		myRow.setInCreation(true);
	}

	public SalecrStkStatus(JDataRow dr)
	{
		myRow = dr;
	}

	public final static SalecrStkStatus findbyPK(Integer key)
	{
		return (SalecrStkStatus) thisTable.loadbyPK(key);
	}

	public static SalecrStkStatus findbyHashMap(HashMap key, String mappedstatement)
	{
		return (SalecrStkStatus) thisTable.loadbyHashMap(key, mappedstatement);
	}

	public static EntityTable getET()
	{
		return thisTable;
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

	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * A row still in creation is marked deleted; a loaded row goes back to its last snapshot.
	 */
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	public final void virtualSave() throws JDataUserException
	{
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	public final void save() throws JDataUserException
	{
		myRow.save();
	}

	public final void setIheadId(int value)
	{
		myRow.setInt("ihead_id", value);
	}

	public final boolean isStockAdjusted()
	{
		// A stored "y", "N" or null all give false: the comparison is case-sensitive, and
		// "Y".equals(null) is false.
		return "Y".equals(myRow.getString("stock_adjusted"));
	}

	public final void setStockAdjusted(boolean value)
	{
		myRow.setString("stock_adjusted", value ? "Y" : "N");
	}

	public String toString()
	{
		return myRow.toString();
	}
}
