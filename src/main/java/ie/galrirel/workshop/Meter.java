package ie.galrirel.workshop;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.errLog;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * A named meter fitted to one single item (ws_meter: pdesc, cod, asset_reg, named_meter). It
 * keeps the last reading taken (last_read_value, last_read_date) and, for meters that may be
 * reset, the total of the readings before each reset (cumulative_value). The triggers of the
 * item, of its equipment type and of its category that use the meter are checked after each
 * reading.
 */
public class Meter extends DBTable
{
	/**
	 * The (trigger, meter) pairs: the item triggers fitted with the meter, and the equipment type
	 * and category triggers whose named meter the meter is, for active triggers only.
	 */
	private static final String TRIGGERS_OF_METER =
		"SELECT it.parent_trigger FROM ws_item_trigger it, ws_trigger t "
		+ "WHERE it.meter = ? AND t.nsuk = it.parent_trigger AND t.active <> 0 "
		+ "UNION SELECT pt.parent_trigger FROM ws_pdesc_trigger pt, ws_meter m, ws_trigger t "
		+ "WHERE m.nsuk = ? AND pt.pdesc = m.pdesc AND pt.asset_reg = m.asset_reg AND pt.named_meter = m.named_meter "
		+ "AND t.nsuk = pt.parent_trigger AND t.active <> 0 "
		+ "UNION SELECT ct.parent_trigger FROM ws_categ_trigger ct, ws_equipment_type et, ws_meter m, ws_trigger t "
		+ "WHERE m.nsuk = ? AND et.pdesc = m.pdesc AND et.asset_reg = m.asset_reg AND ct.category = et.equip_category "
		+ "AND ct.named_meter = m.named_meter AND t.nsuk = ct.parent_trigger AND t.active <> 0";

	public Meter()
	{
		super();
	}

	public Meter(HashMap keys) throws DCException
	{
		super(keys);
	}

	protected void setTableName()
	{
		tableName = "ws_meter";
	}

	/** The named meter this meter is, or null when it cannot be loaded. */
	public NamedMeter getNamedMeter()
	{
		HashMap keys = new HashMap();
		keys.put("nsuk", new Integer(getInt("named_meter")));
		try
		{
			return new NamedMeter(keys);
		}
		catch (DCException e)
		{
			return null;
		}
	}

	private MeterType getMeterType()
	{
		NamedMeter namedMeter = getNamedMeter();
		if (namedMeter == null)
			return null;
		HashMap keys = new HashMap();
		keys.put("nsuk", new Integer(namedMeter.getMeterType()));
		try
		{
			return new MeterType(keys);
		}
		catch (DCException e)
		{
			return null;
		}
	}

	/** True when the meter's type is a virtual (time) meter type. */
	public boolean isVirtual()
	{
		MeterType meterType = getMeterType();
		return meterType != null && meterType.isVirtual();
	}

	/** The meter units of the meter's type (for virtual meters 1 months, 2 weeks, 3 days, 4 hours). */
	public int getMeterTypeMeterUnit()
	{
		MeterType meterType = getMeterType();
		return meterType == null ? 0 : meterType.getUnit();
	}

	/** True when the named meter may be reset, so a reading may be lower than the last one. */
	public boolean isMeterResettable()
	{
		NamedMeter namedMeter = getNamedMeter();
		return namedMeter != null && namedMeter.resetAllowed();
	}

	/**
	 * Records a reading of the meter taken by the engineer (for the job when job is above 0), keeps
	 * it as the last reading and then checks the meter's triggers, which schedule their jobs when
	 * the equipment is present. A reading below the last one of a resettable meter adds the last
	 * one to the cumulative value.
	 */
	public void readMeter(boolean equipmentPresent, Double value, Integer engineer, int job)
	{
		double last = getColumn("last_read_value") == null ? 0 : getDouble("last_read_value");

		MeterReadings reading = new MeterReadings();
		reading.setInteger("plant_meter", getInt("nsuk"));
		reading.setDouble("value", value);
		reading.setInteger("read_by", engineer);
		reading.setString("pdesc", getString("pdesc"));
		reading.setString("cod", getString("cod"));
		reading.setString("asset_reg", getString("asset_reg"));
		if (job > 0)
			reading.setInteger("job", job);

		if (value.doubleValue() < last && isMeterResettable())
			setDouble("cumulative_value", getDouble("cumulative_value") + last);
		setDouble("last_read_value", value);
		setDate("last_read_date", DCSUtils.getDate());
		try
		{
			reading.insert();
			update();
		}
		catch (DCException e)
		{
			String msg = "Meter:readMeter (" + e.getOriginalDescription() + ")";
			System.out.println(msg);
			errLog.appendFile(msg);
			return;
		}

		Date now = new Date();
		List triggers = getTriggers();
		for (int i = 0; i < triggers.size(); i++)
			((Trigger) triggers.get(i)).checkTrigger(equipmentPresent, now);
	}

	/** The active triggers that use this meter, each set to this meter. */
	public List getTriggers()
	{
		List triggers = new Vector();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = ConnectDB.getConnection().prepareStatement(TRIGGERS_OF_METER);
			for (int i = 1; i <= 3; i++)
				ps.setInt(i, getInt("nsuk"));
			rs = ps.executeQuery();
			while (rs.next())
			{
				HashMap keys = new HashMap();
				keys.put("nsuk", new Integer(rs.getInt(1)));
				try
				{
					Trigger trigger = new Trigger(keys);
					trigger.setMeter(this);
					triggers.add(trigger);
				}
				catch (DCException e)
				{
					System.out.println("Meter:getTriggers (" + e.getOriginalDescription() + ")");
				}
			}
		}
		catch (SQLException e)
		{
			System.out.println("Meter:getTriggers (" + e.getMessage() + ")");
		}
		finally
		{
			EquipmentType.close(rs, ps);
		}
		return triggers;
	}

	/**
	 * After an every-time trigger has scheduled its job, moves the trigger's level for the meter on
	 * to the meter's reading plus the trigger's increment.
	 */
	public static void resetTrigger(int triggerNsuk, int meterNsuk)
	{
		HashMap keys = new HashMap();
		keys.put("nsuk", new Integer(triggerNsuk));
		try
		{
			new Trigger(keys).updateItemLevel(triggerNsuk, meterNsuk);
		}
		catch (DCException e)
		{
			String msg = "Meter:resetTrigger (" + e.getOriginalDescription() + ")";
			System.out.println(msg);
			errLog.appendFile(msg);
		}
	}

	/** True when a meter of any item is the named meter. */
	public static boolean namedMeterExists(int namedMeter)
	{
		boolean ret = false;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = ConnectDB.getConnection().prepareStatement("SELECT nsuk FROM ws_meter WHERE named_meter = ?");
			ps.setInt(1, namedMeter);
			rs = ps.executeQuery();
			ret = rs.next();
		}
		catch (SQLException e)
		{
			ret = false;
		}
		finally
		{
			EquipmentType.close(rs, ps);
		}
		return ret;
	}
}
