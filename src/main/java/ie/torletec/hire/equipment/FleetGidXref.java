package ie.torletec.hire.equipment;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Business object over one row of the fleet_gid_xref table, keyed by nsuk.
 */
public class FleetGidXref implements BusinessObject
{
	private static EntityTable thisTable = null;
	private JDataRow myRow = null;

	
	/**
	 * The table definition is built once per class load and shared by every instance.
	 */
	static
	{
		String[] pks =
		{ "nsuk"};
		thisTable = new ie.galrirel.JData.EntityTable("fleet_gid_xref", ie.torletec.hire.equipment.FleetGidXref.class, pks);
	}
	
	
	/**
	 * A new object starts in creation, so cancel() flags it deleted instead of reverting it.
	 */
	public FleetGidXref()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps an existing row without changing its creation flag.
	 */
	public FleetGidXref(JDataRow dr)
	{
		this.myRow = dr;
	}

	private void initialise()
	{
	}
	
	
	/**
	 * findbyPK: Returns the unique row using primary key for the table (nsuk)
	 * 
	 * @param key
	 *            nsuk of the row
	 */
	public static final FleetGidXref findbyPK(Integer key)
	{
		return (FleetGidXref) FleetGidXref.thisTable.loadbyPK(key);
	}

	/**
	 * findbyHashMap: Returns a FleetGidXref object based on the supplied HashMap
	 * 
	 * @param key
	 *            the column values to look up
	 * @param mappedstatement
	 *            the mapped statement name to get the required row
	 */
	public static FleetGidXref findbyHashMap(HashMap key, String mappedstatement)
	{
		return (FleetGidXref) FleetGidXref.thisTable.loadbyHashMap(key, mappedstatement);
	}

	/**
	 * Sets the deleted status of the object and underlying dataRow to true
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	 * Undoes the deletion of the object by resetting the deleted flag of the underlying row.
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * @return boolean - true if this object has be flagged as deleted.
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/**
	 * Sets the underlying JDataRow
	 * <p>
	 * 
	 * @param row
	 *            The underlying JDataRow for this object.
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/**
	 * Gets the underlying JDataRow
	 * <p>
	 * 
	 * @return JDataRow
	 */
	public JDataRow getRow()
	{
		return myRow;
	}

	/**
	 * Provides access to the EntityTable of this object.
	 * 
	 * @return EntityTable The refernce to the EntityTable that links to the table in the database.
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}

	public boolean equals(Object o)
	{
		// Equality is delegated to the underlying row, with the argument passed unchanged.
		return myRow.equals(o);
	}

	/**
	 * Reverts any changes and resets this to its database state
	 */
	public void revert()
	{
		myRow.revert();
	}

	/*
	 * Cancels the changes: a row still in creation is flagged as deleted, otherwise it is reverted.
	 */
	public final void cancel()
	{
		// Only rows still in creation are deleted. Rows already saved, or virtually saved, are
		// reverted.
		if (isInCreation() == true)
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	/**
	 * virtualSave: simulates the save of the object but does not commit change to database
	 * 
	 * @exception JDataUserException
	 *                thrown if the field valuse are incomplete.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// Clearing the creation flag means a later cancel() reverts rather than deletes, even
		// though nothing has been written to the database.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/**
	 * @return int gi_detail
	 */
	public final int getGiDetail()
	{
		return myRow.getInt("gi_detail");
	}

	/**
	 * @param giDetail the gi_detail to set
	 */
	public final void setGiDetail(int giDetail)
	{
		myRow.setInt("gi_detail", giDetail);
	}
	
	/**
	 * @return int pcost
	 */
	public final int getPcost()
	{
		return myRow.getInt("pcost");
	}

	/**
	 * @param pcost the pcost to set
	 */
	public final void setPcost(int pcost)
	{
		myRow.setInt("pcost", pcost);
	}
	
	/**
	 * @return int pt_serial
	 */
	public final int getPtSerial()
	{
		return myRow.getInt("pt_serial");
	}

	/**
	 * @param ptSerial the pt_serial to set
	 */
	public final void setPtSerial(int ptSerial)
	{
		myRow.setInt("pt_serial", ptSerial);
	}
	
	/**
	 * @param ptSerial the pt_serial to set
	 */
	public final void setPtSerial(Integer ptSerial)
	{
		// Unlike the int overload, this one can carry a null, which isnullPtSerial() then reports.
		myRow.setInteger("pt_serial", ptSerial);
	}
	
	/**
	 * Test if the field is Null. Short cut to return if(XX==null)
	 * <p>
	 * 
	 * @return boolean - true if the field is null false if it is not.
	 */
	public final boolean isnullPtSerial()
	{
		if(myRow.getColumnValue("pt_serial")==null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * @return int nsuk
	 */
	public final int getNsuk()
	{
		// There is no setter: nsuk is the primary key.
		return myRow.getInt("nsuk");
	}

	/**
	 * @return BigDecimal quantity
	 */
	public final BigDecimal getQuantity()
	{
		return myRow.getBigDecimal("quantity");
	}

	/**
	 * @param quantity the quantity to set
	 */
	public final void setQuantity(BigDecimal quantity)
	{
		myRow.setBigDecimal("quantity", quantity);
	}
	
	/**
	 * @return boolean inCreation
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 * readyToSave: validation hook run before saving; currently performs no checks.
	 * 
	 * @exception JDataUserException
	 *                Thrown incase of incomplete data in the bean
	 */
	private final void readyToSave() throws JDataUserException
	{
	}

	/**
	 * Save the object to the database/ Object mapping Layer
	 * <p>
	 * 
	 * @throws JDataUserException
	 *             if not ready for saving. The message is contained in the JDataUserException.
	 */
	public final void save() throws JDataUserException
	{
		// Validation runs first, so a JDataUserException stops the write.
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}
}
