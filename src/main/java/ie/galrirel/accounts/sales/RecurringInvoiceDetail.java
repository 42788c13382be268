package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.DirtyObservable;
import ie.galrirel.JData.DirtyObserver;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.Notable;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 *	Table [support_detail]
 */



public class RecurringInvoiceDetail implements BusinessObject, DirtyObservable, DirtyObserver, Notable {
 
	/**************************************************************************
	 * Static table data
	 **************************************************************************/
	private static EntityTable thisTable; 	

	static
	{
		// nsuk is the only key and has no setter here, so this class reads it from the row but
		// never sets it.
		String[] pks = { "nsuk" };
		thisTable = new EntityTable("support_detail", RecurringInvoiceDetail.class, pks);
	}

	/**************************************************************************
	 * Class Members
	 **************************************************************************/
	private DirtyObserver dirtyobs = null;
	
	private JDataRow myRow = null;

    private boolean isDirty = false;
    
    //-----------------------------------------------------------------------------
    // Begin NOTES
    private String notetext = null;
    private boolean notechanged = false;
    
    // End NOTES     
	//-----------------------------------------------------------------------------	


	/**************************************************************************
	 * Constructors
	 **************************************************************************/
	/**
	 * Full constructor - creates JDataRow for this table and sets the
	 * in_creation status.
	 * Calls initialise() which may be useful for initialising default values.
	 */	
	public RecurringInvoiceDetail()
	{
		myRow = new JDataRow(thisTable);
		// Marking the row in creation is what makes cancel() delete it instead of reverting.
		myRow.setInCreation(true);
		initialise(); 
	} 
	/**
	 * Link-constructor
	 * Takes a DataRow assumed to have come from a JDataView or
	 * JDataTable
	 * 
	 * @param dr
	 */
	public RecurringInvoiceDetail(JDataRow dr)
	{
		// Neither marks the row as in creation nor calls initialise, so cancel() reverts it rather
		// than deleting it.
		myRow = dr; 
	}
	
	/**
	 * Little initialisation method for default field values.
	 */
	private void initialise()
	{
	
	}

	/**************************************************************************
	 * Finder Methods
	 **************************************************************************/	
	/**
	 * findbyPK()
	 * @param key nsuk
	 * @return RecurringInvoiceDetail
	 */
	public final static RecurringInvoiceDetail findbyPK(Integer key)
	{
		return (RecurringInvoiceDetail)thisTable.loadbyPK(key);
	}
	
	
	/**
	 * findbyHashMap()
	 * 
	 * This takes a HashMap of key's and database ready values 
	 * e.g. "name" => "Jane Doe" and "amount" => "45"
	 * the primary key is contained in the hashmap
	 * mapped_statement is used if the statement is to be found elsewhere
	 * e.g. null if new or "M:/App/SQL/App.mappedstatement" if to be found 
	 * in M:/App/SQL/App.mappedstatement  
	 * 
	 * @param key
	 * @param mappedstatement
	 * @return RecurringInvoiceDetail
	 */

	public static RecurringInvoiceDetail findbyHashMap(HashMap key, String mappedstatement)
	{
		return (RecurringInvoiceDetail)thisTable.loadbyHashMap(key, mappedstatement);
	}			

	
	/**************************************************************************
	 * Row Methods
	 **************************************************************************/ 
	 /**
	 * Set the row for deletion
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	 * Cancel the row for deletion
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * Test the row for deletion
	 * @return boolean true if is deleted
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/**
	 * Sets the DataRow
	 * Simply throws away the old row
	 * losing any changes
	 * 
	 * @param row
	 */
	public void setRow(JDataRow row)
	{
		// The registration made by addDirtyObserver stays with the old row; call it again after
		// swapping rows to hear about the new one.
		myRow = row;
	}

	/**
	 * Get the row
	 */
	public JDataRow getRow()
	{
		return myRow;
	}
		
	/**
	 * Get the ET for this class
	 */

	public static EntityTable getET()
	{
		return thisTable;
	}	

	/**
	 * Overridden equals(). Just calls equals for the row.
	 */
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

    /**
     * Revert the row back to what is in the database.
     */
    public void revert()
    {
       myRow.revert();
    }

    
    /**
     *	Cancel any changes.<br/>
     */	
    
    public final void cancel()
    {
        if(isInCreation() )
        {
            setDeleted();   
        }
        else
        {
            revert();
        }
    }
    
    
	/**
	 * A simple replacement for the save method.
	 * No data saved to database but in memory calculations
	 * and updates to original values are performed. E.g. snapShot is taken.
	 * @throws JDataUserException
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// Clearing in-creation and taking a snapshot makes the current values the originals
		// without any database write, and cancel() then reverts instead of deleting.
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	 	 	

	//-------------------------------------
	// Ready-To-Save processing
	//-------------------------------------
	/**
	 * If there is any processing that has to be done before saving this method does it.
	 * 
	 * @throws JDataUserException
	 */
	private final void readyToSave() throws JDataUserException
	{

	}
	
	//-------------------------------------
	// Save
	//-------------------------------------
	/**
	 * Saves the object.
	 * At this level we check if the whole object is dirty - if not we return without 
	 * doing any DB transaction, otherwise we start the transaction, save the note and the row,
	 * and commit the results or rollback.
	 * 
	 * @throws JDataUserException on any business rule failure
	 */
	public final void save()
	throws JDataUserException
	{
		// isDirty covers note text set through setNoteText, which does not touch the row;
		// myRow.isDirty() covers column changes. If neither is set and the detail is not deleted,
		// nothing is written.
		if (!isDirty && !myRow.isDirty() && !isDeleted())
		{
			return;
		}

		readyToSave();
		
		String transaction = "RIDETAIL_SAVE"; 
		boolean success = false;

		// Note and row share one transaction; success turns true only after both saves, so an
		// exception from either leads to a rollback in the finally block.
		DBConnection.startTransaction(transaction); 
		try
		{
			// The note is written first so the note key it returns is on the row before the row
			// itself is saved.
			saveNote();
			myRow.save();
			success = true;
			
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
		}
	}
		

	/*******************************************************************************************
	 ********************************************************************************************
	 *	GETMETHODS
	 ********************************************************************************************
	 ********************************************************************************************/
    /**
	 * Overridden toString().
	 * Invokes the Row's toString.
     */
    public String toString()
    {
       return myRow.toString();
    }
    
/******************************************************************************************
*******************************************************************************************
*
*	These methods are added to provide basic functionality for the BO
*
*******************************************************************************************
******************************************************************************************/	     
    	
	/**
	 * product 
	 * @return int
	 */
	public final int getProduct()
	{
		return myRow.getInt("product");
	}
	
	/**
	 * product
	 * @param int
	 */
	public final void setProduct(int i)
	{
		myRow.setInt("product", i);
	}
		
	/**
	 * product
	 * @param int
	 */
	public final void setProduct(Integer i)
	{
		myRow.setInteger("product", i);
	}
	
	/**
	 * product
	 * @return true is null
	 */
	public final boolean isnullProduct()
	{
		if (myRow.getColumnValue("product") == null)
		{
			return true;
		}	
		else
		{
			return false;
		}
	}

	/**
	 * amount
	 * @return BigDecimal
	 */
	public final BigDecimal getAmount()
	{
		return myRow.getBigDecimal("amount");
	}
	
	/**
	 * amount
	 * @param BigDecimal
	 */
	public final void setAmount(BigDecimal i)
	{
		myRow.setBigDecimal("amount", i);
	}
			
	/**
	 * amount
	 * @return true is null
	 */
	public final boolean isnullAmount()
	{
		if (myRow.getColumnValue("amount") == null)
		{
			return true;
		}	
		else
		{
			return false;
		}
	}

	/**
	 * vcode
	 * @return short
	 */
	public final short getVcode()
	{
		return myRow.getshort("vcode");
	}
	
	/**
	 * vcode
	 * @param short
	 */
	public final void setVcode(short i)
	{
		myRow.setshort("vcode", i);
	}
		
	/**
	 * vcode
	 * @param short
	 */
	public final void setVcode(Short i)
	{
		myRow.setShort("vcode", i);
	}
	
	/**
	 * vcode
	 * @return true is null
	 */
	public final boolean isnullVcode()
	{
		if (myRow.getColumnValue("vcode") == null)
		{
			return true;
		}	
		else
		{
			return false;
		}
	}

	/**
	 * nominal_code
	 * @return String
	 */
	public final String getNominalCode()
	{
		return myRow.getString("nominal_code");
	}
	
	/**
	 * nominal_code
	 * @param String
	 */
	public final void setNominalCode(String i)
	{
		myRow.setString("nominal_code", i);
	}
			
	/**
	 * nominal_code
	 * @return true is null
	 */
	public final boolean isnullNominalCode()
	{
		if (myRow.getColumnValue("nominal_code") == null)
		{
			return true;
		}	
		else
		{
			return false;
		}
	}

	/**
	 * nsuk
	 * @return int
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}
	
	
	/**
	 * note
	 * @return int
	 */
	public final int getNote()
	{
		return myRow.getInt("note");
	}
	
	/**
	 * note
	 * @param int
	 */
	public final void setNote(int i)
	{
		myRow.setInt("note", i);
	}
		
	/**
	 * note
	 * @param int
	 */
	public final void setNote(Integer i)
	{
		myRow.setInteger("note", i);
	}
	
	/**
	 * note
	 * @return true is null
	 */
	public final boolean isnullNote()
	{
		if (myRow.getColumnValue("note") == null)
		{
			return true;
		}	
		else
		{
			return false;
		}
	}


		
	/**
	 * support_ser
	 * @return int
	 */
	public final int getSupportSer()
	{
		return myRow.getInt("support_ser");
	}
	
	/**
	 * support_ser
	 * @param int
	 */
	public final void setSupportSer(int i)
	{
		myRow.setInt("support_ser", i);
	}
		
	/**
	 * support_ser
	 * @param int
	 */
	public final void setSupportSer(Integer i)
	{
		myRow.setInteger("support_ser", i);
	}
	
	/**
	 * support_ser
	 * @return true is null
	 */
	public final boolean isnullSupportSer()
	{
		if (myRow.getColumnValue("support_ser") == null)
		{
			return true;
		}	
		else
		{
			return false;
		}
	}

	
	/*******************************************************************************************
	 ********************************************************************************************
	 *	EXTRAMETHODS
	 ********************************************************************************************
	 *******************************************************************************************/
	public final boolean isInCreation() { return myRow.isInCreation(); }

	public boolean isPersistent() {
		return myRow.isPersistent();
	}
	
	public final ProductType getProductType()
	{
		// A null product skips the lookup.
		if(isnullProduct())
			return null;
		else
			return ProductType.findbyPK(getProduct());
	}
	
	public final String descProductType()
	{
		ProductType ptype = getProductType();
		if(ptype==null)
			return "<NOT A PRODUCT>";
		else
			return ptype.getDescription();
	}
	
	
	/**
	 * Get the note as a new Integer object.
	 * @return null if the note value is null otherwise
	 * 		a new Integer with the current note value.
	 */
	public final Integer getNoteNull()
	{
		// Boxing lets a null note column be passed on as null.
		if(isnullNote())
			return null;
		else
			return new Integer(getNote());		
	}
	
	
    /**
     * If the note contains some text then return it.<br>
     * This method requires another database call.
     * @return Get the note text associated with this detail
     *		null if the note is null
     */
    public String getNoteText()
    {    
        // The text is fetched once and cached; a null note column gives null with no database
        // call. A fetched null is looked up again on the next call.
        if(notetext == null && isnullNote() == false)
        {
            //-------------------------------------------------
            // only need a DB call to fetch text if the the Notes field
            //  is not null.
            //-------------------------------------------------
			notetext = NoteDB.GetNote(getNote());
        }
                    
    	return notetext;
    }
    
    
	/**
	 * Permit setting note_text on the object
	 * Behind the scenes will only do a note update if 
	 * the text has changed
	 * @param text
	 */
	public void setNoteText(String text)
	{
		notetext = text;
		// Set on every call, even when the text is unchanged, so saveNote always passes it to
		// NoteDB.
		notechanged = true;
		nowDirty(this, true);
	}
		
    
	private void saveNote()
	{		
		if(isDeleted())
		{
			//-----------------------------------
			// then delete this note
			//-----------------------------------
			setNote( NoteDB.updateNote(getNoteNull(), null));
		}
		else
		{
			if(notechanged)
			{
				setNote(NoteDB.updateNote(getNoteNull(), notetext));
			}
			if(isnullNote())
			{
				// Only clears the cached text; the change flag this sets is cleared again below.
				setNoteText(null);
			}
		} 
		
		// done this note
		notechanged = false;
	}
    
    
	/**************************************************************************
	 * Observable methods
	 **************************************************************************/	
   
	public void addDirtyObserver(DirtyObserver observer)
	{
		// Only one observer is held and a later call replaces it. This object registers on the
		// current row so it hears about column changes.
		dirtyobs = observer;
		myRow.addDirtyObserver(this);
	}
	
	public void removeDirtyObserver(DirtyObserver observer)
	{
		// The argument is ignored; whichever observer is held is dropped.
		dirtyobs = null;
		myRow.removeDirtyObserver(this);
	}
	
	private void notifyObservers(boolean dirty)
	{
		if (dirtyobs != null)
		{
			dirtyobs.nowDirty(this, dirty);
		}
	}	
	
	/**************************************************************************
	 * Observer methods
	 **************************************************************************/	
		
	public void nowDirty(Object O, boolean dirty)
	{
		// Only changes of state are passed on, so repeated calls with the same value reach the
		// observer once.
		if (isDirty != dirty)
		{
			isDirty = dirty;
			notifyObservers(dirty);
		}
	}	
	
  }
