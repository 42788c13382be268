/*
 * Shows and edits a customer found through the search bean: header tabs for credit terms, details,
 * contacts and pop-up note, lower tabs for ledger, notes, turnover, account group, sites and
 * status history, saved in one database transaction. Constructors run initComponents, pageSetup
 * and init in that order, and the newIFrame factories return a frame from reuseFrame when the key
 * matches getStringKey's form. fillDetails hands the ledger to an AccountTableManager; ledger
 * handlers map view rows through the TableSorter and read the Sledger from shadow column 0.
 * Allocation, status and query work turns on the allocating flag, thisProcessAllocation and
 * Observer updates, and a dirty flag drives the close prompt.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.CurrencyCellEditor;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.ComboVat;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.PanelContacts;
import ie.galrirel.accounts.common.SystemConfiguration;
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
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Observer;
import java.util.TooManyListenersException;
import java.util.logging.Logger;
import javax.swing.ButtonGroup;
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
import ie.galrirel.common.TableSorter;
import javax.swing.JOptionPane;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.rptInvoice;
import ie.galrirel.accounts.sales.rptStatement;
import ie.galrirel.accounts.sales.rptStatementBalForward;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.PleaseWait;
import java.math.BigDecimal;
import javax.swing.JDesktopPane;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.rptAllocations;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.ifrmMailForm;
import java.util.List;
import java.util.Vector;
import javax.swing.table.TableColumn;
import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.IconCellRenderer;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.beans.DialogSearch;
import ie.galrirel.common.ExcelAdapter;
import ie.galrirel.common.map.LinkedMap;
import java.awt.Color;
import java.sql.SQLException;
import java.util.Iterator;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import ie.galrirel.SalesOrder.DiscountStructure;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.accounts.sales.CustomerCategory;
import ie.galrirel.accounts.sales.CustomerID;
import ie.galrirel.accounts.sales.OrderRegime;
import ie.galrirel.hire.HireCalendar;
import ie.galrirel.hire.HirePolicy;
import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.sales.ProcessCreditNoteSimple;
import ie.galrirel.accounts.sales.ProcessDeleteDiscount;
import ie.galrirel.accounts.sales.ProcessDeletePayment;
import ie.galrirel.accounts.sales.ProcessModifyCreditNote;
import ie.galrirel.accounts.sales.ProcessModifyInvoice;
import ie.galrirel.accounts.sales.ProcessModifyPayment;
import ie.galrirel.common.SwingWorker;
import ie.torletec.hire.BusinessProcess;
import java.util.Observable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;

/**
 * Internal frame for the customer enquiry: shows and edits a customer's
 * details, sites, transactions and analysis.
 */
public class ifrmCustomerView extends DCSInternalFrame implements Observer,
		ListSelectionListener, MouseListener, TableModelListener {

	// Combo Box Models
	private DCSComboBoxModel thisTurnoverCBM; // holds the choices for the
												// Turnover
	// Analysis
	private DCSComboBoxModel thisCalendarCBM; // Holds the choices for different
												// job
	// calendars
	private DCSComboBoxModel thisPolicyCBM; // Holds different policies for
											// credit control
	private DCSComboBoxModel thisDiscountCBM; // Holds different policies for
												// Discount Structures
	private DCSComboBoxModel thisPriceListCBM; // Holds different Price Lists
	/**
	 * Rebuilt from Operator.getCBMpkAll in loadDetailsTab each time a customer loads; its shadow
	 * values are operator keys, which saveComponents reads back as a Number and stores as the
	 * sales rep, or clears when the shadow is null.
	 */
	private DCSComboBoxModel thisSalesRepCBM; // Holds list of Sales Reps.
	/**
	 * Built the same way as the sales rep model but from a separate call, so the two combos keep
	 * independent selections; saveComponents stores its shadow as the credit controller.
	 */
	private DCSComboBoxModel thisCreditControllerCBM;
	/**
	 * Built once from Depot.getCBM in pageSetup and kept for the frame's life; loadTermsTab
	 * selects the customer's depot through it, and saveComponents writes the selected Depot's code
	 * back as the customer's location.
	 */
	private DCSComboBoxModel thisLocationCBM; // Holds different Locations

	// Table Models
	private DCSTableModel thisLedgerTransactionsTM; // Holds Sales Transactions
	/**
	 * Master transaction model taken from the AccountTableManager after each full load or query,
	 * kept beside the ledger model that loadAndFilter returns for display.
	 */
	private DCSTableModel masterTransactionsTM;
	/**
	 * Left as declared; contacts are shown through panelContacts, which is given the customer in
	 * loadContactsTab.
	 */
	private DCSTableModel thisCustomerContactsTM; // Holds Customer contacts
	private DCSTableModel thisCustomerSitesTM; // Holds Customer Sites details
	/**
	 * Replaced on every period selection by SalesAnalysis.getTurnoverSummary; the turnover table
	 * shows BlankModel instead whenever no customer is loaded or the period text is blank.
	 */
	private DCSTableModel thisTurnoverTM; // Holds the Turnover details
	/**
	 * Shared empty model shown by the transactions, turnover and order-name tables whenever there
	 * is nothing to display; nothing in this class adds rows to it, so one instance serves all
	 * three tables.
	 */
	private DCSTableModel BlankModel = new DCSTableModel();
	private DCSTableModel loadModel; // A place holder for determining models
										// loading and reloading
	private int numberOfAccounts = 0;
	/**
	 * Allocation session, null whenever no allocation is open. It is created by
	 * handleAllocationINNERS, mniEditAllocActionPerformed and handleReverseAlloc and dropped by
	 * handleClearAllocationPanel, fillDetails and clearDown, so the menu handlers test it for null
	 * before use.
	 */
	private ProcessAllocation thisProcessAllocation = null;
	/**
	 * Aged debt rows built by the AccountTableManager. Hidden columns 10, 11 and 12 carry the
	 * depot as an Integer, the account code as a String and the Customer object, which
	 * tblAgedDebtMouseClicked and valueChanged read back by index.
	 */
	private DCSTableModel thisAgedDebtTM; // Holds the Aged Debt details

	// Data Objects
	private Customer myCustomer = null;
	/**
	 * A new manager is created by every loadAccountTab and reused by reloadAccountTab; it owns the
	 * ledger and master models, the touch lists, the filter state and the enquiry process that
	 * jbFilterActionPerformed resets.
	 */
	private AccountTableManager thisAccountTableManager = null;
	/**
	 * Created afresh by every setCellEditors call for the Allocation and Discount columns, each
	 * with the two-decimal BigDecimal format from Helper.
	 */
	private CurrencyCellEditor allocatedEditor, discountEditor;
	/**
	 * Group-member model built by buildAccountGroupsTM; shadow column 0 holds each member
	 * Customer, which deleteSlave reads before removing the row, and addSlave appends rows with
	 * the member as shadow.
	 */
	private DCSTableModel modelSlaves = null;
	/**
	 * Valid order names built by buildOrderNamesTM; the add, edit and delete handlers change this
	 * model and the customer's own name list together so the two stay in step.
	 */
	private DefaultTableModel modelOrderNames = null;
	/**
	 * These three flags record which account group buttons fillDetailsAcGroups allows for the
	 * loaded customer; releaseComponents(true) applies them to the buttons, while
	 * releaseComponents(false) disables all three whatever the flags say.
	 */
	private boolean newmasterbtn = false;
	private boolean addslavebtn = false;
	private boolean delslavebtn = false;
	/**
	 * True from the moment handleSLedgerQuery opens a note list for a ledger line without a note
	 * group until the next Integer update, which saves myNewSledgerQuery under the reported group;
	 * update clears it after every Integer.
	 */
	private boolean isInSLedgerQueryCreationMode = false;
	/**
	 * Set when an observed note list reports the String NEW; the Integer that follows then
	 * reactivates an existing query through updateSledgerQuery. update clears it together with the
	 * creation-mode flag.
	 */
	private boolean isNewSledgerQueryCreated = false;
	private boolean tabledChangedBusy = false;
	/**
	 * Query being built for the selected ledger line: handleSLedgerQuery fills depot, account and
	 * ledger serial, saveNewSledgerQuery adds the note group and saves it, then sets this back to
	 * null.
	 */
	private SledgerQuery myNewSledgerQuery = null;
	private CustomerSuspend myCustSuspend;
	/**
	 * The suspended tab's panel, kept after pageSetup removes it from tbpHeader so that
	 * showPageSuspened can insert the same panel again at index 0 for suspended customers.
	 */
	private Component myRemoveablePanel = null;
	/**
	 * True while the allocation columns and controls are shown. It decides whether a right click
	 * on the ledger opens the allocation popup or the normal one, whether the aged debt table
	 * offers its popup, and whether formatTransactionTable keeps columns 8 and 9 visible.
	 */
	private boolean allocating = false;

	/**
	 * Prefix of the title fillDetails sets after a load; with its trailing space, depot 3, code
	 * ABC and name Name give 'Customer Enquiry  [ 3 / ABC - Name ]'.
	 */
	private String myFormTitle = "Customer Enquiry ";
	/**
	 * Key prefix for frame reuse. getStringKey and the newIFrame factories must build keys the
	 * same way: PAGENAME followed by '|BLANK' when no customer is loaded, or by '|depot / code'.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.salesUI.ifrmCustomerView";

	private CustomerDiscountStructure myCustDiscStruct = null; // the custmers
																// Structure

	private CustomerPriceList myCustPriceList = null; // the Customers Price
														// List

	DCSReportJfree8 rptStatment = null;
	/**
	 * Set to false whenever fillStatementReport fails and reset to null by fillDetails and
	 * clearDown, so each customer starts with no statement outcome recorded.
	 */
	private Boolean fillStatementReportStatus = null;
	/**
	 * Period last accepted in the statement dialog; it is passed into the next DlgStatementPeriod
	 * so the same period is offered again for the next print, preview, e-mail or CSV.
	 */
	Period lastStatementPeriod = null;

	/**
	 * Shared JData logger; fillDetails logs each customer opened with its depot and code, and
	 * failed document reports are logged through the same name.
	 */
	private static final Logger log = Logger.getLogger("JData");
	/**
	 * Editing mode requested at construction; clearDown passes it back to releaseComponents so a
	 * cleared form returns to the state the frame was opened in.
	 */
	private boolean initialEditingMode = true;
	/**
	 * Set only by the simple-view constructor; fillDetails then calls setInSimpleView after every
	 * load, because releaseComponents(true) earlier in fillDetails has just unlocked the controls
	 * that view keeps read only.
	 */
	private boolean thisInSimpleView = false;
	/**
	 * Set by the listeners dirtyChecking attaches and cleared at the end of fillDetails and after
	 * a successful save; handleExit prompts to save only while it is true.
	 */
	private boolean dirty = false;
	private Operator authoriser = null;

	// Form components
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
	private PanelDetailsTable panelSitesEditor;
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

	/** Creates new form ifrmCustomerView */
	private ifrmCustomerView(boolean editing) {
		initComponents();
		pageSetup(editing);
		init();
	}

	/**
	 * Simple-view constructor. Its removals run after pageSetup's, so at that point index 0 of
	 * tbpDetails is the Accounts tab and index 3 of tbpHeader is Pop Up Note, Suspended having
	 * already gone.
	 */
	private ifrmCustomerView(boolean editing, boolean simpleView) {
		initComponents();
		pageSetup(editing);
		thisInSimpleView = simpleView;
		if (simpleView) {
			tbpDetails.remove(0);
			tbpHeader.remove(3);
		}
		init();
	}

	/**
	 * Constructor for a customer already loaded elsewhere. myCustomer is only assigned after
	 * pageSetup, and the search bean receives the customer before init attaches the dirty tracking
	 * listeners.
	 */
	private ifrmCustomerView(boolean editing, Customer loadedCust) {
		initComponents();
		pageSetup(editing);
		myCustomer = loadedCust;
		beanSearch.setCustomer(myCustomer);
		init();
	}

	/**
	 * Returns the frame reuseFrame finds under PAGENAME + '|BLANK', otherwise a new one; a frame
	 * that is found is returned as it stands, without applying the editing argument.
	 */
	public static ifrmCustomerView newIFrame(boolean editing) {
		ifrmCustomerView ifrm = (ifrmCustomerView) reuseFrame(PAGENAME
				+ "|BLANK");
		if (ifrm == null)
			return new ifrmCustomerView(editing);
		else
			return ifrm;
	}

	/**
	 * Same lookup as the one-argument factory; because a found frame is returned unchanged,
	 * simpleView only affects a newly built frame.
	 */
	public static ifrmCustomerView newIFrame(boolean editing,
			boolean simpleView) {
		ifrmCustomerView ifrm = (ifrmCustomerView) reuseFrame(PAGENAME
				+ "|BLANK");
		if (ifrm != null)
			return ifrm;
		if (simpleView)
			return new ifrmCustomerView(editing, true);
		else
			return new ifrmCustomerView(editing);
	}

	/**
	 * Looks for a frame keyed by the customer's depot and code, e.g. depot 3 and code ABC give
	 * PAGENAME + '|3 / ABC', the same key getStringKey returns once that customer is loaded; a
	 * frame that is found is returned without reloading.
	 */
	public static ifrmCustomerView newIFrame(boolean editing,
			Customer loadedCust) {
		ifrmCustomerView ifrm = (ifrmCustomerView) reuseFrame(PAGENAME + "|"
				+ loadedCust.getDepot() + " / " + loadedCust.getCod());
		if (ifrm == null)
			return new ifrmCustomerView(editing, loadedCust);
		else
			return ifrm;
	}

	/**
	 * Runs last in every constructor, after the tabs are final, so dirty tracking only covers
	 * components still attached at this point.
	 */
	private void init() {
		try {
			dirtyChecking(this);
			this.addVetoableChangeListener(new VetoableChangeListener() {
				public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
					// closing the frame is vetoed when the user cancels the save prompt
					if(evt.getPropertyName().equals("closed") && (evt.getNewValue().equals(Boolean.TRUE)) ) {
						// handleExit returns 1 only when the save prompt is cancelled; throwing
						// the veto keeps the frame open, while a return of 0 lets the close
						// proceed after any save.
						if(handleExit() == 1) {
							throw new PropertyVetoException("Cancelled Closing", evt);
						}
					}
				}
			});
			// The sites editor's own edit button is hidden; the NEW, EDIT and DELETE action
			// commands it fires are routed to the three site handlers below.
			panelSitesEditor.setEditVisible(false);
			try {
				panelSitesEditor.addActionListener(new 	ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						if(evt.getActionCommand() == "NEW") 
							handleNewSite();
						else if(evt.getActionCommand() == "EDIT") 
							handleEditSite();
						else if(evt.getActionCommand() == "DELETE") 
							handleDeleteSite();
					}
				});
			} catch (TooManyListenersException tooMany) {
				// addActionListener on the sites editor declares TooManyListenersException; if it
				// is thrown, construction fails with an unchecked exception instead of continuing
				// without site handling.
				throw new RuntimeException("Too many listeners on sites editor. Please email this error to Example Vendor.");
			}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * Creates a site for the current customer, then rebuilds the sites model so the new row
	 * appears in the table.
	 */
	private void handleNewSite() {
		ProcessSite.newSite(myCustomer);
		loadSitesTab();
	}
	/**
	 * Edits the first selected site; nothing happens when no row is selected, and the model is not
	 * rebuilt afterwards.
	 */
	private void handleEditSite() {
		int row = panelSitesEditor.getTable().getSelectedRow();
		if(row != -1) 
			ProcessSite.editSite(getSiteOnRow(row));
	}
	/**
	 * Asks once for all selected rows, deletes each site, then reloads the tab. With three rows
	 * selected the prompt reads 'Are you sure you want to delete  these 3 rows?'; any reply other
	 * than 0 deletes nothing.
	 */
	private void handleDeleteSite() {
		int[] rows = panelSitesEditor.getTable().getSelectedRows();
		String str = "";
		if(rows.length > 0) {
			if(rows.length > 1) str = " these " + rows.length + " rows?";
			else str = " this row?";
			if(Helper.msgBoxYesNo(Helper.getMasterFrame(), "Are you sure you want to delete " + str, "Delete?") == 0) {
				// Every site is fetched by its row index before the reload, so each index still
				// refers to the model the user selected from.
				for(int i=0; i<rows.length; i++) {
					CustomerSite site = getSiteOnRow(rows[i]);
					ProcessSite.deleteSite(site);
				}
				loadSitesTab();
			}
		}
	}
	
	/**
	 * Row indices go straight to the BeanTableModel set by loadSitesTab, so view and model rows
	 * are assumed to match.
	 */
	private CustomerSite getSiteOnRow(int row) {
		return (CustomerSite) ((BeanTableModel)panelSitesEditor.getModel()).getBean(row);
	}
	
	/**
	 * Walks the component tree depth first and marks the form dirty on any typed key, on clicks of
	 * check boxes, radio buttons and combo boxes, and on combo actions. Components pageSetup
	 * removed earlier, such as the suspended panel, are not in the tree when init runs and never
	 * get these listeners.
	 */
	private void dirtyChecking(Container cont) {
		Component[] comps = cont.getComponents();
		for(int i=0; i<comps.length; i++) {
			if(!(comps[i] instanceof beanCustomerSearch)) { // the customer search bean is skipped, along with everything inside it
				comps[i].addKeyListener(new KeyAdapter() {public void keyTyped(KeyEvent evt) {System.out.println("dirtied"); dirty = true;} } ); // all components get a listener for keytyped
				if((comps[i] instanceof JCheckBox) || (comps[i] instanceof JRadioButton) || (comps[i] instanceof JComboBox))
					comps[i].addMouseListener(new MouseAdapter() {public void mouseClicked(MouseEvent evt) {System.out.println("dirtied"); dirty = true;} } ); // some components get a listener for mouse-clicked
				// A combo's ActionListener also fires when its selection is set in code, which is
				// why fillDetails clears the flag after loading a customer.
				if(comps[i] instanceof JComboBox) {
					((JComboBox)comps[i]).addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {System.out.println("dirtied"); dirty = true;} });
				}
				// Each component is treated as a Container so the walk reaches nested panels,
				// tabs, scroll panes and their children.
				dirtyChecking((Container)comps[i]);					
			}
		}
	}
	
    /**
     * @return		0 if okay to exit
     * 				1 if cancelled
     */
    private int handleExit() {
    	// Only a dirty form prompts. Reply 0 saves first, then the frame is disposed; reply 2
    	// returns 1 so the close is vetoed; any other reply disposes without saving. A clean form
    	// returns 0 and the close goes ahead without dispose being called here.
    	if(dirty) {
    		int option = Helper.msgBoxYesNoCancel(Helper.getMasterFrame(), "This customer has changes that have not been saved.\nDo you wish to save now?", "Save customer?");
    		// Saving goes through the toolbar handler, so a failed save rolls back and throws out
    		// of the veto listener.
    		if(option == 0)
    			jSaveActionPerformed(null);
    		if(option == 2) {
    			return 1;
    		}
    		dispose();
    	}    		
		return 0;
    }

    /**
     * Must stay in step with the keys newIFrame passes to reuseFrame; a loaded customer at depot 3
     * with code ABC gives PAGENAME + '|3 / ABC', and an empty frame gives PAGENAME + '|BLANK'.
     */
    public String getStringKey() {
		if (myCustomer == null)
			return PAGENAME + "|BLANK";
		else
			return PAGENAME + "|" + myCustomer.getDepot() + " / " + myCustomer.getCod();
	}

	/**
	 * Label for the frame's menu entry, e.g. 'Customer Enquiry [ 3 / ABC ]'; fillDetails copies it
	 * to the menu item after each load.
	 */
	public String getMenuName() {
		if (myCustomer == null)
			return "Customer Enquiry";
		else
			return "Customer Enquiry [ " + myCustomer.getDepot() + " / "
					+ myCustomer.getCod() + " ]";

	}

	/**
	 * Called once from each constructor before init. It links the address beans, loads combo
	 * models, sets the editing mode, hides allocation controls and removes tabs; the tab removals
	 * must happen here, before dirtyChecking walks the tree.
	 */
	private void pageSetup(boolean editing) {
		initialEditingMode = editing;
		// The frame itself handles double clicks on the name and address display; see
		// mouseClicked.
		beanNameAddress.addMouseListener(this); 
		// Attaching links each address display to its search bean, the lower one to the search
		// bean and the master one to the group master bean.
		beanNameAddress.setAttached(beanSearch);
		beanMasterNameAddress.setAttached(beanMasterCust);
		// Setup Models for Combo Boxes
		thisTurnoverCBM = SalesAnalysis.getPeriods();
		comboVatCode.loadModelAllRSaleDesc();
		// A blank entry goes in at index 0 ahead of the loaded VAT codes.
		comboVatCode.insertElementAt("", null, 0);

		cbxSLPeriod.setModel(thisTurnoverCBM);

		// Sets enabled state and background colour to match the requested mode; fillDetails calls
		// releaseComponents(true) again after each load.
		if (editing) {
			releaseComponents(true);
		} else {
			releaseComponents(false);
		}

		// setup allocation tables
		panelTransControls.setVisible(false);
		panelRemaining.setVisible(false);
		
		// Removes index 4 of tbpDetails, which in the order initComponents adds them is Order
		// Regime; Sites and Status history move down one place. The adjustment item is hidden in
		// the same step.
		tbpDetails.remove(4);
		mniAdjust.setVisible(false);
		
		// load combos
		thisLocationCBM = Depot.getCBM();		// get a model with depot names in it
		cboLocation.setModel(thisLocationCBM);						// set model
		// Any failure in this lookup, including one caused by no customer being assigned yet, is
		// ignored; loadTermsTab selects the location once a customer is loaded.
		try {
			Depot thisCustLocation = Depot.findbyPK(myCustomer.getLocation());
			thisLocationCBM.setSelectedViaShadow(thisCustLocation);
		} catch(Throwable t) {}

		// Kept so showPageSuspened can re-add the panel after the removal just below.
		myRemoveablePanel = panelSuspended;

		// Removes the Suspended tab, leaving Credit Terms, Details, Contacts and Pop Up Note;
		// showPageSuspened relies on this count of four to know when the suspended tab is showing.
		tbpHeader.remove(0);

		// Restrict access if desired
		if (SystemConfiguration.isRestrictedSalesLedger())
			tbpDetails.remove(2);
	}

	
	/**
	 * Locks the header and status controls for a read-only view. It runs at the end of
	 * fillDetails, after releaseComponents(true) has re-enabled them; the save button is hidden
	 * here.
	 */
	private void setInSimpleView() {
		// Read-only view: hide save and disable the editing controls
		jSave.setVisible(false);
		
		jRadioCash.setEnabled(false);
		jRadioCredit.setEnabled(false);
		
		jradioNormal.setEnabled(false);
		jradioSuspended.setEnabled(false);
		jradioBadDebt.setEnabled(false);
		btnEditSuspend.setEnabled(false);
		
		cboLocation.setEnabled(false);
		cbxStatementType.setEnabled(false);
		cbxOrderNumberRequired.setEnabled(false);
		
		cbxVatExempt.setEnabled(false);
		txtVatRegistrationNo.setEnabled(false);		
		comboVatCode.setEnabled(false);
		
		cboCreditDays.setEnabled(false);
		txtCreditLimit.setEnabled(false);
		cboCreditStatus.setEnabled(false);
		txtLastPaymentDate.setEnabled(false);
		txtLastPaymentAmount.setEnabled(false);

		cboCalendar.setEnabled(false);		
		cboPolicy.setEnabled(false);
		cboPriceList.setEnabled(false);
		cboDiscountStructure.setEnabled(false);
		cboSalesRep.setEnabled(false);
		txtCategory.setEnabled(false);
		
		cbxChargeFuel.setEnabled(false);
		cbxChargeDelivery.setEnabled(false);
		cbxConsolidation.setEnabled(false);
		cboConsolidationLevel.setEnabled(false);
		
		txtCustomerID.setEnabled(false);
		cboCreditController.setEnabled(false);
		txtCustomerNote.setEnabled(false);
		
		btnNewGroup.setEnabled(false);
		btnNewSub.setEnabled(false);
		btnDeleteSub.setEnabled(false);
		
	}
	/**
	 * Shows the last payment date and amount for the given customer; a null column, or a date
	 * whose text form is empty, shows blank. It is called for the loaded customer and for the
	 * account clicked in the aged debt table.
	 */
	private void setLastPaymentInfo(Customer cust)
	{
		if(cust.isnullLastPaid())
		{
			txtLastPaymentDate.setText("");
		}
		else
		{
			if ( cust.getLastPaid().toString().equals(""))
			{
				txtLastPaymentDate.setText("");
			} 
			else 
			{
		    	txtLastPaymentDate.setText(Helper.formatUKDate(cust.getLastPaid()));										    	
			}
		};
		
		if(cust.isnullLastPay())
			txtLastPaymentAmount.setText("");
		else
			txtLastPaymentAmount.setText(cust.getLastPay().toString());
	}
	/**
	 * Opens a note list for the selected ledger line. Without a note group in shadow column 1 the
	 * line has no query yet: the frame enters creation mode, prepares a SledgerQuery keyed by the
	 * line's depot, account and serial, and passes group 0; update later saves it with the group
	 * number the note list reports.
	 */
	private void handleSLedgerQuery() {
		TableSorter sorter = (TableSorter)tblTransactions.getModel();					
		// View rows are mapped through the sorter before reading shadow values, because the ledger
		// model keeps its own row order whatever column the user sorts on.
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());					
		Sledger sl = (Sledger)thisLedgerTransactionsTM.getShadowValueAt(selectedRow,0);
		Integer noteGroup = (Integer)thisLedgerTransactionsTM.getShadowValueAt(selectedRow,1);				
		if (noteGroup == null){
			noteGroup = new Integer(0);	
			isInSLedgerQueryCreationMode = true;
			myNewSledgerQuery = new SledgerQuery();
			myNewSledgerQuery.setDepot(sl.getDepot());
			myNewSledgerQuery.setCod(sl.getCod());
			myNewSledgerQuery.setSledger(sl.getSer());
		} 
		else {
			isInSLedgerQueryCreationMode = false;
			myNewSledgerQuery = null;
		}
		ifrmNoteList ed = new ifrmNoteList(noteGroup);
		ed.setCreationModeOnly(true);// only allow for note creation
		// This frame observes the note editor; its update method receives 'NEW' and then the note
		// group number.
		ed.getEditorLink().addObserver(this);
		ed.showMe(getDesktopPane());
	}
	/**
	 * Marks the selected line's existing query inactive; shadow column 1 must hold its note group,
	 * since intValue is called on it.
	 */
	private void handleDeActivateSLedgerQuery() {
		TableSorter sorter = (TableSorter)tblTransactions.getModel();					
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());					
		Sledger sl = (Sledger)thisLedgerTransactionsTM.getShadowValueAt(selectedRow,0);
		Integer noteGroup = (Integer)thisLedgerTransactionsTM.getShadowValueAt(selectedRow,1);
		updateSledgerQuery(noteGroup.intValue(), false);
	}
	/**
	 * Restores the status radios from the stored customer flags, bad debt taking priority over
	 * suspended; used whenever a status change is refused or cancelled.
	 */
	private void customerNormalSuspendedBadDebtReset()
	{
		if(myCustomer.isBadDebt())
			jradioBadDebt.setSelected(true);
		else if(myCustomer.isSuspended())
			jradioSuspended.setSelected(true);
		else
			jradioNormal.setSelected(true);		
	}
	/**
	 * Returns the account to normal. The authority check asks for an authoriser only when the
	 * configuration requires it for unsuspending; a refusal puts the radios back. Bad debt is
	 * recovered first, then a suspension is lifted under the authorising operator, the customer
	 * reloaded and the suspended tab and history refreshed.
	 */
	private void handleAccountStatusNormal()
	{
		boolean ok = false;
		OperatorHasAuthority au = null;
		// Ask if authoriser required for unsuspend
		if(SystemConfiguration.isAuthorisationRequiredForUnSuspend())
		{
			au = new OperatorHasAuthority(true);
		}
		else
		{
			au = new OperatorHasAuthority(false);
		}
		ok = au.isAuthorised();
		if(!ok)
		{	// If not authorised, then restore radio buttons and return
			this.customerNormalSuspendedBadDebtReset();
			return;
		}
		// If Bad Debt then start Bad Debt Recovery
		if(myCustomer.isBadDebt())
			this.handleBadDebtRecovery(au.getAuthoriser());
		// If Suspended, then unsuspend
		if(myCustomer.isSuspended())
		{
			ProcessSuspendCustomer psc = new ProcessSuspendCustomer(jradioNormal);
			psc.setCustomer(myCustomer);
			psc.unSuspend(au.getAuthoriser());
			// refresh myCustomer
			myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),myCustomer.getCod());
			// Set History data
			this.handleShowSuspended();
			this.customerStatusHistoryPanel.init();
			return;
		}
	}
	/**
	 * Suspends a normal or bad-debt account after an authority check; an already suspended account
	 * only has its reason shown. On success the customer is reloaded and any remaining bad debt
	 * recovered with no operator; a failed suspend reselects whichever of normal or bad debt was
	 * in force.
	 */
	private void handleAccountStatusSuspend()
	{
		boolean ok = false;
		// Check operator authority for suspend
		ok = new OperatorHasAuthority(false).isAuthorised();
		if(!ok)
		{	// If not authorised, then restore radio buttons and return
			this.customerNormalSuspendedBadDebtReset();
			return;
		}
		// Remembers the prior state so a failed suspend can reselect the right radio.
		boolean radioOriginallyNormal = true;
		// If already Suspended, then just show the current suspension
		if(myCustomer.isSuspended())
		{
			this.handleShowSuspended();
			return;
		}
		if(myCustomer.isBadDebt()) // false = radioOriginallyNormal
			radioOriginallyNormal = false;
		ProcessSuspendCustomer psc = new ProcessSuspendCustomer(jradioSuspended);
		psc.setCustomer(myCustomer);
		if(	psc.suspend()) // If successful, then refresh myCustomer
		{
			myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),myCustomer.getCod());
			if(myCustomer.isBadDebt()) // Recover the bad debt
				this.handleBadDebtRecovery(null);
			// Show Current data
			this.handleShowSuspended();
		}
		else
		{
			if(radioOriginallyNormal)
				jradioNormal.setSelected(true);
			else
				jradioBadDebt.setSelected(true);
		}
		// Set History data
		this.customerStatusHistoryPanel.init();
	}
	/**
	 * Writes the account off as a bad debt unless it already is one, reloads the customer, then
	 * refreshes the history and the suspended display; it asks for no authority or confirmation.
	 */
	private void handleAccountStatusBadDebt()
	{
		// If already Bad Debt, then nothing to do
		if(myCustomer.isBadDebt())
			return;
		ProcessBadDebtWriteOff pdw = new ProcessBadDebtWriteOff();
		pdw.setCustomer(myCustomer);
		pdw.completeProcess();
		// refresh myCustomer
		myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),myCustomer.getCod());
		// Set History data
		this.customerStatusHistoryPanel.init();
		this.handleShowSuspended();
	}

//	 #############		Click handling for the edit suspend button		######################################
	private void handleEditSuspendReason()
	{
		// Runs the suspend process again on the suspended customer so its reason can be changed;
		// the reason shown is refreshed only when the process reports success.
		ProcessSuspendCustomer psc = new ProcessSuspendCustomer(btnEditSuspend);
		psc.setCustomer(myCustomer);
		if(	psc.suspend()) 
			this.handleShowSuspended();
	}
	// ########################################################################
	// ##################### allocation handling code #########################
	// ########################################################################

	/**
	 * Handler called when user indicates they wish to process the selected allocation
	 */
	private void handleProcessAllocation() {
		// The session needs the customer and its depot. updateMasterTM runs before
		// completeAllocation and refreshMasterTM after it, then the ledger is reloaded and
		// refiltered and the allocation panel closed.
		thisProcessAllocation.setCurrentCustomer(myCustomer);
		Depot d = Depot.findbyPK(myCustomer.getDepot());
		thisProcessAllocation.setCurrentDepot(d);
		thisAccountTableManager.updateMasterTM();
		thisProcessAllocation.completeAllocation();
		thisAccountTableManager.refreshMasterTM();
		thisAccountTableManager.reloadAndFilter();
		handleClearAllocationPanel();
	}
	/**
	 * handler called when user indicates they wish to cancel allocation
	 */
	private void handleClearAllocationPanel() {
		// Ends allocation mode: the session is dropped, controls hidden, the Allocate button
		// re-enabled and ledger columns 8 and 9 hidden again.
		allocating = false;
		thisProcessAllocation = null;		
		panelTransControls.setVisible(false);
		panelRemaining.setVisible(false);
		jbAllocate.setEnabled(true);
		Helper.makeColumnInvisible(tblTransactions,8);				
		Helper.makeColumnInvisible(tblTransactions,9);						
	}
//	 ############# unique code when Bad Debts are involved. 	######################################
	private void handleBadDebtRecovery(Operator operator)
	{
		// Asks for the recovered amount and reference, with the customer's balance given to the
		// dialog, then records the recovery under the given operator, which is null when called
		// after a suspend. A cancelled dialog restores the radios and records nothing; otherwise
		// the flag is cleared and the customer reloaded so later checks see the stored state.
		DlgBadDebtRecovery dlg = new DlgBadDebtRecovery(myCustomer.getBalance());
		dlg.showMe(); 
		if(!dlg.okClicked())
		{	// If the dialog was cancelled, then restore radio buttons and return
			this.customerNormalSuspendedBadDebtReset();
			return;
		}
		ProcessBadDebtRecovery pdr = new ProcessBadDebtRecovery();
		pdr.setCustomer(myCustomer);
		pdr.setAmount(dlg.getAmount());
		pdr.setReference(dlg.getReference());
		pdr.completeProcess(operator);
		myCustomer.setBadDebt(false);
		// refresh myCustomer
		myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),myCustomer.getCod());
		// Set History data
		this.customerStatusHistoryPanel.init();
	}
	/**
	 * Reached when the Bad debt radio becomes selected. An existing bad debt, a refused authority
	 * check or any answer but Yes restores the radios. A write-off that throws
	 * ApplicationException also restores them before the error is rethrown with the same message;
	 * on success the customer is reloaded and the history refreshed.
	 */
	private void handleBadDebtWriteOff()
	{
		boolean ok = true;
		// If already BadDebt, then return
		if(myCustomer.isBadDebt())
		{	// Restore radio buttons and return
			this.customerNormalSuspendedBadDebtReset();
			return;
		}
		// Check operator authority for bad debt
		ok = new OperatorHasAuthority(false).isAuthorised();
		if(!ok)
		{	// If not authorised, then restore radio buttons and return
			this.customerNormalSuspendedBadDebtReset();
			return;
		}
		// -----------------------------------------------------------------------------
		int answer = JOptionPane.showConfirmDialog(this, 
				"Are you sure you wish to set this\ncustomer to being a Bad Debt?", 
				"Confirm Bad Debt", JOptionPane.YES_NO_OPTION, 
				JOptionPane.QUESTION_MESSAGE);
		// Anything but Yes cancels, closing the dialog too.
		if ( answer != JOptionPane.YES_OPTION)
		{	// If not confirmed, then restore radio buttons and return
			this.customerNormalSuspendedBadDebtReset();
			return;
		}
		ProcessBadDebtWriteOff bdw = new ProcessBadDebtWriteOff();
		// This process is keyed by depot and code rather than by the loaded Customer object.
		bdw.setCustomer(myCustomer.getDepot(),myCustomer.getCod());
		try{bdw.completeProcess(); }
		catch(ApplicationException appExc)
		{
			this.customerNormalSuspendedBadDebtReset();
			throw new ApplicationException(appExc.getLocalizedMessage());
		}
		// refresh myCustomer
		myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),myCustomer.getCod());
		// Set History data
		this.customerStatusHistoryPanel.init();
	}
	/**
	 * Account type 'A' is shown by the Account radio and 'C' by Cash. After the authority check,
	 * moving an 'A' customer to cash needs confirmation, and only an explicit No puts Account
	 * back, so closing the dialog keeps Cash selected. Nothing is stored here: saveComponents
	 * writes the type from the radio on save.
	 */
	private void handleCashAccount()
	{
		boolean ok = true;
		// Ask if authoriser required for a change of credit basis
		ok = new OperatorHasAuthority(false).isAuthorised();
		if(!ok)
		{	// If not authorised, then restore radio buttons and return
			if(myCustomer.getAccountType().equals("A"))
				jRadioCredit.setSelected(true);
			else
				jRadioCash.setSelected(true);
			return;
		}
		if(myCustomer.getAccountType().equals("A"))
		{
			// Double Check
			int answer = JOptionPane.showConfirmDialog(this, 
					"Are you sure you wish to set this\ncustomer to being on a Cash basis?", 
					"Confirm credit basis", JOptionPane.YES_NO_OPTION, 
					JOptionPane.QUESTION_MESSAGE);
			if ( answer == JOptionPane.NO_OPTION)
			{	// You'd rather keep the customer on a credit basis!!!
				jRadioCredit.setSelected(true);
				return;
			}
		}
	}	
	/**
	 * Mirror of handleCashAccount: a refused authority check restores the radio from the stored
	 * type, and only moving a 'C' customer to credit asks for confirmation, where an explicit No
	 * reselects Cash. The new type is stored only by saveComponents.
	 */
	private void handleCreditAccount()
	{
		boolean ok = true;
		// Ask if authoriser required for a change of credit basis
		ok = new OperatorHasAuthority(false).isAuthorised();
		if(!ok)
		{	// If not authorised, then restore radio buttons and return
			if(myCustomer.getAccountType().equals("A"))
				jRadioCredit.setSelected(true);
			else
				jRadioCash.setSelected(true);
			return;
		}
		if(myCustomer.getAccountType().equals("C"))
		{
			// Double Check
			int answer = JOptionPane.showConfirmDialog(this, 
					"Are you sure you wish to set this\ncustomer to being on a Credit basis?", 
					"Confirm credit basis", JOptionPane.YES_NO_OPTION, 
					JOptionPane.QUESTION_MESSAGE);
			if ( answer == JOptionPane.NO_OPTION)
			{	// You'd rather keep the customer on a cash basis!!!
				jRadioCash.setSelected(true);
				return;
			}
		}
		
	}

    /**
     * Builds and lays out every control and wires each listener to its handler; the table models
     * created here are placeholders the load methods replace. Tab order matters: pageSetup and the
     * simple-view constructor remove tabs by index, counting Accounts, Notes, Turnover Analysis,
     * Account Group, Order Regime, Sites and Status history in tbpDetails, and Suspended, Credit
     * Terms, Details, Contacts and Pop Up Note in tbpHeader.
     */
    private void initComponents()
    {
        // The ledger popup holds document, allocation and query submenus followed by single
        // actions; setupPopUpMenu shows, hides and relabels these before each display.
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

        // Docket submenu; setupPopUpMenu replaces its three item labels with the selected
        // document's name, or with 'documents' for a multi-row selection.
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
        
        popup.add(mnuDocket);

        // Allocation submenu; setupPopUpMenu shows it only for lines of a type above 10 whose
        // amount differs from their outstanding value.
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
        // Query submenu; the first item's label switches between create, edit and view wording in
        // setupPopUpMenu according to the line's query state.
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
        // The adjustment item is added here but pageSetup hides it.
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

        // Turnover popup, shown on a right click in the sales analysis table when a row is
        // selected.
        mnuProduct.setText("Show Product Breakdown");
        mnuProduct.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuProductActionPerformed(evt);
            }
        });
        popupTurnover.add(mnuProduct);

        // Shown from the aged debt table during allocation; these items act on the whole open
        // allocation session.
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

        // Shown from the ledger table during allocation; these items act on the selected rows
        // only.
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

        // The content pane is a grid: toolbar in row 0, separator in row 1, the customer panel,
        // status radios and header tabs side by side in row 2, and the detail tabs across row 3.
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
        // Placeholder with the thirteen aged debt headings; loadAccountTab replaces it, and in the
        // model it loads, columns 10 to 12 carry the depot, account code and Customer object.
        tblAgedDebt.setModel(new DefaultTableModel(new Object[][]
                {
                    {null, null, null, null, null, null, null, null, null, null, null, null, null}
                },
                new String[]
                {
                    "Depot", "Customer", "Current", "30 Days", "60 Days", "90 Days", "120 Days", "150 Days", "Unallocated", "Total", "DepotCode", "AccountCode", "CustomerObj"
                })
        {

            // No aged debt cell is editable; the table is used only for selection and clicks.
            boolean[] canEdit = new boolean[]
            {
                false, false, false, false, false, false, false, false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit[columnIndex];
            }
        });
        // Left clicks refilter the ledger and other buttons can open the allocation popup; see
        // tblAgedDebtMouseClicked.
        tblAgedDebt.addMouseListener(new java.awt.event.MouseAdapter()
        {

            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                tblAgedDebtMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblAgedDebt);

        paneAccounts.setLeftComponent(jScrollPane1);


        jpnDetails2.setLayout(new GridBagLayout());

        jpnDetails2.setBorder(BorderFactory.createTitledBorder("Transactions"));
        jpnDetails2.setMinimumSize(new Dimension(157, 150));
        jScrollPane13.setAutoscrolls(true);
        jScrollPane13.setPreferredSize(new Dimension(200, 200));
        tblTransactions.setBackground(new java.awt.Color(255, 255, 204));
        // Seven-column placeholder; formatTransactionTable swaps in a sorter over the manager's
        // ledger model, whose column indices run to 13.
        tblTransactions.setModel(new DefaultTableModel(new Object[][]
                {

                },
                new String[]
                {
                    " ", "Date", "Type", "Ref", "Contract", "Amount", "Outstanding"
                })
        {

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
        // Cell editor changes drive allocation bookkeeping in tblTransactionsPropertyChange.
        tblTransactions.addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {

            public void propertyChange(PropertyChangeEvent evt)
            {
                tblTransactionsPropertyChange(evt);
            }
        });
        tblTransactions.addMouseListener(new java.awt.event.MouseAdapter()
        {

            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                tblTransactionsMouseClicked(evt);
            }
        });

        jScrollPane13.setViewportView(tblTransactions);

        // The ledger scroll pane spans three columns and three rows, so the legend, the OK and
        // Cancel controls and the remaining panel sit in row 3 beneath it, with Allocate and Query
        // in column 3 beside it.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jpnDetails2.add(jScrollPane13, gridBagConstraints);

        panelTransControls.setLayout(new GridBagLayout());

        btnCancel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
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

        // Not editable: the remaining amount is written only by the allocation handlers.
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
        jbAllocate.setMaximumSize(new Dimension(80, 25));
        jbAllocate.setMinimumSize(new Dimension(80, 25));
        jbAllocate.setPreferredSize(new Dimension(80, 25));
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

        // The Query button opens the transaction filter dialog; see jbFilterActionPerformed.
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

        paneAccounts.setRightComponent(jpnDetails2);

        // Tab 0 of tbpDetails; the simple-view constructor removes it.
        tbpDetails.addTab("Accounts", paneAccounts);

        panelNotes.setLayout(new GridBagLayout());

        txtCustomerNote.setLineWrap(true);
        txtCustomerNote.setMinimumSize(new Dimension(500, 140));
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
        // Item events fire for both the old and the new choice; the handler acts only on SELECTED.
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
        // Placeholder with Hire, Sales and Disposals rows; mnuProductActionPerformed opens a
        // different analysis for rows 0, 1 and 2.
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
        tblSalesAnalysis.setPreferredSize(new Dimension(300, 45));
        tblSalesAnalysis.addMouseListener(new java.awt.event.MouseAdapter()
        {

            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                tblSalesAnalysisMouseClicked(evt);
            }
        });

        jScrollPane2.setViewportView(tblSalesAnalysis);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.8;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTurnoverAnalysis.add(jScrollPane2, gridBagConstraints);

        // Tab 2 of tbpDetails; pageSetup removes it for restricted sales ledgers.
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

        // The master bean is display only; fillDetailsAcGroups and makeMaster set its customer.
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
        jPanel15.add(panelMasterDetails, gridBagConstraints);

        // Starts disabled; releaseComponents(true) applies the flag from fillDetailsAcGroups, and
        // makeMaster disables it again.
        btnNewGroup.setText("Create New Group");
        btnNewGroup.setToolTipText("Create a new account group with this account as master.");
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
        jPanel14.add(jPanel15, gridBagConstraints);

        jPanel15.getAccessibleContext().setAccessibleName("Master Account Details\n");
        jPanel16.setLayout(new GridBagLayout());

        jPanel16.setBorder(BorderFactory.createTitledBorder("Group Members"));
        // Placeholder; buildAccountGroupsTM replaces it with depot, code and account columns.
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
        gridBagConstraints.gridheight = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel16.add(jScrollPane3, gridBagConstraints);

        btnNewSub.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
        btnNewSub.setMnemonic('N');
        btnNewSub.setEnabled(false);
        btnNewSub.setHorizontalAlignment(SwingConstants.LEFT);
        btnNewSub.setMargin(new Insets(2, 2, 3, 2));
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
        // The five regime radios share bgOrderRegime, so one order type shows at a time; each
        // handler writes its type straight into the customer's order regime.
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
        panelOrderRegime.add(jPanel17, gridBagConstraints);

        jPanel18.setLayout(new GridBagLayout());

        jPanel18.setBorder(BorderFactory.createTitledBorder("Details"));
        jPanel19.setLayout(new GridBagLayout());

        jPanel19.setBorder(BorderFactory.createTitledBorder("Order Number Format"));
        txtOrderNumberFormat.setMinimumSize(new Dimension(150, 24));
        txtOrderNumberFormat.setPreferredSize(new Dimension(150, 24));
        // Leaving the field copies its text into the customer's order regime.
        txtOrderNumberFormat.addFocusListener(new java.awt.event.FocusAdapter()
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
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.2;
        jPanel18.add(jPanel19, gridBagConstraints);

        panelValidNames.setLayout(new GridBagLayout());

        panelValidNames.setBorder(BorderFactory.createTitledBorder("Valid List Of Names"));
        // Placeholder; displayOrderRegimeTab replaces it with the customer's names or with
        // BlankModel.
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

        // Tab 4 of tbpDetails, the one pageSetup removes.
        tbpDetails.addTab("Order Regime", panelOrderRegime);

        panelSites.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The sites editor fills the whole tab; init routes its NEW, EDIT and DELETE actions.
        panelSites.add(panelSitesEditor, gridBagConstraints);

        tbpDetails.addTab("Sites", panelSites);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel2.add(customerStatusHistoryPanel, java.awt.BorderLayout.CENTER);

        // Status history tab, given the customer in fillDetails and refreshed through
        // customerStatusHistoryPanel.init after each status change.
        tbpDetails.addTab("Status history", jPanel2);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.8;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(tbpDetails, gridBagConstraints);

        panelCustomer.setLayout(new GridBagLayout());

        // A 'Customer' property change from the search bean is the main entry point for loading or
        // clearing a customer.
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
        getContentPane().add(panelCustomer, gridBagConstraints);

        toolbar.setFloatable(false);
        // These toolbar icons come from a different resource root than the ie/galrirel icons, but the
        // same rule applies: each path must be on the classpath, or the ImageIcon constructor
        // throws and the frame is not built.
        jSave.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Save16.gif")));
        // Save runs jSaveActionPerformed; the button's enabled state also decides in
        // setupPopUpMenu whether ledger queries are offered.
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

        // Print, preview, e-mail and CSV all fill the statement through fillStatementReport first
        // and do nothing when it returns false.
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
        getContentPane().add(toolbar, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator3, gridBagConstraints);

        tbpHeader.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        panelSuspended.setLayout(new GridBagLayout());

        // The suspend reason is read only here; changes go through btnEditSuspend and the suspend
        // process.
        txaSuspendReason.setBackground(new java.awt.Color(255, 255, 204));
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

        // Tab 0 of tbpHeader until pageSetup removes it; showPageSuspened reinserts this same
        // panel for suspended customers.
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
        // The selected index is the customer's stored credit status: loadTermsTab selects by
        // ccStatus, picking index 0 when it is null.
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
        // Only these four day counts can be chosen; saveComponents parses the selected text back
        // into a Short.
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
        // Ticking VAT exempt makes the registration number editable; see
        // cbxVatExemptActionPerformed.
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
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        jPanel20.add(cbxOrderNumberRequired, gridBagConstraints);

        // Index order matters: saveComponents maps 1 to 'O', 2 to 'B' and anything else to 'N',
        // and loadTermsTab selects using the same order.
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
        // The prototype value fixes the combo's preferred width from a sample string instead of
        // from the longest depot name.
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

        // The four New buttons start disabled, and releaseComponents keeps them disabled in both
        // modes.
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
        // The selected index is stored as the consolidation level, and loadDetailsTab selects it
        // back by the same index.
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

        // Contact list changes rebuild the customer's search words; see
        // panelContactsPropertyChange.
        panelContacts.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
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

        // Cash and Account share buttonGroup1, and Normal, Bad debt and Suspended share
        // buttonGroup2, so each handler can undo a refused change by selecting the previous radio.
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
        getContentPane().add(jPanel1, gridBagConstraints);

        // pack sizes the frame from the preferred sizes set above.
        pack();
    }
	
	private void ftxHireDiscMouseClicked(MouseEvent evt)
	{

	}
	private void mnuReverseTxActionPerformed(ActionEvent evt)
	{
		handleRevAllocTx();
	}


	private void mnuAllocateTxActionPerformed(ActionEvent evt)
	{
		handleAllocTx();
	}

	/**
	 * Undoes the automatic allocation across the open session and shows the new remaining amount;
	 * with no session open, nothing happens.
	 */
	private void mnuReverseActionPerformed(ActionEvent evt)
	{
		if (thisProcessAllocation != null)
		{
			thisProcessAllocation.autoReverseAllocation();
			ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());
		}		
	}

	private void mniEmailDocumentsActionPerformed(ActionEvent evt)
	{
		handleEmailDocuments();
	}

	/**
	 * Resets the enquiry criteria and opens the query dialog. On OK the ledger model is reloaded
	 * under the new criteria, the master model fetched again, the table reformatted and given
	 * icons, and the loaded flag and both touch lists reset so later refreshes start from the new
	 * result.
	 */
	private void jbFilterActionPerformed(ActionEvent evt)
	{
		thisAccountTableManager.getEnquiryProcess().reset();
		DlgQueryCustomerTx dlg = new DlgQueryCustomerTx(thisAccountTableManager.getEnquiryProcess());
		dlg.showMe(false);
		if (dlg.ok() == true)
		{
			// Initialise a progress bar
			PleaseWait progress = new PleaseWait("Loading Details");
			Helper.getMasterFrame().getContentPane().add(progress);
			progress.displayProgress();
			// The progress bar moves in fixed steps around the one blocking load; 50 and 90 are
			// set back to back after it finishes.
			progress.setValue(10);
			// reload the table
			thisLedgerTransactionsTM = thisAccountTableManager.loadTransactions(false);
			masterTransactionsTM = thisAccountTableManager.getMasterTransactionsTM();
			progress.setValue(50);
			progress.setValue(90);
			progress.setVisible(false);
			progress = null;
		
			formatTransactionTable();
			thisAccountTableManager.fillIcons(thisLedgerTransactionsTM);
			thisAccountTableManager.unsetLoaded(new Integer(myCustomer.getDepot()), myCustomer.getCod()); 
			thisAccountTableManager.initLedgerTouchList();
			thisAccountTableManager.initMasterTouchList();
		}	
	}
	/**
	 * Opens the ledger detail dialog for the selected line, mapped through the sorter to its model
	 * row.
	 */
	private void mniViewDetailActionPerformed(ActionEvent evt)
	{

		new rptInvoice();
			
	    TableSorter sorter = (TableSorter) tblTransactions.getModel();
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());
		
		Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
	
		// Show the Details
	
		DlgSalesLedger dlg = new DlgSalesLedger(myItem);
		dlg.showMe(false);
	
	}
	/**
	 * Prints the selected line's document as PDF. Type 2 calls getInvoice with location, account
	 * and docket; type 12 makes the same call with 'CR' first; other types print nothing. The
	 * reference must parse as an integer, or new Integer throws NumberFormatException.
	 */
	private void mniPrintDocketActionPerformed(ActionEvent evt)
	{
		rptInvoice rpt = new rptInvoice();
	
		TableSorter sorter = (TableSorter) tblTransactions.getModel();
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());
		
		Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);

		Customer cust = Customer.findbyLocationCust(myItem.getDepot(), myItem.getCod());
		int location = (new Short(myItem.getLocation())).intValue();
		Integer typ = new Integer(myItem.getTyp());
		int docket = (new Integer(myItem.getRef())).intValue();
		
		if(typ.equals(new Integer(2)))
		{
			rpt.getInvoice(location, cust.getCod(), docket);
			rpt.printPDF(true);
		}
		else if(typ.equals(new Integer(12)))
		{
			rpt.getInvoice("CR", location, cust.getCod(), docket);
			rpt.printPDF(true);
		}
	}
	/**
	 * The registration number can be typed only while the exempt box is ticked; loadTermsTab
	 * applies the same rule when a customer loads.
	 */
	private void cbxVatExemptActionPerformed(ActionEvent evt)
	{
		if (cbxVatExempt.isSelected())
			txtVatRegistrationNo.setEditable(true);
		else
			txtVatRegistrationNo.setEditable(false);
	}
	/**
	 * Search words are rebuilt only while the frame is visible and at least one contact exists, so
	 * events with an empty contact list change nothing.
	 */
	private void panelContactsPropertyChange(PropertyChangeEvent evt)
	{
		// add the value to the search
		if (isVisible() && panelContacts.getListSize() > 0)
		{
			myCustomer.createSearchWords();
		}
	}
	private void mniReverseAllocActionPerformed(ActionEvent evt)
	{
		handleReverseAlloc();
	}
	private void mniDeleteActionPerformed(ActionEvent evt)
	{
		handleDelete();
	}
	private void mniEditActionPerformed(ActionEvent evt)
	{
		handleEdit();
	}									  
	private void mniCreditActionPerformed(ActionEvent evt)
	{
		handleCredit();
	}
	private void jRadioCashActionPerformed(ActionEvent evt)
	{
		handleCashAccount();
	}
	private void jRadioCreditActionPerformed(ActionEvent evt)
	{
		handleCreditAccount();
	}
	private void jbAllocateActionPerformed(ActionEvent evt)
	{
		handleAllocation();
	}
	private void jradioBadDebtActionPerformed(ActionEvent evt)
	{
		if (jradioBadDebt.isSelected())
			handleBadDebtWriteOff();
	}

	/**
	 * Reopens an allocation for the selected line: columns 8 and 9 are shown with fresh editors,
	 * the controls appear, and a new session is created. For types above 10 the line's existing
	 * allocation is loaded by serial before the remaining amount is shown; other types start from
	 * an empty session.
	 */
	private void mniEditAllocActionPerformed(ActionEvent evt)
	{
		allocating = true;
		// we show the allocated and the remaining columns
		Helper.makeColumnVisible(tblTransactions, 8, 70, 70);
		Helper.makeColumnVisible(tblTransactions, 9, 70, 70);
		setCellEditors();				
		// show the allocation controls
		panelTransControls.setVisible(true);
		panelRemaining.setVisible(true);
		
		// get a Selected Row from the table 
	    TableSorter sorter = (TableSorter) tblTransactions.getModel();
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());
		Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		// Initialise the Allocation details
		thisProcessAllocation = new ProcessAllocation(thisAccountTableManager);
		// Only lines of a type above 10 carry an allocation to load.
		if (myItem.getTyp() > 10)
		{
			thisProcessAllocation.loadAllocation(myItem.getSer());
		}
		ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());		
		
		// We must load the amount allocated to the touch list
		thisLedgerTransactionsTM.addTableModelListener(this);
	}
	/**
	 * Discards the open allocation: refreshMasterTM returns the master model to current values,
	 * the account tab is reloaded and the panel cleared.
	 */
	private void btnCancelActionPerformed(ActionEvent evt)
	{
		thisAccountTableManager.refreshMasterTM(); // just return it to current values
		reloadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());
		handleClearAllocationPanel();
		allocating = false;
	}
	/**
	 * compareTo ignores scale, so a remaining amount of 0.00 counts as zero and completes, while
	 * 0.01 or -0.01 leaves the allocation open with a message.
	 */
	private void btnOKActionPerformed(ActionEvent evt)
	{
		// Only process the allocation once nothing remains unallocated
		if (thisProcessAllocation.getCurrentRemaining().compareTo(Helper.ZERO) == 0)
		{
			handleProcessAllocation();
			allocating = false;
			// The reload rebuilds aged debt and ledger after the allocation has been saved.
			reloadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());		
			// and lose the allocated and remaining columns again
			Helper.makeColumnInvisible(tblTransactions, 1);
			Helper.makeColumnInvisible(tblTransactions, 9);
			Helper.makeColumnInvisible(tblTransactions, 11);
		}
		else
			Helper.msgBoxI(this, "Amount remaining is not 0", "Allocation not complete");
	}
	private void jradioNormalActionPerformed(ActionEvent evt)
	{
		// set the suspend flag
		handleAccountStatusNormal();
	}
	/**
	 * Suspension only starts from an unsuspended state; 'n' and 'N' both count, and clicking the
	 * radio on a suspended customer changes nothing.
	 */
	private void jradioSuspendedActionPerformed(ActionEvent evt)
	{
		// set the suspend flag - only if currently normal
		if (myCustomer.getSuspend().equalsIgnoreCase("N"))
			handleAccountStatusSuspend();

	}
	/**
	 * Automatic allocation works on the sorted view and returns the ledger model to use from then
	 * on, so the field is replaced before the remaining amount is redisplayed.
	 */
	private void mnuAllocateActionPerformed(ActionEvent evt)
	{
		if (thisProcessAllocation != null)
		{
			TableSorter sorter = (TableSorter) tblTransactions.getModel();
			thisLedgerTransactionsTM = thisProcessAllocation.autoAllocate(sorter);
			ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());
		}
	}
	/**
	 * JTable reports 'tableCellEditor' when an edit starts or stops. Each selected row is added to
	 * the touch list, and during allocation lines of a type above 10 are registered as credits
	 * with their column 8 amount. The remaining field then shows the session's figure, or 0.00
	 * with no session.
	 */
	private void tblTransactionsPropertyChange(PropertyChangeEvent evt)
	{
		// We must load the amount allocated to the touch list
		if (evt.getPropertyName().equals("tableCellEditor"))
		{
			int[] selectedItems = tblTransactions.getSelectedRows();
			TableSorter sorter = (TableSorter) tblTransactions.getModel();
			
			for (int i = 0; i < selectedItems.length; i++)
			{
				int selectedRow = sorter.getActualRow(selectedItems[i]);
				Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
				// update the credit side of the allocation
				if (myItem.getTyp() > 10 && thisProcessAllocation != null)
				{
					thisProcessAllocation.addCreditTransaction(myItem);
					thisProcessAllocation.setCreditAllocation(myItem, (BigDecimal) thisLedgerTransactionsTM.getValueAt(selectedRow, 8));
				}
				thisAccountTableManager.addToTouchList(selectedRow);
			}
			if (thisProcessAllocation == null)
				ftxUnallocated.setValue(BigDecimal.valueOf(0L).setScale(2,BigDecimal.ROUND_HALF_UP));
			else
				ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());
		}
	}
	private void jbAllocateMouseClicked(MouseEvent evt)
	{
		handleAllocation();
	}
	private void btnEditSuspendActionPerformed(ActionEvent evt)
	{
		handleEditSuspendReason();
	}

	/**
	 * Edits the order number on the invoice header of the selected line. A null reply changes
	 * nothing; any other text, including an empty one, is saved at once, and a save failure
	 * surfaces as a JDataRuntimeException.
	 */
	private void mniUpdateOrderNoActionPerformed(ActionEvent evt)
	{
		// get a Selected Row from the table 
	    TableSorter sorter = (TableSorter) tblTransactions.getModel();
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());
		Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		Ihead myHead = myItem.getMyIhead();
		String initial = myHead.getOrderNo();
		
		// Get the details
		String result = Helper.msgBoxInput(this, "Modify Order Number", initial); 
		if (result != null)
		{
			// Update the head
			myHead.setOrderNo(result);
			try
			{
				myHead.save();
			}
			catch(JDataUserException jdue)
			{
				throw new JDataRuntimeException("Error updating Order Number.", jdue);
			}
		}		
	
	}
	private void mniQueryOffActionPerformed(ActionEvent evt)
	{
		handleDeActivateSLedgerQuery();
	}
	private void mniQueryActionPerformed(ActionEvent evt)
	{
		handleSLedgerQuery();
	}
	private void btnDeleteOrderNameActionPerformed(ActionEvent evt)
	{
		deleteOrderName();
	}
	private void btnEditOrderNameActionPerformed(ActionEvent evt)
	{
		editOrderName();
	}

	private void btnNewOrderNameActionPerformed(ActionEvent evt)
	{
		addOrderName();
	}
	/**
	 * The format is copied to the regime on every focus loss, even when unchanged; nothing is
	 * saved to the database here.
	 */
	private void txtOrderNumberFormatFocusLost(FocusEvent evt)
	{
		System.out.println("Setting The OrderNumber Format");
		myCustomer.getOrderRegime().setOrderFormat(txtOrderNumberFormat.getText());
	}
	/**
	 * Choosing List also enables the name list controls through handleRegimeStatus, while every
	 * other type leaves them disabled.
	 */
	private void radListActionPerformed(ActionEvent evt)
	{
		myCustomer.getOrderRegime().setOrderType("LIST");
		handleRegimeStatus(true);
	}
	private void radFormatActionPerformed(ActionEvent evt)
	{
		myCustomer.getOrderRegime().setOrderType("FORMAT");
		handleRegimeStatus(true);
	}
	private void radInHandActionPerformed(ActionEvent evt)
	{
		myCustomer.getOrderRegime().setOrderType("IN HAND");
		handleRegimeStatus(true);
	}
	private void radFaxedActionPerformed(ActionEvent evt)
	{
		myCustomer.getOrderRegime().setOrderType("FAXED");
		handleRegimeStatus(true);
	}
	private void radQuotedActionPerformed(ActionEvent evt)
	{
		myCustomer.getOrderRegime().setOrderType("QUOTED");
		handleRegimeStatus(true);
	}
	private void btnDeleteSubActionPerformed(ActionEvent evt)
	{
		deleteSlave();
	}
	private void btnNewSubActionPerformed(ActionEvent evt)
	{
		addSlave();
	}
	private void btnNewGroupActionPerformed(ActionEvent evt)
	{
		makeMaster();
	}

	/**
	 * Rows carry depot, account code and Customer in hidden columns 10 to 12. Any click shows that
	 * account's last payment. A left click refilters the ledger by the clicked column: 'Current'
	 * passes 30, each later band the next step up to 180 for '150 Days', 'Total' passes 0 and the
	 * 'UnAllocated' branch -1, so '60 Days' loads with 90. Other buttons open the allocation popup
	 * only while allocating.
	 */
	private void tblAgedDebtMouseClicked(MouseEvent evt)
	{

		if (tblAgedDebt.getSelectedRow() < 0) return;

		if (thisAgedDebtTM.getRowCount() > 0)
		{
			String accountCode = (String) thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(),11);
			Integer depot = (Integer) thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(),10);
			Customer cust = (Customer) thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(),12);
				
			// show the last payment for the selected account
			setLastPaymentInfo(cust);
			String columnName = tblAgedDebt.getColumnName(tblAgedDebt.getSelectedColumn());
			if (evt.getButton() == MouseEvent.BUTTON1)
			{
				// updateMasterTM runs before every refilter, whichever column was clicked.
				thisAccountTableManager.updateMasterTM();
				
				// We filter depending on the clicked column
				if (columnName.equals("Current"))
					thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, accountCode, 30);				
				else if (columnName.equals("30 Days"))
					thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, accountCode, 60);
				else if (columnName.equals("60 Days"))
					thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, accountCode, 90);
				else if (columnName.equals("90 Days"))
					thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, accountCode, 120);
				else if (columnName.equals("120 Days"))
					thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, accountCode, 150);
				else if (columnName.equals("150 Days"))
					thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, accountCode, 180);
				else if (columnName.equals("UnAllocated"))
					thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, accountCode, -1);
				else if (columnName.equals("Total"))
					thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, accountCode, 0);
				
				formatTransactionTable();
		
				// Show the correct columns/headings
				if (accountCode.equals("Total"))
				{
					// we show the dep,cust and total columns
					Helper.makeColumnVisible(tblTransactions, 10, 35);
					Helper.makeColumnVisible(tblTransactions, 12, 35, 35);
					Helper.makeColumnVisible(tblTransactions, 13, 70, 70);			
				}
				else
				{
					// Hide the department columns for this mode
					Helper.makeColumnInvisible(tblTransactions, 9);
					Helper.makeColumnInvisible(tblTransactions, 11);
					Helper.makeColumnInvisible(tblTransactions, 12);
				}
				if (allocating)
				{
					// we show the allocated and the remaining columns
					Helper.makeColumnVisible(tblTransactions, 8, 70, 70);
					Helper.makeColumnVisible(tblTransactions, 9, 70, 70);
					setCellEditors();				
				}
			}
			else
			{
				if (allocating)
					// we show a popup with action all
					popupAged.show(tblAgedDebt, evt.getX(), evt.getY());
			}
		}		
		 
	}
	/**
	 * Saves the statement as CSV relative to the parent container; nothing happens when the dialog
	 * is cancelled or the statement is empty.
	 */
	private void btnCSVActionPerformed(ActionEvent evt)
	{
		if (fillStatementReport())
		{
			rptStatment.saveAsCSV(this.getParent());
		}
	}
	private void btnPrintActionPerformed(ActionEvent evt)
	{
		if (fillStatementReport())
		{
			rptStatment.printPDF(false);
		}		
	}
	/**
	 * The statement is e-mailed to the customer's accounts address with 'Statement' as the default
	 * text.
	 */
	private void btnEmailActionPerformed(ActionEvent evt)
	{
		if (fillStatementReport())
		{
			rptStatment.setEmailDefaults(myCustomer.getAccountsEmail(),"Statement");
			rptStatment.sendByEmail(getDesktopPane());
		}		
	}
	private void btnPrintPreviewActionPerformed(ActionEvent evt)
	{
		if (fillStatementReport())
		{
			 rptStatment.previewPDF();
		}		
	}

	/**
	 * Requires myCustomer to be valid.
	 * The user is asked to choose a period and for some statments their preferences for display
	 * rptStatment will be an empty DCSReportJfree8 if there were no results
	 * @return true if the statement rpt was created false if user cancelled or any other reason.
	 */
	private boolean fillStatementReport() 
	{
		// A statement code of 'B', ignoring spaces, opens the dialog with reverse order preset;
		// the dialog's own reverse choice is what reaches the report.
		boolean reverse = false;
		
		System.out.println("Statement: '" + myCustomer.getStatement() + "'" );
		if (myCustomer.getStatement().trim().equals("B"))
			reverse = true;
		
		DlgStatementPeriod dlg = new  DlgStatementPeriod(myCustomer, lastStatementPeriod, reverse);
		// Return status 1 means the period was accepted; anything else fails without building a
		// report.
		if (dlg.getReturnStatus() == 1)
		{
			lastStatementPeriod = dlg.getPeriod();
			// Only a "B" statement code, ignoring surrounding spaces, selects the balance-forward
			// report; any other code gets the standard statement.
			if (myCustomer.getStatement().trim().equals("B"))
				rptStatment = new rptStatementBalForward(dlg.getPeriod(), myCustomer, dlg.getReverse());
			else
				rptStatment = new rptStatement(myCustomer.getDepot(), myCustomer.getCod(), dlg.getPeriod(), dlg.getReverse());
			
			// A missing or empty table model replaces the report with an empty one and returns
			// false, so the toolbar actions skip it and never send a previous customer's
			// statement.
			if (rptStatment == null || rptStatment.getTableModel() == null || rptStatment.getTableModel().getRowCount() == 0)
			{
				Helper.msgBoxI(this, "Customer has no results for a Statement", "No Statement Report");
				rptStatment = new DCSReportJfree8();
				fillStatementReportStatus = new Boolean(false);
				return false;
			}
			
		}
		else 
		{
			fillStatementReportStatus = new Boolean(false);
			return false;
		}
		return true;
	}

	/**
	 * Only the 'Customer' property matters: a customer loads every tab through fillDetails, and
	 * null clears the form through clearDown.
	 */
	private void beanSearchPropertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals("Customer"))
		{
			myCustomer = beanSearch.getCustomer();
			if (myCustomer != null)
				fillDetails();
			else
				clearDown();
		}
	}
	/**
	 * Opens an adjustment frame for the selected line's customer and amount, centred on the
	 * desktop and focused.
	 */
	private void mniAdjustActionPerformed(ActionEvent evt) {
		JDesktopPane desktop = this.getDesktopPane();//get Desktop pane
	   
		// get the sledger item .......
		TableSorter sorter = (TableSorter) tblTransactions.getModel();
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());
		Sledger sl  = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);  

		Customer cust = Customer.findbyLocationCust(sl.getDepot(), sl.getCod());
		BigDecimal amount =sl.getAmount();
	
		ifrmSLAdjustment slAdjust = new ifrmSLAdjustment(cust, amount);
	
		DCSUtils.centreMe(desktop, slAdjust);
		desktop.add(slAdjust); //add to desktop
		slAdjust.setVisible(true);
		try 
		{
			slAdjust.setSelected(true); //focus the frame		   
		}
		catch (PropertyVetoException pve)
		{
		// a refused focus is ignored
		}		
		
	}
	
	
	/**
	 * jSave_actionPerformed Requires that the myCustomer already exists, and
	 * that the customer details info need to be saved. The customer data is
	 * refreshed from the database before the save.
	 */
	private void jSaveActionPerformed(ActionEvent evt) {

		// All writes share the 'SaveCustomerView' transaction; any Throwable rolls it back and is
		// rethrown wrapped, so commit runs only when every step succeeds and dirty is cleared only
		// then.
		DBConnection.startTransaction("SaveCustomerView");

		// saveSlaves runs on the object the tabs have been editing, before the reload replaces
		// myCustomer; from then on only what saveComponents copies from the form reaches the fresh
		// object that is saved.
		try {
			// save any details directly related to the Folio Ledger
			myCustomer.saveSlaves();
			// refresh details from DB to ensure consistency with DB, as we may
			// have updated certain
			// fields
			myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),
					myCustomer.getCod());
			// copy values from mask to customer
			saveComponents();
			// save customer details
			myCustomer.save();

			dirty = false;

		} catch (Throwable a) {
			DBConnection.rollback("SaveCustomerView");

			throw new JDataRuntimeException("Rollback customer details", a);
		}

		DBConnection.commit("SaveCustomerView");
	}

	
	

	/**
	 * Shows the turnover popup on a right click in the sales analysis table.
	 * 
	 */
	private void tblSalesAnalysisMouseClicked(MouseEvent evt) {
		// Only a right click with a selected row opens the turnover popup.
		if ((tblSalesAnalysis.getSelectedRowCount() > 0)
				&& (evt.getButton() == MouseEvent.BUTTON3)) {
			// now do a popup for particular row selected
			popupTurnover.show(tblSalesAnalysis, evt.getX(), evt.getY());
		}
	}

	/**
	 * mnuProduct_actionPerformed
	 * 
	 */
	private void mnuProductActionPerformed(ActionEvent evt) {
		// Row 0 opens the plant turnover analysis, row 1 the product sales breakdown and row 2 the
		// plant disposal analysis, each for the loaded customer and the trimmed period text; any
		// other row, including -1 for no selection, does nothing.
		int selectedRow = tblSalesAnalysis.getSelectedRow();
		JDesktopPane desktop = getDesktopPane();
		switch (selectedRow) {
		case 0:
			// popup a by plant turnover by prod
			ifrmPlantAnalysisByCustByPlant plantAnal = new ifrmPlantAnalysisByCustByPlant(
					myCustomer, cbxSLPeriod.getSelectedItem().toString()
							.trim());
			DCSUtils.centreMe(desktop, plantAnal);
			desktop.add(plantAnal);
			plantAnal.setVisible(true);
			// A refused focus is ignored; the frame has already been added and shown.
			try {
				plantAnal.setSelected(true);
			} catch (PropertyVetoException pve) {
			}
			
			break;

		case 1:
			// popup a breakdown of turnover by prod
			ifrmSalesAnalysisByCustByProduct productSalesAnal = new ifrmSalesAnalysisByCustByProduct(
					myCustomer, cbxSLPeriod.getSelectedItem().toString()
							.trim());
			DCSUtils.centreMe(desktop, productSalesAnal);
			desktop.add(productSalesAnal);
			productSalesAnal.setVisible(true);
			try {
				productSalesAnal.setSelected(true);
			} catch (PropertyVetoException pve) {
			}
			break;
			
		case 2:
			// popup a by plant disposals by prod
			ifrmDisposalAnalysisByCustByPlant plantDisposalAnal = new ifrmDisposalAnalysisByCustByPlant(
					myCustomer, cbxSLPeriod.getSelectedItem().toString()
							.trim());
			DCSUtils.centreMe(desktop, plantDisposalAnal);
			desktop.add(plantDisposalAnal);
			plantDisposalAnal.setVisible(true);
			try {
				plantDisposalAnal.setSelected(true);
			} catch (PropertyVetoException pve) {
			}
			break;
		}

	}


	/**
	 * cbxPeriod_itemStateChanged
	 * 
	 */
	private void cbxSLPeriodItemStateChanged(ItemEvent evt) {
		// Acts only on SELECTED events. No customer or a blank period shows BlankModel; otherwise
		// the period text builds a Period, the turnover summary is loaded, column 0 hidden and
		// columns 1 to 4 given the alignment renderer. setModel rebuilds the table's columns, so
		// the renderers are applied again on every change.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			// empty so set to blank
			if (myCustomer == null || cbxSLPeriod.getSelectedItem().toString().equals("")) {
				tblSalesAnalysis.setModel(BlankModel);
			}
			// otherwise a valid selection -> use it to find list
			else {
				Period p = new Period((String) cbxSLPeriod.getSelectedItem());
				thisTurnoverTM = SalesAnalysis.getTurnoverSummary(p,
						myCustomer.getCod(), myCustomer.getDepot());
				tblSalesAnalysis.setModel(thisTurnoverTM);
				DCSUtils.hideColumn(tblSalesAnalysis, 0);

				// now format the columns
				TableColumn column = null;
				// One CellAlignment instance serves all four columns, set up for each column
				// before it is attached.
				CellAlignment rend = new CellAlignment();

				// apply the alignment renderer to columns 1 to 4
					column = tblSalesAnalysis.getColumnModel().getColumn(1);
					rend.setValue(column);
					column.setCellRenderer(rend);
					column = tblSalesAnalysis.getColumnModel().getColumn(2);
					rend.setValue(column);
					column.setCellRenderer(rend);
					column = tblSalesAnalysis.getColumnModel().getColumn(3);
					rend.setValue(column);
					column.setCellRenderer(rend);
					column = tblSalesAnalysis.getColumnModel().getColumn(4);
					rend.setValue(column);
					column.setCellRenderer(rend);
					column = null;
					rend = null;
			}
		}

	}

	/**
	 * mniEmailAlloc_actionPerformed
	 * 
	 */
	private void mniEmailAllocActionPerformed(ActionEvent evt) {
		// process the selected transaction..
		rptAllocations rpt = new rptAllocations();
		// first get SORTER to get selectedNdx
		TableSorter sorter = (TableSorter) tblTransactions.getModel();

		// Builds the allocation report for the selected line's serial and type and e-mails it; a
		// NullPointerException while sending is shown as no allocation information found.
		int selectedRow = tblTransactions.getSelectedRow();

		// use sorted index to construct alloc report
		int selectedNdx = sorter.getActualRow(selectedRow);
		Sledger sl = (Sledger) thisLedgerTransactionsTM
				.getShadowValueAt(selectedNdx, 0);
		int ser = sl.getSer();
		int typ = sl.getTyp();

		rpt.getAllocations(ser, typ);
		try {
			rpt.sendByEmail(this.getDesktopPane());
		} catch (NullPointerException npe) {
			JOptionPane.showMessageDialog(this, "No Allocation Information Found.");
		}
	}

	/**
	 * mniViewAlloc_actionPerformed
	 * 
	 */
	private void mniViewAllocActionPerformed(ActionEvent evt) {
		// process the selected transaction..
		rptAllocations rpt = new rptAllocations();
		// first get SORTER to get selectedNdx
		TableSorter sorter = (TableSorter) tblTransactions.getModel();

		int selectedRow = tblTransactions.getSelectedRow();

		// use sorted index to construct alloc report
		int selectedNdx = sorter.getActualRow(selectedRow);
		Sledger sl = (Sledger) thisLedgerTransactionsTM
				.getShadowValueAt(selectedNdx, 0);
		int ser = sl.getSer();
		int typ = sl.getTyp();

		rpt.getAllocations(ser, typ);
		try {
			// Previews the allocation at 700 by 900; a NullPointerException gets the same message
			// as the e-mail path.
			rpt.previewPDF(700,900);
		} catch (NullPointerException npe) {
			JOptionPane.showMessageDialog(this, "No Allocation Information Found.");
		}
	}

	/**
	 * Saves the selected documents as PDF files and opens a mail form with
	 * them attached.
	 * 
	 */
	private void handleEmailDocuments()
	{
		// get SORTER to get selectedNdx
		TableSorter sorter = (TableSorter) tblTransactions.getModel();

		// Turns each selected line into a PDF with rptInvoice.savePDF and attaches them all to one
		// mail form. The customer is looked up from the first line only and used for every file
		// and as the recipient. A report that throws is shown, logged and skipped; no selection,
		// or no file created, returns without a form.
		int[] selectedItems = tblTransactions.getSelectedRows();

		if (selectedItems.length == 0) {
			return;
		}

		Customer cust = null;
		List pdfFiles = new Vector();

		for (int i = 0; i < selectedItems.length; i++) {
			int selectedNdx = sorter.getActualRow(selectedItems[i]);
			Sledger myItem = (Sledger) thisLedgerTransactionsTM
					.getShadowValueAt(selectedNdx, 0);

			if (i == 0) {
				// obtain the customer (only the first time)
				cust = Customer.findbyLocationCust(myItem.getDepot(), myItem.getCod());
			}

			String fileName = null;

			try {
				// A null file name is skipped the same way as a report that failed.
				fileName = rptInvoice.savePDF(myItem, cust);
			} catch (RuntimeException e) {
				String msg = "Error creating JFree Report\n" + "[Item]\n" + "Sledger: " + myItem.getSer() + "\n"
						+ "Account: " + myItem.getDepot() + " \\ " + myItem.getCod() + "\n" + "[Reason]\n"
						+ e.getMessage();
				Helper.msgBoxE(this, msg, "Error Creating Report");
				Logger.getLogger("JData").warning(msg);
			}

			if (fileName != null) {
				pdfFiles.add(fileName);
			}
		}

		if (pdfFiles.size() == 0) {
			return;
		}

		// If we have any attachments create, populate and display a new mail
		// form
		ifrmMailForm newMail = new ifrmMailForm(Helper.getMasterFrame(), true);
		newMail.setInternal(false);
		newMail.setTo(cust.getAccountsEmail());

		for (int i = 0; i < pdfFiles.size(); i++) {
			newMail.addAttachment((String) pdfFiles.get(i));
		}

		newMail.setVisible(true);
	}
	
	
	/**
	 * mniEmailDocket_actionPerformed
	 * 
	 */
	private void mniEmailActionPerformed(ActionEvent evt) {
		handleEmailDocuments();
	}


	/**
	 * mniDocket_actionPerformed
	 */
	private void mniDocketActionPerformed(ActionEvent evt) {
		handleViewDocket();

	}

	/**
	 * tblTransactionsMouseClicked
	 */
	private void tblTransactionsMouseClicked(MouseEvent evt) {
		// If no transactions, So leave...
		if (!(tblTransactions.getSelectedRowCount() > 0))
			return;

		// A double left click views the docket. A right click opens the allocation popup while
		// allocating; otherwise it prepares and shows the ledger popup for the first selected row,
		// mapped to its model index.
		switch (evt.getButton()) {
		case MouseEvent.BUTTON1: {
			// double click views the docket
			if (evt.getClickCount() == 2) {
				handleViewDocket();
			}
		}
			break;
		case MouseEvent.BUTTON3: {

			TableSorter sorter = (TableSorter) tblTransactions.getModel();

			int selectedRow = tblTransactions.getSelectedRow();

			// use sorted index
			int selectedNdx = sorter.getActualRow(selectedRow);

			if (allocating) {
				popupTxAlloc.show(tblTransactions, evt.getX(), evt.getY());
			} else {
				setupPopUpMenu(selectedNdx);
				// now do a popup for particular row selected
				popup.show(tblTransactions, evt.getX(), evt.getY());
			}
		}
			break;
		}

	}

	/**
	 * Enables\Disables menu items depending on what kind of transaction is
	 * selected! Note only certain menu items are available to be viewed per
	 * transaction basis (slrtyp). Also note that if ledger is restricted the
	 * credit is hidden
	 * 
	 * @param row the selected row in the ledger table
	 */
	private void setupPopUpMenu(int row) {
		// The label comes from column 3 of the model row; a multi-row selection turns single-item
		// actions off and relabels them with 'documents', e.g. 'View documents'.
		String docName = ((String) thisLedgerTransactionsTM.getValueAt(row, 3)).trim();
		boolean enable = true;

		if (tblTransactions.getSelectedRowCount() > 1) {
			enable = false;
			docName = "documents";
		}

		// new text
		mniDocket.setText("View " + docName);
		mniPrintDocket.setText("Print " + docName);
		mniEmail.setText("Email " + docName);

		// Disable all non appropriate menus.
		mniQueryOff.setVisible(false);
		mniCredit.setVisible(false);
		mnuDocket.setVisible(false); // needed for single\multi selection
		mnuQuery.setVisible(false);
		mnuAlloc.setVisible(false);
		mniUpdateOrderNo.setVisible(false);
		mniEdit.setVisible(false);
		mniEdit.setEnabled(true);
		mniEditAlloc.setEnabled(false);
		mniDelete.setVisible(false);

		Integer noteGroupActive = (Integer) thisLedgerTransactionsTM
				.getShadowValueAt(row, 2);
		Sledger sl = (Sledger) thisLedgerTransactionsTM
				.getShadowValueAt(row, 0);

		// Type 2 lines offer order number update, credit and queries, but queries only while the
		// save button is enabled.
		if (sl.getTyp() == 2) {

			mniUpdateOrderNo.setVisible(enable); // Update order numner for invoice
			mniCredit.setVisible(enable);
			mnuQuery.setVisible(enable);

			if (!jSave.isEnabled()) {
				mnuQuery.setVisible(false);
				mniQuery.setVisible(false);

			} else {
				mniQuery.setVisible(enable);

				// Shadow column 2 holds the query state: null means no query yet, 1 an active
				// query that can be edited or switched off, any other value a past one.
				if (noteGroupActive == null) {
					mniQuery.setText("Create Query");
				} else if (noteGroupActive.intValue() == 1) {
					// an active query can be edited or switched off
					mniQuery.setText("Edit Query");
					mniQueryOff.setVisible(true);

				} else {
					mniQuery.setText("Create\\View Query");
				}
			}
		}

		// Only invoices and credits will have dockets...
		if ((sl.getTyp() != 2) && (sl.getTyp() != 12)) {
			mnuDocket.setVisible(false);
			mniDocket.setVisible(false);
			mniPrintDocket.setVisible(false);
			mniEmail.setVisible(false);
		} else {
			mnuDocket.setVisible(enable);
			mniDocket.setVisible(enable);
			mniPrintDocket.setVisible(enable);
			mniEmail.setVisible(enable);

			// Edit and delete need both ledger editing allowed in the configuration and an
			// operator authority of 'Y'.
			if (SystemConfiguration.isLedgerEditingAllowed()
					&& SystemInfo.getOperator().getAuthority().equals("Y")) {
				mniEdit.setVisible(enable);
				mniDelete.setVisible(enable);
			}

		}

		// variations for credits and payments...
		if (sl.getTyp() > 10) {

			// For types above 10, amount equal to outstanding means nothing is allocated, so the
			// allocation items are disabled; otherwise the submenu appears, with editing for every
			// type except discount allowed.
			if (sl.getAmount().compareTo(sl.getOs()) == 0) {
				// fully unallocated so turnoff all allocs
				mniViewAlloc.setEnabled(false);
				mniEmailAlloc.setEnabled(false);
				mniReverseAlloc.setEnabled(false);
			} else {
				mnuAlloc.setVisible(enable);
				mniViewAlloc.setEnabled(enable);
				mniEmailAlloc.setEnabled(enable);

				if (sl.getTyp() != SalesType.DISCOUNT_ALLOWED.transTypeNumber()) {
					mniEditAlloc.setEnabled(enable);
				}
				mniReverseAlloc.setEnabled(enable);
			}

			// Lines of a type above 10 also need sl.isEditable before edit and delete are offered.
			if (SystemConfiguration.isLedgerEditingAllowed()
					&& SystemInfo.getOperator().getAuthority().equals("Y") && sl.isEditable()) {
				mniEdit.setVisible(enable);
				mniDelete.setVisible(enable);
			}

		}

		// A restricted ledger never offers order number changes or credits, whatever the line
		// type.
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

		// Emailing documents is offered for multi-row selections and View Details only for a
		// single row.
		if (tblTransactions.getSelectedRowCount() > 1) {
			mniEmailDocuments.setEnabled(true);
			mniViewDetail.setVisible(false);
		} else {
			mniEmailDocuments.setEnabled(false);
			mniViewDetail.setVisible(true);
		}

	}

	
	/**
	 * Get Cutomer from database
	 * 
	 */
	private void getCustomer() {
		// Clears every tab first, then loads the bean's customer; jSave is disabled here and
		// enabled again by releaseComponents inside fillDetails. A JDataNotFoundException shows a
		// message and clears the form again.
		try {
			// Reset any globals for the GUI i.e. clearDown the tabbed panes.
			clearDown();

			myCustomer = beanSearch.getCustomer();
			jSave.setEnabled(false);
			loadTitleBar();
			fillDetails();

		} catch (JDataNotFoundException jdnfe) {
			JOptionPane.showMessageDialog(this, "No Customer Found");
			clearDown();
		}
	}
	
	/**
	 * populate the title bar with the customer type, badDebt, suspended data
	 */
	private void loadTitleBar() {
		// Builds the title from name and flags, e.g. name Name with type 'C' and suspend 'Y' gives
		// 'Customer Enquiry - Name - Cash - Suspended'.
		String aTitle = "Customer Enquiry";
		aTitle = aTitle + " - " + myCustomer.getName();

		if (myCustomer.getAccountType().equals(new String("C"))) {
			aTitle = aTitle + " - " + "Cash";
		}

		if (myCustomer.getSuspend().equals(new String("Y"))) {
			aTitle = aTitle + " - " + "Suspended";
		}

		if (myCustomer.getBadDebt().equals(new String("Y"))) {
			aTitle = aTitle + " - " + "Bad Debt";
		}

		this.setTitle(aTitle);
	}
	
	/**
	 * FillDetails on the Folio
	 */
	private void fillDetails() {
		// called by getCustomer() but also requires that a customer exists..
		if (myCustomer == null) {
			// A customer must be set before anything loads; callers check for null before calling.
			throw new JDataRuntimeException("Null customer");
		}

		// Make sure we clear any resultant statements from previous searches (else
		// user may print wrong thing)
		this.rptStatment = null;
		this.fillStatementReportStatus = null;

		// Make sure we clear any resultant allocations from previous searches (else
		// user may process wrong thing)
		thisProcessAllocation = null;
		ftxUnallocated.setValue(BigDecimal.valueOf(0));
		jbAllocate.setEnabled(true);

		// After the reset above, each tab loads from myCustomer, then group flags and editing
		// state are applied, suspension shown, bad debt and suspension announced, and finally the
		// frame is titled and the turnover period loaded.
		log.info("Customer opened Depot[" + myCustomer.getDepot() + "] Cod["
				+ myCustomer.getCod() + "]");

		loadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());

		// make the hidden columns invisible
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

		// Group flags must be set before releaseComponents(true) applies them to the group
		// buttons.
		fillDetailsAcGroups();
		// displayOrderRegimeTab locks the regime controls; releaseComponents(true) just after
		// unlocks them through handleRegimeStatus when an order number is required.
		displayOrderRegimeTab();
		
		releaseComponents(true);
		handleShowSuspended();
		
		if (myCustomer.isBadDebt()) {
			Helper.msgBoxI(null, "This Customer is a Bad Debt", "");
		}

		if (myCustomer.isSuspended()) {
			Helper.msgBoxI(null, "This Customer is Suspended", "");
		}

		panelTransControls.setVisible(false);
		panelRemaining.setVisible(false);

		// The window menu item, when there is one, takes its label from getMenuName.
		if (getMenuItem() != null) {
			getMenuItem().setText(getMenuName());
		}

		setTitle(myFormTitle + " [ "
				+ myCustomer.getDepot() + " / " + myCustomer.getCod() + " - "
				+ myCustomer.getNam() + " ]");

		// Simple view is reapplied after every load because releaseComponents(true) above has just
		// unlocked its controls.
		if (thisInSimpleView) {
			setInSimpleView();
		}

		// The history panel is pointed at this customer here and reloaded through its init after
		// status changes.
		customerStatusHistoryPanel.setCustomer(myCustomer);
		Period currentPeriod = Pparams.getCurrentPeriod();
		// Selecting the current period fires cbxSLPeriodItemStateChanged, which loads the turnover
		// table; when that period is already selected the handler is called directly. It must run
		// after myCustomer is set.
		if (currentPeriod.toString().equals(cbxSLPeriod.getSelectedItem()))
			cbxSLPeriodItemStateChanged(new ItemEvent(cbxSLPeriod, ItemEvent.ITEM_STATE_CHANGED, cbxSLPeriod.getSelectedItem(), ItemEvent.SELECTED));
		else
			cbxSLPeriod.setSelectedItem(currentPeriod.toString());
		// Ensure form considered clean
		dirty = false;
		System.out.println("cleaned");
	}

	/**
	 * Shows the page as suspended or not, depending on the customer.
	 */
	private void handleShowSuspended() {
		// Chooses the suspended display from the stored suspend flag of myCustomer.
		if (myCustomer.isSuspended()) {
			showPageSuspened(true);
		} else {
			showPageSuspened(false);
		}

	}

    /**
     * Inserts or removes the suspended tab at index 0. JTabbedPane moves a component already
     * present instead of adding it twice, so repeated calls keep a single Suspended tab. A
     * suspended customer without a stored reason throws. Both branches apply the same light yellow
     * to the address bean and the three tables.
     */
    private void showPageSuspened(boolean suspended) {
        Color myColor = new Color(255, 255, 204);
        if (suspended) {
            tbpHeader.add(myRemoveablePanel, 0);
            tbpHeader.setTitleAt(0, "Suspended");
            try {
                myCustSuspend = CustomerSuspend.findbyPK(myCustomer
                        .getDepot(), myCustomer.getCod());
                txaSuspendReason.setText(myCustSuspend.getTxt());
            } catch (JDataNotFoundException exc) {
                throw new RuntimeException(
                        "Customer is suspended but No Suspend reason\ncan be found!",
                        exc);
            }
        } else {
            if (tbpHeader.getTabCount() == 5) // the suspended page is showing, remove it
                tbpHeader.remove(0);
        }
        beanNameAddress.setColor(myColor);

        tblAgedDebt.setBackground(myColor);
        tblTransactions.setBackground(myColor);
        tblSalesAnalysis.setBackground(myColor);

    }

    private void loadContactsTab() {
        // The contacts panel reads and edits the customer's contacts directly.
        panelContacts.setContactable(myCustomer);
    }

    /**
     * Three cases: a master lists its own members and may add or delete them; a member shows its
     * master and that master's members, read only; a standalone customer shows an empty list and
     * may start a group. The flags take effect when releaseComponents(true) runs.
     */
    private void fillDetailsAcGroups() {
        System.out.println("Setting up Account Group details");
        if (myCustomer.isGroupMaster()) {
            newmasterbtn = false;
            beanMasterCust.setCustomer(myCustomer);
            addslavebtn = true;
            delslavebtn = true;
            buildAccountGroupsTM(myCustomer.listGroupSlaves());
            btnNewGroup.setVisible(false);
            return;
        }
        // otherwise theyr linked to the master
        Customer master = myCustomer.getGroupMaster();
        if (master == null) {
            newmasterbtn = true;
            beanMasterCust.setCustomer((Customer) null);
            addslavebtn = false;
            delslavebtn = false;
            buildAccountGroupsTM(new Vector());
            btnNewGroup.setVisible(true);
            return;
        }
        newmasterbtn = false;
        beanMasterCust.setCustomer(master);
        addslavebtn = false;
        delslavebtn = false;
        buildAccountGroupsTM(master.listGroupSlaves());
        btnNewGroup.setVisible(false);
    }

    /**
     * Multi-select search for new members. Nulls are skipped, and the customer itself, existing
     * members and other masters are refused one at a time with a message while the rest are added;
     * each accepted customer goes into both the table and myCustomer's member list.
     */
    private void addSlave() {
        DialogSearch scrsearch = new DialogSearch();
        scrsearch.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        scrsearch.setSearchModel(Customer.getFTS());
        scrsearch.setInitialSearchWords("");
        scrsearch.setLocationRelativeTo(this);
        scrsearch.setVisible(true);
        if (scrsearch.getBOList().isEmpty())
            return;
        BusinessObject BO;
        for (Iterator i = scrsearch.getBOList().iterator(); i.hasNext();) {
            BO = (BusinessObject) i.next();
            if (BO == null) {
                continue;
            }
            Customer newslave = (Customer) BO;
            if (newslave.equals(myCustomer)) {
                Helper.msgBoxE(this, "You cannot add this Customer"
                        + ": '" + newslave.getNam()
                        + "' as a subsidary of itself", "Cannot Add");
                continue;
            }
            if (newslave.isGroupMember()) {
                Helper.msgBoxE(this, "This customer"
                        + ": '" + newslave.getNam()
                        + "' is already a member of an account group", "Cannot Add");
                continue;
            }
            if (newslave.isGroupMaster()) {
                Helper.msgBoxE(this, "This customer"
                        + ": '" + newslave.getNam()
                        + "' is already a Master Account Group", "Cannot Add");
                continue;
            }
            Object[] data = new Object[] { newslave.descDepot(),
                    newslave.getCod(), newslave.getNam() };
            Object[] shadow = new Object[] { newslave };
            modelSlaves.addDataRow(data, shadow);
            myCustomer.addSlave(newslave);
        }
    }

    /**
     * Shows this customer as master and enables the member buttons; only the display and buttons
     * change here.
     */
    private void makeMaster() {
        // make this cardfile the group master
        btnNewGroup.setEnabled(false);
        beanMasterCust.setCustomer(myCustomer);
        btnNewSub.setEnabled(true);
        btnDeleteSub.setEnabled(true);
    }

    /**
     * Removes selected rows from the last upwards, so each removal leaves the lower indices still
     * to be processed valid; rows 1 and 3 remove 3 first, then 1.
     */
    private void deleteSlave() {
        int[] rows = tblSubsidaries.getSelectedRows();
        for (int i = rows.length - 1; i >= 0; i--) {
            int currRow = rows[i];
            Customer delslave = (Customer) modelSlaves.getShadowValueAt(
                    currRow, 0);
            modelSlaves.removeDataRow(currRow);
            myCustomer.deleteSlave(delslave);
        }
    }

    /**
     * Empty or null input adds nothing; otherwise the name goes to the table and to the customer's
     * list.
     */
    private void addOrderName() {
        String newname = Helper.msgBoxInput(this,
                "Enter a new Name to be added to list", "");
        if (newname == null || newname.equals(""))
            return;
        modelOrderNames.addRow(new Object[] { newname });
        myCustomer.addOrderName(newname);
    }

    /**
     * Replaces a name by deleting the old one and adding the new one on the customer, while the
     * table row is changed in place so its position is kept.
     */
    private void editOrderName() {
        int row = tblOrderNames.getSelectedRow();
        if (row == -1)
            return;
        String name = (String) modelOrderNames.getValueAt(row, 0);
        String newname = Helper.msgBoxInput(this, "Edit Name", name);
        if (newname == null || newname.equals(""))
            return;
        modelOrderNames.setValueAt(newname, row, 0);
        myCustomer.deleteOrderName(name);
        myCustomer.addOrderName(newname);
    }

    private void deleteOrderName() {
        System.out.println("Deleting Ordername");
        // Removes the selected name from both the table and the customer; with no selection
        // nothing happens.
        int row = tblOrderNames.getSelectedRow();
        if (row == -1)
            return;
        String name = (String) modelOrderNames.getValueAt(row, 0);
        modelOrderNames.removeRow(row);
        myCustomer.deleteOrderName(name);
    }

    /**
     * Columns map to the bean properties descDepot, cod and nam, passed to Helper.buildTM as
     * given, with display headings Depot, Code and Account.
     */
    private void buildAccountGroupsTM(List slaves) {
        String[] strCols = { "<M>descDepot", "cod", "nam" };
        String[] strHeads = { "Depot", "Code", "Account" };
        modelSlaves = Helper.buildTM(slaves, strCols, strHeads, Customer
                .getET());
        tblSubsidaries.setModel(modelSlaves);
    }

    /**
     * Each name string becomes a one-cell row of a new model, which replaces the table's model.
     */
    private void buildOrderNamesTM(List names) {
        String[] strCols = new String[] { "Name" };
        Class[] classes = new Class[] { String.class };
        modelOrderNames = new DCSTableModel(strCols, classes);
        String name;
        for (Iterator it = names.iterator(); it.hasNext();) {
            name = (String) it.next();
            Object[] data = new Object[] { name };
            modelOrderNames.addRow(data);
        }
        tblOrderNames.setModel(modelOrderNames);
    }

    /**
     * Right-aligns columns 2 to 9 with one shared renderer; the depot and customer columns keep
     * their default alignment.
     */
    private void columnAlignAgedDebt() {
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
        column = tblAgedDebt.getColumnModel().getColumn(8);
        column.setCellRenderer(rend);
        column = tblAgedDebt.getColumnModel().getColumn(9);
        column.setCellRenderer(rend);
        column = null;
        rend = null;
    }

    /**
     * Resets the form to no customer: statement and allocation state, radios, tables, contacts,
     * check boxes and text fields, then restores the constructor's editing mode. The aged debt
     * model is emptied in place rather than replaced.
     */
    private void clearDown() {
        myCustomer = null;
        rptStatment = null;
        fillStatementReportStatus = null;
        beanSearch.setCustomer(null);
        jRadioCash.setSelected(false);
        jRadioCredit.setSelected(false);
        if (thisAgedDebtTM != null)
        {
            thisAgedDebtTM.setRowCount(0);
            tblAgedDebt.setModel(thisAgedDebtTM);
        }
        tblTransactions.setModel(BlankModel);

        panelContacts.clear();
        tblSalesAnalysis.setModel(BlankModel);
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
        releaseComponents(initialEditingMode);
        thisProcessAllocation = null;
        ftxUnallocated.setValue(BigDecimal.valueOf(0L));
        jbAllocate.setEnabled(true);
        customerStatusHistoryPanel.setCustomer(null);
    }

    /**
     * First load for a customer: shows name and address, builds a new AccountTableManager, fills
     * aged debt (a SQLException becomes a RuntimeException), loads all transactions, then filters
     * the ledger with 30, as clicking 'Current' does.
     */
    private void loadAccountTab(Integer depot, String account) {
        beanNameAddress.setNameText(myCustomer.getName());
        beanNameAddress.setAddress(myCustomer.getAdd1() + "\n"
                + myCustomer.getAdd2() + "\n" + myCustomer.getAdd3() + "\n"
                + myCustomer.getAdd4());
        PleaseWait progress = new PleaseWait("Loading Details");
        Helper.getMasterFrame().getContentPane().add(progress);
        progress.displayProgress();
        progress.setValue(10);
        thisAccountTableManager = new AccountTableManager();
        thisAccountTableManager.setCustomer(myCustomer);
        thisAgedDebtTM = thisAccountTableManager.buildAgedDebtTM();
        try {
            thisAccountTableManager.setAgeDebtTable();
        } catch (SQLException e) {
            throw new RuntimeException(e.getLocalizedMessage(), e);
        }
        tblAgedDebt.setModel(thisAgedDebtTM);
        formatAgedDebtTable();
        progress.setValue(50);
        // fill the ledger page
        thisAccountTableManager.loadTransactions(false);
        progress.setValue(90);
        progress.setVisible(false);
        progress = null;
        masterTransactionsTM = thisAccountTableManager
                .getMasterTransactionsTM();
        thisLedgerTransactionsTM = thisAccountTableManager
                .loadAndFilter(depot, account, 30);
        formatTransactionTable();
    }

    /**
     * Refresh after a change: reuses the manager, rebuilds aged debt through resetAgeDebtTable,
     * reports a SQLException in a message instead of throwing, then reloads and refilters the
     * ledger and starts fresh touch lists. The transaction table is not reformatted here.
     */
    private void reloadAccountTab(Integer depot, String account) {
        beanNameAddress.setNameText(myCustomer.getName());
        beanNameAddress.setAddress(myCustomer.getAdd1() + "\n"
                + myCustomer.getAdd2() + "\n" + myCustomer.getAdd3() + "\n"
                + myCustomer.getAdd4());
        PleaseWait progress = new PleaseWait("Loading Details");
        Helper.getMasterFrame().getContentPane().add(progress);
        progress.displayProgress();
        progress.setValue(10);
        thisAccountTableManager.setCustomer(myCustomer);
        thisAgedDebtTM = thisAccountTableManager.buildAgedDebtTM();
        try {
            thisAccountTableManager.resetAgeDebtTable();
        } catch (SQLException e) {
            Helper.errorMessageLogged(this, e, "Database Error");
        }
        tblAgedDebt.setModel(thisAgedDebtTM);
        formatAgedDebtTable();

        progress.setValue(50);
        // fill the ledger page
        thisAccountTableManager.reloadAndFilter();
        progress.setValue(90);
        progress.setVisible(false);
        progress = null;
        thisAccountTableManager.initLedgerTouchList();
        thisAccountTableManager.initMasterTouchList();
    }

    /**
     * Hides the three key columns; a table with a single row also hides columns 0 and 1.
     */
    private void formatAgedDebtTable() {
        columnAlignAgedDebt();
        DCSUtils.hideColumn(tblAgedDebt, 12);
        DCSUtils.hideColumn(tblAgedDebt, 11);
        DCSUtils.hideColumn(tblAgedDebt, 10);
        if (thisAgedDebtTM.getRowCount() == 1) {
            Helper.makeColumnInvisible(tblAgedDebt, 0);
            Helper.makeColumnInvisible(tblAgedDebt, 1);
        }
    }

    /**
     * Wraps the current ledger model in a new TableSorter, which is why handlers map view rows
     * through getActualRow. Shows the icon column, hides 1, 8, 9, 11, 12 and 13, shows 8 and 9
     * again while allocating, and registers this frame as model and selection listener before
     * filling the icons.
     */
    private void formatTransactionTable() {
        TableSorter sortedTransactions = new TableSorter(
                thisLedgerTransactionsTM);
        tblTransactions.setModel(sortedTransactions);
        new ExcelAdapter(tblTransactions);
        sortedTransactions.addMouseListenerToHeaderInTable(tblTransactions);

        Helper.makeColumnVisible(tblTransactions, 0, 18, 18);
        Helper.makeColumnInvisible(tblTransactions, 1);
        Helper.makeColumnInvisible(tblTransactions, 8);
        Helper.makeColumnInvisible(tblTransactions, 9);
        Helper.makeColumnInvisible(tblTransactions, 11);
        Helper.makeColumnInvisible(tblTransactions, 12);
        Helper.makeColumnInvisible(tblTransactions, 13);
        if (allocating) {
            Helper.makeColumnVisible(tblTransactions, 8, 70, 70);
            Helper.makeColumnVisible(tblTransactions, 9, 70, 70);
        }
        tblTransactions.getColumnModel().getColumn(0).setCellRenderer(
                new IconCellRenderer());
        thisLedgerTransactionsTM.addTableModelListener(this);
        tblTransactions.getSelectionModel().addListSelectionListener(this);
        thisAccountTableManager.fillIcons(thisLedgerTransactionsTM);
    }

    private void loadNotesTab() {
        // The note text is fetched through NoteDB by the customer's note reference.
        txtCustomerNote.setText(NoteDB.GetNote(myCustomer.getNotes()));
    }

    private void loadPopUpText() {
        txaPopUpNote.setText(myCustomer.getPopUpNoteText());
    }

    /**
     * Sites are loaded by account code; the map pairs each displayed heading with the bean
     * property read for it.
     */
    private void loadSitesTab() {
        System.out.println("loading sites tab");
        LinkedMap columns = new LinkedMap();
        columns.put("Depot", "depot");
        columns.put("Site", "site");
        columns.put("Description", "description");
        columns.put("Active", "active");
        BeanTableModel model = new BeanTableModel(ProcessSite
                .loadCustomerSites(myCustomer.getCod()), columns);
        panelSitesEditor.setModel(model);

    }

    private void loadContractsTab() {
    }

    /**
     * Mirrors saveComponents: type 'C' selects Cash, bad debt outranks suspended for the status
     * radio, null credit days or credit status pick index 0, and the statement type maps none,
     * open item and anything else to 0, 1 and 2.
     */
    private void loadTermsTab() {
        if (myCustomer.getAccountType().equals(new String("C"))) {
            jRadioCash.setSelected(true);
            jRadioCredit.setSelected(false);
        } else {
            jRadioCash.setSelected(false);
            jRadioCredit.setSelected(true);
        }
        if (myCustomer.getBadDebt().equals(new String("Y")))
            jradioBadDebt.setSelected(true);
        else if (myCustomer.getSuspend().equals(new String("Y")))
            jradioSuspended.setSelected(true);
        else
            jradioNormal.setSelected(true);

        // setSelectedItem on a non-editable combo leaves the selection unchanged for text not in
        // its list, so 45 days would not change the credit days shown.
        if (!(myCustomer.isnullCreditDays()))
            cboCreditDays.setSelectedItem(new Short(myCustomer.getCreditDays())
                    .toString());
        else
            cboCreditDays.setSelectedIndex(0);
        txtCreditLimit.setText(myCustomer.getLimit().toString());
        if (!myCustomer.isnullCcStatus())
            cboCreditStatus.setSelectedIndex(myCustomer.getCcStatus());
        else
            cboCreditStatus.setSelectedIndex(0);
        cbxOrderNumberRequired.setSelected(myCustomer.isOrderNumberRequired());
        cbxVatExempt.setSelected(myCustomer.isVatExempt());
        txtVatRegistrationNo.setEditable(myCustomer.isVatExempt());
        txtVatRegistrationNo.setText(myCustomer.getVatnumber());
        setLastPaymentInfo(myCustomer);
        // fill in the vat code details
        comboVatCode.setVat(myCustomer.getVatCodeObject());
        if (myCustomer.isStatementTypeNone())
            cbxStatementType.setSelectedIndex(0);
        else if (myCustomer.isStatementTypeOpenItem())
            cbxStatementType.setSelectedIndex(1);
        else
            cbxStatementType.setSelectedIndex(2);

        thisLocationCBM.setSelectedViaShadow(Depot.findbyPK(myCustomer
                .getLocation()));

    }

	/**
	 * Rebuilds each lookup model for the customer. A missing price list or discount structure
	 * leaves index -1, which saveComponents then skips; category and customer ID show the first
	 * entry of their lists, or nothing. The consolidation level selects by index, and the box is
	 * ticked unless the level is 0 or null.
	 */
	private void loadDetailsTab() {
		thisCalendarCBM = HireCalendar.HireCalendarCBM();
		this.cboCalendar.setModel(thisCalendarCBM);
		this.cboCalendar.setSelectedItem(myCustomer.getCalendar());

		thisPolicyCBM = HirePolicy.HirePolicyCBM();
		this.cboPolicy.setModel(thisPolicyCBM);
		this.cboPolicy.setSelectedItem(myCustomer.getPolicy());

		thisPriceListCBM = PriceList.getComboModel();
		PriceList custPriceList = null;
		try
		{
			custPriceList = myCustomer.getMyPriceList();
		}
		catch (JDataNotFoundException jdnfe)
		{
			custPriceList = null;
		}
		if (custPriceList != null)
		{
			thisPriceListCBM.setSelectedViaShadow(custPriceList);
			this.cboPriceList.setModel(thisPriceListCBM);
		}
		else
		{
			this.cboPriceList.setModel(thisPriceListCBM);
			this.cboPriceList.setSelectedIndex(-1);
		}

		// Build Discount Structure combobox
		// collect list from DiscountStructures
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
		if (custDiscStruct != null)
		{
			thisDiscountCBM.setSelectedViaShadow(custDiscStruct);
			this.cboDiscountStructure.setModel(thisDiscountCBM);
		}
		else
		{
			this.cboDiscountStructure.setModel(thisDiscountCBM);
			this.cboDiscountStructure.setSelectedIndex(-1);
		}

		thisSalesRepCBM = Operator.getCBMpkAll();
		this.cboSalesRep.setModel(thisSalesRepCBM);
		// The operator models are keyed by Short, so the int keys are narrowed before the lookup.
		thisSalesRepCBM.setSelectedViaShadow(new Short((short)myCustomer.getSalesRep()));

		thisCreditControllerCBM = Operator.getCBMpkAll();
		this.cboCreditController.setModel(thisCreditControllerCBM);
		thisCreditControllerCBM.setSelectedViaShadow(new Short((short)myCustomer.getCreditController()));

		List CustCategoryList = myCustomer.getCategory();
		if (!CustCategoryList.isEmpty())
		{
			String x = ((CustomerCategory) CustCategoryList.get(0)).getCatCod();
			txtCategory.setText(x);
		}

		this.cbxChargeDelivery.setSelected(myCustomer.isChargedForDelivery());
		this.cbxChargeFuel.setSelected(myCustomer.isChargedForFuel());
		if (!myCustomer.isnullConsolidate())
		{
			this.cboConsolidationLevel.setSelectedIndex(myCustomer.getConsolidate());
			this.cbxConsolidation.setSelected(true);
			if (myCustomer.getConsolidate() == 0)
			{
				this.cbxConsolidation.setSelected(false);
			}
		}
		else
		{
			this.cboConsolidationLevel.setSelectedIndex(0);
			this.cbxConsolidation.setSelected(false);
		}
		List CustIDList = myCustomer.getID();
		String custID = "";
		if (!CustIDList.isEmpty())
		{
			custID = ((CustomerID) CustIDList.get(0)).getTxt();
		}
		txtCustomerID.setText(custID);
		ftxHireDisc.setValue(myCustomer.getHireDisc());
		ftxSalesDisc.setValue(myCustomer.getSalesDisc());
	}

	/**
	 * Switches the editable controls between modes: white background when enabled, light yellow
	 * (255, 255, 204) when not. The four New buttons stay disabled in both modes, and the group
	 * buttons follow the fillDetailsAcGroups flags only when enabling. It ends by reapplying the
	 * order regime rules.
	 */
	private void releaseComponents(boolean enable)
	{
		Color myColor = null;

		if (enable)
			myColor = new Color(255, 255, 255);
		else
			myColor = new Color(255, 255, 204);

		jSave.setEnabled(enable);
		btnPrint.setEnabled(enable);
		btnPrintPreview.setEnabled(enable);
		btnEmail.setEnabled(enable);
		btnCSV.setEnabled(enable);

		// Details Tab
		txtCustomerID.setBackground(myColor);
		txtCustomerID.setEditable(enable);
		txtCustomerNote.setBackground(myColor);
		txtCustomerNote.setEditable(enable);
		txtCategory.setBackground(myColor);
		txtCategory.setEditable(enable);
		txtCreditLimit.setBackground(myColor);
		txtCreditLimit.setEditable(enable);
		cboDiscountStructure.setBackground(myColor);
		cboDiscountStructure.setEditable(enable);
		cboDiscountStructure.setEnabled(enable);
		cboPriceList.setBackground(myColor);
		cboPriceList.setEditable(enable);
		cboPriceList.setEnabled(enable);
		cbxConsolidation.setEnabled(enable);
		cboConsolidationLevel.setBackground(myColor);
		cboConsolidationLevel.setEditable(enable);
		cboConsolidationLevel.setEnabled(enable);
		btnNewCalendar.setEnabled(false);
		btnNewPolicy.setEnabled(false);
		btnNewPriceList.setEnabled(false);
		btnNewDiscStruct.setEnabled(false);
		cboCreditStatus.setBackground(myColor);
		cboCreditStatus.setEditable(enable);
		cboCreditStatus.setEnabled(enable);
		if (enable)
		{
			btnNewGroup.setEnabled(newmasterbtn);
			btnNewSub.setEnabled(addslavebtn);
			btnDeleteSub.setEnabled(delslavebtn);
		}
		else
		{
			btnNewGroup.setEnabled(false);
			btnNewSub.setEnabled(false);
			btnDeleteSub.setEnabled(false);
		}
		jRadioCash.setEnabled(enable);
		jRadioCredit.setEnabled(enable);
		jradioNormal.setEnabled(enable);
		jradioSuspended.setEnabled(enable);
		jradioBadDebt.setEnabled(enable);
		cboCalendar.setBackground(myColor);
		cboCalendar.setEditable(false);
		cboCalendar.setEnabled(enable);
		cboCreditDays.setBackground(myColor);
		cboCreditDays.setEditable(false);
		cboCreditDays.setEnabled(enable);
		cboPolicy.setBackground(myColor);
		cboPolicy.setEditable(false);
		cboPolicy.setEnabled(enable);
		cbxChargeDelivery.setEnabled(enable);
		cbxChargeFuel.setEnabled(enable);
		cbxOrderNumberRequired.setEnabled(enable);
		lblVatCode.setEnabled(enable);
		comboVatCode.setEnabled(enable);
		txaPopUpNote.setEditable(enable);
		cbxVatExempt.setEnabled(enable);
		cbxSLPeriod.setEnabled(enable);
		cbxStatementType.setEnabled(enable);
		cboLocation.setEnabled(enable);
		
		handleRegimeStatus(enable);
	}

	/**
	 * Copies the form into myCustomer in its stored codes: 'C' or 'A' account type, 'Y' or 'N'
	 * flags, and 'O', 'B' or 'N' statement. Combos with nothing selected leave their fields
	 * unchanged, and a null operator shadow clears the rep or controller. A non-numeric credit
	 * limit or an empty calendar or policy selection throws, which jSaveActionPerformed turns into
	 * a rollback.
	 */
	private void saveComponents()
	{
		// Details Tab
		if (jRadioCash.isSelected())
			myCustomer.setAccountType("C");
		else
			myCustomer.setAccountType("A");
		if (jradioBadDebt.isSelected())
			myCustomer.setBadDebt("Y");
		else
			myCustomer.setBadDebt("N");
		myCustomer.setCalendar(this.cboCalendar.getSelectedItem().toString());
		if (cbxChargeDelivery.isSelected())
			myCustomer.setChargeDeliv("Y");
		else
			myCustomer.setChargeDeliv("N");
		if (cbxChargeFuel.isSelected())
			myCustomer.setChargeFuel("Y");
		else
			myCustomer.setChargeFuel("N");
		if (cboDiscountStructure.getSelectedIndex() != -1)
			myCustomer.setMyDiscountStructure((DiscountStructure) thisDiscountCBM.getSelectedShadow());
		if (this.cboPriceList.getSelectedIndex() != -1)
			myCustomer.setMyPriceList((PriceList) thisPriceListCBM.getSelectedShadow());
		if (cboSalesRep.getSelectedIndex() != -1)
		{
			Number n = (Number) thisSalesRepCBM.getSelectedShadow();
			if (n == null)
				myCustomer.setSalesRep(null);
			else
				myCustomer.setSalesRep(n.intValue());
		}
		if (cboCreditController.getSelectedIndex() != -1)
		{
			Number n = (Number) thisCreditControllerCBM.getSelectedShadow();
			if (n == null)
				myCustomer.setCreditController(null);
			else
				myCustomer.setCreditController(n.intValue());

		}
		// Consolidation stores the combo index, the same order loadDetailsTab selects by.
		myCustomer.setConsolidate(cboConsolidationLevel.getSelectedIndex());
		myCustomer.setCreditDays(new Short(cboCreditDays.getSelectedItem().toString()));
		// new BigDecimal rejects blank or formatted text, e.g. '1,000' throws
		// NumberFormatException.
		myCustomer.setLimit(new BigDecimal(txtCreditLimit.getText()));
		myCustomer.setNoteText(txtCustomerNote.getText());
		if (cbxOrderNumberRequired.isSelected())
			myCustomer.setOrderReq("Y");
		else
			myCustomer.setOrderReq("N");
		myCustomer.setPolicy(this.cboPolicy.getSelectedItem().toString());
		if (jradioSuspended.isSelected())
			myCustomer.setSuspend("Y");
		else
			myCustomer.setSuspend("N");

		if (this.cbxVatExempt.isSelected())
			myCustomer.setVatExempt("Y");
		else
			myCustomer.setVatExempt("N");
		myCustomer.setPopUpNoteText(txaPopUpNote.getText());

		myCustomer.setVatCodeObject(comboVatCode.getVat());
		myCustomer.setVatnumber(txtVatRegistrationNo.getText().trim());
		switch (cbxStatementType.getSelectedIndex()) {
		case(1):myCustomer.setStatement("O");
		break;
		case(2):myCustomer.setStatement("B");
		break;
		default: myCustomer.setStatement("N");
		}
		
		if(cboLocation.getSelectedIndex() != -1){
			Depot thisCustLocation = (Depot) thisLocationCBM.getSelectedShadow();
			myCustomer.setLocation(thisCustLocation.getCod());
		}

		// Name and address come from the search bean's customer, which DlgCustomerAddress edits in
		// mouseClicked.
		myCustomer.setNam(this.beanSearch.getCustomer().getNam());
		myCustomer.setAdd1(this.beanSearch.getCustomer().getAdd1());
		myCustomer.setAdd2(this.beanSearch.getCustomer().getAdd2());
		myCustomer.setAdd3(this.beanSearch.getCustomer().getAdd3());
		myCustomer.setAdd4(this.beanSearch.getCustomer().getAdd4());
		myCustomer.setHireDisc((BigDecimal) ftxHireDisc.getValue());
		myCustomer.setSalesDisc((BigDecimal) ftxSalesDisc.getValue());
		
	}

	/**
	 * When order numbers are required, shows the stored type (a blank type is set to QUOTED on the
	 * regime itself), the names and the format; otherwise shows Quoted with no names or format.
	 * Always ends with the controls locked.
	 */
	private void displayOrderRegimeTab()
	{
		if (myCustomer.isOrderNumberRequired())
		{
			// Set the regime to what ever the customer has
			OrderRegime regime = myCustomer.getOrderRegime();
			if (regime.getOrderType().equals(""))
			{
				// Quoted is default
				regime.setOrderType("QUOTED");
			}
			String type = regime.getOrderType();
			if (type.equals("QUOTED"))
			{
				radQuoted.setSelected(true);
			}
			if (type.equals("FAXED"))
			{
				radFaxed.setSelected(true);
			}
			if (type.equals("IN HAND"))
			{
				radInHand.setSelected(true);
			}
			if (type.equals("FORMAT"))
			{
				radFormat.setSelected(true);
			}
			if (type.equals("LIST"))
			{
				radList.setSelected(true);
			}
			buildOrderNamesTM(myCustomer.listOrderNames());
			txtOrderNumberFormat.setText(regime.getOrderFormat());
		}
		else
		{
			// Quoted is default
			radQuoted.setSelected(true);
			tblOrderNames.setModel(BlankModel);
			txtOrderNumberFormat.setText("");
		}
		handleRegimeStatus(false);
	}
	
	private void setRegimeRadiosEnabled(boolean enable){
		// Enables or disables all five order type radios together.
		radQuoted.setEnabled(enable);
		radFaxed.setEnabled(enable);
		radInHand.setEnabled(enable);
		radFormat.setEnabled(enable);
		radList.setEnabled(enable);
	}
	
	private void setRegimeListEnabled(boolean enable){
		// Name list controls move together so the table and its buttons are never out of step.
		tblOrderNames.setEnabled(enable);
		btnNewOrderName.setEnabled(enable);
		btnDeleteOrderName.setEnabled(enable);
		btnEditOrderName.setEnabled(enable);
	}
	
	/**
	 * Controls are editable only when editing is allowed and Order Number Required is ticked; the
	 * name list also needs List selected.
	 */
	private void handleRegimeStatus(boolean editable){
		if(editable && cbxOrderNumberRequired.isSelected()){
			setRegimeRadiosEnabled(true);
			txtOrderNumberFormat.setEditable(true);
			setRegimeListEnabled(radList.isSelected());	
		}
		else{
			setRegimeRadiosEnabled(false);
			txtOrderNumberFormat.setEditable(false);
			setRegimeListEnabled(false);
		}
	}
	
	/**
	 * Sets the query's active flag and saves it; a save error shows a message and leaves the row
	 * alone. On success the selected row's icon (model column 0) and hidden shadow flag (column 2)
	 * become active with 1 or history with 0.
	 */
	private void updateSledgerQuery(int num, boolean active)
	{
		// find the sledger query
		SledgerQuery slq = SledgerQuery.findbyNoteGroup(num);
		// update its active flag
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
		TableSorter sorter = (TableSorter)tblTransactions.getModel();
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());

		if (active) {
			thisLedgerTransactionsTM.setValueAt(AccountTableManager.IMAGE_QUERY_ACTIVE, selectedRow, 0);
			// this is hidden
			thisLedgerTransactionsTM.setShadowValueAt(new Integer(1), selectedRow, 2);
		} else {
			thisLedgerTransactionsTM.setValueAt(AccountTableManager.IMAGE_QUERY_HISTORY, selectedRow, 0);
			// this is hidden
			thisLedgerTransactionsTM.setShadowValueAt(new Integer(0), selectedRow, 2);
		}
	}

	/**
	 * Stores the pending query under the note group the editor reported, clears it, then marks the
	 * selected row active with that group in shadow column 1 and 1 in column 2, the values
	 * setupPopUpMenu reads. A save error is rethrown wrapped.
	 */
	private void saveNewSledgerQuery(int num)
	{
		try
		{
			myNewSledgerQuery.setNoteGroup(num);
			myNewSledgerQuery.save();
		}
		catch (JDataUserException jdue)
		{
			throw new JDataRuntimeException("Error Creating new SledgerQuery entry", jdue);
		}
		myNewSledgerQuery = null;
		TableSorter sorter = (TableSorter)tblTransactions.getModel();
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());
		thisLedgerTransactionsTM.setValueAt(AccountTableManager.IMAGE_QUERY_ACTIVE, selectedRow, 0);
		// hidden
		thisLedgerTransactionsTM.setShadowValueAt(new Integer(num), selectedRow, 1);
		// hidden
		thisLedgerTransactionsTM.setShadowValueAt(new Integer(1), selectedRow, 2);
	}

	/**
	 * Fills column 8 from column 7 for each selected row. Lines of a type above 10 take their
	 * whole column 7 amount; others share the remaining amount in selection order. With 100
	 * remaining over rows of 60 and 70, row one takes 60 leaving 40, then row two takes 40 leaving
	 * 0.
	 */
	private void handleAllocTx()
	{
		TableSorter sorter = (TableSorter)tblTransactions.getModel();
		BigDecimal remaining = thisProcessAllocation.getCurrentRemaining();
		int[] rows = tblTransactions.getSelectedRows();

		for (int i = 0; i < rows.length; i++) {
			int currRow = rows[i];
			int selectedRow = sorter.getActualRow(currRow);
			Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
			// types above 10 are allocated their full outstanding amount
			if (myItem.getTyp() > 10) {
				thisLedgerTransactionsTM.setValueAt(thisLedgerTransactionsTM.getValueAt(selectedRow, 7), selectedRow, 8);
			} else {
				if (remaining.compareTo((BigDecimal) thisLedgerTransactionsTM.getValueAt(selectedRow, 7)) < 1) {
					thisLedgerTransactionsTM.setValueAt(remaining, selectedRow, 8);
					remaining = new BigDecimal(0.00);
				} else {
					thisLedgerTransactionsTM.setValueAt(thisLedgerTransactionsTM.getValueAt(selectedRow, 7), selectedRow, 8);
					remaining = remaining.subtract((BigDecimal) thisLedgerTransactionsTM.getValueAt(selectedRow, 7));
				}

			}
		}
		// The field shows the session's own remaining amount, not the local counter used for the
		// split.
		ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());
	}



	/**
	 * Background loader: construct reads the search bean's customer off the event thread, and
	 * finished applies it on the event thread, loading or clearing the form as
	 * beanSearchPropertyChange does.
	 */
	private class Load extends SwingWorker
	{
		Customer customer;

		public Object construct()
		{
			customer = beanSearch.getCustomer();
			return null; //return value not used by this program
		}

		//Runs on the event-dispatching thread.
		public void finished()
		{
			// myCustomer is assigned before the null test, so a missing customer clears the form
			// instead of leaving a previous one loaded.
			myCustomer = customer;
			if (customer != null)
				fillDetails();
			else
				clearDown();
		}
	}

	private void handleRevAllocTx()
	{
		// clear the allocation column (slot 8) of every selected row
		TableSorter sorter = (TableSorter) tblTransactions.getModel(); // sorter
		int[] rows = tblTransactions.getSelectedRows();
		for (int i = 0; i < rows.length; i++)
		{
			int currRow = rows[i];
			int selectedRow = sorter.getActualRow(currRow);
			// Only column 8 is zeroed; the remaining amount shown afterwards comes from the
			// session.
			thisLedgerTransactionsTM.setValueAt(Helper.ZERO, selectedRow, 8);
		}
		ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());
	}

	/**
	 * Observer callback from note lists and document editors. A String 'NEW' only sets a flag. An
	 * Integer note group either saves the pending new query or, after 'NEW', reactivates an
	 * existing one, and both flags reset. A BusinessProcess refreshes the selected line's master
	 * row, or drops the line from both models when its account now differs from the loaded
	 * customer, then reloads the account tab.
	 */
	public void update( Observable o, Object arg )
	{
		if ( arg == null)
			return;
		if ( arg instanceof String )
		{
			// "NEW" marks that a new sledger query has been created;
			// its number follows as an Integer argument.
			String msg = (String)arg;
			if ( msg.equals("NEW") )
			{
				isNewSledgerQueryCreated = true;
			}

			return;
		}

		if ( arg instanceof Integer )
		{

			Integer i = (Integer)arg;

			if ( isInSLedgerQueryCreationMode )
			{
				// save the new SLedgerQuery to the db
				if ( i != null )
				{
					saveNewSledgerQuery( i );
				}
			}
			else if ( isNewSledgerQueryCreated && i != null )
				updateSledgerQuery(i, true);

			isInSLedgerQueryCreationMode = false;
			isNewSledgerQueryCreated = false;

		}



		if ( arg instanceof BusinessProcess )
		{
			if (tblTransactions.getSelectedRowCount() > 0)
			{
		      TableSorter sorter = (TableSorter) tblTransactions.getModel(); // sorter
		      int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());	
		      Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0); // full list
		      Integer master = (Integer) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 3); // slot 3 is masterKey
		      // same customer: refresh the master table row
		      if ((myItem.getDepot() == myCustomer.getDepot())
		      && (myItem.getCod().equals(myCustomer.getCod())))
		      {
				  thisAccountTableManager.refreshMasterTMRow(master);
	  		  }
	     	  else
	     	  {
				// Customer has changed on sledger line, delete from both tables !!
				thisAccountTableManager.removeFromMaster(master);
				thisLedgerTransactionsTM.removeDataRow(selectedRow);
				thisAccountTableManager.removeFromTouchList(selectedRow);
			}
			}
			reloadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());

		}
	}

	/**
	 * Reacts only to the aged debt selection once it settles: the selected row's depot and code
	 * replace myCustomer with that account and show its last payment; an account that cannot be
	 * found leaves everything as it was.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		if (e.getSource().equals(tblAgedDebt.getSelectionModel()))
		{
	  	    if (!e.getValueIsAdjusting() && tblAgedDebt.getSelectedRow() != -1)
	        {
				Integer custDepot = (Integer)thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(), 10);
				String custCode = (String)thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(), 11);
				try
				{
					myCustomer = Customer.findbyLocationCust(custDepot.shortValue(), custCode);
					setLastPaymentInfo(myCustomer);
				}
				catch (JDataNotFoundException je)
				{

				}
			}
		}
	}

	/**
	 * Needs at least one selected ledger row; starts allocation mode and registers this frame on
	 * the ledger model.
	 */
	private void handleAllocation()
	{
		int[] selectedItems = tblTransactions.getSelectedRows();
		if (selectedItems.length == 0) {
			return;
		}	
		handleAllocationINNERS();
		thisLedgerTransactionsTM.addTableModelListener(this);
	}

	/**
	 * Enters allocation mode: Allocate is disabled until the panel is cleared, columns 8 and 9
	 * shown with editors, a fresh session created and its remaining amount displayed, and the OK,
	 * Cancel and remaining panels shown.
	 */
	private void handleAllocationINNERS()
	{
		jbAllocate.setEnabled(false);
		allocating = true;
		Helper.makeColumnVisible(tblTransactions, 8, 70, 70);
		Helper.makeColumnVisible(tblTransactions, 9, 70, 70);
		setCellEditors();
		thisProcessAllocation = new ProcessAllocation(thisAccountTableManager);
		ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());
		panelTransControls.setVisible(true);
		panelRemaining.setVisible(true);
	}

	private void setCellEditors1()
	{
		// Variant that takes the two editors from the manager instead of creating new ones.
		tblTransactions.getColumn( "Allocation" ).setCellEditor( thisAccountTableManager.getAllocationEditor() );
		tblTransactions.getColumn( "Discount" ).setCellEditor( thisAccountTableManager.getDiscountEditor() );
	}

	/**
	 * Columns are found by heading, so the ledger model must have 'Allocation' and 'Discount'
	 * headings or getColumn throws. Reselecting the first selected row collapses a multi-row
	 * selection to that one row.
	 */
	private void setCellEditors()
	{
		allocatedEditor = new CurrencyCellEditor( Helper.getFormatBigDecimal2() );
		tblTransactions.getColumn( "Allocation" ).setCellEditor( allocatedEditor );
		discountEditor = new CurrencyCellEditor( Helper.getFormatBigDecimal2() );
		tblTransactions.getColumn( "Discount" ).setCellEditor( discountEditor );
		if( tblTransactions.getSelectedRow() != -1 )	{
			tblTransactions.getSelectionModel().setSelectionInterval(tblTransactions.getSelectedRow() , tblTransactions.getSelectedRow());
		}
	}

	/**
	 * Reverses and saves the selected line's whole allocation at once, without entering allocation
	 * mode, then refreshes, reloads and clears any open allocation panel.
	 */
	private void handleReverseAlloc()
	{
        TableSorter sorter = (TableSorter) tblTransactions.getModel(); // sorter
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());
		Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0); // full list

		thisProcessAllocation = new ProcessAllocation(thisAccountTableManager);
		thisProcessAllocation.loadAllocation( myItem.getSer() );
		thisProcessAllocation.reverseAndSave();
		thisAccountTableManager.refreshMasterTM();
		reloadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());
		handleClearAllocationPanel();
	}

	/**
	 * Sends an editable line by type to payment, credit note or invoice editing; other editable
	 * types do nothing, and a line that cannot be edited gets a message.
	 */
	private void handleEdit()
	{
        TableSorter sorter = (TableSorter) tblTransactions.getModel(); // sorter
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());
        Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0); // full list

		if (myItem.isEditable())
		{

			if (myItem.getTyp() == SalesType.PAYMENT.transTypeNumber())
				handleEditPayment(myItem);

			if (myItem.getTyp() == SalesType.CREDIT_NOTE.transTypeNumber())
				handleEditCreditNote(myItem);

			if (myItem.getTyp() == SalesType.INVOICE.transTypeNumber())
				handleEditInvoice(myItem);

		}
		else
		{
			Helper.msgBoxI(this, "Transaction cannot be edited", "No Modification Allowed");
		}
	}
	/**
	 * Edits a payment in a dialog, and return status 1 completes it. If the line still belongs to
	 * the loaded customer its ledger and master rows are refreshed and touched; otherwise it is
	 * removed from both models. The account tab reloads either way.
	 */
	private void handleEditPayment(Sledger myItem)
	{
		ProcessModifyPayment modPayment = new ProcessModifyPayment(myItem);
		DlgEditCustomerPayment dlg = new DlgEditCustomerPayment(modPayment);
		dlg.showMe();
		if (dlg.getReturnStatus() == 1)
		{
			modPayment.completePayment();
			// load the sledger array TM with the data
			 TableSorter sorter = (TableSorter) tblTransactions.getModel(); // sorter
			 int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());		
			 Integer master = (Integer) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 3); // slot 3 is masterKey
			 if ((myItem.getDepot() == myCustomer.getDepot())
    		 && (myItem.getCod().equals(myCustomer.getCod())))
    		 {
				thisAccountTableManager.addToTouchList(selectedRow);
				thisAccountTableManager.refreshLedgerTMRow(selectedRow);
				thisAccountTableManager.refreshMasterTMRow(master);
			 }
			 else
			 {
				// Customer has changed on sledger line
				thisAccountTableManager.removeFromMaster(master);
				thisLedgerTransactionsTM.removeDataRow(selectedRow);
				thisAccountTableManager.removeFromTouchList(selectedRow);
			}
			 reloadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());
		}
		dlg = null;
	}
	/**
	 * Opens the document editor on the credit note header; this frame observes it, and update
	 * refreshes the ledger when the BusinessProcess reports.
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
	 * Same as credit note editing, but with an invoice session on the line's invoice header.
	 */
	private void handleEditInvoice(Sledger myItem)
	{
		Ihead myHead = myItem.getMyIhead();

		ProcessModifyInvoice thisSession = new ProcessModifyInvoice();
		thisSession.setDocument(myHead);
		thisSession.setSledger(myItem);

		ifrmBusinessDocumentEditor newFrame = ifrmBusinessDocumentEditor.newIFrame(thisSession);
		newFrame.getEditorLink().addObserver(this);
		newFrame.showMe();
	}
	/**
	 * The row is first removed from the master model, the ledger model and the touch list, then
	 * the type's delete process runs and the tab reloads; types other than payment, credit note,
	 * invoice and discount get no process or reload. A line that is not editable, or a declined
	 * confirmation, shows the refusal message.
	 */
	private void handleDelete()
	{
		// load the sledger array TM with the data
		TableSorter sorter = (TableSorter) tblTransactions.getModel(); // sorter
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());
		Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0); // full list
		Integer master = (Integer) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 3); // slot 3 is masterKey

		if (myItem.isEditable() && Helper.msgBoxOKCancel(this, "Delete this transaction?", "Confirm Deletion"))
		{
				thisAccountTableManager.removeFromMaster(master);
				thisLedgerTransactionsTM.removeDataRow(selectedRow);
				thisAccountTableManager.removeFromTouchList(selectedRow);

				if (myItem.getTyp() == SalesType.PAYMENT.transTypeNumber())
				{
                	handleDeletePayment(myItem);
					reloadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());
				}
				else if(myItem.getTyp() == SalesType.CREDIT_NOTE.transTypeNumber())
				{
					handleDeleteCreditNote(myItem);
					reloadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());
				}
				else if(myItem.getTyp() == SalesType.INVOICE.transTypeNumber())
				{
					handleDeleteInvoice(myItem);
					reloadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());
				}
				else if (myItem.getTyp() == SalesType.DISCOUNT_ALLOWED.transTypeNumber())
				{
					handleDeleteDiscount(myItem);
					reloadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());
				}
		}
		else
		{
			Helper.msgBoxI(this, "Transaction cannot be deleted", "No Deletion Allowed");
		}
	}

	private void handleDeletePayment(Sledger myItem)
	{
		// Payment deletion is completed through the delete process's completePayment.
		ProcessDeletePayment deletePayment = new ProcessDeletePayment(myItem);
		deletePayment.completePayment();
	}
	private void handleDeleteDiscount(Sledger myItem)
	{
		ProcessDeleteDiscount deleteDiscount = new ProcessDeleteDiscount(myItem);
		deleteDiscount.completePayment();
	}

	/**
	 * Without an invoice header nothing is deleted and a message says why.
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
		// The invoice session is given the header and the ledger line before deleteInvoice runs.
		Ihead myHead = myItem.getMyIhead();

		ProcessModifyInvoice thisSession = new ProcessModifyInvoice();
		thisSession.setDocument(myHead);
		thisSession.setSledger(myItem);
		thisSession.deleteInvoice();
	}

	/**
	 * Refuses headers with disposal lines and lines already allocated, since the absolute amount
	 * must equal outstanding: amount 250 with 250 outstanding passes, 100 outstanding does not. A
	 * header already credited asks again, and answer 1 stops. Otherwise a simple credit note
	 * session opens in the document editor, observed by this frame.
	 */
	private void handleCredit()
	{
		// load the sledger array TM with the data
		TableSorter sorter = (TableSorter) tblTransactions.getModel(); // sorter
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());	
		Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0); // full list
		Ihead myHead = myItem.getMyIhead();
		if (myHead.getDisposalLines().size() > 0)
		{
			Helper.msgBoxI(this, "This invoice has disposal lines", "");
			return;
		}
		if (myItem.getAmount().abs().compareTo(myItem.getOs()) != 0)
		{
			Helper.msgBoxI(this, "This invoice has been allocated", "");
			return;
		}
		if (myHead.getCredited().equals("Y"))
		{
			if (Helper.msgBoxYesNo(this, "This invoice has been credited before"+"\n"+" Credit Again?", "") == 1)
				return;
		}
		ProcessCreditNoteSimple thisSession = new ProcessCreditNoteSimple(myHead);
		thisSession.setInvoiceSledger(myItem);

		ifrmBusinessDocumentEditor newFrame = ifrmBusinessDocumentEditor.newIFrame(thisSession);
		newFrame.getEditorLink().addObserver(this);
		newFrame.showMe();

	}

	/**
	 * Double clicks on the name-and-address bean open the address dialog for the search bean's
	 * customer; return status 1 redisplays the edited name and address, which saveComponents later
	 * copies.
	 */
	public void mouseClicked(MouseEvent e)
	{
		// This control handles clicks on the address display beans

		if (e.getComponent() instanceof beanNameAddress && e.getClickCount() == 2)
		{
			DlgCustomerAddress dlg = new DlgCustomerAddress(beanSearch.getCustomer());
			dlg.showMe();
			if (dlg.getReturnStatus() == 1)
			{
				beanNameAddress.setNameText(beanSearch.getCustomer().getName());
				beanNameAddress.setAddress(beanSearch.getCustomer().getAddress());
			}
	    }
	}

	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}

	public void tableChanged(TableModelEvent evt) {}

	/**
	 * Builds the manager's editor choices for the selected model row, passing the session's
	 * remaining amount, or zero when no allocation is open.
	 */
	private void buildEditorCBM()
	{
		
		TableSorter sorter = (TableSorter) tblTransactions.getModel(); // sorter
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());

		if(thisProcessAllocation != null)
		{
			thisAccountTableManager.buildEditorCBM(selectedRow, thisProcessAllocation.getCurrentRemaining());
		}
		else
		{
			thisAccountTableManager.buildEditorCBM(selectedRow, Helper.ZERO);
		}
	}

	/**
	 * Previews the selected line's document at 700 by 900. A type that cannot be converted is
	 * reported with its value; type 2 loads by location, account and docket, type 12 makes the
	 * same call with 'CR' first, and other types show nothing.
	 */
	private void handleViewDocket()
	{
		rptInvoice rpt = new rptInvoice();       
		TableSorter sorter = (TableSorter) tblTransactions.getModel(); // sorter
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());
		Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0); // full list
	  	Customer cust = Customer.findbyLocationCust(myItem.getDepot(), myItem.getCod());
		// instantiate variables
		int location = new Short(myItem.getLocation()).intValue();
		Integer typ;
		try
		{
			typ = new Integer(myItem.getTyp());
		}
		catch( NumberFormatException num )
		{
            throw new RuntimeException("Error - sledger.typ=" + myItem.getTyp() + ". " + "Please click the 'Email Support' button below.", num);
		}
		
		int docket = new Integer(myItem.getRef());
	 	if(typ.equals(new Integer(2)))
	   	{
			rpt.getInvoice(location, cust.getCod(), docket);
			rpt.previewPDF(700, 900);
	   	}
		else if(typ.equals(new Integer(12)))
		{
			rpt.getInvoice("CR", location, cust.getCod(), docket);
			rpt.previewPDF(700, 900);
		}
    }
}
