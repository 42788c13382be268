/*
 * Drives one workshop job from creation through saving, completion and invoicing, while holding
 * pending changes in memory until saveJob writes them in one transaction. Tasks are kept in a
 * lazily built map from each task to its job task record. On a persistent job, spares and engineer
 * time are read from those job task records; on a new job, they come from a template's tasks. New
 * and changed spares and labour are attached to the first job task when the job is saved. Removed
 * items wait in a delete list. Listeners hear "service", "labour" and "spares" events as the job's
 * type, item, engineers or spares change.
 */
package ie.torletec.hire.workshop.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.Stock;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.StatusChangeValidator;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.workshop.ServiceProcedure;
import ie.torletec.hire.workshop.data.WsEngineerTime;
import ie.torletec.hire.workshop.data.WsEquipmentType;
import ie.torletec.hire.workshop.data.WsFromStatToStat;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobNumber;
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
import java.util.logging.Logger;

public class ProcessWsJob
		implements ServiceProcedure	
{
	private static final Logger logger = Logger.getLogger("ie.torletec.hire.workshop.process.ProcessWsJob");
	
	private PropertyChangeSupport support = new PropertyChangeSupport(this);
	
	/**
	 * The job being worked on; every constructor sets it, and most getters and setters pass
	 * through to it.
	 */
	private WsJob thisJob = null;
	private ProcessInvoiceSimple thisInvoiceProcess = null;
	/**
	 * Set only through setCustomer, not read from the job, and getInvoiceProcess builds nothing
	 * until it is set.
	 */
	private Customer thisCustomer = null;
	
	private List mySparesUsed = new Vector();
	private boolean sparesLoaded = false;
	
	private List myLabourList = new Vector();
	
	/**
	 * Business objects queued by delete(); saveJob flushes them only when the job is already
	 * persistent.
	 */
	private List myDeleteList = new Vector();
	/**
	 * Keyed by worker, so each worker holds at most one time record; adding a second record for
	 * the same worker replaces the first.
	 */
	private HashMap<Worker, WsEngineerTime> myEngineers = new HashMap<Worker, WsEngineerTime>();
	private boolean engineersLoaded = false;
	
	
	private WsJobTasks firstJobTask = null;
	private WsTask firstTask = null;
	private Collection myJobTasks = null;
	/**
	 * Built on first use by getMyTaskMap; iteration order decides which job task counts as first
	 * and the sequence numbers given at save.
	 */
	private LinkedMap myTaskMap = null;
	
	private boolean dirtyJob = false;
	
	DCSTableModel mySparesUsedTM = null;	
	
	/**
	 * Checks each requested status change against the allowed from/to pairs held in
	 * WsFromStatToStat.
	 */
	private StatusChangeValidator statusValidator = new StatusChangeValidator(WsFromStatToStat.class);
	
	// constructors
	
	/**
	 * ProcessWsJob - constructor
	 */
	public ProcessWsJob(){
		super();
		thisJob = new WsJob();
	}
	
	/**
	 * ProcessWsJob - constructor
	 */
	public ProcessWsJob(Integer aJobNusk){
		super();		
		thisJob = WsJob.findbyPK(aJobNusk);
		
	}
	
	/**
	 * ProcessWsJob - constructor
	 */
	public ProcessWsJob(SingleItem mySingle){
		super();
		thisJob = new WsJob();
		thisJob.setSingleItem(mySingle);
	}
	
	public WsJob getJob() {
		return thisJob;
	}
	
	public Customer getCustomer() {
		return thisJob.getCustomer();
	}
	
	public void setCustomer(Customer aCust) {
		thisJob.setCustomer(aCust);
		thisCustomer = aCust;
	}
	
	/**
	 * The "service" event fires only once both item and job type are set; setJobType uses the same
	 * rule in the other direction.
	 */
	public void setSingleItem(SingleItem anItem) {
		thisJob.setSingleItem(anItem);
		if ( getJobType() != null ) {
			fireServiceProcedureChanged();
		}
	}
	
	public SingleItem getSingleItem() {
		return thisJob.getSingleItem();
	}
	
	public WsEquipmentType getEquipmentType() {
		return thisJob.getMyEquipmentType();
	}
	
	public void setEquipmentType(WsEquipmentType aType) {
		thisJob.setMyEquipmentType(aType);
	}
	
	public WsJobType getJobType() {
		return thisJob.getMyJobType();
	}
	
	public void setJobType(WsJobType aType) {
		thisJob.setMyJobType(aType);
		if ( getSingleItem() != null ) {
			fireServiceProcedureChanged();
		}
	}
	public boolean isPersistent(){
		return thisJob.isPersistent();
	}
	
	/**
	 * addSparesUsed
	 * @param anItem
	 * 
	 * object is stored temporarily in mySparesUsed
	 * flushed to the db when the job is saved
	 */	
	public void addSparesUsed(WsSparesUsed anItem) {
		// getSparesList is called rather than the field so a persistent job's existing spares load
		// before the new one is added.
		getSparesList().add(anItem);
		fireSparesChanged();
	}		
	

	/**
	 * Replaces any time record already held for the same worker, and fires no "labour" event.
	 */
	public void addLabour(WsEngineerTime anItem){
		getMyEngineers().put(anItem.getMyWorker(), anItem);
	}	
	
	public Collection getMyEngineerList() {
		return getMyEngineers().keySet();
	}
	
	/**
	 * Current engineers are set against the given collection. For example, with {A, B} held and
	 * {B, C} given, A's time record is queued for deletion and dropped, B keeps its record, and C
	 * gets a new empty one. The copy made below makes it possible to remove entries while
	 * iterating.
	 */
	public void setMyEngineers( Collection aList ){
		Collection deletedEngineers = new ArrayList( getMyEngineerList() );
		
		for(Iterator iterator = deletedEngineers.iterator(); iterator.hasNext();) {
			if ( aList.contains(iterator.next()) ) {
				iterator.remove();
			}
		}	
		
		
		
		for(Iterator it =deletedEngineers.iterator(); it.hasNext();) {
			Worker elem = (Worker) it.next();
			WsEngineerTime anItem = (WsEngineerTime) myEngineers.get(elem);
			if ( anItem != null ) {
				delete(anItem);
				myEngineers.remove(elem);
			}
		}
		
		fireEngineersChanged();
		
		
		for(Iterator it = aList.iterator(); it.hasNext();) {
			Worker elem = (Worker) it.next();
			WsEngineerTime anItem = (WsEngineerTime) myEngineers.get(elem);
			if ( !myEngineers.containsKey(elem) ) {
				addEngineer(elem);
			}
		}
		
	}
	
	/**
	 * Each call fires a "labour" event, so adding several workers through setMyEngineers fires
	 * once per new worker.
	 */
	public void addEngineer( Worker aWorker ){
		WsEngineerTime aTime = new WsEngineerTime();
		aTime.setMyWorker(aWorker);
		getMyEngineers().put(aWorker, aTime);
		fireEngineersChanged();
	}
	
	/**
	 * delete
	 * @param anItem
	 * 
	 * Object added to myDeleteList but not immediately deleted
	 * the deletes are flushed when the job is saved
	 */
	public void delete(BusinessObject anItem) {
		// The object is only queued here, and saveJob skips any queued object that was never
		// persisted.
		myDeleteList.add(anItem);
	}
	
	
	public Collection getSparesList() {		
		// Lazy load. On a persistent job the list is filled once from the parts of its job tasks;
		// a job saved later is not read again, its spares being already in the list.
		if ( !sparesLoaded && thisJob.isPersistent() ) {
			for (Iterator it = getMyJobTasks().iterator(); it.hasNext();) {
				WsJobTasks elem = (WsJobTasks) it.next();
				if ( elem.getPartsList().size() > 0 ) {
					mySparesUsed.addAll(elem.getPartsList());				
				}
			}
		}
		sparesLoaded = true;
		return mySparesUsed;
	}
	
	public HashMap<Worker, WsEngineerTime> getMyEngineers() {
		// Lazy load. On a persistent job the map is filled once from the labour lists of its
		// job tasks.
		if ( !engineersLoaded && thisJob.isPersistent() ) {
			// The flag is set before the loop, so a failure while reading is not retried on the
			// next call.
			engineersLoaded = true;
			for(Iterator it = getMyJobTasks().iterator(); it.hasNext();) {
				WsJobTasks elem = (WsJobTasks) it.next();
				if ( elem.getLabourList().size() > 0 ) {
					for (Iterator i1 =elem.getLabourList().iterator(); i1.hasNext();) {
						WsEngineerTime anItem = (WsEngineerTime) i1.next();
						myEngineers.put(anItem.getMyWorker(), anItem);

					}
				}
			}
		}
		return myEngineers;
	}
	
	public Collection<WsEngineerTime> getLabourList(){
		return getMyEngineers().values();
	}
	
	/**
	 * Looks up the task with key 1 and caches it; if none exists, it creates and saves a task
	 * called "Default Task" and caches that instead.
	 */
	public WsTask getFirstTask() {
		if ( firstTask == null ) {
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
	 * Returns the first job task in the task map. If the map is empty, it makes a new job task for
	 * the default task and puts it in the map, so spares and labour always have somewhere to go at
	 * save time.
	 */
	public WsJobTasks getFirstJobTask() {
		if ( firstJobTask == null ) {
			if ( getMyJobTasks().size() > 0 ) {
				Iterator iter = getMyJobTasks().iterator();
				firstJobTask = (WsJobTasks) iter.next();
			}
			else {
				firstJobTask = new WsJobTasks();
				firstJobTask.setMyTask(getFirstTask());
				myTaskMap.put(getFirstTask(),firstJobTask);
			}
		}
		return firstJobTask;
	}
	
	/**
	 * A new model is built on each call, so rows are never duplicated across calls. Quantity uses
	 * setScale(2) with no rounding mode, which throws ArithmeticException if more than two
	 * decimals would be lost. Unit cost rounds half up, so 1.005 becomes 1.01.
	 */
	public DCSTableModel getSparesUsedTM(){
		
		buildSparesModel();
		Iterator it = mySparesUsed.iterator();
		while (it.hasNext()) {
			WsSparesUsed elem = (WsSparesUsed) it.next();
			Object[] anItem = new Object[4];
			anItem[0] = elem.getPlu();
			anItem[1] = elem.getProductType().getDescription();
			anItem[2] = elem.getQuantity().setScale(2);
			anItem[3] = elem.getUnitCost().setScale(2, BigDecimal.ROUND_HALF_UP);
			mySparesUsedTM.addDataRow(anItem, new Object[]{ elem });				
		}
		return mySparesUsedTM;		
	}

	private void buildSparesModel()
	{	
		String[] colHeads = { "Plu",
				"Description",
				"Qty",
				"Unit Cost" };
		
		// column classes	
		Class[] colClasses = { 	String.class,
							 	String.class,
							 	BigDecimal.class,
							 	BigDecimal.class};
		// column shadow columns - i.e. columns exists in table model but not visible
		String colShadow[] = new String[1];
		Class colShadowClasses[] = new Class[1];
	
		// The hidden "item" column holds the WsSparesUsed object itself, so a selected row can be
		// mapped back to its spare.
		colShadow[0] = "item";
		colShadowClasses[0] = WsSparesUsed.class;
		
		mySparesUsedTM = new DCSTableModel(colHeads,colClasses,colShadow,colShadowClasses);
	}
	
	/**
	 * Status 0 is always accepted. Any other value is accepted only if the validator allows the
	 * move from the current status, and on refusal the status is left unchanged and false is
	 * returned.
	 */
	public boolean setStatus(int status) {
		if ( status == 0 ) {
			getJob().setStatus((short)0);
			return true;
		}
		else {
			int from = getJob().getStatus();
			if ( statusValidator.valid(from, status) ) {
				getJob().setStatus((short)status);
				return true;
			}
			else {
				return false;
			}			
		}
	}
	
	public int getStatus() {
		return getJob().getStatus();
	}
	
	
	
	public void saveJob() {
		logger.info("Saving job...");
		
		// These three checks run before the transaction starts, so a job in an incomplete state is
		// refused without touching the database.
		if ( getJob().getStatus() == WsTaskStatus.ASSIGNED.getNsuk() && getJob().getEngineer() == 0 ) {
			throw new ApplicationException("The job status is 'Assigned'. You must assign it to a worker!");
		}
		
		if ( getJob().getStatus() == WsTaskStatus.IN_PROGRESS.getNsuk() && getJob().getStartDate() == null ) {
			throw new ApplicationException("The job status is 'In progress'. Please set the start date!");
		}
		
		if ( getJob().getStatus() == WsTaskStatus.COMPLETE.getNsuk() && getJob().getCompletedDate() == null ) {
			throw new ApplicationException("The job status is 'Complete'. Please set the completed date!");
		}
		
		
		// begin transaction
		String processName = "ProcessWsJob.saveJob";
		DBConnection.startTransaction(processName);
		boolean success = false;	
		try{
			try{		 
				// flush pending deletes
				if( thisJob.isPersistent() )
				{
					// Each queued object is marked deleted and saved, not removed, so the delete
					// goes through the object's own save path inside this transaction.
					for (Iterator it = myDeleteList.iterator(); it.hasNext();) {
						BusinessObject elem = (BusinessObject) it.next();
						if ( elem.isPersistent() ) {
							elem.setDeleted();
							elem.save();							
						}
					}
				}
				
				// if job is new get next job number  
		 		if( !thisJob.isPersistent() ) {	
		 			// A new job gets its number from its location's sequence just before its first
		 			// save.
		 			thisJob.setJobNumber(WsJobNumber.nextJobNumber(thisJob.getLocation()));
		 		}	  		
				
				// The job must be saved before its job tasks, because new job tasks take the job's
				// key from it.
				thisJob.save();
				
				// Every spare and labour record, old or new, is added to the first job task. What
				// add does with a record already attached is decided by WsJobTasks.
				for (Iterator iterator = getSparesList().iterator(); iterator.hasNext();) {
					WsSparesUsed spare = (WsSparesUsed) iterator.next();
					getFirstJobTask().add(spare);
				}
				
				
				for (Iterator iterator = getLabourList().iterator(); iterator.hasNext();) {
					WsEngineerTime time = (WsEngineerTime) iterator.next();
					getFirstJobTask().add(time);
				}
				
				// Sequences are renumbered from 1 in map order on every save. Three tasks get 1, 2
				// and 3, even if one was removed earlier.
				int sequence = 1;
						
				for ( Iterator it = getMyJobTasks().iterator(); it.hasNext();) {
					WsJobTasks thisJobTask  = (WsJobTasks) it.next();
					thisJobTask.setSequence(sequence);
					sequence++;
					if( !thisJobTask.isPersistent() )
						thisJobTask.setJob(thisJob.getNsuk());
					if ( thisJobTask != null )
						thisJobTask.save();
				}
			}
			catch ( JDataUserException e )
			{
				throw new WrappedException( e );
			}
		}
		catch ( Throwable e ){
			DBConnection.commitOrRollback(processName,success);
			throw e;
		}
		success = true;
		DBConnection.commitOrRollback(processName,success);
	}
	
	public void completeJob(){
		
		logger.info("Completing job...");
		
		// begin transaction
		String processName = "ProcessWsJob.completeJob";
		DBConnection.startTransaction(processName);
		boolean success = false;	
		try{
			try{		 	
				// If the item's stat is 3, it is set to 1 and saved in the same transaction as the
				// job.
				SingleItem item = thisJob.getSingleItem();
				if ( item.getStat() == 3 ) {
					item.setStat((short)1);
					item.save();
				}
				thisJob.setStatus((short) WsTaskStatus.COMPLETE.getNsuk());
				thisJob.save();
				
				
				
				for(Iterator it = getMyJobTasks().iterator(); it.hasNext();) {
					WsJobTasks thisJobTask  = (WsJobTasks) it.next();
					if( !thisJobTask.isPersistent() )
						thisJobTask.setJob(thisJob.getNsuk());
					if ( thisJobTask != null )
						thisJobTask.save();
				}
				
				// Only a chargeable value of "Y", in any case, counts as chargeable; any other
				// value, null included, is treated as not chargeable.
				boolean chargeable = "Y".equalsIgnoreCase(thisJob.getChargeable());
				

				/* if not chargeable, record stock usage for spares whose product type is stocked */
				if ( chargeable == false)
					{
							for (Iterator it2 = getSparesList().iterator(); it2.hasNext();) 
							{
								WsSparesUsed thisSparesUsed = (WsSparesUsed) it2.next();
								ProductType thisProductType = thisSparesUsed.getProductType();
								// Stock usage is recorded only for stocked product types, at the
								// job's location and completion date, and the reference is the job
								// number with a "Job:" prefix.
								if (thisProductType.isStock())				
									Stock.usedInWorkshop( thisProductType.getNsuk(),
											thisJob.getLocation(), 
											thisSparesUsed.getQuantity(), 
											thisJob.getCompletedDate(), 
											"Job:"+thisJob.getJobNumber());	
							}
							}
			}
			catch ( JDataUserException e )
			{
				throw new WrappedException( e );
			}
			
		}
		catch ( Throwable e ){
			DBConnection.commitOrRollback(processName,success);
			throw e;
		}
		success = true;
		DBConnection.commitOrRollback(processName,success);
	}
	
	/**
	 * Without a customer, the cached process is returned, which is null if none has been built.
	 * Otherwise it is built once with one sale line per spare held in memory, and the job is
	 * flagged as invoiced in memory only; saving the job is left to the caller.
	 */
	public ProcessInvoiceSimple getInvoiceProcess() {
		if ( thisCustomer == null ) {
			return thisInvoiceProcess;
		}
		if (thisInvoiceProcess == null ) {
			thisInvoiceProcess = new ProcessInvoiceSimple();
			thisInvoiceProcess.setCustomer(thisCustomer);
			for (Iterator it = mySparesUsed.iterator(); it.hasNext();) {
				WsSparesUsed elem = (WsSparesUsed) it.next();
				thisInvoiceProcess.addSaleLine(elem.getProductType(), elem.getQuantity());
			}
			thisJob.setInvoiced("Y");
		}
		return thisInvoiceProcess;
	}
	
	/**
	 * Any job task already held for this task is replaced by a new, empty one.
	 */
	public final void addTask( WsTask aWsTask ){
			
			if ( aWsTask instanceof WsTask ) {
				WsJobTasks aJobTask = new WsJobTasks();
				aJobTask.setMyTask(aWsTask);
				myTaskMap.put(aWsTask,aJobTask);
			}
			
		}
	
	
	
	public Collection getMyTasks(){
			return( getMyTaskMap().keySet());
		}
	
	public Collection<WsJobTasks> getMyJobTasks(){
		return(getMyTaskMap().values());
	}
	
	/**
	 * Built once. A persistent job loads its saved job tasks, while a new job gets a fresh job
	 * task for each task of its template, if it has one. The closing call to getFirstJobTask makes
	 * sure the map is never empty after this method returns.
	 */
	public LinkedMap getMyTaskMap(){
		if( myTaskMap == null ){
			myTaskMap = new LinkedMap();
			if ( thisJob.isPersistent() )
			{
				for( Iterator it = thisJob.getTaskList().iterator(); it.hasNext();) {
					WsJobTasks thisJobTask = (WsJobTasks) it.next();
					myTaskMap.put(thisJobTask.getMyTask(),thisJobTask);
				}
			}
			else{
				WsJobTemplate template = thisJob.getMyJobTemplate();
				if( template != null )
				{
					int nsuk = template.getNsuk();					
					List myTasks = WsTask.listTasksForTemplate(nsuk);
					
					int seq = 1;
					for( Iterator it = myTasks.iterator(); it.hasNext();) {						
						WsTask thisTask= (WsTask) it.next();
						
						addTask(thisTask);
					}					
				}
				firstJobTask = null;
			}
			getFirstJobTask();
		}
		return myTaskMap;		
	}
	
	/**
	 * Job tasks for tasks not in the list are queued for deletion, and the first-job-task cache is
	 * cleared if it was among them. The map is then emptied and refilled in the list's order.
	 * Existing job tasks are reused from the copy, and new tasks get new job tasks, so the list
	 * order becomes the map order and the save sequence.
	 */
	public void setMyTasks(Collection aList){
		getFirstJobTask();
		Collection deleted = new ArrayList( getMyTasks() );
		
		for(Iterator it = deleted.iterator(); it.hasNext();) {
			WsTask elem = (WsTask) it.next();
			if ( aList.contains(elem) ) {
				it.remove();
			}
		}
		
		
		
		for( Iterator it =deleted.iterator(); it.hasNext();) {
			WsTask elem = (WsTask) it.next();
			WsJobTasks anItem = (WsJobTasks) myTaskMap.get(elem);
			if ( anItem != null ) {
				delete(anItem);
				myTaskMap.remove(elem);
				if ( anItem == firstJobTask ) {
					firstJobTask = null;
				}
			}
		}
		
		Map map = new HashMap(myTaskMap);
		
		for(Iterator it = getMyTaskMap().keySet().iterator(); it.hasNext();) {
			WsTask key = (WsTask)it.next();
			WsJobTasks jobTask = (WsJobTasks)map.get(key);
			it.remove();			
		}		
		
		for(Iterator it = aList.iterator(); it.hasNext();) {
			WsTask key = (WsTask)it.next();
			addTask(key, (WsJobTasks)map.get(key));
		}
		
	}
	
	/**
	 * Reuses an existing job task when one is given, and otherwise creates a new one through
	 * addTask(WsTask).
	 */
	public void addTask(WsTask task, WsJobTasks jobTask)
	{
		if ( jobTask == null ) {
			addTask(task);
		}
		else {
			myTaskMap.put(task, jobTask);
		}
	}	
	
	public String getMyTemplateNoteText(){
		WsJobTemplate template = thisJob.getMyJobTemplate();
		if ( template != null ) {
			return template.getNoteText();
		}
		else {
			return "";
		}
	}
	
	public void setMyTemplateNoteText( String aNote ){
		thisJob.getMyJobTemplate().setNoteText(aNote);
	}
	
	private void initialiseServiceProcedure()
	{
		fireServiceProcedureChanged();
	}
	
	/////////////////////////////////////////////////////////////////////////////////////
	// Property Change methods
	////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Add a PropertyChangeListener for all property types <br>
	 * 
	 * When the event is fired there are 3 possible property names :<br>
	 * <dl>
	 *   <dt> service <dd> fired when the service procedure changes 
	 *   <dt> labour <dd> fired when the engineers change 
	 *   <dt> spares <dd> fired when spares are added 
	 * </dl>
	 * @param listener PropertyChangeListener 
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		support.addPropertyChangeListener(listener);
	}

	
	/**
	 * Notifies any PropertyChangeListeners
	 */
	public void fireServiceProcedureChanged()
	{
		// A null old value means the event is always delivered, since PropertyChangeSupport only
		// suppresses events whose old and new values are equal and non-null.
		support.firePropertyChange("service",null,this.getServiceProcedure());
	}
	
	public void fireEngineersChanged()
	{
		support.firePropertyChange("labour",null,getLabourList());
	}
	
	public void fireSparesChanged()
	{
		// Calling getSparesList here also triggers the lazy load of a persistent job's spares.
		support.firePropertyChange("spares",null,getSparesList());		
	}

	
	public ServiceProcedure getServiceProcedure()
	{
		return this;
	}
	
	
	
}
