/*
 * Marks purchase ledger entries as passed within one named database transaction. Purchase-order
 * invoices are passed through the invoice header found by the ledger's serial. Every other entry
 * has its passed flag set to the chosen value and saved. A JDataUserException rolls the whole set
 * back and is rethrown wrapped.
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
	private List<PurchaseLedger> ledgerList = new ArrayList<PurchaseLedger>();
	/**
	 * Written only to non-PO entries; the single-ledger constructor leaves it true, so that form
	 * always passes.
	 */
	private boolean value = true;
	
	
	public ProcessPassInvoices(PurchaseLedger pl)
	{
		ledgerList.add(pl);
	}
	
	
	public ProcessPassInvoices(PurchaseLedger pl, boolean value)
	{
		this.value = value;
		ledgerList.add(pl);
	}

	
	public ProcessPassInvoices(List ledgers, boolean value)
	{
		ledgerList = ledgers;
		this.value = value;
	}
	
	
	public Object run()
	{
		PurchaseLedger[] ledgers = ledgerList.toArray(new PurchaseLedger[0]);
		
		DBConnection.startTransaction("PassInvoices");

		try
		{
			for(int i = 0; i < ledgers.length; i++)
			{
				if(ledgers[i].isPoInvoice())
				{
					// Purchase order invoices are passed through their invoice header
					PiHead header = PiHead.findByPLedgerSer(ledgers[i].getSer());
					ProcessPurchaseInvoice ppi = new ProcessPurchaseInvoice(header);
					ppi.pass();
				}
				else
				{
					ledgers[i].setPassed(value);
					ledgers[i].save();
				}
			}
		}
		catch (JDataUserException jData)
		{
			DBConnection.rollback("PassInvoices");
			throw new WrappedException(jData);
		}
		
		DBConnection.commit();
		
		return null;
	}

}
