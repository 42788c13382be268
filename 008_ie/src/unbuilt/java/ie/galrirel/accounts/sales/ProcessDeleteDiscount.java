/*
 * Reverses a posted sales-ledger discount. The constructor fills the inherited payment state from
 * the ledger entry: the negated amount, the nominal batch found by source and batch, the cash
 * nominal, the date, the depot, the reference and the customer. completePayment runs in one
 * transaction. It re-reads the customer, reverses the effect on unallocated and balance, and adds
 * balancing debtor and discount-allowed lines to the batch. It then saves the customer and marks
 * the ledger entry deleted. Any Throwable rolls the transaction back and is rethrown as
 * JDataRuntimeException.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;

import java.math.BigDecimal;

public class ProcessDeleteDiscount extends ProcessPayment 
{
	public ProcessDeleteDiscount(Sledger aSledger)
	{
		sledgerPayment = aSledger;
		// The current payment is stored as the negated ledger amount, and modifyNominalBatch
		// negates it again.
		setCurrentPayment(sledgerPayment.getAmount().negate());
		setNominalBatch(NominalBatch.findbyBatch(sledgerPayment.getSource(), sledgerPayment.getBatch()));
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
		
		DBConnection.startTransaction();
		try
		{
			// update the customer record
			currentCustomer = Customer.findbyLocationCust(currentCustomer.getDepot(), currentCustomer.getCod());
			// With a ledger amount of -20, unallocated falls by 20 and balance rises by 20.
			currentCustomer.setUnallocated(currentCustomer.getUnallocated().subtract(sledgerPayment.getAmount().negate()));
			currentCustomer.setBalance(currentCustomer.getBalance().add(sledgerPayment.getAmount().negate()));
			
			modifyNominalBatch(sledgerPayment);

			currentCustomer.save();
			
			// Deleting the ledger entry comes last, so a failure in any earlier step rolls back
			// before the entry is touched.
			deleteSledgerPayment();
		}
		catch (Throwable e)
		{
			DBConnection.rollback();
			throw new JDataRuntimeException("Rollback completing Discount Delete", e);
		}
		
		DBConnection.commit();

	}

	// ------------------------------------------------------------------------------------------
	protected void deleteSledgerPayment()
	{
		try
		{
			sledgerPayment.setDeleted();
			sledgerPayment.save();
		}
		catch(Throwable e)
		{
			throw new JDataRuntimeException("Error deleting SalesLedger Discount [ROLLBACK]", e);
		}
	}


	// ------------------------------------------------------------------------------------------
	protected void modifyNominalBatch(Sledger sledgerPayment)
	{
		try
		{
			// Negating the stored current payment gives back the ledger amount. With -20, the
			// debtors line gets +20 and the discount-allowed line gets -20, so the two lines sum
			// to zero.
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
			nltransDebtor.setDescription("Debtors Discount");
			nltransDebtor.setLocation(getCurrentDepot().getCod());
			nltransDebtor.setRef(currentCustomer.getCod());
			nlBatch.addTransactions(nltransDebtor, NominalConsolidationType.ACCOUNT_CONSOLIDATION);	
			
			// Discount allowed
			NominalTransaction nltransCash = new NominalTransaction();
			String cashNominal = NominalControl.DiscountAllowedReservedAccount();
			
			nltransCash.setCod(cashNominal);
			if (Nominal.findbyPK(cashNominal).isTrading())
				nltransCash.setCc(Depot.getDepotCostCentre(getCurrentDepot().getCod()));							
			else
				nltransCash.setCc(null);	
			nltransCash.setDat(getCurrentPaymentDate());
			nltransCash.setSource(nlBatch.getSource());
			nltransCash.setBatch((short)nlBatch.getBatchNumber());
			nltransCash.setAmount(amountChanged);
			nltransCash.setDescription("Debtors Discount");
			nltransCash.setLocation(getCurrentDepot().getCod());
			nltransCash.setRef(currentCustomer.getCod());
			
			nlBatch.addTransactions(nltransCash, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			
		}
		catch (Throwable e)
		{
			throw new JDataRuntimeException("Error saving Nominal Discount [ROLLBACK]", e);
		}
	}

}
