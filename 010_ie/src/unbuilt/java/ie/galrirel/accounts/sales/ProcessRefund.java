/*
 * Records a refund against an existing sales ledger transaction, usually a deposit. The
 * constructor loads that original ledger row and its customer; processRefund then saves a new
 * REFUND ledger row and, if the original was a smartcard payment, a matching smartcard row. With
 * allocation on, it links the original and the refund through one sales allocation and reduces
 * their outstanding amounts. The customer balance changed while building the refund row is written
 * only by a later cust.save(), which happens in either branch. Finally the refund row is passed to
 * ProcessCompleteInvoices.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;

import java.math.BigDecimal;
import java.util.Date;

public class ProcessRefund {

	/* Members */
	private Sledger refundTransaction;
	/**
	 * The refund ledger row built by createSledgerRefundTransaction; it is replaced by a fresh
	 * load after allocation.
	 */
	private Sledger slRefund;
	private BigDecimal refundAmount;
	private Customer cust;
	
	/**
	 * Process a refund by creating the following records:
	 * 		slrefund record
	 * 		salloc rec and sallocer's sallocee's
	 * @param instRefundSer - serial of the sledger deposit to refund
	 * @param instRefundAmount - the amount to be refunded
	 */
	public ProcessRefund(int instRefundSer, BigDecimal instRefundAmount)
	{
		refundTransaction = new Sledger();
		slRefund = new Sledger();
		refundAmount = BigDecimal.ZERO;
		
		// The original row supplies depot, customer code, ref, contract and note for the refund
		// and its customer lookup.
		refundTransaction = Sledger.findbyPK(instRefundSer);
		refundAmount = instRefundAmount;
		
		cust = Customer.findbyLocationCust(refundTransaction.getDepot(),refundTransaction.getCod());
	}
		
	public Integer processRefund()
	{
		return processRefund(true); // default to auto allocate the refund
	}
	
	public Integer processRefund(boolean allocate)
	{
		int refundSerial = 0;
		try
		{
			// create the basic refund transaction and get the serial back
			refundSerial = createSledgerRefundTransaction();
		}
		catch(JDataUserException ex)
		{
			throw new RuntimeException("Failed to save Refund transaction",ex);
		}
		
		try
		{
			// Create the smartcard refund record if applicable
			createSmartCardRefundTransaction(refundSerial);
			
		}
		catch(JDataUserException jerr)
		{
			throw new RuntimeException("Failed to save SmartCard Refund transaction",jerr);
		}
		if (allocate)
		{
			createAllocationEntries(refundSerial);
			// createAllocationEntries saves a separately loaded copy with os set to zero, so
			// slRefund is reloaded; otherwise it would still show os equal to the refund amount.
			slRefund = Sledger.findbyPK(refundSerial);
		}
		else
		{
			try
			{
				// Without allocation this is the only place the balance change made while creating
				// the refund row reaches the database.
				cust.save();
			}
			catch(JDataUserException ex)
			{
				throw new RuntimeException("Failed to save update to customer balance", ex);
			}
		}
		ProcessCompleteInvoices.completeSLedger(slRefund);
		return refundSerial;
	}
		
	
	public int createSledgerRefundTransaction() throws JDataUserException
	{
		slRefund = new Sledger(SalesType.REFUND);
		slRefund.setAmount(refundAmount);
		slRefund.setCashInvoice(null);
		slRefund.setCashNominal(refundTransaction.getCashNominal());
		slRefund.setCod(refundTransaction.getCod());
		slRefund.setDat(SystemInfo.getOperatingDate());
		slRefund.setDepot(refundTransaction.getDepot());
		slRefund.setDescription("Refund");
		slRefund.setInvtype(null);
		slRefund.setLocation(refundTransaction.getLocation());
		slRefund.setLodgement(null);
		slRefund.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
		// Outstanding starts at the full refund amount and is cleared to zero only when the refund
		// is allocated.
		slRefund.setOs(refundAmount);
		
		slRefund.setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()));
		slRefund.setRef(refundTransaction.getRef());
		slRefund.setTim(new Date());	
		slRefund.setNoteText(refundTransaction.getNoteText());
		slRefund.setContract(refundTransaction.getContract());
		slRefund.setVat(new BigDecimal(0));
		slRefund.save();
		
		//update customer balance
		cust.setBalance(cust.getBalance().add(refundAmount.abs()));
		return slRefund.getSer();
	}
	
		public void createSmartCardRefundTransaction(int sledgerSerial) throws JDataUserException
		{
			// Card number, auth code and issuer are copied from the smartcard row found through
			// the original ledger serial.
			if (refundTransaction.isSmartCard())
			{
				Smartcard original = Smartcard.findbySledger(refundTransaction.getSer());
				Smartcard smart = new Smartcard();
				smart.setAmount(refundAmount);
				smart.setCardNumber(original.getCardNumber());
				smart.setAutCode(original.getAutCode());
				// Depot is the current system depot, not the original transaction's depot.
				smart.setDepot(SystemInfo.getDepot().getCod());				
				smart.setIssuer(original.getIssuer());				
				smart.setLedgerTrans(sledgerSerial);
				smart.setOperator(new Integer(SystemInfo.OPERATOR_LOGGED_IN).toString());
				smart.setWhenn(SystemInfo.getOperatingDate());
				smart.save();
			}
		}
		
		private void createAllocationEntries(int refundSerial)
	{
		SalesAllocation sallocCreditNote = new SalesAllocation();
		sallocCreditNote.setAcdepot(this.refundTransaction.getDepot());
		sallocCreditNote.setCust(this.refundTransaction.getCod());		
		sallocCreditNote.setDat(SystemInfo.getOperatingDate());
		sallocCreditNote.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
		sallocCreditNote.setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()).getDate());

		SalesAllocater sallocer = sallocCreditNote.newSalesAllocater();
		sallocer.setAmount(refundAmount);
		sallocer.setEr(this.refundTransaction.getSer());
		// The original's outstanding drops by the refund, e.g. 200 - 50 = 150.
		this.refundTransaction.setOs(this.refundTransaction.getOs().subtract(refundAmount));
		try
		{
			this.refundTransaction.save();
		}
		catch(JDataUserException ex)
		{
			throw new RuntimeException("Failed to save update of depositTransaction os", ex);
		}
		
		SalesAllocatee salocee = sallocCreditNote.newSalesAllocatee();
		salocee.setAmount(refundAmount);
		salocee.setDiscount(BigDecimal.ZERO); // no discount on refunds
		salocee.setEe(refundSerial);
		
		// This local shadows the field and holds the new refund row, not the original.
		Sledger refundTransaction = Sledger.findbyPK(refundSerial);
 		refundTransaction.setOs(BigDecimal.ZERO);
 		try
		{
 			refundTransaction.save();
		}
		catch(JDataUserException ex)
		{
			throw new RuntimeException("Failed to save update of refundTRansaction os", ex);
		}
 		
 		// update customer's unallocated 
 		cust.setUnallocated(cust.getUnallocated().subtract(refundAmount));
 		try
		{
 			cust.save();
		}
		catch(JDataUserException ex)
		{
			throw new RuntimeException("Failed to save update to customer unallocated", ex);
		}
		
		// The allocation with its allocater and allocatee is saved last, after both ledger rows
		// and the customer.
		sallocCreditNote.saveAllDetails();
	}		
}
