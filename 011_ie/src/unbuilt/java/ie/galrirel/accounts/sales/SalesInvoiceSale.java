package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.PurchaseOrder.GiDetail;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.beans.Describable;
import ie.torletec.hire.AbstractSaleLine;
import ie.torletec.hire.BusinessDocument;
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
 * This is an object representation of the Sales Line/Record.
 */
public class SalesInvoiceSale extends AbstractSaleLine 
implements BusinessObject, DetailLine, Describable, SaleLine
{
	/** Table tag for jdbcDAO */
	private static EntityTable thisTable; 
	private List myGiDetails = null;
	private List myPtSerials = null;
	private List myAllocations = null;
	private boolean dirtyAllocations = false;
	private DefaultTableModel myAvailableModel = null;
	private DefaultTableModel myAllocationsModel = null;
	
	/**
	 * Create the EntityTable for use in the construction of the object.
	 */
	static
	{
		// Rows live in si_sale keyed by nsuk. InvoiceProductAllocation rows belong to a line when
		// their detail column equals this line's nsuk, the same link deleteMyAllocations uses.
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("si_sale", SalesInvoiceSale.class, pks);
		
		HashMap foreignKey = new HashMap();
		foreignKey.put("nsuk", "detail");
		thisTable.addRelationship(InvoiceProductAllocation.class, foreignKey, null);
	}		

	/**
	 * On default construction we take the initial empty table and create an Entity
	 * that is marked as in creation.
	 */
	public SalesInvoiceSale()
	{
		// A new row starts in creation, so cancel() deletes it rather than reverting it until
		// virtualSave() clears the flag.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * When constructed with a mapped row then we have a ready business object. N.B no validation
	 * here.
	 */
	public SalesInvoiceSale(JDataRow dr)
	{
		// The given row is used as it is and initialise() is not run.
		myRow = dr;
	}

	private void initialise()
	{
		;
	}
	
        /**
         * Generate an object on a jdbcDAO where pk = <key>
         * @param the key to match in the db
         * @return the object or null if not found
         */
        public static final SalesInvoiceSale findbyPK(Integer key)
        {
            return (SalesInvoiceSale)thisTable.loadbyPK(key);
        } 
        
        /**
         * Generate an object on a jdbcDAO where mappedstament uses terms in component
         * @param the term(s) to match in the db
         * @return the object or null if not found
         */
        public static SalesInvoiceSale findbyHashMap(HashMap key,String mappedstatement)
        {
            return(SalesInvoiceSale)thisTable.loadbyHashMap(key, mappedstatement);
        }

	/**
	 * Sets the row to be deleted on commit.
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	 * Un-delete a row so if have previously deleted remains a dirty row and will
	 * be UPDATED if already persistent or INSERTED is commiting from inCreation = true state
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * @return boolen indication true if row is marked as deleted.
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/**
	 * Sets the base row for the object.
	 * @param the row job.
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/**
	 * @return JDataRow the base row
	 */
	public JDataRow getRow()
	{
		return myRow;
	}
	
	/**
	 * @return EntityTable the EntityTable for this row.
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}	

	/**
	 * The default implementation uses JDataRow's equal.
	 * 
	 * @param Object o - The object to check against.
	 * @return boolean true if equal
	 */
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	} 

	/*-------------------------------------------------------------------------
	 * 								saving get set etc
	 -------------------------------------------------------------------------*/

	/**
	 * Give up any job in hand by reverting the underlying row.
	 */
	public void revert()
	{
		myRow.revert();
	}

	/**
	 * Deletes the object if it is still in creation, otherwise reverts it.
	 */
	public final void cancel()
	{
	    // A row still in creation has no saved state to go back to, so it is marked deleted
	    // instead.
	    if (isInCreation())
	    	setDeleted();
	    else
	    	revert();
	} 
	
	/**
	 * This virtually saves the object into it's parent. The row is taken out of creation
	 * and a snapshot of it is taken.
	 */
	public final void virtualSave() throws JDataUserException
	{
	    // readyToSave() runs first, so a JDataUserException leaves the row still in creation and
	    // without a new snapshot.
	    readyToSave();	    		
		myRow.setInCreation(false);
		// The snapshot is taken after the flag is cleared, so it records the row as no longer in
		// creation.
		myRow.snapShot(); 
	}

	public final BigDecimal getDiscount() {
		return (BigDecimal)myRow.getBigDecimal("discount");
	}

	public final void setDiscount(BigDecimal i) {
		myRow.setBigDecimal("discount", i);
	}

	public final String getSerialNumber() {
		return (String)myRow.getString("serial_number");
	}

	public final void setSerialNumber(String i) {
		myRow.setString("serial_number", i);
	}

	public final boolean isnullSerialNumber() {
		if (myRow.getColumnValue("serial_number") == null)
			return true;
		return false;
	}

	public final int getContractLine() {
		return (Integer)myRow.getInt("contract_line");
	}

	public final void setContractLine(int i) {
		myRow.setInt("contract_line", i);
	}

	public final void setContractLine(Integer i) {
		myRow.setInteger("contract_line", i);
	}

	public final boolean isnullContractLine() {
		if (myRow.getColumnValue("contract_line") == null)
			return true;
		return false;
	}

	public final BigDecimal getQty() {
		return (BigDecimal)myRow.getBigDecimal("qty");
	}

	public final void setQty(BigDecimal i) {
		myRow.setBigDecimal("qty", i);
	}

	public final int getStatus() {
		return (Integer)myRow.getInt("status");
	}

	public final void setStatus(int i) {
		myRow.setInt("status", i);
	}

	public final int getOperator() {
		return (Integer)myRow.getInt("operator");
	}

	public final void setOperator(int i) {
		myRow.setInt("operator", i);
	}

	public final BigDecimal getGoods() {
		return (BigDecimal)myRow.getBigDecimal("goods");
	}

	public final void setGoods(BigDecimal i) {
		myRow.setBigDecimal("goods", i);
	}

	public final boolean isnullGoods() {
		if (myRow.getColumnValue("goods") == null)
			return true;
		return false;
	}

	public final int getNote() {
		return (Integer)myRow.getInt("note");
	}

	public final void setNote(int i) {
		myRow.setInt("note", i);
	}

	public final void setNote(Integer i) {
		myRow.setInteger("note", i);
	}

	public final boolean isnullNote() {
		if (myRow.getColumnValue("note") == null)
			return true;
		return false;
	}

	public final int getInvoice() {
		return (Integer)myRow.getInt("invoice");
	}

	public final void setInvoice(int i) {
		myRow.setInt("invoice", i);
	}

	public final int getLineNumber() {
		return (Integer)myRow.getInt("line_number");
	}

	public final void setLineNumber(int i) {
		myRow.setInt("line_number", i);
	}

	public final BigDecimal getUnitSell() {
		return (BigDecimal)myRow.getBigDecimal("unit_sell");
	}

	public final void setUnitSell(BigDecimal i) {
		myRow.setBigDecimal("unit_sell", i);
	}

	public final boolean isnullUnitSell() {
		if (myRow.getColumnValue("unit_sell") == null)
			return true;
		return false;
	}

	public final BigDecimal getStdPrice() {
		return (BigDecimal)myRow.getBigDecimal("std_price");
	}

	public final void setStdPrice(BigDecimal i) {
		myRow.setBigDecimal("std_price", i);
	}

	public final boolean isnullStdPrice() {
		if (myRow.getColumnValue("std_price") == null)
			return true;
		return false;
	}

	public final int getProductType() {
		return (Integer)myRow.getInt("product_type");
	}

	public final void setProductType(int i) {
		myRow.setInt("product_type", i);
	}

	public final int getVcode() {
		return (Integer)myRow.getInt("vcode");
	}

	public final void setVcode(int i) {
		myRow.setInt("vcode", i);
	}

	public final String getInvoiceWhen() {
		return (String)myRow.getString("invoice_when");
	}

	public final void setInvoiceWhen(String i) {
		myRow.setString("invoice_when", i);
	}

	public final BigDecimal getVrate() {
		return (BigDecimal)myRow.getBigDecimal("vrate");
	}

	public final void setVrate(BigDecimal i) {
		myRow.setBigDecimal("vrate", i);
	}

	public final boolean isnullVrate() {
		if (myRow.getColumnValue("vrate") == null)
			return true;
		return false;
	}

	public final BigDecimal getUnitCost() {
		return (BigDecimal)myRow.getBigDecimal("unit_cost");
	}

	public final void setUnitCost(BigDecimal i) {
		myRow.setBigDecimal("unit_cost", i);
	}

	public final boolean isnullUnitCost() {
		if (myRow.getColumnValue("unit_cost") == null)
			return true;
		return false;
	}

	public final int getNsuk() {
		return (Integer)myRow.getInt("nsuk");
	}

	public final String getNominal() {
		return (String)myRow.getString("nominal");
	}

	public final void setNominal(String i) {
		myRow.setString("nominal", i);
	}

	public final boolean isnullNominal() {
		if (myRow.getColumnValue("nominal") == null)
			return true;
		return false;
	}

	public final BigDecimal getListPrice() {
		return (BigDecimal)myRow.getBigDecimal("list_price");
	}

	public final void setListPrice(BigDecimal i) {
		myRow.setBigDecimal("list_price", i);
	}

	public final boolean isnullListPrice() {
		if (myRow.getColumnValue("list_price") == null)
			return true;
		return false;
	}

	public final BigDecimal getVat() {
		return (BigDecimal)myRow.getBigDecimal("vat");
	}

	public final void setVat(BigDecimal i) {
		myRow.setBigDecimal("vat", i);
	}

	public final boolean isnullVat() {
		if (myRow.getColumnValue("vat") == null)
			return true;
		return false;
	}

	/**
	 * Have we just been created java side.
	 * @return boolean true if still in creation
	 */
	public final boolean isInCreation()
	{
	    return myRow.isInCreation() ;
	}

	/**
	 * Does this object exist in the database?
	 * @return boolen, false if not in persistent
	 */
	public boolean isPersistent()
	{
	    return myRow.isPersistent();
	}

	/**
	 * Ready to save code. No checks are needed for this line.
	 */
	public final void readyToSave() throws JDataUserException
	{
	} 

	/**
	 * Calls readyToSave and then saves the underlying JDataRow.
	 */
	public final void save() throws JDataUserException
	{
		// This runs the same checks as virtualSave(); readyToSave() has none at present.
		readyToSave();
		myRow.save();	
	}

	/**
	 * @return String - the table as a string.
	 */
	public String toString()
	{
		return myRow.toString();
	} 

	public BusinessDocument getHead()
	{
		// The head is loaded once from the invoice column and then cached; setHead() replaces it.
		if (myHead == null)
			myHead = SalesInvoice.findbyPK(getInvoice());
		
		return myHead;
	}
	
	protected void setHead(SalesInvoice head)
	{
		myHead = head;
	}
	
	public int getHeadNsuk()
	{
		// This reads myHead directly and does not load it, so getHead() or setHead() must have run
		// first.
		return myHead.getNsuk();
	}	
	
	public String getUnit()
	{
		return "Each";
	}
	
	public BigDecimal getBDQty()
	{
		return this.getQty();
	}
	
	public String getCode()
	{
		return getMyProductType().getPlu();
	}

	public int getDocumentNumber()
	{
		return getHead().getNumber();
	}

	public Integer getDays()
	{
		return null;
	}

	public Date getFrom()
	{
		return null;
	}

	public String getPeriod()
	{
		return "";
	}

	public List getMyGiDetails()
	{
		// When nothing was set, each call returns a new empty Vector, so items added to it are not
		// kept.
		if (myGiDetails != null)
			return myGiDetails;
		
		return new Vector();
	}
	public void setMyGiDetails(List items)
	{
		myGiDetails = items;
	}	
	
	public List getMyPtSerials()
	{
		// Same as getMyGiDetails(): with nothing set, a new empty list comes back each time, and
		// buildMySerialAllocations() then makes no allocations.
		if (myPtSerials != null)
			return myPtSerials;
		
		return new Vector();
	}
	public void setMyPtSerials(List items)
	{
		myPtSerials = items;
	}
	
	/**
	 * The list is cached on first use, so later adds and removes change the same list that
	 * saveMyAllocations() writes.
	 */
	public final List getMyAllocations()
	{
		if (myAllocations != null)
			return myAllocations;
		
		// A persistent row loads its related allocations through the relationship set up in the
		// static block. A new row has none yet.
		if (this.isPersistent())
			myAllocations = (List)myRow.getRelations(InvoiceProductAllocation.class);
		else
			myAllocations = new Vector();
		
		return myAllocations;
	}
	
	public final void addAllocation(ProductAllocation aProductAllocation)
	{
		// Allocations of any other ProductAllocation type are ignored without error.
		if (aProductAllocation instanceof InvoiceProductAllocation)
		{
			this.getMyAllocations().add(aProductAllocation);
			dirtyAllocations = true;
		}
	}
	
	public final void removeAllocation(ProductAllocation aProductAllocation)
	{
		if (aProductAllocation instanceof InvoiceProductAllocation)
		{
			this.getMyAllocations().remove(aProductAllocation);
			dirtyAllocations = true;
		}
	}	
	
	/**
	 * This gives each allocation's quantity back to its gi_detail, deletes every iod_allocation
	 * row for this line's nsuk and resets the cached list, so in-memory allocations are dropped too.
	 */
	public final void deleteMyAllocations()
	{
		Iterator iter = this.getMyAllocations().iterator();
		while (iter.hasNext())
		{
			InvoiceProductAllocation thisAllocation = (InvoiceProductAllocation)iter.next();
			try
			{
				GiDetail thisGiDetail = GiDetail.findbyPK(new Integer(thisAllocation.getGidetail()));
				thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().subtract(thisAllocation.getQuantity()));
				thisGiDetail.save();
			}
			catch (Throwable e)
			{
				throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
			}
		}
		// The product type's cached free goods-in lines are now stale, so they are read again.
		myProductType = null;
		String sql = "DELETE FROM iod_allocation WHERE detail = " + getNsuk();
		Helper.executeUpdate(sql);
		
		myAllocations = new Vector();
	}
	
	/**
	 * The list is cleared and rebuilt here. Allocations added by hand before this call are never
	 * written.
	 */
	public final void saveMyAllocations()
	{
		/* TO SAVE:
		 * 1.) See if we are batch or serial
		 * 2.) Run through building allocations as req'd, updating the serial and gi_detail records
		 * 3.) Run through inserting allocations
		 */
		this.deleteMyAllocations();
		// Serial-tracked products are allocated one unit per serial chosen through
		// setMyPtSerials(). Other products draw from free goods-in batches.
		if (this.isSerialTracked())
			this.buildMySerialAllocations();
		else	
			this.buildMyBatchAllocations();
		
		//now insert the allocations
		if (!MappedStatement.isRegisteredMS("iod_allocation.INSERT_ALLOC"))
		{
			String sql = "INSERT INTO iod_allocation VALUES ( :nsuk, :detail, :gidetail, :quantity )";
			MappedStatement.registerMS("iod_allocation.INSERT_ALLOC", sql);
		}
		MappedStatement statement = MappedStatement.getRegisteredMS("iod_allocation.INSERT_ALLOC");
		Iterator iter = this.getMyAllocations().iterator();
		while (iter.hasNext())
		{
			InvoiceProductAllocation thisAllocation = (InvoiceProductAllocation)iter.next();
			statement.clearParameters();
			statement.setInt("nsuk", 0);
			statement.setInt("detail", getNsuk());
			statement.setInt("gidetail", thisAllocation.getGidetail());
			// The quantity is bound as an SQL DOUBLE.
			statement.setObject("quantity", thisAllocation.getQuantity(), Types.DOUBLE);
			
			Helper.executeUpdate(statement);			
		}
	}		

	
	/**
	 * Batches are consumed in the order getMyFreeGIDs() returns them, each giving qty_passed minus
	 * qty_absorbed. For example, qty 10 with batches of 4 and 8 free gives allocations of 4, with
	 * the first batch now full, and 6, with the second batch absorbing 6, then the loop stops. If
	 * the free batches run out, the rest of the quantity stays unallocated and no error is raised.
	 */
	private final void buildMyBatchAllocations()
	{
		BigDecimal remainingQty = this.getQty();
		BigDecimal availableQty = new BigDecimal(0);
		
		Iterator iter = this.getMyProductType().getMyFreeGIDs().iterator();
		while (iter.hasNext() && !remainingQty.equals(Helper.ZERO))
		{
			InvoiceProductAllocation thisAllocation = new InvoiceProductAllocation();
			GiDetail thisGiDetail = (GiDetail)iter.next();
			
			//so how much do we get out of this batch ?
			availableQty = thisGiDetail.getQtyPassed().subtract(thisGiDetail.getQtyAbsorbed());
			// An exact match also counts as used up: remaining drops to zero and the loop
			// condition ends the scan.
			if (availableQty.compareTo(remainingQty) <= 0)  //this batch is used up entirely
			{
				thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().add(availableQty));
				try
				{
					thisGiDetail.save();
				}
				catch (Throwable e)
				{
					// Any save failure aborts the build. Batches saved earlier in the loop are not
					// reset here.
					throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
				}				
				thisAllocation.setGidetail(thisGiDetail.getNsuk());
				thisAllocation.setQuantity(availableQty);
				this.addAllocation(thisAllocation);
				remainingQty = remainingQty.subtract(availableQty);
			}
			else //its a bigger batch than required then
			{
				thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().add(remainingQty));
				try
				{
					thisGiDetail.save();
				}
				catch (Throwable e)
				{
					throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
				}								
				thisAllocation.setGidetail(thisGiDetail.getNsuk());
				thisAllocation.setQuantity(remainingQty);
				this.addAllocation(thisAllocation);
				// The need is met from a part of this batch, so no further batches are touched.
				break;
			}
		}	
	}	
	
	/**
	 * For each serial: mark stat 1, link it to this line's nsuk, add 1 to its goods-in absorbed
	 * quantity, and record an allocation of 1. The number of serials is not checked against
	 * getQty().
	 */
	private final void buildMySerialAllocations()
	{
		Iterator iter = this.getMyPtSerials().iterator();
		while (iter.hasNext())
		{
			PtSerial thisPtSerial = (PtSerial)iter.next();
			thisPtSerial.setStat(1);
			thisPtSerial.setIoDetail(getNsuk());
			try
			{
				thisPtSerial.save();
			}
			catch (Throwable e)
			{
				throw new JDataRuntimeException("Error updating pt_serial [ROLLBACK]", e);
			}
			
			try
			{
				// A missing gi_detail shows up here as a JDataRuntimeException, because the catch
				// takes any Throwable.
				GiDetail thisGiDetail = GiDetail.findbyPK(new Integer(thisPtSerial.getGiDetail()));
				thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().add(new BigDecimal(1)));
				thisGiDetail.save();
			}
			catch (Throwable e)
			{
				throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
			}
			InvoiceProductAllocation thisAllocation = new InvoiceProductAllocation();
			thisAllocation.setGidetail(thisPtSerial.getGiDetail());
			thisAllocation.setQuantity(new BigDecimal(1));
			this.addAllocation(thisAllocation);
		}
	}		

	public final boolean isSerialTracked()
	{
		return getMyProduct().isSerialTracked();
	}
	
	public final boolean isAllocationRequired()
	{
		return true;
	}
	
	public PriceItem getPriceItem()
	{
		// The item is rebuilt from the current columns on each call. Changes to the returned item
		// reach the row only through setPriceItem().
		myPriceItem = new PriceItem(getUnitCost(), getUnitSell(), getDiscount(), getVcode(), getBDQty());
		return myPriceItem;
	}
	
	public void setPriceItem(PriceItem aPriceItem)
	{
		// Only the sell price ex VAT and the discount are written back; cost, VAT code and
		// quantity are left as they are.
		this.setUnitSell(aPriceItem.getSellPriceExVat());
		this.setDiscount(aPriceItem.getDiscountPercentage());
	}

	public boolean isnullProductType()
	{
		if(myRow.getColumnValue("product_type") == null)
			return true;
		return false;
	}
	public String getBarcode(){
		return new String("");
	}
	
	public void setBarcode(String aString){
		;
	}

	public void setMyAllocations(List items)
	{
		this.myAllocations = items;
		
	}
	public int getLocation()
	{
		return -1;
	}
	public DetailLine getSourceDetail()
	{
		return null;
	}
	public void setSourceDetail(DetailLine aSource)
	{
		
	}

	public boolean isDetailValid()
	{
		return true;
	}
	public String getValidationErrors()
	{
		return "";
	}
}
