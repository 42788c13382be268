/*
 * Wraps one q_rental row, keyed by nsuk, as a rental line of a quotation and maps each column to
 * typed getters and setters on the JDataRow. A line built from a Quotation copies the head's dates
 * and times into its own columns and keeps that head. Otherwise the head is loaded by the
 * quotation column on first use, and customer, depot, location and document number are read from
 * or written to it. Saving starts a transaction, creates, edits or unlinks the line's note in
 * NoteDB, saves the charge lines and records their nsuk in charge_line, and only then saves the
 * row. Static helpers turn a charge period code and an amount into readable text.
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

public class  QuotationRental extends AbstractRentalLine  
{
            
	/**
	 * Table definition for q_rental with nsuk as its key, shared by all instances.
	 */
	private static EntityTable thisTable;
	private JDataRow myRow = null;
	/**
	 * Cached head; the Quotation constructor or setHead sets it, and otherwise getHead loads it.
	 */
	private Quotation myHead = null;
	static
	{
		String[] keys =
		{
			"nsuk"};
		thisTable = new EntityTable("q_rental", QuotationRental.class, keys);
	}

	/**
	 * New unsaved line with the initialise defaults; no head is attached until setHead or getHead.
	 */
	public QuotationRental()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * Wraps a given row without running initialise, so no defaults are applied and the row keeps
	 * its own creation flag.
	 */
	public QuotationRental(JDataRow myRow)
	{
		this.myRow = myRow;
	}
	
	/**
	 * date_from comes from the head's start date, date_due_back from its end date, and time_out
	 * and time_in from its times. The head is kept so that getHead needs no lookup.
	 */
	public QuotationRental(Quotation myHead)
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		setDateFrom(myHead.getDateFrom());
		setDateStarted(myHead.getDateFrom());
		setDateDueBack(myHead.getDateTo());
		setTimeOut(myHead.getTimeFrom());
		setTimeIn(myHead.getTimeTo());
		initialise();
		this.myHead = myHead;
	}

	/**
	 * Defaults are qty 0, charge period D (shown as Day by getChargePeriodDesc), vcode 1, and a
	 * fresh ChargeLines that save persists.
	 */
	private void initialise()
	{
		setQty(0);
		setChargePeriod("D");
		setVcode((short)1);	
		myChargeLines = new ChargeLines();
	}

	public static final QuotationRental findbyPK(Integer pk)
	{
		return (QuotationRental) thisTable.loadbyPK(pk);
	}

	public static QuotationRental findbyHashMap(HashMap map, String key)
	{
		return (QuotationRental) thisTable.loadbyHashMap(map, key);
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

	public void setRow(JDataRow myRow)
	{
		this.myRow = myRow;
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
	 * A line still in creation is marked deleted; any other line is reverted.
	 */
	public final void cancel()
	{
		if (isInCreation()) {
			setDeleted();
		} 
		else 
		{
			revert();
		}
	}


	/**
	 * Runs the hook, clears the in-creation flag and snapshots the row, so a later cancel reverts
	 * instead of deleting.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final int getQuotation()
	{
		return myRow.getInt("quotation");
	}
	
	public final void setQuotation(int quotation)
	{
		myRow.setInt("quotation", quotation);
	}
	
	public final Date getDateFrom()
	{
		return myRow.getDate("date_from");
	}
	
	public final void setDateFrom(Date dateFrom)
	{
		myRow.setDate("date_from", dateFrom);
	}
	
	public final String getChargePeriod()
	{
		return myRow.getString("charge_period");
	}
	
	public final void setChargePeriod(String chargePeriod)
	{
		myRow.setString("charge_period", chargePeriod);
	}
	
	public final Date getTimeDueBack()
	{
		return myRow.getDate("time_due_back");
	}
	
	public final void setTimeDueBack(Date timeDueBack)
	{
		myRow.setDate("time_due_back", timeDueBack);
	}
	
	/**
	 * True when time_due_back holds null; the other isnull methods test their own columns the same
	 * way.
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
	
	public final void setQty(int qty)
	{
		myRow.setInt("qty", qty);
	}
	
	public final BigDecimal getTimeCharged()
	{
		return myRow.getBigDecimal("time_charged");
	}
	
	public final void setTimeCharged(BigDecimal timeCharged)
	{
		myRow.setBigDecimal("time_charged", timeCharged);
	}
	
	public final boolean isnullTimeCharged()
	{
		if(myRow.getColumnValue("time_charged") == null)
			return true;
		else 
			return false;	
	}
	
	public final BigDecimal getGoods()
	{
		return myRow.getBigDecimal("goods");
	}
	
	public final void setGoods(BigDecimal goods)
	{
		myRow.setBigDecimal("goods", goods);
	}
	
	public final Date getDateDueBack()
	{
		return myRow.getDate("date_due_back");
	}
	
	public final void setDateDueBack(Date dateDueBack)
	{
		myRow.setDate("date_due_back", dateDueBack);
	}
	
	public final boolean isnullDateDueBack()
	{
		if(myRow.getColumnValue("date_due_back") == null)
			return true;
		else 
			return false;	
	}
	
	public final Date getDateIn()
	{
		return myRow.getDate("date_in");
	}
	
	public final void setDateIn(Date dateIn)
	{
		myRow.setDate("date_in", dateIn);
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
	
	public final void setVcode(short vcode)
	{
		myRow.setshort("vcode", vcode);
	}
	
	public final BigDecimal getVrate()
	{
		return myRow.getBigDecimal("vrate");
	}
	
	public final void setVrate(BigDecimal vrate)
	{
		myRow.setBigDecimal("vrate", vrate);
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
	
	public final BigDecimal getRate()
	{
		return myRow.getBigDecimal("rate");
	}
	
	public final void setRate(BigDecimal rate)
	{
		myRow.setBigDecimal("rate", rate);
	}
	
	public final BigDecimal getDiscount()
	{
		return myRow.getBigDecimal("discount");
	}
	
	public final void setDiscount(BigDecimal discount)
	{
		myRow.setBigDecimal("discount", discount);
	}
	
	public final Date getTimeOut()
	{
		return myRow.getDate("time_out");
	}
	
	public final void setTimeOut(Date timeOut)
	{
		myRow.setDate("time_out", timeOut);
	}
	
	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}
	
	public final void setPdesc(String pdesc)
	{
		myRow.setString("pdesc", pdesc);
	}
	
	public final String getAssetReg()
	{
		return myRow.getString("asset_reg");
	}
	
	public final void setAssetReg(String assetReg)
	{
		myRow.setString("asset_reg", assetReg);
	}
	
	public final short getOperator()
	{
		return myRow.getshort("operator");
	}
	
	public final void setOperator(short operator)
	{
		myRow.setshort("operator", operator);
	}
	
	public final int getStatus()
	{
		return myRow.getInt("status");
	}
	
	public final void setStatus(int status)
	{
		myRow.setInt("status", status);
	}
	
	public final int getNote()
	{
		return myRow.getInt("note");
	}
	
	public final void setNote(int note)
	{
		myRow.setInt("note", note);
	}
	
	public final void setNote(Integer note)
	{
		myRow.setInteger("note", note);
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
	
	public final void setLineNumber(short lineNumber)
	{
		myRow.setshort("line_number", lineNumber);
	}
	
	public final Date getTimeIn()
	{
		return myRow.getDate("time_in");
	}
	
	public final void setTimeIn(Date timeIn)
	{
		myRow.setDate("time_in", timeIn);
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
	
	public final void setReg(String reg)
	{
		myRow.setString("reg", reg);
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
	
	public final void setDayes(int dayes)
	{
		myRow.setInt("dayes", dayes);
	}
	
	public final void setDayes(Integer dayes)
	{
		myRow.setInteger("dayes", dayes);
	}
	
	public final boolean isnullDayes()
	{
		if(myRow.getColumnValue("dayes") == null)
			return true;
		else 
			return false;	
	}
	
	public final BigDecimal getVat()
	{
		return myRow.getBigDecimal("vat");
	}
	
	public final void setVat(BigDecimal vat)
	{
		myRow.setBigDecimal("vat", vat);
	}
	
	public final int getChargeLine()
	{
		return myRow.getInt("charge_line");
	}
	
	public final void setChargeLine(int chargeLine)
	{
		myRow.setInt("charge_line", chargeLine);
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
	 * Hook run first by save and virtualSave; a JDataUserException thrown here stops the save
	 * before the transaction starts.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}

	public final void save() throws JDataUserException
	{
		readyToSave();
		
		// The note, charge line and row writes that follow all run after this transaction has
		// started.
		DBConnection.startTransaction();
		
		{ // handle notes
			// A deleted line only unlinks an existing note, and the row is still saved afterwards
			// with its deleted flag.
			if (isDeleted()) 
			{
				if (getNote() != 0)
				{
					if (!NoteDB.unLink(getNote()))
					{
						throw new JDataRuntimeException("Failed to Delete Note");	
					}
				}		
			}
			else
			{
				// Null or blank text means the note was removed. For example, text of two spaces
				// trims to empty, so a linked note is unlinked and both the id and the cached text
				// are cleared.
				if (myNoteText == null || myNoteText.trim().equals("")) // note blocked or deleted
				{
					if (getNote() != 0)
					{
						if (!NoteDB.unLink(getNote()))
						{
							throw new JDataRuntimeException("Failed to Delete Note");
						}
						else 
						{
							setNote(0); // unlink the note in bo
							setNoteText(null);
						}	
					}
				}
				else
				{
					// Non-blank text edits the linked note in place, or creates a note and stores
					// the new id in the note column.
					if (getNote() != 0)
					{
						if (!NoteDB.EditNote(getNote(), myNoteText))
						{
							throw new JDataRuntimeException("Failed to Edit Note");
						}
					}
					else // create a new note
					{
						setNote(NoteDB.CreateNote(myNoteText));
					}
				}
			}
		}	
		// Charge lines are saved before the row, so the nsuk copied into charge_line has already
		// been assigned.
		myChargeLines.save();
		setChargeLine(myChargeLines.getNsuk());
		myRow.save();
	
	}


	public String toString()
	{
		return myRow.toString();
	}
	
	public int getHeadNsuk()
	{
		return getHead().getNsuk();
	}
	
	/**
	 * Unboxes the Integer for setInt, so a null qty throws NullPointerException.
	 */
	public final void setQty(Integer qty)
	{
		myRow.setInt("qty", qty);
	}
	
	/**
	 * Stores nothing; getDateStarted reports date_from instead.
	 */
	public final void setDateStarted(Date dateStarted) 
	{
	}
	
	public final Date getDateStarted() 
	{
	    return getDateFrom();
	}
	
	public Quotation getHead()
	{
		if(myHead == null)
		{
			myHead = Quotation.findbyPK(new Integer(getQuotation()));
		}
		
		return myHead;
	}
	
	/**
	 * Both document number methods return the head's number, loading the head if needed.
	 */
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
		return 0; // my row is always original more or less
	}
	
	/**
	 * Customer, depot and location live on the head; these accessors load it if needed, and the
	 * setters change the head rather than this row.
	 */
	public String getCust() 
	{
		return getHead().getCustomer();
	}
	
	public void setAcLocation(short depot) 
	{
		getHead().setDepot(depot);
	}

	public void setCust(String customer) 
	{
		getHead().setCustomer(customer);
	}
	
	/**
	 * Casts the head's location to short, so a value above 32767 wraps to a negative number.
	 */
	public short getLocation() 
	{
		return (short) getHead().getLocation();
	}
	
	/**
	 * The location setters store nothing; location is only read from the head.
	 */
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
	 * Narrows to short before storing; e.g. 70000 becomes 4464.
	 */
	public void setLineNumber(int lineNumber)
	{
		setLineNumber((short) lineNumber);
	}

	public void setHead(Quotation myHead)
	{
		this.myHead = myHead;
	}
	
	/**
	 * Returns a description of the quantity charge period e.g. Days.
	 */
	public static String getChargePeriodDesc(String chargePeriod, BigDecimal charged)
	{
		// A null amount returns just the singular word. Otherwise an s is added when the amount is
		// above zero, and the amount, rounded half-up to one decimal, is put in front; e.g. D with
		// 2.25 gives 2.3 Days, and D with 0 gives 0.0 Day.
		String chargePeriodDesc = getChargePeriodDesc(chargePeriod);
		if(charged == null) return chargePeriodDesc;
		if(charged.compareTo(new BigDecimal(0D)) > 0)
		{
			chargePeriodDesc += "s";
		}

		return new StringBuffer().append(charged.setScale(1, BigDecimal.ROUND_HALF_UP)).append(" ").append(chargePeriodDesc).toString();
	}



	/**
	 * Returns a description of the quantity period e.g. Day.
	 */
	public static String getChargePeriodDesc(String chargePeriod)
	{
		// Only the first character is examined, and case matters, so d gives *UNKNOWN*. A null
		// code throws NullPointerException, and an empty one throws an index exception.
		switch(new StringBuffer(chargePeriod).charAt(0))
	     {
	        case 'H':return "Hour";
	        case 'D':return "Day";
	        case 'E':return "Weekend";
	        case 'W':return "Week";
	        case 'M':return "Month";
	        case 'S':return "Same Day";
	        case 'F':return "Half-Day";
	 		default: return "*UNKNOWN*";
	     }
	}

	/**
	 * The rental line always reports itself valid, with empty error text.
	 */
	public boolean isDetailValid()
	{
		return true;
	}

	public String getValidationErrors()
	{
		return "";
	}

}
