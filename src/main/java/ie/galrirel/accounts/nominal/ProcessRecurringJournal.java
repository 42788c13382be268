/*
 * Edits, saves and posts a recurring journal template for the nominal ledger. The template's lines
 * are shown in a table model, and each row carries its RecurringJournalDetail as the shadow value
 * at column 0. The add, update, get and remove methods convert between that stored form and the
 * JournalDetailEntry form used for editing. getDetailTM must be called first, because those
 * methods, the debit and credit totals and completeProcess all read thisDetailTM directly.
 * completeProcess saves the header, lines and queued deletions in one transaction. runJournal
 * posts the stored lines as an ordinary journal and moves the next post date forward.
 */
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

/**
 * A recurring journal template, which can be edited, saved or run directly
 * as a nominal journal.
 * 
 */

public class ProcessRecurringJournal extends ProcessJournal
{
	private RecurringJournal thisRecurringJournal;
	private DCSTableModel thisDetailTM;
	private DCSComboBoxModel sourceModel = null;
	/**
	 * Holds lines that were already stored and have since been removed from the table; they are
	 * marked deleted and are only written out by completeProcess.
	 */
	private List removedDetails = new Vector(0, 1);
	
	public ProcessRecurringJournal(Integer nsuk)
	{
		if (nsuk == null)
			thisRecurringJournal = new RecurringJournal();
		else
			thisRecurringJournal = RecurringJournal.findbyPK(nsuk);
			
		// Sets fields inherited from ProcessJournal: nominal ledger "N" and no accrual.
		thisJournalEntry = new JournalEntry();
		thisJournalEntry.setLedger("N");
		isAccrual = false;
	}
	
	public BigDecimal getDebit()
	{
		// Column 3 is Debit and column 4 is Credit, matching the headings set in buildDetailTM.
		return Helper.sumTMColumn(thisDetailTM, 3);
	}
	
	public BigDecimal getCredit()
	{
		return Helper.sumTMColumn(thisDetailTM, 4);
	}
	
	public BigDecimal getDifference()
	{
		// For example, debits of 100 and credits of 80 give 20; the result is zero when the
		// journal balances.
		return getDebit().subtract(getCredit());
	}
	
	public DCSTableModel getDetailTM()
	{
		if (thisDetailTM == null)
			buildDetailTM();
		return thisDetailTM;
	}
	
	private void buildDetailTM()
	{
		List details = thisRecurringJournal.listDetails();
		String[] headings =
				{ "Account", "Description", "CostCentre", "Debit", "Credit" };
		String[] colNames =
				{ "account_code", "<M>getAccountDescription", "cost_centre", 
					"<M>getDebitAmount", "<M>getCreditAmount" };
		// The headings and column specs line up by position, so the indexes 3 and 4 used by the
		// totals depend on this order.
		thisDetailTM = Helper.buildTM(details, colNames, headings, RecurringJournalDetail.getET());
	}
	
	public void addNewLine(JournalDetailEntry thisDetailEntry)
	{
		RecurringJournalDetail recurringDetail = new RecurringJournalDetail();
		
		// A non-zero debit makes the line a debit. Otherwise it is stored as a credit,
		// so a line with zero debit and zero credit is kept as a zero credit.
		if (thisDetailEntry.getDebitAmount().compareTo(new BigDecimal("0")) != 0)
		{
			recurringDetail.setDebitOrCredit(RecurringJournalDetail.DEBIT);
			recurringDetail.setAmount(thisDetailEntry.getDebitAmount());
		}
		else
		{
			recurringDetail.setDebitOrCredit(RecurringJournalDetail.CREDIT);
			recurringDetail.setAmount(thisDetailEntry.getCreditAmount());
		}
		recurringDetail.setDepot(thisDetailEntry.getDepot());
		recurringDetail.setLedger(thisDetailEntry.getLedger());
		recurringDetail.setAccountCode(thisDetailEntry.getCode());
		recurringDetail.setCostCentre(thisDetailEntry.getCC());
		recurringDetail.setReference(thisDetailEntry.getReference());
		recurringDetail.setNoteText(thisDetailEntry.getNoteText());
		recurringDetail.setDescription(thisDetailEntry.getDescription());
		
		// The new line is not saved here; completeProcess links it to the journal's key and saves
		// it.
		Helper.addShadowObject2TM(thisDetailTM, recurringDetail);
	}
	
	public void updateLine(JournalDetailEntry myDetailEntry, int row)
	{
		// Changes the shadowed detail in place, then refreshes the row so the table shows the new
		// values.
		updateRJDFromJDE(myDetailEntry, (RecurringJournalDetail)thisDetailTM.getShadowValueAt(row, 0));
		Helper.refreshDCSTableModelRow(thisDetailTM, row);
	}
	
	public JournalDetailEntry getLine(int row)
	{
		// Returns a separate JournalDetailEntry, so edits to it only reach the row through
		// updateLine.
		return createJDEFromRJD((RecurringJournalDetail)thisDetailTM.getShadowValueAt(row, 0));
	}
	
	public void removeLine(int row)
	{
		RecurringJournalDetail recurringDetail = (RecurringJournalDetail)thisDetailTM.getShadowValueAt(row, 0);
		// A line that was never stored is simply dropped, while a stored one is queued so its
		// deletion is saved later.
		if (recurringDetail.isPersistent())
		{
			recurringDetail.setDeleted();
			removedDetails.add(recurringDetail);
		}
		thisDetailTM.removeDataRow(row);
	}
	
	public DCSComboBoxModel getSourceCBM()
	{
		// The model is rebuilt on every call, and sources AC and PA are left out.
		sourceModel = Helper.buildDCSComboFromSQL("select * from source where cod not in ('AC','PA')   ",
				"description", "cod");
		return sourceModel;
	}
	
	public void setJournalSource(String thisSource)
	{
		thisRecurringJournal.setSource(thisSource);
	}
	public String getJournalSource()
	{
		// An empty source, or none yet on a new template, is defaulted to JE and written back to
		// the template.
		if (thisRecurringJournal.getSource() == null || thisRecurringJournal.getSource().equals(""))
			thisRecurringJournal.setSource("JE");
		return thisRecurringJournal.getSource();
	}
	
	public int getJournalType()
	{
		return -1;
	}
	
	
	public void setJournalNote(String note)
	{
		thisRecurringJournal.setNoteText(note);
	}
		
	public RecurringJournal getRecurringJournal()
	{
		return thisRecurringJournal;
	}
	
	public int completeProcess()
	{
		DBConnection.startTransaction("Recurring Journal Entry");
		try
		{
			thisRecurringJournal.save();
			// The header is read after save, so a new template has its key before the lines are
			// linked to it.
			int nsuk = thisRecurringJournal.getNsuk();
	 		for (int i = 0; i < thisDetailTM.getRowCount(); i++)
	 		{
	 			RecurringJournalDetail currentRecurringEntry = (RecurringJournalDetail) thisDetailTM.getShadowValueAt(i, 0);
				currentRecurringEntry.setJournal(nsuk);
				currentRecurringEntry.save();
			}
			
			// Deletions are saved after the kept lines. They leave the list once committed, so a
			// second call does not save them again.
			Iterator
				iter = removedDetails.iterator();
			while (iter.hasNext())
			{
				RecurringJournalDetail recurringDetail = (RecurringJournalDetail)iter.next();
				recurringDetail.save();
			}
			DBConnection.commit();
			removedDetails.clear();
			// Returns -1 on every successful save.
			return -1;
		}

		catch (Throwable e)
		{
			// Any failure rolls back the header, lines and deletions together, then rethrows
			// wrapped. The deleted rows are back, so they are marked as stored again for a retry.
			DBConnection.rollback("Recurring Journal Entry");
			for (int i = 0; i < removedDetails.size(); i++)
			{
				((RecurringJournalDetail)removedDetails.get(i)).getRow().setPersistant(true);
			}
			throw new JDataRuntimeException("Rollback completing Payment", e);
		}
	}
	
	public void runJournal()
	{
		// Reads the lines from the stored template, not from the table model, so unsaved edits are
		// not posted.
		List details = thisRecurringJournal.listDetails();
		
		ProcessJournal myProcess = new ProcessJournal(ProcessJournal.JOURNAL, "N");
		myProcess.setJournalSource(thisRecurringJournal.getSource());
		myProcess.setJournalNote(thisRecurringJournal.getNoteText() == null ? "" : thisRecurringJournal.getNoteText());
		
		Iterator
			iter = details.iterator();
		while (iter.hasNext())
		{
			RecurringJournalDetail currentRecurringDetail = (RecurringJournalDetail)iter.next();
			JournalDetailEntry currentDetail = new JournalDetailEntry();
			currentDetail.setLedger(currentRecurringDetail.getLedger());
			currentDetail.setCode(currentRecurringDetail.getAccountCode());
			currentDetail.setDepot(currentRecurringDetail.getDepot());
			currentDetail.setDepot(currentRecurringDetail.getDepot());
			// A cost centre is looked up only when one is stored and it is not empty.
			if (currentRecurringDetail.getCostCentre() != null && currentRecurringDetail.getCostCentre().length() > 0)
				currentDetail.setCC(CostCentre.findbyPK(currentRecurringDetail.getCostCentre()));
			
			if (currentRecurringDetail.getDebitOrCredit() == RecurringJournalDetail.DEBIT)
			{
				currentDetail.setCreditAmount(new BigDecimal("0"));
				currentDetail.setDebitAmount(currentRecurringDetail.getAmount());
			}
			else
			{
				currentDetail.setDebitAmount(new BigDecimal("0"));
				currentDetail.setCreditAmount(currentRecurringDetail.getAmount());
			}
			// The home currency amount equals the line amount, whichever side the line falls on.
			currentDetail.setHomeCurrencyAmount(currentRecurringDetail.getAmount());
			currentDetail.setReference(currentRecurringDetail.getReference());
			currentDetail.setDescription(currentRecurringDetail.getDescription());
			currentDetail.setNoteText(currentRecurringDetail.getNoteText());
			
			myProcess.addNewLine(currentDetail);
		}
		
		// Posting, filling in the start date and advancing the next post date commit or roll back
		// together; a failure is rethrown wrapped.
		DBConnection.startTransaction("Process recurring journal");
		try
		{
			myProcess.completeProcess();
			// This must run before updateNextPostDate, because the monthly case reads the start
			// date.
			if (thisRecurringJournal.isnullStartDate())
				thisRecurringJournal.setStartDate(thisRecurringJournal.getNextPostDate());
			
			updateNextPostDate();
			DBConnection.commit("Process recurring journal");
		}
		catch (Throwable t)
		{
			DBConnection.rollback("Process recurring journal");
			throw new JDataRuntimeException("Rollback processing recurring journal", t);
		}
	}
	
	/**
	 * Frequency 0 adds 7 days, 1 adds 14 days and 2 adds one month. Any other value leaves the
	 * date unchanged, but the template is still saved.
	 */
	private void updateNextPostDate() throws JDataUserException
	{
		GregorianCalendar
			cal = new GregorianCalendar();
		cal.setTime(thisRecurringJournal.getNextPostDate());
		
		switch (thisRecurringJournal.getFrequency())
		{
			// weekly
			case 0 :
			{
				cal.add(GregorianCalendar.DAY_OF_YEAR, 7);
				thisRecurringJournal.setNextPostDate(cal.getTime());
				break;
			}
			// fortnightly
			case 1 :
			{
				cal.add(GregorianCalendar.DAY_OF_YEAR, 14);
				thisRecurringJournal.setNextPostDate(cal.getTime());
				break;
			}
			// monthly, keeping the start date's day of month where the month allows it
			case 2 :
			{
				cal.add(GregorianCalendar.MONTH, 1);
				int
					daysInCurrentMonth, 
					preferredDayOfMonth,
					actualNextDayOfMonth;
				GregorianCalendar
					startCal = new GregorianCalendar();
				daysInCurrentMonth = cal.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
				
				startCal.setTime(thisRecurringJournal.getStartDate());
				preferredDayOfMonth = startCal.get(GregorianCalendar.DAY_OF_MONTH);
				// Example: start date 31 Jan and next post 31 Jan. Adding a month gives 28 Feb in
				// a non-leap year, and min(28, 31) keeps 28 Feb. The next run gives 28 Mar, then
				// min(31, 31) moves it back to 31 Mar.
				actualNextDayOfMonth = Math.min(daysInCurrentMonth, preferredDayOfMonth);
				cal.set(GregorianCalendar.DAY_OF_MONTH, actualNextDayOfMonth);
				thisRecurringJournal.setNextPostDate(cal.getTime());
				break;
			}
			default :
		}
			
		// The save runs inside the caller's transaction in runJournal.
		thisRecurringJournal.save();
	}
	
	private JournalDetailEntry createJDEFromRJD(RecurringJournalDetail myCurrentRecurringDetail)
	{
		JournalDetailEntry result = new JournalDetailEntry();

		result.setLedger(myCurrentRecurringDetail.getLedger());
		result.setCode(myCurrentRecurringDetail.getAccountCode());
		result.setDepot(myCurrentRecurringDetail.getDepot());
		// A cost centre is looked up only when one is stored.
		if (!myCurrentRecurringDetail.isnullCostCentre())
			result.setCC(CostCentre.findbyPK(myCurrentRecurringDetail.getCostCentre()));
		
		// Any flag other than DEBIT is a credit; the other side is set to zero.
		if (myCurrentRecurringDetail.getDebitOrCredit() == RecurringJournalDetail.DEBIT)
		{
			result.setCreditAmount(new BigDecimal("0"));
			result.setDebitAmount(myCurrentRecurringDetail.getAmount());
		}
		else
		{
			result.setDebitAmount(new BigDecimal("0"));
			result.setCreditAmount(myCurrentRecurringDetail.getAmount());
		}

		result.setReference(myCurrentRecurringDetail.getReference());
		result.setNoteText(myCurrentRecurringDetail.getNoteText());
		result.setDescription(myCurrentRecurringDetail.getDescription());
		
		return result;
	}
	
	/**
	 * Applies the same side rule as addNewLine. For example, debit 0 and credit 50 becomes CREDIT
	 * 50, while debit 30 becomes DEBIT 30 even if a credit was also entered.
	 */
	private void updateRJDFromJDE(JournalDetailEntry myJournalDetailEntry, RecurringJournalDetail myRecurringJournalDetail)
	{
		if (myJournalDetailEntry.getDebitAmount().compareTo(new BigDecimal("0")) != 0)
		{
			myRecurringJournalDetail.setDebitOrCredit(RecurringJournalDetail.DEBIT);
			myRecurringJournalDetail.setAmount(myJournalDetailEntry.getDebitAmount());
		}
		else
		{
			myRecurringJournalDetail.setDebitOrCredit(RecurringJournalDetail.CREDIT);
			myRecurringJournalDetail.setAmount(myJournalDetailEntry.getCreditAmount());
		}
		myRecurringJournalDetail.setDepot(myJournalDetailEntry.getDepot());
		myRecurringJournalDetail.setLedger(myJournalDetailEntry.getLedger());
		myRecurringJournalDetail.setAccountCode(myJournalDetailEntry.getCode());
		myRecurringJournalDetail.setCostCentre(myJournalDetailEntry.getCC());
		myRecurringJournalDetail.setReference(myJournalDetailEntry.getReference());
		myRecurringJournalDetail.setNoteText(myJournalDetailEntry.getNoteText());
		myRecurringJournalDetail.setDescription(myJournalDetailEntry.getDescription());
	}
}
