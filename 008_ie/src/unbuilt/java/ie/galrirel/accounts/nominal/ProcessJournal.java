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

public class ProcessJournal {

	protected JournalEntry	thisJournalEntry = null;
	protected DCSTableModel		thisDetailTM = null;
	protected DCSComboBoxModel	sourceModel = null;
	protected boolean isAccrual = false;
	public static final int JOURNAL = 1;
	public static final int ACCRUAL = 2;
	protected int journalType = 0;
	protected Date	date = null;
    private final BigDecimal ZERO = BigDecimal.valueOf(0);

    // A list of HashMaps of Plant Match processes
    // with an assigned amount to match
    private List plantMatchProcesses = null;

	/** Creates new ProccessJournal */
	public ProcessJournal() {

	}

	public ProcessJournal(int entryType, String ledger){
		thisJournalEntry = new JournalEntry();
		thisJournalEntry.setLedger(ledger);
		buildDetailTM();
		journalType = entryType;
		// Only ACCRUAL sets isAccrual, which picks the source list and makes completeProcess post
		// a reversing entry.
		if (journalType == ACCRUAL)
			isAccrual = true;
	}

  public DCSComboBoxModel getSourceCBM(){
      String  sql = "";
      // Accrual journals may only use source 'AC'; other journals get the nominal-ledger sources
      // except 'AC'.
      if (isAccrual)
        sql = "select * from source where cod = 'AC'";
      else
        sql = "select * from source where cod <> 'AC' and ledger = 'N'";
      sourceModel = Helper.buildDCSComboFromSQL(sql,"description","cod");
      return sourceModel;
  }


	/**
	 * Column 3 holds the home-currency amount of debit lines.
	 */
	public BigDecimal getDebit(){
		return Helper.sumTMColumn(thisDetailTM,3);
	}

	public BigDecimal getCredit(){
		return Helper.sumTMColumn(thisDetailTM,4);
	}

	/**
	 * Positive when debits exceed credits; zero when the journal balances.
	 */
	public BigDecimal getDifference(){
		return (getDebit().subtract(getCredit()));
	}


	public void addNewLine(JournalDetailEntry thisDetailEntry){
		Object[] dataRow = new Object[5];
		Object[] shadowRow = new Object[1];

		dataRow[0] = thisDetailEntry.getCode();
		dataRow[1] = thisDetailEntry.getAccountDescription();
		dataRow[2] = thisDetailEntry.getCC();

		// Both columns take the home-currency amount, not the debit or credit amount. The side
		// whose amount is zero stays null.
		if (thisDetailEntry.getDebitAmount().compareTo(BigDecimal.valueOf(0)) != 0)
			dataRow[3] = thisDetailEntry.getHomeCurrencyAmount();
		if (thisDetailEntry.getCreditAmount().compareTo(BigDecimal.valueOf(0)) != 0)
			dataRow[4] = thisDetailEntry.getHomeCurrencyAmount();
		shadowRow[0] = thisDetailEntry;

		// add this row to the table model and set its shadow object
		thisDetailTM.addDataRow(dataRow,shadowRow);

	}

	public void updateLine(JournalDetailEntry thisDetailEntry, int row){

		BigDecimal oldDebit = (BigDecimal) thisDetailTM.getValueAt(row, 3);
		if (oldDebit == null)
			oldDebit = new BigDecimal("0");
		BigDecimal oldCredit = (BigDecimal)	thisDetailTM.getValueAt(row, 4);
		if (oldCredit == null)
			oldCredit = new BigDecimal("0");

		// Unlike addNewLine, the unused side is written as ZERO rather than left null.
		BigDecimal newDebit = ZERO;
		BigDecimal newCredit = ZERO;

		if (thisDetailEntry.getDebitAmount().compareTo(ZERO) != 0)
			newDebit = thisDetailEntry.getHomeCurrencyAmount();
		if (thisDetailEntry.getCreditAmount().compareTo(ZERO) != 0)
			newCredit = thisDetailEntry.getHomeCurrencyAmount();

		//TODO if the reference is a ledgerable item then deal with Match Process

		thisDetailTM.setValueAt(thisDetailEntry.getCode(),row,0);
		thisDetailTM.setValueAt(thisDetailEntry.getAccountDescription(),row,1);
		thisDetailTM.setValueAt(thisDetailEntry.getCC(),row,2);
		thisDetailTM.setValueAt(newDebit,row,3);
		thisDetailTM.setValueAt(newCredit,row,4);

	}

	public JournalDetailEntry getLine(int row){

		return (JournalDetailEntry) (JournalDetailEntry) thisDetailTM.getShadowValueAt(row,0);

	}

	public void removeLine(int row){

		JournalDetailEntry  myDetailEntry = (JournalDetailEntry) thisDetailTM.getShadowValueAt(row,0);

		thisDetailTM.removeDataRow(row);

	}

	public void setJournalSource(String thisSource){
		thisJournalEntry.setSource(thisSource);
	}

	public String getJournalSource(){
		return thisJournalEntry.getSource();
	}

	public void setJournalLedger(String myLedger){
		thisJournalEntry.setLedger(myLedger);
	}

	public void setJournalDate(Date date){
		this.date = date;
		thisJournalEntry.setDate(this.date);
	}

	public Date getJournalDate(){
		return date;
	}

	public Period getJournalPeriod(){
		return thisJournalEntry.getBatchPeriod();
	}

	/**
	 * Runs in one transaction: the journal, its reversal and any plant match processes are
	 * committed together or rolled back together.
	 */
	public int completeProcess(){
		int result = -1;
        DBConnection.startTransaction("Process Journal");
        boolean success = false;
        try
        {
            JournalEntry reverseAccrual = null;

            //If Accrual -1 * entry and enter into next Period
            if (isAccrual)
            {
                // The reversal copies ledger, location, note and date, uses source "RA", and is
                // placed in the period after the journal's batch period.
                reverseAccrual = new JournalEntry();
                reverseAccrual.setSource("RA");
                reverseAccrual.setLedger(thisJournalEntry.getLedger());
                reverseAccrual.setLocation(thisJournalEntry.getLocation());
                reverseAccrual.setNote(thisJournalEntry.getNote());
                reverseAccrual.setDate(this.date);
            }
		
            //add all the detail entries into the journal entry
            for (int row = 0; row < thisDetailTM.getRowCount(); row++) {
                JournalDetailEntry currentDetailEntry = (JournalDetailEntry) thisDetailTM.getShadowValueAt(row, 0);
                thisJournalEntry.addEntry(currentDetailEntry);
                // Set the date to be the header date if empty
                if (currentDetailEntry.getDate() == null) {
                    currentDetailEntry.setDate(this.date);
                }

                // Check if we need to generate Reverse Journal to be posted next Period 
                if (isAccrual)
                {
                    // Negating a clone leaves the original line's amounts unchanged. For example,
                    // a debit of 100 becomes -100 in the next period.
                    JournalDetailEntry reverseDetailEntry = (JournalDetailEntry) currentDetailEntry.clone();
                    //Get the credit amount from the entry and -1
                    if (reverseDetailEntry.getCreditAmount() != null)
                    {
                        reverseDetailEntry.setCreditAmount(reverseDetailEntry.getCreditAmount().multiply(new BigDecimal("-1")));
                    }
                    if (reverseDetailEntry.getDebitAmount() != null)
                    {
                        reverseDetailEntry.setDebitAmount(reverseDetailEntry.getDebitAmount().multiply(new BigDecimal("-1")));
                    }
                    reverseDetailEntry.setHomeCurrencyAmount(reverseDetailEntry.getHomeCurrencyAmount().multiply(new BigDecimal("-1")));
                    reverseDetailEntry.setDate(this.date);
                    //Add the changed entry to the Journal Entry
                    reverseAccrual.addEntry(reverseDetailEntry);
                }
            }

            //Set Batch date
            thisJournalEntry.setDate(this.date);
            // The batch period is read only after update(), so the reversal goes into the period
            // after the one the journal was saved to.
            result = thisJournalEntry.update();

            if (isAccrual)
            {
                reverseAccrual.setBatchPeriod(thisJournalEntry.getBatchPeriod().nextperiod());
                reverseAccrual.update();
            }

            // As long as transactions worked OK - then complete
            // any Plant Match processes
            Collection matches = getProcessMatchItemBatches();
            Iterator it = matches.iterator();
            while (it.hasNext())
            {
                HashMap matchBatch = (HashMap)it.next();
                ProcessMatchPlantItemBatch matchProcess = (ProcessMatchPlantItemBatch)matchBatch.get("process");
                // getProcessMatchItemBatches puts no "process" in a batch, so a batch is skipped
                // unless a process has been put into it.
                if (matchProcess != null)
                {
                    matchProcess.setMatchDate(this.date);
                    matchProcess.completeProcess();
                }
            }
            success = true;
        }
        catch (DCException dc)
        {
            //Throw Wrapped Exception
            throw new WrappedException(dc);
        }
        finally
        {
            // Officially end Transaction
            DBConnection.commitOrRollback("Process Journal", success);
        }
		return result;
	}

	public DCSTableModel getDetailTM(){
		return thisDetailTM;
	}


	/**
	 * getDebit and getCredit depend on Debit and Credit staying at indexes 3 and 4. Shadow column
	 * 0 holds the JournalDetailEntry for each row.
	 */
	private void buildDetailTM(){

		Class[] dataTypes = {String.class,String.class, String.class, BigDecimal.class, BigDecimal.class};
		String[] headings = {"Account","Description", "CostCentre", "Debit","Credit"};
		Class[] shadowDataTypes = {JournalDetailEntry.class, BigDecimal.class};
		String[] shadowHeadings = {"detail","currency"};

		thisDetailTM = new DCSTableModel(headings,dataTypes,shadowHeadings,shadowDataTypes);

	}

	public int getJournalType(){
		return this.journalType;
	}

	/**
	 * @param note java.lang.String
	 */
	public void setJournalNote(String note) {
		thisJournalEntry.setNote(note);
	}

	/**
	 * Returns a Collection of Maps representing process batches and their expected totals.
	 * The Maps should have keys "register" and "total". These will be used to provide 
	 * the totals to ensure the transactions will match.
	 */
	public Collection getProcessMatchItemBatches() {
		// As this method may be called more than once,
		// we need to ensure the actual processes stay the same
		if (this.plantMatchProcesses == null) {				
			// Built once from the rows present on the first call. Rows added or removed later are
			// not reflected.
			int rows = thisDetailTM.getRowCount();
			this.plantMatchProcesses = new ArrayList();
			
			// Get a List of all Asset Register codes
			// These will be used to check if there
			// is a match on nominal code
			List registers = AssetRegister.getList();
			// Loop through every row in table
			for (int i = 0; i < rows; i++) {
				JournalDetailEntry entry = (JournalDetailEntry)thisDetailTM.getShadowValueAt(i, 0);
				
				// We're only interested in debit amounts now				
				if (entry.isDebit()) {
					// Loop through all the asset registers
					// And see if any match this nominal	
					Iterator iter = registers.iterator();
					while (iter.hasNext()) {
						AssetRegister assetReg = (AssetRegister) iter.next();
						
						// One debit row can match several registers and then gives one map for
						// each.
						if (entry.getCode().equals(assetReg.getNominalCost())) {
							// We have a match
							// So record this
							HashMap matchBatch = new HashMap();
							matchBatch.put("register", assetReg);
							// The total is the debit amount, not the home-currency amount.
							matchBatch.put("total", entry.getDebitAmount());
							this.plantMatchProcesses.add(matchBatch);
						}
					}
				}
			}
		}
		return plantMatchProcesses;	
	}
}
