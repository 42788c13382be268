package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;
import java.util.List;

/**
 * Plant Stock BusinessObject Class
 */
public class PlantStock implements BusinessObject
{
	
	/** Default instance of this classes EntityTable Object */
	private static EntityTable thisTable;
	/* STATIC CONSTRUCTOR */
	static
	{
		/* Define Primary Key for this EntityTable */
		String[] pks =
			{
				"pdesc", "asset_reg", "location" };
		/**
		 * Construct EntityTable Object
		 * - name = SINGULAR Name of obejcts in this table.
		 * - busClass = Class that implements BusinessObject Interface
		 * - Primary Key
		 */
		thisTable = new EntityTable("pstock", PlantStock.class, pks);

		/* Build a HashMap of relationship to this Table */
		HashMap foreignKey = new HashMap();
		// Only pdesc and asset_reg link to related tables; location is left out, so related rows
		// match across every location.
		foreignKey.put("pdesc", "pdesc");
		foreignKey.put("asset_reg", "asset_reg");
		/**
		 * Add Relationships to other Tables
		 * - class = name of class to add relationship to
		 * - key = HashMap containing Key columns in format
		 * (Child Col -> Parent Col)
		 * - order = HSQL Order By Clause
		 */
		thisTable.addRelationship(SingleItem.class, foreignKey, null);
		thisTable.addRelationship(PlantCost.class, foreignKey, null);
		// Linking pstock to itself on the same two columns relates this row to the stock rows for
		// the same item at any location.
		thisTable.addRelationship(PlantStock.class, foreignKey, null);

	}

	/**
	 * This JDataRow
	 */
	private JDataRow myRow = null;

	/**
	 * Construct PlantStock Object for new Instance
	 */
	public PlantStock()
	{
		myRow = new JDataRow(thisTable);

		// While this flag is set, cancel() deletes the object rather than reverting it;
		// virtualSave() clears the flag.
		myRow.setInCreation(true);
		
		initialise();

	}

	/**
	 * Construct PlantStock Object Using Passed in JDataRow.
	 */
	public PlantStock(JDataRow dr)
	{
		// The in-creation flag is not set here, so the object takes its state from the passed row
		// as it stands.
		myRow = dr;
	}

	/**
	 * Hook for work on new instance creation.
	 */
	private void initialise()
	{
	}

	/**
	 * Find Database rows with Primary Key fields
	 * @param HashMap: key PK, value PK value
	 * @return PlantStock instance
	 */
	public static final PlantStock findbyPK(HashMap key)
	{
		// The key should carry all three primary key columns: pdesc, asset_reg and location. A
		// missing row surfaces as JDataNotFoundException, which isExistingOnPstock relies on.
		return (PlantStock) thisTable.loadbyPK(key);
	}
	
	/**
	 * Find Database rows with HashMap of Columns / Values
	 * @param HashMap: key Columns, Value Values
	 * @param String of mapped statement to query
	 * @return PlantStock isntance
	 */
	public static PlantStock findbyHashMap(HashMap key, String mappedstatement)
	{
		
			return (PlantStock) thisTable.loadbyHashMap(key, mappedstatement);
	}
		

	/**
	 * Set PlantStock Object for Deletion
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();

	}

	/**
	 * Roll Back delete flag
	 */
	public final void unDelete()
	{
		myRow.unDelete();

	}

	/**
	 * Is PlantStock Row set for Deletion
	 * 
	 * @return boolean
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	/**
	 * Set the JDataRow used by this class.
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/**
	 * Used to get the JDataRow
	 */
	public JDataRow getRow()
	{
		return myRow;
	}

	/**
	 * Used to get the EntityTable
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	
	/**
	 * Is this equal to another object.
	 * @param o the Object to compare with
	 * @return true if equal, false if not
	 */
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}
	
	/**
	 * Cancel any changes made to current row
	 */
	public void revert()
	{
		myRow.revert();
	}

	/**
	 * Cancel Object
	 */
	public final void cancel()
	{
		// A new object has no saved state to go back to, so it is flagged for deletion; an
		// existing one returns to its saved values.
		if (this.isInCreation())
		{
			/* If new Obj -> Delete */
			this.setDeleted();
		}
		else
		{
			/* If Existing Obj revert */
			this.revert();
		}
	}
	
	/**
	 * Virtual Save - Set Object Status to Saved
	 * @throws JDataUserException
	 */
	public final void virtualSave()
		throws JDataUserException
	{
		// Validation runs first, so a JDataUserException leaves the row still in creation and with
		// no new snapshot. Nothing is written to the database here.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/** getPdesc 
	 * @return String -  */
	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}
	/** setPdesc
	 * @param String -  */
	public final void setPdesc(String value)
	{
		myRow.setString("pdesc", value);
	}	
	/** isNullPdesc - Does column Pdesc have a null value
	 * @return boolean true if value is null */
	public final boolean isnullPdesc()
	{
		if (myRow.getColumnValue("pdesc") == null)
		{
			return true;
		}
		return false;
	}
	/** getPicked 
	 * @return int -  */
	public final int getPicked()
	{
		return myRow.getInt("picked");
	}
	/** setPicked
	 * @param int -  */
	public final void setPicked(int value)
	{
		myRow.setInt("picked", value);
	}
	/** setPicked
	 * @param Integer -  */
	public final void setPicked(Integer value)
	{
		myRow.setInteger("picked", value);
	}	
	/** isNullPicked - Does column Picked have a null value
	 * @return boolean true if value is null */
	public final boolean isnullPicked()
	{
		if (myRow.getColumnValue("picked") == null)
		{
			return true;
		}
		return false;
	}
	/** getQty 
	 * @return int -  */
	public final int getQty()
	{
		return myRow.getInt("qty");
	}
	/** setQty
	 * @param int -  */
	public final void setQty(int value)
	{
		myRow.setInt("qty", value);
	}
	/** setQty
	 * @param Integer -  */
	public final void setQty(Integer value)
	{
		myRow.setInteger("qty", value);
	}	
	/** isNullQty - Does column Qty have a null value
	 * @return boolean true if value is null */
	public final boolean isnullQty()
	{
		if (myRow.getColumnValue("qty") == null)
		{
			return true;
		}
		return false;
	}
	/** getAssetReg 
	 * @return String -  */
	public final String getAssetReg()
	{
		return myRow.getString("asset_reg");
	}
	/** setAssetReg
	 * @param String -  */
	public final void setAssetReg(String value)
	{
		myRow.setString("asset_reg", value);
	}	
	/** isNullAssetReg - Does column AssetReg have a null value
	 * @return boolean true if value is null */
	public final boolean isnullAssetReg()
	{
		if (myRow.getColumnValue("asset_reg") == null)
		{
			return true;
		}
		return false;
	}
	/** getLocation 
	 * @return short -  */
	public final short getLocation()
	{
		// Location is a short column; the Short overload below is the one that can store null.
		return myRow.getshort("location");
	}
	/** setLocation
	 * @param short -  */
	public final void setLocation(short value)
	{
		myRow.setshort("location", value);
	}
	/** setLocation
	 * @param Short -  */
	public final void setLocation(Short value)
	{
		myRow.setShort("location", value);
	}	
	/** isNullLocation - Does column Location have a null value
	 * @return boolean true if value is null */
	public final boolean isnullLocation()
	{
		if (myRow.getColumnValue("location") == null)
		{
			return true;
		}
		return false;
	}
	/** is this Object in creation
	 * @return true if in creation, false if edit 
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/** is this Object persistent
	 * @return true if in persisted in database
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/** Is Current Data Valid
	 * @throws JDataUserException
	 */
	private final void readyToSave()
		throws JDataUserException
	{
	}

	/**
	 * Save this PlantStock Object
	 */
	public final void save()
		throws JDataUserException
	{
		// Validation comes before the write, so a row failing readyToSave never reaches the
		// database.
		readyToSave();

		myRow.save();
	}

	/**
	 * Return String representation.
	 */
	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * Utility method to return if record exists for this key in 
	 * pstock table.  Returns true if exists, false if not exists
	 * 
	 * @param map
	 * @return
	 */
	public static boolean isExistingOnPstock(HashMap map) 
	{
		
		try {	
		
			// Existence is tested by whether the lookup throws; exceptions other than
			// JDataNotFoundException still reach the caller.
			findbyPK(map);
		} 
		catch (JDataNotFoundException jdnfe) 
		{		
			return false;
		}
		
		return true;
	}

	/**
	 * Get PlantCost List
	 * @return List contatining PlantCost Objects.
	 */
	public final List getPlantCostList()
	{
		return myRow.getRelations(PlantCost.class);
	}

	/**
	 * Get SingleItem List
	 * @return List contatining SingleItem Objects.
	 */
	public final List getSingleItemList()
	{
		return myRow.getRelations(SingleItem.class);
	}
}
