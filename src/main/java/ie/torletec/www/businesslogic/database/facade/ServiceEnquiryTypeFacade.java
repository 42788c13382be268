/*
 * Stateless EJB facade for ServiceEnquiryType that adds a full listing which bypasses the shared
 * cache.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryType;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class ServiceEnquiryTypeFacade extends AbstractFacade<ServiceEnquiryType>{

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public ServiceEnquiryTypeFacade(){
        super(ServiceEnquiryType.class);
    }

    public List<ServiceEnquiryType> findAllNonCached(){
        
        // Sets the cache retrieve mode to BYPASS, so each call reads every ServiceEnquiryType row
        // from the database rather than the shared cache.
        Query query = em.createQuery("select s from ServiceEnquiryType s")
                    .setHint("javax.persistence.cache.retrieveMode", "BYPASS");

        return query.getResultList();

    }

}
