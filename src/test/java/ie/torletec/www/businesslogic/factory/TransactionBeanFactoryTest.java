/*
 * Inserts one customer with two sales ledger rows of different types, then asks the transaction
 * factory for that customer's transactions filtered by a single type. Fixture rows go in through
 * the shared DBConnection, and the factory is built with new, without any injection. The
 * customer's database id is read back after insert because the factory is keyed by it and not by
 * code. clean runs before and after on the fixed customer code.
 */
package ie.torletec.www.businesslogic.factory;

import static org.junit.Assert.assertEquals;
import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.torletec.www.businesslogic.bean.TransactionBean;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import org.junit.Test;

/**
 * transactionview/getcustomertransactions: a customer's sales ledger transactions, searched by
 * type.
 */
public class TransactionBeanFactoryTest
{
    /**
     * Fixed customer code shared by the customer row and both ledger rows, so clean removes them
     * all by it.
     */
    private static final String CUST = "T9TRN";

    @Test
    public void aSearchByTypeListsOnlyTheTransactionsOfThatType() throws Exception
    {
        Configuration.create(TransactionBeanFactoryTest.class.getResourceAsStream("/BusinessLogicServices.ini"));
        DBConnection.newConnection("TEST");
        // Removes leftovers from a failed earlier run before the fixed-code inserts.
        clean();
        try
        {
            sql("insert into cust (depot, cod, nam, policy, calendar, tender, account_type, vat_exempt, suspend, hire_disc, sales_disc, balance, unallocated)"
                    + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, 0, 0, 0, 0)", 1, CUST, "Transaction test customer", "NORMAL", "NORMAL", "STANDARD", "C", "N", "N");
            // One statement reused for both rows: only the customer code, the type and the
            // reference change, and each row has an amount and outstanding balance of 10.
            String ledger = "insert into sledger (cod, depot, location, typ, dat, ref, amount, vat, os, operator) values (?, 1, 1, ?, current_date, ?, 10, 0, 10, 1)";
            // A type-4 row that the filter below should exclude.
            sql(ledger, CUST, 4, "J1");
            // The type-13 row that the filter should keep.
            sql(ledger, CUST, 13, "P1");
            // The id is generated by the database, so it is queried after the insert.
            PreparedStatement ps = DBConnection.getConnection().prepareStatement("select id from cust where depot = 1 and cod = ?");
            ps.setString(1, CUST);
            ResultSet rs = ps.executeQuery();
            rs.next();

            // The two nulls leave the other filters unset, and the type filter is passed as the
            // string "13".
            List<TransactionBean> beans = new TransactionBeanFactory().produceBeans(rs.getInt(1), null, null, "13");
            assertEquals(1, beans.size());
            // Type 13 is expected to be reported under the name "Payment".
            assertEquals("Payment", beans.get(0).getType());
        }
        finally
        {
            clean();
        }
    }

    private static void sql(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ps.executeUpdate();
        ps.close();
    }

    private static void clean() throws Exception
    {
        // Ledger rows and csearch rows go before the customer row they are keyed to.
        sql("delete from sledger where cod = ?", CUST);
        sql("delete from csearch where cod = ?", CUST);
        sql("delete from cust where cod = ?", CUST);
    }
}
