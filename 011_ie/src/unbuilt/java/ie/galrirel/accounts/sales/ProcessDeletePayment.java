package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.nominal.NominalBatch;

import java.math.BigDecimal;

/**
 * ProcessDeletePayment
 * 
 *   'Unpaid an existing Payment'
 *   
 *   Reverses the customer balances and removes the payment's
 *   transactions from the original nominal batch.
 * 
 */
public class ProcessDeletePayment extends ProcessPayment
{
    /**
     * Constructor.
     *
     * @param aSledger the sledger payment details.
     */
    public ProcessDeletePayment(Sledger aSledger)
    {
        // Copy the values which are needed.
        sledgerPayment = aSledger;
        // The un-payment amount is the negated original. completePayment adjusts the customer by
        // the original amount in the opposite direction.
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

        setCurrentCustomer(Customer.findbyLocationCust(sledgerPayment.getDepot(), sledgerPayment.getCod()));
    }

    @Override
    public void completePayment()
    {
        BigDecimal theAmount = new BigDecimal("0.00");
        final String x = "completePayment";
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
            
            //	Clear the last pay details on the customer record
            //	if they belong to this payment
            
            if (!currentCustomer.isnullLastPaid()){
            	// Last paid details are cleared only when both the date and the amount match this
            	// payment. Last pay must equal the negated sledger amount. This avoids wiping
            	// details from a later payment.
            	if ((currentCustomer.getLastPaid().equals(sledgerPayment.getDat()))
            	&&	(currentCustomer.getLastPay().equals(sledgerPayment.getAmount().negate()))){
            		currentCustomer.setLastPaid(null);
            		currentCustomer.setLastPay(null);
                }
            }    
            // Save the customer (balance and allocated amounts).
            currentCustomer.save();

            // Delete the sledger payment
            deleteSledgerPayment();
            
            commit = true;
        }
        catch (JDataUserException jDUEx)
        {
            throw new JDataRuntimeException("Rollback completing Payment", jDUEx);
        }
        finally{
        	// In finally, so any exception, unchecked ones included, leaves commit false and rolls
        	// back.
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
        	Smartcard smart = sledgerPayment.getSmartcard();
        	if (smart != null){
        		// A linked smartcard, if any, is flagged deleted before the sledger record is
        		// saved.
        		smart.setDeleted();
        	}
            sledgerPayment.setDeleted();
            sledgerPayment.save();
        }
        catch (Throwable ex)
        {
            throw new JDataRuntimeException("Error deleting SalesLedger Payment [ROLLBACK]" , ex);
        }
    }

    /**
     * Removes the payment's transactions from the nominal batch of the
     * original payment.
     */
    protected void modifyNominalBatch(Sledger sledgerPayment)
    {
        if(nlBatch == null)
        {
            // Invalid Batch - End Here...
            return;
        }

        // Unlike the discount reversal, the payment's own transactions are removed from the batch,
        // not offset. The batch temporary field is then updated.
        nlBatch.removePaymentTransUsingSledger(sledgerPayment);
		updateBatchTmpField();

    }
}
