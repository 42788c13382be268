/*
 * Fallback manager. Its process is a new contract, but createDocument does nothing, so no lines
 * are added, no document is completed and the bean's number and id stay as they were.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.torletec.hire.ProcessNewContract;
import ie.torletec.www.businesslogic.documentmanager.DocumentManager;
import ie.torletec.www.businesslogic.json.DocumentBean;

public class UnknownDocumentManager extends AbstractDocumentManager implements DocumentManager
{

    public UnknownDocumentManager(DocumentBean documentBean)
    {
        super(documentBean);
    }

    @Override
    public void setDocumentProcess()
    {
        thisBusinessProcess = new ProcessNewContract();
        thisDocument = thisBusinessProcess.getDocument();
    }

    @Override
    public void createDocument()
    {

    }
}
