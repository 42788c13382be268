package ie.torletec.cheque.wizard;

import ie.galrirel.wizard.Step;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Last step of the cheque printing wizard: the cheques are numbered and recorded; Finish prints
 * them. The numbering is done, so the wizard cannot go back.
 */
public class ChequeWizardStep3 extends Step
{
	private final JLabel lblSummary = new JLabel();

	public ChequeWizardStep3()
	{
		super("Print", "The cheques are numbered. Load the cheques and press Finish to print them.", new JPanel(new FlowLayout(FlowLayout.LEFT)));
		getPanel().add(lblSummary);
	}

	public void initialise()
	{
		ChequeWizard wizard = (ChequeWizard) getWizard();
		lblSummary.setText(wizard.getChequeRun().getCheques().size() + " cheques, starting at number " + wizard.getNextCheque());
	}

	public boolean isPreviousable()
	{
		return false;
	}

	public String isValid()
	{
		return null;
	}

	public void process()
	{
	}
}
