/*
 * Stateless EJB that offers the inherited AbstractFacade operations for ProductAccessory entities,
 * backed by the EntityManager the container injects for BusinessLogicServicesPU.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.ProductAccessory;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class ProductAccessoryFacade extends AbstractFacade<ProductAccessory> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public ProductAccessoryFacade() {
        super(ProductAccessory.class);
    }
    
}
