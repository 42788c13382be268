/*
 * Reverses a sales ledger payment. The constructor copies the payment's negated amount, date, cash
 * account, depot, reference and customer into the inherited payment state, plus its nominal batch
 * when the payment has one. completePayment then runs one database transaction: it adjusts the
 * customer's unallocated and balance figures, adds reversing nominal lines to the batch, and
 * clears the customer's last-payment details when they match this payment. It then saves the
 * customer and marks the ledger row deleted. Any failure in those steps reaches commitOrRollback
 * with success still false.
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

public class ProcessDeletePayment extends ProcessPayment
{
	public ProcessDeletePayment( Sledger aSledger)
	{
		super();
		
		this.sledgerPayment = aSledger;
		// The current payment holds the negated ledger amount, so a stored -100.00 becomes 100.00;
		// modifyNominalBatch negates it back.
		setCurrentPayment(this.sledgerPayment.getAmount().negate());
		// With batch number zero no batch is looked up here, so none is set by this constructor.
		if (this.sledgerPayment.getBatch() != 0)
		{
			setNominalBatch(NominalBatch.findbyBatch(this.sledgerPayment.getSource(), this.sledgerPayment.getBatch()));
		}
		
		setCashAccount(	this.sledgerPayment.getCashNominal());
		setCurrentPaymentDate(this.sledgerPayment.getDat());		
		setCurrentDepot(Depot.findbyPK(this.sledgerPayment.getLocation()));
		
		setCurrentReference(this.sledgerPayment.getRef());
		
		// The customer is found by the payment's depot field, while the depot object above comes
		// from its location field.
		setCurrentCustomer(Customer.findbyLocationCust(this.sledgerPayment.getDepot(), this.sledgerPayment.getCod()));
		
	}
		
	@Override
	public void completePayment()
	{	
		BigDecimal amountChanged = new BigDecimal("0.00");
				
		final String transaction = "completePayment";
		DBConnection.startTransaction(transaction);
		
		// success becomes true only after every step below has run, and the finally block hands it
		// to commitOrRollback, so an exception from any step arrives there as false.
		boolean success = false;
		
		try
		{		
			// Update customer
			currentCustomer = Customer.findbyLocationCust(currentCustomer.getDepot(), currentCustomer.getCod());
			// The customer is re-read first so the changes apply to the stored figures rather than
			// the copy taken in the constructor; for a ledger amount of -100.00, unallocated falls
			// by 100.00 and balance rises by 100.00.
			currentCustomer.setUnallocated(currentCustomer.getUnallocated().subtract(sledgerPayment.getAmount().negate()));
			currentCustomer.setBalance(currentCustomer.getBalance().add(sledgerPayment.getAmount().negate()));
			
			//			Update Nominal Batch
			modifyNominalBatch(sledgerPayment);
			
	        // Clear the last payment details if they belong to the payment being deleted
	        if( (!currentCustomer.isnullLastPaid()) && currentCustomer.getLastPaid().equals(sledgerPayment.getDat()) &&
	            (currentCustomer.getLastPay().equals(sledgerPayment.getAmount().negate())))
	        {
	            // Both are cleared only when the last paid date equals the payment date and the
	            // last pay equals the negated amount; BigDecimal.equals also compares scale, so
	            // 100.0 and 100.00 would not match.
	            currentCustomer.setLastPaid(null);
	            currentCustomer.setLastPay(null);
	        }
			
	        // The customer is saved before the ledger row is marked deleted, both inside the same
	        // transaction.
	        currentCustomer.save();
			
			// Delete SaleLedger row
			deleteSledgerPayment();
			
			success = true;
		}
	    catch (JDataUserException exc)
	    {   // Rollback and throw this to Calling Class
	        // Only JDataUserException is wrapped here; unchecked exceptions from the steps pass
	        // straight out, still with success false.
	        throw new JDataRuntimeException("Rollback completing Payment", exc);
	    }
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
		}		
	}			

	protected void deleteSledgerPayment()
	{
		try
		{
			// A linked smartcard, when present, is marked deleted along with the payment, but only
			// the payment is saved here.
			Smartcard smart = sledgerPayment.getSmartcard();
			if (smart != null)
			{
				smart.setDeleted();
			}
			sledgerPayment.setDeleted();
	
			sledgerPayment.save();
		}
		catch (Throwable e)
		{
		// Any failure, errors included, is rethrown unchecked so it propagates out of
		// completePayment with success still false.
		throw new JDataRuntimeException("Error deleting SalesLedger Payment [ROLLBACK]", e);
		}
	}
		/**
		   * Adds the reversing debtors and cash transactions to the nominal batch, if there is one.
		   */
		protected void modifyNominalBatch(Sledger sledgerPayment)
		{
			// Without a batch there is nothing to post to, so the customer update still goes
			// ahead.
			if(nlBatch == null)
				return;
			
			try
			{

				// For a ledger amount of -100.00 the current payment is 100.00 and this is
				// -100.00, so the debtor line gets 100.00 and the cash line -100.00, and the pair
				// sums to zero.
				BigDecimal amountChanged = getCurrentPayment().negate();

				// Debtors Reserved Account Amount
				NominalTransaction nltransDebtor = new NominalTransaction();

				//Set the account
				String debtorNominal = NominalControl.DebtorsReservedAccount();
				nltransDebtor.setCod(debtorNominal);

				// Trading Account Cost Centre
				if (Nominal.findbyPK(debtorNominal).isTrading())
				{
					// A cost centre is set only for trading nominal accounts, taken from the
					// current depot; otherwise it is explicitly null.
					nltransDebtor.setCc(Depot.getDepotCostCentre(this.getCurrentDepot().getCod()));
				}
				else
				{
					nltransDebtor.setCc(null);
				}

				// Other conditions for All Nominal Transactions
				nltransDebtor.setDat(this.getCurrentPaymentDate());
				nltransDebtor.setSource(nlBatch.getSource());
				nltransDebtor.setBatch(nlBatch.getBatchNumber());
				nltransDebtor.setAmount(amountChanged.negate());
				nltransDebtor.setDescription("Debtors Payment");

				nltransDebtor.setLocation(this.getCurrentDepot().getCod());
				nltransDebtor.setRef(currentCustomer.getCod());

				// add the Transaction to the batch
				nlBatch.addTransactions(nltransDebtor, NominalConsolidationType.ACCOUNT_CONSOLIDATION);

				// Cash Account Amount

				//create 2nd Transaction
				NominalTransaction nltransCash = new 	NominalTransaction();

				//Set the account
				String cashNominal =  getCashAccount(); 
				nltransCash.setCod(cashNominal);

				// Trading Account Cost Centre
				if (Nominal.findbyPK(cashNominal).isTrading())

				{
					nltransCash.setCc(Depot.getDepotCostCentre(this.getCurrentDepot().getCod()));
				}
				else
				{
					nltransCash.setCc(null);
				}

				// Other conditions for All Nominal Transactions
				nltransCash.setDat(this.getCurrentPaymentDate());
				nltransCash.setSource(nlBatch.getSource());
				nltransCash.setBatch(nlBatch.getBatchNumber());
				nltransCash.setAmount(amountChanged);
				nltransCash.setDescription("Debtors Payment");

				nltransCash.setLocation(this.getCurrentDepot().getCod());
				nltransCash.setRef(currentCustomer.getCod());

				// add the Transaction to the batch
				nlBatch.addTransactions(nltransCash, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			}
			catch (Throwable e)
			{
				throw new JDataRuntimeException("Error saving Nominal Payment [ROLLBACK]", e);
			}
		}
		
	}
