/*
 * Collects the criteria for an engineer time or job spares enquiry and hands them to one
 * EngineerTimeEnquiryProcess, which the panel creates on first use and then reuses. The
 * constructor lays out six labelled rows and then fills the four combos. prepareProcess copies the
 * chosen depot, engineer, job type, status and dates into the process before a search. getReport
 * then prints that process's table model with the report that matches the flag.
 */
package ie.torletec.hire.workshop.job.ui;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DescriptionComparator;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.workshop.data.WsJobType;
import ie.torletec.hire.workshop.data.WsTaskStatus;
import ie.torletec.hire.workshop.job.report.rptEngineerTimeEnquiry;
import ie.torletec.hire.workshop.job.report.rptJobSparesEnquiry;
import ie.torletec.hire.workshop.process.EngineerTimeEnquiryProcess;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The criteria of the engineer time enquiry (isSparesReport 0) or of the job spares enquiry
 * (isSparesReport 1): depot, engineer, job type, job status and a range of scheduled dates.
 */
public class EngineerTimeEnquiryPanel extends JPanel implements IEnquiry
{
	/**
	 * 1 selects the job spares enquiry. Any other value gives the engineer time enquiry, in both
	 * the name and the report.
	 */
	private final int isSparesReport;
	private EngineerTimeEnquiryProcess enquiry;

	private final OmniCombo depot = new OmniCombo();
	private final OmniCombo engineer = new OmniCombo();
	private final OmniCombo jobType = new OmniCombo();
	private final OmniCombo jobStatus = new OmniCombo();
	private final beanDatePicker beanDateFrom = new beanDatePicker();
	private final beanDatePicker beanDateTo = new beanDatePicker();

	public EngineerTimeEnquiryPanel(int isSparesReport)
	{
		this.isSparesReport = isSparesReport;
		// The components are added to the layout first, so init only has to load and configure
		// combos that are already placed.
		initComponents();
		init();
	}

	private void init()
	{
		depot.init(Depot.class, new String[] { "descr" }, new DescriptionComparator(), true);
		// The empty choice is shown as "All". This matches prepareProcess, which sets no depot
		// filter when the selection is null.
		depot.setNullText("All");
		// Only workers with the role "Engineer" are offered, so no other worker can be picked as a
		// filter.
		List<Worker> engineers = Worker.getWorkersByRole("Engineer");
		engineer.init(Worker.class, new String[] { "name" }, new DescriptionComparator(), true, engineers);
		engineer.setNullText("All");
		jobType.init(WsJobType.class, new String[] { "description" }, new DescriptionComparator(), true);
		jobType.setNullText("All");
		jobStatus.init(WsTaskStatus.class, new String[] { "description" }, new DescriptionComparator(), true);
		jobStatus.setNullText("All");
	}

	private void initComponents()
	{
		setLayout(new GridBagLayout());
		addRow(0, "Depot", depot);
		addRow(1, "Engineer", engineer);
		addRow(2, "Job Type", jobType);
		addRow(3, "Job Status", jobStatus);
		addRow(4, "Scheduled From", beanDateFrom);
		addRow(5, "Scheduled To", beanDateTo);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		// An empty label in row 6 with vertical weight takes up the spare height, which keeps the
		// six rows at the top of the panel.
		c.gridy = 6;
		c.weighty = 1.0;
		add(new JLabel(), c);
	}

	private void addRow(int row, String label, JComponent field)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		// Labels sit right-aligned in column 0, and the field in column 1 takes all the extra
		// width through weightx 1.0 and horizontal fill.
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(2, 5, 2, 5);
		add(new JLabel(label), c);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = row;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.insets = new Insets(2, 0, 2, 5);
		add(field, c);
	}

	public String getEnquiryName()
	{
		return isSparesReport == 1 ? "Job Spares" : "Engineer Time";
	}

	public AbstractEnquiryProcess getEnquiryProcess()
	{
		// The process is created on first use and kept. The criteria set in prepareProcess and the
		// table model read in getReport therefore come from the same process object.
		if (enquiry == null)
		{
			enquiry = new EngineerTimeEnquiryProcess(isSparesReport);
		}
		return enquiry;
	}

	public JComponent getGUI()
	{
		return this;
	}

	/**
	 * Each filter is set only when chosen, so an empty one leaves its column unfiltered.
	 */
	public void prepareProcess()
	{
		// Called for its side effect, which creates the process so that the enquiry field below is
		// not null.
		getEnquiryProcess();
		if (depot.getSelectedItem() != null)
		{
			enquiry.setObject(EngineerTimeEnquiryProcess.LOCATION, depot.getSelectedItem());
		}
		if (engineer.getSelectedItem() != null)
		{
			enquiry.setObject(EngineerTimeEnquiryProcess.WORKER, engineer.getSelectedItem());
		}
		if (jobType.getSelectedItem() != null)
		{
			enquiry.setObject(EngineerTimeEnquiryProcess.JOB_TYPE, jobType.getSelectedItem());
		}
		if (jobStatus.getSelectedItem() != null)
		{
			enquiry.setObject(EngineerTimeEnquiryProcess.STATUS, jobStatus.getSelectedItem());
		}
		Date dateFrom = beanDateFrom.getDate();
		if (dateFrom != null)
		{
			enquiry.setDate(EngineerTimeEnquiryProcess.DATE_FROM, dateFrom);
		}
		Date dateTo = beanDateTo.getDate();
		if (dateTo != null)
		{
			enquiry.setDate(EngineerTimeEnquiryProcess.DATE_TO, dateTo);
		}
	}

	public DCSReportJfree8 getReport()
	{
		// The report class follows the same flag as the process, and the report reads its rows
		// from the process's table model.
		DCSReportJasper rpt = isSparesReport == 1 ? new rptJobSparesEnquiry() : new rptEngineerTimeEnquiry();
		rpt.setTableModel(getEnquiryProcess().getTM());
		return rpt;
	}

	public void handleMultiDocuments(int typ, int[] rows)
	{
	}
}
