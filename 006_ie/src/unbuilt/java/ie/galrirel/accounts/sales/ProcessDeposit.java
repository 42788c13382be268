/*
 * Records a customer deposit as a sales ledger entry and applies it to the customer's account
 * inside one database transaction. At class load it registers a named query that returns a depot's
 * customer ledger rows with an outstanding amount above zero and type below 11, ordered by date
 * and reference, with a zero allocation column. The depot, transaction table model and list row
 * are held for callers, and an account table manager supplies the amount already allocated for
 * getRemaining. complete() creates and saves the ledger entry, then updates the customer, and
 * commits only if both steps finish.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.PointOfHireUI.AbstractPayment;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;

public class ProcessDeposit extends AbstractPayment {

    static {
        String staticsql =
            "select"
                    + " dat,"
                    + "description,"
                    + "ref,"
                    + "contract,"
                    + "amount,"
                    + "os,"
                    + "0.00 alloc"
                    + " from"
                    + " sledger"
                    + " where "
                    + "depot = :depot "
                    + "and "
                    + "  cod   = :cust "
                    + "and "
                    + "  os > 0 "
                    + "and "
                    + "  typ < 11 "
                    + "order by dat,ref ";
        MappedStatement.registerMS("ProcessPaymentBatch.POP_TRANSACTIONS", staticsql);
    }

    private Depot myDepot = null;
    private DCSTableModel thisAgedDebtTM = null;
    private DCSTableModel thisTransactionTM = null;
    private AccountTableManager thisAccountTableManager = new AccountTableManager();
    private Sledger sledgerDeposit = new Sledger();


    public ProcessDeposit() {
        // The list row starts at -1 and keeps that value until setListRow is called.
        this.currentListNumber = -1;
    } //End of constructor

    /**
     * complete
     */
    @Override
    public void complete() {
        new BigDecimal("0.00");
        // The same transaction name must be passed to commitOrRollback in the finally block so
        // that both calls refer to one transaction.
        DBConnection.startTransaction("CompleteDeposit");
        boolean success = false;
        try {
            // Each call replaces the held ledger entry with a new DEPOSIT entry, so
            // getSledgerDeposit returns the entry from the last complete() call.
            sledgerDeposit = new Sledger(SalesType.DEPOSIT);
            sledgerDeposit.setDescription("Deposit");
            createSledger(sledgerDeposit);
            sledgerDeposit.saveNoControlUpdate();
            // Update customer
            Customer c = getCustomer();
            BigDecimal amount = getAmount();
            BigDecimal change = getChange();
            // The deposit counts only what the customer keeps on account: for example, an amount
            // of 100.00 with change of 5.00 gives 95.00.
            BigDecimal value = amount.subtract(change);

            // The 95.00 from that example raises the unallocated amount and lowers the balance by
            // the same sum.
            c.setUnallocated(c.getUnallocated().add(value));
            c.setBalance(c.getBalance().subtract(value));
            c.setLastPaid(getDate());
            c.setLastPay(value);
            c.save();
            // Set only after the customer save returns, so any exception on the way leaves it
            // false and the transaction is rolled back.
            success = true;
        } catch (JDataUserException e) {
            // The checked JDataUserException is rethrown as an unchecked WrappedException, because
            // complete() declares no checked exceptions.
            throw new WrappedException(e);
        } finally {
            DBConnection.commitOrRollback("CompleteDeposit", success);
        }
        return;
    } //End of complete()

    public Sledger getSledgerDeposit() {
        return sledgerDeposit;
    }

    public void setDepot(Depot aDepot) {
        myDepot = aDepot;
    }//setDepot

    public Depot getDepot() {
        return myDepot;
    }

    //Get the outstanding amount left to use on deposit
    public BigDecimal getRemaining() {
        BigDecimal myRemaining = getDue();
        // The amount due minus what is already allocated: for example, 200.00 due with 150.00
        // allocated leaves 50.00.
        myRemaining = myRemaining.subtract(thisAccountTableManager.getCurrentAllocated());
        return myRemaining;
    }//getRemaining

    //Set cash account
    @Override
    public void setCashAccount(String cashac) {
        // A null argument is ignored, so the previously set cash account stays in place.
        if (cashac != null) {
            this.cashAccount = cashac;
        }
    }

    public void setTransactionTM(DCSTableModel transactionTM) {
        thisTransactionTM = transactionTM;
    }//setTransactionTM

    public DCSTableModel getTransactionTM() {
        return thisTransactionTM;
    }//getTransactionTM

    //Get the table model to hold the list of invoices.
    public DCSTableModel getMasterTransactionsTM() {
        return thisAccountTableManager.getMasterTransactionsTM();
    }//getMasterTransactionsTM()

    public void setListRow(int listNumber) {
        currentListNumber = listNumber;
    }

    public int getListRow() {
        return currentListNumber;
    }

    @Override
    public int getMode() {
        // Always returns mode 0.
        return 0;
    }//getMode

}
