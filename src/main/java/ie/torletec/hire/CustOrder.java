package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.LineStatus;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.stock.StockDB;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class is used as a wrapper for a cust_order row in the Jdata system.
 */
public class CustOrder extends AbstractBusinessDocument implements BusinessObject
{
	
	private static EntityTable thisTable; //  Entitytable reference
	

	public static final int BEING_CREATED = 0;
	public static final int AWAITING_DELIVERY = 5;
	public static final int LIVE = 1;
	public static final int DELETED = 6;
	public static final int COMPLETED = 7;
	public static final int SUSPENDED = 8;

	
	/**
	 * Notes are held separatly as Strings and persisted using the NoteDB
	 * object. The notes are referenced by their nsuk key when stored as
	 * a field
	 */
	private String myInternalNoteText = null;
	
	
	
	
	/**
	 * Static references.
	 *
	 * Sets up the entity table, its mapped statements and the relationships to the detail lines.
	 */
	static
	{
		String[] pks = { "nsuk" };
		// nsuk is the single primary key that findbyPK loads by.
		thisTable = new EntityTable("cust_order", CustOrder.class, pks);
		
		/** SELECT_LOC_NUMBER. */
		Object[] cols = 
		{ 
		    "location", 
		    "number"
		};	
		// The column order here, location then number, is the key set that findbyLocationNumber
		// fills.
		thisTable.generateMSfromArray( "cust_order.SELECT_LOC_NUMBER", cols, null, null );
				
		/*
		 * Generate relationships.
		*/
		HashMap foreignKey = new HashMap();
		
		/** Add relationship for details*/
		foreignKey.put("nsuk", "order");									
		thisTable.addRelationship(CustOrderSale.class, foreignKey, null);
		thisTable.addRelationship(CustOrderRental.class, foreignKey, null);
		
		/*
		 * SELECT_NUMBER
		 */
		thisTable.generateMSfromArray("cust_order.SELECT_NUMBER", new Object[]{"number"}, null, null);
	}
	


	
	
	
    private void initialise()
	{
		// Entry date and time use the machine clock. The from and to dates use the system
		// operating date, which may differ.
		setDateEntered( new Date() );
		setTimeEntered( new Date() );
		setDateFrom( SystemInfo.getOperatingDate() );
		setTimeFrom( SystemInfo.getOperatingDate() );
		setDateTo( SystemInfo.getOperatingDate() );
		setTimeTo( SystemInfo.getOperatingDate() );												
		setLocation( SystemInfo.DEPOT_LOGGED_IN );
		setOperator( SystemInfo.OPERATOR_LOGGED_IN );
		// This must come after setOperator, since the sales rep defaults to the operator just
		// stored.
		setSalesRep( getOperator() );
		setQuotation( 0 );
		setSite( 0 );
		// Status 1 is shown as "Active" by getStatusDescription.
		setStatus( 1 );

		// Number is allocated from the sequence on save
		setNumber( 0 );			
	}
	
	


	
	
	/**
	 * Constructor for when loading up from DB.
	 *
	 * @param dr the JDataRow that this object is wrapper for
	 */
	public CustOrder(JDataRow dr)
	{
		myRow = dr;
	}
	


	
	
	
	/**
	 * Constructor for when creating new.
	 *
	 */
	public CustOrder()
	{
		myRow = new JDataRow(thisTable);
		// The row is marked in creation before the defaults are set, so cancel() deletes a new
		// order rather than reverting it.
		myRow.setInCreation(true);
		
	    initialise();	
	    
				
	}




	
	
	
	
	/*
	 * Static finders
	 */ 
	/**
	 * Class specific static finder.
	 *
	 * @param key Integer
	 * @return CustOrder 
	 * @stereotype finder
	 */
	public static final CustOrder findbyPK(Integer key)
	{
		return (CustOrder)thisTable.loadbyPK(key);
	}


	
	/**
	 * Finder that accepts a HashMap that contains the arguments and a separate String statement ID. 
	 * @param HashMap key
	 * @param String statementID
	 * @return CustOrder 
	 * @see Jdata EntityTable.loadbyHashMap();
	 */
	public static CustOrder findbyHashMap(java.util.HashMap key, String mappedstatement)
	{
		return (CustOrder)thisTable.loadbyHashMap(key, mappedstatement);
	}
	
	
	






	/**
	 * Set this jdalc object to be deleted.
	 *
	 * The action will not happen on the database until save is performed
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	



	/**
	 * unDelete this object.
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}



	/**
	 * Test if this object is expecting deletion.
	 *
	 * @return boolean value
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}







	/**
	 * Set the row associated with this object.
	 *
	 * @param row JDataRow
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}








	/**
	 * Get the row associated with this object
	 *
	 * @return JDataRow
	 */
	public JDataRow getRow()
	{
		return myRow;
	}
	
	
	

	/**
	 * Get the table defining this object
	 *
	 * @return EntityTable
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}



	
	/**
	 * Simple comparison.
	 *
	 * @param o Object
	 * @return boolean
	 */
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}



	
	
	
	
	
	
	/**
	 * Revert this object_id to the state before the current edit session was started.
	 *
	 * The method will only work for a persistent JDATable
	 */
	public void revert()
	{
		myRow.revert();
	}








	/**
	 * Change this object such. If it is in the process of being created it should be marked to be deleted
	 * If already persistent it should be reverted to the state at the beginning of the current edit cycle
	 *
	 */
	public final void cancel()
	{
		// An unsaved order is marked deleted and an existing one is rolled back to the start of
		// the edit cycle. In neither case does anything reach the database until save.
		if(isInCreation())
			this.setDeleted();
		else
			this.revert();
	}





	
	
	/*
	 * Accessors
	 */



	



	/**
	 * Virtual save.
	 *
	 * This method will check if the object is valid and ready to be saved but will not do the actual update. It will throw an exception if there is a problem otherwise execution
	 * will continue and the object will be marked as no longer inCreation
	 *
     * @exception JDataUserException
	 */
	public final void virtualSave() throws JDataUserException
	{
		// Validation runs first, so a JDataUserException leaves the row still in creation and
		// without a new snapshot.
		readyToSave();
		myRow.setInCreation(false);
		// The snapshot is taken after inCreation is cleared.
		myRow.snapShot();
	}






	/**
	 * Gets the quotation attribute of the CustOrder object.
	 *
	 * @return the quotation value
	 */
	public final int getQuotation()
	{
		return myRow.getInt("quotation");
	}






        
	/**
	 * Sets the quotation attribute of the CustOrder object.
	 *
	 * @param quotation The new quotation value
	 */
	public final void setQuotation(int quotation)
	{
		myRow.setInt("quotation", quotation);
	}
	
	
	




	/**
	 * Gets the dateEntered attribute of the CustOrder object.
	 *
	 * @return the dateEntered value
	 */
	public final Date getDateEntered()
	{
		return myRow.getDate("date_entered");
	}
	




	/**
	 * Sets the dateEntered attribute of the CustOrder object.
	 *
	 * @param dateEntered The new dateEntered value
	 */
	public final void setDateEntered(Date dateEntered)
	{
		myRow.setDate("date_entered", dateEntered);
	}
	
		
	
	/**
	 * Method isnullDateEntered.
	 * @return boolean
	 */
	public final boolean isnullDateEntered()
	{
		// The raw column value is checked because an int getter has no way to report null.
		if(myRow.getColumnValue("date_entered")== null){
			return true; 
		}		
		return false;
	}
    
    
	




	/**
	 * Gets the priceList attribute of the CustOrder object.
	 *
	 * @return the priceList value
	 */
	public final int getPriceList()
	{
		return myRow.getInt("price_list");
	}
	








        
	/**
	 * Sets the priceList attribute of the CustOrder object.
	 *
	 * @param priceList The new priceList value
	 */
	public final void setPriceList(int priceList)
	{
		myRow.setInt("price_list", priceList);
	}
	
	
	
	
	/**
	 * Sets the price list attribute of the CustOrder object.
	 * 
	 * @param priceList The new price list value
	 */
	public final void setPriceList(Integer priceList)
	{
		myRow.setInteger("price_list", priceList);
	}
	




	/**
	 * Method isnullPriceList.
	 * @return boolean
	 */
	public final boolean isnullPriceList()
	{
		if(myRow.getColumnValue("price_list")== null){
			return true; 
		}		
		return false;
	}
    



	
	
	

	/**
	 * Gets the dateFrom attribute of the CustOrder object.
	 *
	 * @return the dateFrom value
	 */
	public final Date getDateFrom()
	{
		return myRow.getDate("date_from");
	}
	






        
	/**
	 * Sets the dateFrom attribute of the CustOrder object.
	 *
	 * @param dateFrom The new dateFrom value
	 */
	public final void setDateFrom(Date dateFrom)
	{
		myRow.setDate("date_from", dateFrom);
	}
	
	
	
	/**
	 * Method isnullDateFrom.
	 * @return boolean
	 */
	public final boolean isnullDateFrom()
	{
		if(myRow.getColumnValue("date_from")== null){
			return true; 
		}		
		return false;
	}
    
    




	/**
	 * Gets the dateTo attribute of the CustOrder object.
	 *
	 * @return the dateTo value
	 */
	public final Date getDateTo()
	{
		return myRow.getDate("date_to");
	}
	






        
	/**
	 * Sets the dateTo attribute of the CustOrder object.
	 *
	 * @param dateTo The new dateTo value
	 */
	public final void setDateTo(Date dateTo)
	{
		myRow.setDate("date_to", dateTo);
	}
	
	
	
	/**
	 * Method isnullDateTo.
	 * @return boolean
	 */
	public final boolean isnullDateTo()
	{
		if(myRow.getColumnValue("date_to")== null){
			return true; 
		}		
		return false;
	}
    
    




	/**
	 * Gets the timeFrom attribute of the CustOrder object.
	 *
	 * @return the timeFrom value
	 */
	public final Date getTimeFrom()
	{
		return myRow.getDate("time_from");
	}
	






        
	/**
	 * Sets the timeFrom attribute of the CustOrder object.
	 *
	 * @param timeFrom The new timeFrom value
	 */
	public final void setTimeFrom(Date timeFrom)
	{
		myRow.setDate("time_from", timeFrom);
	}
	
	
	
	/**
	 * Method isnullTimeFrom.
	 * @return boolean
	 */
	public final boolean isnullTimeFrom()
	{
		if(myRow.getColumnValue("time_from")== null){
			return true; 
		}		
		return false;
	}
    
    




	/**
	 * Gets the calendar attribute of the CustOrder object.
	 *
	 * @return the calendar value
	 */
	public final String getCalendar()
	{
		return myRow.getString("calendar");
	}
	






        
	/**
	 * Sets the calendar attribute of the CustOrder object.
	 *
	 * @param calendar The new calendar value
	 */
	public final void setCalendar(String calendar)
	{
		myRow.setString("calendar", calendar);
	}
	
	
	
	/**
	 * Method isnullCalendar.
	 * @return boolean
	 */
	public final boolean isnullCalendar()
	{
		if(myRow.getColumnValue("calendar")== null){
			return true; 
		}		
		return false;
	}
    
    




	/**
	 * Gets the internalNote attribute of the CustOrder object.
	 *
	 * @return the internalNote value
	 */
	public final int getInternalNote()
	{
		return myRow.getInt("internal_note");
	}
	





        
	/**
	 * Sets the internalNote attribute of the CustOrder object.
	 *
	 * @param internalNote The new internalNote value
	 */
	public final void setInternalNote(int internalNote)
	{
		myRow.setInt("internal_note", internalNote);
	}
	
	/**
	 * Sets the internal note attribute of the CustOrder object.
	 * 
	 * @param internalNote The new internal note value
	 */
	public final void setInternalNote(Integer internalNote)
	{
		myRow.setInteger("internal_note", internalNote);
	}
	
	

	
	/**
	 * Method isnullInternalNote.
	 * @return boolean
	 */
	public final boolean isnullInternalNote()
	{
		if(myRow.getColumnValue("internal_note")== null){
			return true; 
		}		
		return false;
	}
    
    




	/**
	 * Gets the customerContact attribute of the CustOrder object.
	 *
	 * @return the customerContact value
	 */
	public final int getCustomerContact()
	{
		return myRow.getInt("customer_contact");
	}
	






        
	/**
	 * Sets the customerContact attribute of the CustOrder object.
	 *
	 * @param customerContact The new customerContact value
	 */
	public final void setCustomerContact(int customerContact)
	{
		myRow.setInt("customer_contact", customerContact);
	}
	
	
	
	
	/**
	 * Sets the customer contact attribute of the CustOrder object.
	 * 
	 * @param customerContact The new customer contact value
	 */
	public final void setCustomerContact(Integer customerContact)
	{
		myRow.setInteger("customer_contact", customerContact);
	}
	
		/**
	 * Method isnullCustomerContact.
	 * @return boolean
	 */
	public final boolean isnullCustomerContact()
	{
		if(myRow.getColumnValue("customer_contact")== null){
			return true; 
		}		
		return false;
	}
	
    
    




	/**
	 * Gets the depot attribute of the CustOrder object.
	 *
	 * @return the depot value
	 */
	public final int getDepot()
	{
		return myRow.getInt("depot");
	}
	






        
	/**
	 * Sets the depot attribute of the CustOrder object.
	 *
	 * @param depot The new depot value
	 */
	public final void setDepot(int depot)
	{
		myRow.setInt("depot", depot);
	}
	
	
	
	
    
    




	/**
	 * Gets the discountStructure attribute of the CustOrder object.
	 *
	 * @return the discountStructure value
	 */
	public final int getDiscountStructure()
	{
		return myRow.getInt("discount_structure");
	}
	





        
	/**
	 * Sets the discountStructure attribute of the CustOrder object.
	 *
	 * @param discountStructure The new discountStructure value
	 */
	public final void setDiscountStructure(int discountStructure)
	{
		myRow.setInt("discount_structure", discountStructure);
	}
	
	
	/**
	 * Boxed overload: callers holding an Integer can pass it without unboxing.
	 */
	public final void setDiscountStructure(Integer discountStructure)
	{
		myRow.setInteger("discount_structure", discountStructure);
	}
	
	
	
	/**
	 * Method isnullDiscountStructure.
	 * @return boolean
	 */
	public final boolean isnullDiscountStructure()
	{	
		if(myRow.getColumnValue("discount_structure")== null){
			return true; 
		}		
		return false;
	}
    
    




	/**
	 * Gets the nsuk attribute of the CustOrder object.
	 *
	 * @return the nsuk value
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}
	









	



	/**
	 * Gets the manualDocket attribute of the CustOrder object.
	 *
	 * @return the manualDocket value
	 */
	public final int getManualDocket()
	{
		return myRow.getInt("manual_docket");
	}
	






        
	/**
	 * Sets the manualDocket attribute of the CustOrder object.
	 *
	 * @param manualDocket The new manualDocket value
	 */
	public final void setManualDocket(int manualDocket)
	{
		myRow.setInt("manual_docket", manualDocket);
	}
	
	
	public final void setManualDocket(Integer manualDocket)
	{
		myRow.setInteger("manual_docket", manualDocket);
	}
		
	/**
	 * Method isnullManualDocket.
	 * @return boolean
	 */
	public final boolean isnullManualDocket()
	{
		if(myRow.getColumnValue("manual_docket")== null){
			return true; 
		}		
		return false;
	}
    
    




	/**
	 * Gets the location attribute of the CustOrder object.
	 *
	 * @return the location value
	 */
	public final int getLocation()
	{
		return myRow.getInt("location");
	}
	





        
	/**
	 * Sets the location attribute of the CustOrder object.
	 *
	 * @param location The new location value
	 */
	public final void setLocation(int location)
	{
		myRow.setInt("location", location);
	}
	
	
	
	
	


	/**
	 * Gets the number attribute of the CustOrder object.
	 *
	 * @return the number value
	 */
	public final int getNumber()
	{
		return myRow.getInt("number");
	}
	






        
	/**
	 * Sets the number attribute of the CustOrder object.
	 *
	 * @param number The new number value
	 */
	public final void setNumber(int number)
	{
		myRow.setInt("number", number);
	}
	
	
	
	
    
    




	/**
	 * Gets the policy attribute of the CustOrder object.
	 *
	 * @return the policy value
	 */
	public final String getPolicy()
	{
		return myRow.getString("policy");
	}
	






        
	/**
	 * Sets the policy attribute of the CustOrder object.
	 *
	 * @param policy The new policy value
	 */
	public final void setPolicy(String policy)
	{
		myRow.setString("policy", policy);
	}
	
	
	
	/**
	 * Method isnullPolicy.
	 * @return boolean
	 */
	public final boolean isnullPolicy()
	{	
		if(myRow.getColumnValue("policy")== null){
			return true; 
		}		
		return false;
	}
    
    




	/**
	 * Gets the timeTo attribute of the CustOrder object.
	 *
	 * @return the timeTo value
	 */
	public final Date getTimeTo()
	{
		return myRow.getDate("time_to");
	}
	






        
	/**
	 * Sets the timeTo attribute of the CustOrder object.
	 *
	 * @param timeTo The new timeTo value
	 */
	public final void setTimeTo(Date timeTo)
	{
		myRow.setDate("time_to", timeTo);
	}
	
	
	
	/**
	 * Method isnullTimeTo.
	 * @return boolean
	 */
	public final boolean isnullTimeTo()
	{
		if(myRow.getColumnValue("time_to")== null){
			return true; 
		}		
		return false;
	}
    
    




	/**
	 * Gets the timeEntered attribute of the CustOrder object.
	 *
	 * @return the timeEntered value
	 */
	public final Date getTimeEntered()
	{
		return myRow.getDate("time_entered");
	}
	






        
	/**
	 * Sets the timeEntered attribute of the CustOrder object.
	 *
	 * @param timeEntered The new timeEntered value
	 */
	public final void setTimeEntered(Date timeEntered)
	{
		myRow.setDate("time_entered", timeEntered);
	}
	
	
	
	/**
	 * Method isnullTimeEntered.
	 * @return boolean
	 */
	public final boolean isnullTimeEntered()
	{
		if(myRow.getColumnValue("time_entered")== null){
			return true; 
		}		
		return false;
	}
    
    




	/**
	 * Gets the customer attribute of the CustOrder object.
	 *
	 * @return the customer value
	 */
	public final String getCustomer()
	{
		return myRow.getString("customer");
	}
	






        
	/**
	 * Sets the customer attribute of the CustOrder object.
	 *
	 * @param customer The new customer value
	 */
	public final void setCustomer(String customer)
	{
		myRow.setString("customer", customer);
	}
	
	
	


	/**
	 * Gets the salesRep attribute of the CustOrder object.
	 *
	 * @return the salesRep value
	 */
	public final int getSalesRep()
	{
		return myRow.getInt("sales_rep");
	}
	






        
	/**
	 * Sets the salesRep attribute of the CustOrder object.
	 *
	 * @param salesRep The new salesRep value
	 */
	public final void setSalesRep(int salesRep)
	{
		myRow.setInt("sales_rep", salesRep);
	}
	
	
	


	/**
	 * Gets the operator attribute of the CustOrder object.
	 *
	 * @return the operator value
	 */
	public final int getOperator()
	{
		return myRow.getInt("operator");
	}
	






        
	/**
	 * Sets the operator attribute of the CustOrder object.
	 *
	 * @param operator The new operator value
	 */
	public final void setOperator(int operator)
	{
		myRow.setInt("operator", operator);
	}
	
	
	
	




	


	/**
	 * Gets the status attribute of the CustOrder object.
	 *
	 * @return the status value
	 */
	public final int getStatus()
	{
		return myRow.getInt("status");
	}
	






        
	/**
	 * Sets the status attribute of the CustOrder object.
	 *
	 * @param status The new status value
	 */
	public final void setStatus(int status)
	{
		myRow.setInt("status", status);
	}
	
	
	


	/**
	 * Gets the note attribute of the CustOrder object.
	 *
	 * @return the note value
	 */
	public final int getNote()
	{
		return myRow.getInt("note");
	}
	






        
	/**
	 * Sets the note attribute of the CustOrder object.
	 *
	 * @param note The new note value
	 */
	public final void setNote(int note)
	{
		myRow.setInt("note", note);
	}
	
	
	public final void setNote(Integer note)
	{
		myRow.setInteger("note", note);
	}
	
	
	/** 
	 * Method isnullNote.
	 * @return boolean
	 */
	public final boolean isnullNote()
	{
		if(myRow.getColumnValue("note")== null){
			return true; 
		}		
		return false;
	}
    
    




	/**
	 * Gets the orderNo attribute of the CustOrder object.
	 *
	 * @return the orderNo value
	 */
	public final String getOrderNo()
	{
		return myRow.getString("order_no");
	}
	






        
	/**
	 * Sets the orderNo attribute of the CustOrder object.
	 *
	 * @param orderNo The new orderNo value
	 */
	public final void setOrderNo(String orderNo)
	{
		myRow.setString("order_no", orderNo);
	}
	
	
	
	/**
	 * Method isnullOrderNo.
	 * @return boolean
	 */
	public final boolean isnullOrderNo()
	{
		if(myRow.getColumnValue("order_no")== null){
			return true; 
		}		
		return false;
	}
    
    




	/**
	 * Gets the site attribute of the CustOrder object.
	 *
	 * @return the site value
	 */
	public final int getSite()
	{
		return myRow.getInt("site");
	}
	





        
	/**
	 * Sets the site attribute of the CustOrder object.
	 *
	 * @param site The new site value
	 */
	public final void setSite(int site)
	{
		myRow.setInt("site", site);
	}
	
	
	
	



	


	
	
	
	
	
	
	/**
	 * Is this object in the process of being created, i.e. has not been saved on the DB.
	 *
	 * A business object should be considered persistent if it's JDataRow is marked persistent and it is not expecting an insert into the DB.
     * Under the case above a save would result in an update to the DB.
	 *
     * @see #isPersistent()
     *
	 * @return boolean
	 */	
    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }
	
	
	
	/**
	 * Is this object persistent?
	 *
	 * This method will delegate to the row
	 *
	 * @return boolean
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	






	/**
	 * Checks that this object is ready to be saved. Currently performs no checks.
	 *
     * @exception JDataUserException
	 */
	private final void readyToSave() throws JDataUserException
	{

	}


	
	
	
/**
	 * Save this object.
	 *
	 * This will perform a save or update as appropriate.
	 *
     * @exception JDataUserException
	 */
	public final void save() throws JDataUserException
	{	
		// handleNote runs before the row is saved, so note handling is done before the header is
		// written.
		readyToSave();
		handleNote();
		myRow.save();
	}
	
	
	//
	// Foward finder methods for CustOrder
	//

	/**
	 * Finder for CustOrder by pk.
	 * @param key int
	 * @return CustOrder 
	 * @stereotype finder
	 */
	public static final CustOrder findbyPK(int  key)
	{ 
		// Boxes the key so the same loadbyPK path serves both overloads.
		return (CustOrder)thisTable.loadbyPK(new Integer(key) );
	}				
	
	
	
	// Finder by loc number 
	public static final CustOrder findbyLocationNumber(int location, int number)
	{
		HashMap key = new HashMap();
		key.put("location", new Integer(location) );
		key.put("number", new Integer(number) );
		
		// The map keys must match the column names of the "cust_order.SELECT_LOC_NUMBER" statement
		// built in the static block.
		return findbyHashMap(key, "cust_order.SELECT_LOC_NUMBER");	
	}						
							
	
	
	public final List getSaleLines()
	{
		// The list is built once and then cached. Later calls return the same object even after a
		// save, so lines added to it are the ones saveAllDetails will write.
		if(saleLines != null)
			return saleLines;
		
		// Persistence is tested only on the first call. An order that was new at that point keeps
		// its empty in-memory list.
		if(isPersistent())	
			saleLines = myRow.getRelations(CustOrderSale.class);
		else
			saleLines = new Vector();
				
		return saleLines;
	}						
						
	
							
							
	public final List getRentalLines()
	{
		if(rentalLines != null)
			return rentalLines;
		
		if(isPersistent())	
			rentalLines = myRow.getRelations(CustOrderRental.class);
		else
			rentalLines = new Vector();
				
		return rentalLines;
	}			  
	
	
	public SaleLine newSaleLine()
	{
		CustOrderSale newdetail = new CustOrderSale();
		// A new header has no key yet, so the order key is left unset. saveAllDetails fills it in
		// from getNsuk() once the header is saved.
		if (isPersistent())
		{
			newdetail.setOrder(getNsuk());
		}
		newdetail.setHead(this);		
		// The number is one past the current list size: two lines already gives 3. This method
		// does not add the line to the list, so two calls in a row return the same number.
		int lines = getSaleLines().size() + 1;
		newdetail.setLineNumber(lines);
		return newdetail;
	}	
	
	
	public RentalLine newRentalLine()
	{
		CustOrderRental newdetail = new CustOrderRental();
		if (isPersistent())
		{
			newdetail.setOrder(getNsuk());
		}
		newdetail.setHead(this);	
		// Dates and times are copied from the header when the line is created. Later changes to
		// the header do not reach this line.
		newdetail.setDateStarted(getDateFrom());
		newdetail.setDateFrom(getDateFrom());
		newdetail.setTimeOut(getTimeFrom());
		newdetail.setDateDueBack(getDateTo());
		newdetail.setTimeIn(getDateTo());
		newdetail.setTimeDueBack(getTimeTo());					
		int lines = getRentalLines().size() + 1;
		// Line numbers for rental lines are held as short.
		newdetail.setLineNumber((short)lines);
		return newdetail;
	}
	
	
	
	public DisposalLine newDisposalLine()
	{
		CustOrderDisposal newdetail = new CustOrderDisposal();
		if (isPersistent())
		{
			newdetail.setOrder(getNsuk());
		}
		newdetail.setHead(this);				
		if (disposals == null)
			disposals = new Vector();
		disposals.add(newdetail);		
		
		return newdetail;
	}		
	
	
	
	
	public final Integer getInternalNoteNull()
	{
		// Returns null when the column is null, so callers can tell "no note" apart from note key
		// 0.
		if(isnullInternalNote())
		{
			return null;	
		}
			
		// Boxes the stored key, so a value of 0 is returned as Integer 0, not null.
		return new Integer(getInternalNote());
	}		

	
	
	
	public final String getInternalNoteText()
	{
		// If called outside of normal find process may not be loaded yet, in which case get from db
		if((myInternalNoteText == null) && (!isnullInternalNote()))
		{
			myInternalNoteText = NoteDB.GetNote(getInternalNote());	
		}
		
		return myInternalNoteText;
	}		
	
	
	
	public final void setInternalNoteText(String internalNoteText)
	{
		// Only the cached text changes here. The internal_note key is left as it was.
		myInternalNoteText = internalNoteText;	
	}

	/* (non-Javadoc)
     * @see ie.torletec.hire.BusinessDocument#saveAllDetails()
     */
    public void saveAllDetails()
	{
		try
		{
			readyToSave();						
			if (!isPersistent())
			{
				// get document number from sequences.				
				int CustOrderNumber = Sequences.getNext("CUST_ORDER");
				setNumber( CustOrderNumber );
                setDateEntered( new Date() );
			}									
			
			// A live header is saved before its lines because each new line below is keyed with
			// getNsuk(), which is read after this save. A deleted header is saved last instead,
			// once its lines have been handled.
			if (!isDeleted())
			{
				handleNote();				
				myRow.save();								  			  
			}
		   			
			if (rentalLines !=  null)
			{				
				// New lines are numbered on from the highest number a stored line holds. Persistent
				// lines keep their stored numbers. For example, saved lines 1 and 3 plus one new
				// line gives the new line number 4.
				int lineNumber = 1;
				Iterator rentalIterator = rentalLines.iterator();
				while (rentalIterator.hasNext())
				{
					CustOrderRental rentalLine = (CustOrderRental)rentalIterator.next();					
					// Order key, status, operator and line number are stamped only on lines that
					// have never been saved. Deleted and persistent lines are saved as they stand.
					if (!rentalLine.isPersistent() && (!rentalLine.isDeleted()))
					{								
						rentalLine.setOrder(getNsuk());
						rentalLine.setStatus(LineStatus.LS_PENDING);
						// The operator is narrowed to short for rental lines.
						rentalLine.setOperator((short)getOperator());
						rentalLine.setLineNumber(lineNumber);
						lineNumber++;
					}
					else if (rentalLine.isPersistent() && rentalLine.getLineNumber() >= lineNumber)
						lineNumber = rentalLine.getLineNumber() + 1;
					rentalLine.save();								
				}
			}
			

			if (saleLines !=  null)
			{
				int lineNumber = 1;
				Iterator saleIterator = saleLines.iterator();
				while (saleIterator.hasNext())
				{					
					CustOrderSale saleLine = (CustOrderSale)saleIterator.next();					
					if (!saleLine.isPersistent() && (!saleLine.isDeleted()))
					{
						saleLine.setOrder(getNsuk());
						// New sale lines take the header's status, while new rental lines are
						// always pending.
						saleLine.setStatus(getStatus());
						// The original quantity is fixed at the quantity held when the line is
						// first saved.
						saleLine.setOriginalQty(saleLine.getQty() );
						saleLine.setLineNumber(lineNumber);											
						lineNumber++;
					}
					else if (saleLine.isPersistent() && saleLine.getLineNumber() >= lineNumber)
						lineNumber = saleLine.getLineNumber() + 1;
					
					// Update stock
					if (saleLine.isDeleted())				  
					{	
						// The movement is dated with the header's from date and uses the header's
						// location, depot, customer and number.
						StockDB.custOrderStock(saleLine.getProductType(), getLocation(), saleLine.getQty().negate(), saleLine.getUnitSell(), getDateFrom(), (short)getDepot(), getCust(), getNumber());						
					}
					else if (saleLine.isPersistent())
					{
					    // The quantity as originally loaded is compared with the current one. A
					    // persistent line whose quantity is unchanged makes no stock movement.
					    BigDecimal prevQty = saleLine.getRow().getOrigBigDecimal("qty");
					    
					    // Has qty changed
					    if (prevQty.compareTo(saleLine.getBDQty()) != 0)				    
					    {	
					        StockDB.custOrderStock(saleLine.getProductType(), getLocation(), saleLine.getQty().subtract(prevQty), saleLine.getUnitSell(),  getDateFrom(), (short)getDepot(), getCust(), getNumber());							    			    
					    }					
					}
					else { StockDB.custOrderStock(saleLine.getProductType(),getLocation(), saleLine.getQty(),saleLine.getUnitSell(), getDateFrom(),(short)getDepot(), getCust(),getNumber());	}

					// The line is saved after its stock movement is posted, so the original
					// quantity is still available for the comparison above.
					saleLine.save();
				}
			}
			
			
			if (disposals !=  null)
			{				
				int lineNumber = 1;
				Iterator disposalIterator = disposals.iterator();			
				while (disposalIterator.hasNext())
				{				  	
					CustOrderDisposal disposalLine = (CustOrderDisposal)disposalIterator.next();					
					// Disposal lines get order key and status when new, but no line number.
					if (!disposalLine.isPersistent() && (!disposalLine.isDeleted()))
					{
						disposalLine.setOrder( getNsuk() );
						disposalLine.setStatus( getStatus() );						
					}
					
					disposalLine.save();														
				}
			}
			
			// A deleted header is written only after all its lines have been saved.
			if (isDeleted())
			{
				handleNote();	
				myRow.save();							 
			}
		}
		catch (Throwable e)		
		{
			throw new JDataRuntimeException("Error saving CustOrder [ROLLBACK]", e);			
		}
		
	}		  
	
	
	public void saveAllDetailsUpgrade()
	{
		try
		{
			
			readyToSave();						
			
			// If new set status
			if(!isPersistent())
			{
                setStatus(1);
            } 
			
			if (!isDeleted())
			{
				handleNote();				
				myRow.save();								  			  
			}
		   			
			
			// Add and save rental lines
			if (rentalLines !=  null)
			{				
				int lineNumber = 1;
				Iterator rentalIterator = rentalLines.iterator();
				while (rentalIterator.hasNext())
				{
					CustOrderRental rentalLine = (CustOrderRental)rentalIterator.next();
					// If new set status and order key
					if (!rentalLine.isPersistent() && (!rentalLine.isDeleted()))
					{								
						rentalLine.setOrder(getNsuk());
						rentalLine.setStatus(LineStatus.LS_PENDING);		
					}							
										
					rentalLine.save();								
				}
			}
			
			
			
			// Add and save sale lines
			if (saleLines !=  null)
			{				
				int lineNumber = 1;
				Iterator saleIterator = saleLines.iterator();
				while (saleIterator.hasNext())
				{					
					CustOrderSale saleLine = (CustOrderSale)saleIterator.next();
					// If new set status and order key
					if (!saleLine.isPersistent() && (!saleLine.isDeleted()))
					{
						saleLine.setOrder(getNsuk());
						saleLine.setStatus( getStatus() );
					}
					saleLine.save();
				}
			}
			
			
			
			
			
			// Add and save disposal lines
			if (disposals !=  null)
			{				
				int lineNumber = 1;
				Iterator disposalIterator = disposals.iterator();			
				while (disposalIterator.hasNext())
				{				  	
					CustOrderDisposal disposalLine = (CustOrderDisposal)disposalIterator.next();
					// If new set status and order key
					if (!disposalLine.isPersistent() && (!disposalLine.isDeleted()))
					{
						disposalLine.setOrder( getNsuk() );
						disposalLine.setStatus( getStatus() );						
					}
					disposalLine.save();
				}
			}
			
			
			
			
			
			
			// A deleted header is saved after its lines
			if (isDeleted())
			{
				handleNote();	
				myRow.save();							 
			}
		}
		catch (Throwable e)		
		{
			throw new JDataRuntimeException("Error saving CustOrder [ROLLBACK]", e);			
		}
		
		
	}


    /* (non-Javadoc)
     * @see ie.torletec.hire.BusinessDocument#getCust()
     */
    public String getCust()
    {
        // The customer code is what stock movements in saveAllDetails receive through getCust().
        return getCustomer();
    }

    /* (non-Javadoc)
     * @see ie.torletec.hire.BusinessDocument#getPeriod()
     */
    public Date getPeriod()
    {
        // The document period is the entry date, not the from date that getDate() returns.
        return getDateEntered();
    }

    /* (non-Javadoc)
     * @see ie.torletec.hire.BusinessDocument#getRef()
     */
    public int getRef()
    {
        return getNumber();
    }

    /* (non-Javadoc)
     * @see ie.torletec.hire.BusinessDocument#setDocType(java.lang.String)
     */
    public void setDocType(String type)
    {
        // Do nothing   
    }

    /* (non-Javadoc)
     * @see ie.torletec.hire.BusinessDocument#setTyp(java.lang.String)
     */
    public void setTyp(String type)
    {
        // Do nothing    
    }


	public ie.galrirel.common.DCSReportJfree8 getReport()
	{
		throw new RuntimeException("ie.torletec.hire.CustOrder.getReport() not Coded Yet!");
	}
    
	public String getReportName()
	{
		throw new RuntimeException("ie.torletec.hire.CustOrder.getReportName() not Coded Yet!");
	}	
			
	public boolean isAllocationRequired()
	{
		return false;
	}	  
		
	public ie.galrirel.common.DCSComboBoxModel getStatusCBM()
	{
		if(statusCBM == null)
		{
			// shadow maps each combo index to a stored status value, always one higher. For
			// example, "Complete" at index 3 maps to status 4.
			HashMap shadow = new HashMap();
			Vector data = new Vector();
			
			data.add(0, "Active");
			shadow.put(new Integer(0), new Integer(1));

			data.add(1, "Suspended");
			shadow.put(new Integer(1), new Integer(2));
			
			data.add(2, "Cancelled");
			shadow.put(new Integer(2), new Integer(3));
			
			data.add(3, "Complete");
			shadow.put( new Integer(3), new Integer(4));
			
			data.add( 4, "Back Order");
			shadow.put(new Integer(4), new Integer(5));
						
			// The model is built once and then reused on later calls.
			statusCBM = new ie.galrirel.common.DCSComboBoxModel(data, shadow);					
		}
		
		return statusCBM;
	}


    /* (non-Javadoc)
     * @see ie.torletec.hire.AbstractBusinessDocument#getStatusDescription()
     */
    public String getStatusDescription()
    {
        String statusDesc = "";
		// Values outside 1 to 5, including 0, give an empty description.
		switch (getStatus())
		{
			case 1: statusDesc = "Active";
				   			break;
			case 2: statusDesc = "Suspended";
		   					break;
			case 3: statusDesc = "Cancelled";
					break;
			case 4: statusDesc = "Complete";
					break;
			case 5: statusDesc = "Back Order";
					break;
			default: 	statusDesc = ""; 
				   		break;		
		}			
		
		return statusDesc;
    }

    /* (non-Javadoc)
     * @see ie.torletec.hire.BusinessDocument#getFindProcess()
     */
    public ProcessFindDocument getFindProcess()
    {
        if(thisFindProcess == null)
		{
			// The find process is created once per order object and cached.
			thisFindProcess = new ProcessFindDocument("cust_order", "o_rental", "o_sale", "o_disposal", "order")				
			{
				/**
				 * Method loadDocumentTable.
				 * @see ie.torletec.hire.ProcessFindDocument#loadDocumentTable()
				 */
				public void loadDocumentTable()
				{			
					getQueryHelper().buildDocumentQuery();
					String documentQuery = getQueryHelper().getDocumentQuery();	
		
					// An empty query string means there is nothing to search for, and no query is
					// run.
					if(!documentQuery.equals(""))
					{			 
						ResultSet documentRS = ie.galrirel.JData.Helper.executeQuery(documentQuery);						
						try
						{	
							
							while(documentRS.next())
							{
								// Each result row becomes a CustOrder through the entity table, so
								// the row's columns must match cust_order.
								EntityTable et = CustOrder.getET();

								CustOrder aCustOrder = (CustOrder)et.generateBOfromRS(documentRS);

								// Add to table
								addDocument(aCustOrder);
							}
						}
						catch (java.sql.SQLException e)
						{
							throw new JDataRuntimeException("SQLError:", e);
						}								
					}					
				}			
				
				/**
				 * Method loadDetailTable.
				 * @see ie.torletec.hire.ProcessFindDocument#loadDetailTable()
				 */
				public void loadDetailTable()
				{	
					getQueryHelper().buildQueries();
					String myRentalQuery = getQueryHelper().getRentalQuery();				
					String mySaleQuery = getQueryHelper().getSaleQuery();				
					String myDisposalQuery = getQueryHelper().getDisposalQuery();
					
					// Rental, sale and disposal queries are each skipped when empty, so any of the
					// three may be left out of a search.
					if(!myRentalQuery.equals(""))
					{			 
						ResultSet rentalRS = ie.galrirel.JData.Helper.executeQuery(myRentalQuery);						
						try
						{	
							while(rentalRS.next())
							{
								EntityTable et = CustOrderRental.getET();
								CustOrderRental aRentalLine = (CustOrderRental)et.generateBOfromRS(rentalRS);			

								// Add to table
								addDetailLine(aRentalLine);
							}
						}
						catch (java.sql.SQLException e)
						{
							throw new JDataRuntimeException("SQLError:", e);
						}								
					}
					
					if(!mySaleQuery.equals(""))
					{			 
						ResultSet saleRS = ie.galrirel.JData.Helper.executeQuery(mySaleQuery);						
						try
						{	
							while(saleRS.next())
							{
								EntityTable et = CustOrderSale.getET();

								CustOrderSale aSaleLine = (CustOrderSale)et.generateBOfromRS(saleRS);								

								// Add to table
								addDetailLine(aSaleLine);
							}
						}
						catch (java.sql.SQLException e)
						{
							throw new JDataRuntimeException("SQLError:", e);
						}								
					}	
					
					if(!myDisposalQuery.equals(""))
					{			 
						ResultSet disposalRS = ie.galrirel.JData.Helper.executeQuery(myDisposalQuery);						
						try
						{	
							while(disposalRS.next())
							{
								EntityTable et = CustOrderDisposal.getET();

								CustOrderDisposal aDisposalLine = (CustOrderDisposal)et.generateBOfromRS(disposalRS);									

								// Add to table
								addDetailLine(aDisposalLine);
							}								
						}
						catch (java.sql.SQLException e)
						{
							throw new JDataRuntimeException("SQLError:", e);
						}								
					}				
				}			
				
				public BusinessDocument findbyLocationNumber(int location, int docNumber)
				{
					return CustOrder.findbyLocationNumber(location, docNumber);
				}
			};
		}
		
		return thisFindProcess;

    }

    /* (non-Javadoc)
     * @see ie.torletec.hire.AbstractBusinessDocument#getDocumentName()
     */
    public String getDocumentName()
    {
        // This name is used wherever the document type is shown to the user.
        return "Order";
    }

    /* (non-Javadoc)
     * @see ie.torletec.hire.AbstractBusinessDocument#usingManualNumbers()
     */
    public int usingManualNumbers()
    {        
        // The manual-numbering setting comes from system configuration, not from this order.
        return SystemConfiguration.usingManualSalesOrderNumbers();        
        
    }

    /* (non-Javadoc)
     * @see ie.torletec.hire.AbstractBusinessDocument#orderNumberRequired()
     */
    public boolean orderNumberRequired()
    {
        // An order always requires an order number.
        return true;
    }

    /* (non-Javadoc)
     * @see ie.torletec.hire.BusinessDocument#findDocumentByLocNumber(int, int)
     */
    public BusinessDocument findDocumentByLocNumber(int location, int number)
    {
        return findbyLocationNumber(location, number);
    }

	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessDocument#getDate()
	 */
	public Date getDate()
	{
		return getDateFrom();
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessDocument#setDate(java.util.Date)
	 */
	public void setDate(Date date)
	{
		setDateFrom(date);	
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.AbstractBusinessDocument#isCreditNote()
	 */
	public boolean isCreditNote()
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.AbstractBusinessDocument#setAllocationRequired(boolean)
	 */
	public void setAllocationRequired(boolean value)
	{
		// Do nothing
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.AbstractBusinessDocument#isDisposalAllowed()
	 */
	public boolean isDisposalAllowed()
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.AbstractBusinessDocument#getDisposalLines()
	 */
	public List getDisposalLines()
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.AbstractBusinessDocument#isSpecificItemRequired()
	 */
	public boolean isSpecificItemRequired()
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessDocument#getSourceDocument()
	 */
	public BusinessDocument getSourceDocument()
	{
		
		// The quotation is looked up only once the order is persistent. A new order always returns
		// null here.
		if((createdFromSourceDocument == null) && isPersistent())
		{
			try
			{
				// A quotation number of 0, the default set in initialise, is still looked up.
				createdFromSourceDocument = Quotation.findbyPK(getQuotation());				
			}
			catch (JDataNotFoundException jdnfe)
			{
				// Do nothing
			}			
		}
		
		return createdFromSourceDocument;
	}
	

	
	

	public static int getDocumentCount(ie.galrirel.accounts.sales.Customer customer)
	{
		return Chead.countDocuments("cust_order", "customer", customer);
	}

	/**
	 * Sets the order Complete (4) when none of its lines has a quantity left to deliver, else Back
	 * Order (5); used once lines have been taken onto a contract.
	 */
	public void resetStatus()
	{
		boolean outstanding = false;
		for (Object o : getRentalLines())
			if (((RentalLine) o).getQty() > 0)
				outstanding = true;
		for (Object o : getSaleLines())
			if (((SaleLine) o).getQty().signum() > 0)
				outstanding = true;
		setStatus(outstanding ? 5 : 4);
	}

	/**
	 * Where the order is delivered: its customer site when it has one, else the customer.
	 */
	public ie.galrirel.beans.NameAndAddressable getDeliveryAddress()
	{
		if (getSite() != 0)
		{
			try
			{
				return getMySite();
			}
			catch (JDataNotFoundException e)
			{
				// no such site: fall back to the customer
			}
		}
		return getMyCustomer();
	}
}
