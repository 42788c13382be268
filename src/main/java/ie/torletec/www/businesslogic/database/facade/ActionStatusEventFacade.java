/*
 * Stateless EJB that reads ActionStatusEvent rows for an Action through the container-injected
 * EntityManager, and inherits generic entity operations from AbstractFacade. One query returns all
 * events of an action sorted by status id. The other fetches the single event for one action and
 * status pair.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Action;
import ie.torletec.www.businesslogic.database.entities.ActionStatus;
import ie.torletec.www.businesslogic.database.entities.ActionStatusEvent;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class ActionStatusEventFacade extends AbstractFacade<ActionStatusEvent>
{

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager()
    {
        return em;
    }

    public ActionStatusEventFacade()
    {
        super(ActionStatusEvent.class);
    }   
    
    public List<ActionStatusEvent> getActionStatusEventsForActionId(Action action)
    {      
        // Ordering by ase.actionStatusId.id sorts the list by each event's numeric status id.
        Query c = em.createQuery("select ase from ActionStatusEvent ase where ase.actionId = :actionId order by ase.actionStatusId.id   ");
        
        c.setParameter("actionId", action);        
        
        return c.getResultList();
    }
    
     public ActionStatusEvent getActionStatusEventForActionIdAndActionStatus(Action action, ActionStatus actionStatus)
    {

        Query c = em.createQuery("select ase from ActionStatusEvent ase where ase.actionId = :actionId and ase.actionStatusId = :actionStatusId");

        c.setParameter("actionId", action);
        c.setParameter("actionStatusId", actionStatus);
       

        // getSingleResult throws NoResultException when the pair has no event, and
        // NonUniqueResultException when more than one row matches.
        return (ActionStatusEvent) c.getSingleResult();
    }
}
