package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;
import java.util.List;

/**
 * Business object for the "pstock" table. pdesc, asset_reg and location still have getters and
 * setters on the row even though they are listed as not persisted.
 */
public class PlantStock implements BusinessObject
{
	
	/**
	 *	The EntityTable that maps this class to the database
	 */
	private static EntityTable thisTable;

	/**
	 *	The JDataRow that this instance is mapped to. It is set private
	 */
	private JDataRow myRow = null;

		
	/**
	 *	Class Initialiser
	 */
	static
	{
		// the String[] is used to indicate removeOnSave columns, i.e. columns that are not going to be persisted
		thisTable = new EntityTable("pstock",
                                    PlantStock.class, 
                                    new String [] {"pdesc", "asset_reg", "location"} );

		// This block is used to establish multiple dependencies
		HashMap  mappings = new HashMap();
		// This one mapping is shared by all three relationships below, so changing a key here
		// changes the join for SingleItem, PlantCost and PlantStock together.
		mappings.put("pdesc","pdesc");
		mappings.put("asset_reg","asset_reg");
		
		thisTable.addRelationship(ie.torletec.hire.SingleItem.class, mappings, null);
		thisTable.addRelationship(ie.torletec.hire.PlantCost.class, mappings, null);
		// Links pstock rows to other pstock rows that share pdesc and asset_reg.
		thisTable.addRelationship(ie.torletec.hire.PlantStock.class, mappings, null);
	}

    
	/**
	 * Zero Argument Constructor where this object is in created state in its JDataRow
	 */
	public PlantStock()
	{
		myRow = new JDataRow(thisTable);
		// Marking the new row as in creation makes cancel() delete it rather than revert it.
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * The JDataRow will be supplied by the caller rather than be created locally
	 */
	public PlantStock(JDataRow row)
	{
		// The supplied row keeps whatever creation and deletion state the caller gave it.
		this.myRow = row;
	}
	
	/**
	 * Assign any object default values
	 */
	private void initialise()
	{
		
		
	}
	
	/**
	 *	A FactoryMethod which returns a constructed PlantStock object from the given key
	 */
	public static final PlantStock findbyPK(HashMap hm)
	{
		// The map keys must name the pstock key columns. isExistingOnPstock relies on a missing
		// row raising JDataNotFoundException.
		return (PlantStock)thisTable.loadbyPK(hm);
	}

	/**
	 *	A FactoryMethod which returns a constructed PlantStock object from the given key
	 */
	public static PlantStock findbyHashMap(HashMap hm, String msName)
	{
		return (PlantStock)thisTable.loadbyHashMap(hm, msName);
	}
	
	//	CONVENIENCE METHODS
	public final void setDeleted()
	{
		this.myRow.setDeleted();
	}
	public final void unDelete()
	{
		this.myRow.unDelete();
	}
	public final boolean isDeleted()
	{
		return this.myRow.isDeleted();
	}
	
	/**
	 * Maps a generic JDataRow to this BusinessObject
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}
	
	/**
	 * Returns the JDataRow of this BusinessObject
	 */
	public JDataRow getRow()
	{
		return this.myRow;
	}
	
	/**
	 * Returns the EntityTable that maps this class to the database
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	public boolean equals(Object other)
	{
		// Passes other unchanged to the row's equals, so the result depends on what
		// JDataRow.equals accepts as an argument.
		return myRow.equals(other);
	}
	
	/**
	 * Method revert discards changes made to this PlantStock by forwarding
	 * execution to its own JDataRow
	 */
	public void revert()
	{
		this.myRow.revert();
	}

	/**
	 * Method cancel deletes a row still in creation, otherwise reverts it
	 */
	public final void cancel()
	{
		// A row never saved is only marked deleted. A row that is already loaded or virtually
		// saved goes back to its last snapshot.
		if (this.isInCreation()) //cancel is called on new row
			setDeleted();
		
		else
			revert();
	}
	/**
	 * Records the changes in the JDataRow of this instance but does not persist them
	 */
	public final void virtualSave() throws JDataUserException
	{
		// The check runs first, so a JDataUserException leaves the row still in creation and
		// without a new snapshot.
		readyToSave();
		// Once this flag is cleared, a later cancel() reverts to this snapshot instead of deleting
		// the row.
		myRow.setInCreation(false);
		this.myRow.snapShot();
	}
	//	END CONVENIENCE MEHTODS
	
	
	/**Getter for pdesc
	*/
	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}

	/**Setter for pdesc
	*/
	public final void setPdesc(String argPdesc)
	{
		myRow.setString("pdesc", argPdesc);
	}
	
	/**
	 *	Method isnullPdesc
	 */
	public final boolean isnullPdesc()
	{
		// Reads the raw column value because getInt, getshort and getString cannot report that a
		// column is null.
		if ( myRow.getColumnValue("pdesc") == null)
		{
			return true;
		}
		else
		return false;
	}
	/**Getter for picked
	*/
	public final int getPicked()
	{
		return myRow.getInt("picked");
	}

	/**Setter for picked
	*/
	public final void setPicked(int argPicked)
	{
		myRow.setInt("picked", argPicked);
	}
	/**Setter for picked
	*/
	public final void setPicked(Integer argPicked)
	{
		// The boxed overload is the only way to store null in picked.
		myRow.setInteger("picked", argPicked);
	}
	
	/**
	 *	Method isnullPicked
	 */
	public final boolean isnullPicked()
	{
		if ( myRow.getColumnValue("picked") == null)
		{
			return true;
		}
		else
		return false;
	}
	/**Getter for qty
	*/
	public final int getQty()
	{
		return myRow.getInt("qty");
	}

	/**Setter for qty
	*/
	public final void setQty(int argQty)
	{
		myRow.setInt("qty", argQty);
	}
	/**Setter for qty
	*/
	public final void setQty(Integer argQty)
	{
		myRow.setInteger("qty", argQty);
	}
	
	/**
	 *	Method isnullQty
	 */
	public final boolean isnullQty()
	{
		if ( myRow.getColumnValue("qty") == null)
		{
			return true;
		}
		else
		return false;
	}
	/**Getter for assetReg
	*/
	public final String getAssetReg()
	{
		return myRow.getString("asset_reg");
	}

	/**Setter for assetReg
	*/
	public final void setAssetReg(String argAssetReg)
	{
		myRow.setString("asset_reg", argAssetReg);
	}
	
	/**
	 *	Method isnullAssetReg
	 */
	public final boolean isnullAssetReg()
	{
		if ( myRow.getColumnValue("asset_reg") == null)
		{
			return true;
		}
		else
		return false;
	}
	/**Getter for location
	*/
	public final short getLocation()
	{
		return myRow.getshort("location");
	}

	/**Setter for location
	*/
	public final void setLocation(short argLocation)
	{
		myRow.setshort("location", argLocation);
	}
	/**Setter for location
	*/
	public final void setLocation(Short argLocation)
	{
		myRow.setShort("location", argLocation);
	}
	
	/**
	 *	Method isnullLocation
	 */
	public final boolean isnullLocation()
	{
		if ( myRow.getColumnValue("location") == null)
		{
			return true;
		}
		else
		return false;
	}


	/**
	 * Method that unravels its own internal JDataRow intimating whether or not it is in creation
	 */
	public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }


	/**
	 * Method that unravels its own internal JDataRow intimating whether or not it is persistent
	 */
	public boolean isPersistent()
    {
        return myRow.isPersistent();
    }


	/**
	 * Method readyToSave as an internal check before the save goes to the database.
	 * @exception JDataUserException
	 */
	private final void readyToSave() throws JDataUserException
	{




	}	
	
	/**
	 * Method save forwards execution to its own JDataRow after allowing the BO to do any internal housekeeping
	 * @exception JDataUserException
	 */
	public final void save() throws JDataUserException
	{
		// readyToSave is empty for now. It is kept before the write so that any checks added there
		// run before the row is saved.
		readyToSave();
		myRow.save();
		
	}
	
	/**
	 * Method toString forwards execution to its own JDataRow
	 */	
	public String toString()
	{
		return myRow.toString();
	}


	/** 
	 * Finder Method
     * Checks that a PSTOCK record exists in database for key values in the HashMap
	 *
	 * @param  Valid args for entity
	*/
	public static boolean isExistingOnPstock( java.util.HashMap args )
	{
		try
		{
			// Only a not-found result maps to false. Any other exception reaches the caller.
			PlantStock.findbyPK(args);
			return true;
		}
		catch(JDataNotFoundException e)
		{
			return false;
		}
	}



	// GETTER FOR PlantCost
	public final List getPlantCostList()
	{
		// Built from the relationships registered in the static block.
		return myRow.getRelations(ie.torletec.hire.PlantCost.class);
	}



	// GETTER FOR SingleItem
	public final List getSingleItemList()
	{
		return myRow.getRelations(ie.torletec.hire.SingleItem.class);
	}

}
