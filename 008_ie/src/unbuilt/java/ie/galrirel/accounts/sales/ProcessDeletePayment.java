/*
 * Reverses a posted customer payment. The constructor loads the inherited payment state from the
 * sales ledger entry being removed. completePayment, in one named transaction, re-reads the
 * customer, reverses the payment's effect on unallocated and balance, and posts balancing debtor
 * and cash lines to the original nominal batch. It clears the customer's last-payment details when
 * they describe this payment, saves the customer, and marks both the ledger entry and any linked
 * smartcard record deleted. Any Throwable rolls back and is rethrown as JDataRuntimeException.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;

import java.math.BigDecimal;

public class ProcessDeletePayment extends ProcessPayment 
{
	public ProcessDeletePayment(Sledger aSledger)
	{
		sledgerPayment = aSledger;
		// The payment is held as the negated ledger amount, which modifyNominalBatch negates back.
		setCurrentPayment(sledgerPayment.getAmount().negate());
		setNominalBatch(NominalBatch.findbyBatch(sledgerPayment.getSource(), sledgerPayment.getBatch()));
		// The cash nominal stored on the ledger entry is reused, so the reversing cash line hits
		// the account the payment went to.
		setCashAccount(sledgerPayment.getCashNominal());
		setCurrentPaymentDate(sledgerPayment.getDat());

		setCurrentDepot(Depot.findbyPK(sledgerPayment.getLocation()));
		setCurrentReference(sledgerPayment.getRef());
		setCurrentCustomer(Customer.findbyLocationCust(sledgerPayment.getDepot(), sledgerPayment.getCod()));
	}
	
	// ------------------------------------------------------------------------------------------
	@Override
	public void completePayment()
	{
		BigDecimal aPayment = new BigDecimal("0.00");
		
		DBConnection.startTransaction("completePayment");
		try
		{
			// update the customer record
			currentCustomer = Customer.findbyLocationCust(currentCustomer.getDepot(), currentCustomer.getCod());
			// With a ledger amount of -50, unallocated falls by 50 and balance rises by 50.
			currentCustomer.setUnallocated(currentCustomer.getUnallocated().subtract(sledgerPayment.getAmount().negate()));
			currentCustomer.setBalance(currentCustomer.getBalance().add(sledgerPayment.getAmount().negate()));
			
			modifyNominalBatch(sledgerPayment);

			// if last payment date and last payment are the same as this payment
			if ((!currentCustomer.isnullLastPaid()) &&  
				(currentCustomer.getLastPaid().equals(sledgerPayment.getDat())) && 
				(currentCustomer.getLastPay().equals(sledgerPayment.getAmount().negate())))
			{
				// Last-paid date and amount are cleared only when both match this payment.
				// BigDecimal.equals also compares scale, so 50.0 does not match 50.00.
				currentCustomer.setLastPaid(null);
				currentCustomer.setLastPay((BigDecimal)null);		
			}
			
			currentCustomer.save();
			
			deleteSledgerPayment();
			
		}
		catch (Throwable e)
		{
			// The rollback and commit use the same name as startTransaction, pairing them with
			// this transaction.
			DBConnection.rollback("completePayment");
			throw new JDataRuntimeException("Rollback completing Payment", e);
		}
		
		DBConnection.commit("completePayment");

	}

	// ------------------------------------------------------------------------------------------
	protected void deleteSledgerPayment()
	{
		try
		{	

			// A smartcard record tied to this ledger entry's serial is marked deleted first and
			// kept in the smart field; the ledger entry is deleted after it.
			Smartcard original = Smartcard.findbySledger(sledgerPayment.getSer());
			if (original != null)
			{	
				smart = original;		
				smart.setDeleted();	
				smart.save();
			}
			sledgerPayment.setDeleted();
			sledgerPayment.save();
		}
		catch(Throwable e)
		{
			throw new JDataRuntimeException("Error deleting SalesLedger Payment [ROLLBACK]", e);
		}
	}

	// ------------------------------------------------------------------------------------------
	protected void modifyNominalBatch(Sledger sledgerPayment)
	{
		try
		{
			// amountChanged comes out equal to the ledger amount. The debtors line takes its
			// negation and the cash line takes it unchanged, so the pair balances.
			BigDecimal amountChanged = getCurrentPayment().negate();
			 
				// Debtors
			
			NominalTransaction nltransDebtor = new NominalTransaction();
		
			String debtorNominal = NominalControl.DebtorsReservedAccount();
			nltransDebtor.setCod(debtorNominal);
			// Only trading nominal accounts get the depot's cost centre; others get a null cost
			// centre.
			if (Nominal.findbyPK(debtorNominal).isTrading())
				nltransDebtor.setCc(Depot.getDepotCostCentre(getCurrentDepot().getCod()));			
			else
				nltransDebtor.setCc(null);
			
			nltransDebtor.setDat(getCurrentPaymentDate());
			nltransDebtor.setSource(nlBatch.getSource());
			nltransDebtor.setBatch((short)nlBatch.getBatchNumber());
			nltransDebtor.setAmount(amountChanged.negate());
			nltransDebtor.setDescription("Debtors Payment");
			nltransDebtor.setLocation(getCurrentDepot().getCod());
			nltransDebtor.setRef(currentCustomer.getCod());
			nlBatch.addTransactions(nltransDebtor, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			
			// Cash
			NominalTransaction nltransCash = new NominalTransaction();
			String cashNominal = getCashAccount();
			nltransCash.setCod(cashNominal);
			if (Nominal.findbyPK(cashNominal).isTrading())
				nltransCash.setCc(Depot.getDepotCostCentre(getCurrentDepot().getCod()));							
			else
				nltransCash.setCc(null);
			
			nltransCash.setDat(getCurrentPaymentDate());
			nltransCash.setSource(nlBatch.getSource());
			nltransCash.setBatch((short)nlBatch.getBatchNumber());
			nltransCash.setAmount(amountChanged);
			nltransCash.setDescription("Debtors Payment");
			nltransCash.setLocation(getCurrentDepot().getCod());
			nltransCash.setRef(currentCustomer.getCod());
			nlBatch.addTransactions(nltransCash, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			
		}
		catch (Throwable e)
		{
			throw new JDataRuntimeException("Error saving Nominal Payment [ROLLBACK]", e);
		}
	}

}
