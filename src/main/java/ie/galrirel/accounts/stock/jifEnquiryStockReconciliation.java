/*
 * Builds a Swing internal frame around rptStockReconciliation. The constructor fills the
 * department and period combos. Run checks the range with isReady and passes the chosen department
 * and periods to rptStockReconciliation.getTableModel on a SwingWorker. Its finished step installs
 * the returned model in the table and right-aligns the numeric columns. The dtm field holds the
 * last model shown, and enableButtons turns the four report buttons on only once it is set. Each
 * report button builds a fresh rptStockReconciliation through newReport, and both Stop and Close
 * call rptStockReconciliation.stopped(true).
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.accounts.common.Department;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.SwingWorker;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Enquiry of the stock reconciliation of one department over a range of periods: for each product
 * type the opening quantity and value, the movements in and out, and the closing quantity and
 * value (rptStockReconciliation's layout). The run can be stopped; the report buttons give the
 * same reconciliation with its totals.
 */
public class jifEnquiryStockReconciliation extends DCSInternalFrame
{
	private static final String PAGENAME = "ie.galrirel.accounts.stock.jifEnquiryStockReconciliation";

	/**
	 * Null until the first run returns a model; a later failed or stopped run leaves both this
	 * field and the table as they were.
	 */
	private DCSTableModel dtm = null;
	/**
	 * Kept in a field because getDeptNsuk reads the selected department's number from this model's
	 * shadow value, not from the combo's displayed item.
	 */
	private DCSComboBoxModel thisDepartmentCBM = null;

	private JComboBox cbo_Dept;
	private JComboBox cbo_PeriodFrom;
	private JComboBox cbo_PeriodTo;
	private JButton but_Run;
	private JButton but_Stop;
	private JTable tbl_Display;
	private JLabel lbl_Result;
	private JButton but_Print;
	private JButton but_Preview;
	private JButton but_Email;
	private JButton but_CSV;

	private jifEnquiryStockReconciliation()
	{
		initComponents();
		thisDepartmentCBM = Department.getComboModel();
		cbo_Dept.setModel(thisDepartmentCBM);
		// Both period combos get their lists from separate getPeriods calls on the current stock
		// period.
		String current = StockControlDB.getCurrentPeriod().toString();
		cbo_PeriodFrom.setModel(ie.galrirel.common.Period.getPeriods(current));
		cbo_PeriodTo.setModel(ie.galrirel.common.Period.getPeriods(current));
		// dtm is still null here, so the report buttons start disabled.
		enableButtons();
	}

	public static jifEnquiryStockReconciliation newIFrame()
	{
		return new jifEnquiryStockReconciliation();
	}

	public String getStringKey()
	{
		return PAGENAME;
	}

	public String getMenuName()
	{
		return "Enquiry Stock Reconciliation";
	}

	private void initComponents()
	{
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Enquiry - Stock Reconciliation");
		getContentPane().setLayout(new GridBagLayout());

		JToolBar tbar = new JToolBar();
		tbar.setFloatable(false);
		but_Print = toolButton("/ie/galrirel/icons/16x16/shadow/printer.png", "Print");
		but_Preview = toolButton("/ie/galrirel/icons/16x16/shadow/print_preview.png", "Preview");
		but_Email = toolButton("/ie/galrirel/icons/16x16/shadow/mail.png", "E-mail");
		but_CSV = toolButton("/ie/galrirel/icons/16x16/shadow/save.png", "Save as CSV");
		JButton but_Close = toolButton("/ie/galrirel/icons/16x16/shadow/delete2.png", "Close");
		tbar.add(but_Print);
		tbar.add(but_Preview);
		tbar.add(but_Email);
		tbar.add(but_CSV);
		tbar.add(new JSeparator(JSeparator.VERTICAL));
		tbar.add(but_Close);
		but_Print.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				newReport().printPDF(false);
			}
		});
		but_Preview.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				newReport().previewPDF();
			}
		});
		but_Email.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				newReport().sendByEmail(getDesktopPane());
			}
		});
		but_CSV.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				newReport().saveAsCSV(jifEnquiryStockReconciliation.this);
			}
		});
		but_Close.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Close makes the same stopped(true) call as the Stop button before disposing the
				// frame.
				rptStockReconciliation.stopped(true);
				dispose();
			}
		});
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		getContentPane().add(tbar, gbc);

		JPanel pnlRange = new JPanel(new GridBagLayout());
		pnlRange.setBorder(BorderFactory.createTitledBorder("Search Range"));
		cbo_Dept = new JComboBox();
		cbo_PeriodFrom = new JComboBox();
		cbo_PeriodTo = new JComboBox();
		but_Run = new JButton("Run");
		but_Stop = new JButton("Stop");
		// Stop is enabled only while a run is in progress: runEnquiry turns it on and the worker's
		// finished step turns it off again.
		but_Stop.setEnabled(false);
		but_Run.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				runEnquiry();
			}
		});
		but_Stop.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				rptStockReconciliation.stopped(true);
			}
		});
		// addField puts each label at column x and its combo at x + 1, hence the steps of 2 (0, 2,
		// 4), which leave columns 6 and 7 for Run and Stop.
		addField(pnlRange, 0, "Department :", cbo_Dept);
		addField(pnlRange, 2, "From Period :", cbo_PeriodFrom);
		addField(pnlRange, 4, "To Period :", cbo_PeriodTo);
		gbc = new GridBagConstraints();
		gbc.gridx = 6;
		gbc.insets = new Insets(2, 10, 2, 2);
		pnlRange.add(but_Run, gbc);
		gbc.gridx = 7;
		pnlRange.add(but_Stop, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5, 10, 0, 10);
		getContentPane().add(pnlRange, gbc);

		tbl_Display = new JTable(new DefaultTableModel());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(10, 10, 0, 10);
		getContentPane().add(new JScrollPane(tbl_Display), gbc);

		lbl_Result = new JLabel(" ");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 10, 5, 10);
		getContentPane().add(lbl_Result, gbc);

		setSize(850, 500);
	}

	private void addField(JPanel panel, int x, String label, JComboBox combo)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(2, 10, 2, 2);
		panel.add(new JLabel(label), gbc);
		gbc.gridx = x + 1;
		gbc.anchor = GridBagConstraints.WEST;
		panel.add(combo, gbc);
	}

	private JButton toolButton(String icon, String tip)
	{
		JButton b = new JButton();
		// If the icon resource is missing, the button shows the tip as its text, so the toolbar
		// stays usable.
		java.net.URL url = getClass().getResource(icon);
		if (url != null)
			b.setIcon(new ImageIcon(url));
		else
			b.setText(tip);
		b.setToolTipText(tip);
		return b;
	}

	private int getDeptNsuk()
	{
		// The cast expects the combo model's shadow value for the selected department to be an
		// Integer.
		return ((Integer) thisDepartmentCBM.getSelectedShadow()).intValue();
	}

	private String getPeriodFrom()
	{
		return cbo_PeriodFrom.getSelectedItem().toString().trim();
	}

	private String getPeriodTo()
	{
		return cbo_PeriodTo.getSelectedItem().toString().trim();
	}

	private boolean isReady()
	{
		// A negative index means no department is selected, and the run is refused with a message.
		if (cbo_Dept.getSelectedIndex() < 0)
		{
			JOptionPane.showMessageDialog(this, "Please choose a department.");
			return false;
		}
		// The periods are compared as trimmed strings, so their order is the text order. Equal
		// From and To periods give 0 and pass, which makes a one-period run.
		if (getPeriodFrom().compareTo(getPeriodTo()) > 0)
		{
			JOptionPane.showMessageDialog(this, "The From period must not be after the To period.");
			return false;
		}
		return true;
	}

	/**
	 * Runs the reconciliation off the event thread; Stop ends it early, and an early end leaves
	 * the table as it was.
	 */
	private void runEnquiry()
	{
		if (!isReady())
			return;
		// The selections are read into finals on the event thread before the worker starts, so the
		// worker uses these values and never reads the combos.
		final int dept = getDeptNsuk();
		final String from = getPeriodFrom();
		final String to = getPeriodTo();
		// Run stays disabled until finished, so this frame starts only one worker at a time.
		but_Run.setEnabled(false);
		but_Stop.setEnabled(true);
		lbl_Result.setText("Running...");
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		new SwingWorker()
		{
			private String error = null;

			public Object construct()
			{
				try
				{
					// A DCException becomes a null result with its message kept in error. A null
					// returned without an exception is shown as Stopped in finished.
					return rptStockReconciliation.getTableModel(dept, from, to);
				}
				catch (DCException dce)
				{
					error = dce.getMessage();
					return null;
				}
			}

			public void finished()
			{
				setCursor(Cursor.getDefaultCursor());
				but_Run.setEnabled(true);
				but_Stop.setEnabled(false);
				DCSTableModel model = (DCSTableModel) get();
				if (model != null)
				{
					// Only a non-null result replaces dtm and the table model. Otherwise the
					// previous table and buttons stay as they were.
					dtm = model;
					tbl_Display.setModel(dtm);
					alignColumns();
					lbl_Result.setText(dtm.getRowCount() + " product types");
				}
				else
					lbl_Result.setText(error == null ? "Stopped" : "Error: " + error);
				enableButtons();
			}
		}.start();
	}

	/**
	 * Right-aligns the quantities and values (columns 4 to 11).
	 */
	private void alignColumns()
	{
		CellAlignment rend = new CellAlignment();
		// One renderer is shared by all the aligned columns. The column-count bound handles
		// narrower models: with 7 columns, only columns 4 to 6 are set.
		for (int col = 4; col <= 11 && col < tbl_Display.getColumnCount(); col++)
		{
			TableColumn column = tbl_Display.getColumnModel().getColumn(col);
			rend.setValue(column);
			column.setCellRenderer(rend);
		}
	}

	private void enableButtons()
	{
		boolean on = dtm != null;
		but_CSV.setEnabled(on);
		but_Email.setEnabled(on);
		but_Preview.setEnabled(on);
		but_Print.setEnabled(on);
	}

	private rptStockReconciliation newReport()
	{
		rptStockReconciliation rpt = new rptStockReconciliation();
		// The report takes the department and periods selected now, not those of the run in the
		// table, so after a combo change it can cover a different range than the one shown.
		rpt.setReportDetails(getDeptNsuk(), getPeriodFrom(), getPeriodTo());
		return rpt;
	}
}
