/*
 * Records a credit note against a customer, either entered from scratch or copied from an existing
 * invoice, and commits all of its ledger effects in one database transaction. The no-argument
 * constructor picks a SalesInvoice or an Ihead document from configuration, and the invoice
 * constructor copies that invoice's lines in and remembers it as the source. completeProcess saves
 * the document, moves the total from the customer's balance into unallocated, and writes a
 * negative CREDIT_NOTE sledger with its reason. It then either pays a cash refund or allocates the
 * credit to the invoice's sledger, marks the invoice as credited and links any workshop job.
 * setInvoiceSledger, setAllocRequired and setCreditNoteReason need to be called before
 * completeProcess, and printing or previewing only works after it has stored the completed
 * sledger.
 */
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
 * Implementation for entering credit notes.
 */
public class ProcessCreditNoteSimple extends AbstractBusinessProcess
{
    /**
     * The credit note being built; it is the same object as the superclass's thisDocument, so
     * edits through either reference affect both.
     */
    protected BusinessDocument thisCreditNote = null;
    /**
     * Source invoice being credited; when null, no invoice is marked credited and no workshop job
     * link is made.
     */
    protected BusinessDocument thisInvoice = null;
    /**
     * Ledger row of the source invoice: allocation is capped at its os and reduces it, and
     * isTransactionChangedOnDatabase compares it with the stored row.
     */
    protected Sledger thisInvoiceSledger = null;
    /**
     * Completed credit note sledger, reloaded from the database; it stays null until
     * completeProcess reaches that step, and printDocket and previewDocket depend on it.
     */
    protected Sledger sledger = null;
    /**
     * True means the credit is allocated against the invoice; false makes isPaymentRequired true,
     * so a cash refund may be taken instead.
     */
    protected boolean allocRequired  = false;
    /**
     * Reason id stored in SledgerCreditNoteMap; it is 0 if setCreditNoteReason is never called.
     */
    protected int creditNoteReason;

    public ProcessCreditNoteSimple()
    {
        // Every later instanceof branch and cast depends on which document class is chosen here.
        if (SystemConfiguration.usingNewContractStyle())
        {
            thisCreditNote = new SalesInvoice(); 
        }
        else
        {
            thisCreditNote = new Ihead(); 
        }
        thisDocument = thisCreditNote;
        // Doc type CR and typ M are set before any lines are copied in.
        thisCreditNote.setDocType("CR");
        thisCreditNote.setTyp("M");   
    }

    public ProcessCreditNoteSimple(BusinessDocument inv)
    {
        // The default constructor runs first so thisCreditNote exists before the copy loads into
        // it.
        this();
        ProcessCopyDocument aCopyProcess = new ProcessCopyDocument();
        aCopyProcess.loadDocument(this, inv);
        // The source is recorded after the copy, and the table manager's changed flag is then
        // cleared so the freshly copied lines start out unchanged.
        setInvoice(inv);
        ((CopyInvoiceTableManager)thisInvoiceTableManager).setChanged(false);
    }

    public boolean isSpecificItemRequired()
    {
        return true;
    }
 
    /**
     * setInvoice and the invoice constructor cast thisInvoiceTableManager to
     * CopyInvoiceTableManager, so this manager type must stay in place.
     */
    protected void initTM()
    {
        super.setTM(new CopyInvoiceTableManager());
    }

    public void setInvoice(BusinessDocument anInvoice)
    {
        thisInvoice = anInvoice;
	    // The order number shows the source, e.g. invoice 1234 gives "Invoice: 1234".
	    thisCreditNote.setOrderNo("Invoice: "+anInvoice.getNumber());
        ((CopyInvoiceTableManager)thisInvoiceTableManager).setSourceDocument(thisInvoice);
    }

    public void setInvoiceSledger(Sledger anSledger)
    {
        thisInvoiceSledger = anSledger;
    }
    
    public void completeProcess()
    {

        // First check validity of input
        if (getDetailTM().getRowCount() == 0)
        {
            // Checked before the transaction starts, so an empty credit note leaves nothing to
            // roll back.
            throw new ApplicationException("You must add lines to complete the credit note!");
        }

        // success is set true only after every step has run; the finally block then commits,
        // otherwise everything rolls back together.
        DBConnection.startTransaction("ProcessCreditNote");
        boolean success = false;
        try
        {
            // Save and update customer
            thisCreditNote.saveAllDetails();
            Customer cust = Customer.findbyLocationCust((short) thisCreditNote.getDepot(), thisCreditNote.getCustomer());
            // A 100.00 credit turns a balance of 500.00 into 400.00 and unallocated 0.00 into
            // 100.00; the allocation further down takes some of it back off unallocated.
            cust.setBalance(cust.getBalance().subtract(thisCreditNote.getTot()));
            cust.setUnallocated(cust.getUnallocated().add(thisCreditNote.getTot()));
            cust.save();

            // Create and complete sledger
            Sledger trans = new Sledger(SalesType.CREDIT_NOTE);
            trans.setDepot((short) thisCreditNote.getDepot());
            trans.setCod(thisCreditNote.getCustomer());
            trans.setDat(thisCreditNote.getDate());
            trans.setPeriod(thisCreditNote.getPeriod());
            // Amount and VAT are stored negated, while os below holds the positive total still
            // open for allocation.
            trans.setAmount(thisCreditNote.getTot().negate());
            trans.setVat(thisCreditNote.getVat().negate());
            trans.setLocation((short) thisCreditNote.getLocation());
            trans.setRef(String.valueOf(thisCreditNote.getRef()));
            if (thisCreditNote instanceof Ihead)
            {
                Ihead thisIhead = (Ihead)thisCreditNote;
                trans.setContract(String.valueOf(thisIhead.getContract()));
            }            
            if (thisCreditNote instanceof SalesInvoice)
            {
                SalesInvoice thisSalesInvoice = (SalesInvoice)thisCreditNote;
                trans.setContract(String.valueOf(thisSalesInvoice.getContract()));
            }
            trans.setOs(thisCreditNote.getTot());
            trans.setSource("MC");
            trans.setInvtype("M");
            trans.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
            trans.setTim(new java.util.Date());
            trans.save();

	        // The reason map is keyed by the sledger serial read after the save above.
	        SledgerCreditNoteMap slcrmap = new SledgerCreditNoteMap();
	        slcrmap.setSledgerSer( trans.getSer());
	        slcrmap.setCreditReasonId( getCreditNoteReason() );
            slcrmap.save();
            
            // Complete the sledger and its batch
            ProcessCompleteCreditNotes.completeSLedger(trans, trans.getMyBatch(), (Ihead)thisCreditNote);
            trans.getMyBatch().CompleteBatch();
            trans = Sledger.findbyPK(trans.getSer());
            sledger = trans;

            Sledger sledgerRefund = null;
            // The refund path runs only when allocation is off and the customer is a cash
            // customer; the refund sledger is kept so it can be allocated once the credit sledger
            // is complete.
            if (isPaymentRequired() && cust.isCashCustomer())
            {
                ProcessCashPayment payment = (ProcessCashPayment)getPaymentProcess();
                if (payment != null)
                {
                    payment.complete();
                    sledgerRefund = payment.getSledgerRefund();
                }
            }
                
            // Mark the invoice as credited
            if (thisInvoice != null)
            if (SystemConfiguration.usingNewContractStyle())
            {
                SalesInvoice thisSalesInvoice = (SalesInvoice)thisInvoice;
                thisSalesInvoice.setCredited(1);
                thisSalesInvoice.save();
            }
            else
            {
                Ihead thisIhead = (Ihead)thisInvoice;
                thisIhead.setCredited("Y");
                thisIhead.save();
            }
            
            // Create and complete the allocation if required
            if (isAllocRequired())
            {
                // If the invoice sledger's amount or os no longer match the database, no
                // allocation is made and a message is shown instead.
                if (!isTransactionChangedOnDatabase())
                {
                    // The credit total is capped at the invoice's os: a 150.00 credit against
                    // 100.00 os allocates 100.00 and leaves 50.00 open on the credit, while an
                    // 80.00 credit allocates 80.00 and leaves 0.00.
                    BigDecimal allocatedAmount = thisCreditNote.getTot();
                    if (thisInvoiceSledger != null && thisCreditNote.getTot().compareTo(thisInvoiceSledger.getOs()) > 0)
                    {
                        allocatedAmount = thisInvoiceSledger.getOs();
                    }

                    SalesAllocation sallocCreditNote = new SalesAllocation();
                    sallocCreditNote.setAcdepot(thisCreditNote.getDepot());
                    sallocCreditNote.setCust(thisCreditNote.getCust());
                    sallocCreditNote.setDat(thisCreditNote.getDate());
                    sallocCreditNote.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
                    sallocCreditNote.setPeriod(thisCreditNote.getPeriod());

                    SalesAllocater sallocer = sallocCreditNote.newSalesAllocater();
                    sallocer.setAmount(allocatedAmount);
                    // The credit note sledger is the allocater (er); the invoice sledger below is
                    // the allocatee (ee).
                    sallocer.setEr(trans.getSer());

                    // Reduce the os of this credit note by the amount allocated
                    trans.setOs(thisCreditNote.getTot().subtract(allocatedAmount));
                    trans.save(); 
                    // Update the Invoice allocation
                    if (thisInvoiceSledger != null)
                    {                        
                        SalesAllocatee salocee = sallocCreditNote.newSalesAllocatee();
                        salocee.setAmount(allocatedAmount);
                        salocee.setDiscount(Helper.ZERO); 
                        salocee.setEe(thisInvoiceSledger.getSer());
                        
                        // Reduce the os of this invoice by the amount allocated.
                        thisInvoiceSledger.setOs(thisInvoiceSledger.getOs().subtract(allocatedAmount));
                        thisInvoiceSledger.save(); 
                    }
                    // Update the customer
                    cust.setUnallocated(cust.getUnallocated().subtract(allocatedAmount));
                    cust.save();

                    // Saves the allocation header together with its allocater and allocatee rows.
                    sallocCreditNote.saveAllDetails();
                }
                else
                {
                    // The message appears while the transaction is still open; the credit note
                    // itself still commits.
                    Helper.msgBoxI(Helper.getMasterFrame(), "The Invoice you are trying to allocate against has been changed by another user.\n" + 
                      "This credit note will be created unallocated.\n", "Allocation details have changed");
                }
            }               
            
            // The refund is taken as an absolute value: a refund sledger of -30.00 allocates
            // 30.00, reduces the credit note's os by 30.00 and sets the refund's os to zero.
            if ( sledgerRefund != null )
            {
                // Create the allocation of the refund now that the sledger is completed
                SalesAllocation sallocCreditNote = new SalesAllocation();
                sallocCreditNote.setAcdepot(thisCreditNote.getDepot());
                sallocCreditNote.setCust(thisCreditNote.getCust());
                sallocCreditNote.setDat(thisCreditNote.getDate());
                sallocCreditNote.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
                sallocCreditNote.setPeriod(thisCreditNote.getPeriod());

                SalesAllocater sallocer = sallocCreditNote.newSalesAllocater();
                sallocer.setAmount(sledgerRefund.getAmount().abs());
                sallocer.setEr(trans.getSer());

                // Reduce the os of this credit note by the amount allocated
                trans.setOs(trans.getOs().subtract(sledgerRefund.getAmount().abs()));
                trans.save(); 
                    
                SalesAllocatee salocee = sallocCreditNote.newSalesAllocatee();
                salocee.setAmount(sledgerRefund.getAmount().abs());
                salocee.setDiscount(Helper.ZERO); 
                salocee.setEe(sledgerRefund.getSer());
                    
                sledgerRefund.setOs(Helper.ZERO);
                sledgerRefund.save(); 
                
                // Update the customer
                cust.setUnallocated(cust.getUnallocated().subtract(sledgerRefund.getAmount().abs()));
                cust.save();

                sallocCreditNote.saveAllDetails();
            }
            // Runs last inside the transaction, after the credit note has been saved.
            createCreditNoteWSJobLinkIfRequired();
            success = true;
        }
        catch(JDataUserException jd)
        {
            // Data errors are rethrown wrapped; success stays false, so the finally block rolls
            // back.
            throw new WrappedException(jd);
        }
        finally
        {
            DBConnection.commitOrRollback("ProcessCreditNote", success);
        }
    }

    /**
     * Re-reads the invoice sledger by key and reports a change if the row is gone or its amount or
     * os differ; it dereferences thisInvoiceSledger, so setInvoiceSledger must have been called
     * first.
     */
    public boolean isTransactionChangedOnDatabase()
    {
        Sledger currentSledger;
        try
        {
            currentSledger = Sledger.findbyPK(thisInvoiceSledger.getSer());
        }
        catch(JDataNotFoundException jerr)
        {
            return true;
        }
        
        if (thisInvoiceSledger.getAmount().compareTo(currentSledger.getAmount()) != 0)
        {
            return true;
        }
        if (thisInvoiceSledger.getOs().compareTo(currentSledger.getOs()) != 0)
        {
            return true;
        }

        return false;
    }

    public DCSReportJfree8 getReport()
    {
        return thisCreditNote.getReport();
    }

    public String getReportName()
    {
        return thisCreditNote.getReportName();
    }

    /**
     * The report comes from the Ihead of the completed sledger; the printIt argument does not
     * change what happens.
     */
    public void printDocket(boolean printIt)
    {
        if (sledger == null)
        {
            Messages.error("An error occurred trying to print the credit note!");
            return;
        }

        rptInvoice rpt = null;
        ie.galrirel.accounts.sales.Ihead myIhead = sledger.getMyIhead();
        // With no Ihead on the sledger, nothing is printed and no message is shown.
        if (myIhead != null)
        {
            rpt = (rptInvoice)myIhead.getReport();
        }

        if (rpt != null)
        {
            rpt.print();
        }
    }

    /**
     * promptStatus is not used; this always delegates to printDocket(true).
     */
    public void printDocket(int promptStatus)
    {
        printDocket(true);
    }

    public boolean usingDatesPanel()
    {
        return false;
    }

    public String getCustomerCode()
    {
        return getCustomer().getCod();
    }
     
    public String getCustomerName()
    {
        return getCustomer().getNam();
    }
    
    public BigDecimal getAmount()
    {
        // The amount is the document total including VAT, as displayed.
        return getDocumentTotal().getSellPriceIncVatDisplay();
    }
     
    public void setCreditNoteReason(int reason)
    {
    	creditNoteReason = reason;
    }
    	
    public int getCreditNoteReason()
    {
    	return creditNoteReason;
	}
     
    /**
     * These setters have empty bodies; the values come from the document itself.
     */
    public void setAmount(BigDecimal amount){}  
    public void setCustomerCode(String code){}
    public void setCustomerName(String name){}
    /**
     * Uses the same lookup as printDocket but opens a preview instead of printing.
     */
    public void previewDocket()
    {
        if (sledger == null)
        {
            Messages.error("An error occurred trying to print the credit note!");
            return;
        }

        rptInvoice rpt = null;
        ie.galrirel.accounts.sales.Ihead myIhead = sledger.getMyIhead();
        if (myIhead != null)
        {
            rpt = (rptInvoice)myIhead.getReport();
        }

        if (rpt != null)
        {
            rpt.preview();
        }
    }
    
    public void previewDocket(int promptStatus)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

        /**
         * Payment and allocation exclude each other: a refund payment is offered only when
         * allocation is off.
         */
        public boolean isPaymentRequired()
    {
        return !allocRequired;
    }

    public void setAllocRequired(boolean aFlag)
    {
        allocRequired = aFlag; 
    }

    public boolean isAllocRequired()
    {
        return allocRequired;
    }

    /**
     * The document number becomes the contract number on whichever document class is in use.
     */
    public void setDocumentNo(Integer i)
    {
        if (thisDocument instanceof Ihead)
        {
            Ihead thisIhead = (Ihead)thisDocument;
            thisIhead.setContract(i);
        }
        if (thisDocument instanceof SalesInvoice)
        {
            SalesInvoice thisSalesInvoice = (SalesInvoice)thisDocument;
            thisSalesInvoice.setContract(i);
        }
    }
    
    public boolean isValidDocumentNo(Integer i)
    {
        return true;
    }
    
    public boolean isRealInvoice()
    {
        return true;
    }
    
    public boolean isEmptyDocumentOK()
    {
        return false;
    }

    /**
     * Finds the workshop job behind the source invoice from its location, contract, ref and doc
     * type, and links the new credit note to it.
     */
    protected void createCreditNoteWSJobLinkIfRequired() throws JDataUserException
    {
        if (thisInvoice == null)
        {
            return;
        }
        IheadDetailsFromJob iheadWsJob = new IheadDetailsFromJob(thisInvoice.getLocation(), thisInvoice instanceof Ihead ? ((Ihead)thisInvoice).getContract() : ((SalesInvoice)thisInvoice).getContract(), thisInvoice.getRef(), thisInvoice.getDocType(), new HashMap());          
        iheadWsJob.populateDetailsFromWSJob();
        WsJob wsJob = iheadWsJob.getWsJob();
        createCreditNoteWsJobLink(wsJob);
    }

    protected void createCreditNoteWsJobLink(WsJob wsJob) throws JDataUserException
    {
        // A job nsuk of 0 is treated as no job, and no link is saved.
        if (wsJob.getNsuk() == 0)
        {
            return;
        }
        WsJobIhead iheadLink = new WsJobIhead();
        iheadLink.setJobId(wsJob.getNsuk());
        iheadLink.setIheadId(thisCreditNote.getNsuk());
        iheadLink.save();
    }

}
