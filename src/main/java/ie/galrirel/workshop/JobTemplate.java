package ie.galrirel.workshop;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * This is an LDM class representing work/job templates
 */
public class JobTemplate extends DBTable
{
	public JobTemplate() {
		super();
		setDefaults();
	}
	public JobTemplate(HashMap conditions) throws DCException {
		super(conditions);
	}
	protected void setTableName() {
		tableName = "ws_job_template";
	}
	private void setDefaults() {
		setInteger("nsuk",0);
	}
	public String getJobTypeDescription() {
		// Returns "" when no job_type is set, and null when no JobType row matches it.
		Integer jobTypeNsuk = null;
		if( getColumn("job_type") != null) {
			jobTypeNsuk = new Integer(getColumn("job_type").toString());
			JobType jobType = null;
			HashMap conditions = new HashMap();
			conditions.put("nsuk", jobTypeNsuk);
			try {
				jobType = new JobType(conditions);
				return jobType.getString("description");
			}
			catch(DCException dce) {
				return null;
			}
		}
		return "";
	}


	public static boolean isTemplateExisting(String pdesc, String assetReg, int jobType)
	{
		// True only when the equipment type for pdesc/assetReg loads and a template for that
		// equipment and job type loads. Any DCException counts as no template.
		EquipmentType equip;
		HashMap map = new HashMap();
		map.put("pdesc", pdesc);
		map.put("asset_reg", assetReg);

		try {
			equip = new EquipmentType(map);
			int nsuk = equip.getInt("nsuk");

			HashMap map2 = new HashMap();
			map2.put("job_type", new Integer(jobType));
			map2.put("equipment", new Integer(nsuk));

			JobTemplate jt = new JobTemplate(map2);
		}

		catch (DCException e) {
			return false;
		}
		return true;
	}
	public static void addTaskTemplateToJob(String pdesc, String assetReg, int jobType, int jobSerial)
	throws DCException
	{
		// Does nothing when no template matches. Otherwise each task template is added to the job
		// as a JobTasks with status 1, keeping the template's task and sequence.
		EquipmentType equip;
		HashMap map = new HashMap();
		//check that a template for this cominations of parameters exists:
		if (isTemplateExisting(pdesc, assetReg, jobType))
		{
			map.put("pdesc", pdesc);
			map.put("asset_reg", assetReg);
			try {
				equip = new EquipmentType(map);
				int nsuk = equip.getInt("nsuk");

				HashMap map2 = new HashMap();
				map2.put("job_type", new Integer(jobType));
				map2.put("equipment", new Integer(nsuk));

				JobTemplate jt = new JobTemplate(map2);
				int jt_nsuk = jt.getInt("nsuk");
				List jtList = new Vector();
				//now we have the correct serial, we can load task template
				try
				{
					// If the task templates fail to load, the job is left without tasks and the
					// method returns quietly.
					jtList = TaskTemplate.LoadTaskTemplate(jt_nsuk);
				}
				catch(SQLException sqle)
				{
					//no templates loaded so do nothing
					return;
				}
				//if tasks were loaded add them to the Job
				for (int i = 0; i < jtList.size(); i++)
				{
					TaskTemplate tt = new TaskTemplate();
					tt = (TaskTemplate) jtList.get(i);
					String desc = tt.getTaskDescription();
					desc = desc.trim();
					//save each task to the job sheet
					JobTasks jt2 = new JobTasks();
					jt2.setInteger("job", jobSerial);
					jt2.setInteger("task", tt.getInt("task"));
					jt2.setInteger("task_status", 1);
					jt2.setInteger("sequence", tt.getInt("sequence"));
					jt2.insert();
					jt2 = null;
					tt = null;
					desc = null;
				}
				jtList=null;
				jt=null;
			}
			catch(DCException dce)
			{
				throw dce;
			}

		}
	}

	public static void copyJobTemplate(String oldPDesc, String newPDesc, String assetReg, int jobType) throws DCException
	{
		// Replaces the newPDesc template with a copy of the oldPDesc template for the same asset
		// register and job type. Does nothing when the old template is missing.
		Statement statement = null;
		EquipmentType oldET = null;
		EquipmentType newET = null;
		int newJT_nsuk = 0;
		List oldTaskTemplates = null;
		HashMap map = new HashMap();
		if (isTemplateExisting(oldPDesc, assetReg, jobType))
		{
			map.put("pdesc", oldPDesc);
			map.put("asset_reg", assetReg);

			try
			{
				oldET = new EquipmentType(map);

				HashMap map2 = new HashMap();
				map2.put("equipment", new Integer(oldET.getInt("nsuk")));
				Integer jt = new Integer(jobType);
				map2.put("job_type", jt);

				JobTemplate oldJT = new JobTemplate(map2);
				int oldJT_nsuk = oldJT.getInt("nsuk");
				//now we have the correct serial, we can load task template
				try
				{
					// The old tasks are read into memory before anything is deleted, so the copy
					// still works when the old and new templates are the same row.
					oldTaskTemplates = TaskTemplate.LoadTaskTemplate(oldJT_nsuk);
				}
				catch(SQLException e)
				{
					throw new DCException(e.getErrorCode(), e.getMessage());
				}
				///
				//load EquipmentType for newPDesc
				///
				map2.clear();
				map2.put("pdesc", newPDesc);
				map2.put("asset_reg", assetReg);

				// If there is no equipment type for newPDesc, this throws before anything is
				// deleted.
				newET = new EquipmentType(map2);

				///
				//delete data for template to be overwritten from tasktemplate
				///
				map2.clear();
				map2.put("equipment", new Integer(newET.getInt("nsuk")));

				map2.put("job_type", new Integer(jobType));
				try
				{
					JobTemplate jt2 = new JobTemplate(map2);
					int jt_new_nsuk = jt2.getInt("nsuk");
					// The target template row and its task templates are both removed before the
					// replacement is inserted.
					String queryStatement = "Delete from ws_job_template where nsuk = "+jt_new_nsuk;
					ConnectDB connectDB;
					try
					{
						connectDB = new ConnectDB();
						statement = connectDB.getConnection().createStatement();
						statement.executeUpdate(queryStatement);
						queryStatement = "Delete from ws_task_template where job_template = "+jt_new_nsuk;
						statement.executeUpdate(queryStatement);
						statement = null;
						jt2 = null;
					}
					catch(SQLException e)
					{
						throw new DCException(e.getErrorCode(), e.getMessage());
					}
				}
				/**
				* error 5 means no existing template was found, which is OK.
				* Any other DCException is re-thrown to the upper try/catch
				*/
				catch(DCException dce)
				{
					if(dce.getErrorNumber() != 5)
					{	throw dce; }// else do nothing
				}
				///
				//create new JobTemplate for newPDesc
				///
				JobTemplate jt_new = new JobTemplate();
				jt_new.setInteger("equipment", newET.getInt("nsuk"));
				jt_new.setInteger("job_type", jt);
				jt_new.insert();
				// The serial of the row just inserted links the copied task templates to the new
				// template.
				newJT_nsuk = jt_new.getSerial();
				///
				//add tasks from oldTaskTemplates
				///
				TaskTemplate tt;
				TaskTemplate taskT;
				int last_seq = 0;
				for (int i = 0; i < oldTaskTemplates.size(); i++)
				{
					tt = new TaskTemplate();
					taskT = new TaskTemplate();
					tt = (TaskTemplate) oldTaskTemplates.get(i);

					taskT.setInteger("job_template", newJT_nsuk);
					taskT.setInteger("task", tt.getInt("task"));
					//add sequence if exists
					if (tt.getString("sequence") == null)
					{
						last_seq++;
						taskT.setInteger("sequence", last_seq);
					}
					else if (tt.getString("sequence").toString().equals(""))
					{
						last_seq++;
						taskT.setInteger("sequence", last_seq);
					}
					else
					{
						taskT.setInteger("sequence", tt.getInt("sequence"));
						last_seq = tt.getInt("sequence");
					}
					taskT.insert();
					tt = null;
					taskT = null;
				}
			}
			catch (DCException dce)
			{
				throw dce;
			}
		}
	}
	/**
	* Load a list of JobTemplates for a particular equipment type
	* If no templates exist then no elements are returned
	*/
	public static List LoadJobTemplate(String eName, String assetReg)
	throws DCException
	{
		List returnedList = new Vector();
		String queryString = "";
		try
		{
			HashMap map = new HashMap();
			map.put("pdesc", eName);
			map.put("asset_reg", assetReg);
			// A missing equipment type throws DCException as is, while SQL errors become
			// LOAD_ERROR.
			EquipmentType e_type = new EquipmentType(map);
			String valueToCompare = e_type.getString("nsuk");

			queryString = "Select * from ws_job_template where equipment = "+valueToCompare;
			returnedList = LoadList(queryString);

			queryString = null;
		}
		catch(SQLException sqle)
		{
			DCException dce = new DCException(DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText());
			dce.setMethodName("LoadJobTemplate");
			throw dce;
		}
		catch(DCException dce)
		{
			throw dce;
		}
		return returnedList;
	}//end loadJobTemplate
	/**
	* Load a list of JobTemplates for a particular equipment type
	* of a particualr jobType (ie new)
	* If no templates exist then no elements are returned
	*/
	public static List LoadJobTemplate(int jobType, int eType)
	throws SQLException
	{
		List returnedList = new Vector();
		String queryString = "";
		try {
			queryString = "SELECT * FROM ws_job_template WHERE job_type = "+jobType
					   +" AND equipment = "+eType;
			returnedList = LoadList(queryString);
		}
		catch(SQLException sqle){
			//rethrow
			throw sqle;
		}
		return returnedList;
	}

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
			resultSet  = statement.getResultSet();
			while (resultSet.next())
			{
				HashMap conditions = new HashMap();
				try
				{
					conditions.put("nsuk", new Integer(resultSet.getInt("nsuk")));
					returnedList.add(new JobTemplate(conditions));
				}
				catch(DCException jde)
				{
					//skip a row that cannot be loaded
					continue;
				}
			}
			resultSet.close();
			statement.close();
			statement = null;
			resultSet = null;
			queryString = null;
		}
		catch(SQLException sqle){
			//rethrow
			throw sqle;
		}
		finally
		{
			try
			{
				if (resultSet != null) resultSet.close();
				if (statement != null) statement.close();
			}
			catch(SQLException e)
			{
				//ignore errors while releasing resources
			}
		}
		return returnedList;
	}
	/** Returns true if the given equipment type has associated 
	* job templates. First check for an element in the table that is
	* associted with the given equip_type
	*/ 
	public static boolean equipmentTypeExists(int equip_type_nsuk)
	{
		ResultSet rset = DCSUtils.getRecords(
			"SELECT * FROM ws_job_template WHERE equipment = "+equip_type_nsuk	
		);
		boolean success = false;
		if(rset != null)
		{
			try 
			{
				rset.next();
				if(rset.getInt("nsuk") > -1) 
				{ 
					success = true; 
				}
			}
			catch (SQLException sqle)
			{
				//an error has occurred (e.g. no record in the table) so false should be returned
				success = false;
			}
			// The result set is released whether or not a row was found.
			DCSUtils.killResultSet(rset);
		}
		else
		{
			//null resultSet returned no object to nsuk is > -1
			success = false;
		}
		return success;
	}

	/** Returns true if there is a job template associted with 
	* the given job type. Get the first element in table that is for a 
	* job type of nsuk
	*/ 
	public static boolean jobTypeExists(int nsuk)
	{
		ResultSet rset = DCSUtils.getRecords(
			"SELECT * FROM ws_job_template WHERE job_type = "+nsuk	
		);
		boolean success = false;
		if(rset != null)
		{
			try 
			{
				rset.next();
				if(rset.getInt("nsuk") > -1) 
				{ 
					success = true; 
				}
			}
			catch (SQLException sqle)
			{
				//an error has occurred (e.g. no record in the table) so false should be returned
				success = false;
			}
			DCSUtils.killResultSet(rset);
		}
		else
		{
			//null resultSet returned no object to nsuk is > -1
			success = false;
		}
		return success;
	}
}
