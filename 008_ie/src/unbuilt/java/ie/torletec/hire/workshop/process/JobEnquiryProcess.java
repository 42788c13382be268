/*
 * Builds a filtered enquiry over workshop jobs: callers store optional criteria under the string
 * keys declared here, prepareSQL reads each one with getObject and turns it into a parameter, a
 * where fragment or an extra join on a fixed base join, and getBusinessObject and getColumns
 * supply the row type and the headings for display. The constructor switches caching on for lookup
 * tables found uncached, and finalize switches it back off for PlantDesc and Worker.
 */
package ie.torletec.hire.workshop.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;
import ie.torletec.hire.workshop.data.WsEquipCategory;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobType;
import ie.torletec.hire.workshop.data.WsTaskStatus;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Logger;

public class JobEnquiryProcess extends AbstractEnquiry
{
	private static final Logger logger = Logger.getLogger("ie.torletec.hire.workshop.process.ProcessWorkshopEnquiry");

	public static final String NSUK = "nsuk";

	public static final String PLANT_DESC = "pdesc";

	public static final String PRODUCT_TYPE = "product_type";

	public static final String SINGLE_ITEM = "single_item";

	public static final String DATE_FROM = "date_from";

	public static final String DATE_TO = "date_to";

	public static final String CUSTOMER = "customer";

	public static final String SITE = "site";

	public static final String LOCATION = "location";

	public static final String JOB_TYPE = "job type";

	public static final String CATEGORY = "category";
	
	public static final String HIRE_DEPT = "dept";
	
	public static final String HIRE_DEPT_GRP = "dept group";
	
	public static final String SALES_DEPT = "sales dept";
	
	public static final String SALES_DEPT_GRP = "sales dept group";

	public static final String WORKLIST = "worklist";

	public static final String WORKER = "worker";

	public static final String STATUS = "status";

	public static final String EXCL_COMPLETED = "excl compl";

	private WrappedList list = null;

	private BeanTableModel model = null;

	/**
	 * Field initialisers run before the constructor body, so these four hold each table's cache
	 * level as it was before this instance changed it.
	 */
	int cachePlantDesc = PlantDesc.getET().getCacheLevel();

	int cacheWorker = Worker.getET().getCacheLevel();

	int cacheType = WsJobType.getET().getCacheLevel();

	int cacheStatus = WsTaskStatus.getET().getCacheLevel();

	// Turn on caching (level 1) for lookup tables that are not cached (level 0)
	public JobEnquiryProcess()
	{
		// Only a level of exactly 0 is raised, so a table already cached at any level is left as
		// it was.
		if (cachePlantDesc == 0)
		{
			PlantDesc.getET().setCacheLevel(1);
		}
		if (cacheWorker == 0)
		{
			Worker.getET().setCacheLevel(1);
		}
		if (cacheType == 0)
		{
			WsJobType.getET().setCacheLevel(1);
		}
		if (cacheStatus == 0)
		{
			WsTaskStatus.getET().setCacheLevel(1);
		}
	}

	/**
	 * Resets caching to 0 only where the saved level was 0, so tables whose caching was switched
	 * on elsewhere keep it.
	 */
	public void finalize() throws Throwable
	{
		super.finalize();
		logger.info("finalising ProcessWorkshopEnquiry");
		if (cachePlantDesc == 0)
		{
			logger.info("Turning off caching on PlantDesc");
			PlantDesc.getET().setCacheLevel(0);
		}
		if (cacheWorker == 0)
		{
			logger.info("turning off caching on Worker");
			Worker.getET().setCacheLevel(0);
		}
	}

	// Implementation of abstract APIs
	public BusinessObject getBusinessObject()
	{
		return new WsJob();
	}

	protected PreparedStatement prepareSQL()
	{
		DCSPreparedStatement stat = new DCSPreparedStatement();
		// Distinct is needed because the optional product-type joins can match one job through
		// several serial rows.
		stat.addColumns("distinct j.*");
		String tableList = "ws_job as j " + "inner join ws_task_status as ts on (ts.nsuk = j.status) "
		        + "inner join ws_job_type as jt on (jt.nsuk = j.job_type) "
		        + "inner join pdesc as p on (j.pdesc = p.cod) "
		        + "inner join depot as d on (j.location = d.cod)  "
		        + "inner join ws_equipment_type as et on (et.pdesc = p.cod)";

		// Every criterion is optional: a null value adds no filter, and a value of another class
		// than the cast expects throws ClassCastException.
		Depot d = (Depot) getObject(LOCATION);
		if (d != null)
		{
			stat.addParameter(new DCSParameter("j.location", d.getCod()));
		}

		Worker eng = (Worker) getObject(WORKER);
		if (eng != null)
		{
			stat.addParameter(new DCSParameter("j.engineer", eng.getNsuk()));
		}

		WsJobType type = (WsJobType) getObject(JOB_TYPE);
		if (type != null)
		{
			stat.addParameter(new DCSParameter("j.job_type", type.getNsuk()));
		}
		WsTaskStatus st = (WsTaskStatus) getObject(STATUS);
		if (st != null)
		{
			stat.addParameter(new DCSParameter("j.status", st.getNsuk()));
		}
		else
		{
			// With no status chosen, jobs with status 5 or 7 are left out.
			stat.addWheres(" j.status not in (5,7)");

		}
		WsEquipCategory cat = (WsEquipCategory) getObject(CATEGORY);
		// Without a category the join is outer so jobs whose equipment type has no category still
		// appear; with one, the inner join and the category parameter restrict rows to it.
		if (cat == null)
		{
			tableList += " left outer join ws_equip_category as ec on (et.equip_category = ec.nsuk)";
		}
		else
		{
			tableList += " inner join ws_equip_category as ec on (et.equip_category = ec.nsuk)";
			// The " and " prefix is added only when the status fragment above was added, so with
			// no status and a category the where text reads " j.status not in (5,7) and
			// et.nsuk=j.equipment_type ".
			stat.addWheres((st == null ? " and " : "") + "et.nsuk=j.equipment_type ");
			stat.addParameter(new DCSParameter("et.equip_category", cat.getNsuk()));
		}
		Customer cust = (Customer) getObject(CUSTOMER);
		if (cust != null)
		{
			// A customer is matched on its depot together with its code.
			stat.addParameter(new DCSParameter("j.depot", cust.getDepot()));
			stat.addParameter(new DCSParameter("j.cust", cust.getCod()));
		}

		PlantDesc pd = (PlantDesc) getObject(PLANT_DESC);
		if (pd != null)
		{
			stat.addParameter(new DCSParameter("p.asset_reg", pd.getAssetReg()));
			stat.addParameter(new DCSParameter("p.cod", pd.getCod()));
		}

		ProductType pt = (ProductType) getObject(PRODUCT_TYPE);
		if (pt != null)
		{
			// A job can link to a product type through either a plant serial or a customer serial
			// map; both paths are outer joins, and pt matches whichever side is present.
			tableList += " left outer join ws_job_pser_map as m1 on (j.nsuk=m1.job_id) left outer join ws_job_cser_map as m2 on (j.nsuk=m2.job_id)"
			        + " left outer join pt_serial as ser on (ser.nsuk=m1.pt_ser_id) left outer join ws_cust_serial as cs on (cs.nsuk=m2.cust_ser_id)"
			        + " left outer join product_type as pt on (pt.nsuk=ser.product_type or pt.nsuk=cs.pt_id)";
			stat.addParameter(new DCSParameter("pt.nsuk", pt.getNsuk()));
		}

		Integer worklist = (Integer) getObject(WORKLIST);
		if (worklist != null)
		{
			stat.addParameter(new DCSParameter("j.work_list", worklist));
		}

		// Tables are added last because the category and product-type branches above append joins
		// to tableList.
		stat.addTables(tableList);

		try
		{
			return stat.getPreparedStatement();
		}
		catch (SQLException sql)
		{
			// prepareSQL declares no checked exceptions, so the SQLException is rethrown wrapped.
			throw new WrappedException(sql);
		}

	}

	public LinkedMap getColumns()
	{
		// Each key is a column heading and each value the WsJob property shown under it.
		LinkedMap map = new LinkedMap();

		map.put("Job number", "jobNumber");
		map.put("Type", "typeName");
		map.put("Status", "statusDescription");
		map.put("Depot", "depotName");
		map.put("Scheduled date", "scheduledDate");
		map.put("Start date", "startDate");
		map.put("Complete date", "completeDate");
		map.put("Category", "category");
		map.put("Code", "itemCode");
		map.put("Description", "itemDescription");
		map.put("Assigned to", "engineerName");
		map.put("Worklist", "workList");

		return map;
	}

}
