/*
 * Records an expense as a purchase ledger invoice against a supplier, then hands it to
 * ProcessPurchasePayment to complete the payment into a given nominal batch. The supplier defaults
 * to a fixed "CHEQUE" supplier, which is created when it is missing. process(NominalBatch) either
 * reverses a saved ledger that is marked deleted, or, for a new ledger, checks totals, fills in
 * period, currency and status fields and saves supplier balance, ledger and details in one
 * transaction. In every case that gets past these checks, the payment step runs afterwards.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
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

public class ProcessExpense extends ProcessPLedger {

    /**
     * Supplier code used for expenses; the supplier is created under this code by
     * createChequeSupplier.
     */
    public static final String EXPENSES_SUPPLIER = "CHEQUE";
    
	Supplier	supplier = null;
    
    /**
     * Pairs a display label with a PurchaseLedger payment method code; the constructor is private
     * and only the three PAYMENT_METHODS instances are created.
     */
    public static class PaymentType {
        private String type;
        private int code;
        
        private PaymentType (
                    String type, 
                    int code) {
            this.type = type;
            this.code = code;
        }

        public String getType() {
            return this.type;
        }
        
        public int getTypeCode() {
            return this.code;
        }
        
        public String toString() {
            return "PaymentType [type=" + this.type + "; code=" + this.code + "]"; 
            
            
        }
        
    }
    public static final PaymentType[] PAYMENT_METHODS = {
                        new PaymentType("Cheque",PurchaseLedger.PAYMENT_METHOD_CHEQUE) ,
                        new PaymentType("Direct Debit",PurchaseLedger.PAYMENT_METHOD_DIRECTDEBIT),
                        new PaymentType("Cash",PurchaseLedger.PAYMENT_METHOD_CASH) };

    public static final int MODE_INVOICE = 1;
    public static final int MODE_CREDITNOTE = 2;

    private static final BigDecimal ZERO = BigDecimal.valueOf(0);
    private static final BigDecimal MINUS1 = BigDecimal.valueOf(-1);
    
    /**
     * A new expense is dated with the operating date; the other constructor keeps the given
     * ledger's date.
     */
    public ProcessExpense()
    {
    	super(MODE_INVOICE);
    	ledger.setDat( SystemInfo.getOperatingDate() );
    }
    
    public ProcessExpense(PurchaseLedger led)
    {
    	super(led, MODE_INVOICE);
    }
    
    public PurchaseLedger getPurchaseLedger()
    {
    	return ledger;
    }
    
    private String thisBankAccount = null;
    public String getBankAccount()
    {
        return this.thisBankAccount;
    }
    
    public void setBankAccount(String accountCode)
    {
         this.thisBankAccount = accountCode;
    }
    
    private String description = "";    
    public String getDescription()
    {
        return this.description;
    }
    
    public void setDescription(String aDesc)
    {
       this.description = aDesc;
    }
    
    /**
     * Processing needs a nominal batch for the payment, so only process(NominalBatch) is accepted.
     */
    public void process()
    {
    	throw new JDataRuntimeException("Not supported. Use process(NominalBatch b)");
    }
    
    public final void setSupplier(Supplier s)
    {
    	supplier = s;
    	ledger.setSupplier(supplier.getCod());
    }
    
    public Supplier getSupplier()
    {
    	// For a saved ledger, the supplier is looked up by the ledger's supplier code and stays
    	// null if not found; for an unsaved ledger, this only makes sure the CHEQUE supplier
    	// exists and returns whatever setSupplier stored.
    	if( supplier == null )
    		if ( ledger.isPersistent() )
        	{
        		try {
					supplier = Supplier.findbyPK(ledger.getSupplier());
				} catch (JDataNotFoundException e) {
					// just return null
				}
        	} else if(!chequeSupplierExists())
        		createChequeSupplier();
    	  	
    	return supplier;

    }
    
    /**
     * Creates the supplier if needed, then reads it back; returns null if that read finds nothing.
     */
    public static Supplier getChequeSupplier()
    {
    	if (!chequeSupplierExists())
    			createChequeSupplier();
    	
    	Supplier supplier = null;
    	
    	try {
    		supplier = Supplier.findbyPK(EXPENSES_SUPPLIER);
    	}
    	catch (JDataNotFoundException e)
    	{
    		//leave supplier as 'null'
    	}
    	return supplier;
    }
    
    public static boolean chequeSupplierExists()
    {
    	boolean chequeExists = false;
    	
    	try {
    		Supplier cheque = Supplier.findbyPK(EXPENSES_SUPPLIER);
    		if( cheque != null) 
    			chequeExists = true;
    	} catch( JDataNotFoundException ex) { }
    
    	return chequeExists;
    }
    
    /**
     * Created in the home currency; a failed save is printed and rethrown unchecked.
     */
    public static void createChequeSupplier()
    {
    	Supplier cheque = new Supplier();
    	cheque.setCod(EXPENSES_SUPPLIER);
    	cheque.setNam("Expenses A/C");
    	cheque.setCurrency(SystemConfiguration.getHomeCurrency());
    	
    	//save Supplier
    	
		try {
			cheque.save(); 

		} catch (JDataUserException ex) {
			ex.printStackTrace();
			throw new JDataRuntimeException("Error creating cheque account", ex);
		}
    }
    
    public void process(NominalBatch theBatch)
    {
    	// The supplier code is copied onto the ledger again before processing.
    	ledger.setSupplier(getSupplier().getCod());
    	
    	// A saved ledger may only be processed when it is marked deleted, which reverses it; any
    	// other change is refused.
    	if( ledger.isPersistent() ) // deleting transaction
    	{
    		if ( !isDeleted() )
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
    		//its a NEW expense
    		
    		if( !isDeleted() )
    		{
    			//not persistent and not deleted .. its a new expense (not a delete of something !
    			
    			processNewExpense(); //normal processing
    			
    		}
    		
    	}
    	 
    	//process payment
    	ProcessPurchasePayment pPayment = new ProcessPurchasePayment();    	
        try
        {
        	// The payment goes into theBatch; a JDataUserException becomes an unchecked exception.
        	pPayment.completeExpensePayment(this, theBatch);
        }
        catch (JDataUserException ex)
        {
            ex.printStackTrace();
            throw new JDataRuntimeException("Error processing payment", ex);
        }
    }
    
    protected void processNewExpense()
    {
      /*
       * WORK OUT RUNNING TOTAL
       */
      calcRunningTotal();
      
      // The detail lines must add up exactly to the ledger amount; compareTo is used, so 10.0 and
      // 10.00 count as equal.
      if ( runningtotal.compareTo(ledger.getAmount()) != 0 )
        throw new JDataRuntimeException("Totals do notmatch - cannot process");
      
    	
		Supplier supplier = Supplier.findbyPK(ledger.getSupplier());
		
		// The period is derived from the ledger date.
		ledger.setPeriod( PurchaseLedger.getPeriodForDate(ledger.getDat()) );

		// original amounts into origianal ec and base currencies ( all 3 are same)
		ledger.setCurrency(SystemConfiguration.getHomeCurrency());
    	ledger.setOs( ledger.getAmount() );
    	ledger.setCurrencyOs( ledger.getAmount() );
    	ledger.setOriginal( ledger.getAmount() );

    	
    	ledger.setCurrency( supplier.getCurrency() );
    	
    	ledger.setCurrencyOs( ledger.getAmount() );
    	BigDecimal rate = BigDecimal.valueOf(1);
    	ledger.setConversionRate(rate);

    	
    	// Amounts entered will always be in the EC currency
    	ledger.setLocked("N");
    	// Marked as an unlocked, unpassed "EX" invoice with no payment processed yet.
    	ledger.setSource("EX");
    	ledger.setTyp( (short)PurchaseType.INVOICE.transTypeNumber() );
    	ledger.setPaymentProcessed(null);    	
        ledger.setPassed(false);
        
        BigDecimal vatNet = ledger.getAmount().subtract(ledger.getVat());
        
		String transaction = "PLEDGER_SAVE";
		// Supplier, ledger and detail saves share one transaction; success is set only after all
		// of them, so a failure rolls them all back.
		DBConnection.startTransaction(transaction);
		boolean success = false;
		
		try
		{    	    	

		 	createVatSummary();
		 
		 	// VAT on the ledger is recomputed from the details after createVatSummary.
		 	ledger.setVat( sumVatFromDetails());
		 	
			/*
			 * UPDATE SUPPLIER
			 */
			supplier.setBalance( supplier.getBalance().add(ledger.getAmount()) );                            
			// The supplier balance rises by the ledger amount and is saved before the ledger.
			supplier.save(); // save supplier first

			// now save ledger
			ledger.save();
			
			/*
			 * ADJUST DETAILS
			 */			
			for (Iterator it = details.iterator(); it.hasNext();) {
				PurchaseTxDetail detail = (PurchaseTxDetail)it.next();
				// Details are linked to the ledger's serial, which is read only after the ledger
				// is saved.
				detail.setTransSer( ledger.getSer() ); 
				detail.save();
			}
			
	    	// save deleted details ..
	        
	        for (Iterator it = deleteddetails.iterator(); it.hasNext();) {

	            PurchaseTxDetail detail = (PurchaseTxDetail)it.next();
	            // Deleted details that were never saved are simply dropped.
	            if ( detail.isPersistent() )
	            {
	            	detail.setDeleted();
	            	detail.save();
	            }
	        }
	        
	        // now reset deleted details
	        deleteddetails = new Vector();
	        success = true;
		}
		catch(JDataUserException e)
		{
			throw new RuntimeException( e );
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
		}
		
    }
    
}
