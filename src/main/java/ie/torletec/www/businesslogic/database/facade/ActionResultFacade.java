/*
 * Stateless EJB for ActionResult rows. On top of the AbstractFacade CRUD, it adds JPQL lookups
 * that filter on the parent Action, on the ActionResultType, or on both.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Action;
import ie.torletec.www.businesslogic.database.entities.ActionResult;
import ie.torletec.www.businesslogic.database.entities.ActionResultType;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class ActionResultFacade extends AbstractFacade<ActionResult> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public ActionResultFacade() {
        super(ActionResult.class);
    }

    /**
     * Results come back in ascending id order. An action with no results gives an empty list.
     */
    public List<ActionResult> getActionResultForActionId(Action actionId) {
        Query c = em.createQuery("select ar from ActionResult ar where ar.actionId = :actionId order by ar.id");
        c.setParameter("actionId", actionId);
        return c.getResultList();
    }

    /**
     * Expects exactly one result for the action and type pair. It throws NoResultException when
     * there is none, and NonUniqueResultException when the action has several results of that
     * type.
     */
    public ActionResult getActionResultForActionIdAndResultType(Action actionId, ActionResultType actionResultTypeId) throws NoResultException {
        Query c = em.createQuery("select ar from ActionResult ar where ar.actionId = :actionId and ar.actionResultTypeId = :actionResultTypeId");
        c.setParameter("actionId", actionId);
        c.setParameter("actionResultTypeId", actionResultTypeId);
        return (ActionResult) c.getSingleResult();
    }

    /**
     * Returns every result of the given type, across all actions, in ascending id order.
     */
    public List<ActionResult> getActionResultForResultType(ActionResultType actionResultTypeId) {
        Query c = em.createQuery("select ar from ActionResult ar where ar.actionResultTypeId = :actionResultTypeId order by ar.id");
        c.setParameter("actionResultTypeId", actionResultTypeId);
        return c.getResultList();
    }
    
}
