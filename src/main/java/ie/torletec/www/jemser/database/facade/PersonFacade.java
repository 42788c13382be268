/*
 * Exposes the create, edit, remove and find operations of AbstractFacade for Person, on a
 * container-injected entity manager.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.Person;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Stateless session bean for Person on the BusinessLogicServicesPU unit.
 */
@Stateless
public class PersonFacade extends AbstractFacade<Person> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public PersonFacade() {
        // Person.class tells find, findAll, findRange and count which entity to query.
        super(Person.class);
    }
}
