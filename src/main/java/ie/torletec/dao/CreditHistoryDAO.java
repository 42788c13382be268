package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 *  DAO class for entity table credit_hist.<br>
 *  <br>
 *	Table Contains history of credit actions applied to a given account.
 */
public class CreditHistoryDAO implements BusinessObject {



	/**
	 * This class registers no named statements of its own. Lookups go through the primary key or
	 * through statements registered elsewhere by name.
	 */
	private static EntityTable thisTable;
	private JDataRow myRow = null;	

	// Setup Static Mapped Statements.	
	static {	

		// Set primary keys
		String[] pks = { "id" };

		// Create the static EntityTable	
		thisTable = new EntityTable("credit_hist", CreditHistoryDAO.class, pks);	

	}

	//Constructors	

	// Default constructor
	public CreditHistoryDAO() {	

		// First we have to create the JData Structure.	

		// Create The Row	
		myRow = new JDataRow(thisTable);

		// As this is a new row, set jdrow to inCreation state.	
		myRow.setInCreation(true);	

		// Here you can initialise anything that must be part of class from it's Creation.	
		initialise();
	}	


	// Create from jdrow	
	public CreditHistoryDAO(JDataRow dr) {	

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
	public static final CreditHistoryDAO findbyPK(Integer key) {		
		// EntityTable handles all this for us.	
		return (CreditHistoryDAO)thisTable.loadbyPK(key);		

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
	public static CreditHistoryDAO findbyHashMap(HashMap key, String mappedstatement) {	

		return (CreditHistoryDAO)thisTable.loadbyHashMap(key, mappedstatement);	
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

		// A row still in creation has no committed state to return to, which is why it is marked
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

		// The hook runs first, so a JDataUserException leaves the row in creation with no snapshot
		// taken. After this, cancel() reverts instead of deleting.
		this.readyToSave(); // call user code
		myRow.setInCreation(false);
		myRow.snapShot();	

	}


	public final int getOverdueDays(){	
		return this.myRow.getInt("overdue_days");	
	}	

	public final void setOverdueDays(int value){
		this.myRow.setInt("overdue_days",value);
	}	
	public final void setOverdueDays(Integer value){
		this.myRow.setInteger("overdue_days",value);
	}

	/**
	 * getOverdueDays returns a primitive int and cannot show a null column, so check this first.
	 */
	public final boolean isnullOverdueDays(){	

		if (myRow.getColumnValue("overdue_days") == null) {
			return true;
		}

		return false;

	}
	public final java.math.BigDecimal getBalance(){	
		return this.myRow.getBigDecimal("balance");	
	}	

	public final void setBalance(java.math.BigDecimal value){
		this.myRow.setBigDecimal("balance",value);
	}	

	public final boolean isnullBalance(){	

		if (myRow.getColumnValue("balance") == null) {
			return true;
		}

		return false;

	}
	public final java.math.BigDecimal getOverdue(){	
		return this.myRow.getBigDecimal("overdue");	
	}	

	public final void setOverdue(java.math.BigDecimal value){
		this.myRow.setBigDecimal("overdue",value);
	}	

	public final boolean isnullOverdue(){	

		if (myRow.getColumnValue("overdue") == null) {
			return true;
		}

		return false;

	}
	public final int getDepot(){	
		return this.myRow.getInt("depot");	
	}	

	public final void setDepot(int value){
		this.myRow.setInt("depot",value);
	}	
	public final void setDepot(Integer value){
		this.myRow.setInteger("depot",value);
	}

	public final boolean isnullDepot(){	

		if (myRow.getColumnValue("depot") == null) {
			return true;
		}

		return false;

	}
	public final java.util.Date getDat(){	
		return this.myRow.getDate("dat");	
	}	

	public final void setDat(java.util.Date value){
		this.myRow.setDate("dat",value);
	}	

	public final boolean isnullDat(){	

		if (myRow.getColumnValue("dat") == null) {
			return true;
		}

		return false;

	}
	/**
	 * There is no setter because id is the primary key.
	 */
	public final int getId(){	
		return this.myRow.getInt("id");	
	}	

	public final String getCust(){	
		return this.myRow.getString("cust");	
	}	

	public final void setCust(String value){
		this.myRow.setString("cust",value);
	}	

	public final boolean isnullCust(){	

		if (myRow.getColumnValue("cust") == null) {
			return true;
		}

		return false;

	}
	public final int getOperator(){	
		return this.myRow.getInt("operator");	
	}	

	public final void setOperator(int value){
		this.myRow.setInt("operator",value);
	}	
	public final void setOperator(Integer value){
		this.myRow.setInteger("operator",value);
	}

	public final boolean isnullOperator(){	

		if (myRow.getColumnValue("operator") == null) {
			return true;
		}

		return false;

	}
	public final int getStatus(){	
		return this.myRow.getInt("status");	
	}	

	public final void setStatus(int value){
		this.myRow.setInt("status",value);
	}	
	public final void setStatus(Integer value){
		this.myRow.setInteger("status",value);
	}

	public final boolean isnullStatus(){	

		if (myRow.getColumnValue("status") == null) {
			return true;
		}

		return false;

	}
	public final int getCreditLetterTyp(){	
		return this.myRow.getInt("credit_letter_typ");	
	}	

	public final void setCreditLetterTyp(int value){
		this.myRow.setInt("credit_letter_typ",value);
	}	
	public final void setCreditLetterTyp(Integer value){
		this.myRow.setInteger("credit_letter_typ",value);
	}

	public final boolean isnullCreditLetterTyp(){	

		if (myRow.getColumnValue("credit_letter_typ") == null) {
			return true;
		}

		return false;

	}
	/**
	 * This reads the same column as isEmailSent. It exists so that both the get and the is
	 * accessor names read email_sent.
	 */
	public final boolean getEmailSent(){	
		return isEmailSent();	
	}	

	public final boolean isEmailSent(){	
		return this.myRow.getBoolean("email_sent");	
	}	

	public final void setEmailSent(boolean value){
		this.myRow.setBoolean("email_sent",value);
	}	

	/**
	 * isEmailSent returns a primitive boolean, so only this method can tell a null column apart
	 * from a stored false.
	 */
	public final boolean isnullEmailSent(){	

		if (myRow.getColumnValue("email_sent") == null) {
			return true;
		}

		return false;

	}
	public final boolean getSmsSent(){	
		return isSmsSent();	
	}	

	public final boolean isSmsSent(){	
		return this.myRow.getBoolean("sms_sent");	
	}	

	public final void setSmsSent(boolean value){
		this.myRow.setBoolean("sms_sent",value);
	}	

	public final boolean isnullSmsSent(){	

		if (myRow.getColumnValue("sms_sent") == null) {
			return true;
		}

		return false;

	}
	public final boolean getPrinted(){	
		return isPrinted();	
	}	

	public final boolean isPrinted(){	
		return this.myRow.getBoolean("printed");	
	}	

	public final void setPrinted(boolean value){
		this.myRow.setBoolean("printed",value);
	}	

	public final boolean isnullPrinted(){	

		if (myRow.getColumnValue("printed") == null) {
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

		// The hook runs before the write, so a JDataUserException from it stops the save.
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
	 * Make a new credit history entry.
	 * This method will initialise the fields and
	 * persists the record.
	 * 
	 * @param balance account balance at time
	 * @param creditLetterType credit letter generated
	 * @param cust customer who generated the entry.
	 * @param dat date of entry
	 * @param depot depot number
	 * @param operator operator who generated
	 * @param overdue amount overdue at time
	 * @param overdueDays number of days overdue at time
	 * @param creditLetterId status generated
	 * @param emailSent was an email sent to this customer
	 * @param smsSent was a sms sent to this customer
	 * @param printed was a letter printed and sent
	 */
	public static void newEntry(java.math.BigDecimal balance,int creditLetterType,String cust,java.util.Date dat,short depot,int operator,java.math.BigDecimal overdue,int overdueDays,int creditLetterId,boolean emailSent,boolean smsSent,boolean printed) {
		// A new object starts in creation, so the save below inserts a row.
		CreditHistoryDAO dao = new CreditHistoryDAO();
		dao.setBalance(balance);
		dao.setCreditLetterTyp(creditLetterType);
		dao.setCust(cust);
		dao.setDat(dat);
		// The short depot widens to int and picks the int overload.
		dao.setDepot(depot);
		dao.setOperator(operator);
		dao.setOverdue(overdue);
		dao.setOverdueDays(overdueDays);
		// The status column takes creditLetterId, while credit_letter_typ takes creditLetterType.
		// The two int arguments sit apart in the parameter list, so callers must not swap them.
		dao.setStatus(creditLetterId);
		dao.setEmailSent(emailSent);
		dao.setSmsSent(smsSent);
		dao.setPrinted(printed);
		try {
			// Save runs once, after every field has been set.
			dao.save();	
		}
		catch (JDataUserException ex) {
			// JDataUserException is checked. Wrapping it in a RuntimeException frees callers from
			// a throws clause, and the original stays attached as the cause.
			throw new RuntimeException("Error saving Credit History", ex);
		}
	}
	

}	
// ############### EOF #########################
