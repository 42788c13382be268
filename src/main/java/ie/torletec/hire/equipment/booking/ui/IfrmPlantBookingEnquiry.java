package ie.torletec.hire.equipment.booking.ui;

import ie.galrirel.accounts.common.IfrmEnquiry;

/**
 * The plant booking enquiry: the filters of PnlPlantBookingEnquiry over the booking chart. The
 * panel changes the chart's columns with the range, so it is given the frame's table.
 */
public class IfrmPlantBookingEnquiry extends IfrmEnquiry
{
	private static final long serialVersionUID = 1L;

	private IfrmPlantBookingEnquiry(PnlPlantBookingEnquiry panel)
	{
		super(panel);
		setTitle("Plant Booking Enquiry");
		panel.setTable(getTable());
	}

	public static IfrmPlantBookingEnquiry newIFrame()
	{
		return new IfrmPlantBookingEnquiry(new PnlPlantBookingEnquiry());
	}
}
