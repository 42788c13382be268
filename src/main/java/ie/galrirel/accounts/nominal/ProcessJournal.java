/*
 * Holds one journal being edited: a header JournalEntry plus a table model whose visible columns
 * show account, description, cost centre, debit and credit, and whose shadow column 0 carries the
 * JournalDetailEntry for each row. Lines are added, edited and removed through that table, and the
 * debit and credit totals are summed from columns 3 and 4. completeProcess posts in one database
 * transaction: it copies every shadow entry into the header, builds a negated reversing journal
 * for accruals, and finishes any plant match processes. Those matches come from
 * getGeneratedProcessMatchItemBatches, which must run first; otherwise none are processed. Two
 * static helpers turn a nominal transaction into a detail entry and post a balancing two-line
 * batch.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.ProcessMatchPlantItemBatch;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ProcessJournal
{

	  /**
	   * ie.galrirel.accounts.nominal.ProcessJournal is a control class for processing a journal
	   * and its detail entries.
	   */
	
	/**
	 * @var thisJournalEntry - the JournalEntry for the Journal
	 */
	protected JournalEntry 				thisJournalEntry = null;
	/**
	 * @var thisDetailTM - the individual JournalDetailEntries for the Journal
	 */
	protected DCSTableModel				thisDetailTM = null;
	/**
	 * @var sourceModel - the comboBox model for sources for this particular Journal
	 */
	protected DCSComboBoxModel			sourceModel = null;
	/**
	 * @var isAccrual - is this journal an accrual type
	 */
	protected boolean					isAccrual = false;
	/**
	 * @public static final int JOURNAL - is this journal a standard Journal
	 */
	public static final int JOURNAL = 1;
	/**
	 * @public static final int ACCRUAL - is this journal an accrual Journal
	 */
	public static final int ACCRUAL = 2;
	/**
	 * @var journalType - what is this journals type
	 */
	protected int						journalType = 0;
 	/**
 	 * Journal date
	 */
	protected Date 					date = null;
	/**
	 * Whether the journal is for the nominal ledger ("N")
	 */
	protected boolean nominalJournal = true; 
	/**
	 * Zero
	 */
	private final BigDecimal ZERO = BigDecimal.valueOf(0);
	/**
	 * List of plant match processes
	 */
	private List plantMatchProcesses = null;
	
/**
 * Constructor method
 */
	public ProcessJournal()
	{
		// Creates no journal entry or table model, so both fields stay null.
		super();
	}

/**
 * Constructor method with type information
 * @param entryType
 */
	public ProcessJournal(int entryType, String ledger)
	{
		super();

		thisJournalEntry = new JournalEntry();
		thisJournalEntry.setLedger(ledger);
		// String.matches needs the whole ledger to match, so only exactly "N" marks a nominal
		// journal.
		nominalJournal = ledger.matches("N");
		buildDetailTM();
		journalType = entryType;
		if (journalType == ACCRUAL)
		{
			isAccrual = true;
		}
	}
	
/**
 * getSourceCBM - builds the combo model of sources for this journal
 * @return DCSComboBoxModel
 */
	public DCSComboBoxModel getSourceCBM()
	{
		String sql = "";
		// Rebuilt on every call. Accruals offer only source 'AC'; other journals offer
		// nominal-ledger sources except 'AC', 'PA' and 'CP'.
		if (isAccrual)
		{
			sql = "select * from source where cod = 'AC'";
		}
		else
		{
			sql = "select * from source where cod not in ( 'AC','PA','CP' ) and ledger = 'N'";
		}
		sourceModel = Helper.buildDCSComboFromSQL(sql,"description","cod");
		return sourceModel;
	}
	
/**
 * getDebit - gets the total debit for the journal
 * @return BigDecimal
 */
	public BigDecimal getDebit()
	{
		// Column 3 is the Debit column set up in buildDetailTM.
		return Helper.sumTMColumn(thisDetailTM,3);
	}
	
/**
 * getCredit - gets the total credit for the journal
 * @return BigDecimal
 */
	public BigDecimal getCredit()
	{
		// Column 4 is the Credit column set up in buildDetailTM.
		return Helper.sumTMColumn(thisDetailTM,4);
	}
	
/**
 *  getDifference - gets the difference between debit and credit for the journal 
 * @return BigDecimal
 */
	public BigDecimal getDifference()
	{
		// For debits of 100 and credits of 60 this gives 40; zero means the journal balances.
		return getDebit().subtract(getCredit());
	}

/**
 * isNominalJournal
 * @return Boolean
 */
	public Boolean isNominalJournal()
	{
		return nominalJournal;
	}

/**
 * addNewLine - adds a new JournalDetailEntry
 * @param JournalDetailEntry thisDetailEntry
 * @return void
 */
	public void addNewLine(JournalDetailEntry thisDetailEntry)
	{
		// Only shadow slot 0 is filled here, with the entry itself; completeProcess later posts
		// from that slot.
		Object [] dataRow = new Object[5];
		Object [] shadowRow = new Object[1];
		
		dataRow[0] = thisDetailEntry.getCode();
		dataRow[1] = thisDetailEntry.getAccountDescription();
		dataRow[2] = thisDetailEntry.getCC();

		// Whichever side has a non-zero amount shows the home currency amount, and a zero side
		// stays null. For example, a debit of 50 in a foreign currency worth 42 at home puts 42
		// under Debit and leaves Credit empty.
		if (thisDetailEntry.getDebitAmount().compareTo(BigDecimal.valueOf(0)) !=0)
		{
			dataRow[3] = thisDetailEntry.getHomeCurrencyAmount();
		}
			
		if (thisDetailEntry.getCreditAmount().compareTo(BigDecimal.valueOf(0)) !=0)
		{
			dataRow[4] = thisDetailEntry.getHomeCurrencyAmount();
		}
		
		shadowRow[0] = thisDetailEntry;
		
		thisDetailTM.addDataRow(dataRow, shadowRow);
	}

/**
 * updateLine - modifies an existing JournalDetailEntry
 * @param JournalDetailEntry thisDetailEntry
 * @param int row
 * @return void
 */
	public void updateLine(JournalDetailEntry thisDetailEntry, int row)
	{
		BigDecimal oldDebit = (BigDecimal)thisDetailTM.getValueAt(row,3) == null ? new BigDecimal("0") : (BigDecimal)thisDetailTM.getValueAt(row,3);
		BigDecimal oldCredit = (BigDecimal)thisDetailTM.getValueAt(row,4) == null ? new BigDecimal("0") : (BigDecimal)thisDetailTM.getValueAt(row,4);
		// Unlike addNewLine, a zero side is written as ZERO rather than null.
		BigDecimal newDebit = ZERO;
		BigDecimal newCredit = ZERO;
		
		if (thisDetailEntry.getDebitAmount().compareTo(ZERO) != 0)
		{
			newDebit = thisDetailEntry.getHomeCurrencyAmount();
		}
			
		if (thisDetailEntry.getCreditAmount().compareTo(ZERO) !=0)
		{
			newCredit = thisDetailEntry.getHomeCurrencyAmount();
		}
			
		// Only the visible cells change. The shadow column keeps the entry already stored in the
		// row, and completeProcess posts that entry. So the entry passed in should be the object
		// held in that row, such as the one returned by getLine.
		thisDetailTM.setValueAt(thisDetailEntry.getCode(), row, 0);
        thisDetailTM.setValueAt(thisDetailEntry.getAccountDescription(), row, 1);
		thisDetailTM.setValueAt(thisDetailEntry.getCC(), row, 2);

		thisDetailTM.setValueAt(newDebit, row, 3);
		thisDetailTM.setValueAt(newCredit, row, 4);
	}

/**
 * getLine - retrieves a JournalDetailEntry
 * @param int row
 * @return JournalDetailEntry
 */
	public JournalDetailEntry getLine(int row)
	{
		// Returns the stored object itself, so changes made to it are what gets posted.
		return (JournalDetailEntry)thisDetailTM.getShadowValueAt(row,0);
	}
	
/**
 * removeLine - removes a JournalDetailEntry
 * @param row
 * @return void
 */
	public void removeLine(int row)
	{
		// Once its row is removed, the entry is no longer posted, because completeProcess reads
		// only entries still in the table.
		JournalDetailEntry myDetailEntry = (JournalDetailEntry)thisDetailTM.getShadowValueAt(row,0);
        thisDetailTM.removeDataRow(row);

	}
	
/**
 * setJournalSource -
 * @param thisSource
 */
	public void setJournalSource(String thisSource)
	{
		thisJournalEntry.setSource(thisSource);
	}

/**
 * getJournalSource
 * @return String
 */
	public String getJournalSource()
	{
		return thisJournalEntry.getSource();
	}	

/**
 * setJournalLedger
 * @param String myLedger
 * @return void
 */
	public void setJournalLedger(String myLedger)
	{
		thisJournalEntry.setLedger(myLedger);
	}	

/**
 * setBatchPeriod
 * @param Period period
 */	
	public void setBatchPeriod(Period  period) {
		// This is the one setter that tolerates a missing journal entry, as left by the
		// no-argument constructor.
		if (thisJournalEntry != null) {
			thisJournalEntry.setOverrideNominalPeriod(period);
		}
	}
	public void setJournalDate(Date date)
	{
		// The date is also kept here because completeProcess uses it for undated lines, the
		// reversal header and the match date.
		this.date = date;
		thisJournalEntry.setDate(this.date);
	}
	
	public Date getJournalDate()
	{
		return date;
	}
	
	public Period getJournalPeriod()
	{
		return thisJournalEntry.getBatchPeriod();
	}

/**
 * completeProcess
 * @return int
 */
	public int completeProcess()
	{
		// Replaced by the value returned from thisJournalEntry.update().
		int result = -1;
		
		// The transaction opens before the try. The finally block commits only when success was
		// reached, so any exception, wrapped or not, rolls everything back, including the reversal
		// and the matches.
		DBConnection.startTransaction("Process Journal");
		boolean success = false;
		try
		{
			try
			{
				// Empty unless getGeneratedProcessMatchItemBatches was called beforehand.
				Collection matches = getProcessMatchItemBatches();
				
				JournalDetailEntry currentDetailEntry = null;
				JournalDetailEntry reverseDetailEntry = null;
				JournalEntry reverseAccrual = null;
				
				if (isAccrual)
				{
					// The reversing journal uses source "RA" and copies the ledger, location, note
					// and date from the journal.
					reverseAccrual = new JournalEntry();
					reverseAccrual.setSource("RA");
					reverseAccrual.setLedger(thisJournalEntry.getLedger());
					reverseAccrual.setLocation(thisJournalEntry.getLocation());
					reverseAccrual.setNote(thisJournalEntry.getNote());
					reverseAccrual.setDate(date);
				}
				
				// Every row's shadow entry is added in table order. Lines without their own date
				// take the journal date.
				for(int row = 0; row < thisDetailTM.getRowCount(); row++)
				{
					currentDetailEntry = (JournalDetailEntry)thisDetailTM.getShadowValueAt(row,0);
					thisJournalEntry.addEntry(currentDetailEntry);
					if (currentDetailEntry.getDate() == null)
					{
						currentDetailEntry.setDate(date);
					}
					
					if (isAccrual)
					{
						// The reversal line has its debit, credit and home amounts multiplied by
						// -1. For example, a debit of 200 becomes -200, which cancels the accrual
						// when posted in the next period.
						reverseDetailEntry = (JournalDetailEntry)currentDetailEntry.clone();
						if (reverseDetailEntry.getCreditAmount() != null)
						{
							reverseDetailEntry.setCreditAmount(reverseDetailEntry.getCreditAmount().multiply(new BigDecimal("-1")));
						}
						if (reverseDetailEntry.getDebitAmount() != null)
						{
							reverseDetailEntry.setDebitAmount(reverseDetailEntry.getDebitAmount().multiply(new BigDecimal("-1")));
						}
						reverseDetailEntry.setHomeCurrencyAmount(reverseDetailEntry.getHomeCurrencyAmount().multiply(new BigDecimal("-1")));					
						reverseDetailEntry.setDate(date);
						reverseAccrual.addEntry(reverseDetailEntry);
					}
				}
				// Final update of the date so everything reflects.
				thisJournalEntry.setDate(date);
				// The value from update becomes the method's result.
				result = thisJournalEntry.update();
	
				if (isAccrual)
				{
					// The reversal is posted after the journal, with its period overridden to the
					// one after the journal's batch period.
					reverseAccrual.setOverrideNominalPeriod(thisJournalEntry.getBatchPeriod().nextperiod());
					reverseAccrual.update();
				}
				// Each match gets the journal's batch and date before completing. Maps without a
				// "process" value are skipped, and getGeneratedProcessMatchItemBatches never puts
				// one in, so it must be added to those maps by the caller.
				for (Iterator it = matches.iterator(); it.hasNext();) {
					HashMap matchBatch = (HashMap)it.next();
					ProcessMatchPlantItemBatch matchProcess = (ProcessMatchPlantItemBatch)matchBatch.get("process");
					if (matchProcess != null)
					{
						matchProcess.setBatch(thisJournalEntry.getBatch());
						matchProcess.setMatchDate(date);
						matchProcess.completeProcess();	
					}
				}
			}
			catch (DCException dc)
			{
				// Wraps the DCException so it leaves through the same path; success stays false,
				// so the finally block rolls back.
				WrappedException we = new WrappedException(dc); 
				throw we;
			}
			success = true;
		}
		finally
		{
			DBConnection.commitOrRollback("Process Journal", success);
		}
		
		return result;
	}
	
/**
 * getDetailTM - returns the Journals DetailTableModel 
 * @return DCSTableModel
 */
	public DCSTableModel getDetailTM()
	{
		return thisDetailTM;
	}

/**
 * Builds the detail table model
 * @return void
 */
	private void buildDetailTM()
	{
		// The column order fixes the indices used elsewhere: 3 is debit and 4 is credit.
		Class dataTypes[] = 
			{
			String.class, 
			String.class,
			String.class, 
			BigDecimal.class, 
			BigDecimal.class
			};
		String headings[] = 
			{
			"Account", 
			"Description",
			"CostCentre", 
			"Debit", 
			"Credit"
			};
		// Shadow column 0 ("detail") holds the JournalDetailEntry that the line methods and
		// completeProcess read.
		Class shadowDataTypes[] = 
			{
			JournalDetailEntry.class,
			BigDecimal.class
			};
		String shadowHeadings[] =
			{"detail","currency"};

		thisDetailTM = new DCSTableModel(headings, dataTypes, shadowHeadings, shadowDataTypes);
	}
	
/**
 * getJournalLedger - the ledger of the journal: "N" nominal, "S" sales or "P" purchase
 * @return String
 */
	public String getJournalLedger()
	{
		return thisJournalEntry.getLedger();
	}

/**
 * getJournalType
 * @return int 
 */
	public int getJournalType()
	{
		return journalType;
	}
	
/**
 * setJournalNote
 * @param note
 */
	public void setJournalNote(String note)
	{
		thisJournalEntry.setNote(note);
	}

/**
 * newJDEFromTransaction
 * @param origNltrans
 * @return JournalDetailEntry
 */
	public static JournalDetailEntry newJDEFromTransaction(NominalTransaction origNltrans)
    {		
		// A positive amount becomes a debit and anything else becomes a credit of its absolute
		// value. For example, -75 gives debit 0, credit 75 and home amount 75, while 0 gives zero
		// on both sides. A cost centre is copied only when the transaction has one.
		JournalDetailEntry jde = new JournalDetailEntry();
		jde.setCode(origNltrans.getCod());
		if (!origNltrans.isnullCc())
		{
			jde.setCC_(origNltrans.getCc());
		}
		jde.setDate(origNltrans.getDat());
		BigDecimal lBD_Value = origNltrans.getAmount();
		
		if (lBD_Value.compareTo(BigDecimal.valueOf(0)) > 0)
		{
			jde.setDebitAmount(lBD_Value);
			jde.setCreditAmount(BigDecimal.ZERO);
			jde.setHomeCurrencyAmount(jde.getDebitAmount());
		}
		else
		{
			jde.setDebitAmount(BigDecimal.ZERO);
			jde.setCreditAmount(lBD_Value.abs());
			jde.setHomeCurrencyAmount(jde.getCreditAmount().abs());
		}
		jde.setDescription(origNltrans.getDescription());
		jde.setReference(origNltrans.getRef());
		jde.setNoteText(NoteDB.GetNote(origNltrans.getNotes()));      
		jde.setSource(origNltrans.getSource());
		return jde;
	}

/**
 * newBatchFromJDE
 * @param origNltrans
 * @param jde
 * @return void
 */
	public static void newBatchFromJDE(NominalTransaction origNltrans, JournalDetailEntry jde)
    {
		// Adds two balancing transactions to the original transaction's existing batch, found by
		// its source and batch number, and then completes that batch. It runs in its own database
		// transaction, which rolls back unless every step succeeds.
		NominalTransaction nlTrans1 = new NominalTransaction();
		NominalTransaction nlTrans2 = new NominalTransaction();

		String transaction = "NewBatchFromJDE";
		DBConnection.startTransaction(transaction);
		boolean success = false;
		
		try
		{
			try
			{
				Nominal nominal = Nominal.findbyPK(origNltrans.getCod());
				Nominal detailNominal = Nominal.findbyPK(jde.getCode());
				BigDecimal amount = null;
				BigDecimal homeCurrencyAmount = null;
				// A non-zero credit gives negative amounts. For example, a credit of 30 worth 25
				// at home gives amount -30 and home amount -25, so nlTrans1 carries -25 and
				// nlTrans2 carries +25.
				if (jde.getCreditAmount().compareTo(Helper.ZERO) != 0) {	
					amount = jde.getCreditAmount().negate();
					homeCurrencyAmount = jde.getHomeCurrencyAmount().negate();
				} else {
					amount = jde.getDebitAmount();
					homeCurrencyAmount = jde.getHomeCurrencyAmount();
				}
				NominalBatch nlBatch = NominalBatch.findbyBatch(origNltrans.getSource(),origNltrans.getBatch());
				nlTrans1.setCod(detailNominal.getCod());
		
				// Trading accounts get the entry's cost centre, or the current depot's cost centre
				// when it is empty. Non-trading accounts get none.
				if (detailNominal.isTrading())
				{
					if (jde.getCC() != null && !jde.getCC().isEmpty()) {
						nlTrans1.setCc(jde.getCC());
					} else {
						nlTrans1.setCc(Depot.getDepotCostCentre(SystemInfo.getDepot().getCod()));
					}
				}
				else
				{
					nlTrans1.setCc(null);
				}
		
				nlTrans1.setDat(jde.getDate());
				nlTrans1.setSource(nlBatch.getSource());
				nlTrans1.setBatch(nlBatch.getBatchNumber());
				nlTrans1.setAmount(homeCurrencyAmount); 
					
				// If the entry's currency is the account's currency, the foreign amount is
				// recorded. Otherwise the home amount is recorded in the account's own currency.
				if (jde.getCurrency().equals(detailNominal.getCurrencyId()))
				{
					nlTrans1.setCurrencyAmount(amount);
					nlTrans1.setCurrency(jde.getCurrency());
				}
				else
				{
					nlTrans1.setCurrencyAmount(homeCurrencyAmount);
					nlTrans1.setCurrency(detailNominal.getCurrency().getCod());
				}
				nlTrans1.setDescription(jde.getDescription());
				nlTrans1.setLocation(SystemInfo.getDepot().getCod());
				nlTrans1.setRef(jde.getReference());
				nlBatch.addTransactions(nlTrans1, NominalConsolidationType.NO_CONSOLIDATION);
				
				//Second transaction
				nlTrans2.setCod(nominal.getCod());
				// Same cost-centre rule as above, but the original transaction's cost centre is
				// preferred.
				if (nominal.isTrading())
				{
					if (!origNltrans.isnullCc())
					{
						nlTrans2.setCc(origNltrans.getCc());
					}
					else
					{
						nlTrans2.setCc(Depot.getDepotCostCentre(SystemInfo.getDepot().getCod()));
					}
				}
				else
				{
					nlTrans2.setCc(null);	
				}
				
				nlTrans2.setDat(jde.getDate());
				nlTrans2.setSource(nlBatch.getSource());
				nlTrans2.setBatch(nlBatch.getBatchNumber());
				// Negating the amount makes the two lines net to zero in home currency.
				nlTrans2.setAmount(homeCurrencyAmount.negate()); 
				
				// Same currency rule as the first line, using the original account's currency.
				if (jde.getCurrency().equals(nominal.getCurrencyId()))
				{
					nlTrans2.setCurrencyAmount(amount.negate());
					nlTrans2.setCurrency(jde.getCurrency());
				}
				else
				{
					nlTrans2.setCurrencyAmount(homeCurrencyAmount.negate());
					nlTrans2.setCurrency(nominal.getCurrency().getCod());
				}
				nlTrans2.setDescription(jde.getDescription());
				nlTrans2.setLocation(SystemInfo.getDepot().getCod());
				nlTrans2.setRef(jde.getReference());
				
				nlBatch.addTransactions(nlTrans2, NominalConsolidationType.NO_CONSOLIDATION);
				nlBatch.CompleteBatch();
				success = true;
			}
			catch (DCException t)
			{
				throw new RuntimeException(t);
			}
		}
		finally
		{
			DBConnection.commitOrRollback(transaction,success);
		}
	}
	
	/**
	 * Builds the plant match batches for detail entries posted to a capitalised
	 * asset register's suspense nominal
	 * @return Collection
	 */
	public Collection getGeneratedProcessMatchItemBatches() {
		// Each call rebuilds the list from scratch. Every row is checked against every capitalised
		// register whose suspense nominal equals the row's account, so one row can yield several
		// maps. Each map holds the register, the entry's debit or credit amount (not the home
		// amount) and the side. The matched entry is also flagged as equipment suspense.
		JournalDetailEntry entry;
		AssetRegister assetReg;
		int rows = thisDetailTM.getRowCount();
		plantMatchProcesses = new ArrayList();
		
		List registers = AssetRegister.getList();
		HashMap matchBatch;
		for (int i = 0; i < rows; i++)
		{
			entry = (JournalDetailEntry)thisDetailTM.getShadowValueAt(i,0);
			for (Iterator iter = registers.iterator(); iter.hasNext();) {
				assetReg = (AssetRegister)iter.next();
				if (!assetReg.isNonCapitalised()) {
					if (entry.getCode().equals(assetReg.getNominalSuspense())) {
						matchBatch = new HashMap();
						matchBatch.put("register", assetReg);
						matchBatch.put("total", (entry.isDebit() ? entry.getDebitAmount() : entry.getCreditAmount()));
						matchBatch.put("isDebit", entry.isDebit());
						plantMatchProcesses.add(matchBatch);
						entry.setEquipSuspense(true);
					}
				}
			}
		}
		return plantMatchProcesses;
	}
	
	public Collection getProcessMatchItemBatches() {
		// Before generation a fresh empty list is returned, so completeProcess processes no
		// matches.
		if (plantMatchProcesses == null) {
			return new ArrayList();
		} else {
			return plantMatchProcesses;
		}
	}
}
