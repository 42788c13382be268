/*
 * Stateless EJB that reads an operator's mobile-role mappings. It uses the injected
 * BusinessLogicServicesPU EntityManager with the shared cache bypassed.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Operator;
import ie.torletec.www.businesslogic.database.entities.OperatorToMobileRoleMap;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class OperatorToMobileRoleMapFacade extends AbstractFacade<OperatorToMobileRoleMapFacade> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public OperatorToMobileRoleMapFacade() {
        super(OperatorToMobileRoleMapFacade.class);
    }

    /**
     * Passes the Operator entity itself as the named query's "operator" parameter. It returns the
     * matching mappings, or an empty list.
     */
    public List<OperatorToMobileRoleMap> getOperatorMobileRoleById(Operator operator) {
        Query query = em.createNamedQuery("OperatorToMobileRoleMap.findByOperatorId").setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        query.setParameter("operator", operator);
        return query.getResultList();
    }
}
