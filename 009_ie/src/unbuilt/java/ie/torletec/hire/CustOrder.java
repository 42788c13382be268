/*
 * CustOrder wraps one row of the cust_order table in a JDataRow, exposes typed getters and setters
 * over its columns, and holds lazily loaded lists of sale, rental and disposal lines and cached
 * note text beside the row. A static block registers the table, its primary key nsuk, a lookup by
 * location and number, a lookup by number, and relationships that link the header's nsuk to the
 * order column of sale and rental lines. New orders take defaults from the system operating date
 * and the logged-in depot and operator. saveAllDetails numbers a new header, saves it first so its
 * lines can take its nsuk, then saves rental, sale and disposal lines, adjusting stock for sale
 * quantities, and saves a deleted header only after its lines. The BusinessDocument part adds
 * document lookups and a find process that loads headers and all three kinds of lines from
 * queries.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.LineStatus;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.StockDB;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Row state such as creation, deletion, persistence and snapshot is delegated to myRow; the line
 * lists and note texts live in fields alongside it and are written out only by saveAllDetails or
 * saveAllDetailsUpgrade.
 */
public class CustOrder implements BusinessObject, BusinessDocument

{
	//Header Totals
	private BigDecimal tot = new BigDecimal(0.00);
	private BigDecimal goods = new BigDecimal(0.00);
	private BigDecimal vat = new BigDecimal(0.00);

	//Static Variables
	private static EntityTable thisTable;

	private NominalBatch thisNominalBatch = null;

	//Header Status
	public static final int BEING_CREATED = 0;
	/**
	 * Codes stored in the status column; initialise sets LIVE on new orders and
	 * saveAllDetailsUpgrade sets LIVE on headers not yet stored.
	 */
	public static final int AWAITING_DELIVERY = 5;
	public static final int LIVE = 1;
	public static final int DELETED = 6;
	public static final int COMPLETED = 7;
	public static final int SUSPENDED = 8;

	/**
	 * Built on the first call to getStatusCBM and reused afterwards.
	 */
	private DCSComboBoxModel statusCBM = null;

	/**
	 * Created once by getFindProcess and returned on later calls.
	 */
	private ProcessFindDocument thisFindProcess = null;

	//nossas variaveis
	private JDataRow myRow = null;
	/**
	 * Line caches where null means not yet loaded; the getters fill them on first call, and
	 * saveAllDetails skips any list still null, so lines that were never fetched are not saved
	 * again.
	 */
	private List saleLines = null;
	private List rentalLines = null;
	private List disposalLines = null;

	/**
	 * Filled on demand by getMyProductTypes from the sale lines and extended by addProductType.
	 */
	private List myProductTypes = null;
	private List detailLines = null;

	//Text Fields - into Memory
	private String myNoteText = null;
	/**
	 * Both note texts start null and are read from NoteDB on first get when the matching column
	 * holds a key; handleNote writes them back during a save.
	 */
	private String myInternalNoteText = null;

	// Cached class references, resolved on first use
	static Class custOrderClass;
	/**
	 * Class objects resolved through classForName the first time each is needed; every use tests
	 * for null before resolving.
	 */
	static Class custOrderSaleClass;
	static Class custOrderRentalClass;

	//Sql
	static
	{
		// nsuk is the key that findbyPK passes to loadbyPK.
		String [] pk = { "nsuk" };
		// custOrderClass is still null when the static block runs, so the ternary resolves it here
		// and keeps it for later uses.
		thisTable = new EntityTable("cust_order", custOrderClass != null? custOrderClass: (custOrderClass = classForName("ie.torletec.hire.CustOrder")), pk);
		Object [] key = { "location", "number" };
		// Registers the selection cust_order.SELECT_LOC_NUMBER, keyed on location and number,
		// which findbyLocationNumber asks for by name.
		thisTable.generateMSfromArray("cust_order.SELECT_LOC_NUMBER", key, null, null);

		HashMap hm = new HashMap();
		// Maps the header's nsuk to the line's order column; both relationships below use this
		// mapping, and getRelations follows it when loading lines.
		hm.put("nsuk", "order");

		thisTable.addRelationship( custOrderSaleClass != null? custOrderSaleClass: (custOrderSaleClass = classForName("ie.torletec.hire.CustOrderSale")), hm, null);
		thisTable.addRelationship( custOrderRentalClass != null? custOrderRentalClass: (custOrderRentalClass = classForName("ie.torletec.hire.CustOrderRental")), hm, null);
	    
		// Another Multi Key Selection on the Header Sql, by number
		Object [] k = { "number" };
		// Registers cust_order.SELECT_NUMBER, keyed on number alone; a caller passes this name to
		// findbyHashMap.
		thisTable.generateMSfromArray("cust_order.SELECT_NUMBER", k,  null, null);
	}

	/**
	 * Starts an empty row marked in creation and fills defaults; the row has no nsuk until it is
	 * saved.
	 */
	public CustOrder()
	{
		// New Row..
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	// Reading data from DB
	public CustOrder(JDataRow jdr)
	{
		// Wraps a row that was already loaded, without applying defaults, so stored values are
		// kept.
		myRow = jdr;
	}

	/**
	 * Each date and time pair is set from the same Date: entered uses the current clock, while
	 * from and to both use the operating date, so a new order starts and ends on that date.
	 * setSalesRep reads getOperator, so it has to run after setOperator.
	 */
	private void initialise()
	{
		//DATE ENTERED
		setDateEntered(new Date());
		setTimeEntered(new Date());

		//DATE FROM
		setDateFrom(SystemInfo.getOperatingDate());
		setTimeFrom(SystemInfo.getOperatingDate());

		//DATE TO
		setDateTo(SystemInfo.getOperatingDate());
		setTimeTo(SystemInfo.getOperatingDate());

		//LOCATION
		setLocation(SystemInfo.DEPOT_LOGGED_IN);

		//OPERATOR
		setOperator(SystemInfo.OPERATOR_LOGGED_IN);

		// SalesRep Forced to Operator.
		setSalesRep(	getOperator());

		// MISC
		setQuotation(0);
		// Number starts at zero; saveAllDetails replaces it with the next CUST_ORDER sequence
		// value while the header is not stored.
		setSite(0);
		setStatus(LIVE);
		setNumber(0);
	}

	//Return the instance for this key.
	public static final CustOrder findbyPK(Integer pk)
	{
		return (CustOrder)thisTable.loadbyPK(pk);
	}

	/**
	 * hm maps column names to values; alternate_sql_select names a selection registered in the
	 * static block.
	 */
	public static CustOrder findbyHashMap(HashMap hm, String alternate_sql_select)
	{
		return (CustOrder)thisTable.loadbyHashMap(hm, alternate_sql_select);
	}

	/**
	 * Only marks the row; saveAllDetails writes a deleted header after its lines have been saved.
	 */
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

	public void setRow(JDataRow jdr)
	{
		myRow = jdr;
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
		// Passes o itself to the row's equals.
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	public final void cancel()
	{
	    // A row still in creation has no stored state to go back to, so it is marked deleted; any
	    // other row is reverted.
	    if ( isInCreation() )
			setDeleted();
	    else
			revert();
	}

	/**
	 * Clears the in-creation flag and snapshots the row without calling save, so a later cancel
	 * reverts to this snapshot instead of deleting the row.
	 */
	public final void virtualSave() throws JDataUserException
	{
	    readyToSave();        
	    myRow.setInCreation(false); // force off (if persistent)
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

	public final Date getDateEntered()
	{
		return myRow.getDate("date_entered");
	}

	public final void setDateEntered(Date date_entered)
	{
		myRow.setDate("date_entered", date_entered);
	}

	public final boolean isnullDateEntered()
	{
		// Each isnull method reads the raw column value rather than a typed getter, so a null
		// column can be told apart from a stored value; getNoteNull and handleNote rely on this.
		if ( myRow.getColumnValue("date_entered") == null)
			return true;
		else
			return false;
	}

	public final int getPriceList()
	{
		return myRow.getInt("price_list");
	}

	public final void setPriceList(int price_list)
	{
		myRow.setInt("price_list", price_list);
	}

	public final void setPriceList(Integer price_list)
	{
		// The Integer overloads go through setInteger, so a caller can store null; handleNote uses
		// setNote(Integer) to store whatever key NoteDB returns.
		myRow.setInteger("price_list", price_list);
	}

	public final boolean isnullPriceList()
	{
		if ( myRow.getColumnValue("price_list") == null)
			return true;
		else
			return false;
	}

	public final Date getDateFrom()
	{
		return myRow.getDate("date_from");
	}

	public final void setDateFrom(Date date_from)
	{
		myRow.setDate("date_from", date_from);
	}

	public final boolean isnullDateFrom()
	{
		if ( myRow.getColumnValue("date_from") == null)
			return true;
		else
			return false;
	}

	public final Date getDateTo()
	{
		return myRow.getDate("date_to");
	}

	public final void setDateTo(Date date_to)
	{
		myRow.setDate("date_to", date_to);
	}

	public final boolean isnullDateTo()
	{
		if ( myRow.getColumnValue("date_to") == null)
			return true;
		else
			return false;
	}

	public final Date getTimeFrom()
	{
		return myRow.getDate("time_from");
	}

	public final void setTimeFrom(Date time_from)
	{
		myRow.setDate("time_from", time_from);
	}

	public final boolean isnullTimeFrom()
	{
		if ( myRow.getColumnValue("time_from") == null)
			return true;
		else
			return false;
	}

	public final String getCalendar()
	{
		return myRow.getString("calendar");
	}

	public final void setCalendar(String calendar)
	{
		myRow.setString("calendar", calendar);
	}

	public final boolean isnullCalendar()
	{
		if ( myRow.getColumnValue("calendar") == null)
			return true;
		else
			return false;
	}

	public final int getInternalNote()
	{
		return myRow.getInt("internal_note");
	}

	public final void setInternalNote(int internal_note)
	{
		myRow.setInt("internal_note", internal_note);
	}

	public final void setInternalNote(Integer internal_note)
	{
		myRow.setInteger("internal_note", internal_note);
	}

	public final boolean isnullInternalNote()
	{
		if ( myRow.getColumnValue("internal_note") == null)
			return true;
		else
			return false;
	}

	public final int getCustomerContact()
	{
		return myRow.getInt("customer_contact");
	}

	public final void setCustomerContact(int customer_contact)
	{
		myRow.setInt("customer_contact", customer_contact);
	}

	public final void setCustomerContact(Integer customer_contact)
	{
		myRow.setInteger("customer_contact", customer_contact);
	}

	public final boolean isnullCustomerContact()
	{
		if ( myRow.getColumnValue("customer_contact") == null)
			return true;
		else
			return false;
	}

	public final int getDepot()
	{
		return myRow.getInt("depot");
	}

	public final void setDepot(int depot)
	{
		myRow.setInt("depot", depot);
	}

	public final int getDiscountStructure()
	{
		return myRow.getInt("discount_structure");
	}

	public final void setDiscountStructure(int discount_structure)
	{
		myRow.setInt("discount_structure", discount_structure);
	}

	public final void setDiscountStructure(Integer discount_structure)
	{
		myRow.setInteger("discount_structure", discount_structure);
	}

	public final boolean isnullDiscountStructure()
	{
		if ( myRow.getColumnValue("discount_structure") == null)
			return true;
		else
			return false;
	}

	public final int getNsuk()
	{
		// Lines copy this key into their order column, so a line can only be linked once the
		// header has been saved.
		return myRow.getInt("nsuk");
	}

	public final int getManualDocket()
	{
		return myRow.getInt("manual_docket");
	}

	public final void setManualDocket(int manual_docket)
	{
		myRow.setInt("manual_docket", manual_docket);
	}

	public final void setManualDocket(Integer manual_docket)
	{
		myRow.setInteger("manual_docket", manual_docket);
	}

	public final boolean isnullManualDocket()
	{
		if ( myRow.getColumnValue("manual_docket") == null)
			return true;
		else
			return false;
	}

	public final int getLocation()
	{
		return myRow.getInt("location");
	}

	public final void setLocation(int location)
	{
		myRow.setInt("location", location);
	}

	public final int getNumber()
	{
		return myRow.getInt("number");
	}

	public final void setNumber(int number)
	{
		myRow.setInt("number", number);
	}

	public final String getPolicy()
	{
		return myRow.getString("policy");
	}

	public final void setPolicy(String policy)
	{
		myRow.setString("policy", policy);
	}

	public final boolean isnullPolicy()
	{
		if ( myRow.getColumnValue("policy") == null)
			return true;
		else
			return false;
	}

	public final Date getTimeTo()
	{
		return myRow.getDate("time_to");
	}

	public final void setTimeTo(Date time_to)
	{
		myRow.setDate("time_to", time_to);
	}

	public final boolean isnullTimeTo()
	{
		if ( myRow.getColumnValue("time_to") == null)
			return true;
		else
			return false;
	}

	public final Date getTimeEntered()
	{
		return myRow.getDate("time_entered");
	}

	public final void setTimeEntered(Date time_entered)
	{
		myRow.setDate("time_entered", time_entered);
	}

	public final boolean isnullTimeEntered()
	{
		if ( myRow.getColumnValue("time_entered") == null)
			return true;
		else
			return false;
	}

	public final String getCustomer()
	{
		return myRow.getString("customer");
	}

	public final void setCustomer(String customer)
	{
		myRow.setString("customer", customer);
	}

	public final int getSalesRep()
	{
		return myRow.getInt("sales_rep");
	}

	public final void setSalesRep(int sales_rep)
	{
		myRow.setInt("sales_rep", sales_rep);
	}

	public final int getOperator()
	{
		return myRow.getInt("operator");
	}

	public final void setOperator(int operator)
	{
		myRow.setInt("operator", operator);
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
		if ( myRow.getColumnValue("note") == null)
			return true;
		else
			return false;
	}

	public final String getOrderNo()
	{
		return myRow.getString("order_no");
	}

	public final void setOrderNo(String order_no)
	{
		myRow.setString("order_no", order_no);
	}

	public final boolean isnullOrderNo()
	{
		if ( myRow.getColumnValue("order_no") == null)
			return true;
		else
			return false;
	}

	public final int getSite()
	{
		return myRow.getInt("site");
	}

	public final void setSite(int site)
	{
		myRow.setInt("site", site);
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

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

	public static final CustOrder findbyPK(int nsuk)
	{
		// Boxes the int and looks the order up by primary key, like the Integer overload.
		return (CustOrder)thisTable.loadbyPK(new Integer(nsuk));
	}

	public static final CustOrder findbyLocationNumber(int location, int number)
	{
		// Keys must match the columns named when SELECT_LOC_NUMBER was registered.
		HashMap hm = new HashMap();
		hm.put("location", new Integer(location));
		hm.put("number", new Integer(number));
		return findbyHashMap(hm, "cust_order.SELECT_LOC_NUMBER");
	}

	/*******************************************************
	* Methods to Manipulate and return dependant details. * 
	*******************************************************/
	public final List getSaleLines()
	{
		// Returns the cached list once it is loaded. A stored header fetches its lines through the
		// relationship set up in the static block; an unsaved header starts with an empty Vector.
		// newSaleLine does not add to this list, so callers add new lines here themselves.
		if ( saleLines!= null)
			return saleLines;
		if ( isPersistent() )
			{
			saleLines = myRow.getRelations(custOrderSaleClass != null? custOrderSaleClass: (custOrderSaleClass = classForName("ie.torletec.hire.CustOrderSale")));
			}
		else
			saleLines = new Vector();
		return saleLines;
	}

	public final List getRentalLines()
	{
	    if ( rentalLines!= null)
	        return rentalLines;
	    if ( isPersistent() )
	        {
	        rentalLines = myRow.getRelations(custOrderRentalClass != null? custOrderRentalClass: (custOrderRentalClass = classForName("ie.torletec.hire.CustOrderRental")));
	        }
	    else
	        rentalLines = new Vector();
	    
	    return rentalLines;
	}

	public SaleLine newSaleLine()
	{
		// The order is set only on a stored header, since an unsaved one has no nsuk yet;
		// saveAllDetails fills it in for new lines. The line number is the current count plus one,
		// so with 2 lines loaded the new line gets 3.
		CustOrderSale cs = new CustOrderSale();

		// Set value
		if ( isPersistent() )
			cs.setOrder( getNsuk());

		// Set line number..
		cs.setLineNumber( getSaleLines().size() +1);

		//return
		return cs;
	}
	
	public RentalLine newRentalLine()
	{
	    // Started, from and time out take date_from; due back and time in take date_to; time due
	    // back takes time_to. The line number is the count of rental lines plus one, cast to
	    // short.
	    CustOrderRental cr = new CustOrderRental();
	    
	    // Set value
	    if ( isPersistent() )
	        cr.setOrder( getNsuk());
	    
	    // Set value
	    cr.setHead(this);
	    
	    // Set dates
		cr.setDateStarted(getDateFrom());
        cr.setDateFrom(getDateFrom());
        cr.setTimeOut(getDateFrom());
		cr.setDateDueBack(getDateTo());
		cr.setTimeIn(getDateTo());
		cr.setTimeDueBack(getTimeTo());

		// Set line number..
		cr.setLineNumber((short)(getRentalLines().size()+1));
		
	    //return
	    return cr;
	}
	
	public DisposalLine newDisposalLine()
	{
		// Unlike the sale and rental factories, this one appends the line to disposalLines itself,
		// creating the list on first use, so saveAllDetails saves it.
		CustOrderDisposal cd = new CustOrderDisposal();
	    
	    // Set value
	    if ( isPersistent() )
	        cd.setOrder( getNsuk());
	    
		// Add to local cache..
		if ( disposalLines == null )
			disposalLines = new Vector();
		disposalLines.add(cd);
	    
	    //return
		return cd;
	}

	/*******************************************************
	* Methods to Manipulate Notes.                         * 
	*******************************************************/
	private final void handleNote()
	{
		// For a deleted header both notes are passed with null text. Otherwise the note passes its
		// cached field directly, while the internal note goes through getInternalNoteText, which
		// loads stored text first if none is cached. The key NoteDB returns, possibly null, is
		// stored on the header, and a null key also clears the cached text.
		if ( isDeleted() )
		{
			setNote(NoteDB.updateNote(getNoteNull(), null));
			setInternalNote(NoteDB.updateNote(getInternalNoteNull(), null));
		}
		else
		{
			// NOTE
			setNote(NoteDB.updateNote(getNoteNull(),myNoteText));
			if ( isnullNote()  )
				setNoteText(null);

			// INTERNAL NOTE
			setInternalNote(NoteDB.updateNote(getInternalNoteNull(),getInternalNoteText()));
			if ( isnullInternalNote()  )
				setInternalNoteText(null);
		}
	}

	public final Integer getNoteNull()
	{
		// Gives the key boxed, or null when the column is null, in the form NoteDB.updateNote
		// takes.
		if (isnullNote())
			return null;
		else
			return new Integer( getNote() );
	}

	public final Integer getInternalNoteNull()
	{
		if (isnullInternalNote())
			return null;
		else
			return new Integer( getInternalNote() );
	}

	public final String getNoteText()
	{
		// Reads from NoteDB only when no text is cached and the column holds a key; setting the
		// text to null and reading again reloads the stored note.
		if ( myNoteText == null && !isnullNote()  )
			myNoteText = NoteDB.GetNote(getNote());
		return myNoteText;
	}

	public final void setNoteText(String myNoteText)
	{
		// Changes only the cached text; nothing reaches NoteDB until handleNote runs during a
		// save.
		this.myNoteText = myNoteText;
	}

	public final String getInternalNoteText()
	{
		if ( myInternalNoteText == null && !isnullInternalNote()  )
			myInternalNoteText = NoteDB.GetNote(getInternalNote());
		return myInternalNoteText;
	}

	public final void setInternalNoteText(String myInternalNoteText)
	{
		this.myInternalNoteText = myInternalNoteText;
	}

	/*******************************************************
	* Methods to save dependant details                    * 
	*******************************************************/
	public void saveAllDetails()
	{
		// All steps run inside one try, and any Throwable, including a JDataUserException from
		// readyToSave, is rethrown as a JDataRuntimeException that keeps the cause. The header is
		// saved before its lines unless it is deleted, in which case it is saved after them.
		try
		{
			// Check Ready to Save
			readyToSave();

			// 0. If new Header then set Number and DateEntered
			if ( ! isPersistent() )
			{
				// Only a header not yet stored takes a sequence number and a fresh date_entered,
				// so saving it again never renumbers it.
				setNumber( Sequences.getNext("CUST_ORDER") );
				setDateEntered( new Date() );
			}
			
			// 1. Save Header (the lines need its nsuk)
			if ( ! isDeleted()  )
			{
				// We need to handle notes..
				handleNote();

				// Save it
				myRow.save();
			}
			
			// The counter restarts at 1 for each list and counts only new lines, so two new
			// rentals get 1 and 2 while stored lines keep their numbers.
			int detailLine = 0;	// Resets for each relation..

			// Rental Lines
			if ( rentalLines != null )
			{
				detailLine = 1;
				//loop..
				for ( Iterator it = rentalLines.iterator(); it.hasNext(); )
				{
					CustOrderRental cr = (CustOrderRental)it.next();

					// A new, undeleted rental takes the header nsuk, pending status and the header
					// operator; every line, whether new, changed or deleted, is then saved.
					if (!cr.isPersistent() && !cr.isDeleted() )
					{
						// Set value
						cr.setOrder( getNsuk() );

						//Set Status
						cr.setStatus(LineStatus.LS_PENDING);

						//operator
						cr.setOperator((short)getOperator());
						
						// Set line number..
						cr.setLineNumber(detailLine++);
					}

					cr.save(); 
				}
			}
			
			// Sale Lines
			if ( saleLines != null )
			{
				detailLine = 1;
				// Loop on details finding deleted..
				for ( Iterator it = saleLines.iterator(); it.hasNext(); )
				{
					// A new, undeleted sale line takes the header nsuk and status, records its
					// current qty as its original qty, and gets the next line number.
					CustOrderSale cs = (CustOrderSale)it.next();

					// New
					if (!cs.isPersistent() && !cs.isDeleted() )
					{
						// Set value
						cs.setOrder( getNsuk() );
						
						// Set value
						cs.setStatus(getStatus());

						//set Original Qty
						cs.setOriginalQty(cs.getQty());
						
						// Set line number..
						cs.setLineNumber(detailLine++);
					}

					// Stock moves by the change in quantity: a deleted line passes its qty
					// negated, a stored line passes its new qty minus its original qty, and a new
					// line passes its full qty. For example, a stored line changed from 5 to 3
					// passes -2.
					if (cs.isDeleted() )
						{
						//On Delete decrement the order qty.
						StockDB.custOrderStock(cs.getProductType(), getLocation(), cs.getQty().negate(), cs.getUnitSell(), getDateFrom(), (short)getDepot(), getCust(), getNumber());
						}
					else
					if (cs.isPersistent() )
						{
						BigDecimal diff = cs.getRow().getOrigBigDecimal("qty");
						// compareTo rather than equals, so 5.0 and 5.00 count as the same quantity
						// and no stock call is made.
						if ( diff.compareTo(cs.getBDQty()) == 0)
							{
							//On same Qty no change required.
							}
						else
							{
							//On Diff Qty Change.
							StockDB.custOrderStock(cs.getProductType(), getLocation(), cs.getQty().subtract(diff), cs.getUnitSell(), getDateFrom(), (short)getDepot(), getCust(), getNumber());
							}
						}
					else // New
						{
						StockDB.custOrderStock(cs.getProductType(), getLocation(), cs.getQty(), cs.getUnitSell(), getDateFrom(), (short)getDepot(), getCust(), getNumber());
						}


					cs.save(); 
				}
			}
			
			// Disposal Lines
			if ( disposalLines != null )
			{
				detailLine = 1;
				//loop..
				for ( Iterator it = disposalLines.iterator(); it.hasNext(); )
				{
					CustOrderDisposal cd = (CustOrderDisposal)it.next();

					// Disposal lines take the order and header status but no line number.
					if (!cd.isPersistent() && !cd.isDeleted() )
					{
						// Set value
						cd.setOrder( getNsuk() );

						//Set Status
						cd.setStatus(getStatus());
					}
					
					// Save
					cd.save(); 
				}
			}
			
			// Last check - Delete on save
			if (	isDeleted() )
				{
				// We need to handle notes..
				handleNote();
				
				// Save it
				myRow.save();
				}
		}
		catch (Throwable e)
		{
			// The cause is kept, so the first failing save can still be traced.
			throw new JDataRuntimeException("Error saving CustOrder [ROLLBACK]", e);
		}
	}

	/**
	 * Runs in the same order as saveAllDetails, but a new header is set LIVE instead of numbered,
	 * and lines get no line number, operator or original qty. No stock adjustment is made.
	 */
	public void saveAllDetailsUpgrade()
	{
		try
		{
			// Check Ready to Save
			readyToSave();

			// 0. If new Header then set Status
			if ( ! isPersistent() )
			{
				setStatus(LIVE);
			}
			
			// 1. Save Header (the lines need its nsuk)
			if ( ! isDeleted()  )
			{
				// We need to handle notes..
				handleNote();

				// Save it
				myRow.save();
			}
			
			int detailLine = 0;	// Resets for each relation..

			// Rental Lines
			if ( rentalLines != null )
			{
				detailLine = 1;
				//loop..
				for ( Iterator it = rentalLines.iterator(); it.hasNext(); )
				{
					CustOrderRental cr = (CustOrderRental)it.next();

					if (!cr.isPersistent() && !cr.isDeleted() )
					{
						// Set value
						cr.setOrder( getNsuk() );

						//Set Status
						cr.setStatus(LineStatus.LS_PENDING);
					}

					cr.save(); 
				}
			}
			
			// Sale Lines
			if ( saleLines != null )
			{
				detailLine = 1;
				// Loop on details finding deleted..
				for ( Iterator it = saleLines.iterator(); it.hasNext(); )
				{
					CustOrderSale cs = (CustOrderSale)it.next();

					// New
					if (!cs.isPersistent() && !cs.isDeleted() )
					{
						// Set value
						cs.setOrder( getNsuk() );
						
						// Set value
						cs.setStatus(getStatus());
					}

					cs.save(); 
				}
			}
			
			// Disposal Lines
			if ( disposalLines != null )
			{
				detailLine = 1;
				//loop..
				for ( Iterator it = disposalLines.iterator(); it.hasNext(); )
				{
					CustOrderDisposal cd = (CustOrderDisposal)it.next();

					if (!cd.isPersistent() && !cd.isDeleted() )
					{
						// Set value
						cd.setOrder( getNsuk() );

						//Set Status
						cd.setStatus(getStatus());
					}
					
					// Save
					cd.save(); 
				}
			}
			
			// Last check - Delete on save
			if (	isDeleted() )
				{
				// We need to handle notes..
				handleNote();
				
				// Save it
				myRow.save();
				}
		}
		catch (Throwable e)
		{
			throw new JDataRuntimeException("Error saving CustOrder [ROLLBACK]", e);
		}
	}

	/*******************************************************
	* Inplemantations of BusinessDocument                  *
	* Ensure an interface link for Business objects        *  
	* Create documents and CashBook Transactions.          *
	*******************************************************/

	public String getCust()
	{
		return getCustomer();
	}

	public NominalBatch getNominalBatch()
	{
		return thisNominalBatch;
	}

	public Date getPeriod()
	{
		// The period is date_entered, while getDate gives date_from.
		return getDateEntered();
	}

	public int getRef()
	{
		return getNumber();
	}

	public BigDecimal getTot()
	{
		return new BigDecimal(0.00);
	}

	public BigDecimal getVat()
	{
		return new BigDecimal(0.00);
	}

	public void setDocType(String docType)
	{
	}

	public void setNominalBatch(NominalBatch nominalBatch)
	{
	}

	public void setTyp(String typ)
	{
	}
		
	public DCSReportJfree8 getReport()
	{
		throw new RuntimeException("ie.torletec.hire.CustOrder.getReport() not Coded Yet!");
	}
	
	public String getReportName()
	{
		throw new RuntimeException("ie.torletec.hire.CustOrder.getReportName() not Coded Yet!");
	}
	
	//--Interface Additional Methods
	private void buildMyProductTypes()
	{
		// Adds one entry for each sale line whose product type is neither null nor zero;
		// getSaleLines runs first, so the lines are loaded if needed.
		myProductTypes = new Vector();
		
		// Loop on Sale Lines, if not null Then add
		for(SaleLine sl : (List<SaleLine>) getSaleLines() )
		{
			if ( ! sl.isnullProductType() && sl.getProductType() != 0 )
			{
				ProductType pt = sl.getMyProductType();
				myProductTypes.add(pt);
			}
		}
	}
	
	public List getMyProductTypes()
	{
		if ( myProductTypes == null )
			buildMyProductTypes();
		
		return myProductTypes;
	}
	
	public ProductType addProductType(ProductType pt) 
	{
		// If Nsuk found return found one..
		for ( ProductType loopPt : (List<ProductType>) getMyProductTypes() )
		{
			if ( loopPt.getNsuk() == pt.getNsuk())
				return loopPt;
		}
		
		// Add to cache and return..
		myProductTypes.add(pt);
		return pt;
	}
	
	public boolean isAllocationRequired()
	{
		return false;
	}
	
	public DCSComboBoxModel getStatusCBM()
	{
		if ( statusCBM == null)
		{
			HashMap hm = new HashMap();
			Vector hmData = new Vector();
			 
			// Index 0 maps to LIVE and index 1 to the value 2, which getStatusDescription also
			// labels Suspended.
			hmData.add(0,"Active");
			hm.put(new Integer(0),new Integer(LIVE));

			hmData.add(1,"Suspended");
			hm.put(new Integer(1),new Integer(2));

			statusCBM = new DCSComboBoxModel(hmData,hm);
		}
		return statusCBM;
	}

	public String getStatusDescription()
	{
		String rtn = "";
		// Any other status, COMPLETED for example, gives an empty string.
		switch ( getStatus() )
		{
			case LIVE : 
				rtn = "Active";
				break;
			case 2 : 
				rtn = "Suspended";
				break;
		}
		return rtn;
	}
	
	public ProcessFindDocument getFindProcess()
	{
		
		if ( thisFindProcess == null)
		{
			// Built once, with cust_order and four further names passed to ProcessFindDocument;
			// the loaders below turn each result row into a business object.
			thisFindProcess = new ProcessFindDocument(	"cust_order",
														"o_rental",
														"o_sale",
														"o_disposal",
														"order")
			{
				//Required Abstract
				public void loadDocumentTable()
				{
					// Build the queries
					getQueryHelper().buildDocumentQuery();
					
					String query = getQueryHelper().getDocumentQuery();
					
					// An empty query means nothing to search for, so no query runs.
					if ( !query.equals(""))
					{
						ResultSet rs = Helper.executeQuery(query);
						try
						{
							while ( rs.next() )
							{
								// The header table is registered with this class, so
								// generateBOfromRS builds a CustOrder from the current row.
								CustOrder bo = (CustOrder) CustOrder.getET().generateBOfromRS(rs);
								addDocument(bo);
							}
						}
						catch ( SQLException e ) 
						{
							throw new JDataRuntimeException("SQLError:",e);
						}
					}
				}
				//Required Abstract
				public void loadDetailTable()
				{
					//Load the 3 detail lines
					getQueryHelper().buildQueries();
					// All three queries are built together; each one that is not empty then runs,
					// adding rentals, then sales, then disposals to the detail table.
					String rentalQuery = getQueryHelper().getRentalQuery();	
					String saleQuery = getQueryHelper().getSaleQuery();	
					String disposalQuery = getQueryHelper().getDisposalQuery();	
					if ( !rentalQuery.equals(""))
					{
						ResultSet rs = Helper.executeQuery(rentalQuery);
						try
						{
							while ( rs.next() )
							{
								CustOrderRental detailBO = (CustOrderRental) CustOrderRental.getET().generateBOfromRS(rs);
								addDetailLine(detailBO);
							}
						}
						catch ( SQLException e ) 
						{
							throw new JDataRuntimeException("SQLError:",e);
						}
					}
					if ( !saleQuery.equals(""))
					{
						ResultSet rs = Helper.executeQuery(saleQuery);
						try
						{
							while ( rs.next() )
							{
								CustOrderSale detailBO = (CustOrderSale) CustOrderSale.getET().generateBOfromRS(rs);
								addDetailLine(detailBO);
							}
						}
						catch ( SQLException e ) 
						{
							throw new JDataRuntimeException("SQLError:",e);
						}
					}
					if ( !disposalQuery.equals(""))
					{
						ResultSet rs = Helper.executeQuery(disposalQuery);
						try
						{
							while ( rs.next() )
							{
								CustOrderDisposal detailBO = (CustOrderDisposal) CustOrderDisposal.getET().generateBOfromRS(rs);
								addDetailLine(detailBO);
							}
						}
						catch ( SQLException e ) 
						{
							throw new JDataRuntimeException("SQLError:",e);
						}
					}
				}
				//---------------------------------------+
				// Find Document by location+number      |\
				//---------------------------------------+/
				public BusinessDocument findbyLocationNumber(
						int location,
						int number)
				{
					// Delegates to the static lookup, which uses the SELECT_LOC_NUMBER selection.
					return CustOrder.findbyLocationNumber(location,number);
				}
			};
		}	
		return thisFindProcess;
	}
	public String getDocumentName()
	{
		return "Order";
	}
	public int usingManualNumbers()
	{
		// The answer comes from system configuration rather than from this order.
		return SystemConfiguration.usingManualSalesOrderNumbers();
	}
	public boolean orderNumberRequired()
	{
		return true;
	}
	public BusinessDocument findDocumentByLocNumber(int location, int number)
	{
		return findbyLocationNumber(location, number);
	}
	public Date getDate()
	{
		// The document date is date_from, so setDate changes the start date too.
		return getDateFrom();
	}
	public void setDate(Date date)
	{
		setDateFrom(date);
	}
	public boolean isCreditNote() 
	{
		return false;
	}

	public void setAllocationRequired(boolean allocationRequired) {
			
	}

	public boolean isDisposalAllowed()
	{
		return false;
	}

	public List getDisposalLines()
	{
		return null;
	}

	public boolean isSpecificItemRequired() 
	{
		return false;
	}

	public boolean isDocumentValid()
	{
		return true;
	}

	public String getValidationErrors()
	{
		return "";
	}

	static Class classForName(String className)
	{
		// Turns the checked ClassNotFoundException into a NoClassDefFoundError with the cause
		// attached, so it can be called from the static block and from field expressions without a
		// checked exception.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException x) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
		}
	}
}
