/*
 * Represents one invoice or credit note header row and its hire, sale and disposal detail lines as
 * a single business document. Typed accessors read and write columns of the wrapped JDataRow,
 * while status, price list, policy, calendar and the extra date and time values are held only in
 * fields of this object. Detail lists are loaded lazily and cached. saveAllDetails then walks
 * hire, sale and disposal lines in that order: it stamps header keys on them, posts plant
 * movements, stock or disposals, sums VAT and goods, and writes the totals back to the header.
 * When realInvoice is false, a new header row is not written, and new lines are copied into
 * IohHire, IohSale or IohDisp rows instead; row saves on the header are preceded by handleAudit,
 * which logs original values to audit_ihead.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Things to note here
 * -This Object can either be used to create a Real Invoice or a 'Temporary' Invoice
 * 	for use with contract hires/sales/disposals.
 * 
 */
public class Ihead implements BusinessObject, BusinessDocument
{
	/**
	 * Entity table for "ihead" keyed by nsuk, shared by every instance; findbyPK, findbyHashMap
	 * and the find process all load rows through it.
	 */
	private static EntityTable thisTable = new EntityTable("ihead", Ihead.class, new String[]{"nsuk"});

	/**
	 * Runs once when the class loads, so the named statements exist before findbyPK or handleAudit
	 * fetch them by name.
	 */
	static
	{
		// Selects iodetail rows for one document using the same four key values as the header's
		// full key.
		MappedStatement.registerMS(
				"ihead.GET_IODETAILS",
				"select * from iodetail " +
				"where doc_type = :DocumentType " +
				"and location = :Location " +
				"and iodetail.ref = :Reference " +
				"and cust = :Customer " );
		
		
		// Full key lookup used by the four-argument findbyPK; the map keys there must match these
		// :Name parameters exactly.
		MappedStatement.registerMS(
				"ihead.FindByPK_MAP1", 
				"SELECT * FROM ihead " +
				"WHERE doc_type = :DocumentType " +
				"AND location = :Location " +
				"AND ihead.ref = :Reference " +
				"AND cust = :Customer " );
		
		
		// Same lookup without the customer, used by the three-argument findbyPK and so by
		// findDocumentByLocNumber.
		MappedStatement.registerMS(
				"ihead.FindByPK_MAP2", 
				"SELECT * FROM ihead " +
				"WHERE doc_type = :DocumentType " +
				"AND location = :Location " +
				"AND ihead.ref = :Reference " );
		
		
		// Each header column maps to the detail column of the same name, so the three detail
		// classes join on doc_type, location, ref and cust; getSaleLines, getRentalLines and
		// getDisposals rely on these relationships through myRow.getRelations.
		HashMap keyMap = new HashMap();
		keyMap.put("doc_type", "doc_type");
		keyMap.put("location", "location");
		keyMap.put("ref", "ref");
		keyMap.put("cust", "cust");
		thisTable.addRelationship(InvoiceProductDetail.class, keyMap, null);
		thisTable.addRelationship(InvoiceHireDetail.class, keyMap, null);
		thisTable.addRelationship(InvoiceDisposalDetail.class, keyMap, null);
				
		
		// Column order here must match audit_ihead as created in checkAuditTableExists: the
		// leading 0 fills the serial audit_nsuk and current stamps the time, and handleAudit binds
		// every named parameter.
		MappedStatement.registerMS(
				"ihead.AUDIT_IHEAD",
				"INSERT INTO audit_ihead "
					+ "VALUES(0, current, :audit_operator, :audit_type, :nsuk, :printed, :doc_type, :location, :ac_location, :cust, :ref, :dat, "
					+ ":delivery_1,:delivery_2,:contract,:manual,:order_no, :site, :tot, :vat, :goods, :period, :cc, :note, :operator, :typ, :return_docket, :credited, :sales_rep )");
	}
	
	/**
	 * Held only for callers through setNominalBatch and getNominalBatch; nothing in this class
	 * reads it.
	 */
	private NominalBatch thisNominalBatch = null;

	/* table specific */
	public static final int BEING_CREATED = 0;

	/**
	 * Status codes kept in myStatus; getStatusDescription and getStatusCBM give a label only to
	 * LIVE.
	 */
	public static final int AWAITING_DELIVERY = 5;
	public static final int LIVE = 1;
	public static final int DELETED = 6;
	public static final int COMPLETED = 7;
	public static final int SUSPENDED = 8;

	/** Cached model for getStatusCBM */
	private DCSComboBoxModel statusCBM = null;

	/**
	 * Built on first call of getFindProcess and reused afterwards.
	 */
	private ProcessFindDocument thisFindProcess = null;

	/**
	 * Holds every persisted column value; all column getters and setters, the audit and the save
	 * delegate to it.
	 */
	private JDataRow myRow = null;

	/**
	 * A null list means the lines have not been loaded yet; saveAllDetails processes only lists
	 * that are non-null at save time.
	 */
	private List saleLines = null;
	private List hireLines = null;
	private List disposals = null;
	/**
	 * Highest line number handed out so far per line kind; zero means the counter has not yet been
	 * seeded from existing lines.
	 */
	private int hireLineNo = 0;
	private int saleLineNo = 0;
	private int dispLineNo = 0;

	
	
	/**
	 * Product types mentioned by the sale lines, cached
	 */
	private List myProductTypes = null;
	
	/**
	 * Cached note text; while null and a note id exists, getNoteText loads it from NoteDB.
	 */
	private String myNoteText = null;

	/**
	 * Zero is reported as null by isnullDiscountStructure.
	 */
	private int myDiscStruct = 0;

	/**
	 * These values are not columns of myRow, so save() does not persist them; the date getters
	 * fall back on dat and the time getters on the current time when a field is null.
	 */
	private Date dateEntered = null;
	private Date dateFrom = null;
	private Date dateTo = null;
	private Date timeFrom = null;
	private Date timeTo = null;
	private Date timeEntered = null;

	/**
	 * Status, price list, calendar and policy are held in memory only; status starts as LIVE and
	 * both strings as "NORMAL".
	 */
	private int myCustomerContact = 0;
	private int myStatus = LIVE;
	private int myPriceList = 0;
	private String myCalendar = "NORMAL";
	private String myPolicy = "NORMAL";
	
	/**
	 * Consulted only for credit notes; isAllocationRequired returns true for every other document
	 * type.
	 */
	private boolean allocationRequired = false;
	
	/** Does this Object represent and actual document or simply a helper with hire contracts etc */
	private boolean realInvoice = true;

	/**
	 * Happens to be the contract Hmhead that lead to this Invoice.
	 * Also, stored here to provide the link.
	 */
	private Hmhead thisHmhead = null;

	/**
	 * Builds a new document: a fresh row marked as in creation, then the defaults from initialise.
	 */
	public Ihead()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);

		initialise();
	}

	/**
	 * Wraps an already loaded row without applying defaults, so the date and time fields stay null
	 * until a getter fills them from dat or the clock.
	 */
	public Ihead(JDataRow row)
	{
		myRow = row;
	}

	/**
	 * Applies new-document defaults taken from the logged-in depot, the operator and the operating
	 * date; the money columns start at 0.00 with scale 2.
	 */
	private void initialise()
	{
		/*
		 * Set intial defaults here 
		 */
		setPrinted("N");
		setDocType("IN");
		setLocation((short)SystemInfo.DEPOT_LOGGED_IN);
		setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()).getDate());
		setDate(SystemInfo.getOperatingDate());
		setDateEntered(new Date());
		setTimeEntered(new Date());
		setDateFrom(SystemInfo.getOperatingDate());
		setTimeFrom(SystemInfo.getOperatingDate());
		setDateTo(SystemInfo.getOperatingDate());
		setTimeTo(SystemInfo.getOperatingDate());
		setTot(new BigDecimal("0.00"));
		setVat(new BigDecimal("0.00"));
		setGoods(new BigDecimal("0.00"));
		// The cost centre comes from the logged-in depot, looked up by its code.
		setCc(Depot.findbyPK((short)SystemInfo.DEPOT_LOGGED_IN).getCostCentre());
		setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
		setTyp("A");
		// Must follow setOperator, since it copies the operator value just written into the sales
		// rep column.
		setSalesRep(getOperator());
		setPrinted("N");
		setNumber(0);
		setCredited("N");
	}
	
	/**
	 * Looks up by location, customer, reference and document type; the location is boxed as a
	 * Short to bind the :Location parameter.
	 */
	public static final Ihead findbyPK(short location, String customer, String reference, String docType) {
		java.util.HashMap hm = new java.util.HashMap();
		hm.put("Location", new Short(location));
		hm.put("Customer", customer);
		hm.put("Reference", reference);
		hm.put("DocumentType", docType);

		return (Ihead)findbyHashMap( hm, "ihead.FindByPK_MAP1" );
	}
	
	/**
	 * Same as above but without the customer, matching on location, reference and type only.
	 */
	public static final Ihead findbyPK(short location, String reference, String docType) {
		java.util.HashMap hm = new java.util.HashMap();
		hm.put("Location", new Short(location));
		hm.put("Reference", reference);
		hm.put("DocumentType", docType);

		return (Ihead)findbyHashMap( hm, "ihead.FindByPK_MAP2" );
	}
	
	/**
	 * Loads by the surrogate key nsuk rather than the business key.
	 */
	public static final Ihead findbyPK(Integer nsuk) {
		return (Ihead)thisTable.loadbyPK(nsuk);
	}

	/**
	 * The keys of hm must be the parameter names of the named statement given in name.
	 */
	public static Ihead findbyHashMap( HashMap hm, String name )
	{
		return (Ihead)thisTable.loadbyHashMap( hm, name );
	}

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

	public void setRow(JDataRow row)
	{
		this.myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}
	
	public static EntityTable getET() {
		return thisTable;
	}
	
	public boolean equals(Object o)
	{
		return this.myRow.equals( o );
	}
	
	public void revert() {
		myRow.revert();
	}
	
	/**
	 * A header never saved is marked deleted; an existing one has its edits reverted through the
	 * row.
	 */
	public final void cancel() 
	{
		if( this.isInCreation() )
			this.setDeleted();
		else
			revert();
	}

	/**
	 * Marks the row as no longer in creation and snapshots it, without calling myRow.save, so
	 * nothing is written to the database.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/*
	 * METHODS FOR COLUMNS
	 */

	public final int getReturnDocket() 
	{
		return myRow.getInt( "return_docket" );
	}

	/**
	 * The int overload cannot store null; the Integer overload can, and a null there makes
	 * isnullReturnDocket return true.
	 */
	public final void setReturnDocket( int value ) 
	{
		myRow.setInt( "return_docket", value );
	}

	public final void setReturnDocket( Integer value ) 
	{
		myRow.setInteger( "return_docket", value );
	}

	/**
	 * Checks the raw column value, since getReturnDocket returns an int and cannot show a null.
	 */
	public final boolean isnullReturnDocket() 
	{
		if( myRow.getColumnValue( "return_docket" ) == null ) 
			return true;
		return false;
	}

	public final int getContract() 
	{
		return myRow.getInt( "contract" );
	}

	public final void setContract( int value ) 
	{
		myRow.setInt( "contract", value );
	}

	public final void setContract( Integer value ) 
	{
		myRow.setInteger( "contract", value );
	}

	public final boolean isnullContract() 
	{
		if( myRow.getColumnValue( "contract" ) == null ) 
			return true;
		return false;
	}

	/**
	 * ac_location also serves as the depot: getDepot and setDepot read and write this column.
	 */
	public final short getAcLocation() 
	{
		return myRow.getshort( "ac_location" );
	}

	public final void setAcLocation( short value ) 
	{
		myRow.setshort( "ac_location", value );
	}

	public final void setAcLocation( Short value ) 
	{
		myRow.setShort( "ac_location", value );
	}

	public final boolean isnullAcLocation() 
	{
		if( myRow.getColumnValue( "ac_location" ) == null ) 
			return true;
		return false;
	}

	public final String getPrinted() 
	{
		return (String)myRow.getString( "printed" );
	}

	public final void setPrinted( String value ) 
	{
		myRow.setString( "printed", value );
	}

	public final String getTyp() 
	{
		return (String)myRow.getString( "typ" );
	}

	public final void setTyp( String value ) 
	{
		myRow.setString( "typ", value );
	}

	public final boolean isnullTyp() 
	{
		if( myRow.getColumnValue( "typ" ) == null ) 
			return true;
		return false;
	}

	public final BigDecimal getGoods() 
	{
		return (BigDecimal)myRow.getBigDecimal( "goods" );
	}

	public final void setGoods( BigDecimal value ) 
	{
		myRow.setBigDecimal( "goods", value );
	}

	public final Date getDat() 
	{
		return (Date)myRow.getDate( "dat" );
	}

	/**
	 * Writes dat alone; setDate also recomputes the period column from the date.
	 */
	public final void setDat( Date value ) 
	{
		myRow.setDate( "dat", value );
	}

	public final boolean isnullDat() 
	{
		if( myRow.getColumnValue( "dat" ) == null ) 
			return true;
		return false;
	}

	public final String getCust() 
	{
		return (String)myRow.getString( "cust" );
	}

	public final void setCust( String value ) 
	{
		myRow.setString( "cust", value );
	}

	public final boolean isnullCust() 
	{
		if( myRow.getColumnValue( "cust" ) == null )
			return true;
		return false;
	}

	public final String getDocType() 
	{
		return (String)myRow.getString( "doc_type" );
	}

	public final void setDocType( String value ) 
	{
		myRow.setString( "doc_type", value );
	}

	public final boolean isnullDocType() 
	{
		if( myRow.getColumnValue( "doc_type" ) == null )
			return true;
		return false;
	}

	public final int getNsuk() 
	{
		return myRow.getInt( "nsuk" );
	}

	public final String getCredited() 
	{
		return (String)myRow.getString( "credited" );
	}

	public final void setCredited( String value ) 
	{
		myRow.setString( "credited", value );
	}

	public final boolean isnullCredited() 
	{
		if( myRow.getColumnValue( "credited" ) == null ) 
			return true;
		return false;
	}

	public final void setLocation( short value ) 
	{
		myRow.setshort( "location", value );
	}

	public final void setLocation( Short value ) 
	{
		myRow.setShort( "location", value );
	}

	public final boolean isnullLocation() 
	{
		if( myRow.getColumnValue( "location" ) == null )
			return true;
		return false;
	}

	public final String getDelivery2() 
	{
		return (String)myRow.getString( "delivery_2" );
	}

	public final void setDelivery2( String value ) 
	{
		myRow.setString( "delivery_2", value );
	}

	public final boolean isnullDelivery2() 
	{
		if( myRow.getColumnValue( "delivery_2" ) == null ) 
			return true;
		return false;
	}

	public final BigDecimal getTot() 
	{
		return (BigDecimal)myRow.getBigDecimal( "tot" );
	}

	public final void setTot( BigDecimal value ) 
	{
		myRow.setBigDecimal( "tot", value );
	}

	public final Date getPeriod() 
	{
		return (Date)myRow.getDate( "period" );
	}

	public final void setPeriod( Date value ) 
	{
		myRow.setDate( "period", value );
	}

	public final boolean isnullPeriod() 
	{
		if( myRow.getColumnValue( "period" ) == null ) 
			return true;
		return false;
	}

	public final int getManual() 
	{
		return myRow.getInt( "manual" );
	}

	public final void setManual( int value ) 
	{
		myRow.setInt( "manual", value );
	}

	public final void setManual( Integer value ) 
	{
		myRow.setInteger( "manual", value );
	}

	public final boolean isnullManual() 
	{
		if( myRow.getColumnValue( "manual" ) == null )
			return true;
		return false;
	}

	public final String getDelivery1() 
	{
		return (String)myRow.getString( "delivery_1" );
	}

	public final void setDelivery1( String value ) 
	{
		myRow.setString( "delivery_1", value );
	}

	public final boolean isnullDelivery1() 
	{
		if( myRow.getColumnValue( "delivery_1" ) == null ) 
			return true;
		return false;
	}

	public final String getCc() 
	{
		return (String)myRow.getString( "cc" );
	}

	public final void setCc( String value ) 
	{
		myRow.setString( "cc", value );
	}

	public final boolean isnullCc() 
	{
		if( myRow.getColumnValue( "cc" ) == null ) 
			return true;
		return false;
	}

	public final int getSalesRep() 
	{
		return myRow.getInt( "sales_rep" );
	}

	public final void setSalesRep( int value ) 
	{
		myRow.setInt( "sales_rep", value );
	}

	public final void setSalesRep( Integer value ) 
	{
		myRow.setInteger( "sales_rep", value );
	}

	public final boolean isnullSalesRep() 
	{
		if( myRow.getColumnValue( "sales_rep" ) == null ) 
			return true;
		return false;
	}

	public final void setOperator( short value ) 
	{
		myRow.setshort( "operator", value );
	}

	public final void setOperator( Short value ) 
	{
		myRow.setShort( "operator", value );
	}

	public final boolean isnullOperator() 
	{
		if( myRow.getColumnValue( "operator" ) == null ) 
			return true;
		return false;
	}

	public final int getNote() 
	{
		return myRow.getInt( "note" );
	}

	public final void setNote( int value ) 
	{
		myRow.setInt( "note", value );
	}

	public final void setNote( Integer value ) 
	{
		myRow.setInteger( "note", value );
	}

	public final boolean isnullNote() 
	{
		if( myRow.getColumnValue( "note" ) == null ) 
			return true;
		return false;
	}

	public final String getOrderNo() 
	{
		return (String)myRow.getString( "order_no" );
	}

	public final void setOrderNo( String value ) 
	{
		myRow.setString( "order_no", value );
	}

	public final boolean isnullOrderNo() 
	{
		if( myRow.getColumnValue( "order_no" ) == null ) 
			return true;
		return false;
	}

	/**
	 * The document number; saveAllDetails assigns it to a new header before any line is saved.
	 */
	public final int getRef() 
	{
		return myRow.getInt( "ref" );
	}

	public final void setRef( int value ) 
	{
		myRow.setInt( "ref", value );
	}

	public final void setRef( Integer value ) 
	{
		myRow.setInteger( "ref", value );
	}

	public final boolean isnullRef()
	{
		if( myRow.getColumnValue( "ref" ) == null ) 
			return true;
		return false;
	}

	public final void setSite( short value ) 
	{
		myRow.setshort( "site", value );
	}

	public final void setSite( Short value ) 
	{
		myRow.setShort( "site", value );
	}

	public final boolean isnullSite() 
	{
		if( myRow.getColumnValue( "site" ) == null ) 
			return true;
		return false;
	}

	public final BigDecimal getVat() 
	{
		return (BigDecimal)myRow.getBigDecimal( "vat" );
	}

	public final void setVat( BigDecimal value ) 
	{
		myRow.setBigDecimal( "vat", value );
	}

	/**
	 * In creation and persistent are row states: a new header is in creation and not persistent
	 * until saved.
	 */
	public final boolean isInCreation() { return myRow.isInCreation(); }
	public boolean isPersistent() { return myRow.isPersistent(); }
	/**
	 * Tries to create the audit table before every audit; any exception is swallowed and taken to
	 * mean the table already exists, so the first audit on a fresh database creates it.
	 */
	private void checkAuditTableExists() {
		try{
			Helper.executeUpdate("{ TABLE audit_ihead row size = 163 number of columns = 25 index size = 205 } create table audit_ihead ( audit_nsuk serial not null , audit_timestamp datetime year to second, audit_operator smallint, audit_type smallint, nsuk integer,printed char(1), doc_type char(2), location smallint, ac_location smallint, cust char(7), ref integer, dat date, delivery_1 char(30), delivery_2 char(30), contract integer, manual integer, order_no char(16), site smallint, tot money(16,2), vat money(16,2), goods money(16,2), period datetime year to month, cc char(4), note integer, operator smallint, typ char(1), return_docket integer, credited char(1), sales_rep integer );");
		}
		catch(Exception e) {
			// no result - table exists
		}
	}
//-----------------------------
	private boolean auditThis() {
		// Only rows already stored and carrying changes are audited, so creating a header never
		// writes an audit record.
		if(!isPersistent())
		  return false;
		if(!myRow.isDirty())
		  return false;
		return true;
	}

//-----------------------------
	private final void handleAudit() {
		// The table check runs even when auditThis then declines, so the audit table is ensured on
		// every call.
		this.checkAuditTableExists();
		if(auditThis() == false) 
		  return;
		MappedStatement ms = MappedStatement.getRegisteredMS("ihead.AUDIT_IHEAD");
	    // The audit operator is the code of the operator currently signed in.
	    Short audit_operator = new Short(SystemInfo.getOperator().getCod());
		// 1 = update, 2 = delete
		Integer audit_type = new Integer(1);
		// A row marked deleted is logged as type 2, otherwise as type 1.
		if(isDeleted()) audit_type = new Integer(2);
		ms.setObject("audit_operator", (Object)audit_operator, java.sql.Types.SMALLINT);
		ms.setObject("audit_type", (Object)audit_type, java.sql.Types.SMALLINT);
		// Binds original values, not current ones, so the audit row records the state before this
		// edit; for example changing tot from 100.00 to 120.00 logs 100.00.
		ms.setObject("nsuk", getRow().getColumnOriginalValue("nsuk"), java.sql.Types.INTEGER);
		ms.setObject("printed", getRow().getColumnOriginalValue("printed"), java.sql.Types.CHAR);
		ms.setObject("doc_type", getRow().getColumnOriginalValue("doc_type"), java.sql.Types.CHAR);
		ms.setObject("location", getRow().getColumnOriginalValue("location"), java.sql.Types.SMALLINT);
		ms.setObject("ac_location", getRow().getColumnOriginalValue("ac_location"), java.sql.Types.SMALLINT);
		ms.setObject("cust", getRow().getColumnOriginalValue("cust"), java.sql.Types.CHAR);
		ms.setObject("ref", getRow().getColumnOriginalValue("ref"), java.sql.Types.INTEGER);
		ms.setObject("dat", getRow().getColumnOriginalValue("dat"), java.sql.Types.DATE);
		ms.setObject("delivery_1", getRow().getColumnOriginalValue("delivery_1"), java.sql.Types.CHAR);
		ms.setObject("delivery_2", getRow().getColumnOriginalValue("delivery_2"), java.sql.Types.CHAR);
		ms.setObject("contract", getRow().getColumnOriginalValue("contract"), java.sql.Types.INTEGER);
		ms.setObject("manual", getRow().getColumnOriginalValue("manual"), java.sql.Types.INTEGER);
		ms.setObject("order_no", getRow().getColumnOriginalValue("order_no"), java.sql.Types.CHAR);
		ms.setObject("site", getRow().getColumnOriginalValue("site"), java.sql.Types.SMALLINT);
		ms.setObject("tot", getRow().getColumnOriginalValue("tot"), java.sql.Types.DECIMAL);
		ms.setObject("vat", getRow().getColumnOriginalValue("vat"), java.sql.Types.DECIMAL);
		ms.setObject("goods", getRow().getColumnOriginalValue("goods"), java.sql.Types.DECIMAL);
		ms.setObject("period", getRow().getColumnOriginalValue("period"), java.sql.Types.TIMESTAMP);
		ms.setObject("cc", getRow().getColumnOriginalValue("cc"), java.sql.Types.CHAR);
		ms.setObject("note", getRow().getColumnOriginalValue("note"), java.sql.Types.INTEGER);
		ms.setObject("operator", getRow().getColumnOriginalValue("operator"), java.sql.Types.SMALLINT);
		ms.setObject("typ", getRow().getColumnOriginalValue("typ"), java.sql.Types.CHAR);
		ms.setObject("return_docket", getRow().getColumnOriginalValue("return_docket"), java.sql.Types.INTEGER);
		ms.setObject("credited", getRow().getColumnOriginalValue("credited"), java.sql.Types.CHAR);
		ms.setObject("sales_rep", getRow().getColumnOriginalValue("sales_rep"), java.sql.Types.INTEGER);
		// The insert runs as its own update, before the caller saves the header row.
		Helper.executeUpdate(ms);
	}

//--------------------------------------------
	private final void readyToSave() throws JDataUserException 
	{
	}

	/**
	 * Wrapper for modular handling of updates
	 */
	public final void save() throws JDataUserException
	{
		// handleAudit runs before myRow.save, so it sees the row's dirty flag and original values
		// before the row is written.
		readyToSave();
		handleAudit();
		myRow.save();
	}
	
	public String toString()
	{
		return myRow.toString();
	}

	/*
	 * ETC METHODS
	 */

	/** Creates, edits or unlinks the notes as needed */
	private final void handleNote()
	{
		int noteStep = 1;
		
		// Keeps the note record in step with the text: deleting the header unlinks its note, blank
		// text unlinks it and clears the id, and non-blank text edits the existing note or creates
		// one and stores its id; any NoteDB failure throws.
		if( isDeleted() )
		{
			if( !isnullNote() )
			{
				if( !NoteDB.unLink(getNote()) )
					throw new JDataRuntimeException("Failed to Delete Note");
			}
		}
		else
		{
			// Text of spaces only, such as "   ", trims to "" and counts as blank.
			if( getNoteText() == null || getNoteText().trim().equals("") )
			{
				if( !isnullNote() )
				{	
					if( !NoteDB.unLink(getNote()) )
						throw new JDataRuntimeException("Failed to Delete Note");
					// The id is cleared before the text so that getNoteText, seeing no note id,
					// cannot reload the old text from NoteDB.
					setNote( null );
					setNoteText( null );
				}
			}
			else
			{
				if( !isnullNote() )
				{
					if( !NoteDB.EditNote(getNote(), getNoteText()) )
						throw new JDataRuntimeException("Failed to Edit Note");
				}
				else
					setNote( NoteDB.CreateNote(getNoteText()) );
			}
		}
		
		int internalNoteStep = 1;
		
		if( isDeleted() )
		{
			if( !isnullInternalNote() )
			{
				if( !NoteDB.unLink(getInternalNote()) )
					throw new JDataRuntimeException("Failed to Delete Internal Note");
			}
		}
		else
		{
			if( getInternalNoteText() == null || getInternalNoteText().trim().equals("") )
			{
				if( !isnullInternalNote() )
				{	
					if( !NoteDB.unLink(getInternalNote()) )
						throw new JDataRuntimeException("Failed to Delete Internal Note");
					setInternalNote( null );
					setInternalNoteText( null );
				}
			}
			else
			{
				if( !isnullInternalNote() )
				{
					if( !NoteDB.EditNote(getInternalNote(), getInternalNoteText()) )
						throw new JDataRuntimeException("Failed to Edit Internal Note");
				}
				else
					setInternalNote( NoteDB.CreateNote(getInternalNoteText()) );
			}
		}
	}
	
	/**
	 * Boxed note id, or null when the note column is null.
	 */
	public final Integer getNoteNull()
	{
		if( isnullNote() )
			return null;
		return new Integer(getNote());
	}
	
	/**
	 * Loads lazily on first call; after setNoteText(null) the text is fetched again while a note
	 * id is still set.
	 */
	public final String getNoteText()
	{
		if( myNoteText == null && !isnullNote() )
			myNoteText = NoteDB.GetNote(getNote());
		return myNoteText;
	}
	
	public final void setNoteText(String myNoteText)
	{
		this.myNoteText = myNoteText;
	}

	public RentalLine newRentalLine()
	{
		InvoiceHireDetail r = new InvoiceHireDetail( this );

		// getRentalLines assigns hireLines, so the loop can iterate it directly after this call.
		if( hireLineNo == 0 && getRentalLines() != null )
			for( Iterator it = hireLines.iterator(); it.hasNext(); )
			{
				InvoiceHireDetail hd = (InvoiceHireDetail)it.next();
				if( hd.getLineNumber() > hireLineNo )
					hireLineNo = hd.getLineNumber();
			}
		hireLineNo++;
		r.setLineNumber((short)hireLineNo);
		
		// A new header has no ref until saveAllDetails assigns it, so new lines take the ref there
		// instead.
		if( isPersistent() )
			r.setRef(getRef());
		
		/* Defaults */
		r.setDateStarted(getDateFrom());
		// Start and from dates, times out and in, and due back are copied from the header's from
		// and to values.
		r.setDateFrom(getDateFrom());
		r.setTimeOut(getTimeFrom());
		r.setDateDueBack(getDateTo());
		r.setTimeIn(getTimeFrom());
		
		return r;
	}

	/**
	 * Numbered the same way as rental lines but from its own counter, so sale and hire line
	 * numbers overlap freely.
	 */
	public SaleLine newSaleLine()
	{
		InvoiceProductDetail s = new InvoiceProductDetail( this );
		
		if( saleLineNo == 0 && getSaleLines() != null )
			for( Iterator it = saleLines.iterator(); it.hasNext(); )
			{
				InvoiceProductDetail sd = (InvoiceProductDetail)it.next();
				if( sd.getLineNumber() > saleLineNo )
					saleLineNo = sd.getLineNumber();
			}
		saleLineNo++;
		s.setLineNumber((short)saleLineNo);

		return s;
	}

	/**
	 * Same numbering scheme with the disposal counter.
	 */
	public DisposalLine newDisposalLine()
	{
		DisposalLine d = new InvoiceDisposalDetail( this );
		
		if( dispLineNo == 0 && getDisposals() != null )
			for( Iterator it = disposals.iterator(); it.hasNext(); )
			{
				DisposalLine dd = (DisposalLine)it.next();
				if( dd.getLineNumber() > dispLineNo )
					dispLineNo = dd.getLineNumber();
			}
		dispLineNo++;
		d.setLineNumber((short)dispLineNo);

		return d;
	}

	/**
	 * A persistent header loads related rows; a new one starts with an empty Vector. saleLines is
	 * assigned before buildMyProductTypes, which calls this method again and so returns the cached
	 * list rather than recursing.
	 */
	public final List getSaleLines()
	{
		if( saleLines != null )
			return saleLines;
		if( isPersistent() )
			saleLines = myRow.getRelations(InvoiceProductDetail.class);
		else
			saleLines = new Vector();
		
		buildMyProductTypes();
		return saleLines;
	}

	/**
	 * Loaded or created once and then cached; later calls return the same list, including lines
	 * added or deleted since.
	 */
	public final List getRentalLines()
	{
		if( hireLines != null )
			return hireLines;
		if( isPersistent() )
			hireLines = myRow.getRelations(InvoiceHireDetail.class);
		else
			hireLines = new Vector();
		return hireLines;
	}

	public final List getDisposals()
	{
		if( disposals != null )
			return disposals;
		if( isPersistent() )
			disposals = myRow.getRelations(InvoiceDisposalDetail.class);
		else
			disposals = new Vector();
		return disposals;
	}
	
	/**
	 * Alias for getDisposals, returning the same cached list.
	 */
	public final List getDisposalLines()
	{
		return getDisposals();
	}

	
	/**
	 * When set, its document type, number and date are copied as docket fields onto the IohHire,
	 * IohSale and IohDisp rows built for a non-real invoice.
	 */
	public void setHmhead(Hmhead thisHmhead) {
		this.thisHmhead = thisHmhead;		
	}
	
	/**
	 * Assumed to have been checked by gui i.e. can save
	 */
	public void saveAllDetails()
	{
		// Totals start at zero and include only non-deleted lines from lists loaded before this
		// call; each line's VAT and goods are rounded to two places before adding, and the result
		// replaces the header's totals.
		BigDecimal tot = new BigDecimal( 0.0d );
		BigDecimal goods = new BigDecimal( 0.0d );
		BigDecimal vat = new BigDecimal( 0.0d );
		
		// Any Throwable from the steps below is rethrown as a JDataRuntimeException marked
		// "[ROLLBACK]"; no rollback is issued here.
		try
		{
			readyToSave();
			
			// A new header gets its reference first, because every new line copies getRef() from
			// it.
			if( !isPersistent() )
			{
				// 01 init
				int newRef = 0;
				// Real documents draw the next number from the logged-in depot's sequence for IN,
				// CI or CR; any other type throws, which the catch below rewraps. Non-real
				// documents use the CUST_ORDER sequence instead.
				if( isRealInvoice() )
				{
					if( getDocType().equals("IN") )
						newRef = Depot.getNextInvoiceNumber((short)SystemInfo.DEPOT_LOGGED_IN);
					else if( getDocType().equals("CI") )
						newRef = Depot.getNextCashInvoiceNumber((short)SystemInfo.DEPOT_LOGGED_IN);
					else if( getDocType().equals("CR") )
						newRef = Depot.getNextCreditNoteNumber((short)SystemInfo.DEPOT_LOGGED_IN);
					else
						throw new JDataException("saveAllDetails() using unknown DocType[" + getDocType() + "] to get Ref");
				}
				else
				{
					newRef = Sequences.getNext("CUST_ORDER");
				}	
				setRef( newRef );
			}
			
			/* 1.Save header */			
			if( !isDeleted() )
			{
				// Save Note /* has to be before save */
				handleNote();
				
				// Only a real invoice writes its header here, after its note is handled, so the
				// note id is in the row when it is saved.
				if( isRealInvoice() )
				{
					handleAudit();
					myRow.save();
				}
			}
			
			/* 2.Save Rental Lines */
			if( hireLines != null )
			{
				int newLineNo = 1;
				for( Iterator it = hireLines.iterator(); it.hasNext(); )
				{
					InvoiceHireDetail rl = (InvoiceHireDetail)it.next();
					
					// A deleted line is saved, which writes the deletion, only when the header is
					// persistent; otherwise it is simply skipped.
					if( rl.isDeleted() )
					{
						if( isPersistent() ) 
							rl.save();
						// if not persistent simply drop entity
						continue;
					}
					
					// New lines take the header's location and reference; for documents other than
					// credit notes a PlantMovement of type 11 is also recorded for the asset.
					if( !rl.isPersistent() )
					{
						rl.setLocation(getLocation());
						rl.setRef(getRef());
						newLineNo++;
						
						// PlantMovement
						if( !isCreditNote() )
						{	
							PlantMovement pm = new PlantMovement();
							pm.setAssetReg( rl.getAssetReg() );
							pm.setContract( rl.getDocumentNo() );
							pm.setContractLine(rl.getLineNumber());
							pm.setCust( getCust() );
							// The movement's depot is the header's ac_location, while its location
							// and destination are the logged-in depot.
							pm.setDepot((short)getDepot() );
							pm.setLocation((short)SystemInfo.DEPOT_LOGGED_IN );
							pm.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN );						
							pm.setPdesc(rl.getPdesc());
							pm.setQty(rl.getQty());
							pm.setRef( "" + getRef() );
							pm.setReg(rl.getReg());
							pm.setSite((short)getSite());
							pm.setToLoc((short)SystemInfo.DEPOT_LOGGED_IN );
							pm.setTyp((short)11);
							pm.setWhenn(new Date());
							pm.save();
						}
					}

					// Each kept line gets its nominal from its plant description, plus the
					// header's return docket as text, account location and customer, with min
					// applied set to "N".
					PlantDesc pd = PlantDesc.findbyPK( rl.getPdesc() );
					rl.setNominal( pd.getNominal() );					
					rl.setReturnDocket( getReturnDocket() + "" );
					rl.setMinApplied("N");
					rl.setAcLocation(getAcLocation());
					rl.setCust(getCust());
					
					// tot is recomputed as goods plus VAT after every line, so it ends as their
					// sum; for example goods 100.00 and 50.004 with VAT 13.50 and 6.755 give goods
					// 150.00, VAT 20.26 and tot 170.26.
					vat = vat.add(rl.getVat().setScale(2, BigDecimal.ROUND_HALF_UP));
					goods = goods.add(rl.getGoods().setScale(2, BigDecimal.ROUND_HALF_UP));
					tot = goods.add(vat);				

					// For a new header that is not a credit note, a real invoice saves the line
					// itself while a non-real one writes an IohHire copy; in every other case the
					// line is saved directly.
					if( !isPersistent() && ! isCreditNote() )
					{
						if( isRealInvoice() )
						{	
							rl.save();
						}
						else
						{	
							/* Build iohire entry */
							
							// Save note
							rl.saveNote();
							
							// Only a Chdetail source line supplies a contract location and number,
							// which override the header's contract set just below.
							Chdetail conLine = null;
							DetailLine o = rl.getSourceDetail();
							if( o != null && o instanceof Chdetail)
								conLine = (Chdetail)o;
							
							// The copy loop moves every current column value by name into the new
							// row, so both rows must use the same column names; header values set
							// afterwards overwrite the copied ones.
							IohHire h = new IohHire();
							/* 
							 * Copy column values to a new Object.
							 * Saves all that effort of assigning value by value
							 */ 
							for( Iterator itx = rl.getRow().getColumns().values().iterator(); itx.hasNext(); )
							{
								JDataRow.ColumnData cd = (JDataRow.ColumnData)itx.next();
								h.getRow().setColumnValue(cd.colInfo.getName(), cd.currentValue);
							}
							
							// Now sort out a few others
							h.setDat( getDat() );
							h.setLocation( (short)getLocation() );
							h.setContract( getContract() );
							
							if( conLine != null )
							{
								h.setContractLocation( conLine.getLocation() );
								h.setContract( conLine.getContract() );
							}
							
							h.setReturnDocket( getReturnDocket() );
							
							h.setManual( getManual() );
							
							h.setOrderNo( getOrderNo() );
							h.setSite((short)getSite() );
							h.setSalesRep( getSalesRep() );
							h.setHeadNote( getNote() );
						
							// Docket fields are filled only when a contract header has been linked
							// through setHmhead.
							if( thisHmhead != null )
							{
								h.setDocketType(thisHmhead.getDocType());
								h.setDocketNumber(thisHmhead.getDocNumber());
								h.setDocDate(thisHmhead.getDat());
							}
							
							h.save();
						}
					}
					else
					{
						rl.save();
					}
				}
			}
			
			/* 3.Save Sale Lines */
			if( saleLines != null )
			{
				// Deleted lines that were saved before are not skipped, so they reach the stock
				// branches below, which reverse their postings.
				int newLineNo = 1;
				for( Iterator it = saleLines.iterator(); it.hasNext(); )
				{
					InvoiceProductDetail sl = (InvoiceProductDetail)it.next();
					// Deleted sale lines that were never saved are skipped. Saved ones go through
					// the stock handling so their postings are reversed.
					if( sl.isDeleted() && !sl.isPersistent() ) 
						continue;
					
					if( !sl.isPersistent() && !sl.isDeleted() )
					{
						sl.setLocation(getLocation());
						sl.setRef(getRef());
					}

					// Non-deleted lines refresh their product code and sales nominal from the
					// current product before the totals are added.
					if( !sl.isDeleted() )
					{
						/* fix pk dependencies in case of recreate product type after delete */
						/* Should already be done but should do no harm.*/
						sl.getMyProductType(); 
						Product p = sl.getMyProduct();
						sl.setProduct(p.getCod());
						sl.setNominal(p.getSalesNominal());					
							
						sl.setAcLocation(getAcLocation());
						sl.setCust(getCust());
						
						vat = vat.add(sl.getVat().setScale(2, BigDecimal.ROUND_HALF_UP));
						goods = goods.add(sl.getGoods().setScale(2, BigDecimal.ROUND_HALF_UP));
						tot = goods.add(vat);
					}

					// Without stock in use, lines are saved with no allocation or stock posting.
					if( !SystemConfiguration.isStockInUse() )
					{
						saveSaleLine(sl);
					}
					else
					{					
						// 02 stock
						if( !isCreditNote() )
						{
							// ALLOCATION for invoices
							if( !sl.isPersistent() )
							{
								/* new line */
								saveSaleLine(sl);
								// A new invoice line is saved first, then its full quantity is
								// allocated and sold at the unit sell price.
								sl.saveMyAllocations(sl.getQty());
								
								StockDB.sellStock(sl.getProductType(), getLocation(), sl.getQty(), 
										sl.getUnitSell(), getDat(), getAcLocation(), getCust(), getRef());
							}
							else if( sl.isDeleted() )
							{
								// A deleted line frees its allocations and posts its quantity
								// negated to reverse the sale, then is saved so the deletion is
								// written.
								sl.freeMyAllocations(sl.getQty());
								
								StockDB.sellStock(sl.getProductType(), getLocation(), 
										sl.getQty().negate(), sl.getUnitSell(), getDat(), getAcLocation(), getCust(), getRef());
								
								saveSaleLine(sl);
							}
							else
							{
								// Is other data the same i.e. quantity or product type???
								if( sl.getRow().isColChanged("product_type") )
								{
									/* product change */
									sl.freeMyAllocations(sl.getRow().getOrigBigDecimal("qty"));
									// When the product type changes, the original type is reversed
									// with the original quantity negated, then the new type and
									// quantity are allocated and sold; for example type A qty 5
									// changed to type B qty 3 posts A -5 and B +3.
									StockDB.sellStock(
										sl.getRow().getOrigInt("product_type"), 
										getLocation(),
										sl.getRow().getOrigBigDecimal("qty").negate(),
										sl.getUnitSell(),
										getDat(),
										getAcLocation(),
										getCust(),
										getRef());
									
									sl.saveMyAllocations(sl.getQty());				
									
									StockDB.sellStock(
										sl.getProductType(),
										getLocation(),
										sl.getQty(),
										sl.getUnitSell(),
										getDat(),
										getAcLocation(),
										getCust(),
										getRef());
									
									saveSaleLine(sl);
								}
								else if( sl.getRow().isColChanged("qty") )
								{
									// A quantity-only change posts just the difference: original
									// 10 now 7 frees 3 and sells -3, while original 4 now 6
									// allocates 2 and sells +2.
									if( sl.getRow().getOrigBigDecimal("qty").compareTo(sl.getQty()) > 0 )
									{
										/* reduced */
										sl.freeMyAllocations(sl.getRow().getOrigBigDecimal("qty").subtract(sl.getQty()));
										
										StockDB.sellStock(
											sl.getProductType(),
											getLocation(),
											sl.getRow().getOrigBigDecimal("qty").subtract(sl.getQty()).negate(),
											sl.getUnitSell(),
											getDat(),
											getAcLocation(),
											getCust(),
											getRef());
									}
									else
									{
										/* increase */
										sl.saveMyAllocations(sl.getQty().subtract(sl.getRow().getOrigBigDecimal("qty")));
										
										StockDB.sellStock(
											sl.getProductType(),
											getLocation(),
											sl.getQty().subtract(sl.getRow().getOrigBigDecimal("qty")),
											sl.getUnitSell(),
											getDat(),
											getAcLocation(),
											getCust(),
											getRef());
									}
									
									saveSaleLine(sl);
								}
								else
								{
									// Changes to other columns are saved with no stock effect.
									saveSaleLine(sl);
								}
							}
						}
						else
						{	
							/* CREDIT_NOTE scenarios */
							if( !isAllocationRequired() )
							{
								/* Credit NOT against allocation */
								saveSaleLine(sl);
							}
							else
							{
								// For credit notes needing allocation, the same cases apply using
								// creditMyAllocations and creditStock in place of
								// saveMyAllocations and sellStock.
								if( !sl.isPersistent() )
								{
									/* new line */
									saveSaleLine(sl);
									sl.creditMyAllocations(sl.getQty());
									
									StockDB.creditStock(sl.getProductType(), getLocation(), sl.getQty(), 
											sl.getUnitSell(), getDat(), getAcLocation(), getCust(), getRef());
								}
								else if( sl.isDeleted() )
								{
									// A deleted credit line frees its allocations and credits its
									// quantity negated, then is saved.
									sl.freeMyAllocations(sl.getQty());
									
									StockDB.creditStock(sl.getProductType(), getLocation(), 
											sl.getQty().negate(), sl.getUnitSell(), getDat(), getAcLocation(), getCust(), getRef());
									
									saveSaleLine(sl);
								}
								else
								{
									// Is other data the same i.e. quantity or product type???
									if( sl.getRow().isColChanged("product_type") )
									{
										/* product change */
										sl.freeMyAllocations(sl.getRow().getOrigBigDecimal("qty"));
										// A changed product type reverses the old type's credit
										// with the original quantity negated, then credits the new
										// type and quantity.
										StockDB.creditStock(
											sl.getRow().getOrigInt("product_type"), 
											getLocation(),
											sl.getRow().getOrigBigDecimal("qty").negate(),
											sl.getUnitSell(),
											getDat(),
											getAcLocation(),
											getCust(),
											getRef());
										
										sl.creditMyAllocations(sl.getQty());				
										
										StockDB.creditStock(
											sl.getProductType(),
											getLocation(),
											sl.getQty(),
											sl.getUnitSell(),
											getDat(),
											getAcLocation(),
											getCust(),
											getRef());
										
										saveSaleLine(sl);
									}
									else if( sl.getRow().isColChanged("qty") )
									{
										// As for invoices, only the quantity difference is
										// credited, negated when the quantity went down.
										if( sl.getRow().getOrigBigDecimal("qty").compareTo(sl.getQty()) > 0 )
										{
											/* reduced */
											sl.freeMyAllocations(sl.getRow().getOrigBigDecimal("qty").subtract(sl.getQty()));
											
											StockDB.creditStock(
												sl.getProductType(),
												getLocation(),
												sl.getRow().getOrigBigDecimal("qty").subtract(sl.getQty()).negate(),
												sl.getUnitSell(),
												getDat(),
												getAcLocation(),
												getCust(),
												getRef());
										}
										else
										{
											/* increase */
											sl.creditMyAllocations(sl.getQty().subtract(sl.getRow().getOrigBigDecimal("qty")));
											
											StockDB.creditStock(
												sl.getProductType(),
												getLocation(),
												sl.getQty().subtract(sl.getRow().getOrigBigDecimal("qty")),
												sl.getUnitSell(),
												getDat(),
												getAcLocation(),
												getCust(),
												getRef());
										}
										
										saveSaleLine(sl);								
									}
									else
									{
										saveSaleLine(sl);
									}								
								}
							}
						} // if( !isCreditNote() )
					} // if( SystemConfiguration.isStockInUse() )
				} // end for each.
			} // end if sales

			/* 4.Save Disposals */
			if( disposals != null )
			{
				// Same skip and stamping rules as sale lines: deleted lines never saved are
				// dropped, and new lines take the header's location and reference.
				int newLineNo = 1;
				for( Iterator it = disposals.iterator(); it.hasNext(); )
				{
					InvoiceDisposalDetail dl = (InvoiceDisposalDetail)it.next();
					if( dl.isDeleted() && !dl.isPersistent() ) 
						continue;
					
					if( !dl.isPersistent() && !dl.isDeleted() )
					{
						dl.setLocation(getLocation());
						dl.setRef(getRef());
					}

					if( !dl.isDeleted() )
					{
						dl.setAcLocation(getAcLocation());
						dl.setCust(getCust());
						
						vat = vat.add(dl.getVat().setScale(2, BigDecimal.ROUND_HALF_UP));
						goods = goods.add(dl.getGoods().setScale(2, BigDecimal.ROUND_HALF_UP));
						tot = goods.add(vat);												
					}

					// A new disposal line on a document other than a credit note runs a
					// ProcessDisposal for its asset, with the header's ac_location as depot, the
					// reference as text and an empty disposal type.
					if( !dl.isPersistent() && ! isCreditNote() )
					{
						// Dispose of the plant
						ProcessDisposal pd = new ProcessDisposal();
						pd.setAssetReg( dl.getAssetReg() );
						pd.setPdesc( dl.getPdesc() );
						pd.setReg( dl.getReg() );
						pd.setDepot(new Short(getAcLocation()));
						pd.setCust(getCust());
						pd.setLocation(new Short((short)getLocation()));
						pd.setInvoice_ref(new Integer(getRef()).toString());
						pd.setDisp_type("");
						pd.setDate(getDate());
						pd.setOperator(new Short((short)getOperator()));
						pd.setQty(new Integer(dl.getQty()));
						pd.setUnit_sell(dl.getUnitSell());
						
						pd.completeProcess(null, dl);
					}
					
					// Same rule as hire lines, but the IohDisp copy takes its contract only from
					// the header and gets no return docket.
					if( !isPersistent() && !isCreditNote() )
					{
						if( isRealInvoice() )
						{
							dl.save();
						}
						else
						{
							/* Build iohdisp entry */
							
							// Save note
							dl.saveNote();
							
							IohDisp h = new IohDisp();
							/* 
							 * Copy column values to a new Object.
							 * Saves all that effort of assigning value by value
							 */ 
							for( Iterator itx = dl.getRow().getColumns().values().iterator(); itx.hasNext(); )
							{
								JDataRow.ColumnData cd = (JDataRow.ColumnData)itx.next();
								h.getRow().setColumnValue(cd.colInfo.getName(), cd.currentValue);
							}
							
							// Now sort out a few others
							h.setDat( getDat() );
							h.setLocation( (short)getLocation() );
							h.setContract( getContract() );						
													
							h.setManual( getManual() );
							
							h.setOrderNo( getOrderNo() );
							h.setSite((short)getSite() );
							h.setSalesRep( getSalesRep() );
							h.setHeadNote( getNote() );
						
							if( thisHmhead != null )
							{
								h.setDocketType(thisHmhead.getDocType());
								h.setDocketNumber(thisHmhead.getDocNumber());
								h.setDocDate(thisHmhead.getDat());
							}
							
							h.save();
						}
					}
					else
						dl.save();
				}
			}

			/* 6.Update Headline */
			setGoods(goods);
			// Totals are written only after all three loops, so they cover every loaded line kind.
			setVat(vat);
			setTot(tot);

			// Save Note - deleted notes - getNoteText is null
			if( isDeleted() )
				handleNote();

			// A non-real header that was never stored is not written; its totals stay in memory
			// only.
			if( isPersistent() || isRealInvoice() )
			{
				handleAudit();
				myRow.save();
			}
			
		} // try
		
		catch( Throwable e )
		{
			// Wraps any failure, including errors, so callers see a single runtime exception type.
			throw new JDataRuntimeException("Error saving Invoice [ROLLBACK]", e );
		}
	}
	/**
	 * Saves the given sale line, or an IohSale built from it when this is not a real invoice.
	 * @param sl InvoiceProductDetail
	 */
	private void saveSaleLine(InvoiceProductDetail sl)
	{
		// Uses the same rule as hire and disposal lines: for a new header that is not a credit
		// note, a real invoice saves the line and a non-real one writes an IohSale copy, whose
		// contract comes from a Codetail source line when there is one; otherwise the line is
		// saved directly.
		try
		{
			if( !isPersistent() && !isCreditNote() )
			{
				if( isRealInvoice() )
				{
					sl.save();
				}
				else
				{
					/* Build iosale entry */
					sl.saveNote();					
				
					Codetail conLine = null;
					DetailLine o = ((DetailLine)sl).getSourceDetail();
					if( o != null && o instanceof Codetail)
						conLine = (Codetail)o;
					
					IohSale h = new IohSale();
					/* 
					 * Copy column values to a new Object.
					 * Saves all that effort of assigning value by value
					 */ 
					for( Iterator itx = sl.getRow().getColumns().values().iterator(); itx.hasNext(); )
					{
						JDataRow.ColumnData cd = (JDataRow.ColumnData)itx.next();
						h.getRow().setColumnValue(cd.colInfo.getName(), cd.currentValue);
					}
					
					// Now sort out a few others
					h.setDat( getDat() );
					h.setLocation( (short)getLocation() );
					h.setContract( getContract() );
					
					if( conLine != null )
					{
						h.setContractLocation( conLine.getLocation() );
						h.setContract( conLine.getContract() );
					}
															
					h.setManual( getManual() );
					
					h.setOrderNo( getOrderNo() );
					h.setSite((short)getSite() );
					h.setSalesRep( getSalesRep() );
					h.setHeadNote( getNote() );
				
					if( thisHmhead != null )
					{
						h.setDocketType(thisHmhead.getDocType());
						h.setDocketNumber(thisHmhead.getDocNumber());
						h.setDocDate(thisHmhead.getDat());
					}
					
					h.save();
				}
			}
			else
			{
				sl.save();
			}
		}
		catch( Throwable e )
		{
			throw new JDataRuntimeException("Error saving Invoice [ROLLBACK]", e );
		}		
	}
	

	public String getCalendar()
	{
		return myCalendar;
	}

	public String getCustomer()
	{
		return getCust();
	}

	public Date getDate()
	{
		return getDat();
	}

	/**
	 * Falls back on dat when unset and caches that value, so later changes to dat do not affect
	 * it.
	 */
	public Date getDateEntered()
	{
		if( dateEntered == null )
			dateEntered = getDat();
		return dateEntered;
	}

	public Date getDateFrom()
	{
		if( dateFrom == null )
			dateFrom = getDat();
		return dateFrom;
	}

	public Date getDateTo()
	{
		if( dateTo == null )
			dateTo = getDat();
		return dateTo;
	}

	/**
	 * The depot is the account location column.
	 */
	public int getDepot()
	{
		return getAcLocation();
	}

	public int getDiscountStructure()
	{
		return myDiscStruct;
	}

	public int getInternalNote()
	{
		return 0;
	}

	public String getInternalNoteText()
	{
		return "";
	}

	public int getManualDocket()
	{
		return getManual();
	}

	public int getNumber()
	{
		return getRef();
	}

	public String getPolicy()
	{
		return myPolicy;
	}

	public int getPriceList()
	{
		return myPriceList;
	}

	public int getStatus()
	{
		return myStatus;
	}

	/**
	 * Falls back on the current time when unset; the first call fixes that time for later calls.
	 */
	public Date getTimeEntered()
	{
		if( timeEntered == null )
			timeEntered = new Date();
		return timeEntered;
	}

	public Date getTimeFrom()
	{
		if( timeFrom == null )
			timeFrom = new Date();
		return timeFrom;
	}

	public Date getTimeTo()
	{
		if( timeTo == null )
			timeTo = new Date();
		return timeTo;
	}

	/**
	 * These checks test dat, since the date getters fall back on it when their own fields are
	 * null.
	 */
	public boolean isnullDateEntered()
	{
		if( getDat() == null )
			return true;
		return false;
	}

	public boolean isnullDateFrom()
	{
		if( getDat() == null )
			return true;
		return false;
	}

	public boolean isnullDateTo()
	{
		if( getDat() == null )
			return true;
		return false;
	}

	public boolean isnullTimeEntered()
	{
		if( getDat() == null )
			return true;
		return false;
	}

	public boolean isnullTimeFrom()
	{
		if( getDat() == null )
			return true;
		return false;
	}

	public boolean isnullTimeTo()
	{
		if( getDat() == null )
			return true;
		return false;
	}

	public void setDateEntered( Date d )
	{
		dateEntered = d;
	}

	/**
	 * Period must follow the date: it is derived from the ledger period for d before dat itself is
	 * written.
	 */
	public void setDate( Date d )
	{
		setPeriod( Sledger.getPeriodForDate(d).getDate() );
		setDat( d );
	}

	public void setDateFrom( Date d )
	{
		dateFrom = d;
	}

	public void setDateTo( Date d )
	{
		dateTo = d;
	}

	public void setTimeEntered( Date d )
	{
		timeEntered  = d;
	}

	public void setTimeFrom( Date d )
	{
		timeFrom = d;
	}

	public void setTimeTo( Date d )
	{
		timeTo = d;
	}
	
	public boolean isnullDiscountStructure()
	{
		if( myDiscStruct == 0 )
			return true;
		return false;
	}

	public boolean isnullInternalNote()
	{
		return true;
	}

	public boolean isnullManualDocket()
	{
		return true;
	}

	public boolean isnullPriceList()
	{
		if( myPriceList == 0 )
			return true;
		return false;
	}

	public void setCalendar(String c)
	{
		myCalendar = c;
	}

	public void setCustomer(String c)
	{
		setCust(c);
	}

	/**
	 * Narrows to short, so values outside the short range wrap.
	 */
	public void setDepot(int i)
	{
		setAcLocation((short)i);
	}

	public void setDiscountStructure(int i)
	{
		myDiscStruct = i;
	}

	/**
	 * Unboxing means a null argument throws NullPointerException.
	 */
	public void setDiscountStructure(Integer i)
	{
		myDiscStruct = i.intValue();
	}

	public void setInternalNote(Integer i)
	{
		setNote(i);
	}

	public void setInternalNote(int i)
	{
		setNote(i);
	}

	public void setInternalNoteText(String s)
	{
		// Not used in Ihead
	}

	public void setManualDocket(int i)
	{
		setManual(i);
	}

	public void setManualDocket(Integer i)
	{
		setManual(i);
	}

	public void setNumber(int i)
	{
	}

	public void setPolicy(String p)
	{
		this.myPolicy = p;
	}

	public void setPriceList(Integer i)
	{
		this.myPriceList = i.intValue();
	}

	public void setPriceList(int i)
	{
		this.myPriceList = i;
	}

	public void setStatus(int i)
	{
		this.myStatus = i;
	}

	/**
	 * Read as an int although the short overload writes it with setshort.
	 */
	public final int getLocation() 
	{
		return myRow.getInt("location");
	}
	
	public final void setLocation(int s)
	{
		myRow.setInt("location", s);
	}
	
	public final void setLocation(Integer s)
	{
		myRow.setInteger("location", s);
	}
	
	public final int getOperator() 
	{
		return myRow.getInt("operator");
	}
	
	public final void setOperator(int s)
	{
		myRow.setInt("operator", s);
	}
	
	public final void setOperator(Integer s)
	{
		myRow.setInteger("operator", s);
	}
	
	public final int getSite() 
	{
		return myRow.getInt("site");
	}
	
	public final void setSite(int s)
	{
		myRow.setInt("site", s);
	}
	
	public final void setSite(Integer s)
	{
		myRow.setInteger("site", s);
	}

	public void setNominalBatch(NominalBatch thisNominalBatch)
	{
		this.thisNominalBatch = thisNominalBatch;
	}
	
	public NominalBatch getNominalBatch()
	{
		return thisNominalBatch;
	}

	/**
	 * Builds the invoice report loaded by document type, location, customer and reference.
	 */
	public DCSReportJfree8 getReport()
	{
		rptInvoice r = new rptInvoice();
		r.getInvoice(getDocType(), getLocation(), getCustomer(), getRef());
		return r;
	}

	public String getReportName()
	{
		return "Invoice - " + getNumber();
	}
	
	/**
	 * Replaces the cache with one entry per sale line whose product type is set and non-zero.
	 */
	private void buildMyProductTypes()
	{
		myProductTypes = new Vector();
		for( Iterator it = getSaleLines().iterator(); it.hasNext(); )
		{
			SaleLine sl = (SaleLine)it.next();
			if( !sl.isnullProductType() && sl.getProductType() != 0 )
			{
				ProductType pt = sl.getMyProductType();
				myProductTypes.add(pt);
			}
		}
	}
	
	/**
	 * Builds the cache on first use; getSaleLines also rebuilds it whenever it first loads the
	 * lines.
	 */
	public List getMyProductTypes()
	{
		if( myProductTypes == null )
			buildMyProductTypes();
		return myProductTypes;
	}
	
	/**
	 * Adds a ProductType to the cached list unless one with the same nsuk is already there.
	 * @param pt
	 * @return the cached ProductType
	 */
	public ProductType addProductType( ProductType pt )
	{
		// Searches by nsuk and returns the cached instance when one matches, so callers share it;
		// getMyProductTypes ensures the list exists before the add below.
		for( Iterator itx = this.getMyProductTypes().iterator(); itx.hasNext(); )
		{
			ProductType pt2 = (ProductType)itx.next();
			if( pt2.getNsuk() == pt.getNsuk() )
				return pt2;
		}
		myProductTypes.add(pt);
		return pt;
	}

	public int getCustomerContact()
	{
		return myCustomerContact;
	}

	public void setCustomerContact(int contact)
	{
		myCustomerContact = contact;
	}
	
	/**
	 * Only credit notes consult the flag; every other document type requires allocation.
	 */
	public boolean isAllocationRequired()
	{
		if( getDocType().equals("CR") )
			return allocationRequired;
		return true;
	}
	

	public boolean isCreditNote()
	{
		if( getDocType().equals("CR") )
			return true;
		return false;
	}
	
	/**
	 * Built once with a single entry, "Active" at index 0, mapped to LIVE.
	 */
	public DCSComboBoxModel getStatusCBM()
	{
		if( statusCBM == null )
		{
			HashMap hm = new HashMap();
			Vector disp = new Vector();
			disp.add(0, "Active");
			hm.put(new Integer(0), new Integer(LIVE));
			statusCBM = new DCSComboBoxModel(disp, hm);
		}
		return statusCBM;
	}

	/**
	 * Only LIVE has a label; the other codes, and any unknown value, give an empty string.
	 */
	public String getStatusDescription()
	{
		String out = "";
		switch( getStatus() )
		{
			case BEING_CREATED:
				out = "";
				break;
			case AWAITING_DELIVERY:
				out = "";
				break;
			case LIVE:
				out = "Active";
				break;
			case DELETED:
				out = "";
				break;
			case COMPLETED:
				out = "";
				break;
			case SUSPENDED:
				out = "";
				break;
		}
		return out;
	}

	/**
	 * Built on first use as an anonymous subclass bound to the header and detail table names and
	 * the location, doc_type and ref key columns.
	 */
	public ProcessFindDocument getFindProcess()
	{
		if( thisFindProcess == null )
		{
			thisFindProcess = new ProcessFindDocument("ihead", "ihdetail", "iodetail", "iddetail", "location", "doc_type", "ref")
			{
				// Runs the built document query and adds an Ihead for each result row; an empty
				// query is skipped, and SQL errors are rethrown as runtime exceptions.
				public void loadDocumentTable()
				{
					getQueryHelper().buildDocumentQuery();
					String docQuery = getQueryHelper().getDocumentQuery();			
					if( !docQuery.equals("") )
					{
						ResultSet rs = Helper.executeQuery(docQuery);
						try
						{
							while(rs.next())
							{
								addDocument((Ihead)Ihead.getET().generateBOfromRS(rs));
							}
						}
						catch( SQLException s )
						{
							throw new JDataRuntimeException("SQLError:", s);
						}
					}
				}
				
				// Loads rental, then sale, then disposal lines, each only when its query is
				// non-empty, wrapping the rows with the matching detail class.
				public void loadDetailTable()
				{
					getQueryHelper().buildQueries();
					String rQuery = getQueryHelper().getRentalQuery();
					String sQuery = getQueryHelper().getSaleQuery();
					String dQuery = getQueryHelper().getDisposalQuery();
					if( !rQuery.equals("") )
					{
						ResultSet rs = Helper.executeQuery(rQuery);
						try
						{
							while(rs.next())
							{
								addDetailLine((InvoiceHireDetail)InvoiceHireDetail.getET().generateBOfromRS(rs));
							}
						}
						catch( SQLException s )
						{
							throw new JDataRuntimeException("SQLError:", s);
						}
					}
					
					if( !sQuery.equals("") )
					{
						ResultSet rs = Helper.executeQuery(sQuery);
						try
						{
							while(rs.next())
							{
								addDetailLine((InvoiceProductDetail)InvoiceProductDetail.getET().generateBOfromRS(rs));
							}
						}
						catch( SQLException s )
						{
							throw new JDataRuntimeException("SQLError:", s);
						}
					}
					
					if( !dQuery.equals("") )
					{
						ResultSet rs = Helper.executeQuery(dQuery);
						try
						{
							while(rs.next())
							{
								addDetailLine((InvoiceDisposalDetail)InvoiceDisposalDetail.getET().generateBOfromRS(rs));
							}
						}
						catch( SQLException s )
						{
							throw new JDataRuntimeException("SQLError:", s);
						}
					}
				}
			};
		}
		return thisFindProcess;
	}
	
	public String getDocumentName()
	{
		if( getDocType().equals("CR") )
			return "Credit Note";
		return "Invoice";
	}

	public int usingManualNumbers()
	{
		return 0;
	}

	/**
	 * Every document type except credit notes requires an order number.
	 */
	public boolean orderNumberRequired()
	{
		if( getDocType().equals("CR") )
			return false;
		return true;
	}

	/**
	 * CR searches credit notes and every other type searches IN, using the lookup without a
	 * customer and the reference converted to text.
	 */
	public BusinessDocument findDocumentByLocNumber(int loc, int ref)
	{
		if( getDocType().equals("CR") )
			return Ihead.findbyPK((short)loc, new Integer(ref).toString(), "CR");
		else
			 return Ihead.findbyPK((short)loc, new Integer(ref).toString(), "IN");
	}

	public void setAllocationRequired(boolean allocationRequired)
	{
		this.allocationRequired = allocationRequired;
	}

	/**
	 * Cash invoices follow the system setting, credit notes never allow disposals, and all other
	 * types do.
	 */
	public boolean isDisposalAllowed()
	{
		if( getDocType().equals("CI") ) /* indicates cash invoice */
			return SystemConfiguration.allowDisposalOnCashInvoice();
		if( isCreditNote() )
			return false;
		return true;
	}

	public boolean isSpecificItemRequired()
	{
		return true;
	}

	/**
	 * False makes saveAllDetails use the CUST_ORDER sequence and write Ioh copies instead of
	 * saving a new header and its lines.
	 */
	public void setRealInvoice( boolean b ) 
	{
		realInvoice = b;
	}
	
	/** Used for simply storing Invoice Type Data */
	public boolean isRealInvoice()
	{
		return realInvoice;
	}
	
	public boolean isDocumentValid()
	{
		return true;
	}
	
	public String getValidationErrors()
	{
		return "";
	}
}
