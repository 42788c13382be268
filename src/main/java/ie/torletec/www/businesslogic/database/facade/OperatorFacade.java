/*
 * Stateless EJB for Operator lookups on top of AbstractFacade. It finds an operator by code, or by
 * username or email together with a password, comparing both fields case-insensitively. It also
 * works out the next free operator code from the current highest. The lookups differ in their
 * no-match behaviour: some return null and some throw the JPA exception.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Operator;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class OperatorFacade extends AbstractFacade<Operator> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public OperatorFacade() {
        super(Operator.class);
    }

    /**
     * Returns null when the named query finds no row, because the NoResultException is swallowed.
     * More than one row still raises NonUniqueResultException. BYPASS reads current database
     * state.
     */
    public Operator findByCode(Integer code) {
        Operator operator = null;
        try {
            operator = (Operator) em.createNamedQuery("Operator.findByCod").setHint("javax.persistence.cache.retrieveMode", "BYPASS").setParameter("cod", code).getSingleResult();
        } catch (NoResultException e) {
        }
        return operator;
    }

    /**
     * Both sides are upper-cased, so "Admin"/"Secret" matches a stored "ADMIN"/"secret". The
     * method throws NoResultException on no match and NonUniqueResultException on several. A null
     * argument fails with NullPointerException at toUpperCase.
     */
    public Operator findByUsernamePassword(String username, String password) {
        Query query = em.createQuery("select o from Operator o where UPPER(o.username) = :username and UPPER(o.pswd) = :password");
        query.setParameter("username", username.toUpperCase());
        query.setParameter("password", password.toUpperCase());
        return (Operator) query.getSingleResult();
    }

    /**
     * The username argument is compared with the email column. Case is ignored as above. No match
     * gives null, and with several matches the first row is returned.
     */
    public Operator findByEmailUsernamePassword(String username, String password) {
        Query query = em.createQuery("select o from Operator o where UPPER(o.email) = :username and UPPER(o.pswd) = :password");
        query.setParameter("username", username.toUpperCase());
        query.setParameter("password", password.toUpperCase());
        List<Operator> operators = query.getResultList();
        if (operators.isEmpty()){
            return null;
        }
        return operators.get(0);
    }


    /**
     * This depends on the named query putting the highest cod first. If that operator's cod is 41,
     * the method returns 42. With no operators at all, get(0) throws IndexOutOfBoundsException.
     */
    public Integer getNextOperatorCod() {
        Query query = em.createNamedQuery("Operator.findAllOrderByCodDesc").setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        List<Operator> operators = query.getResultList();
        Operator highestCod = operators.get(0);
        return (highestCod.getCod() + 1);

    }
}
