/*
 * Lets a user enter supplier payments into a ProcessPurchasePaymentBatch, inside an internal frame
 * whose CardLayout holds an entry card and a remittance completion card. The constructor chooses
 * the bank account and registers the CurrencyCalc as a listener of this frame. It then sends it
 * "bank" and "currency" events, and clearForm starts a blank ProcessPurchasePayment held in
 * thisPayment. Choosing a supplier loads aged debt and outstanding transactions into tables whose
 * models come from thisPayment; the CurrencyCalc "calculated" event sets the amount, and popup
 * menus or cell edits allocate it while ftxUnallocated shows what remains. Next Payment validates
 * the form, copies it into thisPayment, adds it to the batch and clears the form. Finish completes
 * the batch and, when its summary has rows, flips to the completion card, where Email/Print runs
 * printAndEmail and then disposes the frame.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.BigDecimalCbxCellEditor;
import ie.galrirel.JData.DirtyObserver;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.commonUI.BigDecimalEditor;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.purchases.EftControl;
import ie.galrirel.accounts.purchases.PLPaymentType;
import ie.galrirel.accounts.purchases.ProcessPurchasePayment;
import ie.galrirel.accounts.purchases.ProcessPurchasePaymentBatch;
import ie.galrirel.accounts.purchases.PurchaseAccountTableManager;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.beans.BeanPaymentMethodCombo;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.HelperTable;
import ie.galrirel.common.Period;
import ie.galrirel.common.PleaseWait;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.TableModelFromTable;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.commons.lang.StringUtils;

public class ifrmSupplierPayment extends DCSInternalFrame
        implements ListSelectionListener,
        DirtyObserver,
        TableModelListener {

    /**
     * The batch that every committed payment goes into; handleCancel and handleFinish complete it,
     * and clearBatch replaces it with a fresh empty batch.
     */
    private ProcessPurchasePaymentBatch thisBatch = null;
    /**
     * The payment currently shown on the form. clearForm replaces it with a new one,
     * getPaymentFromBatch swaps in one taken from the batch, and most handlers read or write it
     * without a null check, so it must be set before any event can arrive.
     */
    private ProcessPurchasePayment thisPayment = null;
    private String currentSupplierCode = "";
    private Integer currentDepot = null;
    private Supplier thisSupplier = null;
    private DCSTableModel thisAgedDebtTM = null;
    private DCSTableModel thisTransactionTM = null;
    private DCSTableModel thisPaymentsTM = null;
    private DCSComboBoxModel mboPaymentType = null; // payment method CHEQUE,EFT,CASH,ETC.
    private DCSComboBoxModel mboBankAccount = null; // nominal accounts that are banks
    private DCSComboBoxModel mboBankAccountCurrency = null; // nominal accounts that are banks
    /**
     * Index of the batch payment the form is positioned on; handleNextPayment advances it after
     * each save, and tablePaymentsSelection sets it from the payments table selection.
     */
    private int myListRow = 0;
    private boolean tabledChangedBusy = false;
    private boolean isdirty = false;
    private int paymentRowNdx = -1;
    private int plonexRowNdx = -1;
    private JComboBox cbxAllocationEditor = null;
    private JComboBox cbxDiscountEditor = null;
    private BigDecimalCbxCellEditor thisAllocationEditor = new BigDecimalCbxCellEditor();
    private BigDecimalCbxCellEditor thisDiscountEditor = new BigDecimalCbxCellEditor();
    /**
     * A single BigDecimalEditor instance that formatTransactionTable installs on both the
     * Allocation and Discount columns.
     */
    private BigDecimalEditor cellEditor = new BigDecimalEditor();
    private static final String PAGENAME = "ie.galrirel.accounts.purchasesUI.ifrmSupplierPayment";
    private boolean isDirty = false;
    /**
     * Currency id of the selected bank account. It stays null until handleBankAccount runs or
     * displaySupplier looks it up for the first supplier, and the home-currency check in
     * validateProcessPurchasePayment reads it.
     */
    private String bankAccountCurrency = null;
    /**
     * References of the payments saved so far in this frame; handleNextPayment adds each one after
     * a successful save, and validateProcessPurchasePayment checks cheque references against it.
     */
    private List currentReferences = new ArrayList();
    /**
     * Bank account code chosen in the constructor and stamped onto each new payment by clearForm.
     * Later combo changes do not update it, but setProcessPurchasePaymentValues reads the combo
     * again when a payment is committed.
     */
    private String myBankAccount = null;
    /**
     * Period of the batch. clearForm sets it only when the batch has a batch record and multiple
     * periods are in use, and beanPaymentDatePropertyChange keeps payment dates inside it.
     */
    private Period batchPeriod;
    private beanDatePicker beanPaymentDate;
    private BeanPaymentMethodCombo beanPaymentMethod;
    private beanSupplierSearch beanSupplierCode;
    private beanNameAddress beanSupplierNameAddress;
    private JButton btnCancel;
    private JButton btnClose;
    private JButton btnEmailPrint;
    private JButton btnFinish;
    private JButton btnNextPayment;
    /**
     * Amount entry component that listens to this frame's "bank", "currency", "date" and
     * "supplier" events; its "calculated" event drives handlePaymentEntry.
     */
    private CurrencyCalc calcCurrency;
    private JComboBox cboBankAccount;
    private JCheckBox chkInvoicePassed;
    private JPanel filler;
    private JFormattedTextField ftxUnallocated;
    private JButton jButton222;
    private JButton jButton231;
    private JButton jButton5;
    private JButton jButton6;
    private JLabel jLabel1;
    private JLabel jLabel13;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JSeparator jSeparator47;
    private JSplitPane jSplitPane1;
    private JSplitPane jSplitPane2;
    private JToolBar jToolBar62;
    private JLabel lblInvoicePassed;
    private JLabel lblLegendHistory;
    private JLabel lblLegendQuery;
    private JLabel lblRemaining;
    private JLabel lblTitle;
    private JLabel lblTotal;
    private JMenuItem mnuAllocate;
    private JMenuItem mnuAllocateTx;
    private JMenuItem mnuDeletePayments;
    private JMenuItem mnuReverse;
    private JMenuItem mnuReverseTx;
    private JPanel panelControls;
    private JPanel panelFooter;
    private JPanel panelRemittanceDistributon;
    private JPopupMenu pmuDeleteProcess;
    private JPanel pnlComplete;
    private JPanel pnlCompleteFooter;
    private JPanel pnlTotal;
    private JPopupMenu popup;
    private JPopupMenu popupTxAlloc;
    private JScrollPane srlPaymentBatch;
    private JScrollPane srlRemittanceDistribution;
    private JTable tblAgedDebt;
    private JTable tblPayments;
    private JTable tblRemittDistribution;
    private JTable tblTransactions;
    private JTextField txtReference;
    private JTextField txtTotal;

    /**
     * static creator for a payment screen using the system default bank account.
     *
     * @param aBatch ProcessPurchasePaymentBatch
     * @return ifrmSupplierPayment a new internal frame for entering supplier payments
     */
    public static ifrmSupplierPayment newIFrame(ProcessPurchasePaymentBatch aBatch) {
        return new ifrmSupplierPayment(aBatch, null);
    }

    /**
     * static creator for a payment screen on a given bank account.
     *
     * @param aBatch           ProcessPurchasePaymentBatch a container for payments for entering into this screen
     * @param aBankAccountCode the bank account to pay from, or null for the system default
     * @return ifrmSupplierPayment a new internal frame for entering supplier payments
     */
    public static ifrmSupplierPayment newIFrame(ProcessPurchasePaymentBatch aBatch, String aBankAccountCode) {
        // Both factory methods lead to the private constructor; a non-null code disables the bank
        // account combo, so the user cannot switch accounts on this frame.
        return new ifrmSupplierPayment(aBatch, aBankAccountCode);
    }

    /**
     * construct
     *
     * @param aBatch           the batch the payments are added to
     * @param aBankAccountCode the bank account to pay from, or null for the system default
     */
    private ifrmSupplierPayment(ProcessPurchasePaymentBatch aBatch, String aBankAccountCode) {
        super();
        thisBatch = aBatch;
        // initComponents must run first because it creates every component, including
        // calcCurrency, which the next line registers as a listener of this frame.
        initComponents();
        setSize(900, 600);
        // From here on, every firePropertyChange from this frame ("bank", "currency", "date",
        // "supplier") is delivered to the CurrencyCalc.
        addPropertyChangeListener(calcCurrency);

        // bank accounts drop down
        mboBankAccount = Nominal.getBankAccounts();
        // The combo's model is DCSComboBoxModel, whose shadow value for each entry is the bank
        // account code that Nominal.findbyPK and the payment use.
        cboBankAccount.setModel(mboBankAccount);
        if (aBankAccountCode != null) // User specified one
        {
            // Selects the entry whose shadow matches the given code; disabling the combo keeps
            // every payment of this frame on that account.
            mboBankAccount.setSelectedViaShadow(aBankAccountCode);
            cboBankAccount.setEnabled(false);
        } else // No user input so use systemInfo default
        {
            // Falls back to the SystemInfo default and leaves the combo enabled, so a later
            // selection goes through cboBankAccountItemStateChanged to handleBankAccount.
            aBankAccountCode = SystemInfo.getBankAccount();
            mboBankAccount.setSelectedViaShadow(aBankAccountCode);
            cboBankAccount.setEnabled(true);
        }
        // Whichever code was used is kept for clearForm and then sent as the "bank" event with its
        // Nominal record.
        myBankAccount = aBankAccountCode;
        // fire a property change to inform any listeners about the current bank.
        firePropertyChange("bank", null, Nominal.findbyPK(aBankAccountCode));


        // The payments table shows the batch's own payments model, with the column model built by
        // HelperTable.createStandardColumnModel.
        thisPaymentsTM = thisBatch.getPaymentsTM();
        tblPayments.setModel(thisPaymentsTM);
        tblPayments.setColumnModel(HelperTable.createStandardColumnModel(thisPaymentsTM,
                new int[]{0, 5}));
        // The frame listens to selection changes on the payments and aged debt tables;
        // formatTransactionTable adds the transactions table later.
        tblPayments.getSelectionModel().addListSelectionListener(this);
        tblAgedDebt.getSelectionModel().addListSelectionListener(this);


        // Ties the name and address panel to the supplier search bean.
        beanSupplierNameAddress.setAttached(beanSupplierCode);
        beanPaymentDate.setEditable(true);
        beanPaymentDate.setDate(new Date());
        // remittance distribution totals sum
        HelperTable.attachColumnTotalMonitor(tblRemittDistribution, 5, BigDecimal.class, new TotalMonitor(txtTotal));

        // Get currency of bank-account and use it to override the default system currency
        // for doing calculations and formatting.
        String accountCode = (String) mboBankAccount.getSelectedShadow();
        // A null shadow means neither the given code nor the default matched any bank account;
        // construction stops with an ApplicationException instead of leaving the frame without a
        // currency.
        if (accountCode == null) throw new ApplicationException("Error setting up bank accounts!");
        
        BankAccounts bank = BankAccounts.findbyPK(accountCode);
        if (bank == null) throw new ApplicationException("Error setting currency on bank account " + accountCode);            
        
        // The currency is looked up from the bank account's currency id and sent to listeners as
        // the "currency" event.
        ForeignExchange c = ForeignExchange.findbyPK(bank.getCurrencyId());

        firePropertyChange("currency", null, c);

        // clearForm comes last because it needs the tables, combo, thisBatch and myBankAccount
        // that the steps above set up; it creates the first blank payment.
        clearForm();
    }

    /**
     * getStringKey.
     * this screen is a singular screen so the string is just a constant
     *
     * @return String
     */
    public String getStringKey() {
        return ifrmSupplierPayment.PAGENAME;
    }

    /**
     * handleCancel.
     * after confirmation completes the batch if it holds payments, then closes the screen
     */
    private void handleCancel() {
        // find out if there are any payments in the batch
        if (thisBatch.getPaymentsTM().getRowCount() > 0) {
            // The confirmation only appears when the batch already holds payments. Closing the
            // dialog returns CLOSED_OPTION, which is not NO_OPTION, so it goes ahead as a Yes
            // would.
            int result = JOptionPane.showConfirmDialog(this, "This Cancels the current Payment entered Only.\n"
                    + "Do you wish to close?", "Confirm Cancel", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (result == JOptionPane.NO_OPTION) {
                return;
            }
            // now complete this batch
            thisBatch.completeBatch();


        }
        // Reached with an empty batch or after the user agreed; payments already in the batch are
        // completed first, but the payment still being edited is never added to it.
        dispose();

    }

    /**
     * handleDeletePayments.
     * delete selected Payments from the current batch
     */
    private void handleDeletePayments() {
        // Answering No leaves the batch untouched; any other answer goes on to delete.
        int result = JOptionPane.showConfirmDialog(this, "Are you sure you wish to delete\n"
                + "selected Payments?", "Confirm Delete", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (result == JOptionPane.NO_OPTION) {
            return;
        }
        // find out which ones are selected
        int[] rows = tblPayments.getSelectedRows();
        // Each selected payment is removed from the batch through removePayment.
        for (int i = 0; i < rows.length; i++) {
            ProcessPurchasePayment pp =
                    (ProcessPurchasePayment) thisPaymentsTM.getShadowValueAt(i, 0);
            thisBatch.removePayment(pp);
            // if the one that is deleted is the same as the one that is on the screen
            // then clear the screen.
            if (pp.equals(thisPayment)) {
                clearForm();
            }
        }

        // With the batch empty, setDirty enables Next Payment.
        if (thisBatch.getPaymentsTM().getRowCount() == 0) {
            setDirty(true);
        }
    }

    /**
     * setDirty.
     * records the dirty state and enables the next payment button
     *
     * @param d boolean the new dirty state
     */
    private void setDirty(boolean d) {
        // Next Payment is enabled whatever the flag is. handleNextPayment and handleFinish both
        // treat that enabled state as meaning a payment is in progress.
        isDirty = d;
        btnNextPayment.setEnabled(true);
    }

    /**
     * handleNextPayment.
     * validate the current payment on the screen and if OK, add the payment
     * to the current batch and create a new one. If not valid do not
     * allow to continue
     *
     * @return boolean - true.  success - false failure
     */
    private boolean handleNextPayment() {
        // A disabled button means nothing has been edited since clearForm, so there is nothing to
        // commit; returning true lets handleFinish carry on.
        if (!btnNextPayment.isEnabled()) return true;
        // first check that the data is valid for this payment
        String result = validateProcessPurchasePayment();
        // The reference is read before clearForm wipes txtReference, so it can still be recorded
        // in currentReferences after the save.
        String ref = txtReference.getText().trim();
        
        // With no supplier chosen nothing is saved. validateProcessPurchasePayment checks nothing
        // in that case, so its empty result is ignored and the call counts as a success.
        if (beanSupplierCode.getSupplier() == null) return true;

        // if valid
        if (result.trim().length() == 0) {
            System.out.println("no errors - continuing to save...");
            // The row index is advanced before the save. After the first payment, for example,
            // myListRow goes from 0 to 1 while the batch holds one payment at index 0.
            myListRow++;
            if (addPaymentToBatch()) // will commit the current payment to the batch then the form will be cleaned up
            {
                clearForm();
                // Asks the batch for the payment at the advanced index. getPaymentFromBatch loads
                // it onto the form only when its list row is not -1; otherwise the freshly cleared
                // form stays as it is.
                getPaymentFromBatch(myListRow); // get it from batch
                try {
                    // JTable throws IllegalArgumentException when the index is outside 0 to
                    // getRowCount() - 1. With one row and myListRow at 1 that happens, and it is
                    // ignored, so no row ends up selected.
                    tblPayments.setRowSelectionInterval(myListRow, myListRow);
                } catch (IllegalArgumentException err) {
                    // ignore
                }
                // The reference is recorded only after a successful save, whatever the payment
                // method; the duplicate check in validation applies it only to cheques.
                currentReferences.add(ref);
                return true;
            }
        } else {

            // The problems are listed and the form keeps its data so the user can correct it; the
            // method then returns false.
            Helper.msgBoxI(this, "Payment not valid, please correct the following:\n\n"
                    + result, "Incorrect Information");
        }

        return false;
    }

    /**
     * handleFinish.
     * check to see if the user wants to finish now
     */
    private void handleFinish() {
        // if screen is dirty and not a valid payment then cancel or if invalidate it
        // every payment gets added using handleNextPayment() which does the validation
        // for its checks and if they are not valid then the data is still on the screen
        // and waiting for correction.
        int result = -1;
        // An enabled Next Payment button is taken to mean a payment is in progress on the form.
        if (btnNextPayment.isEnabled()) {
            String rStr = validateProcessPurchasePayment();
            if (rStr.trim().length() != 0) {

                // Answering No returns to the form. Answering Yes continues to handleNextPayment
                // below, which validates again: with no supplier it returns true and finishing
                // goes on; otherwise it shows the problems and returns false, which stops here.
                int answer = Helper.msgBoxYesNo(this, "Current payment is missing the following " + rStr +
                        "Do you wish to abandon this, and complete all payments?\n " +
                        "(Yes - Complete payments, No - Finish current", "Payment in progress");
                if (answer == JOptionPane.NO_OPTION) {
                    // didn't want to abandon so lets go back to the edit screen
                    return;
                }
            }
            // we have data that is OK but we still need to commit to batch
            if (!handleNextPayment()) return; // something went wrong
            // Marks that a payment was just handled, which triggers the confirmation below. When
            // no payment was in progress the batch is completed without asking.
            result = 1;
        }
        if (result != -1) {
            // confirm 'Close. Are You Sure
            result = JOptionPane.showConfirmDialog(this, "Finishing now will process all Payments,\n"
                    + "Do you wish to continue?", "Confirm Finish", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            // Any answer other than Yes, including closing the dialog, leaves the batch open and
            // returns to the form.
            if (result != JOptionPane.YES_OPTION) {
                return;
            }
        }
        // now complete the batch
        thisBatch.completeBatch();
        // The summary model becomes the remittance distribution table. next() moves the CardLayout
        // from the entry card to "complete", the second card added in initComponents.
        TableModel summaryTM = thisBatch.getSummaryTM();
        if (summaryTM.getRowCount() > 0) {
            tblRemittDistribution.setModel(summaryTM);
            ((CardLayout) getContentPane().getLayout()).next(getContentPane());
        } else {
            // An empty summary skips the completion card and starts a new batch on the same form.
            clearBatch();
        }
    }

    /**
     * handleEmailPrint.
     * runs the batch print and email operation in a SwingWorker task.
     */
    private void handleEmailPrint() {
        // Each click starts a new worker.
        new PrintOrEmail().start();
    }

    /**
     * PrintOrEmail.
     * background task to print or email the batch of payments, closing the screen when done
     */
    private class PrintOrEmail extends SwingWorker
    {
        /**
         * construct runs printAndEmail for the whole batch; finished is called after construct
         * returns, so the frame is disposed only after printing and emailing are done.
         */
        public Object construct() {
            thisBatch.printAndEmail();
            return null;
        }

        public void finished() {
            dispose();
        }
    }

    /**
     * Builds the entry card ("card2") and the completion card ("complete") in a CardLayout. The
     * table models set here are later replaced by models from the batch and the payment, and every
     * listener it registers forwards to one of the handler methods below.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        popup = new javax.swing.JPopupMenu();
        mnuAllocate = new javax.swing.JMenuItem();
        mnuReverse = new javax.swing.JMenuItem();
        pmuDeleteProcess = new javax.swing.JPopupMenu();
        mnuDeletePayments = new javax.swing.JMenuItem();
        popupTxAlloc = new javax.swing.JPopupMenu();
        mnuAllocateTx = new javax.swing.JMenuItem();
        mnuReverseTx = new javax.swing.JMenuItem();
        jPanel3 = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        jScrollPane2 = new javax.swing.JScrollPane();
        srlPaymentBatch = new javax.swing.JScrollPane();
        tblPayments = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        beanPaymentMethod = new ie.galrirel.beans.BeanPaymentMethodCombo();
        beanSupplierCode = new ie.galrirel.beans.beanSupplierSearch();
        jLabel15 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        txtReference = new javax.swing.JTextField();
        cboBankAccount = new javax.swing.JComboBox<>();
        jLabel17 = new javax.swing.JLabel();
        beanPaymentDate = new ie.galrirel.beans.beanDatePicker();
        calcCurrency = new CurrencyCalc();
        jPanel5 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        beanSupplierNameAddress = new ie.galrirel.beans.beanNameAddress();
        jPanel1 = new javax.swing.JPanel();
        jPanel12 = new javax.swing.JPanel();
        jSplitPane2 = new javax.swing.JSplitPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblAgedDebt = new javax.swing.JTable();
        jPanel11 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        tblTransactions = new javax.swing.JTable();
        jPanel10 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        lblLegendQuery = new javax.swing.JLabel();
        lblLegendHistory = new javax.swing.JLabel();
        chkInvoicePassed = new javax.swing.JCheckBox();
        lblInvoicePassed = new javax.swing.JLabel();
        jPanel9 = new javax.swing.JPanel();
        lblRemaining = new javax.swing.JLabel();
        ftxUnallocated = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatBigDecimal2());
        panelFooter = new javax.swing.JPanel();
        panelControls = new javax.swing.JPanel();
        btnNextPayment = new javax.swing.JButton();
        btnFinish = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();
        jToolBar62 = new javax.swing.JToolBar();
        jButton231 = new javax.swing.JButton();
        jButton222 = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();
        pnlComplete = new javax.swing.JPanel();
        jSeparator47 = new javax.swing.JSeparator();
        lblTitle = new javax.swing.JLabel();
        panelRemittanceDistributon = new javax.swing.JPanel();
        srlRemittanceDistribution = new javax.swing.JScrollPane();
        tblRemittDistribution = new javax.swing.JTable();
        pnlTotal = new javax.swing.JPanel();
        txtTotal = new javax.swing.JTextField();
        lblTotal = new javax.swing.JLabel();
        filler = new javax.swing.JPanel();
        pnlCompleteFooter = new javax.swing.JPanel();
        btnEmailPrint = new javax.swing.JButton();
        btnClose = new javax.swing.JButton();

        mnuAllocate.setText("Auto Allocation");
        mnuAllocate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuAllocateActionPerformed(evt);
            }
        });

        // The aged debt popup: its allocation items act on the whole transaction model through
        // thisPayment.autoAllocate and reverseAllocate.
        popup.add(mnuAllocate);

        mnuReverse.setText("Reverse Allocation");
        mnuReverse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuReverseActionPerformed(evt);
            }
        });

        popup.add(mnuReverse);

        mnuDeletePayments.setText("Delete Payment");
        pmuDeleteProcess.add(mnuDeletePayments);

        mnuAllocateTx.setText("Auto Allocation");
        mnuAllocateTx.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuAllocateTxActionPerformed(evt);
            }
        });

        // The transactions popup: its allocation items act only on the selected rows through
        // handleAllocTx and handleRevAllocTx.
        popupTxAlloc.add(mnuAllocateTx);

        mnuReverseTx.setText("Reverse Allocation");
        mnuReverseTx.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuReverseTxActionPerformed(evt);
            }
        });

        popupTxAlloc.add(mnuReverseTx);

        // With a CardLayout the first card added, the entry panel, is the one shown when the frame
        // opens.
        getContentPane().setLayout(new java.awt.CardLayout());

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Purchase Payment");
        jPanel3.setLayout(new java.awt.BorderLayout());

        jSplitPane1.setDividerLocation(200);
        srlPaymentBatch.setMaximumSize(new java.awt.Dimension(200, 200));
        srlPaymentBatch.setPreferredSize(new java.awt.Dimension(200, 200));
        tblPayments.setFont(new java.awt.Font("Dialog", 0, 11));
        tblPayments.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                        {null, null, null},
                        {null, null, null},
                        {null, null, null},
                        {null, null, null}
                },
                new String[]{
                        "Customer", "Amount", "Reference"
                }
        ));
        tblPayments.setName("tbpPayments");
        srlPaymentBatch.setViewportView(tblPayments);

        jScrollPane2.setViewportView(srlPaymentBatch);

        jSplitPane1.setLeftComponent(jScrollPane2);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new java.awt.FlowLayout(0));

        jPanel4.setMaximumSize(new java.awt.Dimension(449, 176));
        jPanel4.setMinimumSize(new java.awt.Dimension(449, 176));
        jPanel6.setLayout(new java.awt.BorderLayout());

        jPanel7.setLayout(new java.awt.GridBagLayout());

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel1.setText("Payment");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 0, 0);
        jPanel7.add(jLabel1, gridBagConstraints1);

        jLabel13.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel13.setText("Date");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 0, 0);
        jPanel7.add(jLabel13, gridBagConstraints1);

        beanPaymentMethod.setName("cmbCheque");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel7.add(beanPaymentMethod, gridBagConstraints1);

        beanSupplierCode.setMaximumSize(new java.awt.Dimension(150, 20));
        beanSupplierCode.setMinimumSize(new java.awt.Dimension(150, 20));
        beanSupplierCode.setName("beanSupplierCode");
        beanSupplierCode.setPreferredSize(new java.awt.Dimension(150, 20));
        // A "Supplier" property change from the search bean runs displaySupplier and the
        // suspension check.
        beanSupplierCode.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                beanSupplierCodePropertyChange(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 0, 0);
        jPanel7.add(beanSupplierCode, gridBagConstraints1);

        jLabel15.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel15.setText("Payment Method");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 0, 0);
        jPanel7.add(jLabel15, gridBagConstraints1);

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel2.setText("Supplier");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 2, 2, 2);
        jPanel7.add(jLabel2, gridBagConstraints1);

        jLabel16.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel16.setText("Bank Account");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 0, 0);
        jPanel7.add(jLabel16, gridBagConstraints1);

        txtReference.setFont(new java.awt.Font("Dialog", 0, 11));
        // The initial single space is cleared by clearForm before the user sees the form.
        txtReference.setText(" ");
        txtReference.setMinimumSize(new java.awt.Dimension(90, 20));
        txtReference.setName("txtReference");
        txtReference.setPreferredSize(new java.awt.Dimension(90, 20));
        // Pressing Enter in the reference field copies the text into the payment and moves focus
        // on to the payment method.
        txtReference.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtReferenceActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 0, 0);
        jPanel7.add(txtReference, gridBagConstraints1);

        cboBankAccount.setFont(new java.awt.Font("Dialog", 0, 11));
        cboBankAccount.setName("cmbBankAccount");
        // Only the item listener does work; the action and property change handlers it sits next
        // to have empty bodies.
        cboBankAccount.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cboBankAccountItemStateChanged(evt);
            }
        });
        cboBankAccount.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboBankAccountActionPerformed(evt);
            }
        });
        cboBankAccount.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                cboBankAccountPropertyChange(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 0, 0);
        jPanel7.add(cboBankAccount, gridBagConstraints1);

        jLabel17.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel17.setText("Reference");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 0, 0);
        jPanel7.add(jLabel17, gridBagConstraints1);

        beanPaymentDate.setBackground(new java.awt.Color(255, 255, 255));
        // The constructor calls setEditable(true) after this, so the date can be changed.
        beanPaymentDate.setEditable(false);
        beanPaymentDate.setFont(new java.awt.Font("Dialog", 0, 11));
        beanPaymentDate.setMaximumSize(new java.awt.Dimension(120, 20));
        beanPaymentDate.setMinimumSize(new java.awt.Dimension(120, 20));
        beanPaymentDate.setPreferredSize(new java.awt.Dimension(120, 20));
        beanPaymentDate.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                beanPaymentDatePropertyChange(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 0, 0);
        jPanel7.add(beanPaymentDate, gridBagConstraints1);

        // The "calculated" event carries the entered amount into handlePaymentEntry.
        calcCurrency.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                calcCurrencyPropertyChange(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 2, 0, 0);
        jPanel7.add(calcCurrency, gridBagConstraints1);

        jPanel6.add(jPanel7, java.awt.BorderLayout.WEST);

        jPanel5.setLayout(new java.awt.GridBagLayout());

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel3.setText("Name");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.2;
        gridBagConstraints1.insets = new java.awt.Insets(2, 7, 2, 2);
        jPanel5.add(jLabel3, gridBagConstraints1);

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel4.setText("Address");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 7, 2, 2);
        jPanel5.add(jLabel4, gridBagConstraints1);

        beanSupplierNameAddress.setMaximumSize(new java.awt.Dimension(150, 100));
        beanSupplierNameAddress.setMinimumSize(new java.awt.Dimension(150, 100));
        beanSupplierNameAddress.setName("beanSupplierName");
        beanSupplierNameAddress.setPreferredSize(new java.awt.Dimension(150, 100));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridheight = 6;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(3, 0, 0, 4);
        jPanel5.add(beanSupplierNameAddress, gridBagConstraints1);

        jPanel6.add(jPanel5, java.awt.BorderLayout.CENTER);

        jPanel4.add(jPanel6);

        jPanel2.add(jPanel4, java.awt.BorderLayout.NORTH);

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel12.setLayout(new java.awt.BorderLayout());

        jPanel1.add(jPanel12, java.awt.BorderLayout.NORTH);

        jSplitPane2.setDividerLocation(70);
        jSplitPane2.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jScrollPane1.setBorder(javax.swing.BorderFactory.createTitledBorder("Allocate against Aged Debt"));
        jScrollPane1.setMinimumSize(new java.awt.Dimension(460, 60));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(460, 60));
        tblAgedDebt.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                        {null, null, null, null, null, null, null, null}
                },
                new String[]{
                        "Current", "30 Days", "60 Days", "90 Days", "120 Days", "150 Days", "Unallocated", "Total"
                }
        ) {
            boolean[] canEdit = new boolean[]{
                    false, false, false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        tblAgedDebt.setName("tblAgedCred");
        // The left button filters the transactions by the clicked aging column; any other button
        // opens the aged debt popup.
        tblAgedDebt.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblAgedDebtMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblAgedDebt);

        jSplitPane2.setTopComponent(jScrollPane1);

        jPanel11.setLayout(new java.awt.BorderLayout());

        jPanel11.setBorder(javax.swing.BorderFactory.createTitledBorder("Allocated Against The Following Transactions"));
        jScrollPane3.setAlignmentX(0.0F);
        jScrollPane3.setAlignmentY(0.0F);
        jScrollPane3.setPreferredSize(new java.awt.Dimension(350, 102));
        tblTransactions.setFont(new java.awt.Font("Dialog", 0, 11));
        tblTransactions.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null}
                },
                new String[]{
                        "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        tblTransactions.setName("tblTransactionsPurch");
        // JTable fires "tableCellEditor" when an edit starts or stops, so the remaining figure is
        // refreshed around each allocation or discount edit.
        tblTransactions.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                tblTransactionsPropertyChange(evt);
            }
        });
        tblTransactions.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblTransactionsMouseClicked(evt);
            }
        });

        jScrollPane3.setViewportView(tblTransactions);

        jPanel11.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        jPanel10.setLayout(new java.awt.GridLayout(0, 2));

        jPanel8.setLayout(new java.awt.FlowLayout(0));

        lblLegendQuery.setFont(new java.awt.Font("Dialog", 0, 11));
        lblLegendQuery.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/stop.png")));
        lblLegendQuery.setText("Active Query");
        lblLegendQuery.setFocusable(false);
        jPanel8.add(lblLegendQuery);

        lblLegendHistory.setFont(new java.awt.Font("Dialog", 0, 11));
        lblLegendHistory.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/scroll_view.png")));
        lblLegendHistory.setText("Query History");
        lblLegendHistory.setFocusable(false);
        jPanel8.add(lblLegendHistory);

        // The box starts ticked, and its handler ticks it again whenever it is clicked, so it
        // always shows as ticked.
        chkInvoicePassed.setSelected(true);
        chkInvoicePassed.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkInvoicePassedActionPerformed(evt);
            }
        });

        jPanel8.add(chkInvoicePassed);

        lblInvoicePassed.setText("Invoice Passed");
        jPanel8.add(lblInvoicePassed);

        jPanel10.add(jPanel8);

        jPanel9.setLayout(new java.awt.FlowLayout(2));

        lblRemaining.setFont(new java.awt.Font("Dialog", 0, 11));
        lblRemaining.setText("Remaining");
        jPanel9.add(lblRemaining);

        // Display only; it is written through setValue from the payment's current remaining
        // amount.
        ftxUnallocated.setEditable(false);
        ftxUnallocated.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        ftxUnallocated.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxUnallocated.setMinimumSize(new java.awt.Dimension(90, 20));
        ftxUnallocated.setPreferredSize(new java.awt.Dimension(90, 20));
        jPanel9.add(ftxUnallocated);

        jPanel10.add(jPanel9);

        jPanel11.add(jPanel10, java.awt.BorderLayout.SOUTH);

        jSplitPane2.setRightComponent(jPanel11);

        jPanel1.add(jSplitPane2, java.awt.BorderLayout.CENTER);

        jPanel2.add(jPanel1, java.awt.BorderLayout.CENTER);

        jSplitPane1.setRightComponent(jPanel2);

        jPanel3.add(jSplitPane1, java.awt.BorderLayout.CENTER);

        panelFooter.setMinimumSize(new java.awt.Dimension(447, 39));
        panelControls.setLayout(new java.awt.GridBagLayout());

        btnNextPayment.setFont(new java.awt.Font("Dialog", 0, 11));
        btnNextPayment.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Forward16.gif")));
        btnNextPayment.setMnemonic('N');
        btnNextPayment.setText("Next Payment");
        // Next Payment and Finish start disabled; setDirty, clearForm and addPaymentToBatch switch
        // them on.
        btnNextPayment.setEnabled(false);
        btnNextPayment.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        btnNextPayment.setName("btnNext");
        btnNextPayment.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNextPaymentActionPerformed(evt);
            }
        });

        panelControls.add(btnNextPayment, new java.awt.GridBagConstraints());

        btnFinish.setFont(new java.awt.Font("Dialog", 0, 11));
        btnFinish.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/finish.png")));
        btnFinish.setMnemonic('f');
        btnFinish.setText("Finish");
        btnFinish.setEnabled(false);
        btnFinish.setName("btnFinish");
        btnFinish.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFinishActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 5;
        gridBagConstraints12.gridy = 0;
        gridBagConstraints12.anchor = java.awt.GridBagConstraints.EAST;
        panelControls.add(btnFinish, gridBagConstraints12);

        panelFooter.add(panelControls);

        btnCancel.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setMnemonic('c');
        btnCancel.setText("Cancel");
        btnCancel.setName("btnCancel");
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        panelFooter.add(btnCancel);

        jPanel3.add(panelFooter, java.awt.BorderLayout.SOUTH);

        jToolBar62.setFloatable(false);
        jButton231.setIcon(new javax.swing.ImageIcon("C:\\dcs\\toolbarButtonGraphics\\general\\Print16.gif"));
        jToolBar62.add(jButton231);

        jButton222.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        jButton222.setName("btnPreview");
        jToolBar62.add(jButton222);

        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        jButton5.setName("btnEmail");
        jToolBar62.add(jButton5);

        jButton6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        jButton6.setName("btnSave");
        jToolBar62.add(jButton6);

        jPanel3.add(jToolBar62, java.awt.BorderLayout.NORTH);

        // The entry card, shown first because it is added first.
        getContentPane().add(jPanel3, "card2");

        pnlComplete.setLayout(new java.awt.GridBagLayout());

        pnlComplete.setEnabled(false);
        pnlComplete.setFont(new java.awt.Font("Dialog", 0, 11));
        pnlComplete.setOpaque(false);
        jSeparator47.setPreferredSize(new java.awt.Dimension(0, 1));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlComplete.add(jSeparator47, gridBagConstraints1);

        lblTitle.setFont(new java.awt.Font("Dialog", 0, 11));
        lblTitle.setText("Print\\Email Remittance Advices");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlComplete.add(lblTitle, gridBagConstraints1);

        panelRemittanceDistributon.setLayout(new java.awt.GridBagLayout());

        panelRemittanceDistributon.setBorder(javax.swing.BorderFactory.createTitledBorder("Remittance Distribution"));
        tblRemittDistribution.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                        {null, null, null, null, null}
                },
                new String[]{
                        "Supplier", "Amount", "Method", "E-Mail", "Print"
                }
        ) {
            Class[] types = new Class[]{
                    java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Boolean.class, java.lang.Boolean.class
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }
        });

        srlRemittanceDistribution.setViewportView(tblRemittDistribution);

        gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints12.weightx = 1.0;
        gridBagConstraints12.weighty = 1.0;
        panelRemittanceDistributon.add(srlRemittanceDistribution, gridBagConstraints12);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 0.6;
        pnlComplete.add(panelRemittanceDistributon, gridBagConstraints1);

        pnlTotal.setLayout(new java.awt.GridBagLayout());

        txtTotal.setColumns(10);
        txtTotal.setEditable(false);
        gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 3;
        gridBagConstraints12.gridy = 0;
        gridBagConstraints12.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints12.insets = new java.awt.Insets(5, 0, 5, 5);
        pnlTotal.add(txtTotal, gridBagConstraints12);

        lblTotal.setText("total");
        gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 2;
        gridBagConstraints12.gridy = 0;
        gridBagConstraints12.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints12.insets = new java.awt.Insets(5, 5, 5, 5);
        pnlTotal.add(lblTotal, gridBagConstraints12);

        gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 0;
        gridBagConstraints12.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints12.weightx = 1.0;
        pnlTotal.add(filler, gridBagConstraints12);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        pnlComplete.add(pnlTotal, gridBagConstraints1);

        btnEmailPrint.setText("Email/Print Remittances");
        btnEmailPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEmailPrintActionPerformed(evt);
            }
        });

        pnlCompleteFooter.add(btnEmailPrint);

        btnClose.setText("Close");
        btnClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });

        pnlCompleteFooter.add(btnClose);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        pnlComplete.add(pnlCompleteFooter, gridBagConstraints1);

        // The completion card that handleFinish moves to with next().
        getContentPane().add(pnlComplete, "complete");

        pack();
    }//GEN-END:initComponents

	private void calcCurrencyPropertyChange(PropertyChangeEvent evt) {
		// Only the "calculated" event matters. A null new value is treated as zero at scale 2, so
		// clearing the amount still updates the payment and the remaining figure.
		if (evt.getPropertyName() == "calculated") {
			BigDecimal payment = BigDecimal.valueOf(0).setScale(2);
			Object o = evt.getNewValue();
			if (o != null)
				payment = (BigDecimal) o;
			handlePaymentEntry(payment);
		}
	}

	private void cboBankAccountPropertyChange(PropertyChangeEvent evt) {
	}

	private void cboBankAccountActionPerformed(ActionEvent evt) {
	}

	private void cboBankAccountItemStateChanged(ItemEvent evt) {
		// The matching deselect event is ignored, so each change is
		// handled once.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			// Only the SELECTED event of the item change is acted on.
			handleBankAccount();
		}
	}

	private void beanPaymentDatePropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("Date")) {
			// Keep all payments in the batch consisting of the same Period.
			Date paymentDate = beanPaymentDate.getDate();

			// The period check runs only with multiple periods enabled, a date set, and a
			// batchPeriod that clearForm has established.
			if (paymentDate != null && SystemConfiguration.usingMultiplePeriods()) {
				Period periodForDate = PurchaseLedger.getPeriodForDate(paymentDate);
				// A date in another period is rejected with a warning, and the picker is reset to
				// the batch period's date.
				if (batchPeriod != null && batchPeriod.compareTo(periodForDate) != 0) {
					Helper.msgBoxI(this, "Payments in this batch must be dates in the period " + batchPeriod, "Warning");
					beanPaymentDate.setDate(batchPeriod.getDate());
				}
			}

			// The change is passed on to this frame's listeners as a lowercase "date" event.
			firePropertyChange("date", null, (java.util.Date) evt.getNewValue());
		}
	}

	private void tblTransactionsMouseClicked(MouseEvent evt) {
		// The transactions popup only appears on a right click while at least one row is selected.
		if (tblTransactions.getSelectedRowCount() > 0 && evt.getButton() == MouseEvent.BUTTON3)
			popupTxAlloc.show(tblTransactions, evt.getX(), evt.getY());
	}

	private void mnuReverseTxActionPerformed(ActionEvent evt) {
		// Clears the allocation on each selected row.
		handleRevAllocTx();
	}

	private void mnuAllocateTxActionPerformed(ActionEvent evt) {
		// Fills allocations on the selected rows from the remaining amount.
		handleAllocTx();
	}

	private void btnCloseActionPerformed(ActionEvent evt) {
		dispose();
	}

	private void btnEmailPrintActionPerformed(ActionEvent evt) {
		handleEmailPrint();
	}

	private void chkInvoicePassedActionPerformed(ActionEvent evt) {
		chkInvoicePassed.setSelected(true);
	}

	private void btnCancelActionPerformed(ActionEvent evt) {
		handleCancel();
	}

	private void txtReferenceActionPerformed(ActionEvent evt) {
		// The reference goes into the payment straight away, and setProcessPurchasePaymentValues
		// copies it again at commit time.
		thisPayment.setRef(txtReference.getText());
		beanPaymentMethod.requestFocus();
		setDirty(true);
	}

	private void btnFinishActionPerformed(ActionEvent evt) {
		handleFinish();
	}

	private void btnNextPaymentActionPerformed(ActionEvent evt) {
		handleNextPayment();
	}

	private void mnuReverseActionPerformed(ActionEvent evt) {
		// reverseAllocate returns a new model. formatTransactionTable is what puts it on the
		// table, and the remaining figure is refreshed from the payment.
		thisTransactionTM = thisPayment.reverseAllocate();
		ftxUnallocated.setValue(getUnAllocated());
		formatTransactionTable();
	}

	private void mnuAllocateActionPerformed(ActionEvent evt) {
		// The payment allocates over a model built from tblTransactions by
		// TableModelFromTable.getSortedModel, and the returned model replaces thisTransactionTM.
		thisTransactionTM = thisPayment.autoAllocate(new TableModelFromTable(tblTransactions).getSortedModel());
		ftxUnallocated.setValue(getUnAllocated());
		formatTransactionTable();
	}

	private void tblTransactionsPropertyChange(PropertyChangeEvent evt) {
		// Fires as a cell editor is installed or removed, so the remaining figure follows
		// allocation and discount edits.
		if (evt.getPropertyName().equals("tableCellEditor"))
			ftxUnallocated.setValue(getUnAllocated());
	   
	}

	private void tblAgedDebtMouseClicked(MouseEvent evt) {
		// Unlike the transactions popup, this one also appears when no row is selected.
		if (evt.getButton() == MouseEvent.BUTTON1)
			handleAgingClick();
		else
			popup.show(tblAgedDebt, evt.getX(), evt.getY());
	}

	private void beanSupplierCodePropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("Supplier")) {
			// Loads aged debt and transactions for the chosen supplier, or only clears
			// thisSupplier when the bean holds none.
			displaySupplier();

			// A suspended supplier is still loaded into the tables first; then the warning is
			// shown and the supplier is cleared, which stops validation and saving from using it.
			if (thisSupplier != null && thisSupplier.isSuspended()) {
				Helper.msgBoxI(this, "This Supplier is suspended. You cannot create a payment for him.",
						"Supplier Suspended");
				thisSupplier = null;
				// Should this fire the "Supplier" event again, displaySupplier returns at once for
				// a null supplier.
				beanSupplierCode.setSupplier(thisSupplier);
			}

			// Marks the form dirty even when a suspended supplier was just rejected, so Next
			// Payment becomes enabled.
			setDirty(true);
		}
	}

	private void handlePaymentMethod() {
		// Only warns, and does not change the chosen method; validateProcessPurchasePayment
		// enforces the same EFT check when the payment is saved.
		if (beanPaymentMethod.getSelectedPaymentType() == PLPaymentType.EFT) {
			if (isSupplierEFT(beanSupplierCode.getSupplier()) == false) {
				Helper.msgBoxI(Helper.getMasterFrame(), "That supplier is not set up for EFT payments.", "Warning!");
			}
		}
	}

	private boolean isSupplierEFT(Supplier supplier) {
		// Retrieve the most upto date info about the supplier.
		Supplier sup = Supplier.findbyPK(supplier.getCod());
		// Works on a freshly fetched Supplier rather than the one passed in. EFT needs
		// onRemittance exactly "Y" and a payment method of "E" in either case; for example "Y"
		// with "e" qualifies, while "y" with "E" does not.
		boolean eft = (sup.getTerms().getOnRemittance().equals("Y") && sup.getTerms().getPaymentMethod()
				.equalsIgnoreCase("E"));
		return eft;
	}

	private void setProcessPurchasePaymentValues() {
		// Copies the form into thisPayment before it joins the batch. It needs thisSupplier, which
		// displaySupplier sets when a supplier is chosen.
		thisPayment.setCurrentSupplier(thisSupplier);
		// The entered amount, its home-currency conversion and the rate all come from the
		// CurrencyCalc.
		thisPayment.setCurrentPayment(calcCurrency.getAmount());
		// The payment's currency is taken from the supplier, not from the bank account.
		thisPayment.setCurrency(thisSupplier.getCurrency());
		thisPayment.setCurrentPaymentConvertedHomeCurrency(calcCurrency.getConverted());
		thisPayment.setConversionRate(calcCurrency.getConversionRate());
		thisPayment.setCurrentPaymentDate(beanPaymentDate.getDate());
		thisPayment.setRef(txtReference.getText());
		thisPayment.setPaymentMethod(beanPaymentMethod.getSelectedPaymentType().getNumber());

		// The bank account is read from the combo at commit time, so a change made after clearForm
		// still reaches the payment.
		String bankAccount = ((DCSComboBoxModel) cboBankAccount.getModel()).getSelectedShadow().toString();
		thisPayment.setCurrentBankAccount(bankAccount);

		// Only EFT is stored as "EFT"; every other method, cash included, is stored as "CHEQUE".
		if (beanPaymentMethod.getSelectedPaymentType() == PLPaymentType.EFT) {
			thisPayment.setPaymentType("EFT");
		} else {
			thisPayment.setPaymentType("CHEQUE");
		}

		// Attaches the transaction model that holds the allocations the user made.
		thisPayment.setTransactionTM(thisTransactionTM);
	}

	private boolean addPaymentToBatch() {
		setProcessPurchasePaymentValues();
		// After the payment is added, the payments table model and its standard column model are
		// rebuilt from the batch so the new row shows.
		thisBatch.addProcessPurchasePayment(thisPayment);
		// main batch table on left of screen
		thisPaymentsTM = thisBatch.getPaymentsTM();
		tblPayments.setModel(thisPaymentsTM);
		tblPayments.setColumnModel(HelperTable.createStandardColumnModel(thisPaymentsTM,
				new int[] { 0, 5 }));

		boolean enable = false;
		if (tblPayments.getRowCount() > 0)
			enable = true;

		// Finish is enabled once the table has at least one payment.
		btnFinish.setEnabled(enable);

		// Reports success on every path that returns; handleNextPayment clears the form only on
		// true.
		return true;
	}

	private void getProcessPurchasePaymentValues() {
		// Reverses setProcessPurchasePaymentValues and puts a saved payment back onto the form.
		beanSupplierCode.setSupplier(thisPayment.getCurrentSupplier());
		calcCurrency.setAmount(thisPayment.getCurrentPayment());
		beanPaymentDate.setDate(thisPayment.getCurrentPaymentDate());
		txtReference.setText(thisPayment.getRef());
		// The payment stores the method as a number, so it is turned back into a PLPaymentType
		// before it is selected.
		PLPaymentType type = PLPaymentType.findByNumber(thisPayment.getPaymentMethod());
		beanPaymentMethod.setSelectedPaymentType(type);

		thisTransactionTM = null;
		thisTransactionTM = thisPayment.getTransactionTM();
		// The saved payment's own transaction model, with its allocations, goes back on the table,
		// and the remaining figure is recalculated from the payment.
		tblTransactions.setModel(thisTransactionTM);
		formatTransactionTable();
		ftxUnallocated.setValue(getUnAllocated());
	}

	private BigDecimal getUnAllocated() {
		// Every refresh of ftxUnallocated goes through the payment's own remaining figure; none of
		// it is computed on this screen.
		return thisPayment.getCurrentRemaining();
	}

	private void getPaymentFromBatch(int paymentList) {
		thisPayment = thisBatch.getProcessPurchasePayment(paymentList); // get it from batch
		// A list row of -1 leaves the form as it stands instead of loading values.
		if (thisPayment.getListRow() != -1) {
			getProcessPurchasePaymentValues();
		}
	}

	private String validateProcessPurchasePayment() {
		// Returns "" when the payment is valid, otherwise one line per problem. For example, a
		// supplier in the home currency paid from an account in another currency with an amount of
		// zero yields both the foreign bank account and the missing amount lines.
		String problems = "";
		// With no supplier selected no check runs and the result is empty.
		if (beanSupplierCode.getSupplier() != null) {
			String homeCurrency = SystemConfiguration.getHomeCurrency();

			// Check the bank account is in the home currency if paying a home supplier
			if (beanSupplierCode.getSupplier().getCurrency().trim().equals(homeCurrency.trim())) {
				// bankAccountCurrency must already be set; it is filled when the first supplier is
				// displayed or the bank account changes.
				if (!bankAccountCurrency.trim().equals(homeCurrency.trim())) {
					problems += "You cannot pay a home supplier with a foreign bank account!\n";
				}
			}

			BigDecimal payment = calcCurrency.getAmount();
			// Zero and negative amounts are both rejected.
			if (payment.compareTo(Helper.ZERO) <= 0) {
				problems += "Payment Amount not entered.\n";
			}
			if (beanPaymentDate.getDate() == null) {
				problems += "Payment Date not set.\n";
			}
			// A negative remaining amount means more was allocated than was paid; for example, 100
			// paid with 120 allocated leaves -20.
			if (ftxUnallocated.getValue() != null && ((BigDecimal) ftxUnallocated.getValue()).compareTo(Helper.ZERO) < 0) {
				problems += "You have Over Allocated the Payment.\n";
			}
			PLPaymentType selected = beanPaymentMethod.getSelectedPaymentType();
            // Cheques need a reference that is not already in the purchase ledger and not already
            // used by a payment saved in this batch.
            if (selected == PLPaymentType.CHEQUE) {
                String ref = txtReference.getText().trim();
                if (ref.length() <= 0) {
                    problems += "Cheques require Cheque Number as the Reference.\n";
                }

                String reference = txtReference.getText().trim();
                if (reference != null && reference.length() > 0) {
                    if (PurchaseLedger.ourReferenceExists(reference, 12))
                        problems += "Our Reference has already been entered.\n";
                    if (currentReferences.contains(reference))
                        problems += "Our Reference already exists in this batch";
                }
            }

			// EFT needs the supplier's bank account number and sort code, EFT switched on in
			// EftControl, and the supplier's terms passing isSupplierEFT.
			if (beanPaymentMethod.getSelectedPaymentType().equals(PLPaymentType.EFT)) {
				Supplier su = beanSupplierCode.getSupplier(); // Use the one attached to screen
				String bankAccount = su.getTerms().getBankAcNum();
				String sortCode = su.getTerms().getBankSortingCode();
				if (StringUtils.isBlank(bankAccount))
					problems += "Supplier's bank account not set!\n";
				if (StringUtils.isBlank(sortCode))
					problems += "Supplier's sort code not set!\n";
				if (EftControl.usingEFT() == false) {
					problems += "EFT not configured.\n";
				} else {
					if (beanSupplierCode.getSupplier() instanceof Supplier) {
						if (!isSupplierEFT(beanSupplierCode.getSupplier())) {
							problems += "Supplier has not been configured for EFT payments.\n";
						}
					}
				}
			}
		}
		return problems;
	}

	private void tablePaymentsSelection() {
		// Loads the selected batch payment onto the form and reselects its row.
		myListRow = tblPayments.getSelectedRow();
		getPaymentFromBatch(myListRow);
		tblPayments.setRowSelectionInterval(myListRow, myListRow);
	}

	private void clearBatch() {
		// reset all components for a new batch
		thisBatch = new ProcessPurchasePaymentBatch();
		// The new batch is in place before clearForm runs, so its period logic reads the new
		// batch.
		clearForm();
		btnFinish.setEnabled(false);
	}
        
	private void clearForm() {
		// set up a new payment
		thisPayment = new ProcessPurchasePayment();
		// Each new payment starts on the constructor's bank account code.
		thisPayment.setCurrentBankAccount(myBankAccount);
		// Resets the row indexes and supplier code for a payment not yet on any row.
		paymentRowNdx = -1;
		plonexRowNdx = -1;
		currentSupplierCode = new String("");

		// table of unallocated transactions
		thisTransactionTM = thisPayment.initBlankTM();
		// The blank transaction model from the new payment; formatTransactionTable sets the column
		// editors and hides the internal columns.
		tblTransactions.setModel(thisTransactionTM);
		formatTransactionTable();

		// table of aged debt
		thisAgedDebtTM = thisPayment.buildAgedDebtTM();
		tblAgedDebt.setModel(thisAgedDebtTM);
		formatAgedDebtTable();

		// Clears the amount; ftxUnallocated is zeroed directly, since no allocation exists yet.
		calcCurrency.setAmount(Helper.ZERO);

		ftxUnallocated.setValue(Helper.ZERO);
		txtReference.setText("");
		thisSupplier = null; // Don't have a supplier for this payment yet
		// Setting the bean's supplier to null clears the supplier search.
		beanSupplierCode.setSupplier(thisSupplier);
		// With multiple periods and a batch record, the batch period sets the default date: if the
		// operating date falls in another period the date becomes the batch period's date,
		// otherwise the operating date. Without them the date is today and batchPeriod keeps its
		// old value.
		if (thisBatch.getBatch() != null && SystemConfiguration.usingMultiplePeriods()) {
            batchPeriod = PurchaseLedger.getPeriodForDate(thisBatch.getBatch().getPeriod());
            if (batchPeriod.compareTo(PurchaseLedger.getPeriodForDate(SystemInfo.getOperatingDate())) != 0) {
                beanPaymentDate.setDate(batchPeriod.getDate());
            } else {
                beanPaymentDate.setDate(SystemInfo.getOperatingDate());
            }
        } else
            beanPaymentDate.setDate(new Date());
		// Deferred with invokeLater, so focus lands on the supplier search after the event that
		// called clearForm, such as a button press, has been handled.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				System.out.println("focusing");
				beanSupplierCode.requestFocus();
			}
		});
		// Resets the dirty state, disables Next Payment until an edit, and enables Finish only
		// when the payments table has rows.
		isDirty = false;
		btnNextPayment.setEnabled(false);
		btnFinish.setEnabled(tblPayments.getRowCount() > 0);
	}

	private void displaySupplier() {
		// Always mirrors the bean's supplier; with none, nothing else is loaded and the tables
		// keep their current models.
		thisSupplier = beanSupplierCode.getSupplier();
		
		Nominal acc = null;
		if(thisSupplier == null) return;
		
		String sc = thisSupplier.getCurrency();

		// The bank currency is filled on demand when no bank change has set it yet.
		if (bankAccountCurrency == null) {
			String bankAccount = ((DCSComboBoxModel) cboBankAccount.getModel()).getSelectedShadow().toString();
			Nominal nominal = Nominal.findbyPK(bankAccount);
			bankAccountCurrency = nominal.getCurrencyId();
		}

		// If currencies don't match, then see if user wants to change.
		if (sc.length() != 0 && bankAccountCurrency.equals(sc) == false) {
			// When the supplier has a currency that differs from the bank's, the user may switch
			// the bank account; No keeps the current account.
			if (Helper.msgBoxYesNo(Helper.getMasterFrame(), "Change payment to supplier's currency?", "Select") == JOptionPane.YES_OPTION)
                        {
				// OK, user would like to change the currency.
				// Select the first bank account that uses the
				// currency matching that of the supplier.
				mboBankAccountCurrency = Nominal.getBankAccounts();

				// Finds the first bank account whose currency equals the supplier's. With three
				// accounts and none matching, the loop ends with i equal to 3, the size, so the
				// user is told and index 0 is used.
				int i = 0;
				// Loop thru all bank accounts.
				for (i = 0; i < mboBankAccountCurrency.getSize(); i++) {
					acc = Nominal.findbyPK((String) mboBankAccountCurrency.getShadowElementAt(i));

					if (sc.equals(acc.getCurrencyId()) == true) {
						break;
					}

				}

				if (mboBankAccountCurrency.getSize() == i) {
					Helper.msgBoxI(Helper.getMasterFrame(), "No " + sc + " bank accounts found", "No Matching Accounts");
					i = 0;
				}

				// A fresh bank account model replaces the constructor's one, and handleBankAccount
				// then updates bankAccountCurrency and sends "currency" and "bank".
				cboBankAccount.setModel(mboBankAccountCurrency);
				cboBankAccount.setSelectedIndex(i);
				handleBankAccount();
			}

		}

		thisSupplier.getTerms().getOnRemittance();

		// A progress panel is added to the master frame and moved through 10, 50 and 90 as loading
		// goes on; it is hidden at the end.
		PleaseWait progress = new PleaseWait("Loading Details");
		Helper.getMasterFrame().getContentPane().add(progress);
		progress.displayProgress();

		progress.setValue(10);
		thisPayment.setCurrentSupplier(thisSupplier);
		// buildAgedDebtTM is called first and loadAgedDebtTM then runs for the supplier code; the
		// model returned by buildAgedDebtTM is the one placed on the table.
		thisAgedDebtTM = thisPayment.buildAgedDebtTM();

		try {
			// A database failure is rethrown as an unchecked RuntimeException carrying the
			// SQLException.
			thisPayment.loadAgedDebtTM(thisSupplier.getCod());
		} catch (SQLException e) {
			throw new RuntimeException("SQL Exception", e);
		}

		tblAgedDebt.setModel(thisAgedDebtTM);
		formatAgedDebtTable();

		progress.setValue(50);

		// The first load uses filter 30, the same value handleAgingClick uses for the "Current"
		// column.
		thisTransactionTM = thisPayment.loadAndFilter(thisSupplier.getCod(), 30);
		progress.setValue(90);
		formatTransactionTable();

		// set the payment method
		PLPaymentType paymentType = null;
		// A one-character payment method from the supplier's terms is mapped to a PLPaymentType;
		// any other value, or no match, falls back to CHEQUE.
		String paymentMethod = thisSupplier.getTerms().getPaymentMethod();
		if (paymentMethod != null && paymentMethod.length() == 1) {
			paymentType = PLPaymentType.findBySingleChar(paymentMethod);
		}

		if (paymentType != null) {
			// The type's number is used directly as the index into the payment method combo.
			beanPaymentMethod.setSelectedIndex(paymentType.getNumber());
		} else {
			beanPaymentMethod.setSelectedPaymentType(PLPaymentType.CHEQUE);
		}

		progress.setVisible(false);
		progress = null;
		// Listeners receive the supplier once its data is loaded.
		firePropertyChange("supplier", null, thisSupplier);
	}

	private void handleBankAccount() {
		System.out.println("bankaccount");
		// Reads the selected code, looks up its Nominal and records its currency for validation
		// and supplier checks.
		String bankAccount = ((DCSComboBoxModel) cboBankAccount.getModel()).getSelectedShadow().toString();
		Nominal nominal = Nominal.findbyPK(bankAccount);
		bankAccountCurrency = nominal.getCurrencyId();

		// A "currency" event is sent only when the account has a currency; "bank" is always sent.
		ForeignExchange currency = nominal.getCurrency();
		if (currency != null)
			firePropertyChange("currency", null, currency);

		// Update payments we already have.
		if (thisPayment != null)
			thisPayment.setCurrentBankAccount(bankAccount);

		// Any payment already on the form is moved to the new account before listeners are told.
		firePropertyChange("bank", null, nominal);
	}

	/**
	 * Records the dirty flag in isdirty, a different field from the isDirty that setDirty and
	 * clearForm maintain.
	 */
	public void nowDirty(Object O, boolean dirty) {
		System.out.println("Main Form has been sent dirty:" + dirty);
		if (dirty != isdirty) {
			isdirty = dirty;
		}
	}

	/**
	 * valueChanged.
	 * table selection change listener for the payments, aged debt and
	 * transactions tables; currently takes no action.
	 *
	 * @param e ListSelectionEvent
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (e.getSource().equals(tblPayments.getSelectionModel())
				&& e.getValueIsAdjusting() == false && tblPayments.getSelectedRow() != -1) {
		}

		if (e.getSource().equals(tblAgedDebt.getSelectionModel())
				&& e.getValueIsAdjusting() == false && tblAgedDebt.getSelectedRow() != -1) {
		}
		if (e.getSource().equals(tblTransactions.getSelectionModel())
				&& e.getValueIsAdjusting() == false && tblTransactions.getSelectedRow() != -1) {

		}
	}

	private void formatTransactionTable()
	{
		// The single place where a transaction model reaches the screen; loadAndFilter,
		// autoAllocate, reverseAllocate and clearForm results all pass through here.
		tblTransactions.setModel(thisTransactionTM);
		// A new sorter each time means view rows can differ from model rows, which is why
		// handleAllocTx and handleRevAllocTx convert indexes.
		tblTransactions.setRowSorter(new TableRowSorter(thisTransactionTM));
		// JTable.getColumn throws IllegalArgumentException for an unknown header, so every
		// transaction model must have "Allocation" and "Discount" columns.
		tblTransactions.getColumn("Allocation").setCellEditor(cellEditor);
		tblTransactions.getColumn("Discount").setCellEditor(cellEditor);

		Helper.fixTable(tblTransactions, "0=18,1=18,2=70,3=70,BD=70" );
		
		// Hide the Query Note Column...
		Helper.makeColumnInvisible( tblTransactions, PurchaseAccountTableManager.QUERYNOTE_COLUMN );
				
		// Hide the remaining internal columns
		Helper.makeColumnInvisible( tblTransactions, PurchaseAccountTableManager.TYP_COLUMN);
		// Hidden columns stay in the model, so code can still read them by their model index.
		Helper.makeColumnInvisible( tblTransactions, PurchaseAccountTableManager.INDEX_COLUMN);
		Helper.makeColumnInvisible( tblTransactions, PurchaseAccountTableManager.VISIBLE_COLUMN);
		Helper.makeColumnInvisible(tblTransactions, PurchaseAccountTableManager.CUMULATIVE_COLUMN);
		
		// Allocation and discount are made editable in the model, and the shared BigDecimalEditor
		// edits them.
		thisTransactionTM.setColumnEditable(PurchaseAccountTableManager.ALLOCATED_COLUMN);
		thisTransactionTM.setColumnEditable(PurchaseAccountTableManager.DISCOUNT_COLUMN);
		
		// The frame registers for selection events on the transactions table after every format.
		tblTransactions.getSelectionModel().addListSelectionListener(this);
		
	}

	private void formatAgedDebtTable()
	{
		columnAlignAgedDebt();
	}
	
	/** columnAlignAgedDebt.
	 * aligns columns 2 to 7 of the aged debt table to the right 
	 */
	private void columnAlignAgedDebt()
	{
		// Shares one right-aligned renderer across columns 2 to 7. TableColumnModel.getColumn
		// throws ArrayIndexOutOfBoundsException, so the aged debt model needs at least eight
		// columns.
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
		
		column = null;
		rend = null;
	}
		
	private void handleAgingClick()
	{
		// Turns the clicked column's header into an age filter and reloads the transactions for
		// the current supplier.
		String columnName = tblAgedDebt.getColumnName(tblAgedDebt.getSelectedColumn());
		
		// Mapping: "Current" gives 30, "30 Days" 60, "60 Days" 90, "90 Days" 120, "120 Days" 150,
		// "150 Days" 180, and "Total" 0. A header that matches none keeps the starting value of 0.
		int ageFilter = 0;
		
		if (columnName.equals("Current"))
			ageFilter = 30;
		else if(columnName.equals("30 Days"))
			ageFilter = 60;
		else if(columnName.equals("60 Days"))
			ageFilter = 90;
		else if(columnName.equals("90 Days"))
			ageFilter = 120;
		else if(columnName.equals("120 Days"))
			ageFilter = 150;
		else if(columnName.equals("150 Days"))			
			ageFilter = 180;
		else if(columnName.equals("UnAllocated"))
			ageFilter = -1;
		else if(columnName.equals("Total"))
			ageFilter = 0;
		// The filtered model replaces thisTransactionTM, is formatted onto the table, and the
		// remaining figure is refreshed.
		thisTransactionTM =	thisPayment.loadAndFilter(thisSupplier.getCod(), ageFilter);

		formatTransactionTable();		
		
		ftxUnallocated.setValue(getUnAllocated());
	}
	
	private void handlePaymentEntry(BigDecimal payment)
	{
		try
		{
			// Ignores amounts that arrive while no payment exists.
			if (thisPayment != null) {
				// The calculator's text is committed before the amount is stored; a ParseException
				// skips the remaining steps and is ignored, leaving the payment unchanged.
				calcCurrency.commitEdit();
				thisPayment.setCurrentPayment(payment);
				ftxUnallocated.setValue(getUnAllocated());

				// Moves focus to the reference and enables Next Payment.
				txtReference.requestFocus();

				setDirty(true);
			}
		}
		catch (ParseException pe)
		{
		}
	}
	
	/**
	 * Gets the totals from the monitor the constructor attaches to column 5 of the remittance
	 * table, as BigDecimal, and shows each one in txtTotal; a null total clears the field.
	 */
	private class TotalMonitor implements HelperTable.ColumnTotalMonitor
	{
		JTextField field;
		
		TotalMonitor(JTextField field)
		{
			this.field = field;
		}
		
		public void totalChanged(Object newTotal)
		{
			if (newTotal != null) {
				field.setText(newTotal.toString());
			}
			else {
				field.setText("");
			}
		}
	}
		
	/** buildEditorCBM.
	 * builds the combo box model for the editor cell for the selected transaction row
	 */
	private void buildEditorCBM()
	{
		// Passes the selected transaction row and the current remaining amount to the payment,
		// which builds the editor's combo model.
		thisPayment.buildEditorCBM(tblTransactions.getSelectedRow(), getUnAllocated());
	}
	
	/** tableChanged.
	 * table change listener for the transactions table; currently takes no action.
	 * 
	 * @param evt TableModelEvent
	 */
	public void tableChanged(TableModelEvent evt) 
	{
		if(evt.getSource().equals(thisTransactionTM) && tblTransactions.getSelectedRow() != -1)
		{
		}
	}
	
	private void handleAllocTx()
	{
		// Spreads the remaining amount over the selected rows in order; rows with a typ above 10
		// receive their full outstanding amount without drawing on it.
		BigDecimal remaining = thisPayment.getCurrentRemaining();
		int[] rows = tblTransactions.getSelectedRows();
		int selectedRow;
		for(int i = 0; i < rows.length; i++)
		{
		   	int currRow = rows[i];
		   	// Selected rows are view indexes; the sorter can reorder them, so each one is
		   	// converted to a model index first.
		   	selectedRow = tblTransactions.convertRowIndexToModel(currRow);
			PurchaseLedger myItem = (PurchaseLedger)thisTransactionTM.getShadowValueAt(selectedRow, 0);
			if(	myItem.getTyp() > 10)
			{
				thisTransactionTM.setValueAt(thisTransactionTM.getValueAt(selectedRow, PurchaseAccountTableManager.OS_COLUMN), selectedRow, PurchaseAccountTableManager.ALLOCATED_COLUMN);					
			}
			else
			{
				// A compareTo result below 1 means remaining is at most the outstanding amount.
				// With 100 remaining and rows owing 60 then 70, the first row gets 60 and leaves
				// 40, the second gets 40 and leaves 0, and any later row gets 0.
				if(remaining.compareTo((BigDecimal)thisTransactionTM.getValueAt(selectedRow, PurchaseAccountTableManager.OS_COLUMN)) < 1)
				{
					thisTransactionTM.setValueAt(remaining, selectedRow, PurchaseAccountTableManager.ALLOCATED_COLUMN);
					remaining = new BigDecimal(0);
				}
				else
				{
					thisTransactionTM.setValueAt(thisTransactionTM.getValueAt(selectedRow, PurchaseAccountTableManager.OS_COLUMN), selectedRow, PurchaseAccountTableManager.ALLOCATED_COLUMN);					
					remaining = remaining.subtract((BigDecimal)thisTransactionTM.getValueAt(selectedRow, PurchaseAccountTableManager.OS_COLUMN));
				}
			}
		}
        // The display is refreshed from the payment's own remaining figure, not from the local
        // running total.
        ftxUnallocated.setValue(thisPayment.getCurrentRemaining());		
	}
	
	private void handleRevAllocTx()
	{
		int[] rows = tblTransactions.getSelectedRows();
		int selectedRow;
		for(int i = 0; i < rows.length; i++)
		{
		   	int currRow = rows[i];
		   	selectedRow = tblTransactions.convertRowIndexToModel(currRow);
			// Each selected row, converted to a model index, has its allocation set to zero; the
			// other columns are not changed.
			thisTransactionTM.setValueAt(Helper.ZERO, selectedRow, PurchaseAccountTableManager.ALLOCATED_COLUMN);
		}
        // The remaining figure is read back from the payment after the allocations are zeroed.
        ftxUnallocated.setValue(thisPayment.getCurrentRemaining());		
	}
}
