/*
 * Wraps one row of the profile_detail table, a key_name/key_value pair tied to a profile number,
 * as a business object whose accessors and lifecycle calls all pass through to a JDataRow. A
 * static EntityTable keyed on nsuk is built once at class load and is shared by every instance and
 * by the static finders. Each query finder registers its named SQL on its first call, then passes
 * a parameter map to that table to build the result list. A new object starts flagged as in
 * creation: virtualSave clears that flag and takes a snapshot, while cancel deletes a new row or
 * reverts an existing one.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;
import java.util.List;

public class ProfileDetail
	implements BusinessObject
{
	private static EntityTable thisTable; 

	/**
	 * Keys under which the finder SQL is registered with MappedStatement. Each finder checks its
	 * key before registering, so the SQL is added only once.
	 */
	private static String MS_SELECT_BY_KEYNAME = "profile.MS_SELECT_BY_KEYNAME";
	private static String MS_SELECT_BY_KEYNAME_AND_KEYVALUE = "profile.MS_SELECT_BY_KEYNAME_AND_KEYVALUE";
	private static String MS_SELECT_BY_PROFILE = "profile_detail.MS_SELECT_BY_PROFILE";

	static 
	{	
		// nsuk is the only primary-key column, so findbyPK's Integer is matched against it.
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("profile_detail",ProfileDetail.class,pks);		
	}

	private JDataRow myRow = null; 
	public ProfileDetail()
	{
		myRow = new JDataRow(thisTable);
		// The creation flag makes cancel delete the row instead of reverting it, until virtualSave
		// clears the flag.
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * Wraps an existing row as it is and leaves its creation flag unchanged.
	 */
	public ProfileDetail(JDataRow dr)
	{
		myRow = dr;
	}
		
	private void initialise()
	{		
	}
	
	public static final ProfileDetail findbyPK(Integer key)
	{
		return (ProfileDetail) thisTable.loadbyPK(key);
	}
	
	public static ProfileDetail findbyHashMap(HashMap key,String mappedstatement)
	{
		return (ProfileDetail) thisTable.loadbyHashMap(key,mappedstatement);
	}
		
	//------------------------------------------
	//--				MyRow delegated methods		
	//------------------------------------------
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
		return(myRow.isDeleted());
	}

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
		// The argument is passed unchanged to the wrapped row's equals.
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	public final void cancel()
	{
		// A row that was never virtually saved is marked deleted, because there is no earlier
		// state to revert to.
		if(isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	public final void virtualSave() throws JDataUserException
	{
		// readyToSave has an empty body, so this step only clears the creation flag and takes a
		// snapshot, and nothing is written through save.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();		
	}
	
	// Entity columns.	
	public final String getKeyName() {return myRow.getString("key_name");}
	public final void setKeyName(String keyName) {myRow.setString("key_name", keyName);}
	public final boolean isnullKeyName()
	{ 
		// Tests the raw column value, so an unset column is reported as null without going through
		// getString.
		if(myRow.getColumnValue("key_name")==null) return true; 
		return false;
	}
	/**
	 * nsuk has a getter but no setter.
	 */
	public final int getNsuk() {return myRow.getInt("nsuk");}
	
	public final String getKeyValue() {return myRow.getString("key_value");}
	public final void setKeyValue(String keyValue) {myRow.setString("key_value", keyValue);}
	public final boolean isnullKeyValue()
	{ 
		if(myRow.getColumnValue("key_value")==null) return true; 
		return false;
	}
	
	public final int getProfile() {return myRow.getInt("profile");}
	public final void setProfile(int profile) {myRow.setInt("profile", profile);}
	// End of entity columns.
	
	public final boolean isInCreation()
	{ 
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return(myRow.isPersistent());
	}

	// ready to save
	private final void readyToSave() throws JDataUserException
	{
	}

	// save
	public final void save() throws JDataUserException
	{
		readyToSave();
		// readyToSave has no checks, so save goes straight to the row.
		myRow.save();
	}
	
	public String toString()
	{
			return myRow.toString();
	}

	public static List findByKeyName(String keyName) 
	{
		if (!MappedStatement.isRegisteredMS(MS_SELECT_BY_KEYNAME))
		{
			String sql = "select * from profile_detail where key_name=:key_name";
			// Registered on first use, so later calls skip straight to building the list.
			MappedStatement.registerMS(MS_SELECT_BY_KEYNAME, sql);
		}

		HashMap map = new HashMap();

		// The map key must match the :key_name placeholder in the SQL.
		map.put("key_name", keyName);
		return thisTable.buildList(map,MS_SELECT_BY_KEYNAME);
	}

	public static List findByKeyValueAndKeyName(String keyValue, String keyName) 
	{
		if (!MappedStatement.isRegisteredMS(MS_SELECT_BY_KEYNAME_AND_KEYVALUE))
		{
			String sql = "select * from profile_detail where key_value=:key_value and key_name=:key_name";
			MappedStatement.registerMS(MS_SELECT_BY_KEYNAME_AND_KEYVALUE, sql);
		}

		HashMap map = new HashMap();

		map.put("key_value", keyValue);
		// Both placeholders are bound by name, so the order of these puts does not matter.
		map.put("key_name", keyName);
		return thisTable.buildList(map,MS_SELECT_BY_KEYNAME_AND_KEYVALUE);
	}

	public static List findbyProfile(int profile)
	{
		if (!MappedStatement.isRegisteredMS(MS_SELECT_BY_PROFILE))
		{
			String sql = "select * from profile_detail where profile = :profile";
			MappedStatement.registerMS(MS_SELECT_BY_PROFILE, sql);
		}
		
		HashMap map = new HashMap();
		// The int is autoboxed to an Integer for the :profile placeholder.
		map.put("profile", profile);
		return thisTable.buildList(map, MS_SELECT_BY_PROFILE);
	}
	
}
