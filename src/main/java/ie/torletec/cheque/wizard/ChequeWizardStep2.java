/*
 * Shows how many payments get cheques and asks for the first cheque number, filled in from the
 * wizard. process stores that number in the wizard, hands the ticked entries to the wizard's
 * cheque run and runs it, so leaving this step numbers and records the cheques.
 */
package ie.torletec.cheque.wizard;

import ie.galrirel.wizard.Step;
import ie.torletec.cheque.PurchaseLedgerChequeRun;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Second step of the cheque printing wizard: the number of the first cheque in the printer. Moving
 * on numbers the cheques from it and records the run (PurchaseLedgerChequeRun).
 */
public class ChequeWizardStep2 extends Step
{
	private final JLabel lblCount = new JLabel();
	/**
	 * The value starts at 1, the minimum is 1 and the step is 1, so the spinner keeps the number
	 * at 1 or more.
	 */
	private final SpinnerNumberModel chequeNumber = new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1);

	public ChequeWizardStep2()
	{
		super("Cheque number", "Check the number of the first cheque in the printer.", new JPanel(new FlowLayout(FlowLayout.LEFT)));
		getPanel().add(lblCount);
		getPanel().add(new JLabel("   First cheque number"));
		getPanel().add(new JSpinner(chequeNumber));
	}

	private ChequeWizard getChequeWizard()
	{
		return (ChequeWizard) getWizard();
	}

	public void initialise()
	{
		lblCount.setText(getChequeWizard().getNumberOfCheques() + " payments to print");
		// Overwrites the spinner with the wizard's next cheque number every time initialise runs.
		chequeNumber.setValue(Integer.valueOf(getChequeWizard().getNextCheque()));
	}

	public String isValid()
	{
		// Repeats the spinner's own minimum as a check before moving on.
		if (chequeNumber.getNumber().intValue() <= 0)
			return "The cheque number must be 1 or more.";
		return null;
	}

	public void process()
	{
		ChequeWizard wizard = getChequeWizard();
		// The number is stored in the wizard before run.process() is called.
		wizard.setNextCheque(chequeNumber.getNumber().intValue());
		PurchaseLedgerChequeRun run = wizard.getChequeRun();
		run.setEntries(wizard.getPurchaseLedgers());
		run.process();
	}
}
