/*
 * Shows a purchase invoice being entered against a supplier and its outstanding purchase orders,
 * or a purchase ledger entry already posted, and keeps a ProcessPurchaseInvoice in step with what
 * the user enters. setPInvoice binds the process and sets default dates, then display() puts the
 * process's detail and VAT table models into the tables and registers this panel as their
 * listener, so cell edits come back through tableChanged into the PiDetail, PoDetail and VAT
 * override of the process. Choosing a supplier sets the conversion rate and due date, passes the
 * supplier to the process and reloads the outstanding orders. Double-clicking an order adds it,
 * and the New, Edit and Delete buttons manage single lines through dialogs. saveFromScreen
 * validates the screen and copies the header into the PiHead. Most handlers read pinvoice, so
 * setPInvoice has to run before any supplier, amount or line handling.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.BigDecimalCellRenderer;
import ie.galrirel.JData.CurrencyCellEditor;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.DropDownCellEditor;
import ie.galrirel.JData.DropDownCellRenderer;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PurchaseOrder.PiDetail;
import ie.galrirel.PurchaseOrder.PiHead;
import ie.galrirel.PurchaseOrder.PoDetail;
import ie.galrirel.PurchaseOrder.PoHead;
import ie.galrirel.PurchaseOrder.ProcessPIBatch;
import ie.galrirel.PurchaseOrder.ProcessPurchaseInvoice;
import ie.galrirel.PurchaseOrder.PurchaseOrder;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.purchases.SupplierTerms;
import ie.galrirel.beans.beanNoteEditor;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableRowSorter;

/**
 * Acts as the TableModelListener for both the detail model and the VAT model, which display()
 * registers it on; tableChanged tells the two apart by the event source.
 */
public class PanelInvoice extends JPanel implements TableModelListener {

    // Used for creating a new Purchase Invoice
    ProcessPurchaseInvoice pinvoice = null;

    private DCSTableModel modelNominal = null;

    /**
     * VAT analysis rows supplied by the process; column 0 holds the numeric VAT code and column 4
     * the editable override amount that handleVatOverride reads.
     */
    private DCSTableModel modelVat = null;

    /**
     * Outstanding orders for the current supplier, replaced on each handleLoadOrders; column 0's
     * shadow value is the PoHead, and the table has a row sorter, so view rows must be converted
     * before indexing this model.
     */
    private DCSTableModel modelOrders = null;

    /**
     * Invoice lines supplied by the process, with a PiDetail as the shadow value of column 0;
     * tableChanged treats column 6 as quantity invoiced, 7 as the invoiced price in supplier
     * currency, 8 as the converted value, 9 as VAT code and 10 as the apportion flag.
     */
    private DCSTableModel modelDetails = null;

    /**
     * Substituted by handleVatOverride when the override cell has been cleared to null.
     */
    private static final BigDecimal ZERO = BigDecimal.valueOf(0);

    private CurrencyCellEditor overrideeditor = null;

    /**
     * One of two combo models built from Vat.getCBMWithResaleDescPK in display(); this one feeds
     * the renderer of detail column 9.
     */
    private DCSComboBoxModel cbmVat1 = null;

    /**
     * The second combo model, which feeds the drop-down editor of detail column 9.
     */
    private DCSComboBoxModel cbmVat2 = null;

    /**
     * False puts the panel in view mode, where a double-click on a line opens its reasons dialog
     * instead of allowing editing.
     */
    private boolean editable = true;

    /**
     * Follows the filter checkbox; handleLoadOrders limits the order list only when this and the
     * system configuration flag are both set.
     */
    private boolean filtering = false;

    /**
     * Supplier conversion rate, 1 when no supplier is chosen; handleAmountUpdated divides the
     * entered amount by it to get the local amount.
     */
    private BigDecimal rate = new BigDecimal("1");

    private ProcessPIBatch piBatch;

    /**
     * Null unless the process has a batch and multiple periods are in use; while set, invoice
     * dates outside this period are pulled back into it.
     */
    private Period batchPeriod;

    /**
     * Ledger entry shown by displayViewVersion; replaced through setPledger.
     */
    private PurchaseLedger pledger = new PurchaseLedger();
    
    /**
     * Builds the widgets, then init() adjusts them, so init must come after initComponents; focus
     * starts on the supplier search.
     */
    public PanelInvoice()
    {
        initComponents();
        
        init();
        
        beanSupplier.setFocus();
    }


    /**
     * Switches between entry mode and view mode; it touches modelDetails and modelVat, so it can
     * only be called after setPInvoice has run display(), otherwise those models are still null.
     */
    public void setEditable(boolean b)
    {
        editable = b;
        txtSupplierRef.setEditable(b);
        txtOrderNo.setEditable(b);
        txtOurReference.setEditable(b);
        ftxtAmount.setEditable(b);
        beanSupplier.setEditable(b);
        beanInvoiceDate.setEditable(b);
        beanPaymentDueDate.setEditable(b);
        beanNote.setEnabled(b);

        btnNew.setEnabled(b);
        btnEdit.setEnabled(b);
        btnDelete.setEnabled(b);
        btnNew.setFocusable(b);
        btnEdit.setFocusable(b);
        btnDelete.setFocusable(b);

        // jButton1 generates our reference through handleGenerateOurRef, so view mode disables it
        // with the other inputs.
        jButton1.setEnabled(b);

        panelOrders.setVisible(b);
        // View mode hides detail columns 5 and 6 and locks the quantity, price and VAT code
        // columns and the VAT override column, so tableChanged receives no user edits for them.
        if (b == false)
        {
            Helper.makeColumnInvisible(tblDetails, 5);
            Helper.makeColumnInvisible(tblDetails, 6);
            modelDetails.setColumnUnEditable(9);
            modelDetails.setColumnUnEditable(6);
            modelDetails.setColumnUnEditable(7);
            modelVat.setColumnUnEditable(4);
        }
        else
        {
            // Entry mode restores the two hidden columns at a width of 100 and unlocks the same
            // cells that view mode locks.
            Helper.makeColumnVisible(tblDetails, 5, 100, 100);
            Helper.makeColumnVisible(tblDetails, 6, 100, 100);
            modelDetails.setColumnEditable(9);
            modelDetails.setColumnEditable(6);
            modelDetails.setColumnEditable(7);
            modelVat.setColumnEditable(4);
        }
    }

    /**
     * Lays out the header in row 0, the outstanding orders in row 1, the invoice lines in row 2
     * and the note beside the VAT analysis in row 3; the table models created here are
     * placeholders that display() and handleLoadOrders replace.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        panelVatAnalysis = new javax.swing.JPanel();
        srlVatAnalysis = new javax.swing.JScrollPane();
        tblVatAnalysis = new javax.swing.JTable();
        pnlHeader = new javax.swing.JPanel();
        lblSupplier = new javax.swing.JLabel();
        lblSupplierName = new javax.swing.JLabel();
        lblSupplierAddress = new javax.swing.JLabel();
        lblAmount = new javax.swing.JLabel();
        lblSupplierRef = new javax.swing.JLabel();
        lblOurRef = new javax.swing.JLabel();
        lblDate = new javax.swing.JLabel();
        lblOrderNo = new javax.swing.JLabel();
        txtSupplierRef = new javax.swing.JTextField();
        txtOurReference = new javax.swing.JTextField();
        txtOrderNo = new javax.swing.JTextField();
        beanSupplier = new ie.galrirel.beans.beanSupplierSearch();
        ftxtAmount = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatBigDecimal2());
        beanSupplierNameAddress = new ie.galrirel.beans.beanNameAddress();
        beanInvoiceDate = new ie.galrirel.beans.beanDatePicker();
        lblDate1 = new javax.swing.JLabel();
        beanPaymentDueDate = new ie.galrirel.beans.beanDatePicker();
        lblLocalAmount = new javax.swing.JLabel();
        ftxtLocalAmount = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatBigDecimal2());
        jButton1 = new javax.swing.JButton();
        beanNote = new beanNoteEditor();
        panelOrders = new javax.swing.JPanel();
        srlOrders = new javax.swing.JScrollPane();
        tblOrders = new javax.swing.JTable();
        jCheckFilterOldOrders = new javax.swing.JCheckBox();
        pnlPOInvoice = new javax.swing.JPanel();
        jScrollPane12 = new javax.swing.JScrollPane();
        tblDetails = new javax.swing.JTable();
        btnNew = new javax.swing.JButton();
        btnEdit = new javax.swing.JButton();
        btnDelete = new javax.swing.JButton();
        ftxtUnallocated = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatBigDecimal2());
        jLabel5 = new javax.swing.JLabel();
        
        setLayout(new java.awt.GridBagLayout());
        		
        panelVatAnalysis.setLayout(new java.awt.GridBagLayout());
        		
        panelVatAnalysis.setBorder(javax.swing.BorderFactory.createTitledBorder("Vat Analysis"));
        panelVatAnalysis.setFocusable(false);
        panelVatAnalysis.setMinimumSize(new java.awt.Dimension(400, 80));
        panelVatAnalysis.setPreferredSize(new java.awt.Dimension(400, 80));
        srlVatAnalysis.setFocusable(false);
        srlVatAnalysis.setMaximumSize(new java.awt.Dimension(400, 32767));
        srlVatAnalysis.setMinimumSize(new java.awt.Dimension(400, 50));
        srlVatAnalysis.setPreferredSize(new java.awt.Dimension(400, 50));
        srlVatAnalysis.setRequestFocusEnabled(false);
        tblVatAnalysis.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Code", "Rate", "Goods", "Vat", "Override"
            }
        ) {
            // Placeholder model with every cell read-only; display() swaps in the process's VAT
            // model.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });

        srlVatAnalysis.setViewportView(tblVatAnalysis);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panelVatAnalysis.add(srlVatAnalysis, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.1;
        add(panelVatAnalysis, gridBagConstraints);

        pnlHeader.setLayout(new java.awt.GridBagLayout());
        		
        lblSupplier.setFont(new java.awt.Font("Dialog", 0, 11));
        lblSupplier.setText("Supplier");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        pnlHeader.add(lblSupplier, gridBagConstraints);

        lblSupplierName.setFont(new java.awt.Font("Dialog", 0, 11));
        lblSupplierName.setText("Name");
        lblSupplierName.setFocusable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        pnlHeader.add(lblSupplierName, gridBagConstraints);

        lblSupplierAddress.setFont(new java.awt.Font("Dialog", 0, 11));
        lblSupplierAddress.setText("Address");
        lblSupplierAddress.setFocusable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 0, 0);
        pnlHeader.add(lblSupplierAddress, gridBagConstraints);

        lblAmount.setFont(new java.awt.Font("Dialog", 0, 11));
        lblAmount.setText("Amount");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlHeader.add(lblAmount, gridBagConstraints);

        lblSupplierRef.setFont(new java.awt.Font("Dialog", 0, 11));
        lblSupplierRef.setText("Supplier Ref");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlHeader.add(lblSupplierRef, gridBagConstraints);

        lblOurRef.setFont(new java.awt.Font("Dialog", 0, 11));
        lblOurRef.setText("Our Ref");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 0, 0);
        pnlHeader.add(lblOurRef, gridBagConstraints);

        lblDate.setFont(new java.awt.Font("Dialog", 0, 11));
        lblDate.setText("Date");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlHeader.add(lblDate, gridBagConstraints);

        lblOrderNo.setFont(new java.awt.Font("Dialog", 0, 11));
        lblOrderNo.setText("Orders");
        lblOrderNo.setFocusable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 0, 0);
        pnlHeader.add(lblOrderNo, gridBagConstraints);

        txtSupplierRef.setFont(new java.awt.Font("Dialog", 0, 11));
        txtSupplierRef.setText(" ");
        txtSupplierRef.setMinimumSize(new java.awt.Dimension(90, 20));
        txtSupplierRef.setPreferredSize(new java.awt.Dimension(90, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlHeader.add(txtSupplierRef, gridBagConstraints);

        txtOurReference.setFont(new java.awt.Font("Dialog", 0, 11));
        txtOurReference.setText(" ");
        txtOurReference.setMinimumSize(new java.awt.Dimension(90, 20));
        txtOurReference.setPreferredSize(new java.awt.Dimension(90, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlHeader.add(txtOurReference, gridBagConstraints);

        txtOrderNo.setEditable(false);
        txtOrderNo.setFont(new java.awt.Font("Dialog", 0, 11));
        txtOrderNo.setText(" ");
        txtOrderNo.setFocusable(false);
        txtOrderNo.setMaximumSize(new java.awt.Dimension(200, 20));
        txtOrderNo.setMinimumSize(new java.awt.Dimension(200, 20));
        txtOrderNo.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlHeader.add(txtOrderNo, gridBagConstraints);

        beanSupplier.setNextFocusableComponent(beanInvoiceDate);
        beanSupplier.setPreferredSize(new java.awt.Dimension(180, 21));
        // Every property change of the supplier search reaches the handler, which acts only on the
        // "Supplier" property.
        beanSupplier.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                beanSupplierPropertyChange(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        pnlHeader.add(beanSupplier, gridBagConstraints);

        ftxtAmount.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ftxtAmount.setMaximumSize(new java.awt.Dimension(90, 20));
        ftxtAmount.setMinimumSize(new java.awt.Dimension(90, 20));
        ftxtAmount.setPreferredSize(new java.awt.Dimension(90, 20));
        // Fires on each property change of the amount field; only "value" changes lead to the
        // local amount and process being updated.
        ftxtAmount.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                ftxtAmountPropertyChange(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlHeader.add(ftxtAmount, gridBagConstraints);

        beanSupplierNameAddress.setFocusable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        pnlHeader.add(beanSupplierNameAddress, gridBagConstraints);

        beanInvoiceDate.setMaximumSize(new java.awt.Dimension(100, 20));
        beanInvoiceDate.setPreferredSize(new java.awt.Dimension(100, 20));
        // No property name filter here, so any property change of the date picker re-checks the
        // period and recalculates the due date.
        beanInvoiceDate.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                beanInvoiceDatePropertyChange(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlHeader.add(beanInvoiceDate, gridBagConstraints);

        lblDate1.setFont(new java.awt.Font("Dialog", 0, 11));
        lblDate1.setText("Due Date");
        lblDate1.setFocusable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 0, 0);
        pnlHeader.add(lblDate1, gridBagConstraints);

        beanPaymentDueDate.setMaximumSize(new java.awt.Dimension(100, 20));
        beanPaymentDueDate.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlHeader.add(beanPaymentDueDate, gridBagConstraints);

        lblLocalAmount.setText("Local");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 0, 0);
        pnlHeader.add(lblLocalAmount, gridBagConstraints);

        // Filled only by handleAmountUpdated and shown only when the rate is not 1.
        ftxtLocalAmount.setEditable(false);
        ftxtLocalAmount.setFocusable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlHeader.add(ftxtLocalAmount, gridBagConstraints);

        // Shares the new-document icon with the New button but only fills in our reference.
        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
        jButton1.setPreferredSize(new java.awt.Dimension(25, 25));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        pnlHeader.add(jButton1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        // The header spans both grid columns and takes the horizontal space, while the lower rows
        // split the height by their weighty values.
        add(pnlHeader, gridBagConstraints);

        beanNote.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Note", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP));
        beanNote.setMinimumSize(new java.awt.Dimension(400, 80));
        beanNote.setPreferredSize(new java.awt.Dimension(400, 80));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.1;
        add(beanNote, gridBagConstraints);

        panelOrders.setLayout(new java.awt.GridBagLayout());
        		
        panelOrders.setBorder(javax.swing.BorderFactory.createTitledBorder("Outstanding Orders"));
        panelOrders.setFocusable(false);
        panelOrders.setMinimumSize(new java.awt.Dimension(30, 100));
        panelOrders.setPreferredSize(new java.awt.Dimension(219, 100));
        srlOrders.setFocusable(false);
        srlOrders.setPreferredSize(new java.awt.Dimension(200, 200));
        // Placeholder order model; handleLoadOrders replaces it with the process's list of
        // available orders once a supplier is chosen.
        tblOrders.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Order", "Date Required", "Date Promised", "Location", "Ordered By"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                true, false, false, false, true
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });

        tblOrders.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblOrdersMouseClicked(evt);
            }
        });

        srlOrders.setViewportView(tblOrders);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 5, 2, 2);
        panelOrders.add(srlOrders, gridBagConstraints);

        jCheckFilterOldOrders.setText("Filter Older Orders");
        jCheckFilterOldOrders.setActionCommand("jCheckFilterOldOrders");
        jCheckFilterOldOrders.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckFilterOldOrders.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckFilterOldOrders.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckFilterOldOrdersActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panelOrders.add(jCheckFilterOldOrders, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        // Hidden by setEditable(false), so view mode shows no outstanding orders.
        add(panelOrders, gridBagConstraints);

        pnlPOInvoice.setLayout(new java.awt.GridBagLayout());
        		
        pnlPOInvoice.setBorder(javax.swing.BorderFactory.createTitledBorder("Invoice Details"));
        pnlPOInvoice.setFocusable(false);
        pnlPOInvoice.setMinimumSize(new java.awt.Dimension(147, 140));
        pnlPOInvoice.setPreferredSize(new java.awt.Dimension(323, 140));
        jScrollPane12.setFocusable(false);
        jScrollPane12.setFont(new java.awt.Font("Dialog", 0, 11));
        jScrollPane12.setPreferredSize(new java.awt.Dimension(200, 130));
        tblDetails.setFont(new java.awt.Font("Dialog", 0, 11));
        tblDetails.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                
            },
            new String [] {
                "Code", "Description", "Quantity Ordered", "Quantity Received", "Line Complete", "Quantity Invoiced", "Rate", "Rate Invoiced"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Boolean.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, true, false, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });

        // The lines table takes no keyboard focus; lines are changed by mouse or through the
        // buttons beside it.
        tblDetails.setFocusable(false);
        tblDetails.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblDetailsMouseClicked(evt);
            }
        });

        jScrollPane12.setViewportView(tblDetails);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 5, 2, 2);
        pnlPOInvoice.add(jScrollPane12, gridBagConstraints);

        btnNew.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        btnNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
        btnNew.setMnemonic('N');
        btnNew.setText("New");
        // New, Edit and Delete start disabled and are enabled by handleSupplierSelect once a
        // supplier is chosen, or by setEditable(true).
        btnNew.setEnabled(false);
        btnNew.setFocusable(false);
        btnNew.setHorizontalAlignment(SwingConstants.LEFT);
        btnNew.setMargin(new java.awt.Insets(2, 2, 3, 2));
        btnNew.setMaximumSize(new java.awt.Dimension(70, 20));
        btnNew.setMinimumSize(new java.awt.Dimension(70, 20));
        btnNew.setPreferredSize(new java.awt.Dimension(70, 20));
        btnNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNewActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlPOInvoice.add(btnNew, gridBagConstraints);

        btnEdit.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        btnEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
        btnEdit.setMnemonic('E');
        btnEdit.setText("Edit");
        btnEdit.setEnabled(false);
        btnEdit.setFocusable(false);
        btnEdit.setHorizontalAlignment(SwingConstants.LEFT);
        btnEdit.setMargin(new java.awt.Insets(2, 2, 3, 2));
        btnEdit.setMaximumSize(new java.awt.Dimension(70, 20));
        btnEdit.setMinimumSize(new java.awt.Dimension(70, 20));
        btnEdit.setPreferredSize(new java.awt.Dimension(70, 20));
        btnEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlPOInvoice.add(btnEdit, gridBagConstraints);

        btnDelete.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        btnDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_delete.png")));
        btnDelete.setMnemonic('D');
        btnDelete.setText("Delete");
        btnDelete.setEnabled(false);
        btnDelete.setFocusable(false);
        btnDelete.setHorizontalAlignment(SwingConstants.LEFT);
        btnDelete.setMargin(new java.awt.Insets(2, 2, 3, 2));
        btnDelete.setMaximumSize(new java.awt.Dimension(70, 20));
        btnDelete.setMinimumSize(new java.awt.Dimension(70, 20));
        btnDelete.setPreferredSize(new java.awt.Dimension(70, 20));
        btnDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlPOInvoice.add(btnDelete, gridBagConstraints);

        // Read-only; display() hands it to the process through setRemainingField, and checkPanel
        // requires its value to round to zero before saving.
        ftxtUnallocated.setBackground(new java.awt.Color(255, 255, 204));
        ftxtUnallocated.setEditable(false);
        ftxtUnallocated.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ftxtUnallocated.setFocusable(false);
        ftxtUnallocated.setMaximumSize(new java.awt.Dimension(100, 20));
        ftxtUnallocated.setMinimumSize(new java.awt.Dimension(100, 20));
        ftxtUnallocated.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlPOInvoice.add(ftxtUnallocated, gridBagConstraints);

        jLabel5.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel5.setText("Remaining");
        jLabel5.setFocusable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 2);
        pnlPOInvoice.add(jLabel5, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.6;
        add(pnlPOInvoice, gridBagConstraints);

    }//GEN-END:initComponents

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        handleGenerateOurRef();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Keeps the invoice date inside the batch period and then derives the payment due date from
     * the date that remains.
     */
    private void beanInvoiceDatePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_beanInvoiceDatePropertyChange
        
        Date thedate = beanInvoiceDate.getDate();  
        
        if( thedate != null )
        {
            // The period check runs only when a date is set and multiple periods are in use;
            // otherwise only the due date is recalculated.
            if( SystemConfiguration.usingMultiplePeriods() )
            {
                Period datePeriod = PurchaseLedger.getPeriodForDate(thedate);

                // A null batchPeriod means there is no batch constraint; when the periods differ
                // the user is warned and the date is reset to the batch period's date.
                if(batchPeriod != null && 
                   batchPeriod.compareTo(datePeriod) != 0 )
                {
                    Helper.msgBoxI(this, "Invoices in this batch must be dates in the period " + batchPeriod, "Warning");
                    beanInvoiceDate.setDate( batchPeriod.getDate() );
                }
            }
        }
        
        // Runs after any reset, so the due date is counted from the corrected invoice date.
        calcPaymentDueDate();
    }//GEN-LAST:event_beanInvoiceDatePropertyChange

    /**
     * Copies the checkbox state into filtering and reloads the orders so the list matches it at
     * once.
     */
    private void jCheckFilterOldOrdersActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckFilterOldOrdersActionPerformed
        if (jCheckFilterOldOrders.isSelected())
        {
            filtering = true;
        } else
        {
            filtering = false;
        }
        handleLoadOrders();
    }//GEN-LAST:event_jCheckFilterOldOrdersActionPerformed

    private void tblDetailsMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblDetailsMouseClicked
        if (editable == false)
        {
            // If double click
            if (evt.getClickCount() % 2 == 0 && evt.getButton() == MouseEvent.BUTTON1)
            {
                // Only view mode gets here; an even click count with the left button counts as a
                // double-click, and without a selected row nothing opens.
                int row = tblDetails.getSelectedRow();
                if (row == -1)
                {
                    return;
                }
                // The selected row is used directly as the model index for the shadow PiDetail,
                // which the reasons dialog then shows.
                PiDetail detail = (PiDetail)modelDetails.getShadowValueAt(row, 0);
                DlgPidReasons dlg = new DlgPidReasons(detail);
                dlg.setLocationRelativeTo(this);
                dlg.show();
            }
        }
    }//GEN-LAST:event_tblDetailsMouseClicked

    private void btnDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDeleteActionPerformed
        handleDeleteDetail();
    }//GEN-LAST:event_btnDeleteActionPerformed

    private void btnEditActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditActionPerformed
        handleEditDetail();
    }//GEN-LAST:event_btnEditActionPerformed

    private void btnNewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNewActionPerformed
        handleNewDetail();
    }//GEN-LAST:event_btnNewActionPerformed

    private void tblOrdersMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblOrdersMouseClicked
        // Exactly two left clicks add the selected order; single clicks only select it.
        if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1)
        {
            handleAddPurchaseOrder();
        }
    }//GEN-LAST:event_tblOrdersMouseClicked

    private void beanSupplierPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_beanSupplierPropertyChange
        // Ignores other property changes of the search bean such as focus or text changes.
        if ("Supplier".equals(evt.getPropertyName()))
        {
            handleSupplierSelect();
        }
    }//GEN-LAST:event_beanSupplierPropertyChange

    private void ftxtAmountPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtAmountPropertyChange
        if ("value".equals(evt.getPropertyName()))
        {
            handleAmountUpdated();
        }
    }//GEN-LAST:event_ftxtAmountPropertyChange

    // Variables declaration//GEN-BEGIN:variables
    private ie.galrirel.beans.beanDatePicker beanInvoiceDate;
    private beanNoteEditor beanNote;
    private ie.galrirel.beans.beanDatePicker beanPaymentDueDate;
    private ie.galrirel.beans.beanSupplierSearch beanSupplier;
    private ie.galrirel.beans.beanNameAddress beanSupplierNameAddress;
    private JButton btnDelete;
    private JButton btnEdit;
    private JButton btnNew;
    private FocusFormattedTextField ftxtAmount;
    private FocusFormattedTextField ftxtLocalAmount;
    private FocusFormattedTextField ftxtUnallocated;
    private JButton jButton1;
    private JCheckBox jCheckFilterOldOrders;
    private JLabel jLabel5;
    private JScrollPane jScrollPane12;
    private JLabel lblAmount;
    private JLabel lblDate;
    private JLabel lblDate1;
    private JLabel lblLocalAmount;
    private JLabel lblOrderNo;
    private JLabel lblOurRef;
    private JLabel lblSupplier;
    private JLabel lblSupplierAddress;
    private JLabel lblSupplierName;
    private JLabel lblSupplierRef;
    private JPanel panelOrders;
    private JPanel panelVatAnalysis;
    private JPanel pnlHeader;
    private JPanel pnlPOInvoice;
    private JScrollPane srlOrders;
    private JScrollPane srlVatAnalysis;
    private JTable tblDetails;
    private JTable tblOrders;
    private JTable tblVatAnalysis;
    private JTextField txtOrderNo;
    private JTextField txtOurReference;
    private JTextField txtSupplierRef;
    // End of variables declaration//GEN-END:variables

	
    public void init()
    {
        // The local amount pair stays hidden until setRate finds a rate other than 1.
        lblLocalAmount.setVisible(false);
        ftxtLocalAmount.setVisible(false);

        
        // Lets the name and address view follow whichever supplier the search bean selects.
        beanSupplierNameAddress.attachTo(beanSupplier);

        tblOrders.setFocusable(false);
        tblVatAnalysis.setFocusable(false);

        // Without a database connection the checkbox keeps its designer state and filtering stays
        // false.
        if (DBConnection.isConnected())
        {
            if (SystemConfiguration.isFilterOldOrders())
            {
                jCheckFilterOldOrders.setEnabled(true);
                jCheckFilterOldOrders.setSelected(true);
                filtering = true;
            } else
            {
                // When configuration disables filtering, the checkbox is cleared, disabled and
                // hidden, and handleLoadOrders always loads the full list.
                jCheckFilterOldOrders.setEnabled(false);
                jCheckFilterOldOrders.setSelected(false);
                filtering = false;
                jCheckFilterOldOrders.setVisible(false);
            }
        }

    }

    public void setPInvoice(ProcessPurchaseInvoice proc)
    {
        // A null process would leave display() and every handler without a target, so it is
        // rejected at once.
        if (proc == null)
        {
            throw new NullPointerException("Process Object cannot be null");
        }
        pinvoice = proc;

        // batchPeriod is set only for a batched invoice under multiple periods and otherwise keeps
        // its earlier value, which starts as null.
        if( proc.getBatch() != null && SystemConfiguration.usingMultiplePeriods())
        {
            batchPeriod = PurchaseLedger.getPeriodForDate(proc.getBatch().getPeriod());
            
            // If the batch period differs from the period of the operating date, both dates
            // default to the batch period's date; otherwise they default to the operating date.
            if( batchPeriod.compareTo( (PurchaseLedger.getPeriodForDate(SystemInfo.getOperatingDate())) ) != 0 )
            {
                beanInvoiceDate.setDate( batchPeriod.getDate() );
                beanPaymentDueDate.setDate( batchPeriod.getDate() );
            }
            else
            {
                beanInvoiceDate.setDate( SystemInfo.getOperatingDate() );
                beanPaymentDueDate.setDate( SystemInfo.getOperatingDate() );
            }
        }
        else
        {
            beanInvoiceDate.setDate( SystemInfo.getOperatingDate() );
            beanPaymentDueDate.setDate( SystemInfo.getOperatingDate() );
        }
        // display() then resets the header fields and installs the process's tables.
        display();
    }

    // Set up presentation
    private void display()
    {
        // Used for vat rate changing
        cbmVat1 = Vat.getCBMWithResaleDescPK();
        // Two models are fetched, one for the renderer and one for the editor of the VAT code
        // column.
        cbmVat2 = Vat.getCBMWithResaleDescPK();

        // Clears the header so a newly bound process starts with no supplier, amount or
        // references.
        beanSupplier.setSupplier((Supplier)null);
        ftxtAmount.setText("");
        txtSupplierRef.setText("");
        txtOurReference.setText("");
        txtOrderNo.setText("");

        // From here on modelDetails is the process's own model, so edits in the table reach its
        // data.
        modelDetails = pinvoice.modelDetails();
        tblDetails.setModel(modelDetails);
        DropDownCellRenderer vatrenderer = new DropDownCellRenderer(cbmVat1);
        DropDownCellEditor vateditor = new DropDownCellEditor(cbmVat2);

        // Column 9 shows and edits the VAT code through the drop-downs built from the two combo
        // models.
        modelDetails.setColumnEditable(9);
        tblDetails.getColumnModel().getColumn(9).setCellRenderer(vatrenderer);
        tblDetails.getColumnModel().getColumn(9).setCellEditor(vateditor);

        tblDetails.setRowHeight(22);

        // Quantity invoiced, column 6, is edited with two decimals, and the invoiced price, column
        // 7, with four.
        CurrencyCellEditor qtyeditor = new CurrencyCellEditor(Helper.getFormatBigDecimal2());
        tblDetails.getColumnModel().getColumn(6).setCellEditor(qtyeditor);

        CurrencyCellEditor priceeditor = new CurrencyCellEditor(Helper.getFormatBigDecimal4());
        tblDetails.getColumnModel().getColumn(7).setCellEditor(priceeditor);

        // Columns 7 and 8 are both rendered to four decimals, so the entered price and its
        // converted value line up.
        tblDetails.getColumnModel().getColumn(7).setCellRenderer(new BigDecimalCellRenderer(Helper.getFormatBigDecimal4()));
        tblDetails.getColumnModel().getColumn(8).setCellRenderer(new BigDecimalCellRenderer(Helper.getFormatBigDecimal4()));

        modelDetails.setColumnEditable(6);
        modelDetails.setColumnEditable(7);
        // Registered after the editors are set up; from now on each cell update reaches
        // tableChanged.
        modelDetails.addTableModelListener(this);

        // The override column 4 is edited with four decimals and its changes reach
        // handleVatOverride through tableChanged.
        modelVat = pinvoice.modelVat();
        tblVatAnalysis.setModel(modelVat);
        modelVat.setColumnEditable(4);
        CurrencyCellEditor vatovereditor = new CurrencyCellEditor(Helper.getFormatBigDecimal4());
        tblVatAnalysis.getColumnModel().getColumn(4).setCellEditor(vatovereditor);
        modelVat.addTableModelListener(this);

        // The process writes the remaining unallocated value into this field, which checkPanel
        // later reads.
        pinvoice.setRemainingField(ftxtUnallocated);
        beanNote.setNotable(pinvoice.getPiHead());

        // The VAT table can take focus only if the process already has VAT rows at this point.
        tblVatAnalysis.setFocusable(tblVatAnalysis.getRowCount() > 0);
    }

    /**
     * Shows a previously entered purchase ledger transaction.
     */
    private void displayViewVersion()
    {
        // display() runs first because it clears the header; the ledger values are filled in
        // afterwards.
        display();

        // The supplier is looked up from the code stored on the ledger entry and set on the search
        // bean.
        Supplier supp = Supplier.findbyPK(pledger.getSupplier());
        beanSupplier.setSupplier(supp);
        beanInvoiceDate.setDate(pledger.getDat());
        beanPaymentDueDate.setDate(pledger.getPaymentDueDate());
        // The original amount is written as text, which the amount field then formats.
        ftxtAmount.setText(pledger.getOriginal().toString());
        txtSupplierRef.setText(pledger.getYourRef());
        txtOurReference.setText(pledger.getRef());

        // Disabled after display() so a posted entry cannot get new, edited or deleted lines.
        btnDelete.setEnabled(false);
        btnEdit.setEnabled(false);
        btnNew.setEnabled(false);
    }

    /**
     * Checks the supplier, the invoice date, at least one line, an entered amount and a zero
     * remaining value in that order, and throws a JDataUserException with the message for the
     * first check that fails.
     */
    private void checkPanel() throws JDataUserException
    {
        if (beanSupplier.getSupplier() == null)
        {
            throw new JDataUserException("You must select a Supplier");
        }
        if (beanInvoiceDate.getDate() == null)
        {
            throw new JDataUserException("You must enter the Invoice date");
        }

        // Details
        List details = pinvoice.getPiHead().listDetails();
        // Counts the lines held by the process's PiHead, not the table rows.
        if (details.size() < 1)
        {
            throw new JDataUserException("This Invoice has no detail lines");
        }
        BigDecimal amt = (BigDecimal)ftxtAmount.getValue();
        if (amt == null)
        {
            throw new JDataUserException("This invoice does not have an amount entered");
        }

        // The remaining value is rounded to two places with ROUND_HALF_DOWN before comparing, so
        // 0.004 and 0.005 both round to 0.00 and pass, while 0.006 rounds to 0.01 and fails.
        BigDecimal unalloc = (BigDecimal)ftxtUnallocated.getValue();
        if (Helper.ZERO.compareTo(unalloc.setScale(2, BigDecimal.ROUND_HALF_DOWN)) != 0)
        {
            throw new JDataUserException("Remaining Value on this invoice is not zero.");
        }
    }

    /**
     * Validates with checkPanel, then writes supplier code, both references and the invoice date
     * into the process's PiHead and returns the same process; amount and rate have already reached
     * the process through handleAmountUpdated.
     */
    public ProcessPurchaseInvoice saveFromScreen() throws JDataUserException
    {
        checkPanel();
        PiHead head = pinvoice.getPiHead();
        // Safe from null here because checkPanel has already required a supplier.
        head.setSupplier(beanSupplier.getSupplier().getCod());
        head.setSupplierRef(txtSupplierRef.getText());
        head.setOurRef(txtOurReference.getText());
        head.setDateEntered(beanInvoiceDate.getDate());
        return pinvoice;
    }

    // Add detail
    private void handleNewDetail()
    {
        PoDetail pod = null;
        // With no order selected the new line comes from the process's dummy order; with a
        // selected order a fresh PoDetail is attached to that order's head and marked complete.
        int row = tblOrders.getSelectedRow();
        if (row == -1)
        {
            PurchaseOrder dummy = pinvoice.getDummyOrder();
            pod = dummy.getNewPoDetail();
        } else
        {
            // The view row is converted because tblOrders has a row sorter, so a sorted list still
            // finds the right PoHead.
            PoHead poh = (PoHead)modelOrders.getShadowValueAt(tblOrders.convertRowIndexToModel(row), 0);
            pod = new PoDetail();
            pod.setPoHead(poh);
            pod.setComplete(true);
        }

        // The line's order head takes the supplier's currency and agreed rate before the dialog
        // opens, so the dialog prices in the supplier's currency.
        PoHead head = pod.getMyHead();
        head.setCurrency(beanSupplier.getSupplier().getCurrency());
        head.setAgreedRate(beanSupplier.getSupplier().getAgreed());
        
        dlgPurchaseOrderItem_1 dlg = new dlgPurchaseOrderItem_1(pod, beanSupplier.getSupplier());

        dlg.showMe(false);

        // A cancelled dialog leaves the process unchanged; only confirmed lines are added.
        if (!dlg.ok())
        {
            return;
        }
        // The line is added and then marked complete, which also covers lines that came from the
        // dummy order.
        pinvoice.addPODetail(pod);
        pod.setComplete(true);
    }

    // Edit detail
    private void handleEditDetail()
    {
        // The selected row is used directly as the model index; with no selection nothing happens.
        int row = tblDetails.getSelectedRow();
        if (row == -1)
        {
            return;
        }
        // Every invoice line must lead back to a PoDetail; one without it stops editing with a
        // runtime exception.
        PiDetail pid = (PiDetail)modelDetails.getShadowValueAt(row, 0);
        PoDetail pod = pid.returnPoDetail();
        if (pod == null)
        {
            throw new JDataRuntimeException("Null pod");
        }
        // The dialog opens read-only when the process reports that its details are not editable.
        dlgPurchaseOrderItem_1 dlg = new dlgPurchaseOrderItem_1(pod, beanSupplier.getSupplier(),
                        !pinvoice.isDetailsEditable());

        dlg.showMe(false);

        if (!dlg.ok())
        {
            return;
        }

        // After a confirmed edit the invoice line is resynced from its order line, the table row
        // is refreshed and the process is marked changed.
        pinvoice.resyncPIDetail(pid);  
        Helper.refreshDCSTableModelRow(modelDetails, row);
        pinvoice.touch();
    }

    // Delete detail; only lines not yet saved are removed
    private void handleDeleteDetail()
    {
        // Only lines whose PoDetail has not been persisted are removed; persisted lines stay, and
        // nothing tells the user.
        int row = tblDetails.getSelectedRow();
        if (row == -1)
        {
            return;
        }
        PiDetail pid = (PiDetail)modelDetails.getShadowValueAt(row, 0);
        PoDetail pod = pid.returnPoDetail();

        if (!pod.isPersistent())
        {
            pinvoice.removeDetailRow(row);
        }
    }

    /**
     * Routes updates of the lines table and the VAT table to the matching objects; other event
     * types such as inserts or deletes are not handled here.
     */
    public void tableChanged(TableModelEvent e)
    {
        Object source = e.getSource();

        // If the line details table changes
        if (source == modelDetails && e.getType() == TableModelEvent.UPDATE)
        {
            // A first row of -1 marks a header or structure change, which carries no single line
            // to update.
            int row = e.getFirstRow();

            if (row != -1)
            {
                // The shadow PiDetail of the changed row receives the update; each column below is
                // checked separately.
                PiDetail pid = (PiDetail)modelDetails.getShadowValueAt(row, 0);
                // Quantity
                if (e.getColumn() == 6)
                {
                    // The new quantity invoiced is copied to the line and the process is marked
                    // changed.
                    BigDecimal qty = (BigDecimal)modelDetails.getValueAt(row, 6);
                    pid.setQtyInvoicedPOD(qty);
                    pinvoice.touch();
                }

                // Cost Price
                if (e.getColumn() == 7)
                {
                    // Create New Money Object
                    PoDetail pod = pid.returnPoDetail();
                    // The price is treated as a foreign value in the order's currency at the
                    // panel's rate, with the line's VAT code and rate attached, and its base value
                    // becomes the line's invoiced cost.
                    PoHead poh = pod.getMyHead();
                    Money foreignPrice = new Money(Helper.ZERO);
                    foreignPrice.setForeignCurrency(poh.getCurrency());
                    foreignPrice.setAgreedRate(rate);
                    Vat thisVat = new ie.galrirel.accounts.common.Vat();
                    thisVat.setCod(pod.getVat());
                    thisVat.setRate(pod.getVatRate());
                    foreignPrice.setVat(thisVat);
                    // The foreign value is set after currency, rate and VAT, so the base value is
                    // worked out from all of them.
                    BigDecimal price = (BigDecimal)modelDetails.getValueAt(row, 7);
                    foreignPrice.setForeignValue(price);
                    pod.setActualUnitCost(foreignPrice);
                    pid.setInvoicedCostPOD(foreignPrice.getBaseValue());
                    pinvoice.touch();
                    // The base value is written into column 8; column 8 has no branch here, so
                    // that write does not re-enter these cases.
                    modelDetails.setValueAt(foreignPrice.getBaseValue(), row, 8);
                }

                // Vat Code
                if (e.getColumn() == 9)
                {
                    // A cleared VAT cell gives null and is ignored; otherwise the code's short
                    // value selects the Vat record for the line.
                    Number vatcode = (Number)modelDetails.getValueAt(row, 9);

                    if (vatcode != null)
                    {
                        // Set Order Vat and record that this has changed
                        pid.setVatCodePOD(ie.galrirel.accounts.common.Vat.findbyPK(vatcode.shortValue()));
                        pinvoice.touch();
                    }
                }

                // Apportion
                if (e.getColumn() == 10)
                {
                    // The apportion flag is copied to the line without calling touch, unlike the
                    // other columns.
                    Boolean app = (Boolean)modelDetails.getValueAt(row, 10);

                    pid.setApportion(app);
                }
            }
        }

        // Overriding the vat amounts
        if (source == modelVat && e.getType() == TableModelEvent.UPDATE)
        {
            // Only edits to the override column are passed on; other VAT columns come from the
            // process.
            if (e.getColumn() == 4) // The override column
            {
                int row = e.getFirstRow();
                handleVatOverride(row);
            }
        }

    }

    /**
     * Passes the typed override for one VAT row to the process, keyed by that row's VAT code.
     */
    private void handleVatOverride(int row)
    {
        // Passes the override amount to the process
        BigDecimal over = (BigDecimal)modelVat.getValueAt(row, 4);
        // Clearing the cell sets an override of zero rather than removing it.
        if (over == null)
        {
            over = ZERO;
        }
        // Column 0 holds the VAT code as a Number, narrowed to short for the process.
        Number vcode = (Number)modelVat.getValueAt(row, 0);
        // The override is passed as typed: the VAT table shows pinvoice's figures in the
        // supplier's currency, so 10.00 at rate 1.25 stays 10.00.
        pinvoice.setVatOverride(vcode.shortValue(), over);
    }

    public void setFocusToSupplier()
    {
        // The focus request is queued on the event thread, so it runs after the events being
        // processed now.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                beanSupplier.requestFocus();
            }
        });
    }

    /**
     * Sets the rate and due date from the chosen supplier, or resets them when the supplier is
     * cleared, then informs the process and reloads that supplier's outstanding orders.
     */
    public void handleSupplierSelect()
    {
        
        // First set the rate
        Supplier supplier = beanSupplier.getSupplier();
        
        // With no supplier the rate returns to 1, which hides the local amount, and the due date
        // is cleared.
        if (supplier == null)
        {
            setRate(new BigDecimal("1"));
            beanPaymentDueDate.setDate(null);
        } else
        {
            setRate(supplier.getRate());
            // A rate other than 1 is reported to the user, for example "Using conversion rate
            // 1.25".
            if (rate.compareTo(new BigDecimal("1")) != 0)
            {
                Helper.msgBoxI(this, "Using conversion rate " + rate, "Conversion rate");
            }

            // Now set the terms and get the payment due date.
            try
            {
                // This due date is counted from today, not from the invoice date: credit of 30
                // days gives today plus 30; any failure, such as missing terms, leaves the due
                // date as it was.
                SupplierTerms terms = SupplierTerms.findbyPK(supplier.getCod());
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.add(GregorianCalendar.DAY_OF_MONTH, terms.getCreditPeriod());
                beanPaymentDueDate.setDate(calendar.getTime());
            }
            catch (Throwable t)
            {
                
            }
            
        }
        // The process receives the supplier, which may be null, before the orders are reloaded
        // from it.
        pinvoice.setSupplier(beanSupplier.getSupplier());
        // The line buttons follow the supplier before the outstanding orders are reloaded, so a
        // cleared supplier leaves them disabled whatever the reload does.
        btnNew.setEnabled(supplier != null);
        btnEdit.setEnabled(supplier != null);
        btnDelete.setEnabled(supplier != null);
        // Reloads orders through the process with the current filter settings.
        handleLoadOrders();

        // The buttons become focusable whether or not a supplier was chosen.
        btnNew.setFocusable(true);
        btnEdit.setFocusable(true);
        btnDelete.setFocusable(true);
    }

    /**
     * Rebuilds the orders table from the process, limited by the configured value when both the
     * configuration flag and the checkbox filter are on.
     */
    private void handleLoadOrders()
    {
        if (SystemConfiguration.isFilterOldOrders() && filtering)
        {
            // The configured filter value arrives as an int and is passed to the process as the
            // limit.
            Integer max = new Integer(SystemConfiguration.isFilterOldOrdersValue());
            modelOrders = pinvoice.modelAvailableOrders(max.intValue());
        } else
        {
            modelOrders = pinvoice.modelAvailableOrders();
        }
        // The table can take focus only when there are orders to choose.
        tblOrders.setModel(modelOrders);
        tblOrders.setFocusable(tblOrders.getRowCount() > 0);
        // A new sorter is needed each time because the model is replaced; handleNewDetail and
        // handleAddPurchaseOrder convert through it.
        tblOrders.setRowSorter(new TableRowSorter<DCSTableModel>(modelOrders));
    }

    /**
     * Stores the rate, shows the local amount only when the rate is not 1 and recalculates the
     * amounts for the process.
     */
    private void setRate(BigDecimal newRate)
    {
        rate = newRate;

        // compareTo ignores scale, so 1.00 counts as 1 and keeps the local amount hidden.
        boolean showLocalAmount = (rate.compareTo(new BigDecimal("1")) != 0);
        ftxtLocalAmount.setVisible(showLocalAmount);
        lblLocalAmount.setVisible(showLocalAmount);

        handleAmountUpdated();
    }

    /**
     * Works out the local amount from the entered amount and rate, then passes the entered amount,
     * the local amount and the rate to the process.
     */
    private void handleAmountUpdated()
    {
        // With no amount entered the local amount is cleared, so the process receives null for
        // both.
        if (ftxtAmount.getValue() == null)
        {
            ftxtLocalAmount.setValue(null);
        }
        else if (rate.compareTo(BigDecimal.valueOf(0)) != 0)
        {
            // Divides to two places with ROUND_HALF_UP: 125.00 at rate 1.25 gives 100.00, and
            // 100.00 at rate 3 gives 33.33; a zero rate skips this and leaves the previous local
            // value.
            BigDecimal localValue = ((BigDecimal)ftxtAmount.getValue()).divide(rate, 2, BigDecimal.ROUND_HALF_UP);
            ftxtLocalAmount.setValue(localValue);
        }
    
        // The process gets the supplier-currency amount, the local amount and the rate together,
        // so its remaining value is worked out from all three.
        pinvoice.setCurrencyAmount( (BigDecimal)ftxtAmount.getValue() );
        pinvoice.setAmount( (BigDecimal) ftxtLocalAmount.getValue() );
        pinvoice.setCurrencyRate(rate);
        
        
    }

    /**
     * Adds the order selected in the outstanding list to the invoice through the process.
     */
    private void handleAddPurchaseOrder()
    {
        int viewRow = tblOrders.getSelectedRow();
        if (viewRow == -1)
        {
            return;
        }
        // Converted because the orders table is sorted; the model row gives the PoHead.
        int row = tblOrders.convertRowIndexToModel(viewRow);
        PoHead po = (PoHead)modelOrders.getShadowValueAt(row, 0);
        // The process returns text for the order number field, or null, which leaves the field as
        // it was.
        String text = pinvoice.addPurchaseOrder(new PurchaseOrder(po));
        if (text != null)
        {
            txtOrderNo.setText(text);
        }
    }

    /**
     * Fills our reference from the next value of the "PLINVREF" sequence, passed to Helper.pad0
     * with a width of 10.
     */
    private void handleGenerateOurRef()
    {
        txtOurReference.setText(Helper.pad0("" + Sequences.getNext("PLINVREF"), 10));
    }

    /**
     * Calculates the payment due date from the invoice date and the supplier's credit period
     */
    private void calcPaymentDueDate()
    {
        // The due date is cleared first, so a missing invoice date or supplier leaves it empty.
        beanPaymentDueDate.setDate(null);
        Date startDate = beanInvoiceDate.getDate();
        Supplier supplier = beanSupplier.getSupplier();
        
        if (startDate == null || supplier == null)
        {
            return;
        }
        else 
        {
            try
            {
                // The due date is the invoice date plus the supplier's credit period in days, so
                // an invoice dated the 1st with 30 days' credit is due on the 31st.
                SupplierTerms terms = SupplierTerms.findbyPK(beanSupplier.getSupplier().getCod());
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTime( beanInvoiceDate.getDate() );
                calendar.add(GregorianCalendar.DAY_OF_MONTH, terms.getCreditPeriod());
                beanPaymentDueDate.setDate(calendar.getTime());
            }
            catch (Throwable t)
            {
                // When the terms cannot be read, the due date falls back to the invoice date
                // itself.
                beanPaymentDueDate.setDate( beanInvoiceDate.getDate() );
            }
        }
    }


    /**
     * Replaces the ledger entry and shows it in view layout; display() reads pinvoice, so
     * setPInvoice must have been called first.
     */
    public void setPledger(PurchaseLedger aPledger)
    {
        this.pledger = aPledger;
        
        displayViewVersion();
    }

    
	
}
