/*
 * Changes an existing sales ledger payment inside one database transaction. The constructor loads
 * the payment's current values (customer, amount, batch, cash account, date, depot, reference,
 * smartcard flag) into the inherited payment state, which the caller can then edit.
 * completePayment takes the original amount back off the original customer and posts the nominal
 * difference. It then applies the edited amount to the current customer and rewrites the ledger
 * record. It commits only if every step succeeds.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;

import java.math.BigDecimal;

public class ProcessModifyPayment extends ProcessPayment
{
    /**
     * Customer the payment belonged to when loaded; completePayment reverses the original amount
     * on this customer even if the payment has moved to another one.
     */
    private Customer myOriginalCustomer = null;
 
    public ProcessModifyPayment(Sledger aSledger)
    {
        sledgerPayment = aSledger;
        
        //SetUP Originals
        myOriginalCustomer = Customer.findbyLocationCust( sledgerPayment.getDepot(), sledgerPayment.getCod() );
	    // The ledger stores payments as negative amounts, so negating gives the positive payment,
	    // e.g. a stored -100.00 becomes 100.00.
	    setCurrentPayment( sledgerPayment.getAmount().negate() );
	    // A batch number of 0 means the payment has no nominal batch, so none is looked up here.
	    if (sledgerPayment.getBatch() != 0)
	    {
	        setNominalBatch( NominalBatch.findbyBatch(sledgerPayment.getSource(), sledgerPayment.getBatch()) );
	    }

	    setCashAccount(sledgerPayment.getCashNominal());
	    setCurrentPaymentDate( sledgerPayment.getDat() );
	    setCurrentDepot( Depot.findbyPK( sledgerPayment.getLocation() ) );
	    setCurrentReference( sledgerPayment.getRef() );
	    setCurrentCustomer(myOriginalCustomer);
	    // The smartcard flag starts true only when the ledger record already has a smartcard
	    // entry.
	    setSmartCard ( aSledger != null && aSledger.getSmartcard() != null );
    }

    /** The sales ledger payment being modified. */
    public Sledger getSledger()
    {
        return sledgerPayment;
    }

    @Override
    public void completePayment()
    {
        new BigDecimal("0.00");
        String transaction = "SalesModifyPayment";
        DBConnection.startTransaction(transaction);
        
        // success becomes true only after every step has run; any exception leaves it false, so
        // the finally block rolls the whole transaction back.
        boolean success = false;
        try
        {
            //Reverse the original payment on the original customer
            myOriginalCustomer = Customer.findbyLocationCust( myOriginalCustomer.getDepot(), myOriginalCustomer.getCod() );
            // Undoes the original payment: with a stored amount of -100.00, unallocated drops by
            // 100.00 and balance rises by 100.00.
            myOriginalCustomer.setUnallocated( myOriginalCustomer.getUnallocated().subtract(sledgerPayment.getAmount().negate()) );
            myOriginalCustomer.setBalance( myOriginalCustomer.getBalance().add(sledgerPayment.getAmount().negate()) );
            myOriginalCustomer.save();
            //Change Nominal Batch
            modifyNominalBatch( sledgerPayment );
            //Save Customer Payment
            currentCustomer = Customer.findbyLocationCust( currentCustomer.getDepot(), currentCustomer.getCod() );
            currentCustomer.setUnallocated( currentCustomer.getUnallocated().add(getCurrentPayment()) );
            currentCustomer.setBalance( currentCustomer.getBalance().subtract(getCurrentPayment()) );
            currentCustomer.setLastPaid( getCurrentPaymentDate() );
            currentCustomer.setLastPay( getCurrentPayment() );
            currentCustomer.save();
            //Now update the sledger table
            modifySledgerPayment();
            success = true;
        }
        catch(JDataUserException jd)
        {
        	// User errors are rethrown unchecked; the finally block still runs and rolls back.
        	throw new RuntimeException(jd);
        }
        finally
        {
            DBConnection.commitOrRollback(transaction, success);
        }
    }
    
    // Rewrites the sales ledger payment record, adding, updating or
    // deleting its smartcard entry to match the modified payment
    protected void modifySledgerPayment()
    {
        try
        {
	        sledgerPayment.setCod(currentCustomer.getCod());
	        sledgerPayment.setDepot(currentCustomer.getDepot());
	        // Amount is stored negated, as the constructor expects, while the outstanding value
	        // below holds the positive payment.
	        sledgerPayment.setAmount(getCurrentPayment().negate());
	        if (nlBatch != null)
	        {
	        	sledgerPayment.setSource(nlBatch.getSource());
	        	sledgerPayment.setBatch((short)nlBatch.getBatchNumber());
	        }
	        sledgerPayment.setCashInvoice(null);
	        sledgerPayment.setCashNominal(getCashAccount());
	        sledgerPayment.setDat(getCurrentPaymentDate());
	        sledgerPayment.setLocation(getCurrentDepot().getCod());
	        //set to the operator of the person modifying the payment...
	        sledgerPayment.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
	        sledgerPayment.setOs(getCurrentPayment());
	        sledgerPayment.setPeriod(Sledger.getPeriodForDate(getCurrentPaymentDate()));
	        sledgerPayment.setRef( getCurrentReference() );  
	        sledgerPayment.setVat( new BigDecimal(0) );
	        boolean saveSmartCardChanges = true;
            boolean saveSmartCard = true;
            // An existing card entry is removed if the payment is no longer a smartcard payment,
            // or updated if it still is. A new entry is created only when the payment has become a
            // smartcard payment.
            Smartcard sc = sledgerPayment.getSmartcard();
            if (sc != null)
            {
                if (isSmartCard == false)
                {
                    // Setting sc to null sends control to the else branch below, which detaches
                    // the entry from the ledger record.
                    sc.setDeleted(); // get rid of it
                    sc = null;
                    sledgerPayment.setDescription("Payment");
                }
                else
                {
                    sledgerPayment.setDescription("SCard Payment");
                }           
            }
            else
            {
                if (isSmartCard())
                {
                    sc = new Smartcard();
                    sledgerPayment.setSmartcard(sc);
                    sledgerPayment.setDescription("SCard Payment");
                }
            }
            if (sc != null)
            {
            	// The card entry takes the positive payment amount and the current depot, operator
            	// and date.
            	sc.setAmount(currentPayment);
	            sc.setCardNumber( new Integer(getSmartCardNumber()).toString() );
	            sc.setAutCode( getSmartCardAuthorisation() );
	            sc.setDepot(getCurrentDepot().getCod());
	            short issuer = (short)getSmartCardIssuer();
	            sc.setIssuer(issuer);  
	            sc.setOperator( new Integer(SystemInfo.OPERATOR_LOGGED_IN).toString() );
	            sc.setWhenn( getCurrentPaymentDate() );	            
            }
            else
            {
                sledgerPayment.setDescription("Payment");
                sledgerPayment.setSmartcard(null);
            }
	        sledgerPayment.save();
        }
        catch(Throwable e)
        {
            // Any failure is rethrown unchecked; completePayment does not catch it, so its
            // transaction rolls back.
            throw new JDataRuntimeException("Error saving SalesLedger Payment [ROLLBACK]", e);
        }        
    }

    
//	Process the Nominal Transactions
	protected void modifyNominalBatch(Sledger sledgerPayment) 
	{
		// Without a nominal batch no nominal transactions are posted.
		if (nlBatch == null)
		{
			return;
		}	
        try 
		{
        	// Must run before modifySledgerPayment overwrites the ledger amount, since it reads
        	// the original from it. A new payment of 120.00 over an original of 100.00 gives
        	// 20.00, posted as -20.00 to debtors and +20.00 to cash.
        	BigDecimal amountChanged = getCurrentPayment().subtract(sledgerPayment.getAmount().negate());
			NominalTransaction nltransDebtor = new NominalTransaction();
			String debtorNominal = NominalControl.DebtorsReservedAccount();
			nltransDebtor.setCod(debtorNominal);
			
			// A cost centre is set only for trading accounts.
			if (Nominal.findbyPK(debtorNominal).isTrading())
			{
		        nltransDebtor.setCc(Depot.getDepotCostCentre(getCurrentDepot().getCod()));
			}
			else
			{
		        nltransDebtor.setCc(null);
            }
			nltransDebtor.setDat(getCurrentPaymentDate());
			nltransDebtor.setSource(nlBatch.getSource());
			nltransDebtor.setBatch(nlBatch.getBatchNumber());
			nltransDebtor.setAmount(amountChanged.negate());       
			nltransDebtor.setDescription("Debtors Payment");
			Short depot = (short)0;
			Depot d =  getCurrentDepot();
			// Falls back to the ledger record's depot when no current depot is set.
			if (d != null)
			{
				depot = d.getCod();
			}
			else
			{
				depot = sledgerPayment.getDepot();
			}
			nltransDebtor.setLocation( depot );
			nltransDebtor.setRef(currentCustomer.getCod());
			nlBatch.addTransactions(nltransDebtor, NominalConsolidationType.ACCOUNT_CONSOLIDATION); 
						
			NominalTransaction nltransCash = new NominalTransaction();
			String cashNominal = getCashAccount();
			nltransCash.setCod(cashNominal);
			
			if (Nominal.findbyPK(cashNominal).isTrading())
			{
			    nltransCash.setCc(Depot.getDepotCostCentre(getCurrentDepot().getCod()));
			}
			else
			{
		        nltransCash.setCc(null);
            }
			
			nltransCash.setDat(getCurrentPaymentDate());
			nltransCash.setSource(nlBatch.getSource());
			nltransCash.setBatch(nlBatch.getBatchNumber());
			// Opposite sign to the debtors entry, so the two postings balance.
			nltransCash.setAmount( amountChanged );       
			nltransCash.setDescription("Debtors Payment");
			nltransCash.setLocation(getCurrentDepot().getCod());
			nltransCash.setRef(currentCustomer.getCod());
			nlBatch.addTransactions(nltransCash, NominalConsolidationType.ACCOUNT_CONSOLIDATION);		
		}
		catch (Throwable e)
		{
			// Wrapped so completePayment's transaction rolls back.
			throw new JDataRuntimeException("Error saving Nominal Payment [ROLLBACK]", e);
		}
	}
}
