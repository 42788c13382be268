/*
 * Collects the lines of a nominal journal in a table model, each row carrying its
 * JournalDetailEntry as shadow value, and posts them to the period just before the current year's
 * start. completeProcess adds the lines to the journal entry and, for the ACCRUAL type, builds a
 * reversing entry one period later. It then completes any plant match batches, runs the
 * nominal_eoy procedure for that period and, without auto-posting, posts the nominal batch. All of
 * it commits or rolls back as one transaction.
 */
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

public class ProcessPriorYearAdjustment extends ProcessJournal
{
	protected JournalEntry thisJournalEntry = null;
	protected DCSTableModel thisDetailTM = null;
	protected DCSComboBoxModel sourceModel = null;
	protected boolean isAccrual = false;

	/**
	 * Constants to tell process whether it is a journal or accrual
	 */
	public final static int JOURNAL = 1;
	public final static int ACCRUAL = 2;
	/**
	 * Holds the type given to the constructor; only ACCRUAL turns on isAccrual.
	 */
	protected int journalType = 0;

	/**
	 * Set by setJournalDate; completeProcess uses it for the entry, for lines without a date and
	 * for the reversing accrual.
	 */
	protected Date date = null;

	private final BigDecimal ZERO = BigDecimal.valueOf(0);

	private List plantMatchProcesses = null;

	/**
	 * Leaves the entry and table model null, so only the two-argument constructor prepares an
	 * object the other methods can use.
	 */
	public ProcessPriorYearAdjustment()
	{

	}

	public ProcessPriorYearAdjustment(int entryType, String ledger)
	{
		this.thisJournalEntry = new JournalEntry();
		thisJournalEntry.setLedger(ledger);

		buildDetailTM();

		this.journalType = entryType;

		if(journalType == ACCRUAL)
		{
			isAccrual = true;
		}
	}

	/**
	 *
	 * @return DCSComboBoxModel
	 */
	public DCSComboBoxModel getSourceCBM()
	{
		String sql = "";

		// Accruals may only use source AC; other entries only source PA in ledger N.
		if( isAccrual )
		{
			sql = "select * from source where cod = 'AC'";
		}
		else
		{
			sql = "select * from source where cod = 'PA' and ledger = 'N'";
		}

		sourceModel = Helper.buildDCSComboFromSQL(sql, "description", "cod");

		return sourceModel;
	}

	/**
	 *
	 * @return BigDecimal debit total
	 */
	public BigDecimal getDebit()
	{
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
		return getDebit().subtract(getCredit());
	}

	/**
	 * The row shows the home currency amount under Debit when the debit amount is non-zero and
	 * under Credit when the credit amount is non-zero: a debit of 50 with a home amount of 45
	 * shows 45 under Debit and leaves Credit null. The entry itself is the shadow value that
	 * completeProcess posts.
	 */
	public void addNewLine(JournalDetailEntry thisDetailEntry)
	{
		Object[] dataRow = new Object[5];
		Object[] shadowRow = new Object[1];

		//account
		dataRow[0] = thisDetailEntry.getCode();
		//description
		dataRow[1] = thisDetailEntry.getAccountDescription();
		//cc
		dataRow[2] = thisDetailEntry.getCC();
		//Debit/Credit
		if( thisDetailEntry.getDebitAmount().compareTo(BigDecimal.valueOf(0)) != 0)
		{
			dataRow[3] = thisDetailEntry.getHomeCurrencyAmount();
		}
		if( thisDetailEntry.getCreditAmount().compareTo(BigDecimal.valueOf(0)) != 0)
		{
			dataRow[4] = thisDetailEntry.getHomeCurrencyAmount();
		}

		shadowRow[0] = thisDetailEntry;
		thisDetailTM.addDataRow(dataRow, shadowRow);

	}

	/**
	 * Only the display columns are rewritten, with zero instead of null for an unused side; the
	 * shadow entry stays the one addNewLine stored.
	 */
	public void updateLine(JournalDetailEntry thisDetailEntry, int row)
	{
		BigDecimal oldDebit = (BigDecimal)thisDetailTM.getValueAt(row,3) == null?new BigDecimal("0"):(BigDecimal)thisDetailTM.getValueAt(row,3);
		BigDecimal oldCredit = (BigDecimal)thisDetailTM.getValueAt(row,4) == null?new BigDecimal("0"):(BigDecimal)thisDetailTM.getValueAt(row,4);

		BigDecimal newDebit = ZERO;
		BigDecimal newCredit = ZERO;

		if( thisDetailEntry.getDebitAmount().compareTo(ZERO) != 0)
		{
			newDebit = thisDetailEntry.getHomeCurrencyAmount();
		}
		if( thisDetailEntry.getCreditAmount().compareTo(ZERO) != 0)
		{
			newCredit = thisDetailEntry.getHomeCurrencyAmount();
		}
		//account
		thisDetailTM.setValueAt(thisDetailEntry.getCode(), row, 0);
		//description
		thisDetailTM.setValueAt(thisDetailEntry.getAccountDescription(), row, 1);
		//cc
		thisDetailTM.setValueAt(thisDetailEntry.getCC(), row, 2);
		//debit/credit
		thisDetailTM.setValueAt(newDebit, row, 3);
		thisDetailTM.setValueAt(newCredit, row, 4);

	}

	public JournalDetailEntry getLine(int row)
	{
		// Returns the stored entry itself, so changes to it change what completeProcess posts.
		return (JournalDetailEntry) thisDetailTM.getShadowValueAt(row, 0);
	}

	public void removeLine(int row)
	{
		JournalDetailEntry myDetailEntry = (JournalDetailEntry) thisDetailTM.getShadowValueAt(row, 0);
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
		thisJournalEntry.setDate(this.date);
	}

	public Date getJournalDate()
	{
		return this.date;
	}

	public Period getJournalPeriod()
	{
		/*
		 * Effectively, the bottom of last year
		 */
		Period priorYear = PeriodMap.getBOY(Nparams.getMyCurrentPeriod());
		// One month before the period getBOY returns for the current period; the journal and
		// nominal_eoy both use this period.
		priorYear= priorYear.addMonths(-1);

		return priorYear;
	}

	public int completeProcess()
	{
		int result = -1;

		DBConnection.startTransaction("Process Journal");
		boolean success = false;

		try
		{
			JournalEntry reverseAccrual = null;

			// The reversing entry copies the journal's ledger, location, note and date but has
			// source RA.
			if(isAccrual)
			{
				reverseAccrual = new JournalEntry();
				reverseAccrual.setSource("RA");
				reverseAccrual.setLedger(thisJournalEntry.getLedger());
				reverseAccrual.setLocation(thisJournalEntry.getLocation());
				reverseAccrual.setNote(thisJournalEntry.getNote());
				reverseAccrual.setDate(this.date);
			}

			for(int row=0;row < thisDetailTM.getRowCount(); row++)
			{
				JournalDetailEntry currentDetailEntry = (JournalDetailEntry) thisDetailTM.getShadowValueAt(row, 0);
				thisJournalEntry.addEntry(currentDetailEntry);

				if(currentDetailEntry.getDate() == null)
				{
					currentDetailEntry.setDate(this.date);
				}

				if( isAccrual )
				{
					// The clone is negated so the reversal cancels the line: a debit of 100 with
					// home amount 100 becomes -100 on both. The home amount is negated without a
					// null check, so it must be set.
					JournalDetailEntry reverseDetailEntry = (JournalDetailEntry)currentDetailEntry.clone();
					//reverse amounts
					if( reverseDetailEntry.getCreditAmount() != null )
					{
						reverseDetailEntry.setCreditAmount(reverseDetailEntry.getCreditAmount().multiply(new BigDecimal("-1")));
					}
					if( reverseDetailEntry.getDebitAmount() != null )
					{
						reverseDetailEntry.setDebitAmount(reverseDetailEntry.getDebitAmount().multiply(new BigDecimal("-1")));
					}
					reverseDetailEntry.setHomeCurrencyAmount(reverseDetailEntry.getHomeCurrencyAmount().multiply(new BigDecimal("-1")));

					reverseDetailEntry.setDate(this.date);
					reverseAccrual.addEntry(reverseDetailEntry);
				}
			}

			thisJournalEntry.setDate(this.date);
			// The prior-year period is forced instead of the period the date would give.
			thisJournalEntry.setOverrideNominalPeriod(getJournalPeriod());

			result = thisJournalEntry.update();

			//Only update the reverse accrual if one has been created
			if(isAccrual)
			{
				// The reversal goes into the period after the journal's batch period, read once
				// update() has run.
				reverseAccrual.setBatchPeriod(thisJournalEntry.getBatchPeriod().nextperiod());
				reverseAccrual.update();
			}

			// The batches are built from the table only on the first call to
			// getProcessMatchItemBatches, so rows changed after that are not reflected.
			Collection matches = getProcessMatchItemBatches();

			Iterator it = matches.iterator();
			while( it.hasNext())
			{
				HashMap matchBatch = (HashMap)it.next();
				ProcessMatchPlantItemBatch matchProcess = (ProcessMatchPlantItemBatch)matchBatch.get("process");

				// getProcessMatchItemBatches puts no "process" in a batch, so a batch is skipped
				// unless a process has been put into it.
				if(matchProcess != null)
				{
					matchProcess.setMatchDate(this.date);
					matchProcess.completeProcess();
				}
			}

			DBConnection.getConnection();

			PreparedStatement s = Helper.prepareSP(" { call nominal_eoy( ? ) } ");
			s.setString(1, getJournalPeriod().dbformat());
			s.execute();

			//Post the batch into the nominals db when it is not auto-posted
			if(  !SystemConfiguration.AutoPostNominals() )
			{
				// When nominals are not auto-posted, the value returned by update() is used as the
				// batch number under the journal's source to find and post the batch.
				NominalBatch nlbatch = NominalBatch.findbyBatch(thisJournalEntry.getSource(), result) ;
				nlbatch.updateBatch();
			}

			// Set only after every step, so any exception, checked or not, leaves it false and the
			// finally block rolls back.
			success = true;
		}
		catch (DCException dc)
		{
			// Checked errors are rethrown unchecked; the finally block still rolls back before the
			// exception leaves the method.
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



	public DCSTableModel getDetailTM()
	{
		return thisDetailTM;
	}

	private void buildDetailTM()
	{
		Class[] dataTypes = {String.class, String.class, String.class, BigDecimal.class, BigDecimal.class};
		String[] headings = {"Account", "Description", "CostCentre", "Debit", "Credit"};
		Class[] shadowDataTypes = {JournalDetailEntry.class, BigDecimal.class};
		String[] shadowHeadings = {"detail", "currency"};

		thisDetailTM = new DCSTableModel(headings, dataTypes, shadowHeadings, shadowDataTypes);
	}

	public String getJournalLedger()
	{
		return thisJournalEntry.getLedger();
	}

	public int getJournalType()
	{
		return this.journalType;
	}

	public void setJournalNote(String note)
	{
		thisJournalEntry.setNote(note);
	}


	/**
	 * Returns a collection of hashmaps used for the nominal->plant match process
	 *
	 * The AssetRegisters map to the nominal account, so must be dealt with at a
	 * register level.
	 */
	public Collection getProcessMatchItemBatches()
	{
		// Each debit line gets one map per asset register whose nominal cost account equals the
		// line's account, holding the register and the line's debit amount; a line matching two
		// registers gives two maps, and credit lines give none.
		if (this.plantMatchProcesses == null)
		{
			int rows = thisDetailTM.getRowCount();
			//List of hashmaps for each register_line
			plantMatchProcesses = new ArrayList();

			new ArrayList();
			List registers = AssetRegister.getList();

			//With this scheme, can only handle nominal accounts once
			for(int i=0;i<rows;i++)
			{
				JournalDetailEntry entry = (JournalDetailEntry)thisDetailTM.getShadowValueAt(i,0);

				// check to see if it is debit
				if(entry.isDebit() )
				{
					Iterator iter = registers.iterator();
					while( iter.hasNext() )
					{
						AssetRegister assetReg = (AssetRegister)iter.next();

						if( entry.getCode().equals(assetReg.getNominalCost()) )
						{
							/*
							 * One hashmap per debit line whose account is the
							 * register's nominal cost account, holding the
							 * register and the debit total
							 */

							HashMap matchBatch = new HashMap();
							matchBatch.put("register", assetReg);
							matchBatch.put("total", entry.getDebitAmount());
							this.plantMatchProcesses.add(matchBatch);
						}
					}
				}
			}
		}
		return this.plantMatchProcesses;
	}


}
