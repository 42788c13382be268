/*
 * Swing panel for entering a supplier purchase invoice, bound to a ProcessPurchaseInvoice given
 * through setPInvoice, which must be called before any other public method or event handler
 * because they all use that process object and the table models it supplies. Choosing a supplier
 * sets the conversion rate, the payment due date and the list of outstanding orders; typing the
 * amount recomputes the local amount and passes both figures to the process. Edits to the
 * invoice-detail and VAT tables reach this panel through tableChanged and are written back onto
 * PiDetail objects or VAT overrides. saveFromScreen runs checkPanel first and only then copies the
 * header fields into the PiHead.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.BigDecimalCellRenderer;
import ie.galrirel.JData.CurrencyCellEditor;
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
import ie.galrirel.PurchaseOrder.ProcessPurchaseInvoice;
import ie.galrirel.PurchaseOrder.PurchaseOrder;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.purchases.SupplierTerms;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanNoteEditor;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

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
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Listens to its own detail and VAT table models so that cell edits are pushed into the process
 * object as soon as they are made.
 */
public class PanelInvoice extends JPanel implements TableModelListener {

    /**
     * Set only by setPInvoice and null until then; the handlers below use it without a null check.
     */
    ProcessPurchaseInvoice pinvoice = null;
    /**
     * Detail, VAT and order models come from pinvoice; the orders model is replaced on each
     * supplier change, the other two each time display runs.
     */
    private DCSTableModel modelNominal = null;
    private DCSTableModel modelVat = null;
    private DCSTableModel modelOrders = null;
    private DCSTableModel modelDetails = null;

    private static final BigDecimal ZERO = BigDecimal.valueOf(0L);

    private CurrencyCellEditor overrideeditor = null;
    private DCSComboBoxModel cbmVat1 = null;
    private DCSComboBoxModel cbmVat2 = null;

    /**
     * Read by tblDetailsMouseClicked: the reasons dialog opens only while this is false.
     */
    private boolean editable = true;

    /**
     * Supplier currency rate, 1 when no supplier is chosen; the typed amount is divided by it to
     * get the local amount, and VAT overrides and detail prices use it too.
     */
    private BigDecimal rate = new BigDecimal("1");

    public PanelInvoice() {
        initComponents();
        init();
    }

    /**
     * Switch the panel between editable and read only mode
     * 
     * @param editable
     *            false to make the panel read only
     */
    public void setEditable(boolean editable) {
        // The details column indices below refer to the model built by pinvoice.modelDetails(), so
        // display must have run first or modelDetails and modelVat are still null.
        this.editable = editable;
        txtSupplierRef.setEditable(editable);
        txtOrderNo.setEditable(editable);
        txtOurReference.setEditable(editable);
        ftxtAmount.setEditable(editable);
        beanSupplier.setEditable(editable);
        beanInvoiceDate.setEditable(editable);
        beanPaymentDueDate.setEditable(editable);
        beanNote.setEnabled(editable);
        btnNew.setEnabled(editable);
        btnEdit.setEnabled(editable);
        btnDelete.setEnabled(editable);
        btnNew.setFocusable(editable);
        btnEdit.setFocusable(editable);
        btnDelete.setFocusable(editable);
        // Read-only mode hides the supplier header and the outstanding-orders list entirely,
        // leaving only details, VAT analysis and note visible.
        pnlHeader.setVisible(editable);
        panelOrders.setVisible(editable);

        if (!editable) {
            // Columns 5 and 6 are hidden rather than removed, and become visible again at 100
            // pixels wide when editing is switched back on.
            Helper.makeColumnInvisible(tblDetails, 5);
            Helper.makeColumnInvisible(tblDetails, 6);

            // Columns 6, 7 and 9 (invoiced quantity, invoiced price and VAT code) and the VAT
            // override column 4 are the only cells this panel ever makes editable, so they are
            // locked here and unlocked in the else branch.
            modelDetails.setColumnUnEditable(9);
            modelDetails.setColumnUnEditable(6);
            modelDetails.setColumnUnEditable(7);

            modelVat.setColumnUnEditable(4);
        } else {
            Helper.makeColumnVisible(tblDetails, 5, 100, 100);
            Helper.makeColumnVisible(tblDetails, 6, 100, 100);

            modelDetails.setColumnEditable(9);
            modelDetails.setColumnEditable(6);
            modelDetails.setColumnEditable(7);

            modelVat.setColumnEditable(4);
        }
    }

    /**
     * Builds the widget tree with GridBagLayout: header in row 0 across two columns, outstanding
     * orders in row 1, invoice details in row 2 with the largest vertical weight (0.6), and the
     * note beside the VAT analysis in row 3.
     */
    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        panelVatAnalysis = new JPanel();
        srlVatAnalysis = new JScrollPane();
        tblVatAnalysis = new JTable();
        pnlHeader = new JPanel();
        lblSupplier = new JLabel();
        lblSupplierName = new JLabel();
        lblSupplierAddress = new JLabel();
        lblAmount = new JLabel();
        lblSupplierRef = new JLabel();
        lblOurRef = new JLabel();
        lblDate = new JLabel();
        lblOrderNo = new JLabel();
        txtSupplierRef = new JTextField();
        txtOurReference = new JTextField();
        txtOrderNo = new JTextField();
        beanSupplier = new beanSupplierSearch();
        ftxtAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        beanSupplierNameAddress = new beanNameAddress();
        beanInvoiceDate = new beanDatePicker();
        lblDate1 = new JLabel();
        beanPaymentDueDate = new beanDatePicker();
        lblLocalAmount = new JLabel();
        ftxtLocalAmount = new FocusFormattedTextField(Helper
                .getFormatBigDecimal2());
        beanNote = new beanNoteEditor();
        panelOrders = new JPanel();
        srlOrders = new JScrollPane();
        tblOrders = new JTable();
        pnlPOInvoice = new JPanel();
        jScrollPane12 = new JScrollPane();
        tblDetails = new JTable();
        btnNew = new JButton();
        btnEdit = new JButton();
        btnDelete = new JButton();
        ftxtUnallocated = new FocusFormattedTextField(Helper
                .getFormatBigDecimal2());
        jLabel5 = new JLabel();

        setLayout(new GridBagLayout());

        panelVatAnalysis.setLayout(new GridBagLayout());

        panelVatAnalysis.setBorder(new TitledBorder("Vat Analysis"));
        panelVatAnalysis.setFocusable(false);
        panelVatAnalysis.setMinimumSize(new Dimension(400, 80));
        panelVatAnalysis.setPreferredSize(new Dimension(400, 80));
        srlVatAnalysis.setFocusable(false);
        srlVatAnalysis.setMaximumSize(new Dimension(400, 32767));
        srlVatAnalysis.setMinimumSize(new Dimension(400, 50));
        srlVatAnalysis.setPreferredSize(new Dimension(400, 50));
        srlVatAnalysis.setRequestFocusEnabled(false);
        // Placeholder model with no rows and no editable cells; display replaces it with
        // pinvoice.modelVat().
        tblVatAnalysis.setModel(new DefaultTableModel(new Object[][] {

        }, new String[] { "Code", "Rate", "Goods", "Vat", "Override" }) {
            boolean[] canEdit = new boolean[] { false, false, false, false,
                    false, };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        srlVatAnalysis.setViewportView(tblVatAnalysis);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panelVatAnalysis.add(srlVatAnalysis, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.1;
        add(panelVatAnalysis, gridBagConstraints);

        pnlHeader.setLayout(new GridBagLayout());

        lblSupplier.setFont(new Font("Dialog", 0, 11));
        lblSupplier.setText("Supplier");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlHeader.add(lblSupplier, gridBagConstraints);

        lblSupplierName.setFont(new Font("Dialog", 0, 11));
        lblSupplierName.setText("Name");
        lblSupplierName.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        pnlHeader.add(lblSupplierName, gridBagConstraints);

        lblSupplierAddress.setFont(new Font("Dialog", 0, 11));
        lblSupplierAddress.setText("Address");
        lblSupplierAddress.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        pnlHeader.add(lblSupplierAddress, gridBagConstraints);

        lblAmount.setFont(new Font("Dialog", 0, 11));
        lblAmount.setText("Amount");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlHeader.add(lblAmount, gridBagConstraints);

        lblSupplierRef.setFont(new Font("Dialog", 0, 11));
        lblSupplierRef.setText("Supplier Ref");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlHeader.add(lblSupplierRef, gridBagConstraints);

        lblOurRef.setFont(new Font("Dialog", 0, 11));
        lblOurRef.setText("Our Ref");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        pnlHeader.add(lblOurRef, gridBagConstraints);

        lblDate.setFont(new Font("Dialog", 0, 11));
        lblDate.setText("Date");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlHeader.add(lblDate, gridBagConstraints);

        lblOrderNo.setFont(new Font("Dialog", 0, 11));
        lblOrderNo.setText("Orders");
        lblOrderNo.setFocusable(false);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        pnlHeader.add(lblOrderNo, gridBagConstraints);

        txtSupplierRef.setFont(new Font("Dialog", 0, 11));
        txtSupplierRef.setText(" ");
        txtSupplierRef.setMinimumSize(new Dimension(90, 20));
        txtSupplierRef.setPreferredSize(new Dimension(90, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlHeader.add(txtSupplierRef, gridBagConstraints);

        txtOurReference.setFont(new Font("Dialog", 0, 11));
        txtOurReference.setText(" ");
        txtOurReference.setMinimumSize(new Dimension(90, 20));
        txtOurReference.setPreferredSize(new Dimension(90, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlHeader.add(txtOurReference, gridBagConstraints);

        txtOrderNo.setEditable(false);
        txtOrderNo.setFont(new Font("Dialog", 0, 11));
        txtOrderNo.setText(" ");
        txtOrderNo.setFocusable(false);
        txtOrderNo.setMaximumSize(new Dimension(200, 20));
        txtOrderNo.setMinimumSize(new Dimension(200, 20));
        txtOrderNo.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlHeader.add(txtOrderNo, gridBagConstraints);

        beanSupplier.setNextFocusableComponent(ftxtAmount);
        beanSupplier.setPreferredSize(new Dimension(180, 21));
        // The search bean reports a chosen supplier as a "Supplier" property change, which drives
        // handleSupplierSelect.
        beanSupplier.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanSupplierPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlHeader.add(beanSupplier, gridBagConstraints);

        ftxtAmount.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxtAmount.setMaximumSize(new Dimension(90, 20));
        ftxtAmount.setMinimumSize(new Dimension(90, 20));
        ftxtAmount.setPreferredSize(new Dimension(90, 20));
        // Every committed change of the formatted value fires a "value" property change, so the
        // local amount and the process amounts follow each edit.
        ftxtAmount.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ftxtAmountPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlHeader.add(ftxtAmount, gridBagConstraints);

        beanSupplierNameAddress.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlHeader.add(beanSupplierNameAddress, gridBagConstraints);

        beanInvoiceDate.setMaximumSize(new Dimension(100, 20));
        beanInvoiceDate.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlHeader.add(beanInvoiceDate, gridBagConstraints);

        lblDate1.setFont(new Font("Dialog", 0, 11));
        lblDate1.setText("Due Date");
        lblDate1.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        pnlHeader.add(lblDate1, gridBagConstraints);

        beanPaymentDueDate.setMaximumSize(new Dimension(100, 20));
        beanPaymentDueDate.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlHeader.add(beanPaymentDueDate, gridBagConstraints);

        lblLocalAmount.setText("Local");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        pnlHeader.add(lblLocalAmount, gridBagConstraints);

        // Display-only field filled by handleAmountUpdated; init hides it and setRate shows it
        // only when the rate is not 1.
        ftxtLocalAmount.setEditable(false);
        ftxtLocalAmount.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlHeader.add(ftxtLocalAmount, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        add(pnlHeader, gridBagConstraints);

        beanNote.setBorder(new TitledBorder(null, "Note",
                TitledBorder.LEADING, TitledBorder.TOP));
        beanNote.setMinimumSize(new Dimension(400, 80));
        beanNote.setPreferredSize(new Dimension(400, 80));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.1;
        add(beanNote, gridBagConstraints);

        panelOrders.setLayout(new GridBagLayout());

        panelOrders.setBorder(new TitledBorder("Outstanding Orders"));
        panelOrders.setFocusable(false);
        panelOrders.setMinimumSize(new Dimension(30, 100));
        panelOrders.setPreferredSize(new Dimension(219, 100));
        srlOrders.setFocusable(false);
        srlOrders.setPreferredSize(new Dimension(200, 200));
        // Placeholder model; handleSupplierSelect installs the model returned by
        // pinvoice.modelAvailableOrders().
        tblOrders.setModel(new DefaultTableModel(new Object[][] {

        }, new String[] { "Order", "Date Required", "Date Promised",
                "Location", "Ordered By" }) {
            boolean[] canEdit = new boolean[] { true, false, false, false, true };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        tblOrders.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblOrdersMouseClicked(evt);
            }
        });

        srlOrders.setViewportView(tblOrders);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 5, 2, 2);
        panelOrders.add(srlOrders, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        add(panelOrders, gridBagConstraints);

        pnlPOInvoice.setLayout(new GridBagLayout());

        pnlPOInvoice.setBorder(new TitledBorder("Invoice Details"));
        pnlPOInvoice.setFocusable(false);
        pnlPOInvoice.setMinimumSize(new Dimension(147, 140));
        pnlPOInvoice.setPreferredSize(new Dimension(323, 140));
        jScrollPane12.setFocusable(false);
        jScrollPane12.setFont(new Font("Dialog", 0, 11));
        jScrollPane12.setPreferredSize(new Dimension(200, 130));
        tblDetails.setFont(new Font("Dialog", 0, 11));
        // Eight-column placeholder; the model installed by display has more columns, as the code
        // reads columns 8, 9 and 10 of it.
        tblDetails.setModel(new DefaultTableModel(new Object[][] {

        }, new String[] { "Code", "Description", "Quantity Ordered",
                "Quantity Received", "Line Complete", "Quantity Invoiced",
                "Rate", "Rate Invoiced" }) {
            Class[] types = new Class[] { Object.class, Object.class,
                    Object.class, Object.class, Boolean.class, Object.class,
                    Object.class, Object.class };

            boolean[] canEdit = new boolean[] { false, false, false, false,
                    false, true, false, true };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        tblDetails.setFocusable(false);
        tblDetails.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblDetailsMouseClicked(evt);
            }
        });

        jScrollPane12.setViewportView(tblDetails);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 5, 2, 2);
        pnlPOInvoice.add(jScrollPane12, gridBagConstraints);

        btnNew.setFont(new Font("Dialog", 0, 12));
        btnNew.setIcon(new ImageIcon(getClass().getResource(
                "/ie/galrirel/icons/16x16/shadow/document_new.png")));
        btnNew.setMnemonic('N');
        btnNew.setText("New");
        btnNew.setEnabled(false); // until supplier selected
        btnNew.setFocusable(false);
        btnNew.setHorizontalAlignment(SwingConstants.LEFT);
        btnNew.setMargin(new Insets(2, 2, 3, 2));
        btnNew.setMaximumSize(new Dimension(70, 20));
        btnNew.setMinimumSize(new Dimension(70, 20));
        btnNew.setPreferredSize(new Dimension(70, 20));
        btnNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNewActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlPOInvoice.add(btnNew, gridBagConstraints);

        btnEdit.setFont(new Font("Dialog", 0, 12));
        btnEdit.setIcon(new ImageIcon(getClass().getResource(
                "/ie/galrirel/icons/16x16/shadow/document_edit.png")));
        btnEdit.setMnemonic('E');
        btnEdit.setText("Edit");
        btnEdit.setEnabled(false); // until supplier selected
        btnEdit.setFocusable(false);
        btnEdit.setHorizontalAlignment(SwingConstants.LEFT);
        btnEdit.setMargin(new Insets(2, 2, 3, 2));
        btnEdit.setMaximumSize(new Dimension(70, 20));
        btnEdit.setMinimumSize(new Dimension(70, 20));
        btnEdit.setPreferredSize(new Dimension(70, 20));
        btnEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEditActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlPOInvoice.add(btnEdit, gridBagConstraints);

        btnDelete.setFont(new Font("Dialog", 0, 12));
        btnDelete.setIcon(new ImageIcon(getClass().getResource(
                "/ie/galrirel/icons/16x16/shadow/document_delete.png")));
        btnDelete.setMnemonic('D');
        btnDelete.setText("Delete");
        btnDelete.setEnabled(false); // until supplier selected
        btnDelete.setFocusable(false);
        btnDelete.setHorizontalAlignment(SwingConstants.LEFT);
        btnDelete.setMargin(new Insets(2, 2, 3, 2));
        btnDelete.setMaximumSize(new Dimension(70, 20));
        btnDelete.setMinimumSize(new Dimension(70, 20));
        btnDelete.setPreferredSize(new Dimension(70, 20));
        btnDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlPOInvoice.add(btnDelete, gridBagConstraints);

        // Shows the remaining unallocated value; display hands this field to the process object,
        // and checkPanel refuses to save unless it rounds to zero.
        ftxtUnallocated.setBackground(new Color(255, 255, 204));
        ftxtUnallocated.setEditable(false);
        ftxtUnallocated.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxtUnallocated.setFocusable(false);
        ftxtUnallocated.setMaximumSize(new Dimension(100, 20));
        ftxtUnallocated.setMinimumSize(new Dimension(100, 20));
        ftxtUnallocated.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlPOInvoice.add(ftxtUnallocated, gridBagConstraints);

        jLabel5.setFont(new Font("Dialog", 0, 11));
        jLabel5.setText("Remaining");
        jLabel5.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 4, 2, 2);
        pnlPOInvoice.add(jLabel5, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.6;
        add(pnlPOInvoice, gridBagConstraints);
    }

    /**
     * Opens the per-line reasons dialog for the clicked detail row, using the PiDetail kept in
     * column 0 of the shadow model.
     */
    private void tblDetailsMouseClicked(MouseEvent evt) {
        if (editable) // only show dialog when not editable
            return;
        // A click count of 2, 4 and so on counts as a double click here, and only the left button
        // (button 1) qualifies.
        if (((evt.getClickCount() % 2) == 0) && (evt.getButton() == 1)) {
            int row = tblDetails.getSelectedRow();
            if (row == -1)
                return;
            PiDetail detail = (PiDetail) modelDetails.getShadowValueAt(
                    row, 0);

            DlgPidReasons dlg = new DlgPidReasons(detail);
            dlg.setLocationRelativeTo(this);
            dlg.show();
        }
    }

    private void btnDeleteActionPerformed(ActionEvent evt) {
        handleDeleteDetail();
    }

    private void btnEditActionPerformed(ActionEvent evt) {
        handleEditDetail();
    }

    private void btnNewActionPerformed(ActionEvent evt) {
        handleNewDetail();
    }

    /**
     * Unlike the details table, exactly two clicks are needed: a triple click does not add the
     * order.
     */
    private void tblOrdersMouseClicked(MouseEvent evt) {
        if ((evt.getClickCount() == 2) && (evt.getButton() == 1))
            handleAddPurchaseOrder();
    }

    private void beanSupplierPropertyChange(PropertyChangeEvent evt) {
        if ("Supplier".equals(evt.getPropertyName()))
            handleSupplierSelect();
    }

    private void ftxtAmountPropertyChange(PropertyChangeEvent evt) {
        if ("value".equals(evt.getPropertyName()))
            handleAmountUpdated();
    }

    private JPanel panelVatAnalysis;
    private JScrollPane srlVatAnalysis;
    private JTable tblVatAnalysis;
    private JPanel pnlHeader;
    private JLabel lblSupplier;
    private JLabel lblSupplierName;
    private JLabel lblSupplierAddress;
    private JLabel lblAmount;
    private JLabel lblSupplierRef;
    private JLabel lblOurRef;
    private JLabel lblDate;
    private JLabel lblOrderNo;
    private JTextField txtSupplierRef;
    private JTextField txtOurReference;
    private JTextField txtOrderNo;
    private beanSupplierSearch beanSupplier;
    private FocusFormattedTextField ftxtAmount;
    private beanNameAddress beanSupplierNameAddress;
    private beanDatePicker beanInvoiceDate;
    private JLabel lblDate1;
    private beanDatePicker beanPaymentDueDate;
    private JLabel lblLocalAmount;
    private FocusFormattedTextField ftxtLocalAmount;
    private beanNoteEditor beanNote;
    private JPanel panelOrders;
    private JScrollPane srlOrders;
    private JTable tblOrders;
    private JPanel pnlPOInvoice;
    private JScrollPane jScrollPane12;
    private JTable tblDetails;
    private JButton btnNew;
    private JButton btnEdit;
    private JButton btnDelete;
    private FocusFormattedTextField ftxtUnallocated;
    private JLabel jLabel5;

    /**
     * initialise this panel
     */
    public void init() {
        // The local amount pair starts hidden; setRate reveals it once a supplier with a rate
        // other than 1 is chosen.
        lblLocalAmount.setVisible(false);
        ftxtLocalAmount.setVisible(false);

        // Links the name/address display to the supplier search bean so it follows the selected
        // supplier.
        beanSupplierNameAddress.attachTo(beanSupplier);
        // Set so cant tab onto them
        tblOrders.setFocusable(false);
        tblVatAnalysis.setFocusable(false);
    }

    /**
     * Rejects null up front, since every handler in the panel dereferences pinvoice.
     */
    public void setPInvoice(ProcessPurchaseInvoice proc) {
        if (proc == null)
            throw new NullPointerException("Process Object cannot be null");
        pinvoice = proc;
        display();
    }

    /**
     * put data on screen
     */
    private void display() {
        // Two combo models are fetched, one for the VAT renderer and one for the editor, so the
        // two do not share one model object.
        cbmVat1 = Vat.getCBMWithResaleDescPK();
        cbmVat2 = Vat.getCBMWithResaleDescPK();

        // Clears the header for a fresh invoice; only the invoice date gets a default, the system
        // operating date.
        beanSupplier.setSupplier((Supplier) null);
        ftxtAmount.setText("");
        txtSupplierRef.setText("");
        txtOurReference.setText("");
        beanInvoiceDate.setDate(SystemInfo.getOperatingDate());
        txtOrderNo.setText("");

        // From here on the detail column numbers are those of the process object's model: 6
        // invoiced quantity, 7 invoiced price, 8 converted price, 9 VAT code, 10 apportion flag.
        modelDetails = pinvoice.modelDetails();

        tblDetails.setModel(modelDetails);
        DropDownCellRenderer vatrenderer = new DropDownCellRenderer(cbmVat1);
        DropDownCellEditor vateditor = new DropDownCellEditor(cbmVat2);
        modelDetails.setColumnEditable(9); // VAT code

        tblDetails.getColumnModel().getColumn(9).setCellRenderer(
                vatrenderer);
        tblDetails.getColumnModel().getColumn(9).setCellEditor(vateditor);
        tblDetails.setRowHeight(22);

        CurrencyCellEditor qtyeditor = new CurrencyCellEditor(Helper
                .getFormatBigDecimal2());
        // Quantity edits use 2 decimal places while prices in columns 7 and 8 are edited and shown
        // with 4.
        tblDetails.getColumnModel().getColumn(6).setCellEditor(qtyeditor);
        CurrencyCellEditor priceeditor = new CurrencyCellEditor(Helper
                .getFormatBigDecimal4());
        tblDetails.getColumnModel().getColumn(7).setCellEditor(priceeditor);
        tblDetails.getColumnModel().getColumn(7).setCellRenderer(
                new BigDecimalCellRenderer(Helper.getFormatBigDecimal4()));
        tblDetails.getColumnModel().getColumn(8).setCellRenderer(
                new BigDecimalCellRenderer(Helper.getFormatBigDecimal4()));

        modelDetails.setColumnEditable(6);
        modelDetails.setColumnEditable(7);
        // Registered after all columns are configured, so later cell edits are routed to
        // tableChanged.
        modelDetails.addTableModelListener(this);

        modelVat = pinvoice.modelVat();

        tblVatAnalysis.setModel(modelVat);
        modelVat.setColumnEditable(4);
        CurrencyCellEditor vatovereditor = new CurrencyCellEditor(Helper
                .getFormatBigDecimal4());
        tblVatAnalysis.getColumnModel().getColumn(4).setCellEditor(
                vatovereditor);
        modelVat.addTableModelListener(this);
        // The process object receives the Remaining field; checkPanel later reads its value to
        // decide whether the invoice balances.
        pinvoice.setRemainingField(ftxtUnallocated);

        beanNote.setNotable(pinvoice.getPiHead());
        // The VAT table is tabbable only when it has rows to edit.
        tblVatAnalysis.setFocusable(tblVatAnalysis.getRowCount() > 0);
    }

    /**
     * Checks run in this order and the first failure throws a JDataUserException whose message is
     * meant for the user, so nothing is written to the head.
     */
    private void checkPanel() throws JDataUserException {
        // Perform some checks on the screen data
        if (beanSupplier.getSupplier() == null)
            throw new JDataUserException("You must select a Supplier");
        if (beanInvoiceDate.getDate() == null)
            throw new JDataUserException("You must enter the Invoice date");
        List details = pinvoice.getPiHead().listDetails();
        if (details.size() < 1)
            throw new JDataUserException("This Invoice has no detail lines");
        BigDecimal amt = (BigDecimal) ftxtAmount.getValue();
        if (amt == null)
            throw new JDataUserException(
                    "This invoice does not have an amount entered");

        BigDecimal unalloc = (BigDecimal) ftxtUnallocated.getValue();
        // Remaining is rounded to 2 places with HALF_DOWN before comparing with zero: 0.005 rounds
        // to 0.00 and passes, while 0.006 rounds to 0.01 and is refused.
        if (Helper.ZERO.compareTo(unalloc.setScale(2, BigDecimal.ROUND_HALF_DOWN)) != 0)
            throw new JDataUserException("Remaining Value on this invoice is not zero.");
    }

    /**
     * save the data from the screen to the Process Object
     */
    public ProcessPurchaseInvoice saveFromScreen() throws JDataUserException {
        // Validation comes first so that a failed check leaves the PiHead untouched.
        checkPanel();
        PiHead head = pinvoice.getPiHead();
        // Only the supplier code, the two references and the invoice date are copied here; the
        // amounts and rate were already pushed into the process by handleAmountUpdated.
        head.setSupplier(beanSupplier.getSupplier().getCod());
        head.setSupplierRef(txtSupplierRef.getText());
        head.setOurRef(txtOurReference.getText());
        head.setDateEntered(beanInvoiceDate.getDate());
        return pinvoice;
    }

    /**
     * bring up the detail dialogue panel to add a new
     */
    private void handleNewDetail() {
        // With no outstanding order selected the new line comes from the process object's dummy
        // order; otherwise it is a new PoDetail attached to the selected order head.
        PoDetail pod = null;
        int row = tblOrders.getSelectedRow();
        if (row == -1) {
            PurchaseOrder dummy = pinvoice.getDummyOrder();
            pod = dummy.getNewPoDetail();
        } else {
            PoHead poh = (PoHead) modelOrders.getShadowValueAt(row, 0);
            pod = new PoDetail();
            pod.setPoHead(poh);
            pod.setComplete(true);
        }
        // The head gets the current supplier's currency and agreed rate, so a supplier must be
        // selected; the New button is enabled only when one is.
        PoHead head = pod.getMyHead();
        head.setCurrency(beanSupplier.getSupplier().getCurrency());
        head.setAgreedRate(beanSupplier.getSupplier().getAgreed());

        dlgPurchaseOrderItem_1 dlg = new dlgPurchaseOrderItem_1(pod, beanSupplier
                .getSupplier());
        dlg.showMe(false);
        // A cancelled dialog adds nothing to the invoice.
        if (!dlg.ok())
            return;
        pinvoice.addPODetail(pod);

        pod.setComplete(true);
    }

    /**
     * bring up the detail dialogue panel to edit this detail line
     */
    private void handleEditDetail() {
        // Edits the order line behind the selected invoice line; with no selection it does
        // nothing.
        int row = tblDetails.getSelectedRow();
        if (row == -1)
            return;

        PiDetail pid = (PiDetail) modelDetails.getShadowValueAt(row, 0);
        PoDetail pod = pid.returnPoDetail();
        if (pod == null)
            throw new JDataRuntimeException("Null pod");

        // The dialog opens read-only when the process object reports that details may not be
        // edited.
        dlgPurchaseOrderItem_1 dlg = new dlgPurchaseOrderItem_1(pod, beanSupplier
                .getSupplier(), !pinvoice.isDetailsEditable());
        dlg.showMe(false);
        if (!dlg.ok())
            return;
        // After the dialog is accepted the invoice line is resynced from the order line, its table
        // row redrawn, and the process marked as changed.
        pinvoice.resyncPIDetail(pid);
        Helper.refreshDCSTableModelRow(modelDetails, row);
        pinvoice.touch();
    }

    /**
     * remove this detail line, unless it has already been saved
     */
    private void handleDeleteDetail() {
        int row = tblDetails.getSelectedRow();
        if (row == -1)
            return;
        PiDetail pid = (PiDetail) modelDetails.getShadowValueAt(row, 0);

        // Lines whose order detail is already persistent are silently kept; only unsaved lines are
        // removed from the process model.
        PoDetail pod = pid.returnPoDetail();
        if (!pod.isPersistent())
            pinvoice.removeDetailRow(row);
    }

    /**
     * respond to changes in the tables.
     */
    public void tableChanged(TableModelEvent e) {
        Object source = e.getSource();
        // Only UPDATE events from the two bound models are handled; insert and delete events pass
        // through untouched.
        if ((source == modelDetails) && (e.getType() == TableModelEvent.UPDATE)) {
            int row = e.getFirstRow();
            // A first row of -1 is the header row, i.e. a structure change rather than a cell
            // edit, so there is no line to update.
            if (row == -1)
                return;
            PiDetail pid = (PiDetail) modelDetails.getShadowValueAt(row, 0);
            // A whole-row update reports column -1 and so matches none of the branches below.
            if (e.getColumn() == 6) {
                BigDecimal qty = (BigDecimal) modelDetails.getValueAt(row,
                        6);
                pid.setQtyInvoicedPOD(qty);
                pinvoice.touch();
            }

            // The price is taken as a foreign value in the order head's currency at the panel
            // rate; its base value is stored on the line and also written into column 8.
            if (e.getColumn() == 7) {
                PoDetail pod = pid.returnPoDetail();
                PoHead poh = pod.getMyHead();
                Money foreignPrice = new Money(Helper.ZERO);
                foreignPrice.setForeignCurrency(poh.getCurrency());
                foreignPrice.setAgreedRate(rate);

                BigDecimal price = (BigDecimal) modelDetails.getValueAt(row,
                        7);
                foreignPrice.setForeignValue(price);
                pid.setInvoicedCostPOD(foreignPrice.getBaseValue());
                pinvoice.touch();
                // Writing column 8 fires another UPDATE event, but no branch handles column 8, so
                // it does not loop back here.
                modelDetails
                        .setValueAt(foreignPrice.getBaseValue(), row, 8);
            }
            if (e.getColumn() == 9) {
                Number vatcode = (Number) modelDetails.getValueAt(row, 9);
                // A cleared VAT cell (null) leaves the line's VAT code as it was.
                if (vatcode != null) {
                    pid.setVatCodePOD(Vat.findbyPK(vatcode.shortValue()));
                    pinvoice.touch();
                }
            }

            if (e.getColumn() == 10) {
                Boolean app = (Boolean) modelDetails.getValueAt(row, 10);
                // The apportion flag is set on the line without marking the process as changed.
                pid.setApportion(app);
            }
        }
        // Only the override column (4) of the VAT table is acted on; the other VAT columns are not
        // editable.
        if ((source == modelVat) && (e.getType() == TableModelEvent.UPDATE)
                && (e.getColumn() == 4)) {
            int row = e.getFirstRow();
            handleVatOverride(row);
        }
    }

    /**
     * the user has overriden the vat value
     * 
     * @param row
     *            the changed row of the vat table
     */
    private void handleVatOverride(int row) {
        // An emptied override cell counts as zero.
        BigDecimal over = (BigDecimal) modelVat.getValueAt(row, 4);
        if (over == null)
            over = ZERO;
        Number vcode = (Number) modelVat.getValueAt(row, 0);
        // The override is multiplied by the rate before it reaches the process; with rate 1.25 an
        // override of 10.00 is passed as 12.5000.
        pinvoice.setVatOverride(vcode.shortValue(), rate.multiply(over));
    }

    /**
     * predictably this takes the focus of the panel and puts onto the supplier
     * code box
     */
    public void setFocusToSupplier() {
        // Deferred with invokeLater so the focus request runs after pending events, such as the
        // panel being shown, have been processed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                beanSupplier.requestFocus();
            }
        });
    }

    /**
     * called when the user changes supplier
     */
    public void handleSupplierSelect() {
        Supplier supplier = beanSupplier.getSupplier();
        // Without a supplier the rate returns to 1 and the due date is blanked.
        if (supplier == null) {
            this.setRate(new BigDecimal("1"));
            beanPaymentDueDate.setDate(null);
        } else {
            this.setRate(supplier.getRate());
            // A rate other than 1 is reported to the user in an information box before the due
            // date is worked out.
            if (rate.compareTo(new BigDecimal("1")) != 0) {
                Helper.msgBoxI(this, "Using conversion rate "
                        + rate, "Conversion rate");
            }
            // At this point we are going to try and get the correct payment
            // date
            try {
                // Due date is today plus the supplier's credit period in days, counted from the
                // current date, not from the invoice date; a period of 30 gives the date 30 days
                // from today.
                SupplierTerms terms = SupplierTerms
                        .findbyPK(supplier.getCod());
                GregorianCalendar cal = new GregorianCalendar();
                cal.add(Calendar.DATE, terms.getCreditPeriod());
                beanPaymentDueDate.setDate(cal.getTime());
            } catch (Throwable t) {
                // No usable terms, leave the due date as it is
            }
        }
        // The process object gets the new supplier before its outstanding orders are asked for.
        pinvoice.setSupplier(beanSupplier.getSupplier());
        // The line buttons follow the supplier before the orders are loaded, so a cleared
        // supplier leaves them disabled whatever the load does.
        btnNew.setEnabled(supplier != null);
        btnEdit.setEnabled(supplier != null);
        btnDelete.setEnabled(supplier != null);
        // The orders table is rebuilt for each supplier change, including a cleared one, and can
        // be tabbed onto only when it has rows.
        modelOrders = pinvoice.modelAvailableOrders();
        tblOrders.setModel(modelOrders);
        tblOrders.setFocusable(tblOrders.getRowCount() > 0);

        // The buttons become focusable even when they have just been disabled for a missing
        // supplier.
        btnNew.setFocusable(true);
        btnEdit.setFocusable(true);
        btnDelete.setFocusable(true);

    }

    /**
     * @param newRate
     *            the conversion rate of the supplier's currency
     */
    private void setRate(BigDecimal newRate) {
        // Sets the rate, shows the local amount only when the rate is not 1, and recomputes the
        // amounts at once so the local figure matches the new rate.
        rate = newRate;
        // the local amount is only shown when the rate is not 1
        boolean showLocalAmount = (rate.compareTo(new BigDecimal("1")) != 0);
        ftxtLocalAmount.setVisible(showLocalAmount);
        lblLocalAmount.setVisible(showLocalAmount);
        handleAmountUpdated();
    }

    /**
     * recalculate the local amount and pass the amounts on to the process
     */
    private void handleAmountUpdated() {
        // An empty amount clears the local amount too, so the process then receives null for both
        // amounts.
        if (ftxtAmount.getValue() == null)
            ftxtLocalAmount.setValue(null);
        else {
            // Local amount is amount divided by rate, rounded HALF_UP to 2 places: 100.00 at rate
            // 3 gives 33.33, at rate 1.25 gives 80.00. A zero rate leaves the previous local value
            // in place.
            if (rate.compareTo(BigDecimal.valueOf(0L)) != 0) {
                BigDecimal localValue = ((BigDecimal) ftxtAmount.getValue())
                        .divide(rate, 2, BigDecimal.ROUND_HALF_UP);
                ftxtLocalAmount.setValue(localValue);
            }
        }
        // The process gets three figures: the local amount, the amount as typed in the supplier's
        // currency, and the rate between them.
        pinvoice.setAmount((BigDecimal) ftxtLocalAmount.getValue());
        pinvoice.setCurrencyAmount((BigDecimal) ftxtAmount.getValue());
        pinvoice.setCurrencyRate(rate);
    }

    /**
     * we are adding a purchase order to this invoice.
     */
    private void handleAddPurchaseOrder() {
        // Called on a double click in the outstanding-orders table; does nothing when no row is
        // selected.
        int row = tblOrders.getSelectedRow();
        if (row == -1)
            return;
        PoHead po = (PoHead) modelOrders.getShadowValueAt(row, 0);
        // The process object returns the order-number text to show, or null, in which case the
        // field keeps its current text.
        String text = pinvoice.addPurchaseOrder(new PurchaseOrder(po));
        if (text != null)
            txtOrderNo.setText(text);
    }
}
