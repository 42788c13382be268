/*
 * Records an expense as a purchase-ledger invoice against one fixed supplier code, then hands it
 * to the purchase payment code to be paid inside a nominal batch. The caller fills in the ledger,
 * details, bank account and description, then calls process(NominalBatch); the no-argument
 * process() always throws. process(NominalBatch) picks a branch from the ledger's persistence and
 * deleted state, and every branch that does not throw ends in completeExpensePayment. Saving a new
 * expense checks totals first, then writes supplier, ledger and details in one named transaction.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.ProcessPLedger;
import ie.galrirel.accounts.purchases.ProcessPurchasePayment;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.PurchaseTxDetail;
import ie.galrirel.accounts.purchases.PurchaseType;
import ie.galrirel.accounts.purchases.Supplier;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class processes the creation of an expense.
 * 
 * Some parts of the flow is as if a Purchase Invoice, however this is simplifed to a basic operation
 */
public class ProcessExpense extends ProcessPLedger	
{
	/**
	 * Supplier code that process() puts on every expense. processNewExpense looks it up and reads
	 * its currency and balance, so a supplier row with this code must exist.
	 */
	public static final String EXPENSES_SUPPLIER = "CHEQUE";
	
	/**
	 * Pairs a display label with a numeric payment code; only this class can create instances.
	 */
	public static class PaymentType
	{
		private String type;
		private int tCode;
	
		private PaymentType(String t, int i)
		{
			type = t;
			tCode = i;
		}
		
		public String getType()
		{
			return type;
		}
		
		public int getTypeCode()
		{
			return tCode;
		}
		
		public String toString()
		{
			return new StringBuffer().append("PaymentType [type=")
			.append(type)
			.append("; code=")
			.append(tCode)
			.append("]")
			.toString();			
		}
	}
	
	/**
	 * The codes are not array positions: Cash has code 5 but sits at index 2, so look methods up
	 * by code, not by indexing.
	 */
	public static final PaymentType[] PAYMENT_METHODS 
		= {new PaymentType("Cheque", 0), new PaymentType("Direct Debit", 3), new PaymentType("Cash", 5)};
	
	
	public static final int MODE_INVOICE = 1;
	public static final int MODE_CREDITNOTE = 2;
	
	private String description = "";
	
	private static final BigDecimal ZERO = 
          BigDecimal.valueOf(0L);
  	private static final BigDecimal MINUS1 = 
          BigDecimal.valueOf(-1L);
	/**
	 * Constructor.
	 */
	public ProcessExpense()
	{
		super(MODE_INVOICE);
		// A new expense defaults to the operating date; the constructor that takes a ledger keeps
		// that ledger's own date.
		ledger.setDat(SystemInfo.getOperatingDate());
	}
	
	/**
	 * Constructor.
	 */
	public ProcessExpense(PurchaseLedger led)
	{
		super(led, MODE_INVOICE);
	}

	/**
	 * return the purchase ledger
	 */
	public PurchaseLedger getPurchaseLedger()
	{
		return ledger;
	}

	/**
	 * Null until setBankAccount is called; ProcessExpenseBatch shows it in the first column of its
	 * table.
	 */
	private String thisBankAccount = null;
	
	
	/**
	 * get the bank account
	 */
	public String getBankAccount()
	{
		return thisBankAccount;
	}
	
	/**
	 * set the bank account
	 */	
	public void setBankAccount(String accountCode)
	{
		thisBankAccount = accountCode;
	}
	
	/**
	 * get the description
	 */
	public String getDescription()
	{
		return description;
	}
	
	/**
	 * set the description
	 */	
	public void setDescription(String aDesc)
	{
		description = aDesc;
	}
	
	/**
	 * will not use unless forced to.
	 */
	public void process()
	{
		// Always throws, so expenses can only be processed through process(NominalBatch).
		throw new JDataRuntimeException("Not supported. Use process(NominalBatch b)");
	}
	
	
	/**
	 * process this expense
	 */
	public void process(NominalBatch theBatch)
	{	
		// Set before branching, so processNewExpense's supplier lookup always uses
		// EXPENSES_SUPPLIER.
		ledger.setSupplier(EXPENSES_SUPPLIER);
		
		// A stored live entry throws, and a stored deleted one goes through processDeletedPLedger.
		// A new live one is saved, and a new deleted one saves nothing but still reaches the
		// payment step below.
		if (ledger.isPersistent())
		{
			if (!isDeleted())
			{
				throw new JDataRuntimeException("Cannot modify expense payment");
			}
			else
			{
				processDeletedPLedger();
			}
		}
		else
		{
			if (!isDeleted())
			{
				processNewExpense();
			}
		}
		
		// Runs after whichever branch ran above; the checked JDataUserException is rethrown
		// unchecked with its cause kept.
		ProcessPurchasePayment pPayment = new ProcessPurchasePayment();
		try
		{
			pPayment.completeExpensePayment(this, theBatch);
		}
		catch(JDataUserException ex)
		{
			ex.printStackTrace();
			throw new JDataRuntimeException("Error processing payment", ex);
		}
	}
	
	
	protected void processNewExpense()
	{
		//make sure totals match before allowing to ledgerentry to be saved
		calcRunningTotal();
		// compareTo ignores scale: details summing to 100.0 pass against an amount of 100.00, but
		// 99.99 against 100.00 throws before anything is written.
		if (runningtotal.compareTo(ledger.getAmount()) != 0)
		{
			throw new JDataRuntimeException("Totals do notmatch - cannot process");
		}
		
		Supplier supplier = Supplier.findbyPK(ledger.getSupplier());
		// Period is derived from the ledger date, so the date must be set before processing.
		ledger.setPeriod(PurchaseLedger.getPeriodForDate(ledger.getDat()));
		ledger.setCurrency(SystemConfiguration.getHomeCurrency());
		ledger.setOs(ledger.getAmount());
		ledger.setCurrencyOs(ledger.getAmount());
		ledger.setOriginal(ledger.getAmount());
		
		ledger.setCurrency(supplier.getCurrency());
		ledger.setCurrencyOs(ledger.getAmount());
		// With a rate of 1, the currency outstanding is the same figure as the amount.
		BigDecimal rate = BigDecimal.valueOf(1);
		ledger.setConversionRate(rate);
		

		ledger.setLocked("N");
		ledger.setSource("EX");
		// Stored with the purchase invoice transaction type and source "EX".
		ledger.setTyp((short)PurchaseType.INVOICE.transTypeNumber());
		
		ledger.setPaymentProcessed(null);
		ledger.setPassed(false);
		ledger.getAmount().subtract(ledger.getVat());

		//process all in the transaction scope
		DBConnection.startTransaction("PLEDGER_SAVE");
	
		// The VAT summary, supplier, ledger, details and deletions commit or roll back together;
		// any exception is wrapped after rollback.
		try
		{
			//set all the vat info
			createVatSummary();
			//set the VAT amount to total service charges
			ledger.setVat(sumVatFromDetails());
			//update the supplier balance
			supplier.setBalance(supplier.getBalance().add(ledger.getAmount()));
			// The supplier balance was raised by the ledger amount on the line above; e.g. balance
			// 500 plus amount 100 gives 600.
			supplier.save();
			// The ledger is saved before its details, which take their transaction serial from
			// ledger.getSer().
			ledger.save();
	
			for (Iterator it=details.iterator(); it.hasNext(); )
			{
				PurchaseTxDetail detail = (PurchaseTxDetail)it.next();
				detail.setTransSer(ledger.getSer());
				detail.save();
			}
			//delete all deleted
			for(Iterator it=deleteddetails.iterator(); it.hasNext();)
			{
				PurchaseTxDetail detail = (PurchaseTxDetail)it.next();
				// Only details already stored are marked deleted; unsaved ones are simply dropped.
				if (detail.isPersistent())
				{
					detail.setDeleted();
					detail.save();
				}
			}
			DBConnection.commit("PLEDGER_SAVE"); 
			
			// Cleared only after commit, so a failed save keeps the pending deletions for a retry.
			deleteddetails = new Vector();
		}
		catch(Exception e)
		{
			DBConnection.rollback("PLEDGER_SAVE");
			throw new JDataRuntimeException("Error processing Pledger", e);
		}		
	}
}
