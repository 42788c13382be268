/*
 * Wraps one cn_head row as a credit-note header, reading and writing each field through a
 * JDataRow, and keeps a list of CnDetail lines linked to it by the header's nsuk. A static block
 * registers the table and its relationship to CnDetail once, when the class loads. New headers
 * start in creation with an empty detail list, while loaded headers fetch their details lazily
 * through listDetails. save stamps new details with the header key and saves the row with its
 * details. It then stores the in-memory note text and writes the row again. The currency amount
 * and rate are held only in fields, never in the row.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.beans.Notable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class CnHead implements BusinessObject, Notable
{
	/**
	 * Table metadata shared by every instance and by the static finders.
	 */
	private static EntityTable thisTable;
	private static BigDecimal ZERO = BigDecimal.valueOf(0);
	/**
	 * Stays null for a loaded header until listDetails fetches the relations, so null means "not
	 * loaded yet", not "no details".
	 */
	private List details = null;
	private static String MS_SELECT_PLEDGER_SER = "cn_head.SELECT_PLEDGER_SER";

	static
	{
		String[] pks =
		{
			"nsuk"
		};
		thisTable = new EntityTable("cn_head", CnHead.class, pks);
		HashMap foreignKey;
		foreignKey = new HashMap();
		// Pairs this header's nsuk with cn_head, the link that save fills on new details through
		// setCnHead.
		foreignKey.put("nsuk", "cn_head");
		thisTable.addRelationship(CnDetail.class, foreignKey, null);
	}

	private JDataRow myRow = null;
	private BigDecimal amount = CnHead.ZERO;
	private BigDecimal vat = CnHead.ZERO;

	/**
	 * Creates a fresh row flagged as in creation, with an empty detail list and status set to
	 * PiStatus.PASSED.
	 */
	public CnHead()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Does not call initialise, so details stays null and the row's stored status is kept.
	 */
	public CnHead(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{
		details = new Vector();
		setStatus(PiStatus.PASSED.getNsuk());
	}

	public static final CnHead findbyPK(Integer key)
	{
		return (CnHead) thisTable.loadbyPK(key);
	}

	public static CnHead findbyHashMap(HashMap key, String mappedstatement)
	{
		return (CnHead) thisTable.loadbyHashMap(key, mappedstatement);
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
	 * A header that was never saved has nothing to revert to, so it is marked deleted instead; a
	 * saved one reverts its row.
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

	// Marks the row as no longer new and snapshots it without writing it
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getOurRef()
	{
		return myRow.getString("our_ref");
	}

	public final void setOurRef(String value)
	{
		myRow.setString("our_ref", value);
	}

	public final java.util.Date getDateEntered()
	{
		return myRow.getDate("date_entered");
	}

	public final void setDateEntered(java.util.Date value)
	{
		myRow.setDate("date_entered", value);
	}

	public final java.math.BigDecimal getTotal()
	{
		return myRow.getBigDecimal("total");
	}

	public final void setTotal(java.math.BigDecimal value)
	{
		myRow.setBigDecimal("total", value);
	}

	public final boolean isnullTotal()
	{
		if (myRow.getColumnValue("total") == null)
			return true;
		return false;
	}

	public final String getSupplier()
	{
		return myRow.getString("supplier");
	}

	public final void setSupplier(String value)
	{
		myRow.setString("supplier", value);
	}

	/**
	 * The result is a primitive int, so callers use isnullNotes first to tell a null column apart.
	 */
	public final int getNotes()
	{
		return myRow.getInt("notes");
	}

	public final void setNotes(int value)
	{
		myRow.setInt("notes", value);
	}

	/**
	 * The Integer overload accepts null, which is how saveNote stores whatever NoteDB.updateNote
	 * returns.
	 */
	public final void setNotes(Integer value)
	{
		myRow.setInteger("notes", value);
	}

	public final boolean isnullNotes()
	{
		if (myRow.getColumnValue("notes") == null)
			return true;
		return false;
	}

	public final String getSupplierRef()
	{
		return myRow.getString("supplier_ref");
	}

	public final void setSupplierRef(String value)
	{
		myRow.setString("supplier_ref", value);
	}

	public final boolean isnullSupplierRef()
	{
		if (myRow.getColumnValue("supplier_ref") == null)
			return true;
		return false;
	}

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final java.math.BigDecimal getGoods()
	{
		return myRow.getBigDecimal("goods");
	}

	public final void setGoods(java.math.BigDecimal value)
	{
		myRow.setBigDecimal("goods", value);
	}

	public final boolean isnullGoods()
	{
		if (myRow.getColumnValue("goods") == null)
			return true;
		return false;
	}

	public final int getStatus()
	{
		return myRow.getInt("status");
	}

	public final void setStatus(int value)
	{
		myRow.setInt("status", value);
	}

	public final java.math.BigDecimal getVat()
	{
		return myRow.getBigDecimal("vat");
	}

	public final void setVat(java.math.BigDecimal value)
	{
		myRow.setBigDecimal("vat", value);
	}

	public final boolean isnullVat()
	{
		if (myRow.getColumnValue("vat") == null)
			return true;
		return false;
	}

	public final int getEnteredBy()
	{
		return myRow.getInt("entered_by");
	}

	public final void setEnteredBy(int value)
	{
		myRow.setInt("entered_by", value);
	}

	public final int getPledgerSer()
	{
		return myRow.getInt("pledger_ser");
	}

	public final void setPledgerSer(int value)
	{
		myRow.setInt("pledger_ser", value);
	}

	public final void setPledgerSer(Integer value)
	{
		myRow.setInteger("pledger_ser", value);
	}

	public final boolean isnullPledgerSer()
	{
		if (myRow.getColumnValue("pledger_ser") == null)
			return true;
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
		// If there are any constraints to be met before a save add code here
		// Otherwise leave empty
	}

	public final void save() throws JDataUserException
	{
		readyToSave();
		// details is null for a loaded header whose lines were never listed, and then it is passed
		// to saveWithDetails as null.
		if (details != null)
		{
			Iterator iter = details.iterator();
			while (iter.hasNext())
			{
				CnDetail cnd = (CnDetail) iter.next();
				// Only unsaved, undeleted lines are given the header key; saved lines already
				// carry it and deleted ones are skipped.
				if (!cnd.isPersistent() && !cnd.isDeleted())
				{
					cnd.setCnHead(this.getNsuk());
				}
			}

		}
		myRow.saveWithDetails(details);
		// Runs after the row and details are saved, and calls myRow.save again once the note id
		// may have changed.
		saveNote();
	}

	public String toString()
	{
		return myRow.toString();
	}

	public static final CnHead findbyPK(int nsuk)
	{
		return CnHead.findbyPK(new Integer(nsuk));
	}

	public final List listDetails()
	{
		if (details == null)
		{
			// A new header always gets a list from initialise, so reaching here with no list and
			// no persistent row is an internal error.
			if (!this.isPersistent())
				throw new JDataRuntimeException("Internal Error - No Details List of a new Object");
			details = (List) myRow.getRelations(CnDetail.class);
			Iterator it = details.iterator();
			// Back-links each loaded line to this header object, as newDetail does for new ones.
			while (it.hasNext())
			{
				((CnDetail) it.next()).setHead(this);
			}
		}
		return details;
	}

	public final CnDetail newDetail()
	{
		CnDetail detail = new CnDetail();
		detail.setHead(this); // n.b. cnd.setCnHead(this.getNsuk()) will be done when saved
		listDetails().add(detail);
		return detail;
	}

	public void removeDetail(CnDetail delete)
	{
		// Only unsaved lines may be taken out of the list; after removal the line is also flagged
		// deleted.
		if (delete.isPersistent())
			throw new JDataRuntimeException("Cannot Remove a Persistent CnDetail");
		int pos = Helper.listPositionObject(details, delete);
		if (pos == -1)
			throw new JDataRuntimeException("Internal Error detail was not found in List");
		details.remove(pos);
		delete.setDeleted();
	}

	/**
	 * Amount is an alias for the total column.
	 */
	public final void setAmount(BigDecimal amt)
	{
		setTotal(amt);
	}

	public final BigDecimal getAmount()
	{
		return getTotal();
	}

	// Implementation of the Notable interface
	private String notetext = null;
	private boolean notechanged = false;

	public final Integer getNoteNull()
	{
		if (this.isnullNotes())
			return null;
		return new Integer(this.getNotes());
	}

	/**
	 * Loads the text from NoteDB on first use and caches it, so later reads do not query again
	 * until the text is set.
	 */
	public String getNoteText()
	{
		if (notetext == null && !this.isnullNotes())
			notetext = NoteDB.GetNote(this.getNotes());
		return notetext;
	}

	public void setNoteText(String text)
	{
		notetext = text;
		// Marks the text dirty so that saveNote writes it through NoteDB.updateNote.
		notechanged = true;
	}

	/**
	 * saves the Note if changed and then saves the object
	 */
	private void saveNote()
	{
		// On a deleted header, null text is passed to updateNote and the returned id is stored in
		// notes.
		if (isDeleted())
		{
			setNotes(NoteDB.updateNote(getNoteNull(), null));
		}
		else
		{
			if (notechanged)
			{
				setNotes(NoteDB.updateNote(getNoteNull(), notetext));
			}
			// With no note id, the cached text is cleared; the dirty flag this sets is reset on
			// the next line.
			if (this.isnullNotes())
				this.setNoteText(null);
		}
		notechanged = false;
		this.myRow.save();
	}

	public static CnHead findByPLedgerSer(int ser)
	{
		// Registers the statement lazily on first use, so later calls reuse the same name.
		if (!MappedStatement.isRegisteredMS(MS_SELECT_PLEDGER_SER)) 
		{
			String sql = "select * from cn_head where pledger_ser = :pledger_ser";
			MappedStatement.registerMS(MS_SELECT_PLEDGER_SER, sql);
		}
		HashMap map = new HashMap();
		// The key matches the :pledger_ser parameter in the registered SQL.
		map.put("pledger_ser", new Integer(ser));
		return findbyHashMap(map, MS_SELECT_PLEDGER_SER);
	}
	
	
	// ++++ FOR CURRENCY ++++
	private BigDecimal currencyAmount = Helper.ZERO;
	/**
	 * Defaults are a zero amount and a rate of 1, kept in memory only and not saved with the row.
	 */
	private BigDecimal currencyRate = BigDecimal.valueOf(1L);
	
	public final void setCurrencyAmount(BigDecimal amt)
	{
		this.currencyAmount = amt;
	}

	public final BigDecimal getCurrencyAmount()
	{
		return this.currencyAmount;
	}
	
	public final void setCurrencyRate(BigDecimal amt)
	{
		this.currencyRate = amt;
	}

	public final BigDecimal getCurrencyRate()
	{
		return this.currencyRate;
	}
}
