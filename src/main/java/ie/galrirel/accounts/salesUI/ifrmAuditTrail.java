/*
 * Lets the user pick a period range, a location, a customer kind and a transaction type, then runs
 * the sales ledger audit report and shows its rows in a table. The constructor fills the combo
 * models, and puts a null-shadow "All" entry first in the location and type lists. handleRun turns
 * the selections into codes, with -1 or null meaning all, and creates a new report in the shared
 * report field. It then generates the report on a SwingWorker. The Stop button and the report
 * icons read that same field, so they always act on the latest run.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.accounts.sales.TransactionType;
import ie.galrirel.accounts.sales.rptSLedgerAudit;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;
import ie.galrirel.common.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The sales ledger audit trail: the transactions of a range of periods, for one location or all,
 * account or cash customers or both, and one transaction type or all (rptSLedgerAudit). The report
 * is built on Run, can be stopped, and is then shown and can be printed, previewed, e-mailed or
 * saved.
 */
public class ifrmAuditTrail extends DCSInternalFrame
{
	private static final String PAGENAME = ifrmAuditTrail.class.toString();

	/**
	 * Null until the first Run; replaced on each run and read by the Stop listener and the report
	 * source.
	 */
	private rptSLedgerAudit report = null;

	private final JComboBox cboPeriodFrom = new JComboBox();
	private final JComboBox cboPeriodTo = new JComboBox();
	private final JComboBox cboLocation = new JComboBox();
	/**
	 * handleRun maps these by index (1 is "A", 2 is "C", anything else null), so the order must
	 * stay fixed.
	 */
	private final JComboBox cboAccountType = new JComboBox(new String[] { "Both", "Account", "Cash" });
	private final JComboBox cboTransType = new JComboBox();
	private final JButton btnRun = new JButton("Run");
	private final JButton btnStop = new JButton("Stop");
	private final PanelReportIcons reporting = new PanelReportIcons();
	private final JTable tblResult = new JTable();

	public ifrmAuditTrail()
	{
		initComponents();
		String current = DparamsDB.getCurrentPeriod().toString();
		cboPeriodFrom.setModel(Period.getPeriods(current));
		cboPeriodTo.setModel(Period.getPeriods(current));
		DCSComboBoxModel depots = Depot.getCBM();
		// The null shadow stands for every location; handleRun turns it into -1.
		depots.insertElementAt("** All Locations", null, 0);
		cboLocation.setModel(depots);
		cboLocation.setSelectedIndex(0);
		DCSComboBoxModel types = TransactionType.getAllCBM();
		types.insertElementAt("** All Transactions", null, 0);
		cboTransType.setModel(types);
		cboTransType.setSelectedIndex(0);
		// The source reads the field when asked, not when created, so after a new run it hands
		// back the newest report.
		reporting.setReportSource(new AbstractReportable()
		{
			public DCSReportJfree8 getReport()
			{
				return report;
			}
		});
		reporting.setEnabled(false);
	}

	public String getStringKey()
	{
		return PAGENAME;
	}

	public String getMenuName()
	{
		return "Sales Audit Trail";
	}

	/**
	 * Puts the frame on the desktop, centred, and shows it.
	 */
	public void showMe(JDesktopPane desktop)
	{
		desktop.add(this);
		// Math.max(0, ...) keeps the top-left corner on the desktop when the frame is larger, e.g.
		// desktop 800 wide, frame 850: (800-850)/2 = -25, clamped to 0.
		setLocation(Math.max(0, (desktop.getWidth() - getWidth()) / 2), Math.max(0, (desktop.getHeight() - getHeight()) / 2));
		setVisible(true);
		try
		{
			// A veto is ignored, leaving the frame shown but not selected.
			setSelected(true);
		}
		catch (java.beans.PropertyVetoException e)
		{
		}
	}

	private void initComponents()
	{
		setTitle("Sales Ledger Audit Trail");
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		JPanel filters = new JPanel(new GridBagLayout());
		filters.setBorder(BorderFactory.createTitledBorder("Transactions"));
		// Each filter uses two grid columns (label, field), so the second filter in a row starts
		// at column 2, and Run/Stop sit in column 4.
		addFilter(filters, 0, 0, "From Period", cboPeriodFrom);
		addFilter(filters, 0, 2, "To Period", cboPeriodTo);
		addFilter(filters, 1, 0, "Location", cboLocation);
		addFilter(filters, 1, 2, "Customers", cboAccountType);
		addFilter(filters, 2, 0, "Transaction Type", cboTransType);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 0;
		gbc.insets = new Insets(2, 10, 2, 2);
		filters.add(btnRun, gbc);
		gbc.gridy = 1;
		filters.add(btnStop, gbc);
		btnStop.setEnabled(false);
		btnRun.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleRun();
			}
		});
		btnStop.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Guards a Stop press before any Run has set the field.
				if (report != null)
					report.stop();
			}
		});

		JPanel north = new JPanel(new BorderLayout());
		north.add(reporting, BorderLayout.NORTH);
		north.add(filters, BorderLayout.CENTER);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(north, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(tblResult), BorderLayout.CENTER);
		setSize(850, 500);
	}

	/**
	 * The label goes in col, right-aligned, and the field in col + 1, left-aligned, so the two
	 * meet in the middle.
	 */
	private void addFilter(JPanel panel, int row, int col, String label, JComponent field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = col;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(2, 10, 2, 2);
		panel.add(new JLabel(label), gbc);
		gbc.gridx = col + 1;
		gbc.anchor = GridBagConstraints.WEST;
		panel.add(field, gbc);
	}

	private Period getPeriod(JComboBox combo)
	{
		// Casts the model's shadow object for the selected entry, so the period combos need Period
		// shadows.
		return (Period) ((DCSComboBoxModel) combo.getModel()).getSelectedShadow();
	}

	private void handleRun()
	{
		final Period from = getPeriod(cboPeriodFrom);
		final Period to = getPeriod(cboPeriodTo);
		// Periods are compared by their string forms, lexicographically; a missing period on
		// either side is refused too.
		if (from == null || to == null || from.toString().compareTo(to.toString()) > 0)
		{
			JOptionPane.showMessageDialog(this, "The From period must not be after the To period.");
			return;
		}
		Depot depot = (Depot) ((DCSComboBoxModel) cboLocation.getModel()).getSelectedShadow();
		final int location = depot == null ? -1 : depot.getCod();
		final String accountType = cboAccountType.getSelectedIndex() == 1 ? "A" : cboAccountType.getSelectedIndex() == 2 ? "C" : null;
		Object type = ((DCSComboBoxModel) cboTransType.getModel()).getSelectedShadow();
		// The shadow's text is trimmed and parsed as an int; non-numeric text would throw
		// NumberFormatException here, before any report starts.
		final int transType = type == null ? -1 : Integer.parseInt(type.toString().trim());

		final rptSLedgerAudit rpt = new rptSLedgerAudit();
		// Set before the worker starts so Stop can reach this run.
		report = rpt;
		// Keeps the icons off a report that is still being built.
		reporting.setEnabled(false);
		btnRun.setEnabled(false);
		btnStop.setEnabled(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		new SwingWorker()
		{
			public Object construct()
			{
				// The report is generated inside construct(), apart from the rest of the UI code.
				rpt.generateReport(from, to, location, accountType, transType);
				return null;
			}

			public void finished()
			{
				setCursor(Cursor.getDefaultCursor());
				btnRun.setEnabled(true);
				btnStop.setEnabled(false);
				// If the report is not ok, the table keeps its previous model and the icons stay
				// disabled.
				if (rpt.ok())
				{
					tblResult.setModel(rpt.getTableModel());
					reporting.setEnabled(true);
				}
			}
		}.start();
	}
}
