/*
 * Sends each action to the per-type strategy for its request. It looks up the request by the
 * action's request id and switches on the request type id over six constants. The six beans it
 * delegates to are injected under their own bean names, separate from the other client strategy.
 */
package ie.torletec.www.jemser.factory.actionworkflow;

import ie.torletec.www.jemser.database.entities.Request;
import ie.torletec.www.jemser.database.facade.RequestFacade;
import ie.torletec.www.jemser.json.JemserActionBean;
import ie.torletec.www.jemser.utilities.definitions.RequestTypeDefinitions;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * Responsible for processing the workflow of actions for JEMSER request.
 */
@Stateless
public class GKHireWorkflowStrategy extends AbstractWorkflowStrategy implements ActionWorkflowStrategy {

    /**
     * Bean names here differ from the other client's, so each client can supply its own per-type
     * handlers.
     */
    @EJB(beanName = "GKHireDeliveryRequest")
    ActionWorkflowStrategy deliveryRequest;
    @EJB(beanName = "GKHireOrderRequest")
    ActionWorkflowStrategy orderRequest;
    @EJB(beanName = "GKHireCollectionRequest")
    ActionWorkflowStrategy collectionRequest;
    @EJB(beanName = "GKHireChangeoverRequest")
    ActionWorkflowStrategy changeoverRequest;
    @EJB(beanName = "GKHireOtherRequest")
    ActionWorkflowStrategy otherRequest;
    @EJB(beanName = "GKHireRepairRequest")
    ActionWorkflowStrategy repairRequest;
    @EJB
    RequestFacade requestFacade;

    @Override
    public void processActionWorkflow(JemserActionBean action) {
        Request request = requestFacade.find(action.getRequestId());
        // Types not listed here fall through the switch, and the action is dropped.
        switch (request.getRequestTypeId().getId()) {
            case RequestTypeDefinitions.DELIVERY:
                deliveryRequest.processActionWorkflow(action);
                break;
            case RequestTypeDefinitions.COLLECTION:
                collectionRequest.processActionWorkflow(action);
                break;
            case RequestTypeDefinitions.ORDER:
                orderRequest.processActionWorkflow(action);
                break;
            case RequestTypeDefinitions.REPAIR:
                repairRequest.processActionWorkflow(action);
                break;
            case RequestTypeDefinitions.CHANGEOVER:
                changeoverRequest.processActionWorkflow(action);
                break;
            case RequestTypeDefinitions.OTHER:
                otherRequest.processActionWorkflow(action);
                break;
        }

    }


}
