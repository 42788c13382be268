/*
 * Turns action records into ActionBean rows for a table and keeps them in the shared actionBeans
 * list, which BeanTableModel wraps together with a fixed heading-to-property column map. A
 * subclass fills the list for a key in buildActionBeanList, normally through
 * buildActionBeanAndAddToList. getActionBeanTableModel starts a fresh list, fills it and then
 * wraps it. Once a table model exists, updateBeanTableModel merges one changed record into the
 * list and deleteActionBean soft-deletes a record and drops it from the list.
 */
package ie.torletec.opportunity.action.ui.pnlaction.factory;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.dao.ActionCustOpportunityMapDAO;
import ie.torletec.dao.ActionDAO;
import ie.torletec.dao.ActionPriorityDAO;
import ie.torletec.dao.ActionTypeDAO;
import ie.torletec.opportunity.action.ui.pnlaction.bean.ActionBean;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AbstractActionBeanTableModelFactory {

	/**
	 * updateBeanTableModel and deleteActionBean work on the list this field holds, which is the
	 * one handed to the most recent BeanTableModel.
	 */
	protected WrappedList actionBeans;

	public AbstractActionBeanTableModelFactory() {
		actionBeans = new WrappedList(new ArrayList());
	}

	protected void buildActionBeanAndAddToList(ActionDAO action) {
		ActionBean bean = buildActionBean(action);
		actionBeans.add(bean);
	}

	/**
	 * Each call looks up two descriptions and three operator names, so building a bean does five
	 * lookups. Ids that are not found become "Unknown" only for the operator fields.
	 */
	public ActionBean buildActionBean(ActionDAO action) {
		ActionBean bean = new ActionBean();
		bean.setId(action.getId());
		bean.setActionType(getActionTypeDescription(action.getActionTypeId()));
		bean.setPriority(getActionPriorityDescription(action
				.getActionPriorityId()));
		bean.setDateCreated(action.getDateCreated());
		bean.setDateScheduled(action.getDateScheduled());
		bean.setDateCompleted(action.getDateCompleted());
		bean.setSeq(action.getSeq());
		bean.setActor(getOperatorName(action.getActor()));
		bean.setActee(getOperatorName(action.getActeeMapId()));
		bean.setComment(action.getComment());
		bean.setCreatedBy(getOperatorName(action.getCreatedBy()));
		return bean;
	}

	/**
	 * Package-private, so subclasses must live in this package. The model wraps whatever the list
	 * holds after this returns, so beans must be added to actionBeans.
	 */
	abstract void buildActionBeanList(int primaryKey);

	public BeanTableModel getActionBeanTableModel(int primaryKey) {
		// A new list stops rows for a previous key from appearing in the new model.
		actionBeans = new WrappedList(new ArrayList());
		buildActionBeanList(primaryKey);
		BeanTableModel actionBeanTableModel = new BeanTableModel(actionBeans,
				getColumns());
		return actionBeanTableModel;
	}

	/**
	 * Nothing is caught here, unlike getOperatorName, so a failed lookup reaches the caller.
	 */
	protected String getActionPriorityDescription(int actionPriorityId) {
		ActionPriorityDAO dao = ActionPriorityDAO.findbyPK(actionPriorityId);
		return dao.getDescription();
	}

	protected String getActionTypeDescription(int actionTypeId) {
		ActionTypeDAO dao = ActionTypeDAO.findbyPK(actionTypeId);
		return dao.getDescription();
	}

	/**
	 * Keys are column headings and values are the ActionBean properties they show. Priority, actee
	 * and seq are filled in the bean but have no column.
	 */
	protected LinkedMap getColumns() {

		LinkedMap map = new LinkedMap();
		map.put("Scheduled", "dateScheduled");
		map.put("Action", "actionType");
		map.put("Comment", "comment");
		map.put("Assigned To", "actor");
		map.put("Completed", "dateCompleted");
		map.put("Created", "dateCreated");
		map.put("Created By", "createdBy");
		return map;

	}

	/**
	 * The id is narrowed to a short, so ids above 32767 wrap; for example 40000 becomes -25536
	 * before the lookup. A not-found operator shows as "Unknown" instead of failing the row.
	 */
	protected String getOperatorName(int operatorId) {
		Operator operator;
		try {
			operator = Operator.findbyPK(Integer.valueOf(operatorId)
					.shortValue());
		} catch (JDataNotFoundException nf) {
			return "Unknown";
		}
		return operator.getUsername();
	}

	/**
	 * The mapping row is deleted before the action, and both are soft deletes saved straight away.
	 * If either save throws, the RuntimeException leaves the bean in the list.
	 */
	protected void deleteActionBean(ActionBean bean) {
		deleteActionCustOpportunityMapDAO(bean.getId());
		deleteActionDAO(bean.getId());
		actionBeans.remove(bean);
	}

	private void deleteActionCustOpportunityMapDAO(int actionId) {
		ActionCustOpportunityMapDAO dao = ActionCustOpportunityMapDAO
				.findByActionId(actionId);
		try {
			dao.setDeleted();
			dao.save();
		} catch (JDataUserException ex) {
			// The checked JDataUserException is wrapped so that callers need no throws clause.
			throw new RuntimeException("Failed to delete ActionCustOpportunityDAO",
					ex);
		}
	}

	private void deleteActionDAO(int actionId) {
		ActionDAO actionDAO = ActionDAO.findbyPK(actionId);
		try {
			actionDAO.setDeleted();
			actionDAO.save();
		} catch (JDataUserException ex) {
			throw new RuntimeException("Failed to delete ActionDAO", ex);
		}
	}

	/**
	 * Matches on id and updates every bean with that id in place, with no break. When nothing
	 * matches, the new bean is appended. For example, with ids 5 and 7 listed, id 7 updates in
	 * place and id 9 is added.
	 */
	public void updateBeanTableModel(ActionDAO actionDAO) {
		boolean addToList = true;
		ActionBean newBean = buildActionBean(actionDAO);
		Iterator i = actionBeans.iterator();
		while (i.hasNext()) {
			ActionBean actionBean = (ActionBean) i.next();
			if (actionBean.getId() == newBean.getId()) {
				updateActionBean(actionBean, newBean);
				addToList = false;
			}
		}
		if (addToList)
			actionBeans.add(newBean);

	}

	/**
	 * id, seq and dateCreated are not copied, so the existing bean keeps them.
	 */
	private void updateActionBean(ActionBean actionBean, ActionBean newBean) {
		actionBean.setActionType(newBean.getActionType());
		actionBean.setActor(newBean.getActor());
		actionBean.setActee(newBean.getActee());
		actionBean.setComment(newBean.getComment());
		actionBean.setCreatedBy(newBean.getCreatedBy());
		actionBean.setDateCompleted(newBean.getDateCompleted());
		actionBean.setDateScheduled(newBean.getDateScheduled());
		actionBean.setPriority(newBean.getPriority());

	}

}
