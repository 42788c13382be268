/*
 * Saves a default profile key twice with different values and checks that every profile_detail row
 * for that key then holds the second value. The before method runs the cleanup first, removing
 * leftovers of an earlier failed run; the same cleanup runs again after each test.
 */
package ie.galrirel.accounts.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Admin > File > Open > Default Profile: a default key, and the profiles' values for it.
 */
public class DefaultProfileTest
{
    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        clean();
    }

    @After
    public void clean() throws Exception
    {
        // profile_detail rows are removed before the default_profile row they belong to; both
        // statements bind TESTPRINTER through the helper.
        sql("delete from profile_detail where key_name = ?");
        sql("delete from default_profile where key_name = ?");
    }

    @Test
    public void aChangedDefaultValueReachesTheProfilesThatHadTheOldOne() throws Exception
    {
        DefaultProfile key = new DefaultProfile();
        key.setKeyName("TESTPRINTER");
        key.setKeyValue("LPT1");
        key.setDescription("Test printer");
        key.save();

        key.setKeyValue("LPT2");
        key.save();

        PreparedStatement ps = DBConnection.getConnection().prepareStatement(
                "select key_value from profile_detail where key_name = ?");
        ps.setString(1, "TESTPRINTER");
        ResultSet rs = ps.executeQuery();
        // Requires at least one detail row; the do-while then checks every row, starting with the
        // one already fetched.
        assertTrue(rs.next());
        do
        {
            assertEquals("LPT2", rs.getString(1));
        }
        while (rs.next());
        ps.close();
    }

    private static void sql(String sql) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        // Each statement passed here must have exactly one placeholder, and it always gets the
        // test key.
        ps.setString(1, "TESTPRINTER");
        ps.executeUpdate();
        ps.close();
    }
}
