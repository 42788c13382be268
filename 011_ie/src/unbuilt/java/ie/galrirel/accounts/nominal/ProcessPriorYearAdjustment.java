package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.ProcessMatchPlantItemBatch;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Journal posted into the last period of the prior year.
 */
public class ProcessPriorYearAdjustment extends ProcessJournal {

	protected JournalEntry thisJournalEntry = null;
	protected DCSComboBoxModel sourceModel = null; // Source Combo Box Model
	protected boolean isAccrual = false;

	public static final int JOURNAL = 1;
	public static final int ACCRUAL = 2;


	protected int journalType = 0;
	protected Date date = null;

	private final BigDecimal ZERO = BigDecimal.valueOf(0);

	// Asset register match batches, built on first request
	private List plantMatchProcesses = null;

	/**
	 * Blank constructor.
	 */
	public ProcessPriorYearAdjustment() {
	}


	public ProcessPriorYearAdjustment(int entryType, String ledger) {

		// Create a JournalEntry to Hold our Journal
		thisJournalEntry = new JournalEntry();
		thisJournalEntry.setLedger(ledger);

		// Build the details table as this is constant for any journal entry
		buildDetailTM();

		// Set the journal Type
		this.journalType = entryType;
		// This is the important bit
		if (this.journalType == ACCRUAL)
			isAccrual = true;
	}


	public DCSComboBoxModel getSourceCBM() {

		String sql = "";

		if (this.isAccrual == true) // AC
			sql = "select * from source where cod = 'AC'";
		else // PA
			sql = "select * from source where cod = 'PA' and ledger = 'N'";

		sourceModel = Helper.buildDCSComboFromSQL(sql, "description", "cod");
		return this.sourceModel;
	}

	/**
	 * @return Sum of nominal postings in debit
	 */
	public BigDecimal getDebit() {
		return Helper.sumTMColumn(thisDetailTM, 3);
	}


	/**
	 * @return Sum of nominal postings in credit
	 */
	public BigDecimal getCredit() {
		return Helper.sumTMColumn(thisDetailTM, 4);
	}


	/**
	 * @return The difference between Credits and Debits (balance)
	 */
	public BigDecimal getDifference() {
		return getDebit().subtract(getCredit());
	}


	/**
	 * @param thisDetailEntry
	 */
	public void addNewLine(JournalDetailEntry thisDetailEntry) {
		Object[] dataRow = new Object[5];
		Object[] shadowRow = new Object[1];

		dataRow[0] = thisDetailEntry.getCode();
		dataRow[1] = thisDetailEntry.getAccountDescription();
		dataRow[2] = thisDetailEntry.getCC();
		if (thisDetailEntry.getDebitAmount().compareTo(BigDecimal.valueOf(0)) != 0)
			dataRow[3] = thisDetailEntry.getHomeCurrencyAmount();
		if (thisDetailEntry.getCreditAmount().compareTo(BigDecimal.valueOf(0)) != 0)
			dataRow[4] = thisDetailEntry.getHomeCurrencyAmount();

		shadowRow[0] = thisDetailEntry;

		thisDetailTM.addDataRow(dataRow, shadowRow);
	}


	/**
	 * Updates the given row with the values of the journal detail that was
	 * altered in the journal detail dialog.
	 * @param thisDetailEntry
	 * @param row
	 */
	public void updateLine(JournalDetailEntry thisDetailEntry, int row) {

		BigDecimal oldDebit =  (thisDetailTM.getValueAt(row, 3)==null?new BigDecimal("0"):(BigDecimal)thisDetailTM.getValueAt(row, 3));
		BigDecimal oldCredit =  (thisDetailTM.getValueAt(row, 4)==null?new BigDecimal("0"):(BigDecimal)thisDetailTM.getValueAt(row, 4));

		BigDecimal newDebit = ZERO;
		BigDecimal newCredit = ZERO;

		if (thisDetailEntry.getDebitAmount().compareTo(ZERO) != 0)
			newDebit = thisDetailEntry.getHomeCurrencyAmount();
		if (thisDetailEntry.getCreditAmount().compareTo(ZERO) != 0)
			newCredit = thisDetailEntry.getHomeCurrencyAmount();

		thisDetailTM.setValueAt(thisDetailEntry.getCode(), row, 0);
		thisDetailTM.setValueAt(thisDetailEntry.getAccountDescription(), row, 1);
		thisDetailTM.setValueAt(thisDetailEntry.getCC(), row, 2);
		thisDetailTM.setValueAt(newDebit, row, 3);
		thisDetailTM.setValueAt(newCredit, row, 4);
	}


	public JournalDetailEntry getLine(int row) {
		return (JournalDetailEntry)(JournalDetailEntry)thisDetailTM.getShadowValueAt(row, 0);
	}


	/**
	 * Responsible for removing row from the table model.
	 * @param row
	 */
	public void removeLine(int row) {
		JournalDetailEntry myDetailEntry = (JournalDetailEntry)thisDetailTM.getShadowValueAt(row, 0);
		// Remove the row from the Model
		thisDetailTM.removeDataRow(row);
	}


	/**
	 * Allow the user to set the journal source.
	 * @param thisSource
	 */
	public void setJournalSource(String thisSource) {
		thisJournalEntry.setSource(thisSource);
	}


	/**
	 * Get the current journal source.
	 * @return
	 */
	public String getJournalSource() {
		return thisJournalEntry.getSource();
	}


	/**
	 * Set the journal ledger.
	 * @param myLedger
	 */
	public void setJournalLedger(String myLedger) {
		thisJournalEntry.setLedger(myLedger);
	}


	/**
	 * Set the journal processing date.
	 * @param date
	 */
	public void setJournalDate(Date date) {
		this.date = date;
		this.thisJournalEntry.setDate(this.date);
	}


	/**
	 * Return the journal processing date.
	 * @return date The date for the journal.
	 */
	public Date getJournalDate() {
		return this.date;
	}


	/**
	 * Return the period for this journal: the period before the
	 * beginning of the current year.
	 */
	public Period getJournalPeriod() {
		Period priorYear = PeriodMap.getBOY(Nparams.getMyCurrentPeriod());
		priorYear = priorYear.addMonths(-1);
		return priorYear;
	}


	/**
	 * Writes all the modifications from the Detail Table Model
	 * to the DetailEntry objects and then updates the journal.
	 */
	public int completeProcess() {
		int result = -1;

		DBConnection.startTransaction("Process Journal");
		boolean success = false;

		try
		{
			JournalEntry reverseAccrual = null;

			// If we are looking at an accrual, then we need to create a reverse
			// journal entry for the next period.
			if (isAccrual) {
				reverseAccrual = new JournalEntry();
				reverseAccrual.setSource("RA");
				reverseAccrual.setLedger(thisJournalEntry.getLedger());
				reverseAccrual.setLocation(thisJournalEntry.getLocation());
				reverseAccrual.setNote(thisJournalEntry.getNote());
				reverseAccrual.setDate(date);
			}

			for (int row = 0; row < thisDetailTM.getRowCount(); row++)
			{
				JournalDetailEntry currentDetailEntry = (JournalDetailEntry)thisDetailTM.getShadowValueAt(row, 0);

				thisJournalEntry.addEntry(currentDetailEntry);

				// ONLY overriding when not set in Detail Entry Dialog.
				if (currentDetailEntry.getDate() == null)
					currentDetailEntry.setDate(date);

				// If we are looking at an accrual, then we need to create a reverse
				// journal entry for the next period.
				if (isAccrual)
				{
					JournalDetailEntry reverseDetailEntry = (JournalDetailEntry)currentDetailEntry.clone();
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

			// Post the journal into the prior year period.
			thisJournalEntry.setDate(date);
			thisJournalEntry.setOverrideNominalPeriod(getJournalPeriod());
			result = thisJournalEntry.update();

			if (isAccrual) {
				reverseAccrual.setBatchPeriod(thisJournalEntry.getBatchPeriod().nextperiod());
				reverseAccrual.update();
			}

			Collection matches = getProcessMatchItemBatches();

			for (Iterator it = matches.iterator(); it.hasNext();)
			{
				HashMap matchBatch = (HashMap)it.next();
				ProcessMatchPlantItemBatch matchProcess = (ProcessMatchPlantItemBatch)matchBatch.get("process");
				// getProcessMatchItemBatches puts no "process" in a batch, so a batch is skipped
				// unless a process has been put into it.
				if (matchProcess != null)
				{
					matchProcess.setMatchDate(date);
					matchProcess.completeProcess();
				}
			}

			if (!SystemConfiguration.AutoPostNominals())
			{
				NominalBatch nlbatch = NominalBatch.findbyBatch(thisJournalEntry.getSource(), result);
				nlbatch.updateBatch();
			}

			DBConnection.getConnection();
			PreparedStatement s = Helper.prepareSP(" { call nominal_eoy( ? ) } ");
			s.setDate(1,getJournalPeriod().getSQLDate());
			s.execute();

			success = true;
		}
		catch (DCException dc)
		{
			throw new WrappedException(dc);
		}
		catch (SQLException serr)
		{
			throw new WrappedException(serr);
		}
		finally
		{
			DBConnection.commitOrRollback("Process Journal", success);
		}

		return result;
	}


	/**
	 * @return The underlying Table Model of data
	 */
	public DCSTableModel getDetailTM() {
		return thisDetailTM;
	}


	/**
	 * Builds the table that we display all the detail entries in.
	 */
	private void buildDetailTM() {
		Class[] dataTypes = new Class[] {String.class,
										 String.class,
										 String.class,
										 BigDecimal.class,
										 BigDecimal.class };

		String[] headings = new String[] {	"Account",
											"Description",
											"CostCentre",
											"Debit",
											"Credit" };

		Class[] shadowDataTypes = new Class[] {JournalDetailEntry.class,
											   BigDecimal.class   };
		String[] shadowHeadings = new String[] { "detail",
												 "currency"	};

		thisDetailTM = new DCSTableModel(headings, dataTypes, shadowHeadings, shadowDataTypes);
	}


	/**
	 * Returns the type of journal this inherited instance represents.
	 * The available types are 'JOURNAL' or 'ACCRUAL'.
	 * @return journalType
	 */
	public int getJournalType()
	{
		return this.journalType;
	}


	/**
	 * Set the note on the nominal journal
	 * @param note
	 */
	public void setJournalNote(String note)
	{
		thisJournalEntry.setNote(note);
	}


	/**
	 * Produce a collection of each batch that needs to be posted to the Asset Register
	 *
	 */
	public Collection getProcessMatchItemBatches() {

		if(plantMatchProcesses == null) {

			int rows = thisDetailTM.getRowCount();
			plantMatchProcesses = new ArrayList();
			List registers = new ArrayList();

			registers = AssetRegister.getList();

			for(int i=0;i<rows;i++) {
				JournalDetailEntry entry = (JournalDetailEntry)thisDetailTM.getShadowValueAt(i, 0);
				if(entry.isDebit()) {
					Iterator iter = registers.iterator();
					while(iter.hasNext()) {
						AssetRegister assetReg = (AssetRegister)iter.next();
						if(entry.getCode().equals(assetReg.getNominalCost())) {
							HashMap matchBatch = new HashMap();
							matchBatch.put("register", assetReg);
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
