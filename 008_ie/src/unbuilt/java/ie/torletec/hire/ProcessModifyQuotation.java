package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;

/**
 * Define the Process Modify Quotation object  
 */
public class ProcessModifyQuotation extends ProcessNewQuotation 
{
	/**
	 * Quotation Modify Constructor
	 *  Set up the Find and Query Helper Objects 
	 */
	public ProcessModifyQuotation()
	{
		// The find process comes from a fresh Quotation, not from thisDocument.
		thisFindProcess = new Quotation().getFindProcess();
		thisQueryHelper = thisFindProcess.getQueryHelper();
		newDocument = false;
	}
			
	/**
	 * Complete the Modify Process
	 * Save all of the details of the document
	 */
	@Override
	public void completeProcess()
	{
		// Any Throwable from saving rolls back and is rethrown. commitFinal runs only on success.
		DBConnection.startTransaction();
		try {
			thisDocument.saveAllDetails();			
		} catch (Throwable e)
		{
			DBConnection.rollback();
			throw new JDataRuntimeException("Rollback completing modify quotation",e);
		}
		DBConnection.commitFinal();
	}
	
}
