/*
 * Stateless EJB that provides the AbstractFacade operations for PersonToContactDetailMap entities,
 * handing the superclass its entity class and the injected BusinessLogicServicesPU EntityManager.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.PersonToContactDetailMap;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class PersonToContactDetailMapFacade extends AbstractFacade<PersonToContactDetailMap> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public PersonToContactDetailMapFacade() {
        super(PersonToContactDetailMap.class);
    }
    
}
