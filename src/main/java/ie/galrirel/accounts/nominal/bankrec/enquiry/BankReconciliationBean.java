/*
 * Holds one bank reconciliation row as a BankRec and adds the bank nominal account and the
 * operator loaded with it, so enquiry columns can show the account description and the operator's
 * username.
 */
package ie.galrirel.accounts.nominal.bankrec.enquiry;

import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.bankrec.BankRec;

public class BankReconciliationBean extends BankRec {
	private Nominal nominal;
	private Operator operator;


    public void setNominal(Nominal aNominal) {
        nominal = aNominal;
    }

    /**
     * Returns an empty string when no nominal was set, so a table cell shows blank instead of
     * failing; getOperatorName does the same for a missing operator.
     */
    public String getNominalDescription() {
        if (nominal == null)
            return "";
        else
            return nominal.getDescription();
    }

    public Nominal getNominal() {
        return nominal;
    }

    public Nominal getBankAccountNominal() {
        return nominal;
    }
    
    public void setOperator(Operator aOperator) {
        operator = aOperator;
    }

    public String getOperatorName() {
        if (operator == null)
            return "";
        else
            return operator.getUsername();
    }
}
