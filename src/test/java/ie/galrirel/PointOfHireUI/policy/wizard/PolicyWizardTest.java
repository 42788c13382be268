/*
 * Checks that weekend days ticked on a policy wizard step reach the stored policy row. Each test
 * runs inside a named transaction, opened after operator, depot and date are set and rolled back
 * afterwards, so the policy written by finish is not kept.
 */
package ie.galrirel.PointOfHireUI.policy.wizard;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import javax.swing.JCheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The policy wizard (PolicyWizardIFrame). Runs in one database transaction that is rolled back.
 */
public class PolicyWizardTest
{
    /**
     * Passed to both startTransaction and rollback, which must name the same transaction.
     */
    private static final String TEST = "policy wizard test";

    @Before
    public void logIn()
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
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
    public void theWeekendDaysTickedOnStepOneAreSaved() throws Exception
    {
        PolicyWizard wizard = new PolicyWizard();
        wizard.getPolicy().setNam("T9WEEKEND");
        // step 1: Saturday and Sunday ticked
        Object panel = wizard.getSteps()[1].getPanel();
        ((JCheckBox) field(panel, "jCheckBox1")).setSelected(true);
        ((JCheckBox) field(panel, "jCheckBox2")).setSelected(true);
        // finish saves the policy built from the steps. getSteps is indexed from 0, so the
        // checkboxes were set on the second panel, through its private fields.
        wizard.finish();
        // Concatenating sat and sun gives "YY" only when both flags are stored as Y.
        PreparedStatement ps = DBConnection.getConnection().prepareStatement("select sat || sun from policy where nam = 'T9WEEKEND'");
        ResultSet rs = ps.executeQuery();
        rs.next();
        assertEquals("YY", rs.getString(1));
        ps.close();
    }

    /**
     * getDeclaredField searches only the object's own class, not its superclasses.
     */
    private static Object field(Object o, String name) throws Exception
    {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
