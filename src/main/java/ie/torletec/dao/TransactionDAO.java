package ie.torletec.dao;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Business object over a single JDataRow of the "transaction" table. Every getter and setter reads
 * or writes a named column of that row, so the row holds all of the object's data.
 */
public class TransactionDAO extends java.util.Observable implements ie.galrirel.JData.BusinessObject
{
	/**
	 * EntityTable for this DataObject
	 */
	 private static ie.galrirel.JData.EntityTable thisTable;
	 
	 /**
	  * Each key names a statement registered in the static block. A finder must pass exactly the
	  * same key, or it looks up a different statement or none.
	  */
	 private static final String FIND_BY_SLEDGERID = "transaction.findbysledgerid";
	 private static final String FIND_BY_PLEDGERID = "transaction.findbypledgerid";
	 
	 /**
	  * The SQL for this key binds ":iddetail_id" with an underscore, unlike the camel-case
	  * parameters of the other two finders.
	  */
	 private static final String FIND_BY_IDDETAIL_ID = "transaction.findbyiddetailid";
	 
	 /**
	  * Returns a single object for the sledger id. The map key "sledgerId" must match the
	  * ":sledgerId" placeholder in the registered SQL.
	  */
	 public static TransactionDAO findbySledgerId(Integer key)
	 {
		 final HashMap hmap = new HashMap();

		 hmap.put("sledgerId",key);
		 return findbyHashMap(hmap, FIND_BY_SLEDGERID);
	 }
	 
	 /**
	  * Same as findbySledgerId, but for the pledger_id column and the ":pledgerId" placeholder.
	  */
	 public static TransactionDAO findbyPledgerId(Integer key)
	 {
		 final HashMap hmap = new HashMap();

		 hmap.put("pledgerId",key);
		 return findbyHashMap(hmap, FIND_BY_PLEDGERID);
	 }

	 /**
	  * Unlike the findby methods, this returns a list, because many rows can share one
	  * iddetail_id. The int is boxed to an Integer when it is put in the map.
	  */
	 public static List listByIddetailId(int iddetailId)
	 {
		 final HashMap hmap = new HashMap();

		 hmap.put("iddetail_id",iddetailId);
		 // The map key "iddetail_id" must match the ":iddetail_id" placeholder exactly.
		 return thisTable.buildList(hmap, FIND_BY_IDDETAIL_ID);
	 }
	
	/**
	 * Runs once, when the class initialises and before any static finder can run. So thisTable and
	 * the mapped statements always exist by the time findbyPK, findbyHashMap or listByIddetailId
	 * use them.
	 */
	static 
	{
		// "id" is the only primary-key column. loadbyPK and getId both depend on it.
		final String[] pks = {"id"};
		thisTable = new ie.galrirel.JData.EntityTable("transaction", TransactionDAO.class, pks);

		// Placeholders are named, so each finder's HashMap keys are bound by name, not by
		// position.
		String sql = "select * from transaction where sledger_id = :sledgerId ";
		ie.galrirel.JData.MappedStatement.registerMS(FIND_BY_SLEDGERID, sql);
		
		sql = "select * from transaction where pledger_id = :pledgerId ";
		ie.galrirel.JData.MappedStatement.registerMS(FIND_BY_PLEDGERID, sql);
		
		sql = "select * from transaction where iddetail_id = :iddetail_id ";
		ie.galrirel.JData.MappedStatement.registerMS(FIND_BY_IDDETAIL_ID, sql);
	}


	/**
	 * JDataRow referred to by business object
	 */
	 private JDataRow myRow = null;

	/**
	 * Constructor to create new transaction
	 */
	 public TransactionDAO()
	 {
		 // A new, empty row tied to the shared transaction table.
		 super();
		 myRow = new JDataRow(thisTable);
		 // The row is marked as in creation before the defaults are set. Until virtualSave clears
		 // the flag, cancel() flags the row deleted instead of reverting it.
		 myRow.setInCreation(true);
		 // Fills defaults so a new transaction can be saved without every column being set by the
		 // caller.
		 initialise();
	 }

	/**
	 * Constructor to create object based on existing row
	 * @param dr JDataRow 
	 */	 
	 public TransactionDAO(JDataRow dr)
	 {
		 // Wraps a row that already exists, such as one loaded by a finder. initialise() is not
		 // called, so the row's values and its in-creation state are kept as they are.
		 super();
		 myRow = dr;
	 }

	/**
	 * Initialise the transaction ready for save.
	 */
	 private void initialise()
	 {
		 // The three ledger links and the three detail ids are set to null explicitly here, not
		 // left unset.
		 setLedgerTyp("N");
		 setSledgerId(null);
		 setPledgerId(null);
		 setIhdetailId(null);
		 setIodetailId(null);
		 setIddetailId(null);
		 // Home currency goes with a conversion rate of one. A caller who sets a foreign currency
		 // must also set the rate.
		 setCurrency( ForeignExchange.HOME_CURRENCY.getCod() );
		 setConversionRate( BigDecimal.ONE );
		 // The date must be set before the period, because the next line reads it back through
		 // getDat().
		 setDat( SystemInfo.getOperatingDate() ); 
		 // The period is taken from the transaction date, not passed in separately. Changing the
		 // date later does not update it; call setPeriod again.
		 setPeriod( new Period( getDat() ).getDate() );
		 // The source defaults to "JE" for every object made with the no-argument constructor.
		 setSource( "JE" );	   
	 }

	/**
	 * Static method to retrive the object corresponding to key.
	 * @param key Integer PK
	 * @return Retrieved object
	 */      
    public static final TransactionDAO findbyPK(Integer key)
    {
    
	        // The cast assumes thisTable builds TransactionDAO objects, which the static block
	        // arranges by passing TransactionDAO.class.
	        return (TransactionDAO)thisTable.loadbyPK(key);
    }

	/**
	 * Find Record based on supplied search
	 * @param key HashMap containing search
	 */
	public static TransactionDAO findbyHashMap(HashMap key, String mappedstatement)
  	{
		 // mappedstatement must be a name already registered with MappedStatement, and the keys in
		 // the map must match that statement's named placeholders.
		 return (TransactionDAO)thisTable.loadbyHashMap(key, mappedstatement);
	} 

	/**
	 * Flags a row for deletion
	 */
	public final void setDeleted()
	{
		// This writes the "deleted" column directly. It does not go through a row-level delete
		// call.
		myRow.setBoolean("deleted", true);
	}

	/**
	 * Undeletes a row
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * Determines if row is flagged for deletion
	 * @return true if flagged for deletion, false otherwise
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

    /**
     * Set the row of this objects row 
     * @param dr the row supporting this object
     */
    public void setRow(JDataRow dr)
    {
        // Every accessor reads through myRow, so after this call the object reflects only the new
        // row. Nothing from the old row is carried over.
        myRow = dr;
    }


    /**
     * Provide access to the underlying row
     * @return the row this class represents
     */
    public JDataRow getRow()
    {
        return myRow;
    }
	
	/**
	 * Method to obtain the EntityTable for this class
	 * @return the EntityTable for this class
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}

	
    /**
     * Equals for TransactionDAO delegates to the underlying row.
     * @param obj - object being compared
     * @return the result of comparing the underlying row with obj
     */
    public boolean equals(Object obj)
    {
        // Equality is delegated entirely to the row, so the result is whatever the row's equals
        // returns for obj.
        return myRow.equals(obj);
    }

	/**
	 * Method to undo any changes made to this TransactionDAO
	 */
	public void revert()
	{
		myRow.revert();
	}
	
	/**
	 * Undoes pending work in two ways. A row never virtually saved is flagged deleted. A row that
	 * already exists is reverted.
	 */
	public final void cancel()
	{
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}
	
	/**  
	 * Method to virtually save the row */  
	public final void virtualSave() throws JDataUserException
	{
		// Runs the same pre-save hook as save(), so any check added to readyToSave applies to both
		// paths.
		readyToSave();
		// Clearing the flag changes how cancel() behaves: from now on it reverts instead of
		// flagging the row deleted.
		myRow.setInCreation(false);
		// myRow.save() is not called here. This only changes the in-memory state of the row.
		myRow.snapShot();  
	}

	public final boolean isnullCurrencyAmount()
	{
		if (myRow.getColumnValue( "currency_amount") == null)
		{
			return true;
		}
		return false;
	}
  
	/**
	 * Getter for notes
	 * @return notes value
	 */
	public final int getNotes()
	{
		// The return type is a primitive int, so a null column cannot be reported here. Use
		// isnullNotes() to tell null apart from a stored value. The other int getters work the
		// same way.
		return myRow.getInt("notes");
	}

	/**  
	 * Setter for notes  
	 * @param notes value  
	 */  
	public final void setNotes(int notes)   
	{ 
		myRow.setInt("notes", notes); 
	}

	/**  
	 * Setter for notes  
	 * @param notes value  
	 */  
	public final void setNotes(Integer notes)   
	{
		// The Integer setter, unlike the int setter, can pass null to clear the column. The paired
		// int and Integer setters on other columns differ in the same way.
		myRow.setInteger("notes", notes);
	}

	/**
	 * Checks whether notes is null
	 */
	public final boolean isnullNotes()
	{
		if (myRow.getColumnValue( "notes") == null)
		{
			return true;
		}
		return false;
	}

	/*
	 * Getter for date_updated
	 * @return date_updated value
	 */
	public final Date getDateUpdated()
	{
        return myRow.getDate( "date_updated" );
	}

	/**  
	 * Setter for date_updated  
	 * @param date_updated value  
	 */  
	public final void setDateUpdated(Date dateUpdated)   
	{ 
		myRow.setDate("date_updated", dateUpdated); 
	}

	/**
	 * Checks whether date_updated is null
	 */
	public final boolean isnullDateUpdated()
	{
		if (myRow.getColumnValue( "date_updated") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for depot
	 * @return depot value
	 */
	public final int getDepot()
	{
		return myRow.getInt("depot");
	}

	/**  
	 * Setter for depot  
	 * @param depot value  
	 */  
	public final void setDepot(int depot)   
	{ 
		myRow.setInt("depot", depot); 
	}

	/**  
	 * Setter for depot  
	 * @param depot value  
	 */  
	public final void setDepot(Integer depot)   
	{
		myRow.setInteger("depot", depot);
	}

	/**
	 * Checks whether depot is null
	 */
	public final boolean isnullDepot()
	{
		if (myRow.getColumnValue( "depot") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for lodgement
	 * @return lodgement value
	 */
	public final int getLodgement()
	{
		return myRow.getInt("lodgement");
	}

	/**  
	 * Setter for lodgement  
	 * @param lodgement value  
	 */  
	public final void setLodgement(int lodgement)   
	{ 
		myRow.setInt("lodgement", lodgement); 
	}

	/**  
	 * Setter for lodgement  
	 * @param lodgement value  
	 */  
	public final void setLodgement(Integer lodgement)   
	{
		myRow.setInteger("lodgement", lodgement);
	}

	/**
	 * Checks whether lodgement is null
	 */
	public final boolean isnullLodgement()
	{
		if (myRow.getColumnValue( "lodgement") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for description
	 * @return description value
	 */
	public final String getDescription()
	{
		return myRow.getString("description");
	}

	/**  
	 * Setter for description  
	 * @param description value  
	 */  
	public final void setDescription(String description)   
	{ 
		myRow.setString("description", description); 
	}

	/**
	 * Checks whether description is null
	 */
	public final boolean isnullDescription()
	{
		if (myRow.getColumnValue( "description") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for source
	 * @return source value
	 */
	public final String getSource()
	{
		return myRow.getString("source");
	}

	/**  
	 * Setter for source  
	 * @param source value  
	 */  
	public final void setSource(String source)   
	{ 
		myRow.setString("source", source); 
	}

	/**
	 * Checks whether source is null
	 */
	public final boolean isnullSource()
	{
		if (myRow.getColumnValue( "source") == null)
		{
			return true;
		}
		return false;
	}

	public final boolean isnullCurrencyVat()
	{
		if (myRow.getColumnValue( "currency_vat") == null)
		{
			return true;
		}
		return false;
	}
	  
	/**
	 * Returns a boxed Integer, so a null pledger_id reaches the caller as null rather than going
	 * through getInt.
	 */
	public final Integer getPledgerId(){
		return myRow.getInteger( "pledger_id" );
	}

	/**
	 * Accepts null. initialise() uses that to clear the link on a new row.
	 */
	public final void setPledgerId(Integer id){
		this.myRow.setInteger( "pledger_id",  id  );
	}
  
	/**
	 * Getter for image_ref_id
	 * @return image_ref_id value
	 */
	public final int getImageRefId()
	{
		return myRow.getInt("image_ref_id");
	}

	/**  
	 * Setter for image_ref_id  
	 * @param image_ref_id value  
	 */  
	public final void setImageRefId(int imageRefId)   
	{ 
		myRow.setInt("image_ref_id", imageRefId); 
	}

	/**  
	 * Setter for image_ref_id  
	 * @param image_ref_id value  
	 */  
	public final void setImageRefId(Integer imageRefId)   
	{
		myRow.setInteger("image_ref_id", imageRefId);
	}

	/**
	 * Checks whether image_ref_id is null
	 */
	public final boolean isnullImageRefId()
	{
		if (myRow.getColumnValue( "image_ref_id") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for operator
	 * @return operator value
	 */
	public final int getOperator()
	{
		return myRow.getInt("operator");
	}

	/**  
	 * Setter for operator  
	 * @param operator value  
	 */  
	public final void setOperator(int operator)   
	{ 
		myRow.setInt("operator", operator); 
	}

	/**  
	 * Setter for operator  
	 * @param operator value  
	 */  
	public final void setOperator(Integer operator)   
	{
		myRow.setInteger("operator", operator);
	}

	/**
	 * Checks whether operator is null
	 */
	public final boolean isnullOperator()
	{
		if (myRow.getColumnValue( "operator") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for ref
	 * @return ref value
	 */
	public final String getRef()
	{
		return myRow.getString("ref");
	}

	/**  
	 * Setter for ref  
	 * @param ref value  
	 */  
	public final void setRef(String ref)   
	{ 
		myRow.setString("ref", ref); 
	}

	/**
	 * Alias of getRef(). Both read the "ref" column, so either name sees the same value.
	 */
	public final String getReference()
	{
		return myRow.getString("ref");
	}

	/**  
	 * Setter for reference  
	 * @param reference value  
	 */  
	public final void setReference(String ref)   
	{
		// Alias of setRef(). A write through either one overwrites the other's value.
		myRow.setString("ref",ref); 
	}

	/**
	 * Checks whether ref is null
	 */
	public final boolean isnullRef()
	{
		if (myRow.getColumnValue( "ref") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for dat
	 * @return dat value
	 */
	public final Date getDat()
	{
		return this.myRow.getDate("dat");
	}

	/**  
	 * Setter for dat  
	 * @param dat value  
	 */  
	public final void setDat(Date dat)   
	{ 
		myRow.setDate("dat", dat); 
	}

	/**
	 * Checks whether dat is null
	 */
	public final boolean isnullDat()
	{
		if (myRow.getColumnValue( "dat") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for nominalId
	 * @return nominalId value
	 */
	public final String getNominalId()
	{
		return myRow.getString("nominal_id");
	}

	/**  
	 * Setter for nominal_id  
	 * @param nominal_id value  
	 */  
	public final void setNominalId(String nominalId)   
	{ 
		myRow.setString("nominal_id", nominalId); 
	}

	/**
	 * Checks whether tim is null
	 */
	public final boolean isnullTim()
	{
		if (myRow.getColumnValue( "tim") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for currency
	 * @return currency value
	 */
	public final String getCurrency()
	{
		return myRow.getString("currency");
	}
	
	/**  
	 * Setter for currency  
	 * @param currency value  
	 */  
	public final void setCurrency(String currency)   
	{ 
		myRow.setString("currency", currency); 
	}

	/**
	 * Getter for id
	 * @return id value
	 */
	public final int getId()
	{
		// There is no setter for id, since it is the primary-key column declared in the static
		// block.
		return myRow.getInt("id");
	}

	/**
	 * Getter for passed
	 * @return passed value
	 */
	public final int getPassed()
	{
		return myRow.getInt("passed");
	}

	/**  
	 * Setter for passed  
	 * @param passed value  
	 */  
	public final void setPassed(int passed)   
	{ 
		myRow.setInt("passed", passed); 
	}

	/**  
	 * Setter for passed  
	 * @param passed value  
	 */  
	public final void setPassed(Integer passed)   
	{
		myRow.setInteger("passed", passed);
	}

	/**
	 * Checks whether passed is null
	 */
	public final boolean isnullPassed()
	{
		if (myRow.getColumnValue( "passed") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for locked
	 * @return locked value
	 */
	public final String getLocked()
	{
		return myRow.getString("locked");
	}

	/**  
	 * Setter for locked  
	 * @param locked value  
	 */  
	public final void setLocked(String locked)   
	{ 
		myRow.setString("locked", locked); 
	}

	/**
	 * Checks whether locked is null
	 */
	public final boolean isnullLocked()
	{
		if (myRow.getColumnValue( "locked") == null)
		{
			return true;
		}
		return false;
	}

	public final boolean isnullConversionRate()
	{
		if (myRow.getColumnValue( "conversion_rate") == null)
		{
			return true;
		}
		return false;
	}
 
	/**
	 * Getter for payment_method
	 * @return payment_method value
	 */
	public final int getPaymentMethod()
	{
		return myRow.getInt("payment_method");
	}

	/**  
	 * Setter for payment_method  
	 * @param payment_method value  
	 */  
	public final void setPaymentMethod(int paymentMethod)   
	{ 
		myRow.setInt("payment_method", paymentMethod); 
	}

	/**  
	 * Setter for payment_method  
	 * @param payment_method value  
	 */  
	public final void setPaymentMethod(Integer paymentMethod)   
	{
		myRow.setInteger("payment_method", paymentMethod);
	}

	/**
	 * Checks whether payment_method is null
	 */
	public final boolean isnullPaymentMethod()
	{
		if (myRow.getColumnValue( "payment_method") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for po_invoice
	 * @return po_invoice value
	 */
	public final int getPoInvoice()
	{
		return myRow.getInt("po_invoice");
	}

	/**  
	 * Setter for po_invoice  
	 * @param po_invoice value  
	 */  
	public final void setPoInvoice(int poInvoice)   
	{ 
		myRow.setInt("po_invoice", poInvoice); 
	}

	/**  
	 * Setter for po_invoice  
	 * @param po_invoice value  
	 */  
	public final void setPoInvoice(Integer poInvoice)   
	{
		myRow.setInteger("po_invoice", poInvoice);
	}

	/**
	 * Checks whether po_invoice is null
	 */
	public final boolean isnullPoInvoice()
	{
		if (myRow.getColumnValue( "po_invoice") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for cc
	 * @return cc value
	 */
	public final String getCc()
	{
		return myRow.getString("cc");
	}

	/**  
	 * Setter for cc  
	 * @param cc value  
	 */  
	public final void setCc(String cc)   
	{ 
		myRow.setString("cc", cc); 
	}

	/**
	 * Checks whether cc is null
	 */
	public final boolean isnullCc()
	{
		if (myRow.getColumnValue( "cc") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for vat_code
	 * @return vat_code value
	 */
	public final int getVatCode()
	{
		return myRow.getInt("vat_code");
	}

	/**  
	 * Setter for vat_code  
	 * @param vat_code value  
	 */  
	public final void setVatCode(int vatCode)   
	{ 
		myRow.setInt("vat_code", vatCode); 
	}

	/**  
	 * Setter for vat_code  
	 * @param vat_code value  
	 */  
	public final void setVatCode(Integer vatCode)   
	{
		myRow.setInteger("vat_code", vatCode);
	}

	/**
	 * Checks whether vat_code is null
	 */
	public final boolean isnullVatCode()
	{
		if (myRow.getColumnValue( "vat_code") == null) 
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for period
	 * @return period value
	 */
	public final Date getPeriod()
	{
		return myRow.getDate("period");
	}

	/**  
	 * Setter for period  
	 * @param period value  
	 */  
	public final void setPeriod(Date period)   
	{ 
		myRow.setDate("period", period); 
	}

	/**  
	 * Setter for period  
	 * @param period value  
	 */  
	public final void setPeriod(Period period)   
	{
		// Stores only the Period's date. A null period throws NullPointerException here, before
		// the row is touched.
		myRow.setDate("period", period.getDate());
	}

	/**
	 * Checks whether period is null
	 */
	public final boolean isnullPeriod()
	{
		if (myRow.getColumnValue( "period") == null)
		{
			return true;
		}
		return false;
	}

	public final boolean isnullAmount()
	{
		if (myRow.getColumnValue( "amount") == null)
		{
			return true;
		}
		return false;
	}
  
	/**
	 * Getter for updated_by_operator
	 * @return updated_by_operator value
	 */
	public final int getUpdatedByOperator()
	{
		return myRow.getInt("updated_by_operator");
	}

	/**  
	 * Setter for updated_by_operator  
	 * @param updated_by_operator value  
	 */  
	public final void setUpdatedByOperator(int updatedByOperator)   
	{ 
		myRow.setInt("updated_by_operator", updatedByOperator); 
	}

	/**  
	 * Setter for updated_by_operator  
	 * @param updated_by_operator value  
	 */  
	public final void setUpdatedByOperator(Integer updatedByOperator)   
	{
		myRow.setInteger("updated_by_operator", updatedByOperator);
	}

	/**
	 * Checks whether updated_by_operator is null
	 */
	public final boolean isnullUpdatedByOperator()
	{
		if (myRow.getColumnValue( "updated_by_operator") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for query_note_group
	 * @return query_note_group value
	 */
	public final int getQueryNoteGroup()
	{
		return myRow.getInt("query_note_group");
	}

	/**  
	 * Setter for query_note_group  
	 * @param query_note_group value  
	 */  
	public final void setQueryNoteGroup(int queryNoteGroup)   
	{ 
		myRow.setInt("query_note_group", queryNoteGroup); 
	}

	/**  
	 * Setter for query_note_group  
	 * @param query_note_group value  
	 */  
	public final void setQueryNoteGroup(Integer queryNoteGroup)   
	{
		myRow.setInteger("query_note_group", queryNoteGroup);
	}

	/**
	 * Checks whether query_note_group is null
	 */
	public final boolean isnullQueryNoteGroup()
	{
		if (myRow.getColumnValue( "query_note_group") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for date_created
	 * @return date_created value
	 */
	public final Date getDateCreated()
	{
        return myRow.getDate( "date_created" );
	}

	/**  
	 * Setter for date_created  
	 * @param date_created value  
	 */  
	public final void setDateCreated(Date dateCreated)   
	{ 
		myRow.setDate("date_created", dateCreated); 
	}

	/**
	 * Checks whether date_created is null
	 */
	public final boolean isnullDateCreated()
	{
		if (myRow.getColumnValue( "date_created") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for contract
	 * @return contract value
	 */
	public final String getContract()
	{
		return myRow.getString("contract");
	}

	/**  
	 * Setter for contract  
	 * @param contract value  
	 */  
	public final void setContract(String contract)   
	{ 
		myRow.setString("contract", contract); 
	}

	/**
	 * Checks whether contract is null
	 */
	public final boolean isnullContract()
	{
		if (myRow.getColumnValue( "contract") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for transaction_typ
	 * @return transaction_typ value
	 */
	public final int getTransactionTyp()
	{
		return myRow.getInt("transaction_typ");
	}

	/**  
	 * Setter for transaction_typ  
	 * @param transaction_typ value  
	 */  
	public final void setTransactionTyp(int transactionTyp)   
	{ 
		myRow.setInt("transaction_typ", transactionTyp); 
	}

	/**  
	 * Setter for transaction_typ  
	 * @param transaction_typ value  
	 */  
	public final void setTransactionTyp(Integer transactionTyp)   
	{
		myRow.setInteger("transaction_typ", transactionTyp);
	}

	/**
	 * Checks whether transaction_typ is null
	 */
	public final boolean isnullTransactionTyp()
	{
		if (myRow.getColumnValue( "transaction_typ") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for batch
	 * @return batch value
	 */
	public final int getBatch()
	{
		return myRow.getInt("batch");
	}

	/**  
	 * Setter for batch  
	 * @param batch value  
	 */  
	public final void setBatch(int batch)   
	{ 
		myRow.setInt("batch", batch); 
	}

	/**  
	 * Setter for batch  
	 * @param batch value  
	 */  
	public final void setBatch(Integer batch)   
	{
		myRow.setInteger("batch", batch);
	}

	/**
	 * Checks whether batch is null
	 */
	public final boolean isnullBatch()
	{
		if (myRow.getColumnValue( "batch") == null)
		{
			return true;
		}
		return false;
	}

	public final boolean isnullVat()
	{
		if (myRow.getColumnValue( "vat") == null)
		{
			return true;
		}
		return false;
	}
  
	/**
	 * Getter for ledger_typ
	 * @return ledger_typ value
	 */
	public final String getLedgerTyp()
	{
		return myRow.getString("ledger_typ");
	}

	/**  
	 * Setter for ledger_typ  
	 * @param ledger_typ value  
	 */  
	public final void setLedgerTyp(String ledgerTyp)   
	{ 
		myRow.setString("ledger_typ", ledgerTyp); 
	}

	/**
	 * Getter for cash_invoice
	 * @return cash_invoice value
	 */
	public final int getCashInvoice()
	{
		return myRow.getInt("cash_invoice");
	}

	/**  
	 * Setter for cash_invoice  
	 * @param cash_invoice value  
	 */  
	public final void setCashInvoice(int cashInvoice)   
	{ 
		myRow.setInt("cash_invoice", cashInvoice); 
	}

	/**  
	 * Setter for cash_invoice  
	 * @param cash_invoice value  
	 */  
	public final void setCashInvoice(Integer cashInvoice)   
	{
		myRow.setInteger("cash_invoice", cashInvoice);
	}

	/**
	 * Checks whether cash_invoice is null
	 */
	public final boolean isnullCashInvoice()
	{
		if (myRow.getColumnValue( "cash_invoice") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for query_active
	 * @return query_active value
	 */
	public final int getQueryActive()
	{
		return myRow.getInt("query_active");
	}

	/**  
	 * Setter for query_active  
	 * @param query_active value  
	 */  
	public final void setQueryActive(int queryActive)   
	{ 
		myRow.setInt("query_active", queryActive); 
	}

	/**  
	 * Setter for query_active  
	 * @param query_active value  
	 */  
	public final void setQueryActive(Integer queryActive)   
	{
		myRow.setInteger("query_active", queryActive);
	}

	/**
	 * Checks whether query_active is null
	 */
	public final boolean isnullQueryActive()
	{
		if (myRow.getColumnValue( "query_active") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for cash_nominal
	 * @return cash_nominal value
	 */
	public final String getCashNominal()
	{
		return myRow.getString("cash_nominal");
	}

	/**  
	 * Setter for cash_nominal  
	 * @param cash_nominal value  
	 */  
	public final void setCashNominal(String cashNominal)   
	{ 
		myRow.setString("cash_nominal", cashNominal); 
	}

	/**
	 * Checks whether cash_nominal is null
	 */
	public final boolean isnullCashNominal()
	{
		if (myRow.getColumnValue( "cash_nominal") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for invtype
	 * @return invtype value
	 */
	public final String getInvtype()
	{
		return myRow.getString("invtype");
	}

	/**  
	 * Setter for invtype  
	 * @param invtype value  
	 */  
	public final void setInvtype(String invtype)   
	{ 
		myRow.setString("invtype", invtype); 
	}

	/**
	 * Checks whether invtype is null
	 */
	public final boolean isnullInvtype()
	{
		if (myRow.getColumnValue( "invtype") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Checks whether deleted is null
	 */
	public final boolean isnullDeleted()
	{
		if (myRow.getColumnValue( "deleted") == null)
		{
			return true;
		}
		return false;
	}
  
	/**
	 * Boxed like getPledgerId, so a null sledger_id comes back as null.
	 */
	public final Integer getSledgerId(){
		return myRow.getInteger( "sledger_id" );
	}

	public final void setSledgerId(Integer id){
		this.myRow.setInteger( "sledger_id",  id  );
	}
  
	/**
	 * Getter for payment_processed
	 * @return payment_processed value
	 */
	public final int getPaymentProcessed()
	{
		return myRow.getInt("payment_processed");
	}

	/**  
	 * Setter for payment_processed  
	 * @param payment_processed value  
	 */  
	public final void setPaymentProcessed(int paymentProcessed)   
	{ 
		myRow.setInt("payment_processed", paymentProcessed); 
	}

	/**  
	 * Setter for payment_processed  
	 * @param payment_processed value  
	 */  
	public final void setPaymentProcessed(Integer paymentProcessed)   
	{
		myRow.setInteger("payment_processed", paymentProcessed);
	}

	/**
	 * Checks whether payment_processed is null
	 */
	public final boolean isnullPaymentProcessed()
	{
		if (myRow.getColumnValue( "payment_processed") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for account_code
	 * @return account_code value
	 */
	public final String getAccountCode()
	{
		return myRow.getString("account_code");
	}

	/**  
	 * Setter for account_code  
	 * @param account_code value  
	 */  
	public final void setAccountCode(String accountCode)   
	{ 
		myRow.setString("account_code", accountCode); 
	}

	/**
	 * Checks whether account_code is null
	 */
	public final boolean isnullAccountCode()
	{
		if (myRow.getColumnValue( "account_code") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for location
	 * @return location value
	 */
	public final int getLocation()
	{
		return myRow.getInt("location");
	}

	/**  
	 * Setter for location  
	 * @param location value  
	 */  
	public final void setLocation(int location)   
	{ 
		myRow.setInt("location", location); 
	}

	/**  
	 * Setter for location  
	 * @param location value  
	 */  
	public final void setLocation(Integer location)   
	{
		myRow.setInteger("location", location);
	}

	/**
	 * Checks whether location is null
	 */
	public final boolean isnullLocation()
	{
		if (myRow.getColumnValue( "location") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for accrual
	 * @return accrual value
	 */
	public final String getAccrual()
	{
		return myRow.getString("accrual");
	}

	/**  
	 * Setter for accrual  
	 * @param accrual value  
	 */  
	public final void setAccrual(String accrual)   
	{ 
		myRow.setString("accrual", accrual); 
	}

	/**
	 * Checks whether accrual is null
	 */
	public final boolean isnullAccrual()
	{
		if (myRow.getColumnValue( "accrual") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Getter for cleared
	 * @return cleared value
	 */
	public final String getCleared()
	{
		return myRow.getString("cleared");
	}

	/**  
	 * Setter for cleared  
	 * @param cleared value  
	 */  
	public final void setCleared(String cleared)   
	{ 
		myRow.setString("cleared", cleared); 
	}

	/**
	 * Checks whether cleared is null
	 */
	public final boolean isnullCleared()
	{
		if (myRow.getColumnValue( "cleared") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * This flag is set by the no-argument constructor and cleared by virtualSave(). cancel() uses
	 * it to choose between delete and revert.
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/**
	 * Returns the persistence state of the row
	 * @return true if the JDataRow is persistent false otherwise
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 * Getter for amount
	 * @return amount value
	 */
	public final BigDecimal getAmount()
	{
		// The BigDecimal getters return the row's value as is. Use the matching isnull method,
		// such as isnullAmount(), to check for null explicitly.
		return myRow.getBigDecimal("amount");
	}

	/**  
	 * Setter for amount  
	 * @param amount value  
	 */  
	public final void setAmount(BigDecimal amount)   
	{ 
		myRow.setBigDecimal("amount", amount); 
	}
  
	/**
	 * Getter for currency_amount
	 * @return currency_amount value
	 */
	public final BigDecimal getCurrencyAmount()
	{
		return myRow.getBigDecimal("currency_amount");
	}

	/**  
	 * Setter for currency_amount  
	 * @param currency_amount value  
	 */  
	public final void setCurrencyAmount(BigDecimal currencyAmount)   
	{ 
		myRow.setBigDecimal("currency_amount", currencyAmount); 
	}

	/**
	 * Getter for vat
	 * @return vat value
	 */
	public final BigDecimal getVat()
	{
		return myRow.getBigDecimal("vat");
	}

	/**  
	 * Setter for vat  
	 * @param vat value  
	 */  
	public final void setVat(BigDecimal vat)   
	{ 
		myRow.setBigDecimal("vat", vat); 
	}
  
	/**
	 * Getter for currency_vat
	 * @return currency_vat value
	 */
	public final BigDecimal getCurrencyVat()
	{
		return myRow.getBigDecimal("currency_vat");
	}

	/**  
	 * Setter for currency_vat  
	 * @param currency_vat value  
	 */  
	public final void setCurrencyVat(BigDecimal currencyVat)   
	{ 
		myRow.setBigDecimal("currency_vat", currencyVat); 
	}
	
	/**
	 * Getter for conversion_rate
	 * @return conversion_rate value
	 */
	public final BigDecimal getConversionRate()
	{
		return myRow.getBigDecimal("conversion_rate");
	}

	/**  
	 * Setter for conversion_rate  
	 * @param conversion_rate value  
	 */  
	public final void setConversionRate(BigDecimal conversionRate)   
	{ 
		myRow.setBigDecimal("conversion_rate", conversionRate); 
	}
  
	/**
	 * Getter for tim
	 * @return tim value
	 */
	public final Date getTim()
	{
        return myRow.getDate( "tim" );
	}

	/**  
	 * Setter for tim  
	 * @param tim value  
	 */  
	public final void setTim(Date tim)   
	{ 
		myRow.setDate("tim", tim); 
	}
	
	/**
	 * Getter for qty
	 * @return qty value
	 */
	public final int getQty()
	{
		return myRow.getInt("qty");
	}

	/**  
	 * Setter for qty  
	 * @param qty value  
	 */  
	public final void setQty(int qty)   
	{ 
		myRow.setInt("qty", qty); 
	}

	/**  
	 * Setter for qty  
	 * @param qty value  
	 */  
	public final void setQty(Integer qty)   
	{
		myRow.setInteger("qty", qty);
	}

	/**
	 * Checks whether qty is null
	 */
	public final boolean isnullQty()
	{
		if (myRow.getColumnValue( "qty") == null)
		{
			return true;
		}
		return false;
	}
  
	/**
	 * Getter for unit_value
	 * @return unit_value value
	 */
	public final BigDecimal getUnitValue()
	{
		return myRow.getBigDecimal("unit_value");
	}

	/**  
	 * Setter for unit_value  
	 * @param unit_value value  
	 */  
	public final void setUnitValue(BigDecimal unitValue)   
	{ 
		myRow.setBigDecimal("unit_value", unitValue); 
	}
	
	/**
	 * Getter for os
	 * @return os value
	 */
	public final BigDecimal getOs()
	{
		return myRow.getBigDecimal("os");
	}

	/**  
	 * Setter for os  
	 * @param os value  
	 */  
	public final void setOs(BigDecimal os)   
	{ 
		myRow.setBigDecimal("os", os); 
	}
	
	/**
	 * Getter for currency_os
	 * @return currency_os value
	 */
	public final BigDecimal getCurrencyOs()
	{
		return myRow.getBigDecimal("currency_os");
	}

	/**  
	 * Setter for currency_os  
	 * @param currency_os value  
	 */  
	public final void setCurrencyOs(BigDecimal currencyOs)   
	{ 
		myRow.setBigDecimal("currency_os", currencyOs); 
	}
  
	/**
	 * Getter for ihead_id
	 * @return ihead_id value
	 */
	public final int getIheadId()
	{
		return myRow.getInt("ihead_id");
	}

	/**  
	 * Setter for ihead_id  
	 * @param ihead_id value  
	 */  
	public final void setIheadId(int iheadId)   
	{ 
		myRow.setInt("ihead_id", iheadId); 
	}

	/**  
	 * Setter for ihead_id  
	 * @param ihead_id value  
	 */  
	public final void setIheadId(Integer iheadId)   
	{
		myRow.setInteger("ihead_id", iheadId);
	}

	/**
	 * Checks whether ihead_id is null
	 */
	public final boolean isnullIhead()
	{
		// Checks the "ihead_id" column, although the method name leaves off the "Id" suffix.
		if (myRow.getColumnValue( "ihead_id") == null)
		{
			return true;
		}
		return false;
	}
	  
	/**
	 * Getter for pcost_ser
	 * @return pcost_ser value
	 */
	public final int getPcostSer()
	{
		return myRow.getInt("pcost_ser");
	}

	/**  
	 * Setter for pcost_ser  
	 * @param pcost_ser value  
	 */  
	public final void setPcostSer(int pcostSer)   
	{ 
		myRow.setInt("pcost_ser", pcostSer); 
	}

	/**  
	 * Setter for pcost_ser  
	 * @param pcost_ser value  
	 */  
	public final void setPcostSer(Integer pcostSer)   
	{
		myRow.setInteger("pcost_ser", pcostSer);
	}

	/**
	 * Checks whether pcost_ser is null
	 */
	public final boolean isnullPcostSer()
	{
		if (myRow.getColumnValue( "pcost_ser") == null)
		{
			return true;
		}
		return false;
	}
  
	/**
	 * Getter for unit_value2
	 * @return unit_value2 value
	 */
	public final BigDecimal getUnitValue2()
	{
		return myRow.getBigDecimal("unit_value2");
	}

	/**  
	 * Setter for unit_value2  
	 * @param unit_value2 value  
	 */  
	public final void setUnitValue2(BigDecimal unitValue2)   
	{ 
		myRow.setBigDecimal("unit_value2", unitValue2); 
	}
	
	/**
	 * Getter for unit_value3
	 * @return unit_value3 value
	 */
	public final BigDecimal getUnitValue3()
	{
		return myRow.getBigDecimal("unit_value3");
	}

	/**  
	 * Setter for unit_value3  
	 * @param unit_value3 value  
	 */  
	public final void setUnitValue3(BigDecimal unitValue3)   
	{ 
		myRow.setBigDecimal("unit_value3", unitValue3); 
	}
  
	/**
	 * Getter for unit_value4
	 * @return unit_value4 value
	 */
	public final BigDecimal getUnitValue4()
	{
		return myRow.getBigDecimal("unit_value4");
	}

	/**  
	 * Setter for unit_value4  
	 * @param unit_value4 value  
	 */  
	public final void setUnitValue4(BigDecimal unitValue4)   
	{ 
		myRow.setBigDecimal("unit_value4", unitValue4); 
	}
	
	  
	
	public final void setIhdetailId(int ihdetailId)
	{ 
		myRow.setInt("ihdetail_id", ihdetailId); 
	}

	
	public final void setIhdetailId(Integer ihdetailId)  
	{
		myRow.setInteger("ihdetail_id", ihdetailId);
	}
	
	
	/**
	 * Checks the "ihdetail_id" column. The same naming applies to isnullIodetail and
	 * isnullIddetail.
	 */
	public final boolean isnullIhdetail()
	{
		if (myRow.getColumnValue( "ihdetail_id") == null)
		{
			return true;
		}
		return false;
	}
	
	public final int getIhdetailId()
	{
		return myRow.getInt("ihdetail_id");
	}

	  
	
	public final void setIodetailId(int iodetailId)
	{ 
		myRow.setInt("iodetail_id", iodetailId); 
	}

	
	public final void setIodetailId(Integer iodetailId)  
	{
		myRow.setInteger("iodetail_id", iodetailId);
	}
	
	
	public final boolean isnullIodetail()
	{
		if (myRow.getColumnValue( "iodetail_id") == null)
		{
			return true;
		}
		return false;
	}
	
	public final int getIodetailId()
	{
		return myRow.getInt("iodetail_id");
	}

	
	public final void setIddetailId(int iddetailId)
	{ 
		myRow.setInt("iddetail_id", iddetailId); 
	}

	
	public final void setIddetailId(Integer iddetailId)  
	{
		myRow.setInteger("iddetail_id", iddetailId);
	}
	
	
	public final boolean isnullIddetail()
	{
		if (myRow.getColumnValue( "iddetail_id") == null)
		{
			return true;
		}
		return false;
	}
	
	public final int getIddetailId()
	{
		return myRow.getInt("iddetail_id");
	}

	
	
	/**
	 * Method to perform any operation required before a save
	 */
	private final void readyToSave() throws JDataUserException
	{

	}
	
    /** 
    * Saves the row to the database.
    * @exception JDataUserException if the save fails
    */
	public final void save() throws JDataUserException
	{
		// The hook runs first, so a JDataUserException thrown from it stops the row from being
		// saved.
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}

}
