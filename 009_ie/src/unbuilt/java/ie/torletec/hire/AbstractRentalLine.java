/*
 * Supplies the shared behaviour of rental detail lines on top of column accessors that each
 * concrete subclass provides from its own database row. Note text, description, unit sell price
 * and price item are derived from the charge lines, plant description and note, which are looked
 * up lazily and cached in the protected fields. The first character of the charge lines' period
 * picks the rate field that a price is read from or written to, and the unit name shown.
 * setPriceItem copies a price item's rate, VAT, discount and goods values back into the row
 * through the abstract setters.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.RentalPriceItem;

import java.math.BigDecimal;
import java.util.Date;

public abstract class AbstractRentalLine implements BusinessObject,DetailLine,RentalLine
{

	
	
	/**
	 * Cache for getNoteText. A note number of zero caches "" so the note store is not asked again.
	 */
	protected String myNoteText = null;
	protected String myDescription = null;
	/**
	 * Filled by getChargeLines on first use, or set directly through setChargeLines.
	 */
	protected ChargeLines myChargeLines = null;
	/**
	 * Cache for getPriceItem. setPriceItem also replaces it.
	 */
	protected RentalPriceItem myPriceItem = null;
	protected DetailLine mySourceDetail = null;

	/**
	 * Filled from the plant description table only for persistent lines, or set through
	 * setMyPlantDesc.
	 */
	protected PlantDesc myPlantDesc = null;
	/**
	 * Cache for getUnitSell. While it is null, the next call reads the charge lines again.
	 */
	protected BigDecimal myUnitSell = null;
	
	
	
	
	//////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////										//////////////////////////////////
	//////////////////////////Methods required as supplied by DB Table 	//////////////////////////
	//////////////////////////										//////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////
	
	public abstract int getNsuk();

	public abstract int getHeadNsuk();

	public abstract int getDocumentNumber();
	public abstract BigDecimal getGoods();
	public abstract JDataRow getRow();
	public abstract boolean isPersistent();
	
	
	
    public abstract BigDecimal getDiscount();
    public abstract void setDiscount(BigDecimal discount);
    
    public abstract String getChargePeriod();
    public abstract void setChargePeriod(String chargePeriod);
    
    public abstract Date getDateFrom();
    public abstract void setDateFrom(Date dateFrom);
    
    public abstract Date getTimeOut();
    public abstract void setTimeOut(Date timeOut);
    
    public abstract Date getTimeDueBack();
    public abstract void setTimeDueBack(Date timeDueBack);
    public abstract boolean isnullTimeDueBack();
    
    public abstract String getPdesc();
    public abstract void setPdesc(String pdesc);
    
    public abstract int getQty();
    public abstract void setQty(int qty);
    public abstract void setQty(Integer qty);
    
    public abstract String getAssetReg();
    public abstract void setAssetReg(String assetReg);
    
    public abstract int getStatus();
    public abstract void setStatus(int status);
    
    public abstract short getOperator();
    public abstract void setOperator(short operator);
    
    public abstract int getNote();
    public abstract void setNote(int note);
    public abstract void setNote(Integer note);
    public abstract boolean isnullNote();
    
    public abstract short getLineNumber();
    public abstract void setLineNumber(short lineNumber);
    
    public abstract Date getDateDueBack();
    public abstract void setDateDueBack(Date dateDueBack);
    public abstract boolean isnullDateDueBack();
    
    public abstract Date getDateStarted();
    public abstract void setDateStarted(Date dateStarted);
    
    public abstract Date getTimeIn();
    public abstract void setTimeIn(Date timeIn);
    public abstract boolean isnullTimeIn();
    
    public abstract Date getDateIn();
    public abstract void setDateIn(Date dateIn);
    public abstract boolean isnullDateIn();
    
    public abstract short getVcode();
    public abstract void setVcode(short vcode);
    
    public abstract String getReg();
    public abstract void setReg(String reg);
    public abstract boolean isnullReg();
    
    
   
    
    
    public abstract void virtualSave()throws ie.galrirel.JData.JDataUserException ;
    
    
    
	public abstract void setGoods(BigDecimal goods);
    public abstract void setVat(BigDecimal vat);
    public abstract BigDecimal getVat();
    
    
    
    public abstract void setDayes(int dayes);
    public abstract int getDayes();
    
    public abstract void setRate(BigDecimal rate);
    public abstract BigDecimal getRate();
    
    
    
    public abstract int getDocumentNo();
    public abstract int getOriginalLineNsuk();
    
    public abstract void setTimeCharged(BigDecimal timeCharged);
    public abstract BigDecimal getTimeCharged();
    public abstract boolean isnullTimeCharged();
    
    

    public abstract void setVrate(BigDecimal vrate);
    public abstract BigDecimal getVrate();
    
	public abstract boolean isDeleted();
	public abstract void setDeleted();
	
	public abstract void setAcLocation(short acLocation);
	public abstract void setCust(String cust);
	public abstract short getAcLocation();
	public abstract String getCust();
	public abstract short getLocation();
	
	
	public abstract void setLocation(short location);
	
	
	
	public abstract void save() throws ie.galrirel.JData.JDataUserException ;
	public abstract void setRow(JDataRow row);	
	public abstract void unDelete();
	public abstract boolean isInCreation();
	
	//////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////										//////////////////////////////////
	//////////////////////////END BUSINESS OBJECT METHODS USED BY ENTITY TABLE 	//////////////////////////
	//////////////////////////										//////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	//////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////										//////////////////////////////////
	//////////////////////////Other Methods used in all Rental line objects 	//////////////////////////
	//////////////////////////										//////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////
	
	
	
	public final String getNoteText()
	{
	    // The lookup happens once. After that, the cached text is returned until setNoteText
	    // replaces it.
	    if ( myNoteText == null ) 
	    {
			if ( getNote() != 0 )
			    myNoteText = NoteDB.GetNote( getNote() );
			else
			    myNoteText = "";
	    }
	    
	    return myNoteText;
	}	
	public final void setNoteText(String myNoteText)
	{
	    this.myNoteText = myNoteText;
	}
	
	
	
	/**
	 * Get the description from plant descriptions
	 */
	public final String getDescription()
	{
	    // The plant description is found only for persistent lines or after setMyPlantDesc, so a
	    // new line starts from an empty description.
	    myDescription = "";
	    // A new line with no plant description set keeps the empty string, so the note text alone
	    // follows the leading space.
	    if( getMyPlantDesc() != null )
	        myDescription = getMyPlantDesc().getDescription();
		if ( getNoteText() != null )
		{
	        // The separating space is always added, so a plant description with an empty note ends
	        // in a trailing space: "Mini Digger" with no note gives "Mini Digger ".
	        myDescription = new String( myDescription + " " + getNoteText() );
			if ( myDescription == null )
			    myDescription = "";
		}
	    
	    return myDescription;
	}
	
	public String getUnit()
	{
        String unit=null;
		// Only the first character of the period counts, so "W" and "Weekly" both give "Week". A
		// letter outside the seven cases returns null, and an empty period makes charAt(0) throw
		// StringIndexOutOfBoundsException.
		switch (new StringBuffer(this.getPeriod()).charAt(0))
	    {
	        case 'D':
	            unit = new String("Day");
	            break;
	        case 'W':
	            unit = new String("Week");
	            break;
	        case 'M':
	            unit = new String("Month");
	            break;
	        case 'S':
	            unit = new String("Same Day");
	            break;
	        case 'H':
	            unit = new String("Hour");
	            break;
	        case 'E':
	            unit = new String("Weekend");
	            break;
	        case 'F':
	            unit = new String("Half-Day");
	            break;
	     }
		return unit;
	}
	
	
	/**
	 * @return zero
	 */
    public final BigDecimal getUnitCost()
    {
        return new BigDecimal(0.00);
    }
	public final String getCode()
	{
	    // Joins the plant description code and the registration with no separator.
	    return new StringBuffer( getPdesc() + getReg() ).toString();
	}
	public final void setChargeLines(ChargeLines myChargeLines)
	{
	    this.myChargeLines = myChargeLines;
	}
	
	
	
	
	public final Integer getDays()
	{
	    return new Integer( getDayes() );
	}
	public Date getFrom()
	{
	    return getDateFrom();
	}
	public String getPeriod()
	{
	    // Goes through getChargeLines, so it triggers the charge-line lookup on first use.
	    return getChargeLines().getPeriod();
	}
	public final BigDecimal getUnitSell()
	{
	    if( myUnitSell == null )
	    {

		    // getChargeLines runs first so that myChargeLines is loaded before the cases read it
		    // directly. Once a rate is cached, later calls return it without reading the charge
		    // lines again.
		    switch (new StringBuffer(getChargeLines().getPeriod()).charAt(0))
		    {
		        case 'D':
		            myUnitSell = myChargeLines.getDay1(); 
		            break;
		        case 'W':
		            myUnitSell = myChargeLines.getWeek();
		            break;
		        case 'M':
		            myUnitSell = myChargeLines.getMonth();
		            break;
		        case 'S':
		            myUnitSell = myChargeLines.getSame();
		            break;
		        case 'H':
		            myUnitSell = myChargeLines.getHr();
		            break;
		        case 'E':
		            myUnitSell = myChargeLines.getWeekend();
		            break;
		        case 'F':
		            myUnitSell = myChargeLines.getHalfDay();
		            break;
		        }
	    }
	    return myUnitSell;
	}
	
	public ChargeLines getChargeLines()
	{
	    // A charge line number of zero means none is stored, so a fresh empty ChargeLines is used
	    // instead of a database lookup.
	    if( myChargeLines == null )
	        if ( getChargeLine() != 0)
	        {
	            myChargeLines = ChargeLines.findbyPK( getChargeLine() );
	        }
	        else
	        {
	            myChargeLines = new ChargeLines();
	        }
	    return myChargeLines;
	}
	public final PriceItem getPriceItem()
    {
        if( myPriceItem == null )
        {
            // Unit cost is always zero here. The quantity is passed as a BigDecimal from getBDQty,
            // and the unit sell price comes from the period-selected rate of the charge lines.
            myPriceItem = new RentalPriceItem(getUnitCost(), getUnitSell(), getDiscount(), getVcode(),getBDQty(),getTimeCharged());
            myPriceItem.setChargeLines( getChargeLines() );            
        }
            
        return myPriceItem;
    }
    
    
    public final void setPriceItem(PriceItem item)
	{
		
		// A null item changes nothing, and the cached price item stays as it was.
		if ( item != null )
		{
			setRate( item.getListPrice() );
			setVcode( item.getVatRate().getCod() );
			setVrate( item.getVatRate().getRate() );			
			setVat( item.getTotalVatValue());
			setDiscount( item.getDiscountPercentage() );
			setGoods( item.getTotalSellPriceExVat() );
			
			// The cast runs after the row setters, so an item that is not a RentalPriceItem throws
			// ClassCastException with the row values already overwritten.
			myPriceItem = (RentalPriceItem)item;
		}

	}
    
	
	
	public final void setUnitSell(BigDecimal unitSell) 
	{
		
		// getChargeLines is called before the switch so that myChargeLines is loaded before the
		// cases write to it. The period letter picks the same rate field that getUnitSell reads.
		switch (new StringBuffer( getChargeLines().getPeriod() ).charAt(0))
		{
	        case 'D':
				myChargeLines.setDay1(unitSell); 
	            break;
	        case 'W':
				myChargeLines.setWeek(unitSell); 
				break;
	        case 'M':	            
				myChargeLines.setMonth(unitSell); 
				break;
	        case 'S':	           
				myChargeLines.setSame(unitSell); 
				break;
	        case 'H':	            
				myChargeLines.setHr(unitSell); 
				break;
	        case 'E':	           
				myChargeLines.setWeekend(unitSell); 
				break;
	        case 'F':	           
				myChargeLines.setHalfDay(unitSell); 
				break;
	     }
		// The rate column is set even when the period letter matches no case, in which case the
		// charge lines keep their old rates.
		setRate( unitSell );
	}
	
    
	
	
	
	public final PlantDesc getMyPlantDesc()
	{
		// A non-persistent line is never looked up. A persistent line whose lookup gives null is
		// looked up again on each call.
		if( myPlantDesc == null )
			if( isPersistent() )
				myPlantDesc = PlantDesc.findbyPK(getPdesc());

		return myPlantDesc;
	}
	public final void setMyPlantDesc(PlantDesc myPlantDesc)
	{
		this.myPlantDesc = myPlantDesc;
	}
	
	

    
    
    
	public static String getChargePeriodDesc(String chargePeriod, BigDecimal amount)
	{
	    String chargePeriodDesc = getChargePeriodDesc(chargePeriod);

	    // A null amount returns the bare period name, with no count.
	    if (amount == null) return chargePeriodDesc;

	    // Only a positive amount makes the name plural; zero and negative amounts keep the
	    // singular.
	    if (amount.compareTo(new BigDecimal(0.00)) > 0)
	    chargePeriodDesc += "s";

	    // The amount is rounded half up to one decimal place: "W" with 2 gives "2.0 Weeks", "D"
	    // with 0.25 gives "0.3 Days", and "D" with 0 gives "0.0 Day".
	    return amount.setScale( 1 , BigDecimal.ROUND_HALF_UP )+ " " + chargePeriodDesc;

	}
	public static String getChargePeriodDesc(String chargePeriod)
	{
	    // Same letter mapping as getUnit, except that an unmatched letter gives "*UNKNOWN*"
	    // instead of null. A null period makes the StringBuffer constructor throw
	    // NullPointerException.
	    switch (new StringBuffer(chargePeriod).charAt(0))
	    {
	        case 'D':
	            return "Day";
	        case 'W':
	            return "Week";
	        case 'M':
	            return "Month";
	        case 'S':
	            return "Same Day";
	        case 'H':
	            return "Hour";
	        case 'E':
	            return "Weekend";
	        case 'F':
	            return "Half-Day";
	        default:
	            return "*UNKNOWN*";
	    }
	}
	/**
	 * Every line passes by default. Subclasses can override this, and getValidationErrors supplies
	 * the matching empty message.
	 */
	public boolean isDetailValid()
	{
	    return true;
	}

	public String getValidationErrors()
	{
	    return "";
	}
	
	
	public DetailLine getSourceDetail()
	{
	    return null;
	}
	
	public final void setSourceDetail( DetailLine line )
	{
	    mySourceDetail = null;
	}
	
	public final BigDecimal getBDQty()
	{
		// Converts the int quantity so it can feed the BigDecimal arithmetic of RentalPriceItem.
		return new BigDecimal(getQty());
	}
	
	
	
	
	
	
}
