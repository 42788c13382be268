/*
 * Checks that a stored hire contract can be loaded again with Contract.findbyPK. Before each test
 * it starts a transaction named TEST and inserts a note row and a contract whose internal_note
 * points at it. One test saves the contract and reads the note back through a join; the other adds
 * a disposal line and counts what the contract lists. The transaction is rolled back afterwards.
 */
package ie.torletec.hire;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A stored hire contract (Contract) opened again: saved with its internal note, and its disposal
 * lines listed. Each test runs in one database transaction that is rolled back.
 */
public class ContractTest
{
    /**
     * Used as the note's seq, the contract's nsuk and number, and the contract's internal_note,
     * which ties the two rows together.
     */
    private static final int ID = 990721;
    private static final String TEST = "contract test";

    @Before
    public void logIn() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        DBConnection.startTransaction(TEST);
        // The note goes in first so the contract inserted next can point at it through
        // internal_note = ID.
        sql("insert into note (seq, lin, txt, counter) values (?, 1, ?, 1)", ID, "Keys at the site office");
        sql("insert into contract (nsuk, location, number, depot, customer, status, internal_note) values (?, 1, ?, 1, ?, 1, ?)", ID, ID, "T9CON", ID);
    }

    @After
    public void rollBack()
    {
        DBConnection.rollback(TEST);
    }

    @Test
    public void aStoredContractKeepsItsInternalNoteWhenSavedAgain() throws Exception
    {
        // The contract is reloaded and saved in full; the join below then finds the note still
        // attached through internal_note.
        Contract.findbyPK(Integer.valueOf(ID)).saveAllDetails();
        ResultSet rs = query("select n.txt from contract c join note n on n.seq = c.internal_note where c.nsuk = ?", ID);
        // If no row comes back, the ternary passes null to assertEquals, so the test fails on the
        // comparison rather than on a read with no row.
        assertEquals("Keys at the site office", rs.next() ? rs.getString(1).trim() : null);
    }

    @Test
    public void aStoredContractListsItsDisposalLines() throws Exception
    {
        // A single disposal line on contract ID, so getDisposalLines should return exactly one
        // entry.
        sql("insert into c_disposal (contract, pdesc, reg, qty, line_number) values (?, ?, ?, 1, 1)", ID, "T9CD", "1");
        assertEquals(1, Contract.findbyPK(Integer.valueOf(ID)).getDisposalLines().size());
    }

    /**
     * Binds by position and leaves the statement and result set open for the caller.
     */
    private static ResultSet query(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        return ps.executeQuery();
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
