package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.HashMap;

public class ContractProductAllocation implements BusinessObject, ProductAllocation
{
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		String[] ss = {"nsuk"};
		thisTable = new EntityTable("cod_allocation", ContractProductAllocation.class, ss);
	}

	/**
	 * Callthis constructor and call <code>save()</code> to create a new record
	 * in the database
	 */
	public ContractProductAllocation()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * This constructor is used to load a ContractProductAllocation from the database,
	 * It specifically does not chek for a null row parameter.
	 * @param row JDataRow The backing object
	 */
	public ContractProductAllocation(JDataRow row)
	{
		myRow = row;
	}

	private void initialise()
	{
		
	}

    public static final ContractProductAllocation findbyPK(Integer pk) {
		return (ContractProductAllocation) thisTable.loadbyPK(pk);
	}

	public static ContractProductAllocation findbyHashMap(HashMap hm, String whereClause) {
		return (ContractProductAllocation) thisTable.loadbyHashMap(hm, whereClause);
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
	 * Internal use only!
	 */
	public final void cancel() {
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 * Only used to support the JDJoinTable, not intended for general use. DO NOT EDIT.
	 */
	public final void virtualSave() throws JDataUserException {
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final int getContract() {
		return myRow.getInt("contract");
	}

	public final void setContract(int contract) {
		myRow.setInt("contract", contract);
	}

	public final int getGidetail() {
		return myRow.getInt("gidetail");
	}

	public final void setGidetail(int gidetail) {
		myRow.setInt("gidetail", gidetail);
	}

	public final int getPtSerial() {
		return myRow.getInt("pt_serial");
	}

	public final void setPtSerial(int ptSerial) {
		myRow.setInt("pt_serial", ptSerial);
	}

	public final void setPtSerial(Integer ptSerial) {
		myRow.setInteger("pt_serial", ptSerial);
	}
	public final boolean isnullPtSerial() {
		if (myRow.getColumnValue("pt_serial") == null)
			return true;
		else
			return false;
	}

	public final int getNsuk() {
		return myRow.getInt("nsuk");
	}

	public final int getLin() {
		return myRow.getInt("lin");
	}

	public final void setLin(int lin) {
		myRow.setInt("lin", lin);
	}

	public final int getLocation() {
		return myRow.getInt("location");
	}

	public final void setLocation(int location) {
		myRow.setInt("location", location);
	}

	public final BigDecimal getQuantity() {
		return myRow.getBigDecimal("quantity");
	}

	public final void setQuantity(BigDecimal quantity) {
		myRow.setBigDecimal("quantity", quantity);
	}

	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException {
		
	}

	public final void save() throws JDataUserException {
		readyToSave();
		myRow.save();
	}

	public String toString() {
		return myRow.toString();
	}

}
