/*
 * Wraps one ws_job_project_cost_category row, holding a job id, a project cost category id and
 * budget and actual cost amounts, with typed accessors over a shared JDataRow. The linked
 * ProjectCostCategoryDAO is cached and reloaded when the stored category id changes. Attaching a
 * category also fills any null cost with zero. One named query, registered at class load, lists a
 * job's rows in id order. A new object stays in creation until virtualSave, which decides whether
 * cancel deletes or reverts.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Business object for ws_job_project_cost_category: the budget and actual cost of one project cost
 * category on a workshop job (project).
 */
public class WsJobProjectCostCategoryDAO implements BusinessObject
{
	private static EntityTable thisTable;
	private static final String LIST_BY_JOB = "ws_job_project_cost_category.LIST_BY_JOB";

	private JDataRow myRow = null;
	/**
	 * Caches the category loaded by getMyProjectCostCategoryDAO; it is only valid while its id
	 * equals the project_cost_category_id column.
	 */
	private ProjectCostCategoryDAO myProjectCostCategoryDAO = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("ws_job_project_cost_category", WsJobProjectCostCategoryDAO.class, pks);
		// Runs once at class load; listbyJobNumber must supply the key jobId to bind :jobId.
		MappedStatement.registerMS(LIST_BY_JOB, "select * from ws_job_project_cost_category where job_id = :jobId order by id");
	}

	public WsJobProjectCostCategoryDAO()
	{
		myRow = new JDataRow(thisTable);
		// A new row starts in creation, so cancel deletes it rather than reverting.
		myRow.setInCreation(true);
	}

	public WsJobProjectCostCategoryDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final WsJobProjectCostCategoryDAO findbyPK(Integer key)
	{
		return (WsJobProjectCostCategoryDAO) thisTable.loadbyPK(key);
	}

	public static WsJobProjectCostCategoryDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (WsJobProjectCostCategoryDAO) thisTable.loadbyHashMap(key, mappedstatement);
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public int hashCode()
	{
		return myRow.hashCode();
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * An object still in creation is marked deleted; any other object is reverted.
	 */
	public final void cancel()
	{
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	public final void virtualSave() throws JDataUserException
	{
		// Clearing the flag before the snapshot means a later cancel reverts instead of deleting.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	public final void save() throws JDataUserException
	{
		myRow.save();
	}

	public final int getId()
	{
		return myRow.getInt("id");
	}

	public final boolean isnullId()
	{
		return myRow.getColumnValue("id") == null;
	}

	public final int getJobId()
	{
		// The int return cannot show a null job id; check isnullJobId first.
		return myRow.getInt("job_id");
	}

	public final void setJobId(int value)
	{
		myRow.setInt("job_id", value);
	}

	public final void setJobId(Integer value)
	{
		myRow.setInteger("job_id", value);
	}

	public final boolean isnullJobId()
	{
		return myRow.getColumnValue("job_id") == null;
	}

	public final int getProjectCostCategoryId()
	{
		return myRow.getInt("project_cost_category_id");
	}

	public final void setProjectCostCategoryId(int value)
	{
		myRow.setInt("project_cost_category_id", value);
	}

	public final void setProjectCostCategoryId(Integer value)
	{
		myRow.setInteger("project_cost_category_id", value);
	}

	public final boolean isnullProjectCostCategoryId()
	{
		return myRow.getColumnValue("project_cost_category_id") == null;
	}

	public final BigDecimal getBudgetCost()
	{
		return myRow.getBigDecimal("budget_cost");
	}

	public final void setBudgetCost(BigDecimal value)
	{
		myRow.setBigDecimal("budget_cost", value);
	}

	public final boolean isnullBudgetCost()
	{
		return myRow.getColumnValue("budget_cost") == null;
	}

	public final BigDecimal getActualCost()
	{
		return myRow.getBigDecimal("actual_cost");
	}

	public final void setActualCost(BigDecimal value)
	{
		myRow.setBigDecimal("actual_cost", value);
	}

	public final boolean isnullActualCost()
	{
		return myRow.getColumnValue("actual_cost") == null;
	}

	public ProjectCostCategoryDAO getMyProjectCostCategoryDAO()
	{
		// Reloads when nothing is cached or the category column changed since caching. For
		// example, with category 3 cached and the column now holding 5, this loads category 5.
		if (myProjectCostCategoryDAO == null || myProjectCostCategoryDAO.getId() != getProjectCostCategoryId())
		{
			myProjectCostCategoryDAO = ProjectCostCategoryDAO.findbyPK(getProjectCostCategoryId());
		}
		return myProjectCostCategoryDAO;
	}

	/**
	 * A new entry starts with zero budget and actual cost.
	 */
	public void setMyProjectCostCategoryDAO(ProjectCostCategoryDAO aCategory)
	{
		myProjectCostCategoryDAO = aCategory;
		// Copies the category key into the column so the cache check in
		// getMyProjectCostCategoryDAO matches; a null category throws a NullPointerException here.
		setProjectCostCategoryId(aCategory.getId());
		// Only null amounts become zero, so reattaching a category to a row with a budget of
		// 1200.00 keeps that budget.
		if (isnullBudgetCost())
		{
			setBudgetCost(BigDecimal.ZERO);
		}
		if (isnullActualCost())
		{
			setActualCost(BigDecimal.ZERO);
		}
	}

	/**
	 * Cost categories of the job.
	 */
	public static Vector listbyJobNumber(int jobId)
	{
		HashMap key = new HashMap();
		// The key jobId binds :jobId, and the rows come back ordered by id.
		key.put("jobId", jobId);
		return thisTable.buildList(key, LIST_BY_JOB);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
