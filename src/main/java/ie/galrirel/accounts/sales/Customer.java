/*
 * Wraps one row of the cust table, keyed by depot and code, as a business object: typed getters
 * and setters read and write a JDataRow, and related data such as contacts, sites, ledger lines,
 * the extension row, price list and discount links, group slaves, order names and the order regime
 * are loaded on first use and cached in fields. A static initialiser registers the table's keys,
 * its child relationships, several named SQL statements and a full-text search over the csearch
 * word table. save() is the main write path: inside one transaction it audits the original column
 * values, syncs the note, rewrites search words, then saves the row and every cached detail,
 * rolling back on any failure. Static finders and report helpers run their own queries and hand
 * back Customers, lists, or table and combo models for screens.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperText;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.SalesOrder.DiscountStructure;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.accounts.common.Contactable;
import ie.galrirel.accounts.common.Contactee;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.FullTextSearch;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.beans.Describable;
import ie.galrirel.beans.NameAndAddressable;
import ie.galrirel.beans.Notable;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;
import ie.galrirel.quotations.DiscountStructureDB;
import ie.galrirel.quotations.PriceListDB;
import ie.galrirel.quotations.QuotationHeader;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;

public class Customer implements BusinessObject, NameAndAddressable, Notable, Contactable, Describable {
	
	/**
	 * Threshold for isLargeAccount: a customer counts as large only when its sledger row count is
	 * strictly above this, so 1000 rows is not large and 1001 is. It is public and non-final, so
	 * changing it affects every check made afterwards.
	 */
	public static int LARGEACCOUNT = 1000;
	
	/**
	 * Backing row for every column accessor; its in-creation, deleted and dirty state drives
	 * cancel(), save() and the audit decision.
	 */
	private JDataRow myRow = null;

	/**
	 * Note body cached by getNoteText and set by setNoteText; save() pushes it to the note store
	 * and keeps the notes column pointing at it.
	 */
	private String myNoteText = null;
    
	private List    myOrders = null;
    
    /**
     * Contact list cache; null means not loaded yet. A new customer gets an empty list in
     * initialise, so loadContacts never queries for a row that is not on the database.
     */
    private List	myContacts = null;
    
    /**
     * Cached sledger children, filled once by loadSalesLedger.
     */
    private List	myLedgerTransactions = null;
    
    /**
     * Site collection; getSites replaces it with a fresh query result on every call.
     */
    private Collection  mySites = null;
    
    /**
     * Cached CustomerID children, filled once by loadID.
     */
    private List	myID = null;
    
	/**
	 * Cached CustomerCategory children, filled once by loadCategory.
	 */
	private List	myCategory = null;
    
    /**
     * Link rows and extension row held here are written by save() when non-null; myPriceList is
     * the PriceList that myCustPriceList points at.
     */
    private CustomerDiscountStructure myCustDiscStruct = null;
    private CustomerPriceList		  myCustPriceList = null;
    private PriceList				  myPriceList = null;
    private CustExt 				  myCustExt = null;
    
    /**
     * Group slaves of this customer as master; saveSlaves rewrites account_groups only when the
     * list is loaded and slavesdirty is set by addSlave or deleteSlave.
     */
    private List 	mySlaves = null;
    private boolean slavesdirty = false;
    
    /**
     * Cached result of isLargeAccount; null means the count has not been run yet, and once set it
     * is reused for the life of the object.
     */
    private Boolean	largeAccount = null;
    /**
     * Order names cache and its dirty flag, handled like the slaves: saveOrderNames rewrites
     * order_name only when both are set.
     */
    private List	myOrderNames = null;
    private boolean	ordernamesdirty = false;
    
    /**
     * @see java.lang.Object#finalize()
     */
    protected void finalize() throws Throwable {
    	// Only drops the cached references; nothing is written back to the database.
    	myRow = null;
        myNoteText = null;
        myOrders = null;
        myContacts = null;
        myLedgerTransactions = null;
        mySites = null;
        myID = null;
    	myCategory = null;
        myCustDiscStruct = null;
        myCustPriceList = null;
        myPriceList = null;
        myCustExt = null;
        mySlaves = null;
        largeAccount = null;
        myOrderNames = null;
        regime = null;
    }

    /**
     * Shared table description for cust: primary key depot and cod plus the child relationships;
     * every finder and list builder in this class goes through it.
     */
    private static EntityTable 						thisTable	= null;
    /**
     * Built once in the static block; getFTS hands the same instance to every caller.
     */
    private static ie.galrirel.accounts.common.FullTextSearch   	search 		= null;
    /**
     * Set once the CustomerContact relationship has been added to thisTable, so the relationship
     * is registered only once for all instances.
     */
    private static boolean	childContactsMapped					= false;
    private static String	sqlStmt								= new String();
	/**
	 * Order regime, created or loaded on demand by getOrderRegime and saved by save() when
	 * non-null.
	 */
	private OrderRegime regime = null;
   
	static {
		
		// Primary key columns in the order the EntityTable is given them; findbyPK and the
		// relationship maps rely on these two names.
		String		[] pks = {"cod",     "depot"};
		thisTable = new EntityTable("cust",Customer.class, pks);
		
        // In each foreign key map the key is the cust column and the value is the child's column,
        // so sites join custsite.cust to cust.cod and custsite.depot to cust.depot.
        HashMap foreignKey = new HashMap();
        foreignKey.put("cod","cust");
        foreignKey.put("depot","depot");
        thisTable.addRelationship(CustomerSite.class,foreignKey, "site");
                
        foreignKey = new HashMap();
        foreignKey.put("cod", "cod");
        foreignKey.put("depot", "depot");
        thisTable.addRelationship(CustomerID.class, foreignKey, "txt");
        
        foreignKey = new HashMap();
        foreignKey.put("cod", "cod");
        foreignKey.put("depot", "depot");
        thisTable.addRelationship(Sledger.class, foreignKey, "ser");

        foreignKey = new HashMap();
        foreignKey.put("cod", "cod");
        foreignKey.put("depot", "depot");
        thisTable.addRelationship(CustomerCategory.class, foreignKey, "cat_cod");

        // Reuses the map from the category relationship; these puts write the same keys with the
        // same values, so the price list and discount structure links also join on depot and cod.
        foreignKey.put("cod", "cod");
        foreignKey.put("depot", "depot");
        thisTable.addRelationship(CustomerPriceList.class, foreignKey, null);
        
        foreignKey.put("cod", "cod");
        foreignKey.put("depot", "depot");
        thisTable.addRelationship(CustomerDiscountStructure.class, foreignKey, "disc_struct");
        
        // Generates the select used by findbyLocationCust, with depot and cod as its parameters
        // and no ordering.
        Object[] cols = { "depot" , "cod" };
        thisTable.generateMSfromArray( "cust.SELECT_DEPOT_COD",
        							   cols,
        							   null, null 	// no ORDER BY
        							 );
        
        // One map serves all three Ioh child tables, joining their cust and ac_location columns to
        // the customer's cod and depot.
        foreignKey = new HashMap();
        foreignKey.put("cod", "cust");
        foreignKey.put("depot", "ac_location");
        thisTable.addRelationship(IohHire.class, foreignKey, null );
        thisTable.addRelationship(IohSale.class, foreignKey, null );
        thisTable.addRelationship(IohDisp.class, foreignKey, null );

        // Maps each search hit back to the customer key columns so a result row can be turned into
        // a Customer.
        HashMap keymap = new HashMap();
        keymap.put("cod","cod");
        keymap.put("depot","depot");
		// Columns and headings of the full-text result; the "Code" heading is the one the
		// exact-match pruning below looks for.
		String[] mcols =	{	"cod", 	 	"nam", 				"add1", 	"add2"	};
		String[] heads = 	{  "Code", 	"Name", 	    "Address 1","Address 2"	};

		// Search over the csearch word table that first tries the typed text as an exact customer
		// code, and only falls back to the word search when no such code exists. Its DEPOT clause,
		// added after the class body, filters on cust.depot.
		search = new ie.galrirel.accounts.common.FullTextSearch ( getET(), "csearch", mcols, heads, keymap )
		{				
			// Needs a DEPOT entry in clauses holding a Number; returns the customer whose code
			// equals words exactly at that depot, or null when there is none.
			public BusinessObject singleSearch(String words, Map clauses)
			{
				Number depot = (Number)clauses.get("DEPOT");
				
				Customer thisCust = null;
				try
				{
					thisCust = Customer.findbyLocationCust(depot.shortValue(), words);
				}
				catch (ie.galrirel.JData.JDataNotFoundException e1)
				{
					thisCust = null;
				}
				return thisCust;
			}	
			
			// Depot comes from the DEPOT clause when present, otherwise from the user's own depot;
			// an exact code hit returns a one-row model that holds the Customer object itself in
			// both its visible and shadow column.
			public DCSTableModel search(String words, Map clauses)
			{
				// defaults to own depot
				short dep = SystemInfo.getDepot().getCod();
				
				Number depot = (Number)clauses.get("DEPOT");
				
				if(depot != null)
				{
					dep = depot.shortValue();
				}
				
				Customer thisCust = null;
				
				try
				{
					// Throws JDataNotFoundException when no customer has exactly this code, which
					// sends control to the word search in the catch block.
					thisCust = Customer.findbyLocationCust(dep, words);
										
					DCSTableModel aTM = new DCSTableModel(
						new String[] { "" }, new Class[] { Customer.class },
						new String[] { "" }, new Class[] { Customer.class } );
					
					aTM.addDataRow( 
						new String[] { "" }, 
						new Object[] { thisCust } );

					return aTM;
					
				}
				catch (ie.galrirel.JData.JDataNotFoundException e1)
				{
					// Word search result; the rest of this block trims it down to a single row
					// when one row's code equals the search text exactly.
					DCSTableModel tm = super.search(words);
				
					// if there is an exact match (Code) on cod return only that 
					
					// find the column order no for code col
					int codCol = -1;
					// Looks the code column up by heading rather than by position, so reordering
					// mcols and heads does not break the match.
					for(int i=0; i< tm.getColumnCount(); i++)
					{
						if(tm.getColumnName(i).equals("Code"))
						{
							codCol = i;
							break;
						}
					}
					// find the row no for code col match
					int matchRow = -1;
					// Takes the first row whose code equals the search text, comparing
					// case-sensitively.
					for(int row=0; row<tm.getRowCount(); row++)
					{
						String currentCod = (String)tm.getValueAt(row, codCol);
						if(currentCod.equals(words))
						{
							matchRow = row;
							break;
						}
					}
					
					if(matchRow != -1)
					{
						// Rows are removed from the last index down so removing one never shifts
						// an index still to be visited; with 5 rows and a match at 2, rows 4, 3, 1
						// and 0 go and only the match remains.
						for(int row=tm.getRowCount() - 1; row > -1; row--)
						{
							if(row != matchRow)
							{
								tm.removeDataRow(row);
							}
						}											
						return tm;
					}
		
					return tm;				
				}	
				
			}
			
			// Same as the two-argument search but always at the current user's depot, and the
			// exact-hit model has only a visible column.
			public DCSTableModel search(String words)
			{
				Customer thisCust = null;
				try
				{
					thisCust = Customer.findbyLocationCust(SystemInfo.getDepot().getCod(), words);
					
					DCSTableModel aTM = new DCSTableModel(
						new String[] { "" }, new Class[] { Customer.class } );
					
					aTM.addDataRow( 
						new String[] { "" }, 
						new Object[] { thisCust } );

					return aTM;
				}
				catch (ie.galrirel.JData.JDataNotFoundException e1)
				{				
					// Same exact-code pruning as in the two-argument search.
					DCSTableModel tm = super.search(words);	

					// if there is an exact match (Code) on cod return only that 
					
					// find the column order no for code col
					int codCol = -1;
					for(int i=0; i< tm.getColumnCount(); i++)
					{
						if(tm.getColumnName(i).equals("Code"))
						{
							codCol = i;
							break;
						}
					}
					// find the row no for code col match
					int matchRow = -1;
					for(int row=0; row<tm.getRowCount(); row++)
					{
						String currentCod = (String)tm.getValueAt(row, codCol);
						if(currentCod.equals(words))
						{
							matchRow = row;
							break;
						}
					}
					
					if(matchRow != -1)
					{
						for(int row=tm.getRowCount() - 1; row > -1; row--)
						{
							if(row != matchRow)
							{
								tm.removeDataRow(row);
							}
						}											
						return tm;
					}
		
					return tm;
				}				
			}				
						
		};
		// clauses
		search.addClause("DEPOT","cust.depot=:PARAM");
		
		// register statements to count ledger transactions for a customer
		String staticsql = "Select count(*) cnt from sledger where depot = :Depot and cod = :Customer";
		// Bound with Depot and Customer by transactionCount, which reads the cnt alias.
		MappedStatement.registerMS("customer.TRANSACTION_COUNT", staticsql);
		
		// Read by getAccountsEmail; takes the email of the contact whose typ is A.
		staticsql = "select email from contact where depot = :Depot and cod = :Customer and typ ='A'";
		MappedStatement.registerMS("customer.ACCOUNTS_EMAIL", staticsql);
		
	    // Positional insert with no column list: the 39 values must stay in the same order as the
	    // audit_cust columns that checkAuditTableExists creates, starting with 0 for the serial
	    // key and current for the timestamp. handleAudit binds every named parameter.
	    staticsql = "INSERT INTO audit_cust VALUES(0, current, :audit_operator, :audit_type, :depot, :cod, :nam, :add1, :add2, :add3, :add4, :statement, :last_pay,:last_paid,:hire_disc,:sales_disc,:suspend, :unallocated, :balance, :order_req, :account_type, :notes, :limit, :price_cat, :policy, :calendar, :new_account, :tender, :bad_debt, :location, :cc_status, :credit_days, :period, :dat, :operator, :vat_exempt, :charge_fuel, :charge_deliv, :consolidate)";
	    MappedStatement.registerMS("cust.AUDIT_CUST", staticsql);
		
		// Read by isLargeAccount through its unnamed first column.
		staticsql = "SELECT count(*) FROM sledger WHERE depot = :depot  AND cod = :cod ";
		MappedStatement.registerMS("cust.LARGE_CUST", staticsql);
		
	}

	/**
	 * New, unsaved customer: the row is marked in creation, so cancel() deletes it and save()
	 * inserts it, and defaults are filled in.
	 */
	public Customer()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps a row already read from the database; no defaults are applied and every lazy cache
	 * starts empty.
	 */
	public Customer(JDataRow dr)
	{
		myRow = dr;
	}

	/**
	 * Set up default values for a new insert.
	 */
	private void initialise() {
		setHireDisc(Helper.ZERO);
		setSalesDisc(Helper.ZERO);
		setBalance(Helper.ZERO);
		setLastPaid(null);
		setLastPay(null);
		setUnallocated(Helper.ZERO);
		setSuspend(false);
		setOrderReq("N");
		setAccountType("C");
		setBadDebt("N");
		setVatExempt("N");
		setPolicy("NORMAL");
		setCalendar("NORMAL");
		setTender("STANDARD");
		setChargeDeliv("Y");
		setChargeFuel("Y");
		// New customers take a balance forward ("B") or open item ("O") statement depending on the
		// system configuration.
		if (SystemConfiguration.isDefaultedToBalanceForward()) {
			setStatement("B");
		} else {
			setStatement("O");
		}

		//Default the location to the depot the current user is in
		if (SystemInfo.getDepot() != null) {
			// Location is only set when the session knows its depot; otherwise it stays null.
			setLocation(SystemInfo.getDepot().getCod());
		}

		// Operator, date and period are stamped from the current session, so a session with an
		// operator and a current period must be in place before a Customer is created.
		setOperator(SystemInfo.getOperator().getCod());
		setDat(SystemInfo.getOperatingDate());
		setPeriod(Dparams.getCurrentPeriod().getDate());
		setNewAccount("Y");
		setConsolidate(0);

		// An empty list, rather than null, stops loadContacts from querying for a customer that
		// has no database row yet.
		myContacts = new ArrayList(1);
	}

	/**
	 * The key map must hold both cod and depot under those names.
	 */
	public final static Customer findbyPK(HashMap key){
		return (Customer)thisTable.loadbyPK(key);
	}

	/**
	 * Runs the named registered statement with the map's entries as parameters and turns the
	 * result into a Customer.
	 */
	public static Customer findbyHashMap(HashMap key, String mappedstatement){
		return (Customer)thisTable.loadbyHashMap(key,mappedstatement);
	}

	public final void setDeleted(){
		myRow.setDeleted();
	}

	public final void unDelete(){
		myRow.unDelete();
	}

	public final boolean isDeleted(){
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row){
		myRow = row;
	}

	public JDataRow getRow(){
		return myRow;
	}

	public static EntityTable getET(){
		return thisTable;
	}

	public boolean equals(Object o){
		return myRow.equals(o);
	}

	public void revert(){
		myRow.revert();
	}

	/**
	 * A customer still in creation is marked deleted so it is never inserted; one already saved
	 * has its row reverted instead.
	 */
	public final void cancel(){
	
		if ( isInCreation() )			
			// if this is a cancellation from create mode		
			setDeleted();		
		else		
			// if this is a programmatic call from edit mode		
			revert();
	}
	
	/**
	 * Clears the in-creation mark and takes a row snapshot without writing to the database, so a
	 * later cancel() reverts to this state instead of deleting.
	 */
	public final void virtualSave()	throws JDataUserException 
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getCod() {
		return myRow.getString("cod");
	}

	public final void setCod(String value) {
		myRow.setString("cod", value);
	}

	/**
	 * Checks the raw column value, because the typed getters cannot report SQL null on their own.
	 */
	public final boolean isnullCod() {
		if (myRow.getColumnValue("cod") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final String getAdd2() {
		return myRow.getString("add2");
	}

	public final void setAdd2(String value) {
		myRow.setString("add2", value);
	}

	public final boolean isnullAdd2() {
		if (myRow.getColumnValue("add2") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final BigDecimal getLastPay() {
		return myRow.getBigDecimal("last_pay");
	}

	public final void setLastPay(BigDecimal value) {
		myRow.setBigDecimal("last_pay", value);
	}

	public final boolean isnullLastPay() {
		if (myRow.getColumnValue("last_pay") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final String getCalendar() {
		return myRow.getString("calendar");
	}

	public final void setCalendar(String value) {
		myRow.setString("calendar", value);
	}

	public final boolean isnullCalendar() {
		if (myRow.getColumnValue("calendar") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final String getAccountType() {
		return myRow.getString("account_type");
	}

	public final void setAccountType(String value) {
		myRow.setString("account_type", value);
	}

	public final boolean isnullAccountType() {
		if (myRow.getColumnValue("account_type") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final Date getDat() {
		return myRow.getDate("dat");
	}

	public final void setDat(Date value) {
		myRow.setDate("dat", value);
	}

	public final boolean isnullDat() {
		if (myRow.getColumnValue("dat") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final String getStatement() {
		return myRow.getString("statement");
	}

	public final void setStatement(String value) {
		myRow.setString("statement", value);
	}

	public final boolean isnullStatement() {
		if (myRow.getColumnValue("statement") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final String getAdd1() {
		return myRow.getString("add1");
	}

	public final void setAdd1(String value) {
		myRow.setString("add1", value);
	}

	public final boolean isnullAdd1() {
		if (myRow.getColumnValue("add1") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final BigDecimal getBalance() {
		return myRow.getBigDecimal("balance");
	}

	public final void setBalance(BigDecimal value) {
		myRow.setBigDecimal("balance", value);
	}

	public final boolean isnullBalance() {
		if (myRow.getColumnValue("balance") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	/**
	 * Returns a primitive; use isnullDepot to tell an unset depot apart.
	 */
	public final short getDepot() {
		return myRow.getshort("depot");
	}

	public final void setDepot(short value) {
		myRow.setshort("depot", value);
	}

	/**
	 * The boxed overload lets callers set the column to null, which the primitive overload cannot.
	 */
	public final void setDepot(Short value) {
		myRow.setShort("depot", value);
	}

	public final boolean isnullDepot() {
		if (myRow.getColumnValue("depot") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final int getConsolidate() {
		return myRow.getInt("consolidate");
	}

	public final void setConsolidate(int value) {
		myRow.setInt("consolidate", value);
	}

	public final void setConsolidate(Integer value) {
		myRow.setInteger("consolidate", value);
	}

	public final boolean isnullConsolidate() {
		if (myRow.getColumnValue("consolidate") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final BigDecimal getHireDisc() {
		return myRow.getBigDecimal("hire_disc");
	}

	public final void setHireDisc(BigDecimal value) {
		myRow.setBigDecimal("hire_disc", value);
	}

	public final String getTender() {
		return myRow.getString("tender");
	}

	public final void setTender(String value) {
		myRow.setString("tender", value);
	}

	public final boolean isnullTender() {
		if (myRow.getColumnValue("tender") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final String getNam() {
		return myRow.getString("nam");
	}

	public final void setNam(String value) {
		myRow.setString("nam", value);
	}

	public final boolean isnullNam() {
		if (myRow.getColumnValue("nam") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final short getLocation() {
		return myRow.getshort("location");
	}

	public final void setLocation(short value) {
		myRow.setshort("location", value);
	}

	public final void setLocation(Short value) {
		myRow.setShort("location", value);
	}

	public final boolean isnullLocation() {
		if (myRow.getColumnValue("location") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final Date getPeriod() {
		return myRow.getDate("period");
	}

	public final void setPeriod(Date value) {
		myRow.setDate("period", value);
	}

	public final boolean isnullPeriod() {
		if (myRow.getColumnValue("period") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final String getPriceCat() {
		return myRow.getString("price_cat");
	}

	public final void setPriceCat(String value) {
		myRow.setString("price_cat", value);
	}

	public final boolean isnullPriceCat() {
		if (myRow.getColumnValue("price_cat") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final short getCcStatus() {
		return myRow.getshort("cc_status");
	}

	public final void setCcStatus(short value) {
		myRow.setshort("cc_status", value);
	}

	public final void setCcStatus(Short value) {
		myRow.setShort("cc_status", value);
	}

	public final boolean isnullCcStatus() {
		if (myRow.getColumnValue("cc_status") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final String getPolicy() {
		return myRow.getString("policy");
	}

	public final void setPolicy(String value) {
		myRow.setString("policy", value);
	}

	public final boolean isnullPolicy() {
		if (myRow.getColumnValue("policy") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final BigDecimal getUnallocated() {
		return myRow.getBigDecimal("unallocated");
	}

	public final void setUnallocated(BigDecimal value) {
		myRow.setBigDecimal("unallocated", value);
	}

	public final boolean isnullUnallocated() {
		if (myRow.getColumnValue("unallocated") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final BigDecimal getLimit() {
		return myRow.getBigDecimal("limit");
	}

	public final void setLimit(BigDecimal value) {
		myRow.setBigDecimal("limit", value);
	}

	public final boolean isnullLimit() {
		if (myRow.getColumnValue("limit") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final String getChargeFuel() {
		return myRow.getString("charge_fuel");
	}

	public final void setChargeFuel(String value) {
		myRow.setString("charge_fuel", value);
	}

	public final boolean isnullChargeFuel() {
		if (myRow.getColumnValue("charge_fuel") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final String getOrderReq() {
		return myRow.getString("order_req");
	}

	public final void setOrderReq(String value) {
		myRow.setString("order_req", value);
	}

	public final boolean isnullOrderReq() {
		if (myRow.getColumnValue("order_req") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final int getNotes() {
		return myRow.getInt("notes");
	}

	public final void setNotes(int value) {
		myRow.setInt("notes", value);
	}

	public final void setNotes(Integer value) {
		myRow.setInteger("notes", value);
	}

	public final boolean isnullNotes() {
		if (myRow.getColumnValue("notes") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final short getOperator() {
		return myRow.getshort("operator");
	}

	public final void setOperator(short value) {
		myRow.setshort("operator", value);
	}

	public final void setOperator(Short value) {
		myRow.setShort("operator", value);
	}

	public final boolean isnullOperator() {
		if (myRow.getColumnValue("operator") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final short getCreditDays() {
		return myRow.getshort("credit_days");
	}

	public final void setCreditDays(short value) {
		myRow.setshort("credit_days", value);
	}

	public final void setCreditDays(Short value) {
		myRow.setShort("credit_days", value);
	}

	public final boolean isnullCreditDays() {
		if (myRow.getColumnValue("credit_days") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final String getNewAccount() {
		return myRow.getString("new_account");
	}

	public final void setNewAccount(String value) {
		myRow.setString("new_account", value);
	}

	public final boolean isnullNewAccount() {
		if (myRow.getColumnValue("new_account") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	/**
	 * Raw flag value; isSuspended and setSuspend(boolean) wrap it as Y/N.
	 */
	public final String getSuspend() {
		return myRow.getString("suspend");
	}

	public final void setSuspend(String value) {
		myRow.setString("suspend", value);
	}

	public final boolean isnullSuspend() {
		if (myRow.getColumnValue("suspend") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final String getChargeDeliv() {
		return myRow.getString("charge_deliv");
	}

	public final void setChargeDeliv(String value) {
		myRow.setString("charge_deliv", value);
	}

	public final boolean isnullChargeDeliv() {
		if (myRow.getColumnValue("charge_deliv") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final BigDecimal getSalesDisc() {
		return myRow.getBigDecimal("sales_disc");
	}

	public final void setSalesDisc(BigDecimal value) {
		myRow.setBigDecimal("sales_disc", value);
	}

	public final String getAdd4() {
		return myRow.getString("add4");
	}

	public final void setAdd4(String value) {
		myRow.setString("add4", value);
	}

	public final boolean isnullAdd4() {
		if (myRow.getColumnValue("add4") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final String getVatExempt() {
		return myRow.getString("vat_exempt");
	}

	public final void setVatExempt(String value) {
		myRow.setString("vat_exempt", value);
	}

	public final boolean isnullVatExempt() {
		if (myRow.getColumnValue("vat_exempt") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final String getBadDebt() {
		return myRow.getString("bad_debt");
	}

	public final void setBadDebt(String value) {
		myRow.setString("bad_debt", value);
	}

	public final boolean isnullBadDebt() {
		if (myRow.getColumnValue("bad_debt") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final Date getLastPaid() {
		return myRow.getDate("last_paid");
	}

	public final void setLastPaid(Date value) {
		myRow.setDate("last_paid", value);
	}

	public final boolean isnullLastPaid() {
		if (myRow.getColumnValue("last_paid") == null) {
			return true;
		} else {
			return false;
		}
		
	}

	public final String getAdd3() {
		return myRow.getString("add3");
	}

	public final void setAdd3(String value) {
		myRow.setString("add3", value);
	}

	public final boolean isnullAdd3() {
		if (myRow.getColumnValue("add3") == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True from the no-argument constructor until virtualSave or a save clears it.
	 */
	public final boolean isInCreation()
    {
    	return myRow.isInCreation();
    }

	public boolean isPersistent()
    {
    	return myRow.isPersistent();
    }

    
	/**
	 * Returns a reference to the static full text search object
	 */
    public final static ie.galrirel.accounts.common.FullTextSearch getFTS()
    {
    	return search;
    }

	/**
	 * Starts with add1 and joins add2 to add4 onto it through Helper.sepAppend with newline
	 * separators.
	 */
	public String getAddress()		
	{		
	    StringBuffer fullAdd = new StringBuffer(getAdd1());
	    Helper.sepAppend(fullAdd, "\n", getAdd2());
	    Helper.sepAppend(fullAdd, "\n", getAdd3());		    
	    Helper.sepAppend(fullAdd, "\n", getAdd4());
		return fullAdd.toString();
	}
    
    /**
     * Creates search keys in the customer search
     * table from the name, code and contact phone numbers.
     */
    public final void createSearchWords()
    {
        StringTokenizer strtok = null;
        // Words already inserted in this run, so a word repeated across name, code and phone
        // numbers is written only once.
        List addedItems = new Vector();
    	
        // Delete old search values
        Helper.executeUpdate("DELETE FROM csearch WHERE cod = '"
                + HelperText.dbSafe(getCod()) + "'"
                + " and depot = " + getDepot());
        
        // Objects pending deletion do not get search terms created
        if (isDeleted()) {
           // The old words were already removed above, so a customer pending deletion is left with
           // no search rows at all.
           return;
        }
             
        
        // Extract each word
        if( ! MappedStatement.isRegisteredMS("csearch.INSERT_SEARCH") ) {
            // Registered on first use and then reused by every later call.
            String sql = "INSERT INTO csearch (word, depot, cod) VALUES ( :word, :depot, :cod )";
            MappedStatement.registerMS( "csearch.INSERT_SEARCH", sql );
        }
        MappedStatement statement = 
            MappedStatement.getRegisteredMS( "csearch.INSERT_SEARCH" );

        // Name, code and all contact phone numbers are split on whitespace into candidate words.
        strtok = new StringTokenizer( getNam() + ' ' + getCod() + ' ' + getContactPhoneNumbers() );
            while (strtok.hasMoreTokens()) 
            {
            // Upper-casing before the duplicate check makes "Hire" and "HIRE" count as one word.
            String word = strtok.nextToken().toUpperCase();
            // Exclude short words
            if( word.length() < 2 ) {
                // Single-character tokens are not indexed; "A" is skipped, "AB" is kept.
                continue;
            }
            if( word.length() > 20 ) {
                // Long tokens are cut to 20 characters before the duplicate check, so two tokens
                // sharing their first 20 characters insert only one row.
                word = word.substring( 0, 20 );
            }
            // If word item not present already
            if( ! addedItems.contains( word ) ) {
            	// set up parameters and execute
                statement.clearParameters();
                // The code is taken from this customer, so search rows always follow the current
                // code and depot.
                statement.setString( "word", word );
                statement.setString( "cod", getCod() );
                statement.setInt( "depot", getDepot() );
                Helper.executeUpdate( statement );
                // Remember where we have been              	
                addedItems.add(word);
            }
        }
        // Releases the shared statement once all words are written.
        statement.finish();
        
    }
    
    private void readyToSave()
    {
    }
	
	public final void save() throws JDataUserException	
	{
		readyToSave();
		
		// A brand-new customer's regime was created by getOrderRegime without keys, so it takes
		// the code and depot here before being saved.
		if ((regime != null) && !isPersistent()) {
			// brand new customer
			regime.setCust(getCod());
			regime.setDepot(getDepot());
		}

		// tell the connection we're starting a transaction 
		DBConnection.startTransaction();
		// Audit and note work run first, inside the transaction, and any runtime failure rolls the
		// whole transaction back.
		try
		{
		// Runs before myRow.save() so the audit row still sees the column values as they were
		// before this edit.
		handleAudit();
		
		//Handle note save/deletion
		boolean noteSuccess = true;

		// A deleted customer only unlinks its note; the text is ignored.
		if (isDeleted()) {
			//Unlink notes
			if (!isnullNotes()) {
				// Throws and rolls back when the note store reports failure.
				noteSuccess = NoteDB.unLink(getNotes());

				if(!noteSuccess) {
					throw new JDataRuntimeException("Failed to Delete Note");
				}
			}
		} else {
			// Non-blank text either updates the existing note or creates one; whitespace-only text
			// counts as blank.
			if (getNoteText() != null && !getNoteText().trim().equals("")) {
				if (!isnullNotes()) {
					noteSuccess = NoteDB.EditNote(getNotes(), getNoteText());
					if (!noteSuccess) {
						throw new JDataRuntimeException("Failed to Edit Note");
					}				
				} else {
					// The new note's id goes into the notes column, so the row save below stores
					// the link.
					setNotes(NoteDB.CreateNote(getNoteText()));
				}
			} else {
				if (!isnullNotes()) {
					// Blank text with a linked note removes the link and clears both the column
					// and the cached text.
					noteSuccess = NoteDB.unLink(getNotes());

					if (!noteSuccess) {
						throw new JDataRuntimeException("Failed to Delete Note");
					}
	
					// Cleared after the unlink succeeds, so the row no longer points at the
					// removed note.
					setNotes(null);			
					setNoteText(null);
				}
			}
		}
		}
		catch(RuntimeException e)
		{
			// Rolls back the transaction opened above and passes the original exception up
			// unchanged.
			DBConnection.rollback();
			throw e;
		}


		try
		{
			// Rewrites the csearch words unless setUpdateSearch(false) was called; it runs before
			// the row save, using the values held in the row.
			if (updateSearch)
				createSearchWords();
			// The cust row is written first, then each detail that has been loaded or created;
			// details never touched stay null and are skipped.
			myRow.save();
			if (myCustExt != null)
				myCustExt.save();
			if (myCustDiscStruct != null)
				myCustDiscStruct.save();
			if (myCustPriceList != null)
				myCustPriceList.save();
			
			// save contacts
			saveContacts();
			// Each of these writes only when its list is loaded and marked dirty, and each opens a
			// named transaction of its own.
			saveSlaves();
			saveOrderNames();
			if (regime != null) {
				regime.save();
			}
		}
		catch(Exception e)
		{
			// Any failure after the audit and note work rolls back and is wrapped in a
			// JDataRuntimeException.
			DBConnection.rollback();
			throw new JDataRuntimeException("Failed to Save Customer, Rollback performed", e);
		}
		
		// Commit is reached only when every step above succeeded.
		DBConnection.commit();

	}

	// set up relationship links on demand
    public final List childContacts(){
		// Adds the contact relationship to the shared table on the first call from any instance;
		// later calls reuse it.
		if (!childContactsMapped)
		{
	        HashMap foreignKey = new HashMap();
	        foreignKey.put("cod","cod");
	        foreignKey.put("depot","depot");
	        thisTable.addRelationship(CustomerContact.class,foreignKey, "typ");
			childContactsMapped = true;
		}
		// Queries the contact rows on each call; loadContacts and refreshContacts keep the result
		// in myContacts.
		return myRow.getRelations(CustomerContact.class);
    }

    public static final DCSComboBoxModel comboGetAll() {
		// Builds a combo model over the description property.
		return thisTable.getComboModel("description", false);
	}

	/**
	 * Load myContacts if it is null
     */
	private final void loadContacts()
    {
        // Loads only when nothing is cached, so contacts added in memory survive until
        // refreshContacts replaces the list.
        if (myContacts == null)
        {
            myContacts = childContacts();
        }
    }

	/**
	* @see ie.galrirel.accounts.common.Contactable#refreshContacts()
	*/
    public final void refreshContacts() {
    	// Re-reads contacts from the database and drops the in-memory list, including contacts not
    	// yet saved.
    	myContacts = childContacts();
    }
    
	public final List getContacts()
	{
	    loadContacts();
		return myContacts;
	}

    /**
     * Return a customer Contact object. 
     * 
	 */
    public final Contactee newContact() {
		// The new contact carries this customer's depot and code but is not added to the contact
		// list; setCustomerContact adds it.
		CustomerContact newContact = new CustomerContact();
		newContact.setDepot(getDepot());
        newContact.setCod(getCod());
        return newContact;
    }

    /**
     * Returns a table model of all Contacts
     * @return DCSTableModel
     */
    public final DCSTableModel getContactsTableModel()
    {
		loadContacts();
		// Contact columns shown in the table, with their headings, built from the cached list.
		String[]    strCols  = {"nam",  	 "phone", 		"fax",   	"email"  };
		String[]    strHeads = {"Name", 	 "Phone", 		"Fax",      "Email"  };

		return Helper.buildTM(
			myContacts,
			strCols,
			strHeads,
            CustomerContact.getET() );	
	}

	private final void loadID()
    {
        if (myID == null)
        {
            // Loaded once and reused; later database changes are not seen by this object.
            myID = myRow.getRelations(CustomerID.class);
        }
    }

    public final List getID()
    {
        loadID();
        return myID;
    }
    
	public final List childSalesLedger(){
		// Queries on every call, unlike getSalesLedger, which caches.
		return myRow.getRelations(Sledger.class);
	}

	public final List getIohHireList(){
		// These three queries run again on every call; nothing is cached.
		return myRow.getRelations(IohHire.class);
	}
    public final List getIohSaleList(){
    	
		return myRow.getRelations(IohSale.class);
	}
    
    public final List getIohDispList(){
    	
		return myRow.getRelations(IohDisp.class);
	}
    
	

	/**
	 * Load myLedgerTransactions if it is null
     */
	private final void loadSalesLedger()
    {
        if (myLedgerTransactions == null)
        {
            // Loaded once and reused by getSalesLedger.
            myLedgerTransactions = myRow.getRelations(Sledger.class);
        }
    }

	public final List getSalesLedger() {
		loadSalesLedger();
		return myLedgerTransactions;
	}
	
	/**
	 * Returns a table model of all Salesledger
	 * @return DCSTableModel
	 */
	public final DCSTableModel getSalesLedgerTableModel()
	{
		// The outer join keeps ledger lines that have no sledger_query row, giving null note_group
		// and active; trans supplies the type description and depot the location description, with
		// lines in ser order.
		String sql = new StringBuilder("SELECT sl.*, t.description AS descType, sq.note_group AS note_group, sq.active AS active, d.descr AS depotDesc ")
		.append(" FROM sledger sl LEFT OUTER JOIN sledger_query sq ON ( sq.cod = sl.cod AND sq.sledger = sl.ser AND sq.depot = sl.depot) , trans t, depot d ")
		.append(" WHERE sl.depot = ").append(getDepot())
		.append(" ").append(" AND sl.cod = '").append(HelperText.dbSafe(getCod())).append("'")
		.append(" ").append(" AND sl.typ = t.cod ")
		.append(" ").append(" AND sl.location = d.cod ")
		.append(" ").append("ORDER BY ser")
		.toString();
		
		// Fourteen visible columns; each row's Object array below is built in this same order and
		// must stay in step with it.
		String[] ls_Columns = {
          "" 			
			,"Typ"
			,"Date"
			,"Type"
			,"Ref"
			,"Contract"
	  		,"Amount"
	  		,"Outstanding"
	  		,"Allocation"
	  		,"Discount"
	  		,"Location"
	  		,"Ser"
	  		,"Depot"
	  		,"Code"
		};
		
        // Column classes match ls_Columns position by position.
        Class[] lcl_DataTypes = {
			Icon.class
			,Short.class             
			,Date.class
	      ,String.class	 
	      ,String.class
	      ,String.class
	      ,BigDecimal.class
	      ,BigDecimal.class
	      ,BigDecimal.class
	      ,BigDecimal.class
	      ,String.class
	      ,Integer.class
	      ,Short.class
	      ,String.class
	 	};
	
        // fields that wont be visible in column list
        String[] ls_ShadowColumns = {
			"Sledger",			// bean
			"Note Group",		// integer
			"Note Active",		// short
			"Master Index",     // for filtering and showing original order
			"Visible"			// flag to show row or not
	 	};
        
	 	// Shadow column classes, one for each entry of ls_ShadowColumns.
	 	Class[] lcl_ShadowDataTypes = {
			Sledger.class,		// bean	
			Integer.class,
			Short.class,
			Integer.class,
			Boolean.class
        	};
	 	
		Object[] lobj_Visible = null;
		Object[] lobj_Shadow  = null;
		
		// Rows go into a model that has visible and shadow column sets.
		DCSTableModel obj_Model = new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes );
		ResultSet rs = Helper.executeQuery(sql);
		
		// Without a result set the empty model is returned rather than an error.
		if (rs == null) {
			return obj_Model;
		}

		try {

			while ( rs.next() ) 
			{ 
				// Builds the Sledger from the current row's columns, so its getters read the sl.*
				// values.
				Sledger sl = (Sledger) Sledger.getET().generateBOfromRS(rs);

				// Allocation and discount start at 0.00 in each row.
				lobj_Visible = new Object[]{
					null	// flag icon
					,new Short( sl.getTyp() )   // type
					,sl.getDat()				// date
					,rs.getString("descType").trim()
					,sl.getRef()				// ref
					,sl.getContract()			// contract
					,sl.getAmount()				// amount
					,sl.getOs()					// outstanding
					,new BigDecimal("0.00")		// alloc
					,new BigDecimal("0.00")		// disc
					,rs.getString("depotdesc")  // location
					,new Integer( sl.getSer() )   // ser
					,new Short( sl.getDepot() )   // depot
					,sl.getCod()                // cod

					};

				// getInt returns 0 for SQL null, so getObject is checked first to keep a missing
				// value as null instead of 0.
				Integer noteGroup = null;
				Integer active = null;
				
				// Note_group and Active can be null in the db
				if(rs.getObject("note_group") != null)
				{
					noteGroup = new Integer(rs.getInt("note_group"));
				}
				if(rs.getObject("active") != null)
				{
					active = new Integer(rs.getInt("active"));
				}
				
				// The Sledger bean itself travels in the shadow columns, with master index 0 and
				// the visibility flag false for every row.
				lobj_Shadow = new Object[] 
				{
					sl				
					,noteGroup					
					,active
					,new Integer(0)					// master index
					,new Boolean( false )
				};
				
				// Visible and shadow arrays for the same ledger line are added together.
				obj_Model.addDataRow(lobj_Visible, lobj_Shadow );	

			}

			// Closed only after every row has been read.
			Helper.killResultSetandStatement(rs);

		} catch (SQLException sex) { 
			// Any read failure is rethrown unchecked with the SQLException as its cause.
			throw new RuntimeException("Error building SledgerTable Model", sex);
		}
		
		return obj_Model;
		
	}
	
	//The following function converts the resultSet to a list of customers
 	public static List LoadList(String SQL){
 		// Each depot and code in the result is reloaded as a full Customer, one query per row, in
 		// the result's order.
 		List col_VectorList = new Vector();
 		
		try{
			
			// The SQL must return columns named depot and cod.
			ResultSet rsTransaction = Helper.executeQuery(SQL);
			Customer cust = null;
			// we only need to use the primary key attributes
			// cod and depot to identify an individual customer
			while(rsTransaction.next()){     
				short depot = rsTransaction.getShort("depot");
				String cod = rsTransaction.getString("cod"); 
					// Throws JDataNotFoundException when a listed code no longer exists, which
					// ends the whole call.
					cust = Customer.findbyLocationCust(depot, cod);
					col_VectorList.add(cust);
					cust = null;
			}   

			rsTransaction = null;
		}	
		catch (SQLException e) {
		}		  
		// An SQLException while reading stops the loop and the customers gathered so far are
		// returned.
		return col_VectorList;
	}
	
	/**
	 * Lists all customers.
	 * @return List
	 */
	public static List listAllCustomers()
	{
		return thisTable.buildList(null, "cust.SELECT_ALL");
	}

	//Return the cost centre of the Depot currently referenced by this customer
	public String getCostCentre(){
		return Depot.findbyPK(new Short(getDepot())).getCostCentre();
	}
	
	public static DCSComboBoxModel getComboModel(int depot) {
		// Rows come back in code order; each combo item reads "code/name" and its shadow entry at
		// the same index holds the bare code.
		HashMap shadow = new HashMap();
		Vector data = new Vector();
		int index =0;
				
		// Every customer of the given depot is listed.
		String sql = new String("select cod, nam from cust where depot = " + depot + " order by cod");
	
		try {
			ResultSet rs = Helper.executeQuery(sql);
			while (rs.next()) {
				// Index n of the visible list and key n of the shadow map describe the same
				// customer.
				data.add(index, rs.getString(1)+"/"+rs.getString(2));
				shadow.put(new Integer(index), rs.getString(1));
				index++;	
			}	
		}catch (SQLException e) {
			System.out.println(e.getMessage());
		}
		
		return new DCSComboBoxModel(data,shadow);
	}
	
	//The following function create the SQL for search criteria
	public static List getCustomerSearchList(String as_SearchString,int Depot,boolean AllDepots){
		// For "joe blog" at depot 3 this builds: Select depot,cod from cust where depot = 3 and
		// cod in(Select csearch1.cod from csearch csearch1,csearch csearch2 WHERE (csearch1.word
		// LIKE '%joe%' or csearch1.word LIKE '%JOE%') and(csearch2.word LIKE '%blog%' or ...) and
		// csearch1.cod = csearch2.cod).
		String ls_SQL = "";
	 	String ls_SQLBody = "";
	 	String ls_SQLEnd = "";
		String lsWord = "";
		List obj_VectorList = new Vector();
	 	int li_Count = 0;
	 	
	 	//Build the SQL
	 	//-------------
	 	StringTokenizer st = new StringTokenizer(as_SearchString);
	    // Each whitespace-separated word gets its own numbered csearch alias, so a customer must
	    // have a matching word for every search word.
	    while (st.hasMoreTokens()) {
	        //Get the next word
	    	lsWord = st.nextToken();
	    	//-------------------------------------------
            if (++li_Count == 1){
             	//Unique changes depot Search
             	if (AllDepots)
             		ls_SQL = "Select depot,cod from cust where cod in(";
             	else
             		ls_SQL = "Select depot,cod from cust where depot = " + Depot + " and cod in(";
             	
             	// The first word opens the subquery; AllDepots drops the depot filter from the
             	// outer select.
             	ls_SQL = ls_SQL + "Select csearch" + li_Count + ".cod from ";
             	ls_SQLBody = " WHERE ";
            }
          // ---------------------------------------------------------------------------
            ls_SQL = ls_SQL + "csearch csearch" + li_Count + ","; 
            // Each word is matched as typed and upper-cased, anywhere inside a stored word.
            ls_SQLBody = ls_SQLBody + "(csearch" + li_Count + ".word LIKE '%" + HelperText.dbSafe(lsWord) + "%'"; 
            // Each condition ends in "and", which is trimmed after the loop.
            ls_SQLBody = ls_SQLBody + " or csearch" + li_Count + ".word LIKE '%" + HelperText.dbSafe(lsWord.toUpperCase()) + "%') and";
             
            // From the second word on, each alias is joined to csearch1 on cod so all words belong
            // to the same customer.
            if ( li_Count > 1 ){
            	// The join runs on cod alone, so matching words may come from different depots.
            	ls_SQLEnd = ls_SQLEnd +	" and csearch1.cod = " + "csearch" + li_Count + ".cod";
            }
	    }
	    //Remove last one add the close )
	    //Join parts together      
	    if (li_Count > 0) {
	       // Drops the comma after the last csearch alias.
	       ls_SQL = ls_SQL.substring(0, ls_SQL.length() - 1);
	       // Removing the last three characters drops the trailing "and".
	       ls_SQLBody = ls_SQLBody.substring(0, ls_SQLBody.length() - 3);
	    }
	    // The closing bracket ends the "cod in(" subquery opened with the first word.
	    ls_SQL = ls_SQL + ls_SQLBody + ls_SQLEnd + ")";
		//Execute the SQL
		//---------------
		obj_VectorList =  Customer.LoadList(ls_SQL);
		// Runs the query through LoadList, so each hit is loaded in full.
		return obj_VectorList;
	}
	//-----------------------------------------------------------------------------------------
	
    public static List getTurnoverListYearToDate(double adbl_CutOff)
    {
        // Reads turnover from v_totturn for the BOY through the current period, both ends
        // included, with an optional minimum amount.
        List obj_VectorList = new Vector();
    	// Both periods are read from Dparams at call time.
    	Period curPeriod = Dparams.loadCurrentPeriod();
        Period boyPeriod = Dparams.loadBOYPeriod();
    	
	    // The left join keeps customers with no customer_class row; for them nsuk comes back null.
	    String lsSQL = new StringBuilder("SELECT cust.depot, cust.cod, nam, add1, add2, add3, add4, ")
	    	.append(" amount, CC.nsuk ")
	    	.append(" FROM cust LEFT OUTER JOIN customer_class CC ON (CC.depot = cust.depot AND CC.cust = cust.cod) , v_totturn vtot")
	    	.append(" WHERE cust.depot = vtot.depot ")
	    	.append(" AND cust.cod = vtot.cod ")
	    	.append(" AND vtot.period >= '").append(boyPeriod.dbformat()).append("'")
	    	.append(" AND vtot.period <= '").append(curPeriod.dbformat()).append("'")
	    	.toString();

	    
	    // A cut-off of 0 means no filter; any other value keeps only rows whose amount is at least
	    // the cut-off.
	    if (adbl_CutOff != 0) 
	    {
	    	lsSQL += " AND amount >= " + adbl_CutOff + " ";
	    }

	    ResultSet rsCust;
	    try {
	    	// Holds one row for each turnover row that passed the filters.
	    	rsCust = Helper.executeQuery(lsSQL);
			while (rsCust.next()){
				// Row layout: 0 name, 1 code, 2 depot, 3 to 6 the address lines with null read as
				// "", 7 amount, 8 whether the customer has a classification.
				Object[] obj_CustList = new Object[9];
				obj_CustList[0] = rsCust.getString("nam");
				obj_CustList[1] = rsCust.getString("cod");
				obj_CustList[2] = new Short(rsCust.getShort("depot"));
				if (rsCust.getObject("add1") != null) {
				    obj_CustList[3] = rsCust.getString("add1");
				} else {
				    obj_CustList[3] = "";
				}
				if (rsCust.getObject("add2") != null) {
				    obj_CustList[4] = rsCust.getString("add2");
				} else {
				    obj_CustList[4] = "";
				}
				if (rsCust.getObject("add3") != null) {
				    obj_CustList[5] = rsCust.getString("add3");
				} else {
				    obj_CustList[5] = "";
				}
				if (rsCust.getObject("add4") != null) {
				    obj_CustList[6] = rsCust.getString("add4");
				} else {
				    obj_CustList[6] = "";
				}
				// Amount is rounded to two places half up, so 12.345 becomes 12.35 and 12.344
				// becomes 12.34.
				obj_CustList[7] = rsCust.getBigDecimal("amount").setScale(2, BigDecimal.ROUND_HALF_UP);

				//Check if customer have classification

				String classification = rsCust.getString(9);
				// Column 9 is CC.nsuk; only a non-blank value counts as a classification, so null
				// or spaces give false.
				if (classification != null) {
					if (classification.trim().length() == 0) {
						obj_CustList[8] = new Boolean(false);
					} else {
						obj_CustList[8] = new Boolean(true);	
					}
				}else{
					obj_CustList[8] = new Boolean(false);
				}

				// Each row is an Object array in the layout above, not a Customer.
				obj_VectorList.add(obj_CustList);
			}
	    }catch (SQLException e)  {
	    	throw new RuntimeException("SQL Exception", e);
	    }

		rsCust = null;
		
		return obj_VectorList;	
    }
    
    /**
     * Runs the count once and keeps the answer in largeAccount.
     */
    public boolean isLargeAccount() {
		// Starts as false, so a null count or a read error leaves the customer not large.
		if (largeAccount == null) {
			largeAccount = new Boolean(false);
			// The shared registered statement is bound with this customer's depot and code.
			MappedStatement ms = MappedStatement.getRegisteredMS("cust.LARGE_CUST");
			ms.setInt("depot", new Short( this.getDepot()).intValue());
			ms.setString("cod", this.getCod());
			ResultSet rs = Helper.executeQuery(ms);
			
			try {
				// A count query returns one row, so only the first is read.
				rs.next();
				if(rs.getObject(1) != null){
					int txCount = rs.getInt(1);
					// 1000 transactions is not large, 1001 is.
					if(txCount > LARGEACCOUNT){
						largeAccount = new Boolean(true);
					}
				}
			}catch (SQLException e)  {
		    	// A read error is treated as not large and cached like a real answer.
		    	largeAccount = new Boolean(false);
		    }
		}
		return largeAccount.booleanValue();
	}
    
    public boolean hasClassification(){
		// True when at least one customer_class row exists for this depot and code.
		boolean exists = false;
		// The code is passed through DCSUtils.fixSingleApostropheForDB before going into the
		// literal.
		String SQL = "SELECT nsuk FROM customer_class WHERE depot = " +  this.getDepot() + " AND cust = '" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(this.getCod())) + "'";

		try {
			ResultSet rsTransaction = Helper.executeQuery(SQL);
			// Only the presence of a row matters; nsuk is not read.
			if(rsTransaction.next()){
				exists = true;
			}
		    rsTransaction = null;
		} catch (SQLException e) {
		}
		return exists;
    }
    
    
    public static String getAutoGeneratedCode(int aiDepot, String asPrefix) throws DCException {
		// Builds the next code as a three-character prefix plus four digits, seven characters in
		// all.
		String lsPrefix = "";
		//Check code prefix
		if (asPrefix.trim().length() < 3) {
			// Short prefixes are padded with spaces to three characters, so "AB" becomes "AB " and
			// "A" becomes "A  "; a prefix of three or more is used untrimmed.
			if (asPrefix.trim().length() == 2) {
				lsPrefix = asPrefix.trim() + " ";//Add space
			} else if (asPrefix.trim().length() == 1) {
				lsPrefix = asPrefix.trim() + "  ";//Add space
			}
		} else {
			// A prefix longer than three still has the number read from positions 3 to 6 of
			// existing codes.
			lsPrefix = asPrefix;
		}
		// Codes are sorted descending as strings, so the first usable one holds the highest number
		// among codes starting with the prefix.
		String lsSQL = "SELECT cod as cod" +
				   " FROM cust" +
				   " WHERE depot = " + aiDepot +
				   " AND cod LIKE '" + HelperText.dbSafe(lsPrefix) + "%'" +
				   " order by 1 desc";
	
		try{
			// The loop stops at the first code that yields a number; if none do, next stays 0 and
			// the result ends in 1.
			ResultSet rs = Helper.executeQuery(lsSQL);
			int next = 0;
	
			while (rs.next()) {
			    String custCode = rs.getString(1).trim();
			    // Only codes exactly seven characters long after trimming are considered.
			    if (custCode.length() != 7) {
			    	continue;
			    }
			    // The four characters after the prefix must parse as an integer; "AB X001" is
			    // skipped.
			    String numericPart = custCode.substring(3, 7);
			    try {
					next = Integer.parseInt(numericPart);
			    } catch (NumberFormatException ex) {
					continue;
			    }
			    // Stops at the first parseable code, which is the highest in sort order.
			    break;
			}
			// With "AB 0041" as the highest existing code, next is 41 and the prefix is joined to
			// Helper.pad0("42", 4).
			return lsPrefix + Helper.pad0(String.valueOf(next + 1), 4);
		}catch (SQLException e) {
			throw new RuntimeException("SQL Exception", e);
		}
	}
    
	public int getNextSiteNumber(){
		// One is the answer when the customer has no sites yet or the query fails.
		int liNext = 1;
		// Takes the largest site number for this depot and customer from custsite.
		String lsSQL = new StringBuilder()
			.append("SELECT max(site) FROM custsite")
			.append(" WHERE depot = '").append(getDepot()).append("' ")
			.append(" AND cust = '").append(HelperText.dbSafe(getCod())).append("'")
			.toString();
		
		ResultSet rs = Helper.executeQuery(lsSQL);
		
		try {
			// A failure positioning on the row returns 1.
			rs.next();
		}catch (SQLException e)  { 
			return liNext;
		}

		try {
			Object lobj_Item = rs.getObject(1);
			// MAX over no rows gives SQL null, which also leads to 1.
			if (lobj_Item == null) {
				return liNext;
			} else 	{
				Integer liCode;
				liCode = new Integer(rs.getInt(1));
				liNext = liCode.intValue();
				// The next number is one past the current largest, so a highest site of 4 gives 5.
				liNext = liNext + 1;
			}
		} catch (SQLException e) {
			return liNext;
		}
		return liNext;
	}
	
	/**
	 * @param depot
	 * @param code
	 * @return boolean
	 */
	public static boolean exists(short depot, String code) 
	{
		// Uses the lookup's not-found exception as the answer; the loaded customer is discarded.
		try
		{
			findbyLocationCust(depot, code);
			return true; // found it
		}
		catch(JDataNotFoundException jnf)
		{
			return false; // did not find it
		}
	}

	/**
	 * Return a list of contacts for a customer.
	 * 
	 * @param depot
	 * @param code
	 * @return List
	 */
	public static List getContacts(short depot, String code) 
	{
		// Throws JDataNotFoundException when no such customer exists.
		Customer cust = Customer.findbyLocationCust(depot, code);
		return cust.getContacts();
	}
	
	public DCSTableModel getQuotationsTableModel(){
		// Visible columns are all strings; the shadow column keeps the raw status as an Integer.
		String[]    ls_Columns  = {"Quotation", "Valid From", "Quote Name", "Description", "Status" };
		Class[]     lcl_DataTypes = { String.class, 
									  String.class,
									  String.class,
									  String.class,
									  String.class
									};
		String[] ls_ShadowColumns = {"status"};
		Class[] lcl_ShadowDataTypes = {Integer.class};
		Object[] lobj_Visible = null;
		Object[] lobj_Shadow = null;

		String ls_Nsuk = "";
		String ls_Date = "";
		String ls_Name = "";
		String ls_Desc = "";
		String ls_Status = "";
		Integer li_Status;

		// All quotations of this customer, oldest valid_from first.
		String sql = new String("SELECT valid_from, quotation, description, "
				 + " status, quote_number FROM q_head WHERE depot = " + getDepot() + " AND cust = '"
				 + DCSUtils.fixSingleApostropheForDB(new StringBuffer(this.getCod())) + "'"
				 + " ORDER BY valid_from");  	

		DCSTableModel obj_Model = new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);
		
		Statement stmt = null;
		ResultSet rs = null;
		
		try {
			// Uses a plain Statement on the shared connection; result set and statement are closed
			// in finally.
			Connection conn = ConnectDB.getConnection();
			stmt = conn.createStatement();
			stmt.executeQuery(sql);
			rs = stmt.getResultSet();

			while (rs.next()) {
				// Each null column shows as "N/A" in the table.
				if (rs.getString("quote_number") != null){
					ls_Nsuk = rs.getString("quote_number");
				} else {
					ls_Nsuk = "N/A";
				}
				if (rs.getString("valid_from") != null) {
					ls_Date = rs.getString("valid_from");
				} else {
					ls_Date = "N/A";
				}
				if (rs.getString("quotation") != null) {
					ls_Name = rs.getString("quotation");
				} else {
					ls_Name = "N/A";
				}
				if (rs.getString("description") != null) {
					ls_Desc = rs.getString("description");
				} else {
					ls_Desc = "N/A";
				}
				// The status code is turned into text by QuotationHeader.getStatusDescription.
				if (rs.getString("Status") != null) {
					ls_Status = QuotationHeader.getStatusDescription(rs.getInt("Status"));
				} else {
					ls_Status = "N/A";
				}
				// The shadow status holds the raw code, or -1 when it is null.
				if (rs.getString("status") != null) {
					li_Status = new Integer(rs.getString("status"));
				} else {
					li_Status = new Integer(-1);
				}
				lobj_Visible = new Object[]{ls_Nsuk,
											ls_Date,
											ls_Name,
											ls_Desc,
											ls_Status
											};

				// The shadow holds the status code for the row shown above.
				lobj_Shadow = new Object[] { li_Status };
				obj_Model.addDataRow(lobj_Visible, lobj_Shadow);
			}
		}
		catch (SQLException e) {
			// A read error is printed and the rows read so far are still returned.
			System.out.println(e.getMessage());
		}
		finally
		{
			// Runs on both the normal and error paths.
			Helper.close(rs);
			Helper.close(stmt);
		}

		return obj_Model;
	}
	
	public DCSTableModel getQuotationTM(){
		// Builds the same columns, query and rows as getQuotationsTableModel.
		String[]    ls_Columns  = {"Quotation", "Valid From", "Quote Name", "Description", "Status" };
		Class[]     lcl_DataTypes = { String.class, 
									  String.class,
									  String.class,
									  String.class,
									  String.class
									};
		String[] ls_ShadowColumns = {"status"};
		Class[] lcl_ShadowDataTypes = {Integer.class};
		Object[] lobj_Visible = null;
		Object[] lobj_Shadow = null;

		String ls_Nsuk = "";
		String ls_Date = "";
		String ls_Name = "";
		String ls_Desc = "";
		String ls_Status = "";
		Integer li_Status;

		String sql = new String("SELECT valid_from, quotation, description, "
								+ " status, quote_number FROM q_head WHERE depot = " + getDepot() + " AND cust = '"
								+ DCSUtils.fixSingleApostropheForDB(new StringBuffer(this.getCod())) + "'"
								+ " ORDER BY valid_from");  	

		DCSTableModel obj_Model = new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);

		Statement stmt = null;
		ResultSet rs = null;
		try 
		{
			
			Connection conn = ConnectDB.getConnection();
			stmt = conn.createStatement();
			stmt.executeQuery(sql);
			rs = stmt.getResultSet();

			while (rs.next()) 
			{
				if (rs.getString("quote_number") != null)
				{
					ls_Nsuk = rs.getString("quote_number");
				}
				else
				{
					ls_Nsuk = "N/A";
				}
				if (rs.getString("valid_from") != null)
				{
					ls_Date = rs.getString("valid_from");
				}
				else
				{
					ls_Date = "N/A";
				}
				if (rs.getString("quotation") != null)
				{
					ls_Name = rs.getString("quotation");
				}
				else
				{
					ls_Name = "N/A";
				}
				if (rs.getString("description") != null)
				{
					ls_Desc = rs.getString("description");
				}
				else
				{
					ls_Desc = "N/A";
				}
				if (rs.getString("Status") != null)
				{
					ls_Status = QuotationHeader.getStatusDescription(rs.getInt("Status"));
				}
				else
				{
					ls_Status = "N/A";
				}
				if (rs.getString("status") != null)
				{
					li_Status = new Integer(rs.getString("status"));
				}
				else
				{
					li_Status = new Integer(-1);
				}
				lobj_Visible = new Object[]{ ls_Nsuk,
											 ls_Date,
											 ls_Name,
											 ls_Desc,
											 ls_Status
										   };
			
				lobj_Shadow = new Object[] { li_Status };

				obj_Model.addDataRow(lobj_Visible, lobj_Shadow);
			}
		}
		catch (SQLException e) 
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			Helper.close(rs);
			Helper.close(stmt);
		}
		return obj_Model;
	}
	
	/**
	 * Sums turnover from the BOY period to the current period, both included, and returns 0 when
	 * there is nothing to sum or the query fails.
	 */
	public double getTurnoverYearToDate(){
		double amt =0;

		// get requested period
		String curPeriod = DparamsDB.currentPeriod();
		String boyPeriod = DparamsDB.BOYPeriod();
		
		// Period bounds are compared as quoted strings in the SQL.
		String lsSQL = new StringBuilder()
        .append("SELECT SUM(amount) AS amount ")
        .append("FROM turnover ")
        .append("WHERE turnover.depot = ").append(this.getDepot()).append(" ")
        .append("AND turnover.cod = '").append(DCSUtils.fixSingleApostropheForDB(new StringBuffer(this.getCod()))).append("' ")
        .append("AND turnover.period >= '").append(boyPeriod).append("' ")
        .append("AND turnover.period <= '").append(curPeriod).append("'")
        .toString();
		
		Statement obj_ST = null;
		ResultSet rsCust = null;
		
		try {
			Connection obj_Connection = ConnectDB.getConnection();
			obj_ST = obj_Connection.createStatement();
			obj_ST.executeQuery(lsSQL);
			rsCust = obj_ST.getResultSet();

			// SUM over no rows is SQL null, and getDouble reads that as 0.
			if (rsCust.next()) {
				amt = rsCust.getDouble("amount");
			}
		} catch (SQLException e) {
		}
		finally
		{
			Helper.close(rsCust);
			Helper.close(obj_ST);
		}
		return amt;
	}

	/**
	 * Sums every turnover row up to and including the current period, with no lower bound.
	 */
	public double getTurnoverTotalToDate(){
		double amt =0;
		
		// get requested period
		String curPeriod = DparamsDB.currentPeriod();

		// Same shape as the year-to-date query without the BOY bound.
		String lsSQL = new StringBuilder()
        .append("SELECT SUM(amount) AS amount ")
        .append("FROM turnover ")
        .append("WHERE turnover.depot = ").append(this.getDepot()).append(" ")
        .append("AND turnover.cod = '").append(DCSUtils.fixSingleApostropheForDB(new StringBuffer(this.getCod()))).append("' ")
        .append("AND turnover.period <= '").append(curPeriod).append("'")
        .toString();

		try {
			ResultSet rsCust = Helper.executeQuery(lsSQL);
			// The result set is not closed here; errors leave amt at 0.
			if (rsCust.next()){
				amt = rsCust.getDouble("amount");
			}
			rsCust = null;
		}catch (SQLException e) {
		}

		return amt;	 
	}
	
	/**
	 * Follows the customer's price list link through the DB-record classes and returns null when
	 * the link row or the price list is missing.
	 */
	public PriceListDB getPriceList(){
		PriceListDB obj_PL = null;
		CustomerPriceListDB obj_CPL = null;
		
		HashMap map = new HashMap();
		map.put("depot", new Integer(this.getDepot()));
		map.put("cod", this.getCod());
		
		try{
			// The constructor throws DCException when no link row exists for this depot and code.
			obj_CPL = new CustomerPriceListDB(map);
		} catch (DCException dce){
			obj_PL = null;
			return obj_PL;
		}

		map = new HashMap();
		// The link row's pricelist column gives the nsuk of the price list to load.
		map.put("nsuk",obj_CPL.getString("pricelist"));
		
		try{
			// A link that points at a missing price list also yields null.
			obj_PL = new PriceListDB(map);
		} catch (DCException dce){
			obj_PL = null;
		}
		obj_CPL = null;
		
    	return obj_PL;
		
	}
	
	/**
	 * Same idea as getPriceList for discount structures: null when there is no link row or the
	 * structure cannot be loaded.
	 */
	public DiscountStructureDB getDiscountStructure(){
		DiscountStructureDB obj_DS = null;
		CustomerDiscountStructure obj_CDS = null;
		
		HashMap map = new HashMap();
		map.put("depot", new Integer(this.getDepot()));
		map.put("cod", this.getCod());
		
		try{
			// No link row for this customer returns null straight away.
			obj_CDS = CustomerDiscountStructure.findbyLocationCust(this.getDepot(), this.getCod());
		} catch (JDataNotFoundException jdnfe){
			return null;
		}

		map = new HashMap();
		// The structure is looked up by the nsuk stored in the link row.
		map.put("nsuk",new Integer(obj_CDS.getDiscStruct()));
		
		try{
			// A missing structure is reported as null, not as an exception.
			obj_DS = new DiscountStructureDB(map);
		} catch (DCException dce){
			obj_DS = null;
		}
		obj_CDS = null;
		
		return obj_DS;
		
	}
	
	/**
	 * Throws JDataNotFoundException when the customer does not exist.
	 */
	public static String getName(short depot, String code)
	{
		return Customer.findbyLocationCust(depot, code).getNam();
	}
	
	

	/**
	 * True only when order_req is exactly "Y"; null or any other value gives false, and a missing
	 * customer is rethrown.
	 */
	public static boolean isOrderNumberRequired(String customer, int depot) throws DCException
	{
		HashMap map = new HashMap();
		boolean result = false;
		map.put("cod", customer);
		map.put("depot", new Integer(depot));
		Customer cust;
		
		try
		{
			cust = Customer.findbyPK(map);
			// Order_req is compared without trimming.
			if (cust.getOrderReq() == null)
			{
				result = false;
			}
			else if (cust.getOrderReq().equals("Y"))
			{
				result = true;
			}
			else
			{
				result = false;
			}
			
		}
		catch (JDataNotFoundException dce)
		{
			// Passes the not-found exception on to the caller unchanged.
			throw dce;
		}
		cust = null;	
		return result;		
		
	}	
	
	// Helper Functions for Unique and Primary Fields
	
	/**
	 * Looks a customer up by its id column.
	 */
	public static Customer findbyId(Integer id)
	{
		// The id column is separate from the depot and code key.
		HashMap key = new HashMap();
		key.put("id", id);
		// The select is registered on first use and reused after that.
		if (!MappedStatement.isRegisteredMS("cust.SELECT_BY_ID"))
		{
			MappedStatement.registerMS("cust.SELECT_BY_ID", "select * from cust where id = :id");
		}
		return Customer.findbyHashMap(key, "cust.SELECT_BY_ID");
	}

	public final int getId()
	{
		// Reads the id column as a primitive int.
		return myRow.getInt("id");
	}

	/**
	 * Whether save writes the customer's search words again (csearch); on by default.
	 */
	private boolean updateSearch = true;

	/**
	 * Lets a caller skip the csearch rewrite in save(), for example when only fields outside the
	 * search words changed.
	 */
	public final void setUpdateSearch(boolean update)
	{
		updateSearch = update;
	}

	/**
	 * Saves the customer with its details (extension, discounts, price list, contacts, group
	 * slaves, order names), as save does.
	 */
	public final void saveAllDetails() throws JDataUserException
	{
		// Delegates to save(), which already writes all the loaded details.
		save();
	}

	/**
	 * The lookup used throughout this class; it throws JDataNotFoundException when no row matches
	 * depot and code.
	 */
	public final static Customer findbyLocationCust(short depot, java.lang.String cod){
		HashMap key = new HashMap();
		key.put("depot",new Short(depot));
		key.put("cod",cod);
		// Runs the statement generated in the static block from the depot and cod columns.
		return Customer.findbyHashMap(key,"cust.SELECT_DEPOT_COD");
	}
	
		
	private final void loadCategory()
	{
		// Loaded once and reused.
		if (myCategory == null)
		{
			myCategory = myRow.getRelations(CustomerCategory.class);
		}
	}
	
	public final List getCategory()
	{
		loadCategory();
		return myCategory;
	}	
	
	private final void loadSites()
    {
        if (mySites == null)
        {
            mySites = myRow.getRelations(CustomerSite.class);
        }
    }
	
	/**
	 * Queries sites on every call and replaces the cached collection with the result.
	 */
	public final Collection getSites()
	{
        // Each call returns a new collection from the query.
        mySites = CustomerSite.findbyDepotCust(getDepot(), getCod());
        
		return mySites;		
	}	

	/**
	 * @param activeOnly true to leave out the sites marked inactive (active = N)
	 */
	public final Collection getSites(boolean activeOnly)
	{
		// activeOnly false returns the full collection unchanged.
		Collection sites = getSites();
		if (!activeOnly)
		{
			return sites;
		}
		Collection active = new java.util.ArrayList();
		for (Object o : sites)
		{
			CustomerSite site = (CustomerSite) o;
			// Sites count as active unless their flag trims to "N": null, "Y" and "" are kept, " N
			// " is dropped.
			if (site.getActive() == null || !site.getActive().trim().equals("N"))
			{
				active.add(site);
			}
		}
		return active;
	}

	public final DCSComboBoxModel getSitesCBM()
	{
		// The first entry of the combo has an empty label.
		return getSitesCBMWithLabel("");
	}

	public final DCSComboBoxModel getSitesCBMx()
	{
		// The first entry reads "Select All".
		return getSitesCBMWithLabel("Select All");
	}

	public final DCSComboBoxModel getSitesCBM(String itemLabel)
	{
		return getSitesCBMWithLabel(itemLabel);
	}

	/**
	 * Builds the combo over each site's description and puts the given label first, with a null
	 * shadow value so callers can tell it from a real site.
	 */
	private DCSComboBoxModel getSitesCBMWithLabel(String label)
	{
		Collection sites = getSites();
		DCSComboBoxModel aModel = 
			Helper.buildCBM(sites, "description");
		// Inserted at index 0, ahead of every site.
		aModel.insertElementAt(label, null, 0);
		return aModel;
	}
	
	public final DCSTableModel getSitesTableModel()
	{
		// Site columns shown in the table, with their headings, read from a fresh getSites query.
		String[]    strCols = { "site", "description", "calendar", "distance" };
		String[]    strHeads = { "Site", "Description", "Calendar", "Distance" };

		return Helper.buildTM(
			getSites(),
			strCols,
			strHeads,
            CustomerSite.getET() );
	}

	public final void addSite(CustomerSite site)
	{
		getSites().add(site);
	}
	
	/**
	 * Persist the new default pricelist for this customer into the database, using the Nsuk
	 * passed into the method- if customer does not have a CustomerPriceList row in the 
	 * database, one will be created.
	 */
	public void setCustomerDefaultPriceList(int pricelistNsuk) 
		throws DCException
	{
		// Writes straight to the database at once instead of waiting for save(), creating the link
		// row first if the customer has none.
		try{
		
			HashMap map = new HashMap();
			map.put("depot", new Short(this.getDepot()));
			map.put("cod", this.getCod());
			CustomerPriceListDB cpl = null;

			try{
				// The DB-record constructor throws DCException when no link row exists yet.
				cpl = new CustomerPriceListDB(map);
			} catch (DCException dce){
				// The placeholder row carries pricelist -1 until the real value is written below.
				cpl = new CustomerPriceListDB();			
				cpl.setString("nsuk", "0");
				cpl.setShort("depot", this.getDepot());
				cpl.setString("cod", this.getCod());
				cpl.setString("pricelist", "-1");
				cpl.insert();
				// Reloaded after the insert so the update below works on the stored row.
				cpl = new CustomerPriceListDB(map);
			}
			// The requested nsuk replaces the placeholder or the old value.
			cpl.setInteger("pricelist", pricelistNsuk);
			cpl.update();
			cpl = null;
		
		} catch (DCException dce){
			throw dce;
		}
	}

	/**
	 * Persist the new default discount structure for this customer into the database, using the Nsuk
	 * passed into the method- if customer does not have a CustomerDiscountStructure row in the 
	 * database, one will be created.
	 */
	public void setCustomerDefaultDiscountStructure(int discountStructureNsuk)
		throws JDataUserException
	{
		// Like setCustomerDefaultPriceList but through CustomerDiscountStructure.save(), writing
		// at once.
		try{
		
			HashMap map = new HashMap();
			map.put("depot", new Short(this.getDepot()));
			map.put("cod", this.getCod());
			CustomerDiscountStructure cds = null;

			try{
				// A missing link row is created and saved with structure -1 before being reloaded.
				cds = CustomerDiscountStructure.findbyLocationCust(this.getDepot(),this.getCod());
			} catch (JDataNotFoundException dce){
				cds = new CustomerDiscountStructure();			
				cds.setDepot(this.getDepot());
				cds.setCod(this.getCod());
				// Placeholder value, replaced by the requested nsuk below.
				cds.setDiscStruct(-1);
				cds.save();
				// Reloaded so the second save updates the stored row.
				cds = CustomerDiscountStructure.findbyLocationCust(this.getDepot(), this.getCod());
			}

			// The second save writes the requested structure number.
			cds.setDiscStruct(discountStructureNsuk);
			cds.save();
			cds = null;
		} catch (JDataNotFoundException dce){
			throw dce;
		} catch (JDataUserException jdue) {
			throw jdue;
		}
	}
		
	/**
	 * Loads the cust_ext row on first use; when none exists a new one is built with this
	 * customer's keys and the current operator as sales rep and credit controller, and save()
	 * inserts it.
	 */
	public final CustExt getMyCustExt() 
	{
		if (myCustExt == null)
		{
			try
			{
				// Depot and code must be set before the first call, since they become the new
				// row's keys.
				myCustExt = CustExt.findbyLocationCust(this.getDepot(), this.getCod());
			} catch (JDataNotFoundException dce)
			{
				// The new extension row is held only in memory until save() writes it.
				myCustExt = new CustExt();
				myCustExt.setDepot(this.getDepot());
				myCustExt.setCod(this.getCod());
				// Both default to the operator running the session.
				myCustExt.setSalesRep(SystemInfo.getOperator().getCod());
				myCustExt.setCreditController(SystemInfo.getOperator().getCod());
			}
		}
		return myCustExt;
	}
	
	/**
	 * These accessors go through getMyCustExt, so the first call may create the extension row in
	 * memory.
	 */
	public final int getSalesRep() {
		return getMyCustExt().getSalesRep();
	}

	public final int getCreditController() {
		return getMyCustExt().getCreditController();
	}
	
	public final void setSalesRep(int anOperator) {
		getMyCustExt().setSalesRep(anOperator);
	}

	public final void setCreditController(int anOperator) {
		getMyCustExt().setCreditController(anOperator);
	}

	/**
	 * The boxed overloads unbox their argument, so it must not be null.
	 */
	public final void setSalesRep(Short anOperator) {
		getMyCustExt().setSalesRep(anOperator.intValue());
	}

	public final void setCreditController(Short anOperator) {
		getMyCustExt().setCreditController(anOperator.intValue());
	}
		
	/**
	 * Looks the link and price list up only while no link is cached; returns null when the
	 * customer has no link row.
	 */
	public final PriceList getMyPriceList() {
		// Once setMyPriceList has run, the price list it set is returned without a query.
		if (myCustPriceList == null) {
			try {
				myCustPriceList = CustomerPriceList.findbyLocationCust(this.getDepot(), this.getCod());
				// If this lookup fails, the link stays cached and myPriceList stays null.
				myPriceList = PriceList.findbyPK(myCustPriceList.getPricelist());
			} catch (JDataNotFoundException dce1) {
			}
		}
		return myPriceList;
	}
	
	/**
	 * Points the customer at the given price list, finding or creating the link row; nothing is
	 * written until save().
	 */
	public final void setMyPriceList(PriceList aPriceList){
		// The link is looked up only once and reused after that.
		if(myCustPriceList ==null){
			try{
				myCustPriceList = CustomerPriceList.findbyLocationCust(this.getDepot(), this.getCod());
			} catch (JDataNotFoundException dce){
			myCustPriceList = new CustomerPriceList();
			myCustPriceList.setDepot(this.getDepot());
			myCustPriceList.setCod(this.getCod());
			}
		}
		// aPriceList must not be null, since its nsuk is read next.
		myPriceList = aPriceList;
		// The link row now holds the new nsuk and save() writes it.
		myCustPriceList.setPricelist(myPriceList.getNsuk());
	}

	/**
	 * Finds or creates the link row and sets it to the given structure's nsuk; save() writes it,
	 * and aDiscStruct must not be null.
	 */
	public final void setMyDiscountStructure(DiscountStructure aDiscStruct){
		if(myCustDiscStruct ==null){
			try{
				myCustDiscStruct = CustomerDiscountStructure.findbyLocationCust(this.getDepot(), this.getCod());
			} catch (JDataNotFoundException dce){
			myCustDiscStruct = new CustomerDiscountStructure();
			myCustDiscStruct.setDepot(this.getDepot());
			myCustDiscStruct.setCod(this.getCod());
			}
		}
		// Stored only in memory until save().
		myCustDiscStruct.setDiscStruct(aDiscStruct.getNsuk());
	}
	
	/**
	 * Returns null when there is no link row or its structure cannot be found.
	 */
	public final DiscountStructure getMyDiscountStructure() {
		DiscountStructure myDiscountStructure = null;
		if (myCustDiscStruct == null) {
			try {
				myCustDiscStruct = CustomerDiscountStructure.findbyLocationCust(this.getDepot(), this.getCod());
			} catch (JDataNotFoundException dce) {
			}
		}
		// Loads the structure again on every call; only the link row is cached.
		if (myCustDiscStruct != null) {
			try {
				myDiscountStructure = DiscountStructure.findbyPK(new Integer(myCustDiscStruct.getDiscStruct()));
			} catch (JDataNotFoundException dce) {
			}
		}
		return myDiscountStructure;
	}

	/**
	 * Fetches the text from the note store only when nothing is cached and the notes column is
	 * set.
	 */
	public final String getNoteText() {
		if (myNoteText == null && !isnullNotes()) {
			myNoteText = NoteDB.GetNote(getNotes());
		}
		return myNoteText;
	}

	public final void setNoteText(String value) {
		// Only the cache changes; save() creates, edits or unlinks the note to match.
		myNoteText = value;
	}

	/**
	 * returns true if the customer is charged for delivery
	 * @return <code>true</code> if customer is charged for delivery
	 */
	public boolean isChargedForDelivery() {

		// Compares the flag exactly, without trimming, so "Y " would read as not charged.
		if (getChargeDeliv().equals(new String("Y"))) {
			return true;
		}
		return false;

	}

	/**
	 * returns true if the customer is charged for fuel
	 * @return <code>true</code> if customer is charged for fuel
	 */
	public boolean isChargedForFuel() {

		// Exact comparison, like isChargedForDelivery.
		if (getChargeFuel().equals(new String("Y"))) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the order number is required by the customer.
	 * @return true if order number is required
	 */
	public boolean isOrderNumberRequired() {
		// Exact comparison on order_req, without trimming.
		if (getOrderReq().equals(new String("Y"))) {
			return true;
		}
		return false;
	}

	/**
	 * Stores Y or N, the values isOrderNumberRequired recognises.
	 */
	public final void setOrderNumberRequired(boolean required) {
		if (required) {
			setOrderReq("Y");
		} else {
			setOrderReq("N");
		}
	}

	/**
	 * return if the customer is VAT exempt.
	 * @return boolean
	 */	
	public boolean isVatExempt() {

		// True only for an exact "Y".
		if (getVatExempt().equals(new String("Y"))) {
			return true;
		}
		return false;

	}
	/**
	 * @see ie.galrirel.beans.NameAndAddressable#getName()
	 */
	public String getName() {
		// The name column doubles as the NameAndAddressable name.
		return getNam();
	}

	/** interface Describable: a customer is described by its name. */
	public String getDescription() {
		// Same text as getName.
		return getName();
	}

	/**
	 * Counts this customer's sledger rows with the statement registered in the static block; a
	 * read error becomes a RuntimeException.
	 */
	public int transactionCount() {
		MappedStatement stmt = MappedStatement.getRegisteredMS("customer.TRANSACTION_COUNT");
		stmt.setObject("Depot",new Integer( getDepot() ), 0 );
		stmt.setObject("Customer", getCod(), 0 ); 
		
		// The shared statement is bound with this customer's depot and code.
		ResultSet rs = Helper.executeQuery( stmt );
		
		try {
			rs.next();
			// The count comes back under the cnt alias.
			return rs.getInt("cnt");
		}
		catch (SQLException sex) {
			throw new RuntimeException( "Could not get customer tranasaction count" + sex.getMessage() );
		}

	}
	
	/**
	 * Returns the email of the first contact of type A, or "" when reading the row fails.
	 */
	public String getAccountsEmail() {
		MappedStatement stmt = MappedStatement.getRegisteredMS("customer.ACCOUNTS_EMAIL");
		stmt.setObject("Depot",new Integer( getDepot() ), 0 );
		stmt.setObject("Customer", getCod(), 0 ); 
		ResultSet rs = Helper.executeQuery(stmt);
		try {
			rs.next();
			// Only the first matching contact is used.
			return rs.getString("email");
		}
		catch (SQLException sex) {
			// Any SQLException while reading yields an empty string.
			return "";
		}
	}

	/**
	 * Null for customers outside any account group; a master gets itself back; a slave gets the
	 * master found through account_groups. Each call runs up to three queries.
	 */
	public Customer getGroupMaster() {

		// Membership is checked first, so a customer outside any group never reaches the slave
		// lookup.
		if (isGroupMember()) {
			if (this.isGroupMaster()) {
				return this;
			}else{
				return this.getMasterViaSlave();
			}
		}else{
			return null;		
		}

	}
	
	/**
	 * Reads the master's depot and code from the slave's account_groups row and loads that
	 * customer.
	 */
	private Customer getMasterViaSlave() {
		String sql = "select master_depot, master_cust from account_groups where slave_depot = :SlaveDepot and slave_cust = :SlaveCode ";
		// Registered on first use and reused.
		if ( ! MappedStatement.isRegisteredMS( "cust.GROUP_MASTER_VIA_SLAVE" ) ) {
			MappedStatement.registerMS("cust.GROUP_MASTER_VIA_SLAVE", sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS( "cust.GROUP_MASTER_VIA_SLAVE" );
		ms.setObject( "SlaveDepot", new Integer( getDepot()) , 0 );
		ms.setString( "SlaveCode",  getCod() );
		
		ResultSet rs = Helper.executeQuery(ms);
		
		try {
			// Only the first row is read, so a slave is expected to have one master.
			rs.next();
			short depot = rs.getShort("master_depot");
			String cust = rs.getString("master_cust");
			// A master code with no cust row is reported as "Master Account Missing".
			return Customer.findbyLocationCust(depot, cust);
		}
		catch (SQLException sex){
			throw new JDataRuntimeException("Error checking group header", sex);
		}
		catch (JDataNotFoundException jnf) {
			throw new JDataRuntimeException("Master Account Missing", jnf);
		}
		
	}

	/**
	 * True when at least one account_groups row names this customer as master.
	 */
	public boolean isGroupMaster() {
		// read the group master table for this customer
		String sql = "select count(*) as cnt from account_groups where master_depot = :MasterDepot and master_cust = :MasterCode ";
		if ( ! MappedStatement.isRegisteredMS( "cust.GROUP_MASTER" ) ) {
			MappedStatement.registerMS("cust.GROUP_MASTER", sql);
		}
		
		MappedStatement ms = MappedStatement.getRegisteredMS( "cust.GROUP_MASTER" );
		ms.setObject( "MasterDepot", new Integer( getDepot()) , 0 );
		ms.setString( "MasterCode",  getCod() );	
		
		ResultSet rs = Helper.executeQuery(ms);
		
		try {
			rs.next();
			int cnt = rs.getInt("cnt");
			// Any non-zero count means master.
			if (cnt != 0) {
				return true;
			} else {
				return false;
			}
		}
		catch (SQLException sex){
			throw new JDataRuntimeException("Error checking group header", sex);
		}

	}

	

	/**
	 * True when this customer appears in account_groups on either side, as master or as slave.
	 */
	public boolean isGroupMember() {
		// read the group master table for this customer
		String sql = "select count(*) AS cnt from account_groups where (master_depot = :MasterDepot and master_cust = :MasterCode) or (slave_depot = :SlaveDepot and slave_cust = :SlaveCode)";
		if ( ! MappedStatement.isRegisteredMS(  "cust.GROUP_MEMBER" ) ) {
			MappedStatement.registerMS( "cust.GROUP_MEMBER", sql );
		}
		MappedStatement ms = MappedStatement.getRegisteredMS( "cust.GROUP_MEMBER" );
		// Depot and code are each bound twice, once for each side of the OR.
		ms.setObject( "MasterDepot", new Integer( getDepot()) , 0 );
		ms.setObject( "SlaveDepot", new Integer( getDepot()) , 0 );
		ms.setString( "MasterCode",  getCod() );	
		ms.setString( "SlaveCode",  getCod() );	
		
		ResultSet rs = Helper.executeQuery(ms);
		
		try {
			rs.next();
			int cnt = rs.getInt("cnt");
			if (cnt != 0) {
				return true;
			} else {
				return false;
			}
		}
		catch (SQLException sex){
			throw new JDataRuntimeException("Error checking group membership", sex);
		}

		
	}

	/**
	 * Adds to the in-memory list and marks it dirty; save() then replaces the stored slave rows.
	 */
	public void addSlave(Customer slave) {
		if (slave == null) {
			throw new JDataRuntimeException("Cannot add a null slave");
		}
		// Loads the stored slaves first, so the new one joins the existing ones.
		listGroupSlaves().add(slave);
		slavesdirty = true;
	}

	/**
	 * Removes by equals from the in-memory list; the dirty flag is set even when nothing was
	 * removed.
	 */
	public void deleteSlave(Customer slave) {
		if (slave == null) {
			throw new JDataRuntimeException("Cannot delete a null slave");
		}
		// The outcome of the removal is only printed.
		boolean remove = listGroupSlaves().remove(slave);	
		slavesdirty = true;
		System.out.println("Remove :" + remove);
	}

	/**
	 * Loaded once and cached; later calls return the same list, including unsaved changes.
	 */
	public List listGroupSlaves() {
		if (mySlaves != null) {
			return mySlaves;
		}
		
		//We don't have a list yet
		if (!this.isPersistent()) {
			// A customer not yet on the database starts with an empty slave list and no query.
			mySlaves = new Vector();
		} else {
			// Full cust rows of every customer whose account_groups row names this customer as
			// master.
			String sql = 	"select * from cust C, account_groups AG "
							+" where C.depot = AG.slave_depot"
							+" and C.cod = AG.slave_cust"
							+" and AG.master_depot = :depot and AG.master_cust = :customer";

			if (!MappedStatement.isRegisteredMS("account_groups.SELECT_SLAVES")) {
				 MappedStatement.registerMS("account_groups.SELECT_SLAVES", sql); 
			}
		
			HashMap key = new HashMap();
			key.put("depot", new Short(this.getDepot()));
			key.put("customer", this.getCod());
			// Each row is turned into a Customer through the shared table.
			mySlaves =  thisTable.buildList(key, "account_groups.SELECT_SLAVES");			
		} 
		return mySlaves;
	}

	/**
	 * Loads the depot row on each call; a missing depot surfaces from Depot.findbyPK.
	 */
	public final String descDepot() {
		Depot depot = Depot.findbyPK(getDepot());
		return depot.getDescr();
	}

	/**
	 * Save contacts
	 */
	public final void saveContacts()
	{
		// Saves every contact in the list, loading the list first if needed; the first failure
		// stops the loop and is wrapped.
		loadContacts();
		Iterator it = myContacts.iterator();
		while (it.hasNext()) {
			CustomerContact thisContact = (CustomerContact) it.next();
			try {
				// Each contact decides for itself whether to insert, update or delete.
				thisContact.save();
			} catch (Throwable t) {
				throw new JDataRuntimeException("Error Saving Contacts", t);
			}
		}
	}

	
	/**
	 * Replaces the stored group slaves with the current list, if it has changed
	 */
	public final void saveSlaves() {
		// Deletes every account_groups row with this customer as master, then inserts one row per
		// slave in the list, all under the named transaction INSERT_SLAVES.
		if (mySlaves != null){
			if (slavesdirty) {
				// Clearing all rows first means slaves removed from the list disappear without any
				// per-row tracking.
				String sqldel = "delete from account_groups  where master_depot = :depot and master_cust = :customer";
				String sqlins = "insert into account_groups (master_depot, master_cust, slave_depot, slave_cust) values (:masterdepot, :mastercust, :slavedepot, :slavecust)";

				if (!MappedStatement.isRegisteredMS("account_groups.DELETE")) {
					MappedStatement.registerMS("account_groups.DELETE", sqldel); 
				}
				if (!MappedStatement.isRegisteredMS("account_groups.INSERT")) {
					MappedStatement.registerMS("account_groups.INSERT", sqlins); 
				}
		
				// The delete takes the master's depot and code.
				MappedStatement ms = MappedStatement.getRegisteredMS( "account_groups.DELETE" );
				ms.setObject( "depot", new Short( getDepot() ) , Types.SMALLINT );
				ms.setString( "customer", getCod() );

				MappedStatement msins = MappedStatement.getRegisteredMS( "account_groups.INSERT" );
		
				// tell the connection we're starting a transaction 
				DBConnection.startTransaction( "INSERT_SLAVES" );

				// The delete runs before any insert, so the list ends up as the complete stored
				// set.
				try {
					// Rows are removed before the insert statement is used.
					Helper.executeUpdate(ms);
					ms.finish();
					ms = null;
					// Each slave's own depot and code are stored, so slaves may sit in other
					// depots.
					Iterator it = mySlaves.iterator();
					while (it.hasNext()) {
						Customer slave = (Customer) it.next();
						msins.clearParameters();
						msins.setObject( "masterdepot", new Short( this.getDepot() ) , Types.SMALLINT );
						msins.setString("mastercust", this.getCod());
						msins.setObject( "slavedepot", new Short( slave.getDepot() ) , Types.SMALLINT );
						msins.setString("slavecust", slave.getCod());					
						Helper.executeUpdate(msins);
					}
					msins.finish();
				
				}
				catch (Throwable t) {
					// Rolls back only the named transaction and wraps the original failure.
					DBConnection.rollback( "INSERT_SLAVES" );
					throw new JDataRuntimeException ("Error Saving Slaves [Rollback]", t);
				}
		
				// Commits the named transaction once the delete and every insert succeeded.
				DBConnection.commit( "INSERT_SLAVES" );
			}
		
		}
	}

	
	// ORDER RELATED STUFF
	
	/**
	 * Lazy loads the order regime ...
	 * If there isn't aready an order regime set up, then the new one will
	 * be set with depot and customer values (but customer @see getCod() must be 
	 * defined)
	 */
	public final OrderRegime getOrderRegime() {

		// Created or loaded once, then reused.
		if (regime != null) {
			return regime;
		}
		
		// New customers get an empty regime; save() fills in its depot and code before writing it.
		if ( ! isPersistent() ) {
			regime = new OrderRegime();
			return regime;
		} 
		
		try {
			// A saved customer loads its regime by depot and code, or gets a new one already
			// carrying those keys.
			regime = OrderRegime.findbyPK(getDepot() , getCod());
		}
		catch (JDataNotFoundException e) {
			// The new regime is kept in memory until save() writes it.
			regime = new OrderRegime();
			regime.setDepot(getDepot());
			regime.setCust(getCod());			
		}

		return regime;
	}


	/**
	 * Loaded once and cached; a customer not yet on the database starts empty without a query.
	 */
	public List listOrderNames() {
		if (myOrderNames != null) {
			return myOrderNames;
		}
		
		//We don't have a list yet
		if (!this.isPersistent()) {
			// Empty list for a customer that is not on the database yet.
			myOrderNames = new Vector();
			return myOrderNames;
		} 

		// Registered on first use; only the name column is read.
		String sql = "select name from order_name where depot = :depot and cust = :customer";
		if (!MappedStatement.isRegisteredMS("order_name.SELECT_NAMES")) {
			 MappedStatement.registerMS("order_name.SELECT_NAMES", sql); 
		}
		
			MappedStatement ms = MappedStatement.getRegisteredMS( "order_name.SELECT_NAMES" );
			ms.setObject( "depot" , new Short( getDepot() ), Types.SMALLINT ); 	
			ms.setString( "customer", getCod()  ); 
			ResultSet rs = Helper.executeQuery( ms );
			// A new list is built from the query each time the cache is empty.
			myOrderNames = new Vector();
			try {
				while(rs.next()) {
					// Names are trimmed as they are read, so a padded name and its trimmed form
					// compare equal in the list.
					myOrderNames.add(rs.getString(1).trim());
				}
				rs.close();
				ms.finish();
			}
			catch (SQLException e) {
				throw new JDataRuntimeException("Error retrieving Names", e );
			}

		return myOrderNames;
	}
	
	/**
	 * Same delete-then-insert rewrite as saveSlaves, for order_name rows, under the named
	 * transaction INSERT_ORDER_NAMES.
	 */
	public final void saveOrderNames() {
		if (myOrderNames != null){
			if (ordernamesdirty) {
				// All names of this depot and customer are removed before the current list is
				// inserted.
				String sqldel = "delete from order_name  where depot = :depot and cust = :customer";
				// Each name is stored with order_type LIST.
				String sqlins = "insert into order_name (depot, cust, name, order_type) values (:depot, :cust, :name, 'LIST')";
				
				if (!MappedStatement.isRegisteredMS("order_name.DELETE")) {
					MappedStatement.registerMS("order_name.DELETE", sqldel); 
				}
				if (!MappedStatement.isRegisteredMS("order_name.INSERT")) {
					MappedStatement.registerMS("order_name.INSERT", sqlins); 
				}
				
				MappedStatement ms = MappedStatement.getRegisteredMS( "order_name.DELETE" );
				ms.setObject( "depot", new Short( getDepot() ) , Types.SMALLINT );
				ms.setString( "customer", getCod() );
				
				MappedStatement msins = MappedStatement.getRegisteredMS( "order_name.INSERT" );
				
				// tell the connection we're starting a transaction 
				DBConnection.startTransaction( "INSERT_ORDER_NAMES" );
				
				try {
					// The delete runs first, so names dropped from the list vanish.
					Helper.executeUpdate(ms);
					ms.finish();
					ms = null;
					Iterator it = myOrderNames.iterator();
					while (it.hasNext()) {
						String name = (String) it.next();
						msins.clearParameters();
						msins.setObject( "depot", new Short( this.getDepot() ) , Types.SMALLINT );
						msins.setString("cust", this.getCod());
						msins.setString("name", name);
						Helper.executeUpdate(msins);
					}
					msins.finish();
					
				}
				catch (Throwable t) {
					// Rolls back the named transaction and wraps the cause.
					DBConnection.rollback( "INSERT_ORDER_NAMES" );
					throw new JDataRuntimeException ("Error Saving Order Names [Rollback]", t);
				}
				
				DBConnection.commit( "INSERT_ORDER_NAMES" );
			}
			
		}
		
	}
	
	/**
	 * Null names are refused; the list is loaded first so the new name joins the stored ones.
	 */
	public void addOrderName(String name) {
		if (name == null) {
			throw new JDataRuntimeException("Cannot add a null name");
		}
		listOrderNames().add(name);
		// Marks the list so save() rewrites the stored names.
		ordernamesdirty = true;
	}
	
	/**
	 * Removes by equals and marks the list dirty even when the name was absent.
	 */
	public void deleteOrderName(String name) {
		if (name == null) {
			throw new JDataRuntimeException("Cannot delete a null name");
		}
		boolean remove = listOrderNames().remove(name);	
		ordernamesdirty = true;
		System.out.println("Remove :" + remove);
	}

	/**
	 * Convenience method for quickly ascertaining if the customer is suspended
	 */
	public boolean isSuspended() {
		// Null reads as not suspended; the flag is trimmed, so "Y " counts as suspended.
		if(getSuspend() == null){
			return false;
		}else if(getSuspend().trim().equals("Y")){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Convenience method for quickly ascertaining if customer debt is bad
	 */
	public boolean isBadDebt() {
		// Null reads as no bad debt; the flag is trimmed before comparing with "Y".
		if(getBadDebt() == null){
			return false;
		}else if(getBadDebt().trim().equals("Y")){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Stores Y or N, the values isBadDebt checks for.
	 */
	public final void setBadDebt(boolean badDebt) {
		if(badDebt){
			setBadDebt("Y");
		}else{
			setBadDebt("N");
		}
	}

	/**
	 * Stores Y or N, the values isSuspended checks for.
	 */
	public final void setSuspend(boolean suspend) {
		if (suspend) {
			setSuspend("Y");
		}else{
			setSuspend("N");
		}
	}


	/*
	 * @see ie.galrirel.accounts.common.Contactable#getContactET()
	 */
	public EntityTable getContactET() {
		// Contacts share the CustomerContact table description.
		return CustomerContact.getET();
	}



	/*
	 * @see ie.galrirel.accounts.common.Contactable#listContacts()
	 */
	public List listContacts() {
		// Same cached list as getContacts.
		return getContacts();
	}

	/**
	 * Finds out if the customer is classed as an account customer
	 * @return boolean true if account
	 */
	public boolean isAccountCustomer(){
		// Account type "A" after trimming.
		return checkAccountType("A");
	}
	
	/**
	 * Finds out if the customer is classed as a cash customer
	 * @return boolean true if cash
	 */
	public boolean isCashCustomer(){
		// Account type "C" after trimming, the type initialise gives new customers.
		return checkAccountType("C");
	}

	private boolean checkAccountType(String value) {
		// Null or blank types match nothing; otherwise the trimmed type is compared exactly.
		if(getAccountType() == null){
			return false;
		} else if (getAccountType().trim().length() == 0){
			return false;
		} else if (getAccountType().trim().equals(value)){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns all our contact numbers concatenated into one string
	 * @return String Phone numbers
	 */
	private final String getContactPhoneNumbers(){
		// Used by createSearchWords so customers can be found by phone number.
		String numbers = "";
		Iterator it = getContacts().iterator();
		while (it.hasNext()) {
			CustomerContact ccon = (CustomerContact) it.next();
			// Each phone is followed by one space; the final trim removes the last one.
			numbers = numbers + ccon.getPhone() + " ";
		}
		// An empty contact list gives an empty string.
		return numbers.trim();
	}
	
	public final boolean isnullVatCode() {
		// The VAT accessors go through getMyCustExt, so the first call may create the extension
		// row in memory.
		return getMyCustExt().isnullVatcode();
	}
	
	/**
	 * Returns a primitive; check isnullVatCode to tell an unset code apart.
	 */
	public final short getVatCode() {
		return getMyCustExt().getVatcode();
	}
	public final void setVatCode(short value) {
		getMyCustExt().setVatcode(value);
	}
	public final String getVatnumber() {
		return getMyCustExt().getVatnumber();
	}
	public final void setVatnumber(String value) {
		getMyCustExt().setVatnumber(value);
	}

	/**
	 * Returns null when no VAT code is set, otherwise the Vat row for that code.
	 */
	public final Vat getVatCodeObject() {
		if (getMyCustExt().isnullVatcode()) {
			return null;
		}
		return Vat.findbyPK(getMyCustExt().getVatcode());
	}

	/**
	 * Null clears the code; otherwise the Vat's code is stored in the extension row.
	 */
	public final void setVatCodeObject(Vat value) {
		if (value == null) {
			getMyCustExt().setVatcode(null);
		} else {
			getMyCustExt().setVatcode(value.getCod());
		}
	}

	/**
	 * Pop-up note text lives in the extension row, not in the note store.
	 */
	public final String getPopUpNoteText() {
		return getMyCustExt().getPopUpNoteText();
	}
	
	public final void setPopUpNoteText(String value) {
		getMyCustExt().setPopUpNoteText(value);
	}
	
	/**
	 * A null statement type counts as none, as does "N".
	 */
	public final boolean isStatementTypeNone() {
		if(getStatement() == null) {
			return true;
		}
		
		// compareTo with 0 tests exact equality.
		if (getStatement().compareTo("N") == 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Checks none first, so a null statement never reaches compareTo.
	 */
	public final boolean isStatementTypeOpenItem() {
		if (isStatementTypeNone()) {
			return false;
		}
		// "O" is the open item type that initialise may set.
		if (getStatement().compareTo("O") == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * "B" is the balance forward type that initialise may set.
	 */
	public final boolean isStatementTypeBalanceForward() {
		if (isStatementTypeNone()) {
			return false;
		}
		if (getStatement().compareTo("B") == 0) {
			return true;
		}
		return false;

	}


	/**
	 * Runs the create statement for audit_cust on every audited save; any exception is ignored so
	 * save carries on either way.
	 */
	private void checkAuditTableExists()
	{
		try
		{
			// The column list here lines up with the positional insert registered as
			// cust.AUDIT_CUST.
			Helper.executeUpdate("{ TABLE audit_cust row size = 263 number of columns = 39 index size = 43 } create table audit_cust ( audit_nsuk serial not null , audit_timestamp datetime year to second, audit_operator smallint, audit_type smallint, depot smallint, cod char(7), nam char(30), add1 char(30), add2 char(30), add3 char(30), add4 char(30), statement char(1), last_pay money(16,2), last_paid date, hire_disc decimal(4,2), sales_disc decimal(4,2), suspend char(1), unallocated money(16,2), balance money(16,2), order_req char(1), account_type char(1), notes integer, limit money(16,2), price_cat char(1), policy char(8), calendar char(8), new_account char(1), tender char(8), bad_debt char(1), location smallint, cc_status smallint, credit_days smallint, period datetime year to month, dat date, operator smallint, vat_exempt char(1), charge_fuel char(1), charge_deliv char(1),consolidate integer);");
		}
		catch( Exception excp)
		{
			// just swallow it!!
		}
	}

	/**
	 * True only for a customer already on the database whose row has changed.
	 */
	private boolean auditThis()
	{
		// dont audit anything that is not on the database
		if (!isPersistent())
		{
			return false;
		}
		
		// A row with no edits is not audited.
		if (!myRow.isDirty())
		{
			// nothing changed so dont audit it
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Writes one audit_cust row holding the customer as it was before this save, typed 1 for an
	 * edit and 2 for a deletion.
	 */
	private final void handleAudit() {
		if (DBConnection.getDBType() == DBConnection.DB_POSTGRES) {
			// auditing is skipped for this database type
			return;
		}
		// Attempted before the dirty check, so it also runs for saves that end up not audited.
		checkAuditTableExists();
		// New or unchanged customers stop here.
		if (!this.auditThis()) {
			return;
		}

		// The statement registered in the static block.
		MappedStatement ms = MappedStatement.getRegisteredMS("cust.AUDIT_CUST");

		// The operator making the change, as opposed to the operator column below, which records
		// the row's own operator.
		Short operator = new Short(SystemInfo.getOperator().getCod());
		// 1 = update, 2 = delete
		Integer auditType = new Integer(1);

		// Deleted customers are recorded as type 2.
		if (this.isDeleted()) {
			auditType = new Integer(2);
		}

		ms.setObject("audit_operator",operator,Types.SMALLINT);
		ms.setObject("audit_type",auditType,Types.SMALLINT);
		// Original values are the ones read from the database, so the audit keeps the state before
		// this edit.
		ms.setObject("depot",getRow().getColumnOriginalValue("depot"),Types.SMALLINT);
		ms.setObject("cod",getRow().getColumnOriginalValue("cod"),Types.CHAR);
		ms.setObject("nam",getRow().getColumnOriginalValue("nam"),Types.CHAR);
		ms.setObject("add1",getRow().getColumnOriginalValue("add1"),Types.CHAR);
		ms.setObject("add2",getRow().getColumnOriginalValue("add2"),Types.CHAR);
		ms.setObject("add3",getRow().getColumnOriginalValue("add3"),Types.CHAR);
		ms.setObject("add4",getRow().getColumnOriginalValue("add4"),Types.CHAR);
		ms.setObject("statement",getRow().getColumnOriginalValue("statement"),Types.CHAR);
		ms.setObject("last_pay",getRow().getColumnOriginalValue("last_pay"),Types.DECIMAL);
		ms.setObject("last_paid",getRow().getColumnOriginalValue("last_paid"),Types.DATE);
		ms.setObject("hire_disc",getRow().getColumnOriginalValue("hire_disc"),Types.DECIMAL);
		ms.setObject("sales_disc",getRow().getColumnOriginalValue("sales_disc"),Types.DECIMAL);
		ms.setObject("suspend",getRow().getColumnOriginalValue("suspend"),Types.CHAR);
		ms.setObject("unallocated",getRow().getColumnOriginalValue("unallocated"),Types.DECIMAL);
		ms.setObject("balance",getRow().getColumnOriginalValue("balance"),Types.DECIMAL);
		ms.setObject("order_req",getRow().getColumnOriginalValue("order_req"),Types.CHAR);
		ms.setObject("account_type",getRow().getColumnOriginalValue("account_type"),Types.CHAR);
		ms.setObject("notes",getRow().getColumnOriginalValue("notes"),Types.INTEGER);
		ms.setObject("limit",getRow().getColumnOriginalValue("limit"),Types.DECIMAL);
		ms.setObject("price_cat",getRow().getColumnOriginalValue("price_cat"),Types.CHAR);
		ms.setObject("policy",getRow().getColumnOriginalValue("policy"),Types.CHAR);
		ms.setObject("calendar",getRow().getColumnOriginalValue("calendar"),Types.CHAR);
		ms.setObject("new_account",getRow().getColumnOriginalValue("new_account"),Types.CHAR);
		ms.setObject("tender",getRow().getColumnOriginalValue("tender"),Types.CHAR);
		ms.setObject("bad_debt",getRow().getColumnOriginalValue("bad_debt"),Types.CHAR);
		ms.setObject("location",getRow().getColumnOriginalValue("location"),Types.SMALLINT);
		ms.setObject("cc_status",getRow().getColumnOriginalValue("cc_status"),Types.SMALLINT);
		ms.setObject("credit_days",getRow().getColumnOriginalValue("credit_days"),Types.SMALLINT);
		ms.setObject("period",getRow().getColumnOriginalValue("period"),Types.TIMESTAMP);
		ms.setObject("dat",getRow().getColumnOriginalValue("dat"),Types.DATE);
		ms.setObject("operator",getRow().getColumnOriginalValue("operator"),Types.SMALLINT);
		ms.setObject("vat_exempt",getRow().getColumnOriginalValue("vat_exempt"),Types.CHAR);
		ms.setObject("charge_fuel",getRow().getColumnOriginalValue("charge_fuel"),Types.CHAR);
		ms.setObject("charge_deliv",getRow().getColumnOriginalValue("charge_deliv"),Types.CHAR);
		ms.setObject("consolidate",getRow().getColumnOriginalValue("consolidate"),Types.INTEGER);



		// Runs inside the transaction save() opened, so a later failure rolls the audit row back
		// as well.
		Helper.executeUpdate(ms);	

	}

	/**
	 * Contacts are labelled with the customer's name.
	 */
	public String getContactable() {

		return getName();

	}

	public void setName(String name) {
	}

	/**
	 * Splits on newlines into add1 to add4; "a\nb\nc\nd\ne" gives add4 "d e", and fewer than four
	 * lines leave the remaining address columns null.
	 */
	public void setAddress(String address) {

		// Newline is the only delimiter, and StringTokenizer skips empty lines, so "a\n\nb" fills
		// add1 and add2.
		StringTokenizer tokenizer = new StringTokenizer(address, "\n");
		
		// Slots never filled stay null, which clears those columns below.
		String[] lines = new String[4];
		
		int count = 0;
		// Takes at most four lines into the slots.
		while (tokenizer.hasMoreElements() && count < 4) {
			lines[count] = (String) tokenizer.nextElement();
			count++;
		}

		// Lines after the fourth are joined onto add4 with single spaces.
		while (tokenizer.hasMoreElements()) {
			lines[3] = lines[3] + " " + tokenizer.nextElement();
		}
		// Each slot is copied to its column, null included.
		if (lines[0] != null) {
			this.setAdd1(lines[0]);
		} else {
			this.setAdd1(null);
		}
		if (lines[1] != null) {
			this.setAdd2(lines[1]);
		} else {
			this.setAdd2(null);
		}
		if (lines[2] != null) {
			this.setAdd3(lines[2]);
		} else {
			this.setAdd3(null);
		}
		if (lines[3] != null) {
			this.setAdd4(lines[3]);
		} else {
			this.setAdd4(null);
		}

		
	}

	/**
	 * Returns the phone of the first contact of type A, or "" when there is none.
	 */
	public String getPhoneNo() {

		List contacts = this.getContacts();
		Iterator it = contacts.iterator();
		while (it.hasNext()) {
			CustomerContact cc = (CustomerContact) it.next();
			// Compares typ exactly with "A".
			if (cc.getTyp().equals("A")) {
				return cc.getPhone();
			}
		}
		return "";
	}

	/**
	 * Same search as getPhoneNo, returning the fax instead.
	 */
	public String getFaxNo() {
		List contacts = this.getContacts();
		Iterator it = contacts.iterator();
		while (it.hasNext()) {
			CustomerContact cc = (CustomerContact) it.next();
			if (cc.getTyp().equals("A")) {
				return cc.getFax();
			}
		}
		return "";
	}
	


	// interface NameAndAddressable: the address is held in its lines only, with no separate
	// county, post code or country, so these read empty and setting them changes nothing.
	public String getCounty()
	{
		return "";
	}

	public String getPostCode()
	{
		return "";
	}

	public String getCountry()
	{
		return "";
	}

	public void setCounty(String county)
	{
	}

	public void setPostCode(String postCode)
	{
	}

	public void setCountry(String country)
	{
	}


	/**
	 * Lists every cash customer (account type "C").
	 */
	public static List listAllCashCustomers()
	{
		// Registered on first use with a null third argument, then built through the shared table.
		if (!MappedStatement.isRegisteredMS("cust.SELECT_ALL_CASH"))
		{
			// Selects every column of cust for the account type C across all depots.
			MappedStatement.registerMS("cust.SELECT_ALL_CASH", "select * from cust where account_type = 'C'", null);
		}
		return thisTable.buildList(null, "cust.SELECT_ALL_CASH");
	}

	/**
	 * Lists every account customer (account type "A").
	 */
	public static List listAllAccountCustomers()
	{
		if (!MappedStatement.isRegisteredMS("cust.SELECT_ALL_ACCOUNT"))
		{
			MappedStatement.registerMS("cust.SELECT_ALL_ACCOUNT", "select * from cust where account_type = 'A'", null);
		}
		return thisTable.buildList(null, "cust.SELECT_ALL_ACCOUNT");
	}

	/** The currency code the customer trades in. */
	public final String getCurrency()
	{
		// Read and written directly on the row.
		return myRow.getString("currency");
	}

	public final void setCurrency(String inVal)
	{
		myRow.setString("currency", inVal);
	}

	/** The depot the customer's account is held at. */
	public Depot getCustomerDepot()
	{
		// Loads the depot row on each call.
		return Depot.findbyPK(new Short(getDepot()));
	}

	/**
	 * The debtors control nominal that the customer's ledger entries post to.
	 */
	public String getNominalControl()
	{
		// The same debtors control account for every customer.
		return ie.galrirel.accounts.nominal.NominalControl.DebtorsReservedAccount();
	}

	/** The statement form the customer prefers; the form numbers are those of the statement run. */
	public final int getStatementForm()
	{
		// Read and written directly on the row as an int.
		return myRow.getInt("statement_form");
	}

	public final void setStatementForm(int i)
	{
		myRow.setInt("statement_form", i);
	}

	/** "Y" when the customer's documents carry images. */
	public final String getIncludeImages()
	{
		// Read directly from the row with no trimming.
		return myRow.getString("include_images");
	}

	/** Whether returned stock of this customer is charged a restocking fee (cust_ext.restock). */
	public final void setRestock(boolean restock)
	{
		// Stored as Y or N in the extension row, which save() writes.
		getMyCustExt().setRestock(restock ? "Y" : "N");
	}

	/** The e-mail of the customer's plant contact (contact type "P"), or "" if there is none. */
	public String getPlantEmail()
	{
		// Like getAccountsEmail but for the first contact of type P, registering its statement on
		// first use; a read error gives "".
		if (!MappedStatement.isRegisteredMS("customer.PLANT_EMAIL"))
		{
			MappedStatement.registerMS("customer.PLANT_EMAIL",
				"select email from contact where depot = :Depot and cod = :Customer and typ ='P'");
		}
		MappedStatement stmt = MappedStatement.getRegisteredMS("customer.PLANT_EMAIL");
		stmt.setObject("Depot", new Integer(getDepot()), 0);
		stmt.setObject("Customer", getCod(), 0);
		ResultSet rs = Helper.executeQuery(stmt);
		try {
			rs.next();
			return rs.getString("email");
		}
		catch (SQLException sex) {
			return "";
		}
	}

	/** Adds a newly saved contact to the customer's contacts. */
	public final void setCustomerContact(CustomerContact aContact)
	{
		// Loads the list first, then adds the contact only if no equal contact is already there.
		loadContacts();
		if (!myContacts.contains(aContact))
		{
			myContacts.add(aContact);
		}
	}

}
