package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.galrirel.common.map.LinkedMap;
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
 * 
 *         The principle of this class is to act as a go-between for the
 *         JournalEntry screen and the Detailed JournalEntry table. It accepts
 *         instructions from the interface and uses its Table Model to carry
 *         them out, resulting in a Detail Transaction type that will be
 *         persisted as a P2K Journal
 */

public class ProcessTransactionManager {

	protected TMJournalEntry thisTMJournalEntry = null;

	protected DCSTableModel thisDetailTM = null;

	protected BeanTableModel thisBeanTM = null;

	protected DCSComboBoxModel sourceModel = null;

	protected boolean isAccrual = false;

	public static final int JOURNAL = 1;

	public static final int ACCRUAL = 2;

	protected int journalType = 0;

	protected Date date = null;

	protected boolean nominalJournal = true;

	public static final int _LEDGER = 0;

	public static final int _DEPOT = 1;

	public static final int _CODE = 2;

	public static final int _ACC_NAME = 3;

	public static final int _COST_CENTRE = 4;

	public static final int _DEBIT_AMOUNT = 5;

	public static final int _CREDIT_AMOUNT = 6;

	public static final int _REF = 7;

	public static final int _DESCRIPTION = 8;

	public static final int _NOTE_TEXT = 9;

	protected static final boolean singleCC = (CostCentre.listCCs().size() == 1);

	protected static final boolean singleDepot = (Depot.listAllDepots().size() == 1);
	
	protected final BigDecimal ZERO = BigDecimal.valueOf(0L);
	
	public ProcessTransactionManager() {
	}

	/**
	 * Constructor taking the journal type and the ledger of the journal
	 * 
	 */

	public ProcessTransactionManager(int entryType, String ledger) {

		thisTMJournalEntry = new TMJournalEntry();

		thisTMJournalEntry.setLedger(ledger);

		// matches() needs the whole string to match, so only a ledger of exactly "N" counts as
		// nominal. A null ledger throws here.
		nominalJournal = ledger.matches("N");

		buildDetailTM();

		// Only ACCRUAL turns on accrual handling. JOURNAL and any other value run as a plain
		// journal.
		journalType = entryType;
		if (journalType == ACCRUAL) {
			isAccrual = true;
		}
	}

	/**
	 * Add a couple of NOMINAL (only) transaction detail entries to the journal
	 * so that data entry simply requires new information to be entered in those
	 * lines
	 */
	public void loadFirstTransactions() {

		TransactionDetailEntry firstEntry = new TransactionDetailEntry();

		firstEntry.setLedger("N");

		TransactionDetailEntry nextEntry = new TransactionDetailEntry();

		nextEntry.setLedger("N");

		thisTMJournalEntry.getObjectList().add(firstEntry);

		thisTMJournalEntry.getObjectList().add(nextEntry);

	}

	/**
	 * Sets the local attributes to their current values taken from the
	 * underlying table model
	 * 
	 */
	
	protected BigDecimal debit = ZERO;
	protected BigDecimal credit = ZERO;
	
	private void getDetailsTotal() {

		// Totals are reset before each pass so that repeated calls do not add the lines twice.
		debit = BigDecimal.ZERO;
		credit = BigDecimal.ZERO;

		for (int i = 0; i < thisTMJournalEntry.getObjectList().size(); i++) {

			TransactionDetailEntry currentDetailEntry = (TransactionDetailEntry) thisTMJournalEntry
					.getObjectList().get(i);

			// Every line must return non-null debit and credit amounts, or add() throws.
			debit = debit.add(currentDetailEntry.getDebitAmount());
			credit = credit.add(currentDetailEntry.getCreditAmount());

			System.out.println("Debit : " + debit + "Credit : " + credit);

		}

	}

	/**
	 * Returns the difference between the debit values and the credit values of
	 * the journal.
	 * 
	 * @return Amount difference as a BigDecimal.
	 */
	public BigDecimal getDifference() {
		// Positive means debits exceed credits. For example, debits 100.00 and credits 60.00 give
		// 40.00, and a balanced journal gives zero.
		getDetailsTotal();
		return debit.subtract(credit);
	}

	/**
	 * Return total debit value of the journal being formed
	 * 
	 * @return the debit total
	 */
	public BigDecimal getDebit() {
		getDetailsTotal();
		return debit;
	}

	/**
	 * @return the credit
	 */
	public BigDecimal getCredit() {
		getDetailsTotal();
		return credit;
	}

	/**
	 * Returns true if this journal is a nominal journal
	 */
	
	public Boolean isNominalJournal() {
		return nominalJournal;
	}

	/**
	 * 
	 * Returns a model representing the source table in the database
	 * 
	 * @return ComboBoxModel that can be used as a source value lookup
	 * 
	 */

	public DCSComboBoxModel getSourceCBM() {

		String sql = "";

		// Accruals may only pick source AC. Other journals get the nominal sources except AC, PA
		// and CP. The model is rebuilt from the database on every call.
		if (isAccrual == true) {

			// Nominal Accruals only, don't make sense elsewhere
			// May be problems with other ledger types which will make this
			// search condition obsolete

			sql = "select * from source where cod = 'AC'";

		} else {

			sql = "select * from source where cod not in ( 'AC','PA','CP' ) and ledger = 'N'";

		}

		sourceModel = Helper.buildDCSComboFromSQL(sql, "description", "cod");

		return sourceModel;

	}

	/**
	 * Add a transaction detail entry to the current model
	 * 
	 */

	public void addNewLine(TransactionDetailEntry thisDetailEntry) {

		thisTMJournalEntry.addEntry(thisDetailEntry);

	}

	public TransactionDetailEntry getLine(int row) {
		return (TransactionDetailEntry) thisBeanTM.getBean(row);
	}

	public void removeLine(int row) {

		thisTMJournalEntry.removeRow(row);

	}

	public BeanTableModel getBeanTableModel() {

		return thisBeanTM;

	}
	
	public void setJournalSource( String thisSource ){		
		thisTMJournalEntry.setSource(thisSource);
	}
	
	public String getJournalSource(){
		return thisTMJournalEntry.getSource();
	}
	
	public void setJournalLedger( String myLedger ){
		thisTMJournalEntry.setLedger(myLedger);
	}

	public void setBatchPeriod( Period p ){
		if (thisTMJournalEntry != null) {
			thisTMJournalEntry.setOverrideNominalPeriod(p);
		}
	}
	
	public void setJournalDate( Date date ){
		this.date = date;
		thisTMJournalEntry.setDate(this.date);
	}
	
	public Date getJournalDate(){
		return this.date;
	}
	
	/**
	 * Returns the nominal period for which the journal is being posted
	 */
	
	public Period getJournalPeriod(){
		return thisTMJournalEntry.getBatchPeriod();
	}
	
	/**
	 * Handles the processing of the current model
	 * 
	 * @return The batch number assigned to this journal if the process is
	 *         successful, otherwise -1
	 */

	public int completeProcess() {

		int result = -1;

		DBConnection.startTransaction("Process Journal");

		// This stays false on the failure path, so the catch below rolls back.
		boolean success = false;
		try {
			try {

				// This list is only filled if getGeneratedProcessMatchItemBatches ran earlier.
				// Otherwise it is empty and no plant matching runs.
				Collection matches = getProcessMatchItemBatches();

				TMJournalEntry reverseAccrual = null;

				// The reversing journal copies the header of the accrual but uses source RA.
				if (isAccrual) {
					reverseAccrual = new TMJournalEntry();
					reverseAccrual.setSource("RA");
					reverseAccrual.setLedger(thisTMJournalEntry.getLedger());
					reverseAccrual.setLocation(thisTMJournalEntry.getLocation());
					reverseAccrual.setNote(thisTMJournalEntry.getNote());
					reverseAccrual.setDate(date);
				}

				for (int i = 0; i < thisTMJournalEntry.getObjectList().size(); i++) {

					TransactionDetailEntry currentDetailEntry = (TransactionDetailEntry) thisTMJournalEntry
							.getObjectList().get(i);

					// Lines without their own date take the journal date.
					if (currentDetailEntry.getDate() == null) {
						currentDetailEntry.setDate(date);
					}

					if (isAccrual) {
						// Each line is cloned with its amounts negated, so the reversal cancels
						// the accrual. For example, a debit of 250.00 becomes -250.00.
						TransactionDetailEntry reverseDetailEntry = (TransactionDetailEntry) currentDetailEntry
								.clone();

						if (reverseDetailEntry.getCreditAmount() != null)
							reverseDetailEntry.setCreditAmount(reverseDetailEntry
									.getCreditAmount().multiply(new BigDecimal("-1")));

						if (reverseDetailEntry.getDebitAmount() != null)
							reverseDetailEntry.setDebitAmount(reverseDetailEntry
									.getDebitAmount().multiply(new BigDecimal("-1")));

						// Unlike the debit and credit amounts, the home currency amount is not
						// null-checked. It must be set on every accrual line.
						reverseDetailEntry
								.setHomeCurrencyAmount(reverseDetailEntry
										.getHomeCurrencyAmount().multiply(
												new BigDecimal("-1")));

						reverseDetailEntry.setDate(date);

						reverseAccrual.addEntry(reverseDetailEntry);
					}
				}

				thisTMJournalEntry.setDate(date);

				// The accrual is saved first because its batch period, read next, sets the period
				// of the reversal.
				result = thisTMJournalEntry.update();
				
				if (isAccrual) {
					// The reversal keeps the journal date but is posted one period after the
					// accrual.
					reverseAccrual.setOverrideNominalPeriod(thisTMJournalEntry.getBatchPeriod().nextperiod());
					reverseAccrual.update();
				}

				// Matching runs after the journal update so that getBatch() returns the batch just
				// created.
				Iterator it = matches.iterator();

				while (it.hasNext()) {

					HashMap matchBatch = (HashMap) it.next();

					// Maps without a "process" entry are skipped.
					// getGeneratedProcessMatchItemBatches does not add this key.
					ProcessMatchPlantItemBatch matchProcess = (ProcessMatchPlantItemBatch) matchBatch
							.get("process");

					if (matchProcess != null) {

						matchProcess.setBatch(thisTMJournalEntry.getBatch());

						matchProcess.setMatchDate(date);

						matchProcess.completeProcess();
					}
				}

			} catch (DCException dc) {
				throw new WrappedException(dc);
			}
		} catch (Throwable e) {
			// Roll back on any failure and pass the error on
			DBConnection.commitOrRollback("Process Journal", success);
			throw e;
		}

		// This is reached only when nothing above threw, so the commit covers the journal, the
		// reversal and the matches together.
		success = true;
		DBConnection.commitOrRollback("Process Journal", success);

		return result;

	}

	/**
	 * Maps a table column index to the matching column constant, allowing for
	 * the Depot and Cost Centre columns being left out of the table
	 */
	private static int toLogicalColumn(int col) {
		if (singleDepot && col >= _DEPOT)
			col++;
		if (singleCC && col >= _COST_CENTRE)
			col++;
		return col;
	}

	protected void buildDetailTM() {

		thisBeanTM = new BeanTableModel(thisTMJournalEntry.getObjectList(),
				getJournalDetailColumns()) {
			public boolean isCellEditable(int row, int col) {

				TransactionDetailEntry jde = (TransactionDetailEntry) getBean(row);

				switch (toLogicalColumn(col)) {
				// Depot is editable only on sales ledger lines, and only when there is more than
				// one depot.
				case _DEPOT:
					if (jde.isSalesLedger() && !singleDepot) { 
						return true; 
					} else { 
						return false; 
					}
				case _ACC_NAME:
					return false;
				// Cost centre is editable only on nominal lines whose account is a trading
				// account, and only when there is more than one cost centre.
				case _COST_CENTRE:
					if (jde.isNominalLedger() && !singleCC 
							&& jde.getNominal() != null
							&& jde.getNominal().isTrading())
						return true;
					else
						return false;
				default:
					return true;
				}

			}
					
		};

	}

	/**
	 * Utility method to map the column labels to the bean property names
	 * 
	 * @return map of column label to property name
	 */
	private static final LinkedMap getJournalDetailColumns() {
		// LinkedMap keeps insertion order, and that order is the column order of the table.
		LinkedMap map = new LinkedMap();
		map.put("Ledger", "ledger");
		// Depot and Cost Centre columns appear only when there is more than one depot or cost
		// centre.
		if (Depot.listAllDepots().size() > 1)
			map.put("Depot", "depotObject");
		map.put("Account", "account");
		map.put("Name", "accountDescription");
		if (CostCentre.listCCs().size() > 1)
			map.put("Cost Centre", "costCentre");
		map.put("Debit", "debitAmount");
		map.put("Credit", "creditAmount");
		map.put("Ref", "reference");
		map.put("Description", "description");
		map.put("Notes", "noteText");
		return map;
	}

	protected List plantMatchProcesses = null;

	/**
	 * Cycle through the items in the model and analyse the account to see if
	 * the entry should be traced to an entry in the asset register.
	 * 
	 * @return Collection of maps holding the related asset register, the
	 *         total and whether the entry is a debit
	 */

	public Collection getGeneratedProcessMatchItemBatches() {

		// The list is rebuilt on every call, so earlier results are discarded.
		plantMatchProcesses = new ArrayList();

		List registers = AssetRegister.getList();

		for (int i = 0; i < thisTMJournalEntry.getObjectList().size(); i++) {
			TransactionDetailEntry entry = (TransactionDetailEntry) thisTMJournalEntry
					.getObjectList().get(i);

			Iterator iter = registers.iterator();

			while (iter.hasNext()) {

				AssetRegister assetReg = (AssetRegister) iter.next();

				// Only capitalised registers take part. A line whose code equals the suspense
				// account of several registers adds one map for each of them.
				if (!assetReg.isNonCapitalised()) {

					// A line with a null code throws here.
					if (entry.getCode().equals(assetReg.getNominalSuspense())) {
						HashMap matchBatch = new HashMap();

						matchBatch.put("register", assetReg);

						matchBatch.put("total",
								entry.isDebit() ? entry.getDebitAmount()
										: entry.getCreditAmount());

						matchBatch.put("isDebit", entry.isDebit());

						plantMatchProcesses.add(matchBatch);

						// The line is flagged as equipment suspense once any register matches it.
						entry.setEquipSuspense(true);

					}
				}
			}
		}

		return plantMatchProcesses;

	}

	public Collection getProcessMatchItemBatches() {

		if (plantMatchProcesses == null) {
			// Before generation this is an empty list and nothing is stored. After generation the
			// stored list itself is returned.
			return new ArrayList();
		} else {
			return plantMatchProcesses;
		}

	}

}
