/*
 * Wraps one o_sale row as a customer-order line. Column getters and setters read and write the row
 * directly, while the head order, product type, product, note text, price item and allocations are
 * loaded lazily and cached in fields. save() first brings the separate note store in line with the
 * note text, then writes the row. saveMyAllocations() undoes this line's earlier stock allocations
 * against goods-in details, deletes them, rebuilds them from serials or from free goods-in
 * quantities, and inserts new o_allocation rows carrying getNsuk() as their detail. The caches are
 * not cleared when the matching columns change.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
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
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * An instance of this class represents one row of the o_sale table.
 * <br>
 * To get an instance of this class, use one of the static finder methods.
 */
public class CustOrderSale implements BusinessObject,  DetailLine, Describable, SaleLine {

  // Table Object shared by instances of this class
  private static EntityTable thisTable;

  //  Instance Variables
  private JDataRow myRow = null;
  /**
   * Cached head order; null until setHead or the first getHead call.
   */
  private CustOrder myHead = null;
  private ProductType myProductType = null;
  private Product myProduct = null;
  private String myNoteText = null;
  private String myDescription = null;
  private PriceItem myPriceItem = null;
  /**
   * Supplied by callers through the setters; while unset, the getters return a fresh empty Vector
   * each time, so items added to that result are not kept.
   */
  private List myGiDetails = null;
  private List myPtSerials = null;
  /**
   * Null means not loaded yet; getMyAllocations fills it from the database or with an empty
   * Vector.
   */
  private List myAllocations = null;
  private boolean dirtyAllocations = false;
  private DetailLine mySourceDetail = null;
  /**
   * Filled on first use through classForName, then reused by every ternary that checks it for
   * null.
   */
  static Class custOrderSaleClass;
  static Class custOrderAllocationClass;

  /**
   * Static constructor initialises table definition (referred to by instances)
   */
  static{

    // Create new table object for the underlying db table
    String[] pkColumns =  { "nsuk" };
    // o_sale is keyed by the single column nsuk, and this table object is shared by every
    // instance.
    thisTable = new EntityTable("o_sale",
        (custOrderSaleClass == null ? (custOrderSaleClass = classForName("ie.torletec.hire.CustOrderSale")) : custOrderSaleClass),
        pkColumns);

    // Register any 1:M relationships relationships

    // Allocations of this line: o_allocation.detail references o_sale.nsuk
    HashMap attributeMap = new HashMap();
    // Maps this line's nsuk onto o_allocation.detail, so getRelations can fetch the allocation
    // rows that point at this line.
    attributeMap.put("nsuk", "detail");
    thisTable.addRelationship((custOrderAllocationClass == null ? (custOrderAllocationClass = classForName("ie.torletec.hire.CustOrderAllocation")) : custOrderAllocationClass), attributeMap, null);
  }

  /**
   * Create an empty instance
   */
  public CustOrderSale() {
    myRow = new JDataRow(thisTable);
    // Marking the row as new makes cancel() delete it rather than revert it.
    myRow.setInCreation(true);
    initialise();
  }

  /**
   * Constructor used by table object to build instances from rows.
   */
  public CustOrderSale(JDataRow myRow) {
    // Rows loaded from the table keep their stored values; initialise is not run for them.
    this.myRow = myRow;
  }

  /**
   * Initialise table fields
   */
  private void initialise() {
    // New lines start with a qty of zero and the logged-in operator.
    this.setQty(new BigDecimal(0));
    this.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
  }

  //   Static Finder methods

  /**
   * Get an instance of this table by Primary Key
   */
  public static final CustOrderSale findbyPK(Integer pk) {
    return (CustOrderSale)thisTable.loadbyPK(pk);
  }

  /**
   * Get an instance of this table by Hashmap
   */
  public static CustOrderSale findbyHashMap(HashMap h, String user) {
    return (CustOrderSale)thisTable.loadbyHashMap(h, user);
  }

  //  Boolean status methods
  public final void setDeleted(){
    myRow.setDeleted();
  }

  public final void unDelete(){
    myRow.unDelete();
  }

  public final boolean isDeleted(){
    return myRow.isDeleted();
  }

  // Getter and Setter methods
  public void setRow(JDataRow row) {
    myRow = row;
  }

  public JDataRow getRow() {
   return myRow;
  }

  public static EntityTable getET() {
   return thisTable;
  }

  // other methods
  public boolean equals(Object obj) {
    return myRow.equals(obj);
  }

  public void revert() {
    myRow.revert();
  }

  public final void cancel() {
    // A line never saved is discarded by marking it deleted; an existing line goes back to its
    // last snapshot.
    if (isInCreation()) {
      setDeleted();
    }
    else {
      revert();
    }
  }

  /**
   * Performs data validation, clears the 'in creation' flag and updates and
   * 'old' (snapshot) copies.
   */
  public final void virtualSave() throws JDataUserException {
    // Validates the line and makes the current values the snapshot that revert() returns to,
    // without writing to the database; because the row no longer counts as in creation, a later
    // cancel reverts it instead of deleting it.
    readyToSave();
    myRow.setInCreation(false);
    myRow.snapShot();
  }

  // getter setters for member varibles

    public final BigDecimal getDiscount()
    {
    return myRow.getBigDecimal("discount");
    }

    public final void setDiscount(BigDecimal value)
    {
    myRow.setBigDecimal("discount", value);
    }

    public final int getQuotationLine()
    {
    return myRow.getInt("quotation_line");
    }

    public final void setQuotationLine(int value)
    {
    myRow.setInt("quotation_line", value);
    }

    public final void setQuotationLine(Integer value)
    {
    myRow.setInteger("quotation_line", value);
    }

    public final boolean isnullQuotationLine()
    {
    // getInt returns a plain int and cannot show a null column, so the raw column value is checked
    // instead; the other isnull methods work the same way.
    if(myRow.getColumnValue("quotation_line") == null)
        return true;
    else
        return false;
    }

    public final int getLineType()
    {
    return myRow.getInt("line_type");
    }

    public final void setLineType(int value)
    {
    myRow.setInt("line_type", value);
    }

    public final void setLineType(Integer value)
    {
    myRow.setInteger("line_type", value);
    }

    public final boolean isnullLineType()
    {
    if(myRow.getColumnValue("line_type") == null)
        return true;
    else
        return false;
    }

    public final BigDecimal getQty()
    {
    return myRow.getBigDecimal("qty");
    }

    public final void setQty(BigDecimal value)
    {
    myRow.setBigDecimal("qty", value);
    }

    public final int getStatus()
    {
    return myRow.getInt("status");
    }

    public final void setStatus(int value)
    {
    myRow.setInt("status", value);
    }

    public final int getOperator()
    {
    return myRow.getInt("operator");
    }

    public final void setOperator(int value)
    {
    myRow.setInt("operator", value);
    }

    public final int getOrder()
    {
    return myRow.getInt("order");
    }

    public final void setOrder(int value)
    {
    myRow.setInt("order", value);
    }

    public final int getNote()
    {
    return myRow.getInt("note");
    }

    public final void setNote(int value)
    {
    myRow.setInt("note", value);
    }

    public final void setNote(Integer value)
    {
    myRow.setInteger("note", value);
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

    public final void setLineNumber(int value)
    {
    myRow.setInt("line_number", value);
    }

    public final BigDecimal getUnitSell()
    {
    return myRow.getBigDecimal("unit_sell");
    }

    public final void setUnitSell(BigDecimal value)
    {
    myRow.setBigDecimal("unit_sell", value);
    }

    public final boolean isnullUnitSell()
    {
    if(myRow.getColumnValue("unit_sell") == null)
        return true;
    else
        return false;
    }

    public final BigDecimal getStdPrice()
    {
    return myRow.getBigDecimal("std_price");
    }

    public final void setStdPrice(BigDecimal value)
    {
    myRow.setBigDecimal("std_price", value);
    }

    public final boolean isnullStdPrice()
    {
    if(myRow.getColumnValue("std_price") == null)
        return true;
    else
        return false;
    }

    public final int getProductType()
    {
    return myRow.getInt("product_type");
    }

    /**
     * Setting only the column leaves any cached ProductType in place.
     */
    public final void setProductType(int value)
    {
    myRow.setInt("product_type", value);
    }

    public final int getVcode()
    {
    return myRow.getInt("vcode");
    }

    public final void setVcode(int value)
    {
    myRow.setInt("vcode", value);
    }

    public final int getWorklist()
    {
    return myRow.getInt("worklist");
    }

    public final void setWorklist(int value)
    {
    myRow.setInt("worklist", value);
    }

    public final void setWorklist(Integer value)
    {
    myRow.setInteger("worklist", value);
    }

    public final boolean isnullWorklist()
    {
    if(myRow.getColumnValue("worklist") == null)
        return true;
    else
        return false;
    }

    public final String getInvoiceWhen()
    {
    return myRow.getString("invoice_when");
    }

    public final void setInvoiceWhen(String value)
    {
    myRow.setString("invoice_when", value);
    }

    public final BigDecimal getUnitCost()
    {
    return myRow.getBigDecimal("unit_cost");
    }

    public final void setUnitCost(BigDecimal value)
    {
    myRow.setBigDecimal("unit_cost", value);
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

    public final BigDecimal getListPrice()
    {
    return myRow.getBigDecimal("list_price");
    }

    public final void setListPrice(BigDecimal value)
    {
    myRow.setBigDecimal("list_price", value);
    }

    public final boolean isnullListPrice()
    {
    if(myRow.getColumnValue("list_price") == null)
        return true;
    else
        return false;
    }

    public final BigDecimal getOriginalQty()
    {
    return myRow.getBigDecimal("original_qty");
    }

    public final void setOriginalQty(BigDecimal value)
    {
    myRow.setBigDecimal("original_qty", value);
    }

    public final boolean isnullOriginalQty()
    {
    if(myRow.getColumnValue("original_qty") == null)
        return true;
    else
        return false;
    }

  public final boolean isInCreation() {
    return myRow.isInCreation();
  }

  public boolean isPersistent() {
    return myRow.isPersistent();
  }

  /**
   * This method verifies that all single columns and column
   * combinations meet all requirements for saving to the database
   */
  public final void readyToSave() throws JDataUserException {

  }

  public final void save() throws JDataUserException {
    readyToSave();
    if (this.isDeleted())
    {
     // A deleted line drops its link to the stored note, and a failed unlink stops the save with a
     // runtime exception before the row is written.
     if (this.getNote() != 0)
     if (!NoteDB.unLink(this.getNote())) {
      throw new JDataRuntimeException("Failed to Delete Note");
     }
    }
    else
    {
     // getNoteText reloads the stored text when none was set, so an untouched note is read back
     // and written again unchanged through EditNote.
     if ( (this.getNoteText() != null) && //note text is not null
         !this.getNoteText().trim().equals("")) { //not empty string
      if (this.getNote() != 0) {
       //we already have a NSUK - edit what is in the db already
       if (!NoteDB.EditNote(this.getNote(), this.getNoteText())) {
        throw new JDataRuntimeException("Failed to Edit Note");
       }
      }
      else {
          // The value returned by CreateNote becomes the note column, which links the new note to
          // this line.
          this.setNote( NoteDB.CreateNote(this.getNoteText()));
      }
     }
     else { //note text is null or empty now
       // Blank text removes the note and resets the column to 0, so a later save does not try to
       // unlink it again.
       if (this.getNote() != 0) {
     if (!NoteDB.unLink(this.getNote())) {
        throw new JDataRuntimeException("Failed to Delete Note");
       }
       else {
         this.setNote(0);
         this.setNoteText(null);
       }
      }
    }
    }

    // The row is written only after the note work succeeds, so the note column saved here includes
    // any note just created or removed.
    myRow.save();
  }
 public String toString() {
  return myRow.toString();
 }

  public final String getNoteText() {
    // Loaded from NoteDB once, and a note of 0 means no note. setNoteText(null) on a line that has
    // a note makes the next call reload the stored text, so removing a note through save() needs
    // an empty or blank string.
    if (myNoteText == null && getNote() != 0) {
        myNoteText = NoteDB.GetNote(getNote());
    }
    return myNoteText;
  }

  public final void setNoteText(String s) {
    myNoteText = s;
  }

  public void setHead(ie.torletec.hire.BusinessDocument head) {
    // Only a CustOrder head is accepted; any other BusinessDocument fails the cast with
    // ClassCastException.
    myHead = (CustOrder) head;
  }

  public CustOrder getHead() {
    if (myHead == null) {
      // Loaded by the order column when setHead has not supplied a head.
      myHead = CustOrder.findbyPK(this.getOrder());
    }
    return myHead;

  }

  public String getDescription() {
    // With no note text, the description comes from the product type; if there is no product type
    // either, the value from an earlier call, or null, is returned.
    if (this.getNoteText() == null){
      if(this.getMyProductType() != null){
        myDescription = this.getMyProductType().getDescription();
      }
    }

    else
    {
      // Note text, when present, takes precedence over the product type description.
      myDescription = this.getNoteText();
      if(myDescription == null)
      myDescription = "";
    }
    return myDescription;
  }



  /**
   * Reads the head through getHead(), which loads it by the order column when setHead was not called.
   */
  public int getHeadNsuk(){
     return getHead().getNsuk();
  }

  public String getUnit() {
     return "Each";
  }


  public BigDecimal getBDQty(){
    return getQty();
  }


  public String getCode(){
    // The code is the PLU of the product type.
    return this.getMyProductType().getPlu();
  }


  public int getDocumentNumber() {
    return 0;
  }


  public Integer getDays(){
    return null;
  }


  public Date getFrom(){
    return null;
  }


  public String getPeriod(){
    return null;
  }


  public BigDecimal getGoods(){
    // Multiplies the price item's ex-VAT sell price by the quantity, for example 12.50 × 4 =
    // 50.00.
    return this.getPriceItem().getSellPriceExVat().multiply(getQty());

  }


  public BigDecimal getVat(){
    // VAT and VAT rate are reported as zero here, and the matching setters below ignore their
    // arguments.
    return new BigDecimal(0);
  }


  public BigDecimal getVrate(){
    return new BigDecimal(0);
  }



  public void setGoods(BigDecimal goods){
  }


  public void setVat(BigDecimal vat){
  }


  public void setVrate(BigDecimal vrate){
  }



  public void setProductType(ProductType myProductType){
    // Caches the object and copies its nsuk into the product_type column, so getMyProductType does
    // not have to reload it.
    this.myProductType = myProductType;
    this.setProductType(myProductType.getNsuk());
  }



  public ProductType getMyProductType(){
    if(myProductType == null)
      myProductType = ProductType.findbyPK(new Integer(this.getProductType()));

    return myProductType;
  }



  /**
    *Get a product associated with this object
    *@return The product associated with this object
    */
   public Product getMyProduct()
   {
    // The product is reached through the product type's product column, so both objects are loaded
    // on first use.
    if(myProduct == null)
     myProduct = Product.findbyPK(new Integer(getMyProductType().getProduct()));

    return myProduct;
   }


  public List getMyGiDetails(){
    if (myGiDetails != null) {
       return myGiDetails;
     }

     return new Vector();
   }


  public void setMyGiDetails(List gids){
    myGiDetails = gids;
  }



  public List getMyPtSerials(){
    if (myPtSerials != null) {
       return myPtSerials;
     }

     return new Vector();
   }


  public void setMyPtSerials(List pts){
    myPtSerials = pts;


  }


  public final List getMyAllocations(){
    if( myAllocations != null )
     return myAllocations;

    // Only a stored line can have allocation rows, so a new line starts with an empty list.
    if( isPersistent() )
     myAllocations = myRow.getRelations((custOrderAllocationClass == null ? (custOrderAllocationClass = classForName("ie.torletec.hire.CustOrderAllocation")) : custOrderAllocationClass) );
    else
     myAllocations = new Vector();

    return myAllocations;
  }

  public final void addAllocation(ProductAllocation alloc){
     // instanceof is false for null, so a null allocation is ignored.
     if( alloc instanceof ProductAllocation ){
      getMyAllocations().add(alloc);
      dirtyAllocations = true;
     }
  }

  public final void removeAllocation(ProductAllocation alloc){
     if( alloc instanceof ProductAllocation ){
      getMyAllocations().remove(alloc);
      dirtyAllocations = true;
     }
  }

  public final void deleteMyAllocations(){
   // Removes every o_allocation row of this line from the database and resets the cached list to
   // empty, without touching gi_detail absorbed totals; saveMyAllocations reverses those first.
   Helper.executeUpdate("DELETE FROM o_allocation WHERE detail = " + getNsuk());
   myAllocations = new Vector();
  }

  // rebuilds all allocations of this line from scratch
  public final void saveMyAllocations(){
   // Existing o_allocation rows go first and the list is reset to empty, so the build below starts
   // from nothing. If the build ran first, the reset would throw its results away. Before the
   // o_allocation rows are removed, their quantities are taken back off the gi_detail absorbed totals.
   if( isPersistent() ){
    for( Iterator i = myRow.getRelations((custOrderAllocationClass == null ? (custOrderAllocationClass = classForName("ie.torletec.hire.CustOrderAllocation")) : custOrderAllocationClass) ).iterator(); i.hasNext(); ){
     CustOrderAllocation oldAlloc = (CustOrderAllocation)i.next();
     try
     {
       GiDetail gid = GiDetail.findbyPK(new Integer(oldAlloc.getGidetail()));
       // Subtracting the old quantity frees that stock, so the rebuild below can take it again;
       // any failure is wrapped in JDataRuntimeException.
       gid.setQtyAbsorbed(gid.getQtyAbsorbed().subtract(oldAlloc.getQuantity()));
       gid.save();
     }
     catch(Throwable e)
     {
       throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
     }
    }
   }
   deleteMyAllocations();
   // Serial-tracked products allocate one unit for each serial the caller set; other products draw
   // from the product type's free goods-in details.
   if( isSerialTracked() )
    buildMySerialAllocations();
   else
    buildMyBatchAllocations();

   // insert allocation
  if (!MappedStatement.isRegisteredMS("o_allocation.INSERT_ALLOC")) {
    MappedStatement.registerMS("o_allocation.INSERT_ALLOC",
      "INSERT INTO o_allocation VALUES ( " +
      ":nsuk, " +
      ":detail, " +
      ":gidetail, " +
      ":quantity" +
      " )");
  }
  MappedStatement allocInsert = MappedStatement.getRegisteredMS("o_allocation.INSERT_ALLOC");

  // execute allocation insert statement
  for( Iterator i = getMyAllocations().iterator(); i.hasNext() ; ){
   CustOrderAllocation alloc = (CustOrderAllocation)i.next();
   // Parameters are cleared before each row so that no value carries over from the previous
   // allocation.
   allocInsert.clearParameters();
   allocInsert.setInt("nsuk", 0);
   allocInsert.setInt("detail", getNsuk());
   allocInsert.setInt("gidetail", alloc.getGidetail());
   // Every inserted row points at this line's nsuk, and the quantity is bound as a SQL DOUBLE.
   allocInsert.setObject("quantity", alloc.getQuantity(), Types.DOUBLE);
   Helper.executeUpdate(allocInsert);
  }

  }

  private final void buildMyBatchAllocations(){
      // Example: for qty 5, a detail with 10 passed and 7 absorbed gives 3 and leaves 2 remaining;
      // a next detail with 8 free gives the last 2, and the loop ends.
      BigDecimal remaining = getQty();
      BigDecimal delta = new BigDecimal(0);
      // take the quantity from the free goods-in details in turn
      for(Iterator i = getMyProductType().getMyFreeGIDs().iterator(); ( i.hasNext() && !remaining.equals(Helper.ZERO) );){
       CustOrderAllocation alloc = new CustOrderAllocation();
       GiDetail gid = (GiDetail)i.next();
       // delta is what this goods-in detail still has free: the passed quantity minus what is
       // already absorbed.
       delta = (gid.getQtyPassed()).subtract(gid.getQtyAbsorbed());
       // When the free amount fits within what is still needed, all of it is absorbed and
       // allocated.
       if( delta.compareTo(remaining) <= 0 ){
        // allocate everything
       gid.setQtyAbsorbed(gid.getQtyAbsorbed().add(delta));
       try
       {
         gid.save();
       }
       catch(Throwable e)
       {
         throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
       }
        alloc.setGidetail(gid.getNsuk());
        alloc.setQuantity(delta);
        addAllocation(alloc);
        remaining = remaining.subtract(delta);
       }else{
        // allocate remaining then quit
        gid.setQtyAbsorbed(gid.getQtyAbsorbed().add(remaining));
       try
       {
         gid.save();
       }
       catch(Throwable e)
       {
         throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
       }
        alloc.setGidetail(gid.getNsuk());
        alloc.setQuantity(remaining);
        addAllocation(alloc);
        break;
       }
      }

  }

  private final void buildMySerialAllocations() {

    // Each serial set through setMyPtSerials is processed; with none set, no allocations are
    // built.
    for( Iterator i = getMyPtSerials().iterator(); i.hasNext();) {
     PtSerial serial = (PtSerial)i.next();

     // update serial
     serial.setStat(1);
     serial.setIoDetail(getNsuk());
     try
     {
       serial.save();
     }
     catch(Throwable e)
     {
       throw new JDataRuntimeException("Error updating pt_serial [ROLLBACK]", e);
     }
     // update gi_absorbed
     try
     {
       GiDetail gid = GiDetail.findbyPK(new Integer(serial.getGiDetail()));
       // Each serial accounts for exactly one unit on its goods-in detail.
       gid.setQtyAbsorbed((gid.getQtyAbsorbed()).add(new BigDecimal(1.0)));
       gid.save();
     }
     catch(Throwable e)
     {
       throw new JDataRuntimeException("Error updating gi_detail [ROLLBACK]", e);
     }
     // create allocation
     CustOrderAllocation alloc = new CustOrderAllocation();
     alloc.setGidetail(serial.getGiDetail());
     alloc.setQuantity(new BigDecimal(1.0));
     addAllocation(alloc);
    }

  }



  /**
   *Determine if this product type is used for stock items that are serial
   *tracked
   *@return The product is used for stock items that are serial tracked
   */
  public final boolean isSerialTracked(){
   // This choice decides which build path saveMyAllocations takes.
   return getMyProduct().isSerialTracked();
  }

  /**
    *Determine if ANY allocation is required for this product
    */
  public final boolean isAllocationRequired(){
      return true;
  }

  /**
   * Get priceItem
   */
  public PriceItem getPriceItem(){
    if (myPriceItem == null){
      // Built once from the stored cost, sell price, discount and VAT code, so later column
      // changes are not seen until setPriceItem replaces it.
      myPriceItem = new PriceItem(getUnitCost(), getUnitSell(), getDiscount(), (short) getVcode());
      myPriceItem.setSellPriceExVat(getUnitSell(), false);

      // The quantity is set before setTotals so that the totals use this line's qty.
      myPriceItem.setQuantity(getQty());
      myPriceItem.setTotals();
    }
    return myPriceItem;
  }

  public void setPriceItem(PriceItem priceItem){
    // A null price item leaves the line unchanged.
    if (priceItem != null){

      setListPrice(priceItem.getListPrice());
      setUnitCost(priceItem.getCostPrice());
      setUnitSell(priceItem.getSellPriceExVat());
      setQty(priceItem.getQuantity());
      setVcode(priceItem.getVatRate().getCod());
      setDiscount(priceItem.getDiscountPercentage());
      // setVat ignores its argument here, so the VAT value is not stored on the row.
      setVat(priceItem.getVatValue());


      // Kept as the cache so that getPriceItem returns this object instead of rebuilding one.
      myPriceItem = priceItem;
    }
  }

  public boolean isnullProductType(){
    if(myRow.getColumnValue("product_type") == null)
        return true;
    else
        return false;
  }

  public void setMyAllocations(List l){
    myAllocations = l;
  }



  public String getBarcode(){
    return new String("");
  }


  public String getNominal(){
    return new String("");
  }


  public void setBarcode(String bc){
  }


  public void setNominal(String nom){
  }



  public int getLocation(){
    return -1;
  }



  public DetailLine getSourceDetail(){
    if (mySourceDetail != null)
      return mySourceDetail;

    // Only stored lines look up their quotation line. A missing line is caught and leaves null,
    // and a null result is not cached, so the lookup runs again on later calls.
    if (isPersistent()){
      try
      {
        mySourceDetail = QuotationSale.findbyPK(new Integer(getQuotationLine()));
      }
      catch (JDataNotFoundException ex)
      {
      }
    }
    return mySourceDetail;
  }

  public void setSourceDetail(DetailLine dl){
    mySourceDetail = dl;
  }



  public boolean isDetailValid(){
    return true;
  }



  public String getValidationErrors(){
    return "";
  }



  //@todo  Add validation to this object

  /**
   * Loads a class by name, failing with NoClassDefFoundError if it is missing
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      // A missing class becomes a NoClassDefFoundError carrying the original exception as its
      // cause, since the static initialiser cannot throw a checked exception.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

}
