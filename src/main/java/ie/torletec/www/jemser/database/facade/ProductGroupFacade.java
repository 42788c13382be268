/*
 * Stateless EJB that gives the AbstractFacade operations for ProductGroup entities, using the
 * container-injected EntityManager of BusinessLogicServicesPU.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.ProductGroup;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class ProductGroupFacade extends AbstractFacade<ProductGroup> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public ProductGroupFacade() {
        super(ProductGroup.class);
    }
    
}
