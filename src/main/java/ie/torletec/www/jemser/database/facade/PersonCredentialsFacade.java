/*
 * Looks up PersonCredentials rows by username and password, beside the generic operations
 * inherited from AbstractFacade through the injected BusinessLogicServicesPU EntityManager.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.PersonCredentials;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class PersonCredentialsFacade extends AbstractFacade<PersonCredentials> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public PersonCredentialsFacade() {
        super(PersonCredentials.class);
    }

    /**
     * Both values must match exactly as stored. If several rows match, the first in result order
     * is returned, and if none match the result is null, so callers must check for null.
     */
    public PersonCredentials findByUsernamePassword(String username, String password) {
        Query query = em.createQuery("select pc from PersonCredentials as pc where pc.username = :username and pc.password = :password");
        query.setParameter("username", username);
        query.setParameter("password", password);
        List<PersonCredentials> personCredentialsList = query.getResultList();
        if (personCredentialsList.isEmpty()) {
            return null;
        } else {
            return personCredentialsList.get(0);
        }

    }
}
