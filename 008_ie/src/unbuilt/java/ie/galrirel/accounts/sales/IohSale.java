/*
 * Wraps one row of the ioh_sale table as a sale line: typed getters and setters read and write
 * columns of a JDataRow, and lazily filled fields cache the related header, product type, product,
 * note text, serial numbers and stock allocations. save rounds vat and goods to two places, then
 * writes the note and the row inside a transaction opened on DBConnection. The allocation methods
 * take stock for the line from free GiDetail rows (batch) or from chosen PtSerial records, raise
 * each GiDetail's absorbed quantity, and rewrite this line's iod_allocation rows. The credit and
 * free variants lower those absorbed quantities again. All iod_allocation work is keyed on the
 * nsuk the row holds at the time of the call.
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
import ie.torletec.hire.AbstractSaleLine;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.ProductAllocation;
import ie.torletec.hire.SaleLine;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * This Class is the Active Record Class for ioh_sale table
 */

public class IohSale extends AbstractSaleLine  implements BusinessObject 
                                                        , DetailLine
                                                        , Describable
                                                        , SaleLine
 {
	
	/**
	 * Table metadata shared by every instance, built once in the static block; the finders, getET
	 * and every new row use it.
	 */
	private	static EntityTable 	thisTable;
	
	static {
				// nsuk is the single key column, which is why findbyPK takes one Integer.
				String[] pks = { "nsuk" };
				thisTable = new EntityTable(	"ioh_sale"
												, IohSale.class
												, pks);
	}
	
	/**
	 * Holds every column value; all typed accessors delegate to it, so replacing it through setRow
	 * changes what every getter returns.
	 */
	private JDataRow 		myRow = null;
	/**
	 * Cached header, filled on the first getHead call or set directly through setHead.
	 */
	private	Ihead			myHead = null;
	private ProductType		myProductType = null;	
	private Product			myProduct = null;	
	private	InvDetails		myInvDetails = null;
	/**
	 * Cached note body. Null means the note has not been loaded or set; saveNote decides between
	 * create, edit and unlink from this field alone.
	 */
	private String			myNoteText = null;
	private String			myDescription = null;
	/**
	 * Only filled through setMyGiDetails; while null, the getter hands out a fresh empty Vector
	 * each time without storing it.
	 */
	private List			myGiDetails = null;
	/**
	 * Serials currently chosen for this line; buildMySerialAllocations and
	 * creditMySerialAllocations walk this list.
	 */
	private List			myPtSerials = null;
	/**
	 * Serials from before the last setMyPtSerials call. freeMySerialAllocations releases what is
	 * left here after buildMySerialAllocations has removed each serial it keeps.
	 */
	private List			myPrevPtSerials = null;
	private List			myAllocations = null;
	/**
	 * Set to true by addAllocation and removeAllocation whenever the allocation list changes.
	 */
	private boolean			dirtyAllocations = false;
	private boolean			updateStock = false;
	private ProcessCrNoteSerialNumbers	thisProcess;
	
	/**
	 * Unit sell price cached by getUnitSell or setUnitSell. Once filled it is returned as is;
	 * later setQty or setGoods calls do not refresh it.
	 */
	private BigDecimal		thisUnitSell = null;
	
	private DefaultTableModel	myAvailableModel = null;
	private DefaultTableModel	myAllocationsModel = null;
	
	/**
	 * Cached price bundle built by getPriceItem or stored by setPriceItem.
	 */
	private	PriceItem		myPriceItem = null;
	
	/**
	 *  This Constructor is called when a New Line is Created
	 */
	public IohSale() {
		// A new row bound to the shared table metadata.
		myRow = new JDataRow(thisTable);
		// While in creation, cancel marks the row deleted instead of reverting it; virtualSave
		// clears the flag.
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 *  This Constructor is called when an existing Line is loaded
	 */
	public IohSale(JDataRow dr) {
		// Wraps an already loaded row; it is not flagged as in creation and initialise is not
		// called.
		myRow = dr;
	}

	private void initialise() 
	{
	}

	public static final IohSale findbyPK(Integer key)
	{
		return (IohSale) thisTable.loadbyPK(key);
	}
	
	
	/**
	 * Passes the map and the statement name straight to the table loader and casts whatever row
	 * object it returns.
	 */
	public static IohSale findbyHashMap(HashMap key, String mappedstatement)
	{
		return (IohSale) thisTable.loadbyHashMap(key, mappedstatement);
	}
	
	
	public final void setDeleted() {
		myRow.setDeleted();
	}
	
	public final void unDelete() {
		myRow.unDelete();
	}

	public final boolean isDeleted() {
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row) {
		myRow = row;
	}

	public JDataRow getRow() {
		return myRow;
	}

	public static EntityTable getET() {
		return thisTable;
	}

	/**
	 * Delegates to the wrapped row's equals with the argument unchanged, so the result depends on
	 * how JDataRow compares itself against the object passed in.
	 */
	public boolean equals(Object o) {
		return myRow.equals(o);
	}

	public void revert() {
		myRow.revert();
	}
	
	/**
	 * A line never saved is marked deleted; a loaded or virtually saved line is reverted to its
	 * last snapshot.
	 */
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else
			revert();
	}
	
	/**
	 * Overridden for setting InCreation = false.
	 */
	 
	public final void virtualSave() throws JDataUserException {
		// Marks the line as no longer new and snapshots the row without calling myRow.save; from
		// then on cancel reverts to this state instead of deleting.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	public final String getProduct() 
	{
		return myRow.getString("product");
	}
	
	public final void setProduct(String value) {
		 myRow.setString("product", value);
	}
	
	/**
	 * Checks the raw column value, so callers can tell a null column apart from the value the
	 * typed getter returns for it; every isnull method below follows this pattern.
	 */
	public final boolean isnullProduct() 
	{
		if (myRow.getColumnValue("product")==null)
			return true;
		return false;
	}
	
	public final int getContractLocation() 
	{
		return myRow.getInt("contract_location");
	}
	
	public final void setContractLocation(int value) {
		 myRow.setInt("contract_location", value);
	}
	
	/**
	 * The boxed overload exists so a null can be written into the column.
	 */
	public final void setContractLocation(Integer value) 
	{
		myRow.setInteger("contract_location", value);
	}
	
	public final boolean isnullContractLocation() 
	{
		if (myRow.getColumnValue("contract_location")==null)
			return true;
		return false;
	}
	
	public final int getContract() 
	{
		return myRow.getInt("contract");
	}
	
	public final void setContract(int value) {
		 myRow.setInt("contract", value);
	}
	
	public final void setContract(Integer value) 
	{
		myRow.setInteger("contract", value);
	}
	
	public final boolean isnullContract() 
	{
		if (myRow.getColumnValue("contract")==null)
			return true;
		return false;
	}
	
	public final Date getDocDate() 
	{
		return myRow.getDate("doc_date");
	}
	
	public final void setDocDate(Date value) {
		 myRow.setDate("doc_date", value);
	}
	
	public final boolean isnullDocDate() 
	{
		if (myRow.getColumnValue("doc_date")==null)
			return true;
		return false;
	}
	
	/**
	 * short-typed columns go through the lower-case getshort and setshort for primitives and
	 * getShort-style boxed setters for null.
	 */
	public final short getAcLocation() 
	{
		return myRow.getshort("ac_location");
	}
	
	public final void setAcLocation(short value) {
		 myRow.setshort("ac_location", value);
	}
	
	public final void setAcLocation(Short value) 
	{
		myRow.setShort("ac_location", value);
	}
	
	public final boolean isnullAcLocation() 
	{
		if (myRow.getColumnValue("ac_location")==null)
			return true;
		return false;
	}
	
	public final BigDecimal getQty() 
	{
		return myRow.getBigDecimal("qty");
	}
	
	public final void setQty(BigDecimal value) {
		 myRow.setBigDecimal("qty", value);
	}
	
	public final String getTyp() 
	{
		return myRow.getString("typ");
	}
	
	public final void setTyp(String value) {
		 myRow.setString("typ", value);
	}
	
	public final boolean isnullTyp() 
	{
		if (myRow.getColumnValue("typ")==null)
			return true;
		return false;
	}
	
	public final BigDecimal getGoods() 
	{
		return myRow.getBigDecimal("goods");
	}
	
	public final void setGoods(BigDecimal value) {
		 myRow.setBigDecimal("goods", value);
	}
	
	public final boolean isnullGoods() 
	{
		if (myRow.getColumnValue("goods")==null)
			return true;
		return false;
	}
	
	public final short getUpdated() 
	{
		return myRow.getshort("updated");
	}
	
	public final void setUpdated(short value) {
		 myRow.setshort("updated", value);
	}
	
	public final void setUpdated(Short value) 
	{
		myRow.setShort("updated", value);
	}
	
	public final boolean isnullUpdated() 
	{
		if (myRow.getColumnValue("updated")==null)
			return true;
		return false;
	}
	
	public final String getCust() 
	{
		return myRow.getString("cust");
	}
	
	public final void setCust(String value) {
		 myRow.setString("cust", value);
	}
	
	public final boolean isnullCust() 
	{
		if (myRow.getColumnValue("cust")==null)
			return true;
		return false;
	}
	
	public final Date getDat() 
	{
		return myRow.getDate("dat");
	}
	
	public final void setDat(Date value) {
		 myRow.setDate("dat", value);
	}
	
	public final boolean isnullDat() 
	{
		if (myRow.getColumnValue("dat")==null)
			return true;
		return false;
	}
	
	public final BigDecimal getVrate() 
	{
		return myRow.getBigDecimal("vrate");
	}
	
	public final void setVrate(BigDecimal value) {
		 myRow.setBigDecimal("vrate", value);
	}
	
	public final boolean isnullVrate() 
	{
		if (myRow.getColumnValue("vrate")==null)
			return true;
		return false;
	}
	
	public final String getDocType() 
	{
		return myRow.getString("doc_type");
	}
	
	public final void setDocType(String value) {
		 myRow.setString("doc_type", value);
	}
	
	public final boolean isnullDocType() 
	{
		if (myRow.getColumnValue("doc_type")==null)
			return true;
		return false;
	}
	
	public final BigDecimal getPrice() 
	{
		return myRow.getBigDecimal("price");
	}
	
	public final void setPrice(BigDecimal value) {
		 myRow.setBigDecimal("price", value);
	}
	
	/**
	 * Key of the row; the allocation delete, the serial lookup and every inserted iod_allocation
	 * row use this value as the line's id.
	 */
	public final int getNsuk() 
	{
		return myRow.getInt("nsuk");
	}
	
	public final void setNsuk(int value) {
		 myRow.setInt("nsuk", value);
	}
	
	public final void setNsuk(Integer value) 
	{
		myRow.setInteger("nsuk", value);
	}
	
	public final boolean isnullNsuk() 
	{
		if (myRow.getColumnValue("nsuk")==null)
			return true;
		return false;
	}
	
	public final String getBarcode() 
	{
		return myRow.getString("barcode");
	}
	
	public final void setBarcode(String value) {
		 myRow.setString("barcode", value);
	}
	
	public final boolean isnullBarcode() 
	{
		if (myRow.getColumnValue("barcode")==null)
			return true;
		return false;
	}
	
	public final int getHeadNote() 
	{
		return myRow.getInt("head_note");
	}
	
	public final void setHeadNote(int value) {
		 myRow.setInt("head_note", value);
	}
	
	public final void setHeadNote(Integer value) 
	{
		myRow.setInteger("head_note", value);
	}
	
	public final boolean isnullHeadNote() 
	{
		if (myRow.getColumnValue("head_note")==null)
			return true;
		return false;
	}
	
	public final int getManual() 
	{
		return myRow.getInt("manual");
	}
	
	public final void setManual(int value) {
		 myRow.setInt("manual", value);
	}
	
	public final void setManual(Integer value) 
	{
		myRow.setInteger("manual", value);
	}
	
	public final boolean isnullManual() 
	{
		if (myRow.getColumnValue("manual")==null)
			return true;
		return false;
	}
	
	public final BigDecimal getDiscount() 
	{
		return myRow.getBigDecimal("discount");
	}
	
	public final void setDiscount(BigDecimal value) {
		 myRow.setBigDecimal("discount", value);
	}
	
	public final boolean isnullDiscount() 
	{
		if (myRow.getColumnValue("discount")==null)
			return true;
		return false;
	}
	
	public final int getSalesRep() 
	{
		return myRow.getInt("sales_rep");
	}
	
	public final void setSalesRep(int value) {
		 myRow.setInt("sales_rep", value);
	}
	
	public final void setSalesRep(Integer value) 
	{
		myRow.setInteger("sales_rep", value);
	}
	
	public final boolean isnullSalesRep() 
	{
		if (myRow.getColumnValue("sales_rep")==null)
			return true;
		return false;
	}
	
	public final BigDecimal getCost() 
	{
		return myRow.getBigDecimal("cost");
	}
	
	public final void setCost(BigDecimal value) {
		 myRow.setBigDecimal("cost", value);
	}
	
	/**
	 * A note id of 0 is treated as "no note" by getNoteText and saveNote.
	 */
	public final int getNote() 
	{
		return myRow.getInt("note");
	}
	
	public final void setNote(int value) {
		 myRow.setInt("note", value);
	}
	
	public final void setNote(Integer value) 
	{
		myRow.setInteger("note", value);
	}
	
	public final boolean isnullNote() 
	{
		if (myRow.getColumnValue("note")==null)
			return true;
		return false;
	}
	
	public final int getDocketNumber() 
	{
		return myRow.getInt("docket_number");
	}
	
	public final void setDocketNumber(int value) {
		 myRow.setInt("docket_number", value);
	}
	
	public final void setDocketNumber(Integer value) 
	{
		myRow.setInteger("docket_number", value);
	}
	
	public final boolean isnullDocketNumber() 
	{
		if (myRow.getColumnValue("docket_number")==null)
			return true;
		return false;
	}
	
	
	public final String getOrderNo() 
	{
		return myRow.getString("order_no");
	}
	
	public final void setOrderNo(String value) {
		 myRow.setString("order_no", value);
	}
	
	public final boolean isnullOrderNo() 
	{
		if (myRow.getColumnValue("order_no")==null)
			return true;
		return false;
	}
	
	/**
	 * Raw product type id; getMyProductType turns it into an object and caches it.
	 */
	public final int getProductType() 
	{
		return myRow.getInt("product_type");
	}
	
	public final void setProductType(int value) {
		 myRow.setInt("product_type", value);
	}
	
	public final void setProductType(Integer value) 
	{
		myRow.setInteger("product_type", value);
	}
	
	public final boolean isnullProductType() 
	{
		if (myRow.getColumnValue("product_type")==null)
			return true;
		return false;
	}
	
	public final int getRef() 
	{
		return myRow.getInt("ref");
	}
	
	public final void setRef(int value) {
		 myRow.setInt("ref", value);
	}
	
	public final void setRef(Integer value) 
	{
		myRow.setInteger("ref", value);
	}
	
	public final boolean isnullRef() 
	{
		if (myRow.getColumnValue("ref")==null)
			return true;
		return false;
	}
	
	public final short getSite() 
	{
		return myRow.getshort("site");
	}
	
	public final void setSite(short value) {
		 myRow.setshort("site", value);
	}
	
	public final void setSite(Short value) 
	{
		myRow.setShort("site", value);
	}
	
	public final boolean isnullSite() 
	{
		if (myRow.getColumnValue("site")==null)
			return true;
		return false;
	}
	
	public final short getDocketType() 
	{
		return myRow.getshort("docket_type");
	}
	
	public final void setDocketType(short value) {
		 myRow.setshort("docket_type", value);
	}
	
	public final void setDocketType(Short value) 
	{
		myRow.setShort("docket_type", value);
	}
	
	public final boolean isnullDocketType() 
	{
		if (myRow.getColumnValue("docket_type")==null)
			return true;
		return false;
	}
	
	public final String getNominal() 
	{
		return myRow.getString("nominal");
	}
	
	public final void setNominal(String value) {
		 myRow.setString("nominal", value);
	}
	
	public final boolean isnullNominal() 
	{
		if (myRow.getColumnValue("nominal")==null)
			return true;
		return false;
	}
	
	public final BigDecimal getVat() 
	{
		return myRow.getBigDecimal("vat");
	}
	
	public final void setVat(BigDecimal value) {
		 myRow.setBigDecimal("vat", value);
	}
	

	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	/**
	 * Has no checks, so save and virtualSave never get a JDataUserException from it.
	 */
	public final void readyToSave() throws JDataUserException {
	}

	public String toString() {
		return myRow.toString();
	}
	
	/**
	 * Loads the note body through NoteDB only when nothing is cached and the note id is non-zero;
	 * once loaded, the cache is kept even if the note id changes later.
	 */
	public final String getNoteText()
	{
		if (myNoteText == null  &&  getNote() != 0)
			myNoteText = NoteDB.GetNote(getNote());			
		return myNoteText;
	}
	
	/**
	 * Changes only the cache; the text reaches the note store when saveNote runs.
	 */
	public final void setNoteText(String value)
	{
		myNoteText = value;
	}

	/**
	 * The transaction starts before any write, so the note change and the row save share it.
	 * Rounding is half up to two places, for example vat 1.235 becomes 1.24 and goods 10.004
	 * becomes 10.00. The note is saved before the row because saveNote may store a newly created
	 * note id in the note column, which myRow.save then writes.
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
	
	/**
	 * Chooses one of three paths. A deleted line unlinks its note and deletes its iod_allocation
	 * rows. A line whose cached text is non-blank edits its existing note or creates one and
	 * stores the new id. Otherwise any existing note is unlinked and the column cleared. Only the
	 * cached myNoteText is checked, not the stored note. A failed NoteDB call throws
	 * JDataRuntimeException.
	 */
	public void saveNote()
	{
		boolean noteSuccess = true;
		if (isDeleted())
		{
			if (getNote() != 0)
			{
				noteSuccess = NoteDB.unLink(getNote());
				if (!noteSuccess)
					throw new JDataRuntimeException("Failed to Delete Note");
			}
			// Removes the iod_allocation rows but leaves GiDetail absorbed quantities and serial
			// states as they are.
			deleteMyAllocations();
		}
		else if ((myNoteText!=null)
				 && (!myNoteText.trim().equals("")))
		{
			if (getNote() != 0)
			{
				noteSuccess = NoteDB.EditNote(getNote(), myNoteText);
				if (!noteSuccess)
					throw new JDataRuntimeException("Failed to Edit Note");
			}
			else
			{
				setNote(NoteDB.CreateNote(myNoteText));
			}
		}
		else
		{	
			if (getNote() != 0)
			{
				noteSuccess = NoteDB.unLink(getNote());
				if (!noteSuccess)
					throw new JDataRuntimeException("Failed to Delete Note");
				else
				{
					// The second call leaves the note column null, so isnullNote reports true
					// afterwards.
					setNote(0);
					setNote((Integer)null);	
				}
			}
		}
	}
		
	/**
	 * Looks up the header by this line's location cast to short, customer, ref turned into text
	 * (ref 1234 becomes "1234") and doc type; the result is cached, so later changes to those
	 * columns do not reload it.
	 */
	public BusinessDocument getHead()
	{
		if (myHead == null)
			myHead = ie.galrirel.accounts.sales.Ihead.findbyPK((short)getLocation(), getCust(), new Integer(getRef()).toString(), getDocType());
		return myHead;
	}
	
	protected void setHead(Ihead head)
	{
		myHead = head;
	}
	
	/**
	 * Sets both the cached object and the product_type column. The int setter changes only the
	 * column and leaves any cached ProductType in place.
	 */
	public void setProductType(ProductType aProductType)
	{
		myProductType = aProductType;
		setProductType(aProductType.getNsuk());
	}
	
	public ProductType getMyProductType()
	{
		if (myProductType == null)
			myProductType = ProductType.findbyPK(new Integer(getProductType()));
		return myProductType;
	}
	
	/**
	 * Reaches the product through the product type's product id and caches it; it does not reload
	 * when the product type changes.
	 */
	public Product getMyProduct()
	{
		if (myProduct == null)
			myProduct = Product.findbyPK(new Integer(getMyProductType().getProduct()));
		return myProduct;
	}
	
	/**
	 * Note text wins over the product type description. With no note and no product type, the
	 * description held from an earlier call, or null, is returned.
	 */
	public String getDescription()
	{
		if (getNoteText() == null)
		{
			if (getMyProductType() != null)
			{
				myDescription = getMyProductType().getDescription();
			}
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
	
	
	/**
	 * A fixed unit text for this kind of line.
	 */
	public String getUnit()
	{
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
	
	
	/**
	 * The following getters return fixed values for the DetailLine and SaleLine contracts:
	 * document number 0, days 0, no from date, an empty period, invoice-when "N" and status 0.
	 */
	public int getDocumentNumber()
	{
		return 0;
	}
	
	
	public Integer getDays()
	{
		return new Integer(0);
	}

	
	public Date getFrom()
	{
		return null;
	}
	
	
	public String getPeriod()
	{
		return "";
	}
	
	
	public String getInvoiceWhen()
	{
		return "N";
	}
	
	
	/**
	 * List price and standard price both map to the price column, so setting one overwrites the
	 * other.
	 */
	public BigDecimal getListPrice()
	{
		return getPrice();
	}

	
	/**
	 * Operator comes from the header; setOperator below ignores its argument.
	 */
	public int getOperator()
	{
		return getHead().getOperator();
	}
	
	
	public int getStatus()
	{
		return 0;
	}
	
	
	public BigDecimal getStdPrice()
	{
		return getPrice();
	}
	
	
	public BigDecimal getUnitCost()
	{
		return getCost();
	}
	
	
	/**
	 * The two-argument divide keeps goods' scale and 4 is the rounding mode ROUND_HALF_UP, so
	 * goods 100.00 over qty 3 gives 33.33. When either qty or goods is zero it takes goods as is,
	 * for example qty 0 and goods 50.00 gives 50.00.
	 */
	public BigDecimal getUnitSell()
	{
		if (thisUnitSell == null)
			if (getQty().compareTo(Helper.ZERO) != 0
					 &&  getGoods().compareTo(Helper.ZERO) != 0)
				thisUnitSell = getGoods().divide(getQty(), 4);
			else
				thisUnitSell = getGoods();
		return thisUnitSell;
	}
	
	
	public boolean isnullListPrice()
	{
		return isnullPrice();
	}
	
	
	public boolean isnullStdPrice()
	{
		return isnullPrice();
	}
	
	
	public boolean isnullUnitCost()
	{
		return isnullCost();
	}
	
	
	public boolean isnullUnitSell()
	{
		return isnullGoods();
	}
	
	
	/**
	 * Ignores its argument, so getInvoiceWhen still returns "N"; setStatus below likewise leaves
	 * getStatus at 0.
	 */
	public void setInvoiceWhen(String value)
	{
	}
	
	
	public void setListPrice(BigDecimal value)
	{
		setPrice(value);
	}
	
	
	public void setOperator(int value)
	{
	}
	
	
	public void setStatus(int value)
	{
	}
	
	
	public void setStdPrice(BigDecimal value)
	{
		setPrice(value);
	}
	
	
	public void setUnitCost(BigDecimal value)
	{
		setCost(value);
	}
	
	
	/**
	 * Goods is value times the current qty, so qty must be set first: 33.33 with qty 3 stores
	 * goods 99.99.
	 */
	public void setUnitSell(BigDecimal value)
	{
		thisUnitSell = value;
		setGoods(value.multiply(getQty()));
	}
	
	
	public final int getLineNumber()
	{
		return myRow.getInt("line_number");
	}
	
	
	public final void setLineNumber(int value)
	{
		 myRow.setInt("line_number", value);
	}
	
	
	public final void setLineNumber(Integer value)
	{
		myRow.setInteger("line_number", value);
	}
	
	
	public final boolean isnullLineNumber()
	{
		if (myRow.getColumnValue("line_number")==null)
			return true;
		return false;
	}
	
	public final int getVcode()
	{
		return myRow.getInt("vcode");
	}
	
	
	public final void setVcode(int value)
	{
		 myRow.setInt("vcode", value);
	}
	
	
	public final void setVcode(Integer value)
	{
		myRow.setInteger("vcode", value);
	}
	
	
	public final boolean isnullVcode()
	{
		if (myRow.getColumnValue("vcode")==null)
			return true;
		return false;
	}
	
	
	public final boolean isnullPrice()
	{
		if (myRow.getColumnValue("price")==null)
			return true;
		return false;
	}
	
	
	public final boolean isnullCost()
	{
		if (myRow.getColumnValue("cost")==null)
			return true;
		return false;
	}
	
	
	public final int getLocation()
	{
		return myRow.getInt("location");
	}
	
	
	public final void setLocation(int value)
	{
		 myRow.setInt("location", value);
	}
	
	
	public final void setLocation(Integer value)
	{
		myRow.setInteger("location", value);
	}
	
	
	public final boolean isnullLocation()
	{
		if (myRow.getColumnValue("location")==null)
			return true;
		return false;
	}
	
	
	/**
	 * Decides whether allocations are built from serial records or from free GiDetail batches.
	 */
	public final boolean isSerialTracked()
	{
		return getMyProduct().isSerialTracked();
	}
	
	
	/**
	 * Uses the header's doc type rather than this row's doc_type column; only "IN" requires
	 * allocation.
	 */
	public final boolean isAllocationRequired()
	{
		if (getHead().getDocType().equals("IN"))
			return true;
		return false;
	}
	
	
	/**
	 * Built once from unit cost, unit sell, discount and vcode cast to short, with qty set on it;
	 * later column changes do not rebuild it.
	 */
	public PriceItem getPriceItem()
	{
		if (myPriceItem == null)
		{
			myPriceItem = new PriceItem(getUnitCost(), getUnitSell(), getDiscount(), (short)getVcode());
			myPriceItem.setQuantity(getQty());
		}
		return myPriceItem;
	}
	
	
	/**
	 * A null argument is ignored. Qty is set before setUnitSell so goods is computed from the new
	 * quantity; setUnitSell also replaces the cached unit sell. The item is kept as the cached
	 * price item.
	 */
	public void setPriceItem(PriceItem aPriceItem)
	{
		if (aPriceItem != null)
		{
			setListPrice(aPriceItem.getListPrice());
			setUnitCost(aPriceItem.getCostPrice());
			setQty(aPriceItem.getQuantity());
			setUnitSell(aPriceItem.getSellPriceExVat());
			setVcode(aPriceItem.getVatRate().getCod());
			setDiscount(aPriceItem.getDiscountPercentage());
			setVat(aPriceItem.getVatValue());
			
		
			myPriceItem = aPriceItem;
		}
	}
	
	public void setUpdateStock(boolean aBoolean)
	{
		updateStock = aBoolean;
	}
	
	public DetailLine getSourceDetail()
	{
		return null;
	}
	

	public void setSourceDetail(DetailLine aSource)
	{
	}
	
	public List getMyGiDetails()
	{
		if (myGiDetails != null)
			return myGiDetails;
		else
			return new Vector();
	}
	
	
	public void setMyGiDetails(List items)
	{
		myGiDetails = items;
	}
	
	
	/**
	 * Loads the serials recorded for this line's nsuk when the row is persistent, otherwise starts
	 * an empty list, and caches the result.
	 */
	public List getMyPtSerials()
	{
		if (myPtSerials != null)
			return myPtSerials;
		else
			if (isPersistent())
				myPtSerials = PtSerial.listPTSerialsForInvoice(getNsuk());
			else
				myPtSerials = new Vector();
			return myPtSerials;
	}
	
	
	/**
	 * Runs the same lookup as getMyPtSerials but stores it in a separate list, so removing from
	 * one leaves the other intact.
	 */
	public List getMyPrevPtSerials()
	{
		if (myPrevPtSerials != null)
			return myPrevPtSerials;
		else
			if (isPersistent())
				myPrevPtSerials = PtSerial.listPTSerialsForInvoice(getNsuk());
			else
				myPrevPtSerials = new Vector();
			return myPrevPtSerials;
	}
	
	
	/**
	 * The current list becomes the previous list only if it was already loaded; otherwise
	 * getMyPrevPtSerials later reads the stored serials from the database.
	 */
	public void setMyPtSerials(List items)
	{
		if (myPtSerials != null)
			myPrevPtSerials = myPtSerials;
		myPtSerials = items;
	}
	
	/**
	 * A persistent line loads its InvoiceProductAllocation relations from the row; a new line
	 * starts with an empty list.
	 */
	public final List getMyAllocations()
	{
		if (myAllocations != null)
			return myAllocations;
		else 
			if (isPersistent())
				myAllocations = myRow.getRelations(InvoiceProductAllocation.class);
			else
				myAllocations = new Vector();
			return myAllocations;
	}
	
	
	public void setMyAllocations(List items)
	{
		myAllocations = items;
	}
	
	
	/**
	 * Only InvoiceProductAllocation instances are added; any other allocation type is ignored
	 * without error.
	 */
	public final void addAllocation(ProductAllocation aProductAllocation)
	{
		if (aProductAllocation 
			instanceof InvoiceProductAllocation)
		{
			getMyAllocations().add(aProductAllocation);
			dirtyAllocations = true;
		}
	}
	
	
	public final void removeAllocation(ProductAllocation aProductAllocation)
	{
		if (aProductAllocation 
			instanceof InvoiceProductAllocation)
		{
			getMyAllocations().remove(aProductAllocation);
			dirtyAllocations = true;
		}	
	}
	
	
	/**
	 * Deletes every iod_allocation row whose detail is this line's nsuk and resets the cached list
	 * to empty; GiDetail absorbed quantities are not touched here.
	 */
	public final void deleteMyAllocations()
	{
		Helper.executeUpdate("DELETE FROM iod_allocation WHERE detail = " 
							 + getNsuk());
		myAllocations = new Vector();
	}
	
	/**
	 * Order matters: old rows are deleted, then the build step updates GiDetail and PtSerial rows
	 * and refills the list, then one iod_allocation row is inserted per allocation. qty is only
	 * used for the batch path; the serial path takes one unit per chosen serial.
	 */
	public final void saveMyAllocations(BigDecimal qty)
	{
		deleteMyAllocations();
		if (isSerialTracked())
			buildMySerialAllocations();
		else
			buildMyBatchAllocations(qty);
	
		// The insert statement is registered once under this name; creditMyAllocations uses the
		// same name and text.
		if (!MappedStatement.isRegisteredMS("iod_allocation.INSERT_ALLOC"))
		{
			String sql 
				= "INSERT INTO iod_allocation VALUES ( "
				+ ":nsuk, :detail, :gidetail, :quantity, :pt_serial )";
			MappedStatement.registerMS("iod_allocation.INSERT_ALLOC", sql);
		}
		MappedStatement statement 
			= MappedStatement.getRegisteredMS("iod_allocation.INSERT_ALLOC");
		InvoiceProductAllocation thisAllocation;
		Iterator iter = getMyAllocations().iterator();
		while (iter.hasNext())
		{
			thisAllocation = (InvoiceProductAllocation)iter.next();
			statement.clearParameters();
			// Every inserted row gets nsuk 0, whatever key the table assigns.
			statement.setInt("nsuk", 0);
			statement.setInt("detail", getNsuk());
			statement.setInt("gidetail", thisAllocation.getGidetail());
			// Quantity is bound as a SQL DOUBLE from the BigDecimal.
			statement.setObject("quantity", thisAllocation.getQuantity(), java.sql.Types.DOUBLE);
			statement.setInt("pt_serial", thisAllocation.getPtSerial());		
			Helper.executeUpdate(statement);	
		}
	}
	
	/**
	 * The list is captured first because deleteMyAllocations replaces the cached list with an
	 * empty one. The batch path restores the captured list and trims it to qty; the serial path
	 * rebuilds it from the current serials. Rows are then inserted with negated quantities.
	 */
	public final void creditMyAllocations(BigDecimal qty)
	{
		List creditAllocations = getMyAllocations();
		deleteMyAllocations();
		if (isSerialTracked())
			creditMySerialAllocations();
		else
		{
			setMyAllocations(creditAllocations);
			creditMyBatchAllocations(qty);
		}
	
		if (!MappedStatement.isRegisteredMS("iod_allocation.INSERT_ALLOC"))
		{
			String sql 
				= "INSERT INTO iod_allocation VALUES ( "
				+ ":nsuk, :detail, :gidetail, :quantity, :pt_serial )";
			MappedStatement.registerMS("iod_allocation.INSERT_ALLOC", sql);
		}
		MappedStatement statement 
			= MappedStatement.getRegisteredMS("iod_allocation.INSERT_ALLOC");
		InvoiceProductAllocation thisAllocation;
		Iterator iter = getMyAllocations().iterator();
		while (iter.hasNext())
		{
			thisAllocation = (InvoiceProductAllocation)iter.next();
			statement.clearParameters();
			statement.setInt("nsuk", 0);
			statement.setInt("detail", getNsuk());
			statement.setInt("gidetail", thisAllocation.getGidetail());
			// An allocation of 5 is written as -5.
			statement.setObject("quantity", thisAllocation.getQuantity().negate(), java.sql.Types.DOUBLE);
			statement.setInt("pt_serial", thisAllocation.getPtSerial());		
			Helper.executeUpdate(statement);	
		}
		
	}
	
	
	/**
	 * Walks the product type's free GiDetail rows in the order returned. Each offers passed minus
	 * absorbed; if that fits in the remaining quantity it is taken whole, otherwise only the
	 * remainder is taken and the loop stops. Example: qty 10 with rows offering 4 and 8 takes 4
	 * then 6, raising absorbed by 4 and 6. If the rows run out first, the rest stays unallocated
	 * without error.
	 */
	private final void buildMyBatchAllocations(BigDecimal qty)
	{
		BigDecimal remainingQty = qty;
		BigDecimal availableQty = new BigDecimal(0);
		Iterator iter = getMyProductType().getMyFreeGIDs().iterator();
		while (iter.hasNext() && !remainingQty.equals(Helper.ZERO))
		{
			InvoiceProductAllocation thisAllocation 
				= new InvoiceProductAllocation();
			GiDetail thisGiDetail = (GiDetail)iter.next();
			availableQty = thisGiDetail.getQtyPassed().subtract(thisGiDetail.getQtyAbsorbed());
			if (availableQty.compareTo(remainingQty) <= 0)
			{
				thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().add(availableQty));
				try
				{
					thisGiDetail.save();	
				}
				catch (Throwable e)
				{
					// Any failure saving the GiDetail is rethrown as JDataRuntimeException with
					// the cause attached.
					throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
				}	
				thisAllocation.setGidetail(thisGiDetail.getNsuk());
				thisAllocation.setQuantity(availableQty);
				addAllocation(thisAllocation);
				remainingQty = remainingQty.subtract(availableQty);
			}
			else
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
				addAllocation(thisAllocation);
				break;
			}
		} 
	}
	
	
	/**
	 * Releases up to qty from the existing allocations in order, lowering each GiDetail's absorbed
	 * quantity and setting the allocation's quantity to what was released. Once nothing remains,
	 * later allocations are dropped from the list. Example: allocations 4 and 6 with qty 5 become
	 * 4 and 1; with qty 3 they become just 3.
	 */
	private final void creditMyBatchAllocations(BigDecimal qty)
	{
		BigDecimal remainingQty = qty;
		BigDecimal releaseQty = null;
		Iterator iter = getMyAllocations().iterator();
		InvoiceProductAllocation thisAllocation;
		GiDetail thisGiDetail;
		while (iter.hasNext())
		{
			thisAllocation = (InvoiceProductAllocation)iter.next();
			if (remainingQty.equals(Helper.ZERO))
				iter.remove();
			else
			{
				if (thisAllocation.getQuantity().compareTo(remainingQty) > 0)
					releaseQty = remainingQty;
				else
					releaseQty = thisAllocation.getQuantity();
				try
				{
					thisGiDetail = GiDetail.findbyPK(new Integer(thisAllocation.getGidetail()));
					thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().subtract(releaseQty));
					thisGiDetail.save();	
				}
				catch (Throwable e)
				{
					throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
				}
				thisAllocation.setQuantity(releaseQty);
				remainingQty = remainingQty.subtract(releaseQty);
			}
		}
	}
	

	/**
	 * Uses the same trimming and GiDetail release as the credit path, but writes no iod_allocation
	 * rows; callers persist or discard the trimmed list themselves.
	 */
	public final void freeMyBatchAllocations(BigDecimal qty)
	{
		BigDecimal remainingQty = qty;
		BigDecimal releaseQty = null;
		Iterator iter = getMyAllocations().iterator();
		InvoiceProductAllocation thisAllocation;
		GiDetail thisGiDetail;
		while (iter.hasNext())
		{
			thisAllocation = (InvoiceProductAllocation)iter.next();
			if (remainingQty.equals(Helper.ZERO))
				iter.remove();
			else
			{
				if (thisAllocation.getQuantity().compareTo(remainingQty) > 0)
					releaseQty = remainingQty;
				else
					releaseQty = thisAllocation.getQuantity();
				try
				{
					thisGiDetail = GiDetail.findbyPK(new Integer(thisAllocation.getGidetail()));
					thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().subtract(releaseQty));
					thisGiDetail.save();	
				}
				catch (Throwable e)
				{
					throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
				}
				thisAllocation.setQuantity(releaseQty);
				remainingQty = remainingQty.subtract(releaseQty);
			}
		}
	}
	
	
	/**
	 * Each chosen serial is marked with stat 1 and linked to this line, its GiDetail absorbed
	 * quantity rises by one, and a one-unit allocation is added. Removing the serial from the
	 * previous list keeps freeMySerialAllocations from releasing a serial that is still chosen.
	 */
	private final void buildMySerialAllocations()
	{
		Iterator iter = getMyPtSerials().iterator();
		PtSerial thisPtSerial;
		GiDetail thisGiDetail;
		InvoiceProductAllocation thisAllocation;
		while (iter.hasNext())
		{
			thisPtSerial = (PtSerial)iter.next();
			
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
				thisGiDetail = GiDetail.findbyPK(new Integer(thisPtSerial.getGiDetail()));
				thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().add(new BigDecimal(1)));
				thisGiDetail.save();
			}
			catch (Throwable e)
			{
				throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
			}
		
			thisAllocation = new InvoiceProductAllocation();
			thisAllocation.setGidetail(thisPtSerial.getGiDetail());
			thisAllocation.setQuantity(new BigDecimal(1));
			thisAllocation.setPtSerial(thisPtSerial.getNsuk());
			addAllocation(thisAllocation);
			getMyPrevPtSerials().remove(thisPtSerial);
		}
	}
	
	/**
	 * Reverses each chosen serial: stat 0, GiDetail absorbed down by one, and a one-unit
	 * allocation that creditMyAllocations writes as -1. The previous list is left unchanged.
	 */
	private final void creditMySerialAllocations()
	{
		Iterator iter = getMyPtSerials().iterator();
		PtSerial thisPtSerial;
		GiDetail thisGiDetail;
		InvoiceProductAllocation thisAllocation;
		while (iter.hasNext())
		{
			thisPtSerial = (PtSerial)iter.next();
			
			thisPtSerial.setStat(0);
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
				thisGiDetail = GiDetail.findbyPK(new Integer(thisPtSerial.getGiDetail()));
				thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().subtract(new BigDecimal(1)));
				thisGiDetail.save();
			}
			catch (Throwable e)
			{
				throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
			}
		
			thisAllocation = new InvoiceProductAllocation();
			thisAllocation.setGidetail(thisPtSerial.getGiDetail());
			thisAllocation.setQuantity(new BigDecimal(1));
			thisAllocation.setPtSerial(thisPtSerial.getNsuk());
			addAllocation(thisAllocation);
		}
	}
	
	
	/**
	 * Releases the serials left in the previous list, setting stat 0 and lowering each GiDetail's
	 * absorbed quantity by one, without adding allocations. Run it after buildMySerialAllocations
	 * so serials that are still chosen have already been removed from that list.
	 */
	public final void freeMySerialAllocations()
	{
		Iterator iter = getMyPrevPtSerials().iterator();
		PtSerial thisPtSerial;
		GiDetail thisGiDetail;
		while (iter.hasNext())
		{
			thisPtSerial = (PtSerial)iter.next();
			
			thisPtSerial.setStat(0);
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
				thisGiDetail = GiDetail.findbyPK(new Integer(thisPtSerial.getGiDetail()));
				thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().subtract(new BigDecimal(1)));
				thisGiDetail.save();
			}
			catch (Throwable e)
			{
				throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
			}	
		}
	}
	
	/**
	 * Validation always passes with no error text.
	 */
	public boolean isDetailValid() {return true;}
	public String getValidationErrors() {return "";}	
}
