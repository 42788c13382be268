package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

/**
 * This class represents entity eft_control
 * and also provides finder methods for this entity.
 * It will provide get/set methods for all columns within the table.
 */
public class EftControl implements BusinessObject {

	/**
	 * The class passed to EntityTable is looked up once and kept in eftControlClass. This table
	 * passes null as its last argument, where Plnlxref passes {"nsuk"}.
	 */
	private static EntityTable thisTable = new EntityTable( "eft_control"
							   , (( EftControl.eftControlClass == null 
							      ? (EftControl.eftControlClass = EftControl.loadClass("ie.galrirel.accounts.purchases.EftControl")) 
							      : EftControl.eftControlClass)), null );

	//The JDataRow that this Bo represents
	private JDataRow myRow = null;

	/**
	 * Leave this field without an initializer. Static initializers run in textual order, so an
	 * explicit "= null" here would run after line 22 and wipe the class cached there.
	 */
	static Class eftControlClass;

	/**
	 * Generate a new empty EftControl BusinessObject.
	 */
	public EftControl() {
		//Create a new JDataRow to hold the data for this Bo
	 	myRow = new JDataRow(thisTable);
		
		//Make sure the DataRow knows that this is a new EftControl
		myRow.setInCreation(true);

		// Only a new object runs initialise; the row-based constructor skips it.
		initialise();
	}
	/**
	 * Generate temp EftControl from a full JDataRow
	 */
	public EftControl(JDataRow dr) {
		// The row is adopted as given and its in-creation flag is not touched, so a new or loaded
		// state comes only from dr.
		myRow = dr;
	}
	/**
	 * Extra initialisation of a new EftControl; currently none
	 */
	private void initialise() {
	}

	//This loads a BO for editing from the databse
	public final static EftControl findbyPK(String key)
	{
		// This table is keyed by String, while Plnlxref and Pparams use Integer keys.
		return (EftControl) thisTable.loadbyPK(key);
	}
	//This loads a BO for editing from the databse
	public static EftControl findbyHashMap(HashMap key, String mappedstatement)	{
		return (EftControl) thisTable.loadbyHashMap(key, mappedstatement);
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
		// A row that was never saved is discarded by marking it deleted; a loaded row is reverted
		// instead.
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
					

	//Database column name :date_file_created
	public final Date getDateFileCreated() {
 		return myRow.getDate("date_file_created");
	}
	public final void setDateFileCreated(Date dateFileCreated) {
		myRow.setDate("date_file_created", dateFileCreated);
	}
	public final boolean isnullDateFileCreated() {
		// The primitive getters cannot return null, so this check is the only way to tell an empty
		// column from a zero or a missing date.
		if( myRow.getColumnValue("date_file_created") == null )
			return true;
		return false;
	}

	//Database column name :next_vol_num
	public final int getNextVolNum() {
 		return myRow.getInt("next_vol_num");
	}
	public final void setNextVolNum(int nextVolNum) {
		myRow.setInt("next_vol_num", nextVolNum);
	}
	/**
	 * Only this boxed overload lets a caller pass null; the int overload always stores a number.
	 */
	public final void setNextVolNum( Integer nextVolNum ) {
		myRow.setInteger("next_vol_num", nextVolNum);
	}
	public final boolean isnullNextVolNum() {
		if( myRow.getColumnValue("next_vol_num") == null )
			return true;
		return false;
	}

	//Database column name :next_file_num
	public final short getNextFileNum() {
 		// The primitive accessors are getshort and setshort, and the boxed setter is setShort. The
 		// case of the name picks the overload on JDataRow.
 		return myRow.getshort("next_file_num");
	}
	public final void setNextFileNum(short nextFileNum) {
		myRow.setshort("next_file_num", nextFileNum);
	}
	public final void setNextFileNum( Short nextFileNum ) {
		myRow.setShort("next_file_num", nextFileNum);
	}
	public final boolean isnullNextFileNum() {
		if( myRow.getColumnValue("next_file_num") == null )
			return true;
		return false;
	}

	//Database column name :date_list_created
	public final Date getDateListCreated() {
 		return myRow.getDate("date_list_created");
	}
	public final void setDateListCreated(Date dateListCreated) {
		myRow.setDate("date_list_created", dateListCreated);
	}
	public final boolean isnullDateListCreated() {
		if( myRow.getColumnValue("date_list_created") == null )
			return true;
		return false;
	}

	//Database column name :punt_or_euro
	public final short getPuntOrEuro() {
 		return myRow.getshort("punt_or_euro");
	}
	public final void setPuntOrEuro(short puntOrEuro) {
		myRow.setshort("punt_or_euro", puntOrEuro);
	}
	public final void setPuntOrEuro( Short puntOrEuro ) {
		myRow.setShort("punt_or_euro", puntOrEuro);
	}
	public final boolean isnullPuntOrEuro() {
		if( myRow.getColumnValue("punt_or_euro") == null )
			return true;
		return false;
	}

	//Database column name :bank_user_name
	public final String getBankUserName() {
 		return myRow.getString("bank_user_name");
	}
	public final void setBankUserName(String bankUserName) {
		myRow.setString("bank_user_name", bankUserName);
	}
	public final boolean isnullBankUserName() {
		if( myRow.getColumnValue("bank_user_name") == null )
			return true;
		return false;
	}

	//Database column name :bank_ac_num
	public final String getBankAcNum() {
 		return myRow.getString("bank_ac_num");
	}
	public final void setBankAcNum(String bankAcNum) {
		myRow.setString("bank_ac_num", bankAcNum);
	}
	public final boolean isnullBankAcNum() {
		if( myRow.getColumnValue("bank_ac_num") == null )
			return true;
		return false;
	}

	//Database column name :list_generated
	public final short getListGenerated() {
 		return myRow.getshort("list_generated");
	}
	public final void setListGenerated(short listGenerated) {
		myRow.setshort("list_generated", listGenerated);
	}
	public final void setListGenerated( Short listGenerated ) {
		myRow.setShort("list_generated", listGenerated);
	}
	public final boolean isnullListGenerated() {
		if( myRow.getColumnValue("list_generated") == null )
			return true;
		return false;
	}

	//Database column name :bank_sort_code
	public final String getBankSortCode() {
 		return myRow.getString("bank_sort_code");
	}
	public final void setBankSortCode(String bankSortCode) {
		myRow.setString("bank_sort_code", bankSortCode);
	}
	public final boolean isnullBankSortCode() {
		if( myRow.getColumnValue("bank_sort_code") == null )
			return true;
		return false;
	}

	//Database column name :file_generated
	public final short getFileGenerated() {
 		return myRow.getshort("file_generated");
	}
	public final void setFileGenerated(short fileGenerated) {
		myRow.setshort("file_generated", fileGenerated);
	}
	public final void setFileGenerated( Short fileGenerated ) {
		myRow.setShort("file_generated", fileGenerated);
	}
	public final boolean isnullFileGenerated() {
		if( myRow.getColumnValue("file_generated") == null )
			return true;
		return false;
	}

	//Database column name :authorised_id
	public final int getAuthorisedId() {
 		return myRow.getInt("authorised_id");
	}
	public final void setAuthorisedId(int authorisedId) {
		myRow.setInt("authorised_id", authorisedId);
	}
	public final void setAuthorisedId( Integer authorisedId ) {
		myRow.setInteger("authorised_id", authorisedId);
	}
	public final boolean isnullAuthorisedId() {
		if( myRow.getColumnValue("authorised_id") == null )
			return true;
		return false;
	}

	/**
	 * returns true if this object has been created in the application 
	 * but not yet saved in the db
	 */
	public final boolean isInCreation() {
		 // This reflects the row flag, which the no-argument constructor sets and virtualSave
		 // clears.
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

	/**
	 * Unlike virtualSave, this does not clear the in-creation flag or take a snapshot itself.
	 */
	public final void save() throws JDataUserException {
		readyToSave();
		myRow.save();
	}
	public String toString() { 
		return myRow.toString();
	}
	
	/**
	 * This returns true when eft_control holds at least one row. It returns false both for an
	 * empty table and when reading the result raises SQLException.
	 */
	public static boolean usingEFT() 
	{
		ResultSet rsEft = Helper.executeQuery("select * from eft_control");
		try {
			if (rsEft.next())
				return true;
			else
				return false;
		} catch (SQLException sqe) {
			return false;
		}
	}
 	/**
 	 * A missing class becomes NoClassDefFoundError, with the ClassNotFoundException kept as its
 	 * cause.
 	 */
 	private static Class loadClass( String className ) {
		 try {
			   try {
					return Class.forName( className ) ;
			   } catch( java.lang.ClassNotFoundException e ) {
					throw new java.lang.NoClassDefFoundError().initCause(e);
			   }
		 } catch( Throwable t ) { throw rethrow(t); }
 	}
 	/**
 	 * T is inferred as RuntimeException, so any Throwable, checked or not, is thrown unchanged
 	 * without being declared. The return type exists only so callers can write "throw rethrow(t)".
 	 */
 	private static RuntimeException rethrow( Throwable t ) { return EftControl.<RuntimeException>throwT( t ); }
 	private static <T extends Throwable> RuntimeException throwT( Throwable t ) throws T { throw (T) t; }

 }
