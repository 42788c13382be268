/*
 * Sets up the Jasper report by giving the base class the CurrencyRatesReport.jasper file, the
 * abbreviation CURRAT and the title "Currency Rates".
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

/**
 * Jasper implementation for reporting Currency rates.
 */
public class CurrencyRatesReport extends DCSReportJasper 
{

	public CurrencyRatesReport() 
	{
		super();
		setReportFilename("CurrencyRatesReport.jasper");
		super.abbreviation = "CURRAT";
	}
	
	@Override
	public String getReportName()
	{
		return "Currency Rates";
	}
}
