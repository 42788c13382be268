/*
 * Deletes a sales ledger refund in one database transaction. The constructor finds the customer by
 * the ledger's depot and code. completeProcess then takes the refund amount off that customer's
 * balance, flags any linked smart card record as deleted, and removes the ledger row. An exception
 * in any step rolls back all three.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.util.multicurrency.TransactionRowManager;

public class ProcessDeleteRefund
{
	protected Sledger slRefund = null;
	protected Customer cust = null;

	public ProcessDeleteRefund(Sledger anSledger)
	{
		this.slRefund = anSledger;
		this.cust = Customer.findbyLocationCust(slRefund.getDepot(), slRefund.getCod());		
	}
	public void completeProcess()
	{
		final String TRANSACTION = "complete refund deletion";

		DBConnection.startTransaction(TRANSACTION);
		boolean success = false;
			
		try
		{
			cust.setBalance(cust.getBalance().subtract(slRefund.getAmount()));
			cust.save();
			this.deleteSmartCardRefundTransaction();
			deleteRefund();
			success = true;

		}
		catch ( JDataUserException e )
		{
			throw new JDataRuntimeException("Rollback completing Refund Delete", e);
		}
		finally
		{
		
			// Always reached; success is true only when the try block finished normally, so any
			// exception rolls the transaction back.
			DBConnection.commitOrRollback(TRANSACTION, success);
		}
	}
	protected void deleteRefund()
	{
		try
		{
			TransactionRowManager.deleteSledger(slRefund);
		}
		catch ( Throwable e )
		{
			// Catching Throwable turns every failure into a runtime exception, so completeProcess
			// leaves success false and rolls back.
			throw new JDataRuntimeException("Error deleting SalesLedger Refund [ROLLBACK]", e);
		}
	}
	public void deleteSmartCardRefundTransaction() throws JDataUserException
	{
		if ( this.slRefund.isSmartCard() )
		{
			// The smart card row is looked up by the ledger's ser value and is flagged deleted
			// rather than removed.
			Smartcard smart = Smartcard.findbySledger(this.slRefund.getSer());
			smart.setDeleted();
			smart.save();
		}
	}
}
