/*
 * Table panel of one customer's sites, with a filter bar above the table and New and Edit side
 * buttons. load fetches the sites for the customer's depot and code into a BeanTableModel and
 * gives it to the filter factory together with the filter text. It then installs the model through
 * initTable, which adds a row sorter, makes only column 3 editable with yes/no rendering, and
 * attaches a Listener that saves the site in a changed row. New and Edit hand over to ProcessSite,
 * and the Filter button reruns load.
 */
package ie.galrirel.accounts.commonUI.site;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.sales.ProcessSite;
import ie.galrirel.action.BaseAction;
import ie.galrirel.beans.EditButton;
import ie.galrirel.beans.NewButton;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.TableModelEditorManager;
import ie.galrirel.common.TablePanel;
import ie.galrirel.common.YesNoTableCellEditor;
import ie.galrirel.common.YesNoTableCellRenderer;
import ie.galrirel.common.filteredBeanTableModel.FilteredBeanTableModel;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.filteredBeanTableModel.FilteredBeanTableModelFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class SitePanel extends TablePanel  
{
	/**
	 * Customer from the last load. New and Filter reuse it, and Edit assigns it to the site before
	 * editing.
	 */
	private Customer 	customer 	= null;
	private JPanel 		filterPanel = new JPanel();
	private JFormattedTextField filterText = new JFormattedTextField();
	private Observer myObserver = null;
	
	public SitePanel(){
		super();
		// The filter bar goes in the NORTH region, and the two side buttons wrap the inner New and
		// Edit actions.
		this.add(getFilterPanel(),BorderLayout.NORTH);
		this.addSideButton(new NewButton(new New()));
		this.addSideButton(new EditButton(new Edit()));
	}
	
	
	public void setObserver(Observer anOb){
		this.myObserver = anOb;
	}
	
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
		filterText.setPreferredSize(new Dimension(100,21));
		filterText.setText("");
	}
	
	
	private void addComponentsToFilterPanel()
	{
		filterPanel.setLayout(new FlowLayout());
		filterPanel.add(new JLabel("Filter for Sites containing the word :"));
		filterPanel.add(filterText);
		filterPanel.add(new JButton(new FilterTableAction("Filter")));
	}
	
	
	
	
	/**
	 * cust must be non-null, because its code is read for the log message right away.
	 */
	public void load(Customer cust){
		
		this.customer = cust;
		Helper.info("Loading customer " + customer.getCod() );
		TableModel tm = null;
		if(cust != null){
			tm = new BeanTableModel(
				CustomerSite.findbyDepotCust(cust.getDepot(), cust.getCod()), 
				columns());
		}
		filterCustomerSiteTableModel(tm);
		initTable(tm);
	}
	
	
	/**
	 * Use filteredBeanTableModel jar file to filter the customer site table model
	 * @param tm
	 */
	private void filterCustomerSiteTableModel(TableModel tm)
	{
		// tm must be a BeanTableModel, or this cast throws ClassCastException. The text field's
		// current content is the filter word.
		FilteredBeanTableModelFactory filteredBeanTableModelFactory = new FilteredBeanTableModelFactory((BeanTableModel)tm);
		FilteredBeanTableModel filteredBeanTableModel = filteredBeanTableModelFactory.createFilteredCustomerSiteBeanTableModel();
		filteredBeanTableModel.getFilteredBeanTableModel(filterText.getText());
	}
	
	
	private void initTable(TableModel tm)
	{
		this.setModel(tm);
		// A TableRowSorter is bound to the model it was built with. The old sorter is therefore
		// cleared and a new one built on the freshly set model.
		this.getTable().setRowSorter(null);
		TableRowSorter sorter = new TableRowSorter(this.getTable().getModel());
		this.getTable().setRowSorter(sorter);
		
		// Column 3 is the yes/no column. It gets the yes/no renderer here, is the only cell the
		// editor manager allows to be edited, and gets the yes/no editor below.
		this.getTable().getColumnModel().getColumn(3).setCellRenderer(new YesNoTableCellRenderer());
		TableModelEditorManager em = new TableModelEditorManager()
		{
			public boolean isCellEditable(int r, int c, TableModel tm)
			{
				if(c == 3)
				{	
					return true;
				}
				else
				{
					return false;
				}
			}
		};
		
		((BeanTableModel)this.getModel()).setEditorManager(em);
		this.getTable().getColumnModel().getColumn(3).setCellEditor(new YesNoTableCellEditor());
		
		// Each load creates a new model, so exactly one Listener is attached per model and edits
		// on the current one are saved.
		this.getModel().addTableModelListener(new Listener());	
	}
	
	
	
	
	/**
	 * On every model change, not only Active edits, this saves the site in the event's first row,
	 * which is a model index. A JDataUserException from save is rethrown as WrappedException,
	 * since tableChanged cannot declare checked exceptions.
	 */
	public class Listener implements TableModelListener{
		public void tableChanged(TableModelEvent e){
			
			System.out.println("site table changed" );
			System.out.println( e.getColumn() + " col");
			
			if(
				e.getColumn() == 3)
			{	System.out.println("active flag" );
			}
			try
			{
				((CustomerSite)((BeanTableModel)getModel()).getBean(e.getFirstRow())).save();
			}
			catch(JDataUserException ex)
			{
				throw new WrappedException(ex);
			}
		}
	}
	
	

	
	/**
	 * Insertion order matters: Active is the fourth entry, which initTable addresses as column
	 * index 3.
	 */
	private LinkedMap columns()
	{
		LinkedMap cols = new LinkedMap();
		
		cols.put("Site", "site");
		cols.put("Description", "description");
		cols.put("Address","add1");
		cols.put("Active",  "active");
		
		return cols;
	}
	
	
	/**
	 * Observable supplied by ProcessSite for site editing
	 */
	public static Observable getEditorLink()
	{
		return ProcessSite.getEditorLink();
	}
	
	
	/**
	 * Actions
	 */
	
	
	public class New extends BaseAction
	{
		/**
		 * Does nothing until a customer is loaded. Otherwise it creates the site, reloads, and
		 * looks for the new site among the rows so it can be selected.
		 */
		public void doAction(ActionEvent e)
		{
			if(customer == null){
				return;
			}
			CustomerSite chg = ProcessSite.newSite(customer);
			load(customer);

			int i = 0;
			BeanTableModel m = (BeanTableModel)getModel();
			for(i = 0; i < m.getRowCount(); i++){
				if(((CustomerSite)m.getBean(i)).equals(chg) ){
					break;
				}
			}
			// If no row equals the new site, i ends at the row count and this check skips the
			// selection.
			if(i > -1 && i < getTable().getRowCount() ){
				getTable().setRowSelectionInterval(i, i);
			}			
		}
	}
	
	
	public class Edit extends BaseAction
	{
		public void doAction(ActionEvent e)
		{
			int selRow = getTable().getSelectedRow();
			if(selRow != -1)
			{
				// The row sorter can reorder rows, so the selected view row is converted to a
				// model index before the bean is fetched.
				CustomerSite chg = 
					(CustomerSite)((BeanTableModel)getModel()).getBean(getTable().convertRowIndexToModel(selRow));
				chg.setCustomer(customer);
				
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
		 * Reruns load with the remembered customer, which fetches the sites again and rereads
		 * filterText.
		 */
		public void doAction(ActionEvent e) {
			load(customer);
		}
		
	}
	
	
	public void tableChanged(TableModelEvent e)
	{
	}
	
}
