/*
 * Stateless EJB that exposes the inherited AbstractFacade operations for PersonGroup entities
 * through the EntityManager injected for BusinessLogicServicesPU.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.PersonGroup;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class PersonGroupFacade extends AbstractFacade<PersonGroup> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public PersonGroupFacade() {
        super(PersonGroup.class);
    }
    
}
