package ie.torletec.hire.workshop.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.PointOfHireUI.Payment;
import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.PurchaseOrder.PoDetail;
import ie.galrirel.PurchaseOrder.PoHead;
import ie.galrirel.PurchaseOrder.PurchaseOrder;
import ie.galrirel.PurchaseOrderUI.DlgSelectSupplier;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.accounts.sales.ProcessModifyInvoice;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.ProductTypeSupplier;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.accounts.stock.Stock;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.StatusChangeValidator;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.configuration.ConfigurationManager;
import ie.torletec.dao.ProjectCostCategoryDAO;
import ie.torletec.dao.SinglesURL;
import ie.torletec.dao.WsEngineerTimeByDateDAO;
import ie.torletec.dao.WsJobProjectCostCategoryDAO;
import ie.torletec.dao.WsJobURLDAO;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.Chdetail;
import ie.torletec.hire.Chead;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.PlantStatus;
import ie.torletec.hire.ProcessModifyContract;
import ie.torletec.hire.ProcessNewContract;
import ie.torletec.hire.ProcessNewQuotation;
import ie.torletec.hire.ProcessPlantMovement;
import ie.torletec.hire.Quotation;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.WsJobNumber;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.workshop.ServiceProcedure;
import ie.torletec.hire.workshop.Serviceable;
import ie.torletec.hire.workshop.data.CustomerSerial;
import ie.torletec.hire.workshop.data.WsEngineerTime;
import ie.torletec.hire.workshop.data.WsEquipmentType;
import ie.torletec.hire.workshop.data.WsFromStatToStat;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobChead;
import ie.torletec.hire.workshop.data.WsJobIhead;
import ie.torletec.hire.workshop.data.WsJobQuotation;
import ie.torletec.hire.workshop.data.WsJobTasks;
import ie.torletec.hire.workshop.data.WsJobTemplate;
import ie.torletec.hire.workshop.data.WsJobType;
import ie.torletec.hire.workshop.data.WsSparesUsed;
import ie.torletec.hire.workshop.data.WsTask;
import ie.torletec.hire.workshop.data.WsTaskStatus;
import ie.torletec.hire.workshop.process.factory.plantstatuschange.PlantStatusChangeManagerFactory;
import ie.torletec.hire.workshop.trigger.RecurringWorkshopDateTriggerManager;
import ie.torletec.interfaces.InterfaceEngineerTime;
import ie.torletec.util.hashmap.WsTaskSimpleHashMap;
import ie.torletec.webaddressslink.WebAddressLink;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Process for a workshop job, implementing ServiceProcedure so that the job can
 * interact with a generic service procedure screen.
 */
@SuppressWarnings("serial")
public class ProcessWsJob implements ServiceProcedure {
	protected static final Logger logger = Logger.getLogger( "ie.torletec.hire.workshop.process.ProcessWsJob");

	protected PropertyChangeSupport support = new PropertyChangeSupport(this);

	protected WsJob thisJob = null;

	protected WsJobTemplate template = null;

	protected BusinessProcess thisBusinessProcess = null;

	protected Customer thisCustomer = null;

	protected BusinessDocument thisDocument = null;

	protected WsJobChead cheadLink = null;

	protected WsJobIhead iheadLink = null;

	protected Chead myChead = null;

	protected Ihead myIhead = null;

	protected List mySparesUsed = new Vector();
	protected boolean sparesLoaded = false;

	protected List myLabourList = new Vector();

	protected List myDeleteList = new Vector();
	
	/**
	 * This keeps hold of the engineer times working on a job, by keeping hold reference to the engineer time against a particular worker.
	 */
	protected HashMap<Worker, WsEngineerTime> myEngineers = new HashMap<Worker, WsEngineerTime>();
	protected boolean engineersLoaded = false;
	
	/**
	 * This keeps hold of the engineer time by date records for a particular job where those records can be created at hours worked level by date
	 */
	protected HashMap<Worker, WsEngineerTimeByDateDAO> myEngineersByDate = new HashMap<Worker, WsEngineerTimeByDateDAO>();

	protected HashMap<ProjectCostCategoryDAO, WsJobProjectCostCategoryDAO> myCostCategories = new HashMap<ProjectCostCategoryDAO, WsJobProjectCostCategoryDAO>();

	protected WsJobTasks firstJobTask = null;

	protected WsTask firstTask = null;

	/**
	 * A map of the WsJobTasks for this WsJob.
	 */
	protected LinkedMap myTaskMap = null;

	protected boolean dirtyJob = false;

	protected boolean newJob = true;

	protected boolean completing = false;

	protected boolean saving = true;

	/**
	 * Cache for the POs being genereated.
	 */
	protected HashMap myPOList = new HashMap();

	/**
	 * This table model is used to create the table of Spares Used in the JobUI.
	 */
	protected DCSTableModel mySparesUsedTM = null;

	/**
	 * This validator is used for ensuring that the status changes are valid.
	 */
	protected StatusChangeValidator statusValidator = new StatusChangeValidator(WsFromStatToStat.class);

	/**
	 * This is true if a job process should be dealing with EngineerTimeByDate, else false.
	 * This is populated when an existing job is loaded, or through its setter.
	 */
	protected boolean engineerTimeDyDateRecorded;

	protected Collection thisTemplateNamedMeters ;
	
	private PlantStatusChangeManagerFactory plantStatusChangeManagerFactory = new PlantStatusChangeManagerFactory();

	/**
	 * Create a process for a new job.
	 */
	public ProcessWsJob() {
		thisJob = new WsJob();
		if(thisJob.getMyEngineer() != null){
			List myList = new Vector<WsEngineerTime>();
			myList.add(thisJob.getMyEngineer());
			setMyEngineers(myList);
		}
		newJob = true;
	}

	/**
	 * Create a process for an existing job.
	 */
	public ProcessWsJob(WsJob aJob) {
		thisJob = aJob;
		newJob = false;
		try {
			cheadLink = WsJobChead.findByJob(thisJob);
		} catch (JDataNotFoundException e) {
		}

		// A missing contract link or contract is not an error; myChead stays null.
		if (cheadLink != null) {
			try {
				myChead = Chead.findbyLocationContract(cheadLink
						.getLocation(), cheadLink.getContract());
			} catch (JDataNotFoundException e) {
			}
		}
		checkIfEngineerTimeByDateRecorded();
	}

	/**
	 * Create a process for the existing job with the given id.
	 */
	public ProcessWsJob(Integer aJobNusk) {
		thisJob = WsJob.findbyPK(aJobNusk);
		newJob = false;
		try {
			cheadLink = WsJobChead.findByJob(thisJob);
		} catch (JDataNotFoundException e) {
		}

		if (cheadLink != null) {
			try {
				myChead = Chead.findbyLocationContract(cheadLink
						.getLocation(), cheadLink.getContract());
			} catch (JDataNotFoundException e) {
			}
		}
		checkIfEngineerTimeByDateRecorded();
	}
	
	private void checkIfEngineerTimeByDateRecorded() {
		// The by-date flag is true exactly when the job has at least one time-by-date record.
		Collection timeByDate =  WsEngineerTimeByDateDAO.listTimeByJob(thisJob);
		setEngineerTimeByDateRecorded(!timeByDate.isEmpty());
	}
	
	/**
	 * ProcessWsJob constructor.
	 * Create a new ProcessWsJob for the given single item
	 * @param mySingle ie.torletec.hire.SingleItem
	 */
	public ProcessWsJob(SingleItem mySingle) {
		thisJob = new WsJob();
		thisJob.setSingleItem(mySingle);
		if(thisJob.getMyEngineer() != null){
			addEngineer(thisJob.getMyEngineer());
		}
		newJob = true;
	}

	/**
	 * Set the saving boolean that indicates that the job has been saved.
	 * @param aFlag
	 */
	public void setSaving(boolean aFlag) {
		saving = aFlag;
	}

	/**
	 * Set the completing boolean that indicates that the job has been completed.
	 * @param aFlag
	 */
	public void setCompleting(boolean aFlag) {
		completing = aFlag;
	}

	/**
	 * True if this job is being saved.
	 * @return boolean
	 */
	public boolean isSaving() {
		return saving;
	}

	/**
	 * True if this job is being completed.
	 * @return boolean
	 */
	public boolean isCompleting() {
		return completing;
	}

	/**
	 * The main WsJob object.
	 * @return ie.torletec.hire.WsJob
	 */
	public WsJob getJob() {
		return thisJob;
	}

	/**
	 * Return the customer for this job.
	 * @return ie.torletec.accounts.common.Customer
	 */
	public Customer getCustomer() {
		return thisJob.getCustomer();
	}

	/**
	 * Customer setter.
	 * @param aCust
	 */
	public void setCustomer(Customer aCust) {
		thisJob.setCustomer(aCust);
		thisCustomer = aCust;
	}

	/**
	 * SingleItem setter. Resets the web address links of the job.
	 * @param anItem
	 */
	public void setSingleItem(SingleItem anItem) {
		thisJob.setSingleItem(anItem);
		// Web links are reset whenever the item changes. Service listeners are told only once a
		// job type is set.
		thisJob.resetWebAddressLinks();
		fireWebLinksChanged();

		if(getJobType() != null){
			fireServiceProcedureChanged();
		}

	}

	/**
	 * SingleItem getter.
	 * @return anItem
	 */
	public SingleItem getSingleItem() {
		return thisJob.getSingleItem();
	}

	/**
	 * Equipment type getter.
	 * @return the equipment type
	 */
	public WsEquipmentType getEquipmentType() {
		return thisJob.getMyEquipmentType();
	}

	/**
	 * Equipment type setter.
	 * @param aType
	 */
	public void setEquipmentType(WsEquipmentType aType) {
		thisJob.setMyEquipmentType(aType);
	}

	/**
	 * @return the job type.
	 */
	public WsJobType getJobType() {
		return thisJob.getMyJobType();
	}

	/**
	 * @param aType
	 * Set the job type, loading the tasks from its template when the job has none.
	 */
	public void setJobType(WsJobType aType) {
		thisJob.setMyJobType(aType);
		template = getJob().getMyJobTemplate();
		if (template != null) {
			thisTemplateNamedMeters = template.getNamedMeters();
		}
		// Template tasks are loaded only for an unsaved job or one without tasks, so changing the
		// type of a stored job keeps its tasks.
		if (!thisJob.isPersistent() || thisJob.getTaskList() == null	|| thisJob.getTaskList().isEmpty()) {
			loadTasksFromTemplate();
		}
		fireServiceProcedureChanged();

	}


	private void loadTasksFromTemplate() {
		try {
			Collection<WsTask> tasks = template.getTasks();
			// An empty template falls back to all tasks only when configured. An empty result
			// leaves the current tasks as they are.
			if (tasks.size() == 0 && SystemConfiguration.loadAllTasksForServiceJobs()) {
				tasks = WsTask.getET().listAll();
			}
			if (tasks != null && tasks.size() > 0) {
				setMyTasks(tasks);
			}
		} catch (JDataNotFoundException e) {
			//Sent with a template with no tasks. Not unusual.
		}
	}

	/**
	 * Is this job persistent?
	 * @return boolean
	 */
	public boolean isPersistent() {
		return thisJob.isPersistent();
	}

	/**
	 * Add a SparesUsed object to the list of Parts.
	 * @param anItem
	 */
	public void addSparesUsed(WsSparesUsed anItem) {
		getSparesList().add(anItem);
		fireSparesChanged();
	}

	/**
	 * Remove a SparesUsed object from the list of Parts.
	 * @param anItem
	 */
	public void deleteSparesUsed(WsSparesUsed anItem) {
		mySparesUsed.remove(anItem);
		delete(anItem);
		fireSparesChanged();
	}

	/**
	 * Add an EngineerTime object to the list of Labour.
	 * @param anItem
	 */
	public void addLabour(WsEngineerTime anItem) {
		getMyEngineers().put(anItem.getMyWorker(), anItem);
	}
	
	/**
	 * Project jobs, and jobs with time-by-date records, use the time-by-date map; others use the
	 * engineer times. getLabourList follows the same rule.
	 */
	public Collection getMyEngineerList() {
			if(!isProject() && !isEngineerTimeByDateRecorded()){
				return getMyEngineers().keySet();
			} else{
				return getMyEngineersByDate().keySet();
			}
		}

	public void setMyEngineers(Collection aList){
		// The workers to drop are the current ones not in the new list, taken from a copy so the
		// map is not changed while iterated. Their time records are queued for deletion and
		// listeners are told. Workers not yet present are then added with blank time records.
		Collection deletedEngineers = new ArrayList(getMyEngineerList());
		Iterator iterator = deletedEngineers.iterator();
		while(iterator.hasNext()){
			if(aList.contains(iterator.next())){
				iterator.remove();
			}
		}

		for(Iterator it = deletedEngineers.iterator(); it.hasNext();){
			Worker elem = (Worker)it.next();
			WsEngineerTime anItem = myEngineers.get(elem);
			if(anItem != null){
				delete(anItem);
				myEngineers.remove(elem);
			}
		}

		fireEngineersChanged();

		for(Iterator it = aList.iterator(); it.hasNext();){
			Worker elem = (Worker)it.next();
			WsEngineerTime anItem = myEngineers.get(elem);
			if(!myEngineers.containsKey(elem)){
				addEngineer(elem);
			}
		}
	}

	public void setMyProjectEngineers(List aList) {
		// Works like setMyEngineers for time-by-date records, with two differences. A dropped
		// worker goes only if no hours were booked on the job, and the records are deleted at once
		// rather than queued.
		Collection deletedEngineers = new ArrayList(getMyEngineerList());
		Iterator iterator = deletedEngineers.iterator();
		while(iterator.hasNext()){
			if(aList.contains(iterator.next())){
				iterator.remove();
			}
		}

		for(Iterator it = deletedEngineers.iterator(); it.hasNext();){
			Worker elem = (Worker)it.next();
			handleRemoveWorkerFromProjectJob(elem);
		}

		for(Iterator it = aList.iterator(); it.hasNext();){
			Worker elem = (Worker)it.next();
			// A new project worker gets a zero-hour record saved straight away, outside any
			// saveJob transaction.
			if(!getMyEngineersByDate().containsKey(elem)){
				addProjectEngineer(elem);
			}
		}
		fireEngineersChanged();
	}

	
	private void handleRemoveWorkerFromProjectJob(Worker worker) {
		System.out.println("Remove worker " + worker.getName());
		if(WsEngineerTimeByDateDAO.noHoursWorkedOnJob(thisJob, worker)){
			WsEngineerTimeByDateDAO.deleteByEngineerAndJob(thisJob, worker);
			getMyEngineersByDate().remove(worker);
		}
	}


	public void addProjectEngineer(Worker aWorker) {
		WsEngineerTimeByDateDAO wsEngineerTimeByDateDao = createWsEngineerTimeByDateDAO(aWorker, thisJob);
		myEngineersByDate.put(aWorker, wsEngineerTimeByDateDao);
	}

	public static WsEngineerTimeByDateDAO createWsEngineerTimeByDateDAO(Worker aWorker, WsJob aJob) {
		// Saved at once with today's date and zero cost, invoice rate and hours, using the job's
		// key as it stands. A save failure becomes an unchecked exception.
		WsEngineerTimeByDateDAO dao = new WsEngineerTimeByDateDAO();
		dao.setMyWorker(aWorker);
		dao.setDate(new Date());
		dao.setJob(aJob.getNsuk());
		dao.setCostPerHour(BigDecimal.ZERO);
		dao.setHoursWorked(BigDecimal.ZERO);
		dao.setInvoicePerHour(BigDecimal.ZERO);
		try {
			dao.save();
		} catch (JDataUserException ex) {
			throw new RuntimeException("Failed to save Project Engineer");
		}
		return dao;
	}

	/**
	 * Add an Engineer object to the list of Labour, as well as adding the engineer to the job.
	 * @param aWorker
	 */
	public void addEngineer(Worker aWorker) {

		// A null worker changes nothing. Otherwise the job's single engineer field is set to this
		// worker, so the last one added wins.
		if (aWorker == null) {
			return;
		}

		// add engineer to job
		getJob().setMyEngineer(aWorker);

		// A time record is made only when special job creation is off and the worker has none yet.
		if (!SystemConfiguration.usingSpecialJobCreation() && !isWorkerInMyEngineers(aWorker)) {
			WsEngineerTime aTime = new WsEngineerTime();
			aTime.setMyWorker(aWorker);
			getMyEngineers().put(aWorker, aTime);
		}

		fireEngineersChanged();
	}

	private boolean isWorkerInMyEngineers(Worker worker) {
		// Matched by worker key rather than object equality, so a separately loaded Worker with
		// the same key counts as present.
		for(Worker each : getMyEngineers().keySet()){
			if(each.getNsuk() == worker.getNsuk()){
				return true;
			}
		}
		return false;
	}

	public void removeEngineer(Worker aWorker) {
		if (aWorker == null) {
			return;
		}
		System.out.println("Removing worker " + aWorker.getName());
		WsEngineerTime aTime = getWsEngineerTimeFromMyEngineers(aWorker);
		// A worker is removed only when the time record's engineer is set and no hours are booked.
		// A worker with hours stays in the list.
		if(aTime.getEngineer() != 0
				&& aTime.getHoursWorked().compareTo(BigDecimal.ZERO) == 0){
			getMyEngineers().remove(aWorker);
			aTime.setDeleted();
		}
		
		
		
		fireEngineersChanged();
	}

	private WsEngineerTime getWsEngineerTimeFromMyEngineers(Worker worker) {		
		// Uses the same key match. When no worker matches, a fresh unsaved WsEngineerTime is
		// returned, never null.
		for(Worker each : getMyEngineers().keySet()){
			if(each.getNsuk() == worker.getNsuk()){
				return getMyEngineers().get(each);
			}
		}
		return new WsEngineerTime();
	}

	/**
	 * Delete a persistent object.
	 * @param anItem
	 */
	public void delete(BusinessObject anItem) {
		// Queued at most once. Deletion happens only when saveJob runs for a stored job, and only
		// for stored objects.
		if (!myDeleteList.contains(anItem)) {
			myDeleteList.add(anItem);
		}
	}

	/**
	 * Indicates whether or not a complete job button should be enabled on
	 * the Job UI.
	 * @return boolean
	 */
	public boolean promptForComplete() {
		// True only while the job is assigned or in progress.
		if (thisJob.getStatus() == WsTaskStatus.ASSIGNED.getNsuk()
				|| thisJob.getStatus() == WsTaskStatus.IN_PROGRESS.getNsuk()) {
			return true;
		}

		return false;
	}

	/**
	 * Return the BundleItems of the first saleline with bundle items.
	 * @return java.util.Collection
	 */
	public Collection getAccessoriesList() {
		Collection aList = new ArrayList();
		if (getProcessContract() != null) {
			List mySalesLines = getProcessContract().getDocument()
					.getSaleLines();
			for (Iterator it = mySalesLines.iterator(); it.hasNext();) {
				SaleLine elem = (SaleLine) it.next();
				// Only the first sale line with bundle items is used; later ones are ignored.
				if (elem.getMyBundleItems().size() > 0) {
					aList.addAll(elem.getMyBundleItems());
					break;
				}
			}
		}
		return aList;
	}

	/**
	 * Return the first saleline with bundle items
	 * @return SaleLine
	 */
	public SaleLine getAccessoriesSaleLine() {
		SaleLine aSaleLine = null;
		if (getProcessContract() != null) {
			List mySalesLines = getProcessContract().getDocument()
					.getSaleLines();
			for (Iterator it = mySalesLines.iterator(); it.hasNext();) {
				SaleLine elem = (SaleLine) it.next();
				if (elem.getMyBundleItems().size() > 0) {
					aSaleLine = elem;
					break;
				}
			}
		}
		return aSaleLine;
	}

	/**
	 * Set bundle items for the first saleline with bundle items
	 * @param aList
	 */
	public void setAccessoriesList(Collection aList) {
		if (getProcessContract() != null) {
			List mySalesLines = getProcessContract().getDocument()
					.getSaleLines();
			for (Iterator it = mySalesLines.iterator(); it.hasNext();) {
				SaleLine elem = (SaleLine) it.next();
				if (elem.getMyBundleItems().size() > 0) {
					elem.setMyBundle(aList);
					break;
				}
			}
		}
	}

	/**
	 * Return the spares used on this job
	 * @return java.util.Collection
	 */
	public Collection getSparesList() {
		// Spares are read from the job tasks once, on the first call for a stored job; a job saved
		// later is not read again, its spares being already in the list. Each spare gets its
		// task's description.
		if (!sparesLoaded && thisJob.isPersistent()) {
			for (Iterator it = getMyJobTasks().iterator(); it.hasNext();) {
				WsJobTasks elem = (WsJobTasks) it.next();

				if (elem != null) {
					List parts = elem.getPartsList();
					if (parts != null && parts.size() > 0) {
						List<WsSparesUsed> partsList = elem
								.getPartsList();
						for (WsSparesUsed each : partsList) {
							if (elem.getMyTask() != null) {
								each.setTaskDescription(elem.getMyTask()
										.getDescription());
							}
						}
						//We're going to send it to the JobUI, and the user might choose not to save, so we add to the list and will just fire property
						//changes from within the JobUI.
						mySparesUsed.addAll(elem.getPartsList());
					}

				}
			}

		}
		sparesLoaded = true;
		return mySparesUsed;
	}

	/**
	 * Return the quotations created for this job
	 * @return java.util.Collection
	 */
	public Collection getQuotations() {
		return getJob().listQuotations();
	}

	/**
	 * Return the invoices created for this job
	 * @return java.util.Collection
	 */
	public Collection getInvoices() {
		return getJob().listInvoices();
	}

	/**
	 * Return the purchase orders created for this job
	 * @return java.util.Collection
	 */
	public Collection getPurchaseOrders() {
		return getJob().listPurchaseOrders();
	}

	/**
	 * Return the Podetail objects created for this job objects created for this job
	 * @return java.util.Collection
	 */
	public Collection getPODetails() {
		return getJob().listPODetails();
	}

	/**
	 * Return the nominal transactions for this job
	 * @return java.util.Collection
	 */
	public Collection getNominalTransactions() {
		return getJob().listNominalTransactions();
	}

	/**
	 * Return the engineer times on this job, loaded from the job tasks
	 * the first time for a persistent job.
	 * @return map of worker to engineer time
	 */
	public HashMap<Worker, WsEngineerTime> getMyEngineers() {
		// Loaded from the job tasks once, on the first call for a stored job.
		if(!engineersLoaded && thisJob.isPersistent()){
			Iterator it = getMyJobTasks().iterator();
			while (it.hasNext()) {
				WsJobTasks elem = (WsJobTasks) it.next();				
				if (elem.getLabourList().size() > 0) {
					handleTaskElement(elem);
					
				}
			}
		}
		engineersLoaded = true;
		return myEngineers;
	}

	private void handleTaskElement(WsJobTasks elem) {
		for (Iterator i1 = elem.getLabourList().iterator(); i1
				.hasNext();) {
			WsEngineerTime anItem = (WsEngineerTime) i1.next();
			myEngineers.put(anItem.getMyWorker(), anItem);
		}
	}

	public HashMap<Worker, WsEngineerTimeByDateDAO> getMyEngineersByDate() {
		// Built from the time-by-date records only while the map is empty for a stored job.
		if(myEngineersByDate.size() == 0 && thisJob.isPersistent()){
			generateCumulativeEngineerTimeByDate();
		}
		return myEngineersByDate;
	}

	/**
	 * Amalgamate the EngineerTimeByDate records together and total up hours worked for each engineer
	 */
	public void generateCumulativeEngineerTimeByDate(){
		// Records are grouped by engineer key. The first record for each engineer stands for all
		// of them, and its hours are overwritten in memory with the total. Records of 2.5 and 3
		// hours leave one entry showing 5.5.
		List<WsEngineerTimeByDateDAO> wsEngineerTimeByDates = getJob().getEngineerTimeByDateList();
		HashMap cumulateWsEngineers = generateCumulativeEngineers(wsEngineerTimeByDates);
		Iterator iterator = cumulateWsEngineers.values().iterator();
		while(iterator.hasNext()){
			processEngineer((WsEngineerTimeByDateDAO)iterator.next(), wsEngineerTimeByDates);
		}
	}

	private void processEngineer(WsEngineerTimeByDateDAO dao, List<WsEngineerTimeByDateDAO> wsEngineerTimeByDates) {
		BigDecimal cumulativeHours = getCumulativeHours(dao , wsEngineerTimeByDates);
		dao.setHoursWorked(cumulativeHours);
		myEngineersByDate.put(dao.getMyWorker(), dao);
	}

	private HashMap generateCumulativeEngineers(List<WsEngineerTimeByDateDAO> wsEngineerTimeByDates) {
		HashMap cumulateWsEngineers = new HashMap<Integer,WsEngineerTimeByDateDAO>();
		for(WsEngineerTimeByDateDAO dao : wsEngineerTimeByDates){
			// Later records for an engineer already seen are skipped, so the kept record is the
			// first in list order.
			if(cumulateWsEngineers.containsKey(dao.getEngineer())){
				continue;
			}
			cumulateWsEngineers.put(dao.getEngineer(), dao);
		}
		return cumulateWsEngineers;
	}

	private BigDecimal getCumulativeHours(WsEngineerTimeByDateDAO dao, List<WsEngineerTimeByDateDAO> wsEngineerTimeByDates) {
		BigDecimal cumulativeHours = BigDecimal.ZERO;
		for(WsEngineerTimeByDateDAO times : wsEngineerTimeByDates){
			if(times.getEngineer() == dao.getEngineer()){
				cumulativeHours = cumulativeHours.add(times.getHoursWorked());
			}
		}
		return cumulativeHours;
	}

	public Collection getLabourList() {
		if(!isProject() && !isEngineerTimeByDateRecorded()){
			return getMyEngineers().values();
		} else{
			return getMyEngineersByDate().values();
		}
	}

	/**
	 * Get (build if necessary) a default WsTask.
	 * @return WsTask
	 */
	public WsTask getFirstTask() {
		// The task with key 1 is the default. If it is missing, a "Default Task" is created, saved
		// and cached.
		if (firstTask == null) {
			try {
				firstTask = WsTask.findbyPK(new Integer(1));
			} catch (JDataNotFoundException e) {
				firstTask = new WsTask();
				firstTask.setDescription("Default Task");
				try {
					firstTask.save();
				} catch (JDataUserException e1) {
					throw new WrappedException(e1);
				}
			}
		}
		return firstTask;
	}

	/**
	 * Set the first job task, for when the user is not using the dropdown containing all job tasks.
	 * @param firstJobTask
	 */
	public void setFirstJobTask(WsJobTasks firstJobTask) {
		this.firstJobTask = firstJobTask;
	}

	/**
	 * Return the first job task, for when the user is not using the dropdown containing all job tasks.
	 * @return WsJobTasks
	 */
	public WsJobTasks getFirstJobTask() {
		// Falls back to the first job task in map order. With no tasks, a default job task is made
		// outside business-logic mode; in business-logic mode null is returned.
		if (firstJobTask == null) {
			if (getMyJobTasks().size() > 0) {
				Iterator iter = getMyJobTasks().iterator();
				firstJobTask = (WsJobTasks) iter.next();
			} else if(!DBConnection.isBusinessLogic()){
				firstJobTask = new WsJobTasks();
				firstJobTask.setMyTask(getFirstTask());
				myTaskMap.put(getFirstTask(), firstJobTask);
			}
		}
		return firstJobTask;
	}

	/**
	 * return SparesUsed table model to use in an SparesUsedSelectionPanel
	 * @return DCSTableModel
	 */
	public DCSTableModel getSparesUsedTM() {
		// The table model is rebuilt on every call.
		buildSparesModel();
		for (Iterator it = mySparesUsed.iterator(); it.hasNext();) {
			WsSparesUsed elem = (WsSparesUsed) it.next();
			Object[] anItem = new Object[4];
			anItem[0] = elem.getPlu();
			anItem[1] = elem.getProductType().getDescription();
			// setScale(2) without rounding throws ArithmeticException for a quantity with more
			// than two decimals. Unit cost is rounded half up, so 1.005 becomes 1.01.
			anItem[2] = elem.getQuantity().setScale(2);
			anItem[3] = elem.getUnitCost().setScale(2, BigDecimal.ROUND_HALF_UP);
			mySparesUsedTM.addDataRow(anItem, new Object[] { elem });
		}
		return mySparesUsedTM;
	}

	private void buildSparesModel() {
		String[] colHeaders = { "Plu", "Description", "Qty", "Unit Cost" };
		Class[] colClasses = { String.class, String.class,
				BigDecimal.class, BigDecimal.class };
		String[] colShadow = { "item" };
		Class[] colShadowClasses = { WsSparesUsed.class };
		mySparesUsedTM = new DCSTableModel(colHeaders, colClasses, colShadow,
				colShadowClasses);
	}

	/**
	 * Set status if the change from the current status is valid.
	 * @return true if the status was set
	 */
	public boolean setStatus(int status) {
		// Status 0 is always accepted without the validator. Any other value must be an allowed
		// transition from the current status; otherwise nothing changes and false is returned.
		if (status == 0) {
			getJob().setStatus((short) 0);
		} else {

			int from = getJob().getStatus();
			if (statusValidator.valid(from, status)) {
				getJob().setStatus((short) status);
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Get status.
	 * @return job status
	 */
	public int getStatus() {
		return getJob().getStatus();
	}

	/**
	 * Save all elements associated with this job that are not background processes
	 * @throws WrappedException
	 */
	public void saveJob() {
		saveJob(true);
	}

	/**
	 * Save all elements associated with this job that are not background processes
	 * @throws WrappedException
	 */
	public void saveJob(boolean completeBusinessProcess) {
		logger.info("Saving job...");
		// These checks run before the transaction starts, so a rejected status writes nothing.
		if(getJob().getStatus() == WsTaskStatus.ASSIGNED.getNsuk()&& getJob().getEngineer() == 0){
			throw new ApplicationException("The job status is 'Assigned'. You must assign it to a worker!");
		}
		if(getJob().getStatus() == WsTaskStatus.IN_PROGRESS.getNsuk()&& getJob().getStartDate() == null ){
			throw new ApplicationException("The job status is 'In progress'. Please set the start date!");
		}
		if(getJob().getStatus() == WsTaskStatus.COMPLETE.getNsuk()&& getJob().getCompletedDate() == null ){
			throw new ApplicationException("The job status is 'Complete'. Please set the completed date!");
		}		
		final String processName = "ProcessWsJob.saveJob";
		DBConnection.startTransaction(processName);
		// Taken before anything is saved, so the PO step at the end still knows the job was new.
		// Back-to-back POs are generated only on the save that first stores the job.
		boolean create = (!thisJob.isPersistent());
		boolean success = false;
		try {
			if (thisJob.isPersistent()) {
				// Queued deletions are applied only for a stored job, and only to objects that are
				// themselves stored. A deleted spare first gives back its original quantity to
				// stock. It is also taken out of every task's parts list, so it no longer hangs
				// off a task when the tasks are saved below.
				for (Iterator it = myDeleteList.iterator(); it.hasNext();) {
					BusinessObject elem = (BusinessObject) it.next();
					if (elem.isPersistent()) {
						if(elem instanceof WsSparesUsed){
							releaseStock((WsSparesUsed)elem);
							Iterator<WsJobTasks> itXX = getMyJobTasks().iterator();
							while(itXX.hasNext()){
								WsJobTasks thisJobTask = itXX.next();
								if(thisJobTask != null && thisJobTask.getPartsList().contains(elem)){
									thisJobTask.getPartsList().remove(elem);
								}
							}

						}
						elem.setDeleted();
						elem.save();
					}
				}
			}

			// The job number is drawn from the location's sequence once, on the first save.
			if (!thisJob.isPersistent()) { // get a job number for the job don't remove
				thisJob.setJobNumber(WsJobNumber.getNext(WsJobNumber.FIELD_JOB_NUMBER, thisJob
						.getLocation()));
				// The job's item takes the stored item's lock count before any status change. The
				// target status depends on the stored status and the job type, and only job types
				// 1 and 2 change it.
				if(SystemConfiguration.autoUpdateSingleItemStatusInJob() && thisJob.getSingleItem() != null ){
					SingleItem jobItem = thisJob.getSingleItem();
					SingleItem item = SingleItem.findbyPdescCod(jobItem.getPdesc(), jobItem.getCod());
					jobItem.setLockCount(item.getLockCount());
					if(item.getStat() != PlantStatus.ON_HIRE){
						if(thisJob.getJobType() == WsJob.TYPE_POST_HIRE_INSPECTION){
							ProcessPlantMovement process = new ProcessPlantMovement();
							ProcessPlantMovement.processStatusChange(jobItem, Short.valueOf(PlantStatus.NOTREADYFORHIRE ), true,(short) 22);
						}
						if(thisJob.getJobType() == WsJob.TYPE_IN_REPAIR){
							ProcessPlantMovement process = new ProcessPlantMovement();
							ProcessPlantMovement.processStatusChange(jobItem, Short.valueOf(PlantStatus.IN_REPAIR ), true,(short) 22);
						}
					}else if(thisJob.getJobType() == WsJob.TYPE_IN_REPAIR){
						ProcessPlantMovement process = new ProcessPlantMovement();
						if(plantItemIsCurrentlyOffhired(item)){
							ProcessPlantMovement.processStatusChange(jobItem, Short.valueOf(PlantStatus.IN_REPAIR ), true,(short) 22);
						} else{
							ProcessPlantMovement.processStatusChange(jobItem, Short.valueOf(PlantStatus.BROKEN_DOWN ), true,(short) 22);
						}
					}
				}
			}

			// The steps below stamp job tasks and cost categories with thisJob.getNsuk(), so the
			// job must be saved first.
			thisJob.saveAll();

			// Add spares used to first task
			for (Iterator it = getSparesList().iterator(); it.hasNext();) {
				// Each spare posts its stock movement and is attached to the first job task,
				// whichever task listed it.
				WsSparesUsed spare = (WsSparesUsed) it.next();
				updateStock(spare);
				//Basically if we are promoting only the first task in the list to an
				//employee time record, we don't care about any spares associated with
				//any other tasks either.
				getFirstJobTask().add(spare);
			}

			if (!isProject()) {
				// Add labour to the first job task.
				for (Iterator it3 = getLabourList().iterator(); it3.hasNext();) {
					// Engineer times are attached to the first job task. Time-by-date records are
					// saved directly instead.
					InterfaceEngineerTime erm = (InterfaceEngineerTime) it3
							.next();
					if(erm instanceof WsEngineerTime){
						try{
							getFirstJobTask().add((WsEngineerTime) erm);
						}catch(NullPointerException npe){
							// In business-logic mode getFirstJobTask returns null when the job has
							// no tasks, so the add throws. In that mode a default job task is made
							// here and the time is attached to it. Outside that mode the exception
							// is dropped.
							if(DBConnection.isBusinessLogic()){
								firstJobTask = new WsJobTasks();
								firstJobTask.setMyTask(getFirstTask());
								myTaskMap.put(getFirstTask(), firstJobTask);
								firstJobTask.add((WsEngineerTime) erm);
							}
						}
					}
					if(erm instanceof WsEngineerTimeByDateDAO){
						// The record shows its engineer's total over all his records, so it is
						// saved with that total less his other records, then shows it again.
						WsEngineerTimeByDateDAO time = (WsEngineerTimeByDateDAO) erm;
						BigDecimal total = time.getHoursWorked();
						time.setHoursWorked(total.subtract(getCumulativeHours(time, getJob().getEngineerTimeByDateList())).add(time.getRow().getOrigBigDecimal("hours_worked")));
						time.save();
						time.setHoursWorked(total);
					}
				}	
				// Complete any background business processes
				if (completeBusinessProcess && getProcessContract() != null) {
					getProcessContract().completeProcess();
					saveLinkTables();
				}
			}

			// resequence the tasks
			int sequence = 1;
			// Renumbers job tasks 1, 2, 3... in map order, skipping nulls. For example, three
			// tasks with the middle one removed are stored as 1 and 2. Unsaved job tasks get the
			// job key here.
			Iterator<WsJobTasks> it = getMyJobTasks().iterator();
			while (it.hasNext()) {
				WsJobTasks thisJobTask = it.next();
				if(thisJobTask == null){
					continue;
				}
				thisJobTask.setSequence(sequence);
				sequence++;
				if (!thisJobTask.isPersistent()) {
					thisJobTask.setJob(thisJob.getNsuk());
				}
				if(thisJobTask != null){
					thisJobTask.save();
				}
			}

			for (Iterator it2 = getCostCategories().iterator(); it2.hasNext();) {
				WsJobProjectCostCategoryDAO costCategory = (WsJobProjectCostCategoryDAO) it2
						.next();
				costCategory.setJobId(thisJob.getNsuk());
				costCategory.save();
			}

			// If this is a back to back PO and we aren't using manual reference
			// numbers then use job number
			if (SystemConfiguration.isBackToBackPO()&& !SystemConfiguration.usingManualPONumbers()) {
				// Every cached PO gets "Job: " plus the job number as its manual reference and is
				// saved again on each save.
				if (create) {
					generatePOs();
				}

				for (Iterator it2 = myPOList.values().iterator(); it2.hasNext();) {
					PurchaseOrder po = (PurchaseOrder) it2.next();
					po.getHead().setManualRef("Job: " + thisJob.getJobNumber());
					po.save();
				}
			}
			success = true;
		} catch (JDataUserException e) {
			throw new WrappedException(e);
		} finally {
			// success stays false on any exception, so the transaction is rolled back. Only a
			// JDataUserException is rewrapped.
			DBConnection.commitOrRollback(processName, success);
		}
	}

	private void releaseStock(WsSparesUsed thisSparesUsed) {
		// Reverses the quantity as originally loaded, not the edited one. A spare loaded with 4
		// and changed to 6 posts -4.
		BigDecimal oldQty = thisSparesUsed.getRow().getOrigBigDecimal("quantity");
		Stock.onJob(thisSparesUsed.getProductType().getNsuk(),
					thisJob.getLocation(),
					oldQty.negate(),
					SystemInfo.getOperatingDate(),
					"Job:" + thisJob.getJobNumber());
	}

	/**
	 * Update stock.
	 * @throws WrappedException
	 */
	private void updateStock(WsSparesUsed thisSparesUsed) {
		// A new spare posts its full quantity. A stored spare posts only the change since it was
		// loaded: loaded 5 and now 3 posts -2. No change posts nothing.
		if (!thisSparesUsed.isPersistent()) {
			Stock.onJob(thisSparesUsed.getProductType().getNsuk(),
						thisJob.getLocation(),
						thisSparesUsed.getQuantity(),
						SystemInfo.getOperatingDate(),
						"Job:" + thisJob.getJobNumber());
		}else{
			BigDecimal oldQty = thisSparesUsed.getRow().getOrigBigDecimal("quantity");
			BigDecimal diff = thisSparesUsed.getQuantity().subtract(oldQty);
			if(diff.compareTo(BigDecimal.ZERO) != 0){
				Stock.onJob(thisSparesUsed.getProductType().getNsuk(),
							thisJob.getLocation(),
							diff,
							SystemInfo.getOperatingDate(),
							"Job:" + thisJob.getJobNumber());
			}
		}
	}

	/**
	 * Complete the current business process, if any.
	 */
	public void completeBusinessProcess() {
		if (thisBusinessProcess != null) {
			thisBusinessProcess.completeProcess();
		}
	}

	/**
	 * Complete the job template.
	 */
	public void handleSaveTemplate() {
		WsJobTemplate template = thisJob.getMyJobTemplate();
		// Only an unsaved template is written, with the job's tasks in map order.
		if (!template.isPersistent()) {
			ProcessWsJobTemplate templateProcess = new ProcessWsJobTemplate();
			templateProcess.setTemplate(template);
			for (Iterator<WsJobTasks> it = getMyJobTasks().iterator(); it.hasNext();) {
				WsJobTasks thisJobTask = it.next();
				if(thisJobTask == null){
					continue;
				}
				templateProcess.addTask(thisJobTask.getMyTask());
			}
			templateProcess.completeProcess();
		}
	}

	/**
	 * Save the contract and invoice links of the job
	 */
	public void saveLinkTables() {
		final String processName = "ProcessWsJob.saveBusinessProcess";
		DBConnection.startTransaction(processName);
		boolean success = false;
		try {
			// saveJob calls this once it has completed the contract. Link records are written only
			// when both the document and its link object are held.
			if (this.myChead != null && this.cheadLink != null) {
				myChead.setCustomer(thisJob.getCust());
				myChead.setLocation(thisJob.getLocation());

				if (!myChead.getSaleLines().isEmpty()) {
					// Reloaded so the first sale line takes the stored product type and job
					// details.
					WsJob refreshedJob = WsJob.findbyPK(thisJob.getNsuk());
					SaleLine saleLine = (SaleLine) myChead.getSaleLines().get(0);

					if (!SystemConfiguration.doingCustomerRepairsAtCounter() && refreshedJob.getProductType() != null) {
						saleLine.setNoteText(generateNoteForJobProduct(refreshedJob, saleLine.getNoteText()));
						saleLine.setProductType(refreshedJob.getProductType());
						saleLine.save();
					}
				}

				myChead.saveAllDetails();
				cheadLink.setWsJob(thisJob.getNsuk());
				cheadLink.setLocation(myChead.getLocation());
				cheadLink.setContract(myChead.getContract());
				cheadLink.save();
			}

			if (this.myIhead != null && this.iheadLink != null) {
				iheadLink.setJobId(thisJob.getNsuk());
				iheadLink.setIheadId(myIhead.getNsuk());
				iheadLink.save();
			}
			success = true;
		} catch (JDataUserException e) {
			throw new WrappedException(e);
		} finally {
			DBConnection.commitOrRollback(processName, success);
		}
	}

	/**
	 * Generate the note text to be added to the first chead line created for the job.
	 * @param wsJob
	 * @param originalNote original noteText associated with chead line
	 * @return String of note text
	 */
	protected String generateNoteForJobProduct(WsJob wsJob, String originalNote) {
		// The original note is not used; the note is always rebuilt from the job.
		return buildNoteForJobProduct(wsJob);
	}

	/**
	 * Build the note text to be added to the first chead line created for the job.
	 * @param wsJob
	 * @return String of note text
	 */
	private String buildNoteForJobProduct(WsJob wsJob) {
		// The header is the job type's product type description, or its description when that is
		// empty. The lines that follow are "Item       : ", "Serial No  : ", "Plant No   : " only
		// when the code is set, and "Job No     : " with no trailing newline.
		String header = "";

		if (!wsJob.getJobTypeObject().getProductTypeDescr().isEmpty()) {
			header = wsJob.getJobTypeObject().getProductTypeDescr();
		} else {
			header = wsJob.getJobTypeObject().getDescription();
		}

		StringBuilder noteText = new StringBuilder(header);

		noteText.append("\n");
		noteText.append("Item       : ").append(wsJob.getItemDescription()).append("\n");
		noteText.append("Serial No  : ").append(wsJob.getSerialNo()).append("\n");
		if (wsJob.getCod() != null && !wsJob.getCod().isEmpty()) {
			noteText.append("Plant No   : ").append(wsJob.getCod()).append("\n");
		}
		noteText.append("Job No     : ").append(wsJob.getJobNumber());

		return noteText.toString();
	}

	/**
	 * Modify the existing POs for this job
	 */
	private void modifyPOs() {
		List aList = PoHead.listbyJobNumber(thisJob);
		for (Iterator it = aList.iterator(); it.hasNext();) {
			PoHead aPoHead = (PoHead) it.next();
			PurchaseOrder aPO = new PurchaseOrder(aPoHead, false);
			myPOList.put(aPoHead.getSupplier(), aPO);
		}

		// Spares already on a PO line have that line's product type and quantity brought into
		// line. Special-order spares without a line are added to a supplier's PO, with every
		// linked supplier offered, active or not.
		for (Iterator it = getSparesList().iterator(); it.hasNext();) {
			WsSparesUsed elem = (WsSparesUsed) it.next();
			Supplier mySupplier = null;
			ProductType pt = elem.getProductType();
			PoDetail aPOD = elem.getPoDetail();
			if (aPOD == null) {
				if (pt.isSpecialOrder()) {
					List lstPTSupp = pt.listPTSuppliers();
					List lstSuppliers = new Vector();
					for (Iterator it2 = lstPTSupp.iterator(); it2.hasNext();) {
						ProductTypeSupplier pts = (ProductTypeSupplier) it2
								.next();
						lstSuppliers.add(Supplier.findbyPK(pts.getSupplier()));
					}

					// Use 1st supplier or allow user to choose
					if (lstSuppliers.size() > 1) {
						DlgSelectSupplier dlg = new DlgSelectSupplier(
								lstSuppliers, pt);
						dlg.showMe();
						if (dlg.getReturnStatus() == DlgSelectSupplier.RET_CANCEL) {
							continue;
						}
						mySupplier = dlg.getSelectedSupplier();
					} else if (lstSuppliers.size() == 1) {
						mySupplier = (Supplier) lstSuppliers.get(0);
					} else {
						continue;
					}
					handlePOList(myPOList, mySupplier, elem);
				}
			} else {
				if (aPOD.getProductType() != pt.getNsuk()) {
					aPOD.setMyProductType(pt);
				}
				if (aPOD.getQtyOrdered().compareTo(elem.getQuantity()) != 0) {
					aPOD.setQtyOrdered(elem.getQuantity());
				}
			}
		}
	}

	/**
	 * Calculate the cost on the WsJob.
	 */
	public void calculateCost() {
		// Job cost is spares (unit cost × quantity) plus labour (cost per hour × hours) from the
		// job tasks. For example, 2 spares at 10 and 3 hours at 25 make 95. Labour held only in
		// the engineer map is not counted until saveJob attaches it to a task.
		BigDecimal jobCost = BigDecimal.ZERO;
		for (Iterator it2 = getSparesList().iterator(); it2.hasNext();) {
			WsSparesUsed thisSparesUsed = (WsSparesUsed) it2.next();
			BigDecimal cost = thisSparesUsed.getUnitCost();
			BigDecimal qty = thisSparesUsed.getQuantity();
			jobCost = jobCost.add(cost.multiply(qty));
		}
		for (Iterator it = getMyJobTasks().iterator(); it.hasNext();) {
			WsJobTasks thisJobTask = (WsJobTasks) it.next();
			List<WsEngineerTime> list = thisJobTask.getLabourList();
			
			for(WsEngineerTime engineer : list){
				BigDecimal cost = engineer.getCostPerHour();
				BigDecimal hours = engineer.getHoursWorked();
				jobCost = jobCost.add(cost.multiply(hours));
			}
		}
		thisJob.setCost(jobCost);
	}

	/**
	 * Update stock levels in the spares list, job records and plant status.
	 */
	public void completeJob() {
		completeJob(true);
	}

	/**
	 * Complete the job.
	 * @param createBusProc
	 */
	public void completeJob(boolean createBusProc) {
		logger.info("Completing job...");
		final String processName = "ProcessWsJob.completeJob";
		DBConnection.startTransaction(processName);
		// Cost is worked out before the try block, from spares and task labour.
		calculateCost();
		boolean success = false;

		// Only "Y", in any case, makes the job chargeable. Any other value, null included, counts
		// as not chargeable.
		boolean chargeable = ("Y".equalsIgnoreCase(thisJob.getChargeable()));
		try {
			// Change the status of the plant if necessary.
			if (thisJob.getSingleItem() != null ) {
				 SingleItem jobItem = thisJob.getSingleItem();
				 // The item is looked up again by pdesc and code, so the status tests use the
				 // stored status rather than the job's copy. Items in status 7 or 9 are left
				 // alone.
				 SingleItem item = SingleItem.findbyPdescCod(jobItem.getPdesc(), jobItem.getCod());
					if(item.getStat() != PlantStatus.SOLD && item.getStat() != PlantStatus.MID_DISPOSAL){
						if(SystemConfiguration.autoUpdateSingleItemStatusInJob()){
							if(thisJob.getJobType() == WsJob.TYPE_POST_HIRE_INSPECTION){
								ProcessPlantMovement process = new ProcessPlantMovement();
								process.processStatusChange(item,ProcessPlantMovement.getToStatusForJobComplete(item, PlantStatus.AVAILABLE),true,(short) 21);
							}
							if(item.getStat() == PlantStatus.IN_REPAIR ){
								if(SystemConfiguration.isAutoQueuePHI()){
									ProcessPlantMovement process = new ProcessPlantMovement();
									process.processStatusChange(item,ProcessPlantMovement.getToStatusForJobComplete(item, PlantStatus.NOTREADYFORHIRE),true,(short) 21);
									createPostHireInspectionForSingleItemIfNeeded(item);
								} else{
									ProcessPlantMovement process = new ProcessPlantMovement();
									process.processStatusChange(item,ProcessPlantMovement.getToStatusForJobComplete(item, PlantStatus.AVAILABLE),true,(short) 21);
								}
							}
							if(item.getStat() == PlantStatus.BROKEN_DOWN ){
								ProcessPlantMovement process = new ProcessPlantMovement();
								process.processStatusChange(item,ProcessPlantMovement.getToStatusForJobComplete(item, PlantStatus.ON_HIRE),true,(short) 21);
							}
						}else{
							if (thisJob.getJobType() == WsJob.TYPE_POST_HIRE_INSPECTION && item.getStat() == PlantStatus.NOTREADYFORHIRE) {
								ProcessPlantMovement process = new ProcessPlantMovement();
								process.processStatusChange(item,ProcessPlantMovement.getToStatusForJobComplete(item, PlantStatus.AVAILABLE),true,(short) 21);
							}
						}
					}
			}

			// Update stock levels.
			for (Iterator it2 = getSparesList().iterator(); it2.hasNext();) {
				// For non-chargeable stock items, a stored spare first reverses its on-job
				// quantity. The full quantity is then booked as used in the workshop on the
				// completed date. Chargeable spares keep their on-job movement. Every spare's
				// product type is flagged as a workshop item either way.
				WsSparesUsed thisSparesUsed = (WsSparesUsed) it2.next();
				ProductType thisProductType = thisSparesUsed.getProductType();
				if (thisProductType.isStock() && !chargeable) {
					if (thisSparesUsed.isPersistent()) {
						releaseStock(thisSparesUsed);
					}
					Stock.usedInWorkshop(thisProductType.getNsuk(), thisJob
							.getLocation(), thisSparesUsed.getQuantity(),
							thisJob.getCompletedDate(), "Job:"
									+ thisJob.getJobNumber());
				}
				thisProductType.setWorkshopProductTypeItem(true);
			}

			// Mark the job as completed.
			thisJob.setStatus((short)WsTaskStatus.COMPLETE.getNsuk());
			// The job is marked complete and saved before the trigger update below, which reads
			// the completed date.
			thisJob.save();

			for (Iterator it = getMyJobTasks().iterator(); it.hasNext();) {
				WsJobTasks thisJobTask = (WsJobTasks) it.next();
				if (!thisJobTask.isPersistent())
					thisJobTask.setJob(thisJob.getNsuk());
					
				// With this setting every task is forced to status 1 and pass 1, whatever was
				// recorded.
				if (SystemConfiguration.isUpdatingAllTasksWhenCompletingJob()){							
					thisJobTask.setTaskStatus((short) 1);
					thisJobTask.setPass(Integer.valueOf(1));
				}	
				thisJobTask.save();
			}

			if (SystemConfiguration.isGenerateJobTemplatesFromServiceJob()) {
				handleSaveTemplate();
			}
			// Update recurring workshop triggers with the completed date of the job
			handleUpdatingRecurringWorkshopDateTrigger();
			// Runs inside the completion transaction. Any failure here rolls back the whole
			// completion, except a JDataUserException on a single fuel line, which is dropped.
			addFuelProductToContract();			
			
			success = true;
		} catch (JDataUserException e) {
			throw new WrappedException(e);
		} finally {
			DBConnection.commitOrRollback(processName, success);
		}
	}

	/**
	 * Adds each fuel spare as a sale line on the contract linked to this job. Does nothing unless
	 * configured and the job has a linked contract with a non-zero number.
	 */
	private void addFuelProductToContract() {
		
		if(!ConfigurationManager.isAddingFuelFromCompletedJobOntoContractAssociatedWithIt()){
			return;
		}
		WsJobChead wsJobChead = WsJobChead.findByJob(thisJob);
		if(wsJobChead == null || wsJobChead.getContract() == 0){
			return;
		}
		Chead chead = Chead.findbyLocationContract(wsJobChead.getLocation(), wsJobChead.getContract());
		ProcessModifyContract processModifyContract = new ProcessModifyContract();
		processModifyContract.setDocument(chead);
		
		for (Iterator it2 = getSparesList().iterator(); it2.hasNext();) {
			WsSparesUsed thisSparesUsed = (WsSparesUsed) it2.next();
			ProductType thisProductType = thisSparesUsed.getProductType();
					
			if(thisProductType.isFuelItem()){
				try {
					SaleLine saleLine = setSaleLineDetails(processModifyContract, thisProductType, thisSparesUsed);
					saleLine.setQty(thisSparesUsed.getQuantity());
					processModifyContract.addDetailLine((DetailLine)saleLine);
					processModifyContract.saveNewSale(saleLine);
				} catch (JDataUserException e) {
				}
			}
		}
		processModifyContract.completeProcess();
			
	}

	private SaleLine setSaleLineDetails(BusinessProcess thisBusinessProcess, ProductType aProductType, WsSparesUsed spare) throws JDataUserException {
		SaleLine thisSaleLine = thisBusinessProcess.addNewSale();
		ProductType thisProductType = thisBusinessProcess.getDocument().addProductType(aProductType);
		Product thisProduct = Product.findbyPK(new Integer(thisProductType.getProduct()));
		thisSaleLine.setProductType(thisProductType);
		thisSaleLine.setQty(spare.getQuantity());
		thisSaleLine.setInvoiceWhen(thisProduct.getInvoiceWhen());
		PriceItem thisPriceItem1 = thisProductType.getPriceItem(thisBusinessProcess.getDocument().getPriceList(),thisBusinessProcess.getDocument().getDiscountStructure(), thisSaleLine);
		thisPriceItem1.setQuantity(thisSaleLine.getQty());
		// Discount is forced to zero on these lines.
		thisPriceItem1.setDiscountPercentage(BigDecimal.ZERO);
		// A customer's own VAT code wins. A VAT-exempt customer without one gets the exempt code.
		// Otherwise the price item keeps its rate.
		if(thisBusinessProcess.getCustomer() != null){
			Short thisFixedVatCode = null;
			if (!thisBusinessProcess.getCustomer().isnullVatCode()) {
				thisFixedVatCode = new Short(thisBusinessProcess.getCustomer().getVatCode());
			} else if (thisBusinessProcess.getCustomer().isVatExempt()) {
				thisFixedVatCode = new Short((short) Vat.VAT_EXEMPT_CODE);
			}
			if (thisFixedVatCode != null) {
				thisPriceItem1.setVatRate(thisFixedVatCode.shortValue());
			}
		}

		List<SaleLine> saleLines = thisBusinessProcess.getDocument()
				.getSaleLines();

		// The new line number follows the highest existing one, not the count: lines 1, 2 and 5
		// give 6.
		int maxLineNumber = 0;
		for (SaleLine saleLine : saleLines) {
			if (maxLineNumber < saleLine.getLineNumber()) {
				maxLineNumber = saleLine.getLineNumber();
			}
		}
		maxLineNumber++;
		thisSaleLine.setLineNumber(maxLineNumber);
		thisPriceItem1.setTotals();
		thisSaleLine.setPriceItem(thisPriceItem1);
		return thisSaleLine;
	}

	/**
	 * This method gets invoked when a service job ins completed
	 *
	 * By this point, the the WsJob object has the completed data this is used in this
	 * call getJob().getCompletedDate()
	 */
	public void handleUpdatingRecurringWorkshopDateTrigger() throws JDataUserException {
		RecurringWorkshopDateTriggerManager manager = new RecurringWorkshopDateTriggerManager();
		manager.updateTrigger(getJob());
	}

	/**
	 * Method to control use of service process
	 */
	public BusinessProcess getBusinessProcess() {
		// Needs thisCustomer, which only setCustomer sets; the constructors do not.
		if (thisCustomer == null) {
			return null;
		}

		// Setting 1 builds a contract; any other value builds an invoice.
		int type = SystemConfiguration.getCompleteServiceBusinessProcess();
		switch (type) {
		case 1:
			thisBusinessProcess = getContractProcess();
			break;
		default:
			thisBusinessProcess = getInvoiceProcess();
			break;
		}

		// The document date is the completed date, or the scheduled date while the job has none.
		if (getJob().getCompletedDate() != null) {
			thisBusinessProcess.setDate(getJob().getCompletedDate());
		} else {
			thisBusinessProcess.setDate(getJob().getScheduledDate());
		}
		thisBusinessProcess.setCustomer(thisCustomer);
		if(SystemConfiguration.isWorkshopUsingStandardPrice()){
			thisBusinessProcess.clearDiscount();
			thisBusinessProcess.clearPriceList();
		}
		thisBusinessProcess.getDocument()
				.setManualDocket(getJob().getManualRef());
		thisBusinessProcess.getDocument().setSite(getJob().getSite());

		thisBusinessProcess.setDriverRequired(false);

		// Reverse quantities on a credit note
		if (thisBusinessProcess instanceof ProcessInvoiceSimple) {
			((ProcessInvoiceSimple) thisBusinessProcess).setReturn(true);
			((ProcessInvoiceSimple) thisBusinessProcess).setType("A");
			((ProcessInvoiceSimple) thisBusinessProcess).setSource("AI");

		}

		generateLabourSaleLines(thisBusinessProcess);

		// for each Spares Used line add the saleline and optional note line
		for (Iterator it = mySparesUsed.iterator(); it.hasNext();) {
			// Stored spares reverse their on-job stock quantity before being added as sale lines.
			WsSparesUsed elem = (WsSparesUsed) it.next();
			if (elem.isPersistent()) {
				releaseStock(elem);
			}
			if (elem.getNote() == 0) {
				thisBusinessProcess.addSaleLine(elem.getProductType(), elem
						.getQuantity());
			} else {
				thisBusinessProcess.addSaleLine(elem.getProductType(),
						elem.getQuantity(), elem.getNoteText());
			}
		}

		//This code checks to see if the relationship between the saleLine and the job is one to many
  		if(!ConfigurationManager.addMultipleJobsToContract()){
			//And this code connects the business process with the ProcessWsJob, which ties a a job to a sale line
			thisBusinessProcess.setProcessWsJob(this);
		}

		// The process is completed here when jobs share contracts or editing after completion is
		// off. Otherwise the caller gets it still open.
		if (ConfigurationManager.addMultipleJobsToContract()
				|| !SystemConfiguration.isEditInvoiceAfterCompletingJob()) {
			thisBusinessProcess.completeProcess();
		}

		return thisBusinessProcess; 
	}

	/**
	 * Mark the job as invoiced and save it.
	 */
	public void setJobInvoiced() {
		thisJob.setInvoiced("Y");
		thisJob.save();
	}

	/**
	 * Method to control use of service process.
	 */
	public BusinessProcess getProcessContract() {
		// An invoice process has no contract, so null is returned. Otherwise the contract process
		// is built once and kept in thisBusinessProcess.
		if (thisBusinessProcess instanceof ProcessInvoiceSimple) {
			return null;
		}

		if (thisBusinessProcess == null) {
			if (getCustomer() == null) {
				return null;
			}

			try {
				cheadLink = WsJobChead.findByJob(thisJob);
			} catch (JDataNotFoundException e) {
			}

			if (cheadLink != null) {
				try {
					myChead = Chead.findbyLocationContract(cheadLink
							.getLocation(), cheadLink.getContract());
				} catch (JDataNotFoundException e) {
				}
			}else{
				cheadLink = new WsJobChead();
			}

			// With no linked contract, a new contract is made at the job's location. A found
			// contract is reopened for modification.
			if (myChead == null) {
				thisBusinessProcess = new ProcessNewContract();
				myChead = (Chead) thisBusinessProcess.getDocument();
				myChead.setLocation(thisJob.getLocation());
				cheadLink = new WsJobChead();
				if(SystemConfiguration.isWorkshopUsingStandardPrice()){
					thisBusinessProcess.clearDiscount();
					thisBusinessProcess.clearPriceList();
				}
				thisBusinessProcess.getDocument().setManualDocket(
						getJob().getManualRef());
				thisBusinessProcess.getDocument().setSite(getJob().getSite());
				thisBusinessProcess.getDocument().setMyContact(getJob().getMyCustomerContact());
			} else {
				// We've found a Chead
				thisBusinessProcess = new ProcessModifyContract();
				thisBusinessProcess.setDocument(myChead);
			}
			thisBusinessProcess.setCustomer(getCustomer());
			thisBusinessProcess.setDriverRequired(false);
			thisBusinessProcess.setProcessWsJob(this);
		}

		return thisBusinessProcess;
	}

	/**
	 * Method to control use of service process.
	 */
	public BusinessProcess getInvoiceProcess() {
		if (thisCustomer == null) {
			return null;
		}
		/*
		 * Check whether the job is already linked to an invoice, or else to a contract.
		 */
		try {
			// Lookup order: an invoice linked to the job is modified. Failing that, a linked
			// contract is turned into an invoice. Failing both, a simple invoice is made.
			iheadLink = WsJobIhead.findByJob(thisJob);
		} catch (JDataNotFoundException e) {
		}

		if (iheadLink != null) {
			try {
				myIhead = Ihead.findbyPK(new Integer(iheadLink.getIheadId()));

			} catch (JDataNotFoundException e) {
			}
		}else{
			iheadLink = new WsJobIhead();
		}

		if (myIhead == null) {
			// Reset so a contract held from an earlier call is not used when the lookup finds
			// none.
			myChead = null;

			try {
				cheadLink = WsJobChead.findByJob(thisJob);
			} catch (JDataNotFoundException e) {
			}

			if (cheadLink != null) {
				try {
					myChead = Chead.findbyLocationContract(cheadLink
							.getLocation(), cheadLink.getContract());
				} catch (JDataNotFoundException e) {
				}
			}

			if (myChead == null) {
				thisBusinessProcess = new ProcessInvoiceSimple();
				myIhead = (Ihead) thisBusinessProcess.getDocument();
			} else {
				// We've found a Chead, so create a new Ihead from the Chead.
				thisBusinessProcess = new ProcessInvoiceFromJob();
				thisBusinessProcess.setDocument(myChead);
				thisBusinessProcess.setDocumentName("Workshop Job");
			}

			return thisBusinessProcess;
		}
		// We've found an existing invoice. Just initialise it.
		thisBusinessProcess = new ProcessModifyInvoice();
		thisBusinessProcess.setDocument(myIhead);
		return thisBusinessProcess;

	}

	/**
	 * getContractProcess returns a new ProcessNewContract or ProcessModifyContract based on
	 * completedDate, customer, site and order number.
	 *
	 * @return BusinessProcess to complete the job.
	 */
	private BusinessProcess getContractProcess() {
		// Load any existing consumables only contracts if required.
		if (SystemConfiguration.isConsummableJobContractsConsolidatedDuringCompletion()) {
			// Exactly one of the four queries runs, chosen by whether the order number is empty
			// and whether the site is 0. Each query uses the completed date as both ends of its
			// range. The first contract found is reused; otherwise a new one is made.
			int wsJobSiteNo = getJob().getSite();
			String orderNo = getOrderNoFromWsJob();
			List contractList = new ArrayList();

			if ((orderNo == null || orderNo.isEmpty()) && wsJobSiteNo == 0) {
				contractList = Chead.listConsumableOnlyContracts(getJob().getCompletedDate(), getJob().getCompletedDate(), thisCustomer);
			}

			if ((orderNo == null || orderNo.isEmpty()) && wsJobSiteNo != 0) {
				contractList = Chead.listConsumableOnlyContractsByCustomerBySite(getJob().getCompletedDate(), getJob().getCompletedDate(), thisCustomer, wsJobSiteNo);
			}

			if ((orderNo != null && !orderNo.isEmpty()) && wsJobSiteNo == 0) {
				contractList = Chead.listConsumableOnlyContractsByCustomerByOrderNo(getJob().getCompletedDate(), getJob().getCompletedDate(), thisCustomer, orderNo);
			}

			if ((orderNo != null && !orderNo.isEmpty()) && wsJobSiteNo != 0) {
				contractList = Chead.listConsumableOnlyContractsByCustomerBySiteByOrderNo(getJob().getCompletedDate(), getJob().getCompletedDate(), thisCustomer, wsJobSiteNo, orderNo);
			}

			if (contractList.size() > 0) {
				BusinessProcess modProcess = new ProcessModifyContract();
				modProcess.setDocument((BusinessDocument) contractList.get(0));
				return modProcess;
			}
		}
		return new ProcessNewContract();
	}

	private String getOrderNoFromWsJob() {
		int contractNo = 0;
		int location = 0;
		String orderNo = "";
		Chead chead = null;

		// The order number comes from the linked contract. No link, no contract or no order number
		// gives "".
		if (getJob().getWsJobChead() != null) {
			contractNo = getJob().getWsJobChead().getContract();
			location = getJob().getWsJobChead().getLocation();

			try {
				chead = Chead.findbyLocationContract(location, contractNo);

				if (chead.getOrderNo() != null) {
					orderNo = chead.getOrderNo();
				}
			} catch (JDataNotFoundException e) {
			}
		}

		return orderNo;
	}

	/**
	 * Sets the customer contact associated with this job.
	 * The customer contact associated with the job object is the contact 
	 * the service procedure should apply.
	 */
	public void setCustomerContact(CustomerContact theCustomerContact) {
		thisJob.setMyCustomerContact(theCustomerContact);
	}

	private void generateLabourSaleLines(BusinessProcess thisBusinessProcess) {
		// Hours are summed per rate product type: two entries at the same rate with 2 and 1.5
		// hours make one line of 3.5. Only rates with more than zero hours get a line. The first
		// line added also carries the job description, and HashMap order decides which rate that
		// is.
		HashMap rateAndHoursWorked = generateRateAndHoursWorkedHashMap();
		boolean engineerTimeAdded = false;
		for (Object obj : rateAndHoursWorked.keySet()) {
			ProductType rate = ProductType.findbyPK((Integer) obj);
			BigDecimal hoursWorked = (BigDecimal) rateAndHoursWorked.get(obj);
			if (hoursWorked.compareTo(BigDecimal.ZERO) > 0) {
				if (!engineerTimeAdded) {
					thisBusinessProcess.addSaleLine(rate, hoursWorked,
							rate.getDescription() + " \t\n"
									+ getJob().getJobDescriptionLine());
					engineerTimeAdded = true;
				} else {
					thisBusinessProcess.addSaleLine(rate, hoursWorked);
				}

			}
		}

		// When no rate had positive hours, one described line is still added from the first labour
		// entry only, since the loop stops after it. An empty labour list adds nothing.
		if (!engineerTimeAdded) {
			// Load the engineer times.
			for (Iterator it = getLabourList().iterator(); it.hasNext();) {
				InterfaceEngineerTime time = (InterfaceEngineerTime) it.next();

				if (!engineerTimeAdded) {
					thisBusinessProcess.addSaleLine(time.getMyProductType(),
							time.getHoursWorked(), time.getMyProductType()
									.getDescription()
									+ "\n"
									+ getJob().getJobDescriptionLine());
					engineerTimeAdded = true;
				} else {
					thisBusinessProcess.addSaleLine(time.getMyProductType(),
							time.getHoursWorked());
				}
				break;
			}
		}

	}

	private HashMap generateRateAndHoursWorkedHashMap() {
		HashMap rateAndHoursWorked = new HashMap();
		for (Iterator it = getLabourList().iterator(); it.hasNext();) {
			InterfaceEngineerTime time = (InterfaceEngineerTime) it.next();
			// Keyed by the product type's key, not by worker.
			BigDecimal hoursWorked = (BigDecimal) rateAndHoursWorked
					.get(time.getMyProductType().getNsuk());
			if (hoursWorked == null) {
				rateAndHoursWorked.put(time.getMyProductType().getNsuk(), time
						.getHoursWorked());
			} else {
				hoursWorked = hoursWorked.add(time.getHoursWorked());
				rateAndHoursWorked
						.put(time.getMyProductType().getNsuk(), hoursWorked);
			}
		}
		return rateAndHoursWorked;
	}

	public boolean isDepositRequired() {
		// When cash deposits are in use, a customer must be set.
		return (SystemConfiguration.usingCashDeposits() && getCustomer()
				.isCashCustomer());
	}

	public Payment getNewPaymentProcess() {
		return thisBusinessProcess.getNewPaymentProcess();
	}

	public ProcessNewQuotation buildQuotation() {
		ProcessNewQuotation aBusinessProcess = new ProcessNewQuotation();
		aBusinessProcess.setDate(SystemInfo.getOperatingDate());
		aBusinessProcess.setCustomer(thisCustomer);

		aBusinessProcess.getDocument().setMyContact(thisJob.getMyCustomerContact());
		aBusinessProcess.getDocument().setSite(thisJob.getSite());
		if(SystemConfiguration.isWorkshopUsingStandardPrice()){
			aBusinessProcess.clearDiscount();
			aBusinessProcess.clearPriceList();
		}
		aBusinessProcess.setNoteText("Job No: " + thisJob.getJobNumber()+ ": " + thisJob.getNoteText());
		aBusinessProcess.getDocument().setManualDocket(getJob().getManualRef());
		if (!isProject()) {
			// for each Spares Used line add the saleline and optional note line
			for (Iterator it = mySparesUsed.iterator(); it.hasNext();) {
				WsSparesUsed elem = (WsSparesUsed) it.next();
				if (elem.getNote() == 0) {
					aBusinessProcess.addSaleLine(elem.getProductType(), elem
							.getQuantity());
				} else {
					aBusinessProcess.addSaleLine(elem.getProductType(), elem
							.getQuantity(), elem.getNote());
				}
			}

			// Add engineer time - simple for the moment
			for (Iterator iterator = getLabourList().iterator(); iterator
					.hasNext();) {
				InterfaceEngineerTime time = (InterfaceEngineerTime) iterator.next();
				aBusinessProcess.addSaleLine(time.getMyProductType(), time
						.getHoursWorked());
			}
		}

		return aBusinessProcess;
	}

	public void doQuotation() {
		if (thisCustomer == null) {
			return;
		}

		ProcessNewQuotation aBusinessProcess = buildQuotation();
		if(SystemConfiguration.isEditInvoiceAfterCompletingJob()){
			ifrmBusinessDocumentEditor frm = ifrmBusinessDocumentEditor.
				   newIFrame( aBusinessProcess );
			frm.addPropertyChangeListener( new java.beans.PropertyChangeListener()
			{
				public void propertyChange( PropertyChangeEvent event ) {
					if ( event.getPropertyName().equals( "ibde_finished" ) ) {
					}
				}
			} );
			frm.showMe( false );
		}else{
			aBusinessProcess.completeProcess();
		}
		//complete link to quote
		String processName = "link_job_quote";
		DBConnection.startTransaction(processName);
		// The link records the quotation key as it stands right after the editor is shown or the
		// process is completed.
		Quotation aQuote = (Quotation) aBusinessProcess.getDocument();
		boolean success = false;
		try {
			WsJobQuotation link = new WsJobQuotation();
			link.setQuotationId(aQuote.getNsuk());
			link.setJobId(getJob().getNsuk());
			link.save();
			success = true;
		} catch (JDataUserException e) {
			throw new WrappedException(e);
		} finally {
			DBConnection.commitOrRollback(processName, success);

		}

	}

	//----------------------------------------------------------------
	// This Facade is to manage the interaction between WorkBench
	// clients and this object
	//----------------------------------------------------------------


	/**
	 * Add a WsTask to the WsJob.
	 * @param aWsTask
	 */
	public final void addTask(WsTask aWsTask) {
		if (aWsTask instanceof WsTask) {
			WsJobTasks aJobTask = new WsJobTasks();
			aJobTask.setMyTask(aWsTask);
			myTaskMap.put(aWsTask, aJobTask);
		}
	}

	/**
	 * Get the JobTask for a given WsTask.
	 * @param aWsTask
	 * @return WsJobTask
	 */
	public final WsJobTasks getMyWsJobTask(WsTask aWsTask) {
		WsJobTasks aJobTask = null;
		if (aWsTask instanceof WsTask) {
			aJobTask = (WsJobTasks) getMyTaskMap().get(aWsTask);
		}
		if (aJobTask == null) {
			aJobTask = new WsJobTasks();
			aJobTask.setMyTask(aWsTask);
			myTaskMap.put(aWsTask, aJobTask);
		}

		return aJobTask;
	}

	/**
	 * Return the tasks for this job
	 * @return Collection of WsTask
	 */
	@Override
	public Collection getMyTasks() {
		return getMyTaskMap().keySet();
	}

	/**
	 * Return the collection of JobTasks for this job
	 *
	 * @return Collection of WsJobTasks
	 */
	public Collection<WsJobTasks> getMyJobTasks() {
		return getMyTaskMap().values();
	}

	/**
	 * setter for myTaskMap
	 * @param map
	 */
	public void setMyTaskMap(LinkedMap map) {
		myTaskMap = map;
	}

	/**
	 * getter for myTaskMap where the template is not designed to take custom tasks as used by TaskListPanel
	 * @return LinkedMap
	 */
	public LinkedMap getMyTaskMap() {
		if (myTaskMap == null) {
			myTaskMap = new LinkedMap();
			// A stored job with tasks keeps its own. Otherwise the template's tasks are loaded, or
			// every task when the template has none and the setting allows it.
			if (thisJob.isPersistent() && !thisJob.getTaskList().isEmpty()) {
				// Add the WsJobTasks to the map using the task as the key.
				for (Iterator it = thisJob.getTaskList().iterator(); it.hasNext();) {
					WsJobTasks thisJobTask = (WsJobTasks) it.next();
					myTaskMap.put(thisJobTask.getMyTask(), thisJobTask);
				}
			} else {
				WsJobTemplate template = thisJob.getMyJobTemplate();
				if (template != null) {
					// Load the Tasks for the template
					List myTasks = WsTask.listTasksForTemplate(template.getNsuk());
					if(myTasks.size() == 0 && SystemConfiguration.loadAllTasksForServiceJobs()){
						myTasks = WsTask.getET().listAll();
					}

					// Add each task to the map.
					for (Iterator it = myTasks.iterator(); it.hasNext();) {
						WsTask thisTask = (WsTask) it.next();
						addTask(thisTask);
					}
				}
			}
			// Cleared and recomputed so the first job task comes from the map just built.
			this.firstJobTask = null;
			getFirstJobTask();
		}
		return myTaskMap;
	}

	/**
	 * Replace the collection of tasks for this job, deleting the job tasks
	 * of tasks that are no longer in the list.
	 * @param aList
	 */
	@Override
	public void setMyTasks(Collection aList){
		// Solve a problem if setMyTasks is called before getMyTasks (ie, initialization didn't occur).
		getFirstJobTask();
		// If any of the existing tasks are not in the new list then the
		// associated
		// WsJobTasks must be deleted.
		Collection deleted = new ArrayList(getMyTasks());
		// The dropped tasks are the current tasks minus every task still in the new list. A copy
		// is used because the current key set changes below.
		for (Iterator it = deleted.iterator(); it.hasNext();) {
			WsTask elem = (WsTask) it.next();
			if (aList.contains(elem)) {
				it.remove();
			}
		}

		// Delete all the WsJobTasks for the tasks that were removed from the
		// list.
		for (Iterator it = deleted.iterator(); it.hasNext();) {
			// Dropped job tasks are only queued for deletion. They leave the database when saveJob
			// runs.
			WsTask elem = (WsTask) it.next();
			WsJobTasks anItem = (WsJobTasks) getMyTaskMap().get(elem);
			if (anItem != null) {
				delete(anItem);
				myTaskMap.remove(elem);
				if (anItem == firstJobTask) {
					firstJobTask = null;
				}
			}
		}


		// The live map is copied before it is emptied. Tasks kept in the new list then get back
		// their existing WsJobTasks, with parts and labour, instead of fresh ones. Emptying first
		// would lose that link.
		Map<WsTask, WsJobTasks> map = new WsTaskSimpleHashMap(myTaskMap);

		// Empties the live task map through its key set. The new list is then added in its own
		// order, and saveJob later stores that order as the sequence.
		Iterator<WsTask> iterator = getMyTaskMap().keySet().iterator();
		while(iterator.hasNext()){
			WsTask task = iterator.next();
			WsJobTasks jobTask = map.get(task);
			iterator.remove();
		}

		// Add the new list of tasks
		for (Iterator<WsTask> it = aList.iterator(); it.hasNext();) {
			WsTask key = it.next();
			// A task not found in the copy gets a new WsJobTasks. One found there is reused, with
			// the task's status applied.
			addTask(key , map.get(key));
		}
	}

	/**
	 * Add a task to the collection, using a given WsJobTasks object
	 * @param task
	 * @param jobTask
	 */
	public void addTask(WsTask task, WsJobTasks jobTask) {
		if (jobTask == null) {
			addTask(task);
		} else {
			// When the WsTask has a status, it becomes both the pass and the task status of the
			// reused job task.
			if (task.getStatus() != null) {
				jobTask.setPass(task.getStatus());
				jobTask.setTaskStatus(Integer.valueOf(task.getStatus()).shortValue());
			}

			myTaskMap.put(task, jobTask);
		}
	}

	/**
	 * getter for the Job Template note text
	 * @return String
	 */
	@Override
	public String getMyTemplateNoteText() {
		WsJobTemplate template = thisJob.getMyJobTemplate();
		if (template != null) {
			return template.getNoteText();
		}
		return "";

	}

	/**
	 * setter for the Job Template note text
	 * @param aNote
	 */
	@Override
	public void setMyTemplateNoteText(String aNote) {
		thisJob.getMyJobTemplate().setNoteText(aNote);
	}

//	----------------------------------------------------------------
	// Support Methods
	//----------------------------------------------------------------

	/**
	 * Notify listeners of the service procedure.
	 */
	@SuppressWarnings("unused")
	private void initialiseServiceProcedure() {
		fireServiceProcedureChanged();
	}

	/**
	 * PropertyChangeListener setter.
	 * @param li
	 */
	public void addPropertyChangeListener(PropertyChangeListener li) {
		support.addPropertyChangeListener(li);
	}

	/**
	 * Fire a property change to indicate that the ServiceProcedure has changed
	 */
	public void fireServiceProcedureChanged() {
		// With a null old value, PropertyChangeSupport fires every time, even when nothing
		// changed.
		support.firePropertyChange("service", null, getServiceProcedure());
	}

	/**
	 * Fire a property change to indicate that the web links have changed
	 */
	public void fireWebLinksChanged() {
		support.firePropertyChange("weblinks", null, getServiceProcedure());
	}

	/**
	 * Fire a property change to indicate that the Engineer list has changed
	 */
	public void fireEngineersChanged() {
		support.firePropertyChange("labour", null, getLabourList());
	}

	/**
	 * Fire a property change to indicate that the Spares list has changed
	 */
	public void fireSparesChanged() {
		support.firePropertyChange("spares", null, getSparesList());
	}

	/**
	 * Return the service procedure associated with this WsJob
	 * @return ServiceProcedure
	 */
	public ServiceProcedure getServiceProcedure() {
		return this;
	}

	/**
	 * Generate the purchase orders for this job's spares.
	 *
	 * The PO Header is probably built against a true supplier,
	 * but each product type against a supplier. The next stage is therefore
	 * to map a product type against the best supplier or the supplier to
	 * order one item.
	 * @see ProductTypeSupplier
	 *
	 * What is not dealt with here is the possibility that you have 2 product types
	 * that use the same product but which are from different suppliers
	 */
	public void generatePOs() {
		for (Iterator it = getSparesList().iterator(); it.hasNext();) {
			WsSparesUsed elem = (WsSparesUsed) it.next();
			Supplier mySupplier = null;
			// Only spares that are new or have no PO detail are ordered.
			if (!elem.isPersistent() || elem.getPoDetail() == null) {
				ProductType pt = elem.getProductType();
				BigDecimal qtyRequired = elem.getQuantity();
				BigDecimal qtyAvailable = BigDecimal.ZERO;
				try {
					// Available stock is physical less on hire at the stock location for the job's
					// location. Any failure leaves it at zero, so the spare is ordered.
					Stock thisStock = Stock.findbyLocationPT((short) Depot
							.getStockLocation(thisJob.getLocation()), elem
							.getProductType().getNsuk());
					qtyAvailable = thisStock.getQtyPhysical().subtract(
							thisStock.getQtyOnhire());
				} catch (Throwable e) {
				}

				// Ordinary items are skipped when the quantity is zero or less or when stock
				// covers it. Special-order items are always ordered.
				if (!pt.isSpecialOrder()
						&& (qtyRequired.compareTo(BigDecimal.ZERO) <= 0 || qtyAvailable
								.compareTo(qtyRequired) >= 0)) {
					continue;
				}

				List lstPTSupp = pt.listPTSuppliers();
				List lstSuppliers = new Vector();
				for (Iterator it2 = lstPTSupp.iterator(); it2.hasNext();) {
					ProductTypeSupplier pts = (ProductTypeSupplier) it2.next();
					// Only active supplier links count. With several, the user picks; cancelling
					// (return status 0) or having none skips the spare.
					if (pts.getActive().equalsIgnoreCase("Y"))
						lstSuppliers.add(Supplier.findbyPK(pts.getSupplier()));
				}

				// Use 1st supplier or allow user to choose
				if (lstSuppliers.size() > 1) {
					DlgSelectSupplier dlg = new DlgSelectSupplier(lstSuppliers,
							pt);
					dlg.showMe();
					if (dlg.getReturnStatus() == DlgSelectSupplier.RET_CANCEL) {
						continue;
					}
					mySupplier = dlg.getSelectedSupplier();
				} else if (lstSuppliers.size() == 1) {
					mySupplier = (Supplier) lstSuppliers.get(0);
				} else {
					continue;
				}
				handlePOList(myPOList, mySupplier, elem);
			}
		}
	}

	/**
	 * Generate a back to back purchase or add an item to an existing one.
	 * @param aPOList
	 * @param aSupplier
	 * @param elem
	 */
	private void handlePOList(HashMap aPOList, Supplier aSupplier, WsSparesUsed elem) {
		PurchaseOrder myPO = null;
		// One PO per supplier code for the life of this process, so later spares for the same
		// supplier add lines to it. The PO is saved after each line.
		if (aPOList.containsKey(aSupplier.getCod())) {
			myPO = (PurchaseOrder) aPOList.get(aSupplier.getCod());
		} else {
			myPO = new PurchaseOrder();
			Operator myOperator = SystemInfo.getOperator();
			myPO.getHead().setSupplier(aSupplier.getCode());
			if (myOperator != null) {
				myPO.getHead().setOrderedBy(myOperator.getCod());
				myPO.getHead().setAuthorisedBy(myOperator.getCod());
			}
			aPOList.put(aSupplier.getCod(), myPO);
		}

		// add the item to the PO.
		PoDetail pod = myPO.getNewPoDetail();
		pod.setProductType(elem.getProductType().getNsuk());
		pod.setQtyOrdered(elem.getQuantity());
		pod.setSparesUsed(elem);
		pod.setMyWsJob(thisJob);
		// Get the unit cost from the info held against the ProductTypeSupplier
		ProductTypeSupplier ptsupp = null;
		Money mon = new Money(new BigDecimal("0.00"));
		// The supplier-specific unit cost is used when there is one, otherwise the product type's
		// cost.
		try {
			ptsupp = ProductTypeSupplier.findbyPTSupplier(elem
					.getProductType().getNsuk(), aSupplier.getCod());
			mon = ptsupp.getUnitCostAsMoney();

		} catch (JDataNotFoundException jdnfe) {
			mon = elem.getProductType().getUnitCostAsMoney();
		}

		// VAT comes from the supplier's code when it is set and non-zero, otherwise from the
		// product's code.
		if (!aSupplier.isnullVatcode()) {
			if (aSupplier.getVatcode() != 0) {
				mon.setVat(Vat.findbyPK(aSupplier.getVatcode()));
			} else {
				mon.setVat(Vat.findbyPK(elem.getProductType().getMyProduct().getVcode()));
			}
		} else {
			mon.setVat(Vat.findbyPK(elem.getProductType().getMyProduct().getVcode()));
		}

		pod.setExpectedUnitCost(mon);
		pod.setNominal(elem.getProductType().getMyProduct().getPurchaseNominal());

		myPO.addNewPoDetail(pod);
		myPO.save();

		if (!thisJob.listPODetails().contains(pod)) {
			thisJob.listPODetails().add(pod);
		}
	}

	/**
	 * Add the quotation to the job
	 *
	 * @param anItem
	 */
	public void addQuotation(Quotation anItem) {
		thisJob.listQuotations().add(anItem);
		fireQuotationsChanged();
	}

	/**
	 * Fire a property change to indicate that the quotations have changed
	 */
	public void fireQuotationsChanged() {
		support.firePropertyChange("quotations", null, thisJob.listQuotations());
	}

	/**
	 * Add an invoice to the job
	 *
	 * @param anItem
	 */
	public void addInvoice(Ihead anItem) {
		thisJob.listInvoices().add(anItem);
		fireInvoicesChanged();
	}

	/**
	 * Fire a property change to indicate that the invoices have changed
	 */
	public void fireInvoicesChanged() {
		support.firePropertyChange("invoices", null, thisJob.listInvoices());
	}

	public boolean isProject() {
		return getJob().isProject();
	}

	public void setProject(int anInt) {
		getJob().setProject(anInt);
	}

	public boolean isEngineerTimeByDateRecorded() {
		return engineerTimeDyDateRecorded;
	}

	public void setEngineerTimeByDateRecorded(boolean value) {
		engineerTimeDyDateRecorded = value;
	}

	public final Collection listMyProjectCostCategories() {
		return getMyCostCategories().keySet();
	}

	public final Collection getCostCategories() {
		return getMyCostCategories().values();
	}

	public HashMap<ProjectCostCategoryDAO , WsJobProjectCostCategoryDAO > getMyCostCategories() {

		// Loaded from the job only while the map is empty.
		if (!getJob().listCostCategories().isEmpty()
				&& myCostCategories.isEmpty()) {
			for (Iterator it = getJob().listCostCategories().iterator(); it.hasNext();) {
				WsJobProjectCostCategoryDAO myJobCostCategory = (WsJobProjectCostCategoryDAO) it.next();
				myCostCategories.put(myJobCostCategory.getMyProjectCostCategoryDAO(), myJobCostCategory);
			}
		}
		return myCostCategories;
	}

	public void setCostCategories(Collection newFeatureList) {
		// Iterate over a copy, as categories are removed from the map inside the loop
		for (Iterator it = new ArrayList(listMyProjectCostCategories()).iterator(); it
				.hasNext();) {
			ProjectCostCategoryDAO aCategory = (ProjectCostCategoryDAO) it
					.next();
			// Removed categories have their job link queued for deletion and are dropped from the
			// map. New ones get a link stamped with the job's current key, which saveJob sets again.
			if (!newFeatureList.contains(aCategory)) {
				myDeleteList.add(getMyCostCategories().get(aCategory));
				getMyCostCategories().remove(aCategory);
			}
		}

		for (Iterator it = newFeatureList.iterator(); it.hasNext();) {
			ProjectCostCategoryDAO   aCategory = (ProjectCostCategoryDAO) it
					.next();
			if (!listMyProjectCostCategories().contains(aCategory)) {
				WsJobProjectCostCategoryDAO myDAO = new WsJobProjectCostCategoryDAO();
				myDAO.setJobId(getJob().getNsuk());
				myDAO.setMyProjectCostCategoryDAO(aCategory);
				getMyCostCategories().put(aCategory, myDAO);
			}
		}
	}

	public WebAddressLink getNewWebAddressLink() {
		WebAddressLink link = null;
		// A job with an item whose trimmed code is anything but "9" gets a singles link. That
		// code, or no item, gets a job link.
		if(getJob().getSingleItem() != null && !getJob().getSingleItem().getCod().trim().equals("9")){
			link = new SinglesURL();
		} else{
			link = new WsJobURLDAO();
		}
		return link;

	}

	/**
	 * @return the serials of the customer that can be serviced, optionally limited to a product type
	 */
	public List<Comparable> getServiceableCollection(ProductType pt) {
		Customer c = getCustomer();
		List<Comparable> serials = new Vector<Comparable>();
		// With no product type, all the customer's serials are returned; with one, only the
		// serials for it.
		if (pt == null) {
			serials = PtSerial.listPTSerialsForThisCustomer(c);
			serials.addAll(CustomerSerial.getSerialsForCustomer(c));
		} else {
			serials = PtSerial.listPTSerialsFreeForCreditNote(pt.getNsuk(), c);
			serials.addAll(CustomerSerial.getSerialsForCustomer(c, pt.getNsuk()));
		}
		return serials;
	}

	public Serviceable createCustomerSerial(String serial, ProductType pt) {
		// Uppercased before matching when configured, so the lookup and the saved serial agree. An
		// exact match among the customer's serials is returned; otherwise a new serial is saved at
		// once.
		if (SystemConfiguration.isCapitalizeSerialNumberAndPlantNumberOnJob()) {
			serial = serial.toUpperCase();
		}
		List<CustomerSerial> customerSerials = CustomerSerial.getSerialsForCustomer(getCustomer());
		for (CustomerSerial item : customerSerials) {
			if (item.getSerialNo().equals(serial)) {
				return item;
			}
		}
		CustomerSerial cs = new CustomerSerial();
		cs.setSerialNo(serial);
		cs.setCustomer(getCustomer());
		cs.setProductType(pt);
		try {
			cs.save();
		} catch (JDataUserException e) {
			throw new WrappedException(e);
		}
		return cs;
	}

	/**
	 *
	 * @param aBP
	 */
	public void setBusinessProcess( BusinessProcess aBP ){
		thisBusinessProcess = aBP;
	}

	@Override
	public Collection getMyNamedMeters() {
		return thisTemplateNamedMeters;
	}

	@Override
	public void setMyNamedMeters(Collection aList) {
		thisTemplateNamedMeters = aList;
	}

	@Override
	public Collection getMyNamedMetersForWsTask(Integer wsTaskTemplateId){
		return new ArrayList();
	}

	@Override
	public WsTask getSelectedWsTask() {
		return null;
	}

	private void createPostHireInspectionForSingleItemIfNeeded(SingleItem single) {
		// Nothing is created while an open job of type 1, neither cancelled nor completed, exists
		// for this item. With the auto-queue setting empty, the job is always created. With
		// "PROCEDURE", it is created only when a template exists for the item's equipment type and
		// that job type. Any other value creates nothing.
		if(!isPostHireInspectionExistsForThisSingleItem(single)){
			short nextStatus = 11;
			ProcessWsJob newProcess = new ProcessWsJob(single);
			if (SystemConfiguration.isAutoQueueJob() != null && !SystemConfiguration.isAutoQueueJob().isEmpty()) {
				String configValue = SystemConfiguration.isAutoQueueJob();
				if (configValue.equalsIgnoreCase("PROCEDURE")) {
					PlantDesc aPDesc = single.getPlantDesc();
					try {
						WsJobTemplate.findbyEquipJobType(aPDesc.getEquipmentType().getNsuk(), WsJobType.getJobType(1).getNsuk());
						newProcess.setJobType(WsJobType.getJobType(1));
						newProcess.getJob().setDepot(getJob().getLocation());
						// An empty customer code is stored as null on the new job.
						newProcess.getJob().setCust(getJob().getCust().isEmpty() ? null : getJob().getCust());
						newProcess.getJob().setSite(getJob().getSite());
						newProcess.getJob().setManualRef(getJob().getManualRef());
						newProcess.saveJob(false);
					} catch (JDataNotFoundException e) {
						// There is no matching equipment type / job type template
						nextStatus = 1;
					}
				}
			} else {
				newProcess.setJobType(WsJobType.getJobType(1));
				newProcess.getJob().setDepot(getJob().getLocation());
				newProcess.getJob().setCust(getJob().getCust().isEmpty() ? null : getJob().getCust());
				newProcess.getJob().setSite(getJob().getSite());
				newProcess.getJob().setManualRef(getJob().getManualRef());
				newProcess.saveJob(false);
			}

		}
	}

	private static boolean isPostHireInspectionExistsForThisSingleItem(SingleItem single) {
		boolean postHireInspectionExists = false;
		JobEnquiryProcess processScheduled = new JobEnquiryProcess();
		processScheduled.setObject("job type", WsJobType.getJobType(1));
		processScheduled.setObject("single_item", single);
		processScheduled.setObject("exclude_cancelled", Boolean.TRUE);
		processScheduled.setObject("excl compl", Boolean.TRUE);
		ResultSet rs = processScheduled.getResultSet();
		// A missing result set or an SQL error counts as no existing job.
		if (rs != null) {
			try {
				if (rs.next()) {
					postHireInspectionExists = true;
				}
			} catch (SQLException e) {
			}
		}
		return postHireInspectionExists;
	}

	private boolean plantItemIsCurrentlyOffhired(SingleItem item) {
		boolean offhired = false;
		try{
			// A missing contract detail or extension leaves the result false.
			Chdetail chdetail = Chdetail.findbyPdescReg(item.getPdesc() , item.getCod());
			if(chdetail != null && chdetail.getMyChdetailext() != null){
				if(chdetail.getMyChdetailext().getStatus() == Chdetail.STATUS_OFFHIRE){
					offhired = true;
				}
			}
		} catch(JDataNotFoundException e){}
		return offhired;
	}

}
