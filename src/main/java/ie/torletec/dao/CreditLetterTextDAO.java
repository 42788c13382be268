package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;
import java.util.List;

/**
 *  DAO class for entity table credit_letter_text.
 */
public class CreditLetterTextDAO implements BusinessObject {



	/**
	 * One constant both registers the statement and looks it up, so the two names cannot drift
	 * apart.
	 */
	private static String FINDBYDOCUMENTTYPE = "credit_letter_text.find_by_document_type";
	private static EntityTable thisTable;
	private JDataRow myRow = null;	

	// Setup Static Mapped Statements.	
	static {	

		// Set primary keys
		String[] pks = { "nsuk" };

		// Create the static EntityTable	
		thisTable = new EntityTable("credit_letter_text", CreditLetterTextDAO.class, pks);	

		String sql;
		
		// Register named mapped statements.	
		//Find active letters for a particular document type definition.
		sql = "select * from credit_letter_text where document_type = :document_type_id and active <> 'N' ";
		MappedStatement.registerMS(FINDBYDOCUMENTTYPE, sql);
		
	}

	//Constructors	

	// Default constructor
	public CreditLetterTextDAO() {	

		// First we have to create the JData Structure.	

		// Create The Row	
		myRow = new JDataRow(thisTable);

		// As this is a new row, set jdrow to inCreation state.	
		myRow.setInCreation(true);	

		// Here you can initialise anything that must be part of class from it's Creation.	
		initialise();
	}	


	// Create from jdrow	
	public CreditLetterTextDAO(JDataRow dr) {	

		// JDataRow is the object that does the actual db work.	

		// If we already have a JDataRow object, we build the object around it.	
		myRow = dr;	

	}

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
	public static final CreditLetterTextDAO findbyPK(Integer key) {		
		// EntityTable handles all this for us.	
		return (CreditLetterTextDAO)thisTable.loadbyPK(key);		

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
	public static CreditLetterTextDAO findbyHashMap(HashMap key, String mappedstatement) {	

		return (CreditLetterTextDAO)thisTable.loadbyHashMap(key, mappedstatement);	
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

		// A row still in creation has nothing committed to revert to, which is why it is marked
		// deleted instead.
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

		// The hook runs first, so a JDataUserException leaves the row in creation and
		// unsnapshotted. After this, cancel() reverts instead of deleting.
		this.readyToSave(); // call user code
		myRow.setInCreation(false);
		myRow.snapShot();	

	}


	/**
	 * There is no setter because nsuk is the primary key, and findbyPK takes its value as an
	 * Integer.
	 */
	public final int getNsuk(){	
		return this.myRow.getInt("nsuk");	
	}	

	public final String getActive(){	
		return this.myRow.getString("active");	
	}	

	public final void setActive(String value){
		this.myRow.setString("active",value);
	}	

	public final boolean isnullActive(){	

		if (myRow.getColumnValue("active") == null) {
			return true;
		}

		return false;

	}
	public final String getNam(){	
		return this.myRow.getString("nam");	
	}	

	public final void setNam(String value){
		this.myRow.setString("nam",value);
	}	
	
	/**
	 * This is another name for the nam column. getNam/setNam and getLetterName/setLetterName read
	 * and write the same value.
	 */
	public final String getLetterName(){	
		return this.myRow.getString("nam");	
	}	

	public final void setLetterName(String value){
		this.myRow.setString("nam",value);
	}

	/**
	 * This one null check covers both the nam and letter name accessors.
	 */
	public final boolean isnullNam(){	

		if (myRow.getColumnValue("nam") == null) {
			return true;
		}

		return false;

	}
	public final String getTextBody(){	
		return this.myRow.getString("text_body");	
	}	

	public final void setTextBody(String value){
		this.myRow.setString("text_body",value);
	}	

	public final boolean isnullTextBody(){	

		if (myRow.getColumnValue("text_body") == null) {
			return true;
		}

		return false;

	}
	public final String getSmsBody(){	
		return this.myRow.getString("sms_body");	
	}	

	public final void setSmsBody(String value){
		this.myRow.setString("sms_body",value);
	}	

	public final boolean isnullSmsBody(){	

		if (myRow.getColumnValue("sms_body") == null) {
			return true;
		}

		return false;

	}
	public final int getDocumentType(){	
		return this.myRow.getInt("document_type");	
	}	

	public final void setDocumentType(int value){
		this.myRow.setInt("document_type",value);
	}	
	public final void setDocumentType(Integer value){
		this.myRow.setInteger("document_type",value);
	}

	public final boolean isnullDocumentType(){	

		if (myRow.getColumnValue("document_type") == null) {
			return true;
		}

		return false;

	}
	public final int getNumberOfDaysOverdue(){	
		return this.myRow.getInt("number_of_days_overdue");	
	}	

	public final void setNumberOfDaysOverdue(int value){
		this.myRow.setInt("number_of_days_overdue",value);
	}	
	public final void setNumberOfDaysOverdue(Integer value){
		this.myRow.setInteger("number_of_days_overdue",value);
	}

	public final boolean isnullNumberOfDaysOverdue(){	

		if (myRow.getColumnValue("number_of_days_overdue") == null) {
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
	 * 
	 * @return list of credit letters
	 */
	public static java.util.List getList() {
		// The statement takes no parameters, so a null map is passed and the statement name is
		// used as given.
		return thisTable.buildList(null, "credit_letter_text.SELECT_ALL");
	}
	
	/**
	 * Find active letters for a document type.
	 * 
	 * @param docTypeId
	 * @return list of active letters for the document type
	 */
	public static List<CreditLetterTextDAO> findByDocumentType(int docTypeId) {
		HashMap map = new HashMap();
		// The key must be "document_type_id" to match the placeholder, even though the column
		// itself is document_type.
		map.put("document_type_id", docTypeId);
		return getET().buildList(map, FINDBYDOCUMENTTYPE);
	}
	
	

}	
// ############### EOF #########################
