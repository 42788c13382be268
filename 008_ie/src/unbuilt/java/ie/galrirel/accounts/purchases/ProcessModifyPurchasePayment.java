/*
 * Edits an existing supplier payment: the constructor loads the payment's ledger row and nominal
 * batch into the inherited payment fields, callers may change those fields, and completePayment
 * applies the change. In one transaction, completePayment posts the nominal difference, reverses
 * the original payment's effect on its supplier, rewrites the ledger row and applies the new
 * payment to the current supplier. The ledger stores a payment as a negative amount, so the ledger
 * amount and the current payment are kept as negatives of each other.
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

public class ProcessModifyPurchasePayment extends ProcessPurchasePayment {
	
	private PurchaseLedger pledger;
	private NominalBatch	nlBatch;

	/**
	 * A ledger amount of -500 gives a current payment of 500; the nominal batch is found by the
	 * ledger's source and batch number.
	 */
	public ProcessModifyPurchasePayment(PurchaseLedger pledger) {
		if (pledger == null) {
			final String mess = "Cannot instantiate ProcessModifyPurchasePayment with null PurchaseLedger";
			throw new IllegalArgumentException(mess);
		}
		this.pledger = pledger;
		this.setCurrentPayment(pledger.getAmount().negate());
		this.nlBatch = NominalBatch.findbyBatch(pledger.getSource(), pledger.getBatch()); 
		this.setCurrentPaymentDate(pledger.getDat());
		this.setRef(pledger.getRef());
		this.setYourRef(pledger.getYourRef());
		this.setCurrentSupplier(Supplier.findbyPK(pledger.getSupplier()));
	}

	/**
	 * A failure in any step rolls back the whole transaction and is rethrown as an unchecked
	 * exception.
	 */
	public void completePayment()
	{
		DBConnection.startTransaction();

		try {
			this.modifyNominalBatch();
			
			// The original supplier, amount and date are captured here because
			// modifyPledgerPayment later overwrites them in the ledger row.
			final Supplier originalSupplier = Supplier.findbyPK(this.pledger.getSupplier());
			final BigDecimal originalSupAmount = pledger.getAmount();
			final Object originalDate = pledger.getDat();
			
			// Undoes the original payment: with an original ledger amount of -500, unallocated
			// falls by 500 and balance rises by 500.
			originalSupplier.setUnallocated(originalSupplier.getUnallocated().add(originalSupAmount));
			originalSupplier.setBalance(originalSupplier.getBalance().subtract(originalSupAmount));
			originalSupplier.save();

			this.modifyPledgerPayment();
			
			final Supplier newSupplier = Supplier.findbyPK(this.getCurrentSupplier().getCod());
			final BigDecimal newSupAmount = this.getCurrentPayment();
			
			// Applies the new payment the opposite way: a payment of 600 raises unallocated by 600
			// and lowers balance by 600.
			newSupplier.setUnallocated(newSupplier.getUnallocated().add(newSupAmount));
			newSupplier.setBalance(newSupplier.getBalance().subtract(newSupAmount));
			
			// The last-paid details move to the new date and amount only when the supplier's
			// recorded last payment matches the original date and amount.
			if (originalDate.equals(newSupplier.getLastPaid()) && originalSupAmount.negate().equals(newSupplier.getLastPay())) {
				newSupplier.setLastPaid(this.getCurrentPaymentDate());
				newSupplier.setLastPay(this.getCurrentPayment());
			}
			newSupplier.save();
			
			
			DBConnection.commit();

		} catch (Throwable e) {
			DBConnection.rollback();
			throw new JDataRuntimeException("Rollback completing Payment", e);
		}
	}

	
	/**
	 * Overwrites every field of the payment row from the current values; amount, original and
	 * outstanding all become the negated payment, VAT and conversion rate become zero, and the
	 * period is derived from the new date.
	 */
	protected void modifyPledgerPayment()
	{
		try 
		{
			this.pledger.setAmount(this.getCurrentPayment().negate());
			this.pledger.setBatch((short)this.nlBatch.getBatchNumber());
			this.pledger.setConversionRate( new BigDecimal(0));
			this.pledger.setCurrency(null);
			this.pledger.setDat(this.getCurrentPaymentDate());
			this.pledger.setLocked("N");
			this.pledger.setOriginal(this.getCurrentPayment().negate());
			this.pledger.setOs(this.getCurrentPayment().negate());
			this.pledger.setPaymentMethod(this.getPaymentMethod());
			// Payment method 1 is marked as processed; any other method is left unprocessed.
			if (this.getPaymentMethod() == 1) {
				this.pledger.setPaymentProcessed((short)1);
			} else {
				this.pledger.setPaymentProcessed((short)0);
			} 
			this.pledger.setPeriod(PurchaseLedger.getPeriodForDate(this.getCurrentPaymentDate()));
			this.pledger.setRef(this.getRef());
			this.pledger.setSource(nlBatch.getSource());
			this.pledger.setSupplier(this.getCurrentSupplier().getCod());
			this.pledger.setVat(new BigDecimal(0));
			this.pledger.setYourRef(this.getYourRef());
			
			/*
			 * Save the payment
			 */
			this.pledger.save();
		}
		catch(Throwable e)
		{
			throw new JDataRuntimeException("Error saving PurchasesLedger Payment [ROLLBACK]", e);
		}
	}
	
	/**
	 * Posts only the change: with an original payment of 500 edited to 600, amountChanged is 100
	 * and creditors gets -100. An unchanged amount returns before any posting, even if the date or
	 * supplier changed.
	 */
	@Override
	protected void modifyNominalBatch() 
	{
		final BigDecimal amountChanged = this.getCurrentPayment().subtract(pledger.getAmount().negate());
		if ( amountChanged.compareTo(Helper.ZERO) == 0 )
			return;
		

		NominalTransaction nltransBank;
		NominalTransaction nltransCredit;

		try
		{
			/*
			 * Cross reference to the original bank transaction of the payment
			 */
			Plnlxref theXref = Plnlxref.findbyPledger(this.pledger.getSer());
			
			/*
			 * Creditors Transaction
			 */
			nltransCredit = new NominalTransaction();
			// The creditors account follows the current supplier's currency, and a trading account
			// gets depot 1's cost centre.
			String creditNominal = CreditControlAccount.getCreditorsControl(this.getCurrentSupplier().getCurrency()).getCod();
			nltransCredit.setCod(creditNominal);
			if (Nominal.findbyPK(creditNominal).isTrading()) 
				nltransCredit.setCc(Depot.getDepotCostCentre((short)1));						
			else
				nltransCredit.setCc(null);
			nltransCredit.setDat(this.getCurrentPaymentDate());
			nltransCredit.setSource(nlBatch.getSource());
			nltransCredit.setBatch((short)nlBatch.getBatchNumber());
			nltransCredit.setAmount(amountChanged.negate());
			nltransCredit.setDescription("Purchase Payment Modification");
			nltransCredit.setLocation((short)1);
			nltransCredit.setRef(this.currentSupplier.getCod());
			nlBatch.addTransactions(nltransCredit, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			

			/*
			 * Bank Transaction
			 */
			nltransBank = NominalTransaction.findbyPK(theXref.getNltrans());
			// The original bank transaction, found through the ledger cross-reference, is reused
			// and reset to the full new payment rather than the difference, then added without
			// consolidation.
			String bankNominal = SystemInfo.getBankAccount();
			nltransBank.setCod(bankNominal);
			if (Nominal.findbyPK(bankNominal).isTrading()) 
				nltransBank.setCc(Depot.getDepotCostCentre((short)1));						
			else
				nltransBank.setCc(null);
			nltransBank.setDat(this.getCurrentPaymentDate());
			nltransBank.setSource(nlBatch.getSource());
			nltransBank.setBatch((short)nlBatch.getBatchNumber());
			nltransBank.setAmount(this.getCurrentPayment().negate());
			nltransBank.setLocation((short)1);
			nltransBank.setRef(this.currentSupplier.getCod());
			nlBatch.addTransactions(nltransBank, NominalConsolidationType.NO_CONSOLIDATION);
			
			// Runs inside completePayment's transaction, so a later failure there rolls back these
			// postings as well.
			nlBatch.CompleteBatch();
		}
		catch(Throwable e)
		{
			throw new JDataRuntimeException("Error saving Nominal Payment [ROLLBACK]", e);
		}

	}

}
