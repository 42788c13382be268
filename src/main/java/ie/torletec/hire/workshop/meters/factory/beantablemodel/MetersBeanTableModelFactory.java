/*
 * Builds BeanTableModel tables of meter readings, either per meter from a list of meters or for
 * all readings recorded against one job. In meter mode there is one tab per meter with readings,
 * plus an "All" tab that merges every meter's readings sorted by job number. The meterTableBeans
 * field is a shared accumulator: each builder reassigns it and then the private helpers append one
 * MeterTableBean per reading. Each row is filled by chained lookups of named meter, meter type,
 * units, operator and job, and in meter mode also the task.
 */
package ie.torletec.hire.workshop.meters.factory.beantablemodel;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.dao.WsMeterDAO;
import ie.torletec.dao.WsMeterReadingsDAO;
import ie.torletec.hire.WsMeterType;
import ie.torletec.hire.WsMeterUnits;
import ie.torletec.hire.WsNamedMeter;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsTask;
import ie.torletec.hire.workshop.meters.bean.MeterTabbedPaneBean;
import ie.torletec.hire.workshop.meters.bean.MeterTableBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MetersBeanTableModelFactory
{
	private List<MeterTabbedPaneBean> meterTabbedPaneBeans = new ArrayList<MeterTabbedPaneBean>();
	private List<WsMeterDAO>          wsMeterDAOs          = new ArrayList <WsMeterDAO>();
	private List<BeanTableModel>      beanTableModels      = new ArrayList <BeanTableModel>();
	
	/**
	 * Starts as an empty bean, which is returned as is when there are no meters.
	 */
	private MeterTabbedPaneBean allMetersTabbedPaneBean = new MeterTabbedPaneBean();
	private List<MeterTableBean> meterTableBeans        = new ArrayList<MeterTableBean>();

	// If this exists then it trumps the wsMeterDAOs, and we show all the readings for this job 
	private WsJob thisJob = null;
		
	public MetersBeanTableModelFactory(List<WsMeterDAO> wsMeterDAOs)
	{
		super();
		this.wsMeterDAOs = wsMeterDAOs;
	}
	
	public MetersBeanTableModelFactory(WsJob aJob)
	{
		super();
		// wsMeterDAOs keeps its empty initial list here, so the meter-based builders return their
		// empty defaults for a factory built from a job.
		thisJob = aJob;
	}

	public MeterTabbedPaneBean buildAllMeterTabbedPaneBean()
	{
		if (!wsMeterDAOs.isEmpty())
		{
			allMetersTabbedPaneBean = buildAllMeterTableBean(wsMeterDAOs);
		}
		return allMetersTabbedPaneBean;
	}

	
	private MeterTabbedPaneBean buildAllMeterTableBean(List<WsMeterDAO> wsMeterDAOs)
	{
		// A fresh list keeps a repeated call from stacking rows onto earlier results.
		this.meterTableBeans = new ArrayList <MeterTableBean>();
		
		for (WsMeterDAO wsMeterDAO : wsMeterDAOs)
		{
			buildTableBeanModelForMeter(wsMeterDAO);
		}
		
		// Uses MeterTableBean.compareTo, which compares job numbers only.
		Collections.sort(meterTableBeans);
		
		BeanTableModel meterBeanTableModel = new BeanTableModel(meterTableBeans, getColumns());
		
		if (!meterTableBeans.isEmpty())
		{
			// The placeholder bean names the tab "All" and, having no DAO, gives it meter id 0.
			return addMeterTabbedPaneBean(meterBeanTableModel, constructAllMeterTableBean());
		}
		else
		{
			return new MeterTabbedPaneBean();
		}
	}

	private MeterTableBean constructAllMeterTableBean()
	{
		MeterTableBean bean = new MeterTableBean();
		bean.setMeterName("All");
		bean.setWsMeterDAO(null);
		return bean;
	}

	public List<MeterTabbedPaneBean> buildMeterTabbedPaneBeans()
	{
		// meterTabbedPaneBeans is never cleared, so a second call appends another full set of tabs
		// to the same list.
		if (!wsMeterDAOs.isEmpty())
		{
			buildMeterTableBeanModels(wsMeterDAOs);
		}
		
		return meterTabbedPaneBeans;
	}
	
	/**
	   * Builds a BeanTableModel for each meter.
	   * 
	   * @param wsMeterDAOs
	   */
	  private void buildMeterTableBeanModels(List<WsMeterDAO> wsMeterDAOs)
	  {
	    for (WsMeterDAO wsMeterDAO : wsMeterDAOs)
	    {
	    	// Reset per meter so each tab's model holds only that meter's readings.
	    	meterTableBeans = new ArrayList <MeterTableBean>();

	    	buildTableBeanModelForMeter(wsMeterDAO);
	    	
	    	BeanTableModel meterBeanTableModel = new BeanTableModel(meterTableBeans, getColumns() );
	    	
	    	if (!meterTableBeans.isEmpty())
	    	{
	    		// The first reading's bean supplies the tab header and meter id; a meter with no
	    		// readings gets no tab, so there can be fewer tabs than meters.
	    		MeterTabbedPaneBean meterTabbedPaneBean = addMeterTabbedPaneBean(meterBeanTableModel, meterTableBeans.get(0));
	    		meterTabbedPaneBeans.add(meterTabbedPaneBean); 
	    	}
	    }
	  }
	  
	  private void buildTableBeanModelForMeter(WsMeterDAO wsMeterDAO)
	  {
		    // Adds one bean per reading to meterTableBeans; no readings adds nothing.
		    List<WsMeterReadingsDAO> meterReadings = WsMeterReadingsDAO.findMeterReadings(wsMeterDAO.getNsuk());
		  
		    MeterTableBean bean = new MeterTableBean();
			for (WsMeterReadingsDAO meterReading : meterReadings)
		    {
				bean = buildMeterTableBean(wsMeterDAO, meterReading);
				meterTableBeans.add(bean);
			}		  
	  }

	  private void buildTableBeanModelForJob()
	  {
		    // Needs the job set by the job constructor.
		    List<WsMeterReadingsDAO> meterReadings = WsMeterReadingsDAO.findMeterReadingsByJobId(thisJob.getNsuk());
		  
		    MeterTableBean bean = new MeterTableBean();
			for (WsMeterReadingsDAO meterReading : meterReadings)
		    {
				bean = buildMeterTableBean(thisJob, meterReading);
				meterTableBeans.add(bean);
			}		  
	  }

	  public BeanTableModel getBeanTableModelForJob()
	  {
	    	meterTableBeans = new ArrayList <MeterTableBean>();
	    	buildTableBeanModelForJob();
	    	return new BeanTableModel(meterTableBeans, getColumns() );
	  }
	  
	  /**
	   * Returns the accumulator itself; every builder reassigns the field before adding, so later
	   * calls on this factory do not change the returned list.
	   */
	  public List<MeterTableBean> getMeterTableBeansForJob()
	  {
	    	meterTableBeans = new ArrayList <MeterTableBean>();
	    	buildTableBeanModelForJob();
	    	return meterTableBeans;
	  }

	  private MeterTabbedPaneBean addMeterTabbedPaneBean(BeanTableModel meterBeanTableModel, MeterTableBean bean)
	  {
		  MeterTabbedPaneBean meterTabbedPaneBean = new MeterTabbedPaneBean();
		  meterTabbedPaneBean.setBeanTableModel(meterBeanTableModel);
		  meterTabbedPaneBean.setTabbedPaneHeader(bean.getMeterName());
		  // Meter-mode beans carry their meter DAO, giving its key as the id; the "All"
		  // placeholder has none and gets 0.
		  if (bean.getWsMeterDAO()!= null)
		  {
			  meterTabbedPaneBean.setMeterId(bean.getWsMeterDAO().getNsuk());			
		  }
		  else
		  {
			  meterTabbedPaneBean.setMeterId(0);
		  }
		  
		  return meterTabbedPaneBean;
	  }
	  
		/**
		 * Fills the meter table bean with the meter and the given reading
		 * 
		 * @param wsMeterDAO
		 * @param wsMeterReadingDAO
		 * @return the filled bean
		 */
	  
		private MeterTableBean buildMeterTableBean(WsMeterDAO wsMeterDAO, WsMeterReadingsDAO wsMeterReadingDAO)
		{
		    // The name, type description and units description come from the chain named meter,
		    // then meter type, then units.
		    MeterTableBean bean = new MeterTableBean(wsMeterDAO);
		    
		    WsNamedMeter wsNamedMeter = WsNamedMeter.findbyPK(wsMeterDAO.getNamedMeter());
			bean.setMeterName(wsNamedMeter.getMeterName());
			WsMeterType wsMeterType = WsMeterType.findbyPK(wsNamedMeter.getMeterType());
			bean.setMeterType(wsMeterType.getDescription());
			WsMeterUnits wsMeterUnits = WsMeterUnits.findbyPK(wsMeterType.getMeterUnits());
			bean.setMeterUnits(wsMeterUnits.getDescription());
			  
			// Only meter mode sets the task, so job-mode rows keep a null task description.
			assignTaskDescription( bean, wsMeterReadingDAO ); 
			assignLastReadingValues( bean, wsMeterReadingDAO);
			assignJobType(  bean, wsMeterReadingDAO);
		   
		    return bean;
		}

		/**
		 * Fills the meter table bean with the reading's meter and the given reading
		 * 
		 * @param aWsJob
		 * @param wsMeterReadingDAO
		 * @return the filled bean
		 */
	  
		private MeterTableBean buildMeterTableBean(WsJob aWsJob, WsMeterReadingsDAO wsMeterReadingDAO)
		{
			// In job mode the meter comes from the reading's plant meter rather than from a
			// supplied list.
			WsMeterDAO  wsMeterDAO    = WsMeterDAO.findbyPK(wsMeterReadingDAO.getPlantMeter());
		    MeterTableBean bean = new MeterTableBean(aWsJob, wsMeterDAO);
		    
		    WsNamedMeter wsNamedMeter = WsNamedMeter.findbyPK(wsMeterDAO.getNamedMeter());
			bean.setMeterName(wsNamedMeter.getMeterName());
			WsMeterType wsMeterType = WsMeterType.findbyPK(wsNamedMeter.getMeterType());
			bean.setMeterType(wsMeterType.getDescription());
			WsMeterUnits wsMeterUnits = WsMeterUnits.findbyPK(wsMeterType.getMeterUnits());
			bean.setMeterUnits(wsMeterUnits.getDescription());
			  
			assignLastReadingValues( bean, wsMeterReadingDAO);
			assignJobType(  bean, wsMeterReadingDAO);
		   
		    return bean;
		}

		 /**
		   * Retrieves meter readings details
		   * 
		   * @param bean
		   * @param wsMeterReadingsDAO
		   */
		  private void assignLastReadingValues(MeterTableBean bean, WsMeterReadingsDAO wsMeterReadingsDAO)
		  {
		    // The reader code is narrowed to short, so a value of 70000 would become 4464 before
		    // the operator lookup.
		    String operatorName = getOperatorName(new Integer(wsMeterReadingsDAO.getReadBy()).shortValue());
		    bean.setLastReadBy(operatorName);
		    bean.setLastReadDate(wsMeterReadingsDAO.getReadingDate());
		    bean.setLastReadTime(wsMeterReadingsDAO.getReadingTime());
		    bean.setLastReadValue(wsMeterReadingsDAO.getReadingValue());
		    
		    WsJob job= WsJob.findbyPK( wsMeterReadingsDAO.getJob());

		    // IF H/W job is created as temporary jobs not cod, we get a null job
		    if (job != null){
		    	// The row's job number comes from the job record, not from the reading's job key.
		    	bean.setJobNumber(job.getJobNumber());
		    }
		  }
		  
		  private void assignJobType(MeterTableBean bean, WsMeterReadingsDAO wsMeterReadingsDAO)
		  {
			  // Assume if the job = 0 there is no job type
			  if ( wsMeterReadingsDAO.getJob() == 0 ) {
				  return;
			  }
			  
			  try{
				  // NB - this won't work if the H/W jobs were created as temporary jobs with no cod. 
				  WsJob job = WsJob.findbyPK(wsMeterReadingsDAO.getJob());
				  bean.setJobType( job.getJobTypeObject().getDescription() );
			  }
			  catch( JDataNotFoundException nf ){
				  // When no job has that key, the reading's job value is tried as a job number
				  // instead.
				  WsJob job = WsJob.findByJobNumber( wsMeterReadingsDAO.getJob() );
				  bean.setJobType( job.getJobTypeObject().getDescription() );
			  }

		  }

		  private void assignTaskDescription(MeterTableBean bean, WsMeterReadingsDAO wsMeterReadingsDAO)
		  {
			  // Task id 0 means no task, so the column shows blank instead of looking up a task.
			  if ( wsMeterReadingsDAO.getWsTaskId() != 0)
			  {
				  WsTask wsTask= WsTask.findbyPK( wsMeterReadingsDAO.getWsTaskId());
				  bean.setTaskDescription( wsTask.getDescription());
			  }
			  else
			  {
				  bean.setTaskDescription( "");
			  }
		  }

		  private String getOperatorName(short operatorCode)
		  {
		    Operator operator = Operator.findbyPK(operatorCode);
		    // A reader with no operator record shows as an empty name.
		    if (operator == null)
		    {
		      return "";
		    }
		    return operator.getUsername();
		  }

		private static LinkedMap getColumns()
		{
			LinkedMap map = new LinkedMap();
			// Keys are column headings and values name MeterTableBean properties.
			map.put("Job", "jobNumber");
			map.put("JobType", "jobType");
			map.put("Units", "meterUnits");
			map.put("Date", "lastReadDate");
			map.put("Value", "lastReadValue");
		    map.put("Read By", "lastReadBy");
		    
			// The setting is read each time columns are built, so only models built while enhanced
			// workshop tasks is on get the Task column.
			if ( SystemConfiguration.useEnhancedWorkshopTasks()){
				map.put("Task", "taskDescription");
			}

		    return map;
		}
}
