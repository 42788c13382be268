/*
 * Checks that adding a slave to a supplier group and saving the master keeps the slave already
 * stored. Each test starts from three new suppliers and one supplier_group row linking the master
 * to the first slave. clean runs both before setup and after each test. It deletes group rows,
 * then search words, then suppliers, so rows that point at a supplier go first.
 */
package ie.galrirel.accounts.purchases;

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
 * Supplier account groups, as the supplier view's Account Groups tab keeps them: a master
 * supplier and its slaves, stored in supplier_group.
 */
public class SupplierGroupTest
{
    private static final String MASTER = "ZZGRPMAST";
    private static final String SLAVE1 = "ZZGRPSLV1";
    private static final String SLAVE2 = "ZZGRPSLV2";

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        // Clearing first means leftovers from an interrupted run cannot make the supplier inserts
        // fail.
        clean();
        for (String cod : new String[] { MASTER, SLAVE1, SLAVE2 })
            sql("insert into supplier (cod, nam, credit_control, currency) values (?, ?, ?, ?)", cod, "Group " + cod, "CREDIT", "EUR");
        // Before the test the master has only SLAVE1 stored.
        sql("insert into supplier_group (master, slave) values (?, ?)", MASTER, SLAVE1);
    }

    @After
    public void clean() throws Exception
    {
        sql("delete from supplier_group where master = ?", MASTER);
        // Search words for any of the three codes are removed before their suppliers.
        sql("delete from psearch where supplier in (?, ?, ?)", MASTER, SLAVE1, SLAVE2);
        sql("delete from supplier where cod in (?, ?, ?)", MASTER, SLAVE1, SLAVE2);
    }

    @Test
    public void aSlaveAddedToAGroupKeepsTheStoredSlaves() throws Exception
    {
        // a second slave added to the master, which is then saved
        Supplier master = Supplier.findbyPK(MASTER);
        // The master is read from the database, so SLAVE1 comes from storage while SLAVE2 exists
        // only in memory until save.
        master.addSlave(Supplier.findbyPK(SLAVE2));
        master.save();

        PreparedStatement ps = DBConnection.getConnection().prepareStatement("select count(*) from supplier_group where master = ?");
        ps.setString(1, MASTER);
        ResultSet rs = ps.executeQuery();
        rs.next();
        // 2 is the stored SLAVE1 plus the added SLAVE2.
        assertEquals(2, rs.getInt(1));
        ps.close();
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
