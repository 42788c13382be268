package ie.torletec.hire.calc.wizard;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.ProcessCreateInvoices;
import ie.galrirel.wizard.Step;
import ie.torletec.hire.Chead;
import ie.torletec.hire.calc.wizard.ui.ContinuingHireStep1Panel;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Select the scope of the calculation...
 * 
 * a) we could be asked to run this for a specific customer
 * b) we could be asked to run it for all customers,
 * c) we could be asked to run it for one depot,
 * d) we could be asked to run it for all depots.
 * 
 * A customer list can also be given for the calculation.
 */
public class ContinuingHireStep1 extends Step
{
	/**
	 * Scope values for typ. An unset int is 0, so a fresh step runs in customer scope until a
	 * depot event arrives.
	 */
	private static final int TYPE_CUSTOMER = 0;
	private static final int TYPE_DEPOT = 1;
	
	private Customer customer = null;
	private Depot depot = null;
	private String accountType = null;
	private String list = null;
	/**
	 * Only ever set to one of the two scope values, so process() always assigns contracts before
	 * the loop reads it.
	 */
	private int typ;
	
	public ContinuingHireStep1()
	{
		super("Continuing Hire Calculation",
				"Select whether to run this calculation for a single customer or for a depot...",
				new ContinuingHireStep1Panel());
	}
	
	/**
	 * Pushes the chosen scope into the shared process and loads the suspended contracts for
	 * review. The scope not chosen is cleared on the process, so only one filter applies.
	 */
	public void process() 
	{
    	ProcessCreateInvoices process = ((ContinuingHireWizard)getWizard()).getProcess();
    	ContinuingHireWizard wizard = ((ContinuingHireWizard)getWizard());
		
		List suspended = new ArrayList();
		List<Chead> contracts = null;
				
		/*
		 * List all suspended contracts...
		 */
		if (typ == TYPE_CUSTOMER)
		{
	    	process.setCustomer(customer);
	    	process.setDepot(null);
			// A null customer means all customers, so every suspended contract is listed.
			if (customer == null)
				contracts = Chead.listSuspendedContracts();
			else
				contracts = Chead.listSuspendedContracts(customer);
		}
		else
		if (typ == TYPE_DEPOT)
		{
	    	process.setCustomer(null);
	    	process.setDepot(depot);
	    	// Account type is only passed on in depot scope. Customer scope leaves whatever the
	    	// process already holds.
	    	process.setAccountType(accountType);
			if (depot == null)
				contracts = Chead.listSuspendedContracts();
			else
				contracts = Chead.listSuspendedContracts(depot);
		}

		// Only overwritten when a list was chosen, so a list already set on the process through
		// propertyChange is not cleared here.
		if (list != null)
			process.setCustomerList(list);
		
		for (Chead head : contracts)
		{
			suspended.add(new ReviewObject(head));
		}

		// The process gets the raw contracts, while the wizard gets the ReviewObject wrappers that
		// step 2 shows.
		process.setSuspended(contracts);
		wizard.setSuspended(suspended);
	}
	
	/**
	 * Returns null to advance, or an empty string to stay on this step after the user declines a
	 * confirmation. The prompts run in order, so depot scope with no depot and no account type
	 * asks twice.
	 */
	public String isValid()
	{
    	ProcessCreateInvoices process = ((ContinuingHireWizard)getWizard()).getProcess();
		// Exclusion needs something to act on: a list or a single customer.
		if (
				(process.isExclude() == true) && 
				(process.getCustomerList() == null) && 
				(process.getCustomer() == null)
				)
		{
    		return "You must select a customer or a list!";
		}

		// if the customer is null this means the option
		//  to run for all customers has been selected...
		if (
				(customer == null) &&
				(typ == TYPE_CUSTOMER) &&
				(list == null)
				)
		{
			/*
			 * Confirm the calc for all customers...
			 */
			int cont = Helper.msgBoxYesNo(Helper.getMasterFrame(), 
							"Are you sure you want to run the\n" + 
							"calculation for ALL customers?", "Confirm...");
			if (cont == JOptionPane.NO_OPTION)
			{
				// if the answer is no, stay on this step...
				return "";
			}
		}

		// if the depot is null this means the option
		//  to run for all depots has been selected...
		if (
				(depot == null) &&
				(typ == TYPE_DEPOT)
				)
		{
			/*
			 * Confirm the calc for all depots...
			 */
			int cont = Helper.msgBoxYesNo(Helper.getMasterFrame(), 
							"Are you sure you want to run the\n" + 
							"calculation for ALL depots?", "Confirm...");
			if (cont == JOptionPane.NO_OPTION)
			{
				// if the answer is no, stay on this step...
				return "";
			}
		}

		// if the account type is null this means the option
		//  to run for all account types has been selected...
		if (
				(accountType == null) &&
				(typ == TYPE_DEPOT)
				)
		{
			/*
			 * Confirm the calc for all account types...
			 */
			int cont = Helper.msgBoxYesNo(Helper.getMasterFrame(), 
							"Are you sure you want to run the\n" + 
							"calculation for ALL account types?", "Confirm...");
			if (cont == JOptionPane.NO_OPTION)
			{
				// if the answer is no, stay on this step...
				return "";
			}
		}
		
		return null;
	}
	
	/**
	 * A list event switches the scope to depot and a cust_list event switches it to customer, so
	 * picking a list also decides which branch process() takes.
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
	    super.propertyChange(e);
	    
	    String name = e.getPropertyName();
	    Object value = e.getNewValue();
	    ProcessCreateInvoices process = ((ContinuingHireWizard)getWizard()).getProcess();

	    // exclude
	    if (name == "exclude")
	    	process.setExclude((Boolean)value);
	    else
	    // list
	    if (name == "list")
	    {
	    	String list = (String)value;	    	
	    	process.setCustomerList(list);
	    	this.list = list;
	    	typ = TYPE_DEPOT;	    	
	    }
	    else
	    // cust_list
	    if (name == "cust_list")
	    {
	    	String list = (String)value;
	    	process.setCustomerList(list);
	    	this.list = list;
	    	typ = TYPE_CUSTOMER;
	    }
	    else
	    // all
	    if (name == "all")
	    {
	    	/*
	    	 * When the all radio button is selected we clear this...
	    	 */
	    	process.setExclude(false);
	    	// Both the process and this step's own list field are reset here.
	    	process.setCustomerList(null);
	    	this.list = null;
	    }
	    else
	    // customer type...
	    if (name == "customer_type")
	    {
	    	typ = TYPE_CUSTOMER;
	    }
	    else
	    // customer...
	    if (name == "customer")
	    {
	    	Customer customer = (Customer)value;
	    	this.customer = customer;
	    	process.setCustomer(customer);
	    }
	    else
	    // depot type...
	    if (name == "depot_type")
	    {
	    	typ = TYPE_DEPOT;
	    }
	    else
	    // depot...
	    if (name == "depot")
	    	depot = (Depot)value;
	    else
	    // account_type
	    if (name == "account_type")
	    	accountType = (String)value;
	}

}
