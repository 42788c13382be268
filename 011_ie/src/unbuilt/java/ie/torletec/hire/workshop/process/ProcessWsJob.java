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
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.accounts.sales.ProcessModifyInvoice;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.ProductTypeSupplier;
import ie.galrirel.accounts.stock.Stock;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.StatusChangeValidator;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.dao.ProjectCostCategoryDAO;
import ie.torletec.dao.SinglesURL;
import ie.torletec.dao.WsEngineerTimeByDateDAO;
import ie.torletec.dao.WsJobProjectCostCategoryDAO;
import ie.torletec.dao.WsJobURLDAO;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.Chead;
import ie.torletec.hire.ProcessModifyContract;
import ie.torletec.hire.ProcessNewContract;
import ie.torletec.hire.ProcessNewQuotation;
import ie.torletec.hire.ProcessPlantMovement;
import ie.torletec.hire.Quotation;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.workshop.ServiceProcedure;
import ie.torletec.hire.workshop.data.WsEngineerTime;
import ie.torletec.hire.workshop.data.WsEquipmentType;
import ie.torletec.hire.workshop.data.WsFromStatToStat;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobChead;
import ie.torletec.hire.workshop.data.WsJobIhead;
import ie.torletec.hire.workshop.data.WsJobNumber;
import ie.torletec.hire.workshop.data.WsJobQuotation;
import ie.torletec.hire.workshop.data.WsJobTasks;
import ie.torletec.hire.workshop.data.WsJobTemplate;
import ie.torletec.hire.workshop.data.WsJobType;
import ie.torletec.hire.workshop.data.WsSparesUsed;
import ie.torletec.hire.workshop.data.WsTask;
import ie.torletec.hire.workshop.data.WsTaskStatus;
import ie.torletec.interfaces.InterfaceEngineerTime;
import ie.torletec.webaddressslink.WebAddressLink;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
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
 *
 * The ProcessWsJob object is the controller class for the Workshop module.
 * It decouples the Gui tables, lists, comboboxes and so on from the Data 
 * Object graph. Changes to Gui elements and Business logic of the system can
 * be kept in sync by the changes made to this class. 
 * 
 * EquipmentType and JobType are initialised here and the relevant WsTemplate
 * is selected.
 * 
 * A WsJob must be supplied or created before this can start to be used.
 * 
 * A DCSTableModels are created here to track and manage spares used on this 
 * instance of jobcard, whether they be from an existing persistent object or
 * the creation of a new one.
 * 
 * <p>Title: WorkshopJob</p>
 *
 */
public class ProcessWsJob implements ServiceProcedure
	{
		private static final Logger logger =
			Logger.getLogger("ie.torletec.hire.workshop.process.ProcessWsJob");
			
		private PropertyChangeSupport support = new PropertyChangeSupport(this);
		// represents the WsJob object which is being worked on
		private WsJob thisJob = null;
		// represents the WsJobTemplate which has been chosen for the job being worked on
		private WsJobTemplate template = null;
		// the business process depending on where the job is in it's lifecycle
		private BusinessProcess thisBusinessProcess = null;
		// shadow attribute used to populate GUI display and save as part of WsJob
		private Customer thisCustomer = null;
		// shadow attribute used to populate GUI display and save as part of WsJob
		private BusinessDocument thisDocument = null;
		// used to create and retrieve linked RH contracts
		private WsJobChead cheadLink = null;
		// used to create and retrieve linked RH Invoices
		private WsJobIhead iheadLink = null;
		// used to store the linked RH contract
		private Chead myChead = null;
		// used to store the linked RH invoice
		private Ihead myIhead = null;			
		// list of associated collection of WsSparesUsed objects
		private List mySparesUsed = new Vector<WsSparesUsed>();
		// list of associated collection of WsEngineerTime objects
		private List myLabourList = new Vector<WsEngineerTime>();
		// the list of objects to be deleted from the data store on save
		private List myDeleteList = new Vector<BusinessObject>();
		// list of associated collection of Workers
		private HashMap<Worker, WsEngineerTime> myEngineers 		= new HashMap<Worker, WsEngineerTime>();
		/**
		 * Engineers of a project job, each with hours totalled from time recorded by date.
		 */
		private HashMap<Worker, WsEngineerTimeByDateDAO> myEngineersByDate = new HashMap<Worker, WsEngineerTimeByDateDAO>();
		// list of associated collection of cost categories
		private HashMap<ProjectCostCategoryDAO, WsJobProjectCostCategoryDAO> myCostCategories 	= new HashMap<ProjectCostCategoryDAO, WsJobProjectCostCategoryDAO>();
		// link to the 'first' object of the list as defaulted
		private WsJobTasks firstJobTask = null;
		// link to the 'first' object of the list as defaulted
		private WsTask firstTask = null;
		// list of associated collection of WsTask objects
		private LinkedMap myTaskMap = null;
		// indicator as to whether the job has been edited and needs to be saved
		private boolean dirtyJob = false;
		// whether the job is new or to be persisted on the data store
		private boolean newJob = true;
		// whether the job is in a complete state or is still in a temporary state
		private boolean completing = false;
		// whether the job is in a save state or is still in a temporary state
		private boolean saving = true;		
		// POs to be created or modified for the job, keyed by supplier
		private HashMap myPOList = new HashMap();
		// DCSTableModel associated with the spares used list
		DCSTableModel mySparesUsedTM = null;
		
		/**
		 * Holds the allowed status moves checked by setStatus.
		 */
		private StatusChangeValidator statusValidator = new StatusChangeValidator(
				WsFromStatToStat.class);
		private boolean engineerTimeDyDateRecorded;

		
		public ProcessWsJob()
			{
				thisJob = new WsJob();			
				// Puts the new job's engineer, if it has one, into the engineer map.
				if(thisJob.getMyEngineer() != null) {
					List myList = new Vector();
					myList.add(thisJob.getMyEngineer());
					setMyEngineers(myList);
				}
				newJob = true;
			}
		
		public ProcessWsJob(Integer aJobNusk)
			{
				this.thisJob = WsJob.findbyPK(aJobNusk);
				newJob = false;
				
				try{
					// A job with no linked contract leaves cheadLink and myChead null.
					this.cheadLink = WsJobChead.findByJob(this.thisJob);
				} catch (JDataNotFoundException not){}

				if(this.cheadLink != null){

					try{
						this.myChead = 
							Chead.findbyLocationContract(
									this.cheadLink.getLocation(), 
									this.cheadLink.getContract());
					} catch (JDataNotFoundException not){}

				}
				// Decides whether getLabourList reads time by date for this job.
				checkIfEngineerTimeByDateRecorded();
			}
		
		private void checkIfEngineerTimeByDateRecorded() 
		{
			Collection timeByDate = WsEngineerTimeByDateDAO.listTimeByJob(thisJob);
			setEngineerTimeByDateRecorded(!timeByDate.isEmpty()); 
		}

		public ProcessWsJob(SingleItem mySingle)
			{
				thisJob = new WsJob();  
				thisJob.setSingleItem(mySingle);
				if(thisJob.getMyEngineer() != null) {
					addEngineer(thisJob.getMyEngineer());
				}
				newJob = true;
			}
		
		
		public void setSaving(boolean aFlag)
			{
				saving = aFlag;
			}
		
		public void setCompleting(boolean aFlag)
			{
				completing = aFlag;
			}
		
		public boolean isSaving()
			{
				return saving;
			}
		
		public boolean isCompleting()
			{
				return completing;
			}
		/**
		 * Answers with a complete WsJob object
		 * @return Ws_Job
		 */
		public WsJob getJob() 
			{
				return thisJob;
			}
		
		public Customer getCustomer()
			{
				return thisJob.getCustomer();
			}
		
		public void setCustomer(Customer aCust)
			{
				thisJob.setCustomer(aCust);
				thisCustomer = aCust;
			}

		public void setSingleItem(SingleItem anItem)
			{
				thisJob.setSingleItem(anItem);
				// Web links depend on the single item, so they are reset and listeners are told.
				// The service procedure is re-announced only once a job type is set.
				thisJob.resetWebAddressLinks();
				fireWebLinksChanged();
				
				if (getJobType() != null)
					{
						fireServiceProcedureChanged();
					}
			}
		
		public SingleItem getSingleItem()
			{
				return thisJob.getSingleItem();
			}
				
		/**
		 * Answers with the equipment type of the job.
		 * 
		 * @return A WsEquipmentType object reference
		 */
		public WsEquipmentType getEquipmentType()
			{
				 return thisJob.getMyEquipmentType();
			}
		// SET method
		public void setEquipmentType(WsEquipmentType aType)
			{
				 thisJob.setMyEquipmentType(aType);
			}
		
		/**
		 * Answers with the job type of the job.
		 * @return A WsJobType object reference
		 */
		public WsJobType getJobType()
			{
				return thisJob.getMyJobType();
			}
		/**
		 * Set the JobType to the one passed in. If the job has a single item 
		 * then get the template associated with its equipment type and this job type,
		 * otherwise the template for its product type and this job type, and
		 * assign it to this job instance.
		 * @param aType The JobType as selected from an inputter
		 */
		public void setJobType(WsJobType aType)
			{
				thisJob.setMyJobType(aType);
				
				// The template is found by equipment type when there is a single item, else by
				// product type. With neither, only the job type changes.
				if (getSingleItem() != null)
					{
						loadEquipmentTemplate();
						fireServiceProcedureChanged();
					}
				else if (getJob().getProductType() != null)
					{
						loadProductTypeTemplate();
						fireServiceProcedureChanged();
					}
			}
		
		/**
		 * Go through the template's associated task for templates
		 * and set those as the default for the job card.
		 */
		private void loadTasks()
			{
				try
					{
						// The template's tasks replace the job's current tasks. A null list or
						// missing tasks leave them unchanged.
						Collection<WsTask> tasks = template.getTasks();
						if (tasks != null)
							setMyTasks(tasks);
					}
				catch (JDataNotFoundException jd){}
			}
		
		/**
		 * Find the template for the equipment type and job type 
		 * that have been defaulted
		 */
		private void loadEquipmentTemplate()
			{
				try 
					{
						template = WsJobTemplate.findbyEquipJobType(getEquipmentType().getNsuk(), 
																		 getJob().getJobType());
						// Tasks are replaced before the template is stored on the job. If no
						// template matches, the job, its tasks and the template field stay as they
						// were.
						loadTasks();
						thisJob.setMyJobTemplate(template);
					}
				catch (JDataNotFoundException jd){}
			}

		/**
		 * Find the template for the product type and job type 
		 * that have been defaulted
		 */
		private void loadProductTypeTemplate()
			{
				try 
					{
						template = WsJobTemplate.findbyProductTypeJobType(getJob().getProductType().getNsuk(), 
				 							 getJob().getJobType());
						loadTasks();
						thisJob.setMyJobTemplate(template);
					}
				catch (JDataNotFoundException jd){}
			}

		
		/**
		* Refer to the persistent state of the underlying workshop job
		* @return boolean flag showing if the underlying job is persistent
		*/
		public boolean isPersistent()
			{
				return thisJob.isPersistent();
			}
		
		/**
		 * Add the given spare to the list of spares. 
		 * 
		 * @param anItem
		 */
		public void addSparesUsed(WsSparesUsed anItem)
			{
				mySparesUsed.add(anItem);
				fireSparesChanged();
			}

		public void addLabour(WsEngineerTime anItem)
			{
				getMyEngineers().put(anItem.getMyWorker(), anItem);
			}
		
		public Collection getMyEngineerList()
			{
				if (isProject() )
					{
						// if this collection is ever saved when the job becomes a project 
						// then the entries will be wrong!!! 
						return getMyEngineersByDate().keySet();
					}
				return getMyEngineers().keySet();
			}
		
		public void setMyEngineers(Collection aList)
			{
				// Firstly handle deleted engineers i.e. those selected for removal from lstEngineers
		    	Collection deletedEngineers = new ArrayList(getMyEngineerList()); 
		    	// After this loop, deletedEngineers holds the current engineers missing from
		    	// aList.
		    	for (Iterator iterator = deletedEngineers.iterator(); iterator.hasNext();) 
					{
						if (aList.contains(iterator.next())) 
							{
								iterator.remove();
							}
					}
		    	
		    	for (Iterator it = deletedEngineers.iterator(); it.hasNext();) 
					{
						Worker elem = (Worker) it.next();  
						WsEngineerTime anItem = (WsEngineerTime) myEngineers.get(elem);
		
						// Workers without a WsEngineerTime entry are skipped. The rest are queued
						// for deletion and dropped from the map.
						if (anItem != null)
							{
								delete(anItem);
								myEngineers.remove(elem);
							}
					}
		    	
		    	// Secondly handle new engineers i.e. those selected for add to lstEngineers
		    	fireEngineersChanged();
		    	// Each new worker fires again through addEngineer, which also makes that worker
		    	// the job's engineer. So the last new worker in aList becomes the job's engineer.
		    	for (Iterator it = aList.iterator(); it.hasNext();)
					{
						Worker elem = (Worker) it.next();  
						WsEngineerTime anItem = (WsEngineerTime) myEngineers.get(elem);
		
						if (!myEngineers.containsKey(elem))
							{
								addEngineer(elem);
							}
					}
			}

// Maintain the wsEngineerTimeByDateEntries.
	public void setMyProjectEngineers(List aList)
	{
		// Firstly handle deleted engineers i.e. those selected for removal from lstEngineers
    	Collection deletedEngineers = new ArrayList(getMyEngineerList()); 
    	for (Iterator iterator = deletedEngineers.iterator(); iterator.hasNext();) 
			{
				if (aList.contains(iterator.next())) 
					{
						iterator.remove();
					}
			}
    	
    	for (Iterator it = deletedEngineers.iterator(); it.hasNext();) 
			{
				Worker elem = (Worker) it.next();  
				// A worker with hours recorded on this job stays on it without notice.
				handleRemoveWorkerFromProjectJob(elem);					
			}
    	
    	// Secondly handle new engineers i.e. those selected for add to lstEngineers
    	for (Iterator it = aList.iterator(); it.hasNext();)
			{
				Worker elem = (Worker) it.next(); 
				
				// New project engineers are saved at once, with zero hours dated today, before the
				// job itself is saved.
				if (!getMyEngineersByDate().containsKey(elem))
					{
						addProjectEngineer(elem);
					}
			}
    	
    	fireEngineersChanged();
	}
		
	private void handleRemoveWorkerFromProjectJob(Worker worker) {
		System.out.println("Remove worker " + worker.getName());
		/* To remove an engineer from the job on a project, we can only do so if 
		* no hours are recorded.
		*/  
		if (WsEngineerTimeByDateDAO.noHoursWorkedOnJob(thisJob, worker)) {
			// no hours worked so delete by engineer and job. 
			WsEngineerTimeByDateDAO.deleteByEngineerAndJob(thisJob, worker);
			getMyEngineersByDate().remove(worker); //remove from the hashmap
		}
	}

	public void addProjectEngineer(Worker aWorker)
	{
		WsEngineerTimeByDateDAO wsEngineerTimeByDateDao =
				createWsEngineerTimeByDateDAO(aWorker, thisJob);
		myEngineersByDate.put(aWorker, wsEngineerTimeByDateDao);
	}
	
	/**
	 * Saves the row immediately under aJob.getNsuk(). A save failure surfaces as a
	 * RuntimeException.
	 */
	public static WsEngineerTimeByDateDAO createWsEngineerTimeByDateDAO(Worker aWorker, WsJob aJob)
	{
		WsEngineerTimeByDateDAO dao = new WsEngineerTimeByDateDAO();
		dao.setMyWorker(aWorker);

		dao.setDate(new Date());	// defaulted to today
		dao.setJob(aJob.getNsuk());
		dao.setCostPerHour(BigDecimal.ZERO);
		dao.setHoursWorked(BigDecimal.ZERO);
		dao.setInvoicePerHour(BigDecimal.ZERO);
		try
		{
			dao.save();
		} catch (JDataUserException ex)
		{
			throw new RuntimeException("Failed to save Project Engineer");
		}

		return dao;
	}
		
		// ensures that the associated engineer exists
		public void addEngineer(Worker aWorker)
			{
				if(aWorker == null) {
					return;
				}
				// Each added worker also becomes the job's engineer, replacing the previous one.
				getJob().setMyEngineer(aWorker);
				
				if(!isWorkerInMyEngineers(aWorker)){
					
					WsEngineerTime aTime = new WsEngineerTime();
					aTime.setMyWorker(aWorker);
		
					getMyEngineers().put(aWorker, aTime);	
				}
				fireEngineersChanged();
			}
		
		/**
		 * Matches workers by comparing getNsuk() values rather than by map key lookup.
		 */
		private boolean isWorkerInMyEngineers(Worker worker) {
			for(Worker each: getMyEngineers().keySet()) {
				if(each.getNsuk() == worker.getNsuk())
					return true;
			}
			return false;
		}

		
		// removes the engineer if no hours have been worked
		public void removeEngineer(Worker aWorker)
			{
				if(aWorker == null) {
					return;
				}
				
				System.out.println("Removing worker " + aWorker.getName());
				
				// Never null: a worker not in the map gets a new, unsaved WsEngineerTime.
				WsEngineerTime aTime = getWsEngineerTimeFromMyEngineers(aWorker);
				/*
				 * To remove an engineer from ordinary job, we must have an entry in the engineers list, 
				 * and we can only remove their entry if the hours is zero. 
				 */ 
				if(aTime.getEngineer() != 0 && aTime.getHoursWorked().compareTo(BigDecimal.ZERO) == 0) {
					getMyEngineers().remove(aWorker);
					// Marked deleted on the object itself rather than queued in myDeleteList.
					aTime.setDeleted();
				}
				
				fireEngineersChanged();
			}
		
		private WsEngineerTime getWsEngineerTimeFromMyEngineers(Worker worker) {
			for(Worker each: getMyEngineers().keySet()) {
				if(each.getNsuk() == worker.getNsuk())
					return getMyEngineers().get(each);
			}
			return new WsEngineerTime();
		}

		/**
		 * Add a BusinessObject to a delete list that will be
		 * iterated on application of a save of the underlying
		 * WsBusinessProcess.
		 * @param anItem The object to be deleted from the database on save
		 */
		public void delete(BusinessObject anItem)
			{
				myDeleteList.add(anItem);
			}
		
		/**
		 * Answers true when the job is assigned or in progress, i.e. the user
		 * should be prompted to complete it.
		 */
		public boolean promptForComplete()
			{
				if (thisJob.getStatus() == WsTaskStatus.ASSIGNED.getNsuk() ||
						thisJob.getStatus() == WsTaskStatus.IN_PROGRESS.getNsuk())
					{
						return true;
					}
					
				return false;			
			}
						
		/**
		 * Answers with the list of spares used. If the list
		 * is empty and the job is persistent then it is built
		 * from the parts lists of the WsJobTasks.
		 */
		public Collection getSparesList()
			{							
				// if this list is empty then we must recreate it from the WsTaskParts
				// if the job is persistent -- otherwise we just created it
				if (mySparesUsed.size() == 0)
					{ 
						// An empty list on a persistent job is refilled from the task parts lists
						// on every call, including after every spare has been removed.
						if (thisJob.isPersistent())
							{
								Iterator it = getMyJobTasks().iterator();
								
								while (it.hasNext())
									{
										WsJobTasks elem = (WsJobTasks) it.next();

										if (elem != null)
											{
												List parts = elem.getPartsList();
												if (parts != null && parts.size() > 0)
													{
														mySparesUsed.addAll(elem.getPartsList());
													}			
											}
			
									}
							}
							
					}
				return mySparesUsed;
			}

		/**
		 * Simply answer with the list of quotations associated with this job card.
		 * @return Returns the quotations.
		 */
		public Collection getQuotations()
			{
				return getJob().listQuotations();
			}

		public Collection getInvoices()
			{
				return getJob().listInvoices();
			}
		
		/**
		 * Answer with a List of the purchase orders created per job.
		 * This List is to be used by the purchase order elements of the
		 * GUI
		*/ 
		public Collection getPurchaseOrders()
			{
				return getJob().listPurchaseOrders();
			}	
		
		/**
		 * Answer with a List of the nominal transactions of the job.
		*/ 
		public Collection getNominalTransactions()
			{
				return getJob().listNominalTransactions();
			}
		
		public HashMap<Worker, WsEngineerTime> getMyEngineers() 
			{
				// An empty map on a persistent job is refilled from the task labour lists on every
				// call. A worker on several tasks keeps the entry from the last task read.
				if (myEngineers.size() == 0)
					{
						if (thisJob.isPersistent())
							{
								Iterator it = getMyJobTasks().iterator();
								while (it.hasNext())
									{
										WsJobTasks elem = (WsJobTasks) it.next();
										handleTaskElement(elem);
									}
							}
					}
				return myEngineers;
			}


		private void handleTaskElement(WsJobTasks elem) {
			if (elem.getLabourList().size() > 0)
				{
					Iterator i1 = elem.getLabourList().iterator();

					while (i1.hasNext())
						{
							WsEngineerTime anItem = (WsEngineerTime) i1.next();

							myEngineers.put(anItem.getMyWorker(), anItem);	
						}
				}
		}
		
		public HashMap<Worker, WsEngineerTimeByDateDAO> getMyEngineersByDate() 
		{
			// An empty map on a persistent job is rebuilt from the time recorded by date on every
			// call.
			if (myEngineersByDate.size() == 0)
			{
				if (thisJob.isPersistent())
				{
					// Get Engineers from Ws_Engineer_Time_By_Date table. 
					generateCumulativeEngineerTimeByDate();
				}
			}
			return myEngineersByDate;
		}
		
		/** Go through the list of engineer time by date and add up the hours for each engineer. 
		 */
		@SuppressWarnings("unchecked")
		public void generateCumulativeEngineerTimeByDate() {
			List<WsEngineerTimeByDateDAO> wsEngineerTimeByDates = getJob().getEngineerTimeByDateList();
			HashMap cumulateWsEngineers = generateCumulativeEngineers(wsEngineerTimeByDates);
			for(Iterator iterator = cumulateWsEngineers.values().iterator(); iterator.hasNext();) {
				WsEngineerTimeByDateDAO dao = (WsEngineerTimeByDateDAO) iterator.next();
				processEngineer(dao, wsEngineerTimeByDates);
			}
		}

		/**
		 * Overwrites the representative row's hoursWorked in memory with the engineer's total. For
		 * example, rows of 2.0 and 3.5 hours for one engineer leave that engineer's first row
		 * showing 5.5.
		 */
		private void processEngineer(WsEngineerTimeByDateDAO dao, List<WsEngineerTimeByDateDAO> wsEngineerTimeByDates) {
			BigDecimal cumulativeHours = getCumulativeHours(dao, wsEngineerTimeByDates);
			dao.setHoursWorked(cumulativeHours);
			myEngineersByDate.put(dao.getMyWorker(), dao);
		}

		/**
		 * Keeps the first row found for each engineer as that engineer's representative. Later
		 * rows for the same engineer are skipped here and only counted by getCumulativeHours.
		 */
		@SuppressWarnings("unchecked")
		private HashMap generateCumulativeEngineers(List<WsEngineerTimeByDateDAO> wsEngineerTimeByDates) {
			HashMap cumulateWsEngineers;
			cumulateWsEngineers = new HashMap();
			for(WsEngineerTimeByDateDAO dao: wsEngineerTimeByDates) {
				if(cumulateWsEngineers.containsKey(dao.getEngineer())) {
					continue;
				}
				cumulateWsEngineers.put(dao.getEngineer(), dao);
			}
			return cumulateWsEngineers;
		}

		private BigDecimal getCumulativeHours(WsEngineerTimeByDateDAO dao,
									List<WsEngineerTimeByDateDAO> wsEngineerTimeByDates) {
			BigDecimal cumulativeHours = BigDecimal.ZERO;
			for(WsEngineerTimeByDateDAO times: wsEngineerTimeByDates) {
				// Sums every row with the same engineer id, including the representative row
				// itself.
				if(times.getEngineer() == dao.getEngineer())
					cumulativeHours = cumulativeHours.add(times.getHoursWorked());
			}
			return cumulativeHours;
		}
		
		/**
		 * Return the list of labour associated with this 
		 * job tasks objects only if this object isn't a project
		 * 
		 * otherwise return the list of labour by working date. 
		 * need to differentiate between project and !project.
		 * @return
		 */
		public Collection getLabourList()
			{
				// Time recorded by date takes precedence even for a job that is not a project. The
				// two branches return different element types: WsEngineerTimeByDateDAO or
				// WsEngineerTime.
				if (isProject() || isEngineerTimeByDateRecorded())
					{
						return getMyEngineersByDate().values();
					}
				
				return getMyEngineers().values();
			}
				
		/**
		 * Answers with the default task (primary key 1), creating and saving
		 * a "Default Task" if it does not exist.
		 * 
		 * @return
		 */
		public WsTask getFirstTask()
			{
				// Looks up the task with key 1. If it is missing, a new "Default Task" is saved at
				// once, outside any job transaction, and cached for this instance.
				if (firstTask == null)
					{		
						try
							{
								firstTask = WsTask.findbyPK(new Integer(1));
							}
						catch (JDataNotFoundException e)
							{
								firstTask = new WsTask();
								firstTask.setDescription("Default Task");
								
								try{
									firstTask.save();
								} catch (JDataUserException e1) {
									throw new WrappedException(e1);
								}
								
							}
					}
				return firstTask;
			}
		/**
		 * Each job task must have a task attached..... when we load an existing job then 
		 * we take the first task as that which is in place. If there aren't any associate WsJobTasks
		 * then one is created based on the default task.
		 * 
		 * @return
		 */
		public WsJobTasks getFirstJobTask()
			{
				if (firstJobTask == null)
					{
						if (getMyJobTasks().size() > 0)
							{
								Iterator iter = getMyJobTasks().iterator();
								firstJobTask = (WsJobTasks) iter.next();
							}
						else
							{
								// With no tasks at all, a job task for the default task is created
								// and put into the map, so the map is not left empty once this has
								// run.
								firstJobTask = new WsJobTasks();
								firstJobTask.setMyTask(getFirstTask());
								myTaskMap.put(getFirstTask(), firstJobTask);
							}
					}
				return firstJobTask;
			}
		
		
		/**
		* Get a DCSTableModel with appropriate headers and shadowed objects for
		* display in the spares table
		* @return DCSTableModel spares table model
		*/
		public DCSTableModel getSparesUsedTM()
			{
				// A new model is built on every call, so rows are not added twice.
				buildSparesModel();
		    	Iterator it = mySparesUsed.iterator();
		    	
		    	while (it.hasNext())
		    		{
		    			Object elem =  it.next(); 
		    			WsSparesUsed anItem = (WsSparesUsed) elem;
		    			
		    			Object[] data = new Object[4];
		    			data[0] = anItem.getPlu();
						data[1] = anItem.getProductType().getDescription();
						// Quantity must have at most two decimal places, because setScale(2)
						// without a rounding mode throws ArithmeticException otherwise. Unit cost
						// is rounded half up, e.g. 12.345 becomes 12.35.
						data[2] = anItem.getQuantity().setScale(2);
						data[3] = anItem.getUnitCost().setScale(2, BigDecimal.ROUND_HALF_UP);					
		    			
		    			// The WsSparesUsed itself is kept as the row's shadow object, so the row
		    			// can be traced back to it.
		    			mySparesUsedTM.addDataRow(data, new Object[]{anItem});
		    		}
		    	
		    	return mySparesUsedTM;
			}
		
		/**
		* The spares table model is to consist of... 
		* <li> PLU
		* <li> Description
		* <li> Qty
		* <li> Unit Cost
		*
		*/
		private void buildSparesModel()
			{
				String[] colHeaders = 
					{"Plu", 
	    			"Description", 
	    			"Qty", 
					"Unit Cost" 
				};
		
				Class[] colClasses = 
					{
					String.class, 
					String.class, 
					BigDecimal.class, 
					BigDecimal.class
				};
				String[] colShadow = {"item"};		// Shadow Column name
				Class[] colShadowClasses = {WsSparesUsed.class};
				
				mySparesUsedTM = new DCSTableModel(colHeaders, colClasses, colShadow, colShadowClasses);		
			}
		
		
		/**
		 * This method may be called from the GUI when the status required for the job is to be updated.
		 * The method returns true if the status was permitted and updated or false if the change of status
		 * was not permitted.
		 * @param status
		 * @return
		 */
		public boolean setStatus(int status){
			//if we are setting status to null always allow this.
			if(status == 0){
				getJob().setStatus((short)0);
				return true;
			} else {
				// Any status other than 0 must be an allowed WsFromStatToStat move from the
				// current one. Otherwise nothing changes and false is returned.
				int from = getJob().getStatus();
				
				//check with the validator if a move from one status to another is permitted 
				if(statusValidator.valid(from, status)){
					getJob().setStatus( (short)status);
					return true;
				} 
			}
			return false;
		}

		public int getStatus(){
			return getJob().getStatus();
		}
		
		/**
		* Save the underlying Ws_Job to the Db.
		* <li> First save any SparesUsed
		* <li> Then the PoDetails generated from any undetermined spares constructed
		*  from above. 
		*
		*/
		@SuppressWarnings("unchecked")
		public void saveJob() 
			{ 
				logger.info("Saving job...");
				
				// The status rules are checked before the transaction starts, so a failure here
				// writes nothing.
				if(getJob().getStatus() == WsTaskStatus.ASSIGNED.getNsuk() && getJob().getEngineer() == 0) {
					throw new ApplicationException("The job status is 'Assigned'. You must assign it to a worker!");
				}
				
				if(getJob().getStatus() == WsTaskStatus.IN_PROGRESS.getNsuk() && getJob().getStartDate() == null) {
					throw new ApplicationException("The job status is 'In progress'. Please set the start date!");
				}
				
				if(getJob().getStatus() == WsTaskStatus.COMPLETE.getNsuk() && getJob().getCompletedDate() == null) {
					throw new ApplicationException("The job status is 'Complete'. Please set the completed date!");
				}
				
				final String processName = "ProcessWsJob.saveJob";
				//start a transaction
				DBConnection.startTransaction(processName);
				
				// Must be read before saveAll makes the job persistent. It limits PO generation to
				// the first save.
				boolean create = thisJob.isPersistent() ? false : true;// this is a new job if it isn't yet persistent
				boolean success = false;	
				
				try
					{
						
						//remove any previously saved objects that have been deleted from the GUI
						if (thisJob.isPersistent())
							{		
								//iterate over the delete list				
								Iterator it = myDeleteList.iterator();
								
								// Queued deletions are written only for a persistent job, and only
								// for queued objects that are themselves persistent.
								while (it.hasNext())
									{
										BusinessObject elem = (BusinessObject) it.next(); 
										
										//if it is persistent then set it as deleted and save
										if (elem.isPersistent())
											{	
												elem.setDeleted();
												elem.save();
											}
									}
							}
		
						// generate job number
						if (!thisJob.isPersistent())
							{		
								//if this is a new job we need to create a job no for it
								thisJob.setJobNumber(WsJobNumber.nextJobNumber(thisJob.getLocation()));
								
								// Runs only on the first save, after the job number has been
								// allocated for the location. The single item's new status depends
								// only on whether its current status is 2. The change is made
								// before the job itself is saved.
								if(SystemConfiguration.autoUpdateSingleItemStatusInJob()){
									 
									 if(thisJob.getSingleItem() != null){
										 SingleItem item = thisJob.getSingleItem(); 
										 if (item.getStat() == 2){
											new ProcessPlantMovement();
											ProcessPlantMovement.processStatusChange(item, (short) 5, true);
										 } else {
											 new ProcessPlantMovement();
											ProcessPlantMovement.processStatusChange(item, (short) 3, true);
										 }
										 
									 }
								
								}
								
							}
						// Saved before the tasks and cost categories, because they take
						// thisJob.getNsuk() as their job key.
						thisJob.saveAll();

						// add spares to 1st Labour/Tasks object any edits to labour will be handled by mod the GUI
						Iterator<WsSparesUsed> iterator = getSparesList().iterator();
						// Every spare is attached to the first job task on each save.
						// getFirstJobTask creates a default task entry if the job has none.
						while(iterator.hasNext())
							{
								WsSparesUsed spare = iterator.next();
								getFirstJobTask().add(spare);
							}
		
						// Project labour is held in WsEngineerTimeByDateDAO rows that are saved as
						// engineers are added, so it is not attached to a task.
						if (!isProject())
							{
								// add labour to 1st Labour/Tasks object any edits to labour will be handled by mod the GUI
								Iterator<WsEngineerTime> iterator1 = getMyEngineers().values().iterator();
								while(iterator1.hasNext())
									{
										WsEngineerTime time = iterator1.next();
										getFirstJobTask().add(time);
									}
							}
						
						Iterator<WsJobProjectCostCategoryDAO> iterator1 = getCostCategories().iterator();
						while(iterator1.hasNext())
							{
								WsJobProjectCostCategoryDAO costCategory = iterator1.next();
								// setCostCategories may have run before the job was first saved,
								// so the job key is set again here.
								costCategory.setJobId(thisJob.getNsuk());
								costCategory.save();
							}
						
						// Sequences restart at 1 on each save and skip null entries, so they
						// follow the current order of the task map.
						int sequence = 1;  //set the sequence of job tasks so they appear in the list properly
							
						Iterator<WsJobTasks> it = getMyJobTasks().iterator();
						while (it.hasNext())
							{
								WsJobTasks thisJobTask = it.next();
		
								// if this element is null -- even tho it might refer to a task
								// then we don't proceed any further!!! there is no additional or amended 
								// information to be physically saved in the tables!
								if (thisJobTask == null)
									{
										continue;
									}
								
								// always try and set the sequence 
								thisJobTask.setSequence(sequence++);
								
								// new WsJobTasks objects must be linked to the job
								if (! thisJobTask.isPersistent())
									{
										thisJobTask.setJob(thisJob.getNsuk());
									}
								if (thisJobTask != null)
									{
										thisJobTask.save();
									}
							}
		
						// POs are made only when back-to-back ordering is on and PO numbers are
						// not entered by hand. Every PO held in myPOList is saved with the job
						// number as its manual reference, e.g. "Job: 1042".
						if (SystemConfiguration.isBackToBackPO() && 
								! SystemConfiguration.usingManualPONumbers()){
						
							// generate POs for a new job
							if (create)
								{
									generatePOs();
								}
		
							for (Iterator it1 = myPOList.values().iterator(); it1.hasNext();)
								{
									PurchaseOrder po = (PurchaseOrder) it1.next();
									po.getHead().setManualRef("Job: " + thisJob.getJobNumber());
		
									po.save();
								}
						}
						
						success = true;
					} 
				catch (JDataUserException e)
					{
						throw new WrappedException(e);
					}
				finally
					{
						// Rolls back unless every step above finished. Any exception, wrapped or
						// not, leaves success false.
						DBConnection.commitOrRollback(processName, success);
					}
			}//end of method
		
		public void completeBusinessProcess() {
			if(thisBusinessProcess != null)
				thisBusinessProcess.completeProcess();
		}
		
		/**
		 *  Save the link tables between the job and the linked contract or invoice to the Db.
		 */
		public void saveLinkTables() 
			{ 
				final String processName = "ProcessWsJob.saveBusinessProcess";
				//start a transaction
				DBConnection.startTransaction(processName);
				boolean success = false;
				
				// A link is written only when both the document and its link object were set by
				// getProcessContract or getInvoiceProcess. The document's keys are copied at call
				// time, so this belongs after the document has been saved.
				try
					{
						// indicates a contract has been created or modified
						if (myChead != null && cheadLink != null)
							{
								cheadLink.setWsJob(thisJob.getNsuk());
								cheadLink.setLocation(myChead.getLocation());
								cheadLink.setContract(myChead.getContract());
								cheadLink.save();
							}
						// indicates an invoice has been created
						if (myIhead != null && iheadLink != null)
							{
								iheadLink.setJobId(thisJob.getNsuk());
								iheadLink.setIheadId(myIhead.getNsuk());
								iheadLink.save();
							}
						success = true;
					}
				catch (JDataUserException e)
					{
						throw new WrappedException(e);
					}
				finally
					{
						DBConnection.commitOrRollback(processName, success);
					}
			}
		
		
		// UNUSED METHOD
		@SuppressWarnings("unchecked")
		private void modifyPOs() 
			{
				List aList = PoHead.listbyJobNumber(thisJob);
				Iterator it = aList.iterator();
				
				// populate Map with full purchase order, values are valid
				while (it.hasNext())
					{
						PoHead aPoHead = (PoHead) it.next();
						PurchaseOrder aPO = new PurchaseOrder(aPoHead, false);
						myPOList.put(aPoHead.getSupplier(), aPO);
					}
		
				it = getSparesList().iterator();
				while(it.hasNext())
					{
						WsSparesUsed elem = (WsSparesUsed) it.next(); 
						
						Supplier mySupplier = null;
						ProductType pt = elem.getProductType();						
						PoDetail aPOD = elem.getPoDetail();
						
						if (aPOD == null)
							{
								// this product is not supposed to be associated with
								// a PO we will need to build one and check the PO 
								// we haven't already got!
								
								if (pt.isSpecialOrder())
									{
										List lstPTSupp = pt.listPTSuppliers();
										List lstSuppliers = new Vector();
										
										Iterator it2 = lstPTSupp.iterator();
										
										while (it2.hasNext())
											{
												ProductTypeSupplier pts = (ProductTypeSupplier) it2.next();
												lstSuppliers.add(Supplier.findbyPK(pts.getSupplier()));
											}
										
										if (lstSuppliers.size() > 1)
											{
												DlgSelectSupplier dlg = new DlgSelectSupplier(lstSuppliers, pt);
												dlg.showMe();
												
												if (dlg.getReturnStatus() == 0)
													{
														continue;
													}
												mySupplier = dlg.getSelectedSupplier();
											}
										else if (lstSuppliers.size() == 1)
											{
												mySupplier = (Supplier) lstSuppliers.get(0);
											}
										else
											{
												continue;	
											}
										
										handlePOList(myPOList, mySupplier, elem);
									}
							}
						else
							{
								// we must check that the PoDetail 
								// refers to the same product that we are trying to 
								// associate the PO with!
								if (aPOD.getProductType() != pt.getNsuk())
									{
										aPOD.setMyProductType(pt);
									}
								if (aPOD.getQtyOrdered().compareTo(elem.getQuantity()) != 0)
									{
										aPOD.setQtyOrdered(elem.getQuantity());
									}
			
							}
					}
			}
		
		/**
		 * Each call adds to the job's current cost rather than starting from zero. For example,
		 * from 0.00, two spares at 10.00 and 3 hours at 25.00 give 95.00. Labour comes only from
		 * the task labour lists, not from time recorded by date.
		 */
		public void calculateCost(){
	        BigDecimal cost;
	        BigDecimal qty;
	        Iterator it = getSparesList().iterator();
			Iterator it2;
	        
	        while (it.hasNext()) 
	   			{
	   				WsSparesUsed thisSparesUsed = (WsSparesUsed) it.next();
	   				cost = thisSparesUsed.getUnitCost();
	   				qty = thisSparesUsed.getQuantity();
	   			
	    			thisJob.setCost(thisJob.getCost().add(cost.multiply(qty)));
	   			}
	        
	        it = getMyJobTasks().iterator();
			
			while (it.hasNext()) 
				{
					WsJobTasks thisJobTask = (WsJobTasks) it.next();
					List<WsEngineerTime> list = thisJobTask.getLabourList();
					it2 = list.iterator();
					while(it2.hasNext()){
						WsEngineerTime engineer = (WsEngineerTime) it2.next();
						cost = engineer.getCostPerHour();
		   				qty = engineer.getHoursWorked();
	
						thisJob.setCost(thisJob.getCost().add(cost.multiply(qty)));
					}
				}			
		     }
		
		
		
		/**
		 * Mark the job as having been completed and update the status
		 * of its single item.
		 * 
		 * For a non-chargeable job the location qty in stock is then
		 * decremented for each stock spare used in the job.
		 */
		public void completeJob()
			{
				completeJob(true);
			}
		
		
		/**
		 * Mark the job as having been completed and update the status
		 * of its single item.
		 * 
		 * For a non-chargeable job the location qty in stock is then
		 * decremented for each stock spare used in the job.
		 */
		public void completeJob(boolean createBusProc)
			{	
				logger.info("Completing job...");
				final String processName = "ProcessWsJob.completeJob";
				//start a transaction
				DBConnection.startTransaction(processName);
				boolean success = false;
				// Only "Y", in any case, counts as chargeable. Null or any other value is
				// non-chargeable and takes spares out of stock below.
				boolean chargeable = "Y".equalsIgnoreCase(thisJob.getChargeable());
				
				// The cost is changed in memory here and stored by thisJob.save() below.
				calculateCost();
				
				try
					{
						// Single item status changes depend on its current status (11, or 5 when
						// auto-update is on). Items in other statuses are left as they are.
						if (thisJob.getSingleItem() != null){
							SingleItem item = thisJob.getSingleItem();
							if (item.getStat() == 11){
								new ProcessPlantMovement();
								ProcessPlantMovement.processStatusChange(item, (short) 1, true);
							} else if(SystemConfiguration.autoUpdateSingleItemStatusInJob() && item.getStat() == 5 ){
								new ProcessPlantMovement();
		         		    	ProcessPlantMovement.processStatusChange(item, (short) 2, true);
							}
						}
						
						// indicate complete status
		
						thisJob.setStatus((short) WsTaskStatus.COMPLETE.getNsuk());
						// Complete is set directly, without going through the status validator.
						thisJob.save();
		
						Iterator it = getMyJobTasks().iterator();
						
						while (it.hasNext())
							{
								WsJobTasks thisJobTask = (WsJobTasks) it.next();
								
								// new WsJobTasks objects must be linked to the job
								if (! thisJobTask.isPersistent())
									{
										// New job tasks take the job key before being saved.
										thisJobTask.setJob(thisJob.getNsuk());
									}
								if (thisJobTask != null)
									{
										thisJobTask.save();
									}
							}
		
		
						// take spares from stock
						// NB this only happens on a completed job
						if(!chargeable) // if not chargeable
							{
								// Stock is drawn down only for non-chargeable jobs and only for
								// spares whose product type is stock. The completed date and a
								// reference such as "Job:1042" are used.
								Iterator it2 = getSparesList().iterator();
								while (it2.hasNext()) 
									{
										WsSparesUsed thisSparesUsed = (WsSparesUsed) it2.next();
										ProductType thisProductType = thisSparesUsed.getProductType();
										
										// use spare if product is configured so as Stock is modified 
										if (thisProductType.isStock())
											{
												Stock.usedInWorkshop(thisProductType.getNsuk(),
												thisJob.getLocation(),
												thisSparesUsed.getQuantity(),
												thisJob.getCompletedDate(),
												"Job:" + thisJob.getJobNumber());
											}
									}
							}
						success = true;
					}
				catch (JDataUserException e)
					{
						throw new WrappedException(e);
					}
				finally
					{
						DBConnection.commitOrRollback(processName, success);
					}
			}
		
		
		/**
		 * Every job once complete must result in a BusinessProcess. 
		 * Depending on the system configuration this is either a new
		 * contract or an invoice process.
		 * 
		 * Unless the invoice is to be edited after completing the job, 
		 * the process is completed here and the job marked as invoiced.
		 */
		public BusinessProcess getBusinessProcess()
			{
				// thisCustomer is set only by setCustomer, so a job opened by key returns null
				// here until setCustomer is called.
				if (thisCustomer == null)
					{
						return null;
					}
		
				// Configuration value 1 gives a new contract; any other value gives an invoice
				// process.
				int type = SystemConfiguration.getCompleteServiceBusinessProcess();
				
				switch(type)
					{
						case 1:			// RH contract
								thisBusinessProcess = new ProcessNewContract();
								break;
						default:
								thisBusinessProcess = getInvoiceProcess();
								break;
					}			
		
				thisBusinessProcess.setDate(getJob().getCompletedDate());
				thisBusinessProcess.setCustomer(thisCustomer);
				/*
				 * When the workshop uses standard price, discounts and price lists 
				 * are cleared from the process.
				 */
				if(SystemConfiguration.isWorkshopUsingStandardPrice()){
					thisBusinessProcess.clearDiscount();
					thisBusinessProcess.clearPriceList();
				} 
				
				thisBusinessProcess.setDate(getJob().getCompletedDate());			// put the date on the RH side this is technically the date the job was done
				thisBusinessProcess.getDocument().setManualDocket(getJob().getManualRef());
				thisBusinessProcess.getDocument().setSite(getJob().getSite());
				thisBusinessProcess.setDriverRequired(false);
				
				/* 
				 * A simple invoice is set as a return with type and source for the RH module.
				 */
				if( thisBusinessProcess instanceof ProcessInvoiceSimple){
					((ProcessInvoiceSimple)thisBusinessProcess).setReturn(true);
					((ProcessInvoiceSimple)thisBusinessProcess).setType("A");
					((ProcessInvoiceSimple)thisBusinessProcess).setSource("AI");
				}
				
				Iterator it = null;
				// Reads mySparesUsed directly, so only spares already loaded through getSparesList
				// or added with addSparesUsed become sale lines.
				it = mySparesUsed.iterator();
				while (it.hasNext())
					{
						WsSparesUsed elem = (WsSparesUsed) it.next();
						if(elem.getNote() == 0)
							thisBusinessProcess.addSaleLine(elem.getProductType(), elem.getQuantity());
						else
							thisBusinessProcess.addSaleLine(elem.getProductType(), elem.getQuantity(), elem.getNoteText());
					}
				
				generateLabourSaleLines(thisBusinessProcess);
				
				thisBusinessProcess.setProcessWsJob(this);
				
				// Without editing, the process is completed and the job is saved as invoiced
				// straight away. Otherwise the job is not marked invoiced here.
				if (!SystemConfiguration.isEditInvoiceAfterCompletingJob()) {
		    		thisBusinessProcess.completeProcess();
		    		
		    		setJobInvoiced();
				}
				
				return thisBusinessProcess;
			}
		
		/**
		 * Saves the job on its own, outside any saveJob transaction.
		 */
		public void setJobInvoiced(){
    		thisJob.setInvoiced("Y");
    		thisJob.save();
		}
		
		
		
		
		/**
		 * Answers with a contract process for the job: the linked contract is
		 * modified if one exists, otherwise a new contract is created.
		 * @return A processable BP
		 */
		public BusinessProcess getProcessContract()
			{
				if (thisCustomer == null)
					{
						return null;
					}
			
				try
					{
						// When no link is found, cheadLink keeps its earlier value, and myChead
						// keeps any contract found by an earlier call.
						cheadLink = WsJobChead.findByJob(thisJob);
					}
				catch (JDataNotFoundException not){}
		
				if (cheadLink != null)
					{
						try
							{
								myChead = Chead.findbyLocationContract(cheadLink.getLocation(), cheadLink.getContract());
							}
						catch (JDataNotFoundException not){}
					}
				else
					{
						cheadLink = new WsJobChead();
					}
				
				// nothing exists we must create a new process and save the contract
				if (myChead == null)
					{
						// No linked contract was found, so a new contract and a fresh link are
						// made. saveLinkTables writes the link.
						thisBusinessProcess = new ProcessNewContract();
						myChead = (Chead) thisBusinessProcess.getDocument();
						cheadLink = new WsJobChead();
					}	
				else 
					{
						thisBusinessProcess = new ProcessModifyContract();
						thisBusinessProcess.setDocument(myChead);
					}
		
				thisBusinessProcess.setCustomer(thisCustomer);
				/*
				 * When the workshop uses standard price, discounts and price lists 
				 * are cleared from the process.
				 */
				if(SystemConfiguration.isWorkshopUsingStandardPrice()){
					thisBusinessProcess.clearDiscount();
					thisBusinessProcess.clearPriceList();
				} 
				
				thisBusinessProcess.getDocument().setManualDocket(getJob().getManualRef());
				thisBusinessProcess.getDocument().setSite(getJob().getSite());
				thisBusinessProcess.getDocument().setMyContact(getJob().getMyCustomerContact());
				thisBusinessProcess.setDriverRequired(false);
				
				thisBusinessProcess.setProcessWsJob(this);
				
				return thisBusinessProcess;
			}
		
		/**
		 * Answers with an invoice process for the job: the linked invoice is
		 * modified if one exists, otherwise an invoice is created from the linked
		 * contract, or a simple invoice if there is no contract.
		 * @return A processable BP
		 */
		public BusinessProcess getInvoiceProcess()
			{
				if (thisCustomer == null)
					{
						return null;
					}
			
				// Order of preference: modify the linked invoice, else invoice the linked
				// contract, else make a simple invoice.
				try
					{
						iheadLink = WsJobIhead.findByJob(thisJob);
					}
				catch (JDataNotFoundException not){}
		
				if(iheadLink != null){
		
					try
						{
							myIhead = Ihead.findbyPK(new Integer(iheadLink.getIheadId()));
						}
					catch (JDataNotFoundException not){}
				} else {
					
					iheadLink = new WsJobIhead();
					
				}
		
				// no invoice exists, we must create a new process
				if (myIhead == null)
					{
						try
							{
								cheadLink = WsJobChead.findByJob(thisJob);
							}
						catch (JDataNotFoundException not){}
		
						if (cheadLink != null)
							{
								try
									{
										myChead = Chead.findbyLocationContract(cheadLink.getLocation(), cheadLink.getContract());
									}
								catch (JDataNotFoundException not){}
							}
						
						if(myChead == null) {
							thisBusinessProcess = new ProcessInvoiceSimple();
							myIhead = (Ihead) thisBusinessProcess.getDocument();
						} else {
							//this is open contract so create an invoice from that instead!!!!!
							thisBusinessProcess = new ProcessInvoiceFromJob();
							thisBusinessProcess.setDocument(myChead);
							thisBusinessProcess.setDocumentName("Workshop Job");
						}
						
					}	
				else 
					{
						thisBusinessProcess = new ProcessModifyInvoice();
						thisBusinessProcess.setDocument(myIhead);
					}	
				
				return thisBusinessProcess;
			}
		
		
		
		public void setCustomerContact(CustomerContact theCustomerContact)
			{
				thisJob.setMyCustomerContact(theCustomerContact);
			}
				
	    private void generateLabourSaleLines(BusinessProcess thisBusinessProcess) {
	    	
	    	HashMap rateAndHoursWorked = generateRateAndHoursWorkedHashMap();
	        
	    	boolean engineerTimeAdded = false;
	    	// HashMap iteration order is unspecified, so the order of the labour lines is not fixed when
	    	// several rates have hours.
	    	Iterator it = rateAndHoursWorked.keySet().iterator();
	    	while(it.hasNext()) {
	    		Object key = it.next();
	    		ProductType rate = ProductType.findbyPK((Integer)key);
	    		BigDecimal hoursWorked = (BigDecimal)rateAndHoursWorked.get(key);
	    		// One labour line is added for each rate with more than zero hours.
	    		if(hoursWorked.compareTo(BigDecimal.ZERO) > 0) {
	    			thisBusinessProcess.addSaleLine(rate,hoursWorked);
	    			engineerTimeAdded = true;
	    		}
	    	}
	    	
	    	//product types identify the rate of labour used by an engineer.
	    	//if none of these were added then just add the 1st one we can find, if any
	    	
	    	if(engineerTimeAdded == false) {
	    		// Fallback when no rate has positive hours: bills the first labour entry as it
	    		// stands, which can be zero hours. With no labour at all, nothing is added.
	    		Iterator<InterfaceEngineerTime> iterator = getLabourList().iterator();
				if (iterator.hasNext()){
										InterfaceEngineerTime time = iterator.next();
										thisBusinessProcess.addSaleLine(time.getMyProductType(), time.getHoursWorked());
	    		}
			}	
	    }
	    
	    /**
	     * Totals hours per labour rate, keyed by the product type nsuk. For example, 1.5 and 2.0
	     * hours at rate 12 plus 0.5 at rate 15 give {12=3.5, 15=0.5}.
	     */
	    private HashMap generateRateAndHoursWorkedHashMap(){
	    	HashMap rateAndHoursWorked = new HashMap();
	    	//iterate over the list of engineer times for this job to get cumulative time by rate
	    	
	    	Iterator<InterfaceEngineerTime> iterator = getLabourList().iterator();
			while(iterator.hasNext()){
										InterfaceEngineerTime time = iterator.next();
										BigDecimal hoursWorked = (BigDecimal) rateAndHoursWorked.get(time.getMyProductType().getNsuk());
										if(hoursWorked == null){
																rateAndHoursWorked.put(time.getMyProductType().getNsuk(), time.getHoursWorked());
										} else {
																hoursWorked = hoursWorked.add(time.getHoursWorked());
																rateAndHoursWorked.put(time.getMyProductType().getNsuk(), hoursWorked);
										}
			}
	        
	        return rateAndHoursWorked;
	    }
	    
		/**
		 * A predicate operation which return TRUE when the underlying customer on the Job is cash.
		 * @return 
		 */
		public boolean isDepositRequired()
			{
				return SystemConfiguration.usingCashDeposits() && getCustomer().isCashCustomer();
			}
		
		
		/**
		 * We need to provide a mechanism which allows the creation, editing and saving of payment processes for 
		 * invoices or deposits in relation to BusinessProcesses. This is the orchestrating method Bp side.
		 */
		public Payment getNewPaymentProcess(){
			 // Uses the process made by the last call to getBusinessProcess, getProcessContract or
			 // getInvoiceProcess.
			 return thisBusinessProcess.getNewPaymentProcess();
		}
		
		public ProcessNewQuotation buildQuotation(){
			ProcessNewQuotation aBusinessProcess = new ProcessNewQuotation();
			aBusinessProcess.setDate(SystemInfo.getOperatingDate());
        	aBusinessProcess.setCustomer(thisCustomer);
        	aBusinessProcess.getDocument().setMyContact(thisJob.getMyCustomerContact());
        	aBusinessProcess.getDocument().setSite(thisJob.getSite());
        	if(SystemConfiguration.isWorkshopUsingStandardPrice()){
				aBusinessProcess.clearDiscount();
				aBusinessProcess.clearPriceList();
			} 
        	/*
        	 * we must set some note text which maps to the job, prefixed by the job no  
        	 */
        	aBusinessProcess.setNoteText("Job No: " + thisJob.getJobNumber() + ": " + thisJob.getNoteText());
        	aBusinessProcess.getDocument().setManualDocket(getJob().getManualRef());
        	
        	// A project quotation carries no spare or labour lines.
        	if(! isProject() ){
        		Iterator it = null;
        		it = mySparesUsed.iterator();
        		while (it.hasNext())
        			{
        				WsSparesUsed elem = (WsSparesUsed) it.next();
    					if(elem.getNote() == 0)
    						aBusinessProcess.addSaleLine(elem.getProductType(), elem.getQuantity());
    					else
    						aBusinessProcess.addSaleLine(elem.getProductType(), elem.getQuantity(),elem.getNote());
        			}
	        	
	        	// add the labour
	        	Iterator<WsEngineerTime> iterator = getLabourList().iterator();
				while (iterator.hasNext()){
											WsEngineerTime time = iterator.next();

											aBusinessProcess.addSaleLine(time.getMyProductType(), time.getHoursWorked());
										}
        	}
        	
        	return aBusinessProcess;
		}
		
		public void doQuotation()
			{
				
				if (thisCustomer == null)
					{
						return ;
					}
				
				final ProcessNewQuotation aBusinessProcess = buildQuotation();
				
				if (SystemConfiguration.isEditInvoiceAfterCompletingJob()) {
					
		            ifrmBusinessDocumentEditor frm = ifrmBusinessDocumentEditor.newIFrame(aBusinessProcess);
		            frm.addPropertyChangeListener(new PropertyChangeListener() {
		                @Override
		                public void propertyChange(PropertyChangeEvent event)  {
		                    if (event.getPropertyName().equals("ibde_finished")) {
		                    }
		                }
		            });
		            
		            frm.showMe(false);
		            
		            
				} else {
		    		aBusinessProcess.completeProcess();
				}
	        	
				
				// mandatory method to link job to process
				final String processName = "link_job_quote";
				Quotation aQuote = (Quotation)aBusinessProcess.getDocument();
				boolean success = false;
				DBConnection.startTransaction(processName);
				
				try
					{
						WsJobQuotation link = new WsJobQuotation();
						link.setQuotationId(aQuote.getNsuk());	// must set this 
						link.setJobId(getJob().getNsuk());
						link.save();
						success = true;
					}
				catch (JDataUserException e)
					{
						throw new WrappedException(e);
					}
				finally
					{
						DBConnection.commitOrRollback(processName, success);
					}
			}

		/**
		 * This method forms the connection between the actual task and the job.
		 * Each task invokes the creation of a WsJobTasks instance mapped to it.
		 * 
		 * @param aWsTask The task which is being added to the job card
		 */
		public final void addTask(WsTask aWsTask)
			{
				// False for null, so a null task is ignored. An existing entry for the same task
				// is replaced by a fresh WsJobTasks.
				if (aWsTask instanceof WsTask)
					{
						WsJobTasks aJobTask = new WsJobTasks();
						aJobTask.setMyTask(aWsTask);

						myTaskMap.put(aWsTask, aJobTask);
					}
			}
		
		/**
		 * Answers with the WsTask objects representing the tasks required by this job.
		 */
		@Override
		@SuppressWarnings("unchecked")
		public Collection getMyTasks()
			{
				return getMyTaskMap().keySet();
			}
		
		/** This is a Collection of WsJobTasks objects.... 
		 * Each WsJobTasks objects has a 
		 * <li>task
		 * <li>list of labour
		 * <li>list of spares
		 *  
		 * This collection if populated from the WsJobTasks 
		 * list if no such list exists, it is built from the 
		 * original task list.
		 * @return
		 */
		public Collection<WsJobTasks> getMyJobTasks()
			{
				return getMyTaskMap().values();
			}
		
		
		/**
		* Answers with the map of tasks to WsJobTasks for this job, built from the
		* job's task list if the job is persistent, otherwise from the template's tasks.
		* @return The map of Tasks for this intance of Job 
		*/
		public LinkedMap getMyTaskMap()
			{
				if (myTaskMap == null)
					{
						// Assigned before the call to getFirstJobTask below. That call comes back
						// into this method through getMyJobTasks and must find the map already
						// set.
						myTaskMap = new LinkedMap();
						
						// A saved job with tasks rebuilds from its own task list. Otherwise the
						// tasks come from the job's template. With no template, the map ends up
						// holding only the default task.
						if (thisJob.isPersistent() && ! thisJob.getTaskList().isEmpty())
							{
								Iterator it = thisJob.getTaskList().iterator();
								
								while (it.hasNext())
									{
										WsJobTasks thisJobTask = (WsJobTasks) it.next();
										myTaskMap.put(thisJobTask.getMyTask(), thisJobTask);
									}
							}
						else
							{
								WsJobTemplate template = thisJob.getMyJobTemplate();
								
								if (template != null)
									{
										int nsuk = template.getNsuk();
										
										// generate a list of tasks for the template.
										List myTasks = WsTask.listTasksForTemplate(nsuk);

										int seq = 1;

										Iterator it = myTasks.iterator();
										
										while (it.hasNext()) 
									   		{
									   			WsTask thisTask = (WsTask) it.next();
									   			addTask(thisTask);
									   		}
									}
								
								// Drops any first job task cached earlier, so that getFirstJobTask
								// picks from the map just built.
								firstJobTask = null;
							}
						getFirstJobTask(); // we must ensure that there always be a 1st tasks/wsjobtasks object......
					}
				return myTaskMap;
			}
		
		//------------------------------------------------------------------- SET TASK METHODS
		
		/**
		 * Sets the collection of tasks being considered for this job card.
		 * @param aList A collection of Tasks
		 */
		@Override
		@SuppressWarnings("unchecked")
		public void setMyTasks(Collection aList)
			{
				// Ensures myTaskMap exists and holds at least one entry before it is read below.
				getFirstJobTask(); // we must ensure that there always be a 1st tasks/wsjobtasks object......
		
				Collection deleted = new ArrayList(getMyTasks()); 
				
		    	for (Iterator it = deleted.iterator(); it.hasNext();) 
		    		{
						WsTask elem = (WsTask) it.next();
						
						if (aList.contains(elem)) 
							{
								it.remove();
							}
					}
	
		    	// The job tasks of tasks no longer listed are queued for deletion on the next
		    	// save.
		    	for (Iterator it = deleted.iterator(); it.hasNext();) 
					{
						WsTask elem = (WsTask) it.next();  
						WsJobTasks anItem = (WsJobTasks) myTaskMap.get(elem);
		
						if (anItem != null)
							{
								delete(anItem);
								myTaskMap.remove(elem);
							}
					}
		    	 
		    	//create a hashmap of existing task/wsTask pairs 
			    Map<WsTask , WsJobTasks> map = new HashMap<WsTask , WsJobTasks>(myTaskMap); // and associated WsJobTasks
					    
			    // The surviving pairs were copied into map above, so tasks kept in aList reuse
			    // their WsJobTasks along with its labour and spares. The map is emptied and
			    // refilled in the order of aList. That order becomes the task sequence on save,
			    // and a task listed twice keeps one entry.
			    Iterator<WsTask> iterator = getMyTaskMap().keySet().iterator();
		    	//clear the task map, the tasks are added again from the new list below
			    for (WsTask task; iterator.hasNext(); ) {
				        
						task = iterator.next();
						WsJobTasks jobTask = map.get(task);
						
						iterator.remove();
						
				    }
	    	
		    	Iterator<WsTask> it = aList.iterator(); 
		    	
		    	while (it.hasNext())
		    		{
		    			WsTask key = it.next();
		    			
		    			addTask(key, map.get(key));
		    		}
			}
		
		
		
		/**
		 * A task already on the job keeps its WsJobTasks and everything attached to it.
		 */
		public void addTask(WsTask task, WsJobTasks jobTask) 
			{
				// its a new task and must have a new entry in the wsjobtasks objects and its listeners parts and labours
				if (jobTask == null)
					{
						addTask(task);
					}
				else
					{
						myTaskMap.put(task, jobTask);
					}
			}
		
	
		@Override
		public String getMyTemplateNoteText()
			{
				WsJobTemplate template = thisJob.getMyJobTemplate();
				
				if (template != null)
					{
						return template.getNoteText();
					}
				else
					{
						return ""; 
					}
			}
		
		@Override
		public void setMyTemplateNoteText(String aNote)
			{
				thisJob.getMyJobTemplate().setNoteText(aNote);
			}

		private void initialiseServiceProcedure()
			{
				fireServiceProcedureChanged();
			}
		
		public void addPropertyChangeListener(PropertyChangeListener li)
			{
				support.addPropertyChangeListener(li);
			}
		
		public void fireServiceProcedureChanged()
			{
				// With a null old value the event is always delivered, even when the new value is
				// unchanged.
				support.firePropertyChange("service", null, getServiceProcedure());
			}

		public void fireWebLinksChanged()
			{
				support.firePropertyChange("weblinks", null, getServiceProcedure());
			}


		
		public void fireEngineersChanged()
			{
				support.firePropertyChange("labour", null, getLabourList());
			}
	
		
		public void fireSparesChanged()
			{
				support.firePropertyChange("spares", null, getSparesList());
			}
		/**
		 * Return this object as the base reference type ServiceProcedure.
		 */
		public ServiceProcedure getServiceProcedure()
			{
				return this;
			}
	
	
		
		/**
		 * Iterate over the spares and, for each special order product, add a
		 * purchase order line to the PO of its supplier. If the product has more 
		 * than one supplier the user is asked to select one.
		 */
		private void generatePOs() 
			{		
				// Only special-order spares get PO lines. Called only on the job's first save.
				Iterator it = getSparesList().iterator();
	
				while(it.hasNext())
					{
						WsSparesUsed elem = (WsSparesUsed) it.next();							
						Supplier mySupplier = null;
						ProductType pt = elem.getProductType();
						
							if (pt.isSpecialOrder())
								{
									List lstPTSupp = pt.listPTSuppliers();
									List lstSuppliers = new Vector();
										
									Iterator it2 = lstPTSupp.iterator();
										
									while (it2.hasNext())
										{
											ProductTypeSupplier pts = (ProductTypeSupplier) it2.next();
											lstSuppliers.add(Supplier.findbyPK(pts.getSupplier()));
										}
									
									// With several suppliers the user picks one, and a return
									// status of 0 skips this spare. A single supplier is used
									// directly; a spare with no suppliers is skipped.
									if (lstSuppliers.size() > 1)
										{
											DlgSelectSupplier dlg = new DlgSelectSupplier(lstSuppliers, pt);
											dlg.showMe();
											if (dlg.getReturnStatus() == 0)
												{
													continue;
												}
											mySupplier = dlg.getSelectedSupplier();
										}
									else if (lstSuppliers.size() == 1)
										{
											mySupplier = (Supplier) lstSuppliers.get(0);
										}
									else
										{
											continue;	
										}
									
									handlePOList(myPOList, mySupplier, elem);
							}
				}
			}
		
		
		/**
		* Create a PoDetail for the given spare and add it to the purchase
		* order of the given supplier, creating that purchase order if the
		* list does not yet hold one.
		*/
		private void handlePOList(HashMap aPOList, Supplier aSupplier, WsSparesUsed elem)
			{		
				PurchaseOrder myPO = null;
				
				// One purchase order per supplier code. Later spares for the same supplier add
				// lines to it.
				if (aPOList.containsKey(aSupplier.getCod()))
					{
						myPO = (PurchaseOrder) aPOList.get(aSupplier.getCod());
					}
				else
					{
						myPO = new PurchaseOrder();
						
						Operator myOperator = SystemInfo.getOperator();
						
						myPO.getHead().setSupplier(aSupplier.getCode());
						
						// With no current operator, the ordered-by and authorised-by fields are
						// left unset.
						if (myOperator != null)
							{
								myPO.getHead().setOrderedBy(myOperator.getCod());
								myPO.getHead().setAuthorisedBy(myOperator.getCod());
							}
						
						aPOList.put(aSupplier.getCod(), myPO);
					}
				PoDetail pod = myPO.getNewPoDetail();
				pod.setProductType(elem.getProductType().getNsuk());
				pod.setQtyOrdered(elem.getQuantity());
				pod.setSparesUsed(elem);
				
				// use the negotiated price per supplier where there is one
				ProductTypeSupplier ptsupp = null;
				
				Money mon = new Money(new BigDecimal("0.00"));
				
				// The supplier's own unit cost is used when a ProductTypeSupplier record exists;
				// otherwise the product type's unit cost is used.
				try
					{
						ptsupp = ProductTypeSupplier.findbyPTSupplier(elem.getProductType().getNsuk(), aSupplier.getCod());
						mon = ptsupp.getUnitCostAsMoney();
					}
				catch (JDataNotFoundException jdnfe)
					{
						// no problem, its the default
						mon = elem.getProductType().getUnitCostAsMoney();
					}
				
				// VAT comes from the supplier's VAT code when it is present and not 0; otherwise
				// it comes from the product's VAT code.
				if (! aSupplier.isnullVatcode())
					{	
						if (aSupplier.getVatcode() != 0)
							{
								mon.setVat(Vat.findbyPK(aSupplier.getVatcode()));
							}
						else
							{
								mon.setVat(Vat.findbyPK(elem.getProductType().getMyProduct().getVcode()));
							}
					}
				else
					{
						mon.setVat(Vat.findbyPK(elem.getProductType().getMyProduct().getVcode()));
					}			

				pod.setExpectedUnitCost(mon);
			
				pod.setNominal(elem.getProductType().getMyProduct().getPurchaseNominal());
				
				myPO.addNewPoDetail(pod);
			}
				
		/**
		 * Method which adds a new quotation to the job.
		 * @param anItem
		 */
		public void addQuotation(Quotation anItem)
			{
				thisJob.listQuotations().add(anItem);
				fireQuotationsChanged();
			}

		public void fireQuotationsChanged()
			{
				support.firePropertyChange("quotations", null, thisJob.listQuotations());
			}
			
		public void addInvoice(Ihead anItem)
			{
				thisJob.listInvoices().add(anItem);
				fireInvoicesChanged();
			}

		public void fireInvoicesChanged()
			{
				support.firePropertyChange("invoices", null, thisJob.listInvoices());
			}
		
		public boolean isProject()
	    	{
	    		return getJob().isProject();
	    	}
		
		public void setProject(int anInt)
	    	{
	    		getJob().setProject(anInt);
	    	}
	    
		public boolean isEngineerTimeByDateRecorded()
	    	{
				return engineerTimeDyDateRecorded;
	    	}
	    
		public void setEngineerTimeByDateRecorded(boolean value)
	    	{
	    		engineerTimeDyDateRecorded = value;
	    	}
    
	public final Collection listMyProjectCostCategories()
		{
			return getMyCostCategories().keySet();
		}
	
	public final Collection getCostCategories()
		{
			return getMyCostCategories().values();
		}
	
	public HashMap<ProjectCostCategoryDAO, WsJobProjectCostCategoryDAO> getMyCostCategories()
		{
			// Loaded from the job only while the map is empty. Once categories are held here, they
			// are not read again.
			if (!getJob().listCostCategories().isEmpty() && myCostCategories.isEmpty())
				{
					Iterator it = getJob().listCostCategories().iterator();
					while (it.hasNext())
						{
							WsJobProjectCostCategoryDAO myJobCostCategory = (WsJobProjectCostCategoryDAO) it.next();
							myCostCategories.put(myJobCostCategory.getMyProjectCostCategoryDAO(), myJobCostCategory);
						}
				}
			return myCostCategories;
		}
	
	public void setCostCategories(Collection newFeatureList)
		{
	
	    	Iterator it = new ArrayList(listMyProjectCostCategories()).iterator();
	    	
	    	while (it.hasNext())
				{
					ProjectCostCategoryDAO aCategory = (ProjectCostCategoryDAO) it.next();
					// Categories dropped from the list are queued for deletion and removed from
					// the map.
					if (!newFeatureList.contains(aCategory))
						{
							myDeleteList.add(getMyCostCategories().get(aCategory));
							getMyCostCategories().remove(aCategory);
						}
				}
			
			it = newFeatureList.iterator();
			while (it.hasNext())
				{
					ProjectCostCategoryDAO aCategory = (ProjectCostCategoryDAO) it.next();
					// New categories take the job's current nsuk. saveJob sets it again after the
					// job is saved.
					if (!listMyProjectCostCategories().contains(aCategory))
						{
							WsJobProjectCostCategoryDAO myDAO = new WsJobProjectCostCategoryDAO();
							myDAO.setJobId(getJob().getNsuk());
							myDAO.setMyProjectCostCategoryDAO(aCategory);
							
							getMyCostCategories().put(aCategory, myDAO);
						}
				}
			
		}
	
	public WebAddressLink getNewWebAddressLink(){
		WebAddressLink link = null;
		
	// A single item whose trimmed code is not "9" gets a SinglesURL link. Otherwise, or with no
	// single item, a WsJobURLDAO is used.
	if(getJob().getSingleItem() != null && !getJob().getSingleItem().getCod().trim().equals("9")) 
				link = new SinglesURL();
			else 
				link = new WsJobURLDAO();
			
		return link;
	}
	}
