/*
 * Rewrites an existing supplier payment, together with its nominal postings and both suppliers'
 * balances. The constructor loads the ledger entry's details into the inherited payment fields;
 * the caller may then change them through the inherited setters before calling completePayment.
 * completePayment does all its work in one transaction. It posts the nominal difference, reverses
 * the original amount on the old supplier, overwrites the ledger row, and then applies the new
 * amount to the new supplier. The order matters, because modifyNominalBatch reads the ledger
 * amount before modifyPledgerPayment replaces it.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;

import java.math.BigDecimal;
import java.util.Date;

/**
 * ProcessModifyPurchasePayment - modify an existing purchase payment
 */

public class ProcessModifyPurchasePayment extends ProcessPurchasePayment
{
	private PurchaseLedger pledger = null;
	private NominalBatch nlBatch = null;
	
	public ProcessModifyPurchasePayment(PurchaseLedger ledger)
	{
		// basic check
		if (ledger == null)
			throw new IllegalArgumentException("Cannot instantiate ProcessModifyPurchasePayment with null PurchaseLedger");
		
		pledger = ledger;
		
		// The ledger holds the payment negated (see modifyPledgerPayment), so an entry of -500
		// gives a current payment of 500.
		setCurrentPayment(pledger.getAmount().negate());
		
		//	to allow us to get at the original cash nominal transaction
		nlBatch = NominalBatch.findbyBatch(pledger.getSource(),pledger.getBatch());	
				
		// set up other common details for Payment
		setCurrentPaymentDate(pledger.getDat());
		setRef(pledger.getRef());
		setYourRef(pledger.getYourRef());
		setCurrentSupplier(Supplier.findbyPK(pledger.getSupplier()));
	}
	
	public void completePayment()
	{
		final String transaction = "modpurpay";
		boolean success = false;
		DBConnection.startTransaction(transaction);
		
		try
		{
			modifyNominalBatch();
			
			//	calculate the new balance on the original supplier
			Supplier originalSupplier = Supplier.findbyPK(pledger.getSupplier());
			// Adding the stored negative amount undoes the original payment. With -500,
			// unallocated falls by 500 and balance rises by 500.
			originalSupplier.setUnallocated( originalSupplier.getUnallocated().add( pledger.getAmount()));		
			originalSupplier.setBalance( originalSupplier.getBalance().subtract(pledger.getAmount()) );
			originalSupplier.save();
			
			//	keep the original payment details, the ledger entry is overwritten below
			Date originalDate = pledger.getDat();
			BigDecimal originalAmount = pledger.getAmount();
			
			// update the ledger entry with the modified payment
			modifyPledgerPayment();
			
			//	calculate the new balance on the new supplier
			Supplier newSupplier = Supplier.findbyPK(getCurrentSupplier().getCod());
			newSupplier.setUnallocated( newSupplier.getUnallocated().add( getCurrentPayment()));			
			newSupplier.setBalance(newSupplier.getBalance().subtract(getCurrentPayment()));
			
			//	update the supplier details from the last payment with the new payment
			if (originalDate.equals(newSupplier.getLastPaid())
			&& originalAmount.negate().equals(newSupplier.getLastPay()))
			{
				newSupplier.setLastPaid(getCurrentPaymentDate());
				newSupplier.setLastPay(getCurrentPayment());
			}			
			newSupplier.save();	
			
			success = true;
		} 
		catch (JDataUserException ex) {throw new RuntimeException(ex);}
		finally {DBConnection.commitOrRollback(transaction, success);}
	}
	
	
	protected void modifyPledgerPayment()
	{
		try
		{
			// amount and os are stored in home currency, while original and currencyOs stay in the
			// payment currency, all negated.
			BigDecimal paymentAmt = getCurrentPayment().negate();
			BigDecimal paymentAmtConv= getCurrentPaymentHomeCurrency().negate();
		
			//	set up the modified payment details
			pledger.setCurrency(getCurrency());
			pledger.setAmount(paymentAmtConv);
			pledger.setBatch(nlBatch.getBatchNumber());
			// An explicitly set _conversionRate wins; otherwise the rate comes from the exchange
			// table for the payment currency and date.
			BigDecimal rate = _conversionRate != null ? _conversionRate : ForeignExchange.getRateFromHomeCurrency(getCurrency(),getCurrentPaymentDate());
			pledger.setConversionRate(rate);
			pledger.setDat(getCurrentPaymentDate());
			pledger.setLocked("N");
			pledger.setOriginal(paymentAmt);
			pledger.setOs(paymentAmtConv);
			pledger.setCurrencyOs(paymentAmt);
			pledger.setPaymentMethod(getPaymentMethod());
			
			// Only manual payments are marked as processed.
			if ( getPaymentMethod() == PurchaseLedger.PAYMENT_METHOD_MANUAL)
				pledger.setPaymentProcessed((short) 1);
			else
				pledger.setPaymentProcessed((short) 0);
			
			// The period is recomputed because the payment date may have changed.
			pledger.setPeriod(PurchaseLedger.getPeriodForDate(getCurrentPaymentDate()));
			pledger.setRef(getRef());
			pledger.setSource(nlBatch.getSource());
			pledger.setSupplier(getCurrentSupplier().getCod());
			pledger.setVat(new BigDecimal(0));
			pledger.setYourRef(getYourRef());			
			pledger.setPassed(true);
			
			// save the ledger payment
			pledger.save();	
		}
		catch (Throwable e)
		{
			// Wrapping any failure leaves success false in completePayment, so its finally block
			// rolls the whole modification back.
			throw new JDataRuntimeException("Error saving PurchasesLedger Payment [ROLLBACK]",e);
		}
	}
	
	protected void modifyNominalBatch()
	{
		// Compares the new payment with the stored one. For example, stored -500 gives 500, and a
		// new payment of 600 gives amountChanged 100. A zero difference posts nothing, even if the
		// date or supplier changed.
		BigDecimal amountChanged = getCurrentPayment().subtract(pledger.getAmount().negate());
		
		if ( amountChanged.compareTo(Helper.ZERO) == 0)
			return;
		
		try
		{	
			// The cross-reference ties this ledger serial to the bank nominal transaction created
			// by the original payment.
			Plnlxref theXref = Plnlxref.findbyPledger(pledger.getSer());
		
			// A new credit-control line carries only the difference, negated: -100 in the example
			// above.
			NominalTransaction nltransCredit = new NominalTransaction();
			
			String creditNominal = getCurrentSupplier().getCreditControl();
			nltransCredit.setCod(creditNominal);
			
			// Trading accounts need a cost centre, and depot 1's is used; other accounts get none.
			if (Nominal.findbyPK(creditNominal).isTrading())
				nltransCredit.setCc(Depot.getDepotCostCentre((short)1));
			else
				nltransCredit.setCc(null);
			
			nltransCredit.setDat(getCurrentPaymentDate());
			nltransCredit.setSource(nlBatch.getSource());
			nltransCredit.setBatch(nlBatch.getBatchNumber());
			nltransCredit.setAmount(amountChanged.negate());
			nltransCredit.setDescription("Purchase Payment Modification");
			nltransCredit.setLocation((short)1);
			nltransCredit.setRef(currentSupplier.getCod());		
			nlBatch.addTransactions(nltransCredit,  NominalConsolidationType.ACCOUNT_CONSOLIDATION);
												
			// Bank nominal
			
			NominalTransaction nltransBank = NominalTransaction.findbyPK(theXref.getNltrans());
			
			String bankNominal = SystemInfo.getBankAccount();
			nltransBank.setCod(bankNominal);
			
			if (Nominal.findbyPK(bankNominal).isTrading())
				nltransBank.setCc(Depot.getDepotCostCentre((short)1));
			else
				nltransBank.setCc(null);		
							
			nltransBank.setDat(getCurrentPaymentDate());
			nltransBank.setSource(nlBatch.getSource());
			nltransBank.setBatch(nlBatch.getBatchNumber());
			// The modified payment, as modifyPledgerPayment writes it to the ledger amount; this
			// runs before the ledger row is overwritten.
			nltransBank.setAmount(getCurrentPaymentHomeCurrency().negate());
			nltransBank.setLocation((short)1);
			nltransBank.setRef(currentSupplier.getCod());		
			
			
			nlBatch.addTransactions( nltransBank,  NominalConsolidationType.NO_CONSOLIDATION);
			
			//	finish off the batch
			nlBatch.CompleteBatch();
		}
		catch (Throwable e)
		{
			throw new JDataRuntimeException("Error saving Nominal Payment [ROLLBACK]",e);
		}
	}
}
