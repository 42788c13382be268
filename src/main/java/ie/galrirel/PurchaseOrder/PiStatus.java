package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * The pi_status lookup table. Its two constants are loaded when the class is first used, and
 * again at the end of setup().
 */
public class PiStatus implements BusinessObject {

	private JDataRow myRow = null;

	private static EntityTable thisTable = null;
	private static final String[] pks = { "nsuk" };

	public static PiStatus UNPASSED;
	public static PiStatus PASSED;

	static {
		thisTable = new EntityTable("pi_status", PiStatus.class, pks);

		// Now Create Constant Objects for each type
		UNPASSED = loadConstant(new Integer(1));
		PASSED = loadConstant(new Integer(2));

	}

	public PiStatus() {
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}


	public PiStatus(JDataRow dr) {
		myRow = dr;
	}

	private void initialise() {

	}

	final public static PiStatus findbyPK(Integer key) {
			return (PiStatus) thisTable.loadbyPK(key);
	}

	private static PiStatus loadConstant(Integer key) {
		try {
			return findbyPK(key);
		} catch (JDataNotFoundException e) {
			return null;
		}
	}

	public static PiStatus findbyHashMap(HashMap key, String mappedstatement) {
		return (PiStatus) thisTable.loadbyHashMap(key, mappedstatement);
	}

	final public void setDeleted() {
		myRow.setDeleted();
	}

	final public void unDelete() {
		myRow.unDelete();
	}

	final public boolean isDeleted() {
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row) {
		myRow = row;
	}

	public JDataRow getRow() {
		return myRow;
	}

	public static EntityTable getET() {
		return thisTable;
	}

	public boolean equals(Object o) {
		return myRow.equals(o);
	}

	public void revert() {
		myRow.revert();
	}

	/**
	 * Cancel - when we Cancel Data which we have been updating
	 */
	final public void cancel() {

		if (isInCreation()) 
			setDeleted();
		else 
			revert();

	}

	/**
	 * Virtual Save Is always done when inserting Record into Database
	 * 
	 * @throws JDataUserException -
	 */
	final public void virtualSave() throws JDataUserException {
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	final public String getDescription() {
		return myRow.getString("description");
	}

	final public void setDescription(String description) {
		myRow.setString("description", description);
	}

	final public int getNsuk() {
		return myRow.getInt("nsuk");
	}

	final public boolean isInCreation() {
		return myRow.isInCreation();
	}

	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	/* 
	 * Validation Rules can be inserted Here
	 */
	final private void readyToSave() throws JDataUserException {

	}

	/**
	 * Actual Saves to DataBase Occur here.
	 * 
	 * @throws JDataUserException -
	 *             object not ready to save
	 */
	final public void save() throws JDataUserException {
		readyToSave(); 
		myRow.save();
	}

	public String toString() {
		return myRow.toString();
	}

	//
	// Should Only be Used as a one off to setup initial table values
	//
	public static void setup() {
		// All rows are cleared first, so a rerun does not insert duplicate keys.
		Helper.executeUpdate("delete from pi_status");
		// The inserts give no column list, so they depend on the column order nsuk, description.
		Helper.executeUpdate("insert into pi_status values ( 1, 'Unpassed')");
		Helper.executeUpdate("insert into pi_status values ( 2, 'Passed')");
		UNPASSED = loadConstant(new Integer(1));
		PASSED = loadConstant(new Integer(2));
	}

}
