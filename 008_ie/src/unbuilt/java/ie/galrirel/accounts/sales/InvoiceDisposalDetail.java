/*
 * Wraps one row of the iddetail table as a disposal line, with typed getters and setters that read
 * and write named columns of the shared myRow. A line is built as a fresh row, from a row loaded
 * through the static EntityTable, or from a header whose key columns it copies. Values are set
 * through the setters or in bulk from a PriceItem. save() then rounds vat and goods, writes an
 * audit copy of the row's original values to audit_iddetail, calls handleNote and saves the row.
 * The header and the InvDetails record are looked up lazily and cached in fields.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemInfo;
import ie.torletec.hire.AbstractDisposalLine;
import ie.torletec.hire.BusinessDocument;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;


/**
 * Values that setPriceItem hands to setListPrice, setUnitCost, setDiscount, setStdPrice or
 * setOperator are dropped, because those setters are empty; list price and unit cost are read back
 * from unit_sell.
 */
public class InvoiceDisposalDetail 	extends AbstractDisposalLine 
							implements BusinessObject
{

	private static EntityTable	thisTable = null;
	/**
	 * Runs once per class load: it binds the class to table iddetail keyed on nsuk, and registers
	 * the audit insert that handleAudit fetches by the same key string.
	 */
	static
	{
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("iddetail",InvoiceDisposalDetail.class,pks);

		// Values are positional, so their order must match the column order of audit_iddetail in
		// checkAuditTableExists: 0 and current fill audit_nsuk and audit_timestamp, then
		// audit_operator through disposal follow in table order.
		String staticsql = "INSERT INTO audit_iddetail VALUES" +
		"(0, current, :audit_operator, :audit_type, :nsuk, :doc_type, :location, :ac_location, :cust, :ref, :line_number, " +
		":asset_reg," +
		":pdesc," +
		":reg," +
		":goods, :vat, :qty, :vcode, :vrate, :plondi, :unit_sell, :nominal, :note, :disposal )";

		MappedStatement.registerMS("iddetail.AUDIT_IDDETAIL",staticsql);

	}


	/**
	* Default constructor creates a new row for the table associated with this class.
	*/
	public InvoiceDisposalDetail()	{
		// The row is flagged in creation, so cancel() deletes it rather than reverting it until
		// save or virtualSave clears the flag.
		super();
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}


	/**
	* Constructor for loadbyPK and loadbyHashMap, should never need to be used for other purposes.
	*/
	public InvoiceDisposalDetail(JDataRow dr)	{
		// The given row is adopted as is; its creation flag and snapshot are left as the loader
		// set them, and initialise() is not run.
		super();
		myRow = dr;
	}
	
	/**
	 * Copies doc type, location, ac location, cust and ref from the header, which are the same
	 * values getHead passes to Ihead.findbyPK. The header is not cached in myHead here; getHead
	 * reloads it on first use.
	 */
	public InvoiceDisposalDetail(Ihead header){
		super();
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		setDocType(header.getDocType());
		setLocation(header.getLocation());
		setAcLocation(header.getAcLocation());
		setCust(header.getCust());
		setRef(header.getRef());
	}


	/**
	* Custom code should be placed in here
	*/
	private void initialise()	{
	}

	public final static InvoiceDisposalDetail findbyPK(Integer key)	{
		return (InvoiceDisposalDetail)thisTable.loadbyPK(key);
	}

	public static InvoiceDisposalDetail findbyHashMap(HashMap key, String mappedstatement)	{
		return (InvoiceDisposalDetail)thisTable.loadbyHashMap(key, mappedstatement);
	}

	public final void setDeleted()	{
		myRow.setDeleted();
	}

	public final void unDelete()	{
		myRow.unDelete();
	}

	public final boolean isDeleted()	{
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row)	{
		myRow = row;
	}

	public JDataRow getRow()	{
		return myRow;
	}

	public static EntityTable getET()	{
		return thisTable;
	}

	public boolean equals(Object o)	{
		return myRow.equals(o);
	}

	public void revert()	{
		myRow.revert();
	}

	/**
	 * A line that has never been saved or virtually saved is marked deleted; any other line has
	 * its columns reverted.
	 */
	public final void cancel()	{
		if (isInCreation())	{
			setDeleted();
		}
		else	{
			revert();
		}
	}

	/**
	 * Marks the line as no longer in creation and snapshots the row without writing to the
	 * database. A later cancel() therefore reverts to this point instead of deleting the line.
	 */
	public final void virtualSave()	throws JDataUserException	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}


	public final short getAcLocation()	{
		return myRow.getshort("ac_location");
	}

	public final void setAcLocation(short i)	{
		myRow.setshort("ac_location", i);
	}

	public final void setAcLocation(Short i)	{
		myRow.setShort("ac_location", i);
	}

	/**
	 * The primitive getter cannot report null, so callers check this first; the same holds for
	 * every other isnull method.
	 */
	public final boolean isnullAcLocation() {	
		if (myRow.getColumnValue("ac_location") == null)	{
			return true;	
		}
		return false;
	}

	public final String getPdesc()	{
		return myRow.getString("pdesc");
	}

	public final void setPdesc(String i)	{
		myRow.setString("pdesc", i);
	}

	public final boolean isnullPdesc() {	
		if (myRow.getColumnValue("pdesc") == null)	{
			return true;	
		}
		return false;
	}

	public final String getAssetReg()	{
		return myRow.getString("asset_reg");
	}

	public final void setAssetReg(String i)	{
		myRow.setString("asset_reg", i);
	}

	public final boolean isnullAssetReg() {	
		if (myRow.getColumnValue("asset_reg") == null)	{
			return true;	
		}
		return false;
	}

	public final int getQty()	{
		return myRow.getInt("qty");
	}

	public final void setQty(int i)	{
		myRow.setInt("qty", i);
	}

	public final BigDecimal getGoods()	{
		return myRow.getBigDecimal("goods");
	}

	public final void setGoods(BigDecimal i)	{
		myRow.setBigDecimal("goods", i);
	}

	public final boolean isnullGoods() {	
		if (myRow.getColumnValue("goods") == null)	{
			return true;	
		}
		return false;
	}

	public final int getNote()	{
		return myRow.getInt("note");
	}

	public final void setNote(int i)	{
		myRow.setInt("note", i);
	}

	public final void setNote(Integer i)	{
		myRow.setInteger("note", i);
	}

	public final boolean isnullNote() {	
		if (myRow.getColumnValue("note") == null)	{
			return true;	
		}
		return false;
	}

	public final int getDisposal()	{
		return myRow.getInt("disposal");
	}

	public final void setDisposal(int i)	{
		myRow.setInt("disposal", i);
	}

	public final void setDisposal(Integer i)	{
		myRow.setInteger("disposal", i);
	}

	public final boolean isnullDisposal() {	
		if (myRow.getColumnValue("disposal") == null)	{
			return true;	
		}
		return false;
	}

	public final int getLineNumber()	{
		return myRow.getInt("line_number");
	}

	public final void setLineNumber(int i)	{
		myRow.setInt("line_number", i);
	}

	public final void setLineNumber(Integer i)	{
		myRow.setInteger("line_number", i);
	}

	public final boolean isnullLineNumber() {	
		if (myRow.getColumnValue("line_number") == null)	{
			return true;	
		}
		return false;
	}

	public final BigDecimal getUnitSell()	{
		return myRow.getBigDecimal("unit_sell");
	}

	public final void setUnitSell(BigDecimal i)	{
		myRow.setBigDecimal("unit_sell", i);
	}

	public final boolean isnullUnitSell() {	
		if (myRow.getColumnValue("unit_sell") == null)	{
			return true;	
		}
		return false;
	}

	public final String getCust()	{
		return myRow.getString("cust");
	}

	public final void setCust(String i)	{
		myRow.setString("cust", i);
	}

	public final boolean isnullCust() {	
		if (myRow.getColumnValue("cust") == null)	{
			return true;	
		}
		return false;
	}

	public final BigDecimal getVrate()	{
		return myRow.getBigDecimal("vrate");
	}

	public final void setVrate(BigDecimal i)	{
		myRow.setBigDecimal("vrate", i);
	}

	public final boolean isnullVrate() {	
		if (myRow.getColumnValue("vrate") == null)	{
			return true;	
		}
		return false;
	}

	public final int getRef()	{
		return myRow.getInt("ref");
	}

	public final void setRef(int i)	{
		myRow.setInt("ref", i);
	}

	public final void setRef(Integer i)	{
		myRow.setInteger("ref", i);
	}

	public final boolean isnullRef() {	
		if (myRow.getColumnValue("ref") == null)	{
			return true;	
		}
		return false;
	}

	public final BigDecimal getPlondi()	{
		return myRow.getBigDecimal("plondi");
	}

	public final void setPlondi(BigDecimal i)	{
		myRow.setBigDecimal("plondi", i);
	}

	public final boolean isnullPlondi() {	
		if (myRow.getColumnValue("plondi") == null)	{
			return true;	
		}
		return false;
	}

	public final String getDocType()	{
		return myRow.getString("doc_type");
	}

	public final void setDocType(String i)	{
		myRow.setString("doc_type", i);
	}

	public final boolean isnullDocType() {	
		if (myRow.getColumnValue("doc_type") == null)	{
			return true;	
		}
		return false;
	}

	/**
	 * There is no setter, because nsuk is the key column declared in the static block and findbyPK
	 * looks lines up by it.
	 */
	public final int getNsuk()	{
		return myRow.getInt("nsuk");
	}

	public final String getNominal()	{
		return myRow.getString("nominal");
	}

	public final void setNominal(String i)	{
		myRow.setString("nominal", i);
	}

	public final boolean isnullNominal() {	
		if (myRow.getColumnValue("nominal") == null)	{
			return true;	
		}
		return false;
	}

	public final String getReg()	{
		return myRow.getString("reg");
	}

	public final void setReg(String i)	{
		myRow.setString("reg", i);
	}

	public final boolean isnullReg() {	
		if (myRow.getColumnValue("reg") == null)	{
			return true;	
		}
		return false;
	}

	public final BigDecimal getVat()	{
		return myRow.getBigDecimal("vat");
	}

	public final void setVat(BigDecimal i)	{
		myRow.setBigDecimal("vat", i);
	}

	//	Saving

	/**
	* Returns true if this object has been created but not yet committed to the database
	*/
	public final boolean isInCreation()	{
		return myRow.isInCreation();
	}

	/**
	* Returns true if this object is related to a row in the database.
	*	returns false if this row has been created since the last save()
	*/
	public boolean isPersistent()	{
		return myRow.isPersistent();
	}

	private final void readyToSave()	throws JDataUserException	{
	}

	/**
	 * vat and goods must be set before saving, since both are read and rescaled here.
	 */
	public final void save() throws JDataUserException	{
		readyToSave();
		// Rounds to two places half up before the row is written, to fit the money(16,2) columns;
		// for example 12.345 becomes 12.35 and 12.344 becomes 12.34.
		setVat(getVat().setScale(2,BigDecimal.ROUND_HALF_UP));
		setGoods(getGoods().setScale(2,BigDecimal.ROUND_HALF_UP));

		// handleAudit runs before myRow.save so that it sees the dirty flag and original column
		// values as they stand before this save writes them.
		handleAudit();
		handleNote();
		myRow.save();


	}

	/**
	 * Loads the header on first call and caches it in myHead. ref is passed as text, so ref 1234
	 * becomes "1234", and location is cast to short.
	 */
	public ie.torletec.hire.BusinessDocument getHead()	{
		if (myHead == null) {
			myHead = Ihead.findbyPK((short)getLocation(),getCust(),new Integer(getRef()).toString(),getDocType());
		}
		return myHead;
	}

	protected void setHead(Ihead head) {
		myHead = head;
	}

	/**
	 * Both this method and getOperator load the header through getHead when it is not cached.
	 */
	public int getHeadNsuk() {
		return getHead().getNsuk();
	}
		
	/**
	 * getUnit, getInvoiceWhen, getDocumentNumber, getDays, getFrom and getPeriod return fixed
	 * values; none of them reads the row.
	 */
	public String getUnit() {
		return "Each";
	}

	public String getInvoiceWhen() {
		return "N";
	}


	/**
	 * Plain string concatenation, so pdesc "AB" and reg "123" give "AB123"; a null part appears as
	 * the text "null".
	 */
	public String getCode(){
		return getPdesc()+getReg();
	}

	public int getDocumentNumber() {
		return 0;
	}

	@Override
	public Integer getDays() {
		return new Integer(0);
	}

	@Override
	public Date getFrom() {
		return null;
	}

	@Override
	public String getPeriod() {
		return "";
	}


	/**
	 * getListPrice and getUnitCost both return unit_sell, and getStdPrice returns goods; the
	 * matching isnull methods check those same columns.
	 */
	public BigDecimal getListPrice() {
		return getUnitSell();
	}

	public int getOperator() {
		return getHead().getOperator();
	}

	public int getStatus() {
		return 0;
	}

	public BigDecimal getStdPrice() {
		return getGoods();
	}
	
	public BigDecimal getUnitCost() {
		return getUnitSell();
	}
	
	
	public boolean isnullListPrice() {
		return isnullUnitSell();
	}

	public boolean isnullStdPrice() {
		return isnullGoods();
	}

	public boolean isnullUnitCost() {
		return isnullUnitSell();
	}

	public void setInvoiceWhen(String when) {
		//do nothing
		
	}

	public void setListPrice(BigDecimal price) {
		// do nothing		
	}

	public void setOperator(int i) {
		//do nothing
	}

	public void setStatus(int i) {
		//do nothing
	}

	public void setStdPrice(BigDecimal price) {
		// do nothing
		
	}

	public void setUnitCost(BigDecimal price) {
		//do nothing
		
	}

	public final short getVcode()	{
		return myRow.getshort("vcode");
	}

	public final void setVcode(short s)	{
		myRow.setshort("vcode", s);
	}

	public final void setVcode(Short s)	{
		myRow.setShort("vcode", s);
	}

	public final boolean isnullVcode() {	
		if (myRow.getColumnValue("vcode") == null)	{
			return true;	
		}
		return false;
	}

	public final boolean isnullPrice() {	
		if (myRow.getColumnValue("price") == null)	{
			return true;	
		}
		return false;
	}

	public final boolean isnullCost() {	
		if (myRow.getColumnValue("cost") == null)	{
			return true;	
		}
		return false;
	}

	public final int getLocation()	{
		return myRow.getInt("location");
	}

	public final void setLocation(int i)	{
		myRow.setInt("location", i);
	}

	public final void setLocation(Integer i)	{
		myRow.setInteger("location", i);
	}

	public final boolean isnullLocation() {	
		if (myRow.getColumnValue("location") == null)	{
			return true;	
		}
		return false;
	}

	/**
	 * Builds a new PriceItem on every call and overwrites myPriceItem, so changes made to an
	 * earlier returned item are not kept. A vcode of 0 gives an empty item.
	 */
	public PriceItem getPriceItem(){
		if(getVcode() == 0) {
			myPriceItem = new PriceItem();
		}
		else {
			// The first argument is unit_sell as well, because getUnitCost returns that column.
			myPriceItem = new PriceItem(getUnitCost(), getUnitSell(), Helper.ZERO, getVcode(), getBDQty());
		}
		myPriceItem.setTotals();
		return myPriceItem;
	}
	
	/**
	 * Passing null changes nothing. vat and goods are taken from the item's totals, so the line
	 * stores totals as the item computed them.
	 */
	public void setPriceItem(PriceItem aPriceItem){
		if(aPriceItem != null) {
			setListPrice(aPriceItem.getListPrice());
			setUnitCost(aPriceItem.getCostPrice());
			setUnitSell(aPriceItem.getSellPriceExVat());
			// intValue truncates, so a quantity of 2.7 is stored as 2.
			setQty(aPriceItem.getQuantity().intValue());
			setVcode(aPriceItem.getVatRate().getCod());
			setVrate(aPriceItem.getVatRate().getRate());
			setVat(aPriceItem.getTotalVatValue());
			setDiscount(aPriceItem.getDiscountPercentage());
			setGoods(aPriceItem.getTotalSellPriceExVat());
			myPriceItem = aPriceItem;
		}
	}
	
	/**
	 * Converts the int qty exactly; for example, 3 becomes 3 with scale 0.
	 */
	public BigDecimal getBDQty(){
		return new BigDecimal(getQty());
	}
	
	
	public BigDecimal getDiscount()	{
		return Helper.ZERO;
	}

	public void setDiscount(BigDecimal i)	{
	//	do nothing yet
	}

	//	Audit
	private void checkAuditTableExists()	{
		// The create statement runs on every save, and any exception it throws is swallowed, so a
		// failure here never stops the save.
		try	{
			Helper.executeUpdate(
			"{ TABLE audit_iddetail row size = 95 number of columns = 24 index size = 69 } create table audit_iddetail ("+
			" audit_nsuk serial not null , "+
			"audit_timestamp datetime year to second, "+
			"audit_operator smallint, "+
			"audit_type smallint, "+
			"nsuk integer, "+
			"doc_type char(2), "+
			"location smallint, "+
			"ac_location smallint, "+
			"cust char(7), "+
			"ref integer, "+
			"line_number integer, "+
			"asset_reg char(1), "+
			"pdesc char(4), "+
			"reg char(6), "+
			"goods money(16,2), "+
			"vat money(16,2), "+
			"qty integer, "+
			"vcode smallint, "+
			"vrate decimal(4,2), "+
			"plondi money(16,2), "+
			"unit_sell money(16,2), "+
			"nominal char(6), "+
			"note integer, "+
			"disposal integer"+
			" );");
		}
		catch (Exception excp)	{
			// don't worry already exists
		}
	}

	/**
	 * Only lines already in the database and changed since loading are audited; new lines and
	 * unchanged lines write nothing.
	 */
	private boolean auditThis()	{
		if (!isPersistent()) {
			// do not audit new rows
			return false;
		}
		
		if (!myRow.isDirty()) {
			// not changed
			return false;
		}
		
		return true;
	}

	private final void handleAudit()	{
		// check audit table exists
		checkAuditTableExists();

		if (!auditThis())
		{
			return;
		}


		// This statement was registered in the static block; it is shared, and its parameters are
		// overwritten on each call.
		MappedStatement ms = MappedStatement.getRegisteredMS("iddetail.AUDIT_IDDETAIL");
		// The audit records the current system operator's code, not the operator stored on the
		// header.
		Short operator = new Short(SystemInfo.getOperator().getCod());
		// audit_type is 2 when the line is marked deleted and 1 for any other change.
		Integer auditType = new Integer(1);
		if (isDeleted())
		{
			auditType = new Integer(2);
		}
		ms.setObject("audit_operator", operator, 5);
		ms.setObject("audit_type", auditType, 5);
		// Original values are written, so each audit row records the line as it was before the
		// change being saved. The third argument matches each column's declared type: 5 for
		// smallint, 4 for integer, 1 for char and 3 for money or decimal.
		ms.setObject("nsuk", getRow().getColumnOriginalValue("nsuk"), 4);
		ms.setObject("doc_type", getRow().getColumnOriginalValue("doc_type"), 1);
		ms.setObject("location", getRow().getColumnOriginalValue("location"), 5);
		ms.setObject("ac_location", getRow().getColumnOriginalValue("ac_location"), 5);
		ms.setObject("cust", getRow().getColumnOriginalValue("cust"), 1);
		ms.setObject("ref", getRow().getColumnOriginalValue("ref"), 4);
		ms.setObject("line_number", getRow().getColumnOriginalValue("line_number"), 4);
		ms.setObject("asset_reg", getRow().getColumnOriginalValue("asset_reg"), 1);
		ms.setObject("pdesc", getRow().getColumnOriginalValue("pdesc"), 1);
		ms.setObject("reg", getRow().getColumnOriginalValue("reg"), 1);
		ms.setObject("goods", getRow().getColumnOriginalValue("goods"), 3);
		ms.setObject("vat", getRow().getColumnOriginalValue("vat"), 3);
		ms.setObject("qty", getRow().getColumnOriginalValue("qty"), 4);
		ms.setObject("vcode", getRow().getColumnOriginalValue("vcode"), 5);
		ms.setObject("vrate", getRow().getColumnOriginalValue("vrate"), 3);
		ms.setObject("plondi", getRow().getColumnOriginalValue("plondi"), 3);
		ms.setObject("unit_sell", getRow().getColumnOriginalValue("unit_sell"), 3);
		ms.setObject("nominal", getRow().getColumnOriginalValue("nominal"), 1);
		ms.setObject("note", getRow().getColumnOriginalValue("note"), 4);
		ms.setObject("disposal", getRow().getColumnOriginalValue("disposal"), 4);

		Helper.executeUpdate(ms);

	}

	/**
	 * Cached after the first lookup and never reloaded, so a line that gets its nsuk by saving
	 * keeps any blank InvDetails created beforehand.
	 */
	private InvDetails myInvDetails = null;
	public InvDetails getMyInvDetails() {
		if (myInvDetails == null) {
			if (isPersistent()) {
				// Any Throwable from the lookup, including an absent record, yields a blank
				// InvDetails instead of an error.
				try {
					// may not exist yet
					myInvDetails = InvDetails.findbyPK("D",getNsuk());
				}
				catch (Throwable t) {
					myInvDetails = new InvDetails();
				}
			}
			else {
				myInvDetails = new InvDetails();
			}
		}
		return myInvDetails;
	}

	/**
	 * Every line passes validation: this returns true and getValidationErrors returns an empty
	 * string.
	 */
	public boolean isDetailValid() {
		return true;
	}	
	public String getValidationErrors() {
		return "";
	}
}
