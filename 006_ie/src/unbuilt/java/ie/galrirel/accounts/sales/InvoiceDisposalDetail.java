/*
 * Wraps one row of the iddetail table, keyed by nsuk, as a disposal line on an invoice. Typed
 * getters and setters read and write named columns of a shared JDataRow, and the hire-line methods
 * required by AbstractDisposalLine are mapped onto those columns or given fixed values. A static
 * block builds the table description and registers the audit insert statement once per class load.
 * save() runs the sequence: round vat and goods, write an audit record of the original values,
 * delete or refresh the linked InvDetails row found by type "D" and this line's nsuk, and write
 * this row. The Ihead header is found lazily from location, customer, ref and doc type, unless a
 * constructor already supplied it.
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
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;

public class InvoiceDisposalDetail extends AbstractDisposalLine implements BusinessObject {

	/**
	 * Table description shared by every instance; the constructors, findbyPK and findbyHashMap all
	 * build or load rows against it.
	 */
	private static EntityTable thisTable = null;

	/**
	 * Linked InvDetails row cached by getMyInvDetails; save clears it once it has been deleted, so
	 * a later call looks it up again.
	 */
	private InvDetails myInvDetails = null;
	
	

	static {
		// nsuk is the single key column, so findbyPK takes one Integer.
		String[] pks = { "nsuk" };
		thisTable = new EntityTable("iddetail",
				InvoiceDisposalDetail.class, pks);

		// handleAudit fills each named placeholder under the same name, so a column added here
		// needs a matching setObject call there.
		String staticsql = "INSERT INTO audit_iddetail VALUES(0, current, :audit_operator, :audit_type, :nsuk, :doc_type, :location, :ac_location, :cust, :ref, :line_number, :asset_reg,:pdesc,:reg,:goods, :vat, :qty, :vcode, :vrate, :plondi, :unit_sell, :nominal, :note, :disposal )";
		// handleAudit fetches the statement by this key, so the two strings must stay identical.
		MappedStatement.registerMS("iddetail.AUDIT_IDDETAIL", staticsql);

	}

	/**
	 * Constructor for blank row in table
	 */
	public InvoiceDisposalDetail() {
		// Marking the row in creation makes cancel() delete it rather than revert it, until
		// virtualSave clears the flag.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public InvoiceDisposalDetail(JDataRow dr) {
		// The row is used as given, so its in-creation and persistent state come from whoever
		// built or loaded it.
		myRow = dr;
	}

	/*
	 * We make InvoiceDisposalDetails quickly from headers
	 */
	public InvoiceDisposalDetail(Ihead header) {
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		// Copying the header's doc type, location, customer and ref lets getHead find the same
		// header again if the cached one is dropped.
		setDocType(header.getDocType());
		setLocation(header.getLocation());
		setAcLocation(header.getAcLocation());
		setCust(header.getCust());
		setRef(header.getRef());
		// Caching the header here means getHead needs no lookup for lines built this way.
		setHead(header);
	}

	/**
	 * Any default initialisation
	 */
	
	
	private void initialise() {

		
	}

	/**
	 * static find method returns null or valid Object
	 * 
	 * @param key
	 * @return InvoiceDisposalDetail
	 */
	public final static InvoiceDisposalDetail findbyPK(Integer key) {
		return (InvoiceDisposalDetail) thisTable.loadbyPK(key);
	}

	/**
	 * find method returns null or valid Object
	 * 
	 * @param key
	 * @param mappedstatement
	 * @return InvoiceDisposalDetail
	 */
	public static InvoiceDisposalDetail findbyHashMap(HashMap key, String mappedstatement) {
		return (InvoiceDisposalDetail) thisTable.loadbyHashMap(key, mappedstatement);
	}
	

	// <<GEN-START MC-Specific>> DO NOT REMOVE

	@Override
	public final void setDeleted() {
		myRow.setDeleted();
	}

	public final void unDelete() {
		myRow.unDelete();
	}

	@Override
	public final boolean isDeleted() {
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row) {
		myRow = row;
	}

	@Override
	public JDataRow getRow() {
		return myRow;
	}

	public static EntityTable getET() {
		return thisTable;
	}

	@Override
	public boolean equals(Object o) {
		return myRow.equals(o);
	}

	// <<GEN-END MC-Specific>> DO NOT REMOVE

	public void revert() {
		myRow.revert();
	}

	/*
	 * Cancel if with most entity tables the same as revert
	 */
	public final void cancel() {
		// A row never saved has no stored state to return to, so it is marked deleted; a stored
		// row goes back to its last snapshot.
		if ((isInCreation())) {
			/*
			 * Set deleted changes state to deleted
			 */
			setDeleted();
		} else {
			revert();
		}
	}

	/**
	 * Marks the row as no longer in creation and snapshots it, without
	 * writing it to the database.
	 */
	public final void virtualSave() throws JDataUserException {
		// With nothing written, the row becomes a normal, non-creation row, so a later cancel()
		// reverts to this snapshot rather than deleting it.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	// <<GEN-START BODY>> DO NOT REMOVE

	/**
	 * @return short
	 */
	public final short getAcLocation() {
		return myRow.getshort("ac_location");
	}

	/**
	 * @param short
	 */
	public final void setAcLocation(short i) {
		myRow.setshort("ac_location", i);
	}

	public final void setAcLocation(Short i) {
		myRow.setShort("ac_location", i);
	}

	public final boolean isnullAcLocation() {
		// Primitive getters cannot report a missing value, so this and the other isnull methods
		// test the raw column value.
		if (myRow.getColumnValue("ac_location") == null)
			return true;
		else
			return false;
	}

	/**
	 * @return String
	 */
	@Override
	public final String getPdesc() {
		return myRow.getString("pdesc");
	}

	/**
	 * @param String
	 */
	@Override
	public final void setPdesc(String i) {
		myRow.setString("pdesc", i);
	}

	public final boolean isnullPdesc() {
		if (myRow.getColumnValue("pdesc") == null)
			return true;
		else
			return false;
	}

	/**
	 * @return String
	 */
	@Override
	public final String getAssetReg() {
		return myRow.getString("asset_reg");
	}

	/**
	 * @param String
	 */
	@Override
	public final void setAssetReg(String i) {
		myRow.setString("asset_reg", i);
	}

	public final boolean isnullAssetReg() {
		if (myRow.getColumnValue("asset_reg") == null)
			return true;
		else
			return false;
	}

	/**
	 * @return int
	 */
	@Override
	public final int getQty() {
		return myRow.getInt("qty");
		
	}

	/**
	 * @param int
	 */
	@Override
	public final void setQty(int i) {
		myRow.setInt("qty", i);
	}

	/**
	 * @return BigDecimal
	 */
	@Override
	public final BigDecimal getGoods() {
		return myRow.getBigDecimal("goods");
	}

	/**
	 * @param BigDecimal
	 */
	@Override
	public final void setGoods(BigDecimal i) {
		myRow.setBigDecimal("goods", i);
	}

	public final boolean isnullGoods() {
		if (myRow.getColumnValue("goods") == null)
			return true;
		else
			return false;
	}

	/**
	 * @return int
	 */
	@Override
	public final int getNote() {
		return myRow.getInt("note");
	}

	/**
	 * @param int
	 */
	@Override
	public final void setNote(int i) {
		myRow.setInt("note", i);
	}

	public final void setNote(Integer i) {
		myRow.setInteger("note", i);
	}

	public final boolean isnullNote() {
		if (myRow.getColumnValue("note") == null)
			return true;
		else
			return false;
	}

	/**
	 * @return int
	 */
	public final int getDisposal() {
		return myRow.getInt("disposal");
	}

	/**
	 * @param int
	 */
	public final void setDisposal(int i) {
		myRow.setInt("disposal", i);
	}

	public final void setDisposal(Integer i) {
		myRow.setInteger("disposal", i);
	}

	public final boolean isnullDisposal() {
		if (myRow.getColumnValue("disposal") == null)
			return true;
		else
			return false;
	}

	/**
	 * @return int
	 */
	@Override
	public final int getLineNumber() {
		return myRow.getInt("line_number");
	}

	/**
	 * @param int
	 */
	@Override
	public final void setLineNumber(int i) {
		myRow.setInt("line_number", i);
	}

	public final void setLineNumber(Integer i) {
		myRow.setInteger("line_number", i);
	}

	public final boolean isnullLineNumber() {
		if (myRow.getColumnValue("line_number") == null)
			return true;
		else
			return false;
	}

	/**
	 * @return BigDecimal
	 */
	@Override
	public final BigDecimal getUnitSell() {
		return myRow.getBigDecimal("unit_sell");
	}

	/**
	 * @param BigDecimal
	 */
	@Override
	public final void setUnitSell(BigDecimal i) {
		myRow.setBigDecimal("unit_sell", i);
	}

	public final boolean isnullUnitSell() {
		if (myRow.getColumnValue("unit_sell") == null)
			return true;
		else
			return false;
	}

	/**
	 * @return String
	 */
	public final String getCust() {
		return myRow.getString("cust");
	}

	/**
	 * @param String
	 */
	public final void setCust(String i) {
		myRow.setString("cust", i);
	}

	public final boolean isnullCust() {
		if (myRow.getColumnValue("cust") == null)
			return true;
		else
			return false;
	}

	/**
	 * @return BigDecimal
	 */
	@Override
	public final BigDecimal getVrate() {
		return myRow.getBigDecimal("vrate");
	}

	/**
	 * @param BigDecimal
	 */
	@Override
	public final void setVrate(BigDecimal i) {
		myRow.setBigDecimal("vrate", i);
	}

	public final boolean isnullVrate() {
		if (myRow.getColumnValue("vrate") == null)
			return true;
		else
			return false;
	}

	/**
	 * @return int
	 */
	public final int getRef() {
		return myRow.getInt("ref");
	}

	/**
	 * @param int
	 */
	public final void setRef(int i) {
		myRow.setInt("ref", i);
	}

	public final void setRef(Integer i) {
		myRow.setInteger("ref", i);
	}

	public final boolean isnullRef() {
		if (myRow.getColumnValue("ref") == null)
			return true;
		else
			return false;
	}

	/**
	 * @return BigDecimal
	 */
	public final BigDecimal getPlondi() {
		return myRow.getBigDecimal("plondi");
	}

	/**
	 * @param BigDecimal
	 */
	public final void setPlondi(BigDecimal i) {
		myRow.setBigDecimal("plondi", i);
	}

	public final boolean isnullPlondi() {
		if (myRow.getColumnValue("plondi") == null)
			return true;
		else
			return false;
	}

	/**
	 * @return String
	 */
	public final String getDocType() {
		return myRow.getString("doc_type");
	}

	/**
	 * @param String
	 */
	public final void setDocType(String i) {
		myRow.setString("doc_type", i);
	}

	public final boolean isnullDocType() {
		if (myRow.getColumnValue("doc_type") == null)
			return true;
		else
			return false;
	}

	/**
	 * @return int
	 */
	@Override
	public final int getNsuk() {
		// nsuk has no setter here; it is the key that getMyInvDetails and save use to link the
		// InvDetails row.
		return myRow.getInt("nsuk");
	}

	
	/**
	 * @return String
	 */
	public final String getNominal() {
		return myRow.getString("nominal");
	}

	/**
	 * @param String
	 */
	public final void setNominal(String i) {
		myRow.setString("nominal", i);
	}

	public final boolean isnullNominal() {
		if (myRow.getColumnValue("nominal") == null)
			return true;
		else
			return false;
	}

	
	/**
	 * @return String
	 */
	@Override
	public final String getReg() {
		return myRow.getString("reg");
	}

	/**
	 * @param String
	 */
	@Override
	public final void setReg(String i) {
		myRow.setString("reg", i);
	}

	public final boolean isnullReg() {
		if (myRow.getColumnValue("reg") == null)
			return true;
		else
			return false;
	}

	
	/**
	 * @return BigDecimal
	 */
	@Override
	public final BigDecimal getVat() {
		return myRow.getBigDecimal("vat");
	}

	/**
	 * @param BigDecimal
	 */
	@Override
	public final void setVat(BigDecimal i) {
		myRow.setBigDecimal("vat", i);
	}

	// <<GEN-END BODY>> DO NOT REMOVE

	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	@Override
	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException {
		/*
		 * Business logic for fine control over saving
		 */
	}


	/*
	 * Saves the row, writes the audit record and keeps the linked InvDetails
	 * row in step (deleted with this row, otherwise updated from it).
	 */
	@Override
	public final void save() throws JDataUserException {
		/*
		 * Ready to save
		 */
		readyToSave();

		// Rounds half up to two places, for example 12.345 becomes 12.35; vat and goods must be
		// set, as a null value throws NullPointerException here.
		setVat(getVat().setScale(2,BigDecimal.ROUND_HALF_UP));
		setGoods(getGoods().setScale(2,BigDecimal.ROUND_HALF_UP));
	
		// Runs before the row is written, while the row's dirty state and original column values
		// still describe the stored version.
		handleAudit();
		
		handleNote();
		
		// Deletion state is captured before myRow.save, and the update branch below reads this
		// copy rather than the row.
		boolean del = isDeleted();
	
		if(del)
		{
			// For a persistent row this loads the InvDetails row with type "D" and this nsuk;
			// otherwise it creates a blank one.
			getMyInvDetails();
			if(myInvDetails != null)
			{
				myInvDetails.setDeleted();
				myInvDetails.save();
				myInvDetails = null;
			}
		}
		if(isDeleted())
		{
			getMyInvDetails();
			if(myInvDetails != null)
			{
				myInvDetails.setDeleted();
				myInvDetails.save();
				myInvDetails = null;
			}
		}
	
		// The linked row's deletion is saved before this row is written.
		myRow.save();
		
		if(!del)
		{
		// For a line that is not deleted, the linked row is refreshed from this line's keys, or a
		// new one is filled in and saved.
		if(getMyInvDetails() != null)
			{
				// Casting to short keeps only the low 16 bits, so site, location and line number
				// values outside the short range would change.
				myInvDetails.setSite((short)getHead().getSite());
				// This line's nsuk is stored as idetail_line with type "D", the same pair
				// getMyInvDetails searches by.
				myInvDetails.setIdetailLine(getNsuk());
				myInvDetails.setIdetailType("D");
				myInvDetails.setAcLocation(getAcLocation());
				myInvDetails.setLocation((short)getLocation());
				myInvDetails.setDocType(getDocType());
				myInvDetails.setCust(getCust());
				myInvDetails.setRef(getRef());
				myInvDetails.setLineNumber((short)getLineNumber());
				myInvDetails.save();
			}
		}

	}

	
	
	/**
	 *  Return the Document header.
	 * 
	 * @return Ihead The head containing this line.
	 */
	@Override
	public BusinessDocument getHead() {
		if (myHead == null) {
			// Looks the header up by location as a short, customer, ref as a decimal string (ref
			// 1234 becomes "1234") and doc type, then caches the result.
			myHead = Ihead.findbyPK( (short) getLocation(),
					getCust(), new Integer(getRef()).toString(), getDocType());
		}
		
		return myHead;
	}

	protected void setHead(Ihead head) {
		myHead =  head;
	}
	
	@Override
	public int getHeadNsuk() {
		// Depends on getHead, so it needs a header that can be found or was supplied.
		return getHead().getNsuk();
	}	
	
	@Override
	public String getUnit() {
		return "Each";
	}
	
	@Override
	public BigDecimal getBDQty() {
		// Converts the whole quantity, for example 3 becomes 3.
		return new BigDecimal(getQty());
	}
	
	@Override
	public String getCode() {
		// Concatenation turns a null part into the text "null"; pdesc "Mixer" and reg "AB12" give
		// "MixerAB12".
		return (getPdesc() + getReg());
	}


	
	 
	

	 
	@Override
	public int getDocumentNumber() {
		// Disposal lines carry no document number, rental days, start date or period, so these
		// return constants.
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
	
	public String getInvoiceWhen() {
		return "N";
	}
	
	@Override
	public BigDecimal getListPrice() {
		// List price and unit cost both read unit_sell, and their setters below ignore the value,
		// so prices change only through setUnitSell or setPriceItem.
		return getUnitSell();
	}
	
	public int getOperator() {
		// Operator is taken from the header on each call; setOperator stores nothing.
		return getHead().getOperator();
	}
	
	public int getStatus() {
		return 0;
	}
	
	public BigDecimal getStdPrice() {
		// Standard price is the line's goods total.
		return getGoods();
	}
	
	@Override
	public BigDecimal getUnitCost() {
		return getUnitSell();
	}
	
	public boolean isnullListPrice() {
		// Reports on the "price" column, which no getter in this class reads.
		return isnullPrice();
	}
	
	public boolean isnullStdPrice() {
		return isnullPrice();
	}
	
	public boolean isnullUnitCost() {
		// Reports on the "cost" column, which no getter in this class reads.
		return isnullCost();
	}
	
	
	
	
	
	/**
	 * These setters discard their argument; setPriceItem still calls setListPrice and setUnitCost,
	 * which therefore have no effect.
	 */
	public void setInvoiceWhen(String i) {
	}
	
	@Override
	public void setListPrice(BigDecimal i) {
	}
	
	public void setOperator(int i) {
	}
	
	public void setStatus(int i) {
	}
	
	public void setStdPrice(BigDecimal i) {
	}
	
	@Override
	public void setUnitCost(BigDecimal i) {
	}
	
	/**
	 * @return short
	 */
	@Override
	public final short getVcode() {
		return myRow.getshort("vcode");
	}

	/**
	 * @param short
	 */
	@Override
	public final void setVcode(short s) {
		myRow.setshort("vcode", s);
	}

	public final void setVcode(Short s) {
		myRow.setShort("vcode", s);
	}

	public final boolean isnullVcode() {
		if (myRow.getColumnValue("vcode") == null)
			return true;
		else
			return false;
	}
	
	public final boolean isnullPrice() {
		if (myRow.getColumnValue("price") == null)
			return true;
		else
			return false;
	}

	public final boolean isnullCost() {
		if (myRow.getColumnValue("cost") == null)
			return true;
		else
			return false;
	}

	/**
	 * @return int
	 */
	@Override
	public final int getLocation() {
		return myRow.getInt("location");
	}

	/**
	 * @param int
	 */
	public final void setLocation(int i) {
		myRow.setInt("location", i);
	}

	public final void setLocation(Integer i) {
		myRow.setInteger("location", i);
	}

	public final boolean isnullLocation() {
		if (myRow.getColumnValue("location") == null)
			return true;
		else
			return false;
	}
	
	
	/**
	 * Returns the priceItem as a single object.
	 * 
	 * @return PriceItem object.
	 */
	@Override
	public PriceItem getPriceItem() {
		// Builds a new PriceItem on every call: vcode 0 gives an empty item, any other code one
		// built from unit cost, unit sell, Helper.ZERO, vcode and quantity.
		if (getVcode() == 0)
			myPriceItem = new PriceItem();
		else
			myPriceItem = new PriceItem(getUnitCost(), getUnitSell(), Helper.ZERO, getVcode(), getBDQty());
		
		// Totals are computed before the item is returned.
		myPriceItem.setTotals();
			
		return myPriceItem;
	}

	/**
	 * Sets the priceItem as a single object.
	 * 
	 * @param aPriceItem
	 *            the PriceItem to persist to the DB.
	 */
	@Override
	public void setPriceItem(PriceItem aPriceItem) {
		// A null argument is ignored and the cached item is kept.
		if (aPriceItem != null) {
			setListPrice(aPriceItem.getListPrice());
			setUnitCost(aPriceItem.getCostPrice());
			setUnitSell(aPriceItem.getSellPriceExVat());
			// intValue drops any fraction, so a quantity of 2.5 is stored as 2.
			setQty(aPriceItem.getQuantity().intValue());
			setVcode(aPriceItem.getVatRate().getCod());
			setVrate(aPriceItem.getVatRate().getRate());
			setVat(aPriceItem.getTotalVatValue());
			// setDiscount ignores its value, and getDiscount returns zero.
			setDiscount(aPriceItem.getDiscountPercentage());
			// Of the values copied, unit_sell, qty, vcode, vrate, vat and goods are stored; list
			// price, cost and discount are not.
			setGoods(aPriceItem.getTotalSellPriceExVat());
			
			myPriceItem = aPriceItem;
		}
	}
	
	/**
	 * @return BigDecimal
	 */
	@Override
	public BigDecimal getDiscount() {
		return Helper.ZERO;
	}

	/**
	 * @param BigDecimal
	 */
	@Override
	public void setDiscount(BigDecimal i) {
		
	}
	/**
	 * Are we auditing this table? DEFAULT YES
	 */
	private boolean auditThis() {
		// check if object is being created
		if (isPersistent() == false) {
			// A row not yet in the database has no earlier state to record, so no audit is
			// written.
			return false;
		}
	
		// see if anything is actually being changed
		if( myRow.isDirty() == false ) {
			// A stored row with no changes writes no audit.
			return false;
		}
		
		return true;
	}
	

	private final void handleAudit() {
		if( auditThis() == false ) {
			return;
		}
		// prepare a mapped statement for the AUDIT_IDDETAIL service
		MappedStatement ms = MappedStatement
				.getRegisteredMS("iddetail.AUDIT_IDDETAIL");
	
		
		// The audit records the operator currently signed in, not the header's operator.
		Short operator = new Short(SystemInfo.getOperator().getCod());
		// what are we doing with this object?
		Integer auditType = new Integer(1);

		if( isDeleted() ) {
			// Audit type 1 marks a change to a stored row and 2 marks a deletion.
			auditType = new Integer(2);
		}
		

		// fill in the parameters
		ms.setObject("audit_operator", operator, Types.SMALLINT);
		ms.setObject("audit_type", auditType, Types.SMALLINT);
		// Original values are used, so the audit keeps the row as it was before this save.
		ms.setObject("nsuk", getRow().getColumnOriginalValue("nsuk"), Types.INTEGER );
		ms.setObject("doc_type", getRow().getColumnOriginalValue("doc_type"), Types.CHAR );
		ms.setObject("location", getRow().getColumnOriginalValue("location"), Types.SMALLINT);
		ms.setObject("ac_location", getRow().getColumnOriginalValue("ac_location"), Types.SMALLINT);
		ms.setObject("cust", getRow().getColumnOriginalValue("cust"), Types.CHAR );
		ms.setObject("ref", getRow().getColumnOriginalValue("ref"), Types.INTEGER );
		ms.setObject("line_number", getRow().getColumnOriginalValue("line_number"), Types.INTEGER );
		ms.setObject("asset_reg", getRow().getColumnOriginalValue("asset_reg"), Types.CHAR );
		ms.setObject("pdesc", getRow().getColumnOriginalValue("pdesc"), Types.CHAR );
		ms.setObject("reg", getRow().getColumnOriginalValue("reg"), Types.CHAR );
		ms.setObject("goods", getRow().getColumnOriginalValue("goods"), Types.DECIMAL );
		ms.setObject("vat", getRow().getColumnOriginalValue("vat"), Types.DECIMAL );
		ms.setObject("qty", getRow().getColumnOriginalValue("qty"),Types.INTEGER);
		ms.setObject("vcode", getRow().getColumnOriginalValue("vcode"), Types.SMALLINT);
		ms.setObject("vrate", getRow().getColumnOriginalValue("vrate"), Types.DECIMAL );
		ms.setObject("plondi", getRow().getColumnOriginalValue("plondi"), Types.DECIMAL );
		ms.setObject("unit_sell", getRow().getColumnOriginalValue("unit_sell"), Types.DECIMAL );
		ms.setObject("nominal", getRow().getColumnOriginalValue("nominal"), Types.CHAR );
		ms.setObject("note", getRow().getColumnOriginalValue("note"), Types.INTEGER );
		ms.setObject("disposal", getRow().getColumnOriginalValue("disposal"), Types.INTEGER );
		
		// The audit insert runs as soon as this is called, apart from the later myRow.save.
		Helper.executeUpdate(ms);
	}
	

public InvDetails getMyInvDetails()
{
	// The cached link is reused, so later changes to this line's nsuk do not change which
	// InvDetails row is returned.
	if(myInvDetails == null)
	{
		if(isPersistent())
		{
			//FIRST TRY TO LOAD FROM DB...
			try
			{
				// If no row matches and the lookup returns null, the cache stays empty and the
				// next call searches again.
				myInvDetails = InvDetails.findbyPK("D", getNsuk());
			}
			catch(Throwable t)
			{
				// Any failure during the lookup, including an Error, is replaced by a blank
				// InvDetails, which save then fills in and writes.
				myInvDetails =  new InvDetails();
			}
		}
		
		else
			myInvDetails = new InvDetails();
	}
	return myInvDetails;
}
@Override
public boolean isDetailValid() {
	// Validation always passes, with no error text.
	return true;
}
@Override
public String getValidationErrors() {
	return "";
}
}
