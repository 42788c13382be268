/*
 * Suspends or reinstates a customer on behalf of the calling UI component. A customer is set
 * first, either as an object or by a depot and code lookup. suspend() then loads that customer's
 * suspend record, or starts a blank one if none exists, and lets the user edit it in a dialog. On
 * OK it saves the customer's suspend flag, the record and a status-history line in one
 * transaction. unSuspend() clears the flag and marks the record deleted. Any failure rolls back
 * and shows an error against the component.
 */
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

public class ProcessSuspendCustomer
{
	private Customer myCustomer = null;
	private Component myComponent = null;
	private boolean okComplete = false;
	private String suspendReason = null;
	
	public ProcessSuspendCustomer(Component com)
	{
		myComponent = com;
	}
	
	public void setCustomer(Customer cust)
	{
		if (cust == null)
			throw new RuntimeException("Customer to suspended can not be NULL");
		this.myCustomer = cust;
	}

	public void setCustomer(short depot, String cust)
	{
	    myCustomer = Customer.findbyLocationCust(depot, cust);
	}

	public String getSuspendReason() 
	{
		if (myCustomer == null)
			throw new RuntimeException("Customer is NULL, hasn't been set yet");
	
		// The reason is recorded only when the user confirms the dialog in suspend(), so a
		// cancelled or skipped suspend makes this throw.
		if (suspendReason == null)
			throw new RuntimeException("Suspend() not called yet, Reason unknown.");
		
		return suspendReason;
	}
	
	public void unSuspend(Operator authoriser)
	{
		if (myCustomer == null)
			throw new RuntimeException("Customer to unSuspended can not be NULL");
			
		try
		{
			DBConnection.startTransaction();
			// Reloads the customer by depot and code inside the transaction, so the flag is saved
			// onto the current row instead of a possibly stale copy.
			myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(), myCustomer.getCod()); // refresh it
			myCustomer.setSuspend(false);
			myCustomer.save();
			
			CustomerSuspend custSuspend = CustomerSuspend.findbyPK(myCustomer.getDepot(),myCustomer.getCod());
			
			custSuspend.setDeleted();
			custSuspend.save();
			
			DBConnection.commit();
			
			// The history entry is written after the commit and carries the authoriser's code only
			// when one is given.
			if (authoriser == null)
			{
				CustomerStatusHistory.newEntry(myCustomer.getDepot(),myCustomer.getCod(),"Unsuspended");
			}
			else
			{
			    CustomerStatusHistory.newEntry(myCustomer.getDepot(),myCustomer.getCod(),"Unsuspended", authoriser.getCod());
			}
		}
		catch (JDataUserException jdue)
		{
			DBConnection.rollback();
			Helper.errorMessage(myComponent, jdue, "Error UnSuspending Cust");			
		}
	}
		
	public boolean suspend()
	{
		if (myCustomer == null)
			throw new RuntimeException("Customer to suspended can not be NULL");
		
		handleSuspend();
		
		// This is false if the dialog is cancelled or the save fails before any commit.
		return okComplete;
	}
	
	private void handleSuspend()
	{
		CustomerSuspend custSuspend = null;
		
		try { custSuspend = CustomerSuspend.findbyPK( myCustomer.getDepot(), myCustomer.getCod() ); }
		catch (JDataNotFoundException jdnfe) { custSuspend = new CustomerSuspend();	}
		
		dlgSuspendCustomer dlg = new dlgSuspendCustomer(custSuspend);
		dlg.showMe();
		if (dlg.okClicked())
		{
			// Only a new record takes the customer keys and the logged-in operator. An existing
			// record keeps its operator, while the date below is refreshed on each confirmation.
			if (!custSuspend.isPersistent())
			{
				custSuspend.setDepot( myCustomer.getDepot() );  
				custSuspend.setCod( myCustomer.getCod() ); 
				custSuspend.setOperator( SystemInfo.getOperator().getCod() );
			}
			
			custSuspend.setDat(new Date());
			
			suspendReason = custSuspend.getTxt();
			
			try
			{
				DBConnection.startTransaction();	
				myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(), myCustomer.getCod()); // refresh it
				myCustomer.setSuspend(true);
				myCustomer.save();
				custSuspend.save();
				
				CustomerStatusHistory.newEntry(myCustomer.getDepot(),myCustomer.getCod(),"Suspended - "+suspendReason);
				
				DBConnection.commit();
				okComplete = true;
			}
			catch (JDataUserException jdue)
			{
				DBConnection.rollback();
				Helper.errorMessage(myComponent, jdue, "Error Saving Suspend Reason");
			}
		}
	}
}
