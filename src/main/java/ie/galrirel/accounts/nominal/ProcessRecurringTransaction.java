package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.map.LinkedMap;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Edits a RecurringJournal through the inherited journal entry table: each stored detail becomes
 * one TransactionDetailEntry row, and completeProcess copies the rows back onto the stored
 * details. runJournal posts the stored lines as a real journal and moves the next post date on.
 */
public class ProcessRecurringTransaction extends ProcessTransactionManager
{
	private RecurringJournal thisRecurringJournal;
	/* a map from detail nsuk to the corresponding RecurringJournalDetail object */
	private Map detailMap;
	/* A list containing the RecurringJournalDetail objects representing rows removed in 
	 * thisTMJournalEntry so that they can be saved in the database next time completeProcess()
	 * is called.
	 */
	private List removedDetails;
	
	public ProcessRecurringTransaction(Integer nsuk)
	{
		detailMap = new LinkedMap();
		removedDetails = new Vector(0, 1);
		//If nsuk is null create new RecurringJournal, otherwise find by PK
		if(nsuk == null)
			thisRecurringJournal = new RecurringJournal();
		else
			thisRecurringJournal = RecurringJournal.findbyPK(nsuk);
			
		//Get details of journal
		List recurringDetails = thisRecurringJournal.listDetails();
		for(int i = 0; i < recurringDetails.size(); i++)
		{
			RecurringJournalDetail aRJD = (RecurringJournalDetail)recurringDetails.get(i);
			
			// The row carries the detail's nsuk, which is the key completeProcess uses to find the
			// detail again in detailMap.
			TransactionDetailEntry aTDE = createTDEFromRJD(aRJD);
			
			//Link the RJD to the corresponding TDE
			detailMap.put(aRJD.getNsuk(), aRJD);
			
			thisTMJournalEntry.getObjectList().add(aTDE);
		}
		isAccrual = false;
	}
	
	public RecurringJournal getRecurringJournal()
	{
		return thisRecurringJournal;
	}
	
	/**
	 * The header is saved first because its nsuk is written onto every detail. All saves share one
	 * database transaction, and any failure rolls them all back. It returns -1 because nothing is
	 * posted to the nominal ledger here.
	 */
	@Override
	public int completeProcess() 
	{
		String transaction = "Recurring Journal Entry";
		boolean success = false;// until we know otherwise
		
		DBConnection.startTransaction(transaction);
		try
		{
			try
			{
				//Save the recurring journal;
				thisRecurringJournal.save();
				
				int nsuk = thisRecurringJournal.getNsuk();
						
				//Loop through each of the transaction details that are being retained
				for(int i = 0; i < thisTMJournalEntry.getObjectList().size(); i++)
				{
					TransactionDetailEntry aTDE = (TransactionDetailEntry)thisTMJournalEntry.getObjectList().get(i);
					
					//Get the corresponding RecurringJournalDetail object
					RecurringJournalDetail aRJD = (RecurringJournalDetail)detailMap.get(aTDE.getNsuk());
					//a row added since loading has no stored detail yet, so start a new one
					if (aRJD == null)
						aRJD = new RecurringJournalDetail();
					
					//update the recurring journal details from the transaction details
					updateRJDFromTDE(aTDE, aRJD);
					//add the RJD to the recurring journal
					aRJD.setJournal(nsuk);
					aRJD.save();
				}
				
				//loop through any removed details and save them in the database
				for(Iterator iter = removedDetails.iterator(); iter.hasNext();)
				{
					/* recurringDetail was retrieved from the database so just save it */
					RecurringJournalDetail recurringDetail = (RecurringJournalDetail)iter.next();
					recurringDetail.save();
					// A detail is dropped from the list only once it has saved, so a later call
					// does not save it again. If a save throws, it and the details after it stay
					// in the list.
					iter.remove();
				}
			}
			catch (JDataUserException ex) 
			{
				throw new RuntimeException(ex);
			}
		}
		catch (Throwable e)
		{
			// success is still false here, so this rolls back before the original error is
			// rethrown.
			DBConnection.commitOrRollback(transaction, success);
			throw e;
		}
		
		//commit
		success = true;
		
		DBConnection.commitOrRollback(transaction, success);
		
		//null transaction id, transactions aren't processed
		return -1;
	}
	
	/**
	 * Builds a fresh nominal journal from the stored lines and posts it. It then fills a missing
	 * start date and advances the next post date, all in one transaction.
	 */
	public void runJournal()
	{
		//Get each line of the journal
		List details = thisRecurringJournal.listDetails();
		
		//Must be set 'N' always
		ProcessTransactionManager myProcess = new ProcessTransactionManager(ProcessTransactionManager.JOURNAL, "N");
		
		myProcess.setJournalSource(thisRecurringJournal.getSource());
		
		//Load each line into the process as a detail entry
		for (Iterator iter = details.iterator(); iter.hasNext();) 
		{
			RecurringJournalDetail currentRecurringDetail = (RecurringJournalDetail) iter.next();
			
			TransactionDetailEntry currentDetail = new TransactionDetailEntry();
			
			currentDetail.setLedger(currentRecurringDetail.getLedger());
			currentDetail.setCode(currentRecurringDetail.getAccountCode());
			
			//If Detail is for Purchase Ledger 
			if (currentRecurringDetail.getLedger().equals("P"))
			{
				//Set Supplier Object
				try 
				{
					Supplier aSupplier = Supplier.findbyPK(currentRecurringDetail.getAccountCode());
					currentDetail.setSupplier(aSupplier);
				} 
				catch (JDataNotFoundException jde)
				{
					throw new RuntimeException(jde);
				}
			}
				
			currentDetail.setDepot(currentRecurringDetail.getDepot());
			currentDetail.setDepot(currentRecurringDetail.getDepot());
			
			//If a cost centre has been specified
			if(currentRecurringDetail.getCostCentre() != null && currentRecurringDetail.getCostCentre().length() > 0)
			{
				currentDetail.setCC(CostCentre.findbyPK(currentRecurringDetail.getCostCentre()));
			}
			
			// Any debitOrCredit other than DEBIT means credit. The other side is set
			// to zero so both amounts are non-null.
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
			
			// The home currency amount is the stored amount as it stands, whichever side the line
			// is on.
			currentDetail.setHomeCurrencyAmount(currentRecurringDetail.getAmount());
			currentDetail.setReference(currentRecurringDetail.getReference());
			currentDetail.setDescription(currentRecurringDetail.getDescription());
			currentDetail.setNoteText(currentRecurringDetail.getNoteText());
			
			myProcess.addNewLine(currentDetail);
		}
		
		String transaction = "Process recurring journal";
		// The transaction opens only after every line is built, so a failed lookup above leaves
		// nothing to roll back.
		DBConnection.startTransaction(transaction);
		boolean success = false;
		try 
		{
			myProcess.completeProcess();

			//move the start date if no start date, subsequent next
			//post dates are calculated from the original start date
			//so this will be unchanged even after subsequent calls to this
			//method
			if (thisRecurringJournal.isnullStartDate()) 
			{
				//start date is null so use what was the next post date
				thisRecurringJournal.setStartDate(thisRecurringJournal.getNextPostDate());
			}
			
			//Update Next Post Date
			updateNextPostDate();
			
			success = true;
		} 
		catch (JDataUserException ex) 
		{
			throw new RuntimeException(ex);
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
		}
	}
	
	/**
	 * Frequency 0 adds a week, 1 two weeks, 2 a month and 3 a quarter. Any other value leaves the
	 * date unchanged but still saves the journal.
	 */
	private void updateNextPostDate() throws JDataUserException
	{
		GregorianCalendar cal = new GregorianCalendar();
		
		//Set calendar to the date the journal was run, <next post date>
		cal.setTime(thisRecurringJournal.getNextPostDate());
		
		//used to store start date of recurring journal
		GregorianCalendar startCal = null;
		
		int daysInCurrentMonth = 0;
		int preferredDayOfMonth = 1;
		int actualNextDayOfMonth = 1;
		
		switch (thisRecurringJournal.getFrequency())
		{
			case RecurringJournal.WEEKLY:
				//Add a week
				cal.add(Calendar.DAY_OF_YEAR, 7);
				//<next post date> +7
				thisRecurringJournal.setNextPostDate(cal.getTime());
				break;
				
			case RecurringJournal.FORTNIGHTLY:
				//Add a two weeks
				cal.add(Calendar.DAY_OF_YEAR, 14);
				thisRecurringJournal.setNextPostDate(cal.getTime());
				break;
				
			case RecurringJournal.MONTHLY:
				//add a month
				cal.add(Calendar.MONTH, 1);
				//<next post date> + 1month

				/* Calculate and set the day of month the journal should be posted:
				 * Get the maximum number of days in the month the next post date has been moved to.
				 * 
				 * Get the start date of the recurring journal and try to set the day of 
				 * month to be the same. If the maximum number of days in the month isn't this
				 * preferred value then set date to be this maximum number of days. e.g. preferred day 
				 * of month is the 30th but the maximum number of days in month is 28, set date to 
				 * be the 28th (last day of the month).
				 */
				daysInCurrentMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
				// The day comes from the start date, not the last post date, so a short month does
				// not shift later dates. Example: start 31 Jan gives 28 Feb, then 31 Mar. The
				// start date must be set here; runJournal fills it when null.
				startCal = new GregorianCalendar();
				startCal.setTime(thisRecurringJournal.getStartDate());
				preferredDayOfMonth = startCal.get(Calendar.DAY_OF_MONTH);
				actualNextDayOfMonth = Math.min(daysInCurrentMonth, preferredDayOfMonth);
				cal.set(Calendar.DAY_OF_MONTH, actualNextDayOfMonth);
				
				thisRecurringJournal.setNextPostDate(cal.getTime());
				break;
				
			case 3:
				cal.add(Calendar.MONTH, 3);
				
				/* Calculate and set the day of month the journal should be posted:
				 * See the monthly case above for details. It is the same process
				 * other than that 3 months are added instead of 1.
				 */
				daysInCurrentMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
				startCal = new GregorianCalendar();
				startCal.setTime(thisRecurringJournal.getStartDate());
				preferredDayOfMonth = startCal.get(Calendar.DAY_OF_MONTH);
				actualNextDayOfMonth = Math.min(daysInCurrentMonth, preferredDayOfMonth);
				cal.set(Calendar.DAY_OF_MONTH, actualNextDayOfMonth);
				
				thisRecurringJournal.setNextPostDate(cal.getTime());
				break;
		}
		
		//make changes to db
		thisRecurringJournal.save();
	}
	
	private TransactionDetailEntry createTDEFromRJD(RecurringJournalDetail myCurrentRecurringDetail)
	{
		TransactionDetailEntry result;
		
		result = new TransactionDetailEntry();
		
		result.setNsuk(myCurrentRecurringDetail.getNsuk());
		
		result.setLedger(myCurrentRecurringDetail.getLedger());
		result.setCode(myCurrentRecurringDetail.getAccountCode());
			
		//If Detail is for Purchase Ledger 
		if (myCurrentRecurringDetail.getLedger().equals("P"))
		{
			//Set Supplier Object
			try 
			{
				Supplier aSupplier = Supplier.findbyPK(myCurrentRecurringDetail.getAccountCode());
				result.setSupplier(aSupplier);
			} 
			catch (JDataNotFoundException jde)
			{
				throw new RuntimeException(jde);
			}
		}
		result.setDepot(myCurrentRecurringDetail.getDepot());
		
		if(!myCurrentRecurringDetail.isnullCostCentre())
		{
			result.setCC(CostCentre.findbyPK(myCurrentRecurringDetail.getCostCentre()));
		}
		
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
		
		return result;
	}
	
	/**
	 * This reverses the encoding used in createTDEFromRJD. A nonzero debit makes the line a debit;
	 * otherwise it is stored as a credit, so a row with both amounts zero becomes a credit of 0.
	 * The debit amount must be non-null.
	 */
	private void updateRJDFromTDE(TransactionDetailEntry myJournalDetailEntry, RecurringJournalDetail myRecurringJournalDetail)
	{
		if (myJournalDetailEntry.getDebitAmount().compareTo(new BigDecimal("0")) != 0)
		{
			//debit
			myRecurringJournalDetail.setDebitOrCredit(0);
			myRecurringJournalDetail.setAmount(myJournalDetailEntry.getDebitAmount());
		}
		else
		{
			//credit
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
