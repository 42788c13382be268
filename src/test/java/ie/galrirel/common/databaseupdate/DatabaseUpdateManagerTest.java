/*
 * Runs a generic update script that fails and expects its SQLException to reach the caller, with
 * the generic build number left unchanged. login() opens the local database, sets operator 1 and
 * inserts databasebuild row 1 with both build numbers at 0; clean() deletes that row after the
 * test. The 60-second timeout fails the test rather than hanging if the call blocks behind its
 * dialog.
 */
package ie.galrirel.common.databaseupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The generic database update scripts run behind the "please wait" dialog.
 */
public class DatabaseUpdateManagerTest
{
    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        // Row 1 starts at generic build 0, the value the assertion expects to still be there.
        sql("insert into databasebuild (id, gen_build_num, ver_build_num, date_run) values (1, 0, 0, current_date)");
    }

    @After
    public void clean() throws Exception
    {
        sql("delete from databasebuild where id = 1");
    }

    @Test(timeout = 60000)
    public void aFailingScriptClosesTheDialogAndReachesTheCaller() throws Exception
    {
        // generic1.txt (test resources) updates a column that does not exist
        try
        {
            new DatabaseUpdateManager(1).runUserProcedure(1);
            // Reached only if runUserProcedure returns without throwing.
            fail("the failed script was not reported");
        }
        catch (SQLException expected)
        {
        }
        // The failed script must not have advanced gen_build_num past its starting 0.
        assertEquals(0, value("select gen_build_num from databasebuild where id = 1"));
    }

    /**
     * Returns the first column of the first row, or null when the query returns no row.
     */
    private static Object value(String sql) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        ResultSet rs = ps.executeQuery();
        Object v = rs.next() ? rs.getObject(1) : null;
        ps.close();
        return v;
    }

    private static void sql(String sql) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        ps.executeUpdate();
        ps.close();
    }
}
