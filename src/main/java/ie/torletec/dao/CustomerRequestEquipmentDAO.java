/*
 * Wraps one customer_request_equipment row and passes every read, write and state change to that
 * JDataRow. The row holds its request head id, a pdesc id, a quantity, from and to dates and a
 * weekly rate. A class-wide EntityTable, built once when the class loads, backs the finders. The
 * static block also registers the statement that lists all rows of one request head. A new object
 * stays flagged as in creation until virtualSave, and cancel deletes or reverts according to that
 * flag.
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
 * Business object for customer_request_equipment: one plant description (quantity, dates, weekly rate)
 * asked for in a customer request.
 */
public class CustomerRequestEquipmentDAO implements BusinessObject
{
	/**
	 * Set once in the static block and shared by every instance, by the finders and by the
	 * head-list query.
	 */
	private static EntityTable thisTable;
	/**
	 * Registry key of the head lookup. findByCustomerRequestHeadId hands it to buildList.
	 */
	private static final String FIND_BY_HEAD = "customer_request_equipment.FIND_BY_HEAD";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("customer_request_equipment", CustomerRequestEquipmentDAO.class, pks);
		// Sorting by id keeps the list order the same from one call to the next. The
		// :customerRequestHeadId parameter must match the map key used in
		// findByCustomerRequestHeadId.
		MappedStatement.registerMS(FIND_BY_HEAD, "select * from customer_request_equipment where customer_request_head_id = :customerRequestHeadId order by id");
	}

	public CustomerRequestEquipmentDAO()
	{
		myRow = new JDataRow(thisTable);
		// Until virtualSave runs, cancel treats this object as new and marks it deleted.
		myRow.setInCreation(true);
	}

	public CustomerRequestEquipmentDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final CustomerRequestEquipmentDAO findbyPK(Integer key)
	{
		return (CustomerRequestEquipmentDAO) thisTable.loadbyPK(key);
	}

	public static CustomerRequestEquipmentDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (CustomerRequestEquipmentDAO) thisTable.loadbyHashMap(key, mappedstatement);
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

	public final void virtualSave() throws JDataUserException
	{
		// Clears the in-creation flag first, so that a later cancel reverts to this snapshot
		// rather than deleting the row.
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
	 * The head id links this line to customer_request_head, and the head-list query filters on it.
	 */
	public final int getCustomerRequestHeadId()
	{
		return myRow.getInt("customer_request_head_id");
	}

	public final void setCustomerRequestHeadId(int value)
	{
		myRow.setInt("customer_request_head_id", value);
	}

	public final void setCustomerRequestHeadId(Integer value)
	{
		myRow.setInteger("customer_request_head_id", value);
	}

	public final boolean isnullCustomerRequestHeadId()
	{
		return myRow.getColumnValue("customer_request_head_id") == null;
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

	/**
	 * The int accessor cannot show a null qty, so use isnullQty to tell an empty column from a
	 * number.
	 */
	public final int getQty()
	{
		return myRow.getInt("qty");
	}

	public final void setQty(int value)
	{
		myRow.setInt("qty", value);
	}

	/**
	 * The Integer overload accepts a null reference, while the int overload always writes a
	 * number.
	 */
	public final void setQty(Integer value)
	{
		myRow.setInteger("qty", value);
	}

	public final boolean isnullQty()
	{
		return myRow.getColumnValue("qty") == null;
	}

	public final Date getFromdate()
	{
		return myRow.getDate("fromdate");
	}

	public final void setFromdate(Date value)
	{
		myRow.setDate("fromdate", value);
	}

	public final boolean isnullFromdate()
	{
		return myRow.getColumnValue("fromdate") == null;
	}

	public final Date getTodate()
	{
		return myRow.getDate("todate");
	}

	public final void setTodate(Date value)
	{
		myRow.setDate("todate", value);
	}

	public final boolean isnullTodate()
	{
		return myRow.getColumnValue("todate") == null;
	}

	/**
	 * BigDecimal keeps fractional rates exact, so a value such as 125.50 is not rounded through a
	 * double.
	 */
	public final BigDecimal getWeeklyRate()
	{
		return myRow.getBigDecimal("weekly_rate");
	}

	public final void setWeeklyRate(BigDecimal value)
	{
		myRow.setBigDecimal("weekly_rate", value);
	}

	public final boolean isnullWeeklyRate()
	{
		return myRow.getColumnValue("weekly_rate") == null;
	}

	/**
	 * Equipment of the customer request.
	 */
	public static List<CustomerRequestEquipmentDAO> findByCustomerRequestHeadId(int customerRequestHeadId)
	{
		HashMap key = new HashMap();
		// The int argument is boxed to an Integer when it is put in the map.
		key.put("customerRequestHeadId", customerRequestHeadId);
		// Returns the list that buildList builds, typed to this class only by the method
		// signature. The element type is not checked here.
		return thisTable.buildList(key, FIND_BY_HEAD);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
