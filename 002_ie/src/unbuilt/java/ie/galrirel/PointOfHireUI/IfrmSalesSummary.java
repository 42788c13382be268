/*
 * Shows the sales summary enquiry panel in an enquiry frame and gives the report icons panel a
 * Reportable that fetches the panel's report as a Jasper report. The constructor is private, so
 * newIFrame is the way to get a frame; getReport hands back the same report without the cast.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSReportJfree8;

public class IfrmSalesSummary extends IfrmEnquiry
{
	/**
	 * Field initialisers run after the superclass constructor returns and before the body, so this
	 * is set when handed to the icons panel.
	 */
	private Reportable reportable = new MyJasperReportable();
    private IfrmSalesSummary()
    {
        super(new PnlSalesSummaryAnalysis());
        panelReportIcons.setReportSource(reportable);
    }

    public static IfrmSalesSummary newIFrame()
    {
        return new IfrmSalesSummary();
    }

    public DCSReportJfree8 getReport()
    {
    	return thisEnquiry.getReport();
    }

	private class MyJasperReportable extends AbstractReportable
	{
		public DCSReportJfree8 getReport()
		{
			// The cast throws ClassCastException unless the enquiry's report is a DCSReportJasper.
			DCSReportJasper result = (DCSReportJasper) thisEnquiry.getReport();
			return result;
		}
	}

    private void initComponents()
    {
        getContentPane().setLayout(null);
        setTitle("Sales Analysis");
        pack();
    }

}
