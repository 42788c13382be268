/*
 * Runs PriceHistoryEnquiry.getPriceHistory off the GUI thread; the result reaches callers only
 * through the enquiry's _FINISHED event.
 */
package ie.galrirel.accounts.stock.pricehistory.process;

import ie.galrirel.common.DCSSwingWorker;

public class PriceHistoryEnquiryWorker extends DCSSwingWorker
{
	private PriceHistoryEnquiry enquiry = null;

	public PriceHistoryEnquiryWorker(PriceHistoryEnquiry enquiry)
	{
		this.enquiry = enquiry;
	}

	public Void nonGui()
	{
		enquiry.getPriceHistory();
		return null;
	}

}
