package ie.torletec.hire;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.SOToDDRental;
import ie.galrirel.accounts.common.SystemInfo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * This class represents a record in the table CHDETAIL.
 * Status, date in, charge line and dimensions are held on the
 * associated CHDETAILEXT record.
 */
public class Chdetail extends AbstractRentalLine implements ie.torletec.hire.document.DocumentDetailLine
{
	public static final int STATUS_OFFHIRE = 9;
	
	private static EntityTable thisTable;
	private JDataRow myRow = null;
	private Chdetailext myChdetailext = null;	// holds status, date in and dimensions
	
	// Values held only in memory, not in the chdetail row
	private BigDecimal 	goods = Helper.ZERO;
	private int 		dayes = 0;
	private BigDecimal	vrate = Helper.ZERO;
	private BigDecimal	vat = Helper.ZERO;
	private BigDecimal	rate = Helper.ZERO;
	private BigDecimal	tchrg = Helper.ZERO;
	private String      assetReg = "H";
	private boolean		_dimReqd = false; // if the items for this line require dimensions
		
	private Date		dateStarted = null;
	private Date		dateFrom = null;
	private Date		dateTo = null;
	private Date		timeFrom = null;
	private Date		timeTo = null;
	private Date		dateEntered = null;
	private Date		timeEntered = null;
	
	/**
	 * Registers the table mapping with its primary key columns and
	 * generates the SELECT_PDESC_REG mapped statement.
	 */
	static
	{
		// Primary key columns. findbyPK and the key maps use these names as map keys.
		String[] pks = {"contract","lin","location"};
		thisTable = new EntityTable("chdetail", Chdetail.class, pks);
		Object[] cols = { "pdesc", "reg" };
		// Registers the statement that findbyPdescReg selects with pdesc and reg as keys.
		thisTable.generateMSfromArray("chdetail.SELECT_PDESC_REG",cols,null,null);
	}
	/**
	 * Constructor for a new record. Wraps a new JDataRow and sets the defaults.
	 */
	public Chdetail()
	{
		myRow = new JDataRow(thisTable);
		// In creation mode, cancel marks the row deleted instead of reverting it.
		myRow.setInCreation(true);
		initialise();		
	}
	
	//==========================================================================
	//
	// CLASS SETUP
	//
	//==========================================================================
	/**
	 * Wrap a JDataRow in with this JDO class. 
	 * Used when a row that has been loaded needs to be wrapped.
	 * 
	 * @param dr the row to be wrapped
	 */
	public Chdetail(JDataRow dr)
	{
		// A wrapped row gets none of the defaults that initialise applies.
		this.myRow = dr;
	}
	
	private void initialise()
	{
		// setting up defaults for the new column values... 
		setOperator(SystemInfo.OPERATOR_LOGGED_IN);	
		setChargeLine(0);
		setChargePeriod("D");
		setVcode(1);
		setAlreadyCharged((short)0);
		setAlreadyInvoiced(Helper.ZERO);
		setCredit((short)0);
		setDaysOnHire(0);
		setPricetype("STANDARD");
	}
	
	/**
	 * Retrieval of instance in an already initialised state. 
	 * (Ready to use). 
	 * @param key HashMap containing the values of the primary key.
	 * @return a CHDETAIL but no other table.  
	 */
	public static final Chdetail findbyPK(HashMap key)
	{	
		return (Chdetail) thisTable.loadbyPK(key);
	}
	
	/**
	 * Retrieval by way of a HashMap and a Mapped Statement. 
	 * @param key Hashmap with required key values
	 * @param mappedstatement the name of the mapped statement
	 * @return an instance in an already initialised state.
	 */
	public static Chdetail findbyHashMap(HashMap key, String mappedstatement)
	{
		return (Chdetail)thisTable.loadbyHashMap(key, mappedstatement);
	}
	
	/**
	 * Mark the record for deletion. Deletion is done in the
	 * save method.
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	/**
	 * Undo the deletion flag of the row.
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	/**
	 * Check the deletion flag of the row.
	 * @return True if flagged else false.
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/**
	 * Used to wrap a row. 
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}
	
	/**
	 * Used to return the JDataRow. 
	 * @return the JDataRow
	 */
	public JDataRow getRow()
	{
		return myRow;
	}
	
	/**
	 * Return the EntityTable that holds this Instance's mapping information. 
	 * @return mapping information.
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}
	
	// Column & Not-Null Methods
	// -----------------------------------------
	
	public void revert()
	{
		myRow.revert();
	}
	
	public final void cancel()
	{
		// A new row has no saved state to revert to, so cancelling it marks it deleted instead.
		if (isInCreation())
			setDeleted();
		else
			revert();
	}
	
	// trying to handle new as well as existing records
	public final void virtualSave() throws JDataUserException{
		// Ends creation mode and snapshots the row, so a later revert returns to this state.
		// Nothing is written to the database.
		this.readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();		
	}
	
	
	//==========================================================================
	//
	// CLASS VARS
	//
	//==========================================================================
	
	
    	
	// column contract
	public final int getContract()
	{
		return myRow.getInt("contract");
	}
	public final void setContract(int i)
	{
		myRow.setInt("contract", i);
	}
	public final void setContract(Integer i)
	{
		myRow.setInteger("contract", i);
	}
	public final boolean isnullContract()
	{
		if(myRow.getColumnValue("contract")== null){
			return true;
		}	
		return false;	
	}
	
	// column charge_period
	public final String getChargePeriod()
	{
		return myRow.getString("charge_period");
	}
	public final void setChargePeriod(String i)
	{
		myRow.setString("charge_period", i);
	}
	public final boolean isnullChargePeriod()
	{
		if(myRow.getColumnValue("charge_period")== null){
			return true;
		}	
		return false;	
	}
	
	// column date_from
	public final Date getDateFrom()
	{
		return myRow.getDate("date_from");
	}
	public final void setDateFrom(Date i)
	{
		myRow.setDate("date_from", i);
	}
	public final boolean isnullDateFrom()
	{
		if(myRow.getColumnValue("date_from")== null){
			return true;
		}	
		return false;	
	}
	
	// column already_invoiced
	public final BigDecimal getAlreadyInvoiced()
	{
		return myRow.getBigDecimal("already_invoiced");
	}
	public final void setAlreadyInvoiced(BigDecimal i)
	{
		myRow.setBigDecimal("already_invoiced", i);
	}
	public final boolean isnullAlreadyInvoiced()
	{
		if(myRow.getColumnValue("already_invoiced")== null){
			return true;
		}	
		return false;	
	}
	
	// column picked
	public final int getPicked()
	{
		return myRow.getInt("picked");
	}
	public final void setPicked(int i)
	{
		myRow.setInt("picked", i);
	}
	public final void setPicked(Integer i)
	{
		myRow.setInteger("picked", i);
	}
	public final boolean isnullPicked()
	{
		if(myRow.getColumnValue("picked")== null){
			return true;
		}	
		return false;	
	}
	
	// column qty
	public final int getQty()
	{
		return myRow.getInt("qty");
	}
	public final void setQty(int i)
	{
		myRow.setInt("qty", i);
	}
	
	// column already_charged
	public final short getAlreadyCharged()
	{
		return myRow.getshort("already_charged");
	}
	public final void setAlreadyCharged(short i)
	{
		myRow.setshort("already_charged", i);
	}
	public final void setAlreadyCharged(Short i)
	{
		myRow.setShort("already_charged", i);
	}
	public final boolean isnullAlreadyCharged()
	{
		if(myRow.getColumnValue("already_charged")== null){
			return true;
		}	
		return false;	
	}
	
	// column package_name
	public final String getPackageName()
	{
		return myRow.getString("package_name");
	}
	public final void setPackageName(String i)
	{
		myRow.setString("package_name", i);
	}
	public final boolean isnullPackageName()
	{
		if(myRow.getColumnValue("package_name")== null){
			return true;
		}	
		return false;	
	}
	
	// column day6
	public final BigDecimal getDay6()
	{
		return myRow.getBigDecimal("day6");
	}
	public final void setDay6(BigDecimal i)
	{
		myRow.setBigDecimal("day6", i);
	}
	
	// column date_due_back
	public final Date getDateDueBack()
	{
		return myRow.getDate("date_due_back");
	}
	public final void setDateDueBack(Date i)
	{
		myRow.setDate("date_due_back", i);
	}
	public final boolean isnullDateDueBack()
	{
		if(myRow.getColumnValue("date_due_back")== null){
			return true;
		}	
		return false;	
	}
	
	// column week
	public final BigDecimal getWeek()
	{
		return myRow.getBigDecimal("week");
	}
	public final void setWeek(BigDecimal i)
	{
		myRow.setBigDecimal("week", i);
	}
	
	// column date_started
	public final Date getDateStarted()
	{
		return myRow.getDate("date_started");
	}
	public final void setDateStarted(Date i)
	{
		myRow.setDate("date_started", i);
	}
	public final boolean isnullDateStarted()
	{
		if(myRow.getColumnValue("date_started")== null){
			return true;
		}	
		return false;	
	}
	
	// column cust
	public final String getCust()
	{
		return myRow.getString("cust");
	}
	public final void setCust(String i)
	{
		myRow.setString("cust", i);
	}
	public final boolean isnullCust()
	{
		if(myRow.getColumnValue("cust")== null){
			return true;
		}	
		return false;	
	}
	
	// column vcode
	public final short getVcode()
	{
		return myRow.getshort("vcode");
	}
	public final void setVcode(short i)
	{
		myRow.setshort("vcode", i);
	}
	public final void setVcode(Short i)
	{
		myRow.setShort("vcode", i);
	}
	public final boolean isnullVcode()
	{
		if(myRow.getColumnValue("vcode")== null){
			return true;
		}	
		return false;	
	}
	
	
	// column pricetype
	public final String getPricetype()
	{
		return myRow.getString("pricetype");
	}
	public final void setPricetype(String i)
	{
		myRow.setString("pricetype", i);
	}
	public final boolean isnullPricetype()
	{
		if(myRow.getColumnValue("pricetype")== null){
			return true;
		}	
		return false;	
	}
	
	// column half_day
	public final BigDecimal getHalfDay()
	{
		return myRow.getBigDecimal("half_day");
	}
	public final void setHalfDay(BigDecimal i)
	{
		myRow.setBigDecimal("half_day", i);
	}
	
	// column day5
	public final BigDecimal getDay5()
	{
		return myRow.getBigDecimal("day5");
	}
	public final void setDay5(BigDecimal i)
	{
		myRow.setBigDecimal("day5", i);
	}
	
	// column depot
	public final short getDepot()
	{
		return myRow.getshort("depot");
	}
	public final void setDepot(short i)
	{
		myRow.setshort("depot", i);
	}
	public final void setDepot(Short i)
	{
		myRow.setShort("depot", i);
	}
	public final boolean isnullDepot()
	{
		if(myRow.getColumnValue("depot")== null){
			return true;
		}	
		return false;	
	}
	
	// column lin
	public final short getLin()
	{
		return myRow.getshort("lin");
	}
	public final void setLin(short i)
	{
		myRow.setshort("lin", i);
	}
	public final void setLin(Short i)
	{
		myRow.setShort("lin", i);
	}
	public final boolean isnullLin()
	{
		if(myRow.getColumnValue("lin")== null){
			return true;
		}	
		return false;	
	}
	
	// column location
	public final short getLocation()
	{
		return myRow.getshort("location");
	}
	public final void setLocation(short i)
	{
		myRow.setshort("location", i);
	}
	public final void setLocation(Short i)
	{
		myRow.setShort("location", i);
	}
	public final boolean isnullLocation()
	{
		if(myRow.getColumnValue("location")== null){
			return true;
		}	
		return false;	
	}
	
	// column hr
	public final BigDecimal getHr()
	{
		return myRow.getBigDecimal("hr");
	}
	public final void setHr(BigDecimal i)
	{
		myRow.setBigDecimal("hr", i);
	}
	
	// column min_charge
	public final BigDecimal getMinCharge()
	{
		return myRow.getBigDecimal("min_charge");
	}
	public final void setMinCharge(BigDecimal i)
	{
		myRow.setBigDecimal("min_charge", i);
	}
	
	// column discount
	public final BigDecimal getDiscount()
	{
		return myRow.getBigDecimal("discount");
	}
	public final void setDiscount(BigDecimal i)
	{
		myRow.setBigDecimal("discount", i);
	}
	
	// column day4
	public final BigDecimal getDay4()
	{
		return myRow.getBigDecimal("day4");
	}
	public final void setDay4(BigDecimal i)
	{
		myRow.setBigDecimal("day4", i);
	}
	
	// column notes
	public final int getNotes()
	{
		return myRow.getInt("notes");
	}
	public final void setNotes(int i)
	{
		myRow.setInt("notes", i);
	}
	public final void setNotes(Integer i)
	{
		myRow.setInteger("notes", i);
	}
	public final boolean isnullNotes()
	{
		if(myRow.getColumnValue("notes")== null){
			return true;
		}	
		return false;	
	}
	
	// column days_on_hire
	public final int getDaysOnHire()
	{
		return myRow.getInt("days_on_hire");
	}
	public final void setDaysOnHire(int i)
	{
		myRow.setInt("days_on_hire", i);
	}
	public final void setDaysOnHire(Integer i)
	{
		myRow.setInteger("days_on_hire", i);
	}
	public final boolean isnullDaysOnHire()
	{
		if(myRow.getColumnValue("days_on_hire")== null){
			return true;
		}	
		return false;	
	}
	
	// column time_out
	public final Date getTimeOut()
	{
		return myRow.getDate("time_out");
	}
	public final void setTimeOut(Date i)
	{
		myRow.setDate("time_out", i);
	}
	public final boolean isnullTimeOut()
	{
		if(myRow.getColumnValue("time_out")== null){
			return true;
		}	
		return false;	
	}
	
	// column pdesc
	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}
	public final void setPdesc(String i)
	{
		myRow.setString("pdesc", i);
	}
	
	// column package_seq
	public final short getPackageSeq()
	{
		return myRow.getshort("package_seq");
	}
	public final void setPackageSeq(short i)
	{
		myRow.setshort("package_seq", i);
	}
	public final void setPackageSeq(Short i)
	{
		myRow.setShort("package_seq", i);
	}
	public final boolean isnullPackageSeq()
	{
		if(myRow.getColumnValue("package_seq")== null){
			return true;
		}	
		return false;	
	}
	
	// column operator
	public final short getOperator()
	{
		return myRow.getshort("operator");
	}
	public final void setOperator(short i)
	{
		myRow.setshort("operator", i);
	}
	public final void setOperator(Short i)
	{
		myRow.setShort("operator", i);
	}
	public final boolean isnullOperator()
	{
		if(myRow.getColumnValue("operator")== null){
			return true;
		}	
		return false;	
	}
	
	// column same
	public final BigDecimal getSame()
	{
		return myRow.getBigDecimal("same");
	}
	public final void setSame(BigDecimal i)
	{
		myRow.setBigDecimal("same", i);
	}
	
	// column day1
	public final BigDecimal getDay1()
	{
		return myRow.getBigDecimal("day1");
	}
	public final void setDay1(BigDecimal i)
	{
		myRow.setBigDecimal("day1", i);
	}
	
	// column credit
	public final short getCredit()
	{
		return myRow.getshort("credit");
	}
	public final void setCredit(short i)
	{
		myRow.setshort("credit", i);
	}
	public final void setCredit(Short i)
	{
		myRow.setShort("credit", i);
	}
	public final boolean isnullCredit()
	{
		if(myRow.getColumnValue("credit")== null){
			return true;
		}	
		return false;	
	}
	
	// column day2
	public final BigDecimal getDay2()
	{
		return myRow.getBigDecimal("day2");
	}
	public final void setDay2(BigDecimal i)
	{
		myRow.setBigDecimal("day2", i);
	}
	
	// column reg
	public final String getReg()
	{
		return myRow.getString("reg");
	}
	public final void setReg(String i)
	{
		myRow.setString("reg", i);
	}
	public final boolean isnullReg()
	{
		if(myRow.getColumnValue("reg")== null){
			return true;
		}	
		return false;	
	}
	
	// column day3
	public final BigDecimal getDay3()
	{
		return myRow.getBigDecimal("day3");
	}
	public final void setDay3(BigDecimal i)
	{
		myRow.setBigDecimal("day3", i);
	}
	
	// Navigational
	// -----------------------------------------
	
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/** 
	 * Method generated from mapped statement SELECT_PDESC_REG.
	 */
	public final static Chdetail findbyPdescReg(String pdesc,String reg)
	{
		// Keys must match the columns named in the SELECT_PDESC_REG statement.
		HashMap key = new HashMap();
		key.put("pdesc", pdesc);
		key.put("reg", reg);
		return findbyHashMap(key, "chdetail.SELECT_PDESC_REG");
	}

	
	
	// Save, Delete, Validation
	// -----------------------------------------
	private final void readyToSave() throws JDataUserException
	{
	}

	public final void save() throws JDataUserException
	{
		// The charge columns are always written back, even if null.
		// This code and the code in getChargeLines must be kept in line.
		
		readyToSave();
		
		// Write the charge lines info to the entities (a line read back and never charged writes its own)
		getChargeLines();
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
		
		// The extension is looked up or created here so it exists before save writes it. A deleted
		// line takes its extension with it. Otherwise the line's key is copied in, so an extension
		// created new (or first fetched before the key was set) is saved under this line's
		// location, contract and line.
		getMyChdetailext();	// force entity to exist (scaffold approach)
		if (isDeleted())
			myChdetailext.setDeleted();
		else
		{
			// If Chdetailext is not flagged for deletion then copy key/lin from master.
			myChdetailext.setLocation(getLocation());
			myChdetailext.setContract(getContract());
			myChdetailext.setLin(getLin());
		}
			
		handleNote();	// take care of any notes associated with this line
		// The detail row is written before its extension record.
		myRow.save();		// write detail record
		myChdetailext.save();
	}
	
	public String toString()
	{
		return myRow.toString();
	}
	
	// Populate From Source
	// -----------------------------------------
	
	
	/**
	 * Header Document for this line.
	 * @return the contract header, loaded on first use
	 */
	public BusinessDocument getHead()
	{
		// Loaded on first use by location and contract, then kept. Later key changes do not reload
		// it.
		if (myHead == null)
		{
			myHead = Chead.findbyPK(getLocation(), getContract());
		}
		return myHead;
	}
	
	public int getHeadNsuk()	{ getHead(); return myHead.getNsuk(); }
	
	/**
	 * Sets the quantity column.
	 * @param i
	 */	
	public final void setQty(Integer i)
	{
		myRow.setInt("qty", i);
	}
	
	public ChargeLines getChargeLines()
	{
		// Built once from the row's charge columns and charge period. Later direct changes to
		// those columns are not seen here, and save overwrites them with this object's values.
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

	public final Date getDateIn()					{ return getMyChdetailext().getDateIn(); }
	public int getDocumentNumber()					{ return this.getDocumentNo(); }
	public int getDocumentPriceList()				{ return getHead().getPriceList(); }
	public Date getFrom()							{ return this.getDateFrom(); }
	public String getPeriod()						{ return this.getChargePeriod(); }
	
	//-------------------------------- FUDGE ----------------------------------//
	
	public String getAssetReg()						{ return "H"; }
	public short getLineNumber()					{ return this.getLin(); }
	public int getNote()							{ return this.getNotes(); }
	/**
	 * Always 0 for this line type.
	 */
	public int getNsuk()							{ return 0; }

	
	//-------------------------------------------------------------------------//
	
	
	/**
	 * Gets the extension record holding status, date in and dimensions.
	 * If none exists for this line a new instance is used.
	 * @return the chdetailext record associated with this line.
	 */
	public Chdetailext getMyChdetailext()
	{
		// The lookup runs once and its result is kept, so the key in use at the first call decides
		// which extension is loaded. initialise calls setChargeLine, so a new line fetches its
		// extension before its key is set. When no extension exists, a new one is used instead of
		// failing.
		if (myChdetailext == null)
		{
			try {
				myChdetailext = Chdetailext.findbyLocationContractLine(getLocation(), getContract(), getLin());
			} catch (JDataNotFoundException e) {
				// Not found. Use a scaffold instance
				myChdetailext = new Chdetailext();
			}
		}
		return myChdetailext;
	}
	
	public boolean isnullStatus() 
	{
		return getMyChdetailext().isnullStatus();
	}
	
	public int getStatus()							{ return getMyChdetailext().getStatus(); }
	/**
	 * Date due back, time in and date in all read and write the same extension date-in value.
	 * Setting any one of them changes the other two.
	 */
	public Date	getTimeDueBack()					{ return getMyChdetailext().getDateIn(); }	
	public Date getTimeIn()							{ return getMyChdetailext().getDateIn(); }
	/**
	 * These values live only on this object and are never saved, so they are lost when the line is
	 * reloaded.
	 */
	public int getDayes()							{ return dayes; }
	public BigDecimal getVat()						{ return vat; }
	public BigDecimal getGoods()					{ return goods; }
	public boolean isnullDateIn()					{ return getMyChdetailext().isnullDateIn(); }
	public boolean isnullNote()						{ return this.isnullNotes(); } 
	/**
	 * These always report null, even when the matching getters return a date.
	 */
	public boolean isnullTimeDueBack()				{ return true; }
	public boolean isnullTimeIn()					{ return true; }
	public void setAssetReg(String i)				{ }
	public void setChargeLine(int i)				{ getMyChdetailext().setChargeLine(i); }
	public void setDateIn(Date i)					{ getMyChdetailext().setDateIn(i); }
	public void setGoods(BigDecimal i)				{ goods = i; }
	public void setLineNumber(int i) 				{ this.setLin((short)i); }
	public void setNote(int i)						{ this.setNotes(i); }
	public void setNote(Integer i)					{ this.setNotes(i); }
	public void setStatus(int i)					{ getMyChdetailext().setStatus(i); }
	public void setTimeDueBack(Date i)				{ getMyChdetailext().setDateIn(i); }
	public void setTimeIn(Date i)					{ getMyChdetailext().setDateIn(i); }
	public void setDayes(int i)						{ dayes = i; }
	public void setVat(BigDecimal i)				{ vat = i; }
	/**
	 * These int overloads write the columns with setInt, while the short overloads use setshort.
	 */
	public final void setOperator(int i)			{ myRow.setInt("operator", i); }
	public final void setVcode(int i)				{ myRow.setInt("vcode",i); }
	public final void setLocation(int i)			{ myRow.setInt("location",i); }
	/**
	 * The document number is the contract number.
	 */
	public int getDocumentNo()						{ return this.getContract(); }
	public int getOriginalLineNsuk()				{ return 0; }
	public BigDecimal getTimeCharged()				{ return tchrg; }
	public BigDecimal getVrate()					{ return vrate; }
	public boolean isnullTimeCharged()				{ return false; }
	public void setTimeCharged(BigDecimal i)		{ tchrg = i; }
	public void setVrate(BigDecimal i)				{ vrate = i; }
	/**
	 * Account location is kept in the depot column.
	 */
	public final void setAcLocation(short i)		{ this.setDepot(i); }
	public void setCod(String i)					{  }
	public BigDecimal getRate()						{ return rate; }
	public void setRate(BigDecimal i)				{ rate = i; }
	public DetailLine getSourceDetail()
	{
		
		// The link to the sales order rental is resolved once, and only for persistent lines. Any
		// failure in the lookup is swallowed and leaves the result null, so a later call tries
		// again.
		if (mySourceDetail != null)
			return mySourceDetail;
		else
		{
			if ( this.isPersistent() )
			{
				try {
					SOToDDRental myLink = SOToDDRental.findby(this.getContract(), this.getLin(), this.getLocation());
					mySourceDetail = CustOrderRental.findbyPK(new Integer(myLink.getORental()));
				} catch (Throwable jdnfe) {}
			}
			return mySourceDetail;
		}
		
	}
	public short getAcLocation() 
	{
		return this.getDepot();
	}
	
	/**
	 * Overload resolution sends a short argument here, and this does nothing; only the int
	 * overload above sets lin.
	 */
	public void setLineNumber(short i) {}
	public int getChargeLine() { return 0; }
	/*
	 * A line of plant type "S" is only valid when it has a single item.
	 */
	public boolean isDetailValid() 
	{
		// Only plant type "S" needs a single item. Lines of any other type are always valid.
		if ( getMyPlantDesc().getTyp().equals("S") )
		{
			if (getMySingleItem() == null )
			{
				return false;							
			}
		}
		return true;
	}
	/**
	 * Always empty: isDetailValid is the only check made.
	 */
	public String getValidationErrors() { return ""; }
	public boolean isDimensionsRequired() {	return _dimReqd; }
	public void setDimensionsRequired(boolean dr) {	_dimReqd = dr; }
	/**
	 * Dimensions are kept on the extension record and saved with it.
	 */
	public BigDecimal getLength() { return this.getMyChdetailext().getLength();}
	public void setLength(BigDecimal l) { this.getMyChdetailext().setLength(l);}
	public BigDecimal getWidth() { return this.getMyChdetailext().getWidth();}
	public void setWidth(BigDecimal w) { this.getMyChdetailext().setWidth(w);}
	public BigDecimal getHeight() { return this.getMyChdetailext().getHeight();}
	public void setHeight(BigDecimal h) { this.getMyChdetailext().setHeight(h);}
	/**
	 * Tender is kept in the pricetype column.
	 */
	public String getTender() {	return getPricetype(); }
	public void setTender(String aString) {	setPricetype(aString); }
	
	public HashMap getKey()
	{
		// Built once and reused. Later changes to location, contract or line do not change the
		// returned map.
		if(myKey == null)
		{
			myKey = new HashMap();
			myKey.put("location", new Integer(getLocation()));
			myKey.put("contract", new Integer(getContract()));
			myKey.put("lin", new Integer(getLin()));
		}
		return myKey;
	}	
	
	public HashMap getHeadKey()
	{
		// Only location and contract are used, the same pair getHead passes to Chead.findbyPK.
		// Like getKey, the map is built once and reused.
		if(myHeadKey == null)
		{
			myHeadKey = new HashMap();
			myHeadKey.put("location", new Integer(getLocation()));
			myHeadKey.put("contract", new Integer(getContract()));
		}
		return myHeadKey;
	}


	/**
	 * The line with the given key.
	 *
	 * @throws JDataNotFoundException when there is none
	 */
	public static final Chdetail findbyLocationContractLin(int location, int contract, int lin)
	{
		HashMap key = new HashMap();
		key.put("location", new Integer(location));
		key.put("contract", new Integer(contract));
		key.put("lin", new Integer(lin));
		Chdetail line = findbyPK(key);
		line.getChargeLines();	// loaded for save(), which writes them back
		return line;
	}

	/**
	 * A loan line is charged nothing: every rate of its charge lines is set to zero.
	 */
	public void zeroiseRates()
	{
		ChargeLines charges = getChargeLines();
		charges.setHr(Helper.ZERO);
		charges.setHalfDay(Helper.ZERO);
		charges.setDay1(Helper.ZERO);
		charges.setDay2(Helper.ZERO);
		charges.setDay3(Helper.ZERO);
		charges.setDay4(Helper.ZERO);
		charges.setDay5(Helper.ZERO);
		charges.setDay6(Helper.ZERO);
		charges.setWeek(Helper.ZERO);
		charges.setWeekend(Helper.ZERO);
		charges.setMonth(Helper.ZERO);
		charges.setSame(Helper.ZERO);
		charges.setMinCharge(Helper.ZERO);
		setRate(Helper.ZERO);
	}

	/** Rental lines joined to their extension and contract header. */
	private static final String LINES_OF_CONTRACTS = " from chdetail c"
			+ " join chead h on (h.contract = c.contract and h.location = c.location)"
			+ " left join chdetailext e on (e.contract = c.contract and e.lin = c.lin and e.location = c.location) ";

	private static java.util.List listLines(String sql, Object[] params)
	{
		java.sql.PreparedStatement ps = null;
		try
		{
			ps = ie.galrirel.JData.DBConnection.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			return thisTable.buildListFromPS(ps);
		}
		catch (java.sql.SQLException e)
		{
			throw new ie.galrirel.JData.JDataRuntimeException("Failed to list rental lines", e);
		}
		finally
		{
			Helper.killPreparedStatement(ps);
		}
	}

	/**
	 * The number of the customer's rental lines that are not yet back in.
	 */
	public static int countRentalLines(ie.galrirel.accounts.sales.Customer customer)
	{
		java.sql.PreparedStatement ps = null;
		java.sql.ResultSet rs = null;
		try
		{
			ps = ie.galrirel.JData.DBConnection.getConnection().prepareStatement(
					"select count(*)" + LINES_OF_CONTRACTS + " where h.cust = ? and h.depot = ? and e.date_in is null");
			ps.setString(1, customer.getCod());
			ps.setInt(2, customer.getDepot());
			rs = ps.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		}
		catch (java.sql.SQLException e)
		{
			throw new ie.galrirel.JData.JDataRuntimeException("Failed to count rental lines", e);
		}
		finally
		{
			Helper.killResultSet(rs);
			Helper.killPreparedStatement(ps);
		}
	}

	/**
	 * The off-hired lines of the customer, or, with no customer, of every contract at the depot.
	 */
	public static java.util.List<Chdetail> getOffHire(ie.galrirel.accounts.sales.Customer customer, ie.galrirel.accounts.common.Depot depot)
	{
		String sql = "select c.*" + LINES_OF_CONTRACTS + " where e.status = ?";
		java.util.List params = new java.util.ArrayList();
		params.add(new Integer(STATUS_OFFHIRE));
		if (customer != null)
		{
			sql += " and h.cust = ? and h.depot = ?";
			params.add(customer.getCod());
			params.add(new Integer(customer.getDepot()));
		}
		else if (depot != null)
		{
			sql += " and h.depot = ?";
			params.add(new Integer(depot.getCod()));
		}
		return listLines(sql + " order by c.location, c.contract, c.lin", params.toArray());
	}

	/**
	 * Lines of an item type with the given width and height on hire at a customer site (by its id),
	 * oldest contract first; used to take such items off a site.
	 */
	public static java.util.List<Chdetail> findStrikeChdetailLines(String pdesc, int width, int height, Integer siteId)
	{
		return listLines("select c.*" + LINES_OF_CONTRACTS
				+ " join custsite s on (s.depot = h.depot and s.cust = h.cust and s.site = h.site)"
				+ " where c.pdesc = ? and e.width = ? and e.height = ? and s.id = ? and e.date_in is null"
				+ " order by c.location, c.contract, c.lin",
				new Object[] { pdesc, new Integer(width), new Integer(height), siteId });
	}

	// ------------------------------------------------------------------ DocumentDetailLine: a contract line printed on the contract's docket

	public short getDetailLocation()				{ return getLocation(); }
	public short getDocType()						{ return (short) Hmhead.DOCTYPE_CONTRACT; }
	public int getTotalDays()						{ return getDaysOnHire(); }
	public Date getDat()							{ return getDateFrom(); }
	public Date getTim()							{ return getTimeOut(); }
	public int getLineNotes()						{ return getNotes(); }
}
