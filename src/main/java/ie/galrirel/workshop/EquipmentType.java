/*
 * Wraps one ws_equipment_type row through DBTable and builds the table models its screens show,
 * each from one prepared query over the related tables. Each query method binds its keys and adds
 * one model row per result row. On SQLException it prints the message and returns the rows added
 * so far, and in every case it closes the result set and statement in finally. The trigger helpers
 * are package-wide and shared with EquipmentCategory. A caller appends its own link-table nsuk to
 * TRIGGER_COLUMNS, substitutes its meter column for %NM% in TRIGGER_JOINS and passes each row to
 * triggerRow, so both screens show the same seven columns.
 */
package ie.galrirel.workshop;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * The workshop's record of a plant code (ws_equipment_type), keyed by pdesc and asset_reg, with
 * its category (equip_category). Job templates (ws_job_template.equipment), standard meters
 * (ws_equip_typ_meter) and equipment type triggers (ws_pdesc_trigger) belong to it.
 */
public class EquipmentType extends DBTable
{
	public EquipmentType(HashMap keys) throws DCException
	{
		super(keys);
	}

	protected void setTableName()
	{
		tableName = "ws_equipment_type";
	}

	/** The description of this type's category, or "" when it has none. */
	public String getEquipCategoryDescription()
	{
		// A null category column means the type is uncategorised, so no category lookup is made.
		if (getColumn("equip_category") == null)
			return "";
		HashMap keys = new HashMap();
		keys.put("nsuk", new Integer(getInt("equip_category")));
		try
		{
			// Loads the category by its nsuk; if that load fails, the description falls back to
			// "".
			String desc = new EquipmentCategory(keys).getString("description");
			return desc == null ? "" : desc;
		}
		catch (DCException e)
		{
			return "";
		}
	}

	/**
	 * The equipment type triggers of this plant code, with the ws_pdesc_trigger nsuk as shadow
	 * column 0.
	 */
	public DCSTableModel getTriggersTM()
	{
		DCSTableModel tm = newTriggersTM(new String[] {"nsuk"}, new Class[] {Integer.class});
		// TRIGGER_COLUMNS ends in a comma, so pt.nsuk becomes the last column. It is the only
		// selected column named nsuk, which is why the loop can read it by that label. The meter
		// joined is the one named on the link row.
		String sql = TRIGGER_COLUMNS
				+ "pt.nsuk FROM ws_pdesc_trigger pt JOIN ws_trigger t ON t.nsuk = pt.parent_trigger " + TRIGGER_JOINS.replace("%NM%", "pt.named_meter")
				+ "WHERE pt.pdesc = ? AND pt.asset_reg = ? ORDER BY pt.nsuk";
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = ConnectDB.getConnection().prepareStatement(sql);
			// Keys are bound trimmed; a null key is bound as "".
			ps.setString(1, trim(getString("pdesc")));
			ps.setString(2, trim(getString("asset_reg")));
			rs = ps.executeQuery();
			while (rs.next())
				tm.addDataRow(triggerRow(rs), new Object[] {new Integer(rs.getInt("nsuk"))});
		}
		catch (SQLException e)
		{
			System.out.println("EquipmentType:getTriggersTM (" + e.getMessage() + ")");
		}
		finally
		{
			close(rs, ps);
		}
		return tm;
	}

	/** Removes the link between this type and the named meter. */
	public void dropStandardMeter(Integer namedMeter)
	{
		HashMap keys = new HashMap();
		// The link row is found by this type's nsuk and the meter; if loading it fails, the error
		// is printed and delete is never called.
		keys.put("equipment_type", new Integer(getInt("nsuk")));
		keys.put("named_meter", namedMeter);
		try
		{
			new EquipmentTypeMeter(keys).delete();
		}
		catch (DCException e)
		{
			System.out.println("EquipmentType:dropStandardMeter (" + e.getOriginalDescription() + ")");
		}
	}

	/** The job templates of the type, by job type description; shadow column 1 is the template nsuk. */
	public static DCSTableModel getTemplatesTM(EquipmentType equipmentType)
	{
		// One visible column; the job type nsuk rides along as shadow column 0.
		DCSTableModel tm = new DCSTableModel(new String[] {"Job Description"}, new Class[] {String.class},
				new String[] {"job_type", "nsuk"}, new Class[] {Integer.class, Integer.class});
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			// The LEFT JOIN keeps templates without a matching job type; their description shows
			// as "".
			ps = ConnectDB.getConnection().prepareStatement(
					"SELECT jt.description, t.job_type, t.nsuk FROM ws_job_template t LEFT JOIN ws_job_type jt ON jt.nsuk = t.job_type "
					+ "WHERE t.equipment = ? ORDER BY jt.description");
			ps.setInt(1, equipmentType.getInt("nsuk"));
			rs = ps.executeQuery();
			while (rs.next())
				tm.addDataRow(new Object[] {trim(rs.getString(1))},
						new Object[] {new Integer(rs.getInt(2)), new Integer(rs.getInt(3))});
		}
		catch (SQLException e)
		{
			System.out.println("EquipmentType:getTemplatesTM (" + e.getMessage() + ")");
		}
		finally
		{
			close(rs, ps);
		}
		return tm;
	}

	/** The standard meters of the type; shadow column 0 is the named meter nsuk. */
	public static DCSTableModel getNamedMetersTM(EquipmentType equipmentType)
	{
		DCSTableModel tm = new DCSTableModel(new String[] {"Meter Name", "Type", "Units"},
				new Class[] {String.class, String.class, String.class}, new String[] {"named_meter"}, new Class[] {Integer.class});
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			// The inner join drops links whose named meter row is missing, while a meter without a
			// type or units still appears with those cells set to "".
			ps = ConnectDB.getConnection().prepareStatement(
					"SELECT nm.nsuk, nm.meter_name, mt.description, mu.description FROM ws_equip_typ_meter em "
					+ "JOIN ws_named_meter nm ON nm.nsuk = em.named_meter "
					+ "LEFT JOIN ws_meter_type mt ON mt.nsuk = nm.meter_type "
					+ "LEFT JOIN ws_meter_units mu ON mu.nsuk = mt.meter_units "
					+ "WHERE em.equipment_type = ? ORDER BY nm.meter_name");
			ps.setInt(1, equipmentType.getInt("nsuk"));
			rs = ps.executeQuery();
			while (rs.next())
				tm.addDataRow(new Object[] {trim(rs.getString(2)), trim(rs.getString(3)), trim(rs.getString(4))},
						new Object[] {new Integer(rs.getInt(1))});
		}
		catch (SQLException e)
		{
			System.out.println("EquipmentType:getNamedMetersTM (" + e.getMessage() + ")");
		}
		finally
		{
			close(rs, ps);
		}
		return tm;
	}

	// ------------------------------------------------------------ trigger lists

	/** The trigger columns the equipment and item screens show, read by triggerRow. */
	static final String TRIGGER_COLUMNS = "SELECT jt.description AS job_desc, ev.description AS event_desc, "
			+ "nm.meter_name, t.trigger_type, t.trigger_level, mu.description AS units_desc, t.mandatory, ";

	/** Joins from the trigger t and the named meter column %NM% to the names shown. */
	static final String TRIGGER_JOINS = "LEFT JOIN ws_job_type jt ON jt.nsuk = t.job_type "
			+ "LEFT JOIN ws_event ev ON ev.nsuk = t.event "
			+ "LEFT JOIN ws_named_meter nm ON nm.nsuk = %NM% "
			+ "LEFT JOIN ws_meter_type mt ON mt.nsuk = nm.meter_type "
			+ "LEFT JOIN ws_meter_units mu ON mu.nsuk = mt.meter_units ";

	/**
	 * Seven display columns, in the order triggerRow returns them; the caller supplies the shadow
	 * columns for its own link table.
	 */
	static DCSTableModel newTriggersTM(String[] shadowNames, Class[] shadowClasses)
	{
		return new DCSTableModel(
				new String[] {"Schedule Job", "On Event", "Using Meter", "Trigger Type", "Trigger Level", "Units", "Mandatory"},
				new Class[] {String.class, String.class, String.class, String.class, Integer.class, String.class, Boolean.class},
				shadowNames, shadowClasses);
	}

	/**
	 * Reads by the labels in TRIGGER_COLUMNS, so it works for any query built from them.
	 */
	static Object[] triggerRow(ResultSet rs) throws SQLException
	{
		String type = trim(rs.getString("trigger_type"));
		// Known trigger type codes become screen names; any other value is shown trimmed, as
		// stored.
		if (Trigger.TRIGGER_TYPE_CATEGORY.equals(type))
			type = "Equip. Category";
		else if (Trigger.TRIGGER_TYPE_PDESC.equals(type))
			type = "Equip. Type";
		else if (Trigger.TRIGGER_TYPE_ITEM.equals(type))
			type = "Equip. Item";
		// getInt returns 0 for a SQL NULL, so a missing level shows as 0 and a missing mandatory
		// flag is converted from 0.
		return new Object[] {trim(rs.getString("job_desc")), trim(rs.getString("event_desc")), trim(rs.getString("meter_name")),
				type, new Integer(rs.getInt("trigger_level")), trim(rs.getString("units_desc")),
				Boolean.valueOf(DCSUtils.getNumericToBooleanValue(rs.getInt("mandatory")))};
	}

	static String trim(String s)
	{
		// Null becomes "", so table cells never hold null text.
		return s == null ? "" : s.trim();
	}

	static void close(ResultSet rs, PreparedStatement ps)
	{
		DCSUtils.killResultSet(rs);
		// ps is null when prepareStatement failed; a failure while closing is ignored, so it never
		// replaces the caller's result.
		try
		{
			if (ps != null)
				ps.close();
		}
		catch (SQLException e)
		{
		}
	}
}
