/*
 * Builds the filter form for an enquiry that reports through RptIntrastatReport: one chooser for
 * the period and one for the VAT code, whose first entry, "Select All", carries no VAT.
 * getEnquiryProcess creates the ProcessIntrastatReport on its first call. prepareProcess then
 * copies the chosen period, and any chosen VAT, into that process. getReport hands the process's
 * table model and map to the report, so both methods need getEnquiryProcess to have run first.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.ComboVat;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;
import ie.galrirel.report.RptIntrastatReport;
import ie.galrirel.report.intrastat.ProcessIntrastatReport;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Intrastat report: the goods bought in one period (optionally one VAT code only), with their
 * commodity codes, countries, invoiced values and mass.
 */
public class PnlIntrastatReport extends JPanel implements IEnquiry
{
	private ProcessIntrastatReport thisProcess;
	private final RptIntrastatReport rpt = new RptIntrastatReport();
	private final DCSComboBoxModel thisPeriodCBM;
	private final JComboBox cboPeriod = new JComboBox();
	private final ComboVat cboVat = new ComboVat();

	public PnlIntrastatReport()
	{
		setLayout(new GridBagLayout());
		addRow(0, "Period", cboPeriod);
		addRow(1, "VAT code", cboVat);

		// The period list is built from the period of the operating date, and index 0 starts
		// selected as the default.
		thisPeriodCBM = Period.getPeriods(new Period(SystemInfo.getOperatingDate()).toString());
		cboPeriod.setModel(thisPeriodCBM);
		cboPeriod.setSelectedIndex(0);

		cboVat.loadModelAllRSaleDesc();
		// This entry is inserted at index 0 with a null value, so the default selection applies no
		// VAT filter.
		cboVat.insertElementAt("Select All", null, 0);
		cboVat.setSelectedIndex(0);
	}

	/**
	 * Puts the label left-aligned in column 0 and the field in column 1 of the same row. The field
	 * stretches horizontally with weightx 1.0, so fields take any spare width while labels keep
	 * theirs. Both get a 5-pixel top gap.
	 */
	private void addRow(int row, String label, JComponent field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		add(new JLabel(label), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5, 5, 0, 0);
		add(field, gbc);
	}

	public String getEnquiryName()
	{
		return "Intrastat";
	}

	public AbstractEnquiryProcess getEnquiryProcess()
	{
		if (thisProcess == null)
		{
			thisProcess = new ProcessIntrastatReport();
		}
		return thisProcess;
	}

	public JComponent getGUI()
	{
		return this;
	}

	public DCSReportJfree8 getReport()
	{
		rpt.setTableModel(thisProcess.getTM());
		rpt.setMap(thisProcess.getMap());
		return rpt;
	}

	/**
	 * The period is always set; the VAT code only when one is chosen.
	 */
	public void prepareProcess()
	{
		thisProcess.setObject(ProcessIntrastatReport.PERIOD, thisPeriodCBM.getSelectedShadow());
		if (cboVat.getVat() != null)
		{
			thisProcess.setObject(ProcessIntrastatReport.VAT, cboVat.getVat());
		}
	}

	public void handleMultiDocuments(int typ, int[] rows)
	{
	}
}
