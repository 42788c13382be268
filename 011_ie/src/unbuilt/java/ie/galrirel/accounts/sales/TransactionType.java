/*
 * Wraps one row of the "trans" table, keyed by the single column "cod", behind typed getters and
 * setters that all read and write the JDataRow held in myRow. One EntityTable built in the static
 * block is shared by every instance and serves the static lookups and list builders. A new
 * instance starts in creation; virtualSave clears that flag, and cancel uses it to choose between
 * marking the row deleted and reverting it. On save, a row that is not yet persistent is given a
 * cod one higher than the largest in the table.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * Encapsulates a Sales transaction type.
 *
 */

public class TransactionType implements BusinessObject {
	
	// An EntityTable object should be defined for each DB table
	private static EntityTable thisTable;
	/**
	 * Holds every column value; all accessors and state methods delegate to it, so it must be set
	 * by a constructor or setRow before use.
	 */
	private JDataRow myRow = null;


	static{

		String[] pks = {"cod"};
		thisTable = new EntityTable("trans", TransactionType.class, pks);

	}

	// Constructors
	public TransactionType() {
		
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();

	}
	
	/**
	 * Wraps an existing row as it stands, without setting the in-creation flag.
	 */
	public TransactionType(JDataRow dr){
		
		myRow = dr;
		
	}
	
	private void initialise() {

	}

	public static final TransactionType findbyPK(Short key) {
		return (TransactionType)thisTable.loadbyPK(key);
	}


	public static TransactionType findbyHashMap(HashMap key, String mappedstatement){
		return (TransactionType)thisTable.loadbyHashMap(key, mappedstatement);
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

	public void revert(){
		myRow.revert();
	}

	public final void cancel() {
		// A row still in creation has no earlier state to go back to, so it is flagged deleted; a
		// loaded row is reverted instead.
		if (this.isInCreation()) {
			this.setDeleted();
		} else {
			this.revert();
		}
	}

	public final void virtualSave() throws JDataUserException {
		readyToSave();
		// Clearing the flag before snapShot means a later cancel takes the revert branch instead
		// of deleting the row.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	// Getters & Setters for each row
	// short cod

	public final short getCod(){
		return myRow.getshort("cod");
	}

	public final void setCod(short cod){
		myRow.setshort("cod",cod);
	}

	public final void setCod(Short cod){
		myRow.setShort("cod",cod);
	}

	public final boolean isnullCod(){
		if (myRow.getColumnValue("cod") == null){
			return true;
		}else {
			return false;
		}
	}

	// String description

	public final String getDescription(){
		return myRow.getString("description");
	}

	public final void setDescription(String description){
		myRow.setString("description",description);
	}

	public final boolean isnullDescription(){
		if (myRow.getColumnValue("description") == null){
			return true;
		}else {
			return false;
		}
	}

	// int nxt

	public final int getNxt(){
		return myRow.getInt("nxt");
	}

	public final void setNxt(int nxt){
		myRow.setInt("nxt",nxt);
	}

	public final void setNxt(Integer nxt){
		myRow.setInteger("nxt",nxt);
	}

	public final boolean isnullNxt(){
		if (myRow.getColumnValue("nxt") == null){
			return true;
		}else {
			return false;
		}
	}

	// Standard methods
	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	public boolean isPersistent() {
		return myRow.isPersistent();
	}
	
	private final void readyToSave() throws JDataUserException{

	}

	public final void save() throws JDataUserException{
		readyToSave();
		// Only a non-persistent row gets a generated code, and any cod already set on it is
		// overwritten; a persistent row keeps its cod.
		if(!isPersistent()){
			// get new counter no
			String staticsql = "select max(cod) from trans ";
			ResultSet rs = Helper.executeQuery(staticsql);
			try{
				rs.next();
				// On an empty table max(cod) is SQL NULL, which getShort reads as 0, so the first
				// code is 1; with a largest code of 7 the new row gets 8. By Java short
				// arithmetic, 32767 plus one wraps to -32768.
				short maxcod = rs.getShort(1);
				maxcod++;
				setCod(maxcod);
			}catch(SQLException e){
				throw new JDataRuntimeException("error getting next transaction type code", e);
			}
		}
		myRow.save();
	}


	public String toString() {
		return myRow.toString();
	}
	
	// convenience Lists & DCSComboModels
	
	public static List getList(){
		return thisTable.buildList(null, "trans.SELECT_ALL");
	}
	
	public static DCSComboBoxModel getAllCBM() {
		// "order by 2" sorts by the second selected column, cod, not by description.
		String sql = "SELECT description, cod FROM trans order by 2";
		return Helper.buildDCSComboFromSQL(sql,"description", "cod");
	}

}
