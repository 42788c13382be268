/*
 * Wraps one row of the worker_ext table, which holds a worker_id and a signature_base64 text
 * column, in a JDataRow and exposes those columns through typed accessors and null checks. A
 * static block builds the shared EntityTable keyed on id and registers a by-worker query, which
 * findByWorkerId fills with a single workerId parameter. New instances start in creation. save()
 * persists through the row, and virtualSave() only clears the creation flag and snapshots.
 * cancel() marks a new row deleted or reverts an existing one.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;

/**
 * Data Access Object class
 *
 */
public class WorkerExtDAO implements BusinessObject 
{ 

	private static EntityTable thisTable;
	private static String FIND_BY_WORKER_ID = "worker_ext.find_by_worker_id";
	
	private JDataRow myRow = null;
	static 
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("worker_ext", WorkerExtDAO.class, pks);
		// The :workerId placeholder is filled from the map key "workerId" that findByWorkerId
		// sets, so the two names must stay equal.
		String sql = "select * from worker_ext where worker_id = :workerId "
					;
		MappedStatement.registerMS(FIND_BY_WORKER_ID, sql);
	}
	/**
	* Constructor allows Creation Mode toggled.
	* Creates blank row.
	*/
	public WorkerExtDAO()
	{
		myRow = new JDataRow(thisTable);
	 	// A new row starts in creation, which makes cancel() mark it deleted instead of reverting
	 	// it.
	 	myRow.setInCreation(true);
		initialise();	
	}

	public WorkerExtDAO(JDataRow dr)
	{
		// Wraps the caller's row without changing its flags.
		myRow = dr;
	}

	private void initialise()
	{
		
	}
	
	/*
	 * 	Static method to allow access to rows without requiring an object instance.
	 */
	public static final WorkerExtDAO findbyPK(Integer key)
	{
		return (WorkerExtDAO) thisTable.loadbyPK( key );
	}

	/**
	*	Method used for finding entity using any mappedstatement
	*/	
	public static WorkerExtDAO findbyHashMap(HashMap key,String mappedstatement)
	{
		return (WorkerExtDAO) thisTable.loadbyHashMap(key, mappedstatement);
	}
	
	
	/*
	 * 	Methods to manipulate object state
	 */
	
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

	/*
	 *	Methods to get, set, null object state
	 */
	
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

	public boolean equals(Object o) 
	{ 
		return myRow.equals(o); 
	} 
	
	public void revert()
	{
		myRow.revert();
	}
	
	public final void cancel()
	{
		// Only a row still in creation is marked deleted; any other row is reverted.
		if(isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}
	
	/*
	 * Virtual ( only ) save method.  Use to persist changes outside the persistence mechanism scope.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// Clearing the flag before the snapshot switches later cancel() calls to the revert
		// branch.
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	/*
	 * Methods to get,set,null Fields
	 */

	public final String getSignatureBase64()
	{
		return myRow.getString("signature_base64");
	}

	public final void setSignatureBase64(String signatureBase64)
	{
		myRow.setString("signature_base64", signatureBase64);
	}

	public final boolean isnullSignatureBase64()
	{
		if ( myRow.getColumnValue("signature_base64") == null )
		{
			return true;
		}
		return false;
	}

	// [id] int
	public final int getId()
	{
		return myRow.getInt("id");
	}

	// [worker_id] int
	public final int getWorkerId()
	{
		return myRow.getInt("worker_id");
	}

	public final void setWorkerId(int workerId)
	{
		myRow.setInt("worker_id", workerId);
	}

	public final void setWorkerId(Integer workerId)
	{
		myRow.setInteger("worker_id", workerId);
	}

	public final boolean isnullWorkerId()
	{
		// Checks the raw value because getWorkerId returns a primitive int, which cannot show an
		// empty column.
		if ( myRow.getColumnValue("worker_id") == null )
		{
			return true;
		}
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
	
	/*
	 *	validation methods
	 */
		
	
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
	
	/**
	*	mappedstatement findByWorkerId
	*/	
	public static WorkerExtDAO findByWorkerId(Integer workerId)
	{
		HashMap map = new HashMap();
		
		// workerId goes into the map exactly as given, including null; for example,
		// findByWorkerId(42) binds :workerId = 42.
		map.put("workerId", workerId);
		
		// A JDataNotFoundException from the lookup is not caught here and propagates to the
		// caller.
		return findbyHashMap(map,FIND_BY_WORKER_ID);
		
	}
	
}
