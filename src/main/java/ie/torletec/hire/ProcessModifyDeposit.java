package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.ProcessDeposit;
import ie.galrirel.accounts.sales.SalesAllocation;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.sales.Smartcard;
import ie.torletec.dao.PrommtPaymentRequestStatusDAO;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * Voids every outstanding deposit on the contract, then posts the new deposit, all in one
 * transaction.
 */
public class ProcessModifyDeposit extends ProcessDeposit
{
	public ProcessModifyDeposit()
	{
		super();
	}
	
	public ProcessModifyDeposit(BusinessProcess aProcess)
	{
		super(aProcess);
	}

	/***
	 * Voids the outstanding deposits on the contract and saves the new deposit.
	 * We credit the card/account with the whole value of the new deposit and allow the user to 
	 * allocate this if required.
	 ***/
	public void complete()
	{
		// The contract number as text, compared case-insensitively against each ledger entry's
		// contract.
		String contractNo = ("" + getContractNumber());

		DBConnection.startTransaction("ModifyDeposit");

		// Stays false unless the whole body completes, so any exception makes the finally block
		// roll back.
		boolean success = false;
		
		try
		{			
			// Void any outstanding deposits on this contract by refunding them;
			// ignore refunds and charges.
			for (Iterator it = getSledgerList().iterator(); it.hasNext();)
			{
				Sledger oldSledger = (Sledger)it.next();
			
				if (contractNo.equalsIgnoreCase(oldSledger.getContract()))
				{
					// Only deposits with a nonzero outstanding amount are voided; refunds, charges
					// and fully allocated deposits are skipped.
					if ((oldSledger.getTyp() == SalesType.DEPOSIT.transTypeNumber()) && 		
						(oldSledger.getOs().compareTo(Helper.ZERO) != 0))
					{
						Sledger sledgerRefund = new Sledger(SalesType.REFUND);
						
						if (oldSledger.isSmartCard())
						{
							oldSledger.getSmartcard();
							Smartcard newCard = new Smartcard();
							sledgerRefund.setSmartcard(newCard);
						}
	
						// The fields below are set after createSledgerRefund, so their values are
						// the ones saved.
						createSledgerRefund(sledgerRefund);
						// Refund the magnitude of what is outstanding, e.g. an outstanding amount
						// of -50 or 50 gives a refund of 50.
						sledgerRefund.setAmount(oldSledger.getOs().abs());
						// The " Void" suffix stops this entry matching contractNo, so a later run
						// will not pick it up again.
						sledgerRefund.setContract(contractNo + " Void"); 
						sledgerRefund.setRef("Void Dep");
						// The refund is fully allocated against the old deposit below, so nothing
						// stays outstanding on it.
						sledgerRefund.setOs(Helper.ZERO);
						sledgerRefund.save();
						
						getCustomer().setBalance( getCustomer().getBalance().add(sledgerRefund.getAmount()) );
						
						// Credit the original deposit with this refund
						SalesAllocation theAllocation = new SalesAllocation(getCustomer());
						theAllocation.newSalesAllocatee(sledgerRefund.getSer(), sledgerRefund.getAmount().abs(), Helper.ZERO);
						// This reads the old outstanding amount, so it must run before that amount
						// is zeroed below.
						theAllocation.newSalesAllocater(oldSledger.getSer(), oldSledger.getOs().abs());
						theAllocation.saveAllDetails();
						
						// Now set the original deposit os to zero and alter the contract
						// so that items drop off the statements.
						oldSledger.setOs(Helper.ZERO);
						oldSledger.setContract(contractNo + " Void"); 
						oldSledger.save();
					}
				}
			}
			
			// Now save the new deposit amount
			sledgerDeposit = new Sledger(SalesType.DEPOSIT);
			sledgerDeposit.setDescription("Deposit");
			setAmount();
			createSledger(sledgerDeposit);
			sledgerDeposit.saveNoControlUpdate(); 
			
			if (getPrommtPaymentRequestStatusDAO() != null) {
				PrommtPaymentRequestStatusDAO dao = PrommtPaymentRequestStatusDAO.findbyPK(getPrommtPaymentRequestStatusDAO().getId());
				if (!dao.getStatus().contains("PAID_SUCCESS")) {
					// An unpaid payment request keeps the amount in the VAT field and zeroes the
					// amount and outstanding.
					sledgerDeposit.setVat(new BigDecimal(sledgerDeposit.getAmount().doubleValue()));
					sledgerDeposit.setAmount(BigDecimal.ZERO);
					sledgerDeposit.setOs(BigDecimal.ZERO);
					sledgerDeposit.save();
				}
				// The ledger serial exists here because the deposit was already saved above.
				dao.setSledgerId(sledgerDeposit.getSer());
				dao.save();
			}
			
		
			Customer c = getCustomer();
			BigDecimal amount = getAmount();
			BigDecimal change = getChange();
			// Net amount received, e.g. 100 tendered with 20 change gives 80.
			BigDecimal value = amount.subtract(change);
			
			c.setUnallocated(c.getUnallocated().add(value)); 
			c.setBalance(c.getBalance().subtract(value));
			c.setLastPaid(getDate());
			c.setLastPay(value);
			c.save();			

			success = true;
		}
		catch (JDataUserException e)
		{
			// success is still false here, so the transaction is rolled back.
			throw new WrappedException(e);			
		}
		finally
		{
			DBConnection.commitOrRollback("ModifyDeposit", success);
		}
	}
}
