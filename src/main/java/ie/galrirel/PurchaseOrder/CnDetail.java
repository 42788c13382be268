/*
 * Wraps one row of the cn_detail table as a credit note line, keeping every persistent column in a
 * JDataRow and adding in-memory links to its head, claim line, invoice line, order line and
 * product type, plus a VAT override, a nominal and a cost centre that live only in memory. Setting
 * a claim or invoice line object also copies its key into the row. A new instance starts in
 * creation: virtualSave clears that flag and takes a snapshot, save writes the row, and cancel
 * either marks a new row deleted or reverts a loaded one. Quantity helpers read the linked lines
 * and fall back to zero, and the currency conversion takes the supplier from the linked order line
 * before the credit note head.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.Parentable;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.ProductType;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class CnDetail implements BusinessObject, Parentable {

	/**
	 * Keyed on nsuk; findbyPK, findbyHashMap, buildList and the generated mapped statement all run
	 * against this table.
	 */
	private   static	EntityTable  thisTable = new EntityTable("cn_detail", CnDetail.class, new String[]{"nsuk"});
	private	 				 JDataRow myRow = null;
	/**
	 * Filled by setHead or lazily by getHead. It is not refreshed when cn_head changes afterwards.
	 */
	private					 CnHead myHead = null ;

	/**
	 * Returned by the quantity helpers when no claim or invoice line is linked.
	 */
	static private BigDecimal ZERO = BigDecimal.valueOf(0);


	//------------------------------------------
	//	More complex members for doing
	//	currency calculations.
	//------------------------------------------
	private				ie.galrirel.accounts.stock.ProductType ptype = null;
	/**
	 * Set only through the setters below. None of these fields is read from the row when an
	 * instance is loaded, so each starts null.
	 */
	private				CcDetail ccdetail = null ;
	private				PiDetail pidetail = null ;
	private				PoDetail podetail = null ;
	/**
	 * When non-null, getLineInvoicedVatValueBD returns this value instead of the VAT worked out
	 * from the line value.
	 */
	private				BigDecimal vatover = null ;
	private				String nominal = null ;
	private				String costcentre = null ;


	//------------------------------------------
	//	Named MS for join.
	//------------------------------------------

	private static final String MS_FIND_PID = "pi_detail.SELECT_PID" ;
	static {		
		// Generates the statement that findbyPid runs, selecting rows by pi_detail. The name is
		// written out here rather than taken from MS_FIND_PID, so both must stay equal.
		Object cols[] = {"pi_detail"};
		thisTable.generateMSfromArray( "pi_detail.SELECT_PID" , cols, null, null);
	}

	//------------------------------------------
	//	Constructor
	//------------------------------------------

	public CnDetail() {
		// The in-creation flag makes cancel mark the row deleted rather than revert it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation( true );
		initialise();
	}

	/**
	 * Wraps a row that already exists. The in-creation flag is left as the row has it.
	 */
	public CnDetail(JDataRow dr) {
		myRow = dr;
	}

	//------------------------------------------
	//	Place any important constructor code in here
	//	as it will be called by the default constructor on object creation.
	//------------------------------------------

	private void initialise() {

	}

	//------------------------------------------
	//	Pk find.
	//------------------------------------------

	public static final CnDetail findbyPK(Integer key) {
		return (CnDetail) thisTable.loadbyPK(key);
	}

	
	//------------------------------------------
	//	Use this call to do arbitary searches.
	//------------------------------------------
	
	public static CnDetail findbyHashMap(HashMap key, String mappedstatement) {
		return (CnDetail) thisTable.loadbyHashMap(key, mappedstatement);
	}

	//------------------------------------------
	//	Getters and setters on the JDataRow
	//------------------------------------------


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
		this.myRow = row;
	}

	public JDataRow getRow() {
		return myRow;
	}
	public static EntityTable getET() {
		return  thisTable;
	}


	public boolean equals(Object o) {
		return myRow.equals(o);
	}

	public void revert() {
		myRow.revert();
	}

	public final void cancel() {
		if (isInCreation()) {
			setDeleted();
		} else {
			revert();
		}
	}

	/**
	 * Commits the edits in memory only. The snapshot becomes the point that a later revert returns
	 * to, and nothing is written until save.
	 */
	public final void virtualSave() throws JDataUserException {
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}


	public final BigDecimal getVatRate() {
		return myRow.getBigDecimal("vat_rate");
	}

	public final void setVatRate(BigDecimal i) {
		myRow.setBigDecimal("vat_rate", i);
	}
	
	public final boolean isnullVatRate() {
		if (myRow.getColumnValue("vat_rate") == null) return true;
		return false;
	}

	
		
	public final String getProductClass() {
		return myRow.getString("product_class");
	}

	public final void setProductClass(String i) {
		myRow.setString("product_class", i);
	}
	

	public final int getPiDetail() {
		return myRow.getInt("pi_detail");
	}

	public final void setPiDetail(int i) {
		myRow.setInt("pi_detail", i);
	}
	
	public final void setPiDetail(Integer i) {
		myRow.setInteger("pi_detail", i);
	}	
	
	/**
	 * getInt returns a primitive, so only the raw column value can tell whether pi_detail is
	 * empty.
	 */
	public final boolean isnullPiDetail() {
		if (myRow.getColumnValue("pi_detail") == null) return true;
		return false;
	}
	
	
	public final int getProductType() {
		return myRow.getInt("product_type");
	}

	public final void setProductType(int i) {
		myRow.setInt("product_type", i);
	}
	
		
	public final int getCcDetail() {
		return myRow.getInt("cc_detail");
	}

	public final void setCcDetail(int i) {
		myRow.setInt("cc_detail", i);
	}
	
	public final void setCcDetail(Integer i) {
		myRow.setInteger("cc_detail", i);
	}	
	
	public final boolean isnullCcDetail() {
		if (myRow.getColumnValue("cc_detail") == null) return true;
		return false;
	}
	
	
	public final int getCnHead() {
		return myRow.getInt("cn_head");
	}

	public final void setCnHead(int i) {
		myRow.setInt("cn_head", i);
	}
	

	public final int getNsuk() {
		return myRow.getInt("nsuk");
	}
	

	public final int getLockCount() {
		return myRow.getInt("lock_count");
	}

	public final void setLockCount(int i) {
		myRow.setInt("lock_count", i);
	}
	

	public final short getVatCode() {
		return myRow.getshort("vat_code");
	}

	public final void setVatCode(short i) {
		myRow.setshort("vat_code", i);
	}
	

	public final BigDecimal getInvoicedCost() {
		return myRow.getBigDecimal("invoiced_cost");
	}

	public final void setInvoicedCost(BigDecimal i) {
		myRow.setBigDecimal("invoiced_cost", i);
	}
	

	public final BigDecimal getQtyInvoiced() {
		return myRow.getBigDecimal("qty_invoiced");
	}

	public final void setQtyInvoiced(BigDecimal i) {
		myRow.setBigDecimal("qty_invoiced", i);
	}
	
		
	public final boolean isInCreation() {
		return 	myRow.isInCreation() ;
	}

	public boolean isPersistent() {
 		return 	myRow.isPersistent();
 	}

	//------------------------------------------
	//	insert / delete / update
	//------------------------------------------

	private final void readyToSave() throws JDataUserException {

	}

	public final void save() throws JDataUserException {
		readyToSave();
		myRow.save();
	}

	
	//------------------------------------------
	//	method that simply returns a string for debugging
	//------------------------------------------

	public String toString() {
		return myRow.toString();
	}


	//------------------------------------------
	//	set and get the current head in memory
	//------------------------------------------

	public final void setHead(CnHead head){
		myHead = head;
	}

	public final CnHead getHead(){
		if (myHead == null){
			// Loaded once by the cn_head key, then reused on every later call.
			myHead = CnHead.findbyPK( getCnHead() );
		}
		return myHead;
	}


	public final String showPTypePLU(){

		setupPtype();
		// When no product type is loaded, the display helpers show an empty string.
		if ( ptype == null ) {
			return "" ;
		}
		return ptype.getPlu();
	}

	private final void setupPtype(){
		
		// setup lazy loading of product type.
		
		if (ptype == null ) {
			ptype = ie.galrirel.accounts.stock.ProductType.findbyPK( getProductType() );
		} else {
			// Reloads when the cached type no longer matches the column. For example, after
			// setProductType(12) with type 7 cached, the next call loads type 12.
			if ( ptype.getNsuk() != getProductType() ) {
				ptype = ie.galrirel.accounts.stock.ProductType.findbyPK( getProductType() );
			}
		}
	}
	
	
	public final String showPTypeDescription(){
		setupPtype();
		if ( ptype == null ) {
			return "" ;
		}
		return ptype.getDescr();
	}


	public final BigDecimal showQtyOrig() {
		// A linked claim line takes precedence over an invoice line. With neither linked, the
		// result is zero.
		if ( ccdetail != null ) {		// if there is a claim detail
			return ccdetail.getQty();	// then it will be correct
		}
		if ( pidetail != null ){
			return pidetail.getQtyInvoiced();
		}
		return ZERO;
	}


	public final BigDecimal showQtyAbsorbed() {
	if ( ccdetail != null ) {		// if there is a claim detail
			return ccdetail.getQtyAbsorbed();	// then it will be correct
		}
		return ZERO;
	}

	
	public void setCcDetail(CcDetail ccd){
		ccdetail = ccd;
		// Copies the claim line's key into cc_detail, so ccd must not be null.
		setCcDetail( ccdetail.getNsuk() );
	}
	public CcDetail returnCcDetail() {
		return ccdetail;
	}
	public void setPiDetail(PiDetail pid){
		pidetail = pid;
		// Copies the invoice line's key into pi_detail, so pid must not be null.
		setPiDetail( pidetail.getNsuk() );
	}
	public PiDetail returnPiDetail(){
		return pidetail;
	}
	

	public void setPoDetail(PoDetail pod){
		// Only held in memory. Unlike the claim and invoice lines, no key is copied to the row.
		podetail = pod;
	}
	public PoDetail returnPoDetail(){
		return podetail;
	}
	
	
	public Boolean showCompleted(){
		return true;
	}
	
	/**
	 * Returns the invoiced value of this line;
	 * @return  <code>Money</code> reflecting the invoiced value of this detail line.
	 */
	public final ie.galrirel.accounts.common.Money getLineInvoicedValue() {
		// Line value is unit cost times quantity. For example, 2.50 × 4 gives 10.00, which is then
		// tagged with the VAT rate for vat_code.
		BigDecimal val = ( getInvoicedCost().multiply( getQtyInvoiced() ));
		Money M = new Money(val);
		M.setVat( Vat.findbyPK( getVatCode() ) );
		return M;
	}
	

	/**
	 * Returns the invoiced value of this line;
	 * @return  <code>BigDecimal</code>
	 */
	public final BigDecimal getLineInvoicedValueBD() {
		// Base value of the Money built by getLineInvoicedValue, so it always reflects the current
		// cost and quantity columns.
		return getLineInvoicedValue().getBaseValue2();
	}

	
	/**
	 * Returns the vat value of this line;
	 * @return  <code>BigDecimal</code>
	 */
	public final BigDecimal getLineInvoicedVatValueBD() {
		// The override set through setVatOverride wins over the VAT computed from the line value.
		if ( vatover == null ){
			return getLineInvoicedValue().getBaseVatValue2();
		} else {
			return vatover;
		}
	}
	
	public final BigDecimal getVatOverride(){
		return vatover;
	}
	
	public final void setVatOverride( BigDecimal amt ){
		vatover = amt;
	}
	

	public final void setNominal( String nom ){
		// Only null and the empty string are rejected. Any other string, including spaces, is
		// stored.
		if ( nom == null ) {
			throw new JDataRuntimeException("Cannot set a null nominal");
		}

		if ( nom.equals("") ) {
			throw new JDataRuntimeException("Cannot set a blank nominal");
		}

		nominal = nom;
	}

	public final String getNominal(){
		return nominal;
	}

	public final void setCC( String cc ){
		costcentre = cc; 
	}


	public final String getCC(){
		return costcentre;
	}

	
	//------------------------------------------
	//	Find the cn details in the database via the pi_detail nsuk.
	//------------------------------------------

	static public final List findbyPid( int pid ){
		HashMap key = new HashMap();
		key.put( "pi_detail", new Integer(pid) );
		// Returns every cn_detail row whose pi_detail equals pid, using the statement generated
		// when the class loads.
		return thisTable.buildList( key , MS_FIND_PID );
	}
	
	
	//------------------------------------------
	// Workout the line invoice value in the doc currency
	//------------------------------------------	
	public final BigDecimal getInvoicedInDocCurrency(){
		
		Supplier supp = null ;
		
		PoDetail pod = returnPoDetail();
		
		// The order line's head gives the supplier first. The credit note head is used only when
		// no order line is linked or the lookup yields null.
		if ( pod != null ){
			PoHead poh = pod.getMyHead();
			supp = Supplier.findbyPK( poh.getSupplier() );
		} 
		if ( supp == null ){
			// no supplier found via the po detail
			supp = Supplier.findbyPK( getHead().getSupplier() );
		}
		
		// Converts the unit invoiced cost, not cost times quantity, at the supplier's currency and
		// agreed rate.
		Money money = new Money( getInvoicedCost() );
		money.setForeignCurrency( supp.getCurrency() );
		money.setAgreedRate(supp.getAgreed());
		
		return money.getForeignValue();
	}
	
	
	/**
	 * Set the parent of the credit note detail
	 * @param parent
	 */
	public void setParent(JDataRow parent) {
		
		// A row that is already persistent keeps its cn_head. Only new lines take the parent's
		// nsuk.
		if ( isPersistent() ) {
			return;
		}
		
		setCnHead( parent.getInt( "nsuk" ) );
		
	}


}
