/*
 * Asks for a depot and an asset register, then runs the rptPlantRegister2 report for that pair.
 * Every action except Close goes to run, which checks both choices, builds the report on a worker
 * thread through DCSSwingWorker and, in postGui, previews, prints, saves as CSV or e-mails it
 * depending on the action that fired. The summary flag, fixed at construction, chooses the title
 * and is passed to generateReport. The subclass builds the summary variant.
 */
package ie.galrirel.hire;

import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.JData.Helper;
import ie.torletec.hire.AssetRegister;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Runs the plant register report (rptPlantRegister2) for one depot and asset register: every
 * item with its cost, depreciation and written down value. Preview, print, CSV and e-mail use
 * the report built last.
 */
public class ifrmPlantRegister extends DCSInternalFrame
{
	/**
	 * True for the summary layout. It is passed unchanged to every generateReport call.
	 */
	private final boolean summary;
	private final ComboDepot cboDepot = new ComboDepot();
	private final JComboBox cboRegister = new JComboBox();
	private final DCSComboBoxModel thisRegisterCBM;
	/**
	 * One report object serves every run, and each run regenerates its contents before it is used.
	 */
	private final rptPlantRegister2 report = new rptPlantRegister2();

	private final Action PREVIEW_ACTION = createStandardAction("Preview", "Preview the report", null);
	private final Action PRINT_ACTION = createStandardAction("Print", "Print the report", null);
	private final Action CSV_ACTION = createStandardAction("CSV", "Save the report as CSV", null);
	private final Action EMAIL_ACTION = createStandardAction("Email", "E-mail the report", null);

	protected ifrmPlantRegister(boolean summary)
	{
		this.summary = summary;
		setTitle(summary ? "Plant Register Summary" : "Plant Register");
		setClosable(true);
		setIconifiable(true);
		setPreferredSize(480, 180);
		setSize(480, 180);

		cboDepot.loadModel();
		// Register choices come from AssetRegister. The first one is preselected when the list is
		// not empty.
		thisRegisterCBM = AssetRegister.getCBM();
		cboRegister.setModel(thisRegisterCBM);
		if (thisRegisterCBM.getSize() > 0)
		{
			cboRegister.setSelectedIndex(0);
		}

		JPanel panel = new JPanel(new GridBagLayout());
		addRow(panel, 0, "Depot", cboDepot);
		addRow(panel, 1, "Asset register", cboRegister);
		getContentPane().add(panel);

		setActions(new Action[] {PREVIEW_ACTION, PRINT_ACTION, CSV_ACTION, EMAIL_ACTION, CLOSE_ACTION});
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// One listener serves all the buttons: Close disposes the frame and every other
				// action builds and outputs the report.
				if (isEventFiredByAction(e, CLOSE_ACTION))
				{
					dispose();
				}
				else
				{
					run(e);
				}
			}
		});
	}

	/**
	 * The plain factory builds the detailed layout. ifrmPlantRegisterSummary provides the summary
	 * one.
	 */
	public static ifrmPlantRegister newIFrame()
	{
		return new ifrmPlantRegister(false);
	}

	public String getMenuName()
	{
		return getTitle();
	}

	private void addRow(JPanel panel, int row, String label, java.awt.Component field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 5, 0, 5);
		panel.add(new JLabel(label), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5, 0, 0, 5);
		panel.add(field, gbc);
	}

	/**
	 * Builds the report off the event thread, then does what the button asked.
	 */
	private void run(final ActionEvent event)
	{
		// The instanceof test also fails when nothing is selected, because the shadow is then not
		// an AssetRegister.
		if (cboDepot.getDepot() == null || !(thisRegisterCBM.getSelectedShadow() instanceof AssetRegister))
		{
			JOptionPane.showMessageDialog(this, "Please select the depot and the asset register.");
			return;
		}
		// Both values are captured as final strings before the worker starts, so later changes to
		// the combos do not affect this run.
		final String depot = String.valueOf(cboDepot.getDepot().getCod());
		final String register = ((AssetRegister) thisRegisterCBM.getSelectedShadow()).getCod();
		new DCSSwingWorker(getRootPane())
		{
			public Object nonGui()
			{
				// Runs off the event thread. The output step in postGui follows only after this
				// returns.
				report.generateReport(depot, register, summary);
				return null;
			}

			public void postGui()
			{
				boolean done;
				if (isEventFiredByAction(event, PREVIEW_ACTION))
				{
					done = report.previewDoc();
				}
				else if (isEventFiredByAction(event, PRINT_ACTION))
				{
					done = report.printDoc(true);
				}
				else if (isEventFiredByAction(event, CSV_ACTION))
				{
					done = report.saveCSV(ifrmPlantRegister.this);
				}
				else
				{
					// Any action that is not preview, print or CSV is taken to be e-mail.
					done = report.sendEmail(getDesktopPane());
				}
				// A false result from any output method is reported as an empty register for that
				// depot and register.
				if (!done)
				{
					Helper.msgBoxI(ifrmPlantRegister.this, "There is nothing on the plant register for that depot and register.", getTitle());
				}
			}
		}.go();
	}
}
