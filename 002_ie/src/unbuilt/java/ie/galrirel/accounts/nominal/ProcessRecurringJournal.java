package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/** This class handles the processing and saving of a recurring journal object to the database.
 * Items are added here to the RecurringJournalDetail table model. Until completeProcess() is called,
 * the Recurring Journal header and details are not committed.
 *
 * Each row of the detail table model is backed by a RecurringJournalDetail shadow object.
 *
 */
public class ProcessRecurringJournal extends ProcessJournal {

	/**
	 * The header being edited. Detail rows live in thisDetailTM until completeProcess saves them.
	 */
	private RecurringJournal thisRecurringJournal;
	private DCSTableModel thisDetailTM;
	private DCSComboBoxModel sourceModel = null;
	// this vector holds recurring detail objects that have been marked deleted.
	// They are saved upon saving of the recurring journal.
	private List removedDetails = new Vector(0, 1);
	
	/**
	 * A null nsuk starts a new recurring journal; any other value loads the stored one. The
	 * journal entry is fixed to ledger "N" and is never an accrual.
	 */
	public ProcessRecurringJournal (Integer nsuk){

		if (nsuk == null) {
			thisRecurringJournal = new RecurringJournal();
		} else {
			thisRecurringJournal = RecurringJournal.findbyPK(nsuk);
		}

		thisJournalEntry = new JournalEntry();
		thisJournalEntry.setLedger("N");
		isAccrual = false;
	}

 	/**
	 * Adds together the debit column of the detail table model
	 * @return sum of debits
	 */
	public BigDecimal getDebit(){ return Helper.sumTMColumn( thisDetailTM, 3 );	}

 	/**
	 * Adds together the credit column of the detail table model
	 * @return sum of credits
	 */
	public BigDecimal getCredit(){ return Helper.sumTMColumn( thisDetailTM, 4 );	}

 	/**
	 * @return sum of the debits take away the sum of the credits
	 */
	public BigDecimal getDifference(){ return getDebit().subtract(getCredit());	}

	 // Get Detail Table Model
	public DCSTableModel getDetailTM(){
		// Built on first use. addNewLine, updateLine, removeLine and completeProcess all use
		// thisDetailTM directly, so this must be called first.
		if (thisDetailTM == null) buildDetailTM();
		return thisDetailTM;
	}

	private void buildDetailTM() {
		List details = thisRecurringJournal.listDetails();
		String[] headings = { "Account", "Description", "CostCentre", "Debit", "Credit" };
		// The column order must keep Debit at index 3 and Credit at index 4, because getDebit and
		// getCredit sum those columns.
		String[] colNames = { "account_code", "<M>getAccountDescription", "cost_centre", "<M>getDebitAmount", "<M>getCreditAmount" };
		thisDetailTM = Helper.buildTM( details, colNames, headings, RecurringJournalDetail.getET() );
	}


	public void addNewLine(JournalDetailEntry thisDetailEntry) {
		RecurringJournalDetail recurringDetail = new RecurringJournalDetail();
		// debit or credit: 0 = debit, 1 = credit
		if (thisDetailEntry.getDebitAmount().compareTo(new BigDecimal("0")) != 0 ){
			recurringDetail.setDebitOrCredit(0);
			recurringDetail.setAmount(thisDetailEntry.getDebitAmount());
		}
		else {
			recurringDetail.setDebitOrCredit(1);
			recurringDetail.setAmount(thisDetailEntry.getCreditAmount());
		}
		recurringDetail.setDepot(thisDetailEntry.getDepot());
		recurringDetail.setLedger(thisDetailEntry.getLedger());
		recurringDetail.setAccountCode(thisDetailEntry.getCode());
		recurringDetail.setCostCentre(thisDetailEntry.getCC());
			
		recurringDetail.setReference(thisDetailEntry.getReference());
		recurringDetail.setNoteText(thisDetailEntry.getNoteText());
		Helper.addShadowObject2TM( thisDetailTM, recurringDetail );		
	}
	
	public void updateLine(JournalDetailEntry myDetailEntry, int row){
		updateRJDFromJDE(myDetailEntry,(RecurringJournalDetail)thisDetailTM.getShadowValueAt(row,0));
		Helper.refreshDCSTableModelRow( thisDetailTM, row );
	}
	
	public JournalDetailEntry getLine(int row) {
		return createJDEFromRJD((RecurringJournalDetail) thisDetailTM.getShadowValueAt(row, 0)); 
	
	}

	public void removeLine(int row){
		RecurringJournalDetail recurringDetail = (RecurringJournalDetail)thisDetailTM.getShadowValueAt(row,0);
		// A stored row is marked deleted and kept, so completeProcess can save the deletion. A row
		// never saved is simply dropped.
		if (recurringDetail.isPersistent()){
			recurringDetail.setDeleted();
			removedDetails.add(recurringDetail);
		}
		thisDetailTM.removeDataRow(row);
	}
	
	public DCSComboBoxModel getSourceCBM() {
		// Rebuilt on every call; source 'AC' is never offered.
		sourceModel = Helper.buildDCSComboFromSQL("select * from source where cod <> 'AC'", "description", "cod"  );
	  return sourceModel;
	}

	public void setJournalSource(String thisSource) {
		thisRecurringJournal.setSource(thisSource);
	}

	public String getJournalSource() {
		return thisRecurringJournal.getSource();
	}

	public int getJournalType() {
		// a recurring journal does not have a type
		return -1;
	}

	public void setJournalNote(String note){
		thisRecurringJournal.setNoteText(note);
	}

	public RecurringJournal getRecurringJournal(){
		return thisRecurringJournal;
	}

	/**
	 * All saves share one transaction. Any failure rolls everything back and rethrows. The return
	 * value is always -1.
	 */
	public int completeProcess() {
		DBConnection.startTransaction("Recurring Journal Entry");

		try {
			// The header is saved first so that its nsuk exists to stamp on every detail line.
			thisRecurringJournal.save();
			int nsuk = thisRecurringJournal.getNsuk();

			for (int i = 0; i < thisDetailTM.getRowCount(); i++){
				RecurringJournalDetail currentRecurringEntry = (RecurringJournalDetail) thisDetailTM.getShadowValueAt(i,0);
				currentRecurringEntry.setJournal(nsuk);
				currentRecurringEntry.save();
			}

			Iterator iter = removedDetails.iterator();

			while (iter.hasNext()) {
				RecurringJournalDetail recurringDetail = (RecurringJournalDetail) iter.next();
				recurringDetail.save();
			}

      DBConnection.commit();
			// The deletions leave the list only once committed, so a later completeProcess does
			// not save them again.
			removedDetails.clear();
			return -1;
		}
		catch (Throwable e) {
      DBConnection.rollback("Recurring Journal Entry");
			// The rollback brings the deleted rows back, so they are marked as stored again and a
			// later completeProcess deletes them.
			Iterator iter = removedDetails.iterator();
			while (iter.hasNext()) {
				((RecurringJournalDetail) iter.next()).getRow().setPersistant(true);
			}
			throw new JDataRuntimeException("Rollback completing Payment",e);
		}
	}
/**
* Process the Recurring Journal into an actual nominal journal:
* builds a journal line for each recurring detail, completes the journal
* and moves the next post date on.
*/
	public void runJournal(){
		List details = thisRecurringJournal.listDetails();

		ProcessJournal myProcess;
		myProcess = new ProcessJournal(1,"N");
		
		myProcess.setJournalSource(thisRecurringJournal.getSource());
		// A null note is passed on as an empty string.
		myProcess.setJournalNote(thisRecurringJournal.getNoteText()==null?"":thisRecurringJournal.getNoteText());

		Iterator iter = details.iterator();

		while (iter.hasNext()) {
			RecurringJournalDetail currentRecurringDetail = (RecurringJournalDetail) iter.next();
			JournalDetailEntry currentDetail = new JournalDetailEntry();
			currentDetail.setLedger(currentRecurringDetail.getLedger());
			currentDetail.setCode(currentRecurringDetail.getAccountCode());

			currentDetail.setDepot(currentRecurringDetail.getDepot());
			currentDetail.setDepot(currentRecurringDetail.getDepot());

			// The cost centre is looked up only for a non-empty code; otherwise the line gets
			// none.
			if (currentRecurringDetail.getCostCentre()!=null && currentRecurringDetail.getCostCentre().length()>0)
				currentDetail.setCC(CostCentre.findbyPK(currentRecurringDetail.getCostCentre()));

			if ( currentRecurringDetail.getDebitOrCredit() == 0  ) {
				currentDetail.setCreditAmount(new BigDecimal("0"));
				currentDetail.setDebitAmount(currentRecurringDetail.getAmount());
			}
			else {
				currentDetail.setDebitAmount(new BigDecimal("0"));
				currentDetail.setCreditAmount(currentRecurringDetail.getAmount());
			}
			currentDetail.setReference(currentRecurringDetail.getReference());
			currentDetail.setNoteText(currentRecurringDetail.getNoteText());
			myProcess.addNewLine(currentDetail);
		}
		// The lines are built outside the transaction. Posting the journal and moving the post
		// date happen inside it, so if either fails the next post date stays unchanged.
		DBConnection.startTransaction("Process recurring journal");
		
		try {
			myProcess.completeProcess();

			/*
			 * If the startDate is null, set to the nextPostDate.
			 *
			 */
			if (thisRecurringJournal.isnullStartDate())
	thisRecurringJournal.setStartDate (thisRecurringJournal.getNextPostDate());

			updateNextPostDate();

			DBConnection.commit("Process recurring journal");
		}
		catch (Throwable t){
			DBConnection.rollback("Process recurring journal");
			throw new JDataRuntimeException("Rollback processing recurring journal",t);
		}
	}

	private void updateNextPostDate() throws JDataUserException {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(thisRecurringJournal.getNextPostDate());
		
		// Only 0, 1 and 2 move the date. Any other frequency keeps the same next post date, but
		// the journal is still saved.
		switch (thisRecurringJournal.getFrequency()) {
			
			case 0: // weekly
	cal.add(java.util.Calendar.DAY_OF_YEAR, 7);
	thisRecurringJournal.setNextPostDate(cal.getTime());
	break;
	
			case 1: // fortnightly
	cal.add(java.util.Calendar.DAY_OF_YEAR, 14);
	thisRecurringJournal.setNextPostDate(cal.getTime());
	break;
	
			case 2: { // monthly
	// set cal to next month
	cal.add(java.util.Calendar.MONTH ,1);
	
	// The start date's day is kept where the month allows it. For a start on the 31st, 31 Jan
	// moves to 28 Feb in a non-leap year and 28 Feb moves to 31 Mar.
	int daysInCurrentMonth = cal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
	
	GregorianCalendar startCal = new GregorianCalendar();
	
	startCal.setTime(thisRecurringJournal.getStartDate());
	
	int preferredDayOfMonth = startCal.get(java.util.Calendar.DAY_OF_MONTH);
	int actualNextDayOfMonth = Math.min(daysInCurrentMonth, preferredDayOfMonth);
	
	cal.set(java.util.Calendar.DAY_OF_MONTH, actualNextDayOfMonth);
	
	thisRecurringJournal.setNextPostDate(cal.getTime());
	
	break;
	    }
		}
		// Persists the new next post date, plus any start date set by runJournal.
		thisRecurringJournal.save();
	}

	private JournalDetailEntry createJDEFromRJD(RecurringJournalDetail myCurrentRecurringDetail) {
		JournalDetailEntry result = new JournalDetailEntry();
		result.setLedger(myCurrentRecurringDetail.getLedger());
		result.setCode(myCurrentRecurringDetail.getAccountCode());
		result.setDepot(myCurrentRecurringDetail.getDepot());
		// The cost centre is looked up only when the stored value is not null.
		if (!myCurrentRecurringDetail.isnullCostCentre())
			result.setCC(CostCentre.findbyPK(myCurrentRecurringDetail.getCostCentre()));
		if ( myCurrentRecurringDetail.getDebitOrCredit() == 0  ) {
			result.setCreditAmount(new BigDecimal("0"));
			result.setDebitAmount(myCurrentRecurringDetail.getAmount());
		}
		else {
			result.setDebitAmount(new BigDecimal("0"));
			result.setCreditAmount(myCurrentRecurringDetail.getAmount());
		}
		result.setReference(myCurrentRecurringDetail.getReference());
		result.setNoteText(myCurrentRecurringDetail.getNoteText());
		return result;
	}

	private void updateRJDFromJDE (JournalDetailEntry myJournalDetailEntry, RecurringJournalDetail myRecurringJournalDetail ) {
		// Uses the same debit/credit rule as addNewLine: a nonzero debit wins, otherwise the
		// credit amount is stored.
		if (myJournalDetailEntry.getDebitAmount().compareTo(new BigDecimal("0")) != 0 ){
			myRecurringJournalDetail.setDebitOrCredit(0);
			myRecurringJournalDetail.setAmount(myJournalDetailEntry.getDebitAmount());
		}
		else {
			myRecurringJournalDetail.setDebitOrCredit(1);
			myRecurringJournalDetail.setAmount(myJournalDetailEntry.getCreditAmount());
		}
		myRecurringJournalDetail.setDepot(myJournalDetailEntry.getDepot());
		myRecurringJournalDetail.setLedger(myJournalDetailEntry.getLedger());
		myRecurringJournalDetail.setAccountCode(myJournalDetailEntry.getCode());
		myRecurringJournalDetail.setCostCentre(myJournalDetailEntry.getCC());
		myRecurringJournalDetail.setReference(myJournalDetailEntry.getReference());
		myRecurringJournalDetail.setNoteText(myJournalDetailEntry.getNoteText());
	}
}
