package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;
import java.util.List;

/**
 * Business Object class for ws_meter_type.
 */
public class WsMeterType implements BusinessObject
{
	/**
	 * Rows are keyed on nsuk. WsNamedMeter.getMeterTypeObject looks rows up by that key through
	 * findbyPK.
	 */
	private static EntityTable thisTable = new EntityTable("ws_meter_type", WsMeterType.class, new String[] {"nsuk"});

	private JDataRow myRow = null;


	/**
	 * Construct a blank entity instance 
	 */
	public WsMeterType()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Constructor for entity instance using the supplied row ( used when loading existing entity ).
	 */
	public WsMeterType(JDataRow row)
	{
		myRow = row;
	}

	private void initialise()
	{             
		//none for now
	}

	/**
	 * Loads and returns WsMeterType for supplied primary key
	 */
	@SuppressWarnings("unchecked")
	public static final WsMeterType findbyPK(Integer key)
	{
		return (WsMeterType)thisTable.loadbyPK(key);
	}

	/**
	 * Loads and returns WsMeterType for supplied HashMap and MappedStatement
	 */
	@SuppressWarnings("unchecked")
	public static WsMeterType findbyHashMap(HashMap key, String mappedstatement)
	{
		 return ( WsMeterType )thisTable.loadbyHashMap( key, mappedstatement );
	}

	/**
	 * Marks this object for deletion at next save.
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	 * Removes the delete flag.
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * Gets the delete status
	 *
	 * @return Boolean delete status
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted(); 
	}

	/**
	 * Sets the JDataRow for this entity.
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/**
	 * Gets the JDataRow supporting this entity.
	 *
	 * @return returns the current JDataRow object
	 */
	public JDataRow getRow()
	{
		return myRow;
	}

	/**
	 * Get the current entity tables definition.  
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
	 * Persistence rollback()
	 */
	public void revert()
	{
		myRow.revert();
	}

	/**
	 * Dispose of a newly created (not persistent) entity.
	 * If an attempt is made to cancel() an existing persistent entity the row in the db
	 * will be unaffected but its JdataRow will be revert()'ed.
	 */
	public final void cancel()
	{
		// Only rows still in creation are flagged deleted. Loaded rows are reverted and the stored
		// row is left alone.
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
	 * Used by code that knows that it will make multiple saves on a newly created Entity.
	 * Marks the row as no longer in creation and takes a snapshot of it.
	 * Think of this method as a save() without the database hit.
	 *
	 * Users of this method have full responsibility for ensuring data store integrity.
	 */
	public final void virtualSave()
		throws JDataUserException
	{
		// Validation runs before the in-creation flag is cleared, so a failed check leaves the row
		// unchanged.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}


	/*
	 * Accessors for getting and setting all columns in table
	 */

	/**
	 * Accessor method for description
	 */
	public final String getDescription()
	{
		return myRow.getString("description");
	}

	/**
	 * Accessor method for setting mandatory column
	 */
	public final void setDescription(String description)
	{
		myRow.setString("description", description);
	}

	/**
	 * Accessor method for nsuk
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	/**
	 * Accessor method for meter_units
	 */
	public final int getMeterUnits()
	{
		// Holds the nsuk of a ws_meter_units row, which getMeterUnitsObject resolves.
		return myRow.getInt("meter_units");
	}

	/**
	 * Accessor method for setting mandatory column
	 */
	public final void setMeterUnits(int meterUnits)
	{
		myRow.setInt("meter_units", meterUnits);
	}

	/**
	 * End of Accessor Methods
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
	 * Validation hook called before saving.
	 */
	private final void readyToSave() throws JDataUserException 
	{
		/* none */          
	}

	/**
	 * Saves this entity to the database.
	 */
	public final void save()
		throws JDataUserException 
	{
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}
	
	public static List listAllMeterTypes()
	{
		// Rows come through the mapped statement registered as ws_meter_type.SELECT_ALL, so its
		// SQL decides which rows are listed and in what order.
		return thisTable.buildList(null, "ws_meter_type.SELECT_ALL");
	}
	
	public WsMeterUnits getMeterUnitsObject()
	{
		// Zero or a negative value means no units are linked, so null is returned without a
		// database lookup.
		if (getMeterUnits() <= 0)
		{
			return null;
		}
		// The id is boxed because findbyPK takes an Integer key.
		return WsMeterUnits.findbyPK( new Integer(getMeterUnits()) );
	}
	
	public static DCSComboBoxModel getMeterTypesCBM()
	{
		// The column named here must be the same one that getDescription reads.
		return Helper.buildCBM( listAllMeterTypes(), "description" );
	}
}
