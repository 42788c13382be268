/*
 * Modifies or deletes a stored sales credit note inside one database transaction; if any step
 * fails, it rolls back and rethrows as JDataRuntimeException, and it commits only when every step
 * succeeds. Both public processes work on the document held by the parent class and on a sales
 * ledger row that setSledger must supply first. That row stores the credit note's total and VAT
 * negated, and its amounts are read as the previous values before being replaced or deleted. When
 * the document has a nominal batch, each line is posted through one private routine per line kind:
 * rental lines go to their plant description's nominal and sale lines to their product's sales
 * nominal. Removals and edits go through the same routine as negated amounts or differences. After
 * the lines, customer balances are adjusted and debtors and VAT control postings are added for the
 * change in totals, and then the ledger row is saved or deleted.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCException;
import ie.galrirel.common.Period;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.InvoiceTableManager;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Title:        ProcessModifyCreditNote
 * Description:  Process the modification of an existing credit note
 */

public class ProcessModifyCreditNote extends ProcessCreditNoteSimple
{
  /**
   * The document being processed, taken from thisDocument at the start of deleteCreditNote and
   * completeProcess; it stays null until one of those runs.
   */
  private BusinessDocument thisCreditNote = null;
  /**
   * Sales ledger row of this credit note, supplied through setSledger; its amount and VAT hold the
   * last saved total and VAT negated, so a credit note of 100 has an amount of -100.
   */
  private Sledger thisSledger = null;
  /**
   * Only used by the constructor to obtain the hire calculation.
   */
  private InvoiceTableManager thisCreditNoteTableManager = null;


  /**
   * Sets up for editing a stored credit note: the hire calculation comes from a new invoice table
   * manager, and the find process and query helper come from thisDocument, which must already be
   * non-null after the parent constructor; newDocument is cleared.
   */
  public ProcessModifyCreditNote()
  {
    super();
    thisCreditNoteTableManager = new InvoiceTableManager();
    thisHireCalculation = thisCreditNoteTableManager.getHireCalculation();
    thisFindProcess = thisDocument.getFindProcess();
    thisQueryHelper = thisFindProcess.getQueryHelper();
    newDocument = false;
  }

/**
* Delete a credit note
*<ul>
*<li> Delete all credit note lines.
*<li> Reverse any posted nominal transactions.
*<li> Update the original customers sales ledger.
*</ul>
*<p>
* All these database changes are within a transaction and will be
* rolled back if an error is detected.
*/ 
  public void deleteCreditNote()
  {
    // The private line handlers and setAllDeleted read this field, so it is assigned before
    // anything else.
    thisCreditNote = thisDocument;

    // Every change below joins this transaction; commitFinal at the end is reached only when
    // nothing was thrown, otherwise the outer catch rolls back and rethrows.
    DBConnection.startTransaction("ProcessModifyCrNote");

/**************************************************************
* Delete all credit note lines.
**************************************************************/    

    try
    {
      int lineNumber;
      // A document with no rental lines returns null here, so the loop is skipped rather than
      // failing.
      if (thisCreditNote.getRentalLines() != null)
      {
        lineNumber = 1;      
        List thisRentalLines = thisCreditNote.getRentalLines();
        RentalLine thisRentalLine;
        for (Iterator i = thisRentalLines.iterator(); i.hasNext();)
        {
          thisRentalLine = (RentalLine)i.next();

/**************************************************************************            
* Reverse any nominal transactions.
**************************************************************************/  
  
          if (thisCreditNote.getNominalBatch() != null)
          {
            this.handleDeleteRentalLine(thisRentalLine,false);
          }

          thisRentalLine.setDeleted();
        }
      }
      if (thisCreditNote.getSaleLines() != null)
      {
        lineNumber = 1;      
        List thisSaleLines = thisCreditNote.getSaleLines();
        SaleLine thisSaleLine;      
        for (Iterator i = thisSaleLines.iterator(); i.hasNext();)
        {
          thisSaleLine = (SaleLine)i.next();
  
/**************************************************************************            
* Reverse any nominal transactions.
**************************************************************************/  
  
          if (thisCreditNote.getNominalBatch() != null)
          {
            // Same reversal for sale lines, posting the negated goods to the product's sales
            // nominal.
            this.handleDeleteSaleLine(thisSaleLine,false);
          }
  
          thisSaleLine.setDeleted();
        }
      }    
      
/**************************************************************
* Update the original customers sales ledger.
**************************************************************/  
      
      Customer cust = Customer.findbyLocationCust((short)thisCreditNote.getDepot(),
                                                  thisCreditNote.getCustomer());
      // The ledger amount is the negated credit total, so negating it again adds the credit back
      // to the balance and takes it out of unallocated: a ledger amount of -100 raises the balance
      // by 100 and lowers unallocated by 100.
      cust.setBalance(cust.getBalance().add(thisSledger.getAmount().negate()));
      cust.setUnallocated(cust.getUnallocated().subtract(thisSledger.getAmount().negate()));

      try
      {
        // A failed save is rethrown unchecked so the outer catch rolls the whole deletion back.
        cust.save();
      }
      catch (JDataUserException jue)
      {
        throw new JDataRuntimeException("Error updating customer account",jue);
      }

/*************************************************************************************
*     Add a DEBTORS nominal transaction into the NL batch
**************************************************************************************/
  
      if (thisCreditNote.getNominalBatch() != null)
      {
        // Both are the positive figures of the credit note as last saved, read from the ledger row
        // before it is deleted below.
        BigDecimal oldVat = thisSledger.getVat().negate();
        BigDecimal oldTotal = thisSledger.getAmount().negate();
    
        NominalTransaction nltrans = new NominalTransaction();
        String debtorNominal = NominalControl.DebtorsReservedAccount();
        nltrans.setCod(debtorNominal);
    
        // A cost centre for the document's location is set only when the nominal account is
        // trading; otherwise it is left null.
        if (Nominal.findbyPK(debtorNominal).isTrading())
        {
          nltrans.setCc(Depot.getDepotCostCentre((short)thisCreditNote.getLocation()));
        }
        else
        {
          nltrans.setCc(null);
        }       
    
        nltrans.setDat(new Date());
        // The posting joins the document's own nominal batch, taking its source and its batch
        // number cast to short.
        nltrans.setSource(this.getDocument().getNominalBatch().getSource());
        nltrans.setBatch((short)this.getDocument().getNominalBatch().getBatchNumber());
        // completeProcess posts the negated change in total to debtors, so deleting a credit note
        // of 100 posts +100 here to take it back out.
        nltrans.setAmount(oldTotal);
        nltrans.setDescription("Sales Credit Notes");
        nltrans.setLocation((short)thisCreditNote.getLocation());
        nltrans.setRef(new Integer(thisCreditNote.getRef()).toString());
    
        // A ledger row in a batch is that batch's debtors line, which the row's own save below
        // moves; the debtors transaction is added only for a row in no batch yet.
        if (thisSledger.getBatch() == 0)
        try
        {
          // Without braces the if above guards only this try statement; the VAT posting that
          // follows runs whenever the document has a batch.
          this.getDocument().getNominalBatch().addTransactions(nltrans,NominalConsolidationType.ACCOUNT_CONSOLIDATION);
        }
        catch (DCException dce)
        {
          throw new JDataRuntimeException("Error adding debtor transaction to batch",dce);
        }
  
/*************************************************************************************
*     Add a VAT nominal transaction into the NL batch
**************************************************************************************/
    
        nltrans = null;
        nltrans = new NominalTransaction();
        String vatNominal = NominalControl.VatReservedAccount();
        nltrans.setCod(vatNominal);
    
        if (Nominal.findbyPK(vatNominal).isTrading())
        {
          nltrans.setCc(Depot.getDepotCostCentre((short)thisCreditNote.getLocation()));
        }
        else
        {
          nltrans.setCc(null);
        }       
    
        nltrans.setDat(new Date());
        nltrans.setSource(this.getDocument().getNominalBatch().getSource());
        nltrans.setBatch((short)this.getDocument().getNominalBatch().getBatchNumber());
        // oldVat is positive, so the VAT account receives its negation: VAT of 23 on the deleted
        // credit note posts -23.
        nltrans.setAmount(oldVat.negate());
        nltrans.setDescription("Sales Credit Notes");
        nltrans.setLocation((short)thisCreditNote.getLocation());
        nltrans.setRef(new Integer(thisCreditNote.getRef()).toString());
    
        try
        {
          this.getDocument().getNominalBatch().addTransactions(nltrans,NominalConsolidationType.ACCOUNT_CONSOLIDATION);
        }
        catch (DCException dce)
        {
          throw new JDataRuntimeException("Error adding vat transaction to batch",dce);
        }    

      }

/**************************************************************
* Delete the sales ledger transaction. 
**************************************************************/    
  
      thisSledger.setDeleted();

      try
      {
        // The ledger row is deleted only after its amounts have been read for the customer update
        // and nominal postings above.
        thisSledger.save();
      }
      catch (JDataUserException jue)
      {
        throw new JDataRuntimeException("Error deleting sales ledger transaction",jue);
      }    

/**************************************************************
* Delete the credit note.
**************************************************************/    
      try
      {
        // Only Ihead and SalesInvoice documents are handled; any other type fails the cast, which
        // is wrapped here and causes the rollback.
        if (thisCreditNote instanceof Ihead)
        {
          Ihead thisIhead = (Ihead) thisCreditNote;
          thisIhead.setDeleted();
          thisIhead.saveAllDetails();
        }
        else
        {
          SalesInvoice thisSalesInvoice = (SalesInvoice)thisCreditNote;
          thisSalesInvoice.setDeleted();
          thisSalesInvoice.saveAllDetails();
        }      
      }
      catch(Throwable e)
      {
        throw new JDataRuntimeException("Error deleting document",e);  
      }   
    }
    catch(Throwable e)
    {
      // Any Throwable, including those wrapped by the inner catches, undoes every change in the
      // transaction before being rethrown.
      DBConnection.rollback();
      throw new JDataRuntimeException("Rollback completing Delete Cr note",e);  
    }
    DBConnection.commitFinal();
  }

/**
* Complete the process of modifying an existing credit note.
*<p>
* This process of saving a credit note involves adding/modifying
* any credit note lines and updating a customers sales ledger
* with the balance change.  This is performed as a transaction 
* which is rolled back if an error occurs.
*<ul>
*<li> Save all changed/new credit note lines.
*<li> Post all nominal transactions.
*<li> Update both the original and current customers sales ledger.
*<li> Save the repriced credit note within the seledger.
*</ul>
*
* @see BusinessDocument#saveAllDetails
*/ 
  public void completeProcess()
  {
    // thisSledger must already be set, since its old amount and VAT are read after the lines are
    // processed.
    thisCreditNote = thisDocument;

    DBConnection.startTransaction("ProcessModifyCrNote");

    try
    {

      // Line postings are made only when the document has a nominal batch; without one, the lines
      // are still saved and the customer balances and ledger row still updated.
      if (thisCreditNote.getNominalBatch() != null)
      {
        int lineNumber;
        if (thisCreditNote.getRentalLines() != null)
        {
          lineNumber = 1;      
          List thisRentalLines = thisCreditNote.getRentalLines();
          RentalLine thisRentalLine;
          for (Iterator i = thisRentalLines.iterator(); i.hasNext();)
          {
            thisRentalLine = (RentalLine)i.next();
            // Each line takes one of three paths: a line not yet stored is posted in full, a
            // stored line flagged deleted is posted back negated, and any other stored line is
            // re-posted or posted as a difference.
            if (!thisRentalLine.isPersistent())
            {
              this.handleNewRentalLine(thisRentalLine);
            }
            else if (thisRentalLine.isDeleted())
            {
              this.handleDeleteRentalLine(thisRentalLine,false);
            }
            else
            {
              // A new plant description or a different customer code or depot means the old
              // posting belongs elsewhere, so the original values are reversed against the
              // original customer and the current values posted in full; the reversal must run
              // first, because handleNewRentalLine then sets the line's account location and
              // customer back to the current customer.
              if ( (thisRentalLine.getRow().isColChanged("plant_desc") == true)
                || (thisCustomer.getCod().compareTo(myOriginalCustomer.getCod()) != 0)
                || (thisCustomer.getDepot() != myOriginalCustomer.getDepot())
                )
              {         
                this.handleDeleteRentalLine(thisRentalLine,true);
                this.handleNewRentalLine(thisRentalLine);              
              }
              else
              {           
                // Otherwise only the change in goods and VAT is posted, and nothing at all if no
                // priced column changed.
                this.handleEditRentalLine(thisRentalLine);
              }
            }
          }
        }
        if (thisCreditNote.getSaleLines() != null)
        {
          lineNumber = 1;      
          List thisSaleLines = thisCreditNote.getSaleLines();
          SaleLine thisSaleLine;
          for (Iterator i = thisSaleLines.iterator(); i.hasNext();)
          {
            thisSaleLine = (SaleLine)i.next();
            if (!thisSaleLine.isPersistent())
            {
              this.handleNewSaleLine(thisSaleLine);
            }
            else if (thisSaleLine.isDeleted())
            {
              this.handleDeleteSaleLine(thisSaleLine,false);
            }
            else
            {      
              // Same rule for sale lines, keyed on a change of product type; the sale handlers set
              // no customer fields on the line.
              if ( (thisSaleLine.getRow().isColChanged("product_type") == true)
                || (thisCustomer.getCod().compareTo(myOriginalCustomer.getCod()) != 0)
                || (thisCustomer.getDepot() != myOriginalCustomer.getDepot())
                )
              {         
                this.handleDeleteSaleLine(thisSaleLine,true);
                this.handleNewSaleLine(thisSaleLine);              
              }
              else
              {           
                this.handleEditSaleLine(thisSaleLine);
              }
            }
          }
        }
      }

      // Saving comes after the line handlers, which read each row's changed flags and original
      // values and set the rental lines' account location and customer.
      thisCreditNote.saveAllDetails();
  
/**************************************************************
* Update the original and current customers sales ledger.
**************************************************************/      

      try
      {
        //remove old amount from old customer
        myOriginalCustomer = Customer.findbyLocationCust(myOriginalCustomer.getDepot(),myOriginalCustomer.getCod());
        // The ledger row still holds the amount from the last save, so this restores the original
        // customer: an amount of -100 adds 100 to the balance and removes 100 from unallocated.
        myOriginalCustomer.setBalance(myOriginalCustomer.getBalance().add(thisSledger.getAmount().negate()));
        myOriginalCustomer.setUnallocated(myOriginalCustomer.getUnallocated().subtract(thisSledger.getAmount().negate()));
        myOriginalCustomer.save();

        //add new amount to new customer
        thisCustomer =Customer.findbyLocationCust(thisCustomer.getDepot(),thisCustomer.getCod());
        // The current total is then charged to the current customer; with old 100 and new 120 for
        // the same customer the net effect is balance -20 and unallocated +20. Both customers are
        // fetched afresh and saved in turn, so when they are the same account the second fetch
        // comes after the first save.
        thisCustomer.setBalance(thisCustomer.getBalance().subtract(thisCreditNote.getTot()));
        thisCustomer.setUnallocated(thisCustomer.getUnallocated().add(thisCreditNote.getTot()));
        thisCustomer.save();        
      }
      catch (JDataUserException jue)
      {
        throw new JDataRuntimeException("Error updating customer account",jue);
      }     

      // oldVat and oldTotal are positive, the credit note's VAT and total as last saved, because
      // the ledger row stores them negated.
      BigDecimal oldVat = thisSledger.getVat().negate();
      BigDecimal oldTotal = thisSledger.getAmount().negate();

      // The new figures come from the document as it stands now, positive like oldVat and
      // oldTotal.
      BigDecimal newVat = thisCreditNote.getVat();
      BigDecimal newTotal = thisCreditNote.getTot();

/*************************************************************************************
*     Add a DEBTORS nominal transaction into the NL batch
**************************************************************************************/
  
      if (thisCreditNote.getNominalBatch() != null)
      {
        NominalTransaction nltrans = new NominalTransaction();
        String debtorNominal = NominalControl.DebtorsReservedAccount();
        nltrans.setCod(debtorNominal);
    
        if (Nominal.findbyPK(debtorNominal).isTrading())
        {
          nltrans.setCc(Depot.getDepotCostCentre((short)thisCreditNote.getLocation()));
        }
        else
        {
          nltrans.setCc(null);
        }       
    
        nltrans.setDat(new Date());
        nltrans.setSource(this.getDocument().getNominalBatch().getSource());
        nltrans.setBatch((short)this.getDocument().getNominalBatch().getBatchNumber());
        // Debtors get the negated change in total: old 100 and new 120 post -20, while a reduction
        // from 100 to 80 posts +20.
        nltrans.setAmount((newTotal.subtract(oldTotal)).negate());
        nltrans.setDescription("Sales Credit Notes");
        nltrans.setLocation((short)thisCreditNote.getLocation());
        nltrans.setRef(new Integer(thisCreditNote.getRef()).toString());
    
        // A ledger row in a batch is that batch's debtors line, which the row's own save below
        // moves; the debtors transaction is added only for a row in no batch yet.
        if (thisSledger.getBatch() == 0)
        try
        {
          // As in deleteCreditNote, only this try is guarded by the batch check above.
          this.getDocument().getNominalBatch().addTransactions(nltrans,NominalConsolidationType.ACCOUNT_CONSOLIDATION);
        }
        catch (DCException dce)
        {
          throw new JDataRuntimeException("Error adding debtor transaction to batch",dce);
        }
  
/*************************************************************************************
*     Add a VAT nominal transaction into the NL batch
**************************************************************************************/
    
        nltrans = null;
        nltrans = new NominalTransaction();
        String vatNominal = NominalControl.VatReservedAccount();
        nltrans.setCod(vatNominal);
    
        if (Nominal.findbyPK(vatNominal).isTrading())
        {
          nltrans.setCc(Depot.getDepotCostCentre((short)thisCreditNote.getLocation()));
        }
        else
        {
          nltrans.setCc(null);
        }       
    
        nltrans.setDat(new Date());
        nltrans.setSource(this.getDocument().getNominalBatch().getSource());
        nltrans.setBatch((short)this.getDocument().getNominalBatch().getBatchNumber());
        // VAT gets the change as it stands: old 23 and new 27.60 post 4.60.
        nltrans.setAmount(newVat.subtract(oldVat));
        nltrans.setDescription("Sales Credit Notes");
        nltrans.setLocation((short)thisCreditNote.getLocation());
        nltrans.setRef(new Integer(thisCreditNote.getRef()).toString());
    
        try
        {
          this.getDocument().getNominalBatch().addTransactions(nltrans,NominalConsolidationType.ACCOUNT_CONSOLIDATION);
        }
        catch (DCException dce)
        {
          throw new JDataRuntimeException("Error adding vat transaction to batch",dce);
        }    
      }

/**************************************************************
* Save the repriced credit note within the seledger.
**************************************************************/      

      thisSledger.setDepot(thisCustomer.getDepot());
      // From here the ledger row is overwritten with the current customer and figures; these
      // setters must stay after the customer updates and nominal postings, which read the row's
      // previous amount and VAT.
      thisSledger.setCod(thisCustomer.getCod());
      thisSledger.setDat(thisCreditNote.getDate());
      thisSledger.setPeriod(thisCreditNote.getPeriod());
      // Amount and VAT are stored negated, the form the next modification or deletion expects when
      // it reads them back.
      thisSledger.setAmount(thisCreditNote.getTot().negate());
      thisSledger.setVat(thisCreditNote.getVat().negate());
      thisSledger.setLocation((short)thisCreditNote.getLocation());
      thisSledger.setRef(String.valueOf(thisCreditNote.getRef()));
      // The contract reference is copied from whichever of the two document types this is; for any
      // other type it is left as it was.
      if (thisCreditNote instanceof Ihead)
      {
        Ihead thisIhead = (Ihead) thisCreditNote;
        thisSledger.setContract(String.valueOf(thisIhead.getContract()));
      }
      if (thisCreditNote instanceof SalesInvoice)
      {
        SalesInvoice thisSalesInvoice = (SalesInvoice)thisCreditNote;
        thisSledger.setContract(String.valueOf(thisSalesInvoice.getContract()));
      }
      // The outstanding amount is set to the positive total, not negated like the amount above.
      thisSledger.setOs(thisCreditNote.getTot());
      // The row is stamped with the logged-in operator and the current time.
      thisSledger.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
      thisSledger.setTim(new Date());

      try
      {
        thisSledger.save();
      }
      catch (JDataUserException jue)
      {
        throw new JDataRuntimeException("Error saving sales ledger transaction",jue);
      }    

    }
    catch(Throwable e)
    {
      // The credit note reference goes into the message so the failed document can be identified.
      DBConnection.rollback();
      throw new JDataRuntimeException("Rollback completing Modify Credit Note : "+String.valueOf(thisCreditNote.getRef()),e);  
    }
    DBConnection.commitFinal();
  }

  /**
   * Posts one rental figure to the plant description's nominal account in the document's batch,
   * then updates VAT, hire turnover, detail turnover and the Hanal and Siteha figures. Callers
   * decide the sign: full goods for a new line, negated goods for a removal, and the difference
   * for an edit. The customer code passed in is used only for hire turnover. The line must be an
   * InvoiceHireDetail, or the cast fails and the caller's transaction rolls back.
   */
  private void handleNewRentalLineINNERS(String pdescCode, BigDecimal goods, int vcode, BigDecimal vat, String custCode,
                                         RentalLine thisRentalLine)
  {
    PlantDesc pdesc = PlantDesc.findbyPK(pdescCode);
    NominalTransaction nltrans = new NominalTransaction();
    String pdescNominal = pdesc.getNominal();
    nltrans.setCod(pdescNominal);

    if (Nominal.findbyPK(pdescNominal).isTrading())
    {
      nltrans.setCc(Depot.getDepotCostCentre((short)thisCreditNote.getLocation()));
    }
    else
    {
      nltrans.setCc(null);
    }

    nltrans.setDat(new Date());
    nltrans.setSource(this.getDocument().getNominalBatch().getSource());
    nltrans.setBatch((short)this.getDocument().getNominalBatch().getBatchNumber());
    nltrans.setAmount(goods);
    nltrans.setDescription("Sales Credit Notes");
    nltrans.setLocation((short)thisCreditNote.getLocation());
    nltrans.setRef(new Integer(thisCreditNote.getRef()).toString());

    try
    {
      this.getDocument().getNominalBatch().addTransactions(nltrans,NominalConsolidationType.ACCOUNT_CONSOLIDATION);

      // The same INVOICE sales type is used for every posting here; only the sign of goods and vat
      // differs between additions and reversals.
      Vat.addSales(vcode,SalesType.INVOICE,goods,vat);
      Turnover.updateHire((short)thisCreditNote.getLocation(),custCode,goods);
      Turnover.dxTurnover(this.getDocument(),(DetailLine)thisRentalLine,0);

      // Period, depot and customer come from the document's current values, even when a reversal
      // posts the original customer's figures.
      Period aPeriod = new Period(this.getDocument().getPeriod());
      int aDepot = this.getDocument().getDepot();
      String aCust = this.getDocument().getCust();

      Hanal.creditNoteChanged(aPeriod,aDepot,aCust,(InvoiceHireDetail)thisRentalLine);
      Siteha.updateCreditSales(aPeriod,aDepot,aCust,this.getDocument().getSite(),(InvoiceHireDetail)thisRentalLine);

    }
    catch (DCException dce)
    {
      throw new JDataRuntimeException("Error adding hire transaction to batch",dce);
    }
  }

  /**
   * Stamps the line with the current customer's depot and code before posting its full goods and
   * VAT.
   */
  private void handleNewRentalLine(RentalLine thisRentalLine)
  {
    String pdesc = thisRentalLine.getPdesc();
    int vcode = thisRentalLine.getVcode();
    BigDecimal goods = thisRentalLine.getGoods();
    BigDecimal vat = thisRentalLine.getVat();
    thisRentalLine.setAcLocation(thisCustomer.getDepot());
    thisRentalLine.setCust(thisCustomer.getCod());

    handleNewRentalLineINNERS(pdesc,goods,vcode,vat,thisCustomer.getCod(),thisRentalLine);
  }

  /**
   * Posts current minus original goods and VAT, so goods going from 50 to 80 post 30; a change to
   * qty alone still posts, with a zero goods difference if goods stayed the same. The customer
   * passed on is the one already on the line.
   */
  private void handleEditRentalLine(RentalLine thisRentalLine)
  {
    //if any priced column changed then post the differences as a new entry
    if ( (thisRentalLine.getRow().isColChanged("plant_desc") == true)
      || (thisRentalLine.getRow().isColChanged("goods") == true)
      || (thisRentalLine.getRow().isColChanged("qty") == true)
      || (thisRentalLine.getRow().isColChanged("vcode") == true)
      || (thisRentalLine.getRow().isColChanged("vat") == true)
      )
    {
      String pdesc = thisRentalLine.getPdesc();
      int vcode = thisRentalLine.getVcode();
      BigDecimal goodsOrig = thisRentalLine.getRow().getOrigBigDecimal("goods");
      BigDecimal goods = (thisRentalLine.getGoods().subtract(goodsOrig));
      BigDecimal vatOrig = thisRentalLine.getRow().getOrigBigDecimal("vat");
      BigDecimal vat = (thisRentalLine.getVat().subtract(vatOrig));

      handleNewRentalLineINNERS(pdesc,goods,vcode,vat,thisRentalLine.getCust(),thisRentalLine);
    }
  }

  /**
   * Reverses a rental line against the original customer by posting negated goods and VAT; the
   * line's account location and customer are set to the original customer first. With
   * useOriginalValues, the plant description, VAT code and amounts come from the row's original
   * values, so a line whose description changed is reversed against the nominal it was first
   * posted to; otherwise the current values are used.
   */
  private void handleDeleteRentalLine(RentalLine thisRentalLine, boolean useOriginalValues)
  {
    String pdesc = thisRentalLine.getPdesc();
    int vcode = thisRentalLine.getVcode();
    BigDecimal goods = null;
    BigDecimal vat = null;
    thisRentalLine.setAcLocation(myOriginalCustomer.getDepot());
    thisRentalLine.setCust(myOriginalCustomer.getCod());
    if (useOriginalValues)
    {
      pdesc = thisRentalLine.getRow().getOrigString("plant_desc");
      vcode = thisRentalLine.getRow().getOrigInt("vcode");
      goods = thisRentalLine.getRow().getOrigBigDecimal("goods").negate();
      vat = thisRentalLine.getRow().getOrigBigDecimal("vat").negate();
    }
    else
    {
      goods = thisRentalLine.getGoods().negate();
      vat = thisRentalLine.getVat().negate();
    }

    handleNewRentalLineINNERS(pdesc,goods,vcode,vat,myOriginalCustomer.getCod(),thisRentalLine);
  }

  /**
   * Sale counterpart of the rental routine: the nominal is the sales nominal of the product the
   * product type belongs to, followed by VAT, detail turnover and Sanal figures; sale lines get no
   * hire turnover or site figures.
   */
  private void handleNewSaleLineINNERS(int prodTypeCode, BigDecimal goods, int vcode,
                                       BigDecimal vat, SaleLine thisSaleLine)
  {
    ProductType productType = ProductType.findbyPK(prodTypeCode);
    NominalTransaction nltrans = new NominalTransaction();

    Product product = Product.findbyPK(productType.getProduct());
    String productTypeNominal = product.getSalesNominal();
    nltrans.setCod(productTypeNominal);

    if (Nominal.findbyPK(productTypeNominal).isTrading())
    {
      nltrans.setCc(Depot.getDepotCostCentre((short)thisCreditNote.getLocation()));
    }
    else
    {
      nltrans.setCc(null);
    }

    nltrans.setDat(new Date());
    nltrans.setSource(this.getDocument().getNominalBatch().getSource());
    nltrans.setBatch((short)this.getDocument().getNominalBatch().getBatchNumber());
    nltrans.setAmount(goods);
    nltrans.setDescription("Sales Credit Notes");
    nltrans.setLocation((short)thisCreditNote.getLocation());
    nltrans.setRef(new Integer(thisCreditNote.getRef()).toString());

    try
    {
      this.getDocument().getNominalBatch().addTransactions(nltrans,NominalConsolidationType.ACCOUNT_CONSOLIDATION);

      Vat.addSales(vcode,SalesType.INVOICE,goods,vat);

      Period aPeriod = new Period(this.getDocument().getPeriod());
      int aDepot = this.getDocument().getDepot();
      String aCust = this.getDocument().getCust();

      Turnover.dxTurnover(this.getDocument(), (DetailLine)thisSaleLine, 0);
      Sanal.creditNoteChanged(aPeriod,aDepot,aCust,thisSaleLine);

    }
    catch (DCException dce)
    {
      throw new JDataRuntimeException("Error adding sale transaction to batch",dce);
    }
  }

  /**
   * Posts a new sale line's full goods and VAT.
   */
  private void handleNewSaleLine(SaleLine thisSaleLine)
  {
    int ptype = thisSaleLine.getProductType();
    int vcode = thisSaleLine.getVcode();
    BigDecimal goods = thisSaleLine.getGoods();
    BigDecimal vat = thisSaleLine.getVat();

    handleNewSaleLineINNERS(ptype,goods,vcode,vat,thisSaleLine);
  }

  /**
   * Same difference rule as handleEditRentalLine, keyed on product_type instead of plant_desc.
   */
  private void handleEditSaleLine(SaleLine thisSaleLine)
  {
    //if any priced column changed then post the differences as a new entry
    if ( (thisSaleLine.getRow().isColChanged("product_type") == true)
      || (thisSaleLine.getRow().isColChanged("goods") == true)
      || (thisSaleLine.getRow().isColChanged("qty") == true)
      || (thisSaleLine.getRow().isColChanged("vcode") == true)
      || (thisSaleLine.getRow().isColChanged("vat") == true)
      )
    {
      int ptype = thisSaleLine.getProductType();
      int vcode = thisSaleLine.getVcode();
      BigDecimal goodsOrig = thisSaleLine.getRow().getOrigBigDecimal("goods");
      BigDecimal goods = (thisSaleLine.getGoods().subtract(goodsOrig));
      BigDecimal vatOrig = thisSaleLine.getRow().getOrigBigDecimal("vat");
      BigDecimal vat = (thisSaleLine.getVat().subtract(vatOrig));
      handleNewSaleLineINNERS(ptype,goods,vcode,vat,thisSaleLine);
    }
  }

  private void handleDeleteSaleLine(SaleLine thisSaleLine, boolean useOriginalValues)
  {
    int ptype = thisSaleLine.getProductType();
    int vcode = thisSaleLine.getVcode();
    BigDecimal goods = null;
    BigDecimal vat = null;

    if (useOriginalValues)
    {
      // The original product type is read as a decimal and narrowed to int.
      ptype = thisSaleLine.getRow().getOrigBigDecimal("product_type").intValue();
      vcode = thisSaleLine.getRow().getOrigInt("vcode");
      goods = thisSaleLine.getRow().getOrigBigDecimal("goods").negate();
      vat = thisSaleLine.getRow().getOrigBigDecimal("vat").negate();
    }
    else
    {
      goods = thisSaleLine.getGoods().negate();
      vat = thisSaleLine.getVat().negate();
    }

    handleNewSaleLineINNERS(ptype,goods,vcode,vat,thisSaleLine);
  }

  /**
   * Must be called before deleteCreditNote or completeProcess, which read this row's amount and
   * VAT unchecked; without it they fail and roll back.
   */
  public void setSledger(Sledger anSledger)
  {
    thisSledger = anSledger;
  }

  /**
   * Only flags every rental and sale line as deleted; nothing is posted or saved. It reads
   * thisCreditNote, which is null until deleteCreditNote or completeProcess has assigned it.
   */
  public void setAllDeleted()
  {
    if (thisCreditNote.getRentalLines() != null)
    {
      for (Iterator i = thisCreditNote.getRentalLines().iterator(); i.hasNext();)
      {
        RentalLine thisRentalLine = (RentalLine)i.next();
        thisRentalLine.setDeleted();
      }
    }
    if (thisCreditNote.getSaleLines() != null)
    {
      for (Iterator i = thisCreditNote.getSaleLines().iterator(); i.hasNext();)
      {
        SaleLine thisSaleLine = (SaleLine)i.next();
        thisSaleLine.setDeleted();
      }
    }
  }

}
