package ie.galrirel.lockmanagement;

/**
 * Factory for the various locks
 * 
 *
 */
public class LockFactory
{
	/**
	 * @param depot
	 * @param cod
	 * @return ILockDatabase
	 */
	public static ILockDatabase getSledgerLockForUpdate(int depot, String cod)
	{
		// The key is the prefix and the parts joined by "-", so depot 3 and cod "AB1" give
		// "sledger-3-AB1". Equal inputs always give the same key and so contend for one lock. The
		// row records the current session id, which is 0 when none is registered.
		LockRows lockRows = new LockRows();
		String arg = "sledger-" + depot + "-" + cod;
		
		lockRows.setKey(arg);
		lockRows.setSessionId(RegisteredSessionLock.getSessionID());
		return new LockDatabase(lockRows);
	}

	/**
	 * @param supplier
	 * @return ILockDatabase
	 */
	public static ILockDatabase getPledgerLockForUpdate(String supplier)
	{
		LockRows lockRows = new LockRows();
		// For example, supplier "S01" gives "pledger-S01".
		String arg = "pledger-" + supplier;
		
		lockRows.setKey(arg);
		lockRows.setSessionId(RegisteredSessionLock.getSessionID());
		return new LockDatabase(lockRows);
	}

	/**
	 * @param depot
	 * @param cust
	 * @param contractNumber
	 * @return ILockDatabase
	 */
	public static ILockDatabase getCheadLockForUpdate(int depot, String cust, int contractNumber) 
	{
		LockRows lockRows = new LockRows();
		// For example, depot 2, cust "C9" and contract 15 give "chead-2-C9-15".
		String arg = "chead-" + depot + "-" + cust + "-" + contractNumber;
		
		lockRows.setKey(arg);
		lockRows.setSessionId(RegisteredSessionLock.getSessionID());
		return new LockDatabase(lockRows);
	}

}
