package ie.galrirel.accounts.nominalUI;

import ie.galrirel.common.DCSInternalFrame;

import java.awt.BorderLayout;

/**
 * Frame of the journal period report: PanelPeriodRange chooses the period range and prints or
 * previews the report.
 */
public class ifrmJournalPeriodReport extends DCSInternalFrame
{
	public ifrmJournalPeriodReport()
	{
		setTitle("Journals by Period");
		setClosable(true);
		setResizable(true);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new PanelPeriodRange(), BorderLayout.CENTER);
		setPreferredSize(420, 150);
		setSize(420, 150);
	}

	public String getMenuName()
	{
		return "Journals by Period";
	}
}
