/*
 * Wraps one sigcap_queue row through a JDataRow, with a static EntityTable and a hire-movement
 * lookup registered at class load. The status column takes the integer constants declared at the
 * top of the class. Two boolean columns mark customer and driver exceptions. A new object begins
 * as a row in creation; virtualSave() clears that flag, and cancel() then reverts instead of
 * deleting. findbyHireMovement builds a one-entry parameter map and goes through findbyHashMap,
 * returning a single row.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;

/**
 * Business object for one row of sigcap_queue: a document (filename) of a hire movement queued for
 * signature capture on an android device, with its status.
 */
public class SigcapQueueDao implements BusinessObject
{
	/**
	 * Status codes written with setStatus and read with getStatus. They run 0 to 5 and then jump
	 * to ABANDONED at 9; no constant here stands for 6 to 8.
	 */
	public static final int READY = 0;
	public static final int BEINGSIGNED = 1;
	public static final int SIGNED = 2;
	public static final int RETURNEDTOTRUCK = 3;
	public static final int COMPLETE = 4;
	public static final int MANUAL = 5;
	public static final int ABANDONED = 9;
	/**
	 * Set once in the static block and shared by all instances and the static finders.
	 */
	private static EntityTable thisTable;
	private static final String FIND_BY_HIRE_MOVEMENT = "sigcap_queue.FIND_BY_HIRE_MOVEMENT";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("sigcap_queue", SigcapQueueDao.class, pks);
		// The :hireMovementId placeholder binds to the "hireMovementId" map key used in
		// findbyHireMovement; the two names must stay in step.
		MappedStatement.registerMS(FIND_BY_HIRE_MOVEMENT, "select * from sigcap_queue where hire_movement_id = :hireMovementId");
	}

	/**
	 * New queue entries start in creation, which makes cancel() mark them deleted.
	 */
	public SigcapQueueDao()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	/**
	 * Wraps an already loaded row without changing its in-creation flag.
	 */
	public SigcapQueueDao(JDataRow dr)
	{
		myRow = dr;
	}

	public static final SigcapQueueDao findbyPK(Integer key)
	{
		return (SigcapQueueDao) thisTable.loadbyPK(key);
	}

	public static SigcapQueueDao findbyHashMap(HashMap key, String mappedstatement)
	{
		return (SigcapQueueDao) thisTable.loadbyHashMap(key, mappedstatement);
	}

	public static EntityTable getET()
	{
		return thisTable;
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

	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public int hashCode()
	{
		return myRow.hashCode();
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * An object still in creation is marked deleted; any other object is reverted.
	 */
	public final void cancel()
	{
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	/**
	 * After this call isInCreation() is false, so cancel() restores this snapshot rather than
	 * deleting the row.
	 */
	public final void virtualSave() throws JDataUserException
	{
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	public final void save() throws JDataUserException
	{
		myRow.save();
	}

	public final int getId()
	{
		return myRow.getInt("id");
	}

	public final boolean isnullId()
	{
		return myRow.getColumnValue("id") == null;
	}

	public final int getDepot()
	{
		return myRow.getInt("depot");
	}

	public final void setDepot(int value)
	{
		myRow.setInt("depot", value);
	}

	public final void setDepot(Integer value)
	{
		myRow.setInteger("depot", value);
	}

	public final boolean isnullDepot()
	{
		return myRow.getColumnValue("depot") == null;
	}

	public final String getFilename()
	{
		return myRow.getString("filename");
	}

	public final void setFilename(String value)
	{
		myRow.setString("filename", value);
	}

	public final boolean isnullFilename()
	{
		return myRow.getColumnValue("filename") == null;
	}

	/**
	 * Returns a primitive boolean, so an unset column cannot be seen here;
	 * isnullCustomerException() tells that case apart.
	 */
	public final boolean isCustomerException()
	{
		return myRow.getBoolean("customer_exception");
	}

	public final void setCustomerException(boolean value)
	{
		myRow.setBoolean("customer_exception", value);
	}

	public final boolean isnullCustomerException()
	{
		return myRow.getColumnValue("customer_exception") == null;
	}

	/**
	 * Same null rule as the customer flag: check isnullDriverException() when unset matters.
	 */
	public final boolean isDriverException()
	{
		return myRow.getBoolean("driver_exception");
	}

	public final void setDriverException(boolean value)
	{
		myRow.setBoolean("driver_exception", value);
	}

	public final boolean isnullDriverException()
	{
		return myRow.getColumnValue("driver_exception") == null;
	}

	/**
	 * Compare the result with the constants above, e.g. a stored 2 means getStatus() == SIGNED.
	 */
	public final int getStatus()
	{
		return myRow.getInt("status");
	}

	/**
	 * The class does not check the value, so any int can be stored, including ones no constant
	 * names.
	 */
	public final void setStatus(int value)
	{
		myRow.setInt("status", value);
	}

	public final void setStatus(Integer value)
	{
		myRow.setInteger("status", value);
	}

	public final boolean isnullStatus()
	{
		return myRow.getColumnValue("status") == null;
	}

	public final int getHireMovementId()
	{
		return myRow.getInt("hire_movement_id");
	}

	public final void setHireMovementId(int value)
	{
		myRow.setInt("hire_movement_id", value);
	}

	public final void setHireMovementId(Integer value)
	{
		myRow.setInteger("hire_movement_id", value);
	}

	public final boolean isnullHireMovementId()
	{
		return myRow.getColumnValue("hire_movement_id") == null;
	}

	/**
	 * Returns a primitive int; isnullDeviceId() is the only way to see an unset device.
	 */
	public final int getDeviceId()
	{
		return myRow.getInt("device_id");
	}

	public final void setDeviceId(int value)
	{
		myRow.setInt("device_id", value);
	}

	public final void setDeviceId(Integer value)
	{
		myRow.setInteger("device_id", value);
	}

	public final boolean isnullDeviceId()
	{
		return myRow.getColumnValue("device_id") == null;
	}

	/**
	 * Loads the single row whose hire_movement_id matches; throws JDataNotFoundException when there is none.
	 */
	public static SigcapQueueDao findbyHireMovement(int hireMovementId)
	{
		HashMap key = new HashMap();
		// The int is autoboxed to Integer; the key name must match the :hireMovementId
		// placeholder.
		key.put("hireMovementId", hireMovementId);
		return findbyHashMap(key, FIND_BY_HIRE_MOVEMENT);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
