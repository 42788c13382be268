package ie.galrirel.lockmanagement;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;

/**
 * This is a wrapper around the LockRows for any object which needs to claim
 * a "lock" against a particular "key".
 * 
 *
 */
public class LockDatabase implements ILockDatabase
{
	/**
	 * lockRows is the row this object tries to insert. origRows receives the existing row when the
	 * lock is already held, and until then it is an empty new row.
	 */
	LockRows lockRows = new LockRows();
	LockRows origRows = new LockRows();
	
	public LockDatabase()
	{
	}
	
	public LockDatabase(LockRows lockRows)
	{
		this.lockRows = lockRows;
	}

	/**
	 * @return the lock row found when the lock was already held
	 */
	public LockRows getLockRowsOBJ() 
	{
		return origRows;
	}
	
	/**
	 * Get the session lock from the given LockRows key
	 * @return SessionLock
	 */
	public SessionLock getSessionLock()
	{
		// This is only meaningful after getLock returned false. Otherwise origRows has no loaded
		// session id.
		return SessionLock.findbyPK(origRows.getSessionId());
	}
	
	/**
	 * Claim a lock in key
	 * <p>
	 * If we cant get this lock by throwing an Exception, we return false.
	 * 
	 * @return boolean true if we got the lock
	 */
	public boolean getLock()
	{
		/*
		 * So we will try and see if there is a row locked with this name.
		 * If there is return false, if not, try and save row and return true
		 */
		try
		{
			// Any existing row with this key means the lock is taken, even when that row belongs
			// to this same session.
			this.origRows = LockRows.findbyPK(lockRows.getKey());
			return false;//We didnt get lock
		}
		catch (JDataNotFoundException jerr)
		{
			try
			{
				// A failed insert also counts as not getting the lock.
				lockRows.save();
				return true;
			}
			catch (JDataUserException ex)
			{
				return false;//We didnt get lock
			}
		}
	}
	
	/**
	 * Realease the lock on this key 
	 *
	 */
	@Override
	public void releaseLock()
	{
		/*
		 * The logic about whether or not we should be releasing 
		 * this lock should happen here
		 */
		if (!RegisteredSessionLock.isSessionRegistered())
		{
			// Release does nothing without a registered session, for a row already flagged
			// deleted, or for a row never saved.
			return;
		}
		
		if (lockRows.isDeleted())
		{
			return;
		}

		if (!lockRows.isPersistent())
		{
			return;
		}
		
		// The row is flagged and then saved. A save failure is ignored.
		lockRows.setDeleted();
		
		try
		{
			lockRows.save();
		}
		catch (JDataUserException ex)
		{
			//Tried our best - it could have gone in the meantime
		}
	}


}
