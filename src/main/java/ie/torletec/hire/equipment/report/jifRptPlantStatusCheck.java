/*
 * Lets the user pick a recorded plant status check and a result filter, then prints or previews
 * the status check report for them. The constructor fills both combo models before the components
 * are built, so each combo already has its items when its first entry is selected. Checks are
 * listed newest first, so the default is the latest one. Print and Preview both go through
 * runReport, which reads the shadow objects behind the two selections: the check header, and a
 * Boolean where null means all items, true only correct ones and false only wrong ones.
 */
package ie.torletec.hire.equipment.report;

import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.accounts.common.Depot;
import ie.torletec.dao.PlantStatusCheckHdrDAO;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Selection frame of the plant status check report: which check (by date and location) and which
 * results (all items, only those found correct or only those found wrong) to print or preview.
 */
public class jifRptPlantStatusCheck extends DCSInternalFrame
{
	/**
	 * Key under which reuseFrame looks up an open frame of this report, and the value getStringKey
	 * returns.
	 */
	private static final String PAGENAME = "ie.torletec.hire.equipment.report.jifRptPlantStatusCheck";

	private final DCSComboBoxModel checkCBM = new DCSComboBoxModel();
	private final DCSComboBoxModel resultCBM = new DCSComboBoxModel();

	private jifRptPlantStatusCheck()
	{
		loadChecks();
		resultCBM.addElement("All Items", null);
		resultCBM.addElement("Correct Only", Boolean.TRUE);
		resultCBM.addElement("Wrong Only", Boolean.FALSE);
		initComponents();
	}

	public static jifRptPlantStatusCheck newIFrame()
	{
		// When reuseFrame hands back a frame for this key, that frame is returned as it stands and
		// no checks are reloaded; only when it gives null is a new frame built, which loads the
		// check list afresh.
		jifRptPlantStatusCheck ifrm = (jifRptPlantStatusCheck) reuseFrame(PAGENAME);
		if (ifrm == null)
		{
			return new jifRptPlantStatusCheck();
		}
		return ifrm;
	}

	public String getStringKey()
	{
		return PAGENAME;
	}

	public String getMenuName()
	{
		return "Plant Status Check Report";
	}

	/**
	 * The checks taken, latest first.
	 */
	private void loadChecks()
	{
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		// Sorting by date and then id, both descending, puts the latest check at index 0, and for
		// checks on the same date the higher id first.
		List checks = PlantStatusCheckHdrDAO.getET().buildListFromSQL("select * from plant_status_check_hdr order by date desc, id desc");
		for (Object o : checks)
		{
			PlantStatusCheckHdrDAO check = (PlantStatusCheckHdrDAO) o;
			// A check with no date gets an empty date text, so its label is the id and the depot
			// description with four spaces between them.
			String date = check.isnullDate() ? "" : format.format(check.getDate());
			// The header object itself is the shadow of the entry, which is what runReport gets
			// back from getSelectedShadow.
			checkCBM.addElement(check.getId() + "  " + date + "  " + Depot.getDescription((short) check.getLocation()), check);
		}
	}

	private void initComponents()
	{
		setClosable(true);
		setTitle("Plant Status Check Report");
		getContentPane().setLayout(new GridBagLayout());

		JComboBox cboCheck = new JComboBox(checkCBM);
		JComboBox cboResult = new JComboBox(resultCBM);
		// JComboBox rejects selecting index 0 when it has no items, so the check combo is set only
		// when at least one check was loaded; the result combo always has its three entries.
		if (checkCBM.getSize() > 0)
		{
			cboCheck.setSelectedIndex(0);
		}
		cboResult.setSelectedIndex(0);

		addRow(0, "Status Check", cboCheck);
		addRow(1, "Results", cboResult);

		JButton butPrint = new JButton("Print");
		JButton butPreview = new JButton("Preview");
		JButton butClose = new JButton("Close");
		butPrint.addActionListener(e -> runReport(true));
		butPreview.addActionListener(e -> runReport(false));
		butClose.addActionListener(e -> dispose());
		JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panelButtons.add(butPrint);
		panelButtons.add(butPreview);
		panelButtons.add(butClose);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.EAST;
		getContentPane().add(panelButtons, c);
		pack();
	}

	private void addRow(int row, String label, JComboBox combo)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(5, 10, 5, 10);
		getContentPane().add(new JLabel(label), c);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = row;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.insets = new Insets(5, 0, 5, 10);
		getContentPane().add(combo, c);
	}

	/**
	 * Nothing runs until a check is chosen.
	 */
	private void runReport(boolean print)
	{
		PlantStatusCheckHdrDAO check = (PlantStatusCheckHdrDAO) checkCBM.getSelectedShadow();
		if (check == null)
		{
			return;
		}
		// The wait cursor is reset in the finally block, so a report that fails does not leave it
		// showing.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			rptPlantStatusCheck rpt = new rptPlantStatusCheck();
			// The cast holds because every shadow in the result model is null, TRUE or FALSE.
			rpt.setPlantStatusCheckReportDetails(check, (Boolean) resultCBM.getSelectedShadow());
			if (print)
			{
				rpt.printPDF(false);
			}
			else
			{
				rpt.previewPDF(697, 680);
			}
		}
		finally
		{
			setCursor(Cursor.getDefaultCursor());
		}
	}
}
