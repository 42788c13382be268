/*
 * Checks that ProcessPlantDesc writes a new equipment type together with its extension row, one
 * STANDARD rate row and one ws_equipment_type row. It also checks that a stored type, reopened,
 * shows its fuel row and saves a changed capacity over it. logIn connects, sets the operator,
 * depot and operating date, clears every row keyed by the test code and group, then seeds a
 * department and a sub-group under it; cleanUp clears them again. The second test builds its type
 * by running the first, so a failure there fails both.
 */
package ie.torletec.hire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
 * Plant register: a new equipment type (a PlantDesc with no code yet, as Equipment › New ›
 * Equipment Type hands it to the editor) saved by ProcessPlantDesc with its extension and its
 * standard rates.
 */
public class ProcessPlantDescTest
{
    /**
     * Type code shared by both tests and by clean, which deletes every row keyed by it.
     */
    private static final String PDESC = "T9ET";
    /**
     * Used as both nsuk and id of the department and of the sub-group, so the extension's
     * dept_group can be set to it and read back as the same number.
     */
    private static final int GROUP = 9901;

    @Before
    public void logIn() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        // Clearing before the inserts means the department and sub-group keys are free even when
        // an earlier run stopped before cleanUp.
        clean();
        sql("insert into hire_dept (nsuk, id, descr) values (?, ?, ?)", GROUP, GROUP, "Test group");
        // The sub-group's hire_dept column points at the department inserted just above, so the
        // department must exist first.
        sql("insert into hire_dept_group (nsuk, id, descr, hire_dept) values (?, ?, ?, ?)", GROUP, GROUP, "Test sub-group", GROUP);
    }

    @After
    public void cleanUp() throws Exception
    {
        clean();
    }

    @Test
    public void aNewEquipmentTypeIsSavedWithItsExtensionAndRates() throws Exception
    {
        ProcessPlantDesc process = new ProcessPlantDesc();
        // The fields below are set on whatever getPlantDesc returns, which is the object the
        // process holds for save.
        process.setPlantDesc(new PlantDesc());
        PlantDesc type = process.getPlantDesc();
        type.setCod(PDESC);
        type.setAssetReg("H");
        type.setDesc1("Test mixer");
        type.setTyp("S");
        type.setHireperiod("D");
        type.setVcode((short) 1);
        // The extension comes from the process rather than being built here; only its group is
        // set, to the seeded sub-group.
        process.getPlantDescExt().setDeptGroup(GROUP);
        process.save();

        // An inner join returns a row only when both the pdesc row and its pdesc_ext row exist for
        // the code, so a missing extension fails the assertion below.
        ResultSet rs = query("select p.desc1, x.dept_group from pdesc p join pdesc_ext x on x.pdesc = p.cod where p.cod = ?", PDESC);
        assertTrue("the equipment type was not saved with its extension", rs.next());
        // trim drops any trailing spaces the stored value comes back with before comparing.
        assertEquals("Test mixer", rs.getString(1).trim());
        assertEquals(GROUP, rs.getInt(2));
        assertEquals(1, count("select count(*) from hrates where pdesc = ? and tender = ?", PDESC, "STANDARD"));
        assertEquals(1, count("select count(*) from ws_equipment_type where pdesc = ?", PDESC));
    }

    @Test
    public void aStoredEquipmentTypesFuelIsShownAndSavedInPlace() throws Exception
    {
        // Running the first test here saves the type and repeats its checks, so this test starts
        // from a stored type.
        aNewEquipmentTypeIsSavedWithItsExtensionAndRates();
        sql("insert into fuel (pdesc, fuel_type, capacity) values (?, ?, ?)", PDESC, "DIESEL", 50);

        // Equipment › Open › Equipment Type: the stored type, its fuel capacity changed, Save
        ProcessPlantDesc process = new ProcessPlantDesc(PlantDesc.findbyPK(PDESC));
        // The type is reopened through findbyPK, so the fuel shown must come from the row inserted
        // above.
        assertEquals("DIESEL", process.getFuel().getFuelType());
        process.getFuel().setCapacity(60);
        process.save();

        // count reads the single capacity value as an int: 60 only if save overwrote the 50.
        assertEquals(60, count("select capacity from fuel where pdesc = ?", PDESC));
    }

    /**
     * Binds each value in order to parameters 1 to n and returns the open result set for the
     * caller to read.
     */
    private static ResultSet query(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        return ps.executeQuery();
    }

    private static int count(String sql, Object... values) throws Exception
    {
        ResultSet rs = query(sql, values);
        // count takes the first column of the first row; every query passed to it here yields
        // exactly one row.
        rs.next();
        return rs.getInt(1);
    }

    /**
     * Returns the number of rows the statement changed.
     */
    private static int sql(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        int count = ps.executeUpdate();
        ps.close();
        return count;
    }

    /**
     * Rows that name the type code go before the pdesc row itself, and the sub-group before the
     * department it points at.
     */
    private static void clean() throws Exception
    {
        sql("delete from fuel where pdesc = ?", PDESC);
        sql("delete from hrates where pdesc = ?", PDESC);
        sql("delete from pdesc_residual where pdesc_id = ?", PDESC);
        sql("delete from pdesc_safety_message where pdesc_id = ?", PDESC);
        sql("delete from pdesc_ext where pdesc = ?", PDESC);
        sql("delete from ws_equipment_type where pdesc = ?", PDESC);
        sql("delete from pdsearch where pdesc = ?", PDESC);
        sql("delete from plant_search where pdesc = ?", PDESC);
        sql("delete from pdesc where cod = ?", PDESC);
        sql("delete from hire_dept_group where nsuk = ?", GROUP);
        sql("delete from hire_dept where nsuk = ?", GROUP);
    }
}
