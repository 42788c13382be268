package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.Messages;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.AbstractBusinessProcess;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.ProcessCashPayment;
import ie.torletec.hire.ProcessCopyDocument;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobIhead;
import ie.torletec.hire.workshop.job.report.IheadDetailsFromJob;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * Credits an invoice. completeProcess writes the credit note, the customer balances, the ledger
 * entry, the credit reason, any cash refund and any allocations in one database transaction.
 */
public class ProcessCreditNoteSimple extends AbstractBusinessProcess {

	/** This CreditNote */
	protected BusinessDocument thisCreditNote = null;
	/** Invoice */
	protected BusinessDocument thisInvoice = null;
	/** Sledger for above invoice */
	protected Sledger thisInvoiceSledger = null;
	
	/** Credit Note sledger */
	protected Sledger sledger = null;
	
	protected boolean allocRequired = false;
	
	protected int creditNoteReason;
	
	/**
	 *Creates a new ProcessCreditNote process allowed to edit the Ihead header
	 */

	public ProcessCreditNoteSimple() {
		
		// The document type depends on the configuration switch. Later casts of thisInvoice rely
		// on the same switch.
		if(SystemConfiguration.usingNewContractStyle()) {
			thisCreditNote = new SalesInvoice();
		}
		else {
			thisCreditNote = new Ihead();
		}
		// The generic document is the credit note itself
		thisDocument = thisCreditNote;
		
		// Init the Header defaults
		thisCreditNote.setDocType("CR");
		thisCreditNote.setTyp("M");
	}

	public ProcessCreditNoteSimple(BusinessDocument inv)
	{
		this();
		
		// Copy the details from the Invoice to the credit note
		ProcessCopyDocument aCopyProcess = new ProcessCopyDocument();
		
		aCopyProcess.loadDocument(this, inv);
		
		// Set the invoice being credited
		setInvoice(inv);
		
		// Set the credit note tabel manager in a static state
		((CopyInvoiceTableManager)thisInvoiceTableManager).setChanged(false);
	}
	
	/**
	 * setInvoice and the copy constructor cast thisInvoiceTableManager to CopyInvoiceTableManager,
	 * so this must supply that type.
	 */
	protected void initTM()
	{
		super.setTM(new CopyInvoiceTableManager()); // NB new TM
	}
	
	/**
	 * Sets the invoice this credit note is crediting.
	 * 
	 */
	public void setInvoice(BusinessDocument anInvoice)
	{
		thisInvoice = anInvoice;
		// This stores e.g. "Invoice: 1234" as the credit note's order number.
		thisCreditNote.setOrderNo("Invoice: " + anInvoice.getNumber());
		
		// Set the source of the table managers data
		((CopyInvoiceTableManager)thisInvoiceTableManager).setSourceDocument(thisInvoice);
	}
	
	/**
	 * Sets the transaction that the credit is related to.
	 * 
	 * @param anSledger
	 */
	public void setInvoiceSledger(Sledger anSledger)
	{
		thisInvoiceSledger = anSledger;
	}

	public void completeProcess() {

		// Fail if the credit note has no detail lines
		if (getDetailTM().getRowCount() == 0)
			throw new ApplicationException("You must add lines to complete the credit note!");

		String transaction = "ProcessCreditNote";
		DBConnection.startTransaction(transaction);
		boolean success = false;
		try {
			thisCreditNote.saveAllDetails();

			// Update the customer record
			Customer cust = Customer.findbyLocationCust(
					(short) thisCreditNote.getDepot(), thisCreditNote
							.getCustomer());

			// Balance drops by the credit total and unallocated rises by the same amount. Each
			// allocation below subtracts its share from unallocated again.
			cust.setBalance(cust.getBalance().subtract(
					thisCreditNote.getTot()));
			cust.setUnallocated(cust.getUnallocated().add(
					thisCreditNote.getTot()));
			cust.save();

			// Now add the ledger entry
			Sledger trans = new Sledger(SalesType.CREDIT_NOTE);
			trans.setDepot((short) thisCreditNote.getDepot());
			trans.setCod(thisCreditNote.getCustomer());
			trans.setDat(thisCreditNote.getDate());
			trans.setPeriod(thisCreditNote.getPeriod());
			// Amount and VAT are stored negative, but the outstanding amount is the positive
			// total. Example: total 100 gives amount -100 and os 100.
			trans.setAmount(thisCreditNote.getTot().negate());
			trans.setVat(thisCreditNote.getVat().negate());
			trans.setLocation((short) thisCreditNote.getLocation());
			trans.setRef(String.valueOf(thisCreditNote.getRef()));
			if(thisCreditNote instanceof Ihead) {
				Ihead thisIhead = (Ihead)thisCreditNote;
				trans.setContract(String.valueOf(thisIhead.getContract()));
			}
			if(thisCreditNote instanceof SalesInvoice) {
				SalesInvoice thisSalesInvoice = (SalesInvoice)thisCreditNote;
				trans.setContract(String.valueOf(thisSalesInvoice.getContract()));
			}
			trans.setOs(thisCreditNote.getTot());
			trans.setSource("MC");
			trans.setInvtype("M");
			trans.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
			trans.setTim(new Date());
			trans.save();
			
			// Save the credit note reason
			SledgerCreditNoteMap slcrmap = new SledgerCreditNoteMap();
			// This uses the serial of the ledger entry saved just above, so the reason row must be
			// written after trans.save().
			slcrmap.setSledgerSer(trans.getSer());
			slcrmap.setCreditReasonId(getCreditNoteReason());
			slcrmap.save();
			
			sledger = trans;
			
			// Payment (cash customers)
			Sledger sledgerRefund = null;
			// isPaymentRequired is !allocRequired, so in this class a refund and an invoice
			// allocation never happen in the same run.
			if (isPaymentRequired() && cust.isCashCustomer()) {
				ProcessCashPayment payment = (ProcessCashPayment) getPaymentProcess();
				if (payment != null) {
					payment.complete();
					// If there is a refund, we want to allocate against it
					sledgerRefund = payment.getSledgerRefund();
				}
			}
			
			// The cast follows the same configuration switch as the constructor. thisInvoice must
			// be of the matching type or the cast throws.
			if (thisInvoice != null) {
				if (SystemConfiguration.usingNewContractStyle()) {
					SalesInvoice thisSalesInvoice = (SalesInvoice) thisInvoice;
					thisSalesInvoice.setCredited(1);
					thisSalesInvoice.save();
				} else {
					Ihead thisIhead = (Ihead) thisInvoice;
					thisIhead.setCredited("Y");
					thisIhead.save();
				}
			}

			// Auto Allocate if required
			if (isAllocRequired()) 
			{
			    
			    // Allocation reads thisInvoiceSledger here without a null check, so it must be set
			    // before completeProcess when allocation is required. If the invoice entry changed
			    // since it was loaded, the credit is left unallocated.
			    if (isTransactionChangedOnDatabase() == false)
			    {

				
					// If the credit is greater than the invoice then only 
					// allocate the amount of the invoice balance
					BigDecimal allocatedAmount = thisCreditNote.getTot();
					// Allocation is capped at the invoice outstanding. Example: credit 150 against
					// an invoice with 100 outstanding allocates 100 and leaves 50 outstanding on
					// the credit.
					if ((thisInvoiceSledger != null ) && (thisCreditNote.getTot().compareTo(thisInvoiceSledger.getOs())>0)) 
					{
						allocatedAmount = thisInvoiceSledger.getOs();
					}	
		
					// CREDIT NOTE ALLOCATION
					SalesAllocation sallocCreditNote = new SalesAllocation();
					sallocCreditNote.setAcdepot(thisCreditNote.getDepot());
					sallocCreditNote.setCust(thisCreditNote.getCust());
					sallocCreditNote.setDat(thisCreditNote.getDate());
					sallocCreditNote.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
					sallocCreditNote.setPeriod(thisCreditNote.getPeriod());
					SalesAllocater sallocer = sallocCreditNote.newSalesAllocater();
					sallocer.setAmount(allocatedAmount);
					sallocer.setEr(trans.getSer());
		
					// Fix-up this transaction
					trans.setOs(thisCreditNote.getTot().subtract(allocatedAmount));
					trans.save();
		
					// INVOICE ALLOCATION
					if (thisInvoiceSledger != null ) 
					{
						SalesAllocatee salocee = sallocCreditNote.newSalesAllocatee();
						salocee.setAmount(allocatedAmount);
						salocee.setDiscount(Helper.ZERO);
						salocee.setEe(thisInvoiceSledger.getSer());
						// Fix up the Invoice Transaction
						thisInvoiceSledger.setOs(thisInvoiceSledger.getOs()
								.subtract(allocatedAmount));
						thisInvoiceSledger.save();
					}
		
					cust.setUnallocated(cust.getUnallocated().subtract(allocatedAmount));
					cust.save();
		
					sallocCreditNote.saveAllDetails();
			    }
			    else
			    {
					// There have been some changes done on the DATABASE to the 
					//  Invoice's allocation
					Helper.msgBoxI(Helper.getMasterFrame(), 
							"The Invoice you are trying to allocate against has been " +
							"changed by another user.\nThis credit note will be " +
							"created unallocated.\n", 
							"Allocation details have changed");
			    }
				    
			}


			// if there is a refund then allocate the payment
			if (sledgerRefund != null) 
			{
				// CREDIT NOTE ALLOCATION
				SalesAllocation sallocCreditNote = new SalesAllocation();
				sallocCreditNote.setAcdepot(thisCreditNote.getDepot());
				sallocCreditNote.setCust(thisCreditNote.getCust());
				sallocCreditNote.setDat(thisCreditNote.getDate());
				sallocCreditNote.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
				sallocCreditNote.setPeriod(thisCreditNote.getPeriod());
				SalesAllocater sallocer = sallocCreditNote.newSalesAllocater();
				// The refund's absolute amount is allocated in full, whatever its sign, and the
				// refund's os is set to zero.
				sallocer.setAmount(sledgerRefund.getAmount().abs());
				sallocer.setEr(trans.getSer());
	
				// Fix-up this transaction
				trans.setOs(trans.getOs().subtract(sledgerRefund.getAmount().abs()));
				trans.save();
	
				// REFUND ALLOCATION
				SalesAllocatee salocee = sallocCreditNote.newSalesAllocatee();
				salocee.setAmount(sledgerRefund.getAmount().abs());
				salocee.setDiscount(Helper.ZERO);
				salocee.setEe(sledgerRefund.getSer());
				// Fix up the Refund Transaction
				sledgerRefund.setOs(Helper.ZERO);
				sledgerRefund.save();
	
				cust.setUnallocated(cust.getUnallocated().subtract(sledgerRefund.getAmount().abs()));
				cust.save();
	
				sallocCreditNote.saveAllDetails();
			}									
			
			// Check if we have a workshop Job and create a WsJobIhead link
			createCreditNoteWSJobLinkIfRequired();

			// Commit header, transaction, customer and allocation.
			// Rollback if any of those have problems.
			success = true;

		} catch (JDataUserException jd) {
			throw new WrappedException(jd);
		} finally {
			// Any exception leaves success false, so everything written above is rolled back.
			// JDataUserException is rethrown unchecked.
			DBConnection.commitOrRollback(transaction, success);
		}

	}

	
	/**
	 * Checks the to see if the specific details of the transaction used for allocation 
	 *  have been altered on the database since the amount was allocated against
	 */
	public boolean isTransactionChangedOnDatabase()
	{
		Sledger currentSledger = null;
		try
		{
			// A missing entry counts as changed.
			currentSledger = Sledger.findbyPK(thisInvoiceSledger.getSer());
		}
		catch (JDataNotFoundException jerr)
		{
			return true;
		}
		    
		// Only the amount and the outstanding amount are compared.
		if (thisInvoiceSledger.getAmount().compareTo(currentSledger.getAmount()) != 0)
		    return true;
		if (thisInvoiceSledger.getOs().compareTo(currentSledger.getOs()) != 0)
		    return true;
		return false;
	}
    
	
	public DCSReportJfree8 getReport() {
		return thisCreditNote.getReport();
	}
	
	public String getReportName() {
		return thisCreditNote.getReportName();
	}
	
	public void printDocket(boolean printIt) {
		if (sledger == null) {
			Messages.error("An error occurred trying to print the credit note!");
			return;
		}
		rptInvoice rpt = null;

		// sledger is only set by completeProcess, so printing works only after completion.
		Ihead myIhead = sledger.getMyIhead();
		if (myIhead != null) {
			rpt = (rptInvoice)myIhead.getReport();
		}
		if (rpt != null) {
			rpt.print();
		}
	}
	
	/**
	 * promptStatus is ignored.
	 */
	public void printDocket(int promptStatus) {
		printDocket(true);
	}
	
	public boolean usingDatesPanel() {
		return false;
	}
	
	public String getCustomerCode() {
		return getCustomer().getCod();
	}
	public String getCustomerName() {
		return getCustomer().getNam();
	}
	public BigDecimal getAmount() {
		return getDocumentTotal().getSellPriceIncVatDisplay();
	}
	
	// Setters for completeness, they do nothing
	public void setAmount(BigDecimal amount) {
	}
	
	public void setCustomerCode(String code) {
	}
	public void setCustomerName(String name) {
	}

	/**
	 * Sets the reason for the credit note.
	 * 
	 * @param reason
	 */
	public void setCreditNoteReason(int reason)
	{
		creditNoteReason = reason;
	}
	
	/**
	 * Gets the reason we have for creating the credit note.
	 * 
	 * @return
	 */
	public int getCreditNoteReason()
	{
		return creditNoteReason;
	}
	
	public void previewDocket() {
		if (sledger == null) {
			Messages.error("An error occurred trying to print the credit note!");
			return;
		}
		rptInvoice rpt = null;

		Ihead myIhead = sledger.getMyIhead();
		if (myIhead != null) {
			rpt = (rptInvoice)myIhead.getReport();
		}
		if (rpt != null) {
			rpt.preview();
		}
	}
	
	public void previewDocket(int promptStatus) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
	/**
	 * Auto-allocation means nothing is paid out.
	 */
	public boolean isPaymentRequired() {
		// if auto-allocating then set payment false.  IE there is nothing to pay, 
		// and allocation is one way to have no payment required.
		return !allocRequired;
	}
	
	public void setAllocRequired(boolean aFlag) {
		allocRequired = aFlag;
	}
	
	public boolean isAllocRequired() {
		return allocRequired;
	}
	
	/**
	 * Sets the contract number on the document.
	 * @param i
	 */
	public void setDocumentNo(Integer i) {
		if(thisDocument instanceof Ihead) {
			Ihead thisIhead = (Ihead)thisDocument;
			thisIhead.setContract(i);
		}
		if(thisDocument instanceof SalesInvoice) {
			SalesInvoice thisSalesInvoice = (SalesInvoice)thisDocument;
			thisSalesInvoice.setContract(i);
		}
	}
	
	public boolean isValidDocumentNo(Integer i) {
		return true;	// Positive integers, not applicable for maintenance
	}
	public boolean isRealInvoice() {
		return true; 			// For financial processing this is a REAL invoice
	}
	
	/**
	 * Checks if the invoice has a Workshop job associated with it; if it does, 
	 *  the credit note is linked to that job.
	 * 
	 * @throws JDataUserException 
	 */
	protected void createCreditNoteWSJobLinkIfRequired() throws JDataUserException
	{
		// Without a source invoice there is no job to link.
		if (thisInvoice == null)
		{
			return;
		}
		
		// Create an object from the header information
		IheadDetailsFromJob iheadWsJob = new IheadDetailsFromJob(
				thisInvoice.getLocation(), 
				thisInvoice instanceof Ihead ? ((Ihead)thisInvoice).getContract() : ((SalesInvoice)thisInvoice).getContract(), 
				thisInvoice.getRef(), 
				thisInvoice.getDocType(), 
				new HashMap());
		iheadWsJob.populateDetailsFromWSJob();
		
		WsJob wsJob = iheadWsJob.getWsJob();
		
		createCreditNoteWsJobLink(wsJob);
	}
	
	/**
	 * Creates the link between the credit note and the passed job.
	 * 
	 * @param wsJob
	 * @throws JDataUserException 
	 */
	protected void createCreditNoteWsJobLink(WsJob wsJob) throws JDataUserException
	{
		// NOT RELATED TO JOB, RETURN SILENTLY 
		if (wsJob.getNsuk() == 0)
		{
			return;
		}
		// It is related so let's create the link
		WsJobIhead iheadLink = new WsJobIhead();
		iheadLink.setJobId(wsJob.getNsuk());
		iheadLink.setIheadId(thisCreditNote.getNsuk());
		iheadLink.save();
	}

	
}
