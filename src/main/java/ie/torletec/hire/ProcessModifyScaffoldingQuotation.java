/*
 * Edits an existing quotation. The constructor binds the inherited find process and query helper
 * to quotations and sets newDocument false, and completeProcess saves all of thisDocument's
 * details in one named transaction.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;

public class ProcessModifyScaffoldingQuotation extends ProcessNewQuotation
{
    public ProcessModifyScaffoldingQuotation()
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
        
        finally
        {
            // There is no catch, so an exception from the save propagates unchanged after this
            // rolls back, since success is still false.
            DBConnection.commitOrRollback(transaction, success);
        }
    }
    
    public void saveNewSale(SaleLine thisSaleLine)
    {
    	// A modified document uses the original sale saving behaviour.
    	super.saveNewSaleOriginal(thisSaleLine);
    }
}
