package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.Describable;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.Comparator;
import java.util.HashMap;

public class BankAccounts 
	implements BusinessObject, Describable, Comparator
{

	// The EntityTable and DAO stuff
	private static EntityTable thisTable;
	
	static
	{
		// Create a new EntityTable to store rows of type BankAccounts
		String[] pks = { "cod" };
		// The cod column is the primary key that findbyPK looks up.
		thisTable = new EntityTable("bank_accounts", BankAccounts.class, pks);
	}
	
	/*
	 * The Actual Row Delegate
	 */
	private JDataRow myRow = null;

	/**
	 * Create a Persistent (in the database JData sense) instance of BankAccounts.
	 */
	public BankAccounts()
	{
		// A new row starts in creation until save or virtualSave; the JDataRow constructor keeps
		// whatever state the given row already has.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

    /** 
	 * Create a BankAccounts instance using an existing JDataRow
	 * e.g. Use this to create an instance of this class from within a ResultSet
	 * iterator.
     * @param dr
     */
    public BankAccounts(JDataRow dr)
	{
		this.myRow = dr;
	}

	private void initialise()
	{
	}

	/**
	 * Load instance by primary key.
	 * @param cod
	 */
		public final static BankAccounts findbyPK(String cod)
	{
		return (BankAccounts) thisTable.loadbyPK(cod);
	}
	
	public static BankAccounts findbyHashMap(HashMap key, String mappedstatement)
	{
		return (BankAccounts)thisTable.loadbyHashMap(key, mappedstatement);
	}	
	
	/**
	 * Set the row deleted.
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	/**
	 * Return the row undeleted.
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}
		
	/**
	 * Is the row deleted.
	 */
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

	public boolean equals( Object o)
	{
		return myRow.equals(o);
	}
	
	public void revert()
	{
		myRow.revert();
	}
	
	public final void cancel()
	{
		// A row still in creation is marked deleted instead; any other row has its unsaved changes
		// reverted.
		if (isInCreation())
			setDeleted();
		else 
			revert();
	}
	
	/**
	 * Mark the row as no longer in creation and snapshot its state,
	 * without writing it to the database.
	 */
	public final void virtualSave() throws JDataUserException
	{
		// readyToSave runs first so a JDataUserException leaves the row still in creation; the
		// snapshot is taken last so a later revert returns to this state.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
		

			/* Getter for cod */
			
			public final String getCod()
			{
				
				return myRow.getString("cod");
			
			}
			
			/* Setter for cod */
			public final void setCod(String cod) 
			{
				myRow.setString("cod", cod);
			}
			
	
		
	
	public final boolean isnullCod()
	{
		
		// This tests the raw column value, so it does not depend on how getString handles null.
		if (myRow.getColumnValue("cod") == null)
		{
			return true;
		}
		return false;
		
	}
	
	
		

			/* Getter for currency_id */
			
			public final String getCurrencyId()
			{
				
				return myRow.getString("currency_id");
			
			}
			
			/* Setter for currency_id */
			public final void setCurrencyId(String currencyId) 
			{
				myRow.setString("currency_id", currencyId);
			}
			
	
		
	
	public final boolean isnullCurrencyId()
	{
		
		if (myRow.getColumnValue("currency_id") == null)
		{
			return true;
		}
		return false;
		
	}
	
	
		
	
	/**
	 * Is this record in creation?
	 * @return boolean
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	/**
	 * Whether the underlying row is persistent.
	 * @return boolean
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 * Add any code that must be applied before this classes get() information
	 * is committed to persistent storage. 
	 * @throws JDataUserException 
	 */
	private final void readyToSave() throws JDataUserException
	{
	}
	
	/**
	 * Save this object.
	 */
	public final void save() throws JDataUserException
	{
		// If readyToSave throws, the row is not written.
		readyToSave();
		myRow.save();
	}
	
	/**
	 * Provide the natural toString.
	 * Override this method to change the form of the business object when presented to the user.
	 * @return
	 */
	public String toString()
	{
		// This gives null if cod has not been set.
		return getCod();
	}
	
	/**
	 * Get the bank accounts in a DCSComboBoxModel object. 
	 * @return DCSComboBoxModel
	 */
	public static DCSComboBoxModel getBankAccounts()
	{
		return Nominal.getBankAccounts();
	}

	/**
	 * Get the Nominal object relating to this object.
	 * @return Nominal
	 */
	public Nominal getNominal()
	{
		// A bank account uses the same cod as its Nominal, which supplies its description.
		return Nominal.findbyPK(getCod());
	}
	
	/**
	 * Get a description string inherent to this business object type. 
	 * @return String
	 */
	public String getDescription() 
	{
		return getNominal().getDescription();
	}

	
	/**
	 * Compare by cod; a null or empty cod sorts first.
	 */
	public int compare(Object ob1, Object ob2) {
		if (ob1 instanceof BankAccounts && ob2 instanceof BankAccounts)
		{
			BankAccounts d1 = (BankAccounts)ob1;
			BankAccounts d2 = (BankAccounts)ob2;
			
			String 
				str1 = d1.getCod(),
				str2 = d2.getCod();
			
			// The first argument's cod is checked before the second's, so when both are null or
			// empty the result is -1.
			if ( str1 == null || str1.isEmpty() )
				return -1;
			else if ( str2 == null || str2.isEmpty() )
				return 1;
			else
				return str1.compareTo(str2);				
			
			
		}
		else
			throw new RuntimeException( "Invalid comparison!" );
	}
		
}
