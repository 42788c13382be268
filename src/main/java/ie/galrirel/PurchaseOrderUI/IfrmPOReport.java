package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSReportJfree8;

/**
 * Enquiry frame over PnlPOEnquiry. The constructor is private, so instances come from newIFrame().
 */
public class IfrmPOReport extends IfrmEnquiry
{

	/**
	 * The factory method for this class
	 * @return a new instance of this frame
	 */
	public static IfrmPOReport newIFrame()
	{
		return new IfrmPOReport();
	}

	/**
	 * The reportable object which supplies this frame's
	 * Jasper report to the report icons.
	 */
	private Reportable reportable = new MyJasperReportable();

	/**
	 * A reportable bean that gives us access to the
	 * enquiry's Jasper report
	 */
	private class MyJasperReportable extends
	        AbstractReportable
	{
		public DCSReportJfree8 getReport()
		{
			// Assumes the enquiry's report is a DCSReportJasper. Any other report type throws
			// ClassCastException here.
			return (DCSReportJasper) thisEnquiry.getReport();
		}
	}

	/**
	 * Private constructor
	 */
	private IfrmPOReport()
	{
		super(new PnlPOEnquiry());
		// Field initializers run after super(), so reportable is already set when it is handed to
		// the icons here.
		panelReportIcons.setReportSource(reportable);

	}

	/**
	 * Get the report which this frame represents.
	 * 
	 * @return the enquiry's report
	 */
	public DCSReportJfree8 getReport()
	{
		return thisEnquiry.getReport();
	}

	
	private void initComponents() {

		getContentPane().setLayout(null);

		setTitle("Sales Analysis");

		pack();
	}

}
