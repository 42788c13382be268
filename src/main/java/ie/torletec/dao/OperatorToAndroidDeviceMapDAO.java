/*
 * Wraps one operator_to_android_device_map row, which links an operator_id to an
 * android_device_id, and gives typed access to both columns and to the "id" key. A static block
 * builds the shared EntityTable and registers a query by operator_id. findByOperatorId fills that
 * query's parameter map and goes through findbyHashMap, which casts the single loaded row to this
 * class. The creation flag set by the no-arg constructor drives cancel: a new row is marked
 * deleted, a loaded one reverted. virtualSave clears the flag and snapshots; save writes the row.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;

public class OperatorToAndroidDeviceMapDAO implements BusinessObject
{
	private static EntityTable thisTable;
	private JDataRow myRow = null;

	/**
	 * Name under which the lookup SQL is registered; findByOperatorId passes this same key.
	 */
	private static String OPERATOR_TO_ANDROID_DEVICE_FIND_BY_OPERATOR_ID = "operator_to_android_device_map.find_by_operator_id";

	static
	{
		String[] pks = { "id" };
		thisTable = new EntityTable( "operator_to_android_device_map", OperatorToAndroidDeviceMapDAO.class, pks );

		// The :operator_id placeholder must match the "operator_id" key used in findByOperatorId.
		String sql = "select * from operator_to_android_device_map where operator_id = :operator_id ";
		MappedStatement.registerMS( OPERATOR_TO_ANDROID_DEVICE_FIND_BY_OPERATOR_ID, sql );
	}

	public OperatorToAndroidDeviceMapDAO() 
	{
		myRow = new JDataRow( thisTable );
		// Marks the row as new, so cancel deletes it rather than reverting it.
		myRow.setInCreation( true );
		initialise();
	}

	public OperatorToAndroidDeviceMapDAO( JDataRow dr )
	{
		myRow = dr;
	}

	private void initialise() 
	{
	}

	public static final OperatorToAndroidDeviceMapDAO findbyPK( Integer key )
	{
		return (OperatorToAndroidDeviceMapDAO)thisTable.loadbyPK( key );
	}

	public static OperatorToAndroidDeviceMapDAO findbyHashMap( HashMap key, String mappedstatement )
	{
		return (OperatorToAndroidDeviceMapDAO)thisTable.loadbyHashMap(key, mappedstatement);
	}

	final public void setDeleted()
	{
		myRow.setDeleted();
	}

	final public void unDelete()
	{
		myRow.unDelete();
	}

	final public boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void setRow( JDataRow row )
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

	public boolean equals( Object o )
	{
		return myRow.equals( o );
	}

	public void revert()
	{
		myRow.revert();
	}

	final public void cancel()
	{
		// Deleting only applies to unsaved rows; a loaded row is reverted instead.
		if( isInCreation() )
			setDeleted();
		else
			revert();
	}

	final public void virtualSave() throws JDataUserException
	{
		readyToSave();
		// No database write happens here; the row just leaves creation state and is snapshotted.
		myRow.setInCreation( false );
		myRow.snapShot();
	}

	final public int getAndroidDeviceId()
	{
		return myRow.getInt( "android_device_id" );
	}

	final public void setAndroidDeviceId( int androidDeviceId )
	{
		myRow.setInt( "android_device_id", androidDeviceId );
	}

	final public void setAndroidDeviceId( Integer androidDeviceId )
	{
		myRow.setInteger( "android_device_id", androidDeviceId );
	}

	final public boolean isnullAndroidDeviceId()
	{
		// The raw column is checked because the int getter cannot return null.
		if( myRow.getColumnValue( "android_device_id" ) == null )
			return true;
		return false;
	}

	final public int getOperatorId()
	{
		return myRow.getInt( "operator_id" );
	}

	final public void setOperatorId( int operatorId )
	{
		myRow.setInt( "operator_id", operatorId );
	}

	final public void setOperatorId( Integer operatorId )
	{
		myRow.setInteger( "operator_id", operatorId );
	}

	final public boolean isnullOperatorId()
	{
		if( myRow.getColumnValue( "operator_id" ) == null )
			return true;
		return false;
	}

	final public int getId()
	{
		return myRow.getInt( "id" );
	}

	final public boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent() 	
	{
		return myRow.isPersistent(); 
	}

	private final void readyToSave() throws JDataUserException
	{
	}

	final public void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * This goes through findbyHashMap, so it yields a single mapping object for the operator, not
	 * a list as the roles lookup does; operatorId is autoboxed into the map.
	 */
	public static OperatorToAndroidDeviceMapDAO findByOperatorId(final int operatorId)
	{
		HashMap map = new HashMap();
		map.put("operator_id", operatorId);
		return findbyHashMap(map, OPERATOR_TO_ANDROID_DEVICE_FIND_BY_OPERATOR_ID);
	}

}
