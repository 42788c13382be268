/*
 * Edits one purchase transaction detail line in a dialog: its nominal account, amount, VAT code,
 * VAT-inclusive flag and cost-centre breakdown. Each constructor derives the entered amount and
 * its local equivalent from the detail and an exchange rate, then builds the widgets, wires the
 * buttons and fills the fields, in that order. Edits to the amount, the VAT combo or the inclusive
 * box all lead to calcVat, which rebuilds the read-only goods, VAT and total summary from the
 * local amount. OK may add a default depot cost centre, then validates and writes the nominal, VAT
 * code, goods and VAT back into the shared detail; callers then read ok().
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ComboVat;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalAncestorChecker;
import ie.galrirel.accounts.purchases.PurchaseCCDetail;
import ie.galrirel.accounts.purchases.PurchaseTxDetail;
import ie.galrirel.beans.BeanNominalSearch;
import ie.galrirel.beans.BeanOneLineDescription;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class dlgSuppInvoiceDetail extends DCSDialog {

    /**
     * The OK and Cancel actions handed to the DCSDialog button bar in init.
     */
    private Action[] actions;

    /**
     * Becomes true only at the end of a successful handleOK; Cancel and closing the window leave
     * it false.
     */
    private boolean ok = false;

    /**
     * The detail line being edited; cost-centre add, edit and delete change it at once, and
     * handleOK writes the rest of the fields into it.
     */
    private PurchaseTxDetail detail = null;

    /**
     * Zero used for cleared totals and as the default goods amount when a field is empty.
     */
    private static BigDecimal ZERO = BigDecimal.valueOf(0);

    /**
     * The cost-centre table model taken from the detail in display and shown in panelCCs.
     */
    private DCSTableModel modelccs = null;

    private final static boolean singlecc = (CostCentre.listCCs().size() == 1);

    /**
     * The amount shown in ftxtGoods; the local amount is derived from it by dividing by rate.
     */
    private BigDecimal goodsValue = null;

    /**
     * The amount shown in the read-only Local field; calcVat works from this field, not from the
     * entered amount.
     */
    private BigDecimal goodsValueLocal = null;

    /**
     * Never null once a constructor has run, because a null argument is replaced by one.
     */
    private BigDecimal rate = null;

    private BeanOneLineDescription beanDescription1;

    private BeanNominalSearch beanNominal;

    private JCheckBox chkVAT;

    private ComboVat comboVat;

    private FocusFormattedTextField ftxtG;

    private FocusFormattedTextField ftxtGoods;

    private FocusFormattedTextField ftxtGoodsLocal;

    private FocusFormattedTextField ftxtT;

    private FocusFormattedTextField ftxtV;

    private JPanel jPanel1;

    private JLabel lblG;

    private JLabel lblGoods;

    private JLabel lblLocal;

    private JLabel lblNominal;

    private JLabel lblT;

    private JLabel lblV;

    private JLabel lblVat;

    private PanelDetailsTable panelCCs;

    private JPanel panelSummary;

    public dlgSuppInvoiceDetail(PurchaseTxDetail det) {
        this(det, null);
    }

    /**
     * creates new form dlgSuppInvoiceDetail
     * 
     * @param det
     * @param exchangeRate
     *            exchange rate; one is used when null
     */
    public dlgSuppInvoiceDetail(PurchaseTxDetail det, BigDecimal exchangeRate) {

        // The rate is settled first because the next two lines and init depend on it.
        this.detail = det;
        this.rate = exchangeRate == null ? Helper.ONE : exchangeRate;

        // Starts from the detail's goods plus VAT, so with goods 100, VAT 23 and rate 2 the local
        // amount is 123 and the entered amount is 246.
        goodsValueLocal = det.getGoods().add(det.getVat());
        goodsValue = goodsValueLocal.multiply(rate);

        // initComponents must come first, since init and display use its widgets; init loads the
        // VAT list before display selects the detail's VAT code in it.
        initComponents();
        init();
        display();
    }

    /**
     * Takes the entered amount directly as gv, while the local amount starts as the detail's goods
     * times the rate, for example goods 50 at rate 2 gives 100; when display sets gv into
     * ftxtGoods, the value listener can replace that with gv divided by the rate.
     */
    public dlgSuppInvoiceDetail(PurchaseTxDetail det, BigDecimal gv, BigDecimal exchangeRate) {

        this.detail = det;
        this.rate = exchangeRate == null ? Helper.ONE : exchangeRate;

        this.goodsValue = gv; // amount host currency
        this.goodsValueLocal = det.getGoods().multiply(rate);

        initComponents();
        init();
        display();
    }

    private void initComponents() {
        lblNominal = new JLabel();
        ftxtGoods = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        lblGoods = new JLabel();
        comboVat = new ComboVat();
        lblVat = new JLabel();
        chkVAT = new JCheckBox();
        panelSummary = new JPanel();
        lblG = new JLabel();
        lblV = new JLabel();
        lblT = new JLabel();
        ftxtG = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        ftxtV = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        ftxtT = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        lblLocal = new JLabel();
        ftxtGoodsLocal = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        jPanel1 = new JPanel();
        panelCCs = new PanelDetailsTable();
        beanNominal = new BeanNominalSearch();
        beanDescription1 = new BeanOneLineDescription();

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Nominal Analysis");
        // The font style 0 is Font.PLAIN; every label and input below uses the same plain 11-point
        // Dialog font.
        lblNominal.setFont(new Font("Dialog", 0, 11));
        lblNominal.setText("Nominal");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(lblNominal, gridBagConstraints);

        ftxtGoods.setColumns(8);
        ftxtGoods.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxtGoods.setFont(new Font("Dialog", 0, 11));
        ftxtGoods.setMinimumSize(new Dimension(70, 21));
        // Every change to the entered amount goes through ftxtGoodsPropertyChange, which keeps the
        // Local field and the summary in step.
        ftxtGoods.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            @Override
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                ftxtGoodsPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(ftxtGoods, gridBagConstraints);

        lblGoods.setFont(new Font("Dialog", 0, 11));
        lblGoods.setText("Amount");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(lblGoods, gridBagConstraints);

        comboVat.setFont(new Font("Dialog", 0, 11));
        // Picking a different VAT rate recomputes the summary straight away.
        comboVat.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboVatActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(comboVat, gridBagConstraints);

        lblVat.setFont(new Font("Dialog", 0, 11));
        lblVat.setText("VAT");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(lblVat, gridBagConstraints);

        chkVAT.setFont(new Font("Dialog", 0, 11));
        // Starts ticked, so the entered amount is first read as VAT-inclusive; display ticks it
        // again for each detail.
        chkVAT.setSelected(true);
        chkVAT.setText("VAT Inclusive");
        // Ticking or unticking recomputes the summary.
        chkVAT.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkVATActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(chkVAT, gridBagConstraints);

        panelSummary.setLayout(new GridBagLayout());

        // Goods, VAT and total here are output only; calcVat fills them, and checkScreen,
        // autoCostCentre and handleNewCC read the goods from ftxtG.
        panelSummary.setBorder(new TitledBorder("Line Summary"));
        lblG.setFont(new Font("Dialog", 0, 11));
        lblG.setText("Goods");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelSummary.add(lblG, gridBagConstraints);

        lblV.setFont(new Font("Dialog", 0, 11));
        lblV.setText("VAT");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelSummary.add(lblV, gridBagConstraints);

        lblT.setFont(new Font("Dialog", 0, 11));
        lblT.setText("Total");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelSummary.add(lblT, gridBagConstraints);

        ftxtG.setColumns(8);
        // Not editable: the value is only ever produced by calcVat.
        ftxtG.setEditable(false);
        ftxtG.setHorizontalAlignment(SwingConstants.RIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(3, 5, 5, 0);
        panelSummary.add(ftxtG, gridBagConstraints);

        ftxtV.setColumns(8);
        ftxtV.setEditable(false);
        ftxtV.setHorizontalAlignment(SwingConstants.RIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(3, 5, 5, 0);
        panelSummary.add(ftxtV, gridBagConstraints);

        ftxtT.setColumns(8);
        ftxtT.setEditable(false);
        ftxtT.setHorizontalAlignment(SwingConstants.RIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(3, 5, 5, 5);
        panelSummary.add(ftxtT, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 0, 2);
        getContentPane().add(panelSummary, gridBagConstraints);

        // Row two reads: label, entered amount, then the Local label and field; init hides the
        // Local pair when the rate equals one.
        lblLocal.setText("Local");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(lblLocal, gridBagConstraints);

        ftxtGoodsLocal.setColumns(8);
        ftxtGoodsLocal.setEditable(false);
        ftxtGoodsLocal.setHorizontalAlignment(SwingConstants.RIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(ftxtGoodsLocal, gridBagConstraints);

        jPanel1.setLayout(new GridBagLayout());

        jPanel1.setBorder(new TitledBorder("Cost Centres"));
        // Starts read-only with a one-column placeholder model; display swaps in the detail's
        // model and handleNominalSelect turns editing on for trading nominals.
        panelCCs.setEditable(false);
        panelCCs.setIconsOnly(true);
        panelCCs.setModel(new DefaultTableModel(new Object[][] {}, new String[] { " " }));
        panelCCs.setPreferredSize(new Dimension(200, 100));
        // The panel takes a single action listener, so adding a second one throws
        // TooManyListenersException, which is only printed here.
        try {
            panelCCs.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    panelCCsActionPerformed(evt);
                }
            });
        } catch (java.util.TooManyListenersException e1) {
            e1.printStackTrace();
        }

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        jPanel1.add(panelCCs, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 2, 2);
        getContentPane().add(jPanel1, gridBagConstraints);

        beanNominal.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            @Override
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                beanNominalPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(beanNominal, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(beanDescription1, gridBagConstraints);

        pack();
    }

    private void beanNominalPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_beanNominalPropertyChange 
        // Only changes of the Nominal property are acted on; the match ignores case.
        if ("Nominal".equalsIgnoreCase(evt.getPropertyName())) {
            handleNominalSelect();
        }
    }

    private void chkVATActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_chkVATActionPerformed
        calcVat();
    }// GEN-LAST:event_chkVATActionPerformed

    private void panelCCsActionPerformed(java.awt.event.ActionEvent evt) {
        // The event's source is expected to be the PurchaseCCDetail row, which the handlers cast;
        // a command other than these three does nothing.
        String com = evt.getActionCommand();

        if ("DELETE".equals(com)) {
            this.handleDeleteCC(evt.getSource());
        }
        if ("NEW".equals(com)) {
            this.handleNewCC();
        }
        if ("EDIT".equals(com)) {
            this.handleEditCC(evt.getSource());
        }
    }

    private void comboVatActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_comboVatActionPerformed
        calcVat();
    }// GEN-LAST:event_comboVatActionPerformed

    /**
     * @description listen to value change on FormattedTextField for Goods(Base)
     *              value
     */
    private void ftxtGoodsPropertyChange(java.beans.PropertyChangeEvent evt) {
        if ("value".equals(evt.getPropertyName())) {
            // The formatted field holds a BigDecimal, or null once cleared; a null amount clears
            // the Local field too.
            goodsValue = (BigDecimal) ftxtGoods.getValue();
            if (goodsValue == null) {
                goodsValueLocal = null;
                ftxtGoodsLocal.setValue(null);
            } else {
                // The int 4 is BigDecimal's ROUND_HALF_UP rounding mode, not a scale, so the
                // quotient keeps goodsValue's scale: 100.00 divided by 3 gives 33.33. A zero rate
                // would throw ArithmeticException here.
                goodsValueLocal = goodsValue.divide(rate, 4);
                ftxtGoodsLocal.setValue(goodsValueLocal);
            }
            // Runs after the Local field is updated, because calcVat reads its goods amount from
            // that field.
            calcVat();
        }
    }

    private void display() {

        // The nominal picker is left empty when the detail has no nominal.
        if (detail.isnullNominal() == false) {
            beanNominal.setNominal(Nominal.findbyPK(detail.getNominal()));

        }
        // Setting ftxtGoods can raise its value listener, which recomputes goodsValueLocal from
        // goodsValue and the rate and runs calcVat before the next line runs. In the two-argument
        // case 246 at rate 2 gives 123 again.
        ftxtGoods.setValue(goodsValue);
        ftxtGoodsLocal.setValue(this.goodsValueLocal);

        chkVAT.setSelected(true);

        modelccs = detail.modelCCs();
        // Adding, editing or removing a cost centre through detail is seen by this same model.
        panelCCs.setModel(modelccs);

        // Selected last so that the VAT list loaded in init is already in place.
        comboVat.setVat(detail.getVcode());
    }

    private void init() {
        beanDescription1.attachTo(beanNominal);

        // Fills the VAT combo with its list before display selects the detail's code.
        comboVat.loadModelAllRSaleDesc();

        // compareTo ignores scale, so a rate of 1.00 also hides the Local pair; rate is never null
        // here, since the constructors replace null.
        if (rate == null || rate.compareTo(new BigDecimal("1")) == 0) {
            ftxtGoodsLocal.setVisible(false);
            lblLocal.setVisible(false);
        }

        actions = new Action[] { OK_ACTION, CANCEL_ACTION };
        super.setActions(actions, false);
        // One listener serves both buttons and dispatches on the action that fired.
        super.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION)) {
                    handleCancel();
                } else if (DCSDialog.isEventFiredByAction(e, OK_ACTION)) {
                    handleOK();
                }
            }
        });
        super.makeCancellable(getButtonForAction(CANCEL_ACTION));
        // Enter presses OK.
        getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));
        getButtonForAction(OK_ACTION).setName("btnOKaction");
        getButtonForAction(CANCEL_ACTION).setName("btnCANCELaction");
        // Closing the window disposes of it without running handleOK, so ok() stays false.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                setVisible(false);
                dispose();
            }
        });

        // Packing again after the Local pair may have been hidden makes the fixed minimum size fit
        // what is shown.
        this.pack();
        this.setMinimumSize(this.getSize());
        this.setResizable(false);
    }

    /**
     * @throws JDataUserException
     * @description if nominal is trading and no cost centres already added then
     *              add the base depot as a cc
     */
    private void autoCostCentre(Nominal nominal) throws JDataUserException {
        // A null nominal is reported here, before checkScreen runs.
        if (nominal == null) {
            throw new JDataUserException("Please specify a nominal!");
        }
        // Only for a trading nominal with no cost centres yet; the new entry takes the depot's
        // cost centre and the whole summary goods amount, so the later sum check passes. For
        // example, goods 80 gives one cost centre of 80.
        if (nominal.isTrading() && detail.childPurchaseCCDetails().size() == 0) {
            CostCentre cc = CostCentre.findbyPK(SystemInfo.getDepot().getCostCentre());
            PurchaseCCDetail ccd = new PurchaseCCDetail();
            // An empty summary, such as no VAT rate yet chosen, gives a zero cost centre; the
            // entry stays on detail even if checkScreen then rejects the screen.
            BigDecimal val = (BigDecimal) ftxtG.getValue();

            if (val == null) {
                val = ZERO;
            }

            ccd.setGoods(val);
            ccd.setCc(cc.getCod());
            ccd.setCCDesc(cc.getDescription());

            // Added straight to the detail, so the cost-centre table shows it at once.
            detail.addCC(ccd);
        }
    }

    /**
     * Checks in order: a VAT rate, a nominal, a non-zero summary goods amount, then the
     * cost-centre rules; the first failure throws with a message shown by handleOK.
     */
    private void checkScreen() throws JDataUserException {

        if (comboVat.getVat() == null) {
            throw new JDataUserException("You must choose a Vat rate");
        }
        if (beanNominal.getNominal() == null) {
            throw new JDataUserException("You must choose a Nominal Account");
        }

        BigDecimal goods = (BigDecimal) ftxtG.getValue();
        // The goods come from the summary produced by calcVat, so a missing VAT rate or local
        // amount leaves this null.
        if (goods == null || goods.compareTo(ZERO) == 0) {
            throw new JDataUserException("You must enter a non zero Goods amount");
        }

        Nominal N = beanNominal.getNominal();
        if (N.isTrading()) {
            if (detail.childPurchaseCCDetails().size() == 0) {
                throw new JDataUserException("This is a Trading Account and Must have cost centre breakdown");
            }

            BigDecimal sumccs = detail.sumCCs();
            // compareTo ignores scale, so 10.0 and 10.00 match, but any other difference, even one
            // cent, is rejected.
            if (sumccs.compareTo(goods) != 0) {
                throw new JDataUserException("Cost Centre breakdown " + sumccs + " does not sum to goods amount (" + goods
                        + ")");
            }
        } else if (detail.childPurchaseCCDetails().size() != 0) {
            throw new JDataUserException("This is NOT a trading account and cannot have cost centre breakdown");
        }

        // Runs only after every check above has passed.
        beanNominal.triggerValidation();
    }

    /**
     * @description calculate and display goods, vat and total from the local
     *              goods amount and the chosen Vat rate.
     */
    private Money calcVat() {
        Vat vat = comboVat.getVat();
        BigDecimal goods = (BigDecimal) ftxtGoodsLocal.getValue();

        // The VAT, goods and total fields are all cleared here, so checkScreen sees no goods
        // value.
        if (vat == null || goods == null) {
            ftxtV.setText("");
            ftxtG.setValue(null);
            ftxtT.setValue(null);
            return new Money(ZERO);
        }

        BigDecimal vatamt = ZERO;

        // The Money starts from the local amount; with the box ticked the same amount is also
        // given as the VAT-inclusive value.
        Money M = new Money(goods);
        M.setVat(vat);

        if (chkVAT.isSelected()) {
            M.setBaseValueIncVat(goods);
        }

        // The two-decimal VAT value is what handleOK stores on the detail.
        vatamt = M.getBaseVatValue2(); // 2 = to 2 dp.

        ftxtV.setValueNF(vatamt);
        ftxtG.setValueNF(M.getBaseValue2());
        // Fills the three summary fields with VAT, goods and total, in that order, without firing
        // the value-change path.
        ftxtT.setValueNF(M.getBaseValueIncVat());
        return M;
    }

    private void handleOK() {
        try {
            // autoCostCentre must run first so that a trading nominal with no breakdown gets its
            // default cost centre before checkScreen demands one.
            autoCostCentre(beanNominal.getNominal());
            checkScreen();
        } catch (JDataUserException e) {
            Helper.errorMessage(this, e, "Cannot Save");
            return;
        }

        // Recomputed to get the Money whose two-decimal goods and VAT are written back.
        Money M = calcVat();

        detail.setNominal(beanNominal.getNominal().getCod());
        detail.setVcode(comboVat.getVat().getCod());
        detail.setGoods(M.getBaseValue2());
        detail.setVat(M.getBaseVatValue2());

        // The detail is fully updated before the dialog closes and ok becomes true.
        dispose();
        ok = true;
    }

    private void handleCancel() {
        dispose();
    }

    public boolean ok() {
        return ok;
    }

    private void handleNominalSelect() {
        Nominal nom = beanNominal.getNominal();
        if (nom == null)
            return;

        // A non-leaf account is cleared from the picker and the error is thrown out of the
        // property-change handler.
        if (nom.isLeaf() == false) {
            beanNominal.setNominal((Nominal) null);
            throw new ApplicationException("You may not post to account " + nom.getCod() + "!");
        }

        // Only trading nominals may have a cost-centre breakdown, matching the rule in
        // checkScreen.
        if (nom.isTrading()) {
            panelCCs.setEditable(true);
        } else {
            panelCCs.setEditable(false);
        }
    }

    private void handleNewCC() {
        PurchaseCCDetail ccd = new PurchaseCCDetail();

        // A new cost centre defaults to the part of the goods not yet allocated: with goods 100
        // and existing cost centres of 60 it proposes 40, and with no goods it proposes minus the
        // current sum.
        BigDecimal diff = (BigDecimal) ftxtG.getValue();
        if (diff == null) {
            diff = ZERO;
        }

        diff = diff.subtract(detail.sumCCs());
        ccd.setGoods(diff);

        dlgCostCentre dlg = new dlgCostCentre(ccd);
        dlg.setLocationRelativeTo(this);
        dlg.show();

        // Only a confirmed dialog adds the entry; a cancelled one is dropped.
        if (dlg.ok()) {
            detail.addCC(ccd);
        }
    }

    private void handleEditCC(Object objcc) {
        // The row object is edited in place by dlgCostCentre; touchCC is called on the detail only
        // when the edit is confirmed.
        PurchaseCCDetail ccd = (PurchaseCCDetail) objcc;

        dlgCostCentre dlg = new dlgCostCentre(ccd);
        dlg.setLocationRelativeTo(this);
        dlg.show();

        if (dlg.ok()) {
            detail.touchCC(ccd);
        }
    }

    private void handleDeleteCC(Object objcc) {
        PurchaseCCDetail ccd = (PurchaseCCDetail) objcc;
        // Nothing is removed unless the user confirms.
        boolean answerOk = Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Cost centre", "Confirm");
        if (answerOk == false)
            return;

        detail.removeCC(ccd);
    }

    private void handleSelectNominal() {
        Nominal N = beanNominal.getNominal();
        if (N == null)
            return;

        panelCCs.setEditable(N.isTrading());
    }

    public void mustBeAncestorOf(String nominal) {
        // true selects the must-be-ancestor check for the nominal picker; mustNotBeAncestorOf
        // passes false for the reverse.
        beanNominal.setNominalChecker(new NominalAncestorChecker(nominal, true));
    }

    public void mustNotBeAncestorOf(String nominal) {
        beanNominal.setNominalChecker(new NominalAncestorChecker(nominal, false));

    }

}
