package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

/**
 * Holds the lines of one journal in obj_Vector and shows them in a DCSTableModel. List index i and
 * table row i must always describe the same line, because rows are edited and removed by index in
 * both. Observers are told after every change.
 */
public class JournalEntry extends Observable
{
	private List obj_Vector = new Vector();
	private String mc_Source = "";
	private short mc_Location;
	private String mc_Ledger="N";
	private NominalBatch obj_NBatch = null;
	private boolean mc_DeleteOld = false;
	private DCSTableModel model = null;
	private JournalDetailEntry currentDetail = null;
	private String mc_Note = null;
	private java.math.BigDecimal debitTotal = new BigDecimal(0).setScale(2);
	private java.math.BigDecimal creditTotal = new BigDecimal(0).setScale(2);
	private boolean mc_Valid = false;
	private Date thisTransPeriod = null;
	private Period thisBatchPeriod = null;
	private Period overrideNominalPeriod = null;
	private Date thisDate = null;
	

	public JournalEntry()
	{
	
		// Visible columns. Their order matches fillTableArrays and tableToCurrent (index 0 to 8).
		String[] columns = { "Ledger", "Depot", "Account", "Description", "Ref", "Cost Centre", "Debit", "Credit", "Notes" };
		Class[] columnTypes = { String.class, String.class, String.class, String.class, String.class, String.class, java.math.BigDecimal.class, java.math.BigDecimal.class, String.class };
		// Hidden per-row values, in the order filled by fillTableArrays (index 0 to 4).
		String[] shadowCols = { "Depot", "Ledger", "Cost Centre", "Note Number", "Nominal Object" };
		Class[] shadowTypes = { Integer.class, String.class, Integer.class, Integer.class, Nominal.class };
		
		model = new DCSTableModel( columns, columnTypes, shadowCols, shadowTypes);

		currentDetail = new JournalDetailEntry();
	}
	
	public void checkValid()
	{
		// compareTo returns an int, which is widened here to compare with 0.00. A journal is valid
		// only when debits equal credits and it has at least one line, so an empty journal is
		// never valid even though its balance is zero. For example, debit 100.00 against credit
		// 100.00 gives balance 0.
		if( batchBalance().compareTo( new BigDecimal(0) ) == 0.00
			&& transCount() > 0 )
		{
			
			mc_Valid = true;
		}
		else
		{
			mc_Valid = false;
		}
	}
	
	public boolean isValid()
	{
		return mc_Valid;
	}
	
	private int transCount()
	{
		return obj_Vector.size();
	}
		
	public void tableToCurrent(int row)
	{
		// The shadow values are applied last, so the code from shadow column 2 replaces the one
		// read from visible column 2.
		currentDetail.setLedgerDescription( (String)model.getValueAt(row, 0) );
		currentDetail.setDepotDescription( (String)model.getValueAt(row, 1) );
		currentDetail.setCode( (String)model.getValueAt(row, 2) );
		currentDetail.setAccountDescription( (String)model.getValueAt(row, 3) );
		currentDetail.setReference( (String)model.getValueAt(row, 4) );
		currentDetail.setCostCentreDescription( (String)model.getValueAt(row, 5) );
		currentDetail.setDebitAmount( (BigDecimal)model.getValueAt(row, 6) );
		currentDetail.setCreditAmount( (BigDecimal)model.getValueAt(row, 7) );
		currentDetail.setNoteText( (String)model.getValueAt(row, 8) );

		currentDetail.setDepot( (Integer)model.getShadowValueAt(row, 0) );
		currentDetail.setLedger( (String)model.getShadowValueAt(row, 1) );
		currentDetail.setCode( (String)model.getShadowValueAt(row, 2) );
		currentDetail.setCC( (CostCentre)model.getShadowValueAt(row, 3) );
		currentDetail.setNominal( (Nominal)model.getShadowValueAt(row, 4) );
	}
	
	public void currentToTable()
	{
		Object[] data = new Object[9];
		Object[] shadow = new Object[5];
		
		fillTableArrays( data, shadow);
		model.addDataRow( data, shadow );
		
		// The finished detail is stored and detached from its observers, and a fresh one replaces
		// it. Later edits to currentDetail therefore never reach the stored line.
		addEntry( currentDetail );
		currentDetail.deleteObservers();
		currentDetail = new JournalDetailEntry();

		// Totals and validity are recomputed before observers are told, so they see the current
		// state.
		batchTotals();
		checkValid();
		tellObservers();
	}
	
	public void removeRow(int row)
	{
		// Same index in both the list and the table, keeping them aligned.
		obj_Vector.remove(row);
		model.removeRow(row);
		batchTotals();
		checkValid();
		tellObservers();
	}
	
	public void currentToTableUpdate( int row)
	{
		Object[] data = new Object[9];
		Object[] shadow = new Object[5];
		
		fillTableArrays( data, shadow);
		// Replaces the row at the same position, so the list and the table stay aligned.
		model.removeDataRow( row );
		model.insertDataRow( row, data, shadow );
		
		obj_Vector.remove(row);
		obj_Vector.add( row, currentDetail );
		
		currentDetail.deleteObservers();
		currentDetail = new JournalDetailEntry();

		batchTotals();
		checkValid();
		tellObservers();
	}
	
	private void fillTableArrays( Object[] data, Object[] shadow)
	{
		data[ 0] = currentDetail.getLedgerDescription();
		data[ 1] = currentDetail.getDepotDescription();
		data[ 2] = currentDetail.getCode();
		data[ 3] = currentDetail.getAccountDescription();
		data[ 4] = currentDetail.getReference();
		data[ 5] = currentDetail.getCostCentreDescription();
		data[ 6] = currentDetail.getDebitAmount();
		data[ 7] = currentDetail.getCreditAmount();
		data[ 8] = currentDetail.getNoteText();
		
		shadow[ 0] = new Integer( currentDetail.getDepot() );
		shadow[ 1] = currentDetail.getLedger();
		shadow[ 2] = currentDetail.getCode();
		shadow[ 3] = currentDetail.getCC();
		shadow[ 4] = currentDetail.getNominal();
		
	}
	
	/**
	 * Recomputes both totals from scratch on each call. Every line must return non-null debit and
	 * credit amounts, or BigDecimal.add throws.
	 */
	private void batchTotals()
	{
		Iterator it = obj_Vector.iterator();
		
		debitTotal = BigDecimal.valueOf(0);
		creditTotal = BigDecimal.valueOf(0);
		
		while( it.hasNext() )
		{
			JournalDetailEntry jde = (JournalDetailEntry)it.next();
			
			debitTotal = debitTotal.add( jde.getDebitAmount() );
			creditTotal = creditTotal.add( jde.getCreditAmount() );
		}

		
	}
		public JournalDetailEntry getCurrentDetail() {
			return currentDetail;
		}

	public void setDate( Date date )
	{
		thisDate = date;
	}

	public Date getDate()
	{
		// The operating date is cached on the first call, so later calls keep it.
		if( thisDate == null )	// If we dont have a date-->use operating date
		{
			thisDate = SystemInfo.getOperatingDate();
		}
		return thisDate;
	}

	public void setLedger( String lgr )
	{
		mc_Ledger = lgr;
	}

	public String getLedger()
	{
		return mc_Ledger;
	}

	
	public BigDecimal getDebitTotal() {
		return debitTotal;
	}
	
	public BigDecimal getCreditTotal() {
		return creditTotal;
	}
	
	public BigDecimal batchBalance() {
		return debitTotal.subtract( creditTotal );
	}
	
	private void tellObservers() {
		
		setChanged();
		notifyObservers();
	}
	
	public DCSTableModel getModel() {
		return model;
	}

	public void setNote( String note )
	{
		// Null clears the note. Any other value is stored, and observers are told either way.
		if( note == null )
		{
			mc_Note = null;
		}
		else if( mc_Note == null )
		{
			mc_Note = new String( note );
		}
		else
		{
			mc_Note = note;
		}
		tellObservers();
	}
	
	public String getNote()
	{
		if( mc_Note == null )
		{
			// Callers never get null.
			return "";
		}
		else
		{
			return mc_Note;
		}
	}

	/**
	 * Sets the source field for the nominal batch
	 * @param as_Source Source
	 */
	public void setSource( String as_Source)
	{
		mc_Source = as_Source;
	}
	/**
	 * Gets the source for the nominal batch
	 * @return source
	 */
	public String getSource()
	{
		// An unset or empty source becomes "JE" and is stored.
		if (mc_Source == null || mc_Source.equals(""))
			mc_Source = "JE";
		return mc_Source;
	}

	/**
	 * Sets the default location for batches
	 * @param ai_Location Location
	 */
	public void setLocation(short ai_Location)
	{
		mc_Location = ai_Location;
	}
	
	public short getLocation()
	{
		return mc_Location;
	}
	
	public void addEntry( JournalDetailEntry aobj_DetailEntry )
	{
		obj_Vector.add( aobj_DetailEntry );
	}

	public int getCount()
	{
		return obj_Vector.size();
	}

/**
 * Sets the TRANSACTION period.
 */
public void setTransactionPeriod(Date transPeriod) {
	thisTransPeriod = transPeriod;
}

	private Period getOverrideNominalPeriod() {
		return overrideNominalPeriod;
}

/**
 * Allows this object to be multiple periods from other objects.
 * Normally we link the nominal batch to other ledger batches.
 * This is fine but if we want to change period this overrides everything
 * and allows us to put a nominal batch into any period and link it to
 * any other ledger batch that existed in another period.
 *
 * If this is not null we will use this object to derive the
 * period that our nominal batch will appear in.
 * If it is then we will look at the source ledger values.
 */
public void setOverrideNominalPeriod(Period aOverrideNominalPeriod) {
	overrideNominalPeriod = aOverrideNominalPeriod;
}
	
	/**
	 * Set the batch period
	 * @param batchPeriod
	 */
	public void setBatchPeriod( Period batchPeriod )
	{
		thisBatchPeriod = batchPeriod;
	}
		
	/**
	 * Return the correct period that the batch will be created with.
	 * @return
	 */
	public Period getBatchPeriod() {
		
		//If thisPeriod is not null then we have our own set one so lets keep it
		// Otherwise we find the period
		
		if ( getOverrideNominalPeriod() == null )
		{
			// An override period always wins and is not cached. Otherwise the period is looked up
			// when none is set, or on every call when multiple periods are in use. "S" uses the
			// sales ledger, "P" the purchase ledger, and anything else the nominal ledger.
			if ( thisBatchPeriod == null 
				|| SystemConfiguration.usingMultiplePeriods() )
			{	// Only do this if we dont have one allready.
				
				// If we are using multiple period then we try and always get the right period
				// even if we already have one
			
				if ( getLedger().equals("S") )
				{
					thisBatchPeriod = Sledger.getPeriodForDate( getDate() );
				}
				else if ( getLedger().equals("P") )
				{
					thisBatchPeriod = PurchaseLedger.getPeriodForDate( getDate() );
				}
				else
				{
					thisBatchPeriod = Nparams.getPeriodForDate( getDate() );
				}
			}
			
			return thisBatchPeriod;
		}
		else {
			return getOverrideNominalPeriod();
		}
	}


	public NominalBatch getBatch() {
		
		// The first call creates and saves the batch.
		if( obj_NBatch == null )
		{
			createBatch();
		}
		
		return obj_NBatch;
	}

public void update( NominalBatch aOriginalNominalBatch)
	throws DCException
	{
		obj_NBatch = aOriginalNominalBatch;
		
		// As this is an edit we need to trash all the old NominalTransactions
		// belonging to this batch and now use the current values from our table model.
		// update() marks them deleted inside its database transaction.
		mc_DeleteOld = true;
		
		// Now call the normal update method
		update();
	}

	private void createBatch() {
		
		obj_NBatch = new NominalBatch(mc_Source, mc_Ledger, mc_Location);	

		// The batch location comes from the current depot, not from mc_Location.
		obj_NBatch.setDat( ( thisDate == null ? SystemInfo.getOperatingDate() : thisDate ) );
		obj_NBatch.setLedger( getLedger() );	// default = 'N'
		obj_NBatch.setPeriod( getBatchPeriod().getDate() );
		obj_NBatch.setLocation(SystemInfo.getDepot().getCod());
		
		try
		{
			obj_NBatch.save();
		}
		catch( JDataUserException ex )
		{
			// A failed save surfaces as an unchecked exception.
			throw new RuntimeException("Failed to save NominalBatch", ex);
		}

	}

	/**
	 * Save the journal into the Nl tables.
	 * @throws DCException
	 * @return batch rec no
	 */
	public int update()
		throws DCException
	{
		String transaction = "Journal Entry";
		boolean success = false;
		int li_BatchNumber = 0;
		
		try
		{
			// Every line and the batch completion run in one transaction. commitOrRollback is told
			// success only if the whole loop and CompleteBatch finish.
			DBConnection.startTransaction( transaction );
			
			if ( mc_DeleteOld )
			{
				try
				{
					// Existing transactions are marked deleted and saved within this transaction.
					Iterator it = obj_NBatch.getNltransList().iterator();
					
					while ( it.hasNext() )
					{
						NominalTransaction anNltx = (NominalTransaction)it.next();
						anNltx.setDeleted();
						anNltx.save();
					}
				}
				catch (JDataUserException e)
				{
					throw new WrappedException( e );
				}
			}
			
			for( int i = 0; i < obj_Vector.size(); i++)
			{
				// The batch is created lazily and only when there is at least one line.
				if (obj_NBatch==null) {
					createBatch();
				}
	
				NominalTransaction obj_NTrans = new NominalTransaction();
				JournalDetailEntry obj_DetailEntry = (JournalDetailEntry)obj_Vector.get(i);
				
				// Equipment-suspense lines are skipped and post no transaction.
				if( obj_DetailEntry.isEquipSuspense() )
					continue;
				
				// Transactions take the batch's location.
				mc_Location = obj_NBatch.getLocation();
				
				obj_DetailEntry.update(obj_NBatch);
				
				System.out.println("Code = " + obj_DetailEntry.getCode());
				System.out.println("Debit amt = " + obj_DetailEntry.getDebitAmount() );
				
				// If this is from the Sales Ledger then the control account must be net clearing account.
				if (obj_DetailEntry.getLedger().equals("S"))
				{
					obj_DetailEntry.setCode(NominalControl.DebtorsReservedAccount());
					obj_DetailEntry.setCC_( null );	// Make sure S transactions have no cost centre.
				}
				
				// If this is from the Purchase Ledger then the control account must be purch clearing account.
				// Override anything put in by the user.
				if (obj_DetailEntry.getLedger().equals("P"))
				{
					obj_DetailEntry.setCode(obj_DetailEntry.getSupplier().getCreditControl());
					obj_DetailEntry.setCC_( null );	// Make sure P transactions have no cost centre.
				}
				
				obj_NTrans.setDat(getDate());
				obj_NTrans.setCod(obj_DetailEntry.getCode());
				obj_NTrans.setCc(obj_DetailEntry.getCC());
				obj_NTrans.setSource(mc_Source);
				obj_NTrans.setPeriod(getBatchPeriod().getDate() );

				java.math.BigDecimal lBD_Value = obj_DetailEntry.getDebitAmount();
	
				// A zero debit means a credit line, posted negative. For example, a credit of
				// 50.00 posts amount -(home amount) and currency amount -50.00. Otherwise the
				// debit is posted positive.
				if (lBD_Value.compareTo(BigDecimal.valueOf(0)) ==  0)
				{
					obj_NTrans.setAmount(BigDecimal.valueOf(0).subtract(obj_DetailEntry.getHomeCurrencyAmount()));
					obj_NTrans.setCurrency(obj_DetailEntry.getCurrency());
					obj_NTrans.setCurrencyAmount( BigDecimal.valueOf(0).subtract(obj_DetailEntry.getCreditAmount()));
				}
				else
				{
					obj_NTrans.setAmount(obj_DetailEntry.getHomeCurrencyAmount());
					obj_NTrans.setCurrency(obj_DetailEntry.getCurrency());
					obj_NTrans.setCurrencyAmount( (obj_DetailEntry.getDebitAmount()) );
				}
				obj_NTrans.setDescription(obj_DetailEntry.getDescription());
				obj_NTrans.setRef(obj_DetailEntry.getReference());
				obj_NTrans.setLocation(mc_Location);
				
				// -1 means no attached note. An attached note is recorded only if linking
				// succeeds. Otherwise a note is always created, prefixed with the operator code
				// unless it already is.
				if (obj_DetailEntry.getAttachedNoteNumber() != -1)
				{
					if( NoteDB.link( obj_DetailEntry.getAttachedNoteNumber() ) )
					{
						obj_NTrans.setNotes(obj_DetailEntry.getAttachedNoteNumber());
					}
				}
				else if (obj_DetailEntry.getNoteText()!=null && !obj_DetailEntry.getNoteText().trim().equals(""))
				{
					// create a note and save it.
					
					// ...also ensure the header is present
					if (!obj_DetailEntry.getNoteText().startsWith("OPERATOR :")) {
						obj_DetailEntry.setNoteText("OPERATOR : " + SystemInfo.getOperator().getCod() + " " + obj_DetailEntry.getNoteText());
					}
					int li_Note = NoteDB.CreateNote( obj_DetailEntry.getNoteText() );
					obj_NTrans.setNotes(li_Note);
				}
				else
				{
					// Create a blank note
					obj_DetailEntry.setNoteText("OPERATOR : " + SystemInfo.getOperator().getCod() );
					int li_Note = NoteDB.CreateNote( obj_DetailEntry.getNoteText() );
					obj_NTrans.setNotes(li_Note);
				}		
				
				try
				{
					obj_NBatch.addTransactions(obj_NTrans, NominalConsolidationType.NO_CONSOLIDATION);
				}
				catch (DCException dce)
				{
					throw dce;
				}
				
			}	// End for each JournalDetailEntry in Vector
		
			li_BatchNumber = obj_NBatch.CompleteBatch();
			
			success = true;
			mc_DeleteOld = false;
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
		}
		
		return li_BatchNumber;
	}

}
