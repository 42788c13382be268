/*
 * Handles a successful delivery-request step by rewriting the triggering bean as a status action
 * and passing it to processAction from the abstract base. A DELIVERY is turned into
 * REQUESTCOMPLETED. An ASSIGNEQUIPMENT is turned into REQUESTINPROGRESS, and afterwards
 * requestUtilitiesManager copies the bean's description onto the request. Unlisted types and
 * failed workflows are ignored.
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

@Stateless(name = "GKHireDeliveryRequest")
public class DeliveryRequest extends AbstractActionWorkflowStrategy implements ActionWorkflowStrategy {

    @EJB
    WebDiaryActionManager webDiaryActionManager;

    @EJB
    RequestUtilitiesManager requestUtilitiesManager;

    public DeliveryRequest() {
    }

    @Override
    protected void handleSuccessfulActionWorkflow(JemserActionBean action) {
        // The switch reads the type id through two getters, so a null action type or id throws
        // NullPointerException.
        switch (action.getActionType().getId().intValue()) {
            case ActionTypeDefinitions.DELIVERY:
                // The id is set to 0 so the changed bean does not keep the id of the delivery or
                // assignment action it came from.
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
                // The description copy happens only after processAction has handled the
                // REQUESTINPROGRESS action.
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
