package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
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
 * Business Object for Entity contract
 */
public class Contract  implements BusinessObject, BusinessDocument 
{


	private JDataRow myRow;
	private static EntityTable thisTable;


	//----------------- Additional Fields for BusinessDocument ----------------------
	private BigDecimal tot = new BigDecimal(0);
	private BigDecimal goods = new BigDecimal(0);
	private BigDecimal vat = new BigDecimal(0);

	//-------------------------------------------------------------------------------


	static
	{
		String[] pkcols =
		{ 
			"nsuk" 
		};
		thisTable = new EntityTable( "contract", Contract.class, pkcols );
		String[] colNames = { "location", "number" };
		thisTable.generateMSfromArray( "contract.SELECT_LOC_NUMBER", colNames, null, null );

		HashMap colsHashMap = new HashMap();
		colsHashMap.put("nsuk", "contract");
		thisTable.addRelationship(ContractSale.class,colsHashMap,null);
		thisTable.addRelationship(ContractRental.class,colsHashMap,null);
		thisTable.addRelationship(ContractDisposal.class,colsHashMap,null);
		
		/*
		 * Multiples
		 */
		colNames = new String[]{"number"};
		thisTable.generateMSfromArray("contract.SELECT_NUMBER", colNames, null, null );


	}

	private NominalBatch thisNominalBatch = null;




	/**
	 * Constructor
	 *
	 */
	public Contract()
	{
		this.myRow = new JDataRow( thisTable );
		myRow.setInCreation( true );
		initialise();
	}


	/**
	 * Constructor	 */
	public Contract(JDataRow row)
	{
		this.myRow = row;
	}
	
	/*
	 * Setup some defaults
	 */
	private void initialise()
	{
		setDateEntered(new Date());
		setTimeEntered(new Date());
		setDateFrom(SystemInfo.getOperatingDate());
		setTimeFrom(SystemInfo.getOperatingDate());
		setDateTo(SystemInfo.getOperatingDate());
		setTimeTo(SystemInfo.getOperatingDate());
		setLocation(SystemInfo.DEPOT_LOGGED_IN);
		setOperator(SystemInfo.OPERATOR_LOGGED_IN);
		setSalesRep(getOperator());
		setSite(0);
		setStatus(1);
		setCustomerContact(0);
		setNumber(0);
	}

	
	/**
	 * Finder Method using PK
	 * @return Contract
	 */
	public static final Contract findbyPK( Integer nsukL )
	{
		return (Contract)thisTable.loadbyPK(nsukL);  
	}

	public static Contract findbyHashMap(HashMap h, String pQName)
	{
		return (Contract) thisTable.loadbyHashMap(h,pQName);  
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

	public  JDataRow getRow()
	{
		return myRow;
	}


	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	 * Equality is delegated to the underlying row.
	 */
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * A contract still in creation is only marked deleted; a stored one has its unsaved edits
	 * reverted.
	 */
	public final void cancel()
	{
		if ( isInCreation() )
		{
			this.setDeleted();
		}
		else
		{
			this.revert();
		}
	}

	/**
	 * Marks the row as no longer in creation and snapshots it, without calling save.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}


	/**
	 * Getter for column: date_entered
	 * @return Date 
	 */
	public final  Date getDateEntered()
	{
		return myRow.getDate("date_entered");
	}
	/**
	 * Setter for column: date_entered
	 * @param date_entered : date_entered
	 */
	public final void setDateEntered(Date pdate_entered )
	{
		myRow.setDate("date_entered", pdate_entered );
	}
	
	/**
	 * Test for NULL column: date_entered
	 * @return true if column is null
	 */
	public final boolean isnullDateEntered()
	{
		if ( myRow.getColumnValue("date_entered") == null )
		{
			return true;
		}
	return false;
	}


	
	/**
	 * Getter for column: price_list
	 * @return int 
	 */
	public final  int  getPriceList()
	{
		return myRow.getInt("price_list");
	}
	/**
	 * Setter for column: price_list
	 * @param price_list : price_list
	 */
	public final void setPriceList(int pprice_list )
	{
		myRow.setInt("price_list", pprice_list );
	}
	
	/**
	 * Setter for column: price_list
	 * <p> Column may be nullable, the use of this is not recommended
	 * @param price_list : price_list
	 */
	public final void setPriceList(Integer price_list )
	{
		myRow.setInteger("price_list", price_list );
	}
	
	/**
	 * Test for NULL column: price_list
	 * @return true if column is null
	 */
	public final boolean isnullPriceList()
	{
		if ( myRow.getColumnValue("price_list") == null )
		{
			return true;
		}
	return false;
	}


	
	/**
	 * Getter for column: date_from
	 * @return Date 
	 */
	public final  Date getDateFrom()
	{
		return myRow.getDate("date_from");
	}
	/**
	 * Setter for column: date_from
	 * @param date_from : date_from
	 */
	public final void setDateFrom(Date pdate_from )
	{
		myRow.setDate("date_from", pdate_from );
	}
	
	/**
	 * Test for NULL column: date_from
	 * @return true if column is null
	 */
	public final boolean isnullDateFrom()
	{
		if ( myRow.getColumnValue("date_from") == null )
		{
			return true;
		}
	return false;
	}


	
	/**
	 * Getter for column: date_to
	 * @return Date 
	 */
	public final  Date getDateTo()
	{
		return myRow.getDate("date_to");
	}
	/**
	 * Setter for column: date_to
	 * @param date_to : date_to
	 */
	public final void setDateTo(Date pdate_to )
	{
		myRow.setDate("date_to", pdate_to );
	}
	
	/**
	 * Test for NULL column: date_to
	 * @return true if column is null
	 */
	public final boolean isnullDateTo()
	{
		if ( myRow.getColumnValue("date_to") == null )
		{
			return true;
		}
	return false;
	}


	
	/**
	 * Getter for column: time_from
	 * @return Date 
	 */
	public final  Date getTimeFrom()
	{
		return myRow.getDate("time_from");
	}
	/**
	 * Setter for column: time_from
	 * @param time_from : time_from
	 */
	public final void setTimeFrom(Date ptime_from )
	{
		myRow.setDate("time_from", ptime_from );
	}
	
	/**
	 * Test for NULL column: time_from
	 * @return true if column is null
	 */
	public final boolean isnullTimeFrom()
	{
		if ( myRow.getColumnValue("time_from") == null )
		{
			return true;
		}
	return false;
	}


	
	/**
	 * Getter for column: calendar
	 * @return String 
	 */
	public final  String getCalendar()
	{
		return myRow.getString("calendar");
	}
	/**
	 * Setter for column: calendar
	 * @param calendar : calendar
	 */
	public final void setCalendar(String pcalendar )
	{
		myRow.setString("calendar", pcalendar );
	}
	


	
	/**
	 * Getter for column: internal_note
	 * @return int 
	 */
	public final  int  getInternalNote()
	{
		return myRow.getInt("internal_note");
	}
	/**
	 * Setter for column: internal_note
	 * @param internal_note : internal_note
	 */
	public final void setInternalNote(int pinternal_note )
	{
		myRow.setInt("internal_note", pinternal_note );
	}
	
	/**
	 * Setter for column: internal_note
	 * <p> Column may be nullable, the use of this is not recommended
	 * @param internal_note : internal_note
	 */
	public final void setInternalNote(Integer internal_note )
	{
		myRow.setInteger("internal_note", internal_note );
	}
	
	/**
	 * Test for NULL column: internal_note
	 * @return true if column is null
	 */
	public final boolean isnullInternalNote()
	{
		if ( myRow.getColumnValue("internal_note") == null )
		{
			return true;
		}
	return false;
	}


	
	/**
	 * Getter for column: customer_contact
	 * @return int 
	 */
	public final  int  getCustomerContact()
	{
		return myRow.getInt("customer_contact");
	}
	/**
	 * Setter for column: customer_contact
	 * @param customer_contact : customer_contact
	 */
	public final void setCustomerContact(int pcustomer_contact )
	{
		myRow.setInt("customer_contact", pcustomer_contact );
	}
	
	/**
	 * Setter for column: customer_contact
	 * <p> Column may be nullable, the use of this is not recommended
	 * @param customer_contact : customer_contact
	 */
	public final void setCustomerContact(Integer customer_contact )
	{
		myRow.setInteger("customer_contact", customer_contact );
	}
	
	/**
	 * Test for NULL column: customer_contact
	 * @return true if column is null
	 */
	public final boolean isnullCustomerContact()
	{
		if ( myRow.getColumnValue("customer_contact") == null )
		{
			return true;
		}
	return false;
	}


	
	/**
	 * Getter for column: depot
	 * @return int 
	 */
	public final  int  getDepot()
	{
		return myRow.getInt("depot");
	}
	/**
	 * Setter for column: depot
	 * @param depot : depot
	 */
	public final void setDepot(int pdepot )
	{
		myRow.setInt("depot", pdepot );
	}
	


	
	/**
	 * Getter for column: discount_structure
	 * @return int 
	 */
	public final  int  getDiscountStructure()
	{
		return myRow.getInt("discount_structure");
	}
	/**
	 * Setter for column: discount_structure
	 * @param discount_structure : discount_structure
	 */
	public final void setDiscountStructure(int pdiscount_structure )
	{
		myRow.setInt("discount_structure", pdiscount_structure );
	}
	
	/**
	 * Setter for column: discount_structure
	 * <p> Column may be nullable, the use of this is not recommended
	 * @param discount_structure : discount_structure
	 */
	public final void setDiscountStructure(Integer discount_structure )
	{
		myRow.setInteger("discount_structure", discount_structure );
	}
	
	/**
	 * Test for NULL column: discount_structure
	 * @return true if column is null
	 */
	public final boolean isnullDiscountStructure()
	{
		if ( myRow.getColumnValue("discount_structure") == null )
		{
			return true;
		}
	return false;
	}


	
	/**
	 * Getter for column: nsuk
	 * @return int 
	 */
	public final  int  getNsuk()
	{
		return myRow.getInt("nsuk");
	}
	


	
	/**
	 * Getter for column: manual_docket
	 * @return int 
	 */
	public final  int  getManualDocket()
	{
		return myRow.getInt("manual_docket");
	}
	/**
	 * Setter for column: manual_docket
	 * @param manual_docket : manual_docket
	 */
	public final void setManualDocket(int pmanual_docket )
	{
		myRow.setInt("manual_docket", pmanual_docket );
	}
	
	/**
	 * Setter for column: manual_docket
	 * <p> Column may be nullable, the use of this is not recommended
	 * @param manual_docket : manual_docket
	 */
	public final void setManualDocket(Integer manual_docket )
	{
		myRow.setInteger("manual_docket", manual_docket );
	}
	
	/**
	 * Test for NULL column: manual_docket
	 * @return true if column is null
	 */
	public final boolean isnullManualDocket()
	{
		if ( myRow.getColumnValue("manual_docket") == null )
		{
			return true;
		}
	return false;
	}


	
	/**
	 * Getter for column: location
	 * @return int 
	 */
	public final  int  getLocation()
	{
		return myRow.getInt("location");
	}
	/**
	 * Setter for column: location
	 * @param location : location
	 */
	public final void setLocation(int plocation )
	{
		myRow.setInt("location", plocation );
	}
	


	
	/**
	 * Getter for column: number
	 * @return int 
	 */
	public final  int  getNumber()
	{
		return myRow.getInt("number");
	}
	/**
	 * Setter for column: number
	 * @param number : number
	 */
	public final void setNumber(int pnumber )
	{
		myRow.setInt("number", pnumber );
	}
	


	
	/**
	 * Getter for column: policy
	 * @return String 
	 */
	public final  String getPolicy()
	{
		return myRow.getString("policy");
	}
	/**
	 * Setter for column: policy
	 * @param policy : policy
	 */
	public final void setPolicy(String ppolicy )
	{
		myRow.setString("policy", ppolicy );
	}
	


	
	/**
	 * Getter for column: time_to
	 * @return Date 
	 */
	public final  Date getTimeTo()
	{
		return myRow.getDate("time_to");
	}
	/**
	 * Setter for column: time_to
	 * @param time_to : time_to
	 */
	public final void setTimeTo(Date ptime_to )
	{
		myRow.setDate("time_to", ptime_to );
	}
	
	/**
	 * Test for NULL column: time_to
	 * @return true if column is null
	 */
	public final boolean isnullTimeTo()
	{
		if ( myRow.getColumnValue("time_to") == null )
		{
			return true;
		}
	return false;
	}


	
	/**
	 * Getter for column: time_entered
	 * @return Date 
	 */
	public final  Date getTimeEntered()
	{
		return myRow.getDate("time_entered");
	}
	/**
	 * Setter for column: time_entered
	 * @param time_entered : time_entered
	 */
	public final void setTimeEntered(Date ptime_entered )
	{
		myRow.setDate("time_entered", ptime_entered );
	}
	
	/**
	 * Test for NULL column: time_entered
	 * @return true if column is null
	 */
	public final boolean isnullTimeEntered()
	{
		if ( myRow.getColumnValue("time_entered") == null )
		{
			return true;
		}
	return false;
	}


	
	/**
	 * Getter for column: customer
	 * @return String 
	 */
	public final  String getCustomer()
	{
		return myRow.getString("customer");
	}
	/**
	 * Setter for column: customer
	 * @param customer : customer
	 */
	public final void setCustomer(String pcustomer )
	{
		myRow.setString("customer", pcustomer );
	}
	


	
	/**
	 * Getter for column: sales_rep
	 * @return int 
	 */
	public final  int  getSalesRep()
	{
		return myRow.getInt("sales_rep");
	}
	/**
	 * Setter for column: sales_rep
	 * @param sales_rep : sales_rep
	 */
	public final void setSalesRep(int psales_rep )
	{
		myRow.setInt("sales_rep", psales_rep );
	}
	


	
	/**
	 * Getter for column: order
	 * @return int 
	 */
	public final  int  getOrder()
	{
		return myRow.getInt("order");
	}
	/**
	 * Setter for column: order
	 * @param order : order
	 */
	public final void setOrder(int porder )
	{
		myRow.setInt("order", porder );
	}
	


	
	/**
	 * Getter for column: operator
	 * @return int 
	 */
	public final  int  getOperator()
	{
		return myRow.getInt("operator");
	}
	/**
	 * Setter for column: operator
	 * @param operator : operator
	 */
	public final void setOperator(int poperator )
	{
		myRow.setInt("operator", poperator );
	}
	


	
	/**
	 * Getter for column: status
	 * @return int 
	 */
	public final  int  getStatus()
	{
		return myRow.getInt("status");
	}
	/**
	 * Setter for column: status
	 * @param status : status
	 */
	public final void setStatus(int pstatus )
	{
		myRow.setInt("status", pstatus );
	}
	


	
	/**
	 * Getter for column: note
	 * @return int 
	 */
	public final  int  getNote()
	{
		return myRow.getInt("note");
	}
	/**
	 * Setter for column: note
	 * @param note : note
	 */
	public final void setNote(int pnote )
	{
		myRow.setInt("note", pnote );
	}
	
	/**
	 * Setter for column: note
	 * <p> Column may be nullable, the use of this is not recommended
	 * @param note : note
	 */
	public final void setNote(Integer note )
	{
		myRow.setInteger("note", note );
	}
	
	/**
	 * Test for NULL column: note
	 * @return true if column is null
	 */
	public final boolean isnullNote()
	{
		if ( myRow.getColumnValue("note") == null )
		{
			return true;
		}
	return false;
	}


	
	/**
	 * Getter for column: order_no
	 * @return String 
	 */
	public final  String getOrderNo()
	{
		return myRow.getString("order_no");
	}
	/**
	 * Setter for column: order_no
	 * @param order_no : order_no
	 */
	public final void setOrderNo(String porder_no )
	{
		myRow.setString("order_no", porder_no );
	}
	
	/**
	 * Test for NULL column: order_no
	 * @return true if column is null
	 */
	public final boolean isnullOrderNo()
	{
		if ( myRow.getColumnValue("order_no") == null )
		{
			return true;
		}
	return false;
	}


	
	/**
	 * Getter for column: site
	 * @return int 
	 */
	public final  int  getSite()
	{
		return myRow.getInt("site");
	}
	/**
	 * Setter for column: site
	 * @param site : site
	 */
	public final void setSite(int psite )
	{
		myRow.setInt("site", psite );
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

	/**
	 * - - - - - - - -  E N D   O F   G E N E R A T E D   C O D E   - - - - - - - - -
	 *
	 * BELOW ARE ADDITIONAL HANDCODED METHODS FOR THE BUSINESS OBJECT
	 * 
	 */


	public static final Contract findbyPK( int val )
	{
		return (Contract)thisTable.loadbyPK(new Integer(val));  
	}


	/**
	 * Uses the named query on location and number registered in the static block.
	 */
	public static final Contract findbyLocationNumber(int pLocation, int pNumber)
	{
		HashMap h = new HashMap();
		h.put("location",new Integer(pLocation));
		h.put("number",new Integer(pNumber));
		return Contract.findbyHashMap(h,"contract.SELECT_LOC_NUMBER");
	}


	private List saleLines = null;
	private List rentalLines = null;
	private List disposalLines = null;
	private List detailLines = null;

	/**
	 * Built once and cached. A stored contract loads its related rows; an unsaved one starts with
	 * an empty list. Later additions go into this same list, and the saves iterate over it.
	 */
	public final List getSaleLines()
	{
		if ( this.saleLines != null )
		{
			return saleLines;
		}
		else if ( this.isPersistent() )
		{
			this.saleLines = this.getRow().getRelations(ContractSale.class);
		}
		else
		{
			this.saleLines = new Vector();
		}

		return saleLines;
	}

	public final List getRentalLines()
	{
		if ( this.rentalLines != null )
		{
			return rentalLines;
		}
		else if ( this.isPersistent() )
		{
			this.rentalLines = this.getRow().getRelations(ContractRental.class);
		}
		else
		{
			this.rentalLines = new Vector();
		}

		return rentalLines;
	}

	public final List getDisposalLines()
	{
		if ( this.disposalLines != null )
		{
			return disposalLines;
		}
		else if ( this.isPersistent() )
		{
			this.disposalLines = this.getRow().getRelations(ContractDisposal.class);
		}
		else
		{
			this.disposalLines = new Vector();
		}

		return disposalLines;
	}




	/**
	 * The line number is one past the current count, so the third line added becomes 3. The
	 * contract key is set only when the header is already stored; otherwise saveAllDetails sets
	 * it.
	 */
	public SaleLine newSaleLine()
	{
		ContractSale csal = new ContractSale();
		if ( this.isPersistent() )
		{
			csal.setContract(this.getNsuk());
		}
		csal.setLineNumber(this.getSaleLines().size()+1);
		getSaleLines().add(csal);
		return csal;
	}

	public RentalLine newRentalLine()
	{
		ContractRental cr = new ContractRental();
		if ( this.isPersistent() )
		{
			cr.setContract(this.getNsuk());
		}
		// A new rental line starts from the contract's start date and time.
		cr.setDateFrom(this.getDateFrom());
		cr.setTimeOut(this.getTimeFrom());
		// Rental line numbers are narrowed to short, unlike sale and disposal lines.
		cr.setLineNumber((short)(this.getRentalLines().size()+1));
		this.getRentalLines().add(cr);
		return cr;
	}


	public DisposalLine newDisposalLine()
	{
		ContractDisposal cd = new ContractDisposal();
		if ( this.isPersistent() )
		{
			cd.setContract(this.getNsuk());
		}
		cd.setLineNumber(this.getDisposalLines().size()+1);
		this.getDisposalLines().add(cd);
		return cd;
	}


	private String myNoteText = null;
	public static final int  BEING_CREATED = 0;
	public static final int  AWAITING_DELIVERY = 5;
	public static final int	 LIVE = 1;
	public static final int	 DELETED = 6;
	public static final int  COMPLETED = 7;
	public static final int  SUSPENDED = 8;

	/**
	 * Starts as null, so getInternalNoteText reads the stored text from NoteDB on first call.
	 */
	private String myInternalNoteText = null;


	/**
	 * Writes both notes through NoteDB. A deleted contract passes null text for both. When the
	 * resulting note key is null, the cached text is cleared so it matches.
	 */
	private final void handleNote()
	{
		if ( this.isDeleted() )
		{
			this.setNote(NoteDB.updateNote(this.getNoteNull(),null));
			this.setInternalNote(NoteDB.updateNote(this.getInternalNoteNull(),null));
		}
		else
		{
			this.setNote(NoteDB.updateNote(this.getNoteNull(),this.myNoteText));
			if ( isnullNote() )
			{
				setNoteText(null);
			}
			this.setInternalNote(NoteDB.updateNote(this.getInternalNoteNull(),this.getInternalNoteText()));
			if ( isnullInternalNote() )
			{
				setInternalNoteText(null);
			}
		}
	}


	/**
	 * Returns null rather than 0 when the column is null, so NoteDB.updateNote can tell that no
	 * note exists yet.
	 */
	public final Integer getNoteNull() 
	{
		if ( this.isnullNote() )
		{
			return null;
		}
		else
		{
			return new Integer(this.getNote());
		}
	}

	public final Integer getInternalNoteNull() 
	{
		if ( this.isnullInternalNote() )
		{
			return null;
		}
		else
		{
			return new Integer(this.getInternalNote());
		}
	}

	/**
	 * Loads the text from NoteDB once, on first call, when a note key exists. It stays null when
	 * there is no note.
	 */
	public final String getNoteText()
	{
		if ( this.myNoteText == null 
				&& !this.isnullNote() )
		{
			myNoteText = NoteDB.GetNote(getNote());
		}
		return myNoteText;
	}

	public final void setNoteText(String val)
	{
		this.myNoteText = val;	
	}

	public final String getInternalNoteText()
	{
		if ( this.myInternalNoteText == null 
				&& !this.isnullInternalNote() )
		{
			myInternalNoteText = NoteDB.GetNote(getInternalNote());
		}
		return myInternalNoteText;
	}

	public final void setInternalNoteText(String val)
	{
		myInternalNoteText = val;	
	}





	/**
	 * Saves the header, then rental, sale and disposal lines, with stock movements for sale lines.
	 * Any failure, checked or not, comes out as a JDataRuntimeException.
	 */
	public void saveAllDetails() 
	{
		try
		{
			readyToSave();
			// A contract not yet stored gets its real number here, from the depot logged in,
			// replacing the 0 set by initialise. Its entry date is also reset to the moment of
			// saving.
			if ( !this.isPersistent() )
			{
				setNumber(Depot.getNextContractNumber((short)SystemInfo.DEPOT_LOGGED_IN));			
				this.setDateEntered(new Date());
				setOrder(0);
			}

			// A live header is saved before its lines so that getNsuk holds the stored key when
			// the new lines are stamped with it below.
			if ( !isDeleted() )
			{
				handleNote();
				myRow.save();
			}
			if ( rentalLines != null )
			{
				int c = 1;
				for( Iterator it = rentalLines.iterator();it.hasNext();c++ )
				{
					ContractRental rl =(ContractRental)it.next();
					// Lines built before the contract was persistent have no contract key yet. New
					// lines are stamped with the key and inherit the header status; stored lines
					// keep their own.
					if ( !rl.isPersistent() && !rl.isDeleted() )
					{
						rl.setContract(this.getNsuk());
						rl.setStatus(this.getStatus());
					}
					rl.save();
				}
			}
			if ( saleLines != null )
			{
				int c = 1;
				for( Iterator it = saleLines.iterator();it.hasNext();c++ )
				{
					ContractSale sl =(ContractSale)it.next();
					if ( !sl.isPersistent() && !sl.isDeleted() )
					{
						sl.setContract(this.getNsuk());
						sl.setStatus(this.getStatus());
					}
					// A deleted sale line passes its quantity negated, so the earlier stock
					// movement is reversed.
					if ( sl.isDeleted() && !sl.isPersistent() )
					{
						// Never stored, so no stock was moved for it.
					}
					else if ( sl.isDeleted() )
					{
						StockDB.custDeliverStock( sl.getProductType(),
								getLocation(),
								sl.getQty().negate(),
								sl.getUnitSell(),
								getDateFrom(),
								(short)getDepot(),
								getCust(),
								getNumber());			
					}
					else if ( sl.isPersistent() )
					{
						
						// Adjust Quantity
						// If quantity has changed need to adjust stock.
						BigDecimal origQty = sl.getRow().getOrigBigDecimal("qty"); 
						
						if ( origQty.compareTo(sl.getBDQty()) != 0)
						{
							
							
							StockDB.custDeliverStock( sl.getProductType(),
									getLocation(),
									sl.getQty().subtract(origQty),
									sl.getUnitSell(),
									getDateFrom(),
									(short)getDepot(),
									getCust(),
									getNumber());		
						}
						
						
						
					}
					else
					{
						//New Line, need to remove stock.
						StockDB.custDeliverStock( sl.getProductType(),
								getLocation(),
								sl.getQty(),
								sl.getUnitSell(),
								getDateFrom(),
								(short)getDepot(),
								getCust(),
								getNumber());			
					}
					
					
					// Stock is adjusted before the line is saved, while getOrigBigDecimal still
					// returns the quantity as it was before this edit.
					sl.save();
				}
			}
			if ( disposalLines != null )
			{
				int c = 1;
				for( Iterator it = disposalLines.iterator();it.hasNext();c++ )
				{
					ContractDisposal dl =(ContractDisposal)it.next();
					if ( !dl.isPersistent() && !dl.isDeleted() )
					{
						dl.setContract(this.getNsuk());
						dl.setStatus(this.getStatus());
					}
					dl.save();
				}
			}

			// A deleted header is written only after all its lines have been processed, the
			// reverse of the order used for a live header.
			if ( isDeleted() )
			{
				{
					handleNote();
					myRow.save();
				}
			}
		}
		catch(Throwable t)
		{
			throw new JDataRuntimeException("Error saving Contract [ROLLBACK]",t);
		}

	}
	
	/**
	 * Same save order as saveAllDetails, but no contract number is assigned and no stock is moved
	 * for sale lines. New contracts are forced to status 1 and order 0.
	 */
	public void saveAllDetailsUpgrade() 
	{
		try
		{
			readyToSave();
			if ( !this.isPersistent() )
			{
				this.setStatus(1);
				this.setOrder(0);
			}

			if ( !isDeleted() )
			{
				handleNote();
				myRow.save();
			}
			if ( rentalLines != null )
			{
				int c = 1;
				for( Iterator it = rentalLines.iterator();it.hasNext();c++ )
				{
					ContractRental rl =(ContractRental)it.next();
					if ( !rl.isPersistent() && !rl.isDeleted() )
					{
						rl.setContract(this.getNsuk());
						rl.setStatus(this.getStatus());
					}
					rl.save();
				}
			}
			if ( saleLines != null )
			{
				int c = 1;
				for( Iterator it = saleLines.iterator();it.hasNext();c++ )
				{
					ContractSale sl =(ContractSale)it.next();
					if ( !sl.isPersistent() && !sl.isDeleted() )
					{
						sl.setContract(this.getNsuk());
						sl.setStatus(this.getStatus());
					}
					sl.save();
				}
			}
			if ( disposalLines != null )
			{
				int c = 1;
				for( Iterator it = disposalLines.iterator();it.hasNext();c++ )
				{
					ContractDisposal dl =(ContractDisposal)it.next();
					if ( !dl.isPersistent() && !dl.isDeleted() )
					{
						dl.setContract(this.getNsuk());
						dl.setStatus(this.getStatus());
					}
					dl.save();
				}
			}

			if ( isDeleted() )
			{
				{
					handleNote();
					myRow.save();
				}
			}
		}
		catch(Throwable t)
		{
			throw new JDataRuntimeException("Error saving Contract [ROLLBACK]",t);
		}

	}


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
		return this.getDateEntered();
	}

	/**
	 * The document reference is the contract number.
	 */
	public int getRef() 
	{
		return this.getNumber();
	}

	public final boolean isnullRef()
	{
		if ( myRow.getColumnValue("ref") == null )
		{
			return true;
		}
		return false;
	}


	/**
	 * Always zero; the tot, goods and vat fields are not consulted.
	 */
	public BigDecimal getTot() 
	{
		return new BigDecimal(0);
	}

	public BigDecimal getVat() 
	{
		return new BigDecimal(0);
	}

	public void setDocType(String val) 
	{	
	}

	public void setNominalBatch(NominalBatch val) 
	{
	}

	public void setTyp(String val) 
	{
	}


	public DCSReportJfree8 getReport() 
	{
		throw new RuntimeException("ie.torletec.hire.Contract.getReport() not Coded Yet!");
	}

	public String getReportName() 
	{
		throw new RuntimeException("ie.torletec.hire.Contract.getReportName() not Coded Yet!");
	}

	/**
	 * Sale lines with a null or zero product type are left out.
	 */
	private void buildMyProductTypes()
	{
		this.myProductTypes = new Vector();
		for(Iterator<SaleLine> it = this.getSaleLines().iterator();it.hasNext();)
		{
			SaleLine cs = it.next();
			if ( !cs.isnullProductType() 
					&&
					cs.getProductType() != 0 )
			{
				ProductType pt = cs.getMyProductType();
				myProductTypes.add(pt);
			}
		}
	}


	/**
	 * Built from the sale lines on first request and not rebuilt afterwards. Sale lines added
	 * later are not reflected in this list.
	 */
	private List myProductTypes = null;
	public List getMyProductTypes()
	{
		if(  myProductTypes == null )
		{
			buildMyProductTypes();
		}
		return myProductTypes;
	}

	/**
	 * Deduplicates by product type key and returns the instance already held when one matches. The
	 * getMyProductTypes call in the loop makes sure the list exists before the add.
	 */
	public ProductType addProductType(ProductType val)
	{
		for(Iterator it = this.getMyProductTypes().iterator();it.hasNext();)
		{
			ProductType pt = (ProductType)it.next();
			if ( pt.getNsuk() == val.getNsuk() )
			{
				return pt;
			}
		}
		myProductTypes.add(val);
		return val;
	}

	public boolean isAllocationRequired()
	{
		return true;
	}

	private DCSComboBoxModel statusCBM = null;


	/**
	 * Maps combo index to stored status: index 0 "Active" stores 1, and index 1 "Suspended" stores
	 * 2.
	 */
	public DCSComboBoxModel getStatusCBM()
	{
		if ( this.statusCBM == null )
		{
			HashMap map = new HashMap();
			Vector v = new Vector();

			v.add(0,"Active");
			map.put(new Integer(0),new Integer(1));

			v.add(1,"Suspended");
			map.put(new Integer(1),new Integer(2));


			statusCBM = new DCSComboBoxModel(v,map);
		}
		return statusCBM;
	}

	/**
	 * Any status other than 1 or 2 gives an empty description.
	 */
	public String getStatusDescription()
	{
		String ret = "";
		switch(getStatus())
		{
		case 1:
			ret = "Active"; break;
			
		case 2:
			ret = "Suspended"; break;
			
		default:
			ret = "";	
		}
		return ret;
	}

	private ProcessFindDocument thisFindProcess = null;
	
	public ProcessFindDocument getFindProcess()
	{
		if ( thisFindProcess == null )
		{
			thisFindProcess = new ProcessFindDocument(
					"contract",
					"c_rental",
					"c_sale",
					"c_disposal",
					"contract")
			{
				// An empty query string means no criteria were built, and nothing is loaded.
				public void loadDocumentTable()
				{
					getQueryHelper().buildDocumentQuery();
					String query = getQueryHelper().getDocumentQuery();
					if ( !query.equals("") )
					{
						ResultSet rs = Helper.executeQuery(query);
						try {
							while ( rs.next() )
							{
								this.addDocument((Contract)Contract.getET().generateBOfromRS(rs));
							}
						} catch (SQLException e) {
							throw new JDataRuntimeException("SQLError:",e);
						}					
					}
				}

				// Rental, sale and disposal rows are each loaded only when their query is
				// non-empty. All three feed the same detail table.
				public void loadDetailTable()
				{
					getQueryHelper().buildQueries();
					String queryR = getQueryHelper().getRentalQuery();
					String queryS = getQueryHelper().getSaleQuery();
					String queryD = getQueryHelper().getDisposalQuery();
					if ( ! queryR.equals("") )
					{
						ResultSet rs = Helper.executeQuery(queryR);
						try{
							while(rs.next())
							{
								this.addDetailLine((ContractRental)(ContractRental.getET().generateBOfromRS(rs)));
							}
						}catch(SQLException e){
							throw new JDataRuntimeException("SQLError:",e);
						}
					}
					if ( ! queryS.equals("") )
					{
						ResultSet rs = Helper.executeQuery(queryS);
						try{
							while(rs.next())
							{
								this.addDetailLine((ContractSale)(ContractSale.getET().generateBOfromRS(rs)));
							}
						}catch(SQLException e){
							throw new JDataRuntimeException("SQLError:",e);
						}
					}
					if ( ! queryD.equals("") )
					{
						ResultSet rs = Helper.executeQuery(queryD);
						try{
							while(rs.next())
							{
								this.addDetailLine((ContractDisposal)(ContractDisposal.getET().generateBOfromRS(rs)));
							}
						}catch(SQLException e){
							throw new JDataRuntimeException("SQLError:",e);
						}
					}
				}

				public BusinessDocument findbyLocationNumber(int location,int number)
				{
					return Contract.findbyLocationNumber(location,number);
				}
			};
		}
		return thisFindProcess;
	}

	
	private String docName = "Contract";
	
	public void 	setDocumentName(String val)
	{
		this.docName = val;
	}
	public String 	getDocumentName()
	{
		return this.docName;
	}
	
	
	public int usingManualNumbers()
	{
		return SystemConfiguration.usingManualContractNumbers();
	}
	public boolean orderNumberRequired()
	{
		return true;
	}

	public BusinessDocument findDocumentByLocNumber(int location, int number) 
	{
		return findbyLocationNumber(location,number);
	}

	/**
	 * The document date is the contract start date, date_from.
	 */
	public Date getDate() 
	{
		return getDateFrom();
	}

	public void setDate(Date val) 
	{
		setDateFrom(val);
	}

	public boolean isCreditNote()
	{
		return false;	
	}
	
	public void setAllocationRequired(boolean val)
	{
		
	}
	
	public boolean isDisposalAllowed()
	{
		return SystemConfiguration.allowDisposalOnContract();
	}
	
	/**
	 * This is just a place holder.
	 * @param date
	 * @param custacct
	 */
	public static List listContractsExcluding(Date date, String custacct)
	{
		return new Vector();
	}
	
	public static List listContracts(Date date, String custacct)
	{
		return new Vector();
	}

	/**
	 * This is just a place holder.
	 * @param date
	 * @param custacct
	 */
	public static List listConsumableOnlyExcluding(Date date, String custacct)
	{
		return new Vector();
	}

	/**
	 * This is just a place holder.
	 * @param date
	 * @param custacct
	 */
	public static List listConsumableOnly(Date date, String custacct)
	{
		return new Vector();
	}
	
	
	public boolean isSpecificItemRequired()
	{
		return true;
	}
	
	public boolean isDocumentValid()
	{
		return true;
	}


	public String getValidationErrors() 
	{
		return "";
	}

	private BusinessDocument sourceDocument = null;
	private boolean returning = false;
	private ie.galrirel.accounts.sales.CustomerSite mySite = null;
	private ie.torletec.hire.workshop.data.WsJob myWsJob = null;

	public HashMap getKey()
	{
		HashMap key = new HashMap();
		key.put("nsuk", new Integer(getNsuk()));
		return key;
	}

	public String getDocType()
	{
		return "";
	}

	public void setReturn(boolean aFlag)
	{
		returning = aFlag;
	}

	public boolean isReturn()
	{
		return returning;
	}

	/**
	 * Looked up from depot, customer and site and then cached.
	 */
	public ie.galrirel.accounts.sales.CustomerSite getMySite()
	{
		if (mySite == null)
			mySite = ie.galrirel.accounts.sales.CustomerSite.findbyDepotCustSite((short) getDepot(), getCustomer(), (short) getSite());
		return mySite;
	}

	public void setMySite(ie.galrirel.accounts.sales.CustomerSite aSite)
	{
		mySite = aSite;
		setSite(aSite.getSite());
	}

	public void setPriceList(ie.galrirel.SalesOrder.PriceList aPriceList)
	{
		setPriceList(aPriceList == null ? null : new Integer(aPriceList.getNsuk()));
	}

	public void setSourceDocument(BusinessDocument aDocument)
	{
		sourceDocument = aDocument;
	}

	public BusinessDocument getSourceDocument()
	{
		return sourceDocument;
	}

	public void setMyWsJob(ie.torletec.hire.workshop.data.WsJob aJob)
	{
		myWsJob = aJob;
	}

	public ie.torletec.hire.workshop.data.WsJob getMyWsJob()
	{
		return myWsJob;
	}

	private ie.galrirel.SalesOrder.PriceList rentalPriceList = null;

	public ie.galrirel.SalesOrder.PriceList getRentalPriceList()
	{
		return rentalPriceList;
	}

	public void setRentalPriceList(ie.galrirel.SalesOrder.PriceList aPriceList)
	{
		rentalPriceList = aPriceList;
	}
}
