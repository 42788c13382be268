package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.nominal.Nominal;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Business object over the profile table, keyed by nsuk. Its settings are held as ProfileDetail
 * rows whose profile column holds this nsuk.
 */
public class Profile implements BusinessObject
{
	private static Logger logger = Logger.getLogger("JData");
		
	private static String
		MS_SELECT_USERS = "profile.SELECT_USER_PROFS",
		MS_ALL_PROFILES = "profile.MS_ALL_PROFILES";		
	private static EntityTable thisTable;

	static 
	{ 
		String[] keys = {"nsuk"};
		thisTable = new EntityTable("profile", Profile.class, keys );
		HashMap m;

		m = new HashMap();
		// Maps each detail's profile column to this table's nsuk. listDetails depends on this
		// mapping.
		m.put("nsuk","profile");

		thisTable.addRelationship(ProfileDetail.class, m, null);
	}
	
	// constant 
	public static final String 	TYPE_DEPOT 		= "DEPOT",
								TYPE_CURRENCY	= "CURRENCY",
								TYPE_BANK		= "BANK",
								TYPE_CASH		= "CASH",
								TYPE_PRINTER	= "PRINTER",
								TYPE_RECEIPT	= "RECEIPT";
								
	private JDataRow 	myRow = null;
	private List		details;

	/**
	 * A new profile starts in creation. If the row is not persistent, initialise fills the details
	 * from the default keys.
	 */
	public Profile()
	{
		myRow = new JDataRow ( thisTable );
		myRow.setInCreation(true);

		initialise();
	}

	/**
	 * Details for a loaded row are not fetched here but on the first getDetails call.
	 */
	public Profile(JDataRow pRow)
	{
		myRow = pRow;
	}

	private void initialise()
	{
		getDetails();
	}

	/**
	 * Load a Profile.
	 */
	public static final Profile  findbyPK( java.lang.Integer pPK)
	{
		return (Profile)thisTable.loadbyPK ( pPK );
	}

	public static Profile findbyHashMap( HashMap key, String msKey)
	{
		return (Profile) thisTable.loadbyHashMap ( key, msKey );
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
		// An unsaved profile is discarded by marking it deleted. A stored one goes back to its
		// last snapshot.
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
		// readyToSave runs first, so an object it rejects keeps its creation status and old
		// snapshot.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/**
	 * Get the value of Nsuk.
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	/**
	 * Get the value of Name.
	 */
	public final String getName()
	{
		return myRow.getString("name");
	}

	/**
	 * Set the value of Name.
	 */
	public final void setName(String pName)
	{
		myRow.setString("name", pName);
	}

	/**
	 * returns true if name is NULL
	 */
	public final boolean isnullName()
	{
		if (myRow.getColumnValue("name") == null) return true;
		else return false;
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
		// The row is saved before the details because saveDetails copies getNsuk into each new
		// detail.
		myRow.save();
		saveDetails();
	}

	public String toString()
	{
		return myRow.toString();
	}

	public static final List listUserProfiles( int userId)
	{
		// The statement is registered once by name and reused by later calls.
		if ( MappedStatement.isRegisteredMS ( MS_SELECT_USERS ) == false )
		{
			MappedStatement.registerMS ( MS_SELECT_USERS, "select *  from user_profile UP, profile P where P.nsuk = UP.profile and UP.operator = :user order by P.name");
		}

		MappedStatement ms = MappedStatement.getRegisteredMS ( MS_SELECT_USERS );

		ms.setInt ( "user", userId );

		return thisTable.buildListFromPS ( ms.getPS () );
	}

	/**
	 * Lists all profiles
	 */
	public static final List getAllProfiles()
	{
		if ( MappedStatement.isRegisteredMS ( MS_ALL_PROFILES ) == false )
		{
			MappedStatement.registerMS ( MS_ALL_PROFILES, "select * from Profile");
		}

		MappedStatement ms = MappedStatement.getRegisteredMS ( MS_ALL_PROFILES );

		return thisTable.buildListFromPS ( ms.getPS () );
	}

	/**
	 * Reads the stored relations on every call and ignores the list cached by getDetails, so
	 * unsaved details are not included.
	 */
	public final List listDetails()
	{
		return (List) myRow.getRelations( ProfileDetail.class ); 
	}

	public final List getDetails()
	{
		// Once built, the list is kept. Later changes in storage are not seen through it.
		if ( details != null )
		{
			return details;
		}

		if ( isPersistent () )
		{
			details = myRow.getRelations( ProfileDetail.class ); 
		}
		else
		{
			details = createNewDetails ();
		}
		return details;
	}

	/**
	 * Does nothing if getDetails was never called. A new detail gets this profile's nsuk before
	 * its first save. A stored detail is saved only when dirty.
	 */
	public void saveDetails()
		throws JDataUserException
	{
		if ( details == null )
		{
			return;
		}
		for ( int i = 0 ; i < details.size () ; i++ )
		{
			ProfileDetail detail = (ProfileDetail)details.get ( i );
			if ( !detail.isPersistent () )
			{
				detail.setProfile ( this.getNsuk () );
				detail.save ();
			}
			if(detail.getRow().isDirty())
			{
			    detail.save();
			}
		}
	}

	/**
	 * Copies each default key name and value into a fresh detail. The profile column stays unset
	 * until saveDetails.
	 */
	private List createNewDetails()
	{
		Vector v = new Vector(0, 1);

		List allKeys = DefaultProfile.getAllKeys();

		for(int i = 0; i < allKeys.size(); i++)
		{
			ProfileDetail pd = new ProfileDetail();

			DefaultProfile dp = (DefaultProfile)allKeys.get(i);

			pd.setKeyName( dp.getKeyName() );

			pd.setKeyValue( dp.getKeyValue() );

			v.add( pd );
		}

		return v;
	}
	
	/**
	 * The value must parse as a short. Anything else, including null, ends as a
	 * JDataRuntimeException.
	 */
	private final void setupProfileDepot( String depotCod )
	{
		try
		{
			SystemInfo.setDepot( Depot.findbyPK ( Short.parseShort ( depotCod ) ) );
		}
		catch ( NumberFormatException e )
		{
			throw new JDataRuntimeException( "Cannot handle Depot [" + depotCod + "]");
		}
	}
	
	/**
	 * Sets the profile's bank account
	 */
	private final void setupProfileBankAccount(String nomCod)
	{
		try
		{
			// The lookup comes first, so if it throws, the system bank account is left unchanged.
			Nominal.findbyPK(nomCod);
			SystemInfo.setBankAccount(nomCod);
		}
		catch ( NumberFormatException e )
		{
			throw new JDataRuntimeException( "Cannot handle Bank Account [" + nomCod + "]");
		}
	}
	
	/**
	 * Sets the profile's cash account
	 */
	private final void setupProfileCashAccount(String nomCod)
	{
		try
		{
			Nominal.findbyPK(nomCod);
			SystemInfo.setCashAccount(nomCod);
		}
		catch ( NumberFormatException e )
		{
			throw new JDataRuntimeException( "Cannot handle Bank Account [" + nomCod + "]");
		}
	}
	
	/**
	 * Sets the base currency
	 */
	private final void setupProfileCurrency(String base)
	{
		logger.info("Base Currency set to [" + base + "]");
		// Money and SystemInfo each hold the base currency and are set together.
		Money.setBaseCurrency( base );
		SystemInfo.setBaseCurrency( base );		
 	} 	

	private final void setupProfilePrinter(String prnCod)
	{
	}	
	
	private final void setupProfileReceipt(String printer)
	{
	}

	/**
	 * Applies each stored detail to the global settings. Key names must match exactly and unknown
	 * keys are skipped. If a key appears twice, the later one wins. Details not yet saved have no
	 * effect.
	 */
	public final void setupProfile()
	{
		for ( ProfileDetail detail : (List<ProfileDetail>)listDetails() )
		{
			if ( TYPE_DEPOT.equals ( detail.getKeyName() ) )
			{
				setupProfileDepot( detail.getKeyValue() );
			}
			else
			if ( TYPE_CURRENCY.equals ( detail.getKeyName() ) )
			{
				setupProfileCurrency( detail.getKeyValue() );
			}
			else			
			if ( TYPE_BANK.equals ( detail.getKeyName() ) )
			{
				setupProfileBankAccount( detail.getKeyValue() );
			}
			else			
			if ( TYPE_CASH.equals ( detail.getKeyName() ) )
			{
				setupProfileCashAccount( detail.getKeyValue() );
			}
			else			
			if ( TYPE_PRINTER.equals ( detail.getKeyName() ) )
			{
				setupProfilePrinter( detail.getKeyValue() );
			}
			else			
			if ( TYPE_RECEIPT.equals ( detail.getKeyName() ) )
			{
				setupProfileReceipt( detail.getKeyValue() );
			}
		}
	}
	
	/**
	 * Returns the value of the first stored detail with this name, or null if there is none. A
	 * null key throws NullPointerException. A stored null value also comes back as null.
	 */
	public final String getValue ( String key )
	{
		for ( ProfileDetail detail : (List<ProfileDetail>)listDetails() )
		{
			if ( key.equals ( detail.getKeyName() ) )
			{
				return detail.getKeyValue();
			}
		}
		return null;
	}
}
