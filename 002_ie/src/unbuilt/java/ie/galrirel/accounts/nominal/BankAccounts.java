/*
 * Wraps one row of the "bank_accounts" table, keyed by "cod", and exposes its cod and currency_id
 * columns. A single class-wide table descriptor, built in the static block, is shared by every
 * instance and by the static finders. New instances start on a fresh row flagged as in creation,
 * and cancel uses that flag to choose between deleting and reverting. Deletion, revert, snapshot
 * and save are all passed through to the row. getNominal reuses this account's cod as the key of a
 * Nominal.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

public class BankAccounts implements BusinessObject
{
	
	/**
	 * One descriptor for the whole class; the constructors and the find methods all build or load
	 * rows against it.
	 */
	private static EntityTable thisTable;

	private 	JDataRow	 myRow = null;


	static 
	{
		String[] pks = {"cod"};
		
		thisTable = new EntityTable("bank_accounts", ie.galrirel.accounts.nominal.BankAccounts.class, pks);		
	}


	
	public BankAccounts() 
	{
		myRow = new JDataRow(thisTable);
		// The in-creation flag is what makes cancel delete this row instead of reverting it.
		myRow.setInCreation(true);

		initialise();
	}

	public BankAccounts(JDataRow dr)
	{
		myRow = dr;		
	}
	private void initialise()
	{}


	public static final 
	BankAccounts findbyPK(String key) 
										{										
		return (BankAccounts)thisTable.loadbyPK(key);
	}


	public static BankAccounts findbyHashMap(java.util.HashMap key, String mappedstatement)
									
									{
		return (BankAccounts)thisTable.loadbyHashMap(key, mappedstatement);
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
	
	public void setRow(JDataRow row) {
		myRow = row;
	}
	
	public JDataRow getRow() {
		return myRow;
	}
	
	public static EntityTable getET(){
		return thisTable;
	}
	
	public boolean equals(Object o) {
	
		return myRow.equals(o);
	}
	
	public void revert()
	{
		myRow.revert();
	}
	
	public final void cancel()
	{
		// A row never saved has nothing to revert to, so it is marked deleted; a row already
		// loaded or saved is rolled back instead.
		if(isInCreation())
			setDeleted();
		else
			revert();
	}

	public final void virtualSave() throws JDataUserException 	
	{
		readyToSave();
		
		// Clears the in-creation flag and snapshots the current values without calling save, so a
		// later cancel reverts to this state instead of deleting.
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	public final String getCod()
	{
		return (String)myRow.getString("cod");
	}
	public final void setCod(String cod)
	{ 
		myRow.setString("cod", cod); 
	}
	public final boolean isnullCod()
	{
		if(myRow.getColumnValue("cod")==null)
			return true;
		else
			return false;
	}
	public final String getCurrencyId()
	{
		return (String)myRow.getString("currency_id");
	}
	public final void setCurrencyId(String currencyId)
	{ 
		myRow.setString("currency_id", currencyId); 
	}
	public final boolean isnullCurrencyId()
	{
		if(myRow.getColumnValue("currency_id")==null)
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

	public static DCSComboBoxModel getBankAccounts()
	{
		return Nominal.getBankAccounts();
	}
	
	public Nominal getNominal()
	{
		// The bank account's cod doubles as the primary key of a Nominal, so the two records share
		// a code.
		return Nominal.findbyPK(getCod());
	}
}
