/*
 * Wraps one action_cust_opportunity_map row, keyed by id, that links an action_id to a cust_id and
 * an opportunity_id. All state is the JDataRow held in myRow. The int setters store primitive
 * values and the Integer setters go through setInteger. The isnull methods test each raw column
 * value for null. findByActionId looks up one action's mapping through a registered SQL statement
 * with a named parameter.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;

/**
 * Business object for action_cust_opportunity_map: ties an action to the customer and opportunity it was
 * taken for.
 */
public class ActionCustOpportunityMapDAO implements BusinessObject
{
	private static EntityTable thisTable;
	private static final String FIND_BY_ACTION = "action_cust_opportunity_map.FIND_BY_ACTION";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("action_cust_opportunity_map", ActionCustOpportunityMapDAO.class, pks);
		// The :actionId placeholder is filled from the key-map entry named actionId that
		// findByActionId builds.
		MappedStatement.registerMS(FIND_BY_ACTION, "select * from action_cust_opportunity_map where action_id = :actionId");
	}

	public ActionCustOpportunityMapDAO()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public ActionCustOpportunityMapDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final ActionCustOpportunityMapDAO findbyPK(Integer key)
	{
		return (ActionCustOpportunityMapDAO) thisTable.loadbyPK(key);
	}

	public static ActionCustOpportunityMapDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (ActionCustOpportunityMapDAO) thisTable.loadbyHashMap(key, mappedstatement);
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

	/**
	 * equals and hashCode both delegate to myRow.
	 */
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
		// Depends on isInCreation, which virtualSave clears; after a virtualSave, cancel reverts
		// the object instead of marking it deleted.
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
		// Clears the in-creation flag and takes a snapshot of the row without calling save.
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

	public final int getActionId()
	{
		return myRow.getInt("action_id");
	}

	public final void setActionId(int value)
	{
		myRow.setInt("action_id", value);
	}

	public final void setActionId(Integer value)
	{
		// The boxed overload goes through setInteger; isnullActionId reports whether the stored
		// column is null.
		myRow.setInteger("action_id", value);
	}

	public final boolean isnullActionId()
	{
		return myRow.getColumnValue("action_id") == null;
	}

	public final int getCustId()
	{
		return myRow.getInt("cust_id");
	}

	public final void setCustId(int value)
	{
		myRow.setInt("cust_id", value);
	}

	public final void setCustId(Integer value)
	{
		myRow.setInteger("cust_id", value);
	}

	public final boolean isnullCustId()
	{
		return myRow.getColumnValue("cust_id") == null;
	}

	public final int getOpportunityId()
	{
		return myRow.getInt("opportunity_id");
	}

	public final void setOpportunityId(int value)
	{
		myRow.setInt("opportunity_id", value);
	}

	public final void setOpportunityId(Integer value)
	{
		myRow.setInteger("opportunity_id", value);
	}

	public final boolean isnullOpportunityId()
	{
		return myRow.getColumnValue("opportunity_id") == null;
	}

	/**
	 * The mapping of the action. Throws JDataNotFoundException unless exactly one row matches.
	 */
	public static ActionCustOpportunityMapDAO findByActionId(int actionId)
	{
		HashMap key = new HashMap();
		// actionId is autoboxed to Integer for the map, under the name the statement's placeholder
		// uses.
		key.put("actionId", actionId);
		return findbyHashMap(key, FIND_BY_ACTION);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
