package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.SystemInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Business object over one row of the pavail table. Its key is the combination of stat, pdesc and
 * location.
 */
public class PlantAvailability implements BusinessObject
{
	private static EntityTable thisTable = null;
	private JDataRow myRow = null;
	
	private static final String  MS_GET_AVAILABLE_QTY        = "pavail.getAvailableQuantity";
	
	
	
	/**
	 * Runs once, when the class loads. Every instance shares this table definition and its
	 * composite key.
	 */
	static
	{
		String[] pks = {"stat", "pdesc", "location"};
		thisTable = new EntityTable("pavail", PlantAvailability.class, pks);
	}
	
	/**
	 * Creates a new entity in creation state
	 */
	public PlantAvailability()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * Creates from existing row
	 * @param dr JDataRow
	 */
	public PlantAvailability(JDataRow dr)
	{
		myRow = dr;
	}
	
	/**
	 * Hook for extra initialisation of a new entity
	 */
	private void initialise()
	{

	}



	// Static get methods 
	public static final PlantAvailability findbyPK(HashMap key)
	{
		// The map must hold all three key columns: stat, pdesc and location. isExistingOnPavail
		// relies on a missing row surfacing as JDataNotFoundException.
		return (PlantAvailability)thisTable.loadbyPK(key);
	}
	
	public static PlantAvailability findbyHashMap(HashMap key, String mappedstatement)
	{
		return (PlantAvailability)thisTable.loadbyHashMap(key,mappedstatement);
	}
	
	/**
	 * sets as deleted 
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	/**
	 * returns true if deleted in this layer
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
	/**
	 * Set the underlying datarow attached to this businessobject
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}
	

	/**
	 * get the underlying datarow attached to this businessobject
	 */
	public JDataRow getRow()
	{
		return myRow;
	}	

	/**
	 * get the underlying EntityTable
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}
	

	/**
	 * reverts back to database stored object
	 */
	public void revert()
	{
		 myRow.revert();
	}
	
	
	/**
	 * either deleted or reverted
	 */
	public final void cancel()
	{
		// A new, unsaved entity is discarded by marking it deleted. A loaded one has its values
		// restored from the stored row.
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 * Marks the row as no longer in creation and snapshots it without writing to the database
	 */

	public final void virtualSave() throws JDataUserException
	{

		// Runs the same checks as save. It then clears the creation flag and snapshots the row, so
		// a later revert returns to this state without touching the database.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();

	}
			

	/**
	 * Returns attribute stat of table column pavail.stat
 	 * The Plant Status
	 *
	 * @return short
	 */ 
	public final short getStat()
	{
		return myRow.getshort("stat");
	}

	/**
	 * Sets attribute stat of table column pavail.stat
	 *
	 * @param short
	 */ 
	public final void setStat(short i)
	{
		myRow.setshort("stat", i);
	}

	/**
	 * Sets attribute stat of table column pavail.stat
	 *
	 * @param Short (allows null)
	 */ 

	public final void setStat(Short i)
	{
		myRow.setShort("stat", i);
	}

	/**
	 * Does attribute stat represent a null value
	 *
	 * @return boolean
	 */ 
	public final boolean isnullStat()
	{
		if(myRow.getColumnValue("stat") == null)
		{
			return true;
		}
		return false;
	}
	

	/**
	 * Returns attribute pdesc of table column pavail.pdesc
	 * The Plant Asset Description
	 *
	 * @return String
	 */ 
	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}

	/**
	 * Sets attribute pdesc of table column pavail.pdesc
	 *
	 * @param String
	 */ 
	public final void setPdesc(String i)
	{
		myRow.setString("pdesc", i);
	}

	/**
	 * Does attribute pdesc represent a null value
	 *
	 * @return boolean
	 */ 
	public final boolean isnullPdesc()
	{
		if(myRow.getColumnValue("pdesc") == null)
		{
			return true;
		}
		return false;
	}
	

	/**
	 * Returns attribute qty of table column pavail.qty
	 * The Quantity of this plant
	 *
	 * @return int
	 */ 
	public final int getQty()
	{
		return myRow.getInt("qty");
	}

	/**
	 * Sets attribute qty of table column pavail.qty
	 *
	 * @param int
	 */ 
	public final void setQty(int i)
	{
		myRow.setInt("qty", i);
	}

	/**
	 * Sets attribute qty of table column pavail.qty
	 *
	 * @param Integer (allows null)
	 */ 

	public final void setQty(Integer i)
	{
		myRow.setInteger("qty", i);
	}

	/**
	 * Does attribute qty represent a null value
	 *
	 * @return boolean
	 */ 
	public final boolean isnullQty()
	{
		if(myRow.getColumnValue("qty") == null)
		{
			return true;
		}
		return false;
	}
	

	/**
	 * Returns attribute location of table column pavail.location
	 * The Owning Depot
	 *
	 * @return short
	 */ 
	public final short getLocation()
	{
		return myRow.getshort("location");
	}

	/**
	 * Sets attribute location of table column pavail.location
	 *
	 * @param short
	 */ 
	public final void setLocation(short i)
	{
		myRow.setshort("location", i);
	}

	/**
	 * Sets attribute location of table column pavail.location
	 *
	 * @param Short (allows null)
	 */ 

	public final void setLocation(Short i)
	{
		myRow.setShort("location", i);
	}

	/**
	 * Does attribute location represent a null value
	 *
	 * @return boolean
	 */ 
	public final boolean isnullLocation()
	{
		if(myRow.getColumnValue("location") == null)
		{
			return true;
		}
		return false;
	}
	

	/**
	 * Is this Entity in the process of being created
	 *
	 * @return boolean
	 */
	 public final boolean isInCreation()
	{

		return myRow.isInCreation();
	}

	/**
	 * Is this Entity persisted
	 *
	 * @return boolean
	 */
	 public boolean isPersistent() {
	 	return myRow.isPersistent();
	 }
	

	/**
	 * Validation before saving
	 */
	 	private final void readyToSave() throws JDataUserException
	{

	}

/*
	 * Saves the row. No user transaction wrapper.
	 */
	public final void save() throws JDataUserException
	{

		readyToSave();
		myRow.save();

	}
			
	/**
	 * Get the string version of this row
	 *
	 * @return String
	 */	
	public String toString()
	{
		return myRow.toString();
	}
/**
 * Returns true only when the primary-key lookup succeeds. Only JDataNotFoundException is turned
 * into false; any other failure propagates.
 */
public static boolean isExistingOnPavail(HashMap map)
	{
		try
		{
			findbyPK(map);
			return true;
		}
		catch(JDataNotFoundException jdnfe)
		{
			return false;
		}
	}
/**
 * Maps status codes 1 to 9 to display labels. Any other value, including 0 or a negative, yields
 * "Invalid Status".
 */
public static final String getStatusString(short stat)
	{
		String result = "Invalid Status";
		switch(stat)
		{
			case 1:
				result = "Available";
				break;
			case 2:
				result = "On Hire";
				break;
			case 3:
				result = "In Repair";
				break;
			case 4:
				result = "Collection";
				break;
			case 5:
				result = "Broken Down";
				break;	
				
			case 6:
				result = "Unavailable";
				break;
				
			case 7:
				result = "Sold";
				break;
			case 8:
				result = "In Transfer";
				break;
			case 9:
				result = "Mid Disposal";
				break;
				
			}			
		
		return result;
	}
/**
 * Sums qty over rows with this pdesc at the current depot whose stat is 1, which getStatusString
 * labels "Available".
 */
public static int getAvailableQuantity(String pdesc)
	{
		 // Registers the statement on first use under a fixed name. Later calls reuse it and only
		 // rebind the parameters.
		 if (!MappedStatement.isRegisteredMS(MS_GET_AVAILABLE_QTY))
	    {
			String sql = "Select sum(qty) from pavail where pdesc=:pdesc and location=:location and stat = 1";
			MappedStatement.registerMS(MS_GET_AVAILABLE_QTY, sql);
	    }
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_GET_AVAILABLE_QTY);
	    
	    ms.setString("pdesc", pdesc);
	    // The location comes from the current depot, so the same pdesc can give different totals
	    // at different depots.
	    ms.setShort("location", SystemInfo.getDepot().getCod()); 
	    
		ResultSet rs = Helper.executeQuery(ms);
		
		
		try
		{
			if (rs.next()) // if no data returned, must be no available
			{
			// SUM over no matching rows still returns one row, holding NULL. This maps that case
			// to 0.
			if (rs.getObject(1) == null) // if one row with null only
				return 0;
			
			return rs.getInt(1);
			}
			else
			return 0;
		}
		catch(SQLException exc)
		{
			// Wraps the checked SQLException so callers need not declare it.
			throw new JDataRuntimeException("Error finding available quantity of plant item",exc);
		}
		
	}

}
