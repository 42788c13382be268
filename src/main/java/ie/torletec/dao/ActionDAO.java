package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 *
 * This DAO represents Actions used with CRM and customer history.
 * Actions are associated with opportunities or customers through the
 * action_cust_opportunity_map table.
 *
 */
public class ActionDAO implements BusinessObject
{
	/**
	 * Static copy of the EntityTable for action
	 */
	private static EntityTable thisTable;
	/**
	 * Every accessor reads or writes through this row, so it must be set before any of them is
	 * called.
	 */
	private JDataRow myRow=null;

	/**
	 * Runs once when the class loads. The finder methods below look statements up by these exact
	 * names, so a name changed here must be changed there too.
	 */
	static 
	{
	    /** ActionDAO Primary Key Columns**/
		String[] pks = {"id"};
		/** Get EntityTable for action  **/
		thisTable = new EntityTable("action", ie.torletec.dao.ActionDAO.class, pks);
        // The highest id counts as the most recent action; limit 1 returns at most one row, and no
        // matching action gives no row.
        String sql = "select * from action where service_enquiry_id = :serviceEnquiryId "
                   + "order by id desc limit 1 ";
        MappedStatement.registerMS("action.findMostRecentAction", sql);
        // Can match several rows, so it is used with buildList rather than a single-row load.
        sql = "select * from action where service_enquiry_id = :serviceEnquiryId and action_type_id = :actionTypeId ";
        MappedStatement.registerMS("action.findActionByActionType", sql);
        // The opportunity filter sits in the join condition; with an inner join this gives the
        // same rows as a where clause. Results come back in ascending action id.
        sql = "select action.* from action_cust_opportunity_map as acom " 
                + "join action on ( action.id = acom.action_id ) "
                + "and acom.opportunity_id = :opportunityId order by action.id";
        MappedStatement.registerMS("action.findActionsForOpportunity", sql);
        // No order by, so actions for a customer come back in whatever order the database returns
        // them.
        sql = "select action.* from action_cust_opportunity_map as acom " 
                + "join action on ( action.id = acom.action_id ) "
                + "and acom.cust_id = :custId ";
        MappedStatement.registerMS("action.findActionsForCust", sql);
	}
	
	/** Creates a new action row which is marked as in creation.
	 */
	public ActionDAO()
	{
	    // A new row is flagged as in creation, which makes cancel mark it deleted instead of
	    // reverting it.
	    myRow = new JDataRow(thisTable);
	    myRow.setInCreation(true);
	    initialise();
	}
	/**
	 * Wraps an existing row.
	 */
	public ActionDAO(JDataRow dr)
	{
	    // The given row is used as it is; its creation and delete flags are not changed.
	    myRow = dr;
	}
	/**
	 * Initialisation hook for newly created entities; currently does nothing.
	 */
	private void initialise()
	{
	}
	/**
	* Performs a loadbyPK (simple load) of this entity type
	* @param key the primary key component
	* @return the loaded DAO
	*/
	public static final ActionDAO findbyPK(Integer key) 
	{
	 	// The cast relies on the EntityTable having been built with ActionDAO.class in the static
	 	// block.
	 	return (ActionDAO)thisTable.loadbyPK(key);
	}
	/** 
	 * Performs a simple load by generic HashMap
	 * @param key the parameters of the statement
	 * @param mappedstatement a registered MappedStatement in the MappedStatement repository
	 * @return the loaded DAO
	 */
	public static ActionDAO findbyHashMap(HashMap key, String mappedstatement) 
	{
		// The map keys must match the :name parameters of the named statement.
		return (ActionDAO)thisTable.loadbyHashMap(key, mappedstatement);
	}
	/* ------------------------ basic methods  -------------------------*/
	/**
	* Marks this entity as deleted.
	*/
	public final void setDeleted()
	{
	    myRow.setDeleted();
	}
	/* 
	 * Clears the delete mark
	 */
	public final void unDelete()
	{
	    myRow.unDelete();
	}
	/**
	 * @return whether this entity is marked as deleted
	 */
	public final boolean isDeleted()
	{
	    return myRow.isDeleted();
	}

	public void setRow(JDataRow row) {
		myRow = row;
	}

	public JDataRow getRow() {
		return myRow;
	}
	
	public static EntityTable getET()
	{
	    return thisTable;
	}

	public boolean equals(Object o)
	{
	    return myRow.equals(o);
	}
	/**
	* Reverts the changes made to the row.
	*
	*/
	public void revert()
	{
	    myRow.revert();
	}

	/**
	 * Deletes the entity if it is still in creation, otherwise reverts it.
	 *
	 */
	public final void cancel()
	{
		if( isInCreation() )
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}
	/**
	* Simulate External Commit for contained data;
	*/
	public final void virtualSave() throws JDataUserException
	{
		// The rule check runs first; if it throws, the row stays in creation and no snapshot is
		// taken.
		readyToSave();
	    // Clearing the creation flag means a later cancel reverts this row instead of marking it
	    // deleted.
	    myRow.setInCreation(false);
	    myRow.snapShot();    
	}

	/** 
	 *  Value Object for created_by entity attribute
	 */
	public final boolean isnullCreatedBy()
	{
	    // The int getters cannot show SQL null, so callers use these isnull checks before reading
	    // a column.
	    if(myRow.getColumnValue("created_by") == null)
	        return true;
	    else
	        return false;
	}

	/** 
	 *  Value Object for date_scheduled entity attribute
	 */
	public final Date getDateScheduled()
	{
	    return myRow.getDate("date_scheduled");
	}

	/** 
	 *  Value Object for date_scheduled entity attribute
	 */
	public final void setDateScheduled(Date value)
	{
	    myRow.setDate("date_scheduled", value );
	}

	/** 
	 *  Value Object for date_scheduled entity attribute
	 */
	public final boolean isnullDateScheduled()
	{
	    if(myRow.getColumnValue("date_scheduled") == null)
	        return true;
	    else
	        return false;
	}

	/** 
	 *  Value Object for id entity attribute
	 */
	public final int getId()
	{
	    return myRow.getInt("id");
	}

	/** 
	 *  Value Object for date_completed entity attribute
	 */
	public final Date getDateCompleted()
	{
	    return myRow.getDate("date_completed");
	}

	/** 
	 *  Value Object for date_completed entity attribute
	 */
	public final void setDateCompleted(Date value)
	{
	    myRow.setDate("date_completed", value );
	}

	/** 
	 *  Value Object for date_completed entity attribute
	 */
	public final boolean isnullDateCompleted()
	{
	    if(myRow.getColumnValue("date_completed") == null)
	        return true;
	    else
	        return false;
	}

	/** 
	 *  Value Object for actee_map_id entity attribute
	 */
	public final int getActeeMapId()
	{
	    return myRow.getInt("actee_map_id");
	}

	/** 
	 *  Value Object for actee_map_id entity attribute
	 */
	public final void setActeeMapId(int value)
	{
	    myRow.setInt("actee_map_id", value );
	}

	/** 
	 *  Value Object for actee_map_id entity attribute
	 */
	public final void setActeeMapId(Integer value)
	{
	    // The Integer overload goes through setInteger so that a null can be stored; the int
	    // overload always stores a number.
	    myRow.setInteger("actee_map_id", value );
	}

	/** 
	 *  Value Object for actee_map_id entity attribute
	 */
	public final boolean isnullActeeMapId()
	{
	    if(myRow.getColumnValue("actee_map_id") == null)
	        return true;
	    else
	        return false;
	}

	/** 
	 *  Value Object for seq entity attribute
	 */
	public final int getSeq()
	{
	    return myRow.getInt("seq");
	}

	/** 
	 *  Value Object for seq entity attribute
	 */
	public final void setSeq(int value)
	{
	    myRow.setInt("seq", value );
	}

	/** 
	 *  Value Object for seq entity attribute
	 */
	public final void setSeq(Integer value)
	{
	    myRow.setInteger("seq", value );
	}

	/** 
	 *  Value Object for seq entity attribute
	 */
	public final boolean isnullSeq()
	{
	    if(myRow.getColumnValue("seq") == null)
	        return true;
	    else
	        return false;
	}

	/** 
	 *  Value Object for action_priority_id entity attribute
	 */
	public final int getActionPriorityId()
	{
	    return myRow.getInt("action_priority_id");
	}

	/** 
	 *  Value Object for action_priority_id entity attribute
	 */
	public final void setActionPriorityId(int value)
	{
	    myRow.setInt("action_priority_id", value );
	}

	/** 
	 *  Value Object for action_priority_id entity attribute
	 */
	public final void setActionPriorityId(Integer value)
	{
	    myRow.setInteger("action_priority_id", value );
	}

	/** 
	 *  Value Object for action_priority_id entity attribute
	 */
	public final boolean isnullActionPriorityId()
	{
	    if(myRow.getColumnValue("action_priority_id") == null)
	        return true;
	    else
	        return false;
	}

	/** 
	 *  Value Object for service_enquiry_id entity attribute
	 */
	public final int getServiceEnquiryId()
	{
	    return myRow.getInt("service_enquiry_id");
	}

	/** 
	 *  Value Object for service_enquiry_id entity attribute
	 */
	public final void setServiceEnquiryId(int value)
	{
	    myRow.setInt("service_enquiry_id", value );
	}

	/** 
	 *  Value Object for service_enquiry_id entity attribute
	 */
	public final void setServiceEnquiryId(Integer value)
	{
	    myRow.setInteger("service_enquiry_id", value );
	}

	/** 
	 *  Value Object for service_enquiry_id entity attribute
	 */
	public final boolean isnullServiceEnquiryId()
	{
	    if(myRow.getColumnValue("service_enquiry_id") == null)
	        return true;
	    else
	        return false;
	}

	/** 
	 *  Value Object for date_created entity attribute
	 */
	public final Date getDateCreated()
	{
	    return myRow.getDate("date_created");
	}

	/** 
	 *  Value Object for date_created entity attribute
	 */
	public final void setDateCreated(Date value)
	{
	    myRow.setDate("date_created", value );
	}

	/** 
	 *  Value Object for date_created entity attribute
	 */
	public final boolean isnullDateCreated()
	{
	    if(myRow.getColumnValue("date_created") == null)
	        return true;
	    else
	        return false;
	}

	/** 
	 *  Value Object for actor entity attribute
	 */
	public final int getActor()
	{
	    return myRow.getInt("actor");
	}

	/** 
	 *  Value Object for actor entity attribute
	 */
	public final void setActor(int value)
	{
	    myRow.setInt("actor", value );
	}

	/** 
	 *  Value Object for actor entity attribute
	 */
	public final void setActor(Integer value)
	{
	    myRow.setInteger("actor", value );
	}

        /**
	 *  Value Object for created_by entity attribute
	 */
	public final int getCreatedBy()
	{
	    return myRow.getInt("created_by");
	}

	/**
	 *  Value Object for created_by entity attribute
	 */
	public final void setCreatedBy(int value)
	{
	    myRow.setInt("created_by", value );
	}

	/**
	 *  Value Object for created_by entity attribute
	 */
	public final void setCreatedBy(Integer value)
	{
	    myRow.setInteger("created_by", value );
	}
        
	/** 
	 *  Value Object for actor entity attribute
	 */
	public final boolean isnullActor()
	{
	    if(myRow.getColumnValue("actor") == null)
	        return true;
	    else
	        return false;
	}

	/** 
	 *  Value Object for action_type_id entity attribute
	 */
	public final int getActionTypeId()
	{
	    return myRow.getInt("action_type_id");
	}

	/** 
	 *  Value Object for action_type_id entity attribute
	 */
	public final void setActionTypeId(int value)
	{
	    myRow.setInt("action_type_id", value );
	}

	/** 
	 *  Value Object for action_type_id entity attribute
	 */
	public final void setActionTypeId(Integer value)
	{
	    myRow.setInteger("action_type_id", value );
	}

	/** 
	 *  Value Object for action_type_id entity attribute
	 */
	public final boolean isnullActionTypeId()
	{
	    if(myRow.getColumnValue("action_type_id") == null)
	        return true;
	    else
	        return false;
	}

	/** 
	 *  Value Object for comment entity attribute
	 */
	public final String getComment()
	{
	    return myRow.getString("comment");
	}

	/** 
	 *  Value Object for comment entity attribute
	 */
	public final void setComment(String value)
	{
	    myRow.setString("comment", value );
	}

	/** 
	 *  Value Object for comment entity attribute
	 */
	public final boolean isnullComment()
	{
	    if(myRow.getColumnValue("comment") == null)
	        return true;
	    else
	        return false;
	}

	
	/**
	 * Interrogator return state of data
	 * @return boolean
	 */
    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }
	/**
	 * Interrogator Persistence status
	 * @return boolean
	 */
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }
	// Enforce business rules
    private final void readyToSave()throws JDataUserException 
    {
    }
    /**
     * Force Commit to data store;
     *
     */
    public final void save() throws JDataUserException
    {
        // The rule check runs before the write, so a JDataUserException from it stops the row
        // being saved.
        readyToSave();
        myRow.save();
    }

	public String toString() 
	{
	 	return myRow.toString();
	}
        
    /**
     * Retrieve the most recent action for the given service enquiry.
     */
    public static ActionDAO findMostRecentActionForServiceEnquiry(int id)
    {
        HashMap hmap = new HashMap();
        // The key must match the :serviceEnquiryId parameter of action.findMostRecentAction.
        hmap.put("serviceEnquiryId", id);
        return findbyHashMap(hmap, "action.findMostRecentAction");
    }
    
    /**
     * Returns every action of one type for a service enquiry, in database order, since the
     * statement has no order by.
     */
    public static List<ActionDAO> findActionByType(int serviceEnquiryId, int actionTypeId)
    {
        HashMap hmap = new HashMap();
        hmap.put("serviceEnquiryId", serviceEnquiryId);
        hmap.put("actionTypeId", actionTypeId);
        return getET().buildList(hmap, "action.findActionByActionType");
    }
   /**
    * Gets all the Action records in the database for the given Opportunity.
    * @param id    - The Opportunity id of the passed in Opportunity 
    * @return java.util.List   - Returns all related Action rows as a list
    */
   public static List<ActionDAO> findActionsForOpportunity(int id)
   {
       HashMap hmap = new HashMap();
       hmap.put("opportunityId", id);
       // Ordered by action id ascending, as set in the statement.
       return getET().buildList(hmap, "action.findActionsForOpportunity");
   }
   /**
    * Gets all the Action records in the database for the given customer.
    * @param id    - the id of the customer
    * @return java.util.List   - Returns all related Action rows as a list
    */
   public static List<ActionDAO> findActionsForCust(int id)
   {
       HashMap hmap = new HashMap();
       hmap.put("custId", id);
       // Unordered, since the statement has no order by.
       return getET().buildList(hmap, "action.findActionsForCust");
   }
}
