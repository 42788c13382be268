package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

/**
 * The DCSReport used to generate <code>SalesTransactionAnalysis</code>.
 */

public class RptSalesTransactionAnalysis extends DCSReportJfree8
{
	

	public RptSalesTransactionAnalysis()
	{
		// The report layout is read from SalesTransactionAnalysis.xml.
		setXMLFile("SalesTransactionAnalysis.xml");
	}

	/**
	 * This method sets the properties used in the report.
	 * @param parameters The QueryParameters object which holds
	 * the properties information.
	 */
	public void setQueryParameters(ProcessSalesTransactionAnalysis.QueryParameters parameters)
	{
		

		addProperty("Date From", parameters.getDateFrom());
		addProperty("Date To", parameters.getDateTo());
		addProperty("Period From", parameters.getPeriodFrom());
		addProperty("Period To", parameters.getPeriodTo());
		// The Location property is added only when a location is chosen; otherwise the report has
		// no such property.
		if (parameters.getLocation() != null)
			addProperty("Location", parameters.getLocation().getDescr());
		addProperty("Cash", parameters.getCash());
	}
}
