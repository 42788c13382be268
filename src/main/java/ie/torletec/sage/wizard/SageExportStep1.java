package ie.torletec.sage.wizard;

import ie.galrirel.wizard.Step;
import ie.torletec.sage.ProcessExportSageFile;
import ie.torletec.sage.wizard.ui.SageExportStep1Panel;

/**
 * The only step of the Sage export: the user picks a period and the step writes the period's
 * nominal transactions to the Sage export file.
 */
public class SageExportStep1 extends Step
{
	public SageExportStep1()
	{
		super("Select period",
				"<html>Select the period to export and click 'Finish' to write the Sage file.</html>",
				new SageExportStep1Panel());
	}

	public void initialise()
	{
		((SageExportStep1Panel) getPanel()).fillPeriods();
	}

	public String isValid()
	{
		if (((SageExportStep1Panel) getPanel()).getPeriod() == null)
		{
			return "You must select a period to export!";
		}
		return null;
	}

	public void process()
	{
		SageExportWizard wizard = (SageExportWizard) getWizard();
		wizard.setPeriod(((SageExportStep1Panel) getPanel()).getPeriod());

		ProcessExportSageFile export = new ProcessExportSageFile(wizard.loadExportBeans());
		export.setPeriod(wizard.getPeriod());
		export.addProgressListener(getWorker());
		export.process();
	}
}
