/*
 * Stateless EJB for Hmhead entities that looks up hmhead rows by document type and number with
 * native SQL mapped straight onto the Hmhead entity.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Hmhead;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class HmheadFacade extends AbstractFacade<Hmhead> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public HmheadFacade() {
        super(Hmhead.class);
    }

    public List<ie.torletec.hire.Hmhead> findQueuedHmheadsForOperator(Integer operatorId) {
        String query = "select * from hmhead as h left join sigcap_queue as q on ( h.id = q.hire_movement_id ) left join operator_to_android_device_map as map on ( q.device_id = a.android_device_id) where map.operator_id = ? ";
        Query q = em.createNativeQuery(query, Hmhead.class);
        q.setParameter(1, operatorId);

        q.getResultList();

        return null;
    }

    /**
     * Positional parameters follow their order in the SQL text, so docNumber binds to the first
     * placeholder and docType to the second, the reverse of the argument order. No cache hint is
     * set here, and an unmatched pair yields an empty list.
     */
    public List<Hmhead> findByDocTypeAndId(Integer docType, Integer docNumber) {
        String query = "select * from hmhead as h where h.doc_number = ?  and h.doc_type = ?";
        Query q = em.createNativeQuery(query, Hmhead.class);
        q.setParameter(1, docNumber);
        q.setParameter(2, docType);

        List<Hmhead> hmheads = q.getResultList();

        return hmheads;
    }
}
