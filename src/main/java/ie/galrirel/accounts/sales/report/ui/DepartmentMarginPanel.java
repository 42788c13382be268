package ie.galrirel.accounts.sales.report.ui;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.sales.report.process.ProcessDepartmentMargin;
import ie.galrirel.accounts.sales.report.rpt.DepartmentMarginReport;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSReportJfree8;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Enquiry screen that collects the date range, the Sales/Hire choice and the report type
 * (departments, or departments with their groups) for ProcessDepartmentMargin.
 */
public class DepartmentMarginPanel extends JPanel implements IEnquiry
{
	private ProcessDepartmentMargin thisProcess;
	private DepartmentMarginReport rpt;

	private beanDatePicker beanDateFrom = new beanDatePicker();
	private beanDatePicker beanDateTo = new beanDatePicker();
	private JRadioButton rbtnSales = new JRadioButton("Sales");
	private JRadioButton rbtnHire = new JRadioButton("Hire");
	private JRadioButton rbtnSummary = new JRadioButton("Departments");
	private JRadioButton rbtnDetailed = new JRadioButton("Department Groups");

	public DepartmentMarginPanel()
	{
		super();
		initComponents();
		// Created once and reused. Each call to getReport refills it from the latest run.
		rpt = new DepartmentMarginReport();
	}

	public DCSReportJfree8 getReport()
	{
		// This needs thisProcess to exist, so getEnquiryProcess must have been called first.
		rpt.setTableModel(thisProcess.getTM());
		rpt.setMap(thisProcess.getMap());
		rpt.addProperty("FromDate", beanDateFrom.getDate());
		rpt.addProperty("ToDate", beanDateTo.getDate());
		return rpt;
	}

	public String getEnquiryName()
	{
		return "Department Margin";
	}

	/**
	 * @return true when the report lists the department groups within each department
	 */
	public boolean isDepartmentGroupReport()
	{
		return rbtnDetailed.isSelected();
	}

	public void prepareProcess()
	{
		Date start = beanDateFrom.getDate();
		Date end = beanDateTo.getDate();
		// Either date may be blank. The order is checked only when both are given.
		if (start != null && end != null && start.after(end))
			throw new ApplicationException("Please ensure the from date is before the to date!");
		// Cleared explicitly when blank, because the process object is reused between runs.
		thisProcess.setDate(ProcessDepartmentMargin.FROM_DATE, start == null ? null : new java.sql.Date(start.getTime()));
		thisProcess.setDate(ProcessDepartmentMargin.TO_DATE, end == null ? null : new java.sql.Date(end.getTime()));
		thisProcess.setInt(ProcessDepartmentMargin.REV_TYPE, rbtnSales.isSelected() ? ProcessDepartmentMargin.SALES : ProcessDepartmentMargin.HIRE);
		thisProcess.setInt(ProcessDepartmentMargin.REPORT_TYPE, isDepartmentGroupReport() ? ProcessDepartmentMargin.DETAILED : ProcessDepartmentMargin.SUMMARY);
		// The list of beans is rebuilt on every run.
		thisProcess.setListNull();
	}

	public AbstractEnquiryProcess getEnquiryProcess()
	{
		// Created on first request and kept, so all later calls share the same parameter state.
		if (thisProcess == null)
		{
			thisProcess = new ProcessDepartmentMargin();
		}
		return thisProcess;
	}

	public JComponent getGUI()
	{
		return this;
	}

	public void handleMultiDocuments(int typ, int[] rows)
	{
	}

	private void initComponents()
	{
		setLayout(new java.awt.GridBagLayout());
		add(new JLabel("Date From"), at(0, 0));
		add(beanDateFrom, at(1, 0));
		add(new JLabel("To"), at(0, 1));
		add(beanDateTo, at(1, 1));

		ButtonGroup hireOrSales = new ButtonGroup();
		hireOrSales.add(rbtnSales);
		hireOrSales.add(rbtnHire);
		rbtnSales.setSelected(true);
		add(rbtnSales, at(2, 0));
		add(rbtnHire, at(3, 0));

		ButtonGroup reportType = new ButtonGroup();
		reportType.add(rbtnSummary);
		reportType.add(rbtnDetailed);
		rbtnSummary.setSelected(true);
		add(rbtnSummary, at(2, 1));
		add(rbtnDetailed, at(3, 1));
	}

	private static GridBagConstraints at(int x, int y)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = x;
		c.gridy = y;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(5, 5, 0, 0);
		return c;
	}
}
