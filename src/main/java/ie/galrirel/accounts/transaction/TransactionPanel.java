/*
 * Swing panel for entering or editing one ledger transaction held in a TransactionManager. Its
 * header controls switch between nominal, purchase and sales entry, and between payment and
 * journal layouts. The constructor builds the components and stores the manager and mode; init()
 * then loads the combo models and opens the allocation or invoice-detail area the mode asks for,
 * and display() copies the manager's fields into the controls. updateEntry() goes the other way:
 * it validates the controls and writes them back into the manager. Payment allocation and purchase
 * invoice detail lines run through process objects obtained from the manager, and the container
 * learns of changes through property change events named resize, currency, bank, date, supplier
 * and enableOK.
 */
package ie.galrirel.accounts.transaction;

import ie.galrirel.JData.BigDecimalCbxCellEditor;
import ie.galrirel.JData.DirtyObserver;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PointOfHireUI.AbstractPayment;
import ie.galrirel.PointOfHireUI.DlgMatchPlantItems;
import ie.galrirel.PointOfHireUI.DlgViewSingle;
import ie.galrirel.Util;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.commonUI.BigDecimalEditor;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.accounts.purchases.PLPaymentType;
import ie.galrirel.accounts.purchases.ProcessPLedger;
import ie.galrirel.accounts.purchases.ProcessPurchasePayment;
import ie.galrirel.accounts.purchases.PurchaseAccountTableManager;
import ie.galrirel.accounts.purchases.PurchaseCCDetail;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.PurchaseTxDetail;
import ie.galrirel.accounts.purchases.PurchaseType;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.purchases.SupplierTerms;
import ie.galrirel.accounts.purchasesUI.CurrencyCalc;
import ie.galrirel.accounts.purchasesUI.dlgSuppInvoiceDetail;
import ie.galrirel.accounts.sales.AccountTableManager;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Lodgement;
import ie.galrirel.accounts.sales.ProcessPayment;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.stock.ProductTypeEditor;
import ie.galrirel.accounts.stock.ui.webaddresslink.WebAddressLinkDialog;
import ie.galrirel.beans.BeanPaymentMethodCombo;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;
import ie.galrirel.common.PleaseWait;
import ie.galrirel.common.TableModelFromTable;
import ie.galrirel.common.map.LinkedMap;
import ie.galrirel.lockmanagement.ILockDatabase;
import ie.galrirel.lockmanagement.LockDatabase;
import ie.torletec.dao.PledgerURLDAO;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.calc.Day;
import ie.torletec.webaddressslink.WebAddressLink;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableRowSorter;

/**
 * DirtyObserver supplies the nowDirty() callback. TableModelListener lets override edits in the
 * VAT analysis model reach tableChanged(), since displaySupplierInvoiceDetails() registers this
 * panel on that model.
 */
public class TransactionPanel extends javax.swing.JPanel implements DirtyObserver, TableModelListener
{
	/**
	 * Mode codes passed to the constructor. The switch in init() matches the literal values 0 to 5
	 * rather than these names, so changing a value here means changing the matching case there
	 * too.
	 */
	public static int PURCHASE_ALLOCATION = 0;
	public static int PURCHASE_INVOICE = 1;
	public static int SALES_ALLOCATION = 2;
	public static int TRANS_EDIT_MODE = 3;
	public static int BANK_REC_MODE = 4;
	public static int JOURNAL_MODE = 5;
	
	
	/**
	 * Entry being shown and edited. It is assigned once in the constructor before init() runs, and
	 * init(), display() and updateCCComboState() all dereference it, so it must not be null.
	 */
	private ie.galrirel.accounts.transaction.TransactionEnquiry.TransactionManager transactionManager = null;
	
	/**
	 * Set by whichever validate...Code method last failed and appended by getErrorMessage(). It
	 * keeps only the most recent failure text.
	 */
	private String nominalErrorMessage;
	/**
	 * Customer code read from hidden column 11 of the customer aged-debt model.
	 * formatCustomerTransactionTable() shows transaction columns 12 and 13 only while this equals
	 * "Total".
	 */
	private String currentCustCode = "";
	/**
	 * Depot number read from hidden column 10 of the customer aged-debt model and passed to
	 * loadAndFilter() together with currentCustCode.
	 */
	private Integer currentDepot = null;
	
	private Customer thisCustomer = null;
	private String currentSupplierCode = "";
	
	private Supplier thisSupplier = null;
	private DCSComboBoxModel mboPaymentType;
	private DCSComboBoxModel mboBankAccount;
	private DCSComboBoxModel mboBankAccountCurrency;
	
	private int myListRow = 0;
	
	private boolean tabledChangedBusy = false;
	
	/**
	 * Flag written only by nowDirty(). It is separate from isDirty, which setDirty() and
	 * clearForm() maintain.
	 */
	private boolean isdirty = false;
	
	private int detailNumber = 0;
	
	private JComboBox cbxAllocationEditor = null;
	private JComboBox cbxDiscountEditor = null;
	/**
	 * Cell editor instances for the allocation and discount columns, distinct from cellEditor and
	 * editor below.
	 */
	private BigDecimalCbxCellEditor thisAllocationEditor = new BigDecimalCbxCellEditor();
	private BigDecimalCbxCellEditor thisDiscountEditor = new BigDecimalCbxCellEditor();
	/**
	 * Single BigDecimal editor shared by the Allocation and Discount columns of the supplier
	 * transactions table.
	 */
	private BigDecimalEditor cellEditor = new BigDecimalEditor(false);
	
	/**
	 * Dirty flag for user edits. Handlers that take input set it, and clearForm() resets it to
	 * false.
	 */
	private boolean isDirty = false;
	/**
	 * Currency id of the selected bank account's nominal. handleBankAccount() sets it, and
	 * displaySupplier() fills it on first use if it is still null.
	 */
	private String bankAccountCurrency = null;
	
	/**
	 * References currently to appear on new ledger entries
	 */
	private List currentReferences = new ArrayList();
	
	private String myBankAccount = null;
	private Period batchPeriod;
	
	/**
	 * Two-decimal field that clearForm() resets to zero along with the other entry fields.
	 */
	private FocusFormattedTextField discountField = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
	
	private ILockDatabase lock = new LockDatabase();
	
	/**
	 * Calendar day of the last date already announced. beanDatePropertyChange() fires its first
	 * date event only when the new day differs, and clearForm() sets this to null so the next date
	 * counts as new.
	 */
	private Day lastDay = null;
	/**
	 * Created in selectCustomerSearchBean() during init(), not in initComponents(), so it is null
	 * until init() has run.
	 */
	private beanCustomerSearch beanCustomerCode;
	
	/**
	 * Purchase Invoice Detail stuff..
	 */
	private PurchaseDetailPanel purchaseDetailPanel;
	/**
	 * Model behind cboCC. Its selected shadow is cast to CostCentre in updateEntry() and
	 * displayEntry().
	 */
	private DCSComboBoxModel costCentreCBM;
	
	// True when only one cost centre is defined
	private static final boolean singlecc = CostCentre.listCCs().size() == 1;
	/**
	 * Nominals the nominal search must not let the user post to. setupNoPostList() builds it once
	 * and it is null before that.
	 */
	private List noPostList = null;
	
	/**
	 * Models for this panel
	 */
	private DefaultComboBoxModel bankOnlyPaymentCBM; 
	private DefaultComboBoxModel allPaymentTypesCBM;
	private DefaultComboBoxModel purchaseTypeComboModel;
	private DefaultComboBoxModel salesTypeComboModel;
	/**
	 * Model set on cboType. Index 0 is Payment and index 1 is Journal, which
	 * cboTypeItemStateChanged() and display() rely on.
	 */
	private DefaultComboBoxModel genericTypeModel;
	
	/** These deal with the Purchase Payment panel */
	private ProcessPurchasePayment thisPurchasePaymentProcess = null;
	/**
	 * Detail-line process for the purchase invoice. handleInvoiceDetails(), setPLedger() or
	 * display() assign it, and handleAmountUpdated() checks it for null before use.
	 */
	private ProcessPLedger pledgerProcess = null;
	private PurchaseLedger pledger = null;
	/**
	 * Purchase ledger row whose detail lines and document links are shown. Links are read from its
	 * list and added to it.
	 */
	private PurchaseLedger invoicePledger = null;
	/**
	 * Aged-debt model of whichever side is open. handleCustomerAgingClick() reads hidden columns
	 * 10 and 11 from it.
	 */
	private DCSTableModel thisAgedDebtTM = null;
	/**
	 * Model of the open transactions shown in either transactions table. Filters and
	 * auto-allocation replace it, and the allocation handlers write into it by model row.
	 */
	private DCSTableModel transactionManagerTM = null;
	private DCSTableModel thisPaymentsTM = null;
	
	/** These deal with the Sales Allocation panel */
	private ProcessPayment thisSalesPayment = null;
	private DCSTableModel thisMasterTM = null;
	private DCSComboBoxModel mboAccount;
	private boolean useBankAccount = false;
	private String thisBankAccountCode = null;
	/**
	 * Editor put on the Allocation and Discount columns of the customer transactions table.
	 */
	private BigDecimalEditor editor = new BigDecimalEditor();
	
	public static final int SALES_VIEW = 1;
	public static final int POH_VIEW = 2;
	@SuppressWarnings("unused")
	private int _view = 1;
	private Lodgement myLodgement = null;
	private String disableCombo = null;
	/**
	 * Detail and VAT models taken from pledgerProcess by displaySupplierInvoiceDetails(). modelVat
	 * carries this panel as a listener for override edits.
	 */
	private DCSTableModel modelNominal = null;
	private DCSTableModel modelVat = null;
	
	private boolean editable = true;
	/**
	 * Conversion rate of the invoice, recorded by setPLedger().
	 */
	private BigDecimal _exchangeRate = Helper.ONE;
	/**
	 * True while displaySupplierInvoiceDetails() swaps table models, so handleAmountUpdated()
	 * ignores changes raised by that swap. A finally block clears it even if a model call throws.
	 */
	private boolean programInControl = false;
	
	private String bankAccountCode;

	/**
	 * Mode code from the constructor. init() and the ledger-type setters read it to choose a
	 * layout.
	 */
	private int mode = 0;
	
	private javax.swing.JSplitPane allocatePane;
	private ie.galrirel.beans.BeanOneLineDescription beanAccountName;
	private ie.galrirel.beans.beanDatePicker beanDate;
	private ie.galrirel.beans.BeanNominalSearch beanNominalSearch;
	private ie.galrirel.beans.BeanPaymentMethodCombo beanSupplierPaymentMethod;
	private ie.galrirel.beans.beanSupplierSearch beanSupplierSearch;
	private javax.swing.JButton btnAllocate;
	private javax.swing.JButton btnCloseAllocationPanel;
	private javax.swing.JButton btnInvoiceDetails;
	private javax.swing.JComboBox cboBankAccount;
	private javax.swing.JComboBox cboCC;
	private javax.swing.JComboBox cboCustomerPaymentMethod;
	private javax.swing.JComboBox cboLedgerType;
	private javax.swing.JComboBox cboType;
	private javax.swing.JCheckBox chkInvoicePassed;
	private javax.swing.JPanel costCentrePanel;
	private ie.galrirel.accounts.purchasesUI.CurrencyCalc creditCurrencyPanel;
	private ie.galrirel.accounts.purchasesUI.CurrencyCalc debitCurrencyPanel;
	private javax.swing.JPanel firstPanel;
	private javax.swing.JFormattedTextField ftxPaymentAmount;
	private javax.swing.JFormattedTextField ftxPurchaseUnallocated;
	private javax.swing.JFormattedTextField ftxSalesUnallocated;
	private FocusFormattedTextField ftxtBankCharge;
	private FocusFormattedTextField ftxtDescription;
	private FocusFormattedTextField ftxtOneLineNote;
	private FocusFormattedTextField ftxtUnallocated;
	private javax.swing.JPanel jPanel10;
	private javax.swing.JPanel jPanel11;
	private javax.swing.JPanel jPanel12;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel8;
	private javax.swing.JPanel jPanel9;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane3;
	private javax.swing.JScrollPane jScrollPane4;
	private javax.swing.JSplitPane jSplitPane2;
	private javax.swing.JTabbedPane jTabbedPane1;
	private javax.swing.JLabel lblBankAccount;
	private javax.swing.JLabel lblBankCharges;
	private javax.swing.JLabel lblCostCentre;
	private javax.swing.JLabel lblCredit;
	private javax.swing.JLabel lblCustomer;
	private javax.swing.JLabel lblDate;
	private javax.swing.JLabel lblDebit;
	private javax.swing.JLabel lblDesc;
	private javax.swing.JLabel lblInvoicePassed;
	private javax.swing.JLabel lblLedgerType;
	private javax.swing.JLabel lblLegendHistory;
	private javax.swing.JLabel lblLegendQuery;
	private javax.swing.JLabel lblNominal;
	private javax.swing.JLabel lblPayment;
	private javax.swing.JLabel lblPaymentMethod;
	private javax.swing.JLabel lblReference;
	private javax.swing.JLabel lblRemaining;
	private javax.swing.JLabel lblRemaining1;
	private javax.swing.JLabel lblRemaining2;
	private javax.swing.JLabel lblSupplier;
	private javax.swing.JLabel lblType;
	private javax.swing.JMenuItem mnuAllocatePurchaseTx;
	private javax.swing.JMenuItem mnuAllocateSalesAged;
	private javax.swing.JMenuItem mnuAllocateSalesTx;
	private javax.swing.JMenuItem mnuAllocateSupplierAged;
	private javax.swing.JMenuItem mnuReversePurchaseTx;
	private javax.swing.JMenuItem mnuReverseSalesAgedDebt;
	private javax.swing.JMenuItem mnuReverseSalesTx;
	private javax.swing.JMenuItem mnuReverseSupplierAged;
	private PanelDetailsTable panelNominals;
	private javax.swing.JPanel panelVatAnalysis;
	private javax.swing.JPanel pnlNominalAnalysis;
	private javax.swing.JPanel pnlRemaining;
	private javax.swing.JPanel pnlTxAllocate;
	private javax.swing.JPopupMenu popupSalesAgedDebt;
	private javax.swing.JPopupMenu popupSalesTxAlloc;
	private javax.swing.JPopupMenu popupSupplierAgedDebt;
	private javax.swing.JPopupMenu popupSupplierTxAlloc;
	private javax.swing.JPanel purchaseAllocationPanel;
	private javax.swing.JPanel purchaseInvoiceDetailsPanel;
	private javax.swing.JPanel salesAllocationPanel;
	private javax.swing.JScrollPane srlAgedDebt;
	private javax.swing.JScrollPane srlVatAnalysis;
	private javax.swing.JTable tblCustomerAgedDebt;
	private javax.swing.JTable tblCustomerTransactions;
	private javax.swing.JTable tblSupplierAgedDebt;
	private javax.swing.JTable tblSupplierTransactions;
	private javax.swing.JTable tblVatAnalysis;
	private javax.swing.JPanel textPanel;
	private javax.swing.JPanel transTypePanel;
	private javax.swing.JTextField txtReference;
	private PanelDetailsTable webAddressLinkPanelDetailsTable;
	
	public TransactionPanel(ie.galrirel.accounts.transaction.TransactionEnquiry.TransactionManager aBean, int mode)
	{
		// Generated components must exist before anything else, because init() configures them.
		initComponents();	
		// The manager and mode are stored before init(), which reads both.
		transactionManager = aBean;
		this.mode = mode;
		// Loads models, builds the customer search, hides the lower panels and lays out according
		// to the mode.
		init();
		// initComponents() leaves the date picker read-only; here it is made editable for entry.
		beanDate.setEditable(true);
		// Sets the cost centre combo's enabled state from the nominal now selected. It may also
		// announce that nominal's currency.
		updateCCComboState();
		// Copies the manager into the controls. For modes 3 to 5, init() has already done this
		// once, so it runs twice.
		display();
		
	}
	
	private void init()
	{
		// The bank account chooser is hidden for bank reconciliation, transaction edit and journal
		// modes. handleSetBank() below still loads its model and fires the currency event.
		if (mode == BANK_REC_MODE || mode == TRANS_EDIT_MODE || mode == JOURNAL_MODE)
		{
			lblBankAccount.setVisible(false);
			cboBankAccount.setVisible(false);
		}
		// Must run before the user searches nominals, because it hands the excluded list to
		// beanNominalSearch.
		setupNoPostList();
		/*
		 * Payment types
		 */
		this.bankOnlyPaymentCBM = AbstractPayment.getBankOnlyPaymentTypeCombo();
		this.allPaymentTypesCBM = AbstractPayment.getPaymentTypeCombo();
		
		// Cost centre choices are loaded once here. updateCCComboState() later enables or disables
		// the combo.
		this.costCentreCBM = CostCentre.getComboModel();
		
		cboCC.setModel(costCentreCBM);
		
		purchaseTypeComboModel = new DefaultComboBoxModel();
		purchaseTypeComboModel.addElement(PurchaseType.INVOICE);
		purchaseTypeComboModel.addElement(PurchaseType.JOURNAL_CREDIT);
		purchaseTypeComboModel.addElement(PurchaseType.PAYMENT_CHEQUE);
		purchaseTypeComboModel.addElement(PurchaseType.JOURNAL_DEBIT);
		purchaseTypeComboModel.addElement(PurchaseType.PAYMENT_EFT);
		
		salesTypeComboModel = new DefaultComboBoxModel();
		salesTypeComboModel.addElement(SalesType.DEBIT_JOURNAL);
		salesTypeComboModel.addElement(SalesType.CREDIT_JOURNAL);
		salesTypeComboModel.addElement(SalesType.PAYMENT);
		salesTypeComboModel.addElement(SalesType.REFUND);
		
		// Only these two entries are offered to the user, so cboType's index alone decides between
		// payment and journal layout.
		genericTypeModel = new DefaultComboBoxModel();
		genericTypeModel.addElement("Payment");
		genericTypeModel.addElement("Journal");
		
		cboType.setModel(genericTypeModel);
		
		/*
		 * Set customer search bean to cover both depots if necessary.
		 */
		selectCustomerSearchBean();
		// Both currency panels listen to this panel. Registering them before handleSetBank() means
		// its currency event reaches them.
		addPropertyChangeListener(debitCurrencyPanel);
		addPropertyChangeListener(creditCurrencyPanel);
		// Throws ApplicationException if no bank account is selected or its record is missing, so
		// the panel cannot be built without a bank account.
		handleSetBank();
		/*
		 * hide the allocation panel
		 */
		purchaseAllocationPanel.setVisible(false);
		salesAllocationPanel.setVisible(false);
		btnAllocate.setVisible(false);
		btnCloseAllocationPanel.setVisible(false);
		btnInvoiceDetails.setVisible(false);
		purchaseInvoiceDetailsPanel.setVisible(false);
		
		// initComponents() hid the links table's edit and delete buttons; they are shown here. A
		// double click is mapped to the OPENBROWSER command that
		// webAddressLinkPanelDetailsTableActionPerformed() handles.
		webAddressLinkPanelDetailsTable.setEditVisible(true);
		webAddressLinkPanelDetailsTable.setDeleteVisible(true);
		webAddressLinkPanelDetailsTable.setDefaultDoubleClickEvent("OPENBROWSER");
		
		
		// Purchase (0) and sales (2) allocation hide the header and open the allocation panel.
		// Purchase invoice (1) hides the header and opens invoice details. Modes 3 to 5 fill the
		// header through display(). Any other value matches no case and only the resize event
		// fires.
		switch (mode)
		{
			case 0 : hideTopPanel();
			 		 handleAllocation();
				   	 break;
			case 1 : hideTopPanel(); 
					 handleInvoiceDetails();
					 break;
			case 2 : hideTopPanel();
					handleAllocation();
					break;
			case 3 : display();
					break;
			case 4 : display();
					break;
			case 5 : display();
					break;
		}
		// Lets the container re-layout after panels were shown or hidden.
		firePropertyChange("resize", null,null);
	}
	
	private void hideTopPanel()
	{
		// Used by the allocation and invoice modes, where the header fields are not edited.
		firstPanel.setVisible(false);
		textPanel.setVisible(false);
		beanAccountName.setVisible(false);
		ftxtOneLineNote.setVisible(false);
	}
	
	private void handleSetBank()
	{
		// The bank nominal list becomes cboBankAccount's model, and its default selection drives
		// the currency announced below.
		mboBankAccount = Nominal.getBankAccounts();
		cboBankAccount.setModel(mboBankAccount);
		final String accountCode = (String)mboBankAccount.getSelectedShadow();
		if (accountCode == null)
		{
			// A model with no selected shadow means no bank account exists to pay from, so the
			// panel refuses to continue.
			throw new ApplicationException("Error setting up bank accounts!");
		}
		final BankAccounts bank = BankAccounts.findbyPK(accountCode);
		if (bank == null)
		{
			throw new ApplicationException("Error setting currency on bank account " + accountCode);
		}
		// The currency of the default bank account is announced to the currency panels registered
		// in init().
		final ForeignExchange c = ForeignExchange.findbyPK(bank.getCurrencyId());
		firePropertyChange("currency", null, c);
	}
	
	private void handleInvoiceDetail()
	{
		
	}
	
	public void setupNoPostList()
	{
		// The list is kept, so calls after the first return at once.
		if (this.noPostList != null)
		{
			return;
		}
		List listAssetRegisters = AssetRegister.getList();
		this.noPostList = new Vector();
		for (Iterator it1=listAssetRegisters.iterator(); it1.hasNext(); )
		{
			AssetRegister assetReg = (AssetRegister)it1.next();
			// Non-capitalised registers and registers without a cost nominal add nothing.
			if (assetReg.isNonCapitalised() == true || assetReg.isnullNominalCost() == true)
			{
				continue;
			}
			try
			{
				// A register whose cost nominal cannot be found falls into the empty catch below
				// and is skipped. contains() keeps each nominal once, so two registers sharing a
				// cost nominal add it a single time.
				Nominal thisNominal = Nominal.findbyPK(assetReg.getNominalCost());
				if (this.noPostList.contains(thisNominal) == false)
				{
					this.noPostList.add(thisNominal);
				}
			}
			catch (JDataNotFoundException e){}
		}
		// Get all subsidiaries of creditor total
		try
		{
			// Every subsidiary of the reserved creditor_total account is also barred. If either
			// lookup throws JDataNotFoundException, the list keeps only what was added before.
			for (Iterator it2 = Nominal.getSubsidiaries(ReservedAccount.findByKeyName("creditor_total").getAccountCode()); it2.hasNext(); )
			{
				Nominal aSub = (Nominal)it2.next();
				if (this.noPostList.contains(aSub) == false)
				{
					this.noPostList.add(aSub);
				}
			}
		}
		catch (JDataNotFoundException e){}
		// The search bean receives the finished list, so later nominal searches exclude these
		// accounts.
		this.beanNominalSearch.setNoPostList(this.noPostList);
	}
	
	private void updateCCComboState()
	{
		final Nominal selectedNominal = this.beanNominalSearch.getNominal();
		// The cost centre applies only to trading nominals. With no nominal chosen the combo stays
		// enabled.
		this.cboCC.setEnabled(selectedNominal == null || selectedNominal.isTrading());
		
		/*
		 * if the currency has not been set by the bank account and has been set here
		 * then fire this event.
		 */
		if (transactionManager.getCurrency()== null && beanNominalSearch.getNominal() != null)
		{
			// The home currency value is overwritten on the next line, so the event carries the
			// chosen nominal's own currency.
			ForeignExchange c = ForeignExchange.getHomeCurrency();
			c = ForeignExchange.findbyPK(beanNominalSearch.getNominal().getCurrencyId());
			firePropertyChange("currency", null, c);
		}
	}
	
	private void selectCustomerSearchBean()
	{
		// Column 3 matches the supplier and nominal searches that share the same header slot.
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		
		boolean depotEditable = false;
		
		// depotEditable becomes true as soon as any depot's number differs from the system
		// depot's. For example, with depots 1 and 2 and the system on depot 1, depot 2 differs, so
		// the all-depot search is used.
		Iterator i = Depot.listAllDepots().iterator();
		for (; i.hasNext();)
		{
			Depot aDepot = (Depot)i.next();
			if ( aDepot.getAcdepot() != SystemInfo.getDepot().getAcdepot())
			{
				depotEditable = true;
			}
		}
		if (depotEditable == false)
		{
			// With a single depot number the search is limited to the system depot and sits on row
			// 2, one cell high.
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.gridy = 2;
			beanCustomerCode = new beanCustomerSearch(SystemInfo.getDepot());
		}
		else
		{
			// With several depots the unrestricted search sits on row 1 and spans two rows.
			gridBagConstraints.gridheight = 2;
			gridBagConstraints.gridy = 1;
			beanCustomerCode = new beanCustomerSearch();
		} 
		// Customer selection events are forwarded to beanCustomerCodePropertyChange().
		beanCustomerCode.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
				beanCustomerCodePropertyChange(evt);
            }
        });		
		firstPanel.add(beanCustomerCode,gridBagConstraints);
		// The account name display follows this search until another ledger type reattaches it.
		beanAccountName.attachTo(beanCustomerCode);
	}
	
	private void display()
	{
		// The date is set first so that any date event reflects the stored entry.
		beanDate.setDate(transactionManager.getDate());
		
		// Ledger code N selects the Nominal index, P selects Purchases, and any other code is
		// treated as Sales.
		if (transactionManager.getLedgerTyp().equalsIgnoreCase("N") )
		{
			cboLedgerType.setSelectedIndex(0);
			setNominalTransactionType();
		}
		else
		if (transactionManager.getLedgerTyp().equalsIgnoreCase("P") )
		{
			// Changing the ledger combo's index also fires cboLedgerTypeItemStateChanged(), so the
			// purchase layout may be applied twice.
			cboLedgerType.setSelectedIndex(1);
			setSupplierTransactionType();
			// Puts the manager's supplier into the search, then displayEntry() fills the amounts,
			// reference, description, note and date.
			displayPurchaseLedgerEntry();
			displayEntry();
			cboCC.setVisible(false);
			lblCostCentre.setVisible(false);
			// A saved purchase payment is locked to its ledger and type. If that saved entry is an
			// invoice, its detail lines are shown from the manager's ProcessPLedger.
			if (transactionManager.isJournal() == false && transactionManager.getPurchaseLedger().isPersistent())
			{
				cboLedgerType.setVisible(false);
				lblLedgerType.setVisible(false);
							
				cboType.setVisible(false);
				lblType.setVisible(false);
				if (this.transactionManager.getProcessPLedger().getPurchaseLedger().getTyp() == PurchaseLedger.INVOICE)
				{
					this.pledgerProcess = transactionManager.getProcessPLedger();
					/*
					 * Invoice details exist, display
					 */
					invoicePledger = pledgerProcess.getPurchaseLedger();
					displaySupplierInvoiceDetails();
					
				}				
			}
			else
			{
				// Purchase journals and unsaved purchase entries hide the bank account chooser.
				lblBankAccount.setVisible(false);
				cboBankAccount.setVisible(false);
		
			}
		}
		else
		{
			// Sales entries load amounts and text through displayEntry(). The cost centre is
			// hidden because it applies only to nominal journals.
			cboLedgerType.setSelectedIndex(2);
			setCustomerTransactionType();
			displayEntry();
			cboCC.setVisible(false);
			lblCostCentre.setVisible(false);
		}
		
		// Index 1 is Journal and 0 is Payment, matching genericTypeModel. A change of index
		// re-runs the matching set...TransType() through cboTypeItemStateChanged().
		if (transactionManager.isJournal())
		{
			cboType.setSelectedIndex(1);
		}
		else
		{
			cboType.setSelectedIndex(0);
		}
	}
	
	private void beanCustomerCodePropertyChange(java.beans.PropertyChangeEvent evt)
	{		
		// Only Customer events with a customer chosen move focus. A cleared search changes nothing
		// here.
		if (evt.getPropertyName().equals("Customer"))
		{
			if (beanCustomerCode.getCustomer() != null)
			{
				displayCustomer();
				if (transactionManager.isJournal() == false)
				{
					// Focus moves after the current event finishes: to the payment amount for
					// payments, and to the debit panel for journals.
					SwingUtilities.invokeLater(new Runnable() { public void run() {
						System.out.println("focusing");
						ftxPaymentAmount.requestFocus();
					}});
				}
				else
				{
					SwingUtilities.invokeLater(new Runnable() { public void run() {
						System.out.println("focusing");
						debitCurrencyPanel.requestFocus();
					}});
				}
			}
		}
	}	
	
	private void handleBankAccount()
	{
		System.out.println("bankaccount");
		// Requires a selection in cboBankAccount, because toString() is called on the selected
		// shadow.
		String bankAccount = ((DCSComboBoxModel)cboBankAccount.getModel()).getSelectedShadow().toString();
        Nominal nominal = Nominal.findbyPK(bankAccount) ;
        // The cached currency id lets displaySupplier() compare it with the supplier's currency
        // without another lookup.
        bankAccountCurrency = nominal.getCurrencyId();
        ForeignExchange currency = nominal.getCurrency();
        // The currency event fires only when the nominal has a currency. The bank event below
        // always fires.
        if (currency != null)
        {
        	firePropertyChange("currency", null, currency);
        }
		firePropertyChange("bank",null, nominal);
	}
	
	public void nowDirty(Object O, boolean dirty)
	{
		System.out.println("Main Form has been sent dirty:" + dirty);
		// DirtyObserver callback. It records the flag in isdirty and nothing else.
		if (dirty != isdirty)
		{
			isdirty = dirty;
		}
	}
	
	private void setDirty(boolean d)
	{
		this.isDirty = d;
	}
	
	private void handlePaymentEntry()
	{
		// Does nothing until a manager is attached.
		if (transactionManager != null)
		{
			if (transactionManager.isJournal() == false)
			{
				// Payments enable Allocate once an amount exists. On the purchase ledger, Details
				// appears and the amount is pushed into the invoice detail lines.
				btnAllocate.setEnabled(true);
				if (transactionManager.isPurchaseLedger())
				{
					btnInvoiceDetails.setVisible(true);
					handleAmountUpdated();
				}
			}
			else if ((transactionManager.isPurchaseLedger() && transactionManager.isDebit()) 
					|| (transactionManager.isSalesLedger() && transactionManager.isCredit()))
			{
				btnAllocate.setVisible(true);
				btnAllocate.setEnabled(true);
			}
			setDirty(true);
			// Tells the container the entry may now be saved.
			firePropertyChange("enableOK", null,null);
		}
	}
	
	private void setNominalTransactionType()
	{
		// Nominal entries are always journals, so both currency panels use journal mode and stay
		// visible.
		this.debitCurrencyPanel.setCalledFrom(CurrencyCalc._JOURNAL);
		this.creditCurrencyPanel.setCalledFrom(CurrencyCalc._JOURNAL);
		this.lblNominal.setVisible(true);
		this.beanNominalSearch.setVisible(true);
		this.beanAccountName.attachTo(beanNominalSearch);
		this.lblSupplier.setVisible(false);
		this.beanSupplierSearch.setVisible(false);
		this.lblCustomer.setVisible(false);
		this.beanCustomerCode.setVisible(false);
		this.lblPayment.setVisible(false);
		this.ftxPaymentAmount.setVisible(false);
		this.lblDebit.setVisible(true);
		this.debitCurrencyPanel.setVisible(true);
		this.lblPaymentMethod.setVisible(false);
		this.cboCustomerPaymentMethod.setVisible(false);
		this.beanSupplierPaymentMethod.setVisible(false);
		this.lblCredit.setVisible(true);
		this.creditCurrencyPanel.setVisible(true);
		this.lblPaymentMethod.setVisible(false);
		this.cboCustomerPaymentMethod.setVisible(false);
		this.beanSupplierPaymentMethod.setVisible(false);
		this.lblBankCharges.setVisible(false);
		this.ftxtBankCharge.setVisible(false);
		// Marks the manager as a nominal journal. Payment and bank charge controls stay hidden
		// because nominal postings have no payment method.
		transactionManager.setLedger("N");
		transactionManager.setJournal(true);
		lblType.setVisible(false);
		cboType.setVisible(false);
		cboCC.setVisible(true);
		lblCostCentre.setVisible(true);
		
		// Focus is deferred so it lands after the layout change and the current event.
		SwingUtilities.invokeLater(new Runnable() { public void run() {
			System.out.println("focusing");
			beanNominalSearch.requestFocus();
		}});
		
	}
	
	private void setSupplierTransactionType()
	{
		// Shows the supplier search in the shared column 3 slot and hides the nominal and customer
		// searches.
		this.lblNominal.setVisible(false);
		this.beanNominalSearch.setVisible(false);
		this.lblSupplier.setVisible(true);
		this.beanSupplierSearch.setVisible(true);
		this.beanAccountName.attachTo(beanSupplierSearch);
		this.lblCustomer.setVisible(false);
		this.beanCustomerCode.setVisible(false);
		this.ftxPaymentAmount.setVisible(false);
	
		this.lblBankCharges.setVisible(false);
		this.ftxtBankCharge.setVisible(false);
		this.cboCustomerPaymentMethod.setVisible(false);
		// The ledger is set before the trans-type call below, which asks the manager which ledger
		// is in use.
		transactionManager.setLedgerTyp("P");
		cboCC.setVisible(false);
		lblCostCentre.setVisible(false);
		// Journal mode forces the journal layout and hides the type chooser. Other modes offer
		// Payment or Journal and start on Payment.
		if (mode == JOURNAL_MODE)
		{
			cboType.setVisible(false);
			lblType.setVisible(false);
			setJournalTransType();
		}
		else
		{
			cboType.setVisible(true);
			lblType.setVisible(true);
			setPaymentTransType();
		}			
		
		SwingUtilities.invokeLater(new Runnable() { public void run() {
			System.out.println("focusing");
			beanSupplierSearch.requestFocus();
		}});
	}
	
	private void setCustomerTransactionType()
	{
		// Shows the customer search in the shared column 3 slot and points the account name
		// display at it.
		this.lblCustomer.setVisible(true);
		this.beanCustomerCode.setVisible(true);
		this.beanAccountName.attachTo(beanCustomerCode);
		this.lblSupplier.setVisible(false);
		this.lblNominal.setVisible(false);
		this.beanSupplierSearch.setVisible(false);
		this.beanNominalSearch.setVisible(false);
		this.lblPaymentMethod.setVisible(false);
		this.beanSupplierPaymentMethod.setVisible(false);
		this.lblBankCharges.setVisible(false);
		this.ftxtBankCharge.setVisible(false);
		// The ledger is set before the trans-type call below, which asks the manager which ledger
		// is in use.
		transactionManager.setLedgerTyp("S");
		cboCC.setVisible(false);
		lblCostCentre.setVisible(false);
		
		// Same choice as the supplier side: journal mode forces the journal layout, otherwise the
		// payment layout is applied.
		if (mode == JOURNAL_MODE)
		{
			cboType.setVisible(false);
			lblType.setVisible(false);
			setJournalTransType();
		}
		else
		{
			cboType.setVisible(true);
			lblType.setVisible(true);
			setPaymentTransType();
		}
		
		SwingUtilities.invokeLater(new Runnable() { public void run() {
			System.out.println("focusing");
			beanCustomerCode.requestFocus();
		}});
	}
	
	private void setJournalTransType()
	{
		// The manager is switched to a journal before the layout changes, so later reads of
		// isJournal() agree with the screen.
		transactionManager.setJournal(true);
		this.lblPayment.setVisible(false);
		this.ftxPaymentAmount.setVisible(false);
		this.lblDebit.setVisible(true);
		this.debitCurrencyPanel.setVisible(true);
		this.lblCredit.setVisible(true);
		this.creditCurrencyPanel.setVisible(true);
		this.lblPaymentMethod.setVisible(false);
		this.cboCustomerPaymentMethod.setVisible(false);
		this.beanSupplierPaymentMethod.setVisible(false);

		// Journal mode on both currency panels lets each carry a separate debit or credit amount.
		this.debitCurrencyPanel.setCalledFrom(CurrencyCalc._JOURNAL);
		this.creditCurrencyPanel.setCalledFrom(CurrencyCalc._JOURNAL);	
		
		// Allocation is not offered from the journal layout itself. handlePaymentEntry() shows it
		// again for a purchase debit or a sales credit.
		btnAllocate.setVisible(false);
		// The cost centre is shown only when the journal is on the nominal ledger.
		if (transactionManager.isNominalLedger())
		{
			cboCC.setVisible(true);
			lblCostCentre.setVisible(true);
		}
		else
		{
			cboCC.setVisible(false);
			lblCostCentre.setVisible(false);
		}
	}
	
	private void setPaymentTransType()
	{
		// The manager is switched to payment before the controls, so later isJournal() reads agree
		// with the screen.
		transactionManager.setJournal(false);
		this.debitCurrencyPanel.setCalledFrom(CurrencyCalc._PAYMENT);
		this.creditCurrencyPanel.setCalledFrom(CurrencyCalc._PAYMENT);
		this.lblPayment.setVisible(true);
		this.lblCredit.setVisible(false);
		this.lblDebit.setVisible(false);
		this.creditCurrencyPanel.setVisible(false);
		cboCC.setVisible(false);
		lblCostCentre.setVisible(false);
        
        // show the payment controls for the ledger in use
		this.lblPaymentMethod.setVisible(true);
		if (transactionManager.isSalesLedger())
		{
			// The two fixed items set in initComponents() are replaced by the bank-only payment
			// types for sales payments.
			this.cboCustomerPaymentMethod.setModel(this.bankOnlyPaymentCBM);
			
            // Sales payments take a plain home amount in ftxPaymentAmount, which shares the debit
            // panel's grid cell.
            this.ftxPaymentAmount.setVisible(true);
			this.debitCurrencyPanel.setVisible(false);
			this.cboCustomerPaymentMethod.setVisible(true);
			this.beanSupplierPaymentMethod.setVisible(false);
		}
		else
		{
			// Purchase payments use the debit currency panel and the supplier payment method bean,
			// which shares its cell with the customer combo.
			this.ftxPaymentAmount.setVisible(false);
			this.debitCurrencyPanel.setVisible(true);
			this.cboCustomerPaymentMethod.setVisible(false);
			this.beanSupplierPaymentMethod.setVisible(true);
		}
		// Allocate stays disabled until handlePaymentEntry() sees an amount.
		this.btnAllocate.setVisible(true);
		this.btnAllocate.setEnabled(false);
	}
	
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Generated layout code. Several controls share one grid cell, and init() and the
        // ledger-type setters show only one of each group.
        java.awt.GridBagConstraints gridBagConstraints;

        popupSalesAgedDebt = new javax.swing.JPopupMenu();
        mnuAllocateSalesAged = new javax.swing.JMenuItem();
        mnuReverseSalesAgedDebt = new javax.swing.JMenuItem();
        popupSalesTxAlloc = new javax.swing.JPopupMenu();
        mnuAllocateSalesTx = new javax.swing.JMenuItem();
        mnuReverseSalesTx = new javax.swing.JMenuItem();
        popupSupplierAgedDebt = new javax.swing.JPopupMenu();
        mnuAllocateSupplierAged = new javax.swing.JMenuItem();
        mnuReverseSupplierAged = new javax.swing.JMenuItem();
        popupSupplierTxAlloc = new javax.swing.JPopupMenu();
        mnuAllocatePurchaseTx = new javax.swing.JMenuItem();
        mnuReversePurchaseTx = new javax.swing.JMenuItem();
        purchaseAllocationPanel = new javax.swing.JPanel();
        jPanel12 = new javax.swing.JPanel();
        jSplitPane2 = new javax.swing.JSplitPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblSupplierAgedDebt = new javax.swing.JTable();
        jPanel11 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        tblSupplierTransactions = new javax.swing.JTable();
        jPanel10 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        lblLegendQuery = new javax.swing.JLabel();
        lblLegendHistory = new javax.swing.JLabel();
        chkInvoicePassed = new javax.swing.JCheckBox();
        lblInvoicePassed = new javax.swing.JLabel();
        jPanel9 = new javax.swing.JPanel();
        lblRemaining = new javax.swing.JLabel();
        ftxPurchaseUnallocated = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        salesAllocationPanel = new javax.swing.JPanel();
        pnlRemaining = new javax.swing.JPanel();
        lblRemaining1 = new javax.swing.JLabel();
        ftxSalesUnallocated = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        allocatePane = new javax.swing.JSplitPane();
        srlAgedDebt = new javax.swing.JScrollPane();
        tblCustomerAgedDebt = new javax.swing.JTable();
        pnlTxAllocate = new javax.swing.JPanel();
        jScrollPane4 = new javax.swing.JScrollPane();
        tblCustomerTransactions = new javax.swing.JTable();
        purchaseInvoiceDetailsPanel = new javax.swing.JPanel();
        panelVatAnalysis = new javax.swing.JPanel();
        srlVatAnalysis = new javax.swing.JScrollPane();
        tblVatAnalysis = new javax.swing.JTable();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        pnlNominalAnalysis = new javax.swing.JPanel();
        lblRemaining2 = new javax.swing.JLabel();
        panelNominals = new ie.galrirel.beans.PanelDetailsTable();
        ftxtUnallocated = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        webAddressLinkPanelDetailsTable = new ie.galrirel.beans.PanelDetailsTable();
        jPanel3 = new javax.swing.JPanel();
        firstPanel = new javax.swing.JPanel();
        lblLedgerType = new javax.swing.JLabel();
        cboLedgerType = new javax.swing.JComboBox<String>();
        lblDate = new javax.swing.JLabel();
        beanDate = new beanDatePicker();
        lblBankAccount = new javax.swing.JLabel();
        cboBankAccount = new javax.swing.JComboBox<String>();
        btnAllocate = new javax.swing.JButton();
        btnCloseAllocationPanel = new javax.swing.JButton();
        btnInvoiceDetails = new javax.swing.JButton();
        lblBankCharges = new javax.swing.JLabel();
        ftxtBankCharge = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        lblPayment = new javax.swing.JLabel();
        debitCurrencyPanel = new CurrencyCalc();
        lblPaymentMethod = new javax.swing.JLabel();
        beanSupplierPaymentMethod = new BeanPaymentMethodCombo();
        cboCustomerPaymentMethod = new javax.swing.JComboBox<String>();
        ftxPaymentAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        creditCurrencyPanel = new CurrencyCalc();
        lblDebit = new javax.swing.JLabel();
        lblCredit = new javax.swing.JLabel();
        lblCustomer = new javax.swing.JLabel();
        lblSupplier = new javax.swing.JLabel();
        beanSupplierSearch = new beanSupplierSearch();
        beanNominalSearch = new ie.galrirel.beans.BeanNominalSearch();
        lblNominal = new javax.swing.JLabel();
        lblCostCentre = new javax.swing.JLabel();
        lblType = new javax.swing.JLabel();
        ftxtDescription = new FocusFormattedTextField(Helper.getFormatString());
        lblDesc = new javax.swing.JLabel();
        lblReference = new javax.swing.JLabel();
        txtReference = new javax.swing.JTextField();
        beanAccountName = new ie.galrirel.beans.BeanOneLineDescription();
        ftxtOneLineNote = new FocusFormattedTextField(Helper.getFormatString());
        costCentrePanel = new javax.swing.JPanel();
        cboCC = new javax.swing.JComboBox<String>();
        transTypePanel = new javax.swing.JPanel();
        cboType = new javax.swing.JComboBox<String>();
        textPanel = new javax.swing.JPanel();

        mnuAllocateSalesAged.setText("Auto Allocation");
        mnuAllocateSalesAged.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuAllocateSalesAgedActionPerformed(evt);
            }
        });

        popupSalesAgedDebt.add(mnuAllocateSalesAged);

        mnuReverseSalesAgedDebt.setText("Reverse Allocation");
        mnuReverseSalesAgedDebt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuReverseSalesAgedDebtActionPerformed(evt);
            }
        });

        popupSalesAgedDebt.add(mnuReverseSalesAgedDebt);

        mnuAllocateSalesTx.setText("Auto Allocation");
        mnuAllocateSalesTx.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuAllocateSalesTxActionPerformed(evt);
            }
        });
        popupSalesTxAlloc.add(mnuAllocateSalesTx);

        mnuReverseSalesTx.setText("Reverse Allocation");
        mnuReverseSalesTx.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuReverseSalesTxActionPerformed(evt);
            }
        });
        popupSalesTxAlloc.add(mnuReverseSalesTx);

        mnuAllocateSupplierAged.setText("Auto Allocation");
        mnuAllocateSupplierAged.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuAllocateSupplierAgedActionPerformed(evt);
            }
        });
        popupSupplierAgedDebt.add(mnuAllocateSupplierAged);

        mnuReverseSupplierAged.setText("Reverse Allocation");
        mnuReverseSupplierAged.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuReverseSupplierAgedActionPerformed(evt);
            }
        });
        popupSupplierAgedDebt.add(mnuReverseSupplierAged);

        mnuAllocatePurchaseTx.setText("Auto Allocation");
        mnuAllocatePurchaseTx.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuAllocatePurchaseTxActionPerformed(evt);
            }
        });
        popupSupplierTxAlloc.add(mnuAllocatePurchaseTx);

        mnuReversePurchaseTx.setText("Reverse Allocation");
        mnuReversePurchaseTx.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuReversePurchaseTxActionPerformed(evt);
            }
        });
        popupSupplierTxAlloc.add(mnuReversePurchaseTx);

        setLayout(new java.awt.GridBagLayout());

        purchaseAllocationPanel.setLayout(new java.awt.BorderLayout());

        jPanel12.setLayout(new java.awt.BorderLayout());

        purchaseAllocationPanel.add(jPanel12, java.awt.BorderLayout.NORTH);

        jSplitPane2.setDividerLocation(70);
        jSplitPane2.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        jScrollPane1.setBorder(javax.swing.BorderFactory.createTitledBorder("Allocate against Aged Debt"));
        jScrollPane1.setMinimumSize(new java.awt.Dimension(460, 60));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(460, 60));

        // Placeholder model. displaySupplierTransactions() replaces it with the process's
        // aged-debt model.
        tblSupplierAgedDebt.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null, null, null}
            },
            new String [] {
                "Current", "30 Days", "60 Days", "90 Days", "120 Days", "150 Days", "Unallocated", "Total"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tblSupplierAgedDebt.setName("tblAgedCred");
        // Left clicks filter the transactions by age band; other buttons open the allocation
        // popup.
        tblSupplierAgedDebt.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblSupplierAgedDebtMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblSupplierAgedDebt);

        jSplitPane2.setTopComponent(jScrollPane1);

        jPanel11.setBorder(javax.swing.BorderFactory.createTitledBorder("Allocated Against The Following Transactions"));
        jPanel11.setLayout(new java.awt.BorderLayout());

        jScrollPane3.setAlignmentX(0.0F);
        jScrollPane3.setAlignmentY(0.0F);
        jScrollPane3.setPreferredSize(new java.awt.Dimension(350, 102));

        tblSupplierTransactions.setFont(new java.awt.Font("Dialog", 0, 11));
        // Placeholder model. formatSupplierTransactionTable() replaces it with
        // transactionManagerTM.
        tblSupplierTransactions.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        tblSupplierTransactions.setName("tblTransactionsPurch");
        tblSupplierTransactions.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblSupplierTransactionsMouseClicked(evt);
            }
        });
        // JTable fires tableCellEditor when an edit starts or stops, which is what refreshes the
        // remaining amount.
        tblSupplierTransactions.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                tblSupplierTransactionsPropertyChange(evt);
            }
        });
        jScrollPane3.setViewportView(tblSupplierTransactions);

        jPanel11.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        jPanel10.setLayout(new java.awt.GridLayout(0, 2));

        jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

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

        // Starts selected, and its handler sets it back to selected on every click.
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

        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        lblRemaining.setFont(new java.awt.Font("Dialog", 0, 11));
        lblRemaining.setText("Remaining");
        jPanel9.add(lblRemaining);

        // Read-only. Allocation handlers write the process's remaining amount here.
        ftxPurchaseUnallocated.setEditable(false);
        ftxPurchaseUnallocated.setDisabledTextColor(java.awt.Color.white);
        ftxPurchaseUnallocated.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxPurchaseUnallocated.setMinimumSize(new java.awt.Dimension(90, 20));
        ftxPurchaseUnallocated.setPreferredSize(new java.awt.Dimension(90, 20));
        jPanel9.add(ftxPurchaseUnallocated);

        jPanel10.add(jPanel9);

        jPanel11.add(jPanel10, java.awt.BorderLayout.SOUTH);

        jSplitPane2.setRightComponent(jPanel11);

        purchaseAllocationPanel.add(jSplitPane2, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 0.9;
        // Row 9 is shared by the purchase allocation, sales allocation and invoice details panels.
        // init() hides all three, so visibility decides which one fills the row.
        add(purchaseAllocationPanel, gridBagConstraints);

        salesAllocationPanel.setLayout(new java.awt.BorderLayout());

        pnlRemaining.setLayout(new java.awt.GridBagLayout());

        lblRemaining1.setFont(new java.awt.Font("Dialog", 0, 11));
        lblRemaining1.setText("Remaining");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 2);
        pnlRemaining.add(lblRemaining1, gridBagConstraints);

        ftxSalesUnallocated.setEditable(false);
        ftxSalesUnallocated.setDisabledTextColor(java.awt.Color.white);
        ftxSalesUnallocated.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxSalesUnallocated.setMinimumSize(new java.awt.Dimension(90, 20));
        ftxSalesUnallocated.setPreferredSize(new java.awt.Dimension(90, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 5);
        pnlRemaining.add(ftxSalesUnallocated, gridBagConstraints);

        salesAllocationPanel.add(pnlRemaining, java.awt.BorderLayout.SOUTH);

        // Aged debt on top, transactions below. Resize weight 0.5 splits any extra height evenly.
        allocatePane.setDividerLocation(80);
        allocatePane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        allocatePane.setResizeWeight(0.5);

        srlAgedDebt.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Allocate against Aged Debt", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 11)));
        srlAgedDebt.setMinimumSize(new java.awt.Dimension(460, 60));
        srlAgedDebt.setPreferredSize(new java.awt.Dimension(460, 60));

        tblCustomerAgedDebt.setFont(new java.awt.Font("Dialog", 0, 11));
        tblCustomerAgedDebt.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null, null, null}
            },
            new String [] {
                "Current", "30 Days", "60 Days", "90 Days", "120 Days", "150 Days", "Unallocated", "Total"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Left single clicks filter by age band; other buttons open the sales popup.
        tblCustomerAgedDebt.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblCustomerAgedDebtMouseClicked(evt);
            }
        });
        srlAgedDebt.setViewportView(tblCustomerAgedDebt);

        allocatePane.setTopComponent(srlAgedDebt);

        pnlTxAllocate.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Allocated Against The Following Transactions", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 11)));
        pnlTxAllocate.setEnabled(false);
        pnlTxAllocate.setMinimumSize(new java.awt.Dimension(35, 300));
        pnlTxAllocate.setLayout(new java.awt.BorderLayout());

        jScrollPane4.setAlignmentX(0.0F);
        jScrollPane4.setAlignmentY(0.0F);
        jScrollPane4.setPreferredSize(new java.awt.Dimension(350, 102));

        tblCustomerTransactions.setFont(new java.awt.Font("Dialog", 0, 11));
        tblCustomerTransactions.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        tblCustomerTransactions.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblCustomerTransactionsMouseClicked(evt);
            }
        });
        // Drives the touch-list update and remaining refresh in
        // tblCustomerTransactionsPropertyChange().
        tblCustomerTransactions.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                tblCustomerTransactionsPropertyChange(evt);
            }
        });
        jScrollPane4.setViewportView(tblCustomerTransactions);

        pnlTxAllocate.add(jScrollPane4, java.awt.BorderLayout.CENTER);

        allocatePane.setBottomComponent(pnlTxAllocate);

        salesAllocationPanel.add(allocatePane, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        add(salesAllocationPanel, gridBagConstraints);

        purchaseInvoiceDetailsPanel.setMinimumSize(new java.awt.Dimension(400, 400));
        purchaseInvoiceDetailsPanel.setPreferredSize(new java.awt.Dimension(400, 400));
        purchaseInvoiceDetailsPanel.setLayout(new java.awt.GridBagLayout());

        panelVatAnalysis.setBorder(javax.swing.BorderFactory.createTitledBorder("Vat Analysis"));
        panelVatAnalysis.setFont(new java.awt.Font("Dialog", 0, 11));
        panelVatAnalysis.setPreferredSize(new java.awt.Dimension(10, 110));
        panelVatAnalysis.setLayout(new java.awt.GridBagLayout());

        srlVatAnalysis.setFont(new java.awt.Font("Dialog", 0, 11));
        srlVatAnalysis.setRequestFocusEnabled(false);

        tblVatAnalysis.setFont(new java.awt.Font("Dialog", 0, 11));
        // Placeholder. displaySupplierInvoiceDetails() installs the process's VAT model, whose
        // column 4 holds the override.
        tblVatAnalysis.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Code", "Rate", "Goods", "Vat", "Override"
            }
        ) {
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
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.2;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 2);
        purchaseInvoiceDetailsPanel.add(panelVatAnalysis, gridBagConstraints);

        pnlNominalAnalysis.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlNominalAnalysis.setLayout(new java.awt.GridBagLayout());

        lblRemaining2.setFont(new java.awt.Font("Dialog", 0, 11));
        lblRemaining2.setText("Remaining");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 7, 2);
        pnlNominalAnalysis.add(lblRemaining2, gridBagConstraints);

        panelNominals.setFont(new java.awt.Font("Dialog", 0, 11));
        panelNominals.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                " "
            }
        ));
        panelNominals.setPreferredSize(new java.awt.Dimension(10, 200));
        // The bean declares TooManyListenersException, so it can refuse a second listener. A
        // refusal is only printed.
        try
        {
            panelNominals.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    panelNominalsActionPerformed(evt);
                }
            });
        }
        catch (TooManyListenersException e1)
        {
            e1.printStackTrace();
        }
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlNominalAnalysis.add(panelNominals, gridBagConstraints);

        ftxtUnallocated.setEditable(false);
        ftxtUnallocated.setBackground(new java.awt.Color(255, 255, 204));
        ftxtUnallocated.setColumns(10);
        ftxtUnallocated.setHorizontalAlignment(4);
        ftxtUnallocated.setFont(new java.awt.Font("Dialog", 0, 11));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 77);
        pnlNominalAnalysis.add(ftxtUnallocated, gridBagConstraints);

        jTabbedPane1.addTab("Details", pnlNominalAnalysis);

        // Hidden here. init() shows edit and delete again.
        webAddressLinkPanelDetailsTable.setDeleteVisible(false);
        webAddressLinkPanelDetailsTable.setEditVisible(false);

        try
        {
            // Routes NEW, EDIT, DELETE, OPENBROWSER and DROP commands to
            // webAddressLinkPanelDetailsTableActionPerformed().
            webAddressLinkPanelDetailsTable.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    webAddressLinkPanelDetailsTableActionPerformed(evt);
                }
            });
        }
        catch (TooManyListenersException e1)
        {
            e1.printStackTrace();
        }
        jTabbedPane1.addTab("Additional Documents", webAddressLinkPanelDetailsTable);


        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        purchaseInvoiceDetailsPanel.add(jTabbedPane1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.2;
        purchaseInvoiceDetailsPanel.add(jPanel3, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        add(purchaseInvoiceDetailsPanel, gridBagConstraints);

        firstPanel.setLayout(new java.awt.GridBagLayout());

        lblLedgerType.setFont(new java.awt.Font("Dialog", 0, 11));
        lblLedgerType.setText("Ledger");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(lblLedgerType, gridBagConstraints);

        cboLedgerType.setFont(new java.awt.Font("Dialog", 0, 11));
        // Index order is relied on: 0 Nominal, 1 Purchases, 2 Sales, matching display() and
        // cboLedgerTypeItemStateChanged().
        cboLedgerType.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Nominal", "Purchases", "Sales" }));
        cboLedgerType.setName("cmbBankAccount");
        // Item events drive the layout switch. The action and property handlers attached below
        // have empty bodies.
        cboLedgerType.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cboLedgerTypeItemStateChanged(evt);
            }
        });
        cboLedgerType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboLedgerTypeActionPerformed(evt);
            }
        });
        cboLedgerType.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                cboLedgerTypePropertyChange(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(cboLedgerType, gridBagConstraints);

        lblDate.setFont(new java.awt.Font("Dialog", 0, 11));
        lblDate.setText("Date");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(lblDate, gridBagConstraints);

        beanDate.setBackground(new java.awt.Color(255, 255, 255));
        // Read-only here. The constructor makes it editable after initComponents().
        beanDate.setEditable(false);
        beanDate.setMaximumSize(new java.awt.Dimension(120, 20));
        beanDate.setMinimumSize(new java.awt.Dimension(120, 20));
        beanDate.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                beanDatePropertyChange(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(beanDate, gridBagConstraints);

        lblBankAccount.setFont(new java.awt.Font("Dialog", 0, 11));
        lblBankAccount.setText("Bank Account");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(lblBankAccount, gridBagConstraints);

        cboBankAccount.setFont(new java.awt.Font("Dialog", 0, 11));
        cboBankAccount.setName("cmbBankAccount");
        // Only SELECTED item events reach handleBankAccount(), so one change announces the
        // currency once.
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
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(cboBankAccount, gridBagConstraints);

        btnAllocate.setText("Allocate");
        btnAllocate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAllocateActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Allocate and Close share column 25 on row 2.
        gridBagConstraints.gridx = 25;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(btnAllocate, gridBagConstraints);

        btnCloseAllocationPanel.setText("Close ");
        btnCloseAllocationPanel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCloseAllocationPanelActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 25;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(btnCloseAllocationPanel, gridBagConstraints);

        btnInvoiceDetails.setText("Details");
        btnInvoiceDetails.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnInvoiceDetailsActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 25;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(btnInvoiceDetails, gridBagConstraints);

        lblBankCharges.setFont(new java.awt.Font("Dialog", 0, 11));
        lblBankCharges.setText("Bank Charges");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 16;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(lblBankCharges, gridBagConstraints);

        ftxtBankCharge.setColumns(10);
        ftxtBankCharge.setHorizontalAlignment(4);
        ftxtBankCharge.setToolTipText("Currency amount");
        ftxtBankCharge.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxtBankCharge.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                ftxtBankChargePropertyChange(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 16;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(ftxtBankCharge, gridBagConstraints);

        lblPayment.setFont(new java.awt.Font("Dialog", 0, 11));
        lblPayment.setText("Payment");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(lblPayment, gridBagConstraints);

        debitCurrencyPanel.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                debitCurrencyPanelPropertyChange(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        firstPanel.add(debitCurrencyPanel, gridBagConstraints);

        lblPaymentMethod.setFont(new java.awt.Font("Dialog", 0, 11));
        lblPaymentMethod.setText("Payment Method");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(lblPaymentMethod, gridBagConstraints);

        beanSupplierPaymentMethod.setName("cmbCheque");
        beanSupplierPaymentMethod.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                beanSupplierPaymentMethodItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(beanSupplierPaymentMethod, gridBagConstraints);

        cboCustomerPaymentMethod.setFont(new java.awt.Font("Dialog", 0, 11));
        // Placeholder items. setPaymentTransType() replaces the model for sales payments.
        cboCustomerPaymentMethod.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Cash/Cheque", "SmartCard" }));
        cboCustomerPaymentMethod.setMinimumSize(new java.awt.Dimension(110, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        firstPanel.add(cboCustomerPaymentMethod, gridBagConstraints);

        ftxPaymentAmount.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxPaymentAmount.setMinimumSize(new java.awt.Dimension(80, 20));
        // Losing focus commits the amount and runs handlePaymentEntry(). Pressing Enter moves
        // focus, so it commits the same way.
        ftxPaymentAmount.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                ftxPaymentAmountFocusLost(evt);
            }
        });
        ftxPaymentAmount.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ftxPaymentAmountActionPerformed(evt);
            }
        });
        // Shares row 2 at column 6 with debitCurrencyPanel. The payment layout shows one or the
        // other.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        firstPanel.add(ftxPaymentAmount, gridBagConstraints);

        creditCurrencyPanel.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                creditCurrencyPanelPropertyChange(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // The credit panel shares column 11 on row 2 with both payment method controls. Journal
        // and payment layouts show different ones.
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        firstPanel.add(creditCurrencyPanel, gridBagConstraints);

        lblDebit.setFont(new java.awt.Font("Dialog", 0, 11));
        lblDebit.setText("Debit");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(lblDebit, gridBagConstraints);

        lblCredit.setFont(new java.awt.Font("Dialog", 0, 11));
        lblCredit.setText("Credit");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(lblCredit, gridBagConstraints);

        lblCustomer.setFont(new java.awt.Font("Dialog", 0, 11));
        lblCustomer.setText("Customer");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(lblCustomer, gridBagConstraints);

        lblSupplier.setFont(new java.awt.Font("Dialog", 0, 11));
        lblSupplier.setText("Supplier");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(lblSupplier, gridBagConstraints);

        beanSupplierSearch.setMaximumSize(new java.awt.Dimension(150, 20));
        beanSupplierSearch.setMinimumSize(new java.awt.Dimension(150, 20));
        beanSupplierSearch.setName("beanSupplierSearch");
        beanSupplierSearch.setPreferredSize(new java.awt.Dimension(150, 20));
        try
        {
            // The bean declares TooManyListenersException. A refusal of this listener is only
            // printed.
            beanSupplierSearch.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    beanSupplierSearchActionPerformed(evt);
                }
            });
        }
        catch (TooManyListenersException e1)
        {
            e1.printStackTrace();
        }
        beanSupplierSearch.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                beanSupplierSearchPropertyChange(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(beanSupplierSearch, gridBagConstraints);

        beanNominalSearch.setName("beanNominalSearch");
        beanNominalSearch.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                beanNominalSearchPropertyChange(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(beanNominalSearch, gridBagConstraints);

        lblNominal.setText("Nominal");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(lblNominal, gridBagConstraints);

        lblCostCentre.setText("Cost Centre");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(lblCostCentre, gridBagConstraints);

        lblType.setText("Type");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(lblType, gridBagConstraints);

        ftxtDescription.setHorizontalAlignment(2);
        ftxtDescription.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxtDescription.setMaximumSize(new java.awt.Dimension(150, 20));
        ftxtDescription.setMinimumSize(new java.awt.Dimension(150, 20));
        ftxtDescription.setPreferredSize(new java.awt.Dimension(150, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 21;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(ftxtDescription, gridBagConstraints);

        lblDesc.setText("Description");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 21;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(lblDesc, gridBagConstraints);

        lblReference.setFont(new java.awt.Font("Dialog", 0, 11));
        lblReference.setText("Reference");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 20;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(lblReference, gridBagConstraints);

        txtReference.setFont(new java.awt.Font("Dialog", 0, 11));
        // Starts as a single space until displayEntry() or clearForm() sets the text.
        txtReference.setText(" ");
        txtReference.setMinimumSize(new java.awt.Dimension(90, 20));
        txtReference.setName("txtReference");
        txtReference.setPreferredSize(new java.awt.Dimension(90, 20));
        txtReference.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtReferenceActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 20;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(txtReference, gridBagConstraints);

        // Display only. attachTo() in the ledger setters decides which search it mirrors.
        beanAccountName.setEnabled(false);
        beanAccountName.setFocusable(false);
        beanAccountName.setMinimumSize(new java.awt.Dimension(150, 20));
        beanAccountName.setName("beanNominalDescription");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(beanAccountName, gridBagConstraints);

        ftxtOneLineNote.setHorizontalAlignment(2);
        ftxtOneLineNote.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxtOneLineNote.setMaximumSize(new java.awt.Dimension(150, 20));
        ftxtOneLineNote.setMinimumSize(new java.awt.Dimension(150, 20));
        ftxtOneLineNote.setPreferredSize(new java.awt.Dimension(150, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 20;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        firstPanel.add(ftxtOneLineNote, gridBagConstraints);

        costCentrePanel.setLayout(new java.awt.GridBagLayout());

        cboCC.setMinimumSize(new java.awt.Dimension(170, 20));
        cboCC.setPreferredSize(new java.awt.Dimension(170, 20));
        cboCC.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cboCCItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        // The cost centre combo sits inside costCentrePanel, which occupies column 4 on row 2 of
        // firstPanel.
        costCentrePanel.add(cboCC, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        firstPanel.add(costCentrePanel, gridBagConstraints);

        transTypePanel.setLayout(new java.awt.GridBagLayout());

        cboType.setFont(new java.awt.Font("Dialog", 0, 11));
        cboType.setName("cmbType");
        cboType.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cboTypeItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        transTypePanel.add(cboType, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        firstPanel.add(transTypePanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        add(firstPanel, gridBagConstraints);

        textPanel.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        add(textPanel, gridBagConstraints);

    }// </editor-fold>//GEN-END:initComponents

	private void ftxtBankChargePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtBankChargePropertyChange
		if (evt.getPropertyName() == "value")
		{
			
		}
	}//GEN-LAST:event_ftxtBankChargePropertyChange

	private void cboBankAccountItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cboBankAccountItemStateChanged
		// Only the selection half of a change is handled; the deselection event is ignored.
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			/*
			 * Bank Account has changed the set bank currency.
			 */
			handleBankAccount();
		}
	}//GEN-LAST:event_cboBankAccountItemStateChanged

	private void cboBankAccountActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cboBankAccountActionPerformed

	}//GEN-LAST:event_cboBankAccountActionPerformed

	private void cboBankAccountPropertyChange(PropertyChangeEvent evt)
	{//GEN-FIRST:event_cboBankAccountPropertyChange
	}//GEN-LAST:event_cboBankAccountPropertyChange

	private void beanSupplierSearchPropertyChange(PropertyChangeEvent evt)
	{//GEN-FIRST:event_beanSupplierSearchPropertyChange
		// On a Supplier change, displaySupplier() fills the form first, then a suspended supplier
		// is rejected unless configuration allows ledger entries for suspended suppliers.
		if (evt.getPropertyName().equals("Supplier"))
		{
			this.displaySupplier();
			if (this.thisSupplier != null)
			{
				if (this.thisSupplier.isSuspended() && SystemConfiguration.allowLedgerTransOnSuspendedSupplier() == false)
				{
					Helper.msgBoxI(this, "This Supplier is suspended. You cannot create a payment for him.", "Supplier Suspended");
					// Rejection clears both the field and the search, so nothing is posted for
					// that supplier.
					this.thisSupplier = null;
					this.beanSupplierSearch.setSupplier(this.thisSupplier);
				}
			}
			// The form is marked dirty even when the supplier was rejected or cleared.
			this.setDirty(true);
		}
		// Runs on every property change from the search, not only Supplier events.
		debitCurrencyPanel.requestFocus();
		
	}//GEN-LAST:event_beanSupplierSearchPropertyChange

	private void debitCurrencyPanelPropertyChange(PropertyChangeEvent evt)
	{//GEN-FIRST:event_debitCurrencyPanelPropertyChange
		// Only the panel's calculated event is handled.
		if (evt.getPropertyName() == "calculated")
		{
			BigDecimal payment = (BigDecimal.valueOf(0)).setScale(2);
			Object o = evt.getNewValue();
			if(o != null)
			{
				payment = (BigDecimal)o;
			}
			try
			{
				// A parse failure is ignored, leaving the panel's last committed value in place.
				debitCurrencyPanel.commitEdit();
			}
			catch (ParseException e)
			{
			}
			
			// Runs the payment checks (enabling Allocate and pushing the amount into the detail
			// lines), then moves the user on to the reference.
			handlePaymentEntry();
			txtReference.requestFocus();
		}	
	}//GEN-LAST:event_debitCurrencyPanelPropertyChange

	private void beanDatePropertyChange(PropertyChangeEvent evt)
	{//GEN-FIRST:event_beanDatePropertyChange
		// A date event fires the first time a new calendar day is seen, and again after the
		// due-date step. Choosing a new day fires two events; re-choosing the same day fires one.
		if (evt.getPropertyName().equals("Date"))
		{
			Date paymentDate = beanDate.getDate();
			Day paymentDay  = new Day(paymentDate);
			// Day compares calendar days, so a time-of-day difference on the same date does not
			// count as a change.
			if (lastDay == null || lastDay.equals(paymentDay) == false)
			{
				lastDay = paymentDay;
				firePropertyChange("date", null, (Date)evt.getNewValue());
			}
			Date invDate = beanDate.getDate();
			Supplier supp = beanSupplierSearch.getSupplier();
			// Looks up the supplier's credit terms. Any failure there is swallowed.
			calcPaymentDueDate();
			firePropertyChange("date", null, (Date)evt.getNewValue());
		}
	}//GEN-LAST:event_beanDatePropertyChange

	private void txtReferenceActionPerformed(ActionEvent evt)
	{//GEN-FIRST:event_txtReferenceActionPerformed
		// Enter in the reference field stores the text on the manager and moves on to the payment
		// method.
		transactionManager.setReference(txtReference.getText());
		beanSupplierPaymentMethod.requestFocus();
		setDirty(true);
	}//GEN-LAST:event_txtReferenceActionPerformed

	private void ftxPaymentAmountFocusLost(FocusEvent evt) {//GEN-FIRST:event_ftxPaymentAmountFocusLost
		try
		{
			// Unparsable text throws ParseException, which is ignored, leaving the manager's
			// amount and the Allocate state unchanged.
			ftxPaymentAmount.commitEdit();
			transactionManager.setAmount((BigDecimal)ftxPaymentAmount.getValue());
			handlePaymentEntry();
		}
		catch (ParseException e){}
		
	}//GEN-LAST:event_ftxPaymentAmountFocusLost

	private void ftxPaymentAmountActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ftxPaymentAmountActionPerformed
		// Moving focus triggers ftxPaymentAmountFocusLost(), so Enter and Tab commit the same way.
		ftxPaymentAmount.transferFocus();
	}//GEN-LAST:event_ftxPaymentAmountActionPerformed

	private void cboLedgerTypeItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cboLedgerTypeItemStateChanged
		/*
		 * Determine card.
		 */
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			// Index 0, 1 and 2 map to Nominal, Purchases and Sales, in the order of the combo
			// model.
			int cardNo = cboLedgerType.getSelectedIndex();
			switch (cardNo)
			{
				case 0 : 
					setNominalTransactionType();
					break;
				case 1 :
					setSupplierTransactionType();
					break;
				case 2 :
					setCustomerTransactionType();
					break;
			}
			// The layouts differ in which controls are visible, so the container must re-layout.
			firePropertyChange("resize", null, null);
		}
	}//GEN-LAST:event_cboLedgerTypeItemStateChanged

	private void cboLedgerTypeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cboLedgerTypeActionPerformed

	}//GEN-LAST:event_cboLedgerTypeActionPerformed

	private void cboLedgerTypePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_cboLedgerTypePropertyChange

	}//GEN-LAST:event_cboLedgerTypePropertyChange

	private void beanSupplierSearchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_beanSupplierSearchActionPerformed
		// Keeps thisSupplier and the account name in step with the search's action event.
		thisSupplier = beanSupplierSearch.getSupplier();
		if (thisSupplier != null)
		{
			beanAccountName.setObject(thisSupplier);
		}
	}//GEN-LAST:event_beanSupplierSearchActionPerformed

	private void creditCurrencyPanelPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_creditCurrencyPanelPropertyChange
		// Credit entries are only marked dirty here. Unlike the debit panel, no payment checks
		// run.
		if (evt.getPropertyName() == "calculated")
		{
			BigDecimal payment = (BigDecimal.valueOf(0)).setScale(2);
			Object o = evt.getNewValue();
			if(o != null)
			{
				payment = (BigDecimal)o;
			}
			try
			{
				// A parse failure is ignored, leaving the last committed value.
				creditCurrencyPanel.commitEdit();
			}
			catch (ParseException e)
			{
			}
			setDirty(true);
			
			firePropertyChange("enableOK", null,null);
			txtReference.requestFocus();
		}
		
	}//GEN-LAST:event_creditCurrencyPanelPropertyChange

	private void beanNominalSearchPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanNominalSearchPropertyChange
		// Any property change from the nominal search moves focus to the debit amount and
		// re-evaluates whether a cost centre applies.
		debitCurrencyPanel.requestFocus();
		this.updateCCComboState();
	}//GEN-LAST:event_beanNominalSearchPropertyChange

	private void cboCCItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cboCCItemStateChanged

	}//GEN-LAST:event_cboCCItemStateChanged

	private void cboTypeItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cboTypeItemStateChanged
		// Only SELECTED events act, so a type change applies its layout once.
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			int cardNo = cboType.getSelectedIndex();
			switch (cardNo)
			{
				case 0 :
					setPaymentTransType();
					break;
				case 1 :
					setJournalTransType();
					break;
			}
			firePropertyChange("resize", null, null);
		}
	}//GEN-LAST:event_cboTypeItemStateChanged

	private void beanSupplierPaymentMethodItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_beanSupplierPaymentMethodItemStateChanged
	}//GEN-LAST:event_beanSupplierPaymentMethodItemStateChanged

	private void tblSupplierAgedDebtMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblSupplierAgedDebtMouseClicked
		// Left click filters the transactions by the clicked age column. Any other button opens
		// the auto-allocate and reverse popup.
		if (evt.getButton() == MouseEvent.BUTTON1)
		{
			handleSupplierAgingClick();
		}
		else
		{
			popupSupplierAgedDebt.show(tblSupplierAgedDebt, evt.getX(), evt.getY());
		}
	}//GEN-LAST:event_tblSupplierAgedDebtMouseClicked

	private void tblSupplierTransactionsMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblSupplierTransactionsMouseClicked
		// The popup needs a selected row, manual purchase allocation allowed in configuration, and
		// the right button.
		if (tblSupplierTransactions.getSelectedRowCount() > 0 
			&& SystemConfiguration.disableManualPurchaseAllocation() == false)
		{
			if (evt.getButton() == MouseEvent.BUTTON3)
			{
				popupSupplierTxAlloc.show(tblSupplierTransactions, evt.getX(), evt.getY());
			}
		}
	}//GEN-LAST:event_tblSupplierTransactionsMouseClicked

	private void tblSupplierTransactionsPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_tblSupplierTransactionsPropertyChange
		// The remaining figure is refreshed when an allocation or discount edit starts or stops.
		if (evt.getPropertyName().equals("tableCellEditor"))
		{
			// Update the unallocated amount.
			this.ftxPurchaseUnallocated.setValue(getPurchaseUnAllocated());
		}
	}//GEN-LAST:event_tblSupplierTransactionsPropertyChange

	private void chkInvoicePassedActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkInvoicePassedActionPerformed
		// Every click puts the tick back, so the box always reads as passed.
		chkInvoicePassed.setSelected(true);
	}//GEN-LAST:event_chkInvoicePassedActionPerformed

	private void tblCustomerAgedDebtMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblCustomerAgedDebtMouseClicked
		if (evt.getButton() == MouseEvent.BUTTON1)
		{
			// The first click of a double click still filters; the second event (count 2) is
			// skipped, so the filter runs once.
			if (evt.getClickCount() != 2)
				handleCustomerAgingClick();
		}
		else
		{
			popupSalesAgedDebt.show(tblCustomerAgedDebt, evt.getX(), evt.getY());
		}
	}//GEN-LAST:event_tblCustomerAgedDebtMouseClicked

	private void tblCustomerTransactionsMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblCustomerTransactionsMouseClicked
		// The sales popup opens on a right click only when rows are selected.
		if (tblCustomerTransactions.getSelectedRowCount() > 0)
		{
			if (evt.getButton() == MouseEvent.BUTTON3)
			{
				int row = tblCustomerTransactions.getSelectedRow();
				row = tblCustomerTransactions.convertRowIndexToModel(row);
				popupSalesTxAlloc.show(tblCustomerTransactions, evt.getX(), evt.getY());
			}
		}
	}//GEN-LAST:event_tblCustomerTransactionsMouseClicked

	private void tblCustomerTransactionsPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_tblCustomerTransactionsPropertyChange
		if (evt.getPropertyName().equals("tableCellEditor"))
		{
			/*
			 * Mark the selected rows as touched so their edited allocations
			 * are picked up by the account table manager.
			 */
			int[] selectedItems =  tblCustomerTransactions.getSelectedRows();
			for ( int i = 0 ; i < selectedItems.length ; i++ )
			{
				// The sorted view row is mapped to the model row the touch list expects. For
				// example, view row 0 under a descending sort may be model row 5.
				int selectedRow = tblCustomerTransactions.convertRowIndexToModel(selectedItems[i]);
				thisSalesPayment.getAccountTableManager().addToTouchList(selectedRow);
			}
			// Remaining is read from the process after the touch list is updated.
			BigDecimal value = getSalesUnAllocated();
			ftxSalesUnallocated.setValue(value);
		}
	}//GEN-LAST:event_tblCustomerTransactionsPropertyChange

	private void mnuAllocateSalesAgedActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuAllocateSalesAgedActionPerformed
		// Auto-allocation returns a new model, which replaces transactionManagerTM and is
		// reinstalled with its editors.
		transactionManagerTM = thisSalesPayment.autoAllocate(tblCustomerTransactions.getModel());
		formatCustomerTransactionTable();
		ftxSalesUnallocated.setValue(getSalesUnAllocated());
	}//GEN-LAST:event_mnuAllocateSalesAgedActionPerformed

	private void mnuReverseSalesAgedDebtActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuReverseSalesAgedDebtActionPerformed
		// Reversal works on the process without returning a model, so the existing model is
		// reformatted.
		thisSalesPayment.autoReverseAllocation();
		formatCustomerTransactionTable();
		ftxSalesUnallocated.setValue(getSalesUnAllocated());
	}//GEN-LAST:event_mnuReverseSalesAgedDebtActionPerformed

	private void mnuAllocateSalesTxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuAllocateSalesTxActionPerformed
		handleAllocSalesTx();
	}//GEN-LAST:event_mnuAllocateSalesTxActionPerformed

	private void mnuReverseSalesTxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuReverseSalesTxActionPerformed
		handleRevAllocSalesTx();
	}//GEN-LAST:event_mnuReverseSalesTxActionPerformed

	private void mnuAllocateSupplierAgedActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuAllocateSupplierAgedActionPerformed
		// Supplier auto-allocation is given a model built from the current table by
		// TableModelFromTable, and its result becomes the new transactions model.
		transactionManagerTM =  thisPurchasePaymentProcess.autoAllocate(new TableModelFromTable(this.tblSupplierTransactions).getSortedModel());
		ftxPurchaseUnallocated.setValue(thisPurchasePaymentProcess.getCurrentRemaining());
		formatSupplierTransactionTable();
	}//GEN-LAST:event_mnuAllocateSupplierAgedActionPerformed

	private void mnuReverseSupplierAgedActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuReverseSupplierAgedActionPerformed
		// Reversal returns a fresh model, which replaces the shown one before formatting.
		transactionManagerTM = thisPurchasePaymentProcess.reverseAllocate();
		ftxPurchaseUnallocated.setValue(thisPurchasePaymentProcess.getCurrentRemaining());
		formatSupplierTransactionTable();
	}//GEN-LAST:event_mnuReverseSupplierAgedActionPerformed

	private void mnuAllocatePurchaseTxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuAllocatePurchaseTxActionPerformed
		handleAllocPurchaseTx();
	}//GEN-LAST:event_mnuAllocatePurchaseTxActionPerformed

	private void mnuReversePurchaseTxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuReversePurchaseTxActionPerformed
		handleRevAllocPurchaseTx();
	}//GEN-LAST:event_mnuReversePurchaseTxActionPerformed

	private void btnAllocateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAllocateActionPerformed
		// Writes the controls into the manager first, so allocation sees the current party and
		// amount. If validation fails, updateEntry() only shows the errors and allocation still
		// uses what the manager held.
		updateEntry();
		handleAllocation();
		firePropertyChange("resize", null, null);
	}//GEN-LAST:event_btnAllocateActionPerformed

	private void btnCloseAllocationPanelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCloseAllocationPanelActionPerformed
		
		// Anything not on the sales ledger is treated as purchase.
		if (transactionManager.isSalesLedger())
			salesAllocationPanel.setVisible(false);
		else
			purchaseAllocationPanel.setVisible(false);
		
		firePropertyChange("resize", null, null);
	}//GEN-LAST:event_btnCloseAllocationPanelActionPerformed

	private void panelNominalsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_panelNominalsActionPerformed
		// EDIT and DELETE pass the event source, which the handlers cast to PurchaseTxDetail, so
		// the details table must send the row's detail object as source.
		String action = evt.getActionCommand();
                
		if ("EDIT".equals(action))
		{
			handleEditDetail(evt.getSource());
		}
		if ("DELETE".equals(action))
		{
			handleDeleteDetail(evt.getSource());
		}	
		if ("NEW".equals(action))
		{
			handleNewDetail();
		}
	}//GEN-LAST:event_panelNominalsActionPerformed

	private void webAddressLinkPanelDetailsTableActionPerformed(ActionEvent evt)
	{//GEN-FIRST:event_webAddressPanelDetailsTableActionPerformed
		if(evt.getActionCommand().equals("NEW"))
		{
			handleNewWebAddressLink();
		}
		if (evt.getActionCommand().equals("EDIT"))
		{
			handleEditWebAddressLink();
		}
		if (evt.getActionCommand().equals("DELETE"))
		{
			handleDeleteWebAddressLink();
		}
		if(evt.getActionCommand().equals("OPENBROWSER"))
		{
			handleOpenWebAddressLink();
		}
		// A DROP command carries the dropped link after the five-character prefix.
		if(evt.getActionCommand().startsWith("DROP "))
		{
			handleDnDWebAddressLink(evt.getActionCommand());
		}
	}//GEN-LAST:event_webAddressPanelDetailsTableActionPerformed

	private void btnInvoiceDetailsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnInvoiceDetailsActionPerformed
		// The manager is refreshed from the controls before the detail lines are built from its
		// amount.
		updateEntry();
		handleInvoiceDetails();
	}//GEN-LAST:event_btnInvoiceDetailsActionPerformed

	private void handleAllocation()
	{
		// Sales allocation uses the manager's sales payment process. Any other ledger uses the
		// purchase payment process.
		if (transactionManager.isSalesLedger())
		{
			salesAllocationPanel.setVisible(true);
			thisCustomer = transactionManager.getCustomer();
			thisSalesPayment = transactionManager.getSalesPaymentProcess();
			thisSalesPayment.setCurrentCustomer(thisCustomer);
			// The process receives the absolute amount, so an entry of -100.00 allocates 100.00.
			thisSalesPayment.setCurrentPayment(transactionManager.getAmount().abs());
			displayCustomerTransactions();
		}
		else
		{
			purchaseAllocationPanel.setVisible(true);
			thisSupplier =  transactionManager.getSupplier();
			thisPurchasePaymentProcess = transactionManager.getPurchasePaymentProcess();
			thisPurchasePaymentProcess.setCurrentSupplier(thisSupplier);
			// Same sign rule on the purchase side: the absolute amount is set before the
			// supplier's transactions load.
			thisPurchasePaymentProcess.setCurrentPayment(transactionManager.getAmount().abs());
			displaySupplierTransactions();
		}
		
	}
	
	private void handleInvoiceDetails()
	{
		// The purchase payment process is prepared with thisSupplier as it stands and the absolute
		// amount.
		thisPurchasePaymentProcess = transactionManager.getPurchasePaymentProcess();
		thisPurchasePaymentProcess.setCurrentSupplier(thisSupplier);
		thisPurchasePaymentProcess.setCurrentPayment(transactionManager.getAmount().abs());
		
		pledgerProcess = transactionManager.getProcessPLedger();
		invoicePledger = pledgerProcess.getPurchaseLedger();
		// With no detail lines and a non-zero currency amount, the new-detail dialog opens
		// pre-filled with the whole amount before the details are shown.
		if (pledgerProcess.modelDetails().getRowCount() == 0 && transactionManager.getCurrencyAmount().abs().compareTo(BigDecimal.ZERO) != 0)
		{
			handleNewDetail();
		}
		displaySupplierInvoiceDetails();
	}
	
	@SuppressWarnings("unused")
	private void handleAllocateButton()
	{
	}
	
	private void handleAllocSalesTx()
	{
		// remaining is a local running figure; the process's own remaining is what the field shows
		// at the end.
		BigDecimal remaining = thisSalesPayment.getCurrentRemaining();
		int[]	rows = tblCustomerTransactions.getSelectedRows();
		
	 	// Rows are taken in selection order. For example, with 150.00 remaining and lines of
	 	// 100.00 and 80.00, the first gets 100.00 (leaving 50.00), the second gets 50.00, and any
	 	// later line gets 0.
	 	for(int i = 0 ; i < rows.length ; i++ )
		{
			int currRow = rows[i];
			int selectedRow = tblCustomerTransactions.convertRowIndexToModel(currRow);
			Sledger myItem = (Sledger)transactionManagerTM.getShadowValueAt(selectedRow, 0);
			
			// Rows with typ above 10 take their full column 7 value into column 8 and do not
			// reduce remaining.
			if (myItem.getTyp() > 10)
			{
				transactionManagerTM.setValueAt(transactionManagerTM.getValueAt(selectedRow, 7), selectedRow, 8);
			}
			else
			{
				// compareTo below 1 means remaining is at most the row's value. The row then gets
				// all that remains and remaining drops to zero.
				if (remaining.compareTo((BigDecimal)transactionManagerTM.getValueAt(selectedRow,7)) < 1)
				{
					transactionManagerTM.setValueAt(remaining,selectedRow, 8);	
					remaining = new BigDecimal(0);	
				}
				else
				{
					transactionManagerTM.setValueAt(transactionManagerTM.getValueAt(selectedRow,7),selectedRow, 8);
					remaining = remaining.subtract((BigDecimal)transactionManagerTM.getValueAt(selectedRow, 7));
				}
			}
		
		}
		// Shows the process's figure after the writes into the model.
		ftxSalesUnallocated.setValue(thisSalesPayment.getCurrentRemaining());
																										
	}
	
	private void handleRevAllocSalesTx()
	{
		int[]	rows = tblCustomerTransactions.getSelectedRows();
		
		for(int i = 0 ; i < rows.length ; i++ )
		{
			int currRow = rows[i];
			int selectedRow = tblCustomerTransactions.convertRowIndexToModel(currRow);
			// Reversal zeroes column 8 on each selected row, mapped from view to model row.
			transactionManagerTM.setValueAt(Helper.ZERO, selectedRow, 8);
		}
		ftxSalesUnallocated.setValue(thisSalesPayment.getCurrentRemaining());
	}
	
	private void clearForm()
	{
		// Resets the entry fields and the supplier.
		currentSupplierCode = new String("");	
		debitCurrencyPanel.setAmount(Helper.ZERO);
		this.discountField.setValue(BigDecimal.ZERO);
		ftxtBankCharge.setValue(BigDecimal.ZERO);
		txtReference.setText("");
		this.thisSupplier = null;
		this.beanSupplierSearch.setSupplier(this.thisSupplier);
		// lastDay is cleared before the date is reset to the operating date, so a date event
		// raised by that reset counts as a new day.
		lastDay  = null;
		this.beanDate.setDate(SystemInfo.getOperatingDate());
		this.isDirty = false;
	}
	
	private void calcPaymentDueDate()
	{
		// Needs both a date and a supplier. The supplier code is the key used to look up its
		// terms.
		if (this.beanDate.getDate() != null && this.beanSupplierSearch.getSupplier() != null)
		{
			try
			{
				SupplierTerms terms = SupplierTerms.findbyPK(this.beanSupplierSearch.getSupplier().getCod());
				GregorianCalendar calendar = new GregorianCalendar();
				calendar.setTime(beanDate.getDate());
				
				int daysCred = terms.getCreditPeriod();
				// Adds the terms' credit period in days to the entry date on a local calendar. Any
				// failure in the lookup is caught and ignored.
				calendar.add(Calendar.DATE, daysCred);
			}
			catch (Throwable e)
			{
			}
		}
	}
	
	private void displayCustomer()
	{
		// The account name display shows the customer only when one is chosen.
		thisCustomer = beanCustomerCode.getCustomer();
		if (thisCustomer != null)
			beanAccountName.setObject(thisCustomer);
			
	}
	
	private void displaySupplier()
	{		
		thisSupplier = beanSupplierSearch.getSupplier();
		
		// A cleared supplier clears the whole form.
		if (thisSupplier == null)
		{
			clearForm();
			return;
		}
		String sc = thisSupplier.getCurrency();
		// If no bank change has been seen yet, the currency is read from the selected bank
		// nominal.
		if (this.bankAccountCurrency == null)
		{
			String bankAccount = ((DCSComboBoxModel)cboBankAccount.getModel()).getSelectedShadow().toString();
	        Nominal nominal = Nominal.findbyPK(bankAccount) ;
	        this.bankAccountCurrency = nominal.getCurrencyId();
		}
		// A supplier with no currency text skips the prompt. A currency that differs from the bank
		// account's offers to switch accounts.
		if (sc.length() != 0 && this.bankAccountCurrency.equals(sc) == false)
		{
			int resp = Helper.msgBoxYesNo(Helper.getMasterFrame(), "Change payment to supplier's currency?", "Select");
			if (resp == JOptionPane.YES_OPTION)
			{
				int i;
				this.mboBankAccountCurrency = Nominal.getBankAccounts();
				Nominal acc = null;
				// Scans bank accounts for the first one in the supplier's currency. If none
				// matches, i ends equal to the size; for example, 3 accounts with no match leave i
				// at 3, which is then reset to 0 after a message.
				for (i=0; i <this.mboBankAccountCurrency.getSize(); i++)
				{
					acc = Nominal.findbyPK((String)this.mboBankAccountCurrency.getShadowElementAt(i));
					if (sc.equals(acc.getCurrencyId()))
					{
						break;
					}			
				}
				if (this.mboBankAccountCurrency.getSize() == i)
				{
					Helper.msgBoxI(Helper.getMasterFrame(),"No " + sc + " bank accounts found", "No Matching Accounts");
					i = 0;
				}
				// The fresh list becomes the model, the found index is selected, and
				// handleBankAccount() re-announces currency and bank.
				cboBankAccount.setModel(this.mboBankAccountCurrency);
				cboBankAccount.setSelectedIndex(i);
				handleBankAccount();
			}
		}
			
		thisSupplier.getTerms().getOnRemittance();
		// The manager receives the supplier before the payment method and the supplier event.
		transactionManager.setSupplier(thisSupplier);
		PLPaymentType paymentType = null;
		String paymentMethod = thisSupplier.getTerms().getPaymentMethod();
		
		// Only single-character method codes are looked up. A null code or a longer one leaves
		// paymentType null.
		if (paymentMethod != null && paymentMethod.length() == 1)
		{
			paymentType = PLPaymentType.findBySingleChar(paymentMethod);
		}
		if (paymentType != null)
		{
			/*
			 * set from the supplier's terms.
			 */
			beanSupplierPaymentMethod.setSelectedIndex(paymentType.getNumber());
		}
		else
		{		
			// Without a usable code from the terms, direct debit is chosen.
			beanSupplierPaymentMethod.setSelectedPaymentType(PLPaymentType.DIRECT_DEBIT);
		}

		// Lets the container react to the supplier chosen.
		firePropertyChange("supplier", null, thisSupplier);
		
		
	}
	
	private void displaySupplierTransactions()
	{	
		thisSupplier = transactionManager.getSupplier();
		// No supplier on the manager means nothing to load.
		if (thisSupplier == null)
			return;
		
		
		// A progress panel is added to the master frame while the two models load, and hidden at
		// the end.
		PleaseWait progress=new PleaseWait("Loading Details");
		Helper.getMasterFrame().getContentPane().add(progress);		
		progress.displayProgress();
		progress.setValue(10);
		thisPurchasePaymentProcess.setCurrentSupplier(thisSupplier);	
		// The aged-debt model is built first and then filled for the supplier. An SQL failure
		// while loading is rethrown unchecked.
		thisAgedDebtTM = thisPurchasePaymentProcess.buildAgedDebtTM();
		
		try
		{
			thisPurchasePaymentProcess.loadAgedDebtTM(thisSupplier.getCod());
		}
		catch (java.sql.SQLException e)
		{
			throw new RuntimeException("SQL Exception", e);
		}
		
		tblSupplierAgedDebt.setModel(thisAgedDebtTM);
		formatSupplierAgedDebtTable();
		progress.setValue(50);
		// The first transaction list uses age filter 30, the value the Current column maps to in
		// handleSupplierAgingClick().
		transactionManagerTM =  thisPurchasePaymentProcess.loadAndFilter(thisSupplier.getCod(), 30);
		progress.setValue(90);
		formatSupplierTransactionTable();
		progress.setVisible(false) ;
		progress = null;
		this.ftxPurchaseUnallocated.setValue(getPurchaseUnAllocated());
	}
	
	private void formatSupplierTransactionTable()
	{
		tblSupplierTransactions.setModel(transactionManagerTM);
		// A new sorter is made for each model, so any earlier sort order is dropped.
		tblSupplierTransactions.setRowSorter(new TableRowSorter<>(transactionManagerTM));

		// Columns are looked up by header name. JTable.getColumn throws IllegalArgumentException
		// if the model has no Allocation or Discount column.
		tblSupplierTransactions.getColumn("Allocation").setCellEditor(cellEditor);
		tblSupplierTransactions.getColumn("Discount").setCellEditor(cellEditor);
                
		Helper.fixTable(tblSupplierTransactions, "0=18,1=18,2=70,3=70,BD=70" ) ;
		// Internal columns of the purchase table manager stay in the model but are hidden from
		// view.
		Helper.makeColumnInvisible(tblSupplierTransactions, PurchaseAccountTableManager.QUERYNOTE_COLUMN);
		Helper.makeColumnInvisible(tblSupplierTransactions, PurchaseAccountTableManager.TYP_COLUMN);
		Helper.makeColumnInvisible(tblSupplierTransactions, PurchaseAccountTableManager.INDEX_COLUMN);
		Helper.makeColumnInvisible(tblSupplierTransactions, PurchaseAccountTableManager.VISIBLE_COLUMN); 
		Helper.makeColumnInvisible(tblSupplierTransactions, PurchaseAccountTableManager.CUMULATIVE_COLUMN); 
		// With manual allocation disabled, allocation and discount cells are locked and the debit
		// amount cannot be changed. Otherwise all three are editable.
		if (SystemConfiguration.disableManualPurchaseAllocation())
		{
			transactionManagerTM.setColumnUnEditable(PurchaseAccountTableManager.ALLOCATED_COLUMN);
			transactionManagerTM.setColumnUnEditable(PurchaseAccountTableManager.DISCOUNT_COLUMN);
			this.debitCurrencyPanel.setAmountEditable(false);
		}
		else
		{
			transactionManagerTM.setColumnEditable(PurchaseAccountTableManager.ALLOCATED_COLUMN);
		    transactionManagerTM.setColumnEditable(PurchaseAccountTableManager.DISCOUNT_COLUMN);
		    this.debitCurrencyPanel.setAmountEditable(true);
		}

	}
	
	private void formatSupplierAgedDebtTable()
	{
		columnAlignSupplierAgedDebt();
	}
	
	private void columnAlignSupplierAgedDebt()
	{
		javax.swing.table.TableColumn column = null;
		// One right-aligned renderer is shared by columns 2 to 7. Columns 0 and 1 keep the default
		// renderer.
		javax.swing.table.DefaultTableCellRenderer rend = new javax.swing.table.DefaultTableCellRenderer();
		rend.setHorizontalAlignment(SwingConstants.RIGHT);
		
		column	= tblSupplierAgedDebt.getColumnModel().getColumn(2);
		column.setCellRenderer(rend);
		column	= tblSupplierAgedDebt.getColumnModel().getColumn(3);
		column.setCellRenderer(rend);
		column	= tblSupplierAgedDebt.getColumnModel().getColumn(4);
		column.setCellRenderer(rend);
		column	= tblSupplierAgedDebt.getColumnModel().getColumn(5);
		column.setCellRenderer(rend);
		column	= tblSupplierAgedDebt.getColumnModel().getColumn(6);
		column.setCellRenderer(rend);
		column	= tblSupplierAgedDebt.getColumnModel().getColumn(7);
		column.setCellRenderer(rend);
		column = null;
		rend = null;
	}
	
	private void handleSupplierAgingClick()
	{
		// The clicked column's header is mapped to the upper end of its age band: Current gives
		// 30, 30 Days gives 60, and so on up to 150 Days giving 180. UnAllocated gives -1, and
		// Total or any unlisted header leaves 0. Names are matched exactly.
		String columnName = tblSupplierAgedDebt.getColumnName(tblSupplierAgedDebt.getSelectedColumn());
		int ageFilter = 0;    
		if (columnName.equals("Current"))
			ageFilter = 30;
		else if (columnName.equals("30 Days"))
			ageFilter = 60;
		else if (columnName.equals("60 Days"))
			ageFilter = 90;
		else if (columnName.equals("90 Days"))
			ageFilter = 120;
		else if (columnName.equals("120 Days"))
			ageFilter = 150;
		else if (columnName.equals("150 Days"))
			ageFilter = 180;
		else if (columnName.equals("UnAllocated"))
			ageFilter = -1;
		else if (columnName.equals("Total"))
			ageFilter = 0;
		
		// Reloads and filters the supplier's transactions for that band, then reinstalls the model
		// and refreshes remaining.
		transactionManagerTM = thisPurchasePaymentProcess.loadAndFilter(thisSupplier.getCod(), ageFilter);
		formatSupplierTransactionTable();
		ftxPurchaseUnallocated.setValue(getPurchaseUnAllocated());
	}
	
	private void handleAllocPurchaseTx()
	{
                
		// Starts from the process's remaining amount, floored at zero.
		BigDecimal remaining = this.getCurrentAllocationRemaining();
		int[]	rows = tblSupplierTransactions.getSelectedRows();
		
	 	for(int i = 0 ; i < rows.length ; i++ )
		{
			int currRow = rows[i];
			int selectedRow = tblSupplierTransactions.convertRowIndexToModel(currRow);
			PurchaseLedger myItem = (PurchaseLedger)transactionManagerTM.getShadowValueAt(selectedRow, 0);
			
			// Rows with typ above 10 take the absolute outstanding amount without reducing
			// remaining. For example, an outstanding -40.00 allocates 40.00.
			if (myItem.getTyp() > 10)
			{
				BigDecimal osAmt = (BigDecimal)transactionManagerTM.getValueAt(selectedRow, PurchaseAccountTableManager.OS_COLUMN);
				BigDecimal allocAmt = osAmt.abs();
				transactionManagerTM.setValueAt(allocAmt, selectedRow, PurchaseAccountTableManager.ALLOCATED_COLUMN);
			}
			else
			{
				// Other rows get the smaller of remaining and outstanding. For example, 60.00
				// remaining against 100.00 outstanding allocates 60.00 and leaves 0 for later
				// rows.
				if (remaining.compareTo((BigDecimal)transactionManagerTM.getValueAt(selectedRow,PurchaseAccountTableManager.OS_COLUMN)) < 1)
				{
					transactionManagerTM.setValueAt(remaining,selectedRow, PurchaseAccountTableManager.ALLOCATED_COLUMN);	
					remaining = new BigDecimal(0);	
				}
				else
				{
					transactionManagerTM.setValueAt(transactionManagerTM.getValueAt(selectedRow,PurchaseAccountTableManager.OS_COLUMN),selectedRow, PurchaseAccountTableManager.ALLOCATED_COLUMN);
					remaining = remaining.subtract((BigDecimal)transactionManagerTM.getValueAt(selectedRow, PurchaseAccountTableManager.OS_COLUMN));
				}
			}
		}
		// Shows the process's figure after the model writes.
		ftxPurchaseUnallocated.setValue(thisPurchasePaymentProcess.getCurrentRemaining());

	}

	/**
	 * Returns the payment amount still to be allocated, never less than zero.
	 * @return BigDecimal
	 */
	private BigDecimal getCurrentAllocationRemaining()
	{
		BigDecimal remaining = this.thisPurchasePaymentProcess.getCurrentRemaining();
		// For example, a process figure of -25.00 returns 0, so ordinary rows are allocated 0.
		if (remaining.compareTo(BigDecimal.ZERO) <= 0)
		{
			return BigDecimal.ZERO;
		}
		return remaining;
	}
	
	private void handleRevAllocPurchaseTx()
	{
		int[]	rows = tblSupplierTransactions.getSelectedRows();
		
		for(int i = 0 ; i < rows.length ; i++ )
		{
			int currRow = rows[i];
			int selectedRow = tblSupplierTransactions.convertRowIndexToModel(currRow);
			// Reversal zeroes the allocated column on each selected row, by model index.
			transactionManagerTM.setValueAt(Helper.ZERO, selectedRow, PurchaseAccountTableManager.ALLOCATED_COLUMN);
		}
		ftxPurchaseUnallocated.setValue(thisPurchasePaymentProcess.getCurrentRemaining());
	}
	
	private void handleCustomerAgingClick()
	{
		
		// Customer code and depot come from hidden columns 11 and 10 of the clicked aged-debt row.
		currentCustCode = (String)thisAgedDebtTM.getValueAt(tblCustomerAgedDebt.getSelectedRow(),11);
		currentDepot = (Integer)thisAgedDebtTM.getValueAt(tblCustomerAgedDebt.getSelectedRow(),10);
		String columnName = tblCustomerAgedDebt.getColumnName(tblCustomerAgedDebt.getSelectedColumn());
	
		// Same header-to-band mapping as the supplier side: Current gives 30, each later band adds
		// 30 up to 180, UnAllocated gives -1, and anything else gives 0.
		int ageFilter = 0;
		if (columnName.equals("Current"))
			ageFilter = 30;
		else if (columnName.equals("30 Days"))
			ageFilter = 60;
		else if (columnName.equals("60 Days"))
			ageFilter = 90;
		else if (columnName.equals("90 Days"))
			ageFilter = 120;
		else if (columnName.equals("120 Days"))
			ageFilter = 150;
		else if (columnName.equals("150 Days"))
			ageFilter = 180;
		else if (columnName.equals("UnAllocated"))
			ageFilter = -1;
		else if (columnName.equals("Total"))
			ageFilter = 0;
		System.out.println("columnName : [" + columnName + "]");
		System.out.println("ageFilter : [" + ageFilter + "]");
		
		// updateMasterTM() runs on the process before loadAndFilter() builds the replacement model
		// for the chosen customer, depot and band.
		thisSalesPayment.updateMasterTM();
		transactionManagerTM = thisSalesPayment.loadAndFilter(currentDepot, currentCustCode, ageFilter);
		formatCustomerTransactionTable();
		ftxSalesUnallocated.setValue(getSalesUnAllocated());
	}
	
	private BigDecimal getPurchaseUnAllocated()
	{
		return thisPurchasePaymentProcess.getCurrentRemaining();
	
	}
	private void columnAlignCustomerAgedDebt()
	{
		javax.swing.table.TableColumn column = null;
		// One right-aligned renderer is shared by columns 2 to 9.
		javax.swing.table.DefaultTableCellRenderer rend = new javax.swing.table.DefaultTableCellRenderer();
		rend.setHorizontalAlignment(SwingConstants.RIGHT);
		
		column	= tblCustomerAgedDebt.getColumnModel().getColumn(2);
		column.setCellRenderer(rend);
		column	= tblCustomerAgedDebt.getColumnModel().getColumn(3);
		column.setCellRenderer(rend);
		column	= tblCustomerAgedDebt.getColumnModel().getColumn(4);
		column.setCellRenderer(rend);
		column	= tblCustomerAgedDebt.getColumnModel().getColumn(5);
		column.setCellRenderer(rend);
		column	= tblCustomerAgedDebt.getColumnModel().getColumn(6);
		column.setCellRenderer(rend);
		column	= tblCustomerAgedDebt.getColumnModel().getColumn(7);
		column.setCellRenderer(rend);
		column	= tblCustomerAgedDebt.getColumnModel().getColumn(8);
		column.setCellRenderer(rend);
		column	= tblCustomerAgedDebt.getColumnModel().getColumn(9);
		column.setCellRenderer(rend);
		column = null;
		rend = null;
	}
	private void formatCustomerAgedDebtTable()
	{
		columnAlignCustomerAgedDebt();
		// Columns 10 to 12 carry data the click handler reads but the user does not see.
		DCSUtils.hideColumn(tblCustomerAgedDebt, 12);
		DCSUtils.hideColumn(tblCustomerAgedDebt, 11);
		DCSUtils.hideColumn(tblCustomerAgedDebt, 10);
		// With a single aged-debt row, columns 0 and 1 are hidden as well.
		if (thisAgedDebtTM.getRowCount() == 1)
		{
			Helper.makeColumnInvisible(tblCustomerAgedDebt, 0);
			Helper.makeColumnInvisible(tblCustomerAgedDebt, 1);
		}
	}

	private void formatCustomerTransactionTable()
	{	
		tblCustomerTransactions.setModel(transactionManagerTM);
		// A fresh sorter per model, as on the supplier side.
		tblCustomerTransactions.setRowSorter(new TableRowSorter<>(transactionManagerTM));
		Helper.fixTable(tblCustomerTransactions, "0=10,BD=75" ) ;
		
		System.out.println("adding mouse listener");
		Helper.makeColumnInvisible(tblCustomerTransactions, 1);
		Helper.makeColumnInvisible(tblCustomerTransactions, 11);
		// Columns 12 and 13 are shown 70 pixels wide only while currentCustCode is "Total";
		// otherwise they are hidden.
		if (currentCustCode.equals("Total"))
		{
			Helper.makeColumnVisible(tblCustomerTransactions, 12, 70,70);
			Helper.makeColumnVisible(tblCustomerTransactions, 13, 70,70);
		}
		else
		{
			Helper.makeColumnInvisible(tblCustomerTransactions, 12);
			Helper.makeColumnInvisible(tblCustomerTransactions, 13);
		}

		// The person column appears only on healthcare systems.
		if (SystemConfiguration.isHealthcareSystem() == false)
		{
		    Helper.makeColumnInvisible(tblCustomerTransactions, AccountTableManager.PERSON_COLUMN);
		}
		// Looked up by header name, so the model must contain Allocation and Discount columns.
		tblCustomerTransactions.getColumn("Allocation").setCellEditor( editor);
		tblCustomerTransactions.getColumn("Discount").setCellEditor( editor );
	}
	private BigDecimal getSalesUnAllocated()
	{
		return thisSalesPayment.getCurrentRemaining();
	
	}
	private void displayCustomerTransactions()
	{	
		thisCustomer = transactionManager.getCustomer();
		// No customer on the manager means nothing to load.
		if (thisCustomer == null)
			return;
		
		PleaseWait progress=new PleaseWait("Loading Details");
		Helper.getMasterFrame().getContentPane().add(progress);		
		progress.displayProgress();
		progress.setValue(10);
		
		thisAgedDebtTM = thisSalesPayment.buildAgedDebtTM();
		try
		{
			// An SQL failure is shown in a dialog, and loading carries on with whatever the model
			// holds.
			thisSalesPayment.loadAgedDebtTM(thisCustomer.getDepot(), thisCustomer.getCod());
		}
		catch (SQLException e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
		tblCustomerAgedDebt.setModel(thisAgedDebtTM);
		progress.setValue(50);
		formatCustomerAgedDebtTable();										
		// Reads row 0, so the aged-debt model must have at least one row.
		currentCustCode = (String)thisAgedDebtTM.getValueAt(0,11);
		// The transactions model and its master model come from the process for the customer's
		// depot and code.
		transactionManagerTM = thisSalesPayment.buildTransactionTM(thisCustomer.getDepot(), thisCustomer.getCod());
		thisMasterTM = thisSalesPayment.getAccountTableManager().getMasterTransactionsTM();
		progress.setValue(90);		
		progress.setVisible(false) ;
		progress = null;
		formatCustomerTransactionTable();
		ftxSalesUnallocated.setValue(getSalesUnAllocated());
	}
	
	private boolean validateNominalCode()
	{

		Nominal selectedNominal = beanNominalSearch.getNominal();
		if (selectedNominal != null)
		{
			// Only leaf nominals accept postings. A parent nominal is cleared from the search and
			// the user is sent back to it.
			if ( selectedNominal.isLeaf() )
			{
				return true;
			}
			else
			{
				this.beanNominalSearch.requestFocus();
				beanNominalSearch.setNominal("");
				nominalErrorMessage = "\nThis Nominal Code is a Parent Nominal , and cannot be used.";
				return false;
			}
		}
		else
		{
			// A missing nominal also returns the user to the search.
			this.beanNominalSearch.requestFocus();
			nominalErrorMessage = "\nYou must specify a Nominal Code.";
			return false;
		}
		
	}
	
	private boolean validateCustomerCode()
	{

		// A customer must be chosen. Failure returns focus to the search and records the message.
		Customer selectCustomer = beanCustomerCode.getCustomer();
		if (selectCustomer != null)
		{
			return true;
		}
		else
		{
			this.beanCustomerCode.requestFocus();
			nominalErrorMessage = "\nYou must specify a Customer.";
			return false;
		}
		
	}
	private boolean validateSupplierCode()
	{

		// A supplier must be chosen. Failure returns focus to the search and records the message.
		Supplier selectSupplier = beanSupplierSearch.getSupplier();
		if (selectSupplier != null)
		{
			return true;
		}
		else
		{
			this.beanSupplierSearch.requestFocus();
			nominalErrorMessage = "\nYou must specify a Supplier.";
			return false;
		}
		
	}
	private String getErrorMessage()
	{
		// Each failure adds a line that starts with a newline. An empty result means the entry is
		// valid.
		StringBuffer result = new StringBuffer();
		// Only the party check for the manager's ledger runs. These checks move focus, and the
		// nominal check can also clear the search.
		if (transactionManager.getLedgerTyp().equalsIgnoreCase("N") )
		{
			if (validateNominalCode() == false)
			{
			result.append(nominalErrorMessage);
			}
		}
		else if (transactionManager.getLedgerTyp().equalsIgnoreCase("S") )
		{
			if (validateCustomerCode() == false)
			{
			result.append(nominalErrorMessage);
			}
		}
		else if (transactionManager.getLedgerTyp().equalsIgnoreCase("P") )
		{
			if (validateSupplierCode() == false)
			{
			result.append(nominalErrorMessage);
			}
		}
		
		// Fails only when the debit, credit and payment amounts are all null or zero. For example,
		// debit 0 with credit 25.00 passes.
		if ((debitCurrencyPanel.getAmount() == null 
				|| debitCurrencyPanel.getAmount().compareTo(new BigDecimal("0")) == 0 )
			&&
				(creditCurrencyPanel.getAmount() == null 
				|| creditCurrencyPanel.getAmount().compareTo(new BigDecimal("0")) == 0 )
			&&
				(this.ftxPaymentAmount.getValue() == null 
						|| BigDecimal.ZERO.compareTo((BigDecimal)ftxPaymentAmount.getValue()) == 0))
		{
			result.append("\nValid amount not entered");
		}
		// A missing date is reported separately.
		if (this.beanDate.getDate() == null)
		{
			result.append("\nValid Date not entered");
		}
		return result.toString();
	}
	public void updateEntry()
	{
		String errorMessage = getErrorMessage();
		// With errors, the user sees them and the manager is left unchanged.
		if (errorMessage.length() != 0)
		{
			Helper.msgBoxE(this, "Errors found : " + errorMessage  , "Error");
		}
		else
		{
			/*
			 * if nominal ledger
			 */
			if (beanNominalSearch.getNominal() != null)
			{
				Nominal nominal = beanNominalSearch.getNominal();
				transactionManager.setNominal(nominal);
				transactionManager.setCod(nominal.getCod());
				
			}
			if (beanCustomerCode.getCustomer() != null)
			{
				transactionManager.setCustomer(beanCustomerCode.getCustomer());
				transactionManager.setCod(beanCustomerCode.getCustomer().getCod());
				transactionManager.setDepot(beanCustomerCode.getCustomer().getDepot());
				// The customer path writes depot as well as code.
				if (cboCustomerPaymentMethod.isEnabled() && cboCustomerPaymentMethod.getSelectedItem() != null)
				{
				}
			}
			
			if (beanSupplierSearch.getSupplier() != null)
			{
				transactionManager.setSupplier(beanSupplierSearch.getSupplier());
				transactionManager.setCod(beanSupplierSearch.getSupplier().getCod());
				if (beanSupplierPaymentMethod.isEnabled() && beanSupplierPaymentMethod.getSelectedItem() != null)
				{
				}
			}

			// A cost centre is stored only while the combo is enabled, meaning a trading nominal
			// or none. Otherwise both cost centre fields are cleared.
			if (cboCC.isEnabled() && this.costCentreCBM.getSelectedShadow() != null)
			{
				transactionManager.setCc(((CostCentre)costCentreCBM.getSelectedShadow()).getCod());
				transactionManager.setCostCentre(((CostCentre)costCentreCBM.getSelectedShadow()));
			}
			else
			{
				transactionManager.setCostCentre(null);
				transactionManager.setCc(null);
			}
			// Amount precedence: a non-zero debit first, then a non-zero credit, then the plain
			// payment field.
			if (this.debitCurrencyPanel.getForeignAmount() != null
				 && debitCurrencyPanel.getForeignAmount().compareTo(new BigDecimal("0")) != 0)
			{
				if ((transactionManager.isJournal()))
				{
					transactionManager.setCurrencyAmount(debitCurrencyPanel.getForeignAmount());
					transactionManager.setAmount(debitCurrencyPanel.getLocalAmount());
					transactionManager.setConversionRate(debitCurrencyPanel.getConversionRate());
					transactionManager.setCurrency(debitCurrencyPanel.getCurrency().getCod());
					transactionManager.setDebitAmount(debitCurrencyPanel.getLocalAmount());
				}
				else
				{
					transactionManager.setCurrencyAmount(debitCurrencyPanel.getForeignAmount());
					transactionManager.setAmount(debitCurrencyPanel.getLocalAmount());
					transactionManager.setConversionRate(debitCurrencyPanel.getConversionRate());
					transactionManager.setCurrency(this.debitCurrencyPanel.getCurrency().getCod());
					transactionManager.setDebitAmount(debitCurrencyPanel.getLocalAmount());
				}
			}
			else if (creditCurrencyPanel.getForeignAmount() != null
					 && creditCurrencyPanel.getForeignAmount().compareTo(new BigDecimal("0")) != 0
					 )
			{
				// Credits are stored negated, with the credit amount kept positive. For example, a
				// foreign 50.00 at local 45.00 gives currency amount -50.00, amount -45.00 and
				// credit amount 45.00.
				transactionManager.setCurrencyAmount(creditCurrencyPanel.getForeignAmount().negate());
				transactionManager.setConversionRate(creditCurrencyPanel.getConversionRate());
				transactionManager.setAmount(creditCurrencyPanel.getLocalAmount().negate());
				transactionManager.setCurrency(creditCurrencyPanel.getCurrency().getCod());
				transactionManager.setCreditAmount(creditCurrencyPanel.getLocalAmount());
			}
			else if (this.ftxPaymentAmount.getValue() != null)
			{
				// The plain payment field is taken as home currency, with the same value for
				// currency amount, amount and debit amount.
				transactionManager.setCurrencyAmount((BigDecimal)ftxPaymentAmount.getValue());
				transactionManager.setAmount((BigDecimal)ftxPaymentAmount.getValue());
				transactionManager.setCurrency(ForeignExchange.HOME_CURRENCY.getCod());
				transactionManager.setDebitAmount((BigDecimal)ftxPaymentAmount.getValue());
			}
			// Reference, description, note and date are written last, whichever amount path ran.
			transactionManager.setReference(txtReference.getText());
			transactionManager.setDescription((String)ftxtDescription.getValue());
			transactionManager.setNoteText((String)ftxtOneLineNote.getValue());
			
			transactionManager.setDate(beanDate.getDate());
			
		}
		
	}
	
	public void displayPurchaseLedgerEntry()
	{
		// Fills a search bean from the manager.
		beanSupplierSearch.setSupplier(transactionManager.getSupplier());
	}
	
	public void displaySalesLedgerEntry()
	{
		beanCustomerCode.setCustomer(transactionManager.getCustomer());
	}
	
	public void displayNominalLedgerEntry()
	{
		beanNominalSearch.setNominal(transactionManager.getNominal());
	}
	
	public void displayEntry()
	{
		// Before showing anything, the manager's cost centre is refreshed from the combo's current
		// state.
		if (cboCC.isEnabled() && this.costCentreCBM.getSelectedShadow() != null)
		{
			transactionManager.setCc(((CostCentre)costCentreCBM.getSelectedShadow()).getCod());
			transactionManager.setCostCentre(((CostCentre)costCentreCBM.getSelectedShadow()));
		}
		else
		{
			transactionManager.setCostCentre(null);
			transactionManager.setCc(null);
		}
		if (transactionManager.isJournal())
		{
			// A positive journal amount goes to the debit panel. Zero or negative goes to the
			// credit panel with its sign kept; for example, -30.00 appears there as -30.00.
			if (transactionManager.getCurrencyAmount().compareTo(BigDecimal.ZERO) > 0)
			{
				debitCurrencyPanel.setForeignAmount(transactionManager.getCurrencyAmount());
				debitCurrencyPanel.setLocalAmount(transactionManager.getAmount());
				debitCurrencyPanel.setRate(transactionManager.getConversionRate());
			}
			else
			{
				creditCurrencyPanel.setForeignAmount(transactionManager.getCurrencyAmount());
				creditCurrencyPanel.setLocalAmount(transactionManager.getAmount());
				creditCurrencyPanel.setRate(transactionManager.getConversionRate());
			}
		}
		else
		{
			// Payments always show in the debit panel.
			debitCurrencyPanel.setForeignAmount(transactionManager.getCurrencyAmount());
			debitCurrencyPanel.setLocalAmount(transactionManager.getAmount());
			debitCurrencyPanel.setRate(transactionManager.getConversionRate());
		}
		txtReference.setText(transactionManager.getReference());
		ftxtDescription.setValue(transactionManager.getDescription());
		ftxtOneLineNote.setValue(transactionManager.getNoteText());
		beanDate.setDate(transactionManager.getDate());
	}
	
	public void setInvoiceDetailEditable(boolean editable)
	{
		// Read by handleEditDetail(), which ignores edits while this is false.
		this.editable = editable;
		this.panelNominals.setEditVisible(editable);
		this.panelNominals.setNewVisible(editable);
		this.panelNominals.setDeleteVisible(editable);
		this.lblRemaining.setVisible(editable);
		this.ftxtUnallocated.setVisible(editable);
	}
	
	public void setPLedger(ProcessPLedger proc)
	{
		// Rejects null at once rather than failing later in display.
		if (proc == null)
		{
			throw new NullPointerException("Process Object cannot be null");
		}
		pledgerProcess = proc;
		invoicePledger = pledgerProcess.getPurchaseLedger();
		// Records the invoice's conversion rate before the detail models are shown.
		setRate(invoicePledger.getConversionRate());
		displaySupplierInvoiceDetails();
	}
	
	private void setRate(BigDecimal rate)
	{
		_exchangeRate = rate;
	}
	
	private void displaySupplierInvoiceDetails()
	{
		this.programInControl = true;
		try
		{
			// The detail and VAT models come from the process and are installed in the two tables.
			modelNominal = pledgerProcess.modelDetails();
			panelNominals.setModel(modelNominal);
			modelVat = pledgerProcess.modelVat();
			tblVatAnalysis.setModel(modelVat);
			// Registers this panel so VAT override edits reach tableChanged().
			modelVat.addTableModelListener(this);
			purchaseInvoiceDetailsPanel.setVisible(true);
			
			displayWebAddressLinks();

			
			// The invoice details panel has just been made visible, so the container re-lays out.
			firePropertyChange("resize", null, null);

		}
		finally
		{
			this.programInControl = false;
		}
	}
	
	private void checkSupplierInvoiceDetailsPanel() throws JDataUserException
	{
		pledgerProcess.details();
		// The invoice's original amount must exist and equal the running total rounded half-up to
		// two places. For example, 100.00 against a total of 99.995 rounds to 100.00 and passes,
		// while 99.994 rounds to 99.99 and fails.
		BigDecimal amt = pledger.getOriginal();
		if (amt == null)
		{
			throw new JDataUserException("This invoice does not have an amount entered");
		}
		if (amt.compareTo(pledgerProcess.getRunningTotal().setScale(2, BigDecimal.ROUND_HALF_UP)) != 0)
		{
			throw new JDataUserException("The Total for this invoice does not match the sum of detail lines ("
					+ pledgerProcess.getRunningTotal() + ")");
		}
	}
	
	public void savePurchaseInvoiceFromScreen() throws JDataUserException
	{
		
		checkSupplierInvoiceDetailsPanel();
		// Plant matching runs only for invoices not yet saved.
		if (pledger.isPersistent() == false)
		{
			handlePlantMatching();
		}
	}
	
	private void handlePlantMatching() throws JDataUserException
	{
		// Returns at once when configuration turns strict matching off or there are no match
		// batches.
		if (SystemConfiguration.isNoStrictPlantMatching() == true)
		{
			return;
		}
		List matches = pledgerProcess.getMatchProcesses();
		if (matches.size() == 0)
		{
			return;
		}
		boolean matchedAPlantItem = false;
		
		for (Iterator it = matches.iterator(); it.hasNext(); )
		{
			// Each batch is a map holding supplier, total and register, and a dialog opens for
			// each. On success, the dialog's process is stored back into the batch under process.
			final HashMap matchBatch = (HashMap)it.next();
			final String supplier = (String)matchBatch.get("supplier");
			final BigDecimal total = (BigDecimal)matchBatch.get("total");
			final AssetRegister register = (AssetRegister)matchBatch.get("register");
			boolean reversing = false;
			// Credit notes open the dialog in reversing mode.
			if (this.pledgerProcess.getMode() == ProcessPLedger.MODE_CREDITNOTE)
			{
				reversing = true;
			}
			final DlgMatchPlantItems dlg = new DlgMatchPlantItems(register, supplier, total, pledgerProcess.getBatch(), reversing,pledger.getRef());
			dlg.showMe(false);
			if (dlg.getReturnStatus() != DlgMatchPlantItems.RET_CANCEL)
			{
				matchedAPlantItem = true;
				matchBatch.put("process", dlg.getProcess());
			}
			// Checked after each dialog, so cancelling the first batch throws. Once any batch has
			// matched, later cancels no longer throw.
			if (matchedAPlantItem == false)
			{
				throw new JDataUserException("Plant Matching Cancelled");
			}
		}
	}
	
	/**
	 * If the amount is updated and there are no rows of data in the nominal analysis
	 * then the remaining analysis amount is used to generate another line
	 */
	private void handleAmountUpdated()
	{
		// Pushes the new amount into the manager first. If validation fails, the manager keeps its
		// old amount.
		updateEntry();
		BigDecimal foreignAmount = transactionManager.getCurrencyAmount();		
		// Returns during display, when there is no amount, or when there is no detail process or
		// model.
		if (foreignAmount == null || programInControl || pledgerProcess == null || pledgerProcess.modelDetails() == null)
		{
			return;
		}
		// No lines and a non-zero amount creates a first line for the remainder. Otherwise a
		// single existing line is resized.
		if (pledgerProcess.modelDetails().getRowCount() == 0 && foreignAmount.compareTo(Helper.ZERO) != 0)
		{
			calcInvoiceDetailsRemaining();
			handleNewDetail();
		}
		else
		{
			adjustPurchaseInvoiceDetails(foreignAmount);
		}
	}
	
	private void handleNewDetail()
	{
		handleNewDetail(true);
	}
	
	private  BigDecimal getLocalAmount()
	{
		return pledger.getAmount();
	}
	
	private  BigDecimal getOriginalAmount()
	{
		return pledger.getOriginal();
	}
	
	private void handleNewDetail(boolean showDialog)
	{
		// The new line is pre-filled with the absolute currency amount minus the running total.
		// For example, 500.00 with 320.00 already analysed gives 180.00.
		PurchaseTxDetail newdetail = this.pledgerProcess.newDetail(this.transactionManager, transactionManager.getCurrencyAmount().abs().subtract(pledgerProcess.getRunningTotal()));
		if (showDialog == true)
		{
			dlgSuppInvoiceDetail dlg = new dlgSuppInvoiceDetail(newdetail, debitCurrencyPanel.getConversionRate());
			// The dialog is given the reserved sales_account code through mustNotBeAncestorOf().
			// The line is added only if the user confirms.
			dlg.mustNotBeAncestorOf(ReservedAccount.findByKeyName("sales_account").getAccountCode());
			dlg.setLocationRelativeTo(this);
			dlg.show();
			if (dlg.ok())
			{
				pledgerProcess.addDetail(newdetail);
			}
		}
		else
		{
			// Without a dialog, the line is added as built.
			pledgerProcess.addDetail(newdetail);
		}
		// The remaining figure is recalculated in both paths.
		calcInvoiceDetailsRemaining();
	}
	
	private void adjustPurchaseInvoiceDetails(BigDecimal amount)
	{
		// Only a lone detail line is rescaled. With two or more lines nothing changes.
		if (pledgerProcess.details().size() == 1)
		{
			PurchaseTxDetail myDetail = (PurchaseTxDetail)pledgerProcess.details().get(0);
			Money M = myDetail.getPDetailMoneyObject();
			// The amount becomes the line's foreign value including VAT, and goods and VAT are
			// taken from the resulting base values.
			M.setForeignValueIncVat(amount);
			myDetail.setPDetailMoneyObject(M);
			myDetail.setGoods(M.getBaseValue2());
			myDetail.setVat(M.getBaseVatValue2());
			
			// A single cost-centre split follows the new goods value.
			if (myDetail.childPurchaseCCDetails().size() == 1)
			{
				PurchaseCCDetail ccd = (PurchaseCCDetail)myDetail.childPurchaseCCDetails().get(0);
				ccd.setGoods(myDetail.getGoods());
			}
			// Marks the line changed and refreshes the remaining figure.
			pledgerProcess.touchDetail(myDetail);
			this.calcInvoiceDetailsRemaining();
		}
		
	}
	
	private void handleEditDetail(Object o_detail)
	{
		// Edits are ignored while details are read-only.
		if (this.editable == false)
		{
			return;
		}
		PurchaseTxDetail detail = (PurchaseTxDetail)o_detail;
		
		dlgSuppInvoiceDetail dlg = new dlgSuppInvoiceDetail(detail, debitCurrencyPanel.getConversionRate());
		dlg.setLocationRelativeTo(this);
		dlg.show();
		if (dlg.ok())
		{
			// The detail is marked touched only when the dialog returns OK. The remaining figure
			// is recalculated either way.
			pledgerProcess.touchDetail(detail);
		}
		this.calcInvoiceDetailsRemaining();
	}
	
	private void handleDeleteDetail(Object o_detail)
	{
		PurchaseTxDetail detail = (PurchaseTxDetail)o_detail;
		// Deletion needs confirmation. Cancel leaves the line in place.
		boolean ok = Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Detail line", "Confirm");
		if (ok == false)
		{
			return;
		}
		pledgerProcess.removeDetail(detail);
		this.calcInvoiceDetailsRemaining();						
	}
	
	public void calcInvoiceDetailsRemaining()
	{
		BigDecimal amt = null;
		amt = transactionManager.getCurrencyAmount();
		BigDecimal diff = null;
		if (amt != null)
		{
			// Signed difference, unlike the absolute value used in handleNewDetail(). For example,
			// 500.00 minus 320.00 shows 180.00, and a null amount blanks the field.
			diff = amt.subtract( pledgerProcess.getRunningTotal() );
		}
		this.ftxtUnallocated.setValue(diff);
	}

	/** 
	 * From TableModelListener interface - applies a VAT override when the
	 * override column of the VAT model is updated.
	 */
	public void tableChanged(TableModelEvent e)
	{
		// Only updates to column 4 act, and only the event's first row is applied.
		if (e.getType() == javax.swing.event.TableModelEvent.UPDATE && e.getColumn() == 4)
		{
			int row = e.getFirstRow();
			handleVatOverride(row);
		}
	}
	
	private void handleVatOverride(int row)
	{
		// A cleared override counts as zero.
		BigDecimal over = (BigDecimal)this.modelVat.getValueAt(row, 4);
		if (over == null)
		{
			over = Helper.ZERO;
		}
		// Column 0 holds the VAT code as a Short, which is the key the process uses for the
		// override.
		Short vcode = (Short)this.modelVat.getValueAt(row,0);
		this.pledgerProcess.setVatOverride(vcode, over);
		this.calcInvoiceDetailsRemaining();
	}
	
	// ************************	Web Address link handling ************************  //

	/**
	 * Displays all of the web address links associated with the invoice.
	 */
	private void displayWebAddressLinks()
	{
		// The model is rebuilt from the ledger's link list on every call and is read-only. Edits
		// go through the dialogs.
		webAddressLinkPanelDetailsTable.setModel
		(
			new BeanTableModel(invoicePledger.getWebAddressLinks(), getWebAddressLinkColumns())
			{
				public boolean isCellEditable(int row, int col)
				{
					return false;
				}
			}
		);
	}
	
	private static final LinkedMap getWebAddressLinkColumns()
	{
		// A single Links column bound to the webAddressUrl property.
		final LinkedMap map = new LinkedMap();
		map.put("Links","webAddressUrl");
		return map;
	}
	
	
	private void handleNewWebAddressLink()
	{
		// The dialog starts on a new PledgerURLDAO and allows choosing several files.
		final WebAddressLinkDialog webAddressLinkDialog = new WebAddressLinkDialog(new PledgerURLDAO());
		webAddressLinkDialog.setMultiSelect(true);
		webAddressLinkDialog.showMe(false);
		// Only RET_OK acts. When getFiles() is null, one link comes from the dialog. Otherwise
		// one link is made per chosen file, stored as the file's ASCII URI.
		if (webAddressLinkDialog.getStatus() == WebAddressLinkDialog.RET_OK)
		{
			if( null == webAddressLinkDialog.getFiles())
			{
				createNewWebAddressLink((PledgerURLDAO) (webAddressLinkDialog.getWebAddressLink()));
			}
			else
			{// multiple file creation
				for(File file:webAddressLinkDialog.getFiles())
				{
					WebAddressLink link = new PledgerURLDAO();
					final String uri =  file.toURI().toASCIIString();
					link.setWebAddressUrl(uri);
					createNewWebAddressLink((PledgerURLDAO) link);
				}
			}
		}
		// The table is rebuilt even when the dialog was cancelled.
		displayWebAddressLinks();
	}
	private void createNewWebAddressLink(PledgerURLDAO dao)
	{
		// The link is tied to the invoice by its ser value and added to the in-memory list. No
		// save happens here, whereas delete saves at once.
		dao.setPledgerId(invoicePledger.getSer());
		invoicePledger.getWebAddressLinks().add(dao);
		displayWebAddressLinks();
	}

	/**
	 * Allows the user to edit an existing Web Address
	 */
	private void handleEditWebAddressLink()
	{
		// The selected view row is used directly as the bean index.
		BeanTableModel webAddressBeanTableModel = (BeanTableModel)webAddressLinkPanelDetailsTable.getModel();
		PledgerURLDAO dao = (PledgerURLDAO)webAddressBeanTableModel.getBean(webAddressLinkPanelDetailsTable.getSelectedRow());
		final WebAddressLinkDialog webAddressLinkDialog = new WebAddressLinkDialog(dao);
		webAddressLinkDialog.showMe(false);
		// On OK the table is rebuilt to show the edited link.
		if (webAddressLinkDialog.getStatus() == WebAddressLinkDialog.RET_OK)
		{
			dao = (PledgerURLDAO)webAddressLinkDialog.getWebAddressLink();
			displayWebAddressLinks();
		}
	}

	/**
	 * Asks for confirmation before deleting the selected Web Address
	 */
	
	private void handleDeleteWebAddressLink()
	{
		// Deletion runs only after the user confirms.
		if (Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Web Address", "Delete Web Address ?"))
		{
			deleteWebAddress();
		}
	}

	private void deleteWebAddress()
	{
		BeanTableModel webAddressBeanTableModel = (BeanTableModel)webAddressLinkPanelDetailsTable.getModel();
		PledgerURLDAO dao = (PledgerURLDAO)webAddressBeanTableModel.getBean(webAddressLinkPanelDetailsTable.getSelectedRow());
		handleDeleteWebAddress(dao);
		displayWebAddressLinks();
	}
	
	/**
	 * Deletes (sets to deleted) an existing WebAddress is the given DAO
	 */
	private void handleDeleteWebAddress(PledgerURLDAO dao)
	{
		// Removes the link from the list, marks it deleted and saves at once. A save failure is
		// logged, and the removal from the list stands.
		invoicePledger.getWebAddressLinks().remove(dao);
		dao.setDeleted();
		try
		{
			dao.save();
		}
		catch (JDataUserException ex)
		{
			Logger.getLogger(ProductTypeEditor.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	/**
	 * Opens an existing web address or file
	 */
	private void handleOpenWebAddressLink()
	{
		// The selected link is taken by view row, as in edit and delete.
		BeanTableModel webAddressBeanTableModel = (BeanTableModel)webAddressLinkPanelDetailsTable.getModel();
		PledgerURLDAO dao = (PledgerURLDAO)webAddressBeanTableModel.getBean(webAddressLinkPanelDetailsTable.getSelectedRow());
		
		try
		{
			Util.openWebpage(new URI(dao.getWebAddressUrl().replace("file:////", "file://")));
		}
		catch (URISyntaxException ex)
		{
			// If that text does not parse as a URI, the raw URL is tried as a file URI and opened
			// with Util.open().
			File f = null;
			try
			{
				f = new File(new URI(dao.getWebAddressUrl()));
			}
			catch (URISyntaxException ex1)
			{
				Logger.getLogger(DlgViewSingle.class.getName()).log(Level.SEVERE, null, ex1);
			}
			Util.open(f);
		}
	}
	
	private void handleDnDWebAddressLink(String link)
	{
		PledgerURLDAO aWebAddress = new PledgerURLDAO();
		aWebAddress.setWebAddressUrl(link.substring(5));
		// The dialog is constructed but never shown. Only its getWebAddressLink() result is used
		// to create the link.
		WebAddressLinkDialog webAddressLinkDialog = new WebAddressLinkDialog(aWebAddress);
		createNewWebAddressLink((PledgerURLDAO) webAddressLinkDialog.getWebAddressLink());
		displayWebAddressLinks();
	}
	
}
