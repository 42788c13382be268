/*
 * Builds the filter panel for the sales exception enquiry and turns its current selections into
 * named parameters on a ProcessExceptEnquiry. The constructor lays out the widgets, fills the
 * period and location combos, then creates the report object. The enquiry framework gets the
 * process through getEnquiryProcess, calls prepareProcess to copy the filters onto it, and gets
 * the panel and report through getGUI and getReport. prepareProcess uses the cached thisProcess,
 * so getEnquiryProcess must have run first. A filter that is left blank or on its first "Any"
 * entry adds no parameter.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.accounts.sales.ProcessExceptEnquiry;
import ie.galrirel.accounts.sales.rptSalesExcept;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;

import javax.swing.ComboBoxModel;

public class pnlExceptEnquiry extends javax.swing.JPanel implements IEnquiry
{
	/**
	 * Created lazily by getEnquiryProcess and then reused, so every prepareProcess call writes
	 * onto this one instance.
	 */
	private ProcessExceptEnquiry thisProcess;
	private DCSComboBoxModel thisCashAccountCBM = null;
	private DCSComboBoxModel thisTransTypeCBM = null;
	/**
	 * One report instance, built in the constructor and returned unchanged by every getReport
	 * call.
	 */
	rptSalesExcept rpt;
	
	/**
	 * Creates new form pnlExceptEnquiry
	 */
	public pnlExceptEnquiry()
	{
		// Must run before init, because init fills combo boxes that are only created here.
		initComponents();
		init();
		rpt = new rptSalesExcept();
	}
	
	
	private void init(){
		// The current period from the parameters record anchors the period lists, which cover the
		// 36 months up to and including that period.
		Pparams myParams = Pparams.findbyPK(null);
		Period fromPeriod = myParams.getPeriod_().addMonths(-36);
		Period toPeriod = myParams.getPeriod_();
		
		// Built from the same range as the To list but as a separate model, because two
		// JComboBoxes that share one model also share the selected item.
		ComboBoxModel builtCombo = Period.modelGetReverseCBM(fromPeriod, toPeriod); 
		cboPeriodFrom.setModel(builtCombo);
		// The "-- Any" text sits at index 0 and is selected by default; prepareProcess treats
		// index 0 as no period filter and casts only higher indexes to Period.
		cboPeriodFrom.insertItemAt("-- Any",0);
		cboPeriodFrom.setSelectedIndex(0);
		
		builtCombo = Period.modelGetReverseCBM(fromPeriod, toPeriod); 
		cboPeriodTo.setModel(builtCombo);
		cboPeriodTo.insertItemAt("-- Any",0);
		cboPeriodTo.setSelectedIndex(0);
		
		
		
		// Loads the depots and then puts an "--Any" entry at index 0, which prepareProcess reads
		// as no location filter.
		comboLocation.loadModel();
		((DCSComboBoxModel)comboLocation.getModel()).insertElementAt("--Any", null ,0);
		comboLocation.setSelectedIndex(0);
	}
	
	private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        lblLocation = new javax.swing.JLabel();
        comboLocation = new ie.galrirel.accounts.common.ComboDepot();
        lblDate = new javax.swing.JLabel();
        lblOperator = new javax.swing.JLabel();
        beanDateFrom = new ie.galrirel.beans.beanDatePicker();
        cboOperator = new ie.galrirel.common.DCSComboBox(ie.galrirel.accounts.common.Operator.getET(), "username", "--Any");
        lblCustomer = new javax.swing.JLabel();
        beanCustomer = new ie.galrirel.beans.beanCustomerSearch();
        verticalFiller1 = new ie.galrirel.common.VerticalFiller();
        lblPeriodFrom = new javax.swing.JLabel();
        cboPeriodFrom = new javax.swing.JComboBox();
        lblPeriodTo = new javax.swing.JLabel();
        cboPeriodTo = new javax.swing.JComboBox();
        lblDate1 = new javax.swing.JLabel();
        beanDateTo = new ie.galrirel.beans.beanDatePicker();

        // Rows are fixed by gridy: 1 From Date, 2 To Date, 3 From Period, 4 To Period, 5 Operator,
        // 6 Location, 7 filler, with labels in column 0 and inputs in column 1.
        setLayout(new java.awt.GridBagLayout());

        lblLocation.setText("Location");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 5, 0, 0);
        add(lblLocation, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 5, 0, 0);
        add(comboLocation, gridBagConstraints);

        lblDate.setText("From Date");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(lblDate, gridBagConstraints);

        lblOperator.setText("Operator");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 5, 0, 0);
        add(lblOperator, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(beanDateFrom, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 5, 0, 0);
        add(cboOperator, gridBagConstraints);

        lblCustomer.setText("Customer");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        // The customer label and search bean set no gridx or gridy, so GridBagLayout places them
        // by its relative rules, not in a fixed row.
        add(lblCustomer, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        add(beanCustomer, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // weighty 1.0 on the filler takes all spare height, so the filter rows stay at the top of
        // the panel.
        gridBagConstraints.weighty = 1.0;
        add(verticalFiller1, gridBagConstraints);

        lblPeriodFrom.setText("From Period");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(lblPeriodFrom, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(cboPeriodFrom, gridBagConstraints);

        lblPeriodTo.setText("To Period");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(lblPeriodTo, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(cboPeriodTo, gridBagConstraints);

        lblDate1.setText("To Date");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(lblDate1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(beanDateTo, gridBagConstraints);

    }//GEN-END:initComponents
	
	
	// IEnquiry methods
	// --------------------------------
	
	public String getEnquiryName()
	{
		return "Except";
	}
	
	public AbstractEnquiryProcess getEnquiryProcess()
	{
		// Creates the process on first request only, so later calls return the same object and the
		// parameters already set on it.
		if (thisProcess == null)
		{
			thisProcess = new ProcessExceptEnquiry();
		}
		return thisProcess;
	}
	
	public javax.swing.JComponent getGUI()
	{
		return this;
	}
	
	
	/**
	 * Copies each filled-in filter under a fixed key: Customer, DateFrom and DateTo come straight
	 * from the beans, the periods as Period objects, and Location and Operator as short codes.
	 * Each parameter is set only when its widget has a value. Example: with only a From Date
	 * picked and every combo on index 0, the method sets only DateFrom.
	 */
	public void prepareProcess()
	{
		if (beanCustomer.getCustomer() != null)
			thisProcess.setObject("Customer", beanCustomer.getCustomer());
		if (beanDateFrom.getDate() != null)
			thisProcess.setDate("DateFrom", beanDateFrom.getDate() );
		if (beanDateTo.getDate() != null)
			thisProcess.setDate("DateTo", beanDateTo.getDate() );
		// Index 0 holds the "-- Any" string, so only an index above 0 is a real Period that is
		// safe to cast.
		if (cboPeriodFrom.getSelectedIndex() > 0)
			thisProcess.setObject("PeriodFrom", (Period) cboPeriodFrom.getSelectedItem() );
		if (cboPeriodTo.getSelectedIndex() > 0)
			thisProcess.setObject("PeriodTo", (Period) cboPeriodTo.getSelectedItem() );
		// Location is passed as the depot's short code, not as the depot object.
		if (comboLocation.getSelectedIndex() != 0)
			thisProcess.setShort("Location", comboLocation.getDepot().getCod());
		// The selected Operator object gives its short code; index 0 is treated as no operator
		// filter.
		if (cboOperator.getSelectedIndex() != 0)
			thisProcess.setShort("Operator", ((Operator)cboOperator.getSelectedObject()).getCod());
	}
	
	
	public DCSReportJfree8 getReport() {
		return rpt;
	}
	
	public void handleMultiDocuments(int typ,int[] rows) {
		
	}
	
	
	
    private ie.galrirel.beans.beanCustomerSearch beanCustomer;
    private ie.galrirel.beans.beanDatePicker beanDateFrom;
    private ie.galrirel.beans.beanDatePicker beanDateTo;
    private ie.galrirel.common.DCSComboBox cboOperator;
    private javax.swing.JComboBox cboPeriodFrom;
    private javax.swing.JComboBox cboPeriodTo;
    private ie.galrirel.accounts.common.ComboDepot comboLocation;
    private javax.swing.JLabel lblCustomer;
    private javax.swing.JLabel lblDate;
    private javax.swing.JLabel lblDate1;
    private javax.swing.JLabel lblLocation;
    private javax.swing.JLabel lblOperator;
    private javax.swing.JLabel lblPeriodFrom;
    private javax.swing.JLabel lblPeriodTo;
    private ie.galrirel.common.VerticalFiller verticalFiller1;
    // End of variables declaration//GEN-END:variables
	
	
}
