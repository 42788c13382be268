package ie.galrirel.lockmanagement;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * A class that represents row in the sessionlock table.
 *
 */
@SuppressWarnings("unchecked")
public class SessionLock implements BusinessObject
{
	//table name WITHOUT schema prefix
	private static EntityTable thisTable = new EntityTable("sessionlock", SessionLock.class, new String[] {"id"});
	
	/**
	 * "id" is the primary key. The locks of a session are the lockrows rows whose session_id
	 * equals this id.
	 */
	private JDataRow myRow = null;

	public SessionLock()
	{
		// New rows are marked as in creation before initialise runs.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public SessionLock(JDataRow dr)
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
	 * Gets a SessionLock object on the basis of its Primary key
	 *
	 * @return			SessionLock
	 * @param key		the session id
	 */
	public static final SessionLock findbyPK(Integer key)
	{
		// LockDatabase.getSessionLock passes an int here, which is boxed to Integer.
		return (SessionLock) thisTable.loadbyPK(key);
	}


	/**
	 * Used with a complex Key
	 *
	 *
	 * @param key
	 * @return		Sessionlock
	 */
	public static SessionLock findbyHashMap(HashMap key, String mappedstatement)
	{
		return (SessionLock) thisTable.loadbyHashMap(key, mappedstatement);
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
		// On a row flagged deleted, readyToSave deletes its lock rows in the database, even though
		// virtualSave writes nothing for the session row itself.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}


	//########################################################################################################
	//
	// Section marked COLUMNS contains generated methods that access column data
	//
	//########################################################################################################

	public final int getId()
	{
		return myRow.getInt("id");
	}

	public final Date getTstamp()
	{
		return myRow.getDate("tstamp");
	}

	public final void setTstamp(Date i)
	{
		myRow.setDate("tstamp", i);
	}

	public final boolean isnullTstamp()
	{
		if (myRow.getColumnValue("tstamp") == null)
			return true;
		return false;
	}
	
	public final int getOperator()
	{
		return myRow.getInt("operator");
	}

	public final void setOperator(int i)
	{
		myRow.setInt("operator", i);
	}
	
	public final void setOperator(Integer i)
	{
		myRow.setInteger("operator", i);
	}

	public final boolean isnullOperator()
	{
		if (myRow.getColumnValue("operator") == null)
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

	private final void readyToSave() throws JDataUserException
	{
		// Deleting a session also deletes the locks it holds
		if (this.isDeleted())
		{
			// Lock rows are deleted before the session row is saved. If one lock save throws, the
			// remaining locks and the session row are left in place.
			List<LockRows> lockRowsList = this.getLockRows();
			for (LockRows row : lockRowsList)
			{
				row.setDeleted();
				row.save();
			}
		}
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
		// The session row is written only after its lock rows have been handled by readyToSave.
		myRow.save();
	}


	@Override
	public String toString()
	{
		return myRow.toString();
	}

//########################################################################################################
	//
	// Section marked EXTRAS contains business rules.
	//
	//########################################################################################################



	/**
	 * Sessionlocks (1:M) Lockrows
	 *
	 * @return the locks held by this session
	 */
	public List<LockRows> getLockRows()
	{
		// The id is an int, so it is concatenated into the query unquoted. The query returns every
		// lock row holding this session id.
		return (List<LockRows>)LockRows.getET().buildListFromSQL("select * from lockrows where session_id = " + this.getId());
	}


}
