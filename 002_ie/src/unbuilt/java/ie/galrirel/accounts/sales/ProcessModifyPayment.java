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

/**
 * A Child of ProcessPayment set up to handle the modification of an existing payment.<br>
 *
 */
public class ProcessModifyPayment extends ProcessPayment {

	//	Store the original Customer 
	private Customer myOriginalCustomer = null;

	/**
	 * Loads an existing ledger payment into the editing fields so the screen starts from the saved
	 * values.
	 */
	public ProcessModifyPayment(Sledger aSledger)
	{
		//	Set up the screen defaults etc for the sledger
		sledgerPayment = aSledger;

		//	Store the original Customer
		myOriginalCustomer = Customer.findbyLocationCust(sledgerPayment.getDepot(), sledgerPayment.getCod());

		// The ledger stores a payment as a negative amount, but the current payment is kept
		// positive. For example, a stored -100.00 becomes 100.00 here.
		setCurrentPayment(sledgerPayment.getAmount().negate());
		setNominalBatch( NominalBatch.findbyBatch(sledgerPayment.getSource(), sledgerPayment.getBatch()));
		setCashAccount( sledgerPayment.getCashNominal());
		setCurrentPaymentDate( sledgerPayment.getDat());
		setCurrentDepot(Depot.findbyPK(sledgerPayment.getLocation()));
		setCurrentReference( sledgerPayment.getRef());
		setCurrentCustomer(myOriginalCustomer);

	}

	/**
	 * Runs as one transaction. It reverses the original payment on the original customer, posts
	 * only the change to the nominal batch, applies the new amount to the current customer, then
	 * rewrites the ledger row. Any failure rolls all of it back and rethrows.
	 */
	public void completePayment()
	{
		BigDecimal zero = new BigDecimal("0.00");

		//	Start a transaction
		DBConnection.startTransaction("SalesModifyPayment");

		try {
			//	Refresh info from the db
			myOriginalCustomer = Customer.findbyLocationCust(myOriginalCustomer.getDepot(), myOriginalCustomer.getCod());

			//	Subtract the original Payment amount from the unallocated
			myOriginalCustomer.setUnallocated( myOriginalCustomer.getUnallocated().subtract( sledgerPayment.getAmount().negate()));
			// The original customer is read by the depot and code taken in the constructor, even
			// if the screen has since switched customer.
			myOriginalCustomer.setBalance( myOriginalCustomer.getBalance().add(sledgerPayment.getAmount().negate()));

			// Saved before the current customer is re-read. When the customer is unchanged, the
			// reload below then already includes this reversal.
			myOriginalCustomer.save();

			//	Post the change in the payment amount to the Nominal Batch
			modifyNominalBatch(sledgerPayment);

			//	Refresh the current customer from the db
			currentCustomer = Customer.findbyLocationCust(currentCustomer.getDepot(), currentCustomer.getCod());

			// If the customer is unchanged, both adjustments land on one row. For example, with an
			// old payment of 100 and a new one of 120, unallocated ends 20 higher and balance 20
			// lower.
			currentCustomer.setUnallocated( currentCustomer.getUnallocated().add(getCurrentPayment()));
			currentCustomer.setBalance( currentCustomer.getBalance().subtract(getCurrentPayment()));
			currentCustomer.setLastPaid( getCurrentPaymentDate());
			currentCustomer.setLastPay(getCurrentPayment());

			currentCustomer.save();

			//	modify the Sledger Payment with the current Payment info
			modifySledgerPayment();

		}
		catch (Throwable e) {
			// Undoes the customer, nominal and ledger writes made so far. The commit below is
			// reached only when nothing was thrown.
			DBConnection.rollback("SalesModifyPayment");
			throw new JDataRuntimeException("Rollback completing Payment", e);
		}

		DBConnection.commit("SalesModifyPayment");
	}

	/**
	 * Must run after modifyNominalBatch, because that method reads the original amount from
	 * sledgerPayment, which this method overwrites.
	 */
	protected void modifySledgerPayment()
	{
		try {
			//	Set the Sledger Payment
			sledgerPayment.setCod( currentCustomer.getCod() );
			sledgerPayment.setDepot( currentCustomer.getDepot() );
			sledgerPayment.setAmount( getCurrentPayment().negate() );
			sledgerPayment.setBatch( (short) nlBatch.getBatchNumber());
			sledgerPayment.setCashInvoice(null);
			sledgerPayment.setCashNominal(getCashAccount());
			sledgerPayment.setDat( getCurrentPaymentDate());
			sledgerPayment.setLocation( getCurrentDepot().getCod());
			sledgerPayment.setOperator( (short)SystemInfo.OPERATOR_LOGGED_IN );
			sledgerPayment.setOs(getCurrentPayment());
			sledgerPayment.setPeriod( Sledger.getPeriodForDate(getCurrentPaymentDate()));
			sledgerPayment.setRef( getCurrentReference() );
			sledgerPayment.setSource( nlBatch.getSource());
			sledgerPayment.setVat( new BigDecimal(0.0));

			sledgerPayment.save();

			boolean	saveSmartCardChanges	= true;
			boolean	saveSmartCard			= true;

			// Check if a smartcard object already exists
			Smartcard	original	= Smartcard.findbySledger(sledgerPayment.getSer());

			// A deleted card row is still saved below so the deletion persists, but its fields are
			// not refreshed.
			if ( original != null )
			{
				smart	= original;

				if ( !isSmartCard() )
				{
					//	If no smart card "used" we delete the original info
					smart.setDeleted();
					saveSmartCardChanges	= false;
				}
			}
			else if ( isSmartCard() )
			{   //	There is no original and smartcard to be added (i.e the "used" box ticked)
				smart	= new Smartcard();
			}
			else
			{	//	No original - No smartcard - nothing to do!
				saveSmartCardChanges	= false;
				saveSmartCard			= false;
			}

			// Check if the payment has a smartcard associated with it
			if (saveSmartCardChanges)
			{   //	Set the smartcard info
				smart.setAmount(currentPayment);
				smart.setCardNumber( new Integer(getSmartCardNumber()).toString());
				smart.setAutCode(getSmartCardAuthorisation());
				smart.setDepot(getCurrentDepot().getCod());
				smart.setIssuer((short)getSmartCardIssuer());
				// Links the card row by the ledger serial, which is the same key findbySledger
				// searches on.
				smart.setLedgerTrans(sledgerPayment.getSer());
				smart.setOperator( new Integer(SystemInfo.OPERATOR_LOGGED_IN).toString());
				smart.setWhenn( getCurrentPaymentDate());
			}

			if (saveSmartCard)
			{
				smart.save();
			}

		}
		catch (Throwable e) {
			// Nothing is rolled back here; completePayment's catch does the rollback.
			throw new JDataRuntimeException("Error saving SalesLedger Payment [ROLLBACK]",e);
		}

	}
	protected void modifyNominalBatch(Sledger sledgerPayment)
	{
		try
		{
			// Only the difference is posted. For example, stored -100 becomes 100; with a new
			// payment of 120 the change is 20, so debtors gets -20 and cash gets +20. An unchanged
			// amount posts two zero lines.
			BigDecimal amountChanged	= getCurrentPayment().subtract(sledgerPayment.getAmount().negate());

			//	Debit Debtor Reserved
			//	---------------------

			//	Create and save NominalTransaction for debtors control accounts
			NominalTransaction nltransDebtor = new NominalTransaction();
			// A cost centre is set only for trading accounts. Other accounts get null.
			String debtorNominal = NominalControl.DebtorsReservedAccount();
			nltransDebtor.setCod(debtorNominal);
			//	If Nominal is a Trading account use the Depots cost centre
			if ( Nominal.findbyPK(debtorNominal).isTrading())
				nltransDebtor.setCc(Depot.getDepotCostCentre(getCurrentDepot().getCod()));
			else
				nltransDebtor.setCc( null );
			nltransDebtor.setDat(getCurrentPaymentDate());
			nltransDebtor.setSource(nlBatch.getSource());
			nltransDebtor.setBatch((short)nlBatch.getBatchNumber());
			//	Post only the difference between the new and the original amount
			nltransDebtor.setAmount(amountChanged.negate());
			nltransDebtor.setDescription("Debtors Payment");
			nltransDebtor.setLocation(getCurrentDepot().getCod());
			nltransDebtor.setRef( currentCustomer.getCod());

			nlBatch.addTransactions( nltransDebtor, NominalConsolidationType.ACCOUNT_CONSOLIDATION );

			//	Credit Cash Account
			//	-------------------

			//	Create and save NominalTransaction for credit
			NominalTransaction nltransCash = new NominalTransaction();
			String cashNominal = getCashAccount();
			nltransCash.setCod(cashNominal);
			//	If Nominal is a Trading account use the Depots cost centre
			if ( Nominal.findbyPK(cashNominal).isTrading())
				nltransCash.setCc(Depot.getDepotCostCentre(getCurrentDepot().getCod()));
			else
				nltransCash.setCc( null );
			nltransCash.setDat(getCurrentPaymentDate());
			nltransCash.setSource(nlBatch.getSource());
			nltransCash.setBatch((short)nlBatch.getBatchNumber());
			nltransCash.setAmount(amountChanged);
			nltransCash.setDescription("Debtors Payment");
			nltransCash.setLocation(getCurrentDepot().getCod());
			nltransCash.setRef( currentCustomer.getCod());

			nlBatch.addTransactions( nltransCash, NominalConsolidationType.ACCOUNT_CONSOLIDATION );

		}
		catch (Throwable e) {
			throw new JDataRuntimeException("Error saving Nominal Payment [ROLLBACK]",e);
		}
	}
}
