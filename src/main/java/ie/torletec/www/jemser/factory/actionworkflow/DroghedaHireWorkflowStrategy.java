/*
 * Dispatches an action to one of six per-request-type strategies, which are injected by bean name.
 * It loads the action's request, reads the request type id, and passes the unchanged action to the
 * strategy registered for that type. The class itself adds no workflow logic.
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
public class DroghedaHireWorkflowStrategy extends AbstractWorkflowStrategy implements ActionWorkflowStrategy {

    /**
     * One injected strategy per request type. Each bean name must exist in the container for
     * injection to succeed.
     */
    @EJB(beanName = "DroghedaHireDeliveryRequest")
    ActionWorkflowStrategy deliveryRequest;
    @EJB(beanName = "DroghedaHireOrderRequest")
    ActionWorkflowStrategy orderRequest;
    @EJB(beanName = "DroghedaHireCollectionRequest")
    ActionWorkflowStrategy collectionRequest;
    @EJB(beanName = "DroghedaHireChangeoverRequest")
    ActionWorkflowStrategy changeoverRequest;
    @EJB(beanName = "DroghedaHireOtherRequest")
    ActionWorkflowStrategy otherRequest;
    @EJB(beanName = "DroghedaHireRepairRequest")
    ActionWorkflowStrategy repairRequest;
    @EJB
    RequestFacade requestFacade;

    @Override
    public void processActionWorkflow(JemserActionBean action) {
        // The request is fetched only to learn its type; it is not modified here.
        Request request = requestFacade.find(action.getRequestId());
        // There is no default branch, so a type id outside these six constants leaves the action
        // unprocessed, without an error.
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
