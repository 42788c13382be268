/*
 * Checks that the job certificate dialog, built for one workshop job, lists a certificate text
 * inserted just before it. Setup logs in as operator 1 at depot 1 and opens a named transaction.
 * The test then inserts its rows through the sql helper and reads the dialog's private combo box
 * by reflection.
 */
package ie.torletec.hire.workshop.ui;

import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.torletec.hire.workshop.data.WsJob;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.util.Date;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The workshop's Choose Job Certificate dialog, made for a job. Runs in one database transaction
 * that is rolled back.
 */
public class DlgChooseJobCertificateTest
{
    /**
     * Start and rollback must pass this same transaction name.
     */
    private static final String TEST = "choose job certificate test";

    @Before
    public void logIn() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        // Operator and depot rows with key 1 must already exist in the LOCAL database.
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        DBConnection.startTransaction(TEST);
    }

    @After
    public void rollBack()
    {
        DBConnection.rollback(TEST);
    }

    @Test
    public void theDialogForAJobOffersTheCertificates() throws Exception
    {
        // a job and one certificate text; the dialog for the job
        sql("insert into job_certificate_text (nsuk, nam) values (990860, 'T9 Calibration')");
        // The job takes key 990860 so that the lookup below finds exactly this inserted row.
        sql("insert into ws_job (nsuk, job_number, location, status, job_type, pdesc, cod) values (990860, 990860, 1, 1, 1, 'T9PD', 'C1')");
        DlgChooseJobCertificate dlg = new DlgChooseJobCertificate(WsJob.findbyPK(990860));
        // The combo box is private, so renaming the field makes this throw NoSuchFieldException.
        Field certificates = DlgChooseJobCertificate.class.getDeclaredField("cboJobCert");
        certificates.setAccessible(true);
        JComboBox offered = (JComboBox) certificates.get(dlg);
        boolean found = false;
        // Items are matched by toString, so the item's text must be the certificate name; an empty
        // list leaves found false.
        for (int i = 0; i < offered.getItemCount(); i++)
            found |= "T9 Calibration".equals(offered.getItemAt(i).toString());
        assertTrue("the certificate is not offered", found);
        dlg.dispose();
    }

    /**
     * Binds each value to its 1-based placeholder in order and returns the update count; here
     * every call passes its literals inside the SQL.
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
