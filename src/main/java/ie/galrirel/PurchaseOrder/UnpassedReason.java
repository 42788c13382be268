package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object for one row of the unpassed_reason table; every getter and setter reads or
 * writes the wrapped JDataRow.
 */
public class UnpassedReason implements BusinessObject

{
	// The underlying EntityTable that is used to store
	// the data for this class.
	private static EntityTable thisTable;

	/****
	 * define your Primary key below
	 */
	static {
		// The table is keyed on the single column nsuk. Static initialisers run in textual order,
		// so this block must stay above the constants below, or findbyPK would run before
		// thisTable is set.
		String[] pks = { "nsuk" };
		thisTable = new EntityTable("unpassed_reason", UnpassedReason.class, pks);
		thisTable.setCacheLevel(EntityTable.CACHE_ON);
	}

	// public; constants

   public static final UnpassedReason PRICE_QUERY = findbyPK(1);

   /**
    * The constants are loaded once, when the class is first used, so the rows with nsuk 1 to 6
    * that setup() inserts must exist by then. Rows changed later are not reflected in these
    * fields.
    */
   public static final UnpassedReason CLAIM = findbyPK(2);

   public static final UnpassedReason MANUAL_HOLD = findbyPK(3);

   public static final UnpassedReason GOODS_NOT_RCVD = findbyPK(4);

   public static final UnpassedReason WAITING_ORDER = findbyPK(5);

   public static final UnpassedReason WRONG_VAT = findbyPK(6);

   // private members

	// private JDataRow to supply Getters and Setters
	private JDataRow myRow = null;
	/**
	 * CONSTRUCTORS
	 * 
	 */

	// empty constructor to create empty object that can be searched with
	public UnpassedReason() {
		// A new object is marked as in creation so that cancel() deletes it rather than reverting
		// it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);

		initialise();
	}

	// constructor that takes a JDataRow
	public UnpassedReason(JDataRow dr) {

		// create new object wrapping a JDataRow
		myRow = dr;
	}

	/**
	 * INITIALISE this method allows you to set (default) values for this newly
	 * created object
	 * 
	 */

	private void initialise(){
	}

	/**
	 * FIND static methods used to retrieve records and wrap with objects
	 * 
	 */
	//
	/**
	 * findbyPK - find the record with the given primary key
	 * 
	 * @return the matching UnpassedReason
	 */
	public final static UnpassedReason findbyPK(Integer nsuk) {
		return (UnpassedReason) thisTable.loadbyPK(nsuk);
	}

	/**
	 * find by key value pairs that are given in the Hashmap, using the given
	 * mapped statement
	 * 
	 * @return the matching UnpassedReason
	 */
	public static UnpassedReason findbyHashMap(HashMap key, String mappedstatement) {
		return (UnpassedReason) thisTable.loadbyHashMap(key, mappedstatement);
	}

	/**
	 * setDeleted
	 */
	@Override
	public final void setDeleted() {
		myRow.setDeleted();
	}

	/**
	 * un delete this object .... that is set the deleted flag to false
	 */
	public final void unDelete() {
		myRow.unDelete();
	}

	/**
	 * @return boolean is this row deleted?
	 */
	@Override
	public final boolean isDeleted() {
		return myRow.isDeleted();
	}

	@Override
	public void setRow(JDataRow row) {
		myRow = row;
	}

	@Override
	public JDataRow getRow() {
		return myRow;
	}

	public static EntityTable getET() {
		return thisTable;
	}

	@Override
	public boolean equals(Object o) {
		return myRow.equals(o);
	}

	public void revert() {
		myRow.revert();
	}

	public final void cancel() {
		// An object that was never saved has no earlier state to revert to, so it is flagged
		// deleted instead.
		if (isInCreation()) {
			setDeleted();
		} else {
			revert();
		}
	}

	/**
	 * saves this object to the invisible database without destroying existing
	 * transactions Will NOT commit the transaction
	 */
	public final void virtualSave() throws JDataUserException {
		readyToSave();

		/**
		 * re-snapshot so revert reverts to last committed save point
		 */
		myRow.setInCreation(false);
		// With in-creation cleared, a later cancel() reverts to this snapshot instead of deleting
		// the object.
		myRow.snapShot();
	}

	public final String getDescription() {
		return myRow.getString("description");
	}

	public final void setDescription(String i) {
		myRow.setString("description", i);
	}

	public final int getNsuk() {
		return myRow.getInt("nsuk");
	}

	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	@Override
	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	public final static UnpassedReason findbyPK(int nsuk) {
		return findbyPK(new Integer(nsuk));
	}

	private final void readyToSave() throws JDataUserException {

	}

	/**
	 * saves this object back to the database Will NOT commit the transaction
	 */
	@Override
	public final void save() throws JDataUserException {

		readyToSave();

		myRow.save();
	}

	@Override
	public String toString() {
		return myRow.toString();
	}

	/**
	 * Recreates the standard unpassed reasons in the database.
	 */
	public static void setup() {
		// Deleting every row first means a rerun leaves exactly these six rows. Their nsuk values
		// must match the ids used by the constants above.
		Helper.executeUpdate("delete from unpassed_reason");
		Helper.executeUpdate("insert into unpassed_reason values ( 1, 'Price Query')");
		Helper.executeUpdate("insert into unpassed_reason values ( 2, 'Claim')");
		Helper.executeUpdate("insert into unpassed_reason values ( 3, 'Manual Hold')");
		Helper.executeUpdate("insert into unpassed_reason values ( 4, 'Goods Not Received')");
		Helper.executeUpdate("insert into unpassed_reason values ( 5, 'Waiting Order')");
		Helper.executeUpdate("insert into unpassed_reason values ( 6, 'Wrong VAT Rate')");
	}
}
