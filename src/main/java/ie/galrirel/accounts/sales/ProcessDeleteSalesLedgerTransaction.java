/*
 * Deletes one sales ledger row inside its own named database transaction, committing only when the
 * delete returns normally.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.util.multicurrency.TransactionRowManager;

public class ProcessDeleteSalesLedgerTransaction
{
	protected Sledger sledger = null;
	protected Customer cust = null;

	public ProcessDeleteSalesLedgerTransaction(Sledger anSledger)
	{
		this.sledger = anSledger;
	}
	public void completeProcess()
	{
		final String TRANSACTION = "complete sledger deletion";

		DBConnection.startTransaction(TRANSACTION);
		boolean success = false;
			
		try
		{
			// Only the ledger row is deleted here; no customer balance is changed.
			TransactionRowManager.deleteSledger(sledger);
			success = true;
		}
		catch ( JDataUserException e )
		{
			// The user exception is wrapped as a runtime exception; the finally block rolls back
			// before it propagates to the caller.
			throw new JDataRuntimeException("Rollback completing Sledger Delete", e);
		}
		finally
		{
		
			// Reached whether or not the delete succeeds; a failed delete is rolled back.
			DBConnection.commitOrRollback(TRANSACTION, success);
		}
	}
}
