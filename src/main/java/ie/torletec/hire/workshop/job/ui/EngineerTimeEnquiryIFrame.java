package ie.torletec.hire.workshop.job.ui;

import ie.galrirel.accounts.common.IfrmEnquiry;

/**
 * The engineer time enquiry, or the job spares enquiry, with its criteria panel, results table
 * and report icons.
 */
public class EngineerTimeEnquiryIFrame extends IfrmEnquiry
{
	public EngineerTimeEnquiryIFrame(EngineerTimeEnquiryPanel panel)
	{
		super(panel);
		setTitle(panel.getEnquiryName() + " Enquiry");
	}
}
