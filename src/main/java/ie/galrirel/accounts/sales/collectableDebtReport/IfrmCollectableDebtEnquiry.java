/*
 * Internal-frame enquiry that lists collectable-debt rows, held as CollectableDebtResultBean
 * objects in a BeanTableModel, and lets the user act on them. The constructor reads the "Merged"
 * setting and shows the rebuild-age dialog, whose editor link calls update to reload the panel's
 * period combo. It also wires the mouse and popup handling, installs the row renderer and loads
 * the exclusion list once. A right-click gathers the ticked beans and fires them as the
 * "contactables" property to the credit-letter actions in the popup. Include and Exclude change
 * the tick on rows from setSelection that exceed tolerances. After a load in merged mode with the
 * over-credit-limit filter, postLoad keeps only rows that exceed tolerances and are not excluded.
 */
package ie.galrirel.accounts.sales.collectableDebtReport;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Contactable;
import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.accounts.commonUI.Popup;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.collectableDebtReport.beans.CollectableDebtResultBean;
import ie.galrirel.accounts.salesUI.DlgRebuildCustAge;
import ie.galrirel.accounts.salesUI.action.EmailCreditLetterAction;
import ie.galrirel.accounts.salesUI.action.PrintCreditLetterAction;
import ie.galrirel.accounts.salesUI.action.SendCreditLetterAction;
import ie.galrirel.accounts.salesUI.action.SendCreditLetterSmsAction;
import ie.galrirel.accounts.salesUI.action.ViewCreditLetterAction;
import ie.galrirel.accounts.salesUI.ifrmCustomerView;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.dao.ExcludeFromMergedCollectableDebtDAO;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class IfrmCollectableDebtEnquiry extends IfrmEnquiry implements Observer, ListSelectionListener {

    private JPopupMenu popup;
    private JMenuItem mnuExclude;
    private JMenuItem mnuInclude;
    private DCSTableModel thisModel;
    /**
     * Set through setSelection and stays null until then. The Include and Exclude handlers use
     * these values directly as model row indexes.
     */
    private int[] rowIndexes;
    /**
     * One manager per frame, so the tolerance settings are fixed at the time the frame is created.
     */
    private CollectableDebtTolerancesManager toleranceManager = new CollectableDebtTolerancesManager();

    /**
     * True only when the "Merged" setting reads TRUE in any letter case; it gates the filtering in
     * postLoad.
     */
    private boolean merged;
    /**
     * Filled once in the constructor, so exclusions added later are not seen by this frame.
     */
    private List<ExcludeFromMergedCollectableDebtDAO> excludeFromMergedCollectableDebtDAOs = new ArrayList<>();

    private IfrmCollectableDebtEnquiry() {
        super(new PnlCollectableDebtEnquiry());
        Configuration conf = Configuration.retrieve();
        String value = conf.getValue("Merged");
        if (value.toUpperCase().equals("TRUE")) {
            merged = true;
        }
        initDlg();
        initMouseClicked();
        initPopup();
        ((PnlCollectableDebtEnquiry) getThisEnquiry()).setTable(getTable());
        ((PnlCollectableDebtEnquiry) getThisEnquiry()).loadPeriodCombo();
        // Registering the renderer for both String and BigDecimal columns lets the slave-link
        // colouring cover those cells across a whole row; columns of other types keep the default
        // renderer.
        getTable().setDefaultRenderer(String.class, new LinkedCustomerCellRenderer());
        getTable().setDefaultRenderer(BigDecimal.class, new LinkedCustomerCellRenderer());
        HashMap hmap = new HashMap();
        // Pairs column index 1 with the value 160 for Helper.fixTable.
        hmap.put(new Integer(1), new Integer(160));
        Helper.fixTable(this.getTable(), hmap);

        excludeFromMergedCollectableDebtDAOs = ExcludeFromMergedCollectableDebtDAO.getAll();
    }

    public static IfrmCollectableDebtEnquiry newIFrame() {
        return new IfrmCollectableDebtEnquiry();
    }

    /**
     * Registers this frame as an observer of the dialog's editor link, so each notification from
     * it reloads the period combo through update.
     */
    public void initDlg() {
        DlgRebuildCustAge dlg = new DlgRebuildCustAge();
        dlg.getEditorLink().addObserver(this);
        dlg.showMe();
    }

    public void initComponents() {
        popup = new JPopupMenu();
    }

    /**
     * The popup holds Include and Exclude, then five credit-letter actions. Each action is also
     * added as a property change listener, so it receives the "contactables" collection fired by
     * setSelectedCustomers.
     */
    private void initPopup() {
        popup = new JPopupMenu();
        mnuExclude = new JMenuItem();
        mnuInclude = new JMenuItem();

        mnuInclude.setText("Include");
        mnuInclude.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuIncludeActionPerformed(evt);
            }
        });
        popup.add(mnuInclude);

        mnuExclude.setText("Exclude");
        mnuExclude.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuExcludeActionPerformed(evt);
            }
        });

        popup.add(mnuExclude);

        ViewCreditLetterAction viewLetter = new ViewCreditLetterAction(this);
        addPropertyChangeListener(viewLetter);
        popup.add(viewLetter);

        PrintCreditLetterAction printLetter = new PrintCreditLetterAction(this, "Print Credit Letter");
        addPropertyChangeListener(printLetter);
        popup.add(printLetter);

        EmailCreditLetterAction emailLetter = new EmailCreditLetterAction(this, "Email Credit Letter");
        addPropertyChangeListener(emailLetter);
        popup.add(emailLetter);

        SendCreditLetterAction sendLetter = new SendCreditLetterAction(this, "Email/Print Credit Letter");
        addPropertyChangeListener(sendLetter);
        popup.add(sendLetter);

        SendCreditLetterSmsAction smsLetter = new SendCreditLetterSmsAction(this);
        addPropertyChangeListener(smsLetter);
        popup.add(smsLetter);

        getTable().getSelectionModel().addListSelectionListener(this);

        getTable().addMouseListener(new Popup(getTable(), popup));
    }

    private void initMouseClicked() {
        getTable().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                tblCollectableDebtMouseClicked(evt);
            }
        });
    }

    private void tblCollectableDebtMouseClicked(MouseEvent evt) {
        // A right-click rebuilds the contactables before a popup action can use them; a
        // double-click opens the customer view.
        if (evt.getButton() == MouseEvent.BUTTON3) {
            setSelectedCustomers();
        }
        if (evt.getClickCount() == 2) {
            handleLoadCustomer();
        }
    }

    private void handleLoadCustomer() {
        // The selected view row is converted to a model index so the right bean is found when the
        // table is sorted.
        CollectableDebtResultBean bean = (CollectableDebtResultBean) ((BeanTableModel) getTable().getModel()).getBean(
                getTable().convertRowIndexToModel(getTable().getSelectedRow()));
        Customer cust = Customer.findbyId(bean.getCustId());
        ifrmCustomerView.newIFrame(true, cust).showMe();
    }

    @Override
    public void update(Observable o, Object arg) {
        ((PnlCollectableDebtEnquiry) getThisEnquiry()).loadPeriodCombo();
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {

    }

    @Override
    public void setSelection(int[] rowIndexes) {
        this.rowIndexes = rowIndexes;
    }

    public int[] getSelection() {
        return rowIndexes;
    }

    /**
     * Scans every model row, not only the highlighted ones; the bean's own ticked flag decides
     * inclusion. Because the old value is null and the new collection is never null, the event is
     * always delivered, even when it is empty.
     */
    public void setSelectedCustomers() {
        TableModel model = getTable().getModel();
        Collection<Contactable> contactables = new ArrayList<Contactable>();
        for (int row = 0; row < model.getRowCount(); row++) {
            CollectableDebtResultBean bean = (CollectableDebtResultBean) ((BeanTableModel) model).getBean(row);
            if (bean.isSelected()) {
                // The cast relies on the result bean implementing Contactable.
                contactables.add((Contactable) bean);
            }
        }
        firePropertyChange("contactables", null, contactables);
    }

    /**
     * Only rows that exceed tolerances are unticked; the others keep their state. Column 0 is set
     * along with the bean so the tick cell shows the change.
     */
    private void mnuExcludeActionPerformed(ActionEvent evt) {
        TableModel model = getTable().getModel();
        for (int row : rowIndexes) {
            CollectableDebtResultBean bean = (CollectableDebtResultBean) ((BeanTableModel) model).getBean(row);
            if (toleranceManager.isTolerancesExceeded(bean)) {
                bean.setSelected(false);
                model.setValueAt(false, row, 0);
            }
        }
    }

    /**
     * Mirrors Exclude: only rows that exceed tolerances are ticked.
     */
    private void mnuIncludeActionPerformed(ActionEvent evt) {
        TableModel model = getTable().getModel();
        for (int row : rowIndexes) {
            CollectableDebtResultBean bean = (CollectableDebtResultBean) ((BeanTableModel) model).getBean(row);
            if (toleranceManager.isTolerancesExceeded(bean)) {
                bean.setSelected(true);
                model.setValueAt(true, row, 0);
            }
        }
    }

    @Override
    protected void postLoad() {
        boolean isOverCreditLimitFilterUsed = ((PnlCollectableDebtEnquiry) getThisEnquiry()).isOverCreditLimitFilterUsed();

        // Outside merged mode, or when the filter is not used, the rows stay as loaded.
        if (merged && isOverCreditLimitFilterUsed) {
            BeanTableModel beanTableModel = (BeanTableModel) getTable().getModel();
            Collection values = beanTableModel.getValues();
            List<CollectableDebtResultBean> filtered = new ArrayList();
            for (Object each : values) {
                CollectableDebtResultBean bean = (CollectableDebtResultBean) each;
                if (toleranceManager.isTolerancesExceeded(bean)) {
                    if (!isExcludedFromCollectableDebtReport(bean)) {
                        filtered.add(bean);
                    }
                }

            }

            // The filtered list replaces the model's values, and the same model is set back on the
            // table so the view shows the reduced rows.
            beanTableModel.setValues(filtered);
            getTable().setModel(beanTableModel);
        }
        System.out.println("finished");
    }

    /**
     * Linear scan of the exclusion list that stops at the first entry matching both the depot and
     * the customer code.
     */
    private boolean isExcludedFromCollectableDebtReport(CollectableDebtResultBean bean) {
        boolean isExcluded = false;
        for (ExcludeFromMergedCollectableDebtDAO dao : excludeFromMergedCollectableDebtDAOs) {
            if (dao.getDepot() == bean.getDepot() && dao.getCust().equals(bean.getCod())) {
                isExcluded = true;
                break;
            }
        }
        return isExcluded;
    }


    /**
     * Colours rows linked to a slave customer and gives them a tooltip with the master owed
     * balance and the slave code, balance and owed balance.
     */
    private class LinkedCustomerCellRenderer extends DefaultTableCellRenderer {

        public LinkedCustomerCellRenderer() {
            super();
        }

        @Override
        public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {
            int convertedRow = table.convertRowIndexToModel(row);
            // Selected rows take the table's selection colours and show the tooltip only when a
            // slave Customer object is present. Unselected rows test for a non-empty slave code
            // instead.
            if (isSelected) {
                super.setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
                CollectableDebtResultBean bean = (CollectableDebtResultBean) ((BeanTableModel) getTable().getModel()).getBean(
                        getTable().convertRowIndexToModel(row));

                Customer slaveCustomer;
                slaveCustomer = bean.getSlaveCustomer();
                if (slaveCustomer != null) {

                    String message =
                            "Master Owed Balance = " + bean.getOwedBalance() + "\n Slave Code " + bean.getSlaveCustCod() + "\n Slave Balance " + bean.getSlaveBalance() + "\n Slave Owed Balance " + bean.getSlaveOwedBalance();

                    setToolTipText(message);
                } else {
                    // The renderer is one shared component, so the tooltip must be cleared here or
                    // the previous row's text would show on this row.
                    setToolTipText(null);
                }
            } else {
                super.setForeground(table.getForeground());
                CollectableDebtResultBean bean = (CollectableDebtResultBean) ((BeanTableModel) getTable().getModel()).getBean(
                        getTable().convertRowIndexToModel(row));
                if (bean.getSlaveCustCod() != null && !bean.getSlaveCustCod().isEmpty()) {
                    // On DefaultTableCellRenderer, setBackground stores the unselected colour,
                    // which the super call below then applies; cyan marks rows with a slave code.
                    setBackground(Color.cyan);

                    String message =
                            "Master Owed Balance = " + bean.getOwedBalance() + "\n Slave Code " + bean.getSlaveCustCod() + "\n Slave Balance " + bean.getSlaveBalance() + "\n Slave Owed Balance " + bean.getSlaveOwedBalance();

                    setToolTipText(message);
                } else {
                    setBackground(Color.white);
                    setToolTipText(null);
                }
            }

            // The super call runs last so the colours and tooltip set above stay in place when it
            // fills in the cell value.
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, convertedRow, column);
        }
    }

}
