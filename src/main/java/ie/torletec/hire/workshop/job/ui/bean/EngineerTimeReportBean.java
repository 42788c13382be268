/*
 * Maps one ws_engineer_time row, keyed by nsuk, onto a JDataRow and exposes its task, engineer,
 * hours worked and hourly cost and invoice rates through typed getters and setters. All instances
 * share one EntityTable built in the static block. The finders use it to load rows by key, or by a
 * named mapped statement with a HashMap of parameters. A bean made with the no-argument
 * constructor starts in creation, and virtualSave, cancel, revert and save pass on to the matching
 * JDataRow operations.
 */
package ie.torletec.hire.workshop.job.ui.bean;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * One row of engineer time (ws_engineer_time) as the engineer time enquiry reads it: the hours an engineer
 * (worker) booked against a task of a workshop job, with the cost and invoice rates per hour.
 */
public class EngineerTimeReportBean implements BusinessObject
{
	/**
	 * Built once when the class loads, and shared by every instance and by getET.
	 */
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("ws_engineer_time", EngineerTimeReportBean.class, pks);
	}

	public EngineerTimeReportBean()
	{
		myRow = new JDataRow(thisTable);
		// Marked in creation, so cancel marks it deleted instead of reverting it until virtualSave
		// clears the flag.
		myRow.setInCreation(true);
	}

	public EngineerTimeReportBean(JDataRow dr)
	{
		// Wraps the given row as is, so changes made through this bean change that row.
		myRow = dr;
	}

	public static final EngineerTimeReportBean findbyPK(Integer key)
	{
		// The cast relies on the table creating EngineerTimeReportBean objects, as the class
		// argument in the static block sets up.
		return (EngineerTimeReportBean) thisTable.loadbyPK(key);
	}

	public static EngineerTimeReportBean findbyHashMap(HashMap key, String mappedstatement)
	{
		return (EngineerTimeReportBean) thisTable.loadbyHashMap(key, mappedstatement);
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
		// The hash code comes from the wrapped row.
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
		// With the in-creation flag cleared, a later cancel reverts the row instead of marking it
		// deleted.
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

	public final int getNsuk()
	{
		// An int cannot carry null, so check isnullNsuk first when the column may be empty.
		return myRow.getInt("nsuk");
	}

	public final boolean isnullNsuk()
	{
		return myRow.getColumnValue("nsuk") == null;
	}

	public final int getTask()
	{
		return myRow.getInt("task");
	}

	public final void setTask(int value)
	{
		myRow.setInt("task", value);
	}

	public final void setTask(Integer value)
	{
		myRow.setInteger("task", value);
	}

	public final boolean isnullTask()
	{
		return myRow.getColumnValue("task") == null;
	}

	public final int getEngineer()
	{
		return myRow.getInt("engineer");
	}

	public final void setEngineer(int value)
	{
		myRow.setInt("engineer", value);
	}

	public final void setEngineer(Integer value)
	{
		myRow.setInteger("engineer", value);
	}

	public final boolean isnullEngineer()
	{
		return myRow.getColumnValue("engineer") == null;
	}

	public final BigDecimal getHoursWorked()
	{
		// BigDecimal keeps fractional hours and the hourly rates as exact decimal values.
		return myRow.getBigDecimal("hours_worked");
	}

	public final void setHoursWorked(BigDecimal value)
	{
		myRow.setBigDecimal("hours_worked", value);
	}

	public final boolean isnullHoursWorked()
	{
		return myRow.getColumnValue("hours_worked") == null;
	}

	public final BigDecimal getCostPerHour()
	{
		return myRow.getBigDecimal("cost_per_hour");
	}

	public final void setCostPerHour(BigDecimal value)
	{
		myRow.setBigDecimal("cost_per_hour", value);
	}

	public final boolean isnullCostPerHour()
	{
		return myRow.getColumnValue("cost_per_hour") == null;
	}

	public final BigDecimal getInvoicePerHour()
	{
		return myRow.getBigDecimal("invoice_per_hour");
	}

	public final void setInvoicePerHour(BigDecimal value)
	{
		myRow.setBigDecimal("invoice_per_hour", value);
	}

	public final boolean isnullInvoicePerHour()
	{
		return myRow.getColumnValue("invoice_per_hour") == null;
	}

	public String toString()
	{
		return myRow.toString();
	}
}
