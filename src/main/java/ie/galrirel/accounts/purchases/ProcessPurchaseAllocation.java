package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ConvertToHome;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.CreditControlAccount;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.AutoEmailSupport;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.galrirel.common.TableSorter;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class can be thought the PLedger/PAllocate table model
 */
public class ProcessPurchaseAllocation
{
    // variables used to hold allocation data
    private short PAYMENTDEPOT = 1;
    /**
     * Supplier whose items are being allocated; completeAllocation, createDiscountPayment and
     * handleReversal change its balance or unallocated amount and save it, and completeAllocation
     * dereferences it at once, so it is set before any of them runs.
     */
    private Supplier currentSupplier = null;
    private Depot currentDepot = null;
    /**
     * Credits offered for allocation, one row per ledger serial holding date, serial and allocated
     * amount, with the PurchaseLedger itself kept as the row's shadow value.
     */
    private DCSTableModel thisPaymentsTM = null; // allocation data
    private String cashAccount;
    // Lists are used to hold details of a saved allocation
    private List editingAllocpers = new Vector();
    /**
     * Each entry in this list, in editingAllocateExt and in editingAllocaters is a Vector holding
     * the saved record at index 0 and, once loadAllocation finds it in the master model, its
     * PurchaseLedger at index 1; editingAllocpers holds allocation headers directly, not pairs.
     */
    private List editingAllocatees = new Vector();  // allocation -> ledger
    private List editingAllocateExt = new Vector(); // ledger->pl on exchence
    private List editingAllocaters = new Vector(); //allocation->ledger (credit)
    /**
     * Set by loadAllocation; while true, completeAllocation reverses the loaded allocation before
     * writing the new one. It is cleared after a successful commit, after a failed load and by
     * reverseAndSave.
     */
    private boolean editing = false;
    /**
     * Owner of the master and ledger table models and of auto-allocation; it is supplied by the
     * public constructor and never replaced afterwards.
     */
    private ie.galrirel.accounts.purchases.PurchaseAccountTableManager
            thisPurchaseAccountTableManager;
    // used to update data and keep program in sync with tableModels
    private DCSTableModel thisMasterTM = null;
    /**
     * Ledger model fetched by loadAllocation, whose outstanding and allocated columns are
     * rewritten there; thisMasterTM is likewise refetched from the manager at the start of each
     * method that uses it.
     */
    private DCSTableModel thisLedgerTM = null;
    /** Plonex Amount */
    private BigDecimal plonexAmt = ie.galrirel.JData.Helper.ZERO;
    /** Actual effective date of allocation */
    private Date _effectiveAllocationDate = null;
    /** currency that allocation was made in */
    private String _allocationCurrency = ForeignExchange.HOME_CURRENCY.getCod();
    /** NominalBatch used for allocation - gon on/loss sexchange */
    private NominalBatch _nominalBatch = null;

    /**
     * Running total of unrounded exchange differences from every completeAllocation on this
     * instance; it is added to but never reset here, so it spans several allocations until a new
     * instance is made.
     */
    private BigDecimal totalPlonex = ie.galrirel.JData.Helper.ZERO.setScale(6);
    /** switch to indicate that the plonex amount should be aggregated */
    private boolean _aggregatePlonex = false;
    /**
     * Calculated exchange rate that payment is made at - if FX
     */
    private BigDecimal _effectivePaymentExchRate =
            ie.galrirel.JData.Helper.ONE;

    /**
     * Indicates whether or NOT to update credit control - normally NOT but
     * when transactions have been entered ON-LINE then true
     */
    private boolean _updateCC = false;

    /**
     * Kept private so each instance is built with a table manager, which several methods
     * dereference without a null check.
     */
    private ProcessPurchaseAllocation()
    {
    }

    /**
     * Keeps the caller's table manager and builds the empty credits model with columns Date,
     * Serial and Allocation, the PurchaseLedger held as the single shadow column.
     */
    public ProcessPurchaseAllocation(
            ie.galrirel.accounts.purchases.PurchaseAccountTableManager aPurchaseAccountTableManager)
    {
        //keep a reference to the calling classes tableManager
        this.thisPurchaseAccountTableManager = aPurchaseAccountTableManager;
        // create the allocation table model
        Class[] dataTypes = {Date.class, Integer.class, BigDecimal.class};
        String[] headings = {"Date", "Serial", "Allocation"};
        // shadowData is PurchaseLedger
        Class[] shadowDataTypes = {PurchaseLedger.class};
        String[] shadowHeadings = {"PurchaseLedger"};
        this.thisPaymentsTM = new DCSTableModel(headings,
                dataTypes,
                shadowHeadings, shadowDataTypes);
    }

    /**
     * inserts a new row for the allocation via the purchase account
     * table manager
     */
    public int addTransaction(PurchaseLedger pl, BigDecimal amt)
    {
        // Delegates straight to the table manager and returns its int result unchanged.
        return this.thisPurchaseAccountTableManager.addTransaction(pl, amt);
    }

    /**
     * Adds the transaction to the data
     */
    public void addCreditTransaction(PurchaseLedger thisCreditTransaction)
    {
        // is the credit already in the allocateTable
        for (int i = 0; i < this.thisPaymentsTM.getRowCount(); i++)
        {
            PurchaseLedger purchaseLedgerLine
                    = (PurchaseLedger) this.thisPaymentsTM.getShadowValueAt(i, 0);
            // A credit already listed, matched by ledger serial, is ignored, so adding the same
            // credit twice still leaves one row.
            if (purchaseLedgerLine.getSer() == thisCreditTransaction.getSer())
                return;
        }
        // we don't care if were potting in empty rows
        Object[] obj = new Object[3];
        Object[] shadobj = new Object[1];
        obj[0] = thisCreditTransaction.getDat();
        obj[1] = new Integer(thisCreditTransaction.getSer());
        // Each new credit starts with nothing allocated; setCreditAllocation writes the amount
        // into this column later.
        obj[2] = new BigDecimal(0.00);
        shadobj[0] = thisCreditTransaction;
        this.thisPaymentsTM.addDataRow(obj, shadobj);
    }

    /**
     * used to update/change the allocation on a credit from the
     * AllocateCreditsFrame
     */
    public void setCreditAllocation(PurchaseLedger thisCreditTransaction, BigDecimal allocated)
    {
        for (int i = 0; i < this.thisPaymentsTM.getRowCount(); i++)
        {
            PurchaseLedger purchaseLedgerLine
                    = (PurchaseLedger) this.thisPaymentsTM.getShadowValueAt(i, 0);
            // Every row whose serial matches is updated; a credit that was never added through
            // addCreditTransaction is silently left out, with no row created.
            if (purchaseLedgerLine.getSer() == thisCreditTransaction.getSer())
            {
                this.thisPaymentsTM.setValueAt(allocated, i, 2);
            }
        }
    }

    public void setCurrentDepot(Depot aDepot)
    {
        this.currentDepot = aDepot;
    }
    
    public Depot getCurrentDepot()
    {
        return this.currentDepot;
    }

    /**
     * setCurrentSupplier for new allocations
     */
    public void setCurrentSupplier(Supplier aSupplier)
    {
        this.currentSupplier = aSupplier;
        // The table manager is given the same supplier so its models and this object work on one
        // account.
        this.thisPurchaseAccountTableManager.setSupplier(aSupplier);
    }

    public Supplier getCurrentSupplier()
    {
        return this.currentSupplier;
    }

    public BigDecimal getCurrentRemaining()
    {
        // Returns the table manager's current allocated figure, which autoAllocate passes on as
        // the amount to spread.
        return this.thisPurchaseAccountTableManager.getCurrentAllocated();
    }

    public void setCashAccount(String cashac)
    {
        // A null account is ignored and the earlier value kept.
        if (cashac != null)
            this.cashAccount = cashac;
    }

    public String getCashAccount()
    {
        return this.cashAccount;
    }

    /**
     * allocations made on the AccountsOverviewFrame are commited to the
     * masterTable from here
     */
    public void addPaymentToMasterTM(PurchaseLedger pl, BigDecimal payment)
    {
        // The master model is refetched on each call, so the row always goes onto the manager's
        // current model.
        this.thisMasterTM = this.thisPurchaseAccountTableManager.getMasterTransactionsTM();
        Vector rowData = new Vector();
        Vector shadowData = new Vector();
        shadowData.add(0, pl);
        // The new row is always the last one, which is why getRowCount() - 1 addresses it in both
        // following calls.
        this.thisMasterTM.addDataRow(rowData, shadowData);
        // For example a payment of 50.00 is stored as -50.00 in the allocated column, whereas
        // addInvoiceToMasterTM stores an invoice's 50.00 as given.
        Helper.refreshDCSTableModelRow(this.thisMasterTM,
                this.thisMasterTM.getRowCount() - 1);
        // add the negative of the payment as this is a credit
        this.thisMasterTM.setValueAt(payment.negate(), this.thisMasterTM.getRowCount() - 1,
                PurchaseAccountTableManager.ALLOCATED_COLUMN);
    }

    /**
     * allocations made on the AccountsOverviewFrame are commited to the
     * masterTable from here
     */
    public void addInvoiceToMasterTM(PurchaseLedger pl, BigDecimal payment)
    {
        this.thisMasterTM = this.thisPurchaseAccountTableManager.getMasterTransactionsTM();
        Vector rowData = new Vector();
        Vector shadowData = new Vector();
        shadowData.add(0, pl);
        this.thisMasterTM.addDataRow(rowData, shadowData);
        Helper.refreshDCSTableModelRow(this.thisMasterTM,
                this.thisMasterTM.getRowCount() - 1);
        // Unlike addPaymentToMasterTM the amount is stored unnegated, so invoice rows carry
        // positive allocations in the master model.
        this.thisMasterTM.setValueAt(payment, this.thisMasterTM.getRowCount() - 1,
                PurchaseAccountTableManager.ALLOCATED_COLUMN);
    }
    
    /**
     * This is called to actually complete an allocation
     */
    public void completeAllocation()
    {
        // Running total of discounts over all invoice rows; if non-zero after the row loop it
        // becomes one discount ledger item through createDiscountPayment.
        BigDecimal discount = new BigDecimal("0.00");
        this.thisMasterTM = this.thisPurchaseAccountTableManager.getMasterTransactionsTM();
        // Everything from here to the commit runs in one database transaction; any Throwable in
        // the main block rolls it back and is rethrown wrapped in JDataRuntimeException.
        DBConnection.startTransaction();
        
        // The credits model is wrapped in a TableSorter and sorted ascending by its date column.
        TableSorter sorter = new TableSorter();
        sorter.setModel(this.thisPaymentsTM);
        sorter.sortByColumn(0, true);
        try
        {
            // When an allocation was loaded for editing, its records are undone first, inside this
            // same transaction, so the rows written below replace it rather than add to it.
            if (this.editing)
            {
                this.handleReversal();
            }

            // One new allocation header owns every allocatee, allocator and extension created
            // below; saveAllDetails writes them together at the end.
            PurchaseAllocation pallocPayment = new PurchaseAllocation();
            
            pallocPayment.setSupplier(this.currentSupplier.getCod());
            pallocPayment.setDat(SystemInfo.getOperatingDate());
            pallocPayment.setOperator(SystemInfo.OPERATOR_LOGGED_IN);            
            // The header's period is the date of the period that contains the operating date.
            pallocPayment.setPeriod(
                PurchaseLedger.getPeriodForDate(SystemInfo.getOperatingDate()).getDate());

            // Discounts
            // Create a payment for discounts in order that allocations can be done
            discount = new BigDecimal("0.00");
            // allow for allocation of FX
            this._effectivePaymentExchRate = Helper.ONE;
            // With a foreign allocation currency the effective rate is the sum of allocated
            // currency amounts on FX payment rows divided by the sum of those amounts at each
            // payment's own rate. For example 100.00 at rate 1.25 and 50.00 at rate 1.00 give
            // 150.000000 / 130.000000 = 1.153846, kept at scale 6 by the rounding divide.
            if (this._allocationCurrency != null &&
                !ForeignExchange.HOME_CURRENCY.getCod().equals(this._allocationCurrency))
            {
                BigDecimal fxTotalAllocated =
                    ie.galrirel.JData.Helper.ZERO.setScale(6);
                BigDecimal totalAllocated =
                    ie.galrirel.JData.Helper.ZERO.setScale(6);
                for (int i = 0; i < this.thisMasterTM.getRowCount(); i++)
                {
                    PurchaseLedger purchaseLedgerLine =
                        (PurchaseLedger) this.thisMasterTM.getShadowValueAt(i, 0);
                    // Only types above 10 count here; invoice rows below 10 and rows of type 10
                    // leave the rate alone.
                    if (purchaseLedgerLine.getTyp() > 10) // FX Payment
                    {
                        BigDecimal allocated =
                            new BigDecimal(this.thisMasterTM.getValueAt(i,
                          PurchaseAccountTableManager.ALLOCATED_COLUMN).toString());
                        if (allocated.compareTo(ie.galrirel.JData.Helper.ZERO) != 0)
                        {
                            // Allocated total in FX
                            fxTotalAllocated = fxTotalAllocated.add(allocated);
                            // Allocated total at payment date's rate
                            totalAllocated = totalAllocated.add(allocated
                                .divide(purchaseLedgerLine.getConversionRate(), BigDecimal.ROUND_HALF_UP));
                        }
                    }
                }
                // If no FX payment carries an allocation the rate stays at ONE, which also keeps
                // the divide below from dividing by zero.
                if (totalAllocated.compareTo(ie.galrirel.JData.Helper.ZERO) != 0)
                {
                    _effectivePaymentExchRate =
                        fxTotalAllocated.divide(totalAllocated, BigDecimal.ROUND_HALF_UP);
                    System.out.println("Effective exchange rate : " +
                        _effectivePaymentExchRate);
                }
            }
            // Second pass over every master row: rows typed below 10 are invoices being paid, all
            // others are credits or payments being used.
            for (int i = 0; i < this.thisMasterTM.getRowCount(); i++)
            {
                PurchaseLedger purchaseLedgerLine =
                    (PurchaseLedger) this.thisMasterTM.getShadowValueAt(i, 0);

                // Both cells are read through toString into new BigDecimals, so any value whose
                // text parses as a decimal is accepted, while a null cell fails and rolls the
                // allocation back.
                BigDecimal allocated = new BigDecimal(this.thisMasterTM.getValueAt(i,
                       PurchaseAccountTableManager.ALLOCATED_COLUMN).toString());
                BigDecimal discounted = new BigDecimal(this.thisMasterTM.getValueAt(i,
                       PurchaseAccountTableManager.DISCOUNT_COLUMN).toString());
                
                if (purchaseLedgerLine.getTyp() < 10) //is allocating an invoice
                {
                    // An invoice row is processed when it has either an allocation or a discount,
                    // so a discount alone still settles part of it.
                    if ( (allocated.compareTo(ie.galrirel.JData.Helper.ZERO) != 0 ||
                          discounted.compareTo(ie.galrirel.JData.Helper.ZERO) != 0))
                    {
                        // The invoice's outstanding is reduced by allocation plus discount, while
                        // the allocatee keeps them apart; for example 80.00 paid with 5.00
                        // discount takes 85.00 off the invoice and adds 5.00 to the discount
                        // total.
                        BigDecimal adjAllocated = allocated;
                        // Adjusted allocated amount
                        if (discounted.compareTo(ie.galrirel.JData.Helper.ZERO) != 0)
                        {
                            adjAllocated = adjAllocated.add(discounted);
                            discount = discount.add(discounted);
                        }
                        
                        //ATTENTION: This allocation now is in the
                        //item's ledger's own currency
                        handleFXAllocation(purchaseLedgerLine, adjAllocated);
                        // Saved through saveNoControlUpdate rather than save; the exchange and
                        // discount postings are made explicitly to the batch below and in
                        // createDiscountPayment.
                        purchaseLedgerLine.saveNoControlUpdate(); // do not update control
                        
                        // Each invoice row touched becomes one allocatee of the header, keyed by
                        // the ledger serial, with amount and discount stored separately.
                        PurchaseAllocatee pallocee = pallocPayment.newPurchaseAllocatee();
                        pallocee.setAmount(allocated);
                        pallocee.setDiscount(discounted);
                        pallocee.setEe(purchaseLedgerLine.getSer());

                        // Exchange differences are worked out only when the allocation currency is
                        // neither null nor the home currency.
                        if (this._allocationCurrency != null &&
                            !ForeignExchange.HOME_CURRENCY.getCod().equals(this._allocationCurrency))
                        {
                            ForeignExchange.findbyPK(this._allocationCurrency);

                            // The difference is the allocated amount at the invoice's own rate
                            // minus the same amount at the effective payment rate. For example
                            // 120.00 on an invoice at 1.20 gives 100.00 and at 1.153846 gives
                            // 104.00, so plonexFull is -4.00; it is added to totalPlonex unrounded
                            // and then set to scale 2 for the postings.
                            BigDecimal plonexFull =
                                allocated.divide(purchaseLedgerLine.getConversionRate(), BigDecimal.ROUND_HALF_UP)
                                .subtract(allocated.divide(this._effectivePaymentExchRate, BigDecimal.ROUND_HALF_UP));

                            // Update controls
                            totalPlonex = totalPlonex.add(plonexFull);

                            // now round for Nominal transaction(s)
                            BigDecimal plonex = plonexFull.setScale(2);

                            // A positive difference is a gain and a negative one a loss; a
                            // difference of zero at two places posts nothing and creates no
                            // extension.
                            int isPlonex = plonex.compareTo(ie.galrirel.JData.Helper.ZERO);
                            if (isPlonex != 0 ) //has been PLonex
                            {
                                // With the -4.00 example the type is LOSS_ON_EXCHANGE, the ledger
                                // amount is 4.00, the supplier balance rises by 4.00, the exchange
                                // account is posted 4.00 and the creditors control -4.00.
                                PurchaseLedger plPledger =
                                    new PurchaseLedger(isPlonex > 0 ?
                                        PurchaseType.GAIN_ON_EXCHANGE :
                                        PurchaseType.LOSS_ON_EXCHANGE);
                                // PPledger.typ set on contruction

                                // debit is negative value
                                plPledger.setAmount(plonex.negate());
                                // Source and batch number come from the shared batch, which
                                // getBatch creates on first use, so this ledger item and both
                                // nominal postings belong to one batch.
                                plPledger.setSource(getBatch().getSource());
                                plPledger.setBatch((short) getBatch().getBatchNumber());
                                // The item is dated and periodised by the effective allocation
                                // date, unlike the header, which uses the operating date.
                                plPledger.setDat(this._effectiveAllocationDate);
                                plPledger.setLocked("N");
                                // It is created fully settled: home currency, rate ONE, zero
                                // original and zero outstanding in both currencies.
                                plPledger.setOriginal(ie.galrirel.JData.Helper.ZERO);
                                plPledger.setCurrency(ForeignExchange.HOME_CURRENCY.getCod());
                                plPledger.setOs(ie.galrirel.JData.Helper.ZERO);
                                plPledger.setCurrencyOs(ie.galrirel.JData.Helper.ZERO);
                                plPledger.setConversionRate(ie.galrirel.JData.Helper.ONE);
                                // hold on to payment method
                                plPledger.setPaymentMethod(purchaseLedgerLine.getPaymentMethod());
                                // should be inserted as a Payment
                                plPledger.setPaymentProcessed((short) 1);
                                plPledger.setPeriod(
                                    PurchaseLedger.getPeriodForDate(
                                    this._effectiveAllocationDate));
                                plPledger.setSupplier(this.getCurrentSupplier().getCod());
                                plPledger.setVat(ie.galrirel.JData.Helper.ZERO);
                                plPledger.setRef(purchaseLedgerLine.getRef());
                                plPledger.setYourRef(purchaseLedgerLine.getYourRef());
                                plPledger.setPassed(true);

                                try
                                {
                                    // A user-level save error is turned into a runtime exception
                                    // so the outer catch rolls back the whole allocation.
                                    plPledger.save();
                                }
                                catch (JDataUserException e)
                                {
                                    throw new JDataRuntimeException("Error saving plonex transaction",
                                        e);
                                }
                                //Create x-table entry
                                PurchaseAllocationExt pallocExt =
                                    pallocPayment.newPurchaseAllocationExt();
                                // The extension links the header to this exchange ledger item,
                                // which is how loadAllocation and handleReversal find it again
                                // through pallocex.
                                pallocExt.setPlonexLedger(plPledger);
                                // The supplier balance moves by the rounded difference with its
                                // sign flipped, matching the ledger item's amount.
                                this.currentSupplier.setBalance(
                                   this.currentSupplier.getBalance().subtract(plonex));

                                try
                                {
                                    NominalTransaction nlplonex =
                                            new NominalTransaction();
                                    // Two balancing postings in home currency at the payment
                                    // depot: the exchange account takes the ledger amount and the
                                    // creditors control account for the allocation currency takes
                                    // its opposite.
                                    nlplonex.setCod(
                                            NominalControl.ProfitLossOnExchangeReservedAccount());
                                    // cost centre is payment one
                                    nlplonex.setCc(Depot.getDepotCostCentre(PAYMENTDEPOT));
                                    
                                    nlplonex.setDat(this._effectiveAllocationDate);
                                    nlplonex.setSource(this.getBatch().getSource());
                                    nlplonex.setBatch((short) getBatch().getBatchNumber());
                                    nlplonex.setCurrency(SystemConfiguration.getHomeCurrency());
                                    nlplonex.setCurrencyAmount(plonex.negate());
                                    nlplonex.setAmount(plonex.negate());
                                    nlplonex.setDescription(isPlonex > 0 ? "Gain on exchg" : "Loss on exchg");
                                    nlplonex.setLocation(PAYMENTDEPOT);
                                    nlplonex.setRef(purchaseLedgerLine.getRef());
                                    // Do not text consolidate
                                    getBatch().addTransactions(nlplonex,
                                        NominalConsolidationType.NO_CONSOLIDATION);

                                    // post payment into Creditors control account
                                    NominalTransaction nlplcc =
                                            new NominalTransaction();
                                    // The control account here is chosen by the allocation
                                    // currency, whereas handleReversal chooses it by the
                                    // supplier's currency.
                                    nlplcc.setCod(CreditControlAccount.
                                                  getCreditorsControl(this._allocationCurrency).
                                                  getCod());
                                    nlplcc.setDat(this._effectiveAllocationDate);
                                    nlplcc.setSource(getBatch().getSource());
                                    nlplcc.setBatch((short) getBatch().getBatchNumber());
                                    nlplcc.setCurrency(SystemConfiguration.getHomeCurrency());
                                    nlplcc.setCurrencyAmount(plonex);
                                    nlplcc.setAmount(plonex);
                                    nlplcc.setDescription(isPlonex > 0 ? "Gain on exchg" : "Loss on exchg");
                                    nlplcc.setLocation(PAYMENTDEPOT);
                                    nlplcc.setRef(purchaseLedgerLine.getRef());
                                    // Do not text consolidate
                                    getBatch().addTransactions(nlplcc,
                                        NominalConsolidationType.NO_CONSOLIDATION);
                                }
                                catch (Throwable e)
                                {
                                    // Any failure while building or adding the postings is
                                    // rethrown so the outer catch rolls back.
                                    throw new JDataRuntimeException("Error saving Nominal Payment [ROLLBACK]",
                                        e);
                                }
                            }
                        }
                    }
                }
                else // credit
                {
                    // Credit rows with no allocation are left untouched.
                    if (allocated.compareTo(ie.galrirel.JData.Helper.ZERO) != 0)
                    {
                        // The allocation may not exceed the credit's outstanding in its own
                        // currency, which is held negative; for example outstanding -50.00 allows
                        // up to 50.00, and 60.00 throws and rolls everything back.
                        if (purchaseLedgerLine.getCurrencyOs().negate().compareTo(allocated) == -1) //compareTo rets -1 if < argument.
                            throw new ApplicationException("Allocated Exceeds outstanding for supplier " +
                                    purchaseLedgerLine.getSupplier());

                        //ATTENTION: This allocation now is in the
                        //item's ledger's own currency
                        handleFXAllocation(purchaseLedgerLine, allocated.negate());
                        // The allocation is passed negated because credit outstanding is negative:
                        // -50.00 minus -30.00 leaves -20.00.
                        purchaseLedgerLine.saveNoControlUpdate();
                        
                        // Each used credit becomes one allocator of the header, keyed by its
                        // ledger serial and holding the positive amount.
                        PurchaseAllocator pallocer = pallocPayment.newPurchaseAllocator();
                        pallocer.setAmount(allocated);
                        pallocer.setEr(purchaseLedgerLine.getSer());

                        // Unallocated is held in home currency, so a foreign allocation is
                        // converted at the home-currency rate for the effective date; for a home
                        // allocation the rate stays ONE.
                        BigDecimal rate = ie.galrirel.JData.Helper.ONE;
                        if (_allocationCurrency != null &&
                            !ForeignExchange.HOME_CURRENCY.getCod().equals(_allocationCurrency))
                        {
                            rate = ForeignExchange.
                                getRateFromHomeCurrency(_allocationCurrency,
                                                        _effectiveAllocationDate);
                        }
                        this.currentSupplier.setUnallocated(this.currentSupplier.getUnallocated().
                            subtract(allocated.divide(rate, BigDecimal.ROUND_HALF_UP)));
                    }
                }
            }
            // Discount Transaction
            if (discount.compareTo(ie.galrirel.JData.Helper.ZERO) != 0)
            {
                // Discounts from all invoice rows become a single discount ledger item and
                // allocator, created after the row loop.
                System.out.println("Discount of :" + discount);
                createDiscountPayment(discount, pallocPayment, this.currentSupplier);
            }
            // Header, allocatees, allocators and extensions are written only after every row has
            // been processed without error.
            pallocPayment.saveAllDetails();
        }
        catch (Throwable ex)
        {
            // Any failure rolls back the transaction started above and rethrows the cause wrapped.
            DBConnection.rollback();
            throw new JDataRuntimeException(ex.getLocalizedMessage(), ex);
        }
        try
        {
            // The supplier, whose balance and unallocated amount changed during the loop, is saved
            // last, still inside the transaction.
            this.currentSupplier.save();
        }
        catch (JDataUserException exc)
        {
            DBConnection.rollback();
            throw new ApplicationException(exc.getLocalizedMessage());
        }
        // Editing state is cleared only on success, so a failed completion leaves the loaded
        // allocation and the editing flag as they were.
        this.editingAllocpers = new Vector();
        this.editingAllocaters = new Vector();
        this.editingAllocatees = new Vector();
        this.editingAllocateExt = new Vector();
        this.editing = false;
        // Commit happens only here; the nominal batch stays open until completeBatch is called.
        DBConnection.commit();
    }
    
    /**
     * Complete Batch
     * CompleteBatch() must be called once to do close out nominal batch
     * for plonex transactions
     */
    public void completeBatch()
    {
        // Does nothing if no posting has created a batch; otherwise closes the shared batch built
        // by getBatch or given to setBatch.
        if (this._nominalBatch != null)
            this._nominalBatch.CompleteBatch();
    }
    
    /**
     * Allocator algorithm
     */
    public DCSTableModel autoAllocate(TableSorter sorter)
    {
        // Hands the table manager's current allocated figure and the caller's sorter to the
        // manager's own auto-allocation and returns its model.
        return this.thisPurchaseAccountTableManager.
            autoAllocate(getCurrentRemaining(), sorter);
    }
    
    /***
     * createDiscountPayment are created just to store discount
     * for allocations
     */
    private void createDiscountPayment(BigDecimal discount,
        PurchaseAllocation palloc, Supplier supp)
    {
        // Any Throwable here is rethrown as a runtime exception, which completeAllocation's catch
        // turns into a rollback.
        try
        {
            // Uses the same shared batch as the exchange postings but resets its date to the
            // operating date.
            NominalBatch nlDiscountBatch = this.getBatch();
            nlDiscountBatch.setDat(SystemInfo.getOperatingDate());
            PurchaseLedger pledgerDiscount = new PurchaseLedger(PurchaseType.DISCOUNT);
            // The discount arrives in the supplier's currency and is converted to home at the
            // operating date; the converted figure feeds the ledger amount and both postings,
            // while the currency figure feeds the original amount and the allocator.
            ConvertToHome myConverter =
                new ConvertToHome(discount, this.getCurrentSupplier().getCurrency(),
                                  SystemInfo.getOperatingDate());
            // For example a discount of 10.00 that converts to 8.00 gives amount -8.00, original
            // -10.00 and zero outstanding.
            pledgerDiscount.setAmount(myConverter.getConverted().negate()); // debit is negative value
            pledgerDiscount.setBatch((short) nlDiscountBatch.getBatchNumber());
            pledgerDiscount.setConversionRate(myConverter.getRate());
            pledgerDiscount.setCurrency(this.getCurrentSupplier().getCurrency());
            pledgerDiscount.setDat(SystemInfo.getOperatingDate());
            pledgerDiscount.setLocked("N");
            pledgerDiscount.setOriginal(discount.negate());
            pledgerDiscount.setOs(ie.galrirel.JData.Helper.ZERO);
            pledgerDiscount.setCurrencyOs(ie.galrirel.JData.Helper.ZERO);
            // ? use cash (1)
            pledgerDiscount.setPaymentMethod((short) 1);
            // ? use cash (1)
            pledgerDiscount.setPaymentProcessed((short) 1); // should be a Payment
            pledgerDiscount.setPeriod(PurchaseLedger
                                      .getPeriodForDate(SystemInfo.getOperatingDate()).
                                      getDate());
            pledgerDiscount.setRef("Discount Received");
            pledgerDiscount.setSource(nlDiscountBatch.getSource());
            pledgerDiscount.setSupplier(this.getCurrentSupplier().getCod());
            pledgerDiscount.setVat(new BigDecimal(0.00));
            pledgerDiscount.setYourRef("Discount Allowed");
            pledgerDiscount.save();
            //Create PurchaseAllocator
            PurchaseAllocator pallocerDiscount = palloc.newPurchaseAllocator();
            pallocerDiscount.setAmount(discount);
            // The allocator points at the discount ledger's serial, which exists only after the
            // save above, so that save must come first.
            pallocerDiscount.setEr(pledgerDiscount.getSer());
            //Create NominalTransaction
            NominalTransaction nltransDiscountCreditor = new NominalTransaction();
            String CreditorDiscountNominal =
                CreditControlAccount.getCreditorsControl(this.getCurrentSupplier().getCurrency()).getCod();
            nltransDiscountCreditor.setCod(CreditorDiscountNominal);

            // A cost centre is set only when the control account is a trading account; otherwise
            // it is left null.
            if (Nominal.findbyPK(CreditorDiscountNominal).isTrading())
            {
                nltransDiscountCreditor.setCc(Depot.getDepotCostCentre(PAYMENTDEPOT));
            }
            else
            {
                nltransDiscountCreditor.setCc(null);
            }
            nltransDiscountCreditor.setDat(SystemInfo.getOperatingDate());
            nltransDiscountCreditor.setSource(nlDiscountBatch.getSource());
            nltransDiscountCreditor.setBatch((short) nlDiscountBatch.getBatchNumber());
            // Creditors control gets the positive home amount and the discount received account
            // the negative, so the two postings balance.
            nltransDiscountCreditor.setAmount(myConverter.getConverted());
            nltransDiscountCreditor.setDescription("Discount Received");
            nltransDiscountCreditor.setLocation(PAYMENTDEPOT);
            nltransDiscountCreditor.setRef(supp.getCod());
            nlDiscountBatch.addTransactions(nltransDiscountCreditor,NominalConsolidationType.NO_CONSOLIDATION);

            //Create NominalTransaction
            NominalTransaction nltransDiscountCash = new NominalTransaction();
            String cashDiscountNominal = NominalControl.DiscountReceivedReservedAccount();
            nltransDiscountCash.setCod(cashDiscountNominal);
            if (Nominal.findbyPK(cashDiscountNominal).isTrading())
            {
                nltransDiscountCash.setCc(Depot.getDepotCostCentre(PAYMENTDEPOT));
            }
            else
            {
                nltransDiscountCash.setCc(null);
            }
            nltransDiscountCash.setDat(SystemInfo.getOperatingDate());
            nltransDiscountCash.setSource(nlDiscountBatch.getSource());
            nltransDiscountCash.setBatch((short) nlDiscountBatch.getBatchNumber());
            nltransDiscountCash.setAmount(myConverter.getConverted().negate());
            nltransDiscountCash.setDescription("Discount Received");
            nltransDiscountCash.setLocation(PAYMENTDEPOT);
            nltransDiscountCash.setRef(supp.getCod());
            nlDiscountBatch.addTransactions(nltransDiscountCash,NominalConsolidationType.NO_CONSOLIDATION);
            // update the balance of the supplier for this transaction
            // we need to credit the balance because it is included in the current discount
            supp.setBalance(supp.getBalance().subtract(myConverter.getConverted()));
            // The supplier's balance falls by the home amount and is saved here;
            // completeAllocation saves the same supplier again afterwards.
            supp.save();
        }
        catch (Throwable e)
        {
            throw new JDataRuntimeException("Error saving Discount [ROLLBACK]", e);
        }
    }
    
    /**
     * load allocation is called when user avails of edit faculitiy
     */
    public DCSTableModel loadAllocation(int serial)
    {
        // Editing is marked before anything loads; if loading fails the catch clears the flag and
        // lists again.
        this.thisMasterTM = this.thisPurchaseAccountTableManager.getMasterTransactionsTM();
        this.thisLedgerTM = this.thisPurchaseAccountTableManager.getLedgerTransactionsTM();
        this.editing = true;
        //Locate allocation
        String sql = "select allocation from pallocer where er = " + serial + " union " +
                "select allocation from pallocee where ee = " + serial;
        // Finds every allocation in which the serial appears, either as an allocator or as an
        // allocatee; the union drops repeated allocation numbers.
        ResultSet rs = ie.galrirel.JData.Helper.executeQuery(sql);
        try
        {
            // Each allocation found appends its allocators, allocatees, extensions and headers to
            // the editing lists, which are not cleared between allocations.
            while (rs.next())
            {
                //Allocation Identified - Get details
                int allocation = rs.getInt("allocation");
                //Load all allocers
                sql = "select * from pallocer where allocation = " + allocation;
                ResultSet rs1 = null;
                try
                {
                    // rs1 is reused for each query and closed in its own finally, so a failure
                    // mid-read still releases it.
                    rs1 = ie.galrirel.JData.Helper.executeQuery(sql);
                    while (rs1.next())
                    {
                        PurchaseAllocator pallocer = (PurchaseAllocator) PurchaseAllocator.getET().generateBOfromRS(rs1);
                        Vector pallocerPair = new Vector();
                        pallocerPair.add(0, pallocer);
                        editingAllocaters.add(pallocerPair);
                    }
                }
                finally
                {
                    ie.galrirel.JData.Helper.killResultSetandStatement(rs1);
                }
                //Load all allocees
                sql = "select * from pallocee where allocation = " + allocation;
                try
                {
                    rs1 = ie.galrirel.JData.Helper.executeQuery(sql);
                    while (rs1.next())
                    {
                        PurchaseAllocatee pallocee = (PurchaseAllocatee) PurchaseAllocatee.getET().generateBOfromRS(rs1);
                        Vector palloceePair = new Vector();
                        palloceePair.add(0, pallocee);
                        editingAllocatees.add(palloceePair);
                    }
                }
                finally
                {
                    ie.galrirel.JData.Helper.killResultSetandStatement(rs1);
                }
                //Load all allocation extensions
                sql = "select * from pallocex where allocation = " + allocation;
                try
                {
                    rs1 = ie.galrirel.JData.Helper.executeQuery(sql);
                    while (rs1.next())
                    {
                        PurchaseAllocationExt ext = (PurchaseAllocationExt) PurchaseAllocationExt.getET().generateBOfromRS(rs1);
                        Vector pair = new Vector();
                        pair.add(0, ext);
                        editingAllocateExt.add(pair);
                    }
                }
                finally
                {
                    ie.galrirel.JData.Helper.killResultSetandStatement(rs1);
                }
                //Load all Allocation Originators
                sql = "select * from pallocper where allocation = " + allocation;
                try
                {
                    rs1 = ie.galrirel.JData.Helper.executeQuery(sql);
                    while (rs1.next())
                    {
                        PurchaseAllocation pallocper = (PurchaseAllocation) PurchaseAllocation.getET().generateBOfromRS(rs1);
                        editingAllocpers.add(pallocper);
                    }
                }
                finally
                {
                    ie.galrirel.JData.Helper.killResultSetandStatement(rs1);
                }
                //In order to fully populate editing, follow through al links
                //to get shadow objects
                //Ledgers for pallocers
                Iterator pallocerIt = editingAllocaters.iterator();
                // Pairs each allocator with the master row of the same serial, putting the ledger
                // at index 1, and pulls rows not marked visible into the ledger model.
                while (pallocerIt.hasNext())
                {
                    Vector pallocerPair = (Vector) pallocerIt.next();
                    PurchaseAllocator pallocer = (PurchaseAllocator) pallocerPair.get(0);
                    int purchaseLedgerSerial = pallocer.getEr();
                    for (int j = 0; j < this.thisMasterTM.getRowCount(); j++)
                    {
                        PurchaseLedger purchaseLedger =
                            (PurchaseLedger) this.thisMasterTM.getShadowValueAt(j, 0);
                        if (purchaseLedger.getSer() == purchaseLedgerSerial)
                        {
                            //We have a match
                            pallocerPair.add(1, purchaseLedger);
                            //If not on working ledger add to it
                            Boolean visible = (Boolean) this.thisMasterTM.getValueAt(j,
                                    PurchaseAccountTableManager.VISIBLE_COLUMN);
                            if (!visible.booleanValue())
                            {
                                this.thisPurchaseAccountTableManager.addToLedgerTM(j);
                            }
                        }
                    }
                }
                //Ledgers for pallocees
                Iterator palloceeIt = editingAllocatees.iterator();
                while (palloceeIt.hasNext())
                {
                    Vector palloceePair = (Vector) palloceeIt.next();
                    PurchaseAllocatee pallocee = (PurchaseAllocatee) palloceePair.get(0);
                    int purchaseLedgerSerial = pallocee.getEe();
                    for (int j = 0; j < this.thisMasterTM.getRowCount(); j++)
                    {
                        PurchaseLedger purchaseLedger =
                            (PurchaseLedger) this.thisMasterTM.getShadowValueAt(j, 0);
                        if (purchaseLedger.getSer() == purchaseLedgerSerial)
                        {
                            //We have a match
                            palloceePair.add(1, purchaseLedger);
                            //If not on working ledger add to it
                            Boolean visible = (Boolean) this.thisMasterTM.getValueAt(j,
                                    PurchaseAccountTableManager.VISIBLE_COLUMN);
                            if (!visible.booleanValue())
                            {
                                this.thisPurchaseAccountTableManager.addToLedgerTM(j);
                            }
                        }
                    }
                }
                //Ledgers for pallocex
                Iterator extIt = editingAllocateExt.iterator();
                while (extIt.hasNext())
                {
                    Vector pair = (Vector) extIt.next();
                    PurchaseAllocationExt ext = (PurchaseAllocationExt) pair.get(0);
                    int purchaseLedgerSerial = ext.getPledgerId();
                    for (int j = 0; j < this.thisMasterTM.getRowCount(); j++)
                    {
                        PurchaseLedger purchaseLedger =
                            (PurchaseLedger) this.thisMasterTM.getShadowValueAt(j, 0);
                        if (purchaseLedger.getSer() == purchaseLedgerSerial)
                        {
                            // If it's in a prior period, then not alterable
                            if (new Period(purchaseLedger.getPeriod()).
                                compareTo(Pparams.getCurrentPeriod()) < 0)
                            {
                              // An exchange ledger item in a period before Pparams' current period
                              // makes the whole load fail; the catch then resets the editing
                              // state.
                              throw new ApplicationException(
                                  "This allocation has P/L on Exchange in prior period - Cannot be edited ");
                            }
                            //We have a match
                            pair.add(1, purchaseLedger);
                            //If not on working ledger add to it
                            Boolean visible = (Boolean) this.thisMasterTM.getValueAt(j,
                                    PurchaseAccountTableManager.VISIBLE_COLUMN);
                            if (!visible.booleanValue())
                            {
                                this.thisPurchaseAccountTableManager.addToLedgerTM(j);
                            }
                        }
                    }
                }
                //Now update preandAllocation and OS on Ledger
                //Adjust pre and allocation for each ledgerItem
                //This means that the allocation has be editable
                //and that allocation components pay credits back off and adds Os to ledger AND
                //allocation components bring in credits and and bring down the Os
                //pallocers
                Iterator pallocerLedgerIt = editingAllocaters.iterator();
                // Ledger rows are shown as before this allocation: a credit's outstanding goes
                // down by the allocator amount and its allocated column shows that amount, so
                // -20.00 with 30.00 allocated shows -50.00.
                while (pallocerLedgerIt.hasNext())
                {
                    Vector pallocerPair = (Vector) pallocerLedgerIt.next();
                    PurchaseAllocator pallocer = (PurchaseAllocator) pallocerPair.get(0);
                    int purchaseLedgerSerial = pallocer.getEr();
                    for (int j = 0; j < this.thisLedgerTM.getRowCount(); j++)
                    {
                        PurchaseLedger purchaseLedger =
                            (PurchaseLedger) this.thisLedgerTM.getShadowValueAt(j, 0);
                        if (purchaseLedger.getSer() == purchaseLedgerSerial)
                        {
                            //Remove allocation and add to Os
                            this.thisLedgerTM.setValueAt(purchaseLedger.getOs().subtract(pallocer.getAmount()),
                                    j, PurchaseAccountTableManager.OS_COLUMN);
                            this.thisLedgerTM.setValueAt(pallocer.getAmount(), j,
                                    PurchaseAccountTableManager.ALLOCATED_COLUMN);
                        }
                    }
                }
                //pallocees
                Iterator palloceeLedgerIt = editingAllocatees.iterator();
                while (palloceeLedgerIt.hasNext())
                {
                    Vector palloceePair = (Vector) palloceeLedgerIt.next();
                    PurchaseAllocatee pallocee = (PurchaseAllocatee) palloceePair.get(0);
                    int purchaseLedgerSerial = pallocee.getEe();
                    for (int j = 0; j < this.thisLedgerTM.getRowCount(); j++)
                    {
                        PurchaseLedger purchaseLedger =
                            (PurchaseLedger) this.thisLedgerTM.getShadowValueAt(j, 0);
                        // An invoice's outstanding goes back up by amount plus discount; for
                        // example outstanding 20.00 with 80.00 paid and 5.00 discount shows 105.00
                        // and allocated 85.00.
                        if (purchaseLedger.getSer() == purchaseLedgerSerial)
                        {
                            //Remove allocation and add to Os
                            this.thisLedgerTM.setValueAt(
                                    purchaseLedger.getOs().add(pallocee.getAmount().add(pallocee.getDiscount())), j,
                                    PurchaseAccountTableManager.OS_COLUMN);
                            this.thisLedgerTM.setValueAt(pallocee.getAmount().add(pallocee.getDiscount()), j,
                                    PurchaseAccountTableManager.ALLOCATED_COLUMN);
                        }
                    }
                }
            }
        }
        catch (Throwable ex)
        {
            //Reset editing data
            this.editing = false;
            // A failed load leaves no partial editing data, so a later completeAllocation does not
            // reverse half an allocation.
            this.editingAllocpers = new Vector();
            this.editingAllocaters = new Vector();
            this.editingAllocatees = new Vector();
            this.editingAllocateExt = new Vector();
            throw new JDataRuntimeException("Error loading Allocation for editing.",
                    ex);
        }
        finally
        {
            // The outer result set is closed whether loading succeeded or failed.
            ie.galrirel.JData.Helper.killResultSetandStatement(rs);
        }
        // Returns the master model against which the editing pairs were matched.
        return this.thisMasterTM;
    }
    
    /**
     * Reverse allocation
     */
    public final static void reverseAllocation(int serial, Supplier aSupplier)
    {
        //Locate allocation
        String sql = "select allocation from pallocer where er = " + serial + " union " +
                "select allocation from pallocee where ee = " + serial;
        // Static and independent of instance state: it locates every allocation containing the
        // serial and reverses each through PurchaseAllocation in one named transaction.
        ResultSet rs = ie.galrirel.JData.Helper.executeQuery(sql);
        DBConnection.startTransaction("reversePLAllocation");
        try
        {
            while (rs.next())
            {
            	//Allocation Identified - Get details
                int allocation = rs.getInt("allocation");
				//check whether allocation in balance, if not, don't touch!
				if (!PurchaseAllocation.isInBalance(allocation, aSupplier))
				{
					// Rollback
					DBConnection.rollback();
					// An unbalanced allocation stops the whole call: the transaction is rolled
					// back, the user is told, a log file is sent to support and the method returns
					// before the commit.
					String msg = "Allocation is out of balance, cannot be reversed!";
					Helper.msgBoxI(null, msg, "Reversal Cancelled");
					// send log file to support
					AutoEmailSupport.sendLogFile("ProcessPurchaseAllocation trying to Reverse Allocation.");
					return;
				}            	
            	
                PurchaseAllocation pa = PurchaseAllocation.findbyPK(new Integer(allocation));
                // The reversal itself is done by PurchaseAllocation, not by this class's
                // handleReversal.
                pa.reverseAndSave();
            }
        }
        catch (Throwable ex)
        {
            // Failures roll back the named transaction and are rethrown wrapped.
            DBConnection.rollback("reversePLAllocation");
            throw new JDataRuntimeException("Error Reversing Allocation",
                    ex);
        }
        DBConnection.commit("reversePLAllocation");
    }
    
    /**
     * handleReversal() - Reverse everything!
     */
    private void handleReversal()
    {
        // Undoes the allocation held in the editing lists, taking each ledger from index 1 of its
        // pair as placed by loadAllocation; it starts no transaction, so callers wrap it.
        try
        {
            //pallocers
            Iterator pallocerIt = this.editingAllocaters.iterator();
            while (pallocerIt.hasNext())
            {
                Vector pallocerPair = (Vector) pallocerIt.next();
                PurchaseAllocator pallocer = (PurchaseAllocator) pallocerPair.get(0);
                PurchaseLedger pl = (PurchaseLedger) pallocerPair.get(1);
                //Add Allocation and remove from Os
                BigDecimal amt = pallocer.getAmount();
                // The same ROUND_HALF_UP rounding applies: home amount = currency amount /
                // ledger rate, keeping the amount's scale.
                BigDecimal homeAmt = amt.divide(pl.getConversionRate(), BigDecimal.ROUND_HALF_UP);

                // For a credit the allocation is handed back: both outstanding figures move by the
                // amount, the home one converted at the ledger's own rate, and unallocated rises
                // by the same home amount; for example 30.00 at rate 1.20 gives 25.00.
                pl.setOs(pl.getOs().subtract(homeAmt));
                pl.setCurrencyOs(pl.getCurrencyOs().subtract(amt));
                pl.save();
                this.currentSupplier.setUnallocated(this.currentSupplier.getUnallocated().add(homeAmt));
                //Now delete the allocer
                pallocer.setDeleted();
                pallocer.save();
            }
            //pallocees
            Iterator palloceeIt = this.editingAllocatees.iterator();
            while (palloceeIt.hasNext())
            {
                Vector palloceePair = (Vector) palloceeIt.next();
                PurchaseAllocatee pallocee = (PurchaseAllocatee) palloceePair.get(0);
                PurchaseLedger pl = (PurchaseLedger) palloceePair.get(1);
                //Add Allocation and remove from Os
                BigDecimal amt = pallocee.getAmount().add(pallocee.getDiscount());
                // For an invoice, amount plus discount is added back to both outstanding figures,
                // so 80.00 paid with 5.00 discount at rate 1.00 restores 85.00.
                BigDecimal homeAmt = amt.divide(pl.getConversionRate(), BigDecimal.ROUND_HALF_UP);

                pl.setOs(pl.getOs().add(homeAmt));
                pl.setCurrencyOs(pl.getCurrencyOs().add(amt));
                pl.save();
                //Now delete the allocee
                pallocee.setDeleted();
                pallocee.save();
            }
            //Handle Extensions
            Iterator extIt = this.editingAllocateExt.iterator();
            while (extIt.hasNext())
            {
                Vector pair = (Vector) extIt.next();
                PurchaseAllocationExt ext = (PurchaseAllocationExt) pair.get(0);
                PurchaseLedger pl = (PurchaseLedger) pair.get(1);
                //Reverse impact on Supplier
                this.currentSupplier.setBalance(
                        this.currentSupplier.getBalance().subtract(pl.getAmount()));

                // Each exchange ledger item is undone by posting the opposite of its original
                // pair, dated at the operating date; for the 4.00 loss example the balance falls
                // by 4.00, the exchange account gets -4.00 and control gets 4.00.
                try
                {
                    Supplier.findbyPK(pl.getSupplier());
                    // post P/SE Nominal transaction
                    NominalTransaction nlplonex = new NominalTransaction();
                    nlplonex.setCod(NominalControl.ProfitLossOnExchangeReservedAccount());
                    nlplonex.setCc(Depot.getDepotCostCentre(PAYMENTDEPOT));
                    nlplonex.setDat(SystemInfo.getOperatingDate());
                    nlplonex.setSource(this.getBatch().getSource());
                    nlplonex.setBatch((short) this.getBatch().getBatchNumber());
                    nlplonex.setCurrency(SystemConfiguration.getHomeCurrency());
                    nlplonex.setCurrencyAmount(pl.getAmount().negate());
                    nlplonex.setAmount(pl.getAmount().negate());
                    // The description is chosen by comparing the ledger type with the gain type's
                    // number; any other type is labelled as a loss.
                    nlplonex.setDescription(pl.getTyp()
                        == PurchaseType.GAIN_ON_EXCHANGE.transTypeNumber() ?
                        "Rev. gain on FX" : "Rev loss on FX");
                    nlplonex.setLocation(PAYMENTDEPOT);
                    nlplonex.setRef(pl.getRef());
                    // Do not text consolidate
                    this.getBatch().addTransactions(nlplonex,
                        NominalConsolidationType.NO_CONSOLIDATION);

                    // post payment into Creditors control account
                    NominalTransaction nlplcc = new NominalTransaction();
                    nlplcc.setCod(
                        CreditControlAccount.getCreditorsControl(
                        (this.currentSupplier.getCurrency())).getCod());
                    nlplcc.setDat(SystemInfo.getOperatingDate());
                    nlplcc.setSource(this.getBatch().getSource());
                    nlplcc.setBatch((short) this.getBatch().getBatchNumber());
                    nlplcc.setCurrency(SystemConfiguration.getHomeCurrency());
                    nlplcc.setCurrencyAmount(pl.getAmount());
                    nlplcc.setAmount(pl.getAmount());
                    nlplcc.setDescription(pl.getTyp()
                        == PurchaseType.GAIN_ON_EXCHANGE.transTypeNumber() ?
                        "Rev. gain on FX" : "Rev loss on FX");
                    nlplcc.setLocation(PAYMENTDEPOT);
                    nlplcc.setRef(pl.getRef());
                    // This control posting uses ACCOUNT_CONSOLIDATION, while every other posting
                    // in this class uses NO_CONSOLIDATION.
                    this.getBatch().addTransactions(nlplcc,
                        NominalConsolidationType.ACCOUNT_CONSOLIDATION);
                }
                catch (Throwable e)
                {
                    throw new JDataRuntimeException("Error saving Nominal Payment [ROLLBACK]",
                        e);
                }
                // The extension and its exchange ledger item are then marked deleted and saved.
                ext.setDeleted();
                ext.save();
                pl.setDeleted();
                pl.save();
            }
            //Reverse Allocation Originator details
            Iterator pallocperIt = this.editingAllocpers.iterator();
            while (pallocperIt.hasNext())
            {
                // Allocation headers are deleted after their allocators, allocatees and
                // extensions.
                PurchaseAllocation pallocper = (PurchaseAllocation) pallocperIt.next();
                pallocper.setDeleted();
                pallocper.save();
            }
            // The supplier is saved once, after all lists have been processed.
            this.currentSupplier.save();
        }
        catch (JDataUserException jdue)
        {
            // Only a user-level save error is caught here; it rolls back before rethrowing, and
            // runtime failures pass straight to the caller.
            DBConnection.rollback();
            throw new JDataRuntimeException("Error Reversing Allocation",
                                            jdue);
        }
    }

    /**
     * Reverse an Allocation - public access
     */
    public void reverseAndSave()
    {
        // Runs handleReversal alone in its own transaction without writing a replacement
        // allocation; the editing lists must have been filled by loadAllocation first.
        DBConnection.startTransaction();
        try
        {
            // When a trasaction is reversed we are NOT to use an existing nominal batch
            this._nominalBatch = null;

            this.handleReversal();
            // The batch is non-null only if reversing an exchange item called getBatch, so a
            // reversal without exchange items leaves no batch to complete.
            if (this._nominalBatch != null)
            {
                // The batch holding the reversal postings is completed here, inside this
                // transaction.
                this._nominalBatch.CompleteBatch();
            }
            // Editing state is cleared so a later completeAllocation does not try to reverse the
            // same records again.
            this.editingAllocpers = new Vector();
            this.editingAllocaters = new Vector();
            this.editingAllocatees = new Vector();
            this.editingAllocateExt = new Vector();
            this.editing = false;
        }
        catch (Exception e)
        {
            // Any exception rolls back and is rethrown wrapped; commit is reached only after a
            // clean run.
            DBConnection.rollback();
            throw new JDataRuntimeException(
                    "Error reversing allocation [ROLLBACK]", e);
        }
        DBConnection.commit();
    }

    /**
     * Get Plonex total
     */
    public BigDecimal getPlonex()
    {
        return this.plonexAmt;
    }

    /**
     * Set Plonex amount
     */
    public void setPlonex(BigDecimal pl)
    {
        // A null amount is stored as zero.
        this.plonexAmt = pl != null ? pl : ie.galrirel.JData.Helper.ZERO;
    }

    /**
     * Get the effective allocation date
     */
    public Date getEffectiveAllocationDate()
    {
        return this._effectiveAllocationDate;
    }

    /**
     * Set effective alloggation date
     */
    public void setEffectiveAllocationDate(Date d)
    {
        // Used as the date and period of exchange ledger items and their postings, and as the date
        // of the rate that converts credit allocations to home currency.
        this._effectiveAllocationDate = d;
    }

    /**
     * Get Allocation currency
     */
    public String getAllocationCurrency()
    {
        return this._allocationCurrency;
    }

    /**
     * Set Allocation currency
     */
    public void setAllocationCurrency(String curr)
    {
        // Null and the home currency code both mean no exchange handling in completeAllocation and
        // handleFXAllocation.
        this._allocationCurrency = curr;
    }

    /**
     * Get Batch details for Plonex transactions
     */
    public NominalBatch getBatch()
    {
        // The batch is created on first request with fixed arguments, dated at the operating date
        // with the matching period, then reused by every later posting until setBatch or
        // reverseAndSave replaces or clears it.
        if (this._nominalBatch == null)
        {
            this._nominalBatch = new NominalBatch("PP", "P", (short) 1);
            this._nominalBatch.setDat(SystemInfo.getOperatingDate());
            this._nominalBatch.setPeriod(
                    PurchaseLedger.getPeriodForDate(this._nominalBatch.getDat()));
        }
        return this._nominalBatch;
    }

    /**
     * Set Batch details for Plonex transactions
     */
    public void setBatch(NominalBatch batch)
    {
        // Lets a caller share one batch across several allocations; passing null makes the next
        // getBatch create a new one.
        this._nominalBatch = batch;
    }

    /**
     * NB Whenever FX allocation is applied to a ledger item the
     * amount Os is <b>ALWAYS</b> in the ledger item's own currency
     * @param pl - PurchaseLedger
     * @param allocated - BigDecimal - this comes in in PLedger.currency
     */
    private void handleFXAllocation(PurchaseLedger pl, BigDecimal allocated)
    {
        // Only the currency outstanding is reduced by the allocation directly; the home
        // outstanding is then derived from it.
        BigDecimal fxOrigOs = pl.getCurrencyOs();
        // Os is a reducing balance
        BigDecimal fxOs = fxOrigOs.subtract(allocated);
        pl.setCurrencyOs(fxOs);
        // If allocation (effective payment) is NOT in a forign curr then
        // Os will be in the ledger items currency
        if (this._allocationCurrency != null &&
            !ForeignExchange.HOME_CURRENCY.getCod().equals(this._allocationCurrency))
        {
            // With a foreign allocation the home outstanding is the remaining currency amount
            // divided by the ledger's rate, keeping that amount's scale; for example 240.00 at
            // 1.20 less 120.00 leaves 120.00 and an outstanding of 100.00.
            BigDecimal plExchRate = pl.getConversionRate();
            // An exactly zero remainder sets outstanding to ZERO rather than a divided value.
            if (ie.galrirel.JData.Helper.ZERO.compareTo(fxOs) == 0)
            {
                pl.setOs(ie.galrirel.JData.Helper.ZERO);
            }
            else
            {
                pl.setOs(fxOs.divide(plExchRate, BigDecimal.ROUND_HALF_UP));
            }
        }
        else
        {
            // With a home allocation the currency and home outstanding end up as the same figure.
            pl.setOs(fxOs);
        }
    }

    /**
     * Process Plonex transaction(s)
     */
    private void updatePlonex(BigDecimal plonexFull,
        Date allocDate, int paymentMethod,
        String ref, String yourRef)
    {

    }

    /**
     * Get calculated total of plonex for this allocation
     */
    public BigDecimal getTotalPlonex()
    {
        // Sum over every completeAllocation made by this instance, held at scale 6.
        return this.totalPlonex;
    }

    /**
     * Get plonex aggregation flag
     */
    public boolean isAggregatePlonex()
    {
        return this._aggregatePlonex;
    }

    /**
     * Set Plonex aggregation flag
     */
    public void setAggregatePlonex(boolean ap)
    {
        this._aggregatePlonex = ap;
    }

    /**
     * Update Credit control
     */
    public boolean isUpdateCreditorsControl()
    {
        return _updateCC;
    }

    /**
     * Set Credit control update switch
     *
     * @param ucc boolean
     */
    public void setUpdateCreditorsControl(boolean ucc)
    {
        _updateCC = ucc;
    }
}
