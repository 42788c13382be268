/*
 * Stateless EJB that gives ActionStatus entities AbstractFacade's generic persistence operations,
 * backed by the EntityManager the container injects from the BusinessLogicServicesPU unit.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.ActionStatus;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class ActionStatusFacade extends AbstractFacade<ActionStatus>
{

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager()
    {
        return em;
    }

    public ActionStatusFacade()
    {
        super(ActionStatus.class);
    }


}
