package ie.torletec.hire.salesorder.ui;

import ie.torletec.hire.quotation.ui.AbstractDocumentReportIFrame;

/**
 * The report of the sales (customer) orders entered between two dates.
 */
public class SalesOrderReportIFrame extends AbstractDocumentReportIFrame
{
	protected String getTableName()
	{
		return "cust_order";
	}

	protected String getReportTitle()
	{
		return "Sales Order Report";
	}

	/**
	 * The order statuses as CustOrder names them.
	 */
	protected String getStatusDescription(int status)
	{
		switch (status)
		{
		case 1:
			return "Active";
		case 2:
			return "Suspended";
		case 3:
			return "Cancelled";
		case 4:
			return "Complete";
		case 5:
			return "Back Order";
		default:
			return "";
		}
	}
}
