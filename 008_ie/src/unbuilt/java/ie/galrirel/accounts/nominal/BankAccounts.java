package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;

public class BankAccounts implements BusinessObject
{
	private static EntityTable thisTable;
	private JDataRow myRow = null;

	/* Create the EntityTable */
	static
	{
		String[] pks =
		{ "cod" };
		thisTable = new EntityTable("bank_accounts", BankAccounts.class, pks);
	}

	/* Create New Row */
	public BankAccounts()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/* Create new Row from existing row */
	public BankAccounts(JDataRow dr)
	{
		myRow = dr;
	}

	/* Set defaults and any lookups */
	private void initialise()
	{
	}

	/* Finder method, loads entity by primary key */
	public static final BankAccounts findbyPK(String key)
	{
		return (BankAccounts) thisTable.loadbyPK(key);
	}

	/* Finder method, loads entity by HashMap */
	public static BankAccounts findbyHashMap(HashMap key, String mappedstatement)
	{
		return (BankAccounts) thisTable.loadbyHashMap(key, mappedstatement);
	}

	/** Delete method */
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

	/**
	 * Replaces the underlying row.
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	/**
	 * Method to return this tables EntityTable
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	 * Compares the underlying row with the given object.
	 */
	public boolean equals(Object o)
	{
		return this.myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * This method cancels an update, and if the table is a New record reverts
	 * to being deleted also.
	 *
	 */
	public final void cancel()
	{
		if (this.isInCreation())
		{
			this.setDeleted();
		}
		else
		{
			this.revert();
		}
	}

	/**
	 * Marks the row as no longer in creation and snapshots its current values
	 * without writing to the database.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getCod()
	{
		return (myRow.getString("cod"));
	}

	public final void setCod(String i)
	{
		myRow.setString("cod", i);
	}

	public final boolean isnullCod()
	{
		if (myRow.getColumnValue("cod") == null)
			return true;
		else
			return false;
	}

	public final String getCurrencyId()
	{
		return (myRow.getString("currency_id"));
	}

	public final void setCurrencyId(String i)
	{
		myRow.setString("currency_id", i);
	}

	public final boolean isnullCurrencyId()
	{
		if (myRow.getColumnValue("currency_id") == null)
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

	/* Throws exceptions for objects that cannot be saved */
	private final void readyToSave() throws JDataUserException
	{
	}

	/* Saves entity to the Database */
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}
	
    
	public static DCSComboBoxModel getBankAccounts()
	{
		return Nominal.getBankAccounts();
	}
    
	public Nominal getNominal()
	{
		return Nominal.findbyPK(this.getCod());
	}
	
	public String getDescription()
	{
		return this.getNominal().getDescription();		
	}
}
