/*
 * Records a customer's deposit in the sales ledger. Callers fill in depot, customer, amount, date,
 * reference, note, contract and optional smart card details through the setters, then call
 * completeDeposit. That method runs one database transaction: it writes a DEPOSIT ledger row
 * through createSledgerDeposit, which also writes a linked smart card record when the smart card
 * flag is on. It then raises the customer's unallocated amount, lowers the balance and records the
 * last payment, committing at the end or rolling back and rethrowing on any failure. getRemaining
 * reports the deposit less whatever the shared AccountTableManager holds as allocated.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The ProcessDeposit class is used to record a deposit received from a
 * customer in the sales ledger.
 *
 */
public class ProcessDeposit {
    /**
     * Starts at zero, so getRemaining and completeDeposit still work with a zero amount if
     * setDeposit is never called.
     */
    private BigDecimal myDeposit = new BigDecimal(0);
    private Depot myDepot = null;
    private Customer myCustomer = null;
    private Date myDepositDate = null;
    private String myReference = null;
    private int cboTransType;
    private int cboCashAccount;
    private String cashAccount;
    private int paymentMethod;
    private int currentListNumber;
    /**
     * Created and owned by this object; getRemaining reads its allocated total and
     * getMasterTransactionsTM hands out its table model.
     */
    private AccountTableManager thisAccountTableManager = new AccountTableManager();
    private BigDecimal myRemaining = new BigDecimal(0);
    private boolean isSmartCard = false;
    private String smartCardAuthorisation = null;
    private int smartCardNumber = 0;
    private int SmartCardIssuer = 0;
    private int contractNumber;

    private String myNoteText = null;

    private DCSTableModel thisAgedDebtTM = null;
    private DCSTableModel thisTransactionTM = null;

    static {
        // Selects the customer's ledger items at one depot that still have an outstanding amount
        // and a type below 11, oldest first, plus a constant zero alloc column; :depot and :cust
        // are named parameters to be bound when the statement runs.
        String staticsql = "select " + "dat," + "description," + "ref,"
                + "contract," + "amount,"
                + "os,0.00 alloc from sledger where " + "depot = :depot and  "
                + " cod   = :cust and  " + " os > 0 and   typ < 11 "
                + "order by dat,ref ";
        // Runs once when the class loads, so the query is registered under this key before any
        // instance exists.
        MappedStatement.registerMS("ProcessPaymentBatch.POP_TRANSACTIONS",
                staticsql);
    }

    public ProcessDeposit() {
        // -1 means no list row is selected until setListRow is called.
        currentListNumber = -1;
    }

    public void setDepot(Depot aDepot) {
        myDepot = aDepot;
    }

    public Depot getDepot() {
        return myDepot;
    }

    public void setCustomer(Customer aCustomer) {
        myCustomer = aCustomer;
    }

    public Customer getCustomer() {
        return myCustomer;
    }

    public void setDeposit(BigDecimal amount) {
        myDeposit = amount;
    }

    public BigDecimal getDeposit() {
        return myDeposit;
    }

    public BigDecimal getRemaining() {
        // Recomputed on every call: a deposit of 100.00 with 30.00 allocated gives 70.00, which is
        // also kept in myRemaining.
        myRemaining = getDeposit();
        myRemaining = myRemaining.subtract(thisAccountTableManager
                .getCurrentAllocated());
        return myRemaining;
    }

    public void setDepositDate(Date depositDate) {
        myDepositDate = depositDate;
    }

    public Date getDepositDate() {
        return myDepositDate;
    }

    public void setReference(String reference) {
        myReference = reference;
    }

    public String getReference() {
        return myReference;
    }

    public void setNoteText(String aNote) {
        myNoteText = aNote;
    }

    public String getNoteText() {
        return myNoteText;
    }

    public void setCashAccount(String cashac) {
        // A null argument is ignored, so the previous cash account stays in place.
        if (cashac != null) {
            cashAccount = cashac;
        }
    }

    public void setContractNumber(int contract) {
        contractNumber = contract;
    }

    public int getContractNumber() {
        return contractNumber;
    }

    public String getCashAccount() {
        return cashAccount;
    }

    public void setPaymentMethod(String payMethod) {
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setCboTransType(int transType) {
        cboTransType = transType;
    }

    public int getCboTransType() {
        return cboTransType;
    }

    public void setCboCashAccount(int cashAccount) {
        cboCashAccount = cashAccount;
    }

    public int getCboCashAccount() {
        return cboCashAccount;
    }

    public void setTransactionTM(DCSTableModel transactionTM) {
        thisTransactionTM = transactionTM;
    }

    public DCSTableModel getTransactionTM() {
        return thisTransactionTM;
    }

    public DCSTableModel getMasterTransactionsTM() {
        return thisAccountTableManager.getMasterTransactionsTM();
    }

    public void setListRow(int listNumber) {
        currentListNumber = listNumber;
    }

    public int getListRow() {
        return currentListNumber;
    }

    /**
     * completeDeposit - in one transaction, saves the deposit sales ledger
     * transaction and updates the customer's unallocated amount, balance and
     * last payment details. Rolls back on any error.
     */
    public void completeDeposit() {

        BigDecimal depositAmount = new BigDecimal("0.00");

        // The transaction opens before any save, so the ledger row, any smart card row and the
        // customer update commit or roll back together.
        DBConnection.startTransaction();
        try {
            Sledger sledgerDeposit = new Sledger(SalesType.DEPOSIT);
            createSledgerDeposit(sledgerDeposit);

            sledgerDeposit.saveNoControlUpdate();

            // update customer account balance
            this.myCustomer.setUnallocated(this.myCustomer.getUnallocated()
                    .add(this.getDeposit()));
            // Balance falls by the deposit while unallocated rises by it: a balance of 250.00 and
            // a deposit of 100.00 leaves 150.00, with unallocated up by 100.00.
            this.myCustomer
                    .setBalance(this.myCustomer.getBalance().subtract(
                            this.getDeposit()));
            this.myCustomer.setLastPaid(this.getDepositDate());
            this.myCustomer.setLastPay(this.getDeposit());
            // Saved inside the same transaction as the ledger row.
            myCustomer.save();
        } catch (Throwable e) {

            // Catching Throwable means errors as well as exceptions undo every write before being
            // wrapped and rethrown.
            DBConnection.rollback();
            throw new JDataRuntimeException("Rollback completing Payment", e);
        }

        // Reached only when every save succeeded.
        DBConnection.commit();

    }

    /**
     * Fills a ledger row from this object's state and from SystemInfo, so myCustomer and the
     * deposit date must be set first. Any failure is wrapped in JDataRuntimeException, which
     * completeDeposit catches and rolls back.
     */
    private void createSledgerDeposit(Sledger slDeposit) {

        try {

            slDeposit.setAmount(getDeposit().negate()); // deposit is stored as a negative amount
            slDeposit.setCashInvoice(null);
            // The cash nominal comes from SystemInfo, not from the cashAccount set on this object.
            slDeposit.setCashNominal(SystemInfo.getCashAccount());
            slDeposit.setCod(myCustomer.getCod());
            slDeposit.setDat(getDepositDate());
            // The ledger depot is the customer's own depot, while location is the depot of the
            // logged-in system.
            slDeposit.setDepot(myCustomer.getDepot());
            slDeposit.setDescription("Deposit");
            slDeposit.setInvtype(null);
            slDeposit.setLocation(SystemInfo.getDepot().getCod());
            slDeposit.setLodgement(null);
            slDeposit.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
            // Outstanding starts as the whole positive deposit, since nothing has been allocated
            // against it yet.
            slDeposit.setOs(getDeposit());
            // The accounting period is derived from the deposit date, not from the current time.
            slDeposit.setPeriod(Sledger.getPeriodForDate(getDepositDate()));
            slDeposit.setRef(getReference());
            slDeposit.setTim(new Date());
            slDeposit.setNoteText(getNoteText());
            // Stored as text, so an unset contract number becomes "0".
            slDeposit.setContract("" + getContractNumber());
            slDeposit.setVat(new BigDecimal(0));
            slDeposit.save();

            // A smart card record is written only when setSmartCard(true) was called; this path
            // also needs setDepot, because the card's depot comes from getDepot.
            if (isSmartCard() == true) {
                Smartcard smart = new Smartcard();

                smart.setAmount(myDeposit);
                smart.setCardNumber(new Integer(getSmartCardNumber())
                        .toString());
                smart.setAutCode(getSmartCardAuthorisation());
                smart.setDepot(getDepot().getCod());
                smart.setIssuer((short) getSmartCardIssuer());
                // Read after the ledger row has been saved, so the card record points at the saved
                // ledger transaction.
                smart.setLedgerTrans(slDeposit.getSer());
                smart.setOperator(new Integer(SystemInfo.OPERATOR_LOGGED_IN)
                        .toString());

                smart.setWhenn(getDepositDate());

                smart.save();
            }

        } catch (Throwable e) {
            throw new JDataRuntimeException(
                    "Error saving SalesLedger Payment [ROLLBACK]", e);
        }
    }

    public void setSmartCard(boolean set) {
        isSmartCard = set;
    }

    public boolean isSmartCard() {
        return isSmartCard;
    }

    public void setSmartCardIssuer(int issue) {
        SmartCardIssuer = issue;
    }

    public int getSmartCardIssuer() {
        return SmartCardIssuer;
    }

    public void setSmartCardNumber(int number) {
        smartCardNumber = number;
    }

    public int getSmartCardNumber() {
        return smartCardNumber;
    }

    public void setSmartCardAuthorisation(String aut) {
        smartCardAuthorisation = aut;
    }

    public String getSmartCardAuthorisation() {
        return smartCardAuthorisation;
    }

}
