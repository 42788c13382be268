/*
 * Wraps one ws_engineer_time_by_date row in a JDataRow and exposes its columns through typed
 * getters, setters and null checks, all of which read and write that one shared row. The linked
 * worker and job are cached in fields and reloaded whenever the stored id no longer matches the
 * cached object. Static helpers run the two named queries registered at class load to list a job's
 * entries, either all of them or one engineer's. Two further helpers build on the engineer list to
 * test for recorded hours or to delete those entries row by row. A new object stays in creation
 * until virtualSave, and that flag decides whether cancel deletes or reverts.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.stock.ProductType;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.interfaces.InterfaceEngineerTime;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Business object for ws_engineer_time_by_date: the hours an engineer (worker) worked on a workshop job on
 * one date, with the cost and invoice rates per hour.
 */
public class WsEngineerTimeByDateDAO implements BusinessObject, InterfaceEngineerTime
{
	/**
	 * Shared by every instance and set once in the static block; every finder and list helper goes
	 * through it.
	 */
	private static EntityTable thisTable;
	private static final String LIST_BY_JOB = "ws_engineer_time_by_date.LIST_BY_JOB";
	private static final String LIST_BY_JOB_ENGINEER = "ws_engineer_time_by_date.LIST_BY_JOB_ENGINEER";

	private JDataRow myRow = null;
	private Worker myWorker = null;
	private WsJob myWsJob = null;

	/**
	 * Runs once at class load, so the table and both query names exist before any finder, list
	 * helper or constructor uses them. The map keys job and engineer passed later must match the
	 * :job and :engineer placeholders.
	 */
	static
	{
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("ws_engineer_time_by_date", WsEngineerTimeByDateDAO.class, pks);
		MappedStatement.registerMS(LIST_BY_JOB, "select * from ws_engineer_time_by_date where job = :job order by date");
		MappedStatement.registerMS(LIST_BY_JOB_ENGINEER, "select * from ws_engineer_time_by_date where job = :job and engineer = :engineer");
	}

	public WsEngineerTimeByDateDAO()
	{
		// A fresh row starts in creation, so cancel on it marks it deleted rather than reverting.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public WsEngineerTimeByDateDAO(JDataRow dr)
	{
		// Wraps a row loaded elsewhere without touching its in-creation flag.
		myRow = dr;
	}

	public static final WsEngineerTimeByDateDAO findbyPK(Integer key)
	{
		return (WsEngineerTimeByDateDAO) thisTable.loadbyPK(key);
	}

	public static WsEngineerTimeByDateDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (WsEngineerTimeByDateDAO) thisTable.loadbyHashMap(key, mappedstatement);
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
		// Clearing the in-creation flag before the snapshot means a later cancel takes the revert
		// branch instead of marking the row deleted.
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
		// The int return cannot show a null column; check isnullNsuk first when the key may not be
		// set yet.
		return myRow.getInt("nsuk");
	}

	public final boolean isnullNsuk()
	{
		return myRow.getColumnValue("nsuk") == null;
	}

	public final int getJob()
	{
		return myRow.getInt("job");
	}

	public final void setJob(int value)
	{
		myRow.setInt("job", value);
	}

	public final void setJob(Integer value)
	{
		// Goes through setInteger, so the boxed value is handed over as is, unlike the int
		// overload above.
		myRow.setInteger("job", value);
	}

	public final boolean isnullJob()
	{
		return myRow.getColumnValue("job") == null;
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

	public final Date getDate()
	{
		return myRow.getDate("date");
	}

	public final void setDate(Date value)
	{
		myRow.setDate("date", value);
	}

	public final boolean isnullDate()
	{
		return myRow.getColumnValue("date") == null;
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

	public final boolean isnullInvoicePerHour()
	{
		return myRow.getColumnValue("invoice_per_hour") == null;
	}

	public Worker getMyWorker()
	{
		// Reloads when nothing is cached or when the engineer column changed after caching. For
		// example, with worker 12 cached and engineer now 15, this calls findbyPK(15).
		if (myWorker == null || myWorker.getNsuk() != getEngineer())
		{
			myWorker = Worker.findbyPK(getEngineer());
		}
		return myWorker;
	}

	public void setMyWorker(Worker aWorker)
	{
		// Caches the worker and copies its key into the engineer column, so getMyWorker sees them
		// as consistent; a null worker fails here with a NullPointerException.
		myWorker = aWorker;
		setEngineer(aWorker.getNsuk());
	}

	public WsJob getMyWsJob()
	{
		// Same cache check as getMyWorker, keyed on the job column instead of engineer.
		if (myWsJob == null || myWsJob.getNsuk() != getJob())
		{
			myWsJob = WsJob.findbyPK(getJob());
		}
		return myWsJob;
	}

	public String getWorkerName()
	{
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
		// Null hours or a null rate count as zero, so multiply never gets a null. For example, 7.5
		// hours at 40.00 gives 300.000, whose scale is the sum of the two scales.
		BigDecimal hours = isnullHoursWorked() ? BigDecimal.ZERO : getHoursWorked();
		BigDecimal rate = isnullCostPerHour() ? BigDecimal.ZERO : getCostPerHour();
		return hours.multiply(rate);
	}

	/**
	 * Every entry of time recorded by date on the job, by date.
	 */
	public static List<WsEngineerTimeByDateDAO> listTimeByJob(WsJob aJob)
	{
		HashMap key = new HashMap();
		// The key name job binds the :job placeholder of LIST_BY_JOB, whose SQL sorts the entries
		// by date.
		key.put("job", aJob.getNsuk());
		return thisTable.buildList(key, LIST_BY_JOB);
	}

	/**
	 * The entries of the worker on the job.
	 */
	public static List<WsEngineerTimeByDateDAO> listByJobAndEngineer(WsJob aJob, Worker aWorker)
	{
		// Both keys are required because LIST_BY_JOB_ENGINEER binds :job and :engineer. Its SQL
		// has no order by, so the list comes back in whatever order the database returns.
		HashMap key = new HashMap();
		key.put("job", aJob.getNsuk());
		key.put("engineer", aWorker.getNsuk());
		return thisTable.buildList(key, LIST_BY_JOB_ENGINEER);
	}

	/**
	 * True when none of the worker's entries on the job has any hours.
	 */
	public static boolean noHoursWorkedOnJob(WsJob aJob, Worker aWorker)
	{
		for (WsEngineerTimeByDateDAO dao : listByJobAndEngineer(aJob, aWorker))
		{
			// Uses signum rather than equals, so 0.00 and 0 both count as no hours, and a null
			// entry is skipped as well. An empty list falls through to true.
			if (!dao.isnullHoursWorked() && dao.getHoursWorked().signum() != 0)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Deletes every entry of the worker on the job.
	 */
	public static void deleteByEngineerAndJob(WsJob aJob, Worker aWorker)
	{
		for (WsEngineerTimeByDateDAO dao : listByJobAndEngineer(aJob, aWorker))
		{
			// Each entry is marked deleted and saved at once. A failure therefore stops the loop,
			// with earlier entries already saved and later ones untouched.
			dao.setDeleted();
			try
			{
				dao.save();
			}
			catch (JDataUserException ex)
			{
				// The checked save failure is rethrown unchecked because this method declares no
				// exceptions.
				throw new RuntimeException("Failed to delete engineer time", ex);
			}
		}
	}

	public String toString()
	{
		return myRow.toString();
	}
}
