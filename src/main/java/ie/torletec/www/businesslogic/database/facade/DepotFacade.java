/*
 * Stateless JPA facade for depots whose customer lookups work on the current depot. The depot's
 * code is read from the location property of the injected Configuration bean.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Cust;
import ie.torletec.www.businesslogic.database.entities.Depot;
import ie.torletec.www.businesslogic.utilities.configuration.Configuration;

import java.util.List;
import java.util.Properties;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class DepotFacade extends AbstractFacade<Depot> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    
 // application configuration properties
    @EJB
    private Configuration configuration;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public DepotFacade() {
        super(Depot.class);
    }   

    public List<Cust> getCustomerListForDepot()
    {
    	Properties prop = configuration.getProperties();
    	// Integer.parseInt throws NumberFormatException when the location property is absent or
    	// not numeric.
    	Integer depotCode = Integer.parseInt(prop.getProperty("location"));
    	Depot depot =  find(depotCode);
    	// Returns the depot's mapped customer collection, cast to List.
    	return (List<Cust>) depot.getCustCollection();
    }
    
    /**
     * Reads the same depot but fetches its customers with a new JPQL query that bypasses the
     * shared cache, instead of using the relationship collection as the method above does.
     */
    public List<Cust> getLiveCustomerListForDepot() {
    	
    	// load Depot
    	Properties prop = configuration.getProperties();
    	Integer depotCode = Integer.parseInt(prop.getProperty("location"));
    	Depot depot =  find(depotCode);
    	
    	// load cust for depot
    	
    	Query query = em.createQuery(
                " select c from Cust c where c.depot = :depot").
                setHint("javax.persistence.cache.retrieveMode", "BYPASS");
            
		    query.setParameter("depot", depot);
		    
		    return query.getResultList();
    }
    


}
