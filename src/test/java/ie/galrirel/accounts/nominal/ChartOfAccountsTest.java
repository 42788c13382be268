package ie.galrirel.accounts.nominal;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;

import java.sql.PreparedStatement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Nominal > File > Open > Chart Of Accounts > Add Subsidiary: the account saved as dlgNominal
 * saves it, with the external code that the Sage export gives for it.
 */
public class ChartOfAccountsTest
{
    private static final String COD = "T9201";

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        clean();
    }

    @After
    public void clean() throws Exception
    {
        sql("delete from nsearch where nominal = ?");
        sql("delete from nominal_lookup where nominal_code = ?");
        sql("delete from nominal where cod = ?");
    }

    @Test
    public void aNewAccountKeepsItsExternalCode() throws Exception
    {
        Nominal account = new Nominal();
        account.setCod(COD);
        account.setDescription("Test purchases");
        account.setLeafs((short) 0);
        account.setTrading("N");
        account.setCcReq("N");
        account.setCurrencyId("EUR");
        account.setExternalCode("5010");
        account.save();

        assertEquals("5010", NominalLookup.findbyNominalCode(COD).getExternalCode().trim());
    }

    private static void sql(String sql) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        ps.setString(1, COD);
        ps.executeUpdate();
        ps.close();
    }
}
