/*
 * Stateless EJB that exposes the generic AbstractFacade operations for ProductClass entities
 * through the injected BusinessLogicServicesPU EntityManager.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.ProductClass;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class ProductClassFacade extends AbstractFacade<ProductClass> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public ProductClassFacade() {
        super(ProductClass.class);
    }
    
}
