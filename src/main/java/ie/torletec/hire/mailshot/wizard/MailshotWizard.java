/*
 * Builds the six-step mailshot wizard and owns the single MailshotProcess that every step reaches
 * through getProcess(), so the steps fill in its fields in turn. The two constructors differ only
 * in whether step one gets a preselected contact type. Finishing asks for confirmation and then
 * runs the process on a background worker, which receives progress and fires a finish property
 * change at the end; cancelling fires a cancel change.
 */
package ie.torletec.hire.mailshot.wizard;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Contactable;
import ie.galrirel.accounts.sales.ContactType;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.wizard.AbstractWizard;
import ie.galrirel.wizard.Step;
import ie.torletec.hire.mailshot.wizard.process.MailshotProcess;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JOptionPane;

public class MailshotWizard extends AbstractWizard
{
	private MailshotProcess process = new MailshotProcess();
	private WrappedList contactables = new WrappedList(new ArrayList());

	public MailshotWizard(Collection<Contactable> contactables)
	{
		super("Mailshot Wizard");
		
		setContactables(contactables);
		
		// Each step is linked to this wizard before setSteps, so its initialise and process
		// methods can reach the shared MailshotProcess.
		Step[] steps = new Step[6];
		
		Step stp1 = new MailshotStep1();
		stp1.setWizard(this);

		Step stp2 = new MailshotStep2();
		stp2.setWizard(this);

		Step stp3 = new MailshotStep3();
		stp3.setWizard(this);
		
		Step stp4 = new MailshotStep4();
		stp4.setWizard(this);
		
		Step stp5 = new MailshotStep5();
		stp5.setWizard(this);
		
		Step stp6 = new MailshotStep6();
		stp6.setWizard(this);

		steps[0] = stp1;
		steps[1] = stp2;
		steps[2] = stp3;
		steps[3] = stp4;
		steps[4] = stp5;
		steps[5] = stp6;

		setSteps(steps);
	}
	
	public MailshotWizard(Collection<Contactable> contactables, ContactType contactType)	{
		super("Mailshot Wizard");
		
		setContactables(contactables);
		
		Step[] steps = new Step[6];
		
		Step stp1 = new MailshotStep1(contactType);
		stp1.setWizard(this);

		Step stp2 = new MailshotStep2();
		stp2.setWizard(this);

		Step stp3 = new MailshotStep3();
		stp3.setWizard(this);
		
		Step stp4 = new MailshotStep4();
		stp4.setWizard(this);
		
		Step stp5 = new MailshotStep5();
		stp5.setWizard(this);
		
		Step stp6 = new MailshotStep6();
		stp6.setWizard(this);

		steps[0] = stp1;
		steps[1] = stp2;
		steps[2] = stp3;
		steps[3] = stp4;
		steps[4] = stp5;
		steps[5] = stp6;

		setSteps(steps);
		
	}
	
	public void setContactables(Collection<Contactable> contactables)
	{
		// The wizard keeps its own copy in a WrappedList, but the process is handed the caller's
		// collection itself, so the process iterates that same collection object.
		this.contactables.clear();
		this.contactables.addAll(contactables);
		this.process.setContactables(contactables);
	}
	public Collection<Contactable> getContactables()
	{
		return this.contactables;
	}

	MailshotProcess getProcess()
	{
		return this.process;
	}

	public void cancel()
	{
		firePropertyChange(new PropertyChangeEvent(this, "cancel", false, true));
	}

	public void finish()
	{
		int ans =
			Helper.msgBoxYesNo(
				Helper.getMasterFrame(),
				"Are you absolutely sure you want to process this mailshot?",
				"Confirm...");

		if (ans == JOptionPane.YES_OPTION)
		{
			// Registering the worker as a progress listener before go() lets the percentages fired
			// by MailshotProcess.process() reach it.
			Finish end = new Finish();
			process.addProgressListener(end);
			end.go();
		}
	}

	public class Finish extends DCSSwingWorker
	{
		public Finish()
		{
			super(true);
			setIndeterminate(false);
			setNote("Processing mailshot...");
		}
		@Override
		public Void nonGui()
		{
			process.process();
			return null;
		}

		public void postGui()
		{
			MailshotWizard.this.firePropertyChange(new PropertyChangeEvent(MailshotWizard.this, "finish", false, true));
		}
	}
}
