/*
 * Turns incoming requests into documents. postCustomerRequest parses a JSON DocumentBean and lets
 * the injected ProcessDocumentBeanManager prepare it. It then gets a manager from
 * DocumentManagerFactory, creates the document and returns its number, or null when parsing or the
 * transaction fails. handleActionFlow routes actions by type id. The private quotation, order and
 * delivery helpers call one another, so a parent action gains child actions in the
 * REQUESTFORHIREFLOW order.
 */
package ie.torletec.www.businesslogic.factory;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.www.businesslogic.bean.ActionBean;
import ie.torletec.www.businesslogic.constants.ActionType;
import ie.torletec.www.businesslogic.documentmanager.DocumentManager;
import ie.torletec.www.businesslogic.documentmanager.DocumentManagerFactory;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.services.rest.DocumentResource;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;

public class ActionFactory implements ActionType
{
    /**
     * Quotation, order, delivery: the same order in which handleQuotationCreation and the helpers
     * it calls append sub-actions.
     */
    private static final Integer[] REQUESTFORHIREFLOW =
    { QUOTATION, ORDER, DELIVERY };

    /**
     * The container fills this only when the class itself is container-managed;
     * postCustomerRequest uses it on every call.
     */
    @EJB
    private ProcessDocumentBeanManager processDocumentBeanManager;
        

    public Integer handleActionFlow(ActionBean action)
    {
        // Any other type yields null, so callers must treat null as "no document".
        if (action.getAction_type_id().intValue() == SERVICEJOB)
        {
            return handleServiceJobAction(action);
        }
        return null;
    }

    private void handleQuotationCreation(ActionBean action)
    {
        // First create request for quotation
        action.getChildrenActions().add(createNewSubAction(action, Integer.valueOf(QUOTATION)));
        // Each helper calls the next one. Starting here appends quotation, order and delivery;
        // starting at handleOrderCreation appends only order and delivery.
        handleOrderCreation(action);
    }

    private void handleOrderCreation(ActionBean action)
    {
        // Second create request for order
        action.getChildrenActions().add(createNewSubAction(action, Integer.valueOf(ORDER)));
        handleDeliveryCreation(action);

    }

    private void handleDeliveryCreation(ActionBean action)
    {
        // Third create request for delivery
        action.getChildrenActions().add(createNewSubAction(action, Integer.valueOf(DELIVERY)));
    }

    /**
     * Populates the attributes of a new sub action from the parent Action object
     *
     * @param bean  parent action
     * @param actionType  type of new subaction
     * @return  newActionBean
     */
    private ActionBean createNewSubAction(ActionBean bean, Integer actionType)
    {
        // The child copies every scheduling, customer and status field listed below from the
        // parent and differs only in its type. Its id and children are not set here.
        ActionBean newSubAction = new ActionBean();
        newSubAction.setAction_type_id(actionType);
        newSubAction.setAction_priority_id(bean.getAction_priority_id());
        newSubAction.setDate_created(bean.getDate_created());
        newSubAction.setDate_scheduled(bean.getDate_scheduled());
        newSubAction.setDate_completed(bean.getDate_completed());
        newSubAction.setSeq(bean.getSeq());
        newSubAction.setActor(bean.getActor());
        newSubAction.setCust_id(bean.getCust_id());
        newSubAction.setActee_map_id(bean.getActee_map_id());
        newSubAction.setComment(bean.getComment());
        newSubAction.setCreated_by(bean.getCreated_by());
        newSubAction.setDuration(bean.getDuration());
        newSubAction.setDate_started(bean.getDate_started());
        newSubAction.setStatus(bean.getStatus());
        newSubAction.setChargeable(bean.isChargeable());

        return newSubAction;
    }

    private Integer handleServiceJobAction(ActionBean action)
    {
        Integer docNumber = null;

        if (action.getId().intValue() == 0)
        {
        }

        return docNumber;
    }

    public Integer postCustomerRequest(String dtoJson)
    {
        System.out.println("dtoJson = " + dtoJson);
        DocumentBean documentBean = new DocumentBean();
        ObjectMapper mapper = new ObjectMapper();

        Integer docNumber = null;
        try
        {
            // Ignoring unknown properties lets the JSON carry fields that DocumentBean lacks
            // without failing the parse.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            documentBean = mapper.readValue(dtoJson, DocumentBean.class);
            System.out.println("Starting processDocumentBeanManager");
            // Runs before the manager is picked, so getDocumentManager receives the bean as
            // prepared here.
            processDocumentBeanManager.processDocumentBean(documentBean);
            System.out.println("finished processDocumentBeanManager");

            DocumentManager documentManager = DocumentManagerFactory.getDocumentManager(documentBean);
            documentManager.create();
            // The manager's bean, not the local one, carries the number set during creation.
            documentBean = documentManager.getDocumentBean();
            docNumber = documentBean.getDocumentNumber();
        } catch (JsonParseException e)
        {
            // Parse and transaction failures are only logged; docNumber stays null and is
            // returned.
            e.printStackTrace();
        } catch (JsonMappingException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (NotSupportedException ex)
        {
            Logger.getLogger(DocumentResource.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (SystemException ex)
        {
            Logger.getLogger(DocumentResource.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (RollbackException ex)
        {
            Logger.getLogger(DocumentResource.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (HeuristicMixedException ex)
        {
            Logger.getLogger(DocumentResource.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (HeuristicRollbackException ex)
        {
            Logger.getLogger(DocumentResource.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (JDataRuntimeException ex)
        {
            // Only a failure whose message, or whose cause's message, contains the hmdetail insert
            // text is retried. Any other JDataRuntimeException is rethrown to the caller.
            if (ex.getLocalizedMessage().contains("SQLINSERT[insert into hmdetail")
                    || (ex.getCause() != null && 
                    ex.getCause().getLocalizedMessage().contains("SQLINSERT[insert into hmdetail")))
                {
                try
                {                
                    // Before repeating the whole flow once, the retry rebuilds state. It reloads
                    // configuration from BusinessLogicServices.ini, opens a new connection named
                    // TEST, resets the base currency and properties, and advances the location's
                    // next contract number. The location must be non-null here.
                    Configuration.create("BusinessLogicServices.ini");
                    DBConnection.newConnection("TEST");
                    Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
                    ApplicationProperties.reload();
                    Depot.getNextContractNumber(documentBean.getLocation().shortValue());
                    System.out.println("Starting processDocumentBeanManager");
                    processDocumentBeanManager.processDocumentBean(documentBean);
                    System.out.println("finished processDocumentBeanManager");
                    DocumentManager documentManager = DocumentManagerFactory.getDocumentManager(documentBean);
                    documentManager.create();
                    documentBean = documentManager.getDocumentBean();
                    // A second JDataRuntimeException during the retry is not caught here and
                    // propagates to the caller.
                    docNumber = documentBean.getDocumentNumber();
                }
                catch (NotSupportedException ex1)
                {
                    // Transaction failures in the retry are logged, and docNumber stays null.
                    Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex1);
                }
                catch (SystemException ex1)
                {
                    Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex1);
                }
                catch (RollbackException ex1)
                {
                    Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex1);
                }
                catch (HeuristicMixedException ex1)
                {
                    Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex1);
                }
                catch (HeuristicRollbackException ex1)
                {
                    Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex1);
                }
            }
            else
                throw ex;        
        }
        // Null unless one creation pass completed.
        return docNumber;
    }

}
