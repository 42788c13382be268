/*
 * Shows one supplier in an internal frame for viewing and editing its details, terms, currency,
 * VAT, nominal accounts, notes, contacts, group members and purchase ledger transactions. Choosing
 * a supplier in the search bean runs displaySupplier, which fills the fields and builds the aged
 * debt and transaction tables through a PurchaseAccountTableManager. Field handlers write each
 * edit back to the supplier, and its dirty notifications switch the save button on. Saving first
 * runs valid, then reloads the supplier inside a database transaction and reapplies the form with
 * commitChanges. The transaction popups handle queries, viewing, deletion and an allocation mode
 * that is finished through a ProcessPurchaseAllocation.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.CurrencyCellEditor;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.DirtyObserver;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PurchaseOrder.CnHead;
import ie.galrirel.PurchaseOrder.CreditClaim;
import ie.galrirel.PurchaseOrder.PiHead;
import ie.galrirel.PurchaseOrder.ProcessCreditClaim;
import ie.galrirel.PurchaseOrder.ProcessCreditNote;
import ie.galrirel.PurchaseOrder.ProcessPurchaseInvoice;
import ie.galrirel.PurchaseOrderUI.DlgCreditNote;
import ie.galrirel.PurchaseOrderUI.ifrmCreditClaim;
import ie.galrirel.PurchaseOrderUI.ifrmInvoiceUnpassedReasons;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.common.dlgNoteList;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.purchases.PLPaymentType;
import ie.galrirel.accounts.purchases.ProcessPLedger;
import ie.galrirel.accounts.purchases.ProcessPassInvoices;
import ie.galrirel.accounts.purchases.ProcessPurchaseAllocation;
import ie.galrirel.accounts.purchases.ProcessPurchasePayment;
import ie.galrirel.accounts.purchases.ProcessTransactionEnquiry;
import ie.galrirel.accounts.purchases.PurchaseAccountTableManager;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.purchases.rptPurchaseLedgerDetails;
import ie.galrirel.accounts.purchases.rptRemittanceAdvice;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.DialogSearch;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSModule;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.PleaseWait;
import ie.galrirel.common.TableSorter;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/** Main Supplier Form. Brings together all elements of the supplier
 *
 */
public class ifrmSupplierView extends DCSInternalFrame implements Observer, DirtyObserver, TableModelListener, ListSelectionListener {

	/**
	 * Report source for the toolbar reporting panel. Each call builds a transaction enquiry for
	 * whichever supplier the search bean holds at that moment, leaves the payment-processed and
	 * passed settings null, and hands the enquiry's table model to a ledger details report.
	 */
	private class MyReportable extends AbstractReportable {
		@Override
		public DCSReportJfree8 getReport() {
			Supplier supplier = ifrmSupplierView.this.beanSupplier
					.getSupplier();
			ProcessTransactionEnquiry tran = new ProcessTransactionEnquiry();
			tran.setSupplier(supplier);
			tran.setPaymentProcessed(null);
			tran.setPassed(null);
			rptPurchaseLedgerDetails rpt = new rptPurchaseLedgerDetails();
			rpt.setTableModel(tran.runTransactionEnquiry());
			return rpt;
		}

		@Override
		public String getReportName() {
			return "Transaction Report";
		}
	}

	/**
	 * One shared report source. initComponents passes it to panelReporting, and displayDirty
	 * disables that panel while there are unsaved changes.
	 */
	private Reportable reportable = new MyReportable();

	/**
	 * Supplier currently shown. displaySupplier replaces it from the search bean, and handleSave
	 * replaces it with a freshly loaded copy. Null means the form is blank, which getStringKey,
	 * getMenuName and commitChanges all check.
	 */
	Supplier supplier = null;
	DCSTableModel thisSupplierContactsTM;
	DCSTableModel thisLedgerTransactionTM;
	private DefaultComboBoxModel modelPMethods = null;
	/**
	 * Model behind the group members table. addSlave and deleteSlave change it in step with the
	 * supplier's member list.
	 */
	private DCSTableModel modelSlaves = null;
	/**
	 * thisLedgerTransactionsTM is the unsorted model behind tblTransactions, so table row indexes
	 * must go through TableSorter.getActualRow before they are used on it. thisAgedDebtTM backs
	 * tblAgedDebt and modelClaims backs the claims panel.
	 */
	private DCSTableModel thisLedgerTransactionsTM, testTransactionsTM,
			thisAgedDebtTM, modelClaims = null;
	/**
	 * Owns the ledger data for the shown supplier. Every rebuild of the transaction and aged debt
	 * models, and every row removal, goes through it.
	 */
	private PurchaseAccountTableManager thisAccountTableManager = new PurchaseAccountTableManager();
	/**
	 * Sorting wrapper that formatTransactionTable installs as the table model. blank uses it to
	 * refresh the table after the rows are cleared.
	 */
	TableSorter sortedTransactions = null;
	/**
	 * Allocation in progress, or null before the first allocation edit. The remaining amount shown
	 * in ftxUnallocated and passed to buildEditorCBM comes from this object.
	 */
	private ProcessPurchaseAllocation thisProcessPurchaseAllocation = null;
	/**
	 * Editors for the Allocation and Discount columns. setCellEditors replaces both each time the
	 * columns are shown.
	 */
	private CurrencyCellEditor allocatedEditor;
	private CurrencyCellEditor discountEditor;
	private boolean tabledChangedBusy = false;
	/**
	 * Mirrors the last flag passed to nowDirty. handleExit reads it to decide whether to ask about
	 * saving.
	 */
	private boolean isdirty = false;
	/**
	 * True while the allocation columns and controls are shown. It decides which popup a right
	 * click opens and whether formatTransactionTable keeps the allocation columns visible.
	 */
	private boolean allocating = false;
	/**
	 * Set by initClaims when the claims module exists. Only then does displaySupplier load the
	 * claims table.
	 */
	private boolean claims = false;
	private boolean isInPLedgerQueryCreationMode = false;
	private boolean isNewPledgerQueryCreated = false;
	/**
	 * Fixed prefix of the window title. displaySupplier appends the supplier code and name in
	 * brackets.
	 */
	private String myFormTitle = "Supplier Enquiry ";
	/**
	 * Base of the frame keys used by newIFrame and getStringKey to find an open frame again.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.purchasesUI.ifrmSupplierView";
	/**
	 * Supplier handed to newIFrame and held until showMe can put it into the search bean once the
	 * frame is visible.
	 */
	private Supplier presupplier = null;

	/**
	 * Component that had focus just before the save button took it. handleSave, and a cancelled
	 * exit, return focus there.
	 */
	private Component lastFocusOwner;

	// The currency of this suppliers invoices
	private ForeignExchange _currency = ForeignExchange.HOME_CURRENCY;

	/**
	 * Aged debt column last clicked, or -1 after a new supplier is shown.
	 */
	int lastSelectedAgedDebtColumn = -1;

	/**
	 * Model column that holds a ledger row's query note group number. It is read by
	 * handlePLedgerQuery and written by saveNewPledgerQuery.
	 */
	private static final int COLUMN_NOTEGROUP = 13;

	// veto currency change mode
	private static final int VCM_INIT = 0;
	private static final int VCM_NORMAL = 1;
	private static final int VCM_VETO = 2;
	/**
	 * Gates currencyComboItemStateChanged, which acts only in VCM_NORMAL. displaySupplier switches
	 * to VCM_INIT while it sets the combo itself, and the handler switches to VCM_VETO while it
	 * puts the old currency back, so neither programmatic selection is treated as a user edit.
	 */
	private int _vetoCurrencyMode = VCM_INIT;

	// =======================================================================
	// Ctor & init
	// =======================================================================
	private ifrmSupplierView() {
		// Widgets are built first because init attaches listeners and models to them. The fixed
		// size set afterwards overrides the preferred size that pack applied.
		initComponents();
		init();
		this.setSize(905, 640);
	}

	/**
	 * Only stores the supplier. It cannot go into the search bean yet, because showMe has to run
	 * first.
	 */
	private void presetSupplier(Supplier s) {
		System.out.println("set supplier");
		presupplier = s;
	}

	/**
	 * Shows the frame, then loads any preset supplier. Setting it on the search bean fires the
	 * "Supplier" property change, which runs displaySupplier.
	 */
	public void showMe(boolean prefer) {
		super.showMe(prefer);
		if (presupplier != null) {
			beanSupplier.setSupplier(presupplier);
		}
	}

	/**
	 * Returns an open frame registered under the blank key if there is one, and builds a new frame
	 * otherwise.
	 */
	public static ifrmSupplierView newIFrame() {
		ifrmSupplierView ifrm = (ifrmSupplierView) DCSInternalFrame
				.reuseFrame(PAGENAME + "|BLANK");
		if (ifrm == null) {
			return new ifrmSupplierView();
		} else {
			return ifrm;
		}
	}

	/**
	 * Looks for an open frame keyed PAGENAME|code, the same form getStringKey produces once that
	 * supplier is shown, so a second request for the same supplier returns the existing frame. For
	 * example, supplier code ABC gives a key ending in "|ABC". Only a newly built frame gets the
	 * supplier preset; a reused frame already shows it.
	 */
	public static ifrmSupplierView newIFrame(Supplier supplier) {
		ifrmSupplierView ifrm = (ifrmSupplierView) DCSInternalFrame
				.reuseFrame(PAGENAME + "|" + supplier.getCod());
		if (ifrm == null) {
			ifrm = new ifrmSupplierView();
			ifrm.presetSupplier(supplier);
		}
		return ifrm;
	}

	// =======================================================================
	// Abstract implementations
	// =======================================================================
	public String getStringKey() {
		// The key changes once a supplier is loaded, so newIFrame can find this frame under that
		// supplier's code.
		if (supplier == null) {
			return PAGENAME + "|BLANK";
		} else {
			return PAGENAME + "|" + supplier.getCod();
		}
	}

	/**
	 * Label for the frame's menu item. displaySupplier updates the item text after each load.
	 */
	public String getMenuName() {
		if (supplier == null) {
			return "Supplier";
		} else {
			return "Supplier [ " + supplier.getCod() + " ]";
		}
	}

	/**
	 * Opens the note list for the selected ledger row and records a query. A note group of null or
	 * 0 means the row has no query yet. In that case, if the dialog ends with at least one note,
	 * saveNewPledgerQuery links the new group and marks the query active. For an existing group,
	 * the query is set active again only when the dialog reports that the stored notes changed.
	 * Example: group 0 with two notes added gives a new active query, while group 57 left
	 * unchanged keeps its status.
	 */
	private void handlePLedgerQuery() {

		int noteNumber = 0;
		boolean newItem = false;

		// The selected view row is mapped through the sorter to the model row, because the table
		// may be sorted differently from thisLedgerTransactionsTM.
		TableSorter sorter = (TableSorter) this.tblTransactions.getModel();
		int selectedRow = sorter.getActualRow(this.tblTransactions
				.getSelectedRow());

		// See if there is a query for this purchase ledger
		Integer noteGroup = (Integer) this.thisLedgerTransactionsTM.getValueAt(
				selectedRow, COLUMN_NOTEGROUP);

		if (noteGroup == null) {
			newItem = true;
		} else if (noteGroup.intValue() == 0) {
			newItem = true;
		} else {
			noteNumber = ((Integer) noteGroup).intValue();
		}

		// The dialog opens on the row's group, or on group 0 for a row with no query, and runs in
		// creation mode only.
		dlgNoteList ed = new dlgNoteList(noteNumber);
		ed.setCreationModeOnly(true);
		ed.showMe();

		if (newItem) {
			if (ed.getNoteCount() > 0) {
				// a Query was created for this purchase ledger item
				// so persist it
				saveNewPledgerQuery(ed.getNoteGroupNumber());
			}
		} else {
			// ensure query status reflects if text has been added
			if (ed.persistentItemUpdated()) {
				this.setQueryActive(true);
			}
		}

	}

	/**
	 * Sets the selected ledger item's query flag to 1 or 0 and saves it before changing the icon
	 * in column 0, so the icon changes only after a successful save. A save failure is rethrown
	 * unchecked and the icon stays as it was.
	 */
	private void setQueryActive(boolean active) {
		TableSorter sorter = (TableSorter) this.tblTransactions.getModel();
		int selectedRow = sorter.getActualRow(this.tblTransactions
				.getSelectedRow());

		try {
			PurchaseLedger pl = (PurchaseLedger) this.thisLedgerTransactionsTM
					.getShadowValueAt(selectedRow, 0);
			if (active) {
				pl.setQueryActive(1);
			} else {
				pl.setQueryActive(0);
			}
			pl.save();

			if (active) {
				this.thisLedgerTransactionsTM
						.setValueAt(PurchaseLedger.IMAGE_QUERY_ACTIVE,
								selectedRow, 0);
			} else {
				this.thisLedgerTransactionsTM.setValueAt(
						PurchaseLedger.IMAGE_QUERY_HISTORY, selectedRow, 0);
			}
		} catch (JDataUserException exc) {
			throw new RuntimeException("Error Updating Query on PLedger", exc);
		}
	}

	// =======================================================================
	// GUI setup
	// =======================================================================
	private void initComponents() {//GEN-BEGIN:initComponents
    // Layout code: creates each widget, connects each event to a handler method of this class, and
    // places the widgets in panels. The behaviour itself lives in the handlers and in init.
    transPopup = new javax.swing.JPopupMenu();
    mnuUnpassedReasons = new javax.swing.JMenuItem();
    mnuEditAlloc = new javax.swing.JMenuItem();
    popupOnTrans = new javax.swing.JPopupMenu();
    mnuQuery = new javax.swing.JMenuItem();
    mnuQueryOff = new javax.swing.JMenuItem();
    jSeparator3 = new javax.swing.JSeparator();
    mnuTransView = new javax.swing.JMenuItem();
    mnuTransDelete = new javax.swing.JMenuItem();
    mnuAllocation = new javax.swing.JMenu();
    mniViewAlloc = new javax.swing.JMenuItem();
    mniEmailAlloc = new javax.swing.JMenuItem();
    mnuEditAlloc1 = new javax.swing.JMenuItem();
    mniReverseAlloc = new javax.swing.JMenuItem();
    popupTxAlloc = new javax.swing.JPopupMenu();
    mnuAllocateTx = new javax.swing.JMenuItem();
    mnuReverseTx = new javax.swing.JMenuItem();
    toolbar = new javax.swing.JToolBar();
    toolSave = new javax.swing.JButton();
    jSeparator1 = new javax.swing.JSeparator();
    panelReporting = new ie.galrirel.beans.PanelReportIcons();
    main = new javax.swing.JPanel();
    tbpBody = new javax.swing.JTabbedPane();
    panelAccount = new javax.swing.JPanel();
    jSplitPane1 = new javax.swing.JSplitPane();
    srlAgedDebt = new javax.swing.JScrollPane();
    tblAgedDebt = new javax.swing.JTable();
    tbpTransactions = new javax.swing.JTabbedPane();
    panelTrans = new javax.swing.JPanel();
    jPanel1 = new javax.swing.JPanel();
    srlTransactions = new javax.swing.JScrollPane();
    tblTransactions = new javax.swing.JTable();
    jPanel3 = new javax.swing.JPanel();
    jbAllocate = new javax.swing.JButton();
    jPanel4 = new javax.swing.JPanel();
    panelLegend = new javax.swing.JPanel();
    lblLegendQuery = new javax.swing.JLabel();
    lblLegendHistory = new javax.swing.JLabel();
    jCheckBox1 = new javax.swing.JCheckBox();
    panelTransControls = new javax.swing.JPanel();
    btnCancel = new javax.swing.JButton();
    btnOK = new javax.swing.JButton();
    panelRemaining = new javax.swing.JPanel();
    lblRemaining = new javax.swing.JLabel();
    ftxUnallocated = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatBigDecimal2());
    panelClaims = new javax.swing.JPanel();
    panelClaimsTable = new ie.galrirel.beans.PanelDetailsTable();
    panelNotes = new javax.swing.JPanel();
    beanNote = new ie.galrirel.beans.beanNoteEditor();
    jPanel16 = new javax.swing.JPanel();
    jScrollPane3 = new javax.swing.JScrollPane();
    tblSubsidaries = new javax.swing.JTable();
    jLabel4 = new javax.swing.JLabel();
    jPanel5 = new javax.swing.JPanel();
    jPanel6 = new javax.swing.JPanel();
    btnNewSub = new javax.swing.JButton();
    btnDeleteSub = new javax.swing.JButton();
    top1 = new javax.swing.JPanel();
    top2 = new javax.swing.JPanel();
    panelSupplier = new javax.swing.JPanel();
    lblSupplier = new javax.swing.JLabel();
    lblName = new javax.swing.JLabel();
    lblAddress = new javax.swing.JLabel();
    beanSupplier = new ie.galrirel.beans.beanSupplierSearch();
    ftxtSName = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatString());
    ftxtSAdd1 = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatString());
    ftxtSAdd2 = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatString());
    ftxtSAdd3 = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatString());
    tbpHeader = new javax.swing.JTabbedPane();
    panelCreditTerms = new javax.swing.JPanel();
    lblCreditDays = new javax.swing.JLabel();
    lblAgreedRate = new javax.swing.JLabel();
    ftxtAgreedRate = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatBigDecimal2());
    jLabel9 = new javax.swing.JLabel();
    ftxtCreditDays = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatNumber());
    lblVatCode = new javax.swing.JLabel();
    comboVat = new ie.galrirel.accounts.common.ComboVat();
    lblVatNumber = new javax.swing.JLabel();
    txtVatNumber = new javax.swing.JTextField();
    jPanel2 = new javax.swing.JPanel();
    cbxRemittanceRequired = new javax.swing.JCheckBox();
    lblPaymentMethod = new javax.swing.JLabel();
    txtBankSortCode = new javax.swing.JTextField();
    lblBankSortCode = new javax.swing.JLabel();
    lblBankAccountCode = new javax.swing.JLabel();
    txtBankAccountCode = new javax.swing.JTextField();
    lblDefaultNominal = new javax.swing.JLabel();
    beanNominalSearch = new ie.galrirel.beans.BeanNominalSearch();
    beanDescription1 = new ie.galrirel.beans.BeanOneLineDescription();
    beanPaymentMethod = new ie.galrirel.beans.BeanPaymentMethodCombo();
    currencyCombo = new ie.galrirel.accounts.nominalUI.CurrencyCombo();
    jLabel1 = new javax.swing.JLabel();
    creditorsControlCombo1 = new ie.galrirel.accounts.nominalUI.CreditorsControlCombo();
    panelContacts = new ie.galrirel.accounts.common.PanelContacts();
    mbrOptions = new javax.swing.JMenuBar();
    mnuFile = new javax.swing.JMenu();
    mnuSave = new javax.swing.JMenuItem();
    sprFile = new javax.swing.JSeparator();
    mnuExit = new javax.swing.JMenuItem();
    mnuReports = new javax.swing.JMenu();
    mnuAlloc = new javax.swing.JMenuItem();

    mnuUnpassedReasons.setText("Unpassed Reasons");
    mnuUnpassedReasons.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuUnpassedReasonsActionPerformed(evt);
      }
    });

    transPopup.add(mnuUnpassedReasons);

    mnuEditAlloc.setText("Edit Allocation");
    mnuEditAlloc.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuEditAllocActionPerformed(evt);
      }
    });

    transPopup.add(mnuEditAlloc);

    // This placeholder text is replaced by setupPopUpMenu before each showing of the popup.
    mnuQuery.setText("Item");
    mnuQuery.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuQueryActionPerformed(evt);
      }
    });

    popupOnTrans.add(mnuQuery);

    mnuQueryOff.setText("Set Query InActive");
    mnuQueryOff.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuQueryOffActionPerformed(evt);
      }
    });

    popupOnTrans.add(mnuQueryOff);

    popupOnTrans.add(jSeparator3);

    mnuTransView.setText("View Invoice");
    mnuTransView.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuTransViewActionPerformed(evt);
      }
    });

    popupOnTrans.add(mnuTransView);

    mnuTransDelete.setText("Delete");
    mnuTransDelete.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuTransDeleteActionPerformed(evt);
      }
    });

    popupOnTrans.add(mnuTransDelete);

    mnuAllocation.setText("Allocation");
    mniViewAlloc.setText("View/Print Allocation");
    mniViewAlloc.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mniViewAllocActionPerformed(evt);
      }
    });

    mnuAllocation.add(mniViewAlloc);

    mniEmailAlloc.setText("Email Allocation");
    mniEmailAlloc.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mniEmailAllocActionPerformed(evt);
      }
    });

    mnuAllocation.add(mniEmailAlloc);

    mnuEditAlloc1.setText("Edit Allocation");
    mnuEditAlloc1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuEditAlloc1ActionPerformed(evt);
      }
    });

    mnuAllocation.add(mnuEditAlloc1);

    mniReverseAlloc.setText("Reverse Allocation");
    mniReverseAlloc.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mniReverseAllocActionPerformed(evt);
      }
    });

    mnuAllocation.add(mniReverseAlloc);

    popupOnTrans.add(mnuAllocation);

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

    setClosable(true);
    // Closing does nothing on its own. The internal frame listener added in init runs
    // commitChanges and handleExit, and only handleExit disposes the frame.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    setTitle("Supplier Editor");
    setMinimumSize(new java.awt.Dimension(840, 580));
    setName("ifrmSupplierEditor");
    setPreferredSize(new java.awt.Dimension(870, 650));
    toolbar.setFloatable(false);
    toolbar.setFocusable(false);
    toolSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Save16.gif"))); // NOI18N
    // Stays disabled until nowDirty reports unsaved changes.
    toolSave.setEnabled(false);
    toolSave.setFocusable(false);
    toolSave.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        toolSaveActionPerformed(evt);
      }
    });
    // Records the previous focus owner whenever the save button gains focus.
    toolSave.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(java.awt.event.FocusEvent evt) {
        toolSaveFocusGained(evt);
      }
    });

    toolbar.add(toolSave);

    jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
    jSeparator1.setMaximumSize(new java.awt.Dimension(5, 30));
    jSeparator1.setMinimumSize(new java.awt.Dimension(5, 30));
    jSeparator1.setPreferredSize(new java.awt.Dimension(5, 30));
    toolbar.add(jSeparator1);

    panelReporting.setFocusable(false);
    // panelReporting asks this source for its report each time one is needed.
    panelReporting.setReportSource(reportable);

    toolbar.add(panelReporting);

    getContentPane().add(toolbar, java.awt.BorderLayout.NORTH);

    main.setLayout(new java.awt.BorderLayout());

    tbpBody.setName("tbpSupplier");
    tbpBody.setPreferredSize(new java.awt.Dimension(541, 250));
    panelAccount.setLayout(new java.awt.BorderLayout());

    jSplitPane1.setDividerLocation(75);
    jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
    srlAgedDebt.setBorder(javax.swing.BorderFactory.createTitledBorder("Aged Debt Analysis"));
    srlAgedDebt.setMinimumSize(new java.awt.Dimension(460, 36));
    srlAgedDebt.setPreferredSize(new java.awt.Dimension(460, 36));
    // Placeholder model. loadAccountTab and reloadAccountTab replace it with the model built by
    // the table manager.
    tblAgedDebt.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {

      },
      new String [] {
        "Current", "30 Days", "60 Days", "90 Days", "120 Days", "150 Days", "Unallocated", "Total"
      }
    ) {
      // All cells in this placeholder are read-only.
      boolean[] canEdit = new boolean [] {
        false, false, false, false, false, false, false, false
      };

      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
      }
    });
    tblAgedDebt.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
    // Any click reloads the transaction list, filtered by the column that is then selected.
    tblAgedDebt.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        tblAgedDebtMouseClicked(evt);
      }
    });

    srlAgedDebt.setViewportView(tblAgedDebt);

    jSplitPane1.setLeftComponent(srlAgedDebt);

    panelTrans.setLayout(new java.awt.BorderLayout());

    panelTrans.setMinimumSize(new java.awt.Dimension(157, 150));
    jPanel1.setLayout(new java.awt.BorderLayout());

    srlTransactions.setAlignmentX(0.0F);
    srlTransactions.setAlignmentY(0.0F);
    srlTransactions.setMaximumSize(null);
    srlTransactions.setMinimumSize(null);
    // Placeholder model. formatTransactionTable replaces it with a TableSorter over the ledger
    // model, which the getActualRow calls elsewhere rely on.
    tblTransactions.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {

      },
      new String [] {
        " ", "Date", "Type", "Supplier Ref", "Our Ref", "Original", "Amount", "Outstanding"
      }
    ) {
      boolean[] canEdit = new boolean [] {
        false, false, false, false, false, false, false, false
      };

      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
      }
    });
    // Reports cell editor changes so that the remaining amount can be refreshed after each
    // allocation edit.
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

    srlTransactions.setViewportView(tblTransactions);

    jPanel1.add(srlTransactions, java.awt.BorderLayout.CENTER);

    jbAllocate.setText("Allocate");
    // Starts disabled. selectTranTable enables it once a transaction row is selected.
    jbAllocate.setEnabled(false);
    jbAllocate.setMargin(new java.awt.Insets(2, 2, 2, 2));
    jbAllocate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jbAllocateActionPerformed(evt);
      }
    });

    jPanel3.add(jbAllocate);

    jPanel1.add(jPanel3, java.awt.BorderLayout.EAST);

    panelTrans.add(jPanel1, java.awt.BorderLayout.CENTER);

    jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.X_AXIS));

    panelLegend.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    lblLegendQuery.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/stop.png"))); // NOI18N
    lblLegendQuery.setText("Active Query");
    lblLegendQuery.setFocusable(false);
    lblLegendQuery.setPreferredSize(null);
    panelLegend.add(lblLegendQuery);

    lblLegendHistory.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/scroll_view.png"))); // NOI18N
    lblLegendHistory.setText("Query History");
    lblLegendHistory.setFocusable(false);
    lblLegendHistory.setPreferredSize(null);
    panelLegend.add(lblLegendHistory);

    // Legend entry only: it is disabled and always ticked.
    jCheckBox1.setSelected(true);
    jCheckBox1.setText("Invoice Passed");
    jCheckBox1.setEnabled(false);
    jCheckBox1.setPreferredSize(null);
    panelLegend.add(jCheckBox1);

    jPanel4.add(panelLegend);

    panelTransControls.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png"))); // NOI18N
    btnCancel.setText("Cancel");
    btnCancel.setPreferredSize(null);
    btnCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnCancelActionPerformed(evt);
      }
    });

    panelTransControls.add(btnCancel);

    btnOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png"))); // NOI18N
    btnOK.setText("OK");
    btnOK.setPreferredSize(null);
    btnOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnOKActionPerformed(evt);
      }
    });

    panelTransControls.add(btnOK);

    jPanel4.add(panelTransControls);

    panelRemaining.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    panelRemaining.setMaximumSize(new java.awt.Dimension(100, 100));
    lblRemaining.setText("Remaining");
    lblRemaining.setFocusable(false);
    lblRemaining.setMaximumSize(null);
    lblRemaining.setMinimumSize(null);
    lblRemaining.setPreferredSize(null);
    panelRemaining.add(lblRemaining);

    ftxUnallocated.setColumns(10);
    // Display only. The allocation handlers set its value from the allocation's remaining amount.
    ftxUnallocated.setEditable(false);
    ftxUnallocated.setDisabledTextColor(new java.awt.Color(255, 255, 255));
    ftxUnallocated.setFocusable(false);
    ftxUnallocated.setMinimumSize(new java.awt.Dimension(50, 21));
    panelRemaining.add(ftxUnallocated);

    jPanel4.add(panelRemaining);

    panelTrans.add(jPanel4, java.awt.BorderLayout.SOUTH);

    tbpTransactions.addTab("Transactions", new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/table_sql.png")), panelTrans); // NOI18N

    panelClaims.setLayout(new java.awt.GridBagLayout());

    panelClaims.setMinimumSize(new java.awt.Dimension(157, 150));
    panelClaimsTable.setDoubleBuffered(false);
    panelClaimsTable.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {

      },
      new String [] {
        " "
      }
    ));
    // This panel's addActionListener declares TooManyListenersException. If it is thrown, the
    // trace is printed and the panel is left without the handler.
    try {
      panelClaimsTable.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        panelClaimsTableActionPerformed(evt);
      }
    });
    }
    catch (java.util.TooManyListenersException e) {
      e.printStackTrace();
    }
    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    panelClaims.add(panelClaimsTable, gridBagConstraints);

    tbpTransactions.addTab("Claims", new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/table_selection_all.png")), panelClaims); // NOI18N

    jSplitPane1.setRightComponent(tbpTransactions);

    panelAccount.add(jSplitPane1, java.awt.BorderLayout.CENTER);

    tbpBody.addTab("Account", new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/money.png")), panelAccount); // NOI18N

    panelNotes.setLayout(new java.awt.BorderLayout());

    beanNote.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Note", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP));
    panelNotes.add(beanNote, java.awt.BorderLayout.CENTER);

    tbpBody.addTab("Notes", new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/text.png")), panelNotes); // NOI18N

    jPanel16.setLayout(new java.awt.BorderLayout());

    jPanel16.setBorder(javax.swing.BorderFactory.createTitledBorder("Group Members"));
    tblSubsidaries.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {
        {},
        {},
        {},
        {}
      },
      new String [] {

      }
    ));
    jScrollPane3.setViewportView(tblSubsidaries);

    jPanel16.add(jScrollPane3, java.awt.BorderLayout.CENTER);

    jPanel16.add(jLabel4, java.awt.BorderLayout.NORTH);

    jPanel6.setLayout(new java.awt.GridBagLayout());

    btnNewSub.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png"))); // NOI18N
    btnNewSub.setMnemonic('N');
    // Both group buttons start disabled. fillDetailsAcGroups enables them for suppliers that are
    // not group members.
    btnNewSub.setEnabled(false);
    btnNewSub.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    btnNewSub.setMargin(new java.awt.Insets(2, 2, 3, 2));
    btnNewSub.setMaximumSize(new java.awt.Dimension(70, 20));
    btnNewSub.setMinimumSize(new java.awt.Dimension(20, 20));
    btnNewSub.setPreferredSize(new java.awt.Dimension(25, 20));
    btnNewSub.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnNewSubActionPerformed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
    gridBagConstraints.insets = new java.awt.Insets(8, 2, 2, 2);
    jPanel6.add(btnNewSub, gridBagConstraints);

    btnDeleteSub.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_delete.png"))); // NOI18N
    btnDeleteSub.setMnemonic('D');
    btnDeleteSub.setEnabled(false);
    btnDeleteSub.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    btnDeleteSub.setMargin(new java.awt.Insets(2, 2, 3, 2));
    btnDeleteSub.setMaximumSize(new java.awt.Dimension(70, 20));
    btnDeleteSub.setMinimumSize(new java.awt.Dimension(20, 20));
    btnDeleteSub.setPreferredSize(new java.awt.Dimension(25, 20));
    btnDeleteSub.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnDeleteSubActionPerformed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    jPanel6.add(btnDeleteSub, gridBagConstraints);

    jPanel5.add(jPanel6);

    jPanel16.add(jPanel5, java.awt.BorderLayout.EAST);

    tbpBody.addTab("Supplier Group", new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/package.png")), jPanel16); // NOI18N

    main.add(tbpBody, java.awt.BorderLayout.CENTER);

    top1.setLayout(new java.awt.BorderLayout());

    top2.setLayout(new javax.swing.BoxLayout(top2, javax.swing.BoxLayout.X_AXIS));

    panelSupplier.setLayout(new java.awt.GridBagLayout());

    panelSupplier.setBorder(javax.swing.BorderFactory.createTitledBorder("Details"));
    panelSupplier.setPreferredSize(new java.awt.Dimension(260, 140));
    lblSupplier.setText("Supplier");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    panelSupplier.add(lblSupplier, gridBagConstraints);

    lblName.setText("Name");
    lblName.setMaximumSize(new java.awt.Dimension(260, 15));
    lblName.setMinimumSize(new java.awt.Dimension(260, 15));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 0.2;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    panelSupplier.add(lblName, gridBagConstraints);

    lblAddress.setText("Address");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(4, 2, 2, 2);
    panelSupplier.add(lblAddress, gridBagConstraints);

    beanSupplier.setMaximumSize(new java.awt.Dimension(120, 22));
    beanSupplier.setMinimumSize(new java.awt.Dimension(120, 22));
    beanSupplier.setName("SupplierBean");
    beanSupplier.setPreferredSize(new java.awt.Dimension(120, 22));
    // The bean's "Supplier" property is what loads a supplier into the form.
    beanSupplier.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        beanSupplierPropertyChange(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
    panelSupplier.add(beanSupplier, gridBagConstraints);

    ftxtSName.setMaximumSize(new java.awt.Dimension(200, 20));
    ftxtSName.setMinimumSize(new java.awt.Dimension(120, 20));
    ftxtSName.setName("txtName");
    ftxtSName.setPreferredSize(new java.awt.Dimension(120, 20));
    ftxtSName.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        ftxtSNamePropertyChange(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
    panelSupplier.add(ftxtSName, gridBagConstraints);

    ftxtSAdd1.setMaximumSize(new java.awt.Dimension(200, 20));
    ftxtSAdd1.setMinimumSize(new java.awt.Dimension(120, 20));
    ftxtSAdd1.setName("txtAdd1");
    ftxtSAdd1.setPreferredSize(new java.awt.Dimension(120, 20));
    ftxtSAdd1.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        ftxtSAdd1PropertyChange(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 4);
    panelSupplier.add(ftxtSAdd1, gridBagConstraints);

    ftxtSAdd2.setMaximumSize(new java.awt.Dimension(200, 20));
    ftxtSAdd2.setMinimumSize(new java.awt.Dimension(120, 20));
    ftxtSAdd2.setName("txtAdd2");
    ftxtSAdd2.setPreferredSize(new java.awt.Dimension(120, 20));
    ftxtSAdd2.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        ftxtSAdd2PropertyChange(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
    panelSupplier.add(ftxtSAdd2, gridBagConstraints);

    ftxtSAdd3.setMaximumSize(new java.awt.Dimension(200, 20));
    ftxtSAdd3.setMinimumSize(new java.awt.Dimension(120, 20));
    ftxtSAdd3.setName("txtAdd3");
    ftxtSAdd3.setPreferredSize(new java.awt.Dimension(120, 20));
    ftxtSAdd3.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        ftxtSAdd3PropertyChange(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
    panelSupplier.add(ftxtSAdd3, gridBagConstraints);

    top2.add(panelSupplier);

    tbpHeader.setMinimumSize(new java.awt.Dimension(595, 144));
    panelCreditTerms.setLayout(new java.awt.GridBagLayout());

    lblCreditDays.setText("Credit Days ");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(lblCreditDays, gridBagConstraints);

    lblAgreedRate.setText("Agreed Rate");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(lblAgreedRate, gridBagConstraints);

    ftxtAgreedRate.setMaximumSize(new java.awt.Dimension(100, 20));
    ftxtAgreedRate.setMinimumSize(new java.awt.Dimension(100, 20));
    ftxtAgreedRate.setName("txtAgreedRate");
    ftxtAgreedRate.setPreferredSize(new java.awt.Dimension(100, 20));
    ftxtAgreedRate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        ftxtAgreedRateActionPerformed(evt);
      }
    });
    ftxtAgreedRate.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        ftxtAgreedRatePropertyChange(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(ftxtAgreedRate, gridBagConstraints);

    jLabel9.setText("Currency");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(jLabel9, gridBagConstraints);

    ftxtCreditDays.setMaximumSize(new java.awt.Dimension(80, 20));
    ftxtCreditDays.setMinimumSize(new java.awt.Dimension(80, 20));
    ftxtCreditDays.setName("txtCreditDays");
    ftxtCreditDays.setPreferredSize(new java.awt.Dimension(80, 20));
    ftxtCreditDays.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        ftxtCreditDaysPropertyChange(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(ftxtCreditDays, gridBagConstraints);

    lblVatCode.setText("Vat Code");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(lblVatCode, gridBagConstraints);

    comboVat.setName("cmbVat");
    comboVat.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        comboVatActionPerformed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(comboVat, gridBagConstraints);

    lblVatNumber.setText("Vat Number");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(lblVatNumber, gridBagConstraints);

    txtVatNumber.setMinimumSize(new java.awt.Dimension(100, 20));
    txtVatNumber.setName("txtVatNumber");
    txtVatNumber.setPreferredSize(new java.awt.Dimension(100, 20));
    // Losing focus writes the trimmed VAT number to the supplier.
    txtVatNumber.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        txtVatNumberFocusLost(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(txtVatNumber, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    panelCreditTerms.add(jPanel2, gridBagConstraints);

    cbxRemittanceRequired.setText("Remittance Required");
    cbxRemittanceRequired.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
    cbxRemittanceRequired.setMargin(new java.awt.Insets(0, 0, 0, 0));
    cbxRemittanceRequired.setName("cbxRemittance");
    cbxRemittanceRequired.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cbxRemittanceRequiredActionPerformed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    panelCreditTerms.add(cbxRemittanceRequired, gridBagConstraints);

    lblPaymentMethod.setText("Payment Method");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(lblPaymentMethod, gridBagConstraints);

    txtBankSortCode.setMinimumSize(new java.awt.Dimension(100, 20));
    txtBankSortCode.setName("txtBankSortCode");
    txtBankSortCode.setPreferredSize(new java.awt.Dimension(100, 20));
    txtBankSortCode.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        txtBankSortCodeFocusLost(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(txtBankSortCode, gridBagConstraints);

    lblBankSortCode.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    lblBankSortCode.setText("Bank Sort Code");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(lblBankSortCode, gridBagConstraints);

    lblBankAccountCode.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    lblBankAccountCode.setText("Bank Account Code");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(lblBankAccountCode, gridBagConstraints);

    txtBankAccountCode.setMinimumSize(new java.awt.Dimension(100, 20));
    txtBankAccountCode.setName("txtBankAccountCode");
    txtBankAccountCode.setPreferredSize(new java.awt.Dimension(100, 20));
    txtBankAccountCode.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        txtBankAccountCodeFocusLost(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(txtBankAccountCode, gridBagConstraints);

    lblDefaultNominal.setText("Default Nominal Code");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    panelCreditTerms.add(lblDefaultNominal, gridBagConstraints);

    // Disabled until enableEverything(true) runs for a loaded supplier.
    beanNominalSearch.setEnabled(false);
    beanNominalSearch.setName("beanNominalSearch");
    beanNominalSearch.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        beanNominalSearchPropertyChange(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(beanNominalSearch, gridBagConstraints);

    beanDescription1.setName("beanNominalDescription");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(beanDescription1, gridBagConstraints);

    beanPaymentMethod.setName("beanPayMethod");
    beanPaymentMethod.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        beanPaymentMethodActionPerformed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    panelCreditTerms.add(beanPaymentMethod, gridBagConstraints);

    currencyCombo.setName("cmbCurrency");
    // Uses item events rather than action events, so the handler can tell a selection from a
    // deselection.
    currencyCombo.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        currencyComboItemStateChanged(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    panelCreditTerms.add(currencyCombo, gridBagConstraints);

    jLabel1.setText("Nominal control");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    panelCreditTerms.add(jLabel1, gridBagConstraints);

    creditorsControlCombo1.setName("cmbNominalCtl");
    creditorsControlCombo1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        creditorsControlCombo1ActionPerformed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    panelCreditTerms.add(creditorsControlCombo1, gridBagConstraints);

    tbpHeader.addTab("Credit Terms", new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/details.png")), panelCreditTerms); // NOI18N

    panelContacts.setName("pnlContacts");
    panelContacts.setPreferredSize(new java.awt.Dimension(300, 130));
    tbpHeader.addTab("Contacts", new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/users4.png")), panelContacts); // NOI18N

    top2.add(tbpHeader);

    top1.add(top2, java.awt.BorderLayout.WEST);

    main.add(top1, java.awt.BorderLayout.NORTH);

    getContentPane().add(main, java.awt.BorderLayout.CENTER);

    mbrOptions.setFocusable(false);
    mnuFile.setText("File");
    mnuSave.setText("Save");
    mnuFile.add(mnuSave);

    mnuFile.add(sprFile);

    mnuExit.setText("Exit");
    mnuExit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuExitActionPerformed(evt);
      }
    });

    mnuFile.add(mnuExit);

    mbrOptions.add(mnuFile);

    mnuReports.setText("Reports");
    mnuAlloc.setText("Allocations");
    mnuAlloc.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuAllocActionPerformed(evt);
      }
    });

    mnuReports.add(mnuAlloc);

    mbrOptions.add(mnuReports);

    setJMenuBar(mbrOptions);

    // pack applies the preferred sizes. The constructor sets the final size afterwards.
    pack();
  }//GEN-END:initComponents

    /**
     * Pressing Enter in the rate field commits the typed text as the field's value. That fires the
     * "value" property change, which stores the rate on the supplier. An entry that cannot be
     * parsed is ignored and the old value stays.
     */
    private void ftxtAgreedRateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ftxtAgreedRateActionPerformed
    	try {
			ftxtAgreedRate.commitEdit();
		} catch (ParseException e) {
			// ignore
		}
    }//GEN-LAST:event_ftxtAgreedRateActionPerformed

    /**
     * Acts only on a user selection made in VCM_NORMAL mode. A supplier with an agreed rate may
     * not change currency: the user is told, and the combo is set back to the stored currency
     * under VCM_VETO so this handler ignores that reselection. Otherwise the selected creditors
     * control nominal is written to the supplier, the new currency is remembered, and the rate
     * field is enabled only for a currency other than the home one.
     */
    private void currencyComboItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_currencyComboItemStateChanged
    	if (evt.getStateChange() == ItemEvent.SELECTED && this._vetoCurrencyMode == VCM_NORMAL) {
    		if (supplier.isnullAgreed() == false) {
    			Helper.msgBoxI(Helper.getMasterFrame(), "Cannot change currency when an agreed rate is set", "Agreed Rate Set");
    			_vetoCurrencyMode = VCM_VETO;
    			currencyCombo.setSelectedItem(_currency);
    			_vetoCurrencyMode = VCM_NORMAL;
    			return;
    		}
    		if (this.creditorsControlCombo1.getSelectedNominal() != null) {
    			this.supplier.setCreditControl(this.creditorsControlCombo1.getSelectedNominal().getCod());
    		}
	    	_currency = currencyCombo.getSelectedCurrency();
	    	// Example: selecting the home currency, or having no currency at all, disables the
	    	// agreed rate field.
	    	this.ftxtAgreedRate.setEnabled(_currency != null && !_currency.getCod().equals(ForeignExchange.HOME_CURRENCY.getCod()));
    	}
    }//GEN-LAST:event_currencyComboItemStateChanged

    private void beanPaymentMethodActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_beanPaymentMethodActionPerformed
    }//GEN-LAST:event_beanPaymentMethodActionPerformed

    /**
     * Copies the chosen control nominal's code to the supplier. A null selection leaves the stored
     * code alone until commitChanges clears it.
     */
    private void creditorsControlCombo1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_creditorsControlCombo1ActionPerformed
      if (this.creditorsControlCombo1.getSelectedNominal() != null) {
          supplier.setCreditControl(this.creditorsControlCombo1.getSelectedNominal().getCod());
      }
    }//GEN-LAST:event_creditorsControlCombo1ActionPerformed

    private void txtBankAccountCodeFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtBankAccountCodeFocusLost
        
    }//GEN-LAST:event_txtBankAccountCodeFocusLost

    private void txtBankSortCodeFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtBankSortCodeFocusLost
       
    }//GEN-LAST:event_txtBankSortCodeFocusLost

    private void cbxRemittanceRequiredActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbxRemittanceRequiredActionPerformed
       
    }//GEN-LAST:event_cbxRemittanceRequiredActionPerformed

    private void btnDeleteSubActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDeleteSubActionPerformed
        deleteSlave();
    }//GEN-LAST:event_btnDeleteSubActionPerformed

    private void btnNewSubActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNewSubActionPerformed
        addSlave();
    }//GEN-LAST:event_btnNewSubActionPerformed

    private void mnuReverseTxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuReverseTxActionPerformed
        handleRevAllocTx();
    }//GEN-LAST:event_mnuReverseTxActionPerformed

    private void mnuAllocateTxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuAllocateTxActionPerformed
        handleAllocTx();
    }//GEN-LAST:event_mnuAllocateTxActionPerformed

    private void mnuEditAlloc1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuEditAlloc1ActionPerformed
        handleEditAllocation(false);
    }//GEN-LAST:event_mnuEditAlloc1ActionPerformed

    private void mniReverseAllocActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniReverseAllocActionPerformed
        handleReverseAlloc();
    }//GEN-LAST:event_mniReverseAllocActionPerformed

    /**
     * The "tableCellEditor" property changes whenever a cell edit starts or stops, so the
     * remaining amount is refreshed after each allocation cell edit. With no allocation object
     * yet, it shows zero at two decimal places.
     */
    private void tblTransactionsPropertyChange(java.beans.PropertyChangeEvent evt) {
      if (evt.getPropertyName().equals("tableCellEditor")) {
          if (this.thisProcessPurchaseAllocation == null) {
            ftxUnallocated.setValue(java.math.BigDecimal.valueOf(0).setScale(2, java.math.BigDecimal.ROUND_HALF_UP));
          }
          else {
            ftxUnallocated.setValue(this.thisProcessPurchaseAllocation.getCurrentRemaining());
          }
      }
    }//GEN-LAST:event_tblTransactionsPropertyChange

    /**
     * Builds a remittance advice from the allocations of the selected ledger item, found by its
     * serial and type, and emails it. A NullPointerException while sending is reported to the user
     * as no allocation information being found.
     */
    private void mniEmailAllocActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniEmailAllocActionPerformed
    	rptRemittanceAdvice rpt = new rptRemittanceAdvice();
    	
    	TableSorter sorter = (TableSorter) this.tblTransactions.getModel();
		int selectedRow = sorter.getActualRow(this.tblTransactions.getSelectedRow());
			
		PurchaseLedger pl = (PurchaseLedger) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		
		int ser = pl.getSer();
		int typ = pl.getTyp();

		rpt.getAllocations(ser, typ);
		
		try{
			
			rpt.sendByEmail(this.getDesktopPane());
			
		}catch(java.lang.NullPointerException npe){
			
			JOptionPane.showMessageDialog(this, "No Allocation Information Found.");
			
		}//Catch - message - not found.
		
    }//GEN-LAST:event_mniEmailAllocActionPerformed

    /**
     * Does the same lookup as the email action, but previews the advice as a PDF with a size of
     * 700 by 900.
     */
    private void mniViewAllocActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniViewAllocActionPerformed
    	rptRemittanceAdvice rpt = new rptRemittanceAdvice();
    	
    	TableSorter sorter = (TableSorter) this.tblTransactions.getModel();
		int selectedRow = sorter.getActualRow(this.tblTransactions.getSelectedRow());
			
		PurchaseLedger pl = (PurchaseLedger) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		
		int ser = pl.getSer();
		int typ = pl.getTyp();

		rpt.getAllocations(ser, typ);
		
		try{
			
			rpt.previewPDF(700,900);
			
		}catch(java.lang.NullPointerException npe){
		
			JOptionPane.showMessageDialog(this, "No Allocation Information Found.");
			
		}//Catch - message - not found.
		
    }//GEN-LAST:event_mniViewAllocActionPerformed

    /**
     * getOppositeComponent is the component that just lost focus. It is stored so handleSave can
     * hand focus back after a toolbar click.
     */
    private void toolSaveFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_toolSaveFocusGained
      if (evt.getID() == java.awt.event.FocusEvent.FOCUS_GAINED) {
          lastFocusOwner = evt.getOppositeComponent();
      }
    }//GEN-LAST:event_toolSaveFocusGained

    private void txtVatNumberFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtVatNumberFocusLost
        // The value is trimmed before it is stored, and commitChanges applies the same trim.
        String val = this.txtVatNumber.getText().trim();
        this.supplier.setVatnumber(val);
    }//GEN-LAST:event_txtVatNumberFocusLost

    /**
     * Deletes the selected invoice, credit note or payment. Nothing happens when no row is
     * selected or when the system configuration forbids ledger editing. After the user confirms,
     * the row is removed from the table manager and from the supplier's loaded ledger list, and
     * then the account tab is reloaded.
     */
    private void mnuTransDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuTransDeleteActionPerformed
        TableSorter sorter = (TableSorter) this.tblTransactions.getModel();
        int selectedRow = sorter.getActualRow(this.tblTransactions.getSelectedRow());
        
        if (selectedRow == -1) {
          return;
        }
        
        if (SystemConfiguration.isLedgerEditingAllowed() == false) {
          return;
        }
        
        PurchaseLedger pl = (PurchaseLedger) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
        // The master row index is read before any removal, because removeFromTM needs it together
        // with the ledger row.
        Integer master = (Integer) this.thisLedgerTransactionsTM.getValueAt(selectedRow, PurchaseAccountTableManager.INDEX_COLUMN);
        
        // 2 = invoice, 11 = credit note, 12 = payment
        if (pl.getTyp() == 2 || pl.getTyp() == 11) {
        	
        	// ProcessPLedger takes mode 1 for an invoice and mode 2 for a credit note; the same
        	// mapping is used when viewing.
        	int mode = pl.getTyp() == 2 ? 1 : 2;
        	ProcessPLedger ppl_i = new ProcessPLedger(pl, mode);
        	
	        if (Helper.msgBoxOKCancel(this, "Are you sure you wish to delete this " + ((pl.getTyp() == 2)? "Invoice" : "Credit Note") + "?", "Confirm Delete")) {
	        	ppl_i.setDeleted(true);
	        	ppl_i.process();
	            this.removeFromTM(selectedRow, master.intValue());
				this.removePLFromSupplier(this.beanSupplier.getSupplier(), pl);
	            reloadAccountTab();
	        }
          
        } else if (pl.getTyp() == 12) {
          // A payment is deleted only when ledger editing is allowed, its batch is OK and the item
          // can be edited. Otherwise the menu action does nothing.
          if (SystemConfiguration.isLedgerEditingAllowed() && pl.batchOK() && pl.canEdit()) {
            ProcessPurchasePayment deletePayment = new ProcessPurchasePayment(pl);
            if (Helper.msgBoxOKCancel(this, "Are you sure you wish to delete this Payment?", "Confirm Delete")) {
              deletePayment.deletePayment();
              this.removeFromTM(selectedRow, master.intValue());
              this.removePLFromSupplier(this.beanSupplier.getSupplier(), pl);
              reloadAccountTab();
            }
          }
        }
        
    }//GEN-LAST:event_mnuTransDeleteActionPerformed
    
    /**
     * Removes the ledger item from the supplier's cached list by identity (==), so only that exact
     * instance is removed; another object for the same record would stay. The iterator's own
     * remove is used so the list can change during the loop.
     */
    private void removePLFromSupplier(Supplier supplier,
			PurchaseLedger pledger) {
		List pledgers = supplier.getPurchaseLedger();
		System.out.println("\n******trying to remove *******\n");
		for (Iterator iter = pledgers.iterator(); iter.hasNext();) {
			PurchaseLedger currentPledger = (PurchaseLedger) iter.next();
			System.out.println("\n" + currentPledger.getRow() + "\n");
			if (currentPledger == pledger) {
				System.out.println("removing");
				iter.remove();
			}
		}
		System.out.println("\n******finished remove *******\n");
	}

	/**
	 * Delegates to the table manager, which owns both the ledger rows and their master index.
	 */
	private void removeFromTM(int ledgerRow, int masterRow) {
          thisAccountTableManager.removeFromTM(ledgerRow, masterRow);
    }

    /**
     * A null VAT is ignored here; commitChanges clears the code in that case.
     */
    private void comboVatActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboVatActionPerformed
        if (this.comboVat.getVat() != null) {
            this.supplier.setVatcode(this.comboVat.getVat().getCod());
        }
    }//GEN-LAST:event_comboVatActionPerformed

    /**
     * Only the "Nominal" property is handled. A leaf nominal becomes the supplier's default. A
     * non-leaf one is refused with a warning and the search is cleared. Clearing the search to
     * null removes the default.
     */
    private void beanNominalSearchPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_beanNominalSearchPropertyChange
        if(evt.getPropertyName().equals("Nominal")){
      		if (this.beanNominalSearch.getNominal() != null) {
                if (((Nominal) this.beanNominalSearch.getNominal()).isLeaf()) {
                    this.supplier.setDefaultNominal(this.beanNominalSearch.getNominal().getCod());
                }
                else {
                    Helper.msgBox(this, "Selected nominal not a leaf node", "Warning", javax.swing.JOptionPane.WARNING_MESSAGE);
                    this.beanNominalSearch.setNominal((Nominal) null);
                }
            }
            else {
                this.supplier.setDefaultNominal(null);
            }
        }
    }//GEN-LAST:event_beanNominalSearchPropertyChange

    /**
     * Opens the selected ledger item in the dialog that matches its origin and type. Items raised
     * from purchase order invoices open read-only, looked up by the ledger serial: an invoice
     * (type 2) shows its invoice header and a credit note (type 11) its credit note header. Other
     * types raised that way open nothing.
     */
    private void mnuTransViewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuTransViewActionPerformed
    	
        TableSorter sorter = (TableSorter) this.tblTransactions.getModel();
        int selectedRow = sorter.getActualRow(this.tblTransactions.getSelectedRow());
        
        if (selectedRow == -1) {
          return;
        }
        // Returns a PurchaseLedger item
        PurchaseLedger pl = (PurchaseLedger) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
        Integer master = (Integer) this.thisLedgerTransactionsTM.getValueAt(selectedRow, PurchaseAccountTableManager.INDEX_COLUMN);
        
        // == PoInvoice: If the transaction was generated by a purchase order invoice
        
        if (pl.isPoInvoice()) {
        	// if it was a purchase order invoice then view the PO Invoice

        	// Invoice
        	if (pl.getTyp() == 2) {
        		PiHead pih = PiHead.findByPLedgerSer(pl.getSer());
        		ProcessPurchaseInvoice ppi = new ProcessPurchaseInvoice(pih);
	            ie.galrirel.PurchaseOrderUI.DlgInvoice dlgInv = new ie.galrirel.PurchaseOrderUI.DlgInvoice(ppi);
	            dlgInv.setEditable(false);
	            dlgInv.setLocationRelativeTo(this);
	            dlgInv.show();
        	// Credit Note
        	} else if (pl.getTyp() == 11) {
        		CnHead cnh = CnHead.findByPLedgerSer(pl.getSer());
        		ProcessCreditNote pcn = new ProcessCreditNote(cnh);
        		System.out.println(cnh.getNsuk());
        		DlgCreditNote dlgCN = new DlgCreditNote(pcn);
	            dlgCN.setEditable(false);
	            dlgCN.setLocationRelativeTo(this);
	            dlgCN.show();
        	}
        	
        // == !poInvoice 
        } else {
          // Process credit notes and invoices	
          if (pl.getTyp() == 2 || pl.getTyp() == 11) {
          	
          	// Editable only when ledger editing is allowed, the operator's authority is exactly
          	// "Y" and the item itself can be edited. "Y".equals also copes with a null authority.
          	boolean editable = false;
          	if (SystemConfiguration.isLedgerEditingAllowed()) {
          		editable = "Y".equals(SystemInfo.getOperator().getAuthority()) && pl.canEdit();
          	}
          	
          	int mode = pl.getTyp() == 2 ? 1 : 2;
          	ProcessPLedger ppl_i = new ProcessPLedger(pl, mode);
          	
          	// The dialog fills this list with invoices whose pass status changed. It is saved only
          	// after the ledger change has been processed.
          	List passed = new ArrayList();
          	DlgInvoice dlg_i = new DlgInvoice(ppl_i, passed);
          	dlg_i.setEditable(editable);
          	dlg_i.showMe(false);
          	if (editable && dlg_i.ok()) {
          		ppl_i.process();
          		// if they passed or unpassed this invoice then
          		// persist that status
          		(new ProcessPassInvoices(passed, true)).runProcess();
          		// A changed supplier means the row no longer belongs to this account, so it is
          		// dropped from the table before the reload.
          		if (ppl_i.getOriginalSupplier().getCod().equals(ppl_i.getNewSupplier().getCod()) == false) {
    		    	// supplier has been changed on an invoice
    		    	this.removeFromTM(selectedRow, master.intValue());
    	        }
              	reloadAccountTab();
          	}
          } else if (pl.getTyp() == 12 && pl.batchOK() && pl.canEdit()) {
            ProcessPurchasePayment modPayment = new ProcessPurchasePayment(pl);
            DlgEditPayment dlg = new DlgEditPayment(modPayment);
            dlg.setSupplierVisible(true);
            dlg.pack();
            dlg.showMe(false);
            
            if (dlg.getReturnStatus() == 1) {
              modPayment.modifyPayment();
              if (modPayment.getCurrentSupplier().getCod().equals(this.supplier.getCod()) == false) {
            	  // supplier has been changed on a payment
                  this.removeFromTM(selectedRow, master.intValue());
              }
            	reloadAccountTab();
            }
          }
        }
    }//GEN-LAST:event_mnuTransViewActionPerformed

    private void mnuQueryOffActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuQueryOffActionPerformed
    	this.setQueryActive(false);
    }//GEN-LAST:event_mnuQueryOffActionPerformed

    private void mnuQueryActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuQueryActionPerformed
    	this.handlePLedgerQuery();
    }//GEN-LAST:event_mnuQueryActionPerformed

    /**
     * Handles right clicks only (button 3) and only when at least one row is selected. While
     * allocating, the allocation popup opens. Otherwise the transaction popup is first set up for
     * the selected row.
     */
    private void tblTransactionsMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblTransactionsMouseClicked
    	
    	if (tblTransactions.getSelectedRowCount() > 0 && evt.getButton() == 3) {
    		TableSorter sorter = (TableSorter) this.tblTransactions.getModel();
            int selectedRow = sorter.getActualRow(this.tblTransactions.getSelectedRow());

	        if (allocating) {
	        	popupTxAlloc.show(tblTransactions, evt.getX(), evt.getY());
	        } else {
	        	setupPopUpMenu(selectedRow); 
	        	popupOnTrans.show(tblTransactions, evt.getX(), evt.getY());
	        }
        }
        
    }//GEN-LAST:event_tblTransactionsMouseClicked
    
    /*Sets up the pop up menu for the selected transaction row(s)*/
    private void setupPopUpMenu(int row) {
    	
    	if (row == -1) {
    		return;
    	}
    	// The document name comes from the type description column and feeds the View, Edit and
    	// Delete labels. With several rows selected it becomes "documents" and both query items
    	// are disabled.
    	String docName = ((String)thisLedgerTransactionsTM.getValueAt(row, PurchaseAccountTableManager.TYPEDESC_COLUMN)).trim();
    	boolean enable = true;
    	if(tblTransactions.getSelectedRowCount() > 1){
    		enable = false;
    		docName = "documents";
    	}else{
    		mnuQueryOff.setVisible(false);
    		
    		// The icon in column 0 gives the query state. No icon means no query yet. The active
    		// icon allows editing the query and switching it off. Any other icon is treated as
    		// query history.
    		ImageIcon noteGroupActive = (ImageIcon) thisLedgerTransactionsTM.getValueAt(row, 0);
    		if (noteGroupActive == null) {
    			mnuQuery.setText("Create Query");
    			
    		} else {
    			if (noteGroupActive == PurchaseLedger.IMAGE_QUERY_ACTIVE) {
    				mnuQuery.setText("Edit Query");
    				mnuQueryOff.setVisible(true);
    			} else {
    				mnuQuery.setText("Create\\View Query");
    			}
    			
    		}
    	}
    	mnuTransView.setText("View " + docName);
    	mnuTransDelete.setText("Delete " + docName);
    	
    	mnuQuery.setEnabled(enable);
    	mnuQueryOff.setEnabled(enable);
    	
    	TableSorter sorter = (TableSorter) this.tblTransactions.getModel();
        int selectedRow = sorter.getActualRow(this.tblTransactions.getSelectedRow());
        
        if (selectedRow == -1) {
          return;
        }
        
        // Gets that PL out given we have selected the row
        PurchaseLedger pl = (PurchaseLedger) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
        boolean enableEdit = pl.canEdit();
        
        // The labels change to Edit for editable items, and the delete item follows canDelete,
        // only when ledger editing is allowed and the operator's authority is "Y". Otherwise the
        // View and Delete labels set above stay.
        if (SystemConfiguration.isLedgerEditingAllowed() && SystemInfo.getOperator().getAuthority().equals("Y")) {
        	if (enableEdit) {
        		mnuTransView.setText("Edit " + docName);
        		mnuTransView.setEnabled(true);
        	}else{
        		mnuTransView.setText("View " + docName);
        		mnuTransView.setEnabled(true);
        	}
        	if(pl.canDelete()){
	        	// to show remove option
        		mnuTransDelete.setVisible(true);
        		mnuTransDelete.setEnabled(true);
        	}else{
	      		// to hide remove option
	        	mnuTransDelete.setVisible(false);
          	}
        }
        
    }

    /**
     * The address and name handlers react only to the "value" property, which a committed edit
     * changes, and copy the field text to the supplier.
     */
    private void ftxtSAdd3PropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtSAdd3PropertyChange
        if (!evt.getPropertyName().equals("value")) {
            return;
        }
        System.out.println("old [" + evt.getOldValue() + "] new[" + evt.getNewValue() + "]");

        this.supplier.setAddr3(this.ftxtSAdd3.getText());
    }//GEN-LAST:event_ftxtSAdd3PropertyChange

    private void ftxtSAdd2PropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtSAdd2PropertyChange
        if (!evt.getPropertyName().equals("value")) {
            return;
        }

        this.supplier.setAddr2(this.ftxtSAdd2.getText());
    }//GEN-LAST:event_ftxtSAdd2PropertyChange

    private void ftxtSAdd1PropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtSAdd1PropertyChange
        if (!evt.getPropertyName().equals("value")) {
            return;
        }

        this.supplier.setAddr1(this.ftxtSAdd1.getText());
    }//GEN-LAST:event_ftxtSAdd1PropertyChange

    private void ftxtSNamePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtSNamePropertyChange
        if (!evt.getPropertyName().equals("value")) {
            return;
        }

        // There is no supplier while the form is blank, so there is nothing to update.
        if (supplier == null) {
            return;
        }

        this.supplier.setNam(this.ftxtSName.getText());
    }//GEN-LAST:event_ftxtSNamePropertyChange

    /**
     * Opens the allocations list filtered to this supplier's code.
     */
    private void mnuAllocActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuAllocActionPerformed
       ifrmPurchaseAllocationsList ifrm = ifrmPurchaseAllocationsList.newIFrame();
       ifrm.setSupplier(this.supplier.getCod());
       ifrm.showMe(true);
    }//GEN-LAST:event_mnuAllocActionPerformed

    /**
     * Leaves allocation mode without processing anything: the controls and allocation columns are
     * hidden.
     */
    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        handleClearAllocationPanel();
        this.allocating = false;
    }//GEN-LAST:event_btnCancelActionPerformed

    /**
     * The claims panel reports its buttons as the EDIT and NEW commands.
     */
    private void panelClaimsTableActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_panelClaimsTableActionPerformed
        if (evt.getActionCommand().equals("EDIT")) {
            handleEditCC();
        }
        if (evt.getActionCommand().equals("NEW")) {
            handleNewCC();
        }
    }//GEN-LAST:event_panelClaimsTableActionPerformed

    /**
     * The allocation is processed only when nothing is left to allocate. compareTo treats 0.00 and
     * 0 as equal, where equals would not.
     */
    private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
        if (this.thisProcessPurchaseAllocation.getCurrentRemaining().compareTo(Helper.ZERO) == 0) {
            handleProcessAllocation();
            this.allocating = false;
        }
        else {
            Helper.msgBoxI(this, "Amount remaining is not 0", "Allocation not complete");
        }
    }//GEN-LAST:event_btnOKActionPerformed

    private void jbAllocateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbAllocateActionPerformed
        handleEditAllocation(true);
    }//GEN-LAST:event_jbAllocateActionPerformed

    private void mnuEditAllocActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuEditAllocActionPerformed
        handleEditAllocation(false);
    }//GEN-LAST:event_mnuEditAllocActionPerformed

    private void mnuExitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuExitActionPerformed
        handleExit();
    }//GEN-LAST:event_mnuExitActionPerformed

    /**
     * Stores the agreed rate whenever the field's value changes. A rate of zero is saved as null,
     * so 0.00 means no agreed rate, the same rule commitChanges applies. Text that cannot be
     * parsed leaves the supplier unchanged.
     */
    private void ftxtAgreedRatePropertyChange(java.beans.PropertyChangeEvent evt) {
    	if (!evt.getPropertyName().equals("value")) {
    		return;
    	}

    	try {
			ftxtAgreedRate.commitEdit();
			java.math.BigDecimal val = (java.math.BigDecimal) ftxtAgreedRate.getValue();
			if (val != null && val.compareTo(Helper.ZERO) == 0) {
				val = null;
			}
			supplier.setAgreed(val);
		} catch (ParseException e) {
			// ignore
		}
    }

    /**
     * Credit days are stored as a Short. shortValue keeps only the low 16 bits, so an entry of
     * 40000 days would be stored as -25536. A cleared field stores null.
     */
    private void ftxtCreditDaysPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtCreditDaysPropertyChange
        if (!evt.getPropertyName().equals("value")) {
            return;
        }

        Integer days = (Integer) this.ftxtCreditDays.getValue();
        if (days == null) {
            supplier.getTerms().setCreditPeriod(null);
        }
        else {
            supplier.getTerms().setCreditPeriod(new Short(days.shortValue()));
        }
    }//GEN-LAST:event_ftxtCreditDaysPropertyChange

    private void toolSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_toolSaveActionPerformed
        handleSave();
    }//GEN-LAST:event_toolSaveActionPerformed

    /**
     * The search bean fires "Supplier" whenever its selection changes, including the selection
     * showMe makes for a preset supplier.
     */
    private void beanSupplierPropertyChange(java.beans.PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("Supplier")) {
            displaySupplier();
        }
    }

    private void mnuUnpassedReasonsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuUnpassedReasonsActionPerformed
      ifrmInvoiceUnpassedReasons invUnpassed = new ifrmInvoiceUnpassedReasons();
      DCSUtils.ActivateFrame(invUnpassed,getDesktopPane());
    }//GEN-LAST:event_mnuUnpassedReasonsActionPerformed

    private void tblAgedDebtMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblAgedDebtMouseClicked
        reloadDetailTableModel();
    }//GEN-LAST:event_tblAgedDebtMouseClicked
    
    /**
     * Reloads the transaction list filtered by the clicked aged debt column, matched by header
     * text. Current uses 30 and 30 Days uses 60, rising by 30 per column up to 150 Days with 180.
     * "UnAllocated" uses -1, and anything else, including no selection, uses 0. Example: a click
     * on "90 Days" calls loadAndFilter with 120.
     */
    private void reloadDetailTableModel() {
      lastSelectedAgedDebtColumn = tblAgedDebt.getSelectedColumn();
      String columnName = "";
      if (tblAgedDebt.getSelectedColumn() >= 0) {
    	  columnName = tblAgedDebt.getColumnName(tblAgedDebt.getSelectedColumn());
      }
      if (columnName.equals("Current")) {
        thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(supplier.getCod(), 30);
      }
      else if (columnName.equals("30 Days")) {
        thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(supplier.getCod(), 60);
      }
      else if (columnName.equals("60 Days")) {
        thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(supplier.getCod(), 90);
      }
      else if (columnName.equals("90 Days")) {
        thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(supplier.getCod(), 120);
      }
      else if (columnName.equals("120 Days")) {
        thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(supplier.getCod(), 150);
      }
      else if (columnName.equals("150 Days")) {
        thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(supplier.getCod(), 180);
      }
      else if (columnName.equals("UnAllocated")) {
        thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(supplier.getCod(), -1);
      }
      else {
        thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(supplier.getCod(), 0);
      }
      formatTransactionTable();
    }

    /**
     * Installs currency editors on the Allocation and Discount columns and a check box editor on
     * column 1. It then reselects the current row so the selection survives. getColumn throws when
     * a column with that name is missing.
     */
    private void setCellEditors() {
      allocatedEditor = new CurrencyCellEditor(Helper.getFormatBigDecimal2());
      tblTransactions.getColumn("Allocation").setCellEditor(allocatedEditor);
      discountEditor = new CurrencyCellEditor(Helper.getFormatBigDecimal2());
      tblTransactions.getColumn("Discount").setCellEditor(discountEditor);
      DefaultCellEditor editor = new DefaultCellEditor(new JCheckBox());
      tblTransactions.getColumnModel().getColumn(1).setCellEditor(editor);

      if (tblTransactions.getSelectedRow() != -1) {
        tblTransactions.getSelectionModel().setSelectionInterval(tblTransactions.getSelectedRow(), tblTransactions.getSelectedRow());
      }
    }

    /**
     * Reverses the stored allocation of the selected item and saves it at once. This applies only
     * to types above 10, that is credit notes (11) and payments (12); other types do nothing.
     */
    private void handleReverseAlloc() {
      int[] selectedItems = tblTransactions.getSelectedRows();
      if (selectedItems.length == 0) {
        return;
      }
      TableSorter sorter = (TableSorter) tblTransactions.getModel();
      int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());
      PurchaseLedger myItem = (PurchaseLedger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
      if (myItem.getTyp() > 10) {
        thisProcessPurchaseAllocation = new ProcessPurchaseAllocation(thisAccountTableManager);
        thisProcessPurchaseAllocation.setCurrentSupplier(this.beanSupplier.getSupplier());
        thisProcessPurchaseAllocation.loadAllocation(myItem.getSer());
        thisProcessPurchaseAllocation.reverseAndSave();
        reloadAccountTab();
      }
    }

    /**
     * Enters allocation mode for a selected credit note or payment: it shows the allocation and
     * discount columns and controls and creates a fresh allocation object. When newAllocation is
     * false, the item's existing allocation is loaded by its serial; when true, it starts empty.
     * The remaining amount is shown straight away.
     */
    private void handleEditAllocation(boolean newAllocation) {
      int[] selectedItems = tblTransactions.getSelectedRows();
      if (selectedItems.length == 0) {
        return;
      }
      TableSorter sorter = (TableSorter) tblTransactions.getModel();
      int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());
      PurchaseLedger myItem = (PurchaseLedger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
      if (myItem.getTyp() > 10) {
        allocating = true;
        Helper.makeColumnVisible(tblTransactions, PurchaseAccountTableManager.ALLOCATED_COLUMN, 70, 70);
        Helper.makeColumnVisible(tblTransactions, PurchaseAccountTableManager.DISCOUNT_COLUMN, 70, 70);
        panelTransControls.setVisible(true);
        panelRemaining.setVisible(true);
        this.setCellEditors();
        thisProcessPurchaseAllocation = new ProcessPurchaseAllocation(thisAccountTableManager);
        if (newAllocation == false) {
          thisProcessPurchaseAllocation.loadAllocation(myItem.getSer());
        }
        ftxUnallocated.setValue(thisProcessPurchaseAllocation.getCurrentRemaining());
      }
    }

    /**
     * Fills the Allocation column for the selected rows in selection order. Credit notes and
     * payments get their outstanding amount negated, with a missing amount counted as zero. Other
     * rows draw on a local remaining total: each takes the smaller of that total and its
     * outstanding amount. Example: 100 remaining and rows outstanding 60, then 70, get 60 and then
     * 40. The field then shows the allocation object's own remaining figure.
     */
    private void handleAllocTx() {
      TableSorter sorter = (TableSorter) tblTransactions.getModel();
      BigDecimal remaining = thisProcessPurchaseAllocation.getCurrentRemaining();
      int[] rows = tblTransactions.getSelectedRows();
      for (int i = 0; i < rows.length; i++) {

        int currRow = rows[i];
        int selectedRow = sorter.getActualRow(currRow);
        PurchaseLedger myItem = (PurchaseLedger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
        if (myItem.getTyp() > 10) {
          BigDecimal osAmt = (BigDecimal) thisLedgerTransactionsTM.getValueAt(selectedRow, PurchaseAccountTableManager.OS_COLUMN);
          if (osAmt == null) {
            osAmt = Helper.ZERO;
          }
          thisLedgerTransactionsTM.setValueAt(osAmt.negate(), selectedRow, PurchaseAccountTableManager.ALLOCATED_COLUMN);
        }
        else {
          // A compareTo result below 1 means the remaining total is less than or equal to the
          // outstanding amount, so the whole remainder goes to this row.
          if (remaining.compareTo((BigDecimal) thisLedgerTransactionsTM.getValueAt(selectedRow, PurchaseAccountTableManager.OS_COLUMN)) < 1) {
            thisLedgerTransactionsTM.setValueAt(remaining, selectedRow, PurchaseAccountTableManager.ALLOCATED_COLUMN);
            remaining = new BigDecimal(0.0);
          }
          else {
            thisLedgerTransactionsTM.setValueAt(thisLedgerTransactionsTM.getValueAt(selectedRow, PurchaseAccountTableManager.OS_COLUMN), selectedRow, PurchaseAccountTableManager.ALLOCATED_COLUMN);
            remaining = remaining.subtract((BigDecimal) thisLedgerTransactionsTM.getValueAt(selectedRow, PurchaseAccountTableManager.OS_COLUMN));
          }
        }
      }
      ftxUnallocated.setValue(thisProcessPurchaseAllocation.getCurrentRemaining());
    }

    /**
     * Sets the Allocation value of every selected row to zero and shows the updated remaining
     * amount.
     */
    private void handleRevAllocTx() {
      TableSorter sorter = (TableSorter) tblTransactions.getModel();
      int[] rows = tblTransactions.getSelectedRows();
      for (int i = 0; i < rows.length; i++) {
        int currRow = rows[i];
        int selectedRow = sorter.getActualRow(currRow);
        thisLedgerTransactionsTM.setValueAt(Helper.ZERO, selectedRow, PurchaseAccountTableManager.ALLOCATED_COLUMN);
      }
      ftxUnallocated.setValue(thisProcessPurchaseAllocation.getCurrentRemaining());
    }

    /**
     * Loads the supplier chosen in the search bean into the form. The dirty observer moves from
     * the old supplier to the new one, so only the shown supplier drives the save button. A null
     * choice blanks the form instead.
     */
    private void displaySupplier() {
      lastSelectedAgedDebtColumn = -1;
      
      if (supplier != null) {
          supplier.removeDirtyObserver(this);
      }
      
      supplier = beanSupplier.getSupplier();
      
      if (supplier == null) {
        blank();
        return;
      }
      supplier.addDirtyObserver(this);
      getMenuItem().setText(getMenuName());
      this.setTitle(myFormTitle + "(" + supplier.getCod() + " - " + supplier.getNam() + ")");
      
      // Populate names and other details
      
      ftxtSName.setValueNF(supplier.getNam());
      ftxtSAdd1.setValueNF(supplier.getAddr1());
      ftxtSAdd2.setValueNF(supplier.getAddr2());
      ftxtSAdd3.setValueNF(supplier.getAddr3());
      ftxtCreditDays.setValueNF(new Integer(this.supplier.getTerms().getCreditPeriod()));
      
    if (this.supplier.isnullCurrency()) {
	    // default a missing currency to the home currency
    	supplier.setCurrency(ForeignExchange.HOME_CURRENCY.getCod());
    }
  	try {
           // A currency code with no matching record stops the load with a runtime exception that
           // names both codes.
           _currency = ForeignExchange.findbyPK(this.supplier.getCurrency());
    } catch (JDataNotFoundException e1) {
           throw new JDataRuntimeException("Currency '" + this.supplier.getCurrency() +"' for supplier '" + supplier.getCod() + "' not found");
    }
    // VCM_INIT keeps the item listener from treating this programmatic selection as a user change.
    _vetoCurrencyMode = VCM_INIT;
    currencyCombo.setSelectedItem(_currency);
    _vetoCurrencyMode = VCM_NORMAL;
    // catch agreed rate set for home currency
    if (this.supplier.isnullAgreed() == false && _currency.getCod().equals(ForeignExchange.HOME_CURRENCY.getCod())) {
      Helper.msgBoxI(Helper.getMasterFrame(), "Home currency suppliers cannot have an agreed rate. Resetting agreed rate", "Illegal Agreed Rate");
      // The reset changes only the loaded supplier. It reaches the database with the next save.
      this.supplier.setAgreed(null);
    }
      ftxtAgreedRate.setValueNF(this.supplier.getAgreed());
      
      // Populate terms info
      
      PLPaymentType type = PLPaymentType.findBySingleChar(this.supplier.getTerms().getPaymentMethod());
      if (type != null) {
        System.out.println("setting payment type: " + type.getDescription());
        beanPaymentMethod.setSelectedPaymentType(type);
      }

      String remit = this.supplier.getTerms().getOnRemittance();
      // Only "Y" ticks the box; any other stored value leaves it unticked.
      cbxRemittanceRequired.setSelected(remit.equals("Y"));

      txtBankSortCode.setText(this.supplier.getTerms().getBankSortingCode());
      txtBankAccountCode.setText(this.supplier.getTerms().getBankAcNum());

      // Load supplier stuff!

      this.beanNote.setNotable(supplier);
      // loadAccountTab also reloads the supplier's ledger list, whose size decides below whether
      // the currency can change.
      loadAccountTab();
      if (claims) {
        displayClaims();
      }
      // Enabling comes after the loads, and the lines below then set the final state of the
      // currency combo and the rate field.
      this.enableEverything(true);
      this.beanNominalSearch.setNominal(this.supplier.getDefaultNominal());
      
      // With no stored VAT code, the first entry is selected, which is the blank one that init
      // inserts.
      if (!supplier.isnullVatcode()) {
        this.comboVat.setVat(this.supplier.getVatcode());
      }
      else {
        this.comboVat.setSelectedIndex(0);
      }
      txtVatNumber.setText(this.supplier.getVatnumber());
      panelContacts.setSupplierContactable(this.supplier);
      fillDetailsAcGroups();
      
      
      ForeignExchange currency = null;
      if(supplier.getCurrency() != null){
        currency = ForeignExchange.findbyPK(supplier.getCurrency());
        currencyCombo.setSelectedItem(currency);
      }
      // The currency can change only while the supplier has no items in the ledger list that
      // loadAccountTab reloaded.
      currencyCombo.setEnabled(supplier.getPurchaseLedger().size() == 0);
      
      ForeignExchange home = ForeignExchange.findbyPK(SystemConfiguration.getHomeCurrency());
      // The agreed rate is enabled only when the supplier's currency differs from the configured
      // home currency, compared without regard to case.
      ftxtAgreedRate.setEnabled(!currency.getCod().equalsIgnoreCase(home.getCod()));
      Nominal creditorsControl = Nominal.findbyPK(supplier.getCreditControl());
      creditorsControlCombo1.setSelectedItem(creditorsControl);
      
    }

    /**
     * Full load for a newly shown supplier. It reloads the ledger, builds and fills the aged debt
     * model and loads the transactions, then starts the list on filter 30, the value the Current
     * column uses. A progress display is placed on the master frame and hidden at the end. An SQL
     * error while filling aged debt is shown, but the load goes on.
     */
    private void loadAccountTab() {
      PleaseWait progress = new PleaseWait("Loading Details");
      Helper.getMasterFrame().getContentPane().add(progress);
      progress.displayProgress();

      progress.setValue(10);
      supplier.reloadPurchaseLedger();
      this.thisAccountTableManager.setSupplier(supplier);
      thisAgedDebtTM = this.thisAccountTableManager.buildAgedDebtTM();
      try {
        this.thisAccountTableManager.setAgeDebtTable();
      }
      catch (SQLException ex1) {
        JOptionPane.showMessageDialog(this, ex1.getMessage());
      }

      tblAgedDebt.setModel(thisAgedDebtTM);
      progress.setValue(50);
      this.thisAccountTableManager.loadTransactions();
      progress.setValue(90);
      progress.setVisible(false);
      progress = null;
      thisLedgerTransactionsTM = this.thisAccountTableManager.loadAndFilter(supplier.getCod(), 30);
      formatTransactionTable();
    }

    /**
     * Refresh after a ledger change. It works like loadAccountTab but does not reload the
     * supplier's ledger list or the transactions, and it takes the list from reloadAndFilter
     * instead of filter 30.
     */
    private void reloadAccountTab() {
      PleaseWait progress = new PleaseWait("Loading Details");
      Helper.getMasterFrame().getContentPane().add(progress);
      progress.displayProgress();
      progress.setValue(10);
      this.thisAccountTableManager.setSupplier(supplier);
      thisAgedDebtTM = this.thisAccountTableManager.buildAgedDebtTM();
      try {
        this.thisAccountTableManager.setAgeDebtTable();
      }
      catch (SQLException ex1) {
        JOptionPane.showMessageDialog(this, ex1.getMessage());
      }
      tblAgedDebt.setModel(thisAgedDebtTM);
      progress.setValue(50);
      thisLedgerTransactionsTM = this.thisAccountTableManager.reloadAndFilter();
      progress.setValue(90);
      progress.setVisible(false);
      progress = null;
      formatTransactionTable();
    }

    /**
     * Runs once from the constructor, after initComponents. Closing the frame goes through
     * commitChanges and then handleExit. The VAT combo gets a blank first entry so that no VAT
     * code can be chosen. The form starts blank with the allocation controls hidden, and the
     * claims tab is shown only when its module exists.
     */
    private void init() {
    	beanDescription1.attachTo(beanNominalSearch);
      
    	panelReporting.getBtnCreateCSV().setToolTipText("Export the Transaction Report to CSV format");
        panelReporting.getBtnEMail().setToolTipText("Email the Transaction Report");
        panelReporting.getBtnPreview().setToolTipText("Print Preview the Transaction Report");
        panelReporting.getBtnPrint().setToolTipText("Print the Transaction Report");
    	addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosing(InternalFrameEvent e) {
                commitChanges();
                handleExit();
            }
        });

      
      // Initialise vat
      comboVat.loadModelAllRSaleDesc();
      comboVat.insertElementAt("", new Vat(), 0);
      
      currencyCombo.init();
      creditorsControlCombo1.init();
      
      beanSupplier.requestFocus();
      this.panelTransControls.setVisible(false);
      this.panelRemaining.setVisible(false);
      blank();
      initClaims();
      // This selection listener enables the Allocate button. formatTransactionTable also registers
      // this frame, which rebuilds the editor combo on selection changes.
      tblTransactions.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent evt) {
          selectTranTable(evt);
        }
      });
      
      // column for query icon
      tblTransactions.getColumnModel().getColumn(0).setMaxWidth(18);      
      
      beanNote.setUpdateContinuously(true);
    }

    /**
     * Null-aware comparison that ignores surrounding spaces. Two nulls count as equal, and null
     * against any string counts as different. Example: " ABC" and "ABC " count as the same, so
     * commitChanges leaves the supplier untouched.
     */
    private boolean different(String one, String two) {
      if (one == null && two == null) return false;
      if (one == null && two != null) return true;
      if (one != null && two == null) return true;
      return !one.trim().equals(two.trim());
    }

    /**
     * Copies every form field into the supplier. It runs before the exit check and, during a save,
     * onto the freshly loaded copy. Text values are set only when different reports a change. The
     * agreed rate, VAT code and remittance flag are always set. An empty combo or search selection
     * clears the matching code, and a zero agreed rate becomes null.
     */
    private void commitChanges() {
        if (supplier == null) {
            return;
        }
        if (different(supplier.getNam(), this.ftxtSName.getText())) {
            supplier.setNam(this.ftxtSName.getText());
        }

        if (different(supplier.getAddr1(), this.ftxtSAdd1.getText())) {
            supplier.setAddr1(this.ftxtSAdd1.getText());
        }

        if (different(supplier.getAddr2(), this.ftxtSAdd2.getText())) {
            supplier.setAddr2(this.ftxtSAdd2.getText());
        }

        if (different(supplier.getAddr3(), this.ftxtSAdd3.getText())) {
            supplier.setAddr3(this.ftxtSAdd3.getText());
        }
        // As in the property handler, the day count is narrowed to a short.
        Integer days = (Integer) this.ftxtCreditDays.getValue();
        if (days == null) {
            supplier.getTerms().setCreditPeriod(null);
        }
        else {
            supplier.getTerms().setCreditPeriod(days.shortValue());
        }

        // Index -1 is the state that enableEverything(false) leaves when the form is blank.
        if (currencyCombo.getSelectedIndex() == -1) {
            supplier.setCurrency(null);
        }
        else {
        	ForeignExchange cur = currencyCombo.getSelectedCurrency();
            if (different(supplier.getCurrency(), cur.getCod())) {
                supplier.setCurrency(cur.getCod());
            }
        }

        // Example: a field showing 0.00 stores null, meaning no agreed rate.
        BigDecimal agreedRate = (BigDecimal) this.ftxtAgreedRate.getValue();
        if (agreedRate != null && agreedRate.compareTo(Helper.ZERO) == 0) {
          agreedRate = null;
        }
        supplier.setAgreed(agreedRate);
        if (this.comboVat.getVat() == null) {
          supplier.setVatcode(null);
        }
        else {
          supplier.setVatcode(this.comboVat.getVat().getCod());
        }
        if (different(supplier.getVatnumber(), this.txtVatNumber.getText())) {
          supplier.setVatnumber(this.txtVatNumber.getText().trim());
        }
        // A ticked box stores "Y"; otherwise "N" is stored.
        supplier.getTerms().setOnRemittance(cbxRemittanceRequired.isSelected()? "Y" : "N");
        if (this.beanPaymentMethod.getSelectedIndex() == -1) {
          supplier.getTerms().setPaymentMethod(null);
        }
        else {
          // Payment methods are stored as the single character of the chosen type.
          String val = this.beanPaymentMethod.getSelectedPaymentType().getSingleChar();
          if (different(supplier.getTerms().getPaymentMethod(), val)) {
            supplier.getTerms().setPaymentMethod(val);
          }
        }
        if (different(supplier.getTerms().getBankAcNum(), this.txtBankAccountCode.getText())) {
          supplier.getTerms().setBankAcNum(this.txtBankAccountCode.getText().trim());
        }
        if (different(supplier.getTerms().getBankSortingCode(), this.txtBankSortCode.getText())) {
          supplier.getTerms().setBankSortingCode(this.txtBankSortCode.getText().trim());
        }
        if (beanNominalSearch.getNominal() == null) {
          supplier.setDefaultNominal(null);
        }
        else {
          if (different(supplier.getDefaultNominal(), beanNominalSearch.getNominal().getCod())) {
            supplier.setDefaultNominal(beanNominalSearch.getNominal().getCod());
          }
        }
        if (this.creditorsControlCombo1.getSelectedNominal() == null) {
          supplier.setCreditControl(null);
        }
        else {
          if (different(supplier.getCreditControl(), this.creditorsControlCombo1.getSelectedNominal().getCod())) {
            supplier.setCreditControl(this.creditorsControlCombo1.getSelectedNominal().getCod());
          }
        }
    }

    /**
     * Clears all fields and tables and disables editing; it is used when no supplier is chosen.
     * The models exist only after a first load, hence the null checks. The sorter is told to pick
     * up the emptied model and the table is redrawn.
     */
    private void blank() {

      // If no supplier chosen, blank all
      this.enableEverything(false);
      this.ftxtSName.setText("");
      this.ftxtSAdd1.setText("");
      this.ftxtSAdd2.setText("");
      this.ftxtSAdd3.setText("");
      this.beanNote.setNotable(null);
      this.ftxtCreditDays.setText("");
      this.cbxRemittanceRequired.setSelected(false);
      this.ftxtAgreedRate.setText("");
      this.txtBankSortCode.setText("");
      this.txtBankAccountCode.setText("");
      this.panelContacts.setSupplierContactable(null);
      if (this.thisLedgerTransactionsTM != null) this.thisLedgerTransactionsTM.setRowCount(0);
      if (this.thisAgedDebtTM != null) this.thisAgedDebtTM.setRowCount(0);
      if (modelClaims != null) modelClaims.setRowCount(0);
      if (sortedTransactions != null) {
        sortedTransactions.checkModel();
        tblTransactions.doLayout();
        tblTransactions.repaint();
      }
    }
  
   /**
   * Called when the selection in the transaction table changes.
   * @param evt the event.
   */
  private void selectTranTable(ListSelectionEvent evt) {
    // The Allocate button follows the selection: it is enabled and focusable only while a row is
    // selected.
    if (tblTransactions.getSelectedRow() != -1) {
      this.jbAllocate.setEnabled(true);
      this.jbAllocate.setFocusable(true);
    }
    else {
      this.jbAllocate.setEnabled(false);
      this.jbAllocate.setFocusable(false);
    }
  }

    /**
     * Dirty callback from the supplier, and from the group edits in this frame. It stores the flag
     * and updates the buttons.
     */
    public void nowDirty(Object O, boolean dirty) {
        isdirty = dirty;
        displayDirty();
    }

    /**
     * While changes are unsaved, saving is enabled and reporting is disabled until the changes are
     * saved.
     */
    private void displayDirty() {
        this.panelReporting.setEnabled(!isdirty);
        this.toolSave.setEnabled(isdirty);
    }

    
    /**
     * Throws ApplicationException when no creditors control nominal is chosen, or when that
     * nominal's currency id differs from the selected supplier currency. The exception stops
     * handleSave before any transaction starts. With no currency selected, only the nominal is
     * checked.
     */
    private void valid() {
        ForeignExchange fx = this.currencyCombo.getSelectedCurrency();
        Nominal nom = this.creditorsControlCombo1.getSelectedNominal();
        
        // Check credit control has been given.
        if (nom == null) {
            throw new ApplicationException("Please select a Nominal control account for the supplier!");
        } 
        // Check the nominal has the same currency as the supplier.
        else if (fx != null && nom != null) {
            String cur1, cur2;
            cur1 = this.currencyCombo.getSelectedCurrency().getCod();
            cur2 = this.creditorsControlCombo1.getSelectedNominal().getCurrencyId();
            if (!cur1.equals(cur2)) {
                throw new ApplicationException("Please ensure the supplier's currency and the\n currency of the Nominal control account match!");
            }
        }
    }
    
    /**
     * Saves the supplier and returns whether the save succeeded. In one transaction it saves the
     * group members, reloads the supplier by code, carries the note text to the new copy,
     * reapplies the form with commitChanges and saves. A user error rolls back, is shown and
     * returns false; any other failure rolls back and is rethrown. After the commit the supplier
     * is saved again, and a user error there shows a warning and returns false. Focus then returns
     * to lastFocusOwner.
     */
    private boolean handleSave() {
    	
    	valid();
    	
    	boolean returnValue = true;
    	
        DBConnection.startTransaction("SaveSupplierView");
        try {
            // Ensure all slave suppliers have been persisted
            this.supplier.saveSlaves();
            // reload the supplier and reapply the edited details before saving
            Supplier oldSupplier = this.supplier;
            // The reloaded copy gets this frame as dirty observer, so later edits still enable the
            // save button.
            this.supplier = Supplier.findbyPK(this.supplier.getCod());
            supplier.addDirtyObserver(this);
            supplier.setNoteText(oldSupplier.getNoteText());
            this.commitChanges();
            this.supplier.save();
        }
        catch (JDataUserException jde) {
        	returnValue = false;
            DBConnection.rollback("SaveSupplierView");
            Helper.msgBoxE(this, jde.getMessage(), "Supplier Save Failed");
            return false;
        }
        catch (Throwable a) {
        	returnValue = false;
            DBConnection.rollback("SaveSupplierView");
            throw new JDataRuntimeException("Rollback supplier details", a);
        }
        
        DBConnection.commit("SaveSupplierView");
        try {
			this.supplier.save();
		} catch (JDataUserException e) {
			returnValue = false;
			Helper.msgBox(this, e.getMessage(), "Cannot Save", JOptionPane.WARNING_MESSAGE);
		}
        
        if (this.lastFocusOwner != null) {
            this.lastFocusOwner.requestFocus();
        }
 
        return returnValue;
    }
    
    /**
     * Pushes the field values into the supplier first, then asks about saving when it is dirty.
     * Yes disposes the frame only after a successful save. No disposes it without saving. Cancel
     * keeps the frame open and restores focus. A supplier without unsaved changes closes at once.
     */
    private void handleExit() {
      commitChanges();
      if (isdirty) {
          int ans = Helper.msgBoxYesNoCancel(this, "Do you want to save changes to this Supplier?", "Save Changes");
          if (ans == JOptionPane.YES_OPTION) {
        	  if (this.handleSave()) {
        		  dispose();
        	  }
              return;
          }
          else if (ans == JOptionPane.NO_OPTION) {
              dispose();
              return;
          }
          else {
              if (this.lastFocusOwner != null) {
                  this.lastFocusOwner.requestFocus();
              }
          }
      }
      else {
          dispose();
      }
    }

    /**
     * Wraps the ledger model in a new sorter and installs it, which resets the column setup, so
     * editors, widths and hidden columns are applied again each time. The allocation columns stay
     * visible, with their editors, only in allocation mode. Finally this frame listens to model
     * and selection changes so the allocation editor combo stays current.
     */
    private void formatTransactionTable() {
      sortedTransactions = new TableSorter(thisLedgerTransactionsTM);
      tblTransactions.setModel(sortedTransactions);
      sortedTransactions.addMouseListenerToHeaderInTable(tblTransactions);      
      DefaultCellEditor editor = new DefaultCellEditor(new JCheckBox());
      tblTransactions.getColumnModel().getColumn(1).setCellEditor(editor);
      Helper.fixTable(tblTransactions, "0=18,1=18,4=100,5=100,BD=70");
      
      tblTransactions.getColumnModel().getColumn(2).setMinWidth(70);
      tblTransactions.getColumnModel().getColumn(3).setMinWidth(70);
      
      Helper.makeColumnInvisible(tblTransactions, PurchaseAccountTableManager.QUERYNOTE_COLUMN);
      Helper.makeColumnInvisible(tblTransactions, PurchaseAccountTableManager.TYP_COLUMN);
      if (allocating == false) {
        Helper.makeColumnInvisible(tblTransactions, PurchaseAccountTableManager.ALLOCATED_COLUMN);
        Helper.makeColumnInvisible(tblTransactions, PurchaseAccountTableManager.DISCOUNT_COLUMN);
      }
      else {
        setCellEditors();
      }
      Helper.makeColumnInvisible(tblTransactions, PurchaseAccountTableManager.INDEX_COLUMN);
      Helper.makeColumnInvisible(tblTransactions, PurchaseAccountTableManager.VISIBLE_COLUMN);
      thisLedgerTransactionsTM.addTableModelListener(this);
      tblTransactions.getSelectionModel().addListSelectionListener(this);
    }

     /**
      * Completes the current allocation for this supplier, dated now, in the supplier's currency,
      * with the aggregate and creditors control update options on. It then completes the batch,
      * clears the allocation panel and reloads, all inside one transaction. committed is set only
      * after the commit, so any exception rolls back in finally and then propagates.
      */
     private void handleProcessAllocation() {
        String transName = "SuppNLBatch";
        boolean committed = false;
        DBConnection.startTransaction(transName);
        try {
            thisProcessPurchaseAllocation.setCurrentSupplier(this.supplier);
            thisProcessPurchaseAllocation.setEffectiveAllocationDate(new Date());
            thisProcessPurchaseAllocation.setAllocationCurrency(this.supplier.getCurrency());
            thisProcessPurchaseAllocation.setAggregatePlonex(true);
            thisProcessPurchaseAllocation.setUpdateCreditorsControl(true);
            thisProcessPurchaseAllocation.completeAllocation();
            thisProcessPurchaseAllocation.completeBatch();
            this.handleClearAllocationPanel();
            this.reloadAccountTab();
            DBConnection.commit(transName);
            committed = true;
        }
        finally {
            if (!committed) {
              DBConnection.rollback(transName);
            }
        }
    }

    /**
     * Leaves allocation mode: hides the controls and allocation columns and enables the Allocate
     * button again. The allocation object stays until the next allocation edit replaces it.
     */
    private void handleClearAllocationPanel() {
      this.allocating = false;
      panelTransControls.setVisible(false);
      panelRemaining.setVisible(false);
      jbAllocate.setEnabled(true);
      jbAllocate.setFocusable(true);
      Helper.makeColumnInvisible(tblTransactions, PurchaseAccountTableManager.ALLOCATED_COLUMN);
      Helper.makeColumnInvisible(tblTransactions, PurchaseAccountTableManager.DISCOUNT_COLUMN);
    }

    /**
     * Claims are shown only when the "3WAY" module is found. The table then starts read-only and
     * without a delete button.
     */
    private void initClaims() {
      if (DCSModule.findbyName("3WAY") != null) {
        claims = true;
        panelClaimsTable.setEditable(false);
        panelClaimsTable.setDeleteVisible(false);
      }
      else {
        panelClaims.setVisible(false);
      }
    }

    /**
     * Rebuilds the claims table for the supplier. Editing is switched on only when at least one
     * claim exists; an empty list leaves the current editable state unchanged.
     */
    private void displayClaims() {
        List myClaims = CreditClaim.listClaims(this.supplier);
        String[] cols = {"claim_number", "date_entered", "<M>getLocationName"};
        String[] heads = {"Claim", "Date Entered", "Location"};
        modelClaims = Helper.buildTM(myClaims, cols, heads, CreditClaim.getET());
        this.panelClaimsTable.setModel(modelClaims);
        if (myClaims.size() > 0) {
          this.panelClaimsTable.setEditable(true);
        }
    }

    /**
     * Opens the selected claim in its own frame and registers this frame as an observer, so update
     * refreshes the claims list when that editor reports a ProcessCreditClaim.
     */
    private void handleEditCC() {
        int row = this.panelClaimsTable.getTable().getSelectedRow();
        if (row == -1) {
            return;
        }
        CreditClaim cc = (CreditClaim) modelClaims.getShadowValueAt(row, 0);
        ProcessCreditClaim pcc = new ProcessCreditClaim(cc);
        ifrmCreditClaim ifrm = ifrmCreditClaim.newIFrame(pcc);
        ifrm.getEditorLink().addObserver(this);
        ifrm.showMe();
    }

    /**
     * Opens a new claim preset to this supplier, with the same observer link as for editing.
     */
    private void handleNewCC() {
        ProcessCreditClaim pcc = new ProcessCreditClaim();
        ifrmCreditClaim ifrm = ifrmCreditClaim.newIFrame(pcc);
        ifrm.setSupplier(this.supplier);
        ifrm.getEditorLink().addObserver(this);
        ifrm.showMe();
    }

    /**
     * Turns editing on or off for the header fields, the notes and the allocations report menu.
     * Disabling also clears the currency and payment method selections and disables reporting.
     * Enabling leaves reporting to displayDirty.
     */
    private void enableEverything(boolean enabled) {
      if (enabled == false) {
        this.currencyCombo.setSelectedIndex(-1);
        this.beanPaymentMethod.setSelectedIndex(-1);
        panelReporting.setEnabled(enabled);
      }
      this.beanNominalSearch.setEnabled(enabled);
      this.comboVat.setEnabled(enabled);
      this.txtVatNumber.setEnabled(enabled);
      this.ftxtCreditDays.setEnabled(enabled);
      this.currencyCombo.setEnabled(enabled);
      this.creditorsControlCombo1.setEnabled(enabled);
      this.beanPaymentMethod.setEnabled(enabled);
      this.ftxtAgreedRate.setEnabled(enabled);
      this.cbxRemittanceRequired.setEnabled(enabled);
      this.txtBankSortCode.setEnabled(enabled);
      this.txtBankAccountCode.setEnabled(enabled);
      this.panelClaimsTable.setEditable(enabled);
      this.beanNote.setEnabled(enabled);
      this.mnuAlloc.setEnabled(enabled);
      this.ftxtSName.setEnabled(enabled);
      this.ftxtSAdd1.setEnabled(enabled);
      this.ftxtSAdd2.setEnabled(enabled);
      this.ftxtSAdd3.setEnabled(enabled);
      this.ftxtCreditDays.setFocusable(enabled);
      this.currencyCombo.setFocusable(enabled);
      this.beanPaymentMethod.setFocusable(enabled);
      this.ftxtAgreedRate.setFocusable(enabled);
      this.cbxRemittanceRequired.setFocusable(enabled);
      this.txtBankSortCode.setFocusable(enabled);
      this.txtBankAccountCode.setFocusable(enabled);
      this.beanNote.setFocusable(enabled);
      this.mnuAlloc.setFocusable(enabled);
      this.ftxtSName.setFocusable(enabled);
      this.ftxtSAdd1.setFocusable(enabled);
      this.ftxtSAdd2.setFocusable(enabled);
      this.ftxtSAdd3.setFocusable(enabled);
    }

    /**
     * Only a ProcessCreditClaim argument triggers a claims refresh. A null or any other argument
     * is ignored.
     */
    public void update(Observable observed, Object arg) {
        if (arg == null) {
            return;
        }
        if (arg instanceof ProcessCreditClaim) {
            this.displayClaims();
            return;
        }
    }

     /**
      * Links a new note group to the selected ledger item, marks its query active and saves. It
      * then updates the icon and the note group column, so a later query action on the row finds
      * the existing group. A save failure is rethrown unchecked and the table is left unchanged.
      */
     private void saveNewPledgerQuery(int value) {

     	TableSorter sorter = (TableSorter) this.tblTransactions.getModel();
		int selectedRow = sorter.getActualRow(this.tblTransactions.getSelectedRow());
			
		try {
			PurchaseLedger pl = (PurchaseLedger) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
			pl.setQueryActive(1);
			pl.setQueryNoteGroup(value);
			pl.save();
		
			this.thisLedgerTransactionsTM.setValueAt(PurchaseLedger.IMAGE_QUERY_ACTIVE, selectedRow, 0);
			this.thisLedgerTransactionsTM.setValueAt(new Integer(value), selectedRow, COLUMN_NOTEGROUP);
	    } catch (JDataUserException exc) {
			throw new RuntimeException("Error Saving New Query on PLedger", exc);
		}
     }
     
    /**
     * Rebuilds the editor combo when the ledger model changes and a row is selected. Delete events
     * are skipped because the selected row may no longer exist.
     */
    public void tableChanged(TableModelEvent evt) {
        if (evt.getSource().equals(thisLedgerTransactionsTM)) {
            if (evt.getType() == TableModelEvent.DELETE) {
                return;
            }
            if (this.tblTransactions.getSelectedRow() != -1) {
                buildEditorCBM();
            }
        }
    }

    /**
     * Rebuilds the editor combo once a selection change has settled, ignoring intermediate
     * adjusting events.
     */
    public void valueChanged(ListSelectionEvent e) {
      if (e.getSource().equals(tblTransactions.getSelectionModel())) {
        if (e.getValueIsAdjusting() == false) {
          if (tblTransactions.getSelectedRow() != -1) {
            buildEditorCBM();
          }
        }
      }
    }

    /**
     * Passes the model row and the allocation's remaining amount, or zero before any allocation,
     * to the table manager.
     */
    private void buildEditorCBM() {
        TableSorter sorter = (TableSorter) this.tblTransactions.getModel();
        int selectedRow = sorter.getActualRow(this.tblTransactions.getSelectedRow());
        if (this.thisProcessPurchaseAllocation != null) {
            thisAccountTableManager.buildEditorCBM(selectedRow, this.thisProcessPurchaseAllocation.getCurrentRemaining());
        }
        else {
          thisAccountTableManager.buildEditorCBM(selectedRow, Helper.ZERO);
        }

    }




  	/**
  	 * A group member cannot have members of its own, so both buttons are disabled and the table is
  	 * not rebuilt. Any other supplier gets a table of its members.
  	 */
  	private void fillDetailsAcGroups()
	{
		System.out.println("Setting up Supplier Group details");
		if (supplier.isGroupMember())
		{
			btnNewSub.setEnabled(false);
			btnDeleteSub.setEnabled(false);
		}
		else
		{
			buildAccountGroupsTM(supplier.listGroupSlaves());
			btnNewSub.setEnabled(true);
			btnDeleteSub.setEnabled(true);
		}
	}
	
	/**
	 * Adds a supplier picked in the search dialog as a group member. It is refused when it is this
	 * supplier, already in this group, a member of another group, or a group master itself. The
	 * row, with the supplier as its shadow object, goes into the table and the member goes into
	 * the supplier. The form is then marked dirty, and handleSave saves the members.
	 */
	private void addSlave()
	{
		// Get Supplier via search
		DialogSearch scrsearch = new DialogSearch();
		scrsearch.setSearchModel(Supplier.getFTS());
		scrsearch.setInitialSearchWords("");
		scrsearch.setLocationRelativeTo(this);
		scrsearch.setVisible(true);
		BusinessObject BO = scrsearch.getBO();
		if (BO == null)
			return;
			
		// Check that this is a valid Supplier selection
		Supplier newslave = (Supplier)BO;
		if (newslave.equals(supplier))
		{
			Helper.msgBoxE(this, "You cannot add this Supplier as a subsidary of itself", "Cannot Add");
			return;
		}
		if (supplier.listGroupSlaves().contains(newslave))
		{
			Helper.msgBoxE(this, "This Supplier is already in this group", "Cannot Add");
			return;
		}
		if (newslave.isGroupMember())
		{
			Helper.msgBoxE(this, "This Supplier is already a member of an account group", "Cannot Add");
			return;
		}
		if (newslave.isGroupMaster())
		{
			Helper.msgBoxE(this, "This Supplier is already a Master Account Group", "Cannot Add");
			return;
		}
		
		// Add Supplier
		Object[] data = {newslave.getCod(),newslave.getNam()};
		Object[] shadow = {newslave};
		modelSlaves.addDataRow(data, shadow);
		supplier.addSlave(newslave);
		nowDirty(null, true);
	}
	
	/**
	 * Removes the selected member. The view row is used directly on modelSlaves, which works
	 * because this table has no sorter.
	 */
	private void deleteSlave()
	{
		int row = tblSubsidaries.getSelectedRow();
		if (row == -1)
			return;
		// Get Supplier via shadow table 
		Supplier delslave = (Supplier)modelSlaves.getShadowValueAt(row, 0);
		modelSlaves.removeDataRow(row);
		supplier.deleteSlave(delslave);
		nowDirty(null, true);
	}
	
	/**
	 * Builds the members table from the code and name of each member supplier.
	 */
	private void buildAccountGroupsTM(List slaves)
	{
		String[] strCols = {"cod", "nam"};
		String[] strHeads = {"Code", "Account"};
		modelSlaves = Helper.buildTM(slaves, strCols, strHeads, Supplier.getET());
		tblSubsidaries.setModel(modelSlaves);
	}
  	

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ie.galrirel.beans.BeanNominalSearch beanNominalSearch;
    private ie.galrirel.beans.BeanOneLineDescription beanDescription1;
    private ie.galrirel.beans.beanNoteEditor beanNote;
    private ie.galrirel.beans.BeanPaymentMethodCombo beanPaymentMethod;
    private ie.galrirel.beans.beanSupplierSearch beanSupplier;
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnDeleteSub;
    private javax.swing.JButton btnNewSub;
    private javax.swing.JButton btnOK;
    private javax.swing.JCheckBox cbxRemittanceRequired;
    private ie.galrirel.accounts.common.ComboVat comboVat;
    private ie.galrirel.accounts.nominalUI.CreditorsControlCombo creditorsControlCombo1;
    private ie.galrirel.accounts.nominalUI.CurrencyCombo currencyCombo;
    private javax.swing.JFormattedTextField ftxUnallocated;
    private ie.galrirel.JData.FocusFormattedTextField ftxtAgreedRate;
    private ie.galrirel.JData.FocusFormattedTextField ftxtCreditDays;
    private ie.galrirel.JData.FocusFormattedTextField ftxtSAdd1;
    private ie.galrirel.JData.FocusFormattedTextField ftxtSAdd2;
    private ie.galrirel.JData.FocusFormattedTextField ftxtSAdd3;
    private ie.galrirel.JData.FocusFormattedTextField ftxtSName;
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JButton jbAllocate;
    private javax.swing.JLabel lblAddress;
    private javax.swing.JLabel lblAgreedRate;
    private javax.swing.JLabel lblBankAccountCode;
    private javax.swing.JLabel lblBankSortCode;
    private javax.swing.JLabel lblCreditDays;
    private javax.swing.JLabel lblDefaultNominal;
    private javax.swing.JLabel lblLegendHistory;
    private javax.swing.JLabel lblLegendQuery;
    private javax.swing.JLabel lblName;
    private javax.swing.JLabel lblPaymentMethod;
    private javax.swing.JLabel lblRemaining;
    private javax.swing.JLabel lblSupplier;
    private javax.swing.JLabel lblVatCode;
    private javax.swing.JLabel lblVatNumber;
    private javax.swing.JPanel main;
    private javax.swing.JMenuBar mbrOptions;
    private javax.swing.JMenuItem mniEmailAlloc;
    private javax.swing.JMenuItem mniReverseAlloc;
    private javax.swing.JMenuItem mniViewAlloc;
    private javax.swing.JMenuItem mnuAlloc;
    private javax.swing.JMenuItem mnuAllocateTx;
    private javax.swing.JMenu mnuAllocation;
    private javax.swing.JMenuItem mnuEditAlloc;
    private javax.swing.JMenuItem mnuEditAlloc1;
    private javax.swing.JMenuItem mnuExit;
    private javax.swing.JMenu mnuFile;
    private javax.swing.JMenuItem mnuQuery;
    private javax.swing.JMenuItem mnuQueryOff;
    private javax.swing.JMenu mnuReports;
    private javax.swing.JMenuItem mnuReverseTx;
    private javax.swing.JMenuItem mnuSave;
    private javax.swing.JMenuItem mnuTransDelete;
    private javax.swing.JMenuItem mnuTransView;
    private javax.swing.JMenuItem mnuUnpassedReasons;
    private javax.swing.JPanel panelAccount;
    private javax.swing.JPanel panelClaims;
    private ie.galrirel.beans.PanelDetailsTable panelClaimsTable;
    private ie.galrirel.accounts.common.PanelContacts panelContacts;
    private javax.swing.JPanel panelCreditTerms;
    private javax.swing.JPanel panelLegend;
    private javax.swing.JPanel panelNotes;
    private javax.swing.JPanel panelRemaining;
    private ie.galrirel.beans.PanelReportIcons panelReporting;
    private javax.swing.JPanel panelSupplier;
    private javax.swing.JPanel panelTrans;
    private javax.swing.JPanel panelTransControls;
    private javax.swing.JPopupMenu popupOnTrans;
    private javax.swing.JPopupMenu popupTxAlloc;
    private javax.swing.JSeparator sprFile;
    private javax.swing.JScrollPane srlAgedDebt;
    private javax.swing.JScrollPane srlTransactions;
    private javax.swing.JTable tblAgedDebt;
    private javax.swing.JTable tblSubsidaries;
    private javax.swing.JTable tblTransactions;
    private javax.swing.JTabbedPane tbpBody;
    private javax.swing.JTabbedPane tbpHeader;
    private javax.swing.JTabbedPane tbpTransactions;
    private javax.swing.JButton toolSave;
    private javax.swing.JToolBar toolbar;
    private javax.swing.JPanel top1;
    private javax.swing.JPanel top2;
    private javax.swing.JPopupMenu transPopup;
    private javax.swing.JTextField txtBankAccountCode;
    private javax.swing.JTextField txtBankSortCode;
    private javax.swing.JTextField txtVatNumber;
    // End of variables declaration//GEN-END:variables

}
