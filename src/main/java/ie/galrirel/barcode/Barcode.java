/*
 * Maps the barcode table to a business object that wraps one JDataRow, with static finders and
 * JDBC lookups keyed by EAN, product type and supplier. A static block builds the shared
 * EntityTable and registers the named statements that the finders use. Each method that takes an
 * EAN as input passes it through BarcodeCleaner first, so stored values and searched values agree.
 * New objects start in creation. save validates the EAN and rejects duplicates before writing,
 * virtualSave only snapshots the row, and autoGenerateBarcode draws sequence numbers until its
 * check-digit result is unused.
 */
package ie.galrirel.barcode;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.ApplicationException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class Barcode implements BusinessObject {
	// table statics
	private static EntityTable thisTable;

	/**
	 * Named statement built from the supplier and product_type columns. findBy fills it with map
	 * keys of exactly those names.
	 */
	private static String MS_FIND_SUPP_PT = "barcode.SELECT_SUPP_PT";
	/**
	 * Its :ptNsuk parameter must match the "ptNsuk" key that findByPtNsukForNullSupplier puts in
	 * the map.
	 */
	private static String MS_FIND_BY_PTNSUK = "barcode.find_by_ptnsuk";

	// Local data
	private JDataRow myRow = null;

	static {
		// nsuk is the sole primary key, which is why findbyPK and checkExists identify a row by
		// it.
		String[] pks = { "nsuk" };
		thisTable = new EntityTable("barcode", Barcode.class, pks);
		thisTable.generateMSfromArray(MS_FIND_SUPP_PT, new Object[] {
				"supplier", "product_type" }, null, null);
		MappedStatement.registerMS(MS_FIND_BY_PTNSUK, "select * from barcode where supplier is null and product_type = :ptNsuk  order by nsuk ");
	}

	/**
	 * Returns the barcodes of one product type that have no supplier, ordered by nsuk, for example
	 * every generic barcode of product type 12.
	 */
	public static List<Barcode> findByPtNsukForNullSupplier(int ptNsuk) {
		HashMap map = new HashMap();
		map.put("ptNsuk", ptNsuk);
		return getET().buildList(map, MS_FIND_BY_PTNSUK);
	}

	// Constructors
	public Barcode() {
		// The in-creation flag is what lets cancel tell an unsaved barcode from a stored one.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public Barcode(JDataRow dr) {
		myRow = dr; // row passed from ET
	}

	private void initialise() {
	}

	public static final Barcode findbyPK(Integer key) {
		return (Barcode) thisTable.loadbyPK(key);
	}

	public static Barcode findbyHashMap(HashMap key, String mappedstatement) {
		return (Barcode) thisTable.loadbyHashMap(key, mappedstatement);
	}

	// implement the "deleted" concept:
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

	public void revert() {
		myRow.revert();
	}

	/**
	 * A barcode that was never saved is marked deleted, while a stored one is reverted to its
	 * loaded values.
	 */
	public final void cancel() {
		if (this.isInCreation()) {
			this.setDeleted();
		} else {
			this.revert();
		}
	}

	/**
	 * Runs the readyToSave checks, then ends the creation state and snapshots the row without
	 * writing it to the database.
	 */
	public final void virtualSave()
			throws JDataUserException {
		readyToSave();
		myRow.setInCreation(false); // no not save
		myRow.snapShot();
	}

	public final String getEan() // ean
	{
		return myRow.getString("ean");
	}

	/**
	 * Because the value is cleaned here, getEan returns the cleaned form. If the strip character
	 * is "*", "*1234" is stored as "1234".
	 */
	public final void setEan(String i) // ean
	{
		// strip the configured leading character from the barcode
		i = BarcodeCleaner.cleanBarcode(i);
		myRow.setString("ean", i);
	}

	public final int getNsuk() // nsuk
	{
		return myRow.getInt("nsuk");
	}

	public final int getProductType() // product_type
	{
		return myRow.getInt("product_type");
	}

	public final void setProductType(int i) // product_type
	{
		myRow.setInt("product_type", i);
	}

	public final String getSupplier() // supplier
	{
		return myRow.getString("supplier");
	}

	public final void setSupplier(String i) // supplier
	{
		myRow.setString("supplier", i);
	}

	public final boolean isnullSupplier() { // supplier
		if (myRow.getColumnValue("supplier") == null) {
			return true;
		} else {
			return false;
		}
	}

	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException {
	}

	/**
	 * Rejects a blank or whitespace-only EAN, then runs the duplicate check. Both checks run
	 * before myRow.save, so a rejected barcode is never written.
	 */
	public final void save() throws JDataUserException {
		readyToSave();
		// check for valid ean
		if (this.getEan().trim().length() == 0) {
			throw new ApplicationException("EAN required");
		}
		// check for duplicates
		if (Barcode.checkExists(this)) {
			throw new ApplicationException("EAN '"
					+ this.getEan() + "' already exists");
		}
		myRow.save();
	}

	public String toString() {
		return myRow.toString();
	}

	/**
	 * A stored barcode passes its own nsuk so that it is not counted as its own duplicate. A new
	 * one passes null and is compared with every row.
	 */
	public static boolean checkExists(Barcode bc) {
		return Barcode.checkExists(bc.getEan(),
				bc.isPersistent() ? Integer.valueOf(bc.getNsuk()) : null);
	}

	/**
	 * Counts other rows with the same cleaned EAN. With ean "1234" and nsuk 7 it runs "where ean=?
	 * and not nsuk=?" and returns true when any row other than 7 holds "1234".
	 */
	public static boolean checkExists(String ean, Integer nsuk) {
		// strip the configured leading character from the barcode
		ean = BarcodeCleaner.cleanBarcode(ean);
		PreparedStatement s = null;
		ResultSet r = null;
		try {
			StringBuilder sql = new StringBuilder(
					"select count(*) from barcode where ean=?");
			if (nsuk != null) {
				sql.append(" and not nsuk=?");
			}
			s = DBConnection.getConnection().prepareStatement(
					sql.toString());
			s.setString(1, ean);
			if (nsuk != null) {
				s.setInt(2, nsuk);
			}
			r = s.executeQuery();
			// count(*) always yields exactly one row, so next is not checked.
			r.next();
			return r.getInt(1) != 0;
		} catch (SQLException e) {
			// SQL failures surface as the unchecked WrappedException, so callers such as save need
			// no catch.
			throw new WrappedException(e);
		} finally {
			Helper.close(r);
			Helper.close(s);
		}
	}
	
	/**
	 * Check if the barcode exists
	 */
	public final static boolean barcodeExists(String barcode) {
		// Unlike checkExists, no row is excluded, so a barcode matches even its own stored row. A
		// single matching row is enough to return true.
		PreparedStatement s = null;
		ResultSet results = null;
		barcode = BarcodeCleaner.cleanBarcode(barcode);

		try {
			s = DBConnection.getConnection().prepareStatement(
					"select * from barcode where ean=?");
			s.setString(1, barcode);
			results = s.executeQuery();
			if (!results.next()) {
				return false;
			} else {
				return true;
			}
		} catch (SQLException sql) {
			// SQL errors are rethrown unchecked instead of being read as "not found".
			throw new RuntimeException(sql);
		} finally {
			Helper.killResultSetandStatement(results);
		}		
	}

	/**
	 * Returns first barcode found for product type nsuk
	 */
	public static String getFirstBarcodeInstance(int iProductType) {
		System.out.println("getFirstBarcodeInstance(" + iProductType + ")");
		ResultSet rs = null;
		String sql = null;
		String ean = null;

		// There is no ORDER BY, so which matching row counts as first is left to the database.
		sql = "SELECT ean FROM barcode WHERE product_type = " + iProductType;
		rs = Helper.executeQuery(sql);

		// A null result from Helper.executeQuery is treated as no barcode.
		if (rs == null) {
			return null;
		}

		boolean bContinue = true;
		try {
			// The loop body runs once. With no rows, next returns false and getString raises
			// SQLException, which is caught and turned into null.
			while (bContinue) {
				rs.next();
				ean = rs.getString(1);
				bContinue = false;
			}
		} catch (java.sql.SQLException sex) {
			ean = null;
		} finally {
			Helper.killResultSetandStatement(rs);
		}
		return ean;
	}

	public static java.lang.Integer getProductTypeNsuk(String iBarcode) {
		java.lang.Integer pt = null;
		ResultSet rs = null;
		iBarcode = BarcodeCleaner.cleanBarcode(iBarcode);

		String sql = "SELECT product_type FROM barcode WHERE ean = ?";
		PreparedStatement stat = null;
		try {
			stat = DBConnection.getConnection()
					.prepareStatement(sql);
			stat.setString(1, iBarcode);
			rs = stat.executeQuery();
		} catch (SQLException serr) {
			Helper.close(stat);
			throw new RuntimeException("Failed to search barcode ean " + serr);
		}

		if (rs == null) {
			return null;
		}
		boolean bContinue = true;
		try {
			while (bContinue) {
				rs.next();
				// JDBC getInt returns 0 for a SQL NULL, so a row with no product type yields 0,
				// not null.
				pt = new java.lang.Integer(rs.getInt(1));
				bContinue = false;
			}
		} catch (java.sql.SQLException sex) {
			// Do nothing pt is null
		} finally {
			Helper.killResultSetandStatement(rs);
		}

		return pt;
	}

	public static final Barcode findBy(String supplier, int ptype) {
		java.util.HashMap map = new java.util.HashMap();
		map.put("supplier", supplier);
		map.put("product_type", new Integer(ptype));
		return (Barcode) thisTable.loadbyHashMap(map, MS_FIND_SUPP_PT);
	}

	/**
	 * Walks every matching row and keeps the last one. It throws JDataNotFoundException instead of
	 * returning null when nothing matches.
	 */
	public static final Barcode findByEan(String ean)
			throws JDataNotFoundException {
		Barcode bar = null;
		String sql = " select * from barcode where ean = ?";
		ean = BarcodeCleaner.cleanBarcode(ean);
		PreparedStatement stat = null;
		ResultSet rs = null;
		try {
			stat = DBConnection.getConnection()
					.prepareStatement(sql);
			stat.setString(1, ean);
			rs = stat.executeQuery();
			while (rs.next()) {
				bar = (Barcode) getET().generateBOfromRS(rs);
			}
		} catch (SQLException serr) {
			throw new RuntimeException("Failed to retrieve barcode by ean ",
					serr);
		} finally {
			Helper.close(rs);
			Helper.close(stat);
		}
		if (bar == null) {
			throw new JDataNotFoundException();
		}
		return bar;
	}

	/**
	 * Builds a code of prefix, zero-padded sequence number and check digit. With prefix "20",
	 * length 13 and next value 45, the number is padded to 13-(1+2)=10 characters, leaving one
	 * position for the check digit.
	 */
	public static final String autoGenerateBarcode() {
		int nextNumber = -1;

		try {
			nextNumber = Sequences.getNext(Sequences.SEQ_BARCODE);
		} catch (JDataRuntimeException jdre) {
			throw new JDataRuntimeException(
					"Error with Sequences for BARCODE", jdre);
		}

		String prefix = Configuration.retrieve().getValue("BARCODE", "prefix");

		// The width uses the trimmed prefix length, while the untrimmed prefix is what gets
		// concatenated.
		int prefixLength = prefix.trim().length();
		int barcodeLen = SystemConfiguration.BarcodeLength();
		String proposedBarcode = prefix
				+ Helper.pad0(Integer.toString(nextNumber), barcodeLen
						- (1 + prefixLength));
		String barcode = null;
		PreparedStatement s = null;
		ResultSet rs = null;
		// The stored procedure checkdigit takes the proposed code, and the first column of its
		// result is used as the final barcode.
		s = Helper.prepareSP("{call checkdigit(?)}");

		try {
			s.setObject(1, proposedBarcode);
			rs = s.executeQuery();
			rs.next();
			barcode = rs.getString(1);
		} catch (SQLException exc) {
			throw new JDataRuntimeException("Error running barcode CheckDigit on ["
							+ proposedBarcode + "]", exc);
		} finally {
			Helper.close(rs);
			Helper.close(s);
		}
		// try again with the next sequence number if already in use
		if (barcodeExists(barcode)) {
			return autoGenerateBarcode();
		} else {
			return barcode;
		}
	}
}
