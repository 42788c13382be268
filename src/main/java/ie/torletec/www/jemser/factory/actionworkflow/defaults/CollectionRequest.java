/*
 * Stateless workflow strategy bean for collection actions in the default set. On success it
 * switches on the action type id, where 1004 and 1005 each only break and other ids fall past
 * every case. A failed action gets no handling, and the injected manager reaches the base class
 * through its getter.
 */
package ie.torletec.www.jemser.factory.actionworkflow.defaults;

import ie.torletec.www.jemser.factory.WebDiaryActionManager;
import ie.torletec.www.jemser.factory.actionworkflow.AbstractActionWorkflowStrategy;
import ie.torletec.www.jemser.factory.actionworkflow.ActionWorkflowStrategy;
import ie.torletec.www.jemser.json.JemserActionBean;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless(name = "CollectionRequest")
public class CollectionRequest extends AbstractActionWorkflowStrategy implements ActionWorkflowStrategy {
    /**
     * Injected by the EJB container, so it is null if the class is built with new outside the
     * container.
     */
    @EJB
    WebDiaryActionManager webDiaryActionManager;
    
    @Override
    protected void handleSuccessfulActionWorkflow(JemserActionBean action){
        // Needs a non-null action type with a non-null id, or intValue throws a
        // NullPointerException.
        switch (action.getActionType().getId().intValue()) {
            case 1004: {
                break;
            }
            case 1005: {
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
