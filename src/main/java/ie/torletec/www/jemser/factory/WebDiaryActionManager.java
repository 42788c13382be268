/*
 * Saves action beans against their requests and updates request status from them. processAction is
 * the entry point: createAction writes the action into its request first, then the workflow
 * strategy supplied by ActionWorkflowStrategyFactory processes the same bean. createAction updates
 * the stored action when the bean's id finds one, otherwise it creates a new action tied to the
 * bean's request, and in both cases it saves by editing the request. deleteAction removes an
 * action and refreshes its request. setRequestStatusFromAction maps five status action types onto
 * request statuses.
 */
package ie.torletec.www.jemser.factory;

import ie.torletec.www.jemser.database.entities.JemserAction;
import ie.torletec.www.jemser.database.entities.Request;
import ie.torletec.www.jemser.database.entities.RequestStatus;
import ie.torletec.www.jemser.database.facade.JemserActionFacade;
import ie.torletec.www.jemser.database.facade.PersonFacade;
import ie.torletec.www.jemser.database.facade.RequestFacade;
import ie.torletec.www.jemser.factory.actionworkflow.ActionWorkflowStrategyFactory;
import ie.torletec.www.jemser.json.JemserActionBean;
import ie.torletec.www.jemser.utilities.definitions.ActionTypeDefinitions;
import ie.torletec.www.jemser.utilities.definitions.RequestStatusDefinitions;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class WebDiaryActionManager {
    
    public RequestFacade getRequestFacade() {
        return requestFacade;
    }

    @EJB
    private JemserActionFacade jemserActionFacade;
    
    @EJB
    private RequestFacade requestFacade;
    
    @EJB
    private PersonFacade personFacade;
    
    @EJB
    private ActionWorkflowStrategyFactory actionWorkflowStrategyFactory;
   
    public WebDiaryActionManager(){
    }
    
    @PostConstruct
    private void init(){
    }
    
    /**
     * The sole entry-point encapsulating the creation and workflow processing for actions.
     * This method will create an action, and then pass it into the workflow process.
     * @param action 
     */
    public void processAction(JemserActionBean action){
        createAction(action);
        // The strategy runs only after createAction has finished editing the request, and it
        // receives the bean, not the entity.
        actionWorkflowStrategyFactory.getActionWorkflowStrategy().processActionWorkflow(action);
    }
    
    public void createAction(JemserActionBean action){
        // The request must exist, since it is dereferenced further down without a null check.
        Request request = requestFacade.find(action.getRequestId());
        JemserAction jemserAction = jemserActionFacade.find(action.getId());
        // A bean whose id matches no stored action, as for a new action, gets a new entity. Only a
        // new entity is tied to the request; an existing action keeps its stored request.
        if(jemserAction == null){
            jemserAction = new JemserAction();
            jemserAction.setRequestId(request);
        }
        jemserAction.setActionTypeId(action.getActionType());
        jemserAction.setActionPriorityId(action.getActionPriority());
        jemserAction.setComment(action.getComment());
        jemserAction.setDateCompleted(action.getDateCompleted());
        jemserAction.setDateCreated(action.getDateCreated());
        jemserAction.setDateScheduled(action.getDateScheduled());
        jemserAction.setSeq(action.getSeq());
        // The actor and creator person beans must be non-null on the incoming bean. The actee is
        // optional, and when it is absent an updated action keeps whatever actee it already had.
        jemserAction.setActorPersonId(personFacade.find(action.getActorPersonId().getId()));
        if(action.getActeePersonId() != null){
            jemserAction.setActeePersonId(personFacade.find(action.getActeePersonId().getId()));
        }
        jemserAction.setCreatedByPersonId(personFacade.find(action.getCreatedByPersonId().getId()));
        jemserAction.setSuccess(action.getSuccess());
        List<JemserAction> listActions = (List)request.getJemserActionCollection();
        // A request with no action collection yet gets a new list holding just this action.
        if(listActions == null){
            listActions = new ArrayList<>();
            listActions.add(jemserAction);
            request.setJemserActionCollection(listActions);
        }else{
            // An id of null or 0 marks an action not yet stored, so it is appended to the
            // request's collection.
            if(jemserAction.getId() == null || jemserAction.getId() == 0){
               listActions.add(jemserAction);
            }else{
                for(JemserAction item : listActions){
                    if(item.getId() == jemserAction.getId()){
                        item = jemserAction;
                    }
                }
            }
        }
        // The action is never passed to jemserActionFacade here. The request, with the action in
        // its collection, is what gets edited, and this happens on both the create and the update
        // path.
        requestFacade.editReturningObj(request);
    }
    
    public void deleteAction(Integer jemserActionId){
        // An id that finds no action makes the call return silently.
        JemserAction action = jemserActionFacade.find(jemserActionId);
        if(action == null){
            return;
        }
        // The request is read before the removal so it can still be reached afterwards.
        Request request = action.getRequestId();
        jemserActionFacade.remove(action);
        // The request is refreshed after the action is removed, because its loaded action
        // collection was read before the removal.
        requestFacade.refresh(request);
    }
    
    public void setRequestStatusFromAction(JemserActionBean action){
        Request request = requestFacade.find(action.getRequestId());
        //status action types map onto request statuses 1 to 5
        switch(action.getActionType().getId().intValue()){
            case ActionTypeDefinitions.REQUESTUNASSIGNED : request.setRequestStatusId(new RequestStatus(Integer.valueOf(RequestStatusDefinitions.UNASSIGNED))); break;
            case ActionTypeDefinitions.REQUESTINPROGRESS : request.setRequestStatusId(new RequestStatus(Integer.valueOf(RequestStatusDefinitions.INPROGRESS))); break;
            // A cancelled action sets the request to the rejected status.
            case ActionTypeDefinitions.REQUESTCANCELLED : request.setRequestStatusId(new RequestStatus(Integer.valueOf(RequestStatusDefinitions.REJECTED))); break;
            case ActionTypeDefinitions.REQUESTCOMPLETED : request.setRequestStatusId(new RequestStatus(Integer.valueOf(RequestStatusDefinitions.COMPLETE))); break;
            case ActionTypeDefinitions.REQUESTINWAREHOUSE : request.setRequestStatusId(new RequestStatus(Integer.valueOf(RequestStatusDefinitions.INWAREHOUSE))); break;
            // Any other action type leaves the status as it was.
            default : break;
        }
        // The request is saved even when no case matched.
        requestFacade.editReturningObj(request);
    }
        
}
