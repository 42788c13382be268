/*
 * Collects expenses into one nominal batch with source "EX", creating and saving the batch on the
 * first addExpense. Each added expense is tagged with the batch sequence and processed through
 * ProcessExpense. Its details are then posted as nominal transactions in a separate transaction.
 * Finally the batch total and a row of the display table model are updated. complete() and
 * isPersistent() read the batch, so they need at least one expense added first; with none, nbatch
 * is null and they throw NullPointerException.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.accounts.purchases.PurchaseCCDetail;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.PurchaseTxDetail;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProcessExpenseBatch
{
	
	private static final BigDecimal ZERO = BigDecimal.valueOf(0L);
	/**
	 * Both are looked up once when the class initialises and are shared by all instances;
	 * NOM_VAT_COD is the account every VAT line is posted to.
	 */
	private static final Pparams pparams = Pparams.findbyPK(null);
	private static final String NOM_VAT_COD = NominalControl.VatReservedAccount();
	
	/**
	 * Both lists get the expense right after process() returns, before the nominal posting runs.
	 */
	private List expenseProcesses = new Vector();
  	private List expenses = new Vector();
  	
  	private NominalBatch nbatch = null;
	  
	  
  	private DCSTableModel model = null;
  	/**
  	 * Grows only after an expense's nominal posting commits, by that expense's ledger amount.
  	 */
  	private BigDecimal batchtotal = new BigDecimal("0");

	public ProcessExpenseBatch()
	{
		createModel();
	}
  	
	private void startBatch()
	{
		// The batch takes its depot and location from the current depot, status "I", ledger "N"
		// and the current nominal period.
		nbatch = new NominalBatch("EX", "N", SystemInfo.getDepot().getCod());
		nbatch.setDat(SystemInfo.getOperatingDate());
		nbatch.setLocation(SystemInfo.getDepot().getCod());
		nbatch.setStat("I");
		nbatch.setLedger("N");
		nbatch.setPeriod(NominalControl.getCurrentPeriod().getDate());
		
		System.out.println("New expense batch : " + nbatch.getBatchNumber());
		// If the save fails, nbatch goes back to null so the next addExpense tries to start a
		// batch again.
		DBConnection.startTransaction("ProcessExpenseBatch-startBatch");
		try
		{
			nbatch.save();
		}
		catch(Throwable e)
		{
			DBConnection.rollback();
			nbatch = null;
			throw new JDataRuntimeException("Error initialising the Batch", e);
		}
		DBConnection.commit("ProcessExpenseBatch-startBatch");
	}
	
	/**
	 * A valid expense process is one that is ready to be processed
	 */
	public void addExpense(ProcessExpense expense)
	{
		if (nbatch == null)
			startBatch();
		
		// The batch sequence is set before process() so the saved ledger entry carries it.
		expense.getPurchaseLedger().setBatch(nbatch.getSeq());
		expense.process(nbatch);
		expenseProcesses.add(expense);
		expenses.add(expense.getPurchaseLedger());
		//and write to nominal
		DBConnection.startTransaction("ADD_expense");
		// Posting happens after process() has run. If it fails, the error is wrapped and the total
		// and table row below are not updated.
		try
		{
			posttoNominal(expense);
			DBConnection.commit("ADD_expense");
		}
		catch(Throwable e)
		{
			DBConnection.rollback("ADD_expense");
			throw new JDataRuntimeException("Error Adding this expense to Batch", e);	
		}
		
		PurchaseLedger ledger = expense.getPurchaseLedger();
		batchtotal = batchtotal.add(ledger.getAmount());
		// Row order matches the columns built in createModel; the method label is picked from
		// PurchaseLedger.PAYMENT_METHODS by the ledger's payment method number.
		Object[] data = {expense.getBankAccount(), PurchaseLedger.PAYMENT_METHODS[ledger.getPaymentMethod()]
						, ledger.getRef(), ledger.getDat(), ledger.getAmount()}; 
		model.addDataRow(data);
	}


	/**
	 * complete the batch
	 */
	public final void complete()
	{
		if(nbatch.isPersistent())
			nbatch.CompleteBatch();
 	}
  	
  	public final boolean isPersistent()
  	{
  		return nbatch.isPersistent();
  	}
  	
  	/**
  	 * Posts one transaction per cost-centre row, with that row's goods as the amount, consolidated
  	 * by account and cost centre.
  	 */
  	private final void postCCstoNominal(List ccs, String ncode, ProcessExpense anExpProc)
	{
		for(Iterator it=ccs.iterator(); it.hasNext();)
		{	
			PurchaseCCDetail cc = (PurchaseCCDetail)it.next();
			
			NominalTransaction tx = blankNominalTx(ncode, "EX"
				, anExpProc.getDescription(), anExpProc.getPurchaseLedger().getDat());
			tx.setAmount(cc.getGoods());
			tx.setCc(cc.getCc());
			tx.setRef(anExpProc.getPurchaseLedger().getRef());
			tx.setCurrencyAmount(tx.getAmount());
			tx.setCurrency(anExpProc.getPurchaseLedger().getCurrency());
			
			nbatch.addTxs(tx, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);
		}
	}
	
	private final NominalTransaction blankNominalTx(String cod, String source
					, String desc, Date aDate)
	{
		// Fills defaults; callers then set amount, reference and currency, and sometimes the cost
		// centre.
		NominalTransaction tx = new NominalTransaction();

		tx.setCod(cod);
		tx.setCc(null);
		tx.setDat(aDate);
		tx.setSource(source);
		tx.setRef("");//gets overwritten anyways
		tx.setAmount(ZERO);
		tx.setDescription(desc);
		tx.setNotes(null);
		tx.setAccrual("N");
		tx.setTmp("Y");
		tx.setLocation(SystemInfo.getDepot().getCod());
		tx.setCleared(null);

		return tx;
	}
		
	
	private final void posttoNominal(ProcessExpense processexpense)
	{
		List details = processexpense.details();
		// For each detail, goods go to the detail's nominal account and VAT goes separately to
		// NOM_VAT_COD. For example, goods 80 and VAT 20 with no cost centres post 80 and 20.
		for(Iterator dit=details.iterator(); dit.hasNext();)
		{
			PurchaseTxDetail detail = (PurchaseTxDetail)dit.next();
				
			BigDecimal goods = detail.getGoods();
			BigDecimal vat = detail.getVat();
			goods.add(vat);

			List ccs = detail.childPurchaseCCDetails();
			// When cost-centre rows exist, the detail's own goods are not posted; the amounts come
			// from each cost-centre row instead.
			if (ccs.size() > 0)
			{
				postCCstoNominal(ccs, detail.getNominal(), processexpense);	
			}
			else
			{				
				//use goods for what it's worth
				NominalTransaction tx = blankNominalTx(detail.getNominal(), "EX"
											, processexpense.getDescription(), processexpense.getPurchaseLedger().getDat());
				tx.setAmount(goods);
				tx.setRef(processexpense.getPurchaseLedger().getRef());
				tx.setCurrencyAmount(tx.getAmount());
				tx.setCurrency(processexpense.getPurchaseLedger().getCurrency());
				
				nbatch.addTxs(tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			}
			
			NominalTransaction txvat = blankNominalTx(NOM_VAT_COD, "EX"
								, processexpense.getDescription(), processexpense.getPurchaseLedger().getDat());
			txvat.setAmount(vat);
			txvat.setRef(processexpense.getPurchaseLedger().getRef());
			txvat.setCurrencyAmount(txvat.getAmount());
			txvat.setCurrency(processexpense.getPurchaseLedger().getCurrency());
			
			nbatch.addTxs(txvat, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
		}
	}
		
	/**
	 * create the model
	 */
	private void createModel()
	{
		String[] cols = {"Bank Account", "Payment Method", "Reference", "Date", "Amount"};
		// Each column class is loaded through classForName on first use and cached in the static
		// fields below.
		Class[] classes  = { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass, bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass};
		model = new DCSTableModel(cols, classes);
	}

	public DCSTableModel modelBatch()
	{
		return model;	
	}
	
	/**
	 * get the current batch total
	 */
	public final BigDecimal getBatchTotal()
	{
		return batchtotal;
	}
	
	/**
	 * get the associated nominal batch number
	 */
	public int getBatchNo()
	{
		// Before the first expense there is no batch, so this returns 0.
		if (nbatch == null)
			return 0;
		return nbatch.getBatchNumber();
	}
	
	/**
	 * get the associated nominal source code for this batch
	 */
	public String getSource()
	{
		// Without a batch this returns "EX", the same source startBatch gives the batch.
		if (nbatch == null)
			return "EX";
		
		return nbatch.getSource();
	}
	
	// Cached class lookups for the table model column types
    static Class stringClass;
    static Class dateClass;
    static Class bigDecimalClass;

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps the cause.
	 */
	static Class classForName(String className) {
       try {
           return Class.forName(className);
       } catch (ClassNotFoundException e) {
           throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
       }
   }
}
