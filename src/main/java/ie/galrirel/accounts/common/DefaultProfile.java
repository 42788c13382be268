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
 * A default key/value pair. Saving one also inserts, deletes or renames the matching
 * profile_detail rows for every profile.
 */
public class DefaultProfile implements BusinessObject
{
	
    /**
     * nsuk is the key column and has no setter.
     */
    private static EntityTable thisTable = new EntityTable("default_profile",loadClass("ie.galrirel.accounts.common.DefaultProfile"), new String[]{"nsuk"});
	
    /**
     * The Real database row
     */
    private JDataRow myRow = null;

    /**
     * Names of the mapped statements used to keep profile_detail in step
     */
    private static String MS_INSERT_INTO_PROFILE_DETAIL = "profile.INSERT_INTO_PROFILE_DETAIL";

    /**
     * Each statement is registered under its name on first use and reused afterwards.
     */
    private static String MS_DELETE_FROM_PROFILE_DETAIL = "profile.DELETE_FROM_PROFILE_DETAIL";
    
    
    /**
     * Default constructor calls private initialise method so initialisation 
     * can be changed without changing the constructor.
     */
    public DefaultProfile()
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Constructor to create DefaultProfile object from the given record .
     * @param JDataRow to use when loading data for this object
     */
    public DefaultProfile(JDataRow row)
    {
        myRow = row;
    }

    /**
     * Initialise method is called by the constructor to enable default values
     * to be initialised without having to modify the constructors
     */
    private void initialise(){
        // Place call to initialise code
    }

    // Table Methods

    /**
     * Loads the entity by the primary key for the table.
     */
    public static final DefaultProfile findbyPK(Integer nsuk)
    {
        // The key is the Integer nsuk.
        return (DefaultProfile)thisTable.loadbyPK(nsuk);
    }

    /**
     * Loads an entity using the key from the HashMap.
     */
    public static DefaultProfile findbyHashMap(HashMap hm, String table)
    {
        return (DefaultProfile)thisTable.loadbyHashMap(hm, table);
    }
	   

    // Deletion status
    /**
     * Sets the Object to deleted.  Only saving will commit this
     * status to the database
     */
    public final void setDeleted()
    {
        myRow.setDeleted();
    }

    /**
     * Reverts the Deleted Status
     */
    public final void unDelete()
    {
        myRow.unDelete();
    }

    /**
     * isDeleted method
     */
    public final boolean isDeleted()
    {
        return myRow.isDeleted();
    }

    // Row stuff

    /**
     * sets the underlying row for this object.
     * this MUST NOT be used normally as it provides a way to dramatically 
     * change the base row in an indeterminate way
     * @param JDataRow row to be used as the base for this object
     */
    public void setRow(JDataRow r)
    {
        myRow = r;
    }

    /**
     * returns the underlying row for this object.
     * This MUST NOT be used normally as it gives direct access to the base row
     * @return JDataRow Row used as the base row for this object
     */
    public JDataRow getRow()
    {
         return myRow;       
    }

    /**
     * getET Method
     */
    public static EntityTable getET()
    {
        return thisTable;
    }

    /**
     * Compares the underlying row with the given object.
     * @param o Other object to compare with the row
     */
    public boolean equals(Object o)
    {
        return myRow.equals(o);
    }

        
    /**
    * Revert method
    */
	public void revert()
	{
		myRow.revert();
	}
	
    /**
     * reverts or sets deleted according to creation status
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
     * Runs the pre-save checks, marks as no longer in creation
     * and snapshots the row.
     */
    public final void virtualSave() throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }
	

    // Column key_name methods

    public final String getKeyName()
    {
        return myRow.getString("key_name");
    }
    public final void setKeyName(String key_name)
    {
        myRow.setString("key_name", key_name);
    }
    
    /**
     * Informs key_name is null 
     * @return true if null has been explicitly set on this field.
     */
     public final boolean isnullKeyName()
     {
        if (myRow.getColumnValue("key_name") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
     }

    // Column description methods

    public final String getDescription()
    {
        return myRow.getString("description");
    }
    public final void setDescription(String description)
    {
        myRow.setString("description", description);
    }
    
    /**
     * Informs description is null 
     * @return true if null has been explicitly set on this field.
     */
     public final boolean isnullDescription()
     {
        if (myRow.getColumnValue("description") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
     }

    // Column nsuk methods

    public final int getNsuk()
    {
        return myRow.getInt("nsuk");
    }

    // Column key_value methods

    public final String getKeyValue()
    {
        return myRow.getString("key_value");
    }
    public final void setKeyValue(String key_value)
    {
        myRow.setString("key_value", key_value);
    }
    
    /**
     * Informs key_value is null 
     * @return true if null has been explicitly set on this field.
     */
     public final boolean isnullKeyValue()
     {
        if (myRow.getColumnValue("key_value") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
     }

    /**
     * Informs that this Object is in Memory only
     * @return true when the Object does not yet exist in the database
     */
    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    /**
     * Informs whether the underlying row is persistent.
     */
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }

    /* Used for Deferred Saving.
    * Used for last minuite validation before save
    */
    private final void readyToSave() throws JDataUserException
    {
        
        // Branches are tested in this order, and only the first match runs: not yet persistent,
        // then deleted, then dirty. All of this happens before myRow.save, from both save and
        // virtualSave.
        if (!myRow.isPersistent())
        {
            /**
             * Ensure that when a new default profile is creates that all the subsequent
             * profiles are given the default key
             */
            if (!MappedStatement.isRegisteredMS(MS_INSERT_INTO_PROFILE_DETAIL))
            {
                MappedStatement.registerMS(MS_INSERT_INTO_PROFILE_DETAIL,"insert into profile_detail " +
                       "(profile, key_name, key_value) values(:profile , :key_name, :key_value)");                
            }
            
            // One detail row is inserted per existing profile, carrying this key name and value.
            // With no profiles, or when this new default has been discarded, nothing is inserted.
            List allProfiles = Profile.getAllProfiles();
            for (int i=0; !myRow.isDeleted() && i < allProfiles.size(); i++)
            {
                Profile p = (Profile)allProfiles.get(i);
                // The one registered statement is fetched and rebound for each profile.
                MappedStatement ms = MappedStatement.getRegisteredMS(MS_INSERT_INTO_PROFILE_DETAIL);
                ms.setInt("profile", p.getNsuk());
                ms.setString("key_name", getKeyName());
                ms.setString("key_value", getKeyValue());
                Helper.executeUpdate(ms);                
            }
        }
        else if (myRow.isDeleted())
        {
            /**
             * Ensure when a default profile is deleted that all the profiles for this default
             * are also deleted
             */
            
            if (!MappedStatement.isRegisteredMS(MS_DELETE_FROM_PROFILE_DETAIL))
            {
                // Matches on key_name alone, so the details of every profile with that key are
                // removed.
                MappedStatement.registerMS(MS_DELETE_FROM_PROFILE_DETAIL,"delete from profile_detail where key_name=:key_name");                
            }                
            MappedStatement ms = MappedStatement.getRegisteredMS(MS_DELETE_FROM_PROFILE_DETAIL);
            ms.setString("key_name",getKeyName());
            Helper.executeUpdate(ms);                
        }        
        else if (myRow.isDirty())
        {
            /**
             * Ensure that PROFILE_DETAILs are all updated with the new key if it is changed.
             */
            
            DefaultProfile prev_dp = DefaultProfile.findbyPK(new Integer(this.getNsuk()));
            
            // The stored copy, reloaded by nsuk, holds the old key name and value that existing
            // details still carry.
            List names = null;
            List values = null;
            
            if (myRow.isColChanged("key_name"))
            {                
                // Details are found by the old name, before any change is saved.
                names = ProfileDetail.findByKeyName(prev_dp.getKeyName());
                for (int i =0; i < names.size(); i++)
                {
                    ProfileDetail pd = (ProfileDetail)names.get(i);
                    pd.setKeyName(this.getKeyName());
                }
            }            
            if (myRow.isColChanged("key_value"))
            {
                values = ProfileDetail.findByKeyValueAndKeyName(prev_dp.getKeyValue(), prev_dp.getKeyName());
                for (int i =0; i < values.size(); i++)
                {
                    ProfileDetail pd = (ProfileDetail)values.get(i);
                    pd.setKeyName(this.getKeyName());
                    pd.setKeyValue(this.getKeyValue());
                }                
                
            }
            // Saving waits until both lists are built, so the second lookup still sees details
            // under their stored names.
            if (names != null)
            {
                for (int i = 0; i < names.size(); i++)
                {
                    ((ProfileDetail)names.get(i)).save();
                }
            }
            if (values != null)
            {
                for (int i = 0; i < values.size(); i++)
                {
                    ((ProfileDetail)values.get(i)).save();
                }
            }
        }
    }
	
    /**
    * saves all the dirty records
    */
    public final void save() throws JDataUserException
    {

        readyToSave();
        myRow.save();
   }

   public String toString()
   {
       return myRow.toString();
   }

    // Custom Code
    
    public static List getAllKeys()
    {
        // Returns null, not an empty list, on SQLException.
        PreparedStatement ps;
        try
        {
            ps = DBConnection.getConnection().prepareStatement("select * from default_profile");
            return thisTable.buildListFromPS(ps);
        }
        catch (SQLException ex)
        {
            return null;
        }
    }
    
    public static void setupDefaultProfile()
    {
        
        String delete = "delete from default_profile";
        // Raw SQL does not go through readyToSave, so existing profile_detail rows are left in
        // place.
        Helper.executeUpdate(delete);
        

        
        DefaultProfile df = null;
        try
        {
            
            // Each save below runs readyToSave, which inserts a detail row into every existing
            // profile.
            df = new DefaultProfile();
            
            df.setKeyName("DEPOT");
            df.setKeyValue("1");
            df.setDescription("Depot");
            df.save();
            
            df = new DefaultProfile();
            df.setKeyName("CURRENCY");
            df.setKeyValue("EU");
            df.setDescription("Default Currency");
            df.save();
            
            df = new DefaultProfile();            
            df.setKeyName("BANK");
            
            df.setKeyValue("BANK01");
            df.setDescription("Default Bank Account");
            df.save();
            
            df = new DefaultProfile();
            df.setKeyName("CASH");
            df.setKeyValue("CASH01");
            df.setDescription("Default Cash Account");
            df.save();
        }
        catch (JDataUserException ex1)
        {
            // Only the message of the JDataUserException is kept.
            throw new RuntimeException("Error creating Default Profile - " + ex1.getMessage());
        }
    }    
    // End Custom Code

	static Class loadClass(String s)
	{
		try
		{
			// The checked ClassNotFoundException becomes an error with its cause attached, so it
			// can be thrown from the static thisTable initialiser.
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
		}
	}

}
