/*
 * Stateless EJB that reads the DocumentBeanQueue table. It lists queue rows by status, by
 * operator, location and sync-date window, or by id range. It also answers existence checks,
 * either for a request id and queue type or for a document type and number. A native query fetches
 * the status and error text for a set of ids. Every JPQL read carries the BYPASS retrieve-mode
 * hint, and every list method hands back a non-null list. No state is shared between calls beyond
 * the injected EntityManager.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.bean.DocumentBeanQueueSearchFilterBean;
import ie.torletec.www.businesslogic.bean.DocumentProcessingQueueBean;
import ie.torletec.www.businesslogic.database.entities.DocumentBeanQueue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class DocumentBeanQueueFacade extends AbstractFacade<DocumentBeanQueue> {

    /**
     * Container-injected EntityManager for the BusinessLogicServicesPU unit; every query in this
     * class runs through it, and it is handed to the superclass by getEntityManager.
     */
    @PersistenceContext( unitName = "BusinessLogicServicesPU" )
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public DocumentBeanQueueFacade() {
        super( DocumentBeanQueue.class );
    }


    /**
     * Returns the queue entries with status 0, ordered by id.
     */
    public List<DocumentBeanQueue> getDocumentBeansToProcess(){
        List<DocumentBeanQueue> documentBeanQueues = new ArrayList<>();
        // The BYPASS retrieve-mode hint makes the provider read rows from the database instead of
        // the shared cache, so status changes committed by other transactions are seen; ordering
        // by id returns the lowest id first.
        Query query = em.createQuery( "select q from DocumentBeanQueue as q where q.status = 0 order by q.id" ).setHint( "javax.persistence.cache.retrieveMode", "BYPASS" );
        documentBeanQueues = query.getResultList();

        // Both branches yield a non-null list, so callers can iterate the result without a null
        // check.
        if(documentBeanQueues != null && ! documentBeanQueues.isEmpty() ) {
            return  documentBeanQueues;
        }
        else
            return new ArrayList<>();
    }


    /**
     * Returns rows for one operator and location whose syncedAt lies between fromDate and toDate,
     * inclusive at both ends as JPQL BETWEEN is, lowest id first; a null filter value makes its
     * comparison match nothing, giving an empty list.
     */
    public List<DocumentBeanQueue> getDocumentBeansForDateOperatorAndLocationFilter(DocumentBeanQueueSearchFilterBean search ){
        List<DocumentBeanQueue> documentBeanQueues = new ArrayList<>();
        Query query = em.createQuery( "select q from DocumentBeanQueue as q where q.operator = :operator and q.location = :location and q.syncedAt between :fromDate and :toDate  order by q.id" ).setHint( "javax.persistence.cache.retrieveMode", "BYPASS" );

        query.setParameter( "operator", search.getOperator() );
        query.setParameter( "location",search.getLocation() );
        query.setParameter( "fromDate",search.getFromDate() );
        query.setParameter( "toDate",search.getToDate() );

        documentBeanQueues = query.getResultList();

        if(documentBeanQueues != null && ! documentBeanQueues.isEmpty() ) {
            return  documentBeanQueues;
        }
        else
            return new ArrayList<>();
    }


    /**
     * Returns rows whose id lies from start to finish inclusive, of any status: start 10 and
     * finish 12 selects ids 10, 11 and 12 where they exist, while start greater than finish
     * selects nothing.
     */
    public List<DocumentBeanQueue> getDocumentBeansToProcessByRangeOfId(Integer start, Integer finish ){
        List<DocumentBeanQueue> documentBeanQueues = new ArrayList<>();
        Query query = em.createQuery( "select q from DocumentBeanQueue as q where q.id between :start and :finish order by q.id" ).setHint( "javax.persistence.cache.retrieveMode", "BYPASS" );
        query.setParameter( "start", start );
        query.setParameter( "finish", finish );
        documentBeanQueues = query.getResultList();

        if(documentBeanQueues != null && ! documentBeanQueues.isEmpty() ) {
            return  documentBeanQueues;
        }
        else
            return new ArrayList<>();

    }


    /**
     * Checks whether a queue entry exists for the given request id and queue type.
     */
    public  boolean  isDocumentBeanQueueEntryAlreadyPresent(Integer requestId, Integer queueType ){
        List<DocumentBeanQueue> documentBeanQueues = new ArrayList<>();
        Query query= em.createQuery( "select q from DocumentBeanQueue as q where q.requestId = :requestId and q.queueType = :queueType" ).setHint( "javax.persistence.cache.retrieveMode", "BYPASS" );
        query.setParameter( "requestId", requestId );
        query.setParameter( "queueType", queueType );
        documentBeanQueues = query.getResultList();
        // Any number of matches from one upward gives true, so several entries for the same
        // request id and queue type look the same as one.
        if(documentBeanQueues != null && ! documentBeanQueues.isEmpty() ) {
            return true;
        }
        else
            return false;

    }


    /**
     * Checks whether any queue entry exists for the given docType/docNumber, whatever its status.
     */
    public boolean isDocumentBeanQueueEntryAlreadyPresentForDocumentTypeAndDocumentNumber(Integer docType, Integer docNumber){
        List<DocumentBeanQueue> documentBeanQueues = new ArrayList<>();
        Query query= em.createQuery( "select q from DocumentBeanQueue as q where q.docType = :docType and q.docNumber = :docNumber" ).setHint( "javax.persistence.cache.retrieveMode", "BYPASS" );
        query.setParameter( "docType", docType );
        query.setParameter( "docNumber", docNumber );
        // Rows of every status count here, so a document whose entries have all left statuses 0
        // and 1 still returns true.
        documentBeanQueues = query.getResultList();
        if(documentBeanQueues != null && ! documentBeanQueues.isEmpty() ) {
            return true;
        }
        else
            return false;

    }


    /**
     * Checks whether a queue entry with status 0 or 1 exists for the given docType/docNumber.
     */
    public boolean isDocumentBeanQueueEntryAlreadyProcessingDocumentTypeAndDocumentNumber(Integer docType, Integer docNumber){
        List<DocumentBeanQueue> documentBeanQueues = new ArrayList<>();
        // Rows whose status is neither 0 nor 1 are ignored, so a document whose only entries have
        // another status gives false here but true from the any-status check above.
        Query query= em.createQuery( "select q from DocumentBeanQueue as q where q.docType = :docType and q.docNumber = :docNumber and q.status in ( 0,1 ) " ).setHint( "javax.persistence.cache.retrieveMode", "BYPASS" );
        query.setParameter( "docType", docType );
        query.setParameter( "docNumber", docNumber );
        documentBeanQueues = query.getResultList();
        if(documentBeanQueues != null && ! documentBeanQueues.isEmpty() ) {
            return true;
        }
        else
            return false;
    }

    /**
     * Fetches id, status and error_text for the given ids with native SQL, turned into
     * DocumentProcessingQueueBean objects by the ProcessingDocumentStatusBeanResult result-set
     * mapping; with no ORDER BY the rows come back in database order.
     */
    public List<DocumentProcessingQueueBean> findDocumentProcessingStatusByIds( Integer[] processingIds ) {
        List<DocumentProcessingQueueBean> processingQueue = new ArrayList<DocumentProcessingQueueBean>();
 	// The id list is written into the SQL text as a comma-separated list built by the helper below
 	// rather than bound as a parameter.
 	String sql = "select id, status, error_text  from document_bean_queue where id in ("+buildInClauseForfindDocumentProcessingStatusByIds(processingIds)+");";
    	Query query = em.createNativeQuery( sql, "ProcessingDocumentStatusBeanResult");
    	processingQueue = query.getResultList();
    	if(processingQueue != null && !processingQueue.isEmpty()) {
            return  processingQueue;
    	}
    	else
            return new ArrayList<>();
    }

    /**
     * Builds the IN-list body by stripping the brackets from Arrays.toString: the ids 3, 7 and 9
     * become "[3, 7, 9]", then "3, 7, 9", giving where id in (3, 7, 9).
     */
    private String buildInClauseForfindDocumentProcessingStatusByIds(Integer[] processingIds) {
	return Arrays.toString( processingIds ).replace( "[", "" ).replace( "]", "" );
    }

}
