/*
 * Wraps one row of the source table, keyed by the string column cod, giving typed access to its
 * description, ledger and nxt columns through a JDataRow. The table is cached, and every lookup
 * goes through the shared static EntityTable, which also builds a combo box model from
 * descriptions. Saving runs an empty validation hook and then the row's own save, and a static
 * helper turns a missing code into an unchecked exception.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;

public class Source implements BusinessObject {

	private static EntityTable thisTable; // The EnitityTable object
	private JDataRow myRow = null;         // The column values of the SOURCE table

	static {                               // Initialisation block
		thisTable = new EntityTable("source", Source.class, new String[] { "cod" });
		// Caching is switched on once when the class loads, so every lookup through thisTable uses
		// that setting.
		thisTable.setCacheLevel(EntityTable.CACHE_ON);
	}

	/**
 * SOURCE constructor
 */
public Source() {
	super();

	myRow = new JDataRow(thisTable);    // Create a new row for this table
	myRow.setInCreation(true);          // Flag a creation
	initialise();                      // Perform any initialisation required ...
}
/**
 * Constructor that takes a JDataRow.
 * 
 * @param pRow JDataRow  Created called using findbyPK or loadbyHashMap
 */
public Source(JDataRow pRow) {
	// Wraps a row the table has already loaded; unlike a row made by the no-argument constructor,
	// it is not flagged as in creation.
	super(); 
	myRow = pRow;
} 
	private void initialise() {
	    // Any initialisation before a save goes here ...
	}

	public static final Source findbyPK(String pCod) throws JDataNotFoundException {
		return (Source) thisTable.loadbyPK(pCod);
	}

	public static Source findbyHashMap(HashMap map, String lookUpKey) throws JDataNotFoundException {
		return (Source) thisTable.loadbyHashMap(map, lookUpKey);
	}

	public final void setDeleted() {
	    myRow.setDeleted();
	}
	public final void unDelete() {
	    myRow.unDelete();
	}
	public final boolean isDeleted() {
	    return myRow.isDeleted();
	}

	public final void save() throws JDataUserException {
	    this.readyToSave();
	    myRow.save();
	}

	public void setRow(JDataRow pRow) {
	    myRow = pRow;
	}

	public JDataRow getRow() {
	    return myRow;
	}

	public static EntityTable getET() {
	    return thisTable;
	}

	public boolean equals(Object o1) {
	    return myRow.equals(o1);
	}

	public void revert() {
	    myRow.revert();
	}

	/**
	 * Cancelling a row that is still in creation flags it deleted rather than reverting it.
	 */
	public final void cancel() {
	    if (this.isInCreation())
	        this.setDeleted();
	    else
	        this.revert(); 
	}

	/**
	 * Clears the creation flag and snapshots the row without calling myRow.save, so this method
	 * writes nothing itself.
	 */
	public final void virtualSave() throws JDataUserException {
	    this.readyToSave();
	    myRow.setInCreation(false);
	    myRow.snapShot();
	}

	public final String getCod() {
	    return myRow.getString("cod");
	}

	public final void setCod(String cod) {
	    myRow.setString("cod",cod);
	}

	public final boolean isnullCod() {
	   if(myRow.getColumnValue("cod")==null)
	        return true;
	    return false;
	}

	public final String getDescription() {
	    return myRow.getString("description");
	}

	public final void setDescription(String description) {
	    myRow.setString("description",description);
	}

	public final boolean isnullDescription() {
	   if(myRow.getColumnValue("description")==null)
	        return true;
	    return false;
	}

	public final String getLedger() {
	    return myRow.getString("ledger");
	}

	public final void setLedger(String ledger) {
	    myRow.setString("ledger",ledger);
	}

	public final boolean isnullLedger() {
	   if(myRow.getColumnValue("ledger")==null)
	        return true;
	    return false;
	}

	public final short getNxt() {
	    // Because this getter returns a primitive short, use isnullNxt to tell whether the column
	    // is null.
	    return myRow.getshort("nxt");
	}

	public final void setNxt(short nxt) {
	    myRow.setshort("nxt",nxt);
	}

	public final void setNxt(Short nxt) {
	    myRow.setShort("nxt",nxt);
	}

	public final boolean isnullNxt() {
	   if(myRow.getColumnValue("nxt")==null)
	        return true;
	    return false;
	}

	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	public String toString() {
		return myRow.toString();
	}

	/** readyToSave is called from the save method
	*  this is the place to do security checks
	*  and validation
	*/
	private final void readyToSave() throws JDataUserException {
	}

	public static DCSComboBoxModel getComboModel() {
		// Builds the combo model on the description column of the cached table.
		return thisTable.getComboModel("description", true);
	}

	public static String getDescription(String cod) {
		try {
			// Example: getDescription("X") when no source has cod X throws JDataRuntimeException
			// with the message Cannot find Source : X, passing the not-found exception along.
			return findbyPK(cod).getDescription();
		} catch (JDataNotFoundException ex) {
			throw new JDataRuntimeException("Cannot find Source : " +cod, ex);
		}
	}
}
