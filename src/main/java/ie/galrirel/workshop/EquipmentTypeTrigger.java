/*
 * Keeps a ws_pdesc_trigger row that ties an equipment description (pdesc plus asset_reg) and a
 * named meter to a parent Trigger. The key constructor loads the row and then loads the parent
 * Trigger by the stored parent_trigger key. insert and update write the parent first, so its nsuk
 * lands in parent_trigger. When the parent reports isMandatory, updateMeters spreads the named
 * meter to every matching single item, adding the meter and an ItemLevel where the item lacks it
 * and an EquipmentTypeMeter link for each equipment type.
 */
package ie.galrirel.workshop;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class EquipmentTypeTrigger extends DBTable
{
	int nsuk = 0;
	String pdesc = "";
	String asset_reg = "";
	/**
	 * Boxed because it is passed directly to setInteger and into the EquipmentTypeMeter key map in
	 * updateMeters.
	 */
	protected Integer named_meter = new Integer(0);
	int parentTriggerNsuk = 0;
	/**
	 * The key constructor replaces this with the loaded Trigger; objects built with the
	 * no-argument constructor keep this default until setParentTrigger is called.
	 */
	private Trigger parentTrigger = new Trigger("P");

	public EquipmentTypeTrigger()
	{
	}

	public EquipmentTypeTrigger( HashMap keys )
		throws DCException
	{
		super( keys );
		GetColumns();
		//set up the parent trigger
		HashMap map = new HashMap();
		// parentTriggerNsuk already holds the parent_trigger column from GetColumns, so this key
		// selects the parent row; a failed load is rethrown and the object is not built.
		map.put("nsuk", new Integer(parentTriggerNsuk));
		try
		{
			parentTrigger = new Trigger(map);
			parentTriggerNsuk = parentTrigger.getNsuk();
		}
		catch ( DCException e ) 
		{
			throw e;
		}
	}

	public void setTableName()
	{
		tableName = "ws_pdesc_trigger";
	}

	private void GetColumns()
	{
		nsuk = getInt("nsuk");
		pdesc = getString("pdesc");
		asset_reg = getString("asset_reg");
		named_meter = new Integer(getInt("named_meter"));
		parentTriggerNsuk = getInt("parent_trigger");
	}

	private void SetColumns()
	{
		setInteger("nsuk", nsuk);
		setString("pdesc", pdesc);
		setString("asset_reg", asset_reg);
		setInteger("named_meter", named_meter);
		setInteger("parent_trigger", parentTriggerNsuk);
	}

	public void setNsuk( int nsuk )
	{
		this.nsuk = nsuk;
	}

	public int getNsuk()
	{
		return nsuk;
	}

	public void setPDesc( String pdesc )
	{
		this.pdesc = pdesc;
	}

	public String getPDesc()
	{
		return pdesc;
	}

	public void setAssetReg( String asset_reg )
	{
		this.asset_reg = asset_reg;
	}

	public String getAssetReg()
	{
		return asset_reg;
	}

	public void setNamedMeter( Integer named_meter )
	{
		this.named_meter = named_meter;
	}

	public Integer getNamedMeter()
	{
		return named_meter;
	}

	public void setParentTriggerNsuk(int parentTriggerNsuk)
	{
		this.parentTriggerNsuk = parentTriggerNsuk;
	}

	public int getParentTriggerNsuk()
	{
		return parentTriggerNsuk;
	}

	public void setParentTrigger(Trigger parentTrigger)
	{
		this.parentTrigger = parentTrigger;
	}

	public Trigger getParentTrigger()
	{
		return parentTrigger;
	}	

	public void insert()
		throws DCException
	{
		try
		{
			//Insert the Parent Trigger
			parentTrigger.insert();
			// Copying the parent's nsuk before SetColumns is what fills parent_trigger in the new
			// row.
			parentTriggerNsuk = parentTrigger.getNsuk();

			//Insert the Equipment Type Trigger;
			SetColumns();
			super.insert();
			setNsuk( this.getSerial() );

			//If the trigger is mandatory execute the update meters code
			if(parentTrigger.isMandatory() == true)
				updateMeters();
		}
		catch ( DCException e ) 
		{
			throw e;
		}

	}

	public void update()
		throws DCException
	{
		try
		{
			//Update the Parent Trigger
			parentTrigger.update();
			SetColumns();
			super.update();
			// Running updateMeters again on update adds no duplicates: items that already have the
			// named meter are skipped, and an existing EquipmentTypeMeter link is loaded rather
			// than inserted.
			if(parentTrigger.isMandatory() == true)
				updateMeters();
		}
		catch ( DCException e ) 
		{
			throw e;
		}
	}

	public int delete()
	{	
		SetColumns();
		return super.delete();
	}

	public static boolean namedMeterExists( int namedMeter )
	{

		// Returns true only when the first matching row has nsuk above -1; a null result set or an
		// SQLException gives false.
		ResultSet rs = DCSUtils.getRecords( "SELECT * FROM ws_pdesc_trigger WHERE named_meter = " + namedMeter );

		boolean ret = false;

		if(rs != null)
		{
			try
			{
				rs.next();
				if(rs.getInt("nsuk") > -1)
				{
					ret = true;;
				}
			}
			catch (SQLException e) {;}
			DCSUtils.killResultSet(rs);
		}
		return ret;
	}

	public static boolean triggerExists( int parentTriggerNsuk )
	{

		// Same check as namedMeterExists, but true when some row points at the given parent
		// trigger nsuk.
		ResultSet rs = DCSUtils.getRecords( "SELECT * FROM ws_pdesc_trigger WHERE parent_trigger = " + parentTriggerNsuk );

		boolean ret = false;

		if(rs != null)
		{
			try
			{
				rs.next();
				if(rs.getInt("nsuk") > -1)
				{
					ret = true;;
				}
			}
			catch (SQLException e) {;}
			DCSUtils.killResultSet(rs);
		}
		return ret;
	}

	/**
	 * Walks every single joined to a ws_equipment_type row with this pdesc and asset_reg; quotes
	 * are doubled, so a pdesc of O'Brien is sent as 'O''Brien'. Each row yields the single's cod
	 * and the equipment type nsuk. A DCException from opening or changing an item stops the loop
	 * and propagates.
	 */
	private void updateMeters()
		throws DCException
	{
		//Create the select statement for the update, quotes in the values are doubled
		String select = "SELECT s.cod AS single, et.nsuk as equipType from singles s, ws_equipment_type et " +
						"WHERE et.pdesc = '" + pdesc.trim().replace("'", "''") + "' " +
						"AND et.asset_reg = '" + asset_reg.replace("'", "''") + "' " +
						"AND et.pdesc = s.pdesc " +
						"AND et.asset_reg = s.asset_reg";

		// A null result set skips the loop, and no meters are touched.
		ResultSet rs = DCSUtils.getRecords( select );
		
		WorkshopSingleItem wsm = null;
		String recCod = "";
		HashMap keys = null;
		int meterKey = 0;
		if(rs != null)
		{
			try
			{
				while(rs.next())
				{
					//Get the value of single
					recCod = rs.getString("single");
					int equipType = rs.getInt("equipType");

					//Open the single item
					try
					{
						keys = new HashMap();
						keys.put( "pdesc", pdesc.trim());
						keys.put( "asset_reg", asset_reg.trim() );
						keys.put( "cod", recCod.trim() );
						// The item is opened with trimmed pdesc, asset_reg and cod; if opening
						// fails, the exception is rethrown below and the walk ends.
						wsm = new WorkshopSingleItem( keys );
						//check if exists

						if(wsm.namedMeterExists(named_meter.intValue()) == false)
						{
							// addMeter returns the new meter's key, which the ItemLevel needs so
							// the level is tied to this meter and to the parent trigger.
							meterKey = wsm.addMeter(named_meter.intValue());
							//The item level is taken from the parent trigger
							ItemLevel il = new ItemLevel();
							il.setMeter(meterKey);
							il.setTrigger(parentTrigger.getNsuk());
							il.setLevel(parentTrigger.getLevel());
							il.insert();
						}
						//Insert this between the equipment type and the named meter
						HashMap m_ = new HashMap();
						EquipmentTypeMeter h = null;
						m_.put("equipment_type", new Integer(equipType));
						m_.put("named_meter", named_meter);
						try
						{
							// Any DCException while loading leaves h null, which is taken to mean
							// this equipment type and named meter are not linked yet.
							h = new EquipmentTypeMeter( m_ );
						}
						catch(DCException dce){}

						//if it could not be loaded then insert it
						if(h == null)
						{
							try
							{
								EquipmentTypeMeter etm = new EquipmentTypeMeter();
								etm.setEquipmentType(equipType);
								etm.setNamedMeter(named_meter.intValue());
								etm.insert();
							}
							catch(DCException de)
							{
								// A failed link insert is only printed, so the remaining singles
								// are still processed.
								System.out.println("Error: " + de.getOriginalDescription());
							}
						}
					}
					catch ( DCException e ) 
					{
						throw e;
					}
				}
			}
			catch (SQLException e)
			{
				// The SQLException is wrapped as a LOAD_ERROR DCException that names this method
				// and carries the driver's message.
				DCException ex = new DCException(DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText());
				ex.setMethodName("updateMeters");
				ex.setOriginalDescription(e.getMessage());
				throw ex;
			}
		}
		DCSUtils.killResultSet(rs);
	}
}
