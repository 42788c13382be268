package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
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

/**
 * ProcessJournal Class
 *
 * This class is used to create an interface from the GUI to the JournalEntry
 * class.
 *
 */

public class ProcessJournal {

	protected JournalEntry thisJournalEntry = null;

	protected DCSTableModel thisDetailTM = null;

	protected DCSComboBoxModel sourceModel = null;

	protected boolean isAccrual = false;

	public static final int JOURNAL = 1;

	public static final int ACCRUAL = 2;

	protected int journalType = 0;

	protected Date date = null;

	private final BigDecimal ZERO = BigDecimal.valueOf(0);

	// Storage of all plant to be matched that exist in suspense nominal accounts
	private List plantMatchProcesses = null;

	/**
	 * Constructor for ProcessJournal
	 */
	public ProcessJournal() {

		// Empty constructor so subclasses can override
	}

	/**
	 * Constructor for ProcessJournal
	 *
	 * NB This creates a new JournalEntry thisJournalEntry.
	 */
	public ProcessJournal(int entryType, String ledger) {
		// The entry is created before the detail model so the ledger is set first. Only ACCRUAL
		// turns on accrual handling; JOURNAL or any other value leaves it off. The no-argument
		// constructor leaves thisJournalEntry null, and only setBatchPeriod checks for that.
		thisJournalEntry = new JournalEntry();
		thisJournalEntry.setLedger(ledger);
		buildDetailTM();
		journalType = entryType;
		if (journalType == ACCRUAL) {
			isAccrual = true;
		}
	}

	public DCSComboBoxModel getSourceCBM() {

		String sql = "";
		// Accruals may only use source 'AC'. Ordinary journals exclude AC, PA and CP and are
		// limited to ledger 'N'. The model is rebuilt and replaced on every call.
		if (isAccrual) {
			sql = "select * from source where cod = 'AC'";
		} else {
			sql = "select * from source where cod not in ( 'AC','PA','CP' ) and ledger = 'N'";
		}

		sourceModel = Helper.buildDCSComboFromSQL(sql, "description", "cod");

		return sourceModel;

	}

	public BigDecimal getDebit() {
		// Column 3 is Debit and column 4 is Credit, matching the heading order in buildDetailTM.
		return Helper.sumTMColumn(thisDetailTM, 3);
	}

	public BigDecimal getCredit() {
		return Helper.sumTMColumn(thisDetailTM, 4);
	}

	public BigDecimal getDifference() {
		// A positive result means debits exceed credits, e.g. debit 100 and credit 60 give 40.
		// Zero means the journal balances.
		return getDebit().subtract(getCredit());
	}

	public void addNewLine(JournalDetailEntry thisDetailEntry) {

		Object[] dataRow = new Object[5];
		Object[] shadowRow = new Object[1];

		dataRow[0] = thisDetailEntry.getCode();
		dataRow[1] = thisDetailEntry.getAccountDescription();
		dataRow[2] = thisDetailEntry.getCC();
		// Only a side with a non-zero amount gets the home currency amount, and the other cell
		// stays null. If both sides are non-zero, both cells show the same home amount.
		if (((BigDecimal) thisDetailEntry.getDebitAmount()).compareTo(BigDecimal
				.valueOf(0)) != 0) {
			dataRow[3] = thisDetailEntry.getHomeCurrencyAmount();
		}
		if (((BigDecimal) thisDetailEntry.getCreditAmount())
				.compareTo(BigDecimal.valueOf(0)) != 0) {
			dataRow[4] = thisDetailEntry.getHomeCurrencyAmount();
		}
		shadowRow[0] = thisDetailEntry;

		thisDetailTM.addDataRow(dataRow, shadowRow);

	}

	public void updateLine(JournalDetailEntry thisDetailEntry, int row) {

		BigDecimal oldDebit = ((BigDecimal) thisDetailTM.getValueAt(row, 3)) == null ? new BigDecimal(
				"0")
				: ((BigDecimal) thisDetailTM.getValueAt(row, 3));
		BigDecimal oldCredit = ((BigDecimal) thisDetailTM.getValueAt(row, 4)) == null ? new BigDecimal(
				"0")
				: ((BigDecimal) thisDetailTM.getValueAt(row, 4));

		// Unlike addNewLine, an unused side is written as zero rather than left null.
		BigDecimal newDebit = ZERO;
		BigDecimal newCredit = ZERO;
		if ((thisDetailEntry.getDebitAmount()).compareTo(ZERO) != 0) {
			newDebit = thisDetailEntry.getHomeCurrencyAmount();
		}
		if ((thisDetailEntry.getCreditAmount()).compareTo(ZERO) != 0) {
			newCredit = thisDetailEntry.getHomeCurrencyAmount();
		}

		thisDetailTM.setValueAt(thisDetailEntry.getCode(), row, 0);
		thisDetailTM.setValueAt(thisDetailEntry.getAccountDescription(), row, 1);
		thisDetailTM.setValueAt(thisDetailEntry.getCC(), row, 2);
		thisDetailTM.setValueAt(newDebit, row, 3);
		thisDetailTM.setValueAt(newCredit, row, 4);

	}

	public JournalDetailEntry getLine(int row) {

		return (JournalDetailEntry) ((JournalDetailEntry) thisDetailTM
				.getShadowValueAt(row, 0));

	}

	public void removeLine(int row) {

		JournalDetailEntry myDetailEntry = (JournalDetailEntry) thisDetailTM
				.getShadowValueAt(row, 0);
		thisDetailTM.removeDataRow(row);

	}

	public void setJournalSource(String thisSource) {
		thisJournalEntry.setSource(thisSource);
	}

	public String getJournalSource() {
		return thisJournalEntry.getSource();
	}

	public void setJournalLedger(String myLedger) {
		thisJournalEntry.setLedger(myLedger);
	}

	/*
	 * Override the nominal period to ensure the correct nominal period (and
	 * therefore batch) is used.
	 */
	public void setBatchPeriod(Period period) {
		// Guards against the no-argument constructor, which leaves the entry null.
		if (thisJournalEntry != null) {
			thisJournalEntry.setOverrideNominalPeriod(period);
		}

	}

	public void setJournalDate(Date date) {

		this.date = date;
		thisJournalEntry.setDate(this.date);

	}

	public Date getJournalDate() {
		return this.date;
	}

	public Period getJournalPeriod() {
		return thisJournalEntry.getBatchPeriod();
	}

	/*
	 * To handle possible re-population of plant suspense accounts,
	 * automatically process match of plant items for the affected suspense
	 * accounts
	 */

	public int completeProcess() {

		// The value from update() is returned only when no exception is thrown. A DCException is
		// wrapped, and any exception leaves success false so the finally block rolls back.
		int result = -1;

		DBConnection.startTransaction("Process Journal");
		boolean success = false;

		try {

			// if txn is accrual also create the reverse entry
			JournalEntry reverseAccrual = null;
			// The reversing entry copies ledger, location, note and date, but uses source "RA".
			if (isAccrual) {
				reverseAccrual = new JournalEntry();
				reverseAccrual.setSource("RA");
				reverseAccrual.setLedger(thisJournalEntry.getLedger());
				reverseAccrual.setLocation(thisJournalEntry.getLocation());
				reverseAccrual.setNote(thisJournalEntry.getNote());
				reverseAccrual.setDate(date);
			}

			for (int row = 0; row < thisDetailTM.getRowCount(); row++) {
				JournalDetailEntry currentDetailEntry = (JournalDetailEntry) thisDetailTM
						.getShadowValueAt(row, 0);
				thisJournalEntry.addEntry(currentDetailEntry);

				// ensure that the date is populated
				if (currentDetailEntry.getDate() == null) {
					currentDetailEntry.setDate(date);
				}
				// the reverse accrual entry is posted in the following period
				if (isAccrual) {
					// get a copy of this entry and reverse debit and credit
					// details
					JournalDetailEntry reverseDetailEntry = (JournalDetailEntry) currentDetailEntry
							.clone();
					// Debit, credit and home amount are each negated, e.g. a debit of 100 becomes
					// -100. The home amount is not null-checked, so every accrual line must have
					// one.
					if (reverseDetailEntry.getCreditAmount() != null) {
						reverseDetailEntry.setCreditAmount(reverseDetailEntry
								.getCreditAmount().multiply(
										new BigDecimal("-1")));
					}
					if (reverseDetailEntry.getDebitAmount() != null) {
						reverseDetailEntry.setDebitAmount(reverseDetailEntry
								.getDebitAmount().multiply(
										new BigDecimal("-1")));
					}
					reverseDetailEntry.setHomeCurrencyAmount(reverseDetailEntry
							.getHomeCurrencyAmount().multiply(
									new BigDecimal("-1")));
					reverseDetailEntry.setDate(date);
					reverseAccrual.addEntry(reverseDetailEntry);
				}
			}

			// ensure that the date is populated
			thisJournalEntry.setDate(date);

			// The main entry must be posted first, because the reversing entry takes the period
			// after this entry's batch period.
			result = thisJournalEntry.update();
			if (isAccrual) {
				// post reverse accrual entry
				reverseAccrual.setOverrideNominalPeriod(thisJournalEntry
						.getBatchPeriod().nextperiod());
				reverseAccrual.update();
			}

			// Automatically plant match all suspense accounts affected by
			// this transaction
			// Retrieve all plant match processes (1 per suspense account)
			// required by this transaction and process them all here

			// We need the register, plus the date to apply to the matched items
			// (the date will be the same as the journal)

			Collection matches = getProcessMatchItemBatches();
			Iterator it = matches.iterator();
			while (it.hasNext()) {
				HashMap matchBatch = (HashMap) it.next();
				ProcessMatchPlantItemBatch matchProcess = (ProcessMatchPlantItemBatch) matchBatch
						.get("process");
				// getProcessMatchItemBatches puts no "process" in a batch, so a batch is skipped
				// unless a process has been put into it.
				if (matchProcess != null) {
					matchProcess.setMatchDate(date);
					matchProcess.completeProcess();
				}
			}

			// Set only after the journal, any reversal and all matching have completed, so the
			// commit covers all of them together.
			success = true;

		} catch (DCException dc) {
			// Converts the checked DCException into an unchecked one. The finally block still
			// runs.
			throw new WrappedException(dc);
		} finally {
			DBConnection.commitOrRollback("Process Journal", success);
		}
		return result;

	}

	public DCSTableModel getDetailTM() {
		return thisDetailTM;
	}

	private void buildDetailTM() {
		// Column order matters: getDebit and getCredit read indexes 3 and 4. Shadow column 0 holds
		// the JournalDetailEntry that getLine, removeLine and completeProcess read.
		Class[] dataTypes = new Class[] { String.class, String.class,
				 String.class, BigDecimal.class, BigDecimal.class };

		String[] headings = new String[] { "Account", "Description",
				  "CostCentre", "Debit", "Credit" };

		Class[] shadowDataTypes = new Class[] { JournalDetailEntry.class, BigDecimal.class };
		String[] shadowHeadings = new String[] { "detail", "currency" };

		thisDetailTM = new DCSTableModel(headings, dataTypes, shadowHeadings,
				shadowDataTypes);

	}

	public int getJournalType() {
		return journalType;
	}

	public void setJournalNote(String note) {
		thisJournalEntry.setNote(note);
	}

	/**
	 * Return a collection of match batches (asset register and debit total)
	 * for each debit in this posting to a plant suspense account
	 */

	public Collection getProcessMatchItemBatches() {
		// The list is built once and cached. Rows added or changed after the first call are not
		// reflected.
		if (plantMatchProcesses == null) {
			int rows = thisDetailTM.getRowCount();
			plantMatchProcesses = new ArrayList();
			List invoiceItems = new ArrayList();

			// get the matching registers lookup table - we will use this to cut
			// the transaction number
			// into multiple asset batches - 1 per suspense account
			List registers = AssetRegister.getList();

			// iterate all rows in the transaction and extract all the debits
			// found
			// to any of the suspense accounts specified in the matching
			// registers
			for (int i = 0; i < rows; i++) {
				JournalDetailEntry entry = (JournalDetailEntry) thisDetailTM
						.getShadowValueAt(i, 0);
				// Only debit lines count. A code used as suspense by several registers gives one
				// batch per register, each with the line's full debit amount.
				if (entry.isDebit()) {
					// determine if there are any asset registers that have this
					// as a nominal suspense
					Iterator iter = registers.iterator();
					while (iter.hasNext()) {
						AssetRegister assetReg = (AssetRegister) iter.next();
						if (entry.getCode()
								.equals(assetReg.getNominalSuspense())) {
							// this detail entry code matches a nominal code
							// used for a suspense account, add a matching batch
							// for
							// this suspense account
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
