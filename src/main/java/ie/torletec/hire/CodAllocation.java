package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Wraps one cod_allocation row. Its key is the single column nsuk, which has a getter but no
 * setter here.
 */
public class CodAllocation implements BusinessObject
{

	//Table Object
	private static EntityTable thisTable = null;

	//JDataRow Object
	private JDataRow myRow = null;

	static {
		thisTable = new EntityTable("cod_allocation", CodAllocation.class, new String[] {"nsuk"});
		// This lookup uses location, contract and lin, which are not the key, so it can match a
		// row without knowing nsuk.
		thisTable.generateMSfromArray("cod_allocation.SELECT_LOC_CONTRACT_LIN", new Object[] {"location", "contract", "lin"}, null, null);
	}

	//Constructors
	public CodAllocation()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public CodAllocation(JDataRow aRow)
	{
		myRow = aRow;
	}

	private void initialise()
		{
		}

	//Table Record Operations
	public final static CodAllocation findbyLocationContractLin(int location, int contract, short lin)
	{
		HashMap hm = new HashMap();
		hm.put("location", new Integer(location));
		hm.put("contract", new Integer(contract));
		// lin is put in as a Short, while location and contract go in as Integer.
		hm.put("lin", new Short(lin));
		// This prints to standard output on every lookup.
		System.out.println("loading using loc : " + location + " cont : " + contract + " lin : " + lin);
		return CodAllocation.findbyHashMap(hm, "cod_allocation.SELECT_LOC_CONTRACT_LIN");
	}

	/**
	 * The single-column key is passed as a bare value rather than a map.
	 */
	public final static CodAllocation findbyPK(Integer aValue) {
		return (CodAllocation) thisTable.loadbyPK(aValue);
	}

	/**
	 * load a row using the given values and the named statement
	 */
	public static CodAllocation findbyHashMap(HashMap aHM, String aMSName) {
		return (CodAllocation) thisTable.loadbyHashMap(aHM, aMSName);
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
	public final int getContract() {
		return myRow.getInt("contract");
	}

	public final void setContract(int aValue) {
		myRow.setInt("contract", aValue);
	}

	public final int getGidetail() {
		return myRow.getInt("gidetail");
	}

	public final void setGidetail(int aValue) {
		myRow.setInt("gidetail", aValue);
	}

	public final int getPtSerial() {
		return myRow.getInt("pt_serial");
	}

	public final void setPtSerial(int aValue) {
		myRow.setInt("pt_serial", aValue);
	}

	/**
	 * pt_serial is the only column here with an Integer setter and a null check. The other int
	 * columns can only be set to a value.
	 */
	public final void setPtSerial(Integer aValue) {
		myRow.setInteger("pt_serial", aValue);
	}

	public final boolean isnullPtSerial() {
	    if (myRow.getColumnValue("pt_serial") == null)
	    {
	        return true;
	    }
	    return false;
	}

	public final int getNsuk() {
		return myRow.getInt("nsuk");
	}

	public final int getLin() {
		return myRow.getInt("lin");
	}

	public final void setLin(int aValue) {
		myRow.setInt("lin", aValue);
	}

	public final int getLocation() {
		return myRow.getInt("location");
	}

	public final void setLocation(int aValue) {
		myRow.setInt("location", aValue);
	}

	public final BigDecimal getQuantity() {
		return myRow.getBigDecimal("quantity");
	}

	public final void setQuantity(BigDecimal aValue) {
		myRow.setBigDecimal("quantity", aValue);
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
}
