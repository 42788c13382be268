/*
 * A dialog lets the user view and edit the fields of a SalesTransactionFilter that the caller
 * passes in. The constructor lays out the widgets, wires the OK and Cancel actions, fills the
 * combo models and then pulls the filter's current values into the widgets. That order matters:
 * pull selects items in the models that loadData installs. On OK, push writes every widget back
 * into the same filter object and the dialog closes with RET_OK. Cancel or closing the window
 * leaves the filter untouched, so callers should check getReturnStatus before using the filter.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.accounts.sales.SalesTransactionFilter;
import ie.galrirel.accounts.sales.TransactionType;
import ie.galrirel.beans.BeanOperatorAndValue;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSComboBox;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.MathOperator;
import ie.galrirel.common.MathOperatorAndValue;
import ie.galrirel.common.Period;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

public class DlgSalesTransactionFilter extends DCSDialog {
    public static final int RET_CANCEL   = 0;
    public static final int RET_OK       = 1;

    /**
     * Starts as RET_CANCEL, so closing the window through the title bar still reports a cancel,
     * because that path never calls doClose.
     */
    private int returnStatus = RET_CANCEL;
    private Action[] actions;
    /**
     * Kept as a field so that push and pull can read and set the transaction type by its shadow
     * value rather than by its display text.
     */
    private DCSComboBoxModel thisTransTypeCBM = null;
    private SalesTransactionFilter filter;
    private ie.galrirel.beans.BeanOperatorAndValue beanAmount;
    private ie.galrirel.beans.beanDatePicker beanDateFrom;
    private ie.galrirel.beans.beanDatePicker beanDateTo;
    private ie.galrirel.beans.BeanOperatorAndValue beanOS;
    private ie.galrirel.beans.BeanOperatorAndValue beanVAT;
    private JComboBox cboPeriodFrom;
    private JComboBox cboPeriodTo;
    private ie.galrirel.common.DCSComboBox cboTransType;
    private ComboDepot comboLocation;
    private ie.galrirel.JData.FocusFormattedTextField ftxtReference;
    private JLabel lblAmount;
    private JLabel lblDateFrom;
    private JLabel lblDateTo;
    private JLabel lblLocation;
    private JLabel lblOS;
    private JLabel lblPeriodFrom;
    private JLabel lblPeriodTo;
    private JLabel lblReference;
    private JLabel lblTransType;
    private JLabel lblVAT;

    
    /**
     * Rejects a null filter at once, because push and pull dereference it with no checks. The
     * dialog edits this very instance in place instead of working on a copy.
     */
    public DlgSalesTransactionFilter(SalesTransactionFilter filter) {
        if (filter == null) throw new IllegalArgumentException("Sales Transaction Filter cannot be null");

        this.filter = filter;
        initComponents();
        init();
        loadData();
        pull();
    }
    
    private void init() {
        actions = new Action[] {CANCEL_ACTION
                , OK_ACTION};
        super.setActions(actions);
        // Action events are routed by their source action. OK closes the dialog only when handleOK
        // returns true, so a failed check keeps the dialog open with the user's entries intact.
        super.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (isEventFiredByAction(e, CANCEL_ACTION)) {
                    doClose(RET_CANCEL);
                } else if (isEventFiredByAction(e, OK_ACTION)) {
                    if (handleOK()) {
                        doClose(RET_OK);
                    }
                }
            }
        });
        // Cancel is registered as the cancelling button, and OK becomes the root pane's default
        // button, so pressing Enter triggers OK.
        super.makeCancellable(getButtonForAction(CANCEL_ACTION));
        getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                dispose();
            }
        });
        // The dialog is packed again after the button actions are added, and that packed size is
        // then fixed as both the minimum size and the only size.
        pack();
        setMinimumSize(getSize());
        setResizable(false);
    }
    
    /**
     * Assumes Dparams.findbyPK(null) returns a parameter record. Its current period sets the upper
     * end of both period lists, and the period 36 months earlier sets the lower end.
     */
    private void loadData() {
        Dparams myParams = Dparams.findbyPK(null);

        Period fromPeriod = myParams.getPeriod_().addMonths(-36);
        Period toPeriod = myParams.getPeriod_();

        // Each period combo gets its own model built from the same range. A Swing ComboBoxModel
        // holds the selected item, so sharing one model would make the From and To combos always
        // show the same choice.
        ComboBoxModel builtCombo = Period.modelGetReverseCBM(fromPeriod, toPeriod);
        cboPeriodFrom.setModel(builtCombo);
        // Index 0 is the "-- Any" entry in every combo here. push maps index 0 to null, and pull
        // maps null back to index 0.
        cboPeriodFrom.insertItemAt("-- Any", 0);
        cboPeriodFrom.setSelectedIndex(0);
        
        builtCombo = Period.modelGetReverseCBM(fromPeriod, toPeriod);
        cboPeriodTo.setModel(builtCombo);
        cboPeriodTo.insertItemAt("-- Any", 0);
        cboPeriodTo.setSelectedIndex(0);

        comboLocation.loadModel();
        ((DCSComboBoxModel) comboLocation.getModel()).insertElementAt("--Any", null, 0);
        comboLocation.setSelectedIndex(0);

        thisTransTypeCBM = TransactionType.getAllCBM();
        // The "Any" row gets shadow value -1. That value never reaches the filter, because push
        // sends null whenever index 0 is selected.
        thisTransTypeCBM.insertElementAt("--Any", new Short("-1"), 0);
        cboTransType.setModel(thisTransTypeCBM);
        cboTransType.setSelectedIndex(0);
    }
    
    /**
     * Copies each widget into the filter, and any widget left at "Any" or empty becomes null. For
     * example, an amount bean with operator GREATER_THAN and value 100 becomes a
     * MathOperatorAndValue(GREATER_THAN, 100). A blank amount bean sets amount to null, whatever
     * operator it shows.
     */
    private void push() {
        filter.setDateFrom(beanDateFrom.getDate());
        filter.setDateTo(beanDateTo.getDate());
        // The casts depend on every item after index 0 being a Period, as built by loadData.
        filter.setPeriodFrom(cboPeriodFrom.getSelectedIndex() == 0 ? null : (Period) cboPeriodFrom.getSelectedItem());
        filter.setPeriodTo(cboPeriodTo.getSelectedIndex() == 0 ? null : (Period)cboPeriodTo.getSelectedItem());
        filter.setTransType(cboTransType.getSelectedIndex() == 0 ? null : (Short) thisTransTypeCBM.getSelectedShadow());
        // The location is sent as a Short made from the selected depot's code, via the
        // Short(String) constructor.
        filter.setLocation(comboLocation.getSelectedIndex() == 0 ? null : new Short(comboLocation.getDepot().getCod()));
        // The bean's value is cast to BigDecimal, which relies on the beans built in
        // initComponents returning that type.
        filter.setVat(beanVAT.getValue() == null ? null : new MathOperatorAndValue(beanVAT.getOperator(), (BigDecimal) beanVAT.getValue()));
        filter.setAmount(beanAmount.getValue() == null ? null : new MathOperatorAndValue(beanAmount.getOperator(), (BigDecimal) beanAmount.getValue()));
        filter.setOs(beanOS.getValue() == null ? null : new MathOperatorAndValue(beanOS.getOperator(), (BigDecimal) beanOS.getValue()));
        // An empty reference string is sent as null, so an empty text box means "no reference
        // filter" rather than a match on an empty reference.
        filter.setReference(ftxtReference.getText() == null || ftxtReference.getText().length() == 0 ? null : ftxtReference.getText());
    }

    /**
     * Reverses push, so that a filter saved by this dialog reopens with the same selections. When
     * a criterion is null, only its value is cleared, and the operator the bean shows stays as it
     * was.
     */
    private void pull() {
        beanDateFrom.setDate(filter.getDateFrom());
        beanDateTo.setDate(filter.getDateTo());

        if (filter.getPeriodFrom() != null) {
            // Selection works by matching against the items in the model. A period outside the
            // 36-month window loaded by loadData therefore has no matching entry.
            cboPeriodFrom.setSelectedItem(filter.getPeriodFrom());
        } else {
            cboPeriodFrom.setSelectedIndex(0);
        }

        if (filter.getPeriodTo() != null) {
            cboPeriodTo.setSelectedItem(filter.getPeriodTo());
        } else {
            cboPeriodTo.setSelectedIndex(0);
        }

        if (filter.getTransType() != null) {
            thisTransTypeCBM.setSelectedViaShadow(filter.getTransType());
        } else {
            cboTransType.setSelectedIndex(0);
        }

        if (filter.getLocation() != null) {
            // The filter stores the location as a Short, and it is widened to Integer here because
            // that is the type setDepot takes.
            comboLocation.setDepot(new Integer(filter.getLocation().intValue()));
        } else {
            comboLocation.setSelectedIndex(0);
        }

        if (filter.getVat() != null) {
            // The value is set before the operator. The same order is used for the amount and OS
            // beans below.
            beanVAT.setValue(filter.getVat().getValue());
            beanVAT.setOperator(filter.getVat().getOperator());
        } else {
            beanVAT.setValue(null);
        }

        if (filter.getAmount() != null) {
            beanAmount.setValue(filter.getAmount().getValue());
            beanAmount.setOperator(filter.getAmount().getOperator());
        } else {
            beanAmount.setValue(null);
        }

        if (filter.getOs() != null) {
            beanOS.setValue(filter.getOs().getValue());
            beanOS.setOperator(filter.getOs().getOperator());
        } else {
            beanOS.setValue(null);
        }
        
        ftxtReference.setText(filter.getReference());
    }
    
    /**
     * Builds the widgets and places them in a two-column GridBag grid, with labels in column 0 and
     * inputs in column 1. The rows are: 1–2 dates, 3–4 periods, 5 type, 6 amount, 7 VAT, 8
     * location, 10 reference, 11 OS. Row numbers, not the order of the add calls, set the
     * on-screen order.
     */
    private void initComponents() {
        beanDateFrom = new beanDatePicker();
        lblDateFrom = new JLabel();
        lblPeriodFrom = new JLabel();
        cboPeriodFrom = new JComboBox<>();
        cboPeriodTo = new JComboBox<>();
        lblPeriodTo = new JLabel();
        lblTransType = new JLabel();
        // The model this combo is built with is replaced in loadData by
        // TransactionType.getAllCBM() plus its own "--Any" row.
        cboTransType = new DCSComboBox(TransactionType.getET() , "description" , "-- Any");
        // The amount, VAT and OS beans each offer the same five comparison operators and use the
        // signed currency format returned by Helper.getFormatCurrencyNeg().
        beanAmount = BeanOperatorAndValue.newInstance(new MathOperator[] {MathOperator.EQUALS
                , MathOperator.GREATER_THAN
                , MathOperator.LESS_THAN
                , MathOperator.LESS_THAN_OR_EQUAL
                , MathOperator.GREATER_THAN_OR_EQUAL}
                , Helper.getFormatCurrencyNeg(), 0, 10);
        lblAmount = new JLabel();
        lblVAT = new JLabel();
        beanVAT = BeanOperatorAndValue.newInstance(new MathOperator[] {MathOperator.EQUALS
                , MathOperator.GREATER_THAN
                , MathOperator.LESS_THAN
                , MathOperator.LESS_THAN_OR_EQUAL
                , MathOperator.GREATER_THAN_OR_EQUAL}
                , Helper.getFormatCurrencyNeg(), 0, 10);
        comboLocation = new ComboDepot();
        lblLocation = new JLabel();
        ftxtReference = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatString());
        lblReference = new JLabel();
        lblOS = new JLabel();
        beanOS = BeanOperatorAndValue.newInstance(new MathOperator[] {MathOperator.EQUALS
                , MathOperator.GREATER_THAN
                , MathOperator.LESS_THAN
                , MathOperator.LESS_THAN_OR_EQUAL
                , MathOperator.GREATER_THAN_OR_EQUAL}
                , Helper.getFormatCurrencyNeg(), 0, 10);
        beanDateTo = new beanDatePicker();
        lblDateTo = new JLabel();

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(beanDateFrom, gridBagConstraints1);

        lblDateFrom.setText("From");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(lblDateFrom, gridBagConstraints1);

        lblPeriodFrom.setText("From");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(lblPeriodFrom, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(cboPeriodFrom, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(cboPeriodTo, gridBagConstraints1);

        lblPeriodTo.setText("To");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(lblPeriodTo, gridBagConstraints1);

        lblTransType.setText("Type");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(lblTransType, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(cboTransType, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(beanAmount, gridBagConstraints1);

        lblAmount.setText("Amount");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(3, 5, 0, 0);
        getContentPane().add(lblAmount, gridBagConstraints1);

        lblVAT.setText("VAT");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(3, 5, 0, 0);
        getContentPane().add(lblVAT, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(beanVAT, gridBagConstraints1);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 8;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(3, 5, 0, 0);
        getContentPane().add(comboLocation, gridBagConstraints2);

        lblLocation.setText("Location");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(3, 5, 0, 0);
        getContentPane().add(lblLocation, gridBagConstraints1);

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 10;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets(3, 5, 0, 0);
        getContentPane().add(ftxtReference, gridBagConstraints3);

        lblReference.setText("Reference");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(3, 5, 0, 0);
        getContentPane().add(lblReference, gridBagConstraints1);

        lblOS.setText("OS");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 0, 0);
        getContentPane().add(lblOS, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(beanOS, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(beanDateTo, gridBagConstraints1);

        lblDateTo.setText("To");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(lblDateTo, gridBagConstraints1);

        pack();
    }

    private String getErrorMessages() {
        StringBuffer result = new StringBuffer();
        
        return result.toString();
    }
    
    /**
     * Any non-empty text from getErrorMessages is shown in an error box and stops the close. The
     * filter is written only after the checks pass, so a rejected OK leaves the filter unchanged.
     */
    private boolean handleOK() {
        String errorMessages = getErrorMessages();
        if (errorMessages.length() > 0) {
            Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Error");
            return false;
        }
    
        push();
        return true;
    }
    
    /**
     * Records the status before disposing, so getReturnStatus is valid by the time the caller
     * regains control.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        dispose();
    }
    
    public int getReturnStatus() {
        return returnStatus;
    }
    
}
