package ie.torletec.hire.workshop.process;

import ie.torletec.hire.ProcessReturn;

/**
 * Return process for completed workshop jobs (Job Enquiry - Invoice): the repaired items go back
 * to the customer and the job lines are invoiced.
 */
public class ProcessJobReturn extends ProcessReturn
{
	public ProcessJobReturn()
	{
		super();
	}
}
