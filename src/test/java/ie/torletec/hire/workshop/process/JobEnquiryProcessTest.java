/*
 * Seeds one workshop job under a fixed job number, runs the job enquiry twice with the depot and
 * that job number as criteria, and checks that the result list holds the one job. The job type row
 * is inserted only when it is absent. The flag recording that insert decides whether cleanup
 * deletes the row, so a type that already existed is left in place.
 */
package ie.torletec.hire.workshop.process;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.torletec.hire.workshop.data.WsJob;

import java.sql.PreparedStatement;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Workshop › File › Open › Job (Service Jobs Enquiry, where Print Cert asks the business-logic
 * server for a job certificate): a run lists the jobs its criteria select.
 */
public class JobEnquiryProcessTest
{
    /**
     * True only when setup's insert created job type 1; when the row already exists, on conflict
     * do nothing affects 0 rows and this stays false.
     */
    private boolean addedJobType;

    @Before
    public void logIn() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        addedJobType = sql("insert into ws_job_type (nsuk, description) values (?, ?) on conflict do nothing", 1, "Service") == 1;
        sql("insert into ws_job (job_number, location, status, job_type, pdesc, cod) values (?, ?, ?, ?, ?, ?)", 987654, 1, 7, 1, "T9EQ", "E1");
    }

    @After
    public void cleanUp() throws Exception
    {
        sql("delete from ws_job where job_number = ?", 987654);
        if (addedJobType)
            sql("delete from ws_job_type where nsuk = ?", 1);
    }

    @Test
    public void aRunListsTheJobsItSelects()
    {
        JobEnquiryProcess enquiry = new JobEnquiryProcess();
        enquiry.getTM();
        enquiry.setObject("location", Depot.findbyPK((short) 1));
        enquiry.setObject("job_number", 987654);
        enquiry.runEnquiry(false);
        // Run again: the list the screen's table model shows holds only this run's rows
        enquiry.runEnquiry(false);
        // A size of 1 after two runs shows that the second run replaced the first run's rows
        // instead of adding to them.
        assertEquals(1, enquiry.getList().size());
        assertEquals("T9EQ", ((WsJob) enquiry.getList().get(0)).getPdesc());
    }

    /**
     * Returns the update count, which for an insert with on conflict do nothing is 0 when the row
     * already exists.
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
}
