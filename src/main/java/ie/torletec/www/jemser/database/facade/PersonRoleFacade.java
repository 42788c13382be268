/*
 * Stateless EJB that gives the generic AbstractFacade operations for PersonRole entities, using
 * the injected BusinessLogicServicesPU EntityManager.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.PersonRole;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class PersonRoleFacade extends AbstractFacade<PersonRole> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public PersonRoleFacade() {
        super(PersonRole.class);
    }
    
}
