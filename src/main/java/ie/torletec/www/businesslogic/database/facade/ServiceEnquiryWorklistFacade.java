/*
 * Reads ServiceEnquiryWorklist entities through the entity manager the container injects for the
 * BusinessLogicServicesPU unit, and adds two query helpers to the operations it inherits. Both
 * helpers set the JPA cache retrieve mode to BYPASS, so their rows come from the database rather
 * than the shared cache.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryWorklist;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class ServiceEnquiryWorklistFacade extends AbstractFacade<ServiceEnquiryWorklist> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public ServiceEnquiryWorklistFacade() {
        super(ServiceEnquiryWorklist.class);
    }

    /**
     * The left join with the IS NULL test keeps only worklist entries whose SigcapQueue map
     * collection is empty. An entry with one or more mappings yields joined rows with a non-null
     * id, so it is dropped.
     */
    public List<ServiceEnquiryWorklist> findAllNonCached(){
        Query query = em.createQuery("select s from ServiceEnquiryWorklist s left join s.serviceEnquiryWorklistToSigcapQueueMapCollection s2 where s2." +
                "id is null").setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        return query.getResultList();
    }

    /**
     * Matches on the projectId reached through the serviceEnquiryId path. A project with no
     * entries gives an empty list, not null.
     */
    public List<ServiceEnquiryWorklist> findByProjectId(String projectId){
        Query query = em.createQuery("select s from ServiceEnquiryWorklist s where s.serviceEnquiryId.projectId = :projectId").
                setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        query.setParameter("projectId", projectId);
        return query.getResultList();
    }

}
