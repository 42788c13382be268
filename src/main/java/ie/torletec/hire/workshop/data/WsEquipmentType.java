/*
 * Wraps one ws_equipment_type row keyed by nsuk, and its getters and setters read and write that
 * row's columns. The static block sets up the table and registers the statements before any
 * instance or finder is used. findbyPdesc and findbyPdescAssetReg put the query parameters in a
 * map, run a registered statement and pass the list to first, which returns one object or throws
 * JDataNotFoundException. The category object is loaded lazily and cached in a field.
 * getJobTypeList reaches job types through the job templates that point at this equipment type's
 * nsuk.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Business object for ws_equipment_type: the workshop equipment type of a plant description (pdesc),
 * with the asset register it belongs to and its equipment category. Job templates are kept per
 * equipment type and job type.
 */
public class WsEquipmentType implements BusinessObject
{
	/**
	 * Shared table metadata, assigned once in the static block; the no-argument constructor and
	 * every finder depend on it.
	 */
	private static EntityTable thisTable;
	private static final String LIST_BY_PDESC = "ws_equipment_type.LIST_BY_PDESC";
	private static final String LIST_BY_PDESC_ASSET_REG = "ws_equipment_type.LIST_BY_PDESC_ASSET_REG";
	private static final String LIST_JOB_TYPES = "ws_equipment_type.LIST_JOB_TYPES";
	/**
	 * Cached category object. setEquipCategory does not touch it, so only setMyEquipCategory keeps
	 * this field and the equip_category column in step.
	 */
	private WsEquipCategory myEquipCategory = null;

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("ws_equipment_type", WsEquipmentType.class, pks);
		// Ordered by nsuk, so when first gets several matches it returns the one with the lowest
		// nsuk.
		MappedStatement.registerMS(LIST_BY_PDESC, "select * from ws_equipment_type where pdesc = :pdesc order by nsuk");
		MappedStatement.registerMS(LIST_BY_PDESC_ASSET_REG,
				"select * from ws_equipment_type where pdesc = :pdesc and asset_reg = :asset_reg order by nsuk");
		// Only ws_job_type columns are selected, so the rows can be built as WsJobType objects
		// through WsJobType's table.
		MappedStatement.registerMS(LIST_JOB_TYPES, "select ws_job_type.* from ws_job_type, ws_job_template "
				+ "where ws_job_template.equipment = :equipment and ws_job_type.nsuk = ws_job_template.job_type "
				+ "order by ws_job_type.nsuk");
	}

	public WsEquipmentType()
	{
		// A new object gets an empty row flagged as in creation; the other constructor wraps a
		// loaded row without changing its flags.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public WsEquipmentType(JDataRow dr)
	{
		myRow = dr;
	}

	public static final WsEquipmentType findbyPK(Integer key)
	{
		return (WsEquipmentType) thisTable.loadbyPK(key);
	}

	public static WsEquipmentType findbyHashMap(HashMap key, String mappedstatement)
	{
		return (WsEquipmentType) thisTable.loadbyHashMap(key, mappedstatement);
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public int hashCode()
	{
		return myRow.hashCode();
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	public final void save() throws JDataUserException
	{
		myRow.save();
	}

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}

	public final void setPdesc(String value)
	{
		myRow.setString("pdesc", value);
	}

	public final String getAssetReg()
	{
		return myRow.getString("asset_reg");
	}

	public final void setAssetReg(String value)
	{
		myRow.setString("asset_reg", value);
	}

	public final int getEquipCategory()
	{
		return myRow.getInt("equip_category");
	}

	public final void setEquipCategory(int value)
	{
		myRow.setInt("equip_category", value);
	}

	public final void setEquipCategory(Integer value)
	{
		myRow.setInteger("equip_category", value);
	}

	public final boolean isnullEquipCategory()
	{
		return myRow.getColumnValue("equip_category") == null;
	}

	/**
	 * The equipment type of a plant description.
	 * @throws JDataNotFoundException when the plant description has none
	 */
	public static WsEquipmentType findbyPdesc(String pdesc)
	{
		HashMap key = new HashMap();
		key.put("pdesc", pdesc);
		// The second argument is used only in the not-found message, e.g. "pdesc = MIX".
		return first(thisTable.buildList(key, LIST_BY_PDESC), "pdesc = " + pdesc);
	}

	/**
	 * The equipment type of a plant description in an asset register.
	 * @throws JDataNotFoundException when there is none
	 */
	public static WsEquipmentType findbyPdescAssetReg(String pdesc, String assetReg)
	{
		HashMap key = new HashMap();
		key.put("pdesc", pdesc);
		key.put("asset_reg", assetReg);
		return first(thisTable.buildList(key, LIST_BY_PDESC_ASSET_REG), "pdesc = " + pdesc + ", asset_reg = " + assetReg);
	}

	private static WsEquipmentType first(List list, String what)
	{
		// An empty list is turned into a not-found exception rather than a null return.
		if (list.isEmpty())
		{
			throw new JDataNotFoundException("TABLE:ws_equipment_type no row with " + what);
		}
		return (WsEquipmentType) list.get(0);
	}

	/**
	 * The category of this equipment type; null when it has none.
	 */
	public WsEquipCategory getMyEquipCategory()
	{
		// Loads only when nothing is cached and the column holds a non-zero value, so null and 0
		// both mean no category. A category that is not found leaves the field null, and each
		// later call queries again.
		if (myEquipCategory == null && !isnullEquipCategory() && getEquipCategory() != 0)
		{
			try
			{
				myEquipCategory = WsEquipCategory.findbyPK(Integer.valueOf(getEquipCategory()));
			}
			catch (JDataNotFoundException e)
			{
				// no such category
			}
		}
		return myEquipCategory;
	}

	/**
	 * Sets the category; null clears it.
	 */
	public void setMyEquipCategory(WsEquipCategory aCategory)
	{
		myEquipCategory = aCategory;
		// Null writes a null column through the Integer overload; otherwise the category's nsuk is
		// stored, e.g. 4.
		setEquipCategory(aCategory == null ? null : Integer.valueOf(aCategory.getNsuk()));
	}

	/**
	 * The job types that already have a job template for this equipment type.
	 */
	public List getJobTypeList()
	{
		// An unsaved equipment type has no stored nsuk to match, so it gets an empty list without
		// a query.
		if (!isPersistent())
		{
			return new ArrayList();
		}
		HashMap key = new HashMap();
		// The key name matches the :equipment parameter in LIST_JOB_TYPES.
		key.put("equipment", getNsuk());
		return WsJobType.getET().buildList(key, LIST_JOB_TYPES);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
