/*
 * Wraps one q_disposal row, keyed by nsuk, as a quotation line that sells an item, and maps each
 * column to typed getters and setters on the JDataRow. Goods, VAT and VAT rate are not stored
 * columns here; they are computed through a PriceItem built lazily from unit cost, unit sell,
 * discount, vat code and qty, and setPriceItem writes those values back into the row. The
 * quotation head, plant, sold item, price item and note text are each loaded on first access and
 * cached in fields. Changes made to their source columns afterwards are therefore not seen until
 * the cache is replaced. A new instance starts in creation; virtualSave clears that flag and
 * snapshots the row, while save persists it.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.PriceItem;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public class  QuotationDisposal implements BusinessObject, DisposalLine, DetailLine
{
            
	/**
	 * Shared table definition for q_disposal with nsuk as its only key; the static block builds it
	 * once, and every finder and new row uses it.
	 */
	private static EntityTable thisTable;
	/**
	 * Backing row; every column accessor reads or writes it, so it must be set before any getter
	 * runs.
	 */
	private JDataRow myRow = null;
	private DetailLine mySourceDetail = null;
	private Quotation myHead = null;
	/**
	 * Cached pricing view of the row; it stays null until getPriceItem builds it or setPriceItem
	 * supplies one.
	 */
	private PriceItem myPriceItem = null;
	static
	{
		String[] keys =
		{
			"nsuk"};
		thisTable = new EntityTable("q_disposal", QuotationDisposal.class, keys);
	}

	/**
	 * Creates a new unsaved row marked as in creation, which makes cancel delete it rather than
	 * revert it.
	 */
	public QuotationDisposal()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * Wraps a row supplied by the caller without running initialise or changing its creation flag.
	 */
	public QuotationDisposal(JDataRow myRow)
	{
		this.myRow = myRow;
	}

	private void initialise()
	{
	}

	public static final QuotationDisposal findbyPK(Integer pk)
	{
		return (QuotationDisposal) thisTable.loadbyPK(pk);
	}

	public static QuotationDisposal findbyHashMap(HashMap map, String key)
	{
		return (QuotationDisposal) thisTable.loadbyHashMap(map, key);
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
		return myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	 * Delegates to the backing row's equals, passing o unchanged rather than o's own row.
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
	 * A row still in creation is marked deleted; once virtualSave or a load has cleared that flag,
	 * the row is reverted instead.
	 */
	public final void cancel()
	{
		if (isInCreation()) {
			setDeleted();
		} 
		else 
		{
			revert();
		}
	}


	/**
	 * Runs the pre-save hook, then clears the in-creation flag and snapshots the row, so a later
	 * cancel takes the revert path instead of deleting.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final int getQuotation()
	{
		return myRow.getInt("quotation");
	}
	
	public final void setQuotation(int quotation)
	{
		myRow.setInt("quotation", quotation);
	}
	
	public final BigDecimal getDiscount()
	{
		return myRow.getBigDecimal("discount");
	}
	
	public final void setDiscount(BigDecimal discount)
	{
		myRow.setBigDecimal("discount", discount);
	}
	
	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}
	
	public final void setPdesc(String pdesc)
	{
		myRow.setString("pdesc", pdesc);
	}
	
	public final String getAssetReg()
	{
		return myRow.getString("asset_reg");
	}
	
	public final void setAssetReg(String assetReg)
	{
		myRow.setString("asset_reg", assetReg);
	}
	
	public final int getQty()
	{
		return myRow.getInt("qty");
	}
	
	public final void setQty(int qty)
	{
		myRow.setInt("qty", qty);
	}
	
	public final void setQty(Integer qty)
	{
		myRow.setInteger("qty", qty);
	}
	
	/**
	 * True when the qty column holds null, which getQty cannot show because it returns a primitive
	 * int.
	 */
	public final boolean isnullQty()
	{
		if(myRow.getColumnValue("qty") == null)
			return true;
		else 
			return false;	
	}
	
	public final int getStatus()
	{
		return myRow.getInt("status");
	}
	
	public final void setStatus(int status)
	{
		myRow.setInt("status", status);
	}
	
	public final void setStatus(Integer status)
	{
		myRow.setInteger("status", status);
	}
	
	public final boolean isnullStatus()
	{
		if(myRow.getColumnValue("status") == null)
			return true;
		else 
			return false;	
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
	
	public final boolean isnullOperator()
	{
		if(myRow.getColumnValue("operator") == null)
			return true;
		else 
			return false;	
	}
	
	public final int getNote()
	{
		return myRow.getInt("note");
	}
	
	public final void setNote(int note)
	{
		myRow.setInt("note", note);
	}
	
	public final void setNote(Integer note)
	{
		myRow.setInteger("note", note);
	}
	
	public final boolean isnullNote()
	{
		if(myRow.getColumnValue("note") == null)
			return true;
		else 
			return false;	
	}
	
	public final int getLineNumber()
	{
		return myRow.getInt("line_number");
	}
	
	public final void setLineNumber(int lineNumber)
	{
		myRow.setInt("line_number", lineNumber);
	}
	
	public final BigDecimal getUnitSell()
	{
		return myRow.getBigDecimal("unit_sell");
	}
	
	public final void setUnitSell(BigDecimal unitSell)
	{
		myRow.setBigDecimal("unit_sell", unitSell);
	}
	
	public final boolean isnullUnitSell()
	{
		if(myRow.getColumnValue("unit_sell") == null)
			return true;
		else 
			return false;	
	}
	
	public final short getVcode()
	{
		return myRow.getshort("vcode");
	}
	
	public final void setVcode(short vcode)
	{
		myRow.setshort("vcode", vcode);
	}
	
	public final void setVcode(Short vcode)
	{
		myRow.setShort("vcode", vcode);
	}
	
	public final boolean isnullVcode()
	{
		if(myRow.getColumnValue("vcode") == null)
			return true;
		else 
			return false;	
	}
	
	public final String getInvoiceWhen()
	{
		return myRow.getString("invoice_when");
	}
	
	public final void setInvoiceWhen(String invoiceWhen)
	{
		myRow.setString("invoice_when", invoiceWhen);
	}
	
	public final BigDecimal getUnitCost()
	{
		return myRow.getBigDecimal("unit_cost");
	}
	
	public final void setUnitCost(BigDecimal unitCost)
	{
		myRow.setBigDecimal("unit_cost", unitCost);
	}
	
	public final boolean isnullUnitCost()
	{
		if(myRow.getColumnValue("unit_cost") == null)
			return true;
		else 
			return false;	
	}
	
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}
	
	public final String getReg()
	{
		return myRow.getString("reg");
	}
	
	public final void setReg(String reg)
	{
		myRow.setString("reg", reg);
	}
	
	public final boolean isnullReg()
	{
		if(myRow.getColumnValue("reg") == null)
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
	 * Hook run first by both save and virtualSave; a JDataUserException thrown here stops either
	 * one before the row is touched.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}

	/**
	 * Only the row itself is saved here; no note or other records are written by this method.
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}


	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * Disposal lines report -1 for document number, location and head nsuk instead of reading the
	 * head.
	 */
	public int getDocumentNumber()
	{
		return -1;
	}

	public int getLocation()
	{
		return -1;
	}

	/**
	 * The ex-VAT sell price comes from the cached PriceItem, while the quantity comes from the
	 * row's qty; e.g. a sell price of 12.50 and qty 4 give 50.00.
	 */
	public BigDecimal getGoods()
	{
		return getPriceItem().getSellPriceExVat().multiply(getBDQty());
	}
	
	/**
	 * VAT value and rate come from the PriceItem, not from stored columns, so setVat and setVrate
	 * store nothing.
	 */
	public BigDecimal getVat()
	{
		return getPriceItem().getVatValue();
	}
	
	public BigDecimal getVrate()
	{
		return getPriceItem().getVatRate().getRate();
	}
	
	public void setVat(BigDecimal vat)
	{
		// not stored in BO
	}
	
	public void setVrate(BigDecimal vrate)
	{
		// not stored in BO
	}
	
	/**
	 * Sends goods to the PriceItem as its new ex-VAT sell price; the row's unit_sell column is not
	 * changed by this call.
	 */
	public void setGoods(BigDecimal goods)
	{
		getPriceItem().setSellPriceExVat(goods, true);
	}

    /**
     * Whole-number BigDecimal of qty; e.g. qty 3 gives 3 with scale 0.
     */
    public BigDecimal getBDQty()
    {
		return new BigDecimal(getQty());
	}
	
	/**
	 * Code, days, description, from date, period and unit have no columns on this line and are
	 * returned as null.
	 */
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
	 * Loaded by the quotation column on first use and cached; setHead can supply it.
	 */
	public Quotation getHead()
	{
		if (myHead == null)
			myHead = Quotation.findbyPK(getQuotation());
		return myHead;
	}

	/**
	 * Casts to Quotation, so passing any other kind of BusinessDocument throws ClassCastException.
	 */
	public void setHead(BusinessDocument aHead)
	{
		myHead = (Quotation) aHead;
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
		// Cost, sell, discount, vat code and qty are read as they stand at the first call; later
		// column setters do not reach the cached item.
		if (myPriceItem == null)
			myPriceItem = new PriceItem(getUnitCost(), getUnitSell(), getDiscount(), getVcode(), getBDQty());
		return myPriceItem;
	}

	public String getUnit()
	{
		return null;
	}
	
	public void setPriceItem(PriceItem item)
	{
		// A null item is ignored, leaving both the row and the cached PriceItem as they were.
		if (item != null)
		{
			setUnitCost(item.getCostPrice());
			setUnitSell(item.getSellPriceExVat());
			// The quantity is truncated by intValue, so 2.5 is stored as 2.
			setQty(item.getQuantity().intValue());
			// Stores the VAT rate's code as vcode, which getPriceItem reads back when it rebuilds.
			setVcode(item.getVatRate().getCod());
			setDiscount(item.getDiscountPercentage());
			myPriceItem = item;
		}
	}
	
	public DetailLine getSourceDetail()
	{
		return null;
	}

	public void setSourceDetail(DetailLine line)
	{
		mySourceDetail = null;
	}

	public boolean isDetailValid()
	{
		return true;
	}

	/**
	 * The line never reports errors, so this text is always empty.
	 */
	public String getValidationErrors()
	{
		return "";
	}
	
	//DetailLine interface
	private String myNoteText; // stores/caches note
	public String getNoteText()
	{
		// NoteDB is queried only when nothing is cached and the note column is non-zero; a zero
		// note id yields null.
		if(myNoteText == null && getNote() != 0)
		{
			myNoteText =  NoteDB.GetNote(getNote());
		}
	
		return myNoteText;
	}
	
	/**
	 * Changes only the cached text; the note column and NoteDB are left alone.
	 */
	public void setNoteText(String myNoteText)
	{
		this.myNoteText = myNoteText;
	}

	// ------------------------------------------------------------------ plant and item of the line

	private PlantDesc myPlantDesc = null;
	private SingleItem mySingleItem = null;

	/**
	 * The plant of the line, found from its pdesc on first use.
	 */
	public PlantDesc getMyPlantDesc()
	{
		// The lookup runs only when pdesc is set; a null pdesc returns null and the lookup is
		// tried again on the next call.
		if (myPlantDesc == null && getPdesc() != null)
			myPlantDesc = PlantDesc.findbyPK(getPdesc());
		return myPlantDesc;
	}

	public void setMyPlantDesc(PlantDesc plantDesc)
	{
		// Caches the plant and copies its code into pdesc; passing null clears the cache but
		// leaves pdesc unchanged.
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
		// A reg of only spaces counts as no item code. A lookup that finds nothing leaves the
		// cache null, so the next call searches again.
		if (mySingleItem == null && getReg() != null && getReg().trim().length() > 0)
			mySingleItem = SingleItem.findbyRegPdescCod(getAssetReg(), getPdesc(), getReg());
		return mySingleItem;
	}

	public void setMySingleItem(SingleItem singleItem)
	{
		// Copies the item's code into reg; passing null clears only the cache.
		mySingleItem = singleItem;
		if (singleItem != null)
			setReg(singleItem.getCod());
	}
}
