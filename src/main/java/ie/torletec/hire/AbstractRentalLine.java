/*
 * Prices a hire line from its charge lines. Each concrete line implements the abstract accessors
 * for its stored columns. The first letter of the charge-line period (D, E, F, H, M, S, W) picks
 * which charge-line rate is the unit sell. setUnitSell writes a value back to that rate and to the
 * line's rate. getPriceItem builds and caches a RentalPriceItem from these figures, and
 * setPriceItem copies a priced item back onto the line. Plant description and single item are
 * fetched lazily. The first substitution of either keeps the one before it, so that
 * isEquipmentChanged can compare the original against the current one.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.RentalPriceItem;

import ie.torletec.dao.CustomerLocationDAO;
import ie.torletec.dao.WsMeterDAO;
import java.util.HashMap;
import java.math.BigDecimal;
import java.util.Date;

/**
 * AbstractRentalLine.java 
 * Provides default implementation of DetailLine interface.
 */
public abstract class AbstractRentalLine extends AbstractDetailLine implements BusinessObject, DetailLine, RentalLine{

	protected String myNoteText = null;
	protected String myDescription = null;
	protected ChargeLines myChargeLines = null;
	protected RentalPriceItem myPriceItem = null;
	protected DetailLine mySourceDetail = null;
	
	protected PlantDesc myPlantDesc = null;
	protected SingleItem mySingleItem = null;
	
	/**
	 * Code of the price list. getRentalPriceList looks the list up by it on first use, and
	 * setRentalPriceList sets both together.
	 */
	protected String tender = "STANDARD";	// The price list
	
	protected PriceList rentalPricelist = null;
	/**
	 * Cache of the rate for the current period; null until it is first read or set.
	 */
	protected BigDecimal myUnitSell = null;
	
	/**
	 * The alreadyInvoiced and alreadyCharged figures are only held here; alreadyCharged is
	 * reported by getCalcAgruments.
	 */
	protected BigDecimal alreadyInvoiced = Helper.ZERO;
	protected short alreadyCharged = 0;

	protected SingleItem origSingleItem;
	protected PlantDesc origPlantDesc;
	protected int origQty;
	/**
	 * Each flag makes sure the original is recorded once, on the first real substitution, and
	 * later substitutions cannot overwrite it.
	 */
	private boolean origSingleItemKept = false;
	private boolean origPlantDescKept = false;

	
	/**
	 * Accessors for the line's stored columns, implemented by each concrete line.
	 */
	public abstract int getNsuk();
	public abstract int getHeadNsuk();
	public abstract int getDocumentNumber();
	public abstract BigDecimal getGoods();
	public abstract JDataRow getRow();
	public abstract boolean isPersistent();
	public abstract BigDecimal getDiscount();
	public abstract void setDiscount(BigDecimal d);
	public abstract String getChargePeriod();
	public abstract void setChargePeriod(String str);
	public abstract Date getDateFrom();
	public abstract void setDateFrom(Date d);
	public abstract Date getTimeOut();
	public abstract void setTimeOut(Date d);
	public abstract Date getTimeDueBack();
	public abstract void setTimeDueBack(Date d);
	public abstract boolean isnullTimeDueBack();
	public abstract String getPdesc();
	public abstract void setPdesc(String str);
	public abstract int getQty();
	public abstract void setQty(int i);
	public abstract void setQty(Integer i);
	public abstract String getAssetReg();
	public abstract void setAssetReg(String str);
	public abstract int getStatus();
	public abstract void setStatus(int status);
	public abstract short getOperator();
	public abstract void setOperator(short s);
	public abstract int getNote();
	public abstract void setNote(int i);
	public abstract void setNote(Integer i);
	public abstract boolean isnullNote();
	public abstract short getLineNumber();
	public abstract void setLineNumber(short s);
	public abstract Date getDateDueBack();
	public abstract void setDateDueBack(Date d);
	public abstract boolean isnullDateDueBack();
	public abstract Date getDateStarted();
	public abstract void setDateStarted(Date d);
	public abstract Date getTimeIn();
	public abstract void setTimeIn(Date d);
	public abstract boolean isnullTimeIn();
	public abstract Date getDateIn();
	public abstract void setDateIn(Date d);
	public abstract boolean isnullDateIn();
	public abstract short getVcode();
	public abstract void setVcode(short s);
	public abstract String getReg();
	public abstract void setReg(String str);
	public abstract boolean isnullReg();
	public abstract void virtualSave() throws JDataUserException;
	public abstract void setGoods(BigDecimal bd);
	public abstract void setVat(BigDecimal bd);
	public abstract BigDecimal getVat();
	public abstract void setDayes(int dayes);
	public abstract int getDayes();
	public abstract void setRate(BigDecimal b);
	public abstract BigDecimal getRate();
	public abstract int getDocumentNo();
	public abstract int getOriginalLineNsuk();
	public abstract void setTimeCharged(BigDecimal b);
	public abstract BigDecimal getTimeCharged();
	public abstract boolean isnullTimeCharged();
	public abstract void setVrate(BigDecimal b);
	public abstract BigDecimal getVrate();
	public abstract boolean isDeleted();
	public abstract void setDeleted();
	public abstract void setAcLocation(short s);
	public abstract void setCust(String s);
	public abstract short getAcLocation();
	public abstract String getCust();
	public abstract short getLocation();
	public abstract void setLocation(short s);
	public abstract void save() throws JDataUserException; 
	
	public abstract void setRow(JDataRow row);
	public abstract void unDelete();
	public abstract boolean isInCreation();
	
	
	
	public String getDescription(){
		// When a plant is found its description overwrites myDescription, so a value from
		// setDescription survives only on a line with no plant. Note text is appended after a
		// space: "Mini digger" and "with bucket" give "Mini digger with bucket", and with no
		// description the note text stands alone.
		if (this.getMyPlantDesc() != null)
			myDescription = this.getMyPlantDesc().getDescription();
		
		String description = myDescription;
		if (this.getNoteText() != null){
			description = new String((description == null ? "" : description + " ") + this.getNoteText());
			if (description == null)
				description = "";
		}
		
		return description;
	}
	

	public String getUnit(){
		String unit = null;
	
		// Only the first letter of the period counts. An unknown letter gives null, and an empty
		// period makes charAt(0) throw StringIndexOutOfBoundsException.
		char periodCod = new StringBuffer(getPeriod()).charAt(0);
	    switch (periodCod) {
			case 'D' : unit = new String("Day"); break;
			case 'E' : unit = new String("Weekend"); break;
			case 'F' : unit = new String("Half-Day"); break;
			case 'H' : unit = new String("Hour"); break;
			case 'M' : unit = new String("Month"); break;
			case 'S' : unit = new String("Same Day"); break;
			case 'W' : unit = new String("Week"); break;
	    }
	    
		return unit;
	}
	

	/**
	 * Rental lines carry zero unit cost here, and getPriceItem passes this on.
	 */
	public BigDecimal getUnitCost(){
		return new BigDecimal(0);
	}
	

	public final String getCode() {
		// Plain concatenation: pdesc "AB" and reg "12" give "AB12".
		return this.getPdesc() + this.getReg();
	}

	public final void setChargeLines(ChargeLines chargeLines){
		myChargeLines = chargeLines;
	}

	public final Integer getDays() {
		return new Integer(this.getDayes());
	}

	
	public Date getFrom(){
		return getDateFrom();
	}


	public String getPeriod(){
		return getChargeLines().getPeriod();
	}
	

	public final BigDecimal getUnitSell(){
		// The charge-line rate for the period is read once and cached. An unrecognised period
		// leaves the cache null, so the lookup runs again on the next call. The switch uses
		// myChargeLines directly, which relies on getChargeLines having filled it first.
		if ( myUnitSell == null){
			char periodCod = new StringBuffer(getChargeLines().getPeriod()).charAt(0);
		    switch (periodCod) {
			case 'D' : myUnitSell = myChargeLines.getDay1(); break;
			case 'E' : myUnitSell = myChargeLines.getWeekend(); break;
			case 'F' : myUnitSell = myChargeLines.getHalfDay(); break;
			case 'H' : myUnitSell = myChargeLines.getHr(); break;
			case 'M' : myUnitSell = myChargeLines.getMonth(); break;
			case 'S' : myUnitSell = myChargeLines.getSame(); break;
			case 'W' : myUnitSell = myChargeLines.getWeek(); break;    	
		    }
		}
		return myUnitSell;
	}

	
	
	public ChargeLines getChargeLines(){
		// Loaded by the charge-line number when it is non-zero, otherwise a blank ChargeLines. The
		// result is cached, and setChargeLines swaps it without changing the number.
		if (myChargeLines == null){
			
			if (this.getChargeLine() != 0){
				myChargeLines = ChargeLines.findbyPK(getChargeLine());
			}else{
				myChargeLines = new ChargeLines();
			}
		}

		return myChargeLines;
	}
	
//	 ---------------------------------------
	// 	Overrides
//	 ---------------------------------------
	public PriceItem getPriceItem(){
		// Built once and cached, so later edits to rate, quantity or discount show only after
		// setPriceItem replaces it. The dimensions passed here are one unless a concrete line
		// overrides them.
		if (myPriceItem == null){
			myPriceItem = new RentalPriceItem(getUnitCost(), getUnitSell(), getDiscount(), getVcode(), getBDQty(), getTimeCharged(), getChargeLines() );
			myPriceItem.setHeight(this.getHeight());
			myPriceItem.setWidth(this.getWidth());
			myPriceItem.setLength(this.getLength());
			myPriceItem.setTotals();
		}
		return myPriceItem;
	}
	
	
	public final void setPriceItem(PriceItem aPriceItem){
		// A null item is ignored. Any PriceItem that is not a RentalPriceItem fails the casts with
		// ClassCastException.
		if (aPriceItem != null){
			
			// setUnitSell also calls setRate, so the period's rate ends up as the rate and as the
			// charge-line rate for the current period. That is the list price, except on a daily
			// line, whose list price sums its day rates over the days charged: its rate is day 1's.
			// Unlike disposal lines, quantity is not copied here.
			ChargeLines itemLines = ((RentalPriceItem) aPriceItem).getChargeLines();
			BigDecimal unitSell = itemLines.getPeriod().startsWith("D") ? itemLines.getDay1() : aPriceItem.getListPrice();
			this.setRate(unitSell);
			this.setUnitSell(unitSell);
			
			this.setVcode(aPriceItem.getVatRate().getCod());
			this.setVrate(aPriceItem.getVatRate().getRate());
			
			this.setVat(aPriceItem.getTotalVatValue());
			
			this.setDiscount(aPriceItem.getDiscountPercentage());
			this.setGoods(aPriceItem.getTotalSellPriceExVat());		
			
			myPriceItem = (RentalPriceItem) aPriceItem;
		}
	}

	
	
	/**
	 * Writes the cache, the period's charge-line rate and the line rate together. For example,
	 * period "W" with 150 calls setWeek(150) and setRate(150). An unknown period updates only the
	 * cache and the rate.
	 */
	public final void setUnitSell(BigDecimal unitSell){
		myUnitSell = unitSell;
		
		char periodCod = new StringBuffer(getChargeLines().getPeriod()).charAt(0);

		switch (periodCod) {
			case 'D' : myChargeLines.setDay1(unitSell); break;
			case 'E' : myChargeLines.setWeekend(unitSell); break;
			case 'F' : myChargeLines.setHalfDay(unitSell); break;
			case 'H' : myChargeLines.setHr(unitSell); break;
			case 'M' : myChargeLines.setMonth(unitSell); break;
			case 'S' : myChargeLines.setSame(unitSell); break;
			case 'W' : myChargeLines.setWeek(unitSell); break;
		}
		this.setRate(unitSell);
	}

	
	
	public final PlantDesc getOrigPlantDesc(){
		// Read from the row's original pdesc value, the one it had before edits. A line that is
		// not persistent stays null until setMyPlantDesc records one.
		if (origPlantDesc == null && this.isPersistent()){
			origPlantDesc = PlantDesc.findbyPK(getRow().getOrigString("pdesc"));
		}
		return origPlantDesc;
	}
	
	
	
	public final PlantDesc getMyPlantDesc(){
		// A new line without a plant description has none yet (null until one is set).
		if (myPlantDesc == null && (this.isPersistent() || this.getPdesc() != null)){
			myPlantDesc = PlantDesc.findbyPK(this.getPdesc());
		}
		return myPlantDesc;
	}
	
	public final void setMyPlantDesc(PlantDesc aPlantDesc){
		// A null plant, or one with the current code, changes nothing. Before the first real
		// change the original is kept: the stored one for a persistent line, otherwise the plant
		// the new line had until now.
		if (aPlantDesc == null)
			return;

			
		if (myPlantDesc != null && myPlantDesc.getCod().equals(aPlantDesc.getCod()) )
			return;

		if (!origPlantDescKept){
			origPlantDesc = this.isPersistent() ? this.getOrigPlantDesc() : this.getMyPlantDesc();
			origPlantDescKept = true;
		}
		myPlantDesc = aPlantDesc;
		this.setPdesc(myPlantDesc.getCod());
	}

	
    /**
     * getOrigSingleItem() Get the original SingleItem object, before any substitution.
     * 
     * @return		SingleItem
     */
	public final SingleItem getOrigSingleItem(){
		// Reg "9" is not looked up. A placeholder item in register "H" is built with the line's
		// pdesc and location. Any lookup failure is swallowed, leaving null, so the lookup is
		// tried again on the next call.
		if (origSingleItem == null && this.isPersistent() && this.getReg() != null && !this.getReg().equals("")){
			if (!"9".equals(this.getReg())){
				try{
					origSingleItem = SingleItem.findbyRegPdescCod(this.getAssetReg(), getRow().getOrigString("pdesc"), getRow().getOrigString("reg"));
				}catch(Throwable t){
				}
			}else{
				origSingleItem = new SingleItem();
				origSingleItem.setPdesc(this.getPdesc());
				origSingleItem.setAssetReg("H");
				origSingleItem.setCod("9");
				origSingleItem.setLocation(this.getLocation());
				
			}
		}
		return origSingleItem;
	}
	
	
	
    /**
     * getMySingleItem() Get the current, possibly substituted, SingleItem object.
     * 
     * @return		SingleItem
     */
	public final SingleItem getMySingleItem(){
		// Same rules as getOrigSingleItem, but using the current pdesc and reg.
		if (mySingleItem == null && this.getReg() != null && !this.getReg().equals("")){
			if (!"9".equals(this.getReg())){
				try{
					mySingleItem = SingleItem.findbyRegPdescCod(this.getAssetReg(), this.getPdesc(), this.getReg());
				}catch(Throwable t){
				}
			}else{
				mySingleItem = new SingleItem();
				mySingleItem.setPdesc(this.getPdesc());
				mySingleItem.setAssetReg("H");
				mySingleItem.setCod("9");
				mySingleItem.setLocation(this.getLocation());
				
			}
		}
		return mySingleItem;
	}
	
	
    /**
     * setMySingleItem() Set a substituted SingleItem object, keeping the previous one as the original.
     * 
     * @param aSingleItem
     */
   public final void setMySingleItem(SingleItem aSingleItem){
    	// A null item, or one with the current code, is ignored. The first real change keeps the
    	// prior item as the original. The item's register, pdesc and code are then copied onto the
    	// line so its columns follow the substitution.
    	if (aSingleItem == null)
    		return;

    	if (mySingleItem != null && mySingleItem.getCod().equals(aSingleItem.getCod()))
    		return;
    	if (!origSingleItemKept){
    		origSingleItem = this.isPersistent() ? this.getOrigSingleItem() : this.getMySingleItem();
    		origSingleItemKept = true;
    	}
    	mySingleItem = aSingleItem;
    	this.setAssetReg(aSingleItem.getAssetReg());
    	this.setPdesc(aSingleItem.getPdesc());
    	this.setReg(aSingleItem.getCod()); 
    	
    }
    
   
    
 
    
	public static String getChargePeriodDesc(String aChargePeriod, BigDecimal aChargeTime){
	
		String myCharge = getChargePeriodDesc(aChargePeriod);
	
		// A null time gives the bare unit. A positive time adds "s" and is shown to one decimal,
		// rounded half up: "W" with 1.25 gives "1.3 Weeks". Zero gives "0.0 Week".
		if (aChargeTime == null)
			return myCharge;
	
		if (aChargeTime.compareTo(new BigDecimal(0))>0){
			myCharge = myCharge + "s";
		}
				
		return aChargeTime.setScale(1, BigDecimal.ROUND_HALF_UP) + " " + myCharge;
	}
	
	
	public static String getChargePeriodDesc(String aValue){
	
		// Only the first letter counts, so "Weekly" gives "Week". Any other letter gives
		// "*UNKNOWN*"; the default being listed first does not change the result.
		char periodCod = new StringBuffer(aValue).charAt(0);
	    switch (periodCod) {
	    	default: 	return "*UNKNOWN*";
			case 'D' :  return "Day";
			case 'E' :  return "Weekend"; 
			case 'F' :  return "Half-Day"; 
			case 'H' :  return "Hour"; 
			case 'M' :  return "Month";
			case 'S' :  return "Same Day"; 
			case 'W' :  return "Week";
	    }
	}

	/**
	 * Rental lines report no validation errors here.
	 */
	public boolean isDetailValid(){
		return true;
	}

	public String getValidationErrors(){
		return "";
	}
		
	/**
	 * Quantity as a BigDecimal, as getPriceItem needs.
	 */
	public final BigDecimal getBDQty(){
		return new BigDecimal(this.getQty());
	}

	/**
	 * Package fields are not kept. Getters return empty values and setters discard their argument.
	 */
	public String getPackageName(){
		return null;
	}
	
	public void setPackageName(String aPackageName){
	}
	
	public boolean isnullPackageName(){
		return true;
	}
	
	public short getPackageSeq(){
		return 0;
	}
	
	public void setPackageSeq(short aShort){
	}
	
	public void setPackageSeq(Short aShort){
	}

	public boolean isnullPackageSeq(){
		return true;
	}

	/**
	 * Dimensions are fixed at one and their setters are ignored, so the price item always gets 1
	 * for each.
	 */
	public BigDecimal getLength(){
		return Helper.ONE;
	}
	
	public void setLength(BigDecimal aValue){
	}
	
	public BigDecimal getWidth(){
		return Helper.ONE;
	}
	
	public void setWidth(BigDecimal aValue){
	}
	
	public BigDecimal getHeight(){
		return Helper.ONE;
	}
	
	public void setHeight(BigDecimal aValue){
	}
	

	public boolean isDimensionsRequired(){
		return false;
	}
	
	public void setDimensionsRequired(boolean aBool){
	}
	

	
	public void setAlreadyCharged(short charged) {
		alreadyCharged = charged;
	}
	
	public short getAlreadyCharged() {
		return alreadyCharged;
	}
	
	public void setAlreadyInvoiced(BigDecimal invoiced) {
		alreadyInvoiced = invoiced;
	}
	
	public BigDecimal getAlreadyInvoiced() {
		return alreadyInvoiced;
	}


	
	/**
	 * Plant codes are compared first. Single-item codes are compared only when the current plant
	 * has type "S". A line with no original plant but a current one counts as changed. For
	 * example, plant "AB" unchanged with item "12" replaced by "15" on an "S" plant returns true.
	 */
	public boolean isEquipmentChanged(){
		if (this.getOrigPlantDesc() == null && this.getMyPlantDesc() == null)
			return false;

		if (this.getOrigPlantDesc() == null && this.getMyPlantDesc() != null)
			return true;

		if (!this.getOrigPlantDesc().getCod().equals(this.getMyPlantDesc().getCod()))
			return true;
		
		if (this.getMyPlantDesc().getTyp().equals("S")){
			
			if (this.getOrigSingleItem() == null && this.getMySingleItem() == null)
				return false;

			if (this.getOrigSingleItem() == null && this.getMySingleItem() != null)
				return true;
			
			if (!this.getOrigSingleItem().getCod().equals(this.getMySingleItem().getCod()))
				return true;
		}
		
		return false;
	}

	
    public PriceList getRentalPriceList(){
    	// Looked up once by the tender code ("STANDARD" unless set) and cached.
    	if ( rentalPricelist == null){
    		rentalPricelist = PriceList.findByCode(getTender()); 
    	}
    	return rentalPricelist;
    }
    
    
    public void setRentalPriceList( PriceList pricelist){
    	rentalPricelist = pricelist;
    	if (pricelist != null)
    		this.setTender( pricelist.getCod() );
    }
    
	
    public String getTender(){
    	return tender;
    }
    
    public void setTender(String aStr){
    	tender = aStr;
    }

	// ---------------------------------------------------------------------------------------
	// RentalLine members kept by the line while it is being edited; a kind of line backed by
	// columns of its own overrides them.
	// ---------------------------------------------------------------------------------------

	private int chargeLine = 0;
	private String fuelText = null;
	private String privateNoteText = null;
	private String overrideDescription = null;
	private String standardNote = null;
	private short credit = 0;
	private boolean minimumApplied = false;
	private boolean periodChanged = false;
	private boolean loaded = false;
	private boolean loan = false;
	private BigDecimal originalTimeCharged = null;
	private WsMeterDAO wsMeterDAO = null;
	private BigDecimal wsMeterReadingValue = null;
	private CustomerLocationDAO myCustomerLocationDAO = null;
	private String orderNo = null;

	public int getChargeLine()
	{
		return chargeLine;
	}

	public void setChargeLine(int chargeLine)
	{
		this.chargeLine = chargeLine;
	}

	public void setDescription(String description)
	{
		myDescription = description;
	}

	public String getFuelText()
	{
		return fuelText;
	}

	public void setFuelText(String fuelText)
	{
		this.fuelText = fuelText;
	}

	/**
	 * @return the fuel amount of the fuel text, zero when there is none or it is no number
	 */
	public BigDecimal getFuelBD()
	{
		// Blank or non-numeric text gives zero, so " 12.5 " gives 12.5 and "abc" gives 0.
		if (fuelText == null || fuelText.trim().isEmpty())
			return BigDecimal.ZERO;
		try
		{
			return new BigDecimal(fuelText.trim());
		}
		catch (NumberFormatException e)
		{
			return BigDecimal.ZERO;
		}
	}

	public String getPrivateNoteText()
	{
		return privateNoteText;
	}

	public void setPrivateNoteText(String privateNoteText)
	{
		this.privateNoteText = privateNoteText;
	}

	public String getOverrideDescription()
	{
		return overrideDescription;
	}

	public void setOverrideDescription(String overrideDescription)
	{
		this.overrideDescription = overrideDescription;
	}

	public String getStandardNote()
	{
		return standardNote;
	}

	public void setStandardNote(String standardNote)
	{
		this.standardNote = standardNote;
	}

	public boolean usingFormattedNote()
	{
		return false;
	}

	public void setOrigSingleItem(SingleItem origSingleItem)
	{
		this.origSingleItem = origSingleItem;
	}

	public void setCredit(short credit)
	{
		this.credit = credit;
	}

	public short getCredit()
	{
		return credit;
	}

	public String getStatusDescription()
	{
		// The int status is narrowed to short for the PlantStatus lookup.
		return PlantStatus.getStatusString((short) getStatus());
	}

	public void setMinimumApplied(boolean b)
	{
		minimumApplied = b;
	}

	public boolean isMinimumApplied()
	{
		return minimumApplied;
	}

	public void setPeriodChanged(boolean b)
	{
		periodChanged = b;
	}

	public boolean isPeriodChanged()
	{
		return periodChanged;
	}

	/**
	 * @return the figures the hire charge was worked out from, by name
	 */
	public HashMap getCalcAgruments()
	{
		// Any value may be null. alreadyCharged and qty are boxed so the map holds objects only.
		HashMap arguments = new HashMap();
		arguments.put("dateStarted", getDateStarted());
		arguments.put("dateFrom", getDateFrom());
		arguments.put("dateDueBack", getDateDueBack());
		arguments.put("timeCharged", getTimeCharged());
		arguments.put("alreadyCharged", Short.valueOf(alreadyCharged));
		arguments.put("qty", Integer.valueOf(getQty()));
		return arguments;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void setLoaded(boolean b)
	{
		loaded = b;
	}

	/**
	 * Keeps the time charged the line had before it was edited.
	 */
	public void resetTimeCharged(BigDecimal bd)
	{
		// Records the baseline that isTimeChargedEdited compares against.
		originalTimeCharged = bd;
	}

	public boolean isTimeChargedEdited()
	{
		// Uses compareTo, so 2.0 against 2.00 does not count as edited. A null on either side
		// means not edited.
		return originalTimeCharged != null && getTimeCharged() != null
				&& originalTimeCharged.compareTo(getTimeCharged()) != 0;
	}

	public BigDecimal getOriginalTimeCharged()
	{
		return originalTimeCharged;
	}

	public WsMeterDAO getWsMeterDAO()
	{
		return wsMeterDAO;
	}

	public void setWsMeterDAO(WsMeterDAO wsMeterDAO)
	{
		this.wsMeterDAO = wsMeterDAO;
	}

	public BigDecimal getWsMeterReadingValue()
	{
		return wsMeterReadingValue;
	}

	public void setWsMeterReadingValue(BigDecimal bd)
	{
		wsMeterReadingValue = bd;
	}

	public void setMyCustomerLocationDAO(CustomerLocationDAO customerLocationDAO)
	{
		myCustomerLocationDAO = customerLocationDAO;
	}

	public CustomerLocationDAO getMyCustomerLocationDAO()
	{
		return myCustomerLocationDAO;
	}

	public boolean isOrderNoEditable()
	{
		return false;
	}

	public String getOrderNo()
	{
		return orderNo;
	}

	public void setOrderNo(String orderNo)
	{
		this.orderNo = orderNo;
	}

	public int getOriginalQuantity()
	{
		// Returns origQty as held; nothing in this class assigns it.
		return origQty;
	}

	public String getCalendar()
	{
		// The calendar belongs to the document head, not to the line.
		return getHead().getCalendar();
	}

	public boolean isDeliveryDocketSigned()
	{
		return false;
	}

	public Hmdetail getOrigHmdetail()
	{
		return null;
	}

	public boolean isLoan()
	{
		return loan;
	}

	public void setLoan(boolean loan)
	{
		this.loan = loan;
	}
}
