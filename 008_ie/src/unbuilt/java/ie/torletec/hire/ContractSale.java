/*
 * Maps one row of the c_sale table, a sale line on a contract, onto typed getters and setters over
 * a JDataRow, and lazily loads and caches its head contract, product type, product and note text.
 * It also ties the line to stock through allocation records. saveMyAllocations gives back the
 * quantity held by the current allocations on their goods-in details and deletes the stored
 * allocation rows. It then rebuilds allocations, one unit per caller-supplied serial or from the
 * product type's free goods-in details in iteration order, and inserts one c_sale_allocation row
 * for each. Several interface methods return fixed values or ignore their arguments.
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

/**
 * Every column accessor reads or writes myRow, while the my* fields hold objects that are not
 * columns: lazily loaded lookups, or lists handed in by the caller.
 */
public class ContractSale extends AbstractSaleLine // keep an eye on included calls of getBarcode(), setBarcode and getNominal()
		implements BusinessObject, DetailLine, Describable, SaleLine
{
	/**
	 * Shared c_sale definition keyed on nsuk, built once in the static block and used by every
	 * instance and by both finders.
	 */
	private static EntityTable thisTable;

	private JDataRow myRow = null;
	private Contract myHead = null;
	private ProductType myProductType = null;
	private Product myProduct = null;
	private String myNoteText = null;
	private String myDescription = null;
	private PriceItem myPriceItem = null;
	/**
	 * Supplied only through setMyGiDetails; while it is null, getMyGiDetails returns a fresh empty
	 * Vector that is not stored, so items added to that result are lost.
	 */
	private List myGiDetails = null;			//TODO check that making this a list is OK
	/**
	 * Serials supplied by the caller; buildMySerialAllocations allocates exactly one unit for each
	 * entry.
	 */
	private List myPtSerials = null;			//TODO check that making this a list is OK
	/**
	 * Null means not loaded yet; getMyAllocations fills it from the database or with an empty
	 * Vector on first use.
	 */
	private List myAllocations = null;
	private boolean dirtyAllocations = false;
		
	static{
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("c_sale", ContractSale.class, pks);

		//1..*relationship to ContractSaleAllocation
		HashMap foreignKey = new HashMap();
		// The allocation table's detail column refers back to this line's nsuk, which is the link
		// getRelations follows in getMyAllocations.
		foreignKey.put("nsuk","detail");
		thisTable.addRelationship(ContractSaleAllocation.class, foreignKey,null);		
	}

	public ContractSale(){
		// New rows are flagged as in creation so that cancel() deletes them instead of reverting;
		// initialise then sets qty to zero and operator to the logged-in user.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps an already loaded row, and initialise is not run, so the existing column values are
	 * kept.
	 */
	public ContractSale(JDataRow dr){
		myRow = dr;
	}

	private void initialise(){
		setQty(new BigDecimal(0));
		setOperator(SystemInfo.OPERATOR_LOGGED_IN);
	}

	public static final ContractSale findbyPK(Integer key){
		return (ContractSale)thisTable.loadbyPK(key);
	}
	
	public static ContractSale findbyHashMap(HashMap key, String mappedstatement){
		return (ContractSale)thisTable.loadbyHashMap(key, mappedstatement);
	}

	public final void setDeleted(){
		myRow.setDeleted();
	}

	public final void unDelete(){
		myRow.unDelete();
	}

	public final boolean isDeleted(){
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row) {
		myRow = row;
	}

	public JDataRow getRow() {
		return myRow;
	}

	public static EntityTable getET(){
		return thisTable;
	}

	public boolean equals(Object o){
		return myRow.equals(o);
	}

	public void revert(){
		myRow.revert();
	}

	public final void cancel(){
		// A line that was never saved or virtually saved is marked deleted; any other line is
		// reverted to its last snapshot.
		if(isInCreation())
			setDeleted();
		else
			revert();
	}

	public final void virtualSave() throws JDataUserException {
		// Clears the creation flag and snapshots the row without writing to the database, so a
		// later cancel() reverts to this state rather than deleting the line.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	//CONTRACT - N
	public final int getContract(){
		return myRow.getInt("contract");
	}

	//CONTRACT - N
	public final void setContract(int i){
			myRow.setInt("contract", i);
	}

	//DISCOUNT - N
	public final BigDecimal getDiscount(){
		return myRow.getBigDecimal("discount");
	}

	//DISCOUNT - N
	public final void setDiscount(BigDecimal i){
			myRow.setBigDecimal("discount", i);
	}

	//Quotation_Line - N
	public final int getQuotationLine(){
		return myRow.getInt("quotation_line");
	}

	//Quotation_Line - N
	public final void setQuotationLine(int i){
			myRow.setInt("quotation_line", i);
	}

	public final void setQuotationLine(Integer i){
		myRow.setInteger("quotation_line", i);
	}

	//Quotation_Line - N
	public final boolean isnullQuotationLine(){
		if(myRow.getColumnValue("quotation_line")==null)
			return true;
		return false;
	}

	//QTY - N
	public final BigDecimal getQty(){
		return myRow.getBigDecimal("qty");
	}

	//QTY - N
	public final void setQty(BigDecimal i){
			myRow.setBigDecimal("qty", i);
	}

	//STATUS - N
	public final int getStatus(){
		return myRow.getInt("status");
	}

	//STATUS - N
	public final void setStatus(int i){
			myRow.setInt("status", i);
	}

	//OPERATOR - N
	public final int getOperator(){
		return myRow.getInt("operator");
	}

	//OPERATOR - N
	public final void setOperator(int i){
			myRow.setInt("operator", i);
	}

	//NOTE - N
	public final int getNote(){
		return myRow.getInt("note");
	}

	//NOTE - N
	public final void setNote(int i){
			myRow.setInt("note", i);
	}

	//LINE_NUMBER - N
	public final int getLineNumber(){
		return myRow.getInt("line_number");
	}

	//LINE_NUMBER - N
	public final void setLineNumber(int i){
			myRow.setInt("line_number", i);
	}

	//UNIT_SELL - N
	public final BigDecimal getUnitSell(){
		return myRow.getBigDecimal("unit_sell");
	}

	//UNIT_SELL - N
	public final void setUnitSell(BigDecimal i){
			myRow.setBigDecimal("unit_sell", i);
	}

	//UNIT_SELL - N
	public final boolean isnullUnitSell(){
		if(myRow.getColumnValue("unit_sell")==null)
			return true;
		return false;
	}

	//STD_PRICE - N
	public final BigDecimal getStdPrice(){
		return myRow.getBigDecimal("std_price");
	}

	//STD_PRICE - N
	public final void setStdPrice(BigDecimal i){
			myRow.setBigDecimal("std_price", i);
	}

	//STD_PRICE - N
	public final boolean isnullStdPrice(){
		if(myRow.getColumnValue("std_price")==null)
			return true;
		return false;
	}

	//PRODUCT_TYPE - N
	public final int getProductType(){
		return myRow.getInt("product_type");
	}

	//PRODUCT_TYPE - N
	public final void setProductType(int i){
			myRow.setInt("product_type", i);
	}

	//VCODE - N
	public final int getVcode(){
		return myRow.getInt("vcode");
	}

	//VCODE - N
	public final void setVcode(int i){
			myRow.setInt("vcode", i);
	}

	//INVOICE_WHEN - P
	public final String getInvoiceWhen(){
		return myRow.getString("invoice_when");
	}

	//INVOICE_WHEN - P
	public final void setInvoiceWhen(String i){
			myRow.setString("invoice_when", i);
	}

	//UNIT_COST - N
	public final BigDecimal getUnitCost(){
		return myRow.getBigDecimal("unit_cost");
	}

	//UNIT_COST - N
	public final void setUnitCost(BigDecimal i){
			myRow.setBigDecimal("unit_cost", i);
	}

	//UNIT_COST - N
	public final boolean isnullUnitCost(){
		if(myRow.getColumnValue("unit_cost")==null)
			return true;
		return false;
	}

	//NSUK - P
	public final int getNsuk(){
		return myRow.getInt("nsuk");
	}

	public final BigDecimal getListPrice(){
		return myRow.getBigDecimal("list_price");
	}

	public final void setListPrice(BigDecimal i){
		myRow.setBigDecimal("list_price", i);
	}

	public final boolean isnullListPrice(){
		if(myRow.getColumnValue("list_price")==null)
			return true;
		return false;
	}

	public final boolean isInCreation(){
		return myRow.isInCreation();
	}
	
	public boolean isPersistent(){
		return myRow.isPersistent();
	}
	
	/**
	 * The body is empty, so save() and virtualSave() perform no validation of their own.
	 */
	public final void readyToSave() throws JDataUserException{
	}

	public final void save() throws JDataUserException{
		readyToSave();
		myRow.save();
	}

	public String toString(){
		return myRow.toString();
	}
	
	public BusinessDocument getHead(){
		// Loaded by the contract column on first call, then cached; changing the contract column
		// afterwards does not reload the head.
		if(myHead == null){
			myHead = Contract.findbyPK(getContract());
		}
		return myHead;
	}
	
	public final String getNoteText(){
			// A note is fetched only when the note id is non-zero and nothing is cached yet; text
			// given through setNoteText wins and is not written to the note store here.
			if(myNoteText == null && getNote() != 0) {
				myNoteText = NoteDB.GetNote(getNote());
			}
			return myNoteText;
	}

	public final void setNoteText(String i){
		myNoteText = i;
	}
	
	protected void setHead(Contract head){
		this.myHead = head;
	}
	
/* getDescription()
 * If there is a note, use it, otherwise use the product_type desc */
	public String getDescription(){
		// With no note text and no product type, the previously cached description is returned,
		// which is null until one has been set.
		if(getNoteText()==null){
			if(getMyProductType()!=null){
				myDescription = getMyProductType().getDescription();
			}
		}else{
			myDescription= getNoteText();
			if (myDescription==null)
				myDescription="";
		}
		return myDescription;
	}

	public int getHeadNsuk() {
		// Reads myHead directly, so getHead or setHead must have run first, or this throws
		// NullPointerException.
		return myHead.getNsuk();
	}

	//Utility - no unit in the table.
	public String getUnit() {
		return "Each";
	}

	public BigDecimal getBDQty() {
		return getQty();
	}

	public String getCode() {
		// Loads the product type on demand; there is no null guard if the product_type column
		// matches no row.
		return getMyProductType().getPlu();
	}

	public int getDocumentNumber() {
		return getHead().getNumber();
	}

	/**
	 * Like the neighbouring period, goods and VAT members, this returns a fixed value, and the
	 * matching setters ignore their arguments.
	 */
	public Integer getDays() {
		return null;
	}

	public Date getFrom() {
		return null;
	}

	public String getPeriod() {
		return "";
	}

	public BigDecimal getGoods() {
		return new BigDecimal(0);
	}

	public BigDecimal getVat() {
		return new BigDecimal(0);
	}
	
	public BigDecimal getVrate() {
		return new BigDecimal(0);
	}

	public void setGoods(BigDecimal goods) {
		;		
	}
	public void setVat(BigDecimal goods) {
		;			
	}

	public void setVrate(BigDecimal dayes) {
		;
	}

	public void setProductType(ProductType aProductType) {
		 // Caches the new type and drops the cached product so getMyProduct reloads it from this
		 // type; a null argument fails on getNsuk after both fields have already changed.
		 myProductType = aProductType;
		 myProduct = null;
		 setProductType(aProductType.getNsuk());
	}

	public ProductType getMyProductType() {
		if(myProductType == null){
			// The int overload setProductType(int) does not clear this cache, so only the object
			// overload keeps the cache and the column in step.
			myProductType = ProductType.findbyPK(new Integer(getProductType()));
		}
		return myProductType;
	}

	public Product getMyProduct() {
		if(myProduct == null){
			// The product is found through the product type's product id, not through a column of
			// this row.
			myProduct = Product.findbyPK(new Integer(getMyProductType().getProduct()));
		}
		return myProduct;
	}
	
	public List getMyGiDetails()
	{
		if(myGiDetails != null)
			return myGiDetails;
		else
			return new Vector();		
	}
	
	public void setMyGiDetails(List items)
	{
		myGiDetails = items;
	}
	
	public List getMyPtSerials()
	{
		if(myPtSerials != null)
			return myPtSerials;
		else
			return new Vector();		
	}
	
	public void setMyPtSerials(List items)
	{
		myPtSerials = items;
	}

	public final List getMyAllocations(){
		// Lookup order: the cached list first, then the related rows for a persisted line,
		// otherwise a new empty list that later adds go into.
		if(myAllocations!=null)
			return myAllocations;
		else if(isPersistent()){
			myAllocations = myRow.getRelations(ContractSaleAllocation.class);
		}else{
			myAllocations = new Vector();
		}
		return myAllocations;
	}

	public final void addAllocation(ProductAllocation aProductAllocation){
		// The instanceof test is false only for null, so a null argument is ignored rather than
		// added.
		if(aProductAllocation instanceof ProductAllocation ){
			getMyAllocations().add(aProductAllocation);
			dirtyAllocations = true;
		}
	}

	public final void removeAllocation(ProductAllocation aProductAllocation){
		if(aProductAllocation instanceof ProductAllocation ){
			getMyAllocations().remove(aProductAllocation);
			dirtyAllocations = true;
		}
	}

	public final void deleteMyAllocations(){
		// Deletes the stored rows at once, not at save time, and resets the cache to an empty list
		// so the rebuild starts from nothing.
		Helper.executeUpdate("DELETE FROM c_sale_allocation WHERE detail = " + getNsuk());
		myAllocations = new Vector();
	}

	/**
	 * Writes this line's nsuk as each allocation's detail, so the line should already have its key
	 * before this is called.
	 */
	public final void saveMyAllocations(){

		//Give back the quantity absorbed by the existing allocations before they are replaced
		Iterator oldIter = getMyAllocations().iterator();
		while(oldIter.hasNext()){
			ContractSaleAllocation oldAllocation = (ContractSaleAllocation)oldIter.next();
			try{
				// Failures are rethrown as runtime exceptions tagged for rollback, because
				// goods-in details saved in earlier iterations have already been written.
				GiDetail oldGiDetail = GiDetail.findbyPK(new Integer(oldAllocation.getGidetail()));
				oldGiDetail.setQtyAbsorbed(oldGiDetail.getQtyAbsorbed().subtract(oldAllocation.getQuantity()));
				oldGiDetail.save();
			}catch(Throwable e){
				throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]",e);
			}
		}

		//Delete the existing '/GI/ allocation - it will be replaced
		deleteMyAllocations();
		
		// Serial-tracked products take their allocations from the caller's serial list; all others
		// consume free goods-in details up to the line's qty.
		if(isSerialTracked()){
    		//Add existing allocations for particular pt_serial
			buildMySerialAllocations();
		}else{
    		//Add existing allocations/gi_detail
			buildMyBatchAllocations();
		}

		//Register a statement for adding allocations
		if(!MappedStatement.isRegisteredMS("c_sale_allocation.INSERT_ALLOC" )){
			// Registered once under a fixed name and reused afterwards; the VALUES list is
			// positional, so its order must match the column order of c_sale_allocation.
			String sql = 	"INSERT INTO c_sale_allocation " +
			"VALUES ( " +
			":nsuk, " +
			":detail, " +
			":gidetail, " +
			":quantity " +
			")";

			MappedStatement.registerMS("c_sale_allocation.INSERT_ALLOC", sql);
		}
		
		//Write each sale_allocation
		MappedStatement statement =  MappedStatement.getRegisteredMS("c_sale_allocation.INSERT_ALLOC");
		// Walks the list just rebuilt by the build methods, because deleteMyAllocations emptied
		// the cache.
		Iterator iter = getMyAllocations().iterator();
		while(iter.hasNext()){
			ContractSaleAllocation thisAllocation = (ContractSaleAllocation)iter.next();
			statement.clearParameters();
			statement.setInt("nsuk",0);
			statement.setInt("detail", getNsuk());
			statement.setInt("gidetail", thisAllocation.getGidetail());
			// Quantity is bound as a SQL DOUBLE, not as an exact decimal.
			statement.setObject("quantity", thisAllocation.getQuantity(),java.sql.Types.DOUBLE);
			Helper.executeUpdate(statement);
		}
	}

	private final void buildMyBatchAllocations(){
		// Example: qty 10, free goods-in details with 4 and 8 available. The first gives 4 (4 <=
		// 10), leaving 6; the second has 8 > 6, so it gives 6 and breaks. Result: allocations of 4
		// and 6.
		BigDecimal remainingQty = getQty();
		BigDecimal availableQty = new BigDecimal(0);

		//Iterate through GiDetails until sale is complete
		Iterator iter = getMyProductType().getMyFreeGIDs().iterator();
		// When available equals remaining, the first branch brings remaining to zero and the
		// signum test ends the loop; if the free details run out first, the rest stays unallocated
		// without error.
		while(iter.hasNext() && remainingQty.signum() != 0){
			//For each iteration, create and add an allocation until the remaining quantity is exhausted.
			ContractSaleAllocation thisAllocation = new ContractSaleAllocation();
			GiDetail thisGiDetail = (GiDetail)iter.next();
			// Available is passed minus absorbed; each allocation raises absorbed by the amount
			// taken, and that goods-in detail is saved at once.
			availableQty = thisGiDetail.getQtyPassed().subtract(thisGiDetail.getQtyAbsorbed());
			
			//If no more than we still need, allocate all available and go around again
			if(availableQty.compareTo(remainingQty)<=0){
				//Allocate the entire availableQty
				thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().add(availableQty));
		    	try{
		    		thisGiDetail.save();
				}catch(Throwable e){
					throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]",e);
				}
		    	thisAllocation.setGidetail(thisGiDetail.getNsuk());
		    	thisAllocation.setQuantity(availableQty);
		    	addAllocation(thisAllocation );
		    	remainingQty = remainingQty.subtract(availableQty);
			}else {
				//remainingQty is less than availableQty - allocate only what remains
		    	thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().add(remainingQty));
		    	try{
		    		thisGiDetail.save();
				}catch(Throwable e){
					throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]",e);
				}
		    	thisAllocation.setGidetail(thisGiDetail.getNsuk());
		    	thisAllocation.setQuantity(remainingQty);
		    	addAllocation(thisAllocation );
		    	break;
			}
		}
		// TODO Need to be extremely careful with over-allocating and hanging on to stock. Add check
	}
	
	/**
	 * Marks each serial with stat 1 and this line's nsuk, raises its goods-in detail's absorbed
	 * quantity by one, and adds a one-unit allocation; the number of serials is not compared with
	 * qty.
	 */
	private final void buildMySerialAllocations(){
		//Iterate through pt_serials. For each:
		Iterator iter = getMyPtSerials().iterator();
		while(iter.hasNext()){
			PtSerial thisPtSerial = (PtSerial) iter.next();
			// Add the contract_sale_id and change the stat to sold
			thisPtSerial.setStat(1);
			thisPtSerial.setIoDetail(getNsuk());
			try{
				thisPtSerial.save();
			}catch (Throwable e) {
				throw new JDataRuntimeException("Error updating pt_serial [ROLLBACK]", e);
			}
			// increment the qty_absorbed on the gi_detail
			try {
				GiDetail thisGiDetail = GiDetail.findbyPK(new Integer(thisPtSerial.getGiDetail()));
				thisGiDetail.setQtyAbsorbed(thisGiDetail.getQtyAbsorbed().add(new BigDecimal(1)));
				thisGiDetail.save();
	    	}catch(Throwable e){
				throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]",e);
			}
			// Create an allocation and add to the list of serial allocations
			ContractSaleAllocation thisAllocation = new ContractSaleAllocation();
			thisAllocation.setGidetail(thisPtSerial.getGiDetail());
			thisAllocation.setQuantity(new BigDecimal(1));
			addAllocation(thisAllocation);
		}
	}

	public final boolean isSerialTracked(){
		// Serial tracking is read from the product, which is loaded through the product type.
		return getMyProduct().isSerialTracked();
	}

	public final boolean isAllocationRequired(){
		// always true for contract sales
		return true;
	}

	public PriceItem getPriceItem() {
		// A new PriceItem is built from the current columns on every call; the field only keeps
		// the latest one.
		myPriceItem = new PriceItem(getUnitCost(),getUnitSell(),getDiscount(),getVcode(),getBDQty());
		return myPriceItem;
	}

	public void setPriceItem(PriceItem aPriceItem) {
		// Only sell price and discount are copied back; unit cost, VAT code and qty are left
		// unchanged.
		setUnitSell(aPriceItem.getSellPriceExVat());
		setDiscount(aPriceItem.getDiscountPercentage());
 	}

	public boolean isnullProductType() {
		if(myRow.getColumnValue("product_type")==null)
			return true;
		return false;
	}

	public void setMyAllocations(List items) {
		myAllocations = items;
	}
	
	public String getBarcode(){
		// Barcode and nominal are fixed empty strings and their setters ignore the argument;
		// location is always -1 and the source detail is always null.
		return new String("");
	}
	
	public String getNominal()
	{
		return new String("");
	}
	
	public void setBarcode(String aString){
		;
	}
	
	public void setNominal(String aString)
	{
		;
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
		;
	}
	
	public boolean isDetailValid(){
		// Validation always passes with an empty error text.
		return true;
	}

	public String getValidationErrors(){
		return "";
	}
}
