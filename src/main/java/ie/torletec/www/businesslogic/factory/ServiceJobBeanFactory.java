/*
 * Turns workshop job entities into ServiceJobBean objects for the web layer. getServiceJobBeans
 * first sets up configuration, the database connection, base currency and properties. It then maps
 * each job in input order through processServiceJob, which copies job fields and merges separate
 * date and time values. It also fills in customer, site, contact, serviced item, tasks, spares and
 * bin location from the facades and other factories. Each spare becomes a DetailLineDTO with
 * supplier reference, bin location path and stock levels at the job's location. Results collect in
 * the serviceJobBeans field, which each getServiceJobBeans call replaces.
 */
package ie.torletec.www.businesslogic.factory;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.Stock;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.hire.workshop.data.WsJobTasks;
import ie.torletec.hire.workshop.data.WsSparesUsed;
import ie.torletec.www.businesslogic.bean.BinLocationBean;
import ie.torletec.www.businesslogic.bean.ServiceJobBean;
import ie.torletec.www.businesslogic.bean.SimpleDepotBean;
import ie.torletec.www.businesslogic.bean.SimpleEngineerBean;
import ie.torletec.www.businesslogic.bean.SimpleWsJobTaskBean;
import ie.torletec.www.businesslogic.database.entities.BinLocation;
import ie.torletec.www.businesslogic.database.entities.Contact;
import ie.torletec.www.businesslogic.database.entities.Cust;
import ie.torletec.www.businesslogic.database.entities.Custsite;
import ie.torletec.www.businesslogic.database.entities.Depot;
import ie.torletec.www.businesslogic.database.entities.WsJob;
import ie.torletec.www.businesslogic.database.entities.WsJobType;
import ie.torletec.www.businesslogic.database.facade.ContactFacade;
import ie.torletec.www.businesslogic.database.facade.CustFacade;
import ie.torletec.www.businesslogic.database.facade.CustsiteFacade;
import ie.torletec.www.businesslogic.database.facade.WsJobExtFacade;
import ie.torletec.www.businesslogic.database.facade.WsJobTypeFacade;
import ie.torletec.www.businesslogic.database.facade.WsMeterReadingsFacade;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.utilities.binlocationmanager.BinLocationManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class ServiceJobBeanFactory {
		
	/**
	 * Output list written by processServiceJob and returned by getServiceJobBeans; it is recreated
	 * at the start of each getServiceJobBeans call, so the result holds only that call's jobs.
	 */
	private List<ServiceJobBean> serviceJobBeans;

	@EJB private CustFacade custFacade;
	@EJB private CustsiteFacade custsiteFacade;
	@EJB private ServicedItemFactory servicedItemFactory;
	@EJB private WsJobTypeFacade wsJobTypeFacade;
	@EJB private WsJobExtFacade wsJobExtFacade;
	@EJB private WsTaskFactory wsTaskFactory;
	@EJB private WsMeterReadingsFacade wsMeterReadingsFacade;
	@EJB private WsMeterReadingsFactory wsMeterReadingsFactory;
	@EJB private ContactFacade contactFacade;
	@EJB private BinLocationManager binLocationManager;
	
	/**
	 * Sets up configuration, connection, home currency and properties; getServiceJobBeans runs it
	 * before any job is processed, and so before the static NoteDB, WsJobTasks, ProductType and
	 * Stock lookups below run.
	 */
	private void initializeDBConnection() {
		Configuration.create("BusinessLogicServices.ini");
		DBConnection.newConnection("TEST");
		Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
		ApplicationProperties.reload();
	}
	
	/**
	 * Returns one bean per job, in the order of wsJobs; an empty input gives an empty list. The
	 * start and end of each job's processing are timestamped to standard output.
	 */
	public List<ServiceJobBean> getServiceJobBeans(List<WsJob> wsJobs) {
		initializeDBConnection();
		serviceJobBeans = new ArrayList<ServiceJobBean>();
		for (WsJob each : wsJobs) {
			System.out.println("Start processServiceJob : " + new Date());
			processServiceJob(each);
			System.out.println("End processServiceJob : " + new Date());
		}
		return serviceJobBeans;
	}

	/**
	 * Builds the bean for one job and appends it to serviceJobBeans. The contact is first set from
	 * a facade lookup, then assignAdditionalInformation may replace it, then spares and bin
	 * location are added.
	 */
	private void processServiceJob(WsJob each) {
		
		ServiceJobBean bean = new ServiceJobBean();
		bean.setId(each.getNsuk());
		bean.setJobNumber(each.getJobNumber());
		bean.setDepot(new SimpleDepotBean(each.getDepot(), ""));
		// The scheduled date is used as is unless a scheduled time is also present, in which case
		// that time's hour and minute are merged in; the start date below follows the same rule.
		Date dateTime = each.getScheduledDate();
		if (each.getScheduledDate() != null && each.getScheduledTime() != null) {
			dateTime = mergeTime(each.getScheduledDate(),each.getScheduledTime());
		} 
		bean.setScheduledDate(dateTime);
		Date startDateTime = each.getStartDate();
		if (each.getStartDate() != null && each.getStartTime() != null) {
			startDateTime = mergeTime(each.getStartDate(),each.getStartTime());
		}
		bean.setStart(startDateTime);
		// The job's note value is resolved to text through NoteDB.GetNote, and the private markers
		// are removed before it reaches the bean.
		if (each.getNote() != null) {
			String stripped = stripPRIVSTARTandPRIVEND(NoteDB.GetNote(each.getNote()));
			bean.setNoteText(stripped);
		}
		if (each.getEngineer() != null) {
			bean.setEngineer(new SimpleEngineerBean(each.getEngineer().getNsuk(), each.getEngineer().getName()));
		}
		bean.setJobStatus(each.getStatus());
		bean.setManualRef(each.getManualRef());
		// The job type description comes from the WsJobType row looked up by id, and the raw id is
		// kept alongside it.
		bean.setJobType(getJobType(each.getJobType()));
		bean.setJobTypeId(each.getJobType());
		bean.setTasks(buildWsTaskList(each));
		if(each.getWsJobExt() != null && each.getWsJobExt().getContactId() != null){
			Contact contact = contactFacade.find(each.getWsJobExt().getContactId().getNsuk());
			bean.setContact(SimpleContactBeanFactory.createSimpleContactBean(contact));
		}
		assignAdditionalInformation(bean, each);
		addSpares(bean, each);
		
		// The extension entity is refreshed through its facade before the bin location is read
		// from it, and the location tag is then expanded to its full path.
		if(each.getWsJobExt()!= null && each.getWsJobExt().getBinLocation() != null){
			wsJobExtFacade.refresh(each.getWsJobExt());
			bean.setBinLocation(buildBinLocationBean(each.getWsJobExt().getBinLocation()));
		}
		serviceJobBeans.add(bean);
	}
			
	private BinLocationBean buildBinLocationBean(BinLocation binLocation) {
		BinLocationBean bean = new BinLocationBean(binLocation.getNsuk(),
				binLocation.getLocation(), binLocation.getParent(), binLocation.getLocationTag(), binLocation.getNote());
		binLocationManager.updateLocationTagToFullPath(bean);
		return bean;
	}

	/**
	 * Removes only the literal PRIVSTART and PRIVEND markers and keeps the text between them, so
	 * "aPRIVSTARTbPRIVENDc" becomes "abc". Null passes through as null.
	 */
	private String stripPRIVSTARTandPRIVEND(String text){
		if(text != null){
			return text.replace("PRIVSTART", "").replace("PRIVEND", "");
		}
		return text;
	}
	
	/**
	 * Returns date1 with its hour and minute replaced by those of date2, both read in the default
	 * time zone; date1's seconds and milliseconds are kept. Example: a date at 00:00 and a time of
	 * 14:35 give 14:35 on that date.
	 */
	private Date mergeTime(Date date1, Date date2){
	    GregorianCalendar d1 = new GregorianCalendar();
	    d1.setTime(date1);
	    GregorianCalendar d2 = new GregorianCalendar();
	    d2.setTime(date2);
	    int hour = d2.get(Calendar.HOUR_OF_DAY);
	    int minute = d2.get(Calendar.MINUTE);
	    d1.set(Calendar.HOUR_OF_DAY, hour);
	    d1.set(Calendar.MINUTE, minute);
	    return d1.getTime();
	}

	/**
	 * Always sets the serviced item. Only when depot and customer code are present does it set the
	 * customer, then rebuild the contact from the refreshed extension entity, replacing the one
	 * set earlier in processServiceJob. A site is added only for a non-zero site number whose
	 * found site has an id.
	 */
	private void assignAdditionalInformation(ServiceJobBean bean, WsJob each) {
		
		bean.setServicedItem(buildServicedItem(each));
		
		if(each.getDepot() == null || each.getCust() == null || each.getCust().isEmpty()) {
			
		} else {
			Cust cust = getCust(each.getDepot(),each.getCust());
			bean.setCust(CombinedCustomerBeanFactory.createCombinedCustomerBean(cust));

			if(each.getWsJobExt() != null)
			{
				wsJobExtFacade.refresh(each.getWsJobExt());
			}
			if(each.getWsJobExt() != null && each.getWsJobExt().getContactId() != null) {
				bean.setContact(SimpleContactBeanFactory.createSimpleContactBean(each.getWsJobExt().getContactId()));
			}
			// A null or 0 site number means no site; any other number is looked up under the
			// resolved customer.
			if(each.getSite() == null || each.getSite() == 0) {
				
			} else {
				Custsite custsite = getSite(cust, each.getSite());
				if (custsite.getId() != null)
				{
					bean.setSite(SimpleSiteBeanFactory.createSiteBean(custsite));
				}
			}
		}
	}
	
	/**
	 * The spares list is created first, so a job without tasks or parts gets an empty list rather
	 * than null. Spares are gathered from every task of the job, in the order the tasks are
	 * returned.
	 */
	private void addSpares(ServiceJobBean bean, WsJob each) {
		bean.setSpares(new ArrayList<DetailLineDTO>());
		
		List<WsJobTasks> wsJobTasksList = WsJobTasks.findByJobId(each.getNsuk());
		for (Iterator<WsJobTasks> it = wsJobTasksList.iterator();it.hasNext();) {
			
			WsJobTasks elem = it.next();	
			if (elem != null) {
				
				List parts = elem.getPartsList();
				// Tasks whose parts list is null or empty add nothing.
				if (parts != null && parts.size() > 0) {
					addDetailLines(bean, elem.getPartsList(), each);
				}
			}
		}
	}

	private void addDetailLines(ServiceJobBean bean, List<WsSparesUsed> spares, WsJob wsJob) {
		
		for (WsSparesUsed spare : spares) {
			DetailLineDTO detailLineDTO = buildDetailLine(spare, wsJob);
			bean.getSpares().add(detailLineDTO);
		}
	}
	
	/**
	 * Copies the spare's fields and uses the product type id as both plant/product id and line id.
	 * It then adds supplier reference, bin location path and stock figures, and each of those
	 * three steps looks up the ProductType by PLU again.
	 */
	private DetailLineDTO buildDetailLine(WsSparesUsed spare, WsJob wsJob) {
		DetailLineDTO simpleDetailLinebean = new DetailLineDTO();
		simpleDetailLinebean.setDescription(spare.getDescription());
		simpleDetailLinebean.setDetailLineId(spare.getNsuk());
		simpleDetailLinebean.setPlu(spare.getPlu());
		simpleDetailLinebean.setQty(spare.getQuantity());
		simpleDetailLinebean.setPlantOrProductId(spare.getProductType().getNsuk());
		simpleDetailLinebean.setId(spare.getProductType().getNsuk());
		simpleDetailLinebean.setFuelProductType(spare.getProductType().isFuelItem());
		assignDetailLineSupplierRef(simpleDetailLinebean);
		assignDetailLineBinLocation(simpleDetailLinebean, wsJob);
		assignDetailLineStockLevels(simpleDetailLinebean, wsJob);
		return simpleDetailLinebean;
	}

	
	/**
	 * Maps status codes 1 to 5 to labels; any other code gives "Undefined".
	 */
	private String getJobStatus(Integer status) {
		String jobStatus = "Undefined"; 
		switch (status) {
		case 1:
			jobStatus = "Unassigned";
			break;
		case 2:
			jobStatus = "Assigned";
			break;
		case 3:
			jobStatus = "In Progress";
			break;
		case 4:
			jobStatus = "Complete";
			break;
		case 5:
			jobStatus = "Cancelled";
			break;
		}
		return jobStatus;
	}
	
	private String getJobType(Integer jobType) {
		WsJobType wsJobType = wsJobTypeFacade.find(jobType);
		return wsJobType.getDescription();
	}

	/**
	 * Looks up the customer by depot code and customer code, using a Depot that holds only the
	 * code as the query key. A null or empty code returns a new, empty Cust instead.
	 */
	private Cust getCust(Integer depot, String cod) {
		
		Depot queryDepot = new Depot();
		queryDepot.setCod(depot);
		
		Cust cust = new Cust();
		if(cod != null && !cod.isEmpty()){
			cust = custFacade.findByDepotAndCod(queryDepot, cod);
		}
		
		return cust;
	}
	
	private Custsite getSite(Cust cust, Integer site) {
		return custsiteFacade.findByCustAndSite(cust, site);
	}
	
	private DetailLineDTO buildServicedItem(WsJob each) {
		return servicedItemFactory.getServicedItem(each);
	}	
	
	private List<SimpleWsJobTaskBean> buildWsTaskList(WsJob each) {
		return wsTaskFactory.getWsTasksForJob(each);
	}

	private void assignDetailLineSupplierRef(DetailLineDTO simpleDetailLinebean) {
		ProductType pt = ProductType.findbyPlu(simpleDetailLinebean.getPlu());
		simpleDetailLinebean.setSupplierRef(pt.getSupplierRef());
	}

	/**
	 * Finds the product's bin location at the job's location and stores its tag after
	 * buildBinLocationBean expands it to the full path.
	 */
	private void assignDetailLineBinLocation(DetailLineDTO simpleDetailLinebean, WsJob wsJob) {
		ProductType pt = ProductType.findbyPlu(simpleDetailLinebean.getPlu());
		BinLocation binLocation = binLocationManager.getBinLocationByProductTypeId(pt.getNsuk(), wsJob.getLocation());
		BinLocationBean bean = buildBinLocationBean(binLocation);
		simpleDetailLinebean.setBinLocations(bean.getLocationTag());
	}

	/**
	 * Available stock is physical quantity minus quantity on hire, so 10 physical and 3 on hire
	 * give 7. If no stock row exists for the location and product, JDataNotFoundException is
	 * swallowed and both figures stay zero.
	 */
	private void assignDetailLineStockLevels(DetailLineDTO simpleDetailLinebean, WsJob wsJob) {
		ProductType pt = ProductType.findbyPlu(simpleDetailLinebean.getPlu());
		BigDecimal physicalStock = BigDecimal.ZERO;
		BigDecimal qtyOnOrder = BigDecimal.ZERO;
		try {
			Stock stock = Stock.findbyLocationPT(wsJob.getLocation(), pt.getNsuk());
			physicalStock = stock.getQtyPhysical().subtract(stock.getQtyOnhire());
			qtyOnOrder = stock.getQtyOnorder();
		} catch (JDataNotFoundException e) {}
		
		simpleDetailLinebean.setPhysicalStock(physicalStock);
		simpleDetailLinebean.setOnOrderStock(qtyOnOrder);
	}
}
