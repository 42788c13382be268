/*
 * Stateless EJB that gives the generic AbstractFacade operations for RunCategory entities, using
 * the injected BusinessLogicServicesPU EntityManager.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.RunCategory;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class RunCategoryFacade extends AbstractFacade<RunCategory> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public RunCategoryFacade() {
        super(RunCategory.class);
    }
    
}
