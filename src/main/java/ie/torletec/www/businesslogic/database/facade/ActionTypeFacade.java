/*
 * Stateless EJB facade for ActionType entities that also reports how often each action type is
 * used. getActionTypeFrequency runs native SQL, and the ActionTypeByFrequency result mapping turns
 * each row into an ActionTypeFrequencyDTO.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.ActionType;
import ie.torletec.www.businesslogic.json.ActionTypeFrequencyDTO;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class ActionTypeFacade extends AbstractFacade<ActionType>
{

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager()
    {
        return em;
    }

    public ActionTypeFacade()
    {
        super(ActionType.class);
    }
    
    /**
     * Public constants holding numeric action type ids.
     */
    public static final int SURVEY = 100;
    public static final int QUOTE_REJECTED = 105;
    public static final int QUOTE_ACCEPTED = 106;    
    public static final int QUOTE_SENT = 108;
    public static final int JOB = 109;
    public static final int JOB_COMPLETE = 110;    
    public static final int AUTHORIZED = 114;

    
    public List<ActionTypeFrequencyDTO> getActionTypeFrequency()
    {        
        // The left outer join keeps action types that have no actions in the result. group by 1
        // groups on at.id, and order by 3 desc puts the most-used types first.
        String s  = "select at.id, at.description, count(a.*) from action_type as at " +
        "left outer join action as a on (a.action_Type_id = at.id) " +
                "group by 1 order by 3 desc";
        
        // The named mapping must match the three selected columns in order: id, description and
        // count.
        Query query = em.createNativeQuery(s, "ActionTypeByFrequency");
        return query.getResultList();
    }
}
