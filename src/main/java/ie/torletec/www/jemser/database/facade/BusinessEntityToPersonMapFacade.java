/*
 * Stateless EJB that runs the generic AbstractFacade operations for BusinessEntityToPersonMap
 * rows.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.BusinessEntityToPersonMap;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class BusinessEntityToPersonMapFacade extends AbstractFacade<BusinessEntityToPersonMap> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    /**
     * em is injected by the container for the BusinessLogicServicesPU unit, so it is null outside
     * the container.
     */
    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public BusinessEntityToPersonMapFacade() {
        super(BusinessEntityToPersonMap.class);
    }
    
}
