/*
 * Checks the sales turnover query on one seeded invoice line: turnover 50 and cost 20 for January
 * 2001 in depot 1. login connects, sets the operator, date and base currency, deletes leftovers,
 * and inserts a customer, an invoice header and one line. clean deletes those rows after each
 * test.
 */
package ie.galrirel.accounts.sales.turnover;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.Collection;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Sales > Reports > Turnover wizard: the sales turnover and cost of an invoice's lines.
 */
public class TurnoverDetailQueryTest
{
    private static final String COD = "ZZTURNDET";
    /**
     * Year 2001, period 1. Its SQL date fills both the header's dat and its period columns, so the
     * query finds the invoice by either one.
     */
    private static final Period PERIOD = new Period(2001, 1);

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        // Deletes leftovers from a run that stopped early before inserting fresh rows.
        clean();
        sql("insert into cust (cod, depot, nam, calendar) values (?, 1, 'Turnover test', 'NORMAL')", COD);
        sql("insert into ihead (location, ac_location, ref, cust, doc_type, operator, dat, period, goods) values (1, 1, 990651, ?, 'IN', 1, ?, ?, 50)", COD, PERIOD.getSQLDate(), PERIOD.getSQLDate());
        // The line shares the header's location, ref, customer and doc type, has no product type,
        // and has a quantity of 2 at a unit cost of 10.
        sql("insert into iodetail (location, ac_location, ref, cust, doc_type, qty, goods, cost) values (1, 1, 990651, ?, 'IN', 2, 50, 10)", COD);
    }

    @After
    public void clean() throws Exception
    {
        // Lines are deleted before their header, and headers before the customer.
        sql("delete from iodetail where cust = ?", COD);
        sql("delete from ihead where cust = ?", COD);
        sql("delete from cust where cod = ?", COD);
    }

    /** An invoice line of qty 2 at cost 10 and goods 50: turnover 50, cost 20. */
    @Test
    public void theSalesTurnoverCostsEachLineByItsQuantity() throws Exception
    {
        // The query takes a null first argument, depot 1 (the customer's depot), PERIOD and the
        // sales turnover type.
        Collection rows = TurnoverDetailQuery.getDetailTurnover(null, Depot.findbyPK((short) 1), PERIOD, TurnoverType.Sales);

        // One row is expected, so no other sales may fall in this depot and period.
        assertEquals(1, rows.size());
        TurnoverRawBean bean = (TurnoverRawBean) rows.iterator().next();
        assertEquals(0, new BigDecimal("50").compareTo(bean.getTurnover()));
        // A cost of 20 is 2 × 10, the quantity times the unit cost.
        assertEquals(0, new BigDecimal("20").compareTo(bean.getCost()));
    }

    private static void sql(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ps.executeUpdate();
        ps.close();
    }
}
