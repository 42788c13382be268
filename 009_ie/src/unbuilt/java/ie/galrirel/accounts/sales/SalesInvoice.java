/*
 * Maps one row of the sales_invoice table to an invoice or credit note, and saves it together with
 * its rental, sale and disposal lines. A static block builds the shared EntityTable, registers the
 * named lookup statements and links the invoice key nsuk to the invoice column of the three line
 * classes. Typed getters and setters read and write the wrapped JDataRow by column name, while
 * dateFrom, dateTo, note texts and line lists live only in fields. saveAllDetails saves the header
 * first so its key exists, then saves each line list while summing totals, and then writes the
 * totals and saves the header again. The remaining methods answer the BusinessDocument hooks from
 * the doc type.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.DisposalLine;
import ie.torletec.hire.ProcessFindDocument;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SalesInvoice implements BusinessObject, BusinessDocument
{
	/**
	 * Running totals that saveAllDetails resets and builds up from the lines before copying them
	 * into the goods, vat and tot columns.
	 */
	private BigDecimal tot = new BigDecimal(0);
	private BigDecimal goods = new BigDecimal(0);
	private BigDecimal vat = new BigDecimal(0);
	/**
	 * Holds every column value and the persistence flags (in creation, deleted, persistent); all
	 * typed accessors read or write it by column name.
	 */
	private JDataRow myRow;
	/**
	 * Shared by all instances and finders; built once in the static block below.
	 */
	private static EntityTable thisTable;
	/**
	 * Kept only in memory for getNominalBatch and setNominalBatch; it is never written to the row.
	 */
	private NominalBatch thisNominalBatch = null;

	/**
	 * Codes stored in the status column. initialise and saveAllDetails set LIVE, and
	 * getStatusDescription only has text for LIVE.
	 */
	public static final int BEING_CREATED = 0;
	public static final int AWAITING_DELIVERY = 5;
	public static final int LIVE = 1;
	public static final int DELETED = 6;
	public static final int COMPLETED = 7;
	public static final int SUSPENDED = 8;

	/**
	 * Created on the first getFindProcess call and reused after that.
	 */
	private ProcessFindDocument thisFindProcess = null;


	/**
	 * Line caches: null means not loaded yet. After the first access they hold the related lines,
	 * or an empty Vector for an unsaved invoice, so lines can be added before the first save.
	 */
	private List saleLines = null;
	private List rentalLines = null;
	private List disposals = null;

	/**
	 * Product types of the sale lines, built on first use by getMyProductTypes and extended by
	 * addProductType.
	 */
	private List myProductTypes = null;

	private List detailLines = null;

	/**
	 * Note texts cached in memory; handleNote writes them through NoteDB during saveAllDetails and
	 * stores the returned note keys in the row.
	 */
	private String myNoteText = null;
	private String myInternalNoteText = null;

	private java.util.Date dateStarted = null;
	/**
	 * Not row columns, so they are not saved with the invoice and stay null on an invoice built
	 * from an existing row.
	 */
	private java.util.Date dateFrom = null;
	private java.util.Date dateTo = null;

	
	/*********************************************
	 * Statics
	 **********************************************/
	static
	{
		// nsuk is the only key column, used by loadbyPK.
		String[] keycols = {"nsuk"};
		thisTable = new EntityTable("sales_invoice", SalesInvoice.class, keycols);


		Object[] locno = {"location","number"};
		// Statement selecting on location and number; findbyLocationNumber fills its map with
		// those two keys.
		thisTable.generateMSfromArray("SalesInvoice.SELECT_LOC_NUMBER",locno,null,null);

		// The named parameters DocumentType, Location and Reference match the map keys built by
		// findbyPK(location, reference, doctype).
		MappedStatement.registerMS("sales_invoice.FindByPK_MAP2", "SELECT * FROM sales_invoice WHERE doc_type = :DocumentType AND location = :Location AND number = :Reference ");

		// The same map serves all three relationships: the invoice's nsuk matches the invoice column of
		// the sale, rental and disposal line tables.
		java.util.HashMap links = new java.util.HashMap();
		links.put("nsuk","invoice");
		thisTable.addRelationship(ie.galrirel.accounts.sales.SalesInvoiceSale.class,links,(String[])null);
		links.put("nsuk","invoice");
		thisTable.addRelationship(ie.galrirel.accounts.sales.SalesInvoiceRental.class,links,(String[])null);
		links.put("nsuk","invoice");
		thisTable.addRelationship(ie.galrirel.accounts.sales.SalesInvoiceDisposal.class,links,(String[])null);

		// Registers a lookup by number alone.
		thisTable.generateMSfromArray("SalesInvoice.SELECT_NUMBER",new Object[]{"number"},null,null);
		
	}
	
	/*********************************************
	 * Constructors
	 **********************************************/
	public SalesInvoice()
	{
		// A new row is flagged as in creation, which cancel uses to delete it rather than revert
		// it; initialise then fills in the defaults.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	/**************************************************************
	 * @param Row
	 * Constructor used to initilise the Entity from an existing RS
	 **************************************************************/
	public SalesInvoice(JDataRow Row)
	{
		// Wraps an existing row without calling initialise, so no defaults are applied and
		// dateFrom and dateTo stay null.
		myRow = Row;
	}

	/**
	 * Fills defaults for a new invoice: dates from the operating date, location, operator and cost
	 * centre from the logged-in depot and operator, status LIVE, doc type IN, type A, zero money
	 * and number 0.
	 */
	private void initialise()
	{
		// setDateEntered writes the dat column, so the next line replaces this value with the
		// operating date.
		setDateEntered(new Date());
		setDat(SystemInfo.getOperatingDate());
		// tim takes the dat value just stored, so both hold the operating date.
		setTim(getDat());
		setDateFrom(SystemInfo.getOperatingDate());
		// setTimeFrom and setTimeTo have empty bodies, so of these four calls only the date
		// setters keep a value.
		setTimeFrom(SystemInfo.getOperatingDate());
		setDateTo(SystemInfo.getOperatingDate());
		setTimeTo(SystemInfo.getOperatingDate());
		setPeriod(DparamsDB.getCurrentPeriod().getDate());
		setLocation(SystemInfo.DEPOT_LOGGED_IN);
		setOperator(SystemInfo.OPERATOR_LOGGED_IN);
		// The sales rep defaults to the operator set on the line above.
		setSalesRep(getOperator());
		setPrinted(false);
		setStatus(LIVE);
		setDocType("IN");
		setTyp("A");
		setTot(new BigDecimal("0.00"));
		setVat(new BigDecimal("0.00"));
		setGoods(new BigDecimal("0.00"));
		setCostCentre(Depot.findbyPK((short)SystemInfo.DEPOT_LOGGED_IN).getCostCentre());
		// Number 0 stands for not numbered yet; saveAllDetails assigns the next depot number when
		// the row is not persistent.
		setNumber(0);
		setCredited(0);
	}
	/*********************************************
	 * Static Finders
	 **********************************************/
	public static final SalesInvoice findbyPK(Integer nsuk)
	{
		// Loads by the nsuk key column and casts the result to SalesInvoice.
		return (SalesInvoice)getET().loadbyPK(nsuk);
	}
	public static SalesInvoice findbyHashMap(java.util.HashMap qs, String statement)
	{
		// Runs the named mapped statement, with its parameters taken from the map.
		return (SalesInvoice)getET().loadbyHashMap(qs,statement);
	}


	/*********************************************
	 * Interface Methods
	 **********************************************/
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	public final void unDelete()
	{
		myRow.unDelete();
	}
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	public void setRow(JDataRow Row)
	{
		myRow = Row;
	}
	public JDataRow getRow()
	{
		return myRow;
	}
	
	public static EntityTable getET()
	{
		return thisTable;
	}
	public boolean equals(Object check)
	{
		// Passes the argument unchanged to the row's equals.
		return myRow.equals(check);
	}
	public void revert()
	{
		myRow.revert();
	}
	public final void cancel()
	{
		// A row still in creation is discarded by marking it deleted; a row that is no longer in
		// creation has its changes reverted.
		if (isInCreation())
			setDeleted();
		else
			revert();
	}
	/**
	 * Validates, clears the in-creation flag and snapshots the row without writing to the
	 * database, so a later cancel reverts instead of deleting.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	public final int getReturnDocket()
	{
		return myRow.getInt("return_docket");
	}
	public final void setReturnDocket(int in)
	{
		myRow.setInt("return_docket",in);
	}
	public final void setReturnDocket(Integer in)
	{
		myRow.setInteger("return_docket",in);
	}
	/**
	 * The isnull checks read the raw column value, because the int getters cannot show a null.
	 */
	public final boolean isnullReturnDocket()
	{
		return (myRow.getColumnValue("return_docket") == null);
	}
	
	public final int getContract()
	{
		return myRow.getInt("contract");
	}
	public final void setContract(int in)
	{
		myRow.setInt("contract",in);
	}
	
	public final int getPriceList()
	{
		return myRow.getInt("price_list");
	}
	public final void setPriceList(int in)
	{
		myRow.setInt("price_list",in);
	}
	public final void setPriceList(Integer in)
	{
		myRow.setInteger("price_list",in);
	}
	public final boolean isnullPriceList()
	{
		return (myRow.getColumnValue("price_list") == null);
	}
	
	public final String getTyp()
	{
		return myRow.getString("typ");
	}
	public final void setTyp(String in)
	{
		myRow.setString("typ",in);
	}
	public final boolean isnullTyp()
	{
		return (myRow.getColumnValue("typ") == null);
	}
	
	public final boolean isPrinted()
	{
		return myRow.getBoolean("printed");
	}
	public final void setPrinted(boolean in)
	{
		myRow.setBoolean("printed",in);
	}
	
	public final BigDecimal getGoods()
	{
		return myRow.getBigDecimal("goods");
	}
	public final void setGoods(BigDecimal in)
	{
		myRow.setBigDecimal("goods",in);
	}
	public final boolean isnullGoods()
	{
		return (myRow.getColumnValue("goods") == null);
	}
	
	public final String getCalendar()
	{
		return myRow.getString("calendar");
	}
	public final void setCalendar(String in)
	{
		myRow.setString("calendar",in);
	}
	
	public final java.util.Date getDat()
	{
		return myRow.getDate("dat");
	}
	public final void setDat(java.util.Date in)
	{
		myRow.setDate("dat",in);
	}
	
	public final String getDocType()
	{
		return myRow.getString("doc_type");
	}
	public final void setDocType(String in)
	{
		myRow.setString("doc_type",in);
	}
	
	public final int getInternalNote()
	{
		return myRow.getInt("internal_note");
	}
	public final void setInternalNote(int in)
	{
		myRow.setInt("internal_note",in);
	}
	public final void setInternalNote(Integer in)
	{
		myRow.setInteger("internal_note",in);
	}
	public final boolean isnullInternalNote()
	{
		return (myRow.getColumnValue("internal_note") == null);
	}
	
	public final int getCustomerContact()
	{
		return myRow.getInt("customer_contact");
	}
	public final void setCustomerContact(int in)
	{
		myRow.setInt("customer_contact",in);
	}
	public final void setCustomerContact(Integer in)
	{
		myRow.setInteger("customer_contact",in);
	}
	public final boolean isnullCustomerContact()
	{
		return (myRow.getColumnValue("customer_contact") == null);
	}
	
	public final int getDepot()
	{
		return myRow.getInt("depot");
	}
	public final void setDepot(int in)
	{
		myRow.setInt("depot",in);
	}
	
	public final int getDiscountStructure()
	{
		return myRow.getInt("discount_structure");
	}
	public final void setDiscountStructure(int in)
	{
		myRow.setInt("discount_structure",in);
	}
	public final void setDiscountStructure(Integer in)
	{
		myRow.setInteger("discount_structure",in);
	}
	public final boolean isnullDiscountStructure()
	{
		return (myRow.getColumnValue("discount_structure") == null);
	}
	
	public final int getCredited()
	{
		return myRow.getInt("credited");
	}
	public final void setCredited(int in)
	{
		myRow.setInt("credited",in);
	}
	public final void setCredited(Integer in)
	{
		myRow.setInteger("credited",in);
	}
	public final boolean isnullCredited()
	{
		return (myRow.getColumnValue("credited") == null);
	}
	
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}
	
	public final int getManualDocket()
	{
		return myRow.getInt("manual_docket");
	}
	public final void setManualDocket(int in)
	{
		myRow.setInt("manual_docket",in);
	}
	public final void setManualDocket(Integer in)
	{
		myRow.setInteger("manual_docket",in);
	}
	public final boolean isnullManualDocket()
	{
		return (myRow.getColumnValue("manual_docket") == null);
	}
	
	public final int getLocation()
	{
		return myRow.getInt("location");
	}
	public final void setLocation(int in)
	{
		myRow.setInt("location",in);
	}
	
	public final int getNumber()
	{
		return myRow.getInt("number");
	}
	public final void setNumber(int in)
	{
		myRow.setInt("number",in);
	}
	
	public final BigDecimal getTot()
	{
		return myRow.getBigDecimal("tot");
	}
	public final void setTot(BigDecimal in)
	{
		myRow.setBigDecimal("tot",in);
	}
	public final boolean isnullTot()
	{
		return (myRow.getColumnValue("tot") == null);
	}
	
	public final java.util.Date getPeriod()
	{
		return myRow.getDate("period");
	}
	public final void setPeriod(java.util.Date in)
	{
		myRow.setDate("period",in);
	}
	
	public final String getPolicy()
	{
		return myRow.getString("policy");
	}
	public final void setPolicy(String in)
	{
		myRow.setString("policy",in);
	}
	
	public final String getCustomer()
	{
		return myRow.getString("customer");
	}
	public final void setCustomer(String in)
	{
		myRow.setString("customer",in);
	}
	
	public final int getSalesRep()
	{
		return myRow.getInt("sales_rep");
	}
	public final void setSalesRep(int in)
	{
		myRow.setInt("sales_rep",in);
	}
	
	public final int getOperator()
	{
		return myRow.getInt("operator");
	}
	public final void setOperator(int in)
	{
		myRow.setInt("operator",in);
	}
	
	public final int getStatus()
	{
		return myRow.getInt("status");
	}
	public final void setStatus(int in)
	{
		myRow.setInt("status",in);
	}
	
	public final String getCostCentre()
	{
		return myRow.getString("cost_centre");
	}
	public final void setCostCentre(String in)
	{
		myRow.setString("cost_centre",in);
	}
	
	public final int getNote()
	{
		return myRow.getInt("note");
	}
	public final void setNote(int in)
	{
		myRow.setInt("note",in);
	}
	public final void setNote(Integer in)
	{
		myRow.setInteger("note",in);
	}
	public final boolean isnullNote()
	{
		return (myRow.getColumnValue("note") == null);
	}
	
	public final String getOrderNo()
	{
		return myRow.getString("order_no");
	}
	public final void setOrderNo(String in)
	{
		myRow.setString("order_no",in);
	}
	public final boolean isnullOrderNo()
	{
		return (myRow.getColumnValue("order_no") == null);
	}
	
	public final int getSite()
	{
		return myRow.getInt("site");
	}
	public final void setSite(int in)
	{
		myRow.setInt("site",in);
	}
	
	public final java.util.Date getTim()
	{
		return myRow.getDate("tim");
	}
	public final void setTim(java.util.Date in)
	{
		myRow.setDate("tim",in);
	}
	
	public final BigDecimal getVat()
	{
		return myRow.getBigDecimal("vat");
	}
	public final void setVat(BigDecimal in)
	{
		myRow.setBigDecimal("vat",in);
	}
	public final boolean isnullVat()
	{
		return (myRow.getColumnValue("vat") == null);
	}
	
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	public boolean isPersistent()
	{
		 return myRow.isPersistent();
	}
	/**
	 * Called first by virtualSave, save and saveAllDetails as the place for validation.
	 */
	private final  void readyToSave() throws JDataUserException
	{
		// Any validation code goes here.
		return;
	}
	
	public final void save() throws JDataUserException
	{
		readyToSave();
		// Writes only the header row; lines and notes are saved by saveAllDetails.
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}
	/**
	 * The BusinessDocument date views map onto the dat column; all three time getters below return
	 * the tim column.
	 */
	public java.util.Date getDateEntered()
	{
		return getDat();
	}
	public java.util.Date getDate()
	{
		return getDat();
	}
	/**
	 * From and to dates come from the in-memory fields, not from the row.
	 */
	public java.util.Date getDateFrom()
	{
		return dateFrom;
	}
	public java.util.Date getDateTo()
	{
		return dateTo;
	}
	public java.util.Date getTimeEntered()
	{
		return getTim();
	}
	public java.util.Date getTimeFrom()
	{
		return getTim();
	}
	public java.util.Date getTimeTo()
	{
		return getTim();
	}
	/**
	 * The three date null checks all test dat, and the three time null checks all test tim,
	 * whatever the from, to or entered name.
	 */
	public boolean isnullDateEntered()
	{
		return (getDat() == null);
	}
	public boolean isnullDateFrom()
	{
		return (getDat() == null);
	}
	public boolean isnullDateTo()
	{
		return (getDat() == null);
	}
	public boolean isnullTimeEntered()
	{
		return (getTim() == null);
	}
	public boolean isnullTimeFrom()
	{
		return (getTim() == null);
	}
	public boolean isnullTimeTo()
	{
		return (getTim() == null);
	}
	public void setDateEntered(java.util.Date in)
	{
		setDat(in);
	}
	public void setDate(java.util.Date in)
	{
		setDat(in);
	}
	/**
	 * Stored only in memory; newRentalLine copies these values into each new rental line.
	 */
	public void setDateFrom(java.util.Date in)
	{
		dateFrom = in;
	}
	public void setDateTo(java.util.Date in)
	{
		dateTo = in;
	}
	/**
	 * Empty bodies, so tim changes only through setTim.
	 */
	public void setTimeEntered(java.util.Date in)
	{
	}
	public void setTimeFrom(java.util.Date in)
	{
	}
	public void setTimeTo(java.util.Date in)
	{
	}

 public static final SalesInvoice findbyPK(int nsuk)
 {
 	// Boxes the key to match the Integer-based lookup.
 	return (SalesInvoice)thisTable.loadbyPK(new Integer(nsuk));
 }

	public static final SalesInvoice findbyLocationNumber(int location,int number)
	{
		// Map keys must match the column names registered for SalesInvoice.SELECT_LOC_NUMBER.
		java.util.HashMap qs = new java.util.HashMap();
		qs.put("location",new Integer(location));
		qs.put("number",new Integer(number));		
		return findbyHashMap(qs,"SalesInvoice.SELECT_LOC_NUMBER");
	}
	public static final SalesInvoice findbyPK(int location, int reference, String doctype)
	{
		// doctype is IN or CR when called from findDocumentByLocNumber.
		HashMap qs = new HashMap();
		qs.put("Location", new Integer(location));
		qs.put("Reference",new Integer(reference));
		qs.put("DocumentType",doctype);
		return  SalesInvoice.findbyHashMap(qs,"sales_invoice.FindByPK_MAP2");
	}

/**
 * Convenience Accessor
 */
public final List getSaleLines()
{
	// Returns the cached list once loaded, so later calls see lines added by newSaleLine even
	// before they are saved.
	if (saleLines != null)
	{
		return saleLines;
	}
	// A persistent invoice loads its lines through the relationship on invoice = nsuk. An unsaved
	// invoice has no key yet, so it starts with an empty list.
	if (isPersistent())
	{
		saleLines = myRow.getRelations(SalesInvoiceSale.class);
	}
	else
	{
		saleLines = new Vector();
	}		
	return saleLines;
}
/**
 * Convenience Accessor
 */
public final List getRentalLines()
{
	if (rentalLines != null)
	{
		return rentalLines;
	}
	// Same lazy loading as getSaleLines, using the rental relationship.
	if (this.isPersistent())
	{
		rentalLines = myRow.getRelations(SalesInvoiceRental.class);
	}
	else
	{
		rentalLines = new Vector();
	}		
	return rentalLines;
}
/**
 * Convenience Accessor
 */
public final List getDisposalLines()
{
	if (disposals != null)
	{
		return disposals;
	}
	// Same lazy loading as getSaleLines, using the disposal relationship.
	if (this.isPersistent())
	{
		disposals = myRow.getRelations(SalesInvoiceDisposal.class);
	}
	else
	{
		disposals = new Vector();
	}		
	return disposals;
}
public SaleLine newSaleLine()
{
	SalesInvoiceSale newSale = new SalesInvoiceSale();
	// The invoice key exists only once the row is persistent; for a new invoice, saveAllDetails
	// fills it in when the lines are saved.
	if (this.isPersistent())
	{
		newSale.setInvoice(getNsuk());
	}
	// Numbered as count plus one, so with two lines loaded the new line gets 3. saveAllDetails
	// numbers new lines again by their list position.
	newSale.setLineNumber(getSaleLines().size()+1);
	getSaleLines().add(newSale);
	return newSale;
}
public RentalLine newRentalLine()
{
	SalesInvoiceRental newRental = new SalesInvoiceRental();
	if (this.isPersistent())
	{
		newRental.setInvoice(getNsuk());
	}
	// The rental period comes from the invoice: start and from dates from dateFrom, time out from
	// tim (which getTimeFrom returns), and due back from dateTo.
	newRental.setDateStarted(getDateFrom());
	newRental.setDateFrom(getDateFrom());
	newRental.setTimeOut(getTimeFrom());
	newRental.setDateDueBack(getDateTo());
	newRental.setLineNumber(getRentalLines().size()+1);
	getRentalLines().add(newRental);
	return newRental;
}
public DisposalLine newDisposalLine()
{
	SalesInvoiceDisposal newDispLine = new SalesInvoiceDisposal();
	if (this.isPersistent())
	{
		newDispLine.setInvoice(getNsuk());
	}
	// Disposal lines get no line number, either here or in saveAllDetails.
	getDisposalLines().add(newDispLine);
	return newDispLine;
}
/**
 * Saves everything in a fixed order. A new invoice first gets a number and defaults, and the
 * header is saved so that getNsuk gives a key. Then the rental, sale and disposal lines are saved,
 * and the totals are written with a second header save. A deleted invoice clears its notes last.
 */
public void saveAllDetails()
{
	// Reset on every call so that repeated saves do not add the same lines twice.
	tot = new BigDecimal(0d);
	goods = new BigDecimal(0d);
	vat = new BigDecimal(0d);
	try
	{
		readyToSave();
		if (!isPersistent())
		{
			// Numbers come from the logged-in depot, not from the location column.
			setNumber(Depot.getNextInvoiceNumber((short)SystemInfo.DEPOT_LOGGED_IN));
			// The dat column keeps a date already set (initialise() sets the operating date).
			if (isnullDateEntered())
			{
				setDateEntered(new Date());
			}
			setStatus(LIVE);
			setContract(0);
			// Overwrites any cost centre set since initialise with the logged-in depot's value.
			setCostCentre(Depot.getDepotCostCentre((short)SystemInfo.DEPOT_LOGGED_IN));
		}
		// handleNote runs first so the note keys it sets go into this save. A deleted invoice is
		// not saved here; its notes are cleared after the lines.
		if (!isDeleted())
		{
			handleNote();
			
			myRow.save();
		}
		// getRentalLines loads the list if needed and never returns null, so the loop can use the
		// field directly.
		if (getRentalLines() != null)
		{
			int lineNum = 1;
			SalesInvoiceRental line = null;
			for (Iterator en = rentalLines.iterator(); en.hasNext();)
			{
				line = (SalesInvoiceRental)en.next();
				// Only new, undeleted lines take the invoice key, status and position. lineNum
				// counts every line, deleted ones included, so in the list stored, deleted-new,
				// new, the last line gets 3.
				if ((!line.isPersistent()) && (!line.isDeleted()))
				{
					line.setInvoice(getNsuk());
					line.setStatus(getStatus());
					line.setLineNumber(lineNum);
				}
				lineNum++;
				// Deleted lines are left out of the totals but still saved. tot is recomputed each
				// time: goods 100 and vat 23 followed by goods 50 and vat 11.50 give goods 150,
				// vat 34.50 and tot 184.50.
				if (!line.isDeleted())
				{
					vat = vat.add(line.getVat());
					goods = goods.add(line.getGoods());
					tot = goods.add(vat);
				}
				line.save();
			}
		}
		if (getSaleLines() != null)
		{
			int lineNum = 1;
			SalesInvoiceSale line = null;
			for (Iterator en = saleLines.iterator(); en.hasNext();)
			{
				line = (SalesInvoiceSale)en.next();
				if ((!line.isPersistent()) && (!line.isDeleted()))
				{
					line.setInvoice(getNsuk());
					line.setStatus(getStatus());
					line.setOperator(getOperator());
					line.setLineNumber(lineNum);
					// New sale lines also take the invoice operator and an invoice_when value of
					// N.
					line.setInvoiceWhen("N");
				}
				lineNum++;
				if (!line.isDeleted())
				{
					vat = vat.add(line.getVat());
					goods = goods.add(line.getGoods());
					tot = goods.add(vat);
				}
				line.save();
			}
		}
		// Reads the field directly, so disposal lines are saved only if getDisposalLines or
		// newDisposalLine has loaded the list. They add nothing to the totals.
		if (disposals != null)
		{
			int lineNum = 1;
			SalesInvoiceDisposal line = null;
			for (Iterator en = disposals.iterator(); en.hasNext();)
			{
				line = (SalesInvoiceDisposal)en.next();
				if ((!line.isPersistent()) && (!line.isDeleted()))
				{
					line.setInvoice(getNsuk());
					line.setStatus(getStatus());
				}
				line.save();
			}
		}
		
		// The second header save stores the sums of the undeleted rental and sale lines.
		setGoods(goods);
		setVat(vat);
		setTot(tot);
		myRow.save();
		// For a deleted invoice, handleNote clears both notes through NoteDB and the row is saved
		// with the result.
		if (this.isDeleted())
		{
			handleNote();
			myRow.save();
		}
	}
	catch(Throwable e)
	{
		// Any Throwable, checked or not, is rethrown wrapped in an unchecked
		// JDataRuntimeException.
		throw new JDataRuntimeException("Error saving SalesInvoice [ROLLBACK]",e);
	}
}
/**
 * Passes each current note key (or null) and its cached text to NoteDB.updateNote, then stores the
 * returned key. A deleted invoice passes null text for both notes.
 */
private final void handleNote()
{
	if (isDeleted())
	{
		setNote(ie.galrirel.accounts.common.NoteDB.updateNote(getNoteNull(),null));
		setInternalNote(ie.galrirel.accounts.common.NoteDB.updateNote(getInternalNoteNull(),null));		
	}
	else
	{
		setNote(ie.galrirel.accounts.common.NoteDB.updateNote(getNoteNull(),myNoteText));
		// When the returned key is null, the cached text is cleared so that getNoteText agrees
		// with the row.
		if (isnullNote())
		{
			setNoteText(null);
		}
		setInternalNote(ie.galrirel.accounts.common.NoteDB.updateNote(getInternalNoteNull(), myInternalNoteText));
		if (isnullInternalNote())
		{
			setInternalNoteText(null);
		}
	}
}

/**
 * Boxes the key, or returns null when the column is null, so NoteDB can tell no note apart from a
 * key.
 */
public final Integer getNoteNull()
{
	return ((isnullNote())?null: new Integer(getNote()));
}
public final Integer getInternalNoteNull()
{
	return ((isnullInternalNote())?null: new Integer(getInternalNote()));
}
/**
 * Loads the text from NoteDB on the first call and caches it. Text set by setNoteText takes
 * precedence, and a null column with no cached text returns null.
 */
public final String getNoteText()
{
	if ((myNoteText == null) && (!isnullNote()))
	{
		myNoteText = ie.galrirel.accounts.common.NoteDB.GetNote(getNote());
	}
	return myNoteText;
}
public final String getInternalNoteText()
{
	if ((myInternalNoteText == null) && (!isnullInternalNote()))
	{
		myInternalNoteText = ie.galrirel.accounts.common.NoteDB.GetNote(getInternalNote());
	}
	return myInternalNoteText;
}

/**
 * Only cached here; it reaches NoteDB on the next saveAllDetails through handleNote.
 */
public final void setNoteText(String notetext)
{
	myNoteText = notetext;
}
public final void setInternalNoteText(String notetext)
{
	myInternalNoteText = notetext;
}

public String getCust() 
{
	return getCustomer();
}
/**
 * The document reference is the manual docket column, not the invoice number.
 */
public int getRef() 
{
	return getManualDocket();
}

/**
 * Sets the nominal batch for this document.
 */
public void setNominalBatch(NominalBatch nb) 
{
	thisNominalBatch = nb;	
}
/**
 * @return Returns the nominal batch for this document.
 */
public NominalBatch getNominalBatch() 
{
	return thisNominalBatch;
}
public DCSReportJfree8 getReport()
{
	// Throws on every call.
	throw new RuntimeException("ie.galrirel.accounts.sales.SalesInvoice.getReport() hasn't been coded yet!");
}

	public String getReportName()
	{
		// Number 1234 gives "Invoice - 1234" whatever the doc type.
		return "Invoice - "+getNumber();
	}
	/**
	 * Collects the ProductType of each sale line whose product type is set and nonzero. Duplicates
	 * are kept, so two lines of the same type add it twice.
	 */
	private void buildMyProductTypes()
	{
		myProductTypes = new Vector();
		SaleLine line = null;
		for (Iterator en = getSaleLines().iterator(); en.hasNext();)
		{
			line = (SaleLine)en.next();
			if ((!line.isnullProductType()) && (line.getProductType() != 0))
			{
				ProductType pt = line.getMyProductType();
				myProductTypes.add(pt);				
			}
		}
	}
	/**
	 * Return the list of ProductType used by the sale lines.
	 * 
	 * @return List the list of ProductType for this doc. 
	 */
	public List getMyProductTypes() 
	{
		// Built once; sale lines added later appear only if passed to addProductType.
		if (myProductTypes == null)
		{
			buildMyProductTypes();
		}
		return myProductTypes;
	}

	/**
	 * Returns the existing entry with the same nsuk, or else appends pt. The loop's call to
	 * getMyProductTypes ensures the list exists before the add.
	 */
	public ProductType addProductType(ProductType pt)
	{
		ProductType check = null;
		for (Iterator en = getMyProductTypes().iterator(); en.hasNext();)
		{
			check = (ProductType)en.next();
			if (check.getNsuk() == pt.getNsuk())
			{
				return check;
			}
		}
		myProductTypes.add(pt);
		return pt;
	}

	public boolean isAllocationRequired() 
	{
		// Only doc type CR skips allocation. A null doc type throws NullPointerException here, as
		// in every equals check on getDocType in this class.
		if (getDocType().equals("CR"))
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	public boolean isCreditNote() {
		if (getDocType().equals("CR"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	/**
	 * Combo box model of the selectable status values.
	 */
	public DCSComboBoxModel getStatusCBM()
	{
		// Built once per instance with a single entry: index 0, shown as Active and mapped to
		// LIVE.
		if (statusCBM == null)
		{
			java.util.HashMap map = new java.util.HashMap();
			java.util.Vector vec = new java.util.Vector();
			vec.add(0,"Active");
			map.put(new Integer(0),new Integer(LIVE));
			statusCBM = new DCSComboBoxModel(vec,map);
		}
		return statusCBM;		
	}

	private DCSComboBoxModel statusCBM = null;


	public String getStatusDescription()
	{
		String desc = "";
		// Only LIVE has a description; any other status, such as COMPLETED, gives an empty string.
		switch(getStatus())
		{
	
		case LIVE:
			desc = "Active";
			break;
		}
		return desc;
	}

	public ProcessFindDocument getFindProcess() 
	{
	 	if (thisFindProcess == null)
	 	{
			// The constructor receives the header table, the rental, sale and disposal line tables
			// and the invoice link column. The anonymous subclass supplies the loading steps.
			thisFindProcess = new ProcessFindDocument("sales_invoice", "si_rental", "si_sale", "si_disposal", "invoice")
			{
				public void loadDocumentTable()
				{
					getQueryHelper().buildDocumentQuery();
					String query = getQueryHelper().getDocumentQuery();
					// An empty query means none was built, so nothing is loaded. Each result row
					// becomes a SalesInvoice and is added as a document.
					if (!query.equals(""))
					{
						ResultSet rs = Helper.executeQuery(query);
						try
						{
							while(rs.next())
							{
								SalesInvoice si = (SalesInvoice)SalesInvoice.getET().generateBOfromRS(rs);
								addDocument(si);
							}
						}
						catch (SQLException e)
						{
							// Errors while reading results are rethrown unchecked.
							throw new JDataRuntimeException("SQLError:",e);
						}
					}
				}
				public void loadDetailTable()
				{
					getQueryHelper().buildQueries();
					String rQ = getQueryHelper().getRentalQuery();
					String sQ = getQueryHelper().getSaleQuery();
					String dQ = getQueryHelper().getDisposalQuery();
					// The three detail queries run one after another, and an empty query is
					// skipped.
					if (!rQ.equals(""))
					{
						ResultSet rs = Helper.executeQuery(rQ);
						try
						{
							while(rs.next())
							{
								SalesInvoiceRental sr = (SalesInvoiceRental)SalesInvoiceRental.getET().generateBOfromRS(rs);
								addDetailLine(sr);
							}
						}
						catch (SQLException e)
						{
							throw new JDataRuntimeException("SQLError:",e);
						}
					}
					if (!sQ.equals(""))
					{
						ResultSet rs = Helper.executeQuery(sQ);
						try
						{
							while(rs.next())
							{
								BusinessObject bo = SalesInvoiceSale.getET().generateBOfromRS(rs);
								SalesInvoiceSale si = (SalesInvoiceSale)bo;
								addDetailLine(si);
							}
						}
						catch (SQLException e)
						{
							throw new JDataRuntimeException("SQLError:",e);
						}
					}
					if (!dQ.equals(""))
					{
						ResultSet rs = Helper.executeQuery(dQ);
						try
						{
							while(rs.next())
							{
								DetailLine r = (DetailLine)(SalesInvoiceDisposal)SalesInvoiceDisposal.getET().generateBOfromRS(rs);
								addDetailLine(r);
							}
						}
						catch (SQLException e)
						{
							throw new JDataRuntimeException("SQLError:",e);
						}
					}
				}
				// Looks up by location and number only, whatever the doc type.
				public BusinessDocument findbyLocationNumber(int location, int doc)
				{
					return SalesInvoice.findbyLocationNumber(location,doc);
				}
			};
			
	 	}
		return thisFindProcess;		
	}

	public String getDocumentName()
	{
		// CR gives Credit Note; any other type, CI included, gives Invoice.
		if (getDocType().equals("CR"))
		{
			return "Credit Note";
		}
		else
		{
			return "Invoice";
		}
	}

	public int usingManualNumbers()
	{
		return 0;
	}
	public boolean orderNumberRequired()
	{
		if (getDocType().equals("CR"))
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	public BusinessDocument findDocumentByLocNumber(int loc, int doc)
	{
		// A CR document searches credit notes; any other type, CI included, searches IN documents.
		if (getDocType().equals("CR"))
		{
			return findbyPK(loc,doc,"CR");
		}
		else
		{
			return findbyPK(loc,doc,"IN");
		}
	}
	/**
	 * Has an empty body; isAllocationRequired depends only on the doc type.
	 */
	public void setAllocationRequired(boolean ar) {}
	
	
	/**
	 * This method will decide if a disposal line can be added to this document.
	 * Cash invoices only allow disposal lines when the system configuration permits it.
	 */
	public boolean isDisposalAllowed()
	{
		// Only cash invoices depend on the system setting; every other doc type allows disposal
		// lines.
		if (getDocType().equals("CI"))
		{
			return SystemConfiguration.allowDisposalOnCashInvoice();
		}
		else
		{
			return true;
		}
	}
	public boolean isSpecificItemRequired() 
	{
		return true;
	}
	public boolean isDocumentValid() 
	{
		return true;
	}
	public String getValidationErrors() {
		return "";
	}

}
