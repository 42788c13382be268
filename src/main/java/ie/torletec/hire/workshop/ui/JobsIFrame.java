/*
 * Internal frame that lets the user pick workshop jobs and pass them to a calling screen. It
 * builds the job table in buildModel with the same customer rules as JobPanel. When the model
 * changes, it re-registers a double-click listener that opens the job editor. process turns the
 * selected rows into new jobs for the linked Projectable and the optional BusinessProcess, then
 * closes the frame. The customer search bean, contact combo and Projectable must be set through
 * their setters before process runs with rows selected.
 */
package ie.torletec.hire.workshop.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.PointOfHireUI.CustomerContactCombo;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.action.BaseAction;
import ie.galrirel.beans.NewButton;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsTaskStatus;
import ie.torletec.hire.workshop.job.ui.DlgWsJobEditor;
import ie.torletec.hire.workshop.process.AddDetailLinesFromJobsToBusinessProcess;
import ie.torletec.hire.workshop.process.ProcessWsJob;
import ie.torletec.project.ui.Projectable;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class JobsIFrame extends DCSManagementIFrame implements PropertyChangeListener
{
	/**
	 * May start null and then be taken from the first selected job in process; after that it
	 * limits which jobs can be added.
	 */
	private Customer customer = null;
	private JobPanel jobPanel = new JobPanel();
	private Projectable component = null;
	private beanCustomerSearch customerBean = null;
	private CustomerContactCombo contactCombo = null;
	private WsJob selectedProject = null;
	/**
	 * Jobs already attached to the caller, copied from the constructor list; a null list fails in
	 * addAll. Selected jobs that are already here are not added twice.
	 */
	private List<WsJob> allProjects = null;
	/**
	 * Stays null until process runs, and handleOk relies on process having filled it.
	 */
	private List<WsJob> selectedProjects = null;
	private BusinessProcess thisBusinessProcess;
	
	public JobsIFrame(Customer cust, List<WsJob> aJobList)
	{
		super();
		this.customer = cust;
		allProjects = new ArrayList<WsJob>();
		allProjects.addAll(aJobList);
		// Registered before init so this frame's propertyChange can see model changes during
		// setup.
		addSupportListener(this);
		init();
	}
	
	
	public void init()
	{
		setTitle("Jobs");
		setPreferredSize(600, 600);
		setMode(1);
		setMinimumSize(new Dimension(600, 600));
		pack();
		modelLoad();
	}
	
	
	public void process()
	{
		selectedProjects = new ArrayList<WsJob>();
		// These are view indexes; each is converted to a model index below, so the right job is
		// used when the table is sorted.
		int[] rows = this.getTable().getSelectedRows();
		if (rows.length > 0)
		{
			for (int i = 0; i < rows.length; i++)
			{
				WsJob wsJob = (WsJob)((BeanTableModel)getModel()).getBean(getTable().convertRowIndexToModel(rows[i]));
				if (customer == null)
				{
					customer = wsJob.getCustomer();
					customerBean.setCustomer(customer, true);
				}
				
				// Skips jobs belonging to another customer and jobs already attached. For example,
				// with rows {0, 2} where row 2's job is already in allProjects, only row 0's job
				// is added.
				if (customer.equals(wsJob.getCustomer()) && !allProjects.contains(wsJob))
				{
					boolean okToAddJob = true;
					// When counter repairs are on, any job whose status is not COMPLETE is
					// reported and left out.
					if (SystemConfiguration.doingCustomerRepairsAtCounter()
							&& wsJob.getStatus() != WsTaskStatus.COMPLETE.getNsuk())
					{
						Helper.msgBoxI(this, "Job No: " + wsJob.getJobNumber() +" not complete", "Job Not Complete");	
						okToAddJob = false;
					}
					
					if (okToAddJob)
					{
						selectedProjects.add(wsJob);
					}					
				}
				
				// if jobs is linked to another customer contact then set customer contact - usually same as the Customer contact on job
				if (wsJob.getMyCustomerContact() != null)
				{
					contactCombo.setCustomerContact(wsJob.getMyCustomerContact());	
				}
			}	
			
			// The Projectable gets the full merged list: earlier jobs plus the newly accepted
			// ones.
			component.init(true);
			allProjects.addAll(selectedProjects);
			component.setJobs(allProjects);
		}
		else
		{
			// With nothing selected, selectedProjects stays empty, so handleOk adds no lines.
			selectedProject = null;
		}
		handleOk();//process details lines on parent window
		dispose();
	}
	
	
	
	/**
	 * Picks the same list and columns as JobPanel.load and installs the model on this frame before
	 * returning it.
	 */
	public TableModel buildModel()
	{
		// Build table model
		TableModel model = null;
		if(customer != null)
		{
			Helper.info("Loading projects for customer " +customer.getCod());
			if (SystemConfiguration.isShowingUninvoicedCompletedJobsOnDeliveryDocketFromJob()) {
				model = new BeanTableModel(WsJob.listJobbyCustomerExcludeInvoiced(customer), customerColumns());
			} else {
				model = new BeanTableModel(WsJob.listJobbyCustomerExcludeCompleted(customer), customerColumns());
			}
		} else
		{
			Helper.info("Loading all projects ");
			model = new BeanTableModel(WsJob.listJobs(), columns());
		}
		
		setModel(model);
		return model;
	}
	
	
	
	private LinkedMap columns()
	{
		LinkedMap map = new LinkedMap();

		map.put("Number", "jobNumber");
		map.put("Type", "typeName");
		map.put("Customer", "custNam");
		map.put("Serial", "serialNo");
		map.put("Item", "itemDescription");
		map.put("Description", "noteText");
		map.put("Status", "statusDescription");
		map.put("Assigned To", "engineerName");
		map.put("Location", "locationName");

		return map;
	}
	
	private LinkedMap customerColumns()
	{
		LinkedMap map = new LinkedMap();

		map.put("Number",		"jobNumber");
		map.put("Type",			"typeName");
		map.put("Serial", 		"serialNo");
		map.put("Item", 		"itemDescription");
		map.put("Description", 	"noteText");
		map.put("Status", 		"statusDescription");
		map.put("Assigned To", 	"engineerName");
        map.put("Location",     "locationName");

		return map;
	}
	
	
	/**
	 * Catch Property Change events
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e)
	{
		if(e.getPropertyName() == "model")
		{
			JTable table = this.getTable();
			// Removing before adding keeps a single registration of the listener when the model is
			// replaced more than once; removing a listener that was never added does nothing.
			table.removeMouseListener(lis);
			table.addMouseListener(lis);
		}
	}
	
	public void setCustomerSearchBean(beanCustomerSearch bcs)
	{
		this.customerBean = bcs;
	}
	
	public void setCustomerContactCombo(CustomerContactCombo contactCombo)
	{
		this.contactCombo = contactCombo;
	}
	
	public void setProjectable(Projectable p)
	{
		this.component = p;
	}
	
	public WsJob getSelectedProject()
	{
		return selectedProject;
	}
	
	public void setBusinessProcess(BusinessProcess process)
	{
		thisBusinessProcess = process;
	}
	
	/**
	 * Adds detail lines only when a BusinessProcess was supplied and at least one job was accepted
	 * in process.
	 */
	public void handleOk()
	{
		if (thisBusinessProcess != null && selectedProjects.size() > 0)
		{
			AddDetailLinesFromJobsToBusinessProcess addDetailLinesFromJobsToBusinessProcess = new AddDetailLinesFromJobsToBusinessProcess();
			addDetailLinesFromJobsToBusinessProcess.addDetailLinesToProcess(selectedProjects, thisBusinessProcess);
		}
	}
	
	//Listener for retrieving WsJob onDoubleClick
	private MouseListener lis = new MouseAdapter()
	{
		public void mouseClicked(MouseEvent evt)
		{
			tblPriceListMouseClicked(evt);
		}
	};
	
	
	public class Edit extends BaseAction
	{
		public void doAction(ActionEvent ev)
		{
			// Uses the selected row converted to a model index; the editor is opened on a fresh
			// ProcessWsJob built from the job's key.
			WsJob wsJob = (WsJob)((BeanTableModel)getModel()).getBean(getSelectedRowOnModel());
			if(wsJob != null)
			{
				DlgWsJobEditor editor = new DlgWsJobEditor(new ProcessWsJob(wsJob.getNsuk()));
				editor.showMe(false);
			}
		}
	}
	
	
	public void tblPriceListMouseClicked(MouseEvent evt)
	{
		switch (evt.getButton())
		{
		case MouseEvent.BUTTON1:
			// A left double-click clicks an Edit button in code so the edit goes through the
			// BaseAction path. A single click falls through into the BUTTON2 case and stops at its
			// break.
			if (evt.getClickCount() == 2)
			{	
				NewButton btn = new NewButton(new Edit());
				btn.doClick();	
			}
		case MouseEvent.BUTTON2: //do nothing

			break;
		case MouseEvent.BUTTON3:

			break;
		default:
		}
	}
	
	
	

}
