package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**  <br>
* Business Object AgeingTouched, backed by the ageing_touched table.
* <br>
*/
public class AgeingTouched implements BusinessObject
{
	/**
	 * One table descriptor is shared by every instance and by the static finders.
	 */
	private static EntityTable thisTable;
	private JDataRow myRow;
	
	static 
	{
		// Composite key, so a key map passed to findbyPK needs both cust and depot.
		String[] PK = {
			"cust"
			,"depot"
		};
		thisTable = new EntityTable("ageing_touched", AgeingTouched.class, PK );
	}
	
	// Constructors
	
	{
		myRow = null;
	}
	
	/**
	 * Create new entity.
	 */
	public AgeingTouched() 
	{
		// The in-creation flag makes cancel() delete this row instead of reverting it.
		myRow = new JDataRow(thisTable); 	// create 
		myRow.setInCreation(true);			// mark as new
		initialise();
	}

	/**
	 * Load instance for existing PK in table.
	 */
	public AgeingTouched(JDataRow dr) 
	{
		// Wraps the given row as it is; the in-creation flag is not set here.
		myRow = dr;
	}

	private void initialise()
	{
		// add code here or override if so wished
	}
	
	// Static find methods
	
	/**
	 * Static loadRow method returns an entity.
	 * If no entity found, returns null.
	 */
	static public final AgeingTouched findbyPK(HashMap key)
	{
		return (AgeingTouched)thisTable.loadbyPK(key);
	}
	
	/**
	 * Load entity using mapped statement (SQL).
	 * @return null if not found
	 */
	static public AgeingTouched findbyHashMap(HashMap key, String mappedstatement)
	{
		return (AgeingTouched)thisTable.loadbyHashMap(key, mappedstatement);
	}

	/**
	 * The entry for the customer at the depot.
	 */
	static public AgeingTouched findByCustDepot(String cust, int depot)
	{
		HashMap key = new HashMap();
		key.put("cust", cust);
		key.put("depot", new Short((short) depot));
		return findbyPK(key);
	}

	// Common methods follow
	
	/**
	 * Set instance to 'Deleted' (soft delete). When saved (see UI framework) this reflects a
	 * deletion in desired (persistent) storage medium. 
	 */
	@Override
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	/**
	 * Check if entity is in <i>marked deleted</i> state.
	 * @return true if in deleted state, false if not.
	 */
	@Override
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
	public void setRow(JDataRow row)
	{
		myRow = row;
	}
	
    /* (non-Javadoc)
     * @see ie.galrirel.JData.BusinessObject#getRow()
     */
    @Override
    public JDataRow getRow()
    {
        return myRow;
    }

    public static EntityTable getET()
    {
        return thisTable;
    }
    
    @Override
    public boolean equals(Object o)
    {
        return myRow.equals(o);
    }

	/**
	 * Revert any changes made since previous save or snapshot. 
	 */
	public void revert()
	{
		myRow.revert();
	}
	
	/**
	 * If an entity is in creation, then set it 'deleted', otherwise revert changes since last save.
	 */
	public final void cancel()
	{
		// A row that was never saved has nothing to revert to, so it is marked deleted instead.
		if(isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}
	
	/**
	 * VirtualSave processes the required tests prior to saving the entity, however saving
	 * the entity is not performed. This is for use when transactions are involved.
	 * 
	 * @throws JDataUserException
	 */
	final public void virtualSave() throws JDataUserException
	{
		// Validation runs first, so a failed check leaves the creation flag and snapshot
		// unchanged.
		readyToSave();								// checks to see if ready for save, validation
		// Once the flag is cleared and the snapshot taken, a later cancel() reverts to this state
		// instead of deleting.
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
    // Column methods follow

	public final String getCust()
	{
		return myRow.getString("cust");
	}

	public final void setCust(String i)
	{
		myRow.setString("cust", i);
	}
	
	public final boolean isnullCust()
	{
		// The raw column value is checked because getDepot returns a primitive and cannot show a
		// null.
		if (myRow.getColumnValue("cust") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
   
	public final short getDepot()
	{
		return myRow.getshort("depot");
	}

	public final void setDepot(short i)
	{
		myRow.setshort("depot", i);
	}
	
	public final void setDepot(Short i)
	{
		myRow.setShort("depot", i);
	}
	
	public final boolean isnullDepot()
	{
		if (myRow.getColumnValue("depot") == null)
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
 	
	/**
	 * Returns true if entity is persistent, ie. not in creation and not deleted.
	 */
	@Override
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
  
	/*
     * Entity rules, validation checks are performed from within this method.
     * It is <i>assumed true</i> by default.
	 * Add code to throw a UserException if false.
     *
     */
	private final void readyToSave() throws JDataUserException
	{
		// add rules/validation checks here
	}
	
	/* (non-Javadoc)
	 * @see ie.galrirel.JData.BusinessObject#save()
	 */
	@Override
	final public void save() throws JDataUserException
	{
		// Validation runs before the write, so a failed check stores nothing.
		readyToSave();
		myRow.save();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() 
	{
		return myRow.toString(); 
	}
	
}
