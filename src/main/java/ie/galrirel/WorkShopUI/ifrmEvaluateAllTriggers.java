/*
 * Lists the meter and trigger pairs that are due and lets the user fire the selected ones.
 * loadTableModel walks every meter row from the database and builds a fresh table model. addRow
 * appends each due pair to that model and its Trigger to dueTriggers, so the two stay in step.
 * scheduleJobs reads the selected rows back through dueTriggers, calls each trigger with true, and
 * then reloads the list.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.workshop.JobType;
import ie.galrirel.workshop.Meter;
import ie.galrirel.workshop.NamedMeter;
import ie.galrirel.workshop.Trigger;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Planned jobs: every active trigger is checked against each meter it uses, and the pairs whose
 * level has been reached (and, for once-off triggers, that have not fired yet) are listed. Schedule
 * Jobs fires the selected ones, which creates their jobs from the job templates.
 */
public class ifrmEvaluateAllTriggers extends JInternalFrame
{
	/**
	 * Replaced by a new model on every load; the level and reading columns are typed Double so
	 * they hold numbers, not text.
	 */
	private DCSTableModel tblmodelDue;
	/** The Trigger of each row, set to the row's Meter. */
	private List dueTriggers = new ArrayList();

	private JTable tblDue = new JTable();
	private JLabel lblTotal = new JLabel("0");

	/**
	 * The table stays empty until loadTableModel runs; the Refresh button is one caller.
	 */
	public ifrmEvaluateAllTriggers()
	{
		initComponents();
	}

	private void initComponents()
	{
		setTitle("Planned Jobs");
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		JScrollPane scroll = new JScrollPane(tblDue);
		scroll.setPreferredSize(new Dimension(800, 400));

		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlButtons.add(new JLabel("Due : "));
		pnlButtons.add(lblTotal);
		JButton btnSchedule = new JButton("Schedule Jobs");
		JButton btnRefresh = new JButton("Refresh");
		JButton btnClose = new JButton("Close");
		pnlButtons.add(btnSchedule);
		pnlButtons.add(btnRefresh);
		pnlButtons.add(btnClose);
		btnSchedule.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				scheduleJobs();
			}
		});
		btnRefresh.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				loadTableModel();
			}
		});
		btnClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				setVisible(false);
				dispose();
			}
		});

		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		pack();
	}

	/** Checks every meter's triggers and lists the ones that are due. */
	public void loadTableModel()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		tblmodelDue = new DCSTableModel(
				new String[] {"Plant Code", "Plant No.", "Asset Reg", "Meter", "Trigger", "Schedule Job", "Trigger Level", "Reading"},
				new Class[] {String.class, String.class, String.class, String.class, String.class, String.class, Double.class, Double.class});
		// Cleared along with the model, so index n in dueTriggers is the Trigger shown in model
		// row n.
		dueTriggers.clear();
		// One timestamp for the whole pass, so every trigger is checked against the same moment.
		Date now = new Date();

		ResultSet rs = DCSUtils.getRecords("SELECT nsuk FROM ws_meter ORDER BY pdesc, cod");
		try
		{
			// A null result set yields an empty table instead of an exception.
			while (rs != null && rs.next())
			{
				HashMap keys = new HashMap();
				keys.put("nsuk", new Integer(rs.getInt(1)));
				Meter meter;
				try
				{
					meter = new Meter(keys);
				}
				catch (DCException e)
				{
					// A meter that fails to load is skipped and the remaining meters are still
					// checked.
					continue;
				}
				List triggers = meter.getTriggers();
				for (int i = 0; i < triggers.size(); i++)
				{
					Trigger trigger = (Trigger) triggers.get(i);
					if (trigger.checkTrigger(false, now))
						addRow(meter, trigger);
				}
			}
		}
		catch (SQLException e)
		{
			// Rows added before the error are kept and still shown below.
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
		DCSUtils.killResultSet(rs);

		// The table gets the model only once it is complete.
		tblDue.setModel(tblmodelDue);
		lblTotal.setText(Integer.toString(tblmodelDue.getRowCount()));
		setCursor(Cursor.getDefaultCursor());
	}

	private void addRow(Meter meter, Trigger trigger)
	{
		int meterNsuk = meter.getInt("nsuk");
		NamedMeter namedMeter = meter.getNamedMeter();
		// TRIGGER_EVERY triggers keep a level per meter, looked up by the meter's nsuk; other
		// triggers have one fixed level.
		double level = trigger.getTriggerFrequency() == Trigger.TRIGGER_EVERY ? trigger.getItemLevel(meterNsuk) : trigger.getLevel();
		// The shown reading is the last reading plus the cumulative value, e.g. 1200 + 50000 gives
		// 51200.
		double reading = meter.getDouble("last_read_value") + meter.getDouble("cumulative_value");
		tblmodelDue.addDataRow(new Object[] {trim(meter.getString("pdesc")), trim(meter.getString("cod")),
				trim(meter.getString("asset_reg")), namedMeter == null ? "" : trim(namedMeter.getMeterName()),
				trim(trigger.getDescription()), JobType.lookupDesc(trigger.getJobType()), new Double(level), new Double(reading)});
		// Appended in the same order as the table row, keeping dueTriggers and the model aligned.
		dueTriggers.add(trigger);
	}

	/** Fires the selected triggers with the equipment present, which schedules their jobs. */
	private void scheduleJobs()
	{
		int[] rows = tblDue.getSelectedRows();
		if (rows.length == 0)
		{
			JOptionPane.showMessageDialog(this, "Please select the planned jobs to schedule.");
			return;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int scheduled = 0;
		Date now = new Date();
		for (int i = 0; i < rows.length; i++)
		{
			// Selected rows index dueTriggers directly; no row sorter is set on tblDue, so view
			// and model rows agree. Only calls returning true are counted.
			if (((Trigger) dueTriggers.get(rows[i])).checkTrigger(true, now))
				scheduled++;
		}
		setCursor(Cursor.getDefaultCursor());
		JOptionPane.showMessageDialog(this, scheduled + " of " + rows.length + " planned jobs scheduled.");
		// Reloading re-checks every trigger and rebuilds dueTriggers, so rows and indices match
		// the new table.
		loadTableModel();
	}

	private static String trim(String s)
	{
		// A null value becomes an empty cell.
		return s == null ? "" : s.trim();
	}
}
