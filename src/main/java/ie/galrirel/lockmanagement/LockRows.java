package ie.galrirel.lockmanagement;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * A class that represents row in the lockrows table.
 * 
 */
@SuppressWarnings("unchecked")
public class LockRows implements BusinessObject
{
	//table name WITHOUT schema prefix
	private static EntityTable thisTable = new EntityTable("lockrows", LockRows.class, new String[] {"key"});
	
	/**
	 * "key" is the declared primary key. LockDatabase treats an existing row with a key as that
	 * lock being held.
	 */
	private JDataRow myRow = null;

	public LockRows()
	{
		// New rows are marked as in creation before initialise runs, as initialise requires.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * This wraps an already loaded row and does not mark it as in creation.
	 */
	public LockRows(JDataRow dr)
	{
		myRow = dr;
	}

	/**
	 * A place where contructors can proform initialisation.
	 * NB the instance must be initialised
	 *  (myRow.setInCreation(true)) in your extending contructor before
	 *  calling this to maintain maintain translation functions
	 */
	private void initialise()
	{
	}

	/**
	 * Gets a LockRows object on the basis of its Primary key
	 *
	 * @return			LockRows
	 * @param key		the lock key
	 */
	public static final LockRows findbyPK(String key)
	{
		// LockDatabase.getLock relies on this throwing JDataNotFoundException when no row has the
		// key.
		return (LockRows) thisTable.loadbyPK(key);
	}


	/**
	 * Used with a complex Key
	 *
	 *
	 * @param key
	 * @return		Lockrows
	 */
	public static LockRows findbyHashMap(HashMap key, String mappedstatement)
	{
		return (LockRows) thisTable.loadbyHashMap(key, mappedstatement);
	}

	//########################################################################################################
	//
	// Section marked Maintenance contains methods that wrap the JDataRow
	//
	//########################################################################################################

	/**
	 * Mark as deletable, does not actually delete anything until {@link #save}.
	 */
	public final void setDeleted()
	{
		// This only flags the row. The delete reaches the database on the next save.
		myRow.setDeleted();
	}

	/**
	 * De-marks entity as for deletion.
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * Entity has been deleted.
	 *
	 * @return true = deleted, not neccessarily removed DBase...
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/**
	 * for immutable classes override this with method throwing JDataException.
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/**
	 * Get the underlying data.
	 *
	 * @return JDataRow
	 */
	public JDataRow getRow()
	{
		return myRow;
	}

	/**
	 * Gets the entityTable that represents the entity table
	 *
	 * @return EntityTable
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	 * Returns true if this row is view the same object as another row.
	 */
	@Override
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	/**
	 * Reverts back to last snapshot of data.
	 *
	 *
	 */
	public void revert()
	{
		myRow.revert();
	}

	/**
	 * Discards any outstanding changes.Reverts the row to state object was in at last save or first load...
	 *
	 */
	public final void cancel()
	{
		// An unsaved new row is flagged deleted, and a loaded row is reverted to its last
		// snapshot.
		if (isInCreation())
			setDeleted();
		else
			revert();
	}


	/**
	 * Stores snapshot of row, but does not store row persistantly.
	 * Subsequent loads will pick up values prior to the virtual save.
	 * Can be used to compare modifed data with orignal data.
	 * Has no affect on writing to DB.
	 */
	public final void virtualSave() throws JDataUserException
	{
		// readyToSave runs here too, even though nothing is written to the database.
		readyToSave();
		myRow.setInCreation(false);
		// The snapshot becomes the state that revert and cancel return to.
		myRow.snapShot();
	}


	//########################################################################################################
	//
	// Section marked COLUMNS contains generated methods that access column data
	//
	//########################################################################################################
	
	public final int getSessionId()
	{
		return myRow.getInt("session_id");
	}

	public final void setSessionId(int i)
	{
		// LockFactory stores the registered session id here. It is 0 when no session was
		// registered.
		myRow.setInt("session_id", i);
	}
	
	public final void setSessionId(Integer i)
	{
		myRow.setInteger("session_id", i);
	}

	public final boolean isnullSessionId()
	{
		if (myRow.getColumnValue("session_id") == null)
			return true;
		return false;
	}

	public final String getKey()
	{
		return myRow.getString("key");
	}

	public final void setKey(String i)
	{
		// LockFactory builds this key. Its format decides which callers contend for the same lock.
		myRow.setString("key", i);
	}

	public final boolean isnullKey()
	{
		if (myRow.getColumnValue("key") == null)
			return true;
		return false;
	}



	//########################################################################################################
	//
	// Section marked SAVE contains methods that read the DB..
	//
	//########################################################################################################


	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/**
	 *
	 * @return true if the row is stored in the database
	 */
	@Override
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 * This runs before every save and virtualSave, and currently checks nothing.
	 */
	private final void readyToSave() throws JDataUserException
	{
		 //Nothing to use this yet
	}

	/**
	 * Saves the row if appropriate, otherwise does nothing.
	 *
	 * @throws JDataUserException
	 */
	@Override
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}


	@Override
	public String toString()
	{
		return myRow.toString();
	}
}
