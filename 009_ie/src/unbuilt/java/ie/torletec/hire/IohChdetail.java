/*
 * Wraps one ioh_chdetail row, keyed by contract, line and location, as a hire contract detail line
 * that the shared rental and detail-line interfaces can read and write. Column accessors read and
 * write straight through the JDataRow. Related records are looked up on first use and cached in
 * fields: the contract head, an extension record, a return docket, a plant description, a note and
 * a sales-order source line. Pricing follows the charge period, whose first letter picks the unit
 * name and the rate column used as the unit sell price that getPriceItem builds on. A new object
 * starts as an in-creation row; virtualSave or save clear that state, and cancel deletes or
 * reverts depending on it.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.SOToDDRental;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.PriceItem;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * Besides the raw column accessors, interface names map onto columns: document number is the
 * contract, line number is lin, note is notes, account location is depot, and the date-in and time
 * accessors go to the extension record.
 */
public class IohChdetail implements BusinessObject, RentalLine, DetailLine
{
	/**
	 * Shared by every instance; built once in the static block and used by the finders and the
	 * no-argument constructor.
	 */
	private static EntityTable thisTable;
	/**
	 * Holds all column values; every generated getter and setter reads or writes this row
	 * directly.
	 */
	private JDataRow myRow = null;
	/**
	 * Cached by getHead and not refreshed afterwards, so changing location or contract later
	 * leaves the earlier head in place.
	 */
	private Chead myHead = null;
	private String myNoteText = null; 
	private String myDescription = null;
	/**
	 * Either set by setChargeLines or built from the row by getChargeLines; once held, later
	 * column edits are not reflected in it.
	 */
	private ChargeLines myChargeLines;
	/**
	 * Replaced by a newly built item on each getPriceItem call.
	 */
	private PriceItem myPriceItem = null;
	private Chdetailext myChdetailext = null;
	private Hmdetail myReturnDocket = null;
	private PlantDesc myPlantDesc = null;
	/**
	 * Null until setSourceDetail or a successful getSourceDetail lookup; a failed lookup leaves it
	 * null, so the next call tries again.
	 */
	private DetailLine mySourceDetail = null;
	/**
	 * These values live only in memory, not in the row, so save does not store them.
	 */
	private BigDecimal goods = Helper.ZERO;
	private int dayes = 0;
	private BigDecimal vrate = Helper.ZERO;
	private BigDecimal vat = Helper.ZERO;
	private BigDecimal rate = Helper.ZERO;
	private BigDecimal tchrg = Helper.ZERO;

	
	private String assetReg = "H";  // as we are in hire this is always hiredable

	private Date dateStarted = null;
	private Date dateFrom = null;
	private Date dateTo = null;
	private Date timeFrom = null;
	private Date timeTo = null;
	private Date dateEntered = null;
	private Date timeEntered = null;

	static
	{
		// Primary key columns; the hash passed to findbyPK must supply a value for each of them.
		String keyCols[] =
		{ "contract", "lin", "location" };
		thisTable = new EntityTable("ioh_chdetail", IohChdetail.class, keyCols);
	}

	public IohChdetail()
	{
		// A fresh row bound to the table and flagged as in creation, so cancel deletes it instead
		// of reverting.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public IohChdetail(JDataRow row)
	{
		// Wraps an existing row as it is; initialise is not run and the in-creation flag stays as
		// the row has it.
		myRow = row;
	}

	private void initialise()
	{
	}

	public static final IohChdetail findbyPK(HashMap pkHash)
	{
		return (IohChdetail) thisTable.loadbyPK(pkHash);
	}

    public static IohChdetail findbyHashMap(HashMap hm, String where)
    {
        return (IohChdetail)thisTable.loadbyHashMap(hm, where);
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
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public boolean equals(Object aThat)
	{
		return myRow.equals(aThat);
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * A row that has never been saved or virtually saved is marked deleted; any other row is
	 * reverted.
	 */
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 * Runs the pre-save hook, then clears the in-creation flag and snapshots the row without
	 * writing it, so a later cancel takes the revert path rather than deleting.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/**
	 * Returns a primitive, which cannot show absence; use isnullReturnDocket to tell a missing
	 * value apart.
	 */
	public final int getReturnDocket()
	{
		return myRow.getInt("return_docket");
	}

	public final void setReturnDocket(int aReturnDocket)
	{
		myRow.setInt("return_docket", aReturnDocket);
	}

	/**
	 * The Integer overload goes through setInteger, so a wrapper that may be null can be passed;
	 * the int overload cannot carry one.
	 */
	public final void setReturnDocket(Integer aReturnDocket)
	{
		myRow.setInteger("return_docket", aReturnDocket);
	}

	public final boolean isnullReturnDocket()
	{
		if (myRow.getColumnValue("return_docket") == null)
			return true;
		else
			return false;
	}

	public final int getContract()
	{
		return myRow.getInt("contract");
	}

	public final void setContract(int aContract)
	{
		myRow.setInt("contract", aContract);
	}

	public final void setContract(Integer aContract)
	{
		myRow.setInteger("contract", aContract);
	}

	public final boolean isnullContract()
	{
		if (myRow.getColumnValue("contract") == null)
			return true;
		else
			return false;
	}

	/**
	 * Only the first character of this value is used by getUnit and getUnitSell to choose the
	 * period.
	 */
	public final String getChargePeriod()
	{
		return myRow.getString("charge_period");
	}

	public final void setChargePeriod(String aChargePeriod)
	{
		myRow.setString("charge_period", aChargePeriod);
	}

	public final boolean isnullChargePeriod()
	{
		if (myRow.getColumnValue("charge_period") == null)
			return true;
		else
			return false;
	}

	public final Date getDateFrom()
	{
		return myRow.getDate("date_from");
	}

	public final void setDateFrom(Date aDateFrom)
	{
		myRow.setDate("date_from", aDateFrom);
	}

	public final boolean isnullDateFrom()
	{
		if (myRow.getColumnValue("date_from") == null)
			return true;
		else
			return false;
	}

	/**
	 * Also what getGoods returns, rather than the in-memory goods field.
	 */
	public final BigDecimal getAlreadyInvoiced()
	{
		return myRow.getBigDecimal("already_invoiced");
	}

	public final void setAlreadyInvoiced(BigDecimal anAlreadyInvoiced)
	{
		myRow.setBigDecimal("already_invoiced", anAlreadyInvoiced);
	}

	public final boolean isnullAlreadyInvoiced()
	{
		if (myRow.getColumnValue("already_invoiced") == null)
			return true;
		else
			return false;
	}

	public final int getPicked()
	{
		return myRow.getInt("picked");
	}

	public final void setPicked(int aPicked)
	{
		myRow.setInt("picked", aPicked);
	}

	public final void setPicked(Integer aPicked)
	{
		myRow.setInteger("picked", aPicked);
	}

	public final boolean isnullPicked()
	{
		if (myRow.getColumnValue("picked") == null)
			return true;
		else
			return false;
	}

	public final int getQty()
	{
		return myRow.getInt("qty");
	}

	/**
	 * qty has no isnull check and no short overload; setQty(Integer) further down also writes
	 * through setInt.
	 */
	public final void setQty(int aQty)
	{
		myRow.setInt("qty", aQty);
	}

	public final short getAlreadyCharged()
	{
		return myRow.getshort("already_charged");
	}

	public final void setAlreadyCharged(short anAlreadyCharged)
	{
		myRow.setshort("already_charged", anAlreadyCharged);
	}

	public final void setAlreadyCharged(Short anAlreadyCharged)
	{
		myRow.setShort("already_charged", anAlreadyCharged);
	}

	public final boolean isnullAlreadyCharged()
	{
		if (myRow.getColumnValue("already_charged") == null)
			return true;
		else
			return false;
	}

	public final String getPackageName()
	{
		return myRow.getString("package_name");
	}

	public final void setPackageName(String aPackageName)
	{
		myRow.setString("package_name", aPackageName);
	}

	public final boolean isnullPackageName()
	{
		if (myRow.getColumnValue("package_name") == null)
			return true;
		else
			return false;
	}

	public final BigDecimal getDay6()
	{
		return myRow.getBigDecimal("day6");
	}

	public final void setDay6(BigDecimal aDay6)
	{
		myRow.setBigDecimal("day6", aDay6);
	}

	public final Date getDateDueBack()
	{
		return myRow.getDate("date_due_back");
	}

	public final void setDateDueBack(Date aDateDueBack)
	{
		myRow.setDate("date_due_back", aDateDueBack);
	}

	public final boolean isnullDateDueBack()
	{
		if (myRow.getColumnValue("date_due_back") == null)
			return true;
		else
			return false;
	}

	public final BigDecimal getWeek()
	{
		return myRow.getBigDecimal("week");
	}

	public final void setWeek(BigDecimal aWeek)
	{
		myRow.setBigDecimal("week", aWeek);
	}

	public final Date getDateStarted()
	{
		return myRow.getDate("date_started");
	}

	public final void setDateStarted(Date aDateStarted)
	{
		myRow.setDate("date_started", aDateStarted);
	}

	public final boolean isnullDateStarted()
	{
		if (myRow.getColumnValue("date_started") == null)
			return true;
		else
			return false;
	}

	public final String getCust()
	{
		return myRow.getString("cust");
	}

	public final void setCust(String aCust)
	{
		myRow.setString("cust", aCust);
	}

	public final boolean isnullCust()
	{
		if (myRow.getColumnValue("cust") == null)
			return true;
		else
			return false;
	}

	public final short getVcode()
	{
		return myRow.getshort("vcode");
	}

	public final void setVcode(short aVcode)
	{
		myRow.setshort("vcode", aVcode);
	}

	public final void setVcode(Short aVcode)
	{
		myRow.setShort("vcode", aVcode);
	}

	public final boolean isnullVcode()
	{
		if (myRow.getColumnValue("vcode") == null)
			return true;
		else
			return false;
	}

	public final String getPricetype()
	{
		return myRow.getString("pricetype");
	}

	public final void setPricetype(String aPricetype)
	{
		myRow.setString("pricetype", aPricetype);
	}

	public final boolean isnullPricetype()
	{
		if (myRow.getColumnValue("pricetype") == null)
			return true;
		else
			return false;
	}

	public final BigDecimal getHalfDay()
	{
		return myRow.getBigDecimal("half_day");
	}

	public final void setHalfDay(BigDecimal aHalfDay)
	{
		myRow.setBigDecimal("half_day", aHalfDay);
	}

	public final BigDecimal getDay5()
	{
		return myRow.getBigDecimal("day5");
	}

	public final void setDay5(BigDecimal aDay5)
	{
		myRow.setBigDecimal("day5", aDay5);
	}

	public final short getDepot()
	{
		return myRow.getshort("depot");
	}

	public final void setDepot(short aDepot)
	{
		myRow.setshort("depot", aDepot);
	}

	public final void setDepot(Short aDepot)
	{
		myRow.setShort("depot", aDepot);
	}

	public final boolean isnullDepot()
	{
		if (myRow.getColumnValue("depot") == null)
			return true;
		else
			return false;
	}

	/**
	 * Part of the primary key with contract and location; also exposed as the line number and used
	 * in each related-record lookup.
	 */
	public final short getLin()
	{
		return myRow.getshort("lin");
	}

	public final void setLin(short aLin)
	{
		myRow.setshort("lin", aLin);
	}

	public final void setLin(Short aLin)
	{
		myRow.setShort("lin", aLin);
	}

	public final boolean isnullLin()
	{
		if (myRow.getColumnValue("lin") == null)
			return true;
		else
			return false;
	}

	public final short getLocation()
	{
		return myRow.getshort("location");
	}

	public final void setLocation(short aLocation)
	{
		myRow.setshort("location", aLocation);
	}

	public final void setLocation(Short aLocation)
	{
		myRow.setShort("location", aLocation);
	}

	public final boolean isnullLocation()
	{
		if (myRow.getColumnValue("location") == null)
			return true;
		else
			return false;
	}

	public final BigDecimal getHr()
	{
		return myRow.getBigDecimal("hr");
	}

	public final void setHr(BigDecimal aHr)
	{
		myRow.setBigDecimal("hr", aHr);
	}

	public final BigDecimal getMinCharge()
	{
		return myRow.getBigDecimal("min_charge");
	}

	public final void setMinCharge(BigDecimal aMinCharge)
	{
		myRow.setBigDecimal("min_charge", aMinCharge);
	}

	public final BigDecimal getDiscount()
	{
		return myRow.getBigDecimal("discount");
	}

	public final void setDiscount(BigDecimal aDiscount)
	{
		myRow.setBigDecimal("discount", aDiscount);
	}

	public final BigDecimal getDay4()
	{
		return myRow.getBigDecimal("day4");
	}

	public final void setDay4(BigDecimal aDay4)
	{
		myRow.setBigDecimal("day4", aDay4);
	}

	/**
	 * A note id of zero means no note, and getNoteText skips the lookup then.
	 */
	public final int getNotes()
	{
		return myRow.getInt("notes");
	}

	public final void setNotes(int aNotes)
	{
		myRow.setInt("notes", aNotes);
	}

	public final void setNotes(Integer aNotes)
	{
		myRow.setInteger("notes", aNotes);
	}

	public final boolean isnullNotes()
	{
		if (myRow.getColumnValue("notes") == null)
			return true;
		else
			return false;
	}

	public final int getDaysOnHire()
	{
		return myRow.getInt("days_on_hire");
	}

	public final void setDaysOnHire(int aDaysOnHire)
	{
		myRow.setInt("days_on_hire", aDaysOnHire);
	}

	public final void setDaysOnHire(Integer aDaysOnHire)
	{
		myRow.setInteger("days_on_hire", aDaysOnHire);
	}

	public final boolean isnullDaysOnHire()
	{
		if (myRow.getColumnValue("days_on_hire") == null)
			return true;
		else
			return false;
	}

	public final Date getTimeOut()
	{
		return myRow.getDate("time_out");
	}

	public final void setTimeOut(Date aTimeOut)
	{
		myRow.setDate("time_out", aTimeOut);
	}

	public final boolean isnullTimeOut()
	{
		if (myRow.getColumnValue("time_out") == null)
			return true;
		else
			return false;
	}

	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}

	public final void setPdesc(String aPdesc)
	{
		myRow.setString("pdesc", aPdesc);
	}

	public final short getPackageSeq()
	{
		return myRow.getshort("package_seq");
	}

	public final void setPackageSeq(short aPackageSeq)
	{
		myRow.setshort("package_seq", aPackageSeq);
	}

	public final void setPackageSeq(Short aPackageSeq)
	{
		myRow.setShort("package_seq", aPackageSeq);
	}

	public final boolean isnullPackageSeq()
	{
		if (myRow.getColumnValue("package_seq") == null)
			return true;
		else
			return false;
	}

	public final short getOperator()
	{
		return myRow.getshort("operator");
	}

	public final void setOperator(short aOperator)
	{
		myRow.setshort("operator", aOperator);
	}

	public final void setOperator(Short aOperator)
	{
		myRow.setShort("operator", aOperator);
	}

	public final boolean isnullOperator()
	{
		if (myRow.getColumnValue("operator") == null)
			return true;
		else
			return false;
	}

	public final BigDecimal getSame()
	{
		return myRow.getBigDecimal("same");
	}

	public final void setSame(BigDecimal aSame)
	{
		myRow.setBigDecimal("same", aSame);
	}

	public final BigDecimal getDay1()
	{
		return myRow.getBigDecimal("day1");
	}

	public final void setDay1(BigDecimal aDay1)
	{
		myRow.setBigDecimal("day1", aDay1);
	}

	public final short getCredit()
	{
		return myRow.getshort("credit");
	}

	public final void setCredit(short aCredit)
	{
		myRow.setshort("credit", aCredit);
	}

	public final void setCredit(Short aCredit)
	{
		myRow.setShort("credit", aCredit);
	}

	public final boolean isnullCredit()
	{
		if (myRow.getColumnValue("credit") == null)
			return true;
		else
			return false;
	}

	public final BigDecimal getDay2()
	{
		return myRow.getBigDecimal("day2");
	}

	public final void setDay2(BigDecimal aDay2)
	{
		myRow.setBigDecimal("day2", aDay2);
	}

	public final String getReg()
	{
		return myRow.getString("reg");
	}

	public final void setReg(String aReg)
	{
		myRow.setString("reg", aReg);
	}

	public final boolean isnullReg()
	{
		if (myRow.getColumnValue("reg") == null)
			return true;
		else
			return false;
	}

	public final BigDecimal getDay3()
	{
		return myRow.getBigDecimal("day3");
	}

	public final void setDay3(BigDecimal aDay3)
	{
		myRow.setBigDecimal("day3", aDay3);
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
	 * Contains no checks, so save and virtualSave reject nothing at this step; checks added here
	 * run before both the row save and the virtual save.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}

	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}
	
    public String getDescription()
    {
        // Rebuilt on every call: the plant description, then the note text after a single space,
        // and null when neither is present. For example, a plant description of Drill with note
        // text 110V gives Drill 110V.
        myDescription = null;
        if (getMyPlantDesc() != null)
        {
            myDescription = getMyPlantDesc().getDescription(); 
        } 
        
        if (getNoteText() != null)
        {
            myDescription = (myDescription == null) ? getNoteText() : new String(myDescription + ' ' + getNoteText());
            if (myDescription == null)
            {
                myDescription = ""; 
            }
        }

    	return myDescription;
    }

    private Chead getHead()
    {
        if (myHead == null)
        {
            // Looked up by location and contract only while the cache is empty.
            myHead = Chead.findbyPK(getLocation(), getContract());
        }
        return myHead;
    }

    public int getHeadNsuk()
    {
    	return getHead().getNsuk();
    }

    /**
     * getBDQty
     * 
     * @return BigDecimal
     */
    public BigDecimal getBDQty()
    {
        // Built from the int quantity through a double, which holds every int exactly, so a qty of
        // 3 gives 3 with no rounding error.
        return new BigDecimal((double)getQty());
    }

    public String getUnit()
    {
    	String ret = null; ;
    	
    	// Keyed on the first letter of the charge period; a letter outside the seven cases returns
    	// null, and an empty period throws StringIndexOutOfBoundsException. For example, period W
    	// gives Week.
    	switch (getPeriod().charAt(0))
    	{
    		case 'D':
    			ret = new String("Day");
	    		break;
    		case 'E':
    			ret = new String("Weekend");
	    		break;
    		case 'F':
    			ret = new String("Half-Day");
	    		break;
	    	case 'H':
	    		ret = new String("Hour");
	    		break;
	    	case 'M':
	    		ret = new String("Month");
	    		break;
	    	case 'S':
    			ret = new String("Same Day");
	    		break;
    		case 'W':
    			ret = new String("Week");
	    		break;
	    }
    	
    	return ret;
    }

    public BigDecimal getUnitCost()
    {
    	// The cost is always zero, so the PriceItem built in getPriceItem carries no cost.
    	return new BigDecimal(0d);
    }

    public BigDecimal getUnitSell()
    {
    	BigDecimal ret = null; ;
    	
    	// Picks the rate column matching the unit from getUnit: D uses day1, F half_day, H hr, S
    	// same and W week, while E and M give zero and any other letter gives null. For a W line
    	// with week set to 80, the unit sell is 80.
    	switch (getPeriod().charAt(0))
    	{
    		case 'D':
    			ret = getDay1();
	    		break;
    		case 'E':
    			ret = Helper.ZERO;
	    		break;
    		case 'F':
    			ret = getHalfDay();
	    		break;
	    	case 'H':
	    		ret = getHr();
	    		break;
	    	case 'M':
	    		ret = Helper.ZERO;
	    		break;
	    	case 'S':
    			ret = getSame();
	    		break;
    		case 'W':
    			ret = getWeek();
	    		break;
	    }
    	
    	return ret;
    }

    public String getCode()
    {
    	// StringBuffer appends a null column as the text null, so a missing reg still yields a
    	// code; pdesc AB with reg 12 gives AB12.
    	return new StringBuffer().append(getPdesc()).append(getReg()).toString();
    }
    
    public final void setQty(Integer aQty)
    {
        // The Integer is unboxed for setInt, so a null argument throws NullPointerException.
        myRow.setInt("qty", aQty);
    }

    public void setChargeLines(ChargeLines lines)
    {
    	// Keeps the supplied object and copies its eleven rates into the row columns; its period
    	// is not copied, so charge_period keeps its current value.
    	myChargeLines = lines;
        
    	setDay1(myChargeLines.getDay1());
    	setDay2(myChargeLines.getDay2());
    	setDay3(myChargeLines.getDay3());
    	setDay4(myChargeLines.getDay4());
    	setDay5(myChargeLines.getDay5());
    	setDay6(myChargeLines.getDay6());
    	setHalfDay(myChargeLines.getHalfDay());
    	setHr(myChargeLines.getHr());
    	setMinCharge(myChargeLines.getMinCharge());
    	setSame(myChargeLines.getSame());
    	setWeek(myChargeLines.getWeek());
    }

	public ChargeLines getChargeLines()
	{
    	// Built once from the row's rates and period; later changes to those columns do not reach
    	// the cached object unless setChargeLines replaces it.
    	if (myChargeLines == null)
    	{
        	myChargeLines = new ChargeLines();
        	
        	myChargeLines.setDay1(getDay1());
        	myChargeLines.setDay2(getDay2());
        	myChargeLines.setDay3(getDay3());
        	myChargeLines.setDay4(getDay4());
        	myChargeLines.setDay5(getDay5());
        	myChargeLines.setDay6(getDay6());
        	myChargeLines.setHalfDay(getHalfDay());
        	myChargeLines.setHr(getHr());
        	myChargeLines.setMinCharge(getMinCharge());
        	myChargeLines.setSame(getSame());
        	myChargeLines.setWeek(getWeek());
        	myChargeLines.setPeriod(getPeriod());
    	}
    	
    	return myChargeLines;
	}

	public int getChargeLine()
	{
		// Always zero here; setChargeLine stores its value on the extension record instead.
		return 0;
	}

	public final Date getDateIn()
	{
		// Date in, time due back and time in all read the same date-in value from the extension
		// record, and their setters all write it.
		return getMyChdetailext().getDateIn();
	}

	public int getDocumentNumber()
	{
		return getDocumentNo();
	}

	public int getDocumentPriceList()
	{
		return getHead().getPriceList();
	}

	public Integer getDays()
	{
		return null;
	}

	public Date getFrom()
	{
		return getDateFrom();
	}

	public String getPeriod()
	{
		return getChargePeriod();
	}

	public String getAssetReg()
	{
		return "H";    // Hiredable!
	}

	public short getLineNumber()
	{
		return getLin();
	}

	public int getNote()
	{
		return getNotes();
	}

	public int getNsuk()
	{
		return 0;
	}

	private Chdetailext getMyChdetailext()
	{
		// Looked up by location, contract and lin on first use; when none exists a new Chdetailext
		// is cached instead, so later calls do not search again and setters write to that new
		// object, which nothing in this class saves.
		if (myChdetailext == null)
		{
			try
			{
				myChdetailext = Chdetailext.findbyLocationContractLine(getLocation(), getContract(), getLin());
			}
			catch (JDataNotFoundException e)
			{
				myChdetailext = new Chdetailext();
			}
		}
		
		return myChdetailext;
	}

	public Hmdetail getMyReturnDocket()
	{
		if (myReturnDocket == null)
		{
			try
			{
				// The fourth key is a fixed 2; a miss caches a new Hmdetail, so getDayes then
				// reads that new record's total days.
				myReturnDocket = Hmdetail.findbyPK(getLocation(), getContract(), getLin(), 2);
			}
			catch (JDataNotFoundException e)
			{
				myReturnDocket = new Hmdetail();
			}
		}
		
		return myReturnDocket;
	}

	public int getStatus()
	{
		return getMyChdetailext().getStatus();
	}

	public Date getTimeDueBack()
	{
		return getMyChdetailext().getDateIn();
	}

	public Date getTimeIn()
	{
		return getMyChdetailext().getDateIn();
	}

	/**
	 * Reads total days from the return docket rather than the dayes field set by setDayes.
	 */
	public int getDayes()
	{
		return getMyReturnDocket().getTotalDays();
	}


	public BigDecimal getVat()
	{
		return vat;
	}

	public BigDecimal getGoods()
	{
		// Reads the already_invoiced column; setGoods changes only the in-memory goods field.
		return getAlreadyInvoiced();
	}

	public boolean isnullDateIn()
	{
		return getMyChdetailext().isnullDateIn();
	}

	public boolean isnullNote()
	{
		return isnullNotes();
	}

	public boolean isnullTimeDueBack()
	{
		return true;
	}

	public boolean isnullTimeIn()
	{
		return true;
	}

	public void setAssetReg(String reg)
	{
	}

	public void setChargeLine(int cline)
	{
		getMyChdetailext().setChargeLine(cline);
	}

	public void setDateIn(Date date)
	{
		getMyChdetailext().setDateIn(date);
	}

	public void setGoods(BigDecimal goods)
	{
		this.goods = goods;
	}

	public void setLineNumber(int line)
	{
		// The int is narrowed to short, so values beyond 32767 wrap: 32768 is stored as -32768.
		setLin((short)line);
	}

	public void setNote(int note)
	{
		setNotes(note);
	}

	public void setNote(Integer note)
	{
		setNotes(note);
	}

	public void setStatus(int status)
	{
		getMyChdetailext().setStatus(status);
	}

	public void setTimeDueBack(Date date)
	{
		getMyChdetailext().setDateIn(date);
	}

	public void setTimeIn(Date date)
	{
		getMyChdetailext().setDateIn(date);
	}

	public void setDayes(int dayes)
	{
		this.dayes = dayes;
	}


	public void setVat(BigDecimal vat)
	{
		this.vat = vat;
	}

	public final void setOperator(int operator)
	{
		// Lets int callers write the short operator column through setInt without a cast; setVcode
		// and setLocation below follow the same pattern.
		myRow.setInt("operator", operator);
	}

	public final void setVcode(int vcode)
	{
		myRow.setInt("vcode", vcode);
	}

	public final void setLocation(int location)
	{
		myRow.setInt("location", location);
	}

	/**
	 * getDocumentNo
	 * 
	 * @return int
	 */
	public int getDocumentNo()
	{
		// The contract number serves as the document number, also reached through
		// getDocumentNumber.
		return getContract();
	}

	public int getOriginalLineNsuk()
	{
		return 0;
	}

	public BigDecimal getTimeCharged()
	{
		return tchrg;
	}


	public BigDecimal getVrate()
	{
		return vrate;
	}

	public boolean isnullTimeCharged()
	{
		return false;
	}

	public void setTimeCharged(BigDecimal timeCharged)
	{
		tchrg = timeCharged;
	}

	public void setVrate(BigDecimal vrate)
	{
		this.vrate = vrate;
	}

	public PriceItem getPriceItem()
	{
		// Quantity times time charged gives the charge quantity: qty 2 with time charged 3.5
		// passes 7.0. Time charged starts at Helper.ZERO until setTimeCharged is called; cost,
		// sell and discount come from getUnitCost, getUnitSell and the discount column.
		myPriceItem = new PriceItem(getUnitCost(), getUnitSell(), getDiscount(), getVcode(), getBDQty().multiply(getTimeCharged()));
		// Totals are set on the new item before it is returned.
		myPriceItem.setTotals();	
		
		return myPriceItem;
	}

	public void setPriceItem(PriceItem priceItem)
	{
	}

	/**
	 * setAcLocation
	 * 
	 * @param i
	 *            short
	 */
	public final void setAcLocation(short i)
	{
		// The account location is stored in the depot column; getAcLocation reads it back.
		setDepot(i);
	}

	public void setCod(String cod)
	{
	}

	public BigDecimal getRate()
	{
		return rate;
	}


	public void setRate(BigDecimal rate)
	{
		this.rate = rate;
	}


	public DetailLine getSourceDetail()
	{
		if (mySourceDetail != null)
		{
			return mySourceDetail;
		}
		
		// Only persisted rows are looked up, through the sales-order-to-rental link keyed by
		// contract, lin and location, whose rental id then finds the customer order rental line.
		// Any failure, including a missing link, is caught and leaves the source null, and a null
		// is not cached, so the lookup runs again on the next call.
		if (isPersistent())
		{
			try
			{
				SOToDDRental link = 
					SOToDDRental.findby(getContract(), getLin(), getLocation());
			
				mySourceDetail = CustOrderRental.findbyPK(new Integer(link.getORental()));
			}
			catch (Throwable e)
			{
				// None found;
			}
		}

		return mySourceDetail;
	}

	public void setSourceDetail(DetailLine sourceDetail)
	{
		mySourceDetail = sourceDetail;
	}

	/**
	 * getAcLocation
	 * 
	 * @return short
	 */
	public short getAcLocation()
	{
		return getDepot();
	}
	
	/**
	 * setLineNumber
	 * 
	 * @param i
	 *            short
	 */
	public void setLineNumber(short i)
	{
	}

	public PlantDesc getMyPlantDesc()
	{
		// Loaded by pdesc only for persisted rows; for a new row it stays null unless
		// setMyPlantDesc supplies it, which also leaves getDescription without a plant text.
		if (myPlantDesc == null && isPersistent())
		{
			myPlantDesc = PlantDesc.findbyPK(getPdesc());
		}
		
		return myPlantDesc;
	}

	public void setMyPlantDesc(PlantDesc myPlantDesc)
	{
		this.myPlantDesc = myPlantDesc;
	}

	public String getNoteText()
	{
		if (myNoteText == null)
		{	
			// A null lookup result is not cached, so the lookup is repeated on the next call.
			if (getNote() != 0)
			{
				myNoteText = NoteDB.GetNote(getNote());
			}
		}
		
		return myNoteText;
	}

	public void setNoteText(String noteText)
	{
		myNoteText = noteText;
	}

	/**
	 * isDetailValid
	 * 
	 * @return boolean
	 */
	public boolean isDetailValid()
	{
		// Every line is reported valid, and getValidationErrors returns an empty string, so
		// callers see no errors from this class.
		return true;
	}

	/**
	 * getValidationErrors
	 * 
	 * @return String
	 */
	public String getValidationErrors()
	{
		return "";
	}

}
