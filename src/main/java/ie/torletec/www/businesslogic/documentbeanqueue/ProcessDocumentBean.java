/*
 * Carries one standard queued document through persistence and document creation inside a
 * transaction it manages itself. processDocumentBeanEntry begins the UserTransaction and lets
 * DocumentBeanManager persist the bean. It then has the DocumentManager from
 * DocumentManagerFactory create the document, links a service enquiry worklist to the resulting
 * sigcap queue entry when one is given, and commits. Transaction exceptions are logged and
 * swallowed. An hmdetail insert failure is retried once after the depot's contract number is
 * advanced. Any other failure writes its stack trace into the queue row's error text and is
 * rethrown.
 */
package ie.torletec.www.businesslogic.documentbeanqueue;

import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Depot;
import ie.torletec.www.businesslogic.database.entities.DocumentBeanQueue;
import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryWorklist;
import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryWorklistToSigcapQueueMap;
import ie.torletec.www.businesslogic.database.entities.SigcapQueue;
import ie.torletec.www.businesslogic.database.facade.ServiceEnquiryWorklistFacade;
import ie.torletec.www.businesslogic.database.facade.ServiceEnquiryWorklistToSigcapQueueMapFacade;
import ie.torletec.www.businesslogic.database.facade.SigcapQueueFacade;
import ie.torletec.www.businesslogic.documentmanager.DocumentManager;
import ie.torletec.www.businesslogic.documentmanager.DocumentManagerFactory;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.utilities.documentmanager.DocumentBeanManager;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * With bean-managed transactions the container starts none, so the begin and commit in
 * processDocumentBeanEntry set the transaction's bounds.
 */
@Stateless
@TransactionManagement(TransactionManagementType.BEAN)
public class ProcessDocumentBean {

    @Resource
    UserTransaction userTransaction;

    @EJB
    private ServiceEnquiryWorklistToSigcapQueueMapFacade serviceEnquiryWorklistToSigcapQueueMapFacade;

    @EJB
    private ServiceEnquiryWorklistFacade serviceEnquiryWorklistFacade;

    @EJB
    private SigcapQueueFacade sigcapQueueFacade;

    /**
     * Returns the DocumentManager's bean on success. After a swallowed transaction exception it
     * returns whatever documentBean holds at that moment: the input, or the processed bean if only
     * the commit failed.
     */
    public DocumentBean processDocumentBeanEntry(DocumentBean documentBean, DocumentBeanQueue bean) {
        try {
            System.out.println("Starting processDocumentBeanManager");
            userTransaction.begin();
            processDocumentBeanManager(documentBean);
            System.out.println("finished processDocumentBeanManager");
            documentBean = processDocumentBean(documentBean);
            userTransaction.commit();
        } catch (NotSupportedException ex) {
            Logger.getLogger(ProcessDocumentBean.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SystemException ex) {
            Logger.getLogger(ProcessDocumentBean.class.getName()).log(Level.SEVERE, null, ex);
        } catch (RollbackException ex) {
            Logger.getLogger(ProcessDocumentBean.class.getName()).log(Level.SEVERE, null, ex);
        } catch (HeuristicMixedException ex) {
            Logger.getLogger(ProcessDocumentBean.class.getName()).log(Level.SEVERE, null, ex);
        } catch (HeuristicRollbackException ex) {
            Logger.getLogger(ProcessDocumentBean.class.getName()).log(Level.SEVERE, null, ex);
        } catch (JDataRuntimeException ex) {
            // A failed hmdetail insert is retried once after advancing the contract number
            if(ex.getLocalizedMessage().contains("SQLINSERT[insert into hmdetail")
                    || (ex.getCause() != null && ex.getCause().getLocalizedMessage().contains("SQLINSERT[insert into hmdetail"))) {
                try {
                    // Advances the contract number for the bean's location, narrowed to short,
                    // before the whole sequence runs again; location 3 calls
                    // getNextContractNumber(3).
                    Depot.getNextContractNumber(documentBean.getLocation().shortValue());
                    System.out.println("Starting processDocumentBeanManager");
                    // A second JDataRuntimeException or other unchecked failure during this retry
                    // is not caught by this inner try, so it leaves the method without error text
                    // being set here.
                    processDocumentBeanManager(documentBean);
                    System.out.println("finished processDocumentBeanManager");
                    documentBean = processDocumentBean(documentBean);
                } catch (NotSupportedException ex1) {
                    Logger.getLogger(ProcessDocumentBean.class.getName()).log(Level.SEVERE, null, ex1);
                } catch (SystemException ex1) {
                    Logger.getLogger(ProcessDocumentBean.class.getName()).log(Level.SEVERE, null, ex1);
                } catch (RollbackException ex1) {
                    Logger.getLogger(ProcessDocumentBean.class.getName()).log(Level.SEVERE, null, ex1);
                } catch (HeuristicMixedException ex1) {
                    Logger.getLogger(ProcessDocumentBean.class.getName()).log(Level.SEVERE, null, ex1);
                } catch (HeuristicRollbackException ex1) {
                    Logger.getLogger(ProcessDocumentBean.class.getName()).log(Level.SEVERE, null, ex1);
                }
            } else {
                Logger.getLogger(ProcessDocumentBean.class.getName()).log(Level.SEVERE, null, ex);
                bean.setErrorText(ExceptionUtils.getStackTrace(ex));
                // The error text set here is what processDocumentBeanQueue checks for the
                // "Retrying :" prefix before deciding between retry and ERROR.
                throw ex;
            }
        } catch (Throwable t) {
            Logger.getLogger(ProcessDocumentBean.class.getName()).log(Level.SEVERE, null, t);
            bean.setErrorText(ExceptionUtils.getStackTrace(t));
            throw t;
        }
        return documentBean;
    }

    /**
     * The persisted bean it returns is assigned only to the local parameter, so the caller keeps
     * its own reference.
     */
    private void processDocumentBeanManager(DocumentBean documentBean) throws NotSupportedException, SystemException, RollbackException, HeuristicMixedException, HeuristicRollbackException {
        System.out.println("In ProcessDocumentBeanManager");
        System.out.println(documentBean);
        DocumentBeanManager documentBeanManager = new DocumentBeanManager(documentBean);
        documentBean = documentBeanManager.getPersistedDocumentBean();
        System.out.println("Finished ProcessDocumentBeanManager");
    }

    private DocumentBean processDocumentBean(DocumentBean documentBean) {
        DocumentManager documentManager = DocumentManagerFactory.getDocumentManager(documentBean);
        documentManager.create();
        // A null or zero worklist id means there is no worklist to link, so no map row is written.
        if (documentBean.getServiceEnquiryWorklistId() != null && documentBean.getServiceEnquiryWorklistId() != 0) {
            this.handlePersistingWorklist(documentManager.getSigcapQueueId(), documentBean);
        }
        return documentManager.getDocumentBean();
    }

    /**
     * Looks up both entities by id and saves a mapping row between them; on the normal path this
     * runs inside the transaction begun by processDocumentBeanEntry.
     */
    private void handlePersistingWorklist(Integer sigcapQueueId, DocumentBean documentBean) {
        ServiceEnquiryWorklist serviceEnquiryWorklist
                = serviceEnquiryWorklistFacade.find(documentBean.getServiceEnquiryWorklistId());
        SigcapQueue sigcapQueue = sigcapQueueFacade.find(sigcapQueueId);
        ServiceEnquiryWorklistToSigcapQueueMap map = new ServiceEnquiryWorklistToSigcapQueueMap();
        map.setServiceEnquiryWorklistId(serviceEnquiryWorklist);
        map.setSigcapQueueId(sigcapQueue);
        serviceEnquiryWorklistToSigcapQueueMapFacade.create(map);
    }
}
