/*
 * Holds one ws_item_level row: the level value that applies to a meter under a trigger, both
 * referenced by nsuk. The key constructor loads the row, and GetColumns copies it into fields.
 * insert and update push the fields back through SetColumns first, and insert then takes nsuk from
 * getSerial(). EquipmentTypeTrigger.updateMeters creates these with the parent trigger's level.
 */
package ie.galrirel.workshop;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.util.HashMap;

public class ItemLevel extends DBTable
{
	int nsuk = 0;
	int meter = 0;
	int trigger = 0;
	/**
	 * Read and written through getDouble and setDouble, so fractional levels are kept.
	 */
	double level = 0;

	public ItemLevel()
	{
	}

	public ItemLevel( HashMap keys )
		throws DCException
	{
		super( keys );
		GetColumns();
	}

	protected void setTableName()
	{
		tableName = "ws_item_level";
	}

	private void GetColumns()
	{
		nsuk = getInt( "nsuk" );
		meter = getInt("meter");
		trigger = getInt("trigger");
		level = getDouble("level");
	}

	private void SetColumns()
	{
		setInteger( "nsuk", nsuk );
		setInteger( "meter", meter);
		setInteger( "trigger", trigger);
		setDouble("level", level);
	}

	public void setNsuk( int nsuk )
	{
		this.nsuk = nsuk;
	}

	public int getNsuk()
	{
		return nsuk;
	}

	public void setMeter( int meter )
	{
		this.meter = meter;
	}

	public int getMeter()
	{
		return meter;
	}

	public void setTrigger( int trigger )
	{
		this.trigger = trigger;
	}

	public int getTrigger()
	{
		return trigger;
	}

	public void setLevel( double level )
	{
		this.level = level;
	}

	public double getLevel()
	{
		return level;
	}

	public void insert()
		throws DCException
	{
		try
		{
			SetColumns();
			super.insert();
			setNsuk( this.getSerial() );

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
			SetColumns();
			super.update();
		}
		catch ( DCException e ) 
		{
			throw e;
		}
	}
}
