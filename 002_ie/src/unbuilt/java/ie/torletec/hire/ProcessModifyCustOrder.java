/*
 * Saves the edits to an existing customer order. The constructor clears any inherited document and
 * points the find process and query helper at customer orders. completeProcess writes all of the
 * document's details in one transaction, rolls back and rethrows on any failure, and otherwise
 * commits and shows the saved order number.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.DCSUtils;

/**
* <p>Basic class to edit an previous New Customer Order</p>
*/
public class ProcessModifyCustOrder extends ProcessNewCustOrder
{

    public ProcessModifyCustOrder() 
    {
        thisDocument = null;
        thisFindProcess = new CustOrder().getFindProcess();
        thisQueryHelper = thisFindProcess.getQueryHelper();
    }
    
    public void completeProcess() {
        DBConnection.startTransaction();
        try
        {
            thisDocument.saveAllDetails();
        }
        catch ( Throwable e )
        {
            DBConnection.rollback();
            throw new JDataRuntimeException( "Rollback completing modify Order", e );
        }
        DBConnection.commitFinal();
        DCSUtils.displayInformationMessage( "Sales Order: " + thisDocument.getNumber() + " Saved" );
    }
}
