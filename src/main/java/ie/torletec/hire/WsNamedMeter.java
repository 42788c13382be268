package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;
import java.util.List;

/**
 * Business Object class for ws_named_meter.
 */
public class WsNamedMeter implements BusinessObject
{
	/**
	 * Rows are keyed on nsuk, the value findbyPK expects.
	 */
	private static EntityTable thisTable = new EntityTable("ws_named_meter", WsNamedMeter.class, new String[] {"nsuk"});

	private JDataRow myRow = null;


	/**
	 * Construct a blank entity instance 
	 */
	public WsNamedMeter()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Constructor for entity instance using the supplied row ( used when loading existing entity ).
	 */
	public WsNamedMeter(JDataRow row)
	{
		myRow = row;
	}

	private void initialise()
	{             
		//none for now
	}

	/**
	 * Loads and returns WsNamedMeter for supplied primary key
	 */
	@SuppressWarnings("unchecked")
	public static final WsNamedMeter findbyPK(Integer key)
	{
		return (WsNamedMeter)thisTable.loadbyPK(key);
	}

	/**
	 * Loads and returns WsNamedMeter for supplied HashMap and MappedStatement
	 */
	@SuppressWarnings("unchecked")
	public static WsNamedMeter findbyHashMap(HashMap key, String mappedstatement)
	{
		 return ( WsNamedMeter )thisTable.loadbyHashMap( key, mappedstatement );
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
	 * Accessor method for meter_name
	 */
	public final String getMeterName()
	{
		return myRow.getString("meter_name");
	}

	/**
	 * Accessor method for setting mandatory column
	 */
	public final void setMeterName(String meterName)
	{
		myRow.setString("meter_name", meterName);
	}

	/**
	 * Accessor method for nsuk
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	/**
	 * Accessor method for meter_type
	 */
	public final int getMeterType()
	{
		// Holds the nsuk of a ws_meter_type row, which getMeterTypeObject resolves.
		return myRow.getInt("meter_type");
	}

	/**
	 * Accessor method for setting mandatory column
	 */
	public final void setMeterType(int meterType)
	{
		myRow.setInt("meter_type", meterType);
	}

	/**
	 * Accessor method for reset_allowed
	 */
	public final boolean isResetAllowed()
	{
		// A mandatory column read as a plain boolean, with no NULL check offered.
		return myRow.getBoolean("reset_allowed");
	}

	/**
	 * Accessor method for setting mandatory column
	 */
	public final void setResetAllowed(boolean resetAllowed)
	{
		myRow.setBoolean("reset_allowed", resetAllowed);
	}

	/**
	 * End of Accessor Methods
	 */

	/**
	 * The named meters mapped to the job template (ws_job_template_to_ws_named_meter_map).
	 */
	public static List findByJobTemplate(int jobTemplateId)
	{
		final String msName = "ws_named_meter.FIND_BY_JOB_TEMPLATE";
		if (!ie.galrirel.JData.MappedStatement.isRegisteredMS(msName))
		{
			ie.galrirel.JData.MappedStatement.registerMS(msName,
				"select m.* from ws_named_meter m where m.nsuk in (select x.ws_named_meter_id from ws_job_template_to_ws_named_meter_map x where x.ws_job_template_id = :template) order by m.nsuk");
		}
		ie.galrirel.JData.MappedStatement ms = ie.galrirel.JData.MappedStatement.getRegisteredMS(msName);
		ms.setInt("template", jobTemplateId);
		return thisTable.buildListFromPS(ms.getPS());
	}

	/**
	 * The named meters mapped to the job template for one of its task templates.
	 */
	public static List findByJobTemplateAndTask(int jobTemplateId, Integer taskTemplateId)
	{
		if (taskTemplateId == null)
			return findByJobTemplate(jobTemplateId);
		final String msName = "ws_named_meter.FIND_BY_JOB_TEMPLATE_TASK";
		if (!ie.galrirel.JData.MappedStatement.isRegisteredMS(msName))
		{
			ie.galrirel.JData.MappedStatement.registerMS(msName,
				"select m.* from ws_named_meter m where m.nsuk in (select x.ws_named_meter_id from ws_job_template_to_ws_named_meter_map x where x.ws_job_template_id = :template and x.ws_task_id = :task) order by m.nsuk");
		}
		ie.galrirel.JData.MappedStatement ms = ie.galrirel.JData.MappedStatement.getRegisteredMS(msName);
		ms.setInt("template", jobTemplateId);
		ms.setInt("task", taskTemplateId.intValue());
		return thisTable.buildListFromPS(ms.getPS());
	}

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
	
	public static List listAllNamedMeters()
	{
		// Rows come through the mapped statement registered as ws_named_meter.SELECT_ALL, so its
		// SQL decides which rows are listed and in what order.
		return thisTable.buildList( null, "ws_named_meter.SELECT_ALL");
	}
	
	public WsMeterType getMeterTypeObject()
	{
		// Zero or a negative value means no type is linked, so null is returned without a database
		// lookup.
		if (getMeterType() <= 0)
		{
			return null;
		}
		// The id is boxed because findbyPK takes an Integer key.
		return WsMeterType.findbyPK( new Integer(getMeterType()) );
	}
}
