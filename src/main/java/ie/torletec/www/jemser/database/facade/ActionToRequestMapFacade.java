/*
 * Stateless EJB that runs the generic AbstractFacade operations for ActionToRequestMap rows.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.ActionToRequestMap;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class ActionToRequestMapFacade extends AbstractFacade<ActionToRequestMap> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    /**
     * em is injected by the container for the BusinessLogicServicesPU unit and is null outside it.
     */
    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public ActionToRequestMapFacade() {
        super(ActionToRequestMap.class);
    }
    
}
