/*
 * Wraps one row of the scontact table as a supplier contact. Every getter and setter reads or
 * writes a named column of a JDataRow delegate, and delete, revert and save calls pass straight
 * through to that row. A new object gets a fresh row flagged as in creation, while a loaded one
 * wraps the row it is given. The class also manages each contact's type within its supplier: it
 * checks whether a type is taken, works out the next type from the highest in use, and renames or
 * swaps types with direct SQL updates, running the swap inside a transaction.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.Contactee;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 *	SupplierContact: a contact of a supplier, stored in table 'scontact'.
 */
public class SupplierContact
	implements Contactee
{
	/**
	 * One table description is shared by every instance and by the static finders, and it is built
	 * once at class load. nsuk is its only key column and, unlike the other columns, has only a
	 * getter.
	 */
	private static EntityTable thisTable;
	static{
		String[]		keys = {"nsuk"};
		thisTable = new EntityTable(
					"scontact",
					SupplierContact.class, 
					keys);
	}

	// **********************************************************
	// Attributes
	// **********************************************************
	/*
		The actual Row in the Database (this is the delegate pattern applied)
	*/
	private JDataRow 				myRow = null;
	
	// **********************************************************
	// Constructors
	// **********************************************************
	public SupplierContact(){
		// We need to construct a new Row because we are a new Object
		this.myRow = new JDataRow(thisTable);
		// ... we are in creation
		this.myRow.setInCreation(true);
		// This runs only for new objects, not for rows handed to the other constructor, and its
		// body is empty.
		initialise();
	}

	/**
	 * SupplierContact is constructed from a JDataRow whenever a SupplierContact object is
	 * represented into the Database.
	 */
	public SupplierContact(JDataRow myRow){
		// The row is taken as given, without the in-creation flag, so cancel on such an object
		// reverts it instead of marking it deleted.
		this.myRow = myRow;
	}

	private void initialise(){
	}
	
	// **********************************************************
	// Static Finders
	// **********************************************************
	public static final SupplierContact findbyPK(Integer pk) {
		// Looks up by the nsuk key; the cast relies on thisTable having been created with
		// SupplierContact.class.
		return (SupplierContact)thisTable.loadbyPK(pk);
	}

	public static SupplierContact findbyHashMap(HashMap key, String mapName) {
		// mapName must name a registered mapped statement whose parameters are filled from key.
		// isTypeAlreadyUsed depends on this call throwing JDataNotFoundException when nothing
		// matches.
		return (SupplierContact)thisTable.loadbyHashMap(key,mapName);
	}
	
	// **********************************************************
	// Delegated Methods
	// **********************************************************
	public final void setDeleted() {
		this.myRow.setDeleted();
	}

	public final void unDelete() {
		this.myRow.unDelete();
	}
	
	public final boolean isDeleted() {
		return this.myRow.isDeleted();
	}

	public void setRow(JDataRow row) {
		this.myRow = row;
	}

	public JDataRow getRow() {
		return this.myRow;
	}
	
	public static EntityTable getET(){
		return thisTable;
	}
		
	public boolean equals(Object obj) {
		// obj is handed unchanged to the row's equals, so the result follows JDataRow's rules for
		// whatever obj is.
		return this.myRow.equals(obj);
	}

	public void revert() {
		this.myRow.revert();		//***call myRow revert and pass along***
	}
	
	public final void cancel(){
		// A contact that was never saved or virtually saved is still in creation, so cancelling
		// only marks it deleted; otherwise its values go back to the last snapshot.
		if (this.isInCreation()){ 
			this.setDeleted();
		} 
		else {
			this.revert();
		}
	}
	
	public final void virtualSave() throws JDataUserException {
		// Runs the same checks as save, then clears the in-creation flag and snapshots the current
		// values so that a later revert or cancel returns to this point. Nothing here calls the
		// row's save.
		this.readyToSave();
		this.myRow.setInCreation(false);
		this.myRow.snapShot();
	}
		
	// **********************************************************
	// Instance Data Interface
	// **********************************************************
	public final String getPhone() {
		return this.myRow.getString("phone");
		}

	public final void setPhone(String value) {
		this.myRow.setString("phone", value);
		}

	public final boolean isnullPhone() {
		// Tests the stored column value itself rather than the string that getPhone converts it
		// to; the other isnull methods below follow the same pattern.
		if (this.myRow.getColumnValue("phone") == null) return true;
		return false;
	}

	public final String getSupplier() {
		return this.myRow.getString("supplier");
		}

	public final void setSupplier(String value) {
		this.myRow.setString("supplier", value);
		}

	public final boolean isnullSupplier() {
		if (this.myRow.getColumnValue("supplier") == null) return true;
		return false;
	}

	public final String getGreeting() {
		return this.myRow.getString("greeting");
		}

	public final void setGreeting(String value) {
		this.myRow.setString("greeting", value);
		}

	public final boolean isnullGreeting() {
		if (this.myRow.getColumnValue("greeting") == null) return true;
		return false;
	}

	public final int getNsuk() {
		return this.myRow.getInt("nsuk");
		}

	public final String getEmail() {
		return this.myRow.getString("email");
		}

	public final void setEmail(String value) {
		this.myRow.setString("email", value);
		}

	public final boolean isnullEmail() {
		if (this.myRow.getColumnValue("email") == null) return true;
		return false;
	}

	public final String getTyp() {
		return this.myRow.getString("typ");
		}

	public final void setTyp(String value) {
		this.myRow.setString("typ", value);
		}

	public final boolean isnullTyp() {
		if (this.myRow.getColumnValue("typ") == null) return true;
		return false;
	}

	public final String getNam() {
		return this.myRow.getString("nam");
		}

	public final void setNam(String value) {
		this.myRow.setString("nam", value);
		}

	public final boolean isnullNam() {
		if (this.myRow.getColumnValue("nam") == null) return true;
		return false;
	}

	public final String getFax() {
		return this.myRow.getString("fax");
		}

	public final void setFax(String value) {
		this.myRow.setString("fax", value);
		}

	public final boolean isnullFax() {
		if (this.myRow.getColumnValue("fax") == null) return true;
		return false;
	}

	public final boolean isInCreation() {
		return this.myRow.isInCreation();
	}

	public boolean isPersistent() {
		return this.myRow.isPersistent();
	}

	/**
	 * Validation hook called by save and virtualSave before they act; its body is empty, so
	 * neither of them throws JDataUserException from here.
	 */
	private final void readyToSave() throws JDataUserException {
	}
	
	public final void save() throws JDataUserException {
		this.readyToSave();
		this.myRow.save();
	}
	
	
	public String toString(){
		// String concatenation renders any null column as the text null, e.g. a contact with only
		// nam set to Sales gives Sales Ph: null Fax: null Email:null.
		return ""+getNam()+" Ph: "+getPhone()+" Fax: "+getFax()+ " Email:"+getEmail();
	}

	
	/**
	 * Name under which isTypeAlreadyUsed registers its hand-written query; MS_FIND_BY_SUPPLIER_TYP
	 * is registered by findBySupplierTyp instead.
	 */
	private static final String MS_ALREADY = "scontact.SELECT_ALREADY";
	private static final String MS_FIND_BY_SUPPLIER_TYP = "SupplierContact.MS_FIND_BY_SUPPLIER_TYP";
	/**
	 * True if another contact of the same supplier already uses this type.
	 */
	public boolean isTypeAlreadyUsed(){
		// The query is registered lazily on the first call and reused afterwards, with :supplier,
		// :typ and :nsuk filled from the map built below. The nsuk != :nsuk clause leaves out this
		// contact's own row, so a saved contact does not clash with itself.
		if (!(MappedStatement.isRegisteredMS(MS_ALREADY))){
			MappedStatement.registerMS(MS_ALREADY, "select * from scontact " +
					" where supplier = :supplier and typ = :typ and nsuk != :nsuk");
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_ALREADY);
		HashMap hm = new HashMap();
		hm.put("supplier", this.getSupplier());
		hm.put("typ", this.getTyp());
		hm.put("nsuk", new Integer(this.getNsuk()));
		
		try{
			// The loaded object is not used; any other contact of the supplier with this type
			// gives true, and the not-found exception is the only path to false.
			SupplierContact find = SupplierContact.findbyHashMap(hm, MS_ALREADY);
			return true;
		}
		catch(JDataNotFoundException notFound){
			return false;
		}
	}
	/**
	 * Get next type in sequence for the given supplier.
	 */
	public String getNextType(){
		// Uses the supplier value this contact holds now, so a new contact needs setSupplier
		// first.
		return SupplierContact.getNextType(this.getSupplier());
	}
	
	/**
	 * Get next type in sequence for the given supplier.
	 * Return null if given supplier does not exist on file.
	 */
	public static String getNextType(String supplier){
		// The supplier is written into the SQL text after quote() doubles each single quote, e.g.
		// A'B becomes A''B; a null supplier becomes the text null.
		String query = "SELECT UNIQUE typ FROM scontact "+ 
		"WHERE supplier = '" + quote(supplier) + "' " +
		"ORDER BY typ desc";		//Descending order, 
		ResultSet rs = null;		//so letters come before digits
		
		try{
			rs = Helper.executeQuery(query);
			// Only the first row, which is the highest type, is read. For example, types 1, 2 and
			// A sort as A, 2, 1, so A is read and B is returned; types 1 and 3 give 3 and so 4.
			if (rs.next()){
				String returned = rs.getString(1);
				// A null or blank highest type starts the sequence at 1.
				if (returned == null || returned.length() == 0) {
					return "1";
				}
				else{
					returned = returned.trim();
					// Trimming strips padding around the stored type. A then maps to B, and any
					// other value maps to the character after its first character, e.g. B gives C
					// and 3 gives 4.
					if ("A".equals(returned))
						return "B";
					else 
						return String.valueOf( (char) (returned.charAt(0) + 1));
				}
			}
			else{
				// No row comes back when the supplier has no contacts at all. The result set is
				// closed and the reference cleared before null is returned.
				rs.close();
				rs=null;
				return null;
			}
		}
		catch(SQLException ex){
			// SQL failures are rethrown unchecked, so callers need no throws clause; the finally
			// block still releases the result set and its statement.
			throw new JDataRuntimeException("Error getting Supplier Type", ex);
		}
		finally{
			Helper.killResultSetandStatement(rs);
		}
	}
	/**
	 * Changes the type of the supplier's contacts from oldType to newType.
	 */
	public static void forceTypeChange(String supplier, String oldType, String newType){
		// Every contact of the supplier whose typ equals oldType gets newType in a single update,
		// with all three values quote-escaped. For example, a supplier with types 1 and 2 and the
		// call forceTypeChange(supplier, 1, 3) ends with types 3 and 2.
		String cmd = "UPDATE scontact set typ = '"+quote(newType)+"' "+
		"WHERE supplier = '"+quote(supplier)+"' "+
		" AND typ = '"+ quote(oldType)+"'";
		Helper.executeUpdate(cmd);
	}
	
	/**
	 * Swaps the types of the supplier's contacts, using "." as a temporary type.
	 */
	public static void forceTypeSwitch(String supplier, String oldType, String newType){
		// All three updates and the commit sit inside one try, so any Throwable, including one
		// from getNextType, rolls back the whole switch and is rethrown wrapped.
		try{
			//Start a transaction
			DBConnection.startTransaction();
			/*
				Current old type -> .
				Current new type -> old type
				Current .        -> new type
			*/ 
			String a = oldType;
			String b = newType;
			// The dot parks the oldType rows so that they can still be told apart once the newType
			// rows have taken oldType.
			String c = ".";
			String query1 = "UPDATE scontact set typ = '"+c+"' "+
			" WHERE supplier = '"+quote(supplier)+"' "+
			" AND typ = '"+ quote(a)+"'";
			
			String query2 = "UPDATE scontact set typ = '"+quote(a)+"' "+
			" WHERE supplier = '"+quote(supplier)+"' "+
			" AND typ = '"+ quote(b)+"'";
			// When oldType is A, the parked rows go to the next type after the supplier's current
			// highest rather than to newType. getNextType runs here, before any update, so it sees
			// the current types. For example, with types 1 and A and the call oldType A, newType
			// 1: A becomes the dot, 1 becomes A, and the dot becomes B.
			if (a.equals("A")){
				b = SupplierContact.getNextType(supplier);
			}			
			String query3 = "UPDATE scontact set typ = '"+quote(b)+"' "+
			" WHERE supplier = '"+quote(supplier)+"' "+
			" AND typ = '"+ c+"'";

			// The order matters: running query2 before query1 would turn the newType rows into
			// oldType, and query1 would then park both groups together.
			Helper.executeUpdate(query1);		
			Helper.executeUpdate(query2);		
			Helper.executeUpdate(query3);		
			DBConnection.commit();
		}
		catch(Throwable t){
			DBConnection.rollback();
			throw new JDataRuntimeException ("Error Switching Contact Types.", t);
		}
	}
	
	/**
	 * Returns the first contact of the supplier with the given type, or null if none.
	 */
	public static SupplierContact findBySupplierTyp(String supplier, String typ){
		// The statement is generated once, on first use, and matches on the supplier and typ
		// columns.
		if (MappedStatement.isRegisteredMS(MS_FIND_BY_SUPPLIER_TYP) == false) {
			thisTable.generateMSfromArray( MS_FIND_BY_SUPPLIER_TYP,
						new String[] { "supplier" , "typ"}, null, null); //accept defaults !
		}
		HashMap m = new HashMap();
		m.put("supplier", supplier);
		m.put("typ", typ);
		List l = thisTable.buildList(m, MS_FIND_BY_SUPPLIER_TYP);
		// An empty list gives null; when several rows match, only the first in the list's order is
		// returned.
		if (l.size()==0){
			return (SupplierContact) null;
		}
		return (SupplierContact) l.get(0);
	}

	/**
	 * Escapes single quotes for use inside an SQL string literal.
	 */
	private static String quote(String value){
		// String.valueOf turns a null into the text null, and each single quote is doubled, so
		// it's becomes it''s inside the quoted literal.
		return String.valueOf(value).replace("'", "''");
	}
}
