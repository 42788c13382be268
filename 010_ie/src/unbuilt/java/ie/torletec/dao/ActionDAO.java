package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;
import java.util.List;

/**
 *  DAO class for entity table action.
 */
public class ActionDAO implements BusinessObject {



	/**
	 * One EntityTable for the action table is shared by every instance. It is built once in the
	 * static block below, so the named statements are registered before any finder can run.
	 */
	private static EntityTable thisTable;
	private JDataRow myRow = null;	

	// Setup Static Mapped Statements.	
	static {	

		// Set primary keys
		String[] pks = { "id" };

		// Create the static EntityTable	
		thisTable = new EntityTable("action", ActionDAO.class, pks);	

		String sql;

		// Register named mapped statements.	
		// Find the most recent action for a service enquiry
		sql = "select * from action where service_enquiry_id = :serviceEnquiryId order by id desc limit 1 ";
		// "Most recent" means the highest id, not any date column. Limit 1 yields at most one row,
		// and an enquiry with no actions yields none.
		MappedStatement.registerMS("action.findMostRecentAction", sql);

		// Find actions of a given type for a service enquiry.
		sql = "select * from action where service_enquiry_id = :serviceEnquiryId and action_type_id = :actionTypeId ";
		// There is no order by, so the list comes back in whatever order the database returns.
		// Callers that need a sequence must sort it themselves.
		MappedStatement.registerMS("action.findActionByActionType", sql);

		// Find actions for a opportunity.
		sql = "select action.* from action_cust_opportunity_map as acom join action on ( action.id = acom.action_id ) and acom.opportunity_id = :opportunityId order by action.id";
		// The opportunity filter sits in the join condition. Because this is an inner join, it
		// filters the same way a where clause would. Rows come back lowest id first.
		MappedStatement.registerMS("action.findActionsForOpportunity", sql);
		
		// Find actions for customers.
		sql = "select action.* from  action  where action.cust_id = :custId order by 1 desc";
		// "order by 1" sorts by the first column of action.* in table order. Newest first
		// therefore holds only while that column is id, and reordering the table's columns changes
		// the result order.
		MappedStatement.registerMS("action.findActionsForCust", sql);

	}

	//Constructors	

	// Default constructor
	public ActionDAO() {	

		// First we have to create the JData Structure.	

		// Create The Row	
		myRow = new JDataRow(thisTable);

		// As this is a new row, set jdrow to inCreation state.	
		myRow.setInCreation(true);	

		// Here you can initialise anything that must be part of class from it's Creation.	
		initialise();
	}	


	// Create from jdrow	
	public ActionDAO(JDataRow dr) {	

		// JDataRow is the object that does the actual db work.	

		// If we already have a JDataRow object, we build the object around it.	
		myRow = dr;	

	}

	/**
	 * This runs only from the default constructor. Rows wrapped by the JDataRow constructor or
	 * passed to setRow never pass through here.
	 */
	private void initialise() {	

		// If anything has to be done at creation time... Do it here.	

	}

	/**
	* Use this method to load an object by it's primary keys (pks)
	* to load multiple tuples, use builders found below or in class EntityTable 	 
	* Note : return type is cast to this class automatically - do not cast it again at invocation.
	*
	* @param key : primary key value
	* @return the found object or null if not found
	*/	
	public static final ActionDAO findbyPK(Integer key) {		
		// EntityTable handles all this for us.	
		return (ActionDAO)thisTable.loadbyPK(key);		

	}	

	/**
	* Use this method to load an object by any key.
	* (Use Named Mapped Statement)
	* to load multiple tuples, use builders found below or in class EntityTable 	 
	* Note : return type is cast to this class automatically - do not cast it again at invocation.
	*
	* @param key : hashmap populated with data.
	* @param mappedstatement : Mapped Statement corresponding to hashmap content.
	*
	* @return the found object or null if not found
	*/		
	public static ActionDAO findbyHashMap(HashMap key, String mappedstatement) {	

		return (ActionDAO)thisTable.loadbyHashMap(key, mappedstatement);	
	}	



	/**
	*  Use this method to delete a tuple from the table.
	*/
	public final void setDeleted() {	

		// See notes on isDeleted method
		myRow.setDeleted();		

	}

	/**
	*  Use this method to undelete a tuple from the table in the scenario the row has not yet been
	*  physically deleted (in an object graph for example)
	*
	*/
	public final void unDelete() {	

		// See notes on isDeleted method
		myRow.unDelete();

	}

	/**
	* Use this method to find out if a tuple has marked as deleted
	* but still not actually deleted from db.
	* @return true if marked as deleted
	*/
	public final boolean isDeleted() {	

		return myRow.isDeleted();

	}

	/**
	* You should never need to invoke this. It is used internally by JData.
	*/
	public void setRow(JDataRow row) {


		// Used to override the JDataRow object.
		myRow = row;

	}
	/**
	* You should never need to invoke this. It is used internally by JData.
	* @return the jdatarow instance wrapped by this
	*/
	public JDataRow getRow() {	

		return myRow;	

	}

	/**
	* Convenience method
	*
	* @return EntityTable
	*/
	public static EntityTable getET() {	

		return thisTable;	

	}

	/**
	* Determine if param is equal to me.
	* <p>
	* User Note : This method works at JDataRow level.
	* <p>
	*
	* @param o object to compare against
	* @return result of comparing the wrapped jdatarow with o
	*/
	public boolean equals(Object o) {	
		return myRow.equals(o);
	}

	/**
	* Revert this object to it's commited state
	*/

	public void revert() {	

		myRow.revert();

	}

	/**
	* Discards this object: a row in creation is marked deleted,
	* otherwise its changes are reverted.
	*/

	public final void cancel() {

		// A row still in creation has no committed state to go back to, so it is marked deleted
		// instead of reverted.
		if (isInCreation()){
			setDeleted();
		}
		else {
			revert();
		}

	}	


	/**
	* Call virtualSave() after data is changed successfully and the object
	* will behave as though it was saved, without writing to the db.
	*/
	public final void virtualSave() throws JDataUserException
	{

		// The hook runs first, so a JDataUserException leaves the row still in creation and
		// without a new snapshot. Once the flag is cleared, cancel() reverts rather than deletes.
		this.readyToSave(); // call user code
		myRow.setInCreation(false);
		myRow.snapShot();	

	}


	public final boolean isnullCreatedBy(){	

		// The int getters cannot report a null column, so test this before relying on
		// getCreatedBy.
		if (myRow.getColumnValue("created_by") == null) {
			return true;
		}

		return false;

	}
	public final java.util.Date getDateScheduled(){	
		return this.myRow.getDate("date_scheduled");	
	}	

	public final void setDateScheduled(java.util.Date value){
		this.myRow.setDate("date_scheduled",value);
	}	

	public final boolean isnullDateScheduled(){	

		if (myRow.getColumnValue("date_scheduled") == null) {
			return true;
		}

		return false;

	}
	/**
	 * There is no setter because id is the primary key declared in the static block.
	 */
	public final int getId(){	
		return this.myRow.getInt("id");	
	}	

	public final java.util.Date getDateCompleted(){	
		return this.myRow.getDate("date_completed");	
	}	

	public final void setDateCompleted(java.util.Date value){
		this.myRow.setDate("date_completed",value);
	}	

	public final boolean isnullDateCompleted(){	

		if (myRow.getColumnValue("date_completed") == null) {
			return true;
		}

		return false;

	}
	public final int getActeeMapId(){	
		return this.myRow.getInt("actee_map_id");	
	}	

	public final void setActeeMapId(int value){
		this.myRow.setInt("actee_map_id",value);
	}	
	/**
	 * A null argument resolves to this boxed overload, so nothing is unboxed here. The value goes
	 * to setInteger as given.
	 */
	public final void setActeeMapId(Integer value){
		this.myRow.setInteger("actee_map_id",value);
	}

	public final boolean isnullActeeMapId(){	

		if (myRow.getColumnValue("actee_map_id") == null) {
			return true;
		}

		return false;

	}
	public final int getSeq(){	
		return this.myRow.getInt("seq");	
	}	

	public final void setSeq(int value){
		this.myRow.setInt("seq",value);
	}	
	public final void setSeq(Integer value){
		this.myRow.setInteger("seq",value);
	}

	public final boolean isnullSeq(){	

		if (myRow.getColumnValue("seq") == null) {
			return true;
		}

		return false;

	}
	public final int getActionPriorityId(){	
		return this.myRow.getInt("action_priority_id");	
	}	

	public final void setActionPriorityId(int value){
		this.myRow.setInt("action_priority_id",value);
	}	
	public final void setActionPriorityId(Integer value){
		this.myRow.setInteger("action_priority_id",value);
	}

	public final boolean isnullActionPriorityId(){	

		if (myRow.getColumnValue("action_priority_id") == null) {
			return true;
		}

		return false;

	}
	public final int getServiceEnquiryId(){	
		return this.myRow.getInt("service_enquiry_id");	
	}	

	public final void setServiceEnquiryId(int value){
		this.myRow.setInt("service_enquiry_id",value);
	}	
	public final void setServiceEnquiryId(Integer value){
		this.myRow.setInteger("service_enquiry_id",value);
	}

	public final boolean isnullServiceEnquiryId(){	

		if (myRow.getColumnValue("service_enquiry_id") == null) {
			return true;
		}

		return false;

	}
	public final java.util.Date getDateCreated(){	
		return this.myRow.getDate("date_created");	
	}	

	public final void setDateCreated(java.util.Date value){
		this.myRow.setDate("date_created",value);
	}	

	public final boolean isnullDateCreated(){	

		if (myRow.getColumnValue("date_created") == null) {
			return true;
		}

		return false;

	}
	public final int getActor(){	
		return this.myRow.getInt("actor");	
	}	

	public final void setActor(int value){
		this.myRow.setInt("actor",value);
	}	
	public final void setActor(Integer value){
		this.myRow.setInteger("actor",value);
	}
	
	
	
	
	public final int getCreatedBy(){	
		return this.myRow.getInt("created_by");	
	}	

	public final void setCreatedBy(int value){
		this.myRow.setInt("created_by",value);
	}	
	
	public final void setCreatedBy(Integer value){
		this.myRow.setInteger("created_by",value);
	}


	public final boolean isnullActor(){	

		if (myRow.getColumnValue("actor") == null) {
			return true;
		}

		return false;

	}
	public final int getActionTypeId(){	
		return this.myRow.getInt("action_type_id");	
	}	

	public final void setActionTypeId(int value){
		this.myRow.setInt("action_type_id",value);
	}	
	public final void setActionTypeId(Integer value){
		this.myRow.setInteger("action_type_id",value);
	}

	public final boolean isnullActionTypeId(){	

		if (myRow.getColumnValue("action_type_id") == null) {
			return true;
		}

		return false;

	}
	public final String getComment(){	
		return this.myRow.getString("comment");	
	}	

	public final void setComment(String value){
		this.myRow.setString("comment",value);
	}	

	public final boolean isnullComment(){	

		if (myRow.getColumnValue("comment") == null) {
			return true;
		}

		return false;

	}
	/**
	* is the jdatarow and therefore business object in creation.
	* @return true if in creation.
	*/
	public final boolean isInCreation() {



		// If the JDatarow wrapped by this class is in creation.
		return myRow.isInCreation();		

	}	

	/**
	* Determine if the JDataRow instance wrapped by this is persistent.
	* @return true if the wrapped jdatarow is persistent
	*/
	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	// This is a hook for user checks run before saving; it may throw a user exception.
	private final void readyToSave() throws JDataUserException 
	{

	}	

	/**
	*  Use this method to physically save the object at this level of
	*  the graph (ie do not call saves at sub element levels).
	* <p>
	*  You can test if an object is in a creation state (insert) or a modification state (update)
	*  with method isInCreation.	
	*/
	public final void save() throws JDataUserException {

		// The hook runs before the write, so a JDataUserException from it stops the save. Whether
		// the save inserts or updates follows isInCreation.
		this.readyToSave();// Call local user hook code
		myRow.save();


	}	
	
	/**
	* Get a string representation of this business object.
	* Everything is done at JDataRow level.
	* @return String representation of this object
	*/
	public String toString() {
		return myRow.toString();
	}	

	/**
	 * Find the most recent action for a service enquiry.
	 * 
	 * @param id service enquiry id
	 * @return the most recent action, as returned by findbyHashMap
	 */
	public static ActionDAO findMostRecentActionForServiceEnquiry(int id) {
		HashMap hmap = new HashMap();
		// The key must match :serviceEnquiryId in the registered SQL exactly. The int is boxed to
		// an Integer.
		hmap.put("serviceEnquiryId", id);
		// This loads a single object through the one-row statement rather than building a list.
		return ActionDAO.findbyHashMap(hmap, "action.findMostRecentAction");	
	}
	
	/**
	 * Returns every action of the given type for the enquiry, in no set order.
	 */
	public static List<ActionDAO> findActionByType(int serviceEnquiryId, int actionTypeId) {
		HashMap hmap = new HashMap();
		hmap.put("serviceEnquiryId", serviceEnquiryId);
		hmap.put("actionTypeId", actionTypeId);
		// Both keys must match the named parameters of action.findActionByActionType exactly,
		// including case.
		return getET().buildList(hmap, "action.findActionByActionType");
	}

	/**
	 * find all the actions for an opportunity
	 * 
	 * @param opportunityId
	 * @return list of actions for the opportunity
	 */
	public static List<ActionDAO> findActionsForOpportunity(int opportunityId) {
		HashMap hmap = new HashMap();
		hmap.put("opportunityId", opportunityId);
		return getET().buildList(hmap, "action.findActionsForOpportunity");
	}
	
	/**
	 * Find all actions for a customer.
	 * 
	 * @param custId
	 * @return list of actions for the customer, newest first
	 */
	public static List<ActionDAO> findActionsForCust(int custId) {
		HashMap hmap = new HashMap();
		hmap.put("custId", custId);
		return getET().buildList(hmap, "action.findActionsForCust");
	}
	


}	
// ############### EOF #########################
