package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.DCSUtils;

/**
 * Define the Process Modify Customer Order Object 
 * 
 */
public class ProcessModifyCustOrder extends ProcessNewCustOrder
{
	/**
	 * Constructor of the Object
	 * Set up the find and query helper processes 
	 */
	public ProcessModifyCustOrder()
	{
		thisFindProcess = thisDocument.getFindProcess();
		thisQueryHelper = thisFindProcess.getQueryHelper();
		newDocument = false;
	}
	/**
	 * Complete the Modify Process
	 * Save all Details to the Document
	 * Display an information message
	 */
	@Override
	public void completeProcess()
	{
		// Only saveAllDetails runs in the transaction. Any Throwable rolls it back and is
		// rethrown.
		DBConnection.startTransaction();
		try {
			thisDocument.saveAllDetails();			
		} catch (Throwable e)
		{
			DBConnection.rollback();			
			throw new JDataRuntimeException("Rollback completing modify Order",e);
		}
		DBConnection.commitFinal();
		// The message is shown only after commitFinal returns.
		DCSUtils.displayInformationMessage("Sales Order: "+thisDocument.getNumber()+" Saved");	
	}
}
