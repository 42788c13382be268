/*
 * Binds the compiled CurrencyRatesReport.jasper file to the CURRAT abbreviation and the title
 * Currency Rates.
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class CurrencyRatesReport extends DCSReportJasper
{
	public CurrencyRatesReport()
	{
		setReportFilename("CurrencyRatesReport.jasper");
		super.abbreviation = "CURRAT";
	}
	
	public String getReportName()
	{
		return "Currency Rates";
	}

}
