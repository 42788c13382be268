package ie.torletec.hire;

import ie.galrirel.common.DCSReportJasper;

/**
 * Report of one plant item's plant register details: the plant register enquiry run for that item
 * (its cost, depreciation and written down value), in the plant register enquiry's layout.
 */
public class RptPlantDetail extends DCSReportJasper
{
	public RptPlantDetail()
	{
		super();
		setReportFilename("/ie/galrirel/PointOfHireUI/PlantRegisterEnquiry.jasper");
		abbreviation = "PLTDET";
	}

	public String getReportName()
	{
		return "Plant Detail";
	}
}
