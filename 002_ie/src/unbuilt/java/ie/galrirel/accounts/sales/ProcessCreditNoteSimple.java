/*
 * Builds and posts a sales credit note. The document is either empty or copied from an invoice.
 * completeProcess runs in one database transaction: it saves the credit note, lowers the customer
 * balance, and writes a negative sales-ledger entry. When the note is linked to an invoice, it
 * also marks that invoice as credited and allocates the credit against the invoice's ledger entry.
 * A linked invoice needs its ledger entry set through setInvoiceSledger before completion. Any
 * failure rolls the whole transaction back.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.AbstractBusinessProcess;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.ProcessCopyDocument;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class ProcessCreditNoteSimple extends AbstractBusinessProcess {


  private BusinessDocument thisCreditNote = null;
  /**
   * When non-null, the credit is allocated against this invoice. When null, the credit is left
   * unallocated on the customer account.
   */
  private BusinessDocument thisInvoice = null;
  private Sledger thisInvoiceSledger = null;

  public ProcessCreditNoteSimple() {
    super();
    // The document class follows the contract style, and completeProcess casts the linked invoice
    // on the same rule.
    if (SystemConfiguration.usingNewContractStyle()) {
      this.thisCreditNote = new SalesInvoice();
    } else {
      this.thisCreditNote = new Ihead();
    }
    // Shares the credit note with the base class as its current document.
    this.thisDocument = this.thisCreditNote;
    this.thisCreditNote.setDocType("CR");
    this.thisCreditNote.setTyp("M");
  }
  /**
   * @param inv
   */
  public ProcessCreditNoteSimple(BusinessDocument inv) {
    this();
    // The copy fills the credit note with the invoice's content before the invoice is linked.
    ProcessCopyDocument aCopyProcess = new ProcessCopyDocument();
    aCopyProcess.loadDocument(this, inv);
    setInvoice(inv);
    ((CopyInvoiceTableManager)this.thisInvoiceTableManager).setChanged(false);
  }

  /**
   * Supplies a CopyInvoiceTableManager, which the casts in this class rely on.
   */
  protected void initTM(){
    super.setTM(new CopyInvoiceTableManager());
  }  
  /**
   * @param anInvoice
   */
  public void setInvoice(BusinessDocument anInvoice) {
    this.thisInvoice = anInvoice;
    // Records the invoice number in the order number, and gives the table manager the invoice as
    // its source document.
    this.thisCreditNote.setOrderNo("Invoice: "+anInvoice.getNumber());
    ((CopyInvoiceTableManager)this.thisInvoiceTableManager).setSourceDocument(this.thisInvoice);
  }
  /**
   * @param anSledger
   */
  public void setInvoiceSledger(Sledger anSledger) {
    this.thisInvoiceSledger = anSledger;
  }

  public void completeProcess() {
    // Every step below is inside this transaction; commitFinal is reached only if none of them
    // throws.
    DBConnection.startTransaction("ProcessCreditNote");
    SalesAllocater sallocer;
    SalesAllocatee salocee;
    try {
      //save the credit note
      this.thisCreditNote.saveAllDetails();
      //update the customer
      Customer cust = Customer.findbyLocationCust((short)this.thisCreditNote.getDepot(), this.thisCreditNote.getCustomer());
      // Example: with a balance of 500 and a credit total of 100, the balance becomes 400. Without
      // a linked invoice, unallocated also rises by 100.
      cust.setBalance(cust.getBalance().subtract(this.thisCreditNote.getTot()));
      if (this.thisInvoice == null) {
        cust.setUnallocated(cust.getUnallocated().add(this.thisCreditNote.getTot()));
      }
      try {
        cust.save();
      } catch(JDataUserException jue) {
        throw new JDataRuntimeException("Error updating customer account", jue);
      }
      //create the ledger transaction
      Sledger trans = new Sledger(SalesType.CREDIT_NOTE);
      trans.setDepot((short)this.thisCreditNote.getDepot());
      trans.setCod(this.thisCreditNote.getCustomer());
      trans.setDat(this.thisCreditNote.getDate());
      trans.setPeriod(this.thisCreditNote.getPeriod());
      // Amount and VAT are stored negated, so a credit total of 100 posts as -100.
      trans.setAmount(this.thisCreditNote.getTot().negate());
      trans.setVat(this.thisCreditNote.getVat().negate());
      trans.setLocation((short)this.thisCreditNote.getLocation());
      trans.setRef(String.valueOf(this.thisCreditNote.getRef()));
      if (this.thisCreditNote instanceof Ihead) {
        Ihead thisIhead = (Ihead)this.thisCreditNote;
        trans.setContract(String.valueOf(thisIhead.getContract()));
      }
      if (this.thisCreditNote instanceof SalesInvoice) {
        SalesInvoice thisSalesInvoice = (SalesInvoice)this.thisCreditNote;
        trans.setContract(String.valueOf(thisSalesInvoice.getContract()));
      }
      // A linked credit is fully used by the allocation below, so its outstanding amount is zero.
      // An unlinked credit stays fully outstanding.
      if (this.thisInvoice != null) {
        trans.setOs(Helper.ZERO);
      } else {
        trans.setOs(this.thisCreditNote.getTot());
      }
      trans.setSource("MC");
      trans.setInvtype("M");
      trans.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
      trans.setTim(new Date());
      try {
        trans.save();
      } catch (JDataUserException jue){
        throw new JDataRuntimeException("Error creating sales ledger transaction", jue);
      }
      // 	mark invoice as credited
      if (this.thisInvoice != null) {
        if (SystemConfiguration.usingNewContractStyle()) {
          SalesInvoice thisSalesInvoice = (SalesInvoice)this.thisInvoice;
          thisSalesInvoice.setCredited(1);
          thisSalesInvoice.save();
        } else {
          Ihead thisIhead = (Ihead)this.thisInvoice;
          thisIhead.setCredited("Y");
          thisIhead.save();
        }
        //allocate credit note to invoice
        SalesAllocation sallocCreditNote = new SalesAllocation();
        sallocCreditNote.setAcdepot(this.thisCreditNote.getDepot());
        sallocCreditNote.setCust(this.thisCreditNote.getCust());
        sallocCreditNote.setDat(this.thisCreditNote.getDate());
        sallocCreditNote.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
        sallocCreditNote.setPeriod(this.thisCreditNote.getPeriod());
        sallocer = sallocCreditNote.newSalesAllocater();
        sallocer.setAmount(this.thisCreditNote.getTot());
        sallocer.setEr(trans.getSer());
        salocee = sallocCreditNote.newSalesAllocatee();
        salocee.setAmount(this.thisCreditNote.getTot());
        salocee.setDiscount(Helper.ZERO);
        salocee.setEe(this.thisInvoiceSledger.getSer());
        //update the original sledger to change the item in the credit collections
        this.thisInvoiceSledger.setOs(this.thisInvoiceSledger.getOs().subtract(this.thisCreditNote.getTot()));
        this.thisInvoiceSledger.save();
        //complete the allocation
        sallocCreditNote.saveAllDetails();              
      }       
    } catch (Throwable e) {
      // Any failure, including a missing invoice ledger entry, undoes the whole transaction and is
      // rethrown wrapped.
      DBConnection.rollback();
      throw new JDataRuntimeException("Rollback completing New Credit Note", e);
    }
    DBConnection.commitFinal();
  }
 
  /**
   * @return DCSReportJfree8
   */
  public DCSReportJfree8 getReport(){
   return this.thisCreditNote.getReport();
  }


  public String getReportName(){
    return this.thisCreditNote.getReportName();
  }
  /**
   * Queues this credit note for printing through a stored procedure.
   * @param printIt
   */
  public void printDocket(boolean printIt) {
    PreparedStatement obj_Statement = null;
    ResultSet rsSPerr = null;
    try {
      // Calls the queue_invoice procedure with the credit note's nsuk, the login screen and the
      // print flag (1 or 0).
      String s = "{call queue_invoice(?,?,?)}";
      obj_Statement = Helper.prepareSP(s);
      obj_Statement.setInt(1, thisCreditNote.getNsuk());
      obj_Statement.setInt(2, SystemInfo.getLogin().getScreen());
      obj_Statement.setInt(3, (printIt ? 1 : 0));
      rsSPerr = obj_Statement.executeQuery();
      // The procedure's first row carries a result code in column 1 and a message in column 2;
      // code 1 is reported as a failed print.
      rsSPerr.next();
      int code = rsSPerr.getInt(1);
      if (code == 1) {
        throw new JDataRuntimeException("Credit Note Print failed! - "+rsSPerr.getString(2));
      }
    } catch (SQLException e) {
      throw new JDataRuntimeException("Credit Note Print failed!", e);
    } finally {
        // The result set and statement are closed whether or not the call succeeds.
        Helper.close(rsSPerr);
       Helper.close(obj_Statement);
    }
  }

}
