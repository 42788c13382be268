package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Wraps one row of the "ptrans" table. Its key "cod" is a short, so lookups box it to Short.
 */
public class PLTransType implements BusinessObject {

	private static EntityTable thisTable; // The EnitityTable object
	private JDataRow myRow = null;         // The column values of the PTRANS table

	static {                               // Initialisation block
		thisTable = new EntityTable("ptrans", PLTransType.class, new String[] { "cod" });
		thisTable.setCacheLevel(1);
	}

	/**
 * PLTransType constructor
 */
public PLTransType() {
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
public PLTransType(JDataRow pRow) {
	// A loaded row keeps its own state: initialise is skipped and no creation flag is set.
	super(); 
	myRow = pRow;
} 
	private void initialise() {
	    // Any initialisation before a save goes here ...
	}

	public static final PLTransType findbyPK(Short pCod) throws JDataNotFoundException {
		return (PLTransType) thisTable.loadbyPK(pCod);
	}

	public static PLTransType findbyHashMap(HashMap map, String lookUpKey) throws JDataNotFoundException {
		return (PLTransType) thisTable.loadbyHashMap(map, lookUpKey);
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
	 * A row never saved is flagged deleted; any other row is reverted.
	 */
	public final void cancel() {
	    if (this.isInCreation())
	        this.setDeleted();
	    else
	        this.revert(); 
	}

	/**
	 * Same checks as save without the write. It clears the creation flag and snapshots the row, so
	 * a cancel afterwards reverts rather than deletes.
	 */
	public final void virtualSave() throws JDataUserException {
	    this.readyToSave();
	    myRow.setInCreation(false);
	    myRow.snapShot();
	}

	public final short getCod() {
	    return (short)myRow.getshort("cod");
	}

	public final void setCod(short cod) {
	    myRow.setshort("cod",cod);
	}

	/**
	 * Accepts a null cod, which the primitive overload cannot; use isnullCod to detect that on
	 * read.
	 */
	public final void setCod(Short cod) {
	    myRow.setShort("cod",cod);
	}

	public final boolean isnullCod() {
	   if(myRow.getColumnValue("cod")==null)
	        return true;
	    return false;
	}

	public final String getDescription() {
	    return(String)myRow.getString("description");
	}

	public final void setDescription(String description) {
	    myRow.setString("description",description);
	}

	public final boolean isnullDescription() {
	   if(myRow.getColumnValue("description")==null)
	        return true;
	    return false;
	}

	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	/**
	 * Boxes the primitive and delegates to the Short overload, which passes it to the table's
	 * primary-key load.
	 */
	public static final PLTransType findbyPK(short pCod) throws JDataNotFoundException {
		return findbyPK(new Short(pCod));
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

}
