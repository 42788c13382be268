/*
 * Edits a sales ledger payment that has already been posted. The constructor loads the stored
 * ledger entry into the inherited payment state, negating the stored amount, and remembers the
 * customer the payment was posted to. Once the caller has changed that state, completePayment runs
 * in one database transaction. It takes the old amount off the original customer, posts the
 * difference to the nominal batch and applies the new amount to the current customer. It then
 * rewrites the ledger entry and its smartcard record, rolling everything back if any step throws.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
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
	 * Customer the payment was posted to when it was loaded; completePayment reverses the old
	 * amount against this customer even if the current customer has since been changed.
	 */
	private Customer myOriginalCustomer;
	{
		myOriginalCustomer = null;
	}
	
	/** Creates a new instance of ProcessModifyPayment */
	public ProcessModifyPayment(Sledger aSledger)
	{
		super();
		sledgerPayment = aSledger;

		myOriginalCustomer = Customer.findbyLocationCust(sledgerPayment.getDepot(), sledgerPayment.getCod());
		// Ledger payments are stored as negative amounts, so a stored -100.00 becomes a current
		// payment of 100.00.
		setCurrentPayment(sledgerPayment.getAmount().negate());
		setNominalBatch(NominalBatch.findbyBatch(sledgerPayment.getSource(), sledgerPayment.getBatch()));
		setCashAccount(sledgerPayment.getCashNominal());
		setCurrentPaymentDate(sledgerPayment.getDat());
		setCurrentDepot(Depot.findbyPK(sledgerPayment.getLocation()));
		setCurrentReference(sledgerPayment.getRef());
		setCurrentCustomer(myOriginalCustomer);
		
	}
	
	/**
	 * Save all changes made to this payment and commit to the db
	 */
	public void completePayment() {
		new BigDecimal("0.00");
		// the original payment is taken off the original customer and the current payment applied to the current customer
		
				DBConnection.startTransaction("SalesModifyPayment");
				try {
					
				// Read again so the reversal works from the customer's latest stored totals; for
				// an old payment of 100.00, unallocated falls by 100.00 and balance rises by
				// 100.00.
				myOriginalCustomer = Customer.findbyLocationCust(myOriginalCustomer.getDepot(), myOriginalCustomer.getCod());
				myOriginalCustomer.setUnallocated(myOriginalCustomer.getUnallocated().subtract(sledgerPayment.getAmount().negate()));
				myOriginalCustomer.setBalance(myOriginalCustomer.getBalance().add(sledgerPayment.getAmount().negate()));
				myOriginalCustomer.save();
		
				// Must run before modifySledgerPayment, because it reads the old amount still held
				// on sledgerPayment, which modifySledgerPayment overwrites.
				modifyNominalBatch(sledgerPayment);
				
				// Read again after the original customer is saved, so that when both are the same
				// customer the new amount is applied on top of the reversal rather than on values
				// loaded earlier.
				currentCustomer = Customer.findbyLocationCust(currentCustomer.getDepot(), currentCustomer.getCod());
				currentCustomer.setUnallocated(currentCustomer.getUnallocated().add(getCurrentPayment()));
				currentCustomer.setBalance(currentCustomer.getBalance().subtract(getCurrentPayment()));
				currentCustomer.setLastPaid(getCurrentPaymentDate());
				currentCustomer.setLastPay(getCurrentPayment());
				currentCustomer.save();

			
				modifySledgerPayment();
			
			}		
		 	
			catch (Throwable e) {
				// Any failure, including those the helper methods wrap as runtime exceptions,
				// undoes every customer, nominal and ledger change; the commit is reached only
				// when the try block finishes.
				DBConnection.rollback("SalesModifyPayment");
				throw new JDataRuntimeException("Rollback completing Payment", e);
			}
		
		DBConnection.commit("SalesModifyPayment");

	}
	
	
	/**
	 * Writes the edited state back onto the stored ledger entry, negating the amount again and
	 * setting Os to the new payment, then brings the smartcard record into line with the smartcard
	 * flag.
	 */
	protected void modifySledgerPayment() 
	{
		try
		{			
			sledgerPayment.setCod(currentCustomer.getCod());
			sledgerPayment.setDepot(currentCustomer.getDepot());
			sledgerPayment.setAmount(getCurrentPayment().negate());
			sledgerPayment.setBatch((short)nlBatch.getBatchNumber());
			sledgerPayment.setCashInvoice(null);
			sledgerPayment.setCashNominal(getCashAccount());
			sledgerPayment.setDat(getCurrentPaymentDate());
			sledgerPayment.setLocation(getCurrentDepot().getCod());
			sledgerPayment.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
			sledgerPayment.setOs(getCurrentPayment());
			sledgerPayment.setPeriod(Sledger.getPeriodForDate(getCurrentPaymentDate()));
			sledgerPayment.setRef(getCurrentReference());
			sledgerPayment.setSource(nlBatch.getSource());
			sledgerPayment.setVat(new BigDecimal(0));
			sledgerPayment.save();
			
			boolean saveSmartCardChanges = true;
			boolean saveSmartCard = true;
			// Four cases follow. If a card exists and the flag is set, the card is updated and
			// saved. If a card exists and the flag is cleared, it is marked deleted and saved
			// without other changes. If there is no card and the flag is set, a new card is filled
			// and saved. If there is no card and the flag is cleared, nothing is touched.
			Smartcard original = Smartcard.findbySledger(sledgerPayment.getSer());
			if (original != null) // if a smartcard associated with this sledger
			{
				smart = original;
				if (!isSmartCard())			// if flag not switched to match
				{
					// the payment was a smartcard payment but no longer is, so
					// delete the smartcard
					smart.setDeleted();
					saveSmartCardChanges = false;
				}
			}
			else 
			{
				// no card but has become smartcard so new smartcard to be created and associated
				if (isSmartCard())
				{
					smart = new Smartcard();
				}
				else // no card and wasnt card didnt create one, ie still isnt smartcard
				{
					saveSmartCardChanges = false;
					saveSmartCard = false;
				}
			}				
			if (saveSmartCardChanges)      //saving changes to a card whether it was there or not
			{ 
				smart.setAmount(currentPayment);
				smart.setCardNumber(new Integer(getSmartCardNumber()).toString());
				smart.setAutCode(getSmartCardAuthorisation());
				smart.setDepot(getCurrentDepot().getCod());
				smart.setIssuer((short)getSmartCardIssuer());
				// Links the card to this ledger entry's serial, which is how findbySledger finds
				// it on the next edit.
				smart.setLedgerTrans(sledgerPayment.getSer());
				smart.setOperator(new Integer(SystemInfo.OPERATOR_LOGGED_IN).toString());
				smart.setWhenn(getCurrentPaymentDate());
			}
			if (saveSmartCard)			// save changes to new or old smartcard if saving
			{
				smart.save();
			}
							
			// end of handling smartcard
		}	
		catch (Throwable e)
		{
			throw new JDataRuntimeException("Error saving SalesLedger Payment [ROLLBACK]", e);
		}		
	}
	/**
	 * Posts only the difference between the new and old amounts, as a balancing pair in the batch.
	 * For example, an old stored -100.00 (payment 100.00) and a new payment of 120.00 give
	 * amountChanged 20.00, so the reserved debtors account gets -20.00 and the cash account
	 * +20.00.
	 */
	protected void modifyNominalBatch(Sledger sledgerPayment)
	{
		NominalTransaction nltrans = null;
		BigDecimal amountChanged = null;
		try
		{			
			amountChanged = getCurrentPayment().subtract(sledgerPayment.getAmount().negate());
			// reserved debtors account takes the negated change
			nltrans = new NominalTransaction();
			String debtorNominal = NominalControl.DebtorsReservedAccount();
			nltrans.setCod(debtorNominal);
			// The cost centre comes from the current depot only for trading nominal accounts;
			// other accounts get none.
			if (Nominal.findbyPK(debtorNominal).isTrading())
			{
				nltrans.setCc(Depot.getDepotCostCentre(getCurrentDepot().getCod()));			
			}
			else
			{
				nltrans.setCc(null);						
			}
			nltrans.setDat(getCurrentPaymentDate());
			nltrans.setSource(nlBatch.getSource());
			nltrans.setBatch((short)nlBatch.getBatchNumber());	
			nltrans.setAmount(amountChanged.negate());
			nltrans.setDescription("Debtors Payment");
			nltrans.setLocation(getCurrentDepot().getCod());
			// The reference is the current customer's code, not the original customer's.
			nltrans.setRef(currentCustomer.getCod());
		
			nlBatch.addTransactions(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			
			// cash account takes the change
			nltrans = new NominalTransaction();			
			String cashNominal = getCashAccount();
			nltrans.setCod(cashNominal);
			if (Nominal.findbyPK(cashNominal).isTrading())
			{
				nltrans.setCc(Depot.getDepotCostCentre(getCurrentDepot().getCod()));			
			}
			else
			{
				nltrans.setCc(null);						
			}
			nltrans.setDat(getCurrentPaymentDate());
			nltrans.setSource(nlBatch.getSource());
			nltrans.setBatch((short)nlBatch.getBatchNumber());
			nltrans.setAmount(amountChanged);
			nltrans.setDescription("Debtors Payment");		
			nltrans.setLocation(getCurrentDepot().getCod());
			nltrans.setRef(currentCustomer.getCod());
		
			nlBatch.addTransactions(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);			
		}
		catch (Throwable e)
		{
			throw new JDataRuntimeException("Error saving Nominal Payment [ROLLBACK]", e);
		}
			
		return;
	}
}
