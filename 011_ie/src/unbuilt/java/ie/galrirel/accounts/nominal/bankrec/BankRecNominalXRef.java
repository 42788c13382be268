/*
 * Wraps one row of the banknlxref table, which links a nominal transaction (nltrans_id) to a bank
 * reconciliation (bank_rec_id) and records a cleared value, and passes every read, write, delete
 * and save to a JDataRow. A static block builds the shared EntityTable keyed on nsuk and registers
 * a named SQL statement that findByNltransNo later runs by name through findbyHashMap. New objects
 * start in creation, and virtualSave clears that flag and snapshots the row, so a later cancel
 * calls revert rather than setDeleted.
 */
package ie.galrirel.accounts.nominal.bankrec;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;

public class BankRecNominalXRef implements BusinessObject {
	/**
	 * Shared by every instance and by the static finders; the static block fills it when the class
	 * loads, so the no-argument constructor and findbyPK can rely on it.
	 */
	private static EntityTable	thisTable;
	private JDataRow myRow = null;

	static {
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("banknlxref", BankRecNominalXRef.class, pks);
		// The named parameters :nltrans_id and :bank_rec_id are filled from HashMap entries with
		// the same keys, and the registered name must match the string used in findByNltransNo
		// exactly.
		String staticsql = "SELECT * FROM banknlxref WHERE nltrans_id  = :nltrans_id  and bank_rec_id = :bank_rec_id ";
		MappedStatement.registerMS("banknlxref.SELECT_BY_NLTRANS_ID", staticsql);
	}

	/**
	 * BankRecNominalXRef
	 */
	public BankRecNominalXRef() {
		// Marking the new row as in creation is what makes cancel delete it instead of reverting
		// it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * BankRecNominalXRef
	 *@param dr JDataRow
	 */
	public BankRecNominalXRef(JDataRow dr) {
		// The supplied row is used as it is, so its in-creation and deleted state come with it.
		myRow = dr;
	}

	/**
	 * initialise
	 */
	private void initialise(){
	}

	public final static BankRecNominalXRef findbyPK(Integer key) {
		return (BankRecNominalXRef)thisTable.loadbyPK(key);
	}

	public static BankRecNominalXRef findbyHashMap(HashMap key, String mappedstatement) {
	  return (BankRecNominalXRef)thisTable.loadbyHashMap(key, mappedstatement);
	}

	@Override
	public final void setDeleted() {
		myRow.setDeleted();
	}

	public final void unDelete() {
		myRow.unDelete();
	}

	@Override
	public final boolean isDeleted() {
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row) {
		myRow = row;
	}

	@Override
	public JDataRow getRow(){
		return myRow;
	}


	public static EntityTable getET(){
		return thisTable;
	}


	@Override
	public boolean equals(Object o){
		return myRow.equals(o);
	}

	public void revert(){
		myRow.revert();
	}

	/**
	 * A row never saved is marked deleted; a row already saved or virtually saved has its changes
	 * reverted.
	 */
	public final void cancel(){
		if( isInCreation() ){
			setDeleted();
		} else {
			revert();
		}
	}
	
	/**
	 * Runs the same readyToSave check as save, then ends the creation state and snapshots the row
	 * without writing it to the database.
	 */
	public final void virtualSave() throws JDataUserException{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	


	/**
	 * getCleared
	 *@return int
	 */
	public final int getCleared() {
		return myRow.getInt("cleared");
	}

	/**
	 * setCleared
	 *@param cleared int
	 */
	public final void setCleared(int cleared) {
		myRow.setInt("cleared", cleared);
	}
	public final void setCleared(Integer cleared) {
		myRow.setInteger("cleared", cleared);
	}

	/**
	 * isnullCleared
	 *@return boolean
	 */
	public final boolean isnullCleared() {
		// getInt returns a primitive and cannot show a missing value, so null is tested on the raw
		// column value.
		if(myRow.getColumnValue("cleared") == null)
			return true;
		return false;
	}

	/**
	 * getBankRecId
	 *@return int
	 */
	public final int getBankRecId() {
		return myRow.getInt("bank_rec_id");
	}

	/**
	 * setBankRecId
	 *@param bankRecId int
	 */
	public final void setBankRecId(int bankRecId) {
		myRow.setInt("bank_rec_id", bankRecId);
	}
	public final void setBankRecId(Integer bankRecId) {
		myRow.setInteger("bank_rec_id", bankRecId);
	}

	/**
	 * isnullBankRecId
	 *@return boolean
	 */
	public final boolean isnullBankRecId() {
		if(myRow.getColumnValue("bank_rec_id") == null)
			return true;
		return false;
	}

	/**
	 * getNsuk
	 *@return int
	 */
	public final int getNsuk() {
		// nsuk is the primary key used by findbyPK and has no setter here.
		return myRow.getInt("nsuk");
	}

	/**
	 * getNltransId
	 *@return int
	 */
	public final int getNltransId() {
		return myRow.getInt("nltrans_id");
	}

	/**
	 * setNltransId
	 *@param nltransId int
	 */
	public final void setNltransId(int nltransId) {
		myRow.setInt("nltrans_id", nltransId);
	}
	public final void setNltransId(Integer nltransId) {
		myRow.setInteger("nltrans_id", nltransId);
	}

	/**
	 * isnullNltransId
	 *@return boolean
	 */
	public final boolean isnullNltransId() {
		if(myRow.getColumnValue("nltrans_id") == null)
			return true;
		return false;
	}

	public final boolean isInCreation(){
		return myRow.isInCreation();
	}


	@Override
	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException {
	}

	@Override
	public final void save() throws JDataUserException {
		// Any check added to readyToSave can stop the write by throwing JDataUserException before
		// the row is saved.
		readyToSave();
		myRow.save();
	}


	@Override
	public String toString(){
		return myRow.toString();
	}

	public static BankRecNominalXRef findByNltransNo( Integer nltrans_no, Integer bank_rec_id){
		// The map keys must match the named parameters of the registered statement; the nltrans_no
		// argument is stored under nltrans_id.
		HashMap hmap = new HashMap();
		hmap.put("nltrans_id", nltrans_no);
		hmap.put("bank_rec_id", bank_rec_id);
		return BankRecNominalXRef.findbyHashMap(hmap, "banknlxref.SELECT_BY_NLTRANS_ID");
	}
	
}
