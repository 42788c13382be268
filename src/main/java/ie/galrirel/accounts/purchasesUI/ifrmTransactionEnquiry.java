/*
 * Swing internal frame for querying purchase-ledger transactions. The constructor builds the
 * widgets in initComponents, then init fills the combos with their choices. Pressing Load, or
 * Enter on the Load button, runs handleFillTable. It copies every filter the user set into a
 * ProcessTransactionEnquiry, runs it, and shows the returned DCSTableModel in a sortable table.
 * The same model is bound to a new rptPurchaseLedgerDetails, which the report icons fetch through
 * MyReportable. Double-clicking a row maps the view row back to the model and opens that invoice
 * or credit note read-only in DlgInvoice. The frame also passes itself to the process as its
 * Confirmer.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.Confirmer;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.Source;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.accounts.purchases.ProcessPLedger;
import ie.galrirel.accounts.purchases.ProcessTransactionEnquiry;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.PurchaseType;
import ie.galrirel.accounts.purchases.rptPurchaseLedgerDetails;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.BeanOperatorAndValue;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.ComboYesNo;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.MathOperator;
import ie.galrirel.common.Period;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * Implements Confirmer so handleFillTable can hand the frame itself to the process, letting the
 * process ask the user through confirm() while it runs.
 */
public class ifrmTransactionEnquiry extends DCSInternalFrame implements Confirmer
{
	/**
	 * Handed to panelReportIcons in init. Its getReport dereferences rpt, which stays null until a
	 * load finishes, so the icons are kept disabled until handleFillTable has created rpt.
	 */
	private Reportable reportable = new MyReportable();	
	/**
	 * Returned by getStringKey as this frame's identifying key.
	 */
	private final static String PAGENAME = "ie.galrirel.accounts.purchasesUI.ifrmTransactionEnquiry";
	
	/**
	 * The VAT, currency and source models are kept as fields because handleFillTable reads the
	 * selected domain object from the model through getSelectedShadow, not from the combo's
	 * display item.
	 */
	private DCSComboBoxModel myVatCBM = null;
	private DCSComboBoxModel myCurrencyCBM = null;
	private DCSComboBoxModel mySourceCBM = null;
	/**
	 * The model from the latest load. handleOpenDocument reads hidden per-row values from it by
	 * model row index, so it must be the model the table is currently showing.
	 */
	private DCSTableModel myModel = null;
	/**
	 * The report for the latest load. It is replaced on every load and rebound to the table's
	 * model each time a report is requested.
	 */
	private rptPurchaseLedgerDetails rpt = null;
	
	private OmniCombo bankAccountCombo;
	private BeanOperatorAndValue beanAmount;
	private beanDatePicker beanDatePicker;
	private BeanOperatorAndValue beanOutstanding;
	private beanSupplierSearch beanSupplierSearch;
	private JButton butClose;
	private JButton butLoad;
	private JComboBox cboCurrency;
	private ComboYesNo cboLocked;
	private ComboYesNo cboPassed;
	private JComboBox cboPaymentMethod;
	private JComboBox cboPeriodFrom;
	private JComboBox cboPeriodTo;
	private ComboYesNo cboProcessed;
	private JComboBox cboSource;
	private JComboBox cboType;
	private JComboBox cboVat;
	private FocusFormattedTextField ftxConversionRate;
	private FocusFormattedTextField ftxOriginal;
	private FocusFormattedTextField ftxOurRef;
	private FocusFormattedTextField ftxYourRef;
    private FocusFormattedTextField ftxtBatch;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel lblAmount;
	private JLabel lblConversationRate;
	private JLabel lblCurrency;
	private JLabel lblDate;
	private JLabel lblLocked;
	private JLabel lblOriginal;
	private JLabel lblOurRef;
	private JLabel lblOutstanding;
	private JLabel lblPassed;
	private JLabel lblPaymentMethod;
	private JLabel lblPaymentProcessed;
	private JLabel lblPeriodFrom;
	private JLabel lblPeriodTo;
	private JLabel lblSource;
	private JLabel lblSupplier;
	private JLabel lblType;
	private JLabel lblVat;
	private JLabel lblYourRef;
	private JPanel panelControls;
	private JPanel panelFilters;
	private PanelReportIcons panelReportIcons;
	private JPanel panelTable;
	private JScrollPane srlDetails;
	private JTable tblDetails;
	private JToolBar tbrReports;
		
	/**
	 * Private, so instances come only from newIFrame. initComponents must run before init, because
	 * init calls methods on combos and panels that initComponents creates.
	 */
	private ifrmTransactionEnquiry()
	{
		super();
		initComponents();
		init();
	}

	public static ifrmTransactionEnquiry newIFrame()
	{
	    return new ifrmTransactionEnquiry();	
	}

	public String getStringKey()
	{
	    return PAGENAME; 
	}
	public String getMenuName()
	{
		return "Transaction Enquiry";
	}
	
	/**
	 * Disables the report icons before any load has produced rpt, and gives them the reportable
	 * whose getReport depends on rpt.
	 */
	private void init()
	{
		panelReportIcons.setEnabled(false);
		panelReportIcons.setReportSource(reportable);			

		// The period choices span from 36 months before the current ledger period up to that
		// period. Two separate models are built because a Swing ComboBoxModel holds the selection,
		// so a shared model would tie the From and To selections together.
		Pparams myParams = Pparams.findbyPK(null);
		Period fromPeriod = myParams.getPeriod_().addMonths(-36) ;
		Period toPeriod =  myParams.getPeriod_();
		ComboBoxModel builtCombo = Period.modelGetReverseCBM(fromPeriod,toPeriod);
		cboPeriodFrom.setModel(builtCombo);	
		// Inserting "-- Any" at index 0 makes index 0 mean no filter. handleFillTable relies on
		// this: it applies a combo's value only when the selected index is greater than 0. The
		// same pattern is used for type, VAT and source.
		cboPeriodFrom.insertItemAt("-- Any", 0);
		cboPeriodFrom.setSelectedIndex(0);
		
		builtCombo = Period.modelGetReverseCBM(fromPeriod,toPeriod);
		cboPeriodTo.setModel(builtCombo);
		cboPeriodTo.insertItemAt("-- Any", 0);
		cboPeriodTo.setSelectedIndex(0);
		cboType.setModel(PurchaseType.modelPurchaseTypes());
		cboType.insertItemAt("-- Any", 0);
		cboType.setSelectedIndex(0);
		myVatCBM = Vat.getCBM();
		cboVat.setModel(myVatCBM);
		// insertItemAt puts "-- Any" into myVatCBM itself. Index 0 of the model is therefore the
		// placeholder, and getSelectedShadow is only called when a real VAT entry is chosen.
		cboVat.insertItemAt("-- Any", 0);
		cboVat.setSelectedIndex(0);
		// No "-- Any" entry is inserted for currency, so index 0 is the first real currency.
		// Because handleFillTable filters only when the index is above 0, leaving that first
		// currency selected applies no currency filter.
		myCurrencyCBM = ForeignExchange.getComboModel();
		cboCurrency.setModel(myCurrencyCBM);
		cboCurrency.setSelectedIndex(0);
		mySourceCBM = Source.getComboModel();
		cboSource.setModel(mySourceCBM);
		cboSource.insertItemAt("-- Any", 0);
		cboSource.setSelectedIndex(0);
		bankAccountCombo.init(BankAccounts.class, new String[]{"cod"}, null, true);
		// Packs again after the combos have been filled, so the layout sizes to their actual
		// contents.
		pack();
	}
	
	
	/**
	 * Collects every filter from the form into a new ProcessTransactionEnquiry, runs it, and
	 * installs the result. Icons are disabled first and re-enabled only as the last step, so if
	 * anything in between throws, they stay off until a load succeeds.
	 */
	public void handleFillTable()
	{
		panelReportIcons.setEnabled(false);
		
		ProcessTransactionEnquiry process = new ProcessTransactionEnquiry();
    
        
        // Supplier and date are passed exactly as the beans return them, with no "any" check here,
        // unlike the combo filters below.
        process.setSupplier(beanSupplierSearch.getSupplier());
		process.setDate(beanDatePicker.getDate());
		
		// Each combo filter is set only when index > 0. With index 0 ("-- Any") the setter is
		// never called and the process keeps its own default. For example, choosing only a From
		// period sends no To period, unless the From listener has already copied the value across.
		if (cboPeriodFrom.getSelectedIndex() > 0)
			process.setPeriodFrom((Period)cboPeriodFrom.getSelectedItem());
		if (cboPeriodTo.getSelectedIndex() > 0)
			process.setPeriodTo((Period)cboPeriodTo.getSelectedItem());
  		if (cboType.getSelectedIndex() > 0)
    		process.setType((PurchaseType)cboType.getSelectedItem()); 		

    	// The operator bean supplies a symbol string and a value. Both are forwarded so the
    	// process can build a comparison such as "amount > 100".
    	process.setAmountOp(beanAmount.getOperator().getSymbol());
		process.setAmount((BigDecimal)beanAmount.getValue()); 
	
		process.setOutstandingOp(beanOutstanding.getOperator().getSymbol());
		process.setOutstanding((BigDecimal)beanOutstanding.getValue()); 
		
		// Original amount, both references and the conversion rate are forwarded unconditionally,
		// whatever getValue returns, including for an empty field.
		process.setOriginal((BigDecimal)ftxOriginal.getValue()); 
		
		if (cboVat.getSelectedIndex() > 0)
			process.setVat((Vat)myVatCBM.getSelectedShadow());
		
		process.setOurRef((String)ftxOurRef.getValue());
		process.setYourRef((String)ftxYourRef.getValue());
		process.setConversionRate((BigDecimal)ftxConversionRate.getValue());

		if (cboCurrency.getSelectedIndex() > 0)
			process.setCurrency((ForeignExchange)myCurrencyCBM.getSelectedShadow());		

		if (cboSource.getSelectedIndex() > 0)
			process.setSource((Source)mySourceCBM.getSelectedShadow());		
		
		// Batch is sent only when the field has text. Text that Integer.valueOf cannot parse
		// throws NumberFormatException, which ends the load before the table or report changes.
		if (ftxtBatch.getText()!= null && ftxtBatch.getText().length() > 0)
		     process.setBatch(Integer.valueOf(ftxtBatch.getText()));		
			
		// Converts the Yes/No combo to a three-state filter: YES gives TRUE, NO gives FALSE, and
		// any other choice leaves null, meaning unfiltered. The test uses ==, so it depends on the
		// combo returning the same String constants that ComboYesNo defines.
		String choice = (String)cboLocked.getSelectedItem();
		Boolean locked = null;
		if (choice == ComboYesNo.YES)
			locked = Boolean.TRUE;
		if (choice == ComboYesNo.NO)
			locked = Boolean.FALSE;
		process.setLocked(locked);

		// payment processed
		choice = (String)cboProcessed.getSelectedItem();
		Boolean processed = null;
		if (choice == ComboYesNo.YES)
			processed = Boolean.TRUE;
		if (choice == ComboYesNo.NO)
			processed = Boolean.FALSE;
		// Same three-state mapping as Locked, here for whether payment has been processed.
		process.setPaymentProcessed(processed);
	
		
		// Same three-state mapping, but this one compares cboPassed's selected item directly
		// instead of going through a local variable.
		Boolean passed = null;
		if (cboPassed.getSelectedItem() == ComboYesNo.YES)
			passed = Boolean.TRUE;
		if (cboPassed.getSelectedItem() == ComboYesNo.NO)
			passed = Boolean.FALSE;
		process.setPassed(passed);
		// Whatever the bank account combo currently holds is forwarded as the bank account filter.
		BankAccounts bankAccount = (BankAccounts)bankAccountCombo.getSelectedItem();
		process.setBankAccount(bankAccount);
		
		// Must be set before runProcess, since the process receives confirm() through this
		// reference.
		process.setConfirmer(this); 
		
		// The result is cast to DCSTableModel because handleOpenDocument needs its
		// getShadowValueAt. It is kept in myModel so later double-clicks read the same rows the
		// table shows.
		myModel = (DCSTableModel) process.runProcess();
		tblDetails.setModel(myModel);
		// A new sorter is created for each new model. Once the user sorts, view rows no longer
		// match model rows, which is why the double-click handler converts the row index.
		tblDetails.setRowSorter(new TableRowSorter<DCSTableModel>(myModel));
		Helper.fixTable(tblDetails, "5=80,6=80,7=50");
		
		// A fresh report is bound to the new model. Only now is rpt non-null, which makes it
		// correct to enable the report icons on the next line.
		rpt = new rptPurchaseLedgerDetails();
		rpt.setModel(myModel);
		panelReportIcons.setEnabled(true);
	}

	
	
	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents()
	{
		tbrReports = new JToolBar();
		panelReportIcons = new PanelReportIcons();
		panelFilters = new JPanel();
		lblSupplier = new JLabel();
		lblDate = new JLabel();
		lblType = new JLabel();
		lblAmount = new JLabel();
		lblOutstanding = new JLabel();
		lblOriginal = new JLabel();
		lblVat = new JLabel();
		lblOurRef = new JLabel();
		lblYourRef = new JLabel();
		lblConversationRate = new JLabel();
		lblCurrency = new JLabel();
		lblLocked = new JLabel();
		lblSource = new JLabel();
		lblPaymentMethod = new JLabel();
		lblPaymentProcessed = new JLabel();
		beanSupplierSearch = new beanSupplierSearch();
		beanDatePicker = new beanDatePicker();
		cboType = new JComboBox<Object>();
		cboVat = new JComboBox<Object>();
		cboCurrency = new JComboBox<Object>();
		cboSource = new JComboBox<Object>();
		cboPaymentMethod = new JComboBox<Object>();
		ftxOriginal = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		ftxOurRef = new FocusFormattedTextField(Helper.getFormatString());
		ftxYourRef = new FocusFormattedTextField(Helper.getFormatString());
		ftxConversionRate = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		lblPeriodFrom = new JLabel();
		cboPeriodFrom = new JComboBox<Object>();
		cboPeriodTo = new JComboBox<Object>();
		lblPeriodTo = new JLabel();
		lblPassed = new JLabel();
		cboPassed = new ie.galrirel.common.ComboYesNo();
		beanAmount = BeanOperatorAndValue.newInstance(new MathOperator[]
					 { MathOperator.EQUALS, MathOperator.GREATER_THAN, MathOperator.LESS_THAN, MathOperator.LESS_THAN_OR_EQUAL, MathOperator.GREATER_THAN_OR_EQUAL, MathOperator.NOT_EQUALS }, Helper.getFormatCurrencyNeg(), 0,10);
		beanOutstanding = BeanOperatorAndValue.newInstance(new MathOperator[]
					 { MathOperator.EQUALS, MathOperator.GREATER_THAN, MathOperator.LESS_THAN, MathOperator.LESS_THAN_OR_EQUAL, MathOperator.GREATER_THAN_OR_EQUAL, MathOperator.NOT_EQUALS }, Helper.getFormatCurrencyNeg(), 0,10);
		cboLocked = new ComboYesNo();
		cboProcessed = new ComboYesNo();
		jLabel1 = new JLabel();
		ftxtBatch = new FocusFormattedTextField(Helper.getFormatNumber());
		bankAccountCombo = new OmniCombo<BankAccounts>();
		jLabel2 = new JLabel();
		panelTable = new JPanel();
		srlDetails = new JScrollPane();
		tblDetails = new JTable();
		panelControls = new JPanel();
		butLoad = new JButton();
		butClose = new JButton();
		// The content pane is a grid. The report toolbar sits across the top spanning two columns,
		// the filter panel is on the left of the second row, and the results table is on its
		// right. The Load and Close buttons fill the bottom row across both columns.
		getContentPane().setLayout(new GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Transaction Enquiry");
		tbrReports.setFloatable(false);

		tbrReports.add(panelReportIcons);

		// The toolbar stretches horizontally with weightx 1.0 and is given no explicit cell. It is
		// the first component added, so it takes the first row.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		getContentPane().add(tbrReports, gridBagConstraints1);

		panelFilters.setLayout(new GridBagLayout());

		lblSupplier.setText("Supplier");
		// Filter labels go in column 0 and their editors in column 1 of the same gridy. The rows
		// are numbered explicitly, so the order in which components are added here does not decide
		// their position.
		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 0;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(lblSupplier, gridBagConstraints9);

		lblDate.setText("Date");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 1;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(lblDate, gridBagConstraints9);

		lblType.setText("Type");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 4;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(lblType, gridBagConstraints9);

		lblAmount.setText("Amount");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 5;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(lblAmount, gridBagConstraints9);

		lblOutstanding.setText("Outstanding");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 6;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(lblOutstanding, gridBagConstraints9);

		lblOriginal.setText("Original");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 7;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(lblOriginal, gridBagConstraints9);

		lblVat.setText("Vat");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 8;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(lblVat, gridBagConstraints9);

		lblOurRef.setText("Our Reference");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 9;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(lblOurRef, gridBagConstraints9);

		lblYourRef.setText("Your Reference");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 10;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(lblYourRef, gridBagConstraints9);

		lblConversationRate.setText("Conversion Rate");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 11;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(lblConversationRate, gridBagConstraints9);

		lblCurrency.setText("Currency");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 12;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(lblCurrency, gridBagConstraints9);

		lblLocked.setText("Locked");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 13;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(lblLocked, gridBagConstraints9);

		lblSource.setText("Source");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 15;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(lblSource, gridBagConstraints9);

		lblPaymentMethod.setText("Payment Method");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 17;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(lblPaymentMethod, gridBagConstraints9);

		lblPaymentProcessed.setText("Payment Processed");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 19;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		// The weighty on the last label row takes up the spare vertical space, so all filter rows
		// stay packed at the top of the panel.
		gridBagConstraints9.weighty = 1.0;
		panelFilters.add(lblPaymentProcessed, gridBagConstraints9);

		beanSupplierSearch.setName("beanSupplier");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(beanSupplierSearch, gridBagConstraints9);

		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 1;
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(beanDatePicker, gridBagConstraints9);

		cboType.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboType.setName("cmbType");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 4;
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(cboType, gridBagConstraints9);

		cboVat.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboVat.setName("cmbVat");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 8;
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(cboVat, gridBagConstraints9);

		cboCurrency.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboCurrency.setName("cmbCurrency");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 12;
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(cboCurrency, gridBagConstraints9);

		cboSource.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboSource.setName("cmbSource");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 15;
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(cboSource, gridBagConstraints9);

		cboPaymentMethod.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboPaymentMethod.setEnabled(false);
		cboPaymentMethod.setName("cmbPayMethod");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 17;
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(cboPaymentMethod, gridBagConstraints9);

		ftxOriginal.setFont(new Font("Dialog", Font.PLAIN, 11));
		ftxOriginal.setName("beanOrig");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 7;
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		panelFilters.add(ftxOriginal, gridBagConstraints9);

		ftxOurRef.setFont(new Font("Dialog", Font.PLAIN, 11));
		ftxOurRef.setName("txtOurRef");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 9;
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		panelFilters.add(ftxOurRef, gridBagConstraints9);

		ftxYourRef.setFont(new Font("Dialog", Font.PLAIN, 11));
		ftxYourRef.setName("txtYourRef");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 10;
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		panelFilters.add(ftxYourRef, gridBagConstraints9);

		ftxConversionRate.setFont(new Font("Dialog", Font.PLAIN, 11));
		ftxConversionRate.setName("txtConversion");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 11;
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		panelFilters.add(ftxConversionRate, gridBagConstraints9);

		lblPeriodFrom.setText("Period - From  ");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 2;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(lblPeriodFrom, gridBagConstraints9);

		cboPeriodFrom.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboPeriodFrom.setName("cmbFromDate");
		// Fires on every selection change, including the setSelectedIndex(0) made in init. At that
		// point the index is 0, so the handler does nothing.
		cboPeriodFrom.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cboPeriodFromActionPerformed(evt);
			}
		});

		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 2;
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(cboPeriodFrom, gridBagConstraints9);

		cboPeriodTo.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboPeriodTo.setName("cmbToDate");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 3;
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(cboPeriodTo, gridBagConstraints9);

		lblPeriodTo.setText("           - To");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 3;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(lblPeriodTo, gridBagConstraints9);

		lblPassed.setText("Passed");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 18;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(lblPassed, gridBagConstraints9);

		cboPassed.setName("cmbPassed");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 18;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(cboPassed, gridBagConstraints9);

		beanAmount.setName("beanAmount");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 5;
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints9.anchor = GridBagConstraints.WEST;
		panelFilters.add(beanAmount, gridBagConstraints9);

		beanOutstanding.setName("beanOS");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 6;
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints9.anchor = GridBagConstraints.WEST;
		panelFilters.add(beanOutstanding, gridBagConstraints9);

		cboLocked.setName("cmbLocked");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 13;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(cboLocked, gridBagConstraints9);

		cboProcessed.setName("cmbPaymentProcessed");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 19;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(cboProcessed, gridBagConstraints9);

		jLabel1.setText("Batch");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 16;
		gridBagConstraints9.anchor = GridBagConstraints.WEST;
		panelFilters.add(jLabel1, gridBagConstraints9);

		ftxtBatch.setFont(new Font("Dialog", Font.PLAIN, 11));
		ftxtBatch.setName("txtBatch");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 16;
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		panelFilters.add(ftxtBatch, gridBagConstraints9);

		bankAccountCombo.setName("cmbBankAccount");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 14;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(bankAccountCombo, gridBagConstraints9);

		jLabel2.setText("Bank account");
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 14;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
		panelFilters.add(jLabel2, gridBagConstraints9);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(panelFilters, gridBagConstraints1);

		panelTable.setLayout(new GridBagLayout());

		// Placeholder model with one blank column, shown until the first load replaces it. canEdit
		// has one entry to match that single column, and it is false, so the empty table cannot be
		// edited.
		tblDetails.setModel(new DefaultTableModel(new Object [][]{}, new String []{" "})
		{
			boolean[] canEdit = new boolean []{false};

			public boolean isCellEditable(int rowIndex, int columnIndex)
			{
				return canEdit [columnIndex];
			}
		});
		// Double-clicks are handled by tblDetailsMouseClicked, which opens the underlying
		// document.
		tblDetails.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				tblDetailsMouseClicked(evt);
			}
		});
		srlDetails.setViewportView(tblDetails);

		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.fill = GridBagConstraints.BOTH;
		gridBagConstraints9.weightx = 1.0;
		gridBagConstraints9.weighty = 1.0;
		gridBagConstraints9.insets = new Insets(5, 5, 5, 5);
		panelTable.add(srlDetails, gridBagConstraints9);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		// The results panel takes all extra width and height (weightx and weighty 1.0), so
		// resizing the frame enlarges the table rather than the filters.
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		getContentPane().add(panelTable, gridBagConstraints1);

		panelControls.setLayout(new GridBagLayout());

		butLoad.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/load.png")));
		butLoad.setText("Load");
		butLoad.setMargin(new Insets(2, 2, 2, 2));
		// Both buttons are fixed at 80 by 20 through min, max and preferred sizes, so the layout
		// cannot stretch or shrink them.
		butLoad.setMaximumSize(new Dimension(80, 20));
		butLoad.setMinimumSize(new Dimension(80, 20));
		butLoad.setPreferredSize(new Dimension(80, 20));	
		butLoad.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				butLoadActionPerformed(evt);
			}
		});

        // Enter on a focused button does the same as clicking it. For Load that means calling
        // handleFillTable directly.
        butLoad.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                butLoadKeyPressed(evt);
            }
        });

		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 0;
		gridBagConstraints9.anchor = GridBagConstraints.NORTH;
		// The weighty here lets the button row keep its buttons at the top of their cells when the
		// panel has spare height.
		gridBagConstraints9.weighty = 1.0;
		gridBagConstraints9.insets = new Insets(5, 0, 5, 5);
		panelControls.add(butLoad, gridBagConstraints9);

		butClose.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
		butClose.setText("Close");
		butClose.setMargin(new Insets(2, 2, 2, 2));
		butClose.setMaximumSize(new Dimension(80, 20));
		butClose.setMinimumSize(new Dimension(80, 20));
		butClose.setPreferredSize(new Dimension(80, 20));	
		butClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				butCloseActionPerformed(evt);
			}
		});

        butClose.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                butCloseKeyPressed(evt);
            }
        });

		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 0;
		gridBagConstraints9.insets = new Insets(5, 5, 5, 0);
		panelControls.add(butClose, gridBagConstraints9);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(panelControls, gridBagConstraints1);

		// Sizes the frame to the preferred sizes of the components just added. init packs again
		// once the combos hold data.
		pack();
	}



    /**
     * Reacts only to the second click of a double-click. The selected view row is converted to a
     * model row because the sorter may have reordered the rows. For example, sorted view row 0
     * might be model row 7, and myModel must be read at index 7.
     */
    private void tblDetailsMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            int actualRow = tblDetails.convertRowIndexToModel(tblDetails.getSelectedRow());
            handleOpenDocument(actualRow);
        }
    }


	/**
	 * When a From period is chosen while To is still "-- Any", To is set to the same period, so
	 * one pick gives a single-period range. If To is already a real period it is left alone, as is
	 * any choice made when From is set back to "-- Any".
	 */
	private void cboPeriodFromActionPerformed(ActionEvent evt) {
		if (cboPeriodFrom.getSelectedIndex() > 0 && cboPeriodTo.getSelectedIndex() == 0) {
			cboPeriodTo.setSelectedItem(cboPeriodFrom.getSelectedItem());
		}
	}

    /**
     * Only the Enter key triggers a load. Other keys pressed on the focused button are ignored.
     */
    private void butLoadKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            handleFillTable();
        }
    }

    /**
     * Enter on the focused Close button disposes the frame, the same as clicking it.
     */
    private void butCloseKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            dispose();
        }
    }

	private void butCloseActionPerformed(ActionEvent evt)
	{
    	dispose();	
	}

	private void butLoadActionPerformed(ActionEvent evt)
	{
		handleFillTable();
	}
	
    /**
     * The report source handed to the report icons. The icons call getReport when the user asks
     * for output.
     */
    private class MyReportable extends AbstractReportable
    {
        public DCSReportJfree8 getReport()
        {
			// Rebinds the report to whatever model the table holds right now before returning it,
			// so the output matches the current table.
			rpt.setModel(tblDetails.getModel());
            return rpt;
        }
    }

	/**
	 * Shows a Yes/No box warning that 1000 lines have already been produced. Only a Yes answer
	 * returns true; No or closing the box returns false.
	 */
	public boolean confirm()
	{
		int ans = Helper.msgBoxYesNo(this,"This Report has already produced 1000 lines Are you sure you want to continue?", "Confirm");
		return (ans == JOptionPane.YES_OPTION);	
	}  
    
    /**
     * Column 1's hidden value holds the transaction type and column 0's holds the ledger key. Only
     * invoices and credit notes open a dialog; a double-click on any other type does nothing.
     */
    private void handleOpenDocument(int row){
        
        int typ = (Integer) myModel.getShadowValueAt(row, 1);
        // if is invoice or credit..
        if(typ == PurchaseLedger.INVOICE || typ == PurchaseLedger.CREDIT_NOTE){
                            
            Integer ser = (Integer) myModel.getShadowValueAt(row, 0);
            PurchaseLedger pl = PurchaseLedger.findbyPK(ser);
                        
            // Maps the ledger type to the matching ProcessPLedger mode: INVOICE gives
            // MODE_INVOICE, and the only other case that reaches here, CREDIT_NOTE, gives
            // MODE_CREDITNOTE.
            int mode = typ == PurchaseLedger.INVOICE ? ProcessPLedger.MODE_INVOICE : ProcessPLedger.MODE_CREDITNOTE;
            ProcessPLedger ppl_i = new ProcessPLedger(pl, mode);
            // The dialog gets an empty list and is made non-editable before it is shown, so
            // opening a document from the enquiry cannot change it.
            DlgInvoice dlg_i = new DlgInvoice(ppl_i, new ArrayList());

            dlg_i.setEditable(false);
            dlg_i.showMe(false);
        }
    }
}
