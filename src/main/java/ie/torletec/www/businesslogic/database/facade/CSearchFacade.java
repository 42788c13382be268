/*
 * Stateless EJB facade for Csearch entities. It lists the Csearch rows linked to one customer and
 * exposes its injected EntityManager through getEm.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Csearch;
import ie.torletec.www.businesslogic.database.entities.Cust;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class CSearchFacade extends AbstractFacade<Csearch>
{

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager()
    {
        return em;
    }

    public CSearchFacade()
    {
        super(Csearch.class);
    }   
    
    /**
     * 
     * @param cust
     * @return A list of the customer's Csearch rows
     */
    public List<Csearch> getSearchWords(Cust cust)
    {
        // The BYPASS hint reads rows from the database instead of the cache. The where clause
        // compares the whole Cust entity, so rows match by that customer's identity.
        Query query = em.createQuery(" select c from Csearch as c where c.cust = :cust ") 
                .setHint("javax.persistence.cache.retrieveMode","BYPASS");
        query.setParameter("cust", cust);                
        return  query.getResultList();
    }
    
    

    /**
     * Returns the container-managed EntityManager itself, so callers can run their own queries in
     * this bean's persistence context.
     */
    public EntityManager getEm()
    {
        return em;
    }          

}
