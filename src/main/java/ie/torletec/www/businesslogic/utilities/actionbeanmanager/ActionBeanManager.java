/*
 * Turns an incoming ActionBean, with any child beans, into Action entities, gives them sequence
 * numbers, saves them and queues notification emails. processActionBean drives the flow and maps
 * each bean with parseActionBeanToActionEntity. That mapping may first create a customer, or
 * create or update a contact, from the bean's DTOs, and it writes the resulting ids back into the
 * bean. Children are linked to the parent and numbered after the next sequence the action facade
 * reports; the parent is numbered only if it has a parent of its own, and is then saved with one
 * edit call. Email checks run for each child during mapping and for the parent after saving, and
 * emails that pass are handed to the shared task manager.
 */
package ie.torletec.www.businesslogic.utilities.actionbeanmanager;

import ie.torletec.www.businesslogic.bean.ActionBean;
import ie.torletec.www.businesslogic.database.entities.ActeeMap;
import ie.torletec.www.businesslogic.database.entities.Action;
import ie.torletec.www.businesslogic.database.entities.ActionPriority;
import ie.torletec.www.businesslogic.database.entities.ActionType;
import ie.torletec.www.businesslogic.database.entities.Contact;
import ie.torletec.www.businesslogic.database.entities.Cust;
import ie.torletec.www.businesslogic.database.entities.Operator;
import ie.torletec.www.businesslogic.database.facade.ActionFacade;
import ie.torletec.www.businesslogic.factory.ActionFactory;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.services.rest.DocumentResource;
import ie.torletec.www.businesslogic.utilities.customer.CreateCustomer;
import ie.torletec.www.businesslogic.utilities.email.HandleThreadedDocumentEmailSending;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;
import ie.torletec.www.businesslogic.utilities.threadedtask.TaskManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ActionBeanManager {

    /**
     * Set when the manager is constructed; the facade and task manager fields below read from it,
     * so it must stay declared above them, since field initializers run in declaration order.
     */
    FacadeManager facadeManager = FacadeManagerFactory.getFacadeManager();
    private ActionFacade actionFacade = facadeManager.getActionFacade();
    protected TaskManager taskManager = facadeManager.getTaskManager();
    protected HandleThreadedDocumentEmailSending handleThreadedDocumentEmailSending = new HandleThreadedDocumentEmailSending();
    private ActionFactory actionFactory = new ActionFactory();

    private ActionBeanStrategy actionBeanStrategy = new ActionBeanStrategy();

    private DocumentResource documentResource;

    public void processActionBean(ActionBean bean) {
        //Parse parent first
        //Parse children
        //Set child with proper seq values
        //Persist parent along with its children
        Action parent = parseActionBeanToActionEntity(bean);
        Collection<Action> childrenCollection = new ArrayList<>();

        // A null or empty child list skips all child handling, so the parent's children collection
        // is not replaced.
        if (bean.getChildrenActions() != null && bean.getChildrenActions().size() > 0) {
            for (ActionBean childBean : bean.getChildrenActions()) {
                Action childAction = parseActionBeanToActionEntity(childBean);
                // Setting the parent entity makes setSequenceForSingleAction number this child
                // from the running counter instead of querying the facade again.
                childAction.setParentAction(parent);
                childrenCollection.add(childAction);

                //Only send emails to children actions as the 0 assigned parent actions are there
                //just to let the mother's actor know that something just happened.
                if (childAction.getStatus() == 0 && !childAction.getActor().equals(childAction.getCreatedBy())) {
                    handleEmailSending(childBean);
                }
            }

            //Pass in the parent action's id
            Integer parentId = bean.getId();
            setSequenceForCollection(childrenCollection, parentId);

            parent.setChildrenActions(childrenCollection);

        }
        // A separate value from the one above: the parent's own parent id taken from the bean, not
        // the bean's id.
        Integer parentId = parent.getParentActionId();
        //An action nested under another one gets a sequence within that parent
        if (parentId != null && parentId > 0) {
            setSequenceForSingleAction(parent, parentId, 0);
        }

        // The same call saves a new parent (id 0) and one loaded by find.
        Action persistedAction = actionFacade.editReturningObj(parent);

        // Runs after saving but still reads the bean, whose id is unchanged, so a new parent gets
        // the new-action wording.
        handleEmailSending(bean);
    }

    private Action parseActionBeanToActionEntity(ActionBean bean) {
        /*
        Extract the bean into the entity
         */
        Action action;
        // Id 0 means a new entity; any other id loads the stored action, whose values the setters
        // below then overwrite from the bean.
        if (bean.getId() == 0) {
            action = new Action();  //New action
        } else {
            action = actionFacade.find(bean.getId().longValue());
        }
        action.setActionTypeId(new ActionType(new Integer(bean.getAction_type_id()).longValue()));
        action.setActionPriorityId(new ActionPriority(new Integer(bean.getAction_priority_id()).longValue()));
        action.setDateCreated(bean.getDate_created());
        action.setDateScheduled(bean.getDate_scheduled());
        action.setDateCompleted(bean.getDate_completed());
        // Because the bean's seq is copied here, only a null or negative value lets the sequencing
        // methods assign one.
        action.setSeq(bean.getSeq());
        action.setActor(new Operator(bean.getActor()));

        // The customer is created before the contact so that a new contact is attached to this new
        // customer, whose id createNewContact reads back from the bean.
        Integer newCustomerId = createNewCustomer(bean);
        if (newCustomerId != null) {
            bean.setCust_id(newCustomerId);
        }

        Integer newContactId = createNewContact(bean);
        // A new contact id replaces the actee map id only when the bean has a customer; updating
        // an existing contact returns null and leaves the id as sent.
        if ((bean.getCust_id() != null) && (newContactId != null)) {
            bean.setActee_map_id(newContactId);
        }
        // Without an actee map id the action's actee map is left as it was.
        if (bean.getActee_map_id() != null) {
            action.setActeeMapId(new ActeeMap(new Integer(bean.getActee_map_id()).longValue()));
        }
        action.setComment(bean.getComment());
        action.setCreatedBy(new Operator(bean.getCreated_by()));
        action.setServiceEnquiryId(bean.getService_enquiry_id());
        action.setDuration(bean.getDuration());
        action.setSigcapQueueId(bean.getSigcap_queue_id());
        action.setWsJobId(bean.getWs_job_id());
        action.setParentActionId(bean.getParent_action_id());
        action.setCelkoLft(bean.getCelko_lft());
        action.setCelkoRgt(bean.getCelko_rgt());
        action.setDateStarted(bean.getDate_started());
        action.setJsonString(bean.getJson_string());
        action.setActionTypeIdOnFailure(bean.getAction_type_id_on_failure());
        action.setActionTypeIdOnSuccess(bean.getAction_type_id_on_success());
        action.setWorkerId(bean.getWorker_id());
        action.setCustId(bean.getCust_id());
        action.setSupplierCod(bean.getSupplier_cod());
        action.setScontactId(bean.getScontact_id());
        action.setStatus(bean.getStatus());
        action.setChargeable(bean.isChargeable());
        return action;
    }

    /**
     * Creates a customer only when the DTO and its name are present, recording the creating
     * operator in a DocumentBean, and returns the id the customer gets from
     * generateCustomerDetails; otherwise returns null.
     */
    private Integer createNewCustomer(ActionBean action) {
        Integer newCustomerId = null;
        if (action.getCustomerDTO() != null && action.getCustomerDTO().getName() != null) {
            CreateCustomer createCustomerDetails = new CreateCustomer();
            DocumentBean documentBean = new DocumentBean();
            documentBean.setOperator(facadeManager.getOperatorFacade().findByCode(action.getCreated_by()));
            documentBean.setSelectedOperator(action.getCreated_by());
            createCustomerDetails.setDocumentBean(documentBean);
            Cust cust = new Cust();
            cust.setNam(action.getCustomerDTO().getName());
            cust.setAdd1(action.getCustomerDTO().getAdd1());
            cust.setAdd2(action.getCustomerDTO().getAdd2());
            cust.setAdd3(action.getCustomerDTO().getAdd3());
            cust.setAdd4(action.getCustomerDTO().getAdd4());
            createCustomerDetails.setCust(cust);
            createCustomerDetails.generateCustomerDetails();
            newCustomerId = createCustomerDetails.getCust().getId();
        }
        return newCustomerId;
    }

    /**
     * Needs the DTO, its name and its id; returns a key only when a new contact is created, and
     * null when an existing contact is updated or nothing is done.
     */
    private Integer createNewContact(ActionBean action) {
        Integer newContactId = null;
        if (action.getcontactDTO() != null && action.getcontactDTO().getName() != null && action.getcontactDTO().getId() != null) {
            // Id 0 means a new contact under the bean's customer; its key comes from getNsuk after
            // processContact.
            if (action.getcontactDTO().getId() == 0) {
                Cust cust = facadeManager.getCustFacade().find(action.getCust_id());
                CreateCustomer createCustomer = new CreateCustomer();
                Contact contact = new Contact();
                contact.setNam(action.getcontactDTO().getName());
                contact.setPhone(action.getcontactDTO().getPhone());
                contact.setFax(action.getcontactDTO().getFax());
                contact.setEmail(action.getcontactDTO().getEmail());
                createCustomer.setCust(cust);
                createCustomer.setContact(contact);
                createCustomer.processContact();
                newContactId = createCustomer.getContact().getNsuk();
            } else {
                // The existing contact's name, phone, email and fax are overwritten from the DTO
                // and saved.
                Contact contact = facadeManager.getContactFacade().find(action.getcontactDTO().getId());
                contact.setNam(action.getcontactDTO().getName());
                contact.setPhone(action.getcontactDTO().getPhone());
                contact.setEmail(action.getcontactDTO().getEmail());
                contact.setFax(action.getcontactDTO().getFax());
                facadeManager.getContactFacade().editReturningObj(contact);
            }
        }
        return newContactId;
    }

    private void handleEmailSending(ActionBean bean) {
        // Emails only open actions (status 0) assigned to someone other than their creator with a
        // priority above 1.
        if (bean.getStatus() == 0 && !bean.getActor().equals(bean.getCreated_by())
                && bean.getAction_priority_id() > 1) {
            DocumentBean documentBean = new DocumentBean();
            documentBean.setSelectedOperator(bean.getActor());
            // The actor's operator record supplies the single recipient address.
            Operator actor = facadeManager.getOperatorFacade().find(bean.getActor());
            HandleThreadedDocumentEmailSending handleThreadedDocumentEmailSending = new HandleThreadedDocumentEmailSending();
            handleThreadedDocumentEmailSending.initialize(documentBean, null);
            String message;
            // Chooses the wording from the incoming id, so 0 always reads as a new assignment.
            if (bean.getId() == 0) {
                message = "There's a new action assigned to you.";
            } else {
                message = "An action was updated or assgined to you.";
            }
            handleThreadedDocumentEmailSending.setEmailBody(message);
            List<String> emailToOperators = new ArrayList<>();
            emailToOperators.add(actor.getEmail());
            handleThreadedDocumentEmailSending.setToAddresses(emailToOperators);
            // The email is queued on the task manager rather than sent in this call.
            taskManager.submit(handleThreadedDocumentEmailSending);
        }
    }

    /**
     * If the facade reports 4, three children without their own seq get 5, 6 and 7; if it reports
     * null, they get 1, 2 and 3.
     */
    private void setSequenceForCollection(Collection<Action> childrenCollection, Integer parentId) {
        Integer newSeq = actionFacade.findNextSeqForChildrenAction(parentId);
        if (newSeq == null) {
            newSeq = 0;
        }
        for (Iterator<Action> iterator = childrenCollection.iterator(); iterator.hasNext();) {
            Action child = iterator.next();
            setSequenceForSingleAction(child, 0, newSeq);
            // The counter advances for every child, including one that keeps its own seq, so later
            // children still get distinct numbers.
            newSeq++;
        }
    }

    /**
     * A seq of zero or more is kept; an action with a parent entity gets newSeq + 1, and any other
     * action gets the facade's next sequence for parentId plus one, for example 3 gives 4, while
     * null gives 0.
     */
    private void setSequenceForSingleAction(Action action, Integer parentId, Integer newSeq) {
        if (action.getSeq() != null && action.getSeq() >= 0) {
            return; //do not change the seq
        }
        if (action.getParentAction() != null) {
            action.setSeq(newSeq + 1);
        } else {
            Integer nextSeq = actionFacade.findNextSeqForChildrenAction(parentId);
            Integer currentSeq = nextSeq == null ? null : nextSeq + 1;
            if (currentSeq == null) {
                currentSeq = 0;
            }
            action.setSeq(currentSeq);
        }
    }

}
