/*
 * Sets up a Jasper report that loads SupplierDefaultNominal.jasper, with abbreviation SUPNOM and
 * title "Supplier Default Nominal Report".
 */
package ie.galrirel.report;

import ie.galrirel.common.DCSReportJasper;

public class SupplierDefaultNominalReport extends DCSReportJasper 
{

	public SupplierDefaultNominalReport() 
	{
		super();
		setReportFilename("SupplierDefaultNominal.jasper");
		super.abbreviation = "SUPNOM";
	}
	
	@Override
	public String getReportName()
	{
		return "Supplier Default Nominal Report";
	}
}
