/*
 * Suspends or unsuspends a customer account and records each change in the customer's status
 * history. A caller sets the customer, and for suspensions without the dialog also the reason,
 * before calling suspend or unSuspend. Suspending finds or creates the customer's suspend record,
 * lets the user edit it in a dialog or fills in the preset reason, then in one transaction flags
 * the customer, saves the record and writes a history entry. Unsuspending clears the flag, deletes
 * any suspend record and writes history in its own transaction.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.salesUI.dlgSuspendCustomer;

import java.awt.Component;
import java.util.Date;

public class ProcessSuspendCustomer 
	{

	private Customer myCustomer = null;
	private Component myComponent = null;
	private CustomerSuspend custSuspend = null;
	/**
	 * Result of the last suspend call: false after a cancelled dialog, otherwise whether the
	 * transaction succeeded.
	 */
	private boolean okComplete = false;
	/**
	 * Comes from the dialog text or from setSuspendReason; getSuspendReason throws while this is
	 * still null.
	 */
	private String suspendReason = null;
	private Operator suspender = null;

	public ProcessSuspendCustomer(Component com, Operator suspender) {
		setSuspender(suspender);
		myComponent = com;
	}

	public ProcessSuspendCustomer(Component com) {
		setSuspender(null);
		myComponent = com;

	}

	public ProcessSuspendCustomer() {
		setSuspender(null);
	}
	
	public void setCustomer(Customer cust)
	{
		if(cust == null)
		{
			throw new RuntimeException("Customer to suspended can not be NULL");
		}
		
		myCustomer = cust;
	}
	
	public void setCustomer(short depot, String cust)
	{
		myCustomer = Customer.findbyLocationCust(depot, cust);
	}

	/**
	 * A null operator means the current system operator, read at the time of this call.
	 */
	public void setSuspender(Operator suspender)
	{
		if(suspender == null)
		{
			this.suspender = SystemInfo.getOperator();
		}
		else
		{
			this.suspender = suspender;
		}
	}
	
	public String getSuspendReason()
	{
		if(myCustomer == null){
			throw new RuntimeException("Customer is NULL, hasn't been set yet");
		}
		
		if(suspendReason == null) {
			throw new RuntimeException("Suspend() not called yet, Reason unknown.");
		}
		
		return suspendReason;
	}


	public void setSuspendReason(String aString) {
		suspendReason = aString;
	}	
	
	public void unSuspend(Operator authoriser)
	{
		if(myCustomer == null)
		{
			throw new RuntimeException("Customer to unSuspended can not be NULL");
		}			
		
		String transaction = "Unsuspend";
		DBConnection.startTransaction(transaction);
		boolean success = false;
		try
			{
				// Reloads the customer from the database, so the flag is set on a fresh copy
				// rather than on the caller's instance.
				myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(), myCustomer.getCod());
				myCustomer.setSuspend(false);
				myCustomer.save();
				
				CustomerSuspend custSuspend = null;
				try
				{
					custSuspend = CustomerSuspend.findbyPK(myCustomer.getDepot(), myCustomer.getCod());
				}
				catch (JDataNotFoundException jd)
				{
					// No suspend record exists for this customer
				}
				
				if (custSuspend != null)
				{
					// Now we have a customer suspend instance
					custSuspend.setDeleted();
					custSuspend.save();
				}
				// With no authoriser, the history entry records 0 as the authoriser code.
				if (authoriser == null) {
					CustomerStatusHistory.newEntry(myCustomer.getDepot(), myCustomer.getCod(), "Unsuspended", suspender.getCod(), (short) 0);
				} else {
					CustomerStatusHistory.newEntry(myCustomer.getDepot(), myCustomer.getCod(), "Unsuspended", suspender.getCod(), authoriser.getCod());
				}
				success = true;
			}
		catch(JDataUserException jdue)
				{
				// Not much the front end can do so just Wrap the exception
			throw new WrappedException(jdue);
				}
		finally
			{				
				DBConnection.commitOrRollback(transaction, success);	
			}				
	
	}

	public boolean suspend()
	{
		return suspend(true);
	}
	
	public boolean suspend(boolean useDialog)
		{
		if(myCustomer == null)
		{
			throw new RuntimeException("Customer to suspended can not be NULL");
		}			
		
		handleSuspend(useDialog);
		// okComplete is false when the dialog is cancelled or the save fails.
		return okComplete;
	}	
	
	private void handleSuspend(boolean useDialog)
	{
		try
		{
			// Reuses an existing suspend record, so suspending again updates its text and date
			// instead of adding a second record.
			custSuspend = CustomerSuspend.findbyPK(myCustomer.getDepot(), myCustomer.getCod());
		}	
		catch (JDataNotFoundException jdnfe)
		{
			// Got here because no custSuspend Instance exists.
			custSuspend = new CustomerSuspend();
		}
		if(useDialog)
		{
			dlgSuspendCustomer dlg = new dlgSuspendCustomer(custSuspend);
			dlg.showMe();
			// If dlg was not ok'd then exit
			if(!dlg.okClicked())
			{
				okComplete = false;
				return;
			}
			suspendReason = custSuspend.getTxt();
		}
		else
		{
			// Without the dialog, the preset reason is copied into the record, and it stays null
			// if none was set.
			custSuspend.setTxt(suspendReason);
		}
		
		// Depot, code and operator are filled in only for new records, so an existing record keeps
		// its original operator.
		if(!custSuspend.isPersistent())
		{
			custSuspend.setDepot(myCustomer.getDepot());
			custSuspend.setCod(myCustomer.getCod());
			custSuspend.setOperator(suspender.getCod());
		}	
		
		custSuspend.setDat(new Date());
		
		String transaction = "suspendcustomer";
		boolean success = false;
		try
			{
				DBConnection.startTransaction(transaction);	
				myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(), myCustomer.getCod());
				myCustomer.setSuspend(true);				
				myCustomer.save();
				custSuspend.save();
				CustomerStatusHistory.newEntry(myCustomer.getDepot(), myCustomer.getCod(), "Suspended - " + suspendReason, suspender.getCod(), (short) 0);								
				success = true;
		}			
		catch (JDataUserException jdue)
		{
			// The error is shown to the user rather than thrown, and success stays false, so the
			// transaction rolls back and suspend returns false.
			Helper.errorMessage(myComponent, jdue, "Error Saving Suspend Reason");
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);	
		}		
	
	okComplete = success;		
	}


}
