package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;

import java.math.BigDecimal;

/**
 * Used to adjust the customer ledgers in some way without having any form of allocation. 
 * -- Can add cash / adjust
 * -- This is also used for Smart Card topups.
 */
public class ProcessCustomerCashAdjustment
{
	/** The sledger transaction for this */
    private Sledger sledger = null;

	protected boolean isSmartCard = false;
    
    /** The cashbook account */
    protected String cashAccount;
    
    /**
     * Sets the sledger entry
     * 
     * @param sledger The instance of the sledger entry to save
     */
    public void setSledger(Sledger sledger) 
    {
        this.sledger = sledger;
    }
    
    /**
     * Gets the sledger entry
     * 
     * @return The intance of the sledger entry that you are saving
     */
    public Sledger getSledger() 
    {
        if(sledger == null)
        {
           sledger = new Sledger();
           return sledger;
        }   
            
        return sledger;
    }
    
    /**
     * Sets whether it is a smart card transaction or not
     * 
     * @param set Set whether or not it is a smart card transaction
     */
    public void setSmartCard(boolean set)
    {
    	this.isSmartCard = set;
    }
    
    /**
     * Gets whether or not the transaction is a smart card transaction
     * 
     * @return boolean True if it is a smart card transation or false if not
     */
    public boolean isSmartCard()
    {
    	return this.isSmartCard;
    }
    
    /**
     * Sets the cashbook account
     * 
     * @param cashac The string cashbook account
     */
    public void setCashAccount(String cashac) 
    {
        // null is ignored and the previous account kept.
        if (cashac!=null) 
        {
            cashAccount = cashac;
        }
    }
    
    /**
     * Gets the cashbook account
     * 
     * @return String cashbook account
     */
    public String getCashAccount() 
    {
        return cashAccount;
    }
    
    /**
     * Adds the sledger transaction and commits it to the database.  Also updates 
     * the customer balances.
     */
    public void completeProcess() 
    {
        // Does nothing without a ledger entry. getSledger creates one on first call, so set or
        // fetch it first.
        if (sledger==null) {return;}
        
        sledger.setLocation((short)SystemInfo.DEPOT_LOGGED_IN);
        sledger.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
        sledger.setSource("CI");
        // Set the cashbook account
        sledger.setCashNominal(getCashAccount());               
        
        // The customer is read and its balances adjusted before the transaction starts.
        Customer aCust = Customer.findbyLocationCust(sledger.getDepot(), sledger.getCod());
        BigDecimal amt = sledger.getAmount().abs();
        
        // The absolute amount is used, so the stored sign does not matter; typ decides the
        // direction. Example: amt 50, balance 200 becomes 250 for typ 7. Otherwise it becomes 150
        // and unallocated rises by 50.
        if (sledger.getTyp()==SalesType._CASH_DEBIT_ADJUSTMENT) 
        {
            aCust.setBalance(aCust.getBalance().add(amt));
        }
        else 
        {
            aCust.setBalance(aCust.getBalance().subtract(amt));
            aCust.setUnallocated(aCust.getUnallocated().add(amt));
        }
        
        String transaction = "addCustAdjustment";
        DBConnection.startTransaction(transaction);
        boolean success = false;
        try
        {
            sledger.save();
            
            // If a smart card has been topped up also record it in the smartcard table
            if (isSmartCard())
            {
            	Smartcard smartItem = new Smartcard();
            	// Records the signed ledger amount, not the absolute value used for the balances.
            	smartItem.setAmount(sledger.getAmount());
            	smartItem.setDepot(sledger.getDepot());
            	smartItem.setLedgerTrans(sledger.getSer());
            	smartItem.setOperator(new Integer(SystemInfo.OPERATOR_LOGGED_IN).toString());
            	smartItem.setWhenn(sledger.getDat());
            	smartItem.save();
	        }
            
			// Save the updated customer balances
            aCust.save();
    		success = true;
        }
        catch (JDataUserException e)
        {
        	// success stays false, so the finally block rolls back.
        	throw new JDataRuntimeException("Rollback completing Customer Cash Adjustment", e);
        }
        finally
        {
        	DBConnection.commitOrRollback(transaction, success);
        }
    }
    
    
}
