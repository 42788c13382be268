package ie.galrirel.accounts.salesUI;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.SalesOrderUI.RentalPriceListCombo;
import ie.galrirel.SalesOrderUI.SalesPriceListCombo;
import ie.galrirel.accounts.common.ComboVat;
import ie.galrirel.accounts.common.PanelContacts;
import ie.galrirel.accounts.commonUI.Dirtyable;
import ie.galrirel.accounts.commonUI.site.SitePanel;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.common.DCSInternalFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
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
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Customer Enquiry internal frame. A header area (search, name and address, account type and
 * status, and tabs for terms, details, contacts and notes) sits above detail tabs for accounts,
 * notes, turnover, account group, order regime, sites and status history.
 */
public class ifrmCustomerView extends DCSInternalFrame
		implements Dirtyable, Observer, ListSelectionListener, TableModelListener, PropertyChangeListener
{
   /**
    * Read-only view of the group's master account, shown on the Account Group tab.
    */
   private beanCustomerSearch beanMasterCust;
   private beanNameAddress beanMasterNameAddress;
   /**
    * The field has the same name as its type. In new beanNameAddress() the name resolves to the
    * type, while elsewhere in this class it refers to the field.
    */
   private beanNameAddress beanNameAddress;
   /**
    * The editable customer search. Its property changes drive beanSearchPropertyChange.
    */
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
   private JButton btnNewSub;
   private JButton btnOK;
   private JButton btnPrint;
   private JButton btnPrintPreview;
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
   private JLabel jLabel2;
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
   private JPanel jPanel3;
   private JRadioButton jRadioCash;
   private JRadioButton jRadioCredit;
   private JButton jSave;
   private JScrollPane jScrollAgedDebt;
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
    
   /** Creates the frame's menus, tabs and toolbar and lays them out. */
   private void initComponents()
   {
      // Each add below gets a fresh constraints object. Any field not set therefore takes the
      // GridBagConstraints default: relative cell, span 1, weight 0, CENTER anchor, no fill, no
      // insets.
      GridBagConstraints gridBagConstraints;
      
      // Every component is created before any is configured, so the listeners, menus and add calls
      // below can refer to any field in any order. Every component field is null until this point.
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
      mniEmailDocuments = new JMenuItem();
      buttonGroup1 = new ButtonGroup();
      popupTurnover = new JPopupMenu();
      mnuProduct = new JMenuItem();
      bgOrderRegime = new ButtonGroup();
      buttonGroup2 = new ButtonGroup();
      popupAged = new JPopupMenu();
      mnuAllocate = new JMenuItem();
      mnuReverse = new JMenuItem();
      popupTxAlloc = new JPopupMenu();
      mnuAllocateTx = new JMenuItem();
      mnuReverseTx = new JMenuItem();
      tbpDetails = new JTabbedPane();
      paneAccounts = new JSplitPane();
      jScrollAgedDebt = new JScrollPane();
      tblAgedDebt = new JTable();
      jpnDetails2 = new JPanel();
      jScrollPane13 = new JScrollPane();
      tblTransactions = new JTable();
      panelTransControls = new JPanel();
      btnCancel = new JButton();
      btnOK = new JButton();
      panelRemaining = new JPanel();
      lblRemaining = new JLabel();
      ftxUnallocated = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
      jbAllocate = new JButton();
      panelLegend = new JPanel();
      lblLegendQuery = new JLabel();
      lblLegendHistory = new JLabel();
      jbFilter = new JButton();
      panelNotes = new JPanel();
      srl_Notes = new JScrollPane();
      txtCustomerNote = new JTextArea();
      panelTurnoverAnalysis = new JPanel();
      jScrollPane2 = new JScrollPane();
      tblSalesAnalysis = new JTable();
      jPanel3 = new JPanel();
      jLabel1 = new JLabel();
      cbxSLPeriod = new JComboBox<String>();
      panelAccountGroup = new JPanel();
      jPanel14 = new JPanel();
      jPanel15 = new JPanel();
      panelMasterDetails = new JPanel();
      jLabel17 = new JLabel();
      jLabel13 = new JLabel();
      jLabel18 = new JLabel();
      jLabel14 = new JLabel();
      beanMasterCust = new beanCustomerSearch();
      beanMasterNameAddress = new beanNameAddress();
      btnNewGroup = new JButton();
      jPanel16 = new JPanel();
      jScrollPane3 = new JScrollPane();
      tblSubsidaries = new JTable();
      btnNewSub = new JButton();
      btnDeleteSub = new JButton();
      jLabel4 = new JLabel();
      panelOrderRegime = new JPanel();
      jPanel17 = new JPanel();
      radQuoted = new JRadioButton();
      radFaxed = new JRadioButton();
      radInHand = new JRadioButton();
      radFormat = new JRadioButton();
      radList = new JRadioButton();
      jPanel18 = new JPanel();
      jPanel19 = new JPanel();
      txtOrderNumberFormat = new JTextField();
      jLabel5 = new JLabel();
      panelValidNames = new JPanel();
      jScrollPane4 = new JScrollPane();
      tblOrderNames = new JTable();
      btnNewOrderName = new JButton();
      btnEditOrderName = new JButton();
      btnDeleteOrderName = new JButton();
      panelSites = new JPanel();
      sitePanel1 = new SitePanel();
      jPanel2 = new JPanel();
      customerStatusHistoryPanel = new CustomerStatusHistoryPanel();
      panelCustomer = new JPanel();
      beanSearch = new beanCustomerSearch();
      jLabel16 = new JLabel();
      jLabel11 = new JLabel();
      jLabel12 = new JLabel();
      jLabel15 = new JLabel();
      beanNameAddress = new beanNameAddress();
      toolbar = new JToolBar();
      jSave = new JButton();
      jSeparator1 = new JSeparator();
      btnPrint = new JButton();
      btnPrintPreview = new JButton();
      btnEmail = new JButton();
      btnCSV = new JButton();
      jSeparator3 = new JSeparator();
      tbpHeader = new JTabbedPane();
      panelSuspended = new JPanel();
      srlSuspendReason = new JScrollPane();
      txaSuspendReason = new JTextArea();
      btnEditSuspend = new JButton();
      panelTerms = new JPanel();
      jPanel20 = new JPanel();
      lblCreditDays = new JLabel();
      txtCreditLimit = new JTextField();
      lblLastPaymentDate = new JLabel();
      cboCreditStatus = new JComboBox<String>();
      lblCreditStatus = new JLabel();
      lblCreditLimit = new JLabel();
      cboCreditDays = new JComboBox<String>();
      lblLastPaymentAmount = new JLabel();
      txtLastPaymentAmount = new JTextField();
      txtLastPaymentDate = new JTextField();
      cbxVatExempt = new JCheckBox();
      cbxOrderNumberRequired = new JCheckBox();
      cbxStatementType = new JComboBox<String>();
      lblStatement = new JLabel();
      lblVatCode = new JLabel();
      comboVatCode = new ComboVat();
      txtVatRegistrationNo = new JTextField();
      lblLocation = new JLabel();
      cboLocation = new JComboBox<String>();
      panelDetails = new JPanel();
      jLabel7113 = new JLabel();
      cboCalendar = new JComboBox<String>();
      btnNewCalendar = new JButton();
      btnNewPolicy = new JButton();
      cboPolicy = new JComboBox<String>();
      jLabel813 = new JLabel();
      lbl_PriceList2 = new JLabel();
      lbl_DiscStructure = new JLabel();
      cboDiscountStructure = new JComboBox<String>();
      btnNewDiscStruct = new JButton();
      cbxChargeDelivery = new JCheckBox();
      cbxChargeFuel = new JCheckBox();
      cbxConsolidation = new JCheckBox();
      lblCustomerID = new JLabel();
      txtCustomerID = new JTextField();
      cboConsolidationLevel = new JComboBox<String>();
      lblSalesRep1 = new JLabel();
      cboSalesRep = new JComboBox<String>();
      lblCustomerCategory = new JLabel();
      txtCategory = new JTextField();
      lblSalesRep2 = new JLabel();
      cboCreditController = new JComboBox<String>();
      lblDiscount = new JLabel();
      ftxHireDisc = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
      lblSalesDisc = new JLabel();
      ftxSalesDisc = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
      jLabel2 = new JLabel();
      rentalPriceListCombo1 = new RentalPriceListCombo();
      salesPriceListCombo1 = new SalesPriceListCombo();
      panelContacts = new PanelContacts();
      panelPopUpNote = new JPanel();
      srlPopUpNote = new JScrollPane();
      txaPopUpNote = new JTextArea();
      jPanel1 = new JPanel();
      lblAccountType = new JLabel();
      jRadioCash = new JRadioButton();
      jRadioCredit = new JRadioButton();
      lblAccountStatus = new JLabel();
      jradioNormal = new JRadioButton();
      jradioBadDebt = new JRadioButton();
      jradioSuspended = new JRadioButton();

      mnuDocket.setText("Document");
      mniDocket.setText("View/Print Docket");
      mniDocket.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              mniDocketActionPerformed(evt);
          }
      });

      mnuDocket.add(mniDocket);

      mniPrintDocket.setText("Print Docket");
      mniPrintDocket.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              mniPrintDocketActionPerformed(evt);
          }
      });

      mnuDocket.add(mniPrintDocket);

      mniEmail.setText("Email Docket");
      mniEmail.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              mniEmailActionPerformed(evt);
          }
      });

      mnuDocket.add(mniEmail);

      // Items show in add order: the Document, Allocation and Query submenus first, then the flat
      // items from Generate Adjustment to Email Documents.
      popup.add(mnuDocket);

      mnuAlloc.setText("Allocation");
      mniViewAlloc.setText("View/Print Allocation");
      mniViewAlloc.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              mniViewAllocActionPerformed(evt);
          }
      });

      mnuAlloc.add(mniViewAlloc);

      mniEmailAlloc.setText("Email Allocation");
      mniEmailAlloc.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              mniEmailAllocActionPerformed(evt);
          }
      });

      mnuAlloc.add(mniEmailAlloc);

      mniEditAlloc.setText("Edit Allocation");
      mniEditAlloc.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              mniEditAllocActionPerformed(evt);
          }
      });

      mnuAlloc.add(mniEditAlloc);

      mniReverseAlloc.setText("Reverse Allocation");
      mniReverseAlloc.addActionListener(new ActionListener()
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
      mniQuery.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              mniQueryActionPerformed(evt);
          }
      });

      mnuQuery.add(mniQuery);

      mniQueryOff.setText("Set Query InActive");
      mniQueryOff.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              mniQueryOffActionPerformed(evt);
          }
      });

      mnuQuery.add(mniQueryOff);

      popup.add(mnuQuery);

      mniAdjust.setLabel("Generate Adjustment");
      mniAdjust.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              mniAdjustActionPerformed(evt);
          }
      });

      popup.add(mniAdjust);

      mniUpdateOrderNo.setText("Modify Order Number");
      mniUpdateOrderNo.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              mniUpdateOrderNoActionPerformed(evt);
          }
      });

      popup.add(mniUpdateOrderNo);

      mniCredit.setText("Credit Invoice");
      mniCredit.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              mniCreditActionPerformed(evt);
          }
      });

      popup.add(mniCredit);

      mniEdit.setText("Edit");
      mniEdit.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              mniEditActionPerformed(evt);
          }
      });

      popup.add(mniEdit);

      mniDelete.setText("Delete");
      mniDelete.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              mniDeleteActionPerformed(evt);
          }
      });

      popup.add(mniDelete);

      mniViewDetail.setText("View Details");
      mniViewDetail.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              mniViewDetailActionPerformed(evt);
          }
      });

      popup.add(mniViewDetail);

      mniEmailDocuments.setText("Email Documents");
      mniEmailDocuments.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              mniEmailDocumentsActionPerformed(evt);
          }
      });

      popup.add(mniEmailDocuments);

      mnuProduct.setText("Show Product Breakdown");
      mnuProduct.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              mnuProductActionPerformed(evt);
          }
      });

      popupTurnover.add(mnuProduct);

      // popupAged and popupTxAlloc have identical labels but separate items and handlers. A change
      // to one menu does not appear in the other.
      mnuAllocate.setText("Auto Allocation");
      mnuAllocate.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              mnuAllocateActionPerformed(evt);
          }
      });

      popupAged.add(mnuAllocate);

      // This is the third item labelled Reverse Allocation, alongside mniReverseAlloc and
      // mnuReverseTx. Each calls its own handler.
      mnuReverse.setText("Reverse Allocation");
      mnuReverse.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              mnuReverseActionPerformed(evt);
          }
      });

      popupAged.add(mnuReverse);

      mnuAllocateTx.setText("Auto Allocation");
      mnuAllocateTx.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              mnuAllocateTxActionPerformed(evt);
          }
      });

      popupTxAlloc.add(mnuAllocateTx);

      mnuReverseTx.setText("Reverse Allocation");
      mnuReverseTx.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              mnuReverseTxActionPerformed(evt);
          }
      });

      popupTxAlloc.add(mnuReverseTx);

      // Content pane rows from the top: 0 is the toolbar, 1 the separator, 2 the customer panel,
      // account type/status and header tabs, and 3 the detail tabs.
      getContentPane().setLayout(new GridBagLayout());

      setClosable(true);
      setIconifiable(true);
      setMaximizable(true);
      setResizable(true);
      setTitle("Customer Enquiry");
      // Style 0 is PLAIN. Dialog 11 is the font used across this frame.
      tbpDetails.setFont(new Font("Dialog", 0, 11));
      // stateChanged does not wait for a user click. The first addTab below (Accounts) selects
      // index 0 and notifies this listener. So tbpDetailsStateChanged runs once inside this
      // method, before the later tabs, the header tabs and the toolbar are configured.
      tbpDetails.addChangeListener(new ChangeListener()
      {
          public void stateChanged(ChangeEvent evt)
          {
              tbpDetailsStateChanged(evt);
          }
      });

      // Orientation 0 is VERTICAL_SPLIT: the left component is the top pane and the right
      // component is the bottom pane. The divider starts 80 pixels from the top. The resize weight
      // keeps its default of 0, so when the frame grows the transactions panel takes the extra
      // height.
      paneAccounts.setDividerLocation(80);
      paneAccounts.setOrientation(0);
      jScrollAgedDebt.setBorder(BorderFactory.createTitledBorder("Aged Debt Analysis"));
      // When the divider is dragged, the split pane keeps each side at least its minimum size: 60
      // pixels high for this strip and 150 for the transactions panel below.
      jScrollAgedDebt.setMinimumSize(new Dimension(460, 60));
      jScrollAgedDebt.setPreferredSize(new Dimension(460, 60));
      tblAgedDebt.setBackground(new Color(255, 255, 204));
      // The model starts with one row of thirteen nulls. Null cells render blank until the rows
      // are replaced.
      tblAgedDebt.setModel(new DefaultTableModel(
          new Object [][] {{null, null, null, null, null, null, null, null, null, null, null, null, null}}      ,
          new String []
          {
              "Depot", "Customer", "Current", "30 Days", "60 Days", "90 Days", "120 Days", "150 Days", "Unallocated", "Total", "DepotCode", "AccountCode", "CustomerObj"
          }
      )
      {
          // isCellEditable indexes this array by model column. It must stay the same length as the
          // thirteen column names above, or a lookup past its end throws
          // ArrayIndexOutOfBoundsException. All false makes every cell read-only.
          boolean[] canEdit = {false, false, false, false, false, false, false, false, false, false, false, false, false};
          public boolean isCellEditable(int rowIndex, int columnIndex)
          {
              return canEdit[columnIndex];
          }
      }

      );
      tblAgedDebt.addMouseListener(new MouseAdapter()
      {
          public void mouseClicked(MouseEvent evt)
          {
              tblAgedDebtMouseClicked(evt);
          }
      });

      jScrollAgedDebt.setViewportView(tblAgedDebt);
      paneAccounts.setLeftComponent(jScrollAgedDebt);
      jpnDetails2.setLayout(new GridBagLayout());

      jpnDetails2.setBorder(BorderFactory.createTitledBorder("Transactions"));
      jpnDetails2.setMinimumSize(new Dimension(157, 150));
      jScrollPane13.setAutoscrolls(true);
      jScrollPane13.setPreferredSize(new Dimension(200, 200));
      tblTransactions.setBackground(new Color(255, 255, 204));
      tblTransactions.setModel(new DefaultTableModel(
          new Object [][] {},
          new String []
          {
              " ", "Date", "Type", "Ref", "Contract", "Amount", "Outstanding"
          }
      )
      {
          // getColumnClass chooses each column's default renderer and editor from this array. It
          // must list one class per column name, seven in all, in the same order.
          Class[] types = new Class []
          {
              String.class, Double.class, String.class, String.class, Object.class, Object.class, Object.class
          }
          ;
          // One flag per column, seven in all. All false leaves the whole table read-only.
          boolean[] canEdit = new boolean []
          {
              false, false, false, false, false, false, false
          }
          ;
          public Class getColumnClass(int columnIndex)
          {
              return types [columnIndex];
          }
          public boolean isCellEditable(int rowIndex, int columnIndex)
          {
              return canEdit [columnIndex];
          }
      }

      );
      // This listener takes no property name, so it is told of every bound property change on the
      // table, not only one kind.
      tblTransactions.addPropertyChangeListener(new PropertyChangeListener()
      {
          public void propertyChange(PropertyChangeEvent evt)
          {
              tblTransactionsPropertyChange(evt);
          }
      });

      tblTransactions.addMouseListener(new MouseAdapter()
      {
          public void mouseClicked(MouseEvent evt)
          {
              tblTransactionsMouseClicked(evt);
          }
      });

      jScrollPane13.setViewportView(tblTransactions);
      // The long constructor's argument order is gridx, gridy, gridwidth, gridheight, weightx,
      // weighty, anchor, fill, insets, ipadx, ipady. Here anchor 10 is CENTER and fill 1 is BOTH.
      gridBagConstraints = new GridBagConstraints(
         0, 0, 3, 3, 1.0, 1.0, 
         10, 1, new Insets(2, 2, 2, 2), 0, 0);
      // The table spans columns 0-2 and rows 0-2. No other component in those rows has weighty, so
      // row 2 takes all extra height. Allocate and Query in column 3, rows 0 and 1, stay at the
      // top right at their fixed heights.
      jpnDetails2.add(jScrollPane13, gridBagConstraints);
      panelTransControls.setLayout(new GridBagLayout());

      btnCancel.setFont(new Font("Dialog", 0, 11));
      // getResource returns null for a path that is not on the classpath. ImageIcon(URL) then
      // throws NullPointerException, which aborts this method. Every icon path here must exist.
      btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
      btnCancel.setText("Cancel");
      btnCancel.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              btnCancelActionPerformed(evt);
          }
      });

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.insets = new Insets(4, 4, 4, 0);
      panelTransControls.add(btnCancel, gridBagConstraints);

      btnOK.setFont(new Font("Dialog", 0, 11));
      btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
      btnOK.setText("OK");
      btnOK.addActionListener(new ActionListener()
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

      // Anchor 10 is CENTER and fill 2 is HORIZONTAL. The OK/Cancel panel takes the middle 0.4
      // share of row 3.
      gridBagConstraints = new GridBagConstraints(
         1, 3, 1, 1, 0.4000000000, 0.0000000000, 
         10, 2, new Insets(0, 0, 0, 0), 0, 0);
      jpnDetails2.add(panelTransControls, gridBagConstraints);
      panelRemaining.setLayout(new GridBagLayout());

      lblRemaining.setFont(new Font("Dialog", 0, 11));
      lblRemaining.setText("Remaining");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
      gridBagConstraints.weighty = 1;
      gridBagConstraints.insets = new Insets(2, 4, 2, 2);
      panelRemaining.add(lblRemaining, gridBagConstraints);

      // Read-only display of the unallocated amount, fixed at 90x20.
      ftxUnallocated.setEditable(false);
      ftxUnallocated.setDisabledTextColor(new Color(255, 255, 255));
      ftxUnallocated.setFont(new Font("Dialog", 0, 11));
      ftxUnallocated.setMinimumSize(new Dimension(90, 20));
      ftxUnallocated.setPreferredSize(new Dimension(90, 20));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.EAST;
      gridBagConstraints.insets = new Insets(2, 2, 2, 5);
      panelRemaining.add(ftxUnallocated, gridBagConstraints);

      // Anchor 13 is EAST and fill 2 is HORIZONTAL. Row 3 splits extra width 0.3 : 0.4 : 0.3
      // between legend, OK/Cancel and remaining, so 100 extra pixels give about 30, 40 and 30. The
      // table's weight of 1.0 adds nothing because the row already sums to 1.0.
      gridBagConstraints = new GridBagConstraints(
         2, 3, 1, 1, 0.3000000000, 0.0000000000, 
         13, 2, new Insets(0, 5, 0, 0), 0, 0);
      jpnDetails2.add(panelRemaining, gridBagConstraints);
      jbAllocate.setFont(new Font("Dialog", 0, 11));
      jbAllocate.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/allocate.png")));
      jbAllocate.setText("Allocate");
      jbAllocate.setMargin(new Insets(2, 2, 2, 2));
      // Equal maximum, minimum and preferred sizes stop the layout from stretching or squeezing
      // the button. jbFilter uses the same 80x25.
      jbAllocate.setMaximumSize(new Dimension(80, 25));
      jbAllocate.setMinimumSize(new Dimension(80, 25));
      jbAllocate.setPreferredSize(new Dimension(80, 25));
      jbAllocate.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              jbAllocateActionPerformed(evt);
          }
      });

      // The button has both an ActionListener and a MouseListener. A mouse click runs both
      // handlers, while keyboard activation fires only jbAllocateActionPerformed.
      jbAllocate.addMouseListener(new MouseAdapter()
      {
          public void mouseClicked(MouseEvent evt)
          {
              jbAllocateMouseClicked(evt);
          }
      });

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 3;
      gridBagConstraints.gridy = 0;
      jpnDetails2.add(jbAllocate, gridBagConstraints);
      panelLegend.setLayout(new GridBagLayout());

      lblLegendQuery.setFont(new Font("Dialog", 0, 11));
      lblLegendQuery.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/stop.png")));
      lblLegendQuery.setText("Active Query");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
      gridBagConstraints.weighty = 1;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelLegend.add(lblLegendQuery, gridBagConstraints);

      lblLegendHistory.setFont(new Font("Dialog", 0, 11));
      lblLegendHistory.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/scroll_view.png")));
      lblLegendHistory.setText("Query History");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
      gridBagConstraints.insets = new Insets(0, 20, 0, 0);
      panelLegend.add(lblLegendHistory, gridBagConstraints);

      // Anchor 17 is WEST and fill 0 is NONE, so the legend keeps its preferred size at the left
      // of its 0.3 share of the row.
      gridBagConstraints = new GridBagConstraints(
         0, 3, 1, 1, 0.3000000000, 0.0000000000, 
         17, 0, new Insets(0, 0, 0, 0), 0, 0);
      jpnDetails2.add(panelLegend, gridBagConstraints);
      jbFilter.setFont(new Font("Dialog", 0, 11));
      jbFilter.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/plain/find.png")));
      jbFilter.setText("Query");
      jbFilter.setMargin(new Insets(2, 2, 2, 2));
      jbFilter.setMaximumSize(new Dimension(80, 25));
      jbFilter.setMinimumSize(new Dimension(80, 25));
      jbFilter.setPreferredSize(new Dimension(80, 25));
      jbFilter.addActionListener(new ActionListener()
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
      paneAccounts.setRightComponent(jpnDetails2);
      // Tab indexes follow the order of these addTab calls: Accounts 0, Notes 1, Turnover Analysis
      // 2, Account Group 3, Order Regime 4, Sites 5, Status history 6. Inserting a tab shifts
      // every later index.
      tbpDetails.addTab("Accounts", paneAccounts);

      panelNotes.setLayout(new GridBagLayout());
      txtCustomerNote.setLineWrap(true);
      txtCustomerNote.setMinimumSize(new Dimension(500, 140));
      txtCustomerNote.setPreferredSize(new Dimension(500, 140));
      srl_Notes.setViewportView(txtCustomerNote);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1;
      gridBagConstraints.weighty = 1;
      panelNotes.add(srl_Notes, gridBagConstraints);

      tbpDetails.addTab("Notes", panelNotes);
      panelTurnoverAnalysis.setLayout(new BorderLayout());
      panelTurnoverAnalysis.setPreferredSize(new Dimension(400, 150));
      jScrollPane2.setPreferredSize(new Dimension(300, 65));
      tblSalesAnalysis.setBackground(new Color(255, 255, 204));
      // No isCellEditable override here, so DefaultTableModel leaves every cell editable. The
      // three rows are fixed at Hire, Sales and Disposals in that order.
      tblSalesAnalysis.setModel(new DefaultTableModel(
          new Object [][] {
              {"Hire", null, null, null, null}, 
              {"Sales", null, null, null, null}, 
              {"Disposals", null, null, null, null}}      ,
          new String []
          {
              "Revenue Type", "This Month", "Last Year", "This YTD", "Last YTD"
          }
      )

      );
      tblSalesAnalysis.setPreferredSize(new Dimension(300, 45));
      tblSalesAnalysis.addMouseListener(new MouseAdapter()
      {
          public void mouseClicked(MouseEvent evt)
          {
              tblSalesAnalysisMouseClicked(evt);
          }
      });

      jScrollPane2.setViewportView(tblSalesAnalysis);
      // BorderLayout: the table fills the centre and the period picker sits in the north strip.
      panelTurnoverAnalysis.add(jScrollPane2, "Center");
      // FlowLayout(0) is LEFT alignment, so the period label and combo stay at the left.
      jPanel3.setLayout(new FlowLayout(0));
      jLabel1.setText("Select Period");
      jPanel3.add(jLabel1);
      cbxSLPeriod.setMinimumSize(new Dimension(120, 20));
      cbxSLPeriod.setPreferredSize(new Dimension(120, 20));
      // A selection change fires two item events: DESELECTED for the old item, then SELECTED for
      // the new one. The handler sees both unless it checks getStateChange. No items are added
      // here. Adding the first item later selects it and fires a SELECTED event.
      cbxSLPeriod.addItemListener(new ItemListener()
      {
          public void itemStateChanged(ItemEvent evt)
          {
              cbxSLPeriodItemStateChanged(evt);
          }
      });

      jPanel3.add(cbxSLPeriod);
      panelTurnoverAnalysis.add(jPanel3, "North");
      tbpDetails.addTab("Turnover Analysis", panelTurnoverAnalysis);
      panelAccountGroup.setLayout(new GridBagLayout());
      jPanel14.setLayout(new GridBagLayout());
      jPanel15.setLayout(new GridBagLayout());

      jPanel15.setBorder(BorderFactory.createTitledBorder("Master Account Details"));
      jPanel15.setMinimumSize(new Dimension(409, 120));
      jPanel15.setPreferredSize(new Dimension(409, 120));
      panelMasterDetails.setLayout(new GridBagLayout());
      jLabel17.setFont(new Font("Dialog", 0, 11));
      jLabel17.setText("Depot");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelMasterDetails.add(jLabel17, gridBagConstraints);

      jLabel13.setFont(new Font("Dialog", 0, 11));
      jLabel13.setText("Customer");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelMasterDetails.add(jLabel13, gridBagConstraints);

      jLabel18.setFont(new Font("Dialog", 0, 11));
      jLabel18.setText("Address");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelMasterDetails.add(jLabel18, gridBagConstraints);

      jLabel14.setFont(new Font("Dialog", 0, 11));
      jLabel14.setText("Name");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelMasterDetails.add(jLabel14, gridBagConstraints);

      // Unlike beanSearch, this bean is read-only and has no listener registered here.
      beanMasterCust.setEditable(false);
      // Spanning rows 0 and 1 puts the bean beside both the Depot and the Customer labels.
      gridBagConstraints = new GridBagConstraints(
         1, 0, 2, 2, 0.9000000000, 0.0000000000, 
         10, 2, new Insets(0, 0, 0, 0), 0, 0);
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

      // Default constraints give no fill and no weight, so the master details keep their preferred
      // size and centre inside jPanel15, whose preferred size is fixed at 409x120.
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      jPanel15.add(panelMasterDetails, gridBagConstraints);
      btnNewGroup.setText("Create New Group");
      btnNewGroup.setToolTipText("Create a new account group with this account as master.");
      // Starts disabled, and nothing in this method enables it. The same holds for btnNewSub,
      // btnDeleteSub, btnNewCalendar, btnNewPolicy and btnNewDiscStruct.
      btnNewGroup.setEnabled(false);
      btnNewGroup.addActionListener(new ActionListener()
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
      // Both RELATIVE values place this panel in the first free cell, (0,0). Its weighty of 0.2
      // against 0.6 for the group members below splits extra height 1:3, so 80 extra pixels give
      // 20 here and 60 to the members table.
      gridBagConstraints = new GridBagConstraints(
         GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0000000000, 0.2000000000, 
         10, 1, new Insets(0, 0, 0, 0), 0, 0);
      jPanel14.add(jPanel15, gridBagConstraints);
      jPanel15.getAccessibleContext().setAccessibleName("Master Account Details\n");
      jPanel16.setLayout(new GridBagLayout());

      jPanel16.setBorder(BorderFactory.createTitledBorder("Group Members"));
      // Four rows of zero cells and no column names. The table shows no columns until a model with
      // columns is set.
      tblSubsidaries.setModel(new DefaultTableModel(
          new Object [][] {new Object[0], new Object[0], new Object[0], new Object[0]}      ,
          new String []
          {

          }
      )

      );
      jScrollPane3.setViewportView(tblSubsidaries);
      gridBagConstraints = new GridBagConstraints();
      // Spanning six rows lets the buttons in column 3, rows 0-2, stand beside the table instead
      // of below it.
      gridBagConstraints.gridheight = 6;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1;
      gridBagConstraints.weighty = 1;
      jPanel16.add(jScrollPane3, gridBagConstraints);
      btnNewSub.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
      btnNewSub.setMnemonic('N');
      btnNewSub.setEnabled(false);
      // Alignment 2 is LEFT. The same value is used for the other small New, Edit and Delete
      // buttons.
      btnNewSub.setHorizontalAlignment(2);
      btnNewSub.setMargin(new Insets(2, 2, 3, 2));
      btnNewSub.setMaximumSize(new Dimension(70, 20));
      btnNewSub.setMinimumSize(new Dimension(20, 20));
      btnNewSub.setPreferredSize(new Dimension(25, 20));
      btnNewSub.addActionListener(new ActionListener()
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
      btnDeleteSub.setHorizontalAlignment(2);
      btnDeleteSub.setMargin(new Insets(2, 2, 3, 2));
      btnDeleteSub.setMaximumSize(new Dimension(70, 20));
      btnDeleteSub.setMinimumSize(new Dimension(20, 20));
      btnDeleteSub.setPreferredSize(new Dimension(25, 20));
      btnDeleteSub.addActionListener(new ActionListener()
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
      gridBagConstraints.weighty = 1;
      // jLabel4 has no text. With weighty 1 it fills the rest of column 3, which keeps the New and
      // Delete buttons at the top beside the table.
      jPanel16.add(jLabel4, gridBagConstraints);

      // Row 1 under the master details, with weighty 0.6 against the master panel's 0.2.
      gridBagConstraints = new GridBagConstraints(
         0, 1, 1, 1, 1.0000000000, 0.6000000000, 
         10, 1, new Insets(0, 0, 0, 0), 0, 0);
      jPanel14.add(jPanel16, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints(
         GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.5000000000, 1.0000000000, 
         10, 1, new Insets(0, 0, 0, 0), 0, 0);
      panelAccountGroup.add(jPanel14, gridBagConstraints);
      tbpDetails.addTab("Account Group", panelAccountGroup);
      panelOrderRegime.setLayout(new GridBagLayout());
      jPanel17.setLayout(new GridBagLayout());

      jPanel17.setBorder(BorderFactory.createTitledBorder("Select Order Regime"));
      // None of the five order-regime buttons is selected here, so the group starts with no
      // selection. Once one is clicked, only clearSelection returns the group to none selected.
      bgOrderRegime.add(radQuoted);
      radQuoted.setText("Quoted");
      // Text position 10 is LEADING, which puts each label before its button. With the EAST
      // anchor, the buttons line up on the right edge of the column.
      radQuoted.setHorizontalTextPosition(10);
      radQuoted.addActionListener(new ActionListener()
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
      radFaxed.setHorizontalTextPosition(10);
      radFaxed.addActionListener(new ActionListener()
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
      radInHand.setHorizontalTextPosition(10);
      radInHand.addActionListener(new ActionListener()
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
      radFormat.setHorizontalTextPosition(10);
      radFormat.addActionListener(new ActionListener()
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
      radList.setHorizontalTextPosition(10);
      radList.addActionListener(new ActionListener()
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
      // Placed first with both RELATIVE values, so this lands in column 0. Its weightx of 0.2
      // against 0.5 for jPanel18 splits extra width 2:5, so 70 extra pixels give 20 here and 50 to
      // the details.
      gridBagConstraints = new GridBagConstraints(
         GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.2000000000, 1.0000000000, 
         10, 1, new Insets(0, 0, 0, 0), 0, 0);
      panelOrderRegime.add(jPanel17, gridBagConstraints);
      jPanel18.setLayout(new GridBagLayout());

      jPanel18.setBorder(BorderFactory.createTitledBorder("Details"));
      jPanel19.setLayout(new GridBagLayout());

      jPanel19.setBorder(BorderFactory.createTitledBorder("Order Number Format"));
      txtOrderNumberFormat.setMinimumSize(new Dimension(150, 24));
      txtOrderNumberFormat.setPreferredSize(new Dimension(150, 24));
      // focusLost also fires on temporary focus loss, for example when another window or a popup
      // takes focus. The handler can run while the user is still editing.
      txtOrderNumberFormat.addFocusListener(new FocusAdapter()
      {
          public void focusLost(FocusEvent evt)
          {
              txtOrderNumberFormatFocusLost(evt);
          }
      });

      // Default constraints put the field in the first cell, and the hint label follows it in the
      // next column.
      jPanel19.add(txtOrderNumberFormat, new GridBagConstraints());
      jLabel5.setText("a = alpha, n = numeric");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.insets = new Insets(0, 7, 0, 0);
      jPanel19.add(jLabel5, gridBagConstraints);
      // The default gridx and gridy put the format panel at (0,0) above panelValidNames in row 1.
      // The weighty values of 0.2 and 0.8 split extra height 1:4, so 100 extra pixels give 20 here
      // and 80 to the names list.
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1;
      gridBagConstraints.weighty = 0.2;
      jPanel18.add(jPanel19, gridBagConstraints);
      panelValidNames.setLayout(new GridBagLayout());

      panelValidNames.setBorder(BorderFactory.createTitledBorder("Valid List Of Names"));
      // One Name column with four null rows. DefaultTableModel leaves these cells editable.
      tblOrderNames.setModel(new DefaultTableModel(
          new Object [][] {{null}, {null}, {null}, {null}}      ,
          new String []
          {
              "Name"
          }
      ) 
      );
      jScrollPane4.setViewportView(tblOrderNames);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridheight = 6;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1;
      gridBagConstraints.weighty = 1;
      panelValidNames.add(jScrollPane4, gridBagConstraints);
      btnNewOrderName.setMnemonic('N');
      btnNewOrderName.setHorizontalAlignment(2);
      btnNewOrderName.setMargin(new Insets(2, 2, 3, 2));
      btnNewOrderName.setMaximumSize(new Dimension(70, 20));
      btnNewOrderName.setMinimumSize(new Dimension(20, 20));
      btnNewOrderName.setPreferredSize(new Dimension(25, 20));
      btnNewOrderName.addActionListener(new ActionListener()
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
      btnEditOrderName.setHorizontalAlignment(2);
      btnEditOrderName.setMargin(new Insets(2, 2, 3, 2));
      btnEditOrderName.setMaximumSize(new Dimension(70, 20));
      btnEditOrderName.setMinimumSize(new Dimension(20, 20));
      btnEditOrderName.setPreferredSize(new Dimension(25, 20));
      btnEditOrderName.addActionListener(new ActionListener()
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
      btnDeleteOrderName.setHorizontalAlignment(2);
      btnDeleteOrderName.setMargin(new Insets(2, 2, 3, 2));
      btnDeleteOrderName.setMaximumSize(new Dimension(70, 20));
      btnDeleteOrderName.setMinimumSize(new Dimension(20, 20));
      btnDeleteOrderName.setPreferredSize(new Dimension(25, 20));
      btnDeleteOrderName.addActionListener(new ActionListener()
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

      gridBagConstraints = new GridBagConstraints(
         0, 1, 1, 1, 1.0000000000, 0.8000000000, 
         10, 1, new Insets(0, 0, 0, 0), 0, 0);
      jPanel18.add(panelValidNames, gridBagConstraints);
      // With both RELATIVE values this follows jPanel17 in the same row, so it sits in column 1.
      gridBagConstraints = new GridBagConstraints(
         GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.5000000000, 1.0000000000, 
         10, 1, new Insets(0, 0, 0, 0), 0, 0);
      panelOrderRegime.add(jPanel18, gridBagConstraints);
      tbpDetails.addTab("Order Regime", panelOrderRegime);
      panelSites.setLayout(new BorderLayout());
      panelSites.add(sitePanel1, "Center");
      tbpDetails.addTab("Sites", panelSites);
      jPanel2.setLayout(new BorderLayout());
      jPanel2.add(customerStatusHistoryPanel, "Center");
      tbpDetails.addTab("Status history", jPanel2);
      // Among the content pane's children, only this one has a non-zero weighty. All extra frame
      // height goes to row 3, and the toolbar, separator, customer panel and header tabs keep
      // their preferred heights.
      gridBagConstraints = new GridBagConstraints(
         0, 3, 4, 1, 1.0000000000, 0.8000000000, 
         10, 1, new Insets(2, 2, 2, 2), 0, 0);
      getContentPane().add(tbpDetails, gridBagConstraints);
      panelCustomer.setLayout(new GridBagLayout());
      // Registered for all bound properties of the search bean, so the handler is called for every
      // property the bean fires.
      beanSearch.addPropertyChangeListener(new PropertyChangeListener()
      {
          public void propertyChange(PropertyChangeEvent evt)
          {
              beanSearchPropertyChange(evt);
          }
      });

      // Spans rows 1 and 2, beside the Depot and Customer labels. Anchor 10 is CENTER and fill 2
      // is HORIZONTAL.
      gridBagConstraints = new GridBagConstraints(
         1, 1, 2, 2, 0.9000000000, 0.0000000000, 
         10, 2, new Insets(0, 0, 0, 0), 0, 0);
      panelCustomer.add(beanSearch, gridBagConstraints);
      jLabel16.setFont(new Font("Dialog", 0, 11));
      jLabel16.setText("Depot");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelCustomer.add(jLabel16, gridBagConstraints);

      jLabel11.setFont(new Font("Dialog", 0, 11));
      jLabel11.setText("Customer");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelCustomer.add(jLabel11, gridBagConstraints);

      jLabel12.setFont(new Font("Dialog", 0, 11));
      jLabel12.setText("Name");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelCustomer.add(jLabel12, gridBagConstraints);

      jLabel15.setFont(new Font("Dialog", 0, 11));
      jLabel15.setText("Address");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelCustomer.add(jLabel15, gridBagConstraints);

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

      // Anchor 17 is WEST and fill 1 is BOTH, with a 5-pixel top inset. Its weighty of 0 keeps it
      // at preferred height (see the row 3 weights).
      gridBagConstraints = new GridBagConstraints(
         0, 2, 1, 1, 0.3000000000, 0.0000000000, 
         17, 1, new Insets(5, 2, 2, 2), 0, 0);
      getContentPane().add(panelCustomer, gridBagConstraints);
      // The toolbar cannot be dragged out of the frame.
      toolbar.setFloatable(false);
      // These toolbar icons come from a different classpath root than the ie/galrirel icons. The same
      // null-URL rule applies.
      jSave.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Save16.gif")));
      jSave.setMargin(new Insets(2, 2, 2, 2));
      jSave.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              jSaveActionPerformed(evt);
          }
      });

      toolbar.add(jSave);
      // Orientation 1 is VERTICAL. Equal minimum, maximum and preferred sizes hold the divider at
      // 5x30 inside the toolbar.
      jSeparator1.setOrientation(1);
      jSeparator1.setMaximumSize(new Dimension(5, 30));
      jSeparator1.setMinimumSize(new Dimension(5, 30));
      jSeparator1.setPreferredSize(new Dimension(5, 30));
      toolbar.add(jSeparator1);
      btnPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
      btnPrint.setToolTipText("Print Statement To Default System Printer");
      btnPrint.setMargin(new Insets(2, 2, 2, 2));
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
      btnPrintPreview.setMargin(new Insets(2, 2, 2, 2));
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
      btnEmail.setMargin(new Insets(2, 2, 2, 2));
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
      btnCSV.setMargin(new Insets(2, 2, 2, 2));
      btnCSV.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              btnCSVActionPerformed(evt);
          }
      });

      toolbar.add(btnCSV);
      // Anchor 11 is NORTH. The toolbar spans all four content columns and stretches across with
      // fill 2.
      gridBagConstraints = new GridBagConstraints(
         0, 0, 4, 1, 1.0000000000, 0.0000000000, 
         11, 2, new Insets(0, 0, 0, 0), 0, 0);
      getContentPane().add(toolbar, gridBagConstraints);
      gridBagConstraints = new GridBagConstraints(
         0, 1, 4, 1, 0.0000000000, 0.0000000000, 
         10, 2, new Insets(0, 0, 0, 0), 0, 0);
      getContentPane().add(jSeparator3, gridBagConstraints);
      tbpHeader.setFont(new Font("Dialog", 0, 11));
      panelSuspended.setLayout(new GridBagLayout());
      // Read-only here. The Edit button beside it is the only control on this tab.
      txaSuspendReason.setBackground(new Color(255, 255, 204));
      txaSuspendReason.setEditable(false);
      srlSuspendReason.setViewportView(txaSuspendReason);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridheight = 2;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1;
      gridBagConstraints.weighty = 1;
      gridBagConstraints.insets = new Insets(5, 5, 5, 5);
      panelSuspended.add(srlSuspendReason, gridBagConstraints);

      btnEditSuspend.setFont(new Font("Dialog", 0, 11));
      btnEditSuspend.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
      btnEditSuspend.setText("Edit");
      btnEditSuspend.setToolTipText("Edit Selected Item");
      btnEditSuspend.setHorizontalAlignment(2);
      btnEditSuspend.setMargin(new Insets(2, 3, 3, 2));
      btnEditSuspend.setMaximumSize(new Dimension(60, 20));
      btnEditSuspend.setMinimumSize(new Dimension(60, 20));
      btnEditSuspend.setPreferredSize(new Dimension(60, 20));
      btnEditSuspend.addActionListener(new ActionListener()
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
      // Header tab indexes follow add order: Suspended 0, Credit Terms 1, Details 2, Contacts 3,
      // Pop Up Note 4.
      tbpHeader.addTab("Suspended", panelSuspended);
      panelTerms.setLayout(new GridBagLayout());

      panelTerms.setFont(new Font("Dialog", 0, 11));
      jPanel20.setLayout(new GridBagLayout());

      lblCreditDays.setFont(new Font("Dialog", 0, 11));
      lblCreditDays.setText("Credit Days");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      jPanel20.add(lblCreditDays, gridBagConstraints);

      txtCreditLimit.setFont(new Font("Dialog", 0, 11));
      txtCreditLimit.setMinimumSize(new Dimension(80, 20));
      txtCreditLimit.setPreferredSize(new Dimension(80, 20));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      jPanel20.add(txtCreditLimit, gridBagConstraints);

      lblLastPaymentDate.setFont(new Font("Dialog", 0, 11));
      lblLastPaymentDate.setText("Last Payment Date");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      jPanel20.add(lblLastPaymentDate, gridBagConstraints);

      cboCreditStatus.setBackground(new Color(255, 255, 204));
      cboCreditStatus.setFont(new Font("Dialog", 0, 11));
      // DefaultComboBoxModel selects the first item of the array, so this combo starts on the
      // blank entry.
      cboCreditStatus.setModel(new DefaultComboBoxModel<String>(new String [] {"", "First Letter", "Second Letter"}));
      cboCreditStatus.setMinimumSize(new Dimension(31, 20));
      cboCreditStatus.setPreferredSize(new Dimension(31, 20));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      jPanel20.add(cboCreditStatus, gridBagConstraints);

      lblCreditStatus.setFont(new Font("Dialog", 0, 11));
      lblCreditStatus.setText("Credit Status");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      jPanel20.add(lblCreditStatus, gridBagConstraints);

      lblCreditLimit.setFont(new Font("Dialog", 0, 11));
      lblCreditLimit.setText("Credit Limit");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      jPanel20.add(lblCreditLimit, gridBagConstraints);

      cboCreditDays.setFont(new Font("Dialog", 0, 11));
      // The choices are strings, so the selected value must be parsed wherever a number is needed.
      // The model starts on "30", the first item.
      cboCreditDays.setModel(new DefaultComboBoxModel<String>(new String [] {"30", "60", "90", "120"}));
      cboCreditDays.setMaximumSize(new Dimension(55, 21));
      cboCreditDays.setMinimumSize(new Dimension(55, 21));
      cboCreditDays.setPreferredSize(new Dimension(55, 21));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      jPanel20.add(cboCreditDays, gridBagConstraints);

      lblLastPaymentAmount.setFont(new Font("Dialog", 0, 11));
      lblLastPaymentAmount.setText("Last Payment Amount");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      jPanel20.add(lblLastPaymentAmount, gridBagConstraints);

      txtLastPaymentAmount.setBackground(new Color(255, 255, 204));
      txtLastPaymentAmount.setEditable(false);
      txtLastPaymentAmount.setFont(new Font("Dialog", 0, 11));
      // Alignment 4 is RIGHT, which lines amounts up on the right edge. The date field and both
      // discount fields use the same value.
      txtLastPaymentAmount.setHorizontalAlignment(4);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      jPanel20.add(txtLastPaymentAmount, gridBagConstraints);

      txtLastPaymentDate.setBackground(new Color(255, 255, 204));
      txtLastPaymentDate.setEditable(false);
      txtLastPaymentDate.setFont(new Font("Dialog", 0, 11));
      txtLastPaymentDate.setHorizontalAlignment(4);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      jPanel20.add(txtLastPaymentDate, gridBagConstraints);

      cbxVatExempt.setFont(new Font("Dialog", 0, 11));
      cbxVatExempt.setText("Vat Exempt No.");
      cbxVatExempt.addActionListener(new ActionListener()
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

      cbxOrderNumberRequired.setFont(new Font("Dialog", 0, 11));
      cbxOrderNumberRequired.setText("Order Number Required");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 4;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      jPanel20.add(cbxOrderNumberRequired, gridBagConstraints);

      // Starts on "None", the first item.
      cbxStatementType.setModel(new DefaultComboBoxModel<String>(new String [] {"None", "Open Item", "Balance Forward"}));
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
      gridBagConstraints.weightx = 1;
      jPanel20.add(comboVatCode, gridBagConstraints);

      // Not editable here, whatever the state of the Vat Exempt check box.
      txtVatRegistrationNo.setEditable(false);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 0, 0, 8);
      jPanel20.add(txtVatRegistrationNo, gridBagConstraints);

      lblLocation.setFont(new Font("Dialog", 0, 11));
      lblLocation.setText("Location");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 8, 0, 0);
      jPanel20.add(lblLocation, gridBagConstraints);

      cboLocation.setFont(new Font("Dialog", 0, 11));
      cboLocation.setMinimumSize(new Dimension(115, 21));
      cboLocation.setPreferredSize(new Dimension(115, 21));
      // The combo box UI measures this twenty-character string instead of each item when it works
      // out its display size.
      cboLocation.setPrototypeDisplayValue(new String("mmmmmmmmmmmmmmmmmmmm"));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 8, 0, 8);
      jPanel20.add(cboLocation, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints(
         1, 0, 1, 1, 1.0000000000, 1.0000000000, 
         17, 1, new Insets(2, 2, 2, 2), 0, 0);
      panelTerms.add(jPanel20, gridBagConstraints);
      tbpHeader.addTab("Credit Terms", panelTerms);
      panelDetails.setLayout(new GridBagLayout());
      jLabel7113.setFont(new Font("Dialog", 0, 11));
      jLabel7113.setText("Calendar");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.weightx = 0.2;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelDetails.add(jLabel7113, gridBagConstraints);

      cboCalendar.setFont(new Font("Dialog", 0, 11));
      cboCalendar.setMinimumSize(new Dimension(31, 20));
      cboCalendar.setPreferredSize(new Dimension(31, 20));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      // Column weights in this panel come out as 0.2 for column 0, 0.6 for column 3 (the end of
      // this three-wide span), 0.2 for column 5 and 0.6 for column 6. So 160 extra pixels of width
      // give about 20, 60, 20 and 60.
      gridBagConstraints.weightx = 0.6;
      panelDetails.add(cboCalendar, gridBagConstraints);

      btnNewCalendar.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif")));
      btnNewCalendar.setMnemonic('N');
      btnNewCalendar.setEnabled(false);
      btnNewCalendar.setHorizontalAlignment(2);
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
      btnNewPolicy.setHorizontalAlignment(2);
      btnNewPolicy.setMargin(new Insets(2, 2, 3, 2));
      btnNewPolicy.setMaximumSize(new Dimension(70, 20));
      btnNewPolicy.setMinimumSize(new Dimension(20, 20));
      btnNewPolicy.setPreferredSize(new Dimension(25, 20));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      panelDetails.add(btnNewPolicy, gridBagConstraints);

      cboPolicy.setFont(new Font("Dialog", 0, 11));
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

      jLabel813.setFont(new Font("Dialog", 0, 11));
      jLabel813.setText("Policy");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.weightx = 0.2;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelDetails.add(jLabel813, gridBagConstraints);

      lbl_PriceList2.setFont(new Font("Dialog", 0, 11));
      lbl_PriceList2.setText("Price List");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.weightx = 0.2;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelDetails.add(lbl_PriceList2, gridBagConstraints);

      lbl_DiscStructure.setFont(new Font("Dialog", 0, 11));
      lbl_DiscStructure.setText("Discount List");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.weightx = 0.2;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelDetails.add(lbl_DiscStructure, gridBagConstraints);

      cboDiscountStructure.setFont(new Font("Dialog", 0, 11));
      cboDiscountStructure.setMinimumSize(new Dimension(31, 20));
      cboDiscountStructure.setPreferredSize(new Dimension(100, 20));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.weightx = 0.6;
      panelDetails.add(cboDiscountStructure, gridBagConstraints);

      btnNewDiscStruct.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif")));
      btnNewDiscStruct.setMnemonic('N');
      btnNewDiscStruct.setEnabled(false);
      btnNewDiscStruct.setHorizontalAlignment(2);
      btnNewDiscStruct.setMargin(new Insets(2, 2, 3, 2));
      btnNewDiscStruct.setMaximumSize(new Dimension(70, 20));
      btnNewDiscStruct.setMinimumSize(new Dimension(20, 20));
      btnNewDiscStruct.setPreferredSize(new Dimension(25, 20));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      panelDetails.add(btnNewDiscStruct, gridBagConstraints);

      cbxChargeDelivery.setFont(new Font("Dialog", 0, 11));
      cbxChargeDelivery.setText("Charge Delivery");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 6;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.weightx = 0.2;
      panelDetails.add(cbxChargeDelivery, gridBagConstraints);

      cbxChargeFuel.setFont(new Font("Dialog", 0, 11));
      cbxChargeFuel.setText("Charge Fuel");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.weightx = 0.2;
      panelDetails.add(cbxChargeFuel, gridBagConstraints);

      cbxConsolidation.setFont(new Font("Dialog", 0, 11));
      cbxConsolidation.setText("Consolidation");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.weightx = 0.2;
      panelDetails.add(cbxConsolidation, gridBagConstraints);

      lblCustomerID.setFont(new Font("Dialog", 0, 11));
      lblCustomerID.setText("Customer ID");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelDetails.add(lblCustomerID, gridBagConstraints);

      txtCustomerID.setFont(new Font("Dialog", 0, 11));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 6;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      panelDetails.add(txtCustomerID, gridBagConstraints);

      cboConsolidationLevel.setFont(new Font("Dialog", 0, 11));
      // Starts on "None", the first item. Items are added in this order, so index 0 is None
      // through index 3 by Contract.
      cboConsolidationLevel.setModel(new DefaultComboBoxModel<String>(new String [] {"None", "by Customer", "by Site", "by Contract"}));
      cboConsolidationLevel.setMinimumSize(new Dimension(31, 20));
      cboConsolidationLevel.setPreferredSize(new Dimension(100, 20));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 6;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.weightx = 0.6;
      panelDetails.add(cboConsolidationLevel, gridBagConstraints);

      lblSalesRep1.setFont(new Font("Dialog", 0, 11));
      lblSalesRep1.setText("Sales Rep");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 5;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelDetails.add(lblSalesRep1, gridBagConstraints);

      cboSalesRep.setFont(new Font("Dialog", 0, 11));
      cboSalesRep.setMinimumSize(new Dimension(100, 20));
      cboSalesRep.setPreferredSize(new Dimension(120, 20));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 6;
      gridBagConstraints.gridy = 5;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      panelDetails.add(cboSalesRep, gridBagConstraints);

      lblCustomerCategory.setFont(new Font("Dialog", 0, 11));
      lblCustomerCategory.setText("Customer Category");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelDetails.add(lblCustomerCategory, gridBagConstraints);

      txtCategory.setFont(new Font("Dialog", 0, 11));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 6;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      panelDetails.add(txtCategory, gridBagConstraints);

      lblSalesRep2.setFont(new Font("Dialog", 0, 11));
      // Despite its name, lblSalesRep2 carries the Credit Controller label for
      // cboCreditController.
      lblSalesRep2.setText("Credit Controller");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelDetails.add(lblSalesRep2, gridBagConstraints);

      cboCreditController.setFont(new Font("Dialog", 0, 11));
      cboCreditController.setMinimumSize(new Dimension(100, 20));
      cboCreditController.setPreferredSize(new Dimension(120, 20));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 6;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      panelDetails.add(cboCreditController, gridBagConstraints);

      lblDiscount.setFont(new Font("Dialog", 0, 11));
      lblDiscount.setText("Disc %: Hire");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 5;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      // The only weighty in panelDetails. Row 5 absorbs all extra height, and rows 0-4 stay at
      // their preferred heights.
      gridBagConstraints.weighty = 1;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelDetails.add(lblDiscount, gridBagConstraints);

      ftxHireDisc.setHorizontalAlignment(4);
      ftxHireDisc.setMinimumSize(new Dimension(50, 20));
      ftxHireDisc.setPreferredSize(new Dimension(50, 20));
      ftxHireDisc.addMouseListener(new MouseAdapter()
      {
          public void mouseClicked(MouseEvent evt)
          {
              ftxHireDiscMouseClicked(evt);
          }
      });

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 5;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(1, 1, 1, 1);
      panelDetails.add(ftxHireDisc, gridBagConstraints);

      lblSalesDisc.setFont(new Font("Dialog", 0, 11));
      lblSalesDisc.setText("Sales");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 5;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelDetails.add(lblSalesDisc, gridBagConstraints);

      ftxSalesDisc.setHorizontalAlignment(4);
      ftxSalesDisc.setMinimumSize(new Dimension(50, 20));
      ftxSalesDisc.setPreferredSize(new Dimension(50, 20));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 3;
      gridBagConstraints.gridy = 5;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(1, 1, 1, 1);
      panelDetails.add(ftxSalesDisc, gridBagConstraints);

      jLabel2.setText("Tender");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(2, 2, 2, 2);
      panelDetails.add(jLabel2, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      // The combo under the Tender label in row 3 is rentalPriceListCombo1. The Price List label
      // in row 2 pairs with salesPriceListCombo1 below.
      panelDetails.add(rentalPriceListCombo1, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      panelDetails.add(salesPriceListCombo1, gridBagConstraints);

      tbpHeader.addTab("Details", panelDetails);
      // Registered for all bound properties of the contacts panel, so every property change it
      // fires reaches panelContactsPropertyChange.
      panelContacts.addPropertyChangeListener(new PropertyChangeListener()
      {
          public void propertyChange(PropertyChangeEvent evt)
          {
              panelContactsPropertyChange(evt);
          }
      });

      tbpHeader.addTab("Contacts", panelContacts);
      panelPopUpNote.setLayout(new GridBagLayout());
      srlPopUpNote.setViewportView(txaPopUpNote);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridheight = 2;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1;
      gridBagConstraints.weighty = 1;
      gridBagConstraints.insets = new Insets(5, 5, 5, 5);
      panelPopUpNote.add(srlPopUpNote, gridBagConstraints);

      tbpHeader.addTab("Pop Up Note", panelPopUpNote);
      // The content pane's column weights come out as 0.3 for column 0 (panelCustomer) and 0.7 for
      // column 3, the last column of this two-wide span. The full-width toolbar and detail tabs
      // add nothing because those two already sum to 1.0. So 100 extra pixels of width give about
      // 30 to the customer panel and 70 to these tabs, and jPanel1 in column 1 keeps its preferred
      // width.
      gridBagConstraints = new GridBagConstraints(
         2, 2, 2, 1, 0.7000000000, 0.0000000000, 
         10, 1, new Insets(0, 0, 0, 0), 0, 0);
      getContentPane().add(tbpHeader, gridBagConstraints);
      jPanel1.setLayout(new GridBagLayout());

      lblAccountType.setFont(new Font("Dialog", 0, 11));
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

      buttonGroup1.add(jRadioCash);
      jRadioCash.setFont(new Font("Dialog", 0, 11));
      // setSelected does not fire an ActionEvent. This default, like the Normal default below,
      // does not run jRadioCashActionPerformed. The action handlers run only on user clicks or
      // doClick.
      jRadioCash.setSelected(true);
      jRadioCash.setText("Cash");
      jRadioCash.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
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
      jRadioCredit.setFont(new Font("Dialog", 0, 11));
      jRadioCredit.setText("Account");
      jRadioCredit.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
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

      lblAccountStatus.setFont(new Font("Dialog", 0, 11));
      lblAccountStatus.setText("Account Status");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      jPanel1.add(lblAccountStatus, gridBagConstraints);

      buttonGroup2.add(jradioNormal);
      jradioNormal.setFont(new Font("Dialog", 0, 11));
      // Normal is the initial status. As with Cash, selecting it here fires no action handler.
      jradioNormal.setSelected(true);
      jradioNormal.setText("Normal");
      jradioNormal.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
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
      jradioBadDebt.setFont(new Font("Dialog", 0, 11));
      jradioBadDebt.setForeground(new Color(51, 51, 51));
      jradioBadDebt.setText("Bad debt");
      jradioBadDebt.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              jradioBadDebtActionPerformed(evt);
          }
      });

      // Bad debt is in row 6 and Suspended in row 5. On screen the order is Normal, Suspended, Bad
      // debt, not the order in which they are built.
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 6;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 10, 0, 0);
      jPanel1.add(jradioBadDebt, gridBagConstraints);

      buttonGroup2.add(jradioSuspended);
      jradioSuspended.setFont(new Font("Dialog", 0, 11));
      jradioSuspended.setText("Suspended");
      jradioSuspended.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              jradioSuspendedActionPerformed(evt);
          }
      });

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 5;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 10, 0, 0);
      jPanel1.add(jradioSuspended, gridBagConstraints);

      // jPanel1 sits between the customer panel and the header tabs with weight 0. It keeps its
      // preferred size and aligns to the top of the row.
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.anchor = GridBagConstraints.NORTH;
      getContentPane().add(jPanel1, gridBagConstraints);
      // Must come after every add. pack sizes the frame to the preferred sizes of all the
      // components laid out above.
      pack();
   }
}
