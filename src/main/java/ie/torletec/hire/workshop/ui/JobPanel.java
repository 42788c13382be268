/*
 * Shows workshop jobs in a table, with a filter row above it. load picks the job list and its
 * columns from the customer it is given. With a customer, it lists that customer's jobs and leaves
 * out either invoiced or completed ones, depending on a system setting. With no customer, it lists
 * every job and adds a Customer column. The Filter button and the New action both call load again
 * with the stored customer, so the table gets a fresh model each time rather than being updated in
 * place.
 */
package ie.torletec.hire.workshop.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.sales.ProcessSite;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.TablePanel;
import ie.galrirel.common.filteredBeanTableModel.FilteredBeanTableModel;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.filteredBeanTableModel.FilteredBeanTableModelFactory;
import ie.torletec.hire.workshop.data.WsJob;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class JobPanel extends TablePanel
{

	/**
	 * Set on each load call and reused by the Filter and New actions, so those rebuild the same
	 * customer's list; null means all jobs.
	 */
	private Customer customer  = null;
	
	private JPanel filterPanel = new JPanel();
	private JFormattedTextField filterText = new JFormattedTextField();
	
	
	public JobPanel()
	{
		super();
		// The table area comes from TablePanel; this only places the filter row along the top
		// edge.
		add(getFilterPanel(), BorderLayout.NORTH);
	}
	
	
	/**
	 * Sets up and fills the shared filterPanel each time it is called, so calling it more than
	 * once would add the label, field and button again.
	 */
	private JPanel getFilterPanel(){
		
		setupFilterComponents();
		addComponentsToFilterPanel();
		
		return filterPanel;
	}
	
	    
    private void setupFilterComponents(){
    	
    	setupFilterTextComponent();
    }


	private void setupFilterTextComponent() {

		// Width 100 and height 21 keep the field a fixed size inside the FlowLayout row.
		filterText.setPreferredSize(new Dimension(100, 21));
		filterText.setText("");
	}
	
	    

    private void addComponentsToFilterPanel(){

    	filterPanel.setLayout(new FlowLayout());
    	filterPanel.add(new JLabel("Filter for jobs containing the word :"));
    	filterPanel.add(filterText);
    	filterPanel.add(new JButton(new FilterTableAction("Filter")));
    	
    }

	
	/**
	 * Passing null lists every job with the Customer column. The model is always a BeanTableModel,
	 * which the filter step's cast needs.
	 */
	public void load(Customer cust)
	{
		customer = cust;
		
		// Build table model
		TableModel model = null;
		if(cust != null)
		{
			Helper.info("Loading projects for customer " +cust.getCod());
			// When the setting is on, completed but uninvoiced jobs still appear for the customer;
			// otherwise completed jobs are left out.
			if (SystemConfiguration.isShowingUninvoicedCompletedJobsOnDeliveryDocketFromJob()) {
				model = new BeanTableModel(WsJob.listJobbyCustomerExcludeInvoiced(cust), customerColumns());
			} else {
				model = new BeanTableModel(WsJob.listJobbyCustomerExcludeCompleted(cust), customerColumns());
			}
		} else
		{
			Helper.info("Loading all projects ");
			model = new BeanTableModel(WsJob.listJobs(), columns());
		}
		
	    // Runs before initTable and reads whatever is in the filter field at that moment.
	    filterCustomerJobTableModel(model);
		
		// Initialise table
		initTable(model);
	}

	private void filterCustomerJobTableModel(TableModel model) {

		// The cast holds only because load builds a BeanTableModel in both branches.
		FilteredBeanTableModelFactory factory = new FilteredBeanTableModelFactory((BeanTableModel) model);
	    FilteredBeanTableModel filteredModel = factory.createFilteredCustomerJobBeanTableModel();
	    filteredModel.getFilteredBeanTableModel(filterText.getText());
	}

	
	private void initTable(TableModel model)
	{
		setModel(model);
	}

	public class Listener implements TableModelListener
	{
		public Listener()
		{
		}

		public void tableChanged(TableModelEvent e)
		{
		}
	}

	
	/**
	 * Column title to bean property, in display order; only this set includes the customer name,
	 * because the list covers all customers.
	 */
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
	
	/**
	 * Same columns as columns() but without Customer, since every row belongs to the one stored
	 * customer.
	 */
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
	 * Does nothing when no customer is loaded. Otherwise it creates a new site, reloads, and tries
	 * to select the row whose bean equals that site.
	 */
	public class New extends BaseAction
	{
		public void doAction(ActionEvent ev)
		{
			if(customer == null)
				return;
			
			CustomerSite site = ProcessSite.newSite(customer);
			load(customer);
			
			// If no row matches, the loop ends with i equal to the row count (for example 5 rows
			// gives i = 5), and the bounds check below then skips the selection.
			int i = 0;
			BeanTableModel model = (BeanTableModel)getModel();
			for(i=0; i < model.getRowCount(); i++)
			{
				if(model.getBean(i).equals(site))
					break;
			}
			if (i > -1 && i < getTable().getRowCount())
				getTable().setRowSelectionInterval(i,i);
		}
	}
	
	
	/**
	 * Needs a selected row and casts its bean to CustomerSite; with no selection it throws an
	 * ApplicationException carrying the message shown to the user.
	 */
	public class Edit extends BaseAction
	{
		public void doAction(ActionEvent ev)
		{
			int row = getTable().getSelectedRow();
			if(row != -1)
			{
				CustomerSite site = (CustomerSite)((BeanTableModel)getModel()).getBean(row);
				ProcessSite.editSite(site);
			}
			else
				throw new ApplicationException("Please select a site before attempting to edit!");
		}
	}
	
	/**
	 * FilterTableAction is used to filter the contents of the bean table
	 * using information provided by the user
	 *
	 */

	public class FilterTableAction extends BaseAction{
		
		public FilterTableAction(String title) {
			super(title);
		}
		
		/**
		 * Filtering is just a reload, so the current filter text is read inside load rather than
		 * here.
		 */
		public void doAction(ActionEvent e){
			
			load(customer);
		}
	}

	public void tableChanged(TableModelEvent e) {
	}
	
}
