/*
 * Sets or clears the passed flag on purchase ledger entries inside one database transaction. For
 * each entry that is a purchase order invoice, run looks up the linked invoice header by the
 * entry's serial and delegates to ProcessPurchaseInvoice.pass; any other entry has its flag set
 * and is saved directly.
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

/**
 * Sets the passed flag on one or more purchase ledger invoices
 */

public class ProcessPassInvoices extends AbstractProcess
{
	/**
	 * The list constructor keeps the caller's list itself; every element must be a PurchaseLedger
	 * or the typed toArray in run fails.
	 */
	private List ledgerList = new ArrayList();//this will be PLedger beans
	/**
	 * Stays true for the single-ledger constructor, so it passes.
	 */
	private boolean value = true;

	public ProcessPassInvoices(PurchaseLedger ledger) 
	{
		ledgerList.add(ledger);
	}
	
	public ProcessPassInvoices(PurchaseLedger ledger, boolean value) 
	{
		this.value = value;
		ledgerList.add(ledger);
	}

	public ProcessPassInvoices(List ledgers, boolean value) 
	{
		ledgerList = ledgers;
		this.value = value;
	}

	public Object run() 
	{
		PurchaseLedger[] ledgers = (PurchaseLedger[])
												ledgerList.toArray(new PurchaseLedger[0]);
		DBConnection.startTransaction("PassInvoices");
		boolean success = false;
		try {
			
			for (PurchaseLedger ledger : ledgers)
			{
				if (ledger.isPoInvoice())
				{ // we need to pass this on to the purchase order package
					PiHead header = PiHead.findByPLedgerSer(ledger.getSer());
					ProcessPurchaseInvoice ppi = new ProcessPurchaseInvoice(header);
					ppi.pass(value);
				} 
				else
				{
					ledger.setPassed(value);
					ledger.save();
				}
			}
			// Reached only after every entry is handled, so an exception from any entry rolls back
			// all earlier changes.
			success = true;
		} 
		catch (JDataUserException jData) {
			throw new WrappedException(jData);
		}
		finally { DBConnection.commitOrRollback("PassInvoices", success); }
		return null;
	}

}
