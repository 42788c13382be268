/*
 * Wizard step for attachments, whose panel works on the attachment list held by the shared
 * MailshotProcess.
 */
package ie.torletec.hire.mailshot.wizard;

import ie.galrirel.wizard.Step;
import ie.torletec.hire.mailshot.wizard.process.AttachmentBean;
import ie.torletec.hire.mailshot.wizard.process.MailshotProcess;
import ie.torletec.hire.mailshot.wizard.ui.MailshotStep6Panel;

import java.util.List;

public class MailshotStep6 extends Step
{
	private String status = null;
	
	List<AttachmentBean> attachments;

	public MailshotStep6()
	{
		super("Add Attachments", "<html>Add Attachments Here", new MailshotStep6Panel());
	}

	public void initialise()
	{
		MailshotWizard wiz = (MailshotWizard)getWizard();
		MailshotProcess proc = wiz.getProcess();
		attachments =  proc.getAttachments(); 
		
		MailshotStep6Panel p = (MailshotStep6Panel)getPanel();
		// The panel gets the process's own list instance, not a copy, so changes made through the
		// panel are the ones handleAttachments reads.
		p.setAttachments(attachments);
		
	}

	public void process()
	{
	}
	
	public String isValid()
	{
		return null;
	}

}
