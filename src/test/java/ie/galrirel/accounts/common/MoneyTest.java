/*
 * Checks that a Money value switched to a foreign currency and back to the base currency takes its
 * foreign value unconverted. Before each test it inserts a EUR-to-USD rate of 2 dated yesterday
 * and keeps the row's generated nsuk; the after method deletes that row by its key.
 */
package ie.galrirel.accounts.common;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A purchase order line's cost in the supplier's currency (dlgPurchaseOrderItem_1's currency).
 */
public class MoneyTest
{
    /**
     * Stays -1 until the insert runs; the cleanup deletes by it, so a failed setup deletes
     * nothing.
     */
    private int rate = -1;

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        // PostgreSQL's returning clause hands back the new row's key, which is why executeQuery is
        // used rather than executeUpdate.
        ResultSet rs = DBConnection.getConnection().createStatement().executeQuery(
                "insert into currency_rates (from_currency, to_currency, conversion_rate, effective_date)"
                + " values ('EUR', 'USD', 2, current_date - 1) returning nsuk");
        rs.next();
        rate = rs.getInt(1);
        rs.getStatement().close();
        // EUR is made the base currency, so the rate inserted above applies from it to USD.
        Money.setBaseCurrency("EUR");
    }

    @After
    public void clean() throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement("delete from currency_rates where nsuk = ?");
        ps.setInt(1, rate);
        ps.executeUpdate();
        ps.close();
    }

    @Test
    public void aCostInTheBaseCurrencyAgainIsNotConverted() throws Exception
    {
        Money cost = new Money(new BigDecimal("100.00"));
        cost.setForeignCurrency("USD");
        // the currency set back to the base currency
        cost.setForeignCurrency("EUR");

        cost.setForeignValue(new BigDecimal("50.00"));

        // With the rate of 2, a conversion still in force would give 25.00 or 100.00 instead of
        // 50.00; compareTo ignores scale, so 50.0 and 50.00 both pass.
        assertEquals(0, new BigDecimal("50.00").compareTo(cost.getBaseValue()));
    }
}
