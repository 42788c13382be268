/*
 * Wraps one ws_job_template row and adds related data read on demand: the note text and product
 * type are cached, while tasks and named meters are queried again on each call. A template points
 * at an equipment type or a product type, and the enquiry properties try the equipment type first
 * and fall back to the product type. save writes the note through NoteDB before saving the row, so
 * the row can store the note number that comes back. Both finders run a registered query and
 * return its first row, or raise JDataNotFoundException when there is none.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.stock.ProductType;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.WsNamedMeter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Business object for ws_job_template: the service procedure (tasks, named meters and note) for a
 * job type on an equipment type (equipment) or on a stock product type (product_type). The tasks
 * of a template are in ws_task_template; its named meters in ws_job_template_to_ws_named_meter_map.
 */
public class WsJobTemplate implements BusinessObject
{
	private static EntityTable thisTable;
	private static final String LIST_BY_EQUIP_JOB_TYPE = "ws_job_template.LIST_BY_EQUIP_JOB_TYPE";
	private static final String LIST_BY_PT_JOB_TYPE = "ws_job_template.LIST_BY_PT_JOB_TYPE";
	private static final String LIST_NAMED_METERS = "ws_job_template.LIST_NAMED_METERS";
	/**
	 * Null means not yet read or set. getNoteText fills it from the note table, setNoteText
	 * replaces it, and save writes it whenever it is non-null.
	 */
	private String myNoteText = null;
	/**
	 * Filled by the first getMyProductType or by setMyProductType; setProductType(int) and
	 * setProductType(Integer) change the column without resetting this cache.
	 */
	private ProductType myProductType = null;

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("ws_job_template", WsJobTemplate.class, pks);
		MappedStatement.registerMS(LIST_BY_EQUIP_JOB_TYPE,
				"select * from ws_job_template where equipment = :equipment and job_type = :job_type order by nsuk");
		MappedStatement.registerMS(LIST_BY_PT_JOB_TYPE,
				"select * from ws_job_template where product_type = :product_type and job_type = :job_type order by nsuk");
		// Reads the meters through the map table: :template is the template's nsuk, each map row
		// yields the ws_named_meter row it points to, and results are ordered by meter key.
		MappedStatement.registerMS(LIST_NAMED_METERS, "select ws_named_meter.* from ws_named_meter, ws_job_template_to_ws_named_meter_map map "
				+ "where map.ws_job_template_id = :template and ws_named_meter.nsuk = map.ws_named_meter_id "
				+ "order by ws_named_meter.nsuk");
	}

	public WsJobTemplate()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public WsJobTemplate(JDataRow dr)
	{
		myRow = dr;
	}

	public static final WsJobTemplate findbyPK(Integer key)
	{
		return (WsJobTemplate) thisTable.loadbyPK(key);
	}

	public static WsJobTemplate findbyHashMap(HashMap key, String mappedstatement)
	{
		return (WsJobTemplate) thisTable.loadbyHashMap(key, mappedstatement);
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

	/**
	 * The note text, when set, is stored in the note table first and the row keeps its number.
	 */
	public final void save() throws JDataUserException
	{
		// Deletion comes before pending note text. In both branches the number returned by
		// updateNote replaces the note column before the row is saved, so the row keeps whatever
		// number the note table hands back.
		if (isDeleted())
		{
			setNote(NoteDB.updateNote(getNoteNull(), null));
		}
		else if (myNoteText != null)
		{
			setNote(NoteDB.updateNote(getNoteNull(), myNoteText));
		}
		myRow.save();
	}

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final int getEquipment()
	{
		return myRow.getInt("equipment");
	}

	public final void setEquipment(int value)
	{
		myRow.setInt("equipment", value);
	}

	public final int getJobType()
	{
		return myRow.getInt("job_type");
	}

	public final void setJobType(int value)
	{
		myRow.setInt("job_type", value);
	}

	public final int getProductType()
	{
		return myRow.getInt("product_type");
	}

	public final void setProductType(int value)
	{
		myRow.setInt("product_type", value);
	}

	public final void setProductType(Integer value)
	{
		myRow.setInteger("product_type", value);
	}

	public final boolean isnullProductType()
	{
		// getProductType returns an int, so only the raw column value can show that the column is
		// empty.
		return myRow.getColumnValue("product_type") == null;
	}

	public final Integer getNoteNull()
	{
		return myRow.getInteger("note");
	}

	public final void setNote(Integer value)
	{
		myRow.setInteger("note", value);
	}

	/**
	 * The template for a job type on an equipment type.
	 * @throws JDataNotFoundException when there is none
	 */
	public static WsJobTemplate findbyEquipJobType(int equipment, int jobType)
	{
		HashMap key = new HashMap();
		key.put("equipment", equipment);
		key.put("job_type", jobType);
		// Several templates may match the same equipment and job type; first takes the lowest
		// nsuk, e.g. matches with nsuk 12 and 30 give 12.
		return first(thisTable.buildList(key, LIST_BY_EQUIP_JOB_TYPE), "equipment = " + equipment + ", job_type = " + jobType);
	}

	/**
	 * The template for a job type on a product type.
	 * @throws JDataNotFoundException when there is none
	 */
	public static WsJobTemplate findbyProductTypeJobType(int productType, int jobType)
	{
		HashMap key = new HashMap();
		key.put("product_type", productType);
		key.put("job_type", jobType);
		return first(thisTable.buildList(key, LIST_BY_PT_JOB_TYPE), "product_type = " + productType + ", job_type = " + jobType);
	}

	private static WsJobTemplate first(List list, String what)
	{
		if (list.isEmpty())
		{
			throw new JDataNotFoundException("TABLE:ws_job_template no row with " + what);
		}
		return (WsJobTemplate) list.get(0);
	}

	/**
	 * The product type of a product type template; null for an equipment template.
	 */
	public ProductType getMyProductType()
	{
		// An empty column and 0 both count as no product type, so no lookup is made. A key with no
		// matching row leaves the cache null, and the lookup is tried again on the next call.
		if (myProductType == null && !isnullProductType() && getProductType() != 0)
		{
			try
			{
				myProductType = ProductType.findbyPK(Integer.valueOf(getProductType()));
			}
			catch (JDataNotFoundException e)
			{
				// no such product type
			}
		}
		return myProductType;
	}

	public void setMyProductType(ProductType aProductType)
	{
		myProductType = aProductType;
		// Null clears the column through the Integer setter; otherwise the product type's nsuk is
		// stored, so the cache and the column agree.
		setProductType(aProductType == null ? null : Integer.valueOf(aProductType.getNsuk()));
	}

	/**
	 * The tasks of the template in sequence order; empty for a template not yet saved.
	 */
	public List<WsTask> getTasks()
	{
		// An unsaved template is not looked up; a fresh empty list is returned, and changes to it
		// are not kept.
		if (!isPersistent())
		{
			return new ArrayList<WsTask>();
		}
		return WsTask.listTasksForTemplate(getNsuk());
	}

	/**
	 * The named meters read when a job of this template is done.
	 */
	public Collection getNamedMeters()
	{
		if (!isPersistent())
		{
			return new ArrayList();
		}
		// The query runs on every call, and nothing is cached.
		HashMap key = new HashMap();
		key.put("template", getNsuk());
		return WsNamedMeter.getET().buildList(key, LIST_NAMED_METERS);
	}

	public String getNoteText()
	{
		if (myNoteText == null)
		{
			// Once read, the text is non-null, even when it is an empty string, so a later save
			// passes it to the note update even if it is unchanged.
			myNoteText = getNoteNull() == null ? "" : NoteDB.GetNote(getNoteNull().intValue());
		}
		return myNoteText;
	}

	public void setNoteText(String noteText)
	{
		myNoteText = noteText;
	}

	// Bean properties shown by the service procedure enquiry.

	private WsEquipmentType getMyEquipmentType()
	{
		// An empty column, 0 and a key with no matching row all give null, so the properties below
		// treat the three cases alike.
		if (myRow.getColumnValue("equipment") == null || getEquipment() == 0)
		{
			return null;
		}
		try
		{
			return WsEquipmentType.findbyPK(Integer.valueOf(getEquipment()));
		}
		catch (JDataNotFoundException e)
		{
			return null;
		}
	}

	public String getCategoryDescription()
	{
		WsEquipmentType type = getMyEquipmentType();
		// A template without an equipment type, or whose type has no category, shows an empty
		// category.
		if (type == null || type.getMyEquipCategory() == null)
		{
			return "";
		}
		return type.getMyEquipCategory().getDescription();
	}

	public String getPlantCode()
	{
		WsEquipmentType type = getMyEquipmentType();
		if (type != null)
		{
			return type.getPdesc();
		}
		// For the product type fallback, the product's plu stands in for the plant code, and an
		// empty string is returned when neither type is found.
		return getMyProductType() == null ? "" : getMyProductType().getPlu();
	}

	public String getPlantDescription()
	{
		WsEquipmentType type = getMyEquipmentType();
		if (type != null)
		{
			try
			{
				// The equipment type's pdesc is the key for the plant description. If that
				// description is missing, an empty string is returned without falling back to the
				// product type.
				return PlantDesc.findbyPK(type.getPdesc()).getDescription();
			}
			catch (JDataNotFoundException e)
			{
				return "";
			}
		}
		return getMyProductType() == null ? "" : getMyProductType().getDescription();
	}

	public String getTypeDescription()
	{
		try
		{
			// The job type is looked up on every call, and a job type with no row gives an empty
			// string.
			return WsJobType.findbyPK(Integer.valueOf(getJobType())).getDescription();
		}
		catch (JDataNotFoundException e)
		{
			return "";
		}
	}

	public String toString()
	{
		return myRow.toString();
	}
}
