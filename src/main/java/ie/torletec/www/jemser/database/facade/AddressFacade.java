/*
 * Exposes the create, edit, remove and find operations of AbstractFacade for Address, on a
 * container-injected entity manager.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.Address;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Stateless session bean for Address on the BusinessLogicServicesPU unit.
 */
@Stateless
public class AddressFacade extends AbstractFacade<Address> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public AddressFacade() {
        // The class passed up sets which entity find, findAll and count query.
        super(Address.class);
    }
}
