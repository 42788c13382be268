package ie.galrirel.PointOfHireUI;

import ie.torletec.hire.ProcessOffHire;

/**
 * The business document editor opened on an off-hire: the customer's hire lines to take off
 * hire.
 */
public class ifrmOffHire extends ifrmBusinessDocumentEditor
{
	private ifrmOffHire(ProcessOffHire process)
	{
		super(process);
	}

	public static ifrmOffHire newIFrame(ProcessOffHire process)
	{
		return new ifrmOffHire(process);
	}
}
