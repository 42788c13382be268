package ie.galrirel.accounts.sales;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The purpose of this class is to process a refund.
 * 
 */
public class ProcessRefund 
{
	/**
	 * Holds the original transaction loaded in the constructor. The new refund row is a separate
	 * Sledger.
	 */
	private Sledger refundTransaction = new Sledger();
	private BigDecimal refundAmount = BigDecimal.ZERO;
	private Customer cust;

	/**
	 * Constructor a new ProcessRefund.
	 * @param originalTransactionSerial The Serial of the original transaction.
	 * @param refundAmount The refund amount.
	 */
    public ProcessRefund(int originalTransactionSerial, BigDecimal refundAmount)
    {
        this.refundTransaction = Sledger.findbyPK(originalTransactionSerial);
        this.refundAmount = refundAmount;

		// Find the customer
		cust = Customer.findbyLocationCust(refundTransaction.getDepot(), refundTransaction.getCod());		                  
	}
    
    /**
     * Complete the original transaction, then process the refund
     * and allocate it against the original transaction.
     */
    public Integer processRefund()
    {
    	// The original is completed first, and this path always allocates.
    	ProcessCompleteInvoices.completeSLedger(refundTransaction);
    	return processRefund(true);
    }

	/**
	 * Process the refund.
	 * @return Integer objet representing new Sledger serial.
	 */
	public Integer processRefund(boolean withAllocation) 
	{
		//Create a new Sledger record for the refund and save it.
		int refundSerial = 0;				
		// This class opens no transaction itself. A failure at a later step leaves earlier saves
		// to the caller's transaction.
		try
		{
			refundSerial = createSledgerRefundTransaction();			
		}
		catch (JDataUserException ex)
		{
			throw new RuntimeException("Failed to save Refund transaction", ex);
		}
		//Create a new SmartCard record for the refund and save it.
		try
		{
			createSmartCardRefundTransaction(refundSerial);
		}
		catch (JDataUserException jerr)
		{
			throw new RuntimeException ("Failed to save SmartCard Refund transaction", jerr);
		}
		
		// Without allocation, the refund row keeps its outstanding equal to refundAmount and
		// unallocated is not changed.
		if (withAllocation)
			createAllocationEntries(refundSerial);
		else
		{
			try
			{
				cust.save();
			}
			catch (JDataUserException ex)
			{
				throw new RuntimeException("Failed to save update to customer balance", ex);
			}
		}
		return refundSerial;
	}

	/**
	 * Create a new Sledger record using the refundTransaction.
	 * @return int representing new Serial value
	 */
	public int createSledgerRefundTransaction() throws JDataUserException 
	{		
		//Create a new refund Sledger record using the refundTransaction.
		Sledger slRefund = new Sledger(SalesType.REFUND);
		// Amount and outstanding keep the sign passed in by the caller.
		slRefund.setAmount(refundAmount);
		slRefund.setCashInvoice(null);
		slRefund.setCashNominal(refundTransaction.getCashNominal());
		slRefund.setCod(refundTransaction.getCod());
		// The refund is dated and periodised by the operating date, not the original's date.
		slRefund.setDat(SystemInfo.getOperatingDate());
		slRefund.setDepot(refundTransaction.getDepot());
		slRefund.setDescription("Refund");
		slRefund.setInvtype(null);
		slRefund.setLocation(refundTransaction.getLocation());		
		slRefund.setLodgement(null);
		slRefund.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
		slRefund.setOs(refundAmount);
		slRefund.setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()));
		slRefund.setRef(refundTransaction.getRef());
		slRefund.setTim(new Date());
		slRefund.setNoteText(refundTransaction.getNoteText());
		slRefund.setContract(refundTransaction.getContract());
		slRefund.setVat(new BigDecimal(0));		
		
		//Save the new Sledger record.
		slRefund.save();
			
		//Update the customer
		cust.setBalance(cust.getBalance().add(refundAmount.abs()));
		
		//Return the Serial value of the new Sledger record.
		return slRefund.getSer();
	}
	
	/**
	 * Create a new SmartCard record for the new Sledger record. 
	 * @param sledgerSerial the new Sledger Serial Value
	 */
	public void createSmartCardRefundTransaction(int sledgerSerial) throws JDataUserException
	{
		//If the cancelled transaction has a SmartCard record 
		// then a new SmartCard record needs to be created for the refund
		if(refundTransaction.isSmartCard())
		{
			Smartcard original = Smartcard.findbySledger(refundTransaction.getSer());
			//Create a new SmartCard record.
			Smartcard smart =  new Smartcard();
			smart.setAmount(refundAmount); 
			smart.setCardNumber(original.getCardNumber());
			smart.setAutCode(original.getAutCode());
			// The depot comes from the logged-in depot. Card number, auth code and issuer are
			// copied from the original.
			smart.setDepot(SystemInfo.getDepot().getCod());
			smart.setIssuer(original.getIssuer());
			smart.setLedgerTrans(sledgerSerial);
			smart.setOperator(new Integer(SystemInfo.OPERATOR_LOGGED_IN).toString());
			smart.setWhenn(SystemInfo.getOperatingDate());			

			//Save the new SmartCard.			 
			smart.save();
		}		
	}

	/**
	 * Allocates the original transaction against the new refund. The original's outstanding drops
	 * by refundAmount (for example, 80 with a refund of 30 leaves 50), and the refund's
	 * outstanding is forced to zero.
	 */
	private void createAllocationEntries(int refundSerial)
	{				
		//Create new SledgerAllocation
		SalesAllocation sallocCreditNote = new SalesAllocation();

		//Set the Sledger Allocation details.
		sallocCreditNote.setAcdepot(this.refundTransaction.getDepot());
		sallocCreditNote.setCust(this.refundTransaction.getCod());
		sallocCreditNote.setDat(SystemInfo.getOperatingDate());
		sallocCreditNote.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
		sallocCreditNote.setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()).getDate());										
										
		SalesAllocater sallocer = sallocCreditNote.newSalesAllocater();					
		sallocer.setAmount(refundAmount);
		sallocer.setEr(this.refundTransaction.getSer());
													
		this.refundTransaction.setOs(this.refundTransaction.getOs().subtract(refundAmount));		
		 
		try
		{	
			this.refundTransaction.save();
		}
		catch (JDataUserException ex)
		{
			throw new RuntimeException("Failed to save update of depositTransaction os", ex);
		}
													
		//Allocates on the refund Sledger
		SalesAllocatee salocee = sallocCreditNote.newSalesAllocatee();
													
		salocee.setAmount(refundAmount);
		salocee.setDiscount(BigDecimal.ZERO);
		salocee.setEe(refundSerial);
		
		//Set the new Sledger OS to zero to prevent it getting picked up
		//later to create a new credit note
		Sledger refundTransaction = Sledger.findbyPK(refundSerial);
		refundTransaction.setOs(BigDecimal.ZERO);
		try
		{	
			refundTransaction.save();
		}
		catch (JDataUserException ex)
		{
			throw new RuntimeException("Failed to save update of refundTRansaction os", ex);
		}
		
		// This save also persists the balance change made in createSledgerRefundTransaction.
		cust.setUnallocated(cust.getUnallocated().subtract(refundAmount));		

		try
		{
			cust.save();
		}
		catch (JDataUserException ex)
		{
			throw new RuntimeException("Failed to save update to customer unallocated", ex);
		}
										
		//Save the new SledgerAllocation.
		sallocCreditNote.saveAllDetails();
	}
}
