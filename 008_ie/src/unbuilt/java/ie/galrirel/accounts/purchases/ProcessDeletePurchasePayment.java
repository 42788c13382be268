/*
 * Deletes a purchase payment. The constructor rejects a null ledger entry and looks up the entry's
 * nominal batch. complete works in one transaction: it reverses the payment on the supplier's
 * balances, deletes the nominal batch, and marks and saves the ledger entry as deleted. Any
 * failure rolls back and is rethrown wrapped. modifyNominalBatch posts two opposite transactions,
 * creditors control and bank, into the stored batch and completes it; complete does not call it.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;

import java.util.Date;

public class ProcessDeletePurchasePayment
{
	private PurchaseLedger pledger;
	private NominalBatch nlBatch;

	public ProcessDeletePurchasePayment(PurchaseLedger pledger)
	{
		if(pledger == null)
		{
			throw new IllegalArgumentException("Cannot instantiate ProcessModifyPurchasePayment with null PurchaseLedger");
		}

		this.pledger = pledger;
		// This stored batch is used only by modifyNominalBatch. complete looks the batch up again.
		nlBatch = NominalBatch.findbyBatch(pledger.getSource(), pledger.getBatch());
	}

	public void complete()
	{
		DBConnection.startTransaction();
		try
		{
			Supplier originalSupplier = Supplier.findbyPK(pledger.getSupplier());

			//Update supplier balances
			originalSupplier.setUnallocated(originalSupplier.getUnallocated().subtract(pledger.getAmount().negate()));
            originalSupplier.setBalance(originalSupplier.getBalance().add(pledger.getAmount().negate()));
			originalSupplier.save();

			//removeBatch
			NominalBatch nlBatch = NominalBatch.findbyBatch(pledger.getSource(), pledger.getBatch());
			nlBatch.deleteBatch();

			//delete the payment
			pledger.setDeleted();
			pledger.save();

			// Commit comes only after the supplier save, the batch deletion and the ledger save
			// have all succeeded.
			DBConnection.commit();
		}
		catch (Throwable exception)
		{
			DBConnection.rollback();
			throw new JDataRuntimeException("Rollback deleting Payment", exception);
		}
	}

	protected void modifyNominalBatch()
	{
		try
		{
			NominalTransaction nltransCredit = new NominalTransaction();
			String creditNominal = NominalControl.CreditorsReservedAccount();
			nltransCredit.setCod(creditNominal);
			// A cost centre is set only for trading accounts; otherwise it is null. The bank line
			// below follows the same rule.
			if (Nominal.findbyPK(creditNominal).isTrading())
			{
				nltransCredit.setCc(Depot.getDepotCostCentre((short) 1));
			}
			else
			{
				nltransCredit.setCc(null);
			}
			nltransCredit.setDat(new Date());
			nltransCredit.setSource(nlBatch.getSource());
			nltransCredit.setBatch((short) nlBatch.getBatchNumber());
			// The credit line carries the negated amount and the bank line the plain amount, so
			// for 100 the pair is -100 and +100 and nets to zero.
			nltransCredit.setAmount(pledger.getAmount().negate());
			nltransCredit.setDescription("Purchase Payment Deletion");
			nltransCredit.setLocation((short) 1);
			nltransCredit.setRef(Supplier.findbyPK(pledger.getSupplier()).getCod());
			// Creditors use account consolidation while the bank line below uses none.
			nlBatch.addTransactions(nltransCredit, NominalConsolidationType.ACCOUNT_CONSOLIDATION);

			NominalTransaction nltransBank = new NominalTransaction();
			String bankNominal = SystemInfo.getBankAccount();
			nltransBank.setCod(bankNominal);
			if (Nominal.findbyPK(bankNominal).isTrading())
			{
				nltransBank.setCc(Depot.getDepotCostCentre((short) 1));
			}
			else
			{
				nltransBank.setCc(null);
			}
			nltransBank.setDat(new Date());
			nltransBank.setSource(nlBatch.getSource());
			nltransBank.setBatch((short) nlBatch.getBatchNumber());
			nltransBank.setAmount(pledger.getAmount());
			nltransBank.setDescription("Purchase Payment Deletion");
			nltransBank.setLocation((short) 1);
			nltransBank.setRef(Supplier.findbyPK(pledger.getSupplier()).getCod());
			nlBatch.addTransactions(nltransBank, NominalConsolidationType.NO_CONSOLIDATION);

			nlBatch.CompleteBatch();
		}
		catch (Throwable e)
		{
			throw new JDataRuntimeException("Error deleting Nominal Payment [ROLLBACK]", e);
		}
	}
}
