/*
 * Wraps one row of the support_detail table, keyed on nsuk, as a business object with typed
 * getters, setters and null checks over its columns. It also holds note text outside the row,
 * through NoteDB. Changes reach callers in two ways: the row reports dirtiness to this object,
 * which records it and passes on only changes of state to a single outer observer, and setNoteText
 * marks the object dirty itself. save writes the note first and then the row, inside one named
 * transaction, and does nothing when neither this object nor its row is dirty.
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

public class RecurringInvoiceDetail implements BusinessObject, DirtyObservable, DirtyObserver, Notable
{
	/**
	 * One table descriptor is shared by every instance and by the static finders; it is built once
	 * in the static block below.
	 */
	private static EntityTable thisTable;
	private DirtyObserver dirtyobs = null;
	private JDataRow myRow = null;
	/**
	 * Dirty state as last reported through nowDirty; save checks it alongside the row's own flag
	 * so that edits to the note text alone still get written.
	 */
	private boolean isDirty = false;
	/**
	 * Cached note text, loaded lazily by getNoteText or set by setNoteText; notechanged tells
	 * saveNote whether the text must be written back.
	 */
	private String notetext = null;
	private boolean notechanged = false;
	static
	{
		String[] pks = { "nsuk" };
		thisTable = new EntityTable("support_detail",RecurringInvoiceDetail.class,pks);
	}

	/**
	 * A new object starts with a fresh row flagged as in creation, which makes cancel mark it
	 * deleted rather than revert it.
	 */
	public RecurringInvoiceDetail()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public RecurringInvoiceDetail(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{

	}

	public static final RecurringInvoiceDetail findbyPK(Integer key)
	{
		return (RecurringInvoiceDetail) thisTable.loadbyPK(key);
	}

	public static RecurringInvoiceDetail findbyHashMap(HashMap key,
			String mappedstatement)
	{
		return (RecurringInvoiceDetail) thisTable.loadbyHashMap(key,
				mappedstatement);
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
	 * An object still in creation is dropped by marking it deleted; an existing one is handed to
	 * revert on its row.
	 */
	public final void cancel()
	{

		if (isInCreation() == true)
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	public final void virtualSave() throws JDataUserException
	{
		readyToSave(); // validate the object
		// Clearing the in-creation flag means a later cancel reverts this object instead of
		// deleting it.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final int getProduct()
	{
		return myRow.getInt("product");
	}

	public final void setProduct(int product)
	{
		myRow.setInt("product", product);
	}

	public final void setProduct(Integer product)
	{
		myRow.setInteger("product", product);
	}

	public final boolean isnullProduct()
	{
		if (myRow.getColumnValue("product") == null)
		{
			return true;
		}
		return false;
	}

	public final BigDecimal getAmount()
	{
		return myRow.getBigDecimal("amount");
	}

	public final void setAmount(BigDecimal amount)
	{
		myRow.setBigDecimal("amount", amount);
	}

	public final boolean isnullAmount()
	{
		if (myRow.getColumnValue("amount") == null)
		{
			return true;
		}
		return false;
	}

	public final short getVcode()
	{
		return myRow.getshort("vcode");
	}

	public final void setVcode(short vcode)
	{
		myRow.setshort("vcode", vcode);
	}

	public final void setVcode(Short vcode)
	{
		myRow.setShort("vcode", vcode);
	}

	public final boolean isnullVcode()
	{
		if (myRow.getColumnValue("vcode") == null)
		{
			return true;
		}
		return false;
	}

	public final String getNominalCode()
	{
		return myRow.getString("nominal_code");
	}

	public final void setNominalCode(String nominalCode)
	{
		myRow.setString("nominal_code", nominalCode);
	}

	public final boolean isnullNominalCode()
	{
		if (myRow.getColumnValue("nominal_code") == null)
		{
			return true;
		}
		return false;
	}

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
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
		if (myRow.getColumnValue("note") == null)
		{
			return true;
		}
		return false;
	}

	public final int getSupportSer()
	{
		return myRow.getInt("support_ser");
	}

	public final void setSupportSer(int supportSer)
	{
		myRow.setInt("support_ser", supportSer);
	}

	public final void setSupportSer(Integer supportSer)
	{
		myRow.setInteger("support_ser", supportSer);
	}

	public final boolean isnullSupportSer()
	{
		if (myRow.getColumnValue("support_ser") == null)
		{
			return true;
		}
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
			// no null column validation done
	}

	public final void save() throws JDataUserException
	{
		// Skips validation and the transaction entirely when nothing changed; isDirty covers note
		// edits, which do not touch the row.
		if (isDirty == false && myRow.isDirty() == false)
		{
			return;
		}
		readyToSave();
		DBConnection.startTransaction("RIDETAIL_SAVE");
		try
		{
			// The note goes first because saveNote may store a new note index in the row, and that
			// index must be in place when the row is saved.
			saveNote();
			myRow.save();
			DBConnection.commit("RIDETAIL_SAVE");
		} catch (Throwable e) {
			DBConnection.rollback("RIDETAIL_SAVE");
			if (e instanceof JDataUserException)
			{
				throw (JDataUserException) e;
			}
			if (e instanceof RuntimeException)
			{
				throw (RuntimeException) e;
			}
			if (e instanceof Error)
			{
				throw (Error) e;
			}
			throw new RuntimeException(e);
		}
	}

	public String toString()
	{
		return myRow.toString();
	}

	// Methods for navigating relationships
	public final ProductType getProductType()
	{
		if (isnullProduct())
		{
			return null;
		}
		return ProductType.findbyPK(getProduct());
	}

	public final String descProductType()
	{
		ProductType ptype = getProductType();
		// Falls back to a fixed marker when the product column is null or the lookup finds no
		// product type.
		if (ptype == null)
		{
			return "<NOT A PRODUCT>";
		}
		return ptype.getDescription();
	}

	/**
	 * @return note col as Integer, or null if the note is null.
	 */		
	public final Integer getNoteNull()
	{
		if (isnullNote())
		{
			return null;
		}else{		
			return new Integer(this.getNote());
		}
	}
	
	public String getNoteText()
	{
		// Loads the text from NoteDB at most once, while notetext is null and a note index exists;
		// with no index it returns whatever setNoteText left, possibly null.
		if (notetext == null && isnullNote() == false)
		{
			notetext = NoteDB.GetNote(getNote());
		}

		return notetext;
	}

	public void setNoteText(String text)
	{
		// Marking this object dirty through its own nowDirty is what lets save run when only the
		// text changed, since the row itself stays clean.
		notetext = text;
		notechanged = true;
		//fire a notify
		this.nowDirty(this, true);
	}

	private void saveNote()
	{
		// On delete the text is cleared in NoteDB and the returned index is put back into the row
		// before the row is saved.
		if (isDeleted())
		{
			//tell the notedb to remove any text from this note
			this.setNote(NoteDB.updateNote(getNoteNull(), null));
		} else
		{
			if (notechanged)
			{
				//tell the notedb to save the current text somewhere and give us its index
				this.setNote(NoteDB.updateNote(getNoteNull(), notetext));
			}
			//if we have no note, clear the note text
			if (isnullNote())
			{
				this.setNoteText(null);
			}
		}
		// Reset last because the setNoteText(null) call above sets notechanged again.
		notechanged = false;
	}

	public void addDirtyObserver(DirtyObserver observer)
	{
		// Only one outer observer is held, so a second call replaces the first; this object then
		// listens to its row so that row changes arrive through nowDirty.
		dirtyobs = observer;
		//register as an observer with the contained row
		myRow.addDirtyObserver(this);
	}

	public void removeDirtyObserver(DirtyObserver observer)
	{
		// Clears the observer whatever argument is passed.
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

	// Implemented methods of DirtyObserver
	public void nowDirty(Object source, boolean dirty)
	{

		// Passes on only a change of state: a row reporting dirty twice notifies the outer
		// observer once.
		if (isDirty != dirty)
		{
			isDirty = dirty;
			notifyObservers(dirty);
		}
	}
}
