/*
 * Stateless EJB that runs the generic AbstractFacade operations for
 * BusinessEntityPersonToPersonGroup rows.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.BusinessEntityPersonToPersonGroup;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class BusinessEntityPersonToPersonGroupFacade extends AbstractFacade<BusinessEntityPersonToPersonGroup> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    /**
     * Returns the EntityManager the container injected for the BusinessLogicServicesPU unit; it is
     * null outside the container.
     */
    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public BusinessEntityPersonToPersonGroupFacade() {
        super(BusinessEntityPersonToPersonGroup.class);
    }
    
}
