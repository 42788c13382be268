/*
 * Stateless EJB for cumulative stock counts that runs named queries on the entity: one finds the
 * highest count number in a zone, the other lists counts for a product type, zone and count
 * number.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.CumulativeStockCount;
import ie.torletec.www.businesslogic.database.entities.ProductType;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class CumulativeStockCountFacade extends AbstractFacade<CumulativeStockCount> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    protected EntityManager getEntityManager() {
        return em;
    }

    public CumulativeStockCountFacade() {
        super(CumulativeStockCount.class);
    }
    
    public Integer findMaxStockCountNumberByZone(String zone){
        Query query = em.createNamedQuery("CumulativeStockCount.findMaxStockCountTypeByZone" ).setHint( "javax.persistence.cache.retrieveMode", "BYPASS" );
        query.setParameter("zone", zone);
        // getSingleResult throws if the query yields no row or more than one.
        return (Integer)query.getSingleResult();
        
    }
    
    public List<CumulativeStockCount> findByProductTypeZoneStockCountNumber(ProductType productType,  String zone, Integer stockCountNumber) throws NoResultException{
        Query query = em.createNamedQuery("CumulativeStockCount.findByProductTypeZoneStockCountType" ).setHint( "javax.persistence.cache.retrieveMode", "BYPASS" );
        query.setParameter("productType", productType);
        query.setParameter("zone", zone);
        // The stockCountNumber argument is bound to the named parameter stockCountType.
        // getResultList returns an empty list when nothing matches.
        query.setParameter("stockCountType", stockCountNumber);
        
        return query.getResultList();
    }
}
