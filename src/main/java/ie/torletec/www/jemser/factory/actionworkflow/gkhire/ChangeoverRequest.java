/*
 * Turns a successful step on a changeover request into a follow-up status action by changing the
 * same action bean and handing it back to processAction from the abstract base. A DELIVERY becomes
 * REQUESTCOMPLETED. An ASSIGNEQUIPMENT becomes REQUESTINPROGRESS, and its description is then
 * copied to the request. Any other action type, and every failed workflow, leaves the bean as it
 * was.
 */
package ie.torletec.www.jemser.factory.actionworkflow.gkhire;

import ie.torletec.www.businesslogic.database.entities.ActionType;
import ie.torletec.www.jemser.factory.WebDiaryActionManager;
import ie.torletec.www.jemser.factory.actionworkflow.AbstractActionWorkflowStrategy;
import ie.torletec.www.jemser.factory.actionworkflow.ActionWorkflowStrategy;
import ie.torletec.www.jemser.json.JemserActionBean;
import ie.torletec.www.jemser.utilities.definitions.ActionTypeDefinitions;
import ie.torletec.www.jemser.utilities.webdiarymanager.RequestUtilitiesManager;

import java.util.Date;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless(name = "GKHireChangeoverRequest")
public class ChangeoverRequest extends AbstractActionWorkflowStrategy implements ActionWorkflowStrategy {

    @EJB
    WebDiaryActionManager webDiaryActionManager;

    @EJB
    RequestUtilitiesManager requestUtilitiesManager;

    public ChangeoverRequest() {
    }

    @Override
    protected void handleSuccessfulActionWorkflow(JemserActionBean action) {
        // A null action type or id throws NullPointerException here, and any type not listed falls
        // out of the switch with no effect.
        switch (action.getActionType().getId().intValue()) {
            case ActionTypeDefinitions.DELIVERY:
                // The id is reset to 0 before the bean is reused, so it no longer carries the id
                // of the action that triggered it.
                action.setId(0);
                action.setActionType(new ActionType(Integer.valueOf(ActionTypeDefinitions.REQUESTCOMPLETED).longValue()));
                action.setSuccess(true);
                action.setDateCompleted(new Date());
                processAction(action);
                break;
            case ActionTypeDefinitions.ASSIGNEQUIPMENT:
                action.setId(0);
                action.setActionType(new ActionType(Integer.valueOf(ActionTypeDefinitions.REQUESTINPROGRESS).longValue()));
                action.setSuccess(true);
                action.setDateCompleted(new Date());
                processAction(action);
                // This runs after processAction, so the copy sees the bean already changed to
                // REQUESTINPROGRESS.
                requestUtilitiesManager.copyJemserActionBeanDescriptionToRequest(action);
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
