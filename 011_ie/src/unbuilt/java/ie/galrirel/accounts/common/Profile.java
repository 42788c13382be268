/*
 * Wraps one row of the profile table in a JDataRow, using a shared EntityTable keyed on nsuk and
 * linked to ProfileDetail rows. Each profile carries a list of key/value details. A saved profile
 * reads them from its row relations. A new profile copies them from the DefaultProfile entries.
 * save writes the row first and then the details, stamping each new detail with this profile's
 * nsuk. setupProfile walks the details and pushes each recognised key into SystemInfo. The two
 * static list queries register their SQL with MappedStatement on first use and reuse it after
 * that.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.nominal.Nominal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Profile implements BusinessObject
{

    /**
     * Shared logger; in this class only setupProfileCurrency writes to it.
     */
    private static Logger logger = Logger.getLogger("JData");

    /**
     * Registry name for the user-profile join query; listUserProfiles registers the SQL under it
     * on its first call.
     */
    private static String MS_SELECT_USERS = "profile.SELECT_USER_PROFS";

    /**
     * Registry name for the all-profiles query, registered lazily by getAllProfiles.
     */
    private static String MS_ALL_PROFILES = "profile.MS_ALL_PROFILES";

    /**
     * Table description shared by every Profile, built once in the static block and used by all
     * the finders and list builders.
     */
    private static EntityTable thisTable = null;

	/**
	 * Cache filled by getDetails. Null means not loaded yet, and saveDetails then returns without
	 * writing anything.
	 */
	private List details = null;
	
    /**
     * Key names compared against ProfileDetail.getKeyName() in setupProfile to choose which
     * SystemInfo setting a detail drives.
     */
    public final static String TYPE_DEPOT = "DEPOT";
    public final static String TYPE_CURRENCY = "CURRENCY";
    public final static String TYPE_BANK = "BANK";
    public final static String TYPE_CASH = "CASH";
    public final static String TYPE_PRINTER = "PRINTER";
    public final static String TYPE_RECEIPT = "RECEIPT";
    public final static String TYPE_INVOICE_PRINTER = "INVOICE_PR";
    
	
    static
    {
        // Profiles are identified by the single column nsuk; findbyPK passes its Integer to
        // loadbyPK against this key.
        String[] pks = { "nsuk" };
        thisTable = new EntityTable("profile", Profile.class , pks);
        
        HashMap fkmap = new HashMap();
        // Pairs this table's nsuk with the profile column used for ProfileDetail relations, which
        // is the column saveDetails fills through setProfile(getNsuk()).
        fkmap.put("nsuk", "profile");
        thisTable.addRelationship(ProfileDetail.class, fkmap, null);        
    }
    
    private JDataRow myRow = null ;

    
    /**
     * Builds an empty row flagged as in creation, then calls initialise. Its getDetails call takes
     * the default-copy branch whenever the row is not persistent.
     */
    public Profile()
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Wraps an already loaded row and does not touch details; they load on the first getDetails
     * call.
     */
    public Profile(JDataRow dr)
    {
        myRow = dr;
	}
	
    private void initialise() 
    {
        getDetails();
	}
	
    public final static Profile findbyPK(Integer key)
    { return (Profile) thisTable.loadbyPK(key); }

    public static Profile findbyHashMap(HashMap key,String mappedstatement)
    { return (Profile) thisTable.loadbyHashMap(key,mappedstatement); }

    public final void setDeleted()
    { myRow.setDeleted(); }

    public final void unDelete()
    { myRow.unDelete(); }

    public final boolean isDeleted()
    { return myRow.isDeleted(); }

    public void setRow(JDataRow row)
    { myRow = row; }

    public JDataRow getRow()
    { return myRow; }

    public static EntityTable getET()
    { return thisTable; }

    public boolean equals(Object o)
    { return myRow.equals(o); }

    public void revert()
    { myRow.revert(); }

    /**
     * Discards edits: a row still in creation is flagged deleted, while an existing row is
     * reverted to its last snapshot.
     */
    public final void cancel()
    { if (this.isInCreation()) setDeleted(); else revert(); }

    /**
     * Marks the row as no longer new and snapshots it without a database write; the details list
     * is not touched.
     */
    public final void virtualSave() 
    throws ie.galrirel.JData.JDataUserException
    { readyToSave(); myRow.setInCreation(false); myRow.snapShot();  }
    
    /**
     * Unboxes the nsuk column, so a null value there throws NullPointerException.
     */
    public final int getNsuk() 
    {  Object o =  myRow.getInt("nsuk");
       return  ((Integer)o).intValue();  }

    public final String getName() 
    {  Object o =  myRow.getString("name");
       return  ((String)o);  }

    public final void setName(String i) 
    {  myRow.setString("name",  i);  }

    /**
     * Tests the raw column value, so only a SQL null counts; an empty name is not null.
     */
    public final boolean isnullName()
    { if (myRow.getColumnValue("name") == null) return true; return false; }

    public final boolean isInCreation()
    { return myRow.isInCreation(); }

    public boolean isPersistent()
    { return myRow.isPersistent(); }

    private final void readyToSave() throws ie.galrirel.JData.JDataUserException
    {  }

    /**
     * The row is saved before the details because saveDetails stamps each new detail with
     * getNsuk() from this row.
     */
    public final void save() throws ie.galrirel.JData.JDataUserException
    {
        readyToSave();
        myRow.save();
		saveDetails();
    }
    
	public String toString()
	{ return myRow.toString(); }

	/**
	 * Returns the profiles linked to one operator through user_profile, ordered by profile name.
	 * Only the first call registers the SQL; every call rebinds :user on the shared statement
	 * before running it.
	 */
	public final static List listUserProfiles(int user)
	{
		if (!MappedStatement.isRegisteredMS(MS_SELECT_USERS))
        {
            String sql = 
              "select *  " +
              "from user_profile UP, profile P " +
              "where P.nsuk = UP.profile " +
              "and UP.operator = :user " +
			  "order by P.name";
			
            MappedStatement.registerMS(MS_SELECT_USERS, sql);			
		}

        MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_USERS);
        ms.setInt("user",  user);
        return thisTable.buildListFromPS(ms.getPS());
	}

	/**
	 * Returns every profile row as a list built by the shared table, with no ordering in the SQL.
	 */
	public final static List getAllProfiles()
	{
		if (!MappedStatement.isRegisteredMS(MS_ALL_PROFILES))
		{
            String sql = "select * from Profile";
            MappedStatement.registerMS(MS_ALL_PROFILES, sql);			
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_ALL_PROFILES);
		return thisTable.buildListFromPS(ms.getPS());
	}

	/**
	 * Goes to the row's relations on every call and does not use or fill the cached details list.
	 */
	public final List listDetails()
	{
		return myRow.getRelations(ProfileDetail.class);
	}    
   
    /**
     * Returns the cache if set. Otherwise it loads relations for a persistent row, or copies the
     * defaults for a new one, and keeps the result. A new profile with three DefaultProfile keys
     * therefore holds three unsaved details.
     */
    public final List getDetails()
    {
        if(details != null)
        {
            return details;
        }

        if(isPersistent())
        {
            details = myRow.getRelations(ProfileDetail.class);
        }
        else
        {
            details = createNewDetails();
        }
        
        return details;
    }

    
    /**
     * For each detail: one that is not persistent is linked to this profile's nsuk and saved. One
     * whose row is dirty is saved. Details that are already persistent and clean are left alone.
     */
    public void saveDetails()
    throws JDataUserException
    {
        if(details == null)
        {
            return;
        }

        for(int i = 0; i < details.size(); i++)
        {
            ProfileDetail currentDetail = (ProfileDetail)details.get(i);

            if(!currentDetail.isPersistent())
            {
                currentDetail.setProfile(getNsuk());
                currentDetail.save();
            }
                
            if(currentDetail.getRow().isDirty())
            {
                currentDetail.save();
            }
        }

    }

    /**
     * Creates a new list of details objects from the default profile details
     */
    private List createNewDetails()
    {
        // Starts with no capacity and grows one slot at a time.
        Vector newDetails = new Vector(0, 1);
        List defaultKeys = DefaultProfile.getAllKeys();

        for(int i = 0; i < defaultKeys.size(); i++)
        {
            DefaultProfile currentProfile = (DefaultProfile)defaultKeys.get(i);
            // Each new detail copies one default's key name and value. Its profile link stays
            // unset until saveDetails.
            ProfileDetail detail = new ProfileDetail();

            detail.setKeyName(currentProfile.getKeyName());
            detail.setKeyValue(currentProfile.getKeyValue());

            newDetails.add(detail);
        }
        
        return newDetails;

    }
    

    /**
     * Parses the value as a short and sets the matching Depot as current. Text such as "abc", or a
     * number outside -32768..32767 like "40000", raises NumberFormatException, which is rethrown
     * as JDataRuntimeException.
     */
    public final void setupProfileDepot(String str_depot)
    {
		try 
		{
			short d = Short.parseShort(str_depot);
			Depot depot = Depot.findbyPK(d);

	        SystemInfo.setDepot(depot);	
		}
		catch (NumberFormatException e)
		{
			throw new JDataRuntimeException("Cannot handle Depot ["+str_depot+"]");
		}
	}

    /**
     * The Nominal lookup's result is not used; SystemInfo receives the account string as given.
     * Only a NumberFormatException is turned into JDataRuntimeException.
     */
    public final void setupProfileBankAccount(String bankAccount)
    {
		try 
		{
			Nominal.findbyPK(bankAccount);
	        SystemInfo.setBankAccount(bankAccount);	
		}
		catch (NumberFormatException e)
		{
			throw new JDataRuntimeException("Cannot handle Bank Account ["+bankAccount+"]");
		}
	}
    /**
     * Same pattern as the bank account: the lookup result is ignored, the string goes to
     * SystemInfo, and only NumberFormatException is wrapped.
     */
    public final void setupProfileCashAccount(String cashAccount)
    {
		try 
		{
			Nominal.findbyPK(cashAccount);
	        SystemInfo.setCashAccount(cashAccount);	
		}
		catch (NumberFormatException e)
		{
			throw new JDataRuntimeException("Cannot handle Bank Account ["+cashAccount+"]");
		}
	}

	/**
	 * Sets the base currency in both Money and SystemInfo, and logs the change.
	 */
	private final void setupProfileCurrency(String currency)
	{
		logger.info("Base Currency set to ["+currency+"]");
		Money.setBaseCurrency(currency);
	    SystemInfo.setBaseCurrency(currency);
	}
		
	private final void setupProfilePrinter(String value)
	{
	    SystemInfo.setPrinter(value);
		
	}
	
	
	private final void setupProfileReceipt(String value)
	{
	    SystemInfo.setReceipt(value);
		
	}
    
	/**
	 * Reads details through listDetails, not the cache, and dispatches on key name. Each detail
	 * matches at most one branch, and unknown key names are skipped. If two details share a key,
	 * both setters run in list order.
	 */
	public final void setupProfile()
	{
		List MyDetails = this.listDetails();
		Iterator it = MyDetails.iterator();
		while (it.hasNext()) 
		{
			ProfileDetail aDetail = (ProfileDetail) it.next();

			if (TYPE_DEPOT.equals(aDetail.getKeyName()))
			{
				setupProfileDepot(aDetail.getKeyValue());
			}
			else if (TYPE_CURRENCY.equals(aDetail.getKeyName()))
			{
				setupProfileCurrency(aDetail.getKeyValue());
			}
			else if (TYPE_BANK.equals(aDetail.getKeyName()))
			{
				setupProfileBankAccount(aDetail.getKeyValue());
			}
			else if (TYPE_CASH.equals(aDetail.getKeyName()))
			{
				setupProfileCashAccount(aDetail.getKeyValue());
			}
			else if (TYPE_PRINTER.equals(aDetail.getKeyName()))
			{
				setupProfilePrinter(aDetail.getKeyValue());
			}
			else if (TYPE_RECEIPT.equals(aDetail.getKeyName()))
			{
				setupProfileReceipt(aDetail.getKeyValue());
			}
		}
	}
	
	/**
	 * Returns the value of the first detail whose key name equals the argument, or null if none
	 * does. A null argument throws NullPointerException on the first detail; with no details, the
	 * method returns null.
	 */
	public final String getValue(String aDetailName)
	{
		List MyDetails = this.listDetails();
		Iterator it = MyDetails.iterator();
		while (it.hasNext()) 
		{
			ProfileDetail aDetail = (ProfileDetail) it.next();

			if (aDetailName.equals(aDetail.getKeyName()))
			{
				return aDetail.getKeyValue(); 
			}
		}
		return null;
	}
	
}
