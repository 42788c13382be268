/*
 * Wraps one row of the sales ledger table so callers can read and write its columns through typed
 * getters and setters, with a null check for each column. New rows get defaults for description,
 * period, time and source, chosen by transaction type. save writes any pending note first, then
 * inserts an audit copy of the row's original values, then saves the row itself. Static methods
 * run named statements to find incomplete invoices, per-period transactions and used cheque
 * references. Control rows hold running totals for a period and type, either per depot or for the
 * whole company; private helpers find or build them and add this row's amount to each.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.beans.Notable;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Every column value and the row's state flags (in creation, deleted, dirty, original values) live
 * in myRow; this class adds cached lookups and note handling on top of it.
 */
public class Sledger implements BusinessObject, Notable
{
    /**
     * Built once in the static block with "ser" as the key, and shared by all instances and by the
     * static finders and list builders.
     */
    private static EntityTable thisTable;

    private static final String MS_SELECT_INCOMPLETE = "sledger.SELECT_INCOMPLETE";

    private static final String MS_CHEQUE_REF_USED = "sledger.CHEQUE_REF_USED";

    /**
     * Holds the current and original column values; the audit record reads the original ones.
     */
    private JDataRow myRow = null;
    /**
     * Filled lazily by getMyIhead and then reused; a null lookup result is not cached, so it is
     * looked up again on the next call.
     */
    private Ihead myIhead = null;
    /**
     * Filled lazily by getMyBatch; stays null while the batch column is 0.
     */
    private NominalBatch myBatch = null;
    
    /**
     * Pending note text, loaded lazily from NoteDB or set by the caller; it is written to the note
     * store only when notechanged is set.
     */
    private String notetext = null;
    private boolean notechanged = false;

    /**
     * Runs once at class load. The two control keys differ only in depot: a depot control row has
     * depot set and cod null, while a company control row has both null.
     */
    static
    {
    	String[] pk = { "ser" };
    	
    	thisTable = new EntityTable("sledger", Sledger.class, pk);
    		
    	//Required for updating the sales ledger control records.
    	MappedStatement.registerMS("sledger.DEPOT_CONTROL_KEY", "select * from sledger " +
				" where period = :Period " +
				" and depot = :Depot " +
				" and cod is null" +
				" and typ = :Type");

		MappedStatement.registerMS("sledger.COMPANY_CONTROL_KEY", "select * from sledger " +
				" where period = :Period " +
				" and depot is null" +
				" and cod is null" +
				" and typ = :Type");
		
		MappedStatement.registerMS("sledger.CONTROL_KEY", "select * from sledger " +
			" where period = :Period " +
			" and depot = :Depot and cod = :Account and typ = :Type");
		
		// The leading 0 and current fill the serial key and the timestamp; the other named
		// parameters are bound one by one in handleAudit.
		MappedStatement.registerMS("sledger.AUDIT_SLEDGER", "INSERT INTO audit_sledger VALUES(0, current, :audit_operator, :audit_type, :ser, :depot, :cod, :dat, :period, :typ, " +
			":amount, :vat, :location," +
			":contract,:ref,:os,:source, :batch," +
			" :description, :txt, :lodgement, :operator," +
			" :invtype, :tim, :cash_nominal, :cash_invoice )" );
    }
    
    /**
     * initialise runs before any setTyp here, so its type-based defaults use whatever typ a fresh
     * row holds.
     */
    public Sledger()
    {
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);    	
		initialise();
    }
    
    /**
     * Wraps an existing row as is; no defaults are applied, so loaded values are never
     * overwritten.
     */
    public Sledger(JDataRow row)
    {
    	myRow = row;
    }

    /**
     * typ is set before initialise so that the default description and source match the type, e.g.
     * DEPOSIT gives source "CI".
     */
    public Sledger(SalesType type)
    {
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);    	
		setTyp( (short)type.transTypeNumber() );
		initialise();
    }

    /**
     * Sets the defaults for a new row. getPeriodForDate returns a Period, so the setPeriod(Period)
     * overload converts it to a Date before storing.
     */
    private void initialise()
    {
    	short type = getTyp();

    	//Set the default description
    	setDescription( SalesType.getDescription(type) );

    	//Set the default period
    	setPeriod( getPeriodForDate(SystemInfo.getOperatingDate()) );

    	// tim takes the machine clock, while period comes from the system operating date, so the
    	// two can differ.
    	setTim( new GregorianCalendar().getTime() );

    	//Set the default source
    	if (type == SalesType.DEPOSIT.transTypeNumber() ||
    		type == SalesType.REFUND.transTypeNumber())
    	{
    		setSource("CI");	//cash sale/refund.
    	}
    	else if (type == SalesType.PAYMENT.transTypeNumber() ||
    			type == SalesType.DISCOUNT_ALLOWED.transTypeNumber())
    	{
    		setSource("CA");	//cash account
    	}
    }

    public static final Sledger findbyPK(Integer ser)
    {
		// findbyPK can throw JDataNotFoundException; descType, getControl and loadList all catch
		// it.
		return (Sledger)thisTable.loadbyPK( ser );
    }

	public static Sledger findbyHashMap(HashMap map, String id)
	{
		return (Sledger) thisTable.loadbyHashMap(map, id);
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
	 * A row never saved is only marked deleted; an existing row has its values restored from the
	 * originals.
	 */
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else
			revert();
	}
	
	/**
	 * Marks the row as saved and makes the current values its originals without touching the
	 * database, so no note is written and no audit row is added.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot(); //This 'commits' change to original value
	}

    public final String getCod()
    {
		return myRow.getString(  "cod" );
    }

    public final void setCod(String p)
    {
		myRow.setString( "cod", p );
    }

    /**
     * Each isnull check reads the raw column value, because the primitive getters cannot report a
     * null column.
     */
    public final boolean isnullCod()
    {
    	if (myRow.getColumnValue("cod") == null)
    		return true;
    	else
			return false;
    }
    public final Date getPeriod()
    {
		return myRow.getDate(  "period" );
    }

    public final void setPeriod(Date p)
    {
		myRow.setDate( "period", p );
    }

    public final boolean isnullPeriod()
    {
    	if (myRow.getColumnValue("period") == null)
    		return true;
    	else
			return false;
    }
    public final String getContract()
    {
		return myRow.getString(  "contract" );
    }

    public final void setContract(String p)
    {
		myRow.setString( "contract", p );
    }

    public final boolean isnullContract()
    {
    	if (myRow.getColumnValue("contract") == null)
    		return true;
    	else
			return false;
    }
    public final int getCashInvoice()
    {
		return myRow.getInt(  "cash_invoice" );
    }

    public final void setCashInvoice(int p)
    {
		myRow.setInt( "cash_invoice", p );
    }

    /**
     * The object overloads of the setters let null be stored, as makeControl does for several
     * columns.
     */
    public final void setCashInvoice(Integer p)
    {
		myRow.setInteger( "cash_invoice", p );
    }

    public final boolean isnullCashInvoice()
    {
    	if (myRow.getColumnValue("cash_invoice") == null)
    		return true;
    	else
			return false;
    }
    public final short getTyp()
    {
		return myRow.getshort(  "typ" );
    }

    public final void setTyp(short p)
    {
		myRow.setshort( "typ", p );
    }

    public final void setTyp(Short p)
    {
		myRow.setShort( "typ", p );
    }

    public final boolean isnullTyp()
    {
    	if (myRow.getColumnValue("typ") == null)
    		return true;
    	else
			return false;
    }
    public final short getOperator()
    {
		return myRow.getshort(  "operator" );
    }

    public final void setOperator(short p)
    {
		myRow.setshort( "operator", p );
    }

    public final void setOperator(Short p)
    {
		myRow.setShort( "operator", p );
    }

    public final boolean isnullOperator()
    {
    	if (myRow.getColumnValue("operator") == null)
    		return true;
    	else
			return false;
    }
    public final short getBatch()
    {
		return myRow.getshort(  "batch" );
    }

    public final void setBatch(short p)
    {
		myRow.setshort( "batch", p );
    }

    public final void setBatch(Short p)
    {
		myRow.setShort( "batch", p );
    }

    public final boolean isnullBatch()
    {
    	if (myRow.getColumnValue("batch") == null)
    		return true;
    	else
			return false;
    }
    public final int getTxt()
    {
		return myRow.getInt(  "txt" );
    }

    public final void setTxt(int p)
    {
		myRow.setInt( "txt", p );
    }

    public final void setTxt(Integer p)
    {
		myRow.setInteger( "txt", p );
    }

    public final boolean isnullTxt()
    {
    	if (myRow.getColumnValue("txt") == null)
    		return true;
    	else
			return false;
    }
    public final BigDecimal getAmount()
    {
		return myRow.getBigDecimal(  "amount" );
    }

    public final void setAmount(BigDecimal p)
    {
		myRow.setBigDecimal( "amount", p );
    }

    public final boolean isnullAmount()
    {
    	if (myRow.getColumnValue("amount") == null)
    		return true;
    	else
			return false;
    }
    public final Date getDat()
    {
		return myRow.getDate(  "dat" );
    }

    public final void setDat(Date p)
    {
		myRow.setDate( "dat", p );
    }

    public final boolean isnullDat()
    {
    	if (myRow.getColumnValue("dat") == null)
    		return true;
    	else
			return false;
    }
    public final String getRef()
    {
		return myRow.getString(  "ref" );
    }

    public final void setRef(String p)
    {
		myRow.setString( "ref", p );
    }

    public final boolean isnullRef()
    {
    	if (myRow.getColumnValue("ref") == null)
    		return true;
    	else
			return false;
    }
    public final BigDecimal getOs()
    {
		return myRow.getBigDecimal(  "os" );
    }

    public final void setOs(BigDecimal p)
    {
		myRow.setBigDecimal( "os", p );
    }

    public final boolean isnullOs()
    {
    	if (myRow.getColumnValue("os") == null)
    		return true;
    	else
			return false;
    }
    public final Date getTim()
    {
		return myRow.getDate(  "tim" );
    }

    public final void setTim(Date p)
    {
		myRow.setDate( "tim", p );
    }

    public final boolean isnullTim()
    {
    	if (myRow.getColumnValue("tim") == null)
    		return true;
    	else
			return false;
    }
    public final short getDepot()
    {
		return myRow.getshort(  "depot" );
    }

    public final void setDepot(short p)
    {
		myRow.setshort( "depot", p );
    }

    public final void setDepot(Short p)
    {
		myRow.setShort( "depot", p );
    }

    public final boolean isnullDepot()
    {
    	if (myRow.getColumnValue("depot") == null)
    		return true;
    	else
			return false;
    }
    public final String getDescription()
    {
		return myRow.getString(  "description" );
    }

    public final void setDescription(String p)
    {
		myRow.setString( "description", p );
    }

    public final boolean isnullDescription()
    {
    	if (myRow.getColumnValue("description") == null)
    		return true;
    	else
			return false;
    }
    public final String getCashNominal()
    {
		return myRow.getString(  "cash_nominal" );
    }

    public final void setCashNominal(String p)
    {
		myRow.setString( "cash_nominal", p );
    }

    public final boolean isnullCashNominal()
    {
    	if (myRow.getColumnValue("cash_nominal") == null)
    		return true;
    	else
			return false;
    }
    public final short getLocation()
    {
		return myRow.getshort(  "location" );
    }

    public final void setLocation(short p)
    {
		myRow.setshort( "location", p );
    }

    public final void setLocation(Short p)
    {
		myRow.setShort( "location", p );
    }

    public final boolean isnullLocation()
    {
    	if (myRow.getColumnValue("location") == null)
    		return true;
    	else
			return false;
    }
    public final String getSource()
    {
		return myRow.getString(  "source" );
    }

    public final void setSource(String p)
    {
		myRow.setString( "source", p );
    }

    public final boolean isnullSource()
    {
    	if (myRow.getColumnValue("source") == null)
    		return true;
    	else
			return false;
    }
    public final int getLodgement()
    {
		return myRow.getInt(  "lodgement" );
    }

    public final void setLodgement(int p)
    {
		myRow.setInt( "lodgement", p );
    }

    public final void setLodgement(Integer p)
    {
		myRow.setInteger( "lodgement", p );
    }

    public final boolean isnullLodgement()
    {
    	if (myRow.getColumnValue("lodgement") == null)
    		return true;
    	else
			return false;
    }
    public final String getInvtype()
    {
		return myRow.getString(  "invtype" );
    }

    public final void setInvtype(String p)
    {
		myRow.setString( "invtype", p );
    }

    public final boolean isnullInvtype()
    {
    	if (myRow.getColumnValue("invtype") == null)
    		return true;
    	else
			return false;
    }
    /**
     * ser is the key and has no setter.
     */
    public final int getSer()
    {
		return myRow.getInt(  "ser" );
    }

    
    public final BigDecimal getVat()
    {
		return myRow.getBigDecimal(  "vat" );
    }

    public final void setVat(BigDecimal p)
    {
		myRow.setBigDecimal( "vat", p );
    }

    public final boolean isnullVat()
    {
    	if (myRow.getColumnValue("vat") == null)
    		return true;
    	else
			return false;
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
	 * Called first by save, saveNoControlUpdate and virtualSave; a JDataUserException thrown here
	 * stops the save before notes, audit or row are written.
	 */
	private final void readyToSave() throws JDataUserException
    {
    }

	public final void save() throws JDataUserException
    {
    	// The note is saved before the row so that the txt key NoteDB returns is stored with the
    	// row; the audit runs before myRow.save so the original values still show the row as it
    	// was in the database.
    	readyToSave();
		saveNote();
		handleAudit();
		myRow.save();
	}

	/**
	 * Same sequence as save without the note step; control rows are saved this way.
	 */
	public final void saveNoControlUpdate() throws JDataUserException
    {
    	readyToSave();
		handleAudit();
		myRow.save();
	}
	
	

	
	public String toString()
	{
		return myRow.toString();
	}
    
    private void checkAuditTableExists() {
    	// The DDL string is passed to Helper.executeUpdate exactly as written.
    	String auddlstrtable = "{ TABLE audit_sledger row size = 111 number of columns = 22 index size = 193 } create table audit_sledger( audit_nsuk serial not null , audit_timestamp datetime year to second, audit_operator smallint, audit_type smallint, ser integer , depot smallint, cod char(7), dat date, period datetime year to month, typ smallint, amount money(16,2), vat money(16,2), location smallint, contract char(6), ref char(10), os money(16,2), source char(2), batch smallint, description char(15), txt integer, lodgement integer, operator smallint, invtype char(1), tim datetime hour to minute, cash_nominal char(6), cash_invoice integer );";
    	    	// Runs on every audited save; any exception is ignored, including the one raised
    	    	// when the table already exists.
    	    	try {
    			Helper.executeUpdate(auddlstrtable);
    		} catch (Exception e) {
    			// audit_sledger already exists
    		}
    }
    
    /**
     * An audit row is written only for a persistent row that has a depot or customer and has
     * unsaved changes.
     */
    private boolean auditThis() {
        // Check whether auditing is needed
    	if (!auditBasic()) return false;
		
        // are we dirty?
		if (!myRow.isDirty()) {
			return false;				
		}
		
		return true;
	}
	
	/**
	 * Rows not yet in the database, and rows with neither depot nor cod (such as company control
	 * rows from makeControl), are never audited.
	 */
	private boolean auditBasic() {
		// At the very least we have to have a depot/cod for any
    	// meaningful auditing
    	if (!isPersistent() ) {
    		return false;
    	}
    	
    	if (isnullDepot() && isnullCod() ) {
			return false;				
		}
		
		return true;
	}

    /**
     * The audit row records the operator from SystemInfo, type 1 for an update or 2 for a delete,
     * and the row's original values, so it keeps the state from before this save.
     */
    private final void handleAudit() {
    	checkAuditTableExists();
    	if (!auditThis()) return;    	    	    	
    	MappedStatement ms = MappedStatement.getRegisteredMS("sledger.AUDIT_SLEDGER");
    	// The operator code is parsed into a Short; a code that is not numeric throws
    	// NumberFormatException and the save stops before the row is written.
    	Short operator = new Short( SystemInfo.getOperator().getCod() ) ;
    	Integer auditType = new Integer(1);// update
    	
    	if (isDeleted()) {
    		auditType = new Integer(2); // delete
    	}
    	    	
		ms.setObject("audit_operator", operator, Types.SMALLINT);
		ms.setObject("audit_type", auditType, Types.SMALLINT);
		ms.setObject("ser",getRow().getColumnOriginalValue("ser"), Types.INTEGER);
		ms.setObject("depot",getRow().getColumnOriginalValue("depot"), Types.SMALLINT);
		ms.setObject("cod",getRow().getColumnOriginalValue("cod"), Types.CHAR);
		ms.setObject("dat",getRow().getColumnOriginalValue("dat"), Types.TIMESTAMP);
		ms.setObject("period",getRow().getColumnOriginalValue("period"), Types.TIMESTAMP);
		ms.setObject("typ",getRow().getColumnOriginalValue("typ"), Types.SMALLINT);  
		ms.setObject("amount",getRow().getColumnOriginalValue("amount"), Types.DECIMAL);
		ms.setObject("vat",getRow().getColumnOriginalValue("vat"), Types.DECIMAL);
		ms.setObject("location",getRow().getColumnOriginalValue("location"), Types.SMALLINT);  
		ms.setObject("contract",getRow().getColumnOriginalValue("contract"), Types.CHAR);
		ms.setObject("ref",getRow().getColumnOriginalValue("ref"), Types.CHAR);  
		ms.setObject("os",getRow().getColumnOriginalValue("os"), Types.DECIMAL);  
		ms.setObject("source",getRow().getColumnOriginalValue("source"), Types.CHAR); 
		ms.setObject("batch",getRow().getColumnOriginalValue("batch"), Types.SMALLINT);   
		ms.setObject("description",getRow().getColumnOriginalValue("description"), Types.CHAR);
		ms.setObject("txt",getRow().getColumnOriginalValue("txt"), Types.INTEGER);  
		ms.setObject("lodgement",getRow().getColumnOriginalValue("lodgement"), Types.INTEGER);  
		ms.setObject("operator",getRow().getColumnOriginalValue("operator"), Types.SMALLINT);  
		ms.setObject("invtype",getRow().getColumnOriginalValue("invtype"), Types.CHAR);  
		ms.setObject("tim",getRow().getColumnOriginalValue("tim"), Types.TIMESTAMP);
		ms.setObject("cash_nominal",getRow().getColumnOriginalValue("cash_nominal"), Types.CHAR);
		ms.setObject("cash_invoice",getRow().getColumnOriginalValue("cash_invoice"), Types.INTEGER);  

    	Helper.executeUpdate(ms);    	    	    	    	    	    	
    }
    /**
	 * Return the description of the transaction type for this 
	 * transaction.
	 * @return String
	 */
	public final String descType() 
	{
		// Returned when SLTransType has no entry for this row's typ.
		String d = "tx not found";
		try
		{
			SLTransType slt = SLTransType.findbyPK( getTyp() );
			d = slt.getDescription();
		}
		catch (JDataNotFoundException e)
		{
		}
		return d;
	}

	/*
	 * Get the relevant sales control record.  If one does not exist then
	 * 	one will be created.
	 */
	private Sledger getControl(boolean depotControl) {
		// Finds the control row for this row's period and type, limited to this row's depot when
		// depotControl is true, and builds a new one when none exists.
		MappedStatement ms = null;
				
		if (depotControl)
		{
			ms = MappedStatement.getRegisteredMS("sledger.DEPOT_CONTROL_KEY");
			ms.setObject("Depot", new Integer(getDepot()), 0);
		}
		else
		{
			ms = MappedStatement.getRegisteredMS("sledger.COMPANY_CONTROL_KEY");
		}
		
		ms.setObject("Type", new Integer(getTyp()), 0);
		ms.setObject("Period", getPeriod(), 0);
		
		ResultSet r = null;
		r = Helper.executeQuery(ms);

		// ser stays 0 when the query returns no rows; if it returns several, the last one read
		// wins.
		int ser = 0;
		
		try
		{
			while (r.next())
			{
				ser = (int)r.getInt("ser");
			}
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error getting sledger control " + e.getMessage());
		}
				
		// A new control row comes back unsaved and in creation; the caller must save it.
		if (ser == 0)
		{
			return makeControl(depotControl);
		}
		else
		{
			Sledger control = new Sledger();
			
			try
			{
				control = Sledger.findbyPK( new Integer(ser) );
			}
			catch (JDataNotFoundException e)
			{
				throw new JDataRuntimeException("Error reading sales control by primary key" + e.getMessage());
			}

			return control;
		}

	}

	/*
	 * Create a control record.
	 * If Depot control then set depot else leave
	 * 	depot null.
	 */
	private Sledger makeControl(boolean depotControl) {
		// new Sledger() runs initialise, but every column it set is overwritten below, including
		// source, tim and description.
		Sledger control = new Sledger();
		
		if (!depotControl)
			control.setDepot(null);
		else
			control.setDepot(getDepot());

		control.setCod(null);	//No Customer
		control.setDat(null);	//No Date
		control.setPeriod(getPeriod());
		control.setTyp(getTyp());
		// Totals start at 0.00 so that updateControls can add to them straight away.
		control.setAmount(new BigDecimal("0.00"));
		control.setVat(new BigDecimal("0.00"));
		control.setLocation(null);	//No Location
		control.setContract(null);	//No Contract
		control.setRef(null);	//No Ref
		control.setOs(new BigDecimal("0.00"));	//No Outstanding Amount
		control.setSource(null);
		control.setBatch(null);	//No Batch	
		control.setDescription("Control Total");
		control.setTxt(null);	//No Pointer to notes	
		control.setLodgement(null);	//No pointer to Payment detail	
		control.setInvtype(null);	//No Invoice Type	
		control.setTim(null);
		control.setCashNominal(null);	//No Cash Nominal Account	
		control.setCashInvoice(null);	//No Cash Invoice (POS)
		
		return control;
	}
	/**
	 * Adds this row's amount to the depot control total and then to the company control total,
	 * saving each without a further control update; e.g. an amount of 100.00 moves a depot total
	 * of 250.00 to 350.00. A JDataUserException from either save is rethrown as a runtime
	 * exception.
	 */
	private void updateControls()
	{
		Sledger depotControl = getControl(true);
		depotControl.setAmount( depotControl.getAmount().add(this.getAmount()) );

		try
		{
			depotControl.saveNoControlUpdate();
		}
		catch (JDataUserException e)
		{
			throw new JDataRuntimeException( e.getMessage() );
		}

		Sledger companyControl = getControl(false);
		companyControl.setAmount( companyControl.getAmount().add(this.getAmount()) );

		try
		{
			companyControl.saveNoControlUpdate();
		}
		catch (JDataUserException e)
		{
			throw new JDataRuntimeException( e.getMessage() );
		}
	}
	
	
	/**
	 * The query must return a ser column; each ser is then loaded in full by its own findbyPK
	 * call, so a list of n rows costs n+1 queries.
	 */
	public static Iterator loadList(String theSQL)
	{
		List all = new Vector();
		ResultSet theRS = null;

		try
		{
		    theRS = Helper.executeQuery(theSQL);

			// A ser whose row is gone by the time findbyPK runs throws JDataRuntimeException and
			// ends the whole list.
			while (theRS.next())
			{
				all.add(findbyPK(new Integer(theRS.getInt("ser"))));
			}
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException( e.getMessage() );
		}
		catch (JDataNotFoundException e)
		{
			throw new JDataRuntimeException( e.getMessage() );
		}
		
		Iterator it = all.iterator();
		return it;
	}
	
	/**
	 * Find Cash invoices that haven't been run through Invoice Update.
	 */
	public static List listIncompleteCashInvoices()
	{
		// Numbers and source codes passed to listIncomplete are matched as stored against typ and
		// source.
		return listIncomplete(2, "CI");
	}
	
	/**
	 * Find Auto invoices that haven't been run through Invoice Update.
	 */
	public static List listIncompleteAutoInvoices()
	{
		return listIncomplete(2, "AI");
	}
	
	/**
	 * Find Manual invoices that haven't been run through Invoice Update.
	 */
	public static List listIncompleteManualInvoices()
	{
		return listIncomplete(2, "MI");
	}
	
	/**
	 * Find Credit notes that haven't been run through Invoice Update.
	 */
	public static List listIncompleteCreditNotes()
	{
		return listIncomplete(12, "MC");
	}
	

	
	/**
	 * Returns rows with the given type and source that have no batch yet, have both depot and
	 * customer, and belong to the period in dparams. The statement is registered on the first call
	 * and reused afterwards.
	 */
	public static List listIncomplete(int typ, String source)
	{
		if (!MappedStatement.isRegisteredMS(MS_SELECT_INCOMPLETE)) {
			String sql ="select * from sledger SL, dparams DP " +
					"where SL.source = :source " + 
					" and SL.batch is null " +
					" and SL.depot is not null " +
					" and SL.cod is not null " +
					" and SL.typ = :typ" + 
					" and SL.period = DP.period";					
			MappedStatement.registerMS(MS_SELECT_INCOMPLETE, sql);
					
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_INCOMPLETE);
		ms.setInt("typ", typ);
		ms.setString("source", source);
		List results = thisTable.buildListFromPS( ms.getPS() );
		// Prints the result count to standard output on every call.
		System.out.println("results contain " + results.size() + " records");
		return results;
	}
	
	/**
	 * Maps type and invtype to a document type: a credit note gives "CR"; an invoice gives "CA"
	 * for invtype "C" and "IN" for "A", "M" or "S"; any other combination gives null.
	 */
	public String getMyDocType() {
		String myDocType = null;
		if (getTyp() == SalesType.CREDIT_NOTE.transTypeNumber()) {
			myDocType = "CR";
		} else if (getTyp() == SalesType.INVOICE.transTypeNumber()) {
			if (getInvtype().equals("C")) {
				myDocType = "CA";				
			} else if (getInvtype().equals("A") || getInvtype().equals("M") || getInvtype().equals("S")) {
				myDocType = "IN";				
			} else {
				return null;
			}
		} else {
			return null;
		}
		return myDocType;
	}
	
	/**
	 * The invoice header is looked up by location, customer, ref as the document number, and the
	 * document type from getMyDocType.
	 */
	public Ihead getMyIhead() {
		if (myIhead != null) {
			return myIhead;
		}
		String docType = getMyDocType();		
		String docNo = getRef();
		myIhead = Ihead.findbyPK(getLocation(), getCod(), docNo, docType);
		return myIhead;
	}
	
	public NominalBatch getMyBatch() {
		if (myBatch != null) {
			return myBatch;
		}
		// A batch number of 0 means no batch; otherwise the batch is found by source and batch
		// number.
		if (getBatch() != 0) myBatch = NominalBatch.findbyBatch(getSource(), getBatch());		
		return myBatch;
	}
	
	
	
	/**
	 * Registered on the first call to modelPeriodTypeTrans.
	 */
	private static final String MS_SELECT_TRANS = "sledger.SELECT_PERIOD_TRANS";
	

	/**
	 * Builds a table model of one period's transactions of one type, joined to the customer table
	 * for the name and ordered by date.
	 */
	public static final DCSTableModel modelPeriodTypeTrans(Period period, int transType)
	{
		if (!MappedStatement.isRegisteredMS(MS_SELECT_TRANS)) 
		{
			String sql = "select SL.*, C.nam cust_name " +
							"from sledger SL, cust C " +
							"where SL.period = :period " +
							"and SL.typ = :type" +
							" and SL.depot is not null " +
							"and SL.cod is not null " +
							" and SL.depot = C.depot " +
							"and SL.cod = C.cod " +
							"order by SL.dat";
			
			// Registered once, together with the statement, so that every loaded row carries
			// cust_name for getCustName.
			thisTable.addLookupCol("cust_name");	//So we can getCustName()
			
			MappedStatement.registerMS(MS_SELECT_TRANS, sql);
		}
		

		MappedStatement load_ms = MappedStatement.getRegisteredMS(MS_SELECT_TRANS);
		// The Period object is bound as CHAR rather than as a date.
		load_ms.setObject( "period", period, Types.CHAR);
		load_ms.setInt("type", transType);
		
		// Each entry in cols lines up with the heading at the same position in head; the Customer
		// column uses getCustName.
		String[] cols =  { "dat", "ref", "<M>getCustName", "amount" };
		String[] head =  { "Date", "Reference", "Customer", "Amount"  };
		
		return (DCSTableModel) Helper.buildTM(thisTable.buildListFromPS( load_ms.getPS() ), cols, head, thisTable);		
	}
	
	
	/**
	 * Checks run in order and the first failure returns false: the type must be payment, credit
	 * note, invoice or discount allowed; the period must not be before the current dparams period;
	 * an invoice or credit note must have an invoice header that is not credited and has no
	 * disposal lines; the amount must be wholly outstanding; and any batch must not have status
	 * "P".
	 */
	public boolean isEditable() {
		
		if(!(getTyp() == SalesType.PAYMENT.transTypeNumber() || getTyp() == SalesType.CREDIT_NOTE.transTypeNumber() 
				|| getTyp() == SalesType.INVOICE.transTypeNumber() 
				|| getTyp() == SalesType.DISCOUNT_ALLOWED.transTypeNumber() ) )
			return false;
		
		//only accept 'current' or future periods
		if (getPeriod().compareTo(DparamsDB.getCurrentPeriod().getDate()) < 0) return false;
		
		if(( getTyp() == SalesType.CREDIT_NOTE.transTypeNumber() || getTyp() == SalesType.INVOICE.transTypeNumber()) && getMyIhead() != null ) {
			// check if credited at invoice level
			if (getMyIhead().getCredited().equals("Y")) return false;
			// check if has any disposal lines
			if (getMyIhead().getDisposalLines().size() > 0) return false;
		}
		
		// The amount's absolute value must equal os, e.g. amount -50.00 with os 50.00 passes, but
		// os 20.00 fails.
		if (getAmount().abs().compareTo(getOs()) != 0) return false;
		
		if (getMyBatch() != null) { 
			if (getMyBatch().getStat().equals("P")) return false;
			// if invoice or credit note is batched then pass the batch on to the invoice header
			if((getTyp() == SalesType.CREDIT_NOTE.transTypeNumber() || getTyp() == SalesType.INVOICE.transTypeNumber()) && getMyIhead() != null) getMyIhead().setNominalBatch(getMyBatch()); 
		}
		
		// otherwise allow edit
		return true;
		
	}
	public final void setPeriod(Period pd)
	{
		setPeriod(pd.getDate());
	}
	
	public final String getCustName()
	{
		// Filled only for rows loaded by modelPeriodTypeTrans's query or set through setCustName.
		return (String)myRow.getLookupCol("cust_name");
	}

	public final void setCustName(String p)
	{
		myRow.setLookupCol("cust_name", p );
	}
	
	
	
	

	/**
	 * Returns the note key as an Integer, or null when txt is null, in the form NoteDB.updateNote
	 * takes.
	 */
	public final Integer getNoteNull()
	{
		if (isnullTxt())
		{
			return null;
		}
		else
		{
			return new Integer( getTxt() );
		}
	}

	public String getNoteText()
	{
		// Loaded from NoteDB once and cached; a row with no note key returns null.
		if (notetext == null && !isnullTxt())
		{
			notetext = NoteDB.GetNote( getTxt() );
		}
		
		return notetext;
	}
	
	/**
	 * Any call, even with unchanged text, makes the next save write the note.
	 */
	public void setNoteText(String t)
	{
		this.notetext = t;
		this.notechanged = true;
	}

	//do this within save()
	private void saveNote()
	{
		// A deleted row's note is updated with null text and txt takes whatever key NoteDB
		// returns.
		if (this.isDeleted())
		{
			setTxt( NoteDB.updateNote(getNoteNull(), null) );
		}
		else
		{
			// Changed text is written and txt takes the returned key; if txt is then null, the
			// cached text is cleared.
			if (notechanged)
			{
				setTxt( NoteDB.updateNote(getNoteNull(), notetext ) );
			}
			if (this.isnullTxt())
			{
				setNoteText(null);
			}
		}
		// Reset last, because setNoteText(null) above sets notechanged again.
		this.notechanged = false;
	}
	
	/**
	 * With a single period, the period stored in dparams is always returned. With multiple
	 * periods, the date's own period is used unless it comes before the dparams period, e.g. a
	 * date one month before that period returns the dparams period, while a later date keeps its
	 * own.
	 */
	public static Period getPeriodForDate(Date aDate) {
		// The parameters row is loaded with a null key.
		Dparams myParam = Dparams.findbyPK(null);
		
		if ( !SystemConfiguration.usingMultiplePeriods() ) {
			return new Period(myParam.getPeriod());
		}
		// use the period of the date, but never one before the dparams period
		
		Period result = new Period(aDate);
		if (result.compareTo(new Period(myParam.getPeriod())) == -1) {
			result = new Period(myParam.getPeriod());
		}
		
		return result;
	}
	
	/**
	 * Counts ledger rows of any type for this customer's depot and code with the given ref; any
	 * count above 0 means the ref is already used.
	 */
	public static boolean customerChequeReferenceUsed(Customer customer, String ref) {
		if (!MappedStatement.isRegisteredMS(MS_CHEQUE_REF_USED)) {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ");
			sql.append("count(*) ");
			sql.append("FROM ");
			sql.append("sledger ");
			sql.append("WHERE ");
			sql.append("depot = :depot");
			sql.append("  AND cod = :cod ");
			sql.append("  AND sledger.ref = :ref");
			MappedStatement.registerMS(MS_CHEQUE_REF_USED, sql.toString());
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_CHEQUE_REF_USED);
		ms.setObject("depot", new Integer(customer.getDepot()), 0);
		ms.setString("cod", customer.getCod());
		ms.setString("ref", ref);
        
        ResultSet rs = Helper.executeQuery(ms);
        
        try {
			// A count query always returns one row, so next is called once without checking its
			// result.
			rs.next();
			if (rs.getInt(1) > 0){
				return true;
			} else {
				return false;
			}			
		} catch (SQLException e) {
			throw new JDataRuntimeException("Error checking Sledger Ref [" + ref + "] " +
					"used for Customer [" + customer.getDepot() + "/" + customer.getCod() + "]", e);
		} finally {
			// The result set is released whether the check returns or throws.
			Helper.killResultSet(rs);
		}
	}
	
	
}
