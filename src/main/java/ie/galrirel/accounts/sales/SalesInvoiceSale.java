package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.PurchaseOrder.GiDetail;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.beans.Describable;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.ProductAllocation;
import ie.torletec.hire.SaleLine;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Class representing a detail record of a sales invoice.
 * 
 */
public class SalesInvoiceSale implements BusinessObject, DetailLine, Describable, SaleLine {
	
//*****************************************************************************************************
//DATA MEMBERS
//*****************************************************************************************************
	/** myRow - contains persistent data */
	private JDataRow myRow = null;
	
	/** thistable - table information */
	private static EntityTable thisTable;

	/** myHead - the invoice header which this transaction relates to */
	private SalesInvoice myHead = null;
	
	/** myProductType - the product type for this sale */
	private ProductType myProductType = null;
	
	/** myProduct - the product which this detail is for */
	private Product myProduct = null;
	
	/** myNoteText - the note text */
	private String myNoteText = null;
	
	/** myDescription - the description of this sale */
	private String myDescription = null;
	
	/** myPriceItem - the price item which defines the cost for this detail */
	private PriceItem myPriceItem = null;
	
	/** myGiDetails - the list of GiDetails tracked by lot number*/
	private List myGiDetails = null;
	
	/** myPtSerials - the list of PtSerials tracked by individual serial number */
	private List myPtSerials = null;
	
	/** myAllocations - if this detail is tracked by lot this list will be available */
	private List myAllocations = null;
	
	private boolean dirtyAllocations = false;
   
    /** Table model used during processing of lot available quantities. */
    private DefaultTableModel myAvailableModel = null;
        
   
    /** Table model used during processing of lot allocation quantities. . */
    private DefaultTableModel myAllocationsModel = null;
    
    static Class salesInvoiceSaleClass;
	static Class invoiceProductAllocationClass;
    
	static {
		String[] keys = {"nsuk"};
		// The Class object is resolved once and reused. The table si_sale is keyed on nsuk.
		thisTable = new EntityTable("si_sale", (salesInvoiceSaleClass==null) ? (salesInvoiceSaleClass = loadClass("ie.galrirel.accounts.sales.SalesInvoiceSale")) : salesInvoiceSaleClass, keys);
		
		HashMap rels = new HashMap();
		rels.put("nsuk", "detail");
		
		// This links allocations to this detail by matching this row's nsuk to the allocation's
		// detail column. getMyAllocations relies on this link.
		thisTable.addRelationship((invoiceProductAllocationClass==null) ? (invoiceProductAllocationClass = loadClass("ie.galrirel.accounts.sales.InvoiceProductAllocation")) : invoiceProductAllocationClass, rels, null);
	}

	
//*****************************************************************************************************
//CONSTRUCTOR
//*****************************************************************************************************
	/**
     * Default constructor - creates a new empty instance of this class.
     */
    public SalesInvoiceSale()
    {
        // A new instance gets an empty row flagged as in creation, so cancel deletes it instead of
        // reverting it.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }
    

	/**
	 * Parametised constructor which accepts a JDataRow.
     * 
     * @param jdr JDataRow to use as basis for this instance
     */
    public SalesInvoiceSale(JDataRow jdr)
    {
        // A supplied row keeps its own creation state, and initialise is not run.
        myRow = jdr;
    } 
 
	
    /**
     * Any initialisation that needs to be done for this class.
     */
    private void initialise()
    {
        
    }
    
         
//*****************************************************************************************************
//STATIC METHODS
//*****************************************************************************************************
	/**
     * Call within constructor to load appropriate instance.
     * 
     * @param pk Integer primary key of required object
     */
    public static final SalesInvoiceSale findbyPK(Integer pk)
    {
        return (SalesInvoiceSale)thisTable.loadbyPK(pk);
    }
	
    
	/**
     * Call within constructor to load appropriate instance.
     * 
     * @param	hm	HashMap containing the primary key column names as keys with values
     * @param	alternateKey THe name to use to store this object in a cache
     * @return a populated instance of this object.
     */
    public static SalesInvoiceSale findbyHashMap(HashMap hm, String alternateKey)
    {
        return (SalesInvoiceSale) thisTable.loadbyHashMap(hm, alternateKey);
    }
    
    

//*****************************************************************************************************
//INTERFACE METHODS
//*****************************************************************************************************
	/**
     * Mark row as deleted.
     */
    public final void setDeleted()
    {
        
        myRow.setDeleted();
    }
   
    /**
     * Undelete.
     */
    public final void unDelete()
    {
        myRow.unDelete();
    }
   
    /**
     * Method to determine whether row is deleted.
     * 
     * @return True if row is deleted
     */
    public final boolean isDeleted()
    {
        return myRow.isDeleted();
    }
    
    /**
     * Set the JDataRow used by this instance.
     * 
     * @param jdr JDataRow to set this object to
     */
    public void setRow(JDataRow jdr)
    {
        this.myRow = jdr;
    }
    /**
     * Get the JDataRow used by this instance.
     * @return JDataRow
     */
    public JDataRow getRow()
    {
        return myRow;
    }
    
    /**
     * Get the EntityTable information for this table.
     * 
     * @return EntityTable
     */
    public static EntityTable getET()
    {
        return thisTable;
    }
    
    /**
     * Override of Object's equals method.
     * @param o
     * @return true if equal
     */
    public boolean equals(Object o) {
        return myRow.equals(o);
    }
    
    /**
     * Revert.
     * @see BusinessObject#revert()
     */
    public void revert()
    {
        myRow.revert();
    }
    

    /**
     * Cancel is similar to revert but it handles new (unsaved) objects.
     */
    public final void cancel()
    {
        // A row that has never been virtually saved is marked deleted. Otherwise it is reverted.
        if(isInCreation())
        {
            setDeleted();
        }
        else
        {
            revert();
        }
    }
    
    /**
     * Virtual save.
     * @see ie.galrirel.JData.BusinessObject#virtualSave()
     */
    public final void virtualSave() throws JDataUserException
    {
        // Validation runs first. If it throws, the row stays in creation and no snapshot is taken.
        readyToSave();
        
        // Once this is cleared, a later cancel reverts to the snapshot instead of deleting the
        // row.
        myRow.setInCreation(false);
        
        // Take snapshot
        myRow.snapShot();
    }

    //*****************************************************************************************************
    // COLUMN GETTERS AND SETTERS
    //*****************************************************************************************************
        
    /**
     * Method to return discount.
     * @return BigDecimal
     */
    public final BigDecimal getDiscount()
    {
        return myRow.getBigDecimal("discount");
    }

    /**
     * Method to set discount.
     * @param value BigDecimal to set to
     */
    public final void setDiscount(BigDecimal value)
    {
        myRow.setBigDecimal("discount", value);
    }
    
    /**
     * Method to return serial_number.
     * @return String
     */
    public final String getSerialNumber()
    {
        return myRow.getString("serial_number");
    }

    /**
     * Method to set serial_number.
     * @param value String to set to
     */
    public final void setSerialNumber(String value)
    {
        myRow.setString("serial_number", value);
    }
    
    /**
     * Is this serialNumber null?
     * @return true if this serialNumber is null
     */
    public final boolean isnullSerialNumber()
	{
    	if (myRow.getColumnValue("serial_number") == null)
    	{
    		return true;
    	}
    	
    	return false;
	}
    
    /**
     * Method to return contract_line.
     * @return int
     */
    public final int getContractLine()
    {
        return myRow.getInt("contract_line");
    }

    /**
     * Method to set contract_line.
     * @param value int to set to
     */
    public final void setContractLine(int value)
    {
        myRow.setInt("contract_line", value);
    }
    
    /**
     * Method to set contract_line.
     * @param value Integer to set to
     */
    public final void setContractLine(Integer value)
    {
        myRow.setInteger("contract_line", value);
    }
    
    /**
     * Is this contractLine null?
     * @return true if this contractLine is null
     */
    public final boolean isnullContractLine()
	{
    	if (myRow.getColumnValue("contract_line") == null)
    	{
    		return true;
    	}
    	
    	return false;
	}
    
    /**
     * Method to return qty.
     * @return BigDecimal
     */
    public final BigDecimal getQty()
    {
        return myRow.getBigDecimal("qty");
    }

    /**
     * Method to set qty.
     * @param value BigDecimal to set to
     */
    public final void setQty(BigDecimal value)
    {
        myRow.setBigDecimal("qty", value);
    }
    
    /**
     * Method to return status.
     * @return int
     */
    public final int getStatus()
    {
        return myRow.getInt("status");
    }

    /**
     * Method to set status.
     * @param value int to set to
     */
    public final void setStatus(int value)
    {
        myRow.setInt("status", value);
    }
    
    /**
     * Method to return operator.
     * @return int
     */
    public final int getOperator()
    {
        return myRow.getInt("operator");
    }

    /**
     * Method to set operator.
     * @param value int to set to
     */
    public final void setOperator(int value)
    {
        myRow.setInt("operator", value);
    }
    
    /**
     * Method to return goods.
     * @return BigDecimal
     */
    public final BigDecimal getGoods()
    {
        return myRow.getBigDecimal("goods");
    }

    /**
     * Method to set goods.
     * @param value BigDecimal to set to
     */
    public final void setGoods(BigDecimal value)
    {
        myRow.setBigDecimal("goods", value);
    }
    
    /**
     * Is this goods null?
     * @return true if this goods is null
     */
    public final boolean isnullGoods()
	{
    	if (myRow.getColumnValue("goods") == null)
    	{
    		return true;
    	}
    	
    	return false;
	}
     
    
    
    /**
     * Method to return note.
     * @return int
     */
    public final int getNote()
    {
        return myRow.getInt("note");
    }

    /**
     * Method to set note.
     * @param value int to set to
     */
    public final void setNote(int value)
    {
        myRow.setInt("note", value);
    }
    
    /**
     * Method to set note.
     * @param value Integer to set to
     */
    public final void setNote(Integer value)
    {
        myRow.setInteger("note", value);
    }
    
    /**
     * Is this note null?
     * @return true if this note is null
     */
    public final boolean isnullNote()
	{
    	if (myRow.getColumnValue("note") == null)
    	{
    		return true;
    	}
    	
    	return false;
	}
    
    /**
     * Method to return invoice.
     * @return int
     */
    public final int getInvoice()
    {
        return myRow.getInt("invoice");
    }

    /**
     * Method to set invoice.
     * @param value int to set to
     */
    public final void setInvoice(int value)
    {
        myRow.setInt("invoice", value);
    }
    
   
    

    
    /**
     * Method to return line_number.
     * @return int
     */
    public final int getLineNumber()
    {
        return myRow.getInt("line_number");
    }

    /**
     * Method to set line_number.
     * @param value int to set to
     */
    public final void setLineNumber(int value)
    {
        myRow.setInt("line_number", value);
    }
    
    /**
     * Method to return unit_sell.
     * @return BigDecimal
     */
    public final BigDecimal getUnitSell()
    {
        return myRow.getBigDecimal("unit_sell");
    }

    /**
     * Method to set unit_sell.
     * @param value BigDecimal to set to
     */
    public final void setUnitSell(BigDecimal value)
    {
        myRow.setBigDecimal("unit_sell", value);
    }
    
    /**
     * Is this unitSell null?
     * @return true if this unitSell is null
     */
    public final boolean isnullUnitSell()
	{
    	if (myRow.getColumnValue("unit_sell") == null)
    	{
    		return true;
    	}
    	
    	return false;
	}
    
    /**
     * Method to return std_price.
     * @return BigDecimal
     */
    public final BigDecimal getStdPrice()
    {
        return myRow.getBigDecimal("std_price");
    }

    /**
     * Method to set std_price.
     * @param value BigDecimal to set to
     */
    public final void setStdPrice(BigDecimal value)
    {
        myRow.setBigDecimal("std_price", value);
    }
    
    /**
     * Is this stdPrice null?
     * @return true if this stdPrice is null
     */
    public final boolean isnullStdPrice()
	{
    	if (myRow.getColumnValue("std_price") == null)
    	{
    		return true;
    	}
    	
    	return false;
	}
    
    
    /**
     * Method to return product_type.
     * @return int
     */
    public final int getProductType()
    {
        return myRow.getInt("product_type");
    }

    /**
     * Method to set product_type.
     * @param value int to set to
     */
    public final void setProductType(int value)
    {
        myRow.setInt("product_type", value);
    }
    
    /**
     * Method to return vcode.
     * @return int
     */
    public final int getVcode()
    {
        return myRow.getInt("vcode");
    }

    /**
     * Method to set vcode.
     * @param value int to set to
     */
    public final void setVcode(int value)
    {
        myRow.setInt("vcode", value);
    }
    
    /**
     * Method to return invoice_when.
     * @return String
     */
    public final String getInvoiceWhen()
    {
        return myRow.getString("invoice_when");
    }

    /**
     * Method to set invoice_when.
     * @param value String to set to
     */
    public final void setInvoiceWhen(String value)
    {
        myRow.setString("invoice_when", value);
    }
    
    /**
     * Method to return vrate.
     * @return BigDecimal
     */
    public final BigDecimal getVrate()
    {
        return myRow.getBigDecimal("vrate");
    }

    /**
     * Method to set vrate.
     * @param value BigDecimal to set to
     */
    public final void setVrate(BigDecimal value)
    {
        myRow.setBigDecimal("vrate", value);
    }
    
    /**
     * Is this vrate null?
     * @return true if this vrate is null
     */
    public final boolean isnullVrate()
	{
    	if (myRow.getColumnValue("vrate") == null)
    	{
    		return true;
    	}
    	
    	return false;
	}
    
    /**
     * Method to return unit_cost.
     * @return BigDecimal
     */
    public final BigDecimal getUnitCost()
    {
        return myRow.getBigDecimal("unit_cost");
    }

    /**
     * Method to set unit_cost.
     * @param value BigDecimal to set to
     */
    public final void setUnitCost(BigDecimal value)
    {
        myRow.setBigDecimal("unit_cost", value);
    }
    
    /**
     * Is this unitCost null?
     * @return true if this unitCost is null
     */
    public final boolean isnullUnitCost()
	{
    	if (myRow.getColumnValue("unit_cost") == null)
    	{
    		return true;
    	}
    	
    	return false;
	}
    
    /**
     * Method to return nsuk.
     * @return int
     */
    public final int getNsuk()
    {
        return myRow.getInt("nsuk");
    }

   
    
    /**
     * Method to return nominal.
     * @return String
     */
    public final String getNominal()
    {
        return myRow.getString("nominal");
    }

    /**
     * Method to set nominal.
     * @param value String to set to
     */
    public final void setNominal(String value)
    {
        myRow.setString("nominal", value);
    }
    
    /**
     * Is this nominal null?
     * @return true if this nominal is null
     */
    public final boolean isnullNominal()
	{
    	if (myRow.getColumnValue("nominal") == null)
    	{
    		return true;
    	}
    	
    	return false;
	}
    
    /**
     * Method to return list_price.
     * @return BigDecimal
     */
    public final BigDecimal getListPrice()
    {
        return myRow.getBigDecimal("list_price");
    }

    /**
     * Method to set list_price.
     * @param value BigDecimal to set to
     */
    public final void setListPrice(BigDecimal value)
    {
        myRow.setBigDecimal("list_price", value);
    }
    
    /**
     * Is this listPrice null?
     * @return true if this listPrice is null
     */
    public final boolean isnullListPrice()
	{
    	if (myRow.getColumnValue("list_price") == null)
    	{
    		return true;
    	}
    	
    	return false;
	}
    
    /**
     * Method to return vat.
     * @return BigDecimal
     */
    public final BigDecimal getVat()
    {
        return myRow.getBigDecimal("vat");
    }

    /**
     * Method to set vat.
     * @param value BigDecimal to set to
     */
    public final void setVat(BigDecimal value)
    {
        myRow.setBigDecimal("vat", value);
    }
    
    /**
     * Is this vat null?
     * @return true if this vat is null
     */
    public final boolean isnullVat()
	{
    	if (myRow.getColumnValue("vat") == null)
    	{
    		return true;
    	}
    	
    	return false;
	}
    
    
    
    /**
     * Is this row is in create mode.
     * @return true if in create mode
     */
    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }
    
    /**
     * Is this row persistent at all?
     * @return boolean
     */
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }
   
    /**
     * Check for any validation conditions that would prevent a save.
     * @throws JDataUserException if any validation errors exist.
     */
    public final void readyToSave() throws JDataUserException
    {
        
    }

    
    /**
     * Save this object.
     * @throws JDataUserException
     */
    public final void save() throws JDataUserException
    {
        // Validation must pass before anything is written.
        readyToSave();
        myRow.save();
    }
    
    /**
     * Override Object's toString.
     * @return String
     */
    public String toString()
    {
        return myRow.toString();
    }
    
    
    
    /** 
     * Get the header record of which this is a detail record.
     * @return SalesInvoice
     */
    public SalesInvoice getHead()
    {
    	// The header is loaded from the invoice column once and then cached, unless setHead
    	// supplied it. Changing the invoice column later does not reload it.
    	if (myHead == null)
    	{
    		myHead = SalesInvoice.findbyPK(getInvoice());
    	}
    	
    	return myHead;
    }
    
    /**
     * Get the note text for this transaction, if any.
     * @return the note text
     */
	public final String getNoteText()
	{
		if (myNoteText == null)
		{
			// A note value of 0 means no note. The text then stays null and the check repeats on
			// each call.
			if (getNote() != 0)
			{
				// There is a note
				myNoteText = NoteDB.GetNote(getNote());
			}
		}
		
		return myNoteText;
	}

	
	/**
	 * Set the note text for this detail.
	 * @param noteText the text to use
	 */
	public final void setNoteText(String noteText)
	{
		// Only the cached text changes. The note column is left untouched.
		myNoteText = noteText;
	}
	
	
    /**
     * Set the header object for this object.
     * @param myHead SalesInvoice to set to
     */
    public void setHead(ie.torletec.hire.BusinessDocument myHead)
    {
        this.myHead = (SalesInvoice) myHead;
    }
 
    
    /**
	 * Get the value of myProductType.
	 * @return value of myProductType.
	 */
	public ProductType getMyProductType()
	{
		if (myProductType == null)
		{
			myProductType = ProductType.findbyPK(new Integer(getProductType()));
		}
		
		return myProductType;
	}
   
    
	/**
     * Gets a description to use when used in a table. Whether this
     * is the product type description or note text depends if a note
     * has been used with this detail.
     * @return String value of myDescription
     */
    public String getDescription()
    {
    	// With no note, the product type description is used. If the product type cannot be found,
    	// whatever description was cached before is returned, which starts as null.
    	if (getNoteText() == null)
    	{
    		// No note text - use product type description
    		if (getMyProductType() != null)
    		{
    			myDescription = getMyProductType().getDescription();
    		}
    	}
    	else
    	{
    		// We have a note - use this
    		myDescription = getNoteText();
    		
    		if (myDescription == null)
    		{
    			myDescription = "";
    		}
    	}
		
		return myDescription;
	}
	
    public int getHeadNsuk() {
    	return getHead().getNsuk();
    }
	
	
	public String getUnit() {
		return "Each";
	}
	
	
	public BigDecimal getBDQty() {
		return getQty();
	}
	
	
	public String getCode() {
		// This assumes the product type resolves, because getMyProductType can return null.
		return getMyProductType().getPlu();
	}
	
	public int getDocumentNumber() {
		return getHead().getNumber();
	}
	
    /**
     * A sale line has no hire period, so days, start date and period are empty.
     */
    public Integer getDays() {
    	return null;
    }
    
    public Date getFrom()		{ return null; }
    
    public String getPeriod()	{ return ""; }
  
    
    public void setProductType(ProductType pt)
    {
    	// This sets both the cached object and the column so they agree. The int setter changes
    	// only the column and leaves any cached ProductType in place. pt must not be null.
    	myProductType = pt;
    	// The column stores the type's nsuk, the key that getMyProductType looks up.
    	setProductType(pt.getNsuk());
    }
    
    
    public Product getMyProduct()
    {
		if (myProduct == null)
		{
			// The product is reached through the product type and cached, so it needs the product
			// type to resolve first.
			myProduct = Product.findbyPK(new Integer(getMyProductType().getProduct()));
		}
		
		return myProduct;
	}
    
    
	/**
	 * Get the value of myGiDetails.
	 * @return value of myGiDetails.
	 */
	public List getMyGiDetails() {
		if (myGiDetails != null)
		{
			return myGiDetails;
		}
		else
		{
			// When nothing has been set, a new empty list is returned on every call, so anything
			// added to it is lost. Use setMyGiDetails to attach a list.
			return new Vector();
		}
	}
	
	
	/**
	 * Set the value of myGiDetails.
	 * @param myGiDetails Value to assign to myGiDetails.
	 */
	public void setMyGiDetails(List myGiDetails) {
		this.myGiDetails = myGiDetails;
	}
    
	
	/**
	 * Get the value of myPtSerials.
	 * @return value of myPtSerials.
	 */
	public List getMyPtSerials() {
		if (myPtSerials != null)
		{
			return myPtSerials;
		}
		else
		{
			// As with GiDetails, an unset list comes back as a fresh empty Vector each time, and
			// additions to it are not kept.
			return new Vector();
		}
	}
	
	
	/**
	 * Set the value of myPtSerials.
	 * @param myPtSerials Value to assign to myPtSerials.
	 */
	public void setMyPtSerials(List myPtSerials) {
		this.myPtSerials = myPtSerials;
	}
    
	
	
	/**
     * Get a list of InvoiceProductAllocations for this issue detail record. If no allocations
     * have yet been created, myAllocations will exist but be empty.
     * @return a List containing InvoiceProductAllocations.
     */
    public final List getMyAllocations()
    {
    	if (myAllocations != null)
    	{
    		// Allocations have already been loaded
    		return myAllocations;
    	}
    	
    	// Only a row that already exists in the database can have stored allocations. An unsaved
    	// row starts with an empty list, and either result is cached for later calls.
    	if (isPersistent())
    	{
    		myAllocations = myRow.getRelations(invoiceProductAllocationClass==null ? (invoiceProductAllocationClass = loadClass("ie.galrirel.accounts.sales.InvoiceProductAllocation")) : invoiceProductAllocationClass);
    	}
		else
		{
			myAllocations = new Vector();
		}
		
		return myAllocations;
    }
	
    
    /**
     * Allocate a lotnumber to this transaction. If the supplied object 
     * not suitable it is ignored.
     * @param pa ProductAllocation to add.
     */
    public final void addAllocation(ProductAllocation pa)
    {
    	// Any other ProductAllocation type is silently ignored, so the list only ever holds
    	// InvoiceProductAllocation, which saveMyAllocations casts to.
    	if (pa instanceof InvoiceProductAllocation)
    	{
	    	getMyAllocations().add(pa);
	    	dirtyAllocations = true;
    	}
    }
    
    
    /**
     * Remove an allocation from this transaction. If the supplied object
     * not suitable it is ignored.
     * @param pa ProductAllocation to remove.
     */
    public final void removeAllocation(ProductAllocation pa)
    {
    	if (pa instanceof InvoiceProductAllocation)
    	{
	    	getMyAllocations().remove(pa);
	    	dirtyAllocations = true;
    	}
    }
    
    
    public final void deleteMyAllocations()
    {
    	// Gives each allocation's quantity back to its gi_detail, removes every allocation row for
    	// this detail's nsuk and leaves an empty, non-null list in memory.
    	Iterator i = getMyAllocations().iterator();
    	while (i.hasNext())
    	{
    		InvoiceProductAllocation pa = (InvoiceProductAllocation)i.next();
    		try
    		{
    			GiDetail gid = GiDetail.findbyPK(new Integer(pa.getGidetail()));
    			gid.setQtyAbsorbed(gid.getQtyAbsorbed().subtract(pa.getQuantity()));
    			gid.save();
    		}
    		catch (Throwable t)
    		{
    			throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", t);
    		}
    	}
    	// The product type's cached free goods-in lines are now stale, so they are read again.
    	myProductType = null;
    	String sql = "DELETE FROM iod_allocation WHERE detail = " + getNsuk();
    	Helper.executeUpdate(sql);
    	myAllocations = new Vector();
    }
    
    
    public final void saveMyAllocations()
    {
    	// Existing allocation rows are removed, their quantity given back to gi_detail, and the
    	// list is reset before rebuilding. Allocations added through addAllocation beforehand are
    	// therefore discarded and replaced by the freshly built ones.
    	deleteMyAllocations();
    	
		// The product's tracking mode decides whether allocations come from the serial list or
		// from free lots.
		if (isSerialTracked())
		{
			buildMySerialAllocations();
		}
		else
		{
			buildMyBatchAllocations();
		}
		
		String name = "iod_allocation.INSERT_ALLOC";
		// The insert statement is registered once under this name and then reused on every later
		// call.
		if (!MappedStatement.isRegisteredMS(name))
		{
		    String sql = "INSERT INTO iod_allocation VALUES ( :nsuk, :detail, :gidetail, :quantity )";
		    MappedStatement.registerMS(name, sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(name);
		
		Iterator i = getMyAllocations().iterator();
		while (i.hasNext())
		{
		    InvoiceProductAllocation pa = (InvoiceProductAllocation)i.next();
		    
		    ms.clearParameters();
			ms.setInt("nsuk", 0);
		    ms.setInt("detail", getNsuk());
		    ms.setInt("gidetail", pa.getGidetail());
		    // The quantity is bound as a SQL DOUBLE, although it is held as a BigDecimal.
		    ms.setObject("quantity", pa.getQuantity(), Types.DOUBLE);
		    Helper.executeUpdate(ms);
		}
    }
    
    
    
    private final void buildMyBatchAllocations()
    {
		// Build my list of allocations.
		BigDecimal myQty = getQty();
		BigDecimal allocatedQty = new BigDecimal(0.0);
		
		Iterator lots = getMyProductType().getMyFreeGIDs().iterator();
		// Lots are taken in the order getMyFreeGIDs returns them until the line quantity is used
		// up. For example, a qty of 10 against lots with 4 and 8 free takes all 4 from the first
		// lot, leaving 6, then 6 from the second, and stops. If the lots run out first, the rest
		// stays unallocated and no error is raised.
		while (lots.hasNext() && !myQty.equals(Helper.ZERO))
		{
			InvoiceProductAllocation pa = new InvoiceProductAllocation();
			GiDetail gid = (GiDetail)lots.next();
			
			// Free stock is passed less already absorbed. A lot with nothing free still yields an
			// allocation of zero, because zero is not more than the remaining quantity.
			BigDecimal free = gid.getQtyPassed().subtract(gid.getQtyAbsorbed());
			// When the lot exactly matches what is left, this branch runs and the remaining
			// quantity becomes zero, so the loop condition ends the walk.
			if (free.compareTo(myQty) <= 0)
			{
				//Lot not big enough to satisfy order - allocate and continue
				gid.setQtyAbsorbed(gid.getQtyAbsorbed().add(free));
				try
				{
					gid.save();
				}
				catch (Throwable t)
				{
					throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", t);
				}
				
				pa.setGidetail(gid.getNsuk());
				pa.setQuantity(free);
				addAllocation(pa);
				
				// Reduce quantity to be allocated
				myQty = myQty.subtract(free);
			}
			else
			{
				//Lot big enough to satisfy order - allocate and end
				gid.setQtyAbsorbed(gid.getQtyAbsorbed().add(myQty));
				try
				{
					gid.save();
				}
				catch (Throwable t)
				{
					throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", t);
				}
				
				pa.setGidetail(gid.getNsuk());
				pa.setQuantity(myQty);
				addAllocation(pa);
				
				break;
			}
		}
    }
    
    
    private final void buildMySerialAllocations()
    {
    	// One allocation of quantity 1 is made per serial in myPtSerials. The number of
    	// allocations follows the serial list set through setMyPtSerials, not getQty.
    	Iterator i = getMyPtSerials().iterator();
    	while (i.hasNext())
    	{
    		PtSerial ptSerial = (PtSerial)i.next();
    		
    		// The serial is updated and linked to this detail before its goods-in record is
    		// adjusted. A failed save stops the loop with the serials processed so far already
    		// written.
    		ptSerial.setStat(PtSerial.SOLD);
    		ptSerial.setIoDetail(getNsuk());
			try
			{
				ptSerial.save();
			}
			catch (Throwable t)
			{
				throw new JDataRuntimeException("Error updating pt_serial [ROLLBACK]", t);
			}
			
			try
			{
				// Update GI Detail record by incrementing absorbed by 1
				GiDetail gid = GiDetail.findbyPK(new Integer(ptSerial.getGiDetail()));
				// Each serial absorbs exactly one unit from the gi_detail it was received on.
				gid.setQtyAbsorbed(gid.getQtyAbsorbed().add(new BigDecimal(1.0)));
				gid.save();
			}
			catch (Throwable t)
			{
				throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", t);
			}
			
			InvoiceProductAllocation pa = new InvoiceProductAllocation();
			pa.setGidetail(ptSerial.getGiDetail());
			pa.setQuantity(new BigDecimal(1.0));
			
			addAllocation(pa);
    	}
    }
    
    
    
    /**
     * Is this a serial tracked transaction?
     * @return true if this transaction uses serial
     * tracking.
     */
    public final boolean isSerialTracked()
    {
    	return getMyProduct().isSerialTracked();
    }
    
    
    
    /**
     * Whether this transaction type allows lot allocations.
     * @return true if lot allocations are allowed
     */
    public final boolean isAllocationRequired()
    {
    	// Allocation is always required for this detail type.
    	boolean alloc = true;
		
		return alloc;
    }
    
    
    /** 
     * Get the price item for this record.
     * @return the price item
     */
    public PriceItem getPriceItem()
    {
        // A new PriceItem is built from the current columns on each call.
        myPriceItem = new PriceItem(getUnitCost(), getUnitSell(), getDiscount(), getVcode(), getBDQty());
        return myPriceItem;
    }
    
    
    /** 
     * Set the rate item for this record.
     * @param item the rate item
     */
    public void setPriceItem(PriceItem item)
    {
        // Only sell price and discount are written back. Cost, VAT code and quantity in the item
        // are ignored.
        setUnitSell(item.getSellPriceExVat());
        setDiscount(item.getDiscountPercentage());
    }

    
    public boolean isnullProductType()
    {
    	if (this.myRow.getColumnValue("product_type") == null)
    	{
    		return true;
    	}
    	return false;
    }
    
    
    public String getBarcode() {
        return new String("") ;
    }
    
    
    public void setBarcode(String b) { }
    
    
    /**
	 * Set the value of myAllocations.
	 * @param myAllocations Value to assign to myAllocations.
	 */
	public void setMyAllocations(List myAllocations) {
		this.myAllocations = myAllocations;
	}
    
    
	/**
	 * Get the number identifying the location this detail.
	 *
	 * @return integer
	 */
	public int getLocation() {
	    // -1 means this detail carries no location.
	    return -1 ;
	}
	
	/**
	 * Get the source detail for this detail line - only useful when the details have
	 * been introduced from another document, for example,  sales 
	 * quotation detail introduced onto sales invoice.
	 * @return DetailLine instance
	 */
	public DetailLine getSourceDetail() {
	    return null;
	}
	
	/**
	 * Set the source detail of this detail line.
	 * @param dl DetailLine instance to set to
	 */
	public void setSourceDetail(DetailLine dl)
	{
	    
	}

	
	/**
	 * Is the information for this detail valid?
	 * This method should be called just prior to using the detail in a business process,
	 * such as saving.
	 * @return true if valid
	 */
	public boolean isDetailValid() {
	    return true;
	}

	/**
	 * Get errors that have occured as result of a call to isDetailValid().
	 * @return String describing errors
	 */
	public String getValidationErrors() {
	    return "";
	}
	


    /** Loads a class by name, turning a missing class into a NoClassDefFoundError. */
    static Class loadClass(String className){ try{return Class.forName(className);}catch(ClassNotFoundException cnfe){throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);} }
}
