/*
 * Stateless EJB that runs the generic AbstractFacade operations for BusinessEntityBranch rows.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.BusinessEntityBranch;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class BusinessEntityBranchFacade extends AbstractFacade<BusinessEntityBranch> {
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

    public BusinessEntityBranchFacade() {
        super(BusinessEntityBranch.class);
    }
    
}
