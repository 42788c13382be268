/*
 * Stateless workflow strategy bean for repair actions in the default set. The success hook matches
 * only type id 1003, and that case only breaks, so a successful action is left as it is. The
 * failure hook does nothing, and the getter returns the injected manager to the base class.
 */
package ie.torletec.www.jemser.factory.actionworkflow.defaults;

import ie.torletec.www.jemser.factory.WebDiaryActionManager;
import ie.torletec.www.jemser.factory.actionworkflow.AbstractActionWorkflowStrategy;
import ie.torletec.www.jemser.factory.actionworkflow.ActionWorkflowStrategy;
import ie.torletec.www.jemser.json.JemserActionBean;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless(name = "RepairRequest")
public class RepairRequest extends AbstractActionWorkflowStrategy implements ActionWorkflowStrategy {
    /**
     * Injected by the EJB container.
     */
    @EJB
    WebDiaryActionManager webDiaryActionManager;
    
    @Override
    protected void handleSuccessfulActionWorkflow(JemserActionBean action){
        // A null action type or id makes intValue throw a NullPointerException.
        switch (action.getActionType().getId().intValue()) {
            case 1003: {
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
