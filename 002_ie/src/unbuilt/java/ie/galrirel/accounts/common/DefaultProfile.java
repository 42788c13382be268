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

/**
 * The business object that maps directly onto the default_profile table.
 *  
 */
public class DefaultProfile implements BusinessObject {
	/**
	 * Statement names are registered on first use in readyToSave, not at class load.
	 */
	private static EntityTable thisTable;
	private static String MS_INSERT_INTO_PROFILE_DETAIL = "profile.INSERT_INTO_PROFILE_DETAIL";
	private static String MS_DELETE_FROM_PROFILE_DETAIL = "profile.DELETE_FROM_PROFILE_DETAIL";
	
	private JDataRow myRow = null;
	static Class defaultProfileClass;
	static
	{
		String[] pks = {"nsuk"};
		// Caches the Class object in defaultProfileClass; a missing class surfaces as
		// NoClassDefFoundError while the class is loading.
		thisTable = new EntityTable("default_profile", (defaultProfileClass == null) ? (defaultProfileClass = classForName("ie.galrirel.accounts.common.DefaultProfile")) : defaultProfileClass, pks);

	}
	public DefaultProfile() 
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	
	public DefaultProfile(JDataRow dr) {
		this.myRow = dr;
	}
	private void initialise() {
	}
	public final static DefaultProfile findbyPK(Integer key)  {
		return (DefaultProfile) thisTable.loadbyPK(key);
	}
	public static DefaultProfile findbyHashMap(HashMap key, String mappedstatement) {
		return (DefaultProfile) thisTable.loadbyHashMap(key, mappedstatement);
	}
    /**
     * set <code>this</code> to deleted state
     */
    public final void setDeleted() {
        myRow.setDeleted();
    }
    /**
     * remove the deleted state from <code>this</code>
     */
    public final void unDelete() {
        myRow.unDelete();
    }

    /**
     * return <code>true</code> if <code>this</code> is deleted
     */
    public final boolean isDeleted() {
        return myRow.isDeleted();
    }
    /**
     * Set <code>this</code> object to represent a different row (advanced usage)
     * @param row to use
     */
    public void setRow(JDataRow row) {
        myRow = row;
    }
    public JDataRow getRow() {
        return myRow;
    }
	public static EntityTable getET() {
		return thisTable;
	}
    public boolean equals(Object o) {
        return myRow.equals(o);
    }
    public void revert() {
        myRow.revert();
    }
    /**
     * if <code>this</code> object is in created state then remove it else
     * revert to last saved state.
     */
    public final void cancel() {
        if (isInCreation()) {
            setDeleted();
        } else {
            revert();
        }
    }
    /** 
     * save <code>this</code>
     * @exception JDataUserException if data fails the DB constraints
     */
    public final void virtualSave() throws JDataUserException {
    	readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }
	/** 
	 * method for the key_name column of the type VARCHAR
	 * @return the columns value
	 */
	public final java.lang.String getKeyName() {
		return myRow.getString("key_name") ;
	}
	/**
	 *  method for the key_name column of the type VARCHAR - java.lang.String 
	 */
	public final void setKeyName(java.lang.String value) {
		myRow.setString( "key_name", value);
	}
	/**
	 * method for the key_name column of the type VARCHAR - allows the columns
	 * value to be null
	 * @return boolean indicator of the columns value is null
	 */
	public final boolean isnullKeyName() {
		if (myRow.getColumnValue( "key_name") == null) {
			return true;
		} else {
			return false;
		}
	}

	/** 
	 * method for the description column of the type VARCHAR
	 * @return the columns value
	 */
	public final java.lang.String getDescription() {
		return myRow.getString("description") ;
	}
	/**
	 *  method for the description column of the type VARCHAR - java.lang.String 
	 */
	public final void setDescription(java.lang.String value) {
		myRow.setString( "description", value);
	}
	/**
	 * method for the description column of the type VARCHAR - allows the columns
	 * value to be null
	 * @return boolean indicator of the columns value is null
	 */
	public final boolean isnullDescription() {
		if (myRow.getColumnValue( "description") == null) {
			return true;
		} else {
			return false;
		}
	}

	/** 
	 * method for the nsuk column of the type INT
	 * @return the nsuk
	 */
	public final int getNsuk() {
		return myRow.getInt("nsuk") ;
	}

	/** 
	 * method for the key_value column of the type VARCHAR
	 * @return the columns value
	 */
	public final java.lang.String getKeyValue() {
		return myRow.getString("key_value") ;
	}
	/**
	 *  method for the key_value column of the type VARCHAR - java.lang.String 
	 */
	public final void setKeyValue(java.lang.String value) {
		myRow.setString( "key_value", value);
	}
	/**
	 * method for the key_value column of the type VARCHAR - allows the columns
	 * value to be null
	 * @return boolean indicator of the columns value is null
	 */
	public final boolean isnullKeyValue() {
		if (myRow.getColumnValue( "key_value") == null) {
			return true;
		} else {
			return false;
		}
	}
    public final boolean isInCreation() {
        return myRow.isInCreation();
    }

    public boolean isPersistent() {
    	return myRow.isPersistent();
    }

    /**
     * Keeps profile_detail in step with this key before the default_profile row itself is written.
     * A new key is copied to every profile, a deleted key is removed from all profiles, and a
     * changed key updates the matching details.
     */
    private final void readyToSave( ) throws JDataUserException {
    	
    	// A row that was never saved takes this branch even when it is also marked deleted.
    	if( !myRow.isPersistent() ) {
    		//Add entries to profile_detail
    		if( !MappedStatement.isRegisteredMS(MS_INSERT_INTO_PROFILE_DETAIL) ) {
    			//register the statement
				String sql = "insert into profile_detail (profile, key_name, key_value) values(:profile , :key_name, :key_value)";
				MappedStatement.registerMS(MS_INSERT_INTO_PROFILE_DETAIL, sql);
    		}
    		//add key_name to each of the profiles with key_value
    		List list = Profile.getAllProfiles();
    		// With no profiles, no detail rows are inserted.
    		for( int i = 0; i < list.size(); i++ ) {
    			Profile currentProfile = (Profile)list.get(i);
        		// The same registered statement is fetched each time and its three parameters are
        		// rebound before every update.
        		MappedStatement ms = MappedStatement.getRegisteredMS(MS_INSERT_INTO_PROFILE_DETAIL);
        		ms.setInt("profile", currentProfile.getNsuk());
        		ms.setString("key_name", getKeyName());
        		ms.setString("key_value", getKeyValue());
        		Helper.executeUpdate(ms);
    		}

    	} else if( myRow.isDeleted() ) {
    		//delete profile details where the key_name is = to this key
    		if( !MappedStatement.isRegisteredMS(MS_DELETE_FROM_PROFILE_DETAIL) ) {
        		//register the statement
        		String sql = "delete from profile_detail where key_name=:key_name";
        		MappedStatement.registerMS(MS_DELETE_FROM_PROFILE_DETAIL, sql);
    		}
			MappedStatement ms = MappedStatement.getRegisteredMS(MS_DELETE_FROM_PROFILE_DETAIL);
			ms.setString("key_name", getKeyName());
			Helper.executeUpdate(ms);
    	} else if( myRow.isDirty() ) {
    		// get the default row
    		DefaultProfile dp = DefaultProfile.findbyPK(new Integer(getNsuk()));
    		List nameList = null ;
    		List valueList = null ;
    		// if the key name has changed then update profile details with the new key name
    		if( myRow.isColChanged("key_name") ) {
    			nameList = ProfileDetail.findByKeyName(dp.getKeyName());
    			for( int i = 0; i < nameList.size(); i++ ) {
    				ProfileDetail currentDetail = (ProfileDetail)nameList.get(i);
    				//update the key name to the new value
    				currentDetail.setKeyName(this.getKeyName());
    			}
    		}
    		// if the key value has changed then update the matching profile details
    		if( myRow.isColChanged("key_value") ) {
    			// Matches on both value and name from dp, so details holding another value for
    			// this key are not touched.
    			valueList = ProfileDetail.findByKeyValueAndKeyName(dp.getKeyValue(), dp.getKeyName());
    			for( int i = 0; i < valueList.size(); i++ ) {
    				ProfileDetail currentDetail = (ProfileDetail)valueList.get(i);
    				//update the key name and key value to the new values
    				currentDetail.setKeyName(this.getKeyName());
    				currentDetail.setKeyValue(this.getKeyValue());
    			}
    		}
    		// update each detail
    		if( nameList != null ) {
    			// Saves wait until both lists are built. A detail found by both lookups is saved
    			// twice.
    			for( int i = 0; i < nameList.size(); i++ ) {
    				ProfileDetail currentDetail = (ProfileDetail)nameList.get(i);
    				currentDetail.save();
    			}
    		}
    		if( valueList != null ) {
    			for( int i = 0; i < valueList.size(); i++ ) {
    				ProfileDetail currentDetail = (ProfileDetail)valueList.get(i);
    				currentDetail.save();
    			}
    		}
    	}
    }
    
    /**
     * save <code>this</code>
     * @exception JDataUserException if data fails the DB constraints
     */
    public final void save() throws JDataUserException {
    	// profile_detail is written before the default_profile row is saved.
    	readyToSave();
    	myRow.save();
    }

    public String toString() {
        return myRow.toString();
    }

	/** 
	 * return a list of DefaultProfile objects referenced in the default_profile table
	 * @return List list of DefaultProfile objects
	 */
	public static List getAllKeys() {
		
		PreparedStatement getAllKeys = null;
		try {
			// On SQLException this returns null, not an empty list.
			getAllKeys = DBConnection.getConnection().prepareStatement("select * from default_profile");
			return thisTable.buildListFromPS(getAllKeys);
		} catch (SQLException exc) {
			return null;
		} finally {
        	Helper.close(getAllKeys);
		}
	}

	/** 
	 * Set up the default_profile table with the default keys
	 */
	public static void setupDefaultProfile( ) {
		// Clears every default_profile row with raw SQL, which bypasses readyToSave, so existing
		// profile_detail rows are left as they are. Each save below is of a new row and so inserts
		// one profile_detail row per existing profile. Keys saved before a failure stay saved, and
		// the JDataUserException is rethrown unchecked.
		Helper.executeUpdate("delete from default_profile");
		DefaultProfile aDefProfile = null;
		try {
			aDefProfile = new DefaultProfile();
			aDefProfile.setKeyName("DEPOT");
			aDefProfile.setKeyValue("1");
			aDefProfile.setDescription("Depot");
			aDefProfile.save();
			
			aDefProfile = new DefaultProfile();
			aDefProfile.setKeyName("CURRENCY");
			// The currency key takes its value from the system's home currency.
			aDefProfile.setKeyValue(SystemConfiguration.getHomeCurrency());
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
		} catch (JDataUserException jde) {
			throw (new RuntimeException("Error creating Default Profile - " + jde.getMessage()));
		}
	}


	/**
	 * @param className
	 * @return the class with the given name
	 */
	static Class classForName(String className) {
		// ClassNotFoundException is rethrown as NoClassDefFoundError carrying the cause, so the
		// static initializer can propagate it.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
