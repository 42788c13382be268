/*
 * Maps one row of the "chdetail" table, keyed by contract, lin and location, to typed getters and
 * setters over a JDataRow. Status, date-in, charge line and dimensions are kept on a companion
 * Chdetailext row, which is loaded or created on first use. Goods, VAT, rate, days and time
 * charged live only in fields and are never written to a row. save() copies the rates from
 * myChargeLines into the row's rate columns and keys the companion row from this line. It then
 * brings the linked note up to date through NoteDB and writes the main row, then the companion
 * row.
 */
package ie.torletec.hire;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.SOToDDRental;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemInfo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public class Chdetail extends AbstractRentalLine
{
	public static final int STATUS_OFFHIRE = 9;
	
	/**
	 * Shared by every instance. It is built once in the static block and used for key and
	 * statement loads and for new rows.
	 */
	private static EntityTable thisTable;

	/**
	 * Backing row that holds every column value read or written by the column accessors below.
	 */
	private JDataRow myRow = null;
	/**
	 * Contract head cache, filled on the first getHead() call and never refreshed, so a later
	 * change to location or contract does not reload it.
	 */
	private Chead myHead = null;
	/**
	 * Companion row cache, filled by getMyChdetailext() and never cleared, so changing the key
	 * columns after first access does not load a different extension.
	 */
	private Chdetailext myChdetailext = null;
	/**
	 * Working values kept in memory only: nothing in this class copies them to or from the row, so
	 * they start at zero for every instance, loaded or new.
	 */
	private BigDecimal 	goods = Helper.ZERO;
	private int dayes = 0;
	private BigDecimal vrate = Helper.ZERO;
	private BigDecimal vat = Helper.ZERO;
	private BigDecimal rate = Helper.ZERO;
	private BigDecimal tchrg = Helper.ZERO;
	private String assetReg = "H";
	/**
	 * Dimensions-required flag, held in memory only and not persisted.
	 */
	private boolean _dimReqd = false;

	private Date dateStarted = null; 
	private Date dateFrom = null;
	private Date dateTo = null;
	private Date timeFrom = null;
	private Date timeTo = null;
	private Date dateEntered = null;
	private Date timeEntered = null;	// **** not used yet ***
	
	/**
	 * Registers the table with its three-column composite key, and builds the named statement
	 * "chdetail.SELECT_PDESC_REG" on pdesc and reg that findbyPdescReg uses.
	 */
	static
	{
		String [] pks = {"contract", "lin", "location"};
		thisTable = new EntityTable("chdetail", Chdetail.class, pks);
        Object[] cols = { "pdesc", "reg" };		
		thisTable.generateMSfromArray("chdetail.SELECT_PDESC_REG", cols, null, null);
	}

	/**
	 * A new line is flagged in creation so cancel() marks it deleted rather than reverting it, and
	 * initialise() fills in the defaults.
	 */
	public Chdetail()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps an already loaded row as is: no defaults are applied and the in-creation state is
	 * whatever the row carries.
	 */
	public Chdetail(JDataRow dr)
	{
		myRow = dr;
	}	

	/**
	 * Defaults for a new line: the logged-in operator, charge period "D", vcode 1, zero charged,
	 * invoiced and credit counters, zero days on hire and price type "STANDARD". setChargeLine
	 * goes through getMyChdetailext(), so the extension lookup runs here, before the key columns
	 * are set; save() later copies the real key onto the extension.
	 */
	private void initialise()
	{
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
	 * The map is expected to hold the three primary-key columns: contract, lin and location.
	 */
	public static final Chdetail findbyPK(HashMap key)
	{
		return (Chdetail)thisTable.loadbyPK(key);
	}
	/**
	 * The map keys must match the parameters of the named statement passed in.
	 */
	public static Chdetail findbyHashMap(HashMap key, String mappedstatement)
	{
		return (Chdetail)thisTable.loadbyHashMap(key, mappedstatement);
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
	
	public boolean equals(Object o)
	{
		return myRow.equals(o);    
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * A line that was never saved is marked deleted so it is dropped. A stored line is reverted to
	 * its last snapshot instead.
	 */
	public final void cancel()
	{
		if (this.isInCreation())
		{
			this.setDeleted();
		}
		else
		{
			this.revert();
		}
	}
	/**
	 * Runs the pre-save hook, clears the in-creation flag and snapshots the row, so a later
	 * revert() returns to this state. myRow.save() is not called, so nothing is written to the
	 * table here.
	 */
	public final void virtualSave() throws JDataUserException
	{
		this.readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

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
	/**
	 * The int getter returns a primitive, so nullness is tested on the raw column value. The other
	 * isnull methods follow the same pattern.
	 */
	public final boolean isnullContract()
	{
		if(myRow.getColumnValue("contract") == null)
			return true;
		return false;
	}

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
		if(myRow.getColumnValue("charge_period") == null)
			return true;
		return false;
	}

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
		if(myRow.getColumnValue("date_from") == null)
			return true;
		return false;
	}

	public final BigDecimal getAlreadyInvoiced() {
		return myRow.getBigDecimal("already_invoiced");
	}
	public final void setAlreadyInvoiced(BigDecimal i) {
		myRow.setBigDecimal("already_invoiced", i);
	}
	public final boolean isnullAlreadyInvoiced() {
		if(myRow.getColumnValue("already_invoiced") == null)
			return true;
		return false;
	}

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
		if(myRow.getColumnValue("picked") == null)
			return true;
		return false;
	}

	public final int getQty()
	{
		return myRow.getInt("qty");
	}
	public final void setQty(int i)
	{
		myRow.setInt("qty", i);
	}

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
		if(myRow.getColumnValue("already_charged") == null)
			return true;
		return false;
	}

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
		if(myRow.getColumnValue("package_name") == null)
			return true;
		return false;
	}

	public final BigDecimal getDay6()
	{
		return myRow.getBigDecimal("day6");
	}
	public final void setDay6(BigDecimal i)
	{
		myRow.setBigDecimal("day6", i);
	}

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
		if(myRow.getColumnValue("date_due_back") == null)
			return true;
		return false;
	}

	public final BigDecimal getWeek()
	{
		return myRow.getBigDecimal("week");
	}
	public final void setWeek(BigDecimal i)
	{
		myRow.setBigDecimal("week", i);
	}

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
		if(myRow.getColumnValue("date_started") == null)
			return true;
		return false;
	}
	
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
		if(myRow.getColumnValue("cust") == null)
			return true;
		return false;
	}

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
		if(myRow.getColumnValue("vcode") == null)
			return true;
		return false;
	}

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
		if(myRow.getColumnValue("pricetype") == null)
			return true;
		return false;
	}

	public final BigDecimal getHalfDay()
	{
		return myRow.getBigDecimal("half_day");
	}
	public final void setHalfDay(BigDecimal i)
	{
		myRow.setBigDecimal("half_day", i);
	}

	public final BigDecimal getDay5()
	{
		return myRow.getBigDecimal("day5");
	}
	public final void setDay5(BigDecimal i)
	{
		myRow.setBigDecimal("day5", i);
	}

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
		if(myRow.getColumnValue("depot") == null)
			return true;
		return false;
	}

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
		if(myRow.getColumnValue("lin") == null)
			return true;
		return false;
	}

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
		if(myRow.getColumnValue("location") == null)
			return true;
		return false;
	}

	public final BigDecimal getHr()
	{
		return myRow.getBigDecimal("hr");
	}
	public final void setHr(BigDecimal i)
	{
		myRow.setBigDecimal("hr", i);
	}

	public final BigDecimal getMinCharge()
	{
		return myRow.getBigDecimal("min_charge");
	}
	public final void setMinCharge(BigDecimal i)
	{
		myRow.setBigDecimal("min_charge", i);
	}

	public final BigDecimal getDiscount()
	{
		return myRow.getBigDecimal("discount");
	}
	public final void setDiscount(BigDecimal i)
	{
		myRow.setBigDecimal("discount", i);
	}

	public final BigDecimal getDay4()
	{
		return myRow.getBigDecimal("day4");
	}
	public final void setDay4(BigDecimal i)
	{
		myRow.setBigDecimal("day4", i);
	}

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
		if(myRow.getColumnValue("notes") == null)
			return true;
		return false;
	}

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
		if(myRow.getColumnValue("days_on_hire") == null)
			return true;
		return false;
	}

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
		if(myRow.getColumnValue("time_out") == null)
			return true;
		return false;
	}
	
	
	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}
	public final void setPdesc(String i)
	{
		myRow.setString("pdesc", i);
	}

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
		if(myRow.getColumnValue("package_seq") == null)
			return true;
		return false;
	}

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
		if(myRow.getColumnValue("operator") == null)
			return true;
		return false;
	}

	public final BigDecimal getSame()
	{
		return myRow.getBigDecimal("same");
	}
	public final void setSame(BigDecimal i)
	{
		myRow.setBigDecimal("same", i);
	}

	public final BigDecimal getDay1()
	{
		return myRow.getBigDecimal("day1");
	}
	public final void setDay1(BigDecimal i)
	{
		myRow.setBigDecimal("day1", i);
	}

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
		if(myRow.getColumnValue("credit") == null)
			return true;
		return false;
	}

	public final BigDecimal getDay2()
	{
		return myRow.getBigDecimal("day2");
	}
	public final void setDay2(BigDecimal i)
	{
		myRow.setBigDecimal("day2", i);
	}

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
		if(myRow.getColumnValue("reg") == null)
			return true;
		return false;
	}

	public final BigDecimal getDay3()
	{
		return myRow.getBigDecimal("day3");
	}
	public final void setDay3(BigDecimal i)
	{
		myRow.setBigDecimal("day3", i);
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
	 * The two map keys match the column names given to the named statement in the static block.
	 */
	public static final Chdetail findbyPdescReg(String pdesc, String reg)
	{
		HashMap key = new HashMap();
		key.put("pdesc", pdesc);
		key.put("reg", reg);
		return findbyHashMap(key, "chdetail.SELECT_PDESC_REG");
	}

	/**
	 * Pre-save hook run first by both save() and virtualSave(). It has no checks, so it never
	 * throws.
	 */
	private final void readyToSave() throws JDataUserException
	{	
	}

	public final void save() throws JDataUserException
	{
	   this.readyToSave();
		// Copies each rate from myChargeLines back into its row column. myChargeLines must already
		// be set, for example by getChargeLines(), or this dereference fails.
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
		
		// Ensures myChdetailext is loaded or newly created before it is dereferenced below.
		this.getMyChdetailext();
		// Deletion carries over to the extension. Otherwise the line's key is copied onto it,
		// which gives an extension created by getMyChdetailext() its key.
		if (this.isDeleted())	this.myChdetailext.setDeleted();
		else
		{
			this.myChdetailext.setLocation(this.getLocation());
			this.myChdetailext.setContract(this.getContract());
			this.myChdetailext.setLin(this.getLin());
		}
		
		boolean noteSuccess = true;

		// Note handling has three cases. A deleted line unlinks its note. Non-blank text edits the
		// existing note or creates one and stores its id. Blank or null text unlinks any existing
		// note. A failed unlink or edit throws before either row is saved.
		if (this.isDeleted())
		{
			// delete the note
			if (this.getNote()!=0)
			{
				noteSuccess = NoteDB.unLink(this.getNote());
				
				if(noteSuccess == false)
				{
					throw new JDataRuntimeException("Failed to Delete Note");
				}		
			}
		}
		else if (this.getNoteText() != null && !this.getNoteText().trim().equals(""))
		{
			// save the note text
			if(this.getNote() != 0)
			{
				// edit
				noteSuccess = NoteDB.EditNote(this.getNote(), this.myNoteText);
				
				if(noteSuccess == false)
				{
					throw new JDataRuntimeException("Failed to Edit Note");
				}
			}
			else
			{
				// create
				this.setNote(NoteDB.CreateNote(this.myNoteText));
			}
		}
		else
		{
			if(this.getNote() != 0)
			{
				// delete the note
				noteSuccess = NoteDB.unLink(this.getNote());
				
				if(noteSuccess == false)
				{
					throw new JDataRuntimeException("Failed to Delete Note");
				}
				
				// The note column is cleared and then set to null, so isnullNote() reports true
				// after saving.
				this.setNote(0);
				this.setNote((Integer)null);
			}
		}
		
		// The main row is written first, then the extension row.
		myRow.save();
		myChdetailext.save();
		
	}

	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * Loads the head by this line's location and contract once, then reuses it.
	 */
	private Chead getHead ()
	{
		if (myHead == null)
			myHead = Chead.findbyPK (getLocation (), getContract ());
		return myHead;
	}

	/**
	 * Returns the head's value, while getNsuk() on the line itself always returns 0.
	 */
	public int getHeadNsuk()
	{
		return getHead().getNsuk();
	}
	
	
	public final void setQty(Integer i)
	{
		myRow.setInt("qty", i);
	}
	
	/**
	 * Built once from the row's rate columns and charge period. Later column changes are not
	 * reflected in it, and save() writes its rates back over the columns.
	 */
	public ChargeLines getChargeLines()
	{
		if (myChargeLines == null)
		{
			myChargeLines = new ChargeLines ();
			myChargeLines.setDay1(this.getDay1());
			myChargeLines.setDay2(this.getDay2());
			myChargeLines.setDay3(this.getDay3());
			myChargeLines.setDay4(this.getDay4());
			myChargeLines.setDay5(this.getDay5());
			myChargeLines.setDay6(this.getDay6());
			myChargeLines.setHalfDay(this.getHalfDay());
			myChargeLines.setHr(this.getHr());
			myChargeLines.setMinCharge(this.getMinCharge());
			myChargeLines.setSame(this.getSame());
			myChargeLines.setWeek(this.getWeek());
			myChargeLines.setPeriod(this.getPeriod());
		}

		return myChargeLines;
	}
	
	public final Date getDateIn()
	{
		return this.getMyChdetailext().getDateIn();
	}
	
	public Date getFrom()
	{
		return this.getDateFrom();
	}
	
	public int getDocumentNumber()
	{
		return this.getDocumentNo();
	}
	
	public int getDocumentPriceList()
	{
		return this.getHead().getPriceList();
	}
	
	public int getNsuk()
	{
		return 0;
	}
	
	/**
	 * The note id is stored in the "notes" column. setNote and isnullNote use the same column.
	 */
	public int getNote()
	{
		return this.getNotes();
	}
	
	/**
	 * Always "H", whatever the row or the assetReg field holds. setAssetReg ignores its argument.
	 */
	public String getAssetReg ()
	{
		return "H";
	}

	

	public short getLineNumber()
	{
		return this.getLin();
	}
	
	/**
	 * Looks up the extension by location, contract and line. If none is found, an empty
	 * Chdetailext is used instead, and save() fills in its key. The result is cached for the life
	 * of this object.
	 */
	private Chdetailext getMyChdetailext()
	{
		if(myChdetailext == null)
		{
			try
			{
				myChdetailext = Chdetailext.findbyLocationContractLine(this.getLocation(), this.getContract(), this.getLin());
			}
			catch(JDataNotFoundException jdnfe)
			{
				myChdetailext = new Chdetailext();
			}
		}
		
		return myChdetailext;
	}
	public boolean isnullStatus()
	{
		return getMyChdetailext().isnullStatus();
	}
	public int getStatus()
	{
		return getMyChdetailext().getStatus();
	}
	/**
	 * Due-back time, time in and date in all read and write the extension's single date-in value,
	 * so setting any one of them changes all three.
	 */
	public Date getTimeDueBack()
	{
		return getMyChdetailext().getDateIn();
	}
	public Date getTimeIn()
	{
		return getMyChdetailext().getDateIn();
	}
	/**
	 * dayes, vat and goods are plain fields, set only through their setters.
	 */
	public int getDayes()
	{
		return dayes;
	}
	public BigDecimal getVat()
	{
		return vat;
	}

	public BigDecimal getGoods()
	{
		return goods;
	}
	public boolean isnullDateIn()
	{
		return getMyChdetailext().isnullDateIn();
	}
	public boolean isnullNote()
	{
		return isnullNotes();
	}
	/**
	 * Always true, whatever the extension's date-in holds. isnullTimeIn below does the same.
	 */
	public boolean isnullTimeDueBack()
	{
		return true;
	}
	public boolean isnullTimeIn()
	{
		return true;
	}
	public void setAssetReg (String i)
	{
	}
	/**
	 * The charge line is written to the extension, but getChargeLine() always returns 0.
	 */
	public void setChargeLine(int i)
	{
		getMyChdetailext().setChargeLine(i);
	}
	public void setDateIn(Date i)
	{
		getMyChdetailext().setDateIn(i);
	}
	public void setGoods(BigDecimal i)
	{
		goods = i;
	}
	public void setLineNumber(int i)
	{
		this.setLin((short)i);
	}
	public void setNote(int i)
	{
		this.setNotes(i);
	}
	public void setNote(Integer i)
	{
		this.setNotes(i);
	}
	public void setStatus(int i)
	{
		getMyChdetailext().setStatus(i);
	}
	public void setTimeDueBack(Date i)
	{
		getMyChdetailext().setDateIn(i);
	}
	public void setTimeIn(Date i)
	{
		getMyChdetailext().setDateIn(i);
	}
	public void setDayes(int i)
	{
		dayes = i;
	}
	public void setVat(BigDecimal i)
	{
		vat = i;
	}
	/**
	 * These int overloads write with setInt to columns that the short accessors read with
	 * getshort. initialise() relies on them for operator and vcode.
	 */
	public final void setOperator(int i)
	{
		myRow.setInt("operator", i);
	}
	public final void setVcode(int i)
	{
		myRow.setInt("vcode", i);
	}
	public final void setLocation(int i)
	{
		myRow.setInt("location", i);
	}

	public int getDocumentNo()
	{
		return this.getContract();
	}

	public int getOriginalLineNsuk()
	{
		return 0;
	}

	public BigDecimal getTimeCharged ()
	{
		return tchrg;
	}

	public BigDecimal getVrate ()
	{
		return vrate;
	}
	public boolean isnullTimeCharged ()
	{
		return false;
	}
	public void setTimeCharged (BigDecimal i)
	{
		tchrg = i;
	}

	public void setVrate (BigDecimal i)
	{
		vrate = i;
	}

	/**
	 * The account location is stored in, and read from, the depot column.
	 */
	public final void setAcLocation(short i)
	{
		this.setDepot(i);
	}

	public void setCod (String i)
	{}

	public BigDecimal getRate ()
	{
		return rate;
	}
	public void setRate (BigDecimal i)
	{
		rate = i;
	}


	/**
	 * Cached once found. It is looked up only for persisted lines: the sales-order link is found
	 * by contract, lin and location, and the rental is then loaded by the link's rental id. Any
	 * Throwable during the lookup is swallowed and the method returns null, so later calls try
	 * again.
	 */
	public DetailLine getSourceDetail ()
	{
		if (mySourceDetail != null)
		{
			return mySourceDetail;
		}
		if (this.isPersistent () == true)
		{
			try
			{
				SOToDDRental myLink = SOToDDRental.findby (
						this.getContract (),
						this.getLin (),
						this.getLocation ());

				mySourceDetail = CustOrderRental.findbyPK (
						new Integer (myLink.getORental ()));
			}
			catch (Throwable jdnfe)
			{
			}
		}
		return mySourceDetail;
	}	
	

	public short getAcLocation ()
	{
		return this.getDepot();
	}

	/**
	 * This short overload does nothing, while the int overload sets lin.
	 */
	public void setLineNumber (short i)
	{}

	public int getChargeLine ()
	{
		return 0;
	}

	/**
	 * Only a plant description of type "S" with no single item is invalid. Every other combination
	 * passes.
	 */
	public boolean isDetailValid()
	{		
		if(this.getMyPlantDesc().getTyp().equals("S") && this.getMySingleItem() == null)
		{						
			return false;
		}
		else
		{		
			return true;
		}					
	}

	/**
	 * Always returns an empty string.
	 */
	public String getValidationErrors()
	{		
		String returnString = "";
				
		return returnString;
	}

	public boolean isDimensionsRequired() {
		return _dimReqd;
	}
	public void setDimensionsRequired(boolean dr) {
		_dimReqd = dr;
	}
	
	/**
	 * Length, width and height are stored on the extension row, so they are persisted only when
	 * save() writes that row.
	 */
	public BigDecimal getLength() {
		return this.getMyChdetailext().getLength();
	}

	public void setLength(BigDecimal l) {
		this.getMyChdetailext().setLength(l);
	}

	public BigDecimal getWidth() {
		return this.getMyChdetailext().getWidth();
	}

	public void setWidth(BigDecimal w) {
		this.getMyChdetailext().setWidth(w);
	}

	public BigDecimal getHeight() {
		return this.getMyChdetailext().getHeight();
	}

	public void setHeight(BigDecimal h) {
		this.getMyChdetailext().setHeight(h);
	}
}
