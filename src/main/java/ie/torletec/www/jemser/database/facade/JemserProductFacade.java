/*
 * Stateless EJB that offers the inherited AbstractFacade operations for JemserProduct entities
 * through the EntityManager injected for the BusinessLogicServicesPU unit.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.JemserProduct;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class JemserProductFacade extends AbstractFacade<JemserProduct> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public JemserProductFacade() {
        super(JemserProduct.class);
    }
    
}
