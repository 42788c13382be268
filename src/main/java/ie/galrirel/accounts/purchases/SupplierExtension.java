/*
 * Wraps one row of the supplier_ext table, which holds a supplier code with its default nominal,
 * VAT code and VAT number, through a JDataRow delegate in the same way as the other entity
 * wrappers here. Lookups go either by the nsuk key or by the cod column, through a statement
 * registered at class load. The class also relays dirty-state changes: it observes its own row and
 * forwards each change of state to at most one outside observer, naming itself as the source.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DirtyObservable;
import ie.galrirel.JData.DirtyObserver;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class SupplierExtension implements BusinessObject, DirtyObserver, DirtyObservable{

	private static EntityTable thisTable;
	static{
		String[] keys = {"nsuk"};
		thisTable = new EntityTable(
							"supplier_ext",
							SupplierExtension.class,
							keys
						);
		
		// Find statement by cod
		Object[] codKeys = {"cod"}; 
		// Registered eagerly at class load, so findbyPK(String) can use it without first checking
		// whether it is registered; the name must match the string used there.
		thisTable.generateMSfromArray("SupplierExtension.SELECT_COD",
											codKeys,
											null,
											null
				);
	}

	/*****************************************************************************************************
	* ATTRIBUTES
	*****************************************************************************************************/
	private JDataRow 	myRow = null;
	/**
	 * Only one downstream observer is held, so a second addDirtyObserver call replaces the first.
	 */
	private DirtyObserver		observer = null;
	/**
	 * The state last forwarded to the observer. It starts false, so an initial clean notice from
	 * the row is not passed on.
	 */
	private boolean isdirty=false;
	
	/******************************************************
	*CONSTRUCTORS
	*******************************************************/
	public SupplierExtension(){
		// We need to construct a new Row because we are a new Object
		this.myRow = new JDataRow(thisTable);
		// ... we are in creation
		this.myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Invoked when you find an Entity
	 */
	public SupplierExtension(JDataRow myRow){
		// A row read from the database is wrapped without the in-creation flag, so cancel on this
		// object reverts it rather than marking it deleted.
		this.myRow = myRow;	//already in Database...
	}

	private void initialise(){
	}
	
	/******************************************************
	*FIND STATEMENTS
	*******************************************************/
	/**
	 * @param cod
	 * @return SupplierExtension obj
	 */
	public static final SupplierExtension findbyPK(String cod) {
		// Despite the name, this searches by the cod column, not the nsuk key. Only the argument
		// type decides between this method and findbyPK(Integer).
		HashMap key = new HashMap();
		key.put("cod", cod);
		return (SupplierExtension)thisTable.loadbyHashMap(key, "SupplierExtension.SELECT_COD");
	}
	
	public static final SupplierExtension findbyPK(Integer pk) {
		return (SupplierExtension)thisTable.loadbyPK(pk);
	}
	
	public static SupplierExtension findbyHashMap(HashMap key, String mapName) {
		return (SupplierExtension)thisTable.loadbyHashMap(key,mapName);
	}
	
	/******************************************************
	*DELEGATED METHODS
	*******************************************************/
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
		return this.myRow.equals(obj);
	}

	public void revert() {
		this.myRow.revert();		//***call myRow revert and pass along***
	}
	
	public final void cancel(){
		if (this.isInCreation()){ 
			this.setDeleted();
		} 
		else {
			this.revert();
		}
	}
	
	public final void virtualSave() throws JDataUserException {
		this.readyToSave();
		this.myRow.setInCreation(false);
		this.myRow.snapShot();
	}
		
	/******************************************************
	*INSTANCE METHODS  -== COLUMN GETTERS / SETTERS
	*******************************************************/
	public final String getCod() {
		return this.myRow.getString("cod");
		}

	public final void setCod(String value) {	
		this.myRow.setString("cod", value);
		}
	
	public final String getDefaultNominal() {
		return this.myRow.getString("default_nominal");
		}

	public final void setDefaultNominal(String value) {	
		this.myRow.setString("default_nominal", value);
		}
	
	public final boolean isnullDefaultNominal() {
		if (this.myRow.getColumnValue("default_nominal") == null) return true;
		return false;
	}
	
	public final int getNsuk() {
		return this.myRow.getInt("nsuk");
		}
	
	public final short getVatcode() {
		// Returns a primitive; use isnullVatcode to tell a null column apart from a stored value.
		return this.myRow.getshort("vatcode"); 
		}
	
	public final void  setVatcode(short value) {	
		this.myRow.setshort("vatcode", value);
		}

	/**
	 * The boxed overload accepts a Short object, which may be null, and goes through the row's
	 * setShort instead of setshort.
	 */
	public final void  setVatcode(Short value) {	
		this.myRow.setShort("vatcode", value);
		}

	public final boolean isnullVatcode() {
		if (this.myRow.getColumnValue("vatcode") == null) return true;
		return false;
	}
	
	public final String getVatnumber() {
		return this.myRow.getString("vatnumber");
		}

	public final void setVatnumber(String value) {	
		this.myRow.setString("vatnumber", value);
		}
	
	public final boolean isnullVatnumber() {
		if (this.myRow.getColumnValue("vatnumber") == null) return true;
		return false;
	}
	
	/******************************************************
	 * EXTRA(S)
	 ******************************************************/
	public final boolean isInCreation() {
		return this.myRow.isInCreation();
	}

	public boolean isPersistent() {
		return this.myRow.isPersistent();
	}

	/******************************************************
	*SAVE/VALIDATION METHODS
	*******************************************************/
	private final void readyToSave() throws JDataUserException {
	}
	
	public final void save() throws JDataUserException {
		this.readyToSave();
		// readyToSave has an empty body, so this always goes on to the row's save.
		this.myRow.save();
	}
	
	public String toString(){
		return this.myRow.toString();
	}
	
	/*****************************************************************************************************
	* DELEGATED LISTENER METHODS
	*****************************************************************************************************/
	//DirtyObserver
	public void nowDirty(Object source, boolean isDirty){
		System.out.println("supplier_ext-nowDirty()");
		// Forwards only on a change of state: two true notices in a row reach the observer once,
		// and a false after them reaches it again.
		if (this.isdirty != isDirty) { 
			this.isdirty = isDirty;
			if (observer!=null){
				// The source passed on is this wrapper, not the row that raised the notice.
				observer.nowDirty(this, isDirty);
			}
		}
	}
	
	//DirtyObservable
	public void addDirtyObserver(DirtyObserver adaptor) {
		System.out.println("supplier_ext-addDirtyObserver()");
		// The wrapper subscribes itself to its row so that row changes reach nowDirty first; the
		// println calls trace each step to standard output.
		this.myRow.addDirtyObserver(this);
		this.observer = adaptor;
	}
	
	public void removeDirtyObserver(DirtyObserver adaptor) {
		System.out.println("supplier_ext-removeDirtyObserver()");
		// adaptor is not compared with the stored observer; whatever observer is held is cleared,
		// and the wrapper stops listening to its row.
		this.myRow.removeDirtyObserver(this);
		this.observer = null;
	}
}
