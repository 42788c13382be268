/*
 * Records a queue credit note against an existing invoice. completeProcess and printDocket each
 * choose a path through isNormalDueToHireLines. If any rental line is still undeleted, both hand
 * the work to the inherited credit note logic. Otherwise, in one transaction, a return header
 * (Hmhead), a link row to the invoice (IheadHmheadMap) and one Hmsales row per undeleted sale line
 * are written, all as document type 2. docNumber is shared by every one of those rows and by the
 * later proof-of-delivery print, so printDocket depends on completeProcess having run first.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.Messages;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.Hmsales;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.contract.report.ui.IfrmDocketReview;
import ie.torletec.hire.returns.IheadHmheadMap;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/*
 * Handles a Queue Credit Note process.
 * If any rental lines remain on the credit note it is processed as a normal
 * credit note; if only sale lines remain, the returned items are recorded as
 * a return document (Hmhead/Hmsales) linked to the original invoice.
 */
public class ProcessQueueCreditNoteSimple extends ProcessCreditNoteSimple
{
	/**
	 * Rental lines are read from the credit note on the first isNormalDueToHireLines call, then
	 * kept and reused on later calls.
	 */
	private List<InvoiceHireDetail> hirelines = null;
	/**
	 * Return document number taken from the depot's sequence in completeProcess; it stays unset
	 * until that runs.
	 */
	private int docNumber;
	private boolean columnAdded = false;
	private int thisReasonId;
	
	public ProcessQueueCreditNoteSimple()
	{
		super();
	}
	
	public ProcessQueueCreditNoteSimple(BusinessDocument inv)
	{
		super(inv);
	}

	/**
	 * Routing is decided by the deleted flags at call time, so a note with one live rental line
	 * and five sale lines still goes through the inherited credit note path.
	 */
	@Override
	public void completeProcess()
	{
		if (getDetailTM().getRowCount() == 0)
		{
			// Cannot store empty table
			throw new ApplicationException("You must add lines to complete the credit note!");
		}
		if (isNormalDueToHireLines()) {
			super.completeProcess();
			return;
		}
		// Only Sale Lines so do Hmhead/Hmsales stuff
		DBConnection.startTransaction("ProcessQueueCreditNote");
		boolean success = false;
		try
		{			
			// The number is drawn inside the transaction so that a failure rolls back its
			// allocation together with the rows that use it.
			docNumber = Depot.getNextReturnNumber((short)thisInvoice.getDepot());
			
			addQueueHeader();
			addSalelines();
								
			success = true;
		}
		catch(JDataUserException jerr)
		{
			throw new WrappedException(jerr);
		}
		finally
		{
			DBConnection.commitOrRollback("ProcessQueueCreditNote", success);
		}
	}
	
	private void addQueueHeader() throws JDataUserException {
		Hmhead hmhead = new Hmhead();
		// Type 2 must match the type written by IheadHmheadMap, Hmsales and printDocket, or the
		// return rows and the docket lookup will not line up.
		hmhead.setDocType((short)2);
		hmhead.setDocNumber(docNumber);
		hmhead.setDat(SystemInfo.getOperatingDate());
		hmhead.setTim(new java.util.Date());
		hmhead.setLocation((short)thisInvoice.getLocation());
		hmhead.setOperator(SystemInfo.getOperator().getCod());
		hmhead.setDepot((short)thisInvoice.getDepot());	
		hmhead.setCust(thisInvoice.getCust());	
		hmhead.save();
		// Link the return document to the original invoice
		IheadHmheadMap ihmap = new IheadHmheadMap();
		ihmap.setDocType(2);
		ihmap.setDocNumber(docNumber);
		ihmap.setLocation(thisInvoice.getLocation());		
		ihmap.setInvoiceId(thisInvoice.getNsuk());
		ihmap.setReturnReasonId(getReturnReasonId());
		// No credit note id is stored because on this path the returned items are recorded against
		// the invoice instead.
		ihmap.setCreditNoteId(null);
		ihmap.save();
	}
	
	private void addSalelines() throws JDataUserException {
			
		// Each entry is cast both as a SaleLine and as a DetailLine; the DetailLine view supplies
		// the matching line on the original invoice.
		List saleLines = thisCreditNote.getSaleLines();
		for (Object sal : saleLines) {
			SaleLine sale = (SaleLine)sal;
			DetailLine det = (DetailLine) sal;
			// The source detail is read before the deleted check, so every line, including deleted
			// ones, must have an original sale line to cast.
			SaleLine orig = (SaleLine)det.getSourceDetail();
			if (sale.isDeleted()) {
				continue; 
			}
			
			Hmsales hsales = new Hmsales();
			hsales.setDocType((short)2);
			hsales.setDocNumber(docNumber);
			hsales.setContractLocation((short)thisInvoice.getLocation());
			// The invoice must be an Ihead here, or the cast throws and the transaction rolls
			// back.
			hsales.setContract(((Ihead)thisInvoice).getContract());
			// The contract line comes from the original invoice line, not the credit note line, so
			// getQtyReturned can match it later by invoice line number.
			hsales.setContractLine((short)orig.getLineNumber());
			hsales.setProduct(sale.getMyProduct().getCod());
			hsales.setQty(sale.getQty());
			hsales.setNotes(sale.getNote());
			hsales.setLocation((short)thisInvoice.getLocation());
			hsales.save();																								
		}
	}
	
	/**
	 * Value is stored on the IheadHmheadMap row; it is zero unless set before completeProcess.
	 */
	public int getReturnReasonId()
	{
		return thisReasonId;
	}
		
	public void setReturnReasonId(int reason)
	{
		thisReasonId = reason;
	}
	
	public BusinessDocument getInvoiceDocument()
	{
		return thisInvoice;
	}
	
	@Override
	public DCSReportJfree8 getReport()
	{
		return thisCreditNote.getReport();
	}
	
	@Override
	public String getReportName()
	{
		return thisCreditNote.getReportName();		
	}
			
	@Override
	public void printDocket(boolean printIt)
	{
		// Uses the same rental-line test as completeProcess, so printing follows whichever path
		// completion took.
		if (isNormalDueToHireLines()) {	
			// The error is shown when no ledger transaction is held in sledger.
			if (sledger == null) {
				Messages.error("An error occurred trying to print the credit note!");
				return;
			}
			rptInvoice rpt = null;
			Ihead myIhead = sledger.getMyIhead();
			if ( myIhead != null ) {
				rpt = (rptInvoice)myIhead.getReport();
			}
			if ( rpt != null ) {
				rpt.print();
			}
		}
		else {
			// If only sale lines then show POD 
			new IfrmDocketReview().printDocket(new Integer(2),new Integer(docNumber),new Integer(thisInvoice.getLocation()));
		}		
	} 
	
	/**
	 * Checks whether any rental lines remain on the credit note......
	 */
	public boolean isNormalDueToHireLines() {
		if (hirelines == null) {
			hirelines = thisCreditNote.getRentalLines();
		}
		// Returns true on the first undeleted rental line; an empty list or all-deleted lines give
		// false.
		for (InvoiceHireDetail ihd : hirelines) {		
			if (!ihd.isDeleted()) {
				return true;
			}
		}
		return false;
	}
	
	// Older version of completeProcess
	public void completeProcessOld()
	{
		if (getDetailTM().getRowCount() == 0)
		{
			// Cannot store empty table
			throw new ApplicationException("You must add lines to complete the credit note!");
		}
		
		DBConnection.startTransaction("ProcessQueueCreditNote");
		boolean success = false;
		try
		{			
			// save this new lot
			thisCreditNote.saveAllDetails();

			// update the customer file
			Customer cust = Customer.findbyLocationCust((short)thisCreditNote.getDepot(), thisCreditNote.getCustomer());
			// The balance drops by the credit note total, for example 500 less 40 leaves 460.
			cust.setBalance(cust.getBalance().subtract(thisCreditNote.getTot()));
			if (thisInvoice == null) // no invoice
			{
				// With no invoice to offset, the total is also added to unallocated.
				cust.setUnallocated(cust.getUnallocated().add(thisCreditNote.getTot()));
			}			
			cust.save();
			
			
			// add transaction to customers ledger
			Sledger trans = new Sledger (SalesType.CREDIT_NOTE);
			
			trans.setDepot((short)thisCreditNote.getDepot());
			trans.setCod(thisCreditNote.getCustomer());
			trans.setDat(thisCreditNote.getDate());
			// nb amounts reversed
			trans.setPeriod(thisCreditNote.getPeriod());
			// Amount and VAT are negated so that the credit reduces the customer's ledger total.
			trans.setAmount(thisCreditNote.getTot().negate());
			trans.setVat(thisCreditNote.getVat().negate());
			trans.setLocation((short)thisCreditNote.getLocation());
			trans.setRef(String.valueOf(thisCreditNote.getRef()));
			if (thisCreditNote instanceof Ihead)
			{
				Ihead thisIhead = (Ihead)thisCreditNote;
				trans.setContract(String.valueOf(thisIhead.getContract()));
			}
			// If the note matched both type checks, the SalesInvoice contract would overwrite the
			// Ihead one.
			if (thisCreditNote instanceof SalesInvoice)
			{
				SalesInvoice thisSalesInvoice = (SalesInvoice)thisCreditNote;
				trans.setContract(String.valueOf(thisSalesInvoice.getContract()));
			}
			// If invoice null then no invoice, so the credit
			// sits on head of account (ie - unalloc)
			if ( thisInvoice != null )
			{
				// With an invoice present, the credit is fully used against it below, so nothing
				// stays outstanding on this transaction.
				trans.setOs(Helper.ZERO);
			}
			else
			{
				trans.setOs(thisCreditNote.getTot());
			}
			trans.setSource("MC");
			trans.setInvtype("M") ; // for "Miscellaneous"
			trans.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
			trans.setTim(new java.util.Date());
			
			trans.save();

			// Kept so printDocket can later reach this credit note's ledger entry.
			sledger = trans;
			
			// Mark the invoice as credited
			if ( thisInvoice != null )
			{
				if (SystemConfiguration.usingNewContractStyle())
				{
					SalesInvoice thisSalesInvoice = (SalesInvoice)thisInvoice;
					thisSalesInvoice.setCredited(1);
					thisSalesInvoice.save();					
				}
				else
				{
					Ihead thisIhead = (Ihead)thisInvoice;				
					// Check if credited while we were away cheerily edit invoice...
					if ("Y".equals(thisIhead.getCredited()))
					{
						throw new ApplicationException("This invoice has just been credited by someone else!");
					}
					thisIhead.setCredited("Y");
					thisIhead.save();					
				}
				
				// Also amend the invoices salesledger ...
				SalesAllocation sallocCreditNote = new SalesAllocation();
				// link to current depot....
				sallocCreditNote.setAcdepot(thisCreditNote.getDepot());
				sallocCreditNote.setCust(thisCreditNote.getCust());
				sallocCreditNote.setDat(thisCreditNote.getDate());			
				sallocCreditNote.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
				sallocCreditNote.setPeriod(thisCreditNote.getPeriod());
				SalesAllocater sallocer = sallocCreditNote.newSalesAllocater();
				sallocer.setAmount(thisCreditNote.getTot());
				// The allocater reads the serial of trans after trans has been saved above.
				sallocer.setEr(trans.getSer());
				SalesAllocatee salocee = sallocCreditNote.newSalesAllocatee();
				salocee.setAmount(thisCreditNote.getTot());
				salocee.setDiscount(Helper.ZERO);
				salocee.setEe(thisInvoiceSledger.getSer());

				// Now modify invoice ledger os.....
				thisInvoiceSledger.setOs(thisInvoiceSledger.getOs().subtract(thisCreditNote.getTot()));
				thisInvoiceSledger.save();			

				// Save using generic code....
				sallocCreditNote.saveAllDetails();
			}
			
			success = true;
		}
		catch(JDataUserException jd)
		{
			throw new WrappedException(jd);
		}
		finally
		{
			DBConnection.commitOrRollback("ProcessCreditNote", success);
		}
	}
	
	@Override
	public boolean showQtyReturnedColumn()
	{
		return true;
	}
	
	@Override
	public BigDecimal getQtyReturned(DetailLine aDetailLine)
	{
		// Return existing processed values
		// Get returns based on this invoice and detail line sequence.	
		BigDecimal returnedQty = BigDecimal.ZERO;
		// Only sale lines are counted; rental and other lines always show zero.
		if (aDetailLine instanceof SaleLine) {
			SaleLine sal = (SaleLine)aDetailLine;
			int nsuk = getInvoiceDocument().getNsuk(); 
			// Quantity is looked up by invoice line number and invoice nsuk, which matches the
			// contract line stored from the original invoice line in addSalelines.
			returnedQty = IheadHmheadMap.getReturnedQty(sal.getLineNumber(), nsuk);
			if (returnedQty == null) {
				returnedQty = BigDecimal.ZERO;
			}
		}
		return returnedQty;
	}
}
