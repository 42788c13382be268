/*
 * Suspends each customer in a given collection with one reason shared by all of them. A single
 * ProcessSuspendCustomer is created per run, given the reason once, and then pointed at each
 * customer in turn before suspend is called.
 */
package ie.galrirel.accounts.sales.procedure.process;

import ie.galrirel.accounts.common.AbstractProcess;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.ProcessSuspendCustomer;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class ProcessCustomerListSuspend extends AbstractProcess
{
	private static final Logger logger = Logger.getLogger( ProcessCustomerListSuspend.class );
	
	Collection<Customer> myCustomerCollection = null;
	String suspendReason = "";
	
	public ProcessCustomerListSuspend(Collection<Customer> aList, String suspReason)
	{
		this.myCustomerCollection = aList;
		// A null reason keeps the empty-string default.
		if(suspReason != null)
		{
			this.suspendReason = suspReason;			
		}
	}
	
	@Override
	public Void run()
	{
		int size = myCustomerCollection.size();
		int counter = 0;
		float progress = 0;
		
		Customer aCust = null;
		
		
		ProcessSuspendCustomer psc = new ProcessSuspendCustomer();
		psc.setSuspendReason(suspendReason);
		
		for (Iterator iter = myCustomerCollection.iterator(); iter.hasNext();)
		{
			aCust = (Customer) iter.next();
			
			// Integer percentage taken before the counter moves, so four customers give 0, 25, 50,
			// 75; the division only runs inside the loop, so an empty collection never divides by
			// zero.
			progress = (((counter*100) / size));
			counter++;
			
			
			psc.setCustomer(aCust);
			psc.suspend(false);
			
		}
		
		return null;
	} 
}
