package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.StockDB;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.AbstractBusinessDocument;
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
import java.util.Map;
import java.util.Vector;

/**
 * Class Ihead<br>
 * <br>
 * A simple BusinessObject encapsulation of the ihead table.<br>.
 * All standard methods will have been created allowing instantiation,
 * persistence, use within an EntityTable and much more.<br>
 */
public class Ihead extends AbstractBusinessDocument implements BusinessObject, Comparable<Ihead>
{
	/**
	 * Releases the references held by this object.
	 */
	@SuppressWarnings("deprecation")

	protected void finalize() throws Throwable
	{
	    super.finalize();

        thisNominalBatch = null;
        statusCBM = null;
        thisFindProcess = null;
  	    System.out.println("Ihead finalize................................");
	}

	// The EntityTable for this class.
    private static EntityTable thisTable = null;
    
    static
    {
        /**
         * The simple primary keys.
         */        

        String[] pks = { "nsuk" };
        // nsuk is the sole primary key used by findbyPK(Integer).
        thisTable = new EntityTable("ihead", Ihead.class, pks);    
    
        /**
         * Register some MappedStatements
         */
        String staticSQL = "select * from iodetail " + 
        					"where doc_type = :DocumentType and location = :Location and iodetail.ref = :Reference and cust = :Customer ";
        MappedStatement.registerMS("ihead.GET_IODETAILS", staticSQL);
        
        String pkLoad1 = "SELECT * FROM ihead " + 
                         "WHERE doc_type = :DocumentType " +
        				 "AND location = :Location " + 
        				 "AND ihead.ref = :Reference " +
        				 "AND cust = :Customer ";
        // This lookup uses four fields including the customer; FindByPK_MAP2 below omits the
        // customer.
        MappedStatement.registerMS("ihead.FindByPK_MAP1", pkLoad1);
        
        String pkLoad2 = "SELECT * FROM ihead " + 
                         "WHERE doc_type = :DocumentType " +
        				 "AND location = :Location " + 
        				 "AND ihead.ref = :Reference ";
        MappedStatement.registerMS("ihead.FindByPK_MAP2", pkLoad2);
        
        /**
         * Additional Relationships
         */
        HashMap foreignKey = new HashMap();
        // Each detail relation joins on these four same-named columns, and getRelations loads
        // lines through them.
        foreignKey.put("doc_type", "doc_type");
        foreignKey.put("location", "location");
        foreignKey.put("ref", "ref");
        foreignKey.put("cust", "cust");     
        thisTable.addRelationship(InvoiceProductDetail.class, foreignKey, null);
        thisTable.addRelationship(InvoiceHireDetail.class, foreignKey, null);
        thisTable.addRelationship(InvoiceDisposalDetail.class, foreignKey, null);
        
		
		// Register SQL to insert to the audit table.
        String staticsql = "INSERT INTO audit_ihead " +
                           "VALUES(0, current, :audit_operator, :audit_type, :nsuk, :printed, :doc_type, " +
                           ":location, :ac_location, :cust, :ref, :dat, :delivery_1,:delivery_2," +
                           ":contract,:manual,:order_no, :site, :tot, :vat, :goods, :period, :cc, :note, :operator," +
                           " :typ, :return_docket, :credited, :sales_rep )";
        MappedStatement.registerMS("ihead.AUDIT_IHEAD", staticsql);        
            
    }
    
    /**
     * Holder of the associated NominalBatch
     */
    private NominalBatch thisNominalBatch = null;
    
    /**
     * The values are not in sequence. Status is kept in myStatus, not in the row, so it is never
     * persisted and defaults to LIVE.
     */
    public static final int BEING_CREATED	= 0;
    public static final int AWAITING_DELIVERY	= 5;
    public static final int LIVE	= 1;
    public static final int DELETED	= 6;
    public static final int COMPLETED	= 7;
    public static final int SUSPENDED	= 8;
    
    private DCSComboBoxModel statusCBM = null;

	private ProcessFindDocument thisFindProcess = null;
    
    /**
     * The underlying data row.
     */
    private JDataRow myRow = null;
    private List saleLines = null;
    private List hireLines = null;
    private List disposals = null;
    
    private int hireLineNo = 0;
    private int saleLineNo = 0;
    private int dispLineNo = 0;
    
    /**
     * These fields live only in memory and are not columns of the row.
     */
    private int myDiscStruct = 0; 
    private int myCustomerContact = 0;
    private int myStatus = 1;
    private String myCalendar = "NORMAL";
    private String myPolicy = "NORMAL";
    private boolean allocationRequired = false;
    private boolean realInvoice = true;
    private Hmhead thisHmhead = null;
    
    

    /**
     * Construction
     * This is used when creating a brand new record.
     */
    public Ihead()
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }
    
    /**
     * Construction
     * This is used when restoring an existing object.
     */
    public Ihead(JDataRow dr)
    {
        myRow = dr;
    }
    
    /**
     * Set the default values of a new record.
     */
    private void initialise()
    {
        setPrinted("N");
        setDocType("IN");
        setLocation((short)SystemInfo.DEPOT_LOGGED_IN);
        // The period is derived from the operating date and is set again by setDate on the next
        // line.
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
	    // The cost centre comes from the logged-in depot, whose Depot record is looked up here.
	    setCc(Depot.findbyPK((short)SystemInfo.DEPOT_LOGGED_IN).getCostCentre());
	    setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
	    setTyp("A");
	    // The sales rep defaults to the operator set on the line above, so this order is needed.
	    setSalesRep(getOperator());
	    setPrinted("N");
	    setNumber(0);
	    setCredited("N");
    }
    
    /**
     * Find Immutable by primary key.
     * @use Ihead thisIhead = Ihead.findbyPK(location, cust, ref, docType);
     * @param location
     * @param custCode
     * @param ref
     * @param docType
     * @return the object from the database referenced by supplied params
     */
	public static final Ihead findbyPK(final short location, final String custCode, final String ref, final String docType)
    {
		HashMap map  = new HashMap();
		map.put("Location", new Short(location));
		map.put("Customer", custCode);
		map.put("Reference", ref);
		map.put("DocumentType", docType);
		
		return findbyHashMap(map,"ihead.FindByPK_MAP1");
    }

	/**
     * Find by location, customer, reference and document type, for the customer at account
     * location acLocation.
     */
	public static final Ihead findbyPK(final short location, final String custCode, final String ref, final String docType, final short acLocation)
    {
		if (!MappedStatement.isRegisteredMS("ihead.FindByPK_MAP3"))
		{
			MappedStatement.registerMS("ihead.FindByPK_MAP3", "SELECT * FROM ihead WHERE doc_type = :DocumentType AND location = :Location "
					+ "AND ihead.ref = :Reference AND cust = :Customer AND ac_location = :AcLocation ");
		}
		HashMap map  = new HashMap();
		map.put("Location", new Short(location));
		map.put("Customer", custCode);
		map.put("Reference", ref);
		map.put("DocumentType", docType);
		map.put("AcLocation", new Short(acLocation));

		return findbyHashMap(map,"ihead.FindByPK_MAP3");
    }

	/**
     * Lists the invoices and credit notes linked to the workshop job (ws_job_ihead).
     */
	public static List listbyJobNumber(int jobId)
	{
		if (!MappedStatement.isRegisteredMS("ihead.LIST_BY_WS_JOB"))
		{
			MappedStatement.registerMS("ihead.LIST_BY_WS_JOB", "SELECT ihead.* FROM ihead JOIN ws_job_ihead m ON m.ihead_id = ihead.nsuk "
					+ "WHERE m.job_id = :job_id ORDER BY ihead.nsuk");
		}
		MappedStatement ms = MappedStatement.getRegisteredMS("ihead.LIST_BY_WS_JOB");
		ms.setInt("job_id", jobId);
		return thisTable.buildListFromPS(ms.getPS());
	}

	/**
	 * The customer of the document as it was last read or saved.
	 */
	public Customer getOrigCustomer()
	{
		return Customer.findbyLocationCust((short) getRow().getOrigInt("ac_location"), getRow().getOrigString("cust"));
	}

	/**
	 * The document date as it was last read or saved.
	 */
	public Date getOrigDate()
	{
		return (Date) getRow().getColumnOriginalValue("dat");
	}

	/**
	 * The currency of the document, that of its customer.
	 */
	public String getCurrency()
	{
		return Customer.findbyLocationCust(getAcLocation(), getCust()).getCurrency();
	}

	/**
     * Find Immutable by location, reference and document type.
     * @use Ihead thisIhead = Ihead.findbyPK(location, ref, docType);
     * @param location
     * @param ref
     * @param docType
     * @return the object from the database referenced by supplied params
     */
	public static final Ihead findbyPK(final short location, final String ref, final String docType)
    {
		HashMap map  = new HashMap();
		map.put("Location", new Short(location));
		map.put("Reference", ref);
		map.put("DocumentType", docType);
		
		return findbyHashMap(map,"ihead.FindByPK_MAP2");
    }

	/**
     * Find Immutable by primary key.
     * @use Ihead thisIhead = Ihead.findbyPK(nsuk);
     * @param key
     * @return the object from the database referenced by supplied params
     */
	public static final Ihead findbyPK(final Integer key)
    {
		return (Ihead)thisTable.loadbyPK(key);
    }
    
	/**
     * Find our object from a hashmap.
     * @param key containing key/value pairs for the primary key.
     * @param mappedstatement the registered statement to load with.
     * @return our object retrived from the db.
     */
    public static Ihead findbyHashMap(HashMap key, String mappedstatement)
    {
        return (Ihead)thisTable.loadbyHashMap(key, mappedstatement);        
    }
     
    /**
     * Note the fact that this row is to be deleted.
     */
    public final void setDeleted()
    {
		myRow.setDeleted();
    }
    
    /**
     * Undo any previous deleted flags.
     */
    public final void unDelete()
    {
    	myRow.unDelete();
    }
    
    /**
     * Find out if the object has been deleted
     */
    public final boolean isDeleted()
    {
    	return myRow.isDeleted();
    }
    
    /**
     * Set the datasource row.
     * @param row The new data source
     */
    public void setRow(JDataRow row)
    {
    	myRow = row;
    }
    
    /**
     * Get the data source.
     * @return theRow.
     */
    public JDataRow getRow()
    {
    	return myRow;
    }
    
    /**
     * Get the entity table associated with this object.
     */
    static public EntityTable getET()
    {
    	return thisTable;
    }
    
    /**
     * Compares the underlying data row with the given object.
     */
    public boolean equals(Object o)
    {
    	return myRow.equals(o);
    }

    /**
     * Orders invoices as the hire calculation's review lists them: by location, then customer.
     */
    public int compareTo(Ihead o)
    {
    	if (getLocation() != o.getLocation())
    		return Integer.compare(getLocation(), o.getLocation());
    	return getCustomer().compareTo(o.getCustomer());
    }
    
    /**
     * Rollback to the last persisted state of this object.
     */
    public void revert()
    {
    	myRow.revert();
    }
    
    /**
     * This code to run when user cancels out of saving.
     * Will default to plain revert or delete if in creation.
     */
    public final void cancel()
    {
    	// A row never saved is marked deleted; an existing row is rolled back to its snapshot.
    	if (isInCreation())
    		setDeleted();
    	else
    		revert();
    }
    
    /**
     * Update our snapshot, so we can rollback if needed.
     */
    public final void virtualSave() throws JDataUserException
    {
        // This clears the in-creation flag and snapshots the row, so a later revert returns to
        // this point rather than to the loaded state.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }
    
    /**
	 * Getter for returnDocket 
	 * @return integer
	 */
	public final int getReturnDocket()
	{
	    return myRow.getInt("return_docket");
	}
	/**
	 * Setter for returnDocket
	 * @param returnDocket <b>int</b>
	 */
	public final void setReturnDocket(int returnDocket)
	{
		myRow.setInt("return_docket", returnDocket);
	}
	/**
	 * Setter for returnDocket
	 * @param returnDocket <b>Integer</b>
	 */
	public final void setReturnDocket(Integer returnDocket)
	{
		myRow.setInteger("return_docket", returnDocket);
	}
	/**
	 * Tells you if returnDocket is null
	 * @return TRUE if returnDocket is null, else FALSE
	 */
	public final boolean isnullReturnDocket()
	{
    	if (myRow.getColumnValue("return_docket") == null)
    		return true;
    	else
    		return false;
	}

	/**
	 * Getter for contract 
	 * @return integer
	 */
	public final int getContract()
	{
	    return myRow.getInt("contract");
	}
	/**
	 * Setter for contract
	 * @param contract <b>int</b>
	 */
	public final void setContract(int contract)
	{
		myRow.setInt("contract", contract);
	}
	/**
	 * Setter for contract
	 * @param contract <b>Integer</b>
	 */
	public final void setContract(Integer contract)
	{
		myRow.setInteger("contract", contract);
	}
	/**
	 * Tells you if contract is null
	 * @return TRUE if contract is null, else FALSE
	 */
	public final boolean isnullContract()
	{
    	if (myRow.getColumnValue("contract") == null)
    		return true;
    	else
    		return false;
	}

	/**
	 * Getter for acLocation 
	 * @return short
	 */
	public final short getAcLocation()
	{
	    return myRow.getshort("ac_location");
	}
	/**
	 * Setter for acLocation
	 * @param acLocation <b>short</b>
	 */
	public final void setAcLocation(short acLocation)
	{
		myRow.setshort("ac_location", acLocation);
	}
	/**
	 * Setter for acLocation
	 * @param acLocation <b>Short</b>
	 */
	public final void setAcLocation(Short acLocation)
	{
		myRow.setShort("ac_location", acLocation);
	}
	/**
	 * Tells you if acLocation is null
	 * @return TRUE if acLocation is null, else FALSE
	 */
	public final boolean isnullAcLocation()
	{
    	if (myRow.getColumnValue("ac_location") == null)
    		return true;
    	else
    		return false;
	}

	/**
	 * Getter for printed 
	 * @return String
	 */
	public final String getPrinted()
	{
	    return myRow.getString("printed");
	}
	/**
	 * Setter for printed
	 * @param printed <b>String</b>
	 */
	public final void setPrinted(String printed)
	{
		myRow.setString("printed", printed);
	}

	/**
	 * Getter for typ 
	 * @return String
	 */
	public final String getTyp()
	{
	    return myRow.getString("typ");
	}
	/**
	 * Setter for typ
	 * @param typ <b>String</b>
	 */
	public final void setTyp(String typ)
	{
		myRow.setString("typ", typ);
	}
	/**
	 * Tells you if typ is null
	 * @return TRUE if typ is null, else FALSE
	 */
	public final boolean isnullTyp()
	{
    	if (myRow.getColumnValue("typ") == null)
    		return true;
    	else
    		return false;
	}

	/**
	 * Getter for goods 
	 * @return BigDecimal
	 */
	public final BigDecimal getGoods()
	{
	    return myRow.getBigDecimal("goods");
	}
	/**
	 * Setter for goods
	 * @param goods <b>BigDecimal</b>
	 */
	public final void setGoods(BigDecimal goods)
	{
		myRow.setBigDecimal("goods", goods);
	}

	/**
	 * Getter for dat 
	 * @return Date
	 */
	public final Date getDat()
	{
	    return myRow.getDate("dat");
	}
	/**
	 * Setter for dat
	 * @param dat <b>Date</b>
	 */
	public final void setDat(Date dat)
	{
		myRow.setDate("dat", dat);
	}
	/**
	 * Tells you if dat is null
	 * @return TRUE if dat is null, else FALSE
	 */
	public final boolean isnullDat()
	{
    	if (myRow.getColumnValue("dat") == null)
    		return true;
    	else
    		return false;
	}

	/**
	 * Getter for cust 
	 * @return String
	 */
	public final String getCust()
	{
	    return myRow.getString("cust");
	}
	/**
	 * Setter for cust
	 * @param cust <b>String</b>
	 */
	public final void setCust(String cust)
	{
		myRow.setString("cust", cust);
	}
	/**
	 * Tells you if cust is null
	 * @return TRUE if cust is null, else FALSE
	 */
	public final boolean isnullCust()
	{
    	if (myRow.getColumnValue("cust") == null)
    		return true;
    	else
    		return false;
	}

	/**
	 * Getter for docType 
	 * @return String
	 */
	public final String getDocType()
	{
	    return myRow.getString("doc_type");
	}
	/**
	 * Setter for docType
	 * @param docType <b>String</b>
	 */
	public final void setDocType(String docType)
	{
		myRow.setString("doc_type", docType);
	}
	/**
	 * Tells you if docType is null
	 * @return TRUE if docType is null, else FALSE
	 */
	public final boolean isnullDocType()
	{
    	if (myRow.getColumnValue("doc_type") == null)
    		return true;
    	else
    		return false;
	}

	/**
	 * Getter for nsuk 
	 * @return int
	 */
	public final int getNsuk()
	{
	    return myRow.getInt("nsuk");
	}

	/**
	 * Getter for credited 
	 * @return String
	 */
	public final String getCredited()
	{
	    return myRow.getString("credited");
	}
	/**
	 * Setter for credited
	 * @param credited <b>String</b>
	 */
	public final void setCredited(String credited)
	{
		myRow.setString("credited", credited);
	}
	/**
	 * Tells you if credited is null
	 * @return TRUE if credited is null, else FALSE
	 */
	public final boolean isnullCredited()
	{
    	if (myRow.getColumnValue("credited") == null)
    		return true;
    	else
    		return false;
	}

	/**
	 * Setter for location
	 * @param location <b>short</b>
	 */
	public final void setLocation(short location)
	{
		myRow.setshort("location", location);
	}
	/**
	 * Setter for location
	 * @param location <b>Short</b>
	 */
	public final void setLocation(Short location)
	{
		myRow.setShort("location", location);
	}
	/**
	 * Tells you if location is null
	 * @return TRUE if location is null, else FALSE
	 */
	public final boolean isnullLocation()
	{
    	if (myRow.getColumnValue("location") == null)
    		return true;
    	else
    		return false;
	}

	/**
	 * Getter for delivery2 
	 * @return String
	 */
	public final String getDelivery2()
	{
	    return myRow.getString("delivery_2");
	}
	/**
	 * Setter for delivery2
	 * @param delivery2 <b>String</b>
	 */
	public final void setDelivery2(String delivery2)
	{
		myRow.setString("delivery_2", delivery2);
	}
	/**
	 * Tells you if delivery2 is null
	 * @return TRUE if delivery2 is null, else FALSE
	 */
	public final boolean isnullDelivery2()
	{
    	if (myRow.getColumnValue("delivery_2") == null)
    		return true;
    	else
    		return false;
	}

	/**
	 * Getter for tot 
	 * @return BigDecimal
	 */
	public final BigDecimal getTot()
	{
	    return myRow.getBigDecimal("tot");
	}
	/**
	 * Setter for tot
	 * @param tot <b>BigDecimal</b>
	 */
	public final void setTot(BigDecimal tot)
	{
		myRow.setBigDecimal("tot", tot);
	}

	/**
	 * Getter for period 
	 * @return Date
	 */
	public final Date getPeriod()
	{
	    return myRow.getDate("period");
	}
	/**
	 * Setter for period
	 * @param period <b>Date</b>
	 */
	public final void setPeriod(Date period)
	{
		myRow.setDate("period", period);
	}
	/**
	 * Tells you if period is null
	 * @return TRUE if period is null, else FALSE
	 */
	public final boolean isnullPeriod()
	{
    	if (myRow.getColumnValue("period") == null)
    		return true;
    	else
    		return false;
	}

	/**
	 * Getter for manual 
	 * @return int
	 */
	public final int getManual()
	{
	    return myRow.getInt("manual");
	}
	/**
	 * Setter for manual
	 * @param manual <b>int</b>
	 */
	public final void setManual(int manual)
	{
		myRow.setInt("manual", manual);
	}
	/**
	 * Setter for manual
	 * @param manual <b>Integer</b>
	 */
	public final void setManual(Integer manual)
	{
		myRow.setInteger("manual", manual);
	}
	/**
	 * Tells you if manual is null
	 * @return TRUE if manual is null, else FALSE
	 */
	public final boolean isnullManual()
	{
    	if (myRow.getColumnValue("manual") == null)
    		return true;
    	else
    		return false;
	}

	/**
	 * Getter for delivery1 
	 * @return String
	 */
	public final String getDelivery1()
	{
	    return myRow.getString("delivery_1");
	}
	/**
	 * Setter for delivery1
	 * @param delivery1 <b>String</b>
	 */
	public final void setDelivery1(String delivery1)
	{
		myRow.setString("delivery_1", delivery1);
	}
	/**
	 * Tells you if delivery1 is null
	 * @return TRUE if delivery1 is null, else FALSE
	 */
	public final boolean isnullDelivery1()
	{
    	if (myRow.getColumnValue("delivery_1") == null)
    		return true;
    	else
    		return false;
	}

	/**
	 * Getter for cc 
	 * @return String
	 */
	public final String getCc()
	{
	    return myRow.getString("cc");
	}
	/**
	 * Setter for cc
	 * @param cc <b>String</b>
	 */
	public final void setCc(String cc)
	{
		myRow.setString("cc", cc);
	}
	/**
	 * Tells you if cc is null
	 * @return TRUE if cc is null, else FALSE
	 */
	public final boolean isnullCc()
	{
    	if (myRow.getColumnValue("cc") == null)
    		return true;
    	else
    		return false;
	}

	/**
	 * Getter for salesRep 
	 * @return int
	 */
	public final int getSalesRep()
	{
	    return myRow.getInt("sales_rep");
	}
	/**
	 * Setter for salesRep
	 * @param salesRep <b>int</b>
	 */
	public final void setSalesRep(int salesRep)
	{
		myRow.setInt("sales_rep", salesRep);
	}
	/**
	 * Setter for salesRep
	 * @param salesRep <b>Integer</b>
	 */
	public final void setSalesRep(Integer salesRep)
	{
		myRow.setInteger("sales_rep", salesRep);
	}
	/**
	 * Tells you if salesRep is null
	 * @return TRUE if salesRep is null, else FALSE
	 */
	public final boolean isnullSalesRep()
	{
    	if (myRow.getColumnValue("sales_rep") == null)
    		return true;
    	else
    		return false;
	}

	/**
	 * Setter for operator
	 * @param operator <b>short</b>
	 */
	public final void setOperator(short operator)
	{
		myRow.setshort("operator", operator);
	}
	/**
	 * Setter for operator
	 * @param operator <b>Short</b>
	 */
	public final void setOperator(Short operator)
	{
		myRow.setShort("operator", operator);
	}
	/**
	 * Tells you if operator is null
	 * @return TRUE if operator is null, else FALSE
	 */
	public final boolean isnullOperator()
	{
    	if (myRow.getColumnValue("operator") == null)
    		return true;
    	else
    		return false;
	}

	/**
	 * Getter for note 
	 * @return int
	 */
	public final int getNote()
	{
	    return myRow.getInt("note");
	}
	/**
	 * Setter for note
	 * @param note <b>int</b>
	 */
	public final void setNote(int note)
	{
		myRow.setInt("note", note);
	}
	/**
	 * Setter for note
	 * @param note <b>Integer</b>
	 */
	public final void setNote(Integer note)
	{
		myRow.setInteger("note", note);
	}
	/**
	 * Tells you if note is null
	 * @return TRUE if note is null, else FALSE
	 */
	public final boolean isnullNote()
	{
    	if (myRow.getColumnValue("note") == null)
    		return true;
    	else
    		return false;
	}

	/**
	 * Getter for orderNo 
	 * @return String
	 */
	public final String getOrderNo()
	{
	    return myRow.getString("order_no");
	}
	/**
	 * Setter for orderNo
	 * @param orderNo <b>String</b>
	 */
	public final void setOrderNo(String orderNo)
	{
		myRow.setString("order_no", orderNo);
	}
	/**
	 * Tells you if orderNo is null
	 * @return TRUE if orderNo is null, else FALSE
	 */
	public final boolean isnullOrderNo()
	{
    	if (myRow.getColumnValue("order_no") == null)
    		return true;
    	else
    		return false;
	}

	/**
	 * Getter for ref 
	 * @return int
	 */
	public final int getRef()
	{
	    return myRow.getInt("ref");
	}
	/**
	 * Setter for ref
	 * @param ref <b>int</b>
	 */
	public final void setRef(int ref)
	{
		myRow.setInt("ref", ref);
	}
	/**
	 * Setter for ref
	 * @param ref <b>Integer</b>
	 */
	public final void setRef(Integer ref)
	{
		myRow.setInteger("ref", ref);
	}
	/**
	 * Tells you if ref is null
	 * @return TRUE if ref is null, else FALSE
	 */
	public final boolean isnullRef()
	{
    	if (myRow.getColumnValue("ref") == null)
    		return true;
    	else
    		return false;
	}

	/**
	 * Setter for site
	 * @param site <b>short</b>
	 */
	public final void setSite(short site)
	{
		myRow.setshort("site", site);
	}
	/**
	 * Setter for site
	 * @param site <b>Short</b>
	 */
	public final void setSite(Short site)
	{
		myRow.setShort("site", site);
	}
	/**
	 * Tells you if site is null
	 * @return TRUE if site is null, else FALSE
	 */
	public final boolean isnullSite()
	{
    	if (myRow.getColumnValue("site") == null)
    		return true;
    	else
    		return false;
	}

	/**
	 * Getter for vat 
	 * @return BigDecimal
	 */
	public final BigDecimal getVat()
	{
	    return myRow.getBigDecimal("vat");
	}
	/**
	 * Setter for vat
	 * @param vat <b>BigDecimal</b>
	 */
	public final void setVat(BigDecimal vat)
	{
		myRow.setBigDecimal("vat", vat);
	}
	

	
	/**
	 * Test if this object is being created.
	 * @return true if the row is still in creation, else false
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

    /**
     * Test if this object has been persisted.
     */
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }	
	
	/**
	 * Make sure the audit table exists, ignore an error on it already existing.
	 */
	private void checkAuditTableExists()
	{   
        // Not done for database type 4.
		if (DBConnection.getDBType() == DBConnection.DB_POSTGRES) return;

	    // Try to create the table, any error (such as it already existing) is ignored
	    try
	    {
	        // The create is attempted on every audited save, and any exception is swallowed. If
	        // the table truly cannot be created, the failure only shows when the insert runs.
	        Helper.executeUpdate("{ TABLE audit_ihead " + 
	                             "row size = 163 " +
	                             "number of columns = 25 " +
	                             "index size = 205 } " +
	                             "create table audit_ihead " +
	                             "( " +
	                             "audit_nsuk serial not null , " +
	                             "audit_timestamp datetime year to second, " +
	                             "audit_operator smallint, " +
	                             "audit_type smallint, " +
	                             "nsuk integer," +
	                             "printed char(1), " +
	                             "doc_type char(2), " +
	                             "location smallint, " +
	                             "ac_location smallint, " +
	                             "cust char(7), " +
	                             "ref integer, " +
	                             "dat date, " +
	                             "delivery_1 char(30), " +
	                             "delivery_2 char(30), " +
	                             "contract integer, " +
	                             "manual integer, " +
	                             "order_no char(16), " +
	                             "site smallint, " +
	                             "tot money(16,2), " +
	                             "vat money(16,2), " +
	                             "goods money(16,2), " +
	                             "period datetime year to month, " +
	                             "cc char(4), " +
	                             "note integer, " +
	                             "operator smallint, " +
	                             "typ char(1), " +
	                             "return_docket integer, " +
	                             "credited char(1), " +
	                             "sales_rep integer " +
	                             ");");
	    }
	    catch (Exception excp){}
	}  
	
	/**
     * auditThis()
     */
    private boolean auditThis()
    {
        // Only rows that are already stored and have unsaved changes are audited, so a brand new
        // header produces no audit record.
        if (isPersistent() == false)
            return false;
            
        if (myRow.isDirty() == false)
            return false;

        return true;
    }
    
    /**
     * Our very own audit function.
     * StaticMappedStatements already registered.
     */
    private final void handleAudit()
    {
        // No auditing happens for database type 4, and the table check is skipped as well.
        if (DBConnection.getDBType() == DBConnection.DB_POSTGRES) return;
        
        /**
         * Make sure the audit_table exists.
         */  	    	
    	checkAuditTableExists();
        
        /**
         * Run our check routine.
         */
        if (auditThis() == false) return;
        
        /**
         * insert into audit_ihead values(0, current, :audit_operator, :audit_type, :nsuk, :printed, :doc_type, :location, :ac_location, :cust, :ref, :dat, :delivery_1,:delivery_2,:contract,:manual,:order_no, :site, :tot, :vat, :goods, :period, :cc, :note, :operator, :typ, :return_docket, :credited, :sales_rep )
         */
        MappedStatement ms = MappedStatement.getRegisteredMS("ihead.AUDIT_IHEAD");
        
        // Construct the audit operator
        Short operator = new Short( SystemInfo.getOperator().getCod() );

        // Construct the audit action type
        // And set audit_type
        Integer auditType = new Integer(1); // Update
        // The audit type is 1 for an update and 2 when the row is marked deleted.
        if (isDeleted()) auditType = new Integer(2); // Delete
                
        ms.setObject("audit_operator", operator, java.sql.Types.SMALLINT); 
        ms.setObject("audit_type", auditType, java.sql.Types.SMALLINT); 
        
        /**
         * The original values of each column are written to the audit table.
         */        
         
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
         
        // Execute the statement          
        Helper.executeUpdate(ms);           
    }
    
    /**
     * Run through any last minute stuff,
     * to make sure we are ready to save.
     */
    private final void readyToSave() throws JDataUserException
    {
    }
    
    /**
     * Save to database.
     */
    public final void save() throws JDataUserException
    {
        // Auditing runs before the row save, while the original values still reflect the stored
        // row.
        readyToSave();
        handleAudit();
        myRow.save();
    }
    
    public String toString()
    {
    	return myRow.toString();
    }
    
    public RentalLine newRentalLine()
    {
       	InvoiceHireDetail newdetail = new InvoiceHireDetail(this);
    	// On the first call the counter is seeded from the highest existing line number; later
    	// calls only increment it. For example, lines 1, 2 and 5 give 6, then 7, and with no lines
    	// the first number is 1. Lines added by other means after seeding are not rescanned.
    	if (hireLineNo == 0 && getRentalLines() != null)
    	{
        	Iterator i = hireLines.iterator();
        	while (i.hasNext())
        	{
        		InvoiceHireDetail hireLine = (InvoiceHireDetail) i.next();
        		if (hireLine.getLineNumber() > hireLineNo)
        			hireLineNo = hireLine.getLineNumber();
        	}
    	}
    	hireLineNo++;
    	// The counter is cast to short, so it must stay within the short range.
    	newdetail.setLineNumber((short) hireLineNo);
    	// The ref is copied only for a persistent header. New headers assign refs to their lines
    	// in saveAllDetails.
    	if (isPersistent())
    	    newdetail.setRef(getRef());
    	newdetail.setDateStarted(getDateFrom());
    	newdetail.setDateFrom(getDateFrom());
    	newdetail.setTimeOut(getTimeFrom());
    	newdetail.setDateDueBack(getDateTo());
    	newdetail.setTimeIn(getTimeTo());

    	return newdetail;	
    }

    public SaleLine newSaleLine()
    {
    	InvoiceProductDetail newdetail = new InvoiceProductDetail(this);
    	newdetail.setHead(this);
    	// This uses the same seeding rule as hire lines, scanning once and then incrementing.
    	if (saleLineNo == 0 && getSaleLines() != null)
    	{
        	Iterator i = saleLines.iterator();
        	while (i.hasNext())
        	{
        		InvoiceProductDetail saleLine = (InvoiceProductDetail) i.next();
        		if (saleLine.getLineNumber() > saleLineNo)
        			saleLineNo = saleLine.getLineNumber();
        	}
    	}
    	saleLineNo++;
    	newdetail.setLineNumber((short) saleLineNo);

    	return newdetail;	
    }
    
    public DisposalLine newDisposalLine()
    {
    	DisposalLine newdetail = new InvoiceDisposalDetail(this);
    	((InvoiceDisposalDetail) newdetail).setHead(this);
    	// This uses the same seeding rule as hire lines, applied to disposal lines.
    	if (dispLineNo == 0 && getDisposals() != null)
    	{
        	Iterator i = disposals.iterator();
        	while (i.hasNext())
        	{
        		DisposalLine dispLine = (DisposalLine) i.next();
        		if (dispLine.getLineNumber() > dispLineNo)
        			dispLineNo = dispLine.getLineNumber();
        	}
    	}
    	dispLineNo++;
    	newdetail.setLineNumber((short) dispLineNo);

    	return newdetail;	
    }
    	
    public final List getSaleLines()
    {
        if (saleLines != null)
        	return saleLines;
       	// The list is assigned before buildMyProductTypes runs, and that method calls getSaleLines
       	// again. Keeping this order lets the second call return the cached list; building the
       	// types first would recurse without end.
       	if (isPersistent())
       		saleLines = myRow.getRelations(InvoiceProductDetail.class);
       	else
       		saleLines = new Vector();
       	buildMyProductTypes();
        return saleLines;
    }
    
    public final List getRentalLines()
    {
        if (hireLines != null)
        	return hireLines;
       	if (isPersistent())
       		hireLines = myRow.getRelations(InvoiceHireDetail.class);
       	else
       		hireLines = new Vector();
        return hireLines;
    } 

	/**
	 * Return the list of Disposal Lines belonging to this header.
	 * @return the disposal lines
	 */    
    public final List getDisposals()
    { 
        if (disposals != null) return disposals;
       	if (isPersistent()) disposals = myRow.getRelations(InvoiceDisposalDetail.class);
       	else disposals = new Vector<DisposalLine>();
        return disposals;
    } 
    
    public final List getDisposalLines()
    { 
    	return getDisposals();
    } 
    
    public void setHmhead(Hmhead aHmhead)
    {
    	thisHmhead = aHmhead;
    }
    
	/**
	 * Save all details on this form
	 */
    public void saveAllDetails()   
    { 
        // Header totals are rebuilt from zero on every call. Each line still kept adds its VAT and
        // goods rounded to 2 places half up, and tot is always goods plus VAT after that rounding.
        // For example, goods of 10.005 and VAT of 2.301 add 10.01 and 2.30, giving a tot of 12.31.
        BigDecimal myTot = new BigDecimal(0);
        BigDecimal myGoods = new BigDecimal(0);
        BigDecimal myVat = new BigDecimal(0);
        boolean deleted = false;
        
        try 
        {
            readyToSave();

	    	// A new header takes its ref before any line is handled. Every new line copies
	    	// getRef() into itself, and the ref also goes into plant movements, disposals and
	    	// stock postings.
	    	if (isPersistent() == false)
	    	{
	    		int invoiceNumber = 0;
	    		// A real document draws its number from the logged-in depot's counter for its
	    		// type, with separate series for IN, CA and CR. Any other type throws before any
	    		// row is written.
	    		if (isRealInvoice())
	    		{	    			
		    		if (getDocType().equals("IN"))
		    			invoiceNumber = Depot.getNextInvoiceNumber((short) SystemInfo.DEPOT_LOGGED_IN);
		    		else if (getDocType().equals("CA"))
		    			invoiceNumber = Depot.getNextCashInvoiceNumber((short)SystemInfo.DEPOT_LOGGED_IN);
		    		else if	(getDocType().equals("CR"))
		    			invoiceNumber = Depot.getNextCreditNoteNumber((short)SystemInfo.DEPOT_LOGGED_IN);
		    		else 
		    			throw new JDataRuntimeException ("saveAllDetails() using unknown DocType[" + getDocType() + "] to get Ref");
	    		}
	    		else
	    		{
	    			// A non-real document takes its ref from the IOHIHEAD sequence, so it never
	    			// uses a depot number.
	    			invoiceNumber = Sequences.getNext("IOHIHEAD");	    			
	    		}
	    		setRef(invoiceNumber);
	    	}
	    	// The header row is saved here, ahead of the lines, only for a real document that is
	    	// not deleted. The note is handled first either way.
	    	if (isDeleted() == false)
	    	{	    		    		
	    		handleNote();
	    		if (isRealInvoice())
	    		{
	    			handleAudit();
	    			myRow.save();
	    		}
	    	}
	        
	        if (hireLines != null)
	        {
	        	int lineNumber =1;
	        	Iterator i = hireLines.iterator();
	        	while (i.hasNext())
	        	{
	        		InvoiceHireDetail hireLine = (InvoiceHireDetail) i.next();
	        		
	        		// A deleted hire line is written only when the header is persistent at this
	        		// point; otherwise it is dropped without a write.
	        		if (hireLine.isDeleted())
	        		{
	        			if (isPersistent())
	        				hireLine.save();
	        		}
	        		else
	        		{
						// New hire lines take the header's location, ref and doc type, which is
						// why the ref must already be assigned above.
						if (hireLine.isPersistent() == false)
						{
						    hireLine.setLocation(getLocation());
	        				hireLine.setRef(getRef());
		      				hireLine.setDocType(getDocType());
		      				lineNumber++;
		
		    				// Plant movements are only recorded for non credit notes
		      				if (isCreditNote() == false)
		      				{
		      					// The movement is written with type 11. It uses the logged-in
		      					// depot as both location and destination, and the hire line's
		      					// document number and line number as the contract reference.
		      					PlantMovement pmove = new PlantMovement();
		      					pmove.setAssetReg(hireLine.getAssetReg());
		      					pmove.setContract(hireLine.getDocumentNo());
		      					pmove.setContractLine(hireLine.getLineNumber());
		      					pmove.setCust(getCust());
		      					pmove.setDepot((short)getDepot());
		      					pmove.setLocation((short)SystemInfo.DEPOT_LOGGED_IN);
		      					pmove.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
		      					pmove.setPdesc(hireLine.getPdesc());
		      					pmove.setQty(hireLine.getQty());
		      					pmove.setRef("" + getRef());
		      					pmove.setReg(hireLine.getReg());
		      					pmove.setSite((short)getSite());
		      					pmove.setToLoc((short)SystemInfo.DEPOT_LOGGED_IN);
		      					pmove.setTyp(PlantMovement.INVOICE);
		      					pmove.setWhenn(new Date());
		      					pmove.save();
		      				}
						}
					    // The nominal, return docket, min-applied flag, ac_location and customer
					    // are reapplied to every kept line on each save, new or existing. A change
					    // to the plant description's nominal therefore reaches existing lines.
					    PlantDesc thisPdesc = PlantDesc.findbyPK(hireLine.getPdesc());
					    hireLine.setNominal(thisPdesc.getNominal()); 
					    hireLine.setReturnDocket("" + getReturnDocket());
					    hireLine.setMinApplied("N");
					    hireLine.setAcLocation(getAcLocation());
		    			hireLine.setCust(getCust());
		      	    	myVat = myVat.add(hireLine.getVat().setScale(2,BigDecimal.ROUND_HALF_UP));
		      	    	myGoods = myGoods.add(hireLine.getGoods().setScale(2,BigDecimal.ROUND_HALF_UP));
		      	    	myTot = myGoods.add(myVat);
	       				Chdetail aChdetail = null;
	    				DetailLine aDetail = hireLine.getSourceDetail();
	    				if (aDetail != null && aDetail instanceof Chdetail)
	    				{
	    					aChdetail = (Chdetail) aDetail;
						}

	    				// Existing headers and credit notes always save the hire line itself. Only
	    				// a new non-credit header branches on real versus non-real.
	    				if (isPersistent() || isCreditNote())
	    				{
	    					hireLine.save();
	    				}
	    				else
	    				{
	    					if (isRealInvoice()) 
	    					{
	    						hireLine.save();
	    					}
	    					else
	    					{
	    						// For a non-real document, the line's note is saved and every
	    						// column of the line is copied into an IohHire row. Header fields
	    						// are then laid over that row. The hire line itself is not saved.
	    						hireLine.saveNote();

	    						/**
	    						 * Move all details to IOH_DETAIL
	    						 */

	    						IohHire anIohHire = new IohHire();

	    						Map ihdRow = hireLine.getRow().getColumns();
		    					Iterator it = ihdRow.values().iterator();

		    					while( it.hasNext() )
		    					{
		    						JDataRow.ColumnData chdCol = (JDataRow.ColumnData)it.next();

		    						anIohHire.getRow().setColumnValue( chdCol.colInfo.getName(), chdCol.currentValue );
		    					}	    					
		    					anIohHire.setDat(getDat());
			            		anIohHire.setLocation((short) getLocation());
			            		anIohHire.setContract(getContract());
			            		// When the line came from a Chdetail, its contract and location
			            		// replace the header contract set just above.
			            		if (aChdetail != null)
			            		{
			            			anIohHire.setContractLocation(aChdetail.getLocation());
			            			anIohHire.setContract(aChdetail.getContract());
			            		}
			          	    	anIohHire.setReturnDocket(getReturnDocket());
			            		anIohHire.setManual(getManual());
			            		anIohHire.setOrderNo(getOrderNo());
			            		anIohHire.setSite((short) getSite());
			            		anIohHire.setSalesRep(getSalesRep());
			            		anIohHire.setHeadNote(getNote());

			            		// Docket type, number and date are filled only when setHmhead was
			            		// called before saving.
			            		if (thisHmhead != null)
			            		{
			            			anIohHire.setDocketType(thisHmhead.getDocType());
			            			anIohHire.setDocketNumber(thisHmhead.getDocNumber());
			            			anIohHire.setDocDate(thisHmhead.getDat());
			            		}
	    						anIohHire.save();
	    					}
	
	    					//is this item being returned ?
							if (aChdetail != null && isReturn())
							{
								// A single item is removed from its contract outright. For other
								// types, the contract line is deleted only when the returned
								// quantity equals the contract quantity; otherwise it is saved
								// unchanged.
								if (aChdetail.getMyPlantDesc().getTyp().equals(PlantDesc.SINGLE_ITEM))
									aChdetail.setDeleted();
								else 
								{
							    	if (hireLine.getQty() == aChdetail.getQty())
										aChdetail.setDeleted();
					    		}
					    		aChdetail.save();
							}
	    				}
	        		}			    	
	        	}
	        }
	        
	        if (saleLines != null)
	        {
	        	int lineNumber =1;
	        	Iterator i = saleLines.iterator();
	        	while (i.hasNext())
	        	{
	             	InvoiceProductDetail saleLine = (InvoiceProductDetail) i.next();
	             	// Deleted lines that were never stored, or whose header is not persistent, are
	             	// skipped. Every other line goes through the rules below.
	             	if (!(saleLine.isDeleted() && (isPersistent() == false || saleLine.isPersistent() == false)))
	             	{
	//not deleted and not persistent so being created
	             		if (saleLine.isPersistent() == false && !saleLine.isDeleted())
						{
		    				saleLine.setLocation(getLocation());
		    				saleLine.setRef(getRef());
		    				saleLine.setDocType(getDocType());
			    		}
	             		
	             		//record changes
	             		if (!saleLine.isDeleted())
	             		{
	             			saleLine.getMyProductType();
		             		Product thisProduct = saleLine.getMyProduct();
		             		saleLine.setProduct(thisProduct.getCod());
		             		saleLine.setNominal(thisProduct.getSalesNominal());
		             		saleLine.setAcLocation(getAcLocation());
				             saleLine.setCust(getCust());
						    myVat = myVat.add(saleLine.getVat().setScale(2, BigDecimal.ROUND_HALF_UP));
						    myGoods = myGoods.add(saleLine.getGoods().setScale(2, BigDecimal.ROUND_HALF_UP));
						    myTot = myGoods.add(myVat);
	             		} 
	             		
	             		// With stock not in use, the line is only saved, and no allocations or
	             		// stock postings happen.
	             		if (SystemConfiguration.isStockInUse() == false)
	             		{
	             			saveSaleLine(saleLine);	             			
	             		}
	             		else if (isCreditNote() == false)
		             	{
		             		// For non-credit documents with stock in use, stock moves by the
		             		// difference between the saved row and the line as it is now. A new
		             		// line sells its quantity, and a deleted line sells its quantity
		             		// negated. A changed product type reverses the original type and
		             		// quantity, then sells the new ones. A changed quantity sells only the
		             		// difference.
		             		if (saleLine.isPersistent() == false)
		             		{		             			
				            	saveSaleLine(saleLine); 
			            		saleLine.saveMyAllocations(saleLine.getQty());
			            		StockDB.sellStock
			            		(
			            			saleLine.getProductType(),
			            			getLocation(),
			            			saleLine.getQty(),
			            			saleLine.getUnitSell(),
			            			getDat(),
			            			getAcLocation(),
			            			getCust(),
			            			getRef()
			            		);
		             		}
		             		else if (saleLine.isDeleted())
			             	{
			             		saleLine.freeMyAllocations(
			             				saleLine.getQty());
			             		StockDB.sellStock
					            	(
					            		saleLine.getProductType(),
					            		getLocation(),
					            		saleLine.getQty().negate(),
					            		saleLine.getUnitSell(),
					            		getDat(),
					            		getAcLocation(),
					            		getCust(),
					            		getRef()
					            	);
	             				saveSaleLine(saleLine); 
			             	}
							else if (saleLine.getRow().isColChanged("product_type"))
							{
				             	// The reversal reads the original product type and qty from the
				             	// row's saved values. It therefore comes before the saveSaleLine
				             	// call that follows.
				             	saleLine.freeMyAllocations(saleLine.getRow().getOrigBigDecimal("qty"));
				             	StockDB.sellStock
					            (
					            		saleLine.getRow().getOrigInt("product_type"),
					            		getLocation(),
					            		saleLine.getRow().getOrigBigDecimal("qty").negate(),
					            		saleLine.getUnitSell(),
					            		getDat(),
					            		getAcLocation(),
					            		getCust(),
					            		getRef()
					            );
				             	saleLine.saveMyAllocations(saleLine.getQty());
				             	StockDB.sellStock
					            (
					            		saleLine.getProductType(),
					            		getLocation(),
					            		saleLine.getQty(),
					            		saleLine.getUnitSell(),
					            		getDat(),
					            		getAcLocation(),
					            		getCust(),
					            		getRef()
					            );
				             	saveSaleLine(saleLine);
							}
							else if(saleLine.getRow().isColChanged("qty"))
							{
			             		// For example, an original qty of 5 and a new qty of 3 frees 2
			             		// allocations and posts a sale of -2. An original of 3 and a new
			             		// qty of 5 allocates 2 and posts +2. Equal quantities take the
			             		// else branch with a difference of zero.
			             		if (saleLine.getRow().getOrigBigDecimal("qty").compareTo(saleLine.getQty()) > 0)
			             		{
			             			saleLine.freeMyAllocations(saleLine.getRow().getOrigBigDecimal("qty").subtract(saleLine.getQty()));
			       	               	StockDB.sellStock
					    	               (
					    	               		saleLine.getProductType(),
					    	               		getLocation(),
					    	               		saleLine.getRow().getOrigBigDecimal("qty").subtract(saleLine.getQty()).negate(),
					    	               		saleLine.getUnitSell(),
					    	               		getDat(),
					    	               		getAcLocation(),
					    	               		getCust(),
					    	               		getRef()
					    	               );	
			             		}
			             		else
			             		{
			             			saleLine.saveMyAllocations(saleLine.getQty().subtract(saleLine.getRow().getOrigBigDecimal("qty")));
									StockDB.sellStock
						            (
						            		saleLine.getProductType(),
						            		getLocation(),
						            		saleLine.getQty().subtract(saleLine.getRow().getOrigBigDecimal("qty")),
						            		saleLine.getUnitSell(),
						            		getDat(),
						            		getAcLocation(),
						            		getCust(),
						            		getRef()
						            );
			             		}
				            	saveSaleLine(saleLine);
							}
							else
								saveSaleLine(saleLine);
		             	}
		             	else
		             	{//credit note
		             		// Credit notes only touch stock when isAllocationRequired is true. For
		             		// CR that is the flag set by setAllocationRequired; otherwise the line
		             		// is just saved.
		             		if (isAllocationRequired() == false)
		             			saveSaleLine(saleLine);
		             		else if (saleLine.isPersistent() == false)
		             		{
		             			saveSaleLine(saleLine); 
				            	saleLine.creditMyAllocations(
				            			saleLine.getQty());
			            		StockDB.creditStock
			            		(
			            			saleLine.getProductType(),
			            			getLocation(),
			            			saleLine.getQty(),
			            			saleLine.getUnitSell(),
			            			getDat(),
			            			getAcLocation(),
			            			getCust(),
			            			getRef()
			            		);
		             		}
		             		else if (saleLine.isDeleted())
	    	             	{
		             			// A deleted credit line frees its allocations and posts creditStock
		             			// with the quantity negated, then saves the line.
		             			saleLine.freeMyAllocations(
		             					saleLine.getQty());
		             			StockDB.creditStock
	    			             		(
	    			             			saleLine.getProductType(),
	    			             			getLocation(),
	    			             			saleLine.getQty().negate(),
	    			             			saleLine.getUnitSell(),
	    			             			getDat(),
	    			             			getAcLocation(),
	    			             			getCust(),
	    			             			getRef()
	    			             		);
		             			saveSaleLine(saleLine); 
	        	             }
			             	else if (saleLine.getRow().isColChanged("product_type"))
			             	{
				             	saleLine.freeMyAllocations(saleLine.getRow().getOrigBigDecimal("qty"));
				             	StockDB.creditStock
					             (
					                		saleLine.getRow().getOrigInt("product_type"),
					                		getLocation(),
					                		saleLine.getRow().getOrigBigDecimal("qty").negate(),
					                		saleLine.getUnitSell(),
					                		getDat(),
					                		getAcLocation(),
					                		getCust(),
					                		getRef()
					             );
				             	
				             	saleLine.creditMyAllocations(saleLine.getQty());
				             	StockDB.creditStock
					             (
					            		saleLine.getProductType(),
					            		getLocation(),
					            		saleLine.getQty(),
					            		saleLine.getUnitSell(),
					            		getDat(),
					            		getAcLocation(),
					            		getCust(),
					            		getRef()
					             );
				             	saveSaleLine(saleLine); 
			             	}
				            else if(saleLine.getRow().isColChanged("qty"))
			            	{
			             		// The same difference rule applies as for invoices, but it is
			             		// posted through creditStock. For example, an original qty of 4
			             		// and a new qty of 1 frees 3 and credits -3.
			             		if (saleLine.getRow().getOrigBigDecimal("qty").compareTo(saleLine.getQty()) > 0)
			             		{
			             			saleLine.freeMyAllocations(saleLine.getRow().getOrigBigDecimal("qty").subtract(saleLine.getQty()));
		       	                	StockDB.creditStock
				    	                (
				    	                		saleLine.getProductType(),
				    	                		getLocation(),
				    	                		saleLine.getRow().getOrigBigDecimal("qty").subtract(saleLine.getQty()).negate(),
				    	                		saleLine.getUnitSell(),
				    	                		getDat(),
				    	                		getAcLocation(),
				    	                		getCust(),
				    	                		getRef()
				    	                );	
			             		}
			             		else
			             		{
			             			saleLine.creditMyAllocations(saleLine.getQty().subtract(saleLine.getRow().getOrigBigDecimal("qty")));
									StockDB.creditStock
						            (
						            		saleLine.getProductType(),
						            		getLocation(),
						            		saleLine.getQty().subtract(saleLine.getRow().getOrigBigDecimal("qty")),
						            		saleLine.getUnitSell(),
						            		getDat(),
						            		getAcLocation(),
						            		getCust(),
						            		getRef()
						            );
			             		}
								saveSaleLine(saleLine);
			            	}
		             		else
		             			saveSaleLine(saleLine);
		             	}
	             	}
	        	}
	        }
	        
	        if (disposals != null)
	        {
	        	int lineNumber =1;
	        	Iterator i = disposals.iterator();
	        	while (i.hasNext())
	        	{
	             	InvoiceDisposalDetail disposalLine = (InvoiceDisposalDetail) i.next();
	             	// Disposal lines follow the same skip rule as sale lines: deleted lines that were
	             	// never stored, or whose header is not persistent, are ignored.
	             	if (!(disposalLine.isDeleted() && (isPersistent() == false || disposalLine.isPersistent() == false)))
	             	{
	//not deleted and not persistent so being created
	             		if (disposalLine.isPersistent() == false && !disposalLine.isDeleted())
		    			{
		    				disposalLine.setLocation(getLocation());
		    				disposalLine.setRef(getRef());
		    				disposalLine.setDocType(getDocType());
			    		}
	             		if (!disposalLine.isDeleted())
	             		{
	             			disposalLine.setAcLocation(getAcLocation());
	             			disposalLine.setCust(getCust());
	             			
						    myVat = myVat.add(disposalLine.getVat().setScale(2, BigDecimal.ROUND_HALF_UP));
						    myGoods = myGoods.add(disposalLine.getGoods().setScale(2, BigDecimal.ROUND_HALF_UP));
						    myTot = myGoods.add(myVat);
	             		}
	             		
	     				//is this item being disposed ?
	    				if ((disposalLine.isPersistent() == false) && (isCreditNote() == false))
	    				{
	    					ProcessDisposal thisDisposalProcess = new ProcessDisposal();
	    					thisDisposalProcess.setAssetReg(disposalLine.getAssetReg());
	    					thisDisposalProcess.setPdesc(disposalLine.getPdesc());
	    					thisDisposalProcess.setReg(disposalLine.getReg());
	    					thisDisposalProcess.setDepot(new Short(getAcLocation()));
	    					thisDisposalProcess.setCust(getCust());
	    					thisDisposalProcess.setLocation(new Short((short)getLocation()));
	    					thisDisposalProcess.setInvoice_ref(new Integer(getRef()).toString());
	    					thisDisposalProcess.setDisp_type("");
	    					thisDisposalProcess.setDate(getDate());
	    					thisDisposalProcess.setOperator(new Short((short)getOperator()));
	    					thisDisposalProcess.setQty(new Integer(disposalLine.getQty()));
	    					thisDisposalProcess.setUnit_sell(disposalLine.getUnitSell());
	    					
	    					thisDisposalProcess.completeProcess(null, disposalLine);
	
		    			}
	    				
	    				// On a new non-credit header, a real document saves the line directly,
	    				// while a non-real one copies its columns to an IohDisp row. In every
	    				// other case the disposal line itself is saved.
	    				if (isPersistent() == false && isCreditNote() == false)
	    				{
	    					if (isRealInvoice())
	    						disposalLine.save();
	    					else
	    					{
	    						disposalLine.saveNote();

		    					/**
		    					 * Move all details to IOH_DETAIL
		    					 */

		    					IohDisp anIohDisp = new IohDisp();

		    					Map ihdRow = disposalLine.getRow().getColumns();
			    				Iterator it = ihdRow.values().iterator();

			    				while( it.hasNext() )
			    				{
			    					JDataRow.ColumnData chdCol = (JDataRow.ColumnData)it.next();

			    					anIohDisp.getRow().setColumnValue( chdCol.colInfo.getName(), chdCol.currentValue );
			    				}
			    				anIohDisp.setDat(getDat());
			            		anIohDisp.setLocation((short) getLocation());
			            		anIohDisp.setContract(getContract());
			            		anIohDisp.setManual(getManual());
			            		anIohDisp.setOrderNo(getOrderNo());
			            		anIohDisp.setSite((short) getSite());
			            		anIohDisp.setSalesRep(getSalesRep());
			            		anIohDisp.setHeadNote(getNote());
			            		
			            		if (thisHmhead != null)
				            	{
				            		anIohDisp.setDocketType(thisHmhead.getDocType());
				            		anIohDisp.setDocketNumber(thisHmhead.getDocNumber());
				            		anIohDisp.setDocDate(thisHmhead.getDat());
				            	}
		    					anIohDisp.save();
	    					}
	    				}
	    				else
	    					disposalLine.save();	    					
	             	}
	        	}
	        }
	        
	        // Totals are written only after all three line loops, so they include every kept line
	        // of each kind.
	        setGoods(myGoods);
	        setVat(myVat);
	        setTot(myTot);
	        
	        // A deleted header still has its note handled. The deleted flag suppresses the credit
	        // stock status step below.
	        if (isDeleted())
	        {
	            handleNote();
	            deleted  = true;
	        }
	        // This second header save writes the recomputed totals. A new non-real header is never
	        // saved.
	        if (isPersistent() || isRealInvoice())
	        {
	        	handleAudit();
	        	myRow.save();
	        }
        }
        catch (JDataUserException e)
        {
            // Checked save failures leave this method wrapped in WrappedException.
            throw new WrappedException(e);
        }
        
        // A stock status record is kept only for undeleted credit notes that require allocation.
        // It is keyed by this header's nsuk, and an existing record is reused and overwritten.
        if (!deleted && isCreditNote() && isAllocationRequired())
        {   
        	SalecrStkStatus crnoteStockStatus;
        	/**
             * Will need an sale_cr_stk_status for this crnote  
             * First check that one exists (may be this is an overwrite).
			 */
        	try
            {
        		crnoteStockStatus = SalecrStkStatus.findbyPK(getNsuk());
		    }
		    catch (JDataNotFoundException nerr)
		    {
		        /**
		         * Not found, will then need to add a new 
		         * sale_cr_stk_status object.
		         */
		    	crnoteStockStatus = new SalecrStkStatus();
		    }	
        
		    crnoteStockStatus.setIheadId(getNsuk());
		    
		    // This always stores true, because the guard above only lets allocation-required
		    // credit notes reach here.
		    crnoteStockStatus.setStockAdjusted(isAllocationRequired());	
		    
		    try
		    {
		    	crnoteStockStatus.save();
		    }
		    catch (JDataUserException jerr)
		    {
		    	throw new WrappedException(jerr);
		    }		    
        }
    }   
    
    /**
     * Saves detail line on invoice/HMR
     * Handles updating existing Codetail
     */
    private void saveSaleLine( InvoiceProductDetail aSaleLine )
    {
    	// Any failure, including one from the Codetail update below, is rethrown as a
    	// JDataRuntimeException whose message is marked ROLLBACK.
    	try
    	{
    		Codetail aCodetail = null;

    		DetailLine theDetail = aSaleLine;

    		DetailLine aDetail = theDetail.getSourceDetail();
    		if (aDetail != null && aDetail instanceof Codetail)
    		{
    			aCodetail = (Codetail) aDetail;
    		}

    		if (isPersistent() || isCreditNote())
    		{
    			aSaleLine.save();
    		}
    		else if (isRealInvoice())
    		{
    			aSaleLine.save();
    		}
    		else
    		{
    			aSaleLine.handleNote();

    			/**
    			 * Move all details to IOH_DETAIL
    			 */

    			IohSale anIohSale = new IohSale();

    			Map iodRow = aSaleLine.getRow().getColumns();
    			Iterator it = iodRow.values().iterator();

    			while( it.hasNext() )
    			{
    				JDataRow.ColumnData chdCol = (JDataRow.ColumnData)it.next();

    				anIohSale.getRow().setColumnValue( chdCol.colInfo.getName(), chdCol.currentValue );
    			}
    			anIohSale.setDat(getDat());
    			anIohSale.setLocation((short) getLocation());
    			anIohSale.setContract(getContract());
    			if (aCodetail != null)
    			{
    				anIohSale.setContractLocation(aCodetail.getLocation());
    				anIohSale.setContract(aCodetail.getContract());
    			}
    			anIohSale.setManual(getManual());
    			anIohSale.setOrderNo(getOrderNo());
    			anIohSale.setSite((short) getSite());
    			anIohSale.setSalesRep(getSalesRep());
    			anIohSale.setHeadNote(getNote());
    			if (thisHmhead != null)
    			{
    				anIohSale.setDocketType(thisHmhead.getDocType());
    				anIohSale.setDocketNumber(thisHmhead.getDocNumber());
    				anIohSale.setDocDate(thisHmhead.getDat());
    			}
    			anIohSale.save();
    		}

    		// This runs after every call, whatever branch saved the line. The source Codetail
    		// quantity drops by the line quantity. For example, a Codetail of 10 less a line of 4
    		// leaves 6, while a line of 10 or 12 deletes the Codetail.
    		if (aCodetail != null)
    		{
                if (aCodetail.getBDQty().compareTo(aSaleLine.getBDQty()) > 0) 
                    aCodetail.setQty(aCodetail.getBDQty().subtract(aSaleLine.getBDQty()));
                else 
                	aCodetail.setDeleted();
                aCodetail.save();
    		}
        }
    	catch (Throwable e)
    	{
    		throw new JDataRuntimeException("Error saving Invoice [ROLLBACK]",e);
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

	public Date getDateEntered()
	{
		// When unset, the date getters fall back to dat and the time getters fall back to the
		// current time. The value is cached on first read.
		if (dateEntered == null) dateEntered = getDat();
		return dateEntered;
	}

	public Date getDateFrom()
	{
		if (dateFrom == null) dateFrom = getDat();
		return dateFrom;
	}

	public Date getDateTo()
	{
		if (dateTo == null) dateTo = getDat();
		return dateTo;
	}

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

	public int getStatus()
	{
		return myStatus;
	}

	public Date getTimeEntered()
	{
		if (timeEntered == null) timeEntered = new Date();
		return timeEntered;
	}

	public Date getTimeFrom()
	{
		if (timeFrom == null) timeFrom = new Date();
		return timeFrom;
	}

	public Date getTimeTo()
	{
		if (timeTo == null) timeTo = new Date();
		return timeTo;
	}

	public boolean isnullDateEntered()
	{    
		// All the date and time null checks test dat only, not their own fields.
		if (getDat() == null)
			return true;
		else
			return false;
	}

	public boolean isnullDateFrom()
	{  
		if (getDat() == null)
			return true;
		else
			return false;
	}

	public boolean isnullDateTo()
	{   
		if (getDat() == null)
			return true;
		else
			return false;
	}

	public boolean isnullTimeEntered()
	{
		if (getDat() == null)
			return true;
		else
			return false;
	}

	public boolean isnullTimeFrom()
	{
		if (getDat() == null)
			return true;
		else
			return false;
	}

	public boolean isnullTimeTo()
	{
		if (getDat() == null)
			return true;
		else
			return false;
	}

	public void setDateEntered(Date dateEntered)
	{
		this.dateEntered = dateEntered;
	}

	public void setDate(Date date) 
	{
		// The period is recomputed from each new date. Calling setDat directly leaves the period
		// unchanged.
		setPeriod(Sledger.getPeriodForDate(date).getDate());
		setDat(date);
	}

	public void setDateFrom(Date dateFrom)
	{
		this.dateFrom = dateFrom;
	}

	public void setDateTo(Date dateTo)
	{
		this.dateTo = dateTo;
	}

	public void setTimeEntered(Date timeEntered)
	{
		this.timeEntered = timeEntered;
	}

	public void setTimeFrom(Date timeFrom)
	{
		this.timeFrom = timeFrom;
	}

	public void setTimeTo(Date timeTo)
	{
		this.timeTo = timeTo;
	}

	public boolean isnullDiscountStructure()
	{
		if (myDiscStruct == 0)
			return true;
		else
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

	public void setCalendar(String calendar)
	{
		myCalendar = calendar;
	}

	public void setCustomer(String customer)
	{
		setCust(customer);
	}

	public void setDepot(int depot)
	{
		setAcLocation((short)depot);
	}

	public void setDiscountStructure(int discountStructure)
	{
		myDiscStruct = discountStructure;
	}
	
	public void setDiscountStructure(Integer discountStructure)
	{
		myDiscStruct = discountStructure.intValue();
	}
	
	public void setInternalNote(Integer internalNote)
	{
		setNote(internalNote);
	}
	
	public void setInternalNote(int internalNote)
	{
		setNote(internalNote);
	}
	
	public void setInternalNoteText(String internalNoteText)
	{
	}

	public void setManualDocket(int manualDocket)
	{
		setManual(manualDocket);
	}
	
	public void setManualDocket(Integer manualDocket)
	{
		setManual(manualDocket);
	}
	
	public void setNumber(int number)
	{
	}

	public void setPolicy(String policy)
	{
		myPolicy = policy;
	}

	public void setStatus(int status)
	{
		myStatus = status;
	}
    
	public final int getLocation()
    {
        return myRow.getInt("location");
    }

	public final void setLocation(int location)
    {
    	myRow.setInt("location", location);
    }

	public final void setLocation(Integer location)
    {
		myRow.setInteger("location", location);
    }

	public final int getOperator()
    {
        return myRow.getInt("operator");
    }

	public final void setOperator(int operator)
    {
    	myRow.setInt("operator", operator);
    }

	public final void setOperator(Integer operator)
    {
		myRow.setInteger("operator", operator);
    }

	public final int getSite()
    {
        return myRow.getInt("site");
    }

	public final void setSite(int site)
    {
    	myRow.setInt("site", site);
    }

	public final void setSite(Integer site)
    {
		myRow.setInteger("site", site);
    }
    
    /**
     * Set the associated NominalBatch.
     */
    public void setNominalBatch(NominalBatch batch)
    {
        thisNominalBatch = batch;
    }
    
    /**
     * Get the associated NominalBatch.
     */
    public NominalBatch getNominalBatch()
    {
        return thisNominalBatch;
    }
    
	public DCSReportJfree8 getReport()
	{
	    rptInvoice rpt = new rptInvoice();
        // The report is located by doc type, location, customer and ref, all four of which must be
        // set.
        rpt.getInvoice(getDocType(), getLocation(), getCustomer(), getRef());
        return rpt;
	}
	
	public String getReportName()
	{
	    return "Invoice - " + getNumber();
	}
	
	/**
	 * Lines with a null or zero product type are skipped. Duplicate types across lines are kept.
	 */
	private void buildMyProductTypes()
    {
        myProductTypes = new Vector();
        Iterator i = getSaleLines().iterator();
        while (i.hasNext())
        {
            SaleLine saleLine = ((SaleLine) i.next()); 
            if (!saleLine.isnullProductType() && saleLine.getProductType() != 0)
            {
                ProductType thisProductType = saleLine.getMyProductType();
                myProductTypes.add(thisProductType);
            }
        }
    }
	
	public List getMyProductTypes()
    {
        if (myProductTypes == null) buildMyProductTypes();
        return myProductTypes;
    }

	/**
	 * Types are matched by nsuk; an existing match is returned and the incoming one is not added.
	 */
	public ProductType addProductType(ProductType incomingProductType)
    {
        Iterator i = getMyProductTypes().iterator();
        while (i.hasNext())
        {
            ProductType aPT = (ProductType) i.next();
            if (aPT.getNsuk() == incomingProductType.getNsuk()) return aPT;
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
		// Only credit notes honour the allocation flag; every other doc type always requires
		// allocation.
		if (getDocType().equals("CR"))
			return allocationRequired;
		else
			return true;
	}
	
	public boolean isCreditNote()
	{
		if (getDocType().equals("CR"))
			return true;
		else
			return false;
	}
	
	public DCSComboBoxModel getStatusCBM() 
	{
		if (statusCBM == null)
		{
			HashMap shadow = new HashMap();
			Vector data = new Vector();
			
			data.add(0, "Active");
			
			// The single Active entry maps status BEING_CREATED (0) to LIVE (1).
			shadow.put(new Integer(BEING_CREATED), new Integer(LIVE));
			
			statusCBM = new DCSComboBoxModel(data, shadow);
		}
		return statusCBM;
	}
	
	public String getStatusDescription() 
	{
		String statusDesc = "";
		// Only LIVE has a description; every other status gives an empty string.
		switch(getStatus())
		{
			case LIVE:
				statusDesc = "Active";
				break;
		}
		
		return statusDesc;
	}

	public ProcessFindDocument getFindProcess()
	{
		if (thisFindProcess == null)
		{
			// The find process is created once per header and searches ihead with its three detail
			// tables, keyed on location, doc_type and ref.
			thisFindProcess = new ProcessFindDocument(
					"ihead",
					"ihdetail",
					"iodetail",
					"iddetail",
					"location",
					"doc_type",
					"ref")
			{
				public void loadDocumentTable()
				{
					getQueryHelper().buildDocumentQuery();
					String documentQuery = getQueryHelper().getDocumentQuery();
					// An empty query string means no criteria, so no query is run.
					if (!documentQuery.equals(""))
					{
						ResultSet documentRS = Helper.executeQuery(documentQuery);
					
						Ihead aIhead;
						EntityTable et;
						try
						{
							
							while (documentRS.next())
							{
								et = Ihead.getET();
								aIhead = (Ihead) et.generateBOfromRS(documentRS);
								addDocument(aIhead);
							}
						}
						catch (SQLException e)
						{
							throw new JDataRuntimeException("SQLError:", e);
						}
						finally
						{
							Helper.killResultSetandStatement(documentRS);
						}
					}
				}
				
				public void loadDetailTable()
				{
					getQueryHelper().buildQueries();
					String rentalQuery = getQueryHelper().getRentalQuery();
					String saleQuery = getQueryHelper().getSaleQuery();
					String disposalQuery = getQueryHelper().getDisposalQuery();
					
					// Each detail query runs only when non-empty, and each row is added through
					// its own entity table.
					if (!rentalQuery.equals(""))
					{
						ResultSet rentalRS = Helper.executeQuery(rentalQuery);
					
						InvoiceHireDetail aRentalLine;
						EntityTable et;
						try
						{
							
							while (rentalRS.next())
							{
								et = InvoiceHireDetail.getET();
								aRentalLine = (InvoiceHireDetail) et.generateBOfromRS(rentalRS);
								addDetailLine(aRentalLine);
							}
						}
						catch (SQLException e)
						{
							throw new JDataRuntimeException("SQLError:", e);
						}
						finally
						{
							Helper.killResultSetandStatement(rentalRS);
						}
					}

					
					if (!saleQuery.equals(""))
					{
						ResultSet saleRS = Helper.executeQuery(saleQuery);
						InvoiceProductDetail aSaleLine;
						EntityTable et;
						try
						{
							while (saleRS.next())
							{
								et = InvoiceProductDetail.getET();
								aSaleLine = (InvoiceProductDetail) et.generateBOfromRS(saleRS);
								addDetailLine(aSaleLine);
							}
						}
						catch (SQLException e)
						{
							throw new JDataRuntimeException("SQLError:", e);
						}
						finally
						{
							Helper.killResultSetandStatement(saleRS);
						}
					}
					
					if (!disposalQuery.equals(""))
					{
						ResultSet disposalRS = Helper.executeQuery(disposalQuery);
						InvoiceDisposalDetail aDisposalLine;
						EntityTable et;
						try
						{
							while (disposalRS.next())
							{
								et = InvoiceDisposalDetail.getET();
								aDisposalLine = (InvoiceDisposalDetail) et.generateBOfromRS(disposalRS);
								addDetailLine(aDisposalLine);
							}
						}
						catch (SQLException e)
						{
							throw new JDataRuntimeException("SQLError:", e);
						}
						finally
						{
							Helper.killResultSetandStatement(disposalRS);
						}
					}
				}
				
			};
		}
		
		return thisFindProcess;
	}

	public String getDocumentName()
	{
		if	(getDocType().equals("CR"))
			return "Credit Note";
		else
			return "Invoice";
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessDocument#usingManualNumbers()
	 */
	public int usingManualNumbers()
	{
		return 0;
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessDocument#orderNumberRequired()
	 */
	public boolean orderNumberRequired()
	{
		if (getDocType().equals("CR"))
			return false;
		else
			return true;
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessDocument#findDocumentByLocNumber(int, int)
	 */
	public BusinessDocument findDocumentByLocNumber(int location, int number)
	{
		// A credit note looks up CR numbers; every other type, including CI, looks up IN.
		if (getDocType().equals("CR"))
			return (BusinessDocument)findbyPK((short)location, new Integer(number).toString(), "CR");
		else
			return (BusinessDocument)findbyPK((short)location, new Integer(number).toString(), "IN");
	}

	public void setAllocationRequired(boolean value)
	{
		allocationRequired = value;
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessDocument#isDisposalAllowed()
	 */
	public boolean isDisposalAllowed()
	{
		// Cash invoices defer to system configuration, credit notes never allow disposal, and all
		// other types do.
		if (getDocType().equals("CI"))
			return SystemConfiguration.allowDisposalOnCashInvoice();
		else if (isCreditNote()) return false;
		else
			return true;
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessDocument#isSpecificItemRequired()
	 */
	public boolean isSpecificItemRequired()
	{
		return true;
	}

	public void setRealInvoice(boolean aBoolean)
    {
        realInvoice = aBoolean;
    }
    
    public boolean isRealInvoice()
    {
        return realInvoice;
    }

	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessDocument#isDocumentValid()
	 */
	public boolean isDocumentValid()
	{
		return true;
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessDocument#getValidationErrors()
	 */
	public String getValidationErrors()
	{
		return "";
	}

    public DCSComboBoxModel getDocTypeCBM()
    {
    	// The model is built once, from the doc type at the first call. Later doc type changes do
    	// not rebuild it.
    	if (thisDocTypeCBM == null)
    	{
	    	thisDocTypeCBM = new DCSComboBoxModel();
			if (!isCreditNote())
			{
				thisDocTypeCBM.addElement("Invoice", new String("IN"));
				thisDocTypeCBM.addElement("Cash Invoice", new String("CI"));
			}
			else
			{
				thisDocTypeCBM.addElement("Credit Note", new String("CR"));
			}
    	}	
		return thisDocTypeCBM;
    }

    /** The name of the invoice's customer. */
    public String getCustomerName()
    {
        return getMyCustomer().getNam();
    }

    /** The name of the invoice's site, blank when the invoice has none. */
    public String getSiteName()
    {
        return getMySite() == null ? "" : getMySite().getName();
    }

    /** Lists the invoices the given mapped statement selects with the given key. */
    public static List loadInvoiceList(HashMap key, String mappedStatement)
    {
        return thisTable.buildList(key, mappedStatement);
    }

    /** The number of invoices and credit notes of a customer. */
    public static int getDocumentCount(Customer customer)
    {
        java.sql.PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            ps = DBConnection.getConnection().prepareStatement("select count(*) from ihead where cust = ? and ac_location = ?");
            ps.setString(1, customer.getCod());
            ps.setInt(2, customer.getDepot());
            rs = ps.executeQuery();
            return rs.next() ? rs.getInt(1) : 0;
        }
        catch (SQLException e)
        {
            throw new JDataRuntimeException("Failed to count the invoices of customer " + customer.getCod(), e);
        }
        finally
        {
            Helper.killResultSet(rs);
            Helper.killPreparedStatement(ps);
        }
    }

}
