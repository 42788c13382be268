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
 * Holds a batch of journal lines in a TMJournalEntry, shows them as a bean table, and posts them
 * in one database transaction. An accrual batch also posts a reversing batch into the following
 * period.
 */
public class ProcessTransactionBatchManager
{
	/* thisTMJournalEntry is the data object that the table model is wrapped within
	   uses a list of TransactionDetailEntries to store a batch of 
	   journal entries
	*/
	protected TMJournalEntry thisTMJournalEntry = null;
	protected DCSTableModel thisDetailTM = null;
	
	protected DCSComboBoxModel sourceModel = null;
	protected boolean isAccrual = false;
	
	public static final int JOURNAL = 1;
	public static final int ACCRUAL = 2;
	
	/******************* Header Data **************************/
	/* Default to zero, must be changed to JOURNAL or ACCRUAL
	 * on construction for object to function correctly
	 */
	protected int journalType = 0;
	protected Date date = null;
	protected boolean nominalJournal = true;
	
	/******************* End Header Data **************************/
	public static final int _LEDGER = 0;
	public static final int _DEPOT = 1;
	public static final int _CODE = 2;
	public static final int _ACC_NAME = 3;
	public static final int _COST_CENTRE = 4;
	public static final int _TRANS_TYPE = 5;
	public static final int _DEBIT_AMOUNT = 6;
	public static final int _CREDIT_AMOUNT = 7;
	public static final int _PAYMENT_METHOD = 8;
	public static final int _REF = 9;
	public static final int _DESCRIPTION = 10;
	public static final int _NOTE_TEXT = 11;
	
	/**
	 * Evaluated once when the class loads, so depots or cost centres added later do not change
	 * these flags.
	 */
	protected static final boolean singleCC = CostCentre.listCCs().size() == 1;
	protected static final boolean singleDepot = Depot.listAllDepots().size() == 1;
	
	protected final BigDecimal ZERO = BigDecimal.valueOf(0);
	
	// list of generated processes to send to the match plant item interface
	protected List plantMatchProcesses = null;
	
	protected BeanTableModel thisBeanTM = null;
	
	protected BigDecimal debit = ZERO;
	protected BigDecimal credit = ZERO;
	
	public ProcessTransactionBatchManager()
	{}
	
	/**
	 * Seeds two payment lines, one purchase and one sales, against the given bank account. The
	 * journal type is applied after the table model is built.
	 */
	public ProcessTransactionBatchManager(int entryType, String ledger, Nominal bankAccount)
	{
		//create the table model and then add the entries
		thisTMJournalEntry = new TMJournalEntry();
		
		thisTMJournalEntry.setLedger(ledger);
		
		// matches needs the whole string to match, so only a ledger of exactly "N" counts as
		// nominal.
		nominalJournal = ledger.matches("N");
		
		TransactionDetailEntry firstEntry = new TransactionDetailEntry();
		
		firstEntry.setBankAccount(bankAccount);
		firstEntry.setLedger("P");
		firstEntry.setTransType("Payment");
		firstEntry.setPaymentMethod("On-line Banking");
		
		TransactionDetailEntry nextEntry = new TransactionDetailEntry();
		
		nextEntry.setBankAccount(bankAccount);
		nextEntry.setLedger("S");
		nextEntry.setTransType("Payment");
		nextEntry.setPaymentMethod("On-line Banking");
		
		thisTMJournalEntry.getObjectList().add(firstEntry);
		thisTMJournalEntry.getObjectList().add(nextEntry);
		
		buildDetailTM();
		
		journalType = entryType;
		
		//Check journal type
		if(journalType == ACCRUAL)
		{
			isAccrual = true;
		}
	}
	
	/**
	 * Method to calc the debit and credit values.
	 */
	private void getDetailsTotal()
	{
		// Totals are reset on each call so repeated getters do not add up twice. Every line needs
		// non-null debit and credit amounts.
		debit = BigDecimal.ZERO;
		credit = BigDecimal.ZERO;
				
		for(int i = 0; i < thisTMJournalEntry.getObjectList().size(); i++)
		{
			TransactionDetailEntry currentDetailEntry = (TransactionDetailEntry)thisTMJournalEntry.getObjectList().get(i);
						
			//add each detail amount to the respective total
			debit = debit.add(currentDetailEntry.getDebitAmount());
			credit = credit.add(currentDetailEntry.getCreditAmount());
			
			System.out.println("Debit : " + debit + "Credit : " + credit);
		}
	}
	
	/**
	 * Debits minus credits: 100 debit and 60 credit give 40, and a balanced batch gives 0.
	 */
	public BigDecimal getDifference()
	{
		getDetailsTotal();
		return debit.subtract(credit);
	}
	
	public BigDecimal getDebit()
	{
		getDetailsTotal();
		return debit;
	}
	
	public BigDecimal getCredit()
	{
		getDetailsTotal();
		return credit;
	}
	
	public Boolean isNominalJournal()
	{
		return nominalJournal;
	}
	
	/**
	 * Method to return a DCSComboBoxModel which holds the data from the source table.
	 * <p>
	 * A hit on the database is made each time this is called.
	 */
	public DCSComboBoxModel getSourceCBM()
	{
		//Use the journal type to construct model with the correct sources
		String sql = "";
		
		//only AC is shown when journal type is an Accrual
		if(isAccrual)
		{
			sql = "select * from source where cod = 'AC'";
		}
		else
		{
			sql = "select * from source where cod not in ( 'AC','PA','CP' ) and ledger = 'N'";
		}
		
		sourceModel = Helper.buildDCSComboFromSQL(sql, "description", "cod");
		return sourceModel;
	}
	
	/**
	 * Add a new TransactionDetailEntry to the journal entry
	 */
	public void addNewLine(TransactionDetailEntry thisDetailEntry)
	{
		//create a new row
		thisTMJournalEntry.addEntry(thisDetailEntry);
	}
	
	/**
	 * Return a TransactionDetailEntry to the caller based on the supplied row index.
	 */
	public TransactionDetailEntry getLine(int row)
	{
		//return the correct row based on the row index
		return (TransactionDetailEntry)thisBeanTM.getBean(row);
	}
	
	/**
	 * Remove a line from the list of TransactionDetailEntries at supplied index 
	 */
	public void removeLine(int row)
	{
			//remove the entry from the JournalEntry
			thisTMJournalEntry.removeRow(row);

	}
	
	public BeanTableModel getBeanTableModel()
	{
		return thisBeanTM;
	}
	
	public void setJournalSource(String thisSource)
	{
		thisTMJournalEntry.setSource(thisSource);
	}
	
	public String getJournalSource()
	{
		return thisTMJournalEntry.getSource();
	}
	
	/**
	 * Set the ledger of the journal.
	 */
	public void setJournalLedger(String myLedger)
	{
		thisTMJournalEntry.setLedger(myLedger);
	}
	
	
	public 	void setBatchPeriod(Period period)
	{
		// Does nothing until a journal entry exists.
		if (thisTMJournalEntry != null)
		{
		// this ensures the given period is used as the nominal period 
			thisTMJournalEntry.setOverrideNominalPeriod(period);

		}
	}
	
	
	
	/**
	 * Set the date of the journal
	 * 
	 * @param date - date selected for the journal batch
	 */
	public void setJournalDate(Date date)
	{
		this.date = date;
		thisTMJournalEntry.setDate(this.date);
	}
	
	public Date getJournalDate()
	{
		return date;
	}
	
	
	/**
	 * Method to return the Period object representing the nominal month
	 * 
	 * @return Period - the Period of the journal batch
	 */
	public Period getJournalPeriod()
	{
		return thisTMJournalEntry.getBatchPeriod();
	}
	
	/**
	 * Complete the process by posting transactions as journal
	 * 
	 * @return int - the transaction id of the journal processed
	 */
	public int completeProcess()
    {
		// Order matters: reversing lines are cloned before the batch is posted. The batch is
		// posted before the reversal, because the reversal's period comes from the batch's period.
		// Plant matching runs last because it needs the posted batch number.
		int result = -1;
		String transaction = "Process Transaction Batch";
		boolean success = false;// until we know otherwise
		
		
		// start the database transaction
		DBConnection.startTransaction(transaction);
		try 
		{
			try 
			{
				Collection matches = getProcessMatchItemBatches();
				
				TMJournalEntry reverseAccrual = null;
				
				if (isAccrual) 
				{
					reverseAccrual = new TMJournalEntry();
					reverseAccrual.setSource("RA");
					reverseAccrual.setLedger(thisTMJournalEntry.getLedger());
					reverseAccrual.setLocation(thisTMJournalEntry.getLocation());
					reverseAccrual.setNote(thisTMJournalEntry.getNote());
					// only set the date
		    	    reverseAccrual.setDate(date);
				}
				
				
				//build the reversing entries of the accrual
				if (isAccrual) 
				{
					for (int i = 0; i < thisTMJournalEntry.getObjectList().size(); i++)
					{
						//event of accrued transaction
						TransactionDetailEntry currentDetailEntry = (TransactionDetailEntry)thisTMJournalEntry.getObjectList().get(i);			
						
						// required for the reverse accrual
						if (currentDetailEntry.getDate() == null) 
						{
							// The batch date is written onto the original line too, not only its
							// reversal.
							currentDetailEntry.setDate(date);
						}
						
						// Amounts are negated on the same side, so a 50 debit reverses as a -50
						// debit. Home currency amount is not null-checked, so it must be set.
						TransactionDetailEntry reverseDetailEntry = (TransactionDetailEntry)currentDetailEntry.clone();
						
						if (reverseDetailEntry.getCreditAmount() != null)
							reverseDetailEntry.setCreditAmount(reverseDetailEntry.getCreditAmount().multiply(new BigDecimal("-1")));
						
						if (reverseDetailEntry.getDebitAmount() != null)
							reverseDetailEntry.setDebitAmount(reverseDetailEntry.getDebitAmount().multiply(new BigDecimal("-1")));
						
						 //Reverse homeCurrencyAmount
						
						reverseDetailEntry.setHomeCurrencyAmount(reverseDetailEntry.getHomeCurrencyAmount().multiply(new BigDecimal("-1")));
						
						/* Set the reversal date to be same as specified date */
						
						reverseDetailEntry.setDate(date);
						reverseAccrual.addEntry(reverseDetailEntry);
					}
				}
				
				thisTMJournalEntry.setDate(date);
				
				result = thisTMJournalEntry.update(); 
				
				if (isAccrual)
				{
					// The reversal keeps the batch date but is forced into the period after the
					// batch.
					reverseAccrual.setOverrideNominalPeriod(thisTMJournalEntry.getBatchPeriod().nextperiod());
					reverseAccrual.update(); 
				}
				
				// process plant hire items
				for (Iterator it = matches.iterator(); it.hasNext();) 
				{
					// Batches without a "process" value are skipped.
					// getGeneratedProcessMatchItemBatches stores only register, total and isDebit.
					HashMap matchBatch = (HashMap) it.next();
					ProcessMatchPlantItemBatch matchProcess = 
						(ProcessMatchPlantItemBatch) matchBatch.get("process");
					
					if (matchProcess != null) 
					{
						matchProcess.setBatch(thisTMJournalEntry.getBatch());
						matchProcess.setMatchDate(date);
						matchProcess.completeProcess();
					}
				}
				
			}
			catch (DCException dc)
			{
				// Wrapped unchecked so it reaches the Throwable handler, which rolls back and
				// rethrows.
				throw new WrappedException(dc); 
			}
		}
		catch (Throwable e)
		{	
			DBConnection.commitOrRollback(transaction, success);
			throw e;
		}
		
		// commit
		success = true;
		
		DBConnection.commitOrRollback(transaction, success);
		
		return result;
    }
	
	/**
	 * Build a beantable model around the TMJournalEntry
	 */
	protected void buildDetailTM()
	{
	    thisBeanTM = new BeanTableModel(thisTMJournalEntry.getObjectList(), getJournalDetailColumns())
	    {
	        @Override
	        public boolean isCellEditable(int row, int col)
	        {
	            TransactionDetailEntry jde = (TransactionDetailEntry)getBean(row);
	            
	            switch (col)
	            {
	                //account name can't be edited
	                case _ACC_NAME:                    
	                    return false;
	                    
	                case _COST_CENTRE:
	                    // Cost centre is editable only on a nominal ledger line with a trading
	                    // nominal account, and only when more than one cost centre exists.
	                    if (jde.isNominalLedger() && !singleCC && jde.getNominal() != null && jde.getNominal().isTrading())
	                        return true;
	                    else
	                        return false;
	                    
	                //depot is editable for sales ledger lines when there are multiple depots
	                case _DEPOT:
	                    if (jde.isSalesLedger() && !singleDepot)
	                        return true;
	                    else
	                        return false;
	                default:
	                    return true;
	            }
	        }
	    };
	}

	
	private static final LinkedMap getJournalDetailColumns()
	{
		//create the columns for the detail entries
		LinkedMap map = new LinkedMap();

		map.put("Ledger", "ledger");
		map.put("Depot", "depotObject");
		map.put("Account", "account");
		map.put("Name", "accountDescription");

		map.put("Cost Centre", "costCentre");
		map.put("Type","transType");
		map.put("Debit","debitAmount");
		map.put("Credit","creditAmount");
		map.put("Method","paymentMethod");
		map.put("Ref","reference");
		map.put("Description","description");
		map.put("Notes","noteText");
		
		return map;
	}

	/**
	 * Method to generate the list of match batches for entries posted
	 * to an asset register's nominal suspense account, ready to be sent
	 * on to the match plant item process.
	 * @return list of match batches
	 */
	public Collection getGeneratedProcessMatchItemBatches() 
	{
		this.plantMatchProcesses = new ArrayList();
		List registers = AssetRegister.getList();
		
		for (int i = 0; i < thisTMJournalEntry.getObjectList().size(); i++)
		{
			TransactionDetailEntry entry = (TransactionDetailEntry)thisTMJournalEntry.getObjectList().get(i);
			
			for (Iterator iter = registers.iterator(); iter.hasNext(); ) 
			{
				AssetRegister assetReg = (AssetRegister) iter.next();
				/*
				 * If the register is non-capitalised then ignore it.
				 */
				if (assetReg.isNonCapitalised()) 
				{
					continue;
				}
				// check that the code matches the register's nominal suspense account.
				if (entry.getCode().equals(assetReg.getNominalSuspense())) 
				{
					HashMap matchBatch = new HashMap();
					matchBatch.put("register", assetReg);
					/* use the debit or credit amount depending on the entry */
					matchBatch.put("total", (entry.isDebit() 
							? entry.getDebitAmount() : entry.getCreditAmount()));
					matchBatch.put("isDebit", entry.isDebit());
					plantMatchProcesses.add(matchBatch);
					// flag the entry as posted to equipment suspense
					entry.setEquipSuspense(true);
				}
			}
		}
		
		return plantMatchProcesses;
	}
	
	/**
	 * Method to return the list of process objects to match plant items.
	 * @return the generated list, or an empty list if none was generated
	 */
	public Collection getProcessMatchItemBatches()
    {
	    // Before any generation this returns a fresh empty list, so completeProcess runs no match
	    // processes.
	    if(plantMatchProcesses == null)
	        return new ArrayList();
	    else
	        return plantMatchProcesses;
    }
	
}
