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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Chead implements BusinessObject, BusinessDocument
{
	private BigDecimal tot = new BigDecimal( 0.0);
	private BigDecimal goods = new BigDecimal( 0.0);
	private BigDecimal vat = new BigDecimal( 0.0);
	
	/**
	 * Shared mapping between the chead table and this class, built once in the static block; every
	 * instance's row, the finders and the list builders go through it.
	 */
	private static EntityTable thisTable;

	/**
	 * Held only for callers through getNominalBatch and setNominalBatch; no shown code in this
	 * class reads anything from it.
	 */
	private NominalBatch thisNominalBatch = null;

	public static final int BEING_CREATED		= 0;
	public static final int AWAITING_DELIVERY	= 5;
	public static final int LIVE 				= 1;
	public static final int DELETED 			= 6;
	public static final int COMPLETED 			= 7;
	public static final int SUSPENDED 			= 8;
	/**
	 * Built on the first getStatusCBM call and reused afterwards.
	 */
	private DCSComboBoxModel statusCBM = null;

	/**
	 * Tri-state cache: null means not yet worked out, and isSuspended then fills it from a
	 * contract_suspend lookup; setSuspended overrides it outright, and saveAllDetails reads it to
	 * decide whether a suspend row is written or deleted.
	 */
	private Boolean suspended = null;
	/**
	 * The contract_suspend row found by isSuspended or created in saveAllDetails; when it is not
	 * null, saveAllDetails saves it, flagging it deleted first if the contract is no longer
	 * suspended.
	 */
	private ContractSuspend thisContractSuspend = null;

	/**
	 * Defaults to "Contract" and is replaced only by setDocumentName.
	 */
	private String docName = "Contract";

	/**
	 * Names under which the three maximum-line-number queries are registered, lazily, the first
	 * time the matching nextXxxLineNo method runs in the process.
	 */
	private static final String MS_NEXT_RENTAL_LINE_NO = "chead.NEXT_RENTAL_LINE_NO";
	private static final String MS_NEXT_SALE_LINE_NO = "chead.NEXT_SALE_LINE_NO";
	private static final String MS_NEXT_DISPOSAL_LINE_NO = "chead.NEXT_DISPOSAL_LINE_NO";

	/**
	 * Each holds the last value its nextXxxLineNo method computed; every call overwrites it with a
	 * fresh database read.
	 */
	private Integer nextRentalLineNumber = null;
	private Integer nextSaleLineNumber = null;
	private Integer nextDisposalLineNumber = null;
	
	/**
	 * Set by setSourceDocument, or found lazily by getSourceDocument through the SOToDD link for a
	 * saved contract.
	 */
	private CustOrder createdFromSourceDocument = null;
	/**
	 * Built once by getFindProcess and reused for the life of this object.
	 */
	private ProcessFindDocument thisFindProcess = null;
  
	/**
	 * Holds every database column of the header plus its in-creation, deleted and persistent
	 * flags; each column getter and setter reads or writes it directly.
	 */
	private JDataRow myRow = null;
  	 
	/**
	 * Null means not loaded yet. saveAllDetails walks only the lists that are non-null, so lines
	 * in a list that was never fetched are neither renumbered nor saved.
	 */
	private List saleLines = null;   	
  	private List rentalLines = null;
  	private List disposals = null;
	private List detailLines = null;  	 
	
  	
	/**
	 * Built lazily from the sale lines by getMyProductTypes; addProductType appends to it.
	 */
	private List myProductTypes = null;
	/**
	 * Text of the note whose id sits in the note column; read lazily by getNoteText and written
	 * through NoteDB by handleNote.
	 */
	private String myNoteText = null;
	/**
	 * Customer contact and discount structure are kept in memory only; no shown code writes either
	 * to the row.
	 */
	private int myCustomerContact = 0;
	private int myDiscStruct = 0;
	/**
	 * Cached by getPriceList or setPriceList; the row itself keeps only the list's code, in the
	 * tender column.
	 */
	private PriceList myPriceList = null;
	private Date dateStarted = null;
	/**
	 * In-memory dates beside the row: dateFrom is cached alongside the dat and tim columns, while
	 * dateTo, timeTo and dateEntered are never written to the row by any shown code.
	 */
	private Date dateFrom = null;
	private Date dateTo = null;
	private Date timeFrom = null;
	private Date timeTo = null;
	private Date dateEntered = null;
	private Date timeEntered = null;
	

 	/**
 	 * Class objects looked up by name through classForName on first need, then reused by the
 	 * static block and the lazy list getters.
 	 */
 	static Class cheadClass = null;
 	static Class codetailClass = null;
 	static Class chdetailClass = null;
 	static Class cdisposalClass = null;
	/**
	 * Runs once at class load: defines the table with key contract plus location, registers the
	 * three child relationships and every named statement the static finders and list methods look
	 * up later.
	 */
	static
	{
		String[] pks = {"contract", "location"};
		if (cheadClass == null)
		{
			cheadClass = classForName("ie.torletec.hire.Chead");
		}
		thisTable = new EntityTable("chead", cheadClass, pks);
		Object[] cols = {"location", "contract"};
		// Registers "chead.SELECT_LOC_NUMBER", a select on location and contract, which
		// findbyLocationContract uses.
		thisTable.generateMSfromArray("chead.SELECT_LOC_NUMBER", cols, null, null);


		// The same map is refilled with the same two pairs before each addRelationship call, so
		// every child table is joined to the header on contract and location; fkName stays null
		// for all three.
		HashMap foreignKey = new HashMap();
		String fkName = null;
		
		foreignKey.put("contract", "contract");
		foreignKey.put("location", "location");
		if (codetailClass == null)
		{
			codetailClass = classForName("ie.torletec.hire.Codetail");
		}
		// This relationship lets myRow.getRelations(codetailClass) fetch the sale lines in
		// getSaleLines; the next two do the same for rentals and disposals.
		thisTable.addRelationship(codetailClass, foreignKey, fkName);
		
		foreignKey.put("contract", "contract");
		foreignKey.put("location", "location");
		if (chdetailClass == null)
		{
			chdetailClass = classForName("ie.torletec.hire.Chdetail");
		}
		thisTable.addRelationship(chdetailClass, foreignKey, fkName);
		
		foreignKey.put("contract", "contract");
		foreignKey.put("location", "location");
		if (cdisposalClass == null)
		{
			cdisposalClass = classForName("ie.torletec.hire.Cdisposal");
		}
		thisTable.addRelationship(cdisposalClass, foreignKey, fkName);		

		// This joins a contract to its suspend row by depot and by contract number.
		String sql = "SELECT c.* " +
				 	 "FROM chead c, contract_suspend s " +
				 	 "where c.depot = s.depot and c.contract = s.contract";
		// Used by listSuspendedContracts.
		MappedStatement.registerMS("Chead.SUSPEND_LIST", sql);

		
		//..Consumable Only
		sql = "SELECT * " +
 			  "FROM chead " +
 			  "WHERE chead.dat <= :date " +
 			  "and chead.location = :location " +
 			  "and EXISTS ( SELECT 1 FROM codetail " +
 				                 "WHERE codetail.location = chead.location " +
 				                 "AND codetail.contract = chead.contract) " +
 			  "and NOT EXISTS ( SELECT 1 FROM chdetail " +
 				                 "WHERE chdetail.location = chead.location " +
 				                 "AND chdetail.contract = chead.contract) ";
		// Contracts at one location dated on or before :date that have at least one codetail line
		// and no chdetail line at all.
		MappedStatement.registerMS("Chead.CONSUMABLE_ONLY", sql);

		//..Consumable Only
		sql = "SELECT * " +
 			  "FROM chead " +
 			  "WHERE chead.dat <= :date " +
 		      "and EXISTS ( SELECT 1 FROM codetail " +
 				                 "WHERE codetail.location = chead.location " +
 				                 "AND codetail.contract = chead.contract) " +
 			  "and NOT EXISTS ( SELECT 1 FROM chdetail " +
 				                 "WHERE chdetail.location = chead.location " +
 				                 "AND chdetail.contract = chead.contract) ";
		// Same test without the location filter; listConsumableOnly picks this one when location
		// is 0.
		MappedStatement.registerMS("Chead.CONSUMABLE_ONLY_NO_LOC", sql);

	
		
		// First of twelve statements for listContracts. Each joins full_chead, so only contracts
		// with at least one detail line qualify, keeps those with invoiced_to strictly before
		// :invoicedTo and dat on or before :date, and orders by depot then customer. ONE_TYPE adds
		// a join to cust on depot and code with a fixed account type, NOT_IN_LIST and IN_LIST
		// filter on custlist by list name, and ONE_LOC adds the location filter.
		sql = "SELECT chead.* " +
			   "FROM chead, cust, full_chead fch " +
			  "WHERE chead.contract = fch.contract " +
			  "  AND chead.location = fch.location " +
			  "  AND chead.invoiced_to < :invoicedTo " +
			  "  AND chead.dat <= :date " +
			  "  AND cust.account_type = :accountType " +
			  "  AND cust.depot = chead.depot " +
			  "  AND chead.location = :location " +
			  "  AND cust.cod   = chead.cust " +
			  "  AND chead.cust NOT IN (SELECT cust " +
			  						  "FROM custlist " +
								      "WHERE custlist.list_name = :listName ) " +
			 "ORDER BY chead.depot, chead.cust ";
		// Account type fixed, customers on the list excluded, one location.
		MappedStatement.registerMS("Chead.ONE_TYPE_NOT_IN_LIST_ONE_LOC", sql);
			
		sql = "SELECT chead.* " +
			   "FROM chead, cust, full_chead fch " +
			  "WHERE chead.contract = fch.contract " +
			  "  AND chead.location = fch.location " +
			  "  AND chead.invoiced_to < :invoicedTo " +
			  "  AND chead.dat <= :date " +
			  "  AND cust.account_type = :accountType " +
			  "  AND cust.depot = chead.depot " +
			  "  AND cust.cod   = chead.cust " +
			  "  AND chead.cust NOT IN (SELECT cust " +
			  						  "FROM custlist " +
								      "WHERE custlist.list_name = :listName ) " +
			 "ORDER BY chead.depot, chead.cust ";
		// As above but across every location.
		MappedStatement.registerMS("Chead.ONE_TYPE_NOT_IN_LIST_ALL_LOC", sql);

		sql = "SELECT chead.* " +
			   "from chead, full_chead fch " +
			  "WHERE chead.contract = fch.contract " +
			  "  AND chead.location = fch.location " +
			  "  AND chead.invoiced_to < :invoicedTo " +
			  "  AND chead.dat <= :date " +
			  "  AND chead.location = :location " +
			  "  AND chead.cust not in (SELECT cust " +
			  						  "FROM custlist " +
								      "where custlist.list_name = :listName ) " +
			  "ORDER BY chead.depot, chead.cust ";
		
		// Any account type, so no cust join; list customers excluded; one location.
		MappedStatement.registerMS("Chead.ALL_TYPE_NOT_IN_LIST_ONE_LOC", sql);
		
		
		sql = "SELECT chead.* " +
			   "from chead, full_chead fch " +
			  "WHERE chead.contract = fch.contract " +
			  "  AND chead.location = fch.location " +
			  "  AND chead.invoiced_to < :invoicedTo " +
			  "  AND chead.dat <= :date " +
			  "  AND chead.cust not in (SELECT cust " +
			  						  "FROM custlist " +
								      "where custlist.list_name = :listName ) " +
			  "ORDER BY chead.depot, chead.cust ";
		
		MappedStatement.registerMS("Chead.ALL_TYPE_NOT_IN_LIST_ALL_LOC", sql);
		
		
		sql = "SELECT chead.* " +
			   "FROM chead, cust, full_chead fch " +
			  "WHERE chead.contract = fch.contract " +
			  "  AND chead.location = fch.location " +
			  "  AND chead.invoiced_to < :invoicedTo " +
			  "  AND chead.dat <= :date " +
			  "  AND cust.account_type = :accountType " +
			  "  AND chead.location = :location " +
			  "  AND cust.depot = chead.depot " +
			  "  AND cust.cod  = chead.cust " +
			  "  AND chead.cust IN (SELECT cust " +
			  						  "FROM custlist " +
								       "WHERE custlist.list_name = :listName ) " +
			 "ORDER BY chead.depot, chead.cust ";
		
		// Account type fixed, only customers on the list, one location.
		MappedStatement.registerMS("Chead.ONE_TYPE_IN_LIST_ONE_LOC", sql);

		sql = "SELECT chead.* " +
			   "FROM chead, cust, full_chead fch " +
			   "WHERE chead.contract = fch.contract " +
  			   "  AND chead.location = fch.location " +
			   "  AND chead.invoiced_to < :invoicedTo " +
			   "  AND chead.dat <= :date " +
			   "  AND cust.account_type = :accountType " +
			   "  AND cust.depot = chead.depot " +
 			   "  AND cust.cod   = chead.cust " +
 			   "  AND chead.cust IN (SELECT cust " +
			  				   	   	  "FROM custlist " +
								      "WHERE custlist.list_name = :listName ) " +
			   "ORDER BY chead.depot, chead.cust ";
	
			MappedStatement.registerMS("Chead.ONE_TYPE_IN_LIST_ALL_LOC", sql);
			
			
			sql = "SELECT chead.* " +
				  "from chead, full_chead fch " +
				  "WHERE chead.contract = fch.contract " +
				  "  AND chead.location = fch.location " +
				  "  AND chead.invoiced_to < :invoicedTo " +
				  "  AND chead.dat <= :date " +
				  "  AND chead.location = :location " +
				  "  AND chead.cust in (SELECT cust " +
				  						  "FROM custlist " +
				  						  "where custlist.list_name = :listName ) " +
				  "ORDER BY chead.depot, chead.cust ";
					
				
				// Any account type, only customers on the list, one location.
				MappedStatement.registerMS("Chead.ALL_TYPE_IN_LIST_ONE_LOC", sql);
				 
				
				sql = "SELECT chead.* " +
					  "from chead, full_chead fch " +
					  "WHERE chead.contract = fch.contract " +
					  "  AND chead.location = fch.location " +
					  "  AND chead.invoiced_to < :invoicedTo " +
					  "  AND chead.dat <= :date " +
					  "  AND chead.cust in (SELECT cust " +
					  						  "FROM custlist " +
					  						  "where custlist.list_name = :listName ) " +
					  "ORDER BY chead.depot, chead.cust ";
						
					
					MappedStatement.registerMS("Chead.ALL_TYPE_IN_LIST_ALL_LOC", sql);
				
			sql = "SELECT chead.* " +
				   "FROM chead, cust, full_chead fch " +
				   "WHERE chead.contract = fch.contract " +
				   "  AND chead.location = fch.location " +
				   "  AND chead.invoiced_to < :invoicedTo " +
				   "  AND chead.dat <= :date " +
				   "  AND cust.account_type = :accountType " +
				   "  AND chead.location = :location " +
				   "  AND cust.depot = chead.depot " +
				   "  AND cust.cod   = chead.cust " +
				   "ORDER BY chead.depot, chead.cust ";
			// Account type fixed, no customer list at all, one location.
			MappedStatement.registerMS("Chead.ONE_TYPE_NO_LIST_ONE_LOC", sql);
				
			sql = "SELECT chead.* " +
				   "FROM chead, cust, full_chead fch " +
				   "WHERE chead.contract = fch.contract " +
  			   	   "  AND chead.location = fch.location " +
				   "  AND chead.invoiced_to < :invoicedTo " +
				   "  AND chead.dat <= :date " +
				   "  AND cust.account_type = :accountType " +
				   "  AND cust.depot = chead.depot " +
 			   	   "  AND cust.cod   = chead.cust " +
				   "ORDER BY chead.depot, chead.cust ";

			MappedStatement.registerMS("Chead.ONE_TYPE_NO_LIST_ALL_LOC", sql);
			
			sql = "SELECT chead.* " +
				   "from chead, full_chead fch " +
				   "WHERE chead.contract = fch.contract " +
				   "  AND chead.location = fch.location " +
				   "  AND chead.invoiced_to < :invoicedTo " +
				   "  AND chead.dat <= :date " +
				   "  AND chead.location = :location " +
				   "ORDER BY chead.depot, chead.cust ";
			// Only the full_chead, invoiced-to and date tests plus location.
			MappedStatement.registerMS("Chead.ALL_TYPE_NO_LIST_ONE_LOC", sql);
			
			sql = "SELECT chead.* " +
				   "from chead, full_chead fch " +
				   "WHERE chead.contract = fch.contract " +
				   "  AND chead.location = fch.location " +
				   "  AND chead.invoiced_to < :invoicedTo " +
				   "  AND chead.dat <= :date " +
				   "ORDER BY chead.depot, chead.cust ";
			// The widest of the twelve: no type, no list, every location.
			MappedStatement.registerMS("Chead.ALL_TYPE_NO_LIST_ALL_LOC", sql);
			
						
	}


	/**
	 * A new, unsaved contract: a fresh row flagged as in creation, then filled with defaults by
	 * initialise.
	 */
	public Chead()
	{
		myRow = new JDataRow( thisTable);
		myRow.setInCreation( true);
		initialise();
	}
	
	/**
	 * Wraps a row that already exists, such as one built by the entity table from a result set; no
	 * defaults are applied and the row's flags are left as they are.
	 */
	public Chead( JDataRow dr)
	{
		myRow = dr;
	}

	/**
	 * Stamps the entry date with the clock time and the start, end, dat and tim with the system
	 * operating date, then takes location and operator from the logged-in depot and operator.
	 * Sales rep is the operator column itself, so setSalesRep(getOperator()) leaves it unchanged.
	 */
	private void initialise()
	{
		setDateEntered(new Date());
		setTimeEntered(new Date());
		setDateFrom(SystemInfo.getOperatingDate());
		setTimeFrom(SystemInfo.getOperatingDate());
		setDateTo(SystemInfo.getOperatingDate());
		setTimeTo(SystemInfo.getOperatingDate());
		
		this.setDate(SystemInfo.getOperatingDate());
		
		this.setDateEntered(new Date());
    	
	    this.setDateFrom(SystemInfo.getOperatingDate());
	    this.setTimeFrom(SystemInfo.getOperatingDate());
	    this.setDateTo(SystemInfo.getOperatingDate());
	    this.setTimeTo(SystemInfo.getOperatingDate());
	    this.setLocation(SystemInfo.DEPOT_LOGGED_IN);
	    this.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
	    this.setSalesRep(getOperator());
	          
	    setSite(0);
	   	setStatus(LIVE);
	    // Contract number 0 is what saveAllDetails reads as not numbered yet, so a new contract
	    // gets a sequence number unless the caller sets one first.
	    setNumber(0);
	    setHireDisc(Helper.ZERO) ;
	    setSalesDisc(Helper.ZERO);
	    setDeposit(Helper.ZERO);
	    
	}
	
	/**
	 * The map must hold both key columns, location and contract, as the int overload below builds
	 * it.
	 */
	public static final Chead findbyPK( HashMap key)
	{
		return (Chead)(thisTable.loadbyPK(key));
	}

	/**
	 * Loads by any named statement registered with MappedStatement, whose parameter names must
	 * match the map's keys.
	 */
	public static Chead findbyHashMap(HashMap key, String mappedstatement)
	{
		return (Chead)thisTable.loadbyHashMap(key, mappedstatement);
	}
	
	/**
	 * Only flags the row; cancel, handleNote and saveAllDetails read this flag to choose their
	 * path.
	 */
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
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET( )
	{
		return thisTable;
	}

	/**
	 * Hands o unchanged to the row's equals, so the result depends on how JDataRow compares itself
	 * with the argument.
	 */
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}
	
	public void revert()
	{
		myRow.revert();	
	}

	/**
	 * A contract still in creation is discarded by flagging it deleted, while one that was saved
	 * or virtually saved is reverted instead.
	 */
	public final void cancel()
	{
		if(isInCreation())
		{
			this.setDeleted();
		}
		else
		{
			this.revert();
		}
	}
	
	/**
	 * Clears the in-creation flag and snapshots the row without writing to the database;
	 * afterwards cancel reverts rather than deletes.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	

    /**
     * Column accessors from here on each read or write one chead column in myRow; the isnull
     * methods test the stored value itself, since a primitive getter cannot report null.
     */
    public final String getQuotation(){
				return myRow.getString("quotation");
			}
    
    public final void setQuotation(String quotation){
        myRow.setString("quotation", quotation );
    	}
    
    public final boolean isnullQuotation(){
    	if (myRow.getColumnValue("quotation") == null)
    	{
    		return true;
    	}
    	return false;
    }

    public final int getContract(){
				return myRow.getInt("contract");
			}
    
    public final void setContract(int contract){
        myRow.setInt("contract", contract );
    	}
    
    /**
     * The boxed overloads pass an Integer to setInteger instead of setInt.
     */
    public final void setContract(Integer contract){
        myRow.setInteger("contract", contract);
    	}
    
    public final boolean isnullContract(){
    	if (myRow.getColumnValue("contract") == null)
    	{
    		return true;
    	}
    	return false;
    }

    public final String getPolicy(){
				return myRow.getString("policy");
			}
    
    public final void setPolicy(String policy){
        myRow.setString("policy", policy );
    	}
    
    public final boolean isnullPolicy(){
    	if (myRow.getColumnValue("policy") == null)
    	{
    		return true;
    	}
    	return false;
    }

    public final BigDecimal getDeposit(){
				return myRow.getBigDecimal("deposit");
			}
    
    public final void setDeposit(BigDecimal deposit){
        myRow.setBigDecimal("deposit", deposit );
    	}
    
    public final boolean isnullDeposit(){
    	if (myRow.getColumnValue("deposit") == null)
    	{
    		return true;
    	}
    	return false;
    }

    /**
     * Set to dat when a new contract is first saved, by either save or saveAllDetails; the listing
     * statements compare it with :invoicedTo.
     */
    public final Date getInvoicedTo(){
				return myRow.getDate("invoiced_to");
			}
    
    public final void setInvoicedTo(Date invoicedTo){
        myRow.setDate("invoiced_to", invoicedTo );
    	}
    
    public final boolean isnullInvoicedTo(){
    	if (myRow.getColumnValue("invoiced_to") == null)
    	{
    		return true;
    	}
    	return false;
    }

    /**
     * Holds the NoteDB id of the contract's note; the text itself comes from getNoteText.
     */
    public final int getNote(){
				return myRow.getInt("note");
			}
    
    public final void setNote(int note){
        myRow.setInt("note", note );
    	}
    
    public final void setNote(Integer note){
        myRow.setInteger("note", note);
    	}
    
    public final boolean isnullNote(){
    	if (myRow.getColumnValue("note") == null)
    	{
    		return true;
    	}
    	return false;
    }

    public final String getCalendar(){
				return myRow.getString("calendar");
			}
    
    public final void setCalendar(String calendar){
        myRow.setString("calendar", calendar );
    	}
    
    public final boolean isnullCalendar(){
    	if (myRow.getColumnValue("calendar") == null)
    	{
    		return true;
    	}
    	return false;
    }

    public final String getOrderNo(){
				return myRow.getString("order_no");
			}
    
    public final void setOrderNo(String orderNo){
        myRow.setString("order_no", orderNo );
    	}
    
    public final boolean isnullOrderNo(){
    	if (myRow.getColumnValue("order_no") == null)
    	{
    		return true;
    	}
    	return false;
    }

    public final String getCust(){
				return myRow.getString("cust");
			}
    
    public final void setCust(String cust){
        myRow.setString("cust", cust );
    	}
    
    public final boolean isnullCust(){
    	if (myRow.getColumnValue("cust") == null)
    	{
    		return true;
    	}
    	return false;
    }

    /**
     * Contract date column; setDateFrom and setDate both write it together with tim, and the
     * listing statements filter on it.
     */
    public final Date getDat(){
				return myRow.getDate("dat");
			}
    
    public final void setDat(Date dat){
        myRow.setDate("dat", dat );
    	}
    
    public final boolean isnullDat(){
    	if (myRow.getColumnValue("dat") == null)
    	{
    		return true;
    	}
    	return false;
    }

    public final BigDecimal getSalesDisc(){
				return myRow.getBigDecimal("sales_disc");
			}
    
    public final void setSalesDisc(BigDecimal salesDisc){
        myRow.setBigDecimal("sales_disc", salesDisc );
    	}
    
   
    public final int getManualRef(){
				return myRow.getInt("manual_ref");
			}
    
    public final void setManualRef(int manualRef){
        myRow.setInt("manual_ref", manualRef );
    	}
    
    public final void setManualRef(Integer manualRef){
        myRow.setInteger("manual_ref", manualRef);
    	}
    
    public final boolean isnullManualRef(){
    	if (myRow.getColumnValue("manual_ref") == null)
    	{
    		return true;
    	}
    	return false;
    }

    /**
     * Time column, written with the same value as dat by setDateFrom and setDate, and on its own
     * by setTimeFrom.
     */
    public final Date getTim(){
				return myRow.getDate("tim");
			}
    
    public final void setTim(Date tim){
        myRow.setDate("tim", tim );
    	}
    
    public final boolean isnullTim(){
    	if (myRow.getColumnValue("tim") == null)
    	{
    		return true;
    	}
    	return false;
    }

    public final BigDecimal getHireDisc(){
				return myRow.getBigDecimal("hire_disc");
			}
    
    public final void setHireDisc(BigDecimal hireDisc){
        myRow.setBigDecimal("hire_disc", hireDisc );
    	}
    
    

    /**
     * Holds the price list code; setPriceList writes it and getPriceList looks the list up by it
     * for a saved contract.
     */
    public final String getTender(){
				return myRow.getString("tender");
			}
    
    public final void setTender(String tender){
        myRow.setString("tender", tender );
    	}
    
    public final boolean isnullTender(){
    	if (myRow.getColumnValue("tender") == null)
    	{
    		return true;
    	}
    	return false;
    }

	
	/**
	 * True from the no-arg constructor until virtualSave clears it.
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	private final void readyToSave() throws JDataUserException
	{
	
	}
	
	/**
	 * Writes the header row only: no number is drawn and no note, suspension or line is saved,
	 * which only saveAllDetails does. A contract never saved before gets invoiced_to set to its
	 * own date first.
	 */
	public final void save()throws JDataUserException
	{
		this.readyToSave();
		if (this.isPersistent()==false)
		{
			this.setInvoicedTo(this.getDat());
		}
		myRow.save();
	}

	

	public String toString()
	{
		return myRow.toString();
	}
	
	/**
	 * Argument order is location then contract, both boxed into the key map findbyPK expects.
	 */
	public static final Chead findbyPK(int location, int contract)
	{
		HashMap map = new HashMap();
		map.put("location", new Integer(location));
		map.put("contract", new Integer(contract));
		return findbyPK(map);
	}

    /**
     * The first call caches the list: a saved contract loads its codetail rows through the row
     * relationship, a new one gets an empty Vector. Later calls return the same list, so lines
     * added to it are the ones saveAllDetails saves; no shown code clears the cache, so rows
     * written elsewhere afterwards are not picked up.
     */
    public final List getSaleLines()
    {
    	if(saleLines != null)
		{
    		return saleLines;
    	}
		if (isPersistent())
		{
			if (codetailClass == null)
			{
				codetailClass = classForName("ie.torletec.hire.Codetail");
			}
			saleLines = myRow.getRelations(codetailClass);
		}
		else
		{
			saleLines = new Vector();
		}
		return saleLines;
    }
    

    /**
     * Same caching as getSaleLines, over chdetail rentals.
     */
    public final List getRentalLines()
    {
    	if(rentalLines != null)
		{
    		return rentalLines;
    	}
		if (isPersistent())
		{
			if (chdetailClass == null)
			{
				chdetailClass = classForName("ie.torletec.hire.Chdetail");
			}
			rentalLines = myRow.getRelations(chdetailClass);
		}
		else
		{
			rentalLines = new Vector();
		}
		return rentalLines;
    }
    
    /**
     * Same caching as getSaleLines, over cdisposal lines.
     */
    public final List getDisposals()
    {
    	if(disposals != null)
		{
    		return disposals;
    	}
		if (isPersistent())
		{
			if (cdisposalClass == null)
			{
				cdisposalClass = classForName("ie.torletec.hire.Cdisposal");
			}
			disposals = myRow.getRelations(cdisposalClass);
		}
		else
		{
			disposals = new Vector();
		}
		return disposals;
    }

    public final List getDisposalLines()
    {
    	return getDisposals();
    }
    
    /**
     * Uses the "chead.SELECT_LOC_NUMBER" statement generated in the static block.
     */
    public static final Chead findbyLocationContract(int location, int number)
	{
		HashMap key = new HashMap();
		key.put("location", new Integer(location));
		key.put("contract", new Integer(number));
		String mappedStatementName = "chead.SELECT_LOC_NUMBER";
		return findbyHashMap(key, mappedStatementName);
	}

    
	/**
	 * The key is copied only for a saved contract; a new one has no number until saveAllDetails
	 * assigns it and then fills each unsaved line's key. The line number is a provisional count
	 * plus one, so with three loaded lines the new one is 4, and saveAllDetails renumbers it from
	 * nextSaleLineNo. The line is not put into saleLines, so it is saved only if the caller adds
	 * it.
	 */
	public SaleLine newSaleLine()
	{
		Codetail newdetail = new Codetail();
		newdetail.setHead(this);
		if (isPersistent())
		{
			newdetail.setContract(getContract());
			newdetail.setLocation(getLocation());
		}
		int lines = getSaleLines().size() + 1;
		newdetail.setLin((short)lines);
		return newdetail;
	}
    
	/**
	 * Unlike newSaleLine, no head is set on the line. Start, date-from and time-out come from
	 * getDateFrom, due-back and time-in from getDateTo, which falls back to dat and tim when no
	 * end date was set.
	 */
	public RentalLine newRentalLine()
	{
		Chdetail newdetail = new Chdetail();

		if (isPersistent())
		{
			newdetail.setContract(getContract());
			newdetail.setLocation(getLocation());
		}
		int lines = getRentalLines().size() + 1;
		newdetail.setLin((short)lines);
		
		newdetail.setDateStarted(getDateFrom());
		newdetail.setDateFrom(getDateFrom());
		newdetail.setTimeOut(getDateFrom());
		newdetail.setDateDueBack(getDateTo());
		newdetail.setTimeIn(getDateTo());
		return newdetail;
	}
	
	/**
	 * A bare line; saveAllDetails fills its key and line number when it is saved through the
	 * disposal list.
	 */
	public DisposalLine newDisposalLine()
	{
		Cdisposal newdetail = new Cdisposal();
		return newdetail;
	}
	
	public void saveNewDisposal(DisposalLine thisInvoiceDisposal)
	{
		
	}
	
	
	public void saveNewRental(RentalLine thisInvoiceRental)
	{
		
	}
   
	public void saveNewSale(SaleLine thisInvoiceSale)
	{
	
	}

	/**
	 * Writes the note through NoteDB and stores the id it returns in the note column. It has to
	 * run before myRow.save so the id goes out in the same header save, which is why
	 * saveAllDetails calls it just before the save on both the live and the deleted path.
	 */
	private final void handleNote()
	{
		if (isDeleted() == true)
		{
			// Delete any old note thats there
			setNote( NoteDB.updateNote( getNoteNull(), (String)null) );
		}
		else 
		{
			setNote( NoteDB.updateNote( getNoteNull(), myNoteText) );
			if (isnullNote())
			{
				//The NoteDB.updateNote() has seen we have set the note to empty and deleted the note, therefore we want to clear our local myNote
				setNoteText(null);
			}			
		}		
	}

    /**
     * Boxes the note id, or returns null when the column is empty, so updateNote receives null
     * rather than 0 for a contract with no note yet.
     */
    public final Integer getNoteNull()
    {
    	if(isnullNote())
        {
			return null; 
    	}
		return new Integer(getNote());
    }

    /**
     * Loads the text once; if setNoteText(null) is called on a contract that has a note, the next
     * call reloads the stored text from NoteDB.
     */
    public final String getNoteText()
    {
    	if (myNoteText == null && isnullNote() == false)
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
	 * Writes the whole contract in a fixed order: number a new contract, save note and header,
	 * save or delete the suspend row, then rental, sale and disposal lines, and for a deleted
	 * contract the header last. Every failure, checked or not, comes out as a
	 * JDataRuntimeException.
	 */
	public void saveAllDetails()
	{
	
		try 
		{
			
			readyToSave();
			if (isPersistent())
			{
				// Do nothing
			}
			else
			{
				// Same invoiced_to rule as save, applied before the number is drawn.
				this.setInvoicedTo(this.getDat());
				// 2 means manual numbers only
				if(usingManualNumbers() != 2 && getNumber()== 0  )
				{
					int cn = 0;
					if(SystemConfiguration.isConsOnlySeqInuse() == true)
					{
						// With the consumable-only sequence in use, the number comes from the
						// "CONSONLY" sequence when no rental lines are loaded or the list is
						// empty; without it, the next contract number of the logged-in depot is
						// used. A number keyed by the user, such as 1234, is kept because
						// getNumber is then not 0.
						if(rentalLines == null || rentalLines != null && rentalLines.size() == 0)
						{
							cn = Sequences.getNext("CONSONLY");
						}
					}
					else
					{
						cn = Depot.getNextContractNumber( (short) SystemInfo.DEPOT_LOGGED_IN);
						
					}
					setContract(cn);
				}
			}
    	
			// A live header is saved before any line, so the contract number assigned above is on
			// the row when the lines copy it.
			if (isDeleted() == false)
			{
				handleNote();
				myRow.save();
				// Creates or reuses the suspend row and fills it with depot, the now-assigned
				// contract number, customer, flag "Y", the current date and the logged-in
				// operator's code.
				if (isSuspended())
				{
					if (this.thisContractSuspend == null)
					{
						this.thisContractSuspend = new ContractSuspend();
					}
					this.thisContractSuspend.setDepot((short) getDepot());
		    		this.thisContractSuspend.setContract(getContract());
		    		this.thisContractSuspend.setCust(getCustomer());
		    		this.thisContractSuspend.setSuspended("Y");
		    		this.thisContractSuspend.setDat(new Date());
		    		this.thisContractSuspend.setOperator(SystemInfo.getOperator().getCod());
		    	}
			}

			// Runs whenever a suspend row is held, whether isSuspended loaded it or the block
			// above created it; it is flagged deleted first when the contract is not suspended or
			// is itself deleted.
			if (this.thisContractSuspend!=null)
			{
				// Has been set, but no longer
				if (isSuspended()==false || isDeleted() == true) 
				{
					this.thisContractSuspend.setDeleted();
				}
				this.thisContractSuspend.save();
			}
			
			
		
			// Rentals
			if(rentalLines != null)
			{
				// Numbering starts one past the highest line already stored, so with a stored
				// maximum of 5 two new lines become 6 and 7. Only unsaved, undeleted lines are
				// stamped with key, operator, depot as account location and customer, but every
				// line in the list, deleted ones included, is saved.
				int lineNumber = nextRentalLineNo();
				for (Iterator it = rentalLines.iterator(); it.hasNext();)
				{
					Chdetail hireLine = (Chdetail) it.next();
					if (hireLine.isPersistent() == false && hireLine.isDeleted() == false)
					{
						hireLine.setContract(getContract());
						hireLine.setLocation(getLocation());
						hireLine.setOperator(getOperator());
						hireLine.setAcLocation((short)getDepot());
						hireLine.setCust(getCust());
						hireLine.setLin((short)lineNumber);
						lineNumber++;
						
						
					}
					hireLine.save();
				}
			}	
			// Sales and consumables
			if(saleLines != null)
			{
				// Same numbering as rentals; after it, each line's stock effect depends on whether
				// it was saved before and what changed.
				int lineNumber = nextSaleLineNo();
				for (Iterator it = saleLines.iterator(); it.hasNext();)
				{
					Codetail saleLine = (Codetail) it.next();
					if (saleLine.isPersistent() == false && saleLine.isDeleted() == false)
					{
						saleLine.setContract(getContract());
						saleLine.setLocation(getLocation());
						saleLine.setOperator(getOperator());
						saleLine.setLin((short)lineNumber);
						lineNumber++;
					}

			    	// Only lines never saved before take this branch. They are written first, then
			    	// their whole quantity is allocated and delivered to the customer as stock
			    	// movement; one deleted before it was ever saved is skipped.
			    	if (saleLine.isPersistent() == false)
			    	{
			    		if (saleLine.isDeleted() == true)
			    		{
			    			continue;
			    		}
			    		saleLine.save();
			    		saleLine.saveMyAllocations(saleLine.getQty());
						StockDB.custDeliverStock(saleLine.getProductType(), this.getLocation(), saleLine.getQty(),saleLine.getUnitSell(), this.getDateFrom(),  (short) this.getDepot(),this.getCust(),this.getNumber() );
						
			    	}
			    	else    // save existing saleLine
			    	{
			    		// A saved line now deleted frees allocations for its whole quantity and
			    		// posts the same quantity as a negative delivery before the delete is
			    		// saved.
			    		if (saleLine.isDeleted() == true)
			    		{
			    			saleLine.freeMyAllocations(saleLine.getQty());
							StockDB.custDeliverStock(saleLine.getProductType(), this.getLocation(), saleLine.getQty().negate(),saleLine.getUnitSell(), this.getDateFrom(),  (short) this.getDepot(), this.getCust(), this.getNumber() );
			    			saleLine.save();
			    		}
			    		else
			    		{
			    			// A product change reverses the original product and original
			    			// quantity, then allocates and delivers the current ones; original
			    			// product A with qty 3 changed to B with qty 5 posts -3 on A and +5 on
			    			// B, both at the current unit sell price.
			    			if (saleLine.getRow().isColChanged("product_type") == true)
			    			{
				    			saleLine.freeMyAllocations(saleLine.getRow().getOrigBigDecimal("qty"));
								StockDB.custDeliverStock(saleLine.getRow().getOrigInt("product_type"), this.getLocation(), saleLine.getRow().getOrigBigDecimal("qty").negate(), saleLine.getUnitSell(), this.getDateFrom(),  (short)this.getDepot(), this.getCust(),this.getNumber() );
				    			saleLine.saveMyAllocations(saleLine.getQty());
								StockDB.custDeliverStock(saleLine.getProductType(), this.getLocation(), saleLine.getQty(),saleLine.getUnitSell(), this.getDateFrom(),  (short) this.getDepot(), this.getCust(), this.getNumber() );
				    			saleLine.save();
			    			}
			    			else
			    			{
			    				// For serial-tracked lines, the current and previous serial lists
			    				// are compared as sets in both directions; when they differ, all
			    				// original allocations are freed, the current quantity allocated,
			    				// and only the net quantity change delivered, then continue skips
			    				// the quantity branch below.
			    				if (saleLine.isSerialTracked() == true)
				    			{
			    					List currSerials = saleLine.getMyPtSerials();
			    					List prevSerials = saleLine.getMyPrevPtSerials();
				    			
				    				// If they're different we have to take off the previous serials and put on the new ones
				    				if (currSerials.containsAll(prevSerials) == false || prevSerials.containsAll(currSerials) == false)
				    				{
										saleLine.freeMyAllocations(saleLine.getRow().getOrigBigDecimal("qty"));
										saleLine.saveMyAllocations(saleLine.getQty());
										
										// Original 4 and current 3 posts -1; original 3 and
										// current 3 falls to the else branch and posts 0.
										if (saleLine.getRow().getOrigBigDecimal("qty").compareTo(saleLine.getQty()) > 0)
										{
											StockDB.custDeliverStock(saleLine.getProductType(), this.getLocation(), saleLine.getRow().getOrigBigDecimal("qty").subtract(saleLine.getQty()).negate(), saleLine.getUnitSell(), this.getDateFrom(),  (short)this.getDepot(), this.getCust(),this.getNumber() );
										}
										else
										{
											StockDB.custDeliverStock(saleLine.getProductType(), this.getLocation(), saleLine.getQty().subtract(saleLine.getRow().getOrigBigDecimal("qty")), saleLine.getUnitSell(), this.getDateFrom(),  (short) this.getDepot(), this.getCust(), this.getNumber() );
										}
										saleLine.save();
										continue;
				    				}
				    			}
		    					// quantity changed
				    			if (saleLine.getRow().isColChanged("qty") == true)
				    			{
				    				if (saleLine.getRow().getOrigBigDecimal("qty").compareTo(saleLine.getQty()) > 0)
				    				{
				    					saleLine.freeMyAllocations(saleLine.getRow().getOrigBigDecimal("qty").subtract(saleLine.getQty()));
										StockDB.custDeliverStock(saleLine.getProductType(), this.getLocation(), saleLine.getRow().getOrigBigDecimal("qty").subtract(saleLine.getQty()).negate(), saleLine.getUnitSell(), this.getDateFrom(),  (short) this.getDepot(), this.getCust(), this.getNumber() );
				    				}
				    				else     //qty > oldqty
				    				{
				    					saleLine.saveMyAllocations(saleLine.getQty().subtract(saleLine.getRow().getOrigBigDecimal("qty")));
				    					StockDB.custDeliverStock(saleLine.getProductType(),  this.getLocation(), saleLine.getQty().subtract(saleLine.getRow().getOrigBigDecimal("qty")),saleLine.getUnitSell(), this.getDateFrom(),  (short) this.getDepot(), this.getCust(), this.getNumber() );
				    				}
			    					saleLine.save();
				    			}
				    			else
				    			{
				    				saleLine.save();
				    			}
			    			}
			    		}
			    	}
				}
			}
			// Disposals carry no stock posting here.
			if (disposals != null)
			{
		    	// Disposal lines get only the contract, the location and a line number. Numbering continues from
		    	// the stored maximum in the same way as rental lines.
		    	int lineNumber = nextDisposalLineNo();
				for (Iterator it = disposals.iterator(); it.hasNext();)
				{
					Cdisposal disposalLine = (Cdisposal) it.next();
					if (disposalLine.isPersistent() == false && disposalLine.isDeleted() == false)
					{
						disposalLine.setContract(getContract());
						disposalLine.setLocation(getLocation());
						disposalLine.setLin((short)lineNumber);
						lineNumber++;
					}
					// As with rentals, every line in the list is saved, new or not.
					disposalLine.save();
				}
			}
			// A deleted header is saved only after its lines, the reverse of the live order, and
			// its note is cleared first by handleNote.
			if (isDeleted() == true)
			{
				handleNote();
				myRow.save();
			}
		}
		catch(Throwable t)
		{
			throw new JDataRuntimeException("Error saving Contract [ROLLBACK]", t);
		}
		
	}
	
  	/**
  	 * Reads the highest contract_line in hmdetail for this contract and location and adds one.
  	 * When no row matches, MAX gives SQL NULL, getInt returns 0 and the result is 1; a stored
  	 * maximum of 4 gives 5. The statement is registered under a static name the first time any
  	 * instance calls this.
  	 */
  	public int nextRentalLineNo()
	{
		ResultSet rs = null;

		if (MappedStatement.isRegisteredMS(this.MS_NEXT_RENTAL_LINE_NO) == false)
		{
			String sql = "select max(contract_line) from hmdetail " +
						 " where hmdetail.contract_location = :location " +
						 " and hmdetail.contract = :contract ";
			MappedStatement.registerMS(this.MS_NEXT_RENTAL_LINE_NO, sql);
		}

		MappedStatement ms = MappedStatement.getRegisteredMS(this.MS_NEXT_RENTAL_LINE_NO);
		ms.setInt("location", this.getLocation());
		ms.setInt("contract", this.getContract());

		rs = Helper.executeQuery(ms.getPS());
		try
		{
			while(rs.next())
			{
				this.nextRentalLineNumber = new Integer(1 + rs.getInt(1));
			}
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("SQLError:", e);
		}
		return this.nextRentalLineNumber.intValue();
	}

    /**
     * Same method as nextRentalLineNo, reading the maximum from hmsales.
     */
    public int nextSaleLineNo()
   {
       ResultSet rs = null;

       if (MappedStatement.isRegisteredMS(this.MS_NEXT_SALE_LINE_NO) == false)
       {
           String sql = "select max(contract_line) from hmsales " +
                        " where hmsales.contract_location = :location " +
                        " and hmsales.contract = :contract ";
           MappedStatement.registerMS(this.MS_NEXT_SALE_LINE_NO, sql);
       }

       MappedStatement ms = MappedStatement.getRegisteredMS(this.MS_NEXT_SALE_LINE_NO);
       ms.setInt("location", this.getLocation());
       ms.setInt("contract", this.getContract());

       rs = Helper.executeQuery(ms.getPS());
       try
       {
           while(rs.next())
           {
               this.nextSaleLineNumber = new Integer(1 + rs.getInt(1));
           }
       }
       catch (SQLException e)
       {
           throw new JDataRuntimeException("SQLError:", e);
       }
       return this.nextSaleLineNumber.intValue();
   }
   
   /**
    * Same method as nextRentalLineNo, reading the maximum from hmdisposal.
    */
   public int nextDisposalLineNo()
   {
       ResultSet rs = null;

       if (MappedStatement.isRegisteredMS(this.MS_NEXT_DISPOSAL_LINE_NO) == false)
       {
           String sql = "select max(contract_line) from hmdisposal " +
                        " where hmdisposal.contract_location = :location " +
                        " and hmdisposal.contract = :contract ";
           MappedStatement.registerMS(this.MS_NEXT_DISPOSAL_LINE_NO, sql);
       }

       MappedStatement ms = MappedStatement.getRegisteredMS(this.MS_NEXT_DISPOSAL_LINE_NO);
       ms.setInt("location", this.getLocation());
       ms.setInt("contract", this.getContract());

       rs = Helper.executeQuery(ms.getPS());
       try
       {
           while(rs.next())
           {
               this.nextDisposalLineNumber = new Integer(1 + rs.getInt(1));
           }
       }
       catch (SQLException e)
       {
           throw new JDataRuntimeException("SQLError:", e);
       }
       return this.nextDisposalLineNumber.intValue();
   }

	public String getCustomer() 
	{
		return this.getCust();
	}

	/**
	 * Shares the dateEntered cache with getDate; when nothing is cached it combines the dat and
	 * tim columns through Helper.getDate.
	 */
	public Date getDateEntered() 
	{
		if (dateEntered == null)
		{
			dateEntered = Helper.getDate(this.getDat(), this.getTim());
		}
		return dateEntered;
	}
	
	/**
	 * Returns the date last passed to setDateFrom, otherwise dat combined with tim.
	 */
	public Date getDateFrom() 
	{
		if (dateFrom == null)
		{
			dateFrom = Helper.getDate(this.getDat(), this.getTim());
		}
		return dateFrom;
	}
	
	/**
	 * With no end date set this falls back to dat plus tim, the start moment, and caches that
	 * value.
	 */
	public Date getDateTo() 
	{
		if (dateTo == null)
		{
			dateTo = Helper.getDate(this.getDat(), this.getTim());
		}
		return dateTo;		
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
		return this.getManualRef();
	}

	public int getNsuk() 
	{
		return 0;
	}
	
	/**
	 * The contract number; saveAllDetails treats 0 as not yet numbered.
	 */
	public int getNumber() {
		return this.getContract();
	}

	public Date getPeriod() 
	{
		return this.getDat();
	}

	/**
	 * A saved contract looks its list up by the code in tender, a new one by the code "STANDARD";
	 * the result is cached and its id returned.
	 */
	public int getPriceList() 
	{
		if (myPriceList == null)
		{
			if (this.isPersistent())
			{
				myPriceList = PriceList.findByCode(this.getTender());	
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
		return this.getContract();
	}

	/**
	 * Sales rep and operator are the same column, so they cannot hold different values.
	 */
	public int getSalesRep() 
	{
		return this.getOperator();
	}

	public int getStatus() 
	{
		return 0;
	}

	/**
	 * Falls back to the tim column and caches it.
	 */
	public Date getTimeEntered() 
	{
		if (timeEntered == null)
		{
			timeEntered = this.getTim();
		}
		return timeEntered;
	}

	/**
	 * Reads tim directly each time, with no cache.
	 */
	public Date getTimeFrom() 
	{
		return this.getTim();
	}

	public Date getTimeTo() 
	{
		if (timeTo == null)
		{
			timeTo = this.getTim();
		}
		return timeTo;
	}
	
	public BigDecimal getTot() {
		return new BigDecimal(0.0);
	}
	


	public BigDecimal getVat() {
		return new BigDecimal(0.0);
	}
	
	
	public boolean isnullDateEntered() 
	{
		if (dateEntered == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Tests the dat column, which setDateFrom writes, rather than the cached dateFrom.
	 */
	public boolean isnullDateFrom() 
	{
		if (getDat() == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Tests only the in-memory end date, so it stays true until setDateTo runs or getDateTo has
	 * cached its dat-and-tim fallback.
	 */
	public boolean isnullDateTo() 
	{
		if (dateTo == null)
		{
			return true;
		}
		return false;
	}

	public boolean isnullTimeEntered() 
	{
		if (getTim() == null)
		{
			return true;
		}
		return false;
	}

	public boolean isnullTimeFrom() 
	{
		if (timeFrom == null)
		{
			return true;
		}
		return false;
	}

	public boolean isnullTimeTo() 
	{
		if (timeTo == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * A discount structure of 0 counts as none.
	 */
	public boolean isnullDiscountStructure() 
	{
		if (myDiscStruct == 0)
		{
			return true;
		}
		return false;
	}

	public boolean isnullInternalNote() 
	{
		return true;
	}

	public boolean isnullManualDocket() 
	{
		return this.isnullManualRef();
	}

	/**
	 * True until getPriceList or setPriceList caches a list, even when tender already holds a
	 * code.
	 */
	public boolean isnullPriceList() 
	{
		if (myPriceList == null)
		{
			return true;
		}
		return false;
	}

	public void setCustomer(String cust) 
	{
		this.setCust(cust);
	}

	public void setDateEntered(Date dateEntered) 
	{
		this.dateEntered = dateEntered;
	}
	
	/**
	 * Writes the same value to both dat and tim, and caches it so getDateFrom returns exactly this
	 * value.
	 */
	public void setDateFrom(Date date) {
		
		this.setDat(date);
		this.setTim( date);
		dateFrom = date;
		
	}

	/**
	 * Memory only; nothing here writes the end date to the row.
	 */
	public void setDateTo(Date date) {
		
		dateTo = date;
	}

	public void setDiscountStructure(int discStruct) 
	{
		myDiscStruct = discStruct;
	}

	/**
	 * Unboxes the argument, so a null Integer throws NullPointerException.
	 */
	public void setDiscountStructure(Integer discStruct) 
	{
		myDiscStruct = discStruct.intValue();
	}

	public void setDocType(String type) 
	{
		
	}

	public void setInternalNote(Integer note) 
	{
		
	}

	public void setInternalNote(int note) 
	{
		
	}

	public void setInternalNoteText(String text) 
	{
		
	}

	public void setManualDocket(int manualRef) 
	{
		this.setManualRef(manualRef);	
	}
	
	public void setManualDocket(Integer manualRef) 
	{
		this.setManualRef(manualRef);	
	}

	public void setNumber(int contractNumber) 
	{
		this.setContract(contractNumber);
	}
	
	/**
	 * Caches the list and writes its code into tender, so a reloaded contract finds the same list
	 * again through getPriceList.
	 */
	public void setPriceList(Integer nsuk) 
	{
		this.myPriceList = PriceList.findbyPK(nsuk);
		this.setTender(myPriceList.getCod());	
		
	}
	
	public void setPriceList(int nsuk) 
	{
		this.myPriceList = PriceList.findbyPK(new Integer(nsuk));
		this.setTender(myPriceList.getCod());
	}

	public void setSalesRep(int operator) 
	{
		this.setOperator(operator);		
	}

	public void setStatus(int status) {
		
	}

	public void setTimeEntered(Date time) 
	{
		timeFrom = time;
	}
	
	/**
	 * Writes the tim column, which setDateFrom and setDate also write.
	 */
	public void setTimeFrom(Date time) 
	{
		this.setTim(time);
	}

	/**
	 * Memory only, like setDateTo.
	 */
	public void setTimeTo(Date time) 
	{
		this.timeTo = time;
	}

	public void setTyp(String type) 
	{
		
	}
	
	
	
	/**
	 * Location is half of the key with contract; initialise fills it from the logged-in depot.
	 */
	public final int getLocation(){
		return myRow.getInt("location");
	}

	public final void setLocation(int location){
	    myRow.setInt("location", location );
		}

	public final void setLocation(Integer location)
	{
	    myRow.setInteger("location", location);
		}

	public final boolean isnullLocation()
	{
		if (myRow.getColumnValue("location") == null)
		{
			return true;
		}
		return false;
	}
	/**
	 * Depot is a column separate from location: saveAllDetails uses it for the suspend row, the
	 * hire lines' account location and stock postings, while location keys the lines.
	 */
	public final int getDepot(){
		return myRow.getInt("depot");
	}

	public final void setDepot(int depot){
	    myRow.setInt("depot", depot );
		}

	public final void setDepot(Integer depot)
	{
	    myRow.setInteger("depot", depot);
		}

	public final boolean isnullDepot()
	{
		if (myRow.getColumnValue("depot") == null)
		{
			return true;
		}
		return false;
	}

	
			
	public final int getOperator(){
		return myRow.getInt("operator");
	}

	public final void setOperator(int operator){
	    myRow.setInt("operator", operator );
		}

	public final void setOperator(Integer operator)
	{
	    myRow.setInteger("operator", operator);
		}

	public final boolean isnullOperator()
	{
		if (myRow.getColumnValue("operator") == null)
		{
			return true;
		}
		return false;
	}

	
			
	public final int getSite(){
		return myRow.getInt("site");
	}

	public final void setSite(int site){
	    myRow.setInt("site", site );
		}

	public final void setSite(Integer site)
	{
	    myRow.setInteger("site", site);
		}

	public final boolean isnullSite()
	{
		if (myRow.getColumnValue("site") == null)
		{
			return true;
		}
		return false;
	}
			
 
	public void setNominalBatch(NominalBatch batch) {
		thisNominalBatch = batch;
		
	}

	public NominalBatch getNominalBatch() {
		return thisNominalBatch;
	}
	
	
		
	public DCSReportJfree8 getReport()
	{
		throw new RuntimeException("ie.torletec.hire.CHead.getReport() not Coded Yet!");
	}

	public String getReportName()
	{
		throw new RuntimeException("ie.torletec.hire.CHead.getReportName() not Coded Yet!");
	}
	
	/**
	 * Adds one entry per sale line with a non-zero product type, so two lines on the same product
	 * give two entries; loads the sale lines if needed.
	 */
	private void buildMyProductTypes()
	{
		myProductTypes = new Vector();
		for (Iterator it = this.getSaleLines().iterator(); it.hasNext();)
		{
			SaleLine saleLine = (SaleLine) it.next();
			if (saleLine.isnullProductType() ==  false && saleLine.getProductType() != 0)
			{
			
				ProductType thisProductType = saleLine.getMyProductType();
				myProductTypes.add(thisProductType);
			}
		}
	}
		
	/**
	 * Built on the first call and kept; later changes to the sale lines are not reflected unless
	 * addProductType is used.
	 */
	public List getMyProductTypes() 
	{
		if (myProductTypes == null)
		{
			buildMyProductTypes();
		}
		return myProductTypes;
	}

	/**
	 * Matches on nsuk and hands back the instance already held, so callers share one object per
	 * product. The loop's getMyProductTypes call guarantees the list exists before the add below.
	 */
	public ProductType addProductType(ProductType incomingProductType) 
	{
		for (Iterator it = this.getMyProductTypes().iterator(); it.hasNext(); )
		{
			ProductType pt = (ProductType) it.next();
			if (pt.getNsuk() == incomingProductType.getNsuk())
			{
				return pt;
			}
		}
		myProductTypes.add(incomingProductType);
		return incomingProductType;
	}
	

	public int getCustomerContact() 
	{
		return myCustomerContact;
	}
	
	public void setCustomerContact(int anNsuk) 
	{
		myCustomerContact = anNsuk;
	}

	public boolean isAllocationRequired() 
	{
		return true;
	}

	/**
	 * Combo positions 0 and 1 map through the shadow map to values 1 and 2, the same codes
	 * getStatusDescription turns into "Active" and "Suspended".
	 */
	public DCSComboBoxModel getStatusCBM()
	{
		if (this.statusCBM == null)
		{
			HashMap shadow = new HashMap();
			Vector data = new Vector();
			
			data.add(0, "Active");
			shadow.put(new Integer(0), new Integer(1));
			
			data.add(1, "Suspended");
			shadow.put(new Integer(1), new Integer(2));
			
			
			statusCBM = new DCSComboBoxModel(data, shadow);
		}
		return statusCBM;
	}

	public String getStatusDescription() 
	{
		String statusDesc = "";
		switch (this.getStatus())
		{
			case 1:
				statusDesc = "Active";
				break;
				
			case 2:
				statusDesc = "Suspended";
				break;

			default:
				statusDesc = "";
				break;
		}	
		return statusDesc;
	}
	
	/**
	 * Builds, once, an anonymous ProcessFindDocument told the table stems for header, rental, sale
	 * and disposal and the location and contract key fields, and overrides how it loads headers,
	 * lines and single documents.
	 */
	public ProcessFindDocument getFindProcess() 
	{
		if (thisFindProcess == null)
		{
			String thisDocumentStem = "chead";
			String thisRentalStem = "chdetail";
			String thisSaleStem = "codetail";
			String thisDisposalDtem = "cdisposal";
			String thisLocationFieldName = "location";
			String thisNumberFieldName = "contract";
			
			thisFindProcess = new ProcessFindDocument(	thisDocumentStem,
															thisRentalStem,
															thisSaleStem,
															thisDisposalDtem,
															thisLocationFieldName,
															thisNumberFieldName)
															{
  								 // The query helper builds the header query; an empty string means
  								 // no query and nothing is loaded, otherwise each row becomes a
  								 // Chead through the entity table and is added to the results.
  								 public void loadDocumentTable()
								 {
									ResultSet documentRS;
									getQueryHelper().buildDocumentQuery();
									String documentQuery = getQueryHelper().getDocumentQuery();
									
									if ( ! documentQuery.equals("") )
									 {
									
										documentRS = Helper.executeQuery(documentQuery);
										try
										{
											 
											while (documentRS.next())
											{
												EntityTable et = Chead.getET();
												Chead aContract = (Chead) et.generateBOfromRS(documentRS);
												this.addDocument(aContract);
											}
										}
										catch (SQLException e)
										{
											throw new JDataRuntimeException("SQLError:", e);
										}
									 }
								}
								// Loads current rental, sale and disposal lines, skipping any
								// query that comes back empty, then optionally repeats against the
								// history tables.
								public void loadDetailTable()
								{
									
									ResultSet rentalRS;	
									ResultSet saleRS;	
									ResultSet disposalRS;	
									
									getQueryHelper().buildQueries();
									
									String myRentalQuery = getQueryHelper().getRentalQuery();
									String mySaleQuery = getQueryHelper().getSaleQuery();
									String myDisposalQuery = getQueryHelper().getDisposalQuery();
									
									if ( ! myRentalQuery.equals("") )
									{
									
										rentalRS = Helper.executeQuery(myRentalQuery);
										try
										{
											 
											while (rentalRS.next())
											{
												EntityTable et = Chdetail.getET();
												Chdetail aRentalLine = (Chdetail) et.generateBOfromRS(rentalRS);
												this.addDetailLine(aRentalLine);
											}
										}
										catch (SQLException e)
										{
											throw new JDataRuntimeException("SQLError:", e);
										}
									}
									 if ( ! mySaleQuery.equals("") )
									{
										saleRS = Helper.executeQuery(mySaleQuery);
										try
										{
											 
											while (saleRS.next())
											{
												EntityTable et = Codetail.getET();
												Codetail aSaleLine = (Codetail) et.generateBOfromRS(saleRS);
												this.addDetailLine(aSaleLine);
											}
										}
										catch (SQLException e)
										{
											throw new JDataRuntimeException("SQLError:", e);
										}
									 }
									 if ( ! myDisposalQuery.equals(""))
									{
										disposalRS = Helper.executeQuery(myDisposalQuery);
										try
										{
											 
											while (disposalRS.next())
											{
												EntityTable et = Cdisposal.getET();
												Cdisposal aDisposalLine = (Cdisposal) et.generateBOfromRS(disposalRS);
												this.addDetailLine(aDisposalLine);
											}
										}
										catch (SQLException e)
										{
											throw new JDataRuntimeException("SQLError:", e);
										}
									 }
									 
									 
									 // When loadHistory is false only current lines are loaded;
									 // otherwise the helper is pointed at the ioh_ tables, the
									 // queries rebuilt, and rows become the Ioh line classes.
									 if (loadHistory == false)
									 {
										 return;
									 }
									 
									 
									getQueryHelper().setRentalTable("ioh_chdetail");
									getQueryHelper().setSaleTable("ioh_codetail");
									getQueryHelper().setDisposalTable("ioh_cdisposal");
									 
									getQueryHelper().buildQueries();
									
									String myIohRentalQuery = getQueryHelper().getRentalQuery();
									String myIohSaleQuery = getQueryHelper().getSaleQuery();
									String myIohDisposalQuery = getQueryHelper().getDisposalQuery();
									
									if ( ! myIohRentalQuery.equals("") )
									{
									
										rentalRS = Helper.executeQuery(myIohRentalQuery);
										try
										{
											 
											while (rentalRS.next())
											{
												EntityTable et = IohChdetail.getET();
												IohChdetail aRentalLine = (IohChdetail) et.generateBOfromRS(rentalRS);
												this.addDetailLine(aRentalLine);
											}
										}
										catch (SQLException e)
										{
											throw new JDataRuntimeException("SQLError:", e);
										}
									}
									 if ( ! myIohSaleQuery.equals("") )
									{
										saleRS = Helper.executeQuery(myIohSaleQuery);
										try
										{
											 
											while (saleRS.next())
											{
												EntityTable et = IohCodetail.getET();
												IohCodetail aSaleLine = (IohCodetail) et.generateBOfromRS(saleRS);
												this.addDetailLine(aSaleLine);
											}
										}
										catch (SQLException e)
										{
											throw new JDataRuntimeException("SQLError:", e);
										}
									 }
									 if ( ! myIohDisposalQuery.equals(""))
									{
										disposalRS = Helper.executeQuery(myIohDisposalQuery);
										try
										{
											 
											while (disposalRS.next())
											{
												EntityTable et = IohCdisposal.getET();
												IohCdisposal aDisposalLine = (IohCdisposal) et.generateBOfromRS(disposalRS);
												this.addDetailLine(aDisposalLine);
											}
										}
										catch (SQLException e)
										{
											throw new JDataRuntimeException("SQLError:", e);
										}
							   		}
							   	 
								}
								
								public BusinessDocument findbyLocationNumber(int location, int docNumber)
								{
									return (BusinessDocument) Chead.findbyLocationContract(location, docNumber);
								}
								
																
							};
		}
		
		return thisFindProcess;
	}
	
	public void setDocumentName(String aDocName) 
	{
		docName = aDocName;
	}
	public String getDocumentName() 
	{
		return docName;
	}

	/**
	 * saveAllDetails treats the value 2 as manual numbers only and then draws no number.
	 */
	public int usingManualNumbers() 
	{
		return SystemConfiguration.usingManualContractNumbers();
	}

	public boolean orderNumberRequired() 
	{
		return true;
	}

	public BusinessDocument findDocumentByLocNumber(int location, int number) 
	{
		return Chead.findbyLocationContract(location, number);
		
	}

	/**
	 * Returns the same cache as getDateEntered, so setDateEntered changes it too. For a contract
	 * made by the no-arg constructor this is the clock time set in initialise, not the operating
	 * date written to dat.
	 */
	public Date getDate() 
	{
		if (dateEntered == null)
		{
			dateEntered = Helper.getDate(this.getDat(), this.getTim());
		}
		return dateEntered;
		
	}

	/**
	 * Writes dat and tim without touching any cached date, so getDate and getDateFrom keep
	 * returning a value cached earlier.
	 */
	public void setDate(Date date) 
	{
		this.setDat(date);
		this.setTim(date);
	}

	public boolean isCreditNote() 
	{
		return false;
	}

	public void setAllocationRequired(boolean value) 
	{
		
	}

	public boolean isDisposalAllowed() 
	{
		return SystemConfiguration.allowDisposalOnContract();
	}

  /**
   * Rebuilds full_chead and then runs one of the twelve listing statements. accountType null means
   * any type, custList null means no list, exclude picks NOT IN over IN and is ignored without a
   * list, and location 0 means every location. cutoffDate binds :invoicedTo, which is compared
   * strictly, and flexiDate binds :date, compared inclusively; for example no type, list "X",
   * exclude true and location 3 selects ALL_TYPE_NOT_IN_LIST_ONE_LOC.
   */
  public static List listContracts(String accountType, Date flexiDate, Date cutoffDate, String custList, boolean exclude, int location)
  {
    try
    {
    	Helper.executeUpdate("delete from calc_chead");
    	Helper.executeUpdate("delete from full_chead");
    	// The union removes duplicate pairs, so each contract and location with any rental, sale
    	// or disposal line is inserted once.
    	ResultSet rs = Helper.executeQuery("select distinct contract, location from "
       		+ "chdetail union select distinct contract, location from codetail union select distinct contract, location from cdisposal");
    	if(rs != null)
    	{
    		while(rs.next())
    		{
    			// The values are concatenated into the SQL, but both come from getInt and are
    			// plain integers.
    			Helper.executeUpdate("insert into full_chead values ("
    					+rs.getInt(1)+","+ rs.getInt(2)+")");
    		}
    	}
    }
    catch (Throwable t)
    {
      throw new JDataRuntimeException("Error filling full_chead", t);
    }
    MappedStatement stmt;
    
    if(accountType == null)
	   {
		if(custList == null)
		{
			if (location == 0)
			{
				stmt = MappedStatement.getRegisteredMS("Chead.ALL_TYPE_NO_LIST_ALL_LOC");
				stmt.setDate("invoicedTo", cutoffDate);
				stmt.setDate("date", flexiDate);				
			}
			else
			{
				stmt = MappedStatement.getRegisteredMS("Chead.ALL_TYPE_NO_LIST_ONE_LOC");
				stmt.setDate("invoicedTo", cutoffDate);
				stmt.setDate("date", flexiDate);
				stmt.setInt("location", location);
			}
		}
		else
		{
			if (exclude)
			{
				if (location == 0)
				{
					stmt = MappedStatement.getRegisteredMS("Chead.ALL_TYPE_NOT_IN_LIST_ALL_LOC");
					stmt.setDate("invoicedTo", cutoffDate);
					stmt.setDate("date", flexiDate);
					stmt.setString("listName", custList);				
				}
				else
				{
					stmt = MappedStatement.getRegisteredMS("Chead.ALL_TYPE_NOT_IN_LIST_ONE_LOC");
					stmt.setDate("invoicedTo", cutoffDate);
					stmt.setDate("date", flexiDate);
					stmt.setString("listName", custList);
					stmt.setInt("location", location);
				}
			}
			else
			{
				if (location == 0)
				{
					stmt = MappedStatement.getRegisteredMS("Chead.ALL_TYPE_IN_LIST_ALL_LOC");
					stmt.setDate("invoicedTo", cutoffDate);
					stmt.setDate("date", flexiDate);
					stmt.setString("listName", custList);				
				}
				else
				{
					stmt = MappedStatement.getRegisteredMS("Chead.ALL_TYPE_IN_LIST_ONE_LOC");
					stmt.setDate("invoicedTo", cutoffDate);
					stmt.setDate("date", flexiDate);
					stmt.setString("listName", custList);
					stmt.setInt("location", location);		
				}	
			}	
		}	
	}
	else
	{
		if(custList == null)
		{
			if (location == 0)
			{
				stmt = MappedStatement.getRegisteredMS("Chead.ONE_TYPE_NO_LIST_ALL_LOC");
				stmt.setDate("invoicedTo", cutoffDate);
				stmt.setDate("date", flexiDate);
				stmt.setString("accountType", accountType);			
			}
			else
			{
				stmt = MappedStatement.getRegisteredMS("Chead.ONE_TYPE_NO_LIST_ONE_LOC");
				stmt.setDate("invoicedTo", cutoffDate);
				stmt.setDate("date", flexiDate);
				stmt.setString("accountType", accountType);
				stmt.setInt("location", location);	
			}
		}
		else
		{
			if (exclude)
			{
				if (location == 0)
				{
					stmt = MappedStatement.getRegisteredMS("Chead.ONE_TYPE_NOT_IN_LIST_ALL_LOC");
					stmt.setDate("invoicedTo", cutoffDate);
					stmt.setDate("date", flexiDate);
					stmt.setString("listName", custList);
					stmt.setString("accountType", accountType);
				
				}
				else
				{
					stmt = MappedStatement.getRegisteredMS("Chead.ONE_TYPE_NOT_IN_LIST_ONE_LOC");
					stmt.setDate("invoicedTo", cutoffDate);
					stmt.setDate("date", flexiDate);
					stmt.setString("listName", custList);
					stmt.setString("accountType", accountType);
					stmt.setInt("location", location);
				}
			}
			else
			{
				if (location == 0)
				{
					stmt = MappedStatement.getRegisteredMS("Chead.ONE_TYPE_IN_LIST_ALL_LOC");
					stmt.setDate("invoicedTo", cutoffDate);
					stmt.setDate("date", flexiDate);
					stmt.setString("listName", custList);
					stmt.setString("accountType", accountType);
				
				}
				else
				{
					stmt = MappedStatement.getRegisteredMS("Chead.ONE_TYPE_IN_LIST_ONE_LOC");
					stmt.setDate("invoicedTo", cutoffDate);
					stmt.setDate("date", flexiDate);
					stmt.setString("listName", custList);
					stmt.setString("accountType", accountType);
					stmt.setInt("location", location);			
		    	}		
			}
		}
              
     }
   return getET().buildListFromPS(stmt.getPS());	
  }
  
  /**
   * Returns every chead row that has a matching contract_suspend row by depot and contract.
   */
  public static List listSuspendedContracts()
  {
	  MappedStatement stmt;
	  stmt = MappedStatement.getRegisteredMS("Chead.SUSPEND_LIST");
	  return getET().buildListFromPS(stmt.getPS());	
	  
  }
  
  /**
   * Location 0 selects the statement without a location filter.
   */
  public static List listConsumableOnly(Date cutoffDate, int location)
  {
    MappedStatement stmt;
  
    if (location == 0) 
	{
		stmt = MappedStatement.getRegisteredMS("Chead.CONSUMABLE_ONLY_NO_LOC");
		stmt.setDate("date", cutoffDate);
	}
	else
	{
		stmt = MappedStatement.getRegisteredMS("Chead.CONSUMABLE_ONLY");
		stmt.setDate("date", cutoffDate);
		stmt.setInt("location", location);
	}
   return getET().buildListFromPS(stmt.getPS());	
  }
	public boolean isSpecificItemRequired() 
	{
		return true;
	}

	public void setSourceDocument(CustOrder aDocument) 
	{
		createdFromSourceDocument = aDocument;
	}

	/**
	 * A saved contract looks up its SOToDD link by contract and location, then the CustOrder it
	 * names. With no link the result stays null and the lookup is retried on the next call; a new
	 * contract returns only what setSourceDocument gave.
	 */
	public BusinessDocument getSourceDocument() 
	{
		if (createdFromSourceDocument == null && isPersistent())
		{
			try
			{
				SOToDD myLink = SOToDD.findby(this.getContract(), this.getLocation());
				createdFromSourceDocument = CustOrder.findbyPK(myLink.getCustOrder());
			}
			catch (JDataNotFoundException jdnfe)
			{
				// can be null
			}
		}
		return createdFromSourceDocument;
		
	}

	/**
	 * Loads all three line lists if needed and stops at the first invalid line; deleted lines in
	 * the lists are checked too, and a contract with no lines is valid.
	 */
	public boolean isDocumentValid() 
{
	
		for (Iterator it = this.getRentalLines().iterator(); it.hasNext();)
		{
			DetailLine detail = (DetailLine) it.next();
			if (detail.isDetailValid() == false)
			{
				return false;
			}	
		}

		for (Iterator it = this.getSaleLines().iterator(); it.hasNext();)
		{
			DetailLine detail = (DetailLine) it.next();
			if (detail.isDetailValid() == false)
			{
				return false;
			}	
		}

		for (Iterator it = this.getDisposalLines().iterator(); it.hasNext();)
		{
			DetailLine detail = (DetailLine) it.next();
			if (detail.isDetailValid() == false)
			{
				return false;
			}	
		}
	
	return true;
}	
	
	public String getValidationErrors()
	{
		return "";
	}

	/**
	 * Overrides any lookup; saveAllDetails then creates or deletes the suspend row to match.
	 */
	public void setSuspended(boolean susp)
	{
		suspended = susp;
	}
	
	/**
	 * For a saved contract the first call looks up contract_suspend by depot and contract; a row
	 * found means suspended and is kept for saveAllDetails. No row, or a new contract, caches
	 * false, and the cached answer is not refreshed afterwards.
	 */
	public boolean isSuspended()
	{
		if (suspended != null)
		{
			return suspended.booleanValue();
		}
		else 
		{
			if (this.isPersistent()) 
			{
				try 
				{
					this.thisContractSuspend = ContractSuspend.findByDepotContract((short) this.getDepot(), this.getContract());
					this.suspended = Boolean.TRUE;
					return true;
				}
				catch (JDataNotFoundException e) 
				{
					// not suspended
				}
			}
		}
		this.suspended = Boolean.FALSE;
		return false;
	}

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError with the original as cause, an
   * unchecked error, so the static initialiser can call this without a try block.
   */
  static Class classForName(String className)
  {
	  try
	  {
	    return Class.forName(className);
	  }
	  catch (ClassNotFoundException e)
	  {
	      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
	  }
  }

}
