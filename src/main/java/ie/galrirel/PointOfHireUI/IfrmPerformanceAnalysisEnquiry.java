/*
 * Wraps a PnlPerformanceAnalysisEnquiry panel in an enquiry frame, created only through newIFrame.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.IfrmEnquiry;

public class IfrmPerformanceAnalysisEnquiry extends IfrmEnquiry
{
	
	private IfrmPerformanceAnalysisEnquiry()
	{
		super(new PnlPerformanceAnalysisEnquiry());
	}

	public static IfrmPerformanceAnalysisEnquiry newIFrame()
	{
		return new IfrmPerformanceAnalysisEnquiry();
	}

	
	 
	
	
    

}
