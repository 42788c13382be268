/*
 * Stores incoming document JSON as queue rows and later works through the pending rows one at a
 * time, choosing a handler by queue type. addDocumentBeanToQueue builds an AWAITING_PROCESSING row
 * from a DocumentBean and saves it. processDocumentBeanQueue loads the pending rows and marks each
 * one PROCESSING. It sends standard documents to ProcessDocumentBean and return-from-offhire rows
 * to a local handler. It then records COMPLETE, puts the row back to AWAITING_PROCESSING for two
 * foreign-key failures, or records ERROR and sends status emails. Each status change is saved
 * through the facade at once, so a row shows how far its processing got.
 */
package ie.torletec.www.businesslogic.documentbeanqueue;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.AccountsException;
import ie.galrirel.common.SetApplicationProperties;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.ProcessReturn;
import ie.torletec.www.businesslogic.database.entities.DocumentBeanQueue;
import ie.torletec.www.businesslogic.database.facade.DocumentBeanQueueFacade;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.json.ReturnFromOffhireBean;
import ie.torletec.www.businesslogic.services.client.JemserServiceRequestClient;
import ie.torletec.www.businesslogic.utilities.configuration.Configuration;
import ie.torletec.www.businesslogic.utilities.definitions.BusinessLogicPropertyDefinitions;
import ie.torletec.www.businesslogic.utilities.definitions.DocumentBeanQueueDefinitions;
import ie.torletec.www.businesslogic.utilities.email.DocumentBeanQueueStatusEmailManager;
import ie.torletec.www.jemser.utilities.definitions.QueueTypeDefinitions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.AccessTimeout;
import javax.ejb.EJB;
import javax.ejb.Lock;
import javax.ejb.LockType;
import javax.ejb.Singleton;

import org.apache.commons.lang.exception.ExceptionUtils;
import ie.torletec.www.businesslogic.constants.DocumentType;

/**
 * With a zero access timeout, a caller that cannot get the container lock at once is rejected
 * rather than kept waiting, so a READ add also fails while a WRITE processing run holds the lock.
 */
@Singleton
@AccessTimeout(value = 0)
public class DocumentBeanQueueManager {

    /**
     * Set for the length of a processing run and cleared in its finally block, so a call that
     * reaches processDocumentBeanQueue during an active run returns without doing any work.
     */
    boolean processingQueue = false;

    String baseURI;

    @EJB
    ProcessDocumentBean processDocumentBean;

    @EJB
    DocumentBeanQueueFacade documentBeanQueueFacade;

    /**
     * Each run replaces this with the batch the facade returns, and it keeps the last batch
     * between runs.
     */
    List<DocumentBeanQueue> documentBeanQueues = new ArrayList<>();

    /**
     * Both read paths turn off FAIL_ON_UNKNOWN_PROPERTIES on this shared mapper before reading, so
     * unknown JSON fields are ignored; serialising back in handleProcessingDocumentBeanQueue uses
     * the mapper as configured by then.
     */
    protected ObjectMapper mapper = new ObjectMapper();

    @EJB
    private Configuration configuration;

    private JemserServiceRequestClient jemserServiceRequestClient;

    private boolean isScheduledDocumentBeanQueueProcessing = false;

    /**
     * Runs after injection, so configuration is available; the request client is built from the
     * services base URL read here.
     */
    @PostConstruct
    public void init() {
        baseURI = configuration.getString(BusinessLogicPropertyDefinitions.JEMSERSERVICESBASEURL);
        jemserServiceRequestClient = new JemserServiceRequestClient(baseURI);
        isScheduledDocumentBeanQueueProcessing 
                = configuration.checkEnabled(BusinessLogicPropertyDefinitions.SCHEDULEDDOCUMENTBEANQUEUEPROCESSING);
    }

    /**
     * The row stores documentBeanJson exactly as given, while its metadata columns come from the
     * parsed documentBean; the two are expected to describe the same document.
     */
    @Lock(LockType.READ)
    public DocumentBeanQueue addDocumentBeanToQueue(DocumentBean documentBean, Integer queueType,
            String documentBeanJson) throws IOException {
        DocumentBeanQueue documentBeanQueue = new DocumentBeanQueue();
        documentBeanQueue.setStatus(DocumentBeanQueueDefinitions.AWAITING_PROCESSING);
        documentBeanQueue.setDocumentBean(documentBeanJson);
        documentBeanQueue.setRequestId(documentBean.getRequestId());
        documentBeanQueue.setQueueType(queueType);
        // This is not an http location; it is a number that denotes the location
        documentBeanQueue.setLocation(documentBean.getLocation());
        // Records the time of enqueueing.
        documentBeanQueue.setSyncedAt(new Date());
        documentBeanQueue.setOperator(documentBean.getSelectedOperator());
        documentBeanQueue.setDocumentHash(generateDocumentHash(documentBean));
        // A proof-of-delivery keeps its original document type; the mapper would turn every
        // CONTRACTPOD into 1 and lose which document it belongs to.
        if (documentBean.getDocumentType() == DocumentType.CONTRACTPOD) {
            documentBeanQueue.setDocType(documentBean.getOriginalDocumentType());
        } else {
            documentBeanQueue.setDocType(mapDocumentBeanTypeToHmHeadType(documentBean.getDocumentType()));
        }
        documentBeanQueue.setDocNumber(documentBean.getDocumentNumber());
        return documentBeanQueueFacade.editReturningObj(documentBeanQueue);
    }

    /**
     * Each pending row is handled in turn, and the run does not stop when a row fails unless an
     * exception escapes the error path.
     */
    @Lock(LockType.WRITE)
    public void processDocumentBeanQueue() throws IOException {
        if (processingQueue) {
            return;
        }
        processingQueue = true;
        try {
            documentBeanQueues = documentBeanQueueFacade.getDocumentBeansToProcess();
            for (DocumentBeanQueue bean : documentBeanQueues) {
                // The status is saved before the handler runs, so a row that hangs or dies mid-run
                // is left showing PROCESSING.
                bean.setStatus(DocumentBeanQueueDefinitions.PROCESSING);
                assignDocumentBeanQueueStatus(bean, DocumentBeanQueueDefinitions.PROCESSING);
                // Stays true unless the handler throws; a queue type matching neither case does
                // nothing and is still marked COMPLETE.
                boolean success = true;
                try {
                    switch(bean.getQueueType()) {
                        case QueueTypeDefinitions.STANDARD_DOCUMENT_BEAN : 
                            this.handleProcessingDocumentBeanQueue(bean);
                            break;
                        case QueueTypeDefinitions.RETURN_FROM_OFFHIRE :
                            this.handleProcessingReturnFromOffhireBeanQueue(bean); 
                            break;
                    }
                } catch(Throwable t) {
                    ExceptionUtils.getStackTrace(t);
                    // A retry needs the stack trace to hold one of the two foreign-key violations
                    // and the row's error text not to begin with "Retrying :"; a row whose text
                    // already begins that way falls through to ERROR.
                    if((ExceptionUtils.getStackTrace(t).contains("ERROR: insert or update on table \"hmdetails\" violates foreign key constraint \"hmdet_chead_fkey\"")
                        || ExceptionUtils.getStackTrace(t).contains("ERROR: insert or update on table \"hmsales\" violates foreign key constraint \"hmsales_chead_fkey\"")) 
                        && !bean.getErrorText().startsWith("Retrying :")) {
                        // Foreign key failures are put back in the queue to be retried
                        assignDocumentBeanQueueStatus(bean, DocumentBeanQueueDefinitions.AWAITING_PROCESSING);
                    } else {
                        // ERROR is saved before the emails are built, so the email manager reads
                        // the final status and error text from the row.
                        assignDocumentBeanQueueStatus(bean, DocumentBeanQueueDefinitions.ERROR);
                        this.getDocumentBeanFromDocumentBeanQueue(bean);
                        DocumentBeanQueueStatusEmailManager emailManager = new DocumentBeanQueueStatusEmailManager(bean);
                        emailManager.setDocumentBeanFromDocumentBeanQueue(bean);
                        emailManager.sendEmails();
                    }
                    success = false;
                    
                }
                // The completion save also saves the rewritten document JSON and any other field
                // changed on the row during handling.
                if(success) {
                    assignDocumentBeanQueueStatus(bean, DocumentBeanQueueDefinitions.COMPLETE);
                }
            }
        } finally {
            // Cleared even when an exception escapes the loop, for example from JSON parsing or
            // sending emails; the rest of that batch then waits for a later run.
            processingQueue = false;
        }
    }
    
    /**
     * Saves the whole row, not just the status, so error text or JSON set by a handler is saved
     * with the status change.
     */
    private void assignDocumentBeanQueueStatus(DocumentBeanQueue bean, int status) {
        bean.setStatus(status);
        documentBeanQueueFacade.editReturningObj(bean);
    }

    /**
     * Deserialises the row, processes it, then puts the returned bean back into the row as JSON;
     * that JSON is saved when processDocumentBeanQueue assigns COMPLETE.
     */
    private void handleProcessingDocumentBeanQueue(DocumentBeanQueue bean) throws IOException, AccountsException {
        DocumentBean documentBean = this.getDocumentBeanFromDocumentBeanQueue(bean);
        documentBean = processDocumentBean.processDocumentBeanEntry(documentBean, bean);
        
        bean.setDocumentBean(mapper.writeValueAsString(documentBean));
    }
    
    private DocumentBean getDocumentBeanFromDocumentBeanQueue(DocumentBeanQueue documentBeanQueue) throws IOException {
        this.mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return this.mapper.readValue(documentBeanQueue.getDocumentBean(), DocumentBean.class);
    }
    
    /**
     * Sets up the accounts library's configuration, database connection, base currency and
     * properties through static calls before every return, then reads the return-from-offhire
     * JSON.
     */
    private void handleProcessingReturnFromOffhireBeanQueue(DocumentBeanQueue bean) throws IOException {
        ie.galrirel.JData.Configuration.create("BusinessLogicServices.ini");
        DBConnection.newConnection("TEST");
                        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
                        ApplicationProperties.reload();
                        SetApplicationProperties.setProperties();
        try {
            this.mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            ReturnFromOffhireBean returnFromOffhireBean
                    = this.mapper.readValue(bean.getDocumentBean(), ReturnFromOffhireBean.class);
            ProcessReturn processReturn = new ProcessReturn();
            processReturn.setDocketNumber(returnFromOffhireBean.getOffhireDocketNumber());
            processReturn.createReturnFromOffHire();
            Hmhead offhireDocket = processReturn.getOffhireDocket();
            // The operator has to come from the offhire docket, so it is set only after
            // createReturnFromOffHire has loaded that docket and before completeProcess runs.
            Operator operator = Operator.findbyPK(offhireDocket.getOperator());
            SystemInfo.setOperatorOnly(operator);
            
            processReturn.completeProcess();
            returnFromOffhireBean.setDocketNumber(processReturn.getDeliveryDocket().getDocNumber());
        } catch (Throwable t) {
            Logger.getLogger(ProcessDocumentBean.class.getName()).log(Level.SEVERE, null, t);
            bean.setErrorText(ExceptionUtils.getStackTrace(t));
            throw t;
        }
    }

    /**
     * Converts a document bean type to its numeric header type: CONTRACT and CONTRACTPOD both give
     * 1, COLLECTION gives 7, and any unlisted value is returned unchanged. A null type throws
     * NullPointerException when the switch unboxes it.
     */
    protected int mapDocumentBeanTypeToHmHeadType(Integer documentBeanType) {
        switch (documentBeanType) {
            case DocumentType.MODIFYCONTRACT:
                return 5;
            case DocumentType.COLLECTION:
                return 7;
            case DocumentType.RETURN:
                return 2;
            case DocumentType.STRIKETHROUGH:
                return 12;
            case DocumentType.HANDOVER:
                return 11;
            case DocumentType.CONTRACT:
                return 1;
            case DocumentType.CONTRACTPOD:
                return 1;
            default:
                return documentBeanType;
        }
    }

    // Document hashing is not implemented; an empty hash is stored
    private String generateDocumentHash(DocumentBean documentBean) {
        return "";
    }

}
