/*
 * Internal frame that wraps a PnlPIEnquiry panel and gives the panel's report to the inherited
 * report icon panel through an inner Reportable. Instances come only from newIFrame, because the
 * constructor is private.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSReportJfree8;

public class IfrmPIReport extends IfrmEnquiry
{

	private Reportable reportable;

	private IfrmPIReport()
	{
		super(new PnlPIEnquiry());
		reportable = new MyJasperReportable();
		panelReportIcons.setReportSource(reportable);
	}

	public static IfrmPIReport newIFrame()
	{
		return new IfrmPIReport();
	}

	public DCSReportJfree8 getReport()
	{
		return thisEnquiry.getReport();
	}

	private class MyJasperReportable extends AbstractReportable
	{
		public DCSReportJfree8 getReport()
		{
			// The cast needs the enquiry's report to be a DCSReportJasper; any other report type
			// throws ClassCastException.
			return (DCSReportJasper)thisEnquiry.getReport();
		}
	}

	private void initComponents()
	{
		getContentPane().setLayout(null);

		setTitle("Sales Analysis");
		pack();
	}

}
