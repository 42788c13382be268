package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.DCSUtils;

/**
* <p>Basic class to edit an previous New Quotation</p>
* <p/>
* <p> Note: this class does not have docket(s) associated to it</p>
*/
public class ProcessModifyQuotation extends ProcessNewQuotation
{

    public ProcessModifyQuotation() 
    {
        // Starts with no document; one is chosen through the find process.
        thisDocument = null;
        thisFindProcess = new Quotation().getFindProcess();
        thisQueryHelper = thisFindProcess.getQueryHelper();
    }
    
    public void completeProcess() {
        // Only the quotation itself is saved, since quotations have no dockets, and any failure
        // rolls back.
        DBConnection.startTransaction();
        try
        {
            thisDocument.saveAllDetails();
        }
        catch ( Throwable e )
        {
            DBConnection.rollback();
            throw new JDataRuntimeException( "Rollback completing modify quotation", e );
        }
        DBConnection.commitFinal();
        // Shown only after the final commit has succeeded.
        DCSUtils.displayInformationMessage( "Quotation: " + thisDocument.getNumber() + " Saved" );
    }
}
