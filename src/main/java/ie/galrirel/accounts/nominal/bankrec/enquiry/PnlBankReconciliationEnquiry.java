/*
 * Builds the filter form for the bank reconciliation enquiry. It has a bank account code list,
 * period From and To lists, and statement date From and To pickers, and each list starts with a
 * '-- Any' entry that means no filter. The enquiry frame reaches the form, its process and its
 * report through the IEnquiry methods. Before a query, prepareProcess copies each chosen filter
 * into the ProcessBankReconciliationEnquiry under the property names that process reads. Any
 * filter left at '-- Any' or empty stays unset.
 */
package ie.galrirel.accounts.nominal.bankrec.enquiry;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.report.NominalDetailReport;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;

import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;

public class PnlBankReconciliationEnquiry extends javax.swing.JPanel implements IEnquiry {
    /**
     * Created on the first getEnquiryProcess call and reused after that; prepareProcess uses this
     * field directly, so it depends on getEnquiryProcess having run first.
     */
    private ProcessBankReconciliationEnquiry thisProcess;
    /**
     * Model behind cboCode; each entry pairs a shown bank account with a shadow value, which
     * prepareProcess reads as the account code.
     */
    private DCSComboBoxModel myCodeCBM = null;
    private DCSComboBoxModel myCostCentreCBM = null;
    private NominalDetailReport rpt = null;

    /**
     * Creates new form PnlBankReconciliationEnquiry
     */
    public PnlBankReconciliationEnquiry() {
        super();
        // initComponents must run before init, because init sets the models on the combo boxes
        // that initComponents creates.
        initComponents();
        init();
        rpt = new NominalDetailReport();
    }

    private void init() {
        myCodeCBM = Nominal.getBankAccounts();
        // The '-- Any' entry goes in at index 0 with a null shadow, so the accounts move to index
        // 1 onward and index 0 means no code filter.
        myCodeCBM.insertElementAt("-- Any", null, 0);
        cboCode.setModel(myCodeCBM);
        cboCode.setSelectedIndex(0);

		// Periods come from Period.getUniquePeriods in descending order, so they are listed in
		// that order after '-- Any'.
		List periods = Period.getUniquePeriods("sledger", null, Period.DESCENDING);

		// Each list gets its own model over its own Vector copy. A Swing combo box keeps its
		// selection in its model, so a shared model would make From and To always show the same
		// period.
		ComboBoxModel builtCombo1 = new DefaultComboBoxModel(new Vector(periods));
		ComboBoxModel builtCombo2 = new DefaultComboBoxModel(new Vector(periods));   
        
        cboPeriodFrom.setModel(builtCombo1);
        // insertItemAt works here because DefaultComboBoxModel is mutable; with '-- Any' at index
        // 0 the periods shift to index 1 onward, matching the index > 0 tests in prepareProcess.
        cboPeriodFrom.insertItemAt("-- Any", 0);
        cboPeriodFrom.setSelectedIndex(0);

        cboPeriodTo.setModel(builtCombo2);
        cboPeriodTo.insertItemAt("-- Any", 0);
        cboPeriodTo.setSelectedIndex(0);
    }

    /**
     *@return    the enquiry process name
     */
    public String getEnquiryName() {
        return "Bank Rec";
    }

    /**
     *@return    The process used to filter the enquiry
     */
    public AbstractEnquiryProcess getEnquiryProcess() {
        if (thisProcess == null) {
            thisProcess = new ProcessBankReconciliationEnquiry();
        }

        return thisProcess;
    }

    /**
     *@return    This jComponent
     */
    public JComponent getGUI() {
        return this;
    }

    public DCSReportJfree8 getReport() {
        return rpt;
    }


    /**
     * Copies the selected filter values into the enquiry process.
     */
    public void prepareProcess() {
        // A selected index above 0 is a real choice. For example, index 0 sets nothing, while
        // index 2 stores the shadow code of the second listed account under PROPERTY_CODE. This
        // method only sets values and never clears a value stored by an earlier call.
        if (cboCode.getSelectedIndex() > 0)
            thisProcess.setString(ProcessBankReconciliationEnquiry.PROPERTY_CODE, (String) myCodeCBM.getSelectedShadow());
        if (cboPeriodFrom.getSelectedIndex() > 0)
            thisProcess.setObject(ProcessBankReconciliationEnquiry.PROPERTY_PERIOD_FROM, (Period) cboPeriodFrom.getSelectedItem());
        if (cboPeriodTo.getSelectedIndex() > 0)
            thisProcess.setObject(ProcessBankReconciliationEnquiry.PROPERTY_PERIOD_TO, (Period) cboPeriodTo.getSelectedItem());
        // A picker with no date returns null, which leaves that bound open.
        if (beanDateFromPicker.getDate() != null)
            thisProcess.setDate(ProcessBankReconciliationEnquiry.PROPERTY_DATE_FROM, beanDateFromPicker.getDate());
        if (beanDateToPicker.getDate() != null)
            thisProcess.setDate(ProcessBankReconciliationEnquiry.PROPERTY_DATE_TO, beanDateToPicker.getDate());
    }

    /**
     *@param  typ    The type of document from the action
     *@param  rows   The rows selected in the table
     */
    public void handleMultiDocuments(int typ, int[] rows) {
        Helper.msgBoxI(this, "Sorry this functionality has not yet been added", "Information");
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        lblCode = new javax.swing.JLabel();
        lblPeriod = new javax.swing.JLabel();
        lblPeriodTo = new javax.swing.JLabel();
        lblDateFrom = new javax.swing.JLabel();
        cboCode = new javax.swing.JComboBox();
        cboPeriodFrom = new javax.swing.JComboBox();
        cboPeriodTo = new javax.swing.JComboBox();
        beanDateFromPicker = new beanDatePicker();
        lblDateTo = new javax.swing.JLabel();
        beanDateToPicker = new beanDatePicker();

        // Labels sit in column 0 and inputs in column 1, where REMAINDER ends the row; a top inset
        // of 5 spaces the rows and a left inset of 5 keeps each input off its label.
        setLayout(new java.awt.GridBagLayout());

        lblCode.setText("Code");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(lblCode, gridBagConstraints);

        lblPeriod.setText("Period - From  ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        add(lblPeriod, gridBagConstraints);

        lblPeriodTo.setText("           - To");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        add(lblPeriodTo, gridBagConstraints);

        lblDateFrom.setText("Date From");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        add(lblDateFrom, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        add(cboCode, gridBagConstraints);

        // The prototype sets the combo's width from this text instead of from its widest period,
        // so both period lists share one width.
        cboPeriodFrom.setPrototypeDisplayValue(new String("MMMM-MM"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(cboPeriodFrom, gridBagConstraints);

        cboPeriodTo.setPrototypeDisplayValue(new String("MMMM-MM"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(cboPeriodTo, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(beanDateFromPicker, gridBagConstraints);

        lblDateTo.setText("Date To");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        add(lblDateTo, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(beanDateToPicker, gridBagConstraints);

    }

	private beanDatePicker beanDateFromPicker;
	private beanDatePicker beanDateToPicker;
	private javax.swing.JComboBox cboCode;
	private javax.swing.JComboBox cboPeriodFrom;
	private javax.swing.JComboBox cboPeriodTo;
	private javax.swing.JLabel lblCode;
	private javax.swing.JLabel lblDateFrom;
	private javax.swing.JLabel lblDateTo;
	private javax.swing.JLabel lblPeriod;
	private javax.swing.JLabel lblPeriodTo;


}
