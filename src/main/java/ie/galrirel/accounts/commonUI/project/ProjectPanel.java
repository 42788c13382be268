/*
 * Table panel listing WsJob projects, either for one customer or for all customers. load picks the
 * data source and column set from whether a customer is given, wraps the list in a BeanTableModel
 * and installs it through initTable. The New, Edit and Filter actions work from the customer kept
 * by the last load, and Filter simply calls load again. The filter bar helpers build a label, a
 * text field and a button around the shared filterPanel and filterText fields.
 */
package ie.galrirel.accounts.commonUI.project;

import ie.galrirel.JData.Helper;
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

public class ProjectPanel extends TablePanel  
{
	/**
	 * Customer from the last load. Null means all projects were listed, and the New and Filter
	 * actions pass it back into load.
	 */
	private Customer customer = null;
	
	private JPanel filterPanel = new JPanel();
	/**
	 * Holds the filter word typed by the user. Only filterCustomerSiteTableModel reads it.
	 */
	private JFormattedTextField filterText = new JFormattedTextField();
	
	
	/**
	 * Each call reconfigures and appends to the same filterPanel, so calling it twice adds a
	 * second label, field and button.
	 */
	private JPanel getFilterPanel()
	{
		setupFilterComponents();
		addComponentsToFilterPanel();
		return filterPanel;
	}
	
	
	
	private void setupFilterComponents()
	{
		setupFilterTextComponent();
	}
	
	
	private void setupFilterTextComponent()
	{
		// A 100 by 21 pixel preferred size keeps the empty field visible in the FlowLayout, which
		// sizes components to their preferred size.
		filterText.setPreferredSize(new Dimension(100,21));
		filterText.setText("");
	}
	
	
	private void addComponentsToFilterPanel()
	{
		filterPanel.setLayout(new FlowLayout());
		filterPanel.add(new JLabel("Filter for projects containing the word :"));
		filterPanel.add(filterText);
		filterPanel.add(new JButton(new FilterTableAction("Filter")));
	}
	
	
	
	public ProjectPanel()
	{
		super();
	}
	
	
	/**
	 * With a customer, only that customer's jobs are listed and the Customer column is left out.
	 * With null, every project is listed through customerColumns' sibling columns(), which
	 * includes Customer.
	 */
	public void load(Customer cust)
	{
		this.customer = cust;

		TableModel tm = null;
		
		if(cust != null)
		{
			Helper.info("Loading projects for customer " + cust.getCod() );
			tm = new BeanTableModel(WsJob.listProjectbyCustomer(cust), customerColumns());
		}
		else
		{
			Helper.info("Loading all projects ");

			tm = new BeanTableModel(WsJob.listProjects(), columns());
		}
		initTable(tm);
	}
	
	
	/**
	 * Use filteredBeanTableModel jar file to filter the customer site table model
	 * @param tm
	 */
	private void filterCustomerSiteTableModel(TableModel tm)
	{
		// tm must be a BeanTableModel, or this cast throws ClassCastException. The field's current
		// text is passed as the filter word.
		FilteredBeanTableModelFactory filteredBeanTableModelFactory = new FilteredBeanTableModelFactory((BeanTableModel)tm);
		FilteredBeanTableModel filteredBeanTableModel = filteredBeanTableModelFactory.createFilteredCustomerSiteBeanTableModel();
		filteredBeanTableModel.getFilteredBeanTableModel(filterText.getText());
	}
	
	
	private void initTable(TableModel tm)
	{
		this.setModel(tm);
	}
	
	
	
	
	public class Listener implements TableModelListener
	{
		public void tableChanged(TableModelEvent e)
		{
		}
	}
	
	

	
	/**
	 * Each entry pairs a column caption with the WsJob property read for it. This set is used when
	 * all projects are listed.
	 */
	private LinkedMap columns()
	{
		LinkedMap cols = new LinkedMap();
		
		cols.put("Number", "jobNumber");
		cols.put("Type", "typeName");
		cols.put("Customer","custNam");
		cols.put("Description","noteText");
		cols.put("Status",  "statusDescription");
		cols.put("Assigned To", "engineerName");
		cols.put("Location","locationName");
		
		return cols;
	}
	
	/**
	 * Same captions and properties as columns() minus Customer, for the single-customer listing.
	 */
	private LinkedMap customerColumns()
	{
		LinkedMap cols = new LinkedMap();
		
		cols.put("Number", "jobNumber");
		cols.put("Type", "typeName");
		cols.put("Description","noteText");
		cols.put("Status",  "statusDescription");
		cols.put("Assigned To", "engineerName");
		cols.put("Location","locationName");
		
		return cols;
	}
	
	
	
	/**
	 * Actions
	 */
	
	
	public class New extends BaseAction
	{
		/**
		 * Does nothing until a customer has been loaded. Otherwise it creates the record, reloads,
		 * then searches the rows for it so it can be selected.
		 */
		public void doAction(ActionEvent e)
		{
			if(customer == null)
			{
				return;
			}
			CustomerSite chg = ProcessSite.newSite(customer);
			load(customer);

			int i = 0;
			BeanTableModel m = (BeanTableModel)getModel();
			for(i = 0; i < m.getRowCount(); i++)
			{
				if(((CustomerSite)m.getBean(i)).equals(chg) )
				{
					break;
				}
			}
			// If no row matched, the loop leaves i equal to the row count, and this check then
			// skips the selection.
			if(i > -1 && i < getTable().getRowCount() )
			{
				getTable().setRowSelectionInterval(i, i);
			}			
		}
	}
	
	
	public class Edit extends BaseAction
	{
		public void doAction(ActionEvent e)
		{
			// The selected view row is used directly as the model row here. With no selection, an
			// ApplicationException is thrown with a prompt for the user.
			int selRow = getTable().getSelectedRow();
			if(selRow != -1)
			{
				CustomerSite chg = 
					(CustomerSite)((BeanTableModel)getModel()).getBean(selRow);
				
				ProcessSite.editSite(chg);
			}
			else
			{
				throw new ApplicationException("Please select a site before attempting to edit!");
			}
		}
	}
	
	
	
	
	public class FilterTableAction extends BaseAction 
	{

		public FilterTableAction(String name) {
			super(name);
		}

		/**
		 * Reruns load with the remembered customer, so the table is rebuilt from fresh data.
		 */
		public void doAction(ActionEvent e) {
			load(customer);
		}
		
	}
	
	
	public void tableChanged(TableModelEvent e)
	{
	}
	
}
