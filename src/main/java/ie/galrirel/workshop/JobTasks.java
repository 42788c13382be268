/*
 * Maps rows of ws_job_tasks, the tasks on a job sheet, each loaded or saved through DBTable by its
 * nsuk serial. Instance methods look up the task and status descriptions through Task and
 * TaskStatus, and count the spares and engineer-time rows that point at this task. Static loaders
 * first query matching rows, then reload each one by nsuk into a Vector. setStatus changes a
 * task's status in one transaction and may also move its job to in progress and add a JobHistory
 * row.
 */
package ie.galrirel.workshop;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * This is an LDM class representing tasks on a job sheet.
 */
public class JobTasks extends DBTable
{
	/**
	 * Starts a new, unsaved row with default column values.
	 */
	public JobTasks()
	{
		super();
		setDefaults();
	}
	/**
	 * Loads the single row matching the column/value pairs in conditions; a failed load surfaces
	 * as a DCException.
	 */
	public JobTasks(HashMap conditions) throws DCException
	{
		super(conditions);
	}
	protected void setTableName()
	{
		tableName = "ws_job_tasks";
	}
	private void setDefaults()
	{
		setInteger("nsuk",0);
		// pass defaults to 0, the same value setStatus writes for any status other than 7.
		setInteger("pass", 0);
	}
	/**
	 * Return the description of the task status for this job/task
	 */
	public String getStatusDescription()
	{
		// Assumes task_status is set, because its string form is parsed with no null check, unlike
		// the task column below.
		Integer statNsuk = new Integer(getColumn("task_status").toString());
		TaskStatus stat = null;
		HashMap conditions = new HashMap();
		conditions.put("nsuk", statNsuk);
		try{
			stat = new TaskStatus(conditions);
			return stat.getString("description").trim();
		}
		catch(DCException dce)
		{
			// A missing or unreadable status row gives null rather than an exception.
			return null;
		}
	}
	/**
	 * Return the description of the task for this job/task
	 */
	public String getTaskDescription()
	{
		Integer taskNsuk;
		// No task set gives "", while a failed task lookup gives null, so callers see two
		// different empty results.
		if( getColumn("task") != null)
		{
			taskNsuk = new Integer(getColumn("task").toString());
			Task task = null;
			HashMap conditions = new HashMap();
			conditions.put("nsuk", taskNsuk);
			try{
				task = new Task(conditions);
				return task.getString("description").trim();
			}
			catch(DCException dce)
			{
				return null;
			}
		}
		return "";
	}
	/**
	 * Return the number of spares 'used'/'assigned' to this task.
	 */
	public int getSparesCount()
	{
		ConnectDB cdb = null;
		Statement statement = null;
		ResultSet resultSet = null;
		String queryString = "";
		int result = 0;
		try
		{
			cdb = new ConnectDB();
			statement = cdb.getConnection().createStatement();
			// Counts by this row's nsuk, so on an unsaved row with the default nsuk of 0 it counts
			// rows whose task is 0.
			queryString = "Select count(*) from ws_spares_used where task = "+this.getInt("nsuk");
			statement.executeQuery(queryString);
			resultSet  = statement.getResultSet();
			resultSet.next();
			result = resultSet.getInt(1);
		}
		catch(SQLException sqle)
		{
			// Any SQL error is reported as a count of 0, the same as having no rows.
			return 0;
		}
		finally
		{
			closeQuietly(resultSet, statement);
		}
		return result;
	}
	/**
	 * Return the number of engineers 'used'/'assigned' to this task.
	 */
	public int getEngineerCount()
	{
		ConnectDB cdb = null;
		Statement statement = null;
		ResultSet resultSet = null;
		String queryString = "";
		int result = 0;
		try
		{
			cdb = new ConnectDB();
			statement = cdb.getConnection().createStatement();
			// Same pattern as getSparesCount, but over ws_engineer_time.
			queryString = "Select count(*) from ws_engineer_time where task = "+this.getInt("nsuk");
			statement.executeQuery(queryString);
			resultSet  = statement.getResultSet();
			resultSet.next();
			result = resultSet.getInt(1);
		}
		catch(SQLException sqle)
		{
			return 0;
		}
		finally
		{
			closeQuietly(resultSet, statement);
		}
		return result;
	}

	/** Retrun a list of all Task Serials
	* Formatted as a comma seperated list
	*/
	public static String CommaSeperatedTaskSerialList(int job) throws SQLException{
		ConnectDB connectDB = null;
		Statement statement = null;
		ResultSet resultSet = null;
		String queryString = "";
		boolean found = false;
		String ret = "";
		try
		{
			queryString = "Select * from ws_job_tasks "+
						  "where job = "+job+" "+
						  "order by sequence";
			connectDB = new ConnectDB();
			statement = connectDB.getConnection().createStatement();
			statement.executeQuery(queryString);
			resultSet = statement.getResultSet();
			while (resultSet.next())
			{
				found = true;
				// Appends the task column, not the row nsuk, in sequence order; for tasks 12 and
				// 15 ret becomes "12 ,15 ,".
				ret += ""+resultSet.getInt("task")+" ,";
			}
			if(found)
			{
				//remove the trailing , from end of list
				StringBuffer sb = new StringBuffer(ret);
				// Drops only the last character, so "12 ,15 ," becomes "12 ,15 " with its trailing
				// space; with no rows ret stays "".
				ret = sb.substring(0,sb.length() - 1);
				sb = null;
			}
		}
		catch(SQLException sqle)
		{
			throw sqle;
		}
		finally
		{
			closeQuietly(resultSet, statement);
		}//end try/catch
		return ret;
	}//end CommaSeperatedTaskSerialList
	////////////////////////////////////////////////////
	/////				                          /////
	///// 	Loads a list of JobTasks by Job serial /////
	/////											  /////
	////////////////////////////////////////////////////
	/** Retrun a list of all JobTasks for a Job
	* If no tasks are found then zero elements will be 
	* returned
	*/
	public static List LoadJobTasks(int job) throws SQLException
	{
		List returnedList = new Vector();
		String queryString = "";
		try
		{
			queryString = "Select * from ws_job_tasks "+
						  "where job = "+job+" "+
						  "order by sequence";
			// Rows come back in sequence order; no rows gives an empty list.
			returnedList = JobTasks.LoadList(queryString);
		}
		catch(SQLException sqle)
		{
			//rethrow
			throw sqle;
		}
		return returnedList;
	}//end LoadJobTasks
	public static List LoadList(String queryString) throws SQLException
	{
		ConnectDB connectDB = null;
		Statement statement = null;
		ResultSet resultSet = null;
		List returnedList = new Vector();
		try
		{
			//create ConnectDB object and get statement
			connectDB = new ConnectDB();
			statement = connectDB.getConnection().createStatement();
			//execute query and return result in resultSet
			statement.executeQuery(queryString);
			resultSet = statement.getResultSet();
			while (resultSet.next())
			{
				HashMap conditions = new HashMap();
				try
				{
					// Each row is reloaded by its nsuk, which costs one more query per row; a
					// single failed load aborts the whole list as an SQLException.
					conditions.put("nsuk", new Integer(resultSet.getInt("nsuk")));
					returnedList.add(new JobTasks(conditions));
				}
				catch(DCException jde)
				{
					throw new SQLException(jde.getMessage());
				}
			}
		}
		catch(SQLException sqle)
		{
			throw sqle;
		}
		finally
		{
			closeQuietly(resultSet, statement);
		}
		return returnedList;
	}

	private static void closeQuietly(ResultSet rs, Statement st)
	{
		// Close errors are swallowed so they cannot hide the method's own result or exception.
		try { if (rs != null) rs.close(); } catch (SQLException e) { }
		try { if (st != null) st.close(); } catch (SQLException e) { }
	}

	public int getNextSequence(int jobSer) throws DCException
    {
		ResultSet rs = null;
		Statement statement = null;
		Connection connection = null;
		String queryString = "";
		int result = 0;
		try
		{
			connection = ConnectDB.getConnection();
			statement = connection.createStatement();
			queryString = "SELECT max(sequence) result FROM ws_job_tasks WHERE job = "+jobSer;
			statement.executeQuery(queryString);
			rs = statement.getResultSet();
			// max over no rows is SQL NULL, which getInt reads as 0, so the first task gets
			// sequence 1; a maximum of 4 gives 5.
			if(rs.next()) { result = rs.getInt("result"); }
		}
		catch(SQLException sqle)
		{
			// Every SQL failure becomes DCException 9999.
			throw new DCException(9999,"Error Getting Next Sequence number for ws_job_tasks.");
		}	
		finally
		{
			closeQuietly(rs, statement);
		}
		result = result + 1;
		return result;
	}


	public static boolean setStatus(Integer taskSer, int status, int pass, int user)
	{
		Job job;
		JobHistory jh;

		HashMap conditions = new HashMap();
		conditions.put("nsuk", taskSer);

		try{
			// The task update, job update and history insert share this transaction, and it is
			// committed only after all of them succeed.
			ConnectDB.startTransaction();
			JobTasks task = new JobTasks(conditions);
			int jobTaskStatus = task.getInt("task_status");
			task.setInteger("task_status", status);
			// pass is kept only for status 7; every other status resets it to 0.
			if (status==7)
			{
				task.setInteger("pass", pass);
			}
			else
			{
				task.setInteger("pass", 0);
			}
			task.update();

			//end of task update


			conditions.clear();
			conditions.put("nsuk", new Integer(task.getInt("job")));
			job	= new Job(conditions);
			int i = job.getInt("status");
			// For example, with job status 1 and task status 4, the job gets its start date and
			// time if they are missing, moves to in progress, and a history row from 1 to 3 is
			// written. A job already at 3 or above, or a task status of 1 or 2, leaves the job
			// unchanged.
			if (i<3 && status >2)	//if the job status is below 3 and this task's
									// status is above 2, set the job status to 3
			{
				// The start date and time are filled only when empty, so the first start is kept.
				if (job.getColumn("start_date")==null)
				{
					job.setString("start_date", DCSUtils.getDate());
				}
				if (job.getColumn("start_time")==null)
				{
					job.setString("start_time", DCSUtils.getTime());
				}
				job.setInteger("status", Job.JOB_INPROGESS);
				job.update();

				jh = new JobHistory();
				jh.setInteger("job", job.getInt("nsuk"));
				jh.setInteger("job_number", job.getInt("job_number"));
				jh.setInteger("location", job.getInt("location"));
				jh.setInteger("from_stat", i);
				jh.setInteger("to_stat", 3);
				jh.setInteger("engineer", job.getInt("engineer"));
				jh.setInteger("updated_by", user);
				jh.insert();
				jh = null;
				job = null;
			}

			task = null;
			ConnectDB.commit();
		}
		catch (DCException dce){
			// Any DCException rolls back and returns false, and a failed rollback also returns
			// false, so callers cannot tell the two apart.
			try
			{
				//roll back any changes if an error occurred
				ConnectDB.rollback();
			}
			catch (DCException dce2)
			{
				return false;
			}
			return false;
		}
		return true;
	}//end setStatus

}
