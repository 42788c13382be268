/*
 * Reopens an existing quotation for editing and saves it back. The constructor binds the inherited
 * find process and query helper to quotations and clears newDocument, and completeProcess saves
 * every detail of thisDocument in one named transaction.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;

public class ProcessModifyQuotation extends ProcessNewQuotation
{
    public ProcessModifyQuotation()
    {
        super();
        thisFindProcess = new Quotation().getFindProcess();
        thisQueryHelper = thisFindProcess.getQueryHelper();
        newDocument = false;
    }
    
    public boolean isReportable()
    {
    	return true;
    }
    public void completeProcess()
    {
        DBConnection.isInTransaction();
        
        String transaction = "complete mod quot";
        boolean success = false;
        
        DBConnection.startTransaction(transaction);
        try
        {
            thisDocument.saveAllDetails();
            success = true;
        }
        catch (JDataRuntimeException e)
        {
            // The wrapped exception leaves success false, so the finally block rolls the save
            // back.
            throw new RuntimeException(e);
        }
        finally
        {
            DBConnection.commitOrRollback(transaction, success);
        }
    }
    
    public void saveNewSale(SaleLine thisSaleLine)
    {
    	// A modified document uses the original sale saving behaviour.
    	super.saveNewSaleOriginal(thisSaleLine);
    }
}
