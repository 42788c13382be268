package ie.galrirel.barcode;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Business object over one row of the barcode table, keyed by nsuk. The static EntityTable is
 * shared by all instances.
 */
public class Barcode implements BusinessObject {
	// statement name
	private static String MS_FIND_SUPP_PT = "barcode.SELECT_SUPP_PT";
	// The entity table
	private static EntityTable thisTable;
	// The row holding this object's data
	private JDataRow myRow = null;
	
	// static initialiser
	static {
		
		String[] pkColNames = {"nsuk"};
		
		thisTable = new EntityTable("barcode", Barcode.class, pkColNames);
		
		
		// Registers the lookup by supplier and product type that findBy runs.
		thisTable.generateMSfromArray(MS_FIND_SUPP_PT, new Object[]{"supplier", "product_type"}, null, null);
	}

	/**
	* Constructor for the Barcode object
	*/
	public Barcode() {
		// A new row is marked as in creation, so cancel deletes it instead of reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	* Constructor for the Barcode object
	*/
	public Barcode(JDataRow dr) {
		myRow = dr;
	}

	private void initialise() {
	}

	/**
	* Finds a Barcode by Primary Key (eg seq)
	*
	* @param  pk               primary key
	* @return                  The Barcode value
	* @exception  JDataNotFoundException  Thrown if Table/Row not found
	*/
	public final static Barcode findbyPK(Integer pk) throws JDataNotFoundException {
		return (Barcode) thisTable.loadbyPK(pk);
	}

	/**
	* Finds a Barcode by a provided HashMap, and the MS Name
	*
	* @param  values           HashMap that provides data values for Prepared Statement
	* @param  msName           name of Prepared Statement
	* @return                  The Barcode value
	* @exception  JDataNotFoundException  Thrown if Table/Row not found
	*/
	public static Barcode findbyHashMap(java.util.HashMap values, java.lang.String msName) throws JDataNotFoundException {
		return (Barcode) thisTable.loadbyHashMap(values, msName);
	}

	/**
	* Marks the row as deleted
	*/
	public final void setDeleted() {
		myRow.setDeleted();
	}

	/**
	* Clears the deleted mark on the row
	*/
	public final void unDelete() {
		myRow.unDelete();
	}

	/**
	* @return    True if the row is marked as deleted
	*/
	public final boolean isDeleted() {
		return myRow.isDeleted();
	}

	/**
	* Saves the data held in this Object's JdataRow (myRow) to the database.
	* @exception  JDataUserException  Thrown if row Invalid or Concurrency problem
	*/
	public final void save() throws JDataUserException {
		this.readyToSave();
		myRow.save();
	}

	/**
	* Sets myRow to Row passed in as a parameter
	*
	* @param  r  New JDataRow
	*/
	public void setRow(JDataRow r) {
		this.myRow = r;
	}

	/**
	* Gets the row attribute (myRow, JDataRow) of Barcode
	*
	* @return    The Row value
	*/
	public JDataRow getRow() {
		return this.myRow;
	}

	/**
	* Gets the ET attribute of Barcode
	*
	* @return    The ET value
	*/
	public static EntityTable getET() {
		return Barcode.thisTable;
	}

	/**
	* Compares the underlying row with the given object
	*
	* @return    The row's equals result
	*/
	public boolean equals(Object obj) {
		return this.myRow.equals(obj);
	}

	public void revert() {
		myRow.revert();
	}

	/**
	* Deletes a new object, otherwise reverts it
	*/
	public final void cancel() {
		// Unsaved rows are discarded. Saved rows go back to their last snapshot.
		if (this.isInCreation()) {
			this.setDeleted();
		} else {
			this.revert();
		}
	}

	/**
	* save but do not issue a dbEngine command
	*
	* @exception  JDataUserException  Thrown if the object is not valid
	*/
	public final void virtualSave() throws JDataUserException {
		// No database write happens here. Clearing the in-creation flag and taking a snapshot make
		// a later revert return to this state.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/**
	* Gets the supplier attribute of the Barcode object
	*
	* @return    The supplier value
	*/
	public final String getSupplier() {
		return myRow.getString("supplier");
	}

	/**
	* Sets the supplier attribute of the Barcode object
	*
	* @param  arg  The new supplier value
	*/
	public final void setSupplier(String arg) {
		myRow.setString("supplier", arg);
	}

	/**
	* Gets the ean attribute of the Barcode object
	*
	* @return    The ean value
	*/
	public final String getEan() {
		return myRow.getString("ean");
	}

	/**
	* Sets the ean attribute of the Barcode object
	*
	* @param  arg  The new ean value
	*/
	public final void setEan(String arg) {
		myRow.setString("ean", arg);
	}

	/**
	* Gets the productType attribute of the Barcode object
	*
	* @return    The productType value
	*/
	public final int getProductType() {
		return myRow.getInt("product_type");
	}

	/**
	* Sets the productType attribute of the Barcode object
	*
	* @param  arg  The new productType value
	*/
	public final void setProductType(int arg) {
		myRow.setInt("product_type", arg);
	}

	/**
	* Gets the nsuk attribute of the Barcode object
	*
	* @return    The nsuk value
	*/
	public final int getNsuk() {
		return myRow.getInt("nsuk");
	}

	/**
	* @return    True if the object has not been saved yet
	*/
	public final boolean isInCreation() {
		return myRow.isInCreation();
	}


	/**
	* checks to see if Object is Persistent (i.e. that it is saved in DB)
	*
	* @return    The Persistent state (true if Persistent)
	*/
	public boolean isPersistent() {
		return myRow.isPersistent();
	}


	/**
	* Check that object is valid
	*
	* @exception  JDataUserException  Thrown if the object is not valid
	*/
	private final void readyToSave() throws JDataUserException {
	}


	/**
	* @return    The row's text form
	*/
	public String toString() {
		return myRow.toString();
	}

	/**
	* Gets the firstBarcodeInstance attribute of the Barcode object
	*
	* @param  nsuk  The product type nsuk
	* @return       The firstBarcodeInstance value
	*/
	public static String getFirstBarcodeInstance(int nsuk) {
		System.out.println("getFirstBarcodeInstance(" + nsuk + ")");
		String result = null;
		ResultSet rs = Helper.executeQuery("SELECT ean FROM barcode WHERE product_type = " + nsuk);
		if (rs == null) {
			return null;
		}
		try {
			// The result of next is ignored. With no matching row, getString throws SQLException
			// and the method returns null. With several rows, only the first ean is returned.
			rs.next();
			result = rs.getString(1);
		}
		catch (SQLException e) {
			result = null;
		}
		finally {
			Helper.killResultSetandStatement(rs);
		}
		return result;
	}

	/**
	* Gets the productTypeNsuk attribute of the Barcode object
	*
	* @param  barcode  The ean to look up
	* @return          The productTypeNsuk value
	*/
	public static Integer getProductTypeNsuk(String barcode) {
		Integer result = null;
		// quotes are doubled so the ean stays a literal
		String ean = barcode == null ? null : barcode.replace("'", "''");
		// Get the result set, if nothing is selected return the default
		ResultSet rs = Helper.executeQuery("SELECT product_type FROM barcode WHERE ean = '" + ean + "'");
		if (rs == null) {
			return null;
		}
		// take the first record; if there is none the result stays null
		try {
			// First row?
			rs.next();
			// JDBC getInt returns 0 for SQL NULL, so a row with no product type gives 0, not null.
			result = new Integer(rs.getInt(1));
		}
		catch (SQLException e) {
			// No record set
		}
		finally {
			Helper.killResultSetandStatement(rs);
		}
		return result;
	}

	/**
	* Finds a Barcode by supplier, productType
	*
	* @param  supplier             The supplier
	* @param  productType          The product type nsuk
	* @return                      The matching Barcode
	*/
	public final static Barcode findBy(String supplier, int productType) {
		HashMap hm = new HashMap();
		hm.put("supplier", supplier);
		hm.put("product_type", new Integer(productType));
		return (Barcode) thisTable.loadbyHashMap(hm, MS_FIND_SUPP_PT);
	}

	/**
	 * Builds the barcode from the configured prefix and the next BARCODE sequence number, then
	 * returns the first column of the checkdigit procedure.
	 */
	public static final String autoGenerateBarcode() {
		int seqNumberGenerated = -1;
		try {
			// Sequence failures are rethrown with a barcode-specific message.
			seqNumberGenerated = Sequences.getNext(Sequences.SEQ_BARCODE);
		}
		catch (JDataRuntimeException e) {
			throw new JDataRuntimeException("Error with Sequences for BARCODE", e);
		}
		// Generate the barcode,pad if necessary
		String prefix = Configuration.retrieve().getValue("BARCODE", "prefix");
		int lpre = prefix.trim().length();
		if (lpre == 0) {
			// A prefix that is blank after trimming stops generation before any number is
			// formatted.
			throw new JDataRuntimeException("Barcode Prefix NOT set in config.ini");
		}
		int barcodeLength = SystemConfiguration.BarcodeLength();
		// The number is given a width of barcodeLength - (1 + lpre), leaving one character for the
		// check digit. For example, a length of 13 with a 2-character prefix gives a width of 10.
		String fulBCnotCD = prefix + Helper.pad0(Integer.toString(seqNumberGenerated), barcodeLength - (1 + lpre));

		// Calculate CheckDigit for generated barcode number, i.e. fulBCnotCD
		String command = "EXECUTE procedure checkdigit('" + fulBCnotCD + "')";
		try {
			ResultSet rs = Helper.executeQuery(command);
			rs.next();
			String checkDigit = rs.getString(1);
			// The result set is only released on the success path.
			Helper.killResultSetandStatement(rs);
			return checkDigit;
		}
		catch (java.sql.SQLException sqle) {
			throw new JDataRuntimeException("Error running barcode CheckDigit on [" + fulBCnotCD + "]", sqle);
		}
	}
}
