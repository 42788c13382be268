/*
 * Collects the scope of a continuing hire run (customer or depot mode, an optional customer list,
 * and an account type) from property change events fired by its panel. On process(), it pushes
 * that scope into the wizard's shared ProcessCreateInvoices. process() also loads the suspended
 * contracts for that scope and runs two plant status enquiries filtered the same way, storing
 * their table models on the process for the later review steps. isValid() refuses an exclude run
 * with no customer or list, and asks for confirmation before running across all customers, depots
 * or account types. Every method reaches the process through getWizard(), so the wizard must be
 * set on the step first.
 */
package ie.torletec.hire.calc.wizard;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerList;
import ie.galrirel.accounts.sales.ProcessCreateInvoices;
import ie.galrirel.wizard.Step;
import ie.torletec.hire.Chead;
import ie.torletec.hire.ProcessPlantStatusForReportEnquiry;
import ie.torletec.hire.calc.wizard.ui.ContinuingHireStep1Panel;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

/**
 * Continuing Hire Calculation step 1. The user selects the Customer method,
 * the customer ( if required ), the depot ( if required )
 * 
 * Once this step is completed, the wizard object will contain the necessary
 * settings required by the Continuing Hire Calculation object, so that it can
 * process the outstanding contracts correctly.
 */

public class ContinuingHireStep1 extends Step
{
	
	/**
	 * typ starts at 0, which is this value, so the step is in customer mode until a "depot_type"
	 * or "list" event switches it.
	 */
	private static final int TYPE_CUSTOMER = 0;
	
	/**
	 * Set by the "depot_type" event and also by the "list" event, so choosing a list moves the
	 * step into depot mode.
	 */
	private static final int TYPE_DEPOT = 1;

	/*
	 * properties.
	 */
	private Customer customer = null;
	
	private Depot depot = null;
	
	/**
	 * Holds only the first character of the chosen account type, or null for all account types; it
	 * is handed to the process only in depot mode.
	 */
	private String accountType = null;
	
	/**
	 * Customer list string set by the "list" or "cust_list" events and cleared by "all"; when not
	 * null it narrows both enquiries whatever the mode.
	 */
	private String list = null;

	/*
	 * Type of calculation requested.
	 */
	private int typ;
	
	
	/**
	 * Constructor.
	 */
	public ContinuingHireStep1()
	{
		super("Continuing Hire Calculation", 
				"Select whether to run this calculation for a single customer or for a depot...",
				new ContinuingHireStep1Panel());
	}

	/*
	 * Process overridden.
	 */
	public void process()
	{
		ProcessCreateInvoices process = ((ContinuingHireWizard) getWizard()).getProcess();
		
		// set up the enquiries...
		List statusList = new Vector();
		// Status value 2, boxed as a Short, is the only entry in the "status_list" filter of the
		// enquiry whose table model becomes the suspended one.
		statusList.add(Short.valueOf((short) 2));
		ProcessPlantStatusForReportEnquiry suspendedEnquiry = new ProcessPlantStatusForReportEnquiry();
		suspendedEnquiry.setObject("status_list", statusList);
		suspendedEnquiry.setString("suspended_contracts", "Show suspended only");
		
		List collectionStatusList = new Vector();
		collectionStatusList.add(Short.valueOf((short) 4));
		ProcessPlantStatusForReportEnquiry offHireEnquiry = new ProcessPlantStatusForReportEnquiry();
		offHireEnquiry.setObject("status_list", collectionStatusList);
		
		ContinuingHireWizard wizard = (ContinuingHireWizard) getWizard();
		List suspended = new ArrayList();
		TableModel suspendedContractsTM = null;
		TableModel offHireContractsTM = null;
		
		List<Chead> contracts = null;
	
		// Customer mode clears the depot on the process so an earlier depot choice cannot carry
		// into the run; with no customer, all suspended contracts are loaded and neither enquiry
		// is filtered by customer.
		if (typ == TYPE_CUSTOMER)
		{
			process.setCustomer(customer);
			process.setDepot(null);
			
			// get the contracts...
			if(customer == null)
			{
				contracts = Chead.listSuspendedContracts();
			}
			else
			{
				contracts = Chead.listSuspendedContracts(customer);
			}

			if (customer != null)
			{
				suspendedEnquiry.setString("cust_cod", customer.getCod());
				suspendedEnquiry.setShort("cust_depot", customer.getDepot());
				offHireEnquiry.setString("cust_cod", customer.getCod());
				offHireEnquiry.setShort("cust_depot", customer.getDepot());
			}
		} 
		else if (typ == TYPE_DEPOT)
		{
			// Depot mode clears the customer, and this is the only place the account type is
			// passed to the process.
			process.setCustomer(null);
			process.setDepot(depot);
			process.setAccountType(accountType);
		
			// get the contracts...
			if(depot == null)
			{
				contracts = Chead.listSuspendedContracts();
			}
			else
			{
				contracts = Chead.listSuspendedContracts(depot);
				// The depot code becomes the "location" filter of both enquiries; with a null
				// depot neither enquiry is filtered by location.
				suspendedEnquiry.setInt("location", new Integer(depot.getCod()));
				offHireEnquiry.setInt("location", new Integer(depot.getCod()));
			}
		}
		
		// The list is applied after the mode branch, so it narrows whichever mode is active;
		// CustomerList converts it into an id list for the enquiry SQL.
		if(list != null)
		{
			process.setCustomerList(list);
			
			suspendedEnquiry.setString("customer_list", CustomerList.getCustomerIDsListForSQL(list));
			offHireEnquiry.setString("customer_list", CustomerList.getCustomerIDsListForSQL(list));
		}
			
		// set the process' data...
		for(Chead head : contracts)
		{
			suspended.add(new ReviewObject(head));
		}
		// suspended data
		process.setSuspended(contracts);

		// enquiry data
		suspendedEnquiry.setGroupByCustomer(true);
		// runEnquiry() must run before getTM() so the table model reflects the filters set above.
		suspendedEnquiry.runEnquiry();
		suspendedContractsTM = suspendedEnquiry.getTM();
		process.setSuspendedContractsTM(suspendedContractsTM);

		offHireEnquiry.setGroupByCustomer(true);
		offHireEnquiry.runEnquiry();		
		offHireContractsTM = offHireEnquiry.getTM();
		process.setOffHireContractsTM(offHireContractsTM);

		// Replaces rather than appends, so re-running this step after going back does not
		// duplicate entries.
		wizard.setSuspended(suspended);
	}

	/*
	 * Validate the contents of the panel. If the 'All customers'
	 * radio is seleced then display acontinue box.
	 */
	public String isValid()
	{
		ProcessCreateInvoices process = ((ContinuingHireWizard) getWizard()).getProcess();
		
		// Returning null accepts the step and any string refuses it; with exclude on, either a
		// customer or a list must already be on the process.
		if(process.isExclude() && process.getCustomerList() == null && process.getCustomer() == null)
			return "You must select a customer or a list!";
		
		// For example, customer mode with no customer and no list prompts for all customers;
		// answering No returns an empty message instead of null.
		if (customer == null && typ == TYPE_CUSTOMER && list == null)
		{
			int cont = Helper.msgBoxYesNo(Helper.getMasterFrame(), "Are you sure you want to run the\ncalculation for ALL customers?",
					"Confirm...");
			if (cont == JOptionPane.NO_OPTION)
				return "";
		}

		if (depot == null && typ == TYPE_DEPOT)
		{
			int cont = Helper.msgBoxYesNo(Helper.getMasterFrame(), "Are you sure you want to run the\ncalculation for ALL depots?",
					"Confirm...");
			if (cont == JOptionPane.NO_OPTION)
				return "";
		}

		// Depot and account type are checked separately, so a depot run with neither chosen shows
		// two prompts in turn.
		if (accountType == null && typ == TYPE_DEPOT)
		{
			int cont = Helper.msgBoxYesNo(Helper.getMasterFrame(), "Are you sure you want to run the\ncalculation for ALL account types?",
					"Confirm...");
			if (cont == JOptionPane.NO_OPTION)
				return "";
		}

		return null;

	}

	/*
	 * Overriden to catch the property changes.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		super.propertyChange(event);

		String name = event.getPropertyName();
		Object value = event.getNewValue();
		String str = null;

		ProcessCreateInvoices process = ((ContinuingHireWizard) getWizard()).getProcess();

		// Dispatches on the property name; each branch updates this step's fields, the shared
		// process, or both.
		if (name == "exclude")
		{
			process.setExclude((Boolean) value);
		}
		else if (name == "list")
		{
			// "list" and "cust_list" store the list the same way and differ only in the mode they
			// select.
			String list = (String) value;
			
			process.setCustomerList(list);
			this.list = list;
			typ = TYPE_DEPOT;
		}
		else if (name == "cust_list")
		{
			String list = (String) value;
			
			process.setCustomerList(list);
			this.list = list;
			typ = TYPE_CUSTOMER;
		}
		else if (name == "all")
		{
			// Both the process and this step's own list field are reset here.
			process.setExclude(false);
			// Clearing the list here leaves typ and the chosen customer untouched.
			process.setCustomerList(null);
			this.list = null;
		}
		else if (name == "customer_type")
		{
			typ = TYPE_CUSTOMER;
		}
		else if (name == "customer")
		{
			Customer customer = (Customer) value;
			this.customer = customer;
			
			// Set on the process immediately, so the exclude check in isValid() sees it before
			// process() runs.
			process.setCustomer(customer);
		} 
		else if (name == "depot_type")
		{
			typ = TYPE_DEPOT;
		}
		else if (name == "depot")
		{
			// Kept only locally; it reaches the process when process() runs in depot mode.
			depot = (Depot) value;
		}
		else if (name == "account_type")
		{
			str = null;
			if (value != null)
			{
				str = (String) value;
				// Only the first character is kept; for example, "Cash" is stored as "C".
				accountType = str.substring(0, 1);
			}
			else
			{
				accountType = null;
			}
		}

	}

}
