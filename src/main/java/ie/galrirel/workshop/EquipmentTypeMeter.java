/*
 * Maps one ws_equip_typ_meter row that links an equipment type to a named meter, keyed by nsuk.
 * GetColumns copies the row loaded by the key constructor into plain fields, and SetColumns pushes
 * those fields back before each insert, update or delete. The static exists checks let callers
 * test for a link without loading an object.
 */
package ie.galrirel.workshop;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class EquipmentTypeMeter extends DBTable
{
	int nsuk = 0;
	int equipmentType = 0;
	int namedMeter = 0;

	public EquipmentTypeMeter()
	{
	}

	/**
	 * EquipmentTypeTrigger.updateMeters calls this with equipment_type and named_meter, and treats
	 * any DCException from it as meaning the link does not exist.
	 */
	protected EquipmentTypeMeter( HashMap keys )
		throws DCException
	{
		super( keys );
		GetColumns();
	}

	protected void setTableName()
	{
		tableName = "ws_equip_typ_meter";
	}

	private void GetColumns()
	{
		nsuk = getInt( "nsuk" );
		equipmentType = getInt( "equipment_type" );
		namedMeter = getInt( "named_meter" );
	}

	private void SetColumns()
	{
		setInteger( "nsuk", nsuk );
		setInteger( "equipment_type", equipmentType );
		setInteger( "named_meter", namedMeter );
	}

	public void setNsuk( int nsuk )
	{
		this.nsuk = nsuk;
	}

	public int getNsuk()
	{
		return nsuk;
	}

	public void setEquipmentType( int equipmentType )
	{
		this.equipmentType = equipmentType;
	}

	public int getEquipmentType()
	{
		return equipmentType;
	}

	public void setNamedMeter( int namedMeter )
	{
		this.namedMeter = namedMeter;
	}

	public int getNamedMeter()
	{
		return namedMeter;
	}

	public void insert()
		throws DCException
	{
		try
		{
			SetColumns();
			super.insert();
			// nsuk is read back from getSerial() only after the row is written, so this line must
			// stay after super.insert().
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

	public int delete()
	{	
		SetColumns();
		return super.delete();
	}

	/**
	 * Returns true only when the first returned row has nsuk above -1. A null result set or any
	 * SQLException leaves the answer false, and a non-null result set is released afterwards.
	 */
	public static boolean namedMeterExists( int namedMeter )
	{

		ResultSet rs = DCSUtils.getRecords( "SELECT * FROM ws_equip_typ_meter WHERE named_meter = " + namedMeter );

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
	 * Same test as namedMeterExists, but matching on equipment_type.
	 */
	public static boolean equipmentTypeExists( int equipmentType )
	{

		ResultSet rs = DCSUtils.getRecords( "SELECT * FROM ws_equip_typ_meter WHERE equipment_type = " + equipmentType );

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

}
