/*
 * Wraps a PnlIntrastatReport panel in an enquiry frame with the print-selected button hidden, and
 * hands out that panel's report on request.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.common.DCSReportJfree8;

public class IfrmIntrastatReport extends IfrmEnquiry
{

	private IfrmIntrastatReport()
	{
		super(new PnlIntrastatReport());
		setPrintSelectedButtonVisible(false);
	}

	public static IfrmIntrastatReport newIFrame()
	{
		return new IfrmIntrastatReport();
	}

	public DCSReportJfree8 getReport()
	{		
		return (thisEnquiry.getReport());
	}
}
