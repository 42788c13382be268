/*
 * Posts completed sales-ledger entries to the nominal ledger in one of three ways: a monitored
 * bulk job over a period, a rebuild of an existing batch, or a single entry passed to a
 * constructor or to buildNominalBatch. The bulk run lists incomplete manual, cash-type and auto
 * entries, and gives each non-empty group its own nominal batch. All of that work runs inside one
 * database transaction, which is committed only if nothing was cancelled or threw. Each entry is
 * routed by its sales type. An invoice posts one transaction per live rental and sale line, passes
 * disposal lines to a disposal process, then adds the ledger-side and VAT transactions; every
 * other type posts its ledger-side transaction and a single cash-nominal counter transaction. A
 * rebuild keeps its state in instance fields: the rebuilt batch, and a map of per-period batches
 * that getNominalBatch fills on first use.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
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
 * Completes a ledger transaction and enters all neccessary nominal ledger
 * transactions.
 * 
 */
public class ProcessCompleteInvoices implements IMonitorableTask {
    /**
     * The no-argument, Period and boolean constructors may turn this on; the two ledger-posting
     * constructors turn it off. It controls whether run and rebuildBatch end with a blocking
     * result dialog.
     */
    private boolean displayResult; // if dispaly result boolean is true
                                   // display message box with results

    private String source = null;

    /**
     * Together with source, this names the batch that rebuildBatch relists and reposts. Whenever
     * source is non-null, run takes the rebuild path instead of the bulk path.
     */
    private int batch = 0;

    /**
     * Maps Period.toString() to the nominal batch for that period during a rebuild. rebuildBatch
     * creates it fresh and getNominalBatch reads it, so it is null until a rebuild has found
     * ledger entries.
     */
    private HashMap nlBatchMap = null;

    /**
     * The batch being rebuilt, found or newly created by rebuildBatch. It seeds nlBatchMap, serves
     * as the template for other period batches, and supplies the number shown in the rebuild
     * result message. The run method uses local variables of the same name instead of this field.
     */
    private NominalBatch nominalBatch = null;

    /**
     * Status passed to the rebuild constructor. rebuildBatch calls startsWith on it, so it must be
     * non-null when source is set. A value starting with [REBUILD] marks every reposted entry as a
     * rebuild.
     */
    private String statusText = null;

    /**
     * Period whose incomplete entries run lists; it is passed straight to the Sledger list queries
     * and set on each batch that run creates.
     */
    private Period myPeriod = null;

    /**
     * The entry most recently handed to completion; run, rebuildBatch and buildNominalBatch all
     * update it.
     */
    private Sledger currentSledger = null;

    /**
     * Bulk job with the result dialog on; myPeriod stays null and is passed as null to the list
     * queries.
     */
    public ProcessCompleteInvoices() {
        this(true);
    }

    /**
     * Posts the entry at once through the generic two-transaction path, whatever its type, and
     * shows no dialog.
     */
    public ProcessCompleteInvoices(Sledger sledger, NominalBatch nBatch) {
        this(false);
        completeSLedger(sledger, nBatch);
    }

    /**
     * Posts the entry at once as an invoice against the given header. The invoice checks throw if
     * the header or its total is null, or if the amounts differ.
     */
    public ProcessCompleteInvoices(Sledger sledger, NominalBatch nBatch, Ihead myHead) {
        this(false);
        completeSLedger(sledger, nBatch, myHead, false);
    }

    /**
     * Bulk job restricted to the given period, with the result dialog on.
     */
    public ProcessCompleteInvoices(Period aPeriod) {
        this(true);
        myPeriod = aPeriod;
    }

    /**
     * Sets only the dialog flag; source stays null, so run takes the bulk path.
     */
    public ProcessCompleteInvoices(boolean displayResult) {
        this.displayResult = displayResult;
    }

    public static void createNominalTransactions(Sledger sledger) {

    }

    /**
     * Rebuild job: a non-null source makes run delegate to rebuildBatch for this source and batch
     * number.
     */
    public ProcessCompleteInvoices(boolean displayResult, String source, int batch, String aStatus) {
        this.displayResult = displayResult;
        this.source = source;
        this.batch = batch;
        statusText = aStatus;
    }

    /**
     * Either delegates to the rebuild, or runs three phases in one database transaction: manual
     * invoices into an MI batch, cash invoices plus deposits, payments, refunds and adjustments
     * into a CI batch, and auto invoices into an AI batch. Each phase creates a batch only if its
     * list is non-empty, and completes that batch before the next phase starts.
     */
    public void run(IProgressMonitor monitor) {

        // should this be run as a rebuild job
        if (source != null) {
            rebuildBatch(monitor);
            return;
        }

        // Progress budget: each query counts 150,000 (a twentieth) and each entry loop 750,000 (a
        // quarter). For example, 7 entries give 750,000 / 7 = 107,142 units per entry.
        int totalWork = 3000000;
        int workToDoQuery = totalWork / 20;
        int workToDoLoop = totalWork / 4;

        int progress = 0;

        monitor.taskStarted("Complete Invoices", totalWork);

        String transaction = "complete invoices";
        // All postings from the three phases share this transaction. The finally block commits it
        // only when success is true, so a cancel or any exception rolls back every batch.
        DBConnection.startTransaction(transaction);
        boolean success = false;
        // Collects each batch as it is created, so the result message can list their numbers.
        ArrayList batches = new ArrayList();
        String batchString = "";
        try {

            monitor.changeMessage("Searching for manual invoices");
            List incompleteSLedgers = Sledger.listIncompleteManualInvoices(myPeriod);

            progress += workToDoQuery;
            monitor.setWorkDone(progress);

            if (incompleteSLedgers.size() > 0) {
                // Integer share of the loop budget for each entry; the size check above keeps the
                // divisor non-zero.
                int workUnit = workToDoLoop / incompleteSLedgers.size();

                // Manual-invoice batch with ledger code S at the operating depot, dated with the
                // operating date and tagged with the job's period.
                NominalBatch nominalBatch = new NominalBatch("MI", "S", SystemInfo.getDepot().getCod());
                nominalBatch.setDat(SystemInfo.getOperatingDate());
                nominalBatch.setPeriod(myPeriod);
                batches.add(nominalBatch);
                int i = 0;
                for (Iterator iter = incompleteSLedgers.iterator(); iter.hasNext();) {
                	currentSledger = (Sledger) iter.next();

                    monitor.changeMessage("Completing invoice " + (++i) + " of " + incompleteSLedgers.size() + " Cust: "
                            + Helper.pad0("" + currentSledger.getDepot(), 2) + "/" + currentSledger.getCod() + " Ref: "
                            + currentSledger.getRef());

                    // Dispatches on the entry's own type, so an entry in this list that is not an
                    // invoice is posted through the generic path.
                    completeSLedger(currentSledger, nominalBatch, currentSledger.getTyp());

                    progress += workUnit;
                    monitor.setWorkDone(progress);

                    // Cancellation is checked after each entry. The exception unwinds to the catch
                    // below and leaves success false, so the finally rolls back everything posted
                    // so far.
                    if (monitor.isCancelled()) {
                        throw new CancelException();
                    }

                    iter.remove();
                }
                // Completes the batch only after every entry in the list is posted; a cancel skips
                // this.
                nominalBatch.CompleteBatch();
                nominalBatch = null;
            }

            monitor.setWorkDone(totalWork / 3);
            if (monitor.isCancelled()) {
                throw new CancelException();
            }
            monitor.changeMessage("Searching for cash invoices");

            // The cash phase reuses the same variable: it lists cash invoices, then appends
            // deposits, payments, refunds and positive and negative adjustments. All of them land
            // in one CI batch, and each is dispatched by its own type.
            incompleteSLedgers = Sledger.listIncompleteCashInvoices(myPeriod);
            // add deposits, payments, refunds and adjustments
            incompleteSLedgers.addAll(Sledger.listIncompleteDeposits(myPeriod));
            incompleteSLedgers.addAll(Sledger.listIncompletePayments(myPeriod));
            incompleteSLedgers.addAll(Sledger.listIncompleteRefunds(myPeriod));
            incompleteSLedgers.addAll(Sledger.listIncompletePositiveAdjustments(myPeriod));
            incompleteSLedgers.addAll(Sledger.listIncompleteNegativeAdjustments(myPeriod));
            progress += workToDoQuery;
            monitor.setWorkDone(progress);

            if (incompleteSLedgers.size() > 0) {

                int workUnit = workToDoLoop / incompleteSLedgers.size();

                // Same setup as the manual phase, but with batch code CI.
                NominalBatch nominalBatch = new NominalBatch("CI", "S", SystemInfo.getDepot().getCod());
                nominalBatch.setDat(SystemInfo.getOperatingDate());
                nominalBatch.setPeriod(myPeriod);
                batches.add(nominalBatch);
                int i = 0;
                for (Iterator iter = incompleteSLedgers.iterator(); iter.hasNext();) {
                	currentSledger = (Sledger) iter.next();

                    monitor.changeMessage("Completing invoice " + (++i) + " of " + incompleteSLedgers.size() + " Cust: "
                            + Helper.pad0("" + currentSledger.getDepot(), 2) + "/" + currentSledger.getCod() + " Ref: "
                            + currentSledger.getRef());

                    this.completeSLedger(currentSledger, nominalBatch, currentSledger.getTyp());

                    progress += workUnit;
                    monitor.setWorkDone(progress);

                    if (monitor.isCancelled()) {
                        throw new CancelException();
                    }

                    iter.remove();
                }
                nominalBatch.CompleteBatch();
                nominalBatch = null;
            }

            // Between phases the monitor is moved to a fixed third or two thirds of the total, so
            // the bar position does not depend on how many entries the earlier phases had.
            monitor.setWorkDone(totalWork / 3 * 2);
            progress = totalWork / 3 * 2;
            if (monitor.isCancelled()) {
                throw new CancelException();
            }
            monitor.changeMessage("Searching for auto invoices");
            incompleteSLedgers = Sledger.listIncompleteAutoInvoices(myPeriod);
            progress += workToDoQuery;
            monitor.setWorkDone(progress);

            if (incompleteSLedgers.size() > 0) {

                int workUnit = workToDoLoop / incompleteSLedgers.size();

                // Auto-invoice batch, built and completed the same way as the other two.
                NominalBatch nominalBatch = new NominalBatch("AI", "S", SystemInfo.getDepot().getCod());
                nominalBatch.setDat(SystemInfo.getOperatingDate());
                nominalBatch.setPeriod(myPeriod);
                batches.add(nominalBatch);
                int i = 0;
                for (Iterator iter = incompleteSLedgers.iterator(); iter.hasNext();) {
                	currentSledger = (Sledger) iter.next();

                    monitor.changeMessage("Completing invoice " + (++i) + " of " + incompleteSLedgers.size() + " Cust: "
                            + Helper.pad0("" + currentSledger.getDepot(), 2) + "/" + currentSledger.getCod() + " Ref: "
                            + currentSledger.getRef());

                    completeSLedger(currentSledger, nominalBatch, currentSledger.getTyp());

                    progress += workUnit;
                    monitor.setWorkDone(progress);

                    if (monitor.isCancelled()) {
                        throw new CancelException();
                    }

                    iter.remove();
                }
                nominalBatch.CompleteBatch();
                nominalBatch = null;
            }

            // Builds a comma-separated list of batch numbers in creation order, for example 12, 13
            // when only the manual and cash phases created batches.
            for (Iterator iter = batches.iterator(); iter.hasNext();) {
                NominalBatch currentBatch = (NominalBatch) iter.next();

                if (batchString.length() > 0) {
                    batchString += ", ";
                }

                batchString += currentBatch.getBatchNumber();

                currentBatch = null;
            }

            // Reaching here without an exception means every phase finished; this check also
            // catches a cancel requested after the last in-loop check.
            if (!monitor.isCancelled()) {
                success = true;
            }

            monitor.changeMessage("Completed");
            monitor.setWorkDone(totalWork);
            monitor.taskFinished();

        }

        catch (CancelException e) {
            // Returning from the catch still runs the finally, which rolls back because success is
            // still false.
            return;
        }

        finally {
            // Any exception other than CancelException also arrives here with success false. It
            // keeps propagating after the rollback and the dialog.
            DBConnection.commitOrRollback(transaction, success);
            if (displayResult) {
                // Only success decides the text, so a cancelled run shows the same error message
                // as a failed one.
                final String message;
                if (success) {
                    if (batches.size() == 0) {
                        message = "Job Completed.  No batches were created";
                    }
                    else {
                        message = "Job Completed.  Batch Number(s) " + batchString;
                    }
                }
                else {
                    message = "An Error occurred while processing batch.";
                }
                try {
                    // invokeAndWait blocks this worker thread until the dialog is dismissed. Swing
                    // refuses invokeAndWait on the event dispatch thread, so run must be called
                    // from a background thread.
                    SwingUtilities.invokeAndWait(new Runnable() {

                        public void run() {
                            Helper.msgBoxI(null, message, "Completed");
                        }

                    });
                }
                catch (Throwable th) {
                    // Interruption, or an exception from the dialog code, is rethrown unchecked.
                    // Because it is thrown inside finally, it replaces any exception that was
                    // already propagating.
                    throw new RuntimeException(th);
                }

            }
            batches = null;
        }

    }

    /**
     * Relists every ledger entry recorded against source and batch and clears or creates the
     * target nominal batch. It then reposts each entry into the batch for that entry's own period,
     * so entries from several periods can end up in several batches.
     */
    public void rebuildBatch(IProgressMonitor monitor) {
        // Budget: 200,000 for the query and 800,000 shared among the entries.
        int totalWork = 1000000;
        int workToDoQuery = 200000;
        int workToDoLoop = 800000;

        int progress = 0;

        monitor.taskStarted("Rebuilding batch: " + source + "/" + batch, totalWork);

        String transaction = "Rebuilding batch: " + source + "/" + batch;
        DBConnection.startTransaction(transaction);
        boolean success = false;
        try {

            monitor.changeMessage("Searching for ledger transactions");
            List incompleteSLedgers = Sledger.listByBatch(source, batch);

            progress += workToDoQuery;
            monitor.setWorkDone(progress);

            // With no entries, nothing is deleted or created and the nominalBatch field keeps its
            // prior value. That value is null on a fresh instance, which gives the no-batch
            // message.
            if (incompleteSLedgers.size() > 0) {
                int workUnit = workToDoLoop / incompleteSLedgers.size();

                // delete nominal transactions
                try {
                    // An existing batch has deleteBatch(false) applied and is then kept as the
                    // target; a missing one is replaced by a new batch.
                    nominalBatch = NominalBatch.findbyBatch(source, batch);
                    nominalBatch.deleteBatch(false);
                }
                catch (JDataNotFoundException e) {
                    // The new batch gets ledger code S at the operating depot and is given the
                    // requested number through setSeq.
                    nominalBatch = new NominalBatch(source, "S", SystemInfo.getDepot().getCod());
                    nominalBatch.setSeq(batch);

                }

                nlBatchMap = new HashMap();
                // Seeds the map with the target batch under its own period. Entries in that period
                // post into it; entries in any other period get a new batch from getNominalBatch.
                nlBatchMap.put(new Period(nominalBatch.getPeriod()).toString(), nominalBatch);

                int i = 0;
                for (Iterator iter = incompleteSLedgers.iterator(); iter.hasNext();) {
                    currentSledger = (Sledger) iter.next();
                    boolean reBuild = false;
                    // Recomputed for each entry but depends only on statusText, so every entry
                    // gets the same flag. The type dispatch forwards it for invoices only.
                    if (statusText.startsWith("[REBUILD]")) {
                        reBuild = true;
                    }

                    monitor.changeMessage("Completing " + (++i) + " of " + incompleteSLedgers.size() + " Cust: "
                            + Helper.pad0("" + currentSledger.getDepot(), 2) + "/" + currentSledger.getCod() + " Ref: "
                            + currentSledger.getRef());

                    // Picks or creates the batch for the entry's own period before dispatching by
                    // type.
                    completeSLedger(currentSledger, getNominalBatch(currentSledger.getPeriod_()), currentSledger
                            .getTyp(), reBuild);

                    progress += workUnit;
                    monitor.setWorkDone(progress);

                    // Unlike run, a cancel here only stops the loop. The batches are still saved
                    // and completed, but success stays false, so the finally rolls the whole
                    // transaction back.
                    if (monitor.isCancelled()) {
                        break;
                    }

                }

                // Saves and completes every batch in the map: the original and any created for
                // other periods. A runtime data error is wrapped and propagates after the
                // rollback.
                Collection<NominalBatch> batchList = nlBatchMap.values();
                Iterator iterBatch = batchList.iterator();

                while (iterBatch.hasNext()) {
                    NominalBatch aBatch = (NominalBatch) iterBatch.next();
                    try {
                        aBatch.save();
                        aBatch.CompleteBatch();

                    }

                    catch (JDataRuntimeException jerr) {
                        throw new WrappedException(jerr);
                    }

                }

            }

            if (!monitor.isCancelled()) {
                success = true;
            }

            monitor.changeMessage("Completed");
            monitor.setWorkDone(totalWork);
            monitor.taskFinished();

        }

        catch (final JDataUserException t) {
            final Throwable finalThrowable = t;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    throw new JDataRuntimeException("Could not complete batch rebuild", finalThrowable);
                }
            });

        }

        finally {
            DBConnection.commitOrRollback(transaction, success);
            if (displayResult) {
                final String message;
                // Only the original batch number is reported, even when entries from other periods
                // created extra batches.
                if (!success) {
                    message = "An Error occurred while processing batch.";
                }
                else if (nominalBatch == null) {
                    message = "Job Completed.  No batch was created";
                }
                else {
                    message = "Job Completed.  Batch Number " + nominalBatch.getBatchNumber();
                }
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {

                        public void run() {
                            Helper.msgBoxI(null, message, "Completed");
                        }

                    });
                }
                catch (Throwable th) {
                    throw new RuntimeException(th);
                }
            }
        }
    }

    /**
     * Checked exception used only inside run, to leave the nested phase loops at once and reach
     * the rollback.
     */
    private class CancelException extends Exception {
        private CancelException() {
            super("Cancelled");
        }
    }

    /**
     * Posts one invoice process's ledger entry into a new batch of its own, in a separate database
     * transaction. The batch takes its source, location, date and period from the entry, and is
     * saved before posting and again before completion.
     */
    public void buildNominalBatch(ProcessInvoiceSimple anInvoiceProcess) {
        currentSledger = anInvoiceProcess.getSledger();
        // Side effect: this sets the instance's source field, which run checks to choose the
        // rebuild path.
        source = currentSledger.getSource();
        String transaction = "Building batch: ";
        DBConnection.startTransaction(transaction);
        boolean success = false;

        try {

            NominalBatch nominalBatch = new NominalBatch(source, "S", currentSledger.getLocation());

            nominalBatch.setDat(currentSledger.getDat());
            nominalBatch.setPeriod(currentSledger.getPeriod());
            nominalBatch.save();

            this.completeSLedger(currentSledger, nominalBatch, currentSledger.getTyp());
            nominalBatch.save();
            nominalBatch.CompleteBatch();
            // Set only when posting and completion both succeed. A JDataUserException, or any
            // other exception, leaves it false and the transaction is rolled back.
            success = true;

        }

        catch (final JDataUserException t) {
            final Throwable finalThrowable = t;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    throw new JDataRuntimeException("Could not complete batch build", finalThrowable);
                }
            });

        }

        finally {
            DBConnection.commitOrRollback(transaction, success);
        }
    }

    /**
     * Non-rebuild form, used by run and buildNominalBatch.
     */
    public void completeSLedger(Sledger sledger, NominalBatch nBatch, short typ) {
        completeSLedger(sledger, nBatch, typ, false);
    }

    /**
     * Routes by sales type. Invoices go to the invoice path with the entry's own header; every
     * other type, including unknown ones, goes to the generic two-transaction path. Journals
     * default a blank cash nominal to SUSPEN, cash adjustments to CASH01 and discount allowed to
     * DISCAL. Refunds, deposits, payments and the default case keep whatever cash nominal the
     * entry has.
     */
    public void completeSLedger(Sledger sledger, NominalBatch nBatch, short typ, boolean reBuild) {

        switch (typ) {
            case SalesType._INVOICE:
                completeSLedger(sledger, nBatch, sledger.getMyIhead(), reBuild);
                break;

            case SalesType._REFUND:
                completeSLedger(sledger, nBatch);
                break;

            case SalesType._DEBIT_JOURNAL:
                // Null and empty both count as blank. The default is set on the entry object
                // before posting, so the generic path posts to it.
                if ((sledger.getCashNominal() == null) || (sledger.getCashNominal().equals(""))) {
                    sledger.setCashNominal("SUSPEN");
                }

                completeSLedger(sledger, nBatch);
                break;

            case SalesType._CASH_DEBIT_ADJUSTMENT:
                if ((sledger.getCashNominal() == null) || (sledger.getCashNominal().equals(""))) {
                    sledger.setCashNominal("CASH01");
                }

                completeSLedger(sledger, nBatch);
                break;

            case SalesType._DEPOSIT:
                completeSLedger(sledger, nBatch);
                break;

            case SalesType._PAYMENT:

                completeSLedger(sledger, nBatch);
                break;

            case SalesType._CREDIT_JOURNAL:
                if ((sledger.getCashNominal() == null) || (sledger.getCashNominal().equals(""))) {
                    sledger.setCashNominal("SUSPEN");
                }

                completeSLedger(sledger, nBatch);
                break;

            case SalesType._DISCOUNT_ALLOWED:
                if ((sledger.getCashNominal() == null) || (sledger.getCashNominal().equals(""))) {
                    sledger.setCashNominal("DISCAL");
                }

                completeSLedger(sledger, nBatch);
                break;

            case SalesType._CASH_CREDIT_ADJUSTMENT:
                if ((sledger.getCashNominal() == null) || (sledger.getCashNominal().equals(""))) {
                    sledger.setCashNominal("CASH01");
                }

                completeSLedger(sledger, nBatch);
                break;

            default:
                completeSLedger(sledger, nBatch);
                break;
        }
    }

    /**
     * Throws a RuntimeException if an invalid sledger or invoice is provided,
     * or if their totals do not match.
     * 
     */
    public static void completeSLedger(final Sledger sledger, final NominalBatch nBatch, final Ihead myHead, boolean reBuild)
            throws NullPointerException {

        // All checks run before anything is posted. The amounts are compared with compareTo, which
        // ignores scale, so 100.0 and 100.00 match. A null sledger fails with a
        // NullPointerException on the first call.
        if (sledger.getAmount() == null) {
            throw new RuntimeException("Invalid sledger: " + sledger);
        }

        if (myHead == null) {
            throw new RuntimeException("Invalid ihead: " + myHead);
        }

        if (myHead.getTot() == null) {
            throw new RuntimeException("Invalid ihead: " + myHead);
        }

        if (sledger.getAmount().compareTo(myHead.getTot()) != 0) {
            throw new RuntimeException("Ledger and Invoice do not match!" + sledger.getRef());
        }

        boolean trading = false;

        NominalTransaction nltrans = null;
        // Running total of rounded goods across rental, sale and disposal lines; the VAT line is
        // derived from it.
        BigDecimal detailGoods = BigDecimal.ZERO;
        BigDecimal detailVat = BigDecimal.ZERO;
        boolean fixTxTrading = false;
        NominalTransaction fixTx = null;
        NominalTransaction vatTx = null;

        // process hire rentals
        List thisRentalLines = myHead.getRentalLines();

        // Deleted lines are skipped. Each live rental line becomes one transaction on its plant
        // description's nominal with the goods negated, so goods of 250.00 post -250.00.
        if (thisRentalLines != null) {
            int lineNumber = 1;
            for (Iterator i = thisRentalLines.iterator(); i.hasNext();) {
                RentalLine thisRentalLine = (RentalLine) i.next();

                if (thisRentalLine.isDeleted()) {
                    continue;
                }

                PlantDesc pdesc = PlantDesc.findbyPK(thisRentalLine.getPdesc());

                nltrans = new NominalTransaction();

                Nominal pdescNominal = Nominal.findbyPK(pdesc.getNominal());

                nltrans.setCod(pdescNominal.getCod());

                trading = pdescNominal.isTrading();

                // A cost centre is attached only for trading nominals, taken from the depot at the
                // invoice location.
                if (trading) {
                    nltrans.setCc(Depot.getDepotCostCentre((short) myHead.getLocation()));
                }

                nltrans.setDat(sledger.getDat());
                nltrans.setSource(nBatch.getSource());
                nltrans.setBatch(nBatch.getBatchNumber());

                nltrans.setAmount(thisRentalLine.getGoods().negate());
                nltrans.setDescription(thisRentalLine.getAssetReg() + ":" + thisRentalLine.getPdesc() + "/"
                        + thisRentalLine.getReg() + ":" + pdesc.getDesc1());

                nltrans.setLocation((short) myHead.getLocation());
                nltrans.setRef(new Integer(myHead.getRef()).toString());
                nltrans.setCurrency(myHead.getCurrency());
                // Line transactions are posted individually and never merged with other
                // transactions.
                NominalConsolidationType type = NominalConsolidationType.NO_CONSOLIDATION;
                nltrans.setMyWsJob(myHead.getMyWsJob());
                // insert into nl_txs
                nBatch.addTxs(nltrans, type);

                // The total uses goods rounded half-up to two places, so 10.005 counts as 10.01.
                detailGoods = detailGoods.add(thisRentalLine.getGoods().setScale(2, BigDecimal.ROUND_HALF_UP));
                detailVat = detailVat.add(thisRentalLine.getVat().setScale(2, BigDecimal.ROUND_HALF_UP));
                if (fixTx == null || fixTx.getAmount().compareTo(nltrans.getAmount()) < 0) {
                    fixTx = nltrans;
                    fixTxTrading = trading;
                }
            } // for i

        }
        thisRentalLines.clear();
        thisRentalLines = null;

        // process product sales
        List thisSaleLines = myHead.getSaleLines();

        if (thisSaleLines != null) {
            int lineNumber = 1;
            for (Iterator i = thisSaleLines.iterator(); i.hasNext();) {
                SaleLine thisSaleLine = (SaleLine) i.next();

                if (thisSaleLine.isDeleted()) {
                    continue;
                }

                // Each live sale line resolves its product type, then the product, and posts to
                // that product's sales nominal. The trading flag decides between the depot cost
                // centre and no cost centre.
                ProductType productType = ProductType.findbyPK(thisSaleLine.getProductType());

                nltrans = null;
                nltrans = new NominalTransaction();

                Product product = Product.findbyPK(productType.getProduct());

                String productTypeNominal = product.getSalesNominal();

                nltrans.setCod(productTypeNominal);

                trading = (Nominal.findbyPK(productTypeNominal)).isTrading();

                if (trading) {
                    nltrans.setCc(Depot.getDepotCostCentre((short) myHead.getLocation()));
                }
                else {
                    nltrans.setCc(null);
                }

                nltrans.setDat(sledger.getDat());
                nltrans.setSource(nBatch.getSource());
                nltrans.setBatch(nBatch.getBatchNumber());

                // Rounded once, so the posted amount and the running total agree.
                BigDecimal thisLineGoods = thisSaleLine.getGoods().setScale(2, BigDecimal.ROUND_HALF_UP);
                nltrans.setAmount(thisLineGoods.negate());
                // The description is the product type's PLU followed by the line text.
                nltrans.setDescription(thisSaleLine.getMyProductType().getPlu() + ": "
                        + thisSaleLine.getDescription());
                nltrans.setLocation((short) myHead.getLocation());
                nltrans.setRef(new Integer(myHead.getRef()).toString());
                nltrans.setCurrency(myHead.getCurrency());
                NominalConsolidationType type = NominalConsolidationType.NO_CONSOLIDATION;
                nltrans.setMyWsJob(myHead.getMyWsJob());
                nBatch.addTxs(nltrans, type);

                detailGoods = detailGoods.add(thisLineGoods);
                detailVat = detailVat.add(thisSaleLine.getVat().setScale(2, BigDecimal.ROUND_HALF_UP));
                if (fixTx == null || fixTx.getAmount().compareTo(nltrans.getAmount()) < 0) {
                    fixTx = nltrans;
                    fixTxTrading = trading;
                }
            }
        }

        thisSaleLines.clear();
        thisSaleLines = null;

        // process disposals
        List thisDisposalLines = myHead.getDisposalLines();
        if (thisDisposalLines != null) {
            int lineNumber = 1;
            for (Iterator i = thisDisposalLines.iterator(); i.hasNext();) {
                DisposalLine thisDisposalLine = (DisposalLine) i.next();

                if (thisDisposalLine.isDeleted()) {
                    continue;
                }

                // Disposal lines are posted into the same batch by a disposal process. Each line
                // must be an InvoiceDisposalDetail, or the cast throws. Only their goods feed the
                // running total here.
                ProcessDisposal disposalProcess = new ProcessDisposal();
                disposalProcess.setInvoice_ref(new Integer(myHead.getRef()).toString());
                disposalProcess.loadDisposal((InvoiceDisposalDetail) thisDisposalLine);
                disposalProcess.updateNominal(nBatch);

                detailGoods = detailGoods.add(thisDisposalLine.getGoods().setScale(2,
                        BigDecimal.ROUND_HALF_UP));
                detailVat = detailVat.add(thisDisposalLine.getVat().setScale(2,
                        BigDecimal.ROUND_HALF_UP));
            }
        }
        thisDisposalLines.clear();
        thisDisposalLines = null;

        // process debtors control or cash / cash account
        nltrans = sledger.getNominalTransaction(nBatch);

        // The entry itself supplies the ledger-side transaction, posted unconsolidated like the
        // lines.
        nBatch.addTxs(nltrans, NominalConsolidationType.NO_CONSOLIDATION);

        // process VAT control
        // nominal transaction - vat:- thistotal minus total of lines
        BigDecimal vat = myHead.getTot().subtract(detailGoods);

        // VAT is taken as the invoice total minus the rounded goods, not as the sum of line VAT,
        // so any rounding difference lands on the VAT account. For example, a total of 123.00 with
        // goods of 60.00 and 40.00 gives VAT of 23.00, posted as -23.00, and the goods and VAT
        // postings add up to -123.00.
        nltrans = new NominalTransaction();

        // insert a transaction assigning the vat to the nominal ledger
        String vatNominal = NominalControl.VatReservedAccount();
        nltrans.setCod(vatNominal);

        // The VAT account is checked for trading in the same way as the line nominals, to decide
        // its cost centre.
        trading = (Nominal.findbyPK(vatNominal)).isTrading();

        if (trading) {
            nltrans.setCc(Depot.getDepotCostCentre((short) myHead.getLocation()));
        }
        else {
            nltrans.setCc(null);
        }

        nltrans.setDat(sledger.getDat());
        nltrans.setSource(nBatch.getSource());
        nltrans.setBatch(nBatch.getBatchNumber());

        nltrans.setAmount(vat.negate());
        nltrans.setDescription("Invoice Total");
        nltrans.setLocation((short) myHead.getLocation());
        nltrans.setRef(myHead.getRef() + "");
        nltrans.setCurrency(myHead.getCurrency());

        // insert into nl_txs
        nBatch.addTxs(nltrans, NominalConsolidationType.NO_CONSOLIDATION);

        vatTx = nltrans;

    }

    /**
     * Posts through the generic path into the entry's own batch, then completes that batch
     * straight away.
     */
    public static void completeSLedger(Sledger sledger) {
        completeSLedger(sledger, sledger.getMyBatch());
        sledger.getMyBatch().CompleteBatch();
    }

    /**
     * complete the generic transactions for a ledger and batch
     */
    public static void completeSLedger(Sledger sledger, NominalBatch nBatch) {

        // The counter posting uses the negated entry amount, so a 50.00 payment posts -50.00 to
        // the cash nominal.
        BigDecimal amount = sledger.getAmount().negate();
        NominalTransaction nltrans;
        String description = SalesType.getDescription(sledger.getTyp());

        // First the entry's own ledger-side transaction, then a single counter transaction on the
        // entry's cash nominal.
        nltrans = sledger.getNominalTransaction(nBatch);
        nBatch.addTxs(nltrans, NominalConsolidationType.NO_CONSOLIDATION);

        // nominal: cash/cash account if cash invoice or suspense for
        // account
        nltrans = new NominalTransaction();
        // No cost centre is set here, whatever the nominal's trading flag; the currency amount
        // below equals the base amount.
        nltrans.setCod(sledger.getCashNominal());
        nltrans.setCc(null);
        nltrans.setDat(sledger.getDat());
        nltrans.setSource(nBatch.getSource());
        nltrans.setBatch(nBatch.getBatchNumber());
        nltrans.setRef(sledger.getRef());
        nltrans.setAmount(amount);
        // The description is the customer code, the word Cash and the type's description.
        nltrans.setDescription(sledger.getCod() + " Cash " + description);
        nltrans.setNotes(null);
        nltrans.setAccrual("N");
        nltrans.setTmp("Y");
        // The location comes from the batch, not from the entry.
        nltrans.setLocation(nBatch.getLocation());
        nltrans.setCleared(null);
        nltrans.setCurrency(sledger.getCurrency());
        nltrans.setCurrencyAmount(amount);
        nBatch.addTxs(nltrans, NominalConsolidationType.NO_CONSOLIDATION);
    }

    // one nominal batch per period, created from the rebuilt batch on first use
    private NominalBatch getNominalBatch(Period aPeriod) {
        // Needs rebuildBatch to have set nlBatchMap and nominalBatch first. Periods are matched by
        // their string form.
        NominalBatch aBatch = (NominalBatch) nlBatchMap.get(aPeriod.toString());
        if (aBatch == null) {
            aBatch = new NominalBatch(nominalBatch.getSource(), nominalBatch.getLedger(), nominalBatch
                    .getLocation());
            aBatch.setPeriod(aPeriod);
            // A new period batch copies the rebuilt batch's date, or falls back to the period's
            // date when that batch has none.
            if (nominalBatch.getDat() != null) {
                aBatch.setDat(nominalBatch.getDat());
            }
            else {
                aBatch.setDat(aPeriod.getDate());
            }
            aBatch.setJournalRef(nominalBatch.getJournalRef());
            nlBatchMap.put(aPeriod.toString(), aBatch);
        }
        return aBatch;
    }

}
