/*
 * Wraps one row of the "rj_detail" entity table, keyed on "nsuk", as a recurring journal line with
 * typed getters and setters over its columns. Every accessor reads or writes the single JDataRow
 * held in myRow. An instance starts either from the no-argument constructor, which marks a fresh
 * row as in creation, or from a row handed in, which is how findbyPK and findbyHashMap return
 * results through the shared static table. save runs readyToSave, then saveNote, then the row's
 * own save, so note text goes to NoteDB and its id lands in the "note" column before the row is
 * stored. Debit and credit amounts are derived from the debit_or_credit column, and the account
 * description from the ledger and account code.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.HashMap;

public class RecurringJournalDetail implements BusinessObject
{
	//Debit or Credit, integer field values..
	public static final int DEBIT	= 0;
	/**
	 * These are the values stored in debit_or_credit; getDebitAmount and getCreditAmount compare
	 * against the literals 0 and 1, which match them.
	 */
	public static final int CREDIT	= 1;
	
	private JDataRow		myRow	= null;
	/**
	 * Shared by every instance; it is built once in the static block and used both by the finders
	 * and by new rows.
	 */
	private static EntityTable	thisTable;

	static {
		String[] pks = { "nsuk" };
		thisTable = new EntityTable ( "rj_detail",
				RecurringJournalDetail.class,
				 pks );
	}
	public RecurringJournalDetail()
	{
			myRow = new JDataRow ( thisTable );
			// A new row is flagged in creation so that cancel deletes it instead of reverting it.
			myRow.setInCreation ( true );
			initialise();
	}
	public RecurringJournalDetail ( JDataRow dr)
	{
			// The row is adopted as given, and its in-creation flag is left as the row already
			// carries it.
			myRow	 		= dr;
	}
	private void initialise()
	{
	}
	public final static RecurringJournalDetail findbyPK( Integer key )
	{
		return ( RecurringJournalDetail )( RecurringJournalDetail.thisTable.loadbyPK( key ) );
	}
	public static RecurringJournalDetail findbyHashMap( HashMap key, String mappedstatement )
	{
		return ( RecurringJournalDetail )( RecurringJournalDetail.thisTable.loadbyHashMap( key, mappedstatement ) );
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
	public void  setRow( JDataRow row )
	{
		myRow = row;
	}
	public JDataRow  getRow( )
	{
		return myRow;
	}
	public static EntityTable getET( )
	{
		return thisTable;
	}
	public boolean equals( Object o )
	{
		return myRow.equals( o );
	}
	public void revert( )
	{
		myRow.revert();
	}
	public final void cancel()
	{
		// A row never saved has no earlier state to go back to, so cancelling it flags it deleted;
		// any other row is reverted.
		if ( this.isInCreation() )
			this.setDeleted();
		else
			this.revert();
	}
	public final void virtualSave() throws JDataUserException
	{
			// Runs the same check as save, then clears in-creation and snapshots the row without
			// writing the note or the row, so a later cancel takes the revert branch.
			readyToSave();
			myRow.setInCreation ( false);
			myRow.snapShot();
	}
	public final BigDecimal getAmount()
	{
		return myRow.getBigDecimal( "amount" );
	}
	public final void setAmount( BigDecimal i )
	{
		myRow.setBigDecimal( "amount", i );
	}
	public final boolean isnullAmount()
	{
		// The null tests read the raw column value because the int getters cannot show a missing
		// value.
		if ( myRow.getColumnValue( "amount" ) == null )
			return true;
		return false;
	}


	public final int getJournal()
	{
		return myRow.getInt( "journal" );
	}
	public final void setJournal( int i )
	{
		myRow.setInt( "journal", i );
	}
	public final void setJournal( Integer i )
	{
		myRow.setInteger( "journal", i );
	}
	public final boolean isnullJournal()
	{
		if ( myRow.getColumnValue( "journal" ) == null )
			return true;
		return false;
	}


	public final int getDepot()
	{
		return myRow.getInt( "depot" );
	}
	public final void setDepot( int i )
	{
		myRow.setInt( "depot", i );
	}
	public final void setDepot( Integer i )
	{
		myRow.setInteger( "depot", i );
	}
	public final boolean isnullDepot()
	{
		if ( myRow.getColumnValue( "depot" ) == null )
			return true;
		return false;
	}


	/**
	 * nsuk has no setter because it is the primary key.
	 */
	public final int getNsuk()
	{
		return myRow.getInt( "nsuk" );
	}


	public final String getAccountCode()
	{
		return myRow.getString( "account_code" );
	}
	public final void setAccountCode( String i )
	{
		myRow.setString( "account_code", i );
	}
	public final boolean isnullAccountCode()
	{
		if ( myRow.getColumnValue( "account_code" ) == null )
			return true;
		return false;
	}


	public final String getCostCentre()
	{
		return myRow.getString( "cost_centre" );
	}
	public final void setCostCentre( String i )
	{
		myRow.setString( "cost_centre", i );
	}
	public final boolean isnullCostCentre()
	{
		if ( myRow.getColumnValue( "cost_centre" ) == null )
			return true;
		return false;
	}


	public final int getNote()
	{
		return myRow.getInt( "note" );
	}
	public final void setNote( int i )
	{
		myRow.setInt( "note", i );
	}
	public final void setNote( Integer i )
	{
		myRow.setInteger( "note", i );
	}
	public final boolean isnullNote()
	{
		if ( myRow.getColumnValue( "note" ) == null )
			return true;
		return false;
	}


	public final String getReference()
	{
		return myRow.getString( "reference" );
	}
	public final void setReference( String i )
	{
		myRow.setString( "reference", i );
	}
	public final boolean isnullReference()
	{
		if ( myRow.getColumnValue( "reference" ) == null )
			return true;
		return false;
	}


	public final int getDebitOrCredit()
	{
		return myRow.getInt( "debit_or_credit" );
	}
	public final void setDebitOrCredit( int i )
	{
		myRow.setInt( "debit_or_credit", i );
	}
	public final void setDebitOrCredit( Integer i )
	{
		myRow.setInteger( "debit_or_credit", i );
	}
	public final boolean isnullDebitOrCredit()
	{
		if ( myRow.getColumnValue( "debit_or_credit" ) == null )
			return true;
		return false;
	}


	public final String getLedger()
	{
		return myRow.getString( "ledger" );
	}
	public final void setLedger( String i )
	{
		myRow.setString( "ledger", i );
	}
	public final boolean isnullLedger()
	{
		if ( myRow.getColumnValue( "ledger" ) == null )
			return true;
		return false;
	}


	public final boolean isInCreation()
	{
		return myRow.isInCreation()	;
	}
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	private final void readyToSave ()
	throws JDataUserException
	{
	}
	public final void save() throws JDataUserException
	{
		readyToSave ();
		// The note is saved before the row so that the id stored by setNote is part of the row
		// being saved.
		saveNote();
		this.myRow.save();
	}
	public String toString( )
	{
		return this.myRow.toString( );
	}
	/**
	 * Returns the Nominal description for this transaction e.g. "Stock business use", as opposed
	 * to the nominal account code only.
	 * <p>For ledgers other than the nominal ledger ("N") this returns null.
	 */
	public String getAccountDescription()
	{
		if ( getLedger().equalsIgnoreCase("N") )
		{
			// The Nominal is looked up again on every call; nothing is cached.
			Nominal activenom = Nominal.findbyPK ( getAccountCode() );
			return activenom.getDescription();
		}
		return null;
	}
	
	public BigDecimal getDebitAmount()
	{
		// 0 is DEBIT. For example, debit_or_credit 1 makes this return null while getCreditAmount
		// returns the amount, so only one of the two is ever filled.
		if ( getDebitOrCredit() == 0 )
			return this.getAmount();

			return null;
	}
	
	
	public BigDecimal getCreditAmount()
	{
		if ( getDebitOrCredit() == 1 )
			return this.getAmount();

		return null;
	}	
// Notes  ---------------------------------------------------------
		private String notetext = null;
	public final Integer getNoteNull()
	{
		if ( isnullNote() )
			return null;
		return new Integer( getNote() );
	}
	public String getNoteText()
	{
		// NoteDB is read only once, and later calls reuse the cached text; with a null note column
		// nothing is fetched and null is returned.
		if ( notetext == null && !isnullNote())
		{
			notetext = ie.galrirel.accounts.common.NoteDB.GetNote(getNote());
		}
		 return notetext;
	}
	/**
	 * Tells saveNote whether the cached text has to be written out.
	 */
	private boolean notechanged = false;
	public void setNoteText( String text )
	{
			// The text stays in memory only until the next save passes it to NoteDB.
			notetext = text;
			notechanged = true;
	}
	private void saveNote()
	{
		if ( isDeleted() )//destroy note
		{
			// For a deleted row, updateNote is called with the current id and null text, and its
			// result is stored back in the note column.
			setNote(ie.galrirel.accounts.common.NoteDB.updateNote(getNoteNull(), null));
		}
		else
		{
			// Unchanged text is not written again; changed text goes to updateNote with the
			// current id (null if none), and the returned id is stored.
			if ( notechanged )
			{
				setNote(ie.galrirel.accounts.common.NoteDB.updateNote(getNoteNull(), notetext));
			}
			// With no note id left, the cached text is cleared; the flag that setNoteText raises
			// here is reset just below.
			if ( isnullNote() )
				setNoteText( null );
		}
		// The flag is reset after every save so the same text is not written twice.
		notechanged = false;
	}
}
