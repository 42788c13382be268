/*
 * Wraps one JDataRow of the except table, keyed by nsuk, and exposes only setters for its columns,
 * so it is used to build or change a row rather than to read one. A new instance starts marked as
 * in creation. virtualSave clears that mark and snapshots the row, and cancel then either deletes
 * a row still in creation or reverts a loaded row to its last snapshot. The lifecycle and
 * persistence methods all delegate to the wrapped row.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * Row wrapper for the except table (read by ProcessExceptEnquiry): a cash invoice whose amount paid was changed from the amount due.
 */
public class CashInvoiceException implements BusinessObject
{
	/**
	 * Built once in the static block with nsuk as the only key; every instance and both static
	 * methods share it.
	 */
	private static EntityTable thisTable;

	static
	{
		String[] pks = { "nsuk" };
		thisTable = new EntityTable("except", CashInvoiceException.class, pks);
	}

	private JDataRow myRow = null;

	public CashInvoiceException()
	{
		myRow = new JDataRow(thisTable);
		// The in-creation flag is what makes cancel soft-delete this row instead of reverting it.
		myRow.setInCreation(true);
	}

	public CashInvoiceException(JDataRow dr)
	{
		myRow = dr;
	}

	/**
	 * No statements are registered in this class, so the name passed here must refer to one
	 * registered elsewhere.
	 */
	public static CashInvoiceException findbyHashMap(HashMap key, String mappedstatement)
	{
		return (CashInvoiceException) thisTable.loadbyHashMap(key, mappedstatement);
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

	/**
	 * No validation runs before the flag is cleared. After this, cancel reverts to this snapshot
	 * instead of deleting the row.
	 */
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

	public final void setAmountDue(BigDecimal value)
	{
		myRow.setBigDecimal("amount_due", value);
	}

	public final void setAmountPaid(BigDecimal value)
	{
		myRow.setBigDecimal("amount_paid", value);
	}

	public final void setContract(int value)
	{
		myRow.setInt("contract", value);
	}

	public final void setCust(String value)
	{
		myRow.setString("cust", value);
	}

	public final void setDat(Date value)
	{
		myRow.setDate("dat", value);
	}

	public final void setDepot(short value)
	{
		myRow.setShort("depot", value);
	}

	public final void setLocation(short value)
	{
		myRow.setShort("location", value);
	}

	public final void setNote(int value)
	{
		myRow.setInt("note", value);
	}

	public final void setOperator(short value)
	{
		myRow.setShort("operator", value);
	}

	public final void setPeriod(Date value)
	{
		myRow.setDate("period", value);
	}

	public final void setTim(Date value)
	{
		myRow.setDate("tim", value);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
