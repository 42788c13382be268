/*
 * Maps rows of the ws_work_list table, loaded by a key map of location and work_list_no, and adds
 * workshop operations on them. Name lookups turn stored staff numbers into Engineer names and the
 * location into a Depot description, and return an empty string when the column is unset. Job
 * queries pass only a SQL criteria fragment to Job.getJobListCriteria, which builds the rest of
 * the query. CompleteWorkList and AssignJobstoNewWorkList run inside a ConnectDB transaction and
 * call a stored procedure for each job. A non-zero first column in the procedure's result row
 * rolls the transaction back and raises DCException 21, with the second column as its message.
 */
package ie.galrirel.workshop;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class WorkList extends DBTable{
	
	/**
	 * Starts an unsaved work list stamped with the current date and time and with status 1.
	 */
	public WorkList(){
		
		setDefaults();
	}
	
	/**
	 * Loads an existing row through DBTable using the given primary key map; a failed load
	 * surfaces as DCException.
	 */
	public WorkList(HashMap pk)throws DCException{
		super(pk);
	}

	protected void setTableName() {
		
		this.tableName = "ws_work_list";
	}
	
	private void setDefaults(){
		
		setColumn("date_created",DCSUtils.getDate());
		setColumn("time_created",DCSUtils.getTime());
		setInteger("status", 1);
	}
	
	
	
/**
 * Returns the jobs on this work list, at its location, with the given status and whose equipment
 * type falls in the given category. The J and ET aliases refer to tables in the query that
 * Job.getJobListCriteria builds around this fragment.
 */
public List getEquipmentCategoryJobs(int equipmentCategory,int status)throws SQLException{
		
		Vector v = new Vector();
	
        String sql="";
	
		sql = "select a.* from ws_job a , ws_equipment_type b where a.work_list = " + getInt("work_list_no");
		sql += " and a.status = " + status + " and b.equip_category = " + equipmentCategory;
		sql += " and a.pdesc = b.pdesc"; 
		
		// Only the criteria fragment is passed on to Job
		sql = " and J.work_list = " + getInt("work_list_no") + " and J.location = " + getInt("location") + " and J.status = " + status + " and ET.equip_category = " + equipmentCategory ;
		
		return new Job().getJobListCriteria(sql);
	}	

	/**
	 * Gives the Engineer name for created_by. The result is an empty string when the column is
	 * null or 0, or when loading the Engineer raises error number 5. Any other DCException falls
	 * through to a null result.
	 */
	public String getCreatedByName() {
		
		if ( (getColumn("created_by")==null ) || (getInt("created_by") == 0) ){
			
			
			
			return "";
			
		}else{
			
			// The column is parsed through toString so that the nsuk key always holds an Integer.
			Integer int1 = new Integer(getColumn("created_by").toString());
			HashMap hm = new HashMap();
			hm.put("nsuk", int1);
		
			
			try{
				
				Engineer temp_engineer = null;
				temp_engineer = new Engineer(hm);
				return temp_engineer.getString("name");
				
			}catch(DCException e){
				
				if(e.getErrorNumber()==5){
					
					return "";
				}

			}
			return null;
		}
	}
	
	
	/**
	 * Same lookup as getCreatedByName, applied to the assigned_to column.
	 */
	public String getAssignedToName(){
		
		if((getColumn("assigned_to") ==null )|| (getInt("assigned_to") == 0 )){
			
			return "";
			
		}else{
			
			Integer int1 = new Integer(getColumn("assigned_to").toString());
			HashMap hm = new HashMap();
			hm.put("nsuk", int1);
			
			try{
				
				Engineer temp_engineer = null;
				temp_engineer = new Engineer(hm);
				return temp_engineer.getString("name");
			}catch(DCException e){
				
				if(e.getErrorNumber()==5){
					
					return "";
				}
			}	
			return null;
		}
	}
	
	/**
	 * Gives the Depot description for location, or an empty string when the location is null or 0
	 * or no Depot is found for it.
	 */
	public String getLocationDescription() {
		
		if((getColumn("location") == null)|| (getInt("location")==0) ){
			
			return "";
		}else{
			
			HashMap hm = new HashMap();
			hm.put("cod", getColumn("location"));
			
			try{
				
			// Depot.findbyPK takes a short, so the location is cast down before the lookup.
			Depot dp = Depot.findbyPK( (short)getInt("location"));
			return dp.getDescr();
			
			}catch(JDataNotFoundException e){
				
				return "";
			}
			
		
		
		}	
		}
	
	/**
	 * Runs the given query and builds one WorkList per row by reloading it through the key
	 * constructor, so every row must carry location and work_list_no columns. An empty result
	 * gives an empty list. A DCException from any row is rethrown as an SQLException with the same
	 * message.
	 */
	public static java.util.List LoadList(String sql) throws SQLException{
		
		java.util.List list = new Vector();
		String SQL = sql;
		
		try{
			
			ConnectDB conn = new ConnectDB();
			Statement st = conn.getConnection().createStatement();
			st.executeQuery(SQL);
			ResultSet rs = st.getResultSet();
			while(rs.next()){
				
				HashMap hm = new HashMap();
				try{
					Integer int1 = new Integer( rs.getInt("location") );
					Integer int2 = new Integer (rs.getInt("work_list_no"));
					
					hm.put("location",int1);
					hm.put("work_list_no",int2);
					
					WorkList wl = new WorkList(hm);
					list.add(wl);
				
				}catch(DCException e){
					
					throw new SQLException(e.getMessage());
				}
				
			}
			
			
		}catch(SQLException e){
			
			throw e;
		}
		
		return list;
	}
	
	/**
	 * Counts the jobs for the given work list number and location by fetching the full list and
	 * taking its size. The criteria use column names without a table alias.
	 */
	public int getJobCount(int wl_no , int location) throws SQLException{
		
		String sql = "and work_list = " +  wl_no + " and location = " + location;
		return new Job().getJobListCriteria(sql).size(); 
	}
	
	/**
	 * Sets this work list to status 7 and saves it, but only when it is not already 7 and every
	 * job on it at its location is also 7. For example, a list at status 2 whose three jobs are
	 * all 7 becomes 7.
	 */
	public void setStatus() throws DCException{
	
		if(this.getInt("status") != 7){
			
			String sql = " and work_list = " + this.getInt("work_list_no") + " and location = " + this.getInt("location") + " and status != 7";
			List l = new Vector();
			l = new Job().getJobListCriteria(sql);
			// One job with any other status leaves the work list untouched.
			if(l.size()>0)
				return;
		
			this.setInteger("status",7);
			try{
				this.update();
			}catch(DCException e){
				throw e;
			}
		}
	}
	
	/**
	 * Answers COMPLETE when no job on the given list and location has a status other than 7, which
	 * includes a list with no jobs at all; otherwise it answers INCOMPLETE.
	 */
	public static String getWorkListStatus(int wlno, int loc){
		
		String status = "";
		String sql = " and J.work_list = " + wlno + " and J.location = " + loc + " and J.status != 7";
		List l = new Vector();
		l = new Job().getJobListCriteria(sql);
		if(l.size()>0){
			
			status = "INCOMPLETE";
			
		}else{
			
			
			status = "COMPLETE";
		}
		return status;
	}
	
	/**
	 * Completes every job on the list whose status is 2 or 3. Each job's tasks are set to status 7
	 * with pass 1, the job is stamped with status 7 and the completion date and time, and
	 * ws_updplantstatus sets the plant status. Returns the number of jobs handled, or -1 once a
	 * DCException reaches the outer catch and the rollback succeeds.
	 */
	public int CompleteWorkList(int wlno, int location,int staffno) throws DCException{
		
		
		String sql = " and J.work_list = " + wlno + " and J.location = " + location + " and (J.status = 2 or J.status = 3)";
		List v = new Vector();
		// The job list is fetched before the transaction starts.
		v = new Job().getJobListCriteria(sql);
		
		try{
			
			ConnectDB.startTransaction();
			
			for(int i=0; i<v.size(); i++){
				
				/************Update All Tasks for Job to Complete***************/
				
				JobList jl = new JobList();
				// Each element from getJobListCriteria is cast to JobList, and getSerial gives the
				// job number.
				jl=(JobList)v.get(i);
				Integer jobno = new Integer(jl.getSerial());
				
				
				String SQL = "Update ws_job_tasks set task_status = 7, pass = 1 where job = " + jobno.intValue();
				ConnectDB conn = new ConnectDB();
				Connection cn = conn.getConnection();
				
				try{
					
					Statement st = cn.createStatement();
					st.executeUpdate(SQL);
					st = null;
						
				
				}catch(SQLException ee){
					
					try{
						
						// A failed task update rolls back, then rethrows as a DCException carrying
						// the SQL error code; the outer catch rolls back again and returns -1.
						ConnectDB.rollback();
						
					}catch(DCException edd){
						
						throw edd;
					}
					throw new DCException(ee.getErrorCode(), ee.getMessage());
				}
				
				HashMap hm = new HashMap();
				hm.put("nsuk", jobno);
				Job j = new Job(hm);
				j.setInteger("status",7);
				j.setString("completed_date", DCSUtils.getDate());
				j.setString("completed_time", DCSUtils.getTime());
				j.update(staffno);
				
				hm.clear();
				// The trimmed pdesc and cod of the job are the key for the WorkshopSingleItem
				// lookup.
				hm.put("pdesc",j.getString("pdesc").trim());
				hm.put("cod", j.getString("cod").trim());
				
				WorkshopSingleItem wsi = new WorkshopSingleItem(hm);
				// An item with stat 2 gets plant status 2, and any other stat gets 1; for example,
				// stat 4 gives 1.
				int itemstatus = 0;
				
				/*****************For EO Items set the itemstatus to complete*******************/
				/*****************else return the itemstatus to in stock************************/
				
				if(wsi.getInt("stat")==2)
					itemstatus = 2;
				else
					itemstatus = 1;
				
				/*****************Finally set the Plant Status to itemstatus******************/
				
				HashMap hmm = null;
				
				try{
					// The procedure takes the job number, the item status and the staff number.
					PreparedStatement ps = cn.prepareCall("{call ws_updplantstatus(?,?,?)}");
					ps.setInt(1, jobno);
					ps.setInt(2, itemstatus);
					ps.setInt(3, staffno);
					ResultSet rs =  ps.executeQuery();
				
					rs.next();
					if(rs.getInt(1)!=0){
						
						try{
							
							ConnectDB.rollback();
							
						}catch(DCException eddd){
							
							throw eddd;
						}
						throw new DCException(21,rs.getString(2));
					}
				
					ps = null;
					hmm = null;
					hm = null;
					cn = null;
					
				}catch(SQLException eee){
					
					try{
						
						ConnectDB.rollback();
					}catch(DCException ee){
						throw ee;
					}
					
					throw new DCException(eee.getErrorCode(),eee.getMessage());
				}
					
			}
			
			
			// Reached only after every job has passed all its steps, so the whole batch commits
			// together.
			ConnectDB.commit();
			
		}catch(DCException e){
			
			try{
				ConnectDB.rollback();
				return -1;
			}catch(DCException ee){
				throw ee;
			}
			
		}
		
		
		// For example, three matching jobs give 3, and no matching jobs give 0 after an empty
		// commit.
		return v.size();
	}
	
	
	/**
	 * Takes a comma-separated string of job numbers and allocates the next work list number for
	 * this list's location. It gives each job that number and the engineer from assigned_to, marks
	 * it JOB_ASSIGNED and runs ws_addtorepair for it. It then inserts this object as a new row at
	 * status 2 and commits, returning the new number. An empty string returns -1 without touching
	 * the database.
	 */
	public int AssignJobstoNewWorkList(String jobs , int staffno) throws DCException{
		
		
		if(!"".equals(jobs)){
			
			/******************Retrieve INIT information*************************************************************************/
			
			int location = this.getInt("location");
			// created_by must name an Engineer, whose operatorid is passed to ws_addtorepair for
			// every job.
			int creator = this.getInt("created_by");
			
			/*******************************************************************************************************************/
			
			ConnectDB.startTransaction();
			
			StringBuffer sb = new StringBuffer(jobs);
			String job;
			Integer wlno;
			
			System.out.println("ZX : Get Next Worklist Number");
			
			wlno = new Integer(JobNumber.getNextWorkListNumber(location));
			System.out.println("ZX : Next Worklist is [" + wlno.intValue() + "]");

			
			HashMap hm = new HashMap();

			// For example, "12,15" yields "12" and leaves "15" in the buffer, then yields "15" and
			// leaves the buffer empty, which ends the loop.
			while(sb.length()!=0){
				
				int next = sb.indexOf(",");
				
				if(next==-1){
					
					job = sb.toString();
					sb = sb.delete(0,sb.length());
				}else{
					
					job = sb.substring(0,next);
					sb = sb.delete(0,next+1);
				}
			
			String status = "";
				
				System.out.println("ZX : Looking at Job Number [" + job + "]");
				Integer jobno = new Integer(job);
				
			/*****************Load Job and assign work list no*****************************************************************/
			
			int stat;
			int creatorOperatorId;
			
			try{
				// One map is reused as the key for the Job, the item and the Engineer, so it is
				// cleared before each lookup.
				hm.clear();
				hm.put("nsuk", jobno);
				
				System.out.println("ZX : Trying to load Job [" + jobno.intValue() + "]");
				Job jb = new Job(hm);
				
				/*************Get Equipment Details for call to Stored Proc ws_addtorepair*****************/
				
				String pdesc = jb.getString("pdesc").trim();
				String cod = jb.getString("cod").trim();
				
				jb.setInteger("work_list",wlno);
				jb.setInteger("engineer", this.getInt("assigned_to") ); 
				jb.setInteger("status", Job.JOB_ASSIGNED);
				jb.setString("start_date", DCSUtils.getDate());
				jb.setString("start_time", DCSUtils.getTime());
				
				System.out.println("ZX : Trying to update Job");
				
				jb.update(staffno);
				
				/***************Load Equipment by pdesc cod******************************/
				
				hm.clear();
				hm.put("pdesc", pdesc);
				hm.put("cod", cod);
				System.out.println("ZX : Trying to load SingleItem [" + hm.toString() + "]");
				
				WorkshopSingleItem wsi = new WorkshopSingleItem(hm);
				// The item's stat is passed unchanged to ws_addtorepair.
				stat = wsi.getInt("stat");
				
				/*************Get Operator ID*************************/	
				
				hm.clear();
				hm.put("nsuk", new Integer(creator));
				
				System.out.println("ZX : Trying to load Engineer [" + hm.toString() + "]");
				Engineer eng = new Engineer(hm);
				creatorOperatorId = eng.getInt("operatorid");
				
			}catch(DCException dcee){
				
					// Any failure to load or update rolls the transaction back before it is
					// rethrown.
					ConnectDB.rollback();
					throw dcee;
			}
				
				/***********Call Plant Retrieval SP ws_addtorepair*****************/
				
				System.out.println("ZX : Trying to run SP ws_addtorepair");
				
				Connection cn = ConnectDB.getConnection();
				try{
					PreparedStatement ps = cn.prepareCall("{call ws_addtorepair(?,?,?)}");
					ps.setInt(1, jobno);
					ps.setInt(2, stat);
					ps.setInt(3,creatorOperatorId);
					
					System.out.println("ZX : Trying to run SP with [" + jobno.intValue() + "],[" + stat + "],[" + creatorOperatorId + "]");
					
					ResultSet rs =  ps.executeQuery();
				
					rs.next();
					
					System.out.println("ZX : Resultset returned [" + rs.getInt(1) + "]");
					
					// A non-zero result code is tagged with this class name and rolls the
					// transaction back before error 21 is thrown.
					if(rs.getInt(1)!=0){
						
						DCException ddc = new DCException(21,rs.getString(2));
						ddc.setClassName(this.getClass().getName());
						ConnectDB.rollback();
						throw ddc;
					}
					
					ps = null;
					rs = null;
	
				}catch(SQLException e){
					DCException ddd = new DCException(e.getErrorCode(), e.getMessage());
					ddd.setClassName(this.getClass().getName());
					ConnectDB.rollback();
					throw ddd;
				}
		}
			
			/*****************Save the worklist under the new number*******************************************************************/
			
			System.out.println("\n\nZX : Worklist Number [" + wlno.intValue() + "]");
			
			// The insert comes only after every job is processed, and location, created_by and
			// assigned_to carry over from this object.
			this.setInteger("work_list_no",wlno);
			this.setInteger("status", 2);
			System.out.println("ZX : Trying to INSERT worklist");
			this.insert();
			
			
		/**********************************************************************************************************************************/
		
		ConnectDB.commit();
		return wlno;
		}
		
		return -1;
		}
	}
