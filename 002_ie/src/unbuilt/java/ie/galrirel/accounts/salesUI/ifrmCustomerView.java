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
	private DCSComboBoxModel thisSalesRepCBM; // Holds list of Sales Reps.
	private DCSComboBoxModel thisCreditControllerCBM;
	private DCSComboBoxModel thisLocationCBM; // Holds different Locations

	// Table Models
	private DCSTableModel thisLedgerTransactionsTM; // Holds Sales Transactions
	private DCSTableModel masterTransactionsTM;
	private DCSTableModel thisCustomerContactsTM; // Holds Customer contacts
	private DCSTableModel thisCustomerSitesTM; // Holds Customer Sites details
	private DCSTableModel thisTurnoverTM; // Holds the Turnover details
	private DCSTableModel BlankModel = new DCSTableModel();
	private DCSTableModel loadModel; // A place holder for determining models
										// loading and reloading
	private int numberOfAccounts = 0;
	private ProcessAllocation thisProcessAllocation = null;
	private DCSTableModel thisAgedDebtTM; // Holds the Aged Debt details

	// Data Objects
	private Customer myCustomer = null;
	private AccountTableManager thisAccountTableManager = null;
	private CurrencyCellEditor allocatedEditor, discountEditor;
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
	/**
	 * This is the prefix of every frame key built by newIFrame and getStringKey.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.salesUI.ifrmCustomerView";

	private CustomerDiscountStructure myCustDiscStruct = null; // the custmers
																// Structure

	private CustomerPriceList myCustPriceList = null; // the Customers Price
														// List

	DCSReportJfree8 rptStatment = null;
	private Boolean fillStatementReportStatus = null;
	Period lastStatementPeriod = null;

	private static final Logger log = Logger.getLogger("JData");
	private boolean initialEditingMode = true;
	private boolean thisInSimpleView = false;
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

	private ifrmCustomerView(boolean editing, boolean simpleView) {
		initComponents();
		pageSetup(editing);
		thisInSimpleView = simpleView;
		// These removals run after pageSetup has already removed tabs, so the indices refer to
		// what is left. tbpHeader lost its first tab there, so remove(3) here drops the tab that
		// was originally at index 4.
		if (simpleView) {
			tbpDetails.remove(0);
			tbpHeader.remove(3);
		}
		init();
	}

	private ifrmCustomerView(boolean editing, Customer loadedCust) {
		initComponents();
		pageSetup(editing);
		// The customer is set after pageSetup, so the depot lookup in pageSetup does not see this
		// customer. The search bean is then filled before init attaches the dirty listeners.
		myCustomer = loadedCust;
		beanSearch.setCustomer(myCustomer);
		init();
	}

	/**
	 * The key passed to reuseFrame must match getStringKey exactly, or an open frame is never
	 * found and a second one is created. A reused frame is returned as it is, so the editing
	 * argument has no effect on it.
	 */
	public static ifrmCustomerView newIFrame(boolean editing) {
		ifrmCustomerView ifrm = (ifrmCustomerView) reuseFrame(PAGENAME
				+ "|BLANK");
		if (ifrm == null)
			return new ifrmCustomerView(editing);
		else
			return ifrm;
	}

	public static ifrmCustomerView newIFrame(boolean editing,
			boolean simpleView) {
		ifrmCustomerView ifrm = (ifrmCustomerView) reuseFrame(PAGENAME
				+ "|BLANK");
		// The reuse check comes before the view choice, so a reused blank frame keeps whichever
		// view mode it was built with.
		if (ifrm != null)
			return ifrm;
		if (simpleView)
			return new ifrmCustomerView(editing, true);
		else
			return new ifrmCustomerView(editing);
	}

	/**
	 * loadedCust must not be null, because its depot and code form the frame key, as in
	 * "PAGENAME|depot / cod".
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

	private void init() {
		try {
			dirtyChecking(this);
			this.addVetoableChangeListener(new VetoableChangeListener() {
				// Returning normally lets the close go ahead. Throwing the veto keeps the frame
				// open when handleExit reports a cancel.
				public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
					// closing the frame is vetoed when the user cancels the save prompt
					if(evt.getPropertyName().equals("closed") && (evt.getNewValue().equals(Boolean.TRUE)) ) {
						if(handleExit() == 1) {
							throw new PropertyVetoException("Cancelled Closing", evt);
						}
					}
				}
			});
			panelSitesEditor.setEditVisible(false);
			try {
				// The sites editor reports NEW, EDIT and DELETE as action commands on a single
				// listener. If that listener cannot be registered, init fails with a runtime
				// exception instead of showing an editor with buttons that do nothing.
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
				throw new RuntimeException("Too many listeners on sites editor. Please email this error to Example Vendor.");
			}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * The sites tab is reloaded so the table picks up the site just added.
	 */
	private void handleNewSite() {
		ProcessSite.newSite(myCustomer);
		loadSitesTab();
	}
	private void handleEditSite() {
		// A value of -1 means no row is selected, in which case nothing is edited.
		int row = panelSitesEditor.getTable().getSelectedRow();
		if(row != -1) 
			ProcessSite.editSite(getSiteOnRow(row));
	}
	/**
	 * The user is asked once for all selected rows, for example " these 3 rows?" for three rows,
	 * and answer 0 means yes.
	 */
	private void handleDeleteSite() {
		int[] rows = panelSitesEditor.getTable().getSelectedRows();
		String str = "";
		if(rows.length > 0) {
			if(rows.length > 1) str = " these " + rows.length + " rows?";
			else str = " this row?";
			if(Helper.msgBoxYesNo(Helper.getMasterFrame(), "Are you sure you want to delete " + str, "Delete?") == 0) {
				// The tab is reloaded only after the loop, so every selected row index still
				// points into the same model while the sites are being deleted.
				for(int i=0; i<rows.length; i++) {
					CustomerSite site = getSiteOnRow(rows[i]);
					ProcessSite.deleteSite(site);
				}
				loadSitesTab();
			}
		}
	}
	
	/**
	 * The row is used directly as an index into the editor's model, and the cast relies on that
	 * model being a BeanTableModel of CustomerSite beans.
	 */
	private CustomerSite getSiteOnRow(int row) {
		return (CustomerSite) ((BeanTableModel)panelSitesEditor.getModel()).getBean(row);
	}
	
	/**
	 * This recurses through the whole component tree, so it only covers components present when
	 * init runs. It casts every child to Container, which holds for Swing components.
	 */
	private void dirtyChecking(Container cont) {
		Component[] comps = cont.getComponents();
		for(int i=0; i<comps.length; i++) {
			// Skipping the search bean also skips its children, so typing in the customer search
			// never marks the form dirty.
			if(!(comps[i] instanceof beanCustomerSearch)) { // the customer search bean is skipped, along with everything inside it
				comps[i].addKeyListener(new KeyAdapter() {public void keyTyped(KeyEvent evt) {System.out.println("dirtied"); dirty = true;} } ); // all components get a listener for keytyped
				if((comps[i] instanceof JCheckBox) || (comps[i] instanceof JRadioButton) || (comps[i] instanceof JComboBox))
					comps[i].addMouseListener(new MouseAdapter() {public void mouseClicked(MouseEvent evt) {System.out.println("dirtied"); dirty = true;} } ); // some components get a listener for mouse-clicked
				// A JComboBox fires its action listeners on any selection change, including ones
				// made in code, so setting a combo's selection after this point also marks the
				// form dirty.
				if(comps[i] instanceof JComboBox) {
					((JComboBox)comps[i]).addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {System.out.println("dirtied"); dirty = true;} });
				}
				dirtyChecking((Container)comps[i]);					
			}
		}
	}
	
    /**
     * @return		0 if okay to exit
     * 				1 if cancelled
     */
    private int handleExit() {
    	// Option 0 saves and then closes, option 2 cancels and leaves the frame open, and any
    	// other answer closes without saving. A frame that is not dirty returns 0 without
    	// prompting.
    	if(dirty) {
    		int option = Helper.msgBoxYesNoCancel(Helper.getMasterFrame(), "This customer has changes that have not been saved.\nDo you wish to save now?", "Save customer?");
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
     * This format is the lookup key used by newIFrame, with "|BLANK" for a frame that has no
     * customer loaded.
     */
    public String getStringKey() {
		if (myCustomer == null)
			return PAGENAME + "|BLANK";
		else
			return PAGENAME + "|" + myCustomer.getDepot() + " / " + myCustomer.getCod();
	}

	public String getMenuName() {
		if (myCustomer == null)
			return "Customer Enquiry";
		else
			return "Customer Enquiry [ " + myCustomer.getDepot() + " / "
					+ myCustomer.getCod() + " ]";

	}

	/**
	 * This runs before init, so the editing mode and component state are set before the
	 * dirty-tracking listeners are attached.
	 */
	private void pageSetup(boolean editing) {
		initialEditingMode = editing;
		beanNameAddress.addMouseListener(this); 
		beanNameAddress.setAttached(beanSearch);
		beanMasterNameAddress.setAttached(beanMasterCust);
		// Setup Models for Combo Boxes
		thisTurnoverCBM = SalesAnalysis.getPeriods();
		comboVatCode.loadModelAllRSaleDesc();
		// The blank entry at index 0 lets the VAT code be left unselected.
		comboVatCode.insertElementAt("", null, 0);

		// The period combo shares the turnover analysis period model, so both use the same list of
		// periods.
		cbxSLPeriod.setModel(thisTurnoverCBM);

		if (editing) {
			releaseComponents(true);
		} else {
			releaseComponents(false);
		}

		// setup allocation tables
		panelTransControls.setVisible(false);
		panelRemaining.setVisible(false);
		
		// Tab indices shift after every removal, so the order here matters. Index 4 is removed
		// before index 2 so that both still refer to the tabs' positions as built by
		// initComponents; with tabs 0..5, this drops the original 4 and then the original 2.
		tbpDetails.remove(4);
		mniAdjust.setVisible(false);
		
		// load combos
		thisLocationCBM = Depot.getCBM();		// get a model with depot names in it
		cboLocation.setModel(thisLocationCBM);						// set model
		// Any failure in the depot lookup, including when no customer is loaded yet, is ignored
		// and leaves the location combo at the model's default selection.
		try {
			Depot thisCustLocation = Depot.findbyPK(myCustomer.getLocation());
			thisLocationCBM.setSelectedViaShadow(thisCustLocation);
		} catch(Throwable t) {}

		// This keeps a reference to the suspended panel so it can still be used after it is taken
		// off screen.
		myRemoveablePanel = panelSuspended;

		// Later removals on tbpHeader, such as the simple-view one in the constructor, count from
		// the tabs left after this one.
		tbpHeader.remove(0);

		// Restrict access if desired
		if (SystemConfiguration.isRestrictedSalesLedger())
			tbpDetails.remove(2);
	}

}
