/*
 * Stores ServiceEnquiryWorklistToHmheadMap entities through the generic base and adds a single-row
 * lookup by hmheadId. That lookup reads from the database rather than the shared cache.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryWorklistToHmheadMap;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class ServiceEnquiryWorklistToHmheadMapFacade extends AbstractFacade<ServiceEnquiryWorklistToHmheadMap> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public ServiceEnquiryWorklistToHmheadMapFacade() {
        super(ServiceEnquiryWorklistToHmheadMap.class);
    }

    /**
     * Returns null when no mapping has this hmheadId, and otherwise the first row of the result
     * list. The query has no ORDER BY, so when several rows match, the database decides which one
     * comes first.
     */
    public ServiceEnquiryWorklistToHmheadMap findByHmhead(Integer hmheadId) {
        Query query = em.createQuery("select m from ServiceEnquiryWorklistToHmheadMap m where m.hmheadId = :hmhead").setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        query.setParameter("hmhead", hmheadId);
        List<ServiceEnquiryWorklistToHmheadMap> result = new ArrayList<ServiceEnquiryWorklistToHmheadMap>();
        result = query.getResultList();
        if (result.isEmpty()) {
            return null;
        } else {
            return result.get(0);
        }
    }
}
