package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;

/**
 * Wraps one chdetailext row, keyed by contract, lin and location together.
 */
public class Chdetailext implements BusinessObject
{

	//Table Object
	private static EntityTable thisTable;

	//JDataRow Object
	private JDataRow myRow = null;

	static {
		// The key has three columns, so findbyPK expects a map holding all three.
		thisTable = new EntityTable("chdetailext", Chdetailext.class, new String[] {"contract", "lin", "location"});
		// This registers the lookup by location, contract and lin. The statement name must match
		// the one used in findbyLocationContractLine.
		thisTable.generateMSfromArray("chdetailext.SELECT_LOC_NUMBER_LIN", new Object[] {"location", "contract", "lin"}, null, null);
	}

	//Constructors
	public Chdetailext()
	{
		// A new row is flagged as in creation, so cancel() marks it deleted instead of reverting
		// it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public Chdetailext(JDataRow aRow)
	{
		// An existing row is kept as given and is not flagged as in creation.
		myRow = aRow;
	}

	private void initialise()
	{
	}

	//Table Record Operations
	public final static Chdetailext findbyPK(HashMap aHM) {
		return (Chdetailext) thisTable.loadbyPK(aHM);
	}

	/**
	 * load a row using the given values and the named statement
	 */
	public static Chdetailext findbyHashMap(HashMap aHM, String aMSName) {
		return (Chdetailext) thisTable.loadbyHashMap(aHM, aMSName);
	}

	/**
	 * mark the row for deletion
	 */
	public final void setDeleted() {
		myRow.setDeleted();
	}

	/**
	 * remove the deletion mark from the row
	 */
	public final void unDelete() {
		myRow.unDelete();
	}

	/**
	 * query to see if row is marked for deletion
	 */
	public final boolean isDeleted() {
		return myRow.isDeleted();
	}

	/**
	 * Attach the row to the "this" object
	 */
	public void setRow(JDataRow aRow) {
		myRow = aRow;
	}

	/**
	 * Get the row attached to the "this" object
	 */
	public JDataRow getRow() {
		return myRow;
	}

	/**
	 * Get the Entity Table
	 */
	public static EntityTable getET() {
		return thisTable;
	}

	/**
	 * Compares two objects for equality
	 */
	public boolean equals(Object anObject) {
		return myRow.equals(anObject);
	}

	/**
	 * Called when a user wishes to cancel his/her changes to the data object
	 */
	public void revert() {
		myRow.revert();
	}

	/**
	 * Deletes a row still in creation, otherwise reverts its changes
	 */
	public final void cancel() {
		// A row that was never saved has nothing to revert to, so it is dropped instead.
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 * readyToSave runs first, so a failed check throws before the in-creation flag is cleared.
	 * Afterwards, cancel() reverts rather than deletes.
	 */
	public final void virtualSave() throws JDataUserException {
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	//Attribute Operations
	public final Date getDateIn() {
		return myRow.getDate("date_in");
	}

	public final void setDateIn(Date aValue) {
		myRow.setDate("date_in", (aValue));
	}

	/**
	 * The getters return primitives, which cannot show null, so callers must use these checks to
	 * tell an empty column from a zero.
	 */
	public final boolean isnullDateIn() {
		if (myRow.getColumnValue("date_in") == null)
		{
			return true;
		}
		return false;
	}

	public final int getContract() {
		return myRow.getInt("contract");
	}

	public final void setContract(int aValue) {
		myRow.setInt("contract", aValue);
	}

	public final void setContract(Integer aValue) {
		myRow.setInteger("contract", aValue);
	}

	public final boolean isnullContract() {
		if (myRow.getColumnValue("contract") == null)
		{
			return true;
		}
		return false;
	}

	public final int getStatus() {
		return myRow.getInt("status");
	}

	public final void setStatus(int aValue) {
		myRow.setInt("status", aValue);
	}

	public final void setStatus(Integer aValue) {
		myRow.setInteger("status", aValue);
	}

	public final boolean isnullStatus() {
		if (myRow.getColumnValue("status") == null)
		{
			return true;
		}
		return false;
	}

	public final short getLin() {
		return myRow.getshort("lin");
	}

	public final void setLin(short aValue) {
		myRow.setshort("lin", aValue);
	}

	public final void setLin(Short aValue) {
		myRow.setShort("lin", aValue);
	}

	public final boolean isnullLin() {
		if (myRow.getColumnValue("lin") == null)
		{
			return true;
		}
		return false;
	}

	public final short getLocation() {
		return myRow.getshort("location");
	}

	public final void setLocation(short aValue) {
		myRow.setshort("location", aValue);
	}

	public final void setLocation(Short aValue) {
		myRow.setShort("location", aValue);
	}

	public final boolean isnullLocation() {
		if (myRow.getColumnValue("location") == null)
		{
			return true;
		}
		return false;
	}

	public final int getChargeLine() {
		return myRow.getInt("charge_line");
	}

	public final void setChargeLine(int aValue) {
		myRow.setInt("charge_line", aValue);
	}

	public final void setChargeLine(Integer aValue) {
		myRow.setInteger("charge_line", aValue);
	}

	public final boolean isnullChargeLine() {
		if (myRow.getColumnValue("charge_line") == null)
		{
			return true;
		}
		return false;
	}

	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	/*
	 * Checks if all required fields are not null or have values. Right now it's
	 * ok for any attribute to be null.
	 *
	 * This is checked every time before save() and virtualSave()
	 */
	private final void readyToSave() throws JDataUserException {
	}

	/**
	 * readyToSave runs first, so a failed check throws before anything is written.
	 */
	public final void save() throws JDataUserException {
		readyToSave();
		myRow.save();
	}

	public String toString() {
		return myRow.toString();
	}

	//Finders
	public final static Chdetailext findbyLocationContractLine(int location, int contract, int lin)
	{
		// The map keys must match the column names used in the statement registered in the static
		// block.
		HashMap hm = new HashMap();
		hm.put("location", new Integer(location));
		hm.put("contract", new Integer(contract));
		hm.put("lin", new Integer(lin));
		return Chdetailext.findbyHashMap(hm, "chdetailext.SELECT_LOC_NUMBER_LIN");
	}
}
