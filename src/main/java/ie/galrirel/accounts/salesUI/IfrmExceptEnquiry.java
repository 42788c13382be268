package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.common.IfrmEnquiry;

/**
 * The enquiry frame of the sales exceptions (cash invoice exceptions): the filters of
 * pnlExceptEnquiry above the table of results.
 */
public class IfrmExceptEnquiry extends IfrmEnquiry
{
	private IfrmExceptEnquiry()
	{
		super(new pnlExceptEnquiry());
	}

	public static IfrmExceptEnquiry newIFrame()
	{
		return new IfrmExceptEnquiry();
	}
}
