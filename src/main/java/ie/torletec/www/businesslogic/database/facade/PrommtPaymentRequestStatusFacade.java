/*
 * Stateless EJB facade for PrommtPaymentRequestStatus with a lookup by resource id that tolerates
 * zero or several matches.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.PrommtPaymentRequestStatus;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class PrommtPaymentRequestStatusFacade extends AbstractFacade<PrommtPaymentRequestStatus>{

    @PersistenceContext(unitName = "")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public PrommtPaymentRequestStatusFacade(){
        super(PrommtPaymentRequestStatus.class);
    }

    /**
     * Uses getResultList rather than getSingleResult on the findByResourceId named query, read
     * with cache bypass. No match returns null, and several matches return the first in list order
     * instead of throwing.
     */
    public PrommtPaymentRequestStatus getPrommtPaymentRequestStatusByResourceId(String resourceId) {

        Query query = em.createNamedQuery("PrommtPaymentRequestStatus.findByResourceId")
                    .setHint("javax.persistence.cache.retrieveMode", "BYPASS");

        query.setParameter("resourceId", resourceId);

        List<PrommtPaymentRequestStatus> requests =  query.getResultList();

        if (requests.isEmpty()){
            return null;
        }

        return requests.get(0);

    }


}
