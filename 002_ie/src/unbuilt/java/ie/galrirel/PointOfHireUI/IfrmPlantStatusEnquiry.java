package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.IfrmEnquiry;

/**
 * Enquiry frame around PnlPlantStatusEnquiry. The constructor is private, so newIFrame is the only
 * way in, and each call builds a new frame.
 */
public class IfrmPlantStatusEnquiry extends IfrmEnquiry
{
	private IfrmPlantStatusEnquiry(boolean viewCustomerInfo)
	{
		super(new PnlPlantStatusEnquiry(viewCustomerInfo));
	}

	/**
	 * Get a new frame
	 * @param viewCustomerInfo should details about the customer and contact be
	 * presented?
	 * @return frame containing the enquiry
	 */
	public static IfrmPlantStatusEnquiry newIFrame(boolean viewCustomerInfo)
	{
		return new IfrmPlantStatusEnquiry(viewCustomerInfo);
	}
}
