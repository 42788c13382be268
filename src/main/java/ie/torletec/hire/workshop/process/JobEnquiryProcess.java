/*
 * Searches workshop jobs using filter values that the screen stores under the keys below, and
 * reads them back through getObject, getString and isValueSet. prepareSQL starts from jobs joined
 * to their status, type and depot. It adds one parameter for each filter that is set, and extends
 * the table list with joins that only some filters need. convertMap gives the filter summary shown
 * with the results, and getColumns maps column headings to WsJob properties. The project flag
 * switches the title, the SQL and the columns between project enquiries and ordinary job
 * enquiries. Creating an instance turns on caching for four lookup tables that had it off, and
 * finalize turns two of them back off.
 */
package ie.torletec.hire.workshop.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.dao.RegionDAO;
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
 * Run an enquiry on the WsJobs
 */

public class JobEnquiryProcess extends AbstractEnquiry {

    private static final Logger logger = Logger.getLogger(JobEnquiryProcess.class.getName());

    /**
     * Keys under which filter values are stored on the enquiry; some contain spaces, so they must
     * be matched exactly.
     */
    public static final String NSUK = "nsuk";
    public static final String JOB_NUMBER = "job_number";
    public static final String JOB_REFERENCE = "job_reference";

    public static final String PLANT_DESC= "pdesc";
    public static final String PRODUCT_TYPE="product_type";
    public static final String SINGLE_ITEM="single_item";

    public static final String DATE_FROM = "date_from";
    public static final String DATE_TO = "date_to";

    public static final String CUSTOMER= "customer";
    public static final String SITE= "site";
    public static final String LOCATION="location";
    public static final String JOB_TYPE = "job type";
    public static final String CATEGORY="category";
    public static final String HIRE_DEPT="dept";
    public static final String HIRE_DEPT_GRP="dept group";
    public static final String SALES_DEPT="sales dept";
    public static final String SALES_DEPT_GRP="sales dept group";

    public static final String WORKLIST="worklist";
    public static final String WORKER = "worker";
    public static final String STATUS = "status";

    public static final String EXCL_COMPLETED = "excl compl";
    public static final String EXCLUDE_CANCELLED = "exclude_cancelled";

    public static final String INVOICED_STATUS = "invoiced_status";

    public static final String REGION = "region";
    public static final String SERIAL_NO="serialNo";
    public static final String USE_SCHEDULED_DATE = "scheduled_date";
    public static final String CUSTOMER_PLANT_NO = "customer_plant_no";
    public static final String CHECKED = "checked";


    //Return Objects
    private WrappedList list = null; private BeanTableModel model = null;

    /**
     * A value of 1 marks a project enquiry; any other value is treated as a job enquiry.
     */
    private int isProject=0;

    //caching
    int cachePlantDesc = PlantDesc.getET().getCacheLevel();
    /**
     * Together with cachePlantDesc, these record each table's cache level when the field
     * initialisers run, before the constructor changes it. Zero is taken to mean that caching was
     * off.
     */
    int cacheWorker = Worker.getET().getCacheLevel();
    int cacheType = WsJobType.getET().getCacheLevel();
    int cacheStatus = WsTaskStatus.getET().getCacheLevel();

    /**
     * Turns caching on only for the tables whose level was zero, so tables that already had
     * caching keep their own setting.
     */
    public JobEnquiryProcess() {
        if (cachePlantDesc == 0) {
            PlantDesc.getET().setCacheLevel(EntityTable.CACHE_ON);
        }
        if (cacheWorker == 0) {
            Worker.getET().setCacheLevel(EntityTable.CACHE_ON);
        }
        if (cacheType == 0) {
            WsJobType.getET().setCacheLevel(EntityTable.CACHE_ON);
        }
        if (cacheStatus == 0) {
            WsTaskStatus.getET().setCacheLevel(EntityTable.CACHE_ON);
        }
    }

    public void setProject(int anInt) {
        this.isProject = anInt;
    }

    public int getProject() {
        return this.isProject;
    }

    /**
     * Runs when the object is garbage collected. Caching is reset only for PlantDesc and Worker,
     * and only if this enquiry was the one that turned it on.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        logger.info("finalising ProcessWorkshopEnquiry");

        //turn off the caching that was turned on by this enquiry
        if (cachePlantDesc == 0) {
            logger.info("Turning off caching on PlantDesc");
            PlantDesc.getET().setCacheLevel(EntityTable.CACHE_OFF);
        }
        if (cacheWorker == 0) {
            logger.info("turning off caching on Worker" );
            Worker.getET().setCacheLevel(EntityTable.CACHE_OFF);
        }
    }

    public String getReportTitle() {
        if (isProject == 1) {
            return "Project Enquiry";
        } else {
            return "Job Enquiry";
        }
    }

    @Override
    public BusinessObject getBusinessObject() {
        // Returns a new, empty WsJob on each call.
        return (BusinessObject) new WsJob();
    }

    @Override
    //this is the screen section (e.g. Hire Enquiry where it says "Customer Name containing" and that sort of thing. )
    public Map convertMap() {

        // Only the single item, product type, plant description, exclusion and checked filters
        // appear in the summary.
        Map map = new LinkedMap();
        SingleItem single = (SingleItem)getObject(SINGLE_ITEM);
        // The plant text is the item's pdesc joined to its cod with no separator.
        if (single != null) { map.put("Asset register", single.getAssetReg()); map.put("Plant description", single.getPdesc()+single.getCod());}

        ProductType pt = (ProductType)getObject(PRODUCT_TYPE);
        if (pt != null) {map.put("Product type",pt.getDescription());}

        PlantDesc pd = (PlantDesc)getObject(PLANT_DESC);
        // This uses the same key as the single item entry, so when both filters are set the plant
        // description's text replaces the earlier value.
        if (pd != null) {map.put("Plant description",pd.getDescription()); }

        Boolean excludeCancelled = (Boolean)getObject(EXCLUDE_CANCELLED);
        // The flag is shown inverted: excluding cancelled jobs (true) is shown as "Include
        // cancelled: No".
        if (excludeCancelled != null) { map.put("Include cancelled",excludeCancelled ? "No" : "Yes"); }

        Boolean excludeCompleted = (Boolean)getObject(EXCL_COMPLETED);
        if (excludeCompleted != null) { map.put("Include completed",excludeCompleted ? "No" : "Yes"); }

        String checked = (String)getObject(CHECKED);
        if(checked != null) { map.put("Checked", checked); }

        return map;
    }


    @Override
    protected PreparedStatement prepareSQL() {

        // Decides between an inner and an outer join to pdesc further down.
        boolean equipmentAdded = false;
        boolean productAdded = false;


        DCSPreparedStatement stat = new DCSPreparedStatement();
        // The serial and product joins can match several rows for one job, and distinct keeps one
        // row per job.
        stat.addColumns("distinct j.*");
        String tableList = "ws_job as j inner join ws_task_status as ts on (ts.nsuk = j.status) inner join ws_job_type as jt on (jt.nsuk = j.job_type) inner join depot as d on (j.location = d.cod) ";

        // Starts with an always-true condition so that every clause added later can begin with
        // "and".
        String whereString = " 1=1 ";

        // Each filter adds a parameter only when its value is set; filters that are not set add
        // nothing.
        Depot d = (Depot)getObject(LOCATION);
        if (d!=null) { stat.addParameter(new DCSParameter("j.location",d.getCod()));}

        Worker eng = (Worker)getObject(WORKER);
        if (eng!=null) { stat.addParameter(new DCSParameter("j.engineer",eng.getNsuk())); }

        WsJobType type = (WsJobType)getObject(JOB_TYPE);
        if (type!=null) { stat.addParameter(new DCSParameter("j.job_type",type.getNsuk())); }

        // Date field is dependant on whether we are searching by scheduled date
        // or completed date. i.e. completed jobs vs work to be scheduled.

        if (isValueSet(USE_SCHEDULED_DATE)) {
            // USE_SCHEDULED_DATE chooses between the scheduled date and the completed date. Both
            // ends are inclusive, and either end can be given alone; for example, a from-date with
            // no to-date gives only the >= test.
            if ( isValueSet(DATE_FROM) && isValueSet(DATE_TO)) {
                stat.addParameter(new DCSParameter(" and ", "j.scheduled_date", ">=", getObject(DATE_FROM)));
                stat.addParameter(new DCSParameter(" and ", "j.scheduled_date", "<=", getObject(DATE_TO)));
            }
            else if (isValueSet(DATE_FROM)) {
                stat.addParameter(new DCSParameter(" and ", "j.scheduled_date", ">=", getObject(DATE_FROM)));
            }
            else if (isValueSet(DATE_TO)) {
                stat.addParameter(new DCSParameter(" and ", "j.scheduled_date", "<=", getObject(DATE_TO)));
            }
        } else {

            if ( isValueSet(DATE_FROM) && isValueSet(DATE_TO)) {
                stat.addParameter(new DCSParameter(" and ", "j.completed_date", ">=", getObject(DATE_FROM)));
                stat.addParameter(new DCSParameter(" and ", "j.completed_date", "<=", getObject(DATE_TO)));
            }
            else if (isValueSet(DATE_FROM)) {
                stat.addParameter(new DCSParameter(" and ", "j.completed_date", ">=", getObject(DATE_FROM)));
            }
            else if (isValueSet(DATE_TO)) {
                stat.addParameter(new DCSParameter(" and ", "j.completed_date", "<=", getObject(DATE_TO)));
            }
        }

        WsEquipCategory cat = (WsEquipCategory)getObject(CATEGORY);
        // The et alias used here is joined only later, at the pdesc joins, and one of those two
        // branches always runs.
        if (cat!=null) { stat.addParameter(new DCSParameter("et.equip_category",cat.getNsuk()));
            equipmentAdded = true; }

        Customer cust = (Customer)getObject(CUSTOMER);
        // A customer is matched on both its depot and its account code.
        if (cust!=null) { stat.addParameter(new DCSParameter("j.depot",cust.getDepot()));
            stat.addParameter(new DCSParameter("j.cust",cust.getCod())); }

        PlantDesc pd = (PlantDesc)getObject(PLANT_DESC);
        if (pd!=null) { stat.addParameter(new DCSParameter("j.pdesc",pd.getCod()));
            equipmentAdded = true;}

        SingleItem item = (SingleItem)getObject(SINGLE_ITEM);
        if (item!=null) {stat.addParameter(new DCSParameter("j.asset_reg",item.getAssetReg()));
            stat.addParameter(new DCSParameter("j.pdesc",item.getPdesc()));
            stat.addParameter(new DCSParameter("j.cod",item.getCod()));
            equipmentAdded = true;}

        ProductType pt = (ProductType)getObject(PRODUCT_TYPE);
        String serialNo = getString(SERIAL_NO);
        // The serial and product joins are added only when a product type or a serial number is
        // given, so that other searches do not carry them.
        if (pt != null || (serialNo != null && !serialNo.isEmpty())) {
            // serial numbers come from either product serials or customer serials
            tableList = tableList + " left outer join ws_job_pser_map as m1 on (j.nsuk=m1.job_id) left outer join ws_job_cser_map as m2 on (j.nsuk=m2.job_id)" +
                    " left outer join pt_serial as ser on (ser.nsuk=m1.pt_ser_id) left outer join ws_cust_serial as cs on (cs.nsuk=m2.cust_ser_id) " +
                    "left outer join product_type as pt on (pt.nsuk=ser.product_type or pt.nsuk=cs.pt_id) " +
                    " left outer join singles as s on ( j.pdesc = s.pdesc and j.cod = s.cod ) ";

            if (pt != null) {
                // The product type is reached through either a product serial or a customer serial
                // on the job.
                stat.addParameter(new DCSParameter("pt.nsuk", pt.getNsuk()));
            }

            if (serialNo != null && !serialNo.isEmpty()) {
                // The fifth arguments open and close parentheses around the three tests, so the
                // ORs stay together. For example, serial "AB1" matches '%AB1%' in the product
                // serial, the customer serial or the singles record.
                stat.addParameter(new DCSParameter(" and ", "ser.serial_no", "like", "%" + serialNo + "%", " ("));
                stat.addParameter(new DCSParameter(" or ", "cs.serial_no", "like", "%" + serialNo + "%"));
                stat.addParameter(new DCSParameter(" or ", "s.serial_no", "like", "%" + serialNo + "%", ") "));
            }
            productAdded = true;
        }

        RegionDAO regionDAO = (RegionDAO)getObject(REGION);

        if(regionDAO != null) {
            // This is an inner join, so once a region is chosen, only jobs with a service enquiry
            // in that region remain.
            tableList = tableList + " inner join service_enquiry as sevenq on( j.nsuk = sevenq.ws_job_id ) ";
            stat.addParameter(new DCSParameter("sevenq.region_id", regionDAO.getId()));
        }

        Integer worklist = (Integer)getObject(WORKLIST);
        if (worklist != null) { stat.addParameter(new DCSParameter("j.work_list", worklist)); }

        Integer jobNumber = (Integer)getObject(JOB_NUMBER);
        if (jobNumber != null) { stat.addParameter(new DCSParameter("j.job_number", jobNumber)); }

        Integer jobReference = (Integer)getObject(JOB_REFERENCE);
        if (jobReference != null) { stat.addParameter(new DCSParameter("j.manual_ref", jobReference)); }

        String invoiced = (String)getObject(INVOICED_STATUS);
        // A null value or "All" adds no test. "Invoiced" matches Y, and any other value matches N;
        // both also require the job to be chargeable.
        if (invoiced != null && !invoiced.equals("All")) {
            if (invoiced.equals("Invoiced")) {
                stat.addParameter(new DCSParameter("j.chargeable = 'Y' and j.invoiced", "Y"));
            }
            else {
                stat.addParameter(new DCSParameter("j.chargeable = 'Y' and j.invoiced", "N"));
            }
        }

        // When an equipment filter is set, the inner join drops jobs with no plant description.
        // Otherwise the outer join keeps them, including customer-plant jobs whose pdesc is null.
        if(equipmentAdded) {
            tableList = tableList + " inner join pdesc as p on (j.pdesc = p.cod) left outer join ws_equipment_type as et on (et.pdesc = p.cod) " +
                    "left outer join ws_equip_category as ec on (et.equip_category = ec.nsuk)";
        }
        else {
            tableList = tableList + " left outer join pdesc as p on (j.pdesc = p.cod) left outer join ws_equipment_type as et on (et.pdesc = p.cod) " +
                    "left outer join ws_equip_category as ec on (et.equip_category = ec.nsuk)";
        }


        //excluded filters
        Boolean excludeCompleted = (Boolean)getObject(EXCL_COMPLETED);
        Boolean excludeCancelled = (Boolean)getObject(EXCLUDE_CANCELLED);

        WsTaskStatus st = (WsTaskStatus)getObject(STATUS);
        if (st != null) { stat.addParameter(new DCSParameter("j.status",st.getNsuk())); }

        // A null or false flag adds no exclusion.
        if (excludeCompleted != null && excludeCompleted) {
            stat.addParameter(new DCSParameter(" and ", "status","<>",WsTaskStatus.COMPLETE.getNsuk()));
        }
        if (excludeCancelled != null && excludeCancelled) {
            stat.addParameter(new DCSParameter(" and ", "status","<>",WsTaskStatus.CANCELLED.getNsuk()));
        }

        // Project joins

        if(isProject == 1) {
            // A project search needs an extension row with project=1. A job search also keeps jobs
            // that have no extension row at all, because a null project counts as a job.
            tableList = tableList + " join ws_job_ext je on (j.nsuk = je.ws_job_id) ";
            whereString = whereString + " and je.project=1 ";
        } else {
            tableList = tableList + " left outer join ws_job_ext je on (j.nsuk = je.ws_job_id)";
            whereString = whereString + " and (je.project=0 or je.project is null) ";
        }

        //check for checked field
        String checked = (String)getObject(CHECKED);
        // Works like the invoiced filter but on je.checked, so it depends on the je join added
        // just above.
        if (checked != null && !checked.equals("All")) {
            if (checked.equals("Checked")) {
                stat.addParameter(new DCSParameter("j.chargeable = 'Y' and je.checked", "Y"));
            }
            else {
                stat.addParameter(new DCSParameter("j.chargeable = 'Y' and je.checked", "N"));
            }
        }

        String customerPlantNo = (String)getObject(CUSTOMER_PLANT_NO);

        // A customer plant number limits the search to jobs without a pdesc and matches it
        // anywhere in cod.
        if(customerPlantNo != null && !customerPlantNo.isEmpty()) {
            whereString = whereString + " and j.pdesc is null ";
            stat.addParameter(new DCSParameter(" and ", "j.cod", "like", "%"+customerPlantNo+"%"));

        }

        // The wheres are handed over once the project and plant filters have been added to them.
        stat.addWheres(whereString);
        // The table list is only complete at this point, after every optional join has been added.
        // Results are ordered newest first by nsuk.
        stat.addTables(tableList);
        stat.addOrderBys("j.nsuk desc");

        try {
            return stat.getPreparedStatement();
        } catch (SQLException sql) {
            // The SQLException is rethrown wrapped in WrappedException, so callers do not have to
            // declare it.
            throw new WrappedException(sql);
        }

    }


    @Override
    //this is the column headings on the enquiry screen.
    public LinkedMap getColumns() {
        // Maps each column heading to the WsJob property it shows.
        LinkedMap map = new LinkedMap();

        if (getProject()==1) {map.put("County", "region");}

        map.put("Scheduled","scheduledDate");

        map.put("Job", "jobNumber");
        map.put("Customer", "custNam");
        map.put("Site", "customerSiteName");
        map.put("Contact","customerContactName");

        // The customer account column is hidden when special job creation is in use.
        if (!SystemConfiguration.usingSpecialJobCreation()) {
            map.put("CustAcc", "cust");
        }

        // The item columns appear only for job enquiries.
        if (getProject()!=1) {
            map.put("Description","itemDescription");
            map.put("Serial","serialNo");
            map.put("Code", "itemCode");
        }

        map.put("Ref", "manualRef");
        map.put("Type","typeName");
        map.put("Notes","noteText");

        // The Depot column appears only when more than one depot exists.
        if (Depot.listAllDepots().size() >1) {
            map.put("Depot", "depotName");
        }

        if (getProject()==1) {
            map.put("Enquiry Date","enquiryDate");
        }

        map.put("Status", "statusDescription");
        map.put("Chargeable", "chargeable");
        map.put("Checked", "checked");
        map.put("Invoiced", "invoiced");
        map.put("Started","startDate");
        map.put("Completed","completedDate");
        map.put("Assigned to", "engineerName");
        map.put("Customer Plant No","customerPlantNo");
        map.put("Bin", "binLocationTag");
        map.put("Worklist", "workList");



        // For projects, "Invoiced" is put a second time, so that heading shows totalInvoiced
        // instead of the invoiced flag.
        if(getProject() == 1) {
            map.put("Job Desc", "noteText");
            map.put("Budget Cost","budget");
            map.put("Actual Cost", "actualCost");
            map.put("Variance", "varCost");
            map.put("Quoted","quoted");
            map.put("Proj Profit","projectedProfit");
            map.put("Invoiced", "totalInvoiced");
            map.put("Profit","profit");
        } else {
            map.put("Total Cost", "cost");
        }

        return map;
    }
}
