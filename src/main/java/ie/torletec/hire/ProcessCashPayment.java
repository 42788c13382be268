/*
 * Works out what a customer owes or is owed when a business process is settled at the cash point,
 * then posts a payment or refund ledger entry and allocates it against invoices and deposits in
 * one database transaction. The constructor picks a mode from the process type. setCustomer then
 * scans the customer's ledger entries in REFUND mode to build balances, deposit totals and
 * previous invoices of concluded contracts. adjustInvoice and setTotalDue combine those figures
 * into totalDue and a PAYMENT-or-REFUND decision. complete() reads all of these fields, so the
 * calculation must run first. For refunds, complete() can also send refunds to the online payment
 * provider against deposits that were paid online, and it logs each ledger entry it changes to
 * sledger_log.
 */
package ie.torletec.hire;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.PointOfHireUI.AbstractPayment;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.CashInvoiceException;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.ProcessCompleteInvoices;
import ie.galrirel.accounts.sales.ProcessCreditNoteSimple;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.accounts.sales.SalesAllocation;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;
import ie.torletec.dao.PrommtPaymentRequestStatusDAO;
import ie.torletec.onlinepaymentmethods.prommt.PrommtManager;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRefundApiDto;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequestResponse;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps the figures from the calculation phase in fields so that complete() can use them later;
 * one instance serves one business process.
 */
public class ProcessCashPayment extends AbstractPayment {


    /**
     * Sum of the os values of INVOICE entries on concluded contracts; filled only in REFUND mode.
     */
    private BigDecimal prevInvoice = new BigDecimal(0);

    /**
     * Current document total including VAT; set by adjustInvoice and setThisInvoice.
     */
    private BigDecimal thisInvoice = new BigDecimal(0);

    /**
     * Sum of the non-zero deposit os values gathered during the REFUND scan.
     */
    private BigDecimal totalDeposits = new BigDecimal(0);

    /**
     * Running sum of non-zero os values of entries whose typ exceeds 10; setCustomer adds to it
     * but never resets it.
     */
    private BigDecimal oldCredits = new BigDecimal(0);

    /**
     * Running sum of the os values of entries whose typ is 10 or less, kept beside oldCredits.
     */
    private BigDecimal oldDebits = new BigDecimal(0);

    /**
     * Part of the deposits applied to this transaction; setTotalDue subtracts it from the total
     * due.
     */
    private BigDecimal thisDeposit = new BigDecimal(0);

    /**
     * Signed amount to settle. A negative value leads setTotalDue to choose REFUND.
     */
    private BigDecimal totalDue = new BigDecimal(0);

    /**
     * Customer balance built from the ledger scan. How it is summed depends on the aging
     * configuration.
     */
    private BigDecimal custBalance = new BigDecimal(0);

    /**
     * Set only when the process is a ProcessReturn; setCustomer needs it for the concluded
     * contracts.
     */
    private ProcessReturn thisReturnProcess = null;

    private ProcessInvoiceSimple thisInvoiceProcess = null;

    private ProcessCreditNoteSimple thisCreditNoteProcess = null;

    private BusinessProcess thisBusinessProcess;

    /**
     * Filled only by completeCreditNoteRefund; the refund entry that complete() creates is kept in
     * a local variable instead.
     */
    private Sledger thisSledgerRefund = null;

    /**
     * Payment entry that complete() created and saved, so callers can read it afterwards.
     */
    private Sledger thisSledgerPayment = null;

    private Sledger thisSledgerInvoice = null;

    /**
     * Created on the first call to adjustInvoice(BigDecimal) only; when it exists, complete()
     * fills in its depot, customer, location and timing details.
     */
    private CashInvoiceException aCashInvoiceException = null;

    /**
     * Every deposit entry counted into totalDeposits.
     */
    private List deposits = new Vector();

    /**
     * Deposits applied to this transaction. complete() allocates from this list, and the refund to
     * the online provider is split across it.
     */
    private List depositsUsed = new Vector();

    private List prevInvoiceList = new Vector();

    /**
     * Keys in the form "location/contract" for the return's concluded contracts; the deposit and
     * invoice entries are matched against these keys.
     */
    private List completedContracts = null;

    /**
     * Both counts are filled as a side effect of allLinesReturned.
     */
    private int totalRentalLines = 0;

    private int returnedLines = 0;

    private int mode;

    /**
     * After setTotalDue has run, this holds PAYMENT or REFUND, never CREDIT.
     */
    private int paymentOrRefund;

    /**
     * PAYMENT and REFUND serve both as modes and as paymentOrRefund values; CREDIT is used only as
     * a mode.
     */
    public static final int PAYMENT = 1;

    public static final int REFUND = 2;

    public static final int CREDIT = 3;

    /**
     * Leaves the business process unset. Methods that read it need the other constructor.
     */
    public ProcessCashPayment() {
        super();
    }

    /**
     * Creates a new instance of ProcessCashPayment
     */

    public ProcessCashPayment(BusinessProcess aProcess) {
        // The order matters. The mode and thisReturnProcess are set before setCustomer, whose
        // REFUND scan reads both, and the scan results (prevInvoice, thisDeposit) must exist
        // before adjustInvoice computes totalDue.
        super();
        thisBusinessProcess = aProcess;
        setModel(thisBusinessProcess.getModel());
        // Any process type that is not listed falls through to PAYMENT mode.
        if (thisBusinessProcess instanceof ProcessReturn) {
            this.setMode(REFUND);
            thisReturnProcess = (ProcessReturn) aProcess;
        } else if (thisBusinessProcess instanceof ProcessInvoiceSimple) {
            thisInvoiceProcess = (ProcessInvoiceSimple) aProcess;
            this.setMode(PAYMENT);
        } else if (thisBusinessProcess instanceof ProcessCreditNoteSimple) {
            thisCreditNoteProcess = (ProcessCreditNoteSimple) aProcess;
            this.setMode(CREDIT);
        } else {
            this.setMode(PAYMENT);
        }
        // Passing false keeps the document's discounts while loading its current total.
        setCustomer(thisBusinessProcess.getCustomer());
        adjustInvoice(thisBusinessProcess.getSellIncVat(), false);
        setTotalDue();
    }

    /**
     * Changing the mode does not recalculate anything. Call setCustomer and setTotalDue again for
     * the new mode to take effect.
     */
    public void setMode(int anInt) {
        mode = anInt;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public Customer getCustomer() {
        return thisBusinessProcess.getCustomer();
    }

    @Override
    public void setCustomer(Customer aCustomer) {
        super.setCustomer(aCustomer);
        if (mode == REFUND) {
            completedContracts = new ArrayList();
            setDepositsUsed(new ArrayList());
            setDeposits(new ArrayList());
            prevInvoiceList = new ArrayList();
            prevInvoice = BigDecimal.ZERO;
            totalDeposits = BigDecimal.ZERO;
            thisDeposit = BigDecimal.ZERO;
            custBalance = BigDecimal.ZERO;
            // Builds one key per concluded contract. For example, location 3 and contract 1205
            // give "3/1205", and the ledger entries are matched with the same format.
            Iterator cc = thisReturnProcess.getConcludedContracts()
                    .iterator();
            while (cc.hasNext()) {
                Chead thisContract = (Chead) cc.next();
                completedContracts.add(Integer.valueOf(
                        thisContract.getLocation()).toString()
                        + "/"
                        + Integer.valueOf(thisContract.getContract())
                        .toString());
            }

            Iterator it = getSledgerList()
                    .iterator();
            while (it.hasNext()) {
                Sledger thisSledger = (Sledger) it.next();
                // With the new aging procedures, the balance is the sum of the signed amounts.
                // Otherwise a typ 10 or lower adds its os and a higher typ subtracts it. For
                // example, os 100 with typ 1 and os 30 with typ 11 give a balance of 70, oldDebits
                // 100 and oldCredits 30.
                if (SystemConfiguration.isUsingNewAgingStoredProcedures()) {
                    custBalance = custBalance.add(thisSledger.getAmount());
                    if (thisSledger.getOs().compareTo(BigDecimal.ZERO) != 0) {
                        if (thisSledger.getTyp() > 10) {
                            oldCredits = oldCredits.add(thisSledger.getOs());
                        } else {
                            oldDebits = oldDebits.add(thisSledger.getOs());
                        }
                    }
                } else {
                    if (thisSledger.getTyp() > 10) {
                        custBalance = custBalance.subtract(thisSledger
                                .getOs());
                        oldCredits = oldCredits.add(thisSledger.getOs());
                    } else {
                        custBalance = custBalance.add(thisSledger.getOs());
                        oldDebits = oldDebits.add(thisSledger.getOs());
                    }
                }
                if (getMode() == REFUND) {
                    if (thisSledger.getTyp() == SalesType.DEPOSIT
                            .transTypeNumber()) {
                        // Withholding applies to every customer except the depot's default cash
                        // customer.
                        if (SystemConfiguration
                                .isWithholdDepositUntilNothingOnHire()
                                && !getCustomer()
                                .equals(
                                        SystemInfo.getDepot()
                                                .getDefaultCashCust())) {
                            // These comparisons use the credit and debit totals summed so far in
                            // the loop, so the result depends on where the deposit sits in the
                            // list. handleWitholdingDeposits later sets thisDeposit again from the
                            // final totals.
                            if (oldCredits.compareTo(oldDebits) > 0) {
                                if (thisSledger.getOs().compareTo(
                                        BigDecimal.ZERO) != 0) {
                                    totalDeposits = totalDeposits
                                            .add(thisSledger.getOs());
                                    getDeposits().add(thisSledger);
                                }
                            }
                            if (oldCredits.compareTo(oldDebits) > 0) {
                                // allLinesReturned runs its line count again on every call, once
                                // for each deposit that reaches this point.
                                if (allLinesReturned()) {
                                    if (thisSledger.getOs().compareTo(
                                            BigDecimal.ZERO) != 0) {
                                        thisDeposit = thisDeposit
                                                .add(thisSledger.getOs());
                                        getDepositsUsed().add(thisSledger);
                                    }
                                }
                            }
                        } else {
                            // Without withholding, every non-zero deposit counts toward the total.
                            // It is applied only when its own contract is among the concluded
                            // ones.
                            if (thisSledger.getOs().compareTo(BigDecimal.ZERO) != 0) {
                                totalDeposits = totalDeposits.add(thisSledger.getOs());
                                getDeposits().add(thisSledger);
                            }

                            // If building the key throws, the entry is left unmatched and the scan
                            // goes on.
                            try {
                                if (completedContracts.contains(Integer
                                        .valueOf(thisSledger.getLocation())
                                        .toString()
                                        + "/"
                                        + Integer.valueOf(
                                        thisSledger.getContract()).toString())) {
                                    if (thisSledger.getOs().compareTo(BigDecimal.ZERO) != 0) {
                                        thisDeposit = thisDeposit.add(thisSledger.getOs());
                                        getDepositsUsed().add(thisSledger);
                                    }
                                }
                            } catch (NumberFormatException e) {
                            }
                        }
                    }

                    // Invoices of concluded contracts count toward prevInvoice even when their os
                    // is zero.
                    if (thisSledger.getTyp() == SalesType.INVOICE
                            .transTypeNumber()) {
                        try {
                            if (completedContracts.contains(Integer.valueOf(
                                    thisSledger.getLocation()).toString()
                                    + "/"
                                    + Integer.valueOf(
                                    thisSledger.getContract())
                                    .toString())) {
                                prevInvoice = prevInvoice.add(thisSledger
                                        .getOs());
                                prevInvoiceList
                                        .add(thisSledger);
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
            // Runs after the scan, so the withholding decision uses the complete credit, debit and
            // prevInvoice totals.
            handleWitholdingDeposits();

        }
    }

    /**
     * Compares the rental lines on this return with the customer's rental line count. For example,
     * 3 returned of 3 gives true and 2 of 3 gives false. Without a return process, returnedLines
     * keeps its previous value, which starts at 0.
     */
    private boolean allLinesReturned() {

        totalRentalLines = Chdetail.countRentalLines(customer);
        if (thisReturnProcess != null) {
            returnedLines = thisReturnProcess.getRentalLines().size();
        }

        if (returnedLines < totalRentalLines) {
            return false;
        }

        return true;
    }

    /**
     * With withholding on, all deposits are applied only when every line is back and oldCredits
     * exceeds oldDebits minus prevInvoice. For example, credits 50, debits 120 and prevInvoice 80
     * give 50 > 40, so thisDeposit becomes totalDeposits. In every other case nothing is applied.
     */
    private void handleWitholdingDeposits() {
        if (SystemConfiguration.isWithholdDepositUntilNothingOnHire()
                && !getCustomer().equals(
                SystemInfo.getDepot().getDefaultCashCust())) {
            if (allLinesReturned()) {
                if (oldCredits.compareTo(oldDebits.subtract(prevInvoice)) > 0) {
                    thisDeposit = getTotalDeposits();
                    // Takes a copy, so later changes to depositsUsed do not change the deposits
                    // list.
                    setDepositsUsed(new ArrayList(getDeposits()));
                } else {
                    thisDeposit = BigDecimal.ZERO;
                    // Clears the list in place, so any caller that already holds it from
                    // getDepositsUsed sees it empty.
                    getDepositsUsed().clear();
                }
            } else {
                thisDeposit = BigDecimal.ZERO;
                getDepositsUsed().clear();
            }
        }
    }

    public int getTotalRentalLines() {
        return totalRentalLines;
    }

    public int getReturnedLines() {
        return returnedLines;
    }

    /**
     * Recomputes the applicable deposits from the ledger and does not use the deposits lists.
     * Outside REFUND mode it returns zero. Under withholding it returns the sum so far as soon as
     * a deposit fails the conditions, so a failure on the first deposit returns zero.
     */
    public BigDecimal getCurrentTotalDeposits() {
        BigDecimal depositTotal = BigDecimal.ZERO;

        if (getMode() == REFUND) {

            Iterator it = getSledgerList().iterator();
            while (it.hasNext()) {
                Sledger thisSledger = (Sledger) it.next();
                if (thisSledger.getTyp() == SalesType.DEPOSIT
                        .transTypeNumber()) {
                    if (SystemConfiguration
                            .isWithholdDepositUntilNothingOnHire()
                            && !getCustomer()
                            .equals(
                                    SystemInfo.getDepot()
                                            .getDefaultCashCust())) {
                        if (oldCredits.compareTo(oldDebits.subtract(prevInvoice)) > 0) {
                            if (allLinesReturned()) {
                                depositTotal = depositTotal.add(thisSledger
                                        .getOs());
                            } else {
                                return depositTotal;
                            }
                        } else {
                            return depositTotal;
                        }
                    } else {

                        try {
                            // Deposits count only when their contract key matches a concluded
                            // contract; zero os values are added as well.
                            if (completedContracts != null) {
                                if (completedContracts
                                        .contains((Integer.valueOf(
                                                thisSledger.getLocation())
                                                .toString())
                                                + "/"
                                                + Integer.valueOf(
                                                thisSledger
                                                        .getContract())
                                                .toString())) {
                                    depositTotal = depositTotal
                                            .add(thisSledger
                                                    .getOs());
                                }
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
            return depositTotal;
        }
        return depositTotal;
    }

    /**
     * In CREDIT mode the invoice total is refunded as it stands. Otherwise the invoice total plus
     * the balance or previous invoices, minus the applied deposit, decides the direction. For
     * example, invoice 60, prevInvoice 0 and deposit 100 give -40, which means REFUND.
     */
    public void setTotalDue() {
        if (mode == CREDIT) {
            paymentOrRefund = REFUND;
            totalDue = thisInvoice;
        } else {
            if (mode == REFUND
                    && SystemConfiguration.addBalanceToTotalDue()) {
                // With this configuration, the whole adjusted balance (balance plus deposits)
                // replaces prevInvoice in the sum.
                totalDue = thisInvoice.add(getAdjustedBalance());
            } else {
                totalDue = thisInvoice.add(prevInvoice);
            }
            totalDue = totalDue.subtract(thisDeposit);
            if (totalDue.compareTo(Helper.ZERO) < 0) {
                paymentOrRefund = REFUND;
            } else {
                paymentOrRefund = PAYMENT;
            }
        }
        // This runs in every mode, so a refund for a credit note can be turned into a payment as
        // well.
        paymentOrRefund = checkIfOverrideOfRefundRequired();
    }

    /**
     * May override a refund with a payment.
     * When refunds are not offered to customers in credit and the customer
     * is in credit, a payment is returned instead of a refund.
     *
     * @return the payment or refund setting to use
     */
    private int checkIfOverrideOfRefundRequired() {
        if (SystemConfiguration.dontOfferRefundForCustomersInCredit()
                && paymentOrRefund == REFUND) {
            if (customerInCredit()) {
                return PAYMENT;
            }
        }
        return paymentOrRefund;
    }

    /**
     * Counts the customer as in credit when balance + totalDeposits + thisInvoice - thisDeposit is
     * above zero. For example, 10 + 0 + 50 - 100 = -40, which is not in credit.
     */
    private boolean customerInCredit() {
        BigDecimal balance = getCustomerBalance().add(totalDeposits).add(
                thisInvoice).subtract(thisDeposit);
        if (balance.compareTo(BigDecimal.ZERO) > 0) {
            return true;
        }
        return false;
    }

    public BigDecimal getTotalDue() {
        return totalDue;
    }

    public int getPaymentOrRefund() {
        return paymentOrRefund;
    }

    public BigDecimal getTotalDeposits() {
        return totalDeposits;
    }

    public BigDecimal getCustomerBalance() {
        return custBalance;
    }

    /**
     * Customer balance with all gathered deposits added back.
     */
    public BigDecimal getAdjustedBalance() {
        return getCustomerBalance().add(totalDeposits);
    }

    public BigDecimal getPrevInvoice() {
        return prevInvoice;
    }

    public BigDecimal getThisInvoice() {
        return thisInvoice;
    }

    public BigDecimal getDeposit() {
        return thisDeposit;
    }

    /**
     * Only the first adjustment records the original sell price as the amount due and the new
     * total as the amount paid; later calls keep that first record. Both values pass through
     * double. The adjustment itself then zeroes discounts.
     */
    public void adjustInvoice(BigDecimal newTotal) {
        if (this.aCashInvoiceException == null) {
            this.aCashInvoiceException = new CashInvoiceException();
            this.getaCashInvoiceException().setAmountDue(
                    BigDecimal.valueOf(thisBusinessProcess.getSellIncVat()
                            .doubleValue()));
            this.getaCashInvoiceException().setAmountPaid(
                    BigDecimal.valueOf(newTotal.doubleValue()));
        }
        adjustInvoice(newTotal, true);
    }

    /**
     * Pushes the new total into the document, reprices its items, and then recomputes totalDue and
     * the payment direction from the new figure.
     */
    public void adjustInvoice(BigDecimal newTotal, boolean zeroDiscounts) {
        DocumentTotal theDocTot = thisBusinessProcess.getDocumentTotal();
        theDocTot.setSellPriceIncVat(newTotal, zeroDiscounts);
        theDocTot.setPriceItems();
        thisInvoice = newTotal;
        setTotalDue();
    }

    /**
     * Posts a single refund entry for a credit note in its own transaction. The success flag stays
     * false if anything throws, which makes the finally block roll back.
     */
    public void completeCreditNoteRefund() {

        // With zero-payment entries turned off, a zero amount posts nothing and thisSledgerRefund
        // stays null.
        if (SystemConfiguration.isNotCreatingZeroPaymentTrans() && getAmount().compareTo(Helper.ZERO) == 0) {
            return;
        }
        final String tranName = "ProcessCashRefund";
        DBConnection.startTransaction(tranName);
        boolean success = false;
        try {
            thisSledgerRefund = new Sledger(SalesType.REFUND);
            createSledgerRefund(thisSledgerRefund);
            ProcessCompleteInvoices.completeSLedger(thisSledgerRefund);
            success = true;
        } finally {
            DBConnection.commitOrRollback(tranName, success);
        }
    }

    @Override
    public void complete() {
        if (mode == CREDIT) {
            completeCreditNoteRefund();
            return;
        }
        BigDecimal allocTotal = Helper.ZERO;
        BigDecimal allocatorTotal = Helper.ZERO;
        BigDecimal allocateeTotal = Helper.ZERO;


        String firstInvoiceRef = null;

        String tranName = "ProcessCashPayment";
        DBConnection.startTransaction(tranName);
        boolean success = false;
        try {

            SalesAllocation theAllocation = new SalesAllocation(
                    getCustomer());

            Sledger sledgerPayment = null;
            Sledger sledgerRefund = null;

            // A null amount or null change counts as zero. value, which is amount less change,
            // only decides whether a zero payment is skipped.
            BigDecimal amount = this.getAmount();
            if (amount == null) {
                amount = BigDecimal.valueOf(0);
            }
            BigDecimal change = this.getChange();
            if (change == null) {
                change = BigDecimal.valueOf(0);
            }
            BigDecimal value = amount.subtract(change);

            if (paymentOrRefund == PAYMENT) {
                boolean createSledger = true;
                if (SystemConfiguration.isNotCreatingZeroPaymentTrans()
                        && value.compareTo(Helper.ZERO) == 0) {
                    // A skipped payment leaves sledgerPayment null, so the allocation below has no
                    // payment on the allocator side.
                    createSledger = false;
                }
                if (createSledger) {
                    sledgerPayment = new Sledger(SalesType.PAYMENT);
                    sledgerPayment.setDescription("Payment");
                    // setAmount and createSledger come from the superclass and fill in the entry
                    // before its first save.
                    this.setAmount();
                    createSledger(sledgerPayment);
                    sledgerPayment.save();

                    ProcessCompleteInvoices.completeSLedger(sledgerPayment);
                    // Link the Prommt payment request to the sledger payment.
                    thisSledgerPayment = sledgerPayment;

                    // When an online payment request is attached, its stored status is reloaded.
                    // If the status lacks PAID_SUCCESS, the payment amount moves into the vat
                    // field and amount and os are zeroed, so the totals that follow use zero. In
                    // every case the request is then linked to this entry's serial.
                    if (getPrommtPaymentRequestStatusDAO() != null) {
                        PrommtPaymentRequestStatusDAO dao = PrommtPaymentRequestStatusDAO.findbyPK(getPrommtPaymentRequestStatusDAO().getId());
                        if (!dao.getStatus().contains("PAID_SUCCESS")) {
                            sledgerPayment.setVat(new BigDecimal(sledgerPayment.getAmount().doubleValue()));
                            sledgerPayment.setAmount(BigDecimal.ZERO);
                            sledgerPayment.setOs(BigDecimal.ZERO);
                            sledgerPayment.save();
                        }
                        dao.setSledgerId(sledgerPayment.getSer());
                        dao.save();
                    }
                    allocTotal = allocTotal.add(sledgerPayment.getAmount()
                            .negate());
                    allocatorTotal = allocatorTotal.add(sledgerPayment
                            .getAmount().negate());
                }
            } else {
                // The refund branch posts nothing when the amount is zero, which leaves
                // sledgerRefund null.
                if (this.getAmount().compareTo(Helper.ZERO) != 0) {
                    sledgerRefund = new Sledger(SalesType.REFUND);
                    createSledgerRefund(sledgerRefund);
                    sledgerRefund.save();
                    allocTotal = allocTotal.subtract(sledgerRefund.getAmount());
                    allocateeTotal = allocateeTotal.add(sledgerRefund
                            .getAmount());
                    ProcessCompleteInvoices.completeSLedger(sledgerRefund);
                }
            }
            // In REFUND mode, passes the process's invoice list to PreviousContractInvoices before
            // the loops below read that list.
            handleAddAnyPreviousOutstandingInvoicesToAllocationList(thisBusinessProcess.getInvoiceList());
            Iterator iInv = thisBusinessProcess.getInvoiceList().iterator();
            while (iInv.hasNext()) {
                ProcessInvoiceSimple anInvoiceProcess = (ProcessInvoiceSimple) iInv
                        .next();
                Sledger anInvoiceSledger = anInvoiceProcess.getSledger();
                // An invoice process whose sledger is null adds nothing to the totals and cannot
                // supply firstInvoiceRef.
                try {

                    if (firstInvoiceRef == null) {
                        firstInvoiceRef = anInvoiceSledger.getRef();
                    }
                    allocateeTotal = allocateeTotal.add(anInvoiceSledger
                            .getAmount());
                } catch (NullPointerException e) {
                }
            }
            Iterator iDep = getDepositsUsed().iterator();
            while (iDep.hasNext()) {
                Sledger aDepositSledger = (Sledger) iDep.next();
                allocatorTotal = allocatorTotal.add(aDepositSledger.getOs());
            }

            BigDecimal remaining = Helper.ZERO;
            BigDecimal thisAlloc = Helper.ZERO;
            // Each side is consumed greedily. For example, with remaining 50 and an invoice os of
            // 80, 50 is allocated, the os becomes 30, and the loop stops.
            if (allocateeTotal.compareTo(allocatorTotal) < 0) {
                /* More allocaters than allocatees*/
                remaining = allocateeTotal;
                thisAlloc = Helper.ZERO;
                Iterator iInv1 = thisBusinessProcess.getInvoiceList().iterator();
                while (iInv1.hasNext()) {
                    ProcessInvoiceSimple anInvoiceProcess = (ProcessInvoiceSimple) iInv1
                            .next();
                    Sledger anInvoiceSledger = anInvoiceProcess.getSledger();
                    if (remaining.compareTo(Helper.ZERO) != 0) {
                        // compareTo above -1 means remaining is at least the os, so the whole os
                        // is allocated; otherwise only what remains is allocated.
                        if (remaining.compareTo(anInvoiceSledger.getOs()) > -1) {
                            thisAlloc = anInvoiceSledger.getOs();
                            remaining = remaining.subtract(thisAlloc);

                        } else {
                            thisAlloc = remaining;
                            remaining = Helper.ZERO;
                        }
                        BigDecimal thisOs = BigDecimal.valueOf(anInvoiceSledger
                                .getOs().doubleValue());
                        anInvoiceSledger.setOs(anInvoiceSledger.getOs()
                                .subtract(thisAlloc));
                        // Writes the entry's current state, with the reduced os, to sledger_log
                        // before the allocation line is recorded.
                        saveSledgerTrans(anInvoiceSledger);
                        theAllocation.newSalesAllocatee(anInvoiceSledger
                                .getSer(), thisAlloc, Helper.ZERO);
                    } else {
                        break;
                    }
                }
                // Anything left after the invoices goes against the refund entry if one was
                // created; otherwise it stays unallocated.
                if (remaining.compareTo(Helper.ZERO) > 0) {
                    if (sledgerRefund != null) {
                        BigDecimal refundOs = BigDecimal.valueOf(sledgerRefund
                                .getOs().doubleValue());
                        sledgerRefund.setOs(sledgerRefund.getOs().subtract(
                                remaining));
                        saveSledgerTrans(sledgerRefund);
                        theAllocation.newSalesAllocatee(sledgerRefund.getSer(),
                                remaining, Helper.ZERO);
                    }
                }
                // Starts again from the same total for the allocator side, so both sides are given
                // equal amounts.
                remaining = allocateeTotal;
                thisAlloc = Helper.ZERO;
                Iterator iDep1 = getDepositsUsed().iterator();
                while (iDep1.hasNext()) {
                    Sledger aDepositSledger = (Sledger) iDep1.next();
                    if (remaining.compareTo(Helper.ZERO) != 0) {
                        if (remaining.compareTo(aDepositSledger.getOs()) > -1) {
                            thisAlloc = aDepositSledger.getOs();
                            remaining = remaining.subtract(thisAlloc);

                        } else {
                            thisAlloc = remaining;
                            remaining = Helper.ZERO;
                        }
                        BigDecimal thisOs = BigDecimal.valueOf(aDepositSledger
                                .getOs().doubleValue());
                        aDepositSledger.setOs(aDepositSledger.getOs()
                                .subtract(thisAlloc));
                        saveSledgerTrans(aDepositSledger);
                        theAllocation.newSalesAllocater(aDepositSledger.getSer(),
                                thisAlloc);

                    } else {
                        break;
                    }
                }
                if (remaining.compareTo(Helper.ZERO) > 0) {
                    if (sledgerPayment != null) {
                        BigDecimal thisOs = BigDecimal.valueOf(sledgerPayment
                                .getOs().doubleValue());
                        sledgerPayment.setOs(sledgerPayment.getOs().subtract(
                                remaining));
                        // When the payment takes part, it is labelled with the contract reference
                        // of the first invoice.
                        if (firstInvoiceRef != null) {
                            sledgerPayment.setContract(firstInvoiceRef);
                        }
                        saveSledgerTrans(sledgerPayment);
                        theAllocation.newSalesAllocater(sledgerPayment.getSer(),
                                remaining);
                    }
                }
            } else {
                /* More allocatees than allocaters*/
                remaining = allocatorTotal;
                thisAlloc = Helper.ZERO;
                Iterator iDep1 = getDepositsUsed().iterator();
                while (iDep1.hasNext()) {
                    Sledger aDepositSledger = (Sledger) iDep1.next();
                    if (remaining.compareTo(Helper.ZERO) != 0) {
                        if (remaining.compareTo(aDepositSledger.getOs()) > -1) {
                            thisAlloc = aDepositSledger.getOs();
                            remaining = remaining.subtract(thisAlloc);

                        } else {
                            thisAlloc = remaining;
                            remaining = Helper.ZERO;
                        }
                        BigDecimal thisOs = BigDecimal.valueOf(aDepositSledger
                                .getOs().doubleValue());
                        aDepositSledger.setOs(aDepositSledger.getOs()
                                .subtract(thisAlloc));
                        saveSledgerTrans(aDepositSledger);
                        theAllocation.newSalesAllocater(aDepositSledger.getSer(),
                                thisAlloc);

                    } else {
                        break;
                    }
                }
                if (remaining.compareTo(Helper.ZERO) > 0) {
                    if (sledgerPayment != null) {
                        BigDecimal thisOs = BigDecimal.valueOf(sledgerPayment
                                .getOs().doubleValue());
                        sledgerPayment.setOs(sledgerPayment.getOs().subtract(
                                remaining));
                        if (firstInvoiceRef != null) {
                            sledgerPayment.setContract(firstInvoiceRef);
                        }
                        saveSledgerTrans(sledgerPayment);
                        theAllocation.newSalesAllocater(sledgerPayment.getSer(),
                                remaining);
                    }
                }
                remaining = allocatorTotal;
                thisAlloc = Helper.ZERO;
                Iterator iInv1 = thisBusinessProcess.getInvoiceList().iterator();
                while (iInv1.hasNext()) {
                    ProcessInvoiceSimple anInvoiceProcess = (ProcessInvoiceSimple) iInv1
                            .next();
                    Sledger anInvoiceSledger = anInvoiceProcess.getSledger();
                    if (remaining.compareTo(Helper.ZERO) != 0) {
                        if (remaining.compareTo(anInvoiceSledger.getOs()) > -1) {
                            thisAlloc = anInvoiceSledger.getOs();
                            remaining = remaining.subtract(thisAlloc);

                        } else {

                            thisAlloc = remaining;
                            remaining = Helper.ZERO;

                        }
                        BigDecimal thisOs = BigDecimal.valueOf(anInvoiceSledger
                                .getOs().doubleValue());
                        anInvoiceSledger.setOs(anInvoiceSledger.getOs()
                                .subtract(thisAlloc));
                        saveSledgerTrans(anInvoiceSledger);
                        theAllocation.newSalesAllocatee(anInvoiceSledger
                                .getSer(), thisAlloc, Helper.ZERO);
                    } else {
                        break;
                    }
                }
                if (remaining.compareTo(Helper.ZERO) > 0) {
                    if (sledgerRefund != null) {
                        BigDecimal refundOs = BigDecimal.valueOf(sledgerRefund
                                .getOs().doubleValue());
                        sledgerRefund.setOs(sledgerRefund.getOs().subtract(
                                remaining));
                        saveSledgerTrans(sledgerRefund);
                        theAllocation.newSalesAllocatee(sledgerRefund.getSer(),
                                remaining, Helper.ZERO);

                        // The refund amount, rounded HALF_DOWN to 2 places, is split across the
                        // deposits used. Each share is capped at the absolute amount of its
                        // deposit. For example, 150 against deposits of 100 and 80 gives 100, then
                        // 50.
                        BigDecimal totalRefundRemaining = new BigDecimal(
                                this.getAmount().doubleValue()).setScale(2,
                                RoundingMode.HALF_DOWN);

                        // Prommt Refund
                        Iterator iDep2 = getDepositsUsed().iterator();
                        while (iDep2.hasNext()) {

                            Sledger aDepositSledger = (Sledger) iDep2.next();
                            if (totalRefundRemaining.compareTo(BigDecimal.ZERO) > 0) {
                                BigDecimal refund = new BigDecimal(
                                        totalRefundRemaining.doubleValue())
                                        .setScale(2, RoundingMode.HALF_DOWN);
                                if (totalRefundRemaining.compareTo(aDepositSledger.getAmount().abs()) > 0) {
                                    refund = new BigDecimal(
                                            aDepositSledger.getAmount().abs().doubleValue())
                                            .setScale(2, RoundingMode.HALF_DOWN);
                                }
                                // A share is counted as refunded only when the helper reports
                                // success. Deposits with no paid online request report success
                                // too, so they also absorb their share.
                                if (handlePrommtRefundIfNeeded(aDepositSledger, refund, sledgerRefund)) {
                                    totalRefundRemaining = totalRefundRemaining.subtract(refund);
                                }
                            }
                        }
                        // The warning is shown inside the transaction, and the commit still goes
                        // ahead.
                        if (totalRefundRemaining.compareTo(BigDecimal.ZERO) > 0) {
                            Helper.msgBoxE(Helper.getMasterFrame(), "Could not refund the amount "
                                            + this.getAmount() + " against used deposits\n\n You will need to check this refund. ",
                                    "Could not refund the prommt payment.");
                        }
                    }
                }
            }

            // The allocation is saved and verified before success is set, so if either throws, the
            // whole transaction rolls back.
            theAllocation.saveAllDetails();
            theAllocation.verifyAllocation();
            if (getaCashInvoiceException() != null) {
                getaCashInvoiceException().setDepot(
                        getCustomer().getDepot());
                getaCashInvoiceException().setCust(
                        getCustomer().getCod());


                // The location defaults to the customer's depot and is replaced by the payment
                // entry's location, or otherwise by the refund's location.
                short location = getCustomer().getDepot();
                if (sledgerPayment != null) {
                    location = sledgerPayment.getLocation();
                } else {
                    if (sledgerRefund != null) {
                        location = sledgerRefund.getLocation();
                    }
                }
                getaCashInvoiceException().setLocation(location);
                System.out.println(this.contractNumber);
                getaCashInvoiceException().setContract(this.contractNumber);
                getaCashInvoiceException().setDat(
                        SystemInfo.getOperatingDate());

                getaCashInvoiceException().setOperator(
                        SystemInfo.getOperator().getCod());
                getaCashInvoiceException().setTim(new Date());
                getaCashInvoiceException().setPeriod(
                        thisBusinessProcess.getDocument().getPeriod());
                getaCashInvoiceException().setNote(
                        thisBusinessProcess.getDocument().getNote());


            }
            success = true;
        } catch (JDataUserException jd) {
            throw new WrappedException(jd);
        } finally {
            DBConnection.commitOrRollback(tranName, success);

        }

    }

    /**
     * Runs only in REFUND mode. A SQLException is rethrown unchecked, which rolls back the
     * surrounding transaction in complete().
     */
    private void handleAddAnyPreviousOutstandingInvoicesToAllocationList(List invoiceList) {
        if (getMode() != REFUND) {
            return;
        }
        try {
            addAnyPreviousOutstandingInvoicesToAllocationList(invoiceList);

        } catch (SQLException ex) {
            throw new RuntimeException("Failed to add previous Invoices to Current List", ex);
        }
    }

    private void addAnyPreviousOutstandingInvoicesToAllocationList(List invoiceList) throws SQLException {
        PreviousContractInvoices prevContractInvoices = new PreviousContractInvoices(invoiceList);
        prevContractInvoices.addToCurrentListPreviousOutstandingInvoices();
    }

    public Sledger getSledgerRefund() {
        return thisSledgerRefund;
    }

    public Sledger getSledgerPayment() {
        return thisSledgerPayment;
    }

    /**
     * Rejects a scale above 2; for example, 12.345 fails and 12.30 passes. totalDue is not
     * recomputed here, so setTotalDue has to be called afterwards.
     */
    public void setThisInvoice(BigDecimal thisInvoice) {

        if (thisInvoice.scale() > 2) {
            throw new RuntimeException(
                    "You may not specify more than 2 decimal places!");
        }
        this.thisInvoice = thisInvoice;
    }

    /**
     * Inserts the entry's 22 fields by position, so the order of the setters must match the column
     * order of sledger_log. Dates are written as dd/MM/yyyy, the period as yyyy-MM and the time as
     * HH:mm strings. Insert failures are rethrown unchecked, and errors on closing are ignored.
     */
    private void saveSledgerTrans(Sledger asledger) {
        String sqlInsert = "insert into sledger_log values ( "
                + " ?,? ,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat smf = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat stf = new SimpleDateFormat("HH:mm");
        PreparedStatement stat = null;
        try {
            stat = DBConnection.getConnection()
                    .prepareStatement(sqlInsert);
            stat.setInt(1, asledger.getSer());
            stat.setInt(2, asledger.getDepot());
            stat.setString(3, asledger.getCod());
            stat.setString(4, sdf.format(asledger.getDat()));
            stat.setString(5, smf.format(asledger.getPeriod()));
            stat.setInt(6, asledger.getTyp());
            stat.setBigDecimal(7, asledger.getAmount());
            stat.setBigDecimal(8, asledger.getVat());
            stat.setInt(9, asledger.getLocation());
            stat.setString(10, asledger.getContract());
            stat.setString(11, asledger.getRef());
            stat.setBigDecimal(12, asledger.getOs());
            stat.setString(13, asledger.getSource());
            stat.setInt(14, asledger.getBatch());
            stat.setString(15, asledger.getDescription());
            stat.setInt(16, asledger.getTxt());
            stat.setInt(17, asledger.getLodgement());
            stat.setInt(18, asledger.getOperator());
            stat.setString(19, asledger.getInvtype());
            stat.setString(20, stf.format(asledger.getTim()));
            stat.setString(21, asledger.getCashNominal());
            stat.setInt(22, asledger.getCashInvoice());
            stat.executeUpdate();
        } catch (SQLException serr) {
            throw new RuntimeException(serr);
        } finally {
            if (stat != null) {
                try {
                    stat.close();
                } catch (SQLException cerr) {
                }
            }
        }
    }

    public CashInvoiceException getaCashInvoiceException() {
        return aCashInvoiceException;
    }

    /**
     * The getters return the live lists: complete() iterates them, and handleWitholdingDeposits
     * clears depositsUsed in place.
     */
    public List getDepositsUsed() {
        return depositsUsed;
    }

    public List getDeposits() {
        return deposits;
    }

    public void setDepositsUsed(List depositsUsed) {
        this.depositsUsed = depositsUsed;
    }

    public void setDeposits(List deposits) {
        this.deposits = deposits;
    }

    /**
     * Returns true when there is nothing to refund online: a null argument, no provider
     * configured, or no paid request for this deposit. Otherwise it sends the refund for the
     * request's resource id and saves a new status record linked to the refund entry, with the
     * response status and the original contact, and returns true. A failed save is rethrown
     * unchecked.
     */
    private boolean handlePrommtRefundIfNeeded(Sledger aDepositSledger, BigDecimal refundAmount, Sledger refundSledger) {
        boolean refundSuccessful = false;

        // If there is no refund to be done, exit and do nothing.
        if (refundSledger == null || aDepositSledger == null) {
            return true;
        }
        if (SystemConfiguration.isOnlinePaymentProviderConfigured()) {
            int serial = aDepositSledger.getSer();
            int refundSledgerId = refundSledger.getSer();

            PrommtPaymentRequestStatusDAO dao = PrommtPaymentRequestStatusDAO.findBySledgerIdPAID_SUCCESS(serial);

            if (dao != null) {
                PaymentRefundApiDto dto = new PaymentRefundApiDto(refundAmount);
                // The mapper is used here only to print the request body as JSON; a serialisation
                // error is logged and the refund continues.
                ObjectMapper mapper = new ObjectMapper();
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                try {
                    System.out.println(mapper.writeValueAsString(dto));
                } catch (JsonProcessingException ex) {
                    Logger.getLogger(ProcessCashPayment.class.getName()).log(Level.SEVERE, null, ex);
                }

                PaymentRequestResponse response = PrommtManager.refundPayment(dao.getResourceId(), dto);

                PrommtPaymentRequestStatusDAO newDao = new PrommtPaymentRequestStatusDAO();
                newDao.setAmount(refundAmount);
                newDao.setResourceId(response.getResourceId());
                newDao.setSledgerId(refundSledgerId);
                newDao.setStatus(response.getStatus());
                newDao.setContactId(dao.getContactId());

                try {
                    newDao.save();
                    refundSuccessful = true;
                } catch (JDataUserException ex) {
                    throw new RuntimeException("Failed to save Prommt response ", ex);
                }
            } else {
                refundSuccessful = true;
            }
        } else {
            refundSuccessful = true;
        }

        return refundSuccessful;
    }
}
