package ie.galrirel.lockmanagement;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

/**
 * 
 * This class is used to keep track of the session id's
 * in the table sessionlocks
 * 
 *
 */
public class RegisteredSessionLock
{

	
	/**
	 * The class is only used statically. All state lives in the static fields below.
	 */
	private RegisteredSessionLock()
	{
		
	}
	
	
	/*
	 * Variable is the session id.
	 * 
	 * 0 = No Session available/register
	 */
	private static int sessionid = 0;
	/**
	 * A single SessionLock object is shared, so every registerSession call sets and saves this
	 * same object.
	 */
	private static SessionLock session = new SessionLock();
	
	/**
	 * Register a session for the given operator
	 * @param operator
	 */
	public static void registerSession(int operator)
	{
		/*
		 * If there is no sessionlocks table, no locking
		 */
		if (!RegisteredSessionLock.checkTableExists())
			return;
		
		/*
		 * If locking via getLock() disabled, no locking
		 */
		if (!SystemConfiguration.isLockingViaGetLockEnabled())
			return;
		
		// This is reached only when the sessionlock table answers and locking via getLock is
		// enabled. Otherwise the id stays as it was, 0 at start, and releaseLock does nothing.
		session.setOperator(operator);
		session.setTstamp(new Date());
		try
		{
			session.save();
		}
		catch (JDataUserException ex)
		{
			// After a failed save the id is 0. Locks are then created with session 0, and
			// releaseLock skips them.
			RegisteredSessionLock.setSessionID(0);
			return;
		}
		// The id is read only after a successful save.
		RegisteredSessionLock.setSessionID(session.getId());
	}
	
	/**
	 * Set the sessionid
	 * @param sessionid
	 */
	private static void setSessionID(int sessionid)
	{
		RegisteredSessionLock.sessionid = sessionid;
	}
	
	/**
	 * Get the session id
	 * @return the session id, 0 if none registered
	 */
	public static int getSessionID()
	{
		return RegisteredSessionLock.sessionid;
	}
	
	/**
	 * Is a session registered
	 * @return true/false
	 */
	public static boolean isSessionRegistered()
	{
		return RegisteredSessionLock.sessionid != 0;
	}
	
	/**
	 * Delete the row that we registered in the first place
	 */
	public static void unregisterSession()
	{
		// Only a saved session row is deleted. SessionLock.save also deletes every lock row held
		// by the session first, and all errors are ignored here.
		if (session.isPersistent())
		{
			try
			{
				session.setDeleted();
				session.save();
			}
			catch (JDataUserException ex)
			{
				
			}
			catch (JDataRuntimeException ex)
			{
				
			}
			session = new SessionLock();
		}
		RegisteredSessionLock.setSessionID(0);
	}


	
	/**
	 * Checks if locking via a session table is supported.
	 * 
	 * @return boolean, true if supported, false otherwise
	 */
	@SuppressWarnings("deprecation")
	public static boolean checkTableExists()
	{
		PreparedStatement stat = null;
		try
		{
			// Any SQLException, including a missing table, is read as locking not being supported.
			stat = DBConnection.getConnection().prepareStatement("select count(*) from sessionlock");
	        stat.executeQuery();
	        return true;
		}
		catch (SQLException ex)
		{
			return false;
		}
	}
	

	
}
