/*
 * Wraps one row of the pi_head table, a purchase-invoice header, in a JDataRow, together with its
 * PiDetail lines and a note kept through NoteDB. A new head starts in creation with the operating
 * date, unpassed status and an empty detail list; a loaded head fetches its details on the first
 * listDetails call and links each line back to itself. save writes the head, gives unsaved live
 * detail lines the head's nsuk, saves the details, then the note. passInvoice checks the status
 * and open reasons, then updates costs, goods inwards and stock values for each "P" line inside
 * one database transaction.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.Notable;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class PiHead implements BusinessObject, Notable {

	private JDataRow myRow = null;

	/**
	 * Stays null for a loaded head until listDetails fills it; save, removeDetail and the
	 * breakdown tables all work on this same list.
	 */
	private List details = null;

	private static String MS_SELECT_INVOICES = "pi_head.SELECT_SUPPLIERS_INVOICES";
	private static String MS_SELECT_PLEDGER_SER = "pi_head.SELECT_PLEDGER_SER";

	private static EntityTable thisTable = null;
	private static final String[] pks = { "nsuk" };

	/**
	 * Used as the zero that allocation and stock-value results are compared against with
	 * compareTo, so its scale does not matter.
	 */
	private static BigDecimal ZERO = BigDecimal.valueOf(0);

	private BigDecimal amount = ZERO;

	/**
	 * Cached note text, loaded on first getNoteText; notechanged marks that setNoteText was
	 * called, so saveNote writes to NoteDB only then.
	 */
	private String notetext = null;
	private boolean notechanged = false;

	/**
	 * Kept only on this object and never put in myRow, so save does not store them; they default
	 * to zero and a rate of 1.
	 */
	private BigDecimal currencyAmount = Helper.ZERO;
	private BigDecimal currencyRate = BigDecimal.valueOf(1);

	static {
		thisTable = new EntityTable("pi_head", PiHead.class, pks);
		// Add Satellite Tables
		HashMap foreignKey = new HashMap();
		// Pairs this table's nsuk with the pi_head column, the link getRelations uses to load
		// PiDetail rows for a head.
		foreignKey.put("nsuk", "pi_head");

		thisTable.addRelationship(PiDetail.class, foreignKey, null);
	}

	public PiHead() {
		// Marking the row as in creation makes cancel delete it instead of reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}


	public PiHead(JDataRow dr) {
		// details stays null here, so listDetails loads the lines from the database when first
		// asked.
		myRow = dr;
	}

	private void initialise() {
		setDateEntered(SystemInfo.getOperatingDate());
		setStatus(PiStatus.UNPASSED.getNsuk());
		// Only new heads get an empty list here; without it listDetails would throw for an object
		// that is not yet persistent.
		details = new Vector();
	}

	final public static PiHead findbyPK(Integer key) {
			return (PiHead) thisTable.loadbyPK(key);
	}

	public static PiHead findbyHashMap(HashMap key, String mappedstatement) {
		return (PiHead) thisTable.loadbyHashMap(key, mappedstatement);
	}

	final public void setDeleted() {
		myRow.setDeleted();
	}

	final public void unDelete() {
		myRow.unDelete();
	}

	final public boolean isDeleted() {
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
	 * Cancel - when we Cancel Data which we have been updating
	 */
	final public void cancel() {

		// A head never saved has nothing to revert to, so cancelling marks it deleted; otherwise
		// the row goes back to its last snapshot.
		if (isInCreation()) 
			setDeleted();
		else 
			revert();

	}

	/**
	 * Virtual Save Is always done when inserting Record into Database
	 * 
	 * @throws JDataUserException -
	 */
	final public void virtualSave() throws JDataUserException {
		readyToSave();
		// Clearing the creation flag and taking a snapshot means a later cancel reverts to this
		// state rather than deleting the head.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	final public String getOurRef() {
		return myRow.getString("our_ref");
	}

	final public void setOurRef(String ourRef) {
		myRow.setString("our_ref", ourRef);
	}

	final public java.util.Date getDateEntered() {
		return myRow.getDate("date_entered");
	}

	final public void setDateEntered(java.util.Date dateEntered) {
		myRow.setDate("date_entered", dateEntered);
	}

	final public BigDecimal getTotal() {
		return myRow.getBigDecimal("total");
	}

	final public void setTotal(BigDecimal total) {
		myRow.setBigDecimal("total", total);
	}

	final public boolean isnullTotal() {
		if (myRow.getColumnValue("total") == null) 
			return true;
		else 
			return false;
	}

	final public String getSupplier() {
		return myRow.getString("supplier");
	}

	final public void setSupplier(String supplier) {
		myRow.setString("supplier", supplier);
	}

	final public int getNotes() {
		return myRow.getInt("notes");
	}

	final public void setNotes(int notes) {
		myRow.setInt("notes", notes);
	}

	final public void setNotes(Integer notes) {
		myRow.setInteger("notes", notes);
	}

	final public boolean isnullNotes() {
		if (myRow.getColumnValue("notes") == null) 
			return true;
		else 
			return false;
	}

	final public String getSupplierRef() {
		return myRow.getString("supplier_ref");
	}

	final public void setSupplierRef(String supplierRef) {
		myRow.setString("supplier_ref", supplierRef);
	}

	final public boolean isnullSupplierRef() {
		if (myRow.getColumnValue("supplier_ref") == null) 
			return true;
		else 
			return false;
	}

	final public int getNsuk() {
		return myRow.getInt("nsuk");
	}

	final public BigDecimal getGoods() {
		return myRow.getBigDecimal("goods");
	}

	final public void setGoods(BigDecimal goods) {
		myRow.setBigDecimal("goods", goods);
	}

	final public boolean isnullGoods() {
		if (myRow.getColumnValue("goods") == null) 
			return true;
		else 
			return false;
	}

	final public int getStatus() {
		return myRow.getInt("status");
	}

	final public void setStatus(int status) {
		myRow.setInt("status", status);
	}

	final public BigDecimal getVat() {
		return myRow.getBigDecimal("vat");
	}

	final public void setVat(BigDecimal vat) {
		myRow.setBigDecimal("vat", vat);
	}

	final public boolean isnullVat() {
		if (myRow.getColumnValue("vat") == null) 
			return true;
		else 
			return false;
	}

	final public int getEnteredBy() {
		return myRow.getInt("entered_by");
	}

	final public void setEnteredBy(int enteredBy) {
		myRow.setInt("entered_by", enteredBy);
	}

	final public int getPledgerSer() {
		return myRow.getInt("pledger_ser");
	}

	final public void setPledgerSer(int pledgerSer) {
		myRow.setInt("pledger_ser", pledgerSer);
	}

	final public void setPledgerSer(Integer pledgerSer) {
		myRow.setInteger("pledger_ser", pledgerSer);
	}

	final public boolean isnullPledgerSer() {
		if (myRow.getColumnValue("pledger_ser") == null) 
			return true;
		else 
			return false;
	}

	final public boolean isInCreation() {
		return myRow.isInCreation();
	}

	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	/* 
	 * Validation Rules can be inserted Here
	 */
	final private void readyToSave() throws JDataUserException {
	}

	/**
	 * Actual Saves to DataBase Occur here.
	 * 
	 * @throws JDataUserException -
	 *             object not ready to save
	 */
	final public void save() throws JDataUserException {

		readyToSave(); 

		if (isDeleted()) {
		} else {
			myRow.save();
		}
		
		// Ensure Underlying Linked Objects always have this head object
		if (details != null) {
			// Runs after the head row is saved, so getNsuk reads the saved head's key when it is
			// copied onto new lines.
			for (Iterator it = details.iterator() ; it.hasNext() ; ) {
				PiDetail pid = (PiDetail) it.next();
				// Saved lines already carry the head key, and deleted lines are skipped.
				if ((!pid.isPersistent()) && (!pid.isDeleted()))
					pid.setPiHead(this.getNsuk());
			}
		}

		// Detail lines are saved only after the loop above has linked them to the head.
		myRow.saveWithDetails(details);

		// Runs last and saves the row again, so a note key set in saveNote is written to pi_head.
		saveNote();

	}

	public String toString() {
		return myRow.toString();
	}

	public static final PiHead findbyPK(int nsuk) {
		return PiHead.findbyPK(new Integer(nsuk));
	}

	/*
	 * Meant to stop confusion the Amount field of a PiHead object meant really be the total field
	 */

	final public void setAmount(BigDecimal amt) {
		// Amount is another name for the total column; both methods read and write total.
		setTotal(amt);
	}

	final public BigDecimal getAmount() {
		return getTotal();
	}

	final public List listDetails() {
		// Loads only once per object; a head with no list that is not persistent throws, because
		// there are no stored lines to fetch.
		if (details == null) {
			if (isPersistent()) {
				details = myRow.getRelations(PiDetail.class);
				// Set The Reciprocal Relationship
				for (Iterator it = details.iterator(); it.hasNext();) {
					((PiDetail)it.next()).setHead(this);
				}

			} else {
				throw new JDataRuntimeException("Internal Error - No Details List of a new Object");
			}
		}
		return details;
	}

	final public PiDetail newDetail() {
		PiDetail detail = new PiDetail();
		// Links the line to this head before it joins the list; nothing is written until save.
		detail.setHead(this);
		listDetails().add(detail);
		return detail;
	}


	final public boolean contains(PoDetail pod) {
		List dets = listDetails();
		return dets.contains(pod);
	}

	// Get Total Invoiced Value, BUT ignore Adjustment Types ( that will be added to all detail lines )
	final public BigDecimal getTotalInvoiceValueforAllocation() {
		// Adds the base value of every line except product class "A"; e.g. lines of 10.00 and
		// 5.005 plus an "A" line of 3.00 give 15.005, which rounds half up to 15.01.
		BigDecimal total = BigDecimal.valueOf(0,2);
		for (Iterator it = listDetails().iterator(); it.hasNext();) {
			PiDetail pid = (PiDetail) it.next();
			if (pid.getProductClass().equals("A")) 
					continue;
			total = total.add(pid.getLineInvoicedValue().getBaseValue());
		}
		return total.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/*
	 * Check that the Allocation of Cost for adjustement lines amount to zero
	 */
	public void checkAllocation() {
		// Sums allocated cost over all lines, adjustment lines included; a total of 0.00 passes,
		// while 0.50 throws with the total in the message.
		BigDecimal total = BigDecimal.valueOf(0,2);
		for (Iterator it = listDetails().iterator() ; it.hasNext() ; ) {
			PiDetail pid = (PiDetail) it.next();
			BigDecimal val = pid.getAllocatedCost();
			total = total.add(val);
		}
		if (total.compareTo(ZERO) != 0) 
			throw new JDataRuntimeException("Allocated Amounts do not sum to ZERO :" + total);
	}

	/**
	 * Returns true only when no active pid_reasons row belongs to any detail line of this head;
	 * the count statement is registered on the first call and reused after that.
	 */
	public boolean invoicePassed() {
		// FIXME - Should check validity of Invoice
		//
		// Check for Any Unpassed Reasons
		//
		// if no outstanding unpassed reasons then ok
	
		if (!MappedStatement.isRegisteredMS("pi_head.SELECT_OSREASONS")) {
			String sql = "select count(*) from pid_reasons PIDR, pi_detail PID where PIDR.pi_detail = PID.nsuk " +
					"and PIDR.active = 1 " +
					"and PID.pi_head = :head";
			MappedStatement.registerMS("pi_head.SELECT_OSREASONS" , sql);
		}

		MappedStatement ms = MappedStatement.getRegisteredMS("pi_head.SELECT_OSREASONS");
		ms.setObject("head",new Integer(getNsuk()),0);
		ResultSet rs = Helper.executeQuery(ms);

		try {
			// A count query returns exactly one row, so getting no row is treated as an error.
			if (!rs.next()) 
				throw new JDataRuntimeException("No Rows returned for count(*)");

			int count = rs.getInt(1);
			rs.close();
			ms.finish();

			return count == 0;

		} catch (SQLException e) {
			throw new JDataRuntimeException("SQLException", e);
		}

	}


	// Pass Invoice;
	final public void passInvoice() {
		// Only an invoice whose status is UNPASSED can be passed; a second call on a passed
		// invoice throws.
		if (getStatus() != PiStatus.UNPASSED.getNsuk()) 
			throw new JDataRuntimeException("Cannot pass an already passed Invoice ");

		if (!invoicePassed()) 
			throw new JDataRuntimeException("This invoice has Active Unpassed Reasons");

		BigDecimal diff;

		// The stock updates and the final save share one transaction; any Throwable rolls it back
		// and is rethrown wrapped, and commit is reached only if every step succeeded.
		DBConnection.startTransaction();
		try {

			for (Iterator it = listDetails().iterator() ; it.hasNext() ; ) {
				PiDetail pid = (PiDetail) it.next();

				// Only product class "P" lines take part; other lines are skipped.
				if (!pid.getProductClass().equals("P"))
					continue;

				if (pid.isnullPoDetail()) 
					throw new JDataRuntimeException("Cannot Pass an Invoice with a detail line not associated with a PurchaseOrder");

				// Difference between the adjusted invoiced cost and the expected cost, taken
				// before setCosts runs; e.g. 12.50 against 12.00 gives 0.50.
				diff = pid.getAdjInvoicedCost().subtract(pid.getExpectedCost());

				pid.setCosts();

				pid.updateGoodsInwards();

				//
				// Adjust Stock Value only if there is a difference between expected cost and actual invoiced cost
				//
				if (diff.compareTo(ZERO) != 0) {
					ProductType pt = ProductType.findbyPK(pid.getProductType());
					// When the product has zero stock on hand, the value adjustment is skipped for
					// this line and the loop moves on.
					if (pt.getStockLevel() == 0) {
						System.out.println("FIXME - Cannot Adjust StockValue Zero Stock Qty remains");
						continue;
					}

					// The difference scaled by quantity invoiced; with 0.50 and 4 units, 2.00 is
					// added to the product's stock value.
					BigDecimal tot = diff.multiply(pid.getQtyInvoiced());
					BigDecimal newval = pt.getStockValue().add(tot);

					// FIXME
					// Should check that cost value +/- is not greater than stock value
					//
					// Could adjust stock down to ZERO if (Newval < 0) and allow with another warning
					if (newval.compareTo(ZERO) > 0) {
						pt.setStockValue(newval);
						pt.save();
					}
				}

			}

			// Save the Whole Head to Update Status etc
			save();

		} catch (Throwable e) {
			DBConnection.rollback();
			throw new JDataRuntimeException("Error passing Invoice [ROLLBACK]", e);
		}

		DBConnection.commit();

	}

	// Return Summary By CC
	public DCSTableModel tableCCBreakdown() {

		BigDecimal.valueOf(0,2);

		String[] cols = { "<M>getCC", "<M>getLineInvoicedValueBD" };
		String[] heads = { "CC", "goods" };

		// Builds a table from each detail line's cost-centre and invoiced-value methods, then
		// hands column 0 to sumTableModel2 as the grouping key.
		DCSTableModel tm = Helper.buildTM(listDetails(), cols, heads, PiDetail.getET());
		Helper.sumTableModel2(tm, new int[] { 0});

		return tm;
	}

	// Return Summary By Nominal CC
	public DCSTableModel tableNominalCCBreakdown() {
		BigDecimal.valueOf(0,2);
		String[] cols = { "<M>getNominal", "<M>getCC", "<M>getLineInvoicedValueBD","<M>getLineInvoicedVatValueBD"  };
		String[] heads = { "nominal", "cc", "goods" , "vat" };

		// Same as tableCCBreakdown but with nominal and VAT columns, grouped on columns 0 and 1.
		DCSTableModel tm = Helper.buildTM(listDetails(), cols, heads, PiDetail.getET());
		Helper.sumTableModel2(tm, new int[] { 0 , 1});

		return tm;
	}



	public void removeDetail(PiDetail delete) {
		// Only lines not yet saved can be removed from the list; stored lines must be handled
		// another way.
		if (delete.isPersistent()) {
			throw new JDataRuntimeException("Cannot Remove a Persistent PiDetail");
		} else {
			// Found by Helper.listPositionObject and removed by index; the line is then marked
			// deleted so it is not saved.
			int pos = Helper.listPositionObject(details, delete);
			if (pos == -1)
				throw new JDataRuntimeException("Internal Error detail was not found in List");
			details.remove(pos);
			delete.setDeleted();
		}
	}


	// Note Handling Routines


	final public Integer getNoteNull() {
		// Gives null when the notes column is empty, which tells NoteDB.updateNote there is no
		// existing note.
		if (isnullNotes())
			return null;
		else
			return new Integer(getNotes());
	}

	public String getNoteText() {
		// Load the note text on first use
		if (notetext == null) {
			// When the head has no note key, the cache stays null, so the lookup is tried again on
			// each call.
			if (!isnullNotes())
				notetext = NoteDB.GetNote(getNotes());
		}
		return notetext;
	}

	public void setNoteText(String text) {
		notetext = text;
		notechanged = true;
		System.out.println("NOTE TEXT SET");
	}

	private void saveNote() {
		if (isDeleted()) {
			// A deleted head passes null text, so NoteDB can drop the note; its returned key is
			// stored in notes.
			setNotes(NoteDB.updateNote(getNoteNull(), null));
		} else {
			if (notechanged)
				setNotes(NoteDB.updateNote(getNoteNull(),notetext));
			// If no note key remains after the update, the cached text is cleared through
			// setNoteText.
			if (isnullNotes())
				setNoteText(null);
		}
		notechanged = false;

		// Saves the row again so the notes key returned by NoteDB is stored.
		myRow.save();
	}

	/*
	 * Return the list of Invoices associated with this Supplier
	 */
	final public static List listInvoices(Supplier supplier) {

		// A null supplier gives an empty list and no query is run.
		if (supplier == null)
			return new Vector();

		// Execute Supplier Statement
		String ms;
		ms = MS_SELECT_INVOICES;

		// Find Out If MS has been Registered Earlier
		// If No then Better Register Call
		if (MappedStatement.isRegisteredMS(ms) == false) {
			// Register the MS
			String sql = "select * from pi_head where supplier = :supplier order by nsuk";
			MappedStatement.registerMS(ms, sql);
		}

		// Fetch the Registered Prepared Statement
		MappedStatement ms1 = MappedStatement.getRegisteredMS(ms);

		// Binds the supplier's code; the rows come back ordered by nsuk.
		ms1.setString("supplier", supplier.getCod());
		return thisTable.buildListFromPS(ms1.getPS());

	}


	//
	// Find A Pledger Entry linked to this Purchase Invoice
	//
	public static PiHead findByPLedgerSer(int ser) {

		// The statement is registered on the first call; the lookup then goes through
		// findbyHashMap with the serial bound to pledger_ser.
		if (MappedStatement.isRegisteredMS(MS_SELECT_PLEDGER_SER) == false) {
			String sql = "select * from pi_head where pledger_ser = :pledger_ser";
			MappedStatement.registerMS(MS_SELECT_PLEDGER_SER, sql);
		} 

		HashMap map = new HashMap();
		map.put("pledger_ser", new Integer(ser));
		return PiHead.findbyHashMap(map, MS_SELECT_PLEDGER_SER);

	}


	//
	// amount in foreign currency
	//
	
	final public void setCurrencyAmount(BigDecimal amt) {
		currencyAmount = amt;
	}
	
	final public BigDecimal getCurrencyAmount()  {
		return currencyAmount;
	}

	//
	// exchange rate of Foreign Cyrrency
	//
	
	final public void setCurrencyRate(BigDecimal amt) {
		currencyRate = amt;
	}
	
	final public BigDecimal getCurrencyRate() {
		return currencyRate;
	}

}
