package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;
import java.util.List;

/**
 * One key/value setting of a profile, stored in profile_detail and keyed by nsuk. The profile
 * column holds the owning Profile's nsuk.
 */
public class ProfileDetail implements BusinessObject
{
	private static EntityTable thisTable;

	/**
	 * Registered statements are looked up by these names, so they must not clash with other
	 * registered names such as Profile's.
	 */
	private static String
		MS_SELECT_BY_KEYNAME = "profile.MS_SELECT_BY_KEYNAME",
		MS_SELECT_BY_KEYNAME_AND_KEYVALUE = "profile.MS_SELECT_BY_KEYNAME_AND_KEYVALUE";

	static
	{
		String[] keys = {"nsuk"};
	  	thisTable = new EntityTable("profile_detail", ProfileDetail.class, keys ) ;
	}

	private JDataRow myRow = null;

	/**
	 * A new detail starts in creation. Profile.saveDetails sets its profile column before the
	 * first save.
	 */
	public ProfileDetail()
	{
		myRow = new JDataRow ( thisTable );
		myRow.setInCreation(true);

		initialise();
	}

	/**
	 * Wraps a row that is already loaded. The row is not marked in creation.
	 */
	public ProfileDetail(JDataRow pRow)
	{
		myRow = pRow;
	}

	private void initialise()
	{

	}

	/**
	 * Load a ProfileDetail.
	 */
	public static final ProfileDetail  findbyPK( java.lang.Integer pPK)
	{
		return (ProfileDetail)thisTable.loadbyPK ( pPK );
	}

	public static ProfileDetail findbyHashMap( HashMap key, String msKey)
	{
		return (ProfileDetail) thisTable.loadbyHashMap ( key, msKey );
	}
	/**
	 * deletes the current business object
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	 * returns the business object to its undeleted state
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * returns {@code true} if the business object has been deleted
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/////////////////////////////////////////////////////////////////////////////

	/**
	 * Set the value of my row.
	 */
	public void setRow( JDataRow pRow )
	{
		myRow = pRow;
	}

	/**
	 * Get my row object.
	 */
	public JDataRow getRow()
	{
		return myRow;
	}

	/////////////////////////////////////////////////////////////////////////////
	public static EntityTable getET()
	{
		return thisTable;
	}

	public boolean equals(Object pRow)
	{
		return myRow.equals(pRow);
	}

	public void revert()
	{
		myRow.revert();
	}

	public final void cancel()
	{
		// A never-saved detail is marked deleted. A stored one goes back to its last snapshot.
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	/////////////////////////////////////////////////////////////////

	/**
	* Take a snapshot of and reset the creation status of the business object so that future setXXX() operations will not be retained when the object is saved
	* @exception JDataUserException	trapped and thrown by calling method.
	*/
	public final void virtualSave()
		throws JDataUserException
	{
		// -- do the business logic encoded within the CBO
		readyToSave();
		// readyToSave runs first, so an object it rejects keeps its creation status.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/**
	 * Get the value of KeyName.
	 */
	public final String getKeyName()
	{
		return myRow.getString("key_name");
	}

	/**
	 * Set the value of KeyName.
	 */
	public final void setKeyName(String pKeyName)
	{
		myRow.setString("key_name", pKeyName);
	}

	/**
	 * returns true if key_name is NULL
	 */
	public final boolean isnullKeyName()
	{
		if (myRow.getColumnValue("key_name") == null) return true;
		else return false;
	}

	/**
	 * Get the value of Nsuk.
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	/**
	 * Get the value of KeyValue.
	 */
	public final String getKeyValue()
	{
		return myRow.getString("key_value");
	}

	/**
	 * Set the value of KeyValue.
	 */
	public final void setKeyValue(String pKeyValue)
	{
		myRow.setString("key_value", pKeyValue);
	}

	/**
	 * returns true if key_value is NULL
	 */
	public final boolean isnullKeyValue()
	{
		if (myRow.getColumnValue("key_value") == null) return true;
		else return false;
	}

	/**
	 * Get the value of Profile.
	 */
	public final int getProfile()
	{
		// Set by Profile.saveDetails when the detail is first saved through its profile.
		return myRow.getInt("profile");
	}

	/**
	 * Set the value of Profile.
	 */
	public final void setProfile(int pProfile)
	{
		myRow.setInt("profile", pProfile);
	}

	/**
	* Will return true if the object is in the process of being created
	* @return		{@code true} if the object is in the process of being created otherwise {@code false}
	*/
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/******************************************************************************************
	* Will return true if the object has been persisted.
	******************************************************************************************/
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	* Asserting whether the CBO is in a fit state to be written.
	* Throws a user exception if there is a problem.
	* Note that partially persistent ie unpersisted CBOs trying to save a CBO in a collection that have been marked for deletion is valid.
	* Attempting to save a partially persistent CBO in a collection marked in creation is invalid.
	* @exception JDataUserException	describes the nature of the condition that prevented a successful save.
	*/
	private final void readyToSave()
		throws JDataUserException
	{
	}

	/**
	* Will write the business object to persistent storage and populate any generated fields
	* @exception JDataUserException	thrown if there is a recoverable error that the user of this object should be made aware of
	* @exception JDataRuntimeException	will be thrown if there is an unrecoverable error
	*/
	public final void save()
		throws JDataUserException
	{
		// -- do the business logic encoded within the CBO
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * Matches the key name across all profiles, not within one. The statement is registered on
	 * first use and reused after that.
	 */
	public static List findByKeyName( String keyName )
	{
		if ( MappedStatement.isRegisteredMS ( MS_SELECT_BY_KEYNAME ) == false )
		{
			MappedStatement.registerMS ( MS_SELECT_BY_KEYNAME, "select * from profile_detail where key_name=:key_name");
		}

		HashMap hm = new HashMap();

		hm.put("key_name", keyName);

		// The map key must match the :key_name parameter of the statement.
		return thisTable.buildList(hm, MS_SELECT_BY_KEYNAME );
	}


	/**
	 * Lists the profile_detail records containing the given key_value and key_name
	 */
	public static List findByKeyValueAndKeyName( String keyValue, String keyName )
	{
		if ( MappedStatement.isRegisteredMS ( MS_SELECT_BY_KEYNAME_AND_KEYVALUE ) == false )
		{
			MappedStatement.registerMS ( MS_SELECT_BY_KEYNAME_AND_KEYVALUE,
										 "select * from profile_detail where key_value=:key_value and key_name=:key_name" );
		}

		HashMap hm = new HashMap();

		hm.put("key_value", keyValue);
		hm.put("key_name", keyName);

		return thisTable.buildList(hm, MS_SELECT_BY_KEYNAME_AND_KEYVALUE );
	}
}
