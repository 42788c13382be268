/*
 * Jasper report for tender receipts, set up to use SalesTender.jasper with the abbreviation TNDLST
 * and a fixed display name.
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

/**
 * The Report class for tender receipts.
 */
public class SalesTenderReport extends DCSReportJasper
{

	
	
	public SalesTenderReport() 
	{
		super();
		setReportFilename("SalesTender.jasper");
		abbreviation = "TNDLST";
	}

	
	
	public String getReportName()  
	{ 
		return "Sales Tender Report";
	}
 
	
	

	

	
}
