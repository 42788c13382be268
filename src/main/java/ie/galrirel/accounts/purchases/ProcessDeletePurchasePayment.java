/*
 * Deletes a recorded purchase payment. complete() runs in one database transaction: it reverses
 * the payment on the supplier's unallocated and balance figures, deletes the nominal batch the
 * payment was posted in, and marks the ledger entry deleted. modifyNominalBatch() is a separate
 * path that posts a reversing pair into the batch found at construction. That pair is the negated
 * amount to the supplier's credit control nominal and the amount to the bank nominal, after which
 * the batch is completed.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;

import java.util.Date;

public class ProcessDeletePurchasePayment  
{
	private PurchaseLedger pledger;
	/**
	 * Looked up once in the constructor from the ledger's source and batch; modifyNominalBatch
	 * posts into this batch.
	 */
	private NominalBatch nlBatch;
	
	
	public ProcessDeletePurchasePayment(final PurchaseLedger pledger)
	{
		if(pledger == null)
		{
			throw new IllegalArgumentException("Cannot instantiate ProcessModifyPurchasePayment with null PurchaseLedger");
		}
		
		
		this.pledger = pledger;
		// The null check above must come first, because this lookup dereferences pledger.
		this.nlBatch = NominalBatch.findbyBatch(pledger.getSource(), pledger.getBatch());
	}

	
	/**
	 * Either every step below commits together, or the supplier update, batch deletion and deleted
	 * flag all roll back.
	 */
	public void complete() 
	{
		String transaction = "completedeletepurchasepayment";
		boolean success = false;
		
		DBConnection.startTransaction(transaction);
		
		try 
		{
			//Reverse the effect of the payment on the supplier's unallocated and balance amounts
			Supplier originalSupplier = Supplier.findbyPK(pledger.getSupplier());
			// Subtracting the negated amount adds it. With amount 100, unallocated 50 becomes 150,
			// while the next line lowers the balance by 100.
			originalSupplier.setUnallocated(originalSupplier.getUnallocated().subtract(pledger.getAmount().negate()));
			originalSupplier.setBalance(originalSupplier.getBalance().add(pledger.getAmount().negate()));
			originalSupplier.save();
			
			// This local looks the batch up again by source and batch number instead of reading
			// the field.
			NominalBatch nlBatch = NominalBatch.findbyBatch(pledger.getSource(), pledger.getBatch());		
			nlBatch.deleteBatch();
			
			//mark this item as deleted
			pledger.setDeleted();
			pledger.save();
			success = true;
		}		
		catch(JDataUserException e)
		{
			// success is still false here, so the finally block rolls the transaction back before
			// the wrapped exception propagates.
			throw new RuntimeException(e);
		}	
		finally
		{
			// Commits only when success was reached, so a failure in any step undoes the supplier
			// save as well.
			DBConnection.commitOrRollback(transaction, success);
		}	
	}
			
	
	/**
	 * 1. Post original CREDITOR amount to BANK ACCOUNT
	 * 2. Post original BANK ACCOUNT amount to SUPPLIER AT ORIGINAL
	 *  
	 */
	protected void modifyNominalBatch()
	{
		try
		{
			NominalTransaction nltransCredit = new NominalTransaction();
			Supplier originalSupplier = Supplier.findbyPK(pledger.getSupplier());
			String creditNominal = originalSupplier.getCreditControl();
			nltransCredit.setCod(creditNominal);
			
			// Trading nominals get depot 1's cost centre, and any other nominal carries no cost
			// centre; the bank leg below applies the same rule.
			if (Nominal.findbyPK(creditNominal).isTrading())
			{
				nltransCredit.setCc(Depot.getDepotCostCentre((short)1));
			}	  		
		    else
		    {
		    	nltransCredit.setCc(null);
		    }
			
			nltransCredit.setDat(new Date());
			nltransCredit.setSource(nlBatch.getSource());
			nltransCredit.setBatch(nlBatch.getBatchNumber());
			// The credit leg takes the negated amount and the bank leg the plain amount, so the
			// pair nets to zero. For example, a 100 payment posts -100 and +100.
			nltransCredit.setAmount(pledger.getAmount().negate());
			nltransCredit.setDescription("Purchase Payment Deletion");
			nltransCredit.setLocation((short)1);
			nltransCredit.setRef(Supplier.findbyPK(pledger.getSupplier()).getCod());
			//update batch
			nlBatch.addTransactions(nltransCredit, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			
			NominalTransaction nltransBank = new NominalTransaction();
			String bankNominal = SystemInfo.getBankAccount();
			nltransBank.setCod(bankNominal);
			
			if(Nominal.findbyPK(bankNominal).isTrading())
			{
				nltransBank.setCc(Depot.getDepotCostCentre((short)1));
			}	  		
		    else
		    {
		    	nltransBank.setCc(null);
		    }
			
			nltransBank.setDat(new Date());
			nltransBank.setSource(nlBatch.getSource());
			nltransBank.setBatch(nlBatch.getBatchNumber());
			
			nltransBank.setAmount(pledger.getAmount()); 
			
			nltransBank.setDescription("Purchase Payment Deletion");
			nltransBank.setLocation((short)1);
			nltransBank.setRef(Supplier.findbyPK(pledger.getSupplier()).getCod());
			//update batch
			nlBatch.addTransactions(nltransBank, NominalConsolidationType.NO_CONSOLIDATION);
			// The batch is completed only after both legs are in it.
			nlBatch.CompleteBatch();
		}
		catch(Throwable  e)
		{
			// Any failure, checked or not, is rethrown as a JDataRuntimeException, leaving
			// rollback to the caller's transaction.
			throw new JDataRuntimeException("Error deleting Nominal Payment [ROLLBACK]",e);
		}

	}	
}
