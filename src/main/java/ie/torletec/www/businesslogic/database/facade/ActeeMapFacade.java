/*
 * Stateless EJB that gives CRUD for ActeeMap through AbstractFacade, which reaches the injected
 * EntityManager through getEntityManager. It also looks up the ActeeMap row for a given contact.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.ActeeMap;
import ie.torletec.www.businesslogic.database.entities.Contact;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class ActeeMapFacade extends AbstractFacade<ActeeMap> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public ActeeMapFacade() {
        super(ActeeMap.class);
    }
    /**
     * Matches on the Contact entity itself. It returns null when no row exists, and
     * getSingleResult throws NonUniqueResultException when several rows point to the same contact.
     */
    public ActeeMap findActeeFromContact(Contact contact){
       Query query = em.createQuery("select a from ActeeMap a where a.contactId = :contactId");
       query.setParameter("contactId", contact);
       try {
            return (ActeeMap)query.getSingleResult();
        }catch (NoResultException ne){
            return null;
        }
    }
}
