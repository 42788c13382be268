/*
 * Stateless delivery strategy bean for the DroghedaHire set. When a successful action has type id
 * 1002, the success hook rewrites that same bean as an uncompleted action of type 1001 and passes
 * it to the inherited createAction. Ids 1004, 1005 and 1006 only break, and any other id does
 * nothing, as does the failure hook.
 */
package ie.torletec.www.jemser.factory.actionworkflow.droghedahire;

import ie.torletec.www.businesslogic.database.entities.ActionType;
import ie.torletec.www.jemser.factory.WebDiaryActionManager;
import ie.torletec.www.jemser.factory.actionworkflow.AbstractActionWorkflowStrategy;
import ie.torletec.www.jemser.factory.actionworkflow.ActionWorkflowStrategy;
import ie.torletec.www.jemser.json.JemserActionBean;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless(name = "DroghedaHireDeliveryRequest")
public class DeliveryRequest extends AbstractActionWorkflowStrategy implements ActionWorkflowStrategy {
    @EJB
    WebDiaryActionManager webDiaryActionManager;
    
    @Override
    protected void handleSuccessfulActionWorkflow(JemserActionBean action){
        // Throws a NullPointerException if the action type or its id is null.
        switch (action.getActionType().getId().intValue()) {
            case 1002: { // reuse the action as a new, uncompleted action of type 1001
                // This assigns a reference and makes no copy, so the caller's bean is changed in
                // place: once the hook returns it holds id 0, type 1001, success false and no
                // completion date.
                JemserActionBean completion = action;
                completion.setId(0);
                completion.setActionType(new ActionType(Long.valueOf(1001L)));
                completion.setSuccess(false);
                completion.setDateCompleted(null);
                // All four fields are reset before this call, so createAction receives the bean in
                // its rewritten state.
                createAction(completion);
                break;
            }
            case 1004: {
                break;
            }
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
