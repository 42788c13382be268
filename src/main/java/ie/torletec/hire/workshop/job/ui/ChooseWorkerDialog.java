/*
 * Builds a dialog holding a caller-supplied label, an engineer combo and an Ok/Cancel bar. The Ok
 * action copies the combo's current selection into a field that getWorker reads after the dialog
 * closes.
 */
package ie.torletec.hire.workshop.job.ui;

import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.beans.OkCancelPanel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DescriptionComparator;
import ie.torletec.hire.employee.data.Worker;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Picks one engineer (a worker with the Engineer role). getWorker is null unless Ok was pressed
 * with an engineer chosen.
 */
public class ChooseWorkerDialog extends DCSDialog
{
	private final OmniCombo cboWorker = new OmniCombo();
	private Worker worker = null;

	public ChooseWorkerDialog(String label)
	{
		super();
		setTitle("Choose Engineer");
		// Only workers with the Engineer role are listed, shown by their name property; the list
		// is read once, when the dialog is built.
		cboWorker.init(Worker.class, new String[] { "name" }, new DescriptionComparator(), false, Worker.getWorkersByRole("Engineer"));
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(new JLabel(label));
		panel.add(cboWorker);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(new OkCancelPanel(new Ok()), BorderLayout.SOUTH);
		// Sizes the dialog to its contents, so a longer label makes it wider.
		pack();
	}

	public Worker getWorker()
	{
		return worker;
	}

	public class Ok extends AbstractAction
	{
		public Ok()
		{
			super("Ok");
		}

		public void actionPerformed(ActionEvent evt)
		{
			// Copied before dispose, so getWorker still answers once the dialog is gone.
			worker = (Worker) cboWorker.getSelectedItem();
			dispose();
		}
	}
}
