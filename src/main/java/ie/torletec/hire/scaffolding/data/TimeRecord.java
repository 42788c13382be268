/*
 * Wraps one scaff_time_rec row, keyed on nsuk, in a JDataRow. A new record is filled through the
 * setters for scaffolder, date and job, then written by save, which passes to the row like the
 * other state methods.
 */
package ie.torletec.hire.scaffolding.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import java.util.Date;

/**
 * Time a scaffolder spent on a date (scaff_time_rec): on a job, or, with no job, elsewhere, as
 * its status tells (see TimeStatus).
 */
public class TimeRecord implements BusinessObject
{
	private static final EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		final String[] pks = {"nsuk"};
		thisTable = new EntityTable("scaff_time_rec", TimeRecord.class, pks);
	}

	public TimeRecord()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public TimeRecord(JDataRow dr)
	{
		myRow = dr;
	}

	/**
	 * Gives callers the shared table that these rows are registered with.
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}

	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	public void save() throws JDataUserException
	{
		myRow.save();
	}

	/**
	 * Takes an Integer and uses setInteger, so a null clears job_id, as for time not spent on a
	 * job.
	 */
	public final void setJobId(Integer jobId)
	{
		myRow.setInteger("job_id", jobId);
	}

	public final Date getJobDate()
	{
		return myRow.getDate("job_date");
	}

	public final void setJobDate(Date jobDate)
	{
		myRow.setDate("job_date", jobDate);
	}

	/**
	 * Takes a plain int, so scaffolder_id cannot be cleared through this setter.
	 */
	public final void setScaffolderId(int scaffolderId)
	{
		myRow.setInt("scaffolder_id", scaffolderId);
	}

	@Override
	public String toString()
	{
		return myRow.toString();
	}
}
