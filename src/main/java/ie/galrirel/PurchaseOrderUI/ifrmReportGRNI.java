/*
 * Offers the goods received not invoiced report, either as it stands now or for a chosen period,
 * and previews or prints it. The period combo is enabled only while "As it stands now" is
 * unchecked. run reads both controls on the event thread, builds the report in the background
 * through a DCSSwingWorker and hands it to postGui for preview or printing. newIFrame returns the
 * open frame when one exists, so its choices are kept.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.PurchaseOrder.rptGoodsReceivedNotInvoicedReport;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.Period;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The goods received not invoiced report: the purchase order lines received and not (fully)
 * invoiced, either as they stand now or as frozen at the end of a period.
 */
public class ifrmReportGRNI extends DCSInternalFrame
{
	/**
	 * Serves as both the reuse key and getStringKey's value, so the two must stay equal.
	 */
	private static final String PAGENAME = ifrmReportGRNI.class.getName();

	private final JCheckBox chkCurrent = new JCheckBox("As it stands now", true);
	private final JComboBox cboPeriod = new JComboBox();
	private final DCSComboBoxModel thisPeriodCBM;
	private final Action PREVIEW_ACTION = createStandardAction("Preview", "Preview the report", null);
	private final Action PRINT_ACTION = createStandardAction("Print", "Print the report", null);

	private ifrmReportGRNI()
	{
		setTitle("Goods Received Not Invoiced");
		setClosable(true);
		setIconifiable(true);
		setPreferredSize(360, 170);

		// The list is built from the period of the operating date, and each entry's shadow is a
		// Period.
		thisPeriodCBM = Period.getPeriods(new Period(SystemInfo.getOperatingDate()).toString());
		cboPeriod.setModel(thisPeriodCBM);
		cboPeriod.setSelectedIndex(0);
		// Starts disabled because the checkbox starts checked.
		cboPeriod.setEnabled(false);
		chkCurrent.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cboPeriod.setEnabled(!chkCurrent.isSelected());
			}
		});

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 5, 0, 5);
		panel.add(chkCurrent, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 5, 0, 5);
		panel.add(new JLabel("Period"), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5, 5, 0, 5);
		panel.add(cboPeriod, gbc);
		getContentPane().add(panel);

		setActions(new Action[] {PREVIEW_ACTION, PRINT_ACTION, CLOSE_ACTION});
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Any action other than preview or print, including CLOSE_ACTION, disposes the
				// frame.
				if (isEventFiredByAction(e, PREVIEW_ACTION))
				{
					run(true);
				}
				else if (isEventFiredByAction(e, PRINT_ACTION))
				{
					run(false);
				}
				else
				{
					dispose();
				}
			}
		});
	}

	/**
	 * The open report window, or a new one.
	 */
	public static ifrmReportGRNI newIFrame()
	{
		// The constructor is private, so this is the only way to get a frame; a reused frame keeps
		// its checkbox and period choices.
		ifrmReportGRNI frame = (ifrmReportGRNI) reuseFrame(PAGENAME);
		return frame == null ? new ifrmReportGRNI() : frame;
	}

	public String getStringKey()
	{
		return PAGENAME;
	}

	public String getMenuName()
	{
		return "Goods Received Not Invoiced";
	}

	/**
	 * Builds the report off the event thread, then previews or prints it.
	 */
	private void run(final boolean preview)
	{
		// Both values are read here, before the worker starts, so the background step never
		// touches Swing controls.
		final boolean current = chkCurrent.isSelected();
		// The selected period is passed even when current is checked; generateReport receives the
		// flag.
		final Period period = (Period) thisPeriodCBM.getSelectedShadow();
		new DCSSwingWorker(getRootPane())
		{
			// Carries the report built in nonGui over to postGui.
			private rptGoodsReceivedNotInvoicedReport report;

			public Object nonGui()
			{
				report = new rptGoodsReceivedNotInvoicedReport(period);
				report.generateReport(current);
				return null;
			}

			public void postGui()
			{
				if (preview)
				{
					report.previewPDF();
				}
				else
				{
					report.printPDF(true);
				}
			}
		}.go();
	}
}
