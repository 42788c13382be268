package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;

import java.math.BigDecimal;

/**
 * ProcessDeleteDiscount
 * 
 *   'Unpaid an existing Discount'
 *   
 *   Reverses the customer balances and posts reversing nominal
 *   transactions to the original batch.
 *
 */
public class ProcessDeleteDiscount extends ProcessPayment
{
    /**
     * Constructor.
     *
     * @param aSledger the sledger payment details.
     */
    public ProcessDeleteDiscount(Sledger aSledger)
    {
        // Copy the values which are needed.
        sledgerPayment = aSledger;

        // Amount for the UnPayment is the negative of the original sledger payment.
        setCurrentPayment(sledgerPayment.getAmount().negate());

        // Get the nominal batch which was used in the original payment.
        if(sledgerPayment.getBatch() != 0)
            setNominalBatch(NominalBatch.findbyBatch(sledgerPayment.getSource(), sledgerPayment.getBatch()));

        // The cash account must have been recorded on the sledger record, if this is a cash transaction
        // we need it to possibly reverse the nominal transactions later on.
        setCashAccount(sledgerPayment.getCashNominal());
        setCurrentPaymentDate(sledgerPayment.getDat());
        setCurrentDepot(Depot.findbyPK(sledgerPayment.getLocation()));
        setCurrentReference(sledgerPayment.getRef());

        // The customer is looked up by depot and code from the sledger record. The depot used for
        // postings comes from the sledger location instead.
        setCurrentCustomer(Customer.findbyLocationCust(sledgerPayment.getDepot(), sledgerPayment.getCod()));
    }

    /**
     * Complete the Un-Payment...
     *  Where amount == original sledgerPayment.getAmount() / current negated
     */
    @Override
    public void completePayment()
    {
        BigDecimal theAmount = new BigDecimal("0.00");
        final String x = "complete payment";
        final String TRANSACTION_NAME = x;
        DBConnection.startTransaction(TRANSACTION_NAME);
        boolean commit = false;

        try
        {
            // Fetch the customer from the database again.
            currentCustomer = Customer.findbyLocationCust(currentCustomer.getDepot(), currentCustomer.getCod());

            // Revise the unallocated and balance amounts
            currentCustomer.setUnallocated(currentCustomer.getUnallocated().subtract(sledgerPayment.getAmount().negate()));
            currentCustomer.setBalance(currentCustomer.getBalance().add(sledgerPayment.getAmount().negate()));

            // Modify the nominal ledger batch.
            modifyNominalBatch(sledgerPayment);
            
            // Save the customer (balance and allocated amounts).
            currentCustomer.save();

            // Delete the sledger payment
            deleteSledgerPayment();
            
            // Set only after the customer save and the sledger delete both succeed. Otherwise
            // commitOrRollback rolls back.
            commit = true;
        }
        catch (JDataUserException jDUEx)
        {
            throw new JDataRuntimeException("Rollback completing Discount Delete", jDUEx);
        }
        finally
        {
            DBConnection.commitOrRollback(TRANSACTION_NAME,commit);
        }
    }

    /**
     * Deletes the sledger payment record.
     *
     */
    protected void deleteSledgerPayment()
    {
        try
        {
            sledgerPayment.setDeleted();
            sledgerPayment.save();
        }
        catch (Throwable ex)
        {
            // Any failure, checked or not, becomes a JDataRuntimeException carrying the cause.
            throw new JDataRuntimeException("Error deleting SalesLedger Discount [ROLLBACK]" , ex);
        }
    }

    /**
     * Adds reversing debtors and discount allowed transactions to the
     * nominal batch of the original discount.
     */
    protected void modifyNominalBatch(Sledger sledgerPayment)
    {
    	
        // No batch is loaded when the original sledger batch is 0. In that case no nominal
        // reversal is posted.
        if(nlBatch == null)
        {
            // Invalid Batch - End Here...
            return;
        }

        try{
        	// Negating the negated current payment gives back the original amount. For example, a
        	// 50.00 discount posts -50.00 to debtors and +50.00 to discount allowed, so the batch
        	// stays balanced.
        	BigDecimal amountChanged = getCurrentPayment().negate();
        	//	Debtors
        	NominalTransaction nltransDebtor = new NominalTransaction();
      		String debtorNominal = ie.galrirel.accounts.nominal.NominalControl.DebtorsReservedAccount();
      		nltransDebtor.setCod(debtorNominal);
      		// A cost centre is set only for trading accounts. Other accounts get a null cost
      		// centre.
      		if (Nominal.findbyPK(debtorNominal).isTrading()){
          		nltransDebtor.setCc(Depot.getDepotCostCentre(getCurrentDepot().getCod()));
          	}else{
          		nltransDebtor.setCc(null);
          	}
      		nltransDebtor.setDat(this.getCurrentPaymentDate());
      		nltransDebtor.setSource(nlBatch.getSource());
      		nltransDebtor.setBatch(nlBatch.getBatchNumber());
      		nltransDebtor.setAmount(amountChanged.negate());
      		nltransDebtor.setDescription("Debtors Discount");
      		nltransDebtor.setLocation(getCurrentDepot().getCod());
      		//	Customer
      		nltransDebtor.setRef(currentCustomer.getCod());
      		nlBatch.addTransactions(nltransDebtor, NominalConsolidationType.ACCOUNT_CONSOLIDATION );
      		
      		//	Discount allowed
      		NominalTransaction nltransCash = new NominalTransaction();
      		String cashNominal = NominalControl.DiscountAllowedReservedAccount();
      		nltransCash.setCod(cashNominal);
      		if (Nominal.findbyPK(cashNominal).isTrading()){
          		nltransCash.setCc(Depot.getDepotCostCentre(getCurrentDepot().getCod()));
          	}else{
          		nltransCash.setCc(null);
          	}
      		nltransCash.setDat(this.getCurrentPaymentDate());
      		nltransCash.setSource(nlBatch.getSource());
      		nltransCash.setBatch(nlBatch.getBatchNumber());
      		nltransCash.setAmount(amountChanged);
      		nltransCash.setDescription("Debtors Discount");
      		nltransCash.setLocation(getCurrentDepot().getCod());
      		nltransCash.setRef(currentCustomer.getCod());
      		nlBatch.addTransactions(nltransCash, NominalConsolidationType.ACCOUNT_CONSOLIDATION );
        }
        catch (Throwable ex)
        {
            throw new JDataRuntimeException("Error saving Nominal Discount [ROLLBACK]" , ex);
        }
    }
}
