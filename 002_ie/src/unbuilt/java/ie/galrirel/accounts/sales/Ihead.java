/*
 * Maps one ihead row onto a sales document header that works as an invoice (IN), a cash invoice
 * (CI), a credit note (CR), or a quotation when realInvoice is false, and coordinates the saving
 * of its hire, sale and disposal detail lines. Column values live in the wrapped JDataRow. Date
 * and time windows, calendar, policy, price list, discount structure and status are held only in
 * instance fields. Each detail list is loaded lazily from the relationships registered on the
 * table. saveAllDetails is the main write path: it numbers a new header, saves it, walks each
 * loaded detail list to save lines, log plant movements, adjust stock and run disposals, sums
 * goods and VAT, and finally writes the totals back to the header. Before a persistent header with
 * pending changes is written, handleAudit copies the row's original column values into
 * audit_ihead.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.StockDB;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.Chdetail;
import ie.torletec.hire.Codetail;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.DisposalLine;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.PlantMovement;
import ie.torletec.hire.ProcessDisposal;
import ie.torletec.hire.ProcessFindDocument;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This is a Java Class map for the table ihead
 */
public class Ihead implements BusinessObject, BusinessDocument {

	/**
	 * @table ihead
	 */
	private static EntityTable thisTable;

	/**
	 * Nominal batch handed in through setNominalBatch; this class only stores it and returns it.
	 */
	private NominalBatch thisNominalBatch = null;

	/**
	 * Status codes read and written through getStatus and setStatus; of these, only LIVE gets a
	 * description and a combo box entry in this class.
	 */
	public static final int BEING_CREATED = 0;

	public static final int AWAITING_DELIVERY = 5;

	public static final int LIVE = 1;

	public static final int DELETED = 6;

	public static final int COMPLETED = 7;

	public static final int SUSPENDED = 8;

	/**
	 * The StatusComboBoxModel unloaded
	 */
	private DCSComboBoxModel statusCBM = null;

	/**
	 * Built on the first call to getFindProcess and reused on every later call.
	 */
	private ProcessFindDocument thisFindProcess = null;

	/**
	 * @member JDataRow myRow
	 */
	private JDataRow myRow = null;

	/**
	 * List of InvoiceProductDetail
	 */
	private List saleLines = null;

	/**
	 * List of InvoiceHireDetail
	 */
	private List hireLines = null;

	/**
	 * List of InvoiceDisposalDetail
	 */
	private List disposals = null;

	/**
	 * Highest rental line number handed out so far; 0 means it has not yet been seeded from the
	 * loaded lines, so the next newRentalLine scans them for the current maximum.
	 */
	private int hireLineNo = 0;

	/**
	 * Highest sale line number handed out so far; 0 triggers a scan of the loaded sale lines in
	 * newSaleLine.
	 */
	private int saleLineNo = 0;

	/**
	 * Highest disposal line number handed out so far; 0 triggers a scan of the loaded disposals in
	 * newDisposalLine.
	 */
	private int dispLineNo = 0;

	/**
	 * An short list of the ProductTypes for this invoice (used for on demand
	 * loading/freeing the stock module)
	 */
	private List myProductTypes = null;

	/**
	 * @member NoteText
	 */
	private String myNoteText = null;

	/**
	 * @member Integer myDiscStruct
	 */
	private int myDiscStruct = 0;

	/**
	 * @member java.util.Date dateStarted
	 */
	private java.util.Date dateStarted = null;

	/**
	 * @member java.util.Date dateFrom
	 */
	private java.util.Date dateFrom = null;

	/**
	 * @member java.util.Date dateTo
	 */
	private java.util.Date dateTo = null;

	/**
	 * @member java.util.Date timeFrom
	 */
	private java.util.Date timeFrom = null;

	/**
	 * @member java.util.Date timeTo
	 */
	private java.util.Date timeTo = null;

	/**
	 * @member java.util.Date dateEntered
	 */
	private java.util.Date dateEntered = null;

	/**
	 * @member java.util.Date timeEntered
	 */
	private java.util.Date timeEntered = null;

	/**
	 * Contact Nsuk associated with this Invoice
	 * 
	 * @member int myCustomerContact
	 */
	private int myCustomerContact = 0;

	/**
	 * @member int myStatus
	 */
	private int myStatus = LIVE;

	/**
	 * @member int myPriceList
	 */
	private int myPriceList = 0;

	/**
	 * Held in memory only and never written to the row; defaults to NORMAL on both the new-row and
	 * the existing-row constructor.
	 */
	private String myCalendar = "NORMAL";

	private String myPolicy = "NORMAL";

	/**
	 * Read by isAllocationRequired only when the document type is CR; every other type reports
	 * true whatever this holds.
	 */
	private boolean allocationRequired = false;

	/**
	 * When false, saveAllDetails takes the number from the CUST_ORDER sequence, never saves the
	 * header row, and copies new detail lines into Ioh* objects instead of saving them directly.
	 */
	private boolean realInvoice = true; // a way to differntiate between 'quote'

										// and 'invoice'

	private Hmhead thisHmhead = null;

	static {
		// nsuk is the single primary-key column; findbyPK(Integer) loads by it and there is no
		// setter for it.
		String[] pks = { "nsuk" };
		thisTable = new EntityTable("ihead", classForName("ie.galrirel.accounts.sales.Ihead"), pks);
		// Registered once when the class loads; the named parameters are filled from a map whose
		// keys must match DocumentType, Location, Reference and Customer.
		final String staticSQL = "select * from iodetail where doc_type = :DocumentType and location = :Location and iodetail.ref = :Reference and cust = :Customer ";
		MappedStatement.registerMS("ihead.GET_IODETAILS", staticSQL);

		// Declare MappedStatements

		String pkLoad1 = "SELECT * FROM ihead WHERE doc_type = :DocumentType AND location = :Location AND ihead.ref = :Reference AND cust = :Customer ";
		// Lookup by document type, location, reference and customer; used by the four-argument
		// findbyPK.
		MappedStatement.registerMS("ihead.FindByPK_MAP1", pkLoad1);
		String pkLoad2 = "SELECT * FROM ihead WHERE doc_type = :DocumentType AND location = :Location AND ihead.ref = :Reference ";
		// Same lookup without the customer; used by the three-argument findbyPK and by
		// findDocumentByLocNumber.
		MappedStatement.registerMS("ihead.FindByPK_MAP2", pkLoad2);

		// Columns map to columns of the same name, so each detail table joins to the header on
		// doc_type, location, ref and cust; getRelations in the list getters relies on this.
		java.util.HashMap foreignKey = new java.util.HashMap();

		foreignKey.put("doc_type", "doc_type");

		foreignKey.put("location", "location");

		foreignKey.put("ref", "ref");

		foreignKey.put("cust", "cust");

		thisTable.addRelationship(classForName("ie.galrirel.accounts.sales.InvoiceProductDetail"), foreignKey, null);

		thisTable.addRelationship(classForName("ie.galrirel.accounts.sales.InvoiceHireDetail"), foreignKey, null);

		thisTable.addRelationship(classForName("ie.galrirel.accounts.sales.InvoiceDisposalDetail"), foreignKey, null);

		// The first value is 0 for the audit serial and the second is the current timestamp; every
		// named placeholder is filled by handleAudit before the statement runs.
		final String staticsql = "INSERT INTO audit_ihead VALUES(0, current, :audit_operator, :audit_type, :nsuk, :printed, :doc_type, :location, :ac_location, :cust, :ref, :dat, :delivery_1,:delivery_2,:contract,:manual,:order_no, :site, :tot, :vat, :goods, :period, :cc, :note, :operator, :typ, :return_docket, :credited, :sales_rep )";
		MappedStatement.registerMS("ihead.AUDIT_IHEAD", staticsql);
	} // Static constructor

	/**
	 * Default empty constructor
	 */
	public Ihead() {
		// A fresh row starts in creation, so cancel deletes it rather than reverting it, and
		// isInCreation stays true until virtualSave clears it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps a row that already exists, as generateBOfromRS produces; initialise is not run, so
	 * none of the defaults are applied.
	 */
	public Ihead(JDataRow dr) {
		myRow = dr;
	}

	/**
	 * Sets the defaults for a new document from the logged-in depot, the logged-in operator and
	 * the operating date; the document type starts as IN.
	 */
	private void initialise() {

		setPrinted("N");
		setDocType("IN");
		setLocation((short) SystemInfo.DEPOT_LOGGED_IN);
		// Period is the ledger period that Sledger resolves for the operating date; setDate on the
		// next line derives it again from the same date.
		setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()).getDate());
		setDate(SystemInfo.getOperatingDate());
		setDateEntered(new java.util.Date());
		setTimeEntered(new java.util.Date());
		setDateFrom(SystemInfo.getOperatingDate());
		setTimeFrom(SystemInfo.getOperatingDate());
		setDateTo(SystemInfo.getOperatingDate());
		setTimeTo(SystemInfo.getOperatingDate());
		setTot(new BigDecimal("0.00"));
		setVat(new BigDecimal("0.00"));
		setGoods(new BigDecimal("0.00"));
		// Cost centre comes from the depot record of the logged-in depot, not from the header's
		// location.
		setCc(Depot.findbyPK((short) SystemInfo.DEPOT_LOGGED_IN).getCostCentre());
		setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
		setTyp("A");
		// The sales rep defaults to the operator code just stored, read back as an int.
		setSalesRep((int) getOperator());
		setPrinted("N"); // ie just putting something in here not TRUE/FALSE
		setNumber(0); // not used
		setCredited("N"); // *should* be N initially!
	}

	/**
	 * Location is boxed as a Short so that it binds to the :Location parameter of FindByPK_MAP1.
	 */
	public static final Ihead findbyPK(short location, String custCode, String ref, String docType) {
		HashMap map = new HashMap();
		map.put("Location", new Short(location));
		map.put("Customer", custCode);
		map.put("Reference", ref);
		map.put("DocumentType", docType);
		return findbyHashMap(map, "ihead.FindByPK_MAP1");
	}

	/**
	 * Omits the customer, so it finds the header by document type, location and reference alone.
	 */
	public static final Ihead findbyPK(short location, String ref, String docType) {
		HashMap map = new HashMap();
		map.put("Location", new Short(location));
		map.put("Reference", ref);
		map.put("DocumentType", docType);
		return findbyHashMap(map, "ihead.FindByPK_MAP2");
	}

	/**
	 * Loads by the nsuk primary key through the entity table.
	 */
	public static final Ihead findbyPK(Integer key) {
		return (Ihead) thisTable.loadbyPK(key);
	}

	/*
	 * Internal method to perform Map-lookups by PK
	 * 
	 * @param key HashMap
	 * 
	 * @return ie.galrirel.accounts.sales.Ihead
	 */
	public static Ihead findbyHashMap(HashMap key, String mappedstatement) {
		// The map keys must match the named parameters of the given registered statement.
		return (Ihead) thisTable.loadbyHashMap(key, mappedstatement);
	}

	/**
	 * Mark this detail as a candidate for deletion.
	 * 
	 * @return void
	 */
	public final void setDeleted() {
		myRow.setDeleted();
	}

	/**
	 * Allow an object that is logically deleted to undelete itself. ie make it a normal persistent object
	 * 
	 * @return void
	 */
	public final void unDelete() {
		myRow.unDelete();
	}

	/**
	 * Does this object have a request for deletion pending
	 * 
	 * @return boolean
	 */
	public final boolean isDeleted() {
		return myRow.isDeleted();
	}

	/**
	 * Mutator for the JDataRow inside this object
	 * 
	 * @param row
	 *            The JDataRow inside this object
	 */
	public void setRow(JDataRow row) {
		myRow = row;
	}

	/**
	 * Accessor to get the JDataRow inside this object
	 * 
	 * @return JDataRow
	 */
	public JDataRow getRow() {
		return myRow;
	}

	/**
	 * Accessor to get the EntityTable of this class
	 * 
	 * @return EntityTable
	 */
	public static EntityTable getET() {
		return thisTable;
	}

	/**
	 * Compares this Object to another
	 * 
	 * @param Object
	 *            o
	 * @return boolean
	 */
	public boolean equals(Object o) {
		return myRow.equals(o);
	}

	/**
	 * Reverts uncommitted changes made to this object
	 */
	public void revert() {
		myRow.revert();
	}

	/**
	 * Cancel all pending changes. ie Delete if concurrently added, else revert any updates in progress.
	 * 
	 * @return void
	 */
	public final void cancel() {
		// A row never written is marked deleted; a row that is already persistent has its
		// uncommitted changes reverted instead.
		if (isInCreation()) {
			setDeleted();
		} else {
			revert();
		}
	}

	/**
	 * This method does all the pre-save row specific tasks YET does NOT do the actual writing out.
	 */
	public final void virtualSave() throws JDataUserException {
		// Clears the creation flag and snapshots the row so the current values become the new
		// baseline; nothing is written to the database.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	// Getters and Setters

	public final int getReturnDocket() {
		return myRow.getInt("return_docket");
	}

	public final void setReturnDocket(int value) {
		myRow.setInt("return_docket", value);
	}

	public final void setReturnDocket(Integer value) {
		myRow.setInteger("return_docket", value);
	}

	public final boolean isnullReturnDocket() {
		// Each isnull* check reads the raw column value, because the primitive getters such as
		// getInt cannot show a null column.
		if (myRow.getColumnValue("return_docket") == null) {
			return true;
		} else {
			return false;
		}
	}

	public final int getContract() {
		return myRow.getInt("contract");
	}

	public final void setContract(int value) {
		myRow.setInt("contract", value);
	}

	public final void setContract(Integer value) {
		myRow.setInteger("contract", value);
	}

	/**
	 * @return boolean
	 */
	public final boolean isnullContract() {
		if (myRow.getColumnValue("contract") == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return short
	 */
	public final short getAcLocation() {
		return myRow.getshort("ac_location");
	}

	public final void setAcLocation(short value) {
		myRow.setshort("ac_location", value);
	}

	public final void setAcLocation(Short value) {
		myRow.setShort("ac_location", value);
	}

	/**
	 * @return boolean
	 */
	public final boolean isnullAcLocation() {
		if (myRow.getColumnValue("ac_location") == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return java.lang.String
	 */
	public final String getPrinted() {
		return myRow.getString("printed");
	}

	public final void setPrinted(String value) {
		myRow.setString("printed", value);
	}

	/**
	 * @return java.lang.String
	 */
	public final String getTyp() {
		return myRow.getString("typ");
	}

	public final void setTyp(String value) {
		myRow.setString("typ", value);
	}

	/**
	 * @return boolean
	 */
	public final boolean isnullTyp() {
		if (myRow.getColumnValue("typ") == null) {
			return true;
		} else {
			return false;
		}
	}

	public final BigDecimal getGoods() {
		return myRow.getBigDecimal("goods");
	}

	public final void setGoods(BigDecimal value) {
		myRow.setBigDecimal("goods", value);
	}

	/**
	 * @return java.util.Date
	 */
	public final java.util.Date getDat() {
		return myRow.getDate("dat");
	}

	public final void setDat(java.util.Date value) {
		myRow.setDate("dat", value);
	}

	/**
	 * @return boolean
	 */
	public final boolean isnullDat() {
		if (myRow.getColumnValue("dat") == null) {
			return true;
		} else {
			return false;
		}
	}

	public final String getCust() {
		return myRow.getString("cust");
	}

	public final void setCust(String value) {
		myRow.setString("cust", value);
	}

	/**
	 * @return boolean
	 */
	public final boolean isnullCust() {
		if (myRow.getColumnValue("cust") == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return java.lang.String
	 */
	public final String getDocType() {
		return myRow.getString("doc_type");
	}

	public final void setDocType(String value) {
		myRow.setString("doc_type", value);
	}

	/**
	 * @return boolean
	 */
	public final boolean isnullDocType() {
		if (myRow.getColumnValue("doc_type") == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * nsuk is the primary key and has no setter here.
	 */
	public final int getNsuk() {
		return myRow.getInt("nsuk");
	}

	public final String getCredited() {
		return myRow.getString("credited");
	}

	public final void setCredited(String value) {
		myRow.setString("credited", value);
	}

	public final boolean isnullCredited() {
		if (myRow.getColumnValue("credited") == null) {
			return true;
		} else {
			return false;
		}
	}

	public final void setLocation(short value) {
		myRow.setshort("location", value);
	}

	public final void setLocation(Short value) {
		myRow.setShort("location", value);
	}

	/**
	 * @return boolean
	 */
	public final boolean isnullLocation() {
		if (myRow.getColumnValue("location") == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return java.lang.String
	 */
	public final String getDelivery2() {
		return myRow.getString("delivery_2");
	}

	public final void setDelivery2(String value) {
		myRow.setString("delivery_2", value);
	}

	/**
	 * @return boolean
	 */
	public final boolean isnullDelivery2() {
		if (myRow.getColumnValue("delivery_2") == null) {
			return true;
		} else {
			return false;
		}
	}

	public final BigDecimal getTot() {
		return myRow.getBigDecimal("tot");
	}

	public final void setTot(BigDecimal value) {
		myRow.setBigDecimal("tot", value);
	}

	/**
	 * @return java.util.Date
	 */
	public final java.util.Date getPeriod() {
		return myRow.getDate("period");
	}

	public final void setPeriod(java.util.Date value) {
		myRow.setDate("period", value);
	}

	/**
	 * @return boolean
	 */
	public final boolean isnullPeriod() {
		if (myRow.getColumnValue("period") == null) {
			return true;
		} else {
			return false;
		}
	}

	public final int getManual() {
		return myRow.getInt("manual");
	}

	public final void setManual(int value) {
		myRow.setInt("manual", value);
	}

	public final void setManual(Integer value) {
		myRow.setInteger("manual", value);
	}

	/**
	 * @return boolean
	 */
	public final boolean isnullManual() {
		if (myRow.getColumnValue("manual") == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return java.lang.String
	 */
	public final String getDelivery1() {
		return myRow.getString("delivery_1");
	}

	public final void setDelivery1(String value) {
		myRow.setString("delivery_1", value);
	}

	/**
	 * @return boolean
	 */
	public final boolean isnullDelivery1() {
		if (myRow.getColumnValue("delivery_1") == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return java.lang.String
	 */
	public final String getCc() {
		return myRow.getString("cc");
	}

	public final void setCc(String value) {
		myRow.setString("cc", value);
	}

	/**
	 * @return boolean
	 */
	public final boolean isnullCc() {
		if (myRow.getColumnValue("cc") == null) {
			return true;
		} else {
			return false;
		}
	}

	public final int getSalesRep() {
		return myRow.getInt("sales_rep");
	}

	public final void setSalesRep(int value) {
		myRow.setInt("sales_rep", value);
	}

	public final void setSalesRep(Integer value) {
		myRow.setInteger("sales_rep", value);
	}

	/**
	 * @return boolean
	 */
	public final boolean isnullSalesRep() {
		if (myRow.getColumnValue("sales_rep") == null) {
			return true;
		} else {
			return false;
		}
	}

	public final void setOperator(short value) {
		myRow.setshort("operator", value);
	}

	public final void setOperator(Short value) {
		myRow.setShort("operator", value);
	}

	/**
	 * @return boolean
	 */
	public final boolean isnullOperator() {
		if (myRow.getColumnValue("operator") == null) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * Customer notes against invoices
	 */
	public final int getNote() {
		return myRow.getInt("note");
	}

	public final void setNote(int value) {
		myRow.setInt("note", value);
	}

	public final void setNote(Integer value) {
		myRow.setInteger("note", value);
	}

	/**
	 * @return boolean
	 */
	public final boolean isnullNote() {
		if (myRow.getColumnValue("note") == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return java.lang.String
	 */
	public final String getOrderNo() {
		return myRow.getString("order_no");
	}

	public final void setOrderNo(String value) {
		myRow.setString("order_no", value);
	}

	/**
	 * @return boolean
	 */
	public final boolean isnullOrderNo() {
		if (myRow.getColumnValue("order_no") == null) {
			return true;
		} else {
			return false;
		}
	}

	public final int getRef() {
		return myRow.getInt("ref");
	}

	public final void setRef(int value) {
		myRow.setInt("ref", value);
	}

	public final void setRef(Integer value) {
		myRow.setInteger("ref", value);
	}

	/**
	 * @return boolean
	 */
	public final boolean isnullRef() {
		if (myRow.getColumnValue("ref") == null) {
			return true;
		} else {
			return false;
		}
	}

	public final void setSite(short value) {
		myRow.setshort("site", value);
	}

	public final void setSite(Short value) {
		myRow.setShort("site", value);
	}

	/**
	 * @return boolean
	 */
	public final boolean isnullSite() {
		if (myRow.getColumnValue("site") == null) {
			return true;
		} else {
			return false;
		}
	}

	public final BigDecimal getVat() {
		return myRow.getBigDecimal("vat");
	}

	public final void setVat(BigDecimal value) {
		myRow.setBigDecimal("vat", value);
	}

	/**
	 * whether the object is in creation state (true if new and NOT yet saved)
	 * 
	 * @return boolean
	 */
	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	/** Has this object been written out to the database! */
	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	/**
	 * Checks for the existance of the Audit Table
	 */
	private void checkAuditTableExists() {
		// For database type 4 no audit table is created at all.
		if (DBConnection.getDBType() == 4) {
			return;
		}
		// The create statement runs on every audit attempt and any exception, including one for an
		// existing table, is swallowed.
		try {
			Helper.executeUpdate("{ TABLE audit_ihead row size = 163 number of columns = 25 index size = 205 } create table audit_ihead ( audit_nsuk serial not null , audit_timestamp datetime year to second, audit_operator smallint, audit_type smallint, nsuk integer,printed char(1), doc_type char(2), location smallint, ac_location smallint, cust char(7), ref integer, dat date, delivery_1 char(30), delivery_2 char(30), contract integer, manual integer, order_no char(16), site smallint, tot money(16,2), vat money(16,2), goods money(16,2), period datetime year to month, cc char(4), note integer, operator smallint, typ char(1), return_docket integer, credited char(1), sales_rep integer );");
		} catch (Exception excp) {
			// Ignoring errors as the syntax used in the create table above
			// will only work on informix.
		}
	}

	/**
	 * Only persistent objects with pending changes are audited
	 * 
	 * @return boolean true if the object needs to be audited
	 */
	private boolean auditThis() {
		// Only a row that has been written and has changes pending produces an audit record; a new
		// row is never audited.
		if (!isPersistent()) {
			return false;
		}
		if (!myRow.isDirty()) {
			return false;
		}
		return true;
	}

	/**
	 * Writes the original values of this row to the audit_ihead table
	 */
	private final void handleAudit() {
		// For database type 4 auditing is skipped entirely, including the table check.
		if (DBConnection.getDBType() == 4) {
			return;
		}
		// The table check runs before auditThis, so it is attempted even when nothing will be
		// audited.
		checkAuditTableExists();

		if (!auditThis()) {
			return;
		}

		// The statement is fetched from the registry by name and every parameter is set again on
		// each call.
		MappedStatement ms = MappedStatement.getRegisteredMS("ihead.AUDIT_IHEAD");

		Short operator = new Short(SystemInfo.getOperator().getCod());
		// Audit type is 1 for a pending update and 2 when a deletion is pending.
		Integer auditType = new Integer(1);
		if (isDeleted()) {
			auditType = new Integer(2);
		}

		ms.setObject("audit_operator", operator, Types.SMALLINT);

		ms.setObject("audit_type", auditType, Types.SMALLINT);

		// Original values are written, so the audit row records the header as it was before the
		// pending change.
		ms.setObject("nsuk", getRow().getColumnOriginalValue("nsuk"), Types.INTEGER);

		ms.setObject("printed", getRow().getColumnOriginalValue("printed"), Types.CHAR);

		ms.setObject("doc_type", getRow().getColumnOriginalValue("doc_type"), Types.CHAR);

		ms.setObject("location", getRow().getColumnOriginalValue("location"), Types.SMALLINT);

		ms.setObject("ac_location", getRow().getColumnOriginalValue("ac_location"), Types.SMALLINT);

		ms.setObject("cust", getRow().getColumnOriginalValue("cust"), Types.CHAR);

		ms.setObject("ref", getRow().getColumnOriginalValue("ref"), Types.INTEGER);

		ms.setObject("dat", getRow().getColumnOriginalValue("dat"), Types.DATE);

		ms.setObject("delivery_1", getRow().getColumnOriginalValue("delivery_1"), Types.CHAR);

		ms.setObject("delivery_2", getRow().getColumnOriginalValue("delivery_2"), Types.CHAR);

		ms.setObject("contract", getRow().getColumnOriginalValue("contract"), Types.INTEGER);

		ms.setObject("manual", getRow().getColumnOriginalValue("manual"), Types.INTEGER);

		ms.setObject("order_no", getRow().getColumnOriginalValue("order_no"), Types.CHAR);

		ms.setObject("site", getRow().getColumnOriginalValue("site"), Types.SMALLINT);

		ms.setObject("tot", getRow().getColumnOriginalValue("tot"), Types.DECIMAL);

		ms.setObject("vat", getRow().getColumnOriginalValue("vat"), Types.DECIMAL);

		ms.setObject("goods", getRow().getColumnOriginalValue("goods"), Types.DECIMAL);

		ms.setObject("period", getRow().getColumnOriginalValue("period"), Types.TIMESTAMP);

		ms.setObject("cc", getRow().getColumnOriginalValue("cc"), Types.CHAR);

		ms.setObject("note", getRow().getColumnOriginalValue("note"), Types.INTEGER);

		ms.setObject("operator", getRow().getColumnOriginalValue("operator"), Types.SMALLINT);

		ms.setObject("typ", getRow().getColumnOriginalValue("typ"), Types.CHAR);

		ms.setObject("return_docket", getRow().getColumnOriginalValue("return_docket"), Types.INTEGER);

		ms.setObject("credited", getRow().getColumnOriginalValue("credited"), Types.CHAR);

		ms.setObject("sales_rep", getRow().getColumnOriginalValue("sales_rep"), Types.INTEGER);

		Helper.executeUpdate(ms);

	}

	/**
	 * This method does all the pre-save row specific tasks YET does NOT do the actual writing out.
	 */
	private final void readyToSave() throws JDataUserException {

	}

	/**
	 * Audits and saves this object
	 */
	public final void save() throws JDataUserException {
		// handleAudit reads the row's original column values, so it runs before myRow.save writes
		// the changes.
		readyToSave();
		handleAudit();
		myRow.save();
	}

	/**
	 * Return a description of this object
	 */
	public String toString() {
		return myRow.toString();
	}

	/**
	 * Keeps the note column in step with the note text: a deleted header unlinks its note; blank
	 * text unlinks an existing note and clears both the column and the text; non-blank text edits
	 * the linked note, or creates one and stores its id. Any failure reported by NoteDB throws
	 * JDataRuntimeException.
	 */
	private final void handleNote() {

		boolean noteSuccess = true;

		if (isDeleted()) {
			if (!isnullNote()) {
				noteSuccess = NoteDB.unLink(getNote());
				if (!noteSuccess) {
					throw new JDataRuntimeException("Failed to Delete Note");
				}
			}
		} else {
			// Text made only of whitespace counts as empty, so it removes an existing note rather
			// than saving a blank one.
			if ((getNoteText() == null) || (getNoteText().trim().equals(""))) {

				if (!isnullNote()) {

					noteSuccess = NoteDB.unLink(getNote());
					if (!noteSuccess) {
						throw new JDataRuntimeException("Failed to Delete Note");
					}
					// The cast selects the Integer overload, which sets the column to null instead
					// of to 0.
					setNote((Integer) null);
					setNoteText(null);
				}
			} else {
				if (!isnullNote()) {
					noteSuccess = NoteDB.EditNote(getNote(), getNoteText());
					if (!noteSuccess) {
						throw new JDataRuntimeException("Failed to Edit Note");
					}
				} else {
					// The id returned by CreateNote becomes the note column, so the header must be
					// saved after this to keep the link.
					setNote(NoteDB.CreateNote(getNoteText()));
				}
			}
		}

		noteSuccess = true; // just incase its null so first block doesnt execute!
		// **************************************************************
		if (isDeleted()) {
			if (!isnullInternalNote()) {
				noteSuccess = NoteDB.unLink(getInternalNote());
				if (!noteSuccess)
					throw new JDataRuntimeException("Failed to Delete Internal Note");
			}
		} else {
			if ((getInternalNoteText() == null) || (getInternalNoteText().trim().equals(""))) {

				if (isnullInternalNote()) {
					// do nothing
				} else {
					noteSuccess = NoteDB.unLink(getInternalNote());
					if (!noteSuccess)
						throw new JDataRuntimeException("Failed to Delete Internal Note");
					setInternalNote((Integer) null);
					setInternalNoteText(null);
				}
			} else {
				if (isnullInternalNote()) {
					setInternalNote(NoteDB.CreateNote(getInternalNoteText()));
				} else {
					noteSuccess = NoteDB.EditNote(getInternalNote(), getInternalNoteText());
					if (!noteSuccess)
						throw new JDataRuntimeException("Failed to Edit Internal Note");
				}
			}
		}
	}

	/**
	 * Returns null rather than 0 when the note column is null.
	 */
	public final Integer getNoteNull() {
		if (isnullNote()) {
			return null;
		} else {
			return new Integer(getNote());
		}
	}

	/**
	 * accessors for virtual column NOTE
	 */
	public final String getNoteText() {
		// The text is fetched from NoteDB once and cached; after setNoteText(null), a later call
		// fetches it again if the note column is still set.
		if ((myNoteText == null) && (!isnullNote())) {
			myNoteText = NoteDB.GetNote(getNote());
		}
		return myNoteText;
	}

	public final void setNoteText(String value) {
		myNoteText = value;
	}

	/**
	 * Creates a hire line bound to this header, numbers it after the highest existing number, and
	 * copies the header's date and time window onto it. Example: loaded lines numbered 1, 2 and 5
	 * give hireLineNo 5, so this line gets 6 and the next call gets 7 without scanning again.
	 */
	public RentalLine newRentalLine() {
		InvoiceHireDetail newdetail = new InvoiceHireDetail(this);
		// Calculate last line number used
		if ((hireLineNo == 0) && (getRentalLines() != null)) {
			// getRentalLines in the condition also loads the list, so hireLines is not null inside
			// this loop.
			for (Iterator i = hireLines.iterator(); i.hasNext();) {
				InvoiceHireDetail hireLine = (InvoiceHireDetail) i.next();
				if (hireLine.getLineNumber() > hireLineNo) {
					hireLineNo = hireLine.getLineNumber();
				}
			}
		}
		// The counter is cast to short, matching the line-number column.
		hireLineNo++;
		newdetail.setLineNumber((short) hireLineNo);
		// Only a persistent header has a reference yet; a new header's reference is copied onto
		// its lines inside saveAllDetails.
		if (isPersistent()) {
			newdetail.setRef(getRef());
		}

		// The start date and the from date both take the header's dateFrom, which falls back to
		// dat when unset.
		newdetail.setDateStarted(getDateFrom());
		newdetail.setDateFrom(getDateFrom());
		newdetail.setTimeOut(getTimeFrom());
		newdetail.setDateDueBack(getDateTo());
		newdetail.setTimeIn(getTimeTo());
		return newdetail;

	}

	/**
	 * Numbers the sale line the same way as newRentalLine: the first call scans the loaded sale
	 * lines for the highest number, later calls only increment. No header dates or reference are
	 * copied.
	 */
	public SaleLine newSaleLine() {
		InvoiceProductDetail newdetail = new InvoiceProductDetail(this);
		// Calculate last line number used
		if ((saleLineNo == 0) && (getSaleLines() != null)) {
			// getSaleLines in the condition guarantees saleLines is loaded and also rebuilds the
			// product-type list.
			for (Iterator i = saleLines.iterator(); i.hasNext();) {
				InvoiceProductDetail saleLine = (InvoiceProductDetail) i.next();
				if (saleLine.getLineNumber() > saleLineNo) {
					saleLineNo = saleLine.getLineNumber();
				}
			}
		}
		saleLineNo++;
		newdetail.setLineNumber((short) saleLineNo);
		return newdetail;
	}

	/**
	 * Numbers the disposal line the same way as the rental and sale lines, seeding the counter
	 * from the loaded disposals on the first call.
	 */
	public DisposalLine newDisposalLine() {
		DisposalLine newdetail = new InvoiceDisposalDetail(this);
		// Calculate last line number used
		if ((dispLineNo == 0) && (getDisposals() != null)) {
			for (Iterator i = disposals.iterator(); i.hasNext();) {
				DisposalLine dispLine = (DisposalLine) i.next();
				if (dispLine.getLineNumber() > dispLineNo) {
					dispLineNo = dispLine.getLineNumber();
				}
			}
		}
		dispLineNo++;
		newdetail.setLineNumber((short) dispLineNo);
		return newdetail;
	}

	/**
	 * Returns the cached list when there is one; otherwise a persistent header loads its lines
	 * through the registered relationship, and a new header gets an empty Vector.
	 */
	public final List getSaleLines() {

		if (saleLines != null) {
			return saleLines;
		}

		if (this.isPersistent()) {
			saleLines = myRow.getRelations(classForName("ie.galrirel.accounts.sales.InvoiceProductDetail"));
		} else {
			saleLines = new Vector();
		}

		// buildMyProductTypes calls getSaleLines again, which now returns the cached list, so this
		// does not recurse.
		buildMyProductTypes();

		return saleLines;
	}

	/**
	 * Loaded once and cached; a new header gets an empty Vector rather than a database query.
	 */
	public final List getRentalLines() {
		if (hireLines != null) {
			return hireLines;
		}

		if (this.isPersistent()) {
			hireLines = myRow.getRelations(classForName("ie.galrirel.accounts.sales.InvoiceHireDetail"));
		} else {
			hireLines = new Vector();
		}

		return hireLines;
	}

	/**
	 * Loaded once and cached; a new header gets an empty Vector rather than a database query.
	 */
	public final List getDisposals() {
		if (disposals != null) {
			return disposals;
		}

		if (this.isPersistent()) {
			disposals = myRow.getRelations(classForName("ie.galrirel.accounts.sales.InvoiceDisposalDetail"));
		} else {
			disposals = new Vector();
		}

		return disposals;
	}

	/**
	 * Alias for getDisposals, returning the same cached list.
	 */
	public final List getDisposalLines() {
		return getDisposals();
	}

	/**
	 * Sets the Hmhead parent
	 * 
	 * @param aHmhead
	 */
	public void setHmhead(Hmhead aHmhead) {
		// Used only by the quotation path, which copies the docket type, number and date from this
		// object onto each Ioh* record.
		thisHmhead = aHmhead;
	}

	/**
	 * Save all details that are attached to this invoice and set the amounts on the header, now that we have
	 * everything loaded up.
	 */
	public void saveAllDetails() {

		// Added for tot, vat, goods;
		BigDecimal myTot = new BigDecimal(0);
		// Running sums of goods and VAT for the lines saved below; tot is recomputed from them
		// after each line.
		BigDecimal myGoods = new BigDecimal(0);
		BigDecimal myVat = new BigDecimal(0);

		// Any JDataUserException raised in the steps below is rethrown unchecked as a
		// WrappedException.
		try {
			// force the header to check itself
			readyToSave();

			// -------------------------------------------------------
			// -------- HEADER SAVE NEW SECTION TO HANDLE REF ---------
			// -------------------------------------------------------
			if (!isPersistent()) {

				// A reference is assigned only while the header has not yet been written, so
				// saving again never renumbers a document.
				int invoiceNumber = 0;

				// Numbers for real documents come from the counters of the logged-in depot, not
				// from the header's own location field.
				if (isRealInvoice()) {
					if (getDocType().equals("IN")) {
						// Work out the next static,normal Invoice, number.
						invoiceNumber = Depot.getNextInvoiceNumber((short) SystemInfo.DEPOT_LOGGED_IN);
					} else {
						if (getDocType().equals("CI")) {
							// Work out the next static,cash Invoice, number.
							invoiceNumber = Depot.getNextCashInvoiceNumber((short) SystemInfo.DEPOT_LOGGED_IN);
						} else {
							if (getDocType().equals("CR")) {
								// Work out the next static,Credit Note, number.
								invoiceNumber = Depot.getNextCreditNoteNumber((short) SystemInfo.DEPOT_LOGGED_IN);
							} else {
								// Any document type other than IN, CI or CR stops the save here,
								// before anything is written.
								throw new JDataRuntimeException("saveAllDetails() using " + "unknown DocType["
										+ getDocType() + "] to get Ref");
							}
						}
					}
				} else {
					// dynamic quote number
					invoiceNumber = Sequences.getNext("CUST_ORDER");
				}
				// Set the head number
				setRef(invoiceNumber);
			}

			// The header is written before its lines so that it exists when they are saved; a
			// quotation's header is never written here.
			if (!isDeleted()) {
				// Notes are synced before the row save so that a newly created note id goes out
				// with the header.
				handleNote();
				if (isRealInvoice()) {
					handleAudit();
					myRow.save();
				}
			}

			// *************************
			// RENTAL LINES
			//
			if (hireLines != null) {
				int lineNumber = 1;
				for (Iterator i = hireLines.iterator(); i.hasNext();) {
					InvoiceHireDetail hireLine = (InvoiceHireDetail) i.next();
					// Under a header that was never saved a deleted line is just skipped;
					// otherwise save is called so the pending deletion is applied.
					if (hireLine.isDeleted()) {
						if (!isPersistent())
							continue;
						hireLine.save();
					} else {
						// A new line takes the header's location and the reference assigned above.
						if (!hireLine.isPersistent()) {
							hireLine.setLocation(getLocation());
							hireLine.setRef(getRef());
							lineNumber++;
							// Only a new line logs a plant movement, so saving an existing invoice
							// again does not log the movement twice.
							if (!isCreditNote()) { // Do not log plant
													// movements for credit
													// notes
								// Log the plant movement
								PlantMovement pmove = new PlantMovement();
								pmove.setAssetReg(hireLine.getAssetReg());
								pmove.setContract(hireLine.getDocumentNo());
								pmove.setContractLine(hireLine.getLineNumber());
								pmove.setCust(getCust());
								pmove.setDepot((short) getDepot());
								// Both the movement's location and its destination are the
								// logged-in depot, while its depot field is the header's
								// ac_location.
								pmove.setLocation((short) SystemInfo.DEPOT_LOGGED_IN);
								pmove.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
								pmove.setPdesc(hireLine.getPdesc());
								pmove.setQty(hireLine.getQty());
								pmove.setRef(getRef() + "");
								pmove.setReg(hireLine.getReg());
								pmove.setSite((short) getSite());
								pmove.setToLoc((short) SystemInfo.DEPOT_LOGGED_IN);
								pmove.setTyp((short) 11); // from Hire Invoice
								pmove.setWhenn(new java.util.Date());
								pmove.save();
							}
						}
						// Every surviving line, new or existing, gets its nominal from its plant
						// description, its return docket as text, and the header's ac_location and
						// customer.
						PlantDesc thisPdesc = PlantDesc.findbyPK(hireLine.getPdesc());
						hireLine.setNominal(thisPdesc.getNominal());
						hireLine.setReturnDocket("" + getReturnDocket());
						hireLine.setMinApplied("N");
						hireLine.setAcLocation(getAcLocation());
						hireLine.setCust(getCust());

						// Calculate amounts
						myVat = myVat.add(hireLine.getVat().setScale(2, BigDecimal.ROUND_HALF_UP));
						// Each line's VAT and goods are rounded to two places half-up before
						// adding. Example: goods 10.005 and 20.004 round to 10.01 and 20.00,
						// giving 30.01; tot is then goods plus VAT.
						myGoods = myGoods.add(hireLine.getGoods().setScale(2, BigDecimal.ROUND_HALF_UP));
						// total will be goods and vat
						myTot = myGoods.add(myVat);

						// Persistent headers and credit notes always save the line itself; the
						// header flags alone choose between the detail table and the quotation
						// path.
						if (isPersistent() || isCreditNote()) {
							hireLine.save();
						} else {

							// Only save to Invoice detail tables if
							// real invoice.
							// Otherwise is a quotation - save to IOD tables
							if (isRealInvoice()) {
								hireLine.save();
							} else {
								// Quotation path: every current column of the hire line is copied
								// by name into an IohHire, then the header fields that the hire
								// line lacks are set on top.
								hireLine.saveNote();
								// These details are from CHDETAIL
								Chdetail aChdetail = null;
								DetailLine aDetail = hireLine.getSourceDetail();
								if ((aDetail != null) && (aDetail instanceof Chdetail)) {
									aChdetail = (Chdetail) aDetail;
								}
								IohHire anIohHire = new IohHire();

								Map ihdRow = hireLine.getRow().getColumns();

								for (Iterator it = ihdRow.values().iterator(); it.hasNext();) {
									JDataRow.ColumnData chdCol = (JDataRow.ColumnData) it.next();
									anIohHire.getRow().setColumnValue(chdCol.colInfo.getName(), chdCol.currentValue);
								}
								// Now missing fields may not be in chdetail but
								// still needed in IOD
								anIohHire.setDat(getDat());
								anIohHire.setLocation((short) getLocation());
								anIohHire.setContract(getContract());
								// When the line came from a Chdetail, that source's location and
								// contract replace the header contract set just above.
								if (aChdetail != null) {
									anIohHire.setContractLocation(aChdetail.getLocation());
									anIohHire.setContract(aChdetail.getContract());
								}
								anIohHire.setReturnDocket(getReturnDocket());
								anIohHire.setManual(getManual());
								anIohHire.setOrderNo(getOrderNo());
								anIohHire.setSite((short) getSite());
								anIohHire.setSalesRep(getSalesRep());
								anIohHire.setHeadNote(getNote());
								// Details relating to the HMHEADS (not on IHEAD)
								if (thisHmhead != null) {
									anIohHire.setDocketType(thisHmhead.getDocType());
									anIohHire.setDocketNumber(thisHmhead.getDocNumber());
									anIohHire.setDocDate(thisHmhead.getDat());
								}
								// The hire line itself is not saved on this path; only its note
								// and the IohHire copy are written.
								anIohHire.save();
							}
						}
					}
				}
			}

			// *************************
			// SALES LINE AND ALLOCATIONS!!
			//
			if (saleLines != null) {
				int lineNumber = 1;
				for (Iterator i = saleLines.iterator(); i.hasNext();) {
					InvoiceProductDetail saleLine = (InvoiceProductDetail) i.next();

					// A deleted line that was never persisted, or whose header was never persisted,
					// has no row to remove, so it is skipped. A persistent line under a persistent
					// header still passes through so that its stock is reversed and its row deleted.
					if (saleLine.isDeleted() && (!isPersistent() || !saleLine.isPersistent())) {
						continue;
					}

					// A new sale line takes the header's location and the reference assigned
					// above.
					if ((!saleLine.isPersistent()) && (!saleLine.isDeleted())) {
						saleLine.setLocation(getLocation());
						saleLine.setRef(getRef());
					}

					if (!saleLine.isDeleted()) {

						saleLine.getMyProductType();

						// The product's code and sales nominal are written onto the line on every
						// save, along with the header's ac_location and customer.
						Product thisProduct = saleLine.getMyProduct();

						saleLine.setProduct(thisProduct.getCod());
						saleLine.setNominal(thisProduct.getSalesNominal());
						saleLine.setAcLocation(getAcLocation());
						saleLine.setCust(getCust());

						// Calculate amounts
						myVat = myVat.add(saleLine.getVat().setScale(2, BigDecimal.ROUND_HALF_UP));
						// Rounded and summed the same way as the hire lines; deleted lines add
						// nothing.
						myGoods = myGoods.add(saleLine.getGoods().setScale(2, BigDecimal.ROUND_HALF_UP));
						// total will be goods and vat
						myTot = myGoods.add(myVat);
					}

					// ------- NOW THE STOCK CONSIDERATIONS
					if (!SystemConfiguration.isStockInUse()) {
						// then i guess we dont bother with the allocations
						saveSaleLine(saleLine);
						// With stock not in use the line has just been saved and no allocation or
						// stock call is made.
						continue;
					}

					// For an invoice or quotation stock moves by the change in quantity. The stock
					// calls read the original values through getOrig*, so they come before
					// saveSaleLine.
					if (!isCreditNote()) {

						if (!saleLine.isPersistent()) {
							// A new line is saved first, then its full quantity is allocated and
							// sold.
							saveSaleLine(saleLine);

							saleLine.saveMyAllocations(saleLine.getQty());
							StockDB.sellStock(saleLine.getProductType(), getLocation(), saleLine.getQty(), saleLine
									.getUnitSell(), getDat(), getAcLocation(), getCust(), getRef());
						} else {
							// Deleting a persistent line frees its allocation and sells the
							// negated quantity to reverse the stock, then saves the line so the
							// delete is carried out.
							if (saleLine.isDeleted()) {
								// deletion !
								saleLine.freeMyAllocations(saleLine.getQty());
								StockDB.sellStock(saleLine.getProductType(), getLocation(), saleLine.getQty().negate(),
										saleLine.getUnitSell(), getDat(), getAcLocation(), getCust(), getRef());

								// Also have to delete now!!!
								saveSaleLine(saleLine);
							} else {

								// A persistent line...is it an upgraded existing
								// item?
								if (saleLine.getRow().isColChanged("product_type")) {

									// *** this is a product type update ***

									// remove the previous product type
									saleLine.freeMyAllocations(saleLine.getRow().getOrigBigDecimal("qty"));
									// A product-type change reverses the original type with the
									// original quantity, then sells the new type with the new
									// quantity. Example: type 12 qty 4 changed to type 15 qty 6
									// sells -4 of type 12 and +6 of type 15.
									StockDB.sellStock(saleLine.getRow().getOrigInt("product_type"), getLocation(),
											saleLine.getRow().getOrigBigDecimal("qty").negate(),
											saleLine.getUnitSell(), getDat(), getAcLocation(), getCust(), getRef());

									// add the new one
									saleLine.saveMyAllocations(saleLine.getQty());
									StockDB
											.sellStock(saleLine.getProductType(), getLocation(), saleLine.getQty(),
													saleLine.getUnitSell(), getDat(), getAcLocation(), getCust(),
													getRef());

									saveSaleLine(saleLine);

								} else {

									if (saleLine.getRow().isColChanged("qty")) {

										// Only the difference moves. Example: qty 10 cut to 7
										// frees 3 and sells -3; qty 10 raised to 12 allocates 2
										// and sells +2.
										if (saleLine.getRow().getOrigBigDecimal("qty").compareTo(saleLine.getQty()) > 0) {
											// it has dropped

											saleLine.freeMyAllocations(saleLine.getRow().getOrigBigDecimal("qty")
													.subtract(saleLine.getQty()));
											StockDB
													.sellStock(
															saleLine.getProductType(),
															getLocation(),
															saleLine.getRow().getOrigBigDecimal("qty").subtract(
																	saleLine.getQty()).negate(),
															saleLine.getUnitSell(), getDat(), getAcLocation(),
															getCust(), getRef());
										} else {
											// it has risen

											saleLine.saveMyAllocations(saleLine.getQty().subtract(
													saleLine.getRow().getOrigBigDecimal("qty")));
											StockDB.sellStock(saleLine.getProductType(), getLocation(), saleLine
													.getQty().subtract(saleLine.getRow().getOrigBigDecimal("qty")),
													saleLine.getUnitSell(), getDat(), getAcLocation(), getCust(),
													getRef());
										}

										saveSaleLine(saleLine);

									} else {

										// A persistent line with no product-type or quantity
										// change is saved without any stock movement.
										saveSaleLine(saleLine);

									}
								}
							}
						}

					} else { // CREDITNOTE

						// Credit stock if allocation required
						if (isAllocationRequired()) {

							// For a credit note that needs allocation, a new line is saved, then
							// its quantity is credited to allocations and to stock.
							if (!saleLine.isPersistent()) {
								// Its new

								saveSaleLine(saleLine);
								saleLine.creditMyAllocations(saleLine.getQty());
								StockDB.creditStock(saleLine.getProductType(), getLocation(), saleLine.getQty(),
										saleLine.getUnitSell(), getDat(), getAcLocation(), getCust(), getRef());
							} else {
								if (saleLine.isDeleted()) {

									// deletion !
									saleLine.freeMyAllocations(saleLine.getQty());
									StockDB.sellStock(saleLine.getProductType(), getLocation(), saleLine.getQty()
											.negate(), saleLine.getUnitSell(), getDat(), getAcLocation(), getCust(),
											getRef());
									// Also have to delete now!!!
									saveSaleLine(saleLine);
								} else {

									// A persistent line...is it an upgraded
									// existing item?
									if (saleLine.getRow().isColChanged("product_type")) {

										// *** this is a product type update ***

										// remove the previous product type
										saleLine.freeMyAllocations(saleLine.getRow().getOrigBigDecimal("qty"));
										// A product-type change on a credit line reverses the
										// original type with the negated original quantity through
										// creditStock, then credits the new type with the new
										// quantity.
										StockDB.creditStock(saleLine.getRow().getOrigInt("product_type"),
												getLocation(), saleLine.getRow().getOrigBigDecimal("qty").negate(),
												saleLine.getUnitSell(), getDat(), getAcLocation(), getCust(), getRef());

										// add the new one
										saleLine.creditMyAllocations(saleLine.getQty());
										StockDB.creditStock(saleLine.getProductType(), getLocation(),
												saleLine.getQty(), saleLine.getUnitSell(), getDat(), getAcLocation(),
												getCust(), getRef());

										saveSaleLine(saleLine);

									} else {

										if (saleLine.getRow().isColChanged("qty")) {

											// Quantity changes on a credit line move only the
											// difference through creditStock. Example: qty 5
											// raised to 8 credits 3 more; qty 5 cut to 2 credits
											// -3.
											if (saleLine.getRow().getOrigBigDecimal("qty").compareTo(saleLine.getQty()) > 0) {
												// it has dropped

												saleLine.freeMyAllocations(saleLine.getRow().getOrigBigDecimal("qty")
														.subtract(saleLine.getQty()));
												StockDB
														.creditStock(
																saleLine.getProductType(),
																getLocation(),
																saleLine.getRow().getOrigBigDecimal("qty").subtract(
																		saleLine.getQty()).negate(),
																saleLine.getUnitSell(), getDat(), getAcLocation(),
																getCust(), getRef());
											} else {
												// it has risen

												saleLine.creditMyAllocations(saleLine.getQty().subtract(
														saleLine.getRow().getOrigBigDecimal("qty")));
												StockDB
														.creditStock(
																saleLine.getProductType(),
																getLocation(),
																saleLine.getQty().subtract(
																		saleLine.getRow().getOrigBigDecimal("qty")),
																saleLine.getUnitSell(), getDat(), getAcLocation(),
																getCust(), getRef());
											}

											saveSaleLine(saleLine);

										} else {

											saveSaleLine(saleLine);

										}
									}
								}
							}

						} else
						// allocation not required for this credit invoice. so JUST DO THE DETAILS
						{
							// When a credit note does not need allocation, only the line is saved
							// and stock is untouched.
							saveSaleLine(saleLine);
						}
					}

				}
			}

			// *************************
			// DISPOSALS
			//
			if (disposals != null) {
				int lineNumber = 1;
				for (Iterator i = disposals.iterator(); i.hasNext();) {
					InvoiceDisposalDetail disposalLine = (InvoiceDisposalDetail) i.next();
					// A deleted disposal is skipped only under a header that was never saved;
					// under a persistent header it reaches save below.
					if (disposalLine.isDeleted() && !isPersistent())
						continue;

					// A new disposal takes the header's location and the reference assigned above.
					if ((!disposalLine.isPersistent()) && (!disposalLine.isDeleted())) {
						disposalLine.setLocation(getLocation());
						disposalLine.setRef(getRef());
					}

					if (!disposalLine.isDeleted()) {

						// Surviving disposals take the header's ac_location and customer and add
						// their rounded VAT and goods to the sums.
						disposalLine.setAcLocation(getAcLocation());
						disposalLine.setCust(getCust());

						// Calculate amounts
						myVat = myVat.add(disposalLine.getVat().setScale(2, BigDecimal.ROUND_HALF_UP));
						myGoods = myGoods.add(disposalLine.getGoods().setScale(2, BigDecimal.ROUND_HALF_UP));
						// total will be goods and vat
						myTot = myGoods.add(myVat);
					}

					// A new disposal on a non-credit document runs the disposal process once,
					// before the line is saved; existing lines and credit notes skip it.
					if ((!disposalLine.isPersistent()) && (!isCreditNote())) {
						// Do not disposal process credit notes
						ProcessDisposal thisDisposalProcess = new ProcessDisposal();
						thisDisposalProcess.setAssetReg(disposalLine.getAssetReg());
						thisDisposalProcess.setPdesc(disposalLine.getPdesc());
						thisDisposalProcess.setReg(disposalLine.getReg());
						// The process's depot comes from the header's ac_location and its location
						// from the header's location; the invoice reference is passed as text.
						thisDisposalProcess.setDepot(new Short((short) getAcLocation()));
						thisDisposalProcess.setCust(getCust());
						thisDisposalProcess.setLocation(new Short((short) getLocation()));
						thisDisposalProcess.setInvoice_ref(new Integer(getRef()).toString());
						thisDisposalProcess.setDisp_type("");
						thisDisposalProcess.setDate(getDate());
						thisDisposalProcess.setOperator(new Short((short) getOperator()));
						thisDisposalProcess.setQty(new Integer(disposalLine.getQty()));
						thisDisposalProcess.setUnit_sell(disposalLine.getUnitSell());
						thisDisposalProcess.completeProcess(null, disposalLine);
					}
					// The save target is chosen the same way as for hire lines.
					if (isPersistent() || isCreditNote()) {
						disposalLine.save();
					} else {
						// Only save to Invoice detail tables if a
						// real invoice.
						// Otherwise a quotation - save to IOD tables
						if (isRealInvoice()) {
							disposalLine.save();
						} else {
							// Quotation path: the disposal's note is saved, then its columns are
							// copied by name into an IohDisp and completed from the header, with
							// no contract-location override.
							disposalLine.saveNote();
							IohDisp anIohDisp = new IohDisp();

							Map ihdRow = disposalLine.getRow().getColumns();

							for (Iterator it = ihdRow.values().iterator(); it.hasNext();) {
								JDataRow.ColumnData chdCol = (JDataRow.ColumnData) it.next();
								anIohDisp.getRow().setColumnValue(chdCol.colInfo.getName(), chdCol.currentValue);
							}
							// Now missing fields may not be in the detail but
							// still needed in IOD
							anIohDisp.setDat(getDat());
							anIohDisp.setLocation((short) getLocation());
							anIohDisp.setContract(getContract());
							anIohDisp.setManual(getManual());
							anIohDisp.setOrderNo(getOrderNo());
							anIohDisp.setSite((short) getSite());
							anIohDisp.setSalesRep(getSalesRep());
							anIohDisp.setHeadNote(getNote());
							if (thisHmhead != null) {
								anIohDisp.setDocketType(thisHmhead.getDocType());
								anIohDisp.setDocketNumber(thisHmhead.getDocNumber());
								anIohDisp.setDocDate(thisHmhead.getDat());
							}
							anIohDisp.save();
						}
					}
				}
			}

			// -------------------------------------------------------
			// -------- HEADER SAVE AMOUNT CHANGES ---------
			// -------------------------------------------------------

			setGoods(myGoods);
			// Totals come only from the lists that were non-null here, so a list that was never
			// fetched adds nothing to goods, VAT or tot.
			setVat(myVat);
			setTot(myTot);

			// A deleted header's notes are unlinked only after its lines have been handled.
			if (isDeleted()) {
				handleNote();
			}

			// A second header save stores the totals; a quotation whose header was never written
			// is not saved at all.
			if (isPersistent() || isRealInvoice()) {
				handleAudit();
				myRow.save();
			}
		} catch (JDataUserException e) {
			throw new WrappedException(e);
		}
	}

	/**
	 * Routes one sale line to the right store: under a new non-credit header a real invoice saves
	 * the line, while a quotation saves its note and an IohSale copy; in every other case the line
	 * is saved directly. Any Throwable is rethrown as a JDataRuntimeException.
	 */
	private void saveSaleLine(InvoiceProductDetail aSaleLine) {
		try {
			if (!isPersistent() && !isCreditNote()) {
				if (isRealInvoice()) {
					aSaleLine.save();
				} else {
					aSaleLine.saveNote();

					Codetail aCodetail = null;
					// Held as DetailLine so its source detail can be checked for a Codetail.
					DetailLine theDetail = aSaleLine;
					DetailLine aDetail = theDetail.getSourceDetail();
					if ((aDetail != null) && (aDetail instanceof Codetail)) {
						aCodetail = (Codetail) aDetail;
					}

					IohSale anIohSale = new IohSale();

					Map iodRow = aSaleLine.getRow().getColumns();

					for (Iterator it = iodRow.values().iterator(); it.hasNext();) {
						JDataRow.ColumnData chdCol = (JDataRow.ColumnData) it.next();
						anIohSale.getRow().setColumnValue(chdCol.colInfo.getName(), chdCol.currentValue);
					}
					// Now missing fields may not be in the detail but still
					// needed in IOD
					anIohSale.setDat(getDat());
					anIohSale.setLocation((short) getLocation());
					anIohSale.setContract(getContract());
					// When the line came from a Codetail, that source's location and contract
					// replace the header contract set just above.
					if (aCodetail != null) {
						anIohSale.setContractLocation(aCodetail.getLocation());
						anIohSale.setContract(aCodetail.getContract());
					}
					anIohSale.setManual(getManual());
					anIohSale.setOrderNo(getOrderNo());
					anIohSale.setSite((short) getSite());
					anIohSale.setSalesRep(getSalesRep());

					// **************************************************************
					anIohSale.setHeadNote(getNote());

					// Details relating to the HMHEADS (not on IHEAD)
					if (thisHmhead != null) {
						anIohSale.setDocketType(thisHmhead.getDocType());
						anIohSale.setDocketNumber(thisHmhead.getDocNumber());
						anIohSale.setDocDate(thisHmhead.getDat());
					}

					anIohSale.save();
				}
			} else {
				aSaleLine.save();
			}
		} catch (Throwable e) {
			throw new JDataRuntimeException("Error saving Invoice [ROLLBACK]", e);
		}
	}

	public String getCalendar() {
		return myCalendar;
	}

	public String getCustomer() {
		return this.getCust();
	}

	public java.util.Date getDate() {
		return this.getDat();
	}

	/**
	 * An unset entry date falls back to dat and is cached, so a later change of dat does not
	 * change it.
	 */
	public java.util.Date getDateEntered() {
		if (dateEntered == null) {
			dateEntered = this.getDat();
		}
		return dateEntered;
	}

	/**
	 * An unset from date falls back to dat and is cached on first read.
	 */
	public java.util.Date getDateFrom() {
		if (dateFrom == null) {
			dateFrom = this.getDat();
		}
		return dateFrom;
	}

	/**
	 * An unset to date falls back to dat and is cached on first read.
	 */
	public java.util.Date getDateTo() {
		if (dateTo == null) {
			dateTo = this.getDat();
		}
		return dateTo;
	}

	/**
	 * The depot is the ac_location column, read as an int.
	 */
	public int getDepot() {
		return getAcLocation();
	}

	public int getDiscountStructure() {
		return myDiscStruct;
	}

	public int getInternalNote() {
		return 0;// not implemented
	}

	public java.lang.String getInternalNoteText() {
		return "";
	}

	public int getManualDocket() {
		return this.getManual();
	}

	public int getNumber() {
		return getRef();
	}

	public String getPolicy() {
		return myPolicy;
	}

	public int getPriceList() {
		return myPriceList;
	}

	public int getStatus() {
		return myStatus;
	}

	/**
	 * An unset time falls back to the current moment at the first read and is then cached, so
	 * repeated calls return the same instant.
	 */
	public java.util.Date getTimeEntered() {
		if (timeEntered == null) {
			timeEntered = new java.util.Date();
		}
		return timeEntered;
	}

	public java.util.Date getTimeFrom() {
		if (timeFrom == null) {
			timeFrom = new java.util.Date();
		}
		return timeFrom;
	}

	public java.util.Date getTimeTo() {
		if (timeTo == null) {
			timeTo = new java.util.Date();
		}
		return timeTo;
	}

	public boolean isnullDateEntered() {
		if (this.getDat() == null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isnullDateFrom() {
		if (this.getDat() == null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isnullDateTo() {
		if (this.getDat() == null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isnullTimeEntered() {
		if (this.getDat() == null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isnullTimeFrom() {
		if (this.getDat() == null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isnullTimeTo() {
		if (this.getDat() == null) {
			return true;
		} else {
			return false;
		}
	}

	public void setDateEntered(java.util.Date value) {
		dateEntered = value;
	}

	/**
	 * The period is derived from the new date before dat is set, so the two always move together
	 * through this setter.
	 */
	public void setDate(java.util.Date value) {
		setPeriod(Sledger.getPeriodForDate(value).getDate());
		setDat(value);
	}

	public void setDateFrom(java.util.Date value) {
		dateFrom = value;
	}

	public void setDateTo(java.util.Date value) {
		dateTo = value;
	}

	public void setTimeEntered(java.util.Date value) {
		timeEntered = value;
	}

	public void setTimeFrom(java.util.Date value) {
		timeFrom = value;
	}

	public void setTimeTo(java.util.Date value) {
		timeTo = value;
	}

	/**
	 * A discount structure of 0 is reported as null.
	 */
	public boolean isnullDiscountStructure() {
		if (myDiscStruct == 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isnullInternalNote() {
		return true;
	}

	public boolean isnullManualDocket() {
		return true;
	}

	/**
	 * A price list of 0 is reported as null.
	 */
	public boolean isnullPriceList() {
		if (myPriceList == 0) {
			return true;
		} else {
			return false;
		}
	}

	public void setCalendar(String value) {
		myCalendar = value;
	}

	public void setCustomer(String value) {
		this.setCust(value);
	}

	/**
	 * The int is narrowed to short and stored as ac_location.
	 */
	public void setDepot(int value) {
		setAcLocation((short) value);
	}

	public void setDiscountStructure(int value) {
		myDiscStruct = value;
	}

	/**
	 * Unboxes the value, so a null argument throws NullPointerException.
	 */
	public void setDiscountStructure(Integer value) {
		myDiscStruct = value.intValue();
	}

	public void setInternalNote(Integer value) {
		setNote(value);
	}

	public void setInternalNote(int value) {
		setNote(value);
	}

	public void setInternalNoteText(java.lang.String value) {
	}

	public void setManualDocket(int value) {
		setManual(value);
	}

	public void setManualDocket(Integer value) {
		setManual(value);
	}

	public void setNumber(int value) {
	}

	public void setPolicy(String value) {
		myPolicy = value;
	}

	public void setPriceList(Integer value) {
		// Unboxes the value, so a null argument throws NullPointerException.
		myPriceList = value.intValue();
	}

	public void setPriceList(int value) {
		myPriceList = value;
	}

	public void setStatus(int value) {
		myStatus = value;
	}

	/**
	 * Reads location as an int, while the same column is also set through the short and Short
	 * overloads above.
	 */
	public final int getLocation() {
		return myRow.getInt("location");
	}

	public final void setLocation(int value) {
		myRow.setInt("location", value);
	}

	public final void setLocation(Integer value) {
		myRow.setInteger("location", value);
	}

	public final int getOperator() {
		return myRow.getInt("operator");
	}

	public final void setOperator(int value) {
		myRow.setInt("operator", value);
	}

	public final void setOperator(Integer value) {
		myRow.setInteger("operator", value);
	}

	public final int getSite() {
		return myRow.getInt("site");
	}

	public final void setSite(int value) {
		myRow.setInt("site", value);
	}

	public final void setSite(Integer value) {
		myRow.setInteger("site", value);
	}

	public void setNominalBatch(NominalBatch batch) {
		thisNominalBatch = batch;
	}

	public NominalBatch getNominalBatch() {
		return thisNominalBatch;
	}

	/**
	 * Builds the invoice report for this header's document type, location, customer and reference.
	 */
	public DCSReportJfree8 getReport() {
		rptInvoice rpt = new rptInvoice();

		rpt.getInvoice(getDocType(), getLocation(), getCustomer(), getRef());

		return rpt;
	}

	/**
	 * getReportName is used to name the generated pdf report
	 * 
	 * @return String
	 */
	public String getReportName() {
		// The number shown is the ref column, through getNumber.
		return "Invoice - " + getNumber();
	}

	/**
	 * buildMyProductTypes
	 */
	private void buildMyProductTypes() {

		// Rebuilt from scratch each time it is called, with one entry for each sale line whose
		// product type is set and non-zero.
		myProductTypes = new Vector();
		SaleLine saleLine;
		for (Iterator i = getSaleLines().iterator(); i.hasNext();) {

			saleLine = (SaleLine) i.next();

			if ((saleLine.isnullProductType()) || (saleLine.getProductType() == 0))
				continue;

			// The product type object is taken from the line itself.
			ProductType thisProductType = saleLine.getMyProductType();
			myProductTypes.add(thisProductType);

		}
	}

	/**
	 * Get's a list of ProductType's that are needed for this Invoice
	 * 
	 * @return List
	 */
	public List getMyProductTypes() {
		// Built on first use from the sale lines, which also loads them if needed.
		if (myProductTypes == null) {
			buildMyProductTypes();
		}
		return myProductTypes;
	}

	/**
	 * Allow other modules to hook into the ihead and see what product types are being sold. This allows the stock
	 * allocation to 'onDemand'
	 * 
	 * @returns ProductType The ProductType we are adding, or the one already in the list.
	 */
	public ProductType addProductType(ProductType incomingProductType) {
		// Quick check to see if it exists first. Be efficient
		for (Iterator i = getMyProductTypes().iterator(); i.hasNext();) {
			// Matches on nsuk, so an equal product type held in a different object still returns
			// the copy already in the list.
			ProductType aPT = (ProductType) i.next();
			if (aPT.getNsuk() == incomingProductType.getNsuk()) {
				return aPT;
			}
		}

		// If we get here, we don't have the product type in the short list,
		// bring it in now. Add to productType list and return it.
		myProductTypes.add(incomingProductType);
		// getMyProductTypes above ensures the list exists before it is appended to.
		return incomingProductType;
	}

	public int getCustomerContact() {
		return myCustomerContact;
	}

	public void setCustomerContact(final int anNsuk) {
		myCustomerContact = anNsuk;
	}

	public boolean isAllocationRequired() {
		// Allocation is always required unless this is a CR

		if (getDocType().equals("CR")) {
			// Only credit notes consult the stored flag; IN, CI and any other type always need
			// allocation.
			return allocationRequired;
		} else {
			return true;
		}
	}

	public boolean isCreditNote() {
		if (getDocType().equals("CR")) {
			return true;
		} else {
			return false;
		}
	}

	// -----------------------------------------------------------------
	// Status related methods
	// ------------------------------------------------------------------
	/**
	 * Method getStatusCBM.
	 * 
	 * @return DCSComboBoxModel
	 */
	public DCSComboBoxModel getStatusCBM() {
		// Built once with a single entry, Active at index 0, whose shadow value is LIVE.
		if (statusCBM == null) {
			HashMap shadow = new HashMap();
			Vector data = new Vector();
			data.add(0, "Active");
			shadow.put(new Integer(0), new Integer(LIVE));
			statusCBM = new DCSComboBoxModel(data, shadow);
		}
		return statusCBM;
	}

	/**
	 * Method getStatusDescription.
	 * 
	 * @return String
	 */
	public String getStatusDescription() {
		// Any status other than LIVE yields an empty string.
		String statusDesc = "";
		switch (getStatus()) {
		case LIVE:
			statusDesc = "Active";
			break;
		}
		return statusDesc;
	}

	// -------------------------------------------------------------------------
	// Implement the BusinessDocument interface methods
	// -------------------------------------------------------------------------

	/**
	 * Method getFindProcess.
	 * 
	 * @return ProcessFindDocument
	 */
	public ProcessFindDocument getFindProcess() {
		// Built once as a subclass of ProcessFindDocument bound to the ihead header table, its
		// three detail tables, and the location, doc_type and ref columns.
		if (thisFindProcess == null) {
			thisFindProcess = new ProcessFindDocument("ihead", "ihdetail", "iodetail", "iddetail", "location",
					"doc_type", "ref") {

				public void loadDocumentTable() {

					// The query helper builds the header query first; an empty query string means
					// nothing is searched.
					getQueryHelper().buildDocumentQuery();
					String documentQuery = getQueryHelper().getDocumentQuery();
					if (!documentQuery.equals("")) {
						// Each result row becomes an Ihead through the entity table and is added
						// as a found document.
						ResultSet documentRS = Helper.executeQuery(documentQuery);
						try {
							while (documentRS.next()) {
								EntityTable et = Ihead.getET();
								Ihead aIhead = (Ihead) et.generateBOfromRS(documentRS);
								addDocument(aIhead);
							}
						} catch (SQLException e) {
							throw new JDataRuntimeException("SQLError:", e);
						} finally {
							// The result set and its statement are released in the finally block,
							// whether the loop ends normally or with an error.
							Helper.killResultSetandStatement(documentRS);
						}
					}
				}

				public void loadDetailTable() {
					// Rental, sale and disposal queries are built together and run in turn; an
					// empty string skips that kind of line.
					getQueryHelper().buildQueries();
					String rentalQuery = getQueryHelper().getRentalQuery();
					String saleQuery = getQueryHelper().getSaleQuery();
					String disposalQuery = getQueryHelper().getDisposalQuery();
					// Each row is turned into the detail class that matches its query before it is
					// added as a detail line.
					if (!rentalQuery.equals("")) {
						ResultSet rentalRS = Helper.executeQuery(rentalQuery);
						try {
							while (rentalRS.next()) {
								EntityTable et = InvoiceHireDetail.getET();
								InvoiceHireDetail aRentalLine = (InvoiceHireDetail) et.generateBOfromRS(rentalRS);
								addDetailLine(aRentalLine);
							}
						} catch (SQLException e) {
							throw new JDataRuntimeException("SQLError:", e);
						} finally {
							Helper.killResultSetandStatement(rentalRS);
						}
					}
					if (!saleQuery.equals("")) {
						ResultSet saleRS = Helper.executeQuery(saleQuery);
						try {
							while (saleRS.next()) {
								EntityTable et = InvoiceProductDetail.getET();
								InvoiceProductDetail aSaleLine = (InvoiceProductDetail) et.generateBOfromRS(saleRS);
								addDetailLine(aSaleLine);
							}
						} catch (SQLException e) {
							throw new JDataRuntimeException("SQLError:", e);
						} finally {
							Helper.killResultSetandStatement(saleRS);
						}
					}
					if (!disposalQuery.equals("")) {
						ResultSet disposalRS = Helper.executeQuery(disposalQuery);
						try {
							while (disposalRS.next()) {
								EntityTable et = InvoiceDisposalDetail.getET();
								InvoiceDisposalDetail aDisposalLine = (InvoiceDisposalDetail) et
										.generateBOfromRS(disposalRS);
								addDetailLine(aDisposalLine);
							}
						} catch (SQLException e) {
							throw new JDataRuntimeException("SQLError:", e);
						} finally {
							Helper.killResultSetandStatement(disposalRS);
						}
					}
				}
			};
		}
		return thisFindProcess;
	}

	/**
	 * Method getDocumentName.
	 * 
	 * @return String
	 */
	public String getDocumentName() {
		// CR shows as Credit Note; every other type, CI included, shows as Invoice.
		if (getDocType().equals("CR")) {
			return "Credit Note";
		}

		return "Invoice";
	}

	/**
	 * Method usingManualNumbers.
	 * 
	 * @return int
	 */
	public int usingManualNumbers() {
		return 0;
	}

	/**
	 * Method orderNumberRequired.
	 * 
	 * @return boolean
	 */
	public boolean orderNumberRequired() {
		// Credit notes never require an order number; every other type does.
		if (getDocType().equals("CR")) {
			return false;
		}
		return true;
	}

	/**
	 * Method findDocumentByLocNumber.
	 * 
	 * @param location
	 * @param number
	 * @return BusinessDocument
	 */
	public BusinessDocument findDocumentByLocNumber(int location, int number) {
		// The type searched follows this object's own type: CR searches credit notes, and any
		// other type, CI included, searches IN.
		if (getDocType().equals("CR")) {
			return Ihead.findbyPK((short) location, new Integer(number).toString(), "CR");
		}
		return Ihead.findbyPK((short) location, new Integer(number).toString(), "IN");
	}

	public void setAllocationRequired(boolean value) {
		allocationRequired = value;
	}

	/**
	 * Method isDisposalAllowed.
	 * 
	 * @return boolean
	 */
	public boolean isDisposalAllowed() {
		// Cash invoices follow the system setting, credit notes never allow disposals, and every
		// other type does.
		if (getDocType().equals("CI")) {
			return SystemConfiguration.allowDisposalOnCashInvoice();
		}
		if (isCreditNote()) {
			return false;
		}
		return true;
	}

	/**
	 * Method isSpecificItemRequired.
	 * 
	 * @return boolean
	 */
	public boolean isSpecificItemRequired() {
		return true;
	}

	public void setRealInvoice(boolean aBoolean) {
		realInvoice = aBoolean;
	}

	/**
	 * Is this a finalized document (ie a true document assigned an invoice number), or a mocked one (a quotation).
	 * 
	 * @return boolean
	 */
	public boolean isRealInvoice() {
		return realInvoice;
	}

	/**
	 * Method isDocumentValid.
	 * 
	 * @return boolean
	 */
	public boolean isDocumentValid() {
		return true;
	}

	public String getValidationErrors() {
		return "";
	}

	/**
	 * A missing class is rethrown as NoClassDefFoundError with the original exception as its
	 * cause, so a failure in the static block stops the class from loading.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(classNotFoundException);
		}
	}

} // END CLASS DEFINITION Ihead
