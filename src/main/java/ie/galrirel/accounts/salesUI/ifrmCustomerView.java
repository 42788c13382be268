/*
 * Swing internal frame for looking up one customer and working on its sales ledger account. A
 * search bean at the top picks the customer, and its "Customer" property change drives
 * fillDetails, which fills the aged debt, transactions, terms, details, contacts, sites, account
 * group, order regime and status history, with turnover loaded only when its tab is showing.
 * Screen edits set a dirty flag that enables Save, and jSaveActionPerformed copies the components
 * back onto a freshly read Customer inside one database transaction. Ledger rows carry shadow
 * values (the Sledger, its query note group, a query flag and a master key) that drive the popup
 * menus, queries, allocation, edits and deletes, which mostly end by reloading the account tab
 * through AccountTableManager. Frames are reused per customer through a key built from depot and
 * code, and closing with unsaved changes asks whether to save first.
 */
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
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import ie.galrirel.accounts.common.OperatorHasAuthority;
import ie.galrirel.accounts.common.ifrmNoteList;
import ie.galrirel.accounts.sales.ProcessBadDebtRecovery;
import ie.galrirel.accounts.sales.ProcessBadDebtWriteOff;
import ie.galrirel.accounts.sales.ProcessSuspendCustomer;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.JData.FocusFormattedTextField;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.rptInvoice;
import ie.galrirel.accounts.sales.rptStatement;
import ie.galrirel.accounts.sales.rptStatementBalForward;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.PleaseWait;
import javax.swing.JDesktopPane;
import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.rptAllocations;
import ie.galrirel.beans.DialogSearch;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.ifrmMailForm;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import ie.galrirel.JData.IconCellRenderer;
import ie.galrirel.SalesOrder.DiscountStructure;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.sales.CustomerCategory;
import ie.galrirel.accounts.sales.CustomerID;
import ie.galrirel.common.ExcelAdapter;
import ie.galrirel.hire.HireCalendar;
import ie.galrirel.hire.HirePolicy;
import java.sql.SQLException;
import javax.swing.table.TableRowSorter;
import ie.galrirel.accounts.sales.CustomerStatusHistory;
import ie.galrirel.accounts.sales.OrderRegime;
import ie.torletec.hire.BusinessProcess;
import java.util.Observable;
import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.sales.ProcessCreditNoteSimple;
import ie.galrirel.accounts.sales.ProcessDeleteDiscount;
import ie.galrirel.accounts.sales.ProcessDeletePayment;
import ie.galrirel.accounts.sales.ProcessModifyCreditNote;
import ie.galrirel.accounts.sales.ProcessModifyInvoice;
import ie.galrirel.accounts.sales.ProcessModifyPayment;
import ie.galrirel.common.SaveAndViewPDF;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;

/**
 * Implements Observer so note-list and document-editor frames can report back through update,
 * ListSelectionListener for transaction row selection, and PropertyChangeListener for "reload"
 * events; the Dirtyable methods dirty and clean switch the Save button on and off.
 */
public class ifrmCustomerView extends DCSInternalFrame implements Dirtyable,
                                                                  Observer, ListSelectionListener, TableModelListener,
                                                                  PropertyChangeListener
{

  /**
   * Periods from SalesAnalysis.getPeriods, used as the turnover period combo's model;
   * handleDisplayTurnover reads the selected item as a String and parses it into a Period.
   */
  private DCSComboBoxModel thisTurnoverCBM = null;
  private DCSComboBoxModel thisCalendarCBM = null;
  private DCSComboBoxModel thisPolicyCBM = null;
  private DCSComboBoxModel thisDiscountCBM = null;
  private DCSComboBoxModel thisPriceListCBM = null;
  private DCSComboBoxModel thisSalesRepCBM = null;
  private DCSComboBoxModel thisCreditControllerCBM = null;
  /**
   * Depot list for the location combo, set once in pageSetup; loadTermsTab selects the customer's
   * depot and saveComponents reads it back, both through the model's shadow Depot objects.
   */
  private DCSComboBoxModel thisLocationCBM = null;

  /**
   * Rows shown in tblTransactions. Shadow column 0 holds the Sledger, 1 its query note group (null
   * when there is none), 2 the query flag (null none, 1 active, other values history) and 3 the
   * key passed to the manager's master-row methods.
   */
  private DCSTableModel thisLedgerTransactionsTM = null;
  /**
   * Taken from the manager after each full load; the shown ledger model itself comes from the
   * manager's loadAndFilter or loadTransactions.
   */
  private DCSTableModel masterTransactionsTM = null;

  private DCSTableModel thisCustomerContactsTM = null;
  private DCSTableModel thisCustomerSitesTM = null;
  private DCSTableModel thisTurnoverTM = null;


  /**
   * Shared empty model put on the transaction, sales analysis and order name tables when there is
   * nothing to show.
   */
  private DCSTableModel BlankModel = new DCSTableModel();
  private DCSTableModel loadModel = null;

  private int numberOfAccounts = 0;

  /**
   * Non-null only while an allocation is being worked on; created by handleAllocationINNERS,
   * mniEditAllocActionPerformed or handleReverseAlloc, and set back to null by
   * handleClearAllocationPanel, fillDetails and clearDown.
   */
  private ProcessAllocation thisProcessAllocation = null;

  /**
   * Built by AccountTableManager.buildAgedDebtTM; columns 10, 11 and 12 hold the depot number,
   * account code and Customer object of each row and are hidden by formatAgedDebtTable.
   */
  private DCSTableModel thisAgedDebtTM;

  private Customer myCustomer = null;
  /**
   * Created anew for each customer in loadAccountTab and reused by reloadAccountTab; it owns the
   * ledger and master models, the touch lists and the row refresh methods this frame calls.
   */
  private AccountTableManager thisAccountTableManager = null;

  /**
   * Editors installed on the Allocation and Discount columns by setCellEditors; both are replaced
   * each time allocation editing starts.
   */
  private BigDecimalEditor allocatedEditor = null;

  private BigDecimalEditor discountEditor = null;

  /**
   * Group members table model; addSlave stores each new Customer as the row's shadow, which
   * deleteSlave reads back before removing the row.
   */
  private DCSTableModel modelSlaves = null;

  /**
   * One-column list of valid order names; every add, edit and delete goes to this model and to
   * myCustomer together.
   */
  private DefaultTableModel modelOrderNames = null;

  /**
   * Enabled state for the New Group, New Sub and Delete Sub buttons, worked out by
   * fillDetailsAcGroups and applied by releaseComponents(true); in read-only mode the buttons stay
   * disabled whatever these hold.
   */
  private boolean newmasterbtn = false;
  private boolean addslavebtn = false;
  private boolean delslavebtn = false;

  /**
   * Set by handleSLedgerQuery when the chosen row has no query yet; update then saves
   * myNewSledgerQuery under the note group the note list reports. Reset after any note group
   * number arrives.
   */
  private boolean isInSLedgerQueryCreationMode = false;
  /**
   * Set when the note list sends "NEW"; if a note group then arrives outside creation mode, that
   * group's existing query is made active again.
   */
  private boolean isNewSledgerQueryCreated = false;

  private boolean tabledChangedBusy = false;

  /**
   * The query waiting for its note group, filled with the transaction's depot, code and serial;
   * set back to null once saved.
   */
  private SledgerQuery myNewSledgerQuery = null;

  /**
   * Suspension record read by showPageSuspened for the reason text.
   */
  private CustomerSuspend myCustSuspend;

  /**
   * Keeps the Suspended panel after pageSetup removes its tab, so showPageSuspened can insert it
   * again at index 0.
   */
  private Component myRemoveablePanel = null;

  /**
   * True while allocation editing is open: columns 8 and 9 are shown, right clicks give the
   * allocation popups, and aged-debt reloads reapply the allocation editors.
   */
  private boolean allocating = false;

  /**
   * Prefix for the title fillDetails builds; the trailing space means the result reads like
   * "Customer Enquiry  [ 3 / A001 - name ]".
   */
  private String myFormTitle = "Customer Enquiry ";

  /**
   * Base of the reuse key: getStringKey and newIFrame append "|BLANK" or "|depot / code", e.g.
   * PAGENAME + "|3 / A001".
   */
  private static final String PAGENAME = "ie.galrirel.accounts.salesUI.ifrmCustomerView";

  private CustomerDiscountStructure myCustDiscStruct = null;
  private CustomerPriceList myCustPriceList = null;

  /**
   * Statement report last built by fillStatementReport; replaced by an empty DCSReportJfree8 when
   * a statement has no rows.
   */
  DCSReportJfree8 rptStatment = null;

  /**
   * Set to false whenever fillStatementReport fails; fillDetails and clearDown reset it to null.
   */
  private Boolean fillStatementReportStatus = null;

  /**
   * Period chosen in the last accepted statement dialog, handed to DlgStatementPeriod the next
   * time it opens so the same period is offered again.
   */
  Period lastStatementPeriod = null;

  private final static Logger log = Logger.getLogger("JData");
  /**
   * The editing flag passed to the constructor; clearDown returns the components to this mode when
   * the customer is cleared.
   */
  private boolean initialEditingMode = true;
  /**
   * True once the Accounts tab and the header tab at index 3 have been removed; fillDetails then
   * locks every component through setInSimpleView.
   */
  private boolean thisInSimpleView = false;
  /**
   * Unsaved-change flag kept by dirty and clean; handleExit asks to save only when it is set.
   */
  private boolean dirty = false;

  private Operator authoriser = null;

  /**
   * Period whose turnover is on screen, so handleDisplayTurnover skips a reload when the same
   * period is chosen again; null forces the next load.
   */
  private Period displayTurnoverPeriod = null;
  /**
   * Popup-menu action built in init; it is registered for this frame's property changes, including
   * the "enable" events valueChanged fires with the selected Sledger.
   */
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
    // Components must exist before pageSetup sets their models and removes tabs, and init runs
    // last because its DirtyChecker and clean() work on the finished form.
    initComponents();
    pageSetup(editing);
    init();
  }

  /**
   * Runs when the garbage collector finalizes the frame: it drops the references held in the
   * model, customer and report fields and prints a line to standard output.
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


    System.out.println("customer iframe finalised");

  }


  /**
   * Constructor for the point-of-hire variant; thisInSimpleView is set before init so that
   * fillDetails later calls setInSimpleView for each loaded customer.
   */
  private ifrmCustomerView(boolean editing, boolean simpleView)
  {
    initComponents();
    pageSetup(editing);
    thisInSimpleView = simpleView;
    // By now pageSetup has removed Order Regime, possibly Turnover Analysis, and the Suspended
    // header tab, so details index 0 is Accounts and header index 3 is Pop Up Note; these are what
    // go.
    if(simpleView) 
    {
      tbpDetails.remove(0);
      tbpHeader.remove(3);
    }
    init();
  }

  /**
   * Opens straight onto a known customer: after init the customer is stored and handed to
   * beanSearch, whose "Customer" property change is what beanSearchPropertyChange answers by
   * filling the form.
   */
  private ifrmCustomerView(boolean editing, Customer loadedCust)
  {
    initComponents();
    pageSetup(editing);
    init();
    this.myCustomer = loadedCust;
    beanSearch.setCustomer(myCustomer);
  }

  /**
   * Returns the open blank frame when reuseFrame finds one under the "|BLANK" key, otherwise
   * builds a new one; a reused frame keeps the editing mode it was built with.
   */
  public static ifrmCustomerView newIFrame(boolean editing)
  {
    ifrmCustomerView ifrm = (ifrmCustomerView)reuseFrame(PAGENAME + "|BLANK");
    if (ifrm == null)
    {
      return new ifrmCustomerView(editing);
    }
    return ifrm;
  }

  /**
   * Like newIFrame(editing), but a new frame gets the simple layout when simpleView is true; a
   * reused blank frame is returned as it is, whatever its layout.
   */
  public static ifrmCustomerView newIFrame(boolean editing, boolean simpleView)
  {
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

  /**
   * View type 2 is the point of hire view: the simple layout that newIFrame(editing, true) builds.
   */
  public void setViewType(int viewType)
  {
    // thisInSimpleView guards the removal: tabs go by index, so a second removal would take away
    // different tabs. Any view type other than 2 leaves the layout alone.
    if (viewType == 2 && !thisInSimpleView)
    {
      thisInSimpleView = true;
      tbpDetails.remove(0);
      tbpHeader.remove(3);
    }
  }

  /**
   * The key matches getStringKey for a frame showing this customer, e.g. depot 3 and code A001
   * give PAGENAME + "|3 / A001", so opening the same customer again returns the frame already
   * open.
   */
  public static ifrmCustomerView newIFrame(boolean editing, Customer loadedCust)
  {
    ifrmCustomerView ifrm = (ifrmCustomerView)reuseFrame(PAGENAME + "|" + loadedCust.getDepot() + " / " + loadedCust.getCod());
    if (ifrm == null)
    {
      return new ifrmCustomerView(editing, loadedCust);
    }
    return ifrm;
  }

  private void init()
  {

    // Closing is vetoed when handleExit returns 1, which happens only when the user cancels the
    // save prompt; any other answer lets the frame close.
    addVetoableChangeListener(new VetoableChangeListener() {
      @Override
      public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
      {
        // Only a change of the "closed" property to true is examined; other vetoable properties,
        // such as iconifying, pass through.
        if (evt.getPropertyName().equals("closed") && evt.getNewValue().equals(Boolean.TRUE))
        {
          if (handleExit() == 1)
          {
            throw new PropertyVetoException("Cancelled Closing", evt);
          }
        }
      }
    });

    // Passed to DirtyChecker as components to ignore, so picking a customer or a turnover period
    // is treated as navigation rather than an edit.
    Collection ignore = new ArrayList();
    ignore.add(beanSearch);
    ignore.add(cbxSLPeriod);
    new DirtyChecker(this, ignore).dirtyChecking(this);

    // Add the rubber cheque action as a popup    
    rubberCheque = new RubberChequeAction(this.thisAccountTableManager, this);
    // No customer is loaded yet, so the manager passed to the action is still null; loadAccountTab
    // gives it the real manager through setManager. Registering it as a listener lets it see the
    // "enable" events fired for each selected ledger row.
    addPropertyChangeListener(rubberCheque);
    popup.add(rubberCheque);
    
    // F5 reloads the customer
    InputMap in = this.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes F5 work wherever the keyboard focus is inside the
    // frame, not only on the frame itself.
    in.put(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0), "Reload");
    this.getActionMap().put("Reload", new Reload());
    
    // The frame starts with Save disabled, whatever the component setup above may have marked.
    clean();
  }

  /**
   * Action bound to F5 in init; reload reselects the same customer so every tab is read again.
   */
  private class Reload extends AbstractAction
  {
    @Override
    public void actionPerformed(ActionEvent event)
    {
      reload();
    }
  }
  
  /**
   * Creates a site through ProcessSite for the current customer and then reloads the sites panel
   * so the new site appears.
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
   * Returns 1 to veto closing and 0 to allow it. With changes and a customer loaded: Yes saves
   * then disposes, No disposes without saving, Cancel returns 1. Without changes it returns 0 at
   * once.
   */
  private int handleExit()
  {
    if(dirty && myCustomer != null)
    {
      int option = Helper.msgBoxYesNoCancel(Helper.getMasterFrame(), "This customer has changes that have not been saved.\nDo you wish to save now?", "Save customer?");
      if(option == JOptionPane.YES_OPTION)
      {
        // Saving happens before dispose; if jSaveActionPerformed throws, the exception leaves this
        // method and dispose is not reached.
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
   * Builds the same keys newIFrame passes to reuseFrame: frames without a customer share "|BLANK",
   * loaded ones use "|depot / code".
   */
  public String getStringKey()
  {
    if(myCustomer == null)
    {
      return PAGENAME + "|BLANK";
    }
    return PAGENAME + "|" + myCustomer.getDepot() + " / " + myCustomer.getCod();
  }

  /**
   * Label for the frame's menu item; fillDetails refreshes the item with it once a customer is
   * loaded, e.g. "Customer Enquiry [ 3 / A001 ]".
   */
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
    
    // Kept so clearDown can return the components to the mode the frame was opened in.
    initialEditingMode = editing;
    beanNameAddress.setAttached(beanSearch); // handles initial addressing for the customer record

    beanMasterNameAddress.setAttached(beanMasterCust); // handles initial addressing for the master record

    thisTurnoverCBM = SalesAnalysis.getPeriods(); // set up periods combo

    // Vat combo, with a blank first entry
    comboVatCode.loadModelAllRSaleDesc();
    comboVatCode.insertElementAt("", null, 0);

    /**
     * Initialise Turnover Analysis Combobox
     */
    cbxSLPeriod.setModel(thisTurnoverCBM);

    // Sets backgrounds, editability and toolbar buttons according to the opening mode; fillDetails
    // later calls releaseComponents(true) for every loaded customer.
    if (editing)
    {
      releaseComponents(true);
    }
    else
    {
      releaseComponents(false);
    }

    // The allocation OK/Cancel and remaining-amount panels stay hidden until an allocation starts.
    panelTransControls.setVisible(false);
    panelRemaining.setVisible(false);
    // Index 4 is the Order Regime tab, taken out of the details tabs here; displayOrderRegimeTab
    // still fills its components for each customer.
    tbpDetails.remove(4);
    // The Generate Adjustment item stays in the popup but hidden.
    mniAdjust.setVisible(false);

    /**
     * Load Default Location
     */
    thisLocationCBM = Depot.getCBM();
    cboLocation.setModel(thisLocationCBM);

    // Any failure looking up the location is swallowed and the combo keeps its default selection;
    // loadTermsTab selects the location again for each loaded customer.
    try
    {
      Depot thisCustLocation = Depot.findbyPK(myCustomer.getLocation());
      thisLocationCBM.setSelectedViaShadow(thisCustLocation);
    }
    catch(Throwable t)
    {

    }

    myRemoveablePanel = panelSuspended; // used to remove the panel

    // Index 0 is Suspended; showPageSuspened puts it back at index 0 only for suspended customers.
    tbpHeader.remove(0);

    // With a restricted sales ledger the Turnover Analysis tab, at index 2 after Order Regime's
    // removal, is taken away as well.
    if(SystemConfiguration.isRestrictedSalesLedger())
    {
      tbpDetails.remove(2);
    }

    // Aged debt amounts use the shared decimal renderer; columnAlignAgedDebt installs it again
    // whenever the aged-debt model is replaced.
    tblAgedDebt.setDefaultRenderer(BigDecimal.class, new StandardDecimalRenderer(true));
  }


	/*
	 * Read-only view: hide the save button and disable every editable
	 * component.
	 */
	private void setInSimpleView()
	{
		// Called by fillDetails after releaseComponents(true), so these disables win over the
		// editing mode in the point-of-hire view.
		this.jSave.setVisible(false);

		this.jRadioCash.setEnabled(false);
		this.jRadioCredit.setEnabled(false);

		this.jradioNormal.setEnabled(false);
		this.jradioSuspended.setEnabled(false);
		this.jradioBadDebt.setEnabled(false);

		this.btnEditSuspend.setEnabled(false);

		this.cboLocation.setEnabled(false);
		this.cbxStatementType.setEnabled(false);
		this.cbxOrderNumberRequired.setEnabled(false);

		this.cbxVatExempt.setEnabled(false);
		this.txtVatRegistrationNo.setEnabled(false);
		this.comboVatCode.setEnabled(false);

		this.cboCreditDays.setEnabled(false);
		this.txtCreditLimit.setEnabled(false);
		this.cboCreditStatus.setEnabled(false);
		this.txtLastPaymentDate.setEnabled(false);
		this.txtLastPaymentAmount.setEnabled(false);

		this.cboCalendar.setEnabled(false);
		this.cboPolicy.setEnabled(false);
		this.cboDiscountStructure.setEnabled(false);
		this.cboSalesRep.setEnabled(false);
		this.txtCategory.setEnabled(false);
		this.cbxChargeFuel.setEnabled(false);
		this.cbxChargeDelivery.setEnabled(false);

		this.cbxConsolidation.setEnabled(false);
		this.cboConsolidationLevel.setEnabled(false);
		this.txtCustomerID.setEnabled(false);

		this.cboCreditController.setEnabled(false);
		this.txtCustomerNote.setEnabled(false);

		// The account group buttons are disabled here too, overriding the flags
		// fillDetailsAcGroups set for them.
		this.btnNewGroup.setEnabled(false);
		this.btnNewSub.setEnabled(false);
		this.btnDeleteSub.setEnabled(false);

	}

	/**
	 * Fills the two read-only last payment fields from the given customer; each shows empty text
	 * when its value is missing. Used on load and when an aged-debt row is clicked, with that
	 * row's customer.
	 */
	private void setLastPaymentInfo(Customer cust)
	{

		// Check whether last paid date has been set.
		// If it hasnt, then don't try setting it to string.
		// otherwise can get null pointer exception
		if (cust.isnullLastPaid())
		{
			this.txtLastPaymentDate.setText("");
		}
		else if (cust.getLastPaid().toString().equals(""))
		{ // date empty???
			this.txtLastPaymentDate.setText("");
		}
		else
		{
			this.txtLastPaymentDate.setText(Helper.formatUKDate(cust.getLastPaid()));
		}
		// Check whether last paid amount has been set.
		// If it hasnt, then don't try setting it to string.
		// otherwise can get null pointer exception
		if (cust.isnullLastPay())
		{
			this.txtLastPaymentAmount.setText("");
		}
		else
		{
			this.txtLastPaymentAmount.setText(cust.getLastPay().toString());
		}

	}

	/**
	 * work out what row is really selected in the table
	 **/
	private int getSelectedRow()
	{
		// The table is sorted through the TableRowSorter formatTransactionTable installs, so view
		// indices differ from model indices once the user sorts.
		int selectedRow = this.tblTransactions.getSelectedRow();
		if (selectedRow == -1)
		{
			return -1;
		}

		// Shadow values are read by model index: after a sort, view row 0 may be model row 5.
		selectedRow = this.tblTransactions.convertRowIndexToModel(selectedRow);
		return selectedRow;
	}

	/**
	 * Opens a note list for the selected invoice's query. With no note group yet (shadow column 1
	 * null) it prepares a SledgerQuery from the row's depot, code and serial and opens group 0,
	 * and update saves the query once the note list reports a group; otherwise the existing group
	 * is opened.
	 */
	private void handleSLedgerQuery()
	{
		int selectedRow = getSelectedRow();
		Sledger sl = (Sledger) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		Integer noteGroup = (Integer) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 1);
		if (noteGroup == null)
		{
			// no query yet, prepare a new one for this transaction
			noteGroup = Integer.valueOf(0);
			this.isInSLedgerQueryCreationMode = true;
			this.myNewSledgerQuery = new SledgerQuery();
			this.myNewSledgerQuery.setDepot(sl.getDepot());
			this.myNewSledgerQuery.setCod(sl.getCod());
			this.myNewSledgerQuery.setSledger(sl.getSer());
		}
		else
		{
			this.isInSLedgerQueryCreationMode = false;
			this.myNewSledgerQuery = null;
		}
		// The frame registers as observer of the note list's editor link so update can react to
		// what it reports.
		ifrmNoteList ed = new ifrmNoteList(noteGroup);
		ed.setCreationModeOnly(true);
		ed.getEditorLink().addObserver(this);
		ed.showMe(getDesktopPane());
	}

	/**
	 * Sets the selected row's query inactive through updateSledgerQuery, using the note group held
	 * in shadow column 1; the popup offers this only for rows whose query flag is 1.
	 */
	private void handleDeActivateSLedgerQuery()
	{
		int selectedRow = getSelectedRow();
		Sledger sl = (Sledger) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		Integer noteGroup = (Integer) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 1);
		this.updateSledgerQuery(noteGroup.intValue(), false);
	}

	/**
	 * Select the correct radio button according to what is stored in the
	 * database.
	 * 
	 */
	private void customerNormalSuspendedBadDebtReset()
	{

		// Bad debt takes precedence over suspended, as in loadTermsTab, so a customer that is both
		// shows Bad debt.
		if (myCustomer.isBadDebt())
		{
			jradioBadDebt.setSelected(true);
		}
		else if (myCustomer.isSuspended())
		{
			jradioSuspended.setSelected(true);
		}
		else
		{
			jradioNormal.setSelected(true);
		}
	}

	/**
	 * Once authorised, recover the customer's bad debt if there is one and
	 * unsuspend the customer if suspended.
	 */
	private void handleAccountStatusNormal()
	{
		boolean ok = false;
		// Remembered so that, if the operator is refused, a frame that had no edits before is
		// marked clean again.
		boolean alreadyDirty = dirty;

		OperatorHasAuthority au = null;
		// The configuration flag becomes OperatorHasAuthority's constructor argument; the
		// authoriser it returns is passed on to bad debt recovery and to unsuspension.
		if(SystemConfiguration.isAuthorisationRequiredForUnSuspend())
		{
			au = new OperatorHasAuthority(true);
		}
		else
		{
			au = new OperatorHasAuthority(false);
		}
		ok = au.isAuthorised();
		
		if (ok == false)
		{
			// Refused: the radios go back to the stored status before returning.
			customerNormalSuspendedBadDebtReset();
			if (!alreadyDirty)
			{
				clean();
			}
			return;
		}

		// now unBad debt and unSuspend in 1 step.
		if (myCustomer.isBadDebt())
		{
			// Recovery asks for an amount and can be cancelled; then the radios are reset, but the
			// unsuspend step below still runs for a suspended customer.
			handleBadDebtRecovery(au.getAuthoriser());
		}

		// Unsuspend the customer.
		if (myCustomer.isSuspended())
		{
			ProcessSuspendCustomer psc = new ProcessSuspendCustomer(this.jradioNormal);
			psc.setCustomer(myCustomer);
			psc.unSuspend(au.getAuthoriser());
			// refresh with the new details
			myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),
					myCustomer.getCod());
			// The customer is read again before handleShowSuspended so the tab is removed from the
			// stored, now cleared, suspend flag.
			handleShowSuspended();
			// refresh history as well
			customerStatusHistoryPanel.init();
			return ;
		}
	}

	/**
	 * A customer wishes to be put on suspended status. If not already on, try
	 * and suspend customer using the suspension process.
	 */
	private void handleAccountStatusSuspend()
	{

		// The operator check here is always built with false, whereas unsuspending follows the
		// configuration flag.
		if (new OperatorHasAuthority(false).isAuthorised() == false)
		{
			customerNormalSuspendedBadDebtReset();
			return;
		}

		boolean radioOriginallyNormal = true;
		boolean alreadyDirty = dirty;

		// Already suspended: the click only redisplays the suspend reason and leaves a clean frame
		// clean.
		if (myCustomer.isSuspended())
		{
			handleShowSuspended();
			if (!alreadyDirty)
			{
				clean();
			}
			return;
		}

		// A bad-debt customer's radio must go back to Bad debt if the suspension is not completed.
		if (myCustomer.isBadDebt())
		{
			radioOriginallyNormal = false;
		}

		// Suspend the customer.
		ProcessSuspendCustomer psc = new ProcessSuspendCustomer(this.jradioSuspended);
		psc.setCustomer(myCustomer);
		// suspend returns false when the suspension is not completed; then the radio shown before
		// the click is selected again.
		if (psc.suspend())
		{
			// refresh with the new details
			myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(), myCustomer.getCod());

			// If necessary then unbad debt them.
			if (myCustomer.isBadDebt())
			{
				// A suspended customer that is still a bad debt is taken through recovery here,
				// with no authorising operator.
				handleBadDebtRecovery(null);
			}
			this.handleShowSuspended();
		}
		else
		{ // nope else fix the radio butons.
			if (radioOriginallyNormal)
			{
				this.jradioNormal.setSelected(true);
			}
			else
			{
				this.jradioBadDebt.setSelected(true);
			}

		}
		// refresh history as well
		customerStatusHistoryPanel.init();

	}

	/**
	 * A customer wishes to be on write off status. If not already on then
	 * write them off as a bad debt.
	 */
	private void handleAccountStatusBadDebt()
	{

		// Writes the customer off through ProcessBadDebtWriteOff and then reads it again,
		// refreshing the history and the Suspended tab; a customer already marked bad debt is left
		// alone.
		if (myCustomer.isBadDebt())
		{
			return;
		}
		// Bad debt the customer.
		ProcessBadDebtWriteOff pdw = new ProcessBadDebtWriteOff();
		pdw.setCustomer(myCustomer);
		pdw.completeProcess();

		myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),
				myCustomer.getCod());
		// refresh history as well
		this.customerStatusHistoryPanel.init();
		this.handleShowSuspended();
	}

	/**
	 * Edit the suspended additional text field if customer is already suspended.
	 */
	private void handleEditSuspendReason()
	{
		ProcessSuspendCustomer psc = new ProcessSuspendCustomer(this.btnEditSuspend);
		psc.setCustomer(myCustomer);
		// The suspend process is reused to edit the reason text; the panel is refreshed only when
		// it completes.
		if (psc.suspend())
		{
			this.handleShowSuspended();
		}
	}

	/**
	 * Invoke the allocation process
	 */
	private void handleProcessAllocation()
	{
		// The process is pointed at this customer and the Depot record for its depot before the
		// manager's edits are pushed into it.
		this.thisProcessAllocation.setCurrentCustomer(myCustomer);
		this.thisProcessAllocation.setCurrentDepot(Depot.findbyPK(myCustomer.getDepot()));
		// first update and get all viewed data into the sledgers
		this.thisAccountTableManager.updateMasterTM();

		// now complete process
		this.thisProcessAllocation.completeAllocation();
		// sync all the data back to the screen
		this.thisAccountTableManager.refreshMasterTM();
		// now reload and re filter
		this.thisAccountTableManager.reloadAndFilter();

		// Leaving allocation mode also sets thisProcessAllocation to null, so later table edits no
		// longer reach the finished process.
		this.handleClearAllocationPanel();
	}

	/**
	 * Returns the screen to browsing: allocation flag off, process dropped, OK/Cancel and
	 * remaining amount hidden, Allocate enabled, and allocation columns 8 and 9 hidden again.
	 */
	private void handleClearAllocationPanel()
	{
		allocating = false;
		this.thisProcessAllocation = null;
		this.panelTransControls.setVisible(false);
		this.panelRemaining.setVisible(false);
		this.jbAllocate.setEnabled(true);

		Helper.makeColumnInvisible(this.tblTransactions, 8);
		Helper.makeColumnInvisible(this.tblTransactions, 9);
	}

	/**
	 * Ask for the recovery amount and reference, then recover the customer's
	 * bad debt and refresh the customer.
	 */
	private void handleBadDebtRecovery(Operator operator)
	{
		// The dialog receives the customer's current balance; the amount and reference it returns
		// are passed to the recovery process.
		DlgBadDebtRecovery dlg = new DlgBadDebtRecovery(myCustomer.getBalance());
		dlg.showMe();

		// Cancelled: the radios are reset and nothing is recovered; callers carry on with their
		// remaining steps.
		if (dlg.okClicked() == false)
		{
			customerNormalSuspendedBadDebtReset();
			return;
		}

		ProcessBadDebtRecovery pdr = new ProcessBadDebtRecovery();
		pdr.setCustomer(myCustomer);
		pdr.setAmount(dlg.getAmount());
		pdr.setReference(dlg.getReference());
		// operator is null when recovery follows a suspension.
		pdr.completeProcess(operator);

		myCustomer.setBadDebt(false);
		myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),
				myCustomer.getCod());
		// refresh history as well
		this.customerStatusHistoryPanel.init();
	}

	/**
	 * Runs when the Bad debt radio becomes selected. For a customer already written off it only
	 * resets the radios. Otherwise it needs authority and a Yes to the confirmation; a refusal or
	 * No puts the radios back.
	 */
	private void handleBadDebtWriteOff()
	{
		if (myCustomer.isBadDebt())
		{
			customerNormalSuspendedBadDebtReset();
			return;
		}
		if (new OperatorHasAuthority(false).isAuthorised() == false)
		{
			customerNormalSuspendedBadDebtReset();
			return;
		}

		int answer = JOptionPane.showConfirmDialog(this,
				"Are you sure you wish to set this\ncustomer to being a Bad Debt?", "Confirm Bad Debt",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (answer != JOptionPane.YES_OPTION)
		{
			customerNormalSuspendedBadDebtReset();
			return;
		}
		// Bad debt the customer.
		ProcessBadDebtWriteOff bdw = new ProcessBadDebtWriteOff();
		// The write-off process is given the depot and code rather than the Customer object.
		bdw.setCustomer(myCustomer.getDepot(), myCustomer.getCod());
		try
		{
			bdw.completeProcess();
		}
		catch (ApplicationException appExc)
		{
			// A failing write-off resets the radios first, then rethrows as a new
			// ApplicationException carrying only the message.
			customerNormalSuspendedBadDebtReset();
			throw new ApplicationException(appExc.getLocalizedMessage());
		}

		myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),
				myCustomer.getCod());
		// refresh history as well
		this.customerStatusHistoryPanel.init();
	}

	/**
	 * A is an account (credit) customer and C a cash one, as saveComponents writes them. Nothing
	 * is stored here; the chosen type is written when the customer is saved.
	 */
	private void handleCashAccount()
	{
		boolean alreadyDirty = dirty;
		// Capture the current dirty state so that a cancelled switch leaves
		// a clean frame clean.
		if (new OperatorHasAuthority(false).isAuthorised() == false)
		{
			// Refused: the radio matching the stored account type is reselected.
			if (myCustomer.getAccountType().equals("A"))
			{
				jRadioCredit.setSelected(true);
			}
			else
			{
				jRadioCash.setSelected(true);
			}

			if (!alreadyDirty)
			{
				clean();
			}
			return;
		}
		// Only a switch away from an account customer is confirmed; answering No restores the
		// Account radio.
		if (myCustomer.getAccountType().equals("A"))
		{
			int answer = JOptionPane.showConfirmDialog(this,
					"Are you sure you wish to set this\ncustomer to being on a Cash basis?",
					"Confirm credit basis", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (answer == JOptionPane.NO_OPTION)
			{
				jRadioCredit.setSelected(true);
				return;
			}
		}
	}

	/**
	 * Mirror of handleCashAccount: only a switch away from a cash customer ("C") asks for
	 * confirmation, and a No selects Cash again.
	 */
	private void handleCreditAccount()
	{
		boolean alreadyDirty = dirty;
		if (new OperatorHasAuthority(false).isAuthorised() == false)
		{
			if (myCustomer.getAccountType().equals("A"))
			{
				jRadioCredit.setSelected(true);
			}
			else
			{
				jRadioCash.setSelected(true);
			}

			if (!alreadyDirty)
			{
				clean();
			}
			return;
		}
		if (myCustomer.getAccountType().equals("C"))
		{
			int answer = JOptionPane.showConfirmDialog(this,
					"Are you sure you wish to set this\ncustomer to being on a Credit basis?",
					"Confirm credit basis", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (answer == JOptionPane.NO_OPTION)
			{
				jRadioCash.setSelected(true);
				return;
			}
		}
	}
    
   /** Creates the frame's menus, tabs and toolbar and lays them out. */
   private void initComponents()
   {
      // Reused for each placement below; the eleven-argument form takes gridx, gridy, gridwidth,
      // gridheight, weightx, weighty, anchor, fill, insets, ipadx and ipady in that order.
      GridBagConstraints gridBagConstraints;
      
      // All components are created first, then configured and placed; the handlers and load
      // methods further down work on these fields.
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
      // Uses Helper's two-decimal BigDecimal format, as do the hire and sales discount fields.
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

      // The transaction popup: Document, Allocation and Query submenus followed by single items;
      // setupPopUpMenu shows, hides and relabels them before each right click.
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

      // setLabel sets the same text that setText would.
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

      // Popup for the turnover table; its one item opens the product or plant breakdown for the
      // selected revenue row.
      mnuProduct.setText("Show Product Breakdown");
      mnuProduct.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              mnuProductActionPerformed(evt);
          }
      });

      popupTurnover.add(mnuProduct);

      // Aged debt popup, shown only while allocating: automatic allocation or reversal through the
      // current ProcessAllocation.
      mnuAllocate.setText("Auto Allocation");
      mnuAllocate.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              mnuAllocateActionPerformed(evt);
          }
      });

      popupAged.add(mnuAllocate);

      mnuReverse.setText("Reverse Allocation");
      mnuReverse.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              mnuReverseActionPerformed(evt);
          }
      });

      popupAged.add(mnuReverse);

      // Transaction popup while allocating: fills or clears the allocation column of the selected
      // rows.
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

      // The content pane is a four-column grid: toolbar in row 0, separator in row 1, customer,
      // status radios and header tabs in row 2, details tabs in row 3.
      getContentPane().setLayout(new GridBagLayout());

      setClosable(true);
      setIconifiable(true);
      setMaximizable(true);
      setResizable(true);
      setTitle("Customer Enquiry");
      // Dialog 11 is the font used across this frame.
      tbpDetails.setFont(new Font("Dialog", Font.PLAIN, 11));
      // Switching to the Turnover Analysis tab is what starts its first load for a customer.
      tbpDetails.addChangeListener(new ChangeListener()
      {
          public void stateChanged(ChangeEvent evt)
          {
              tbpDetailsStateChanged(evt);
          }
      });

      // Starting divider; fillDetails moves it to fit the aged-debt rows of each customer.
      paneAccounts.setDividerLocation(80);
      paneAccounts.setOrientation(JSplitPane.VERTICAL_SPLIT);
      jScrollAgedDebt.setBorder(BorderFactory.createTitledBorder("Aged Debt Analysis"));
      jScrollAgedDebt.setMinimumSize(new Dimension(460, 60));
      jScrollAgedDebt.setPreferredSize(new Dimension(460, 60));
      tblAgedDebt.setBackground(new Color(255, 255, 204));
      // Placeholder with the 13 columns the real aged-debt model uses, columns 10 to 12 holding
      // depot, account code and Customer; loadAccountTab replaces it.
      tblAgedDebt.setModel(new DefaultTableModel(
          new Object [][] {{null, null, null, null, null, null, null, null, null, null, null, null, null}}      ,
          new String []
          {
              "Depot", "Customer", "Current", "30 Days", "60 Days", "90 Days", "120 Days", "150 Days", "Unallocated", "Total", "DepotCode", "AccountCode", "CustomerObj"
          }
      )
      {
          // No aged-debt cell can be edited; the table is only clicked to choose a filter.
          boolean[] canEdit = {false, false, false, false, false, false, false, false, false, false, false, false, false};
          public boolean isCellEditable(int rowIndex, int columnIndex)
          {
              return canEdit[columnIndex];
          }
      }

      );
      // Clicks here choose the ageing band that filters the transaction list.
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
      // Placeholder shown before a customer is loaded; formatTransactionTable swaps in the
      // manager's ledger model with its own columns.
      tblTransactions.setModel(new DefaultTableModel(
          new Object [][] {},
          new String []
          {
              " ", "Date", "Type", "Ref", "Contract", "Amount", "Outstanding"
          }
      )
      {
          Class[] types = new Class []
          {
              String.class, Double.class, String.class, String.class, Object.class, Object.class, Object.class
          }
          ;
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
      // JTable fires "tableCellEditor" when a cell edit starts and when it ends;
      // tblTransactionsPropertyChange uses that to pass typed allocations to the process.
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
      // Anchor 10 is GridBagConstraints.CENTER and fill 1 is BOTH, so the table takes all spare
      // space of its three-by-three area.
      gridBagConstraints = new GridBagConstraints(
         0, 0, 3, 3, 1.0, 1.0, 
         10, 1, new Insets(2, 2, 2, 2), 0, 0);
      jpnDetails2.add(jScrollPane13, gridBagConstraints);
      // OK and Cancel for an allocation, hidden until one starts.
      panelTransControls.setLayout(new GridBagLayout());

      btnCancel.setFont(new Font("Dialog", Font.PLAIN, 11));
      // getResource returns null for an icon that is not on the classpath and ImageIcon then fails
      // on the null URL, so every icon path used here must exist.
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

      btnOK.setFont(new Font("Dialog", Font.PLAIN, 11));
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

      // Row 3 under the table holds the legend at column 0, OK/Cancel at column 1 and the
      // remaining amount at column 2.
      gridBagConstraints = new GridBagConstraints(
         1, 3, 1, 1, 0.4000000000, 0.0000000000, 
         10, 2, new Insets(0, 0, 0, 0), 0, 0);
      jpnDetails2.add(panelTransControls, gridBagConstraints);
      panelRemaining.setLayout(new GridBagLayout());

      lblRemaining.setFont(new Font("Dialog", Font.PLAIN, 11));
      lblRemaining.setText("Remaining");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
      gridBagConstraints.weighty = 1;
      gridBagConstraints.insets = new Insets(2, 4, 2, 2);
      panelRemaining.add(lblRemaining, gridBagConstraints);

      // Read-only: the remaining amount is only set by code from the allocation process.
      ftxUnallocated.setEditable(false);
      ftxUnallocated.setDisabledTextColor(new Color(255, 255, 255));
      ftxUnallocated.setFont(new Font("Dialog", Font.PLAIN, 11));
      ftxUnallocated.setMinimumSize(new Dimension(90, 20));
      ftxUnallocated.setPreferredSize(new Dimension(90, 20));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.EAST;
      gridBagConstraints.insets = new Insets(2, 2, 2, 5);
      panelRemaining.add(ftxUnallocated, gridBagConstraints);

      // Anchor 13 is EAST and fill 2 is HORIZONTAL.
      gridBagConstraints = new GridBagConstraints(
         2, 3, 1, 1, 0.3000000000, 0.0000000000, 
         13, 2, new Insets(0, 5, 0, 0), 0, 0);
      jpnDetails2.add(panelRemaining, gridBagConstraints);
      jbAllocate.setFont(new Font("Dialog", Font.PLAIN, 11));
      jbAllocate.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/allocate.png")));
      jbAllocate.setText("Allocate");
      jbAllocate.setMargin(new Insets(2, 2, 2, 2));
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

      // The legend labels the two query icons shown in column 0 of the transaction table.
      lblLegendQuery.setFont(new Font("Dialog", Font.PLAIN, 11));
      lblLegendQuery.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/stop.png")));
      lblLegendQuery.setText("Active Query");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
      gridBagConstraints.weighty = 1;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelLegend.add(lblLegendQuery, gridBagConstraints);

      lblLegendHistory.setFont(new Font("Dialog", Font.PLAIN, 11));
      lblLegendHistory.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/scroll_view.png")));
      lblLegendHistory.setText("Query History");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
      gridBagConstraints.insets = new Insets(0, 20, 0, 0);
      panelLegend.add(lblLegendHistory, gridBagConstraints);

      // Anchor 17 is WEST and fill 0 is NONE.
      gridBagConstraints = new GridBagConstraints(
         0, 3, 1, 1, 0.3000000000, 0.0000000000, 
         17, 0, new Insets(0, 0, 0, 0), 0, 0);
      jpnDetails2.add(panelLegend, gridBagConstraints);
      jbFilter.setFont(new Font("Dialog", Font.PLAIN, 11));
      jbFilter.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/plain/find.png")));
      jbFilter.setText("Query");
      jbFilter.setMargin(new Insets(2, 2, 2, 2));
      jbFilter.setMaximumSize(new Dimension(80, 25));
      jbFilter.setMinimumSize(new Dimension(80, 25));
      jbFilter.setPreferredSize(new Dimension(80, 25));
      // Query opens the filter dialog that reloads the transaction list.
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
      // Placeholder rows in the Hire, Sales, Disposals order that LoadTurnoverWorker also uses and
      // mnuProductActionPerformed relies on.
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
      panelTurnoverAnalysis.add(jScrollPane2, "Center");
      // The period label and combo stay at the left.
      jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));
      jLabel1.setText("Select Period");
      jPanel3.add(jLabel1);
      cbxSLPeriod.setMinimumSize(new Dimension(120, 20));
      cbxSLPeriod.setPreferredSize(new Dimension(120, 20));
      // Choosing another period reloads turnover, provided the turnover tab is showing.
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

      // The master account's depot, code, name and address, read-only; the group members table
      // sits below it.
      jPanel15.setBorder(BorderFactory.createTitledBorder("Master Account Details"));
      jPanel15.setMinimumSize(new Dimension(409, 120));
      jPanel15.setPreferredSize(new Dimension(409, 120));
      panelMasterDetails.setLayout(new GridBagLayout());
      jLabel17.setFont(new Font("Dialog", Font.PLAIN, 11));
      jLabel17.setText("Depot");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelMasterDetails.add(jLabel17, gridBagConstraints);

      jLabel13.setFont(new Font("Dialog", Font.PLAIN, 11));
      jLabel13.setText("Customer");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelMasterDetails.add(jLabel13, gridBagConstraints);

      jLabel18.setFont(new Font("Dialog", Font.PLAIN, 11));
      jLabel18.setText("Address");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelMasterDetails.add(jLabel18, gridBagConstraints);

      jLabel14.setFont(new Font("Dialog", Font.PLAIN, 11));
      jLabel14.setText("Name");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelMasterDetails.add(jLabel14, gridBagConstraints);

      beanMasterCust.setEditable(false);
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

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      jPanel15.add(panelMasterDetails, gridBagConstraints);
      // Disabled until releaseComponents applies the flag fillDetailsAcGroups sets.
      btnNewGroup.setText("Create New Group");
      btnNewGroup.setToolTipText("Create a new account group with this account as master.");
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
      // RELATIVE places the master panel after the previous component; weighty 0.2 against 0.6 for
      // the members panel gives the members most of the extra height.
      gridBagConstraints = new GridBagConstraints(
         GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0000000000, 0.2000000000, 
         10, 1, new Insets(0, 0, 0, 0), 0, 0);
      jPanel14.add(jPanel15, gridBagConstraints);
      jPanel15.getAccessibleContext().setAccessibleName("Master Account Details\n");
      jPanel16.setLayout(new GridBagLayout());

      jPanel16.setBorder(BorderFactory.createTitledBorder("Group Members"));
      // Placeholder with no columns; buildAccountGroupsTM installs the real Depot, Code, Account
      // model.
      tblSubsidaries.setModel(new DefaultTableModel(
          new Object [][] {new Object[0], new Object[0], new Object[0], new Object[0]}      ,
          new String []
          {

          }
      )

      );
      jScrollPane3.setViewportView(tblSubsidaries);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridheight = 6;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1;
      gridBagConstraints.weighty = 1;
      jPanel16.add(jScrollPane3, gridBagConstraints);
      btnNewSub.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
      btnNewSub.setMnemonic('N');
      btnNewSub.setEnabled(false);
      // The same value is used for the other small New, Edit and Delete
      // buttons.
      btnNewSub.setHorizontalAlignment(SwingConstants.LEFT);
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
      btnDeleteSub.setHorizontalAlignment(SwingConstants.LEFT);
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
      jPanel16.add(jLabel4, gridBagConstraints);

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

      // The five order types; each radio writes its type string to the customer's OrderRegime and
      // refreshes which regime controls are enabled.
      jPanel17.setBorder(BorderFactory.createTitledBorder("Select Order Regime"));
      bgOrderRegime.add(radQuoted);
      radQuoted.setText("Quoted");
      // LEADING puts each label before its button. With the EAST
      // anchor, the buttons line up on the right edge of the column.
      radQuoted.setHorizontalTextPosition(SwingConstants.LEADING);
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
      radFaxed.setHorizontalTextPosition(SwingConstants.LEADING);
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
      radInHand.setHorizontalTextPosition(SwingConstants.LEADING);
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
      radFormat.setHorizontalTextPosition(SwingConstants.LEADING);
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
      radList.setHorizontalTextPosition(SwingConstants.LEADING);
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
      // The order type radios take 0.2 of the extra width and the Details block 0.5.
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
      // The format text is written to the OrderRegime when the field loses focus, not on each
      // keystroke.
      txtOrderNumberFormat.addFocusListener(new FocusAdapter()
      {
          public void focusLost(FocusEvent evt)
          {
              txtOrderNumberFormatFocusLost(evt);
          }
      });

      jPanel19.add(txtOrderNumberFormat, new GridBagConstraints());
      jLabel5.setText("a = alpha, n = numeric");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.insets = new Insets(0, 7, 0, 0);
      jPanel19.add(jLabel5, gridBagConstraints);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1;
      gridBagConstraints.weighty = 0.2;
      jPanel18.add(jPanel19, gridBagConstraints);
      panelValidNames.setLayout(new GridBagLayout());

      panelValidNames.setBorder(BorderFactory.createTitledBorder("Valid List Of Names"));
      // Placeholder replaced by buildOrderNamesTM for customers needing order numbers, and by
      // BlankModel otherwise.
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
      btnNewOrderName.setHorizontalAlignment(SwingConstants.LEFT);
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
      btnEditOrderName.setHorizontalAlignment(SwingConstants.LEFT);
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
      btnDeleteOrderName.setHorizontalAlignment(SwingConstants.LEFT);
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

      // The names list takes 0.8 of the extra height, the format field 0.2.
      gridBagConstraints = new GridBagConstraints(
         0, 1, 1, 1, 1.0000000000, 0.8000000000, 
         10, 1, new Insets(0, 0, 0, 0), 0, 0);
      jPanel18.add(panelValidNames, gridBagConstraints);
      gridBagConstraints = new GridBagConstraints(
         GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.5000000000, 1.0000000000, 
         10, 1, new Insets(0, 0, 0, 0), 0, 0);
      panelOrderRegime.add(jPanel18, gridBagConstraints);
      tbpDetails.addTab("Order Regime", panelOrderRegime);
      // Sites and status history each fill their tab through their own panel.
      panelSites.setLayout(new BorderLayout());
      panelSites.add(sitePanel1, "Center");
      tbpDetails.addTab("Sites", panelSites);
      jPanel2.setLayout(new BorderLayout());
      jPanel2.add(customerStatusHistoryPanel, "Center");
      tbpDetails.addTab("Status history", jPanel2);
      // Row 3 across all four columns, taking most of the vertical space with weighty 0.8.
      gridBagConstraints = new GridBagConstraints(
         0, 3, 4, 1, 1.0000000000, 0.8000000000, 
         10, 1, new Insets(2, 2, 2, 2), 0, 0);
      getContentPane().add(tbpDetails, gridBagConstraints);
      panelCustomer.setLayout(new GridBagLayout());
      // The route by which a chosen customer reaches fillDetails, or an empty choice reaches
      // clearDown.
      beanSearch.addPropertyChangeListener(new PropertyChangeListener()
      {
          public void propertyChange(PropertyChangeEvent evt)
          {
              beanSearchPropertyChange(evt);
          }
      });

      gridBagConstraints = new GridBagConstraints(
         1, 1, 2, 2, 0.9000000000, 0.0000000000, 
         10, 2, new Insets(0, 0, 0, 0), 0, 0);
      panelCustomer.add(beanSearch, gridBagConstraints);
      jLabel16.setFont(new Font("Dialog", Font.PLAIN, 11));
      jLabel16.setText("Depot");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelCustomer.add(jLabel16, gridBagConstraints);

      jLabel11.setFont(new Font("Dialog", Font.PLAIN, 11));
      jLabel11.setText("Customer");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelCustomer.add(jLabel11, gridBagConstraints);

      jLabel12.setFont(new Font("Dialog", Font.PLAIN, 11));
      jLabel12.setText("Name");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelCustomer.add(jLabel12, gridBagConstraints);

      jLabel15.setFont(new Font("Dialog", Font.PLAIN, 11));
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

      // Customer search and name sit in column 0 of row 2, anchored WEST (17).
      gridBagConstraints = new GridBagConstraints(
         0, 2, 1, 1, 0.3000000000, 0.0000000000, 
         17, 1, new Insets(5, 2, 2, 2), 0, 0);
      getContentPane().add(panelCustomer, gridBagConstraints);
      // Fixed toolbar: Save, then the four statement outputs.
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
      jSeparator1.setOrientation(SwingConstants.VERTICAL);
      jSeparator1.setMaximumSize(new Dimension(5, 30));
      jSeparator1.setMinimumSize(new Dimension(5, 30));
      jSeparator1.setPreferredSize(new Dimension(5, 30));
      toolbar.add(jSeparator1);
      // Each statement button first runs fillStatementReport and does nothing more if it returns
      // false.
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
      // Anchor 11 is NORTH, keeping the toolbar at the top.
      gridBagConstraints = new GridBagConstraints(
         0, 0, 4, 1, 1.0000000000, 0.0000000000, 
         11, 2, new Insets(0, 0, 0, 0), 0, 0);
      getContentPane().add(toolbar, gridBagConstraints);
      gridBagConstraints = new GridBagConstraints(
         0, 1, 4, 1, 0.0000000000, 0.0000000000, 
         10, 2, new Insets(0, 0, 0, 0), 0, 0);
      getContentPane().add(jSeparator3, gridBagConstraints);
      // Header tabs are Suspended, Credit Terms, Details, Contacts and Pop Up Note, in that order,
      // until pageSetup removes Suspended.
      tbpHeader.setFont(new Font("Dialog", Font.PLAIN, 11));
      panelSuspended.setLayout(new GridBagLayout());
      txaSuspendReason.setBackground(new Color(255, 255, 204));
      // The suspend reason is changed only through the Edit button's suspend process.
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

      btnEditSuspend.setFont(new Font("Dialog", Font.PLAIN, 11));
      btnEditSuspend.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
      btnEditSuspend.setText("Edit");
      btnEditSuspend.setToolTipText("Edit Selected Item");
      btnEditSuspend.setHorizontalAlignment(SwingConstants.LEFT);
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
      tbpHeader.addTab("Suspended", panelSuspended);
      panelTerms.setLayout(new GridBagLayout());

      panelTerms.setFont(new Font("Dialog", Font.PLAIN, 11));
      jPanel20.setLayout(new GridBagLayout());

      lblCreditDays.setFont(new Font("Dialog", Font.PLAIN, 11));
      lblCreditDays.setText("Credit Days");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      jPanel20.add(lblCreditDays, gridBagConstraints);

      txtCreditLimit.setFont(new Font("Dialog", Font.PLAIN, 11));
      txtCreditLimit.setMinimumSize(new Dimension(80, 20));
      txtCreditLimit.setPreferredSize(new Dimension(80, 20));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      jPanel20.add(txtCreditLimit, gridBagConstraints);

      lblLastPaymentDate.setFont(new Font("Dialog", Font.PLAIN, 11));
      lblLastPaymentDate.setText("Last Payment Date");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      jPanel20.add(lblLastPaymentDate, gridBagConstraints);

      cboCreditStatus.setBackground(new Color(255, 255, 204));
      cboCreditStatus.setFont(new Font("Dialog", Font.PLAIN, 11));
      // Index matches the stored credit-control status: 0 blank, 1 First Letter, 2 Second Letter,
      // as loadTermsTab selects by index.
      cboCreditStatus.setModel(new DefaultComboBoxModel<String>(new String [] {"", "First Letter", "Second Letter"}));
      cboCreditStatus.setMinimumSize(new Dimension(31, 20));
      cboCreditStatus.setPreferredSize(new Dimension(31, 20));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      jPanel20.add(cboCreditStatus, gridBagConstraints);

      lblCreditStatus.setFont(new Font("Dialog", Font.PLAIN, 11));
      lblCreditStatus.setText("Credit Status");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      jPanel20.add(lblCreditStatus, gridBagConstraints);

      lblCreditLimit.setFont(new Font("Dialog", Font.PLAIN, 11));
      lblCreditLimit.setText("Credit Limit");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      jPanel20.add(lblCreditLimit, gridBagConstraints);

      cboCreditDays.setFont(new Font("Dialog", Font.PLAIN, 11));
      // Strings so loadTermsTab can select the stored Short by its text; a stored value such as 45
      // is not in the list, and a non-editable JComboBox ignores setSelectedItem for it.
      cboCreditDays.setModel(new DefaultComboBoxModel<String>(new String [] {"30", "60", "90", "120"}));
      cboCreditDays.setMaximumSize(new Dimension(55, 21));
      cboCreditDays.setMinimumSize(new Dimension(55, 21));
      cboCreditDays.setPreferredSize(new Dimension(55, 21));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      jPanel20.add(cboCreditDays, gridBagConstraints);

      lblLastPaymentAmount.setFont(new Font("Dialog", Font.PLAIN, 11));
      lblLastPaymentAmount.setText("Last Payment Amount");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      jPanel20.add(lblLastPaymentAmount, gridBagConstraints);

      txtLastPaymentAmount.setBackground(new Color(255, 255, 204));
      // Last payment fields are display only; setLastPaymentInfo fills them.
      txtLastPaymentAmount.setEditable(false);
      txtLastPaymentAmount.setFont(new Font("Dialog", Font.PLAIN, 11));
      // RIGHT lines amounts up on the right edge. The date field and both
      // discount fields use the same value.
      txtLastPaymentAmount.setHorizontalAlignment(SwingConstants.RIGHT);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      jPanel20.add(txtLastPaymentAmount, gridBagConstraints);

      txtLastPaymentDate.setBackground(new Color(255, 255, 204));
      txtLastPaymentDate.setEditable(false);
      txtLastPaymentDate.setFont(new Font("Dialog", Font.PLAIN, 11));
      txtLastPaymentDate.setHorizontalAlignment(SwingConstants.RIGHT);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      jPanel20.add(txtLastPaymentDate, gridBagConstraints);

      cbxVatExempt.setFont(new Font("Dialog", Font.PLAIN, 11));
      cbxVatExempt.setText("Vat Exempt No.");
      // Ticking exempt makes the VAT number editable; unticking locks it but keeps its text.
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

      cbxOrderNumberRequired.setFont(new Font("Dialog", Font.PLAIN, 11));
      cbxOrderNumberRequired.setText("Order Number Required");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 4;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      jPanel20.add(cbxOrderNumberRequired, gridBagConstraints);

      // Index order None, Open Item, Balance Forward matches the N, O and B codes saveComponents
      // writes.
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

      // Starts locked; loadTermsTab unlocks it for VAT-exempt customers.
      txtVatRegistrationNo.setEditable(false);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 0, 0, 8);
      jPanel20.add(txtVatRegistrationNo, gridBagConstraints);

      lblLocation.setFont(new Font("Dialog", Font.PLAIN, 11));
      lblLocation.setText("Location");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 8, 0, 0);
      jPanel20.add(lblLocation, gridBagConstraints);

      cboLocation.setFont(new Font("Dialog", Font.PLAIN, 11));
      cboLocation.setMinimumSize(new Dimension(115, 21));
      cboLocation.setPreferredSize(new Dimension(115, 21));
      // The prototype string fixes the combo's width instead of measuring every depot name.
      cboLocation.setPrototypeDisplayValue(new String("mmmmmmmmmmmmmmmmmmmm"));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 8, 0, 8);
      jPanel20.add(cboLocation, gridBagConstraints);

      // The terms grid fills the tab, anchored WEST (17) with fill BOTH (1).
      gridBagConstraints = new GridBagConstraints(
         1, 0, 1, 1, 1.0000000000, 1.0000000000, 
         17, 1, new Insets(2, 2, 2, 2), 0, 0);
      panelTerms.add(jPanel20, gridBagConstraints);
      tbpHeader.addTab("Credit Terms", panelTerms);
      panelDetails.setLayout(new GridBagLayout());
      jLabel7113.setFont(new Font("Dialog", Font.PLAIN, 11));
      jLabel7113.setText("Calendar");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.weightx = 0.2;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelDetails.add(jLabel7113, gridBagConstraints);

      cboCalendar.setFont(new Font("Dialog", Font.PLAIN, 11));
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

      cboPolicy.setFont(new Font("Dialog", Font.PLAIN, 11));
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

      jLabel813.setFont(new Font("Dialog", Font.PLAIN, 11));
      jLabel813.setText("Policy");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.weightx = 0.2;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelDetails.add(jLabel813, gridBagConstraints);

      lbl_PriceList2.setFont(new Font("Dialog", Font.PLAIN, 11));
      lbl_PriceList2.setText("Price List");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.weightx = 0.2;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelDetails.add(lbl_PriceList2, gridBagConstraints);

      lbl_DiscStructure.setFont(new Font("Dialog", Font.PLAIN, 11));
      lbl_DiscStructure.setText("Discount List");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.weightx = 0.2;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelDetails.add(lbl_DiscStructure, gridBagConstraints);

      cboDiscountStructure.setFont(new Font("Dialog", Font.PLAIN, 11));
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
      btnNewDiscStruct.setHorizontalAlignment(SwingConstants.LEFT);
      btnNewDiscStruct.setMargin(new Insets(2, 2, 3, 2));
      btnNewDiscStruct.setMaximumSize(new Dimension(70, 20));
      btnNewDiscStruct.setMinimumSize(new Dimension(20, 20));
      btnNewDiscStruct.setPreferredSize(new Dimension(25, 20));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      panelDetails.add(btnNewDiscStruct, gridBagConstraints);

      cbxChargeDelivery.setFont(new Font("Dialog", Font.PLAIN, 11));
      cbxChargeDelivery.setText("Charge Delivery");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 6;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.weightx = 0.2;
      panelDetails.add(cbxChargeDelivery, gridBagConstraints);

      cbxChargeFuel.setFont(new Font("Dialog", Font.PLAIN, 11));
      cbxChargeFuel.setText("Charge Fuel");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.weightx = 0.2;
      panelDetails.add(cbxChargeFuel, gridBagConstraints);

      cbxConsolidation.setFont(new Font("Dialog", Font.PLAIN, 11));
      cbxConsolidation.setText("Consolidation");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.weightx = 0.2;
      panelDetails.add(cbxConsolidation, gridBagConstraints);

      lblCustomerID.setFont(new Font("Dialog", Font.PLAIN, 11));
      lblCustomerID.setText("Customer ID");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelDetails.add(lblCustomerID, gridBagConstraints);

      txtCustomerID.setFont(new Font("Dialog", Font.PLAIN, 11));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 6;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      panelDetails.add(txtCustomerID, gridBagConstraints);

      cboConsolidationLevel.setFont(new Font("Dialog", Font.PLAIN, 11));
      // The index is stored directly as the consolidation level; level 0, None, leaves the
      // Consolidation box unticked when loaded.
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

      lblSalesRep1.setFont(new Font("Dialog", Font.PLAIN, 11));
      lblSalesRep1.setText("Sales Rep");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 5;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelDetails.add(lblSalesRep1, gridBagConstraints);

      cboSalesRep.setFont(new Font("Dialog", Font.PLAIN, 11));
      cboSalesRep.setMinimumSize(new Dimension(100, 20));
      cboSalesRep.setPreferredSize(new Dimension(120, 20));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 6;
      gridBagConstraints.gridy = 5;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      panelDetails.add(cboSalesRep, gridBagConstraints);

      lblCustomerCategory.setFont(new Font("Dialog", Font.PLAIN, 11));
      lblCustomerCategory.setText("Customer Category");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelDetails.add(lblCustomerCategory, gridBagConstraints);

      txtCategory.setFont(new Font("Dialog", Font.PLAIN, 11));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 6;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      panelDetails.add(txtCategory, gridBagConstraints);

      lblSalesRep2.setFont(new Font("Dialog", Font.PLAIN, 11));
      lblSalesRep2.setText("Credit Controller");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelDetails.add(lblSalesRep2, gridBagConstraints);

      cboCreditController.setFont(new Font("Dialog", Font.PLAIN, 11));
      cboCreditController.setMinimumSize(new Dimension(100, 20));
      cboCreditController.setPreferredSize(new Dimension(120, 20));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 6;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      panelDetails.add(cboCreditController, gridBagConstraints);

      lblDiscount.setFont(new Font("Dialog", Font.PLAIN, 11));
      lblDiscount.setText("Disc %: Hire");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 5;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.weighty = 1;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelDetails.add(lblDiscount, gridBagConstraints);

      ftxHireDisc.setHorizontalAlignment(SwingConstants.RIGHT);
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

      lblSalesDisc.setFont(new Font("Dialog", Font.PLAIN, 11));
      lblSalesDisc.setText("Sales");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 5;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      panelDetails.add(lblSalesDisc, gridBagConstraints);

      ftxSalesDisc.setHorizontalAlignment(SwingConstants.RIGHT);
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
      panelDetails.add(rentalPriceListCombo1, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      panelDetails.add(salesPriceListCombo1, gridBagConstraints);

      tbpHeader.addTab("Details", panelDetails);
      // Contact changes rebuild the customer's search words.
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
      // Header tabs sit at column 2 of row 2, spanning two columns and taking 0.7 of the extra
      // width.
      gridBagConstraints = new GridBagConstraints(
         2, 2, 2, 1, 0.7000000000, 0.0000000000, 
         10, 1, new Insets(0, 0, 0, 0), 0, 0);
      getContentPane().add(tbpHeader, gridBagConstraints);
      jPanel1.setLayout(new GridBagLayout());

      lblAccountType.setFont(new Font("Dialog", Font.PLAIN, 11));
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

      // Cash and Account share buttonGroup1 and the three status radios share buttonGroup2, so at
      // most one of each group is selected.
      buttonGroup1.add(jRadioCash);
      jRadioCash.setFont(new Font("Dialog", Font.PLAIN, 11));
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
      jRadioCredit.setFont(new Font("Dialog", Font.PLAIN, 11));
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

      lblAccountStatus.setFont(new Font("Dialog", Font.PLAIN, 11));
      lblAccountStatus.setText("Account Status");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 4, 0, 0);
      jPanel1.add(lblAccountStatus, gridBagConstraints);

      buttonGroup2.add(jradioNormal);
      jradioNormal.setFont(new Font("Dialog", Font.PLAIN, 11));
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

      // Bad debt is placed at row 6, below Suspended at row 5, although it is added first.
      buttonGroup2.add(jradioBadDebt);
      jradioBadDebt.setFont(new Font("Dialog", Font.PLAIN, 11));
      jradioBadDebt.setForeground(new Color(51, 51, 51));
      jradioBadDebt.setText("Bad debt");
      jradioBadDebt.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent evt)
          {
              jradioBadDebtActionPerformed(evt);
          }
      });

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 6;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(0, 10, 0, 0);
      jPanel1.add(jradioBadDebt, gridBagConstraints);

      buttonGroup2.add(jradioSuspended);
      jradioSuspended.setFont(new Font("Dialog", Font.PLAIN, 11));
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

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.anchor = GridBagConstraints.NORTH;
      // Anchor NORTH keeps the radio column at the top of its cell.
      getContentPane().add(jPanel1, gridBagConstraints);
      // pack sizes the frame from the preferred sizes set above.
      pack();
   }

	/**
	 * Turnover is fetched only when its tab is selected; handleDisplayTurnover then skips the
	 * fetch when the period has not changed.
	 */
	private void tbpDetailsStateChanged(ChangeEvent evt) {
		if(tbpDetails.getSelectedComponent() == panelTurnoverAnalysis) {
			handleDisplayTurnover();
		}
	}

	private void ftxHireDiscMouseClicked(MouseEvent evt) {
	}


	private void mnuReverseTxActionPerformed(ActionEvent evt) {
		handleRevAllocTx();
	}

	private void mnuAllocateTxActionPerformed(ActionEvent evt) {
		handleAllocTx();
	}

	/**
	 * Ignored when no allocation is in progress; otherwise the process reverses automatically and
	 * the remaining amount is redisplayed.
	 */
	private void mnuReverseActionPerformed(ActionEvent evt) {
		if (thisProcessAllocation != null) {
			thisProcessAllocation.autoReverseAllocation();
			ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());
		}
	}

	private void mniEmailDocumentsActionPerformed(ActionEvent evt) {
		handleEmailDocuments();
	}

	/**
	 * Resets the enquiry filter, lets the user set it, and on OK reloads the transactions through
	 * it. The progress values are fixed steps, not measured work.
	 */
	private void jbFilterActionPerformed(ActionEvent evt) {
		thisAccountTableManager.getEnquiryProcess().reset();
		DlgQueryCustomerTx dlg = new DlgQueryCustomerTx(thisAccountTableManager
				.getEnquiryProcess());
		dlg.showMe(false);
		if (dlg.ok()) {
			PleaseWait progress = new PleaseWait("Loading Details");
			Helper.getMasterFrame().getContentPane().add(progress);

			progress.displayProgress();
			progress.setValue(10);
			// loadTransactions(true) returns the ledger model directly, whereas the first load
			// takes it from loadAndFilter.
			this.thisLedgerTransactionsTM = thisAccountTableManager
					.loadTransactions(true);
			masterTransactionsTM = thisAccountTableManager
					.getMasterTransactionsTM();
			progress.setValue(50);
			progress.setValue(90);
			progress.setVisible(false);
			progress = null;
			formatTransactionTable();
			thisAccountTableManager.fillIcons(this.thisLedgerTransactionsTM);
			// Afterwards the manager's loaded state for this customer is cleared and both touch
			// lists restart.
			thisAccountTableManager.unsetLoaded(new Integer(myCustomer
					.getDepot()), myCustomer.getCod());
			thisAccountTableManager.initLedgerTouchList();
			thisAccountTableManager.initMasterTouchList();

		}
	}

	/**
	 * Opens the sales ledger detail dialog for the selected row at 670 by 600.
	 */
	private void mniViewDetailActionPerformed(ActionEvent evt) {
		new rptInvoice();
		int selectedRow = getSelectedRow();
		Sledger myItem = (Sledger) this.thisLedgerTransactionsTM
				.getShadowValueAt(selectedRow, 0);
		DlgSalesLedger dlg = new DlgSalesLedger(myItem);
		dlg.showMe(670, 600);
		
	}

	private void mniPrintDocketActionPerformed(ActionEvent evt) {
		rptInvoice rpt = new rptInvoice();
		int selectedRow = getSelectedRow();
		Sledger myItem = (Sledger) this.thisLedgerTransactionsTM
				.getShadowValueAt(selectedRow, 0);
		Ihead myIhead = myItem.getMyIhead();
		if (myIhead != null) {
			// The invoice header's own report replaces the report built at the start.
			rpt = (rptInvoice) myIhead.getReport();
		}
		if (rpt != null) {
			rpt.printPDF(true);
		}
	}

	private void cbxVatExemptActionPerformed(ActionEvent evt) {
		if (cbxVatExempt.isSelected())
			this.txtVatRegistrationNo.setEditable(true);
		else
			this.txtVatRegistrationNo.setEditable(false);

	}

	private void panelContactsPropertyChange(PropertyChangeEvent evt) {
		if (isVisible() && panelContacts.getListSize() > 0) {
			myCustomer.createSearchWords();
		}
	}

	private void mniReverseAllocActionPerformed(ActionEvent evt) {
		handleReverseAlloc();
	}

	private void mniDeleteActionPerformed(ActionEvent evt) {
		handleDelete();
	}

	private void mniEditActionPerformed(ActionEvent evt) {
		handleEdit();
	}

	private void mniCreditActionPerformed(ActionEvent evt) {
		handleCredit();
	}

	/**
	 * Cash and Account defer to their handlers, which may put the radio back.
	 */
	private void jRadioCashActionPerformed(ActionEvent evt) {
		handleCashAccount();
	}

	private void jRadioCreditActionPerformed(ActionEvent evt) {
		handleCreditAccount();
	}

	private void jbAllocateActionPerformed(ActionEvent evt) {
		handleAllocation();
	}

	/**
	 * Acts only when the radio ends up selected.
	 */
	private void jradioBadDebtActionPerformed(ActionEvent evt) {
		if (jradioBadDebt.isSelected())
			handleBadDebtWriteOff();
	}

	/**
	 * Opens allocation editing for the selected row: columns 8 and 9 are shown with fresh editors
	 * and a new ProcessAllocation starts.
	 */
	private void mniEditAllocActionPerformed(ActionEvent evt) {
		this.allocating = true;
		Helper.makeColumnVisible(tblTransactions, 8, 70, 70);
		Helper.makeColumnVisible(tblTransactions, 9, 70, 70);

		setCellEditors();
		panelTransControls.setVisible(true);
		this.panelRemaining.setVisible(true);
		int selectedRow = getSelectedRow();
		Sledger myItem = (Sledger) this.thisLedgerTransactionsTM
				.getShadowValueAt(selectedRow, 0);
		// An existing allocation is loaded only for items with a typ above 10, keyed by their ser.
		// Other items start allocation editing with a fresh ProcessAllocation.
		thisProcessAllocation = new ProcessAllocation(thisAccountTableManager);
		if (myItem.getTyp() > 10) {
			thisProcessAllocation.loadAllocation(myItem.getSer());
		}
		ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());
		// The frame listens to the ledger model's changes while allocating.
		this.thisLedgerTransactionsTM.addTableModelListener(this);

	}

	/**
	 * Abandons the allocation: the manager refreshes its master rows, the account tab is reloaded
	 * and allocation mode is closed.
	 */
	private void btnCancelActionPerformed(ActionEvent evt) {
		thisAccountTableManager.refreshMasterTM();
		this.reloadAccountTab(new Integer(myCustomer.getDepot()), myCustomer
				.getCod());
		handleClearAllocationPanel();
		allocating = false;

	}

	/**
	 * Posts the allocation only when nothing remains. compareTo ignores scale, so 0.00 counts as
	 * zero, while 0.01 or -0.01 gives the message and keeps allocation mode open.
	 */
	private void btnOKActionPerformed(ActionEvent evt) {

		if (this.thisProcessAllocation.getCurrentRemaining().compareTo(
				Helper.ZERO) == 0) {
			handleProcessAllocation();
			allocating = false;
			reloadAccountTab(new Integer(myCustomer.getDepot()), myCustomer
					.getCod());
			// Columns 1, 9 and 11 are hidden again after the reload, as fillDetails does on first
			// load.
			Helper.makeColumnInvisible(tblTransactions, 1);
			Helper.makeColumnInvisible(tblTransactions, 9);
			Helper.makeColumnInvisible(tblTransactions, 11);
		} else {
			Helper.msgBoxI(this, "Amount remaining is not 0",
					"Allocation not complete");
		}
	}

	/**
	 * Normal runs bad debt recovery and unsuspension as needed.
	 */
	private void jradioNormalActionPerformed(ActionEvent evt) {
		handleAccountStatusNormal();
	}

	/**
	 * Starts suspension only for a customer whose stored suspend flag is N; for one already
	 * suspended the click does nothing here.
	 */
	private void jradioSuspendedActionPerformed(ActionEvent evt) {
		if (myCustomer.getSuspend().equalsIgnoreCase("N")) {
			handleAccountStatusSuspend();
		}
	}

	/**
	 * Automatic allocation needs an open allocation; the model it returns replaces the ledger
	 * model field.
	 */
	private void mnuAllocateActionPerformed(ActionEvent evt) {
		if (this.thisProcessAllocation != null) {
			thisLedgerTransactionsTM = thisProcessAllocation
					.autoAllocate(tblTransactions.getModel());
			ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());
		}

	}

	/**
	 * On each start or end of a cell edit, every selected row is added to the touch list, and rows
	 * of type above 10 are registered with the allocation process together with the amount now in
	 * column 8. The remaining amount is then redisplayed, or 0.00 with no allocation open.
	 */
	private void tblTransactionsPropertyChange(PropertyChangeEvent evt) {

		if (evt.getPropertyName().equals("tableCellEditor")) {
			int selectedItems[] = tblTransactions.getSelectedRows();

			for (int i = 0; i < selectedItems.length; i++) {
				int selectedRow = this.tblTransactions
						.convertRowIndexToModel(selectedItems[i]);
				Sledger myItem = (Sledger) this.thisLedgerTransactionsTM
						.getShadowValueAt(selectedRow, 0);

				if (myItem.getTyp() > 10 && thisProcessAllocation != null) {
					thisProcessAllocation.addCreditTransaction(myItem);
					thisProcessAllocation.setCreditAllocation(myItem,
							(BigDecimal) thisLedgerTransactionsTM.getValueAt(
									selectedRow, 8));
				}
				this.thisAccountTableManager.addToTouchList(selectedRow);
			}
			if (thisProcessAllocation == null) {
				// The field shows 0.00 when
				// no allocation is in progress.
				ftxUnallocated.setValue(BigDecimal.valueOf(0).setScale(2, BigDecimal.ROUND_HALF_UP));
			} else {
				ftxUnallocated.setValue(thisProcessAllocation
						.getCurrentRemaining());
			}
		}
	}

	private void jbAllocateMouseClicked(MouseEvent evt) {
		handleAllocation();
	}

	private void btnEditSuspendActionPerformed(ActionEvent evt) {
		handleEditSuspendReason();
	}

	/**
	 * Edits the order number on the invoice header of the selected row. Cancelling the prompt
	 * returns null and changes nothing; a failing save is rethrown as JDataRuntimeException.
	 */
	private void mniUpdateOrderNoActionPerformed(ActionEvent evt) {
		int selectedRow = getSelectedRow();
		Sledger myItem = (Sledger) this.thisLedgerTransactionsTM
				.getShadowValueAt(selectedRow, 0);
		Ihead myHead = myItem.getMyIhead();
		String initial = myHead.getOrderNo();
		String result = Helper.msgBoxInput(this, "Modify Order Number", initial);
		if (result != null) {
			myHead.setOrderNo(result);
			try {
				myHead.save();
			} catch (JDataUserException jdue) {
				throw new JDataRuntimeException("Error updating Order Number.",
						jdue);
			}
		}
	}

	private void mniQueryOffActionPerformed(ActionEvent evt) {
		handleDeActivateSLedgerQuery();
	}

	private void mniQueryActionPerformed(ActionEvent evt) {
		handleSLedgerQuery();
	}

	private void btnDeleteOrderNameActionPerformed(ActionEvent evt) {
		deleteOrderName();
	}

	private void btnEditOrderNameActionPerformed(ActionEvent evt) {
		editOrderName();
	}

	private void btnNewOrderNameActionPerformed(ActionEvent evt) {
		this.addOrderName();
	}

	/**
	 * Writes into the OrderRegime of the customer object held at the moment the field loses focus.
	 */
	private void txtOrderNumberFormatFocusLost(FocusEvent evt) {
		System.out.println("Setting The OrderNumber Format");
		this.myCustomer.getOrderRegime().setOrderFormat(
				this.txtOrderNumberFormat.getText());
	}

	/**
	 * List enables the names table; the other four types disable it through handleRegimeStatus.
	 */
	private void radListActionPerformed(ActionEvent evt) {
		myCustomer.getOrderRegime().setOrderType("LIST");
		handleRegimeStatus(true);
	}

	private void radFormatActionPerformed(ActionEvent evt) {
		myCustomer.getOrderRegime().setOrderType("FORMAT");
		handleRegimeStatus(true);
	}

	private void radInHandActionPerformed(ActionEvent evt) {
		myCustomer.getOrderRegime().setOrderType("IN HAND");
		handleRegimeStatus(true);
	}

	private void radFaxedActionPerformed(ActionEvent evt) {
		myCustomer.getOrderRegime().setOrderType("FAXED");
		handleRegimeStatus(true);
	}

	private void radQuotedActionPerformed(ActionEvent evt) {
		myCustomer.getOrderRegime().setOrderType("QUOTED");
		handleRegimeStatus(true);
	}

	private void btnDeleteSubActionPerformed(ActionEvent evt) {
		deleteSlave();
	}

	private void btnNewSubActionPerformed(ActionEvent evt) {
		addSlave();
	}

	private void btnNewGroupActionPerformed(ActionEvent evt) {
		this.makeMaster();
	}

	/**
	 * Reads depot, code and Customer from hidden columns 10 to 12 of the clicked row and shows
	 * that customer's last payment. A left click reloads the transaction list filtered by the
	 * clicked column; other buttons open the aged popup while allocating.
	 */
	private void tblAgedDebtMouseClicked(MouseEvent evt) {
		if (this.tblAgedDebt.getSelectedRow() < 0)
			return;
		if (thisAgedDebtTM.getRowCount() > 0) {
			String cod = (String) thisAgedDebtTM.getValueAt(tblAgedDebt
					.getSelectedRow(), 11);
			Integer depot = (Integer) thisAgedDebtTM.getValueAt(tblAgedDebt
					.getSelectedRow(), 10);
			setLastPaymentInfo((Customer) thisAgedDebtTM.getValueAt(tblAgedDebt
					.getSelectedRow(), 12));
			String dbLabel = tblAgedDebt.getColumnName(tblAgedDebt
					.getSelectedColumn());
			if (evt.getButton() == MouseEvent.BUTTON1) {
				// updateMasterTM runs before the list is replaced, as it does before posting in
				// handleProcessAllocation.
				thisAccountTableManager.updateMasterTM();
				// filter the ledger by the aged-debt column that was clicked
				if (dbLabel.equals("Current")) {
					// Each band passes the next band's day count: Current gives 30, 30 Days gives
					// 60, up to 150 Days giving 180; Total passes 0 and the "UnAllocated" label
					// -1. loadAccountTab's first view also uses 30.
					thisLedgerTransactionsTM = thisAccountTableManager
							.loadAndFilter(depot, cod, 30);
				} else if (dbLabel.equals("30 Days")) {
					thisLedgerTransactionsTM = thisAccountTableManager
							.loadAndFilter(depot, cod, 60);
				} else if (dbLabel.equals("60 Days")) {
					thisLedgerTransactionsTM = thisAccountTableManager
							.loadAndFilter(depot, cod, 90);
				} else if (dbLabel.equals("90 Days")) {
					thisLedgerTransactionsTM = thisAccountTableManager
							.loadAndFilter(depot, cod, 120);
				} else if (dbLabel.equals("120 Days")) {
					thisLedgerTransactionsTM = thisAccountTableManager
							.loadAndFilter(depot, cod, 150);
				} else if (dbLabel.equals("150 Days")) {
					thisLedgerTransactionsTM = thisAccountTableManager
							.loadAndFilter(depot, cod, 180);
				} else if (dbLabel.equals("UnAllocated")) {
					thisLedgerTransactionsTM = thisAccountTableManager
							.loadAndFilter(depot, cod, -1);

				} else if (dbLabel.equals("Total")) {
					thisLedgerTransactionsTM = thisAccountTableManager
							.loadAndFilter(depot, cod, 0);
				}
				// Reformatting reinstalls the sorter, icon renderer and hidden columns for the new
				// model.
				formatTransactionTable();
				if (cod.equals("Total")) {
					Helper.makeColumnVisible(tblTransactions, 10, 35);
					Helper.makeColumnVisible(tblTransactions, 12, 35, 35);
					Helper.makeColumnVisible(tblTransactions, 13, 70, 70);
				} else {
					Helper.makeColumnInvisible(tblTransactions, 9);
					Helper.makeColumnInvisible(tblTransactions, 11);
					Helper.makeColumnInvisible(tblTransactions, 12);
				}
				// While allocating, the allocation columns and editors come back after the
				// reformat hid them.
				if (this.allocating) {
					Helper.makeColumnVisible(tblTransactions, 8, 70, 70);
					Helper.makeColumnVisible(tblTransactions, 9, 70, 70);
					setCellEditors();
				}
			} else // any other mouse button
			{
				if (allocating == true)
					popupAged.show(tblAgedDebt, evt.getX(), evt.getY());
			}

		}
	}

	private void btnCSVActionPerformed(ActionEvent evt) {
		if (fillStatementReport()) {
			rptStatment.saveAsCSV(this.getParent());
		}
	}

	private void btnPrintActionPerformed(ActionEvent evt) {
		if (fillStatementReport()) {
			rptStatment.printPDF(false);
		}
	}

	/**
	 * The report's email defaults are the customer's accounts address and "Statement" before the
	 * sender opens.
	 */
	private void btnEmailActionPerformed(ActionEvent evt) {
		if (fillStatementReport()) {
			rptStatment.setEmailDefaults(myCustomer.getAccountsEmail(),
					"Statement");

			rptStatment.sendByEmail(getDesktopPane());
		}
	}

	private void btnPrintPreviewActionPerformed(ActionEvent evt) {
		if (fillStatementReport()) {
			rptStatment.previewPDF();
		}
	}

	/**
	 * Asks for a period and builds the statement report, returning true only when a report with
	 * rows exists. Statement type B builds a balance-forward report and opens the dialog with its
	 * reverse option set; any other type builds the open-item statement.
	 */
	private boolean fillStatementReport() {
		boolean reverse = false;
		System.out.println("Statement: '" + myCustomer.getStatement() + "'");
		if (myCustomer.getStatement().trim().equals("B"))
			reverse = true;
		DlgStatementPeriod dlg = new DlgStatementPeriod(myCustomer,
				lastStatementPeriod, reverse);
		// Only RET_OK builds a report; the chosen period is kept for the next statement.
		if (dlg.getReturnStatus() == DlgStatementPeriod.RET_OK) {
			lastStatementPeriod = dlg.getPeriod();
			if (myCustomer.getStatement().trim().equals("B")) {
				rptStatment = new rptStatementBalForward(dlg.getPeriod(),
						myCustomer, dlg.getReverse());
			} else {
				rptStatment = new rptStatement(myCustomer.getDepot(),
						myCustomer.getCod(), dlg.getPeriod(), dlg.getReverse());
			}
			// A statement with no rows gets a message, and rptStatment becomes an empty report so
			// callers never use the rowless one.
			if (rptStatment == null || rptStatment.getTableModel() == null
					|| rptStatment.getTableModel().getRowCount() == 0) {
				Helper.msgBoxI(this,
						"Customer has no results for a Statement",
						"No Statement Report");
				rptStatment = new DCSReportJfree8();
				this.fillStatementReportStatus = new Boolean(false);
				return false;
			}
		} else {
			this.fillStatementReportStatus = new Boolean(false);
			return false;
		}
		return true;
	}

	/**
	 * Only "Customer" events matter: a customer fills every tab through fillDetails, null clears
	 * the form through clearDown.
	 */
	private void beanSearchPropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("Customer")) {
			myCustomer = beanSearch.getCustomer();
			if (myCustomer != null) {
				this.fillDetails();
			} else {
				this.clearDown();
			}
		}
	}

	/**
	 * Opens an adjustment frame for the selected row's customer, seeded with the row's amount and
	 * centred on the desktop. A veto on selecting it leaves the frame shown but unselected.
	 */
	private void mniAdjustActionPerformed(ActionEvent evt) {
		JDesktopPane desktop = this.getDesktopPane();

		int selectedRow = getSelectedRow();
		Sledger sl = (Sledger) this.thisLedgerTransactionsTM
				.getShadowValueAt(selectedRow, 0);

		Customer cust = Customer.findbyLocationCust(sl.getDepot(), sl.getCod());
		BigDecimal amount = sl.getAmount();

		ifrmSLAdjustment slAdjust = new ifrmSLAdjustment(cust, amount);

		DCSUtils.centreMe(desktop, slAdjust);
		desktop.add(slAdjust);
		slAdjust.setVisible(true);
		try {
			slAdjust.setSelected(true);
		} catch (PropertyVetoException e) {
		}
	}

	/**
	 * Saves inside one named database transaction: group slaves first, then the customer is read
	 * again so saveComponents copies the screen onto the stored record before saving it. Any
	 * Throwable, including a rejected discount or a credit limit that is not a number, rolls back
	 * and is rethrown wrapped; commit runs only after every step succeeds, and clean then disables
	 * Save.
	 */
	private void jSaveActionPerformed(ActionEvent evt) {
		if (myCustomer != null) {
			DBConnection.startTransaction("SaveCustomerView");
			try {
				myCustomer.saveSlaves();

				myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),
						myCustomer.getCod());
				saveComponents();
				myCustomer.save();
				clean();
			} catch (Throwable t)
			{
				DBConnection.rollback("SaveCustomerView");
				throw new WrappedException(t);
			}
			DBConnection.commit("SaveCustomerView");
		}
	}

	private void tblSalesAnalysisMouseClicked(MouseEvent evt) {
		// right click on a selected row shows the turnover popup menu
		if(tblSalesAnalysis.getSelectedRowCount() > 0) {
			if(evt.getButton() == MouseEvent.BUTTON3) {
				popupTurnover.show(tblSalesAnalysis, evt.getX(), evt.getY());
			}
		}
	}
	/**
	 * Opens the breakdown frame for one revenue type. construct picks the frame by type string,
	 * HIRE, SALES or DISPOSALS; any other string leaves it null, and finished shows a frame only
	 * if one was built.
	 */
	private class AnalysisLoader extends SwingWorker {
		private Customer customer = null;
		private Period period = null;
		private String type = null;

		DCSInternalFrame ifrm = null;

		private AnalysisLoader(final Customer cust, final Period p, final String typ) {
			super();
			customer = cust;
			period = p;
			type = typ;
		}

		@Override
		public Object construct() {
			if ("HIRE".equals(type)) {
				ifrm = new ifrmPlantAnalysisByCustByPlant(customer, period);
			}

			if ("SALES".equals(type)) {
				ifrm = new ifrmSalesAnalysisByCustByProduct(customer, period);
			}

			if ("DISPOSALS".equals(type)) {
				ifrm = new ifrmDisposalAnalysisByCustByPlant(customer, period);
			}
			return null;

		}

		@Override
		public void finished() {
			if (ifrm != null) {
				ifrm.showMe(false);
			}

		}
	}

	/**
	 * The selected row chooses the revenue type in the fixed order Hire 0, Sales 1, Disposals 2
	 * that the turnover model rows follow; the period comes from the combo's text.
	 */
	private void mnuProductActionPerformed(final ActionEvent evt) {
		final int selectedRow = tblSalesAnalysis.getSelectedRow();
		if (selectedRow < 0) {
			return;
		} // nothing selected

		final Period p = new Period(cbxSLPeriod.getSelectedItem().toString().trim());

		switch (selectedRow) {
		case 0: // hire
			new AnalysisLoader(myCustomer, p, "HIRE").start();
			break;
		case 1: // sales
			new AnalysisLoader(myCustomer, p, "SALES").start();
			break;
		case 2: // disposals
			new AnalysisLoader(myCustomer, p, "DISPOSALS").start();
			break;
		default:
			break;
		}
	}

	private void cbxSLPeriodItemStateChanged(final ItemEvent evt) {
		handleDisplayTurnover();
	}

	/**
	 * Builds the allocations report for the selected row's serial and type and opens the email
	 * sender. A NullPointerException from sending is reported as no allocation information.
	 */
	private void mniEmailAllocActionPerformed(final ActionEvent evt) {
		final rptAllocations rpt = new rptAllocations();
		final int selectedRow = getSelectedRow();
		final Sledger sl = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		final int ser = sl.getSer();
		final int typ = sl.getTyp();

		rpt.getAllocations(ser, typ);
		try {
			rpt.sendByEmail(this.getDesktopPane());
		} catch (final NullPointerException npe) {
			javax.swing.JOptionPane.showMessageDialog(this, "No Allocation Information Found.");
		}
	}

	/**
	 * Same lookup as mniEmailAllocActionPerformed, shown as a 700 by 900 PDF preview.
	 */
	private void mniViewAllocActionPerformed(final ActionEvent evt) {

		final rptAllocations rpt = new rptAllocations();
		final int selectedRow = getSelectedRow();
		final Sledger sl = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		final int ser = sl.getSer();
		final int typ = sl.getTyp();

		rpt.getAllocations(ser, typ);
		try {
			rpt.previewPDF(700, 900);
		} catch (final NullPointerException npe) {
			javax.swing.JOptionPane.showMessageDialog(this, "No Allocation Information Found.");
		}
	}

	/**
	 * Saves a PDF for every selected transaction and opens one mail form with all of them
	 * attached. The customer, and so the To address, is taken from the first selected row only.
	 */
	private void handleEmailDocuments() {

		final int[] selectedItems = tblTransactions.getSelectedRows();
		if (selectedItems.length == 0) {
			return;
		}


		Customer cust = null;
		final List pdfFiles = new Vector();
		for (int i = 0; i < selectedItems.length; i++) {
			final int selectedRow = tblTransactions.convertRowIndexToModel(selectedItems[i]);

			final Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
			if (i == 0) {
				cust = Customer.findbyLocationCust(myItem.getDepot(), myItem.getCod()); // ignore
																						// ones
																						// after
																						// first
			}

			String fileName = null;
			try {
				// A row whose PDF fails is reported, logged to the JData logger and skipped; the
				// rest still go into the mail.
				fileName = rptInvoice.savePDF(myItem, cust);
			} catch (final RuntimeException e) {
				final String msg = "Error creating JFree Report" + "\n" + "[Item]" + "\n" + "Sledger: " + myItem.getSer() + "\n"
						+ "Account: " + myItem.getDepot() + " \\ " + myItem.getCod() + "\n" + "[Reason]" + "\n" + e.getMessage();
				Helper.msgBoxE(this, msg, "Error Creating Report");
				Logger.getLogger("JData").warning(msg);
			}
			if (fileName != null) {
				pdfFiles.add(fileName);
			}
		}

		// No PDFs at all means no mail form.
		if (pdfFiles.size() == 0) {
			return;
		}

		final ifrmMailForm newMail = new ifrmMailForm(Helper.getMasterFrame(), true);
		newMail.setInternal(false);
		newMail.setTo(cust.getAccountsEmail());
		for (int i = 0; i < pdfFiles.size(); i++) {
			newMail.addAttachment((String) pdfFiles.get(i));
		}
		newMail.setVisible(true);

	}

	private void mniEmailActionPerformed(final ActionEvent evt) {
		handleEmailDocuments();
	}

	private void mniDocketActionPerformed(final ActionEvent evt) {
		handleViewDocket();
	}

	/**
	 * Needs a selection. A left double click views the document; a right click shows the
	 * allocation popup while allocating, otherwise the normal popup after setupPopUpMenu has
	 * fitted it to the clicked row.
	 */
	private void tblTransactionsMouseClicked(final MouseEvent evt) {
		if (tblTransactions.getSelectedRowCount() > 0) {
			switch (evt.getButton()) {
			case MouseEvent.BUTTON1:
				if (evt.getClickCount() == 2) {
					handleViewDocket();
				}
				break;
			case MouseEvent.BUTTON3:

				// The lead selection row converted to a model index, because setupPopUpMenu reads
				// the model directly.
				final int selectedRow = tblTransactions.convertRowIndexToModel((tblTransactions.getSelectedRow()));

				if (allocating) {
					popupTxAlloc.show(tblTransactions, evt.getX(), evt.getY());
				} else {
					setupPopUpMenu(selectedRow);
					popup.show(tblTransactions, evt.getX(), evt.getY());
				}
				break;
			}
		}
	}

	/**
	 * Fits the popup to the selected ledger row. With more than one row selected the single-row
	 * items are disabled and the docket items read "View documents", "Print documents" and "Email
	 * documents".
	 */
	private void setupPopUpMenu(final int row) {
		// Column 3's text names the document in the View, Print and Email labels.
		String docName = ((String) thisLedgerTransactionsTM.getValueAt(row, 3)).trim();

		boolean enable = true; // allow edit etc rows for a single selection
		if (tblTransactions.getSelectedRowCount() > 1) {
			enable = false; // disable multiple edit etc
			docName = "documents";
		}

		mniDocket.setText("View " + docName);
		mniPrintDocket.setText("Print " + docName);
		mniEmail.setText("Email " + docName);

		// Everything type-specific starts hidden and is shown below according to the row's type.
		mniQueryOff.setVisible(false);
		mniCredit.setVisible(false);
		mnuDocket.setVisible(false);
		mnuQuery.setVisible(false);
		mnuAlloc.setVisible(false);
		mniUpdateOrderNo.setVisible(false);
		mniEdit.setVisible(false);
		mniEdit.setEnabled(true);
		mniEditAlloc.setEnabled(false);
		mniDelete.setVisible(false);

		// Shadow column 2 is the query flag: null for no query, 1 for an active one, any other
		// value for a query with history.
		final Integer noteGroupActive = (Integer) thisLedgerTransactionsTM.getShadowValueAt(row, 2);
		final Sledger sl = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(row, 0);

		// Only invoices offer order number changes, credit and queries. The query label follows
		// the flag: null gives "Create Query", 1 "Edit Query" plus the inactive item, otherwise
		// "Create\View Query".
		if (sl.getTyp() == SalesType._INVOICE) {
			mniUpdateOrderNo.setVisible(enable);
			mniCredit.setVisible(enable);
			mnuQuery.setVisible(enable);
			mniQuery.setVisible(enable);
			if (noteGroupActive == null) {
				mniQuery.setText("Create Query");
			} else if (noteGroupActive.intValue() == 1) {
				mniQuery.setText("Edit Query");
				mniQueryOff.setVisible(true);
			} else {
				mniQuery.setText("Create\\View Query");
			}
		}

		// Invoices and credit notes have a printable document; Edit and Delete also need ledger
		// editing enabled and an operator authority of Y.
		if ((sl.getTyp() == SalesType._INVOICE) || (sl.getTyp() == SalesType._CREDIT_NOTE)) {
			mnuDocket.setVisible(enable);
			mniDocket.setVisible(enable);
			mniPrintDocket.setVisible(enable);
			mniEmail.setVisible(enable);

			if (SystemConfiguration.isLedgerEditingAllowed() && SystemInfo.getOperator().getAuthority().equals("Y")) {
				mniEdit.setVisible(enable);
				mniDelete.setVisible(enable);
			}
		} else {
			mnuDocket.setVisible(false);
			mniDocket.setVisible(false);
			mniPrintDocket.setVisible(false);
			mniEmail.setVisible(false);
		}

		// Allocation items apply to invoices and types above 10. An amount equal to the
		// outstanding value means nothing has been allocated, and only otherwise is the Allocation
		// submenu made visible.
		if ((sl.getTyp() == SalesType._INVOICE) || (sl.getTyp() > 10)) {
			if (sl.getAmount().compareTo(sl.getOs()) == 0) {
				mniViewAlloc.setEnabled(false);
				mniEmailAlloc.setEnabled(false);
				mniReverseAlloc.setEnabled(false);
			} else {
				mnuAlloc.setVisible(enable);
				mniViewAlloc.setEnabled(enable);
				mniEmailAlloc.setEnabled(enable);
				// can't edit a discount allowed allocation
				if (!(sl.getTyp() == SalesType.DISCOUNT_ALLOWED.transTypeNumber())) {
					mniEditAlloc.setEnabled(enable);
				}
				mniReverseAlloc.setEnabled(enable);
			}

			// For these types Edit and Delete also need the Sledger to report itself editable.
			if (SystemConfiguration.isLedgerEditingAllowed() && SystemInfo.getOperator().getAuthority().equals("Y") && sl.isEditable()) {
				mniEdit.setVisible(enable);
				mniDelete.setVisible(enable);
			}
		}

		// A restricted ledger never offers order number changes or credits.
		if (SystemConfiguration.isRestrictedSalesLedger()) {
			mniUpdateOrderNo.setVisible(false);
			mniCredit.setVisible(false);
		}

		mniDocket.setEnabled(enable);
		mniPrintDocket.setEnabled(enable);
		mniViewAlloc.setEnabled(enable);
		mniEmailAlloc.setEnabled(enable);
		mniAdjust.setEnabled(enable);
		mniQuery.setEnabled(enable);
		mniQueryOff.setEnabled(enable);

		// Email Documents works only on a multiple selection, and View Details only on a single
		// one.
		if (tblTransactions.getSelectedRowCount() > 1) {
			mniEmailDocuments.setEnabled(true);
			mniViewDetail.setVisible(false);
		} else {
			mniEmailDocuments.setEnabled(false);
			mniViewDetail.setVisible(true);
		}
	}

	/**
	 * Loads the customer currently in beanSearch from a cleared form; a JDataNotFoundException is
	 * reported and leaves the form cleared.
	 */
	private void getCustomer() {
		try {
			clearDown();
			myCustomer = beanSearch.getCustomer();
			jSave.setEnabled(false);
			loadTitleBar();
			fillDetails();
		} catch (final JDataNotFoundException jdnfe) {
			javax.swing.JOptionPane.showMessageDialog(this, "No Customer Found");
			clearDown();
		}

	}

	/**
	 * Builds e.g. "Customer Enquiry - name - Cash - Suspended" for a suspended cash customer; " -
	 * Bad Debt" is appended last when flagged.
	 */
	private void loadTitleBar() {
		String aTitle = "Customer Enquiry";

		// Add the customer's name
		aTitle = aTitle + " - " + myCustomer.getName();

		// Add the customer's account type
		if (myCustomer.getAccountType().equals(new String("C"))) {
			aTitle = aTitle + " - " + "Cash";
		}

		// Add if suspended
		if (myCustomer.getSuspend().equals(new String("Y"))) {
			aTitle = aTitle + " - " + "Suspended";
		}

		// Add if bad debt
		if (myCustomer.getBadDebt().equals(new String("Y"))) {
			aTitle = aTitle + " - " + "Bad Debt";
		}

		setTitle(aTitle);
	}

	/**
	 * Loads every part of the form for myCustomer and refuses a null customer. The account tab
	 * comes first because it creates the AccountTableManager the rest use; group flags are set
	 * before releaseComponents(true) reads them, and the simple-view lock and final clean come
	 * last.
	 */
	private void fillDetails() {
		if (myCustomer == null) {
			throw new JDataRuntimeException("Null customer");
		}

		// Clear variables
		rptStatment = null;
		fillStatementReportStatus = null;
		thisProcessAllocation = null;
		ftxUnallocated.setValue(BigDecimal.valueOf(0));
		jbAllocate.setEnabled(true);

		log.info("Customer opened Depot[" + myCustomer.getDepot() + "] Cod[" + myCustomer.getCod() + "]");

		loadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());
		// hide internal columns
		Helper.makeColumnInvisible(tblTransactions, 1);
		Helper.makeColumnInvisible(tblTransactions, 9);
		Helper.makeColumnInvisible(tblTransactions, 11);
		loadNotesTab();
		loadContractsTab();
		loadTermsTab();
		loadDetailsTab();
		loadSitesTab();
		loadPopUpText();

		loadContactsTab();
		fillDetailsAcGroups();

		displayOrderRegimeTab();

		// Runs after fillDetailsAcGroups, whose button flags it applies, and re-enables the order
		// regime controls that displayOrderRegimeTab has just left disabled.
		releaseComponents(true);

		handleShowSuspended();

		// A customer that is both a bad debt and suspended gets both messages.
		if (myCustomer.isBadDebt()) {
			Helper.msgBoxI(null, "This Customer is a Bad Debt", "");
		}

		if (myCustomer.isSuspended()) {
			Helper.msgBoxI(null, "This Customer is Suspended", "");
		}

		panelTransControls.setVisible(false);
		panelRemaining.setVisible(false);

		// getMenuItem is null for a frame without a menu entry, so the label is refreshed only
		// when one exists.
		if (getMenuItem() != null) {
			getMenuItem().setText(getMenuName());
		}

		setTitle(myFormTitle + " [ " + myCustomer.getDepot() + " / " + myCustomer.getCod() + " - " + myCustomer.getNam()
				+ " ]");
		if (thisInSimpleView) {
			setInSimpleView();
		}

		// status history tab
		customerStatusHistoryPanel.setCustomer(myCustomer);

		// Cleared so handleDisplayTurnover cannot skip the load because the previous customer
		// showed the same period.
		displayTurnoverPeriod = null;
		final Period currentPeriod = Dparams.getCurrentPeriod();
		// Selecting the current period may itself fire cbxSLPeriodItemStateChanged;
		// displayTurnoverPeriod then makes the explicit call below skip, so the load runs at most
		// once.
		cbxSLPeriod.setSelectedItem(currentPeriod.toString());

		handleDisplayTurnover();

		// set your divider here
		final int rowCount = tblAgedDebt.getRowCount() + 1;
		// Room for the header plus each aged-debt row at 16 pixels: one row gives 32 + 16 * 2 =
		// 64, and six or more rows hit the 144 cap (32 + 16 * 7).
		int scrollHeight = 32 + 16 * rowCount;
		if (scrollHeight > 144) {
			scrollHeight = 144; // max
		}
		paneAccounts.setDividerLocation(scrollHeight);

		// Loading filled components that the dirty checking may have reported, so the frame is
		// marked clean last.
		this.clean();
		System.out.println("cleaned");
	}

	/**
	 * Shows or removes the Suspended header tab from the stored suspend flag of myCustomer, so
	 * callers read the customer again after a status change before calling it.
	 */
	private void handleShowSuspended() {
		// if customer suspended
		if (myCustomer.isSuspended()) {
			showPageSuspened(true);
		} else // ONLY CALLED IF NOT SUSPENDED
		{
			showPageSuspened(false);
		}

	}

	/**
	 * Puts the Suspended panel in front with the stored reason, or removes it. A suspended
	 * customer with no CustomerSuspend record raises an ApplicationException.
	 */
	private void showPageSuspened(final boolean suspended) {
		final Color myColor = new Color(255, 255, 204);

		if (suspended) {
			// Select tab
			tbpHeader.add(myRemoveablePanel, 0);
			tbpHeader.setTitleAt(0, "Suspended");

			// get data from database
			try {
				myCustSuspend = CustomerSuspend.findbyPK(myCustomer.getDepot(), myCustomer.getCod());

				txaSuspendReason.setText(myCustSuspend.getTxt());

			} catch (final JDataNotFoundException exc) {
				throw new ApplicationException("Customer is suspended but No Suspend reason" + "\n" + "can be found!");
			}

		} else // ONLY CALLED IF NOT SUSPENDED
		{
			// if the same number of tabs as maximin of 5 they need to del tab
			if (tbpHeader.getTabCount() == 5) {
				// In the normal layout four header tabs remain after pageSetup, so five means the
				// Suspended tab is present at index 0.
				tbpHeader.remove(0);
			}
		}
		// Both paths repaint the address bean and the three tables in the same pale yellow.
		beanNameAddress.setColor(myColor);
		tblAgedDebt.setBackground(myColor);
		tblTransactions.setBackground(myColor);
		tblSalesAnalysis.setBackground(myColor);
	}

	private void loadContactsTab() {
		panelContacts.setContactable(myCustomer);
	}

	/**
	 * Three cases: a group master shows itself as master with its slaves and may add or remove
	 * members; a slave shows its master and the master's slaves without edit buttons; a customer
	 * in no group gets an empty list and the New Group button.
	 */
	private void fillDetailsAcGroups() {
		System.out.println("Setting up Account Group details");

		// Am I the group master ?
		if (myCustomer.isGroupMaster()) {
			newmasterbtn = false;
			beanMasterCust.setCustomer(myCustomer);
			addslavebtn = true;
			delslavebtn = true;
			buildAccountGroupsTM(myCustomer.listGroupSlaves());
			btnNewGroup.setVisible(false);
			return;
		}

		// Am I a group slave?
		// - if so the master is the list of groups slaves
		final Customer master = myCustomer.getGroupMaster();
		if (master == null) {
			newmasterbtn = true;
			beanMasterCust.setCustomer(null);
			addslavebtn = false;
			delslavebtn = false;
			buildAccountGroupsTM(new Vector<Customer>());
			btnNewGroup.setVisible(true);
		} else {
			newmasterbtn = false;
			beanMasterCust.setCustomer(master);
			addslavebtn = false;
			delslavebtn = false;
			buildAccountGroupsTM(master.listGroupSlaves());
			btnNewGroup.setVisible(false);
		}
	}

	/**
	 * Lets the user pick customers by full-text search and adds each valid one as a slave of
	 * myCustomer. The customer itself, members of any group and other masters are refused with a
	 * message and skipped while the rest are still added. Each addition marks the form dirty.
	 */
	private void addSlave() {
		final DialogSearch scrsearch = new DialogSearch();
		scrsearch.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		scrsearch.setSearchModel(Customer.getFTS());
		scrsearch.setInitialSearchWords("");
		scrsearch.setLocationRelativeTo(this);
		scrsearch.setVisible(true);

		if (scrsearch.getBOList().isEmpty()) {
			return;
		}

		final Iterator i = scrsearch.getBOList().iterator();
		while (i.hasNext()) {
			final BusinessObject BO = (BusinessObject) i.next();
			if (BO == null) {
				// skip empty entries
			} else {
				final Customer newslave = (Customer) BO;

				if (newslave.equals(myCustomer)) {
					Helper.msgBoxE(this, "You cannot add this Customer: '" + newslave.getNam() + "' as a subsidary of itself",
							"Cannot Add");
					continue;
				}

				if (newslave.isGroupMember()) {
					Helper.msgBoxE(this, "This customer: '" + newslave.getNam() + "' is already a member of an account group",
							"Cannot Add");
					continue;
				}

				if (newslave.isGroupMaster()) {
					Helper.msgBoxE(this, "This customer: '" + newslave.getNam() + "' is already a Master Account Group",
							"Cannot Add");
					continue;
				}

				// Add to model
				final Object[] data = { newslave.descDepot(), newslave.getCod(), newslave.getNam() };
				final Object[] shadow = { newslave };
				// The Customer goes in the shadow column, where deleteSlave reads it back.
				modelSlaves.addDataRow(data, shadow);

				myCustomer.addSlave(newslave);

				// Set dirty
				dirty();
			}
		}
	}

  /**
   * Makes the current customer the master of its account group.
   */
  private void makeMaster()
  {
    // Can't be made master it already is
    btnNewGroup.setEnabled(false);

    // use the text field to hold the value as well - easier for display!
    beanMasterCust.setCustomer(myCustomer);

    // Allow deletes and new slaves
    btnNewSub.setEnabled(true);
    // Only the screen changes here; myCustomer itself is not touched.
    btnDeleteSub.setEnabled(true);
  }

  private void deleteSlave()
  {
    // Working from the last selected index backwards keeps the earlier indices valid: for rows {1,
    // 3}, row 3 is removed first, then row 1.
    int[] rows = tblSubsidaries.getSelectedRows();

    // Remove the selected rows in reverse order
    for (int i = rows.length - 1; i >= 0; i--)
    {
      int currRow = rows[i];

      Customer delslave = (Customer) modelSlaves.getShadowValueAt(currRow,
          0);

      // Remove from the table model
      modelSlaves.removeDataRow(currRow);

      // Remove from the customer as well
      myCustomer.deleteSlave(delslave);
    }
  }
  
  /**
   * Cancel (null) or an empty name adds nothing; otherwise the name goes into both the table and
   * the customer's list.
   */
  private void addOrderName(){
	  String newname = Helper.msgBoxInput(this, "Enter a new Name to be added to list", "");
	  
	  if(newname == null || newname.equals("")){
		  return;
	  }
	  
	  modelOrderNames.addRow(new Object [] {newname});
	  myCustomer.addOrderName(newname);
	  
  }
  
  /**
   * A rename is stored as a delete of the old name plus an add of the new one; cancel or empty
   * text keeps the old name.
   */
  private void editOrderName(){
	  int row = tblOrderNames.getSelectedRow();
	  if(row == -1){
		  return;
	  }
	  String name = (String) modelOrderNames.getValueAt(row, 0);
	  String newname = Helper.msgBoxInput(this, "Edit Name", name);
	  
	  if(newname == null || newname.equals("")){
		  return;
	  }
	  
	  modelOrderNames.setValueAt(newname, row, 0);
	  myCustomer.deleteOrderName(name);
	  myCustomer.addOrderName(newname);
  }
  
  /**
   * Removes the selected name from table and customer; with no selection nothing happens.
   */
  private void deleteOrderName(){ 
	  System.out.println("Deleting Ordername");
	  int row = tblOrderNames.getSelectedRow();
	  if(row == -1){
		  return;
	  }
	  String name = (String) modelOrderNames.getValueAt(row, 0);
	  
	  
	  modelOrderNames.removeRow(row);
	  myCustomer.deleteOrderName(name);
	  
	  
  }


  /**
   * Build the slaves table model using Helpers builder, then set the table model.
   */
  private void buildAccountGroupsTM(List slaves)
  {
    // The headers Depot, Code and Account pair by position with these column specs.
    String[] strCols =
          {
          "<M>descDepot", "cod", "nam"};
    String[] strHeads =
          {
          "Depot", "Code", "Account"};

    modelSlaves = Helper.buildTM(slaves, strCols, strHeads,
                                 Customer.getET());
    tblSubsidaries.setModel(modelSlaves);
  }
  
  /**
   * Plain one-column String model built row by row from the customer's order names; the table
   * model is replaced each time.
   */
  private void buildOrderNamesTM(List names){
	  String[] strCols =
	          {
	          "Name"};
	     
	  Class[] classes = {String.class};		  

	  modelOrderNames = new DCSTableModel(strCols, classes);
	  Iterator it = names.iterator();
	  	  	  
	  while(it.hasNext()){
		  String name = (String) it.next();
		  Object[] data = {name};
		  modelOrderNames.addRow(data);
	  }
	  
	  tblOrderNames.setModel(modelOrderNames);
  }


  /**
   * Reached through formatAgedDebtTable each time the aged-debt model is replaced.
   */
  private void columnAlignAgedDebt()
  {
	  tblAgedDebt.setDefaultRenderer(BigDecimal.class,  new StandardDecimalRenderer(true));
  }


  /**
   * Resets the contents of the form to their empty state.
   */
  private void clearDown()
  {
    // Also called when beanSearch reports no customer, so every tab is reset and the editing mode
    // returns to the constructor's.
    myCustomer=null;
    rptStatment=null;
    fillStatementReportStatus=null;

    beanSearch.setCustomer(null);

    jRadioCash.setSelected( false );
    jRadioCredit.setSelected( false );

    // The aged-debt model keeps its columns but loses its rows.
    if (thisAgedDebtTM != null)
    {
      thisAgedDebtTM.setRowCount(0);
      tblAgedDebt.setModel( thisAgedDebtTM );
    }
    tblTransactions.setModel( BlankModel);

    panelContacts.clear();
    tblSalesAnalysis.setModel( BlankModel );
    cbxChargeDelivery.setSelected(false);
    cbxChargeFuel.setSelected(false);
    cbxOrderNumberRequired.setSelected(false);
    cbxVatExempt.setSelected(false);
    cbxConsolidation.setSelected(false);
    comboVatCode.setEnabled(false);
    cboSalesRep.removeAllItems();
    cboCreditController.removeAllItems();
    txtCustomerID.setText("");
    txtCategory.setText("");
    txtCreditLimit.setText("");
    txtCustomerNote.setText("");
    txtVatRegistrationNo.setText("");

    // Back to the mode the frame was opened with.
    releaseComponents(initialEditingMode);

    thisProcessAllocation=null;

    ftxUnallocated.setValue( BigDecimal.valueOf(0));

    jbAllocate.setEnabled( true );

    customerStatusHistoryPanel.setCustomer(null);
  }


  /**
   * Populate the Components on the Account Tab
   */
  private void loadAccountTab(Integer depot,String account)
  {
    // The address bean gets the four address lines joined with newlines.
    beanNameAddress.setNameText(myCustomer.getName());
    beanNameAddress.setAddress(myCustomer.getAdd1() + "\n" +
                               myCustomer.getAdd2() + "\n" +
                               myCustomer.getAdd3() + "\n" +
                               myCustomer.getAdd4());

    PleaseWait progress = new PleaseWait("Loading Details");
    Helper.getMasterFrame().getContentPane().add(progress);
    progress.displayProgress();
    progress.setValue(10);

    // A fresh manager per customer; reloadAccountTab reuses it, so it can only run after this
    // method has.
    thisAccountTableManager = new AccountTableManager();
    thisAccountTableManager.setCustomer(myCustomer);

    //First, build the Agedebt table model, then fill it.
    thisAgedDebtTM = thisAccountTableManager.buildAgedDebtTM();
    try
    {
      // A database failure while filling aged debt is rethrown as a WrappedException, whereas
      // reloadAccountTab only reports it.
      thisAccountTableManager.setAgeDebtTable();
    }
    catch (SQLException e)
    {
    	throw new WrappedException(e);
    }
    tblAgedDebt.setModel(thisAgedDebtTM);
    formatAgedDebtTable();

    progress.setValue(50);
    thisAccountTableManager.loadTransactions(false);

    progress.setValue(90);
    progress.setVisible(false);
    progress = null;

    masterTransactionsTM = thisAccountTableManager.getMasterTransactionsTM();
    // First view filtered with 30, the same value the Current column click passes.
    thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot,account,30);
    formatTransactionTable();
    // The rubber cheque action built in init gets the new manager here.
    rubberCheque.setManager(thisAccountTableManager);
  }


  /**
   * Reloads the Account Tab when the Master &
   * Ledger transaction tables have already been loaded.
   * The display rows are filtered.
   */
  public void reloadAccountTab(Integer depot,String account)
  {
    // Name and address are refreshed as in loadAccountTab, but the manager and its loaded
    // transactions are kept.
    beanNameAddress.setNameText(myCustomer.getName());
    beanNameAddress.setAddress(myCustomer.getAdd1() + "\n" +
                               myCustomer.getAdd2() + "\n" +
                               myCustomer.getAdd3() + "\n" +
                               myCustomer.getAdd4());

    PleaseWait progress = new PleaseWait("Loading Details");
    Helper.getMasterFrame().getContentPane().add(progress);
    progress.displayProgress();
    progress.setValue(10);

    // Reuses the manager loadAccountTab created.
    thisAccountTableManager.setCustomer(myCustomer);

    //First, build the Agedebt table model, then fill it.
    thisAgedDebtTM = thisAccountTableManager.buildAgedDebtTM();
    try
    {
      thisAccountTableManager.resetAgeDebtTable();
    }
    catch (SQLException e)
    {
      // Shown and logged; the reload continues with whatever the aged-debt model holds.
      Helper.errorMessageLogged(this,e,"Database Error");
    }
    tblAgedDebt.setModel(thisAgedDebtTM);
    formatAgedDebtTable();

    progress.setValue(50);

    thisAccountTableManager.reloadAndFilter();

    progress.setValue(90);
    progress.setVisible(false);
    progress = null;

    // Both touch lists restart empty after the reload.
    thisAccountTableManager.initLedgerTouchList();
    thisAccountTableManager.initMasterTouchList();
  }

  /**
   * Columns 10 to 12 carry the depot number, account code and Customer for code to read and are
   * hidden from the user.
   */
  private void formatAgedDebtTable()
  {
    columnAlignAgedDebt();
    DCSUtils.hideColumn(tblAgedDebt,12);
    DCSUtils.hideColumn(tblAgedDebt,11);
    DCSUtils.hideColumn(tblAgedDebt,10);
    // With only one row, the first two columns are hidden
    if(thisAgedDebtTM.getRowCount()== 1)
    {
      Helper.makeColumnInvisible(tblAgedDebt, 0);
      Helper.makeColumnInvisible(tblAgedDebt, 1);
    }
  }

  /**
   * Installs the current ledger model with a fresh TableRowSorter and Excel adapter, shows the
   * 18-pixel icon column, hides columns 1, 8, 9, 11, 12 and 13, brings back 8 and 9 while
   * allocating, and fills the row icons.
   */
  private void formatTransactionTable()
  {
    tblTransactions.setModel( thisLedgerTransactionsTM );
    tblTransactions.setRowSorter(new TableRowSorter(thisLedgerTransactionsTM));
    new ExcelAdapter( tblTransactions );
    Helper.makeColumnVisible(tblTransactions,0,18,18);
    Helper.makeColumnInvisible(tblTransactions,1);
    Helper.makeColumnInvisible(tblTransactions,8);
    Helper.makeColumnInvisible(tblTransactions,9);
    Helper.makeColumnInvisible(tblTransactions,11);
    Helper.makeColumnInvisible(tblTransactions,12);
    Helper.makeColumnInvisible(tblTransactions,13);
    if(allocating)
    {
      Helper.makeColumnVisible(tblTransactions,8,70,70);
      Helper.makeColumnVisible(tblTransactions,9,70,70);
    }
    tblTransactions.getColumnModel().getColumn(0).setCellRenderer(new IconCellRenderer());
    // This frame listens to model changes and row selection; valueChanged passes each selected
    // Sledger on as an "enable" property change.
    thisLedgerTransactionsTM.addTableModelListener(this);
    tblTransactions.getSelectionModel().addListSelectionListener(this);
    thisAccountTableManager.fillIcons(thisLedgerTransactionsTM);
  }

  /**
   * Populate the Components on the Notes Tab
   */
  private void loadNotesTab()
  {
    // NoteDB.GetNote turns the customer's notes value into the text shown.
    txtCustomerNote.setText(NoteDB.GetNote( myCustomer.getNotes()));
  }


  /**
   * Populate the Components on the PopUp Notes Tab
   */
  private void loadPopUpText()
  {
    txaPopUpNote.setText(myCustomer.getPopUpNoteText());
  }


  /**
   * Populate the Components on the Sites Tab
   */
  private void loadSitesTab()
  {
    sitePanel1.load(myCustomer);
  }

  private void loadContractsTab()
  {

  }
  /**
   * Populate the Components on the Terms Tab
   */
  private void loadTermsTab()
  {
    // Copies account type, status, credit, VAT, statement and location settings from myCustomer
    // into the Credit Terms tab and the status radios.
    if (myCustomer.getAccountType().equals(new String("C")))
    {
    	jRadioCash.setSelected(true);
    	jRadioCredit.setSelected(false);
    }
    else
    {
    	jRadioCash.setSelected(false);
    	jRadioCredit.setSelected(true);
    }
    
    // Bad debt outranks suspended, as in customerNormalSuspendedBadDebtReset.
    if (myCustomer.getBadDebt().equals(new String("Y")))
    {
      jradioBadDebt.setSelected(true);
    }
    else if (myCustomer.getSuspend().equals(new String("Y")))
    {
      jradioSuspended.setSelected(true);
    }
    else
    {
      jradioNormal.setSelected(true);
    }

    if (!myCustomer.isnullCreditDays())
    {
      // Selected by text, e.g. a stored 60 selects "60".
      cboCreditDays.setSelectedItem(new Short(myCustomer.getCreditDays()).toString());
    }
    else
    {
      cboCreditDays.setSelectedIndex(0);
    }
    txtCreditLimit.setText(myCustomer.getLimit().toString());

    if (!myCustomer.isnullCcStatus())
    {
      // The status is used directly as the index: 2 selects "Second Letter".
      cboCreditStatus.setSelectedIndex(myCustomer.getCcStatus());
    }
    else
    {
      cboCreditStatus.setSelectedIndex(0);
    }

    cbxOrderNumberRequired.setSelected(myCustomer.isOrderNumberRequired());
    cbxVatExempt.setSelected(myCustomer.isVatExempt());
    txtVatRegistrationNo.setEditable(myCustomer.isVatExempt());
    txtVatRegistrationNo.setText(myCustomer.getVatnumber());

    setLastPaymentInfo(myCustomer);
    comboVatCode.setVat(myCustomer.getVatCodeObject());

    // None maps to index 0, open item to 1, and anything else to 2, Balance Forward.
    if(myCustomer.isStatementTypeNone()){
    	cbxStatementType.setSelectedIndex(0);
    }else if(myCustomer.isStatementTypeOpenItem()){
    	cbxStatementType.setSelectedIndex(1);
    }else{
    	cbxStatementType.setSelectedIndex(2);
    }

    // Uses thisLocationCBM, set up in pageSetup.
    thisLocationCBM.setSelectedViaShadow(Depot.findbyPK(myCustomer.getLocation()));
  }



  /**
   * Populate the Components on the Details Tab
   */
  private void loadDetailsTab()
  {
    // Fills the Details tab. A missing price list or discount structure, signalled by
    // JDataNotFoundException, leaves its combo with nothing chosen.
    thisCalendarCBM = HireCalendar.HireCalendarCBM();
    cboCalendar.setModel(thisCalendarCBM);
    cboCalendar.setSelectedItem(myCustomer.getCalendar());

    thisPolicyCBM = HirePolicy.HirePolicyCBM();
    cboPolicy.setModel(thisPolicyCBM);
    cboPolicy.setSelectedItem(myCustomer.getPolicy());

    salesPriceListCombo1.init(true);
    PriceList custPriceList = null;
    try
    {
      custPriceList = myCustomer.getMyPriceList();
    }
    catch (JDataNotFoundException jdnfe)
    {
      custPriceList = null;
    }
    salesPriceListCombo1.setSelectedItem( custPriceList );

    rentalPriceListCombo1.init(true);
    PriceList rentalList = null;
    try
    {
      rentalList = PriceList.findByCode( myCustomer.getTender());
    }
    catch (JDataNotFoundException jdnfe)
    {
      rentalList = null;
    }
    if( rentalList != null)
    {
      System.out.println( rentalList.getCod());
    }
    rentalPriceListCombo1.setSelectedItem( rentalList );

    thisDiscountCBM = DiscountStructure.getComboModel();
    DiscountStructure custDiscStruct = null;
    try
    {
      custDiscStruct = myCustomer.getMyDiscountStructure();
    }
    catch (JDataNotFoundException jdnfe)
    {
      custDiscStruct = null;
    }
    // The selection is set on the model before it is installed; without a structure the combo
    // shows no selection (index -1), which saveComponents reads as no change.
    if (custDiscStruct != null)
    {
      thisDiscountCBM.setSelectedViaShadow(custDiscStruct);
      cboDiscountStructure.setModel(thisDiscountCBM);
    }
    else
    {
      cboDiscountStructure.setModel(thisDiscountCBM);
      cboDiscountStructure.setSelectedIndex(-1);
    }

    thisSalesRepCBM = Operator.getCBMpkAll();
    cboSalesRep.setModel(thisSalesRepCBM);
    // Operators are shadowed by their number as a Short, so the stored rep is converted to Short
    // to match.
    thisSalesRepCBM.setSelectedViaShadow(new Short((short)myCustomer.getSalesRep()) );
    thisCreditControllerCBM = Operator.getCBMpkAll();
    cboCreditController.setModel(thisCreditControllerCBM);
    thisCreditControllerCBM.setSelectedViaShadow( new Short((short)myCustomer.getCreditController()) );

    // Only the first category and the first customer ID are shown.
    List CustCategoryList = myCustomer.getCategory();
    if (!CustCategoryList.isEmpty())
    {
      String x = ((CustomerCategory) CustCategoryList.get(0)).getCatCod();
      txtCategory.setText(x);
    }

    cbxChargeDelivery.setSelected(myCustomer.isChargedForDelivery());
    cbxChargeFuel.setSelected(myCustomer.isChargedForFuel());
    // A consolidation level of 0 shows None with the box unticked; any other level ticks it, e.g.
    // 3 shows "by Contract".
    if (!myCustomer.isnullConsolidate())
    {
      cboConsolidationLevel.setSelectedIndex(myCustomer.getConsolidate());
      cbxConsolidation.setSelected(true);
      if(myCustomer.getConsolidate()==0)
      {
        cbxConsolidation.setSelected(false);
      }

    }
    else
    {
      cboConsolidationLevel.setSelectedIndex(0);
      cbxConsolidation.setSelected(false);
    }

    List CustIDList = myCustomer.getID();
    String custID="";
    if (!CustIDList.isEmpty())
    {
      custID = ((CustomerID) CustIDList.get(0)).getTxt();
    }
    txtCustomerID.setText(custID);

    ftxHireDisc.setValue( myCustomer.getHireDisc() );
    ftxSalesDisc.setValue( myCustomer.getSalesDisc() );

  }

	/**
	 * This method takes care of changing and setting the cusotmer
	 * information tab to either editable or not editable
	 * depending on the input argument
	 *
	 * @param enable if true this tab will be enabled for edit
	 */
	private void releaseComponents(boolean enable)
	{
		// White marks editable fields and pale yellow read-only ones, the same yellow used for the
		// tables.
		Color myColor = null;
		// Grey out fields depending on the flag passed in
		if (enable)
		{
			myColor = new Color(255,255,255);
		}
		else
		{
			myColor = new Color(255,255,204);
		}

		/* Toolbar */
		jSave.setEnabled(enable);
		// The statement outputs follow the mode as well; once a customer is loaded, fillDetails
		// ends with clean(), so Save then depends on edits.
		btnPrint.setEnabled(enable);
		btnPrintPreview.setEnabled(enable);
		btnEmail.setEnabled(enable);
		btnCSV.setEnabled(enable);

		txtCustomerID.setBackground( myColor );
		txtCustomerID.setEditable( enable );

		txtCustomerNote.setBackground( myColor );
		txtCustomerNote.setEditable( enable );

		txtCategory.setBackground( myColor );
		txtCategory.setEditable( enable );

		txtCreditLimit.setBackground( myColor );
		txtCreditLimit.setEditable( enable );

		cboDiscountStructure.setBackground( myColor );
		cboDiscountStructure.setEditable( enable );
		cboDiscountStructure.setEnabled( enable );

		cbxConsolidation.setEnabled( enable );

		cboConsolidationLevel.setBackground( myColor );
		cboConsolidationLevel.setEditable( enable );
		cboConsolidationLevel.setEnabled( enable );

		// Always false
		btnNewCalendar.setEnabled(false);
		btnNewPolicy.setEnabled(false);
		btnNewDiscStruct.setEnabled(false);

		cboCreditStatus.setBackground( myColor );
		cboCreditStatus.setEditable( enable );
		cboCreditStatus.setEnabled( enable );

		// The group buttons only get their computed flags in edit mode; read-only mode disables
		// all three.
		if(enable)
		{	btnNewGroup.setEnabled(newmasterbtn);
			btnNewSub.setEnabled(addslavebtn);
			btnDeleteSub.setEnabled(delslavebtn);
		}
		else
		{
			btnNewGroup.setEnabled(false);
			btnNewSub.setEnabled(false);
			btnDeleteSub.setEnabled(false);
		}

		jRadioCash.setEnabled( enable );
		jRadioCredit.setEnabled( enable );
		jradioNormal.setEnabled( enable );
		jradioSuspended.setEnabled( enable );
		jradioBadDebt.setEnabled( enable );

		cboCalendar.setBackground( myColor );
		// These three combos never accept typed text; only their enabled state follows the flag.
		cboCalendar.setEditable( false );
		cboCalendar.setEnabled( enable );

		cboCreditDays.setBackground( myColor );
		cboCreditDays.setEditable( false );
		cboCreditDays.setEnabled( enable );

		cboPolicy.setBackground( myColor );
		cboPolicy.setEditable( false );
		cboPolicy.setEnabled( enable );

		cbxChargeDelivery.setEnabled( enable );
		cbxChargeFuel.setEnabled( enable );

		cbxOrderNumberRequired.setEnabled( enable );

		lblVatCode.setEnabled( enable );
		comboVatCode.setEnabled(enable);

		txaPopUpNote.setEditable(enable);

		cbxVatExempt.setEnabled(enable);

		// The turnover period combo is locked in read-only mode too.
		cbxSLPeriod.setEnabled(enable);

        cbxStatementType.setEnabled(enable);

		cboLocation.setEnabled(enable);

		// Order regime controls
		handleRegimeStatus(enable);
	}

	/**
	 * This member copies data from components
	 * into the Customer member variable
	 *
	 * @throws ApplicationException
	 */
	private void saveComponents() {
	    // Name and address come from the bean attached to beanSearch in pageSetup.
	    myCustomer.setNam(beanNameAddress.getNameText());
	    myCustomer.setAddress(beanNameAddress.getAddress());
	    // The old type is kept to detect a change: switching C to A, for example, adds "Account
	    // changed to type A" to the status history and refreshes its panel.
	    String oldAccountType = myCustomer.getAccountType();
	    if( jRadioCash.isSelected())
	    {
	        myCustomer.setAccountType("C");
	    }
	    else
	    {
	        myCustomer.setAccountType("A");
	    }
	    String newAccountType = myCustomer.getAccountType();
	    if( oldAccountType.equals(newAccountType) == false )
	    {
            CustomerStatusHistory.newEntry(
                    myCustomer.getDepot(),
                    myCustomer.getCod(),
                    "Account changed to type " + newAccountType );
            
            customerStatusHistoryPanel.init();
	    }
	    
	    // Bad debt and suspended are both written from the radios; Normal writes N to both.
	    if( jradioBadDebt.isSelected() )
	    {
	        myCustomer.setBadDebt( "Y" );
	    }
	    else
	    {
	        myCustomer.setBadDebt( "N" );
	    }

	    myCustomer.setCalendar( cboCalendar.getSelectedItem().toString() );

	    if( cbxChargeDelivery.isSelected() )
	    {
	        myCustomer.setChargeDeliv( "Y" );
	    }
	    else
	    {
	        myCustomer.setChargeDeliv( "N" );
	    }

	    if( cbxChargeFuel.isSelected() )
	    {
	        myCustomer.setChargeFuel( "Y" );
	    }
	    else
	    {
	        myCustomer.setChargeFuel( "N" );
	    }

		// With no discount structure chosen the stored one is left as it is; the same holds for
		// empty price list combos below.
		if (cboDiscountStructure.getSelectedIndex() != -1)
	    {
			myCustomer.setMyDiscountStructure((DiscountStructure)thisDiscountCBM.getSelectedShadow());
	    }

		PriceList salesPriceList = (PriceList) salesPriceListCombo1.getSelectedItem();
		if (salesPriceList != null)
		{
			myCustomer.setMyPriceList(salesPriceList);
		}

		PriceList rentalPriceList = (PriceList) rentalPriceListCombo1.getSelectedItem();
		if (rentalPriceList != null)
		{
			myCustomer.setTender(rentalPriceList.getCod());
		}

		// A selected entry whose shadow is null clears the rep; a number is stored as int.
		if (cboSalesRep.getSelectedIndex() != -1)
	    {
	    	Number n = (Number) thisSalesRepCBM.getSelectedShadow();
	    	if (n == null)
	    	{
	    		myCustomer.setSalesRep(null);
	    	}
	    	else
	    	{
	    		myCustomer.setSalesRep(n.intValue());
	    	}
	    }

		if (cboSalesRep.getSelectedIndex() != -1)
	    {
	    	Number n = (Number) thisCreditControllerCBM.getSelectedShadow();
	    	if (n == null)
	    	{
	    		myCustomer.setCreditController(null);
	    	}
	    	else
	    	{
	    		myCustomer.setCreditController(n.intValue());
	    	}
	    }

		// The combo index is stored as the consolidation level, matching loadDetailsTab.
		myCustomer.setConsolidate(cboConsolidationLevel.getSelectedIndex());
	    // set combo box for credit days
	    myCustomer.setCreditDays( new Short(cboCreditDays.getSelectedItem().toString() ));
	    // The credit limit text must be a plain number; otherwise new BigDecimal throws
	    // NumberFormatException, which jSaveActionPerformed turns into a rollback.
	    myCustomer.setLimit( new BigDecimal( txtCreditLimit.getText() ));
	    myCustomer.setNoteText( txtCustomerNote.getText() );

	    if( cbxOrderNumberRequired.isSelected() )
	    {
	        myCustomer.setOrderReq( "Y" );
	    }
	    else
	    {
	        myCustomer.setOrderReq( "N" );
	    }

	    myCustomer.setPolicy( cboPolicy.getSelectedItem().toString());

	    if( jradioSuspended.isSelected() )
	    {
	        myCustomer.setSuspend( "Y" );
	    }
	    else
	    {
	        myCustomer.setSuspend( "N" );
	    }

	    if( cbxVatExempt.isSelected() )
	    {
	    	myCustomer.setVatExempt( "Y" );
	    }
	    else
	    {
	    	myCustomer.setVatExempt( "N" );
	    }
	    
	    myCustomer.setPopUpNoteText( txaPopUpNote.getText() );

	    myCustomer.setVatCodeObject( comboVatCode.getVat());
		myCustomer.setVatnumber( txtVatRegistrationNo.getText().trim());
		
		// Index 1 stores O, index 2 stores B, and anything else N.
		switch( cbxStatementType.getSelectedIndex() )
		{
		case 1:
			myCustomer.setStatement("O");
			break;
		case 2:
			myCustomer.setStatement("B");
			break;
		default:
			myCustomer.setStatement("N");
			break;
		}

	    // Get the Customer Depot
	    if( cboLocation.getSelectedIndex() != -1)
	    {
	    	// The Depot shadow supplies the code stored as the location.
	    	Depot thisCustLocation = (Depot) thisLocationCBM.getSelectedShadow();
			myCustomer.setLocation( thisCustLocation.getCod() );
	    }

	    /* Discounts */
	    BigDecimal hireDisc = (BigDecimal) ftxHireDisc.getValue();
	    // Discounts must stay below 100: 99.99 is accepted and 100 throws. The exception aborts
	    // the save in jSaveActionPerformed, which rolls back.
	    if(hireDisc.compareTo(BigDecimal.valueOf(100)) >= 0) {
	    	throw new ApplicationException("Hire discount must be less than 100%");
	    }
	    myCustomer.setHireDisc(hireDisc);
	    
	    BigDecimal salesDisc = (BigDecimal) ftxSalesDisc.getValue();
	    if(salesDisc.compareTo(BigDecimal.valueOf(100)) >= 0) {
	    	throw new ApplicationException("Sales discount must be less than 100%");
	    }
	    myCustomer.setSalesDisc(salesDisc);
	}

	/**
	 *	This method fetches the orderRegime from the
	 *	myCustomer member variable and displays it in
	 *	the relevant controls on screen
	 */
	private void displayOrderRegimeTab()
	{
		// For customers needing order numbers, selects the stored order type, lists the valid
		// names and shows the format; otherwise resets to Quoted with no names. All regime
		// controls end disabled here, and releaseComponents enables them again.
		if( myCustomer.isOrderNumberRequired())
	    {
	        OrderRegime regime = myCustomer.getOrderRegime();

	        if( regime.getOrderType().equals("") )
	        {
	        	// The default is written into the regime object itself, not just shown.
	        	regime.setOrderType("QUOTED");
	        }

	        String type = regime.getOrderType();

	        if( type.equals( "QUOTED" ))
	        {
	            radQuoted.setSelected( true );
	        }

	        if( type.equals( "FAXED" ))
	        {
	            radFaxed.setSelected( true );
	        }

	        if( type.equals( "IN HAND" ))
	        {
	            radInHand.setSelected( true );
	        }

	        if( type.equals( "FORMAT" ))
	        {
	            radFormat.setSelected( true );
	        }

	        if( type.equals( "LIST" ))
	        {
	            radList.setSelected( true );
	        }

	        buildOrderNamesTM(myCustomer.listOrderNames());

			txtOrderNumberFormat.setText(regime.getOrderFormat());
	    }
	    else
	    {
	        radQuoted.setSelected(true);
	        tblOrderNames.setModel(BlankModel);
	        txtOrderNumberFormat.setText("");
	    }

		// Clean up based on current data
		handleRegimeStatus(false);
	}

	/**
	 * Enables or disables the order type radio buttons
	 */
	private void setRegimeRadiosEnabled(boolean enable)
	{
		radQuoted.setEnabled(enable);
        radFaxed.setEnabled(enable);
        radInHand.setEnabled(enable);
        radFormat.setEnabled(enable);
        radList.setEnabled(enable);
	}

	/**
	 * Enables or disables the order names table and its buttons
	 */
	private void setRegimeListEnabled(boolean enable)
	{
	    tblOrderNames.setEnabled( enable );
	    btnNewOrderName.setEnabled( enable );
	    btnDeleteOrderName.setEnabled( enable );
	    btnEditOrderName.setEnabled( enable );
	}

	/**
	 * Set the entire regime panel to be active or inactive
	 */
	private void handleRegimeStatus(boolean editable)
	{
		// Radios and format are editable only in edit mode with Order Number Required ticked, and
		// the names list only when List is also the chosen type.
		if( editable && cbxOrderNumberRequired.isSelected())
	    {
			setRegimeRadiosEnabled(true);
			txtOrderNumberFormat.setEditable( true );
	        setRegimeListEnabled(radList.isSelected());
	    }
	    else
	    {
	        setRegimeRadiosEnabled(false);
	        txtOrderNumberFormat.setEditable( false);
	        setRegimeListEnabled( false );
	    }
	}

	/**
	 *	This method is used to flip an entry in the sledger query table
	 *	and update data
	 */
	private void updateSledgerQuery( int num, boolean active )
	{
		// Sets the query for note group num active or inactive and saves it, then updates the
		// selected row's icon and its flag in shadow column 2 (1 active, 0 history). A failed save
		// shows a message and leaves the row unchanged.
		SledgerQuery slq = SledgerQuery.findbyNoteGroup(num);

		try
		{
			slq.setActive(active);
			slq.save();
		}
		catch (JDataUserException jdue)
		{
			Helper.msgBoxE(this, "Error setting Sales Ledger Item InActive", "Error Updating Item");
			return;
		}
		int selectedRow = getSelectedRow();
		if( active )
		{
			thisLedgerTransactionsTM.setValueAt( AccountTableManager.IMAGE_QUERY_ACTIVE,selectedRow, 0 );
			thisLedgerTransactionsTM.setShadowValueAt(new Integer(1), selectedRow, 2);
		}
		else
		{
			thisLedgerTransactionsTM.setValueAt( AccountTableManager.IMAGE_QUERY_HISTORY,selectedRow, 0 );
			thisLedgerTransactionsTM.setShadowValueAt(new Integer(0), selectedRow, 2);
		}
	}

	/**
	 * This method saves the pending new sledgerquery under the given
	 * note group and marks the selected row as an active query.
	 */
	private void saveNewSledgerQuery( int num )
	{
		// A failed save is rethrown as JDataRuntimeException before the row is touched.
		try
		{
			myNewSledgerQuery.setNoteGroup(num);
			myNewSledgerQuery.save();
		}
		catch (JDataUserException jdue)
		{
			throw new JDataRuntimeException("Error Creating new SledgerQuery entry", jdue);
		}

		// Cleared so the next query starts from a new object.
		myNewSledgerQuery = null;
		// Update the selected table row
		int selectedRow = getSelectedRow();
		// IMAGE_QUERY_ACTIVE
		thisLedgerTransactionsTM.setValueAt( AccountTableManager.IMAGE_QUERY_ACTIVE, selectedRow, 0 );
		// The row now records its note group in shadow 1 and flag 1 in shadow 2, so the popup next
		// offers Edit Query.
		thisLedgerTransactionsTM.setShadowValueAt(new Integer(num), selectedRow, 1);
		thisLedgerTransactionsTM.setShadowValueAt(new Integer(1), selectedRow, 2);

	}
	/**
	 * Fills column 8 of the selected rows from the remaining amount, in selection order. Example:
	 * remaining 150 and rows whose column 7 holds 100 and 80: the first gets 100 (remaining 50),
	 * the second 50 (remaining 0), any further row 0. Rows of type above 10 get their full column
	 * 7 value and leave the remaining alone. The field then shows the process's own remaining
	 * amount, not this local total.
	 */
	private void handleAllocTx()
	{
		BigDecimal remaining = thisProcessAllocation.getCurrentRemaining();

		// JTable Rows effected
		int[] rows = tblTransactions.getSelectedRows();
		int currRow = 0;

		for (int i=0; i<rows.length; i++ )
		{
			currRow = rows[i];
			int selectedRow = tblTransactions.convertRowIndexToModel(currRow);
			Sledger myItem = (Sledger)thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);

			if( myItem.getTyp() > 10 )
			{	//Types above 10 are allocated in full without using the remaining amount
				thisLedgerTransactionsTM.setValueAt(thisLedgerTransactionsTM.getValueAt(selectedRow, 7), selectedRow, 8);
			}
			else if( remaining.compareTo((BigDecimal)thisLedgerTransactionsTM.getValueAt(selectedRow, 7)) < 1 )
			{	//	Remaining amount does not exceed the row amount, so allocate all of it
				thisLedgerTransactionsTM.setValueAt( remaining, selectedRow, 8);
				remaining = new BigDecimal(0);
			}
			else
			{	//Remaining amount exceeds the row amount, so allocate the row in full
				thisLedgerTransactionsTM.setValueAt(thisLedgerTransactionsTM.getValueAt(selectedRow, 7), selectedRow, 8);
				remaining = remaining.subtract((BigDecimal)thisLedgerTransactionsTM.getValueAt(selectedRow, 7));
			}
		}

		// Update TextBox
		ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());
	}

	/**
	 * Method to clear the allocations on the selected rows
	 */
	private void handleRevAllocTx()
	{

		// JTable Rows effected
		int[] rows = tblTransactions.getSelectedRows();
		// Writes zero into column 8 of every selected row, then shows the process's remaining
		// amount.
		int currRow = 0;

		for (int i=0; i<rows.length; i++ )
		{
			currRow = rows[i];

			// Model index, since the table may be sorted.
			int selectedRow = tblTransactions.convertRowIndexToModel(currRow);

			// set value
			thisLedgerTransactionsTM.setValueAt( Helper.ZERO, selectedRow, 8);
		}

		// Update TextBox
		ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());
	}

	/**
	 * handle change in note selection to create a new sledgerquery from the data in the note object
	 *
	 */
	@Override
	public void update(Observable o, Object arg) {
		// Three kinds of notice are handled: the String "NEW" from a note list, an Integer note
		// group from a note list, and a BusinessProcess from a document editor; null is ignored.
		if( arg == null ) return;

		if( arg instanceof String )
		{
			String msg = (String)arg;
			if( msg.equals("NEW") ) isNewSledgerQueryCreated = true;
			return;
		}

		//	 a note group was selected
		if( arg instanceof Integer )
		{
			Integer i = (Integer) arg;
			// In creation mode the new query is saved under the group; otherwise the group's
			// existing query is reactivated, but only if "NEW" arrived first. Both flags are reset
			// either way.
			if( isInSLedgerQueryCreationMode )
			{
				if(i != null) this.saveNewSledgerQuery(i.intValue());
			}
			else
			{	if(isNewSledgerQueryCreated && i != null ) this.updateSledgerQuery(i.intValue(), true);
			}
			isInSLedgerQueryCreationMode = false;
			isNewSledgerQueryCreated = false;
		}

		// After an editor finishes, the selected row is refreshed if it still belongs to this
		// customer, or removed from master, view and touch list if it now belongs to another
		// account; the tab is then reloaded.
		if( arg instanceof BusinessProcess )
		{
			if( tblTransactions.getSelectedRowCount() > 0 )
			{
				int selectedRow = getSelectedRow();
				Sledger myItem = (Sledger)thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
				Integer master = (Integer)thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 3);

				// Depots compare as numbers, codes with equals.
				if( myItem.getDepot() == myCustomer.getDepot() && myItem.getCod().equals(myCustomer.getCod()) )
				{	//	 just this record to be updated
					thisAccountTableManager.refreshMasterTMRow(master);
				}
				else
				{	//	 it has changed so remove it from view
					thisAccountTableManager.removeFromMaster(master);
					thisLedgerTransactionsTM.removeDataRow( selectedRow );
					thisAccountTableManager.removeFromTouchList(selectedRow);
				}
			}
			reloadAccountTab(new Integer(myCustomer.getDepot()),myCustomer.getCod());
		}
	}
		
	/**
	 * For the transaction table, the selected row's Sledger is fired as an "enable" property
	 * change, which rubberCheque receives. For the aged-debt table, the selected row's customer
	 * becomes myCustomer and its last payment is shown; a customer that cannot be found keeps the
	 * current one.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e)
	{				
		if (e.getSource().equals(this.tblAgedDebt.getSelectionModel()))
	    {
	        if (e.getValueIsAdjusting())
	        {
	        
	        }
	        else
	        {		
	          	if (tblAgedDebt.getSelectedRow() != -1)
	          	{
	       			Integer custDepot = (Integer) thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(), 10);
	       			String custCode = (String) thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(), 11);
	            	
				try
				{		    		
	       			// The depot arrives as Integer and is narrowed to short for the lookup.
	       			this.myCustomer = Customer.findbyLocationCust(custDepot.shortValue(), custCode);
	       			this.setLastPaymentInfo(myCustomer);
				}
				catch (JDataNotFoundException je)
				{
					// customer not found: the current customer stays selected
				}	       			
	          	}	       					          	
	      	}
	  	}
		if (e.getSource().equals(this.tblTransactions.getSelectionModel()))
		{
			int selectedRow = this.getSelectedRow();
			if (selectedRow != -1)
			{
				int row = selectedRow;
				// Reads the shadow from the table's current model by model index.
				Sledger sledger = (Sledger) ((DCSTableModel) tblTransactions.getModel()).getShadowValueAt(row, 0);
				firePropertyChange("enable", null, sledger);
			}
		}
	}
	
	/**
	 * Starts an allocation only when at least one transaction is selected.
	 */
	private void handleAllocation()
	{
		int[] selectedItems = tblTransactions.getSelectedRows();
		if (selectedItems.length == 0)
			return;
			
		handleAllocationINNERS();
		this.thisLedgerTransactionsTM.addTableModelListener(this);	
	}
	
	
	/**
	 * Enters allocation mode: Allocate disabled, columns 8 and 9 shown with new editors, a new
	 * ProcessAllocation whose remaining amount is displayed, and OK/Cancel visible.
	 */
	private void handleAllocationINNERS()
	{
		this.jbAllocate.setEnabled(false);
		this.allocating = true;

		Helper.makeColumnVisible(this.tblTransactions, 8, 70,70);
		Helper.makeColumnVisible(this.tblTransactions, 9, 70,70);
		this.setCellEditors();
		this.thisProcessAllocation = new ProcessAllocation(this.thisAccountTableManager);
		this.ftxUnallocated.setValue(this.thisProcessAllocation.getCurrentRemaining());		
		this.panelTransControls.setVisible(true);
		this.panelRemaining.setVisible(true);		
	}
	
	private void setCellEditors1()
	{
		tblTransactions.getColumn("Allocation").setCellEditor(thisAccountTableManager.getAllocationEditor());
		tblTransactions.getColumn("Discount").setCellEditor(thisAccountTableManager.getDiscountEditor());
	}
	
	/**
	 * Fresh BigDecimal editors for the columns named Allocation and Discount; JTable.getColumn
	 * throws IllegalArgumentException when the model has no column of that name.
	 */
	private void setCellEditors()
	{
		allocatedEditor = new BigDecimalEditor();
		tblTransactions.getColumn("Allocation").setCellEditor(allocatedEditor);		
		discountEditor = new BigDecimalEditor();
		tblTransactions.getColumn("Discount").setCellEditor(discountEditor);
		
		// The selection is set again to the index getSelectedRow reports after the editors are
		// replaced.
		int selectedRow = getSelectedRow();
		if (selectedRow != -1)
			tblTransactions.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);		
	}

	/**
	 * Reverses and saves the selected item's stored allocation in one step, then refreshes master
	 * rows, reloads the tab and leaves allocation mode.
	 */
	private void handleReverseAlloc()
	{
		int selectedRow = getSelectedRow();		
		Sledger myItem = (Sledger) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		
		thisProcessAllocation = new ProcessAllocation(this.thisAccountTableManager);
		this.thisProcessAllocation.loadAllocation(myItem.getSer());
		this.thisProcessAllocation.reverseAndSave();		
		
		thisAccountTableManager.refreshMasterTM();	
		this.reloadAccountTab(new Integer(this.myCustomer.getDepot()), this.myCustomer.getCod());	
		handleClearAllocationPanel();
	}
	
	/**
	 * Dispatches by type: payments get the edit dialog, credit notes and invoices the document
	 * editor. Items that are not editable get a message.
	 */
	private void handleEdit()
	{
		int selectedRow = this.getSelectedRow();
		Sledger myItem = (Sledger) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		if (myItem.isEditable())
		{
			if (myItem.getTyp() == SalesType.PAYMENT.transTypeNumber())
			{
				handleEditPayment(myItem);
			}
			if (myItem.getTyp() == SalesType.CREDIT_NOTE.transTypeNumber())
			{
				handleEditCreditNote(myItem);
			}
			if (myItem.getTyp() == SalesType.INVOICE.transTypeNumber())
			{
				handleEditInvoice(myItem);
			}
		}
		else
		{
			Helper.msgBoxI(this, "Transaction cannot be edited", "No Modification Allowed");
		}
		
		
	}
	
	/**
	 * On OK the payment is completed. If it still belongs to this customer its row is touched and
	 * refreshed; if it now belongs to another account it leaves master, view and touch list.
	 * Either way the tab is reloaded.
	 */
	private void handleEditPayment(Sledger myItem)
	{
		ProcessModifyPayment modPayment = new ProcessModifyPayment(myItem);
		DlgEditCustomerPayment dlg = new DlgEditCustomerPayment(modPayment);
		dlg.showMe();
		if (dlg.getReturnStatus() == DlgEditCustomerPayment.RET_OK)
		{
			modPayment.completePayment();
			int selectedRow = getSelectedRow();
			Integer master = (Integer) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 3);
			if (myItem.getDepot() == this.myCustomer.getDepot() && myItem.getCod().equals(this.myCustomer.getCod()))
			{
				thisAccountTableManager.addToTouchList(selectedRow);
				this.thisAccountTableManager.refreshLedgerTMRow(selectedRow);
				this.thisAccountTableManager.refreshMasterTMRow(master);
			}
			else
			{
				this.thisAccountTableManager.removeFromMaster(master);
				this.thisLedgerTransactionsTM.removeDataRow(selectedRow);
				thisAccountTableManager.removeFromTouchList(selectedRow);
			}
			this.reloadAccountTab(new Integer(this.myCustomer.getDepot()), this.myCustomer.getCod());
			
		}
		dlg = null;
	}
	
	/**
	 * Opens the credit note in the document editor; this frame observes the editor so update can
	 * refresh the row when notified.
	 */
	private void handleEditCreditNote(Sledger myItem)
	{
		Ihead myHead = myItem.getMyIhead();
		ProcessModifyCreditNote thisSession = new ProcessModifyCreditNote();
		thisSession.setDocument(myHead);
		thisSession.setSledger(myItem);

		ifrmBusinessDocumentEditor newFrame = ifrmBusinessDocumentEditor.newIFrame(thisSession);
		newFrame.getEditorLink().addObserver(this);
		newFrame.showMe();
	}	
	
	/**
	 * Same as handleEditCreditNote for an invoice; the time taken to open the editor is printed.
	 */
	private void handleEditInvoice(Sledger myItem)
	{
long start = System.currentTimeMillis();	
		Ihead myHead = myItem.getMyIhead();		
		ProcessModifyInvoice thisSession = new ProcessModifyInvoice();
		thisSession.setDocument(myHead);
		thisSession.setSledger(myItem);
		
		ifrmBusinessDocumentEditor newFrame = ifrmBusinessDocumentEditor.newIFrame(thisSession);
		newFrame.getEditorLink().addObserver(this);
		newFrame.showMe();		
long end = System.currentTimeMillis();
System.out.println("edit in " + (end - start) + "ms");		
		
	}
	
	/**
	 * After confirmation the row is removed from master, view and touch list, then the
	 * type-specific delete process runs and the tab is reloaded. Payments, credit notes, invoices
	 * and discounts each have their own process.
	 */
	private void handleDelete()
	{
		int selectedRow = getSelectedRow();
		Sledger myItem = (Sledger) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		Integer master = (Integer) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 3);
		if (myItem.isEditable())
		{
			if (Helper.msgBoxOKCancel(this, "Delete this transaction?", "Confirm Deletion"))
			{
				this.thisAccountTableManager.removeFromMaster(master);
				this.thisLedgerTransactionsTM.removeDataRow(selectedRow);
				thisAccountTableManager.removeFromTouchList(selectedRow);
				if (myItem.getTyp() == SalesType.PAYMENT.transTypeNumber())
				{
					handleDeletePayment(myItem);
					this.reloadAccountTab(new Integer(this.myCustomer.getDepot()), this.myCustomer.getCod());
				}
				else if (myItem.getTyp() == SalesType.CREDIT_NOTE.transTypeNumber())
				{
					handleDeleteCreditNote(myItem);
					this.reloadAccountTab(new Integer(this.myCustomer.getDepot()), this.myCustomer.getCod());
				}
				else if (myItem.getTyp() == SalesType.INVOICE.transTypeNumber())
				{
					handleDeleteInvoice(myItem);
					this.reloadAccountTab(new Integer(this.myCustomer.getDepot()), this.myCustomer.getCod());
				}
				else if (myItem.getTyp() == SalesType.DISCOUNT_ALLOWED.transTypeNumber())
				{
					handleDeleteDiscount(myItem);
					this.reloadAccountTab(new Integer(this.myCustomer.getDepot()), this.myCustomer.getCod());
				}

			}
		}
		else
		{
			Helper.msgBoxI(this, "Transaction cannot be deleted", "No Deletion Allowed");
		}		
	}
	
	/**
	 * Public entry for reloading the current customer's account tab; a customer must be loaded.
	 */
	public void reloadAccountTab()
	{
		reloadAccountTab(new Integer(this.myCustomer.getDepot()), this.myCustomer.getCod());
	}
		
	private void handleDeletePayment(Sledger myItem)
	{
		ProcessDeletePayment deletePayment = new ProcessDeletePayment(myItem);
		deletePayment.completePayment();		
	}
	
	private void handleDeleteDiscount(Sledger myItem)
	{
		ProcessDeleteDiscount deleteDiscount = new ProcessDeleteDiscount(myItem);
		deleteDiscount.completePayment();		
	}
	
	/**
	 * A credit note without an invoice header is not deleted; a message is shown instead.
	 */
	private void handleDeleteCreditNote(Sledger myItem)
	{
		Ihead myHead = myItem.getMyIhead();
		if (myHead != null)
		{
			ProcessModifyCreditNote thisSession = new ProcessModifyCreditNote();
			thisSession.setDocument(myHead);
			thisSession.setSledger(myItem);
			thisSession.deleteCreditNote();
		}
		else
		{
			Helper.msgBoxI(this, "No Invoice Header can be found for this Credit Note.", "No Deletion Allowed");
		}
	}
	
	private void handleDeleteInvoice(Sledger myItem)
	{
		Ihead myHead = myItem.getMyIhead();
		ProcessModifyInvoice thisSession = new ProcessModifyInvoice();
		thisSession.setDocument(myHead);
		thisSession.setSledger(myItem);
		
		thisSession.deleteInvoice();
	}
	
	/**
	 * Credits the selected invoice through a simple credit-note editor. Invoices with disposal
	 * lines are refused, and so are allocated ones; a previously credited invoice asks before
	 * crediting again.
	 */
	private void handleCredit()
	{
		int selectedRow = getSelectedRow();		
		Sledger myItem = (Sledger) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		
		Ihead myHead = myItem.getMyIhead();
		if (myHead.getDisposalLines().size() > 0)
		{
			Helper.msgBoxI(this, "This invoice has disposal lines","");
			return;
		}
		// The size of the amount must equal the outstanding value: 200 against 200 passes, 200
		// against 150 counts as allocated.
		if (myItem.getAmount().abs().compareTo(myItem.getOs())!=0)
		{
			Helper.msgBoxI(this, "This invoice has been allocated","");
			return;
		}
		
		if (myHead.getCredited().equals("Y"))
		{
			// A No from the prompt stops a repeat credit.
			if (Helper.msgBoxYesNo(this, "This invoice has been credited before\n Credit Again?", "") == JOptionPane.NO_OPTION)
				return;
		}

		ProcessCreditNoteSimple thisSession = new ProcessCreditNoteSimple(myHead);
		thisSession.setInvoiceSledger(myItem);
		
		// Invoices with sale lines make the credit note require allocation.
		if (myHead.getSaleLines().size() > 0)
		{
			thisSession.getDocument().setAllocationRequired(true);
		}
		
		ifrmBusinessDocumentEditor newFrame = ifrmBusinessDocumentEditor.newIFrame(thisSession);
		newFrame.getEditorLink().addObserver(this);
		newFrame.showMe();
	}
	
	@Override
	public void tableChanged(TableModelEvent evt)
	{
	}
	
	/**
	 * Passes the selected row and the current remaining amount, or zero with no allocation open,
	 * to the manager.
	 */
	private void buildEditorCBM()
	{
	    int selectedRow = this.getSelectedRow();
		if (thisProcessAllocation != null)
	    	thisAccountTableManager.buildEditorCBM(selectedRow, thisProcessAllocation.getCurrentRemaining());
	    else
	    	thisAccountTableManager.buildEditorCBM(selectedRow, Helper.ZERO);	    	
	}
	
	/**
	 * Only invoices and credit notes with a header have a document; its report is opened through
	 * SaveAndViewPDF and the load time printed.
	 */
	private void handleViewDocket()
	{
		rptInvoice rpt = null;
		int selectedRow = this.getSelectedRow();
		Sledger myItem = (Sledger) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		if (myItem.getTyp() == SalesType._INVOICE||myItem.getTyp() == SalesType._CREDIT_NOTE)
		{
			Ihead myIhead = myItem.getMyIhead();
			if (myIhead != null)
			{
	long start = System.currentTimeMillis();
				rpt = (rptInvoice)myIhead.getReport();
	long end = System.currentTimeMillis();
	System.out.println("document loaded in " + (end - start) + "ms");				
			}
			if (rpt != null)
				new ie.galrirel.common.SaveAndViewPDF(rpt);
		}
	}
		
	private void handleDisplayTurnover()
	{
		// Turnover is loaded only while its tab is showing and a customer is loaded.
		if (tbpDetails.getSelectedComponent() != this.panelTurnoverAnalysis || myCustomer == null)
			return;
		
		Period pselected = null;
		// An empty or null combo item gives no period.
		String strP = (String) cbxSLPeriod.getSelectedItem();
		if (strP != null && strP.length() > 0)
			pselected = new Period(strP);
		
		// The same period as on screen means no reload, which also stops the combo event and
		// fillDetails from loading twice.
		if (Period.areEqual(pselected, this.displayTurnoverPeriod))
			return;
			
		displayTurnoverPeriod = pselected;
		if (pselected == null || myCustomer == null)
		{
			// An empty or missing period, or no customer loaded yet, shows the shared blank model.
			thisTurnoverTM = BlankModel;
			tblSalesAnalysis.setModel(this.thisTurnoverTM);
		}
		else
		{
			// The depot is boxed as Short for the worker.
			new LoadTurnoverWorker(pselected, myCustomer.getCod(), new Short(myCustomer.getDepot())).start();			
		}
	}

	
	/**
	 * Queries three summaries, sales, disposals and hire, for one customer, depot and period and
	 * builds a five-column model; rows come out in Hire, Sales, Disposals order, which
	 * mnuProductActionPerformed's row numbers depend on.
	 */
	private class LoadTurnoverWorker extends SwingWorker 
	{		
		private Period p;
		private String cust;
		private Short dpt;
		
		private DCSTableModel model = null; 		
		
		private LoadTurnoverWorker(Period period, String customer, Short depot)
		{
			this.p = period;
			this.cust = customer;
			this.dpt = depot;
		}
		
		public Object construct() 
		{			
			SalesAnalysis.TurnoverSummary sSummary = SalesAnalysis.analyseSummary("v_cust_p_sanal", cust, p, dpt, null);
			SalesAnalysis.TurnoverSummary dSummary = SalesAnalysis.analyseSummary("v_cust_p_danal", cust, p, dpt, null);
			SalesAnalysis.TurnoverSummary hSummary = SalesAnalysis.analyseSummary("v_cust_p_hanal", cust, p, dpt, null);			
		
			// Headers pair with the values thisMonth, thisYTD, lastYear and lastYTD in each row
			// below.
			String[] headers = {"Type", "Current Turnover","YTD Turnover","Ly Current Turnover","LYTD Turnover"};
			Class[] classes = {String.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class};

			this.model = new DCSTableModel(headers, classes);
			Object[] row1 = new Object[5];
			Object[] row2 = new Object[5];
			Object[] row3 = new Object[5];			
			
			row1 = new Object[]{"Hire", hSummary.getThisMonth(),hSummary.getThisYTD(),hSummary.getLastYear(),hSummary.getLastYTD()};
			row2 = new Object[]{"Sales", sSummary.getThisMonth(),sSummary.getThisYTD(),sSummary.getLastYear(),sSummary.getLastYTD()};
			row3 = new Object[]{"Disposals", dSummary.getThisMonth(),dSummary.getThisYTD(),dSummary.getLastYear(),dSummary.getLastYTD()};			

			model.addDataRow(row1);
			model.addDataRow(row2);
			model.addDataRow(row3);
		
			return null;
		}
	
		/**
		 * The table and its decimal renderer are set only here, once the model holds all three
		 * rows.
		 */
		public void finished() 
		{
			thisTurnoverTM = model;
			tblSalesAnalysis.setModel(thisTurnoverTM);
			tblSalesAnalysis.setDefaultRenderer(BigDecimal.class, new StandardDecimalRenderer(true));
		}
	}		
	
	/**
	 * Called by addSlave and by the dirty checking set up in init; marks unsaved changes and
	 * enables Save.
	 */
	@Override
	public void dirty()
	{
		this.dirty = true;
		this.jSave.setEnabled(true);
	}
	
	/**
	 * Called after loading and after a successful save; Save stays disabled until the next edit.
	 */
	@Override
	public void clean()
	{
		this.dirty = false;
		jSave.setEnabled(false);
	}	
	
	/**
	 * A "reload" event reselects the current customer.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		if(event.getPropertyName() == "reload")
			this.reload();
	}		
	
	/**
	 * The null step makes the second call a real change from null back to c, not a repeat of the
	 * same value.
	 */
	public void reload()
	{
		// resetting the customer makes the search bean load it again
		Customer c = beanSearch.getCustomer();
		beanSearch.setCustomer(null);
		beanSearch.setCustomer(c);
	}
}
