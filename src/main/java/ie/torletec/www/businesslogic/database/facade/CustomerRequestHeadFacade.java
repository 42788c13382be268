/*
 * Stateless JPA facade for CustomerRequestHead entities that supplies AbstractFacade with the
 * entity class and the EntityManager injected from BusinessLogicServicesPU.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.CustomerRequestHead;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class CustomerRequestHeadFacade extends AbstractFacade<CustomerRequestHead> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public CustomerRequestHeadFacade() {
        super(CustomerRequestHead.class);
    }

}
