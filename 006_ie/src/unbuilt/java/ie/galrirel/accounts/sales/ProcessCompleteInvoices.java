/*
 * Posts sales ledger entries that are not yet complete to the nominal ledger, in one database
 * transaction, while reporting progress to an IProgressMonitor. When run has no source it handles
 * three groups in turn (manual invoices, then cash invoices with deposits, payments and refunds,
 * then auto invoices), each into a fresh NominalBatch. With a source and batch number it instead
 * rebuilds that existing batch, adding a new batch for each other period found. Every entry goes
 * through the typ-based dispatch, either to invoice-header posting or to a two-line cash posting,
 * and is then stamped with its batch.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.Period;
import ie.galrirel.common.task.IMonitorableTask;
import ie.galrirel.common.task.IProgressMonitor;
import ie.torletec.hire.DisposalLine;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.ProcessDisposal;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Class to process complete invoices
 *
 */

public class ProcessCompleteInvoices implements IMonitorableTask {

  /**
   * When true, a completion message is shown on the Swing event thread after a commit.
   */
  private boolean displayResult;
  /**
   * A non-null source makes run rebuild the batch identified by source and batch instead of
   * completing new entries.
   */
  private String source = null;
  private int batch = 0;
  /**
   * Used only by rebuildBatch: maps a Period's toString form to the batch for that period, so each
   * period gets exactly one batch.
   */
  private HashMap nlBatchMap = null;
  /**
   * Set only by rebuildBatch to the batch being rebuilt; run uses its own local batches, which
   * hide this field.
   */
  private NominalBatch nominalBatch = null;
  /**
   * Read by rebuildBatch, where a value starting with "[REBUILD]" moves entries onto the batch's
   * period; rebuild mode calls startsWith on it, so it must be non-null there.
   */
  private String statusText = null;

  /**
   * Shows the completion message by default.
   */
  public ProcessCompleteInvoices() {
    this(true);
  }

  public ProcessCompleteInvoices(boolean displayResult) {
    this.displayResult = displayResult;
  }

  /**
   * The only constructor that sets source, so it is the only way to reach rebuild mode.
   */
  public ProcessCompleteInvoices(boolean displayResult, String source, int batch, String aStatus) {
    this.displayResult = displayResult;
    this.source = source;
    this.batch  = batch;
    this.statusText = aStatus;
  }

  /**
   * Each phase creates and completes a batch only if its query found entries; any exception rolls
   * back all three phases together.
   */
  public void run(IProgressMonitor monitor) {

    if (this.source != null) {
        rebuildBatch(monitor);
        return;
    }
    // Budget of 3,000,000 units: each query adds 150,000 and each loop shares 750,000 among its
    // entries, e.g. 7 entries give 750000/7 = 107142 units each by integer division.
    int totalWork = 3000000;
    int workToDoQuery = totalWork/20;
    int workToDoLoop = totalWork/4;
    int progress = 0;
    monitor.taskStarted("Complete Invoices", totalWork);
    // Everything up to the commit below happens in this one transaction, so a failure or cancel in
    // a later phase also undoes earlier phases.
    DBConnection.startTransaction("complete invoices");
    try {
      // List to hold the batches created
      ArrayList batches = new ArrayList();

      // List to hold incomplete sledger entries
      List incompleteSLedgers = null;

      // Find all incomplete Manual Invoice sledgers
      monitor.changeMessage("Searching for manual invoices");
      // Phase one: manual invoices, posted to a batch with source "MI".
      incompleteSLedgers = Sledger.listIncompleteManualInvoices();

      progress += workToDoQuery;
      monitor.setWorkDone(progress);

      // Skipping empty lists avoids dividing by zero in the work-unit step and avoids creating an
      // empty batch.
      if (incompleteSLedgers.size() > 0) {
        // Work out one unit of work for executing this loop
        int workUnit = workToDoLoop / incompleteSLedgers.size();
        // Create a nominal batch for all manual invoices
        //Create nominalBatch
        NominalBatch nominalBatch = new NominalBatch("MI", "S", SystemInfo.getDepot().getCod());
        // The batch is dated with the operating date and given the current period, so every entry
        // in this phase goes to one period whatever its own period is.
        nominalBatch.setDat(SystemInfo.getOperatingDate());
        nominalBatch.setPeriod(DparamsDB.getCurrentPeriod().getDate());
        batches.add(nominalBatch);
        int i = 0;
        Iterator iter = incompleteSLedgers.iterator();
        while (iter.hasNext()){
          Sledger currentSledger = (Sledger)iter.next();
          monitor.changeMessage("Completing invoice " +
              ++i +
              " of " +
              incompleteSLedgers.size() +
              " Cust: " +
              Helper.pad0("" + currentSledger.getDepot(), 2) +
              "/" +
              currentSledger.getCod() +
              " Ref: " +
              currentSledger.getRef());
          // Chooses cash or invoice posting from the entry's typ and stamps the entry with this
          // batch.
          completeSLedger(currentSledger, nominalBatch, currentSledger.getTyp());
          progress += workUnit;
          monitor.setWorkDone(progress);
          // Throwing here leaves the loop and the phase at once; the CancelException handler rolls
          // everything back.
          if (monitor.isCancelled()) {
             throw new CancelException();
          }
        }
        // Ammend batch control totals
        nominalBatch.CompleteBatch();
      }

      // Progress jumps to fixed milestones between phases, one third and two thirds of the total,
      // whatever the loop units added.
      monitor.setWorkDone(totalWork/3);
      if (monitor.isCancelled()) {
         throw new CancelException();
      }

      // Find all incomplete Cash sledgers
      monitor.changeMessage("Searching for cash invoices");
      // Phase two: cash invoices, deposits, payments and refunds are combined into one list and
      // one "CI" batch; addAll means the list returned here must be modifiable.
      incompleteSLedgers = Sledger.listIncompleteCashInvoices();
      incompleteSLedgers.addAll(Sledger.listIncompleteDeposits());
      incompleteSLedgers.addAll(Sledger.listIncompletePayments());
      incompleteSLedgers.addAll(Sledger.listIncompleteRefunds());

      progress += workToDoQuery;
      monitor.setWorkDone(progress);

      if (incompleteSLedgers.size() > 0) {
        // Work out one unit of work for executing this loop
        int workUnit = workToDoLoop / incompleteSLedgers.size();
        // Create a nominal batch for all cash invoices
        //Create nominalBatch
        NominalBatch nominalBatch = new NominalBatch("CI", "S", SystemInfo.getDepot().getCod());
        // As in phase one, the whole group shares the operating date and current period.
        nominalBatch.setDat(SystemInfo.getOperatingDate());
        nominalBatch.setPeriod(DparamsDB.getCurrentPeriod().getDate());
        batches.add(nominalBatch);
        int i = 0;
        Iterator iter = incompleteSLedgers.iterator();
        while (iter.hasNext()){
          Sledger currentSledger = (Sledger)iter.next();
          monitor.changeMessage("Completing invoice " +
              ++i +
              " of " +
              incompleteSLedgers.size() +
              " Cust: " +
              Helper.pad0("" + currentSledger.getDepot(), 2) +
              "/" +
              currentSledger.getCod() +
              " Ref: " +
              currentSledger.getRef());
          completeSLedger(currentSledger, nominalBatch, currentSledger.getTyp());
          progress += workUnit;
          monitor.setWorkDone(progress);
          if (monitor.isCancelled()) {
            throw new CancelException();
          }
        }
        // Ammend batch control totals
        nominalBatch.CompleteBatch();
      }

      monitor.setWorkDone(totalWork/3*2);
      // Resets the running count to the two-thirds milestone so phase three's units start from
      // there.
      progress = totalWork/3*2;
      if (monitor.isCancelled()) {
         throw new CancelException();
      }

      // Find all incomplete Auto Invoice sledgers
      monitor.changeMessage("Searching for auto invoices");
      // Phase three: auto invoices, posted to an "AI" batch.
      incompleteSLedgers = Sledger.listIncompleteAutoInvoices();

      progress += workToDoQuery;
      monitor.setWorkDone(progress);

      if (incompleteSLedgers.size() > 0) {
        // Work out one unit of work for executing this loop
        int workUnit = workToDoLoop / incompleteSLedgers.size();
        // Create a nominal batch for all auto invoices
        //Create nominalBatch
        NominalBatch nominalBatch = new NominalBatch("AI", "S", SystemInfo.getDepot().getCod());
        nominalBatch.setDat(SystemInfo.getOperatingDate());
        nominalBatch.setPeriod(DparamsDB.getCurrentPeriod().getDate());
        batches.add(nominalBatch);
        int i = 0;
        Iterator iter = incompleteSLedgers.iterator();
        while (iter.hasNext()){
          Sledger currentSledger = (Sledger)iter.next();
          monitor.changeMessage("Completing invoice " +
              ++i +
              " of " +
              incompleteSLedgers.size() +
              " Cust: " +
              Helper.pad0("" + currentSledger.getDepot(), 2) +
              "/" +
              currentSledger.getCod() +
              " Ref: " +
              currentSledger.getRef());
          completeSLedger(currentSledger, nominalBatch, currentSledger.getTyp());
          progress += workUnit;
          monitor.setWorkDone(progress);
          if (monitor.isCancelled()) {
            throw new CancelException();
          }


        }
        // Ammend batch control totals
        nominalBatch.CompleteBatch();
      }

      // Build a String representing all batch numbers created
      String batchString = "";
      // Joins the batch numbers with ", ", e.g. batches 41 and 42 give "41, 42"; it is empty when
      // no phase found entries.
      Iterator iter = batches.iterator();
      while (iter.hasNext()){
         NominalBatch currentBatch = (NominalBatch) iter.next();
         if (batchString.length() > 0){
            batchString += ", ";
         }
         batchString += currentBatch.getBatchNumber();
      }

      // All three phase loops throw on cancel, so this rollback branch is reached only if a cancel
      // arrives after the last check.
      if (!monitor.isCancelled()) {
        DBConnection.commit("complete invoices");
      } else {
        DBConnection.rollback("complete invoices");
      }
      monitor.changeMessage("Completed");
      monitor.setWorkDone(totalWork);

      if (displayResult){
        final String message = (batches.size() == 0) ? "Job Completed.  No batches were created" : "Job Completed.  Batch Number(s) " + batchString;
        // invokeAndWait keeps this worker waiting until the message runnable has run on the event
        // thread; the data is already committed by then.
        SwingUtilities.invokeAndWait(new Runnable(){
          public void run() {
            Helper.msgBoxI(null, message, "Completed") ;
          }
        });
      }

      monitor.taskFinished();

    } catch (CancelException cancelexc) {
      // Cancellation rolls back all postings made so far in any phase.
      DBConnection.rollback("complete invoices");
    } catch (final Throwable finalThrowable) {
      // Any other failure, including ledger and invoice mismatches and save errors, also rolls
      // back the whole run.
      DBConnection.rollback("complete invoices");

      // Rethrowing inside invokeLater raises the wrapped error on the Swing event thread rather
      // than in this worker.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          throw new JDataRuntimeException("Could not complete invoices: "
              + finalThrowable.getClass().getName() + " "
              + finalThrowable.getMessage(), finalThrowable);
        }
      });
    }
  }

    /**
     * Re-posts every ledger entry already carrying source/batch into that batch after zeroising
     * its totals, in one transaction.
     */
    public void rebuildBatch(IProgressMonitor monitor) {
      // Budget of 1,000,000: the query adds 200,000 and the loop shares 800,000, e.g. 3 entries
      // get 266666 units each.
      final int totalWork = 1000000;
      final int workToDoQuery = totalWork/5;
      final int workToDoLoop = totalWork/5*4;
      int progress = 0;
      monitor.taskStarted("Rebuilding batch: " + source + "/" + batch, totalWork);
      DBConnection.startTransaction("Rebuilding batch: " + source + "/" + batch);
      try {
        // List to hold the batch's sledger entries
        List incompleteSLedgers = null;

        // Find all sledgers in the batch being rebuilt
        monitor.changeMessage("Searching for ledger transactions");
        // Unlike run, this selects entries by their batch, not by whether they are incomplete.
        incompleteSLedgers = Sledger.listByBatch(this.source, this.batch);
        progress += workToDoQuery;
        monitor.setWorkDone(progress);

        if (incompleteSLedgers.size() > 0) {
          // Work out one unit of work for executing this loop
          int workUnit = workToDoLoop / incompleteSLedgers.size();
          // Reuse the existing batch, with its totals cleared
          nominalBatch = NominalBatch.findbyBatch(this.source, this.batch);
          // Totals are cleared before re-posting so that completing the batch does not count old
          // amounts twice.
          nominalBatch.zeroiseBatch();

          nlBatchMap = new HashMap();
          // Seeds the map so entries in the batch's own period reuse this batch rather than
          // getting a new one.
          nlBatchMap.put(new Period(nominalBatch.getPeriod()).toString(), nominalBatch);

          int i = 0;
          Iterator iter = incompleteSLedgers.iterator();
          while (iter.hasNext()){
            Sledger currentSledger = (Sledger)iter.next();
            // On a rebuild, move entries onto the batch's period where it differs
            if (statusText.startsWith("[REBUILD]")) {
              // With "[REBUILD]" status, an entry in a different period is saved with the batch's
              // period, so the lookup below returns the original batch for it.
              Period sledgerPeriod = new Period(currentSledger.getPeriod());
              Period batchPeriod = new Period(this.nominalBatch.getPeriod());
              if (sledgerPeriod.compareTo(batchPeriod) != 0) {
                currentSledger.setPeriod(this.nominalBatch.getPeriod());
                currentSledger.save();
              }
            }
            monitor.changeMessage("Completing " +
                ++i +
                " of " +
                incompleteSLedgers.size() +
                " Cust: " +
                Helper.pad0("" + currentSledger.getDepot(), 2) +
                "/" +
                currentSledger.getCod() +
                " Ref: " +
                currentSledger.getRef());
            // Without the period move, an entry whose period differs from the batch goes into a
            // batch created for that period.
            completeSLedger(currentSledger, getNominalBatch(currentSledger.getPeriod_()), currentSledger.getTyp());
            progress += workUnit;
            monitor.setWorkDone(progress);
            // Rebuild stops the loop with break instead of throwing, so the batch completion below
            // still runs before the rollback.
            if (monitor.isCancelled()) {
              break;
            }
          }
          // Ammend batch control totals
          Collection batchList = nlBatchMap.values();
          // Completes every batch in the map, including ones getNominalBatch created for other
          // periods.
          Iterator iterBatch = batchList.iterator();
          while (iterBatch.hasNext()) {
              final NominalBatch aBatch = (NominalBatch)iterBatch.next();
              try {
                  aBatch.CompleteBatch();
              } catch (JDataRuntimeException jerr) {
                  // Wrapping sends the failure to the outer Throwable handler, which rolls back.
                  throw new WrappedException(jerr);
              }
          }
        }

        // Only a committed rebuild goes on to the completion message and taskFinished.
        if (monitor.isCancelled()){
          DBConnection.rollback("Rebuilding batch: " + source + "/" + batch);
          return;
        } else {
          DBConnection.commit("Rebuilding batch: " + source + "/" + batch);
        }

        monitor.changeMessage("Completed");
        monitor.setWorkDone(totalWork);

        if (displayResult){
          // The message names only the rebuilt batch, not any per-period batches added;
          // nominalBatch stays null when no entries were found.
          final String message = (nominalBatch == null) ? "Job Completed.  No batch was created" : "Job Completed.  Batch Number " + nominalBatch.getBatchNumber();
          SwingUtilities.invokeAndWait(new Runnable(){
            public void run() {
              Helper.msgBoxI(null, message, "Completed") ;
            }
          });
        }

        monitor.taskFinished();
      } catch (final Throwable finalThrowable) {
        // Any failure, including a batch completion error, rolls back the whole rebuild.
        DBConnection.rollback("Rebuilding batch: " + source + "/" + batch);
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            throw new JDataRuntimeException("Could not complete batch rebuild",finalThrowable);
          }
        });
      }
    }

    /**
     *  Post a sales ledger entry to the nominals
     */
  private void completeSLedger(Sledger sledger, NominalBatch nBatch, short typ) {
      // These types post to the cash account; all others via their invoice header
      switch ((int) typ) {
          // Types 3, 11 and 13 use the two-line cash posting; e.g. typ 11 goes to
          // completeSLedger(sledger, nBatch).
          case 3:
              completeSLedger(sledger, nBatch);
              break;
          case 11:
              completeSLedger(sledger, nBatch);
              break;
          case 13:
              completeSLedger(sledger, nBatch);
              break;
          default:
              // Every other type is posted from its invoice header's total, VAT and lines.
              completeSLedger(sledger, nBatch, sledger.getMyIhead());
              break;
      }
  }

  /**
   * Posts the header total to debtors reserved, negated VAT to VAT reserved, and negated goods for
   * each line, then updates VAT, turnover and analysis tables.
   */
  private void completeSLedger(Sledger sledger, NominalBatch nBatch, Ihead myHead) {
    // The ledger amount must equal the header total; a mismatch throws, and the caller's handler
    // rolls back the whole run.
    if (sledger.getAmount().compareTo(myHead.getTot()) != 0) {
      throw new RuntimeException("Ledger and Invoice do not match!" + sledger.getRef());
    }
    // Post entry to debtors reserved account for total value
    NominalTransaction nltrans = new NominalTransaction();
    // Debit side: for a header total of 123 with VAT 23 and goods 60 and 40, the entries are +123,
    // -23, -60 and -40, which sum to zero.
    String debtorNominal = NominalControl.DebtorsReservedAccount();
    nltrans.setCod(debtorNominal);
    if (Nominal.findbyPK(debtorNominal).isTrading()) {
      // A cost centre is set only when the nominal is a trading account; it comes from the
      // header's location.
      nltrans.setCc(Depot.getDepotCostCentre((short)myHead.getLocation()));
    } else {
      nltrans.setCc(null);
    }
    nltrans.setDat(sledger.getDat());
    nltrans.setSource(nBatch.getSource());
    // The cast keeps only the low 16 bits, so a batch number above 32767 would be stored as a
    // negative value.
    nltrans.setBatch(new Short((short) nBatch.getBatchNumber()));
    nltrans.setAmount(myHead.getTot());
    nltrans.setDescription("Sales Invoices");
    nltrans.setLocation((short) myHead.getLocation());
    nltrans.setRef(myHead.getRef() + "");
    // Account consolidation is used for this entry whatever the nominal's trading flag.
    nBatch.addTxs(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
    nltrans = null;

    // Post entry to vat reserved account
    nltrans = new NominalTransaction();
    String vatNominal = NominalControl.VatReservedAccount();
    nltrans.setCod(vatNominal);
    boolean trading = Nominal.findbyPK(vatNominal).isTrading();
    if (trading) {
      nltrans.setCc(Depot.getDepotCostCentre((short)myHead.getLocation()));
    } else {
      nltrans.setCc(null);
    }
    nltrans.setDat(sledger.getDat());
    nltrans.setSource(nBatch.getSource());
    nltrans.setBatch(new Short((short) nBatch.getBatchNumber()));
    // VAT is posted negated against the positive debtors entry.
    nltrans.setAmount(myHead.getVat().negate());
    nltrans.setDescription("Sales Invoices");
    nltrans.setLocation((short) myHead.getLocation());
    nltrans.setRef(myHead.getRef() + "");
    nBatch.addTxs(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);

    // Post entries for any rental lines
    if (myHead.getRentalLines() != null)
    {
      int lineNumber = 1;
      // Each rental line posts its negated goods to the nominal of its plant description.
      List thisRentalLines = myHead.getRentalLines();
      Iterator i = thisRentalLines.iterator();
      RentalLine thisRentalLine = null;
      PlantDesc pdesc = null;
      while (i.hasNext()) {
        thisRentalLine = (RentalLine) i.next();
        pdesc = PlantDesc.findbyPK(thisRentalLine.getPdesc());
        nltrans = new NominalTransaction();
        Nominal pdescNominal = Nominal.findbyPK(pdesc.getNominal());
        nltrans.setCod(pdescNominal.getCod());
        trading = pdescNominal.isTrading();
        // For a non-trading nominal the cost centre is left unset, not set to null as for the
        // header entries.
        if (trading) {
          nltrans.setCc(Depot.getDepotCostCentre((short)myHead.getLocation()));
        }
        nltrans.setDat(sledger.getDat());
        nltrans.setSource(nBatch.getSource());
        nltrans.setBatch((short) nBatch.getBatchNumber());
        nltrans.setAmount(thisRentalLine.getGoods().negate());
        nltrans.setDescription("Sales Invoices");
        nltrans.setLocation((short) myHead.getLocation());
        nltrans.setRef(new Integer(myHead.getRef()).toString());
        NominalConsolidationType type = null;
        // Trading nominals are consolidated by account and cost centre; the rest by account only.
        if (trading){
          type = NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION;
        } else {
          type = NominalConsolidationType.ACCOUNT_CONSOLIDATION;
        }
        nBatch.addTxs(nltrans, type);
        // Update VAT totals
        Vat.addSales(thisRentalLine.getVcode(), SalesType.INVOICE, thisRentalLine.getGoods(), thisRentalLine.getVat());

        // Update Turnover table
        Turnover.updateHire(myHead.getAcLocation(), myHead.getCust(), thisRentalLine.getGoods());

        // Update Hanals for rental lines
        Period aPeriod = new Period(myHead.getPeriod());
        // Each rental line is cast to InvoiceHireDetail for the hire analysis and site updates, so
        // every rental line must be one.
        Hanal.updateSales(aPeriod, myHead.getLocation(), myHead.getCust(), (InvoiceHireDetail)thisRentalLine);
        // Update sitehas for rental lines
        Siteha.updateSales(aPeriod, myHead.getAcLocation(), myHead.getCust(), myHead.getSite(), (InvoiceHireDetail)thisRentalLine);
      }
    }

    // Post entries for Sale Lines
    if (myHead.getSaleLines() != null)
    {
      int lineNumber = 1;
      // Each sale line posts its negated goods to the sales nominal of the product behind its
      // product type.
      List thisSaleLines = myHead.getSaleLines();
      Iterator i = thisSaleLines.iterator();
      SaleLine thisSaleLine = null;
      while (i.hasNext()) {
        thisSaleLine = (SaleLine) i.next();
        ProductType productType = ProductType.findbyPK(thisSaleLine.getProductType());
        nltrans = null;
        nltrans = new NominalTransaction();
        // The nominal is found through two lookups, from product type to product and then the
        // product's sales nominal.
        Product product = Product.findbyPK(productType.getProduct());
        String productTypeNominal = product.getSalesNominal();
        nltrans.setCod(productTypeNominal);
        trading = Nominal.findbyPK(productTypeNominal).isTrading();
        if (trading) {
          nltrans.setCc(Depot.getDepotCostCentre((short)myHead.getLocation()));
        } else {
          nltrans.setCc(null);
        }
        nltrans.setDat(sledger.getDat());
        nltrans.setSource(nBatch.getSource());
        nltrans.setBatch((short) nBatch.getBatchNumber());
        nltrans.setAmount(thisSaleLine.getGoods().negate());
        nltrans.setDescription("Sales Invoices");
        nltrans.setLocation((short) myHead.getLocation());
        nltrans.setRef(new Integer(myHead.getRef()).toString());
        NominalConsolidationType type = null;
        if (trading){
          type = NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION;
        } else {
          type = NominalConsolidationType.ACCOUNT_CONSOLIDATION;
        }
        nBatch.addTxs(nltrans, type);
        // Update VAT totals
        Vat.addSales(thisSaleLine.getVcode(), SalesType.INVOICE, thisSaleLine.getGoods(), thisSaleLine.getVat());

        // Update Turnover table for sale lines
        Period aPeriod = new Period(myHead.getPeriod());
        int aDepot = myHead.getDepot();
        String aCust = myHead.getCust();
        Turnover.updateSales(aPeriod, myHead.getAcLocation(), myHead.getCust(), thisSaleLine.getGoods());
        // Update sanals for sale lines
        Sanal.updateSales(aPeriod, myHead.getLocation(), aCust, thisSaleLine);
        // Update sitesas for sale lines
        Sitesa.updateSales(aPeriod, aDepot, aCust, myHead.getSite(), thisSaleLine);
      }
    }

    // Post entries for Disposal Lines
    if (myHead.getDisposalLines() != null)
    {
      int lineNumber = 1;
      List thisDisposalLines = myHead.getDisposalLines();
      Iterator i = thisDisposalLines.iterator();
      DisposalLine thisDisposalLine = null;
      while (i.hasNext()) {
        thisDisposalLine = (DisposalLine) i.next();
        ProcessDisposal disposalProcess = new ProcessDisposal();
        // Disposal line nominal postings are made by ProcessDisposal into the same batch; each
        // line must be an InvoiceDisposalDetail.
        disposalProcess.updateNominal(nBatch, (InvoiceDisposalDetail)thisDisposalLine);
        // Update VAT totals using goods amount.
        Vat.addSales(thisDisposalLine.getVcode(), SalesType.INVOICE, thisDisposalLine.getGoods(), thisDisposalLine.getVat());

        // Update turnover table for disposal lines
        Period aPeriod = new Period(myHead.getPeriod());
        int aDepot = myHead.getDepot();
        String aCust = myHead.getCust();
        // Disposal turnover is keyed by the header's depot, while rental turnover above uses its
        // account location.
        Turnover.updateDisposals(aPeriod, aDepot, aCust, thisDisposalLine.getGoods());
        // Update danals for disposal lines
        Danal.updateSales(aPeriod, myHead.getLocation(), aCust, thisDisposalLine);
        // Update sitedas for disposal lines
        Siteda.updateSales(aPeriod, aDepot, aCust, myHead.getSite(), thisDisposalLine);
      }
    }

    // Update sledger then save
    sledger.setBatch(new Short((short) nBatch.getBatchNumber()));
    // Stamping the entry with the batch number and source links it to the batch, which
    // rebuildBatch uses to find it later.
    sledger.setSource(nBatch.getSource());
    try {
      sledger.save();
    } catch(JDataUserException exc) {
      // Turns the checked save error into a runtime one so it reaches the caller's rollback
      // handler.
      throw new JDataRuntimeException("Error updating the Sales Ledger", exc);
    }
  }

  /**
   * Posts a balanced pair: the cash account gets the signed amount and debtors reserved gets its
   * negation.
   */
  private void completeSLedger(Sledger sledger, NominalBatch nBatch) {
    // Negate the ledger amount, except for refunds
    BigDecimal amount = sledger.getAmount().negate();
    // The ledger amount is negated for all these types except refunds, e.g. a ledger amount of 50
    // gives cash -50 and debtors +50, but a refund of 50 gives cash +50 and debtors -50.
    if (sledger.getTyp() == SalesType.REFUND.transTypeNumber()) {
      amount = sledger.getAmount();
    }
    String description = SalesType.getDescription(sledger.getTyp());

    // Create transaction for the cash account
    NominalTransaction nltrans = new NominalTransaction();
    String debtorNominal = NominalControl.DebtorsReservedAccount();
    // The cash account comes from system settings, not from the entry, and takes no cost centre.
    nltrans.setCod(SystemInfo.getCashAccount());
    nltrans.setCc(null);
    nltrans.setDat(sledger.getDat());
    nltrans.setSource(nBatch.getSource());
    nltrans.setBatch((short) nBatch.getBatchNumber());
    // The cash entry's reference combines customer code and ledger reference; the debtors entry
    // below has an empty reference.
    nltrans.setRef(sledger.getCod() + " " + sledger.getRef());
    nltrans.setAmount(amount);
    nltrans.setDescription("Cash " + description);
    nltrans.setNotes(null);
    nltrans.setAccrual("N");
    nltrans.setTmp("Y");
    // Location is taken from the batch, not from the ledger entry.
    nltrans.setLocation(nBatch.getLocation());
    nltrans.setCleared(null);
      nltrans.setCurrency(SystemConfiguration.getHomeCurrency());
      // The currency amount repeats the amount in the home currency.
      nltrans.setCurrencyAmount(amount);
    nBatch.addTxs(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);

    // Create transaction for debtors reserved account
    nltrans = new NominalTransaction();
    nltrans.setCod(debtorNominal);
    nltrans.setCc(null);
    nltrans.setDat(sledger.getDat());
    nltrans.setSource(nBatch.getSource());
    nltrans.setBatch((short) nBatch.getBatchNumber());
    nltrans.setRef("");
    // The opposite sign makes the two entries net to zero in the batch.
    nltrans.setAmount(amount.negate());
    nltrans.setDescription("Cash " + description);
    nltrans.setNotes(null);
    nltrans.setAccrual("N");
    nltrans.setTmp("Y");
    nltrans.setLocation(nBatch.getLocation());
    nltrans.setCleared(null);
      nltrans.setCurrency(SystemConfiguration.getHomeCurrency());
      nltrans.setCurrencyAmount(amount.negate());
    nBatch.addTxs(nltrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);

    // Update sledger then save
    sledger.setBatch(new Short((short) nBatch.getBatchNumber()));
    // The entry is stamped with the batch in the same way as for invoice postings.
    sledger.setSource(nBatch.getSource());
    try {
      sledger.save();
    } catch (JDataUserException exc) {
      throw new JDataRuntimeException("Error updating the Sales Ledger", exc);
    }
  }

  // Exception nested class
  private class CancelException
      extends Exception {

    /**
     * A checked exception that run throws to leave its loops at once on cancel and reach its
     * rollback handler.
     */
    private CancelException() {
      super("Cancelled");
    }

  }

  /**
   * Returns the batch for a period, creating and caching one the first time; it needs rebuildBatch
   * to have set nlBatchMap and nominalBatch first.
   */
  private NominalBatch getNominalBatch(Period aPeriod) {

    // Periods are matched by their toString form, the same key used when the map was seeded.
    NominalBatch aBatch = (NominalBatch) nlBatchMap.get(aPeriod.toString());
    if (aBatch == null) {
        // A new batch copies source, ledger and location from the batch being rebuilt.
        aBatch = new NominalBatch(this.nominalBatch.getSource(),
                this.nominalBatch.getLedger(),
                this.nominalBatch.getLocation());
        aBatch.setPeriod(aPeriod);
        aBatch.setDat(this.nominalBatch.getDat());
        // It also takes the rebuilt batch's date and journal reference, so only its period
        // differs.
        aBatch.setJournalRef(this.nominalBatch.getJournalRef());
        // Caching ensures later entries of the same period share this batch, and the loop in
        // rebuildBatch completes it.
        nlBatchMap.put(aPeriod.toString(), aBatch);
    }

    return aBatch;
  }

}
