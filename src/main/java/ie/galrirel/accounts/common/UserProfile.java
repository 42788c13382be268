package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object backed by one JDataRow of the user_profile table. The key has two columns,
 * operator and profile.
 */
public class UserProfile implements BusinessObject 
{
	private static EntityTable thisTable;
	private JDataRow myRow = null;


	static
	{
		String[] primaryKeyColumns = {
			"operator",
			"profile"
		};
		
		// The key has two columns, so findbyPK takes a HashMap rather than a single value.
		thisTable = new EntityTable( "user_profile", UserProfile.class, primaryKeyColumns);
	}



	/**
	 * Constructor.
	 */
	public UserProfile()
	{
		// A new object starts in creation, so cancel() marks it deleted instead of reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}


	/**
	 * Constructor.
	 */
	public UserProfile(JDataRow row)
	{
		// Wraps an existing row as given. The in-creation flag is not changed here.
		this.myRow = row;
	}



	// -----------------------
	// -----------------------
	// ---[ FIELD METHODS ]---
	// -----------------------
	// -----------------------

	private void initialise()
	{
	}


	/**
		* Returns the instance of UserProfile with PK equal to the PK parameter
		*/
	public final static UserProfile findbyPK(HashMap pk)
	{
		return (UserProfile)thisTable.loadbyPK(pk);
	}

	/**
	 * Returns an instance of UserProfile from the HashMap.
	 * key identifies the HashMap key for the retrieval of the Primary Key.
	 */
	public static UserProfile findbyHashMap(HashMap dataIn, String key)
	{
		return (UserProfile)thisTable.loadbyHashMap(dataIn, key);
	}


	// -------------------------------------------------
	// -------------------------------------------------
	// ---[ START DEFAULT BUSINESS OBJECT METHODS ]-----
	// -------------------------------------------------
	// -------------------------------------------------



		/**
		 * sets the DELETE flag
		 * the row will actually be deleted on Save()
		 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
		 * Remove delete flag
		 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
		 * Is the row deleted
		 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/**
		 * This is the row that backs the BO
		 */
	public void setRow(JDataRow rowIn)
	{
		// Replaces the backing row; all getters and setters then act on the new row.
		myRow = rowIn;
	}

	/**
		 * This is the row that backs the BO
		 */
	public JDataRow getRow()
	{
		return myRow;
	}


           /**
		 * Returns the EntityTable that is used for this BO
		 */
	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	 * equals 
	 */
	public boolean equals(Object comparator)
	{
		return myRow.equals(comparator);
	}

	/**
	 *	reLoad from the DB
	 */
	 public void revert()
	{
		myRow.revert();
	}


	/**
	 * cancel an insert
	 * if in creation then set to deleted
	 * else revert
	 */
	public final void cancel()
	{
		// Rows not yet in the DB are flagged deleted; stored rows are reloaded from the DB.
		if(isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}	


/**
	 * Marks this row as no longer in creation and takes a snapshot of it,
	 * without writing it to the DB.
	 */
	public final void virtualSave()
		throws JDataUserException
	{
		// readyToSave comes first, so if it throws, the row stays in creation and no snapshot is
		// taken.
		readyToSave();	
		myRow.setInCreation(false);
		myRow.snapShot();	
	}


	//------------------------------------------------------------------
	//------------------------------------------------------------------
	//------------- START GETTER AND SETTER METHODS --------------------
	//------------------------------------------------------------------
	//------------------------------------------------------------------


		/**
		* Gets the Operator column.
		* Primary key
		*/
	public final int getOperator()
	{
		return myRow.getInt("operator");
	}


		/**
		* Sets the Operator column.
		* Primary key
		*/
	public final void setOperator(int operatorIn)
	{
		myRow.setInt("operator", operatorIn);
	}
	/**
	* Sets the Operator column.
	*/
	public final void setOperator(Integer operatorIn)
	{
		myRow.setInteger("operator", operatorIn);
	}


	/**
	* does the Operator column containg a null value
	*/
	public final boolean isnullOperator()
	{
		// Tests the raw column value, because getInt cannot report a null.
		if(myRow.getColumnValue("operator") == null)
		{
			return true;
		}
		return false;
	}


		/**
		* Gets the Profile column.
		* Primary key
		*/
	public final int getProfile()
	{
		return myRow.getInt("profile");
	}


		/**
		* Sets the Profile column.
		* Primary key
		*/
	public final void setProfile(int profileIn)
	{
		myRow.setInt("profile", profileIn);
	}
	/**
	* Sets the Profile column.
	*/
	public final void setProfile(Integer profileIn)
	{
		myRow.setInteger("profile", profileIn);
	}


	/**
	* does the Profile column containg a null value
	*/
	public final boolean isnullProfile()
	{
		if(myRow.getColumnValue("profile") == null)
		{
			return true;
		}
		return false;
	}


	//------------------------------------------------------------------
	//------------------------------------------------------------------
	//----------------- END GETTER AND SETTER METHODS ------------------
	//------------------------------------------------------------------
	//------------------------------------------------------------------


	// -----------------------------------------------
	// -----------------------------------------------
	// ---[ MORE DEFAULT BUSINESS OBJECT METHODS ]----
	// -----------------------------------------------
	// -----------------------------------------------


	/**
	 * Has this row been inserted
	 * This means that the row is not in the DB yet
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/**
	 * is this row persistent (in the DB) or is it in creation
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

		// ------------------------------------------------
		// ------------------------------------------------
		// ---[ END DEFAULT BUSINESS OBJECT METHODS ]-----
		// ------------------------------------------------
		// ------------------------------------------------




	// -----------------------
	// -----------------------
	// ---[ SAVE METHOD ]-----
	// -----------------------
	// -----------------------


	/**
	* This method will get called before any save function.
	* Throw a JDataUserException to indicate that something is wrong.
	*/
	private final void readyToSave()
	throws JDataUserException
	{
	}


	/**
	 * Saves the UserProfile.
	 * This saves the row to the DB.
	 * This method calls readyToSave() before it does anything.
	 */
	public final void save()
		throws JDataUserException
	{
		// Validation runs first, so if it fails nothing is written.
		readyToSave();	
		
		myRow.save();
	}


	// -----------------------------------------------
	// -----------------------------------------------
	// ---[ END OF DEFAULT BUSINESS OBJECT METHODS ]---
	// -----------------------------------------------
	// -----------------------------------------------


	public String toString()
	{
		return myRow.toString();
	}



} // end class UserProfile
