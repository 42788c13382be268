/*
 * Maps one row of the q_sale table, keyed by nsuk, to a quotation sale line, with every stored
 * field held in a JDataRow and reached through typed column accessors. A new instance starts an
 * in-creation row with zero quantity and the logged-in operator; virtualSave clears that flag and
 * snapshots the row, and cancel marks a new row deleted or reverts an existing one. The head
 * Quotation, ProductType, Product, note text and PriceItem are each loaded on first use and then
 * cached in fields. Goods, VAT and VAT rate come from the cached PriceItem, and save brings the
 * NoteDB note in line with the note text before writing the row.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.Describable;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * QuotationSale.java
 * The primary purpose of this file is to interface directly with the
 * underlying jdbc result set. It contains important meta data information
 * in connection to getting information to and from the application.
 */

public class QuotationSale implements BusinessObject, DetailLine, Describable, SaleLine
{ 
	
	/**
	 * Table descriptor built once by the static block. The finders and every row made by the
	 * no-argument constructor use it.
	 */
	private static EntityTable thisTable;
	
	private JDataRow myRow = null;
	
	/**
	 * Filled by setHead, or loaded by getHead from the quotation column.
	 */
	private Quotation myHead = null;
	
	private ProductType myProductType = null;
	
	private Product myProduct = null;
	
	/**
	 * Note text that save compares and writes back. It is null until getNoteText loads it from
	 * NoteDB or a caller sets it.
	 */
	private String myNoteText = null;
	
	private String myDescription = null;

	/**
	 * Built once by getPriceItem or replaced by setPriceItem. Later setUnitSell, setQty or
	 * setDiscount calls do not rebuild it, so getGoods, getVat and getVrate keep reading the
	 * earlier values.
	 */
	private PriceItem myPriceItem = null;
	
	private DetailLine mySourceDetail = null;
	
	static
	{
		String[] keyColumns = new String[]{	"nsuk"};
		
		thisTable 
		= new EntityTable(	"q_sale", classForName("ie.torletec.hire.QuotationSale"), keyColumns);
	}
	
	
	/**
	* Constructor to create a new QuotationSale object.
	*
	*/
	public QuotationSale()
	{
		myRow = new JDataRow(thisTable);
		// The creation flag decides what cancel does; virtualSave clears it.
		myRow.setInCreation(true);			
			
		initialise();
	}
	
	/**
	 * Wraps an existing row as it is. initialise is not run, so the loaded quantity and operator
	 * are kept.
	 */
	public QuotationSale(JDataRow jdr)
	{
		myRow = jdr;
	}
	
	private void initialise()
	{			
		// A zero quantity, not null, lets setGoods and getPriceItem call getQty without a null
		// check.
		setQty(new BigDecimal(0.00));	
		setOperator(SystemInfo.OPERATOR_LOGGED_IN);
	}		
	
	public static final QuotationSale findbyPK (Integer p1)
	{			
		return (QuotationSale)thisTable.loadbyPK(p1);	
	}
	
	public static QuotationSale findbyHashMap (HashMap hashMap, String methodName)
	{			
		return (QuotationSale)thisTable.loadbyHashMap(hashMap, methodName);	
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
	
	public void setRow(JDataRow myRow)
	{
		this.myRow = myRow;
	}

	public JDataRow getRow()
	{
		return this.myRow;
	}	
	
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	/**
	 * Equality is handed to the row, which receives the other object unchanged.
	 */
	public boolean equals(Object obj)
	{
		return myRow.equals(obj);
	}
	
	public void revert()
	{
		myRow.revert();	
	}		
	
	public final void cancel()
	{
	    // A row that has never been virtually saved is marked deleted; otherwise revert restores
	    // it.
	    if (isInCreation())
	        setDeleted();
	    else
	        revert();
	}	
	
	public final void virtualSave() throws JDataUserException
	{
		// readyToSave runs first, so if it throws, the row stays in creation and no snapshot is
		// taken.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}	
	
	public final java.math.BigDecimal getUnitSell()
	{
		return myRow.getBigDecimal("unit_sell");		
	}	
	public final void setUnitSell(java.math.BigDecimal param)
	{
		myRow.setBigDecimal("unit_sell", param);		
	}	
	
	public final boolean isnullUnitSell()
	{
		// Tests the raw column value, not the typed getter's result.
		if (myRow.getColumnValue("unit_sell") == null)
			return true;
		return false; 
	}	

	public final java.math.BigDecimal getStdPrice()
	{
		return myRow.getBigDecimal("std_price");		
	}	
	public final void setStdPrice(java.math.BigDecimal param)
	{
		myRow.setBigDecimal("std_price", param);		
	}	
	
	public final boolean isnullStdPrice()
	{
		if (myRow.getColumnValue("std_price") == null)
			return true;
		return false; 
	}		
	
	public final String getInvoiceWhen()
	{
		return myRow.getString("invoice_when");		
	}	
	public final void setInvoiceWhen(String param)
	{
		myRow.setString("invoice_when", param);		
	}	
	
	/**
	 * Key of the head quotation, which getHead loads.
	 */
	public final int getQuotation()
	{
		return myRow.getInt("quotation");		
	}	
	public final void setQuotation(int param)
	{
		myRow.setInt("quotation", param);		
	}	
	
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");		
	}	
	
	public final int getProductType()
	{
		return myRow.getInt("product_type");		
	}	
	public final void setProductType(int param)
	{
		myRow.setInt("product_type", param);		
	}	
	
	public final java.math.BigDecimal getUnitCost()
	{
		return myRow.getBigDecimal("unit_cost");		
	}	
	public final void setUnitCost(java.math.BigDecimal param)
	{
		myRow.setBigDecimal("unit_cost", param);		
	}	
	
	public final boolean isnullUnitCost()
	{
		if (myRow.getColumnValue("unit_cost") == null)
			return true;
		return false; 
	}	
	
	public final java.math.BigDecimal getListPrice()
	{
		return myRow.getBigDecimal("list_price");		
	}	
	public final void setListPrice(java.math.BigDecimal param)
	{
		myRow.setBigDecimal("list_price", param);		
	}	
	
	public final boolean isnullListPrice()
	{
		if (myRow.getColumnValue("list_price") == null)
			return true;
		return false; 
	}	
	
	public final java.math.BigDecimal getQty()
	{
		return myRow.getBigDecimal("qty");		
	}	
	public final void setQty(java.math.BigDecimal param)
	{
		myRow.setBigDecimal("qty", param);		
	}	

	
	public final int getOperator()
	{
		return myRow.getInt("operator");		
	}	
	public final void setOperator(int param)
	{
		myRow.setInt("operator", param);		
	}	
	
	public final int getLineNumber()
	{
		return myRow.getInt("line_number");		
	}	
	public final void setLineNumber(int param)
	{
		myRow.setInt("line_number", param);		
	}	
	
	public final int getVcode()
	{
		return myRow.getInt("vcode");		
	}	
	public final void setVcode(int param)
	{
		myRow.setInt("vcode", param);		
	}	
	
	public final int getStatus()
	{
		return myRow.getInt("status");		
	}	
	public final void setStatus(int param)
	{
		myRow.setInt("status", param);		
	}	
	
	/**
	 * The note column holds a NoteDB id. getNoteText and save treat 0 as no note.
	 */
	public final int getNote()
	{
		return myRow.getInt("note");		
	}	
	public final void setNote(int param)
	{
		myRow.setInt("note", param);		
	}	
	
	
	public final java.math.BigDecimal getDiscount()
	{
		return myRow.getBigDecimal("discount");		
	}	
	public final void setDiscount(java.math.BigDecimal param)
	{
		myRow.setBigDecimal("discount", param);		
	}	
	
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	final public void readyToSave() throws JDataUserException
	{			
		
	}
			
	
    public final String getNoteText() 
    {
        // NoteDB is consulted only while the text is null and the id is non-zero. A text set to
        // null on a noted line is therefore reloaded on the next call.
        if ( (myNoteText == null) && (getNote() != 0) )
        	myNoteText = NoteDB.GetNote(getNote());
        
        return myNoteText;
    }

    public final void setNoteText(String myNoteText) 
    {
        this.myNoteText = myNoteText;
    }	
	
    public final void save() throws JDataUserException
    {
    	readyToSave();
    	// save handles three cases: a deleted line unlinks its note; a line with null or blank
    	// text unlinks any note and clears the id; any other line edits the existing note or
    	// creates a new one. myRow.save runs last so the row stores the current note id.
    	if (isDeleted())
    	{
    		// If the unlink fails, save throws and the row is not written.
    		if((getNote() != 0 ) && !NoteDB.unLink(getNote()))
    		{
    			throw new JDataRuntimeException("Failed to Delete Note");	
    		}		    	
    	}	
        else if ( (getNoteText()== null) ||(getNoteText().trim().equals("")) )
        {
        	// Because getNoteText reloads null text from NoteDB, only blank text reaches this
        	// branch for an existing note. Example: note 12 with text "  " trims to empty, so
        	// unLink(12) runs, then the id becomes 0 and the text null.
        	if(getNote() != 0 )
        	{
        		if( !NoteDB.unLink(getNote()) )
        		{
        			throw new JDataRuntimeException("Failed to Delete Note");	
        		}
        		setNote(0);
        		setNoteText(null);		    			    	
        	}
        } 
        else
        {   	
     	   	if(getNote() != 0 )
		    {
		    	// If the edit fails, save throws before the row is saved.
		    	if(!NoteDB.EditNote(getNote(), getNoteText()) )		    		
		    	{
		    		throw new JDataRuntimeException("Failed to Edit Note");
		    	}
		    }
		    else
		    {
		    	// The id returned by CreateNote goes into the note column just before myRow.save
		    	// stores it.
		    	setNote(NoteDB.CreateNote(getNoteText()));
		    }
        }    		   	    	
    	myRow.save();
    }
    
    public String toString()
    {
    	return myRow.toString();
    }
    
    public Quotation getHead()
    {
    	// Loaded once. A head set earlier by setHead is kept even if the quotation column later
    	// changes.
    	if (myHead == null)
    		myHead = Quotation.findbyPK(getQuotation());
    	
    	return myHead;
    }

    public void setHead(ie.torletec.hire.BusinessDocument head)
    {
    	// The cast throws ClassCastException for any BusinessDocument that is not a Quotation.
    	myHead = (Quotation) head;
    }
    
    public  String getDescription()
    {
    	// Note text, when present, wins over the product type's description. With no note and no
    	// product type, myDescription keeps its previous value, which starts as null.
    	if (getNoteText() == null)
    	{
    		if (getMyProductType() != null)
    			myDescription = getMyProductType().getDescription();
    	}
    	else
    		{
    			myDescription = getNoteText();
    			
    			if (myDescription == null)
    				myDescription = "";
    		}
    	return myDescription;
    }


	public int getHeadNsuk()
	{
		return getHead().getNsuk();
	}

	public String getUnit()
	{
		// The DetailLine members here return fixed values: unit "Each", 0 days, a null start date,
		// an empty period and document number 0.
		return "Each";
	}

	public BigDecimal getBDQty()
	{
		return getQty();
	}
	
	public String getCode()
	{
		return getMyProductType().getPlu();
	}

	public int getDocumentNumber()
	{
		return 0;
	}

	public Integer getDays()
	{
		return(new Integer(0));
	}

	public Date getFrom()
	{
		
		return null;
	}

	public String getPeriod()
	{
		return "";
	}
	
	public BigDecimal getGoods()
	{
		// Goods, VAT and VAT rate are read from the cached PriceItem, not from row columns.
		return getPriceItem().getTotalSellPriceExVat();
	}
	/**
	 * Retrieves vat from the price item
	 */
	public BigDecimal getVat()
	{
		return getPriceItem().getVatValue();
	}
	/**
	 * Retrieves vat rate from the price item
	 */
	public BigDecimal getVrate()
	{
		return getPriceItem().getVatRate().getRate();
	}
	/**
	 * Converts the line total passed in back to a unit sell price
	 * by dividing by the quantity (or by one if the quantity is zero).
	 */
	public void setGoods(BigDecimal param)
	{
		// divide(divisor, 5) keeps the goods' scale and rounds with mode 5, half-down. Example:
		// goods 100.00 with qty 3 gives unit sell 33.33. A zero quantity divides by one, so unit
		// sell equals the goods.
		if (this.getQty().compareTo(Helper.ZERO) == 0)
			setUnitSell(param.divide(new BigDecimal(1), 5));	
		else
			setUnitSell(param.divide(this.getQty(), 5));
	} 
	
	/**
	 * VAT and rate come from the PriceItem, so this setter and setVrate discard their input even
	 * though setPriceItem calls them.
	 */
	public void setVat(BigDecimal param)
	{
		//...Does nothing
	}
	
	public void setVrate(BigDecimal param)
	{
		//...Does nothing
	}
	
	public void setProductType(ProductType pt)
	{
		// The cache is set before the column, so the two stay in step.
		myProductType = pt;
		setProductType(myProductType.getNsuk());
	}
	
	public ProductType getMyProductType()
	{
		// Loaded by the product_type column. A cache set by setProductType(ProductType) survives
		// later setProductType(int) calls.
		if (myProductType == null)
			myProductType = ProductType.findbyPK(new Integer(getProductType()));
		
		return myProductType;
	}
	
	public Product getMyProduct()
	{
		// Looks up the product through the product type's product id, loading the product type
		// first if needed.
		if (myProduct == null)
			myProduct = Product.findbyPK((new Integer(getMyProductType().getProduct())));
		
		return myProduct;
	}

	
	public final boolean isAllocationRequired()
	{
		return false;
	}

	public final boolean isSerialTracked()
	{
		return false;
	}
	
	public DefaultTableModel getAllocatedSerialsTM()
	{
		return (null);
	}

	public List getMyPtSerials()
	{
		return (null);
	}

	public void setMyPtSerials(List l)
	{
		//...Does nothing
	}

	/**
	 * Constructs a PriceItem bean from the individual row columns.
	 */
	public PriceItem getPriceItem()
	{			
		if (myPriceItem == null)
		{
			// Built from unit cost, unit sell, discount and VAT code, then given the sell price ex
			// VAT and the quantity. setTotals computes the totals that getGoods, getVat and
			// getVrate return.
			myPriceItem = new PriceItem(getUnitCost(), getUnitSell(), getDiscount(), (short)getVcode());
			myPriceItem.setSellPriceExVat(getUnitSell(), false);
			myPriceItem.setQuantity(getQty());
			myPriceItem.setTotals();	
		}
		
		return myPriceItem;
	}
	/**
	 * Allows for a priceItem to be passed in and details
	 * of this item to be set on the detail line
	 */
	public void setPriceItem(PriceItem pi)
	{
		// A null item is ignored, so the columns and the cached item stay as they were.
		if (pi != null)
		{
			setListPrice(pi.getListPrice());
			setUnitCost(pi.getCostPrice());
			setUnitSell(pi.getSellPriceExVat());
			setQty(pi.getQuantity());
			setVcode(pi.getVatRate().getCod());
			setVrate(pi.getVatRate().getRate());
			setVat(pi.getTotalVatValue());
			setDiscount(pi.getDiscountPercentage());

			// Quantity is set first, so setGoods divides pi's total by pi's own quantity,
			// overwriting the unit sell just set. Example: total 50.00 with quantity 2 gives unit
			// sell 25.00.
			setGoods(pi.getTotalSellPriceExVat());

			// Cached so that later reads return pi's own totals.
			myPriceItem = pi;
		}
	}

	public boolean isnullProductType()
	{
		if (myRow.getColumnValue("product_type") == null)
			return true;
		return false; 
	}
	
	public List getMyGiDetails()
	{
		return null;
	}
	
	public void setMyGiDetails(List tList)
	{	
		//...Does Nothing
	}
	
	public List getMyAllocations()
	{
		return null;
	}
	
	public void setMyAllocations(List list)
	{
		//...Does nothing	
	}

	public String getBarcode()
	{		
		// The barcode, nominal, location, source detail and validation members return fixed
		// values, and their setters discard input.
		return new String("");
	}
	
	public String getNominal()
	{
		return new String("");
	}

	public void setBarcode(String param)
	{
		//...Does nothing
	}

	public void setNominal(String param)
	{
		//...Does nothing	
	}

	public int getLocation()
	{
		return -1;	
	}

	public DetailLine getSourceDetail()
	{
		return null;
	}
	
	public void setSourceDetail(DetailLine dl)
	{
		mySourceDetail = null;
	}

	public boolean isDetailValid()
	{
		return true;
	}

	public String getValidationErrors()
	{
		return("");
	}


	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, an unchecked Error, so the static
	 * initializer needs no handler. The original cause is kept.
	 */
	static private Class classForName (String arg)
	{
	    try
	    {
	        return Class.forName (arg);
	    }
	    catch (ClassNotFoundException ex)
	    {
	        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
	    }
	}	
}
