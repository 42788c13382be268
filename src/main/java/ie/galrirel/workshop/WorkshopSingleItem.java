package ie.galrirel.workshop;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Vector;

/**
 * A single item of plant (singles: pdesc, cod, asset_reg, stat, serial_no …) as the workshop sees
 * it: with its meters (ws_meter) and the triggers that apply to it.
 */
public class WorkshopSingleItem extends DBTable
{
	public WorkshopSingleItem(HashMap keys) throws DCException
	{
		super(keys);
	}

	protected void setTableName()
	{
		tableName = "singles";
	}

	private PreparedStatement prepare(String sql) throws SQLException
	{
		PreparedStatement ps = ConnectDB.getConnection().prepareStatement(sql);
		ps.setString(1, EquipmentType.trim(getString("pdesc")));
		ps.setString(2, EquipmentType.trim(getString("cod")));
		ps.setString(3, EquipmentType.trim(getString("asset_reg")));
		return ps;
	}

	/** True when the item already has a meter that is the named meter. */
	public boolean namedMeterExists(int namedMeter)
	{
		boolean ret = false;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = prepare("SELECT nsuk FROM ws_meter WHERE pdesc = ? AND cod = ? AND asset_reg = ? AND named_meter = ?");
			ps.setInt(4, namedMeter);
			rs = ps.executeQuery();
			ret = rs.next();
		}
		catch (SQLException e)
		{
			System.out.println("WorkshopSingleItem:namedMeterExists (" + e.getMessage() + ")");
		}
		finally
		{
			EquipmentType.close(rs, ps);
		}
		return ret;
	}

	/** Fits the item with a meter that is the named meter, and gives the new meter's nsuk. */
	public int addMeter(int namedMeter) throws DCException
	{
		Meter meter = new Meter();
		meter.setInteger("nsuk", 0);
		meter.setInteger("named_meter", namedMeter);
		meter.setString("pdesc", getString("pdesc"));
		meter.setString("cod", getString("cod"));
		meter.setString("asset_reg", getString("asset_reg"));
		meter.insert();
		return meter.getSerial();
	}

	/** The item's meters with their last reading; shadow column 0 is the meter nsuk. */
	public DCSTableModel getLastReadMeterTM()
	{
		DCSTableModel tm = new DCSTableModel(new String[] {"Meter Name", "Meter Type", "Units", "Last Read", "Level"},
				new Class[] {String.class, String.class, String.class, String.class, Float.class},
				new String[] {"nsuk"}, new Class[] {Integer.class});
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = prepare("SELECT m.nsuk, nm.meter_name, mt.description AS type_desc, mu.description AS units_desc, "
					+ "m.last_read_date, m.last_read_value, m.cumulative_value FROM ws_meter m "
					+ "LEFT JOIN ws_named_meter nm ON nm.nsuk = m.named_meter "
					+ "LEFT JOIN ws_meter_type mt ON mt.nsuk = nm.meter_type "
					+ "LEFT JOIN ws_meter_units mu ON mu.nsuk = mt.meter_units "
					+ "WHERE m.pdesc = ? AND m.cod = ? AND m.asset_reg = ? ORDER BY nm.meter_name");
			rs = ps.executeQuery();
			while (rs.next())
			{
				String lastRead = rs.getDate("last_read_date") == null ? "" : format.format(rs.getDate("last_read_date"));
				tm.addDataRow(new Object[] {EquipmentType.trim(rs.getString("meter_name")), EquipmentType.trim(rs.getString("type_desc")),
						EquipmentType.trim(rs.getString("units_desc")), lastRead, new Float(rs.getFloat("last_read_value"))},
						new Object[] {new Integer(rs.getInt("nsuk"))});
			}
		}
		catch (SQLException e)
		{
			System.out.println("WorkshopSingleItem:getLastReadMeterTM (" + e.getMessage() + ")");
		}
		finally
		{
			EquipmentType.close(rs, ps);
		}
		return tm;
	}

	/**
	 * The triggers of the item, of its equipment type and of its category. Shadow column 0 is the
	 * nsuk of the ws_item_trigger, ws_pdesc_trigger or ws_categ_trigger row, and shadow column 1
	 * is true for the item's own triggers, the ones edited from the item.
	 */
	public DCSTableModel getTriggersTM()
	{
		DCSTableModel tm = EquipmentType.newTriggersTM(new String[] {"nsuk", "item"}, new Class[] {Integer.class, Boolean.class});
		String sql = EquipmentType.TRIGGER_COLUMNS + "it.nsuk, 1 AS item "
				+ "FROM ws_item_trigger it JOIN ws_trigger t ON t.nsuk = it.parent_trigger "
				+ "LEFT JOIN ws_meter m ON m.nsuk = it.meter " + EquipmentType.TRIGGER_JOINS.replace("%NM%", "m.named_meter")
				+ "WHERE it.pdesc = ? AND it.cod = ? AND it.asset_reg = ? "
				+ "UNION ALL " + EquipmentType.TRIGGER_COLUMNS + "pt.nsuk, 0 AS item "
				+ "FROM ws_pdesc_trigger pt JOIN ws_trigger t ON t.nsuk = pt.parent_trigger "
				+ EquipmentType.TRIGGER_JOINS.replace("%NM%", "pt.named_meter")
				+ "WHERE pt.pdesc = ? AND pt.asset_reg = ? "
				+ "UNION ALL " + EquipmentType.TRIGGER_COLUMNS + "ct.nsuk, 0 AS item "
				+ "FROM ws_categ_trigger ct JOIN ws_trigger t ON t.nsuk = ct.parent_trigger "
				+ "JOIN ws_equipment_type et ON et.equip_category = ct.category "
				+ EquipmentType.TRIGGER_JOINS.replace("%NM%", "ct.named_meter")
				+ "WHERE et.pdesc = ? AND et.asset_reg = ?";
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = prepare(sql);
			ps.setString(4, EquipmentType.trim(getString("pdesc")));
			ps.setString(5, EquipmentType.trim(getString("asset_reg")));
			ps.setString(6, EquipmentType.trim(getString("pdesc")));
			ps.setString(7, EquipmentType.trim(getString("asset_reg")));
			rs = ps.executeQuery();
			while (rs.next())
				tm.addDataRow(EquipmentType.triggerRow(rs),
						new Object[] {new Integer(rs.getInt("nsuk")), Boolean.valueOf(rs.getInt("item") == 1)});
		}
		catch (SQLException e)
		{
			System.out.println("WorkshopSingleItem:getTriggersTM (" + e.getMessage() + ")");
		}
		finally
		{
			EquipmentType.close(rs, ps);
		}
		return tm;
	}

	/** The item's meters by name, each with its meter nsuk as the shadow. */
	public DCSComboBoxModel getMeterNamesCBM()
	{
		Vector names = new Vector();
		HashMap keys = new HashMap();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = prepare("SELECT m.nsuk, nm.meter_name FROM ws_meter m LEFT JOIN ws_named_meter nm ON nm.nsuk = m.named_meter "
					+ "WHERE m.pdesc = ? AND m.cod = ? AND m.asset_reg = ? ORDER BY nm.meter_name");
			rs = ps.executeQuery();
			for (int i = 0; rs.next(); i++)
			{
				names.add(i, EquipmentType.trim(rs.getString(2)));
				keys.put(new Integer(i), new Integer(rs.getInt(1)));
			}
		}
		catch (SQLException e)
		{
			System.out.println("WorkshopSingleItem:getMeterNamesCBM (" + e.getMessage() + ")");
		}
		finally
		{
			EquipmentType.close(rs, ps);
		}
		return new DCSComboBoxModel(names, keys);
	}
}
