/*
 * Swing panel that collects a from/to date range, checks it and passes it to an operator margin
 * enquiry process, then fills a report from that process's results. getEnquiryProcess must run
 * before prepareProcess or getReport, because it lazily creates the process both of them
 * dereference. getReport copies the process's table model and map into one report object, together
 * with the two picked dates.
 */
package ie.galrirel.accounts.sales.report.ui;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.sales.report.process.ProcessOperatorMargin;
import ie.galrirel.accounts.sales.report.rpt.OperatorMarginReport;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSReportJfree8;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OperatorMarginPanel extends JPanel implements IEnquiry {
	
	/**
	 * Stays null until getEnquiryProcess is first called.
	 */
	private ProcessOperatorMargin thisProcess;	
	private OperatorMarginReport rpt;
	
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
	private beanDatePicker beanDateFrom;
	private beanDatePicker beanDateTo;
	private javax.swing.ButtonGroup buttonGroup1;
	
	public OperatorMarginPanel() {
		initComponents();
		init();

		rpt = new OperatorMarginReport();
	}

	private void init() {
		
	}
	
	/**
	 * Reuses the report built in the constructor on every call; the date properties are the raw
	 * picker values and may be null.
	 */
	public DCSReportJfree8 getReport() {
		rpt.setTableModel(thisProcess.getTM());
		rpt.setMap(thisProcess.getMap());
		
		rpt.addProperty("FromDate", beanDateFrom.getDate());
		rpt.addProperty("ToDate", beanDateTo.getDate());
		
		return rpt;
	}
	
	public String getEnquiryName() {
		return "Operator Margin";
	}
	public void prepareProcess() {
		Date from = null;
		Date to = null;

		from = this.beanDateFrom.getDate();
		to = this.beanDateTo.getDate();
			
		// Only checked when both ends are set; equal dates pass because after is strict, while a
		// from date later than the to date throws.
		if (from != null && to != null && from.after(to)){
			throw new ApplicationException("Please ensure the from period is before the to period!");
		}
			
		// Copies the millisecond value into a java.sql.Date for the process; an empty picker is
		// passed on as null rather than skipped.
		if (from != null)
			thisProcess.setDate(ProcessOperatorMargin.FROM_DATE, new java.sql.Date(from.getTime()));
		else
			thisProcess.setDate(ProcessOperatorMargin.FROM_DATE, null);
		
		if (to != null)
			thisProcess.setDate(ProcessOperatorMargin.TO_DATE, new java.sql.Date(to.getTime()));
		else
			thisProcess.setDate(ProcessOperatorMargin.TO_DATE, null);	
	}
	
	/**
	 * Later calls return the same instance, so settings made by prepareProcess persist between
	 * runs.
	 */
	public AbstractEnquiryProcess getEnquiryProcess() {
		if (thisProcess == null) {
			thisProcess = new ProcessOperatorMargin();
		}
		return thisProcess;
	}
	public JComponent getGUI() {
		return this;
	}

	/**
	 * Labels go in column 0 and pickers in column 1 on grid rows 1 and 2, each anchored west with
	 * a 5-pixel top and left inset.
	 */
	private void initComponents() {
		buttonGroup1 = new javax.swing.ButtonGroup();
		JLabel lblDateFrom = new JLabel();
		beanDateFrom = new beanDatePicker();
		JLabel lblDateTo = new JLabel();
		beanDateTo = new beanDatePicker();

		setLayout(new GridBagLayout());

		lblDateFrom.setText("Date From");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(lblDateFrom, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(beanDateFrom, gridBagConstraints);

		lblDateTo.setText("To");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(lblDateTo, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		add(beanDateTo, gridBagConstraints);

	}

	public void handleMultiDocuments(int typ, int[] rows) {
		
	}
}
