/*
 * Builds and runs an engineer time report over workshop jobs, optionally extended with the spares
 * used on each job. The spares flag, set at construction or through setProject, decides the
 * selected columns, the extra joins and filter, the sort order, the table model columns and how
 * result rows are mapped, so all of these must agree on the same flag value. prepareSQL joins jobs
 * to their tasks, engineer time and workers, then adds optional filters taken from the enquiry's
 * values. addDataRow copies each result row into the model from getTM, moves the job id into a
 * hidden shadow column and swaps the note id for its text.
 */
package ie.torletec.hire.workshop.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.util.ListMap;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.note.factory.FormattedNoteManager;
import ie.torletec.hire.workshop.data.WsJobType;
import ie.torletec.hire.workshop.data.WsTaskStatus;
import ie.torletec.hire.workshop.job.ui.bean.EngineerTimeReportBean;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class EngineerTimeEnquiryProcess extends AbstractEnquiryProcess 
{
	private static final Logger logger = Logger.getLogger("ie.torletec.hire.workshop.process.JobEnquiryProcess");
	public static final String NSUK = "nsuk";
	public static final String JOB_NUMBER = "job_number";
	public static final String JOB_REFERENCE = "job_reference";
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
    public static final String INVOICED_STATUS = "invoiced_status";
    public static final String REGION = "region";
    public static final String SERIAL_NO = "serialNo";
    public static final String USE_SCHEDULED_DATE = "scheduled_date";
    
	    private WrappedList list = null;
	    private BeanTableModel model = null;
	    private int isSparesReport = 0;
        int cachePlantDesc = PlantDesc.getET().getCacheLevel();
        int cacheWorker = Worker.getET().getCacheLevel();
        int cacheType = WsJobType.getET().getCacheLevel();
        int cacheStatus = WsTaskStatus.getET().getCacheLevel();
        
        private FormattedNoteManager formattedNoteManager;
        
	    
	    public EngineerTimeEnquiryProcess()
	    {
	        setPrepared(true);
	    }
	    /**
	     * The flag is stored before thisTM is cleared and getTM is called, so the freshly built
	     * model has the spares columns when the flag is 1. Setting the flag later with setProject
	     * does not rebuild a model that already exists.
	     */
	    public EngineerTimeEnquiryProcess( int isSparesReport)
	    {
	    	setPrepared( true);
	    	setProject( isSparesReport);
	    	thisTM = null;
	    	getTM();
	    }
	    
	    /**
	     * Only the value 1 selects the spares report; every other value gives the plain engineer
	     * time report.
	     */
	    public void setProject( int anInt) {
	    	isSparesReport = anInt;
	    }
	    
	    public int getProject() {
	    	return isSparesReport;
	    }
	    
	    /**
	     * Returns an empty string; the statement is assembled in prepareSQL.
	     */
	    @Override
	    public String buildSQL()
	    {
	        return "";
	    }
	    
	    
	    
	    public String getReportTitle()
	    {
	    	if( isSparesReport == 1) {
	    		return "Job Spares Report";
	    	}
	        return "Engineer Time";
	    }  
	    
	    @Override
	    public BusinessObject getBusinessObject()
	    {
	        return new EngineerTimeReportBean();
	    }
	    
	    @Override
	    protected PreparedStatement prepareSQL()
	    {
	        boolean equipmentAdded =false;
        	
	        DCSPreparedStatement stat = new DCSPreparedStatement();
	        // Column positions matter here: addDataRow reads them by index, and the order-by
	        // clauses refer to column 1 (engineer name), 2 (scheduled date) and 3 (job number).
	        String columnsQuery = "distinct wor.name,j.scheduled_date,j.job_number,j.cust,p.desc1 as plantdescription,jt.description as jobtype,ts.description as jobstatus,j.note,wet.hours_worked,j.nsuk  ";
   
	        if( isSparesReport == 1) {
	        	// The four spares columns follow j.nsuk, giving 14 selected columns for the spares
	        	// report against 10 otherwise. Cost is quantity times unit cost rounded to four
	        	// places, e.g. 2.5 × 3.10 = 7.75.
	        	columnsQuery += ",pt.descr,round(wsu.quantity,2)as quantity,wsu.unit_cost,round ( (wsu.quantity*wsu.unit_cost), 4 )  as cost ";
	        	stat.addColumns( columnsQuery);
	        }
	        else
	        {
	        	stat.addColumns( columnsQuery);
	        }
	        
	        String tableList = " ws_job as j \n " +
    		"inner join ws_task_status as ts on (ts.nsuk = j.status) \n " +
    		"inner join ws_job_type as jt on (jt.nsuk = j.job_type) \n " +
    		"inner join depot as d on (j.location = d.cod)  \n " +
    		"left outer join pdesc as p on (j.pdesc = p.cod) \n " +
    		"left outer join ws_equipment_type as et on (et.pdesc = p.cod) \n " +
			"left outer join ws_equip_category as ec on (et.equip_category = ec.nsuk) \n " +
    		"left outer join ws_job_ext je on (j.nsuk = je.ws_job_id) \n " +
    		
    		//add engineer stuff
    		"left outer join ws_job_tasks wjt on ( wjt.job = j.nsuk )\n "+
    		"left outer join ws_engineer_time wet on (  wet.task = wjt.nsuk )\n " +
    		"left outer join worker wor on ( wet.engineer = wor.nsuk ) ";
	        
    		if( isSparesReport == 1) {
    			tableList += "  left outer join ws_job_tasks wjk on ( wjk.job = j.nsuk )\n "+
    				"left outer join ws_spares_used wsu on ( wjk.nsuk = wsu.task )\n " +
    				"left outer join product_type pt on ( pt.plu = wsu.plu ) ";
    		}

			// Jobs whose extension row has a non-zero project are left out. Requiring wet.engineer
			// drops rows without engineer time even though that join is an outer join. The spares
			// report also drops rows with no matching product type.
			String whereString = " 1=1 and (je.project=0 or je.project is null) and wet.engineer is not null ";
			if( isSparesReport == 1) {
				whereString += " and pt.descr is not null ";
			}
	      	stat.addWheres( whereString);;
	        
	      	
	      	// Each optional filter is added only when its enquiry value is set, so an enquiry with
	      	// no values returns every job that passes the fixed conditions above.
	      	Depot d = (Depot) getObject(LOCATION);
	        if (d != null){
	        	stat.addParameter(new DCSParameter("j.location",d.getCod()));
	        }
	        
	        Worker eng = (Worker) getObject(WORKER);
	        if( eng != null) {
	        	stat.addParameter( new DCSParameter( "wet.engineer",eng.getNsuk()));
	        }
	        
	        WsJobType type = (WsJobType) getObject(JOB_TYPE);
	        if( type != null) {
	        	stat.addParameter(new DCSParameter("j.job_type",type.getNsuk()));
	        }
	        
	        // With both dates set, scheduled dates between them are kept, both ends included; with
	        // only one date set, just that bound applies.
	        if( this.isValueSet( DATE_FROM) && this.isValueSet( DATE_TO)){
	        	stat.addParameter(new DCSParameter(" and ", "j.scheduled_date",">=",getObject(DATE_FROM)));
	        	stat.addParameter(new DCSParameter(" and ", "j.scheduled_date","<=",getObject(DATE_TO)));
	        }else if( this.isValueSet(DATE_FROM)){
	        	stat.addParameter(new DCSParameter(" and ", "j.scheduled_date",">=",getObject(DATE_FROM)));
	        }else if( this.isValueSet(DATE_TO)){
	        	stat.addParameter(new DCSParameter(" and ", "j.scheduled_date","<=",getObject(DATE_TO)));
	        }
		    
	        PlantDesc pd = (PlantDesc) getObject(PLANT_DESC);
	        if (pd != null){
	        	stat.addParameter(new DCSParameter("j.pdesc",pd.getCod()));
	        	equipmentAdded=true;
		    }
	        
	    	// A single item restricts the job by the item's asset register, pdesc and cod values
	    	// together.
	    	SingleItem item = (SingleItem)getObject(SINGLE_ITEM);
	        if (item != null){
	        	stat.addParameter(new DCSParameter("j.asset_reg",item.getAssetReg()));
	    		stat.addParameter(new DCSParameter("j.pdesc",item.getPdesc()));
	    		stat.addParameter(new DCSParameter("j.cod",item.getCod()));
	        	equipmentAdded=true;
	        }
	        
	        WsTaskStatus st = (WsTaskStatus) getObject(STATUS);
	        if( st != null) {
	        	stat.addParameter(new DCSParameter("j.status",st.getNsuk()));
	        }
	        
	        stat.addTables(tableList);
	        // The spares report sorts by scheduled date and then job number; the plain report
	        // sorts by engineer name first.
	        if( isSparesReport == 1) {
	        	stat.addOrderBys(" 2,3 ");
	        } else {
	        	stat.addOrderBys(" 1,2,3 ");
	        }
	        
	        try
	        {
	            return stat.getPreparedStatement();
	        }
	        catch (SQLException sql)
	        {
	            // An SQLException while building the statement is rethrown unchecked as
	            // WrappedException.
	            throw new WrappedException(sql);
	        }
	    }
	    
	    

	    @Override
	    public TableModel getTM(){
	    	

	    	if (thisTM == null){
	    		ListMap map = new ListMap(); 
	    		map.put("Engineer",String.class);
	    		map.put("Scheduled Date",Date.class);
	    		map.put("Job Number",Integer.class);
	    		map.put("Cust Code",String.class);
	    		map.put("Plant Description",String.class);
	    		map.put("Job Type",String.class); 
	    		map.put("Job Status",String.class);
	    		map.put("Note",Integer.class);
	    		map.put("Hours Worked",BigDecimal.class);
	    		if( isSparesReport == 1) {
	    			map.put("Spare Description",String.class);
	    			map.put( "Quantity",BigDecimal.class);
	    			map.put( "Unit Cost",BigDecimal.class);
	    			map.put( "Cost",BigDecimal.class);
	    		}
	    		ListMap shadowMap = new ListMap();
	    		shadowMap.put("jobId",Integer.class);
	    		thisTM = new DCSTableModel(map, shadowMap);
	    	}
	    	return thisTM;
	    }
	    
	    
	    
	    @Override
	    public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData) {
	    	// The data row is one shorter than the result row because j.nsuk moves to the shadow
	    	// row. For the plain report, 10 result columns give 9 visible ones; for the spares
	    	// report, 14 give 13, with result indices 10 to 13 shifting down to 9 to 12.
	    	Object[] dataRow = new Object[(resultSetRowData.length)-1];
	    	Object[] shadowRow= new Object[1];
	    	dataRow[0] = (String) resultSetRowData[0];
	    	dataRow[1] = (Date) resultSetRowData[1];
	    	dataRow[2] = (Integer) resultSetRowData[2];
	    	dataRow[3] = (String) resultSetRowData[3];
	    	dataRow[4] = (String) resultSetRowData[4];
	    	dataRow[5] = (String) resultSetRowData[5];
	    	dataRow[6] = (String) resultSetRowData[6];
	    	Integer note = (Integer) resultSetRowData[7];
	    	// A null or zero note id leaves the Note cell null; otherwise the id is replaced by
	    	// the formatted note text.
	    	if (note != null && note.intValue() !=0) {
	    		formattedNoteManager = new FormattedNoteManager(note.intValue());
	    		dataRow[7] = formattedNoteManager.getNoteText();
	    	}
	    	dataRow[8] = (BigDecimal) resultSetRowData[8];
	    	
	    	if( isSparesReport == 1) {
	    		dataRow[9] = (String) resultSetRowData[10];
	    		dataRow[10] = (BigDecimal) resultSetRowData[11];
	    		dataRow[11] = (BigDecimal) resultSetRowData[12];
	    		dataRow[12] = (BigDecimal)resultSetRowData[13];
	    	}

	    	// Index 9 is j.nsuk in both report forms, because the spares columns are appended
	    	// after it.
	    	shadowRow[0] = (Integer) resultSetRowData[9];
	    	
	    	thisTM.addDataRow(dataRow, shadowRow);
	    }
}
