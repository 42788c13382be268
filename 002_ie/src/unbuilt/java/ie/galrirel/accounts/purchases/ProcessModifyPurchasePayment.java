/*
 * Edits an existing supplier payment in place. The constructor loads the payment's ledger row and
 * its nominal batch, and callers then change the inherited payment fields. completePayment applies
 * everything in one database transaction: nominal changes, reversal of the old payment on the
 * original supplier, a rewrite of the ledger row, then the new payment on the current supplier.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.CreditControlAccount;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;

import java.math.BigDecimal;

/**
 * This process allows modification of a Supplier payment.
 */
public class ProcessModifyPurchasePayment extends ProcessPurchasePayment 
{
	private PurchaseLedger pledger;
	private NominalBatch nlBatch;
	
	public ProcessModifyPurchasePayment(PurchaseLedger pledger) 
	{
		if (pledger == null)
		{
			throw new IllegalArgumentException("Cannot instantiate ProcessModifyPurchasePayment with null PurchaseLedger");
		}
	
		this.pledger = pledger;
		// Payments are stored in the ledger as negative amounts, so a stored -500 becomes a
		// current payment of 500.
		setCurrentPayment(pledger.getAmount().negate());
		// The batch the payment was first posted in; both the ledger rewrite and the nominal
		// changes reuse it.
		nlBatch = NominalBatch.findbyBatch(pledger.getSource(), pledger.getBatch());
		setCurrentPaymentDate( pledger.getDat());
		setRef( pledger.getRef());
		setYourRef(pledger.getYourRef());
		setCurrentSupplier(Supplier.findbyPK(pledger.getSupplier()));
	}	

	public void completePayment() 
	{
		DBConnection.startTransaction();
		try 
		{
			// Must run before modifyPledgerPayment, because it reads the old amount from the
			// ledger row.
			modifyNominalBatch();

			// Reverses the old payment on the original supplier: for a stored -500, unallocated
			// drops by 500 and balance rises by 500.
			Supplier originalSupplier = Supplier.findbyPK(pledger.getSupplier());
			originalSupplier.setUnallocated(originalSupplier.getUnallocated().add(pledger.getAmount()));
			originalSupplier.setBalance(originalSupplier.getBalance().subtract(pledger.getAmount()));
			originalSupplier.save();

			// The old date and payment are captured now because modifyPledgerPayment overwrites
			// them.
			Object oldPaymentDate = pledger.getDat();
			BigDecimal oldPayment = pledger.getAmount().negate();
			modifyPledgerPayment();

			Supplier newSupplier = Supplier.findbyPK(getCurrentSupplier().getCod());
			newSupplier.setUnallocated(newSupplier.getUnallocated().add(getCurrentPayment()));
			newSupplier.setBalance(newSupplier.getBalance().subtract(getCurrentPayment()));
			// Last-paid details move to the new payment only when they still describe the payment
			// being replaced.
			if ((oldPaymentDate.equals(newSupplier.getLastPaid())) && (oldPayment.equals(newSupplier.getLastPay())))
			{
				newSupplier.setLastPaid(getCurrentPaymentDate());
				newSupplier.setLastPay(getCurrentPayment());
			}
			newSupplier.save();
			DBConnection.commit();
		} 
		catch (Throwable e) 
		{
			DBConnection.rollback();
			throw new JDataRuntimeException("Rollback completing Payment" ,e);
		}
	}
	

	protected void modifyPledgerPayment() 
	{
		try 
		{
			//Update the Purchasesledger entry
			pledger.setAmount(getCurrentPayment().negate());
			// The row is rewritten in full from the current fields: amount, original and
			// outstanding take the negated payment, and processed is 1 only for payment method 1.
			pledger.setBatch( (short) nlBatch.getBatchNumber());
			pledger.setConversionRate(new BigDecimal(0.0));
			pledger.setCurrency(null);
			pledger.setDat( getCurrentPaymentDate());
			pledger.setLocked("N");
			pledger.setOriginal(getCurrentPayment().negate());
			pledger.setOs(getCurrentPayment().negate());
			pledger.setPaymentMethod(getPaymentMethod());
			if (getPaymentMethod() == 1) 
			{
				pledger.setPaymentProcessed( (short) 1);
			}
			else
			{
				pledger.setPaymentProcessed( (short) 0);
			}
			pledger.setPeriod( PurchaseLedger.getPeriodForDate(getCurrentPaymentDate()));
			pledger.setRef(getRef());
			pledger.setSource(nlBatch.getSource());
			pledger.setSupplier( getCurrentSupplier().getCod());
			pledger.setVat(new BigDecimal(0.0));
			pledger.setYourRef(getYourRef());
			pledger.save();
		} 
		catch (Throwable e) 
		{
			throw new JDataRuntimeException("Error saving PurchasesLedger Payment [ROLLBACK]" ,e);
		}		
	}
	
	protected void modifyNominalBatch() 
	{
		//Determine what has changed
		BigDecimal amountChanged = getCurrentPayment().subtract(pledger.getAmount().negate());
		if (amountChanged.compareTo(Helper.ZERO) == 0) 
		{
			return;
		}
		try 
		{
			Plnlxref theXref = Plnlxref.findbyPledger(pledger.getSer());

			//Post the change to the Creditors Control Account
			NominalTransaction nltransCredit = new NominalTransaction();
			String creditNominal = CreditControlAccount.getCreditorsControl(getCurrentSupplier().getCurrency()).getCod();
			nltransCredit.setCod(creditNominal);
			//Allocate to a Cost Centre - Only if a Trading Record
			Nominal nl = Nominal.findbyPK(creditNominal);
			// The depot 1 cost centre is set only on trading accounts; the bank line below follows
			// the same rule.
			if( nl.isTrading() ) 
			{
				nltransCredit.setCc(Depot.getDepotCostCentre((short) 1));
			}
			else
			{
				nltransCredit.setCc(null);
			}
			nltransCredit.setDat( getCurrentPaymentDate());
			nltransCredit.setSource(nlBatch.getSource());
			nltransCredit.setBatch( (short) nlBatch.getBatchNumber());
			nltransCredit.setAmount(amountChanged.negate());
			nltransCredit.setDescription("Purchase Payment Modification");
			nltransCredit.setLocation((short) 1);
			nltransCredit.setRef(currentSupplier.getCod());
			nlBatch.addTransactions( nltransCredit , NominalConsolidationType.ACCOUNT_CONSOLIDATION);

			//Update the existing Bank Account transaction
			NominalTransaction nltransBank = NominalTransaction.findbyPK(theXref.getNltrans());
			String bankNominal =  SystemInfo.getBankAccount();
			nltransBank.setCod(bankNominal);
			//Allocate to a Cost Centre - Only if a Trading Record
			Nominal nl2 = Nominal.findbyPK(bankNominal);
			if (nl2.isTrading()) 
			{
				nltransBank.setCc(Depot.getDepotCostCentre((short) 1));
			}
			else
			{
				nltransBank.setCc(null);
			}
			nltransBank.setDat( getCurrentPaymentDate());
			nltransBank.setSource(nlBatch.getSource());
			nltransBank.setBatch( (short) nlBatch.getBatchNumber());
			nltransBank.setAmount(getCurrentPayment().negate());
			nltransBank.setLocation((short) 1);
			nltransBank.setRef(currentSupplier.getCod());
			nlBatch.addTransactions( nltransBank , NominalConsolidationType.NO_CONSOLIDATION);
			
			//complete the batch and save in Nominal Ledger
			nlBatch.CompleteBatch();
		} 
		catch (Throwable e) 
		{
			throw new JDataRuntimeException("Error saving Nominal Payment [ROLLBACK]" ,e);
		}
	}
}
