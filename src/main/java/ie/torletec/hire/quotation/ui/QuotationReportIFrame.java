package ie.torletec.hire.quotation.ui;

import ie.galrirel.quotations.QuotationHeader;

/**
 * The report of the quotations entered between two dates.
 */
public class QuotationReportIFrame extends AbstractDocumentReportIFrame
{
	protected String getTableName()
	{
		return "quote";
	}

	protected String getReportTitle()
	{
		return "Quotation Report";
	}

	protected String getStatusDescription(int status)
	{
		return QuotationHeader.getStatusDescription(status);
	}
}
