/*
 * Keeps one disposal line of a customer order in a JDataRow of the o_disposal table, keyed by
 * nsuk, and gives typed getters and setters that read and write its columns by name. The
 * no-argument constructor starts a new row marked in creation, and the other constructor wraps an
 * existing row. Pricing goes through a PriceItem built on first use from the unit cost, unit sell,
 * discount, VAT code and quantity columns; setPriceItem writes those columns back. The order head,
 * source quotation line, note text, plant and single item are each looked up on first request and
 * kept in fields.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.PriceItem;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * It serves as both a DisposalLine and a DetailLine, so document code can handle it as a priced
 * detail line; several of the line methods return fixed values such as -1 or null.
 */
public class CustOrderDisposal
	implements BusinessObject, DisposalLine, DetailLine
{
	/**
	 * The row that holds every column value; all getters and setters reach it through a column
	 * name.
	 */
	private JDataRow myRow = null; 
	/**
	 * Cached source quotation line, filled by getSourceDetail or setSourceDetail.
	 */
	private DetailLine mySourceDetail = null;
	/**
	 * Cached note text, filled from NoteDB by getNoteText using the note column's number, or set
	 * directly.
	 */
	private String myNoteText;
	private CustOrder myHead = null;
	private PriceItem myPriceItem = null;
	/**
	 * One table descriptor shared by all instances: it maps o_disposal to this class with nsuk as
	 * the key, and the finders and getET use it.
	 */
	private final static EntityTable thisTable = new EntityTable("o_disposal", CustOrderDisposal.class, new String[] {"nsuk"});
	
	public CustOrderDisposal()
	{
		 this.myRow = new JDataRow(thisTable);
		 // The creation flag makes cancel delete this row rather than revert it, until virtualSave
		 // clears the flag.
		 myRow.setInCreation(true);
		 initialise();
	}
	public CustOrderDisposal(JDataRow row)
	{
		// Wraps a row that has already been loaded; initialise is not called, so no defaults are
		// applied.
		this.myRow = row;
	}
	private void initialise()
	{
	}
	public static final CustOrderDisposal findbyPK(Integer pk)
	{
		return (CustOrderDisposal)thisTable.loadbyPK(pk);
	}
	public static CustOrderDisposal findbyHashMap(HashMap hm, String columnName)
	{
		return (CustOrderDisposal)thisTable.loadbyHashMap(hm,columnName);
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
		return this.myRow;
	}
	public static EntityTable getET()
	{
		 return thisTable;
	}
	public boolean equals(Object obj)
	{
		// Equality is decided by the wrapped row's equals, applied to the argument as given.
		return myRow.equals(obj);
	}
	public void revert()
	{
		 myRow.revert();
	}
	public final void cancel()
	{
		// A row still in creation has no stored state to go back to, so it is marked deleted; any
		// other row has its values reverted.
		if(isInCreation())
			setDeleted();
		else revert();
	}
	public final void virtualSave() throws JDataUserException
	{
		// Accepts the edits in memory without writing to the database: after the readyToSave
		// checks, the creation flag is cleared and the row is snapshotted, so a later cancel
		// reverts rather than deletes.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	public final java.math.BigDecimal getDiscount()
	{
		return myRow.getBigDecimal("discount");		
	}
	public final void setDiscount(java.math.BigDecimal p)
	{
		 myRow.setBigDecimal("discount", p);
	}
	public final int getQuotationLine()
	{
		return myRow.getInt("quotation_line");		
	}
	public final void setQuotationLine(int p)
	{
		 myRow.setInt("quotation_line", p);
	}
	public final void setQuotationLine(Integer p)
	{
		 myRow.setInteger("quotation_line", p);
	}
	public final boolean isnullQuotationLine()
	{
		// The int getter cannot show a missing value, so callers test for null here first.
		return myRow.getColumnValue("quotation_line") == null ? true : false ;		
	}
	public final String getPdesc()
	{
		return myRow.getString("pdesc");		
	}
	public final void setPdesc(String p)
	{
		 myRow.setString("pdesc", p);
	}
	public final String getAssetReg()
	{
		return myRow.getString("asset_reg");		
	}
	public final void setAssetReg(String p)
	{
		 myRow.setString("asset_reg", p);
	}
	public final int getQty()
	{
		return myRow.getInt("qty");		
	}
	public final void setQty(int p)
	{
		 myRow.setInt("qty", p);
	}
	public final void setQty(Integer p)
	{
		 myRow.setInteger("qty", p);
	}
	public final boolean isnullQty()
	{
		return myRow.getColumnValue("qty") == null ? true : false ;		
	}
	public final int getStatus()
	{
		return myRow.getInt("status");		
	}
	public final void setStatus(int p)
	{
		 myRow.setInt("status", p);
	}
	public final void setStatus(Integer p)
	{
		 myRow.setInteger("status", p);
	}
	public final boolean isnullStatus()
	{
		return myRow.getColumnValue("status") == null ? true : false ;		
	}
	public final int getOperator()
	{
		return myRow.getInt("operator");		
	}
	public final void setOperator(int p)
	{
		 myRow.setInt("operator", p);
	}
	public final void setOperator(Integer p)
	{
		 myRow.setInteger("operator", p);
	}
	public final boolean isnullOperator()
	{
		return myRow.getColumnValue("operator") == null ? true : false ;		
	}
	public final int getOrder()
	{
		return myRow.getInt("order");		
	}
	public final void setOrder(int p)
	{
		 myRow.setInt("order", p);
	}
	public final int getNote()
	{
		return myRow.getInt("note");		
	}
	public final void setNote(int p)
	{
		 myRow.setInt("note", p);
	}
	public final void setNote(Integer p)
	{
		 myRow.setInteger("note", p);
	}
	public final boolean isnullNote()
	{
		return myRow.getColumnValue("note") == null ? true : false ;		
	}
	public final int getLineNumber()
	{
		return myRow.getInt("line_number");		
	}
	public final void setLineNumber(int p)
	{
		 myRow.setInt("line_number", p);
	}
	public final java.math.BigDecimal getUnitSell()
	{
		return myRow.getBigDecimal("unit_sell");		
	}
	public final void setUnitSell(java.math.BigDecimal p)
	{
		 myRow.setBigDecimal("unit_sell", p);
	}
	public final boolean isnullUnitSell()
	{
		return myRow.getColumnValue("unit_sell") == null ? true : false ;		
	}
	/**
	 * VAT code stored as a short; getPriceItem passes it to PriceItem, and setPriceItem fills it
	 * from the rate's code.
	 */
	public final short getVcode()
	{
		return myRow.getshort("vcode");		
	}
	public final void setVcode(short p)
	{
		 myRow.setshort("vcode", p);
	}
	public final void setVcode(java.lang.Short p)
	{
		 myRow.setShort("vcode", p);
	}
	public final boolean isnullVcode()
	{
		return myRow.getColumnValue("vcode") == null ? true : false ;		
	}
	public final String getInvoiceWhen()
	{
		return myRow.getString("invoice_when");		
	}
	public final void setInvoiceWhen(String p)
	{
		 myRow.setString("invoice_when", p);
	}
	public final java.math.BigDecimal getUnitCost()
	{
		return myRow.getBigDecimal("unit_cost");		
	}
	public final void setUnitCost(java.math.BigDecimal p)
	{
		 myRow.setBigDecimal("unit_cost", p);
	}
	public final boolean isnullUnitCost()
	{
		return myRow.getColumnValue("unit_cost") == null ? true : false ;		
	}
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");		
	}
	public final String getReg()
	{
		return myRow.getString("reg");		
	}
	public final void setReg(String p)
	{
		 myRow.setString("reg", p);
	}
	public final boolean isnullReg()
	{
		return myRow.getColumnValue("reg") == null ? true : false ;		
	}
	
	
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
	
	public final void save() throws JDataUserException
	{
		// The readyToSave checks come before the row write, so a JDataUserException from them
		// stops the save before anything is stored.
		readyToSave();
		
		myRow.save();
	}
	public String toString()
	{
		return myRow.toString();
	}
	
	public int getDocumentNumber()
	{
		return -1;
	}
	
	public int getLocation()
	{
		return -1;
	}
	
	public BigDecimal getGoods()
	{
		// Worked out on each call and not read from a column: the price item's ex-VAT sell price
		// times the quantity, e.g. 12.50 for 4 units gives 50.00.
		return this.getPriceItem().getSellPriceExVat().multiply(this.getBDQty());
	}
	
	public BigDecimal getVat()
	{
		// VAT comes from the price item, not from a column of this row.
		return this.getPriceItem().getVatValue(); 
	}
	
	public BigDecimal getVrate()
	{
		return this.getPriceItem().getVatRate().getRate();
	}
	
	public void setVat( BigDecimal vat)
	{
	}
	
	public void setVrate (BigDecimal vrate)
	{
	}
	
	public void setGoods(BigDecimal bd)
	{
		// Changes only the cached price item, with true as the second argument; the unit_sell
		// column stays as it was until setPriceItem writes the item back.
		this.getPriceItem().setSellPriceExVat(bd, true);
	}
	
	public BigDecimal getBDQty()
	{
		// Quantity as a BigDecimal for the price arithmetic in getGoods and getPriceItem.
		return new BigDecimal(this.getQty());
	}
	public String getCode()
	{
		return null;
	}
	
	public Integer getDays()
	{
		return null;
	}

    public String getDescription()
    {
		return null;
	}
    
    public Date getFrom()
    {
    	return null;
    }
    
    /**
     * Loaded by the order column on first use and cached; setHead can supply it.
     */
    public CustOrder getHead()
    {
    	if (myHead == null)
    		myHead = CustOrder.findbyPK(getOrder());
    	return myHead;
    }

    public void setHead(BusinessDocument aHead)
    {
    	// The cast means that any BusinessDocument other than a CustOrder throws
    	// ClassCastException.
    	myHead = (CustOrder) aHead;
    }

    public int getHeadNsuk()
    {
    	return -1;
    }
    
    public String getPeriod()
    {
    	return null;
    }

    /**
     * Built from the row on first use and kept; setPriceItem replaces it.
     */
    public PriceItem getPriceItem()
    {
    	if (myPriceItem == null)
    		myPriceItem = new PriceItem(getUnitCost(), getUnitSell(), getDiscount(), getVcode(), getBDQty());
    	return myPriceItem;
    }
    
    public String getUnit()
    {
    	return null;
    }
    /**
     * Copies the item's cost, ex-VAT sell price, quantity, VAT code and discount into the columns,
     * then caches the item itself, so getPriceItem returns this same object. A null item changes
     * nothing. The quantity is cut by intValue, e.g. 2.5 becomes 2.
     */
    public void setPriceItem(PriceItem p)
    {
    	if (p != null)
    	{
    		setUnitCost(p.getCostPrice());
    		setUnitSell(p.getSellPriceExVat());
    		setQty(p.getQuantity().intValue());
    		setVcode(p.getVatRate().getCod());
    		setDiscount(p.getDiscountPercentage());
    		myPriceItem = p;
    	}
    }
    /**
     * Returns the cached source line, or for a stored row loads the QuotationDisposal keyed by
     * quotation_line. An unsaved row or a not-found lookup gives null and leaves the cache empty,
     * so the next call tries again.
     */
    public DetailLine getSourceDetail()
	{
		  if(mySourceDetail != null)
		  {
			  return mySourceDetail;
		  }
		  else
		  {
			  // Only stored rows look up their source; a line that exists only in memory depends
			  // on setSourceDetail.
			  if(isPersistent())
			  {
				  try
				  {
				  	mySourceDetail = QuotationDisposal.findbyPK(new Integer(this.getQuotationLine()));
				  	return mySourceDetail;
				  }
				  catch(JDataNotFoundException e)
				  {
				  	 return null;
				  }
			  }
			  else
			  {
			 	 return null;
			  }
		  }
	}
	public void setSourceDetail(DetailLine source)
	{
		this.mySourceDetail = source;
	}
	
	public boolean isDetailValid()
	{
		return true;
	}
	
	public String getValidationErrors()
	{
		 return "";
	}
	/**
	 * @return Returns the myNoteText.
	 */
	public String getNoteText()
	{
		// NoteDB is asked only when no text is cached and the note column is non-zero, so note 0
		// returns null unless setNoteText gave some text.
		if ( (myNoteText == null) && (getNote() != 0) )
			myNoteText = NoteDB.GetNote(getNote());
		return myNoteText;
	}
	/**
	 * @param noteText The myNoteText to set.
	 */
	public void setNoteText(String noteText)
	{
		myNoteText = noteText;
	}

	// ------------------------------------------------------------------ plant and item of the line

	private PlantDesc myPlantDesc = null;
	private SingleItem mySingleItem = null;

	/**
	 * The plant of the line, found from its pdesc on first use.
	 */
	public PlantDesc getMyPlantDesc()
	{
		// With a null pdesc no lookup is made and null is returned until setMyPlantDesc supplies a
		// plant.
		if (myPlantDesc == null && getPdesc() != null)
			myPlantDesc = PlantDesc.findbyPK(getPdesc());
		return myPlantDesc;
	}

	public void setMyPlantDesc(PlantDesc plantDesc)
	{
		// The plant's code is also written into pdesc, so the column matches the cached object; a
		// null plant clears only the cache and leaves pdesc as it was.
		myPlantDesc = plantDesc;
		if (plantDesc != null)
			setPdesc(plantDesc.getCod());
	}

	/**
	 * The item sold, found from the line's register, plant and item code on first use; null for
	 * a line with no item code.
	 */
	public SingleItem getMySingleItem()
	{
		// A null, empty or whitespace-only reg counts as no item code, so no lookup is made; the
		// lookup passes asset_reg, pdesc and reg in that order.
		if (mySingleItem == null && getReg() != null && getReg().trim().length() > 0)
			mySingleItem = SingleItem.findbyRegPdescCod(getAssetReg(), getPdesc(), getReg());
		return mySingleItem;
	}

	public void setMySingleItem(SingleItem singleItem)
	{
		// The item's code is also written into reg; a null item clears only the cache and leaves
		// reg as it was.
		mySingleItem = singleItem;
		if (singleItem != null)
			setReg(singleItem.getCod());
	}
}
