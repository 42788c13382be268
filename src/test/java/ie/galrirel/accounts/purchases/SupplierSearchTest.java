/*
 * Checks that a search string ending in the '|' separator still finds a supplier. Setup inserts
 * one supplier and one upper-case search word for it. The test searches through
 * Supplier.getSupplierSearchList. clean removes both rows before setup and after the test.
 */
package ie.galrirel.accounts.purchases;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;

import java.sql.PreparedStatement;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The supplier search dialog (frmSupplierSearch): the typed words are matched against the
 * supplier's search words in psearch, '|' between alternatives.
 */
public class SupplierSearchTest
{
    private static final String COD = "ZZSRCH1";

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        // Clearing first means a row left by an earlier run cannot make the insert fail or add a
        // second match.
        clean();
        sql("insert into supplier (cod, nam, credit_control, currency) values (?, 'Zedsearch Hire', 'CREDIT', 'EUR')");
        sql("insert into psearch (supplier, word) values (?, 'ZEDSEARCH')");
    }

    @After
    public void clean() throws Exception
    {
        sql("delete from psearch where supplier = ?");
        sql("delete from supplier where cod = ?");
    }

    @Test
    public void aSearchEndingInTheOrSeparatorFindsTheSupplier() throws Exception
    {
        // Lower-case input against the upper-case stored word, with nothing after the trailing
        // separator, must still return exactly one match.
        List found = Supplier.getSupplierSearchList("zedsearch|");
        assertEquals(1, found.size());
        // The code is trimmed before comparison, so padding on the returned value does not fail
        // the test.
        assertEquals(COD, ((SuppSrch) found.get(0)).getCode().trim());
    }

    /**
     * Always binds COD to the first placeholder, so every statement passed here must have exactly
     * one placeholder.
     */
    private static void sql(String sql) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        ps.setString(1, COD);
        ps.executeUpdate();
        ps.close();
    }
}
