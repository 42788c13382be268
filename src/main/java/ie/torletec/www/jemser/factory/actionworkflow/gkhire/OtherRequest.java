/*
 * For an other-type request, a successful DELIVERY is turned into a REQUESTCOMPLETED action with
 * the success flag and completion time set. The same bean is passed to processAction from the
 * abstract base, which gets the injected manager through getWebDiaryActionManager. Every other
 * type, and any failed workflow, is ignored.
 */
package ie.torletec.www.jemser.factory.actionworkflow.gkhire;

import ie.torletec.www.businesslogic.database.entities.ActionType;
import ie.torletec.www.jemser.factory.WebDiaryActionManager;
import ie.torletec.www.jemser.factory.actionworkflow.AbstractActionWorkflowStrategy;
import ie.torletec.www.jemser.factory.actionworkflow.ActionWorkflowStrategy;
import ie.torletec.www.jemser.json.JemserActionBean;
import ie.torletec.www.jemser.utilities.definitions.ActionTypeDefinitions;

import java.util.Date;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless(name = "GKHireOtherRequest")
public class OtherRequest extends AbstractActionWorkflowStrategy implements ActionWorkflowStrategy {

    @EJB
    WebDiaryActionManager webDiaryActionManager;

    public OtherRequest() {
    }

    @Override
    protected void handleSuccessfulActionWorkflow(JemserActionBean action) {
        switch (action.getActionType().getId().intValue()) {
            case ActionTypeDefinitions.DELIVERY:
                // The id is cleared to 0 so the reused bean is no longer tied to the delivery
                // action's id.
                action.setId(0);
                action.setActionType(new ActionType(Integer.valueOf(ActionTypeDefinitions.REQUESTCOMPLETED).longValue()));
                action.setSuccess(true);
                action.setDateCompleted(new Date());
                processAction(action);
                break;
        }
    }

    @Override
    protected void handleFailedActionWorkflow(JemserActionBean action) {
    }

    @Override
    protected WebDiaryActionManager getWebDiaryActionManager() {
        return webDiaryActionManager;
    }

}
