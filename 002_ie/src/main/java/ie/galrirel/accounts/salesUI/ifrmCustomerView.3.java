package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.ComboVat;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.common.DCSInternalFrame;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Customer enquiry frame showing a customer's accounts, transactions,
 * credit terms and related details.
 */
public class ifrmCustomerView extends DCSInternalFrame implements Observer, ListSelectionListener, MouseListener, TableModelListener
{
    /**
     * Two customer pickers exist: beanMasterCust and beanMasterNameAddress show the master account
     * on the Account Group tab, while beanSearch and beanNameAddress are the customer chosen in
     * the header panel.
     */
    private beanCustomerSearch beanMasterCust;
    private beanNameAddress beanMasterNameAddress;
    private beanNameAddress beanNameAddress;
    private beanCustomerSearch beanSearch;
    private ButtonGroup bgOrderRegime;
    private JButton btnCSV;
    private JButton btnCancel;
    private JButton btnDeleteOrderName;
    private JButton btnDeleteSub;
    private JButton btnEditOrderName;
    private JButton btnEditSuspend;
    private JButton btnEmail;
    private JButton btnNewCalendar;
    private JButton btnNewDiscStruct;
    private JButton btnNewGroup;
    private JButton btnNewOrderName;
    private JButton btnNewPolicy;
    private JButton btnNewPriceList;
    private JButton btnNewSub;
    private JButton btnOK;
    private JButton btnPrint;
    private JButton btnPrintPreview;
    /**
     * buttonGroup1 holds the Cash and Account radios, buttonGroup2 holds the Normal, Suspended and
     * Bad debt radios, and bgOrderRegime holds the five order regime radios.
     */
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JComboBox cboCalendar;
    private JComboBox cboConsolidationLevel;
    private JComboBox cboCreditController;
    private JComboBox cboCreditDays;
    private JComboBox cboCreditStatus;
    private JComboBox cboDiscountStructure;
    private JComboBox cboLocation;
    private JComboBox cboPolicy;
    private JComboBox cboPriceList;
    private JComboBox cboSalesRep;
    private JCheckBox cbxChargeDelivery;
    private JCheckBox cbxChargeFuel;
    private JCheckBox cbxConsolidation;
    private JCheckBox cbxOrderNumberRequired;
    private JComboBox cbxSLPeriod;
    private JComboBox cbxStatementType;
    private JCheckBox cbxVatExempt;
    private ComboVat comboVatCode;
    private CustomerStatusHistoryPanel customerStatusHistoryPanel;
    private JFormattedTextField ftxHireDisc;
    private JFormattedTextField ftxSalesDisc;
    private JFormattedTextField ftxUnallocated;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel7113;
    private JLabel jLabel813;
    private JPanel jPanel1;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel16;
    private JPanel jPanel17;
    private JPanel jPanel18;
    private JPanel jPanel19;
    private JPanel jPanel2;
    private JPanel jPanel20;
    private JRadioButton jRadioCash;
    private JRadioButton jRadioCredit;
    private JButton jSave;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane13;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JButton jbAllocate;
    private JButton jbFilter;
    private JPanel jpnDetails2;
    private JRadioButton jradioBadDebt;
    private JRadioButton jradioNormal;
    private JRadioButton jradioSuspended;
    private JLabel lblAccountStatus;
    private JLabel lblAccountType;
    private JLabel lblCreditDays;
    private JLabel lblCreditLimit;
    private JLabel lblCreditStatus;
    private JLabel lblCustomerCategory;
    private JLabel lblCustomerID;
    private JLabel lblDiscount;
    private JLabel lblLastPaymentAmount;
    private JLabel lblLastPaymentDate;
    private JLabel lblLegendHistory;
    private JLabel lblLegendQuery;
    private JLabel lblLocation;
    private JLabel lblRemaining;
    private JLabel lblSalesDisc;
    private JLabel lblSalesRep1;
    private JLabel lblSalesRep2;
    private JLabel lblStatement;
    private JLabel lblVatCode;
    private JLabel lbl_DiscStructure;
    private JLabel lbl_PriceList2;
    private JMenuItem mniAdjust;
    private JMenuItem mniCredit;
    private JMenuItem mniDelete;
    private JMenuItem mniDocket;
    private JMenuItem mniEdit;
    private JMenuItem mniEditAlloc;
    private JMenuItem mniEmail;
    private JMenuItem mniEmailAlloc;
    private JMenuItem mniEmailDocuments;
    private JMenuItem mniPrintDocket;
    private JMenuItem mniQuery;
    private JMenuItem mniQueryOff;
    private JMenuItem mniReverseAlloc;
    private JMenuItem mniUpdateOrderNo;
    private JMenuItem mniViewAlloc;
    private JMenuItem mniViewDetail;
    private JMenu mnuAlloc;
    private JMenuItem mnuAllocate;
    private JMenuItem mnuAllocateTx;
    private JMenu mnuDocket;
    private JMenuItem mnuProduct;

    /**
     * Builds every component of the frame, wires each listener to its handler method, lays out the
     * content pane and finally calls pack(). Each call creates new components and adds them to the
     * content pane again, so it must run exactly once per frame and before the frame is shown. The
     * handlers named here are later called on the event dispatch thread.
     */
    private void initComponents()
    {
        popup = new JPopupMenu();
        mnuDocket = new JMenu();
        mniDocket = new JMenuItem();
        mniPrintDocket = new JMenuItem();
        mniEmail = new JMenuItem();
        mnuAlloc = new JMenu();
        mniViewAlloc = new JMenuItem();
        mniEmailAlloc = new JMenuItem();
        mniEditAlloc = new JMenuItem();
        mniReverseAlloc = new JMenuItem();
        mnuQuery = new JMenu();
        mniQuery = new JMenuItem();
        mniQueryOff = new JMenuItem();
        mniAdjust = new JMenuItem();
        mniUpdateOrderNo = new JMenuItem();
        mniCredit = new JMenuItem();
        mniEdit = new JMenuItem();
        mniDelete = new JMenuItem();
        mniViewDetail = new JMenuItem();
        mniEmailDocuments = new javax.swing.JMenuItem();
        buttonGroup1 = new javax.swing.ButtonGroup();
        popupTurnover = new JPopupMenu();
        mnuProduct = new JMenuItem();
        bgOrderRegime = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        popupAged = new JPopupMenu();
        mnuAllocate = new JMenuItem();
        mnuReverse = new JMenuItem();
        popupTxAlloc = new JPopupMenu();
        mnuAllocateTx = new JMenuItem();
        mnuReverseTx = new JMenuItem();
        tbpDetails = new javax.swing.JTabbedPane();
        paneAccounts = new javax.swing.JSplitPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblAgedDebt = new javax.swing.JTable();
        jpnDetails2 = new javax.swing.JPanel();
        jScrollPane13 = new javax.swing.JScrollPane();
        tblTransactions = new javax.swing.JTable();
        panelTransControls = new javax.swing.JPanel();
        btnCancel = new javax.swing.JButton();
        btnOK = new javax.swing.JButton();
        panelRemaining = new javax.swing.JPanel();
        lblRemaining = new javax.swing.JLabel();
        ftxUnallocated = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatBigDecimal2());
        jbAllocate = new javax.swing.JButton();
        panelLegend = new javax.swing.JPanel();
        lblLegendQuery = new javax.swing.JLabel();
        lblLegendHistory = new javax.swing.JLabel();
        jbFilter = new JButton();
        panelNotes = new javax.swing.JPanel();
        srl_Notes = new javax.swing.JScrollPane();
        txtCustomerNote = new javax.swing.JTextArea();
        panelTurnoverAnalysis = new javax.swing.JPanel();
        cbxSLPeriod = new javax.swing.JComboBox<String>();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblSalesAnalysis = new javax.swing.JTable();
        panelAccountGroup = new javax.swing.JPanel();
        jPanel14 = new javax.swing.JPanel();
        jPanel15 = new javax.swing.JPanel();
        panelMasterDetails = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jLabel18 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        beanMasterCust = new ie.galrirel.beans.beanCustomerSearch();
        beanMasterNameAddress = new ie.galrirel.beans.beanNameAddress();
        btnNewGroup = new javax.swing.JButton();
        jPanel16 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        tblSubsidaries = new javax.swing.JTable();
        btnNewSub = new javax.swing.JButton();
        btnDeleteSub = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        panelOrderRegime = new javax.swing.JPanel();
        jPanel17 = new javax.swing.JPanel();
        radQuoted = new javax.swing.JRadioButton();
        radFaxed = new javax.swing.JRadioButton();
        radInHand = new javax.swing.JRadioButton();
        radFormat = new javax.swing.JRadioButton();
        radList = new javax.swing.JRadioButton();
        jPanel18 = new javax.swing.JPanel();
        jPanel19 = new javax.swing.JPanel();
        txtOrderNumberFormat = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        panelValidNames = new javax.swing.JPanel();
        jScrollPane4 = new javax.swing.JScrollPane();
        tblOrderNames = new javax.swing.JTable();
        btnNewOrderName = new javax.swing.JButton();
        btnEditOrderName = new javax.swing.JButton();
        btnDeleteOrderName = new javax.swing.JButton();
        panelSites = new javax.swing.JPanel();
        panelSitesEditor = new ie.galrirel.beans.PanelDetailsTable();
        jPanel2 = new javax.swing.JPanel();
        customerStatusHistoryPanel = new ie.galrirel.accounts.salesUI.CustomerStatusHistoryPanel();
        panelCustomer = new javax.swing.JPanel();
        beanSearch = new ie.galrirel.beans.beanCustomerSearch();
        jLabel16 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        beanNameAddress = new ie.galrirel.beans.beanNameAddress();
        toolbar = new javax.swing.JToolBar();
        jSave = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        btnPrint = new javax.swing.JButton();
        btnPrintPreview = new javax.swing.JButton();
        btnEmail = new javax.swing.JButton();
        btnCSV = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        tbpHeader = new javax.swing.JTabbedPane();
        panelSuspended = new javax.swing.JPanel();
        srlSuspendReason = new javax.swing.JScrollPane();
        txaSuspendReason = new javax.swing.JTextArea();
        btnEditSuspend = new javax.swing.JButton();
        panelTerms = new javax.swing.JPanel();
        jPanel20 = new javax.swing.JPanel();
        lblCreditDays = new javax.swing.JLabel();
        txtCreditLimit = new javax.swing.JTextField();
        lblLastPaymentDate = new javax.swing.JLabel();
        cboCreditStatus = new javax.swing.JComboBox<String>();
        lblCreditStatus = new javax.swing.JLabel();
        lblCreditLimit = new javax.swing.JLabel();
        cboCreditDays = new javax.swing.JComboBox<String>();
        lblLastPaymentAmount = new javax.swing.JLabel();
        txtLastPaymentAmount = new javax.swing.JTextField();
        txtLastPaymentDate = new javax.swing.JTextField();
        cbxVatExempt = new javax.swing.JCheckBox();
        cbxOrderNumberRequired = new javax.swing.JCheckBox();
        cbxStatementType = new javax.swing.JComboBox<String>();
        lblStatement = new javax.swing.JLabel();
        lblVatCode = new javax.swing.JLabel();
        comboVatCode = new ie.galrirel.accounts.common.ComboVat();
        txtVatRegistrationNo = new javax.swing.JTextField();
        lblLocation = new javax.swing.JLabel();
        cboLocation = new javax.swing.JComboBox<String>();
        panelDetails = new javax.swing.JPanel();
        jLabel7113 = new javax.swing.JLabel();
        cboCalendar = new javax.swing.JComboBox<String>();
        btnNewCalendar = new javax.swing.JButton();
        btnNewPolicy = new javax.swing.JButton();
        cboPolicy = new javax.swing.JComboBox<String>();
        jLabel813 = new javax.swing.JLabel();
        lbl_PriceList2 = new javax.swing.JLabel();
        lbl_DiscStructure = new javax.swing.JLabel();
        cboDiscountStructure = new javax.swing.JComboBox<String>();
        cboPriceList = new javax.swing.JComboBox<String>();
        btnNewPriceList = new javax.swing.JButton();
        btnNewDiscStruct = new javax.swing.JButton();
        cbxChargeDelivery = new javax.swing.JCheckBox();
        cbxChargeFuel = new javax.swing.JCheckBox();
        cbxConsolidation = new javax.swing.JCheckBox();
        lblCustomerID = new javax.swing.JLabel();
        txtCustomerID = new javax.swing.JTextField();
        cboConsolidationLevel = new javax.swing.JComboBox<String>();
        lblSalesRep1 = new javax.swing.JLabel();
        cboSalesRep = new javax.swing.JComboBox<String>();
        lblCustomerCategory = new javax.swing.JLabel();
        txtCategory = new javax.swing.JTextField();
        lblSalesRep2 = new javax.swing.JLabel();
        cboCreditController = new javax.swing.JComboBox<String>();
        lblDiscount = new javax.swing.JLabel();
        ftxHireDisc = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatBigDecimal2());
        lblSalesDisc = new javax.swing.JLabel();
        ftxSalesDisc = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatBigDecimal2());
        panelContacts = new ie.galrirel.accounts.common.PanelContacts();
        panelPopUpNote = new javax.swing.JPanel();
        srlPopUpNote = new javax.swing.JScrollPane();
        txaPopUpNote = new javax.swing.JTextArea();
        jPanel1 = new javax.swing.JPanel();
        lblAccountType = new javax.swing.JLabel();
        jRadioCash = new javax.swing.JRadioButton();
        jRadioCredit = new javax.swing.JRadioButton();
        lblAccountStatus = new javax.swing.JLabel();
        jradioNormal = new javax.swing.JRadioButton();
        jradioBadDebt = new javax.swing.JRadioButton();
        jradioSuspended = new javax.swing.JRadioButton();

        mnuDocket.setText("Document");
        
        mniDocket.setText("View/Print Docket");
        mniDocket.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                mniDocketActionPerformed(evt);
            }
        });
        mnuDocket.add(mniDocket);
        
        mniPrintDocket.setText("Print Docket");
        mniPrintDocket.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                mniPrintDocketActionPerformed(evt);
            }
        });
        mnuDocket.add(mniPrintDocket);
        
        mniEmail.setText("Email Docket");
        mniEmail.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                mniEmailActionPerformed(evt);
            }
        });
        mnuDocket.add(mniEmail);
        
        // popup and its Document, Allocation and Query submenus are only built here; nothing in
        // this method attaches this menu or the other three popups to a component, so they appear
        // only where show() is called on them.
        popup.add(mnuDocket);

        mnuAlloc.setText("Allocation");
        
        mniViewAlloc.setText("View/Print Allocation");
        mniViewAlloc.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                mniViewAllocActionPerformed(evt);
            }
        });
        mnuAlloc.add(mniViewAlloc);
        
        mniEmailAlloc.setText("Email Allocation");
        mniEmailAlloc.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                mniEmailAllocActionPerformed(evt);
            }
        });
        mnuAlloc.add(mniEmailAlloc);
        
        mniEditAlloc.setText("Edit Allocation");
        mniEditAlloc.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                mniEditAllocActionPerformed(evt);
            }
        });
        mnuAlloc.add(mniEditAlloc);
        
        // Three menu items share the caption "Reverse Allocation": this one, mnuReverse and
        // mnuReverseTx. Each calls its own handler, so a change to one does not carry over to the
        // others.
        mniReverseAlloc.setText("Reverse Allocation");
        mniReverseAlloc.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                mniReverseAllocActionPerformed(evt);
            }
        });
        mnuAlloc.add(mniReverseAlloc);
        
        popup.add(mnuAlloc);
        mnuQuery.setText("Query");
        mniQuery.setText("Item");
        mniQuery.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mniQueryActionPerformed(evt);
            }
        });
        mnuQuery.add(mniQuery);
        mniQueryOff.setText("Set Query InActive");
        mniQueryOff.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mniQueryOffActionPerformed(evt);
            }
        });
        mnuQuery.add(mniQueryOff);
        popup.add(mnuQuery);
        // setLabel sets the same text that setText sets on the other items.
        mniAdjust.setLabel("Generate Adjustment");
        mniAdjust.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mniAdjustActionPerformed(evt);
            }
        });
        popup.add(mniAdjust);
        mniUpdateOrderNo.setText("Modify Order Number");
        mniUpdateOrderNo.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mniUpdateOrderNoActionPerformed(evt);
            }
        });
        popup.add(mniUpdateOrderNo);
        mniCredit.setText("Credit Invoice");
        mniCredit.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mniCreditActionPerformed(evt);
            }
        });
        popup.add(mniCredit);
        mniEdit.setText("Edit");
        mniEdit.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mniEditActionPerformed(evt);
            }
        });
        popup.add(mniEdit);
        mniDelete.setText("Delete");
        mniDelete.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mniDeleteActionPerformed(evt);
            }
        });
        popup.add(mniDelete);
        mniViewDetail.setText("View Details");
        mniViewDetail.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                mniViewDetailActionPerformed(evt);
            }
        });
        popup.add(mniViewDetail);
        mniEmailDocuments.setText("Email Documents");
        mniEmailDocuments.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniEmailDocumentsActionPerformed(evt);
            }
        });
        popup.add(mniEmailDocuments);

        mnuProduct.setText("Show Product Breakdown");
        mnuProduct.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuProductActionPerformed(evt);
            }
        });
        popupTurnover.add(mnuProduct);

        // mnuAllocate and mnuAllocateTx share the caption "Auto Allocation" but belong to
        // different popups and call different handlers.
        mnuAllocate.setText("Auto Allocation");
        mnuAllocate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuAllocateActionPerformed(evt);
            }
        });
        popupAged.add(mnuAllocate);

        mnuReverse.setText("Reverse Allocation");
        mnuReverse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuReverseActionPerformed(evt);
            }
        });
        popupAged.add(mnuReverse);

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

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Customer Enquiry");
        tbpDetails.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        paneAccounts.setOrientation(JSplitPane.VERTICAL_SPLIT);
        
        
        jScrollPane1.setBorder(BorderFactory.createTitledBorder("Aged Debt Analysis"));
        jScrollPane1.setMinimumSize(new Dimension(460, 60));
        jScrollPane1.setPreferredSize(new Dimension(460, 60));
        tblAgedDebt.setBackground(new java.awt.Color(255, 255, 204));
        // The model starts with one row of 13 nulls, so the table shows a single blank row until
        // new data replaces it. There is no getColumnClass override, so every column, the aged
        // amounts included, is drawn with the default Object renderer as left-aligned toString
        // text. DepotCode, AccountCode and CustomerObj are ordinary model columns; removing or
        // reordering any header shifts the index of every column after it.
        tblAgedDebt.setModel(new DefaultTableModel(new Object[][]
                {
                    {null, null, null, null, null, null, null, null, null, null, null, null, null}
                },
                new String[]
                {
                    "Depot", "Customer", "Current", "30 Days", "60 Days", "90 Days", "120 Days", "150 Days", "Unallocated", "Total", "DepotCode", "AccountCode", "CustomerObj"
                })
        {

            // One flag per column, indexed by column number. The array must stay the same length
            // as the 13 headers in the model, or isCellEditable throws
            // ArrayIndexOutOfBoundsException for any extra column. All flags are false, so no cell
            // can be edited in place, although rows can still be selected and clicked.
            boolean[] canEdit = new boolean[]
            {
                false, false, false, false, false, false, false, false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit[columnIndex];
            }
        });
        // mouseClicked fires once per click. A double-click delivers one event with click count 1
        // and then one with click count 2, so tblAgedDebtMouseClicked runs twice and must check
        // getClickCount if it should act only on one of them.
        tblAgedDebt.addMouseListener(new java.awt.event.MouseAdapter()
        {

            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                tblAgedDebtMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblAgedDebt);

        // In a VERTICAL_SPLIT the "left" component is placed on top, so the aged debt table sits
        // above the transactions panel. Its minimum height of 60 is how far up the divider can be
        // dragged. With the default resize weight of 0, extra height from resizing goes to the
        // lower component.
        paneAccounts.setLeftComponent(jScrollPane1);


        jpnDetails2.setLayout(new GridBagLayout());

        jpnDetails2.setBorder(BorderFactory.createTitledBorder("Transactions"));
        // This minimum height of 150 limits how far down the split divider can be dragged, so the
        // transactions panel always keeps at least that much room below the aged debt table.
        jpnDetails2.setMinimumSize(new Dimension(157, 150));
        jScrollPane13.setAutoscrolls(true);
        jScrollPane13.setPreferredSize(new Dimension(200, 200));
        tblTransactions.setBackground(new java.awt.Color(255, 255, 204));
        // Column 1 is declared Double.class, so JTable draws it with its Double renderer. That
        // renderer passes the value to a NumberFormat, so anything stored there must be a Number
        // or null; a String in that column throws IllegalArgumentException while the table paints.
        // Columns 4 to 6 are Object.class and are drawn with toString, left-aligned. The model
        // starts with no rows.
        tblTransactions.setModel(new DefaultTableModel(new Object[][]
                {

                },
                new String[]
                {
                    " ", "Date", "Type", "Ref", "Contract", "Amount", "Outstanding"
                })
        {

            // types and canEdit are both looked up by column index, so each must hold exactly one
            // entry per header below, seven in all. A column added to the headers without
            // extending both arrays makes getColumnClass or isCellEditable throw
            // ArrayIndexOutOfBoundsException as soon as the table asks about it.
            Class[] types = new Class[]
            {
                String.class, Double.class, String.class, String.class, Object.class, Object.class, Object.class
            };
            boolean[] canEdit = new boolean[]
            {
                false, false, false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex)
            {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit[columnIndex];
            }
        });
        // A PropertyChangeListener added without a property name receives every bound property
        // change of the JTable, including Swing's own changes such as "model", "rowHeight" and
        // "tableCellEditor". tblTransactionsPropertyChange is called for all of them and has to
        // check the property name to act only on the ones it wants.
        tblTransactions.addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {

            public void propertyChange(PropertyChangeEvent evt)
            {
                tblTransactionsPropertyChange(evt);
            }
        });
        // Same rule as for the aged debt table: a double-click calls tblTransactionsMouseClicked
        // first with click count 1 and then with click count 2.
        tblTransactions.addMouseListener(new java.awt.event.MouseAdapter()
        {

            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                tblTransactionsMouseClicked(evt);
            }
        });

        jScrollPane13.setViewportView(tblTransactions);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        // The transactions scroll pane covers columns 0 to 2 and rows 0 to 2, and with both
        // weights at 1.0 it takes all extra space in the panel. The Allocate and Query buttons sit
        // in column 3, rows 0 and 1, and keep their size.
        jpnDetails2.add(jScrollPane13, gridBagConstraints);

        panelTransControls.setLayout(new GridBagLayout());

        btnCancel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        // getResource returns null for a path that is not on the classpath, and new ImageIcon with
        // a null URL throws NullPointerException. A single missing icon therefore stops the whole
        // frame from being built. The leading slash makes the path absolute, so the lookup does
        // not depend on the package of the runtime class, including a subclass in another package.
        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                btnCancelActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // OK is placed in column 0 and Cancel in column 1, so OK shows on the left although Cancel
        // is created first. Cancel's 4-pixel left inset and OK's 4-pixel right inset give an
        // 8-pixel gap between them.
        gridBagConstraints.insets = new Insets(4, 4, 4, 0);
        panelTransControls.add(btnCancel, gridBagConstraints);

        btnOK.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        btnOK.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                btnOKActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 0, 4, 4);
        panelTransControls.add(btnOK, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.4;
        // Row 3 under the table is shared by the legend (weight 0.3), these controls (0.4) and the
        // remaining-amount panel (0.3). Extra width is split in those proportions; for example,
        // 100 extra pixels give 30, 40 and 30.
        jpnDetails2.add(panelTransControls, gridBagConstraints);

        panelRemaining.setLayout(new GridBagLayout());

        lblRemaining.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        lblRemaining.setText("Remaining");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 4, 2, 2);
        panelRemaining.add(lblRemaining, gridBagConstraints);

        // setEditable(false) leaves the field enabled, so the white disabled text colour set next
        // only shows if the field is also disabled with setEnabled(false).
        ftxUnallocated.setEditable(false);
        ftxUnallocated.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        ftxUnallocated.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        ftxUnallocated.setMinimumSize(new Dimension(90, 20));
        ftxUnallocated.setPreferredSize(new Dimension(90, 20));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 5);
        panelRemaining.add(ftxUnallocated, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.3;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        jpnDetails2.add(panelRemaining, gridBagConstraints);

        jbAllocate.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        jbAllocate.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/allocate.png")));
        jbAllocate.setText("Allocate");
        jbAllocate.setMargin(new Insets(2, 2, 2, 2));
        // GridBagLayout ignores maximum sizes; the button stays 80 by 25 because its preferred
        // size is set and its constraints have no fill.
        jbAllocate.setMaximumSize(new Dimension(80, 25));
        jbAllocate.setMinimumSize(new Dimension(80, 25));
        jbAllocate.setPreferredSize(new Dimension(80, 25));
        // A mouse click on this button calls both listeners. The action handler runs when the
        // button is released, and jbAllocateMouseClicked runs on the click event that follows.
        // Keyboard activation, or a press that moves before release, reaches only the action
        // handler, so any work that must always happen belongs in jbAllocateActionPerformed.
        jbAllocate.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                jbAllocateActionPerformed(evt);
            }
        });
        jbAllocate.addMouseListener(new java.awt.event.MouseAdapter()
        {

            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                jbAllocateMouseClicked(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        jpnDetails2.add(jbAllocate, gridBagConstraints);

        panelLegend.setLayout(new GridBagLayout());

        lblLegendQuery.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        lblLegendQuery.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/stop.png")));
        lblLegendQuery.setText("Active Query");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        panelLegend.add(lblLegendQuery, gridBagConstraints);

        lblLegendHistory.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        lblLegendHistory.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/scroll_view.png")));
        lblLegendHistory.setText("Query History");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new Insets(0, 20, 0, 0);
        panelLegend.add(lblLegendHistory, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.3;
        jpnDetails2.add(panelLegend, gridBagConstraints);

        jbFilter.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        jbFilter.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/plain/find.png")));
        jbFilter.setText("Query");
        jbFilter.setMargin(new Insets(2, 2, 2, 2));
        jbFilter.setMaximumSize(new Dimension(80, 25));
        jbFilter.setMinimumSize(new Dimension(80, 25));
        jbFilter.setPreferredSize(new Dimension(80, 25));
        jbFilter.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                jbFilterActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        jpnDetails2.add(jbFilter, gridBagConstraints);

        // The "right" component of the vertical split is the lower pane.
        paneAccounts.setRightComponent(jpnDetails2);

        // Tabs are added in this order: Accounts 0, Notes 1, Turnover Analysis 2, Account Group 3,
        // Order Regime 4, Sites 5 and Status history 6. Any code that selects a tab by index
        // depends on it.
        tbpDetails.addTab("Accounts", paneAccounts);

        panelNotes.setLayout(new GridBagLayout());

        txtCustomerNote.setLineWrap(true);
        txtCustomerNote.setMinimumSize(new Dimension(500, 140));
        // With a fixed preferred size, the scroll pane's view stays 500 by 140 whatever the length
        // of the wrapped text. Removing these two calls lets the view grow with the text and
        // brings the vertical scroll bar into play.
        txtCustomerNote.setPreferredSize(new Dimension(500, 140));
        srl_Notes.setViewportView(txtCustomerNote);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panelNotes.add(srl_Notes, gridBagConstraints);

        tbpDetails.addTab("Notes", panelNotes);

        panelTurnoverAnalysis.setLayout(new GridBagLayout());

        panelTurnoverAnalysis.setPreferredSize(new Dimension(400, 150));
        cbxSLPeriod.setMinimumSize(new Dimension(120, 20));
        cbxSLPeriod.setPreferredSize(new Dimension(120, 20));
        // itemStateChanged runs twice for each change of selection, once with DESELECTED for the
        // old item and once with SELECTED for the new one. It also runs when the first item is
        // added to an empty model, because the combo then selects that item.
        // cbxSLPeriodItemStateChanged therefore sees events from filling the list as well as from
        // the user, and must check getStateChange to avoid acting twice.
        cbxSLPeriod.addItemListener(new java.awt.event.ItemListener()
        {

            public void itemStateChanged(ItemEvent evt)
            {
                cbxSLPeriodItemStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.2;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panelTurnoverAnalysis.add(cbxSLPeriod, gridBagConstraints);

        jLabel1.setText("Select Period");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.5;
        panelTurnoverAnalysis.add(jLabel1, gridBagConstraints);

        jScrollPane2.setPreferredSize(new Dimension(300, 65));
        tblSalesAnalysis.setBackground(new java.awt.Color(255, 255, 204));
        // Plain DefaultTableModel, so every cell, including the Hire, Sales and Disposals labels,
        // can be edited in place. The rows stay in this order at indexes 0, 1 and 2, and any code
        // that writes figures by row index depends on it.
        tblSalesAnalysis.setModel(new DefaultTableModel(new Object[][]
                {
                    {"Hire", null, null, null, null},
                    {"Sales", null, null, null, null},
                    {"Disposals", null, null, null, null}
                },
                new String[]
                {
                    "Revenue Type", "This Month", "Last Year", "This YTD", "Last YTD"
                }));
        // A fixed preferred size on the table overrides the size it would compute from its rows.
        // The scroll pane scrolls over 300 by 45 only, so rows or columns added to the model do
        // not enlarge the scrollable area unless this is changed.
        tblSalesAnalysis.setPreferredSize(new Dimension(300, 45));
        // tblSalesAnalysisMouseClicked is also called once for each click of a double-click. The
        // table's cells stay editable, so a double-click can also open an editor on the clicked
        // cell.
        tblSalesAnalysis.addMouseListener(new java.awt.event.MouseAdapter()
        {

            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                tblSalesAnalysisMouseClicked(evt);
            }
        });

        jScrollPane2.setViewportView(tblSalesAnalysis);

        // gridy is left RELATIVE while gridx is 0 with a width of 5, so the table goes in the
        // first free row across columns 0 to 4. That is row 1, below the label and combo in row 0.
        // Its weighty of 0.8 against the combo's 0.2 gives it most of the extra height; for
        // example, 50 extra pixels give 40 and 10.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.8;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTurnoverAnalysis.add(jScrollPane2, gridBagConstraints);

        tbpDetails.addTab("Turnover Analysis", panelTurnoverAnalysis);

        panelAccountGroup.setLayout(new GridBagLayout());

        jPanel14.setLayout(new GridBagLayout());

        jPanel15.setLayout(new GridBagLayout());

        jPanel15.setBorder(BorderFactory.createTitledBorder("Master Account Details"));
        jPanel15.setMinimumSize(new Dimension(409, 120));
        jPanel15.setPreferredSize(new Dimension(409, 120));
        panelMasterDetails.setLayout(new GridBagLayout());

        jLabel17.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        jLabel17.setText("Depot");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        panelMasterDetails.add(jLabel17, gridBagConstraints);

        jLabel13.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        jLabel13.setText("Customer");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        panelMasterDetails.add(jLabel13, gridBagConstraints);

        jLabel18.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        jLabel18.setText("Address");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        panelMasterDetails.add(jLabel18, gridBagConstraints);

        jLabel14.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        jLabel14.setText("Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        panelMasterDetails.add(jLabel14, gridBagConstraints);

        // The master account's search bean is read-only; only beanSearch in the header can change
        // the customer.
        beanMasterCust.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.9;
        panelMasterDetails.add(beanMasterCust, gridBagConstraints);

        beanMasterNameAddress.setMinimumSize(new Dimension(200, 100));
        beanMasterNameAddress.setPreferredSize(new Dimension(200, 100));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        panelMasterDetails.add(beanMasterNameAddress, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // panelMasterDetails has no fill or weight, so it keeps its preferred size inside the
        // stretched master details box, with the Create New Group button beside it in column 1.
        jPanel15.add(panelMasterDetails, gridBagConstraints);

        btnNewGroup.setText("Create New Group");
        btnNewGroup.setToolTipText("Create a new account group with this account as master.");
        // Starts disabled, and nothing in this method enables it, so clicks reach
        // btnNewGroupActionPerformed only after setEnabled(true) is called on the button.
        btnNewGroup.setEnabled(false);
        btnNewGroup.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                btnNewGroupActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 15, 0, 7);
        jPanel15.add(btnNewGroup, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.2;
        // In jPanel14, extra height is split 0.2 to the master details box and 0.6 to the group
        // members box. For example, 80 extra pixels give 20 and 60.
        jPanel14.add(jPanel15, gridBagConstraints);

        jPanel15.getAccessibleContext().setAccessibleName("Master Account Details\n");
        jPanel16.setLayout(new GridBagLayout());

        jPanel16.setBorder(BorderFactory.createTitledBorder("Group Members"));
        // The model starts with four rows but no columns, so the table shows nothing until a model
        // with columns is set on it.
        tblSubsidaries.setModel(new DefaultTableModel(new Object[][]
                {
                    {},
                    {},
                    {},
                    {}
                },
                new String[]
                {

                }));

        jScrollPane3.setViewportView(tblSubsidaries);

        gridBagConstraints = new GridBagConstraints();
        // The table spans rows 0 to 5 and takes all extra width and height; the buttons beside it
        // use only rows 0 and 1, and the empty rows leave no gap of their own.
        gridBagConstraints.gridheight = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel16.add(jScrollPane3, gridBagConstraints);

        btnNewSub.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
        // The mnemonic works as Alt+N even though the button has no text, but with no text there
        // is no underlined letter to show it.
        btnNewSub.setMnemonic('N');
        // Like btnNewGroup, this and btnDeleteSub start disabled and stay inert until enabled with
        // setEnabled(true).
        btnNewSub.setEnabled(false);
        btnNewSub.setHorizontalAlignment(SwingConstants.LEFT);
        btnNewSub.setMargin(new Insets(2, 2, 3, 2));
        // GridBagLayout ignores maximum sizes, so the 70-pixel maximum has no effect here. The
        // button is laid out at its preferred 25 by 20 and drops toward the 20 by 20 minimum only
        // when space is short.
        btnNewSub.setMaximumSize(new Dimension(70, 20));
        btnNewSub.setMinimumSize(new Dimension(20, 20));
        btnNewSub.setPreferredSize(new Dimension(25, 20));
        btnNewSub.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                btnNewSubActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(8, 2, 2, 2);
        jPanel16.add(btnNewSub, gridBagConstraints);

        btnDeleteSub.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_delete.png")));
        btnDeleteSub.setMnemonic('D');
        btnDeleteSub.setEnabled(false);
        btnDeleteSub.setHorizontalAlignment(SwingConstants.LEFT);
        btnDeleteSub.setMargin(new Insets(2, 2, 3, 2));
        btnDeleteSub.setMaximumSize(new Dimension(70, 20));
        btnDeleteSub.setMinimumSize(new Dimension(20, 20));
        btnDeleteSub.setPreferredSize(new Dimension(25, 20));
        btnDeleteSub.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                btnDeleteSubActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel16.add(btnDeleteSub, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 1.0;
        // jLabel4 has no text; with weighty 1.0 in row 2 it takes up the spare vertical space in
        // column 3, which keeps the New and Delete buttons pressed to the top next to the table.
        jPanel16.add(jLabel4, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.6;
        jPanel14.add(jPanel16, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1.0;
        panelAccountGroup.add(jPanel14, gridBagConstraints);

        tbpDetails.addTab("Account Group", panelAccountGroup);

        panelOrderRegime.setLayout(new GridBagLayout());

        jPanel17.setLayout(new GridBagLayout());

        jPanel17.setBorder(BorderFactory.createTitledBorder("Select Order Regime"));
        // bgOrderRegime starts with no radio selected, unlike the other two groups, so until one
        // is chosen the group can report no selection. Each radio shows its text before the button
        // (LEADING), and the EAST anchor lines the buttons up on the right edge of the column.
        // Rows start at 1, and the empty row 0 takes no space.
        bgOrderRegime.add(radQuoted);
        radQuoted.setText("Quoted");
        radQuoted.setHorizontalTextPosition(SwingConstants.LEADING);
        radQuoted.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                radQuotedActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        jPanel17.add(radQuoted, gridBagConstraints);

        bgOrderRegime.add(radFaxed);
        radFaxed.setText("Faxed");
        radFaxed.setHorizontalTextPosition(SwingConstants.LEADING);
        radFaxed.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                radFaxedActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        jPanel17.add(radFaxed, gridBagConstraints);

        bgOrderRegime.add(radInHand);
        radInHand.setText("In Hand");
        radInHand.setHorizontalTextPosition(SwingConstants.LEADING);
        radInHand.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                radInHandActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        jPanel17.add(radInHand, gridBagConstraints);

        bgOrderRegime.add(radFormat);
        radFormat.setText("Format");
        radFormat.setHorizontalTextPosition(SwingConstants.LEADING);
        radFormat.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                radFormatActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        jPanel17.add(radFormat, gridBagConstraints);

        bgOrderRegime.add(radList);
        radList.setText("List");
        radList.setHorizontalTextPosition(SwingConstants.LEADING);
        radList.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                radListActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        jPanel17.add(radList, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.weighty = 1.0;
        // Extra width in the Order Regime tab is split 0.2 to the radio column and 0.5 to the
        // details panel. For example, 70 extra pixels give 20 and 50.
        panelOrderRegime.add(jPanel17, gridBagConstraints);

        jPanel18.setLayout(new GridBagLayout());

        jPanel18.setBorder(BorderFactory.createTitledBorder("Details"));
        jPanel19.setLayout(new GridBagLayout());

        jPanel19.setBorder(BorderFactory.createTitledBorder("Order Number Format"));
        txtOrderNumberFormat.setMinimumSize(new Dimension(150, 24));
        txtOrderNumberFormat.setPreferredSize(new Dimension(150, 24));
        // The handler runs only when the field loses focus. Pressing Enter in the field calls
        // nothing, because no action listener is attached. Temporary focus loss, such as switching
        // windows, also calls txtOrderNumberFormatFocusLost; FocusEvent.isTemporary tells the two
        // apart.
        txtOrderNumberFormat.addFocusListener(new java.awt.event.FocusAdapter()
        {

            public void focusLost(FocusEvent evt)
            {
                txtOrderNumberFormatFocusLost(evt);
            }
        });

        // Both children of jPanel19 use RELATIVE positions, so the text field and the hint label
        // are placed left to right in row 0 in the order they are added.
        jPanel19.add(txtOrderNumberFormat, new GridBagConstraints());

        jLabel5.setText("a = alpha, n = numeric");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 7, 0, 0);
        jPanel19.add(jLabel5, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.2;
        // Inside the details panel, the format box takes 0.2 of the extra height and the list of
        // names 0.8.
        jPanel18.add(jPanel19, gridBagConstraints);

        panelValidNames.setLayout(new GridBagLayout());

        panelValidNames.setBorder(BorderFactory.createTitledBorder("Valid List Of Names"));
        // Plain DefaultTableModel, so unlike the aged debt and transactions tables, these cells
        // can be edited in place. It starts with four rows holding null in the single Name column.
        tblOrderNames.setModel(new DefaultTableModel(new Object[][]
                {
                    {null},
                    {null},
                    {null},
                    {null}
                },
                new String[]
                {
                    "Name"
                }));

        jScrollPane4.setViewportView(tblOrderNames);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridheight = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panelValidNames.add(jScrollPane4, gridBagConstraints);

        btnNewOrderName.setMnemonic('N');
        btnNewOrderName.setHorizontalAlignment(SwingConstants.LEFT);
        btnNewOrderName.setMargin(new Insets(2, 2, 3, 2));
        btnNewOrderName.setMaximumSize(new Dimension(70, 20));
        btnNewOrderName.setMinimumSize(new Dimension(20, 20));
        btnNewOrderName.setPreferredSize(new Dimension(25, 20));
        btnNewOrderName.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                btnNewOrderNameActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(8, 2, 2, 2);
        panelValidNames.add(btnNewOrderName, gridBagConstraints);

        btnEditOrderName.setMnemonic('E');
        btnEditOrderName.setHorizontalAlignment(SwingConstants.LEFT);
        btnEditOrderName.setMargin(new Insets(2, 2, 3, 2));
        btnEditOrderName.setMaximumSize(new Dimension(70, 20));
        btnEditOrderName.setMinimumSize(new Dimension(20, 20));
        btnEditOrderName.setPreferredSize(new Dimension(25, 20));
        btnEditOrderName.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                btnEditOrderNameActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelValidNames.add(btnEditOrderName, gridBagConstraints);

        btnDeleteOrderName.setMnemonic('D');
        btnDeleteOrderName.setHorizontalAlignment(SwingConstants.LEFT);
        btnDeleteOrderName.setMargin(new Insets(2, 2, 3, 2));
        btnDeleteOrderName.setMaximumSize(new Dimension(70, 20));
        btnDeleteOrderName.setMinimumSize(new Dimension(20, 20));
        btnDeleteOrderName.setPreferredSize(new Dimension(25, 20));
        btnDeleteOrderName.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                btnDeleteOrderNameActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelValidNames.add(btnDeleteOrderName, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.8;
        jPanel18.add(panelValidNames, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1.0;
        panelOrderRegime.add(jPanel18, gridBagConstraints);

        tbpDetails.addTab("Order Regime", panelOrderRegime);

        panelSites.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panelSites.add(panelSitesEditor, gridBagConstraints);

        tbpDetails.addTab("Sites", panelSites);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel2.add(customerStatusHistoryPanel, java.awt.BorderLayout.CENTER);

        tbpDetails.addTab("Status history", jPanel2);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.8;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        // tbpDetails is the only content-pane child with a non-zero weighty, so all extra height
        // from resizing the frame goes to row 3. The toolbar, separator and header row keep their
        // preferred heights.
        getContentPane().add(tbpDetails, gridBagConstraints);

        panelCustomer.setLayout(new GridBagLayout());

        // This listener has no property name, so it receives every bound property change the bean
        // fires, including the generic JComponent ones such as font, border and the "ancestor"
        // change fired when the bean is first added to a showing hierarchy.
        // beanSearchPropertyChange has to filter by property name.
        beanSearch.addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {

            public void propertyChange(PropertyChangeEvent evt)
            {
                beanSearchPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.9;
        panelCustomer.add(beanSearch, gridBagConstraints);

        jLabel16.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        jLabel16.setText("Depot");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        panelCustomer.add(jLabel16, gridBagConstraints);

        jLabel11.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        jLabel11.setText("Customer");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        panelCustomer.add(jLabel11, gridBagConstraints);

        jLabel12.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        jLabel12.setText("Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        panelCustomer.add(jLabel12, gridBagConstraints);

        jLabel15.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        jLabel15.setText("Address");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        panelCustomer.add(jLabel15, gridBagConstraints);

        // The name and address bean spans rows 3 to 6 at a fixed preferred size of 200 by 100.
        // With BOTH fill and weightx 0.5, it shares any extra width of panelCustomer with
        // beanSearch.
        beanNameAddress.setMinimumSize(new Dimension(200, 100));
        beanNameAddress.setPreferredSize(new Dimension(200, 100));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        panelCustomer.add(beanNameAddress, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.3;
        gridBagConstraints.insets = new Insets(5, 2, 2, 2);
        // Row 2 of the content pane holds panelCustomer in column 0, jPanel1 in column 1 and
        // tbpHeader in columns 2 and 3. The 0.3 and 0.7 weights split extra width between the
        // customer panel and the header tabs; for example, 100 extra pixels give 30 and 70.
        // jPanel1 has no weight and stays at its preferred width.
        getContentPane().add(panelCustomer, gridBagConstraints);

        // A non-floatable toolbar cannot be dragged out of the frame, so it always stays in row 0
        // of the content pane.
        toolbar.setFloatable(false);
        // These toolbar icons come from a different resource root than the ie/galrirel icons, but the
        // same rule applies: each path must be on the classpath, or the ImageIcon constructor
        // throws and the frame is not built.
        jSave.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Save16.gif")));
        jSave.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                jSaveActionPerformed(evt);
            }
        });

        toolbar.add(jSave);

        jSeparator1.setOrientation(SwingConstants.VERTICAL);
        jSeparator1.setMaximumSize(new Dimension(5, 30));
        jSeparator1.setMinimumSize(new Dimension(5, 30));
        jSeparator1.setPreferredSize(new Dimension(5, 30));
        toolbar.add(jSeparator1);

        btnPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        btnPrint.setToolTipText("Print Statement To Default System Printer");
        btnPrint.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                btnPrintActionPerformed(evt);
            }
        });

        toolbar.add(btnPrint);

        btnPrintPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        btnPrintPreview.setToolTipText("Statement Print Preview");
        btnPrintPreview.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                btnPrintPreviewActionPerformed(evt);
            }
        });

        toolbar.add(btnPrintPreview);

        btnEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        btnEmail.setToolTipText("Send Statement in PDF Format By E-Mail");
        btnEmail.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                btnEmailActionPerformed(evt);
            }
        });

        toolbar.add(btnEmail);

        btnCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        btnCSV.setToolTipText("Save Statement As Comma Seperated");
        btnCSV.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                btnCSVActionPerformed(evt);
            }
        });

        toolbar.add(btnCSV);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        // The toolbar spans all four columns of row 0 and stretches across the full width; the
        // separator in row 1 does the same.
        getContentPane().add(toolbar, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator3, gridBagConstraints);

        tbpHeader.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        panelSuspended.setLayout(new GridBagLayout());

        txaSuspendReason.setBackground(new java.awt.Color(255, 255, 204));
        // The suspend reason is not editable in place; the Edit button beside it is wired to
        // btnEditSuspendActionPerformed.
        txaSuspendReason.setEditable(false);
        srlSuspendReason.setViewportView(txaSuspendReason);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panelSuspended.add(srlSuspendReason, gridBagConstraints);

        btnEditSuspend.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        btnEditSuspend.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
        btnEditSuspend.setText("Edit");
        btnEditSuspend.setToolTipText("Edit Selected Item");
        btnEditSuspend.setHorizontalAlignment(SwingConstants.LEFT);
        btnEditSuspend.setMargin(new Insets(2, 3, 3, 2));
        btnEditSuspend.setMaximumSize(new Dimension(60, 20));
        btnEditSuspend.setMinimumSize(new Dimension(60, 20));
        btnEditSuspend.setPreferredSize(new Dimension(60, 20));
        btnEditSuspend.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                btnEditSuspendActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        panelSuspended.add(btnEditSuspend, gridBagConstraints);

        // Suspended is added first, so it is the tab selected when the frame opens. The tab
        // indexes are Suspended 0, Credit Terms 1, Details 2, Contacts 3 and Pop Up Note 4, and
        // any setSelectedIndex call depends on that order.
        tbpHeader.addTab("Suspended", panelSuspended);

        panelTerms.setLayout(new GridBagLayout());

        panelTerms.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        jPanel20.setLayout(new GridBagLayout());

        lblCreditDays.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        lblCreditDays.setText("Credit Days");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        jPanel20.add(lblCreditDays, gridBagConstraints);

        txtCreditLimit.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        txtCreditLimit.setMinimumSize(new Dimension(80, 20));
        txtCreditLimit.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel20.add(txtCreditLimit, gridBagConstraints);

        lblLastPaymentDate.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        lblLastPaymentDate.setText("Last Payment Date");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        jPanel20.add(lblLastPaymentDate, gridBagConstraints);

        cboCreditStatus.setBackground(new java.awt.Color(255, 255, 204));
        cboCreditStatus.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        // Index 0 is the empty entry, so a customer with no letter stage shows a blank choice. Any
        // code that maps the selection by index depends on this order. The 31-pixel sizes are
        // overridden by the horizontal fill across columns 5 and 6.
        cboCreditStatus.setModel(new DefaultComboBoxModel<String>(new String[]
                {
                    "", "First Letter", "Second Letter"
                }));
        cboCreditStatus.setMinimumSize(new Dimension(31, 20));
        cboCreditStatus.setPreferredSize(new Dimension(31, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel20.add(cboCreditStatus, gridBagConstraints);

        lblCreditStatus.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        lblCreditStatus.setText("Credit Status");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        jPanel20.add(lblCreditStatus, gridBagConstraints);

        lblCreditLimit.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        lblCreditLimit.setText("Credit Limit");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        jPanel20.add(lblCreditLimit, gridBagConstraints);

        cboCreditDays.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        // The items are strings, not numbers, so code reading the selection gets "30", "60", "90"
        // or "120" and must parse it. The 55-pixel maximum set below is ignored by GridBagLayout;
        // with horizontal fill, the combo takes the width of column 5.
        cboCreditDays.setModel(new DefaultComboBoxModel<String>(new String[]
                {
                    "30", "60", "90", "120"
                }));
        cboCreditDays.setMaximumSize(new Dimension(55, 21));
        cboCreditDays.setMinimumSize(new Dimension(55, 21));
        cboCreditDays.setPreferredSize(new Dimension(55, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel20.add(cboCreditDays, gridBagConstraints);

        lblLastPaymentAmount.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        lblLastPaymentAmount.setText("Last Payment Amount");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        jPanel20.add(lblLastPaymentAmount, gridBagConstraints);

        txtLastPaymentAmount.setBackground(new java.awt.Color(255, 255, 204));
        // Both last-payment fields are read-only displays and right-aligned, so amounts and dates
        // line up on their right edge.
        txtLastPaymentAmount.setEditable(false);
        txtLastPaymentAmount.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        txtLastPaymentAmount.setHorizontalAlignment(SwingConstants.RIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel20.add(txtLastPaymentAmount, gridBagConstraints);

        txtLastPaymentDate.setBackground(new java.awt.Color(255, 255, 204));
        txtLastPaymentDate.setEditable(false);
        txtLastPaymentDate.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        txtLastPaymentDate.setHorizontalAlignment(SwingConstants.RIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel20.add(txtLastPaymentDate, gridBagConstraints);

        cbxVatExempt.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        cbxVatExempt.setText("Vat Exempt No.");
        // Like the radio buttons, cbxVatExemptActionPerformed runs only when the user toggles the
        // box or doClick() is called; setSelected does not fire it.
        cbxVatExempt.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                cbxVatExemptActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.3;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        jPanel20.add(cbxVatExempt, gridBagConstraints);

        cbxOrderNumberRequired.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        cbxOrderNumberRequired.setText("Order Number Required");
        gridBagConstraints = new GridBagConstraints();
        // The order-number check box spans columns 0 to 3 so its longer label does not widen
        // column 0, which the Statement and Location labels share.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        jPanel20.add(cbxOrderNumberRequired, gridBagConstraints);

        // Any code that stores or reads the statement type by index depends on this order: None 0,
        // Open Item 1, Balance Forward 2.
        cbxStatementType.setModel(new DefaultComboBoxModel<String>(new String[]
                {
                    "None", "Open Item", "Balance Forward"
                }));
        cbxStatementType.setMinimumSize(new Dimension(115, 21));
        cbxStatementType.setPreferredSize(new Dimension(115, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 8, 0, 8);
        jPanel20.add(cbxStatementType, gridBagConstraints);

        lblStatement.setText("Statement");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 8, 0, 0);
        jPanel20.add(lblStatement, gridBagConstraints);

        lblVatCode.setText("Vat Code");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 8, 0, 0);
        jPanel20.add(lblVatCode, gridBagConstraints);

        comboVatCode.setMinimumSize(new Dimension(103, 20));
        comboVatCode.setPreferredSize(new Dimension(103, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        jPanel20.add(comboVatCode, gridBagConstraints);

        // The VAT registration number starts read-only. It sits in row 3 beside the Vat Exempt
        // check box.
        txtVatRegistrationNo.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 8);
        jPanel20.add(txtVatRegistrationNo, gridBagConstraints);

        lblLocation.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        lblLocation.setText("Location");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 8, 0, 0);
        jPanel20.add(lblLocation, gridBagConstraints);

        cboLocation.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        cboLocation.setMinimumSize(new Dimension(115, 21));
        cboLocation.setPreferredSize(new Dimension(115, 21));
        // The prototype lets the combo work out its display size from one sample string instead of
        // measuring every location. Because minimum and preferred sizes are set explicitly above,
        // those values decide the layout size, not the prototype.
        cboLocation.setPrototypeDisplayValue(
                new String("mmmmmmmmmmmmmmmmmmmm"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 8, 0, 8);
        jPanel20.add(cboLocation, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTerms.add(jPanel20, gridBagConstraints);

        tbpHeader.addTab("Credit Terms", panelTerms);

        panelDetails.setLayout(new GridBagLayout());

        jLabel7113.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        jLabel7113.setText("Calendar");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        panelDetails.add(jLabel7113, gridBagConstraints);

        cboCalendar.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        cboCalendar.setMinimumSize(new Dimension(31, 20));
        cboCalendar.setPreferredSize(new Dimension(31, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.6;
        panelDetails.add(cboCalendar, gridBagConstraints);

        btnNewCalendar.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif")));
        btnNewCalendar.setMnemonic('N');
        // The new-item buttons on this tab start disabled, like the group buttons, and nothing in
        // this method enables them or attaches an action listener.
        btnNewCalendar.setEnabled(false);
        btnNewCalendar.setHorizontalAlignment(SwingConstants.LEFT);
        btnNewCalendar.setMargin(new Insets(2, 2, 3, 2));
        btnNewCalendar.setMaximumSize(new Dimension(70, 20));
        btnNewCalendar.setMinimumSize(new Dimension(20, 20));
        btnNewCalendar.setPreferredSize(new Dimension(25, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panelDetails.add(btnNewCalendar, gridBagConstraints);

        btnNewPolicy.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif")));
        btnNewPolicy.setMnemonic('N');
        btnNewPolicy.setEnabled(false);
        btnNewPolicy.setHorizontalAlignment(SwingConstants.LEFT);
        btnNewPolicy.setMargin(new Insets(2, 2, 3, 2));
        btnNewPolicy.setMaximumSize(new Dimension(70, 20));
        btnNewPolicy.setMinimumSize(new Dimension(20, 20));
        btnNewPolicy.setPreferredSize(new Dimension(25, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panelDetails.add(btnNewPolicy, gridBagConstraints);

        cboPolicy.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        cboPolicy.setMinimumSize(new Dimension(31, 20));
        cboPolicy.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.6;
        panelDetails.add(cboPolicy, gridBagConstraints);

        jLabel813.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        jLabel813.setText("Policy");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        panelDetails.add(jLabel813, gridBagConstraints);

        lbl_PriceList2.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        lbl_PriceList2.setText("Price List");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        panelDetails.add(lbl_PriceList2, gridBagConstraints);

        lbl_DiscStructure.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        lbl_DiscStructure.setText("Discount List");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        panelDetails.add(lbl_DiscStructure, gridBagConstraints);

        cboDiscountStructure.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        cboDiscountStructure.setMinimumSize(new Dimension(31, 20));
        cboDiscountStructure.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.6;
        panelDetails.add(cboDiscountStructure, gridBagConstraints);

        cboPriceList.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        cboPriceList.setMinimumSize(new Dimension(31, 20));
        cboPriceList.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.6;
        panelDetails.add(cboPriceList, gridBagConstraints);

        btnNewPriceList.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif")));
        btnNewPriceList.setMnemonic('N');
        btnNewPriceList.setEnabled(false);
        btnNewPriceList.setHorizontalAlignment(SwingConstants.LEFT);
        btnNewPriceList.setMargin(new Insets(2, 2, 3, 2));
        btnNewPriceList.setMaximumSize(new Dimension(70, 20));
        btnNewPriceList.setMinimumSize(new Dimension(20, 20));
        btnNewPriceList.setPreferredSize(new Dimension(25, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panelDetails.add(btnNewPriceList, gridBagConstraints);

        btnNewDiscStruct.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif")));
        btnNewDiscStruct.setMnemonic('N');
        btnNewDiscStruct.setEnabled(false);
        btnNewDiscStruct.setHorizontalAlignment(SwingConstants.LEFT);
        btnNewDiscStruct.setMargin(new Insets(2, 2, 3, 2));
        btnNewDiscStruct.setMaximumSize(new Dimension(70, 20));
        btnNewDiscStruct.setMinimumSize(new Dimension(20, 20));
        btnNewDiscStruct.setPreferredSize(new Dimension(25, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panelDetails.add(btnNewDiscStruct, gridBagConstraints);

        cbxChargeDelivery.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        cbxChargeDelivery.setText("Charge Delivery");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        panelDetails.add(cbxChargeDelivery, gridBagConstraints);

        cbxChargeFuel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        cbxChargeFuel.setText("Charge Fuel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        panelDetails.add(cbxChargeFuel, gridBagConstraints);

        cbxConsolidation.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        cbxConsolidation.setText("Consolidation");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        panelDetails.add(cbxConsolidation, gridBagConstraints);

        lblCustomerID.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        lblCustomerID.setText("Customer ID");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        panelDetails.add(lblCustomerID, gridBagConstraints);

        txtCustomerID.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panelDetails.add(txtCustomerID, gridBagConstraints);

        cboConsolidationLevel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        // Any code that maps the consolidation level by index depends on this order: None 0, by
        // Customer 1, by Site 2, by Contract 3.
        cboConsolidationLevel.setModel(new DefaultComboBoxModel<String>(new String[]
                {
                    "None", "by Customer", "by Site", "by Contract"
                }));
        cboConsolidationLevel.setMinimumSize(new Dimension(31, 20));
        cboConsolidationLevel.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.6;
        panelDetails.add(cboConsolidationLevel, gridBagConstraints);

        lblSalesRep1.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        lblSalesRep1.setText("Sales Rep");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        panelDetails.add(lblSalesRep1, gridBagConstraints);

        cboSalesRep.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        cboSalesRep.setMinimumSize(new Dimension(100, 20));
        cboSalesRep.setPreferredSize(new Dimension(120, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panelDetails.add(cboSalesRep, gridBagConstraints);

        lblCustomerCategory.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        lblCustomerCategory.setText("Customer Category");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        panelDetails.add(lblCustomerCategory, gridBagConstraints);

        txtCategory.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panelDetails.add(txtCategory, gridBagConstraints);

        lblSalesRep2.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        lblSalesRep2.setText("Credit Controller");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        panelDetails.add(lblSalesRep2, gridBagConstraints);

        cboCreditController.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        cboCreditController.setMinimumSize(new Dimension(100, 20));
        cboCreditController.setPreferredSize(new Dimension(120, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panelDetails.add(cboCreditController, gridBagConstraints);

        lblDiscount.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        lblDiscount.setText("Disc %: Hire");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        panelDetails.add(lblDiscount, gridBagConstraints);

        ftxHireDisc.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxHireDisc.setMinimumSize(new Dimension(50, 20));
        ftxHireDisc.setPreferredSize(new Dimension(50, 20));
        // Only the hire discount field has a mouse listener; clicks on ftxSalesDisc reach no
        // handler in this class.
        ftxHireDisc.addMouseListener(new java.awt.event.MouseAdapter()
        {

            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                ftxHireDiscMouseClicked(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        panelDetails.add(ftxHireDisc, gridBagConstraints);

        lblSalesDisc.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        lblSalesDisc.setText("Sales");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        panelDetails.add(lblSalesDisc, gridBagConstraints);

        ftxSalesDisc.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxSalesDisc.setMinimumSize(new Dimension(50, 20));
        ftxSalesDisc.setPreferredSize(new Dimension(50, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        panelDetails.add(ftxSalesDisc, gridBagConstraints);

        tbpHeader.addTab("Details", panelDetails);

        // Like the listener on beanSearch, this receives every bound property change of
        // panelContacts, including the generic component ones, so panelContactsPropertyChange has
        // to filter by property name.
        panelContacts.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                panelContactsPropertyChange(evt);
            }
        });
        tbpHeader.addTab("Contacts", panelContacts);

        panelPopUpNote.setLayout(new GridBagLayout());
        // The pop-up note area keeps the default editable state, unlike the suspend reason area,
        // so its text can be changed directly in the tab.
        srlPopUpNote.setViewportView(txaPopUpNote);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panelPopUpNote.add(srlPopUpNote, gridBagConstraints);

        tbpHeader.addTab("Pop Up Note", panelPopUpNote);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.7;
        getContentPane().add(tbpHeader, gridBagConstraints);

        jPanel1.setLayout(new GridBagLayout());

        lblAccountType.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        lblAccountType.setText("Account Type");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        jPanel1.add(lblAccountType, gridBagConstraints);

        // buttonGroup1 makes Cash and Account exclusive. Cash starts selected, so the group always
        // has a selection. The action listeners fire only on user clicks or doClick();
        // setSelected(true) changes the button without calling jRadioCashActionPerformed or
        // jRadioCreditActionPerformed.
        buttonGroup1.add(jRadioCash);
        jRadioCash.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        jRadioCash.setSelected(true);
        jRadioCash.setText("Cash");
        jRadioCash.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioCashActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jRadioCash, gridBagConstraints);

        buttonGroup1.add(jRadioCredit);
        jRadioCredit.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        jRadioCredit.setText("Account");
        jRadioCredit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioCreditActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jRadioCredit, gridBagConstraints);

        lblAccountStatus.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        lblAccountStatus.setText("Account Status");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        jPanel1.add(lblAccountStatus, gridBagConstraints);

        // buttonGroup2 holds Normal, Suspended and Bad debt, with Normal selected at start. As
        // with the account type radios, the action handlers below are not called when the
        // selection is changed with setSelected.
        buttonGroup2.add(jradioNormal);
        jradioNormal.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        jradioNormal.setSelected(true);
        jradioNormal.setText("Normal");
        jradioNormal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jradioNormalActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jradioNormal, gridBagConstraints);

        buttonGroup2.add(jradioBadDebt);
        jradioBadDebt.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        jradioBadDebt.setForeground(new java.awt.Color(51, 51, 51));
        jradioBadDebt.setText("Bad debt");
        jradioBadDebt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jradioBadDebtActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Bad debt goes in row 6 and Suspended in row 5, so on screen Suspended appears above Bad
        // debt even though Bad debt is created first. Row order, not the order of these
        // statements, decides the display.
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jradioBadDebt, gridBagConstraints);

        buttonGroup2.add(jradioSuspended);
        jradioSuspended.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        jradioSuspended.setText("Suspended");
        jradioSuspended.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jradioSuspendedActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel1.add(jradioSuspended, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        // jPanel1 sits in column 1 of row 2 with no fill, so it keeps its preferred size and is
        // pinned to the top of that row when the header tabs are taller.
        getContentPane().add(jPanel1, gridBagConstraints);

        // pack() must stay last. It sizes the frame from the preferred sizes of whatever has been
        // added by then, so components added after it are not counted until the next layout.
        pack();
    }
}
