package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.SalesOrderUI.RentalPriceListCombo;
import ie.galrirel.SalesOrderUI.SalesPriceListCombo;
import ie.galrirel.accounts.common.ComboVat;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.PanelContacts;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.commonUI.BigDecimalEditor;
import ie.galrirel.accounts.commonUI.DirtyChecker;
import ie.galrirel.accounts.commonUI.Dirtyable;
import ie.galrirel.accounts.commonUI.site.SitePanel;
import ie.galrirel.accounts.sales.AccountTableManager;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerDiscountStructure;
import ie.galrirel.accounts.sales.CustomerPriceList;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.sales.CustomerSuspend;
import ie.galrirel.accounts.sales.ProcessAllocation;
import ie.galrirel.accounts.sales.ProcessSite;
import ie.galrirel.accounts.sales.SalesAnalysis;
import ie.galrirel.accounts.sales.SledgerQuery;
import ie.galrirel.accounts.salesUI.action.ReverseLodgementAction;
import ie.galrirel.accounts.salesUI.action.RubberChequeAction;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.galrirel.common.StandardDecimalRenderer;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Observer;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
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
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public class ifrmCustomerView extends DCSInternalFrame implements Dirtyable,
                                                                  Observer, ListSelectionListener, TableModelListener,
                                                                  PropertyChangeListener
{

  private DCSComboBoxModel thisTurnoverCBM = null;
  private DCSComboBoxModel thisCalendarCBM = null;
  private DCSComboBoxModel thisPolicyCBM = null;
  private DCSComboBoxModel thisDiscountCBM = null;
  private DCSComboBoxModel thisPriceListCBM = null;
  private DCSComboBoxModel thisSalesRepCBM = null;
  private DCSComboBoxModel thisCreditControllerCBM = null;
  private DCSComboBoxModel thisLocationCBM = null;

  private DCSTableModel thisLedgerTransactionsTM = null;
  private DCSTableModel masterTransactionsTM = null;

  private DCSTableModel thisCustomerContactsTM = null;
  private DCSTableModel thisCustomerSitesTM = null;
  private DCSTableModel thisTurnoverTM = null;


  private DCSTableModel BlankModel = new DCSTableModel();
  private DCSTableModel loadModel = null;

  private int numberOfAccounts = 0;

  private ProcessAllocation thisProcessAllocation = null;

  private DCSTableModel thisAgedDebtTM;

  private Customer myCustomer = null;
  private AccountTableManager thisAccountTableManager = null;

  private BigDecimalEditor allocatedEditor = null;

  private BigDecimalEditor discountEditor = null;

  private DCSTableModel modelSlaves = null;

  private DefaultTableModel modelOrderNames = null;

  private boolean newmasterbtn = false;
  private boolean addslavebtn = false;
  private boolean delslavebtn = false;

  private boolean isInSLedgerQueryCreationMode = false;
  private boolean isNewSledgerQueryCreated = false;

  private boolean tabledChangedBusy = false;

  private SledgerQuery myNewSledgerQuery = null;

  private CustomerSuspend myCustSuspend;

  private Component myRemoveablePanel = null;

  private boolean allocating = false;

  private String myFormTitle = "Customer Enquiry ";

  private static final String PAGENAME = "ie.galrirel.accounts.salesUI.ifrmCustomerView";

  private CustomerDiscountStructure myCustDiscStruct = null;
  private CustomerPriceList myCustPriceList = null;

  DCSReportJfree8 rptStatment = null;

  private Boolean fillStatementReportStatus = null;

  Period lastStatementPeriod = null;

  private final static Logger log = Logger.getLogger("JData");
  private boolean initialEditingMode = true;
  private boolean thisInSimpleView = false;
  private boolean dirty = false;

  private Operator authoriser = null;

  private Period displayTurnoverPeriod = null;
  private RubberChequeAction rubberCheque;
  private ReverseLodgementAction reverseLodgement;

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
  private JMenu mnuQuery;
  private JMenuItem mnuReverse;
  private JMenuItem mnuReverseTx;
  private JSplitPane paneAccounts;
  private JPanel panelAccountGroup;
  private PanelContacts panelContacts;
  private JPanel panelCustomer;
  private JPanel panelDetails;
  private JPanel panelLegend;
  private JPanel panelMasterDetails;
  private JPanel panelNotes;
  private JPanel panelOrderRegime;
  private JPanel panelPopUpNote;
  private JPanel panelRemaining;
  private JPanel panelSites;
  private JPanel panelSuspended;
  private JPanel panelTerms;
  private JPanel panelTransControls;
  private JPanel panelTurnoverAnalysis;
  private JPanel panelValidNames;
  private JPopupMenu popup;
  private JPopupMenu popupAged;
  private JPopupMenu popupTurnover;
  private JPopupMenu popupTxAlloc;
  private JRadioButton radFaxed;
  private JRadioButton radFormat;
  private JRadioButton radInHand;
  private JRadioButton radList;
  private JRadioButton radQuoted;
  private RentalPriceListCombo rentalPriceListCombo1;
  private SalesPriceListCombo salesPriceListCombo1;
  private SitePanel sitePanel1;
  private JScrollPane srlPopUpNote;
  private JScrollPane srlSuspendReason;
  private JScrollPane srl_Notes;
  private JTable tblAgedDebt;
  private JTable tblOrderNames;
  private JTable tblSalesAnalysis;
  private JTable tblSubsidaries;
  private JTable tblTransactions;
  private JTabbedPane tbpDetails;
  private JTabbedPane tbpHeader;
  private JToolBar toolbar;
  private JTextArea txaPopUpNote;
  private JTextArea txaSuspendReason;
  private JTextField txtCategory;
  private JTextField txtCreditLimit;
  private JTextField txtCustomerID;
  private JTextArea txtCustomerNote;
  private JTextField txtLastPaymentAmount;
  private JTextField txtLastPaymentDate;
  private JTextField txtOrderNumberFormat;
  private JTextField txtVatRegistrationNo;

  /**
   * Creates new form ifrmCustomerView
   */
  private ifrmCustomerView(boolean editing)
  {
    initComponents();
    pageSetup(editing);
    init();
  }

  /**
   * Runs only when the frame is garbage collected. It clears references and prints a trace line to
   * standard output.
   */
  @Override
  protected void finalize() throws Throwable {
    super.finalize();

    thisTurnoverCBM = null;
    thisCalendarCBM = null;
    thisPolicyCBM = null;
    thisDiscountCBM = null;
    thisPriceListCBM = null;
    thisSalesRepCBM = null;
    thisCreditControllerCBM = null;
    thisLocationCBM = null;

    thisLedgerTransactionsTM = null;
    masterTransactionsTM = null;

    thisCustomerContactsTM = null;
    thisCustomerSitesTM = null;
    thisTurnoverTM = null;


    BlankModel = null;
    loadModel = null;

    thisProcessAllocation = null;

    thisAgedDebtTM = null;

    myCustomer = null;
    thisAccountTableManager = null;

    allocatedEditor = null;

    discountEditor = null;

    modelSlaves = null;

    modelOrderNames = null;

    myNewSledgerQuery = null;

    myCustSuspend = null;

    myRemoveablePanel = null;

    myFormTitle = null;

    myCustDiscStruct = null;
    myCustPriceList = null;

    rptStatment = null;

    fillStatementReportStatus = null;

    lastStatementPeriod = null;

    authoriser = null;

    displayTurnoverPeriod = null;


    // This message shows that an instance was actually collected.
    System.out.println("customer iframe finalised");

  }


  /**
   * Simple view drops the first details tab and one header tab after the normal page setup has
   * run.
   */
  private ifrmCustomerView(boolean editing, boolean simpleView)
  {
    initComponents();
    pageSetup(editing);
    thisInSimpleView = simpleView;
    // pageSetup has already removed tabs, so these indices count the remaining tabs, not the tabs
    // as designed. Reordering or adding tabs shifts what gets removed here.
    if(simpleView) 
    {
      tbpDetails.remove(0);
      tbpHeader.remove(3);
    }
    init();
  }

  private ifrmCustomerView(boolean editing, Customer loadedCust)
  {
    initComponents();
    pageSetup(editing);
    init();
    // myCustomer is set only after pageSetup and init have run, so those steps see no customer.
    // The customer is then pushed into the search bean.
    this.myCustomer = loadedCust;
    beanSearch.setCustomer(myCustomer);
  }

  public static ifrmCustomerView newIFrame(boolean editing)
  {
    // A blank frame is reused under the same key that getStringKey() gives while no customer is
    // loaded. A reused frame keeps the editing mode it was created with, and the argument is
    // ignored.
    ifrmCustomerView ifrm = (ifrmCustomerView)reuseFrame(PAGENAME + "|BLANK");
    if (ifrm == null)
    {
      return new ifrmCustomerView(editing);
    }
    return ifrm;
  }

  public static ifrmCustomerView newIFrame(boolean editing, boolean simpleView)
  {
    // When a blank frame is reused, its existing simple or full layout is kept whatever simpleView
    // asks for.
    ifrmCustomerView ifrm = (ifrmCustomerView)reuseFrame(PAGENAME + "|BLANK");
    if (ifrm == null)
    {
      if(simpleView)
      {
        return new ifrmCustomerView(editing, true);
      }
      else
      {
        return new ifrmCustomerView(editing);
      }
    }
    return ifrm;
  }

  public static ifrmCustomerView newIFrame(boolean editing, Customer loadedCust)
  {
    // This key must be built exactly as getStringKey() builds it, or an open frame for the same
    // customer is not found and a second one opens. A null loadedCust fails here with a
    // NullPointerException.
    ifrmCustomerView ifrm = (ifrmCustomerView)reuseFrame(PAGENAME + "|" + loadedCust.getDepot() + " / " + loadedCust.getCod());
    if (ifrm == null)
    {
      return new ifrmCustomerView(editing, loadedCust);
    }
    return ifrm;
  }

  private void init()
  {

    // Closing is vetoed only when handleExit() returns 1, which means the user cancelled the save
    // prompt. Throwing the PropertyVetoException keeps the frame open with its unsaved edits.
    addVetoableChangeListener(new VetoableChangeListener() {
      @Override
      public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
      {
        if (evt.getPropertyName().equals("closed") && evt.getNewValue().equals(Boolean.TRUE))
        {
          if (handleExit() == 1)
          {
            throw new PropertyVetoException("Cancelled Closing", evt);
          }
        }
      }
    });

    // Picking a customer in the search bean or changing the turnover period is not an edit, so
    // these two are excluded from dirty tracking.
    Collection ignore = new ArrayList();
    ignore.add(beanSearch);
    ignore.add(cbxSLPeriod);
    // Every component under this frame, except those ignored, is watched for changes that mark the
    // form dirty.
    new DirtyChecker(this, ignore).dirtyChecking(this);

    // Add the rubber cheque action as a popup    
    rubberCheque = new RubberChequeAction(this.thisAccountTableManager, this);
    // The rubber cheque action also listens to this frame's property changes.
    addPropertyChangeListener(rubberCheque);
    popup.add(rubberCheque);
    
    // F5 reloads the customer
    InputMap in = this.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    in.put(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0), "Reload");
    this.getActionMap().put("Reload", new Reload());
    
    // Called last, after dirty checking is attached, so the form starts from the state that
    // clean() sets.
    clean();
  }

  private class Reload extends AbstractAction
  {
    @Override
    public void actionPerformed(ActionEvent event)
    {
      reload();
    }
  }
  
  /**
   * The sites tab is reloaded after the new site is created, so the new site appears.
   */
  private void handleNewSite()
  {
    ProcessSite.newSite(myCustomer);
    loadSitesTab();
  }

  private void handleEditSite()
  {
  }

  private void handleDeleteSite()
  {
  }

  private CustomerSite getSiteOnRow(int row)
  {
    return null;
  }

  /**
   * Returns 1 only when the form is dirty, a customer is loaded, and the user picks Cancel. Yes
   * saves and then disposes. No disposes without saving. When nothing is dirty or no customer is
   * loaded, it returns 0 and closing goes ahead.
   */
  private int handleExit()
  {
    if(dirty && myCustomer != null)
    {
      // The prompt appears only for a loaded customer with unsaved changes.
      int option = Helper.msgBoxYesNoCancel(Helper.getMasterFrame(), "This customer has changes that have not been saved.\nDo you wish to save now?", "Save customer?");
      if(option == JOptionPane.YES_OPTION)
      {
        jSaveActionPerformed(null);
      }
      if(option == JOptionPane.CANCEL_OPTION)
      {
        return 1;
      }
      dispose();
    }
    return 0;
  }

  /**
   * The format here must match the keys passed to reuseFrame in the newIFrame factories.
   */
  public String getStringKey()
  {
    if(myCustomer == null)
    {
      return PAGENAME + "|BLANK";
    }
    return PAGENAME + "|" + myCustomer.getDepot() + " / " + myCustomer.getCod();
  }

  public String getMenuName()
  {
    if(myCustomer == null)
    {
      return "Customer Enquiry";
    }
    return "Customer Enquiry [ " + myCustomer.getDepot() + " / " + myCustomer.getCod() + " ]";
  }

  /**
   * Initial setup of the form's components
   */
  private void pageSetup(boolean editing)
  {
    
    initialEditingMode = editing;
    beanNameAddress.setAttached(beanSearch); // handles initial addressing for the customer record

    beanMasterNameAddress.setAttached(beanMasterCust); // handles initial addressing for the master record

    thisTurnoverCBM = SalesAnalysis.getPeriods(); // set up periods combo

    // Vat combo, with a blank first entry
    comboVatCode.loadModelAllRSaleDesc();
    // A blank entry at index 0 lets the VAT combo show no code selected.
    comboVatCode.insertElementAt("", null, 0);

    /**
     * Initialise Turnover Analysis Combobox
     */
    cbxSLPeriod.setModel(thisTurnoverCBM);

    // The editing flag decides whether the components are released for input.
    if (editing)
    {
      releaseComponents(true);
    }
    else
    {
      releaseComponents(false);
    }

    // The transaction controls, the remaining panel and the adjust menu item start hidden.
    panelTransControls.setVisible(false);
    panelRemaining.setVisible(false);
    // Tab removal order matters. Index 4 goes first so that the later removal of index 2 in
    // tbpDetails still refers to the same tab.
    tbpDetails.remove(4);
    mniAdjust.setVisible(false);

    /**
     * Load Default Location
     */
    thisLocationCBM = Depot.getCBM();
    cboLocation.setModel(thisLocationCBM);

    // The catch swallows any failure, including myCustomer still being null during construction.
    // In that case the location combo keeps the model's default selection.
    try
    {
      Depot thisCustLocation = Depot.findbyPK(myCustomer.getLocation());
      thisLocationCBM.setSelectedViaShadow(thisCustLocation);
    }
    catch(Throwable t)
    {

    }

    // A reference to the suspended panel is kept so it can be taken out of and put back into its
    // container later.
    myRemoveablePanel = panelSuspended; // used to remove the panel

    // The first header tab is removed in every mode. Simple view later removes another header tab
    // counted after this removal.
    tbpHeader.remove(0);

    // A restricted sales ledger hides one more details tab. The index is counted after the removal
    // above.
    if(SystemConfiguration.isRestrictedSalesLedger())
    {
      tbpDetails.remove(2);
    }

    // BigDecimal columns in the aged debt table use the standard decimal renderer.
    tblAgedDebt.setDefaultRenderer(BigDecimal.class, new StandardDecimalRenderer(true));
  }

}
