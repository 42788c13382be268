/*
 * Declares a smaller reconciliation contract than BankReconciliationInterface: getters and setters
 * for the balances, statement date and bank account, plus initialise and process.
 */
package ie.galrirel.accounts.nominal.bankrec;

import ie.galrirel.accounts.nominal.BankAccounts;

import java.math.BigDecimal;
import java.util.Date;

public interface ProcessBankReconciliation {

    public BigDecimal getOpeningBalance();
    public void setOpeningBalance(BigDecimal openingBalance);

    public BigDecimal getClosingBalance();
    public void setClosingBalance(BigDecimal closingBalance);

    public void setStatementDate(Date date);
    public Date getStatementDate();

    public void setBankAccount(BankAccounts account);
    public BankAccounts getBankAccount();

    public void initialise();
    public void process();

}
