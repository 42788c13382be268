/*
 * Exercises the workshop job process and its editors against the database. Jobs are created for a
 * seeded plant item, then saved, reopened, completed, put on work lists, invoiced, and given
 * engineers, parts, tasks and cost categories; each test reads the tables back to check what was
 * written. Setup seeds plant description T9WS with item D1, a job type and the task statuses, and
 * tests add any further rows they need. Shared rows use on conflict do nothing, with fields
 * recording which ones this run created so that cleanUp deletes only those. The clean method
 * removes every row keyed on the fixture codes, child tables first, both before and after each
 * test. Editors are driven through private fields and methods read by reflection.
 */
package ie.torletec.hire.workshop.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.WorkShopUI.frmUpdateSpares;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.management.EditDialog;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDateTimePicker;
import ie.galrirel.beans.beanPlantSearch;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.workshop.SparesUsed;
import ie.torletec.dao.ProjectCostCategoryDAO;
import ie.torletec.dao.WsEngineerTimeByDateDAO;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.Chead;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.employee.ui.EditWorkerDlg;
import ie.torletec.hire.employee.ui.WorkerHoursPanel;
import ie.torletec.hire.workshop.job.ui.DlgWsJobEditor;
import ie.torletec.hire.workshop.job.ui.JobEnquiryIFrame;
import ie.torletec.hire.workshop.job.ui.JobEnquiryPanel;
import ie.torletec.hire.workshop.data.WsEquipmentType;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobType;
import ie.torletec.hire.workshop.data.WsSparesUsed;
import ie.torletec.hire.workshop.data.WsTask;
import ie.torletec.hire.workshop.data.WsTaskStatus;
import ie.torletec.hire.workshop.data.WsWorkList;
import ie.torletec.hire.workshop.ui.DlgSelectEngineers;
import ie.torletec.hire.workshop.ui.DlgWsJobTemplateEditor;
import ie.torletec.hire.worklist.process.ProcessCreateWorklist;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Workshop: a new service job raised for a plant item (as DlgViewSingle's new-job button hands it
 * to the job editor), saved and completed by ProcessWsJob, the status rule of ws_fromstat_tostat, and
 * a part added to a job's task on the workshop desktop.
 */
public class ProcessWsJobTest
{
    @Before
    public void logIn() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        // clean runs before seeding, so a run that follows one which stopped midway starts with no
        // T9WS rows.
        clean();
        sql("insert into pdesc (cod, desc1, typ) values (?, ?, ?)", "T9WS", "Dumper", "S");
        // Item D1 has an empty asset register; tests that need a registered item add D2 with
        // register H.
        sql("insert into singles (cod, asset_reg, pdesc, location, stat) values (?, ?, ?, ?, ?)", "D1", "", "T9WS", 1, 1);
        // Records whether this run created job type 1, so cleanUp deletes it only in that case.
        addedJobType = sql("insert into ws_job_type (nsuk, description) values (?, ?) on conflict do nothing", 1, "Service") == 1;
        // the statuses WsTaskStatus binds by key (db/seed.sql holds none yet)
        for (int i = 0; i < STATUSES.length; i++)
            if (sql("insert into ws_task_status (nsuk, description) values (?, ?) on conflict do nothing", STATUS_KEYS[i], STATUSES[i]) == 1)
                addedStatuses.append(STATUS_KEYS[i]).append(',');
    }

    /**
     * Parallel arrays: STATUS_KEYS[i] is inserted with description STATUSES[i]. Both hold twelve
     * entries and must stay the same length.
     */
    private static final int[] STATUS_KEYS = { 1, 2, 3, 4, 5, 6, 7, 101, 102, 103, 104, 105 };
    private static final String[] STATUSES = { "Unassigned", "Assigned", "In Progress", "Suspended", "Cancelled",
            "Postponed", "Complete", "Survey Done", "Quote Accepted", "Job", "Authorization Needed", "Authorized" };
    private boolean addedJobType;
    /**
     * Comma-separated keys of the statuses this run inserted, such as "1,2,". When cleanUp splits
     * it, the trailing comma yields no empty token, and the isEmpty check covers an empty builder,
     * for which split returns one empty string.
     */
    private final StringBuilder addedStatuses = new StringBuilder();
    private boolean addedRepairType;
    /**
     * Holds from-to pairs as "1-3,3-11,", so cleanUp can split each pair on the hyphen into its
     * two status numbers.
     */
    private final StringBuilder addedItemStatuses = new StringBuilder();
    /**
     * The configuration row saved by the repair test, or null; cleanUp marks it deleted and saves
     * it.
     */
    private SystemConfiguration addedOption;
    /**
     * Set only when the insert created the register row rather than finding it already present.
     */
    private boolean addedRegister;

    @After
    public void cleanUp() throws Exception
    {
        // clean runs first, so the rows keyed on T9 go before the shared job types, statuses and
        // register are deleted.
        clean();
        if (addedJobType)
            sql("delete from ws_job_type where nsuk = ?", 1);
        for (String key : addedStatuses.toString().split(","))
            if (!key.isEmpty())
                sql("delete from ws_task_status where nsuk = ?", Integer.parseInt(key));
        if (addedRepairType)
            sql("delete from ws_job_type where nsuk = ?", 2);
        // Each key such as "1-3" splits into from 1 and to 3. The column names are quoted because
        // from and to are SQL reserved words.
        for (String key : addedItemStatuses.toString().split(","))
            if (!key.isEmpty())
                sql("delete from single_item_status where \"from\" = ? and \"to\" = ?", Integer.parseInt(key.split("-")[0]), Integer.parseInt(key.split("-")[1]));
        if (addedRegister)
            sql("delete from asset_reg where cod = ?", "H");
        if (addedOption != null)
        {
            addedOption.setDeleted();
            addedOption.save();
        }
    }

    @Test
    public void aNewJobForAPlantItemIsNumberedSavedAndCompleted() throws Exception
    {
        // Fails early when depot 1 has no ws_job_number row, since the expected job number is
        // derived from it.
        ResultSet rs = query("select job from ws_job_number where location = ?", 1);
        assertTrue("no job counter for depot 1", rs.next());
        // The saved job must take the next number; a counter of 41, for example, gives job 42.
        int next = rs.getInt(1) + 1;
        SingleItem item = SingleItem.findbyPdescCod("T9WS", "D1");
        // Built from the plant item, the process gives the job its pdesc and cod; location, type
        // and status are set before the save.
        ProcessWsJob process = new ProcessWsJob(item);
        process.getJob().setLocation((short) 1);
        process.getJob().setJobType(1);
        process.getJob().setStatus((short) WsTaskStatus.UNASSIGNED.getNsuk());
        process.saveJob();

        rs = query("select job_number, pdesc, cod, status from ws_job where pdesc = ?", "T9WS");
        assertTrue("the job was not saved", rs.next());
        assertEquals(next, rs.getInt(1));
        assertEquals("D1", rs.getString(3));
        assertEquals(WsTaskStatus.UNASSIGNED.getNsuk(), rs.getInt(4));

        // completeJob must set the status to Complete and keep the completed date set here.
        process.getJob().setCompletedDate(new Date());
        process.completeJob();
        rs = query("select status, completed_date from ws_job where pdesc = ?", "T9WS");
        assertTrue(rs.next());
        assertEquals(WsTaskStatus.COMPLETE.getNsuk(), rs.getInt(1));
        assertNotNull(rs.getDate(2));
    }

    @Test
    public void aWorklistMadeFromTheJobEnquiryPutsTheJobOnANumberedList() throws Exception
    {
        ProcessWsJob process = new ProcessWsJob(SingleItem.findbyPdescCod("T9WS", "D1"));
        process.getJob().setLocation((short) 1);
        process.getJob().setJobType(1);
        process.getJob().setStatus((short) WsTaskStatus.UNASSIGNED.getNsuk());
        process.saveJob();
        // Workshop › File › Open › Job: the job selected, Worklist, the engineer (JobEnquiryIFrame.CreateWorklist)
        WsWorkList list = (WsWorkList) new ProcessCreateWorklist(Worker.getWorkersByRole("Engineer").get(0),
                Collections.singletonList(process.getJob())).runProcess();

        ResultSet rs = query("select work_list from ws_job where nsuk = ?", process.getJob().getNsuk());
        assertTrue(rs.next());
        // The job row must carry that list's number, and the number must be positive.
        assertEquals(list.getWorkListNo(), rs.getInt(1));
        assertTrue("work list 0 is none to the workshop (Job.update, its dashboard, New Work List)", rs.getInt(1) > 0);
    }

    @Test
    public void aReopenedJobShowsItsNoteAndSavesItsHoursByDate() throws Exception
    {
        ProcessWsJob process = new ProcessWsJob(SingleItem.findbyPdescCod("T9WS", "D1"));
        process.getJob().setLocation((short) 1);
        process.getJob().setJobType(1);
        process.getJob().setStatus((short) WsTaskStatus.UNASSIGNED.getNsuk());
        process.getJob().setNoteText("Check the hydraulics");
        process.saveJob();
        int job = process.getJob().getNsuk();
        // the editor of the reopened job shows its note, which its Save writes back
        DlgWsJobEditor editor = new DlgWsJobEditor(new ProcessWsJob(Integer.valueOf(job)));
        // edpNotes is private, so the editor's note pane is read by reflection; trim drops any
        // whitespace the pane adds around the text.
        Field notes = DlgWsJobEditor.class.getDeclaredField("edpNotes");
        notes.setAccessible(true);
        assertEquals("Check the hydraulics", ((JEditorPane) notes.get(editor)).getText().trim());
        editor.dispose();
        // hours an engineer logged by date (the server's time logging writes them)
        sql("insert into ws_engineer_time_by_date (job, engineer, date, hours_worked) values (?, ?, current_date, ?)", job, 1, 2);

        // the job editor reopens the job, the engineer's hours become 6, Save
        ProcessWsJob reopened = new ProcessWsJob(Integer.valueOf(job));
        // Every by-date time row loaded for the reopened job is set to 6 hours, so with the single
        // row inserted above, the saved value must be exactly 6.
        for (WsEngineerTimeByDateDAO time : reopened.getMyEngineersByDate().values())
            time.setHoursWorked(new BigDecimal("6"));
        reopened.saveJob();

        ResultSet rs = query("select hours_worked from ws_engineer_time_by_date where job = ?", job);
        assertTrue(rs.next());
        // compareTo is used rather than equals, so 6 and 6.00 match whatever their scale.
        assertEquals(0, new BigDecimal("6").compareTo(rs.getBigDecimal(1)));
    }

    @Test
    public void aReopenedJobWithHoursOnTwoDatesKeepsTheirTotalWhenSaved() throws Exception
    {
        ProcessWsJob process = new ProcessWsJob(SingleItem.findbyPdescCod("T9WS", "D1"));
        process.getJob().setLocation((short) 1);
        process.getJob().setJobType(1);
        process.getJob().setStatus((short) WsTaskStatus.UNASSIGNED.getNsuk());
        process.saveJob();
        int job = process.getJob().getNsuk();
        // Two rows for the same engineer, 2 hours yesterday and 3 today, total 5; a save that
        // dropped or overwrote one date's row would change that sum.
        sql("insert into ws_engineer_time_by_date (job, engineer, date, hours_worked) values (?, 1, current_date - 1, 2), (?, 1, current_date, 3)", job, job);

        // the job editor reopens the job and saves it
        ProcessWsJob reopened = new ProcessWsJob(Integer.valueOf(job));
        reopened.saveJob();

        ResultSet rs = query("select sum(hours_worked) from ws_engineer_time_by_date where job = ?", job);
        assertTrue(rs.next());
        assertEquals(0, new BigDecimal("5").compareTo(rs.getBigDecimal(1)));
        // The loaded map's first value must also report 5, the hours the invoice takes, so the
        // reopened process holds the engineer's total rather than a single date's hours.
        assertEquals("the hours the invoice takes", 0, new BigDecimal("5").compareTo(
                reopened.getMyEngineersByDate().values().iterator().next().getHoursWorked()));
    }

    @Test
    public void aReopenedJobShowsItsNoteInThePointOfHireJobEditor() throws Exception
    {
        ProcessWsJob process = new ProcessWsJob(SingleItem.findbyPdescCod("T9WS", "D1"));
        process.getJob().setLocation((short) 1);
        process.getJob().setJobType(1);
        process.getJob().setEngineer(1);
        process.getJob().setStatus((short) WsTaskStatus.UNASSIGNED.getNsuk());
        process.getJob().setNoteText("Check the hydraulics");
        process.saveJob();
        // the point of hire's job editor of the reopened job shows its note in its Notes tab
        ie.galrirel.PointOfHireUI.DlgWsJobEditor editor = new ie.galrirel.PointOfHireUI.DlgWsJobEditor(
                new ie.torletec.hire.ProcessWsJob(Integer.valueOf(process.getJob().getNsuk())));
        Field notes = ie.galrirel.PointOfHireUI.DlgWsJobEditor.class.getDeclaredField("edpNotes");
        notes.setAccessible(true);
        assertEquals("Check the hydraulics", ((JEditorPane) notes.get(editor)).getText().trim());
        editor.dispose();
    }

    @Test
    public void aRepairCompletedInTheJobEditorQueuesAPostHireInspectionWithoutAContract() throws Exception
    {
        // Auto Update Item Status In Job (310) on, as System Configuration's New and OK leave it;
        // the seed turns on Auto Q Post Hire Inspection (22) and docket books (12)
        addedOption = new SystemConfiguration();
        // Option 310 is always saved here as a new configuration row and kept in addedOption, so
        // cleanUp removes it.
        addedOption.setNum((short) 310);
        addedOption.setNam("Auto Update Item Status In Job");
        addedOption.setSet((short) 1);
        addedOption.setValue("");
        addedOption.save();
        // the item's moves: Available to In Repair as the repair is raised, In Repair to Not Ready
        // For Hire as it is completed
        for (int[] move : new int[][] { { 1, 3 }, { 3, 11 } })
            if (sql("insert into single_item_status (\"from\", \"to\") values (?, ?) on conflict do nothing", move[0], move[1]) == 1)
                addedItemStatuses.append(move[0]).append('-').append(move[1]).append(',');
        // The flag records whether the insert created job type 2, so cleanUp leaves a type that
        // existed before.
        addedRepairType = sql("insert into ws_job_type (nsuk, description) values (?, ?) on conflict do nothing", 2, "Repair") == 1;
        addedRegister = sql("insert into asset_reg (cod, description) values (?, ?) on conflict do nothing", "H", "Hire") == 1;
        // Unlike D1, item D2 has asset register H and a lock count of 0.
        sql("insert into singles (cod, asset_reg, pdesc, location, stat, lock_count) values (?, ?, ?, ?, ?, ?)", "D2", "H", "T9WS", 1, 1, 0);
        sql("insert into cust (depot, cod, nam, add1, policy, calendar, tender, account_type, vat_exempt, suspend, hire_disc, sales_disc, balance, unallocated)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, 0, 0, 0)", 1, CUST, "Workshop test customer", "1 Main Street", "NORMAL", "NORMAL", "STANDARD", "C", "N", "N");

        // Workshop › File › New › Job: item D2, Repair, the customer, an engineer, Complete, Save
        DlgWsJobEditor editor = new DlgWsJobEditor(new ProcessWsJob());
        ((beanPlantSearch) field(editor, "beanPlantCode")).setSelectedObject(SingleItem.findbyPdescCod("T9WS", "D2"));
        ((JComboBox) field(editor, "jobType")).setSelectedItem(WsJobType.getJobType(2));
        ((beanCustomerSearch) field(editor, "beanCustomerCode")).setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        JComboBox engineer = (JComboBox) field(editor, "engineer");
        engineer.setSelectedIndex(engineer.getItemCount() - 1);
        ((JComboBox) field(editor, "jobStatus")).setSelectedItem(WsTaskStatus.COMPLETE);
        ((beanDateTimePicker) field(editor, "bdtStart")).setDate(new Date());
        ((beanDateTimePicker) field(editor, "bdtComplete")).setDate(new Date());
        // handleSave is private, so it is invoked by reflection; its Boolean result must be true
        // for a completed save.
        Method save = DlgWsJobEditor.class.getDeclaredMethod("handleSave");
        save.setAccessible(true);
        assertTrue((Boolean) save.invoke(editor));
        editor.dispose();

        // Ordered by nsuk: the repair comes first with type 2 and Complete, then the queued job of
        // type 1, Unassigned, for the repair's customer.
        ResultSet rs = query("select job_type, status, cust from ws_job where pdesc = ? and cod = ? order by nsuk", "T9WS", "D2");
        assertTrue(rs.next());
        assertEquals(2, rs.getInt(1));
        assertEquals(WsTaskStatus.COMPLETE.getNsuk(), rs.getInt(2));
        assertTrue("no post-hire inspection was queued", rs.next());
        assertEquals(1, rs.getInt(1));
        assertEquals(WsTaskStatus.UNASSIGNED.getNsuk(), rs.getInt(2));
        assertEquals(CUST, rs.getString(3));
        rs = query("select stat from singles where pdesc = ? and cod = ?", "T9WS", "D2");
        assertTrue(rs.next());
        // 11 is Not Ready For Hire, reached by the 3-to-11 move seeded above when the repair
        // completes.
        assertEquals(11, rs.getInt(1));
        rs = query("select count(*) from chead where cust = ?", CUST);
        rs.next();
        assertEquals("the repair's contract only: the inspection makes none", 1, rs.getInt(1));
    }

    @Test
    public void aCustomerJobSavedTwiceInTheJobEditorKeepsOneLinkedContract() throws Exception
    {
        addedRegister = sql("insert into asset_reg (cod, description) values (?, ?) on conflict do nothing", "H", "Hire") == 1;
        sql("insert into singles (cod, asset_reg, pdesc, location, stat, lock_count) values (?, ?, ?, ?, ?, ?)", "D2", "H", "T9WS", 1, 1, 0);
        sql("insert into cust (depot, cod, nam, add1, policy, calendar, tender, account_type, vat_exempt, suspend, hire_disc, sales_disc, balance, unallocated)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, 0, 0, 0)", 1, CUST, "Workshop test customer", "1 Main Street", "NORMAL", "NORMAL", "STANDARD", "C", "N", "N");
        // Workshop › File › New › Job: item D2, the job type, the customer, an engineer, Save
        DlgWsJobEditor editor = new DlgWsJobEditor(new ProcessWsJob());
        ((beanPlantSearch) field(editor, "beanPlantCode")).setSelectedObject(SingleItem.findbyPdescCod("T9WS", "D2"));
        ((JComboBox) field(editor, "jobType")).setSelectedItem(WsJobType.getJobType(1));
        ((beanCustomerSearch) field(editor, "beanCustomerCode")).setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        JComboBox engineer = (JComboBox) field(editor, "engineer");
        engineer.setSelectedIndex(engineer.getItemCount() - 1);
        ((beanDateTimePicker) field(editor, "bdtScheduled")).setDate(new Date());
        Method save = DlgWsJobEditor.class.getDeclaredMethod("handleSave");
        save.setAccessible(true);
        assertTrue((Boolean) save.invoke(editor));
        // The editor's process field gives the job number that the first save assigned, which is
        // used to reopen the same job.
        int job = ((ProcessWsJob) field(editor, "process")).getJob().getNsuk();
        editor.dispose();
        // File › Open › Job, Edit: the job reopened and saved again
        editor = new DlgWsJobEditor(new ProcessWsJob(Integer.valueOf(job)));
        assertTrue((Boolean) save.invoke(editor));
        editor.dispose();

        // A count of one for the customer means the second save reused the contract the first one
        // created; the join below then checks that this contract is linked to the job through
        // ws_job_chead.
        ResultSet rs = query("select count(*) from chead where cust = ?", CUST);
        rs.next();
        assertEquals("a contract for each save", 1, rs.getInt(1));
        rs = query("select count(*) from ws_job_chead l join chead c on c.location = l.location and c.contract = l.contract"
                + " where l.ws_job = ? and c.cust = ?", job, CUST);
        rs.next();
        assertEquals("the job is not linked to its contract", 1, rs.getInt(1));
    }

    @Test
    public void invoiceJobOnACustomerJobWithItsLinkedContractOpensTheInvoiceWithTheJobsHours() throws Exception
    {
        addedRegister = sql("insert into asset_reg (cod, description) values (?, ?) on conflict do nothing", "H", "Hire") == 1;
        sql("insert into singles (cod, asset_reg, pdesc, location, stat, lock_count) values (?, ?, ?, ?, ?, ?)", "D2", "H", "T9WS", 1, 1, 0);
        sql("insert into cust (depot, cod, nam, add1, policy, calendar, tender, account_type, vat_exempt, suspend, hire_disc, sales_disc, balance, unallocated)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, 0, 0, 0)", 1, CUST, "Workshop test customer", "1 Main Street", "NORMAL", "NORMAL", "STANDARD", "C", "N", "N");
        addLabour();
        // Worker 1 is given the labour product as his costing product, which prices his hours on
        // the invoice: 3 hours at the labour sell price of 40 make goods of 120.
        sql("update worker set costing_id = (select nsuk from product_type where plu = ?) where nsuk = 1", LABOUR);
        // Workshop › File › New › Job: item D2, the job type, the customer, Chargeable, the engineer's 3 hours, Save
        DlgWsJobEditor editor = new DlgWsJobEditor(new ProcessWsJob());
        ((beanPlantSearch) field(editor, "beanPlantCode")).setSelectedObject(SingleItem.findbyPdescCod("T9WS", "D2"));
        ((JComboBox) field(editor, "jobType")).setSelectedItem(WsJobType.getJobType(1));
        ((beanCustomerSearch) field(editor, "beanCustomerCode")).setCustomer(Customer.findbyLocationCust((short) 1, CUST));
        ((JCheckBox) field(editor, "chkChargeable")).doClick();
        JComboBox engineer = (JComboBox) field(editor, "engineer");
        engineer.setSelectedIndex(engineer.getItemCount() - 1);
        ((WorkerHoursPanel) field(editor, "engineerPanel")).getPanelDetailsTable().getTable().getModel().setValueAt(new BigDecimal("3"), 0, 1);
        Method save = DlgWsJobEditor.class.getDeclaredMethod("handleSave");
        save.setAccessible(true);
        assertTrue((Boolean) save.invoke(editor));
        int job = ((ProcessWsJob) field(editor, "process")).getJob().getNsuk();
        editor.dispose();

        // Workshop › File › Open › Job: Run, the job selected, Invoice Job
        HelperSwing.setDesktop(new JDesktopPane());
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        JobEnquiryIFrame enquiry = new JobEnquiryIFrame(new JobEnquiryPanel());
        // handleRunQuery is declared private on IfrmEnquiry, so it is looked up on that class and
        // invoked on the enquiry frame.
        Method run = IfrmEnquiry.class.getDeclaredMethod("handleRunQuery");
        run.setAccessible(true);
        run.invoke(enquiry);
        // The rows are handed over on the event thread, and from there reach the table's model
        SwingUtilities.invokeAndWait(() -> { });
        // A second empty task, queued behind the first, lets any work the first round posted to
        // the event thread finish as well.
        SwingUtilities.invokeAndWait(() -> { });
        // The job's row is found by its nsuk; if it is missing, no row is selected and the invoice
        // checks below fail.
        for (int row = 0; row < enquiry.getTable().getRowCount(); row++)
            if (((WsJob) ((BeanTableModel) enquiry.getTable().getModel()).getBean(row)).getNsuk() == job)
                enquiry.getTable().setRowSelectionInterval(row, row);
        // InvoiceJob is an inner action of the enquiry frame, run directly with a null event.
        enquiry.new InvoiceJob().actionPerformed(null);

        // The invoice is reached through the enquiry's private ifrm field and then that frame's
        // private thisProcess field, each looked up on its object's runtime class.
        BusinessProcess invoice = (BusinessProcess) field(field(enquiry, "ifrm"), "thisProcess");
        assertEquals("the job's hours", 1, invoice.getDetailTM().getRowCount());
        // The shadow value at row 0, column 0 is the sale line behind the first row; its quantity
        // must equal the 3 hours entered.
        assertEquals(0, new BigDecimal("3").compareTo(((SaleLine) invoice.getDetailTM().getShadowValueAt(0, 0)).getQty()));
        assertEquals("the job's linked contract", CUST, ((Chead) invoice.getConcludedContracts().iterator().next()).getCust());

        // Save: the invoice of the job's hours, 3 at 40, and the job invoiced
        invoice.completeProcess();
        ResultSet rs = query("select goods from ihead where cust = ?", CUST);
        assertTrue("no invoice", rs.next());
        // 120 is 3 hours times the labour sell price of 40 that addLabour sets.
        assertEquals(0, new BigDecimal("120").compareTo(rs.getBigDecimal(1)));
        assertTrue("the job is not invoiced", WsJob.findbyPK(job).isInvoiced());
    }

    @Test
    public void theSeededEngineerEditedGetsAnOperatorAndALabourProductThatHisEditorShowsReopened() throws Exception
    {
        addLabour();
        Helper.setMasterFrame(new JFrame()); // the main window, whose glass pane Save's worker raises
        // Workshop › Tables › Engineers › Edit on the seeded engineer: operator galrirel, the labour product, Save
        EditWorkerDlg editor = new EditWorkerDlg(Worker.getWorkersByRole("Engineer").get(0));
        ((JComboBox) field(editor, "cboOperator")).setSelectedItem("galrirel");
        ((beanProductTypeSearch) field(editor, "beanCostingType")).setProductType(ProductType.findbyPlu(LABOUR));
        // handleSave is private, so it is invoked by reflection.
        Method save = EditWorkerDlg.class.getDeclaredMethod("handleSave");
        save.setAccessible(true);
        save.invoke(editor);
        // isSaved is polled every 100 ms for up to 50 rounds, about five seconds, because the save
        // finishes on a worker.
        for (int i = 0; i < 50 && !editor.isSaved(); i++)
            Thread.sleep(100);
        assertTrue("not saved", editor.isSaved());
        editor.dispose();

        // Edit again: the editor shows both
        editor = new EditWorkerDlg(Worker.getWorkersByRole("Engineer").get(0));
        assertEquals("galrirel", ((JComboBox) field(editor, "cboOperator")).getSelectedItem());
        assertEquals(LABOUR, ((beanProductTypeSearch) field(editor, "beanCostingType")).getProductType().getPlu());
        editor.dispose();
    }

    @Test
    public void aServiceProcedureIsSavedForAnEquipmentTypeAndAJobType() throws Exception
    {
        // The equipment type is derived from plant description T9WS; clean deletes it, and the
        // templates under it, by that pdesc.
        WsEquipmentType equipment = PlantDesc.findbyPK("T9WS").getEquipmentType();
        // Workshop › File › Open › Job Template, New...: the equipment type, Post Hire Inspection, OK
        DlgWsJobTemplateEditor editor = new DlgWsJobTemplateEditor(new ProcessWsJobTemplate());
        editor.pack(); // laid out as it shows: its combos render their items
        ((JComboBox) field(editor, "equipmentType")).setSelectedItem(equipment);
        ((JComboBox) field(editor, "jobType")).setSelectedItem(WsJobType.getJobType(1));
        // Ok is an inner action of the editor, run directly with no event.
        editor.new Ok().actionPerformed(null);

        // Exactly one template must exist for this equipment type and job type 1.
        ResultSet rs = query("select count(*) from ws_job_template where equipment = ? and job_type = ?", equipment.getNsuk(), 1);
        rs.next();
        assertEquals(1, rs.getInt(1));
    }

    @Test(timeout = 30000)
    public void aPartAddedToAJobTaskOnTheWorkshopDesktopIsSavedWithTheProductTyped() throws Exception
    {
        addLabour();
        // The job is inserted straight into the table with an empty asset register, with one task
        // of status 1 under it.
        sql("insert into ws_job (pdesc, cod, asset_reg, job_type, location, status) values (?, ?, ?, ?, ?, ?)", "T9WS", "D1", "", 1, 1, 1);
        sql("insert into ws_job_tasks (job, task, task_status, sequence) select nsuk, 1, 1, 1 from ws_job where pdesc = ?", "T9WS");
        ResultSet rs = query("select t.nsuk from ws_job_tasks t join ws_job j on j.nsuk = t.job where j.pdesc = ?", "T9WS");
        assertTrue(rs.next());
        // the job's task, Parts › Add: the task's new spare row and its dialog (frmJobEditDetails.AddSpares)
        SparesUsed spare = new SparesUsed(rs.getInt(1));
        spare.insert();
        frmUpdateSpares dialog = new frmUpdateSpares(new JFrame(), true, spare.getInt("nsuk"), false);
        // the product code typed, Enter, Accept
        JTextField plu = (JTextField) field(dialog, "txtPlu");
        plu.setText(LABOUR);
        // Every key listener on the code field receives an Enter press, so the typed product is
        // looked up before Accept is clicked.
        for (KeyListener l : plu.getKeyListeners())
            l.keyPressed(new KeyEvent(plu, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        ((JButton) field(dialog, "cmdAccept")).doClick();

        assertEquals(frmUpdateSpares.RET_OK, dialog.getReturnStatus());
        // The spare row must now hold the labour code and a quantity of 1.
        rs = query("select plu, quantity from ws_spares_used where nsuk = ?", spare.getInt("nsuk"));
        assertTrue(rs.next());
        assertEquals(LABOUR, rs.getString(1));
        assertEquals(1, rs.getInt(2));
    }

    @Test
    public void aProjectCostCategoryIsSavedAndAJobSavedAfterItGetsItsCostLine() throws Exception
    {
        // Project › Tables › Project Cost Category Editor, New: the description, Ok
        EditDialog dialog = new EditDialog(ProjectCostCategoryDAO.class, "Project Cost Categories", "description", "Description");
        ((JFormattedTextField) field(dialog, "field")).setText(COST_CATEGORY);
        // Ok on the edit dialog saves a new category with the description typed.
        dialog.new Ok().actionPerformed(null);
        // a job saved: a cost line for each category (WsJob.listCostCategories)
        ProcessWsJob process = new ProcessWsJob(SingleItem.findbyPdescCod("T9WS", "D1"));
        process.getJob().setLocation((short) 1);
        process.getJob().setJobType(1);
        process.getJob().setStatus((short) WsTaskStatus.UNASSIGNED.getNsuk());
        process.saveJob();

        // Saving the job adds a cost line for each category, so the category just made must be
        // linked to this job exactly once.
        ResultSet rs = query("select count(*) from ws_job_project_cost_category l join project_cost_category c on c.id = l.project_cost_category_id"
                + " where l.job_id = ? and c.description = ?", process.getJob().getNsuk(), COST_CATEGORY);
        rs.next();
        assertEquals(1, rs.getInt(1));
    }

    @Test
    public void aCostCategoryTakenOffASavedJobLosesItsJobLinkAndStays() throws Exception
    {
        // The category is inserted directly, so the job's first save links it; reopening and
        // saving with an empty list must then drop only that link.
        sql("insert into project_cost_category (description) values (?)", COST_CATEGORY);
        ProcessWsJob process = new ProcessWsJob(SingleItem.findbyPdescCod("T9WS", "D1"));
        process.getJob().setLocation((short) 1);
        process.getJob().setJobType(1);
        process.getJob().setStatus((short) WsTaskStatus.UNASSIGNED.getNsuk());
        process.saveJob();
        int job = process.getJob().getNsuk();
        ProcessWsJob reopened = new ProcessWsJob(Integer.valueOf(job));
        reopened.setCostCategories(Collections.emptyList());
        reopened.saveJob();

        ResultSet rs = query("select count(*) from ws_job_project_cost_category where job_id = ?", job);
        rs.next();
        assertEquals("the job's link was left", 0, rs.getInt(1));
        rs = query("select count(*) from project_cost_category where description = ?", COST_CATEGORY);
        rs.next();
        assertEquals("the category itself was deleted", 1, rs.getInt(1));
    }

    @Test
    public void aReopenedProjectsEngineerChosenAgainInSelectEngineersKeepsOneTimeRow() throws Exception
    {
        ProcessWsJob process = new ProcessWsJob(SingleItem.findbyPdescCod("T9WS", "D1"));
        process.setProject(1);
        process.getJob().setLocation((short) 1);
        process.getJob().setJobType(1);
        process.getJob().setStatus((short) WsTaskStatus.UNASSIGNED.getNsuk());
        process.saveJob();
        int job = process.getJob().getNsuk();
        // A by-date time row already exists for engineer 1 before he is chosen again in the
        // dialog.
        sql("insert into ws_engineer_time_by_date (job, engineer, date, hours_worked) values (?, ?, current_date, ?)", job, 1, 2);
        // Project › File › Open › Open Project, the project, Engineers New: the engineer, Ok
        DlgSelectEngineers dialog = new DlgSelectEngineers(new ProcessWsJob(Integer.valueOf(job)));
        ((JList) field(dialog, "lstEngineers")).setSelectedValue(Worker.getWorkersByRole("Engineer").get(0), false);
        dialog.new Ok().actionPerformed(null);

        ResultSet rs = query("select count(*) from ws_engineer_time_by_date where job = ?", job);
        rs.next();
        assertEquals("a second time row for the engineer already on the project", 1, rs.getInt(1));
    }

    @Test
    public void aStatusTheWorkshopRefusesLeavesAReopenedJobAtItsStatus() throws Exception
    {
        addedRegister = sql("insert into asset_reg (cod, description) values (?, ?) on conflict do nothing", "H", "Hire") == 1;
        sql("insert into singles (cod, asset_reg, pdesc, location, stat, lock_count) values (?, ?, ?, ?, ?, ?)", "D2", "H", "T9WS", 1, 1, 0);
        ProcessWsJob process = new ProcessWsJob(SingleItem.findbyPdescCod("T9WS", "D2"));
        process.getJob().setLocation((short) 1);
        process.getJob().setJobType(1);
        process.getJob().setStatus((short) WsTaskStatus.ASSIGNED.getNsuk());
        process.getJob().setEngineer(1);
        process.getJob().setScheduledDate(new Date());
        process.saveJob();
        int job = process.getJob().getNsuk();
        // File › Open › Job, Edit: Cancelled, which ws_fromstat_tostat does not list for an assigned job, then Save
        DlgWsJobEditor editor = new DlgWsJobEditor(new ProcessWsJob(Integer.valueOf(job)));
        // Setting the combo may throw ApplicationException when the change is refused; the
        // exception is caught so that Save still runs and shows what gets written.
        try
        {
            ((JComboBox) field(editor, "jobStatus")).setSelectedItem(WsTaskStatus.CANCELLED);
        }
        catch (ApplicationException refused)
        {
        }
        Method save = DlgWsJobEditor.class.getDeclaredMethod("handleSave");
        save.setAccessible(true);
        // Save is invoked whatever the combo did, and the stored status must still be Assigned.
        save.invoke(editor);
        editor.dispose();

        ResultSet rs = query("select status from ws_job where nsuk = ?", job);
        assertTrue(rs.next());
        assertEquals(WsTaskStatus.ASSIGNED.getNsuk(), rs.getInt(1));
    }

    @Test
    public void onlyAStatusChangeListedInWsFromStatToStatIsAccepted()
    {
        // A bare process at status 1: for an unlisted move, setStatus returns false and keeps 1;
        // for a listed move, it returns true and takes the new value.
        ProcessWsJob process = new ProcessWsJob();
        process.getJob().setStatus((short) 1);
        assertFalse("1 -> 4 is not listed", process.setStatus(4));
        assertEquals(1, process.getStatus());
        assertTrue("1 -> 2 is listed (db/seed.sql)", process.setStatus(2));
        assertEquals(2, process.getStatus());
    }

    @Test
    public void anEngineerRemovedFromAReopenedJobIsNoLongerListed() throws Exception
    {
        ProcessWsJob process = new ProcessWsJob(SingleItem.findbyPdescCod("T9WS", "D1"));
        process.getJob().setLocation((short) 1);
        process.getJob().setJobType(1);
        process.getJob().setStatus((short) WsTaskStatus.UNASSIGNED.getNsuk());
        // The engineer is added before the first save, so the reopened job loads him;
        // setMyEngineers with an empty list must then leave getLabourList empty.
        process.addEngineer(Worker.getWorkersByRole("Engineer").get(0));
        process.saveJob();
        // File › Open › Job, Edit: Engineers, the engineer unchosen, Ok
        ProcessWsJob reopened = new ProcessWsJob(Integer.valueOf(process.getJob().getNsuk()));
        reopened.setMyEngineers(Collections.emptyList());

        assertTrue("the engineer removed is listed again", reopened.getLabourList().isEmpty());
    }

    @Test
    public void aPartAddedToAReopenedJobIsListedWithItsSavedPart() throws Exception
    {
        addLabour();
        ProcessWsJob process = new ProcessWsJob(SingleItem.findbyPdescCod("T9WS", "D1"));
        process.getJob().setLocation((short) 1);
        process.getJob().setJobType(1);
        process.getJob().setStatus((short) WsTaskStatus.UNASSIGNED.getNsuk());
        process.addSparesUsed(spare());
        process.saveJob();
        // File › Open › Job, Edit: Parts, Add, the product
        ProcessWsJob reopened = new ProcessWsJob(Integer.valueOf(process.getJob().getNsuk()));
        // One part is saved with the job and another is added after reopening, so the list must
        // hold both: the saved one as loaded and the new one appended.
        reopened.addSparesUsed(spare());

        assertEquals("the saved part and the one added", 2, reopened.getSparesList().size());
    }

    @Test
    public void theEngineerOfAReopenedJobWhoseFirstTaskWasDroppedIsSavedOnTheTaskKept() throws Exception
    {
        // The two tasks use the fixed keys TASK_A and TASK_B, which clean deletes by key.
        sql("insert into ws_task (nsuk, description) values (?, ?), (?, ?)", TASK_A, "T9WS check", TASK_B, "T9WS grease");
        ProcessWsJob process = new ProcessWsJob(SingleItem.findbyPdescCod("T9WS", "D1"));
        process.getJob().setLocation((short) 1);
        process.getJob().setJobType(1);
        process.getJob().setStatus((short) WsTaskStatus.UNASSIGNED.getNsuk());
        process.setMyTasks(Arrays.asList(WsTask.findbyPK(TASK_A), WsTask.findbyPK(TASK_B)));
        process.saveJob();
        int job = process.getJob().getNsuk();
        // File › Open › Job, Edit: the first task unchosen, an engineer, Save
        ProcessWsJob reopened = new ProcessWsJob(Integer.valueOf(job));
        // Dropping the first task leaves TASK_B, so the engineer added afterwards must be saved
        // against TASK_B's ws_job_tasks row, which the join below checks.
        reopened.setMyTasks(Collections.singletonList(WsTask.findbyPK(TASK_B)));
        reopened.addEngineer(Worker.getWorkersByRole("Engineer").get(0));
        reopened.saveJob();

        ResultSet rs = query("select t.task from ws_engineer_time e join ws_job_tasks t on t.nsuk = e.task where t.job = ?", job);
        assertTrue("the engineer was not saved", rs.next());
        assertEquals(TASK_B, rs.getInt(1));
    }

    @Test
    public void aJobOfTheWorkshopDesktopWithoutAnAssetRegisterHasNoPlantItem() throws Exception
    {
        // Inserted with no asset_reg value, so getSingleItem must return null rather than a plant
        // item.
        sql("insert into ws_job (pdesc, cod, job_type, location, status) values (?, ?, 1, 1, 1)", "T9WS", "D1");
        ResultSet rs = query("select nsuk from ws_job where pdesc = ?", "T9WS");
        assertTrue(rs.next());

        assertNull(WsJob.findbyPK(rs.getInt(1)).getSingleItem());
    }

    /**
     * One unit of the labour product as a part; each call builds a new instance, because one test
     * adds two parts.
     */
    private static WsSparesUsed spare()
    {
        WsSparesUsed spare = new WsSparesUsed();
        spare.setProductType(ProductType.findbyPlu(LABOUR));
        spare.setQuantity(BigDecimal.ONE);
        return spare;
    }

    /**
     * Fixed task keys, cleared by key in clean.
     */
    private static final int TASK_A = 9901;
    private static final int TASK_B = 9902;

    /** the engineer's labour product, which his hours are invoiced as */
    private static void addLabour() throws Exception
    {
        // The product is inserted before its type because the type's product column is looked up
        // by the product's code, LABOUR. A sell price of 40 gives the 3-hour invoice its 120.
        sql("insert into product (cod, description, sales_nominal, vcode, dept_group, sell, cost) values (?, 'Labour', 'SACONS', 1, 1, 40, 20)", LABOUR);
        sql("insert into product_type (product, plu, descr, curr_sell_price, curr_cost_price, unit_cost, stock_value, redundant)"
                + " select nsuk, ?, 'Labour', 40, 20, 20, 0, 'N' from product where cod = ?", LABOUR, LABOUR);
    }

    /**
     * Looks only at fields declared on o's runtime class, not inherited ones; the editors' private
     * components are read this way.
     */
    private static Object field(Object o, String name) throws Exception
    {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Returns the result set of a statement that stays open, and the caller steps through its
     * rows.
     */
    private static ResultSet query(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        return ps.executeQuery();
    }

    /**
     * Returns the update count; a 0 from on conflict do nothing tells the caller that the row
     * already existed.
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

    /** the customer of a repair */
    private static final String CUST = "T9WSC";
    /** the engineer's labour product */
    private static final String LABOUR = "T9WSL";
    /** a project cost category */
    private static final String COST_CATEGORY = "T9WS costs";

    /**
     * Deletes every row keyed on the fixture codes, children before parents: invoice transactions
     * and lines before invoice heads, task times and spares before tasks, tasks before jobs, jobs
     * before items and the plant description, and stock rows before the labour product.
     */
    private static void clean() throws Exception
    {
        sql("delete from transaction where account_code = ?", CUST);
        sql("delete from iodetail where cust = ?", CUST);
        sql("delete from ihead where cust = ?", CUST);
        sql("delete from hmsales where (location, doc_number) in (select location, doc_number from hmhead where cust = ?)", CUST);
        sql("delete from hmhead where cust = ?", CUST);
        sql("delete from chead where cust = ?", CUST);
        sql("delete from csearch where cod = ?", CUST);
        sql("delete from cust where cod = ?", CUST);
        sql("delete from pmoves where pdesc = ?", "T9WS");
        sql("delete from pavail where pdesc = ?", "T9WS");
        sql("delete from ws_job_template where equipment in (select nsuk from ws_equipment_type where pdesc = ?)", "T9WS");
        sql("delete from ws_equipment_type where pdesc = ?", "T9WS");
        // Notes are found through the jobs' note column, so they must be deleted while the jobs
        // still exist.
        sql("delete from note where seq in (select note from ws_job where pdesc = ?)", "T9WS");
        sql("delete from ws_engineer_time_by_date where job in (select nsuk from ws_job where pdesc = ?)", "T9WS");
        sql("delete from ws_job_project_cost_category where job_id in (select nsuk from ws_job where pdesc = ?)", "T9WS");
        sql("delete from project_cost_category where description = ?", COST_CATEGORY);
        sql("delete from ws_job_ext where ws_job_id in (select nsuk from ws_job where pdesc = ?)", "T9WS");
        sql("delete from ws_job_chead where ws_job in (select nsuk from ws_job where pdesc = ?)", "T9WS");
        sql("delete from ws_engineer_time where task in (select t.nsuk from ws_job_tasks t join ws_job j on j.nsuk = t.job where j.pdesc = ?)", "T9WS");
        sql("delete from ws_spares_used where task in (select t.nsuk from ws_job_tasks t join ws_job j on j.nsuk = t.job where j.pdesc = ?)", "T9WS");
        sql("delete from ws_job_tasks where job in (select nsuk from ws_job where pdesc = ?)", "T9WS");
        // Work lists are matched through the job rows, so they go before ws_job.
        sql("delete from ws_work_list where location = 1 and work_list_no in (select work_list from ws_job where pdesc = ?)", "T9WS");
        sql("delete from ws_job where pdesc = ?", "T9WS");
        sql("delete from ws_task where nsuk in (?, ?)", TASK_A, TASK_B);
        sql("delete from singles where pdesc = ?", "T9WS");
        sql("delete from pdesc where cod = ?", "T9WS");
        // The worker's costing link to the labour product is cleared before the product type is
        // deleted.
        sql("update worker set costing_id = null where costing_id in (select nsuk from product_type where plu = ?)", LABOUR);
        // Resets to empty any operator's engineer attribute that points at engineer 1.
        sql("update operator_metadata set value = '' where attribute = 'engineer' and value = '1'");
        sql("delete from stock_movement where product_type in (select nsuk from product_type where plu = ?)", LABOUR);
        sql("delete from stock where product_type in (select nsuk from product_type where plu = ?)", LABOUR);
        sql("delete from product_type where plu = ?", LABOUR);
        sql("delete from product where cod = ?", LABOUR);
    }
}
