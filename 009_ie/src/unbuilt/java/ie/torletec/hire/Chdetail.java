/*
 * Wraps one row of the "chdetail" table, keyed by contract, lin and location, as a rental line
 * whose typed getters and setters read and write the row's columns. Some line data lives in a
 * companion Chdetailext record instead, found by location, contract and line the first time it is
 * needed, or created fresh if not found. Charge rates are copied into a ChargeLines object on
 * first request. save() later copies them back, brings the Chdetailext key or deletion into line,
 * creates, edits or unlinks the linked note through NoteDB, and then saves the row and the
 * Chdetailext in that order. Goods, VAT, rate, days and time-charged values are held in fields of
 * the object only, not in row columns.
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

/**
 * myChargeLines, mySourceDetail and myNoteText, used below, are not declared in this class and so
 * come from AbstractRentalLine.
 */
public class Chdetail extends AbstractRentalLine {

	/*
	 * Start of boilerplate code
	 */

	// class variables	
	private static EntityTable thisTable;
	
	/**
	 * The backing row; it is set by either constructor or by setRow, and every column accessor
	 * dereferences it.
	 */
	private JDataRow myRow = null;	
	/**
	 * Loaded on the first getHead call from the location and contract at that moment, then reused
	 * even if those columns change later.
	 */
	private Chead myHead = null;
	
	/**
	 * These values are kept only in this object; save() does not write them to the row.
	 */
	private BigDecimal goods = Helper.ZERO;
	private int dayes = 0;
	private BigDecimal vrate = Helper.ZERO;
	private BigDecimal vat = Helper.ZERO;
	private BigDecimal rate = Helper.ZERO;
	private BigDecimal tchrg = Helper.ZERO;
	
	private String assetReg = "H";
	
	private Date dateStarted = null;
	private Date dateFrom = null;
	private Date dateTo = null;
	private Date timeFrom = null;
	private Date timeTo = null;
	private Date dateEntered = null;
	private Date timeEntered = null;



	/**
	 * Runs once at class load. It names the primary key columns and registers the select that
	 * findbyPdescReg asks for by the same name.
	 */
	static
	{
		String[] pkf = { "contract", "lin", "location" };
		thisTable = new EntityTable("chdetail", Chdetail.class, pkf);
			
		{
			// Parameter names must match the map keys that findbyPdescReg puts in.
			Object[] params = new Object[] { "pdesc", "reg" };
			thisTable.generateMSfromArray("chdetail.SELECT_PDESC_REG", params, null, null);
		}			

	}

	/**
	 * Null constructor
	 */
	public Chdetail()
	{
		// A new row is marked as in creation, so cancel() marks it deleted instead of reverting
		// it, until virtualSave clears the flag.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Constructor for internal use ONLY
	 * @param jdr
	 */
	public Chdetail(JDataRow jdr)
	{
		// Wraps an existing row without calling initialise, so loaded values are not overwritten
		// by defaults.
		myRow = jdr;
	}
	
	
	/**
	 * Default values for a new line. setChargeLine writes to the Chdetailext record, so building a
	 * new line already runs the Chdetailext lookup, before any key column has been set.
	 */
	private void initialise()
	{
		setOperator(SystemInfo.OPERATOR_LOGGED_IN);
		setChargeLine(0);
		setChargePeriod("D");
		// The literal 1 is an int, so the int overload further down is chosen and writes through
		// setInt rather than setshort.
		setVcode(1);
		// The cast is needed because setAlreadyCharged has no int overload; the short version is
		// picked.
		setAlreadyCharged((short)0);
		setAlreadyInvoiced(Helper.ZERO);
		setCredit((short)0);
		setDaysOnHire(0);
		setPricetype("STANDARD");
	}


	/**
	 * Find Object by Primary Key
	 * @param pkc map of primary key columns to values
	 * @return the found entity
	 */
	public static final Chdetail findbyPK(HashMap pkc)
	{
		// The map should hold values for contract, lin and location; the loaded entity is cast
		// back to Chdetail.
		return (Chdetail)thisTable.loadbyPK(pkc);
	}	
	
	
	/**
	 * lc names a select registered on thisTable, such as the one set up in the static block.
	 */
	public static Chdetail findbyHashMap(HashMap pkc, String lc)
	{
		return (Chdetail)thisTable.loadbyHashMap(pkc, lc);
	}


		
	/**
	 * Mark Object for deletion
	 */
	public final void setDeleted()
	{
		// Only flags the row; the database delete happens when save() runs.
		myRow.setDeleted();
	}

	/**
	 * Mark Object for undelete
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	/**
	 * return the delete status of object
	 * @return boolean where true indicates object is marked for deletion
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
	/**
	 * @param row The row to set.
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/**
	 * @return Returns the row.
	 */
	public JDataRow getRow()
	{
		return myRow;
	}


	/**
	 * @return Returns the thisTable.
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	/**
	 * Equality is decided by the backing row's equals, which receives the other object as given.
	 */
	public boolean equals(Object p2)
	{
		return myRow.equals(p2);
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * A line never saved is dropped by marking it deleted; a loaded or virtually saved line has
	 * its row reverted instead.
	 */
	public final void cancel()
	{
		if(isInCreation())
			setDeleted();
		else
			revert();
		
	}
	
	/**
	 * Runs the pre-save check and then marks the row as no longer in creation, so a later cancel()
	 * reverts to this snapshot. It does not call save().
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/*
	 *  End of boilerplate code
	 */		


	public final int getContract()
	{
		return myRow.getInt("contract");
	}

	public final void setContract(int val)
	{
		myRow.setInt("contract", val);	
	}
	
	public final void setContract(Integer val)
	{
		myRow.setInteger("contract", val);	
	}

	/**
	 * Primitive getters cannot return null, so the raw column value is checked; the other isnull
	 * methods follow the same pattern.
	 */
	public final boolean isnullContract()
	{
		if(myRow.getColumnValue("contract") == null)
			return true;
		else
			return false;
	}



	public final String getChargePeriod()
	{
		return myRow.getString("charge_period");
	}

	public final void setChargePeriod(String val)
	{
		myRow.setString("charge_period", val);	
	}

	public final boolean isnullChargePeriod()
	{
		if(myRow.getColumnValue("charge_period") == null)
			return true;
		else
			return false;
	}



	public final Date getDateFrom()
	{
		return myRow.getDate("date_from");
	}

	public final void setDateFrom(Date val)
	{
		myRow.setDate("date_from", val);	
	}

	public final boolean isnullDateFrom()
	{
		if(myRow.getColumnValue("date_from") == null)
			return true;
		else
			return false;
	}



	public final BigDecimal getAlreadyInvoiced()
	{
		return myRow.getBigDecimal("already_invoiced");
	}

	public final void setAlreadyInvoiced(BigDecimal val)
	{
		myRow.setBigDecimal("already_invoiced", val);	
	}

	public final boolean isnullAlreadyInvoiced()
	{
		if(myRow.getColumnValue("already_invoiced") == null)
			return true;
		else
			return false;
	}



		public final int getPicked()
		{
			return myRow.getInt("picked");
		}

		public final void setPicked(int val)
		{
			myRow.setInt("picked", val);	
		}
	
		public final void setPicked(Integer val)
		{
			myRow.setInteger("picked", val);	
		}

		public final boolean isnullPicked()
		{
			if(myRow.getColumnValue("picked") == null)
				return true;
			else
				return false;
		}





		public final int getQty()
		{
			return myRow.getInt("qty");
		}

		public final void setQty(int val)
		{
			myRow.setInt("qty", val);	
		}



		public final short getAlreadyCharged()
		{
			return myRow.getshort("already_charged");
		}

		/**
		 * The primitive overload always stores a value; the boxed one below can also store null.
		 */
		public final void setAlreadyCharged(short val)
		{
			myRow.setshort("already_charged", val);	
		}

		public final void setAlreadyCharged(Short val)
		{
			myRow.setShort("already_charged", val);	
		}

		public final boolean isnullAlreadyCharged()
		{
			if(myRow.getColumnValue("already_charged") == null)
				return true;
			else
				return false;
		}



		public final String getPackageName()
		{
			return myRow.getString("package_name");
		}

		public final void setPackageName(String val)
		{
			myRow.setString("package_name", val);	
		}

		public final boolean isnullPackageName()
		{
			if(myRow.getColumnValue("package_name") == null)
				return true;
			else
				return false;
		}





		public final BigDecimal getDay6()
		{
			return myRow.getBigDecimal("day6");
		}

		public final void setDay6(BigDecimal val)
		{
			myRow.setBigDecimal("day6", val);	
		}




			public final Date getDateDueBack()
			{
				return myRow.getDate("date_due_back");
			}

			public final void setDateDueBack(Date val)
			{
				myRow.setDate("date_due_back", val);	
			}

			public final boolean isnullDateDueBack()
			{
				if(myRow.getColumnValue("date_due_back") == null)
					return true;
				else
					return false;
			}



	public final BigDecimal getWeek()
	{
		return myRow.getBigDecimal("week");
	}

	public final void setWeek(BigDecimal val)
	{
		myRow.setBigDecimal("week", val);	
	}



		public final Date getDateStarted()
		{
			return myRow.getDate("date_started");
		}

		public final void setDateStarted(Date val)
		{
			myRow.setDate("date_started", val);	
		}

		public final boolean isnullDateStarted()
		{
			if(myRow.getColumnValue("date_started") == null)
				return true;
			else
				return false;
		}



	public final String getCust()
	{
		return myRow.getString("cust");
	}

	public final void setCust(String val)
	{
		myRow.setString("cust", val);	
	}

	public final boolean isnullCust()
	{
		if(myRow.getColumnValue("cust") == null)
			return true;
		else
			return false;
	}




		public final short getVcode()
		{
			return myRow.getshort("vcode");
		}

		public final void setVcode(short val)
		{
			myRow.setshort("vcode", val);	
		}

		public final void setVcode(Short val)
		{
			myRow.setShort("vcode", val);	
		}

		public final boolean isnullVcode()
		{
			if(myRow.getColumnValue("vcode") == null)
				return true;
			else
				return false;
		}



	public final String getPricetype()
	{
		return myRow.getString("pricetype");
	}

	public final void setPricetype(String val)
	{
		myRow.setString("pricetype", val);	
	}

	public final boolean isnullPricetype()
	{
		if(myRow.getColumnValue("pricetype") == null)
			return true;
		else
			return false;
	}



		public final BigDecimal getHalfDay()
		{
			return myRow.getBigDecimal("half_day");
		}

		public final void setHalfDay(BigDecimal val)
		{
			myRow.setBigDecimal("half_day", val);	
		}




	public final BigDecimal getDay5()
	{
		return myRow.getBigDecimal("day5");
	}

	public final void setDay5(BigDecimal val)
	{
		myRow.setBigDecimal("day5", val);	
	}




		public final short getDepot()
		{
			return myRow.getshort("depot");
		}

		public final void setDepot(short val)
		{
			myRow.setshort("depot", val);	
		}

		public final void setDepot(Short val)
		{
			myRow.setShort("depot", val);	
		}

		public final boolean isnullDepot()
		{
			if(myRow.getColumnValue("depot") == null)
				return true;
			else
				return false;
		}




	public final short getLin()
	{
		return myRow.getshort("lin");
	}

	public final void setLin(short val)
	{
		myRow.setshort("lin", val);	
	}

	public final void setLin(Short val)
	{
		myRow.setShort("lin", val);	
	}

	public final boolean isnullLin()
	{
		if(myRow.getColumnValue("lin") == null)
			return true;
		else
			return false;
	}




	public final short getLocation()
	{
		return myRow.getshort("location");
	}

	public final void setLocation(short val)
	{
		myRow.setshort("location", val);	
	}

	public final void setLocation(Short val)
	{
		myRow.setShort("location", val);	
	}

	public final boolean isnullLocation()
	{
		if(myRow.getColumnValue("location") == null)
			return true;
		else
			return false;
	}




	public final BigDecimal getHr()
	{
		return myRow.getBigDecimal("hr");
	}

	public final void setHr(BigDecimal val)
	{
		myRow.setBigDecimal("hr", val);	
	}




	public final BigDecimal getMinCharge()
	{
		return myRow.getBigDecimal("min_charge");
	}

	public final void setMinCharge(BigDecimal val)
	{
		myRow.setBigDecimal("min_charge", val);	
	}




		public final BigDecimal getDiscount()
		{
			return myRow.getBigDecimal("discount");
		}

		public final void setDiscount(BigDecimal val)
		{
			myRow.setBigDecimal("discount", val);	
		}

	


	public final BigDecimal getDay4()
	{
		return myRow.getBigDecimal("day4");
	}

	public final void setDay4(BigDecimal val)
	{
		myRow.setBigDecimal("day4", val);	
	}




	public final int getNotes()
	{
		return myRow.getInt("notes");
	}

	public final void setNotes(int val)
	{
		myRow.setInt("notes", val);	
	}

	public final void setNotes(Integer val)
	{
		myRow.setInteger("notes", val);	
	}

	public final boolean isnullNotes()
	{
		if(myRow.getColumnValue("notes") == null)
			return true;
		else
			return false;
	}



		public final int getDaysOnHire()
		{
			return myRow.getInt("days_on_hire");
		}

		public final void setDaysOnHire(int val)
		{
			myRow.setInt("days_on_hire", val);	
		}

		public final void setDaysOnHire(Integer val)
		{
			myRow.setInteger("days_on_hire", val);	
		}

		public final boolean isnullDaysOnHire()
		{
			if(myRow.getColumnValue("days_on_hire") == null)
				return true;
			else
				return false;
		}




	public final Date getTimeOut()
	{
		return myRow.getDate("time_out");
	}

	public final void setTimeOut(Date val)
	{
		myRow.setDate("time_out", val);	
	}

		public final boolean isnullTimeOut()
		{
			if(myRow.getColumnValue("time_out") == null)
				return true;
			else
				return false;
		}




	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}

	public final void setPdesc(String val)
	{
		myRow.setString("pdesc", val);	
	}




	public final short getPackageSeq()
	{
		return myRow.getshort("package_seq");
	}

	public final void setPackageSeq(short val)
	{
		myRow.setshort("package_seq", val);	
	}

	public final void setPackageSeq(Short val)
	{
		myRow.setShort("package_seq", val);	
	}

	public final boolean isnullPackageSeq()
	{
		if(myRow.getColumnValue("package_seq") == null)
			return true;
		else
			return false;
	}




		public final short getOperator()
		{
			return myRow.getshort("operator");
		}

		public final void setOperator(short val)
		{
			myRow.setshort("operator", val);	
		}

		public final void setOperator(Short val)
		{
			myRow.setShort("operator", val);	
		}

	public final boolean isnullOperator()
	{
		if(myRow.getColumnValue("operator") == null)
			return true;
		else
			return false;
	}



		public final BigDecimal getSame()
		{
			return myRow.getBigDecimal("same");
		}
	
		public final void setSame(BigDecimal val)
		{
			myRow.setBigDecimal("same", val);	
		}





	public final BigDecimal getDay1()
	{
		return myRow.getBigDecimal("day1");
	}

	public final void setDay1(BigDecimal val)
	{
		myRow.setBigDecimal("day1", val);	
	}




	public final short getCredit()
	{
		return myRow.getshort("credit");
	}

	public final void setCredit(short val)
	{
		myRow.setshort("credit", val);	
	}

	public final void setCredit(Short val)
	{
		myRow.setShort("credit", val);	
	}

	public final boolean isnullCredit()
	{
		if(myRow.getColumnValue("credit") == null)
			return true;
		else
			return false;
	}



	public final BigDecimal getDay2()
	{
		return myRow.getBigDecimal("day2");
	}

	public final void setDay2(BigDecimal val)
	{
		myRow.setBigDecimal("day2", val);	
	}




	public final String getReg()
	{
		return myRow.getString("reg");
	}

	public final void setReg(String val)
	{
		myRow.setString("reg", val);	
	}

	public final boolean isnullReg()
	{
		if(myRow.getColumnValue("reg") == null)
			return true;
		else
			return false;
	}




	public final BigDecimal getDay3()
	{
		return myRow.getBigDecimal("day3");
	}

	public final void setDay3(BigDecimal val)
	{
		myRow.setBigDecimal("day3", val);	
	}



	/**
	 * return the persistance state
	 * 
	 * @return the persistance state of the object
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}


	@Override
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	

	/**
	 * Builds the parameter map under the keys "pdesc" and "reg", the names the static block
	 * registered for this select.
	 */
	public final static Chdetail findbyPdescReg(String pdesc, String reg)
	{
		HashMap<String, String> pm = new HashMap<String, String>();
		pm.put("pdesc", pdesc);
		pm.put("reg", reg);
		return findbyHashMap(pm,"chdetail.SELECT_PDESC_REG");
	}



	/**
	 * Pre-save validation hook, called by both save() and virtualSave(); its body is empty, so
	 * neither rejects at this step.
	 */
	private final void readyToSave() throws JDataUserException
	{

	}


	



	/**
	 * Save the Object.<br>
	 * Performs the following actions:
	 * <br>Pre save validation
	 * <br>Remove the entity form the DB if marked for deletion or perform a Insert or Update
	 */
	public final void save() throws JDataUserException
	{
		// Ready to save the object
		readyToSave();	
		
		// Ensures the ChargeLines cache exists. If nothing fetched it before, it is built from the
		// current columns, and the copy-back below writes the same values again.
		getChargeLines();
		// Rate edits made through the ChargeLines object reach the row only through this
		// copy-back.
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
		
		// Loads the Chdetailext record or creates a new one, so it can be updated alongside this
		// line.
		getMyChdetailext();
		if(isDeleted())
			myChdetailext.setDeleted();
		else
		{
			// The key is copied every time, so a newly created Chdetailext gets this line's
			// location, contract and line, and findbyLocationContractLine can find it later.
			myChdetailext.setLocation(getLocation());
			myChdetailext.setContract(getContract());
			myChdetailext.setLin(getLin());
		}
				
		// Three note cases: a deleted line releases its note; non-blank text edits or creates one;
		// blank text releases any linked note.
		if(isDeleted())
		{
			// Zero means no note is linked.
			if(getNote() != 0)
				if(!NoteDB.unLink(getNote()))
					throw new JDataRuntimeException("Failed to Delete Note");
		}
		else if(getNoteText() != null && !getNoteText().trim().equals(""))
		{
			if(getNote() != 0)
			{
				// A false return from NoteDB becomes a runtime exception, so the row is not saved.
				if(!NoteDB.EditNote(getNote(), myNoteText))					
					throw new JDataRuntimeException("Failed to Edit Note");
			}
			else
			{
				// The new note's id returned by CreateNote is stored in the notes column.
				setNote(NoteDB.CreateNote(myNoteText));
			}
		}
		else
		{
			if(getNote() != 0)
			{
				if(!NoteDB.unLink(getNote()))
					throw new JDataRuntimeException("Failed to Delete Note");
				// The int call is followed by the boxed call; casting null to Integer picks the
				// Integer overload, which leaves the notes column null.
				setNote(0);
				setNote((Integer)null);
			}
		}
			
		// The row is saved before the Chdetailext; if the second save throws, the row has already
		// been saved.
		myRow.save();		
			
		myChdetailext.save();

	}

	public String toString()
	{
		return (String)myRow.toString();
	}

	private Chdetailext myChdetailext = null;
	/**
	 * Lazy header lookup by location and contract, cached in myHead.
	 */
	private Chead getHead()
	{
		if(myHead == null)
			myHead = Chead.findbyPK(getLocation(), getContract());
		return myHead;
	}

	
	/**
	 * A cached result is returned at once. Otherwise, for a persistent line only, it follows the
	 * SOToDDRental link for this contract, line and location to a CustOrderRental. Any Throwable
	 * is swallowed, so the result is null when no link exists or the lookup fails, and because
	 * null is not cached the lookup runs again on the next call.
	 */
	public DetailLine getSourceDetail()
	{
		if(mySourceDetail != null)
			return mySourceDetail;
		if(isPersistent())
		{
			try
			{
				SOToDDRental tor = SOToDDRental.findby(getContract(), getLin(), getLocation());
				CustOrderRental cor = CustOrderRental.findbyPK(new Integer(tor.getORental()));
				mySourceDetail = cor;
			}
			catch(Throwable t1)
			{
				
			}
		}
		return mySourceDetail;
	}

	public int getHeadNsuk() {
			return getHead().getNsuk();
		}

	/**
	 * The account location is stored in the depot column, and getAcLocation reads it back from
	 * there.
	 */
	public final void setAcLocation(short v)
	{
		setDepot(v);
	}
	public short getAcLocation()
	{
		return getDepot();
	}

	public void setCod(String v) {
			return;
		}

		public int getChargeLine() {
			return 0;
		}
		
		public void setLineNumber(short v)
		{
			// NOT IMPLEMENTED
			return ;
			
		}

		public boolean isDetailValid() {
			return true;
		}
		
		public String getValidationErrors() {
			return "";
		}
		
		/**
		 * v is unboxed for setInt, so it must not be null.
		 */
		public final void setQty(Integer v) {
			myRow.setInt("qty", v); 
		}
		
		/**
		 * Copies the rate columns and the charge period into a new ChargeLines the first time
		 * only. After that, column setters such as setDay1 do not change the cached copy, and
		 * save() writes the cache back over the columns.
		 */
		public ChargeLines getChargeLines() {
			if (myChargeLines == null) {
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

		/**
		 * Date in, time due back and time in all read and write the same DateIn value on the
		 * Chdetailext record, so setting one changes all three.
		 */
		public final Date getDateIn() {
			return getMyChdetailext().getDateIn();
		}		
		
		/**
		 * The document number is the contract number, through getDocumentNo.
		 */
		public int getDocumentNumber() {
			return getDocumentNo();
		}
		
		/**
		 * The price list comes from the header, so this loads the header on first use.
		 */
		public int getDocumentPriceList() {
			return getHead().getPriceList();
		}
		
		public Date getFrom() {
			return getDateFrom();
		}
		
		public String getPeriod() {
			return getChargePeriod();
		}
		
		public String getAssetReg() {
			return "H";
		}
		
		public short getLineNumber() {
			return getLin();
		}
		
		public int getNote() {
			return getNotes();
		}
		
		public int getNsuk() {
			return 0;
		}
		
		/**
		 * If no Chdetailext matches, a new unsaved one is created; save() later copies in its key.
		 */
		private Chdetailext getMyChdetailext() {
			if (myChdetailext == null) {
				try {
					myChdetailext = Chdetailext.findbyLocationContractLine(getLocation(), getContract(), getLin());
				} catch (JDataNotFoundException e) {
					myChdetailext = new Chdetailext(); // We have not been saved as yet
				}
			}
			return myChdetailext;
		}
		
		public int getStatus() {
			return getMyChdetailext().getStatus();
		}
		
		public Date getTimeDueBack() {
			return getMyChdetailext().getDateIn();
		}
		
		public Date getTimeIn() {
			return getMyChdetailext().getDateIn();
		}
		
		public int getDayes() {
			return dayes;
		}
		
		public BigDecimal getVat() {
			return vat;
		}
		
		public BigDecimal getGoods() {
			return goods;
		}
		
		public boolean isnullDateIn() {
			return getMyChdetailext().isnullDateIn();
		}
		
		public boolean isnullNote() {
			return isnullNotes();
		}
		
		public boolean isnullTimeDueBack() {
			return true ;
		}
		
		public boolean isnullTimeIn() {
			return true ;
		}
		
		public void setAssetReg(String v) {
			return ;
			
		}
		
		/**
		 * The charge line is stored on the Chdetailext record, not on this row.
		 */
		public void setChargeLine(int v) {
			getMyChdetailext().setChargeLine(v);
		}
		
		public void setDateIn(Date v) {
			getMyChdetailext().setDateIn(v);
		}
		
		/**
		 * Stored only in this object; save() does not write it to a column.
		 */
		public void setGoods(BigDecimal v) {
			goods = v;
		}
		
		/**
		 * The int is narrowed to short by the cast, so values outside the short range wrap; for
		 * example 40000 becomes -25536.
		 */
		public void setLineNumber(int v) {
			setLin((short) v);
		}
		
		/**
		 * Note ids are stored in the notes column.
		 */
		public void setNote(int v) {
			setNotes(v);
			
		}
		
		public void setNote(Integer v) {
			setNotes(v);
		}
		
		public void setStatus(int v) {
			getMyChdetailext().setStatus(v);
			
		}
		
		public void setTimeDueBack(Date v) {
			getMyChdetailext().setDateIn(v);
		}
		
		public void setTimeIn(Date v) {
			getMyChdetailext().setDateIn(v);
		}
		
		public void setDayes(int v) {
			dayes = v;
		}
		
		public void setVat(BigDecimal v) {
			vat = v;
		}
		
		/**
		 * Writes the operator column through setInt, while getOperator reads it as a short.
		 */
		public final void setOperator(int v) {
			myRow.setInt("operator", v);
		}
		
		public final void setVcode(int v) {
			myRow.setInt("vcode", v);
		}
		
	
		public final void setLocation(int v) {
			myRow.setInt("location", v);
		}
		
		/**
		 * The contract number serves as the document number.
		 */
		public int getDocumentNo() {
			return getContract();
		}
		
		public int getOriginalLineNsuk() {
			return 0;
		}
		
		/**
		 * Returns the in-memory value only; nothing here loads it from the row.
		 */
		public BigDecimal getTimeCharged() {
			return tchrg;
		}
		
		public BigDecimal getVrate() {
			return vrate;
		}
		
		public boolean isnullTimeCharged() {
			return false;
		}	
		
		public void setTimeCharged(final BigDecimal v)
		{
			tchrg = v;
		}
		
		public void setVrate(final BigDecimal v) {
			vrate = v;
		}

		public BigDecimal getRate() {
			return rate;
		}

		public void setRate(final BigDecimal v) {
			rate = v;
		}

}
