/*
 * Persists one sales-document line in the ioh_sale table, keeping every column in a JDataRow and
 * exposing typed getters, setters and null checks over it. It loads related objects on first use
 * (head, product type, product, note text, serial and allocation lists) and maps them onto the
 * DetailLine and SaleLine pricing calls. save() rounds VAT and goods, writes the note and then the
 * row inside one transaction. The separate allocation calls reserve, release or credit stock
 * against goods-in details or serial numbers and rewrite this line's iod_allocation rows, so
 * serials must be set through setMyPtSerials before they run.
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

public class IohSale implements BusinessObject, DetailLine, Describable, SaleLine 
{
	/**
	 * Shared table metadata for ioh_sale keyed on nsuk; the lookups use it, and the no-argument
	 * constructor uses it to create a fresh row.
	 */
	private static EntityTable thisTable = new EntityTable("ioh_sale", IohSale.class, new String[] {"nsuk"});
    /**
     * Holds every column value; all column getters and setters read and write through it, so it
     * must be set before any of them is called.
     */
    private JDataRow myRow = null; 
    /**
     * Loaded once by getHead from this line's location, cust, ref and doc type and never
     * refreshed, so later changes to those columns do not reach it.
     */
    private Ihead myHead = null;
    private ProductType myProductType = null;
    private Product myProduct = null;
    private InvDetails myInvDetails = null;
    /**
     * Buffered note text: null means not yet read and not set; saveNote writes it to NoteDB.
     */
    private String myNoteText = null;
    private String myDescription = null;
	private List myGiDetails = null;
	private List myPtSerials = null;
	/**
	 * Serials the line held before the latest setMyPtSerials; freeMySerialAllocations releases
	 * these, and buildMySerialAllocations removes the ones still held.
	 */
	private List myPrevPtSerials = null;
	private List myAllocations = null;
	private boolean dirtyAllocations = false;
	private boolean updateStock = false;
	private ProcessCrNoteSerialNumbers thisProcess;
	/**
	 * Cached unit sell price: once computed or set, getUnitSell returns it even after qty or goods
	 * change.
	 */
	private BigDecimal thisUnitSell = null;
	private DefaultTableModel myAvailableModel = null;
	private DefaultTableModel myAllocationsModel = null;
	/**
	 * Cached price object built by getPriceItem or stored by setPriceItem; column changes made
	 * afterwards do not update it.
	 */
	private PriceItem myPriceItem = null;
  
    /**
     * A new row is marked in creation, so cancel() deletes it instead of reverting, until
     * virtualSave clears the flag.
     */
    public IohSale()
    {
    	myRow = new JDataRow(thisTable);
    	myRow.setInCreation(true);
        initialise();           
    }
  
    /**
     * Wraps a row that already exists; all caches start empty and fill on first use.
     */
    public IohSale(final JDataRow row)
    {
    	this.myRow = row;
    }
  
    private void initialise()
	{
	}

    /**
     * Loads by nsuk; the cast relies on thisTable building IohSale objects, since it was created
     * with IohSale.class.
     */
    public final static IohSale findbyPK(final Integer pk)
    {
    	return (IohSale) thisTable.loadbyPK(pk);
    }

    public static IohSale findbyHashMap(final HashMap hm, final String sign)
    {
    	return (IohSale) thisTable.loadbyHashMap(hm, sign);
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
   
    public void setRow(final JDataRow row)
    {
        this.myRow = row;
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
     * Equality is decided entirely by JDataRow.equals applied to the raw argument.
     */
    public boolean equals(final Object object)
    {
        return myRow.equals(object);
    }
   
    public void revert()
    {
        myRow.revert();
    }
   
    /**
     * An unsaved line is discarded by marking it deleted; a persisted one returns to its last
     * snapshot.
     */
    public final void cancel()
    {
        if(isInCreation())
            setDeleted();
        else
            revert();
    }
   
    /**
     * Validates, then clears the in-creation flag and snapshots the row so a later revert returns
     * to this state; nothing is written to the database.
     */
    public final void virtualSave() throws JDataUserException
    {           
        readyToSave();            
        myRow.setInCreation(false);
        myRow.snapShot();           
    }
   
    public final String getProduct()
    {
    	return myRow.getString("product");        
    }
   
    public final void setProduct(final String value)
    {
    	myRow.setString("product", value);
    }
    
    /**
     * Each isnull method checks the stored column value itself, because the primitive getters
     * cannot express a missing value.
     */
    public final boolean isnullProduct()
    {
        if (myRow.getColumnValue("product") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final int getContractLocation()
    {
    	return myRow.getInt("contract_location");        
    }
   
    public final void setContractLocation(final int value)
    {
    	myRow.setInt("contract_location", value);
    }

    /**
     * The Integer overloads let a caller store null in the column, which the int overloads cannot
     * do.
     */
    public final void setContractLocation(final Integer value)
    {
    	myRow.setInteger("contract_location", value);
    }
    
    public final boolean isnullContractLocation()
    {
        if (myRow.getColumnValue("contract_location") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final int getContract()
    {
    	return myRow.getInt("contract");        
    }
   
    public final void setContract(final int value)
    {
    	myRow.setInt("contract", value);
    }

    public final void setContract(final Integer value)
    {
    	myRow.setInteger("contract", value);
    }
    
    public final boolean isnullContract()
    {
        if (myRow.getColumnValue("contract") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final Date getDocDate()
    {
    	return myRow.getDate("doc_date");        
    }
   
    public final void setDocDate(final Date value)
    {
    	myRow.setDate("doc_date", value);
    }
    
    public final boolean isnullDocDate()
    {
        if (myRow.getColumnValue("doc_date") == null)
        {
        	return true;
        }
      	return false;
    }
   
    /**
     * Short columns use getshort and setshort for the primitive form and setShort for the wrapper.
     */
    public final short getAcLocation()
    {
    	return myRow.getshort("ac_location");        
    }
   
    public final void setAcLocation(final short value)
    {
    	myRow.setshort("ac_location", value);
    }

    public final void setAcLocation(final Short value)
    {
    	myRow.setShort("ac_location", value);
    }
    
    public final boolean isnullAcLocation()
    {
        if (myRow.getColumnValue("ac_location") == null)
        {
        	return true;
        }
      	return false;
    }
   
    /**
     * There is no null check for qty, yet getUnitSell, setUnitSell and getPriceItem call methods
     * on it, so it must hold a value before they run.
     */
    public final BigDecimal getQty()
    {
    	return myRow.getBigDecimal("qty");        
    }
   
    public final void setQty(final BigDecimal value)
    {
    	myRow.setBigDecimal("qty", value);
    }

    public final String getTyp()
    {
    	return myRow.getString("typ");        
    }
   
    public final void setTyp(final String value)
    {
    	myRow.setString("typ", value);
    }
    
    public final boolean isnullTyp()
    {
        if (myRow.getColumnValue("typ") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final BigDecimal getGoods()
    {
    	return myRow.getBigDecimal("goods");        
    }
   
    public final void setGoods(final BigDecimal value)
    {
    	myRow.setBigDecimal("goods", value);
    }
    
    public final boolean isnullGoods()
    {
        if (myRow.getColumnValue("goods") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final short getUpdated()
    {
    	return myRow.getshort("updated");        
    }
   
    public final void setUpdated(final short value)
    {
    	myRow.setshort("updated", value);
    }

    public final void setUpdated(final Short value)
    {
    	myRow.setShort("updated", value);
    }
    
    public final boolean isnullUpdated()
    {
        if (myRow.getColumnValue("updated") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final String getCust()
    {
    	return myRow.getString("cust");        
    }
   
    public final void setCust(final String value)
    {
    	myRow.setString("cust", value);
    }
    
    public final boolean isnullCust()
    {
        if (myRow.getColumnValue("cust") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final Date getDat()
    {
    	return myRow.getDate("dat");        
    }
   
    public final void setDat(final Date value)
    {
    	myRow.setDate("dat", value);
    }
    
    public final boolean isnullDat()
    {
        if (myRow.getColumnValue("dat") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final BigDecimal getVrate()
    {
    	return myRow.getBigDecimal("vrate");        
    }
   
    public final void setVrate(final BigDecimal value)
    {
    	myRow.setBigDecimal("vrate", value);
    }
    
    public final boolean isnullVrate()
    {
        if (myRow.getColumnValue("vrate") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final String getDocType()
    {
    	return myRow.getString("doc_type");        
    }
   
    public final void setDocType(final String value)
    {
    	myRow.setString("doc_type", value);
    }
    
    public final boolean isnullDocType()
    {
        if (myRow.getColumnValue("doc_type") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final BigDecimal getPrice()
    {
    	return myRow.getBigDecimal("price");        
    }
   
    public final void setPrice(final BigDecimal value)
    {
    	myRow.setBigDecimal("price", value);
    }
    
    public final int getNsuk()
    {
    	return myRow.getInt("nsuk");        
    }
   
    public final void setNsuk(final int value)
    {
    	myRow.setInt("nsuk", value);
    }

    public final void setNsuk(final Integer value)
    {
    	myRow.setInteger("nsuk", value);
    }
    
    public final boolean isnullNsuk()
    {
        if (myRow.getColumnValue("nsuk") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final String getBarcode()
    {
    	return myRow.getString("barcode");        
    }
   
    public final void setBarcode(final String value)
    {
    	myRow.setString("barcode", value);
    }
    
    public final boolean isnullBarcode()
    {
        if (myRow.getColumnValue("barcode") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final int getHeadNote()
    {
    	return myRow.getInt("head_note");        
    }
   
    public final void setHeadNote(final int value)
    {
    	myRow.setInt("head_note", value);
    }

    public final void setHeadNote(final Integer value)
    {
    	myRow.setInteger("head_note", value);
    }
    
    public final boolean isnullHeadNote()
    {
        if (myRow.getColumnValue("head_note") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final int getManual()
    {
    	return myRow.getInt("manual");        
    }
   
    public final void setManual(final int value)
    {
    	myRow.setInt("manual", value);
    }

    public final void setManual(final Integer value)
    {
    	myRow.setInteger("manual", value);
    }
    
    public final boolean isnullManual()
    {
        if (myRow.getColumnValue("manual") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final BigDecimal getDiscount()
    {
    	return myRow.getBigDecimal("discount");        
    }
   
    public final void setDiscount(final BigDecimal value)
    {
    	myRow.setBigDecimal("discount", value);
    }
    
    public final boolean isnullDiscount()
    {
        if (myRow.getColumnValue("discount") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final int getSalesRep()
    {
    	return myRow.getInt("sales_rep");        
    }
   
    public final void setSalesRep(final int value)
    {
    	myRow.setInt("sales_rep", value);
    }

    public final void setSalesRep(final Integer value)
    {
    	myRow.setInteger("sales_rep", value);
    }
    
    public final boolean isnullSalesRep()
    {
        if (myRow.getColumnValue("sales_rep") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final BigDecimal getCost()
    {
    	return myRow.getBigDecimal("cost");        
    }
   
    public final void setCost(final BigDecimal value)
    {
    	myRow.setBigDecimal("cost", value);
    }
    
    public final int getNote()
    {
    	return myRow.getInt("note");        
    }
   
    public final void setNote(final int value)
    {
    	myRow.setInt("note", value);
    }

    public final void setNote(final Integer value)
    {
    	myRow.setInteger("note", value);
    }
    
    public final boolean isnullNote()
    {
        if (myRow.getColumnValue("note") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final int getDocketNumber()
    {
    	return myRow.getInt("docket_number");        
    }
   
    public final void setDocketNumber(final int value)
    {
    	myRow.setInt("docket_number", value);
    }

    public final void setDocketNumber(final Integer value)
    {
    	myRow.setInteger("docket_number", value);
    }
    
    public final boolean isnullDocketNumber()
    {
        if (myRow.getColumnValue("docket_number") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final String getOrderNo()
    {
    	return myRow.getString("order_no");        
    }
   
    public final void setOrderNo(final String value)
    {
    	myRow.setString("order_no", value);
    }
    
    public final boolean isnullOrderNo()
    {
        if (myRow.getColumnValue("order_no") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final int getProductType()
    {
    	return myRow.getInt("product_type");        
    }
   
    public final void setProductType(final int value)
    {
    	myRow.setInt("product_type", value);
    }

    public final void setProductType(final Integer value)
    {
    	myRow.setInteger("product_type", value);
    }
    
    public final boolean isnullProductType()
    {
        if (myRow.getColumnValue("product_type") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final int getRef()
    {
    	return myRow.getInt("ref");        
    }
   
    public final void setRef(final int value)
    {
    	myRow.setInt("ref", value);
    }

    public final void setRef(final Integer value)
    {
    	myRow.setInteger("ref", value);
    }
    
    public final boolean isnullRef()
    {
        if (myRow.getColumnValue("ref") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final short getSite()
    {
    	return myRow.getshort("site");        
    }
   
    public final void setSite(final short value)
    {
    	myRow.setshort("site", value);
    }

    public final void setSite(final Short value)
    {
    	myRow.setShort("site", value);
    }
    
    public final boolean isnullSite()
    {
        if (myRow.getColumnValue("site") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final short getDocketType()
    {
    	return myRow.getshort("docket_type");        
    }
   
    public final void setDocketType(final short value)
    {
    	myRow.setshort("docket_type", value);
    }

    public final void setDocketType(final Short value)
    {
    	myRow.setShort("docket_type", value);
    }
    
    public final boolean isnullDocketType()
    {
        if (myRow.getColumnValue("docket_type") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final String getNominal()
    {
    	return myRow.getString("nominal");        
    }
   
    public final void setNominal(final String value)
    {
    	myRow.setString("nominal", value);
    }
    
    public final boolean isnullNominal()
    {
        if (myRow.getColumnValue("nominal") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final BigDecimal getVat()
    {
    	return myRow.getBigDecimal("vat");        
    }
   
    public final void setVat(final BigDecimal value)
    {
    	myRow.setBigDecimal("vat", value);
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
     * Empty, so neither save nor virtualSave performs any validation here.
     */
    public final void readyToSave() throws JDataUserException
    {
    }
   
    public String toString()
    {
        return myRow.toString();
    }

    /**
     * A note id of 0 means there is no note. The text is fetched from NoteDB once and cached; if
     * NoteDB returns null, the lookup repeats on each call.
     */
    public final String getNoteText()
    {
        if ( myNoteText == null && getNote() != 0)
        {
            myNoteText = NoteDB.GetNote(getNote()); 
        }
        return myNoteText;
    }
	
    public final void setNoteText(final String myNoteText)
    {
        this.myNoteText = myNoteText;
    }


    /**
     * The order matters: VAT and goods are rounded to 2 places half up (12.345 becomes 12.35), and
     * both must be non-null for setScale. saveNote runs before myRow.save so that a newly created
     * note id is stored in the row it writes.
     */
    public final void save() throws JDataUserException
    {
        readyToSave();
        DBConnection.startTransaction();
      	
        setVat(getVat().setScale(2, BigDecimal.ROUND_HALF_UP));
        setGoods(getGoods().setScale(2, BigDecimal.ROUND_HALF_UP));
        saveNote();
        
        myRow.save();

        DBConnection.commit();      
    }

    public void saveNote()
    {
        // A deleted line unlinks its note, if it has one, and removes its iod_allocation rows; a
        // failed unlink aborts with a runtime exception.
        if (isDeleted() )
        {
            if (getNote() != 0 && !NoteDB.unLink(getNote()))
            {
                throw new JDataRuntimeException("Failed to Delete Note");
            }
            deleteMyAllocations();
        }
        else 
        {
          // Non-blank text edits the existing note, or creates a note and stores its new id in the
          // row.
          if (myNoteText != null && !myNoteText.trim().equals("") )
          {
              if ( getNote() != 0)
              {            
                  if (!NoteDB.EditNote(getNote(),myNoteText))
                  {
                      throw new JDataRuntimeException("Failed to Edit Note");
                  }
              } 
              else
              {
                    setNote(NoteDB.CreateNote(myNoteText));
              }
          }
          else
          {
              // Blank text, or text that was never loaded, unlinks an existing note. myNoteText
              // stays null until getNoteText or setNoteText runs, so a loaded line saved without
              // reading its note also takes this branch.
              if (getNote() != 0 )
              {
                  if (!NoteDB.unLink(getNote()))
                  {
                      throw new JDataRuntimeException("Failed to Delete Note");
                  }
                  setNote(0) ;
                  // The Integer overload leaves the column null rather than 0.
                  setNote((Integer)null) ;
              }
          }
        }
      }
      
	public Ihead getHead()
	{
		if (myHead == null)
		{
			// The head key uses location narrowed to short and ref turned into its decimal string,
			// alongside cust and doc type.
			myHead = Ihead.findbyPK((short) getLocation(),getCust(),(new Integer(getRef())).toString(),getDocType());
		}
		return myHead;
	}

	public void setHead(ie.torletec.hire.BusinessDocument myHead)
	{
		// The cast throws ClassCastException if the document passed is not an Ihead.
		this.myHead = (Ihead) myHead;
	}

  	/**
  	 * Caches the object and copies its nsuk into the product_type column; a null argument throws
  	 * NullPointerException.
  	 */
  	public void setProductType(ProductType myProductType) {
		this.myProductType = myProductType;
		this.setProductType(myProductType.getNsuk());
	}
  	
  	public ProductType getMyProductType() {
		if (myProductType == null) {
			myProductType = ProductType.findbyPK(new Integer(getProductType()));
		}
		return myProductType;
	}

	public Product getMyProduct() {
		if (myProduct == null) {
			// The product is reached through the product type's product id, so a missing product
			// type fails here.
			myProduct = Product.findbyPK(new Integer(getMyProductType().getProduct()));
		}
		return myProduct;
	}
	
	/**
	 * Note text takes priority over the product type description. When there is no note and no
	 * product type, the value from an earlier call, or null, is returned.
	 */
	public String getDescription()
  	{
  		if ( getNoteText() == null )									// if note on detail not created then default
  		{
	        if (this.getMyProductType() != null )
				myDescription = this.getMyProductType().getDescription();
  		}
  		else
  		{
			myDescription = this.getNoteText();
			if (myDescription == null) myDescription = "";
  		}
  		return myDescription;
  	}

  	
    /*
     * 	DetailLine methods
     */
	
    public int getHeadNsuk()					{return getHead().getNsuk();}
    /**
     * These DetailLine values are fixed for this line: the unit is always "Each", days are 0, the
     * period is empty and invoice-when is "N".
     */
    public String getUnit()						{return "Each";}
    public BigDecimal getBDQty()				{return getQty();}
   	public String getCode()						{return getMyProductType().getPlu();}
	public int getDocumentNumber()				{return 0;}
	public Integer getDays()					{return new Integer(0);}
	public Date getFrom()						{return null;}
	public String getPeriod()					{return "";}
   	public String getInvoiceWhen()				{return "N";}
	/**
	 * List price and standard price share the price column, so setting either one overwrites the
	 * other.
	 */
	public BigDecimal getListPrice()			{return getPrice();}
	public int getOperator()					{return getHead().getOperator();}
	public int getStatus()						{return 0;}
	public BigDecimal getStdPrice()				{return getPrice();}
   	public BigDecimal getUnitCost()				{return getCost();}
	/**
	 * Divides goods by qty using goods' own scale, rounding half up; for example, goods 10.00 and
	 * qty 3 give 3.33. If either is zero, goods is returned as is, which avoids dividing by zero.
	 * The result is cached.
	 */
	public BigDecimal getUnitSell()
	{
		if ( thisUnitSell == null )
		{
			// A zero qty would make the divide throw, so this case is handled before it.
			if ( this.getQty().compareTo(Helper.ZERO) == 0 || this.getGoods().compareTo(Helper.ZERO) == 0 )
			{
				thisUnitSell = getGoods();
			}
			else
			{
				thisUnitSell = this.getGoods().divide(getQty(),BigDecimal.ROUND_HALF_UP); 
			}
		}
		return thisUnitSell;
	}
	public boolean isnullListPrice()				{return isnullPrice();}
	public boolean isnullStdPrice()					{return isnullPrice();}
	public boolean isnullUnitCost()					{return isnullCost();} 
	public boolean isnullUnitSell()					{return isnullGoods();}
	/**
	 * The invoice-when, operator and status setters accept a value but store nothing, so the
	 * getters keep returning their fixed values.
	 */
	public void setInvoiceWhen(String iw)			{}										// not storing at the momnet
	public void setListPrice(BigDecimal value)		{setPrice(value);}
	public void setOperator(int value)				{}										// not storing at the momnet
	public void setStatus(int value)				{} 										// not storing at the momnet
	public void setStdPrice(BigDecimal value)		{setPrice(value);}
	public void setUnitCost(BigDecimal value)		{setCost(value);}
	/**
	 * Goods is recomputed as unit sell times qty; for example, 3.33 × 3 gives 9.99, so a round
	 * trip through getUnitSell can change goods slightly.
	 */
	public void setUnitSell(BigDecimal value)		{thisUnitSell = value; setGoods(thisUnitSell.multiply(getQty()));}

   	public final int getLineNumber()
    {
    	return myRow.getInt("line_number");        
    }
   
    public final void setLineNumber(final int value)
    {
    	myRow.setInt("line_number", value);
    }

    public final void setLineNumber(final Integer value)
    {
    	myRow.setInteger("line_number", value);
    }
    
    public final boolean isnullLineNumber()
    {
        if (myRow.getColumnValue("line_number") == null)
        {
        	return true;
        }
      	return false;
    }

    public final int getVcode()
    {
    	return myRow.getInt("vcode");        
    }
   
    public final void setVcode(final int value)
    {
    	myRow.setInt("vcode", value);
    }

    public final void setVcode(final Integer value)
    {
    	myRow.setInteger("vcode", value);
    }
    
    public final boolean isnullVcode()
    {
        if (myRow.getColumnValue("vcode") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final boolean isnullPrice()
    {
        if (myRow.getColumnValue("price") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final boolean isnullCost()
    {
        if (myRow.getColumnValue("cost") == null)
        {
        	return true;
        }
      	return false;
    }
   
    public final int getLocation()
    {
    	return myRow.getInt("location");        
    }
   
    public final void setLocation(final int value)
    {
    	myRow.setInt("location", value);
    }

    public final void setLocation(final Integer value)
    {
    	myRow.setInteger("location", value);
    }
    
    public final boolean isnullLocation()
    {
        if (myRow.getColumnValue("location") == null)
        {
        	return true;
        }
      	return false;
    }

	public final boolean isSerialTracked()
	{
		// This depends on the product type and product lookups both succeeding.
		return getMyProduct().isSerialTracked();
	}
   
	public final boolean isAllocationRequired()
	{
		// Allocation is required only when the head's doc type is exactly "IN".
		if ( getHead().getDocType().equals("IN"))
		{
			return true;
		}
		return false;
	}

	public PriceItem getPriceItem()
	{
		if ( myPriceItem == null )
		{
			// The VAT code is narrowed to short, and unit sell comes from getUnitSell, so it is
			// derived from goods and qty unless it was set directly.
			myPriceItem = new PriceItem(getUnitCost(),getUnitSell(),getDiscount(),(short)getVcode());
			myPriceItem.setQuantity(getQty());
		}
		return myPriceItem;
	}

	public void setPriceItem( PriceItem pi )
	{
		// A null argument is ignored and the cached item is kept.
		if ( pi != null )
		{
			setListPrice(pi.getListPrice());							// stored here for default
			setUnitCost(pi.getCostPrice());								// stored here for default
			// Qty must be set before setUnitSell, because setUnitSell multiplies by qty to compute
			// goods.
			setQty(pi.getQuantity());
			setUnitSell(pi.getSellPriceExVat());						// stored here for default
			setVcode(pi.getVatRate().getCod());
			setDiscount(pi.getDiscountPercentage());
			setVat(pi.getVatValue());
			myPriceItem = pi;
		}
	}

	public void setUpdateStock(boolean updateStock) {
		this.updateStock = updateStock;
	}
	

	public DetailLine getSourceDetail()
	{
		// There is never a source detail: this returns null, and setSourceDetail ignores its
		// argument.
		return null;
	}

	public void setSourceDetail(DetailLine sourceLine)
	{
	}

//**********************************************	ALLOCATIONS	***************************************************************	

	public List getMyGiDetails() {
		// When nothing has been set, each call returns a new empty Vector that is not stored, so
		// items added to it are lost.
		if (myGiDetails != null){
			return myGiDetails;
		}else{
			return new Vector();
		}
	}

	public void setMyGiDetails(List myGiDetails) {
		this.myGiDetails = myGiDetails;
	}

	public List getMyPtSerials() 
	{
			if (myPtSerials != null)
			{
				return myPtSerials;
			}
			else
			{
				// A persisted line loads the serials linked to its nsuk; an unsaved line starts
				// with an empty list.
				if (isPersistent())
					myPtSerials = PtSerial.listPTSerialsForInvoice(getNsuk());
				else
					myPtSerials = new Vector();	
				return myPtSerials;				
			}
	}
	
	public List getMyPrevPtSerials() 
	{
		if (myPrevPtSerials != null)
		{
			return myPrevPtSerials;
		}
		else
		{
			// This runs the same lookup as getMyPtSerials, so before any setMyPtSerials both lists
			// start with the same serials, loaded separately.
			if (isPersistent())
				myPrevPtSerials = PtSerial.listPTSerialsForInvoice(getNsuk());
			else
				myPrevPtSerials = new Vector();	
			return myPrevPtSerials;				
		}
	}

	public void setMyPtSerials(List pt_serials) {
		// If the current list was never loaded, the previous list is left untouched and loads
		// later from the database.
		if (myPtSerials != null)
			// need to keep ptSerials allocated to this details before this change for posting later.
			myPrevPtSerials = myPtSerials;
    	this.myPtSerials = pt_serials;
	}


    public final List getMyAllocations()
	{
		if (myAllocations != null){
			return myAllocations;
		}else{
			// A persisted line loads its InvoiceProductAllocation relations; an unsaved line
			// starts with an empty list.
			if (isPersistent())
				myAllocations = myRow.getRelations(InvoiceProductAllocation.class);
			else
				myAllocations = new Vector();
			return myAllocations;				
		}
	}


	public void setMyAllocations(List myAllocations) {
		this.myAllocations = myAllocations;
	}

	public final void addAllocation(ProductAllocation a) {
		// Allocations of any other ProductAllocation type are ignored without error.
		if(a instanceof InvoiceProductAllocation) {
			getMyAllocations().add(a);
			dirtyAllocations = true;
		}
	}
	
	public final void removeAllocation(ProductAllocation a) {
		if(a instanceof InvoiceProductAllocation) {
			getMyAllocations().remove(a);
			dirtyAllocations = true;
		}
	}

	public final void deleteMyAllocations()
	{
		// This removes every stored allocation row for this line and resets the in-memory list. It
		// does not change any goods-in absorbed quantity, so callers release stock first where
		// needed.
		Helper.executeUpdate("DELETE FROM iod_allocation WHERE detail = " + getNsuk());
		myAllocations = new Vector();
	}
	
	/**
	 * The old rows are deleted first, then allocations are rebuilt into the empty list and
	 * inserted one row each. The insert statement is registered once under its id and reused; nsuk
	 * is passed as 0 and quantity as DOUBLE.
	 */
	public final void saveMyAllocations(final BigDecimal qty)
	{
		deleteMyAllocations();

		// Serial-tracked products get one allocation per serial; the others draw qty from free
		// goods-in details.
		if(isSerialTracked()) 
			buildMySerialAllocations();
		else
			buildMyBatchAllocations(qty);			// <==================== GiDetails updated here
		
		String msId = "iod_allocation.INSERT_ALLOC";
		if(!MappedStatement.isRegisteredMS(msId)) {
			String insert = "INSERT INTO iod_allocation VALUES ( :nsuk, :detail, :gidetail, :quantity, :pt_serial )";
			MappedStatement.registerMS(msId, insert);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(msId);
		for(Iterator i = getMyAllocations().iterator(); i.hasNext();) {
			InvoiceProductAllocation a = (InvoiceProductAllocation)i.next();
			ms.clearParameters();
			ms.setInt("nsuk", 0);
			ms.setInt("detail", this.getNsuk());
			ms.setInt("gidetail", a.getGidetail());
			ms.setObject("quantity", a.getQuantity(), Types.DOUBLE);
			ms.setInt("pt_serial", a.getPtSerial());
			Helper.executeUpdate(ms);
		}
	}	
	
	public final void freeMyAllocations(final BigDecimal qty)
	{
		// Stock is released before deleteMyAllocations, because the batch path walks the
		// allocation list that deleteMyAllocations replaces with an empty one.
		if(isSerialTracked()) 
			freeMySerialAllocations();
		else
			freeMyBatchAllocations(qty);
		deleteMyAllocations();
	}	
	
	public final void creditMyAllocations(final BigDecimal qty)
	{
		// The list is captured first, which may load it from the database, because
		// deleteMyAllocations swaps in an empty list. The batch path restores the captured list;
		// the serial path builds a new one.
		List prevAllocations = getMyAllocations();
		deleteMyAllocations();
		
		if(isSerialTracked()) 
			creditMySerialAllocations();
		else
		{
			setMyAllocations(prevAllocations);
			creditMyBatchAllocations(qty);
		}
		
		String msId = "iod_allocation.INSERT_ALLOC";
		if(!MappedStatement.isRegisteredMS(msId)) {
			String insert = "INSERT INTO iod_allocation VALUES ( :nsuk, :detail, :gidetail, :quantity, :pt_serial )";
			MappedStatement.registerMS(msId, insert);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(msId);
		for(Iterator i = getMyAllocations().iterator(); i.hasNext();) {
			InvoiceProductAllocation a = (InvoiceProductAllocation)i.next();
			ms.clearParameters();
			ms.setInt("nsuk", 0);
			ms.setInt("detail", this.getNsuk());
			ms.setInt("gidetail", a.getGidetail());
			// Credit rows are stored with the quantity negated; for example, an allocation of 5 is
			// written as -5.
			ms.setObject("quantity", a.getQuantity().negate(), Types.DOUBLE);
			ms.setInt("pt_serial", a.getPtSerial());
			Helper.executeUpdate(ms);
		}
	}	
	
//************************************	Batches	*********************************************************

	private final void buildMyBatchAllocations(final BigDecimal qty){ // <==================== GiDetails updated here
		// Walks the product type's free goods-in details in the order they are returned, taking
		// from each the lesser of its free quantity (passed minus absorbed) and what is still
		// required. Example: required 10, details with 4 and 8 free: the first absorbs 4, leaving
		// 6; the second absorbs 6 and the loop ends. If the details run out first, the remainder
		// stays unallocated and no error is raised.
		BigDecimal qtyRequired = qty;
		BigDecimal qtyAvailable = new BigDecimal(0d);
		Iterator i = getMyProductType().getMyFreeGIDs().iterator();
		while(i.hasNext() && !qtyRequired.equals(Helper.ZERO))
		{
			InvoiceProductAllocation a = new InvoiceProductAllocation();
			GiDetail g = (GiDetail)i.next();
			qtyAvailable = g.getQtyPassed().subtract(g.getQtyAbsorbed());
			// This detail can cover at most what is still needed, so all of its free quantity is
			// taken.
			if(qtyAvailable.compareTo(qtyRequired) <= 0)
			{
				g.setQtyAbsorbed(g.getQtyAbsorbed().add(qtyAvailable));
				try {
					g.save();
				} catch (Throwable e) {
					// Any failure saving the detail is rethrown as a runtime exception whose
					// message is tagged ROLLBACK.
					throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
				}
				a.setGidetail(g.getNsuk());
				a.setQuantity(qtyAvailable);
				addAllocation(a);
				qtyRequired = qtyRequired.subtract(qtyAvailable);
			}
			else	// qtyAvailable has given us what we require
			{
				// This detail has more than enough, so only the remaining requirement is absorbed
				// and the search stops.
				g.setQtyAbsorbed(g.getQtyAbsorbed().add(qtyRequired));
				try {
					g.save();
				} catch (Throwable e) {
					throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
				}
				a.setGidetail(g.getNsuk());
				a.setQuantity( qtyRequired);
				addAllocation(a);
				break;
			}
		}
	}

	/**
	 * Walks the previous allocations, reducing each detail's absorbed quantity by the lesser of
	 * that allocation and what is left to credit, and trims the allocation to match. Example:
	 * allocations 4 and 6 with a credit of 5: the first gives 4, leaving 1, and the second gives
	 * 1. Allocations after the credit is exhausted are removed, so no rows are written for them.
	 */
	private final void creditMyBatchAllocations(final BigDecimal qty){ 
		BigDecimal qtyToCredit = qty;
		BigDecimal qtySmall = null;
		Iterator i = getMyAllocations().iterator();
		while(i.hasNext())
		{
			InvoiceProductAllocation a = (InvoiceProductAllocation)i.next();
			if(qtyToCredit.equals(Helper.ZERO)) 
				i.remove();			// surplus allocations
			else
			{
				if(a.getQuantity().compareTo(qtyToCredit) > 0)		// too big
					qtySmall = qtyToCredit; // this giDetail still has absorbed qty
				else
					qtySmall = a.getQuantity();
				try {
					GiDetail g = GiDetail.findbyPK(new Integer(a.getGidetail()));
					g.setQtyAbsorbed(g.getQtyAbsorbed().subtract(qtySmall));
					g.save();
				} catch (Throwable e) {
					throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
				}
				a.setQuantity(qtySmall);
				qtyToCredit = qtyToCredit.subtract(qtySmall);
			}
		}
	}

	/**
	 * Uses the same walk as crediting, but releases absorbed quantity for a freed line. The
	 * trimmed list is not inserted, because freeMyAllocations deletes the rows straight
	 * afterwards.
	 */
	private final void freeMyBatchAllocations(final BigDecimal qty){ // <==================== GiDetails updated here
		BigDecimal qtyToFree = qty;
		BigDecimal qtySmall = null;
		Iterator i = getMyAllocations().iterator();
		while(i.hasNext())
		{
			InvoiceProductAllocation a = (InvoiceProductAllocation)i.next();
			if(qtyToFree.equals(Helper.ZERO)) 
				i.remove();			// surplus allocations
			else
			{
				if(a.getQuantity().compareTo(qtyToFree) > 0)		// too big
					qtySmall = qtyToFree; 	// this giDetail still has some absorbed qty
				else
					qtySmall = a.getQuantity();
				try {
					GiDetail g = GiDetail.findbyPK(new Integer(a.getGidetail()));
					g.setQtyAbsorbed(g.getQtyAbsorbed().subtract(qtySmall));
					g.save();									// <==================== GiDetail updated here
				} catch (Throwable e) {
					throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
				}
				a.setQuantity(qtySmall);
				qtyToFree = qtyToFree.subtract(qtySmall);
			}
		}
	}
	
//************************************	Serials	********************************************************
	
	private final void buildMySerialAllocations(){				// <==================== GiDetails & PreviousPtSerials updated here
		Iterator i = getMyPtSerials().iterator();									// these are added
		while(i.hasNext())																				// <==================== GiDetail, PtSerial & Allcations updated here
		{
			PtSerial p = (PtSerial)i.next();															
			p.setStat(PtSerial.SOLD);
			p.setIoDetail(getNsuk());
			try {
				p.save();
			} catch (Throwable e) {
				throw new JDataRuntimeException("Error updating pt_serial [ROLLBACK]", e);
			}
			try {
				GiDetail g = GiDetail.findbyPK(new Integer(p.getGiDetail()));
				g.setQtyAbsorbed(g.getQtyAbsorbed().add(new BigDecimal(1d)));
				g.save();
			} catch (Throwable e) {
				throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
			}
			InvoiceProductAllocation a = new InvoiceProductAllocation();
			a.setGidetail(p.getGiDetail());
			a.setQuantity(new BigDecimal(1d));
			a.setPtSerial(p.getNsuk());
			addAllocation(a);
			getMyPrevPtSerials().remove(p);												// still allocated, so not to be freed
		}
	}
	
	/**
	 * This reverses a sale for each current serial: the serial becomes AVAILABLE, its detail's
	 * absorbed quantity drops by 1, and a quantity-1 allocation is recorded, which
	 * creditMyAllocations writes as -1. The serial stays linked to this line.
	 */
	private final void creditMySerialAllocations(){				
		Iterator i = getMyPtSerials().iterator();											
		while(i.hasNext())
		{
			PtSerial p = (PtSerial)i.next();
			p.setStat(PtSerial.AVAILABLE);
			p.setIoDetail(getNsuk());
			try {
				p.save();
			} catch (Throwable e) {
				throw new JDataRuntimeException("Error updating pt_serial [ROLLBACK]", e);
			}
			try {
				GiDetail g = GiDetail.findbyPK(new Integer(p.getGiDetail()));
				g.setQtyAbsorbed(g.getQtyAbsorbed().subtract(new BigDecimal(1d)));
				g.save();
			} catch (Throwable e) {
				throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
			}
			InvoiceProductAllocation a = new InvoiceProductAllocation();
			a.setGidetail(p.getGiDetail());
			a.setQuantity(new BigDecimal(1d));
			a.setPtSerial(p.getNsuk());
			addAllocation(a);
		}
	}
	
	/**
	 * Releases only the serials in the previous list: each becomes AVAILABLE and its detail's
	 * absorbed quantity drops by 1. No allocation is built, because the caller deletes the rows
	 * afterwards.
	 */
	private final void freeMySerialAllocations(){
		Iterator i = getMyPrevPtSerials().iterator();									// these are freed because they have changed
		while(i.hasNext())																					// <==================== GiDetail & PtSerial updated here
		{
			PtSerial p = (PtSerial)i.next();
			p.setStat(PtSerial.AVAILABLE);
			p.setIoDetail(getNsuk());
			try {
				p.save();
			} catch (Throwable e) {
				throw new JDataRuntimeException("Error updating pt_serial [ROLLBACK]", e);
			}
			try {
				GiDetail g = GiDetail.findbyPK(new Integer(p.getGiDetail()));
				g.setQtyAbsorbed(g.getQtyAbsorbed().subtract(new BigDecimal(1d)));
				g.save();
			} catch (Throwable e) {
				throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
			}
		}
	}

	/**
	 * Every line is reported as valid, and getValidationErrors always returns an empty string.
	 */
	public boolean isDetailValid() {
		return true;
	}

	public String getValidationErrors() {
		return "";
	}
}
