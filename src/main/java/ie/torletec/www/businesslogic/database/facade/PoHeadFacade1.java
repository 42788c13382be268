/*
 * Stateless EJB for PoHead data access. It finds a supplier's oldest order whose status is still
 * below the sent status.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.PoHead;
import ie.torletec.www.businesslogic.database.entities.Supplier;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class PoHeadFacade1 extends AbstractFacade<PoHead> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public PoHeadFacade1() {
        super(PoHead.class);
    }

    /**
     * Open means po.status.nsuk is below SENT_STATUS, so statuses 1 to 3 qualify. Results are
     * sorted by dateEntered ascending, and the first is returned, or null if the list is empty.
     */
    public PoHead findOpenOrdersForSupplier(Supplier supplier) {
        Query query = em.createQuery(" select po from PoHead po   where po.supplier = :supplier  and po.status.nsuk < :purchaseOrderStatus  order by po.dateEntered").setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        query.setParameter("supplier", supplier);
        query.setParameter("purchaseOrderStatus", PoStatusFacade.SENT_STATUS);
        List<PoHead> resultList = query.getResultList();
        if (resultList.isEmpty()) {
            return null;
        }
        return resultList.get(0);
    }
}
