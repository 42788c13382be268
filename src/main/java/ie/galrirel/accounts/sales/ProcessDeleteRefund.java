package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;

/**
 * ProcessDeleteRefund
 * 
 *   'Unpaid an existing Refund' as part of Sales SIDE
 *   
 *   Revises the customer balance and deletes the refund.
 */
public class ProcessDeleteRefund
{
    protected Sledger slRefund = null;
    protected Customer cust;
    
    public ProcessDeleteRefund(Sledger anSledger)
    {
        slRefund = anSledger;        
        // Fetch the customer from the database again - need this for complete
        cust = Customer.findbyLocationCust(slRefund.getDepot(), slRefund.getCod());        
    }
 
    /**Complete Un-Refund
     * 
     */
    public void completeProcess()
   	{
    	final String TRANSACTION_NAME = "complete refund deletion";
    	DBConnection.startTransaction(TRANSACTION_NAME);
    	boolean commit = false;
   		
   		try
   		{
   			// Revise the balance
   			cust.setBalance(cust.getBalance().subtract(slRefund.getAmount()));
   			cust.save();
   			
            // If SmartCard Refund - delete the smartcard transaction
            deleteSmartCardRefundTransaction();   			

            // Delete the sledger refund
            deleteRefund();
   			
   			commit = true;
   		}
   		catch (JDataUserException jDUEx)
   		{
   			throw new JDataRuntimeException("Rollback completing Refund Delete", jDUEx);
   		}
   		finally
   		{
   			DBConnection.commitOrRollback(TRANSACTION_NAME,commit);
   		}
   		
   	}	
   
   	/**
     * Deletes the sledger refund record.
     *
     */
    protected void deleteRefund()
    {
        try        
        {
            slRefund.setDeleted();
            slRefund.save();
        }
        catch (Throwable ex)
        {
            throw new JDataRuntimeException("Error deleting SalesLedger Refund [ROLLBACK]" , ex);
        }
    }

	public void deleteSmartCardRefundTransaction() throws JDataUserException{
		if(slRefund.isSmartCard())
        {
            // Get the smartcard from the smartcard table.
            Smartcard smart = Smartcard.findbySledger(slRefund.getSer());
            smart.setDeleted();
            smart.save();
        }		
	}
   
}
