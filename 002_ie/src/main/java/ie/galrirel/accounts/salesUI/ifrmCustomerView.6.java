package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.IconCellRenderer;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.ComboVat;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.PanelContacts;
import ie.galrirel.accounts.sales.AccountTableManager;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSuspend;
import ie.galrirel.accounts.sales.ProcessAllocation;
import ie.galrirel.accounts.sales.ProcessSite;
import ie.galrirel.beans.DialogSearch;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.ExcelAdapter;
import ie.galrirel.common.PleaseWait;
import ie.galrirel.common.TableSorter;
import ie.galrirel.common.map.LinkedMap;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * <p>
 * Title: ifrmCustomerView, the gui frame for customer enquiries
 * </p>
 */
public class ifrmCustomerView extends DCSInternalFrame implements Observer, ListSelectionListener,
        MouseListener, TableModelListener

{
    private DCSComboBoxModel thisLocationCBM;

    private DCSTableModel thisLedgerTransactionsTM;

    private DCSTableModel masterTransactionsTM;

    private DCSTableModel BlankModel = new DCSTableModel();

    private ProcessAllocation thisProcessAllocation = null;

    private DCSTableModel thisAgedDebtTM;

    private Customer myCustomer = null;

    private AccountTableManager thisAccountTableManager = null;

    private DCSTableModel modelSlaves = null;

    private DefaultTableModel modelOrderNames = null;

    private boolean newmasterbtn = false;

    private boolean addslavebtn = false;

    private boolean delslavebtn = false;

    private CustomerSuspend myCustSuspend;

    private Component myRemoveablePanel = null;

    private boolean allocating = false;

    DCSReportJfree8 rptStatment = null;

    private Boolean fillStatementReportStatus = null;

    private boolean initialEditingMode = true;

    private beanCustomerSearch beanMasterCust;
    private beanNameAddress beanNameAddress;
    private beanCustomerSearch beanSearch;
    private JButton btnDeleteSub;
    private JButton btnNewGroup;
    private JButton btnNewSub;
    private JComboBox cboCreditController;
    private JComboBox cboCreditDays;
    private JComboBox cboCreditStatus;
    private JComboBox cboSalesRep;
    private JCheckBox cbxChargeDelivery;
    private JCheckBox cbxChargeFuel;
    private JCheckBox cbxConsolidation;
    private JCheckBox cbxOrderNumberRequired;
    private JComboBox cbxStatementType;
    private JCheckBox cbxVatExempt;
    private ComboVat comboVatCode;
    private CustomerStatusHistoryPanel customerStatusHistoryPanel;
    private JFormattedTextField ftxUnallocated;
    private JRadioButton jRadioCash;
    private JRadioButton jRadioCredit;
    private JButton jbAllocate;
    private JRadioButton jradioBadDebt;
    private JRadioButton jradioNormal;
    private JRadioButton jradioSuspended;
    private PanelContacts panelContacts;
    private PanelDetailsTable panelSitesEditor;
    private JTable tblAgedDebt;
    private JTable tblOrderNames;
    private JTable tblSalesAnalysis;
    private JTable tblSubsidaries;
    private JTable tblTransactions;
    private JTabbedPane tbpHeader;
    private JTextArea txaPopUpNote;
    private JTextArea txaSuspendReason;
    private JTextField txtCategory;
    private JTextField txtCreditLimit;
    private JTextField txtCustomerID;
    private JTextArea txtCustomerNote;
    private JTextField txtVatRegistrationNo;

    private void showPageSuspened(boolean suspended) {
        Color myColor = new Color(255, 255, 204);
        if (suspended) {
            // Inserting at index 0 moves every other tab up by one, so tab indexes held elsewhere
            // differ depending on whether the customer is suspended.
            tbpHeader.add(myRemoveablePanel, 0);
            tbpHeader.setTitleAt(0, "Suspended");
            try {
                myCustSuspend = CustomerSuspend.findbyPK(myCustomer
                        .getDepot(), myCustomer.getCod());
                txaSuspendReason.setText(myCustSuspend.getTxt());
            } catch (JDataNotFoundException exc) {
                // A suspended customer with no suspend record is treated as inconsistent data, and
                // the load fails with an unchecked exception.
                throw new RuntimeException(
                        "Customer is suspended but No Suspend reason\ncan be found!",
                        exc);
            }
        } else {
            // This count of 5 assumes four permanent tabs plus the suspended page at index 0.
            // Adding or removing a permanent tab means this number must change, or the wrong tab
            // will be removed.
            if (tbpHeader.getTabCount() == 5) // the suspended page is showing, remove it
                tbpHeader.remove(0);
        }
        // The highlight colour is applied in both branches, so these panels are tinted even when
        // the customer is not suspended.
        beanNameAddress.setColor(myColor);

        tblAgedDebt.setBackground(myColor);
        tblTransactions.setBackground(myColor);
        tblSalesAnalysis.setBackground(myColor);

    }

    private void loadContactsTab() {
        panelContacts.setContactable(myCustomer);
    }

    /**
     * There are three cases: this customer is a group master, a member of another master's group,
     * or in no group. Only a master may add or delete slaves, and only an ungrouped customer is
     * offered the new-group button.
     */
    private void fillDetailsAcGroups() {
        System.out.println("Setting up Account Group details");
        if (myCustomer.isGroupMaster()) {
            newmasterbtn = false;
            beanMasterCust.setCustomer(myCustomer);
            addslavebtn = true;
            delslavebtn = true;
            buildAccountGroupsTM(myCustomer.listGroupSlaves());
            btnNewGroup.setVisible(false);
            return;
        }
        // otherwise theyr linked to the master
        Customer master = myCustomer.getGroupMaster();
        // No master means the customer belongs to no group, so the slave list starts empty.
        if (master == null) {
            newmasterbtn = true;
            beanMasterCust.setCustomer((Customer) null);
            addslavebtn = false;
            delslavebtn = false;
            buildAccountGroupsTM(new Vector());
            btnNewGroup.setVisible(true);
            return;
        }
        newmasterbtn = false;
        beanMasterCust.setCustomer(master);
        addslavebtn = false;
        delslavebtn = false;
        buildAccountGroupsTM(master.listGroupSlaves());
        btnNewGroup.setVisible(false);
    }

    /**
     * Several customers can be picked at once. Each one is checked on its own, and a rejected pick
     * shows a message without stopping the others. Accepted customers are added both to the table
     * and to this customer.
     */
    private void addSlave() {
        DialogSearch scrsearch = new DialogSearch();
        scrsearch.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        scrsearch.setSearchModel(Customer.getFTS());
        scrsearch.setInitialSearchWords("");
        scrsearch.setLocationRelativeTo(this);
        scrsearch.setVisible(true);
        // An empty selection, such as a cancelled search, changes nothing.
        if (scrsearch.getBOList().isEmpty())
            return;
        BusinessObject BO;
        for (Iterator i = scrsearch.getBOList().iterator(); i.hasNext();) {
            BO = (BusinessObject) i.next();
            if (BO == null) {
                continue;
            }
            Customer newslave = (Customer) BO;
            // A customer cannot be its own slave, cannot belong to two groups, and cannot be a
            // master inside another group.
            if (newslave.equals(myCustomer)) {
                Helper.msgBoxE(this, "You cannot add this Customer"
                        + ": '" + newslave.getNam()
                        + "' as a subsidary of itself", "Cannot Add");
                continue;
            }
            if (newslave.isGroupMember()) {
                Helper.msgBoxE(this, "This customer"
                        + ": '" + newslave.getNam()
                        + "' is already a member of an account group", "Cannot Add");
                continue;
            }
            if (newslave.isGroupMaster()) {
                Helper.msgBoxE(this, "This customer"
                        + ": '" + newslave.getNam()
                        + "' is already a Master Account Group", "Cannot Add");
                continue;
            }
            Object[] data = new Object[] { newslave.descDepot(),
                    newslave.getCod(), newslave.getNam() };
            // The shadow row keeps the Customer object itself; deleteSlave reads it back from
            // column 0 to tell the customer which slave to drop.
            Object[] shadow = new Object[] { newslave };
            modelSlaves.addDataRow(data, shadow);
            myCustomer.addSlave(newslave);
        }
    }

    /**
     * This only changes the buttons and the master field on screen; the customer's own group state
     * is not changed here.
     */
    private void makeMaster() {
        // make this cardfile the group master
        btnNewGroup.setEnabled(false);
        beanMasterCust.setCustomer(myCustomer);
        btnNewSub.setEnabled(true);
        btnDeleteSub.setEnabled(true);
    }

    private void deleteSlave() {
        int[] rows = tblSubsidaries.getSelectedRows();
        // getSelectedRows returns indices in ascending order, so rows are removed from the last
        // one back. Removing an earlier row first would shift the later ones; with rows 1 and 3
        // selected, row 3 would become row 2 and the wrong customer would be removed.
        for (int i = rows.length - 1; i >= 0; i--) {
            int currRow = rows[i];
            Customer delslave = (Customer) modelSlaves.getShadowValueAt(
                    currRow, 0);
            modelSlaves.removeDataRow(currRow);
            myCustomer.deleteSlave(delslave);
        }
    }

    private void addOrderName() {
        String newname = Helper.msgBoxInput(this,
                "Enter a new Name to be added to list", "");
        // A cancelled dialog (null) or a blank name adds nothing.
        if (newname == null || newname.equals(""))
            return;
        modelOrderNames.addRow(new Object[] { newname });
        myCustomer.addOrderName(newname);
    }

    private void editOrderName() {
        int row = tblOrderNames.getSelectedRow();
        if (row == -1)
            return;
        String name = (String) modelOrderNames.getValueAt(row, 0);
        String newname = Helper.msgBoxInput(this, "Edit Name", name);
        if (newname == null || newname.equals(""))
            return;
        modelOrderNames.setValueAt(newname, row, 0);
        // A rename is done as a delete of the old name followed by an add of the new one.
        myCustomer.deleteOrderName(name);
        myCustomer.addOrderName(newname);
    }

    private void deleteOrderName() {
        System.out.println("Deleting Ordername");
        int row = tblOrderNames.getSelectedRow();
        if (row == -1)
            return;
        String name = (String) modelOrderNames.getValueAt(row, 0);
        modelOrderNames.removeRow(row);
        myCustomer.deleteOrderName(name);
    }

    private void buildAccountGroupsTM(List slaves) {
        String[] strCols = { "<M>descDepot", "cod", "nam" };
        String[] strHeads = { "Depot", "Code", "Account" };
        modelSlaves = Helper.buildTM(slaves, strCols, strHeads, Customer
                .getET());
        tblSubsidaries.setModel(modelSlaves);
    }

    private void buildOrderNamesTM(List names) {
        String[] strCols = new String[] { "Name" };
        Class[] classes = new Class[] { String.class };
        modelOrderNames = new DCSTableModel(strCols, classes);
        String name;
        for (Iterator it = names.iterator(); it.hasNext();) {
            name = (String) it.next();
            Object[] data = new Object[] { name };
            modelOrderNames.addRow(data);
        }
        tblOrderNames.setModel(modelOrderNames);
    }

    /**
     * Columns 2 to 9 hold amounts and are right-aligned; all of them share one renderer instance.
     */
    private void columnAlignAgedDebt() {
        TableColumn column = null;
        DefaultTableCellRenderer rend = new DefaultTableCellRenderer();
        rend.setHorizontalAlignment(SwingConstants.RIGHT);
        column = tblAgedDebt.getColumnModel().getColumn(2);
        column.setCellRenderer(rend);
        column = tblAgedDebt.getColumnModel().getColumn(3);
        column.setCellRenderer(rend);
        column = tblAgedDebt.getColumnModel().getColumn(4);
        column.setCellRenderer(rend);
        column = tblAgedDebt.getColumnModel().getColumn(5);
        column.setCellRenderer(rend);
        column = tblAgedDebt.getColumnModel().getColumn(6);
        column.setCellRenderer(rend);
        column = tblAgedDebt.getColumnModel().getColumn(7);
        column.setCellRenderer(rend);
        column = tblAgedDebt.getColumnModel().getColumn(8);
        column.setCellRenderer(rend);
        column = tblAgedDebt.getColumnModel().getColumn(9);
        column.setCellRenderer(rend);
        column = null;
        rend = null;
    }

    /**
     * Resets every tab to an empty state and drops the loaded customer, report and allocation, so
     * nothing from the previous account survives.
     */
    private void clearDown() {
        myCustomer = null;
        rptStatment = null;
        fillStatementReportStatus = null;
        beanSearch.setCustomer(null);
        jRadioCash.setSelected(false);
        jRadioCredit.setSelected(false);
        // The aged-debt model is emptied and set again rather than replaced, so the table keeps
        // its columns.
        thisAgedDebtTM.setRowCount(0);
        tblAgedDebt.setModel(thisAgedDebtTM);
        tblTransactions.setModel(BlankModel);

        panelContacts.clear();
        tblSalesAnalysis.setModel(BlankModel);
        cbxChargeDelivery.setSelected(false);
        cbxChargeFuel.setSelected(false);
        cbxOrderNumberRequired.setSelected(false);
        cbxVatExempt.setSelected(false);
        cbxConsolidation.setSelected(false);
        comboVatCode.setEnabled(false);
        cboSalesRep.removeAllItems();
        cboCreditController.removeAllItems();
        txtCustomerID.setText("");
        txtCategory.setText("");
        txtCreditLimit.setText("");
        txtCustomerNote.setText("");
        txtVatRegistrationNo.setText("");
        releaseComponents(initialEditingMode);
        thisProcessAllocation = null;
        ftxUnallocated.setValue(BigDecimal.valueOf(0L));
        jbAllocate.setEnabled(true);
        customerStatusHistoryPanel.setCustomer(null);
    }

    /**
     * Builds a new AccountTableManager for the current customer and shows progress at 10, 50 and
     * 90 while the aged-debt and ledger tables load.
     */
    private void loadAccountTab(Integer depot, String account) {
        beanNameAddress.setNameText(myCustomer.getName());
        beanNameAddress.setAddress(myCustomer.getAdd1() + "\n"
                + myCustomer.getAdd2() + "\n" + myCustomer.getAdd3() + "\n"
                + myCustomer.getAdd4());
        PleaseWait progress = new PleaseWait("Loading Details");
        Helper.getMasterFrame().getContentPane().add(progress);
        progress.displayProgress();
        progress.setValue(10);
        thisAccountTableManager = new AccountTableManager();
        thisAccountTableManager.setCustomer(myCustomer);
        thisAgedDebtTM = thisAccountTableManager.buildAgedDebtTM();
        try {
            // A database failure on the first load is rethrown unchecked, which stops the rest of
            // the tab from loading.
            thisAccountTableManager.setAgeDebtTable();
        } catch (SQLException e) {
            throw new RuntimeException(e.getLocalizedMessage(), e);
        }
        tblAgedDebt.setModel(thisAgedDebtTM);
        formatAgedDebtTable();
        progress.setValue(50);
        // fill the ledger page
        thisAccountTableManager.loadTransactions(false);
        progress.setValue(90);
        progress.setVisible(false);
        progress = null;
        masterTransactionsTM = thisAccountTableManager
                .getMasterTransactionsTM();
        // The filtered ledger model must be assigned before formatTransactionTable, which wraps it
        // in a sorter and fills its icons.
        thisLedgerTransactionsTM = thisAccountTableManager
                .loadAndFilter(depot, account, 30);
        formatTransactionTable();
    }

    /**
     * This reuses the AccountTableManager built by loadAccountTab, so loadAccountTab must have run
     * for this frame first. Unlike the first load, a database error here is reported and logged,
     * and the tables are still refreshed.
     */
    private void reloadAccountTab(Integer depot, String account) {
        beanNameAddress.setNameText(myCustomer.getName());
        beanNameAddress.setAddress(myCustomer.getAdd1() + "\n"
                + myCustomer.getAdd2() + "\n" + myCustomer.getAdd3() + "\n"
                + myCustomer.getAdd4());
        PleaseWait progress = new PleaseWait("Loading Details");
        Helper.getMasterFrame().getContentPane().add(progress);
        progress.displayProgress();
        progress.setValue(10);
        thisAccountTableManager.setCustomer(myCustomer);
        thisAgedDebtTM = thisAccountTableManager.buildAgedDebtTM();
        try {
            thisAccountTableManager.resetAgeDebtTable();
        } catch (SQLException e) {
            Helper.errorMessageLogged(this, e, "Database Error");
        }
        tblAgedDebt.setModel(thisAgedDebtTM);
        formatAgedDebtTable();

        progress.setValue(50);
        // fill the ledger page
        thisAccountTableManager.reloadAndFilter();
        progress.setValue(90);
        progress.setVisible(false);
        progress = null;
        thisAccountTableManager.initLedgerTouchList();
        thisAccountTableManager.initMasterTouchList();
    }

    private void formatAgedDebtTable() {
        columnAlignAgedDebt();
        // Columns are hidden from the highest index down, so that if hiding removes a column from
        // the column model, the lower indexes still point at the intended columns.
        DCSUtils.hideColumn(tblAgedDebt, 12);
        DCSUtils.hideColumn(tblAgedDebt, 11);
        DCSUtils.hideColumn(tblAgedDebt, 10);
        // With a single aged-debt row, the first two columns are hidden as well.
        if (thisAgedDebtTM.getRowCount() == 1) {
            Helper.makeColumnInvisible(tblAgedDebt, 0);
            Helper.makeColumnInvisible(tblAgedDebt, 1);
        }
    }

    private void formatTransactionTable() {
        TableSorter sortedTransactions = new TableSorter(
                thisLedgerTransactionsTM);
        tblTransactions.setModel(sortedTransactions);
        new ExcelAdapter(tblTransactions);
        sortedTransactions.addMouseListenerToHeaderInTable(tblTransactions);

        // Column 0 holds the transaction icons and is fixed at 18 pixels wide.
        Helper.makeColumnVisible(tblTransactions, 0, 18, 18);
        Helper.makeColumnInvisible(tblTransactions, 1);
        Helper.makeColumnInvisible(tblTransactions, 8);
        Helper.makeColumnInvisible(tblTransactions, 9);
        Helper.makeColumnInvisible(tblTransactions, 11);
        Helper.makeColumnInvisible(tblTransactions, 12);
        Helper.makeColumnInvisible(tblTransactions, 13);
        // Columns 8 and 9 appear only while allocating, each 70 pixels wide.
        if (allocating) {
            Helper.makeColumnVisible(tblTransactions, 8, 70, 70);
            Helper.makeColumnVisible(tblTransactions, 9, 70, 70);
        }
        tblTransactions.getColumnModel().getColumn(0).setCellRenderer(
                new IconCellRenderer());
        thisLedgerTransactionsTM.addTableModelListener(this);
        tblTransactions.getSelectionModel().addListSelectionListener(this);
        thisAccountTableManager.fillIcons(thisLedgerTransactionsTM);
    }

    private void loadNotesTab() {
        txtCustomerNote.setText(NoteDB.GetNote(myCustomer.getNotes()));
    }

    private void loadPopUpText() {
        txaPopUpNote.setText(myCustomer.getPopUpNoteText());
    }

    private void loadSitesTab() {
        System.out.println("loading sites tab");
        LinkedMap columns = new LinkedMap();
        columns.put("Depot", "depot");
        columns.put("Site", "site");
        columns.put("Description", "description");
        columns.put("Active", "active");
        BeanTableModel model = new BeanTableModel(ProcessSite
                .loadCustomerSites(myCustomer.getCod()), columns);
        panelSitesEditor.setModel(model);

    }

    private void loadContractsTab() {
    }

    private void loadTermsTab() {
        // An account type of "C" means cash; any other value is shown as credit.
        if (myCustomer.getAccountType().equals(new String("C"))) {
            jRadioCash.setSelected(true);
            jRadioCredit.setSelected(false);
        } else {
            jRadioCash.setSelected(false);
            jRadioCredit.setSelected(true);
        }
        // Bad debt takes precedence over suspended when both flags are "Y".
        if (myCustomer.getBadDebt().equals(new String("Y")))
            jradioBadDebt.setSelected(true);
        else if (myCustomer.getSuspend().equals(new String("Y")))
            jradioSuspended.setSelected(true);
        else
            jradioNormal.setSelected(true);

        // Credit days are matched against the combo items as text; with no value set, the first
        // item is chosen.
        if (!(myCustomer.isnullCreditDays()))
            cboCreditDays.setSelectedItem(new Short(myCustomer.getCreditDays())
                    .toString());
        else
            cboCreditDays.setSelectedIndex(0);
        txtCreditLimit.setText(myCustomer.getLimit().toString());
        // The credit-control status is used directly as a combo index, so it must fall within the
        // number of items.
        if (!myCustomer.isnullCcStatus())
            cboCreditStatus.setSelectedIndex(myCustomer.getCcStatus());
        else
            cboCreditStatus.setSelectedIndex(0);
        cbxOrderNumberRequired.setSelected(myCustomer.isOrderNumberRequired());
        cbxVatExempt.setSelected(myCustomer.isVatExempt());
        // The VAT registration number can be edited only when the customer is VAT exempt.
        txtVatRegistrationNo.setEditable(myCustomer.isVatExempt());
        txtVatRegistrationNo.setText(myCustomer.getVatnumber());
        setLastPaymentInfo(myCustomer);
        // fill in the vat code details
        comboVatCode.setVat(myCustomer.getVatCodeObject());
        // The statement type maps to index 0 for none and 1 for open item; any other type maps to
        // index 2.
        if (myCustomer.isStatementTypeNone())
            cbxStatementType.setSelectedIndex(0);
        else if (myCustomer.isStatementTypeOpenItem())
            cbxStatementType.setSelectedIndex(1);
        else
            cbxStatementType.setSelectedIndex(2);

        thisLocationCBM.setSelectedViaShadow(Depot.findbyPK(myCustomer
                .getLocation()));

    }

}
