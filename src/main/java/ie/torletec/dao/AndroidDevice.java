/*
 * Maps a row of the android_device table to typed getters and setters for the device name, person
 * name, depot, device type id and mobile columns. As Describable, it describes itself by the
 * person name, not the device name. Each instance wraps one JDataRow built or loaded through the
 * class's static EntityTable. A new object is flagged as in creation until virtualSave clears the
 * flag, and cancel reads that flag to decide between deleting and reverting.
 */
package ie.torletec.dao;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.beans.Describable;

import java.util.HashMap;

public class AndroidDevice implements ie.galrirel.JData.BusinessObject, Describable
{
	/**
	 * Created once in the static block when the class loads, and used by the no-arg constructor
	 * and both finders.
	 */
	private static EntityTable thisTable ;
	private JDataRow myRow = null ;

	static
	{
		String[] pks	= 	{"id"} ;
		thisTable 		= 	new EntityTable("android_device", AndroidDevice.class, pks) ; 
			
			



	}

	/**
	 * A new device row starts flagged as in creation, so cancelling it before virtualSave marks it
	 * deleted.
	 */
	public	AndroidDevice()
	{
		myRow = new JDataRow( thisTable) ;
		myRow.setInCreation(true);
		initialise();
	}
	/**
	 * Adopts an existing row as it is; whether it counts as in creation depends on how the caller
	 * built it.
	 */
	public	AndroidDevice(ie.galrirel.JData.JDataRow dr)
	{
		myRow = dr ;
	}
	
	private void initialise()
	{	

	}

	public	static final AndroidDevice	findbyPK(Integer key)
	{
		return	(AndroidDevice)thisTable.loadbyPK(key); 
	}
	
	/**
	 * The map's keys must name the parameters of the statement registered under mappedstatement.
	 */
	public	static AndroidDevice	findbyHashMap(HashMap key, String mappedstatement)
	{
		return	(AndroidDevice)thisTable.loadbyHashMap(key, mappedstatement) ; 		
	}
	public	final	void setDeleted()
	{

		myRow.setDeleted() ;		
	}
	public	final	void unDelete()
	{
		myRow.unDelete() ;		
	}	
	public	final	boolean isDeleted()
	{
		return myRow.isDeleted();	
	}	
	
	
	public	void					setRow(JDataRow row)
	{
		myRow = row ;		
	}
	public	JDataRow				getRow()
	{
		return myRow ;	
	}
	public	static EntityTable					getET()
	{
		return thisTable ;		
	}	
	public	boolean					equals(Object o)
	{		
		return myRow.equals(o);		
	}
	public	void					revert()
	{		
		myRow.revert();		
	}			
	/**
	 * If the row was never saved, it is marked deleted; otherwise it is reverted.
	 */
	public	final void cancel()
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
	 * Flips the row out of creation and snapshots it, but writes nothing; once this runs, cancel
	 * takes the revert branch.
	 */
	public	final	void	virtualSave()
		throws ie.galrirel.JData.JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot() ;
	}
	
	
	
	

	//
	//	Get int
	//
	public	final  int	getId()
	{
			return	myRow.getInt("id") ;		
	}

	//
	//	Get String
	//
	public	final  String	getDeviceName()
	{
			return	myRow.getString("device_name") ;		
	}

	//
	//	Set String
	//
	public	final  void	setDeviceName(String deviceName)
	{
		myRow.setString("device_name", deviceName) ;
	}

	//
	//	Get String
	//
	public	final  String	getPersonName()
	{
			return	myRow.getString("person_name") ;		
	}

	//
	//	Set String
	//
	public	final  void	setPersonName(String personName)
	{
		myRow.setString("person_name", personName) ;
	}

	//
	//	Get int
	//
	public	final  int	getDepot()
	{
			return	myRow.getInt("depot") ;		
	}

	//
	//	Set int
	//
	public	final  void	setDepot(int depot)
	{
		// The depot, device type and mobile columns have only int setters here, unlike the
		// nullable Integer overloads on other tables.
		myRow.setInt("depot", depot) ;
	}

	//
	//	Get int
	//
	public	final  int	getAndroidDeviceTypeId()
	{
			return	myRow.getInt("android_device_type_id") ;		
	}

	//
	//	Set int
	//
	public	final  void	setAndroidDeviceTypeId(int androidDeviceTypeId)
	{
		myRow.setInt("android_device_type_id", androidDeviceTypeId) ;
	}

	//
	//	Get int
	//
	public	final  int	getMobile()
	{
			return	myRow.getInt("mobile") ;		
	}

	//
	//	Set int
	//
	public	final  void	setMobile(int mobile)
	{
		myRow.setInt("mobile", mobile) ;
	}
	
	//
	//	Get myRow.isInCreation
	//	
	public	final boolean isInCreation( )
	{			
		return	myRow.isInCreation();
	}
	
	//
	//	Get myRow.isPersistent
	//	
	public boolean isPersistent( )
	{			
	    return myRow.isPersistent();
	}
	
	//
	//	Check this object before saving
	//
	private final void	readyToSave()
		throws ie.galrirel.JData.JDataUserException
	{
	}
	
	
	/**
	 * readyToSave runs before the row is saved, so a JDataUserException thrown from it stops the
	 * save.
	 */
	public	final	void	save()
		throws ie.galrirel.JData.JDataUserException
	{
		readyToSave();
		myRow.save();		
		
	}
	public	String 	toString( )		
	{
	    return myRow.toString();
	}

	/**
	 * Satisfies Describable with the person name, so anything listing devices through that
	 * interface shows who holds each device, not the device name.
	 */
	public String getDescription( )
	{
		return getPersonName();
	}
		
	

}
