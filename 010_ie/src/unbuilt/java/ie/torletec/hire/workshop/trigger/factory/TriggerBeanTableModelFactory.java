/*
 * Builds a BeanTableModel listing the workshop triggers of one product type or one single item. An
 * entry method stores the owner, loads its WorkshopTriggerDAO rows, turns each row into a
 * TriggerTableBean of display strings, and wraps the beans with the column map. The stored
 * productType or singleItem is read again later when current meter values are looked up, so the
 * bean-building steps depend on an entry method having set it first. Throughout, a named meter id
 * of 0 marks a date-based trigger and any other value a meter-based one.
 */
package ie.torletec.hire.workshop.trigger.factory;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.dao.WorkshopTriggerDAO;
import ie.torletec.dao.WsMeterDAO;
import ie.torletec.dao.WsMeterReadingsDAO;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.WsNamedMeter;
import ie.torletec.hire.workshop.data.WsJobType;
import ie.torletec.hire.workshop.meters.MetersManager;
import ie.torletec.hire.workshop.trigger.bean.DateIntervalBean;
import ie.torletec.hire.workshop.trigger.bean.TriggerTableBean;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TriggerBeanTableModelFactory {

	/**
	 * Set only by the matching entry method, then read by findWsMeterDAO during bean building.
	 */
	private ProductType productType;
	private SingleItem singleItem;
	private PlantDesc plantDesc;
	protected BeanTableModel beanTableModel;
	protected List<WorkshopTriggerDAO> workshopTriggerDAOs = new ArrayList<>();
	protected List<TriggerTableBean> triggerTableBeans = new ArrayList<>();
	/**
	 * Turns a stored interval count and unit type into the text shown under "Re Occur Every".
	 */
	protected TriggerDateIntervalBeanListFactory dateIntervalBeanListfactory = new TriggerDateIntervalBeanListFactory();
	private MetersManager  metersManager;

	public TriggerBeanTableModelFactory() {
		super();
	}
	
	/**
	 * buildTriggerBeanTableModel reads this manager, so it cannot be used on an instance made with
	 * the no-argument constructor.
	 */
	public TriggerBeanTableModelFactory(MetersManager  metersManager) {
		super();
		this.metersManager = metersManager;
	}
	
	public BeanTableModel buildTriggerBeanTableModel(){
		
		// A product type takes precedence; the single item is used only when the manager holds no
		// product type.
		if(metersManager.getProductType() != null){
			return buildTriggerBeanTableModelForProductType(metersManager.getProductType());
		}
		
		return buildTriggerBeanTableModelForSingleItem(metersManager.getSingleItem());
		
	}
	
	public BeanTableModel buildTriggerBeanTableModelForProductType(ProductType productType){
		this.productType = productType;
		// Each call replaces the trigger list, and buildBeanTableModel then replaces the model, so
		// an instance can be rebuilt for another owner.
		workshopTriggerDAOs = WorkshopTriggerDAO.findByProductType(productType.getNsuk());
		
		buildBeanTableModel();
		
		return beanTableModel;
	}
	
	public BeanTableModel buildTriggerBeanTableModelForSingleItem(SingleItem singleItem){
		this.singleItem = singleItem;
		workshopTriggerDAOs = WorkshopTriggerDAO.findBySingleItem(singleItem.getId());
		
		buildBeanTableModel();
		
		return beanTableModel;
	}
	
	protected void buildBeanTableModel(){
		buildTriggerTableBeans();		
		beanTableModel = new BeanTableModel(triggerTableBeans, getColumns());
		
	}
	
	protected void buildTriggerTableBeans(){
		// A new list on each build keeps rows from an earlier build out of the new model.
		triggerTableBeans = new ArrayList<>();
		for (WorkshopTriggerDAO dao : workshopTriggerDAOs) {
			TriggerTableBean bean = buildTriggerTableBean(dao);
			triggerTableBeans.add(bean);
		}
	
	}

	protected TriggerTableBean buildTriggerTableBean(WorkshopTriggerDAO dao) {
		TriggerTableBean bean = new TriggerTableBean(dao);
		setMeterType(bean, dao);
		setJobType(bean, dao);		
		setTriggerValue(bean, dao);
		setReoccurEvery(bean, dao); 
		setCurrentValue(bean, dao);
		setTimesTriggered(bean, dao);
		return bean;
	}

	/**
	 * A date trigger shows "Date"; a meter trigger shows the name of its named meter.
	 */
	protected void setMeterType(TriggerTableBean bean, WorkshopTriggerDAO dao) {
		if(dao.getNamedMeterId() == 0){
			bean.setMeterType("Date");
		} else {
			WsNamedMeter wsNamedMeter = WsNamedMeter.findbyPK(dao.getNamedMeterId());
			bean.setMeterType(wsNamedMeter.getMeterName());
		}		
	}
	
	protected void setJobType(TriggerTableBean bean, WorkshopTriggerDAO dao){
		WsJobType wsJobType = WsJobType.findbyPK(dao.getWsJobTypeId());
		bean.setJobType(wsJobType.getDescription());
	}
		
	protected void setTriggerValue(TriggerTableBean bean, WorkshopTriggerDAO dao) {
		if(dao.getNamedMeterId() == 0){
			 
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			// A date trigger with no trigger date leaves the trigger value unset instead of
			// failing on format.
			if(dao.getTriggerDateValue() != null){
				bean.setTriggerValue(sdf.format(dao.getTriggerDateValue()));
			}
			

		} else {
			bean.setTriggerValue(dao.getTriggerMeterValue().toString());
		}		
	}
	
	protected void setReoccurEvery(TriggerTableBean bean, WorkshopTriggerDAO dao) {
		if(dao.getNamedMeterId() == 0){
			if(dao.isReoccur()){
				// A recurring date trigger is described from its interval count and unit; a
				// recurring meter trigger shows its step as a number string.
				DateIntervalBean dateIntervalBean = dateIntervalBeanListfactory.getDateIntervalBean(dao.getReoccurDateEvery(), dao.getReoccurDateUnitType());
				bean.setReoccurEvery(dateIntervalBean.getDescription());
			} else {
				bean.setReoccurEvery("Once Off");
			}
		} else {
			if(dao.isReoccur()){
				bean.setReoccurEvery(dao.getReoccurMeterEvery().toString());
			} else {
				bean.setReoccurEvery("Once Off");
			}
		}		
	}
	
	protected void setCurrentValue(TriggerTableBean bean, WorkshopTriggerDAO dao) {
		// For a date trigger the current value is today's date in the same dd/MM/yyyy form as the
		// trigger value, so the two columns can be compared directly.
		if(dao.getNamedMeterId() == 0){
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			bean.setCurrentValue(sdf.format(new Date()));
		} else {
			setCurrentMeterValue(bean, dao);
		}
		
		
	}
	
	protected void setCurrentMeterValue(TriggerTableBean bean, WorkshopTriggerDAO dao) {
		
		// A meter that cannot be found is shown as "0" instead of failing the whole table.
		WsMeterDAO wsMeterDAO = getWsMeterDAO(dao);
		if(wsMeterDAO != null){
			setCurrentMeterValueFromReadings(bean, wsMeterDAO);
		} else {
			bean.setCurrentValue(BigDecimal.ZERO.toString());
		}
	}

	protected WsMeterDAO getWsMeterDAO(WorkshopTriggerDAO dao){
		WsMeterDAO wsMeterDAO;
		try {
			wsMeterDAO = findWsMeterDAO(dao);
		} catch (JDataNotFoundException ex) {
			wsMeterDAO = null;
		}
		return wsMeterDAO;
	}
	
	protected WsMeterDAO findWsMeterDAO(WorkshopTriggerDAO dao) {
		WsMeterDAO wsMeterDAO;
		// A trigger with a nonzero product type id is looked up by the stored product type;
		// otherwise the stored single item's pdesc and cod are used.
		if(dao.getProductTypeId() != 0){
			wsMeterDAO = WsMeterDAO.findMeterByProductTypeNamedMeter(productType, dao.getNamedMeterId());
		} else{
			wsMeterDAO = WsMeterDAO.findMeterByPdescCodNamedMeter(singleItem.getPdesc(), singleItem.getCod(),  dao.getNamedMeterId());
		}
		return wsMeterDAO;
	}
	
	protected void setCurrentMeterValueFromReadings(TriggerTableBean bean, WsMeterDAO wsMeterDAO) {
		List <WsMeterReadingsDAO> wsMeterReadingsDAOs = WsMeterReadingsDAO.findMeterReadingsByNsukDesc(wsMeterDAO.getNsuk());
		
		// The first reading returned is shown as the current value; a meter with no readings shows
		// "0".
		if(!wsMeterReadingsDAOs.isEmpty()){
			bean.setCurrentValue(wsMeterReadingsDAOs.get(0).getReadingValue().toString());
		} else {
			bean.setCurrentValue(BigDecimal.ZERO.toString());
		}
	}
			
	protected void setTimesTriggered(TriggerTableBean bean, WorkshopTriggerDAO dao) {
		bean.setTriggerFiredCount(dao.getTimesTriggered());		
	}
	
	
	
	/**
	 * Each label is paired with the TriggerTableBean property filled by the matching setter above,
	 * for example "Meter Type" with meterType.
	 */
	public LinkedMap getColumns() {
		LinkedMap map = new LinkedMap();
		map.put("Trigger ID", "triggerId");
		map.put("Meter Type", "meterType");
		map.put("JobType", "jobType");
		map.put("Current Value", "currentValue");
		map.put("Trigger At", "triggerValue");
		map.put("Re Occur Every", "reoccurEvery");
		map.put("# Fired Already", "triggerFiredCount");
		return map;
	}
	
	
	
}
