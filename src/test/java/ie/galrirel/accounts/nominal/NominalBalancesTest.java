/*
 * Integration tests of the nominal balances that the database builds. login() records every
 * account's lft and rgt. It then adds a parent T9101 with a child T9102 and a separate root T9103,
 * and renumbers the tree through runCelko(). clean() deletes the test rows and writes the recorded
 * numbering back, so the chart is left as it was found. The first test posts a hand-built batch
 * through updateBatch(), then rebuilds the period twice: once into the temporary table, where
 * specBalance reads it, and once into nlbals. The second test inserts an nlbals row directly and
 * reads the cost centre breakdown.
 */
package ie.galrirel.accounts.nominal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.TrialBalanceEnquiry.IfrmTrialBalance;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The nominal balances the database functions build: the account tree numbered by celko(), a
 * journal posted by update_batch and balanced by build_nlbals, read by the chart of accounts
 * (Nominal.specBalance) and from nlbals.
 */
public class NominalBalancesTest
{
    /**
     * Passed as the bind values for three placeholders. The (Object[]) cast makes varargs take the
     * array itself rather than wrap it.
     */
    private static final String[] CODES = { "T9101", "T9102", "T9103" };
    /**
     * Holds one {lft, rgt, cod} array per account, the order the restore update binds them in.
     */
    private List<Object[]> saved;

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        // clean() runs while saved is still null on this fresh instance, so its restore is
        // skipped. The numbering is read only after leftover test accounts are gone.
        clean();
        // the chart's numbering as found, put back afterwards
        saved = new ArrayList<Object[]>();
        ResultSet rs = DBConnection.getConnection().createStatement().executeQuery("select lft, rgt, cod from nominal");
        while (rs.next())
            saved.add(new Object[] { rs.getObject(1), rs.getObject(2), rs.getString(3) });
        rs.close();
        // a parent with one account under it, and a second root
        sql("insert into nominal (cod, description, trading, currency_id, leafs) values (?, ?, 'N', 'EUR', 1)", "T9101", "Test group");
        // The parent column links T9102 under T9101, and runCelko() nests it from this link.
        sql("insert into nominal (cod, description, trading, currency_id, leafs, parent) values (?, ?, 'N', 'EUR', 0, ?)", "T9102", "Test bank", "T9101");
        sql("insert into nominal (cod, description, trading, currency_id, leafs) values (?, ?, 'N', 'EUR', 0)", "T9103", "Test capital");
        IfrmTrialBalance.newIFrame().runCelko();
    }

    @After
    public void clean() throws Exception
    {
        // Removes only the hand-built batch 9101. Transactions, balances and temporary balances
        // are deleted before their accounts.
        sql("delete from nlbatch where source = 'JE' and seq = 9101");
        sql("delete from nltrans where cod in (?, ?, ?)", (Object[]) CODES);
        sql("delete from nlbals where cod in (?, ?, ?)", (Object[]) CODES);
        sql("delete from temp_new_nlbals where cod in (?, ?, ?)", (Object[]) CODES);
        sql("delete from nominal where cod in (?, ?, ?)", (Object[]) CODES);
        sql("delete from ccentre where cod = 'T91'");
        // Writes each recorded lft and rgt back. Accounts deleted since then simply match no row.
        if (saved != null)
            for (Object[] row : saved)
                sql("update nominal set lft = ?, rgt = ? where cod = ?", row);
    }

    @Test
    public void aPostedJournalShowsInTheChartOfAccountsUnderItsParent() throws Exception
    {
        // celko nested the new account inside its parent
        int[] parent = bounds("T9101");
        int[] child = bounds("T9102");
        assertTrue(child[0] > parent[0] && child[1] < parent[1]);
        // T9103 is a separate root, so its interval lies wholly left or wholly right of the
        // parent's.
        assertTrue(bounds("T9103")[0] > parent[1] || bounds("T9103")[1] < parent[0]);

        // a closed journal batch, posted as Nominal > Procedures > Post Batches posts it
        Period period = NominalControl.getCurrentPeriod();
        // The batch and both transactions are dated on the current period's date, so rebuilding
        // that one period includes them.
        sql("insert into nlbatch (period, dat, stat, seq, location, source, ledger) values (?, ?, 'C', 9101, 1, 'JE', 'N')",
                period.getSQLDate(), period.getSQLDate());
        // +120 and -120 balance the batch across two roots, which leaves the parent T9101 with
        // only its child's side.
        sql("insert into nltrans (cod, amount, tmp, source, batch, dat, description) values (?, 120, 'Y', 'JE', 9101, ?, 'Test journal')",
                "T9102", period.getSQLDate());
        sql("insert into nltrans (cod, amount, tmp, source, batch, dat, description) values (?, -120, 'Y', 'JE', 9101, ?, 'Test journal')",
                "T9103", period.getSQLDate());
        // updateBatch() must return true, and the reloaded batch must then carry status "U".
        assertTrue(NominalBatch.findbyBatch("JE", 9101).updateBatch().booleanValue());
        assertEquals("U", NominalBatch.findbyBatch("JE", 9101).getStat());

        // the chart of accounts: the period rebuilt into the temporary table, the parent summing its subtree
        new ProcessRebuildBalances().rebuildBalances(period, period, ProcessRebuildBalances.BUILD_TO_TEMPORARY_TABLE);
        // BigDecimal.equals compares scale, so the balances must come back as 120.00 and -120.00
        // exactly.
        assertEquals(new BigDecimal("120.00"), Nominal.specBalance("T9101", period, period, null));
        assertEquals(new BigDecimal("-120.00"), Nominal.specBalance("T9103", period, period, null));

        // the period's balances kept in nlbals
        ProcessRebuildBalances rebuild = new ProcessRebuildBalances();
        // The two-argument rebuild writes to nlbals, and getResult() reports whether it succeeded.
        rebuild.rebuildBalances(period, period);
        assertTrue(rebuild.getResult());
        // Sums over every cost centre row of T9101 for the period. The accounts are new, so the
        // year-to-date total equals the period total. compareTo ignores scale, so 120 matches
        // 120.00.
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(
                "select sum(cur_bal), sum(ytd_bal) from nlbals where cod = ? and period = ?");
        ps.setString(1, "T9101");
        ps.setDate(2, period.getSQLDate());
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        assertEquals(0, new BigDecimal("120").compareTo(rs.getBigDecimal(1)));
        assertEquals(0, new BigDecimal("120").compareTo(rs.getBigDecimal(2)));
        rs.close();
        ps.close();
    }

    @Test
    public void aCostCentreWithoutDescriptionShowsInTheBreakdown() throws Exception
    {
        // the cost centre breakdown of an account lists a cost centre that has no description
        Period period = NominalControl.getCurrentPeriod();
        // A null description is the case under test. clean() removes the cost centre T91
        // afterwards.
        sql("insert into ccentre (cod, description) values ('T91', null)");
        // The balance row is written straight into nlbals, with no transaction behind it.
        sql("insert into nlbals (cod, period, cc, cur_bal, ytd_bal, bop_bal) values (?, ?, 'T91', 10, 10, 0)",
                "T9102", period.getSQLDate());
        List bals = NominalBalance.listNominalCCBalances(period, period, "T9102");
        assertEquals(1, bals.size());
        assertNull(((NominalBalance) bals.get(0)).getCCDesc());
    }

    /**
     * Returns {lft, rgt} for the account, and fails the test if the account is missing.
     */
    private static int[] bounds(String cod) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement("select lft, rgt from nominal where cod = ?");
        ps.setString(1, cod);
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        int[] b = { rs.getInt(1), rs.getInt(2) };
        rs.close();
        ps.close();
        return b;
    }

    /**
     * Binds the values by position with setObject, runs the SQL as an update and closes the
     * statement.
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
