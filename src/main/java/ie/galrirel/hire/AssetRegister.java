package ie.galrirel.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class AssetRegister implements BusinessObject
{
	// Underlying DB table:-
	private static EntityTable thisTable;

	/* ------- Declare EntityTable and other fields Section Start -------*/
	private JDataRow myRow = null;

	/**
	 * Holds the Class handed to the EntityTable. It is null until the static block fills it.
	 */
	static Class class$ie$dcs$hire$AssetRegister;

	/* ------- Declare EntityTable and other fields Section End -------*/

	/*------- Static Section Start -------*/
	static
	{
		String[] cn =
		{ "cod" };
		// The table "asset_reg" is keyed on the single column "cod", which is why findbyPK takes
		// one String. The Class argument is cached in the static field the first time the block
		// runs and reused afterwards.
		thisTable = new EntityTable("asset_reg", (class$ie$dcs$hire$AssetRegister == null ? (class$ie$dcs$hire$AssetRegister = class$("ie.galrirel.hire.AssetRegister")) : class$ie$dcs$hire$AssetRegister), cn);
	}

	/*------- Static Section End -------*/

	/**
	* Creates a blank object. Used when you wish to insert a new record
	*/
	public AssetRegister()
	{
		// A new row starts in creation state, so isInCreation is true until save or virtualSave,
		// and cancel deletes it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);

		initialise();
	}

	/**
	* Used internally only !!
	* 
	* @Parameters JDataRow
	*/
	public AssetRegister(JDataRow jdr)
	{
		// The given row is used as it stands, and its creation and deleted flags are kept.
		myRow = jdr;
	}

	/**
	* Stub for initialising new objects
	*/
	private void initialise()
	{
	}

	/**
	* Loads instance from persistent storage.
	* 
	* @Parameters Columns value for primary key
	* 
	*/
	public final static AssetRegister findbyPK(String _cod)
	{
		// The cast relies on the table producing AssetRegister objects, as set up in the static
		// block.
		return (AssetRegister) thisTable.loadbyPK(_cod);
	}

	/**
	* Loads instance from persistent storage. <p>
	* 
	* Normally, the finders are supposed to receive only parameters that
	* represents primary key. <br> However, it sometimes can be necessary
	* to allow some other selection criteria--for example a name. <br>So
	* it's useful to provide both sort of finders.
	* 
	* @Parameters HashMap &-pair <Columns-value>
	* 
	*/
	public static AssetRegister findbyHashMap(HashMap map, String sql)
	{
		// The map holds column-value pairs. The sql string is passed on to loadbyHashMap without
		// change.
		return (AssetRegister) thisTable.loadbyHashMap(map, sql);
	}

	/**
	* Marks the record (and the object's instance) for deletion.
	* It is not deleted permanently. After this call, the record
	* cannot be used; an attempt to do it would cause an exception.
	* 
	*
	*/
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	* Undeletes the object. It will be possible to save it again
	* (e.g. with new values) into the storage.
	*
	*/
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	* Determines whether the object was deleted on the user level.
	* Normally, you should not need this method; after all, the user's 
	* got no access to deleted objects.
	*
	*/
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/**
	* sets the JDataRow for the cuurent AssetRegister.
	* Normally, only called internally, may interfere with transaction mechanism.
	*
	* @Parameters JDataRow
	*/
	public void setRow(JDataRow jdr)
	{
		// Replaces the row behind this object, so every later getter, setter and state call acts
		// on the new row.
		myRow = jdr;
	}

	/**
	* Retrieves the JDataRow for the cuurent AssetRegister.
	* Normally, only called internally, may cause inconsistency when used improperly.
	*
	*/
	public JDataRow getRow()
	{
		return myRow;
	}

	/**
	* Retrieves the EntityTable for this business object.
	*/
	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	* Determines whether this object equals to other object.
	*/
	public boolean equals(Object obj)
	{
		return myRow.equals(obj);
	}

	/**
	* Unconditionally revert all unsaved changes that were made
	* to the object's instance. Should only be called within
	* transaction.
	*
	*/
	public void revert()
	{
		myRow.revert();
	}

	/** 
	* Cancels transient instance of record.
	* In particular cases reverts all not saved changes and sets the record for deleting.
	* Calls only in transactional mode.
	*/
	public final void cancel()
	{
		// A row still in creation has never been stored, so cancelling marks it deleted. A stored
		// row instead has its unsaved changes reverted.
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	* Make the object "persistent" without actual storeing it to database.
	* After this call you can't revert changes using revert().
	*/
	public final void virtualSave() throws JDataUserException
	{
		// readyToSave runs first so that any JDataUserException it throws stops the call before
		// the row leaves creation state. It is empty in this class.
		readyToSave();
		// Clearing the creation flag before the snapshot makes isInCreation false, so a later
		// cancel reverts instead of deleting. A later revert returns to this snapshot, not to the
		// stored values.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/**
	* Retrieves the string object representation
	*/
	public String toString()
	{
		return myRow.toString();
	}

	/*------- Methods for Column COD -------*/

	/**
	* Returns the String value of the column 'cod'
	*/
	public final String getCod()
	{
		// Every column of this table, the nominal ones included, is read and written as a String.
		// The column names here must match the table's own.
		return myRow.getString("cod");
	}
	/**
	* Sets the String value of the column 'cod'
	* 
	* @Parameters String to set Column to
	*/
	public final void setCod(String aVal)
	{
		myRow.setString("cod", aVal);
	}
	/**
	* Checks in case column 'COD' has NULL (DB) value 
	* 
	* 
	*/
	public final boolean isnullCod()
	{
		// This tests the raw column value, so it is true only for a null in the row, not for an
		// empty string.
		if (myRow.getColumnValue("cod") == null)
			return true;
		else
			return false;
	}
	/*------- Methods for Column NOMINAL_PLONDI -------*/

	/**
	* Returns the String value of the column 'nominal_plondi'
	*/
	public final String getNominalPlondi()
	{
		return myRow.getString("nominal_plondi");
	}
	/**
	* Sets the String value of the column 'nominal_plondi'
	* 
	* @Parameters String to set Column to
	*/
	public final void setNominalPlondi(String aVal)
	{
		myRow.setString("nominal_plondi", aVal);
	}
	/**
	* Checks in case column 'NOMINAL_PLONDI' has NULL (DB) value 
	* 
	* 
	*/
	public final boolean isnullNominalPlondi()
	{
		if (myRow.getColumnValue("nominal_plondi") == null)
			return true;
		else
			return false;
	}
	/*------- Methods for Column NOMINAL_COST -------*/

	/**
	* Returns the String value of the column 'nominal_cost'
	*/
	public final String getNominalCost()
	{
		return myRow.getString("nominal_cost");
	}
	/**
	* Sets the String value of the column 'nominal_cost'
	* 
	* @Parameters String to set Column to
	*/
	public final void setNominalCost(String aVal)
	{
		myRow.setString("nominal_cost", aVal);
	}
	/**
	* Checks in case column 'NOMINAL_COST' has NULL (DB) value 
	* 
	* 
	*/
	public final boolean isnullNominalCost()
	{
		if (myRow.getColumnValue("nominal_cost") == null)
			return true;
		else
			return false;
	}
	/*------- Methods for Column DESCRIPTION -------*/

	/**
	* Returns the String value of the column 'description'
	*/
	public final String getDescription()
	{
		return myRow.getString("description");
	}
	/**
	* Sets the String value of the column 'description'
	* 
	* @Parameters String to set Column to
	*/
	public final void setDescription(String aVal)
	{
		myRow.setString("description", aVal);
	}
	/**
	* Checks in case column 'DESCRIPTION' has NULL (DB) value 
	* 
	* 
	*/
	public final boolean isnullDescription()
	{
		if (myRow.getColumnValue("description") == null)
			return true;
		else
			return false;
	}
	/*------- Methods for Column NOMINAL_ACCUM_DEPN -------*/

	/**
	* Returns the String value of the column 'nominal_accum_depn'
	*/
	public final String getNominalAccumDepn()
	{
		return myRow.getString("nominal_accum_depn");
	}
	/**
	* Sets the String value of the column 'nominal_accum_depn'
	* 
	* @Parameters String to set Column to
	*/
	public final void setNominalAccumDepn(String aVal)
	{
		myRow.setString("nominal_accum_depn", aVal);
	}
	/**
	* Checks in case column 'NOMINAL_ACCUM_DEPN' has NULL (DB) value 
	* 
	* 
	*/
	public final boolean isnullNominalAccumDepn()
	{
		if (myRow.getColumnValue("nominal_accum_depn") == null)
			return true;
		else
			return false;
	}
	/*------- Methods for Column NOMINAL_DISPOSALS -------*/

	/**
	* Returns the String value of the column 'nominal_disposals'
	*/
	public final String getNominalDisposals()
	{
		return myRow.getString("nominal_disposals");
	}
	/**
	* Sets the String value of the column 'nominal_disposals'
	* 
	* @Parameters String to set Column to
	*/
	public final void setNominalDisposals(String aVal)
	{
		myRow.setString("nominal_disposals", aVal);
	}
	/**
	* Checks in case column 'NOMINAL_DISPOSALS' has NULL (DB) value 
	* 
	* 
	*/
	public final boolean isnullNominalDisposals()
	{
		if (myRow.getColumnValue("nominal_disposals") == null)
			return true;
		else
			return false;
	}
	/*------- Methods for Column NOMINAL_DEPN_EXP -------*/

	/**
	* Returns the String value of the column 'nominal_depn_exp'
	*/
	public final String getNominalDepnExp()
	{
		return myRow.getString("nominal_depn_exp");
	}
	/**
	* Sets the String value of the column 'nominal_depn_exp'
	* 
	* @Parameters String to set Column to
	*/
	public final void setNominalDepnExp(String aVal)
	{
		myRow.setString("nominal_depn_exp", aVal);
	}
	/**
	* Checks in case column 'NOMINAL_DEPN_EXP' has NULL (DB) value 
	* 
	* 
	*/
	public final boolean isnullNominalDepnExp()
	{
		if (myRow.getColumnValue("nominal_depn_exp") == null)
			return true;
		else
			return false;
	}
	/**
	* Answer if the object is created, but not yet saved into database
	*
	* @Return 	true if has just brought to being, but not saved
	* 	false if was modified (if persistent), or placed to storage
	*/
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/**
	* Answer if the object was placed into persistent storage
	*
	* @Return	true, if the object represents persistent data,
	* false, if it's self brought up, but not yet stored
	*/
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/* ------- readyToSave method Start ------- */
	private final void readyToSave() throws JDataUserException
	{
		// called on save
	} /* ------- readyToSave method End -------*/

	/**
	* Places the instance's data into persistent storage
	*
	*/

	public final void save() throws JDataUserException
	{
		// readyToSave runs before the row is written, so an exception from it leaves the storage
		// untouched.
		readyToSave();
		myRow.save();
	}

	/**
	 * Loads the class by name. A ClassNotFoundException becomes a NoClassDefFoundError with the
	 * original as its cause, so the static block fails with an Error rather than a checked
	 * exception.
	 */
	static Class class$(String x0)
	{
		try
		{
			return Class.forName(x0);
		}
		catch (ClassNotFoundException x1)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x1);
		}
	}
}
