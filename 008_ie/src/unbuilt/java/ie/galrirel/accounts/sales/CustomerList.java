/*
 * Wraps one row of the custlist table, keyed by cust, depot and list_name, in a business object
 * whose state lives in a shared JDataRow. It also offers static helpers that work on a whole named
 * list at once. At class initialisation the SQL that these helpers need is registered in the
 * MappedStatement registry under fixed names. Each helper then fetches its statement by name,
 * binds the trimmed arguments to its named parameters and either builds a DCSTableModel from the
 * result set or runs an update. Instance methods such as save, cancel and the column accessors all
 * delegate to the wrapped row.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;

public class CustomerList implements BusinessObject{

	/**
	 * Shared by every instance and every static helper; it is set once in the static block before
	 * any constructor or finder can run.
	 */
	private static EntityTable thisTable = null;
	/**
	 * Holds every column value and the creation/deleted flags; all getters, setters and lifecycle
	 * calls read or change this row rather than fields of their own.
	 */
	private JDataRow myRow = null;

	static{
		//Create EntityTable	
		String[] pks = {"cust", "depot", "list_name"};
		// The key is composite: a customer appears once per depot per list, so the same cust can
		// sit in several lists or under several depots.
		thisTable = new EntityTable("custlist", CustomerList.class, pks);
		
	    //Create SQL Statements.	    
	    String staticsql = null;
	    staticsql = "Select * from custlist  " +
		" where custlist.list_name = :Listname " +
		" order by depot, cust ";
		// The registry names chosen here are the only link to the helpers below; a helper that
		// asks for a name spelled differently gets a different statement from getRegisteredMS.
		MappedStatement.registerMS( "custlist.CUSTLIST_DETAILS", staticsql );
	    
	    staticsql = "delete from custlist  " +
		" where custlist.list_name = :Listname ";
		MappedStatement.registerMS( "custlist.DELETE_CUSTLIST", staticsql );
		
	    staticsql = "Select custlist.list_name,custlist.depot,custlist.cust,cust.nam" +
		" from custlist,cust  " +
		" where custlist.list_name = :Listname  " +
		" and  custlist.cust = cust.cod  " +
		" order by custlist.depot, custlist.cust ";
		// Inner join on custlist.cust = cust.cod, so a list entry whose customer code has no cust
		// row is left out of the result.
		MappedStatement.registerMS( "custlist.CUSTLIST_DETAILS_NAM", staticsql );	    
	     
	    staticsql = "delete from custlist  " +
		" where custlist.list_name = :Listname " +
		" and custlist.depot = :Depot " +
		" and custlist.cust = :Cust ";
		MappedStatement.registerMS( "custlist.REMOVE_CUST_FROM_LIST", staticsql );
		
		staticsql = "update custlist  " +
		" set custlist.list_name = :NewListName " +
		" where custlist.list_name = :OldListName";
		// Changes list_name on every row of the old list at once, so a rename needs no per-row
		// key.
		MappedStatement.registerMS( "custlist.UPDATE_CUSTLIST_NAME", staticsql );
	    
	    staticsql = "update scheduled_list  " +
		" set scheduled_list.customer_list = :NewListName " +
		" where scheduled_list.customer_list = :OldListName";
		// Registered here so that a list rename can also update the scheduled_list rows that point
		// at the list by name.
		MappedStatement.registerMS( "scheduled_list.UPDATE_SCHEDULED_LIST", staticsql );	    	    
	}
	
	/**
	 * Fresh object: a new empty row flagged as in creation, which decides how cancel() behaves
	 * until virtualSave() clears the flag.
	 */
	public CustomerList(){
		myRow = new JDataRow( thisTable );
		myRow.setInCreation(true);
		initialise();
	}
	
	
	
	/**
	 * Wraps a row that already exists, for example one loaded by the EntityTable; the in-creation
	 * flag is left as the row has it.
	 */
	public CustomerList( JDataRow dr ) {
		myRow = dr;
	}
	
	private void initialise() {
	}

	public static final CustomerList findbyPK(HashMap key) {
		return (CustomerList) thisTable.loadbyPK(key);
	}

	public static CustomerList findbyHashMap(HashMap key, String mappedstatement){
		return (CustomerList) thisTable.loadbyHashMap(key, mappedstatement);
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

	//		 GETTERS AND SETTERS FOR ROW
	
	public void setRow( JDataRow row ) {
		myRow = row;
	}
	
	public JDataRow getRow() {
		return myRow;
	}
	
	public static EntityTable getET() {
		return thisTable;
	}
	
	/**
	 * Equality is delegated to the row, so the result depends on how JDataRow.equals treats the
	 * object passed in, which may be another CustomerList rather than a row.
	 */
	public boolean equals( Object o ) {
		return myRow.equals(o);
	}
	
	public void revert() {
		myRow.revert();
	}
	
	/**
	 * An unsaved new object is marked deleted; an existing one is reverted instead.
	 */
	public final void cancel() {
		if( isInCreation() ) {
			setDeleted();
		} else {
			revert();
		}
	}
	
	/**
	 * readyToSave runs first so that any exception it throws leaves the row unchanged; after that
	 * the row stops counting as in creation and is snapshotted, but myRow.save() is not called.
	 */
	public final void virtualSave() throws JDataUserException{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}	
	
	
	//				 COLUMN GETTERS AND SETTERS

	
	public final String getCust(){
		return myRow.getString("cust");
	}
	
	public final void setCust(String Cust){
		myRow.setString("cust", Cust );
	}
	
	/**
	 * Tests the raw column value, so it tells a null cust apart from any value that getCust might
	 * return for it.
	 */
	public final boolean isnullCust(){
		if ( myRow.getColumnValue("cust") == null )
			return true;
		else
			return false;
	}
	
	
	/**
	 * Reads the column as a primitive short; use isnullDepot to find out whether the column is
	 * actually null.
	 */
	public final short getDepot(){
		return myRow.getshort("depot");
	}
	
	public final void setDepot(short Depot){
		myRow.setshort("depot", Depot);
	}
	
	public final void setDepot(Short Depot){
		myRow.setShort("depot", Depot);
	}
	
	public final boolean isnullDepot(){
		if ( myRow.getColumnValue("depot") == null )
			return true;
		else
			return false;
	}
	
	
	public final String getListName(){
		return myRow.getString("list_name");
	}
	
	public final void setListName(String ListName){
		myRow.setString("list_name", ListName );
	}
	
	public final boolean isnullListName(){
		if ( myRow.getColumnValue("list_name") == null )
			return true;
		else
			return false;
	}
	
	
	// 					OTHER BUSINESS METHODS
	
	public final boolean isInCreation() {
		return myRow.isInCreation();
	}	
	
	public boolean isPersistent() {
		return myRow.isPersistent();
	}
	
	private final void readyToSave() throws JDataUserException{
	}
	
	public final void save() throws JDataUserException {
		readyToSave();
		myRow.save();
	}
	
	
	public String toString() {
		return myRow.toString();
	}
	
	public static List getCompleteList() {
		return thisTable.buildList(null, "custlist.SELECT_ALL" );
	}
	
	/** Returns a DCSTableModel of all List Names in the System.
	 *  @return - In format 1 column - "List Name".
	 */
	public static DCSTableModel modelGetAllListNames(){
		// Lists each distinct list name once, sorted by its only column; list names that differ
		// only in spacing or case are kept apart.
		String sql = "Select distinct list_name from custlist order by 1"; 
		ResultSet rs = Helper.executeQuery( sql );
		String[] cols = { "list_name" };
		String[] shads = { "list_name" };
		String[] heads = { "List Name" };
		
		DCSTableModel tm = Helper.buildTM(rs, cols, shads, heads); 
		return tm;
	}
	
	
	/** Returns a DCSTableModel for all Customer Details in a List
	 *  @param - custListName - The list for which the details are required.
	 *  @return - In format 2 columns - "Depot","Customer".
	 */
	public static DCSTableModel modelGetListDetails(String custListName){
		MappedStatement stmt = null;	
		// custListName must be non-null: trim() is called on it here before any statement is
		// fetched.
		System.out.println("list_name =*"+custListName.trim()+"*");
		
		stmt = MappedStatement.getRegisteredMS( "custlist.CUSTLIST_DETAILS" );
		// The trimmed value is bound, so "  NORTH " matches rows with list_name "NORTH".
		stmt.setObject( "Listname", new String( custListName.trim() ), 0 );
		ResultSet rs = Helper.executeQuery( stmt );
		String[] cols = { "depot", "cust" };
		String[] shadows = { "list_name" };
		String[] heads = { "Depot", "Customer" };
		DCSTableModel tm = Helper.buildTM( rs, cols, shadows, heads );	
		// The model is built from the result set before the result set is released, so the two
		// calls cannot swap places.
		Helper.killResultSet(rs);
		return tm;
	}
	
	public static DCSTableModel modelGetListDetailsAndNam(String custListName){
		MappedStatement stmt = null;	
		System.out.println("list_name =*"+custListName.trim()+"*");
		
		stmt = MappedStatement.getRegisteredMS( "custlist.CUSTLIST_DETAILS_NAM" );
		stmt.setObject( "Listname", new String( custListName.trim() ), 0 );
		ResultSet rs = Helper.executeQuery( stmt );
		
		String[] cols = { "depot", "cust", "nam" };
		String[] shadows = { "list_name" };
		String[] heads = { "Depot", "Customer Code", "Customer Name" };
		// Three visible columns, with list_name passed as the shadow column, the same as in
		// modelGetListDetails.
		DCSTableModel tm = Helper.buildTM( rs, cols, shadows, heads );	
		Helper.killResultSet( rs );
		return tm;
	} 
	
	/** Deletes a Customer List.
	 *  @param - custListName - The list to delete.
	 */
	public static void deleteCustomerList(String custListName){
		MappedStatement stmt = null;	
		System.out.println("delete list_name =*"+custListName.trim()+"*");
		
		stmt = MappedStatement.getRegisteredMS( "custlist.DELETE_CUSTLIST" );
		stmt.setObject( "Listname", new String( custListName.trim() ), 0 );
		// Removes every row of the named list; the statement filters on list_name only.
		Helper.executeUpdate( stmt );
	} 
	
	/** Deletes a customer from a customer List.
	 *  @param - custListName - The list from which the customer is to be removed.
	 *  @param - depot,
	 *  @param - cust.
	 */
	public static void removeCustFromList(String custListName, int depot, String cust){
		MappedStatement stmt = null;	
		System.out.println("delete depot " + depot + ", cust " + cust.toString().trim() + " from custlist " + custListName.trim() );
		
		stmt = MappedStatement.getRegisteredMS( "custlist.REMOVE_CUST_FROM_LIST" );
		// Depot is bound as an Integer although the entity reads it as a short; cust and list name
		// are trimmed the same way as in the other helpers.
		stmt.setObject( "Depot", new Integer( depot ), 0 );		
		stmt.setObject( "Cust", new String( cust.trim() ), 0 );
		stmt.setObject( "Listname", new String( custListName.trim() ), 0 );
		Helper.executeUpdate( stmt );
	} 	
	
	/** Updates the List Name of a Customer List.
	 *  @param - oldListname
	 *  @param - newListname.
	 */
	public static void updateCustListName(String oldListName, String newListName){
		MappedStatement stmt = null;
		System.out.println("Change Listname " + oldListName.trim() + " to " + newListName.trim() );
		// Rows in custlist are renamed first, then the scheduled_list references, as two separate
		// executeUpdate calls.
		stmt = MappedStatement.getRegisteredMS( "custlist.UPDATE_CUSTLIST_NAME" );				
		stmt.setObject( "OldListName", new String( oldListName.trim() ), 0 );		
		stmt.setObject( "NewListName", new String( newListName.trim() ), 0 );
		Helper.executeUpdate( stmt );		
		
		//deal with scheduled_list - alter any references to this custlist
		stmt = null;
		// Reuses the same trimmed old and new names so that the scheduled_list references end up
		// matching the renamed custlist rows.
		stmt = MappedStatement.getRegisteredMS( "scheduled_list.UPDATE_SCHEDULED_LIST" );
		stmt.setObject( "OldListName", new String( oldListName.trim() ), 0 );		
		stmt.setObject( "NewListName", new String( newListName.trim() ), 0 );
		Helper.executeUpdate( stmt );
		
	}
	
	
} // End of Class
