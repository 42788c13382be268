/*
 * Represents one sale line of a hire contract, stored as a single row of the c_sale table, with
 * getters and setters that read and write that row's columns by name. The head Contract, the
 * ProductType and Product, the note text and the child ContractSaleAllocation rows are each loaded
 * on first use and cached in fields. saveMyAllocations first gives back the goods-in quantity
 * absorbed by the current allocations and deletes their rows. It then builds new allocations from
 * the serials set on this line or from the product type's free goods-in lines, and inserts one
 * c_sale_allocation row for each. Those inserts key each allocation by this line's nsuk, so the
 * line should already hold its stored key.
 */
package ie.torletec.hire;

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
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.beans.Describable;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ContractSale implements BusinessObject, DetailLine, Describable, SaleLine
{
	/**
	 * Shared by every instance; built once in the static block and used by the finders and by each
	 * new row.
	 */
	private		static		EntityTable		thisTable;
	
	/**
	 * Holds all column values; every getter and setter below reads or writes this row rather than
	 * a field.
	 */
	private		JDataRow				myRow = null;
	
//	 BO/BO COLLEGUES
	private		Contract			myHead = null;
	/**
	 *  Reverse lookup of Stock Item
	 */
	private		ProductType			myProductType	= null;
	private		Product			myProduct	= null;

	private		String 			myNoteText = null;
	private		String				myDescription = null;

	private		PriceItem		myPriceItem = null;

	private		List			myGiDetails = null;
	private		List			myPtSerials = null;
	/**
	 *  Child Relation
	 */
	private		List			myAllocations		= null;
	/**
	 * Set by addAllocation and removeAllocation whenever the cached allocation list changes.
	 */
	private		boolean			dirtyAllocations	= false;

	/**
	 * Filled on first use by loadClass so later lookups reuse the same Class object.
	 */
	static		Class			contractSaleClass;
	static		Class			contractSaleAllocationClass;
	


	static
	{
		String[] pk = {"nsuk"};
		String tableName = "c_sale";
		// Registers table c_sale with the single key column nsuk, mapped to this class.
		thisTable = new EntityTable(tableName, (contractSaleClass==null ? (contractSaleClass=loadClass("ie.torletec.hire.ContractSale")) : contractSaleClass), pk);
      
		HashMap hm = new HashMap();
		hm.put("nsuk", "detail");
		// Links this table's nsuk to the detail column of the allocation table; getMyAllocations
		// relies on this link to load the children.
		thisTable.addRelationship((contractSaleAllocationClass==null ? (contractSaleAllocationClass=loadClass("ie.torletec.hire.ContractSaleAllocation")) : contractSaleAllocationClass), hm, null);
	
	}
	
  	public ContractSale()
	{
		myRow = new JDataRow(thisTable);
		// Marks the row as new so cancel deletes it instead of reverting it.
		myRow.setInCreation(true);
		// Initialise new object with defaults	FK's normally
		initialise();
	}

	public ContractSale(JDataRow row)
	{
		//Share the row passed to me
		myRow = row;
	}

  	private void initialise()
	{
		// A new line starts with quantity zero and the logged-in operator.
		setQty( new BigDecimal(0.0) );
		setOperator(SystemInfo.OPERATOR_LOGGED_IN);
	}


	public static final ContractSale findbyPK(Integer key)
	{
  		return (ContractSale)thisTable.loadbyPK(key);
	}
	
	/**
	 * Load ContractSale using a HashMap and SQL String
	*/
	public static ContractSale findbyHashMap(HashMap pars, String where)
	{
		return (ContractSale)thisTable.loadbyHashMap(pars, where);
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
		//Set/Swap the row for the one passed to me
		myRow = row;
	}
	
	/**
	 * Method to return the underlying JDataRow
	 */
	public JDataRow getRow()
	{
		return myRow;
	}
	
	public static EntityTable getET()
	{
		return thisTable;
	}
	
  	public boolean equals(Object row)
	{
		return myRow.equals(row);
	}
	
	public void revert()
	{
		myRow.revert();
	}
	
	/**
	 * Cancels a ContractSale creation.
	 */
	public final void cancel()
	{
		// A line never saved is flagged deleted; a loaded line has its column changes reverted.
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// Clears the creation flag and takes a snapshot without calling save, so nothing is
		// written to the database here.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final int getContract()
	{
		return ( myRow.getInt("contract"));
	}

	public final void setContract(int a )
	{
		myRow.setInt("contract", a);
	}
	public final BigDecimal getDiscount()
	{
		return ( myRow.getBigDecimal("discount"));
	}

	public final void setDiscount(BigDecimal a )
	{
		myRow.setBigDecimal("discount", a);
	}
	public final int getQuotationLine()
	{
		return ( myRow.getInt("quotation_line"));
	}

	public final void setQuotationLine(int a )
	{
		myRow.setInt("quotation_line", a);
	}
	public final void setQuotationLine(Integer a )
	{
		myRow.setInteger("quotation_line", a);
	}
	public final boolean isnullQuotationLine()
	{
		if (myRow.getColumnValue("quotation_line")==null)
			return true;
		return false;
	}
	public final BigDecimal getQty()
	{
		return ( myRow.getBigDecimal("qty"));
	}

	public final void setQty(BigDecimal a )
	{
		myRow.setBigDecimal("qty", a);
	}
	public final int getStatus()
	{
		return ( myRow.getInt("status"));
	}

	public final void setStatus(int a )
	{
		myRow.setInt("status", a);
	}
	public final int getOperator()
	{
		return ( myRow.getInt("operator"));
	}

	public final void setOperator(int a )
	{
		myRow.setInt("operator", a);
	}
	public final int getNote()
	{
		return ( myRow.getInt("note"));
	}

	public final void setNote(int a )
	{
		myRow.setInt("note", a);
	}
	public final int getLineNumber()
	{
		return ( myRow.getInt("line_number"));
	}

	public final void setLineNumber(int a )
	{
		myRow.setInt("line_number", a);
	}
	public final BigDecimal getUnitSell()
	{
		return ( myRow.getBigDecimal("unit_sell"));
	}

	public final void setUnitSell(BigDecimal a )
	{
		myRow.setBigDecimal("unit_sell", a);
	}
	public final boolean isnullUnitSell()
	{
		if (myRow.getColumnValue("unit_sell")==null)
			return true;
		return false;
	}
	public final BigDecimal getStdPrice()
	{
		return ( myRow.getBigDecimal("std_price"));
	}

	public final void setStdPrice(BigDecimal a )
	{
		myRow.setBigDecimal("std_price", a);
	}
	public final boolean isnullStdPrice()
	{
		if (myRow.getColumnValue("std_price")==null)
			return true;
		return false;
	}
	public final int getProductType()
	{
		return ( myRow.getInt("product_type"));
	}

	public final void setProductType(int a )
	{
		myRow.setInt("product_type", a);
	}
	public final int getVcode()
	{
		return ( myRow.getInt("vcode"));
	}

	public final void setVcode(int a )
	{
		myRow.setInt("vcode", a);
	}
	public final String getInvoiceWhen()
	{
		return ( myRow.getString("invoice_when"));
	}

	public final void setInvoiceWhen(String a )
	{
		myRow.setString("invoice_when", a);
	}
	public final BigDecimal getUnitCost()
	{
		return ( myRow.getBigDecimal("unit_cost"));
	}

	public final void setUnitCost(BigDecimal a )
	{
		myRow.setBigDecimal("unit_cost", a);
	}
	public final boolean isnullUnitCost()
	{
		if (myRow.getColumnValue("unit_cost")==null)
			return true;
		return false;
	}
	public final int getNsuk()
	{
		return ( myRow.getInt("nsuk"));
	}

	public final BigDecimal getListPrice()
	{
		return ( myRow.getBigDecimal("list_price"));
	}

	public final void setListPrice(BigDecimal a )
	{
		myRow.setBigDecimal("list_price", a);
	}
	public final boolean isnullListPrice()
	{
		if (myRow.getColumnValue("list_price")==null)
			return true;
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
	 * This method will check the status of the object prior to saving.
	 */
	public final void readyToSave() throws JDataUserException
	{
	}
	
	/**
	 * Will save the ContractSale into the database. Children are not saved.
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}
	
	/**
	 * Debug helper method that dumps the current state of the record in the
	 * row.
	 */
	public String toString()
	{
		return myRow.toString();
	}
	
	
	public Contract getHead()
	{
		if ( myHead == null )
		{
			// Load Parent  of child
			myHead = Contract.findbyPK(getContract());

		}
		return myHead;
	}

	public final String getNoteText()
	{
		// Lazy load Note text
		if (myNoteText == null && getNote() != 0)
		{
			// The note is only looked up when the note column is non-zero; once cached, later
			// changes to that column do not reload it.
			myNoteText = NoteDB.GetNote( getNote() );
		}
		return myNoteText;
	}
	
	public final void setNoteText(String value)
	{
		myNoteText = value;
	}

	public void setHead(ie.torletec.hire.BusinessDocument newHead)
	{
		myHead = (Contract) newHead;
	}

	
	public String getDescription()
	{
		// NOTE TEXT
		if ( getNoteText() == null )
		{
			if (getMyProductType() != null)
				this.myDescription = getMyProductType().getDescription();
		} else {
			this.myDescription = getNoteText();

			if ( this.myDescription == null)
				this.myDescription = "";
		}
		return this.myDescription;
	}

	public int getHeadNsuk()
	{
		// Reads only the cached head set by setHead or an earlier getHead call; it does not load
		// the contract.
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

	public String getCode() {
		return getMyProductType().getPlu();
	}

	public int getDocumentNumber() {
		return getHead().getNumber();
	}

	public Integer getDays() {

		// The getters up to getVrate return fixed values without reading the row, and the setters
		// for goods, VAT and rate store nothing.
		return null;
	}

	public Date getFrom() {

		return null;
	}

	public String getPeriod() {

		return "";
	}

	public BigDecimal getGoods() {

		return new BigDecimal(0.0);
	}


	public BigDecimal getVat() {

		return new BigDecimal(0.0);
	}

	public BigDecimal getVrate() {

		return new BigDecimal(0.0);
	}


	public void setGoods(BigDecimal value){

		
		
	}

	public void setVat(BigDecimal value) {

		
		
	}

	public void setVrate(BigDecimal value) {

		
		
	}

	public void setProductType(ProductType pt) {
		// Caches the given type and clears the cached product so getMyProduct reloads it for the
		// new type; pt must not be null because its nsuk is read.
		this.myProductType = pt;
		this.myProduct = null;
		setProductType(pt.getNsuk());
	}
	
	public ProductType getMyProductType()
	{
		if ( myProductType == null )
		{
			myProductType = ProductType.findbyPK(new Integer(this.getProductType()));

		}
		return myProductType;
	}
	
	public Product getMyProduct()
	{
		if ( myProduct == null )
		{
			// Reaches the product through the product type's product column, loading the type
			// first if needed.
			myProduct = Product.findbyPK(new Integer(this.getMyProductType().getProduct()));

		}
		return myProduct;
	}

	public List getMyGiDetails() {
		if ( myGiDetails != null)
		{
			return myGiDetails;
		}
		// When nothing has been set, a new empty list is returned but not kept, so items added to
		// it are lost.
		return new Vector();
	}

	public void setMyGiDetails(List details) {
		myGiDetails = details;
	}
	public List getMyPtSerials() {
		if ( myPtSerials != null)
		{
			return myPtSerials;
		}
		return new Vector();
	}

	public void setMyPtSerials(List details) {
		myPtSerials = details;
	}  

// Parent=ContractSale, Me=ContractSaleAllocation
	/**
	 * Return the contained list of Allocations.
	 * Far simpler to maintain them all here as a list!
	 */
	public final List getMyAllocations()
	{
		if ( myAllocations != null )
		{
			return myAllocations;
		}
		
		// A stored line loads its children through the relationship declared in the static block;
		// a new line gets an empty list, which is kept so later adds are retained.
		if (isPersistent())
		{
			// Load Children
			myAllocations = myRow.getRelations( (contractSaleAllocationClass==null ? 
														(contractSaleAllocationClass=loadClass("ie.torletec.hire.ContractSaleAllocation")) 
												  : contractSaleAllocationClass));
		} else {
			myAllocations = new Vector();
		}
		
		return myAllocations;
 	}

	/**
	 * Adds an allocation object to this business object
	 */
	public final void addAllocation(ProductAllocation b)
	{
		// The check is false only for null, so a null allocation is silently ignored.
		if ( b instanceof ProductAllocation)
		{
			getMyAllocations().add(b);
			dirtyAllocations = true;
		}
	}

	/**
	 * Removes an allocation object from this business object
	 */
	public final void removeAllocation(ProductAllocation b)
	{
		if ( b instanceof ProductAllocation)
		{
			getMyAllocations().remove(b);
			dirtyAllocations = true;
		}
	}
	
	public final void deleteMyAllocations()
	{
		// Removes every stored allocation of this line straight from the database and empties the
		// cache; goods-in quantities are not adjusted here.
		Helper.executeUpdate("DELETE FROM c_sale_allocation WHERE detail = " + this.getNsuk());
		myAllocations = new Vector();
		
	}
	
	public final void saveMyAllocations()
	{
		//Give back the quantity absorbed by the existing allocations before they are replaced
		Iterator oldIter = getMyAllocations().iterator();
		while ( oldIter.hasNext() )
		{
			ContractSaleAllocation oldAllocation = (ContractSaleAllocation)oldIter.next();
			try {
				GiDetail oldGiDetail = GiDetail.findbyPK(new Integer(oldAllocation.getGidetail()));
				oldGiDetail.setQtyAbsorbed(oldGiDetail.getQtyAbsorbed().subtract(oldAllocation.getQuantity()));
				oldGiDetail.save();
			} catch (Throwable e) {
				throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]",e);
			}
		}

		// Must come after the loop above, since it replaces the list that loop reads.
		deleteMyAllocations();

		

		// Build Allocations prior to recording them....
		if ( isSerialTracked())
		{
			buildMySerialAllocations();
		} else {
			buildMyBatchAllocations();
		}
		
		String insertAllocSQL = "INSERT INTO c_sale_allocation VALUES ( :nsuk, :detail, :gidetail, :quantity )";
		
		// The statement is registered once under this name, and later calls reuse the registered
		// copy.
		if (! MappedStatement.isRegisteredMS("c_sale_allocation.INSERT_ALLOC") )
		{
			MappedStatement.registerMS("c_sale_allocation.INSERT_ALLOC", insertAllocSQL);
		}
		
		MappedStatement ms = MappedStatement.getRegisteredMS("c_sale_allocation.INSERT_ALLOC");
		Iterator i = getMyAllocations().iterator();
		while( i.hasNext() )
		{
			ContractSaleAllocation element = (ContractSaleAllocation)i.next();


			ms.clearParameters();
			// The key column is always bound as 0 for each insert.
			ms.setInt("nsuk", 0);
			ms.setInt("detail", this.getNsuk());
			ms.setInt("gidetail", element.getGidetail());
			// The quantity is bound with the SQL DOUBLE type.
			ms.setObject("quantity", element.getQuantity(), java.sql.Types.DOUBLE);
												   
			Helper.executeUpdate(ms);
		}
	}
	
	private final void buildMyBatchAllocations()
	{

		// Allocations required

		
		BigDecimal qtyRequired = this.getQty();
		

		BigDecimal alloc = new BigDecimal(0.0);

		// Each free goods-in line offers its passed quantity minus its absorbed quantity; the
		// lines are taken in the order the list returns them.
		List gis = getMyProductType().getMyFreeGIDs();

		Iterator iInstances = gis.iterator();

		// Stops when the list runs out or nothing more is required, so a shortfall leaves the line
		// partly allocated without an error.
		while ( iInstances.hasNext() && ! qtyRequired.equals( Helper.ZERO))
		{
			ContractSaleAllocation csAlloc = new ContractSaleAllocation();
												
			GiDetail gid = (GiDetail) iInstances.next();			
			BigDecimal qtyFree = gid.getQtyPassed().subtract( gid.getQtyAbsorbed() );
			
			// Example: with 5 required and free quantities of 3 then 4, the first line is taken in
			// full (3, leaving 2 required) and the second line gives only 2 before the loop ends.
			if ( qtyFree.compareTo(qtyRequired) <= 0)
			{
				// enough qty	
				alloc = qtyFree;		
				// Each goods-in line is saved as soon as it is used, before its allocation is
				// added to the list.
				BigDecimal newQA = gid.getQtyAbsorbed().add( alloc );
				gid.setQtyAbsorbed(newQA);
				try {
					gid.save();
				} catch (Throwable e) {
					throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]",e);
				}
				
				csAlloc.setGidetail(gid.getNsuk());
				csAlloc.setQuantity(alloc);
				
				this.addAllocation(csAlloc);
										
				qtyRequired = qtyRequired.subtract(alloc);

			} else {
				// not enough qty	
				alloc = qtyRequired;		
				BigDecimal newQA = gid.getQtyAbsorbed().add( alloc );
				gid.setQtyAbsorbed(newQA);
				try {
					gid.save();
				} catch (Throwable e) {
					throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]",e);
				}
				
				csAlloc.setGidetail(gid.getNsuk());
				csAlloc.setQuantity(alloc);
				
				this.addAllocation(csAlloc);
										
				qtyRequired = qtyRequired.subtract(alloc);

				break;//Leave Iterator
			}
		}
	}

	private final void buildMySerialAllocations()
	{
		// Uses only the serials set through setMyPtSerials; with none set, no allocations are
		// built.
		List ptserials = this.getMyPtSerials();
		
		Iterator i = ptserials.iterator();
		while ( i.hasNext() )
		{
			PtSerial ps = (PtSerial) i.next();

			// Each serial gets status 1 and this line's nsuk, and is saved before its goods-in
			// line is updated.
			ps.setStat(1);
			ps.setIoDetail(this.getNsuk());

			try {
				ps.save();
			} catch (Throwable e) {
				throw new JDataRuntimeException("Error updating pt_serial [ROLLBACK]",e);
			}
			
			try {
				GiDetail gid = GiDetail.findbyPK(new Integer(ps.getGiDetail()));
				// Each serial takes exactly one unit from its goods-in line and becomes an
				// allocation of quantity 1.
				BigDecimal newQA = gid.getQtyAbsorbed().add( new BigDecimal(1.0) );
				gid.setQtyAbsorbed(newQA);
				gid.save();
			} catch (Throwable e) {
				throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]",e);
			}
			
			ContractSaleAllocation csAlloc = new ContractSaleAllocation();
			csAlloc.setGidetail(ps.getGiDetail());
			
			csAlloc.setQuantity(new BigDecimal(1.0));
			
			this.addAllocation(csAlloc);

			
		}
	}

	public final boolean isSerialTracked()
	{
		// Loads the product type and product if they are not yet cached.
		return getMyProduct().isSerialTracked();
	}

	public final boolean isAllocationRequired()
	{
		return true;
	}
	
	public PriceItem getPriceItem()
	{
		// Builds a new PriceItem from the current column values on every call, replacing the
		// cached one.
		myPriceItem = new PriceItem(this.getUnitCost(), this.getUnitSell(), 
										this.getDiscount(), this.getVcode(), getBDQty());
		return myPriceItem;
	}

	public void setPriceItem(PriceItem li)
	{
		// Only the ex-VAT sell price and the discount percentage are copied back; cost, VAT code
		// and quantity stay unchanged.
		this.setUnitSell(li.getSellPriceExVat());
		this.setDiscount(li.getDiscountPercentage());

	}

	public boolean isnullProductType()
	{
		if (myRow.getColumnValue("product_type")==null)
			return true;
		return false;
		
	}
	
	public void setMyAllocations(List all) {

		// Replaces the cache directly without setting dirtyAllocations.
		this.myAllocations = all;
	}

	

	public String getBarcode() {

		// Like the other stubs below, returns a fixed value without reading the row; the setters
		// store nothing.
		return new String("");
	}

	public String getNominal() {

		return new String("");
	}

	public void setBarcode(String code) {

		
		
	}

	public void setNominal(String code) {

		
		
	}

	public int getLocation() {

		// A fixed -1 is returned for every line.
		return -1;
	}

	public DetailLine getSourceDetail() {

		return null;
	}

	public void setSourceDetail(DetailLine dl) {

		
		
	}

	public boolean isDetailValid() {

		return true;
	}

	public String getValidationErrors() {

		return "";
	}



/**
 * A missing class is wrapped in NoClassDefFoundError with the lookup failure as its cause, then
 * thrown unchecked.
 */
static Class loadClass(String className) {
	try {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError().initCause(e);
		}
	} catch (Throwable t) {
		throw rethrow(t);
	}
}

/**
 * The generic cast lets any Throwable leave without being declared; the method never returns
 * normally, so the return type only makes throw rethrow(t) compile.
 */
private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
	throw (T)t;
}
}
