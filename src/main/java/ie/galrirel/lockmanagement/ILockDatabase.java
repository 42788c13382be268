package ie.galrirel.lockmanagement;

/**
 * This is a wrapper around the LockRows for any object which needs to claim
 * a "lock" against a particular "key".
 * 
 *
 */
public interface ILockDatabase
{

	/**
	 * Returns true only when this caller now holds the lock.
	 */
	public boolean getLock();
	
	public void releaseLock();
	
	public SessionLock getSessionLock();
	
}
