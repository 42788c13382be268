package ie.galrirel.workshop;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * An equipment category (ws_equip_category). Equipment types (ws_equipment_type) are grouped by
 * category through their equip_category column, and category triggers hang off a category.
 */
public class EquipmentCategory extends DBTable
{
	public EquipmentCategory()
	{
		super();
		setDefaults();
	}

	public EquipmentCategory(HashMap conditions) throws DCException
	{
		super(conditions);
	}

	protected void setTableName()
	{
		tableName = "ws_equip_category";
	}

	private void setDefaults()
	{
		setInteger("nsuk", 0);
		setString("description", "Enter Description here..");
	}

	/**
	 * Inserts the category and puts the serial it was given into the nsuk column.
	 */
	public void insert() throws DCException
	{
		super.insert();
		setInteger("nsuk", getSerial());
	}

	/**
	 * A category that category triggers still refer to is kept, and 0 is returned.
	 */
	public int delete()
	{
		if (CategoryTrigger.equipmentCategoryExists(getInt("nsuk")))
			return 0;
		return super.delete();
	}

	/** The category triggers of this category; shadow column 0 is the ws_categ_trigger nsuk. */
	public DCSTableModel getTriggersTM()
	{
		DCSTableModel tm = EquipmentType.newTriggersTM(new String[] {"nsuk"}, new Class[] {Integer.class});
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = ConnectDB.getConnection().prepareStatement(EquipmentType.TRIGGER_COLUMNS
					+ "ct.nsuk FROM ws_categ_trigger ct JOIN ws_trigger t ON t.nsuk = ct.parent_trigger "
					+ EquipmentType.TRIGGER_JOINS.replace("%NM%", "ct.named_meter") + "WHERE ct.category = ? ORDER BY ct.nsuk");
			ps.setInt(1, getInt("nsuk"));
			rs = ps.executeQuery();
			while (rs.next())
				tm.addDataRow(EquipmentType.triggerRow(rs), new Object[] {new Integer(rs.getInt("nsuk"))});
		}
		catch (SQLException e)
		{
			System.out.println("EquipmentCategory:getTriggersTM (" + e.getMessage() + ")");
		}
		finally
		{
			EquipmentType.close(rs, ps);
		}
		return tm;
	}

	/** The categories selected by the given query, each reloaded by its nsuk. */
	public static List LoadList(String queryString) throws SQLException
	{
		List returnedList = new Vector();
		Statement statement = ConnectDB.getConnection().createStatement();
		ResultSet resultSet = null;
		try
		{
			resultSet = statement.executeQuery(queryString);
			while (resultSet.next())
			{
				HashMap conditions = new HashMap();
				conditions.put("nsuk", new Integer(resultSet.getInt("nsuk")));
				try
				{
					returnedList.add(new EquipmentCategory(conditions));
				}
				catch (DCException dce)
				{
					System.out.println("EquipmentCategory:LoadList (" + dce.getOriginalDescription() + ")");
				}
			}
		}
		finally
		{
			DCSUtils.killResultSet(resultSet);
			statement.close();
		}
		return returnedList;
	}

	/** The categories whose description holds the text as typed or in upper case. */
	public static List SearchList(String desc) throws SQLException
	{
		List returnedList = new Vector();
		PreparedStatement ps = ConnectDB.getConnection().prepareStatement(
				"SELECT nsuk FROM ws_equip_category WHERE description LIKE ? OR description LIKE ? ORDER BY description");
		ResultSet rs = null;
		try
		{
			ps.setString(1, "%" + desc + "%");
			ps.setString(2, "%" + desc.toUpperCase() + "%");
			rs = ps.executeQuery();
			while (rs.next())
			{
				HashMap conditions = new HashMap();
				conditions.put("nsuk", new Integer(rs.getInt(1)));
				try
				{
					returnedList.add(new EquipmentCategory(conditions));
				}
				catch (DCException dce)
				{
					System.out.println("EquipmentCategory:SearchList (" + dce.getOriginalDescription() + ")");
				}
			}
		}
		finally
		{
			DCSUtils.killResultSet(rs);
			ps.close();
		}
		return returnedList;
	}

	/** Descriptions in order, each with its nsuk as the shadow. */
	public static DCSComboBoxModel getComboModel()
	{
		Vector v = new Vector();
		HashMap keys = new HashMap();
		int i = 0;
		ResultSet rs = DCSUtils.getRecords("SELECT nsuk, description FROM ws_equip_category ORDER BY description");
		if (rs != null)
		{
			try
			{
				while (rs.next())
				{
					v.add(i, rs.getString(2) == null ? "" : rs.getString(2).trim());
					keys.put(new Integer(i), new Integer(rs.getInt(1)));
					i++;
				}
			}
			catch (SQLException e)
			{
				System.out.println(e.getMessage());
			}
			DCSUtils.killResultSet(rs);
		}
		return new DCSComboBoxModel(v, keys);
	}

	/**
	 * The nsuk of the equipment type of this plant code and asset register when that type has been
	 * given a category (the value a job keeps in its equipment_type column), or 0 when the plant
	 * code is not categorised.
	 */
	public static int getEquipmentCategory(String pdesc, String assetReg)
	{
		int equipmentType = 0;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = ConnectDB.getConnection().prepareStatement(
					"SELECT nsuk FROM ws_equipment_type WHERE pdesc = ? AND asset_reg = ? AND equip_category IS NOT NULL");
			ps.setString(1, pdesc == null ? null : pdesc.trim());
			ps.setString(2, assetReg == null ? null : assetReg.trim());
			rs = ps.executeQuery();
			if (rs.next())
				equipmentType = rs.getInt(1);
		}
		catch (SQLException e)
		{
			System.out.println("EquipmentCategory:getEquipmentCategory (" + e.getMessage() + ")");
		}
		finally
		{
			EquipmentType.close(rs, ps);
		}
		return equipmentType;
	}
}
