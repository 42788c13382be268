/*
 * Plain holder for one job row and its display texts; Job.getJobListCriteria fills it from a
 * joined query, and callers read it back through the matching getters. The first group of fields
 * mirrors ws_job columns, and the second holds descriptions taken from related tables. Date and
 * time fields are set only when their column is not null, so otherwise they read as an empty
 * string, while int fields left unset read as 0.
 */
package ie.galrirel.workshop;

public class JobList 
{
	
	// ws_job details
	private int mc_Serial;
	private int mc_job_number;
	private int mc_location;
	/**
	 * Site, customer and depot together are the key the loader uses to find the site name.
	 */
	private int mc_site;
	private String mc_cust = "";
	private int mc_depot;
	private int mc_equip_type;
 
	/**
	 * Plant code from the pdesc column; the plant description is looked up with asset_reg "H".
	 */
	private String mc_pdesc = "";
	/**
	 * Registration from the cod column, set and read through setPlantReg and getPlantReg.
	 */
	private String mc_cod = "";
	private int mc_job_type_ser;
	/**
	 * Dates are formatted dd/MM/yyyy by the loader; times hold the column's toString form.
	 */
	private String mc_scheduled_date = "";
	private String mc_scheduled_time = "";
	private String mc_completed_date = "";
	private String mc_completed_time = "";
	/**
	 * Engineer nsuk, where 0 means none is assigned; the name is kept separately in
	 * mc_engineer_name.
	 */
	private int mc_engineer_ser;
	/**
	 * Raw status code as stored in ws_job, for example Job.JOB_UNASSIGNED is 1.
	 */
	private int mc_status;
	private int mc_manual_ref;
	/**
	 * 0 means the job is on no work list, which is the same test Job.update makes.
	 */
	private int mc_work_list;
	private int mc_note;
	private String mc_start_date = "";
	private String mc_start_time = "";

	/**
	 * Description of the location depot, taken from the inner-joined depot row.
	 */
	private String mc_location_desc = "";
	/**
	 * Comes from Job.getSiteDescription, so it is empty when the site, customer or depot key is
	 * missing or the lookup fails.
	 */
	private String mc_site_name = "";
	/**
	 * Can be null, because the depot join is outer and may find no match.
	 */
	private String mc_depot_desc = "";
	private String mc_plant_desc = "";
	private String mc_job_type_desc = "";
	/**
	 * Filled from Engineer.lookupEngineer for mc_engineer_ser.
	 */
	private String mc_engineer_name = "";
	private String mc_status_desc = "";
	/**
	 * Category description reached through the job's equipment type.
	 */
	private String mc_equip_category = "";
	
	public JobList ()
	{
	}

	public void setSerial(int si)
	{
		this.mc_Serial = si;
	}
	public int getSerial()
	{
		return mc_Serial;
	}

	public void setJobNumber(int ji)
	{
		this.mc_job_number = ji;
	}
	public int getJobNumber()
	{
		return mc_job_number;
	}

	public void setLocation(int li)
	{
		this.mc_location = li;
	}
	public int getLocation()
	{
		return mc_location;
	}

	public void setSite(int si)
	{
		this.mc_site = si;
	}
	public int getSite()
	{
		return mc_site;
	}

	public void setCust(String cs)
	{
		this.mc_cust = cs;
	}
	public String getCust()
	{
		return mc_cust;
	}
	public void setDepot(int di)
	{
		this.mc_depot = di;
	}
	public int getDepot()
	{
		return mc_depot;
	}
	public void setEquipType(int st)
	{
		this.mc_equip_type = st;
	}
	public int getEquipType()
	{
		return mc_equip_type;
	}

	public void setPDesc(String ps)
	{
		this.mc_pdesc = ps;
	}
	public String getPDesc()
	{
		return mc_pdesc;
	}
	/**
	 * Stores the cod column, which this class treats as the plant registration.
	 */
	public void setPlantReg(String pr)
	{
		this.mc_cod = pr;
	}
	public String getPlantReg()
	{
		return mc_cod;
	}
	public void setJobTypeSer(int js)
	{
		this.mc_job_type_ser = js;
	}
	public int getJobTypeSer()
	{
		return mc_job_type_ser;
	}
	public void setScheduledDate(String sd)
	{
		this.mc_scheduled_date = sd;
	}
	public String getScheduledDate()
	{
		return mc_scheduled_date;
	}
	public void setScheduledTime(String st)
	{
		this.mc_scheduled_time = st;
	}
	public String getScheduledTime()
	{
		return mc_scheduled_time;
	}
	public void setCompletedDate(String cd)
	{
		this.mc_completed_date = cd;
	}
	public String getCompletedDate()
	{
		return mc_completed_date;
	}
	public void setCompletedTime(String ct)
	{
		this.mc_completed_time = ct;
	}
	public String getCompletedTime()
	{
		return mc_completed_time;
	}
	public void setEngineerSer(int es)
	{
		this.mc_engineer_ser = es;
	}
	public int getEngineerSer()
	{
		return mc_engineer_ser;
	}
	public void setStatus(int si)
	{
		this.mc_status = si;
	}
	public int getStatus()
	{
		return mc_status;
	}
	public void setManualRef(int mr)
	{
		this.mc_manual_ref = mr;
	}
	public int getManualRef()
	{
		return mc_manual_ref;
	}
	public void setWorkList(int wl)
	{
		this.mc_work_list = wl;
	}
	public int getWorkList()
	{
		return mc_work_list;
	}
	public void setNote(int no)
	{
		this.mc_note = no;
	}
	public int getNote()
	{
		return mc_note;
	}
	public void setStartDate(String sd)
	{
		this.mc_start_date = sd;
	}
	public String getStartDate()
	{
		return mc_start_date;
	}
	public void setStartTime(String st)
	{
		this.mc_start_time = st;
	}
	public String getStartTime()
	{
		return mc_start_time;
	}

	// Association data 
	public void setLocationDescription(String ds)
	{
		this.mc_location_desc = ds;
	}
	public String getLocationDescription()
	{
		return mc_location_desc;
	}
	public void setSiteName(String sn)
	{
		this.mc_site_name = sn;
	}
	public String getSiteName()
	{
		return mc_site_name;
	}
	public void setDepotDescription(String dd)
	{
		this.mc_depot_desc = dd;
	}
	public String getDepotDescription()
	{
		return mc_depot_desc;
	}
	public void setPlantDescription(String pd)
	{
		this.mc_plant_desc = pd;
	}
	public String getPlantDescription()
	{
		return mc_plant_desc;
	}
	public void setJobTypeDescription(String jd)
	{
		this.mc_job_type_desc = jd;
	}
	public String getJobTypeDescription()
	{
		return mc_job_type_desc;
	}
	public void setEngineerName(String en)
	{
		this.mc_engineer_name = en;
	}
	public String getEngineerName()
	{
		return mc_engineer_name;
	}
	public void setStatusDesc(String sd)
	{
		this.mc_status_desc = sd;
	}

	public String getStatusDesc()
	{
		return mc_status_desc;
	}
	public void setEquipmentCategory(String eq)
	{
		this.mc_equip_category = eq;
	}
	public String getEquipmentCategory()
	{
		return mc_equip_category;
	}

	
}
