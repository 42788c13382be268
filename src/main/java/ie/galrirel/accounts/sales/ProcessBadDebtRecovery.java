/*
 * Reverses a customer's bad-debt write-off. The caller sets the customer and then calls
 * completeProcess, which runs everything in one named transaction. Inside it, the customer must be
 * flagged as a bad debt, its postings are verified, and the latest write-off posting supplies the
 * amount and VAT. A nominal batch is built with VAT, goods and debtors lines, and a recovered-debt
 * sales ledger posting is saved against that batch. The bad-debt flag is then cleared and a status
 * history entry is written. The transaction commits only if every step succeeds; otherwise it
 * rolls back and the error is rethrown wrapped.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.common.DCException;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ProcessBadDebtRecovery {

    /**
     * Must be set before completeProcess; if it is null there, the failure happens inside the
     * transaction, which is rolled back and rethrown as a WrappedException.
     */
    Customer myCustomer = null;
    BigDecimal myAmount = null;
    String myReference = null;

    public ProcessBadDebtRecovery() {
    }

    /**
     * setCustomer
     * Sets the Customer whose bad debt is recovered
     * @param cust Customer whose bad debt is recovered
     */
    public void setCustomer(Customer cust) {

        // Checked before the reload below, because the reload reads depot and cod from this
        // object.
        if (cust == null) {
            throw new RuntimeException("Customer set can not be NULL");
        }

        // Assigned only so the next statement can read its key; the object returned by the lookup
        // then replaces the caller's object.
        this.myCustomer = cust;

        // Reload the customer from the table
        this.myCustomer = Customer.findbyLocationCust(
                this.myCustomer.getDepot(), this.myCustomer.getCod());

    }

    public void setCustomer(short depot, String cust) {

        // Unlike the other overload there is no null check, so whatever the lookup returns is
        // stored as is.
        this.myCustomer = Customer.findbyLocationCust(depot, cust);
    }

    public Customer getCustomer() {
        return this.myCustomer;
    }

    /**
     * setReference
     * Sets the reference for the action
     * @param aRef  the reference
     */
    public void setReference(String aRef) {
        this.myReference = aRef;
    }

    /**
     * setAmount
     * Sets the amount for the action
     * @param anAmount  the amount
     */
    public void setAmount(BigDecimal anAmount) {
        this.myAmount = anAmount;
    }

    /**
     * completeProcess
     *
     * @param authoriser  Operator Authorising the action > null no authorising operator
     */
    public void completeProcess(Operator authoriser) {
        String sql = "{call recover_bad_debt(?,?,?,?,?,?,?)}";
        String tran = "processbaddebtrecover";
        PreparedStatement ps = null;
        ResultSet rs = null;
        boolean success = false;

        try {
            // The transaction covers the ledger and nominal postings, the customer update and the
            // history entry, so they commit or roll back together.
            DBConnection.startTransaction(tran);
            handleBadDebtRecovery(this.myCustomer);
            // With no authoriser the entry carries only the text; otherwise it also records the
            // current operator's code and the authoriser's code.
            if ( authoriser == null ) {
                CustomerStatusHistory.newEntry(
                    this.myCustomer.getDepot(), this.myCustomer.getCod(), "Bad debt recovered");
            }
            else {
                CustomerStatusHistory.newEntry(
                    this.myCustomer.getDepot(), this.myCustomer.getCod(), "Bad debt recovered",
                    SystemInfo.getOperator().getCod(), authoriser.getCod());
            }
            // Reached only when every step above returned normally, so the finally block commits
            // only in that case.
            success = true;
        } catch (JDataRuntimeException jerr) {
            // Both branches wrap the error the same way; JDataRuntimeException gets its own branch
            // even though Exception would also catch it.
            throw new WrappedException(jerr);
        } catch (Exception ex) {
            throw new WrappedException(ex);
        } finally {
            // Runs before any exception leaves the method, so a failed recovery never leaves
            // partial postings committed.
            DBConnection.commitOrRollback(tran, success);
            Helper.close(rs);
            Helper.close(ps);
        }
    }

    /**
     * Handle the Bad Debt Recovery action for the customer
     */
    private void handleBadDebtRecovery(Customer cust) {

        // Make sure customer is currently a bad debt
        if (!cust.isBadDebt()) {
            // Because the flag is cleared at the end of this method, this guard also stops the
            // same write-off being recovered twice.
            throw new JDataRuntimeException("Customer is NOT a bad debt");
        }

        // Runs before any read or posting, so a failed check leaves nothing written by this
        // method.
        Sledger.verifyBadDebtTransactions(cust, Sledger.RECOVER_BAD_DEBT);
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal vat = BigDecimal.ZERO;
        // Latest write-off (type 16) posting for the customer
        String sql = "select amount,vat from sledger where typ = 16 and depot = ? and cod = ? order by ser desc ";
        PreparedStatement p = null;
        ResultSet rs = null;
        try {
            p = DBConnection.getConnection().prepareStatement(sql);
            p.setShort(1,cust.getDepot());
            p.setString(2,cust.getCod());            
            rs = p.executeQuery();     
            // Only the first row, the one with the highest ser, is read, so the most recent
            // write-off is the one recovered.
            rs.next();
            
            amount = rs.getBigDecimal("amount");
            vat = rs.getBigDecimal("vat");                
        }catch(SQLException serr) {
            throw new JDataRuntimeException(serr.getLocalizedMessage());
        } finally {
            Helper.close(rs);
            Helper.close(p);
        }
        // A zero write-off is rejected here, before any batch or posting is created.
        if ( amount.compareTo(BigDecimal.ZERO) == 0) {
            throw new JDataRuntimeException("Written Off amount is ZERO , failed to find valid Bad Debt transaction");
        }

        // Create any recovery nominal transactions, returns the nominal batch seq
        int batchSeq = createBRTransactions(amount.abs(), vat.abs(), cust);

        // create the bad debt posting Attached to the nominal Batch
        Sledger bd = new Sledger();
        bd.setDepot(cust.getDepot());
        bd.setCod(cust.getCod());
        bd.setDat(SystemInfo.getOperatingDate());
        bd.setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()));
        // Amount and VAT use the absolute values, so the posting is positive whatever sign the
        // write-off was stored with.
        bd.setTyp((short) SalesType._BAD_DEBTS_RECOVERED);
        bd.setAmount(amount.abs());
        bd.setVat(vat.abs());
        bd.setLocation(cust.getDepot());
        bd.setContract(null);
        bd.setRef(null);
        // Nothing is left outstanding on this posting.
        bd.setOs(BigDecimal.ZERO);
        bd.setSource("BR");
        // Links the ledger posting to the nominal batch whose sequence createBRTransactions
        // returned.
        bd.setBatch(batchSeq);
        bd.setDescription("Bad Debt Recovered");
        bd.setTxt(null);
        bd.setLodgement(null);
        bd.setOperator(SystemInfo.getOperator().getCod());
        bd.setInvtype(null);
        bd.setTim(SystemInfo.getOperatingDate());
        bd.setCashNominal(null);
        bd.setCashInvoice(null);

        try {
            // Save errors are turned into runtime exceptions so completeProcess wraps them and
            // rolls back.
            bd.save();
        } catch (JDataUserException jerr) {
            throw new JDataRuntimeException(jerr.getLocalizedMessage());
        }

        // Set the customer to be no longer a bad debt
        cust.setBadDebt(false);
        
        try {
           // Saved after the ledger posting, so the flag is cleared only once the recovery posting
           // is stored.
           cust.save();
        } catch (JDataUserException jerr) {
            throw new JDataRuntimeException(jerr.getLocalizedMessage());
        }
    }

    /**
     * Create the relevent Nominal transactions for the action
     * @return the nominal batch sequence
     */
    private int createBRTransactions(BigDecimal balance, BigDecimal vat, Customer cust) {

        // Create The Nominal Batch and initialise the common values
        NominalBatch nlbatch;
        try {
            // The batch uses source BR, ledger code S and the customer's location; a lookup
            // failure becomes a runtime exception.
            nlbatch = new NominalBatch("BR", "S", cust.getLocation());
        } catch (JDataNotFoundException nerr) {
            throw new JDataRuntimeException(nerr.getLocalizedMessage());
        }

        if (nlbatch == null) {
            throw new JDataRuntimeException("Failed to create Nominal Batch");
        }


        // Create VAT transaction;
        NominalTransaction trans = new NominalTransaction();
        // The VAT line goes to the reserved VAT account with no cost centre and is posted as a
        // negative amount.
        trans.setCod(ReservedAccount.getReservedAccount("vat"));
        trans.setCc(null);
        trans.setPeriod(DparamsDB.getCurrentPeriod().getDate());
        trans.setDat(SystemInfo.getOperatingDate());
        trans.setSource("BR");
        trans.setBatch(nlbatch.getSeq());
        trans.setRef(cust.getCod());
        trans.setAmount(vat.negate());
        trans.setDescription("Bad Debt Rec");
        trans.setNotes(null);
        trans.setAccrual("N");
        trans.setTmp("Y");
        trans.setLocation(cust.getDepot());
        trans.setCleared(null);
        trans.setCurrency(SystemInfo.getBaseCurrency());
        trans.setCurrencyAmount(vat.negate());
        try {
            nlbatch.addTransactions(trans, NominalConsolidationType.NO_CONSOLIDATION);
        } catch (DCException derr) {
            throw new JDataRuntimeException(derr.getLocalizedMessage());
        }

        // Create Bad debt recovered transaction
        BigDecimal goods = balance.subtract(vat);
        trans = new NominalTransaction();
        trans.setCod(ReservedAccount.getReservedAccount("bd_recovered"));
        // Unlike the VAT line, the goods line carries the depot's cost centre.
        trans.setCc(Depot.getDepotCostCentre(cust.getDepot()));
        trans.setPeriod(DparamsDB.getCurrentPeriod().getDate());
        trans.setDat(SystemInfo.getOperatingDate());
        trans.setSource("BR");
        trans.setBatch(nlbatch.getSeq());
        trans.setRef(cust.getCod());
        // For example, a balance of 123.00 with VAT of 23.00 gives goods of 100.00, posted as
        // -100.00. Together with -23.00 VAT and +123.00 debtors, the batch sums to zero.
        trans.setAmount(goods.negate());
        trans.setDescription("Bad Debt Rec");
        trans.setNotes(null);
        trans.setAccrual("N");
        trans.setTmp("Y");
        trans.setLocation(cust.getDepot());
        trans.setCleared(null);
        trans.setCurrency(SystemInfo.getBaseCurrency());
        trans.setCurrencyAmount(goods.negate());
        try {
            nlbatch.addTransactions(trans, NominalConsolidationType.NO_CONSOLIDATION);
        } catch (DCException derr) {
            throw new JDataRuntimeException(derr.getLocalizedMessage());
        }

        
        // Create Debtor control transaction
        trans = new NominalTransaction();
        trans.setCod(ReservedAccount.getReservedAccount("debtors"));
        trans.setCc(null);
        trans.setDat(SystemInfo.getOperatingDate());
        trans.setSource("BR");
        trans.setBatch(nlbatch.getSeq());
        // This balancing line has an empty reference and carries the full balance as the batch
        // total.
        trans.setRef("");
        trans.setAmount(balance);
        trans.setDescription("Batch Total");
        trans.setNotes(null);
        trans.setAccrual("N");
        trans.setTmp("Y");
        trans.setLocation(cust.getDepot());
        trans.setCleared(null);
        trans.setCurrency(SystemInfo.getBaseCurrency());
        trans.setCurrencyAmount(balance);
        try {
            nlbatch.addTransactions(trans, NominalConsolidationType.NO_CONSOLIDATION);
        } catch (DCException derr) {
            throw new JDataRuntimeException(derr.getLocalizedMessage());
        }

        // save the batch
        try {
            // The returned batch sequence becomes the batch number on the sales ledger posting;
            // runtime errors are rethrown as JDataRuntimeException.
            return nlbatch.CompleteBatch();
        } catch (RuntimeException err) {
            throw new JDataRuntimeException(err.getLocalizedMessage());
        }
    }

}
