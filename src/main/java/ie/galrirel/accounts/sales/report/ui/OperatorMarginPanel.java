/*
 * A Swing panel collects a date range and a Sales or Hire choice, feeds them to a
 * ProcessOperatorMargin enquiry and hands its results to an OperatorMarginReport. The enquiry
 * framework has to call getEnquiryProcess first, because that creates the process lazily.
 * prepareProcess then copies the inputs into it, and getReport runs once the process holds
 * results. The report object is made once in the constructor and reused for every run.
 */
package ie.galrirel.accounts.sales.report.ui;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.sales.report.process.ProcessOperatorMargin;
import ie.galrirel.accounts.sales.report.rpt.OperatorMarginReport;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSReportJfree8;

import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class OperatorMarginPanel extends JPanel implements IEnquiry {

	/**
	 * Null until getEnquiryProcess is called; prepareProcess and getReport dereference it, so they
	 * throw NullPointerException if that call has not come first.
	 */
	private ProcessOperatorMargin thisProcess;
	
	private OperatorMarginReport rpt;
	
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
    private beanDatePicker beanDateFrom;
    private beanDatePicker beanDateTo;
    private javax.swing.ButtonGroup btnGrpHireOrSales;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JRadioButton jRadioButton2;
    private javax.swing.JRadioButton rbtnSales;
	

	public OperatorMarginPanel()
	{
		super();
		initComponents();
		init();
		rpt = new OperatorMarginReport();
	}

	private void init()
	{

	}
	
	@Override
	public DCSReportJfree8 getReport() 
	{
		// Copies the table model and parameter map from the process at call time, so this has to
		// follow the enquiry run; the dates come straight from the pickers, not from the
		// java.sql.Date values stored in the process.
		rpt.setTableModel(thisProcess.getTM());
		rpt.setMap(thisProcess.getMap());
		rpt.addProperty("FromDate", beanDateFrom.getDate());
		rpt.addProperty("ToDate", beanDateTo.getDate());
		
		return rpt;
	}

	@Override
	public String getEnquiryName() 
	{
		return "Operator Margin";
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.accounts.common.IEnquiry#prepareProcess()
	 */
	@Override
	public void prepareProcess() 
	{
		Date start = null,
			 end = null;		
	
		
		start = beanDateFrom.getDate();
		end = beanDateTo.getDate();
		// Only a from date strictly after the to date is rejected; equal dates give a single-day
		// range, and a missing date gives an open-ended one.
		if(start != null && end != null && start.after(end))
			throw new ApplicationException("Please ensure the from period is before the to period!");
		// A missing picker value is stored as null rather than skipped, so a bound set on an
		// earlier run does not carry into the next. A present value is converted to java.sql.Date
		// with the same millisecond value for use as the query parameter.
		if (start != null) 
		{
			thisProcess.setDate(ProcessOperatorMargin.FROM_DATE, new java.sql.Date(start.getTime()));
		}
		else
		{
			thisProcess.setDate(ProcessOperatorMargin.FROM_DATE, null);					
		}

		if (end != null)
			thisProcess.setDate(ProcessOperatorMargin.TO_DATE, new java.sql.Date(end.getTime()));
		else
		{
			thisProcess.setDate(ProcessOperatorMargin.TO_DATE, null);					
		}
		// Both radio buttons share btnGrpHireOrSales, so only one is selected at a time; anything
		// but Sales maps to HIRE.
		if(rbtnSales.isSelected())
			thisProcess.setInt(ProcessOperatorMargin.TYPE, ProcessOperatorMargin.SALES);
		else
			thisProcess.setInt(ProcessOperatorMargin.TYPE, ProcessOperatorMargin.HIRE);
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.accounts.common.IEnquiry#getEnquiryProcess()
	 */
	@Override
	public AbstractEnquiryProcess getEnquiryProcess() 
	{
		if (thisProcess == null)
		{
			// Created on the first call and then reused, so the same process and its settings
			// serve every later run.
			thisProcess = new ProcessOperatorMargin();
		}
		return thisProcess;
	}

	@Override
	public JComponent getGUI() 
	{
		return this;
	}	

    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;
        buttonGroup1 = new javax.swing.ButtonGroup();
        btnGrpHireOrSales = new javax.swing.ButtonGroup();
        javax.swing.JLabel lblDateFrom = new javax.swing.JLabel();
        beanDateFrom = new beanDatePicker();
        javax.swing.JLabel lblDateTo = new javax.swing.JLabel();
        beanDateTo = new beanDatePicker();
        rbtnSales = new javax.swing.JRadioButton();
        jRadioButton2 = new javax.swing.JRadioButton();

        setLayout(new java.awt.GridBagLayout());

        lblDateFrom.setText("Date From");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(lblDateFrom, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(beanDateFrom, gridBagConstraints);

        lblDateTo.setText("To");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(lblDateTo, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(beanDateTo, gridBagConstraints);

        // Sales starts selected, so the enquiry runs over sales detail unless the user picks Hire.
        btnGrpHireOrSales.add(rbtnSales);
        rbtnSales.setSelected(true);
        rbtnSales.setText("Sales");
        rbtnSales.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbtnSalesActionPerformed(evt);
            }
        });

        // The radio buttons use default constraints, so GridBagLayout places them relative to
        // earlier components instead of at fixed cells.
        add(rbtnSales, new java.awt.GridBagConstraints());

        btnGrpHireOrSales.add(jRadioButton2);
        jRadioButton2.setText("Hire");
        add(jRadioButton2, new java.awt.GridBagConstraints());

    }//GEN-END:initComponents

	private void rbtnSalesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbtnSalesActionPerformed
	}//GEN-LAST:event_rbtnSalesActionPerformed

	@Override
	public void handleMultiDocuments(int typ, int[] rows) {
		
	}
	
}
