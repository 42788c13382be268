package ie.galrirel.accounts.nominalUI;

import ie.galrirel.accounts.nominal.ProcessJournal;
import ie.galrirel.common.DCSInternalFrame;

import java.awt.BorderLayout;

/**
 * Frame for entering a journal (see PanelAdjustmentBatch, which holds the entry itself). The
 * process decides the kind of journal: nominal, sales or purchase ledger, accrual, prior year
 * adjustment, checkpoint edit or recurring journal.
 */
public class ifrmJournal extends DCSInternalFrame
{
	private ifrmJournal(ProcessJournal aProcess)
	{
		PanelAdjustmentBatch panel = new PanelAdjustmentBatch(aProcess);
		setClosable(true);
		setResizable(true);
		setMaximizable(true);
		setPreferredSize(700, 450);
		setSize(700, 450);
		setTitle(panel.getTitle());
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
	}

	/**
	 * A new frame for the journal process given.
	 */
	public static ifrmJournal newIFrame(ProcessJournal aProcess)
	{
		return new ifrmJournal(aProcess);
	}

	public String getMenuName()
	{
		return getTitle();
	}
}
