/*
 * Reuses OffHireManager's document handling for collections, differing only in the business
 * process it creates.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.torletec.hire.ProcessCollection;
import ie.torletec.hire.RentalLineManager;
import ie.torletec.www.businesslogic.documentmanager.DocumentManager;
import ie.torletec.www.businesslogic.json.DocumentBean;

public class CollectionManager extends OffHireManager implements DocumentManager {

    RentalLineManager rentalLineManager;


    public CollectionManager(DocumentBean documentBean) {
        super(documentBean);
    }

    /**
     * Replaces the inherited process with a ProcessCollection and takes its document as the
     * current one.
     */
    @Override
    public void setDocumentProcess() {
        thisBusinessProcess = new ProcessCollection();
        thisDocument = thisBusinessProcess.getDocument();
    }
}
