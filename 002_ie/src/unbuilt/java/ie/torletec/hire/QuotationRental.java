/*
 * Maps one quotation rental line onto a row of the q_rental table, keyed by nsuk, and exposes each
 * column through typed getters and setters on the wrapped JDataRow. New lines start in creation
 * mode. cancel, revert and virtualSave work against the row's snapshot. save starts a database
 * transaction, reconciles the attached note, saves the charge lines and copies their key into
 * charge_line, and then writes the row. Header data such as customer, depot, location and document
 * number are read from or written to the parent Quotation, which is either supplied directly or
 * loaded lazily from the quotation column.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.NoteDB;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public class QuotationRental extends AbstractRentalLine
{
	/**
	 * The underlying table row. Every column accessor reads or writes it, so it must be set before
	 * any getter is called.
	 */
	private JDataRow myRow = null;
	/**
	 * Cached parent quotation. It stays null until the head constructor or setHead supplies it, or
	 * until getHead loads it by the quotation column.
	 */
	private Quotation myHead = null;
	
	/**
	 * Shared description of the q_rental table with nsuk as its single primary key. It is built
	 * once in the static block and used by every instance and by both finders.
	 */
	private static EntityTable thisTable;
	static 
	{
		String[] PKs = { "nsuk" };
		thisTable = new EntityTable("q_rental", QuotationRental.class, PKs);
	}
	

	/**
	 * Creates a blank line in creation mode and fills defaults through initialise, so cancel will
	 * mark it deleted rather than revert it.
	 */
	public QuotationRental()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps a row already loaded by the table. initialise is not run, so no defaults are written
	 * and the charge lines are not assigned here.
	 */
	public QuotationRental(JDataRow dr)
	{
		this.myRow = dr;
	}

	/**
	 * Seeds a new line from its quotation: date_from comes from the header's start date,
	 * date_due_back from its end date, and time_out and time_in from its times, with daily
	 * charging and vcode 1. initialise is not called, and the head is cached so getHead needs no
	 * lookup.
	 */
	public QuotationRental(Quotation head)
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		setDateFrom(head.getDateFrom());
		setDateStarted(head.getDateFrom());
		setDateDueBack(head.getDateTo());
		setTimeOut(head.getTimeFrom());
		setTimeIn(head.getTimeTo());
		setChargePeriod("D");
		setVcode((short)1);
		this.myHead = head;
	}
	

	/**
	 * Defaults for a blank line: quantity 0, asset register "H", daily charge period, vcode 1, and
	 * a fresh ChargeLines set that save later persists.
	 */
	private void initialise()
	{
		setQty(0);
		setAssetReg("H");
		setChargePeriod("D");
		setVcode((short)1);
		myChargeLines = new ChargeLines();
	}

	public final static QuotationRental findbyPK(Integer pk)
	{
		return (QuotationRental)thisTable.loadbyPK(pk);
	}
	
	public static QuotationRental findbyHashMap(HashMap hm, String ms)
	{
		return (QuotationRental)thisTable.loadbyHashMap(hm, ms);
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
	
	public void setRow(JDataRow aRow)
	{
		myRow = aRow;
	}

	public JDataRow getRow()
	{
		return myRow;
	}
	
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	public boolean equals(Object obj)
	{
		return myRow.equals(obj);
	}

	
	public void revert()
	{
		myRow.revert();	
	}

	/**
	 * A line still in creation is marked deleted. A line already out of creation is reset to its
	 * last snapshot.
	 */
	public final void cancel()
	{
		if(isInCreation())
			setDeleted();
		else
			revert();	
	}
		
	/**
	 * Accepts the current values in memory without touching the database. Clearing the creation
	 * flag makes later cancel calls revert instead of delete, and the snapshot becomes the state
	 * revert returns to.
	 */
	public final void virtualSave()
	throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	public final int getQuotation()
	{
		return myRow.getInt("quotation");
	}
	public final void setQuotation(int value)
	{
		myRow.setInt("quotation", value);
	}
	public final java.util.Date getDateFrom()
	{
		return myRow.getDate("date_from");
	}
	
	public final void setDateFrom(java.util.Date value)
	{
		myRow.setDate("date_from", value);
	}
	public final String getChargePeriod()
	{
		return myRow.getString("charge_period");
	}
	public final void setChargePeriod(String value)
	{
		myRow.setString("charge_period", value);
	}
	public final java.util.Date getTimeDueBack()
	{
		return myRow.getDate("time_due_back");
	}
	public final void setTimeDueBack(java.util.Date value)
	{
		myRow.setDate("time_due_back", value);
	}
	
	/**
	 * Tests the raw column value for null instead of going through the typed getter. The other
	 * isnull methods follow the same pattern.
	 */
	public final boolean isnullTimeDueBack()
	{
		if(myRow.getColumnValue("time_due_back") == null) 
			return true; 
		else 
			return false;
	}
	
	
	public final int getQty()
	{
		return myRow.getInt("qty");
	}
	public final void setQty(int value)
	{
		myRow.setInt("qty", value);
	}
	
	
	/* Integer version of set method
	 */
	public final void setQty(Integer value)
	{
		myRow.setInt("qty", value);
	}


	public final java.math.BigDecimal getTimeCharged()
	{
		return myRow.getBigDecimal("time_charged");
	}
	public final void setTimeCharged(java.math.BigDecimal value)
	{
		myRow.setBigDecimal("time_charged", value);
	}
	
	public final boolean isnullTimeCharged()
	{
		if(myRow.getColumnValue("time_charged") == null) 
			return true; 
		else 
			return false;
	}
	
	
	public final java.math.BigDecimal getGoods()
	{
		return myRow.getBigDecimal("goods");
	}
	public final void setGoods(java.math.BigDecimal value)
	{
		myRow.setBigDecimal("goods", value);
	}
	public final java.util.Date getDateDueBack()
	{
		return myRow.getDate("date_due_back");
	}
	public final void setDateDueBack(java.util.Date value)
	{
		myRow.setDate("date_due_back", value);
	}
	
	public final boolean isnullDateDueBack()
	{
		if(myRow.getColumnValue("date_due_back") == null) 
			return true; 
		else 
			return false;
	}
	
	
	public final java.util.Date getDateIn()
	{
		return myRow.getDate("date_in");
	}
	public final void setDateIn(java.util.Date value)
	{
		myRow.setDate("date_in", value);
	}
	
	public final boolean isnullDateIn()
	{
		if(myRow.getColumnValue("date_in") == null) 
			return true; 
		else 
			return false;
	}
	
	
	public final short getVcode()
	{
		return myRow.getshort("vcode");
	}
	public final void setVcode(short value)
	{
		myRow.setshort("vcode", value);
	}
	public final java.math.BigDecimal getVrate()
	{
		return myRow.getBigDecimal("vrate");
	}
	public final void setVrate(java.math.BigDecimal value)
	{
		myRow.setBigDecimal("vrate", value);
	}
	
	public final boolean isnullVrate()
	{
		if(myRow.getColumnValue("vrate") == null) 
			return true; 
		else 
			return false;
	}
	
	
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}
	
	
	public final java.math.BigDecimal getRate()
	{
		return myRow.getBigDecimal("rate");
	}
	public final void setRate(java.math.BigDecimal value)
	{
		myRow.setBigDecimal("rate", value);
	}
	public final java.math.BigDecimal getDiscount()
	{
		return myRow.getBigDecimal("discount");
	}
	public final void setDiscount(java.math.BigDecimal value)
	{
		myRow.setBigDecimal("discount", value);
	}

	public final java.util.Date getTimeOut()
	{
		return myRow.getDate("time_out");
	}
	public final void setTimeOut(java.util.Date value)
	{
		myRow.setDate("time_out", value);
	}
	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}
	public final void setPdesc(String value)
	{
		myRow.setString("pdesc", value);
	}
	public final String getAssetReg()
	{
		return myRow.getString("asset_reg");
	}
	public final void setAssetReg(String value)
	{
		myRow.setString("asset_reg", value);
	}

	public final short getOperator()
	{
		return myRow.getshort("operator");
	}
	public final void setOperator(short value)
	{
		myRow.setshort("operator", value);
	}
	public final int getStatus()
	{
		return myRow.getInt("status");
	}
	public final void setStatus(int value)
	{
		myRow.setInt("status", value);
	}
	
	/**
	 * A value of 0 means no note is linked. save relies on this to choose between creating,
	 * editing and unlinking a note.
	 */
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
	public final short getLineNumber()
	{
		return myRow.getshort("line_number");
	}
	public final void setLineNumber(short value)
	{
		myRow.setshort("line_number", value);
	}
	public final java.util.Date getTimeIn()
	{
		return myRow.getDate("time_in");
	}
	public final void setTimeIn(java.util.Date value)
	{
		myRow.setDate("time_in", value);
	}
	
	public final boolean isnullTimeIn()
	{
		if(myRow.getColumnValue("time_in") == null) 
			return true; 
		else 
			return false;
	}
	
	
	public final String getReg()
	{
		return myRow.getString("reg");
	}
	
	public final void setReg(String value)
	{
		myRow.setString("reg", value);
	}
	
	public final boolean isnullReg()
	{
		if(myRow.getColumnValue("reg") == null) 
			return true; 
		else 
			return false;
	}
	
	
	public final int getDayes()
	{
		return myRow.getInt("dayes");
	}
	
	public final void setDayes(int value)
	{
		myRow.setInt("dayes", value);
	}
	
	public final void setDayes(Integer value)
	{
		myRow.setInteger("dayes", value);
	}
	
	public final boolean isnullDayes()
	{
		if(myRow.getColumnValue("dayes") == null) 
			return true; 
		else 
			return false;
	}
	
	
	public final java.math.BigDecimal getVat()
	{
		return myRow.getBigDecimal("vat");
	}

	public final void setVat(java.math.BigDecimal value)
	{
		myRow.setBigDecimal("vat", value);
	}

	public final int getChargeLine()
	{
		return myRow.getInt("charge_line");
	}
	
	public final void setChargeLine(int value)
	{
		myRow.setInt("charge_line", value);
	}
	
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	private final void readyToSave()
	throws JDataUserException
	{
		// no checks performed
	}
	
	public final void save()
	throws JDataUserException
	{
		boolean noteSuccess = true;
		readyToSave();
		
		// The note and charge-line writes below happen after the transaction starts, so they share
		// it with the row write.
		DBConnection.startTransaction();
		
		if (isDeleted())
		{
			// A deleted line only has its existing note unlinked. A failed unlink stops the save
			// with a runtime exception before anything else is written.
			if (getNote() != 0)
			{
				noteSuccess = NoteDB.unLink(getNote());
				if (noteSuccess == false)
				{
					throw new JDataRuntimeException("Failed to Delete Note"); 
				}
			}
		}
		else
		if (myNoteText != null && myNoteText.trim().equals("") == false)
		{
			// Non-blank text in the inherited myNoteText edits the linked note. When no note is
			// linked, a new note is created and its id is stored in the note column.
			if (getNote() != 0)
			{
				noteSuccess = NoteDB.EditNote(getNote(), myNoteText);
				if (noteSuccess == false)
				{
					throw new JDataRuntimeException("Failed to Edit Note"); 
				}
				
			}
			else
			{
				setNote(NoteDB.CreateNote(myNoteText));
			}
				
		}
		else
		{
			// Blank or null text with a linked note unlinks that note and clears both the column
			// and the text, so a later save sees no note.
			if (getNote() != 0)
			{
				noteSuccess = NoteDB.unLink(getNote());
				if (noteSuccess == false)
				{
					throw new JDataRuntimeException("Failed to Delete Note"); 
				}
				setNote(0);
				setNoteText(null);
			}
		}
		
		// Charge lines are saved first so that their nsuk can be copied into charge_line before
		// the row itself is written.
		myChargeLines.save();
		
		setChargeLine(myChargeLines.getNsuk());
		
			myRow.save();
		
	}
	
	/**
	 * @see ie.galrirel.JData.JDataRow#toString()
	 */
	public String toString()
	{
		return myRow.toString();
	}

	
	public int getHeadNsuk()
	{
		return getHead().getNsuk();
	}
	
	/**
	 * Loads the quotation by the quotation column on first use and caches it. Changing the
	 * quotation column afterwards does not reload the head; only setHead replaces the cache.
	 */
	private Quotation getHead()
	{
		if (myHead == null)
		{
			myHead = Quotation.findbyPK(new Integer(getQuotation()));
		}
		return myHead;
	}
	
	
	public int getDocumentNumber()
	{
		return getHead().getNumber();
	}
	public int getDocumentPriceList() 
	{
		return getHead().getPriceList();
	}
	
	
	public Date getFrom()
	{
		return getDateFrom();
	}
	
	public int getDocumentNo()
	{
		return getHead().getNumber();
	}
	public int getOriginalLineNsuk()
	{
		return 0;
	}
	public final void setDateStarted(java.util.Date value)
	{
		
	}
	public final java.util.Date getDateStarted()
	{
		return getDateFrom();
	}
	
	public String getCust()
	{
		return getHead().getCustomer();
	}
	
	/**
	 * Changes the parent quotation's depot, not any column of this row.
	 */
	public void setAcLocation(short value) 
	{
		getHead().setDepot(value);
	}

	public void setCust(String value) 
	{
		getHead().setCustomer(value);
	}

	public short getLocation() 
	{
		return (short) getHead().getLocation();
	}

	public void setLocation(int location) 
	{
	}

	public short getAcLocation() 
	{
		return (short) getHead().getDepot();
	}

	public void setLocation(short location) 
	{
	}


	/**
	 * Narrows the int to short, so values above 32767 wrap.
	 */
	public void setLineNumber(int value) 
	{
		setLineNumber((short)value);
	}

	public void setHead(Quotation aQuote) 
	{
		myHead = aQuote;
	}
	
	/**
	 * Builds text such as "2.5 Days". The period name comes from the one-argument overload and
	 * gets an "s" when the time is above zero, and the time is rounded half-up to one decimal. For
	 * "W" with 2.35 the result is "2.4 Weeks", a zero time gives "0.0 Week", and a null time gives
	 * just "Week".
	 */
	public static String getChargePeriodDesc(String aChargePeriod, java.math.BigDecimal aChargeTime)
	{
		String myCharge = getChargePeriodDesc(aChargePeriod);
		
		if (aChargeTime == null)
			return myCharge;
		
		if (aChargeTime.compareTo(new BigDecimal(0.0)) > 0)
			myCharge += "s"; // condition result to plural of period charge description 
		
		return aChargeTime.setScale(1, java.math.BigDecimal.ROUND_HALF_UP) + " " + myCharge;
	}
	
	public static String getChargePeriodDesc(String aValue)
	{
		// Only the first character is read, so "Dx" still gives "Day". A null value throws
		// NullPointerException and an empty one throws StringIndexOutOfBoundsException, and any
		// other code gives "*UNKNOWN*".
		char periodCod = (new StringBuffer(aValue)).charAt(0);
		switch (periodCod)
		{
			case 'D':
				return "Day";
				
			case 'H':
				return "Hour";
				
			case 'W':
				return "Week";
				
			case 'M':
				return "Month";
				
			case 'S':
				return "Same Day";
				
			case 'F':
				return"Half-Day";	
				
			case 'E':
				return "Weekend";
				
		}
		return "*UNKNOWN*";
	}

	public boolean isDetailValid() {
		return true;
	}

	public String getValidationErrors() {
		return "";
	}
	
}
