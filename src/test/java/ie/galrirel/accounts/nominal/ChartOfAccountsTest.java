package ie.galrirel.accounts.nominal;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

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
    private static final String COD2 = "T9202";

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

    @Test
    public void aChangedDescriptionIsFoundBySearch() throws Exception
    {
        account(COD, "Test quokka");
        Nominal account = Nominal.findbyPK(COD);
        account.setDescription("Test wombat");
        account.save();

        assertEquals("[" + COD + "]", codes(Nominal.getNominalSearchList("wombat")).toString());
    }

    @Test(timeout = 20000)
    public void aSearchWithAPlusFindsTheAccountsWithAllTheWords() throws Exception
    {
        account(COD, "Test quokka carriage");
        account(COD2, "Test quokka");

        assertEquals("[" + COD + "]", codes(Nominal.getNominalSearchList("quokka+carriage")).toString());
    }

    private static void account(String cod, String description) throws Exception
    {
        Nominal account = new Nominal();
        account.setCod(cod);
        account.setDescription(description);
        account.setLeafs((short) 0);
        account.setTrading("N");
        account.setCcReq("N");
        account.setCurrencyId("EUR");
        account.save();
    }

    private static List<String> codes(List accounts)
    {
        List<String> codes = new ArrayList<String>();
        for (Object account : accounts)
            codes.add(((Nominal) account).getCod().trim());
        return codes;
    }

    private static void sql(String sql) throws Exception
    {
        for (String cod : new String[] {COD, COD2})
        {
            PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
            ps.setString(1, cod);
            ps.executeUpdate();
            ps.close();
        }
    }
}
