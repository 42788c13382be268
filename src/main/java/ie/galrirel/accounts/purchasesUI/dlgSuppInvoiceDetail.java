/*
 * Runs a Swing dialog that edits one purchase invoice line, a PurchaseTxDetail. It covers the
 * nominal account, an amount in the invoice currency with its local equivalent, a VAT rate, and
 * whether that amount includes VAT, excludes it or is VAT only; it also covers a cost-centre
 * breakdown and a project. Each rate-taking constructor runs initComponents, init and display in
 * that order: they build the widgets, then wire the no-post list, buttons and Local visibility,
 * then load the line's values. Edits flow through calcVat, which pushes the amount, rate and mode
 * into the line's Money object and shows base goods, VAT and total; a change to base goods keeps a
 * lone cost centre in step. OK validates and writes nominal, VAT code, goods and VAT back to the
 * line, making ok() true; Cancel or closing leaves it false.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalAncestorChecker;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.accounts.purchases.PurchaseCCDetail;
import ie.galrirel.accounts.purchases.PurchaseTxDetail;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.workshop.data.WsJob;
import ie.galrirel.accounts.commonUI.project.ProjectSelectDialog;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class dlgSuppInvoiceDetail extends ie.galrirel.common.DCSDialog 
{

	/**
	 * OK and Cancel actions, handed to the DCSDialog base in init(); the shared button listener
	 * tells them apart with isEventFiredByAction.
	 */
	private Action[] 				actions;
	/**
	 * Becomes true only at the end of handleOK, after every check has passed; callers read it
	 * through ok().
	 */
	private boolean 				ok = false;
	/**
	 * The invoice line being edited; the dialog changes its Money object and cost-centre children
	 * directly while open.
	 */
	private PurchaseTxDetail 		detail = null;
	/**
	 * Zero of scale 0, used in comparisons and in place of an empty amount field.
	 */
	private static BigDecimal		ZERO = BigDecimal.valueOf(0);
	private DCSTableModel			modelccs = null;
	/**
	 * Evaluated once when the class is loaded, so cost centres created afterwards do not change
	 * it.
	 */
	private static final boolean 	singlecc = CostCentre.listCCs().size() == 1;
	/**
	 * Amount in the invoice currency, as shown in ftxtGoods.
	 */
	private BigDecimal				goodsValue = null;
	/**
	 * goodsValue converted to base currency, shown in ftxtGoodsLocal.
	 */
	private BigDecimal				goodsValueLocal = null;
	/**
	 * Exchange rate; both rate-taking constructors replace null or zero with Helper.ONE, so
	 * afterwards it is neither.
	 */
	private BigDecimal 				rate = null;
	/**
	 * Nominals the user may not post to, built once by setupNoPostList and handed to beanNominal.
	 */
	private List					noPostList = null;
	/**
	 * The line's Money object, which converts between invoice and base currency at the agreed
	 * rate.
	 */
	private Money					moneyObj = null;	
	
	private ie.galrirel.beans.BeanOneLineDescription beanDescription1;
    private ie.galrirel.beans.BeanNominalSearch beanNominal;
    private javax.swing.JButton btnNewProject;
    private javax.swing.JCheckBox chkGoodsOnly;
    private javax.swing.JCheckBox chkVAT;
    private javax.swing.JCheckBox chkVATOnly;
    private ie.galrirel.accounts.common.ComboVat comboVat;
    private ie.galrirel.JData.FocusFormattedTextField ftxtG;
    private ie.galrirel.JData.FocusFormattedTextField ftxtGoods;
    private ie.galrirel.JData.FocusFormattedTextField ftxtGoodsLocal;
    private ie.galrirel.JData.FocusFormattedTextField ftxtT;
    private ie.galrirel.JData.FocusFormattedTextField ftxtV;
    private javax.swing.ButtonGroup grpVAT;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblG;
    private javax.swing.JLabel lblGoods;
    private javax.swing.JLabel lblLocal;
    private javax.swing.JLabel lblNominal;
    private javax.swing.JLabel lblProject;
    private javax.swing.JLabel lblT;
    private javax.swing.JLabel lblV;
    private javax.swing.JLabel lblVat;
    private ie.galrirel.beans.PanelDetailsTable panelCCs;
    private javax.swing.JPanel panelSummary;
    private ie.torletec.project.ui.ProjectTextField projectTextField;

	
	/**
	 * Single-currency form: a null rate becomes Helper.ONE in the next constructor, so init()
	 * hides the Local row.
	 */
	public dlgSuppInvoiceDetail(PurchaseTxDetail det)
	{
		this(det, null);
		return;
	}

	public dlgSuppInvoiceDetail(PurchaseTxDetail det, BigDecimal exchangeRate)
	{
		detail = det;
		rate = exchangeRate == null ? Helper.ONE : exchangeRate;
		moneyObj = detail.getPDetailMoneyObject();
		
		// compareTo ignores scale, so a zero of any scale is matched, as with the compareTo in
		// init().
		if(rate.compareTo(ZERO) == 0)
			rate = Helper.ONE;

		// Must come before the two reads below, because the base value is derived at this rate.
		moneyObj.setAgreedRate(rate);
		goodsValueLocal = moneyObj.getBaseValueIncVat();
		goodsValue = moneyObj.getForeignValueIncVat();
		
		// Order matters: init() needs the widgets built here, and display() sets values whose
		// listeners call calcVat, which reads the VAT combo that init() loads.
		initComponents();
		init();
		display();		
	}

	/**
	 * Takes the foreign amount from the caller and derives the local amount from the line's goods;
	 * this form does not set the agreed rate on moneyObj.
	 */
	public dlgSuppInvoiceDetail(PurchaseTxDetail det, BigDecimal gv, BigDecimal exchangeRate)
	{
		detail = det;
		moneyObj = detail.getPDetailMoneyObject();
		rate = exchangeRate == null ? Helper.ONE : exchangeRate;
	
		// BigDecimal.equals also compares scale, so this matches only a scale-0 zero; a rate of
		// 0.00 is kept as it is.
		if(rate.equals(ZERO))
			rate = Helper.ONE;
		
		goodsValue = gv;
		// For example, goods 100.00 at rate 1.25 gives 125.0000; display() later reassigns
		// goodsValue and goodsValueLocal from moneyObj.
		goodsValueLocal = det.getGoods().multiply(rate);
		
		initComponents();
		init();
		display();		
	}

	
	

    /**
     * Grid rows: 0 nominal search, 1 to 3 its description, 4 amount with Inclusive, 5 Local with
     * Goods Only, 6 VAT rate with VAT Only, 7 line summary, 8 cost centres, 9 project.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        grpVAT = new javax.swing.ButtonGroup();
        lblNominal = new javax.swing.JLabel();
        ftxtGoods = new ie.galrirel.JData.FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal2());
        lblGoods = new javax.swing.JLabel();
        comboVat = new ie.galrirel.accounts.common.ComboVat();
        lblVat = new javax.swing.JLabel();
        chkVAT = new javax.swing.JCheckBox();
        panelSummary = new javax.swing.JPanel();
        lblG = new javax.swing.JLabel();
        lblV = new javax.swing.JLabel();
        lblT = new javax.swing.JLabel();
        ftxtG = new ie.galrirel.JData.FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal2());
        ftxtV = new ie.galrirel.JData.FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal2());
        ftxtT = new ie.galrirel.JData.FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal2());
        lblLocal = new javax.swing.JLabel();
        ftxtGoodsLocal = new ie.galrirel.JData.FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal2());
        jPanel1 = new javax.swing.JPanel();
        panelCCs = new ie.galrirel.beans.PanelDetailsTable();
        beanNominal = new ie.galrirel.beans.BeanNominalSearch();
        beanDescription1 = new ie.galrirel.beans.BeanOneLineDescription();
        lblProject = new javax.swing.JLabel();
        projectTextField = new ie.torletec.project.ui.ProjectTextField();
        btnNewProject = new javax.swing.JButton();
        chkGoodsOnly = new javax.swing.JCheckBox();
        chkVATOnly = new javax.swing.JCheckBox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Nominal Analysis");
        getContentPane().setLayout(new java.awt.GridBagLayout());

        lblNominal.setFont(new java.awt.Font("Dialog", 0, 11));
        lblNominal.setText("Nominal");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(lblNominal, gridBagConstraints);

        ftxtGoods.setColumns(8);
        ftxtGoods.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        ftxtGoods.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxtGoods.setMinimumSize(new java.awt.Dimension(70, 21));
        // Changes to the amount reach ftxtGoodsPropertyChange, which refreshes the local amount
        // and the VAT summary.
        ftxtGoods.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                ftxtGoodsPropertyChange(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(ftxtGoods, gridBagConstraints);

        lblGoods.setFont(new java.awt.Font("Dialog", 0, 11));
        lblGoods.setText("Amount");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(lblGoods, gridBagConstraints);

        comboVat.setFont(new java.awt.Font("Dialog", 0, 11));
        comboVat.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                comboVatItemStateChanged(evt);
            }
        });
        // The action listener's handler is empty; VAT rate changes are handled by the item
        // listener above it.
        comboVat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboVatActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(comboVat, gridBagConstraints);

        lblVat.setFont(new java.awt.Font("Dialog", 0, 11));
        lblVat.setText("VAT");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(lblVat, gridBagConstraints);

        // grpVAT makes Inclusive, Goods Only and VAT Only mutually exclusive; display() sets the
        // final choice.
        grpVAT.add(chkVAT);
        chkVAT.setFont(new java.awt.Font("Dialog", 0, 11));
        chkVAT.setSelected(true);
        chkVAT.setText("Inclusive");
        chkVAT.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkVATActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        getContentPane().add(chkVAT, gridBagConstraints);

        panelSummary.setBorder(javax.swing.BorderFactory.createTitledBorder("Line Summary"));
        panelSummary.setLayout(new java.awt.GridBagLayout());

        lblG.setFont(new java.awt.Font("Dialog", 0, 11));
        lblG.setText("Goods");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panelSummary.add(lblG, gridBagConstraints);

        lblV.setFont(new java.awt.Font("Dialog", 0, 11));
        lblV.setText("VAT");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panelSummary.add(lblV, gridBagConstraints);

        lblT.setFont(new java.awt.Font("Dialog", 0, 11));
        lblT.setText("Total");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panelSummary.add(lblT, gridBagConstraints);

        // The three summary fields are read-only and show the base-currency figures written by
        // calcVat.
        ftxtG.setEditable(false);
        ftxtG.setColumns(8);
        ftxtG.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // This listener is the link from recalculated base goods to adjustCostCentre.
        ftxtG.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                ftxtGPropertyChange(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 5, 5, 0);
        panelSummary.add(ftxtG, gridBagConstraints);

        ftxtV.setEditable(false);
        ftxtV.setColumns(8);
        ftxtV.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 5, 5, 0);
        panelSummary.add(ftxtV, gridBagConstraints);

        ftxtT.setEditable(false);
        ftxtT.setColumns(8);
        ftxtT.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 5, 5, 5);
        panelSummary.add(ftxtT, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 0, 2);
        getContentPane().add(panelSummary, gridBagConstraints);

        lblLocal.setText("Local");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(lblLocal, gridBagConstraints);

        // Read-only; init() hides it with its label when the rate is 1.
        ftxtGoodsLocal.setEditable(false);
        ftxtGoodsLocal.setColumns(8);
        ftxtGoodsLocal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        getContentPane().add(ftxtGoodsLocal, gridBagConstraints);

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Cost Centres"));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        // Cost centres start read-only; handleNominalSelect makes them editable only for a trading
        // nominal.
        panelCCs.setEditable(false);
        panelCCs.setIconsOnly(true);
        panelCCs.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                " "
            }
        ));
        panelCCs.setPreferredSize(new java.awt.Dimension(200, 100));
        // If the panel refuses another listener, the trace is printed and the dialog opens without
        // cost-centre actions.
        try {
            panelCCs.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    panelCCsActionPerformed(evt);
                }
            });
        } catch (TooManyListenersException e) {
            e.printStackTrace();
        }

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        jPanel1.add(panelCCs, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the cost-centre panel spans to the
        // end of its row.
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 2, 2);
        getContentPane().add(jPanel1, gridBagConstraints);

        beanNominal.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                beanNominalPropertyChange(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(beanNominal, gridBagConstraints);

        beanDescription1.setAutoscrolls(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        getContentPane().add(beanDescription1, gridBagConstraints);

        lblProject.setFont(new java.awt.Font("Dialog", 0, 11));
        lblProject.setText("Project");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 5, 1, 1);
        getContentPane().add(lblProject, gridBagConstraints);

        // The field cannot be typed in; a project arrives through the selection dialog, and value
        // changes reach handleProject.
        projectTextField.setEditable(false);
        projectTextField.setBackground(new java.awt.Color(255, 255, 204));
        projectTextField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                projectTextFieldPropertyChange(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        getContentPane().add(projectTextField, gridBagConstraints);

        btnNewProject.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
        btnNewProject.setToolTipText("Create a new Project");
        btnNewProject.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnNewProject.setMaximumSize(new java.awt.Dimension(40, 20));
        btnNewProject.setMinimumSize(new java.awt.Dimension(25, 20));
        btnNewProject.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNewProjectActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        getContentPane().add(btnNewProject, gridBagConstraints);

        grpVAT.add(chkGoodsOnly);
        chkGoodsOnly.setFont(new java.awt.Font("Dialog", 0, 11));
        chkGoodsOnly.setText("Goods Only");
        chkGoodsOnly.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkGoodsOnlyActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        getContentPane().add(chkGoodsOnly, gridBagConstraints);

        grpVAT.add(chkVATOnly);
        chkVATOnly.setFont(new java.awt.Font("Dialog", 0, 11));
        chkVATOnly.setText("VAT Only");
        chkVATOnly.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkVATOnlyActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        getContentPane().add(chkVATOnly, gridBagConstraints);

        // Sizes the dialog to the widgets alone; init() packs again once the OK and Cancel buttons
        // exist.
        pack();
    }//GEN-END:initComponents

	/**
	 * Only events for the "Nominal" property, in any letter case, act; other bean property changes
	 * are ignored.
	 */
	private void beanNominalPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_beanNominalPropertyChange
		if("Nominal".equalsIgnoreCase(evt.getPropertyName()))
		{
			handleNominalSelect();	
		}
	}//GEN-LAST:event_beanNominalPropertyChange

	private void chkVATActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkVATActionPerformed
		calcVat();
	}//GEN-LAST:event_chkVATActionPerformed

	/**
	 * The handlers cast the event source to PurchaseCCDetail, so for DELETE and EDIT the panel
	 * sends the chosen row's object as source.
	 */
	private void panelCCsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_panelCCsActionPerformed
		String com = evt.getActionCommand();
        if ("DELETE".equals(com)) 
			handleDeleteCC(evt.getSource());
		if ("NEW".equals(com)) 
			handleNewCC();
		if ("EDIT".equals(com)) 
			handleEditCC(evt.getSource());
	}//GEN-LAST:event_panelCCsActionPerformed

	private void comboVatActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboVatActionPerformed
	}//GEN-LAST:event_comboVatActionPerformed

	/**
	 * Only "value" events act. An empty amount clears the local amount; otherwise Money converts
	 * it to base, and calcVat then applies the chosen mode.
	 */
	private void ftxtGoodsPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtGoodsPropertyChange
		if ("value".equals(evt.getPropertyName()))
		{
			goodsValue = (BigDecimal)ftxtGoods.getValue();
			if(goodsValue == null)
			{
				goodsValueLocal = null;
				ftxtGoodsLocal.setValue(null);
			}
			else
			{
				// The amount is set here as VAT-inclusive whichever mode is chosen; the calcVat
				// call below resets the Money value for the checked mode.
				moneyObj.setForeignValueIncVat(goodsValue);
				goodsValueLocal = moneyObj.getBaseValueIncVat();
				ftxtGoodsLocal.setValue(goodsValueLocal);
			}
			
			calcVat();
		}
	}//GEN-LAST:event_ftxtGoodsPropertyChange

	private void projectTextFieldPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_projectTextFieldPropertyChange
		if ( evt.getPropertyName().equals("value") )
		{
			handleProject();
		}
		
	}//GEN-LAST:event_projectTextFieldPropertyChange

	private void btnNewProjectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNewProjectActionPerformed
		handleSelectProject();
	}//GEN-LAST:event_btnNewProjectActionPerformed

	private void chkGoodsOnlyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkGoodsOnlyActionPerformed
		calcVat();
		
	}//GEN-LAST:event_chkGoodsOnlyActionPerformed

	/**
	 * Choosing VAT Only moves the nominal to the reserved VAT account before recalculating.
	 */
	private void chkVATOnlyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkVATOnlyActionPerformed
		beanNominal.setNominal(NominalControl.VatReservedAccount());
		
		calcVat();
		
	}//GEN-LAST:event_chkVATOnlyActionPerformed

	private void comboVatItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_comboVatItemStateChanged
		calcVat();
		
	}//GEN-LAST:event_comboVatItemStateChanged

	/**
	 * Runs on every ftxtG value change, including those calcVat makes, so one cost centre follows
	 * each recalculation.
	 */
	private void ftxtGPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtGPropertyChange
		if("value".equals(evt.getPropertyName()))
		{
			adjustCostCentre();
		}

	}//GEN-LAST:event_ftxtGPropertyChange
	
	
		
	
	
	/**
	 * Only a WsJob is stored on the line; any other project type, or none, leaves the line's job
	 * unchanged.
	 */
	private void handleProject()
	{
		Object object = projectTextField.getProject();
		if(object instanceof ie.torletec.hire.workshop.data.WsJob)
		{
			detail.setMyWsJob( (WsJob)object );
		}		
		return;
		
	}
	
	private void showDialog(boolean aFlag)
	{
		final boolean flag = aFlag;
		setVisible(flag);	
		return;
		
	}

	
	/**
	 * Binds the selection dialog to projectTextField, so a chosen project comes back through that
	 * field's value listener. The listener added afterwards only flips its own flag on the first
	 * WindowClosed event.
	 */
	private void handleSelectProject()
	{
		ProjectSelectDialog frame = new ProjectSelectDialog(null);
		frame.setProjectable(projectTextField);
		frame.showMe(true);
		frame.addPropertyChangeListener(new java.beans.PropertyChangeListener()
		{
			boolean frameVisible = false;

			public void propertyChange(java.beans.PropertyChangeEvent event)
			{
				if (event.getPropertyName().equals("WindowClosed"))
				{
					if (frameVisible)
					{
						return;
					} else
					{
						frameVisible = true;
					}
				}
			}
		});
		
		return;
		
	}



	
	/**
	 * Nominal is loaded only when the line has one. The mode is VAT Only if Money says so,
	 * otherwise Goods Only with ex-VAT amounts when the system default asks for goods values, and
	 * Inclusive with inc-VAT amounts in any other case.
	 */
	private void display()
	{
		if(!detail.isnullNominal())
			beanNominal.setNominal(Nominal.findbyPK(detail.getNominal()));
	
		if(moneyObj.isVatOnly())
		{
			chkVATOnly.setSelected(true);
			goodsValueLocal = moneyObj.getBaseValueIncVat();
			goodsValue = moneyObj.getForeignValueIncVat();
			ftxtGoods.setValue(goodsValue);
			ftxtGoodsLocal.setValue(goodsValueLocal);
		}
		else if(SystemConfiguration.isGoodsValueDefaultOnPurchaseInv())
		{
			chkGoodsOnly.setSelected(true);
			goodsValueLocal = moneyObj.getBaseValue();
			goodsValue = moneyObj.getForeignValue();
			ftxtGoods.setValue(goodsValue);
			ftxtGoodsLocal.setValue(goodsValueLocal);
		}
		else
		{
			chkVAT.setSelected(true);
			goodsValueLocal = moneyObj.getBaseValueIncVat();
			goodsValue = moneyObj.getForeignValueIncVat();
			ftxtGoods.setValue(goodsValue);
			ftxtGoodsLocal.setValue(goodsValueLocal);
		}
		
		// The table is bound to the model the line supplies; cost-centre changes go through detail
		// rather than through the table.
		modelccs = detail.modelCCs();
		panelCCs.setModel(modelccs);
		comboVat.setVat(moneyObj.getVat());	
		
	}
	
	
	
	/**
	 * Runs once from a constructor, after initComponents and before display.
	 */
	private void init()
	{
		setupNoPostList();
		
		beanDescription1.attachTo(beanNominal);
		
		// Matches the system default; display() makes the final mode choice afterwards.
		chkGoodsOnly.setSelected(SystemConfiguration.isGoodsValueDefaultOnPurchaseInv());
		
		comboVat.loadModelAllRSaleDesc();
		
		// compareTo ignores scale, so a rate of 1.0000 also hides the Local row, while 0.85 keeps
		// it shown.
		if(rate == null || rate.compareTo(new BigDecimal("1")) == 0)
		{
			ftxtGoodsLocal.setVisible(false);
			lblLocal.setVisible(false);		
		}
		
		actions = new Action[] 	{	
									OK_ACTION,
									CANCEL_ACTION
								};	
								
		super.setActions(actions, false);
			
		// A single listener routes both buttons: Cancel to handleCancel, OK to handleOK.
		super.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (isEventFiredByAction(e,CANCEL_ACTION))
					handleCancel();
				else if (isEventFiredByAction(e,OK_ACTION))
					handleOK();
			}
		});


		super.makeCancellable(getButtonForAction(CANCEL_ACTION));
		// Pressing Enter fires OK, running full validation.
		this.getRootPane().setDefaultButton(getButtonForAction(OK_ACTION)); 
		
		
		getButtonForAction(OK_ACTION).setName("btnOKaction");
		getButtonForAction(CANCEL_ACTION).setName("btnCANCELaction");

		
		// Closing the window disposes it without handleOK, so ok stays false.
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{	
				setVisible(false);
				dispose();
			}
		});
		
			
		// Packing after the buttons exist, then fixing the minimum to that size and forbidding
		// resizing, keeps the layout at its packed size.
		pack();
		setMinimumSize(getSize());
		setResizable(false);	
			
		return;
		
	}
	
	
	
	
	/**
	 * With exactly one cost centre, its goods follow ftxtG, with an empty field counting as zero.
	 * Going from 100.00 to 120.00 makes a lone centre 120.00, but a 60.00 and 40.00 split stays
	 * and fails checkScreen's sum check.
	 */
	private void adjustCostCentre()
	{
		if(detail.childPurchaseCCDetails().size() == 1)
		{
			PurchaseCCDetail ccd = (PurchaseCCDetail)detail.childPurchaseCCDetails().get(0);
			BigDecimal val = (BigDecimal)ftxtG.getValue();	
			if(val == null)
				val = ZERO;
			ccd.setGoods(val);
			detail.touchCC(ccd);
		}	
		return;
		
	}
	
	
	/**
	 * Called by handleOK before checkScreen. A trading line with no breakdown gets one centre, the
	 * depot's, holding all of ftxtG, so its checks pass; other lines are left alone.
	 */
	private void autoCostCentre(Nominal nominal)throws JDataUserException
	{
		if(nominal == null)
			throw new JDataUserException("Please specify a nominal!");
	
		if(nominal.isTrading() && detail.childPurchaseCCDetails().size() == 0)
		{
			CostCentre cc = CostCentre.findbyPK(SystemInfo.getDepot().getCostCentre());
			PurchaseCCDetail ccd = new PurchaseCCDetail();		
			BigDecimal val = (BigDecimal)ftxtG.getValue();	
			if(val == null)
				val = ZERO;
			ccd.setGoods(val);	
			ccd.setCc(cc.getCod());
			ccd.setCCDesc(cc.getDescription());
			detail.addCC(ccd);
		}
		return;
	}
	
	
	
	
	/**
	 * Checks run in this order and the first failure's message is what handleOK shows; the
	 * nominal's own validation runs only after all of them pass.
	 */
	private void checkScreen()throws JDataUserException
	{
		
		if(comboVat.getVat() == null)
			throw new JDataUserException("You must choose a Vat rate");
		
		if(beanNominal.getNominal() == null)
			throw new JDataUserException("You must choose a Nominal Account");
			
		// Reads the local amount even when its row is hidden; compareTo means 0.00 counts as zero.
		// The check is skipped when the system permits zero-value invoices.
		BigDecimal goods = (BigDecimal)ftxtGoodsLocal.getValue();
		if(!SystemConfiguration.isZeroValuePurchaseInvoice())
			if(goods == null || goods.compareTo(ZERO) == 0)
				throw new JDataUserException("You must enter a non zero Goods amount");
			
		Nominal N = beanNominal.getNominal();	
		if(N.isTrading())
		{
			if(detail.childPurchaseCCDetails().size() == 0)
				throw new JDataUserException("This is a Trading Account and Must have cost centre breakdown");
			
			// Compared against base goods with compareTo, ignoring scale: centres of 60.00 and
			// 40.00 pass against 100.00, while 60.00 and 30.00 fail with "Cost Centre breakdown
			// 90.00 does not sum to goods amount (100.00)".
			goods = (BigDecimal)ftxtG.getValue();
			BigDecimal sumccs = detail.sumCCs();
		
			if(sumccs.compareTo(goods) != 0)
				throw new JDataUserException("Cost Centre breakdown " + sumccs + " does not sum to goods amount (" + goods +")" );
		}
		else if(detail.childPurchaseCCDetails().size() != 0)
					throw new JDataUserException("This is NOT a trading account and cannot have cost centre breakdown" );
		
		beanNominal.triggerValidation();
		
		return;
		
	}
	
	
	
	
	/**
	 * Returns the line's Money object in both paths. With no VAT rate or no amount it clears only
	 * the VAT text, leaving Money and the Goods and Total fields as they were.
	 */
	private Money calcVat()
	{
		
		Money M = detail.getPDetailMoneyObject();
		Vat vat = comboVat.getVat();
		BigDecimal goods = (BigDecimal)ftxtGoods.getValue();

		if(vat == null || goods == null)
		{
			ftxtV.setText("");
			return M;
		}	

		M.setVat(vat);
		BigDecimal vatamt = ZERO;
	
		// Cleared first so that only VAT Only mode leaves the flag set.
		M.setVatOnly(false);
		if(chkVATOnly.isSelected())
		{
			M.setVatOnly(true);
			M.setForeignValueIncVat(goods);
		}
		else if(chkVAT.isSelected())
			M.setForeignValueIncVat(goods);
		else
			M.setForeignValue(goods);
		
		// All three summary figures are in base currency.
		vatamt = M.getBaseVatValue2();
		ftxtV.setValueNF(vatamt);
		// ftxtG uses setValue, unlike the other two fields, and its value listener runs
		// adjustCostCentre.
		ftxtG.setValue(M.getBaseValue2());
		ftxtT.setValueNF(M.getBaseValueIncVat());

		return M;
		
	}
	
	
	
	
	
	private void handleOK()
	{
		try
		{
			autoCostCentre(beanNominal.getNominal());
			checkScreen();	
		}
		catch(JDataUserException e)
		{
			Helper.errorMessage(this, e, "Cannot Save");
			return;
		}
		
		// Recalculated so the figures written back match the fields as they stand now.
		Money M = calcVat();
		detail.setNominal(beanNominal.getNominal().getCod());
		detail.setVcode(comboVat.getVat().getCod());
		detail.setGoods(M.getBaseValue2());
		detail.setVat(M.getBaseVatValue2());

		// Reached only when both checks above passed; every error path returns with the dialog
		// open and ok still false.
		this.dispose();
		ok = true;	
		
		return;
		
	}
	
	
	
	
	private void handleCancel()
	{
		// Only closes the dialog; changes calcVat or the cost-centre handlers already made to the
		// line are not reverted here.
		this.dispose();	
		return;
		
	}

	
	public boolean ok()
	{
		return ok;
	}
	
	
	
	private void handleNominalSelect()
	{
		Nominal nom = beanNominal.getNominal();
		if (nom == null)
			return;

		// A non-leaf nominal is cleared and an ApplicationException is thrown out of the
		// property-change listener.
		if (nom.isLeaf() == false)
		{
			beanNominal.setNominal((Nominal)null);
			throw new ie.galrirel.common.ApplicationException("You may not post to account " + nom.getCod() + "!");
		}
		
		if(nom.isTrading())
		{
			panelCCs.setEditable(true);
		}
		else
		{
			if(detail.childPurchaseCCDetails().size() > 0)
			{
				int answer = Helper.msgBoxYesNo(this, 
								"Newly selected account is not a trading account, however cost centre\n" +
								"details were added for previous account. Chose the following:\n" +
								"\tYes : Continue with selected account and delete details\n" +
								"\tNo : Revert to previous selected account", "Cost Centre Details Exist");
						
				// On No the method returns, leaving the cost-centre details and panel state as
				// they were.
				if(answer == JOptionPane.NO_OPTION)
					return;
			detail.removeAll();
			}
			panelCCs.setEditable(false);
		}		
	}
	
	
	
	
	/**
	 * Prefills the new centre with what remains unallocated: ftxtG 100.00 with centres summing to
	 * 70.00 gives 30.00. The centre joins the line only when its dialog reports OK.
	 */
	private void handleNewCC()
	{
		PurchaseCCDetail ccd = new PurchaseCCDetail();
		BigDecimal diff = (BigDecimal)ftxtG.getValue();
		if(diff == null)
			diff = ZERO;
		diff = diff.subtract(detail.sumCCs());
		ccd.setGoods(diff);	
		dlgCostCentre dlg = new dlgCostCentre(ccd);
		dlg.setLocationRelativeTo(this);
		dlg.show();
		if(dlg.ok())
		{
			detail.addCC(ccd);

		}
		return;
		
	}
	
	
	
	/**
	 * The dialog edits the row object in place; touchCC is called only when it reports OK.
	 */
	private void handleEditCC(Object objcc)
	{
		PurchaseCCDetail ccd = (PurchaseCCDetail)objcc;
		dlgCostCentre dlg = new dlgCostCentre(ccd);
		dlg.setLocationRelativeTo(this);
		dlg.show();
		if(dlg.ok())
		{
			detail.touchCC(ccd);
		}
		
		return;
		
	}
	
	
	
	/**
	 * Removes the row only after the user confirms.
	 */
	private void handleDeleteCC(Object objcc)
	{
		PurchaseCCDetail ccd = (PurchaseCCDetail)objcc;
		boolean answerOk = Helper.msgBoxOKCancel(this, 
							"Are you sure you want to delete this Cost centre", "Confirm");
							
		if(!answerOk)
			return;
		
		detail.removeCC(ccd);
		
		return;
		
	}
	
	
	
	/**
	 * Sets cost-centre editability from the trading flag; with no nominal chosen nothing changes.
	 */
	private void handleSelectNominal()
	{
		Nominal N = beanNominal.getNominal();
		if(N == null)
			return;
		panelCCs.setEditable(N.isTrading());

		return;
		
	}
	
	
	
    
	public void mustBeAncestorOf(String nominal)
	{
		// Installs a NominalAncestorChecker with flag true on the nominal search.
		beanNominal.setNominalChecker(new NominalAncestorChecker(nominal, true));
	}
	
	
	public void mustNotBeAncestorOf(String nominal)
	{
		// Installs a NominalAncestorChecker with flag false on the nominal search.
		beanNominal.setNominalChecker(new NominalAncestorChecker(nominal, false));
	}
	
	
	
	/**
	 * Lists the cost nominals of capitalised asset registers plus every subsidiary of the reserved
	 * creditor_total account; the contains checks keep each nominal once.
	 */
	public void setupNoPostList()
	{
		// The list is built once; later calls return at once.
		if(noPostList !=null)
			return;
			
		List listAssetRegisters = AssetRegister.getList();
		noPostList = new Vector();
		
		Iterator it1 = listAssetRegisters.iterator();
		while(it1.hasNext())
		{
			AssetRegister assetReg = (AssetRegister)it1.next();
			// Non-capitalised registers, and registers with no cost nominal, add nothing.
			if(assetReg.isNonCapitalised())
				continue;
			if(assetReg.isnullNominalCost())
				continue;
			try
			{
				// A register whose cost nominal is not found is skipped by the empty catch below.
				Nominal thisNominal = Nominal.findbyPK(assetReg.getNominalCost());
				if(!noPostList.contains(thisNominal))
					noPostList.add(thisNominal);
			}
			catch(JDataNotFoundException e){}
		}
		
		try
		{
			// A JDataNotFoundException in this block skips the remaining creditor subsidiaries, so
			// the list may hold asset nominals only.
			Iterator it2 = Nominal.getSubsidiaries(ReservedAccount.findByKeyName("creditor_total").getAccountCode());
			while(it2.hasNext())
			{
				Nominal aSub = (Nominal)it2.next();
				if(!noPostList.contains(aSub))
					noPostList.add(aSub);	
			}
		}
		catch(JDataNotFoundException e){}
   			
		if(noPostList != null)
        	beanNominal.setNoPostList(noPostList);
        		
		return;
		
	}
	
	
	
	
	


}
