/*
 * Stateless JPA facade for CustomerLocation entities that adds a lookup by description which never
 * returns null.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.CustomerLocation;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class CustomerLocationFacade extends AbstractFacade<CustomerLocation> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public CustomerLocationFacade() {
        super(CustomerLocation.class);
    }
    
    /**
     * Runs the named query CustomerLocation.findByDescription with the cache bypassed and returns
     * the first row in result order. When nothing matches, it returns the empty CustomerLocation
     * created at the start, so callers must check its fields rather than test for null.
     */
    public CustomerLocation findByDescription(String description) {
        
    	CustomerLocation customerLocation = new CustomerLocation();
       
        
        Query query = em.createNamedQuery("CustomerLocation.findByDescription").
                setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        
        query.setParameter("description", description);
       List<CustomerLocation> customerLocations  = query.getResultList();
       if(!customerLocations.isEmpty()){
    	   customerLocation = customerLocations.get(0);
       }
        return customerLocation;
    }

}
