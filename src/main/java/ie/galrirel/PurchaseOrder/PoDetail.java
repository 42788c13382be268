package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.ProductTypeSupplier;
import ie.torletec.hire.CustOrderSale;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.SingleItem;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * PODetail Business Object
 * Line detail Business Object from purchase order
 */


public class PoDetail implements BusinessObject
{
	public static String STOCK_ORDER_TXT = new String("Stock Order");
	public static String XHIRE_ORDER_TXT = new String("Rental Order");
	/**
	 * STOCK_ORDER matches the order type 1 given to new lines in initialise.
	 */
	public static Integer STOCK_ORDER = new Integer(1);
	public static Integer XHIRE_ORDER = new Integer(2);
	
// JDATA specific variables
	private static EntityTable thisTable;
	
	private String costcentre = "";
	private JDataRow myRow = null;
	
	private PoHead myHead = null;
	
	private String myNoteText = null;
	
	/**
	 * The CustomerOrder Detail that caused this Detail to be
	 * created
	 */
	private DetailLine mySourceDetail = null;
	
	SingleItem mySingleItem = null;
	
	/**
	 * Lazy Loading ProductType
	 */
	private ProductType myProductType = null;
	
	// JDATA specific static methods
	static
	{
		// Set up the Entity Table Data
		String[] pk = {"nsuk"};
		// Rows are keyed by nsuk alone.
		thisTable = new EntityTable("po_detail", 
						ie.galrirel.PurchaseOrder.PoDetail.class,
						pk);
		
		// Set up the relation to GiDetail
		HashMap relationMap = new HashMap();
		// GiDetail rows link back through their po_detail column to this nsuk; listGiDetails reads
		// this relation.
		relationMap.put("nsuk", "po_detail");
		thisTable.addRelationship(ie.galrirel.PurchaseOrder.GiDetail.class,
						relationMap, "date_received");

		// Registers the named query used by findbyCustOrderLine, keyed on custorder_line.
		Object[] params = {"custorder_line"};
		thisTable.generateMSfromArray(
			"podetail.SELECT_CUSTORDER_LINE", 
			params, null, null);		
	}
	/**
	* Default Constructor
	*/
	public PoDetail() 
	{
		// A new line starts in creation, so cancel deletes it until it is saved or virtually
		// saved.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();		
	}
	
	/**
	 * Wraps an existing row as it is; no defaults are applied.
	 */
	public PoDetail(JDataRow newRow)
	{
		myRow = newRow;
	}
	
	private void initialise()
	{
		// New lines start with zero costs and quantities, product type 0, order type 1 and line
		// type "S", so the getters on these columns have values before anything is set.
		BigDecimal baseValue = BigDecimal.valueOf(0);
		setProductType(0);
		setUnitcostAct(baseValue);
		setUnitcostExp(baseValue);
		setQtyReturned(baseValue);
		setQtyInvoiced(baseValue);
		setQtyReceived(baseValue);
		setQtyOrdered(baseValue);
		setComplete(false);
		setOrderType(1);
		setLineType("S");

	}
	
	// JDATA specific static methods
	
	/**
	* Find by Primary Key(s)
	* @return Value Object found by Primary Key
	*/
	public static final PoDetail findbyPK(Integer nsuk) 
	{
		return (PoDetail)thisTable.loadbyPK(nsuk);		 
	}
	/**
	* Find by column values using a named query
	* @return PODetail found
	*/
	public static PoDetail findbyHashMap(HashMap pkVector, String query) 
	{
		return (PoDetail)thisTable.loadbyHashMap(pkVector, query);
	}

	// JDATA specific instance methods
	
	/**
	 * Mark for deletion
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	/**
	 * Undelete this row from the marked for deletion state
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	/**
	* Is the current row marked for deletion?
	*/
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
	/**
	* Set the row
	*/
	public void setRow(JDataRow row)
	{
		this.myRow = row;
	}
	
	/**
	* Get the row
	*/
	public JDataRow getRow()
	{
		return this.myRow;
	}
	
	/**
	* Get the EntityTable
	*/
	public static EntityTable getET()
	{
		return thisTable;
	}
	/**
	 * Equality delegated to the underlying row
	 */
	public boolean equals(Object o) 
	{
		// The row is compared with o directly, so o is not unwrapped when it is another PoDetail.
		return myRow.equals(o);
	}

	/**
	 * Revert to last "snapShot"
	 */
	public void revert() 
	{
		myRow.revert();		
	}

	/**
	 * Cancel row changes
	 */
	public final void cancel()
	{	
		// A line never saved has nothing to revert to, so cancelling marks it deleted instead.
		if (isInCreation() )
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}
	
	/**
	 * Virtual Save, to not delete an InCreation row
	 */
	public final void virtualSave() throws JDataUserException
	{
		// Clearing the in-creation flag and taking a snapshot makes this state the revert point,
		// so a later cancel reverts to here instead of deleting the line.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	/**
	 * Get column COD
	 */
	public final String getCod()
	{
		return myRow.getString("cod");
	}
	
	/**
	 * Set column COD
	 */
	public final void setCod(String cod)
	{
		myRow.setString("cod",cod);
	}
	
	/**
	 * Is column COD set to NULL
	 */
	public final boolean isnullCod()
	{
		if (myRow.getColumnValue("cod") == null)
			return true;
		else
			return false;
	}
	
	/**
	 * Get column VAT_RATE
	 */
	public final BigDecimal getVatRate()
	{
		return myRow.getBigDecimal("vat_rate");
	}
	
	/**
	 * Set column VAT_RATE
	 */
	public final void setVatRate(BigDecimal vatRate)
	{
		myRow.setBigDecimal("vat_rate",vatRate);
	}
	
	/**
	 * Get column PO_HEAD
	 */
	public final int getPoHead()
	{
		return myRow.getInt("po_head");
	}
	
	/**
	 * Set column PO_HEAD
	 */
	public final void setPoHead(int poHead)
	{
		myRow.setInt("po_head",poHead);
	}
	
	/**
	 * Get column PART_NAME
	 */
	public final int getPartName()
	{
		return myRow.getInt("part_name");
	}
	
	/**
	 * Set column PART_NAME (integer)
	 */
	public final void setPartName(int partName)
	{
		myRow.setInt("part_name",partName);
	}
	
	/**
	 * Set column PART_NAME (Integer)
	 */
	public final void setPartName(Integer partName)
	{
		myRow.setInteger("part_name", partName);
	}
	
	/**
	 * Is column PART_NAME set to NULL
	 */
	public final boolean isnullPartName()
	{
		if (myRow.getColumnValue("part_name") == null)
			return true;
		else
			return false;
	}
	
	/**
	 * Get column CUSTORDER_LINE
	 */
	public final int getCustorderLine()
	{
		return myRow.getInt("custorder_line");
	}
	
	/**
	 * Set column CUSTORDER_LINE (int)
	 */
	public final void setCustorderLine(int custorderLine)
	{
		myRow.setInt("custorder_line",custorderLine);
	}
	
	/**
	 * Set column CUSTORDER_LINE (Integer)
	 */
	public final void setCustorderLine(Integer custorderLine)
	{
		myRow.setInteger("custorder_line", custorderLine);
	}
	
	/**
	 * Is column CUSTORDER_LINE set to NULL
	 */
	public final boolean isnullCustorderLine()
	{
		if (myRow.getColumnValue("custorder_line") == null)
			return true;
		else
			return false;
	}
	
	/**
	 * Get column PDESC
	 */
	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}
	
	/**
	 * Set column PDESC
	 */
	public final void setPdesc(String pdesc)
	{
		myRow.setString("pdesc",pdesc);
	}
	
	/**
	 * Is column PDESC set to NULL
	 */
	public final boolean isnullPdesc()
	{
		if (myRow.getColumnValue("pdesc") == null)
			return true;
		else
			return false;
	}
	
	/**
	 * Get column LINE_TYPE
	 */
	public final String getLineType()
	{
		return myRow.getString("line_type");
	}
	
	/**
	 * Set column LINE_TYPE
	 */
	public final void setLineType(String lineType)
	{
		myRow.setString("line_type",lineType);
	}
	
	/**
	 * Get column ASSET_REG
	 */
	public final String getAssetReg()
	{
		return myRow.getString("asset_reg");
	}
	
	/**
	 * Set column ASSET_REG
	 */
	public final void setAssetReg(String assetReg)
	{
		myRow.setString("asset_reg",assetReg);
	}
	
	/**
	 * Is column ASSET_REG set to NULL
	 */
	public final boolean isnullAssetReg()
	{
		if (myRow.getColumnValue("asset_reg") == null)
			return true;
		else
			return false;
	}
	
	/**
	 * Get column LOCK_COUNT
	 */
	public final int getLockCount()
	{
		return myRow.getInt("lock_count");
	}
	
	/**
	 * Set column LOCK_COUNT
	 */
	public final void setLockCount(int lockCount)
	{
		myRow.setInt("lock_count",lockCount);
	}
	
	/**
	 * Get column UNITCOST_ACT
	 */
	public final BigDecimal getUnitcostAct()
	{
		return myRow.getBigDecimal("unitcost_act");
	}
	
	/**
	 * Set column UNITCOST_ACT
	 */
	public final void setUnitcostAct(BigDecimal unitcostAct)
	{
		myRow.setBigDecimal("unitcost_act",unitcostAct);
	}
	
	/**
	 * Get column NOTE
	 */
	public final int getNote()
	{
		return myRow.getInt("note");
	}
	
	/**
	 * Set column NOTE (int)
	 */
	public final void setNote(int note)
	{
		myRow.setInt("note", note);
	}
	
	/**
	 * Set column NOTE (Integer)
	 */
	public final void setNote(Integer note)
	{
		myRow.setInteger("note",note);
	}
	
	/**
	 * Is column NOTE set to NULL
	 */
	public final boolean isnullNote()
	{
		if (myRow.getColumnValue("note") == null)
			return true;
		else
			return false;
	}
	
	/**
	 * Get column COMPLETE
	 */
	public final boolean isComplete()
	{
		return myRow.getBoolean("complete");
	}
	
	/**
	 * Set column COMPLETE
	 */
	public final void setComplete(boolean complete)
	{
		myRow.setBoolean("complete",complete);
	}
	
	/**
	 * Get column QTY_ORDERED
	 */
	public final BigDecimal getQtyOrdered()
	{
		return myRow.getBigDecimal("qty_ordered");
	}
	
	/**
	 * Set column QTY_ORDERED
	 */
	public final void setQtyOrdered(BigDecimal qtyOrdered)
	{
		myRow.setBigDecimal("qty_ordered",qtyOrdered);
	}
	
	/**
	 * Get column QTY_RECEIVED
	 */
	public final BigDecimal getQtyReceived()
	{
		return myRow.getBigDecimal("qty_received");
	}
	
	/**
	 * Set column QTY_RECEIVED
	 */
	public final void setQtyReceived(BigDecimal qtyReceived)
	{
		myRow.setBigDecimal("qty_received",qtyReceived);
	}
	
	/**
	 * Get column PRODUCT_TYPE
	 */
	public final int getProductType()
	{
		return myRow.getInt("product_type");
	}
	
	/**
	 * Set column PRODUCT_TYPE (int)
	 */
	public final void setProductType(int productType)
	{
		myRow.setInt("product_type", productType);
	}
	
	/**
	 * Get column QTY_RETURNED
	 */
	public final BigDecimal getQtyReturned()
	{
		return myRow.getBigDecimal("qty_returned");
	}
	
	/**
	 * Set column QTY_RETURNED
	 */
	public final void setQtyReturned(BigDecimal qtyReturned)
	{
		myRow.setBigDecimal("qty_returned",qtyReturned);
	}
	
	/**
	 * Get column MILEAGE
	 */
	public final int getMileage()
	{
		return myRow.getInt("mileage");
	}
	
	/**
	 * Set column MILEAGE (int)
	 */
	public final void setMileage(int mileage)
	{
		myRow.setInt("mileage",mileage);
	}
	
	/**
	 * Set column MILEAGE (Integer)
	 */
	public final void setMileage(Integer mileage)
	{
		myRow.setInteger("mileage",mileage);
	}
	
	/**
	 * Is column MILEAGE set to NULL
	 */
	public final boolean isnullMileage()
	{
		if (myRow.getColumnValue("mileage") == null)
			return true;
		else
			return false;
	}
	
	/**
	 * Get column UNITCOST_EXP
	 */
	public final BigDecimal getUnitcostExp()
	{
		return myRow.getBigDecimal("unitcost_exp");
	}
	
	/**
	 * Set column UNITCOST_EXP
	 */
	public final void setUnitcostExp(BigDecimal unitcostExp)
	{
		myRow.setBigDecimal("unitcost_exp",unitcostExp);
	}
	
	/**
	 * Get column NSUK
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}
	
	/**
	 * Get column ORDER_TYPE
	 */
	public final int getOrderType()
	{
		return myRow.getInt("order_type");
	}
	
	/**
	 * Set column ORDER_TYPE
	 */
	public final void setOrderType(int orderType)
	{
		myRow.setInt("order_type",orderType);
	}
	
	/**
	 * Get column NOMINAL
	 */
	public final String getNominal()
	{
		return myRow.getString("nominal");
	}
	
	/**
	 * Set column NOMINAL
	 */
	public final void setNominal(String nominal)
	{
		myRow.setString("nominal",nominal);
	}
	
	/**
	 * Get column VAT
	 */
	public final short getVat()
	{
		return myRow.getshort("vat");
	}
	
	/**
	 * Set column VAT
	 */
	public final void setVat(short vat)
	{
		myRow.setshort("vat",vat);
	}
	
	/**
	 * Get column QTY_INVOICED
	 */
	public final BigDecimal getQtyInvoiced()
	{
		return myRow.getBigDecimal("qty_invoiced");
	}
	
	/**
	 * Set column QTY_INVOICED
	 */
	public final void setQtyInvoiced(BigDecimal qtyInvoiced)
	{
		myRow.setBigDecimal("qty_invoiced",qtyInvoiced);
	}
	
	/**
	 * Returns true if this Object is in "creation"
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/**
	 * Returns true if this Object exists in the database and is stored/retreived
	 * object.
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

// END JDATA methods
  /**
   * Find by PK as primitive type <code>int</code>
   */	
	public static final PoDetail findbyPK(int nsuk)
	{
		return findbyPK(new Integer(nsuk));
	}/**
	 * Find by Order Line
	 */
	public static final PoDetail findbyCustOrderLine(int custOrderLine)
	{
		HashMap v = new HashMap();
		v.put("custorder_line", new Integer(custOrderLine));
		// Uses the named query registered in the static block.
		return findbyHashMap(v, "podetail.SELECT_CUSTORDER_LINE");
	}
	/**
	* Ready to save: call before save() for pre-save validation
	* @exception JDataUserException
	*/
	private final void readyToSave() throws JDataUserException
	{
		// Both nsuk and po_head must be filled before a save or virtual save.
		Vector requiredColumns = new Vector();
		requiredColumns.add("nsuk");
		requiredColumns.add("po_head");
		myRow.nullColumnsFilled(requiredColumns);
	}
	
//******* Attached Business Objects and Methods **********************************	
	public PoHead getMyHead()
	{
		// The head is cached on first use, and setPoHead(int) does not clear the cache, so
		// changing the key alone does not change the head returned here.
		if (myHead == null)
			myHead = PoHead.findbyPK(getPoHead());	
		return myHead;
	}
	/**
	 * Keeps the cached head and the po_head column in step; head must not be null.
	 */
	public void setPoHead(PoHead head)
	{
		myHead = head;
		setPoHead(head.getNsuk());
	}
	
	/**
	 * Get the Note identifier
	 * @return Integer Identifier of Note
	 */
	public final Integer getNoteNull()
	{
		// Null here tells the note store that the line has no existing note.
		if (isnullNote() == true)
			return null;
		else
			return new Integer(getNote());
	}
	public final void setOrderType(Integer nt)
	{
		setOrderType(nt.intValue());
	}
	/**
	 * Save and Commit the Data Object
	 * @exception JDataUserException User error when required columns are null or empty
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();
		// A new line with no head key takes the key of its attached head, but only once that head
		// has been stored; the required-column check above runs before this step.
		if ((isPersistent() == false) && (getPoHead() == 0) && (myHead != null) && (myHead.isPersistent() == true))
			setPoHead(myHead.getNsuk());	
		
		// The note and the row are written in one transaction, so a failure in either rolls both
		// back and surfaces as a runtime exception; commit is reached only after the row has
		// saved.
		DBConnection.startTransaction();
		try
		{	
			// A deleted line passes null text so its note is cleared along with it, and the
			// returned id is stored back on the row.
			if (isDeleted() == true)
				setNote(NoteDB.updateNote(getNoteNull(), null));
			else
			{
				setNote(NoteDB.updateNote(getNoteNull(), getNoteText()));
				// When the note update leaves no note id, the cached text is cleared to match the
				// row.
				if (isnullNote() == true)
					setNoteText(null);
			}
			myRow.save();
			// the workshop job ordering this line is kept in po_detail_ext
			if (myWsJob != null)
			{
				PoDetailExt ext;
				try
				{
					ext = PoDetailExt.findbyPK(new Integer(getNsuk()));
				}
				catch (JDataNotFoundException e)
				{
					ext = new PoDetailExt();
				}
				ext.setPodId(getNsuk());
				ext.setWsJob(myWsJob.getNsuk());
				ext.save();
			}
			// link the spare that this line orders to the line
			if (mySparesUsed != null)
			{
				mySparesUsed.setPoDetail(this);
				mySparesUsed.save();
			}
		}
		catch (Exception e)
		{
			DBConnection.rollback();
			throw new JDataRuntimeException("Failed to Save PO_Detail, Rollback performed", e);			
		}
		DBConnection.commit();		
	}	
	
//*****************************************************************************************
	/**
	 * Note Related Code, myNoteText holds value
	 */
	public final String getNoteText()
	{
		// Text is loaded once from the note store. Setting it to null while the row has a note
		// makes the next call load the stored text again.
		if ((myNoteText == null) && (isnullNote() == false))
			myNoteText = NoteDB.GetNote(getNote());
		return myNoteText;	
	}
	public final void setNoteText(String noteTxt)
	{
		myNoteText = noteTxt;
	}

	/**
	 * Money Based Code
	 */ 
	private final Money setupMoney(Money newBase)
	{
		// Vat code 0 leaves the Money without a Vat. The agreed rate and currency come from the
		// head, which is loaded here if not yet cached.
		if (this.getVat() != 0)
			newBase.setVat(Vat.findbyPK(new Short(this.getVat())));
		newBase.setAgreedRate(getMyHead().getAgreedRateNull());
		newBase.setForeignCurrency(this.getMyHead().getCurrency());
		return newBase;
	}
	/**
	 * The expected unit cost in the order's currency: the stored value (unitcost_exp_for), else
	 * the expected cost converted at the order's rate.
	 */
	public final BigDecimal getUnitcostExpFor()
	{
		BigDecimal stored = myRow.getBigDecimal("unitcost_exp_for");
		return stored != null ? stored : getExpectedUnitCost().getForeignValue();
	}

	public final Money getExpectedUnitCost()
	{
		return setupMoney(new Money(getUnitcostExp()));
	}
	public final Money getActualUnitCost()
	{
		return setupMoney(new Money(getUnitcostAct()));
	}
	/**
	 * The Money must carry a Vat; its code and rate are copied together so the two columns stay
	 * consistent.
	 */
	private final void setVatRateInternal(Money newExp)
	{
		Vat v = newExp.getVat();
		if (v == null)
			throw new JDataRuntimeException("Cannot set Cost with a null Vat rate");
		this.setVat(v.getCod());
		this.setVatRate(v.getRate());
	}
	public void setExpectedUnitCost(Money newExp)
	{
		// The cost column is written before the Vat check, so if the Money carries no Vat the new
		// cost stays set when the exception is thrown.
		this.setUnitcostExp(newExp.getBaseValue());
		// the order's printout reads the cost in the order's currency
		myRow.setBigDecimal("unitcost_exp_for", newExp.getForeignValue());
		setVatRateInternal(newExp);
	} 
	public void setActualUnitCost(Money newAct)
	{
		this.setUnitcostAct(newAct.getBaseValue());
		setVatRateInternal(newAct);
	} 

	public final void setVat(Vat vat)
	{
		if (vat == null)
			throw new JDataRuntimeException("Vat object cannot be NULL");
		setVat(vat.getCod());
		setVatRate(vat.getRate());
	}
	public final List listGiDetails()
	{
		return myRow.getRelations(ie.galrirel.PurchaseOrder.GiDetail.class);
	}

	public final String getCC()
	{
		// The cost centre is taken from the depot of the head's location.
		Depot d = Depot.findbyPK(getMyHead().getLocation());
		return d.getCostCentre();
	}

	public final void setCC(String s)
	{
		costcentre = s;
	}	
	/**
	 * Returns the CustomerOrder line that created this PoDetail
	 */	 
	public DetailLine getSourceDetail()
	{	
		if (mySourceDetail != null)
			return mySourceDetail;
		// Only stored lines are looked up. A missing customer order line leaves the cache null, so
		// each later call looks it up again.
		if (isPersistent() == true)
		{
			try
			{
				mySourceDetail = CustOrderSale.findbyPK(new Integer(this.getCustorderLine()));		
			}
			catch (JDataNotFoundException e)
			{
				// No Source Detail Found. Leave as NULL
			}
		}
		// If not found, return NULL
		return mySourceDetail;
	}
	
	/**
	 * Set the source Detail for this PoDetail
	 */
	public void setSourceDetail(DetailLine cod)
	{
		mySourceDetail = cod;
	}
	/**
	 * Has this PO Detail a Single Item associated to it
	 * @return <code>true</code> if cod, pdesc and asset reg are all non-blank
	 */
	 public boolean hasSingleItem()
	 {
		 // The null checks come first so the trim calls below cannot fail on a null column.
		 if (isnullCod() || isnullPdesc() || isnullAssetReg())
		 	return false;
		 if (getCod().trim().length() == 0)
		 	return false;
		 if (getPdesc().trim().length() == 0)
		 	return false;
		 if (getAssetReg().trim().length() == 0)
		 	return false;
		 return true;
	 }
	 
	 /**
	  * Set the Item to this Details
	  */
	public void setSingleItem(SingleItem item)
	{
		// Clearing all three columns makes hasSingleItem false afterwards.
		if (item == null)
		{
			setCod(null);
			setAssetReg(null);
			setPdesc(null);
		}
		else
		{
			setCod(item.getCod());
			setAssetReg(item.getAssetReg());
			setPdesc(item.getPdesc());
		}
	}
	 
	 /**
	  * If there is an SingleItem associated with this
	  * @return The SingleItem instance
	  */
	public SingleItem getSingleItem()
	{
		// No item fields set gives null, but fields set with no matching item throws.
		if (hasSingleItem() == false)
			return null;
		try
		{
			return SingleItem.findbyRegPdescCod(
				getAssetReg(), 
				getPdesc(), 
				getCod());	
		}
		catch (JDataNotFoundException e)
		{
			throw new JDataRuntimeException(
				"No Item found for values set for Single Item", e);
		}
	}
	/**
	 * Get the Product Type instance represented by this Detail
	 */ 
	public ProductType getMyProductType()
	{
		if (myProductType != null)
			return myProductType;
		// Only stored lines are looked up, so on a new line this returns null until a product type
		// is set with setMyProductType.
		if (isPersistent() == true)
		{
			try
			{
				myProductType = 
					ProductType.findbyPK(new Integer(getProductType()));		
			}
			catch (JDataNotFoundException e)
			{
				// No Productype associated with this detail
			}
		}
		return myProductType;
 
	}
	/**
	 * Set the ProductType for this Detail
	 */
	public void setMyProductType(ProductType pt)
	{
		myProductType = pt;
	}
	
	private ie.torletec.hire.workshop.data.WsJob myWsJob = null;
	private ie.torletec.hire.workshop.data.WsSparesUsed mySparesUsed = null;

	/**
	 * Sets the workshop job this line is ordered for; saved to po_detail_ext with the line.
	 */
	public void setMyWsJob(ie.torletec.hire.workshop.data.WsJob aJob)
	{
		myWsJob = aJob;
	}

	/**
	 * Sets the workshop spare this line orders; the spare is linked to the line when it is saved.
	 */
	public void setSparesUsed(ie.torletec.hire.workshop.data.WsSparesUsed spare)
	{
		mySparesUsed = spare;
	}

	/**
	 * Lists the purchase order lines ordered for the workshop job.
	 */
	public static List listbyJobNumber(ie.torletec.hire.workshop.data.WsJob aJob)
	{
		final String msName = "po_detail.LIST_BY_WS_JOB";
		if (!ie.galrirel.JData.MappedStatement.isRegisteredMS(msName))
		{
			ie.galrirel.JData.MappedStatement.registerMS(msName,
				"select po_detail.* from po_detail join po_detail_ext x on x.pod_id = po_detail.nsuk where x.ws_job = :ws_job order by po_detail.nsuk");
		}
		ie.galrirel.JData.MappedStatement ms = ie.galrirel.JData.MappedStatement.getRegisteredMS(msName);
		ms.setInt("ws_job", aJob.getNsuk());
		return thisTable.buildListFromPS(ms.getPS());
	}

	/**
	 * The head supplier's part number for the product type, or "" when it has none.
	 */
	public String getSupplierRef()
	{
		if (getMyProductType() == null)
			return "";
		try
		{
			ProductTypeSupplier pts = ProductTypeSupplier.findbyPTSupplier(getMyProductType().getNsuk(), getMyHead().getSupplier());
			return pts.getSupplierRef() == null ? "" : pts.getSupplierRef().trim();
		}
		catch (JDataNotFoundException e)
		{
			return "";
		}
	}

	/**
	 * The description, with the PLU and supplier ref in front when withCodes is set, else just
	 * the note, or the product description when there is no note.
	 */
	public String getDescription(boolean withCodes)
	{
		if (withCodes)
			return getDescription();
		if (getNoteText() != null)
			return getNoteText();
		return getMyProductType() != null ? getMyProductType().getDescr() : "";
	}

	/**
	 * Builds "PLU: supplier ref: text", where the text is the note if there is one, else the
	 * product description. With PLU "AB1 ", supplier ref "X9", no note and description "Widget",
	 * the result is "AB1: X9: Widget".
	 */
	public String getDescription()
	{
		String description = "";
		if (getMyProductType() != null) 
		{ 
			description = getMyProductType().getPlu().trim() + ": ";
			ProductTypeSupplier pts;
			Money myCost = null;
			myCost = new Money(new BigDecimal("0.00"));
			try {
				// A product with no link to the head's supplier, or a blank supplier ref, just
				// leaves out the part number.
				pts = ProductTypeSupplier.findbyPTSupplier(getMyProductType().getNsuk(), getMyHead().getSupplier());
				String partNo = pts.getSupplierRef() == null ? "" : pts.getSupplierRef().trim();
				if (partNo.equals("") == false) 
				{ 
					description = description + partNo + ": ";
				}
			}
			catch (JDataNotFoundException e) {}		
		}	
		
		// Note text takes precedence over the product description; with no product type and no
		// note the result is empty.
		if (getNoteText() != null)
			description = description + getNoteText();
		else if (getMyProductType() != null)
			description = description + getMyProductType().getDescr();
			
		return description;
	}


}
