/*
 * A Swing internal frame for keying a batch of customer payments, allocating each payment against
 * the customer's open ledger items, and processing the whole batch in one step. Choosing a
 * customer in the search bean fires a "Customer" property change, and handleCustomerLoad then
 * builds a fresh ProcessPayment with its aged debt and transaction table models. Clicking an aged
 * debt cell reloads the transactions filtered by age band. Allocations come from editing the
 * Allocation and Discount cells or from the popup menus, and the remaining amount is always read
 * back from thisPayment. Next Payment validates the form, copies it into thisPayment, adds that to
 * thisBatch and clears the form, while Finish does the same and then completes the batch and
 * starts a new one. The handlers share thisPayment, thisTransactionTM, thisAgedDebtTM and
 * myListRow, and each of them expects clearForm or handleCustomerLoad to have set thisPayment
 * already.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.commonUI.BigDecimalEditor;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSuspend;
import ie.galrirel.accounts.sales.ProcessPayment;
import ie.galrirel.accounts.sales.ProcessPaymentBatch;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.PleaseWait;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * IFRM for Recording Customer Payments
 *
 */
public class ifrmCustomerPayment extends DCSInternalFrame implements ListSelectionListener, TableModelListener
{
    // batch of payments that are to be processed
    private ProcessPaymentBatch thisBatch = null;
    // current payment
    private ProcessPayment thisPayment = null;
    // customer code
    private String currentCustCode = "";
    // depot
    private Integer currentDepot = null;
    // customer object
    private Customer thisCustomer = null;
    
    // aged debt DCW
    private DCSTableModel thisAgedDebtTM = null;
    // transaction DCW
    private DCSTableModel thisTransactionTM = null;
    
    /**
     * Set in handleCustomerLoad to the master transactions model held by the payment's account
     * table manager.
     */
    private DCSTableModel thisMasterTM = null;
    
    // payment DCW
    private DCSTableModel thisPaymentsTM = null;
    
    // mbo for payment types
    private DCSComboBoxModel mboPaymentType;
    // mbo for cash accounts
    private DCSComboBoxModel mboAccount;

    // list position of the current payment in the batch
    private int myListRow = 0;
    
    private boolean tabledChangedBusy = false;
    
    /**
     * True only when the constructor receives a bank account code. It makes the account combo list
     * bank accounts, lets clearForm preselect and lock that account, and flags each payment to use
     * a bank account.
     */
    private boolean useBankAccount = false;
    // bank account code
    private String thisBankAccountCode = null;
    
    // editor for the allocation and discount columns
    private BigDecimalEditor editor = new BigDecimalEditor();

    /**
     * Key passed to reuseFrame and returned by getStringKey, so that both factory methods can find
     * an instance that is already open.
     */
    private static final String PAGENAME = "ie.galrirel.accounts.salesUI.ifrmCustomerPayment";
    private beanCustomerSearch beanCustomerCode;
    private beanNameAddress beanCustomerNameAddress;
    private beanDatePicker beanPaymentDate;
    private JButton btnAllocate;
    private JButton btnCancel;
    private JButton btnFinish;
    private JButton btnNextPayment;
    private JComboBox cboAccount;
    private JComboBox cboPaymentMethod;
    private JFormattedTextField ftxPaymentAmount;
    private JFormattedTextField ftxUnallocated;
    private JLabel jLabel1;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel2;
    private JLabel jLabel31;
    private JPanel jPanel1;
    private JScrollPane jScrollPane3;
    private JSplitPane jSplitPane1;
    private JLabel lblCashBankAcc;
    private JLabel lblRemaining;
    private JMenuItem mnuAllocate;
    private JMenuItem mnuAllocateTx;
    private JMenuItem mnuDeletePayments;
    private JMenuItem mnuReverse;
    private JMenuItem mnuReverseTx;
    private JPanel panelBody;
    private JPanel panelControls;
    private JPanel panelFooter;
    private JPopupMenu pmuDeleteProcess;
    private JPanel pnlPayment;
    private JPanel pnlRemaining;
    private JPanel pnlTxAllocate;
    private JPopupMenu popup;
    private JPopupMenu popupTxAlloc;
    private JSeparator sepMenuDivide;
    private JSplitPane splpBody;
    private JScrollPane srlAgedDebt;
    private JScrollPane srlPaymentBatch;
    private JTable tblAgedDebt;
    private JTable tblPayments;
    private JTable tblTransactions;
    private JTextField txtReference;
    // End of variables declaration//GEN-END:variables
    /**
     * Sets up GUI and all related panels and PaymentProcess
     *  
     * @param aBatch
     */
    private ifrmCustomerPayment(ProcessPaymentBatch aBatch, String bankCode)
    {
        /*
         * setup the editor so that it has to be clicked once to be activated
         */
        editor.setClickCountToStart(1);

        /*
         * Initialise variables
         */
        thisBatch = aBatch;
        // Runs before any other setup, because every later step in the constructor uses components
        // that initComponents creates.
        initComponents();
        
        // Called after initComponents, which sets its own 800 by 500 preferred size during layout.
        this.setPreferredSize(1000, 500);
        
        // A non-null code puts the frame into bank mode. The code is kept so that clearForm can
        // reselect it for each new payment.
        if (bankCode != null)
        {
            useBankAccount = true;
            thisBankAccountCode = bankCode;
            lblCashBankAcc.setText("Bank Account");
            mboAccount = Nominal.getBankAccounts();
            cboAccount.setModel(mboAccount);
        }
        else
        {
            // In cash mode the combo lists cash accounts, and clearForm preselects
            // SystemInfo.getCashAccount().
            mboAccount = Nominal.getCashAccounts();
            cboAccount.setModel(mboAccount);
        }

        // The payments table shows the batch's own model. addPaymentToBatch and clearForm fetch
        // and rebind it again after the batch changes.
        thisPaymentsTM = thisBatch.getPaymentsTM();
        tblPayments.setModel(thisPaymentsTM);
        
        // The frame listens to both selection models itself, and valueChanged tells the two tables
        // apart by event source.
        tblPayments.getSelectionModel().addListSelectionListener(this);
        tblAgedDebt.getSelectionModel().addListSelectionListener(this);

        /*
         * Attach customer Details Panel
         */
        beanCustomerNameAddress.attachTo(beanCustomerCode);
        
        /*
         * Set up Date Picket
         */
        beanPaymentDate.setEditable(true);
        // The payment date defaults to the operating date. clearForm resets it to that date again
        // for each new payment.
        beanPaymentDate.setDate(SystemInfo.getOperatingDate());
        
        // clearForm creates the first ProcessPayment and the blank table models. Until it runs,
        // thisPayment is null and the focus and allocation handlers would have no payment to work
        // on.
        clearForm();
        beanCustomerCode.setFocus();
    }

    /**
     *    Return a new instance
     *
     * @param aBatch 
     */
    public static ifrmCustomerPayment newIFrame(ProcessPaymentBatch aBatch)
    {
        // If a frame with this page name is already open, it is returned unchanged and aBatch is
        // ignored, so the open frame keeps its own batch.
        ifrmCustomerPayment ifrm = (ifrmCustomerPayment) reuseFrame(PAGENAME);
        if (ifrm == null)
        {
            return new ifrmCustomerPayment(aBatch, null);
        }
        else
        {
            return ifrm;
        }
    }

    /**
     *    Return a new instance
     *
     * @param aBatch 
     */
    public static ifrmCustomerPayment newIFrame(ProcessPaymentBatch aBatch, String aBankAccountCode)
    {
        // The bank account variant: when an open frame is reused, both aBatch and aBankAccountCode
        // are ignored, so the open frame keeps its earlier cash or bank mode.
        ifrmCustomerPayment ifrm = (ifrmCustomerPayment) reuseFrame(PAGENAME);
        if (ifrm == null)
        {
            return new ifrmCustomerPayment(aBatch, aBankAccountCode);
        }
        else
        {
            return ifrm;
        }
    }

    /**
     *    Return the page name to be used as the tabbed pane title
     *
     *    @return the page name
     */
    public String getStringKey()
    {
        return PAGENAME;
    }

    /**
     *    Return the form title
     *
     *    @return the title
     */
    public String getMenuName()
    {
        return "Customer Payments";
    }

    private void handleCancel()
    {
        // Asks for confirmation only when the batch already holds payments. With an empty batch
        // the frame closes straight away.
        if(thisBatch.getPaymentsTM().getRowCount() > 0)
        {
            int result = JOptionPane.showConfirmDialog(this, "This Cancels the current Payment Only.\nDo you wish to close?", "Confirm Cancel", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            // Only an explicit No keeps the frame open. Closing the dialog returns CLOSED_OPTION,
            // which is not NO_OPTION, so the frame is disposed.
            if(result == JOptionPane.NO_OPTION)
            {
                return;
            }
        }
        this.dispose();
    }

    private void handleDeletePayments()
    {
        // As in handleCancel, only an explicit No stops the deletion; a closed dialog goes ahead.
        int result = JOptionPane.showConfirmDialog(this, "Are you sure you wish to delete\nselected Payments?", "Confirm Delete", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if(result == JOptionPane.NO_OPTION)
        {
            return;
        }
        
        // Walks the selected rows from the highest index down, so that if removing a payment
        // shortens the model, the lower indexes still to be visited keep pointing at the same
        // rows. No row sorter is set on tblPayments, so the view indexes are used as model
        // indexes.
        int[] rows = tblPayments.getSelectedRows();
        for(int i = rows.length - 1; i >= 0; i--)
        {
            // Column 0's shadow value holds the ProcessPayment object itself, and this object is
            // what removePayment receives.
            ProcessPayment pp = (ProcessPayment)thisPaymentsTM.getShadowValueAt(rows[i], 0);
            thisBatch.removePayment(pp);
            // If the payment on the form is deleted, the form is reset so that it no longer edits
            // a payment that is outside the batch.
            if(pp.equals(thisPayment))
            {
                // if we delete the current payment then clear the form
                clearForm();
            }
        }
        
        // Finish makes sense only while the batch has payments. The Allocate button is left as it
        // is here.
        if (thisBatch.getPaymentsTM().getRowCount() == 0)
        {
            btnFinish.setEnabled(false);
        }

    }

    // return true if we're on a new payment or
    // false if we're trying to add an invalid payment.
    private boolean handleNextPayment()
    {
        // Validation runs first, but validateProcessPayment returns an empty string when no
        // customer is chosen, so the no-customer test below decides that case.
        String result = validateProcessPayment();
        
        // if no customer then it's probably the first payment and the user has made a mistake
        // just ignore
        if (beanCustomerCode.getCustomer() == null)
        {
            // With no customer the blank form is not added and true is returned. This lets
            // handleFinish go on and complete the batch with the payments it already holds.
            return true;
        }    
        // An empty problems string means that every check passed.
        if(result.trim().length() == 0)
        {        
            // The order matters. The form is copied into thisPayment before the payment is added,
            // so the batch stores the finished values. myListRow moves to the next position.
            // clearForm then replaces thisPayment with a fresh one, and getPaymentFromBatch
            // overwrites it with whatever the batch returns for the new position.
            setProcessPaymentValues();
            myListRow++;
            addPaymentToBatch();
            clearForm();
            getPaymentFromBatch(myListRow);
            // select next row in table
            try
            {
                // After adding the first payment, myListRow is 1 while the table has one row.
                // JTable rejects an index outside 0 to rowCount-1 with IllegalArgumentException,
                // which is caught here so that the new-payment case goes on quietly.
                tblPayments.setRowSelectionInterval(myListRow, myListRow);
            }
            catch(IllegalArgumentException err)
            {
                // catch the exception thrown when adding a new payment to the list
            }
            return true;
        }
        else
        {
            // Each problem is on its own line, so the user sees every failed check at once.
            Helper.msgBoxI(this, "Payment not valid, please correct the following:\n\n" + result, "Incorrect Information");
            return false;
        }
    }

    /**
     * Finish first runs the Next Payment flow so that the payment on the form joins the batch. If
     * that payment is invalid, nothing is processed and the form stays as it is.
     */
    private void handleFinish()
    {
        // check to see whether our current payment is valid
        // if not then don't finish
        // if valid then add to batch and continue
        if (!handleNextPayment())
        {
            return;
        }
        
        int result = JOptionPane.showConfirmDialog(this, "Finishing now will process all Payments,\nDo you wish to continue?", "Confirm Finish", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Any answer other than Yes, including closing the dialog, stops here. By this point the
        // current payment has already been added to the batch.
        if(result != JOptionPane.YES_OPTION)
        {
            return;
        }
        
        // completeBatch processes every payment in the batch. clearBatch then starts an empty
        // batch and resets the form.
        thisBatch.completeBatch();
        clearBatch();
    }

    /**
     * Switches between two views: the aged debt table with the payment panel, or the transaction
     * allocation panel. The button text names the view that the next click will show.
     */
    private void handleAllocateButton()
    {
        if (pnlTxAllocate.isVisible()) 
        {
            btnAllocate.setText("Allocate");
        }
        else 
        {
            btnAllocate.setText("Payment");
        }
            
        // These two lines read the visibility before the last line flips it. Example: when the
        // transactions panel is showing, the aged debt and payment panels are made visible and the
        // transactions panel is then hidden.
        srlAgedDebt.setVisible(pnlTxAllocate.isVisible());
        pnlPayment.setVisible(pnlTxAllocate.isVisible());
        pnlTxAllocate.setVisible(!pnlTxAllocate.isVisible());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    //GEN-BEGIN:initComponents
    private void initComponents() {
        pmuDeleteProcess = new JPopupMenu();
        mnuDeletePayments = new JMenuItem();
        popup = new JPopupMenu();
        mnuAllocate = new JMenuItem();
        mnuReverse = new JMenuItem();
        popupTxAlloc = new JPopupMenu();
        mnuAllocateTx = new JMenuItem();
        mnuReverseTx = new JMenuItem();
        panelFooter = new JPanel();
        panelControls = new JPanel();
        btnNextPayment = new JButton();
        btnAllocate = new JButton();
        btnFinish = new JButton();
        btnCancel = new JButton();
        sepMenuDivide = new JSeparator();
        splpBody = new JSplitPane();
        srlPaymentBatch = new JScrollPane();
        tblPayments = new JTable();
        panelBody = new JPanel();
        pnlRemaining = new JPanel();
        lblRemaining = new JLabel();
        // Both amount fields use Helper's two-decimal BigDecimal format. The casts to BigDecimal
        // elsewhere in this frame depend on the values these fields hold being BigDecimal.
        ftxUnallocated = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        jSplitPane1 = new JSplitPane();
        srlAgedDebt = new JScrollPane();
        tblAgedDebt = new JTable();
        pnlTxAllocate = new JPanel();
        jScrollPane3 = new JScrollPane();
        tblTransactions = new JTable();
        jPanel1 = new JPanel();
        pnlPayment = new JPanel();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        txtReference = new JTextField();
        jLabel15 = new JLabel();
        cboPaymentMethod = new JComboBox<>();
        lblCashBankAcc = new JLabel();
        cboAccount = new JComboBox<>();
        jLabel31 = new JLabel();
        beanCustomerCode = new beanCustomerSearch();
        ftxPaymentAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        beanPaymentDate = new beanDatePicker();
        beanCustomerNameAddress = new beanNameAddress();

        mnuDeletePayments.setText("Delete Payment");
        mnuDeletePayments.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuDeletePaymentsActionPerformed(evt);
            }
        });
        pmuDeleteProcess.add(mnuDeletePayments);

        mnuAllocate.setText("Auto Allocation");
        mnuAllocate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuAllocateActionPerformed(evt);
            }
        });
        popup.add(mnuAllocate);

        mnuReverse.setText("Reverse Allocation");
        mnuReverse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuReverseActionPerformed(evt);
            }
        });
        popup.add(mnuReverse);

        mnuAllocateTx.setText("Auto Allocation");
        mnuAllocateTx.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuAllocateTxActionPerformed(evt);
            }
        });
        popupTxAlloc.add(mnuAllocateTx);

        mnuReverseTx.setText("Reverse Allocation");
        mnuReverseTx.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuReverseTxActionPerformed(evt);
            }
        });
        popupTxAlloc.add(mnuReverseTx);

        getContentPane().setLayout(new GridBagLayout());

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Customer Payment");
        setMinimumSize(new Dimension(800, 500));
        setPreferredSize(new Dimension(800, 500));
        panelFooter.setBorder(BorderFactory.createBevelBorder(0));
        panelFooter.setMinimumSize(new Dimension(447, 39));
        panelControls.setLayout(new GridBagLayout());

        btnNextPayment.setFont(new Font("Dialog", 0, 11));
        btnNextPayment.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Forward16.gif")));
        btnNextPayment.setMnemonic('N');
        btnNextPayment.setText("Next Payment");
        btnNextPayment.setHorizontalTextPosition(SwingConstants.LEFT);
        btnNextPayment.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNextPaymentActionPerformed(evt);
            }
        });
        panelControls.add(btnNextPayment, new GridBagConstraints());

        btnAllocate.setFont(new Font("Dialog", 0, 11));
        btnAllocate.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/allocate.png")));
        btnAllocate.setMnemonic('a');
        btnAllocate.setText("Allocate");
        // Allocate and Finish start disabled. handleCustomerLoad enables Allocate only for a group
        // aged debt customer, and addPaymentToBatch enables both once the batch has rows.
        btnAllocate.setEnabled(false);
        btnAllocate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAllocateActionPerformed(evt);
            }
        });
        panelControls.add(btnAllocate, new GridBagConstraints());

        btnFinish.setFont(new Font("Dialog", 0, 11));
        btnFinish.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/finish.png")));
        btnFinish.setMnemonic('f');
        btnFinish.setText("Finish");
        btnFinish.setEnabled(false);
        btnFinish.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFinishActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        panelControls.add(btnFinish, gridBagConstraints);

        btnCancel.setFont(new Font("Dialog", 0, 11));
        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setMnemonic('c');
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        panelControls.add(btnCancel, gridBagConstraints);

        panelFooter.add(panelControls);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        getContentPane().add(panelFooter, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(sepMenuDivide, gridBagConstraints);

        splpBody.setDividerLocation(200);
        tblPayments.setFont(new Font("Dialog", 0, 11));
        // A placeholder model. The constructor replaces it with the batch's payments model.
        tblPayments.setModel(new DefaultTableModel(
                new Object [][] {
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null}
                },
                new String [] {
                    "Customer", "Amount", "Reference"
                }
        ));
        tblPayments.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblPaymentsMouseClicked(evt);
            }
        });
        srlPaymentBatch.setViewportView(tblPayments);

        splpBody.setLeftComponent(srlPaymentBatch);

        panelBody.setLayout(new BorderLayout());

        pnlRemaining.setLayout(new GridBagLayout());

        lblRemaining.setFont(new Font("Dialog", 0, 11));
        lblRemaining.setText("Remaining");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 4, 2, 2);
        pnlRemaining.add(lblRemaining, gridBagConstraints);

        ftxUnallocated.setEditable(false);
        ftxUnallocated.setDisabledTextColor(new Color(255, 255, 255));
        ftxUnallocated.setFont(new Font("Dialog", 0, 11));
        ftxUnallocated.setMinimumSize(new Dimension(90, 20));
        ftxUnallocated.setPreferredSize(new Dimension(90, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 5);
        pnlRemaining.add(ftxUnallocated, gridBagConstraints);

        panelBody.add(pnlRemaining, BorderLayout.SOUTH);

        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        srlAgedDebt.setBorder(BorderFactory.createTitledBorder(null, "Allocate against Aged Debt", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 11)));
        srlAgedDebt.setMinimumSize(new Dimension(460, 60));
        srlAgedDebt.setPreferredSize(new Dimension(460, 60));
        tblAgedDebt.setFont(new Font("Dialog", 0, 11));
        // A placeholder model with every cell read-only. clearForm and handleCustomerLoad replace
        // it with thisAgedDebtTM, which has further hidden columns up to index 12.
        tblAgedDebt.setModel(new DefaultTableModel(
                new Object [][] {
                    {null, null, null, null, null, null, null, null}
                },
                new String [] {
                    "Current", "30 Days", "60 Days", "90 Days", "120 Days", "150 Days", "Unallocated", "Total"
                }
        ) {
            // One flag per placeholder column, looked up by column index in isCellEditable.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tblAgedDebt.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblAgedDebtMouseClicked(evt);
            }
        });
        srlAgedDebt.setViewportView(tblAgedDebt);

        jSplitPane1.setTopComponent(srlAgedDebt);

        pnlTxAllocate.setLayout(new BorderLayout());

        pnlTxAllocate.setBorder(BorderFactory.createTitledBorder(null, "Allocated Against The Following Transactions", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 11)));
        pnlTxAllocate.setEnabled(false);
        jScrollPane3.setAlignmentX(0.0F);
        jScrollPane3.setAlignmentY(0.0F);
        jScrollPane3.setPreferredSize(new Dimension(350, 102));
        tblTransactions.setFont(new Font("Dialog", 0, 11));
        // A placeholder model. formatTransactionTable replaces it each time the transactions are
        // rebuilt or filtered.
        tblTransactions.setModel(new DefaultTableModel(
                new Object [][] {
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String [] {
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        // JTable fires a "tableCellEditor" property change when cell editing starts or stops.
        // tblTransactionsPropertyChange uses it to mark edited rows and refresh the remaining
        // amount.
        tblTransactions.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                tblTransactionsPropertyChange(evt);
            }
        });
        tblTransactions.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblTransactionsMouseClicked(evt);
            }
        });
        jScrollPane3.setViewportView(tblTransactions);

        pnlTxAllocate.add(jScrollPane3, BorderLayout.CENTER);

        jSplitPane1.setRightComponent(pnlTxAllocate);

        panelBody.add(jSplitPane1, BorderLayout.CENTER);

        jPanel1.setLayout(new FlowLayout(0));

        pnlPayment.setLayout(new GridBagLayout());

        pnlPayment.setMinimumSize(new Dimension(400, 150));
        pnlPayment.setPreferredSize(new Dimension(400, 150));
        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Customer");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlPayment.add(jLabel2, gridBagConstraints);

        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("Payment");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlPayment.add(jLabel1, gridBagConstraints);

        jLabel13.setFont(new Font("Dialog", 0, 11));
        jLabel13.setText("Date");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlPayment.add(jLabel13, gridBagConstraints);

        jLabel14.setFont(new Font("Dialog", 0, 11));
        jLabel14.setText("Reference");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlPayment.add(jLabel14, gridBagConstraints);

        txtReference.setFont(new Font("Dialog", 0, 11));
        txtReference.setText(" ");
        txtReference.setNextFocusableComponent(cboPaymentMethod);
        txtReference.setPreferredSize(new Dimension(90, 20));
        txtReference.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtReferenceActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 2, 2, 0);
        pnlPayment.add(txtReference, gridBagConstraints);

        jLabel15.setFont(new Font("Dialog", 0, 11));
        jLabel15.setText("Payment Method");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlPayment.add(jLabel15, gridBagConstraints);

        cboPaymentMethod.setFont(new Font("Dialog", 0, 11));
        // setProcessPaymentValues stores the selected index (0 for Cash/Cheque, 1 for SmartCard),
        // not the text, so the order of these entries is part of the stored payment.
        cboPaymentMethod.setModel(new DefaultComboBoxModel<>(new String[] { "Cash/Cheque", "SmartCard" }));
        cboPaymentMethod.setMinimumSize(new Dimension(110, 20));
        cboPaymentMethod.setNextFocusableComponent(cboAccount);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlPayment.add(cboPaymentMethod, gridBagConstraints);

        lblCashBankAcc.setFont(new Font("Dialog", 0, 11));
        lblCashBankAcc.setText("Cash Account");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlPayment.add(lblCashBankAcc, gridBagConstraints);

        cboAccount.setFont(new Font("Dialog", 0, 11));
        cboAccount.setMinimumSize(new Dimension(110, 20));
        cboAccount.setPreferredSize(new Dimension(110, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlPayment.add(cboAccount, gridBagConstraints);

        jLabel31.setFont(new Font("Dialog", 0, 11));
        jLabel31.setText("Depot");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlPayment.add(jLabel31, gridBagConstraints);

        beanCustomerCode.setNextFocusableComponent(ftxPaymentAmount);
        // The search bean reports a chosen customer through a "Customer" property change, and that
        // starts loading the customer.
        beanCustomerCode.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanCustomerCodePropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlPayment.add(beanCustomerCode, gridBagConstraints);

        ftxPaymentAmount.setFont(new Font("Dialog", 0, 11));
        ftxPaymentAmount.setMinimumSize(new Dimension(80, 20));
        ftxPaymentAmount.setNextFocusableComponent(txtReference);
        ftxPaymentAmount.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ftxPaymentAmountActionPerformed(evt);
            }
        });
        // Losing focus is what pushes the typed amount into thisPayment and refreshes the
        // remaining amount.
        ftxPaymentAmount.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                ftxPaymentAmountFocusLost(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlPayment.add(ftxPaymentAmount, gridBagConstraints);

        // The constructor turns editing back on after initComponents returns.
        beanPaymentDate.setEditable(false);
        beanPaymentDate.setNextFocusableComponent(txtReference);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlPayment.add(beanPaymentDate, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlPayment.add(beanCustomerNameAddress, gridBagConstraints);

        jPanel1.add(pnlPayment);

        panelBody.add(jPanel1, BorderLayout.NORTH);

        splpBody.setRightComponent(panelBody);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(splpBody, gridBagConstraints);

        pack();
    }
    //GEN-END:initComponents

    private void tblTransactionsMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblTransactionsMouseClicked
    {//GEN-HEADEREND:event_tblTransactionsMouseClicked
        // The popup appears only for a right click while at least one transaction row is selected.
        if(tblTransactions.getSelectedRowCount() > 0 && evt.getButton() ==MouseEvent.BUTTON3)
        {
            int selectedRow = tblTransactions.convertRowIndexToModel(tblTransactions.getSelectedRow());
            popupTxAlloc.show(tblTransactions, evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_tblTransactionsMouseClicked

    private void mnuReverseTxActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuReverseTxActionPerformed
    {//GEN-HEADEREND:event_mnuReverseTxActionPerformed
        handleRevAllocTx();
    }//GEN-LAST:event_mnuReverseTxActionPerformed

    private void mnuAllocateTxActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuAllocateTxActionPerformed
    {//GEN-HEADEREND:event_mnuAllocateTxActionPerformed
        handleAllocTx();
    }//GEN-LAST:event_mnuAllocateTxActionPerformed

    private void mnuReverseActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuReverseActionPerformed
    {//GEN-HEADEREND:event_mnuReverseActionPerformed
        // Reverses every allocation on the current payment, rebinds the transactions table and
        // shows the new remaining amount.
        thisPayment.autoReverseAllocation();
        formatTransactionTable();
        ftxUnallocated.setValue(getUnAllocated());
    }//GEN-LAST:event_mnuReverseActionPerformed

    private void mnuAllocateActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuAllocateActionPerformed
    {//GEN-HEADEREND:event_mnuAllocateActionPerformed
        // autoAllocate receives the model now on screen and returns the model to show, which then
        // becomes thisTransactionTM.
        thisTransactionTM = thisPayment.autoAllocate(tblTransactions.getModel());
        formatTransactionTable();
        ftxUnallocated.setValue(getUnAllocated());
    }//GEN-LAST:event_mnuAllocateActionPerformed

    private void mnuDeletePaymentsActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuDeletePaymentsActionPerformed
    {//GEN-HEADEREND:event_mnuDeletePaymentsActionPerformed
        handleDeletePayments();
    }//GEN-LAST:event_mnuDeletePaymentsActionPerformed

    private void btnFinishActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnFinishActionPerformed
    {//GEN-HEADEREND:event_btnFinishActionPerformed
        handleFinish();
    }//GEN-LAST:event_btnFinishActionPerformed

    private void btnAllocateActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnAllocateActionPerformed
    {//GEN-HEADEREND:event_btnAllocateActionPerformed
        handleAllocateButton();
    }//GEN-LAST:event_btnAllocateActionPerformed

    private void ftxPaymentAmountFocusLost(FocusEvent evt)//GEN-FIRST:event_ftxPaymentAmountFocusLost
    {//GEN-HEADEREND:event_ftxPaymentAmountFocusLost
        try
        {
            // commitEdit parses the typed text into the field's value first. Without it, getValue
            // would still return the last committed amount. If the text does not parse, the
            // payment amount and the remaining display stay as they were.
            ftxPaymentAmount.commitEdit();
            thisPayment.setCurrentPayment((BigDecimal)ftxPaymentAmount.getValue());
            ftxUnallocated.setValue(getUnAllocated());
        }
        catch (ParseException pe)
        {
        }
    }//GEN-LAST:event_ftxPaymentAmountFocusLost

    private void btnCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
    {//GEN-HEADEREND:event_btnCancelActionPerformed
        handleCancel();
    }//GEN-LAST:event_btnCancelActionPerformed

    private void tblAgedDebtMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblAgedDebtMouseClicked
    {//GEN-HEADEREND:event_tblAgedDebtMouseClicked
        // A left double click switches views, and a single left click filters the transactions by
        // the clicked age band. Any other button shows the aged debt popup, with no selection
        // check.
        if(evt.getButton() == MouseEvent.BUTTON1)
        {
            if (evt.getClickCount() == 2)
            {
                handleAllocateButton();
            }
            else
            {
                handleAgingClick();
            }
        }
        else
        {
            popup.show(tblAgedDebt, evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_tblAgedDebtMouseClicked
    
    private void handleAgingClick()
    {
        // The aged debt model keeps the customer code in column 11 and the depot in column 10,
        // both hidden by formatAgedDebtTable. No sorter is set on this table, so the view row is
        // used as the model row.
        currentCustCode = (String)thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(), 11);
        currentDepot = (Integer)thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(), 10);
        // Each age column maps to the upper end of its band: Current gives 30, 30 Days gives 60,
        // and so on up to 150 Days giving 180. Total gives 0, and any name that matches no branch
        // also keeps 0. Example: clicking a 60 Days cell passes 90 to loadAndFilter.
        String columnName = tblAgedDebt.getColumnName(tblAgedDebt.getSelectedColumn());
        int ageFilter = 0;
        if(columnName.equals("Current"))
        {
            ageFilter = 30;
        }
        else if(columnName.equals("30 Days"))
        {
            ageFilter = 60;
        }
        else if(columnName.equals("60 Days"))
        {
            ageFilter = 90;
        }
        else if(columnName.equals("90 Days"))
        {
            ageFilter = 120;
        }
        else if(columnName.equals("120 Days"))
        {
            ageFilter = 150;
        }
        else if(columnName.equals("150 Days"))
        {
            ageFilter = 180;
        }
        else if(columnName.equals("UnAllocated"))
        {
            ageFilter = -1;
        }
        else if(columnName.equals("Total"))
        {
            ageFilter = 0;
        }
        System.out.println("columnName : [" + columnName + "]");
        System.out.println("ageFilter : [" + ageFilter + "]");
        // Runs before loadAndFilter replaces the view on screen, so that allocations made in the
        // current filtered view are folded into the master model first.
        thisPayment.updateMasterTM();
        thisTransactionTM = thisPayment.loadAndFilter(currentDepot, currentCustCode, ageFilter);
        formatTransactionTable();
        ftxUnallocated.setValue(getUnAllocated());

    }

    private void tblPaymentsMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblPaymentsMouseClicked
    {//GEN-HEADEREND:event_tblPaymentsMouseClicked
    }//GEN-LAST:event_tblPaymentsMouseClicked

    /**
     * Runs when editing starts and again when it stops. Each selected row is marked in the account
     * table manager's touch list, and the remaining amount is then read again from the payment.
     */
    private void tblTransactionsPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_tblTransactionsPropertyChange
    {//GEN-HEADEREND:event_tblTransactionsPropertyChange
        /*
         * Loop through selected rows and convert their indexes to model indexes,
         * add each model index to the touch list of the account table manager,
         * then refresh the remaining amount
         */    
        if(evt.getPropertyName().equals("tableCellEditor"))
        {
            // The view indexes are converted because formatTransactionTable puts a row sorter on
            // this table, so the view order can differ from the model order.
            int[] selectedItems = tblTransactions.getSelectedRows();
            for(int i = 0; i < selectedItems.length; i++)
            {
                int selectedRow = tblTransactions.convertRowIndexToModel(selectedItems[i]);
                thisPayment.getAccountTableManager().addToTouchList(selectedRow);
            }
            
            BigDecimal value = getUnAllocated();
            ftxUnallocated.setValue(value);
        }
    }//GEN-LAST:event_tblTransactionsPropertyChange

    private void btnNextPaymentActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnNextPaymentActionPerformed
    {//GEN-HEADEREND:event_btnNextPaymentActionPerformed
        // The result is not used here. An invalid payment has already been reported to the user
        // inside handleNextPayment.
        handleNextPayment();
    }//GEN-LAST:event_btnNextPaymentActionPerformed

    private void txtReferenceActionPerformed(ActionEvent evt)//GEN-FIRST:event_txtReferenceActionPerformed
    {//GEN-HEADEREND:event_txtReferenceActionPerformed
        // Enter moves focus along the chain set in initComponents, from reference to payment
        // method to account.
        txtReference.transferFocus();
    }//GEN-LAST:event_txtReferenceActionPerformed

    private void ftxPaymentAmountActionPerformed(ActionEvent evt)//GEN-FIRST:event_ftxPaymentAmountActionPerformed
    {//GEN-HEADEREND:event_ftxPaymentAmountActionPerformed
        // Enter on the amount moves focus to the reference field. Losing focus also commits the
        // amount through ftxPaymentAmountFocusLost.
        ftxPaymentAmount.transferFocus();
    }//GEN-LAST:event_ftxPaymentAmountActionPerformed

    private void beanCustomerCodePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanCustomerCodePropertyChange
    {//GEN-HEADEREND:event_beanCustomerCodePropertyChange
        // Only the "Customer" property starts a load. After the load, focus moves to the amount so
        // the payment can be typed.
        if (evt.getPropertyName().equals("Customer"))
        {
            handleCustomerLoad();
            ftxPaymentAmount.requestFocus();
        }
    }//GEN-LAST:event_beanCustomerCodePropertyChange

    /*
    Load the customers aged debt
    Build the tables and get ready
     */
    private void handleCustomerLoad()
    {
        // Every customer load starts a new ProcessPayment, so allocations made on the form for an
        // earlier customer are dropped.
        thisPayment = new ProcessPayment();
        // The wait cursor is restored at the end, including when no customer is chosen.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        thisCustomer = beanCustomerCode.getCustomer();       
        
        displayCustomerDetails();
        
        // A null customer, for example a cleared search, leaves both tables bound to their earlier
        // models.
        if (thisCustomer != null)
        {
            PleaseWait progress = new PleaseWait("Loading Details");
            // The progress indicator is added to the frame's parent container and hidden again
            // once the tables are built.
            getParent().add(progress);
            progress.displayProgress();
            progress.setValue(10);

            // Build the payment
            thisPayment.setCurrentCustomer(thisCustomer);

            // build the aged debt view and inform the user of his debt situation
            thisAgedDebtTM = thisPayment.buildAgedDebtTM();

            // A database failure is only reported. The aged debt table is still bound and
            // formatted with whatever the model holds.
            try 
            {
                thisPayment.loadAgedDebtTM(thisCustomer.getDepot(), thisCustomer.getCod());
            }
            catch (SQLException e)
            {
                JOptionPane.showMessageDialog(this, e.getMessage());
            }
            tblAgedDebt.setModel(thisAgedDebtTM);
            progress.setValue(50);
            formatAgedDebtTable();
            // Reads the customer code from row 0, column 11. formatTransactionTable compares this
            // value with "Total" to decide whether columns 12 and 13 are shown. This read needs
            // the aged debt model to have at least one row.
            currentCustCode = (String)thisAgedDebtTM.getValueAt(0, 11);

            // build the transactions table and inform the user of the debits and credits
            thisTransactionTM = thisPayment.buildTransactionTM(thisCustomer.getDepot(), thisCustomer.getCod());
            // grab the master tm
            thisMasterTM = thisPayment.getAccountTableManager().getMasterTransactionsTM();
            
            // The progress values 10, 50 and 90 only mark stages of the load.
            progress.setValue(90);

            progress.setVisible(false);
            progress = null;
            formatTransactionTable();
            
            // Group aged debt customers start in the aged debt view with the Allocate toggle
            // enabled. Other customers start with the transactions panel showing and the toggle
            // disabled.
            if (thisPayment.isGroupAgedDebt())
            {
                pnlTxAllocate.setVisible(false);
                btnAllocate.setEnabled(true);
            }
            else
            {
                pnlTxAllocate.setVisible(true);
                btnAllocate.setEnabled(false);
            }
            // only do this if the customer is a bad debtor or suspended
            if (thisCustomer.isBadDebt() || thisCustomer.isSuspended())
            {
                handleBadDebtorSuspendedCustomer();
            }
        }
        setCursor(Cursor.getDefaultCursor());
    }
    
    private void handleBadDebtorSuspendedCustomer()
    {
        // check if the customer is suspended first
        if (thisCustomer.isSuspended())
        {
           String reason = "";
           try
           {
               // The suspension record is looked up by depot and customer code. A missing record
               // and a blank reason both fall back to the same message.
               CustomerSuspend myCustSuspend = CustomerSuspend.findbyPK(thisCustomer.getDepot(), thisCustomer.getCod());
               reason = myCustSuspend.getTxt();
               if (reason.trim().length() == 0)
               {
                   reason = "Customer is suspended but No Suspend reason\ncan be found!";
               }
           }
           catch (JDataNotFoundException exc)
           {
               reason = "Customer is suspended but No Suspend reason\ncan be found!";
           }
           
           Helper.msgBoxI(this, "This customer is Suspended\n\nReason :\n"+reason, "Customer is Suspended");
        }
        else if (thisCustomer.isBadDebt())
        {
           // A bad debt customer is refused by calling handleCancel. If the batch already holds
           // payments, handleCancel asks for confirmation, and answering No leaves the frame open
           // with this customer loaded.
           Helper.msgBoxI(this, "This customer is a Bad Debt\n\nYou cannot make a payment unless the Customers Status is changed.", "Customer is a Bad Debt");
           handleCancel();
        }      
    }

    private void columnAlignAgedDebt()
    {
        TableColumn column = null;
        // One right-aligned renderer is shared by columns 2 to 9. Columns 0 and 1 keep the default
        // renderer.
        DefaultTableCellRenderer rend = new DefaultTableCellRenderer();
        rend.setHorizontalAlignment(JLabel.RIGHT);
        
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
    
    private void formatAgedDebtTable()
    {
        // right align the amount columns
        columnAlignAgedDebt();

        // Hidden in descending order, 12 then 11 then 10, so each index still names the intended
        // column if hiding one shifts the later columns down.
        DCSUtils.hideColumn(tblAgedDebt,12);
        DCSUtils.hideColumn(tblAgedDebt,11);
        DCSUtils.hideColumn(tblAgedDebt,10);
        
        // if there is only one row (total) then hide the first two columns
        if (thisAgedDebtTM.getRowCount() == 1)
        {
            Helper.makeColumnInvisible(tblAgedDebt, 0);
            Helper.makeColumnInvisible(tblAgedDebt, 1);
        }        
    }
    
    private void formatTransactionTable()
    {
        // Every call rebinds the table and attaches a new row sorter to the current model. For
        // this reason, each handler that works with selected transaction rows converts them with
        // convertRowIndexToModel.
        tblTransactions.setModel(thisTransactionTM);
        tblTransactions.setRowSorter(new TableRowSorter<DCSTableModel>(thisTransactionTM));
        Helper.fixTable(tblTransactions, "0=10,BD=75");
        System.out.println("adding mouse listener");
        
        // ensure that unneccessary columns are removed
        Helper.makeColumnInvisible(tblTransactions, 1);
        // Columns 1 and 11 are always hidden. Columns 12 and 13 depend on currentCustCode below.
        Helper.makeColumnInvisible(tblTransactions, 11);
        // When the aged debt row's customer code is "Total", columns 12 and 13 are shown at a
        // fixed 70 pixels. Otherwise they are hidden. clearForm resets the code to an empty
        // string, so a blank form hides them.
        if(currentCustCode.equals("Total"))
        {
            Helper.makeColumnVisible(tblTransactions, 12, 70, 70);
            Helper.makeColumnVisible(tblTransactions, 13, 70, 70);
        }
        else
        {
            Helper.makeColumnInvisible(tblTransactions, 12);
            Helper.makeColumnInvisible(tblTransactions, 13);
        }
        
        // JTable.getColumn looks these columns up by identifier and throws
        // IllegalArgumentException if the model has no column named Allocation or Discount. Both
        // columns share the single-click BigDecimal editor.
        tblTransactions.getColumn("Allocation").setCellEditor(editor);
        tblTransactions.getColumn("Discount").setCellEditor(editor);

        // Add self as table listener
        thisTransactionTM.addTableModelListener(this);
        // The frame registers as a listener on the new model and on the selection each time the
        // table is rebuilt.
        tblTransactions.getSelectionModel().addListSelectionListener(this);        
    }
    
    /*
     * Customer details are shown by the name/address bean attached to the customer search
     */
    private void displayCustomerDetails()
    {
        // Returns in both cases, because the name and address bean attached in the constructor
        // already shows the customer's details.
        if(thisCustomer == null)
        {
            return;
        }
    }
 
    /**
     * Handle selection changes in the payment and aged debt tables
     * @param e javax.swing.event.ListSelectionEvent
     */
    public void valueChanged(ListSelectionEvent e)
    {
        // Events that are still adjusting are skipped, so a drag selection is handled once, after
        // it ends.
        if(e.getSource().equals(tblPayments.getSelectionModel()) && !e.getValueIsAdjusting())
        {
            if(tblPayments.getSelectedRow() != -1)
            {
            }
        }
        
        if(e.getSource().equals(tblAgedDebt.getSelectionModel()) && !e.getValueIsAdjusting())
        {
            if(tblAgedDebt.getSelectedRow() != -1)
            {
                new Integer(thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(), 10).toString());
                thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(), 11).toString();
            }
        }
    }
    
    /**
     * Set the current Processpayment field values
     */
    private void setProcessPaymentValues()
    {      
        // The depot comes from SystemInfo, not from the customer record.
        thisPayment.setCurrentDepot(SystemInfo.getDepot());
        
        thisPayment.setCurrentCustomer(thisCustomer);
        
        // Reads the last committed value of the amount field, which ftxPaymentAmountFocusLost
        // updates when the field loses focus.
        thisPayment.setCurrentPayment((BigDecimal)ftxPaymentAmount.getValue());
        thisPayment.setCurrentPaymentDate(beanPaymentDate.getDate());
        thisPayment.setCurrentReference(txtReference.getText());
        
        // The combo indexes are stored so that getProcessPaymentValues can reselect the same
        // entries when the payment is shown again.
        thisPayment.setCboTransType(cboPaymentMethod.getSelectedIndex());
        thisPayment.setCboCashAccount(cboAccount.getSelectedIndex());
        
        // Both branches pass the shadow value behind the selected account entry as the account
        // code. Bank mode also flags the payment so it knows the code is a bank account.
        if (useBankAccount)
        {
            thisPayment.setUseBankAccount(true);
            thisPayment.setCashAccount(mboAccount.getSelectedShadow().toString());
        }
        else
        {
            thisPayment.setCashAccount(mboAccount.getSelectedShadow().toString());
        }
        // set the transaction DCTM into the current payment
        thisPayment.setTransactionTM(thisTransactionTM);
        // update and build the masterTM of transactions
        thisPayment.updateMasterTM();
    }

    /**
     * Set the fields of the form with the current processpayment values
     */
    private void getProcessPaymentValues()
    {
        // Fills the form from a stored payment, the reverse of setProcessPaymentValues, and then
        // rebinds the payment's own transaction model.
        beanCustomerCode.setCustomer(thisPayment.getCurrentCustomer());
        ftxPaymentAmount.setValue(thisPayment.getCurrentPayment());
        beanPaymentDate.setDate(thisPayment.getCurrentPaymentDate());
        txtReference.setText(thisPayment.getCurrentReference());
        cboPaymentMethod.setSelectedIndex(thisPayment.getCboTransType());
        cboAccount.setSelectedIndex(thisPayment.getCboCashAccount());
    
        // thisTransactionTM is switched to the stored payment's model, so the allocation handlers
        // edit that payment's rows. formatTransactionTable binds the same model again.
        thisTransactionTM = null;
        thisTransactionTM = thisPayment.getTransactionTM();
        tblTransactions.setModel(thisTransactionTM);
        formatTransactionTable();
        
        ftxUnallocated.setValue(getUnAllocated());
    }
 
    /** Adds a payment process instance to the batch
     *
     */
    private void addPaymentToBatch()
    {
        
        // The payments model is fetched again after the add and rebound, so the table shows the
        // new row.
        thisBatch.addProcessPayment(thisPayment);
        thisPaymentsTM = thisBatch.getPaymentsTM();
        tblPayments.setModel(thisPaymentsTM);
        
        boolean enable = false;

        // Allocate and Finish follow the table's row count, so they become enabled once the batch
        // has at least one payment.
        if (tblPayments.getRowCount() > 0)
        {
            enable = true;
        }
        
        btnAllocate.setEnabled(enable);
        btnFinish.setEnabled(enable);
    }

    /** Get the unAllocated value from the payment itself
     *  
     * @return BigDecimal the remaining amount of payment to be allocated
     */
    private BigDecimal getUnAllocated()
    {
        System.out.println("getUnAllocated");
        // The remaining amount is worked out by ProcessPayment. The form only shows it and never
        // computes it.
        return thisPayment.getCurrentRemaining();
    }

    /** Retrieve a paycess payment instance from the batch
     *
     * @param paymentList list row record
     */
    private void getPaymentFromBatch(int paymentList)
    {
        // thisPayment is always replaced by what the batch returns. A list row of -1 leaves the
        // form as it is, and any other value copies the payment's stored values onto the form.
        thisPayment = thisBatch.getProcessPayment(paymentList);
        if(thisPayment.getListRow() != -1)
        {
            getProcessPaymentValues();
        }
    }
    
    /** Validate the current Process Payment
     * @return error String
     */
    private String validateProcessPayment()
    {
        // Problems are collected into one string, and an empty result means valid. With no
        // customer chosen, nothing is checked and an empty string is returned.
        String problems = "";
        if (beanCustomerCode.getCustomer() != null)
        {
            BigDecimal payment = (BigDecimal)ftxPaymentAmount.getValue(); 
            // BigDecimal.compareTo returns -1, 0 or 1 and ignores scale. So an amount of 0.00
            // gives 0, just as 0 does, and zero or negative amounts are both rejected.
            int paymentValue = payment.compareTo(BigDecimal.valueOf(0L));
            if (paymentValue == 0 || paymentValue == -1)
            {
                problems += "Payment Amount not entered.\n";
            }
            if (beanPaymentDate.getDate() == null)
            {
                problems += "Payment Date not set.\n";
            }
            // A null remaining value counts as not over-allocated. Any value below zero, such as
            // -20.00, adds the over-allocation message.
            if (ftxUnallocated.getValue() == null ? false : ((BigDecimal)ftxUnallocated.getValue()).doubleValue() < 0.0)
            {
                problems += "You have Over Allocated the Payment.\n";
            }
            // The reference is trimmed, and a blank reference skips the check for a reference
            // already used by this customer.
            String ref = txtReference.getText().trim();
            if (ref.length() > 0 && Sledger.customerChequeReferenceUsed(beanCustomerCode.getCustomer(), ref))
            {
                problems += "Cheque Reference is already used for this customer.";
            }
            // Adds this message whenever the payment's current allocated amount is greater than
            // zero.
            if (thisPayment.getCurrentAllocated().compareTo(Helper.ZERO) > 0)
            {
                problems += "There are unallocated Credits remaining.";
            }
        }
        return problems;
    }
 
    /** Select the batch item and return the object
     *
     */
    private void tablePaymentsSelection()
    {
        // Loads the batch payment at the selected row onto the form and reselects that row,
        // keeping myListRow in step with the table.
        myListRow = tblPayments.getSelectedRow();
        getPaymentFromBatch(myListRow);
        tblPayments.setRowSelectionInterval(myListRow, myListRow);
    }
 
    /** Start a new batch and clear the form
     *
     */
    private void clearBatch()
    {
        // The new batch must exist before clearForm runs, because clearForm rebinds the payments
        // table to thisBatch's model.
        thisBatch = new ProcessPaymentBatch();
        clearForm();
        btnFinish.setEnabled(false);
    }
 
    /** Clear the form ready to accept a new payment
     *
     */
    private void clearForm()
    {
        
        // create a new payment and initialise the table with blank and
        // temp useful data
        thisPayment = new ProcessPayment();
        
        // Reset before formatTransactionTable runs, so the blank transactions view hides columns
        // 12 and 13.
        currentCustCode = new String("");
        
        // initialise the Transaction and AgedDebt tables tables
        thisTransactionTM = thisPayment.initBlankTM();
        formatTransactionTable();
        
        thisAgedDebtTM = thisPayment.buildAgedDebtTM();
        tblAgedDebt.setModel(thisAgedDebtTM);
        formatAgedDebtTable(); 
        
        // reset the amounts to zero
        ftxPaymentAmount.setValue(BigDecimal.valueOf(0L));
        ftxUnallocated.setValue(BigDecimal.valueOf(0L));
        txtReference.setText("");

        // reset the customer
        thisCustomer = null;
        // The customer is cleared both in the field and in the search bean, so the next payment
        // must pick a customer again.
        beanCustomerCode.setCustomer(null);
    
        beanPaymentDate.setDate(SystemInfo.getOperatingDate());
        
        // Restores the default layout: the payment panel, the aged debt table and the transactions
        // panel are all visible, and the toggle is disabled and labelled Allocate.
        pnlPayment.setVisible(true);
        srlAgedDebt.setVisible(true);

        pnlTxAllocate.setVisible(true);
        btnAllocate.setEnabled(false);
        btnAllocate.setText("Allocate");

        // Bank mode preselects the configured bank account and locks the combo. Cash mode
        // preselects the system cash account and leaves the combo as it is.
        if (useBankAccount)
        {
            mboAccount.setSelectedViaShadow(thisBankAccountCode);
            cboAccount.setEnabled(false);
        }
        else
        {
            mboAccount.setSelectedViaShadow(SystemInfo.getCashAccount());
        }
        
        // reset the payment table
        thisPaymentsTM = thisBatch.getPaymentsTM();
        tblPayments.setModel(thisPaymentsTM);       
        tblPayments.getSelectionModel().addListSelectionListener(this);        

        // Focus goes back to the customer search, ready for the next payment.
        beanCustomerCode.setFocus();
    }
 
    /**
     * Passes the model index of the selected transaction row and the current remaining amount to
     * the account table manager.
     */
    private void buildEditorCBM()
    {
        // convert the selected row to its model index
        int selectedRow = tblTransactions.convertRowIndexToModel(tblTransactions.getSelectedRow());
        
        // pass the selected row and the remaining amount to the CBM builder
        thisPayment.getAccountTableManager().buildEditorCBM(selectedRow, getUnAllocated());
    }

    private void handleAllocTx()
    {
        // A local running total, taken once at the start and reduced row by row as the selected
        // rows are filled.
        BigDecimal remaining = thisPayment.getCurrentRemaining();
        
        // Rows are processed in the order getSelectedRows gives, ascending view index, so the
        // earliest rows on screen are filled first when the amount runs short.
        int[] rows = tblTransactions.getSelectedRows();
        for(int i = 0; i < rows.length; i++)
        {
            int currRow = rows[i];
            int selectedRow = tblTransactions.convertRowIndexToModel(currRow);

            // Column 0's shadow value holds the ledger item, and its type decides how the row is
            // filled.
            Sledger myItem = (Sledger)thisTransactionTM.getShadowValueAt(selectedRow, 0);
            // For types above 10, the whole column 7 value is copied into column 8, and the
            // running total is not reduced.
            if (myItem.getTyp() > 10)
            {
                // items with a type above 10 are allocated fully,
                // not restricted to the remaining amount
                thisTransactionTM.setValueAt(thisTransactionTM.getValueAt(selectedRow, 7), selectedRow, 8);
            }
            else
            {
                // if we don't have enough to cover the price of the item
                // then allocate remaining and begin to check for other items
                if (remaining.compareTo((BigDecimal)thisTransactionTM.getValueAt(selectedRow, 7)) < 1)
                {
                    // compareTo below 1 means the remaining amount is no more than the row's
                    // column 7 value, so the row takes everything left. Example: with 100
                    // remaining and selected rows of 60 and 70, the first row takes 60 and leaves
                    // 40, the second takes 40, and any later row takes 0.
                    thisTransactionTM.setValueAt(remaining, selectedRow, 8);
                    remaining = new BigDecimal(0);
                }
                else
                {
                    // if there is enough remaining to cover the item then cover item
                    thisTransactionTM.setValueAt(thisTransactionTM.getValueAt(selectedRow, 7), selectedRow, 8);
                    remaining = remaining.subtract((BigDecimal)thisTransactionTM.getValueAt(selectedRow, 7));
                }
            } 
        }
        // The display is refreshed from the payment's own remaining amount, not from the local
        // running total.
        ftxUnallocated.setValue(thisPayment.getCurrentRemaining());
    }
    
    /**
     * Sets column 8 to zero for each selected row, using model indexes because the table may be
     * sorted.
     */
    private void handleRevAllocTx()
    {
        int[] rows = tblTransactions.getSelectedRows();
        for(int i = 0; i < rows.length; i++)
        {
            int currRow = rows[i];
            int selectedRow = tblTransactions.convertRowIndexToModel(currRow);
            thisTransactionTM.setValueAt(Helper.ZERO, selectedRow, 8);
        }
        // The remaining amount is read again from the payment after the allocations are cleared.
        ftxUnallocated.setValue(thisPayment.getCurrentRemaining());
    }
    
    /** 
     * method for the interface
     * @param evt TableModelEvent
     */
    public void tableChanged(TableModelEvent evt)
    {
    }
}
