/*
 * Drives the review of one bank reconciliation for the selected bank account. Choosing a
 * reconciliation reloads the transaction list from two BankReconciliation queries built for the
 * account and the statement date. Their results are merged without duplicates by transaction
 * number, then the reconciliation's balances and date are copied in and the totals recalculated.
 * setBankAccount must come first, because every load reads bankAccount.getCod(). Saving looks up
 * the bank nominal and hands over to the inherited process(); previewing builds report parameters
 * from the current state.
 */
package ie.galrirel.accounts.nominal.bankrec;

import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.BankReconciliation;
import ie.galrirel.accounts.nominal.NltransExt;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.map.LinkedMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;

public class ProcessReviewBankReconciliationSimple extends ProcessBankReconciliationSimple implements BankReconciliationInterface
{

    /**
     * A temp list to hold the transactions loaded, used to help sort the data correctly before we add into the transactions list
     */
    List transList = new ArrayList();

    /**
     * Set the current bank account to the one passed in and remove all loaded transactions,
     * resetting the cleared, opening and closing balances to zero.
     *
     * @param bankAccount the bank accound to select and load
     */
    @Override
    public void setBankAccount(BankAccounts bankAccount)
    {
        BankAccounts old = this.bankAccount;

        this.bankAccount = bankAccount;
        // Listeners are told of the new account before the transactions and balances are reset.
        firePropertyChangeEvent("bankAccount", old, this.bankAccount);
        transactions.clear();
        setCleared(BigDecimal.ZERO);
        setOpeningBalance(BigDecimal.ZERO);
        setClosingBalance(BigDecimal.ZERO);
    }

    /**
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
     * Load the transactions for this bank account up to the statement date of the passed in
     * bank reconcilation, together with its opening balance, closing balance and statement date.
     *
     * @param bankReconciliation
     */
    private void loadTransactions(BankRec bankReconciliation)
    {
        loadTransactions(bankReconciliation, 2);
    }

    private void loadTransactions(BankRec bankReconciliation, int mode)
    {
        List ntransList = new ArrayList();
        transactions.clear();
        transList.clear();

        // The first query's rows are added first, so they stay ahead of any rows that only the
        // second query contributes.
        br = new BankReconciliation(bankAccount.getCod(), 5, bankReconciliation.getStatementDate());
        ntransList.addAll(getNtransList(br, bankReconciliation));

        br = new BankReconciliation(bankAccount.getCod(), 4, bankReconciliation.getStatementDate());
        for (NominalTransaction transaction : getNtransList(br, bankReconciliation))
        {
            // This works because getNtransList sets equality by transaction number, so a
            // transaction returned by both queries (say trans no 17) is kept only once.
            if (ntransList.contains(transaction) == false)
            {
                ntransList.add(transaction);
            }
        }

        transactions.addAll(ntransList);

        // The balances and statement date are set after the list is filled, and the totals are
        // recalculated last, once everything is in place.
        setOpeningBalance(bankReconciliation.getOpeningBalance());
        setClosingBalance(bankReconciliation.getClosingBalance());
        setStatementDate(bankReconciliation.getStatementDate());

        setClearedUnClearedAndRemaining();
    }

    /**
     * Column 0 of each row in the query's table model must hold an Integer serial. Each serial is
     * loaded by primary key, its cleared flag is set from its NltransExt cleared date against the
     * statement date, and it is dropped if transactions already holds it.
     */
    private List<NominalTransaction> getNtransList(BankReconciliation br, BankRec bankRec)
    {
        List ntransList = new ArrayList();
        Vector trans = br.getTableModel().getDataVector();

        for (int i = 0; i < trans.size(); i++)
        {
            int serial = ((Integer) (((Vector) trans.get(i))).get(0)).intValue();
            NominalTransaction transaction = NominalTransaction.findbyPK(serial);
            NltransExt nltransExt = getNltransExt(transaction);

            handleSettingClearedFlag(transaction, nltransExt.getDateCleared(), bankRec.getStatementDate());

            // This has to happen before the contains check, so that the comparison uses the
            // transaction number rather than the default equality.
            transaction.setEqualsMethod(NominalTransaction.EQUALS_BY_TRANS_NO);
            // During loadTransactions the list was just cleared, so this filter only removes
            // anything when called from handleLoadNewUnClearedTransactions.
            if (transactions.contains(transaction) == false)
            {
                ntransList.add(transaction);
            }
        }
        return ntransList;
    }

    /**
     * Load new un-cleared transactions for Review
     *
     * @param bankReconciliation
     */
    @Override
    public void handleLoadNewUnClearedTransactions(BankRec bankReconciliation)
    {
        // Unlike loadTransactions, this appends to the existing transactions without clearing
        // them, and relies on getNtransList to skip ones already loaded.
        br = new BankReconciliation(bankAccount.getCod(), 4, bankReconciliation.getStatementDate());
        transactions.addAll(getNtransList(br, bankReconciliation));

        setOpeningBalance(bankReconciliation.getOpeningBalance());
        setClosingBalance(bankReconciliation.getClosingBalance());
        setStatementDate(bankReconciliation.getStatementDate());

        setClearedUnClearedAndRemaining();
    }

    @Override
    public void saveTransactions(BankRec bankRec)
    {
        // bankNominal has to be set before process() runs.
        bankNominal = Nominal.findbyPK(bankRec.getBankAccount());
        process();
    }

    @Override
    public void previewBankRec(BankRec bankRec, JTable table)
    {
        Map parameters = new LinkedMap();

        // The account is shown as code and description joined by " - ", for example "1200 -
        // Current".
        parameters.put("Account", getBankAccount().getCod() + " - " + getBankAccount().getDescription());
        parameters.put("Statement date", getStatementDate());
        parameters.put("Opening balance", getOpeningBalance());
        parameters.put("Closing balance", getClosingBalance());
        parameters.put("CompanyName", Company.loadCompany().getNam());

        BankReconciliationReport report = new BankReconciliationReport(table, parameters);
        report.previewPDF();
    }
}
