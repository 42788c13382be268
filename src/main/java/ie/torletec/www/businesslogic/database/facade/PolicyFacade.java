/*
 * Stateless EJB facade that hands the injected BusinessLogicServicesPU entity manager to
 * AbstractFacade for Policy entities. It also adds a lookup of one Policy by its nam field.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Policy;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class PolicyFacade extends AbstractFacade<Policy>{

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public PolicyFacade(){
        super(Policy.class);
    }

    /**
     * Matches on the nam field. getSingleResult throws NoResultException when no Policy has this
     * value and NonUniqueResultException when several do.
     */
    public Policy findByPolicyCode(String code){

        Query query = em.createQuery("select p from Policy p where p.nam = :code");

        query.setParameter("code", code);

        return (Policy) query.getSingleResult();
    }

}
