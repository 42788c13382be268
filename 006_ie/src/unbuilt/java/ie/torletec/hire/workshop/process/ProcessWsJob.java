package ie.torletec.hire.workshop.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.PurchaseOrder.PoDetail;
import ie.galrirel.PurchaseOrder.PoHead;
import ie.galrirel.PurchaseOrder.PurchaseOrder;
import ie.galrirel.PurchaseOrderUI.DlgSelectSupplier;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.ProductTypeSupplier;
import ie.galrirel.accounts.stock.Stock;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.StatusChangeValidator;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.ProcessPlantMovement;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.workshop.ServiceProcedure;
import ie.torletec.hire.workshop.data.WsEngineerTime;
import ie.torletec.hire.workshop.data.WsEquipmentType;
import ie.torletec.hire.workshop.data.WsFromStatToStat;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobNumber;
import ie.torletec.hire.workshop.data.WsJobPoheadMap;
import ie.torletec.hire.workshop.data.WsJobTasks;
import ie.torletec.hire.workshop.data.WsJobTemplate;
import ie.torletec.hire.workshop.data.WsJobType;
import ie.torletec.hire.workshop.data.WsSparesUsed;
import ie.torletec.hire.workshop.data.WsTask;
import ie.torletec.hire.workshop.data.WsTaskStatus;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ProcessWsJob implements ServiceProcedure {
	
	private static final Logger logger = Logger.getLogger(ProcessWsJob.class);

	private PropertyChangeSupport support = new PropertyChangeSupport(this);

	private WsJob thisJob = null;
	private BusinessProcess thisBusinessProcess = null;

	private Customer thisCustomer = null;
	private List mySparesUsed = new Vector();
	private List myLabourList = new Vector();
	private List myDeleteList = new Vector();
	private HashMap<Worker, WsEngineerTime> myEngineers = new HashMap<Worker, WsEngineerTime>();
	
	private WsJobTasks firstJobTask = null;
	private WsTask firstTask = null;
	
	private LinkedMap myTaskMap = null;

	private boolean dirtyJob = false;
	
	private HashMap myPOList = new HashMap(); //SUPPLIER AND ITS PURCHASE ORDER

	DCSTableModel mySparesUsedTM = null;

	private StatusChangeValidator statusValidator = new StatusChangeValidator(WsFromStatToStat.class);
	public ProcessWsJob(){
		thisJob = new WsJob();
	}

	public ProcessWsJob(Integer aJobNusk){
		thisJob = WsJob.findbyPK(aJobNusk);
	}

	public ProcessWsJob(SingleItem mySingle){
		thisJob = new WsJob();
		thisJob.setSingleItem(mySingle);
	}

	public WsJob getJob(){
		return thisJob;
	}

	public Customer getCustomer(){
		return thisJob.getCustomer();
	}

	public void setCustomer(Customer aCust){
		thisJob.setCustomer(aCust);
		thisCustomer = aCust;
	}

	/**
	 * Associate an item with the service job.
	 * PropertyChange fired if a job type has already been set.
	 * @param anItem
	 */
	public void setSingleItem(SingleItem anItem) {
		thisJob.setSingleItem(anItem);//this property depends on item selected
		// Listeners are told only when both item and job type are set.
		if (getJobType() != null ){
			fireServiceProcedureChanged();
		}

	}

	public SingleItem getSingleItem(){
		return thisJob.getSingleItem();
	}

	public WsEquipmentType getEquipmentType(){
		return thisJob.getMyEquipmentType();
	}

	public void setEquipmentType(WsEquipmentType aType){
		thisJob.setMyEquipmentType(aType);
	}

	public WsJobType getJobType(){
		return thisJob.getMyJobType();
	}

	/**
	 * Association of job type with the service job.
	 * PropertyChange fired if an item has already been set.
	 * @param aType
	 */

	public void setJobType(WsJobType aType) {

		thisJob.setMyJobType(aType);

		// Set a job template for the job if there is an item

		if ( getSingleItem() != null ){

			WsJobTemplate template = null;

			try {

				// Needs an equipment type. If no template matches, the job keeps whatever template
				// it had.
				template = WsJobTemplate.findbyEquipJobType(getEquipmentType().getNsuk(), aType.getNsuk());

				thisJob.setMyJobTemplate(template);

				Collection<WsTask> tasks = template.getTasks();

				if ( tasks != null ){
					setMyTasks(tasks);
				}

			} catch (JDataNotFoundException jd) {
				//ok...so there is no template associated with this job type and equip type.
			}
			// Listeners are told once an item is set, whether or not a template was found.
			fireServiceProcedureChanged();

		}

	}

	public boolean isPersistent(){
		return thisJob.isPersistent();
	}

	public void addSparesUsed(WsSparesUsed anItem){
		mySparesUsed.add(anItem);
		fireSparesChanged();
	}

	public void addLabour(WsEngineerTime anItem){
		getMyEngineers().put(anItem.getMyWorker(), anItem);
	}
	
	public Collection getMyEngineerList() {
		return getMyEngineers().keySet();
	}
	
	public void setMyEngineers(Collection aList){
		
		// Get the list of deleted engineers (ie old list - new list)
		Collection deletedEngineers = new ArrayList(getMyEngineerList());
		Iterator iterator = deletedEngineers.iterator();
		while ( iterator.hasNext() ){
			if ( aList.contains(iterator.next())){
				iterator.remove();
			}
		}
		
		// Remove these from existing time recs and add them to the 'delete list'
		Iterator it =  deletedEngineers.iterator();
		while ( it.hasNext() ){
			Worker elem = (Worker)it.next();
			WsEngineerTime anItem = myEngineers.get( elem );
			if ( anItem != null ){
				delete( anItem );
				myEngineers.remove( elem );
			}
		}

		
		fireEngineersChanged();
		
		Iterator it1 =  aList.iterator();
		while ( it1.hasNext() ){
			Worker elem = (Worker)it1.next();
			WsEngineerTime anItem = myEngineers.get( elem );
			if( !myEngineers.containsKey(elem))
				addEngineer(elem);
		}

	}
	
	public void addEngineer( Worker aWorker ){
		WsEngineerTime aTime = new WsEngineerTime();
		aTime.setMyWorker(aWorker);
		getMyEngineers().put(aWorker, aTime);
		fireEngineersChanged();
	}
	
	public void delete( BusinessObject anItem ){
		myDeleteList.add( anItem );
	}

	public Collection getSparesList(){
		// Loaded lazily from the job tasks while the list is empty and the job is persistent; an
		// empty list reloads on each call.
		if (mySparesUsed.size() == 0 && thisJob.isPersistent() ) {
			Iterator it = getMyJobTasks().iterator();
			while ( it.hasNext() ){
				WsJobTasks elem = (WsJobTasks)it.next();
				if ( elem != null ){
					List parts = elem.getPartsList();
					if ( parts != null && parts.size() > 0 ){
						mySparesUsed.addAll(elem.getPartsList());
					}
				}
			}
		}
		return mySparesUsed;
	}
	
	public HashMap<Worker, WsEngineerTime> getMyEngineers(){
		// Keyed by worker: one time record per worker, and a later record for the same worker
		// replaces an earlier one.
		if (myEngineers.size() == 0 && thisJob.isPersistent() ) {
			Iterator it = getMyJobTasks().iterator();
			while ( it.hasNext() ){
				WsJobTasks elem = (WsJobTasks)it.next();
				if ( elem.getLabourList().size() > 0 ){
					Iterator i1 = elem.getLabourList().iterator();
					while ( i1.hasNext() ){
						WsEngineerTime anItem = (WsEngineerTime)i1.next();
						myEngineers.put(anItem.getMyWorker(), anItem);
					}
				}
			}
		} 
		return myEngineers;
	}

	public Collection<WsEngineerTime> getLabourList() {
		return getMyEngineers().values();
	}

	public WsTask getFirstTask(){
		// The task with key 1 serves as the default; if absent, one is created and saved straight
		// away, then cached.
		if ( firstTask == null ) {
			try {
				firstTask = WsTask.findbyPK(new Integer(1));
			} catch (JDataNotFoundException e) {
				//No such task... create one easily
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

	public WsJobTasks getFirstJobTask(){
		if ( firstJobTask == null ) {
			// getMyJobTasks initialises myTaskMap, so the put below always has a map.
			if (  getMyJobTasks().size() > 0 ) {
				Iterator iter = getMyJobTasks().iterator();
				firstJobTask = ( WsJobTasks )iter.next();
			} else {
				//create one
				firstJobTask = new WsJobTasks();
				firstJobTask.setMyTask(getFirstTask());
				myTaskMap.put(getFirstTask(), firstJobTask);
			}
		}

		return firstJobTask;
	}

	/**
	 * Returns a table model of the spares used.  Usually call this to set model for a JTable.
	 */

	public DCSTableModel getSparesUsedTM() {

		// The model is rebuilt on each call, so rows are not added twice.
		buildSparesModel();

		Iterator it = mySparesUsed.iterator();
		while ( it.hasNext() ){
			WsSparesUsed elem = (WsSparesUsed)it.next();
			Object[] anItem = new Object[4];
			anItem[0] = elem.getPlu();

			anItem[1] = elem.getProductType().getDescription();

			// setScale(2) without rounding throws ArithmeticException for a quantity with more
			// than two decimals.
			anItem[2] = elem.getQuantity().setScale(2);

			// Unit cost is rounded half up, e.g. 1.005 becomes 1.01.
			anItem[3] = elem.getUnitCost().setScale(2,BigDecimal.ROUND_HALF_UP);

			mySparesUsedTM.addDataRow( anItem, new Object[]{elem});
		}

		return mySparesUsedTM;
	}

	private void buildSparesModel() {

		String[] colHeaders = { "Plu", "Description", "Qty", "Unit Cost" };

		Class[]  colClasses = { String.class, String.class, BigDecimal.class, BigDecimal.class };

		// Spares item referenced by hidden column so not visible
		String[] colShadow = { "item" };

		Class[]  colShadowClasses = { WsSparesUsed.class };

		mySparesUsedTM = new DCSTableModel( colHeaders, colClasses, colShadow, colShadowClasses );

	}

	/**
	 * Set a status of the current service job
	 * Status is limited by the status transition as defined in table WSFROMSTATTOSTAT
	 * @param status
	 * @return true if the status in acceptable to change to.
	 */
	public boolean setStatus(int status) {
		
		// Status 0 is always accepted
		if (status == 0) {
			getJob().setStatus((short)0);
			return true;
		}

		int from = getJob().getStatus();

		if (statusValidator.valid(from, status)) {
			getJob().setStatus((short) status);
			return true;
		}

		return false;
	}// setStatus

	/**
	 * Get service job status
	 * @return
	 */

	public int getStatus() {
		return getJob().getStatus();//WsTaskStatus valid value
	}

	public void saveJob() {

		logger.info("Saving job...");
		
		//Ensure the status is valid before saving the service job
		
		if (getJob().getStatus() == WsTaskStatus.ASSIGNED.getNsuk() && getJob().getEngineer() == 0){
			throw new ApplicationException("The job status is 'Assigned'. You must assign it to a worker!");
		}
       
		if ( getJob().getStatus() == WsTaskStatus.IN_PROGRESS.getNsuk() && getJob().getStartDate() == null ){
			throw new ApplicationException("The job status is 'In progress'. Please set the start date!");
		}
		
		if ( getJob().getStatus() == WsTaskStatus.COMPLETE.getNsuk() && getJob().getCompletedDate() == null ){
			throw new ApplicationException("The job status is 'Complete'. Please set the completed date!");		
		}

		String processName = "ProcessWsJob.saveJob";

		// All deletes, saves and purchase orders below share this transaction; commitOrRollback in
		// the finally rolls back unless success was reached.
		DBConnection.startTransaction(processName);
		
		// Captured before saveAll, which makes a new job persistent; purchase orders are generated
		// only for a job being created here.
		boolean create = !thisJob.isPersistent();

		boolean success = false;

		try
		{    	

			// Delete the items removed from the job
			
			if ( thisJob.isPersistent() ){
				Iterator it = myDeleteList.iterator();
				while ( it.hasNext() ){
					BusinessObject elem = (BusinessObject)it.next();
					if ( elem.isPersistent() ) {
						elem.setDeleted();
						elem.save();// delete
					}
				}
			}

			if ( !thisJob.isPersistent() ){
				// A job number is taken only once, for a new job, from the job's location.
				thisJob.setJobNumber(WsJobNumber.nextJobNumber(thisJob.getLocation()));	
			}
			
			//save this job object
			thisJob.saveAll();
			
			//Add the spares and labour to the first job task
			Iterator<WsSparesUsed> iterator = getSparesList().iterator();
			while (iterator.hasNext()) {
				WsSparesUsed spare = iterator.next();
				getFirstJobTask().add(spare);
			}
			
			Iterator<WsEngineerTime> iterator1 = getLabourList().iterator();
			while (iterator1.hasNext()) {
				WsEngineerTime time = iterator1.next();
				getFirstJobTask().add(time);
			}
			
			// Sequences follow the task map's order, starting at 1; null entries are skipped and
			// take no number.
			int sequence = 1;
			
			Iterator<WsJobTasks> it = getMyJobTasks().iterator();
			while ( it.hasNext() ){
				
				WsJobTasks thisJobTask = it.next();

				if ( thisJobTask == null ){
					continue;
				}				
				
				thisJobTask.setSequence(sequence);

				sequence ++;

				// Link the job task to the job
				
				if ( !thisJobTask.isPersistent() ){
					thisJobTask.setJob(thisJob.getNsuk());
				}
				
				if ( thisJobTask != null ) {
					thisJobTask.save();
				}

			}//end of while

			// Purchase orders are raised only with back-to-back ordering on and automatic PO
			// numbering.
			if ( SystemConfiguration.isBackToBackPO() && !SystemConfiguration.usingManualPONumbers() ) {
				
				if (create) {
					generatePOs();
				}
				
				// Every order in myPOList is saved and linked to the job, with the job number as
				// manual reference.
				Iterator it1 = myPOList.values().iterator();
				while(it1.hasNext()) {
					
					PurchaseOrder po = (PurchaseOrder)it1.next();
					po.getHead().setManualRef("Job: "+ thisJob.getJobNumber());
					po.save();
					
					//link the po to the job
					
					WsJobPoheadMap aMap = new WsJobPoheadMap();
					
					aMap.setJobId(thisJob.getNsuk());
					
					aMap.setPoheadId(po.getHead().getNsuk());
					
					aMap.save();					
				}				
			}
			success = true;

		} catch(JDataUserException e) {
			throw new WrappedException(e);
		} finally {
			DBConnection.commitOrRollback(processName, success);
		}
	}
	
	/**
	 * Find PO for the wsJob, and then modify them accordingly
	 */
	private void modifyPOs(){
		List aList = PoHead.listPOsForJob(thisJob);
		
		//put all the po in poList
		Iterator it = aList.iterator();
		while ( it.hasNext() ){
			PoHead aPoHead = (PoHead)it.next();
			PurchaseOrder aPO = new PurchaseOrder(aPoHead,false);
			// Existing orders for the job are keyed by supplier so new lines for the same supplier
			// go on them.
			myPOList.put(aPoHead.getSupplier(),aPO);
		}
		
		//foreach spareused, find the pod
		//if no pod is linked, add one for special order items
		//otherwise update the pod if necessary
		
		Iterator it1 = getSparesList().iterator();
		while ( it1.hasNext() ){
			WsSparesUsed elem = (WsSparesUsed)it1.next();
			Supplier mySupplier = null;
			ProductType pt = elem.getProductType();

			PoDetail aPOD = elem.getPoDetail();	
			if ( aPOD == null ){
				//generate one

				if (  pt.isSpecialOrder() ){

					List lstPTSupp = pt.listPTSuppliers();

					List lstSuppliers = new Vector();

					Iterator it2 = lstPTSupp.iterator();
					while ( it2.hasNext() ){
						ProductTypeSupplier pts = (ProductTypeSupplier)it2.next();
						lstSuppliers.add(Supplier.findbyPK(pts.getSupplier()));
					}

					if ( lstSuppliers.size() > 1 ){
						DlgSelectSupplier dlg = new DlgSelectSupplier( lstSuppliers );
						dlg.showMe();
						if ( dlg.getReturnStatus() == 0 ){
							continue; // Dont create a purchase order
						}
						mySupplier = dlg.getSelectedSupplier();
					} else if (lstSuppliers.size() == 1 ){
						mySupplier = (Supplier)lstSuppliers.get(0);
					} else
						continue; // Dont do anything.


					handlePOList(myPOList,mySupplier,elem);
				}

			} else {
				//attempt to match it to the productType
				if ( aPOD.getProductType() != pt.getNsuk() ){
					aPOD.setMyProductType(pt);
				}
				if ( aPOD.getQtyOrdered().compareTo(elem.getQuantity()) != 0 ){
					aPOD.setQtyOrdered(elem.getQuantity());
				}
			}
		}
	}

	public void completeJob() {

		logger.info("Completing job...");
		
		String processName = "ProcessWsJob.completeJob";

		DBConnection.startTransaction(processName);

		boolean success = false;

		try
		{

			if ( thisJob.getSingleItem() != null ){
				SingleItem item = thisJob.getSingleItem();
				// An item at status 3 is moved to status 1 before the job is closed.
				if ( item.getStat() == 3 ){
					new ProcessPlantMovement();
					ProcessPlantMovement.processStatusChange(item, (short) 1, true);
				}
			}

			// Completion sets the status directly, without the transition check used by setStatus.
			thisJob.setStatus((short)WsTaskStatus.COMPLETE.getNsuk());
			thisJob.save();


			// Save the job tasks, linking new ones to the job

			Iterator it = getMyJobTasks().iterator();
			while ( it.hasNext() ){
				WsJobTasks thisJobTask = (WsJobTasks)it.next();


				// Link the job task to the job
				if ( !thisJobTask.isPersistent() ){
					thisJobTask.setJob(thisJob.getNsuk());
				}

				
				if ( thisJobTask != null ) {
					thisJobTask.save();
				}

			}

			
			// Update the stock file if spares stocked (i.e. not chargeable)
			boolean chargeable = "Y".equalsIgnoreCase(thisJob.getChargeable());
			// Not chargeable: only stock-type spares are booked out, at the job's location and
			// completed date, with reference "Job:" plus the job number.
			if ( !chargeable  ){
				Iterator it2 = getSparesList().iterator();
				while (it2.hasNext()) {
					WsSparesUsed thisSparesUsed = (WsSparesUsed)it2.next();
					ProductType thisProductType = thisSparesUsed.getProductType();
					if ( thisProductType.isStock() ) {
						//product type, location, qty used, date used, reference
						Stock.usedInWorkshop(thisProductType.getNsuk(), thisJob.getLocation(), thisSparesUsed.getQuantity(), thisJob.getCompletedDate(), "Job:"+thisJob.getJobNumber());
					}
				}

			} else {//is chargeable
				//create invoice and associate with the job
				doBusinessProcess();
			}

			success = true; 


		} catch(JDataUserException e) {
			throw new WrappedException(e);
		} finally {
			DBConnection.commitOrRollback(processName, success);
		}




	}

	public void doBusinessProcess(){

		// thisCustomer is set only through setCustomer; without it no invoice is made and the job
		// is not marked invoiced.
		if ( thisCustomer == null ) {
			return;
		}

		ProcessInvoiceSimple anInvoiceProcess = new ProcessInvoiceSimple();
		anInvoiceProcess.setReturn(true);
		anInvoiceProcess.setType("A");
		anInvoiceProcess.setSource("AI");
		anInvoiceProcess.setDate(getJob().getCompletedDate());
		anInvoiceProcess.setCustomer(thisCustomer);

		Iterator it = mySparesUsed.iterator();
		while (it.hasNext()) {
			WsSparesUsed elem = (WsSparesUsed)it.next();
			anInvoiceProcess.addSaleLine(elem.getProductType(), elem.getQuantity());
		}

		Iterator<WsEngineerTime> iterator = getLabourList().iterator();
		while (iterator.hasNext()) {
			WsEngineerTime time = iterator.next();
			// Labour is billed as the worker time's product type, with hours worked as the
			// quantity.
			anInvoiceProcess.addSaleLine(time.getMyProductType(), time.getHoursWorked());
		}

		anInvoiceProcess.completeProcess();
		thisBusinessProcess = anInvoiceProcess;

		thisJob.setInvoiced("Y");
		thisJob.save();

	}

	public final void addTask(WsTask aWsTask ){
		if ( aWsTask instanceof WsTask ){
			WsJobTasks aJobTask = new WsJobTasks();
			aJobTask.setMyTask(aWsTask);
			myTaskMap.put(aWsTask, aJobTask);
		}
	}

	@Override
	public Collection getMyTasks(){
		return getMyTaskMap().keySet();
	}

	/**
	 * Returns the collection of WsJobTasks in this ServiceJob.
	 * A default first job task is created if there isn't any.
	 */

	public Collection<WsJobTasks> getMyJobTasks(){
		return getMyTaskMap().values();
	}

	public LinkedMap getMyTaskMap(){
		// Built once. Persistent jobs load their saved job tasks; new jobs take the template's
		// tasks if a template is set.
		if ( myTaskMap == null ){

			myTaskMap = new LinkedMap();

			// If this is a persistent job 
			// populate from the database
			// otherwise use default template

			if ( thisJob.isPersistent() ) {
				Iterator it = thisJob.getTaskList().iterator();
				while ( it.hasNext() ){
					WsJobTasks thisJobTask = ( WsJobTasks)it.next();
					myTaskMap.put( thisJobTask.getMyTask(), thisJobTask );
				}
			} else {
				// Build myTaskMap from template if one has been set
				WsJobTemplate template = thisJob.getMyJobTemplate();
				if ( template != null ){
					int nsuk = template.getNsuk();
					List myTasks = WsTask.listTasksForTemplate(nsuk);
					int seq = 1;
					Iterator it = myTasks.iterator();
					while ( it.hasNext() ){
						WsTask thisTask = (WsTask)it.next();
						addTask(thisTask);
					}
				}
				// Cleared so the call below picks the first entry of the map just built, not one
				// cached earlier.
				this.firstJobTask = null;
			}
			// myTaskMap is already assigned here, so getFirstJobTask does not come back into this
			// build; afterwards the map holds at least one job task.
			getFirstJobTask();
		}
		return myTaskMap;
	}



	@Override
	public void setMyTasks( Collection aList ){

		// make sure the first task is there before all this crazy stuff starts happening!

		getFirstJobTask();


		// Determine those elements to delete (ie old list - new list)
		Collection deleted = new ArrayList( getMyTasks() );
		Iterator it = deleted.iterator();
		while ( it.hasNext() ){
			WsTask elem = (WsTask)it.next();
			if ( aList.contains(elem)){
				it.remove();
			}
		}

		// Remove these from the task map and add them to the 'delete list'
		Iterator it1 =  deleted.iterator();
		while ( it1.hasNext() ){
			WsTask elem = (WsTask)it1.next();
			WsJobTasks anItem = (WsJobTasks)myTaskMap.get( elem );
			if ( anItem != null ){
				delete( anItem );
				myTaskMap.remove( elem );
			}
		}

		// Copy the remaining tasks, then clear the task map
		Map<WsTask, WsJobTasks> map = new HashMap<WsTask, WsJobTasks>(myTaskMap);

		Iterator<WsTask> iterator = getMyTaskMap().keySet().iterator();

		while( iterator.hasNext() ){
			WsTask task = iterator.next();
			WsJobTasks jobTask = map.get(task);
			iterator.remove();
		}

		// Now add the tasks in the order of the new list

		Iterator<WsTask> it2 =  aList.iterator();
		while ( it2.hasNext() ){
			WsTask key = it2.next();
			addTask(key, map.get(key));
		}

	}


	public void addTask(WsTask task, WsJobTasks jobTask){
		// Tasks are keys, so adding a task already in the map replaces its job task.
		if ( jobTask == null ){
			addTask(task); 
		} else {
			myTaskMap.put(task, jobTask);
		}
	}


	@Override
	public String getMyTemplateNoteText(){
		WsJobTemplate template = thisJob.getMyJobTemplate();
		if ( template != null ){
			return template.getNoteText();
		}
		return "";
	}

	@Override
	public void setMyTemplateNoteText(String aNote){
		// Requires a job template to be set.
		thisJob.getMyJobTemplate().setNoteText(aNote);
	}

	private void initialiseServiceProcedure(){
		fireServiceProcedureChanged();
	}

	public void addPropertyChangeListener(PropertyChangeListener li){
		support.addPropertyChangeListener(li);
	}

	public void fireServiceProcedureChanged(){
		support.firePropertyChange("service",null,getServiceProcedure());
	}

	public void fireEngineersChanged(){
		support.firePropertyChange("labour", null, getLabourList());
	}

	public void fireSparesChanged(){
		support.firePropertyChange("spares",null, getSparesList());
	}



	public ServiceProcedure getServiceProcedure(){
		return this;
	}
	
	/*
	 * Raise purchase orders for the special order spares, one per supplier
	 */
	private void generatePOs() {

		Iterator it1 = getSparesList().iterator();
		while ( it1.hasNext() ){
			WsSparesUsed elem = (WsSparesUsed)it1.next();
			Supplier mySupplier = null;
			ProductType pt = elem.getProductType();
			
			if (  pt.isSpecialOrder() ){


				List lstPTSupp = pt.listPTSuppliers();

				List lstSuppliers = new Vector();

				Iterator it2 = lstPTSupp.iterator();
				while ( it2.hasNext() ){
					ProductTypeSupplier pts = (ProductTypeSupplier)it2.next();
					lstSuppliers.add(Supplier.findbyPK(pts.getSupplier()));
				}

				// With several suppliers the user picks one; cancelling the dialog (status 0)
				// skips this spare. A spare with no supplier is skipped.
				if ( lstSuppliers.size() > 1 ){
					DlgSelectSupplier dlg = new DlgSelectSupplier( lstSuppliers );
					dlg.showMe();
					if ( dlg.getReturnStatus() == 0 ){
						continue; // Dont create a purchase order
					}
					mySupplier = dlg.getSelectedSupplier();
				} else if (lstSuppliers.size() == 1 ){
					mySupplier = (Supplier)lstSuppliers.get(0);
				} else
					continue; // Dont do anything.


				handlePOList(myPOList,mySupplier,elem);
			}
		}
	}

	//-----------------------------------------------------------
	//  Handle the PO list
	//-----------------------------------------------------------
	private void handlePOList(HashMap aPOList,Supplier aSupplier, WsSparesUsed elem) {
		PurchaseOrder myPO = null;
		// One purchase order per supplier key; each further spare for that supplier becomes
		// another detail line.
		if ( aPOList.containsKey(aSupplier.getCod())) {
			myPO = (PurchaseOrder)aPOList.get(aSupplier.getCod());
		} else {
			myPO = new PurchaseOrder();
			Operator myOperator = SystemInfo.getOperator();	        	        
			myPO.getHead().setSupplier(aSupplier.getCode());
			// Ordered and authorised by the current operator, when one is logged in.
			if ( myOperator != null ){
				myPO.getHead().setOrderedBy(myOperator.getCod());
				myPO.getHead().setAuthorisedBy(myOperator.getCod());
			}
			aPOList.put(aSupplier.getCod(), myPO);
		}	        
		//Found or created the PO, now add the details to the list
		PoDetail pod = myPO.getNewPoDetail();	        	        
		pod.setProductType(elem.getProductType().getNsuk());
		pod.setQtyOrdered(elem.getQuantity());
		pod.setSparesUsed(elem);
		ProductTypeSupplier ptsupp = null;
		Money mon = new Money(new BigDecimal("0.00"));
		try {
			// Cost comes from the supplier's price for the product type, else from the product
			// type's own unit cost.
			ptsupp = ProductTypeSupplier.findbyPTSupplier(elem.getProductType().getNsuk(), aSupplier.getCod());          		                	
			mon = ptsupp.getUnitCostAsMoney();
		} catch( JDataNotFoundException jdnfe ){
			mon = elem.getProductType().getUnitCostAsMoney();
		}
		// VAT comes from the supplier's code when set and non-zero, otherwise from the product's
		// code.
		if (!aSupplier.isnullVatcode()) {
			if(aSupplier.getVatcode()!= 0) {
				mon.setVat(Vat.findbyPK(aSupplier.getVatcode()));
			}
			else {//fall back to the product's vat code
				mon.setVat(Vat.findbyPK(elem.getProductType().getMyProduct().getVcode()));
			}
		}
		else {//fall back to the product's vat code
			mon.setVat(Vat.findbyPK(elem.getProductType().getMyProduct().getVcode()));
		}

		pod.setExpectedUnitCost(mon);
		pod.setNominal(elem.getProductType().getMyProduct().getPurchaseNominal());
		myPO.addNewPoDetail(pod);	    	
	}

}
