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

public class ContractDisposal implements BusinessObject, DetailLine, DisposalLine
{
	private static EntityTable thisTable;

	private JDataRow myRow = null;
	private Contract myHead = null;
	private PriceItem myPriceItem = null;
	
	
	private String myNoteText;

	static
	{
		String[] ss = {"nsuk"};
		thisTable = new EntityTable("c_disposal", ContractDisposal.class, ss);
	}

	/**
	 * Callthis constructor and call <code>save()</code> to create a new record
	 * in the database
	 */
	public ContractDisposal()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * This constructor is used to load a ContractDisposal from the database,
	 * It specifically does not chek for a null row parameter.
	 * @param row JDataRow The backing object
	 */
	public ContractDisposal(JDataRow row)
	{
		myRow = row;
	}

	private void initialise()
	{
		
	}

    public static final ContractDisposal findbyPK(Integer pk) {
		return (ContractDisposal) thisTable.loadbyPK(pk);
	}

	public static ContractDisposal findbyHashMap(HashMap hm, String whereClause) {
		return (ContractDisposal) thisTable.loadbyHashMap(hm, whereClause);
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

	public boolean equals(Object o) {
		return myRow.equals(o);
	}

	public void revert() {
		myRow.revert();
	}

	/**
	 * Internal use only!
	 */
	public final void cancel() {
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 * Only used to support the JDJoinTable, not intended for general use. DO NOT EDIT.
	 */
	public final void virtualSave() throws JDataUserException {
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final int getContract() {
		return myRow.getInt("contract");
	}

	public final void setContract(int contract) {
		myRow.setInt("contract", contract);
	}

	public final BigDecimal getDiscount() {
		return myRow.getBigDecimal("discount");
	}

	public final void setDiscount(BigDecimal discount) {
		myRow.setBigDecimal("discount", discount);
	}

	public final int getQuotationLine() {
		return myRow.getInt("quotation_line");
	}

	public final void setQuotationLine(int quotationLine) {
		myRow.setInt("quotation_line", quotationLine);
	}

	public final void setQuotationLine(Integer quotationLine) {
		myRow.setInteger("quotation_line", quotationLine);
	}
	public final boolean isnullQuotationLine() {
		if (myRow.getColumnValue("quotation_line") == null)
			return true;
		else
			return false;
	}

	public final String getPdesc() {
		return myRow.getString("pdesc");
	}

	public final void setPdesc(String pdesc) {
		myRow.setString("pdesc", pdesc);
	}

	public final String getAssetReg() {
		return myRow.getString("asset_reg");
	}

	public final void setAssetReg(String assetReg) {
		myRow.setString("asset_reg", assetReg);
	}

	public final int getQty() {
		return myRow.getInt("qty");
	}

	public final void setQty(int qty) {
		myRow.setInt("qty", qty);
	}

	public final void setQty(Integer qty) {
		myRow.setInteger("qty", qty);
	}
	public final boolean isnullQty() {
		if (myRow.getColumnValue("qty") == null)
			return true;
		else
			return false;
	}

	public final int getStatus() {
		return myRow.getInt("status");
	}

	public final void setStatus(int status) {
		myRow.setInt("status", status);
	}

	public final void setStatus(Integer status) {
		myRow.setInteger("status", status);
	}
	public final boolean isnullStatus() {
		if (myRow.getColumnValue("status") == null)
			return true;
		else
			return false;
	}

	public final int getOperator() {
		return myRow.getInt("operator");
	}

	public final void setOperator(int operator) {
		myRow.setInt("operator", operator);
	}

	public final void setOperator(Integer operator) {
		myRow.setInteger("operator", operator);
	}
	public final boolean isnullOperator() {
		if (myRow.getColumnValue("operator") == null)
			return true;
		else
			return false;
	}

	public final int getNote() {
		return myRow.getInt("note");
	}

	public final void setNote(int note) {
		myRow.setInt("note", note);
	}

	public final void setNote(Integer note) {
		myRow.setInteger("note", note);
	}
	public final boolean isnullNote() {
		if (myRow.getColumnValue("note") == null)
			return true;
		else
			return false;
	}

	public final int getLineNumber() {
		return myRow.getInt("line_number");
	}

	public final void setLineNumber(int lineNumber) {
		myRow.setInt("line_number", lineNumber);
	}

	public final BigDecimal getUnitSell() {
		return myRow.getBigDecimal("unit_sell");
	}

	public final void setUnitSell(BigDecimal unitSell) {
		myRow.setBigDecimal("unit_sell", unitSell);
	}
	public final boolean isnullUnitSell() {
		if (myRow.getColumnValue("unit_sell") == null)
			return true;
		else
			return false;
	}

	public final short getVcode() {
		return myRow.getshort("vcode");
	}

	public final void setVcode(short vcode) {
		myRow.setshort("vcode", vcode);
	}

	public final void setVcode(Short vcode) {
		myRow.setShort("vcode", vcode);
	}
	public final boolean isnullVcode() {
		if (myRow.getColumnValue("vcode") == null)
			return true;
		else
			return false;
	}

	public final String getInvoiceWhen() {
		return myRow.getString("invoice_when");
	}

	public final void setInvoiceWhen(String invoiceWhen) {
		myRow.setString("invoice_when", invoiceWhen);
	}

	public final BigDecimal getUnitCost() {
		return myRow.getBigDecimal("unit_cost");
	}

	public final void setUnitCost(BigDecimal unitCost) {
		myRow.setBigDecimal("unit_cost", unitCost);
	}
	public final boolean isnullUnitCost() {
		if (myRow.getColumnValue("unit_cost") == null)
			return true;
		else
			return false;
	}

	public final int getNsuk() {
		return myRow.getInt("nsuk");
	}

	public final String getReg() {
		return myRow.getString("reg");
	}

	public final void setReg(String reg) {
		myRow.setString("reg", reg);
	}
	public final boolean isnullReg() {
		if (myRow.getColumnValue("reg") == null)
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

	private final void readyToSave() throws JDataUserException {
		
	}

	public final void save() throws JDataUserException {
		readyToSave();
		myRow.save();
	}

	public String toString() {
		return myRow.toString();
	}

	public BigDecimal getBDQty()
	{
		return new BigDecimal((double)this.getQty());
	}

	public String getCode()
	{
		return "";
	}

	public String getDescription()
	{
		return "";
	}

	public int getDocumentNumber()
	{
		return this.getHead().getNumber();
	}

	public void setHead(BusinessDocument aHead)
	{
		this.myHead = (Contract) aHead;
	}

	public Contract getHead()
	{
		if(this.myHead == null)
		{
			this.myHead = Contract.findbyPK(this.getContract());
		}
		
		return this.myHead;
	}

	public int getHeadNsuk()
	{
		return this.getHead().getNsuk();
	}

	public String getUnit()
	{
		return "";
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

	public PriceItem getPriceItem()
	{
		this.myPriceItem = new PriceItem(this.getUnitCost(),this.getUnitSell(),this.getDiscount(),this.getVcode(),this.getBDQty());

		
		return this.myPriceItem;
	}

	public void setPriceItem(PriceItem item)
	{

	}

	public int getLocation()
	{
		return -1;
	}
	public BigDecimal getGoods()
	{
		return this.getPriceItem().getSellPriceExVat().multiply(this.getBDQty()); 
	}
	public BigDecimal getVat()
	{
		return this.getPriceItem().getVatValue();
	}
	public BigDecimal getVrate()
	{
		return this.getPriceItem().getVatRate().getRate();
	}
	public void setVat(BigDecimal vat)
	{
		//Ignore, calculated
	}
	public void setVrate(BigDecimal vrate)
	{
		//Ignore, calculated
	}
	public void setGoods(BigDecimal goods)
	{
		this.getPriceItem().setSellPriceExVat(goods, true);
	
	}
	public DetailLine getSourceDetail()
	{
		// Disposals have no source detail
		return null;
		}
	public void setSourceDetail(DetailLine source)
	{
	// Disposals have no source detail
		
	}
	public boolean isDetailValid()
	{
		return true;
	}
	public String getValidationErrors()
	{
		return "";
	}
	/**
	 * @return Returns the myNoteText.
	 */
	public String getNoteText()
	{
		if(this.myNoteText == null && this.getNote() != 0)
		{
			this.myNoteText = NoteDB.GetNote(this.getNote());
		}
		
		return this.myNoteText;
	}
	/**
	 * @param noteText The myNoteText to set.
	 */
	public void setNoteText(String noteText)
	{
		this.myNoteText = noteText;
	}

	// ------------------------------------------------------------------ plant and item of the line

	private PlantDesc myPlantDesc = null;
	private SingleItem mySingleItem = null;

	/**
	 * The plant of the line, found from its pdesc on first use.
	 */
	public PlantDesc getMyPlantDesc()
	{
		if (myPlantDesc == null && getPdesc() != null)
			myPlantDesc = PlantDesc.findbyPK(getPdesc());
		return myPlantDesc;
	}

	public void setMyPlantDesc(PlantDesc plantDesc)
	{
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
		if (mySingleItem == null && getReg() != null && getReg().trim().length() > 0)
			mySingleItem = SingleItem.findbyRegPdescCod(getAssetReg(), getPdesc(), getReg());
		return mySingleItem;
	}

	public void setMySingleItem(SingleItem singleItem)
	{
		mySingleItem = singleItem;
		if (singleItem != null)
			setReg(singleItem.getCod());
	}
}
