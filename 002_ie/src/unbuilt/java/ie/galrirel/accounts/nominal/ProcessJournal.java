/*
 * Holds a journal while it is being keyed in. Its lines live in a table model whose visible
 * columns are account, description, cost centre, debit and credit, and each row's shadow column 0
 * holds its JournalDetailEntry. Debit and credit totals are summed from columns 3 and 4.
 * completeProcess copies the shadow entries into the JournalEntry and updates it in one
 * transaction. For an accrual it also posts a reversing entry with negated amounts in the next
 * period. Only the two-argument constructor creates the entry and model; after the default
 * constructor both stay null. setJournalDate should come before completeProcess.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.util.Date;

/**
 * This is the ProcessJournal class.
 */



public class ProcessJournal
{

	protected JournalEntry thisJournalEntry=null;
	protected DCSTableModel thisDetailTM=null;
	protected DCSComboBoxModel sourceModel = null;
	/**
	 * True only when the constructor gets ACCRUAL; it picks the source list and adds the reversing
	 * entry.
	 */
	protected boolean isAccrual=false;
	
	public static final int JOURNAL=1, ACCRUAL=2;
	/**
	 * Stays 0 after the default constructor; otherwise holds whatever type was passed in.
	 */
	protected int journalType = 0;
	/**
	 * Fills in detail lines that have no date, and dates the journal entry and any reversal.
	 */
	protected Date date=null;
	private final BigDecimal ZERO = BigDecimal.valueOf(0L);


	/**
	 * Default constructor.
	 */
	public ProcessJournal()
	{
	}
	
	
	/**
	* Constructor.
	* Create the table model for this journal
	*/
	public ProcessJournal(int entryType, String ledger)
	{
		thisJournalEntry = new JournalEntry(); 
		thisJournalEntry.setLedger(ledger);
		buildDetailTM();
		journalType = entryType;
		
		if (journalType == ACCRUAL)
		{
			isAccrual = true;
		}
	}
	

	
	/**
	* @return the sourceCBM for the drop-down Source combo
	*/
	public DCSComboBoxModel getSourceCBM()
	{
		String sql = "";
		
		if (isAccrual)
		{
			// Accruals are offered only source 'AC'; other journals get nominal-ledger sources
			// except 'AC'. The combo model is rebuilt on each call.
			sql = "select * from source where cod = 'AC'";
		} 
		else 
		{
			sql = "select * from source where cod <> 'AC' and ledger = 'N'";
		}
		
		sourceModel = Helper.buildDCSComboFromSQL(sql, "description", "cod");
		return sourceModel;
	}
	
	
	/**
	 * Methods to update the debit/credit fields.
	 */
	public BigDecimal getDebit()
	{
		return Helper.sumTMColumn(thisDetailTM, 3);
	}
	
	public BigDecimal getCredit()
	{
		return Helper.sumTMColumn(thisDetailTM, 4);
	}
	
	public BigDecimal getDifference()
	{
		// Zero when balanced; debits of 150 against credits of 100 give 50.
		return getDebit().subtract(getCredit());
		
	}
	
	public void addNewLine(JournalDetailEntry thisDetailEntry)
	{
		Object[] dataRow = new Object[5];
		Object[] shadowRow = new Object[1];
		
		dataRow[0] = thisDetailEntry.getCode();
		dataRow[1] = thisDetailEntry.getAccountDescription();
		dataRow[2] = thisDetailEntry.getCC();
		
		// The home-currency amount goes into whichever side has a nonzero amount, and the other
		// cell stays null. If both sides are nonzero, both columns get the same amount.
		if (thisDetailEntry.getDebitAmount().compareTo(BigDecimal.valueOf(0L)) != 0) 
		{
			dataRow[3] = thisDetailEntry.getHomeCurrencyAmount();
		}

		if (thisDetailEntry.getCreditAmount().compareTo(BigDecimal.valueOf(0L)) != 0) 
		{
			dataRow[4] = thisDetailEntry.getHomeCurrencyAmount();
		}
				
		shadowRow[0] = thisDetailEntry;	
		
		thisDetailTM.addDataRow(dataRow, shadowRow);
	}
		
		
	public void updateLine(JournalDetailEntry thisDetailEntry, int row)
	{
		BigDecimal oldDebit = (BigDecimal)thisDetailTM.getValueAt(row, 3) == null ? 
			new BigDecimal("0") : 
			(BigDecimal)thisDetailTM.getValueAt(row, 3);
		BigDecimal oldCredit = (BigDecimal)thisDetailTM.getValueAt(row, 4) == null ? 
			new BigDecimal("0") : 
			(BigDecimal)thisDetailTM.getValueAt(row, 4);
		BigDecimal newDebit = ZERO, newCredit = ZERO;
		
		// Use local vars to set new Debit/Credit as these are still the original values
		// before we get to update the row
		if (thisDetailEntry.getDebitAmount().compareTo(ZERO) != 0)
		{
			newDebit = thisDetailEntry.getHomeCurrencyAmount();
		}
		
		if (thisDetailEntry.getCreditAmount().compareTo(ZERO) != 0)
		{
			newCredit = thisDetailEntry.getHomeCurrencyAmount();
		}
		
		thisDetailTM.setValueAt(thisDetailEntry.getCode(), row, 0);
		thisDetailTM.setValueAt(thisDetailEntry.getAccountDescription(), row, 1);
		thisDetailTM.setValueAt(thisDetailEntry.getCC(), row, 2);
		thisDetailTM.setValueAt(newDebit, row, 3);
		thisDetailTM.setValueAt(newCredit, row, 4);
	}
	
	
	public JournalDetailEntry getLine(int row)
	{
		// Shadow column 0 holds the entry object behind each visible row.
		return (JournalDetailEntry)thisDetailTM.getShadowValueAt(row, 0);
	}
	
	
	public void removeLine(int row)
	{
		JournalDetailEntry myDetailEntry = (JournalDetailEntry)thisDetailTM.getShadowValueAt(row, 0);		
		thisDetailTM.removeDataRow(row);
	}

	
	/**
	 * Methods to store set/retrieve source
	 */
	public void setJournalSource(String thisSource)
	{
		thisJournalEntry.setSource(thisSource);
	}
	
	public String getJournalSource()
	{
		return thisJournalEntry.getSource();
	}

	
	public void setJournalLedger(String myLedger)
	{
		thisJournalEntry.setLedger(myLedger);
	}
	
	public void setJournalDate(Date date)
	{
		this.date = date;
	}
	
	
	public Date getJournalDate()
	{
		return date;
	}
	
	/**
	 * Get the period for the journal.
	 */
	public Period getJournalPeriod()
	{
		// The period comes from the journal entry, not from setJournalDate.
		return thisJournalEntry.getBatchPeriod();
	}

	
	/**
	 * This method completes the process.
	 */
	public int completeProcess()
	{
		// The method returns what thisJournalEntry.update() returns; a failure is rethrown, not
		// turned into -1.
		int result = -1;
		DBConnection.startTransaction("Process Journal");		
		try
		{
			JournalEntry reverseAccrual = null;
			if (isAccrual)
			{
				// The reversal copies the journal's ledger, location and note, and uses source
				// "RA".
				reverseAccrual = new JournalEntry();
				reverseAccrual.setSource("RA");
				reverseAccrual.setLedger(thisJournalEntry.getLedger());
				reverseAccrual.setLocation(thisJournalEntry.getLocation());
				reverseAccrual.setNote(thisJournalEntry.getNote());
				reverseAccrual.setDate(date);
			}
			// Loop through our Table
			for (int row = 0; row < thisDetailTM.getRowCount(); row++)
			{				
				JournalDetailEntry currentDetailEntry = (JournalDetailEntry)thisDetailTM.getShadowValueAt(row, 0);
				thisJournalEntry.addEntry(currentDetailEntry);
				
				// Lines with their own date keep it; the rest take the journal date.
				if (currentDetailEntry.getDate() == null)
					currentDetailEntry.setDate(date);
										
				if (isAccrual)
				{
					// Add reverse entry as well
					JournalDetailEntry reverseDetailEntry = (JournalDetailEntry)currentDetailEntry.clone();
					// negate amounts
					if (reverseDetailEntry.getCreditAmount() != null)
					{
						reverseDetailEntry.setCreditAmount(reverseDetailEntry.getCreditAmount().multiply(new BigDecimal("-1")));
					}
					if (reverseDetailEntry.getDebitAmount() != null)
					{
						reverseDetailEntry.setDebitAmount(reverseDetailEntry.getDebitAmount().multiply(new BigDecimal("-1")));
					}
					
					// Reversal lines always take the journal date, even when the original line had
					// its own.
					reverseDetailEntry.setDate(date);
					
					reverseAccrual.addEntry(reverseDetailEntry);
					
					
				}
			}

			// We should now have a full set of entries to update
			thisJournalEntry.setDate(date);
			result = thisJournalEntry.update();
			// Now check if it was an accrual, if so update reversal entry
			if (isAccrual)
			{
				// The period is read after update(), then moved to the one after the journal's
				// batch period.
				reverseAccrual.setBatchPeriod(thisJournalEntry.getBatchPeriod().nextperiod());				
				reverseAccrual.update();
			}
			// The journal and its reversal commit together, or both roll back.
			DBConnection.commit("Process Journal");
		}
		catch (Exception exc)
		{
			DBConnection.rollback("Process Journal");
			throw new JDataRuntimeException("Error occurred updating journal", exc);
		}	
		return result;
	}
	
	
	
	/**
	 * Get the Detail Table Model.
	 */
	public DCSTableModel getDetailTM()
	{
		return thisDetailTM;
	}
	
	
	/**
	 * Build the table model.
	 */
	private void buildDetailTM()
	{
		String[] headings = {"Account",
									"Description", 
									"CostCentre",
									"Debit",
									"Credit"
									};
	
		Class[] dataTypes = {stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass, bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass};

		String[] shadowHeadings = {"detail", "currency"};								
		// The shadow columns are the detail entry and a BigDecimal named "currency"; this class
		// uses only column 0.
		Class[] shadowDataTypes = {journalDetailEntryClass == null ? (journalDetailEntryClass = classForName("ie.galrirel.accounts.nominal.JournalDetailEntry")) : journalDetailEntryClass, bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass};

		thisDetailTM = new DCSTableModel(headings, dataTypes, shadowHeadings, shadowDataTypes);

	}
	
	/**
	 * Returns journal type
	 */
	public int getJournalType()
	{
		return journalType;
	}
	
	
	/**
	 * Set journal note.
	 */
	public void setJournalNote(String note)
	{
		thisJournalEntry.setNote(note);
	}
	
	// Cached class lookups for the table model column types
    static Class stringClass;
    static Class bigDecimalClass;
    static Class journalDetailEntryClass;
    
    /**
     * Same lookup as in ProcessExpenseBatch: a missing class becomes a NoClassDefFoundError with
     * its cause kept.
     */
    static Class classForName(String className) {
       try {
           return Class.forName(className);
       } catch (ClassNotFoundException e) {
           throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
       }
   }
}
