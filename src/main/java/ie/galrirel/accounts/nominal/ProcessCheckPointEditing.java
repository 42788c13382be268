/*
 * Builds an editable nominal journal for check point or accrual entries, preloaded from the newest
 * 'CP' nominal batch of the period returned by getJournalPeriod, and saves it back as one batch.
 * The constructor creates the journal entry and the five-column detail table, and
 * populateTableModel fills that table with one row per transaction of the newest batch and
 * remembers that batch. Each row keeps its JournalDetailEntry in shadow column 0, so addNewLine,
 * updateLine, getLine and removeLine all work through the table. completeProcess later rebuilds
 * the journal from those shadow entries, overwriting the remembered batch if there is one and
 * otherwise writing a new batch.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.torletec.hire.AssetRegister;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ProcessCheckPointEditing extends ProcessJournal {

	/*
	 * The current Journal Entry to be processed
	 */
	protected JournalEntry thisJournalEntry = null; 

	/*
	 * The detail table model for the current entry
	 */
	protected DCSTableModel thisDetailTM = null;		

	/*
	 * Source list
	 */
	protected DCSComboBoxModel sourceModel = null;

	/*
	 * in case used to process Provision or Checkpoint
	 */ 
	protected boolean isAccrual = false;
	
	/**
	 * Values for the constructor's entryType; only ACCRUAL changes behaviour here, by setting
	 * isAccrual.
	 */
	public static final int JOURNAL = 1, ACCRUAL = 2;
	
	/*	Detect whether is Journal or Check Point	*/
	protected int journalType = 0;
	
	/*	In case we want to use selected date for all Journals	*/
	protected Date date = null;
	
	/* The only Nominal Batch (and only TXs inside) for current period of 
	 * given Check Point Number */
	private NominalBatch originalNominalBatch = null;
	
	/**
	 * Written into the debit and credit cells by updateLine when a side has no amount.
	 */
	private final BigDecimal ZERO = BigDecimal.valueOf(0);
	
	/**
	 * Filled on the first getProcessMatchItemBatches call and then reused, so table edits made
	 * after that call are not reflected.
	 */
	private List plantMatchProcesses = null;	
	
	/**
	 * Leaves thisJournalEntry and thisDetailTM unset, so the table and journal methods need the
	 * other constructor.
	 */
	public ProcessCheckPointEditing()
	{
		/*
		 * 	No - op.
		 */
	}
		
	/**
	 * The table is built and filled from the database before journalType is stored; population
	 * does not depend on the type.
	 */
	public ProcessCheckPointEditing( int entryType, String ledger )
	{
		
		thisJournalEntry = new JournalEntry();
		thisJournalEntry.setLedger(ledger);
		buildDetailTM();
		
		journalType = entryType;
		
		if( journalType == ACCRUAL )
			isAccrual = true;
		
	}

	/*
	 * Return a combo box model with the approriate lists of sources 
	 * in it
	 */
	
	public DCSComboBoxModel getSourceCBM()
	{
		String sql = "";
		
		// isAccrual picks the filter: the 'AC' source for accruals, otherwise the 'CP' source of
		// the nominal ledger.
		if( isAccrual )
			sql = "select * from source where cod = 'AC'";
		else
			sql = "select * from source where cod = 'CP' and ledger = 'N'";
			
		sourceModel = Helper.buildDCSComboFromSQL(sql,"description", "cod");
		
		return sourceModel;
	}
	
	/* Both return total of debit and credit in summary Table Model */
	public BigDecimal getDebit() {
		
		// Column 3 holds debits and column 4 credits, as laid out in buildDetailTM.
		return Helper.sumTMColumn(thisDetailTM, 3);
	}
	
	public BigDecimal getCredit() {
		
		return Helper.sumTMColumn(thisDetailTM, 4);
	}
	
	public BigDecimal getDifference() {
		
		BigDecimal debit = getDebit();
		BigDecimal credit = getCredit();
				
		// Zero means the journal balances; for example debit 150 and credit 100 give 50.
		return debit.subtract(credit);
	}

	/* this is where we add rows to summary table model */
	public void addNewLine(JournalDetailEntry thisDetailEntry)
	{
		Object[] dataRow = new Object[5];
		Object[] shadowRow = new Object[1];
		dataRow[0] = thisDetailEntry.getCode();
		dataRow[1] = thisDetailEntry.getAccountDescription();
		dataRow[2] = thisDetailEntry.getCC();
		
		// The cell gets the home currency amount, not the debit or credit amount itself; if both
		// amounts are zero, both cells stay null.
		if(thisDetailEntry.getDebitAmount().compareTo(BigDecimal.valueOf(0)) != 0)
			dataRow[3] = thisDetailEntry.getHomeCurrencyAmount();
		
		if(thisDetailEntry.getCreditAmount().compareTo(BigDecimal.valueOf(0)) != 0)
			dataRow[4] = thisDetailEntry.getHomeCurrencyAmount();
		
			shadowRow[0] = thisDetailEntry;
			
		thisDetailTM.addDataRow(dataRow, shadowRow);	
	}
	
	public void updateLine(JournalDetailEntry thisDetailEntry, int row)
	{
		// The shadow entry is not replaced, so only the visible cells change; a side with no
		// amount is set to ZERO here rather than left null as in addNewLine.
		BigDecimal oldDebit = ((BigDecimal)thisDetailTM.getValueAt(row, 3)) == null? new BigDecimal("0") : (BigDecimal)thisDetailTM.getValueAt(row, 3),
				   oldCredit = ((BigDecimal)thisDetailTM.getValueAt(row, 4)) == null? new BigDecimal("0") : (BigDecimal)thisDetailTM.getValueAt(row, 4),
				   newDebit = ZERO,
				   newCredit = ZERO;
		
		if(thisDetailEntry.getDebitAmount().compareTo(ZERO) != 0)
			newDebit = thisDetailEntry.getHomeCurrencyAmount();
		
		if(thisDetailEntry.getCreditAmount().compareTo(ZERO) != 0)
			newCredit = thisDetailEntry.getHomeCurrencyAmount();
		
		thisDetailTM.setValueAt(thisDetailEntry.getCode(), row, 0);
		thisDetailTM.setValueAt(thisDetailEntry.getAccountDescription(), row, 1);
		thisDetailTM.setValueAt(thisDetailEntry.getCC(), row, 2);
		thisDetailTM.setValueAt(newDebit, row, 3);
		thisDetailTM.setValueAt(newCredit, row, 4);
	}
	
	public JournalDetailEntry getLine(int row)
	{
		return (JournalDetailEntry)thisDetailTM.getShadowValueAt(row, 0);
	}
	
	public void removeLine(int row)
	{
		JournalDetailEntry myDetailEntry;		
		myDetailEntry = (JournalDetailEntry)thisDetailTM.getShadowValueAt(row, 0);
		
		thisDetailTM.removeDataRow(row);
	}
		
	public void setJournalSource(String thisSource)	{ thisJournalEntry.setSource(thisSource); }
	public String getJournalSource() { return thisJournalEntry.getSource(); }
	
	public void setJournalLedger(String myLedger) { thisJournalEntry.setLedger(myLedger); }
	
	/**
	 * completeProcess reads this field, not the entry's own date.
	 */
	public void setJournalDate(Date date) { this.date = date; thisJournalEntry.setDate(this.date); }
	public Date getJournalDate() { return this.date; }
	
	public Period getJournalPeriod()
	{
		return PeriodMap.getBOY( Nparams.getMyCurrentPeriod() );
	}
	
	public int completeProcess()
	{
		int result = -1;
		
		// Everything below runs in one transaction; success is set only after every step, so any
		// exception leads to a rollback in the finally block.
		DBConnection.startTransaction("Process Journal");
		
		boolean success = false;
		try
		{	
			// Entries loaded from a batch keep their own transaction dates; only undated ones take
			// the journal date.
			for(int row = 0; row < thisDetailTM.getRowCount(); row++)
			{
				JournalDetailEntry currentDetailEntry = (JournalDetailEntry)thisDetailTM.getShadowValueAt(row, 0);
				
				thisJournalEntry.addEntry(currentDetailEntry);
				
				if(currentDetailEntry.getDate() == null) currentDetailEntry.setDate(date);
			}
			
			thisJournalEntry.setDate(date);
			// The source is always "CP" here, whatever was set through setJournalSource.
			thisJournalEntry.setSource("CP");
			
			// With a remembered batch, its number is returned and the entry overwrites it;
			// otherwise update() writes a new batch and returns its number.
			if(getOriginalNominalBatch() != null) {				
				result = getOriginalNominalBatch().getBatchNumber();
				thisJournalEntry.update(getOriginalNominalBatch());
			} else {				
				result = thisJournalEntry.update();
			}
			
			// When nominals are not posted automatically, the CP batch with that number is looked
			// up and updateBatch is called on it.
			if ( ! SystemConfiguration.AutoPostNominals() ) {
					NominalBatch nlbatch = NominalBatch.findbyBatch("CP", result);
					nlbatch.updateBatch();
			}
				
			success = true;
		} catch ( DCException dc ) {
			throw new WrappedException( dc );
		} finally {
			DBConnection.commitOrRollback("Process Journal", success);
		}
		
		return result;
	}

	public DCSTableModel getDetailTM() { 
				
		return thisDetailTM;
	}
	
	private void buildDetailTM()
	{
		// Summary table model building
		
		final Class[] dataTypes = { String.class, String.class, String.class, BigDecimal.class, BigDecimal.class };
		
		final String[] headings = {"Account", "Description", "CostCentre", "Debit", "Credit"};
	
		final Class[] shadowDataTypes = { JournalDetailEntry.class, BigDecimal.class } ;
		
		final String[] shadowHeadings = { "detail", "currency" };
		
		thisDetailTM = new DCSTableModel(headings, dataTypes, shadowHeadings, shadowDataTypes);
		
	// populate thisDetailTM with the contents of the previous NL batch
		
		populateTableModel();
	}
	
	private void populateTableModel()
	{
		PreparedStatement s;
		
		Connection c = DBConnection.getConnection();
		
		try {

			// Newest batch first by seq; only the first row is used.
			s = c.prepareStatement( "select * from nlbatch where source = 'CP' and period = ?  order by seq desc " );
			
			s.setDate(1, getJournalPeriod().getSQLDate());
				
		} catch (SQLException ex) {
			
			throw new WrappedException(ex);
		} 		
				
		List nlbatchList = NominalBatch.getET().buildListFromPS(s);
		// With no earlier batch the table stays empty and originalNominalBatch stays null, so
		// completeProcess writes a new batch.
		if( nlbatchList.isEmpty() ) return;
		
		NominalBatch nlbatch = (NominalBatch) nlbatchList.get( 0 );
			
/*
 * we need to save a reference to the prior keyed nominal batch here
 * so that we can overwrite it if the user just modifies the JournalEntry
 */
		
		setOriginalNominalBatch(nlbatch);
			
		List nltransList = nlbatch.getNltransList();
		
		Iterator nltransIterator = nltransList.iterator();
		
		while (nltransIterator.hasNext() ) {
		
			NominalTransaction nltrans = (NominalTransaction) nltransIterator.next();
						
			JournalDetailEntry jd = new JournalDetailEntry();
			
			// An empty cost centre is stored as null.
			if( nltrans.getCc().isEmpty() )
				jd.setCC_(null);
			else
				jd.setCC_( nltrans.getCc() );
			
			jd.setCode( nltrans.getCod() );
			
			
			BigDecimal amount = nltrans.getAmount();
			
			// The sign picks the side: a positive amount is a debit, zero or negative a credit;
			// for example -250 gives a credit of 250 and a home amount of 250.
			if( amount.compareTo( BigDecimal.ZERO ) > 0 ) 
				jd.setDebitAmount( amount.abs( ) );
			else
				jd.setCreditAmount( amount.abs( ) );
		
			jd.setHomeCurrencyAmount( amount.abs( ) );
			
			
			jd.setReference( nltrans.getRef() );
			jd.setDescription( nltrans.getDescription() );

			// The note text is fetched with the note key held on the transaction.
			jd.setNoteText( NoteDB.GetNote( nltrans.getNotes() ));
			jd.setDate(nltrans.getDat());
			
			addNewLine( jd );
		}
		
	}

	public NominalBatch getOriginalNominalBatch() {
		return originalNominalBatch;
	}

	public void setOriginalNominalBatch(NominalBatch aOriginalNominalBatch) {
		originalNominalBatch = aOriginalNominalBatch;
	}

	public int getJournalType() {
		return journalType;
	}

	public void setJournalNote(String note) {
		thisJournalEntry.setNote(note);		
	}

	/**
	 * Each debit row whose account code equals an asset register's nominal cost code yields one
	 * map holding "register" and "total" (the row's debit amount); a row that matches two
	 * registers yields two maps.
	 */
	public Collection getProcessMatchItemBatches() {
		
		if(plantMatchProcesses == null) {
			int rows = thisDetailTM.getRowCount();
			plantMatchProcesses = new ArrayList();
			new ArrayList();
			List registers = AssetRegister.getList();
			
			for(int i = 0; i < rows; i++) {
				JournalDetailEntry entry = (JournalDetailEntry)thisDetailTM.getShadowValueAt(i, 0);
				if(entry.isDebit()) {
					Iterator iter = registers.iterator();
					while(iter.hasNext()) {
						AssetRegister reg = (AssetRegister)iter.next();
						if(entry.getCode().equals(reg.getNominalCost())) {
							HashMap matchBatch = new HashMap();
							matchBatch.put("register", reg);
							matchBatch.put("total", entry.getDebitAmount());
							plantMatchProcesses.add(matchBatch);
						}
					}
				}
			}			
		}
		
		return plantMatchProcesses;
	}
	
}
