/*
 * Stateless workflow strategy bean for changeover actions in the default set. Its success hook
 * switches on the action's type id; ids 1002, 1003 and 1004 each only break, and any other id
 * matches no case, so a successful action is left as it is. The failure hook is empty.
 */
package ie.torletec.www.jemser.factory.actionworkflow.defaults;

import ie.torletec.www.jemser.factory.WebDiaryActionManager;
import ie.torletec.www.jemser.factory.actionworkflow.AbstractActionWorkflowStrategy;
import ie.torletec.www.jemser.factory.actionworkflow.ActionWorkflowStrategy;
import ie.torletec.www.jemser.json.JemserActionBean;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless(name = "ChangeoverRequest")
public class ChangeoverRequest extends AbstractActionWorkflowStrategy implements ActionWorkflowStrategy {
    /**
     * Set by the EJB container through injection, and handed to the base class through the getter
     * at the end of the class.
     */
    @EJB
    WebDiaryActionManager webDiaryActionManager;
    
    @Override
    protected void handleSuccessfulActionWorkflow(JemserActionBean action){
        // Unboxing with intValue throws a NullPointerException if the action type or its id is
        // null, so both must be set before this hook runs.
        switch (action.getActionType().getId().intValue()) {
            case 1002: {
                break;
            }
            case 1003: {
                break;
            }
            case 1004: {
                break;
            }
        }
    }
    @Override
    protected void handleFailedActionWorkflow(JemserActionBean action){}

    /**
     * Gives the base class the manager this bean was injected with.
     */
    @Override
    protected WebDiaryActionManager getWebDiaryActionManager() {
        return webDiaryActionManager;
    }
}
