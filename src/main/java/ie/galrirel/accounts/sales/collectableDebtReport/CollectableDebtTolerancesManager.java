/*
 * Decides whether one customer row's debt breaks the credit-control tolerances, using three
 * settings read once from ConfigurationManager when the manager is built. isTolerancesExceeded
 * applies three checks in a fixed order, and each later check can override the earlier ones. The
 * first compares the overdue share of the master and slave balances with a percentage limit. The
 * second clears the flag when both owed balances are at or below a floor. The third, if enabled,
 * sets the flag whenever a positive credit limit is exceeded.
 */
package ie.galrirel.accounts.sales.collectableDebtReport;

import ie.galrirel.accounts.sales.collectableDebtReport.beans.CollectableDebtResultBean;
import ie.torletec.configuration.ConfigurationManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CollectableDebtTolerancesManager {

    BigDecimal creditControlLowestBalanceLimit;
    Integer creditControlLowestPercentageOfBalanceLimit;
    boolean creditControlFlagCreditLimitExceeded;

    public CollectableDebtTolerancesManager() {
        creditControlFlagCreditLimitExceeded = ConfigurationManager.isCreditControlFlagCreditLimitExceeded();
        creditControlLowestBalanceLimit = ConfigurationManager.getCreditControlLowestBalanceLimit();
        creditControlLowestPercentageOfBalanceLimit = ConfigurationManager.getCreditControlLowestPercentageOfBalanceLimit();
    }

    public boolean isTolerancesExceeded(CollectableDebtResultBean bean) {
        // The result starts true, so when the percentage limit is zero the percentage check is
        // skipped and only the floor and credit-limit checks below can change the answer.
        boolean isTolerancesExceeded = true;

        if (creditControlLowestPercentageOfBalanceLimit != 0) {
            isTolerancesExceeded = false;
            BigDecimal percentageThatOverDueIsOfBalanceMaster = BigDecimal.ZERO;

            // Both values must be non-zero; a zero current balance would make divide throw
            // ArithmeticException. Example: owed 250, balance 1000 gives 0.25 to two places, times
            // 100 gives 25.00.
            if (bean.getOwedBalance().compareTo(BigDecimal.ZERO) != 0 && bean.getCurrentBalance().compareTo(BigDecimal.ZERO) != 0) {
                percentageThatOverDueIsOfBalanceMaster = bean.getOwedBalance().divide(bean.getCurrentBalance(), 2, RoundingMode.HALF_UP).multiply(
                        BigDecimal.valueOf(100));
            }

            BigDecimal percentageThatOverDueIsOfBalanceSlave = BigDecimal.ZERO;

            if (bean.getSlaveOwedBalance().compareTo(BigDecimal.ZERO) != 0 && bean.getSlaveBalance().compareTo(BigDecimal.ZERO) != 0) {
                percentageThatOverDueIsOfBalanceSlave = bean.getSlaveOwedBalance().divide(bean.getSlaveBalance(), 2, RoundingMode.HALF_UP).multiply(
                        BigDecimal.valueOf(100));
            }

            // intValue drops the fraction and the test is strict. With a limit of 20, 25.00
            // exceeds it but exactly 20.00 does not; either the master or the slave side alone is
            // enough.
            if (percentageThatOverDueIsOfBalanceMaster.intValue() > creditControlLowestPercentageOfBalanceLimit || percentageThatOverDueIsOfBalanceSlave.intValue() > creditControlLowestPercentageOfBalanceLimit) {
                isTolerancesExceeded = true;
            }
        }

        // This floor overrides both the percentage result and the starting true, so small debts on
        // both sides are never flagged unless the credit-limit check sets the flag again.
        if (bean.getOwedBalance().compareTo(creditControlLowestBalanceLimit) <= 0 && bean.getSlaveOwedBalance().compareTo(creditControlLowestBalanceLimit)
                <= 0) {
            isTolerancesExceeded = false;
        }

        // This check runs last, so an exceeded credit limit wins over the floor. A limit of zero
        // or less is treated as no limit and skipped.
        if (creditControlFlagCreditLimitExceeded) {
            if (bean.getLimit().compareTo(BigDecimal.ZERO) > 0) {
                if (bean.getCurrentBalance().compareTo(bean.getLimit()) > 0) {
                    isTolerancesExceeded = true;
                }
            }

            if (bean.getSlaveCreditLimit().compareTo(BigDecimal.ZERO) > 0) {
                if (bean.getSlaveBalance().compareTo(bean.getSlaveCreditLimit()) > 0) {
                    isTolerancesExceeded = true;
                }
            }
        }

        return isTolerancesExceeded;
    }

}
