/*
 * Stateless JPA facade for CustomerRequestEquipment entities: the constructor passes the entity
 * class to AbstractFacade, and getEntityManager exposes the container-injected EntityManager to
 * it.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.CustomerRequestEquipment;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class CustomerRequestEquipmentFacade extends AbstractFacade<CustomerRequestEquipment> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public CustomerRequestEquipmentFacade() {
        super(CustomerRequestEquipment.class);
    }

}
