package ie.galrirel.accounts.nominal.bankrec;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.BankReconciliation;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.map.LinkedMap;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;

/**
 *  This class is the controller for reviewing (IE unclearing) and clearing bank reconciliation transactions
 */

public class ProcessReviewBankReconciliation extends ProcessBankReconciliationImpl implements BankReconciliationInterface
{
    /**  A temp list to hold the transactions loaded, used to help sort the data correctly before we add into the transactions list */
    List transList = new ArrayList();

    /**
     *  Set the current bank account to the one passed in and remove all loaded transactions,
     *  resetting the cleared, opening and closing balances to zero.
     *
     * @param bankAccount the bank accound to select and load
     */
    @Override
    public void setBankAccount(BankAccounts bankAccount)
    {
        // The old value is kept so the property change event carries both the previous and the new
        // account.
        BankAccounts old = this.bankAccount;

        this.bankAccount = bankAccount;
        firePropertyChangeEvent("bankAccount", old, this.bankAccount);
        // Rows and totals from the previous account are dropped so none of them are shown against
        // the new one.
        transactions.clear();
        setCleared(BigDecimal.ZERO);
        setOpeningBalance(BigDecimal.ZERO);
        setClosingBalance(BigDecimal.ZERO);
    }

    /**
     *
     * @param bankRec the selected bank reconciliation
     */
    @Override
    public void handleReconcilationChange(BankRec bankRec)
    {
        this.bankRec = bankRec;
        loadTransactions(bankRec);
    }

    @Override
    public void initialise()
    {
        fireNoteChange("Initialising...");
        fireIndeterminate(true);
    }

    @Override
    public void setStatementDate(Date statementDate)
    {
        Date old = this.statementDate;
        this.statementDate = statementDate;
        firePropertyChangeEvent("statementDate", old, this.statementDate);
    }

    /**
     *  Load all transactions cross-referenced to the passed in bank reconcilation,
     *  together with its opening balance, closing balance and statement date.
     *
     * @param bankReconciliation
     */
    private void loadTransactions(BankRec bankReconciliation)
    {
        loadTransactions(bankReconciliation, 2);
    }

    private void loadTransactions(BankRec bankReconciliation, int mode)
    {
        PreparedStatement stat = null;
        ResultSet results = null;
        // The result is discarded; a null bank account fails here, before any query runs.
        getBankAccount().getCod();

        transList = new ArrayList();

        try
        {
            // This reads every cross-reference row for this reconciliation, cleared or not.
            stat = DBConnection.getConnection().prepareStatement("select * from banknlxref where bank_rec_id=? ");

            stat.setInt(1, bankReconciliation.getNsuk());

            results = stat.executeQuery();

            // The list is only emptied after the query has run, so an SQLException from prepare or
            // execute leaves the previously loaded rows in place.
            transactions.clear();
            transList.clear();

            BigDecimal totalCleared = bankReconciliation.getOpeningBalance();
            BigDecimal totalUnCleared = BigDecimal.ZERO;

            while (results.next())
            {
                int transactionId = results.getInt("nltrans_id");
                int bankRecXRefId = results.getInt("nsuk");
                System.out.println("trans_no = " + transactionId);

                try
                {
                    // If either lookup throws JDataNotFoundException, only this row is skipped and
                    // loading carries on.
                    BankRecNominalXRef xref = BankRecNominalXRef.findbyPK(bankRecXRefId);
                    NominalTransaction transaction = NominalTransaction.findbyPK(transactionId);

                    // The stored cross-reference is attached so that saveTransactions updates this
                    // existing row rather than creating a new one.
                    transaction.setMyBankXRef(xref);
                    // Equality by transaction number lets contains() in
                    // handleLoadNewUnClearedTransactions match rows already loaded here, even
                    // though they are different objects.
                    transaction.setEqualsMethod(NominalTransaction.EQUALS_BY_TRANS_NO);

                    // total the amounts of the records which have been
                    // marked as cleared and those which haven't
                    if (results.getInt("cleared") == 1)
                    {
                        totalCleared = totalCleared.add(transaction.getCurrencyAmount());
                    }
                    else
                    {
                        totalUnCleared = totalUnCleared.add(transaction.getCurrencyAmount());
                    }
                    transList.add(transaction);

                }
                catch(JDataNotFoundException jerr)
                {
                    // weird - we could not find one of the xref
                    System.out.println("could not find transaction id "+transactionId);
                    // ignore it - just go to the next item
                }
            }

            // The list is filled in one step after the loop, so rows that could not be found are
            // never added.
            transactions.addAll(transList);
            setClearedUnClearedAndRemaining();
            setOpeningBalance(bankReconciliation.getOpeningBalance());
            setClosingBalance(bankReconciliation.getClosingBalance());
            setStatementDate(bankReconciliation.getStatementDate());
        }
        catch (SQLException sql)
        {
            // SQLException is wrapped so callers do not have to declare it.
            throw new RuntimeException(sql);
        }
        finally
        {
            Helper.killResultSetandStatement(results);
        }
    }

    /**
     * Load new un-cleared transactions for Review
     *
     * @param bankReconciliation
     *
     */
    @Override
    public void handleLoadNewUnClearedTransactions(BankRec bankReconciliation)
    {
        br = new BankReconciliation(this.getBankAccount().getCod(), 1, bankReconciliation.getStatementDate());
        Vector trans = br.getTableModel().getDataVector();
        transList.clear();

        // only add in non existing elements !
        for (int i=0; i< trans.size();i++)
        {
            // Column 0 of each table row must hold the transaction number as an Integer, otherwise
            // the cast fails.
            int serial = ((Integer )( ((Vector)trans.get(i))).get(0)).intValue();

            NominalTransaction transaction = NominalTransaction.findbyPK(serial);

            transaction.setEqualsMethod(NominalTransaction.EQUALS_BY_TRANS_NO);
            // A new, empty cross-reference is attached; saveTransactions sets its reconciliation
            // id and transaction number before saving it.
            BankRecNominalXRef xref = new BankRecNominalXRef();
            transaction.setMyBankXRef(xref);


            // Transactions already loaded keep their existing cross-reference and are not added a
            // second time.
            if (transactions.contains(transaction) == false)
            {
               transList.add(transaction);
            }
        } // for each transaction

        transactions.addAll(transList);
    }


    private void assignClearedStatus(NominalTransaction transaction, BankReconciliation br,Date statementDate)
    {
        if (transaction.getCleared().equals("Y") &&
         br.handleTransactionClearedInALaterStatement(statementDate,transaction.getTransNo()))
        {
            // sorry this transaction was not cleared at the time of this statement
            transaction.setCleared("N");
        }

    }




    /**
     * Just save all of the transactions
     *
     * @param bankRec
     */
    @Override
    public void saveTransactions(BankRec bankRec)
    {
        // first of all save the transactions
        Iterator i = transactions.iterator();

        while (i.hasNext())
        {
            NominalTransaction transaction = (NominalTransaction)i.next();

            // go through the cross reference and update this flag...
            BankRecNominalXRef xref = transaction.getMyBankXRef();

            // A cleared cross-reference sets the flag to "Y". An uncleared one resets it to "N",
            // unless a later statement has cleared the transaction.
            if (xref.getCleared() == 1)
            {
                transaction.setCleared("Y"); // mark as we find it...
            }
            else if (!new BankReconciliation().handleTransactionClearedInALaterStatement(bankRec.getStatementDate(), transaction.getTransNo()))
            {
                transaction.setCleared("N");
            }
            try
            {
                // The transaction is saved before its cross-reference. A failure ends the loop,
                // after save() has already run for the earlier rows.
                transaction.save();
            }
            catch(JDataUserException jerr)
            {
                throw new RuntimeException(jerr);
            }

            // The ids are set on every save so that new cross-references created by
            // handleLoadNewUnClearedTransactions become linked to this reconciliation.
            xref.setBankRecId(bankRec.getNsuk());
            xref.setNltransId(transaction.getTransNo());

            try
            {
                xref.save();
            }
            catch (JDataUserException jerr)
            {
                throw new RuntimeException(jerr);
            }
        } // end of looping through all transactions

        // now save the bankrec
        bankRec.setOpeningBalance(getOpeningBalance());
        // The balances come from this controller, so edits made during review are stored only
        // after all transactions have been saved.
        bankRec.setClosingBalance(getClosingBalance());

        try
        {
            bankRec.save();
        }
        catch (JDataUserException jerr)
        {
            throw new RuntimeException(jerr);
        }
    }

    @Override
    public void previewBankRec(BankRec bankRec, JTable table)
    {
        Map parameters = new LinkedMap();

        parameters.put("Account", getBankAccount().getCod() + " - " + getBankAccount().getDescription());
        parameters.put("Statement date", getStatementDate());
        parameters.put("Opening balance", getOpeningBalance());
        parameters.put("Closing balance", getClosingBalance());
        parameters.put("CompanyName", Company.loadCompany().getNam());

        BankReconciliationReport report = new BankReconciliationReport(table, parameters);
        report.previewPDF();
    }
}
