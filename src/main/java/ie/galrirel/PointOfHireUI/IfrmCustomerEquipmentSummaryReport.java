/*
 * Internal enquiry frame around a customer equipment summary panel whose report icons draw their
 * report from that same enquiry; each newIFrame call builds a new frame.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSReportJfree8;

public class IfrmCustomerEquipmentSummaryReport extends IfrmEnquiry {

	/**
	 * Field initialisers run after super returns and before the constructor body, so this is ready
	 * when handed to the report icons.
	 */
	private Reportable reportable = new MyJasperReportable();
	
	private IfrmCustomerEquipmentSummaryReport() {
		super(new PnlCustomerEquipmentSummaryEnquiry());
		
		// Set the source for the report icons
		panelReportIcons.setReportSource(reportable);
	}
	
	public static IfrmCustomerEquipmentSummaryReport newIFrame() {
		return new IfrmCustomerEquipmentSummaryReport();
	}

	public DCSReportJfree8 getReport()
	{
		return thisEnquiry.getReport();
	}

	private class MyJasperReportable extends AbstractReportable
	{
		@Override
		public DCSReportJfree8 getReport()
		{
			return (DCSReportJasper) thisEnquiry.getReport();
		}
	}	
	
	private void initComponents()
	{
		setTitle("Sales Analysis");
		getContentPane().setLayout(null);
        pack();
	}
}
