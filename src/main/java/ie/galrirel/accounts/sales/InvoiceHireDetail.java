package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemInfo;
import ie.torletec.hire.AbstractRentalLine;
import ie.torletec.hire.ChargeLines;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.Hrates;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;

/**
 * InvoiceHireDetail
 *
 *
 *  Note *******************
 *  When changing the structure of this class
 *  you must also change the corresponding 
 *  audit_ihdetail table.
 *
 */
public class InvoiceHireDetail extends AbstractRentalLine 
{	
	/**
	 * Table model for ihdetail, keyed on nsuk. It is built once in the static block and shared by
	 * every instance.
	 */
	private static EntityTable thisTable;
	private JDataRow myRow = null;
	private Ihead myHead = null;
	private DetailLine mySourceDetail = null;
	private InvDetails myInvDetails = null;
	private Date dateStarted = null;
	private Date dateFrom = null;
	private Date dateTo = null;
	private Date timeFrom = null;
	private Date timeTo = null;
	private Date dateEntered = null;
	private Date timeEntered = null;

	static {
        // nsuk is the only key column. findbyPK and the audit row both identify a line by it.
        String[] keys = {"nsuk"};
        thisTable = new EntityTable("ihdetail",
                InvoiceHireDetail.class, keys);
        // The insert gives no column list, so the values fill audit_ihdetail by position: 0,
        // current, then the 29 named parameters, 31 in all. Adding, removing or reordering a field
        // here needs the same change to the audit table and to handleAudit.
        MappedStatement.registerMS("ihdetail.AUDIT_IHDETAIL", 
"INSERT INTO audit_ihdetail VALUES(0, current, :audit_operator, :audit_type, :nsuk, :doc_type, :location, " +
":ac_location, :cust, :ref, :line_number, :typ,:plant_desc,:plant_ref,:qty,:date_out, :date_in, :time_in, :rate, " +
":charge_period, :dayes, :vcode, :vrate, :vat, :goods, :return_docket, :nominal, :min_applied, :discount, :note, " +
":time_charged )");
	}
	
	/**
	 * A new, unsaved line. The row is flagged in creation, so cancel deletes it instead of
	 * reverting it.
	 */
	public InvoiceHireDetail() 
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * Wraps an existing row as given. It is not flagged in creation, and the head is loaded later
	 * by getHead.
	 */
	public InvoiceHireDetail(JDataRow row)
	{
		this.myRow = row;
	}
	
	/**
	 * Copies the header identity onto a new line and defaults it to a daily charge with vcode 1.
	 */
	public InvoiceHireDetail(Ihead head)
	{
		this();
		this.setDocType(head.getDocType());
		this.setLocation(head.getLocation());
		this.setAcLocation(head.getAcLocation());
		this.setCust(head.getCust());
		this.setRef(head.getRef());
		this.setTyp(head.getTyp());
		this.setDateFrom(head.getDateFrom());
		this.setDateStarted(getDateFrom());
		this.setDateDueBack(head.getDateTo());
		this.setTimeOut(head.getTimeFrom());
		this.setTimeIn(head.getTimeTo());
		// The charge period must be set before createNewChargeLines runs, because the new charge
		// lines copy it. Here that gives period "D".
		this.setChargePeriod("D");
		// The literal 1 is an int, so this resolves to setVcode(int), not the short overload.
		this.setVcode(1);
		
		// The row is not persistent yet, so createNewChargeLines only builds all-zero rates with
		// period "D".
		this.myChargeLines = this.createNewChargeLines();
		this.myHead = head;
	}

	/**
	 * Copies the identity of an invoice header that is not an Ihead (an invoice on hold line)
	 * onto a new line, as the Ihead constructor does; the head itself is loaded later by getHead.
	 */
	public InvoiceHireDetail(InvoiceHeader head)
	{
		this();
		this.setDocType(head.getDocType());
		this.setLocation(head.getInvoiceLocation());
		this.setAcLocation(head.getAcLocation());
		this.setCust(head.getCust());
		this.setRef(head.getRef());
		this.setTyp(head.getTyp());
		this.setDateFrom(head.getDateFrom());
		this.setDateStarted(getDateFrom());
		this.setDateDueBack(head.getDateTo());
		this.setTimeOut(head.getTimeFrom());
		this.setTimeIn(head.getTimeTo());
		this.setChargePeriod("D");
		this.setVcode(1);
		this.myChargeLines = this.createNewChargeLines();
	}
	
	private void initialise()
	{
		
	}
	/** 
	 * Load a single record by PK from the database
	 * @param myNsuk
	 * @return Entity
	 */
	public static final InvoiceHireDetail findbyPK( java.lang.Integer myNsuk ) 
	{
		return (InvoiceHireDetail)thisTable.loadbyPK( myNsuk );
	}
	

	/** 
	 * Load a single record from the database
	 * using HashMap keys
	 * @param HashMap pk keys
	 * @param String  errorMsg
	 * @return Entity
	 */
	public static InvoiceHireDetail findbyHashMap( HashMap keys, String errorMsg ) {
		return (InvoiceHireDetail)thisTable.loadbyHashMap( keys, errorMsg );
	}
		
	/**
	 * Set this record for deletion
	 */
	public final void setDeleted()
	{
			myRow.setDeleted();
	}
	
	/**
	 * unDelete this record.
	 */
	public final void unDelete()
	{
			myRow.unDelete();
	}

	/**
	 * Is this record marked for deletion?
	 * @return
	 */
	public final boolean isDeleted()
	{
			return myRow.isDeleted();
	}	    

	/**
	 * allow access to the underlying databound row
	 * from this Entity obj
	 * @param row
	 */	
 	public void setRow(JDataRow row) 
 	{
 		myRow = row;
 	}
 	 	
 	/** 
 	 * get this Det obj as an underlying databounf row
 	 * @return JDataRow
 	 */
 	public JDataRow getRow() 
 	{
 		return myRow;
 	}
 	
 	/**
 	 * get this objects ET i.e. the 1 that models this Det
 	 * @return EntityTable
 	 */
 	public static EntityTable getET() 
 	{
 		return thisTable;
 	} 
 	
 	

 	/**
 	 * Is this Det the same as the Object passed as a param?
 	 * @param Object
 	 * @return boolean
 	 */
 	public boolean equals( Object obj ) 
 	{
 		return this.myRow.equals(obj);
 	}
 	 	
 	/**
 	 * reset all columns in this Det to its original
 	 * State.
 	 */
 	public void revert() 
 	{
 		myRow.revert();
 	}
 	
 	/**
 	 * cancel changes for this object. Revert to the origibnal state.
 	 * If the Def was added then set it deleted instead
 	 */
 	public final void cancel() 
 	{
 			// A line that was never saved has no original state to return to, so it is marked
 			// deleted instead.
 			if (this.isInCreation())
 					this.setDeleted();
 			else
 					this.revert();
 	}
 	
 	/**
 	 * change the snapshot so that this Det is not "Dirty"
 	 *
 	 *
 	 */
 	public final void virtualSave() throws JDataUserException
 	{
			// Nothing is written to the database. Taking a snapshot clears the dirty state, so a
			// later save audits only changes made after this point.
			readyToSave();
			myRow.setInCreation(false);
			myRow.snapShot();
 	}
    			
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.return_docket
	 * 
	 * column length: 8
	 * 
	 */	
 	public final String getReturnDocket()
 	{
			return myRow.getString( "return_docket" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.return_docket
	 * 
	 * column length: 8
	 * 
	 */	
 	public final void setReturnDocket(String returnDocket)
 	{
 			myRow.setString( "return_docket", returnDocket );
 	}

	/**
	 * Test to see is getReturnDocket is an empty val
	 * 
	 * db.column: ihdetail.return_docket
	 * 
	 * @return boolean true if getReturnDocket = null
	 * 
	 */	
 	public final boolean isnullReturnDocket()
 	{
			if ( myRow.getColumnValue( "return_docket" ) == null )
					return true;
			return false;

 	}
 	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.ac_location
	 * 
	 * column length: 5
	 * 
	 */	
 	public final short getAcLocation()
 	{
			return myRow.getshort( "ac_location" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.ac_location
	 * 
	 * column length: 5
	 * 
	 */	
 	public final void setAcLocation(short acLocation)
 	{
 			myRow.setshort( "ac_location", acLocation );
 	}

	/**
	 * @see setAcLocation(short acLocation)
	*/
	public final void setAcLocation(Short acLocation)
	{
		myRow.setShort( "ac_location", acLocation );
	}
	/**
	 * Test to see is getAcLocation is an empty val
	 * 
	 * db.column: ihdetail.ac_location
	 * 
	 * @return boolean true if getAcLocation = null 
	 * 
	 */	
 	public final boolean isnullAcLocation()
 	{
			if ( myRow.getColumnValue( "ac_location" ) == null )
					return true;
			return false;

 	}
 	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.charge_period
	 * 
	 * column length: 1
	 * 
	 */	
 	public final String getChargePeriod()
 	{
			return myRow.getString( "charge_period" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.charge_period
	 * 
	 * column length: 1
	 * 
	 */	
 	public final void setChargePeriod(String chargePeriod)
 	{
 			myRow.setString( "charge_period", chargePeriod );
 	}

	/**
	 * Test to see is getChargePeriod is an empty val
	 * 
	 * db.column: ihdetail.charge_period
	 * 
	 * @return boolean true if getChargePeriod = null
	 * 
	 */	
 	public final boolean isnullChargePeriod()
 	{
			if ( myRow.getColumnValue( "charge_period" ) == null )
					return true;
			return false;

 	}
 	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.min_applied
	 * 
	 * column length: 1
	 * 
	 */	
 	public final String getMinApplied()
 	{
			return myRow.getString( "min_applied" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.min_applied
	 * 
	 * column length: 1
	 * 
	 */	
 	public final void setMinApplied(String minApplied)
 	{
 			myRow.setString( "min_applied", minApplied );
 	}

	/**
	 * Test to see is getMinApplied is an empty val
	 * 
	 * db.column: ihdetail.min_applied
	 * 
	 * @return boolean true if getMinApplied = null
	 * 
	 */	
 	public final boolean isnullMinApplied()
 	{
			if ( myRow.getColumnValue( "min_applied" ) == null )
					return true;
			return false;

 	}
 	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.time_charged
	 * 
	 * column length: 8
	 * 
	 */	
 	public final BigDecimal getTimeCharged()
 	{
			return myRow.getBigDecimal( "time_charged" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.time_charged
	 * 
	 * column length: 8
	 * 
	 */	
 	public final void setTimeCharged(BigDecimal timeCharged)
 	{
 			myRow.setBigDecimal( "time_charged", timeCharged );
 	}

	/**
	 * Test to see is getTimeCharged is an empty val
	 * 
	 * db.column: ihdetail.time_charged
	 * 
	 * @return boolean true if getTimeCharged = null 
	 * 
	 */	
 	public final boolean isnullTimeCharged()
 	{
			if ( myRow.getColumnValue( "time_charged" ) == null )
					return true;
			return false;

 	}
 	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.qty
	 * 
	 * column length: 4
	 * 
	 */	
 	public final int getQty()
 	{
			return myRow.getInt( "qty" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.qty
	 * 
	 * column length: 4
	 * 
	 */	
 	public final void setQty(int qty)
 	{
 			myRow.setInt( "qty", qty );
 	}

	
	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.typ
	 * 
	 * column length: 1
	 * 
	 */	
 	public final String getTyp()
 	{
			return myRow.getString( "typ" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.typ
	 * 
	 * column length: 1
	 * 
	 */	
 	public final void setTyp(String typ)
 	{
 			myRow.setString( "typ", typ );
 	}

	/**
	 * Test to see is getTyp is an empty val
	 * 
	 * db.column: ihdetail.typ
	 * 
	 * @return boolean true if getTyp = null
	 * 
	 */	
 	public final boolean isnullTyp()
 	{
			if ( myRow.getColumnValue( "typ" ) == null )
					return true;
			return false;

 	}
 	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.goods
	 * 
	 * column length: 10
	 * 
	 */	
 	public final BigDecimal getGoods()
 	{
			return myRow.getBigDecimal( "goods" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.goods
	 * 
	 * column length: 10
	 * 
	 */	
 	public final void setGoods(BigDecimal goods)
 	{
 			myRow.setBigDecimal( "goods", goods );
 	}

	

	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.date_in
	 * 
	 * column length: todo
	 * 
	 */	
 	public final java.util.Date getDateIn()
 	{
			return myRow.getDate( "date_in" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.date_in
	 * 
	 * column length: todo
	 * 
	 */	
 	public final void setDateIn(java.util.Date dateIn)
 	{
 			myRow.setDate( "date_in", dateIn );
 	}

	/**
	 * Test to see is getDateIn is an empty val
	 * 
	 * db.column: ihdetail.date_in
	 * 
	 * @return boolean true if getDateIn = null 
	 * 
	 */	
 	public final boolean isnullDateIn()
 	{
			if ( myRow.getColumnValue( "date_in" ) == null )
					return true;
			return false;

 	}
 	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.cust
	 * 
	 * column length: 7
	 * 
	 */	
 	public final String getCust()
 	{
			return myRow.getString( "cust" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.cust
	 * 
	 * column length: 7
	 * 
	 */	
 	public final void setCust(String cust)
 	{
 			myRow.setString( "cust", cust );
 	}

	/**
	 * Test to see is getCust is an empty val
	 * 
	 * db.column: ihdetail.cust
	 * 
	 * @return boolean true if getCust = null
	 * 
	 */	
 	public final boolean isnullCust()
 	{
			if ( myRow.getColumnValue( "cust" ) == null )
					return true;
			return false;

 	}
 	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.vcode
	 * 
	 * column length: 5
	 * 
	 */	
 	public final short getVcode()
 	{
			return myRow.getshort( "vcode" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.vcode
	 * 
	 * column length: 5
	 * 
	 */	
 	public final void setVcode(short vcode)
 	{
 			myRow.setshort( "vcode", vcode );
 	}

	/**
	 * @see setVcode(short vcode)
	*/
	public final void setVcode(Short vcode)
	{
		myRow.setShort( "vcode", vcode );
	}
	/**
	 * Test to see is getVcode is an empty val
	 * 
	 * db.column: ihdetail.vcode
	 * 
	 * @return boolean true if getVcode = null 
	 * 
	 */	
 	public final boolean isnullVcode()
 	{
			if ( myRow.getColumnValue( "vcode" ) == null )
					return true;
			return false;

 	}
 	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.vrate
	 * 
	 * column length: 4
	 * 
	 */	
 	public final BigDecimal getVrate()
 	{
			return myRow.getBigDecimal( "vrate" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.vrate
	 * 
	 * column length: 4
	 * 
	 */	
 	public final void setVrate(BigDecimal vrate)
 	{
 			myRow.setBigDecimal( "vrate", vrate );
 	}

	/**
	 * Test to see is getVrate is an empty val
	 * 
	 * db.column: ihdetail.vrate
	 * 
	 * @return boolean true if getVrate = null 
	 * 
	 */	
 	public final boolean isnullVrate()
 	{
			if ( myRow.getColumnValue( "vrate" ) == null )
					return true;
			return false;

 	}
 	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.doc_type
	 * 
	 * column length: 2
	 * 
	 */	
 	public final String getDocType()
 	{
			return myRow.getString( "doc_type" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.doc_type
	 * 
	 * column length: 2
	 * 
	 */	
 	public final void setDocType(String docType)
 	{
 			myRow.setString( "doc_type", docType );
 	}

	/**
	 * Test to see is getDocType is an empty val
	 * 
	 * db.column: ihdetail.doc_type
	 * 
	 * @return boolean true if getDocType = null
	 * 
	 */	
 	public final boolean isnullDocType()
 	{
			if ( myRow.getColumnValue( "doc_type" ) == null )
					return true;
			return false;

 	}
 	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.nsuk
	 * 
	 * column length: 4
	 * 
	 */	
 	public final int getNsuk()
 	{
			return myRow.getInt( "nsuk" );
 	}

	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.plant_ref
	 * 
	 * column length: 6
	 * 
	 */	
 	public final String getPlantRef()
 	{
			return myRow.getString( "plant_ref" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.plant_ref
	 * 
	 * column length: 6
	 * 
	 */	
 	public final void setPlantRef(String plantRef)
 	{
 			myRow.setString( "plant_ref", plantRef );
 	}

	/**
	 * Test to see is getPlantRef is an empty val
	 * 
	 * db.column: ihdetail.plant_ref
	 * 
	 * @return boolean true if getPlantRef = null
	 * 
	 */	
 	public final boolean isnullPlantRef()
 	{
			if ( myRow.getColumnValue( "plant_ref" ) == null )
					return true;
			return false;

 	}
 	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.location
	 * 
	 * column length: 5
	 * 
	 */	
 	public final short getLocation()
 	{
			return myRow.getshort( "location" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.location
	 * 
	 * column length: 5
	 * 
	 */	
 	public final void setLocation(short location)
 	{
 			myRow.setshort( "location", location );
 	}

	/**
	 * @see setLocation(short location)
	*/
	public final void setLocation(Short location)
	{
		myRow.setShort( "location", location );
	}
	/**
	 * Test to see is getLocation is an empty val
	 * 
	 * db.column: ihdetail.location
	 * 
	 * @return boolean true if getLocation = null 
	 * 
	 */	
 	public final boolean isnullLocation()
 	{
			if ( myRow.getColumnValue( "location" ) == null )
					return true;
			return false;

 	}
 	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.rate
	 * 
	 * column length: 8
	 * 
	 */	
 	public final BigDecimal getRate()
 	{
			return myRow.getBigDecimal( "rate" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.rate
	 * 
	 * column length: 8
	 * 
	 */	
 	public final void setRate(BigDecimal rate)
 	{
 			myRow.setBigDecimal( "rate", rate );
 	}

	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.discount
	 * 
	 * column length: 4
	 * 
	 */	
 	public final BigDecimal getDiscount()
 	{
			return myRow.getBigDecimal( "discount" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.discount
	 * 
	 * column length: 4
	 * 
	 */	
 	public final void setDiscount(BigDecimal discount)
 	{
 			myRow.setBigDecimal( "discount", discount );
 	}

	/**
	 * Test to see is getDiscount is an empty val
	 * 
	 * db.column: ihdetail.discount
	 * 
	 * @return boolean true if getDiscount = null 
	 * 
	 */	
 	public final boolean isnullDiscount()
 	{
			if ( myRow.getColumnValue( "discount" ) == null )
					return true;
			return false;

 	}
 	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.plant_desc
	 * 
	 * column length: 4
	 * 
	 */	
 	public final String getPlantDesc()
 	{
			return myRow.getString( "plant_desc" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.plant_desc
	 * 
	 * column length: 4
	 * 
	 */	
 	public final void setPlantDesc(String plantDesc)
 	{
 			myRow.setString( "plant_desc", plantDesc );
 	}

	/**
	 * Test to see is getPlantDesc is an empty val
	 * 
	 * db.column: ihdetail.plant_desc
	 * 
	 * @return boolean true if getPlantDesc = null
	 * 
	 */	
 	public final boolean isnullPlantDesc()
 	{
			if ( myRow.getColumnValue( "plant_desc" ) == null )
					return true;
			return false;

 	}
 	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.note
	 * 
	 * column length: 4
	 * 
	 */	
 	public final int getNote()
 	{
			return myRow.getInt( "note" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.note
	 * 
	 * column length: 4
	 * 
	 */	
 	public final void setNote(int note)
 	{
 			myRow.setInt( "note", note );
 	}

	/**
	 * @see setNote(int note)
	*/
	public final void setNote(Integer note)
	{
		myRow.setInteger( "note", note );
	}
	/**
	 * Test to see is getNote is an empty val
	 * 
	 * db.column: ihdetail.note
	 * 
	 * @return boolean true if getNote = null 
	 * 
	 */	
 	public final boolean isnullNote()
 	{
			if ( myRow.getColumnValue( "note" ) == null )
					return true;
			return false;

 	}
 	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.line_number
	 * 
	 * column length: 5
	 * 
	 */	
 	public final short getLineNumber()
 	{
			return myRow.getshort( "line_number" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.line_number
	 * 
	 * column length: 5
	 * 
	 */	
 	public final void setLineNumber(short lineNumber)
 	{
 			myRow.setshort( "line_number", lineNumber );
 	}

	/**
	 * @see setLineNumber(short lineNumber)
	*/
	public final void setLineNumber(Short lineNumber)
	{
		myRow.setShort( "line_number", lineNumber );
	}
	/**
	 * Test to see is getLineNumber is an empty val
	 * 
	 * db.column: ihdetail.line_number
	 * 
	 * @return boolean true if getLineNumber = null 
	 * 
	 */	
 	public final boolean isnullLineNumber()
 	{
			if ( myRow.getColumnValue( "line_number" ) == null )
					return true;
			return false;

 	}
 	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.time_in
	 * 
	 * column length: todo
	 * 
	 */	
 	public final java.util.Date getTimeIn()
 	{
			return myRow.getDate( "time_in" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.time_in
	 * 
	 * column length: todo
	 * 
	 */	
 	public final void setTimeIn(java.util.Date timeIn)
 	{
 			myRow.setDate( "time_in", timeIn );
 	}

	/**
	 * Test to see is getTimeIn is an empty val
	 * 
	 * db.column: ihdetail.time_in
	 * 
	 * @return boolean true if getTimeIn = null 
	 * 
	 */	
 	public final boolean isnullTimeIn()
 	{
			if ( myRow.getColumnValue( "time_in" ) == null )
					return true;
			return false;

 	}
 	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.ref
	 * 
	 * column length: 4
	 * 
	 */	
 	public final int getRef()
 	{
			return myRow.getInt( "ref" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.ref
	 * 
	 * column length: 4
	 * 
	 */	
 	public final void setRef(int ref)
 	{
 			myRow.setInt( "ref", ref );
 	}

	/**
	 * @see setRef(int ref)
	*/
	public final void setRef(Integer ref)
	{
		myRow.setInteger( "ref", ref );
	}
	/**
	 * Test to see is getRef is an empty val
	 * 
	 * db.column: ihdetail.ref
	 * 
	 * @return boolean true if getRef = null 
	 * 
	 */	
 	public final boolean isnullRef()
 	{
			if ( myRow.getColumnValue( "ref" ) == null )
					return true;
			return false;

 	}
 	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.nominal
	 * 
	 * column length: 6
	 * 
	 */	
 	public final String getNominal()
 	{
			return myRow.getString( "nominal" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.nominal
	 * 
	 * column length: 6
	 * 
	 */	
 	public final void setNominal(String nominal)
 	{
 			myRow.setString( "nominal", nominal );
 	}

	/**
	 * Test to see is getNominal is an empty val
	 * 
	 * db.column: ihdetail.nominal
	 * 
	 * @return boolean true if getNominal = null
	 * 
	 */	
 	public final boolean isnullNominal()
 	{
			if ( myRow.getColumnValue( "nominal" ) == null )
					return true;
			return false;

 	}
 	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.dayes
	 * 
	 * column length: 4
	 * 
	 */	
 	public final int getDayes()
 	{
			return myRow.getInt( "dayes" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.dayes
	 * 
	 * column length: 4
	 * 
	 */	
 	public final void setDayes(int dayes)
 	{
 			myRow.setInt( "dayes", dayes );
 	}

	/**
	 * @see setDayes(int dayes)
	*/
	public final void setDayes(Integer dayes)
	{
		myRow.setInteger( "dayes", dayes );
	}
	/**
	 * Test to see is getDayes is an empty val
	 * 
	 * db.column: ihdetail.dayes
	 * 
	 * @return boolean true if getDayes = null 
	 * 
	 */	
 	public final boolean isnullDayes()
 	{
			if ( myRow.getColumnValue( "dayes" ) == null )
					return true;
			return false;

 	}
 	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.vat
	 * 
	 * column length: 10
	 * 
	 */	
 	public final BigDecimal getVat()
 	{
			return myRow.getBigDecimal( "vat" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.vat
	 * 
	 * column length: 10
	 * 
	 */	
 	public final void setVat(BigDecimal vat)
 	{
 			myRow.setBigDecimal( "vat", vat );
 	}

	
	/**
	 * Accessor method for 
	 * 
	 * db.column: ihdetail.date_out
	 * 
	 * column length: todo
	 * 
	 */	
 	public final java.util.Date getDateOut()
 	{
			return myRow.getDate( "date_out" );
 	}
			
	/**
	 * Mutator method for 
	 * 
	 * db.column: ihdetail.date_out
	 * 
	 * column length: todo
	 * 
	 */	
 	public final void setDateOut(java.util.Date dateOut)
 	{
 			myRow.setDate( "date_out", dateOut );
 	}

	/**
	 * Test to see is getDateOut is an empty val
	 * 
	 * db.column: ihdetail.date_out
	 * 
	 * @return boolean true if getDateOut = null 
	 * 
	 */	
 	public final boolean isnullDateOut()
 	{
			if ( myRow.getColumnValue( "date_out" ) == null )
					return true;
			return false;

 	}
 	
 	
 	/**
     * Is this object vitual or has it been saved
     * @return boolean
     */
    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }
    
    /**
	 * is this database backed
	 * @return boolean
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	/**
	 * Tries to create the audit table on every audited save. Any failure is ignored, including the
	 * table already existing, so an error here never stops the save.
	 */
	private void checkAuditTableExists()
	{
		try
		{	
			Helper.executeUpdate("{ TABLE audit_ihdetail row size = 103 number of columns = 31 index size = 151 } create table audit_ihdetail ( audit_nsuk serial not null, audit_timestamp datetime year to second, audit_operator smallint, audit_type smallint, nsuk integer, doc_type char(2), location smallint, ac_location smallint, cust char(7), ref integer, line_number smallint, typ char(1), plant_desc char(4), plant_ref char(6), qty integer, date_out date, date_in date, time_in datetime hour to minute, rate money(8,2), charge_period char(1), dayes integer, vcode smallint, vrate decimal(4,2), vat money(10,2), goods money(10,2), return_docket char(8), nominal char(6), min_applied char(1), discount decimal(4,2), note integer, time_charged decimal(8,2) );");
		}
		catch( Exception e ) 
		{
			//Ignore
		}	
	}	
	
	/**
	 * Only lines already in the database that have unsaved changes get an audit row. New lines and
	 * unchanged lines are skipped.
	 */
	private boolean auditThis() 
	{
		if( !isPersistent() )
			return false;
		if( !myRow.isDirty() )
			return false;
		return true;
	}
	
	
	
	/**
	 * Writes the values the row had before the current edits, read with getColumnOriginalValue.
	 * The audit therefore records the state being replaced.
	 */
	private final void handleAudit()
	{
		// No auditing for PostgreSQL, as in Ihead and Customer: the insert is Informix SQL.
		if (DBConnection.getDBType() == DBConnection.DB_POSTGRES) return;
		checkAuditTableExists();
		if( !auditThis() )return;
		MappedStatement ms = MappedStatement.getRegisteredMS("ihdetail.AUDIT_IHDETAIL");
		Short operator = new Short( SystemInfo.getOperator().getCod() );
		// Audit type 1 records an update and type 2 records a delete.
		Integer type = new Integer(1);
		if( isDeleted() )
			type = new Integer( 2 );
		ms.setObject( "audit_operator", operator, Types.SMALLINT );
		ms.setObject( "audit_type", type, Types.SMALLINT );
		// Each parameter name and SQL type here must match a placeholder in the statement
		// registered in the static block.
		ms.setObject( "nsuk", getRow().getColumnOriginalValue("nsuk") ,Types.INTEGER);
		ms.setObject( "doc_type", getRow().getColumnOriginalValue("doc_type") , Types.CHAR);
		ms.setObject( "location", getRow().getColumnOriginalValue("location") ,Types.SMALLINT);
		ms.setObject( "ac_location", getRow().getColumnOriginalValue("ac_location") ,Types.SMALLINT);
		ms.setObject( "cust", getRow().getColumnOriginalValue("cust") , Types.CHAR);
		ms.setObject( "ref", getRow().getColumnOriginalValue("ref") ,Types.INTEGER);
		ms.setObject( "line_number", getRow().getColumnOriginalValue("line_number") ,Types.SMALLINT);
		ms.setObject( "typ", getRow().getColumnOriginalValue("typ") , Types.CHAR);
		ms.setObject( "plant_desc", getRow().getColumnOriginalValue("plant_desc") , Types.CHAR);
		ms.setObject( "plant_ref", getRow().getColumnOriginalValue("plant_ref") , Types.CHAR);
		ms.setObject( "qty", getRow().getColumnOriginalValue("qty") ,Types.INTEGER);
		ms.setObject( "date_out", getRow().getColumnOriginalValue("date_out") , Types.DATE);
		ms.setObject( "date_in", getRow().getColumnOriginalValue("date_in") , Types.DATE);
		// time_in is a datetime hour to minute column, so it is bound as a timestamp rather than a
		// date.
		ms.setObject( "time_in", getRow().getColumnOriginalValue("time_in"), Types.TIMESTAMP );
		ms.setObject( "rate", getRow().getColumnOriginalValue("rate") ,Types.DECIMAL);
		ms.setObject( "charge_period", getRow().getColumnOriginalValue("charge_period") , Types.CHAR);
		ms.setObject( "dayes", getRow().getColumnOriginalValue("dayes") ,Types.INTEGER);
		ms.setObject( "vcode", getRow().getColumnOriginalValue("vcode") ,Types.SMALLINT);
		ms.setObject( "vrate", getRow().getColumnOriginalValue("vrate") ,Types.DECIMAL);
		ms.setObject( "vat", getRow().getColumnOriginalValue("vat") ,Types.DECIMAL);
		ms.setObject( "goods", getRow().getColumnOriginalValue("goods") ,Types.DECIMAL);
		ms.setObject( "return_docket", getRow().getColumnOriginalValue("return_docket") , Types.CHAR);
		ms.setObject( "nominal", getRow().getColumnOriginalValue("nominal") , Types.CHAR);
		ms.setObject( "min_applied", getRow().getColumnOriginalValue("min_applied") , Types.CHAR);
		ms.setObject( "discount", getRow().getColumnOriginalValue("discount") ,Types.DECIMAL);
		ms.setObject( "note", getRow().getColumnOriginalValue("note") ,Types.INTEGER);
		ms.setObject( "time_charged", getRow().getColumnOriginalValue("time_charged") ,Types.DECIMAL);
		Helper.executeUpdate(ms);
	}	
	
 	/**
 	 * Hook run before saving; currently does nothing.
 	 *
 	 */ 
 	private final void readyToSave() throws JDataUserException
 	{
    }
 	
	/** 
	 * Save this Det to the database as an insert or Update as req
	 * @throws JDataUserException
	 * 
	 */
 	public final void save() throws JDataUserException
 	{	
 			// The steps below run inside one transaction, which is committed only after the row,
 			// its note and its invoice detail link have all been saved.
 			readyToSave();
 			DBConnection.startTransaction();
 			boolean committed = false;
 			try
 			{
			// VAT and goods are rounded to 2 decimal places, half up, before the audit and the row
			// save. For example, 12.345 becomes 12.35 and 12.344 becomes 12.34. Both values must
			// be set at this point.
			setVat(getVat().setScale(2, BigDecimal.ROUND_HALF_UP));
			setGoods(getGoods().setScale(2, BigDecimal.ROUND_HALF_UP));

			// The audit comes after the rounding, but it binds the original values, so the
			// rounding itself does not show in the audit row.
			handleAudit();
 			
 	   		/*
 	   		 * 	D (Day)
 	   			E(Weekend)
 	   			F(Half Day)
 	   			H(Hour)
 	   			M(Month)
 	   			S(Same Day)
 	   			W(week)
 	   		 */
 	   		char period = new StringBuffer(getChargeLines().getPeriod()).charAt(0);
 	   		
 	   	// Any period letter not listed below leaves the rate at zero.
 	   	BigDecimal rate = new BigDecimal(0.0);

 	   		// Only the first character of the period is used. A null period makes the StringBuffer
 	   		// constructor throw, and an empty one makes charAt throw. Whatever rate was set on
 	   		// this line before is replaced by the rate from the charge lines for that period.
 	   		switch(period)
 	   		{
 	   		case 'D':rate = getChargeLines().getDay1();   
 	   		 		break;
 	   	    case 'E':rate = getChargeLines().getWeekend();
 	   	 		break;
 	   	    case 'F':rate = getChargeLines().getHalfDay();
 	   	 		break;
 	   	    case 'H':rate = getChargeLines().getHr();
 	   	 		break;
 	   	    case 'M':rate = getChargeLines().getMonth();
 	   	 		break;
 	   	    case 'S':rate = getChargeLines().getSame();
 	   	 		break;
 	   	    case 'W':rate = getChargeLines().getWeek();
 	   	 		break;
 	   	    default:
 	   	 		break;
 	   		};
			
			this.setRate(rate);

	 		// The note is handled before the row is saved, so a newly created note number is
	 		// stored in the note column by the same save.
	 		saveNote();
	 		if (this.isDeleted())
	 		{
	 			// A deleted hire line takes its invoice detail with it. Clearing myInvDetails
	 			// afterwards skips the linking step below.
	 			getMyInvDetails();
	 			if (this.myInvDetails != null)
	 			{
	 				this.myInvDetails.setDeleted();
	 				this.myInvDetails.save();
	 				this.myInvDetails = null;
	 			}
	 		}
			// The link below runs after the row is saved, so getNsuk returns the key of the saved
			// row.
			myRow.save();
			
			
			// If I have been delete then this will be null anyway. Otherwise link the inv lines
			if (this.myInvDetails != null)
			{
				this.myInvDetails.setIdetailLine(this.getNsuk());
				// The "H" type matches the lookup key that getMyInvDetails uses, so the detail can
				// be found again from this line.
				this.myInvDetails.setIdetailType("H");
				this.myInvDetails.save();
			}
			
			DBConnection.commit();
			committed = true;
 			}
 			finally
 			{
 				if (!committed)
 					DBConnection.rollback();
 			}
 	} 
 	
 	/**
 	 * Link the note to this docket via it's uniqueid
 	 *
 	 *
 	 */
 	public void saveNote()
 	{
		if( isDeleted() )
		{
	       	// On delete the note is only unlinked. The note text is left alone.
	       	if( getNote() != 0 )
	   		{
	          	if( NoteDB.unLink(getNote())  )
	          	{
	          		//Deleted ok
	          	}
	          	else
	          	{	
	          		throw new JDataRuntimeException("Failed to Delete Note");
	          	}
	      	}
		}
		else
		{
			//Check for creation, update or delete
			if( (getNoteText()!= null) && !getNoteText().trim().equals("") )
			{
				//Looks to have a note
				if( getNote() != 0 )
				{
					//Editing
					if( NoteDB.EditNote(getNote(), myNoteText ))
					{
						//ran ok
					}
					else
						throw new JDataRuntimeException("Failed to Edit Note");
				}
				else
				{
					//Creation
					setNote( NoteDB.CreateNote( myNoteText ));
				}
			}
			else
			{
				//looks to be empty
				if( getNote() != 0 )
				{
					//then it's a linked empty note, set to delete
					//don't delete row just unLink
					if( NoteDB.unLink(getNote())  )
		          	{
		          		//Deleted ok
		          		setNote(0);
		          		// The note number and text are both cleared, so a second save does not try
		          		// to unlink the same note again.
		          		setNoteText(null);
		          	}
		          	else
		          	{	
		          		throw new JDataRuntimeException("Failed to Delete Note");
		          	}
				}
			}
		}
 	}
 	
 	
 	public String	toString()
 	{
 		return myRow.toString();
 	}

 	
 	
 	/** MUST BE REVIEWED !
 	 *THE TABLE FOR HIRE INVOICES DOES NOT HAVE ALL THE FIELDS THE DETAIL OBJ HAS
 	 * WHEN CHARGE LINES IS CALLED THERE IS NO SOURCE DETAIL SO THE PERIOD NEEDS
 	 * TO BE RETURNED FROM THIS TABLE! 
 	 */
 	
	//interface1 stuff
	
	public String getAssetReg() 
	{
		// Hire invoice lines always report asset type "H", and setAssetReg ignores its argument.
		return "H";
	}
	
	/**
	 * Loads the invoice header lazily. The lookup uses location, customer, the reference as a
	 * string and the document type, and the result is cached in myHead.
	 */
	public Ihead getHead()
	{
			if (myHead == null)
				myHead = Ihead.findbyPK( this.getLocation(), this.getCust(), new Integer(this.getRef()).toString(), this.getDocType() );
			return myHead;
	}
	
	
	/**
	 * Reads the nsuk from the head, loading it through getHead if it is not already set.
	 */
	public int getHeadNsuk()
	{
			return getHead().getNsuk();
	}
	 
	public int getChargeLine() 
	{
		return 0;
	}
	
	/**
	 * Builds the charge lines on first use from the stored rate and period. After that the same
	 * object is returned, so later changes to the rate or period do not rebuild it.
	 */
	public ChargeLines getChargeLines()
	{
		if (myChargeLines == null)
		{
			myChargeLines = this.createNewChargeLines();
		}
		return myChargeLines;
	}
	 
	/**
	 * Due-back, from, started and date out all map onto the date_in and date_out columns, because
	 * this table stores only those two dates.
	 */
	public Date getDateDueBack() 
	{
		return this.getDateIn();
	}
	
	public Date getDateFrom() 
	{
		return this.getDateOut();
	}
	
	public Date getDateStarted() 
	{
		return this.getDateOut();
	}
	
	public int getDocumentNumber() 
	{
		return this.getRef();
	}
	
	public Date getFrom() 
	{
		return this.getDateOut();
	}
	
	/**
	 * Reads the operator from the head, loading it through getHead like getHeadNsuk.
	 */
	public short getOperator() 
	{
		return (short)getHead().getOperator();
	}
	
	public String getPdesc() 
	{
		return this.getPlantDesc();
	}

	public String getPeriod() 
	{
		return this.getChargePeriod();
	}
	
	public String getReg() 
	{
		return this.getPlantRef();
	}
	
	public int getStatus() 
	{
		return 0;
	}
	
	public Date getTimeDueBack() 
	{
		return this.getTimeIn();
	}
	
	/**
	 * There is no time-out column. For saved lines the first call takes time_in and caches it in
	 * timeFrom, and setTimeOut changes only that cached value, which is never written to the row.
	 */
	public Date getTimeOut() 
	{
		if ( isPersistent() && this.timeFrom == null) {
			this.timeFrom = this.getTimeIn();
		}
		
		return this.timeFrom;
	}
	
	public boolean isnullDateDueBack() 
	{
		return this.isnullDateIn();
	}
	
	public boolean isnullReg() 
	{
		return this.isnullPlantRef();
	}
	
	public boolean isnullTimeDueBack() 
	{
		return this.isnullTimeIn();
	}
	
	/**
	 * The setters for asset reg, charge line and status store nothing. The matching getters return
	 * fixed values.
	 */
	public void setAssetReg(String assetReg) 
	{
		
	}
	
	public void setChargeLine(int chargeLine) 
	{
		
	}
	
	public void setDateDueBack(Date dateDueBack) 
	{
		this.setDateIn(dateDueBack);
	}
	
	public void setDateFrom(Date dateFrom) 
	{
		this.setDateOut(dateFrom);
	}
	
	public void setDateStarted(Date dateStarted) 
	{
		this.setDateOut(dateStarted);
	}
	
	/**
	 * Needs a header, loaded through getHead, because the hire rate is looked up by plant
	 * description and the header's price list. Month and weekend rates are not copied and keep
	 * their previous values.
	 */
	public void setPdesc(String pdesc) 
	{
		this.setPlantDesc(pdesc);
		//	Get the hire rate
		Hrates myHrate = Hrates.getHratesByPdescPriceList( pdesc, this.getHead().getPriceList() );
		getChargeLines().setPdesc(myHrate.getPdesc());
		getChargeLines().setDay1(myHrate.getDay1());
		getChargeLines().setDay2(myHrate.getDay2());
		getChargeLines().setDay3(myHrate.getDay3());
		getChargeLines().setDay4(myHrate.getDay4());
		getChargeLines().setDay5(myHrate.getDay5());
		getChargeLines().setDay6(myHrate.getDay6());
		getChargeLines().setHalfDay(myHrate.getHalfDay());
		getChargeLines().setHr(myHrate.getHr());
		getChargeLines().setMinCharge(myHrate.getMinCharge());
		getChargeLines().setSame(myHrate.getSame());
		getChargeLines().setWeek(myHrate.getWeek());
	}
	
	/**
	 * A null qty throws when it is unboxed.
	 */
	public void setQty(Integer qty) 
	{
		this.setQty(qty.intValue());
	}
	
	public void setReg(String reg) 
	{
		this.setPlantRef(reg);
	}
	
	public void setStatus(int status) 
	{
	
	}
	
	public void setTimeDueBack(Date timeInOut) 
	{
		this.setTimeIn(timeInOut);
	}
	
	public void setTimeOut(Date timeOut) 
	{
		this.timeFrom = timeOut;
	}

    /**
     * Mutator method for 
     * 
     * db.column: ihdetail.vcode
     * 
     */    
     public final void setVcode(int vcode)
     {
             // Lets int arguments such as literals bind without a cast. The column is the same one
             // the short overloads set.
             myRow.setInt( "vcode", vcode );
     }

    /**
     * Mutator method for 
     * 
     * db.column: ihdetail.vcode
     * 
     */    
     public final void setVcode(Integer vcode)
     {
             myRow.setInteger( "vcode", vcode );
     }

    
    /**
     * Mutator method for 
     * 
     * db.column: ihdetail.location
     * 
     */    
     public final void setLocation(int location)
     {
             myRow.setInt( "location", location );
     }
     
    /**
     * Mutator method for 
     * 
     * db.column: ihdetail.location
     * 
     */    
     public final void setLocation(Integer location)
     {
             myRow.setInteger( "location", location );
     }

     /**
      * Mutator method for 
      * 
      * db.column: ihdetail.line_number
      * 
      */    
      public final void setLineNumber(int line_number)
      {
              myRow.setInt( "line_number", line_number );
      }
     
     /**
      * Mutator method for 
      * 
      * db.column: ihdetail.line_number
      * 
      */    
      public final void setLineNumber(Integer line_number)
      {
              myRow.setInteger( "line_number", line_number );
      }

      /**
       * Mutator method for 
       * 
       * db.column: operator.operator
       * 
       */    
       public final void setOperator(int operator)
       {
               // Writes an "operator" column through the row, while setOperator(short) ignores its
               // value. Which overload runs depends only on the argument type.
               myRow.setInt( "operator", operator );
       }
       

       /**
        * Reads the reference from the header, loading it if needed, unlike getDocumentNumber,
        * which reads this line's own ref column.
        */
       public int getDocumentNo() {
    	   return this.getHead().getRef();
       }
       
       public int getOriginalLineNsuk() {
    	   return 0;
       }


       /**
        * The fraction is dropped by intValue. For example, 2.7 is stored as 2 days.
        */
       public final void setDayes(BigDecimal dayes)
       {
    	   myRow.setInt( "dayes", dayes.intValue() );
       }

       /**
        * Every rate starts at zero. For a line already in the database, the stored rate is then
        * put back into the slot for its charge period. Unknown period letters leave all rates at
        * zero, and an empty period makes charAt throw.
        */
       private ChargeLines createNewChargeLines()
       {
    	   ChargeLines cls = new ChargeLines();
		   cls.setPeriod(this.getChargePeriod());
		   cls.setDay1(new BigDecimal("0"));
		   cls.setDay2(new BigDecimal("0"));
		   cls.setDay3(new BigDecimal("0"));
		   cls.setDay4(new BigDecimal("0"));
		   cls.setDay5(new BigDecimal("0"));
		   cls.setDay6(new BigDecimal("0"));
		   cls.setHalfDay(new BigDecimal("0"));
		   cls.setHr(new BigDecimal("0"));
		   cls.setMinCharge(new BigDecimal("0"));
		   cls.setMonth(new BigDecimal("0"));
		   cls.setSame(new BigDecimal("0"));
		   cls.setWeek(new BigDecimal("0"));
		   cls.setWeekend(new BigDecimal("0"));
    	   if (isPersistent())
    	   {
    		   char period = new StringBuffer(getPeriod()).charAt(0) ;
    		   switch(period)
    		   {
    		   case 'H':cls.setHr(this.getRate());break;
    		   case 'S':cls.setSame(this.getRate());break;
    		   case 'D':// The problem buisness requirement
    			   		// For a daily charge, time_charged holds the number of days charged.
    			   		BigDecimal daysCharged = this.getTimeCharged();
    			   		// From 2 to 6 days, the goods total is spread evenly over the days.
    			   		// Outside that range, the stored rate goes to day 1 and days 2 to 6 are
    			   		// zero.
    			   		if ( daysCharged.compareTo(BigDecimal.valueOf(2)) < 0 || daysCharged.compareTo(BigDecimal.valueOf(6)) > 0 ) 
    			   		{
    			   			// Not 2,3,4,5 or 6 days
    	    			   	cls.setDay1(this.getRate());
			   	    	    cls.setDay2(Helper.ZERO);
					   	    cls.setDay3(Helper.ZERO);
					   	    cls.setDay4(Helper.ZERO);
					   	    cls.setDay5(Helper.ZERO);
					   	    cls.setDay6(Helper.ZERO);
    			   		}
    			   		else
    			   		{
    			   			// is 2,3,4,5 or 6 days and need same price er day
    			   			BigDecimal individualDayCharge = this.getGoods().divide(daysCharged, 6, BigDecimal.ROUND_HALF_UP);
    			   			// The loop runs for the whole-number part of the days, but the
    			   			// division used the full value. For example, 2.5 days with goods of
    			   			// 100 gives 40 in days 1 and 2.
    			   			for(int i = 1; i <= daysCharged.intValue(); i++)
	    			   		{
    			   				switch ( i )
    			   				{
    			   				case 1:cls.setDay1(individualDayCharge);break;
    			   				case 2:cls.setDay2(individualDayCharge);break;
    			   				case 3:cls.setDay3(individualDayCharge);break;
    			   				case 4:cls.setDay4(individualDayCharge);break;
    			   				case 5:cls.setDay5(individualDayCharge);break;
    			   				case 6:cls.setDay6(individualDayCharge);break;
    			   				}
	    			   		}
    			   		}
					    break;
    		   case 'W':cls.setWeek(this.getRate());break;
			   case 'M':cls.setMonth(this.getRate());break;
			   case 'E':cls.setWeekend(this.getRate());break;
			   case 'F':cls.setHalfDay(this.getRate());break;
    		   }
    	   }
    	   return cls;
       }

       public void setOperator(short operator) 
       {
   		
       }

	/**
	 * Loads the linked invoice detail lazily by type "H" and this line's nsuk. Any lookup failure
	 * leaves it null, so the next call tries again. A line not yet saved gets a new, empty
	 * InvDetails instead.
	 */
	public InvDetails getMyInvDetails() 
	{ 
		if (myInvDetails == null)
		{
			if (this.isPersistent())
			{
				try
				{
					myInvDetails = InvDetails.findbyPK( "H", this.getNsuk() );
				}
				catch(Throwable t)
				{
					myInvDetails = null;
				}
			}
			else
			{
				myInvDetails = new InvDetails();
			}
		}
		return myInvDetails; 
	}

	//@todo implement !
	public boolean isDetailValid() {
		return true;
	}

	//@todo implement !
	public String getValidationErrors() {
		return "";
	}
}
