/*
 * Stateless collection strategy bean for the DroghedaHire set, named with that prefix so it stays
 * distinct from the defaults class of the same simple name. The success hook matches ids 1005 and
 * 1006, both of which only break, and the failure hook is empty. The base class gets the injected
 * manager from the getter.
 */
package ie.torletec.www.jemser.factory.actionworkflow.droghedahire;

import ie.torletec.www.jemser.factory.WebDiaryActionManager;
import ie.torletec.www.jemser.factory.actionworkflow.AbstractActionWorkflowStrategy;
import ie.torletec.www.jemser.factory.actionworkflow.ActionWorkflowStrategy;
import ie.torletec.www.jemser.json.JemserActionBean;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless(name = "DroghedaHireCollectionRequest")
public class CollectionRequest extends AbstractActionWorkflowStrategy implements ActionWorkflowStrategy {
    @EJB
    WebDiaryActionManager webDiaryActionManager;
    
    @Override
    protected void handleSuccessfulActionWorkflow(JemserActionBean action){
        // A null action type or id makes intValue throw a NullPointerException.
        switch (action.getActionType().getId().intValue()) {
            case 1005: {
                break;
            }
            case 1006: {
                break;
            }
        }
    }
    @Override
    protected void handleFailedActionWorkflow(JemserActionBean action){}

    @Override
    protected WebDiaryActionManager getWebDiaryActionManager() {
        return webDiaryActionManager;
    }
}
