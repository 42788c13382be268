package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.PointOfHireUI.AbstractPayment;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.BusinessProcess;

import java.math.BigDecimal;

/**
 * Process that records a customer deposit and updates the customer's
 * unallocated amount and balance.
 */
public class ProcessDeposit extends AbstractPayment
{    
    protected Depot myDepot = null;

    protected DCSTableModel thisAgedDebtTM = null;
    protected DCSTableModel thisTransactionTM = null;

    protected AccountTableManager thisAccountTableManager = new AccountTableManager();
    protected Sledger sledgerDeposit = new Sledger();

    
    public ProcessDeposit()
    {
       // -1 until setListRow is called.
       currentListNumber = -1;
    }

    public ProcessDeposit(BusinessProcess aProcess)
    {
       currentListNumber = -1;
       thisBusinessProcess = aProcess;
       setModel(thisBusinessProcess.getModel());
    }

    /** Saves the deposit sledger record and updates the customer
    *    within a single DB transaction.
    */
   @Override
   public void complete()
   {
       BigDecimal theAmount = new BigDecimal("0.00");
       final String TRANSACTION_NAME = "CompleteDeposit";

       DBConnection.startTransaction(TRANSACTION_NAME);
       
       boolean commit = false;
       try
       {

       	sledgerDeposit = new Sledger(SalesType.DEPOSIT);
       	sledgerDeposit.setDescription("Deposit");
       	setAmount();
       	createSledger(sledgerDeposit);
       	// Saved without the control update, before the customer changes. Both are inside the same
       	// transaction.
       	sledgerDeposit.saveNoControlUpdate();
       	
		//	then update the unallocated from all that we now have!
       	Customer c = getCustomer();
       	
       	BigDecimal amount = getAmount();
       	BigDecimal change = getChange();
       	
       	// The deposit counts only the amount kept. For example, 120.00 tendered with 20.00 change
       	// gives 100.00 added to unallocated and taken off the balance.
       	BigDecimal value = amount.subtract(change);
       	
           //  Up the Unallocated
           
       c.setUnallocated(c.getUnallocated().add(value));
       
       //	Credit Customer
       c.setBalance(c.getBalance().subtract(value));
       // A zero deposit leaves the customer's last paid date and amount unchanged.
       if (value.compareTo(BigDecimal.ZERO) != 0){
           c.setLastPaid( getDate());
           //	This is the amount less change, NOT the tendered payment
           c.setLastPay(value);
       }
       c.save();
       
       // complete finish
       commit = true;
       }
       catch (JDataUserException jDUEx)
       {
           throw new WrappedException(jDUEx);
       }
       finally
       {
       	// Runs in finally, so a failed save or any exception rolls back both the sledger and the
       	// customer.
       	DBConnection.commitOrRollback(TRANSACTION_NAME,commit);
       }
   }

    /**
     * returns the sledger object that makes up this payment
     * @return Sledger
     */
    public Sledger getSledgerDeposit()
    {
        return sledgerDeposit;
    }

    public void setDepot(Depot aDepot)
    {
        this.myDepot = aDepot;
    }

    public Depot getDepot()
    {
        return (myDepot);
    }

    public BigDecimal getRemaining()
    {
        // Remaining is the amount due less what the account table manager has currently allocated.
        BigDecimal myRemaining = getDue();

        myRemaining = myRemaining.subtract(thisAccountTableManager.getCurrentAllocated());

        return (myRemaining);
    }

    /**
     * @param cashac the code of the nominal account to be used for the cash account; ignored if null
     */
    @Override
    public void setCashAccount(String cashac)
    {
        // A null cash account is ignored, so any earlier value is kept.
        if(cashac != null)
        {
        	this.cashAccount = cashac;
        }
    }

    /**
     * @param transactionTM the DCSTableModel to be used in the creation and deletion of the transaction for this allocation
     */
    public void setTransactionTM(DCSTableModel transactionTM)
    {
        thisTransactionTM = transactionTM;
    }
    
    public DCSTableModel getTransactionTM()
    {
        return thisTransactionTM;
    }
    
    /**
    * returns the master tablemodel that is the guts of this accounttablemanager
    */
    public DCSTableModel getMasterTransactionsTM()
    {
        return thisAccountTableManager.getMasterTransactionsTM();
    }
    
    public void setListRow(int listNumber)
    {
        currentListNumber = listNumber;
    }

    public int getListRow()
    {
        return currentListNumber;
    }

   /**
     * Sets up the static SQL statements.
     */
    static
    {
        // Used to get all the aged debt transactions (invoices).
        String staticsql = 
           "select dat,description,ref,contract,amount,os,0.00 alloc " +
           "from sledger where " +
           "depot = :depot and " +
           "  cod   = :cust and " +
           "  os > 0 and " +
           "  typ < 11 " +
           "order by dat,ref ";

        MappedStatement.registerMS("ProcessPaymentBatch.POP_TRANSACTIONS", staticsql);
    }

	@Override
	public int getMode() {
		return 0;
	}

}
