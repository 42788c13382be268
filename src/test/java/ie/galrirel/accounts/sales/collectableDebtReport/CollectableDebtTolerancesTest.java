/*
 * Checks that an account owing 100 of a 400 balance is not flagged when the lowest percentage
 * limit is 50, with the balance limit at zero and the credit-limit flag off, so only the
 * percentage setting decides.
 */
package ie.galrirel.accounts.sales.collectableDebtReport;

import static org.junit.Assert.assertFalse;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.collectableDebtReport.beans.CollectableDebtResultBean;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * The collectable debt tolerances: an account whose overdue debt is a smaller share of its
 * balance than the lowest percentage setting is not flagged.
 */
public class CollectableDebtTolerancesTest
{
    @Test
    public void anOverdueShareUnderThePercentageLimitIsWithinTolerance()
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        CollectableDebtTolerancesManager manager = new CollectableDebtTolerancesManager();
        // These fields are set straight after construction, so they replace whatever values the
        // manager started with; the owed share here is 100 / 400 = 25%, under 50.
        manager.creditControlLowestPercentageOfBalanceLimit = 50;
        manager.creditControlLowestBalanceLimit = BigDecimal.ZERO;
        manager.creditControlFlagCreditLimitExceeded = false;

        CollectableDebtResultBean bean = new CollectableDebtResultBean();
        bean.setCurrentBalance(new BigDecimal("400.00"));
        bean.setOwedBalance(new BigDecimal("100.00"));

        // False is expected because 25% stays below the 50% limit.
        assertFalse(manager.isTolerancesExceeded(bean));
    }
}
