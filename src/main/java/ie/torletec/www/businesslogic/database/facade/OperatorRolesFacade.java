/*
 * Stateless EJB for OperatorRoles data access. Besides the AbstractFacade wiring, it fetches an
 * operator's role rows with the shared cache bypassed. It can also reduce those rows to the Team
 * each one references.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.OperatorRoles;
import ie.torletec.www.businesslogic.database.entities.Team;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class OperatorRolesFacade extends AbstractFacade<OperatorRoles> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public OperatorRolesFacade() {
        super(OperatorRoles.class);
    }

    /**
     * Binds operatorId to the named query's parameter of the same name and returns the matching
     * rows, or an empty list when there are none.
     */
    public List<OperatorRoles> findByOperatorId(Integer operatorId) {
        Query query = em.createNamedQuery("OperatorRoles.findByOperatorId").setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        query.setParameter("operatorId", operatorId);
        return query.getResultList();
    }

    /**
     * Builds on findByOperatorId, adding each row's team in result order. Duplicates are kept. An
     * operator with no roles yields an empty list, never null.
     */
    public List<Team> findRolesByOperatorId(Integer operatorId) {
        List<OperatorRoles> operatorRoles = findByOperatorId(operatorId);
        List<Team> operatorTeams = new ArrayList<>();
        for (OperatorRoles operatorRole : operatorRoles) {
            operatorTeams.add(operatorRole.getTeamId());
        }
        return operatorTeams;
    }

}
