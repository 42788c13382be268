/*
 * Exercises the plant register against the database inside a transaction named TEST that is rolled
 * back after each test. Setup inserts asset register T9 with its nominal account codes, plant
 * description T9PL on that register set to depreciate over 12 months, its auto-depreciate flag,
 * and disposal type "9". Most tests first make one item through newItem at a cost of 1200. They
 * then drive ProcessPlantMovement, ProcessDepreciate, ProcessDisposalBatch, ProcessChangePlantCode
 * or a Swing editor, and check the rows left in singles, pcost, phistory, pmoves, pavail, nltrans
 * and nlbatch. Editors are filled and clicked through private fields and methods reached by
 * reflection.
 */
package ie.torletec.hire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.PointOfHireUI.DlgPartName;
import ie.galrirel.PointOfHireUI.DlgPartNameEditor;
import ie.galrirel.PointOfHireUI.DlgWsMeterTypeEditor;
import ie.galrirel.PointOfHireUI.IfrmDisposal;
import ie.galrirel.PointOfHireUI.IfrmReverseDisposal;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.commonUI.importer.ImportPlantRegisterIFrame;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.task.IProgressMonitor;
import ie.galrirel.verify.MelSpecial;
import ie.torletec.dao.AttributeTreeDAO;
import ie.torletec.hire.equipment.process.ProcessChangePlantCode;
import ie.torletec.hire.equipment.ui.AttributeTreeNodeEditor;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Plant register: a new item as Equipment › New › Item makes it, the month's depreciation
 * (Procedures › Depreciation) and a disposal batch (Procedures › Dispose). The plant history and
 * the nominal postings are kept in transaction (views phistory and nltrans); an item moved to another
 * plant description (Procedures › Change Plant Desc); new rows of Tables › Meter Types and Part Names,
 * and a part name kept when its delete question is closed unanswered.
 * Each test runs in one database transaction that is rolled back.
 */
public class PlantRegisterTest
{
    /**
     * The asset register code used by setup, by newItem and by the plant-code change lookup.
     */
    private static final String REGISTER = "T9";
    private static final String PDESC = "T9PL";
    /**
     * The same name goes to startTransaction and rollback, which pairs the two calls.
     */
    private static final String TEST = "plant register test";

    @Before
    public void logIn() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        DBConnection.startTransaction(TEST);
        // The account codes stored here are the ones the tests look for in nltrans: EQCOST for
        // cost, EQDEPN for accumulated depreciation, EXDEPN for depreciation expense, PLONDI for
        // the disposal result and EQSUSP for the suspense side of a new item.
        sql("insert into asset_reg (cod, description, nominal_cost, nominal_accum_depn, nominal_disposals, nominal_depn_exp,"
                + " nominal_plondi, equipment_suspense) values (?, ?, ?, ?, ?, ?, ?, ?)",
                REGISTER, "Test fleet", "EQCOST", "EQDEPN", "EQDISP", "EXDEPN", "PLONDI", "EQSUSP");
        // dep_months 12 gives the monthly charge used in the depreciation test: 1200 / 12 = 100.
        sql("insert into pdesc (cod, desc1, typ, asset_reg, dep_months, vcode) values (?, ?, ?, ?, ?, ?)", PDESC, "Mixer", "S", REGISTER, 12, 1);
        sql("insert into pdesc_ext (pdesc, auto_depreciate) values (?, ?)", PDESC, 1);
        // The disposal type code that the disposal test sets and later reads back from phistory
        // and Disposals.
        sql("insert into disptypes (cod, description) values (?, ?)", "9", "Scrapped");
    }

    @After
    public void rollBack()
    {
        DBConnection.rollback(TEST);
    }

    /** DlgNewPlant's OK: a batch, the new item, the batch completed. Returns the item's code. */
    private static String newItem() throws Exception
    {
        // The batch is saved before processNewPlant receives it; CompleteBatch then gives it the
        // stat 'C' that the first test checks.
        NominalBatch nBatch = ProcessPlantMovement.getBatch();
        nBatch.save();
        // 1200 is the cost every later figure comes from: 100 a month over 12 months, 900 left to
        // post after 300, and a 1200 loss on disposal.
        ProcessPlantMovement.processNewPlant(nBatch, PlantDesc.findbyPK(PDESC), null, "", REGISTER, "SN-T9", 1, "",
                1, new BigDecimal("1200"), BigDecimal.ZERO, SystemInfo.getOperatingDate(), "INV-T9");
        nBatch.CompleteBatch();
        // Only one item exists under PDESC inside the transaction, so the first row of singles is
        // the item just made.
        ResultSet rs = query("select cod from singles where pdesc = ?", PDESC);
        assertTrue("no item made", rs.next());
        return rs.getString(1);
    }

    @Test
    public void aNewItemIsAddedToThePlantHistoryAndPostedToTheNominal() throws Exception
    {
        String reg = newItem();
        // Each history row is tied to its nominal line by nltrans.trans_no = phistory.ser.
        ResultSet rs = query("select h.ser, h.typ, h.qty, h.unit_cost, h.reg, t.cod, t.amount, t.batch from phistory h"
                + " join nltrans t on t.trans_no = h.ser where h.pdesc = ?", PDESC);
        assertTrue("no plant history", rs.next());
        assertEquals(1, rs.getInt("typ"));
        assertEquals(1, rs.getInt("qty"));
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, so
        // 1200 and 1200.0000 would differ.
        assertEquals(0, new BigDecimal("1200").compareTo(rs.getBigDecimal("unit_cost")));
        assertEquals(reg, rs.getString("reg"));
        // the history row's own nominal posting: the cost account
        assertEquals("EQCOST", rs.getString("cod"));
        assertEquals(0, new BigDecimal("1200").compareTo(rs.getBigDecimal("amount")));
        int batch = rs.getInt("batch");
        // The first column sums every line in the batch; the second counts the suspense line that
        // takes the other side of the 1200.
        rs = query("select coalesce(sum(amount), 0), count(*) filter (where cod = 'EQSUSP' and amount = -1200)"
                + " from nltrans where source = 'PR' and batch = ?", batch);
        rs.next();
        // A sum of zero means the lines cancel: +1200 to EQCOST against -1200 to EQSUSP.
        assertEquals("the batch balances", 0, rs.getBigDecimal(1).signum());
        assertEquals("the suspense account takes the other side", 1, rs.getInt(2));
        // 'C' is the state CompleteBatch leaves the batch in.
        assertTrue("the batch waits to be posted", query("select 1 from nlbatch where source = 'PR' and seq = ? and stat = 'C'", batch).next());
    }

    @Test
    public void theMonthsDepreciationIsChargedOnTheCostRow() throws Exception
    {
        newItem();
        // Runs the depreciation for the period holding the operating date; the Monitor never
        // reports a cancel, so the run goes to the end.
        new ProcessDepreciate(Sledger.getPeriodForDate(SystemInfo.getOperatingDate())).run(new Monitor());
        ResultSet rs = query("select unit_depn from pcost where pdesc = ?", PDESC);
        assertTrue(rs.next());
        // 1200 over 12 months
        assertEquals(0, new BigDecimal("100").compareTo(rs.getBigDecimal(1)));
        // The expense and accumulated-depreciation lines are found by their ref, built as plant
        // description, "/", then item code.
        rs = query("select h.unit_depn, (select sum(amount) from nltrans t where t.cod = 'EXDEPN' and t.ref = h.pdesc || '/' || h.reg),"
                + " (select sum(amount) from nltrans t where t.cod = 'EQDEPN' and t.ref = h.pdesc || '/' || h.reg)"
                + " from phistory h where h.pdesc = ? and h.typ = 4", PDESC);
        assertTrue("no depreciation history", rs.next());
        // For one month: 100 recorded on the history row, +100 to EXDEPN and -100 to EQDEPN.
        assertEquals(0, new BigDecimal("100").compareTo(rs.getBigDecimal(1)));
        assertEquals(0, new BigDecimal("100").compareTo(rs.getBigDecimal(2)));
        assertEquals(0, new BigDecimal("-100").compareTo(rs.getBigDecimal(3)));
    }

    @Test
    public void aPartlyDepreciatedItemIsFullyDepreciatedByTheAmountItPosts() throws Exception
    {
        String reg = newItem();
        // Marks 300 of the 1200 as already depreciated before the item is fully depreciated.
        sql("update pcost set unit_depn = 300 where pdesc = ?", PDESC);
        ResultSet rs = query("select ser from pcost where pdesc = ?", PDESC);
        rs.next();
        // as a new item at or below the full-depreciation threshold
        ProcessPlantMovement.fullyDepreciatePcostRow(PlantCost.findbyPK(rs.getInt(1)), SystemInfo.getOperatingDate(),
                PlantDesc.findbyPK(PDESC), SingleItem.findbyPdescCod(PDESC, reg));
        // After the call the cost row should show all 1200 depreciated and EXDEPN should hold only
        // the remainder, 1200 - 300 = 900.
        rs = query("select c.unit_depn, (select sum(amount) from nltrans t where t.cod = 'EXDEPN' and t.ref = c.pdesc || '/' || c.reg)"
                + " from pcost c where c.pdesc = ?", PDESC);
        rs.next();
        assertEquals("fully depreciated", 0, new BigDecimal("1200").compareTo(rs.getBigDecimal(1)));
        assertEquals("the rest of the cost is posted", 0, new BigDecimal("900").compareTo(rs.getBigDecimal(2)));
    }

    @Test
    public void aDisposedItemLeavesTheRegisterAndItsCostIsWrittenOff() throws Exception
    {
        String reg = newItem();
        // the source's counter at the number the new item's batch took from its transaction
        sql("update source set nxt = (select max(seq) from nlbatch where source = 'PR') where cod = 'PR'");
        // IfrmDisposal.handleNew and Complete Process
        ProcessDisposal disposal = new ProcessDisposal();
        // The fields below are the values the disposal screen's new-disposal step and Complete
        // Process supply.
        disposal.setQty(1);
        disposal.setPdesc(PDESC);
        disposal.setAssetReg(REGISTER);
        disposal.setReg(reg);
        disposal.setLocation((short) 1);
        disposal.setDisp_type("9");
        disposal.setCust("");
        disposal.setDate(SystemInfo.getOperatingDate());
        disposal.setDepot((short) 0);
        disposal.setInvoice_ref("");
        disposal.setOperator((short) 1);
        disposal.setUnit_sell(BigDecimal.ZERO);
        ProcessDisposalBatch batch = new ProcessDisposalBatch();
        batch.addDisposal(disposal);
        // Completes the batch holding the one disposal; the rows it writes are checked below.
        batch.completeProcess();

        ResultSet rs = query("select s.stat, c.qty from singles s join pcost c on c.pdesc = s.pdesc and c.reg = s.cod where s.pdesc = ?", PDESC);
        assertTrue(rs.next());
        // The item's status becomes 7 and its cost row's quantity drops to 0.
        assertEquals("sold", 7, rs.getInt(1));
        assertEquals(0, rs.getInt(2));
        // The disposal's history row (typ 8) carries -1200 on EQCOST, reversing the 1200 posted
        // when the item was made.
        rs = query("select t.batch from phistory h join nltrans t on t.trans_no = h.ser where h.pdesc = ? and h.typ = 8 and t.cod = 'EQCOST'"
                + " and t.amount = -1200 and h.disposal_type = '9'", PDESC);
        assertTrue("the cost is taken off the cost account, the history row has its disposal type", rs.next());
        int nBatch = rs.getInt(1);
        // the item enquiry (DlgViewSingle) and Reverse Disposal read the disposal back from its cost row
        rs = query("select ser from pcost where pdesc = ?", PDESC);
        rs.next();
        // The first disposal listed for the item's cost row is the one just made.
        Disposals read = (Disposals) Disposals.listForPlantCost(PlantCost.findbyPK(rs.getInt(1))).get(0);
        assertEquals("the disposal is read back with its type", "9", read.getDisposalType());
        // With no depreciation taken and a sell price of zero, the whole 1200 cost turns up as
        // PLONDI, and the batch still sums to zero.
        rs = query("select coalesce(sum(amount), 0), sum(amount) filter (where cod = 'PLONDI') from nltrans where source = 'PR' and batch = ?", nBatch);
        rs.next();
        assertEquals("the batch balances", 0, rs.getBigDecimal(1).signum());
        assertEquals("the loss on disposal", 0, new BigDecimal("1200").compareTo(rs.getBigDecimal(2)));
        assertTrue("the batch waits to be posted", query("select 1 from nlbatch where source = 'PR' and seq = ?", nBatch).next());
    }

    @Test
    public void disposeOpensADisposalWhileAReverseDisposalIsOpen() throws Exception
    {
        // Sets a desktop pane for the internal frames below to open on.
        HelperSwing.setDesktop(new javax.swing.JDesktopPane());
        // Procedures › Reverse Disposal, then Procedures › Dispose
        IfrmReverseDisposal reverse = IfrmReverseDisposal.newIFrame();
        // The reverse-disposal frame is shown and still open when the disposal frame is asked for.
        reverse.showMe();
        IfrmDisposal disposal = IfrmDisposal.newIFrame();
        reverse.dispose();
        // newIFrame must return a disposal frame even while the reverse-disposal frame is open.
        assertEquals(IfrmDisposal.class, disposal.getClass());
    }

    @Test
    public void anAvailableItemIsMarkedBrokenDownWithAStatusMovement() throws Exception
    {
        SingleItem item = SingleItem.findbyPdescCod(PDESC, newItem());
        // Equipment › File › Open › Item: the status combo's change to Broken Down, then OK saves the item
        ProcessPlantMovement.processStatusChange(item, Short.valueOf((short) ProcessPlantMovement.BROKEN_DOWN), false);
        // Saving the item writes its new status and the status movement checked below.
        item.save();

        // typ 3 selects the status movement; the new item starts Available, so the movement should
        // run from AVAILABLE to BROKEN_DOWN.
        ResultSet rs = query("select s.stat, m.from_stat, m.to_stat from singles s join pmoves m on m.pdesc = s.pdesc and m.reg = s.cod"
                + " where s.pdesc = ? and m.typ = 3", PDESC);
        assertTrue("no status movement", rs.next());
        assertEquals(ProcessPlantMovement.BROKEN_DOWN, rs.getInt(1));
        assertEquals(ProcessPlantMovement.AVAILABLE, rs.getInt(2));
        assertEquals(ProcessPlantMovement.BROKEN_DOWN, rs.getInt(3));
    }

    @Test
    public void anItemLeftAtItsOwnStatusKeepsItsAvailabilityCount() throws Exception
    {
        SingleItem item = SingleItem.findbyPdescCod(PDESC, newItem());
        // Adds up the quantity this plant description has in pavail at the Available status.
        String count = "select coalesce(sum(qty), 0) from pavail where pdesc = ? and stat = " + ProcessPlantMovement.AVAILABLE;
        ResultSet rs = query(count, PDESC);
        rs.next();
        int before = rs.getInt(1);
        // Equipment › File › Open › Item: the status combo left at Available, then OK
        ProcessPlantMovement.processStatusChange(item, Short.valueOf((short) ProcessPlantMovement.AVAILABLE), false);
        item.save();

        rs = query(count, PDESC);
        rs.next();
        // Choosing the status the item already has must not change the count.
        assertEquals(before, rs.getInt(1));
    }

    @Test
    public void anItemMovesToAnotherPlantDescriptionWithItsCostAndHistory() throws Exception
    {
        String reg = newItem();
        // A second plant description on the same register, for the item to move to.
        sql("insert into pdesc (cod, desc1, typ, asset_reg, dep_months, vcode) values (?, ?, ?, ?, ?, ?)", "T9P2", "Big mixer", "S", REGISTER, 12, 1);
        // Procedures › Change Plant Desc: the item, the new plant description and the date, Ok
        ProcessChangePlantCode process = new ProcessChangePlantCode();
        process.setThisSingleItem(SingleItem.findbyPdescCod(PDESC, reg));
        process.setThisPlantDesc(PlantDesc.findbyPK("T9P2"));
        process.setThisDate(SystemInfo.getOperatingDate());
        process.processPlantCodeChange();

        // The join goes by item code and register rather than plant description, so the rows are
        // found whatever description they now carry.
        ResultSet rs = query("select s.pdesc, c.pdesc, h.pdesc from singles s join pcost c on c.reg = s.cod and c.asset_reg = s.asset_reg"
                + " join phistory h on h.pcost = c.ser where s.cod = ? and s.asset_reg = ?", reg, REGISTER);
        assertTrue(rs.next());
        assertEquals("T9P2", rs.getString(1));
        assertEquals("T9P2", rs.getString(2));
        assertEquals("the history follows its cost row", "T9P2", rs.getString(3));
    }

    @Test
    public void aNewMeterTypeIsSavedFromItsEditor() throws Exception
    {
        // The unit is inserted before the editor is built, so the editor's units combo can offer
        // it.
        sql("insert into ws_meter_units (description) values (?)", "T9 hours");
        // Tables › Meter Types › New hands the editor a new meter type, whose description is still blank
        DlgWsMeterTypeEditor editor = new DlgWsMeterTypeEditor(new WsMeterType());
        ((JTextField) field(editor, "txtDescription")).setText("T9 engine hours");
        // Selects the unit by its trimmed text; if no entry matches, the combo keeps its default
        // selection.
        JComboBox units = (JComboBox) field(editor, "cboUnits");
        for (int i = 0; i < units.getItemCount(); i++)
            if ("T9 hours".equals(String.valueOf(units.getItemAt(i)).trim()))
                units.setSelectedIndex(i);
        ((JButton) field(editor, "btnOK")).doClick();
        // Shows the meter type was saved with the typed description and linked to the chosen unit.
        assertTrue(query("select 1 from ws_meter_type t join ws_meter_units u on u.nsuk = t.meter_units"
                + " where t.description = 'T9 engine hours' and u.description = 'T9 hours'").next());
    }

    @Test
    public void aNewPartNameIsSavedFromItsEditor() throws Exception
    {
        // Tables › Part Names › New hands the editor a new part name, whose description is still blank
        DlgPartNameEditor editor = new DlgPartNameEditor(new PartName());
        ((JTextField) field(editor, "txtDescription")).setText("T9 hydraulic pump");
        ((JButton) field(editor, "btnOK")).doClick();
        // A row with the typed description shows that OK saved the new part name.
        assertTrue(query("select 1 from part_name where description = 'T9 hydraulic pump'").next());
    }

    @Test(timeout = 30000)
    public void aPartNameStaysWhenItsDeleteQuestionIsClosed() throws Exception
    {
        // The part name the delete question is raised for.
        sql("insert into part_name (description) values (?)", "T9 worn seal");
        // Tables › Part Names: the row selected, Delete, and the question's window closed unanswered
        DlgPartName dlg = new DlgPartName();
        // The part names are read from the table inside the dialog's panelSerials panel; the
        // matching row is selected.
        JTable table = ((PanelDetailsTable) field(dlg, "panelSerials")).getTable();
        for (int i = 0; i < table.getRowCount(); i++)
            if ("T9 worn seal".equals(String.valueOf(table.getValueAt(i, 0)).trim()))
                table.setRowSelectionInterval(i, i);
        // handleDeleteDetail runs on the test thread and waits while its question is open, so a
        // second thread polls every 100 ms for a showing dialog titled "Confirmation" and sends it
        // WINDOW_CLOSING on the event thread.
        Thread user = new Thread(() -> {
            try
            {
                Window question = null;
                while (question == null)
                {
                    for (Window w : Window.getWindows())
                        if (w instanceof JDialog && w.isShowing() && "Confirmation".equals(((JDialog) w).getTitle()))
                            question = w;
                    Thread.sleep(100);
                }
                final Window closed = question;
                SwingUtilities.invokeAndWait(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
            }
            catch (Exception e) { e.printStackTrace(); }
        });
        // As a daemon the poller does not keep the JVM running if the question never appears; the
        // 30 second timeout ends the test in that case.
        user.setDaemon(true);
        user.start();
        // handleDeleteDetail is private, so it is reached by reflection and made accessible.
        Method delete = DlgPartName.class.getDeclaredMethod("handleDeleteDetail");
        delete.setAccessible(true);
        delete.invoke(dlg);
        dlg.dispose();
        // The message is shown only when the row is gone, that is, when closing the question
        // deleted the part name.
        assertTrue("the part name was deleted", query("select 1 from part_name where description = 'T9 worn seal'").next());
    }

    @Test
    public void aNewAttributeGroupIsSavedFromItsEditor() throws Exception
    {
        // Tables › Plant Attribute Tree: Add on the root hands the editor a new group under the plant
        AttributeTreeDAO group = new AttributeTreeDAO();
        // A parent of PLANT with leaf false makes the new node a group directly under the plant
        // root.
        group.setAttributeKeyParent(AttributeTreeDAO.PLANT);
        group.setLeaf(false);
        AttributeTreeNodeEditor editor = new AttributeTreeNodeEditor(group);
        ((JTextField) field(editor, "txtDescription")).setText("T9 power");
        ((JButton) field(editor, "btnOK")).doClick();
        // The saved node should have the typed text as its key and be marked as not a leaf.
        assertTrue(query("select 1 from attribute_tree where attribute_key = 'T9 power' and not is_leaf").next());
    }

    @Test(timeout = 30000)
    public void theHistoryRebuildOverOneMonthEnds() throws Exception
    {
        // Rebuild Plant Hist / Depreciate from this month to this month
        MelSpecial rebuild = new MelSpecial();
        // From and to are the same period, the one holding the operating date; the test passes if
        // nonGui returns within 30 seconds.
        rebuild.setFrom(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()));
        rebuild.setTo(rebuild.getFrom());
        rebuild.nonGui();
    }

    @Test
    public void aSheetValidatedTwiceInSimplePlantCodeModeFindsNoItem() throws Exception
    {
        // "set" is quoted because it is a reserved word in SQL; refreshConfigValue makes the
        // change to setting 297 visible to SystemConfiguration.
        sql("insert into sys_config (num, nam, \"set\") values (?, ?, ?)", 297, "Simple Plant Code", 1);
        SystemConfiguration.refreshConfigValue(297);
        // Procedures › Import Plant Register: a new item's sheet, Create new items, Validate twice
        String[][] cells = {{"REGISTER", "CODE", "NUMBER", "TYPE", "QUANTITY", "COST", "DEPN", "DESCRIPTION"},
                {"Test fleet", PDESC, "T9001", "single", "1", null, null, "Mixer"}};
        // One sheet with a header row and one data row for a single item; the cost and
        // depreciation cells are left as null.
        HSSFWorkbook book = new HSSFWorkbook();
        book.createSheet("Import");
        for (int r = 0; r < cells.length; r++)
        {
            HSSFRow row = book.getSheetAt(0).createRow(r);
            for (int c = 0; c < cells[r].length; c++)
                row.createCell(c).setCellValue(cells[r][c]);
        }
        File file = File.createTempFile("plants", ".xls");
        // try-with-resources closes the stream, so the whole workbook is on disk before the frame
        // reads the file.
        try (OutputStream out = new FileOutputStream(file))
        {
            book.write(out);
        }
        // The file path and the new-items option are set through the frame's private fields, as if
        // entered on screen.
        ImportPlantRegisterIFrame frame = new ImportPlantRegisterIFrame();
        ((JTextField) field(frame, "txtFile")).setText(file.getPath());
        ((AbstractButton) field(frame, "newItems")).setSelected(true);
        Method load = ImportPlantRegisterIFrame.class.getDeclaredMethod("load");
        Method validate = ImportPlantRegisterIFrame.class.getDeclaredMethod("validateSpreadsheet");
        load.setAccessible(true);
        validate.setAccessible(true);
        // One load, then two validations of the same sheet; the test passes if neither validation
        // throws.
        load.invoke(frame);
        validate.invoke(frame);
        validate.invoke(frame);
        frame.dispose();
        // The temporary workbook is removed once the frame is disposed.
        file.delete();
    }

    @Test
    public void anUnmatchedDisposalInAnItemsHistoryHasItsType() throws Exception
    {
        // the item enquiry's (DlgViewSingle) cost history shows each row's type
        PlantHistory history = new PlantHistory();
        // 15 is the history type that getTypDesc should describe as "Disposal (UnMatched)".
        history.setTyp((short) 15);
        assertEquals("Disposal (UnMatched)", history.getTypDesc());
    }

    /** The depreciation runs under a progress monitor; here nothing is shown. */
    private static class Monitor implements IProgressMonitor
    {
        public void taskStarted(String taskName, int max) {}
        public void taskFinished() {}
        public void setWorkDone(int work) {}
        public void changeMessage(String message) {}
        public void setCancelled(boolean cancelled) {}
        /**
         * Never reporting a cancel lets the depreciation run to the end; every other method
         * ignores what it is given.
         */
        public boolean isCancelled() { return false; }
    }

    /**
     * getDeclaredField looks only at the object's runtime class, so each name passed here must be
     * declared on that class itself.
     */
    private static Object field(Object o, String name) throws Exception
    {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Binds by 1-based position and leaves the statement and result set open for the caller.
     */
    private static ResultSet query(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        return ps.executeQuery();
    }

    /**
     * Binds by 1-based position, runs the update, closes the statement and returns the number of
     * rows changed.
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
