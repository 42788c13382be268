/*
 * Wraps one row of the chead table, keyed by contract and location, as a business document whose
 * rental (Chdetail), sale (Codetail) and disposal (Cdisposal) lines load lazily through
 * relationships registered in the static block. Column getters and setters read and write the
 * JDataRow directly, while dates, discount structure, price list and note text are derived from
 * those columns or cached beside them. Callers build or load a header, add lines to the lists
 * returned by the line getters, then call saveAllDetails. That method numbers and saves the
 * header, then each line, and moves stock allocations and deliveries for sale lines. Static list
 * methods run registered SQL to select contracts by date, invoiced-to date, account type, customer
 * list and location.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.SalesOrder.SOToDD;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.StockDB;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Each instance owns one JDataRow in myRow, and every column accessor delegates to it; the line
 * lists and other caches below exist only in this object until saveAllDetails writes them.
 */
public class Chead implements BusinessObject,BusinessDocument
{
	//	Calculated values
  private java.math.BigDecimal tot = new BigDecimal(0.0);
  private java.math.BigDecimal goods = new BigDecimal(0.0);
  private java.math.BigDecimal vat = new BigDecimal(0.0);

  /**
   * Shared table metadata for every Chead, built once in the static block; all finders and list
   * methods go through it.
   */
  private static EntityTable thisTable ;
  private NominalBatch thisNominalBatch = null;
  
  /**
   * Status codes; initialise passes LIVE to setStatus, and LIVE is also the value behind the
   * "Active" entry in getStatusCBM.
   */
  public static final int BEING_CREATED 		= 0;
  public static final int AWAITING_DELIVERY = 5;
  public static final int LIVE 				= 1;
  public static final int DELETED 			= 6;
  public static final int COMPLETED 		= 7;
  public static final int SUSPENDED 		= 8;
  /**
   * Built on the first getStatusCBM call and reused after that.
   */
  private DCSComboBoxModel statusCBM = null;
  
  /**
   * Default display name, replaceable through setDocumentName.
   */
  private String docName = "Contract";
  
  //	Mapped Statements
  private static final String MS_NEXT_RENTAL_LINE_NO = "chead.NEXT_RENTAL_LINE_NO";
  /**
   * Together with the rental key above, these are the keys under which nextRentalLineNo,
   * nextSaleLineNo and nextDisposalLineNo register their queries on first use.
   */
  private static final String MS_NEXT_SALE_LINE_NO = "chead.NEXT_SALE_LINE_NO";
  private static final String MS_NEXT_DISPOSAL_LINE_NO = "chead.NEXT_DISPOSAL_LINE_NO";
  /**
   * Each holds the last value computed by the matching next*LineNo method and is overwritten on
   * every call.
   */
  private Integer nextRentalLineNumber = null;
  private Integer nextSaleLineNumber = null;
  private Integer nextDisposalLineNumber = null;
  
  /**
   * Customer order this contract came from, either given to setSourceDocument or looked up once by
   * getSourceDocument.
   */
  private CustOrder createdFromSourceDocument = null;
  
  /**
   * Created on the first getFindProcess call and reused after that.
   */
  private ProcessFindDocument thisFindProcess = null;
  
  private JDataRow myRow =null;
  /**
   * Line lists stay null until their getter first runs; saveAllDetails only walks lists that are
   * non-null, so a line is saved only if it was added to the list a getter returned.
   */
  private java.util.List saleLines = null;
  private java.util.List rentalLines = null;
  private java.util.List disposals = null;
  private java.util.List detailLines = null;
  
  /**
   * Product types of the sale lines, built lazily by getMyProductTypes and extended by
   * addProductType.
   */
  private java.util.List myProductTypes = null;
  
  /**
   * Note text cached beside the note column; handleNote writes it to NoteDB during saveAllDetails.
   */
  private String myNoteText = null;
    
  private int myCustomerContact = 0;
  
  
  /**
   * Zero counts as no discount structure in isnullDiscountStructure.
   */
  private int myDiscStruct = 0;
  
  /**
   * Cached price list, resolved from the tender column or the STANDARD code in getPriceList.
   */
  private PriceList myPriceList = null;
  
  /**
   * In-memory date values; when one is null, its getter derives it from the dat and tim columns.
   */
  private Date dateStarted = null;
  private Date dateFrom = null;
  private Date dateTo = null;
  private Date timeFrom = null;
  private Date timeTo = null;
  private Date dateEntered = null;
  private Date timeEntered = null;

	static
	{
		// Primary key columns, so the map given to loadbyPK needs both contract and location.
		String[] pk = {"contract", "location"};
		thisTable = new EntityTable("chead", Chead.class, pk);
		// Column order for the generated chead.SELECT_LOC_NUMBER statement, which
		// findbyLocationContract uses.
		Object[] locNumber = {"location", "contract"};
		thisTable.generateMSfromArray("chead.SELECT_LOC_NUMBER", locNumber, null, null);
		
		//	Detail lines are related on contract + location
		HashMap relations = new HashMap();
		// All three detail classes are joined on the same contract and location pair; getRelations
		// uses these links to load the rental, sale and disposal lists.
		relations.put("contract", "contract");
		relations.put("location", "location");
		thisTable.addRelationship(Codetail.class, relations, null);
		thisTable.addRelationship(Chdetail.class, relations, null);
		thisTable.addRelationship(Cdisposal.class, relations, null);
		
		// Contracts with a matching contract_suspend row, matched on the concatenation of depot
		// and contract on both sides.
		MappedStatement.registerMS("Chead.SUSPEND_LIST",
				"SELECT c.* FROM chead c, contract_suspend s where c.depot || c.contract = s.depot || s.contract");
		// Consumable-only contracts: dated on or before :date, at :location, with codetail lines
		// and no chdetail lines. The _NO_LOC version below is identical except that it drops the
		// location test.
		MappedStatement.registerMS("Chead.CONSUMABLE_ONLY",
				"SELECT * FROM chead WHERE chead.dat <= :date and chead.location = :location and contract IN ( SELECT distinct codetail.contract FROM codetail WHERE codetail.contract IN      (SELECT chead.contract       FROM chead       WHERE chead.contract not IN          (SELECT chead.contract           FROM chead, chdetail           WHERE chead.location = chdetail.location           AND chead.contract = chdetail.contract           )      ) )");
		MappedStatement.registerMS("Chead.CONSUMABLE_ONLY_NO_LOC",
				"SELECT * FROM chead WHERE chead.dat <= :date  and contract IN ( SELECT distinct codetail.contract FROM codetail WHERE codetail.contract IN      (SELECT chead.contract       FROM chead       WHERE chead.contract not IN          (SELECT chead.contract           FROM chead, chdetail           WHERE chead.location = chdetail.location           AND chead.contract = chdetail.contract           )      ) )");
		// Twelve variants of one query follow, named by three choices. ONE_TYPE adds a join to
		// cust filtered on :accountType. NOT_IN_LIST, IN_LIST and NO_LIST control how chead.cust
		// is compared with custlist rows named :listName. ONE_LOC adds a :location filter. All of
		// them join full_chead, require invoiced_to before :invoicedTo and dat on or before :date,
		// and order by depot then customer.
		MappedStatement.registerMS("Chead.ONE_TYPE_NOT_IN_LIST_ONE_LOC",
				"SELECT chead.* FROM chead, cust, full_chead fch WHERE chead.contract = fch.contract   AND chead.location = fch.location   AND chead.invoiced_to < :invoicedTo   AND chead.dat <= :date   AND cust.account_type = :accountType   AND cust.depot = chead.depot  AND chead.location = :location  AND cust.cod   = chead.cust   AND chead.cust NOT IN (SELECT cust FROM custlist WHERE custlist.list_name = :listName ) ORDER BY chead.depot, chead.cust");
		MappedStatement.registerMS("Chead.ONE_TYPE_NOT_IN_LIST_ALL_LOC",
				"SELECT chead.* FROM chead, cust, full_chead fch WHERE chead.contract = fch.contract   AND chead.location = fch.location   AND chead.invoiced_to < :invoicedTo   AND chead.dat <= :date   AND cust.account_type = :accountType   AND cust.depot = chead.depot  AND cust.cod   = chead.cust   AND chead.cust NOT IN (SELECT cust FROM custlist WHERE custlist.list_name = :listName ) ORDER BY chead.depot, chead.cust");
		MappedStatement.registerMS("Chead.ALL_TYPE_NOT_IN_LIST_ONE_LOC",
				"SELECT chead.* from chead, full_chead fch WHERE chead.contract = fch.contract   AND chead.location = fch.location   AND chead.invoiced_to < :invoicedTo   AND chead.dat <= :date   AND chead.location = :location  AND chead.cust not in (SELECT cust FROM custlist where custlist.list_name = :listName )  ORDER BY chead.depot, chead.cust");
		MappedStatement.registerMS("Chead.ALL_TYPE_NOT_IN_LIST_ALL_LOC",
				"SELECT chead.* from chead, full_chead fch WHERE chead.contract = fch.contract   AND chead.location = fch.location   AND chead.invoiced_to < :invoicedTo   AND chead.dat <= :date   AND chead.cust not in (SELECT cust FROM custlist where custlist.list_name = :listName )  ORDER BY chead.depot, chead.cust");
		MappedStatement.registerMS("Chead.ONE_TYPE_IN_LIST_ONE_LOC",
				"SELECT chead.* FROM chead, cust, full_chead fch WHERE chead.contract = fch.contract   AND chead.location = fch.location   AND chead.invoiced_to < :invoicedTo   AND chead.dat <= :date   AND cust.account_type = :accountType   AND chead.location = :location  AND cust.depot = chead.depot  AND cust.cod   = chead.cust   AND chead.cust IN (SELECT cust FROM custlist WHERE custlist.list_name = :listName ) ORDER BY chead.depot, chead.cust");
		MappedStatement.registerMS("Chead.ONE_TYPE_IN_LIST_ALL_LOC",
				"SELECT chead.* FROM chead, cust, full_chead fch WHERE chead.contract = fch.contract   AND chead.location = fch.location   AND chead.invoiced_to < :invoicedTo   AND chead.dat <= :date   AND cust.account_type = :accountType   AND cust.depot = chead.depot  AND cust.cod   = chead.cust   AND chead.cust IN (SELECT cust FROM custlist WHERE custlist.list_name = :listName ) ORDER BY chead.depot, chead.cust");
		MappedStatement.registerMS("Chead.ALL_TYPE_IN_LIST_ONE_LOC",
				"SELECT chead.* from chead, full_chead fch WHERE chead.contract = fch.contract   AND chead.location = fch.location   AND chead.invoiced_to < :invoicedTo   AND chead.dat <= :date   AND chead.location = :location  AND chead.cust in (SELECT cust FROM custlist where custlist.list_name = :listName )  ORDER BY chead.depot, chead.cust");
		MappedStatement.registerMS("Chead.ALL_TYPE_IN_LIST_ALL_LOC",
				"SELECT chead.* from chead, full_chead fch WHERE chead.contract = fch.contract   AND chead.location = fch.location   AND chead.invoiced_to < :invoicedTo   AND chead.dat <= :date   AND chead.cust in (SELECT cust FROM custlist where custlist.list_name = :listName )  ORDER BY chead.depot, chead.cust");
		MappedStatement.registerMS("Chead.ONE_TYPE_NO_LIST_ONE_LOC",
				"SELECT chead.* FROM chead, cust, full_chead fch WHERE chead.contract = fch.contract   AND chead.location = fch.location   AND chead.invoiced_to < :invoicedTo   AND chead.dat <= :date   AND cust.account_type = :accountType   AND chead.location = :location  AND cust.depot = chead.depot  AND cust.cod   = chead.cust ORDER BY chead.depot, chead.cust");
		MappedStatement.registerMS("Chead.ONE_TYPE_NO_LIST_ALL_LOC",
				"SELECT chead.* FROM chead, cust, full_chead fch WHERE chead.contract = fch.contract   AND chead.location = fch.location   AND chead.invoiced_to < :invoicedTo   AND chead.dat <= :date   AND cust.account_type = :accountType   AND cust.depot = chead.depot  AND cust.cod   = chead.cust ORDER BY chead.depot, chead.cust");
		MappedStatement.registerMS("Chead.ALL_TYPE_NO_LIST_ONE_LOC",
				"SELECT chead.* from chead, full_chead fch WHERE chead.contract = fch.contract   AND chead.location = fch.location   AND chead.invoiced_to < :invoicedTo   AND chead.dat <= :date   AND chead.location = :location ORDER BY chead.depot, chead.cust");
		MappedStatement.registerMS("Chead.ALL_TYPE_NO_LIST_ALL_LOC",
				"SELECT chead.* from chead, full_chead fch WHERE chead.contract = fch.contract   AND chead.location = fch.location   AND chead.invoiced_to < :invoicedTo   AND chead.dat <= :date  ORDER BY chead.depot, chead.cust");
	}

  
	/**
	 * A new header starts in creation and takes operator, location and operating-date defaults
	 * from initialise.
	 */
	public Chead()
	{
		myRow = new JDataRow(thisTable);
		// Marking the row as new is what makes cancel delete it rather than revert it.
		myRow.setInCreation(true);
	  initialise();
	}

	public Chead(JDataRow row)
	{
		// Wraps the given row as is: no defaults are applied and its in-creation flag is left
		// unchanged.
		myRow = row;
	}

	/**
	 * Sets defaults on a new header. setDateFrom, setTimeFrom and setDate write the dat and tim
	 * columns, so the operating date ends up in the row, while dateEntered, dateTo and timeTo are
	 * kept only in fields. setNumber(0) leaves the contract at zero, which saveAllDetails reads as
	 * needing a generated number.
	 */
	private void initialise()
	{
		setDateEntered(new Date());
		setTimeEntered(new Date());
		setDateFrom(SystemInfo.getOperatingDate());
		setTimeFrom(SystemInfo.getOperatingDate());
		setDateTo(SystemInfo.getOperatingDate());
		setTimeTo(SystemInfo.getOperatingDate());
		setDate(SystemInfo.getOperatingDate());

		setDateEntered(new Date());
		setDateFrom(SystemInfo.getOperatingDate());
		setTimeFrom(SystemInfo.getOperatingDate());
		setDateTo(SystemInfo.getOperatingDate());
		setTimeTo(SystemInfo.getOperatingDate());
		
		// Location and operator come from the logged-in session; the sales rep is stored in the
		// operator column, so setSalesRep(getOperator()) writes the same value back.
		setLocation(SystemInfo.DEPOT_LOGGED_IN);
		setOperator(SystemInfo.OPERATOR_LOGGED_IN);
		setSalesRep(getOperator());
		
		setSite(0);
		setStatus(LIVE);
		setNumber(0);
		//	Fall back init
		setHireDisc(ie.galrirel.JData.Helper.ZERO);
		// These discount and deposit columns start at Helper.ZERO rather than null.
		setSalesDisc(ie.galrirel.JData.Helper.ZERO);
		setDeposit(ie.galrirel.JData.Helper.ZERO);
		
	}

	public static final Chead findbyPK(HashMap map)
	{
		// Delegates to the entity table; the map keys are column names, which for chead are
		// contract and location.
		Chead ln = (Chead)thisTable.loadbyPK(map);
		return ln;
	}

	/**
	 * Returns a Chead object from table chead.
	 * 
	 * Uses a given mapped statement, if it needs a custom query
	 */

	public static Chead findbyHashMap(HashMap map, String mapName)
	{
		// Loads through the named mapped statement, with the map entries supplying its parameters.
		Chead ln = (Chead)thisTable.loadbyHashMap(map, mapName);
		return ln;
	}


	public final void setDeleted()
	{
		// Only marks the row; saveAllDetails then clears the note and saves the header after its
		// lines.
		myRow.setDeleted();
	}
	
	/**
	 * Undelete this row.
	 * The row will be changed (marked as modified) and needs a save() command.
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}


	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
		
	
	
	
	

	/**
	 * This "hidden" method allows to set directly the row in this BO.
	 * Take care that this row suits this BO !
	 */
	public void setRow(JDataRow row)
	{
		// Nothing checks that the row belongs to chead, and the cached line lists and date fields
		// are not reset.
		this.myRow =  row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public boolean equals(Object ob)
	{
		return myRow.equals(ob);
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * This cancels any changes and call setDeleted() if BO isInCreation().
	 * This should be called when user interface allows cancel button on unsaved BO.
	 */
	public final void cancel()
	{
		// A header never saved is marked deleted; a saved one has its columns reverted.
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	/**
	 * Prepare this row for the save operation.
	 * This should normally be called prior each save operation so that all necessary things
	 * are done and no Exception can occur during save (e.g. setInCreation(false)).
	 */
	public final void virtualSave() throws JDataUserException
	{
		// Runs the pre-save hook, clears the in-creation flag and takes the row's snapshot,
		// without writing to the database.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}


	// --- --- --- ---
	// DB COLUMN GET/SET
	// --- --- --- ---

	public final String getQuotation()
	{
		return myRow.getString("quotation");
	}

	public final void setQuotation(String tmp)
	{
		myRow.setString("quotation", tmp);
	}

	public final boolean isnullQuotation()
	{
		if (myRow.getColumnValue("quotation") == null)
			return true;
		else
			return false;
	}

	public final int getContract()
	{
		return myRow.getInt("contract");
	}

	public final void setContract(int tmp)
	{
		myRow.setInt("contract", tmp);
	}

	public final void setContract(Integer tmp)
	{
		myRow.setInteger("contract", tmp);
	}

	public final boolean isnullContract()
	{
		if (myRow.getColumnValue("contract") == null)
			return true;
		else
			return false;
	}

	public final String getPolicy()
	{
		return myRow.getString("policy");
	}

	public final void setPolicy(String tmp)
	{
		myRow.setString("policy", tmp);
	}

	public final boolean isnullPolicy()
	{
		if (myRow.getColumnValue("policy") == null)
			return true;
		else
			return false;
	}

	public final java.math.BigDecimal getDeposit()
	{
		return myRow.getBigDecimal("deposit");
	}

	public final void setDeposit(java.math.BigDecimal tmp)
	{
		myRow.setBigDecimal("deposit", tmp);
	}

	public final boolean isnullDeposit()
	{
		if (myRow.getColumnValue("deposit") == null)
			return true;
		else
			return false;
	}

	/**
	 * Set to dat on the first save; the list queries only pick contracts whose invoiced_to is
	 * before their :invoicedTo parameter.
	 */
	public final java.util.Date getInvoicedTo()
	{
		return myRow.getDate("invoiced_to");
	}

	public final void setInvoicedTo(java.util.Date tmp)
	{
		myRow.setDate("invoiced_to", tmp);
	}

	public final boolean isnullInvoicedTo()
	{
		if (myRow.getColumnValue("invoiced_to") == null)
			return true;
		else
			return false;
	}

	/**
	 * Key of the note in NoteDB, maintained by handleNote.
	 */
	public final int getNote()
	{
		return myRow.getInt("note");
	}

	public final void setNote(int tmp)
	{
		myRow.setInt("note", tmp);
	}

	public final void setNote(Integer tmp)
	{
		myRow.setInteger("note", tmp);
	}

	public final boolean isnullNote()
	{
		if (myRow.getColumnValue("note") == null)
			return true;
		else
			return false;
	}

	public final String getCalendar()
	{
		return myRow.getString("calendar");
	}

	public final void setCalendar(String tmp)
	{
		myRow.setString("calendar", tmp);
	}

	public final boolean isnullCalendar()
	{
		if (myRow.getColumnValue("calendar") == null)
			return true;
		else
			return false;
	}

	public final String getOrderNo()
	{
		return myRow.getString("order_no");
	}

	public final void setOrderNo(String tmp)
	{
		myRow.setString("order_no", tmp);
	}

	public final boolean isnullOrderNo()
	{
		if (myRow.getColumnValue("order_no") == null)
			return true;
		else
			return false;
	}

	public final String getCust()
	{
		return myRow.getString("cust");
	}

	public final void setCust(String tmp)
	{
		myRow.setString("cust", tmp);
	}

	public final boolean isnullCust()
	{
		if (myRow.getColumnValue("cust") == null)
			return true;
		else
			return false;
	}

	/**
	 * dat holds the date written by setDateFrom and setDate; it feeds getDateFrom, getDateTo,
	 * getDateEntered and getPeriod.
	 */
	public final java.util.Date getDat()
	{
		return myRow.getDate("dat");
	}

	public final void setDat(java.util.Date tmp)
	{
		myRow.setDate("dat", tmp);
	}

	public final boolean isnullDat()
	{
		if (myRow.getColumnValue("dat") == null)
			return true;
		else
			return false;
	}

	public final java.math.BigDecimal getSalesDisc()
	{
		return myRow.getBigDecimal("sales_disc");
	}

	public final void setSalesDisc(java.math.BigDecimal tmp)
	{
		myRow.setBigDecimal("sales_disc", tmp);
	}




	/**
	 * The manual docket getters and setters read and write this same column.
	 */
	public final int getManualRef()
	{
		return myRow.getInt("manual_ref");
	}

	public final void setManualRef(int tmp)
	{
		myRow.setInt("manual_ref", tmp);
	}

	public final void setManualRef(Integer tmp)
	{
		myRow.setInteger("manual_ref", tmp);
	}

	public final boolean isnullManualRef()
	{
		if (myRow.getColumnValue("manual_ref") == null)
			return true;
		else
			return false;
	}

	/**
	 * tim supplies the time combined with dat in the derived date getters, and it backs
	 * getTimeFrom directly.
	 */
	public final java.util.Date getTim()
	{
		return myRow.getDate("tim");
	}

	public final void setTim(java.util.Date tmp)
	{
		myRow.setDate("tim", tmp);
	}

	public final boolean isnullTim()
	{
		if (myRow.getColumnValue("tim") == null)
			return true;
		else
			return false;
	}

	public final java.math.BigDecimal getHireDisc()
	{
		return myRow.getBigDecimal("hire_disc");
	}

	public final void setHireDisc(java.math.BigDecimal tmp)
	{
		myRow.setBigDecimal("hire_disc", tmp);
	}

	/**
	 * tender holds the price list code; setPriceList writes it and getPriceList reads it.
	 */
	public final String getTender()
	{
		return myRow.getString("tender");
	}

	public final void setTender(String tmp)
	{
		myRow.setString("tender", tmp);
	}

	public final boolean isnullTender()
	{
		if (myRow.getColumnValue("tender") == null)
			return true;
		else
			return false;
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
	 * Pre-save hook called by virtualSave, save and saveAllDetails; its body performs no checks.
	 */
	private final void readyToSave() throws JDataUserException
	{

	}

	/**
	 * Saves the header row only; the line lists are not touched here.
	 */
	public final void save() throws JDataUserException
	{
	  readyToSave();
	  if (!isPersistent())
	  {
	    // On the first save, invoiced_to starts out equal to the contract date.
	    setInvoicedTo(getDat());
	  }
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * This is a convenience method calling the underlying EntityTable find method
	 */
	public static final Chead findbyPK(int location, int contract)
	{
		// Builds the two-key map that findbyPK(HashMap) hands to loadbyPK.
		HashMap pk = new HashMap();
		pk.put("location", new Integer(location));
		pk.put("contract", new Integer(contract));

		return findbyPK(pk);
	}

	/**
	 * Loads sale lines once per object: a persistent header reads its related Codetail rows and a
	 * new header gets an empty Vector. Later calls return the same list instance, so lines added
	 * to it are the ones saveAllDetails saves.
	 */
	public final java.util.List getSaleLines()
	{
		if (saleLines != null)
		{
			return saleLines;
		}
		if (isPersistent())
		{
			saleLines = myRow.getRelations(ie.torletec.hire.Codetail.class);
		}
		else
		{
			saleLines = new java.util.Vector();
		}
		return saleLines;
	}
	/**
	 * Same lazy, cached pattern as getSaleLines, for Chdetail rental lines.
	 */
	public final java.util.List getRentalLines()
	{
		if (rentalLines != null)
		{
			return rentalLines;
		}
		if (isPersistent())
		{
			rentalLines = myRow.getRelations(ie.torletec.hire.Chdetail.class);
		}
		else
		{
			rentalLines = new java.util.Vector();
		}
		return rentalLines;
	}
	/**
	 * Same lazy, cached pattern, for Cdisposal lines.
	 */
	public final java.util.List getDisposals()
	{
		if (disposals != null)
		{
			return disposals;
		}
		if (isPersistent())
		{
			disposals = myRow.getRelations(ie.torletec.hire.Cdisposal.class);
		}
		else
		{
			disposals = new java.util.Vector();
		}
		return disposals;
	}
	/**
	 * Return the list of disposal related entities 
	 */
	public final java.util.List getDisposalLines()
	{
		return getDisposals();
	}

	
	/**
	 * Find by location and contract using the location - contract mapped statement
	 */
	public static final Chead findbyLocationContract(int loc, int contNo)
	{
		// Goes through the chead.SELECT_LOC_NUMBER statement generated in the static block rather
		// than loadbyPK.
		HashMap pk = new HashMap();
		pk.put("location", new Integer(loc));
		pk.put("contract", new Integer(contNo));
		return findbyHashMap (pk, "chead.SELECT_LOC_NUMBER");
	}
	
	/**
	 * factory method pattern 
	 */
	public SaleLine newSaleLine()
	{
		// Creates a sale line linked to this header but adds it to no list; the caller must add it
		// to getSaleLines() for saveAllDetails to save it.
		Codetail cd =  new Codetail();
		cd.setHead(this);
		if(isPersistent())
		{

			// A new header has no final contract yet; for such lines, saveAllDetails fills in
			// contract and location later.
			cd.setContract(getContract());
			cd.setLocation(getLocation());			
		}
		// Provisional line number one past the list size, so three existing lines give 4; for
		// unsaved lines, saveAllDetails replaces it with a number drawn from the database.
		cd.setLin((short)(getSaleLines().size() + 1));
		return cd;
	}
	
	/**
	 * factory method pattern 
	 */
	public RentalLine newRentalLine()
	{
		// Creates a rental line with dates copied from the header; like newSaleLine, it is not
		// added to getRentalLines().
		Chdetail chd = new Chdetail();
		if (isPersistent())
		{
			chd.setContract(getContract());
			chd.setLocation(getLocation());
		}
		
		chd.setLin((short)(getRentalLines().size()+1));
		
		// Start, from and time-out take the header's from date; due-back and time-in take its to
		// date.
		chd.setDateStarted(getDateFrom());
		chd.setDateFrom(getDateFrom());
		chd.setTimeOut(getDateFrom());
		chd.setDateDueBack(getDateTo());
		chd.setTimeIn(getDateTo());
		
		return chd;
	}
	
	/**
	 * factory method pattern 
	 */
	public DisposalLine newDisposalLine()
	{
		// Bare disposal line; saveAllDetails assigns its contract and line number.
		return new Cdisposal();
	}
	
	public void saveNewDisposal(DisposalLine disp)
	{
		//	This is now done in saveAllDetails
	}

	public void saveNewRental(RentalLine rental)
	{
		//	This is now done in saveAllDetails
	}

	public void saveNewSale(SaleLine sale)
	{
		//	This is now done in saveAllDetails
	}
	

	/**
	 * Runs before the header row is saved. A deleted header passes null text to NoteDB.updateNote;
	 * otherwise the cached text is passed. Either way, the returned key replaces the note column.
	 */
	private final void handleNote()
	{
		if (isDeleted())
		{
			setNote (NoteDB.updateNote(getNoteNull(),null));
		}
		else
		{
			setNote (NoteDB.updateNote(getNoteNull(),myNoteText));
			// When no note key comes back, the cached text is cleared, so getNoteText cannot
			// return text that has no stored note.
			if (isnullNote())
				setNoteText (null);
		}
	}
	
	/**
	 * Boxed note key for NoteDB, or null when the column is null.
	 */
	public final Integer getNoteNull()
	{
		if (isnullNote())
			return null;
		else
			return new Integer(getNote());
	}

	public final String getNoteText()
	{
		// Reads NoteDB once, and only when a note key exists and no text is cached; text set
		// through setNoteText takes priority over the stored note.
		if (myNoteText == null && !isnullNote())
		{
			myNoteText = NoteDB.GetNote(getNote());
		}
		return myNoteText;
	}

	public final void setNoteText(String noteText)
	{
		myNoteText = noteText;
	}

	/**
	 * Saves the header and all its lines in one pass. A new header gets invoiced_to and possibly a
	 * generated contract number. A non-deleted header is saved before its lines so they can copy
	 * its contract and location, while a deleted header is saved after its lines. Any Throwable is
	 * rethrown as JDataRuntimeException.
	 */
	public void saveAllDetails()
	{
		try
		{
			readyToSave();
			//	Auto initialise
			if( !isPersistent() )
			{
				// As in save, a new header's invoiced_to starts at its date.
				setInvoicedTo(getDat());
			  // A number is generated only when usingManualNumbers() is not 2 and the contract is
			  // still 0; for example, a return of 0 with contract 0 generates a number, while a
			  // non-zero contract already set is kept.
			  if ( (usingManualNumbers() != 2) &&
			       (getNumber() == 0) )
			  {
				  int nextContNo = 0;
				  // When the consumable-only sequence is configured, a header with no rental lines
				  // draws from the CONSONLY sequence and one with rental lines uses the logged-in
				  // depot's contract numbers. rentalLines is read directly, so a list that was
				  // never fetched counts as empty.
				  if (SystemConfiguration.isConsOnlySeqInuse())
				  {
				  	//	Only take a consumable-only number if there are no rental lines
				  	if (rentalLines == null || (rentalLines != null && rentalLines.size() == 0))
				    	nextContNo = Sequences.getNext("CONSONLY");
				  	else
				    	nextContNo = Depot.getNextContractNumber((short)SystemInfo.DEPOT_LOGGED_IN);
				  }
				  else
				    nextContNo = Depot.getNextContractNumber((short)SystemInfo.DEPOT_LOGGED_IN);
				  setContract(nextContNo);					  
			  }
			}
			// Saving the header first puts a newly generated contract number in the row before the
			// lines copy it.
			if( !isDeleted() )
			{
				handleNote();
				myRow.save();
			}
			
			//	Save rental lines
			if (rentalLines != null)
			{
				// Numbering starts one past the highest contract_line stored for this location and
				// contract, queried after the header save. Only lines that are neither persistent
				// nor deleted get numbers, so existing lines keep theirs.
				int nextLineNo = nextRentalLineNo();
				for (Iterator it = rentalLines.iterator(); it.hasNext(); )
				{
					Chdetail chd = (Chdetail)it.next();
					if (!chd.isPersistent() && !chd.isDeleted())
					{
						// New rental lines inherit contract, location, operator, customer, and the
						// depot passed to setAcLocation from the header.
						chd.setContract(getContract());
						chd.setLocation(getLocation());
						chd.setOperator(getOperator());
						chd.setAcLocation((short)getDepot());
						chd.setCust(getCust());
						chd.setLin((short)nextLineNo);
						nextLineNo++;	
					}
					// Every rental line in the list is passed to save, whatever its state.
					chd.save();
				}
			}
			
			//	Save sale lines
			if (saleLines != null)
			{
				// Sale lines also move stock: each branch below keeps allocations and StockDB
				// deliveries in step with the change in quantity or product, using the header's
				// location, from date, depot, customer and number.
				int nextLineNo = nextSaleLineNo();
				for (Iterator it = saleLines.iterator(); it.hasNext(); )
				{
					Codetail cod = (Codetail)it.next();
					if (!cod.isPersistent() && !cod.isDeleted())
					{						
  					cod.setContract(getContract());
  					cod.setLocation(getLocation());
						cod.setOperator(getOperator());
						cod.setLin((short)nextLineNo);
						nextLineNo++;
  				}
					// New line: it is saved first, and if it was also deleted nothing else
					// happens; otherwise its full quantity is allocated and delivered.
					if( !cod.isPersistent() )
					{
						cod.save();
						if (cod.isDeleted())
							continue;
						cod.saveMyAllocations(cod.getQty());
						
						StockDB.custDeliverStock(cod.getProductType(),this.getLocation(), cod.getQty(),
								cod.getUnitSell(),this.getDateFrom(),(short)this.getDepot(),this.getCust(),this.getNumber());
					}
					else	//	If it's persistent - line may be deleted
					{
						// Deleted saved line: its allocations are freed and a negative delivery of
						// the same quantity reverses the stock movement before the delete is
						// saved.
						if (cod.isDeleted())
						{
							cod.freeMyAllocations(cod.getQty());
							StockDB.custDeliverStock(cod.getProductType(),this.getLocation(), cod.getQty().negate(),
									cod.getUnitSell(),this.getDateFrom(),(short)this.getDepot(),this.getCust(),this.getNumber());
							cod.save();
						}
						else if (cod.getRow().isColChanged("product_type"))	//	if product has changed - we need to fully recalc this products settings
						{
							//	Free the original qty of the original product
							cod.freeMyAllocations(cod.getRow().getOrigBigDecimal("qty"));
							// Product changed: the original product type and original quantity are
							// reversed first, then the current ones are allocated and delivered;
							// for example, 4 of product A becoming 6 of product B gives -4 for A
							// and +6 for B.
							StockDB.custDeliverStock(cod.getRow().getOrigInt("product_type"),this.getLocation(), cod.getRow().getOrigBigDecimal("qty").negate(),
									cod.getUnitSell(),this.getDateFrom(),(short)this.getDepot(),this.getCust(),this.getNumber());
							//	Allocate the qty
							cod.saveMyAllocations(cod.getQty());
							StockDB.custDeliverStock(cod.getProductType(), this.getLocation(), cod.getQty(),
									cod.getUnitSell(),this.getDateFrom(),(short)this.getDepot(),this.getCust(),this.getNumber());
							cod.save();
						}
						else
						{
							// A serial-tracked line whose serial set changed is reallocated in
							// full. The lists are compared with containsAll in both directions, so
							// order and repeats do not count as a change.
							if (cod.isSerialTracked())	//	Trying NOT to mess up serials on unchanged lines
							{
								java.util.List newSerials = cod.getMyPtSerials();
								java.util.List oldSerials = cod.getMyPrevPtSerials();
								if (!(newSerials.containsAll(oldSerials) && oldSerials.containsAll(newSerials)))
								{
									// Frees the original quantity, allocates the current one, then
									// delivers only the net difference: original 5 now 3 gives -2,
									// original 3 now 5 gives +2, and equal quantities give a zero
									// delivery.
									cod.freeMyAllocations(cod.getRow().getOrigBigDecimal("qty"));
									cod.saveMyAllocations(cod.getQty());
									
									//	Adjust the stock by the difference between the original and new qty
									if (cod.getRow().getOrigBigDecimal("qty").compareTo(cod.getQty()) > 0)
										StockDB.custDeliverStock(cod.getProductType(),this.getLocation(), 
												(cod.getRow().getOrigBigDecimal("qty").subtract(cod.getQty()).negate()),
												cod.getUnitSell(),this.getDateFrom(),(short)this.getDepot(),this.getCust(),this.getNumber());
									else
										StockDB.custDeliverStock(cod.getProductType(),this.getLocation(), 
												cod.getQty().subtract(cod.getRow().getOrigBigDecimal("qty")),
												cod.getUnitSell(),this.getDateFrom(),(short)this.getDepot(),this.getCust(),this.getNumber());
									cod.save();
									// Skips the quantity branch below, which would otherwise
									// adjust the same line a second time.
									continue;
								}
							}
							// Only the quantity changed, so allocations and stock move by the
							// difference: original 10 now 7 frees 3 and delivers -3, while
							// original 7 now 10 allocates 3 and delivers +3.
							if (cod.getRow().isColChanged("qty"))
							{
								if (cod.getRow().getOrigBigDecimal("qty").compareTo(cod.getQty()) > 0)
								{
									cod.freeMyAllocations(cod.getRow().getOrigBigDecimal("qty").subtract(cod.getQty()));
									StockDB.custDeliverStock(cod.getProductType(),this.getLocation(), 
											(cod.getRow().getOrigBigDecimal("qty").subtract(cod.getQty()).negate()),
											cod.getUnitSell(),this.getDateFrom(),(short)this.getDepot(),this.getCust(),this.getNumber());
								}
								else
								{
									cod.saveMyAllocations(cod.getQty().subtract(cod.getRow().getOrigBigDecimal("qty")));
									StockDB.custDeliverStock(cod.getProductType(),this.getLocation(), 
											cod.getQty().subtract(cod.getRow().getOrigBigDecimal("qty")),
											cod.getUnitSell(),this.getDateFrom(),(short)this.getDepot(),this.getCust(),this.getNumber());
								}
								cod.save();
							}
							else
							{
								// No stock figures changed, so only the row itself is saved.
								cod.save();
							}
						}
						
					}
				}
			}
			
			// New disposal lines take the contract number and the next number from
			// nextDisposalLineNo; every line in the list is then saved.
			if (disposals != null)
			{
				int nextLineNo = nextDisposalLineNo();
				for (Iterator it = disposals.iterator(); it.hasNext(); )
				{
					Cdisposal cd = (Cdisposal)it.next();
  				if (!cd.isPersistent() && !cd.isDeleted())
  				{
  					cd.setContract(getContract());
						cd.setLin((short)nextLineNo);
						nextLineNo++;  					
  				}					
					cd.save();
				}
			}
			
			//	Now we're sure all the details are saved, we can handle any final alterations to the header
			if (isDeleted())
			{
				// For a deleted header, handleNote passes null text to NoteDB and then the deleted
				// row is saved.
				handleNote();
				myRow.save();
			}		  

   	}
		catch (Throwable t)
		{
			// Wraps every Throwable, including failures from stock, note and sequence calls, with
			// a message marking it for rollback.
			throw new JDataRuntimeException("Error saving Contract [ROLLBACK]",t);	
		}
		
	}
	
	/**
	 * Find the next available rental line no
	 *
	 */
	public int nextRentalLineNo()
	{
		// Registers the query on the first call only, then binds this header's location and
		// contract. MAX over no rows yields SQL NULL, which getInt reads as 0, so a contract with
		// no stored lines starts at 1, and a highest line of 7 gives 8.
		if (!MappedStatement.isRegisteredMS(MS_NEXT_RENTAL_LINE_NO))
			MappedStatement.registerMS(MS_NEXT_RENTAL_LINE_NO, "select max(contract_line) from hmdetail " +
				" where hmdetail.contract_location = :location " +
				" and hmdetail.contract = :contract ");
		
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_NEXT_RENTAL_LINE_NO);
		ms.setInt("location", getLocation());
		ms.setInt("contract", getContract());
	    java.sql.ResultSet rs = Helper.executeQuery(ms.getPS());
	    	try
	    	{
			while(rs.next())
			{
				nextRentalLineNumber = new Integer(rs.getInt(1) + 1);
			}
		}
	    	catch (java.sql.SQLException e)
	   		{
	   			throw new ie.galrirel.JData.JDataRuntimeException("SQLError:", e);
		   	}
	    	
	    	// The result is also left in nextRentalLineNumber.
	    	return nextRentalLineNumber.intValue();
		
	}
	
	/**
	 * Find the next available sale line no
	 *
	 */
	public int  nextSaleLineNo()
	{
		// Same steps as nextRentalLineNo, but against hmsales; saveAllDetails uses it to number
		// new sale lines.
		if (!MappedStatement.isRegisteredMS(MS_NEXT_SALE_LINE_NO))
			MappedStatement.registerMS(MS_NEXT_SALE_LINE_NO, "select max(contract_line) from hmsales " +
					" where hmsales.contract_location = :location " +
					" and hmsales.contract = :contract ");
			
			MappedStatement ms = MappedStatement.getRegisteredMS(MS_NEXT_SALE_LINE_NO);
			ms.setInt("location", getLocation());
			ms.setInt("contract", getContract());
		    java.sql.ResultSet rs = Helper.executeQuery(ms.getPS());
		    	try
		    	{
				while(rs.next())
				{
					nextSaleLineNumber = new Integer(rs.getInt(1) + 1);
				}
			}
		    	catch (java.sql.SQLException e)
		   		{
		   			throw new ie.galrirel.JData.JDataRuntimeException("SQLError:", e);
			   	}
			    	
			    	return nextSaleLineNumber.intValue();
				
	}
	
	/**
	 * Find the next available disposal line no
	 *
	 */
	public int  nextDisposalLineNo()
	{
		// Same steps as nextRentalLineNo, but against hmdisposal, for new disposal lines.
		if (!MappedStatement.isRegisteredMS(MS_NEXT_DISPOSAL_LINE_NO))
			MappedStatement.registerMS(MS_NEXT_DISPOSAL_LINE_NO, "select max(contract_line) from hmdisposal " +
					" where hmdisposal.contract_location = :location " +
					" and hmdisposal.contract = :contract ");
			
			MappedStatement ms = MappedStatement.getRegisteredMS(MS_NEXT_DISPOSAL_LINE_NO);
			ms.setInt("location", getLocation());
			ms.setInt("contract", getContract());
		    java.sql.ResultSet rs = Helper.executeQuery(ms.getPS());
		    	try
		    	{
				while(rs.next())
				{
					nextDisposalLineNumber = new Integer(rs.getInt(1) + 1);
				}
			}
		    	catch (java.sql.SQLException e)
		   		{
		   			throw new ie.galrirel.JData.JDataRuntimeException("SQLError:", e);
			   	}
			    	
			    	return nextDisposalLineNumber.intValue();
				
	}
	
	public String getCustomer()
	{
		return getCust();
	}
	/**
	 * Built from the dat and tim columns only when no value is held, then cached until
	 * setDateEntered replaces it; getDate fills and reads the same field.
	 */
	public java.util.Date getDateEntered()
	{
		if (dateEntered == null)
	    {
	      java.util.GregorianCalendar gc = new java.util.GregorianCalendar();
	      gc.setTime(getDat());
	      gc.set(gc.HOUR,getTim().getHours()-1);
	      gc.set(gc.MINUTE,getTim().getMinutes() - 1);
	      gc.set(gc.SECOND,0);
	      dateEntered = new java.util.Date(gc.getTimeInMillis());
	    }
		
		return dateEntered;
	}
	/**
	 * Same derivation as getDateEntered, but cached in dateFrom; setDateFrom sets both this field
	 * and the dat and tim columns.
	 */
	public java.util.Date getDateFrom()
	{
		if (dateFrom== null)
	    {
	      java.util.GregorianCalendar gc = new java.util.GregorianCalendar();
	      gc.setTime(getDat());
	      gc.set(gc.HOUR,getTim().getHours()-1);
	      gc.set(gc.MINUTE,getTim().getMinutes() - 1);
	      gc.set(gc.SECOND,0);
	      dateFrom = new java.util.Date(gc.getTimeInMillis());
	    }
		
		return dateFrom;
	}
	
	/**
	 * Same derivation, cached in dateTo; without a setDateTo call, the end date comes from the
	 * same columns as the start date.
	 */
	public java.util.Date getDateTo()
	{
		if (dateTo== null)
	    {
	      java.util.GregorianCalendar gc = new java.util.GregorianCalendar();
	      gc.setTime(getDat());
	      gc.set(gc.HOUR,getTim().getHours()-1);
	      gc.set(gc.MINUTE,getTim().getMinutes() - 1);
	      gc.set(gc.SECOND,0);
	      dateTo = new java.util.Date(gc.getTimeInMillis());
	    }	
		return dateTo;
	}
	public int getDiscountStructure()
	{
		return myDiscStruct;
	}
	
	public int getInternalNote()
	{
		return 0; //This field doesn't exist
	}
	public String getInternalNoteText()
	{
		return "";
	}

	public int getManualDocket()
	{
		return getManualRef();
	}
	public int getNsuk()
	{
		return 0;//Not required because BO is uniquely identified by location and contract
	}
	/**
	 * The document number is the contract column, so getRef, getNumber and setNumber all share it.
	 */
	public int getNumber()
	{
		return getContract();
	}
	
	/**
	 * The period is simply the dat column.
	 */
	public java.util.Date getPeriod()
	{
		return getDat();
	}
	/**
	 * Resolves the price list once: a saved header looks it up by its tender code and a new header
	 * by the code STANDARD. The found list's nsuk is returned.
	 */
	public int getPriceList()
	{
		if (myPriceList == null)
		{
			if (isPersistent())
			{
				myPriceList = PriceList.findByCode(getTender());
			}
			else
			{
				myPriceList = PriceList.findByCode("STANDARD");	
			}
		}
		return myPriceList.getNsuk();
	}
	public int getRef()
	{
		return getContract();
	}


	/**
	 * Sales rep and operator share one column.
	 */
	public int getSalesRep()
	{
		return getOperator();
	}
	public int getStatus()
	{//This field doesn't exist
		return 0;
	}
	/**
	 * Falls back to tim on the first call and caches that value.
	 */
	public java.util.Date getTimeEntered()
	{
		if (timeEntered == null)
		{
			timeEntered = getTim();
		}
		return timeEntered;
	}

	/**
	 * Reads tim on every call, unlike timeTo, which is cached.
	 */
	public java.util.Date getTimeFrom()
	{
		return getTim();
	}

	public java.util.Date getTimeTo()
	{
		if (timeTo == null)
		{
			timeTo = getTim();
		}
		return timeTo;
	}

	/**
	 * A new zero is returned on each call.
	 */
	public java.math.BigDecimal getTot()
	{
		return new BigDecimal(0.0);

	}
	public java.math.BigDecimal getVat()
	{
		return new BigDecimal(0.0);
	}

	public boolean isnullDateEntered()
	{
		return dateEntered==null;
	}
	/**
	 * Tests the dat column, not the dateFrom field.
	 */
	public boolean isnullDateFrom()
	{
		return getDat()==null;
	}
	public boolean isnullDateTo()
	{
		return dateTo==null;
	}
	/**
	 * Tests the tim column.
	 */
	public boolean isnullTimeEntered()
	{
		return getTim()==null;
	}
	public boolean isnullTimeFrom()
	{
		return timeFrom==null;
	}
	public boolean isnullTimeTo()
	{
		return timeTo==null;
	}	
	public boolean isnullDiscountStructure()
	{
		return myDiscStruct == 0;
	}

	public boolean isnullInternalNote()
	{
		return true; //This field doesn't exist
	}

	public boolean isnullManualDocket()
	{
		return isnullManualRef();
	}


	/**
	 * True until getPriceList or setPriceList has resolved a list.
	 */
	public boolean isnullPriceList()
	{
		return myPriceList==null;
	}


	public void setCustomer(String cust)
	{
		 setCust(cust);
	}

	public void setDateEntered(java.util.Date d)
	{
		dateEntered = d;
	}
	/**
	 * Writes the date into both dat and tim and keeps it in dateFrom, so getDateFrom returns it
	 * unchanged.
	 */
	public void setDateFrom(java.util.Date d)
	{
	  	setDat(d);
	  	setTim(d);
		dateFrom = d;
	}
	public void setDateTo(java.util.Date d)
	{
		dateTo = d;
	}
	public void setDiscountStructure(int dis)
	{
		myDiscStruct = dis;
	}
	/**
	 * Unboxes its argument, so passing null throws NullPointerException.
	 */
	public void setDiscountStructure(Integer dis)
	{
		myDiscStruct = dis.intValue();
	}
	public void setDocType(String newDocType)
	{
		//	The document type is not held on a contract
	}

	public void setInternalNote(Integer note)
	{//This field doesn't exist  and not required
	}
	public void setInternalNote(int note)
	{//This field doesn't exist  and not required
	}
	public void setInternalNoteText(String note)
	{//This field doesn't exist  and not required
	}
	public void setManualDocket(int d)
	{
		setManualRef(d);
	}


	public void setManualDocket(Integer i)
	{
		setManualRef(i);
	}
	public void setNumber(int i)
	{
		setContract(i);
	}
	/**
	 * Looks the list up by primary key and copies its code into tender, so a reloaded header finds
	 * the same list through getPriceList.
	 */
	public void setPriceList(Integer i)
	{
		myPriceList = PriceList.findbyPK(i);
		setTender(myPriceList.getCod());
	}
	public void setPriceList(int i)
	{
		myPriceList = PriceList.findbyPK(new Integer(i));
		setTender(myPriceList.getCod());
	}

	public void setSalesRep(int i)
	{
		setOperator(i);
	}
	public void setStatus(int i)
	{ //This field doesn't exist  and not required
	}
	public void setTimeEntered(java.util.Date d)
	{
		timeFrom = d;
	}
	/**
	 * Writes tim directly; no separate start-time field is cached.
	 */
	public void setTimeFrom(java.util.Date d)
	{
		setTim(d);
	}
	public void setTimeTo(java.util.Date d)
	{
		timeTo = d;
	}

	public void setTyp(String docType)
	{
		//	The document type is not held on a contract
	}

	public final int getLocation()
	{
		return myRow.getInt("location");
	}

	public final void setLocation(int tmp)
	{
		myRow.setInt("location", tmp);
	}

	public final void setLocation(Integer tmp)
	{
		myRow.setInteger("location", tmp);
	}

	public final boolean isnullLocation()
	{
		if (myRow.getColumnValue("location") == null)
			return true;
		else
			return false;
	}

	public final int getDepot()
	{
		return myRow.getInt("depot");
	}

	public final void setDepot(int tmp)
	{
		myRow.setInt("depot", tmp);
	}

	public final void setDepot(Integer tmp)
	{
		myRow.setInteger("depot", tmp);
	}

	public final boolean isnullDepot()
	{
		if (myRow.getColumnValue("depot") == null)
			return true;
		else
			return false;
	}

	public final int getOperator()
	{
		return myRow.getInt("operator");
	}

	public final void setOperator(int tmp)
	{
		myRow.setInt("operator", tmp);
	}

	public final void setOperator(Integer tmp)
	{
		myRow.setInteger("operator", tmp);
	}

	public final boolean isnullOperator()
	{
		if (myRow.getColumnValue("operator") == null)
			return true;
		else
			return false;
	}

	public final int getSite()
	{
		return myRow.getInt("site");
	}

	public final void setSite(int tmp)
	{
		myRow.setInt("site", tmp);
	}

	public final void setSite(Integer tmp)
	{
		myRow.setInteger("site", tmp);
	}

	public final boolean isnullSite()
	{
		if (myRow.getColumnValue("site") == null)
			return true;
		else
			return false;
	}

	// --- --- --- ---
	// NOMINALS RELATED
	// --- --- --- ---


	  public void setNominalBatch(NominalBatch nb)
	  {
		// Held only in memory for callers; neither save path writes it.
		thisNominalBatch = nb;
	  }

	  public NominalBatch getNominalBatch()
	  {
		return thisNominalBatch;
	  }


	  public DCSReportJfree8 getReport()
	  {
		// Throws RuntimeException on every call.
		throw new RuntimeException("ie.torletec.hire.CHead.getReport() not Coded Yet!");
	  }

	  public String getReportName()
	  {
		throw new RuntimeException("ie.torletec.hire.CHead.getReportName() not Coded Yet!");
	  }
	  
		/**
		 * Collects the product type of each sale line whose type is set and non-zero; two lines
		 * with the same type add it twice.
		 */
		private void buildMyProductTypes()
		{
			myProductTypes = new Vector();
			java.util.List tempSaleLines = getSaleLines();
			for (Iterator it = tempSaleLines.iterator(); it.hasNext();)
			{
				SaleLine line = (SaleLine) it.next();
				if (!line.isnullProductType() && line.getProductType() != 0)
				{
					ProductType pt =  line.getMyProductType();
					myProductTypes.add(pt);
				}
			}
		}
	
	  /**
	   * Built on the first call from getSaleLines, so sale lines added later are not included
	   * unless passed to addProductType.
	   */
	  public java.util.List getMyProductTypes()
	  {
	  	if (myProductTypes == null)
	    {
	   		buildMyProductTypes();
	    }
	  	return myProductTypes;
	  }
	  
	  /**
	   * Matches by nsuk: an existing entry is returned instead of the argument; otherwise the
	   * argument is appended and returned.
	   */
	  public ProductType addProductType(ProductType newPT)
	  {
	  	java.util.List prodTypes = getMyProductTypes();
	  	for (Iterator it = prodTypes.iterator(); it.hasNext();)
	  	{
	  		ProductType existing = (ProductType)it.next();
	  		if (existing.getNsuk() == newPT.getNsuk())
	  			return existing;
	  	}
	  	// myProductTypes is non-null here because getMyProductTypes built it above.
	  	myProductTypes.add(newPT);
	  	return newPT;
	  }

	  /**
	   * Retrieve the Customer Contact
	   */
	  public int getCustomerContact()
	  {
	  	return myCustomerContact;
	  }

	  /**
	   * Set the Customer contact
	   */
	  public void setCustomerContact(int newContact)
	  {
	  	myCustomerContact = newContact;
	  }
	  
	  /**
	   * Is Product type allocation required, related to Credit Notes only?
	   * 
	   * Returns TRUE unless overridden
	   */
	  public boolean isAllocationRequired()
	  {
	  	return true;
	  }
	  
		/**
		 * Two entries map combo box index to status code: index 0 "Active" gives LIVE (1), and
		 * index 1 "Suspended" gives 2.
		 */
		public DCSComboBoxModel getStatusCBM()
		{
			if ( statusCBM == null)
			{
				java.util.HashMap hm = new java.util.HashMap();
				java.util.Vector pt_list = new java.util.Vector();

				// load data
				pt_list.add(0,"Active");
				hm.put(new Integer(0),new Integer(Chead.LIVE));
				pt_list.add(1,"Suspended");
				hm.put(new Integer(1),new Integer(2));
				

				statusCBM = new DCSComboBoxModel(pt_list,hm);	
			}
			return statusCBM;
		}
		
		/**
		 * Return the status description
		 */
		public String getStatusDescription()
		{
			// Codes that match no case give an empty string.
			String dsc = "";
			switch(getStatus())
			{
				case LIVE:
					dsc="Active";
					break;
				case 2:
					dsc="Suspended";
					break;
			}
			
			return dsc;
		}

		/**
		 * Builds an anonymous ProcessFindDocument on the first call, naming the header, rental,
		 * sale and disposal tables and the location and contract key columns.
		 */
		public ProcessFindDocument getFindProcess()
		{
			if(thisFindProcess == null)
			{
				thisFindProcess = new ProcessFindDocument("chead", "chdetail", "codetail", "cdisposal", "location", "contract")
				{
					// Runs the document query built by the query helper and turns each row into a
					// Chead; an empty query string runs nothing.
					public void loadDocumentTable()
					{
						getQueryHelper().buildDocumentQuery();
						String qry = getQueryHelper().getDocumentQuery();
						if(!qry.equals(""))
						{
					    java.sql.ResultSet rs = ie.galrirel.JData.Helper.executeQuery(qry);
					    try
					    {
				        while(rs.next())
				        {
				          addDocument((Chead)Chead.getET().generateBOfromRS(rs));
				        }
					    }
		       	 	catch (java.sql.SQLException e)
		     			{
		     				throw new ie.galrirel.JData.JDataRuntimeException("SQLError:", e);
		     			}
				    }
					}
					// Loads rental, sale and disposal lines from the current tables, skipping any
					// empty query. When loadHistory is set, the same three queries are rebuilt
					// against the ioh_ tables and run again.
					public void loadDetailTable()
					{
						getQueryHelper().buildQueries();
						String rqry = getQueryHelper().getRentalQuery();
						String sqry = getQueryHelper().getSaleQuery();
						String dqry = getQueryHelper().getDisposalQuery();
						if(!rqry.equals(""))
						{
					    java.sql.ResultSet rs = ie.galrirel.JData.Helper.executeQuery(rqry);
					    try
					    {
				        while(rs.next())
				        {
				          addDetailLine((Chdetail)Chdetail.getET().generateBOfromRS(rs));
				        }
					    }
		       	 	catch (java.sql.SQLException e)
		     			{
		     				throw new ie.galrirel.JData.JDataRuntimeException("SQLError:", e);
		     			}
				    }
						if(!sqry.equals(""))
						{
					    java.sql.ResultSet rs = ie.galrirel.JData.Helper.executeQuery(sqry);
					    try
					    {
				        while(rs.next())
				        {
				          addDetailLine((Codetail)Codetail.getET().generateBOfromRS(rs));
				        }
					    }
		       	 	catch (java.sql.SQLException e)
		     			{
		     				throw new ie.galrirel.JData.JDataRuntimeException("SQLError:", e);
		     			}
				    }
						if(!dqry.equals(""))
						{
					    java.sql.ResultSet rs = ie.galrirel.JData.Helper.executeQuery(dqry);
					    try
					    {
				        while(rs.next())
				        {
				          addDetailLine((Cdisposal)Cdisposal.getET().generateBOfromRS(rs));
				        }
					    }
		       	 	catch (java.sql.SQLException e)
		     			{
		     				throw new ie.galrirel.JData.JDataRuntimeException("SQLError:", e);
		     			}
				    }
					  
					  // Load the history table
					  if (!loadHistory)
					    return;
					  
					  
					  // From here on, the helper builds its queries against the ioh_ history
					  // tables, and rows become IohChdetail, IohCodetail and IohCdisposal lines.
					  getQueryHelper().setRentalTable("ioh_chdetail");
					  getQueryHelper().setSaleTable("ioh_codetail");
					  getQueryHelper().setDisposalTable("ioh_cdisposal");
					  getQueryHelper().buildQueries();
					  rqry = getQueryHelper().getRentalQuery();
					  sqry = getQueryHelper().getSaleQuery();
					  dqry = getQueryHelper().getDisposalQuery();
					  if(!rqry.equals(""))
					  {
					    java.sql.ResultSet rs = ie.galrirel.JData.Helper.executeQuery(rqry);
					    try
					    {
					    	while(rs.next())
					    	{
					    		addDetailLine((IohChdetail)IohChdetail.getET().generateBOfromRS(rs));
					    	}
					    }
					    catch (java.sql.SQLException e)
					    {
					    	throw new ie.galrirel.JData.JDataRuntimeException("SQLError:", e);
					    }
					  }
					  if(!sqry.equals(""))
					  {
					    java.sql.ResultSet rs = ie.galrirel.JData.Helper.executeQuery(sqry);
					    try
					    {
					    	while(rs.next())
					    	{
					    		addDetailLine((IohCodetail)IohCodetail.getET().generateBOfromRS(rs));
					    	}
					    }
					    catch (java.sql.SQLException e)
					    {
					    	throw new ie.galrirel.JData.JDataRuntimeException("SQLError:", e);
					    }
					  }
					  if(!dqry.equals(""))
					  {
					    java.sql.ResultSet rs = ie.galrirel.JData.Helper.executeQuery(dqry);
					    try
					    {
					    	while(rs.next())
					    	{
					    		addDetailLine((IohCdisposal)IohCdisposal.getET().generateBOfromRS(rs));
					    	}
					    }
					    catch (java.sql.SQLException e)
					    {
					    	throw new ie.galrirel.JData.JDataRuntimeException("SQLError:", e);
					    }
					  }
					  
					}
			    // Lets the find process reopen a chosen document by location and number.
			    public BusinessDocument findbyLocationNumber(int loc, int num)
			    {
			    	return Chead.findbyLocationContract(loc,num);
			    } 
				};
			}
			return thisFindProcess;
		}

		public void setDocumentName(String newName)
		{
			this.docName = newName;
		}

		public String getDocumentName()
		{
			return this.docName;
		}

		/**
		 * Passed straight from system configuration; saveAllDetails generates a contract number
		 * only when this is not 2.
		 */
		public int usingManualNumbers()
		{
			return SystemConfiguration.usingManualContractNumbers();
		}
		
		public boolean orderNumberRequired()
		{
			return true;
		}

		/**
		 * Same lookup as the static findbyLocationContract.
		 */
		public BusinessDocument findDocumentByLocNumber(int loc, int num)
		{
			return findbyLocationContract(loc, num);
		}

		/**
		 * Shares the dateEntered cache with getDateEntered, so whichever runs first fixes the
		 * value for both.
		 */
		public java.util.Date getDate()
		{
		    if (dateEntered == null)
		    {
		      java.util.GregorianCalendar gc = new java.util.GregorianCalendar();
		      gc.setTime(getDat());
		      gc.set(gc.HOUR,getTim().getHours()-1);
		      gc.set(gc.MINUTE,getTim().getMinutes() - 1);
		      gc.set(gc.SECOND,0);
		      dateEntered = new java.util.Date(gc.getTimeInMillis());
		    }
			
			return dateEntered;
		}

		/**
		 * Writes dat and tim without touching the cached date fields, so a dateFrom or dateEntered
		 * already cached keeps its old value.
		 */
		public void setDate(java.util.Date date)
		{
			setDat(date);
			setTim(date);			
		}

		public boolean isCreditNote()
		{
			return false;
		}
		
		  /**
		   * Is Product type allocation required, related to Credit Notes only?
		   * 
		   * Empty method in the case of CHEAD
		   */
		public void setAllocationRequired(boolean required)
		{
			//	No effect for contracts
		}
		
		/**
		 * Disposals are allowed on a contract when enabled in the system configuration
		 */
		public boolean isDisposalAllowed()
		{
			return SystemConfiguration.allowDisposalOnContract();
		}
	
		/**
		 * Generate a list of CHEADS depending on the parameters passed
		 * 
		 * @param accType the accountType to seek out eg C, null for all types
		 * @param date contracts dated on or before this date are collected
		 * @param invoicedTo only contracts invoiced to before this date are collected
		 * @param accountList a listname from custlist, null for no list filter
		 * @param list_desc if true, contracts whose customer is NOT in the passed list are collected,
		 * 					otherwise those whose customer is in the passed list
		 * @param locationNo the location being used 0 for all 
		 * @return the generated list of contracts with the given settings
		 */
		public static java.util.List listContracts(String accType, java.util.Date date, java.util.Date invoicedTo, String accountList,
				boolean list_desc, int locationNo)
		{
			//	Rebuild full_chead from the contract detail tables
			try
			{
				// Empties calc_chead and full_chead, then refills full_chead with every distinct
				// contract and location pair that has at least one rental, sale or disposal line.
				// The list queries join full_chead, so contracts with no lines are never returned.
				// The rebuild runs on every call.
				ie.galrirel.JData.Helper.executeUpdate("delete from calc_chead");
				ie.galrirel.JData.Helper.executeUpdate("delete from full_chead");
				
				java.sql.ResultSet rs = ie.galrirel.JData.Helper.executeQuery("select distinct contract, location from chdetail union select distinct contract, location from codetail union select distinct contract, location from cdisposal");
				if (rs != null)
				{
					while (rs.next())
					{
						// Inserts one row per pair, with both ints concatenated into the statement
						// text.
						ie.galrirel.JData.Helper.executeUpdate("insert into full_chead values (" + rs.getInt(1) + "," + rs.getInt(2) + ")");
					}
				}
				
				
			}
			catch (Throwable t)
			{
				// Any failure in the rebuild ends the call before a query is chosen.
				throw new ie.galrirel.JData.JDataRuntimeException("Error filling full_chead", t);
			}
				
			MappedStatement ms;
			// Chooses one of twelve registered statements by three tests: accType null or not,
			// accountList null or not (with list_desc choosing NOT_IN over IN), and locationNo
			// zero or not. For example, accType "C", accountList null and locationNo 3 select
			// Chead.ONE_TYPE_NO_LIST_ONE_LOC with invoicedTo, date, accountType and location
			// bound. list_desc is ignored when accountList is null.
			if (accType == null)
			{
				if (accountList == null)
				{
					if (locationNo == 0)
					{
						ms = MappedStatement.getRegisteredMS("Chead.ALL_TYPE_NO_LIST_ALL_LOC");
						ms.setDate("invoicedTo", invoicedTo);
						ms.setDate("date", date);
					}
					else
					{
						ms = MappedStatement.getRegisteredMS("Chead.ALL_TYPE_NO_LIST_ONE_LOC");
						ms.setDate("invoicedTo", invoicedTo);
						ms.setDate("date", date);
						ms.setInt("location", locationNo);
					}
				}
				else //static accountList
				{
					if (list_desc)
					{
						if (locationNo == 0)
						{
							ms = MappedStatement.getRegisteredMS("Chead.ALL_TYPE_NOT_IN_LIST_ALL_LOC");
							ms.setDate("invoicedTo", invoicedTo);
							ms.setDate("date", date);
							ms.setString("listName", accountList);
						}
						else
						{
							ms = MappedStatement.getRegisteredMS("Chead.ALL_TYPE_NOT_IN_LIST_ONE_LOC");
							ms.setDate("invoicedTo", invoicedTo);
							ms.setDate("date", date);
							ms.setString("listName", accountList);
							ms.setInt("location", locationNo);
						}
					}
					else //customers in the list
					{
						if (locationNo == 0)
						{
							ms = MappedStatement.getRegisteredMS("Chead.ALL_TYPE_IN_LIST_ALL_LOC");							
							ms.setDate("invoicedTo", invoicedTo);
							ms.setDate("date", date);
							ms.setString("listName", accountList);							
						}
						else
						{
							ms = MappedStatement.getRegisteredMS("Chead.ALL_TYPE_IN_LIST_ONE_LOC");
							ms.setDate("invoicedTo", invoicedTo);
							ms.setDate("date", date);
							ms.setString("listName", accountList);
							ms.setInt("location", locationNo);							
						}
					}
				}
			}
			else //static accType
			{
				if (accountList == null)
				{
					if (locationNo == 0)
					{
						ms = MappedStatement.getRegisteredMS("Chead.ONE_TYPE_NO_LIST_ALL_LOC");
						ms.setDate("invoicedTo", invoicedTo);
						ms.setDate("date", date);
						ms.setString("accountType", accType);
					}
					else
					{
						ms = MappedStatement.getRegisteredMS("Chead.ONE_TYPE_NO_LIST_ONE_LOC");
						ms.setDate("invoicedTo", invoicedTo);
						ms.setDate("date", date);
						ms.setString("accountType", accType);
						ms.setInt("location", locationNo);												
					}
				}
				else
				{
					if (list_desc)
					{
						if (locationNo == 0)
						{
							ms = MappedStatement.getRegisteredMS("Chead.ONE_TYPE_NOT_IN_LIST_ALL_LOC");
							ms.setDate("invoicedTo", invoicedTo);
							ms.setDate("date", date);
							ms.setString("listName", accountList);
							ms.setString("accountType", accType);
						}
						else
						{
							ms = MappedStatement.getRegisteredMS("Chead.ONE_TYPE_NOT_IN_LIST_ONE_LOC");
							ms.setDate("invoicedTo", invoicedTo);
							ms.setDate("date", date);
							ms.setString("listName", accountList);
							ms.setString("accountType", accType);
							ms.setInt("location", locationNo);															
						}
					}
					else //customers in the list
					{
						if (locationNo == 0)
						{
							ms = MappedStatement.getRegisteredMS("Chead.ONE_TYPE_IN_LIST_ALL_LOC");
							ms.setDate("invoicedTo", invoicedTo);
							ms.setDate("date", date);
							ms.setString("listName", accountList);
							ms.setString("accountType", accType);
						}
						else
						{
							ms = MappedStatement.getRegisteredMS("Chead.ONE_TYPE_IN_LIST_ONE_LOC");
							ms.setDate("invoicedTo", invoicedTo);
							ms.setDate("date", date);
							ms.setString("listName", accountList);
							ms.setString("accountType", accType);
							ms.setInt("location", locationNo);																						
						}					
					}
				}
			}			
			
			// The entity table turns each returned row into a Chead.
			java.util.List l = getET().buildListFromPS(ms.getPS());
			return l;			
		}
		
		
		/**
		 * 	Get all the contracts which have been suspended
		 */
		public static java.util.List listSuspendedContracts()
		{
			// Takes no parameters; returns each chead row matched in contract_suspend.
			MappedStatement ms = MappedStatement.getRegisteredMS("Chead.SUSPEND_LIST");
			java.util.List l = getET().buildListFromPS(ms.getPS());				
			return l;

		}
				

		/**
		 * Generate a list of CHEADS depending on the parameters passed
		 * Restricted to the consumables only
		 * 
		 * @param date present date
		 * @param locationNo the location being used 0 for all  
		 * @return the generated list of contracts with the given settings
		 */
		public static java.util.List listConsumableOnly(java.util.Date date, int locationNo)
		{
			MappedStatement ms;
			
			// Location 0 selects the statement without a location filter.
			if (locationNo == 0)
			{
				ms = MappedStatement.getRegisteredMS("Chead.CONSUMABLE_ONLY_NO_LOC");							
				ms.setDate("date", date);														
			}
			else
			{
				ms = MappedStatement.getRegisteredMS("Chead.CONSUMABLE_ONLY");
				ms.setDate("date", date);					
				ms.setInt("location", locationNo);					
			}			

			
			java.util.List l = getET().buildListFromPS(ms.getPS());
			return l;					
		}		
	
	
		public boolean isSpecificItemRequired()
		{
			return true;
		}

		/**
		 * Replaces any order already cached by getSourceDocument.
		 */
		public void setSourceDocument(CustOrder cd)
		{
			createdFromSourceDocument = cd;
		}
		
		/**
		 * Return the custOrder used to create this document.
		 * <p>
		 * There is no foreign key to it, so it is looked up through SOToDD.
		 */
		public BusinessDocument getSourceDocument()
		{
			// The lookup runs only for a saved header with nothing cached: SOToDD maps contract
			// and location to a customer order key. A missing mapping is swallowed and null is
			// returned, and because the field stays null, the lookup repeats on the next call.
			if (createdFromSourceDocument == null && isPersistent())
			{
				try
				{
					createdFromSourceDocument = CustOrder.findbyPK(SOToDD.findby(getContract(), getLocation()).getCustOrder());
				}
				catch (JDataNotFoundException e)
				{
					//	Swallow
				}
			}
			return createdFromSourceDocument;
		}
		
		//	The document is valid when every rental, sale and disposal line is valid
		public boolean isDocumentValid()
		{
			// Checks rental lines, then sale lines, then disposal lines, stopping at the first
			// invalid line; a document with no lines at all counts as valid.
			boolean flag = true;
			for (Iterator it = getRentalLines().iterator(); it.hasNext();)
			{
				DetailLine dl = (DetailLine)it.next();
				if (!dl.isDetailValid())
				{
					flag = false;
					break;
				}
			}
			if (flag)
			{
				for (Iterator it = getSaleLines().iterator(); it.hasNext();)
				{
					DetailLine dl = (DetailLine)it.next();
					if (!dl.isDetailValid())
					{
						flag = false;
						break;
					}
				}				
			}
			if (flag)
			{
				for (Iterator it = getDisposalLines().iterator(); it.hasNext();)
				{
					DetailLine dl = (DetailLine)it.next();
					if (!dl.isDetailValid())
					{
						flag = false;
						break;
					}
				}				
			}
			return flag;
		}
		
		public String getValidationErrors()
		{
			return "";
		}
}
