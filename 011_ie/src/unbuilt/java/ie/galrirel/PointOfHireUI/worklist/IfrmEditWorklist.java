/*
 * Builds a Swing internal frame that gathers worklist search criteria from a search bean, copies
 * them into a ProcessListWorklistEnquiry, runs it, and shows the enquiry's own table model in a
 * table. The constructor runs initComponents, which creates every widget, and then init, which
 * creates the enquiry and fits its model to the table. Running a query always follows the same
 * order: reset, set criteria, run. Choosing a row with one click enables Edit. Edit or a
 * double-click loads the worklist whose ID is held as a shadow value in column 0, opens an edit
 * dialog, and then runs the query again. Through IEnquiry the frame exposes itself, the enquiry
 * and its name to outside callers.
 */
package ie.galrirel.PointOfHireUI.worklist;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.LineStatus;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.beans.worklist.BeanWorklistSearch;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.Driver;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.worklist.AbstractWorklistEnquiry;
import ie.torletec.hire.worklist.ProcessListWorklistEnquiry;
import ie.torletec.hire.worklist.Worklist;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Internal frame to search for worklists and edit the selected one.
 *
 */
public class IfrmEditWorklist extends DCSInternalFrame implements IEnquiry {

    /**
     * Created once in init and reused for every run; getEnquiryProcess hands this same object out.
     */
    private ProcessListWorklistEnquiry _worklistEnquiry = null;
    /**
     * The enquiry's table model, cast to DCSTableModel so handleEditWorklist can read shadow
     * values; the table's selected row index is passed straight to it, so view rows and model rows
     * must line up.
     */
    private DCSTableModel _tmWorklists = null;
    private BeanWorklistSearch beanSearch;
    private JButton btnEdit;
    private JButton btnRun;
    private JButton cmdFinished;
    private JScrollPane jScrollPane5;
    private JPanel pnlPage0;
    private JPanel pnlSearch;
    private JPanel pnlWorklists;
    private JPanel pnl_BottomNavigation;
    private JTable tblWorklists;

    /**
     * Private, so newIFrame is the only way to create the frame; initComponents must come first
     * because init uses tblWorklists and btnRun, which are still null until then.
     */
    private IfrmEditWorklist() {
        initComponents();
        init();
    }

    public static IfrmEditWorklist newIFrame() {
        return new IfrmEditWorklist();
    }

    /**
     * pack runs before setMinimumSize(getSize()), so the frame can never be shrunk below the size
     * its laid-out contents need.
     */
    private void init() {
        _worklistEnquiry = new ProcessListWorklistEnquiry();
        // The cast fails with ClassCastException if the enquiry's model is not a DCSTableModel.
        _tmWorklists = (DCSTableModel) _worklistEnquiry.getTM();
        // Replaces the two-column placeholder model that initComponents put on the table.
        tblWorklists.setModel(_tmWorklists);

        setDefaultButton(btnRun);

        setTitle(getEnquiryName());
        pack();
        setMinimumSize(getSize());
        setResizable(true);
        setMaximizable(true);
        setIconifiable(true);
        setClosable(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        pnlSearch = new JPanel();
        beanSearch = new BeanWorklistSearch(2);
        btnRun = new JButton();
        pnl_BottomNavigation = new JPanel();
        cmdFinished = new JButton();
        pnlPage0 = new JPanel();
        pnlWorklists = new JPanel();
        jScrollPane5 = new JScrollPane();
        tblWorklists = new JTable();
        btnEdit = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        pnlSearch.setLayout(new GridBagLayout());

        // addActionListener declares TooManyListenersException; if it is thrown the stack trace is
        // printed and construction goes on without the listener.
        try {
            beanSearch.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    beanSearchActionPerformed(evt);
                }
            });
        } catch (TooManyListenersException e1) {
            e1.printStackTrace();
        }
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        pnlSearch.add(beanSearch, gridBagConstraints);

        btnRun.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
        btnRun.setText("Run");
        btnRun.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnRunActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        pnlSearch.add(btnRun, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        // Content pane grid: the search panel sits at column 0, row 0, the worklist page at column
        // 1, row 0, and the Finished bar at row 3, spanning both columns.
        getContentPane().add(pnlSearch, gridBagConstraints);

        pnl_BottomNavigation.setBorder(BorderFactory.createEtchedBorder());
        pnl_BottomNavigation.setMinimumSize(new Dimension(100, 34));
        pnl_BottomNavigation.setPreferredSize(new Dimension(400, 34));

        cmdFinished.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/finish.png")));
        cmdFinished.setMnemonic('I');
        cmdFinished.setText("Finished");
        cmdFinished.setMargin(new Insets(2, 2, 2, 2));
        cmdFinished.setMaximumSize(new Dimension(82, 22));
        cmdFinished.setMinimumSize(new Dimension(82, 22));
        cmdFinished.setPreferredSize(new Dimension(85, 22));
        cmdFinished.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cmdFinishedActionPerformed(evt);
            }
        });
        pnl_BottomNavigation.add(cmdFinished);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(pnl_BottomNavigation, gridBagConstraints);

        pnlPage0.setLayout(new GridBagLayout());

        pnlWorklists.setLayout(new GridBagLayout());

        pnlWorklists.setBorder(BorderFactory.createTitledBorder("Worklist"));
        jScrollPane5.setBorder(null);

        // Placeholder model with one empty row, where Type is read-only and Status is editable;
        // canEdit is indexed by column, so it only fits this two-column model, which init
        // replaces.
        tblWorklists.setModel(new DefaultTableModel(new Object[][]{{null, null},}, new String[]{"Type", "Status"}) {

            boolean[] canEdit = new boolean[]{false, true};

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        tblWorklists.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                tblWorklistsMouseClicked(evt);
            }
        });
        jScrollPane5.setViewportView(tblWorklists);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.1;
        pnlWorklists.add(jScrollPane5, gridBagConstraints);

        btnEdit.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
        btnEdit.setText("Edit");
        btnEdit.setToolTipText("Edit Selected Item");
        // Edit starts disabled and only tblWorklistsMouseClicked enables it; nothing in this class
        // disables it again.
        btnEdit.setEnabled(false);
        btnEdit.setFocusable(false);
        btnEdit.setHorizontalAlignment(SwingConstants.LEFT);
        btnEdit.setMargin(new Insets(2, 3, 3, 2));
        btnEdit.setMaximumSize(new Dimension(70, 20));
        btnEdit.setMinimumSize(new Dimension(70, 20));
        btnEdit.setPreferredSize(new Dimension(70, 20));
        btnEdit.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnEditActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(3, 5, 0, 2);
        pnlWorklists.add(btnEdit, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.3;
        pnlPage0.add(pnlWorklists, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(pnlPage0, gridBagConstraints);

        pack();
    }

    private void btnEditActionPerformed(ActionEvent evt) {
        handleEditWorklist();
    }

    /**
     * A double-click first delivers a click count of 1 and then 2, so Edit is already enabled by
     * the time the editor opens; both branches ignore clicks when no row is selected (index -1).
     */
    private void tblWorklistsMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 1) {
            if (tblWorklists.getSelectedRow() >= 0) {
                btnEdit.setEnabled(true);
            }
        }
        if (evt.getClickCount() == 2) {
            if (tblWorklists.getSelectedRow() >= 0) {
                handleEditWorklist();
            }
        }
    }

    private void cmdFinishedActionPerformed(ActionEvent evt) {
        handleClose();
    }

    private void btnRunActionPerformed(ActionEvent evt) {
        handleRunQuery();
    }

    private void beanSearchActionPerformed(ActionEvent evt) {
    }

    /**
     * setQueryParams only sets keys whose bean value is present and never removes one, so reset
     * comes first to handle any clearing between runs.
     */
    protected void handleRunQuery() {
        _worklistEnquiry.reset();
        setQueryParams(_worklistEnquiry);
        _worklistEnquiry.runEnquiry();
    }

    /**
     * Returns the frame itself as the component for IEnquiry callers.
     */
    public JComponent getGUI() {
        return this;
    }

    public AbstractEnquiryProcess getEnquiryProcess() {
        return _worklistEnquiry;
    }

    /**
     * Method to set all the possible query parameters into the enquiry object ready for execution.
     * @param enq Worklist enquiry where we are setting the query parameters.
     */
    private void setQueryParams(AbstractWorklistEnquiry enq) {
        // Each criterion is sent only when the bean has a value. For example, if only a customer
        // and a from date are chosen, just "customer" and "date_out" are set; the from date maps
        // to "date_out" and the to date to "date_in".
        if (beanSearch.getFromDate() != null) {
            enq.setDate("date_out", beanSearch.getFromDate());
        }
        if (beanSearch.getToDate() != null) {
            enq.setDate("date_in", beanSearch.getToDate());
        }
        Customer cust = beanSearch.getCustomer();
        if (null != cust) {
            enq.setObject("customer", cust);
        }
        CustomerSite site = beanSearch.getCustomerSite();
        if (null != site) {
            enq.setObject("site", site);
        }
        // The boxed line type is unboxed, and only after the null check, so an empty choice never
        // reaches intValue.
        Integer type = beanSearch.getLineType();
        if (null != type) {
            enq.setInt("line type", type.intValue());
        }
        Department dept = beanSearch.getDepartment();
        if (null != dept) {
            enq.setObject("dept", dept);
        }
        DepartmentGroup grp = beanSearch.getDeptGroup();
        if (null != grp) {
            enq.setObject("dept group", grp);
        }
        Driver d = beanSearch.getDriver();
        if (null != d) {
            enq.setObject("driver", d);
        }
        SingleItem truck = beanSearch.getTruck();
        if (null != truck) {
            enq.setObject("truck", truck);
        }
        LineStatus st = beanSearch.getStatus();
        if (null != st) {
            enq.setObject("status", st);
        }
        // "excl compl" is only ever set to TRUE; when exclusion is off the key is left untouched.
        if (beanSearch.isConfirmedExcluded()) {
            enq.setObject("excl compl", Boolean.TRUE);
        }
    }

    /**
     * Copies the current criteria into the enquiry but neither resets it nor runs it.
     */
    public void prepareProcess() {
        setQueryParams(_worklistEnquiry);
    }

    /**
     * Used both as the IEnquiry name and as the frame title in init.
     */
    public String getEnquiryName() {
        return "Worklist Management";
    }

    public DCSReportJfree8 getReport() {
        return null;
    }

    public void handleMultiDocuments(int typ, int[] rows) {
    }

    /**
     * Does nothing when no row is selected (-1). Otherwise it reads the worklist ID from the
     * hidden shadow value in column 0, not from the visible cells.
     */
    private void handleEditWorklist() {
        int selected = tblWorklists.getSelectedRow();
        if (selected > -1) {
            // The cast assumes the shadow value in column 0 is an Integer; any other type throws
            // ClassCastException.
            Integer wid = (Integer) _tmWorklists.getShadowValueAt(selected, 0);
            Worklist w = null;
            try {
                // A missing worklist is rethrown as an unchecked JDataRuntimeException that
                // carries the ID, so the dialog never opens with a null worklist.
                w = Worklist.findbyPK(wid);
            } catch (JDataNotFoundException e) {
                throw new JDataRuntimeException("Worklist not found [ID=" + wid + "]", e);
            }

            DlgEditWorklist dlgEdit = new DlgEditWorklist(w);
            dlgEdit.showMe();
            // Runs after showMe returns, so the table is reloaded with the same search criteria
            // once the dialog is done.
            handleRunQuery();
        }
    }

    /**
     * Hides the frame and then releases it; the frame cannot be reused after this.
     */
    private void handleClose() {
        this.setVisible(false);
        this.dispose();
    }
}
