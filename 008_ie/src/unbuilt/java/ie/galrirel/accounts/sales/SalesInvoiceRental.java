/*
 * Wraps one row of the si_rental table as a rental line for an invoice. A shared EntityTable keyed
 * on nsuk serves the finders. Each instance holds its own row, a lazily loaded SalesInvoice head
 * and a due-back date kept only in memory. New lines take the logged-in operator as a default.
 * save writes the inherited charge lines first and copies their nsuk into charge_line, then writes
 * the row. Several interface methods return fixed values or ignore their argument: unit is always
 * "Day", rate is zero and validation always passes.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.torletec.hire.AbstractRentalLine;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.ChargeLines;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * Class type to handle the si_rental table.
 */
public class SalesInvoiceRental extends AbstractRentalLine
{

	/**
	 * Shared by all instances and both finders, and assigned once in the static initializer.
	 */
	private static EntityTable thisTable = null;
	static
	{
		String[] pks =
		{ "nsuk" };
		thisTable = new EntityTable( "si_rental", SalesInvoiceRental.class, pks );
	}

	/**
	 * Declared here rather than inherited. Every column accessor, save, revert and cancel in this
	 * class goes through it.
	 */
	private JDataRow myRow = null;
	/**
	 * Filled on the first getHead call and reused afterwards; it is not reloaded if setInvoice
	 * later changes the invoice column.
	 */
	private SalesInvoice myHead = null;
	/**
	 * Held only on the object and never written to a column, so a line reloaded from the table
	 * starts with it null.
	 */
	private Date dateDueBack = null;


	public SalesInvoiceRental()
	{
		// A new row flagged as in creation; cancel deletes such a line rather than reverting it.
		myRow = new JDataRow( thisTable );
		myRow.setInCreation( true );
		initialise();
	}

	public SalesInvoiceRental( final JDataRow row )
	{
		// Adopts the row as given, so a loaded line keeps its stored operator and skips
		// initialise.
		myRow = row;

	}

	private void initialise()
	{
		// The operator column is short-typed, so the logged-in operator constant is narrowed to
		// short before it is stored.
		setOperator( (short) SystemInfo.OPERATOR_LOGGED_IN );
	}

	public static final SalesInvoiceRental findbyPK( final Integer key )
	{
		return (SalesInvoiceRental) thisTable.loadbyPK( key );
	}

	public static SalesInvoiceRental findbyHashMap( final HashMap key, final String mappedstatement )
	{
		return (SalesInvoiceRental) thisTable.loadbyHashMap( key, mappedstatement );
	}

	/**
	 * Delete the record by setting the status.
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	 * Remove the deleted status.
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * Is the record deleted?
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void setRow( final JDataRow row )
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

	public boolean equals( final Object o )
	{
		return myRow.equals( o );
	}

	/**
	 * Revert all unsaved changes.
	 */
	public void revert()
	{
		myRow.revert();
	}

	/**
	 * Cancel any changes to the rental line
	 */
	public final void cancel()
	{
		// A line never virtually saved is marked deleted; otherwise the row returns to its last
		// snapshot.
		if ( isInCreation() )
			setDeleted();
		else
			revert();
	}

	/**
	 * Marks the record as no longer in creation and snapshots its current values.
	 */
	public final void virtualSave() throws JDataUserException
	{
		// readyToSave runs first, so if it throws, the creation flag and snapshot stay unchanged.
		readyToSave();
		myRow.setInCreation( false );
		myRow.snapShot();
	}

	public final int getReturnDocket()
	{
		return myRow.getInt( "return_docket" );
	}

	public final void setReturnDocket( final int value )
	{
		myRow.setInt( "return_docket", value );
	}

	public final void setReturnDocket( final Integer value )
	{
		// The Integer overload stores through setInteger, so a null return docket can be recorded
		// and seen through isnullReturnDocket.
		myRow.setInteger( "return_docket", value );
	}

	public final boolean isnullReturnDocket()
	{
		if ( myRow.getColumnValue( "return_docket" ) == null )
		{
			return true;
		}
		return false;
	}

	public final Date getDateFrom()
	{
		return myRow.getDate( "date_from" );
	}

	public final void setDateFrom( final Date value )
	{
		myRow.setDate( "date_from", value );
	}

	public final String getChargePeriod()
	{
		return myRow.getString( "charge_period" );
	}

	public final void setChargePeriod( final String value )
	{
		myRow.setString( "charge_period", value );
	}

	public final int getMinApplied()
	{
		return myRow.getInt( "min_applied" );
	}

	public final void setMinApplied( final int value )
	{
		myRow.setInt( "min_applied", value );
	}

	public final void setMinApplied( final Integer value )
	{
		myRow.setInteger( "min_applied", value );
	}

	public final boolean isnullMinApplied()
	{
		if ( myRow.getColumnValue( "min_applied" ) == null )
		{
			return true;
		}
		return false;
	}

	public final int getContractLine()
	{
		return myRow.getInt( "contract_line" );
	}

	public final void setContractLine( final int value )
	{
		myRow.setInt( "contract_line", value );
	}

	public final void setContractLine( final Integer value )
	{
		myRow.setInteger( "contract_line", value );
	}

	public final boolean isnullContractLine()
	{
		if ( myRow.getColumnValue( "contract_line" ) == null )
		{
			return true;
		}
		return false;
	}

	public final java.math.BigDecimal getTimeCharged()
	{
		return myRow.getBigDecimal( "time_charged" );
	}

	@Override
	public final void setTimeCharged( final java.math.BigDecimal value )
	{
		myRow.setBigDecimal( "time_charged", value );
	}

	@Override
	public final boolean isnullTimeCharged()
	{
		if ( myRow.getColumnValue( "time_charged" ) == null )
		{
			return true;
		}
		return false;
	}

	public final int getQty()
	{
		return myRow.getInt( "qty" );
	}

	public final void setQty( final int value )
	{
		myRow.setInt( "qty", value );
	}

	public final java.math.BigDecimal getGoods()
	{
		return myRow.getBigDecimal( "goods" );
	}

	public final void setGoods( final java.math.BigDecimal value )
	{
		myRow.setBigDecimal( "goods", value );
	}

	public final Date getDateIn()
	{
		return myRow.getDate( "date_in" );
	}

	public final void setDateIn( final Date value )
	{
		myRow.setDate( "date_in", value );
	}

	public final boolean isnullDateIn()
	{
		if ( myRow.getColumnValue( "date_in" ) == null )
		{
			return true;
		}
		return false;
	}

	public final Date getDateStarted()
	{
		return myRow.getDate( "date_started" );
	}

	public final void setDateStarted( final Date value )
	{
		myRow.setDate( "date_started", value );
	}
	
	 
	public final short getVcode()
	{
		return myRow.getshort( "vcode" );
	}

	@Override
	public final void setVcode( final short value )
	{
		myRow.setshort( "vcode", value );
	}

	public final java.math.BigDecimal getVrate()
	{
		return myRow.getBigDecimal( "vrate" );
	}

	@Override
	public final void setVrate( final java.math.BigDecimal value )
	{
		myRow.setBigDecimal( "vrate", value );
	}

	@Override
	public final int getNsuk()
	{
		return myRow.getInt( "nsuk" );
	}

	public final java.math.BigDecimal getDiscount()
	{
		return myRow.getBigDecimal( "discount" );
	}

	public final void setDiscount( final java.math.BigDecimal value )
	{
		myRow.setBigDecimal( "discount", value );
	}

	public final Date getTimeOut()
	{
		return myRow.getDate( "time_out" );
	}

	public final void setTimeOut( final Date value )
	{
		myRow.setDate( "time_out", value );
	}

	public final String getPdesc()
	{
		return myRow.getString( "pdesc" );
	}

	public final void setPdesc( final String value )
	{
		myRow.setString( "pdesc", value );
	}

	public final String getAssetReg()
	{
		return myRow.getString( "asset_reg" );
	}

	public final void setAssetReg( final String value )
	{
		myRow.setString( "asset_reg", value );
	}
	
	/**
	 * @return Status
	 */
	public final int getStatus()
	{
		return myRow.getInt( "status" );
	}
	/**
	 * 
	 * @param value Status
	 */
	public final void setStatus( final int value )
	{
		myRow.setInt( "status", value );
	}


	/**
	 * operator is read and written as a short here, matching the cast in initialise.
	 */
	public final short getOperator()
	{
		return myRow.getshort( "operator" );
	}

	public final void setOperator( final short value )
	{
		myRow.setshort( "operator", value );
	}

	@Override
	public final int getNote()
	{
		return myRow.getInt( "note" );
	}

	@Override
	public final void setNote( final int value )
	{
		myRow.setInt( "note", value );
	}

	@Override
	public final void setNote( final Integer value )
	{
		myRow.setInteger( "note", value );
	}

	@Override
	public final boolean isnullNote()
	{
		if ( myRow.getColumnValue( "note" ) == null )
		{
			return true;
		}
		return false;
	}

	/**
	 * line_number is short-typed; the int overload of setLineNumber further down ignores its value
	 * and never reaches this column.
	 */
	public final short getLineNumber()
	{
		return myRow.getshort( "line_number" );
	}

	public final void setLineNumber( final short value )
	{
		myRow.setshort( "line_number", value );
	}

	public final int getInvoice()
	{
		return myRow.getInt( "invoice" );
	}

	public final void setInvoice( final int value )
	{
		myRow.setInt( "invoice", value );
	}

	public final Date getTimeIn()
	{
		return myRow.getDate( "time_in" );
	}

	public final void setTimeIn( final Date value )
	{
		myRow.setDate( "time_in", value );
	}

	public final boolean isnullTimeIn()
	{
		if ( myRow.getColumnValue( "time_in" ) == null )
		{
			return true;
		}
		return false;
	}

	public final String getNominal()
	{
		return myRow.getString( "nominal" );
	}

	public final void setNominal( final String value )
	{
		myRow.setString( "nominal", value );
	}

	public final boolean isnullNominal()
	{
		if ( myRow.getColumnValue( "nominal" ) == null )
		{
			return true;
		}
		return false;
	}

	public final String getReg()
	{
		return myRow.getString( "reg" );
	}

	public final void setReg( final String value )
	{
		myRow.setString( "reg", value );
	}

	public final boolean isnullReg()
	{
		if ( myRow.getColumnValue( "reg" ) == null )
		{
			return true;
		}
		return false;
	}

	public final int getDayes()
	{
		return myRow.getInt( "dayes" );
	}

	public final void setDayes( final int value )
	{
		myRow.setInt( "dayes", value );
	}

	public final void setDayes( final Integer value )
	{
		myRow.setInteger( "dayes", value );
	}

	public final boolean isnullDayes()
	{
		if ( myRow.getColumnValue( "dayes" ) == null )
		{
			return true;
		}
		return false;
	}

	public final java.math.BigDecimal getVat()
	{
		return myRow.getBigDecimal( "vat" );
	}

	@Override
	public final void setVat( final java.math.BigDecimal value )
	{
		myRow.setBigDecimal( "vat", value );
	}

	/**
	 * @return Charge line for this rental.
	 */
	@Override
	public final int getChargeLine()
	{
		return myRow.getInt( "charge_line" );
	}
	/**
	 * @param value Charge Line
	 */
	@Override
	public final void setChargeLine( final int value )
	{
		myRow.setInt( "charge_line", value );
	}
	
	/** 
	 * Is this a newly created, un-saved record ?
	 */
	public final boolean isInCreation()	{
		return myRow.isInCreation();
	}
	/**
	 * Return the current state - Either we are editing, or creating a new record
	 * Providing an indication to the caller if this record currently resides 
	 * on the Database table.
	 * 
	 * @return boolean True if modifying an existing record
	 */
	@Override
	public boolean isPersistent() {
		return myRow.isPersistent();
	}
	
	/**
	 * Has an empty body; save and virtualSave both call it before touching the row.
	 */
	private final void readyToSave() throws JDataUserException
	{
					}

	
	public final void save() throws JDataUserException
	{
		readyToSave();
		//save the charge line
		myChargeLines.save();
		setChargeLine( myChargeLines.getNsuk() );
		//now save this rental line, with the charge line nsuk
		myRow.save();
	}
	
	public String toString()
	{
		return myRow.toString();
	}



	@Override
	public BusinessDocument getHead()
	{
		if( myHead == null )
		{
			// Loads the head invoice by the invoice column; the result is cached in myHead for
			// every later call.
			myHead = SalesInvoice.findbyPK( getInvoice() );
		}
		return myHead;
	}

	@Override
	public int getHeadNsuk()
	{
		// make sure the invoice head is loaded
		getHead();
		// The getHead call above is made for its side effect of filling myHead, which is then read
		// directly.
		return myHead.getNsuk();
	}


	@Override
	public String getUnit()
	{
		// Every line reports its unit as "Day", whatever charge_period holds.
		return "Day";
	}


	@Override
	public final void setQty( final Integer value )
	{
		myRow.setInt( "qty", value );
	}


	@Override
	public ChargeLines getChargeLines()
	{
		return myChargeLines;
	}


	@Override
	public int getDocumentNumber() {
		// Returns the head invoice's number, loading the head first if it has not been loaded yet.
		return getHead().getNumber();
	}

	public int getDocumentPriceList()
	{
		return getHead().getPriceList();
	}


	@Override
	public short getLocation() {
		// A fixed -1, declared short here, where the disposal line's getLocation returns int.
		return -1;
	}


	@Override
	public Date getFrom() {
		return getDateFrom();
	}


	@Override
	public String getPeriod() {
		// Returns an empty string rather than the charge_period column.
		return "";
	}


	@Override
	public Date getDateDueBack() {
		return dateDueBack;
	}


	@Override
	public Date getTimeDueBack() {
		// Always null; setTimeDueBack stores nothing, so there is never a time to return.
		return null;
	}


	public boolean isnullDateStarted() {
		// Reports null whatever date_started actually holds.
		return true;
	}

	@Override
	public boolean isnullDateDueBack() {
		// Tests only the in-memory due-back date set through setDateDueBack.
		if( dateDueBack == null )
			return true;
		return false;
	}

	@Override
	public boolean isnullTimeDueBack() {
		return true;
	}

	@Override
	public void setDateDueBack(Date value) {
		dateDueBack = value;
	}

	@Override
	public void setTimeDueBack(Date value) {
		
	}

	@Override
	public int getDocumentNo() {
		return getHead().getNumber();
	}

	@Override
	public void setAcLocation(short value) {
		
	}

	@Override
	public void setCust(String value) {
		
	}

	public void setLineNumber(int value) {
		
	}


	/**
	 * @return The contract line this line was invoiced from.
	 */
	@Override
	public int getOriginalLineNsuk() {
		// The original line is the contract line, so this returns contract_line as stored, even
		// when isnullContractLine is true.
		return getContractLine();
	}


	@Override
	public String getCust() {
		return null;
	}


	public void setLocation(int location) {
		
	}

	@Override
	public BigDecimal getRate() {
		// Always a new zero BigDecimal, and setRate does not change it.
		return new BigDecimal( 0 );
	}

	@Override
	public void setRate(BigDecimal value) {
		
	}

	@Override
	public short getAcLocation() {
		return -1;
	}

	@Override
	public void setLocation(short location) {
		
	}

	@Override
	public boolean isDetailValid() {
		//always true
		return true;
	}

	@Override
	public String getValidationErrors() {
		return "";
	}

	
}
