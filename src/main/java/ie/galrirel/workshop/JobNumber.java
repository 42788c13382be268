package ie.galrirel.workshop;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.util.HashMap;

/**
 * This class is used to generate the next job number and next work sheet number
 * at the point of saving a job or a work sheet. This table has one record per location
 * and each record has value for the current job and sheet numbers.
 *
*/
public class JobNumber extends DBTable
{
	/**
	 * Creates an empty row with nsuk 0; this is the path used to insert the first row for a
	 * location.
	 */
	public JobNumber()
	{
		super();
		setDefaults();
	}

	public JobNumber(HashMap conditions) throws DCException
	{
		super(conditions);
	}

	protected void setTableName()
	{
		tableName = "ws_job_number";
	}
	private void setDefaults()
	{
		setInteger("nsuk", 0);
	}

	/**
	* Retrieve the next available work list/sheet number for the given location, and
	* update the job number table.
	*/
	public static int getNextWorkListNumber(int locNsuk) throws DCException
	{
		Integer returnValue = null;
		Integer nullValue = new Integer(-1);
		JobNumber jobNumber = null;
		HashMap conditions = new HashMap();
		conditions.put("location", new Integer(locNsuk));
	 	try
		{
			jobNumber = new JobNumber(conditions);
			// A row with no work_list value starts numbering at 1.
			if(jobNumber.getColumn("work_list") != null)
			{
				returnValue = new Integer(jobNumber.getInt("work_list"));
			}
			else
			{
				returnValue = new Integer(1);
			}
			// The stored value is always one past the number handed out, e.g. returning 7 leaves 8
			// in the row.
			jobNumber.setInteger("work_list", returnValue.intValue() + 1);
				jobNumber.update();
			return returnValue;
		}
		catch ( DCException dce )
		{
			// error 5: no record exists yet for this location
			if ( dce.getErrorNumber() == 5)
			{
				jobNumber = new JobNumber();
				jobNumber.setInteger("location", locNsuk);
				// 1 is handed out now, so the next available number is 2
				jobNumber.setInteger("work_list", 2);
				returnValue = new Integer(1);
				// This path inserts rather than updates, since no row exists yet for this
				// location.
				jobNumber.insert();
				return returnValue;
			}
			else
			{
				//throw the DCException...
				throw dce;
			}
		}
	}
	/**
	* Retrieve the next available job number for the given location, and
	* update the job number table.
	*/
	public static int getNextJobNumberNumber(int locNsuk) throws DCException
	{
		Integer returnValue = null;
		Integer nullValue = new Integer(-1);
		JobNumber jobNumber = null;
		HashMap conditions = new HashMap();
		conditions.put("location", new Integer(locNsuk));
	 	try
		{
			jobNumber = new JobNumber(conditions);
			// A row with no job value starts numbering at 1.
			if(jobNumber.getColumn("job") != null)
			{
				returnValue = new Integer(jobNumber.getInt("job"));
			}
			else
			{
				returnValue = new Integer(1);
			}
			// The stored value is always one past the number handed out, e.g. returning 12 leaves
			// 13 in the row.
			jobNumber.setInteger("job", returnValue.intValue() + 1);
				jobNumber.update();
			return returnValue;
		}
		catch ( DCException dce )
		{
			// error 5: no record exists yet for this location
			if ( dce.getErrorNumber() == 5)
			{
				jobNumber = new JobNumber();
				jobNumber.setInteger("location", locNsuk);
				// 1 is handed out now, so the next available number is 2
				jobNumber.setInteger("job", 2);
				returnValue = new Integer(1);
				jobNumber.insert();
				return returnValue;
			}
			else
			{
				//throw the DCException...
				throw dce;
			}
		}
	}
}
