package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * This class represents entity plnlxref
 * and also provides finder methods for this entity.
 * It will provide get/set methods for all columns within the table.
 */
public class Plnlxref implements BusinessObject {

	/**
	 * nsuk is named in the last argument and has only a getter in this class.
	 */
	private static EntityTable thisTable = new EntityTable( "plnlxref"
							   , (( Plnlxref.plnlxrefClass == null 
							      ? (Plnlxref.plnlxrefClass = Plnlxref.loadClass("ie.galrirel.accounts.purchases.Plnlxref")) 
							      : Plnlxref.plnlxrefClass)), new String[]{ "nsuk" } );

	//The JDataRow that this Bo represents
	private JDataRow myRow = null;

	/**
	 * Leave this field without an initializer. Static initializers run in textual order, so an
	 * explicit "= null" would overwrite the class cached at line 511.
	 */
	static Class plnlxrefClass;

	/**
	 * Generate a new empty Plnlxref BusinessObject.
	 */
	public Plnlxref() {
		//Create a new JDataRow to hold the data for this Bo
	 	myRow = new JDataRow(thisTable);
		
		//Make sure the DataRow knows that this is a new Plnlxref
		myRow.setInCreation(true);

		initialise();
	}
	/**
	 * Generate temp Plnlxref from a full JDataRow
	 */
	public Plnlxref(JDataRow dr) {
		myRow = dr;
	}
	/**
	 * Extra initialisation of a new Plnlxref; currently none
	 */
	private void initialise() {
	}

	//This loads a BO for editing from the databse
	public final static Plnlxref findbyPK(Integer key)
	{
		// The primary key is passed as an Integer.
		return (Plnlxref) thisTable.loadbyPK(key);
	}
	//This loads a BO for editing from the databse
	public static Plnlxref findbyHashMap(HashMap key, String mappedstatement)	{
		return (Plnlxref) thisTable.loadbyHashMap(key, mappedstatement);
	}
	
	static {
		 // This block must stay below the thisTable declaration, since static initializers run in
		 // order and it uses thisTable. It registers the statement when the class loads.
		 Object[] cols = new Object[] {
		 	"pledger"
        };
		// findbyPledger uses this exact statement name; renaming one without the other breaks the
		// lookup.
		thisTable.generateMSfromArray("plnlxref.SELECT_BY_PLEDGER", cols, null, null);
	}
	/**
	 * This calls ET.setDeleted
	 */
	public final void setDeleted() {
		myRow.setDeleted(); 
	}
	/**
	 * This calls ET.unDelete
	 */
	public final void unDelete() {
		myRow.unDelete(); 
	}
	/**
	 * This calls ET.isDeleted
	 */
	public final boolean isDeleted() {
		return myRow.isDeleted(); 
	}
	/**
	 * Override in descendents if more needs to be done
	 */
	public void setRow( JDataRow row ) {
		myRow = row;
	}
	/**
	 * Get the associated JDataRow
	 */
	public JDataRow getRow() {
		return myRow;
	}
	/**
	 * Get the associated EntityTable
	 */
	public static EntityTable getET() {
		return thisTable;
	}

	public boolean equals( Object o ) {
		return myRow.equals( o ) ;
	}

	/*
	 * This calls ET.revert
	 */	
	public void revert() {
		myRow.revert(); 
	}
	/*
	 * This calls revert() or ET.setDeleted() depending on circumstances
	 */
	public final void cancel() {
		if( isInCreation() ) {
			setDeleted();
		} else {
			revert();
		}
	}
	/**
	 * This method should be called before the Bo is saved in the database. 
	 * It may throw a JDataUserException indicating that some information
	 * is missing or not valid.
	 */
	public final void virtualSave() throws JDataUserException {
		// Validation runs first. If it throws, the row stays in creation and no snapshot is taken.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	//get/set methods
					

	//Database column name :nltrans
	public final int getNltrans() {
 		return myRow.getInt("nltrans");
	}
	public final void setNltrans(int nltrans) {
		myRow.setInt("nltrans", nltrans);
	}

	//Database column name :pledger
	public final int getPledger() {
 		return myRow.getInt("pledger");
	}
	public final void setPledger(int pledger) {
		myRow.setInt("pledger", pledger);
	}

	//Database column name :nsuk
	public final int getNsuk() {
 		// There is no setter for nsuk, so callers can only read it.
 		return myRow.getInt("nsuk");
	}

	/**
	 * returns true if this object has been created in the application 
	 * but not yet saved in the db
	 */
	public final boolean isInCreation() {
		 return myRow.isInCreation();
	}
	public boolean isPersistent() {
		 return myRow.isPersistent();
	}
	/**
	 * This method is called before save, its a preperation that makes sure the object
	 * is in a proper consistent state. If there are problems a JDataUserException is thrown.
	 * However, other exceptions may be thrown if the data is not consistent with the database.
	 */
	 private final void readyToSave() throws JDataUserException {
	}

	public final void save() throws JDataUserException {
		readyToSave();
		myRow.save();
	}
	public String toString() { 
		return myRow.toString();
	}


	//PTLINKDEFNS
	//start
	public static final Plnlxref findbyPledger(int pledger ) {
		HashMap key = new HashMap();
		// The key "pledger" must match the column listed for plnlxref.SELECT_BY_PLEDGER.
		key.put("pledger",new Integer(pledger));
		return findbyHashMap(key, "plnlxref.SELECT_BY_PLEDGER");
	}
	//end
 	private static Class loadClass( String className ) {
		 // A missing class becomes NoClassDefFoundError, with the ClassNotFoundException kept as
		 // its cause.
		 try {
			   try {
					return Class.forName( className ) ;
			   } catch( java.lang.ClassNotFoundException e ) {
					throw new java.lang.NoClassDefFoundError().initCause(e);
			   }
		 } catch( Throwable t ) { throw rethrow(t); }
 	}
 	private static RuntimeException rethrow( Throwable t ) { return Plnlxref.<RuntimeException>throwT( t ); }
 	private static <T extends Throwable> RuntimeException throwT( Throwable t ) throws T { throw (T) t; }
 }
