/*
 * Runs the department, operator and operator-detail margin enquiries over one seeded invoice and
 * checks that each reports turnover 50 and cost 20. Before each test, login opens the connection,
 * sets the operator, operating date and base currency, deletes leftover ZZMARGIN rows, then
 * inserts a customer, product, product type, invoice header dated DAY and one invoice line. After
 * each test, clean deletes the same rows. Each enquiry is configured through setDate or setInt
 * with its own keyed constants, run with runEnquiry, and read back through getList.
 */
package ie.galrirel.accounts.sales.report.process;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.report.beans.DepartmentMarginBean;
import ie.galrirel.accounts.sales.report.beans.OperatorMarginBean;
import ie.galrirel.accounts.sales.report.beans.OperatorMarginDetailBean;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Sales > Reports > Department Margin, Operator Margin and Operator Margin Detail over sales lines:
 * the turnover and cost of an invoice's line, as their screens run them for a day.
 */
public class SalesMarginTest
{
    /**
     * Customer code and product plu shared by every seeded row, so clean can find all of them by
     * this value.
     */
    private static final String COD = "ZZMARGIN";
    /**
     * The invoice date; each enquiry's from and to dates are both set to it, so the range covers
     * exactly this one day.
     */
    private static final java.sql.Date DAY = java.sql.Date.valueOf("2001-01-15");

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        // Cleaning first removes rows left behind by an earlier run that stopped before its own
        // clean, which would otherwise break the inserts below or add extra rows to the list.
        clean();
        sql("insert into cust (cod, depot, nam, calendar) values (?, 1, 'Margin test', 'NORMAL')", COD);
        // The same key, 990751, links the product, the product type, the invoice header's ref and
        // the invoice line, so all four rows join up.
        sql("insert into product (nsuk, cod, dept_group) values (990751, ?, 1)", COD);
        sql("insert into product_type (nsuk, product, plu, descr) values (990751, 990751, ?, 'Margin test')", COD);
        // The header carries operator 1 and sales rep 1, which are the values the operator
        // enquiries group by, and goods 50 for the invoice total.
        sql("insert into ihead (location, ac_location, ref, cust, doc_type, operator, sales_rep, dat, goods) values (1, 1, 990751, ?, 'IN', 1, 1, ?, 50)", COD, DAY);
        // A quantity of 2 at a unit cost of 10 should cost 20, not 10, while goods stays 50 as the
        // line total.
        sql("insert into iodetail (location, ac_location, ref, cust, doc_type, product_type, qty, goods, cost) values (1, 1, 990751, ?, 'IN', 990751, 2, 50, 10)", COD);
    }

    @After
    public void clean() throws Exception
    {
        // Rows are deleted children first: lines, then headers, then product types, then products,
        // then the customer.
        sql("delete from iodetail where cust = ?", COD);
        sql("delete from ihead where cust = ?", COD);
        sql("delete from product_type where nsuk = ?", 990751);
        sql("delete from product where nsuk = ?", 990751);
        sql("delete from cust where cod = ?", COD);
    }

    /** An invoice line of qty 2 at cost 10 and goods 50: turnover 50, cost 20. */
    @Test
    public void theDepartmentMarginCostsEachLineByItsQuantity() throws Exception
    {
        ProcessDepartmentMargin process = new ProcessDepartmentMargin();
        process.getTM();
        process.setDate(ProcessDepartmentMargin.FROM_DATE, DAY);
        process.setDate(ProcessDepartmentMargin.TO_DATE, DAY);
        process.runEnquiry(false);

        // Exactly one row is expected, so the seeded invoice must be the only sale on DAY in the
        // test database.
        assertEquals(1, process.getList().size());
        DepartmentMarginBean bean = (DepartmentMarginBean) process.getList().get(0);
        // compareTo ignores scale, so 50.00 and 50 count as equal here, where equals would not.
        assertEquals(0, new BigDecimal("50").compareTo(bean.getTurnover()));
        // A cost of 20 is 2 × 10, the line's quantity times its unit cost.
        assertEquals(0, new BigDecimal("20").compareTo(bean.getTotalCost()));
    }

    @Test
    public void theOperatorMarginCostsEachLineByItsQuantity() throws Exception
    {
        ProcessOperatorMargin process = new ProcessOperatorMargin();
        process.getTM();
        process.setDate(ProcessOperatorMargin.FROM_DATE, DAY);
        process.setDate(ProcessOperatorMargin.TO_DATE, DAY);
        // Picks the sales figures of the operator margin.
        process.setInt(ProcessOperatorMargin.TYPE, ProcessOperatorMargin.SALES);
        process.runEnquiry(false);

        assertEquals(1, process.getList().size());
        OperatorMarginBean bean = (OperatorMarginBean) process.getList().get(0);
        assertEquals(0, new BigDecimal("50").compareTo(bean.getTurnover()));
        assertEquals(0, new BigDecimal("20").compareTo(bean.getTotalCost()));
    }

    @Test
    public void theOperatorMarginDetailCostsEachLineByItsQuantity() throws Exception
    {
        ProcessOperatorMarginDetail process = new ProcessOperatorMarginDetail();
        process.getTM();
        process.setDate(ProcessOperatorMarginDetail.FROM_DATE, DAY);
        process.setDate(ProcessOperatorMarginDetail.TO_DATE, DAY);
        process.setInt(ProcessOperatorMarginDetail.REV_TYPE, ProcessOperatorMarginDetail.SALES);
        // Asks for the detail by operator, so the row's code is the seeded customer's.
        process.setInt(ProcessOperatorMarginDetail.REP_TYPE, ProcessOperatorMarginDetail.OPERATOR);
        process.runEnquiry(false);

        assertEquals(1, process.getList().size());
        OperatorMarginDetailBean bean = (OperatorMarginDetailBean) process.getList().get(0);
        // The code is trimmed so that a space-padded value from the database still matches.
        assertEquals(COD, bean.getCode().trim());
        assertEquals(0, new BigDecimal("50").compareTo(bean.getTurnover()));
        assertEquals(0, new BigDecimal("20").compareTo(bean.getTotalCost()));
    }

    /**
     * Binds each value to its placeholder in order, 1-based as JDBC requires, then runs the
     * update.
     */
    private static void sql(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ps.executeUpdate();
        ps.close();
    }
}
