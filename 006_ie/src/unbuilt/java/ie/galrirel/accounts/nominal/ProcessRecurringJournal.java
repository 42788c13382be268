/*
 * Keeps a recurring nominal journal as a header and its detail lines, edited through a table model
 * whose rows each carry a RecurringJournalDetail as shadow value. getDetailTM loads the lines;
 * addNewLine, updateLine and removeLine change them by copying to and from JournalDetailEntry
 * objects. completeProcess saves the header, the lines and any removed lines in one transaction.
 * runJournal turns the stored lines into an ordinary ProcessJournal, posts it and moves the next
 * post date on by the journal's frequency, also in one transaction.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProcessRecurringJournal extends ProcessJournal
{
	private RecurringJournal thisRecurringJournal;
	/**
	 * Null until getDetailTM first runs; addNewLine, updateLine, getLine, removeLine, the totals
	 * and completeProcess all read it directly, so getDetailTM must be called first.
	 */
	private DCSTableModel thisDetailTM;
	private DCSComboBoxModel sourceModel = null;

	/**
	 * Saved lines that removeLine took out of the table, flagged deleted and kept here so
	 * completeProcess can save the deletion.
	 */
	private List removedDetails = new Vector(0,1);

	/**
	 * This Constructor is used to open an existing Recurring Journal or create a new one
	 *
	 * If nsuk is given, finds the Recurring Journal entry; Otherwise creates a brand new one
	 * @param Integer nsuk
	 */
	public ProcessRecurringJournal(Integer nsuk)
	{
		// A null key starts a new, unsaved journal; otherwise the saved journal is fetched, and
		// its lines are loaded later by getDetailTM.
		if (nsuk == null)
			thisRecurringJournal = new RecurringJournal();
		else
			thisRecurringJournal = RecurringJournal.findbyPK(nsuk);


		/*
		 * The JournalEntry is set up differently from the others, as it is
		 * only being used to store the ledger for the recurring journal
		 */

		thisJournalEntry = new JournalEntry();
		thisJournalEntry.setLedger("N");
		isAccrual = false;

	}

	/**
	 *
	 * @return BigDecimal debit total
	 */
	public BigDecimal getDebit()
	{
		// Column 3 is the Debit column and column 4 the Credit column set up in buildDetailTM.
		return Helper.sumTMColumn(thisDetailTM, 3);
	}

	/**
	 *
	 * @return BigDecimal credit total
	 */
	public BigDecimal getCredit()
	{
		return Helper.sumTMColumn(thisDetailTM, 4);
	}

	/**
	 *
	 * @return BigDecimal difference between two
	 */
	public BigDecimal getDifference()
	{
		// Positive when debits exceed credits: debits of 100 and credits of 60 give 40, and zero
		// means the lines balance.
		return getDebit().subtract(getCredit());
	}

	public DCSTableModel getDetailTM()
	{
		// The model is built on the first call only, so later calls return the same edited model
		// rather than reloading.
		if(thisDetailTM == null)
			buildDetailTM();

		return thisDetailTM;

	}
	private void buildDetailTM()
	{
		List details = thisRecurringJournal.listDetails();
		String[] headings = {"Account", "Description", "CostCentre", "Debit", "Credit"};
		String[] colNames = {"account_code", "<M>getAccountDescription", "cost_centre", "<M>getDebitAmount", "<M>getCreditAmount"};
		thisDetailTM = Helper.buildTM(details, colNames, headings, RecurringJournalDetail.getET());
	}


	/**
	 * One amount is stored with a side flag: a non-zero debit gives side 0 with the debit amount,
	 * anything else gives side 1 with the credit amount, so a line with both amounts zero is kept
	 * as a zero credit. The debit amount must not be null, since compareTo is called on it.
	 */
	public void addNewLine(JournalDetailEntry thisDetailEntry)
	{
		RecurringJournalDetail recurringDetail = new RecurringJournalDetail();

		// 0 = debit, 1 = credit
		if( thisDetailEntry.getDebitAmount().compareTo(new BigDecimal("0")) != 0)
		{
			recurringDetail.setDebitOrCredit(0);
			recurringDetail.setAmount(thisDetailEntry.getDebitAmount());
		}
		else
		{
			recurringDetail.setDebitOrCredit(1);
			recurringDetail.setAmount(thisDetailEntry.getCreditAmount());
		}

		recurringDetail.setDepot(thisDetailEntry.getDepot());
		recurringDetail.setLedger(thisDetailEntry.getLedger());
		recurringDetail.setAccountCode(thisDetailEntry.getCode());
		recurringDetail.setCostCentre(thisDetailEntry.getCC());
		recurringDetail.setReference(thisDetailEntry.getReference());
		recurringDetail.setNoteText(thisDetailEntry.getNoteText());
		recurringDetail.setDescription(thisDetailEntry.getDescription());

		// The detail stays unsaved, with no journal key, until completeProcess.
		Helper.addShadowObject2TM(thisDetailTM, recurringDetail);
	}

	public void updateLine(JournalDetailEntry myDetailEntry, int row)
	{
		// The shadow detail is changed in place, so completeProcess saves the edit with no further
		// bookkeeping.
		updateRJDFromJDE(myDetailEntry, (RecurringJournalDetail)thisDetailTM.getShadowValueAt(row, 0));
		Helper.refreshDCSTableModelRow(thisDetailTM, row);
	}

	public JournalDetailEntry getLine(int row)
	{
		// Returns a new JournalDetailEntry built from the row's detail; changing it leaves the row
		// alone until it is passed back to updateLine.
		return createJDEFromRJD((RecurringJournalDetail) ((RecurringJournalDetail) thisDetailTM.getShadowValueAt(row, 0)));
	}

	public void removeLine(int row)
	{
		RecurringJournalDetail recurringDetail = (RecurringJournalDetail) thisDetailTM.getShadowValueAt(row, 0);

		// A line never saved needs no delete, so it is only dropped from the table.
		if (recurringDetail.isPersistent())
		{
			recurringDetail.setDeleted();
			removedDetails.add(recurringDetail);
		}

		thisDetailTM.removeDataRow(row);
	}

	public DCSComboBoxModel getSourceCBM()
	{
		// Leaves out sources AC and PA, the codes ProcessPriorYearAdjustment offers for accruals
		// and prior-year adjustments.
		sourceModel = Helper.buildDCSComboFromSQL("select * from source where cod not in ('AC','PA')   ", "description", "cod");
        return sourceModel;
	}

	public void setJournalSource(String thisSource)
	{
		thisRecurringJournal.setSource(thisSource);
	}

	public String getJournalSource()
	{
		return thisRecurringJournal.getSource();
	}

	public int getJournalType()
	{
		//	Journal type is n/a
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

	/**
	 * The header is saved before the lines because a new journal only has its key after save, and
	 * each line needs that key. Always returns -1.
	 */
	public int completeProcess()
	{
		DBConnection.startTransaction("Recurring Journal Entry");
		try
		{
			thisRecurringJournal.save();
			int nsuk = thisRecurringJournal.getNsuk();

			for(int i=0;i<thisDetailTM.getRowCount();i++)
			{
				RecurringJournalDetail currentRecurringEntry = (RecurringJournalDetail) thisDetailTM.getShadowValueAt(i, 0);
				currentRecurringEntry.setJournal(nsuk);
				currentRecurringEntry.save();
			}

			Iterator iter = removedDetails.iterator();
			while (iter.hasNext())
			{
				RecurringJournalDetail recurringDetail = (RecurringJournalDetail)iter.next();
				recurringDetail.save();
				// Emptying the list keeps a later call from saving the same deletion twice.
				iter.remove();
			}

			DBConnection.commit();
		}
		catch(Throwable t)
		{
			// Any failure, checked or not, undoes the header and line saves together and is
			// rethrown wrapped.
			DBConnection.rollback("Recurring Journal Entry");
			throw new JDataRuntimeException("Rollback completing Payment", t);
		}
		return -1;
	}


	/**
	 * Posts the lines as read by listDetails, not the table model.
	 */
	public void runJournal()
	{
		List details = thisRecurringJournal.listDetails();
		ProcessJournal myProcess = new ProcessJournal(1, "N");
		myProcess.setJournalSource(thisRecurringJournal.getSource());
		myProcess.setJournalNote((thisRecurringJournal.getNoteText()==null?"":thisRecurringJournal.getNoteText()));

		Iterator iter = details.iterator();
		while(iter.hasNext())
		{
			RecurringJournalDetail currentRecurringDetail = (RecurringJournalDetail)iter.next();
			JournalDetailEntry currentDetail = new JournalDetailEntry();
			currentDetail.setLedger(currentRecurringDetail.getLedger());
			currentDetail.setCode(currentRecurringDetail.getAccountCode());
			currentDetail.setDepot(currentRecurringDetail.getDepot());
			currentDetail.setDepot(currentRecurringDetail.getDepot());

			// A cost centre is looked up only when its code is non-null and non-empty.
			if (!(currentRecurringDetail.getCostCentre() == null ||currentRecurringDetail.getCostCentre().length()<=0) )
				currentDetail.setCC(CostCentre.findbyPK(currentRecurringDetail.getCostCentre()));

			// Side 0 becomes a debit and any other side a credit, with the other amount set to
			// zero; the stored amount is also the home currency amount.
			if( currentRecurringDetail.getDebitOrCredit() == 0)
			{
				currentDetail.setCreditAmount(new BigDecimal("0"));
				currentDetail.setDebitAmount(currentRecurringDetail.getAmount());
			}
			else
			{
				currentDetail.setDebitAmount(new BigDecimal("0"));
				currentDetail.setCreditAmount(currentRecurringDetail.getAmount());
			}
			currentDetail.setHomeCurrencyAmount(currentRecurringDetail.getAmount());
			currentDetail.setReference(currentRecurringDetail.getReference());
			currentDetail.setDescription(currentRecurringDetail.getDescription());
			currentDetail.setNoteText(currentRecurringDetail.getNoteText());

			myProcess.addNewLine(currentDetail);
		}

		DBConnection.startTransaction("Process recurring journal");
		try
		{
			// Posting, setting the start date and advancing the next post date commit or roll back
			// together.
			myProcess.completeProcess();

			//If start date is null, set the start date to the post date
			if (thisRecurringJournal.isnullStartDate())
				thisRecurringJournal.setStartDate(thisRecurringJournal.getNextPostDate());

			// Must follow the start date step, because the monthly case reads the start date's
			// day.
			updateNextPostDate();

			DBConnection.commit("Process recurring journal");
		}
		catch(Throwable t)
		{
			DBConnection.rollback("Process recurring journal");
			throw new JDataRuntimeException("Rollback processing recurring journal", t);
		}
	}

	private void updateNextPostDate() throws JDataUserException
	{
		GregorianCalendar cal = new GregorianCalendar();
		// Steps from the stored next post date, not from today, so each call advances it by
		// exactly one interval.
		cal.setTime(thisRecurringJournal.getNextPostDate());

		switch (thisRecurringJournal.getFrequency())
		{

			// Weekly
			case 0:
				// Adding to DAY_OF_YEAR carries into the next year, so 28 December plus 7 days
				// gives 4 January.
				cal.add(Calendar.DAY_OF_YEAR, 7);
				thisRecurringJournal.setNextPostDate(cal.getTime());
			break;

			// Fortnightly
			case 1:
				cal.add(Calendar.DAY_OF_YEAR, 14);
				thisRecurringJournal.setNextPostDate(cal.getTime());
			break;

			// Monthly: check for end of month as well
			case 2:

				// Increase by a month
				cal.add(Calendar.MONTH, 1);

				// How many days in the new month
			    int daysInCurrentMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

				// What is the 'real' day of the month
				GregorianCalendar startCal = new GregorianCalendar();
				startCal.setTime(thisRecurringJournal.getStartDate());
				// The start date's day is the target so short months do not drag later dates back:
				// with a start on the 31st, 31 January goes to 28 February in a non-leap year, and
				// 28 February then goes to 31 March, not 28 March.
				int preferredDayOfMonth = startCal.get(Calendar.DATE);


				// Set the actual day of the new month to the minimum required of these two
				int actualNextDayOfMonth = Math.min(daysInCurrentMonth, preferredDayOfMonth);

				// Set the actual date
				cal.set(Calendar.DAY_OF_MONTH, actualNextDayOfMonth);

				// Update the date on the object
				thisRecurringJournal.setNextPostDate(cal.getTime());

			break;

			// Any other frequency leaves the date unchanged, though the journal is still saved
			// below.
			default:
			break;
		}

		// Save it
		thisRecurringJournal.save();
	}

	/**
	 * Reverses the side mapping of addNewLine: side 0 fills the debit, any other side the credit,
	 * with the other amount zero.
	 */
	private JournalDetailEntry createJDEFromRJD(RecurringJournalDetail myCurrentRecurringDetail)
	{
		JournalDetailEntry result = new JournalDetailEntry();
		result.setLedger(myCurrentRecurringDetail.getLedger());
		result.setCode(myCurrentRecurringDetail.getAccountCode());
		result.setDepot(myCurrentRecurringDetail.getDepot());

		if (! myCurrentRecurringDetail.isnullCostCentre())
			result.setCC(CostCentre.findbyPK(myCurrentRecurringDetail.getCostCentre()));

		if( myCurrentRecurringDetail.getDebitOrCredit() == 0)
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
	 * Same side rule as addNewLine, applied to an existing detail so its key and saved state are
	 * kept.
	 */
	private void updateRJDFromJDE(JournalDetailEntry myJournalDetailEntry, RecurringJournalDetail myRecurringJournalDetail)
	{
		if( myJournalDetailEntry.getDebitAmount().compareTo(new BigDecimal("0")) != 0)
		{
			myRecurringJournalDetail.setDebitOrCredit(0);
			myRecurringJournalDetail.setAmount(myJournalDetailEntry.getDebitAmount());


		}
		else
			{
				myRecurringJournalDetail.setDebitOrCredit(1);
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
