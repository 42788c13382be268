package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;

/**
 * The Class StockSystem.
 *
 */
public class StockSystem implements BusinessObject {

	/**
	 * Maps the stock_control table, keyed by nsuk. It is shared by every instance and set once in
	 * the static block.
	 */
	private static EntityTable thisTable ;

	private JDataRow myRow = null ;

	static {
		  String[] pks = {"nsuk"} ;
		  thisTable = new EntityTable("stock_control", StockSystem.class, pks) ;
	}

	/**
	 * Instantiates a new stock system.
	 */
	public StockSystem(){
		// A new object starts in creation, so cancel() marks it deleted instead of reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise() ;
	}

	/**
	 * Instantiates a new stock system.
	 *
	 * @param dr the dr
	 */
	public StockSystem(JDataRow dr){
		// Wraps a row that was loaded. The in-creation flag is not changed here.
		myRow = dr;
	}

	private void initialise() {
	}

	//##############################################
	//############             Finders

	/**
	 * Find bypk.
	 *
	 * @param key the key
	 * @return the stock system
	 * @throws JDataNotFoundException the j data not found exception
	 */
	public final static StockSystem findbyPK(Integer key) throws JDataNotFoundException{
		return (StockSystem) thisTable.loadbyPK(key) ;
	}

	/**
	 * Find byhash map.
	 *
	 * @param key the key
	 * @param mappedstatement the mappedstatement
	 * @return the stock system
	 * @throws JDataNotFoundException the j data not found exception
	 */
	public static StockSystem findbyHashMap(HashMap key, String mappedstatement) throws JDataNotFoundException {
		return (StockSystem) thisTable.loadbyHashMap(key, mappedstatement);
	}

	//######################
	//### save delete  ###

	/**
	  * Mark object to be deleted during next save
	  */
	public final void setDeleted(){
		  myRow.setDeleted();
	 }

	/**
	  * Mark  previously deleted object to be not deleted at next save
	  */
	public final void unDelete(){
		  myRow.unDelete();
	 }

	/**
	  * Test to see if object is marked as deleted.
	  * @return true if marked as deleted
	  */
	public final boolean isDeleted(){
		return myRow.isDeleted();
	 }

	/**
	  * Include all changes to database.  Throws an exception if there
	  * are any problems.
	  * @throws JDataUserException if there are any problems.
	  */
	public final void save() throws JDataUserException{
		readyToSave() ;
		myRow.save();
	}

	/**
	  * This method is called to assign a JDataRow to an instanciated (but currently
	  * empty) object.
	  * See BusinessObject Interface for full details.
	  * @param dr the replacement JDataRow
	  */
	 public void setRow(JDataRow dr){
		myRow = dr ;
	}

	/**
	  * This method is called to retrive a JDataRow representing this object
	  * See BusinessObject Interface for full details.
	  * @return The JDataRow associated with this object.
	  */
	public JDataRow getRow(){
		return myRow;
	}

	/**
	  * This method is called to retrive the EntityTable associated with this object
	  * See BusinessObject Interface for full details.
	  * @return The EntityTable associated with this object.
	  */
	public static  EntityTable getET(){
		return thisTable ;
	}

	public boolean equals(Object o){
		return myRow.equals(o) ;
	}

	/**
	 * This method forces the object to revert to a snapshot state.
	 */
	public void revert(){
		myRow.revert();
	}

	/**
	  * Allow an object to be cancelled.
	   Basically an object that has just been created is deleted (actually
	   marked to be deleted on next database commit.
	   An existing object is reverted.
	   Note - object is not saved, so you can cancel several times
	 */
	 public final void cancel(){
		// Nothing is written to the database, so cancel can be called more than once. A new row is
		// only marked deleted. An existing row goes back to its last snapshot.
		if (this.isInCreation()){
			this.setDeleted();
		} else {  //object exists
			this.revert() ;
		}
	 }


	 /**
	  * Marks the row as no longer being in creation and takes a snapshot
	  * of its current state, without writing it to the database.
	 * @throws JDataUserException on error preparing the save
	 */
	public final void virtualSave() throws JDataUserException {
		// Runs the same pre-save hook as save(). After this call, cancel() reverts to the snapshot
		// taken here instead of deleting the row.
		readyToSave() ;
		myRow.setInCreation(false);
		myRow.snapShot() ;
	}

	//==========   Columns Follow

	public final int getNsuk(){
		return myRow.getInt("nsuk") ;
	}

	public final java.util.Date getEospRunDate(){
		return myRow.getDate("eosp_run_date") ;
	}

	public final void setEospRunDate(java.util.Date date) {
		myRow.setDate("eosp_run_date",date) ;
	}

	public final String getBalanceSheetStk(){
		return myRow.getString("balance_sheet_stk") ;
	}

	public final void setBalanceSheetStk(String value){
		myRow.setString("balance_sheet_stk", value) ;
	}

	public final boolean isnullBalanceSheetStk(){
		// Reads the raw column value, so only a true null counts. An empty string does not count
		// as null.
		if(myRow.getColumnValue("balance_sheet_stk") == null){
			return true;
		}
		return false;
	}

	public final java.util.Date getCurrentPeriod(){
		return myRow.getDate("current_period") ;
	}

	public final void setCurrentPeriod(java.util.Date date) {
		myRow.setDate("current_period",date) ;
	}


	public final java.util.Date getNpostedPeriod(){
		return myRow.getDate("nposted_period") ;
	}

	public final void setNpostedPeriod(java.util.Date date) {
		myRow.setDate("nposted_period",date) ;
	}

	public final boolean isInCreation(){
		return myRow.isInCreation() ;
	}

	public boolean isPersistent(){
		return myRow.isPersistent();
	}




	/**
	 * Hook called by both save() and virtualSave(). It currently checks nothing.
	 */
	private final void readyToSave() throws JDataUserException{
	}

	public String toString(){
		return myRow.toString();
	}


	public static Date getCurrentStockPeriod() {
		// Assumes the control row with nsuk 1 exists. If it is missing, the not-found exception
		// from findbyPK reaches the caller.
		return StockSystem.findbyPK(new Integer(1)).getCurrentPeriod() ;
		
	}




}
