package ie.torletec.hire;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.SOToDDRental;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * Entity for one row of ioh_chdetail, presented as an AbstractRentalLine. Column values live in
 * the wrapped JDataRow. The private fields only hold values that have no column here.
 */
public class IohChdetail  extends AbstractRentalLine 
{
	/**
	 * One table mapping is shared by every instance. It is set once in the static block below,
	 * before any finder can run.
	 */
	private static EntityTable thisTable = null;
	private JDataRow myRow = null;
	private Chead myHead = null;
	private Chdetailext myChdetailext = null;
	private Hmdetail myReturnDocket = null;
	private BigDecimal goods = Helper.ZERO;
	private int dayes = 0;
	private BigDecimal vrate = Helper.ZERO;
	private BigDecimal vat = Helper.ZERO;
	private BigDecimal rate = Helper.ZERO;
	private BigDecimal tchrg = Helper.ZERO;
	private String assetReg = "H";
	private Date dateStarted =  null;
	private Date dateFrom =  null;
	private Date dateTo =  null;
	private Date timeFrom =  null;
	private Date timeTo =  null;
	private Date dateEntered =  null;
	private Date timeEntered =  null;


	/**
	 * Maps this entity to table ioh_chdetail
	 */
	static 
	{
		// Composite key. findbyPK's HashMap must carry contract, lin and location for the lookup
		// to match a single row.
		String[] pks = { "contract", "lin", "location" };
		thisTable = new EntityTable( "ioh_chdetail", 
									 IohChdetail.class
									 , pks);
	}

	/**
	 * Constructor 
	 */
	public IohChdetail()
	{
		// A new row is marked in creation, so cancel() deletes it instead of reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

    /**
     * Constructor
     */
	public IohChdetail( JDataRow row )
	{
		// The supplied row is used as it stands. It is not marked in creation and initialise() is
		// not called.
		myRow = row;
	}

	/**
	 * Called by the default constructor
	 */
	private void initialise()
	{
	}

	/**
	 * Returns the Entity matching the primary key held in the HashMap
	 */
	public static final IohChdetail findbyPK( HashMap key )
	{
		// Returns whatever loadbyPK yields, cast to this class.
		return (IohChdetail) thisTable.loadbyPK( key );
	}

	/**
	 * Returns the Entity matching the HashMap using the mapped statement
	 */
	public static IohChdetail findbyHashMap( HashMap key, String mappedstatement )
	{
		return (IohChdetail) thisTable.loadbyHashMap( key, mappedstatement );
	}

	/**
	 * Marks this object for deletion
	 */
 	public final void setDeleted()
 	{	
 		myRow.setDeleted();
 	}

 	/**
 	 * unDeletes this object
 	 */
	public final void unDelete()
 	{	
 		myRow.unDelete();
 	}

	/**
	 * Determines if the object is Deleted
	 */
 	public final boolean isDeleted()
 	{
		return myRow.isDeleted();	 		 	
 	}

	/**
	 * Sets the underlying row
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/**
	 * Returns the underlying row
	 */
	public JDataRow getRow()
	{
		return myRow;
	}

	/**
	 * Get EntityTable
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	 * Delegates equality to the underlying row
	 * 
	 * @param obj Object
	 * @return boolean
	 */
	public boolean equals(Object obj) 
	{
		// obj is handed unchanged to the row's equals.
		return myRow.equals(obj);
	}

	/**
	 * Reverts the row to its last snapshot
	 */
	public void revert()
	{
		myRow.revert();
	}

	/**
	 * Cancels the Row from transaction and inhibits save action
	 */
	public final void cancel()
	{
		// A row never saved has no snapshot to return to, so it is marked deleted and dropped from
		// the save. An existing row goes back to its last snapshot.
		if (isInCreation() == true)
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	/**
	 * Marks the row as no longer new and snapshots it
	 */
	public final void virtualSave()
	throws JDataUserException
	{
		// readyToSave runs first, so if it throws, the in-creation flag and the snapshot are left
		// untouched.
		readyToSave();
		myRow.setInCreation(false);
		// The snapshot comes after clearing in-creation, so a later cancel() reverts to this state
		// rather than deleting the row.
		myRow.snapShot();	
	}

	/**
	 * Get column value for return_docket
	 */
	public final int getReturnDocket()
	{
		return myRow.getInt("return_docket");
	}

	/**
	 * Sets value of return_docket to value
	 */
	public final void setReturnDocket( int value )
	{
		myRow.setInt("return_docket", value);
	}

	/**
	 * Sets value of return_docket to value
	 */
	public final void setReturnDocket(Integer value)
	{
		myRow.setInteger("return_docket", value);
	}

	/**
	 * Determines if contents of ReturnDocket is null
	 */
	public final boolean isnullReturnDocket()
	{
		// Primitive getters such as getReturnDocket cannot express null. Check this before relying
		// on their result.
		if (myRow.getColumnValue("return_docket") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get column value for contract
	 */
	public final int getContract()
	{
		return myRow.getInt("contract");
	}

	/**
	 * Sets value of contract to value
	 */
	public final void setContract( int value )
	{
		myRow.setInt("contract", value);
	}

	/**
	 * Sets value of contract to value
	 */
	public final void setContract(Integer value)
	{
		myRow.setInteger("contract", value);
	}

	/**
	 * Determines if contents of Contract is null
	 */
	public final boolean isnullContract()
	{
		if (myRow.getColumnValue("contract") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get column value for charge_period
	 */
	public final String getChargePeriod()
	{
		return myRow.getString("charge_period");
	}

	/**
	 * Sets value of charge_period to value
	 */
	public final void setChargePeriod( String value )
	{
		myRow.setString("charge_period", value);
	}

	/**
	 * Determines if contents of ChargePeriod is null
	 */
	public final boolean isnullChargePeriod()
	{
		if (myRow.getColumnValue("charge_period") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get column value for date_from
	 */
	public final Date getDateFrom()
	{
		return myRow.getDate("date_from");
	}

	/**
	 * Sets value of date_from to value
	 */
	public final void setDateFrom( Date value )
	{
		myRow.setDate("date_from", value);
	}

	/**
	 * Determines if contents of DateFrom is null
	 */
	public final boolean isnullDateFrom()
	{
		if (myRow.getColumnValue("date_from") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get column value for already_invoiced
	 */
	public final BigDecimal getAlreadyInvoiced()
	{
		return myRow.getBigDecimal("already_invoiced");
	}

	/**
	 * Sets value of already_invoiced to value
	 */
	public final void setAlreadyInvoiced( BigDecimal value )
	{
		myRow.setBigDecimal("already_invoiced", value);
	}

	/**
	 * Determines if contents of AlreadyInvoiced is null
	 */
	public final boolean isnullAlreadyInvoiced()
	{
		if (myRow.getColumnValue("already_invoiced") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get column value for picked
	 */
	public final int getPicked()
	{
		return myRow.getInt("picked");
	}

	/**
	 * Sets value of picked to value
	 */
	public final void setPicked( int value )
	{
		myRow.setInt("picked", value);
	}

	/**
	 * Sets value of picked to value
	 */
	public final void setPicked(Integer value)
	{
		myRow.setInteger("picked", value);
	}

	/**
	 * Determines if contents of Picked is null
	 */
	public final boolean isnullPicked()
	{
		if (myRow.getColumnValue("picked") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get column value for qty
	 */
	public final int getQty()
	{
		return myRow.getInt("qty");
	}

	/**
	 * Sets value of qty to value
	 */
	public final void setQty( int value )
	{
		myRow.setInt("qty", value);
	}

	/**
	 * Get column value for already_charged
	 */
	public final short getAlreadyCharged()
	{
		return myRow.getshort("already_charged");
	}

	/**
	 * Sets value of already_charged to value
	 */
	public final void setAlreadyCharged( short value )
	{
		myRow.setshort("already_charged", value);
	}

	/**
	 * Sets value of already_charged to value
	 */
	public final void setAlreadyCharged(Short value)
	{
		myRow.setShort("already_charged", value);
	}

	/**
	 * Determines if contents of AlreadyCharged is null
	 */
	public final boolean isnullAlreadyCharged()
	{
		if (myRow.getColumnValue("already_charged") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get column value for package_name
	 */
	public final String getPackageName()
	{
		return myRow.getString("package_name");
	}

	/**
	 * Sets value of package_name to value
	 */
	public final void setPackageName( String value )
	{
		myRow.setString("package_name", value);
	}

	/**
	 * Determines if contents of PackageName is null
	 */
	public final boolean isnullPackageName()
	{
		if (myRow.getColumnValue("package_name") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get column value for day6
	 */
	public final BigDecimal getDay6()
	{
		return myRow.getBigDecimal("day6");
	}

	/**
	 * Sets value of day6 to value
	 */
	public final void setDay6( BigDecimal value )
	{
		myRow.setBigDecimal("day6", value);
	}

	/**
	 * Get column value for date_due_back
	 */
	public final Date getDateDueBack()
	{
		return myRow.getDate("date_due_back");
	}

	/**
	 * Sets value of date_due_back to value
	 */
	public final void setDateDueBack( Date value )
	{
		myRow.setDate("date_due_back", value);
	}

	/**
	 * Determines if contents of DateDueBack is null
	 */
	public final boolean isnullDateDueBack()
	{
		if (myRow.getColumnValue("date_due_back") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get column value for week
	 */
	public final BigDecimal getWeek()
	{
		return myRow.getBigDecimal("week");
	}

	/**
	 * Sets value of week to value
	 */
	public final void setWeek( BigDecimal value )
	{
		myRow.setBigDecimal("week", value);
	}

	/**
	 * Get column value for date_started
	 */
	public final Date getDateStarted()
	{
		return myRow.getDate("date_started");
	}

	/**
	 * Sets value of date_started to value
	 */
	public final void setDateStarted( Date value )
	{
		myRow.setDate("date_started", value);
	}

	/**
	 * Determines if contents of DateStarted is null
	 */
	public final boolean isnullDateStarted()
	{
		if (myRow.getColumnValue("date_started") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get column value for cust
	 */
	public final String getCust()
	{
		return myRow.getString("cust");
	}

	/**
	 * Sets value of cust to value
	 */
	public final void setCust( String value )
	{
		myRow.setString("cust", value);
	}

	/**
	 * Determines if contents of Cust is null
	 */
	public final boolean isnullCust()
	{
		if (myRow.getColumnValue("cust") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get column value for vcode
	 */
	public final short getVcode()
	{
		return myRow.getshort("vcode");
	}

	/**
	 * Sets value of vcode to value
	 */
	public final void setVcode( short value )
	{
		myRow.setshort("vcode", value);
	}

	/**
	 * Sets value of vcode to value
	 */
	public final void setVcode(Short value)
	{
		myRow.setShort("vcode", value);
	}

	/**
	 * Determines if contents of Vcode is null
	 */
	public final boolean isnullVcode()
	{
		if (myRow.getColumnValue("vcode") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get column value for pricetype
	 */
	public final String getPricetype()
	{
		return myRow.getString("pricetype");
	}

	/**
	 * Sets value of pricetype to value
	 */
	public final void setPricetype( String value )
	{
		myRow.setString("pricetype", value);
	}

	/**
	 * Determines if contents of Pricetype is null
	 */
	public final boolean isnullPricetype()
	{
		if (myRow.getColumnValue("pricetype") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get column value for half_day
	 */
	public final BigDecimal getHalfDay()
	{
		return myRow.getBigDecimal("half_day");
	}

	/**
	 * Sets value of half_day to value
	 */
	public final void setHalfDay( BigDecimal value )
	{
		myRow.setBigDecimal("half_day", value);
	}

	/**
	 * Get column value for day5
	 */
	public final BigDecimal getDay5()
	{
		return myRow.getBigDecimal("day5");
	}

	/**
	 * Sets value of day5 to value
	 */
	public final void setDay5( BigDecimal value )
	{
		myRow.setBigDecimal("day5", value);
	}

	/**
	 * Get column value for depot
	 */
	public final short getDepot()
	{
		return myRow.getshort("depot");
	}

	/**
	 * Sets value of depot to value
	 */
	public final void setDepot( short value )
	{
		myRow.setshort("depot", value);
	}

	/**
	 * Sets value of depot to value
	 */
	public final void setDepot(Short value)
	{
		myRow.setShort("depot", value);
	}

	/**
	 * Determines if contents of Depot is null
	 */
	public final boolean isnullDepot()
	{
		if (myRow.getColumnValue("depot") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get column value for lin
	 */
	public final short getLin()
	{
		return myRow.getshort("lin");
	}

	/**
	 * Sets value of lin to value
	 */
	public final void setLin( short value )
	{
		myRow.setshort("lin", value);
	}

	/**
	 * Sets value of lin to value
	 */
	public final void setLin(Short value)
	{
		myRow.setShort("lin", value);
	}

	/**
	 * Determines if contents of Lin is null
	 */
	public final boolean isnullLin()
	{
		if (myRow.getColumnValue("lin") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get column value for location
	 */
	public final short getLocation()
	{
		return myRow.getshort("location");
	}

	/**
	 * Sets value of location to value
	 */
	public final void setLocation( short value )
	{
		myRow.setshort("location", value);
	}

	/**
	 * Sets value of location to value
	 */
	public final void setLocation(Short value)
	{
		myRow.setShort("location", value);
	}

	/**
	 * Determines if contents of Location is null
	 */
	public final boolean isnullLocation()
	{
		if (myRow.getColumnValue("location") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get column value for hr
	 */
	public final BigDecimal getHr()
	{
		return myRow.getBigDecimal("hr");
	}

	/**
	 * Sets value of hr to value
	 */
	public final void setHr( BigDecimal value )
	{
		myRow.setBigDecimal("hr", value);
	}

	/**
	 * Get column value for min_charge
	 */
	public final BigDecimal getMinCharge()
	{
		return myRow.getBigDecimal("min_charge");
	}

	/**
	 * Sets value of min_charge to value
	 */
	public final void setMinCharge( BigDecimal value )
	{
		myRow.setBigDecimal("min_charge", value);
	}

	/**
	 * Get column value for discount
	 */
	public final BigDecimal getDiscount()
	{
		return myRow.getBigDecimal("discount");
	}

	/**
	 * Sets value of discount to value
	 */
	public final void setDiscount( BigDecimal value )
	{
		myRow.setBigDecimal("discount", value);
	}

	/**
	 * Get column value for day4
	 */
	public final BigDecimal getDay4()
	{
		return myRow.getBigDecimal("day4");
	}

	/**
	 * Sets value of day4 to value
	 */
	public final void setDay4( BigDecimal value )
	{
		myRow.setBigDecimal("day4", value);
	}

	/**
	 * Get column value for notes
	 */
	public final int getNotes()
	{
		return myRow.getInt("notes");
	}

	/**
	 * Sets value of notes to value
	 */
	public final void setNotes( int value )
	{
		myRow.setInt("notes", value);
	}

	/**
	 * Sets value of notes to value
	 */
	public final void setNotes(Integer value)
	{
		myRow.setInteger("notes", value);
	}

	/**
	 * Determines if contents of Notes is null
	 */
	public final boolean isnullNotes()
	{
		if (myRow.getColumnValue("notes") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get column value for days_on_hire
	 */
	public final int getDaysOnHire()
	{
		return myRow.getInt("days_on_hire");
	}

	/**
	 * Sets value of days_on_hire to value
	 */
	public final void setDaysOnHire( int value )
	{
		myRow.setInt("days_on_hire", value);
	}

	/**
	 * Sets value of days_on_hire to value
	 */
	public final void setDaysOnHire(Integer value)
	{
		myRow.setInteger("days_on_hire", value);
	}

	/**
	 * Determines if contents of DaysOnHire is null
	 */
	public final boolean isnullDaysOnHire()
	{
		if (myRow.getColumnValue("days_on_hire") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get column value for time_out
	 */
	public final Date getTimeOut()
	{
		return myRow.getDate("time_out");
	}

	/**
	 * Sets value of time_out to value
	 */
	public final void setTimeOut( Date value )
	{
		myRow.setDate("time_out", value);
	}

	/**
	 * Determines if contents of TimeOut is null
	 */
	public final boolean isnullTimeOut()
	{
		if (myRow.getColumnValue("time_out") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get column value for pdesc
	 */
	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}

	/**
	 * Sets value of pdesc to value
	 */
	public final void setPdesc( String value )
	{
		myRow.setString("pdesc", value);
	}

	/**
	 * Get column value for package_seq
	 */
	public final short getPackageSeq()
	{
		return myRow.getshort("package_seq");
	}

	/**
	 * Sets value of package_seq to value
	 */
	public final void setPackageSeq( short value )
	{
		myRow.setshort("package_seq", value);
	}

	/**
	 * Sets value of package_seq to value
	 */
	public final void setPackageSeq(Short value)
	{
		myRow.setShort("package_seq", value);
	}

	/**
	 * Determines if contents of PackageSeq is null
	 */
	public final boolean isnullPackageSeq()
	{
		if (myRow.getColumnValue("package_seq") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get column value for operator
	 */
	public final short getOperator()
	{
		return myRow.getshort("operator");
	}

	/**
	 * Sets value of operator to value
	 */
	public final void setOperator( short value )
	{
		myRow.setshort("operator", value);
	}

	/**
	 * Sets value of operator to value
	 */
	public final void setOperator(Short value)
	{
		myRow.setShort("operator", value);
	}

	/**
	 * Determines if contents of Operator is null
	 */
	public final boolean isnullOperator()
	{
		if (myRow.getColumnValue("operator") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get column value for same
	 */
	public final BigDecimal getSame()
	{
		return myRow.getBigDecimal("same");
	}

	/**
	 * Sets value of same to value
	 */
	public final void setSame( BigDecimal value )
	{
		myRow.setBigDecimal("same", value);
	}

	/**
	 * Get column value for day1
	 */
	public final BigDecimal getDay1()
	{
		return myRow.getBigDecimal("day1");
	}

	/**
	 * Sets value of day1 to value
	 */
	public final void setDay1( BigDecimal value )
	{
		myRow.setBigDecimal("day1", value);
	}

	/**
	 * Get column value for credit
	 */
	public final short getCredit()
	{
		return myRow.getshort("credit");
	}

	/**
	 * Sets value of credit to value
	 */
	public final void setCredit( short value )
	{
		myRow.setshort("credit", value);
	}

	/**
	 * Sets value of credit to value
	 */
	public final void setCredit(Short value)
	{
		myRow.setShort("credit", value);
	}

	/**
	 * Determines if contents of Credit is null
	 */
	public final boolean isnullCredit()
	{
		if (myRow.getColumnValue("credit") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get column value for day2
	 */
	public final BigDecimal getDay2()
	{
		return myRow.getBigDecimal("day2");
	}

	/**
	 * Sets value of day2 to value
	 */
	public final void setDay2( BigDecimal value )
	{
		myRow.setBigDecimal("day2", value);
	}

	/**
	 * Get column value for reg
	 */
	public final String getReg()
	{
		return myRow.getString("reg");
	}

	/**
	 * Sets value of reg to value
	 */
	public final void setReg( String value )
	{
		myRow.setString("reg", value);
	}

	/**
	 * Determines if contents of Reg is null
	 */
	public final boolean isnullReg()
	{
		if (myRow.getColumnValue("reg") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get column value for day3
	 */
	public final BigDecimal getDay3()
	{
		return myRow.getBigDecimal("day3");
	}

	/**
	 * Sets value of day3 to value
	 */
	public final void setDay3( BigDecimal value )
	{
		myRow.setBigDecimal("day3", value);
	}

	/**
	 * Determines if Object is new 
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();	
	}

	/**
	 * Determines if object is persistent i.e in the database
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 * Dummy method ready to save 
	 */
	private final void readyToSave()
	throws JDataUserException
	{
	}

	/**
	 * Saves the object
	 */
	public final void save()
	throws JDataUserException
	{
		// The same pre-save step as virtualSave runs before the row is written.
		readyToSave();
		myRow.save();
	}

	/**
	 * returns string vals for this object
	 */
	public String toString()
	{
		return myRow.toString();
	}

///////////////////////////////////////////////////////
///// 	non standard modifications below...    ///////
/////////////////////////////////////////////////////


	public Chead getHead()
	{
		// The header is looked up once and cached. Changing location or contract after the first
		// call does not reload it.
		if (myHead == null)
		{
			myHead = Chead.findbyPK(getLocation(), getContract());
		}
		return myHead;
	}

	public int getHeadNsuk()
	{
		// This is the header's nsuk. getNsuk on this line always returns 0.
		return getHead().getNsuk();
	}

	/**
	 * Maps the first character of the charge period to a unit name, e.g. "W..." gives "Week". An
	 * unlisted code returns null. An empty period throws StringIndexOutOfBoundsException, and a
	 * null period throws NullPointerException.
	 */
	public String getUnit()
	{
		String unit = null;
		// Let's get the units from the Period String
		char periodCod = new StringBuffer(getPeriod()).charAt(0);
		
		switch(periodCod)		
		{
			case'E':
				unit = new String("Weekend");
			break;

			case'M':
				unit = new String("Month");
			break;

			case'W':
				unit = new String("Week");
			break;

			case'D':
				unit = new String("Day");
			break;

			case'H':
				unit = new String("Hour");
			break;

			case'F':
				unit = new String("Half-Day");
			break;

			case'S':
				unit = new String("Same Day");
			break;
		}
		return unit;	
	}

	/**
	 * Unlike the other Integer setters, this one passes the value to setInt, not setInteger.
	 */
	public final void setQty( Integer value )
	{
		myRow.setInt("qty", value);
	}

	public ChargeLines getChargeLines()
	{
		// Built once from the rate columns and the period. Rate changes made after the first call
		// are not reflected in the cached ChargeLines.
		if (myChargeLines == null)
		{
			// Build ChargeLines from the rate columns of this line
			myChargeLines = new ChargeLines();
			myChargeLines.setDay1( getDay1() );
			myChargeLines.setDay2( getDay2() );
			myChargeLines.setDay3( getDay3() );
			myChargeLines.setDay4( getDay4() );
			myChargeLines.setDay5( getDay5() );
			myChargeLines.setDay6( getDay6() );
			myChargeLines.setHalfDay( getHalfDay() );
			myChargeLines.setHr( getHr() );
			myChargeLines.setMinCharge( getMinCharge() );
			myChargeLines.setSame( getSame() );
			myChargeLines.setWeek( getWeek() );			
			myChargeLines.setPeriod( getPeriod() );

		}
		return myChargeLines;
	}
	
	public int getChargeLine()
	{
		return 0;
	}
	
	/**
	 * Date in, time due back and time in all read and write the same DateIn value on the extension
	 * record.
	 */
	public final Date getDateIn()
	{
		return getMyChdetailext().getDateIn();
	}

	public int getDocumentNumber()
	{
		return getDocumentNo();
	}

	/**
	 * The price list comes from the contract header, not from this line.
	 */
	public int getDocumentPriceList()
	{
		return getHead().getPriceList();
	}

	public Date getFrom()
	{
		return getDateFrom();
	}
		

	/** returns 'H'
	 */
	public String getAssetReg()
	{
		// Always "H". setAssetReg ignores its argument, so this value cannot change.
		return "H";
	}

	public String getPeriod()
	{
		return getChargePeriod();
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


	/**
	 * The extension record is looked up by location, contract and lin, then cached. If none
	 * exists, a new Chdetailext is used, so callers never get null. Setters then write to that new
	 * object.
	 */
	public Chdetailext getMyChdetailext()
	{
		if (myChdetailext == null)
		{
			try
			{
				myChdetailext = Chdetailext.findbyLocationContractLine(
																		 getLocation()
																		,getContract()
																		,getLin()
																	  );
			}
			catch(JDataNotFoundException e)
			{
				// Create defaults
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
				// The key is location, contract and lin, plus the fixed fourth value 2. If nothing
				// matches, a new Hmdetail is cached, so getDayes reads from that object.
				myReturnDocket = Hmdetail.findbyPK(
												 getLocation()
												,getContract()
												,getLin()
												,2
						  						  );
			}
			catch(JDataNotFoundException e)
			{
				// Create defaults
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
	
	public int getDayes()
	{
		// Days come from the return docket's total, not from the dayes field.
		return getMyReturnDocket().getTotalDays();
	}

	public BigDecimal getVat()
	{
		return vat;
	}

	public BigDecimal getGoods()
	{
		// Goods are read from already_invoiced. setGoods writes a separate field.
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
	
	/**
	 * Always reports null, whatever DateIn holds. isnullTimeIn below behaves the same way.
	 */
	public boolean isnullTimeDueBack()
	{
		return true;
	}
	
	public boolean isnullTimeIn()
	{
		return true;
	}
	
	public void setAssetReg( String value )
	{
	}

	public void setChargeLine( int value )
	{
		getMyChdetailext().setChargeLine(value);
	}
		
	public void setDateIn( Date value )
	{
		getMyChdetailext().setDateIn( value );
	}
	
	public void setGoods( BigDecimal value )
	{
		goods = value;
	}
	
	/**
	 * Narrowed to short, so values outside -32768..32767 wrap; e.g. 40000 becomes -25536.
	 */
	public void setLineNumber( int value )
	{
		setLin((short) value);
	}
	
	public void setNote( int value )
	{
		setNotes( value );
	}

	public void setNote( Integer value )
	{
		setNotes( value );
	}

	public void setStatus( int value )
	{
		getMyChdetailext().setStatus(value);		
	}

	public void setTimeDueBack( Date value )
	{
		getMyChdetailext().setDateIn(value);
	}

	public void setTimeIn( Date value )
	{
		getMyChdetailext().setDateIn(value);
	}
	
	public void setDayes( int value )
	{
		dayes = value;
	}

	public void setVat( BigDecimal value )
	{
		vat = value;
	}
		
	/**
	 * These int overloads write through setInt. The short versions above use setshort.
	 */
	public final void setOperator( int value )
	{
		myRow.setInt("operator", value);
	}
	
	public final void setVcode( int value )
	{
		myRow.setInt("vcode", value);
	}

	public final void setLocation( int value )
	{
		myRow.setInt("location", value);
	}

	/** returns contract
		 */
		public int getDocumentNo()
		{
			// The document number is the contract number.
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
		// Always reports a value present, even though tchrg starts at zero and can be set to null.
		return false;
	}

	public void setTimeCharged( BigDecimal value )
	{
		tchrg = value;
	}

	public void setVrate( BigDecimal value )
	{
		vrate = value;		
	}

	public final void setAcLocation( short value )
	{
		// The account location is held in the depot column. getAcLocation reads it back from
		// there.
		setDepot(value);
	}

	public void setCod( String value )
	{
	}
	
	public BigDecimal getRate()
	{
		return rate;
	}
		
	public void setRate( BigDecimal value )
	{
		rate = value;
	}		

	public DetailLine getSourceDetail()
	{		
		// A cached result is returned without another lookup. Only a non-null result stays cached,
		// so a failed lookup is tried again on the next call.
		if (mySourceDetail != null)
		{
			return mySourceDetail;
		}
		
		// A row not yet in the database has no link, so null is returned.
		if (isPersistent() == true)			
		{
			try
			{
				// SOToDDRental.findby takes contract, lin, location in that order, which differs
				// from the key order used elsewhere in this class.
				SOToDDRental myLink = SOToDDRental.findby( this.getContract(), this.getLin(), this.getLocation() );
				// Any Throwable from either lookup leaves mySourceDetail null.
				mySourceDetail = CustOrderRental.findbyPK( new Integer( myLink.getORental() ) );
			}
			catch (Throwable jdnfe)
			{}
		}		
		return mySourceDetail;
	}

	public short getAcLocation()
	{
		return getDepot();
	}

	
	/**
	 * This overload does nothing. A call with a short argument binds here, not to the int version,
	 * so the line number is left unchanged.
	 */
	public void setLineNumber( short value )
	{
	}
	
	public boolean isDetailValid()
	{
		// Always valid, and getValidationErrors always returns an empty string.
		return true;
	}

	public String getValidationErrors()
	{
		return "";
	}

	// ------------------------------------------------------------------ lookups

	/**
	 * The first line of the SQL's result with the given parameters.
	 *
	 * @throws ie.galrirel.JData.JDataNotFoundException when there is none
	 */
	private static IohChdetail findFirst(String sql, Object[] params)
	{
		java.sql.PreparedStatement ps = null;
		try
		{
			ps = ie.galrirel.JData.DBConnection.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			java.util.List lines = thisTable.buildListFromPS(ps);
			if (lines.isEmpty())
				throw new ie.galrirel.JData.JDataNotFoundException("No invoiced rental line found");
			return (IohChdetail) lines.get(0);
		}
		catch (java.sql.SQLException e)
		{
			throw new ie.galrirel.JData.JDataRuntimeException("Failed to find an invoiced rental line", e);
		}
		finally
		{
			ie.galrirel.JData.Helper.killPreparedStatement(ps);
		}
	}

	public static IohChdetail findById(int id)
	{
		return findFirst("select * from ioh_chdetail where id = ?", new Object[] { new Integer(id) });
	}

	/**
	 * The invoiced copy of a contract line for the customer.
	 */
	public static IohChdetail findbyContractLocationLinCust(int contract, short location, short lin, String cust)
	{
		return findFirst("select * from ioh_chdetail where contract = ? and location = ? and lin = ? and cust = ?",
				new Object[] { new Integer(contract), new Integer(location), new Integer(lin), cust });
	}

	/**
	 * The invoiced copy of a contract line for the customer, as returned on the given return
	 * docket.
	 */
	public static IohChdetail findbyContractLocationLinCustReturnDocNumber(int contract, short location, short lin, String cust, int returnDocket)
	{
		return findFirst("select * from ioh_chdetail where contract = ? and location = ? and lin = ? and cust = ? and return_docket = ?",
				new Object[] { new Integer(contract), new Integer(location), new Integer(lin), cust, new Integer(returnDocket) });
	}
}
