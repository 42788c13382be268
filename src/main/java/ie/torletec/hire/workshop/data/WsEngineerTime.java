/*
 * Wraps one ws_engineer_time row keyed by nsuk and caches the Worker named by the engineer column,
 * so the name and product type accessors need not reload it on each call. Totals are worked out
 * from hours and rate, with a null column read as zero. listByTask returns one task's records
 * through a mapped statement that is registered when the class loads.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.stock.ProductType;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.interfaces.InterfaceEngineerTime;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * Business object for ws_engineer_time: the hours an engineer (worker) worked on one task of a
 * workshop job, with the cost and invoice rates per hour.
 */
public class WsEngineerTime implements BusinessObject, InterfaceEngineerTime
{
	private static EntityTable thisTable;
	private static final String LIST_BY_TASK = "ws_engineer_time.LIST_BY_TASK";

	private JDataRow myRow = null;
	private Worker myWorker = null;

	static
	{
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("ws_engineer_time", WsEngineerTime.class, pks);
		// Registered in the static block so the statement exists before listByTask first runs it;
		// rows come back ordered by nsuk.
		MappedStatement.registerMS(LIST_BY_TASK, "select * from ws_engineer_time where task = :task order by nsuk");
	}

	/**
	 * A new time record starts with no hours, at zero cost and invoice rates.
	 */
	public WsEngineerTime()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		// These are set after the row is flagged in creation, so a fresh record already holds
		// zeros and its getTotalCost is 0.
		setHoursWorked(BigDecimal.ZERO);
		setCostPerHour(BigDecimal.ZERO);
		setInvoicePerHour(BigDecimal.ZERO);
	}

	/**
	 * A loaded record starts with no cached worker, so the first getMyWorker call fetches it.
	 */
	public WsEngineerTime(JDataRow dr)
	{
		myRow = dr;
	}

	public static final WsEngineerTime findbyPK(Integer key)
	{
		return (WsEngineerTime) thisTable.loadbyPK(key);
	}

	public static WsEngineerTime findbyHashMap(HashMap key, String mappedstatement)
	{
		return (WsEngineerTime) thisTable.loadbyHashMap(key, mappedstatement);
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

	public final int getTask()
	{
		return myRow.getInt("task");
	}

	public final void setTask(int value)
	{
		myRow.setInt("task", value);
	}

	public final int getEngineer()
	{
		return myRow.getInt("engineer");
	}

	public final void setEngineer(int value)
	{
		myRow.setInt("engineer", value);
	}

	public final BigDecimal getHoursWorked()
	{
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

	public Worker getMyWorker()
	{
		// Reloads when nothing is cached or when the engineer column has changed since caching;
		// for example, with worker 7 cached and setEngineer(9) called, worker 9 is fetched and
		// kept.
		if (myWorker == null || myWorker.getNsuk() != getEngineer())
		{
			myWorker = Worker.findbyPK(getEngineer());
		}
		return myWorker;
	}

	public void setMyWorker(Worker aWorker)
	{
		// Caching the worker and writing its nsuk to the engineer column together keeps the two in
		// step, so the next getMyWorker returns this worker without a lookup.
		myWorker = aWorker;
		setEngineer(aWorker.getNsuk());
	}

	public String getWorkerName()
	{
		// May load the worker through getMyWorker on first use.
		return getMyWorker().getName();
	}

	/**
	 * The product type the worker's time is charged under; null when the worker has none.
	 */
	public ProductType getMyProductType()
	{
		return getMyWorker().getMyProductType();
	}

	/**
	 * Hours worked times the cost per hour.
	 */
	public BigDecimal getTotalCost()
	{
		// A null hours or rate counts as zero: 2.5 hours with a null rate gives 0, while 2.5 times
		// 40.00 gives 100.000, as BigDecimal multiply adds the scales.
		BigDecimal hours = isnullHoursWorked() ? BigDecimal.ZERO : getHoursWorked();
		BigDecimal rate = isnullCostPerHour() ? BigDecimal.ZERO : getCostPerHour();
		return hours.multiply(rate);
	}

	/**
	 * The time records booked against a job task.
	 */
	public static List<WsEngineerTime> listByTask(int task)
	{
		HashMap key = new HashMap();
		// The key name must match the :task parameter in the registered statement.
		key.put("task", task);
		return thisTable.buildList(key, LIST_BY_TASK);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
