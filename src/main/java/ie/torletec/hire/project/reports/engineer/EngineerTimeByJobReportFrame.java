/*
 * Enquiry frame that reports engineer time booked per day on jobs, built from a criteria panel and
 * a query process. The panel lazily creates one EngineerTimeByJobProcess, and prepareProcess
 * copies the selected project, engineer and dates into it under the PROJECT, ENGINEER, DATE_FROM
 * and DATE_TO keys. The process turns the keys that are set into conditions of a prepared
 * statement. addDataRow then turns each row's hours and hourly rates into cost and invoice amounts
 * in the table model that getReport also prints.
 */
package ie.torletec.hire.project.reports.engineer;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DescriptionComparator;
import ie.galrirel.common.util.ListMap;
import ie.torletec.hire.Project;
import ie.torletec.hire.employee.data.Worker;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

/**
 * Project - Reports - Engineer Time By Job Report: the time engineers booked per day
 * (ws_engineer_time_by_date) on project jobs, one line per job, engineer and day, with its cost
 * and invoice value, filtered by project, engineer and a range of dates worked.
 */
public class EngineerTimeByJobReportFrame extends IfrmEnquiry
{
	public EngineerTimeByJobReportFrame()
	{
		super(new EngineerTimeByJobPanel());
		setTitle("Engineer Time By Job Report");
	}

	/** The criteria. */
	public static class EngineerTimeByJobPanel extends JPanel implements IEnquiry
	{
		/**
		 * The process is created on first use by getEnquiryProcess and then kept, so the enquiry
		 * and the report share its table model.
		 */
		private EngineerTimeByJobProcess process;
		private final OmniCombo<Project> project = new OmniCombo<Project>();
		private final OmniCombo<Worker> engineer = new OmniCombo<Worker>();
		private final beanDatePicker dateFrom = new beanDatePicker();
		private final beanDatePicker dateTo = new beanDatePicker();

		public EngineerTimeByJobPanel()
		{
			setLayout(new GridBagLayout());
			project.init(Project.class, new String[] { "nam" }, null, true);
			project.setNullText("All");
			// Only workers with the Engineer role are offered, and a null selection, shown as All,
			// applies no engineer filter.
			engineer.init(Worker.class, new String[] { "name" }, new DescriptionComparator(), true,
					Worker.getWorkersByRole("Engineer"));
			engineer.setNullText("All");
			addRow(0, "Project", project);
			addRow(1, "Engineer", engineer);
			addRow(2, "Date From", dateFrom);
			addRow(3, "Date To", dateTo);
			// An empty label in row 4 with all the vertical weight takes up the spare height,
			// which keeps the four rows at the top.
			GridBagConstraints c = new GridBagConstraints();
			c.gridy = 4;
			c.weighty = 1.0;
			add(new JLabel(), c);
		}

		/**
		 * Labels sit right-aligned in column 0, and fields fill column 1, which takes all the
		 * extra width.
		 */
		private void addRow(int row, String label, JComponent field)
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = row;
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
			return "Engineer Time By Job";
		}

		public AbstractEnquiryProcess getEnquiryProcess()
		{
			if (process == null)
				process = new EngineerTimeByJobProcess();
			return process;
		}

		public JComponent getGUI()
		{
			return this;
		}

		public void prepareProcess()
		{
			// getEnquiryProcess is called first so that process is not null. A criterion left
			// empty sets no value, so the query adds no condition for it.
			getEnquiryProcess();
			if (project.getSelectedItem() != null)
				process.setInt(EngineerTimeByJobProcess.PROJECT, project.getSelectedItem().getNsuk());
			if (engineer.getSelectedItem() != null)
				process.setInt(EngineerTimeByJobProcess.ENGINEER, engineer.getSelectedItem().getNsuk());
			if (dateFrom.getDate() != null)
				process.setDate(EngineerTimeByJobProcess.DATE_FROM, dateFrom.getDate());
			if (dateTo.getDate() != null)
				process.setDate(EngineerTimeByJobProcess.DATE_TO, dateTo.getDate());
		}

		public DCSReportJfree8 getReport()
		{
			DCSReportJfree8 rpt = new DCSReportJfree8()
			{
				@Override
				public String getReportName()
				{
					return "Engineer Time By Job";
				}
			};
			// The report prints the same table model that the process fills.
			rpt.setTableModel(getEnquiryProcess().getTM());
			return rpt;
		}

		public void handleMultiDocuments(int typ, int[] rows)
		{
		}
	}

	/** The query: one row per booked day. */
	public static class EngineerTimeByJobProcess extends AbstractEnquiryProcess
	{
		public static final String PROJECT = "project";
		public static final String ENGINEER = "engineer";
		public static final String DATE_FROM = "date_from";
		public static final String DATE_TO = "date_to";

		public EngineerTimeByJobProcess()
		{
			setPrepared(true);
		}

		@Override
		public String buildSQL()
		{
			return "";
		}

		@Override
		protected PreparedStatement prepareSQL()
		{
			DCSPreparedStatement stat = new DCSPreparedStatement();
			stat.addColumns("pr.nam, j.job_number, j.cust, wor.name, t.date, t.hours_worked, t.cost_per_hour, "
					+ "t.invoice_per_hour");
			stat.addTables("ws_engineer_time_by_date as t "
					+ "inner join ws_job as j on (j.nsuk = t.job) "
					+ "left outer join ws_job_ext as je on (je.ws_job_id = j.nsuk) "
					+ "left outer join project as pr on (pr.nsuk = je.project) "
					+ "left outer join worker as wor on (wor.nsuk = t.engineer)");
			// The where clause starts with a condition that is always true, so each optional
			// condition can follow it.
			stat.addWheres(" 1=1 ");
			// Each filter is added only when its key was set. The project filter goes through the
			// job's extension row, and the engineer filter goes on the booking itself.
			if (isValueSet(PROJECT))
				stat.addParameter(new DCSParameter("je.project", getInt(PROJECT).intValue()));
			if (isValueSet(ENGINEER))
				stat.addParameter(new DCSParameter("t.engineer", getInt(ENGINEER).intValue()));
			if (isValueSet(DATE_FROM))
				stat.addParameter(new DCSParameter(" and ", "t.date", ">=", getObject(DATE_FROM)));
			if (isValueSet(DATE_TO))
				stat.addParameter(new DCSParameter(" and ", "t.date", "<=", getObject(DATE_TO)));
			// Rows are sorted by column position: project name, job number, engineer name, then
			// date.
			stat.addOrderBys(" 1, 2, 4, 5 ");
			try
			{
				return stat.getPreparedStatement();
			}
			catch (SQLException sql)
			{
				// SQL errors are rethrown unchecked inside a WrappedException.
				throw new WrappedException(sql);
			}
		}

		@Override
		public TableModel getTM()
		{
			// The model is built once, and its eight columns must stay in the order that
			// addDataRow fills them.
			if (thisTM == null)
			{
				ListMap map = new ListMap();
				map.put("Project", String.class);
				map.put("Job Number", Integer.class);
				map.put("Customer", String.class);
				map.put("Engineer", String.class);
				map.put("Date", Date.class);
				map.put("Hours", BigDecimal.class);
				map.put("Cost", BigDecimal.class);
				map.put("Invoice Value", BigDecimal.class);
				thisTM = new DCSTableModel(map);
			}
			return thisTM;
		}

		@Override
		public void addDataRow(Object[] row, ResultSetMetaData metaData)
		{
			// The row holds the selected columns in order, so index 5 is hours, index 6 the cost
			// rate and index 7 the invoice rate. The first six values are copied as they are, and
			// the two rates are replaced by amounts.
			BigDecimal hours = (BigDecimal) row[5];
			Object[] data = new Object[8];
			System.arraycopy(row, 0, data, 0, 6);
			data[6] = multiply(hours, (BigDecimal) row[6]);
			data[7] = multiply(hours, (BigDecimal) row[7]);
			thisTM.addDataRow(data);
		}

		private static BigDecimal multiply(BigDecimal hours, BigDecimal rate)
		{
			// A missing hours value or rate gives zero instead of failing. Otherwise the product
			// is rounded half up to cents: 1.5 hours at 10.01 gives 15.015, which is stored as
			// 15.02.
			if (hours == null || rate == null)
				return BigDecimal.ZERO;
			return hours.multiply(rate).setScale(2, BigDecimal.ROUND_HALF_UP);
		}
	}
}
