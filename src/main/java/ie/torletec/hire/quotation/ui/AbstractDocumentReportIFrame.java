/*
 * Base frame for a list of one kind of sales document, filtered by entry date and customer;
 * subclasses supply the table, the title and the text of each status code. Run builds a query over
 * the subclass's table joined to the customer, fills a new table model and shows it in the grid.
 * Preview prints the model from the last run and runs the query first only when none has run yet.
 * Filter changes made since then reach the print only after Run is pressed again.
 */
package ie.torletec.hire.quotation.ui;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableModelReportable;
import ie.torletec.jasper.DefaultReportProperties;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A report of one kind of sales document (quotations, sales orders) entered between two dates,
 * optionally for one customer: number, dates, customer, status, customer reference and sales rep.
 * Run lists them; Preview prints the list.
 */
public abstract class AbstractDocumentReportIFrame extends DCSInternalFrame
{
	private final beanDatePicker beanFrom = new beanDatePicker();
	private final beanDatePicker beanTo = new beanDatePicker();
	private final beanCustomerSearch beanCustomer = new beanCustomerSearch();
	private final JTable tblDocuments = new JTable();
	/**
	 * The model is null until the first run and is replaced on each run.
	 */
	private DCSTableModel model;

	private final Action RUN_ACTION = createStandardAction("Run", "List the documents", null);
	private final Action PREVIEW_ACTION = createStandardAction("Preview", "Preview the report", null);

	protected AbstractDocumentReportIFrame()
	{
		setTitle(getReportTitle());
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setPreferredSize(800, 520);

		JPanel pnlFilter = new JPanel(new GridBagLayout());
		addRow(pnlFilter, 0, "Entered from", beanFrom);
		addRow(pnlFilter, 1, "Entered to", beanTo);
		addRow(pnlFilter, 2, "Customer", beanCustomer);
		// Both dates start on the system's operating date, so a first run lists only documents
		// entered that day.
		Date today = SystemInfo.getOperatingDate();
		beanFrom.setDate(today);
		beanTo.setDate(today);
		tblDocuments.setAutoCreateRowSorter(true);
		getContentPane().add(pnlFilter, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(tblDocuments), BorderLayout.CENTER);

		setActions(new Action[] {RUN_ACTION, PREVIEW_ACTION, CLOSE_ACTION});
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Run and Preview are recognised here, and any other action, such as Close,
				// disposes the frame.
				if (isEventFiredByAction(e, RUN_ACTION))
				{
					run();
				}
				else if (isEventFiredByAction(e, PREVIEW_ACTION))
				{
					preview();
				}
				else
				{
					dispose();
				}
			}
		});
	}

	/**
	 * @return the table the documents are read from (quote, cust_order)
	 */
	protected abstract String getTableName();

	/**
	 * @return the title of the frame and the report
	 */
	protected abstract String getReportTitle();

	/**
	 * @return the text of a status code of the document
	 */
	protected abstract String getStatusDescription(int status);

	public String getMenuName()
	{
		return getReportTitle();
	}

	private void addRow(JPanel panel, int row, String label, JComponent field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(3, 5, 0, 5);
		panel.add(new JLabel(label), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(3, 0, 0, 5);
		panel.add(field, gbc);
	}

	private void run()
	{
		model = new DCSTableModel(
				new String[] {"Number", "Entered", "From", "To", "Customer", "Name", "Status", "Cust Ref"},
				new Class[] {Integer.class, Date.class, Date.class, Date.class, String.class, String.class, String.class, String.class});
		// The subclass's table name is spliced into the text, and the customer join matches both
		// depot and code. The where 1 = 1 lets each filter below begin with and.
		StringBuilder sql = new StringBuilder("select d.number, d.date_entered, d.date_from, d.date_to, d.customer, c.nam, d.status, d.order_no from ")
				.append(getTableName())
				.append(" d left outer join cust c on (c.depot = d.depot and c.cod = d.customer) where 1 = 1");
		// Values are collected in the same order as their ? markers are appended. For example, a
		// from date and a customer with no to date gives [from, depot, code] for markers 1 to 3.
		List<Object> params = new ArrayList<Object>();
		if (beanFrom.getDate() != null)
		{
			sql.append(" and d.date_entered >= ?");
			params.add(new java.sql.Date(beanFrom.getDate().getTime()));
		}
		if (beanTo.getDate() != null)
		{
			sql.append(" and d.date_entered <= ?");
			params.add(new java.sql.Date(beanTo.getDate().getTime()));
		}
		Customer customer = beanCustomer.getCustomer();
		if (customer != null)
		{
			sql.append(" and d.depot = ? and d.customer = ?");
			params.add(Integer.valueOf(customer.getDepot()));
			params.add(customer.getCod());
		}
		sql.append(" order by d.number");
		PreparedStatement stat = null;
		ResultSet rs = null;
		try
		{
			stat = DBConnection.getConnection().prepareStatement(sql.toString());
			for (int i = 0; i < params.size(); i++)
			{
				// JDBC parameter indexes start at 1.
				stat.setObject(i + 1, params.get(i));
			}
			rs = stat.executeQuery();
			while (rs.next())
			{
				// The subclass turns each status code into text, and string columns are trimmed,
				// with null shown as empty.
				model.addDataRow(new Object[] {Integer.valueOf(rs.getInt(1)), rs.getDate(2), rs.getDate(3), rs.getDate(4),
						trim(rs.getString(5)), trim(rs.getString(6)), getStatusDescription(rs.getInt(7)), trim(rs.getString(8))});
			}
		}
		catch (SQLException e)
		{
			// The error is reported as an ApplicationException carrying the driver's message and
			// vendor error code.
			throw new ApplicationException(e.getLocalizedMessage() + " [error code: " + e.getErrorCode() + "]");
		}
		finally
		{
			// The result set is closed before its statement, whether or not the query worked.
			Helper.killResultSet(rs);
			Helper.killPreparedStatement(stat);
		}
		// The grid gets the model only after every row has been read.
		tblDocuments.setModel(model);
	}

	private void preview()
	{
		if (model == null)
		{
			run();
		}
		Map parameters = new LinkedHashMap();
		// The dates are passed as report parameters in UK format, or as empty text when unset.
		parameters.put("From", beanFrom.getDate() == null ? "" : Helper.UK_FORMAT.format(beanFrom.getDate()));
		parameters.put("To", beanTo.getDate() == null ? "" : Helper.UK_FORMAT.format(beanTo.getDate()));
		TableModelReportable report = new TableModelReportable(model, parameters);
		DefaultReportProperties properties = new DefaultReportProperties();
		properties.put("ReportTitle", getReportTitle());
		report.setProperties(properties);
		// There is one width for each of the eight columns.
		report.setWidths(new int[] {40, 50, 50, 50, 50, 140, 60, 70});
		report.preview();
	}

	private static String trim(String value)
	{
		// Null becomes empty text, so the text columns never hold null.
		return value == null ? "" : value.trim();
	}
}
