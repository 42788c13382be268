/*
 * Marks one or more purchase ledger entries as passed, all inside one named transaction that
 * commits only if every entry succeeds. Entries that came from a purchase order are passed through
 * that order's invoice process, found by the ledger serial. Other entries have their passed flag
 * set to the constructor's value, true by default, and are saved.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.PurchaseOrder.PiHead;
import ie.galrirel.PurchaseOrder.ProcessPurchaseInvoice;
import ie.galrirel.accounts.common.AbstractProcess;

import java.util.ArrayList;
import java.util.List;

public class ProcessPassInvoices extends AbstractProcess
{
	private List ledgerList = new ArrayList();
	private boolean value = true;
	
	public ProcessPassInvoices(PurchaseLedger ledger)
	{
		super();
		ledgerList.add(ledger);
	}
	
	public ProcessPassInvoices(PurchaseLedger ledger, boolean value)
	{
		super();
		this.value = value;
		ledgerList.add(ledger);
	}
	
	/**
	 * Keeps the caller's list itself rather than a copy.
	 */
	public ProcessPassInvoices(List ledgers, boolean value)
	{
		super();
		this.ledgerList = ledgers;
		this.value = value;		
	}
	
	@Override
	public Object run()
	{
		PurchaseLedger[] ledgers = (PurchaseLedger[])ledgerList.toArray(new PurchaseLedger[0]);
		
		final String tran = "PassInvoices";
		DBConnection.startTransaction(tran);
		boolean success = false;
		
		try
		{
			for (PurchaseLedger ledger : ledgers) 
			{
				// For a purchase-order invoice, value is not used; the order invoice process's own
				// pass is called instead.
				if(ledger.isPoInvoice())
				{
					PiHead header = PiHead.findByPLedgerSer(ledger.getSer());
					ProcessPurchaseInvoice ppi = new ProcessPurchaseInvoice(header);
					ppi.pass();				
				}
				else
				{
					ledger.setPassed(value);
					ledger.save();
				}
			}	
			success = true;
		}
		catch(JDataUserException e)
		{
			throw new WrappedException(e);			
		}
		finally
		{
			// Commits only when every ledger was handled; otherwise it rolls back, and a user
			// exception is rethrown wrapped.
			DBConnection.commitOrRollback(tran, success);	
		}
		
		return null;
	}
}
