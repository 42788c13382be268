/*
 * Wraps a PnlSerialEnquiry panel in an enquiry frame without the print-selected button, widens
 * several columns and exposes the panel's report.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.common.DCSReportJfree8;

public class IfrmSerialEnquiry extends IfrmEnquiry
{


	private IfrmSerialEnquiry()
	{
		super(new PnlSerialEnquiry());
		setPrintSelectedButtonVisible(false);
		
		// Indexes are positions in the table's column model, so the panel must supply at least
		// eleven columns or getColumn throws.
		getTable().getColumnModel().getColumn(2).setMinWidth(200);
		getTable().getColumnModel().getColumn(4).setMinWidth(200);
		getTable().getColumnModel().getColumn(6).setMinWidth(90);
		getTable().getColumnModel().getColumn(8).setMinWidth(90);		
		getTable().getColumnModel().getColumn(10).setMinWidth(90);
		
	}

	public static IfrmSerialEnquiry newIFrame()
	{
		return new IfrmSerialEnquiry();
	}

	public DCSReportJfree8 getReport()
	{		
		return (thisEnquiry.getReport());
	}

}
