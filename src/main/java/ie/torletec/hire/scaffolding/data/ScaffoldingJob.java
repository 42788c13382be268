/*
 * Wraps one scaffolding_job row as a business object keyed on nsuk. It offers typed getters and
 * setters over that row, plus lazily cached links to the customer, docket, job type, team leader,
 * scaffolders and time records. New jobs come from the default constructor, which fills in
 * defaults and marks the row in creation, while loaded jobs wrap an existing row. save writes the
 * row and then any attached docket, stamping the docket with the job's nsuk. virtualSave and
 * cancel only move the row between its in-creation, snapshot and reverted states, and the static
 * finders and list builders all work through the same table definition.
 */
package ie.torletec.hire.scaffolding.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.torletec.hire.employee.data.Worker;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ScaffoldingJob implements BusinessObject{
	/**
	 * Table definition shared by every instance and built once in the static block; the finders
	 * and list builders go through it.
	 */
	private static final EntityTable thisTable;
	/**
	 * Key of the mapped statement registered below; its :Date parameter appears twice, once for
	 * the start bound and once for the end bound.
	 */
	public static final String STMT_GET_JOBS_FOR_DATE = "scaffolding_job.STMT_GET_FOR_DATE";

	/**
	 * Holds all column values; every getter and setter reads or writes this row.
	 */
	private JDataRow myRow = null;
	
	static
	{
		final String[] pks = {"nsuk"};
		final String tableName = "scaffolding_job";
		final Class<ScaffoldingJob> c = ScaffoldingJob.class;
	
		thisTable = new EntityTable(tableName, c, pks);

		// Links this job's nsuk to the job_id column of TimeRecord rows, which getTimeRecords
		// later loads through getRelations.
		HashMap foreignKey = new HashMap();
		foreignKey.put("nsuk", "job_id");
		thisTable.addRelationship(TimeRecord.class, foreignKey, null);
		
		MappedStatement.registerMS(STMT_GET_JOBS_FOR_DATE, 
			"select * from scaffolding_job " +
			"where start_date<=:Date and (end_date is null or end_date>=:Date)");
	}

	
	
	/**
	 * Default constructor inserts sensible field values.
	 */
	public ScaffoldingJob()
	{
		super();
		myRow = new JDataRow(thisTable);
		// Marked in creation so that cancel deletes rather than reverts, and so that isInCreation
		// reports an unsaved job.
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * Wraps an already loaded row without calling initialise, so the stored values are left as
	 * they are.
	 */
	public ScaffoldingJob(JDataRow dr)
	{
		myRow = dr;
	}
	
	
	/**
	 * Defaults for a new job: not deleted ("N"), starting on the system operating date, with
	 * created and updated both set from the same Date instance.
	 */
	private void initialise()
	{
		// Fill in sensible field default values here
 		setDeleted("N");	
 		Date now = new Date();
 		setStartDate(SystemInfo.getOperatingDate());
 		setCreated(now);
 		setUpdated(now);
	}

	public static final ScaffoldingJob findbyPK(Integer key)
	{
		return (ScaffoldingJob) thisTable.loadbyPK(key);
	}

	public static ScaffoldingJob findbyHashMap(HashMap key, String mappedstatement)
	{
		return (ScaffoldingJob) thisTable.loadbyHashMap(key, mappedstatement);
	}

	public final void setDeleted() { myRow.setDeleted(); }

	public final void unDelete() { myRow.unDelete(); }


	public final boolean isDeleted() { return myRow.isDeleted(); }

	public void setRow(JDataRow row) { myRow = row; }

	public JDataRow getRow() { return myRow; }
	
	public static EntityTable getET() { return thisTable; }
	
	public boolean equals(Object o)
	{
		return(myRow.equals(o));
	}

	public void revert()
	{
		myRow.revert();
	}


	/**
	 * A job still in creation is marked deleted; a job that has been saved or virtually saved is
	 * reverted instead.
	 */
	public final void cancel()
	{
		if(isInCreation())
			setDeleted();
		else
			revert();
	}
	
	/**
	 * Checks the fields, clears the in-creation flag and snapshots the row without writing to the
	 * database, so a later cancel reverts rather than deletes.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}


	public final short getSite() { return myRow.getshort("site"); }

	public final void setSite(short site) { myRow.setshort("site", site); }

	public final void setSite(Short site) { myRow.setShort("site", site); }

	/**
	 * Primitive getters such as getSite cannot show a missing value, so these isnull checks read
	 * the raw column value instead.
	 */
	public final boolean isnullSite()
	{
		if(myRow.getColumnValue("site") == null)
			return true;
		else
			return false;
	}

	public final Date getEndDate() { return myRow.getDate("end_date"); }

	public final void setEndDate(Date endDate) { myRow.setDate("end_date", endDate); }

	public final boolean isnullEndDate()
	{
		if(myRow.getColumnValue("end_date") == null)
			return true;
		else
			return false;
	}

	public final int getLeaderId() { return myRow.getInt("leader_id"); }

	public final void setLeaderId(int leaderId) { myRow.setInt("leader_id", leaderId); }

	public final void setLeaderId(Integer leaderId) { myRow.setInteger("leader_id", leaderId); }

	public final boolean isnullLeaderId()
	{
		if(myRow.getColumnValue("leader_id") == null)
			return true;
		else
			return false;
	}

	public final String getCod() { return myRow.getString("cod"); }

	public final void setCod(String cod) { myRow.setString("cod", cod); }

	public final boolean isnullCod()
	{
		if(myRow.getColumnValue("cod") == null)
			return true;
		else
			return false;
	}

	public final Date getUpdated() { return myRow.getDate("updated"); }

	public final void setUpdated(Date updated) { myRow.setDate("updated", updated); }

	public final Date getCreated() { return myRow.getDate("created"); }

	public final void setCreated(Date created) { myRow.setDate("created", created); }

	public final String getDescription() { return myRow.getString("description"); }

	public final void setDescription(String description) { myRow.setString("description", description); }

	public final boolean isnullDescription()
	{
		if(myRow.getColumnValue("description") == null)
			return true;
		else
			return false;
	}

	public final short getDepot() { return myRow.getshort("depot"); }

	public final void setDepot(short depot) { myRow.setshort("depot", depot); }

	public final void setDepot(Short depot) { myRow.setShort("depot", depot); }

	public final boolean isnullDepot()
	{
		if(myRow.getColumnValue("depot") == null)
			return true;
		else
			return false;
	}

	public final int getNsuk() { return myRow.getInt("nsuk"); }

	public final String getDeleted() { return myRow.getString("deleted"); }

	public final void setDeleted(String deleted) { myRow.setString("deleted", deleted); }

	public final Date getStartDate() { return myRow.getDate("start_date"); }

	public final void setStartDate(Date startDate) { myRow.setDate("start_date", startDate); }

	public final int getTypeId() { return myRow.getInt("type_id"); }

	public final void setTypeId(int typeId) { myRow.setInt("type_id", typeId); }

	public final boolean isInCreation() { return myRow.isInCreation(); }

	public boolean isPersistent() { return myRow.isPersistent(); }

    private final void readyToSave() throws JDataUserException
	{
		// Use this method to check that all fields, to be saved to the database, 
		// are the values you want. E.g. Truncate a String if it is too long, etc.
	}

    /**
     * The job row is saved first and the docket afterwards, so the docket gets the job's nsuk as
     * it stands after the save; with no docket attached, only the row is written.
     */
    public final void save() throws JDataUserException
    {
    	readyToSave();
		myRow.save();
		if(_docket!=null)
		{
			_docket.setJobId(getNsuk());
			_docket.save();
		}
		
    }
    
	public String toString()
	{
		return myRow.toString();
	}

	/*
	 * Table Specific Methods
	 */
	
	
	

	
	/**********************************/
	/**Scaffolders and time records	 */
	/**********************************/
	private List _scaffolders = null;
	
	public List getScaffolders()
	{
		return getScaffolders(null);
	}
	
	/**
	 * Returns the cached scaffolder list, creating an empty one on first use without reading the
	 * database; getAllScaffolders or setScaffolders fill it.
	 */
	public List getScaffolders(Date d)
	{
		if(_scaffolders==null)_scaffolders=new ArrayList();
		return _scaffolders;
	
	}
	
	/**
	 * Replaces the cache with each distinct worker who has a scaff_time_rec row for this job,
	 * limited to one job_date when d is given. For example, d on the 4th binds job_id as parameter
	 * 1 and the 4th as parameter 2; a null d binds only parameter 1 and reads all dates.
	 */
	public List getAllScaffolders(Date d)
	{
		_scaffolders = new ArrayList();
		Connection c = DBConnection.getConnection();
		PreparedStatement s = null;
		ResultSet r = null;
		try
		{
			java.sql.Date date = null;
			if(d !=null)
				date = new java.sql.Date(d.getTime());
			StringBuffer sql = new StringBuffer();
			sql.append("select distinct scaffolder_id ")
				.append("from scaff_time_rec ")
				.append(" where job_id=?");
			if(date !=null)
				sql.append(" and job_date=?");
			
			s = c.prepareStatement(sql.toString());
			s.setInt(1, getNsuk());
			if(date !=null)
				s.setDate(2, date);
			
			r = s.executeQuery();
			while(r.next())
			{
				// Each id is loaded as a Worker one at a time, so n scaffolders cost n further
				// lookups.
				Integer nsuk = new Integer(r.getInt(1));
				_scaffolders.add(Worker.findbyPK(nsuk));
			}
			// Closed and nulled here so the finally block only closes what an exception left open.
			r.close(); r = null;
			s.close(); s = null;
			
		}
		catch (SQLException e)
		{
			// SQL errors are rethrown unchecked, so callers need not declare SQLException.
			throw new JDataRuntimeException("Database error", e);
		}
		finally
		{
			if(r != null)
				try {
					r.close();
				} catch (SQLException e) {
					throw new JDataRuntimeException("Error releasing resources", e);
				}
			if(s != null)
				try {
					s.close();
				} catch (SQLException e) {
					throw new JDataRuntimeException("Error releasing resources", e);
				}
		}
		return _scaffolders;
	}
	
	/**
	 * Set scaffolders for this job
	 * 
	 * @param scaffolders The list of scaffolders
	 */
	public void setScaffolders(List scaffolders)
	{
		_scaffolders = scaffolders;
	}
	
	/**
	 * Add a scaffolder
	 * @param scaffolder Scaffolder
	 */
	public void addScaffolder(Worker scaffolder)
	{
		// Expects the list to exist already, from getScaffolders, getAllScaffolders or
		// setScaffolders, since a null list is not created here.
		_scaffolders.add(scaffolder);
	}
	
	
	private List timeRecs = null;
	/**
	 * Loads this job's time records once through the TimeRecord relation and caches the whole
	 * list. With a date, it returns a new list holding only records whose job date compares equal,
	 * and the cache stays whole. For example, records dated the 3rd, 4th and 4th with d on the 4th
	 * give the two from the 4th, while a null d gives all three.
	 */
	public List getTimeRecords(Date d)
	{
		if(timeRecs == null)
			timeRecs = myRow.getRelations(TimeRecord.class);
		if(d != null && timeRecs != null)
		{
			List dateTimes = new ArrayList();
			Iterator iter = timeRecs.iterator();
			while(iter.hasNext())
			{
				TimeRecord t = (TimeRecord)iter.next();
				if(Helper.compareDate(d, t.getJobDate())==0)
					dateTimes.add(t);
			}
			return dateTimes;
		}
		return timeRecs;
	}
	
	
	
	/*******************************/
	/**Customer Link				*/
	/*******************************/
	private Customer cust;
	/**
	 * Reuses the cached customer only while depot is set and both depot and cod still match it.
	 * Otherwise it looks the customer up again by depot and code, or gives null when either column
	 * is null. For example, after setDepot(3) on a job cached with depot 2, the next call reloads.
	 */
	public Customer getCustomer()
	{
		short depot = getDepot();
		String code = getCod();
		if(cust != null)
		{
			if(!isnullDepot())
			{
				if(depot == cust.getDepot())
				{
					if(code !=null && code.equals(cust.getCod()))
						return cust;
				}
			}
		}
		if(isnullCod() || isnullDepot())
			cust = null;
		else
			cust =  Customer.findbyLocationCust(depot, code);
		return cust;
	}
	
	/**
	 * Keeps the customer and copies its code and depot into the row. A null customer clears cod
	 * but writes depot 0, so isnullCod then makes getCustomer return null.
	 */
	public void setCustomer(Customer c)
	{
		this.cust = c;
		setCod(c!=null?c.getCod():null);
		setDepot(c!=null?c.getDepot():(short)0);
	}
	/*********************************/
	/**Docket Link					*/
	/*********************************/
	private ScaffoldingDocket _docket = null;
	/**
	 * Looks the docket up by JobID only for a persistent job, and only while none is cached. When
	 * none is found, the field stays null and the lookup is tried again on the next call.
	 */
	public ScaffoldingDocket getDocket()
	{
		if(_docket== null && isPersistent())
		{
			try
			{
				HashMap key = new HashMap();
				key.put("JobID", new Integer(getNsuk()));
				_docket= ScaffoldingDocket.findbyHashMap(key, "ScaffoldDocket.FIND_JOB_ID");
			}
			catch (JDataNotFoundException e)
			{
				// do nothing. Not a problem and _docket will stay null
			}
		}
		return _docket;
	}
	
	public void setDocket(ScaffoldingDocket docket)
	{
		// A docket set here is saved with the job on the next save.
		_docket = docket;
	}
	/*******************************/
	/*Team Leader					*/
	/*******************************/
	public static List<Worker> getAllLeaders()
	{
		// Workers named as leader on any job, each listed once and ordered by name.
		return Worker.getET().buildListFromSQL("select distinct s.* " +
				"from worker s, scaffolding_job j " +
				"where s.nsuk=j.leader_id " +
				"order by s.name asc");
	}

	private JobType _type = null;
	public JobType getJobType()
	{
		
		// Reloaded whenever type_id no longer matches the cached type's key, so a setTypeId is
		// picked up on the next call.
		if(_type == null || _type.getNsuk() != getTypeId())
			_type = JobType.findbyPK(new Integer(getTypeId()));
		return _type;
	}
	
	
	private Worker _leader = null;
	public Worker getTeamLeader()
	{
		// Loads the leader when none is cached but leader_id is set, or when the cached leader's
		// key differs from leader_id, for example after setLeaderId.
		if((_leader == null && !isnullLeaderId()) || 
				(_leader != null && _leader.getNsuk() != getLeaderId())) 
		{
			_leader = Worker.findbyPK(new Integer(getLeaderId()));
		}
		return _leader;
	}
	
	/**
	 * Caches the worker and mirrors its key into leader_id; for null, the column is written only
	 * when it currently holds a value.
	 */
	public void setTeamLeader(Worker leader)
	{
		_leader = leader;
		if(leader == null)
		{
			if(!isnullLeaderId())
				setLeaderId((Integer)null);
		}
		else
			setLeaderId(leader.getNsuk());	
	}

	/**
	 * Returns the jobs active on d: those starting on or before it and either open-ended or ending
	 * on or after it, with the same date bound to both placeholders. For example, a job from the
	 * 1st to the 5th is listed for any d from the 1st to the 5th. d must not be null, and the
	 * statement is closed after the list is built.
	 */
	public static List getJobsForDate(Date d) 
	{
		PreparedStatement s = null;
		try
		{
			Connection c = DBConnection.getConnection();
			s = c.prepareStatement("select * from scaffolding_job " +
				"where start_date<=? and (end_date is null or end_date>=?)");
			java.sql.Date sd = new java.sql.Date(d.getTime());
			s.setDate(1, sd);
			s.setDate(2, sd);
			return thisTable.buildListFromPS(s);
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("DB Error");
		}
		finally
		{
			Helper.close(s);
		}
		
		
	}
}
