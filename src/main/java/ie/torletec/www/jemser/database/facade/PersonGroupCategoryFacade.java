/*
 * Stateless EJB that offers the AbstractFacade operations for PersonGroupCategory entities, backed
 * by the container-injected EntityManager of BusinessLogicServicesPU.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.PersonGroupCategory;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class PersonGroupCategoryFacade extends AbstractFacade<PersonGroupCategory> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public PersonGroupCategoryFacade() {
        super(PersonGroupCategory.class);
    }
    
}
