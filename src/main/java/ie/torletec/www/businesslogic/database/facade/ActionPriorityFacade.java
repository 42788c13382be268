/*
 * Stateless EJB for ActionPriority. It provides CRUD from AbstractFacade and a method that returns
 * every priority through the ActionPriority.findAll named query.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.ActionPriority;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class ActionPriorityFacade extends AbstractFacade<ActionPriority> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }
    public ActionPriorityFacade() {
        super(ActionPriority.class);
    }
    
    public List<ActionPriority> getPriorityList(){
        
        // The empty ArrayList is replaced by the query result. The caller gets the provider's
        // list, which is empty when there are no priorities.
        List<ActionPriority> priorityList = new ArrayList<>();
        
        Query query = em.createNamedQuery("ActionPriority.findAll");
        priorityList = query.getResultList();
        
        return priorityList;
    }
    
}
