/*
 * Edits one report's distribution for one customer: a header holding the e-mail subject and body,
 * plus one detail line per contact who receives it. load reads the header through
 * HireReportDistribution and maps its detail lines by contact id. It then lists every contact of
 * the customer, ticking Send where a line exists and taking the format flags from that line or,
 * failing that, from the contact's own defaults. contactIds stays parallel to the table rows, so
 * save can turn each ticked row back into a contact. save updates the existing header or inserts a
 * new ReportDistribution, then reloads.
 */
package ie.galrirel.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.DefaultTableModel;

/**
 * Maintains who a customer's hire report (report 1 is the plant list) is e-mailed to
 * (rpt_distribution with its rpt_dist_detail lines): the subject and body of the e-mail, and for
 * each of the customer's contacts whether they get it and in which formats.
 */
public class ifrmReportDistribution extends JInternalFrame
{
	/**
	 * Column indexes into the model. They must follow the header order given in newModel.
	 */
	private static final int COL_SEND = 0, COL_NAME = 1, COL_EMAIL = 2, COL_PDF = 3, COL_CSV = 4, COL_XLS = 5, COL_MDB = 6;

	private final beanCustomerSearch beanCustomer = new beanCustomerSearch();
	/**
	 * Report number from 1 to 99 in steps of 1, starting at 1. Changing it does not reload the
	 * form; the Load button does.
	 */
	private final JSpinner spnReport = new JSpinner(new SpinnerNumberModel(1, 1, 99, 1));
	private final JTextField txtSubject = new JTextField(40);
	private final JTextArea txtBody = new JTextArea(5, 40);
	private final JTable tblContacts = new JTable();
	private DefaultTableModel model;
	/**
	 * contactIds[i] is the contact nsuk shown in table row i. load rebuilds it together with the
	 * rows.
	 */
	private int[] contactIds = new int[0];

	public ifrmReportDistribution()
	{
		super("Report Distribution", true, true, true, true);
		initComponents();
		setSize(720, 500);
	}

	/**
	 * Shows the frame, centred, on the desktop.
	 */
	public void showMe(JDesktopPane desktop)
	{
		desktop.add(this);
		DCSUtils.centreMe(desktop, this);
		setVisible(true);
		try
		{
			setSelected(true);
		}
		catch (java.beans.PropertyVetoException e)
		{
			// stays unselected
		}
	}

	private void initComponents()
	{
		JPanel pnlHeader = new JPanel(new GridBagLayout());
		addField(pnlHeader, 0, "Customer", beanCustomer);
		addField(pnlHeader, 1, "Report", spnReport);
		addField(pnlHeader, 2, "Subject", txtSubject);
		addField(pnlHeader, 3, "Body", new JScrollPane(txtBody));
		beanCustomer.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				if ("Customer".equalsIgnoreCase(evt.getPropertyName()))
				{
					load();
				}
			}
		});

		JButton btnLoad = new JButton("Load");
		JButton btnSave = new JButton("Save");
		JButton btnClose = new JButton("Close");
		btnLoad.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				load();
			}
		});
		btnSave.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				save();
			}
		});
		btnClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlButtons.add(btnLoad);
		pnlButtons.add(btnSave);
		pnlButtons.add(btnClose);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pnlHeader, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(tblContacts), BorderLayout.CENTER);
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		// Gives the table its columns before any customer is chosen.
		newModel();
	}

	private void addField(JPanel panel, int row, String label, java.awt.Component field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		// Labels are anchored north-west so the Body label lines up with the top of the taller
		// text area.
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(3, 5, 0, 5);
		panel.add(new JLabel(label), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(3, 0, 0, 5);
		panel.add(field, gbc);
	}

	private void newModel()
	{
		model = new DefaultTableModel(new Object[] {"Send", "Contact", "E-mail", "PDF", "CSV", "XLS", "MDB"}, 0)
		{
			public Class getColumnClass(int column)
			{
				// Boolean columns render and edit as check boxes. Only the contact name and e-mail
				// are text.
				return column == COL_NAME || column == COL_EMAIL ? String.class : Boolean.class;
			}

			public boolean isCellEditable(int row, int column)
			{
				// Name and e-mail are read-only, while Send and the four format flags can be
				// toggled.
				return column != COL_NAME && column != COL_EMAIL;
			}
		};
		tblContacts.setModel(model);
	}

	private int getReport()
	{
		return ((Integer) spnReport.getValue()).intValue();
	}

	/**
	 * Depot, report number and customer code together pick out the distribution header.
	 */
	private HashMap key(Customer customer)
	{
		HashMap key = new HashMap();
		key.put("depot", Integer.valueOf(customer.getDepot()));
		key.put("report", Integer.valueOf(getReport()));
		key.put("cod", customer.getCod());
		return key;
	}

	/**
	 * Shows the customer's distribution of the report: its e-mail text and, per contact, whether
	 * and how they get it.
	 */
	private void load()
	{
		// The form is cleared first, so having no customer or no distribution leaves it empty
		// rather than showing stale values.
		newModel();
		txtSubject.setText("");
		txtBody.setText("");
		Customer customer = beanCustomer.getCustomer();
		if (customer == null)
		{
			return;
		}
		Map<Integer, ReportDistributionDetail> details = new HashMap<Integer, ReportDistributionDetail>();
		try
		{
			// A DCException from here on is treated as having no distribution, leaving every
			// contact unticked.
			HireReportDistribution distribution = new HireReportDistribution(key(customer));
			txtSubject.setText(distribution.getSubject().trim());
			txtBody.setText(distribution.getBody().trim());
			List lines = HireReportDistribution.getReportDistributionDetailList(distribution.getInt("nsuk"));
			for (Iterator it = lines.iterator(); it.hasNext();)
			{
				ReportDistributionDetail detail = (ReportDistributionDetail) it.next();
				// Lines are keyed by contact id. If two lines share a contact, the later one wins.
				details.put(Integer.valueOf(detail.getInt("contact")), detail);
			}
		}
		catch (DCException e)
		{
			// no distribution yet: every contact starts unticked
		}

		PreparedStatement stat = null;
		ResultSet rs = null;
		java.util.List<Integer> ids = new java.util.ArrayList<Integer>();
		try
		{
			stat = DBConnection.getConnection().prepareStatement(
					"select nsuk, nam, email, pdf, csv, xsl, mdb from contact where depot = ? and cod = ? order by nam");
			stat.setInt(1, customer.getDepot());
			stat.setString(2, customer.getCod());
			rs = stat.executeQuery();
			while (rs.next())
			{
				Integer id = Integer.valueOf(rs.getInt(1));
				// For example, contact 12 with a line saying pdf Y and csv N shows Send, PDF and
				// not CSV whatever the contact's own flags say. Contact 13 without a line shows
				// Send unticked and takes its formats from its contact row.
				ReportDistributionDetail detail = details.get(id);
				ids.add(id);
				model.addRow(new Object[] {Boolean.valueOf(detail != null), trim(rs.getString(2)), trim(rs.getString(3)),
						Boolean.valueOf(detail != null ? detail.requiresPDF() : "Y".equals(trim(rs.getString(4)))),
						Boolean.valueOf(detail != null ? detail.requiresCSV() : "Y".equals(trim(rs.getString(5)))),
						Boolean.valueOf(detail != null ? detail.requiresXSL() : "Y".equals(trim(rs.getString(6)))),
						Boolean.valueOf(detail != null ? detail.requiresMDB() : "Y".equals(trim(rs.getString(7))))});
			}
		}
		catch (SQLException e)
		{
			// The SQL error becomes an unchecked ApplicationException carrying the database error
			// code. contactIds is then not rebuilt.
			throw new ApplicationException(e.getLocalizedMessage() + " [error code: " + e.getErrorCode() + "]");
		}
		finally
		{
			Helper.killResultSet(rs);
			Helper.killPreparedStatement(stat);
		}
		// The ids are copied in row order into the array that save indexes by row.
		contactIds = new int[ids.size()];
		for (int i = 0; i < contactIds.length; i++)
		{
			contactIds[i] = ids.get(i).intValue();
		}
	}

	/**
	 * Stores the distribution: the e-mail text and one detail line per ticked contact.
	 */
	private void save()
	{
		Customer customer = beanCustomer.getCustomer();
		if (customer == null)
		{
			JOptionPane.showMessageDialog(this, "Please select a customer.");
			return;
		}
		// Ends any open cell edit so the last checkbox click is in the model before rows are read.
		if (tblContacts.isEditing())
		{
			tblContacts.getCellEditor().stopCellEditing();
		}
		ReportDistribution distribution;
		boolean isNew = false;
		try
		{
			// The header is looked up again at save time. If it cannot be loaded, a new one is
			// built from the key values and inserted.
			distribution = new HireReportDistribution(key(customer));
		}
		catch (DCException e)
		{
			distribution = new ReportDistribution();
			distribution.setInteger("depot", customer.getDepot());
			distribution.setInteger("report", getReport());
			distribution.setString("cod", customer.getCod());
			isNew = true;
		}
		distribution.setString("subject", txtSubject.getText().trim());
		distribution.setString("body", txtBody.getText().trim());
		// Unticked rows produce no detail line.
		for (int row = 0; row < model.getRowCount(); row++)
		{
			if (!Boolean.TRUE.equals(model.getValueAt(row, COL_SEND)))
			{
				continue;
			}
			ReportDistributionDetail detail = new ReportDistributionDetail();
			// Row numbers map to contacts through contactIds, which holds only while rows keep the
			// order load gave them.
			detail.setInteger("contact", contactIds[row]);
			// The e-mail address is copied from the contact as listed when the form was loaded.
			detail.setString("email", (String) model.getValueAt(row, COL_EMAIL));
			// Every line written here uses recipient type 1.
			detail.setInteger("recipient_typ", 1);
			detail.setString("pdf", flag(row, COL_PDF));
			detail.setString("csv", flag(row, COL_CSV));
			detail.setString("xsl", flag(row, COL_XLS));
			detail.setString("mdb", flag(row, COL_MDB));
			distribution.AddDistributionDetail(detail);
		}
		try
		{
			if (isNew)
			{
				distribution.insert();
			}
			else
			{
				distribution.update();
			}
		}
		catch (DCException e)
		{
			throw new ApplicationException("Cannot save the report distribution: " + e.getMessage());
		}
		// The form is reloaded afterwards so it shows what was stored.
		JOptionPane.showMessageDialog(this, "Report distribution saved.");
		load();
	}

	private String flag(int row, int column)
	{
		// Stores "Y" for a ticked cell and "N" otherwise, including a null cell.
		return Boolean.TRUE.equals(model.getValueAt(row, column)) ? "Y" : "N";
	}

	private static String trim(String value)
	{
		return value == null ? "" : value.trim();
	}
}
