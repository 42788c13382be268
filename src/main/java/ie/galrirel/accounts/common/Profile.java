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
import java.util.logging.Logger;

// GEN-HEADEREND)
public class Profile
implements BusinessObject
{

	// GEN-BEGIN(fields) DO NOT ERASE THIS LINE
	// The static logger
	private static Logger logger = Logger.getLogger("JData");
	// The static MappedStatements.
	private static String MS_SELECT_USERS = "profile.SELECT_USER_PROFS";
	private static String MS_ALL_PROFILES = "profile.MS_ALL_PROFILES";

	// The static entity table
	private static EntityTable thisTable;
	
	static
	{
		// Array of primary key names for this EntityTable
		String[] pks =
		{ "nsuk" };

		// Create the table for this class.
		thisTable = new EntityTable("profile", Profile.class, pks);

		/* 
		 * Establish Relationships 
		 */

		// ProfileDetail => HasA relationship from Profile to ProfileDetail
		// Map containing the foreign keys
		HashMap fkmap = new HashMap();
		// Pairs this table's nsuk with the detail's profile column. saveDetails sets that column
		// on new details.
		fkmap.put("nsuk", "profile");
		thisTable.addRelationship(ProfileDetail.class, fkmap, null);
	}

	// The List of Details
	private List details;

	// The DB Columns
	// nsuk
	// name
	// GEN-END

	/* The Options types */
	public static final String TYPE_DEPOT = "DEPOT";
	public static final String TYPE_CURRENCY= "CURRENCY";
	public static final String TYPE_BANK= "BANK";
	public static final String TYPE_CASH= "CASH";
	public static final String TYPE_PRINTER= "PRINTER";
	public static final String TYPE_RECEIPT= "RECEIPT";
	




	// Required reference to the row Object that this
	// Business Class is wrapped around.
	private JDataRow myRow = null;

	/**
	 *	Contruct a new Profile Object.
	 */
	public Profile()
	{
		// myRow must be set before initialise(), which calls getDetails() and so isPersistent() on
		// the row. A new row gets its default details here.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 *	Contruct a new Profile Object.
	 *	@param dr - JDataRow from previous search operation.
	 */
	public Profile(JDataRow dr)
	{
		// Wrapping an existing row skips initialise(), so details are loaded only when
		// getDetails() is first called.
		myRow = dr;
	}

	/*
	 * Initialise this Object
	 */
	private void initialise()
	{
		// GEN-FIRST:initialise
		/* TODO: REPLACE THIS LINE WITH YOUR CODE */
		// GEN-LAST:initialise
		getDetails();
	}

	// GEN-BEGIN(findbyPK)
	/**
	 *	Uses findbyPK(Integer nsuk)
	 */
	public static final Profile findbyPK(Integer nsuk)
	{
		return (Profile)thisTable.loadbyPK(nsuk);
	}
	// GEN-END

	/**
	 *	Generic method to load a Registered MS.
	 */
	public static Profile findbyHashMap(HashMap key, String mappedstatement)
	{
		return (Profile)thisTable.loadbyHashMap(key, mappedstatement);
	}

	// GEN-BEGIN(getterSetters)

	/**	
	 *	setDeleted.
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	 *	unDelete : undelete this row.
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 *	isDeleted : ask the question.
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/**
	 *	setRow : replace the wrapped JDataRow.
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/**
	 *	getRow.
	 */
	public JDataRow getRow()
	{
		return myRow;
	}

	/**
	 *	getET.
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	 *	equals.
	 */
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	/**
	 *	revert to last snapshot.
	 */
	public void revert()
	{
		myRow.revert();
	}

	/**
	 *	cancel.
	 */
	public final void cancel()
	{
		// A row never saved is marked deleted. A saved one goes back to its last snapshot.
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 *	virtualSave : pseudo committing.
	 */
	public final void virtualSave()
	throws JDataUserException
	{
		// Only clears the creation flag and takes a snapshot, so a later revert() returns to this
		// state. save() is not called.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/*   
	 *	getNsuk.
	 *	@return int
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	/*   
	 *	getName.
	 *	@return String
	 */
	public final String getName()
	{
		return myRow.getString("name");
	}

	/*   
	 *	setName.
	 */
	public final void setName(String name)
	{
		myRow.setString("name", name);
	}

	/**	
	 *	isNullName.
	 */
	public final boolean isnullName()
	{
		if (myRow.getColumnValue("name") == null)
			return true;
		else
			return false;
	}

	// GEN-END

	// GEN-BEGIN(readyToSave)
	/**
	 *	isInCreation.
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/** 	
	 *	isPersistent.
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 *	readyToSave : any attributest to be filled in.
	 */
	private final void readyToSave()
	throws JDataUserException
	{
		// GEN-FIRST:readyToSave
		/* TODO: REPLACE THIS LINE WITH YOUR CODE */
		// GEN-LAST:readyToSave
	}

	/**
	 *	save : commit after validation.
	 */
	public final void save()
	throws JDataUserException
	{
		// The row is saved before its details because saveDetails stamps each new detail with
		// getNsuk() from this row.
		readyToSave();
		myRow.save();
		
		saveDetails();
	}
	// GEN-END

	// GEN-BEGIN(toString)
	/**
	 *	toString.
	 */
	public String toString()
	{
		return myRow.toString();
	}
	// GEN-END

	// GEN-BEGIN(findReg)
	// GEN-END


	// Profiles LoadUp
	/*
	 * Determine List of Profiles available for this User
	 */
	public static final List listUserProfiles(int user)
	{
		// Register as a Mapped Statement
		if ( !MappedStatement.isRegisteredMS(MS_SELECT_USERS) )
		{
			// Registered once under MS_SELECT_USERS and reused after that, so each call only
			// rebinds :user. Gives the profiles linked to that operator in user_profile, ordered
			// by name.
			String sql = "select *  from user_profile UP, profile P where P.nsuk = UP.profile and UP.operator = :user order by P.name";
			MappedStatement.registerMS(MS_SELECT_USERS, sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_USERS);
		
		ms.setInt("user", user);
		
		return thisTable.buildListFromPS(ms.getPS());
	}
	
	/*
	 * Return full List of Profiles
	 */
	public static final List getAllProfiles()
	{
		// Register as a Mapped Statement
		if ( !MappedStatement.isRegisteredMS(MS_ALL_PROFILES) )
		{
			// No special WHERE clause
			String sql = "select * from Profile";
			// Registered once and reused after that. Returns every profile, with no ordering.
			MappedStatement.registerMS(MS_ALL_PROFILES, sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_ALL_PROFILES);
		
		return  thisTable.buildListFromPS(ms.getPS());
	}

	// ProfileDetails DCS FrameWork Code
	// ---------------------------------
	public final List listDetails()
	{
		return myRow.getRelations(ProfileDetail.class);	
	}
	
	/**
	 *	Load a List of Details from the Database If none found create and Add to the List
	 */
	public final List getDetails()
	{
		// Details are cached after the first call, so later changes to the stored relations are
		// not seen here. listDetails() reads the relations on every call instead.
		if (details != null) return details;
	
		// A persistent profile loads its stored details. An unsaved one gets one unsaved detail
		// per DefaultProfile key, copying that key's default value.
		if (isPersistent())
			details = myRow.getRelations(ProfileDetail.class);
		else
			details = createNewDetails();
		
		return details;
	}

	/*
	 * Using a List of Details we use the Key Settings to create a List of ProfileDetails
	 */
	private List createNewDetails()
	{
		// need to return a List of Defaults 
		List newDetails = new Vector(0, 1);
		
		// the keys
		List defaultKeys = DefaultProfile.getAllKeys();
	
		// One detail per default key, in the order DefaultProfile returns them.
		for (int i = 0; i < defaultKeys.size(); i++)
		{
			DefaultProfile currentProfile = (DefaultProfile) defaultKeys.get(i);
			// Create the ProfileDetail from the Key defaults
			ProfileDetail detail = new ProfileDetail();
			detail.setKeyName(currentProfile.getKeyName());
			detail.setKeyValue(currentProfile.getKeyValue());
			// And the ProfileDetail to the List
			newDetails.add(detail);
		}
		
		return newDetails;
	}
	 
	public void saveDetails()
	throws JDataUserException
	{
		// Nothing to save when details were never loaded or built.
		if (details == null) return;
		for (int i = 0; i < details.size(); i++)
		{
			ProfileDetail currentDetail = (ProfileDetail) details.get(i);
			// A detail not yet stored takes this profile's nsuk as its profile key before its
			// first save.
			if (currentDetail.isPersistent() == false)
			{
				currentDetail.setProfile(getNsuk());
				currentDetail.save();
			}
			if (currentDetail.getRow().isDirty() == true)
				currentDetail.save();
		}
	}


	// ProfileDetails Helper Methods
	// -----------------------------
	/*
	 * Instantiate the Required Depot for this Profile
	 */
	private final void setupProfileDepot(String str_depot)
	{
		try {
			// The depot value must parse as a short. Text such as "A1", or a number past 32767
			// such as "40000", throws NumberFormatException, which is rethrown as
			// JDataRuntimeException naming the value.
			short d = (new Short(str_depot)).shortValue() ;
			Depot depot = Depot.findbyPK(d);
			// SystemInfo maintains the currently prefered Depot
			SystemInfo.setDepot(depot);
		}
		catch (NumberFormatException e) {
			throw new JDataRuntimeException("Cannot handle Depot ["+str_depot+"]");
		}
	}
	private final void setupProfileBankAccount(String bankAccount)
	{
		try {
			Nominal.findbyPK(bankAccount);
			
			
			// NB check if Nominal is Valid ... ie is it in the System !!!
			
			
			// System Info maintains the "Bank account" that this User/Profile has permission to use
			SystemInfo.setBankAccount(bankAccount);
		}
		catch (NumberFormatException e) {
			throw new JDataRuntimeException("Cannot handle Bank Account ["+bankAccount+"]");
		}
	}		
		
	private final void setupProfileCashAccount(String cashAccount)
	{
		try {
			Nominal.findbyPK(cashAccount);
			
			
			// NB check if Nominal is Valid ... ie is it in the System !!!
			
			
			// System Info maintains the "Cash" account that this User/Profile has permission to use
			SystemInfo.setCashAccount(cashAccount);
		}
		catch (NumberFormatException e) {
			throw new JDataRuntimeException("Cannot handle Bank Account ["+cashAccount+"]");
		}
	}		
		
	/*
	 * Set the Base Currency for this Profile
	 */
	private final void setupProfileCurrency(String currency)
	{
		// NB check if Currency is Valid ... ie is it in the table !!!
		logger.info("Base Currency set to ["+currency+"]");
		// Money Class maintains the currently prefered Currency
		Money.setBaseCurrency(currency);
		// And anywhere else that needs it ...
		SystemInfo.setBaseCurrency(currency);
	}

	/*
	 * Instantiate the Required Printer for this Profile
	 */
	private final void setupProfilePrinter(String currency)
	{
		// Find the printer ???
	}

	/*
	 * Instantiate the Required Receipt options for this Profile
	 */
	private final void setupProfileReceipt(String currency)
	{
		// Find the receipt options ???
	}

	/*
	 * Setup Profile using available Details
	 */
	public final void setupProfile()
	{
		// Details are applied in list order and matched by exact, case-sensitive key name, so
		// "depot" is skipped, as is any unrecognised key. Settings go into static state in
		// SystemInfo and Money, shared by every caller in this JVM.
		List MyDetails = listDetails();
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
	
	/*
	 * Once a profile is setup this can be used to recall information
	 */
	public final String getValue(String aDetailName)
	{
		// aDetailName must not be null. Returns the value of the first detail whose key name
		// matches exactly, or null when none does.
		List MyDetails = listDetails();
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
