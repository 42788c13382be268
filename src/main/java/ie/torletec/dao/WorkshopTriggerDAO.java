/*
 * Wraps one workshop_trigger row through a JDataRow, with a static EntityTable set up at class
 * load. The same static block registers two list queries: one by product type and one by single
 * item. The columns are read and written through typed accessors. Meter thresholds and meter
 * intervals are BigDecimal, while the trigger date, the date interval with its unit type, and a
 * trigger count sit alongside them. A new object's row stays in creation until virtualSave()
 * clears the flag. cancel() deletes a row still in creation and otherwise reverts it.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Business object for workshop_trigger: raises a workshop job of a job type for a product type, a plant
 * description or a single item, either at a date (named_meter_id 0) or at a meter value, once or
 * recurring every so many date units or meter units.
 */
public class WorkshopTriggerDAO implements BusinessObject
{
	/**
	 * Shared table, filled once by the static block before any finder can run.
	 */
	private static EntityTable thisTable;
	/**
	 * Each name is used once at registration and once in its finder; the two strings must stay
	 * identical.
	 */
	private static final String FIND_BY_PRODUCT_TYPE = "workshop_trigger.FIND_BY_PRODUCT_TYPE";
	private static final String FIND_BY_SINGLE_ITEM = "workshop_trigger.FIND_BY_SINGLE_ITEM";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("workshop_trigger", WorkshopTriggerDAO.class, pks);
		// Each placeholder binds to the matching map key in findByProductType or findBySingleItem.
		// Both queries order by id, so the lists come back oldest row first.
		MappedStatement.registerMS(FIND_BY_PRODUCT_TYPE, "select * from workshop_trigger where product_type_id = :productTypeId order by id");
		MappedStatement.registerMS(FIND_BY_SINGLE_ITEM, "select * from workshop_trigger where single_item_id = :singleItemId order by id");
	}

	/**
	 * New triggers start in creation; cancel() on them marks them deleted rather than reverting.
	 */
	public WorkshopTriggerDAO()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	/**
	 * Wraps an existing row and leaves its in-creation flag as found.
	 */
	public WorkshopTriggerDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final WorkshopTriggerDAO findbyPK(Integer key)
	{
		return (WorkshopTriggerDAO) thisTable.loadbyPK(key);
	}

	public static WorkshopTriggerDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (WorkshopTriggerDAO) thisTable.loadbyHashMap(key, mappedstatement);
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

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * An object still in creation is marked deleted; any other object is reverted.
	 */
	public final void cancel()
	{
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
	 * Clears the creation flag and snapshots without writing to the database. After this, cancel()
	 * restores the snapshot.
	 */
	public final void virtualSave() throws JDataUserException
	{
		myRow.setInCreation(false);
		myRow.snapShot();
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

	public final int getId()
	{
		return myRow.getInt("id");
	}

	public final boolean isnullId()
	{
		return myRow.getColumnValue("id") == null;
	}

	/**
	 * Returns a primitive int, so an unset product type is only visible through
	 * isnullProductTypeId(); the same holds for the pdesc and single item ids below.
	 */
	public final int getProductTypeId()
	{
		return myRow.getInt("product_type_id");
	}

	public final void setProductTypeId(int value)
	{
		myRow.setInt("product_type_id", value);
	}

	public final void setProductTypeId(Integer value)
	{
		myRow.setInteger("product_type_id", value);
	}

	public final boolean isnullProductTypeId()
	{
		return myRow.getColumnValue("product_type_id") == null;
	}

	public final int getPdescId()
	{
		return myRow.getInt("pdesc_id");
	}

	public final void setPdescId(int value)
	{
		myRow.setInt("pdesc_id", value);
	}

	public final void setPdescId(Integer value)
	{
		myRow.setInteger("pdesc_id", value);
	}

	public final boolean isnullPdescId()
	{
		return myRow.getColumnValue("pdesc_id") == null;
	}

	public final int getSingleItemId()
	{
		return myRow.getInt("single_item_id");
	}

	public final void setSingleItemId(int value)
	{
		myRow.setInt("single_item_id", value);
	}

	public final void setSingleItemId(Integer value)
	{
		myRow.setInteger("single_item_id", value);
	}

	public final boolean isnullSingleItemId()
	{
		return myRow.getColumnValue("single_item_id") == null;
	}

	/**
	 * Primitive result; isnullNamedMeterId() tells an unset column apart from a stored value.
	 */
	public final int getNamedMeterId()
	{
		return myRow.getInt("named_meter_id");
	}

	public final void setNamedMeterId(int value)
	{
		myRow.setInt("named_meter_id", value);
	}

	public final void setNamedMeterId(Integer value)
	{
		myRow.setInteger("named_meter_id", value);
	}

	public final boolean isnullNamedMeterId()
	{
		return myRow.getColumnValue("named_meter_id") == null;
	}

	public final int getWsJobTypeId()
	{
		return myRow.getInt("ws_job_type_id");
	}

	public final void setWsJobTypeId(int value)
	{
		myRow.setInt("ws_job_type_id", value);
	}

	public final void setWsJobTypeId(Integer value)
	{
		myRow.setInteger("ws_job_type_id", value);
	}

	public final boolean isnullWsJobTypeId()
	{
		return myRow.getColumnValue("ws_job_type_id") == null;
	}

	public final Date getTriggerDateValue()
	{
		return myRow.getDate("trigger_date_value");
	}

	public final void setTriggerDateValue(Date value)
	{
		myRow.setDate("trigger_date_value", value);
	}

	public final boolean isnullTriggerDateValue()
	{
		return myRow.getColumnValue("trigger_date_value") == null;
	}

	/**
	 * BigDecimal keeps the meter value's decimal digits. Compare thresholds with compareTo, not
	 * equals, because equals also weighs scale, so 150.0 and 150.00 are not equal under equals.
	 */
	public final BigDecimal getTriggerMeterValue()
	{
		return myRow.getBigDecimal("trigger_meter_value");
	}

	public final void setTriggerMeterValue(BigDecimal value)
	{
		myRow.setBigDecimal("trigger_meter_value", value);
	}

	public final boolean isnullTriggerMeterValue()
	{
		return myRow.getColumnValue("trigger_meter_value") == null;
	}

	/**
	 * Returns a primitive boolean; isnullReoccur() shows whether the flag was ever set.
	 */
	public final boolean isReoccur()
	{
		return myRow.getBoolean("reoccur");
	}

	public final void setReoccur(boolean value)
	{
		myRow.setBoolean("reoccur", value);
	}

	public final boolean isnullReoccur()
	{
		return myRow.getColumnValue("reoccur") == null;
	}

	/**
	 * Read together with getReoccurDateUnitType(); the interval count alone does not say which
	 * unit it counts.
	 */
	public final int getReoccurDateEvery()
	{
		return myRow.getInt("reoccur_date_every");
	}

	public final void setReoccurDateEvery(int value)
	{
		myRow.setInt("reoccur_date_every", value);
	}

	public final void setReoccurDateEvery(Integer value)
	{
		myRow.setInteger("reoccur_date_every", value);
	}

	public final boolean isnullReoccurDateEvery()
	{
		return myRow.getColumnValue("reoccur_date_every") == null;
	}

	/**
	 * The unit is stored as an int code; the code values are not defined in this class.
	 */
	public final int getReoccurDateUnitType()
	{
		return myRow.getInt("reoccur_date_unit_type");
	}

	public final void setReoccurDateUnitType(int value)
	{
		myRow.setInt("reoccur_date_unit_type", value);
	}

	public final void setReoccurDateUnitType(Integer value)
	{
		myRow.setInteger("reoccur_date_unit_type", value);
	}

	public final boolean isnullReoccurDateUnitType()
	{
		return myRow.getColumnValue("reoccur_date_unit_type") == null;
	}

	/**
	 * The meter interval has the same BigDecimal comparison rule as getTriggerMeterValue().
	 */
	public final BigDecimal getReoccurMeterEvery()
	{
		return myRow.getBigDecimal("reoccur_meter_every");
	}

	public final void setReoccurMeterEvery(BigDecimal value)
	{
		myRow.setBigDecimal("reoccur_meter_every", value);
	}

	public final boolean isnullReoccurMeterEvery()
	{
		return myRow.getColumnValue("reoccur_meter_every") == null;
	}

	/**
	 * A primitive int, like the other counters here; isnullTimesTriggered() separates an unset
	 * count from a stored one.
	 */
	public final int getTimesTriggered()
	{
		return myRow.getInt("times_triggered");
	}

	/**
	 * The value is stored as given; this class does not increment it itself.
	 */
	public final void setTimesTriggered(int value)
	{
		myRow.setInt("times_triggered", value);
	}

	public final void setTimesTriggered(Integer value)
	{
		myRow.setInteger("times_triggered", value);
	}

	public final boolean isnullTimesTriggered()
	{
		return myRow.getColumnValue("times_triggered") == null;
	}

	/**
	 * Triggers of the product type.
	 */
	public static List<WorkshopTriggerDAO> findByProductType(int productTypeId)
	{
		HashMap key = new HashMap();
		// The int is autoboxed; the key must read "productTypeId" to bind the placeholder.
		key.put("productTypeId", productTypeId);
		return thisTable.buildList(key, FIND_BY_PRODUCT_TYPE);
	}

	/**
	 * Triggers of the single item.
	 */
	public static List<WorkshopTriggerDAO> findBySingleItem(int singleItemId)
	{
		HashMap key = new HashMap();
		// The key must read "singleItemId" to bind :singleItemId in FIND_BY_SINGLE_ITEM.
		key.put("singleItemId", singleItemId);
		return thisTable.buildList(key, FIND_BY_SINGLE_ITEM);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
