/*
 * Drives each dialog as a user would, through its private fields reached by reflection, and then
 * checks the dialog's tables, its return status or the rows left in the database. logIn first
 * opens the connection, sets the operator, depot and date, and starts the named transaction. Each
 * test then seeds its rows with sql(), and rollBack discards both the four shared tasks and those
 * rows. Clicks and selections run on the Swing event thread through invokeAndWait, and fieldOf
 * turns reflection failures into unchecked ones because those Runnables cannot throw checked
 * exceptions. Where a dialog may show a message box, closeMessageBoxes is started first so that a
 * modal box cannot block the test.
 */
package ie.galrirel.WorkShopUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.workshop.EquipmentType;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The workshop desktop's job dialogs: a job's Add Task and Add Engineer time, the job editor's
 * Save, an item's trigger editor, Equipment › Descriptions › Edit Template, and the breakdown's
 * customer search. Runs in one database transaction that is rolled back.
 */
public class WorkshopDialogsTest
{
    /**
     * The same name is passed to startTransaction and to rollback.
     */
    private static final String TEST = "workshop dialogs test";

    @Before
    public void logIn() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        // The transaction starts after the session is set up and before any insert, so the rows
        // added below and in each test come after it.
        DBConnection.startTransaction(TEST);
        // Seeds tasks 990801 to 990804, four in all, for the task dialogs to offer.
        for (int task = 990801; task <= 990804; task++)
            sql("insert into ws_task (nsuk, description) values (?, ?)", task, "T9 task " + task);
    }

    @After
    public void rollBack()
    {
        DBConnection.rollback(TEST);
    }

    @Test
    public void addTaskDoesNotOfferTheTasksAlreadyOnTheJob() throws Exception
    {
        // a job with task 990801; its Add Task
        sql("insert into ws_job_tasks (job, task, sequence, task_status, description) values (990800, 990801, 1, 1, 'T9 task 990801')");
        frmAddTasks dlg = new frmAddTasks(new JFrame(), true);
        // Points the dialog at job 990800, the job seeded with task 990801 just above.
        dlg.setJobSerial(990800);
        TableModel offered = ((JTable) field(dlg, "tblTask")).getModel();
        // Compares column 0 of every offered row with the task number as a string; an empty table
        // passes.
        for (int row = 0; row < offered.getRowCount(); row++)
            assertFalse("the job's own task is offered again", "990801".equals(offered.getValueAt(row, 0)));
        dlg.dispose();
    }

    @Test(timeout = 30000)
    public void hoursAreNotBookedAfterANewSearchDroppedThePick() throws Exception
    {
        // Add Engineer for a task: pick the first engineer, search "T9 Bob", hours 2, OK; the box is closed
        sql("insert into ws_engineer (nsuk, operatorid, name, cost_per_hour, invoice_per_hour) values (990810, 99, 'T9 Bob', 10, 20)");
        frmAddEngineer dlg = new frmAddEngineer(new JFrame(), true, false);
        // No ws_engineer_time rows are seeded for task row 990820, so any row counted at the end
        // was booked by OK.
        dlg.setJobTaskSerial(990820);
        JTable engineers = (JTable) field(dlg, "tblEngineer");
        // Selects row 0 and hands a synthetic single click on cell (0, 1) straight to each mouse
        // listener of the table, as a pick would; setRowSelectionInterval throws
        // IllegalArgumentException if the table has no row.
        SwingUtilities.invokeAndWait(() -> {
            engineers.setRowSelectionInterval(0, 0);
            Rectangle cell = engineers.getCellRect(0, 1, true);
            MouseEvent click = new MouseEvent(engineers, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1);
            for (MouseListener l : engineers.getMouseListeners())
                l.mouseClicked(click);
        });
        ((JTextField) field(dlg, "txtSearch")).setText("T9 Bob");
        // The search comes after the pick, and that order is what is under test: OK must then book
        // nothing.
        SwingUtilities.invokeAndWait(() -> ((JButton) fieldOf(dlg, "cmdSearch")).doClick());
        ((JTextField) field(dlg, "txtHoursWorked")).setText("2.00");
        ((JTextField) field(dlg, "txtInvoicePerHour")).setText("20.00");
        // Started before OK so that any message box OK shows is closed instead of blocking this
        // thread.
        closeMessageBoxes();
        // The OK handler is private, so it is called by reflection with a null event; the call
        // runs on the test thread, not the event thread.
        Method ok = frmAddEngineer.class.getDeclaredMethod("cmdOKActionPerformed", java.awt.event.ActionEvent.class);
        ok.setAccessible(true);
        ok.invoke(dlg, (Object) null);
        dlg.dispose();
        // The count is read through Number so the driver's integer type for count(*) does not
        // matter; it must stay 0.
        assertEquals("hours booked with no engineer picked", 0L, ((Number) value("select count(*) from ws_engineer_time where task = 990820")).longValue());
    }

    @Test
    public void addSelectedMovesEveryOneOfThreeTasksToTheTemplate() throws Exception
    {
        // Equipment › Descriptions, a template with task 990801, Edit Template; three tasks selected, Add Selected
        sql("insert into ws_equipment_type (id, nsuk, pdesc, asset_reg, equip_category) values (990830, 990830, 'T9PD', 'T9', 1)");
        // Template 990831 belongs to equipment type 990830 and starts with task 990801 at sequence
        // 1.
        sql("insert into ws_job_template (nsuk, equipment, job_type) values (990831, 990830, 1)");
        sql("insert into ws_task_template (job_template, task, sequence) values (990831, 990801, 1)");
        // A raw HashMap carrying the pdesc and asset_reg of the equipment type seeded above, from
        // which the EquipmentType is built.
        HashMap keys = new HashMap();
        keys.put("pdesc", "T9PD");
        keys.put("asset_reg", "T9");
        UpdateJobTemplateWizard wizard = new UpdateJobTemplateWizard(new JFrame(), true, new EquipmentType(keys), 990831);
        JTable tasks = (JTable) field(wizard, "tblTasks");
        // Selects rows 0 to 2 and clicks Add Selected in one event-thread task; the left table
        // needs at least three rows, or the selection throws.
        SwingUtilities.invokeAndWait(() -> {
            tasks.setRowSelectionInterval(0, 2);
            ((JButton) fieldOf(wizard, "cmdAddSelected")).doClick();
        });
        // Collects column 0 of the template table; any task that is added but not removed from the
        // left table turns up in both tables and fails the loop below.
        Set<Object> inTemplate = new HashSet<Object>();
        TableModel template = ((JTable) field(wizard, "tblTaskTemplate")).getModel();
        for (int row = 0; row < template.getRowCount(); row++)
            inTemplate.add(template.getValueAt(row, 0));
        TableModel left = tasks.getModel();
        for (int row = 0; row < left.getRowCount(); row++)
            assertFalse("task " + left.getValueAt(row, 0) + " is in both tables", inTemplate.contains(left.getValueAt(row, 0)));
        wizard.dispose();
    }

    @Test
    public void aCustomerFoundAloneIsTakenByTheSearch() throws Exception
    {
        // the breakdown's Customer Search: "T9ZED" names one customer, Search
        sql("insert into cust (depot, cod, nam, account_type) values (1, 'T9ZED', 'T9 Zed Hire', 'C')");
        // The csearch row maps the word T9ZED to this one customer in depot 1.
        sql("insert into csearch (word, cod, depot) values ('T9ZED', 'T9ZED', 1)");
        frmCustomerSearch dlg = new frmCustomerSearch(new JFrame(), true);
        ((JTextField) field(dlg, "txtSearch")).setText("T9ZED");
        SwingUtilities.invokeAndWait(() -> ((JButton) fieldOf(dlg, "cmdSearch")).doClick());
        // A search that finds exactly one customer must end with RET_OK and that customer without
        // Accept being pressed.
        assertEquals(frmCustomerSearch.RET_OK, dlg.getReturnStatus());
        assertEquals("T9ZED", dlg.getCustomer().getCod());
    }

    @Test(timeout = 30000)
    public void aCustomerClosedAfterTheSearchIsNotAccepted() throws Exception
    {
        // Customer Search "T9ZED" lists two customers; T9ZED2 is then deleted, picked and Accepted
        for (String cod : new String[] { "T9ZED1", "T9ZED2" })
        {
            // Both customers share the csearch word T9ZED, so the search lists two rows and takes
            // neither alone.
            sql("insert into cust (depot, cod, nam, account_type) values (1, ?, 'T9 Zed Hire', 'C')", cod);
            sql("insert into csearch (word, cod, depot) values ('T9ZED', ?, 1)", cod);
        }
        frmCustomerSearch dlg = new frmCustomerSearch(new JFrame(), true);
        ((JTextField) field(dlg, "txtSearch")).setText("T9ZED");
        JTable found = (JTable) field(dlg, "tblCustomer");
        SwingUtilities.invokeAndWait(() -> ((JButton) fieldOf(dlg, "cmdSearch")).doClick());
        // The delete comes after the search has filled the table, so the T9ZED2 row stays listed
        // while the customer is gone from cust.
        sql("delete from cust where cod = 'T9ZED2'");
        closeMessageBoxes();
        SwingUtilities.invokeAndWait(() -> {
            // Finds the row whose model column 1 holds T9ZED2 and uses that model index as the
            // view index, which holds while the table has no sorter.
            for (int row = 0; row < found.getRowCount(); row++)
                if ("T9ZED2".equals(found.getModel().getValueAt(row, 1)))
                    found.setRowSelectionInterval(row, row);
            ((JButton) fieldOf(dlg, "cmdAccept")).doClick();
        });
        // Accepting the deleted customer must leave the status at RET_CANCEL.
        assertEquals("a deleted customer is accepted", frmCustomerSearch.RET_CANCEL, dlg.getReturnStatus());
        dlg.dispose();
    }

    @Test(timeout = 30000)
    public void anUnassignedJobMovedToAssignedAsksForTheEngineer() throws Exception
    {
        // a job with no engineer opened in the job editor; status Assigned, the engineer left as it is, Save
        sql("insert into pdesc (cod, desc1, typ, asset_reg) values ('T9PD', 'T9 Dumper', 'S', 'T9')");
        sql("insert into singles (cod, asset_reg, pdesc, location, stat) values ('C1', 'T9', 'T9PD', 1, 1)");
        sql("insert into ws_job (nsuk, job_number, location, status, job_type, pdesc, cod, asset_reg) values (990840, 990840, 1, 1, 1, 'T9PD', 'C1', 'T9')");
        frmJobEditDetails editor = new frmJobEditDetails(990840);
        // Started after construction and before Save, so the prompt Save raises is dismissed
        // without an engineer being given.
        closeMessageBoxes();
        SwingUtilities.invokeAndWait(() -> {
            ((JComboBox) fieldOf(editor, "cboJobStatus")).setSelectedItem("Assigned");
            ((JButton) fieldOf(editor, "btnSave")).doClick();
        });
        // Dismissing the prompt must cancel the save: RET_CANCEL is returned and ws_job keeps
        // status 1.
        assertEquals(frmJobEditDetails.RET_CANCEL, editor.getReturnStatus());
        assertEquals(1, ((Number) value("select status from ws_job where nsuk = 990840")).intValue());
        editor.dispose();
    }

    @Test
    public void anItemTriggerOpensWithItsMeter() throws Exception
    {
        // an item's trigger on its meter "T9 Hours"; Edit of the trigger in the item's triggers
        sql("insert into singles (cod, asset_reg, pdesc, location, stat) values ('C1', 'T9', 'T9PD', 1, 1)");
        // Builds the meter chain with every row keyed 990850: units, meter type, the named meter
        // "T9 Hours", the item's meter, a trigger, and the item trigger that links the meter and
        // the trigger.
        sql("insert into ws_meter_units (nsuk, description) values (990850, 'T9 hours')");
        sql("insert into ws_meter_type (nsuk, description, meter_units) values (990850, 'T9 hour meter', 990850)");
        sql("insert into ws_named_meter (nsuk, meter_name, meter_type, reset_allowed) values (990850, 'T9 Hours', 990850, 0)");
        sql("insert into ws_meter (nsuk, named_meter, pdesc, cod, asset_reg) values (990850, 990850, 'T9PD', 'C1', 'T9')");
        sql("insert into ws_trigger (nsuk, job_type, trigger_level, trigger_type, trigger_frequency, trigger_increment, active, description, mandatory) values (990850, 1, 150, 'I', 1, 0, 1, 'T9 trigger', 0)");
        sql("insert into ws_item_trigger (nsuk, meter, parent_trigger, pdesc, cod, asset_reg) values (990850, 990850, 990850, 'T9PD', 'C1', 'T9')");
        ItemTriggerEditor editor = new ItemTriggerEditor(990850, false);
        // The expected item is the named meter's meter_name, "T9 Hours", not the units description
        // "T9 hours", which differs in case.
        assertEquals("T9 Hours", ((JComboBox) field(editor, "cboNamedMeters")).getSelectedItem());
        editor.dispose();
    }

    /** Closes each message box as it shows, as the user does. */
    private static void closeMessageBoxes()
    {
        // Polls every 100 ms for a showing JDialog whose content pane starts with a JOptionPane,
        // and sends it WINDOW_CLOSING on the event thread, as the close button would.
        Thread user = new Thread(() -> {
            try
            {
                // The loop has no exit; the thread ends only on an exception, which is printed, or
                // with the JVM.
                while (true)
                {
                    for (Window w : Window.getWindows())
                        if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
                                && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
                            SwingUtilities.invokeAndWait(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
                    Thread.sleep(100);
                }
            }
            catch (Exception e) { e.printStackTrace(); }
        });
        // Daemon, so the endless loop does not keep the JVM alive; each call starts one more such
        // thread.
        user.setDaemon(true);
        user.start();
    }

    /**
     * Returns column 1 of the first row; the query must return a row, as count(*) or a lookup by
     * key does.
     */
    private static Object value(String sql) throws Exception
    {
        ResultSet rs = DBConnection.getConnection().createStatement().executeQuery(sql);
        rs.next();
        return rs.getObject(1);
    }

    /**
     * getDeclaredField searches only the object's own runtime class, so the field must be declared
     * there and not in a superclass; setAccessible opens private fields.
     */
    private static Object field(Object o, String name) throws Exception
    {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Same as field, with failures rethrown unchecked so it can be called inside Runnable lambdas.
     */
    private static Object fieldOf(Object o, String name)
    {
        try
        {
            return field(o, name);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Binds each value to its placeholder by 1-based index with setObject and returns the update
     * count.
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
