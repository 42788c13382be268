/*
 * Wraps a row of default_profile (a key name, key value and description) and keeps the
 * profile_detail table in step with it. save and virtualSave first run readyToSave. For a new row
 * it inserts a matching detail row for every profile; for a deleted row it removes the detail rows
 * with its key name; for a changed row it rewrites the affected detail rows. The two SQL
 * statements it needs are registered by name the first time they are used. setupDefaultProfile
 * rebuilds the table with four standard entries, and getAllKeys lists all rows.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class DefaultProfile implements BusinessObject {

	private static EntityTable thisTable;
	/**
	 * Names under which the insert and delete statements for profile_detail are registered, so
	 * each is built once and then looked up.
	 */
	private static String MS_INSERT_INTO_PROFILE_DETAIL = "profile.INSERT_INTO_PROFILE_DETAIL";
	private static String MS_DELETE_FROM_PROFILE_DETAIL = "profile.DELETE_FROM_PROFILE_DETAIL";
	private JDataRow myRow = null;
	
	static{
        final String[] pks = {"nsuk"};
        thisTable = new EntityTable("default_profile", DefaultProfile.class, pks);
    }
	
	public DefaultProfile(){
        myRow = new JDataRow(thisTable);
	    myRow.setInCreation(true);
        initialise();
    }
    
    public DefaultProfile(final JDataRow dr) {
        myRow = dr;
    }

    private void initialise() {
    }

    final static public DefaultProfile findbyPK(final Integer key) {
    	return (DefaultProfile) DefaultProfile.getET().loadbyPK(key);
    }
	
	static public DefaultProfile findbyHashMap(final HashMap key,final String mappedstatement){
		return ((DefaultProfile) DefaultProfile.getET().loadbyHashMap(key,mappedstatement));
	}
    
    final public void setDeleted(){
        myRow.setDeleted();
    }   


    final public void unDelete(){
        myRow.unDelete();
    }

    
    final public boolean isDeleted(){
        return(myRow.isDeleted());   
    }
	
	public void setRow(final JDataRow row){
		myRow = row;     
	}                               

	public JDataRow getRow(){
		return myRow;
	}

	static public EntityTable getET(){
		return thisTable;
	}
			
	public boolean equals(Object o) {
		return(myRow.equals(o));
	}

	public void revert(){
	    myRow.revert();
	}
	
	final public void cancel(){
	    if (isInCreation()){
			setDeleted();
	    }else{
			revert();
	    }	
	}
	
	final public void virtualSave() throws JDataUserException {
	    readyToSave();
	    myRow.setInCreation(false);
	    myRow.snapShot();				// no longer in creation as it has been saved
	}
			
	final public String getKeyName(){
		return(myRow.getString("key_name"));
	}     
	                         
	final public void setKeyName(String value){
		myRow.setString("key_name",value);
	}

	final public boolean isnullKeyName() {
		if (myRow.getColumnValue("key_name") == null)
			return true;
		else
			return false;
	}          

	final public String getDescription(){
		return(myRow.getString("description"));
	}     
	                         
	final public void setDescription(String value){
		myRow.setString("description",value);
	}

	final public boolean isnullDescription() {
		if (myRow.getColumnValue("description") == null)
			return true;
		else
			return false;
	}          

	final public int getNsuk(){
		return(myRow.getInt("nsuk"));
	}     
	                         

	final public String getKeyValue(){
		return(myRow.getString("key_value"));
	}     
	                         
	final public void setKeyValue(String value){
		myRow.setString("key_value",value);
	}

	final public boolean isnullKeyValue() {
		if (myRow.getColumnValue("key_value") == null)
			return true;
		else
			return false;
	}          


	final public boolean isInCreation(){
	    return(myRow.isInCreation()); 
	} 
	
    public boolean isPersistent(){
        return(myRow.isPersistent()); 
    } 
	
		
	/**
	 * Runs before every save and virtualSave, and its SQL is sent through Helper.executeUpdate
	 * before myRow.save is called. The branches are exclusive and checked in this order, so a new
	 * row that is also marked deleted takes the insert branch.
	 */
	final private void readyToSave()  throws JDataUserException {
		
		if (!myRow.isPersistent()) // Row saved for the first time
		{
			// Registered on first use only, so later saves reuse the same statement; the :profile,
			// :key_name and :key_value names are bound on each call.
			if (!MappedStatement.isRegisteredMS(MS_INSERT_INTO_PROFILE_DETAIL))
			{
				// Following values are inserted as bind variable when actually
				// calling this sql.
				
				String sql = "insert into profile_detail (profile, key_name, key_value) values("+

					":profile "+", "+
					":key_name"+", "+
					":key_value)";
					
				MappedStatement.registerMS(MS_INSERT_INTO_PROFILE_DETAIL, sql);
			}
				
			// Add to all Profile records in Profile_Detail.
			
			List list = Profile.getAllProfiles();
			// Adds one detail row per existing profile. With three profiles, a new key adds three
			// profile_detail rows, all holding this key's name and value; with no profiles nothing
			// is inserted.
			for(int i = 0 ; i < list.size() ; i++)
			{
				Profile currentProfile = (Profile)list.get(i);
				
				MappedStatement ms = MappedStatement.getRegisteredMS(MS_INSERT_INTO_PROFILE_DETAIL);
				
				ms.setInt("profile", currentProfile.getNsuk());
				ms.setString("key_name", getKeyName());
				ms.setString("key_value", getKeyValue());
				Helper.executeUpdate(ms);
			}
				
		}
		else if (myRow.isDeleted())
		{			
			// Deleting removes every detail row with this key name across all profiles, whatever
			// value each holds.
			if (!MappedStatement.isRegisteredMS(MS_DELETE_FROM_PROFILE_DETAIL))
			{
				// Following values are inserted as bind variable when actually
				// calling this sql.
				
				String sql = "delete from profile_detail where key_name="+":key_name";
					
				MappedStatement.registerMS(MS_DELETE_FROM_PROFILE_DETAIL, sql);
			}
						
			MappedStatement ms = MappedStatement.getRegisteredMS(MS_DELETE_FROM_PROFILE_DETAIL);
			ms.setString("key_name", getKeyName());
			
			Helper.executeUpdate(ms);				
		}
		else if (myRow.isDirty())
		{
			// Need to find the original record and check for any changes on
			// key_name/key_value columns as these two keys have related records
			// on profile_detail table. We need to update those records.			
						
			DefaultProfile dp = DefaultProfile.findbyPK(new Integer(getNsuk()));
			
			// DefaultProfile Table is Parent and details stored to separate
			// profile_detail table.
						
			List nameList = null;
			List valueList = null;
						
			// Detail rows are looked up by dp's key name, or by its value and name together for a
			// value change, and then given this object's current name or value.
			if (myRow.isColChanged("key_name"))
			{
				nameList = ProfileDetail.findByKeyName(dp.getKeyName());
				
				for(int i= 0 ; i < nameList.size() ; i++)
				{
					ProfileDetail currentDetail = (ProfileDetail)nameList.get(i);
					currentDetail.setKeyName(getKeyName());					
				}
			}
						
			// Only detail rows holding both the old value and the old name get the new value. A
			// detail row whose profile holds a different value, such as CASH02 when the old
			// default was CASH01, is left as it is.
			if (myRow.isColChanged("key_value"))
			{
				valueList = ProfileDetail.findByKeyValueAndKeyName(dp.getKeyValue(), dp.getKeyName());
				
				for(int i= 0 ; i < valueList.size() ; i++)
				{
					ProfileDetail currentDetail = (ProfileDetail)valueList.get(i);
					currentDetail.setKeyValue(getKeyValue());					
				}
			}
			
			// Saving happens only after both loops have set their new values; a list stays null,
			// and is skipped, when its column did not change.
			if (nameList != null)
			{
				for(int i =0 ; i< nameList.size() ; i++)
				{
					ProfileDetail currentDetail = (ProfileDetail)nameList.get(i);

					currentDetail.save();
				}				
			}
						
			if (valueList != null)
			{
				for(int i =0 ; i< valueList.size() ; i++)
				{
					ProfileDetail currentDetail = (ProfileDetail)valueList.get(i);
				
					currentDetail.save();
				}				
			}			
		}
		
	}

	final public void save() throws JDataUserException {									    
	   readyToSave();
	   myRow.save();
	}
	

    
    public String toString(){
        return(myRow.toString());
    }
    
	/**
	 * Returns every default_profile row as built by the table descriptor, or null if the query
	 * raises an SQLException; the statement is closed in either case.
	 */
	public static List getAllKeys()
  {
    PreparedStatement getAllKeys = null;
    try
    {
      getAllKeys = DBConnection.getConnection().prepareStatement("select * from default_profile");
      return(thisTable.buildListFromPS(getAllKeys));
    }
    catch(SQLException exc)
    {
      return(null);
    }
    finally
    {
      Helper.close(getAllKeys);
    }
  }
  
  public static void setupDefaultProfile()
  {
  	
    
    // This plain SQL delete does not go through readyToSave, so existing profile_detail rows are
    // not removed here. Each save below is on a new row and so inserts detail rows for every
    // profile.
    Helper.executeUpdate("delete from default_profile");
    DefaultProfile aDefProfile = null;

    
    try
    {
	
		
		
	  aDefProfile = new DefaultProfile();
      aDefProfile.setKeyName("DEPOT");
      aDefProfile.setKeyValue("1");
      aDefProfile.setDescription("Depot");
      aDefProfile.save();
      
      aDefProfile = new DefaultProfile();
      aDefProfile.setKeyName("CURRENCY");
      aDefProfile.setKeyValue(ie.galrirel.accounts.common.SystemConfiguration.getHomeCurrency());
      aDefProfile.setDescription("Default Currency");
      aDefProfile.save();
      
      aDefProfile = new DefaultProfile();
      aDefProfile.setKeyName("BANK");
      aDefProfile.setKeyValue("BANK01");
      aDefProfile.setDescription("Default Bank Account");
      aDefProfile.save();
     
      aDefProfile = new DefaultProfile();
      aDefProfile.setKeyName("CASH");
      aDefProfile.setKeyValue("CASH01");
      aDefProfile.setDescription("Default Cash Account");
      aDefProfile.save();
      
    }
    catch(JDataUserException jde)
    {
      // A failed save stops the remaining entries, and only the message of the JDataUserException
      // is carried into the RuntimeException.
      throw new RuntimeException("Error creating Default Profile - " + jde.getMessage());  	
    }
  }
}
