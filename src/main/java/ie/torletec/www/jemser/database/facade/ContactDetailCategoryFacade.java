/*
 * Stateless EJB that gives the generic AbstractFacade operations for ContactDetailCategory
 * entities, using the container-injected EntityManager of the BusinessLogicServicesPU persistence
 * unit.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.ContactDetailCategory;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class ContactDetailCategoryFacade extends AbstractFacade<ContactDetailCategory> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public ContactDetailCategoryFacade() {
        super(ContactDetailCategory.class);
    }
    
}
