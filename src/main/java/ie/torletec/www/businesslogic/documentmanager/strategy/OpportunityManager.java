/*
 * Creates or modifies an opportunity. The document number selects the process, and createDocument
 * only completes it, taking nothing further from the bean and copying no number back into it.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.torletec.hire.ProcessModifyOpportunity;
import ie.torletec.hire.ProcessNewOpportunity;
import ie.torletec.www.businesslogic.documentmanager.DocumentManager;
import ie.torletec.www.businesslogic.json.DocumentBean;

public class OpportunityManager extends AbstractDocumentManager implements DocumentManager {
    
    public OpportunityManager(DocumentBean documentBean){
        super(documentBean);
    }

    @Override
    public void setDocumentProcess() {
        handleNewOrModify();
        thisDocument = thisBusinessProcess.getDocument();
    }
    
    private void handleNewOrModify(){
        // 0 means a new opportunity; any other number modifies an existing one.
        if(documentBean.getDocumentNumber() == 0){
            thisBusinessProcess = new ProcessNewOpportunity();
        }else{
            thisBusinessProcess = new ProcessModifyOpportunity();
            thisDocument = thisBusinessProcess.getDocument();
        }
    }
    
    @Override
    public void createDocument() {
        thisBusinessProcess.completeProcess();
    }    
}
