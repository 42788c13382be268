/*
 * Stateless EJB for Action rows that adds query methods on top of the CRUD inherited from
 * AbstractFacade. The JPQL and named queries return Action entities, most with the cache retrieve
 * mode set to BYPASS so results come from the database instead of the shared cache. Native SQL
 * queries on the action table go through the ActionBeanResult mapping into ActionBean objects.
 * getHistoryDTO flattens an action and its results into HistoryDTO rows. The child-action methods
 * count, list, number and delete rows by parent_action_id.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.bean.ActionBean;
import ie.torletec.www.businesslogic.database.entities.Action;
import ie.torletec.www.businesslogic.database.entities.ActionResult;
import ie.torletec.www.businesslogic.database.entities.ActionStatus;
import ie.torletec.www.businesslogic.database.entities.ActionStatusEvent;
import ie.torletec.www.businesslogic.json.HistoryDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * EJBs for the Action object
 *
 */
@Stateless
public class ActionFacade extends AbstractFacade<Action> {

    /**
     * The container injects this EntityManager. getEntityManager passes it to the base class for
     * the inherited CRUD.
     */
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public ActionFacade() {
        super(Action.class);
    }

    /**
     * The query joins through the action's status events without DISTINCT. An action that has
     * several events with the given status therefore appears once for each matching event.
     */
    public List<Action> getActionsForActionStatus(int actorId, ActionStatus actionStatusId) {
        Query c = em.createQuery("select ac from Action ac "
                + "JOIN ac.actionStatusEventCollection ase "
                + "where ase.actionStatusId = :actionStatusId "
                + "and ac.actor = :actorId ").setHint("javax.persistence.cache.retrieveMode", "BYPASS");

        c.setParameter("actionStatusId", actionStatusId);
        c.setParameter("actorId", (Integer) actorId);

        return c.getResultList();
    }

    public List<Action> getCompletedActions() {
        return em.createNamedQuery("Action.findAllCompleted").setHint("javax.persistence.cache.retrieveMode", "BYPASS").getResultList();
    }

    /**
     * findOutstanding, and findAllCompletedForOperator below, take the actor id as positional
     * parameter 1.
     */
    public List<Action> getOutstandingActionsForActor(int actorId) {
        return em.createNamedQuery("Action.findOutstanding").setParameter(1, (Integer) actorId).setHint("javax.persistence.cache.retrieveMode", "BYPASS").getResultList();
    }

    public List<Action> getCompletedActionsForActor(int actorId) {
        return em.createNamedQuery("Action.findAllCompletedForOperator").setParameter(1, (Integer) actorId).setHint("javax.persistence.cache.retrieveMode", "BYPASS").getResultList();
    }
    //this will return only the details of the action
    private HistoryDTO actionOnlyDetails(Action action) {
        // Fills in the schedule date, id and type description. Actor and actee names and emails
        // are filled in only when an actor is set. The actee comes from the contact when acteeType
        // is 'C', and from the operator otherwise. The id is narrowed with intValue, so a long id
        // above Integer.MAX_VALUE wraps to a different int.
        HistoryDTO history = new HistoryDTO();
        history.setActionDate(action.getDateScheduled());
        history.setActionId(action.getId().intValue());
        history.setAction(action.getActionTypeId().getDescription());

        if (action.getActor() != null) {
            history.setActor(action.getActor().getUsername());
            history.setActorEmail(action.getActor().getEmail());
            if (action.getActeeMapId().getActeeType() == 'C') {
                history.setActee(action.getActeeMapId().getContactId().getNam());
                history.setActeeEmail(action.getActeeMapId().getContactId().getEmail());
            } else {
                history.setActee(action.getActeeMapId().getOperatorId().getUsername());
                history.setActeeEmail(action.getActeeMapId().getOperatorId().getEmail());
            }
        }

        return history;
    }
    /**
     * Returns one row per ActionResult, each built on a fresh copy of the action details plus that
     * result's type, comment, date and id. For example, an action with two results gives two rows
     * that share the same actionId. An action with no results gives a single row without result
     * fields.
     */
    public List<HistoryDTO> getHistoryDTO(Long actionId) {
        List<HistoryDTO> actionAndResults = new ArrayList<>();

        Action action = find(actionId);
        Collection<ActionResult> results = action.getActionResultCollection();

        if (results.size() == 0) {
            actionAndResults.add(actionOnlyDetails(action));
        } else {
            Iterator<ActionResult> iterator = action.getActionResultCollection().iterator();
            while (iterator.hasNext()) {
                ActionResult result = iterator.next();
                HistoryDTO history = actionOnlyDetails(action);
                history.setResult(result.getActionResultTypeId().getDescription());
                history.setResultComment(result.getComment());
                history.setResultDate(result.getDateCreated());
                history.setResultId(result.getId().intValue());
                actionAndResults.add(history);
            }
        }

        return actionAndResults;
    }
    /**
     * Returns true at the first status event whose ActionStatus id, narrowed to int, equals
     * theStatus. It returns false when no event matches or the action has no events.
     */
    public boolean hasStatus(Action action, int theStatus) {
        Iterator<ActionStatusEvent> iterator = action.getActionStatusEventCollection().iterator();
        while (iterator.hasNext()) { 
            ActionStatusEvent event = iterator.next();
            ActionStatus actionStatus = event.getActionStatusId();
            if (null == actionStatus) {
                System.out.println("Invalid action status");
            }
            Long id = actionStatus.getId();
            id.longValue();
            id.intValue();
            if (event.getActionStatusId().getId().intValue() == theStatus) {
                return true;
            }
        }
        return false;
    }

    
    
    /**
     * Returns actions scheduled between the two dates, both ends included, whose actor is in
     * operators. The ids are written into the SQL text rather than bound as parameters. For
     * example, [3, 7] becomes "actor in ( 3, 7 )".
     */
    public List<ActionBean> findAllActionsBetweenDateRangeForOperatorList(Date startDate, Date endDate,List<Integer> operators ) {

        Query query = em.createNativeQuery( "select * from action "
                + "\nwhere date_scheduled between ? and ? "
                + "\nand actor in ( " + buildInClauseForFindAllActionsBetweenDateRangeForOperatorList(operators) + " ) ",
                
                "ActionBeanResult");
        query.setParameter(1, startDate);
        query.setParameter(2, endDate) ;
        
        List<ActionBean> beans = query.getResultList();

        return beans;
    }
    
    /**
     * BETWEEN includes both ends, so actions scheduled exactly at startDate or endDate are
     * returned.
     */
    public List<ActionBean> findAllActionsBetweenDateRange(Date startDate, Date endDate ) {

        Query query = em.createNativeQuery( "select * from action "
                + "\nwhere date_scheduled between ? and ? ",
                "ActionBeanResult");
        query.setParameter(1, startDate);
        query.setParameter(2, endDate) ;
        
        List<ActionBean> beans = query.getResultList();

        return beans;
    } 
    
    /**
     * Combines two sets. The first is every uncompleted action assigned to the operator. The
     * second is every action the operator created that is either uncompleted or completed within
     * the range. UNION drops rows found in both. Parameters 1 and 2 are both the operator id.
     */
    public List<ActionBean> findActionsForOperatorAndCompletedActionsBetweenDateRange(Integer operator, Date startDate, Date endDate ) {

        Query query = em.createNativeQuery( "select a.* from action as a "
                        + "\nwhere a.date_completed is null "
                        + "\nand a.actor = ? "
                        + "\n\nunion "
                        + "\nselect a.* from action as a "
                        + "\nwhere a.created_by = ? "
                        + "\nand ( "
                        + "\na.date_completed is null "
                        + "\nor a.date_completed between ? and ? "
                + "\n)",
                "ActionBeanResult");
        query.setParameter(1, operator);
        query.setParameter(2, operator);
        query.setParameter(3, startDate);
        query.setParameter(4, endDate) ;
        
        List<ActionBean> beans = query.getResultList();

        return beans;
    }
    
    /**
     * Covers every operator: all uncompleted actions, plus actions completed within the range.
     */
    public List<ActionBean> findActionsForAllOperatorsAndCompletedActionsBetweenDateRange(Date startDate, Date endDate ) {

        Query query = em.createNativeQuery( "select a.* from action as a "
                        + "where (a.date_completed is null "
                        + "or a.date_completed between ? and ?)",
                "ActionBeanResult");

        query.setParameter(1, startDate);
        query.setParameter(2, endDate) ;
        
        List<ActionBean> beans = query.getResultList();

        return beans;
    }    
    
    
    /**
     * Arrays.toString on [3, 7] gives "[3, 7]". Removing the brackets leaves "3, 7" for the IN
     * list.
     */
    private String buildInClauseForFindAllActionsBetweenDateRangeForOperatorList(List<Integer> engineers){
        return Arrays.toString(engineers.toArray()).replace("[", "").replace("]", "");
    }

    
    /**
     * Counts the children whose date_completed is null. It returns true when every child is
     * completed, and also when the action has no children.
     */
    public boolean checkActionIdsForIncompletedChildren(Integer id ) {

        Query query = em.createNativeQuery( "select count(*) as cnt from action where date_completed is null "
                + "and parent_action_id = "+id.toString()+";"
                );
        Integer count = ((Number) query.getSingleResult()).intValue();
        System.out.println( count );

        return  count == 0;
        
        
    }    
    
    /**
     * Returns all children whatever their completion state.
     */
    public List<ActionBean> findChildrenActionsForActionId(Integer id ) {

        Query query = em.createNativeQuery( "select * from action where parent_action_id = "+id.toString()+";","ActionBeanResult");
        return query.getResultList();
    }    
    /**
     * Returns the highest seq among the children, not the next one: children with seq 1 and 4 give
     * 4. It returns 0 when there are no children, because MAX over no rows is null.
     */
    public Integer findNextSeqForChildrenAction(Integer id ) {
        Query query = em.createNativeQuery( "select max(seq) from action where parent_action_id = "+id.toString()+";");
        Integer newSeq = (Integer)query.getResultList().get(0);
        if ( newSeq == null ) {
            newSeq = 0;
        }
        return newSeq;
    }   

    public void deleteAction(Integer id) {
        // This native delete bypasses the persistence context. A managed Action with this id stays
        // in memory until it is refreshed or the context ends.
        Query query = em.createNativeQuery( "delete from action where id = "+id.toString()+";");
        query.executeUpdate();
    }
}
