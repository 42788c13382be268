/*
 * Keeps a journal being entered as a table model and posts it as one nominal journal. Each row has
 * five visible cells (account, description, cost centre, debit, credit) and a shadow cell that
 * holds the JournalDetailEntry itself. Callers add, update or remove lines and set source, date
 * and note, then call completeProcess. completeProcess copies every shadow entry into the
 * JournalEntry and saves it inside one transaction. For an accrual it also saves a mirror journal
 * with negated amounts, source "RA", in the next period, and it completes any plant match batches
 * found.
 */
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

public class ProcessJournal
{
	/**
	 * Header that completeProcess fills with every shadow entry and saves. It and thisDetailTM are
	 * set only by the two-argument constructor, and most methods use them.
	 */
	protected JournalEntry thisJournalEntry = null;
	protected DCSTableModel thisDetailTM = null;
	protected DCSComboBoxModel sourceModel = null;
	/**
	 * Set only when the constructor gets ACCRUAL. It chooses the source query and whether
	 * completeProcess posts the reversing journal.
	 */
	protected boolean isAccrual = false;
	
	public static final int	JOURNAL = 1;
	public static final int ACCRUAL = 2;
	protected int journalType = 0;
	protected Date date = null;
	
	private final BigDecimal ZERO = BigDecimal.valueOf(0);
	/**
	 * Cache for getProcessMatchItemBatches. It is built from the rows present on the first call,
	 * and later line changes do not rebuild it.
	 */
	private List plantMatchProcesses = null;
	
	public ProcessJournal()
	{
	}

	public ProcessJournal(int entryType,String ledger)
	{
		thisJournalEntry = new JournalEntry();
		
		thisJournalEntry.setLedger(ledger);

		buildDetailTM();
		
		journalType = entryType;
		// Any other entryType, including JOURNAL, leaves the object as a plain journal.
		if(journalType == ACCRUAL)
		{
			isAccrual = true;
		}
	}
	
	public DCSComboBoxModel getSourceCBM()
	{
		String sql = "";
		
		// Accruals may only use source AC. Other journals get nominal-ledger sources except AC, PA
		// and CP.
		if(isAccrual)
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
	public BigDecimal getDebit()
	{
		// Column 3 is the Debit heading set in buildDetailTM, and column 4 is Credit.
		return Helper.sumTMColumn(thisDetailTM,3);
	}
	public BigDecimal getCredit()
	{
		return Helper.sumTMColumn(thisDetailTM,4);
	}
	public BigDecimal getDifference()
	{
		// Positive when debits exceed credits, so 150 debit and 100 credit gives 50. Zero means
		// the lines balance.
		return getDebit().subtract(getCredit());
	}
	
	public void addNewLine(JournalDetailEntry thisDetailEntry)
	{
		Object[] dataRow = new Object[5];
		Object[] shadowRow = new Object[1];
		
		dataRow[0] = thisDetailEntry.getCode();
		dataRow[1] = thisDetailEntry.getAccountDescription();
		dataRow[2] = thisDetailEntry.getCC();
		
		// The cell shows the home currency amount, not the debit amount. A side whose amount is
		// zero keeps a null cell.
		if(thisDetailEntry.getDebitAmount().compareTo(BigDecimal.valueOf(0)) != 0)
		{
			dataRow[3] = thisDetailEntry.getHomeCurrencyAmount();
		}
		if(thisDetailEntry.getCreditAmount().compareTo(BigDecimal.valueOf(0)) != 0)
		{
			dataRow[4] = thisDetailEntry.getHomeCurrencyAmount();
		}
		
		// Only the first shadow column, "detail", is filled. completeProcess and getLine read the
		// entry back from there.
		shadowRow[0] = thisDetailEntry;
	
		thisDetailTM.addDataRow(dataRow, shadowRow);
	}
	
	public void updateLine(JournalDetailEntry thisDetailEntry,int row)
	{
		BigDecimal oldDebit = ((BigDecimal)thisDetailTM.getValueAt(row,3)) == null ? new BigDecimal("0") : (BigDecimal)thisDetailTM.getValueAt(row,3);
		BigDecimal oldCredit = ((BigDecimal)thisDetailTM.getValueAt(row,4)) == null ? new BigDecimal("0") : (BigDecimal)thisDetailTM.getValueAt(row,4);
		// Unlike addNewLine, a zero side is written here as zero rather than null.
		BigDecimal newDebit = ZERO;
		BigDecimal newCredit = ZERO;

		if(thisDetailEntry.getDebitAmount().compareTo(ZERO )!= 0)
		{
			newDebit = thisDetailEntry.getHomeCurrencyAmount();
		}
		if(thisDetailEntry.getCreditAmount().compareTo(ZERO) != 0)
		{
			newCredit = thisDetailEntry.getHomeCurrencyAmount();
		}

		// Only the visible cells change. The shadow entry at this row is left as it was, and
		// completeProcess posts that stored object.
		thisDetailTM.setValueAt(thisDetailEntry.getCode(),row,0);
		thisDetailTM.setValueAt(thisDetailEntry.getAccountDescription(),row,1);
		thisDetailTM.setValueAt(thisDetailEntry.getCC(),row,2);
		thisDetailTM.setValueAt(newDebit,row,3);
		thisDetailTM.setValueAt(newCredit,row,4);
	}
	
	public JournalDetailEntry getLine(int row)
	{
		return (JournalDetailEntry) (JournalDetailEntry)thisDetailTM.getShadowValueAt(row,0);
	}
	
	public void removeLine(int row)
	{
		JournalDetailEntry myDetailEntry = (JournalDetailEntry)thisDetailTM.getShadowValueAt(row,0);
		thisDetailTM.removeDataRow(row);
	}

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
		// Also kept in a field because completeProcess stamps it on undated lines, on the reversal
		// and on match processes.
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
	
	public int completeProcess()
	{
		int result = -1;
		
		// success turns true only after the journal, the reversal and every match process finish.
		// Any exception therefore makes the finally block roll back, and a DCException is rethrown
		// wrapped.
		DBConnection.startTransaction("Process Journal");
		boolean success = false;
		try
		{
			JournalEntry reverseAccrual = null;
		
			if(isAccrual)
			{
				// The reversal copies ledger, location, note and date from the journal but uses
				// source "RA".
				reverseAccrual = new JournalEntry();
				reverseAccrual.setSource("RA");
				reverseAccrual.setLedger(thisJournalEntry.getLedger());
				reverseAccrual.setLocation(thisJournalEntry.getLocation());
				reverseAccrual.setNote(thisJournalEntry.getNote());
				reverseAccrual.setDate(date);
			}
		
		
			for(int row = 0;row < thisDetailTM.getRowCount();row++)
			{
				JournalDetailEntry currentDetailEntry = (JournalDetailEntry)thisDetailTM.getShadowValueAt(row,0);
				thisJournalEntry.addEntry(currentDetailEntry);
				
				// Lines entered without their own date take the journal date.
				if(currentDetailEntry.getDate() == null)
				{
					currentDetailEntry.setDate(date);
				}
				
				if(isAccrual)
				{
					// The clone keeps the original line's signs. Each amount is multiplied by -1,
					// so a debit of 100 reverses as -100. A null debit or credit amount stays
					// null.
					JournalDetailEntry reverseDetailEntry = (JournalDetailEntry)currentDetailEntry.clone();
					if(reverseDetailEntry.getCreditAmount() != null)
					{
						reverseDetailEntry.setCreditAmount(reverseDetailEntry.getCreditAmount().multiply(new BigDecimal("-1")));
					}
					if(reverseDetailEntry.getDebitAmount() != null)
					{
						reverseDetailEntry.setDebitAmount(reverseDetailEntry.getDebitAmount().multiply(new BigDecimal("-1")));
					}
					reverseDetailEntry.setHomeCurrencyAmount(reverseDetailEntry.getHomeCurrencyAmount().multiply(new BigDecimal("-1")));
					
					reverseDetailEntry.setDate(date);
					reverseAccrual.addEntry(reverseDetailEntry);
				}
			}
			
			thisJournalEntry.setDate(date);
			result = thisJournalEntry.update();
		
			if(isAccrual)
			{
				// The batch period is read after thisJournalEntry.update(), and the reversal lands
				// in the period after it.
				reverseAccrual.setBatchPeriod(thisJournalEntry.getBatchPeriod().nextperiod());
				reverseAccrual.update();
			}
	
			// Uses the cached collection, built when first requested.
			Collection matches = getProcessMatchItemBatches();
			Iterator it = matches.iterator();
			while(it.hasNext())
			{
				HashMap matchBatch = (HashMap)it.next();
				ProcessMatchPlantItemBatch matchProcess = (ProcessMatchPlantItemBatch)matchBatch.get("process");
				// getProcessMatchItemBatches puts no "process" in a batch, so a batch is skipped
				// unless a process has been put into it.
				if(matchProcess != null)
				{
					matchProcess.setMatchDate(date);
					matchProcess.completeProcess();
				}
			}
			success = true;
		}
		catch(DCException dc)
		{
			throw new WrappedException(dc);
		}
		finally
		{
			DBConnection.commitOrRollback("Process Journal",success);
		}
		
		return result;
	}

	public DCSTableModel getDetailTM()
	{
		return thisDetailTM;
	}
	
	private void buildDetailTM()
	{
		Class[] dataTypes 	= {String.class, String.class, String.class, BigDecimal.class, BigDecimal.class};
		String[] headings 	= { "Account", "Description", "CostCentre", "Debit", "Credit"};
			
		Class[] shadowDataTypes = {JournalDetailEntry.class,BigDecimal.class};
		String[] shadowHeadings = {"detail", "currency"};
		
		// Two shadow columns are declared, but addNewLine fills only the first.
		thisDetailTM = new DCSTableModel(headings,dataTypes,shadowHeadings,shadowDataTypes);
	}
	
	public int getJournalType()
	{
		return journalType;
	}
	
	public void setJournalNote(String note)
	{
		thisJournalEntry.setNote(note);
	}
	
	public Collection getProcessMatchItemBatches()
	{
		if(plantMatchProcesses == null)
		{
			int rows = thisDetailTM.getRowCount();
			plantMatchProcesses = new ArrayList();
			ArrayList batchNums = new ArrayList();
			
			// A debit line whose account equals a register's nominal suspense code yields one map
			// holding that register and the line's debit amount. A line matching two registers
			// yields two maps, and credit lines are ignored.
			List registers = AssetRegister.getList();
			
			for(int i = 0; i < rows; i++)
			{
				JournalDetailEntry entry = (JournalDetailEntry)thisDetailTM.getShadowValueAt(i,0);
				if(entry.isDebit())
				{
					Iterator iter = registers.iterator();
					while(iter.hasNext())
					{
						AssetRegister assetReg = (AssetRegister)iter.next();
						if(entry.getCode().equals(assetReg.getNominalSuspense()))
						{
							HashMap matchBatch = new HashMap();
							matchBatch.put("register",assetReg);
							matchBatch.put("total",entry.getDebitAmount());
							plantMatchProcesses.add(matchBatch);
						}
					}		
				}
			}
		}
		
		return plantMatchProcesses;
	}

}
