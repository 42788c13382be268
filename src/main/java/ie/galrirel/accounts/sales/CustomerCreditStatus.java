/*
 * Wraps one JDataRow of the cust_credit_status table, keyed on the single column nsuk, and passes
 * every state check, delete flag and save to that row. The table definition is shared by all
 * instances and built once at class load.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

/**
 * Business object for cust_credit_status: a credit status a customer can be given, kept under
 * Sales - Tables - Credit Status and shown by its description.
 */
public class CustomerCreditStatus implements BusinessObject
{
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("cust_credit_status", CustomerCreditStatus.class, pks);
	}

	public CustomerCreditStatus()
	{
		myRow = new JDataRow(thisTable);
		// Flags the fresh row as new, unlike the other constructor, which leaves the given row's
		// flag as it is.
		myRow.setInCreation(true);
	}

	public CustomerCreditStatus(JDataRow dr)
	{
		myRow = dr;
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
		// No checks run first, so the row's own save handles any failure.
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}
}
