/*
 * Wraps one bank_rec row, with its statement date, opening and closing balances, processing date,
 * operator and bank account, over a JDataRow that holds its state and does its persistence, using
 * the same creation, cancel and virtualSave cycle as BankRecNominalXRef. Its static finders use
 * plain JDBC. findLatest and findLatestSimple each choose a SQL text and pass it to the
 * two-argument findLatest, which binds the account as the only parameter and turns the first row,
 * newest statement date first, into a BankRec. findPreviousSimple does the same for the newest
 * statement dated strictly before a given date.
 */
package ie.galrirel.accounts.nominal.bankrec;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

public class BankRec implements BusinessObject {
	private static EntityTable	thisTable;
	private JDataRow myRow = null;

	static {
		// nsuk is the key findbyPK loads by; no setter exists for it, so its value comes from the
		// stored row.
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("bank_rec", BankRec.class, pks);
	}

	/**
	 * BankRec
	 */
	public BankRec() {
		myRow = new JDataRow(thisTable);
		// A new record starts in creation, so cancel marks it deleted rather than reverting it.
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * BankRec
	 *@param dr JDataRow
	 */
	public BankRec(JDataRow dr) {
		myRow = dr;
	}

	/**
	 * initialise
	 */
	private void initialise(){
	}

	public final static BankRec findbyPK(Integer key) {
		return (BankRec)thisTable.loadbyPK(key);
	}

	public static BankRec findbyHashMap(HashMap key, String mappedstatement) {
	  return (BankRec)thisTable.loadbyHashMap(key, mappedstatement);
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
	 * Unsaved records are discarded by marking them deleted; records that were loaded or virtually
	 * saved are reverted instead.
	 */
	public final void cancel(){
		if( isInCreation() ){
			setDeleted();
		} else {
			revert();
		}
	}
	
	/**
	 * Ends the creation state and takes a snapshot without touching the database; after this,
	 * cancel reverts rather than deletes.
	 */
	public final void virtualSave() throws JDataUserException{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	


	/**
	 * getOpeningBalance
	 *@return BigDecimal
	 */
	public final BigDecimal getOpeningBalance() {
		return myRow.getBigDecimal("opening_balance");
	}

	/**
	 * setOpeningBalance
	 *@param openingBalance BigDecimal
	 */
	public final void setOpeningBalance(BigDecimal openingBalance) {
		myRow.setBigDecimal("opening_balance", openingBalance);
	}

	/**
	 * isnullOpeningBalance
	 *@return boolean
	 */
	public final boolean isnullOpeningBalance() {
		// The raw column value is tested for null here rather than relying on what the typed
		// getter returns.
		if(myRow.getColumnValue("opening_balance") == null)
			return true;
		return false;
	}

	/**
	 * getOperatorId
	 *@return short
	 */
	public final short getOperatorId() {
		// The primitive return cannot show a missing operator, so use isnullOperatorId to tell
		// null apart from zero.
		return myRow.getshort("operator_id");
	}

	/**
	 * setOperatorId
	 *@param operatorId short
	 */
	public final void setOperatorId(short operatorId) {
		myRow.setshort("operator_id", operatorId);
	}
	public final void setOperatorId(Short operatorId) {
		// The boxed overload goes through setShort and can carry null; the primitive overload
		// always stores a number.
		myRow.setShort("operator_id", operatorId);
	}

	/**
	 * isnullOperatorId
	 *@return boolean
	 */
	public final boolean isnullOperatorId() {
		if(myRow.getColumnValue("operator_id") == null)
			return true;
		return false;
	}

	/**
	 * getStatementDate
	 *@return Date
	 */
	public final Date getStatementDate() {
		return myRow.getDate("statement_date");
	}

	/**
	 * setStatementDate
	 *@param statementDate Date
	 */
	public final void setStatementDate(Date statementDate) {
		myRow.setDate("statement_date", statementDate);
	}

	/**
	 * isnullStatementDate
	 *@return boolean
	 */
	public final boolean isnullStatementDate() {
		if(myRow.getColumnValue("statement_date") == null)
			return true;
		return false;
	}

	/**
	 * getDateProcessed
	 *@return Date
	 */
	public final Date getDateProcessed() {
		return myRow.getDate("date_processed");
	}

	/**
	 * setDateProcessed
	 *@param dateProcessed Date
	 */
	public final void setDateProcessed(Date dateProcessed) {
		myRow.setDate("date_processed", dateProcessed);
	}

	/**
	 * isnullDateProcessed
	 *@return boolean
	 */
	public final boolean isnullDateProcessed() {
		if(myRow.getColumnValue("date_processed") == null)
			return true;
		return false;
	}

	/**
	 * getNsuk
	 *@return int
	 */
	public final int getNsuk() {
		return myRow.getInt("nsuk");
	}

	/**
	 * getClosingBalance
	 *@return BigDecimal
	 */
	public final BigDecimal getClosingBalance() {
		return myRow.getBigDecimal("closing_balance");
	}

	/**
	 * setClosingBalance
	 *@param closingBalance BigDecimal
	 */
	public final void setClosingBalance(BigDecimal closingBalance) {
		myRow.setBigDecimal("closing_balance", closingBalance);
	}

	/**
	 * isnullClosingBalance
	 *@return boolean
	 */
	public final boolean isnullClosingBalance() {
		if(myRow.getColumnValue("closing_balance") == null)
			return true;
		return false;
	}
	/**
	 * getBankAccount
	 *@return String
	 */
	public final String getBankAccount() {
		// This is the column that findLatestSimple and findPreviousSimple match against.
		return myRow.getString("bank_account");
	}
	/**
	 * setBankAccount
	 *@param bankAccount String
	 */
	public final void setBankAccount(String bankAccount) {
		myRow.setString("bank_account", bankAccount);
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
		readyToSave();
		myRow.save();
	}


	@Override
	public String toString(){
		return myRow.toString();
	}


	
	/*
	 * Find latest bank rec - given a Nominal Code (i.e. bank account #)
	 */
	public static BankRec findLatest( String bankAcc){
	  // Get the bank_rec record for this nl code
	  String query = "select distinct r.*  from bank_rec r "
	  				+" left join banknlxref as d on (r.nsuk = d.bank_rec_id) "
	  				+" left join nltrans as t on (d.nltrans_id = t.trans_no) "
	  				+" where t.cod = ? "
	  				+" order by r.statement_date desc";
	  // A bank_rec qualifies when any of its linked nominal transactions has cod equal to bankAcc;
	  // the condition on t.cod drops rows the left joins could not match, so a rec with no links
	  // is never returned.
	  return findLatest(bankAcc, query);
	}

	
	/**
	 * Get the latest bank_rec record stored against this bank account
	 * @param bankAcc
	 * @return the latest BankRec, or null if there is none
	 */
	public static BankRec findLatestSimple( String bankAcc){
	  String query = "select distinct r.*  from bank_rec r"
	  				+" where r.bank_account = ? "
	  				+" order by r.statement_date desc";
	  // Matches on the bank_account column of bank_rec itself, with no joins.
	  return findLatest(bankAcc, query);
	}
	
	/**
	 * The query must have exactly one ? placeholder, which is bound to bankAcc as a string; only
	 * the first row is read, so the query's ordering decides which record counts as latest. No
	 * rows gives null, and an SQLException is rethrown unchecked.
	 */
	public static BankRec findLatest( String bankAcc, String query){
	  // Take the first row returned by the query, bound to bankAcc
	  PreparedStatement stat = null;
	  ResultSet results = null;

	  try{
	    stat = DBConnection.getConnection().prepareStatement(query);

	    stat.setString(1, bankAcc);


	    results = stat.executeQuery();
	    if(results.next()){
	      return(BankRec)getET().generateBOfromRS(results);
	    }
	    return null;

	  } catch (SQLException sql){
	    throw new RuntimeException(sql);
	  }finally{
		  // The cleanup runs on every exit path, including the early return with a found record.
		  Helper.killResultSetandStatement(results);
	  }
	}

	public static BankRec findPreviousSimple(String bankAcc, java.util.Date statementDate){

		  // Get the most recent bank_rec for this bank account before the statement date
		  PreparedStatement stat = null;
		  ResultSet results = null;

		  try{
		    // The comparison is strict, so a rec dated the same day is excluded; with recs dated
		    // 31 Jan and 28 Feb and a statementDate of 28 Feb, the 31 Jan rec is returned.
		    stat = DBConnection.getConnection().prepareStatement(
		    		"select distinct r.*  from bank_rec r "
		  				+" where r.bank_account = ? "
		  				+"  and r.statement_date < ? "
		  				+" order by r.statement_date desc");

		    stat.setString(1, bankAcc);
		    // The java.util.Date is converted through its millisecond value; a null statementDate
		    // fails here with NullPointerException, which the SQLException handler does not catch.
		    stat.setDate(2, new java.sql.Date(statementDate.getTime()));

		    results = stat.executeQuery();
		    if(results.next()){
		      return(BankRec)getET().generateBOfromRS(results);
		    }
		    return null;

		  } catch (SQLException sql){
		    throw new RuntimeException(sql);
		  }finally{
			  Helper.killResultSetandStatement(results);
		  }
	}

}
