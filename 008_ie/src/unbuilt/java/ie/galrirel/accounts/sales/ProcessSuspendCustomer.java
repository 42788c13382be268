package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.salesUI.dlgSuspendCustomer;

import java.awt.Component;
import java.util.Date;

/**
 * The Sole purpose of this class is to act as the adapter between the customer,
 * customer suspend and customer status history records, and the dlgSuspendCustomer
 * UI screen, so the business logic can be taken out of the UI Screen.
 * This class should only be used for suspending and UnSuspending customers.
 */

public class ProcessSuspendCustomer
{

	/* Fields */
	private Customer myCustomer = null;
	private Component myComponent = null;
	//Logictical flag specifing that the suspension was "OK" clicked 
	//instead of "Cancel"
	private boolean okComplete = false;
	private String suspendReason = null;



	/**
	 * @param com
	 */
	public ProcessSuspendCustomer(Component com)
	{
		super();
		this.myComponent = com;
	}

	/**
	 * Sets the customer to be suspended or unsuspended.
	 * @param cust
	 */
	public void setCustomer(Customer cust)
	{
		if(cust == null)
			throw new RuntimeException("Customer to suspended can not be NULL");
		this.myCustomer = cust;
	}
	
	/**
	 * Alternatively this method can be used to look the customer up.
	 * @param depot
	 * @param cust
	 */
	public void setCustomer(short depot, String cust){
		// Unlike the other overload, this has no null check; whatever the lookup returns is stored
		// as the customer.
		this.myCustomer = Customer.findbyLocationCust(depot,cust);
	}
	
	/**
	 * Finds out the reason why this customer was 
	 * suspended.
	 */
	public String getSuspendReason(){
		if(myCustomer == null)
			throw new RuntimeException("Customer is NULL, hasn't been set yet");
		// suspendReason is only set once the dialog is confirmed in handleSuspend, so this throws
		// after a cancelled suspend.
		if(suspendReason==null)
			throw new RuntimeException("Suspend() not called yet, Reason unknown.");
		return suspendReason;
	}
	

	/**
	 * un suspend customer <p>
	 * 1. Removes Suspend flag from customer<p> 
	 * 2. Removes the suspend row from CustSuspend table<p>
	 * 3. Create entry in the Status History table<p>  
	 */
	public void unSuspend(Operator authoriser)
	{
		if(myCustomer == null)
			throw new RuntimeException("Customer to unSuspended can not be NULL");
		try 
		{
			DBConnection.startTransaction();
			
			//Flag the customer to unsuspend
			myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),myCustomer.getCod());
			myCustomer.setSuspend(false);
			myCustomer.save();
			//Delete the reason
			CustomerSuspend custSuspend = CustomerSuspend.findbyPK(myCustomer.getDepot(),myCustomer.getCod());
			custSuspend.setDeleted();
			custSuspend.save();
			
			DBConnection.commit();
			// Without an authoriser, the history entry is written with no operator code.
			if(authoriser == null)
				CustomerStatusHistory.newEntry(myCustomer.getDepot(),myCustomer.getCod(),"Unsuspended");
			else
				CustomerStatusHistory.newEntry(myCustomer.getDepot(),myCustomer.getCod(),"Unsuspended", authoriser.getCod());
			
			
		} 
		catch (JDataUserException jdue) 
		{
			DBConnection.rollback();
			// Failures are reported to the user against myComponent rather than thrown to the
			// caller.
			Helper.errorMessage(this.myComponent, jdue, "Error UnSuspending Cust");
		}
	}

	/**
	 * This is the main suspending method. <p>
	 * 1. Sets the customer suspend flag to TRUE <p>
	 * 2. Gets a reason from user and stores it 
	 * in the CustSuspend table.<p>
	 * 3. Create entry in the Status History table.<P>
	 * 
	 * if it returns true then the Customer was suspended 
	 * ( clicked "OK" ) on the UI screen.
	 */
	public boolean suspend()
	{
		if(myCustomer == null)
			throw new RuntimeException("Customer to suspended can not be NULL");
		handleSuspend();
		return okComplete;
	}
	
	

	
	/**
	 * Shows the suspend dialog and, if confirmed, stores the suspension.
	 */
	private void handleSuspend()
	{
		// An existing suspend row is reused, so suspending again edits the stored reason.
		// Otherwise a blank one is made, so the dialog always has an object to edit.
		CustomerSuspend custSuspend = null;
		try{
			//If one can be found use it.
			custSuspend =CustomerSuspend.findbyPK(myCustomer.getDepot(),myCustomer.getCod() );
		}catch(JDataNotFoundException jdnfe){
			custSuspend = new CustomerSuspend();
		}
		dlgSuspendCustomer dlg = new dlgSuspendCustomer(custSuspend);
		dlg.showMe();
		if(dlg.okClicked()){
			//On okclicked set up the CustomerSuspend
			if(!custSuspend.isPersistent()){
				custSuspend.setDepot(myCustomer.getDepot());
				custSuspend.setCod(myCustomer.getCod());
				custSuspend.setOperator(SystemInfo.getOperator().getCod());
			}
			custSuspend.setDat(new Date());
			// Captured before the save so getSuspendReason works and the history text reads, for
			// example, "Suspended - " followed by the reason.
			suspendReason = custSuspend.getTxt();
		
			try 
			{
				DBConnection.startTransaction();
				//Set the suspend flag in CUST to true
				myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),myCustomer.getCod());
				myCustomer.setSuspend(true);
				myCustomer.save();
				//Add in the suspend reason which has been updated
				custSuspend.save();
				//create entry in history table
				CustomerStatusHistory.newEntry(myCustomer.getDepot(),myCustomer.getCod(),"Suspended - "+ suspendReason);
				DBConnection.commit();
				okComplete = true;
			} 
			catch (JDataUserException jdue) 
			{
				DBConnection.rollback();
				Helper.errorMessage(this.myComponent, jdue, "Error Saving Suspend Reason");
			}
		}
		return;
	}

	
}
