/*
 * Queries StockCountZone entities through two named queries, both keyed by zone and both bypassing
 * the shared cache.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.StockCountZone;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class StockCountZoneFacade extends AbstractFacade<StockCountZone> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public StockCountZoneFacade() {
        super(StockCountZone.class);
    }

    /**
     * The int argument is bound to the named query's stockCountType parameter. A zone and type
     * with no rows give an empty list.
     */
    public List<StockCountZone> findByZoneAndStockCountNumber(String zone, int numberOfStockCounts) {
        Query query = em.createNamedQuery("StockCountZone.findByZoneAndStockCountType").setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        query.setParameter("zone", zone);
        query.setParameter("stockCountType", numberOfStockCounts);
        return query.getResultList();
    }

    /**
     * Because this uses getSingleResult, the named query must yield exactly one row; JPA throws
     * NoResultException for none and NonUniqueResultException for more. The result is cast to
     * Integer, so the query's result type must be Integer.
     */
    public Integer findMaxStockCountNumberByZone(String zone) {
        Query query = em.createNamedQuery("StockCountZone.findMaxStockCountNumberByZone").setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        query.setParameter("zone", zone);		
        return (Integer) query.getSingleResult();
    }
}
