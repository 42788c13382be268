/*
 * Presents a dialog that matches a customer's payer transactions against payee transactions,
 * either to post a new allocation, to edit an existing one, or to reverse one. The constructor
 * used sets the mode. A new allocation loads outstanding transactions for the customer or its
 * group. Reversing lists the allocation ids for a ledger transaction and shows one allocation's
 * lines at a time. Editing loads outstanding transactions, selects every existing allocation and
 * merges their lines in. setupTransactionTables binds the two bean lists to the tables; cell edits
 * and popup actions change those beans and call calculateUnallocated, which keeps Remaining equal
 * to payee minus payer allocations. Proceed asks for confirmation and, when allocating, needs a
 * zero remaining before it hands the lists to AllocationBeanProcessManager; only the sales type is
 * processed.
 */
package ie.torletec.hire.allocations;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.StandardDecimalRenderer;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.util.TableCellListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * The mode flags set by a constructor are not changed anywhere else in this class, so each dialog
 * instance stays in one mode for its whole life.
 */
public class DlgAllocations extends DCSDialog {

    /**
     * Passed to setPreferredSize in init; the generated layout separately fixes a minimum size of
     * 840 by 538.
     */
    private int WIDTH = 1000;
    private int HEIGHT = 540;
    /**
     * When true, the Remaining panel is hidden, the allocation list is shown, Proceed is
     * relabelled Reverse and every table cell is read-only.
     */
    private boolean isReversing;
    /**
     * When true, Proceed reverses the selected allocations before posting the new lines, and the
     * flag is also passed on to processSalesAllocation.
     */
    private boolean isEditing;
    private Customer customer;
    /**
     * Compared only against SALES, so any other value, PURCHASES included, takes the
     * purchase-ledger branches when loading and throws when processing.
     */
    private int type = SALES;
    public static final int SALES = 1;
    public static final int PURCHASES = 2;
    /**
     * Backing lists of the two table models; the loads replace them or merge into them, and
     * calculateUnallocated and processing read the same bean objects that table edits change.
     */
    private List<AllocationBean> payerAllocations = new ArrayList<>();
    private List<AllocationBean> payeeAllocations = new ArrayList<>();
    private AllocationBeanListFactory allocationBeanListFactory = new AllocationBeanListFactory();
    /**
     * Allocation ids found for transactionSer; they fill allocationIdList when reversing or
     * editing.
     */
    private List<AllocationIdBean> allocationList = new ArrayList<>();
    /**
     * Starts as the current date and is replaced when the picker reports a Date property change;
     * passed to both reversal and allocation processing.
     */
    private Date allocationDate = new Date();
    /**
     * Payee allocations minus payer allocations, recomputed by calculateUnallocated; isRemaining
     * reads the displayed text, not this field.
     */
    private BigDecimal remaining = BigDecimal.ZERO;
    /**
     * Ledger transaction whose allocations are looked up; it stays 0 when the customer-only
     * constructor is used.
     */
    private int transactionSer = 0;
    private boolean accountGroupCustomer = false;
    /**
     * Empty means a single customer. After loadTransactions, a group's list also holds the
     * customer itself, and a non-empty list selects the Depot and Customer Code columns, the
     * shifted edit columns and the group overload of processSalesAllocation.
     */
    private List<Customer> groupSlaves = new ArrayList<>();
    private AllocationBeanProcessManager allocationBeanProcessManager = new AllocationBeanProcessManager();
    /**
     * Holds 0, the value of RET_CANCEL, until setAllocationResult changes it.
     */
    private int allocationResult;
    public static final int RET_CANCEL = 0;
    public static final int RET_PROCESS = 1;

    /**
     * Creates new form DlgAllocations
     *
     * @param customer
     * @param type
     */
    public DlgAllocations(Customer customer, int type) {
        // initComponents must run first because init sets text and visibility on the components it
        // creates; loadTransactions then fills the tables for a new allocation.
        super();
        initComponents();
        this.customer = customer;
        this.isReversing = false;
        this.type = type;
        init();
        loadTransactions();
    }

    /**
     * Builds the dialog for the ledger transaction ser. Only the two mixed flag combinations load
     * data: reversing without editing fills the allocation list, and editing without reversing
     * loads transactions for editing. With both flags true or both false the tables keep their
     * empty placeholder models.
     */
    public DlgAllocations(int ser, int type, boolean isReversing, boolean isEditing, Customer customer) {
        super();
        initComponents();
        this.customer = customer;
        this.isReversing = isReversing;
        this.isEditing = isEditing;
        this.type = type;
        this.transactionSer = ser;
        init();
        if (isReversing && !isEditing) {
            loadAllocationList();
        }
        if (!isReversing && isEditing) {
            loadTransactionsForEditing();
        }
    }

    /**
     * Reads isReversing, so each constructor sets the mode fields before it calls init.
     */
    private void init() {
        setUndecorated(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setPreferredSize(WIDTH, HEIGHT);
        // The list is shown here only when reversing; loadTransactionsForEditing later shows it
        // when two or more allocations exist.
        pnlAllocationsList.setVisible(this.isReversing);

        setTitle(isReversing ? "Reverse Allocated Transactions" : "Allocation Transactions");
        btnProceed.setText(isReversing ? "Reverse" : "Allocate");
        beanAllocationDate.setDate(allocationDate);
        // Writes the initial zero as text, which isRemaining parses if no edit happens first.
        ftxUnallocated.setText(remaining.toString());
        panelRemaining.setVisible(!isReversing);
    }

    private void loadTransactions() {
        //Populate the transaction tables with transactions for the customer.
        groupSlaves.clear();
        // An empty result means this customer alone. Otherwise the customer is appended, so the
        // group queries cover it together with its slaves.
        groupSlaves = this.customer.listGroupSlaves();

        if (groupSlaves.isEmpty()) {
            payerAllocations = allocationBeanListFactory.getPayersForCustomer(customer);
            payeeAllocations = allocationBeanListFactory.getPayeesForCustomer(customer);
        } else {
            // Appending here also keeps groupSlaves non-empty for every later check that picks
            // group columns and the group processing overload.
            groupSlaves.add(customer);
            payerAllocations = allocationBeanListFactory.getPayersForCustomers(groupSlaves);
            payeeAllocations = allocationBeanListFactory.getPayeesForCustomers(groupSlaves);
        }

        setupTransactionTables();
    }

    private void loadTransactionsForEditing() {
        //Populate the transaction tables with transactions for the customer.
        loadTransactions();
        //These will be added in so need the original transactions also.
        AllocationFactory allocationListFactory = new AllocationFactory();
        // loadTransactions has already filled the outstanding lines; the allocations recorded for
        // transactionSer are fetched next so that their lines can be merged in and reallocated.
        if (type == DlgAllocations.SALES) {
            this.allocationList = allocationListFactory.getAllocationIdBeansForSledger(transactionSer);
        } else {
            this.allocationList = allocationListFactory.getAllocationIdBeansForPledger(transactionSer);
        }
        DefaultListModel<AllocationIdBean> model = new DefaultListModel<>();
        for (AllocationIdBean val : allocationList) {
            model.addElement(val);
        }
        allocationIdList.setCellRenderer(new AllocationIdListRenderer());
        allocationIdList.setModel(model);
        if (allocationIdList.getModel().getSize() > 0) {
            // Every allocation is selected because handleSalesReversal later reverses exactly the
            // selected values; with none found the dialog is disposed instead.
            allocationIdList.setSelectionInterval(0, allocationIdList.getModel().getSize() - 1);
            //Select All
            loadAllocationsForEditingDetails(allocationIdList.getSelectedValuesList());
        } else {
            this.dispose();
        }

        // The list appears only when there is a choice, that is with two or more allocations; with
        // one it stays hidden.
        boolean showPanel = (allocationIdList.getModel().getSize() > 1) ? true : false;
        pnlAllocationsList.setVisible(showPanel);
    }

    private void loadAllocationsForEditingDetails(List<AllocationIdBean> allocationIdBeans) {

        // Calls the factory's mergeAllocationBeanLists once per allocation id to combine that
        // allocation's lines into the existing lists. The tables are rebound only after all merges
        // are done.
        if (type == DlgAllocations.SALES) {
            for (AllocationIdBean allocationIdBean : allocationIdBeans) {
                int allocationId = allocationIdBean.getAllocation();
                allocationBeanListFactory.mergeAllocationBeanLists(this.payerAllocations, allocationBeanListFactory.getPayersForSalesAllocation(allocationId));
                allocationBeanListFactory.mergeAllocationBeanLists(this.payeeAllocations, allocationBeanListFactory.getPayeesForSalesAllocation(allocationId));
            }
        } else {
            for (AllocationIdBean allocationIdBean : allocationIdBeans) {
                int allocationId = allocationIdBean.getAllocation();
                allocationBeanListFactory.mergeAllocationBeanLists(this.payerAllocations, allocationBeanListFactory.getPayersForPurchasesAllocation(allocationId));
                allocationBeanListFactory.mergeAllocationBeanLists(this.payeeAllocations, allocationBeanListFactory.getPayeesForPurchasesAllocation(allocationId));
            }
        }
        setupTransactionTables();
    }

    private void loadAllocationList() {
        //Grab them as a list for reversing or editing a given transaction.

        AllocationFactory allocationListFactory = new AllocationFactory();
        // Re-run after each Proceed, so the list shows whatever the lookup returns at that moment.
        if (type == SALES) {
            this.allocationList = allocationListFactory.getAllocationIdBeansForSledger(transactionSer);
        } else {
            this.allocationList = allocationListFactory.getAllocationIdBeansForPledger(transactionSer);
        }
        DefaultListModel<AllocationIdBean> model = new DefaultListModel<>();
        for (AllocationIdBean val : allocationList) {
            model.addElement(val);
        }
        allocationIdList.setCellRenderer(new AllocationIdListRenderer());
        allocationIdList.setModel(model);
        // Single selection means each Reverse acts on one allocation, because handleSalesReversal
        // iterates the selected values.
        allocationIdList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The first entry is selected and its lines are shown; an empty result closes the dialog.
        if (allocationIdList.getModel().getSize() > 0) {
            allocationIdList.setSelectedIndex(0);
            loadReverseAllocationDetails(allocationIdList.getSelectedValue());
        } else {
            this.dispose();
        }

    }

    /**
     * Replaces both lists rather than merging, so the tables show only the lines of the chosen
     * allocation.
     */
    private void loadReverseAllocationDetails(AllocationIdBean allocationIdBean) {
        int allocationId = allocationIdBean.getAllocation();
        if (type == DlgAllocations.SALES) {
            this.payerAllocations = allocationBeanListFactory.getPayersForSalesAllocation(allocationId);
            this.payeeAllocations = allocationBeanListFactory.getPayeesForSalesAllocation(allocationId);
        } else {
            this.payerAllocations = allocationBeanListFactory.getPayersForPurchasesAllocation(allocationId);
            this.payeeAllocations = allocationBeanListFactory.getPayeesForPurchasesAllocation(allocationId);
        }
        setupTransactionTables();
    }

    private void setupTransactionTables() {
        //Populate the transaction tables.
        if (groupSlaves.isEmpty()) {
            setupTransactionTableColumnsAndEditRules();
        } else {
            setupTransactionTableColumnsAndEditRulesForGroupCustomers();
        }
        //Make the tables sortable.
        tblPayers.setAutoCreateRowSorter(true);
        tblPayees.setAutoCreateRowSorter(true);

        //Add in the feature for cell editing on certain columns
        Action action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                TableCellListener tcl = (TableCellListener) e.getSource();
                //Log the edit to the console, then recalculate.
                System.out.println("Row   : " + tcl.getRow());
                System.out.println("Column: " + tcl.getColumn());
                System.out.println("Old   : " + tcl.getOldValue());
                System.out.println("New   : " + tcl.getNewValue());
                calculateUnallocated();
            }
        };
        new TableCellListener(tblPayers, action);
        new TableCellListener(tblPayees, action);

        // Format big decimal columns.
        tblPayers.setDefaultRenderer(BigDecimal.class, new StandardDecimalRenderer(true));
        tblPayees.setDefaultRenderer(BigDecimal.class, new StandardDecimalRenderer(true));
    }

    private void setupTransactionTableColumnsAndEditRules() {
        //Now set up the rendering of the bean lists
        //If reversing you cant edit anything!!
        tblPayers.setModel(new BeanTableModel(payerAllocations, getPayerAllocationBeanColumns()) {
            @Override
            public boolean isCellEditable(int row, int col) {
                // Model column 6 is Alloc in the single-customer map (Date 0, Type 1, Ref 2,
                // Contract 3, Amount 4, OS 5, Alloc 6), so payers may change only the allocated
                // amount.
                if (!isReversing && (col == 6)) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        tblPayees.setModel(new BeanTableModel(payeeAllocations, getPayeeAllocationBeanColumns()) {
            @Override
            public boolean isCellEditable(int row, int col) {
                // Payees may also edit column 7, which is Discount.
                if (!isReversing && (col == 6 || col == 7)) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void setupTransactionTableColumnsAndEditRulesForGroupCustomers() {
        //Now set up the rendering of the bean lists
        //If reversing you cant edit anything!!
        tblPayers.setModel(new BeanTableModel(payerAllocations, getPayerAllocationBeanColumns()) {
            @Override
            public boolean isCellEditable(int row, int col) {
                // The Depot and Customer Code columns come first for groups and shift every index
                // by two, so Alloc is column 8 here.
                if (!isReversing && (col == 8)) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        tblPayees.setModel(new BeanTableModel(payeeAllocations, getPayeeAllocationBeanColumns()) {
            @Override
            public boolean isCellEditable(int row, int col) {
                // Alloc is column 8 and Discount is column 9 for group payees.
                if (!isReversing && (col == 8 || col == 9)) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        popupPayers = new JPopupMenu();
        autoAllocatePayer = new JMenuItem();
        reverseAllocatePayer = new JMenuItem();
        popupPayees = new JPopupMenu();
        autoAllocatePayee = new JMenuItem();
        reverseAllocatePayee = new JMenuItem();
        pnlAllocationsList = new JPanel();
        srcpAllocations = new JScrollPane();
        allocationIdList = new JList<>();
        pnlAllocations = new JPanel();
        pnlPayers = new JPanel();
        srcpPayers = new JScrollPane();
        tblPayers = new JTable();
        pnlPayees = new JPanel();
        srcpPayees = new JScrollPane();
        tblPayees = new JTable();
        pnlBase = new JPanel();
        panelRemaining = new JPanel();
        lblRemaining = new JLabel();
        // Uses the two-decimal BigDecimal format that Helper provides.
        ftxUnallocated = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        jLabel19 = new JLabel();
        beanAllocationDate = new beanDatePicker();
        pnButtons = new JPanel();
        btnProceed = new JButton();
        btnCancel = new JButton();

        autoAllocatePayer.setText("Auto Allocation");
        autoAllocatePayer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                autoAllocatePayerActionPerformed(evt);
            }
        });
        popupPayers.add(autoAllocatePayer);

        reverseAllocatePayer.setText("Clear Allocation");
        reverseAllocatePayer.setAutoscrolls(true);
        reverseAllocatePayer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reverseAllocatePayerActionPerformed(evt);
            }
        });
        popupPayers.add(reverseAllocatePayer);

        autoAllocatePayee.setText("Auto Allocation");
        autoAllocatePayee.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                autoAllocatePayeeActionPerformed(evt);
            }
        });
        popupPayees.add(autoAllocatePayee);

        reverseAllocatePayee.setText("Reverse Allocation");
        reverseAllocatePayee.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reverseAllocatePayeeActionPerformed(evt);
            }
        });
        popupPayees.add(reverseAllocatePayee);

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new Dimension(840, 538));
        pnlAllocationsList.setBorder(BorderFactory.createTitledBorder("Allocations"));
        pnlAllocationsList.setMinimumSize(new Dimension(150, 150));
        pnlAllocationsList.setPreferredSize(new Dimension(150, 400));
        pnlAllocationsList.setLayout(new BorderLayout(5, 5));

        allocationIdList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                allocationIdListValueChanged(evt);
            }
        });
        srcpAllocations.setViewportView(allocationIdList);

        pnlAllocationsList.add(srcpAllocations, BorderLayout.CENTER);

        // The allocation list sits on the west side; init and the load methods decide whether it
        // is visible.
        getContentPane().add(pnlAllocationsList, BorderLayout.WEST);

        pnlAllocations.setPreferredSize(new Dimension(757, 200));
        pnlAllocations.setLayout(new GridBagLayout());

        pnlPayers.setBorder(BorderFactory.createTitledBorder("Payers"));
        pnlPayers.setPreferredSize(new Dimension(500, 150));
        pnlPayers.setLayout(new GridBagLayout());

        // Placeholder model with four empty rows and no columns; setupTransactionTables replaces
        // it with a BeanTableModel.
        tblPayers.setModel(new DefaultTableModel(new Object[][]{
                    {},
                    {},
                    {},
                    {}
                },
                new String[]{
                }
        ));
        tblPayers.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblPayersMouseClicked(evt);
            }
        });
        srcpPayers.setViewportView(tblPayers);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlPayers.add(srcpPayers, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        // Payers get weighty 0.5 and payees 1.0, so extra height is split one third to two thirds;
        // for example, 90 spare pixels give 30 and 60.
        gridBagConstraints.weighty = 0.5;
        pnlAllocations.add(pnlPayers, gridBagConstraints);

        pnlPayees.setBorder(BorderFactory.createTitledBorder("Payees"));
        pnlPayees.setMinimumSize(new Dimension(500, 300));
        pnlPayees.setPreferredSize(new Dimension(500, 300));
        pnlPayees.setLayout(new GridBagLayout());

        tblPayees.setModel(new DefaultTableModel(new Object[][]{
                    {},
                    {},
                    {},
                    {}
                },
                new String[]{
                }
        ));
        tblPayees.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblPayeesMouseClicked(evt);
            }
        });
        srcpPayees.setViewportView(tblPayees);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlPayees.add(srcpPayees, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlAllocations.add(pnlPayees, gridBagConstraints);

        getContentPane().add(pnlAllocations, BorderLayout.CENTER);

        pnlBase.setBorder(BorderFactory.createEtchedBorder());
        pnlBase.setPreferredSize(new Dimension(961, 80));
        pnlBase.setLayout(new BorderLayout());

        panelRemaining.setPreferredSize(new Dimension(257, 40));
        panelRemaining.setLayout(new GridBagLayout());

        lblRemaining.setFont(new Font("Dialog", 0, 11));
        lblRemaining.setText("Remaining");
        lblRemaining.setVerticalAlignment(SwingConstants.TOP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelRemaining.add(lblRemaining, gridBagConstraints);

        // Read-only because calculateUnallocated derives the value and isRemaining validates it.
        ftxUnallocated.setEditable(false);
        ftxUnallocated.setDisabledTextColor(new Color(255, 255, 255));
        ftxUnallocated.setFont(new Font("Dialog", 0, 11));
        ftxUnallocated.setMinimumSize(new Dimension(90, 20));
        ftxUnallocated.setPreferredSize(new Dimension(90, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 5);
        panelRemaining.add(ftxUnallocated, gridBagConstraints);

        jLabel19.setFont(new Font("Dialog", 0, 11));
        jLabel19.setText("Allocation Date");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelRemaining.add(jLabel19, gridBagConstraints);

        // Not editable but enabled; its property changes still reach
        // beanAllocationDatePropertyChange.
        beanAllocationDate.setEditable(false);
        beanAllocationDate.setEnabled(true);
        beanAllocationDate.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanAllocationDatePropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelRemaining.add(beanAllocationDate, gridBagConstraints);

        pnlBase.add(panelRemaining, BorderLayout.NORTH);

        btnProceed.setText("Proceed");
        btnProceed.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnProceedActionPerformed(evt);
            }
        });
        pnButtons.add(btnProceed);

        btnCancel.setText("Close");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        pnButtons.add(btnCancel);

        pnlBase.add(pnButtons, BorderLayout.SOUTH);

        getContentPane().add(pnlBase, BorderLayout.SOUTH);

        // Sizes the dialog from the preferred sizes above; init afterwards applies its own width
        // and height.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closes without processing and leaves allocationResult unchanged.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        dispose();
    }//GEN-LAST:event_btnCancelActionPerformed

    private void btnProceedActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnProceedActionPerformed
        String message = isReversing ? "Are you sure you want to reverse this allocation" : "Are you sure you want to process this allocation";
        String title = isReversing ? "Reverse this allocation ?" : "Process this allocation ?";
        // Nothing is processed unless the confirmation returns true.
        if (Helper.msgBoxOKCancel(this, message, title)) {
            //process this thing.
            if (isReversing) {
                handleReversal();
                // Refreshes the list from transactionSer after the reversal; an empty result
                // disposes the dialog.
                loadAllocationList();
            } else {
                // Checked before any posting, so a non-zero remaining stops both editing and new
                // allocation before anything is reversed.
                if (isRemaining()) {
                    Helper.msgBoxE(this, "There is still a remaining on the allocation.\nIt must be zero to continue.", "Remaining is not zero");
                } else if (isEditing) {
                    // Editing first reverses the allocations selected in the list, which
                    // loadTransactionsForEditing set to all of them, and then posts the new lines.
                    handleReversal();
                    handleAllocation();
                    loadAllocationList();
                } else {
                    handleAllocation();
                    loadAllocationList();
                }
            }
        }
    }//GEN-LAST:event_btnProceedActionPerformed

    private void beanAllocationDatePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanAllocationDatePropertyChange
        // Other property names are ignored.
        if (evt.getPropertyName().equals("Date")) {
            allocationDate = beanAllocationDate.getDate();
        }
    }//GEN-LAST:event_beanAllocationDatePropertyChange

    private void allocationIdListValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_allocationIdListValueChanged
        // Acts only in reversing mode, once the selection has settled and only while something is
        // selected; an index of -1 means the selection was cleared.
        if (isReversing && evt.getValueIsAdjusting() == false && allocationIdList.getSelectedIndex() != -1) {
            loadReverseAllocationDetails(allocationIdList.getSelectedValue());
        }
    }//GEN-LAST:event_allocationIdListValueChanged

    private void tblPayersMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblPayersMouseClicked
        // Stop if nothing selected
        if (tblPayers.getSelectedRow() < 0) {
            return;
        }
        // Check for right button
        if (tblPayers.getRowCount() > 0 && evt.getButton() == MouseEvent.BUTTON3) {
            popupPayers.show(tblPayers, evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_tblPayersMouseClicked

    private void tblPayeesMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblPayeesMouseClicked
        // Stop if nothing selected
        if (tblPayees.getSelectedRow() < 0) {
            return;
        }
        // Check for right button
        if (tblPayees.getRowCount() > 0 && evt.getButton() == MouseEvent.BUTTON3) {
            popupPayees.show(tblPayees, evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_tblPayeesMouseClicked

    private void autoAllocatePayerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_autoAllocatePayerActionPerformed
        //Allocate the full amount.
        AllocationBean bean = getPayerBean();
        // Allocates the full absolute amount, so an Amount of -250.00 gives an allocation of
        // 250.00; the OS column is not used here.
        bean.setAllocation(bean.getAmount().abs());
        calculateUnallocated();
    }//GEN-LAST:event_autoAllocatePayerActionPerformed

    private void reverseAllocatePayerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reverseAllocatePayerActionPerformed
        //Set the allocation to zero.
        AllocationBean bean = getPayerBean();
        // Zero removes this row's contribution from the Remaining total.
        bean.setAllocation(BigDecimal.ZERO);
        calculateUnallocated();
    }//GEN-LAST:event_reverseAllocatePayerActionPerformed

    private void autoAllocatePayeeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_autoAllocatePayeeActionPerformed
        AllocationBean bean = getPayeeBean();
        // Works like the payer version, but on the selected payee row.
        bean.setAllocation(bean.getAmount().abs());
        calculateUnallocated();
    }//GEN-LAST:event_autoAllocatePayeeActionPerformed

    private void reverseAllocatePayeeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reverseAllocatePayeeActionPerformed
        AllocationBean bean = getPayeeBean();
        bean.setAllocation(BigDecimal.ZERO);
        calculateUnallocated();
    }//GEN-LAST:event_reverseAllocatePayeeActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JList<AllocationIdBean> allocationIdList;
    private JMenuItem autoAllocatePayee;
    private JMenuItem autoAllocatePayer;
    private beanDatePicker beanAllocationDate;
    private JButton btnCancel;
    private JButton btnProceed;
    private JFormattedTextField ftxUnallocated;
    private JLabel jLabel19;
    private JLabel lblRemaining;
    private JPanel panelRemaining;
    private JPanel pnButtons;
    private JPanel pnlAllocations;
    private JPanel pnlAllocationsList;
    private JPanel pnlBase;
    private JPanel pnlPayees;
    private JPanel pnlPayers;
    private JPopupMenu popupPayees;
    private JPopupMenu popupPayers;
    private JMenuItem reverseAllocatePayee;
    private JMenuItem reverseAllocatePayer;
    private JScrollPane srcpAllocations;
    private JScrollPane srcpPayees;
    private JScrollPane srcpPayers;
    private JTable tblPayees;
    private JTable tblPayers;
    // End of variables declaration//GEN-END:variables

    private AllocationBean getPayerBean() {
        // The view row is converted to a model row because of sorting; the cast depends on
        // setupTransactionTables having installed a BeanTableModel.
        int selectedPayerRow = tblPayers.convertRowIndexToModel(tblPayers.getSelectedRow());
        return (AllocationBean) ((BeanTableModel) tblPayers.getModel()).getBean(selectedPayerRow);
    }

    private AllocationBean getPayeeBean() {
        int selectedPayeeRow = tblPayees.convertRowIndexToModel(tblPayees.getSelectedRow());
        return (AllocationBean) ((BeanTableModel) tblPayees.getModel()).getBean(selectedPayeeRow);
    }

    /**
     * Only sales reversal is handled; any other type throws UnsupportedOperationException before
     * anything is reversed.
     */
    private void handleReversal() {
        if (this.type == SALES) {
            handleSalesReversal();
        } else {
            throw new UnsupportedOperationException("Purchases Reversing Not supported yet.");
        }
    }

    private void handleSalesReversal() {
        // Reverses each allocation selected in allocationIdList with one call per id, all using
        // the same customer and allocationDate.
        List<AllocationIdBean> allocationIdBeans = allocationIdList.getSelectedValuesList();
        for (AllocationIdBean bean : allocationIdBeans) {
            int allocationId = bean.getAllocation();
            allocationBeanProcessManager.reverseSalesAllocation(allocationId, customer, allocationDate);
        }
    }

    /**
     * Only sales allocation is handled; any other type throws UnsupportedOperationException before
     * anything is posted.
     */
    private void handleAllocation() {
        if (this.type == SALES) {
            handleSalesAllocation();
        } else {
            throw new UnsupportedOperationException("Purchases Allocationing Not supported yet.");
        }
    }

    private void handleSalesAllocation() {
        // The group overload receives groupSlaves, which already includes the customer itself; the
        // dialog is disposed once processing returns.
        if (groupSlaves.isEmpty()) {
            allocationBeanProcessManager.processSalesAllocation(customer, payerAllocations, payeeAllocations, allocationDate, isEditing);
        } else {
            allocationBeanProcessManager.processSalesAllocation(groupSlaves, payerAllocations, payeeAllocations, allocationDate, isEditing);
        }
        this.dispose();
    }

    /**
     * The put order sets the column positions. Alloc is the seventh entry, index 6, or index 8
     * when the two group entries come first, which matches the isCellEditable rules.
     */
    private final LinkedMap getPayerAllocationBeanColumns() {
        LinkedMap map = new LinkedMap();
        if (!groupSlaves.isEmpty()) {
            map.put("Depot", "depot");
            map.put("Customer Code", "cust");
        }
        map.put("Date", "date");
        map.put("Type", "type");
        map.put("Ref", "ref");
        map.put("Contract", "contract");
        map.put("Amount", "amount");
        map.put("OS", "outstanding");
        map.put("Alloc", "allocation");
        map.put("Discount", "discount");
        map.put("Location", "location");
        map.put("Order No", "order_no");
        map.put("Site", "site");

        return map;
    }

    /**
     * Has the same entries as the payer map; only the payee edit rules also allow the Discount
     * position that follows Alloc.
     */
    private final LinkedMap getPayeeAllocationBeanColumns() {
        LinkedMap map = new LinkedMap();
        if (!groupSlaves.isEmpty()) {
            map.put("Depot", "depot");
            map.put("Customer Code", "cust");
        }
        map.put("Date", "date");
        map.put("Type", "type");
        map.put("Ref", "ref");
        map.put("Contract", "contract");
        map.put("Amount", "amount");
        map.put("OS", "outstanding");
        map.put("Alloc", "allocation");
        map.put("Discount", "discount");
        map.put("Location", "location");
        map.put("Order No", "order_no");
        map.put("Site", "site");

        return map;
    }

    /**
     * Sums only the Alloc values of every row in both lists, not the discounts. For example,
     * payees of 100.00 and 50.00 against one payer of 120.00 give 150.00 minus 120.00, a remaining
     * of 30.00, and Proceed requires this to be zero.
     */
    private void calculateUnallocated() {
        BigDecimal sumPayers = BigDecimal.ZERO;
        BigDecimal sumPayees = BigDecimal.ZERO;
        for (AllocationBean bean : payerAllocations) {
            sumPayers = sumPayers.add(bean.getAllocation());
        }
        for (AllocationBean bean : payeeAllocations) {
            sumPayees = sumPayees.add(bean.getAllocation());
        }
        remaining = sumPayees.subtract(sumPayers);
        ftxUnallocated.setText(remaining.toString());
    }

    private boolean isRemaining() {
        // Reads the displayed text rather than the field, so the last value written by init or
        // calculateUnallocated decides. Text that fails to parse counts as zero and is treated as
        // nothing remaining.
        String remainingStr = ftxUnallocated.getText();
        BigDecimal remaining = BigDecimal.ZERO;
        try {
            remaining = new BigDecimal(remainingStr);
        } catch (NumberFormatException e) {
        }
        // compareTo ignores scale, so both 0.00 and 0 count as zero here, unlike with equals.
        if (remaining.compareTo(BigDecimal.ZERO) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0, which equals RET_CANCEL, unless setAllocationResult has been called.
     */
    public int getAllocationResult() {
        return allocationResult;
    }

    public void setAllocationResult(int allocationResult) {
        this.allocationResult = allocationResult;
    }
}
