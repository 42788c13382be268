/*
 * Builds the SQL for an enquiry over workshop jobs and describes the columns and filter summary
 * for its screen and report. Filter values are read by key through getObject; prepareSQL turns
 * each one that is set into a join or a column condition on a DCSPreparedStatement and returns the
 * prepared statement. convertMap gives a readable summary of some of those filters, and getColumns
 * pairs column headings with WsJob bean properties. Building an instance raises the cache level of
 * four lookup entities that had caching off, and finalize turns two of them back off.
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
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;
import ie.torletec.hire.workshop.data.WsEquipCategory;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobType;
import ie.torletec.hire.workshop.data.WsTaskStatus;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Process to list all Workshop ie.torletec.hire.workshop.data.WsJob items to screen and report
 */
public class JobEnquiryProcess extends AbstractEnquiry{

	/**
	 * Used only by finalize to log the cache resets.
	 */
	private static final Logger logger = Logger.getLogger(JobEnquiryProcess.class);

    /**
     * Keys under which filter values are stored and read back with getObject; each value is cast
     * to the type that prepareSQL or convertMap expects for that key.
     */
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

    public static final String EXCLUDE_CANCELLED = "exclude_cancelled";

    /**
     * Not read or written anywhere in this class.
     */
    private WrappedList list = null;

    
    
    private BeanTableModel model = null;

    /**
     * As this process is using the PlantDesc entity use this to turn on caching if possible<br>
     * See PlantEnquiry
     */
    int cachePlantDesc = PlantDesc.getET().getCacheLevel();
    /**
     * Field initialisers run before the constructor body, so these hold the cache levels as they
     * were before this instance changed them.
     */
    int cacheWorker = Worker.getET().getCacheLevel();
    int cacheType = WsJobType.getET().getCacheLevel();
    int cacheStatus = WsTaskStatus.getET().getCacheLevel();
	
    public JobEnquiryProcess()
    {
        // Caching is raised to level 1 only where it was 0. The saved 0 is what later tells
        // finalize which caches this instance switched on.
        if ( cachePlantDesc == 0)
            PlantDesc.getET().setCacheLevel(1);
        if (cacheWorker == 0)
            Worker.getET().setCacheLevel(1);
        if (cacheType == 0)
            WsJobType.getET().setCacheLevel(1);
        if (cacheStatus == 0)
            WsTaskStatus.getET().setCacheLevel(1);
    }


    /* (non-Javadoc)
     * @see java.lang.Object#finalize()
     */
    public void finalize()
    throws Throwable
    {
        super.finalize();
        logger.info("finalising ProcessWorkshopEnquiry") ;

        // Only PlantDesc and Worker are reset here; the job type and task status cache levels
        // raised in the constructor stay at 1.
        if ( cachePlantDesc == 0)
        {
            logger.info("Turning off caching on PlantDesc") ;
            PlantDesc.getET().setCacheLevel(0);
        }

        if ( cacheWorker == 0)
        {
            logger.info("turning off caching on Worker") ;
            Worker.getET().setCacheLevel(0);
        }

    }

    /**
     * Report title for Reporter
     */
    public String getReportTitle()
    {
        return "Job Enquiry";
    }

    public BusinessObject getBusinessObject()
    {
        return new WsJob();
    }

    public Map convertMap()
    {
        // Summary of the active filters, as heading to display value; a filter that is not set
        // adds no entry.
        Map map = new LinkedMap();
        SingleItem single = (SingleItem) getObject(SINGLE_ITEM);
        if (single != null)
        {
            map.put("Asset register", single.getAssetReg());
            map.put("Plant description", single.getPdesc()+single.getCod());
        }
        
        ProductType pt = (ProductType) getObject(PRODUCT_TYPE);
        if (pt != null)
        {
            map.put("Product type", pt.getDescription());
        }
        
        // If both a single item and a plant description are set, this put replaces the "Plant
        // description" entry written from the single item.
        PlantDesc pd = (PlantDesc) getObject(PLANT_DESC);
        if (pd != null)
        {
            map.put("Plant description", pd.getDescription());
        }
        
        Boolean excludeCancelled = (Boolean)getObject(EXCLUDE_CANCELLED);
        if ( excludeCancelled != null )
            map.put("Include cancelled", excludeCancelled.booleanValue() ? "No" : "Yes");
        	
        Boolean excludeCompleted = (Boolean)getObject(EXCL_COMPLETED);
        if ( excludeCompleted != null )
            map.put("Include completed", excludeCompleted.booleanValue() ? "No" : "Yes");
        
        
        
        return map;
    }

    protected PreparedStatement prepareSQL()
    {
    	// equipmentAdded decides whether the pdesc and equipment type joins below are inner or
    	// outer.
    	boolean equipmentAdded = false,
    			productAdded = false;
        DCSPreparedStatement stat = new DCSPreparedStatement();

        stat.addColumns("distinct j.*");

        String tableList = 
        	"ws_job as j " +
        	"inner join ws_task_status as ts on (ts.nsuk = j.status) " +
        	"inner join ws_job_type as jt on (jt.nsuk = j.job_type) " + 
        	"inner join depot as d on (j.location = d.cod) ";
        // The always-true start lets every later fragment begin with " and " whether or not
        // another condition comes before it.
        String whereString = " 1=1 ";

        Depot d = (Depot)getObject(LOCATION);
        if(d != null)
        {
            // The two-argument DCSParameter pairs a qualified column with the value to filter on.
            // Each filter below is added only when its value is set.
            stat.addParameter(new DCSParameter("j.location",d.getCod()));
        }
        
        Worker eng = (Worker)getObject(WORKER);
        if (eng != null)
        {
            stat.addParameter(new DCSParameter("j.engineer",eng.getNsuk()));
        }
        
        WsJobType type = (WsJobType) getObject(JOB_TYPE);
        if (type != null)
        {
            stat.addParameter(new DCSParameter("j.job_type",type.getNsuk()));
        }
        
        WsEquipCategory cat = (WsEquipCategory) getObject(CATEGORY);
        if (cat != null)
        {
            // The et alias comes from the equipment joins appended further down; because
            // equipmentAdded is set, those joins are the inner ones.
            stat.addParameter(new DCSParameter("et.equip_category",cat.getNsuk()));
            equipmentAdded = true;
        }

        Customer cust = (Customer)getObject(CUSTOMER);
        if(cust != null)
        {  
            // A customer filter matches on both the depot and the code columns of the job.
            stat.addParameter(new DCSParameter("j.depot",cust.getDepot()));
            stat.addParameter(new DCSParameter("j.cust",cust.getCod()));
        }
        
        PlantDesc pd = (PlantDesc) getObject(PLANT_DESC);
        if (pd != null)
        {
            stat.addParameter(new DCSParameter("j.pdesc",pd.getCod()));
            equipmentAdded = true;
        }
        
        SingleItem item = (SingleItem) getObject(SINGLE_ITEM);
        if (item != null)
        {
            stat.addParameter(new DCSParameter("j.asset_reg",item.getAssetReg()));
            stat.addParameter(new DCSParameter("j.pdesc",item.getPdesc()));
            // The item code is matched against the slice j.cod[1,5], not the whole column.
            stat.addParameter(new DCSParameter("j.cod[1,5]",item.getCod()));
            equipmentAdded = true;
        }
        // Item level
        ProductType pt = (ProductType) getObject(PRODUCT_TYPE);
        // Product type is the only filter that appends extra tables of its own; the serial map
        // joins are added only when it is set, so other enquiries do not pay for them.
        if (pt != null)
        {
        	// Both serial maps are outer joined so a job can match through either one: a product
        	// serial by its product type, a customer serial by its pt_id. The inner join on
        	// product_type then drops jobs with no serial in either map.
        	tableList += " left outer join ws_job_pser_map as m1 on (j.nsuk=m1.job_id)" +
        					" left outer join ws_job_cser_map as m2 on (j.nsuk=m2.job_id)" +
        					" left outer join pt_serial as ser on (ser.nsuk=m1.pt_ser_id)"+
        					" left outer join ws_cust_serial as cs on (cs.nsuk=m2.cust_ser_id)"+
        					" inner join product_type as pt on (pt.nsuk=ser.product_type or pt.nsuk=cs.pt_id)";
        	stat.addParameter(new DCSParameter("pt.nsuk",pt.getNsuk()));
        	productAdded = true;
        }
        
        Integer worklist = (Integer)getObject(WORKLIST);
        if (worklist != null)
        {
        	stat.addParameter(new DCSParameter("j.work_list",worklist));
        }
        
        // Example: with only a category set, equipmentAdded is true, so the inner joins drop jobs
        // whose pdesc has no equipment type, and the extra where clause ties the job to its own
        // equipment type row. With no equipment filter the outer joins keep every job, even one
        // with no pdesc.
        if(equipmentAdded)
        {
        	tableList += " inner join pdesc as p on (j.pdesc = p.cod) " +
        					"inner join ws_equipment_type as et on (et.pdesc = p.cod) " +
        					"left outer join ws_equip_category as ec on (et.equip_category = ec.nsuk)";
        	
        	whereString += " and et.nsuk=j.equipment_type ";
        	
        }else{
        	tableList += " left outer join pdesc as p on (j.pdesc = p.cod) " +
        	"left outer join ws_equipment_type as et on (et.pdesc = p.cod) " +
        	"left outer join ws_equip_category as ec on (et.equip_category = ec.nsuk)";
        }
        
        // Exclude completed
        Boolean excludeCompleted = (Boolean)getObject(EXCL_COMPLETED);
        // A null flag and FALSE both leave completed jobs in.
        if (excludeCompleted != null && excludeCompleted)  // Only when its true we exclude COMPLETE
        {
            // The four-argument form sets the connector and operator explicitly, giving a
            // not-equal condition on the status column.
            stat.addParameter(new DCSParameter(" and "
                    ,"status"
                    ,"<>"
                    ,WsTaskStatus.COMPLETE.getNsuk())
            );
        }
        // Exclude cancelled
        Boolean excludeCancelled = (Boolean)getObject(EXCLUDE_CANCELLED);
        if (excludeCancelled != null && excludeCancelled )  // Only when its true we exclude CANCELLED
        {
            stat.addParameter(new DCSParameter(" and "
                ,"status"
                ,"<>"
                ,WsTaskStatus.CANCELLED.getNsuk())
            );
        }
        
        
        
        // Every join has been appended to tableList by this point, so the table list is handed
        // over once here.
        stat.addTables(tableList);
        WsTaskStatus st = (WsTaskStatus) getObject(STATUS);
        if (st != null )
        {
        	stat.addParameter(new DCSParameter("j.status",st.getNsuk()));
        }
        
        stat.addWheres(whereString);
        	
        try {
            // SQLException is checked, so it is rethrown inside the unchecked WrappedException.
            return stat.getPreparedStatement();
        } catch (SQLException sql) {
            throw new WrappedException(sql);
        }
    }

    public LinkedMap getColumns()
    {

        // Each entry maps a column heading to the WsJob property shown in that column.
        LinkedMap map = new LinkedMap();
        
        map.put("Job","jobNumber");
        map.put("Type", "typeName");
        map.put("Status", "statusDescription");
        map.put("Depot","depotName");
        map.put("Scheduled","scheduledDate");
        map.put("Started","startDate");
        map.put("Completed", "completedDate");
        map.put("Code","itemCode");
        map.put("Description","itemDescription");
        map.put("Assigned to","engineerName");
        map.put("Worklist","workList");
        
        return map;
    }

}
