/*
 * Checks workshop job handling against the configured database. Before each test it logs in as
 * operator 1 at depot 1 for today, clears every row tagged with PDESC, and inserts one equipment
 * category and one equipment type linked to it under asset register "H". The tests then insert
 * jobs or a meter unit, call Job, MeterUnits or Engineer, and check the outcome with SQL or by the
 * returned value. The same PDESC-keyed cleanup runs after each test.
 */
package ie.galrirel.workshop;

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
 * The workshop desktop's check of unassigned jobs (Job.checkUnassignedJobsforTemplates), which its
 * Unassigned Jobs screen runs as it opens: a job without an equipment type gets its item's;
 * Tables › Meter Units' save of an edited unit; and an engineer's login (Engineer.Login).
 */
public class JobTest
{
    @Before
    public void logIn() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        // Clearing first removes PDESC rows left by a run that stopped before cleanUp.
        clean();
        sql("insert into ws_equip_category (description) values (?)", PDESC);
        // The insert-select takes the nsuk of the category just inserted, found by its
        // description, so the category must be inserted first; "H" is the asset register the jobs
        // below share.
        sql("insert into ws_equipment_type (pdesc, asset_reg, equip_category) select ?, ?, nsuk from ws_equip_category where description = ?", PDESC, "H", PDESC);
    }

    @After
    public void cleanUp() throws Exception
    {
        clean();
    }

    @Test
    public void unassignedJobsWithoutAnEquipmentTypeGetTheirItemsType() throws Exception
    {
        // Two jobs on register "H" with no equipment type; after the check, both should point at
        // the type inserted in logIn.
        for (String cod : new String[] { "J1", "J2" })
            sql("insert into ws_job (pdesc, cod, asset_reg, job_type, location, status) values (?, ?, ?, 1, 1, 1)", PDESC, cod, "H");
        Job.checkUnassignedJobsforTemplates();

        // The join counts only jobs whose equipment_type now names an existing type, so 2 means
        // both jobs were given one.
        ResultSet rs = query("select count(*) from ws_job j join ws_equipment_type t on t.nsuk = j.equipment_type where j.pdesc = ?", PDESC);
        rs.next();
        assertEquals(2, rs.getInt(1));
    }

    @Test
    public void anUnassignedJobWithoutAnAssetRegisterIsPassedOver() throws Exception
    {
        // This job has no asset register, so the check has nothing to match it against and should
        // skip it.
        sql("insert into ws_job (pdesc, cod, job_type, location, status) values (?, ?, 1, 1, 1)", PDESC, "J3");
        Job.checkUnassignedJobsforTemplates();

        // Auto-commit being on again shows the check did not leave a transaction open when it
        // skipped the job.
        assertTrue("the check's transaction was left open", DBConnection.getConnection().getAutoCommit());
    }

    @Test
    public void aMeterUnitSavedWithItsOwnNameIsUpdated() throws Exception
    {
        sql("insert into ws_meter_units (description) values (?)", PDESC);
        ResultSet rs = query("select nsuk from ws_meter_units where description = ?", PDESC);
        rs.next();
        // The map holds the unit's key under "nsuk"; MeterUnits loads that row and update saves it
        // unchanged. The test passes if no exception is thrown.
        java.util.HashMap key = new java.util.HashMap();
        key.put("nsuk", Integer.valueOf(rs.getInt(1)));
        new MeterUnits(key).update();
    }

    @Test
    public void anEngineerWithTheWrongPasswordIsNotLoggedIn() throws Exception
    {
        // -1 is the result expected when the password does not match.
        assertEquals(-1, Engineer.Login(1, "wrong", "T9WJ"));
    }

    /**
     * Marks every row the tests create; clean deletes by this text.
     */
    private static final String PDESC = "T9WJ";

    /**
     * Binds values by 1-based position; the statement and result set are left open for the caller
     * to read.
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

    /**
     * Jobs go first, then types, then categories, so no row is deleted while another still refers
     * to it; meter units are deleted on their own.
     */
    private static void clean() throws Exception
    {
        sql("delete from ws_job where pdesc = ?", PDESC);
        sql("delete from ws_equipment_type where pdesc = ?", PDESC);
        sql("delete from ws_equip_category where description = ?", PDESC);
        sql("delete from ws_meter_units where description = ?", PDESC);
    }
}
