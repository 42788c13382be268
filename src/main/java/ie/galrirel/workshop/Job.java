/*
 * Represents one row of the ws_job table on top of DBTable and adds workshop steps around saving
 * it. A job loaded by key remembers its original status and engineer, so update() can write a
 * JobHistory row when either changes; it then saves the row and, for a job with status 7 that is
 * still on a work list, asks that WorkList to reset its status. insert() takes the next job number
 * for the job's location, links or creates a note, fills customer and depot from a stored
 * procedure, then saves and keeps the new serial. Further helpers build combo-box models, look up
 * display names, attach template tasks to unassigned jobs and load JobList rows for a criteria
 * string.
 */
package ie.galrirel.workshop;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.hire.CustSite;
import ie.galrirel.hire.PDesc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class Job extends DBTable
{

	/**
	 * Status codes stored in the status column. A new job starts as JOB_UNASSIGNED, which is the
	 * value 1 that checkUnassignedJobsforTemplates selects on.
	 */
	public static final int JOB_UNASSIGNED = 1;
	public static final int JOB_ASSIGNED = 2;
	public static final int JOB_INPROGESS = 3;
	public static final int JOB_COMPLETE= 4;
	public static final int JOB_CANCELLED= 5;
	
	/**
	 * Set only by insert(), from getSerial() after the row is saved; it stays 0 on a job that was
	 * loaded or never inserted.
	 */
	private int mc_JobSerial;
	/**
	 * -1 means no note is attached, and insert() and update() then create a new note from
	 * mc_NoteText if that text is not empty.
	 */
	private int mc_NoteNumber = -1;
	private String mc_NoteText = "";
	
	/**
	 * Snapshot taken by the key constructor; update() compares the current values with these to
	 * decide whether to write a history row. On a job built with the no-arg constructor both stay
	 * 0.
	 */
	private int mi_OriginalStatus;
	private int mi_OriginalEngineer;
	
	
	/**
	 * Builds an unsaved job with default column values, ready to be filled in and passed to
	 * insert().
	 */
	public Job()
	{ 
	    setDefaults();    
	}
	
	
	/**
	 * Passes the key map to DBTable, then snapshots the status and engineer it now holds; a null
	 * engineer column is recorded as 0.
	 */
	public Job(HashMap pk)
		throws DCException
	{
		super(pk);
		mi_OriginalStatus = getInt("status");
		if(getColumn("engineer") != null)
			mi_OriginalEngineer = getInt("engineer");
		else
			mi_OriginalEngineer = 0;
	}


	/**
	 * @see ie.galrirel.common.DBTable#setTableName()
	 */
	protected void setTableName() 
	{
		tableName = "ws_job";
	}

	/**
	 * A new job is scheduled for the current date and time from DCSUtils, is unassigned, and has
	 * engineer 0 and work list 0; nsuk starts at 0.
	 */
	private void setDefaults()
	{
		setInteger("nsuk", 0);
	    setColumn("scheduled_date", DCSUtils.getDate() );
	    setColumn("scheduled_time", DCSUtils.getTime() );
		setInteger("status", JOB_UNASSIGNED);
		setInteger("engineer", 0);
		setInteger("work_list", 0);
	}

	public int getJobSerial()
	{
		return mc_JobSerial;
	}
	/**
	 * Only takes effect if called before insert() or update(), because those methods read
	 * mc_NoteNumber when they run.
	 */
	public void AttachNoteNumber(int notenumber)
	{
		mc_NoteNumber = notenumber;
	}
	public void setNoteText(String notetext)
	{
		mc_NoteText = notetext;
	}

	public void update(int operator_loggedin)
		throws DCException
	{
		try
		{
			// With a note number and non-empty text, the note text is edited and the note column
			// is left as it is. With a note number and empty text, the note is linked and its
			// number stored only if link succeeds. With no note number, non-empty text creates a
			// note whose number is stored.
			if(mc_NoteNumber != -1)  // you are linking to a note
			{
				if(!"".equals(mc_NoteText))  // update the note
				{
					if( NoteDB.EditNote(mc_NoteNumber, mc_NoteText) )
					{
					}	
					
				}
				else
				{
					if( NoteDB.link(mc_NoteNumber) )
					{
					  setInteger("note", mc_NoteNumber);
					}
				}
			}
			else
			{
				if(!"".equals(mc_NoteText))
				{
					setInteger("note", NoteDB.CreateNote(mc_NoteText));
				}
			}
			
			
			// A status change is checked first, so when both status and engineer change only this
			// one row is written, and it carries the new engineer. This branch takes updated_by
			// from SystemInfo.OPERATOR_LOGGED_IN; the engineer branch below uses the
			// operator_loggedin argument.
			if( this.getInt("status") != mi_OriginalStatus )
			{
				JobHistory jh = new JobHistory();
				jh.setInteger("job", getInt("nsuk"));
				jh.setInteger("job_number", getInt("job_number"));
				jh.setInteger("location", getInt("location"));
				jh.setInteger("from_stat", mi_OriginalStatus);
				jh.setInteger("to_stat", getInt("status"));
				jh.setInteger("engineer", getInt("engineer"));
				jh.setInteger("updated_by", SystemInfo.OPERATOR_LOGGED_IN);
				jh.insert();
			}
			else	
			if( this.getColumn("engineer") != null ) 
			{	
				if( this.getInt("engineer") != mi_OriginalEngineer )
				{
					// Changed engineer
					JobHistory jh = new JobHistory();
					jh.setInteger("job", getInt("nsuk"));
					jh.setInteger("job_number", getInt("job_number"));
					jh.setInteger("location", getInt("location"));
					jh.setInteger("from_stat", mi_OriginalStatus);
					jh.setInteger("to_stat", getInt("status"));
					jh.setInteger("engineer", getInt("engineer"));
					jh.setInteger("updated_by", operator_loggedin);
					jh.insert();
				}	
			}
				
				
			// The job row is saved only after the history insert, so a failed history insert
			// throws before the job itself is written.
			super.update();
			
			// A job with status 7 that is on a worklist lets the worklist update its status
			if( getInt("status") == 7)
			{
				// work_list 0 means the job is on no list. Otherwise the WorkList is loaded by the
				// job's location together with work_list_no.
				if( getInt("work_list") != 0)
				{
					//still on worklist
					HashMap map = new HashMap();
					map.put("location", new Integer(getInt("location")) );
					map.put("work_list_no", new Integer(getInt("work_list")) );
					WorkList wl = new WorkList(map);
					try
					{
						wl.setStatus(); 
					}
					catch(DCException dc)
					{
						throw dc;
					}
				}
			}
				
			
		
			 
		}
		catch(DCException dc)
		{
			throw dc;
		}

	}

	/**
	 * Does nothing when location is null, because both the job number and the JobNumber seed in
	 * the catch below are kept per location.
	 */
	public void insert()
		throws DCException
	{

		if(getColumn("location") != null)
		{
			try
			{
				
				
				// The number comes from the counter for this location. An error numbered 5 from
				// here or from any later step in this try is handled by the catch below.
				setColumn("job_number", new Integer( JobNumber.getNextJobNumberNumber( getInt("location") ) ) );
				
				// Unlike update(), an attached note number is only linked here, and mc_NoteText is
				// ignored whenever a note number is set.
				if(mc_NoteNumber != -1) // you are linking to a note
				{
					if( NoteDB.link(mc_NoteNumber) )
					{
						setInteger("note", mc_NoteNumber);
					}
				}
				else
				{ 
					if(!"".equals(mc_NoteText))
					{
						setInteger("note", NoteDB.CreateNote(mc_NoteText));
					}
				}

                // Get the Cust and depot the plant is on hire to
			     // GetOnHireSiteInfo (pdesc, cod)
			  
			     new ConnectDB();
			     
			     // GetOnHireSiteInfo is called with the job's pdesc and cod. Only when the first
			     // column of its first row is 0 are columns 3 and 4 copied into cust and depot;
			     // otherwise the job keeps the cust and depot it already held.
			     java.sql.Connection conn = ConnectDB.getConnection();
			     try
			     {
			        PreparedStatement prest = conn.prepareCall("{call GetOnHireSiteInfo(?,?)}");
			        
			        prest.setObject(1, getString("pdesc"));
			        prest.setObject(2, getString("cod"));
			        
			        ResultSet results = prest.executeQuery();
			      
			     
			        results.next();
	                if (results.getInt(1) == 0)
		         	{			// pass back the customer and depot
			        	setString("cust", results.getString(3));
			        	setString("depot", results.getString(4));
		         	}
			       
			     }
			     
			     
			     
		        catch (SQLException sqlex)
		        {
		        	new DCException(sqlex.getErrorCode(), sqlex.getMessage());
		            
			    }
				 
			     
			     // Now save the job 
				super.insert();
				// Kept so that callers can read the new row's serial through getJobSerial().
				mc_JobSerial = getSerial();
			}
			catch(DCException dcex)
			{
				// Error 5 is handled by seeding the JobNumber table for this location with job 1
				// and then calling insert() again. Any other error, or an error during the retry,
				// is passed on to the caller.
				if(dcex.getErrorNumber() == 5)
				{
					// you need to add the initial record to the jobnumber table
					JobNumber jn = new JobNumber();
					jn.setInteger("location", getInt("location"));
					jn.setInteger("job", 1);
					try
					{
					  jn.insert();
					  insert();
					}
					catch(DCException dcc)
					{
						throw dcc;
					}
				}	
				else
				{	
				  throw dcex;
				}  
			}
		}
		
	}

	/**
	 * Looks up the Customer keyed by depot and by cod set to the job's cust. The result is an
	 * empty string when cust is null, when depot is 0 or null, or when no customer matches.
	 */
	public String getCustomerName()
	{
		if ((getColumn("cust") == null) || (getInt("depot") == 0) || (getColumn("depot") == null) )
			return "";
		
		
			HashMap pk = new HashMap();
			pk.put("depot", getColumn("depot"));
			pk.put("cod", getString("cust"));
			
			try
			{
				return Customer.findbyPK(pk).getNam();
			}
			catch(JDataNotFoundException jdf)
			{
				return "";
			}
			
	}
	 
	/**
	 * Loads the CustSite keyed by depot, cust and site and returns its description. A null or zero
	 * key, or any DCException while loading, gives an empty string. getJobListCriteria builds a
	 * throwaway Job just to reuse this lookup.
	 */
	public String getSiteDescription()
	{
	
		if ((getColumn("site") == null) ||(getInt("site") == 0)  ||(getColumn("cust") == null) || (getInt("depot") == 0) || (getColumn("depot") == null) )
			return "";

		HashMap pk = new HashMap();
		pk.put("depot", getColumn("depot"));
		pk.put("cust", getString("cust"));
		pk.put("site", getColumn("site"));
		
		try
		{
			return new CustSite(pk).getString("description");
		}
		catch (DCException dcx)
		{
			if( dcx.getErrorNumber() == 5)
			{
				return "";
			}
			else
			{
				return "";
			}
			 
		}
	}
	
	/**
	 * values holds the trimmed names by position and keys maps each position to that engineer's
	 * nsuk, so the third name listed is keyed 2. A null result set gives a model built from nulls;
	 * on SQLException the message is printed and the rows read so far are returned.
	 */
	public DCSComboBoxModel getEngineerCBM()
    {
     
  
        
        HashMap keys = new HashMap();
        Vector values = new Vector();

		int i = 0;
				
		String sql = "select nsuk, name from ws_engineer order by name";
		try
		{
			ResultSet rs = DCSUtils.getRecords(sql);
			if (rs == null)
			{
				return new DCSComboBoxModel(null, null);
			}

			while(rs.next())
			{
                values.add(i, (rs.getString(2).trim()));
                keys.put(new Integer(i), new Integer(rs.getInt(1)));
				i += 1;
			}
			

		}
		catch (SQLException exc)
		{
			System.out.println(exc.getMessage());
		}

		return new DCSComboBoxModel(values, keys);
    	
    	
    }
	
	/**
	 * Position 0 holds the current status, followed by the third column of each ws_fromstat_tostat
	 * row whose from_stat equals it. For example, status 2 with rows leading to 3 and 5 gives
	 * three entries keyed 2, 3 and 5. A null result set gives a model built from nulls.
	 */
	public DCSComboBoxModel getStatusCBM()
    {
   
    	HashMap keys = new HashMap();
        Vector values = new Vector();
                
		int i = 0;
	    String sql = "Select * from ws_fromstat_tostat where from_stat = " + getInt("status");
	    
		try
		{
			ResultSet rs = DCSUtils.getRecords(sql);
			if (rs == null)
			{
				return new DCSComboBoxModel(null, null);
			}

			values.add(i, TaskStatus.getStatus(getInt("status")));
	        keys.put(new Integer(i), new Integer(getInt("status")));
			i += 1;
			
			while(rs.next())
			{ 
                values.add(i, TaskStatus.getStatus(rs.getInt(3)));
                keys.put(new Integer(i), new Integer(rs.getInt(3)));
				i += 1;
			}
			

		}
		catch (SQLException exc)
		{
			System.out.println(exc.getMessage());
		}

		return new DCSComboBoxModel(values, keys);
    	
    	
    }
  
	public int getEngineer() {
		return getInt("engineer");
	}
	
	/**
	 * Runs one ConnectDB transaction over every job with status 1. It fills a missing
	 * equipment_type when EquipmentCategory returns a non-zero id; then, if a JobTemplate exists
	 * for the plant, asset register and job type and the job has no tasks yet, it copies the
	 * template's tasks onto the job. It commits after the last row. A DCException from adding
	 * tasks, or any SQLException, rolls back and is rethrown, the SQLException as a DCException.
	 */
	public static void checkUnassignedJobsforTemplates()
		throws DCException
	{
		int int_EquipcategoryId = 0;
	    int int_Equip_No;
	    int int_Job_Type;
	    String str_Assetreg = "";
	    String str_Plant_No = "";
	    
	    Object[] params = null;
	    
	
	    Connection conn = ConnectDB.getConnection();
	     
		 String sql = "Select * from ws_job where status = 1";
		 try
		 {	
		      ConnectDB.startTransaction(); 
		 } 
     	 catch(DCException dcx)
         {
            throw dcx;    
         }
	     
		try
		{
		   
		    Statement stmt = conn.createStatement();  

	            stmt.executeQuery(sql);
	            
	       ResultSet rs = stmt.getResultSet();
	     
	    while (rs.next())  
		{  
			    	// Holds the job's nsuk, which keys the equipment_type update and the task
			    	// checks below.
			    	int_Equip_No = rs.getInt("nsuk"); // ws_job
			  
				    str_Plant_No = rs.getString("pdesc").trim();
				    // A null asset_reg is passed on as null rather than trimmed.
				    str_Assetreg = rs.getString("asset_reg") == null ? null : rs.getString("asset_reg").trim();
			       	int_Job_Type = rs.getInt("job_type");
					 
					 // Get the id for the specific equipment 
					 if (rs.getObject("equipment_type") == null)
					 {
				 				
					 	int_EquipcategoryId = EquipmentCategory.getEquipmentCategory(str_Plant_No, str_Assetreg);
					 	if (int_EquipcategoryId != 0)  
					 	{
					 		     String insql = "Update ws_job set equipment_type = " + int_EquipcategoryId ;
					 		   Statement updStmt = conn.createStatement();
					 		   updStmt.executeUpdate(insql + " where nsuk = " + int_Equip_No);
					 		   updStmt.close();
					 	}
					 }	
					 // Is there a template for this
					 if (JobTemplate.isTemplateExisting(str_Plant_No, str_Assetreg, int_Job_Type) == true)
					 {
					      	 // Skipping jobs that already have tasks stops a second run from
					      	 // adding the template tasks again.
					      	 if( isTaskExisting(int_Equip_No) == false)
					 	 {
					      
                                       try
                                       {                        
						   JobTemplate.addTaskTemplateToJob(str_Plant_No, str_Assetreg, int_Job_Type, int_Equip_No);
                                       }
                                       catch(DCException e)
                                       {
                                           try
                                           {
                                               ConnectDB.rollback();
                                           }
                                           catch(DCException dcex)
                                           {
                                               throw dcex;
                                           }
                                           throw e; 
                                       }
					            
					 	 }
					   
					 }
		}	
				
		    params = null;
		    rs = null;
		    stmt = null;
		    conn = null;
		    
                    try
                    {
                        ConnectDB.commit();
                    }
                    catch(DCException dcex)
                    {
                        throw dcex;    
                    }
   
	
		}
		catch(SQLException eq)
		{			 
				           try
					     {
					      ConnectDB.rollback();
					      }
					      catch(DCException dcx)
					      {
					        throw dcx;
					      }
		      throw new DCException ( eq.getErrorCode() ,  eq.getMessage());
		}
	     
	 
	}

    /**
     * Returns true when ws_job_tasks has at least one row whose job equals the given job nsuk.
     * Only the first row is fetched, and the statement is closed before returning.
     */
    public static boolean isTaskExisting(int ai_jobnsuk)
		throws SQLException
	{
		 String sql = "";
         boolean bl_istemplate = false;
	     
   
    	ConnectDB cdb = new ConnectDB(); 
  		Connection conn = ConnectDB.getConnection();
	     

		
		sql = "Select * from ws_job_tasks where job = " + ai_jobnsuk;
		
		try
		{
		    Statement stmt = conn.createStatement();  

	        stmt.executeQuery(sql);
	     
	        ResultSet rs = stmt.getResultSet();
	
		    boolean bl_found = rs.next();
		    stmt.close();
		    if (bl_found)
	        {
		    	return true;
	        }
	        else
	        {
			   if (bl_istemplate)
			       return true;
			   
			   return false;   
			}   
		}
		catch(SQLException eqx)
		{
			 throw eqx;
		}
	}

	/**
	 * Joins each job to its location and depot descriptions, equipment category, plant
	 * description, job type and status description, and maps each row to a JobList. as_criteria is
	 * appended right after the last join condition, so any non-empty criteria must begin with a
	 * connector such as "and". The outer keyword on D2 lets a job with no matching depot still
	 * appear. On SQLException the jobs collected so far are returned.
	 */
	public List getJobListCriteria(String as_criteria)
	{
		String fields = 
			"Select J.*, D1.descr location_desc, D2.descr depot_desc, EC.description equip_cat_desc, PD.desc1 plant_desc, JT.description job_type_desc, TS.description status_desc ";
		String from = 
			" ws_job J, depot D1, outer depot D2, ws_equipment_type ET, ws_equip_category EC, pdesc PD, ws_job_type JT, ws_task_status TS ";
		String where = 
			"D1.cod = J.location and " +
			"D2.cod = J.depot and " +
			"ET.nsuk = J.equipment_type and " +
			"EC.nsuk = ET.equip_category and " +
			"PD.asset_reg = 'H' and " +
			"PD.cod = J.pdesc and " +
			"JT.nsuk = J.job_type and " +
			"TS.nsuk = J.status ";
	 
		where = where + as_criteria ;
	
		List jl = new Vector();
		
		String query = fields + " from "+ from + " where " + where;
		try
		{

		ResultSet rs =  Helper.executeQuery(query);
		
		// Date columns are formatted as dd/MM/yyyy and time columns use their toString form. A
		// null column is skipped, which leaves the JobList's empty-string default.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		
		while(rs.next())
		{
			JobList paraJobList = new JobList();
			paraJobList.setSerial(rs.getInt("nsuk"));
			paraJobList.setJobNumber(rs.getInt("job_number"));
			paraJobList.setLocation(rs.getInt("location"));
			paraJobList.setSite(rs.getInt("site"));
			paraJobList.setCust(rs.getString("cust"));
			paraJobList.setDepot(rs.getInt("depot"));
			paraJobList.setEquipType(rs.getInt("equipment_type"));
			paraJobList.setPDesc(rs.getString("pdesc"));
			paraJobList.setPlantReg(rs.getString("cod"));
			paraJobList.setJobTypeSer(rs.getInt("job_type"));
			if (rs.getObject("scheduled_date") != null)
				paraJobList.setScheduledDate(sdf.format(rs.getDate("scheduled_date")));
			if (rs.getObject("scheduled_time") != null)
				paraJobList.setScheduledTime(rs.getObject("scheduled_time").toString());
			if (rs.getObject("completed_date") != null)
				paraJobList.setCompletedDate(sdf.format(rs.getObject("completed_date")).trim());
			if (rs.getObject("completed_time") != null)
				paraJobList.setCompletedTime(rs.getObject("completed_time").toString());
			paraJobList.setEngineerSer(rs.getInt("engineer")); 
			paraJobList.setStatus(rs.getInt("status"));
			paraJobList.setManualRef(rs.getInt("manual_ref"));
			paraJobList.setWorkList(rs.getInt("work_list"));
			paraJobList.setNote(rs.getInt("note"));
			if (rs.getObject("start_date") != null)
				paraJobList.setStartDate(sdf.format(rs.getObject("start_date")).trim());
			if (rs.getObject("start_time") != null)
				paraJobList.setStartTime(rs.getObject("start_time").toString());
			paraJobList.setLocationDescription(rs.getString("location_desc"));
			// A Job holding only site, cust and depot is enough for getSiteDescription, which
			// reads nothing else from the job.
			Job siteJob = new Job();
			siteJob.setInteger("site", rs.getInt("site"));
			siteJob.setString("cust", rs.getString("cust"));
			siteJob.setInteger("depot", rs.getInt("depot"));
			paraJobList.setSiteName(siteJob.getSiteDescription());
			paraJobList.setDepotDescription(rs.getString("depot_desc"));
			paraJobList.setEquipmentCategory(rs.getString("equip_cat_desc"));
			paraJobList.setPlantDescription(rs.getString("plant_desc"));
			paraJobList.setJobTypeDescription(rs.getString("job_type_desc"));
			// The engineer name is looked up one row at a time through Engineer, since ws_engineer
			// is not part of the join.
			paraJobList.setEngineerName(Engineer.lookupEngineer( rs.getInt("engineer"))) ;
			paraJobList.setStatusDesc(rs.getString("status_desc"));
			//  Add the job to the collection
				 
			jl.add(paraJobList);
			
		}
	    
		}
		catch(SQLException sqx)
		{
			
			new WrappedException(sqx);
			
		}
		return (jl);
		
		
	}
	
	/**
	 * Accepts any Number type stored in job_type; null gives 0.
	 */
	public int getJobType() {
	    Number n = (Number) getColumn("job_type");
	    if (n == null)
	    {
	        return 0;
	    }
	    
	    return n.intValue();
	}
	
	
	/**
	 * The column value is narrowed with shortValue(); null gives 0.
	 */
	public short getDepot()
	{
	      Number n = (Number) getColumn("depot");
	      if (n == null)
	      {
	        return 0;
	      }
	      return n.shortValue();
	 
	}

	/**
	 * Loads the PDesc keyed by asset_reg "H" and the job's pdesc, the same "H" filter
	 * getJobListCriteria uses. The result is empty when pdesc is null or the lookup throws.
	 */
	public String getPlantDescription()
	{ 
    if (getColumn("pdesc") != null)
        {
         	HashMap pk = new HashMap();
         	
         	pk.put("asset_reg",  "H");
		pk.put("cod",  getString("pdesc"));
		try
		{
   	      	return (new PDesc(pk).getString("desc1"));
	      	}
	     catch(DCException dc)
	     {
	     	return "";
	     }
	   }
	   	return "";  
	
	}
	/**
	 * Returns the category description of the EquipmentType whose nsuk is the job's
	 * equipment_type. A null or 0 value, or any load error, gives an empty string.
	 */
	public String getEquipmentCategory()
	{
	//	equipment_type -> `nsuk` of ws_equipment_type

        if ((getColumn("equipment_type") == null) || (getInt("equipment_type") == 0))
		    return "";
	    
         	HashMap pk = new HashMap();
		pk.put("nsuk", getColumn("equipment_type") );
		try
		{
   	      	return (new EquipmentType(pk).getEquipCategoryDescription());
	      	}
	     catch(DCException dc)
	     {
	     	if (dc.getErrorNumber() == 5)
	     		return "";
	     	else
	     		return "";	
	     }
	}


}
