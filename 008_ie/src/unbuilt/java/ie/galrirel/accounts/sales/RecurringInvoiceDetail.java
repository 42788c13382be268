/*
 * Represents one row of the support_detail table, keyed by nsuk, as a business object. Typed
 * getters and setters read and write named columns of the underlying JDataRow, and the static
 * finders load instances through the shared EntityTable. Dirty state is relayed in two steps: the
 * row notifies this object, which records its own flag and passes the change on to one registered
 * observer. Note text is held outside the row and written through NoteDB inside the save
 * transaction, so the row's note id is updated before the row itself is saved. save() returns
 * without doing anything unless this object or its row is dirty.
 */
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

public class RecurringInvoiceDetail 
implements BusinessObject, DirtyObservable, DirtyObserver, Notable
{
	/**
	 * One observer slot: addDirtyObserver replaces any earlier observer rather than keeping a
	 * list, and removeDirtyObserver clears it whatever argument is passed.
	 */
	private DirtyObserver dirtyobs = null;	

	/**
	 * Shared by all instances and built once in the static block below; both finders and the
	 * no-argument constructor depend on it.
	 */
	private static EntityTable thisTable;		//Table definition

	private JDataRow myRow = null;

	/**
	 * Changed only by nowDirty. It lets save() proceed when only the note text has changed,
	 * because that change leaves the row itself clean.
	 */
	private boolean isDirty = false;
	
	
	
	static
	{
		String[] pks = { "nsuk" };	
		
		thisTable = new EntityTable(
			"support_detail",
			RecurringInvoiceDetail.class,
			pks);
		
	}

	public RecurringInvoiceDetail()
	{
		myRow = new JDataRow(thisTable);
		// Marks the row as new, so cancel() deletes it instead of reverting it, until
		// virtualSave() clears the flag.
		myRow.setInCreation(true);

		initialise();
	}

	public RecurringInvoiceDetail( JDataRow dr)
	{
		// Wraps an existing row as given; initialise() is not called and no creation flag is set
		// here.
		myRow = dr;
	}	

	private void initialise()
	{
	}

	/**
		Returns the Object that exists on the table associated with this STORE,
		linked by PK and implemented in the form of a Java Class.
	*/
	public static final RecurringInvoiceDetail findbyPK( Integer key)
	{
		return ((RecurringInvoiceDetail)thisTable.loadbyPK( key));
	}

	public static RecurringInvoiceDetail findbyHashMap(HashMap key, String mappedstatement )
	{
		return ((RecurringInvoiceDetail)thisTable.loadbyHashMap(key,mappedstatement));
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

	public final void cancel()
	{
		// An unsaved new detail is marked deleted; an existing one is reverted through its row
		// instead.
		if( this.isInCreation() )
		{
			setDeleted();
		} else
		{
			revert();
		}
	}

	/**
	 * Nothing is written to the database here. Clearing the creation flag means a later cancel()
	 * takes the revert branch rather than deleting the detail.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();

		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final int getProduct()
	{
		return ( myRow.getInt("product") );
	}

	public final void setProduct(int value)
	{
		myRow.setInt("product", value);
	}

	public final void setProduct(Integer value)
	{
		myRow.setInteger("product", value);
	}

	public final boolean isnullProduct()
	{
		// Tests the raw column value, because the primitive getter has no way to report a missing
		// value.
		if( myRow.getColumnValue("product") == null ) return true;
		
		return false;
	}
	
	public final BigDecimal getAmount()
	{
		return ( myRow.getBigDecimal("amount") );
	}

	public final void setAmount(BigDecimal value)
	{
		myRow.setBigDecimal("amount", value);
	}

	public final boolean isnullAmount()
	{
		if( myRow.getColumnValue("amount") == null ) return true;
		
		return false;
	}
	
	public final short getVcode()
	{
		return ( myRow.getshort("vcode") );
	}

	public final void setVcode(short value)
	{
		myRow.setshort("vcode", value);
	}

	public final void setVcode(Short value)
	{
		myRow.setShort("vcode", value);
	}

	public final boolean isnullVcode()
	{
		if( myRow.getColumnValue("vcode") == null ) return true;
		
		return false;
	}
	
	public final String getNominalCode()
	{
		return ( myRow.getString("nominal_code") );
	}

	public final void setNominalCode(String value)
	{
		myRow.setString("nominal_code", value);
	}

	public final boolean isnullNominalCode()
	{
		if( myRow.getColumnValue("nominal_code") == null ) return true;
		
		return false;
	}
	
	/**
	 * There is no setter, because this is the table's primary key column.
	 */
	public final int getNsuk()
	{
		return ( myRow.getInt("nsuk") );
	}

	public final int getNote()
	{
		return ( myRow.getInt("note") );
	}

	public final void setNote(int value)
	{
		myRow.setInt("note", value);
	}

	public final void setNote(Integer value)
	{
		myRow.setInteger("note", value);
	}

	public final boolean isnullNote()
	{
		if( myRow.getColumnValue("note") == null ) return true;
		
		return false;
	}
	
	public final int getSupportSer()
	{
		return ( myRow.getInt("support_ser") );
	}

	public final void setSupportSer(int value)
	{
		myRow.setInt("support_ser", value);
	}

	public final void setSupportSer(Integer value)
	{
		myRow.setInteger("support_ser", value);
	}

	public final boolean isnullSupportSer()
	{
		if( myRow.getColumnValue("support_ser") == null ) return true;
		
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

	
	private final void readyToSave() throws JDataUserException
	{

	}

	public final void save() throws JDataUserException
	{
		// Both flags are checked, because a note-only change marks this object dirty without
		// marking the row.
		if( ( isDirty == false ) && ( myRow.isDirty() == false ) ) return;
		readyToSave();	
		
		// Captures the note state first: saveNote() may store a new note id and clears
		// notechanged, so after a rollback both are restored and a retry writes the note again.
		boolean pendingNote = notechanged;
		Integer savedNote = getNoteNull();
		// The named transaction covers the note write and the row save, so either both are
		// committed or both are rolled back.
		DBConnection.startTransaction("RIDETAIL_SAVE");
		try{
			saveNote();
			myRow.save();
			DBConnection.commit("RIDETAIL_SAVE");
		} catch (Throwable e)
		{
			DBConnection.rollback("RIDETAIL_SAVE");
			notechanged = pendingNote;
			setNote( savedNote );
			// Rethrows the original exception when its type allows; any other checked exception is
			// wrapped in a RuntimeException.
			if( e instanceof JDataUserException ) throw (JDataUserException) e;
			if( e instanceof RuntimeException ) throw (RuntimeException) e;
			if( e instanceof Error ) throw (Error) e;
			throw new RuntimeException(e);
		}

	}

	public String toString()
	{
		return myRow.toString();
	}
	
	public final ProductType getProductType()
	{
		// Returns null for an empty product column instead of looking up a key.
		if( isnullProduct() ) return null;
		return ProductType.findbyPK(getProduct());
	}
	
	public final String descProductType()
	{
		ProductType ptype = getProductType();
		// Used when the product column is empty or the lookup returns null.
		if( ptype==null) return "<NOT A PRODUCT>";
		return ptype.getDescription(); 
	}
	
	
	
//	_______________________________________________________________________________________
//
//	Interface - Notable Implementation for Notes
//	_______________________________________________________________________________________
	private String notetext = null;
	/**
	 * Set by setNoteText and cleared by saveNote; it decides whether the note text is written on
	 * save.
	 */
	private boolean notechanged = false;
	
	public final Integer getNoteNull()
	{
		if( isnullNote() ) return null;
		return new Integer( getNote() );
	}

	public String getNoteText()
	{
		// Loads the text once and caches it. When the note column is empty, whatever text was set
		// locally is returned, or null if none was.
		if( ((notetext)==null) && ( !isnullNote()) ) 
		{
			notetext = NoteDB.GetNote(getNote());
		}
		return notetext;
	}

	public void setNoteText(String text)
	{
		notetext = text;
		notechanged = true;
		// The text lives outside the row, so this object marks itself dirty directly so that
		// save() will not skip it.
		nowDirty(this, true);
	}

	private void saveNote()
	{
		if( isDeleted() ) 
		{
			// A deleted detail passes null text for its current note id and stores the id that
			// NoteDB returns.
			setNote( NoteDB.updateNote( getNoteNull(), null ) );
		} else
		{
			if( notechanged ) 
			{
				setNote( NoteDB.updateNote( getNoteNull(), notetext ) );
			}
			// Clears the cached text when there is no note id. This also sets notechanged, which
			// the next line resets.
			if( isnullNote() ) setNoteText(null);
		}
		notechanged = false;
	}	
	//	_______________________________________________________________________________________
	//
	//	End Interface - Notable Implementation
	//	_______________________________________________________________________________________


//	_______________________________________________________________________________________
//
//	Interface - DirtyObservable/DirtyObserver Implementation
//	_______________________________________________________________________________________

	public void addDirtyObserver(DirtyObserver observer)
	{
		dirtyobs = observer;
		// Without this registration, edits to the row would never reach nowDirty or the outer
		// observer.
		myRow.addDirtyObserver(this);		//This ensures we get notified when the row "goes" dirty
	}

	public void removeDirtyObserver(DirtyObserver observer)
	{
		dirtyobs = null;	
		myRow.removeDirtyObserver(this);	//Now we are not listening to row notifications 
	}

	//Another class has notified that it is going dirty, notify our classes listening.
	private void notifyObservers(boolean dirty)
	{
		if( dirtyobs != null )
		{
			dirtyobs.nowDirty( this, dirty);
		}
	}

	public void nowDirty(Object source, boolean dirty)
	{
		// Forwards only real changes of state, so repeated notifications with the same value do
		// not reach the observer.
		if( isDirty != dirty ) 
		{
			isDirty = dirty;		//Set our dirty state
			notifyObservers(dirty);
		}
	}



//	_______________________________________________________________________________________
//
//	End Interface - DirtyObservable/DirtyObserver Implementation
//	_______________________________________________________________________________________	
}
